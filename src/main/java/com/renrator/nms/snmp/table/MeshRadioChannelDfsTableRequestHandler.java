package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class MeshRadioChannelDfsTableRequestHandler extends RenratorTableRequestHandler {

	public static final int RADIODFSCHANNELNUM = 1;
	public static final int MESHRADIOCHANNELDFSENTRYSTATUS = 10;

	/**
	 * Static, so every handler instance shares this array.
	 */
	private static int[] radioDfsChannelTableOidRep = getTableOidRep(new int[] { 1,
			3, 6, 1 });

	RenratorSnmpAgent agentName = null;

	/*
	 * This function returns the oid representation of the table
	 */
	public static int[] getRadioDfsChannelTableOidRep() {
		return radioDfsChannelTableOidRep;
	}

	/*
	 * This function returns the oid representation of the table
	 */
	public int[] getOidRep() {
		return getRadioDfsChannelTableOidRep();
	}

	/*
	 * This function returns the column subids of the table.
	 */
	protected int[] getSubidList() {
		return new int[] { RADIODFSCHANNELNUM, MESHRADIOCHANNELDFSENTRYSTATUS };
	}

	public MeshRadioChannelDfsTableRequestHandler(RenratorSnmpAgent agentName) {
		RenratorTableModelListener listener = new MeshRadioChannelDfsTableModelListener();
		setRenratorTableListener(listener);
		this.agentName = agentName;
	}

	private Hashtable objectHash;

	/**
	 * Built on the first call; its keys match the constant names, and the same names key
	 * getObjectTypeHash.
	 */
	public Hashtable getObjectHash() {
		if (objectHash == null) {
			objectHash = new Hashtable();
			objectHash.put("RADIODFSCHANNELNUM", new Integer(RADIODFSCHANNELNUM));
			objectHash.put("MESHRADIOCHANNELDFSENTRYSTATUS",
					new Integer(MESHRADIOCHANNELDFSENTRYSTATUS));
		}
		return objectHash;
	}

	private Hashtable objectTypeHash;

	public Hashtable getObjectTypeHash() {
		if (objectTypeHash == null) {
			objectTypeHash = new Hashtable();
			objectTypeHash.put("RADIODFSCHANNELNUM", new Integer(
					SnmpAPI.INTEGER));
			objectTypeHash.put("MESHRADIOCHANNELDFSENTRYSTATUS", new Integer(
					SnmpAPI.INTEGER));
		}
		return objectTypeHash;
	}

	/**
	 * The channel column reads the number taken from the entry's row index. The status column is
	 * recomputed by getRadioDfsChannelStatus on each read, and any AgentException it throws
	 * propagates to the caller.
	 */
	public SnmpVar getVarbind(RenratorTableEntry tableEntry, int column,
			boolean readPermission, int index) throws AgentException,
			AgentSnmpException {

		MeshRadioChannelDfsEntry entry = (MeshRadioChannelDfsEntry) tableEntry;
		switch (column) {
		case RADIODFSCHANNELNUM:
			return new SnmpInt(entry.getRadioDfsChannelNum());

		case MESHRADIOCHANNELDFSENTRYSTATUS:
			return new SnmpInt(entry.getRadioDfsChannelStatus());
		}

		AgentUtil.throwNoSuchInstance(index);
		return null;
	}

	/**
	 * Only the status column is stored, and a value that is not an SnmpInt goes to
	 * AgentUtil.throwWrongType before the cast. The int is autoboxed for setRadioDfsChannelStatus,
	 * which adds the channel to the reserved list for 1 or 3, removes it for 6, and throws
	 * AgentException for any other value.
	 */
	public void setVarbind(RenratorTableEntry tableEntry, int column,
			SnmpVar objectToSet, int index) throws AgentException,
			AgentSnmpException {

		MeshRadioChannelDfsEntry entry = (MeshRadioChannelDfsEntry) tableEntry;
		switch (column) {
		case RADIODFSCHANNELNUM:
			AgentUtil.throwNotWritable(index);

		case MESHRADIOCHANNELDFSENTRYSTATUS:
			if (!(objectToSet instanceof SnmpInt)) {
				AgentUtil.throwWrongType(index);
			}
			entry.setRadioDfsChannelStatus(((SnmpInt) objectToSet).intValue());
			break;

		// Columns other than 1 and 10 go to AgentUtil.throwNoSuchInstance.
		default:
			AgentUtil.throwNoSuchInstance(index);
		}
	}
}
