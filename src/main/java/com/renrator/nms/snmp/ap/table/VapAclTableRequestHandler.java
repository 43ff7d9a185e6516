/*
 * Serves SNMP get and set requests for a VAP ACL table by turning column sub-identifiers 1, 2 and
 * 10 into calls on a VapAclEntry row. The constructor installs a VapAclTableModelListener as the
 * table listener. getVarbind reads a column into an SnmpString or an SnmpInt. setVarbind lets only
 * the status column be written and refuses both MAC columns as not writable.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

public class VapAclTableRequestHandler extends RenratorTableRequestHandler {
	public static final int VAPACLMAC = 1;
	public static final int VAPACLMACADDR = 2;
	public static final int VAPACLSTATUS = 10;

	// Array defining the TABLE OID in the oid representation.
	private static int[] vapAclTableOidRep = getTableOidRep(new int[] { 2, 4, 3, 1 });
	/**
	 * Stores the agent passed to the constructor; no method shown here reads it.
	 */
	RenratorSnmpAgent agentName = null;
	private Hashtable objectHash, objectTypeHash;

	public static int[] getVapAclTableOidRep() {
		return vapAclTableOidRep;
	}

	/**
	 * returns the OID representation of the table in the integer array form.
	 */
	public int[] getOidRep() {
		return getVapAclTableOidRep();
	}

	/**
	 * Lists the same three sub-identifiers that the switch statements in getVarbind and setVarbind
	 * handle.
	 */
	protected int[] getSubidList() {
		int[] subidArray = { 1, 2, 10 };
		return subidArray;
	}

	public VapAclTableRequestHandler(RenratorSnmpAgent agentName) {
		super();
		setRenratorTableListener(new VapAclTableModelListener());
		this.agentName = agentName;
	}

	public Hashtable getObjectHash() {
		if (objectHash == null) {
			objectHash = new Hashtable();
			objectHash.put("VAPACLMAC", new Integer(1));
			objectHash.put("VAPACLMACADDR", new Integer(2));
			objectHash.put("VAPACLSTATUS", new Integer(10));
		}
		return objectHash;
	}

	/**
	 * The type codes follow getVarbind's split: both MAC columns share one code because both come
	 * back as SnmpString, while the status column, returned as SnmpInt, has another.
	 */
	public Hashtable getObjectTypeHash() {
		if (objectTypeHash == null) {
			objectTypeHash = new Hashtable();
			objectTypeHash.put("VAPACLMAC", new Integer(4));
			objectTypeHash.put("VAPACLMACADDR", new Integer(4));
			objectTypeHash.put("VAPACLSTATUS", new Integer(2));
		}
		return objectTypeHash;
	}

	public SnmpVar getVarbind(RenratorTableEntry var, int subid, boolean isUpdate, int index) throws AgentException,
			AgentSnmpException {
		VapAclEntry vapAclObj = (VapAclEntry) var;
		switch (subid) {

		case VAPACLMAC:
			// When the read is part of an update, the MAC column is refused with a no-access
			// error, while the address and status columns can still be read.
			if (isUpdate) {
				AgentUtil.throwNoAccess(index);
			}
			return new SnmpString(vapAclObj.getVapAclMac());

		case VAPACLMACADDR:
			return new SnmpString(vapAclObj.getVapAclMacAddr());

		case VAPACLSTATUS:
			return new SnmpInt(vapAclObj.getVapAclStatus());

		default:
			AgentUtil.throwNoSuchInstance(index);
		}
		return null;
	}

	public void setVarbind(RenratorTableEntry var, int subid, SnmpVar varbind, int index) throws AgentException,
			AgentSnmpException {
		VapAclEntry vapAclObj = (VapAclEntry) var;

		switch (subid) {

		case VAPACLMAC:
			AgentUtil.throwNotWritable(index);
			break;
		case VAPACLMACADDR:
			AgentUtil.throwNotWritable(index);
			break;
		case VAPACLSTATUS:
			// The type is checked before the cast below, so a non-integer varbind is reported
			// through throwWrongType before any cast is tried.
			if (!(varbind instanceof SnmpInt)) {
				AgentUtil.throwWrongType(index);
			}
			// Status is the only column that gets written; the integer goes to the entry
			// unchanged, with no range check here.
			vapAclObj.setVapAclStatus(((SnmpInt) varbind).intValue());
			break;

		default:
			AgentUtil.throwNoSuchInstance(index);

		}
	}
}
