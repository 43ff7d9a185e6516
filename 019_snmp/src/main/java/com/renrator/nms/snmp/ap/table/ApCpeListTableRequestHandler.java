/*
 * Serves SNMP get and set requests for the CPE list table, whose rows are keyed by {AP index, CPE
 * index}. The constructor installs ApCpeListTableModelListener to walk those indexes and create
 * ApCpeListEntry rows. getVarbind and setVarbind cast each row to that type and map a column
 * sub-id to an entry getter or setter, wrapping results as SnmpInt, SnmpString or SnmpIpAddress.
 * Only the serial-string column takes writes.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

public class ApCpeListTableRequestHandler extends RenratorTableRequestHandler {

	public static final int CPESERIAL = 1;

	public static final int CPEIPADDRESS = 2;

	public static final int CPECONFIGINFO = 3;

	public static final int CPENAME = 4;

	public static final int CPEMACADDR = 5;

	public static final int CPESERIALSTRING = 6;

	/**
	 * Also returned by ApCpeListTableModelListener.getStatusColumn; sub-ids 7 to 19 are not
	 * columns of this table.
	 */
	public static final int CPESTATUS = 20;

	/**
	 * Differs from the config table's prefix only in the element before the last: 1 here, 2 there.
	 */
	private static final int apCpeListTableOidRep[] = { 1, 3, 6, 1, 4, 1,
			22835, 2, 6, 1, 1 };

	private Hashtable objectHash;

	private Hashtable objectTypeHash;

	public static int[] getApCpeListTableOidRep() {
		return apCpeListTableOidRep;
	}

	public int[] getOidRep() {
		return getApCpeListTableOidRep();
	}

	protected int[] getSubidList() {
		return (new int[] { 1, 2, 3, 4, 5, 6, 20 });
	}

	RenratorSnmpAgent agentName = null;

	public ApCpeListTableRequestHandler(RenratorSnmpAgent agentName) {
		super();
		ApCpeListTableModelListener model = new ApCpeListTableModelListener();
		setRenratorTableListener(model);
		this.agentName = agentName;
	}

	public Hashtable getObjectHash() {
		if (objectHash == null) {
			objectHash = new Hashtable();
			objectHash.put("CPESERIAL", new Integer(1));
			objectHash.put("CPEIPADDRESS", new Integer(2));
			objectHash.put("CPECONFIGINFO", new Integer(3));
			objectHash.put("CPENAME", new Integer(4));
			objectHash.put("CPEMACADDR", new Integer(5));
			objectHash.put("CPESERIALSTRING", new Integer(6));
			objectHash.put("CPESTATUS", new Integer(20));
		}
		return objectHash;
	}

	/**
	 * Codes line up with what getVarbind returns: 2 for the SnmpInt columns, 4 for the SnmpString
	 * columns and 64 for the SnmpIpAddress column. A new column needs an entry here, in objectHash
	 * and in getSubidList.
	 */
	public Hashtable getObjectTypeHash() {
		if (objectTypeHash == null) {
			objectTypeHash = new Hashtable();
			objectTypeHash.put("CPESERIAL", new Integer(2));
			objectTypeHash.put("CPEIPADDRESS", new Integer(64));
			objectTypeHash.put("CPECONFIGINFO", new Integer(2));
			objectTypeHash.put("CPENAME", new Integer(4));
			objectTypeHash.put("CPEMACADDR", new Integer(4));
			objectTypeHash.put("CPESERIALSTRING", new Integer(4));
			objectTypeHash.put("CPESTATUS", new Integer(2));
		}
		return objectTypeHash;
	}

	public SnmpVar getVarbind(RenratorTableEntry entry, int subIndex,
			boolean isInstanceExists, int varbindIndex)
			throws AgentException, AgentSnmpException {
		ApCpeListEntry apCpeListEntry = (ApCpeListEntry) entry;

		switch (subIndex) {

		case ApCpeListTableRequestHandler.CPESERIAL:
			// The serial is returned only when the instance is flagged as not existing; for an
			// existing instance this column gives a no-access error.
			if ((isInstanceExists))
				AgentUtil.throwNoAccess(varbindIndex);

			return new SnmpInt(apCpeListEntry.getCpeSerial());

		case ApCpeListTableRequestHandler.CPEIPADDRESS:

			// getCpeIpAddress formats the stored address as text, which SnmpIpAddress takes here.
			// The CPE must be present in the AP's CPE map under its decimal serial.
			return new SnmpIpAddress(apCpeListEntry.getCpeIpAddress());

		case ApCpeListTableRequestHandler.CPECONFIGINFO:

			return new SnmpInt(apCpeListEntry.getCpeConfigInfo());

		case ApCpeListTableRequestHandler.CPENAME:

			return new SnmpString(apCpeListEntry.getCpeName());

		case ApCpeListTableRequestHandler.CPEMACADDR:

			// The MAC comes back as text from RenratorMacAddress, not as raw bytes.
			return new SnmpString(apCpeListEntry.getCpeMacAddr());

		case ApCpeListTableRequestHandler.CPESERIALSTRING:

			return new SnmpString(apCpeListEntry.getCpeSerialString());

		case ApCpeListTableRequestHandler.CPESTATUS:

			return new SnmpInt(apCpeListEntry.getCpeStatus());

		default:

			AgentUtil.throwNoSuchInstance(varbindIndex);
			return null;// added to compile the code.
		}

	}

	public void setVarbind(RenratorTableEntry entry, int subIndex, SnmpVar var,
			int varbindIndex) throws AgentException, AgentSnmpException {
		ApCpeListEntry apCpeListEntry = (ApCpeListEntry) entry;
		switch (subIndex) {
		case ApCpeListTableRequestHandler.CPESERIAL:
			// Read-only columns; a set on any of them is refused through AgentUtil before the
			// entry is touched.
			AgentUtil.throwNotWritable(varbindIndex);
		case ApCpeListTableRequestHandler.CPEIPADDRESS:
			AgentUtil.throwNotWritable(varbindIndex);
		case ApCpeListTableRequestHandler.CPECONFIGINFO:
			AgentUtil.throwNotWritable(varbindIndex);
		case ApCpeListTableRequestHandler.CPENAME:
			AgentUtil.throwNotWritable(varbindIndex);
		case ApCpeListTableRequestHandler.CPEMACADDR:
			AgentUtil.throwNotWritable(varbindIndex);

		case ApCpeListTableRequestHandler.CPESERIALSTRING:
			if (!(var instanceof SnmpString))
				AgentUtil.throwWrongType(varbindIndex);
			// The entry refuses null with code 10; any other string is written into the ApCpeInfo
			// held in the AP's CPE map.
			apCpeListEntry.setCpeSerialString((String) var.getVarObject());
			break;

		case ApCpeListTableRequestHandler.CPESTATUS:
			AgentUtil.throwNotWritable(varbindIndex);

		default:
			// Sub-ids outside the column list, including 7 to 19, get no-such-instance.
			AgentUtil.throwNoSuchInstance(varbindIndex);
		}
	}

}
