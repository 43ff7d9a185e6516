/*
 * Serves SNMP get and set requests for the CPE configuration table, one row per CPE under an AP,
 * with five integer columns. The constructor installs ApCpeConfigListTableModelListener, which
 * walks {AP, CPE} indexes and creates ApCpeConfigListEntry rows. getVarbind and setVarbind cast
 * each row to that type and route a column sub-id to the matching entry getter or setter. Range
 * checks and config lookups live in the entry, so this class converts between SnmpInt and Integer
 * and reports unknown columns as no-such-instance.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

public class ApCpeConfigListTableRequestHandler extends
		RenratorTableRequestHandler {

	/**
	 * Column sub-ids; these five values must agree with getSubidList, the keys of getObjectHash
	 * and the first and status columns named by ApCpeConfigListTableModelListener.
	 */
	public static final int CPEPRIORITY = 1;

	public static final int CPESLAUPLOADRATE = 2;

	public static final int CPESLADOWNLOADRATE = 3;

	public static final int CPESLAGURANTEETYPE = 4;

	public static final int CPECONFIGSTATUS = 10;

	/**
	 * Table OID prefix under the private enterprises arc. getOidRep hands out this same array, so
	 * a caller that writes into it changes it for every later call.
	 */
	private static final int apCpeConfigListTableOidRep[] = { 1, 3, 6, 1, 4, 1,
			22835, 2, 6, 2, 1 };

	private Hashtable objectHash;

	private Hashtable objectTypeHash;

	public static int[] getApCpeConfigListTableOidRep() {
		return apCpeConfigListTableOidRep;
	}

	public int[] getOidRep() {
		return getApCpeConfigListTableOidRep();
	}

	protected int[] getSubidList() {
		return (new int[] { 1, 2, 3, 4, 10 });
	}

	RenratorSnmpAgent agentName = null;

	public ApCpeConfigListTableRequestHandler(RenratorSnmpAgent agentName) {
		super();
		ApCpeConfigListTableModelListener model = new ApCpeConfigListTableModelListener();
		setRenratorTableListener(model);
		this.agentName = agentName;
	}

	public Hashtable getObjectHash() {
		if (objectHash == null) {
			objectHash = new Hashtable();
			objectHash.put("CPEPRIORITY", new Integer(1));
			objectHash.put("CPESLAUPLOADRATE", new Integer(2));
			objectHash.put("CPESLADOWNLOADRATE", new Integer(3));
			objectHash.put("CPESLAGURANTEETYPE", new Integer(4));
			objectHash.put("CPECONFIGSTATUS", new Integer(10));
		}
		return objectHash;
	}

	/**
	 * Type code 2 for every column, matching getVarbind, which returns SnmpInt for all five.
	 */
	public Hashtable getObjectTypeHash() {
		if (objectTypeHash == null) {
			objectTypeHash = new Hashtable();
			objectTypeHash.put("CPEPRIORITY", new Integer(2));
			objectTypeHash.put("CPESLAUPLOADRATE", new Integer(2));
			objectTypeHash.put("CPESLADOWNLOADRATE", new Integer(2));
			objectTypeHash.put("CPESLAGURANTEETYPE", new Integer(2));
			objectTypeHash.put("CPECONFIGSTATUS", new Integer(2));
		}
		return objectTypeHash;
	}

	public SnmpVar getVarbind(RenratorTableEntry entry, int subIndex,
			boolean isInstanceExists, int varbindIndex)
			throws AgentException, AgentSnmpException {
		ApCpeConfigListEntry apCpeConfigListEntry = (ApCpeConfigListEntry) entry;

		switch (subIndex) {

		case ApCpeConfigListTableRequestHandler.CPEPRIORITY:

			// The entry getters for the first four columns throw AgentException code 12 when the
			// AP holds no ApCpeConfig for this serial, so reading them fails for a CPE without a
			// config.
			return new SnmpInt(apCpeConfigListEntry.getCpePriority());

		case ApCpeConfigListTableRequestHandler.CPESLAUPLOADRATE:

			return new SnmpInt(apCpeConfigListEntry.getCpeSlaUpLoadRate());

		case ApCpeConfigListTableRequestHandler.CPESLADOWNLOADRATE:

			return new SnmpInt(apCpeConfigListEntry.getCpeSlaDownLoadRate());

		case ApCpeConfigListTableRequestHandler.CPESLAGURANTEETYPE:

			return new SnmpInt(apCpeConfigListEntry.getCpeSlaGuranteeType());

		case ApCpeConfigListTableRequestHandler.CPECONFIGSTATUS:

			// Unlike the other four columns, this one does not require a config: a CPE without one
			// reads as 6 rather than failing.
			return new SnmpInt(apCpeConfigListEntry.getCpeConfigStatus());

		default:

			AgentUtil.throwNoSuchInstance(varbindIndex);
			return null;// added to compile the code.
		}

	}

	public void setVarbind(RenratorTableEntry entry, int subIndex, SnmpVar var,
			int varbindIndex) throws AgentException, AgentSnmpException {
		ApCpeConfigListEntry apCpeConfigListEntry = (ApCpeConfigListEntry) entry;
		switch (subIndex) {
		case ApCpeConfigListTableRequestHandler.CPEPRIORITY:

			// The type check guards the cast below; value ranges, such as priority 1 to 3, are
			// checked in the entry setter and raise code 10.
			if (!(var instanceof SnmpInt))
				AgentUtil.throwWrongType(varbindIndex);
			apCpeConfigListEntry.setCpePriority(((SnmpInt) var).intValue());

			break;
		case ApCpeConfigListTableRequestHandler.CPESLAUPLOADRATE:

			if (!(var instanceof SnmpInt))
				AgentUtil.throwWrongType(varbindIndex);
			apCpeConfigListEntry.setCpeSlaUpLoadRate(((SnmpInt) var).intValue());

			break;
		case ApCpeConfigListTableRequestHandler.CPESLADOWNLOADRATE:

			if (!(var instanceof SnmpInt))
				AgentUtil.throwWrongType(varbindIndex);
			apCpeConfigListEntry.setCpeSlaDownLoadRate(((SnmpInt) var)
					.intValue());

			break;
		case ApCpeConfigListTableRequestHandler.CPESLAGURANTEETYPE:

			if (!(var instanceof SnmpInt))
				AgentUtil.throwWrongType(varbindIndex);
			apCpeConfigListEntry
					.setCpeSlaGuranteeType(((SnmpInt) var).intValue());

			break;
		case ApCpeConfigListTableRequestHandler.CPECONFIGSTATUS:

			if (!(var instanceof SnmpInt))
				AgentUtil.throwWrongType(varbindIndex);
			// The entry accepts 1 and 3 without change, removes the config on 6 and refuses 2, 4
			// and 5.
			apCpeConfigListEntry.setCpeConfigStatus(((SnmpInt) var).intValue());

			break;
		default:
			AgentUtil.throwNoSuchInstance(varbindIndex);
		}
	}

}
