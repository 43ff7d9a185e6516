/*
 * Serves SNMP GET, GETNEXT and SET requests on the mobile node QoS type table. It reports the
 * table OID, its three column numbers and two lookup maps keyed by column name, and it reads or
 * writes column values on a FmcMobileNodeQosTypeEntry. Finding and walking rows is handed to the
 * FmcMobileNodeQosTypeTableModelListener attached in the constructor. That listener uses this
 * class's column constants as its first and status columns.
 */
package com.renrator.nms.snmp.fmc.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

public class FmcMobileNodeQosTypeTableRequestHandler extends
		RenratorTableRequestHandler {

	public static final int FMCMOBILENODEQOSSERIALNUMBER = 1;
	public static final int FMCMOBILENODEQOSTYPE = 2;
	public static final int FMCMOBILENODEQOSTYPESTATUS = 10;
	/**
	 * Each map is built on the first call to its getter and reused after that.
	 */
	private Hashtable objectHash;
	private Hashtable objectTypeHash;

	/**
	 * The table OID is computed once, when the class loads, from this prefix.
	 */
	private static int[] fmcQosTypeConfigTableOidRep = getTableOidRep(new int[] {
			6, 1, 4, 1 });

	public static int[] getFmcQosTypeConfigTableOidRep() {
		return fmcQosTypeConfigTableOidRep;
	}

	@Override
	public int[] getOidRep() {
		return getFmcQosTypeConfigTableOidRep();
	}

	/**
	 * These are the column sub-identifiers served by this table: 1, 2 and 10.
	 */
	protected int[] getSubidList() {
		return (new int[] { FMCMOBILENODEQOSSERIALNUMBER,
				FMCMOBILENODEQOSTYPE, FMCMOBILENODEQOSTYPESTATUS });
	}

	RenratorSnmpAgent agentName = null;

	public FmcMobileNodeQosTypeTableRequestHandler(RenratorSnmpAgent agentRef) {
		// Installs the model listener, whose first column (1) and status column (10) are this
		// class's constants.
		setRenratorTableListener(new FmcMobileNodeQosTypeTableModelListener());
		agentName = agentRef;
	}

	@Override
	public Hashtable getObjectHash() {
		if (objectHash == null) {
			objectHash = new Hashtable();
			objectHash.put("FMCMOBILENODEQOSSERIALNUMBER", new Integer(
					FMCMOBILENODEQOSSERIALNUMBER));
			objectHash.put("FMCMOBILENODEQOSTYPE", new Integer(
					FMCMOBILENODEQOSTYPE));
			objectHash.put("FMCMOBILENODEQOSTYPESTATUS", new Integer(
					FMCMOBILENODEQOSTYPESTATUS));
		}
		return objectHash;
	}

	@Override
	public Hashtable getObjectTypeHash() {
		if (objectTypeHash == null) {
			objectTypeHash = new Hashtable();
			objectTypeHash.put("FMCMOBILENODEQOSSERIALNUMBER", new Integer(4));
			objectTypeHash.put("FMCMOBILENODEQOSTYPE", new Integer(2));
			objectTypeHash.put("FMCMOBILENODEQOSTYPESTATUS", new Integer(2));
		}
		return objectTypeHash;
	}

	@Override
	public SnmpVar getVarbind(RenratorTableEntry entry, int colNumber,
			boolean isGetNext, int errorIndex) throws AgentException,
			AgentSnmpException {
		FmcMobileNodeQosTypeEntry fe = (FmcMobileNodeQosTypeEntry) entry;
		switch (colNumber) {
		case FMCMOBILENODEQOSSERIALNUMBER:
			// On GETNEXT, column 1 is reported as not accessible. Because there is no break, any
			// other request for column 1 falls through and returns the QoS type value.
			if (isGetNext)
				AgentUtil.throwNoAccess(errorIndex);
		case FMCMOBILENODEQOSTYPE:
			return new SnmpInt(fe.getFmcMobileNodeQosType());
		case FMCMOBILENODEQOSTYPESTATUS:
			return new SnmpInt(fe.getrowStatus());
		default:
			AgentUtil.throwNoSuchInstance(errorIndex);
		}
		return null;
	}

	@Override
	public void setVarbind(RenratorTableEntry entry, int colNumber,
			SnmpVar var, int errorIndex) throws AgentException,
			AgentSnmpException {
		FmcMobileNodeQosTypeEntry fe = (FmcMobileNodeQosTypeEntry) entry;
		switch (colNumber) {
		case FMCMOBILENODEQOSSERIALNUMBER:
			AgentUtil.throwNotWritable(errorIndex);
			break;
		case FMCMOBILENODEQOSTYPE:
			// The type check comes before the cast, so a value that is not an integer gets a
			// wrongType error instead of a ClassCastException.
			if (!(var instanceof SnmpInt))
				AgentUtil.throwWrongType(errorIndex);
			fe.setFmcMobileNodeQosType(((SnmpInt) var).intValue());
			break;
		case FMCMOBILENODEQOSTYPESTATUS:
			if (!(var instanceof SnmpInt))
				AgentUtil.throwWrongType(errorIndex);
			break;
		default:
			AgentUtil.throwNoSuchInstance(errorIndex);
		}
	}

}
