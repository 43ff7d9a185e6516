/*
 * Serves one SNMP table of per-station radio statistics. The inherited table machinery finds a row
 * through the ApStationStatisticsTableModelListener set in the constructor, then calls getVarbind
 * or setVarbind with that row's entry and a column id. Column ids are the public constants, and
 * getSubidList, getObjectHash, getObjectTypeHash and both switch statements each list the same
 * sixteen ids, so adding or removing a column means changing all of them. Reads wrap the entry's
 * values in SnmpString, SnmpInt or SnmpCounter, and only the status column calls a setter on the
 * entry.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

public class ApStationStatisticsTableRequestHandler extends RenratorTableRequestHandler 
{

	/**
	 * Column ids under the table OID; the numbering skips 5 to 7, 12 and 20 to 29, and
	 * getSubidList has the same gaps.
	 */
	public static final int APSTATIONMACADDRESS = 1;
	public static final int APSTATIONVAPGROUPNAME = 2;
	public static final int APSTATIONMACADDR = 3;
	public static final int APSTATIONRSSI = 4;
	public static final int APSTATIONINDATA = 8;
	public static final int APSTATIONINMGMT = 9;
	public static final int APSTATIONINCTRL = 10;
	public static final int APSTATIONINBYTES = 11;
	public static final int APSTATIONINWDSDATA = 13;
	public static final int APSTATIONINWDSBYTES = 14;
	public static final int APSTATIONOPDATA = 15;
	public static final int APSTATIONOPMGMT = 16;
	public static final int APSTATIONOPBYTES = 17;
	public static final int APSTATIONOPWDSDATA = 18;
	public static final int APSTATIONOPWDSBYTES = 19;
	public static final int APSTATIONSTATISTICSSTATUS = 30;

	/**
	 * Built once at class load by the inherited getTableOidRep from the relative path {2,5,4,1};
	 * both getters below return this one shared array rather than a copy, so callers must not
	 * modify it.
	 */
	private static int[] apStationStatisticsTableOidRep = 
		getTableOidRep(new int[] { 2,5,4,1 });
	

	public static int[] getApStationStatisticsTableOidRep()
	{
		return apStationStatisticsTableOidRep;
	}
	
	
	public int[] getOidRep() 
	{
		return getApStationStatisticsTableOidRep();
	}
	
	protected int[] getSubidList()
	{
		// A new array on every call, in ascending order; it must hold exactly the ids that have
		// cases in getVarbind and setVarbind.
		return new int[] { 1,2,3,4,8,9,10,11,13,14,15,16,17,18,19,30 };
	}
	
	RenratorSnmpAgent agentName = null;
	
	/**
	 * Each handler gets its own new listener instance, and the agent reference is kept in the
	 * package-visible agentName field.
	 */
	public ApStationStatisticsTableRequestHandler(RenratorSnmpAgent agentName)
	{
		setRenratorTableListener(new ApStationStatisticsTableModelListener());
		this.agentName = agentName;
	}
	
	private Hashtable objectHash;
	public Hashtable getObjectHash()
	{
		// Built lazily on the first call and reused afterwards; keys are the constants' own names
		// and values their column ids, sixteen entries in all.
		if (objectHash == null) {
			objectHash = new Hashtable();
			objectHash.put("APSTATIONMACADDRESS",new Integer(APSTATIONMACADDRESS));
		objectHash.put("APSTATIONVAPGROUPNAME",new Integer(APSTATIONVAPGROUPNAME));
		objectHash.put("APSTATIONMACADDR",new Integer(APSTATIONMACADDR));
		objectHash.put("APSTATIONRSSI",new Integer(APSTATIONRSSI));
		objectHash.put("APSTATIONINDATA",new Integer(APSTATIONINDATA));
		objectHash.put("APSTATIONINMGMT",new Integer(APSTATIONINMGMT));
		objectHash.put("APSTATIONINCTRL",new Integer(APSTATIONINCTRL));
		objectHash.put("APSTATIONINBYTES",new Integer(APSTATIONINBYTES));
		objectHash.put("APSTATIONINWDSDATA",new Integer(APSTATIONINWDSDATA));
		objectHash.put("APSTATIONINWDSBYTES",new Integer(APSTATIONINWDSBYTES));
		objectHash.put("APSTATIONOPDATA",new Integer(APSTATIONOPDATA));
		objectHash.put("APSTATIONOPMGMT",new Integer(APSTATIONOPMGMT));
		objectHash.put("APSTATIONOPBYTES",new Integer(APSTATIONOPBYTES));
		objectHash.put("APSTATIONOPWDSDATA",new Integer(APSTATIONOPWDSDATA));
		objectHash.put("APSTATIONOPWDSBYTES",new Integer(APSTATIONOPWDSBYTES));
		objectHash.put("APSTATIONSTATISTICSSTATUS",new Integer(APSTATIONSTATISTICSSTATUS));
		}
		return objectHash;
	}
	
	private Hashtable objectTypeHash;
	public Hashtable getObjectTypeHash()
	{
		// Type codes follow the SnmpVar class getVarbind builds for each column: 4 for the three
		// SnmpString columns, 2 for the SnmpInt RSSI and status columns, and 65 for the eleven
		// SnmpCounter columns.
		if (objectTypeHash == null) {
			objectTypeHash = new Hashtable();
			objectTypeHash.put("APSTATIONMACADDRESS",new Integer(4));
		objectTypeHash.put("APSTATIONVAPGROUPNAME",new Integer(4));
		objectTypeHash.put("APSTATIONMACADDR",new Integer(4));
		objectTypeHash.put("APSTATIONRSSI",new Integer(2));
		objectTypeHash.put("APSTATIONINDATA",new Integer(65));
		objectTypeHash.put("APSTATIONINMGMT",new Integer(65));
		objectTypeHash.put("APSTATIONINCTRL",new Integer(65));
		objectTypeHash.put("APSTATIONINBYTES",new Integer(65));
		objectTypeHash.put("APSTATIONINWDSDATA",new Integer(65));
		objectTypeHash.put("APSTATIONINWDSBYTES",new Integer(65));
		objectTypeHash.put("APSTATIONOPDATA",new Integer(65));
		objectTypeHash.put("APSTATIONOPMGMT",new Integer(65));
		objectTypeHash.put("APSTATIONOPBYTES",new Integer(65));
		objectTypeHash.put("APSTATIONOPWDSDATA",new Integer(65));
		objectTypeHash.put("APSTATIONOPWDSBYTES",new Integer(65));
		objectTypeHash.put("APSTATIONSTATISTICSSTATUS",new Integer(2));
		}
		return objectTypeHash;	
	}
	
	public SnmpVar getVarbind(RenratorTableEntry entry, int colId, boolean browse, int index)
        throws AgentException, AgentSnmpException
	{
		// The cast requires an ApStationStatisticsEntry; any other RenratorTableEntry subtype
		// throws ClassCastException before a column is read.
		ApStationStatisticsEntry tableEntry = 
		(ApStationStatisticsEntry)entry;
		switch(colId)
		{
	
			case APSTATIONMACADDRESS :
				// When browse is true, column 1 is handed to AgentUtil.throwNoAccess before its
				// value is built; column 3 below reads the same getApStationMacAddress value with
				// no such check.
				if (browse) AgentUtil.throwNoAccess(index);
			return new SnmpString(tableEntry.getApStationMacAddress());
		case APSTATIONVAPGROUPNAME :
		return new SnmpString(tableEntry.getApStationVapGroupName());
		case APSTATIONMACADDR :
		return new SnmpString(tableEntry.getApStationMacAddress());
		case APSTATIONRSSI :
		return new com.adventnet.snmp.snmp2.SnmpInt(tableEntry.getApStationRssi());
		case APSTATIONINDATA :
		// Each counter getter returns a boxed number that is unwrapped with longValue, so the
		// entry must not return null for these columns or a NullPointerException is thrown here.
		return new com.adventnet.snmp.snmp2.SnmpCounter(tableEntry.getApStationInData().longValue());
		case APSTATIONINMGMT :
		return new com.adventnet.snmp.snmp2.SnmpCounter(tableEntry.getApStationInMgmt().longValue());
		case APSTATIONINCTRL :
		return new com.adventnet.snmp.snmp2.SnmpCounter(tableEntry.getApStationInCtrl().longValue());
		case APSTATIONINBYTES :
		return new com.adventnet.snmp.snmp2.SnmpCounter(tableEntry.getApStationInBytes().longValue());
		case APSTATIONINWDSDATA :
		return new com.adventnet.snmp.snmp2.SnmpCounter(tableEntry.getApStationInWdsData().longValue());
		case APSTATIONINWDSBYTES :
		return new com.adventnet.snmp.snmp2.SnmpCounter(tableEntry.getApStationInWdsBytes().longValue());
		case APSTATIONOPDATA :
		return new com.adventnet.snmp.snmp2.SnmpCounter(tableEntry.getApStationOpData().longValue());
		case APSTATIONOPMGMT :
		return new com.adventnet.snmp.snmp2.SnmpCounter(tableEntry.getApStationOpMgmt().longValue());
		case APSTATIONOPBYTES :
		return new com.adventnet.snmp.snmp2.SnmpCounter(tableEntry.getApStationOpBytes().longValue());
		case APSTATIONOPWDSDATA :
		return new com.adventnet.snmp.snmp2.SnmpCounter(tableEntry.getApStationOpWdsData().longValue());
		case APSTATIONOPWDSBYTES :
		return new com.adventnet.snmp.snmp2.SnmpCounter(tableEntry.getApStationOpWdsBytes().longValue());
		case APSTATIONSTATISTICSSTATUS :
		// The status is read as an int and wrapped in SnmpInt, the same type setVarbind requires
		// for writes to this column.
		return new com.adventnet.snmp.snmp2.SnmpInt(tableEntry.getApStationStatisticsStatus().intValue());
				default:
		// Any column id outside the sixteen constants is reported as no such instance for the
		// requested index.
		AgentUtil.throwNoSuchInstance(index);

		}
		// Java requires a return after the switch, since the default case ends in a plain method
		// call rather than a throw statement.
		return null;
	}
	
	public void setVarbind(RenratorTableEntry entry, int colId, SnmpVar value, int index) 
		throws AgentException, AgentSnmpException 
		{
		ApStationStatisticsEntry tableEntry = 
		(ApStationStatisticsEntry)entry;
		switch(colId)
		{
		case APSTATIONMACADDRESS :
		// Fifteen read-only columns each go to AgentUtil.throwNotWritable with the request index;
		// only the status case calls a setter on the entry.
		AgentUtil.throwNotWritable(index);
		case APSTATIONVAPGROUPNAME :
		AgentUtil.throwNotWritable(index);
		case APSTATIONMACADDR :
		AgentUtil.throwNotWritable(index);
		case APSTATIONRSSI :
		AgentUtil.throwNotWritable(index);
		case APSTATIONINDATA :
		AgentUtil.throwNotWritable(index);
		case APSTATIONINMGMT :
		AgentUtil.throwNotWritable(index);
		case APSTATIONINCTRL :
		AgentUtil.throwNotWritable(index);
		case APSTATIONINBYTES :
		AgentUtil.throwNotWritable(index);
		case APSTATIONINWDSDATA :
		AgentUtil.throwNotWritable(index);
		case APSTATIONINWDSBYTES :
		AgentUtil.throwNotWritable(index);
		case APSTATIONOPDATA :
		AgentUtil.throwNotWritable(index);
		case APSTATIONOPMGMT :
		AgentUtil.throwNotWritable(index);
		case APSTATIONOPBYTES :
		AgentUtil.throwNotWritable(index);
		case APSTATIONOPWDSDATA :
		AgentUtil.throwNotWritable(index);
		case APSTATIONOPWDSBYTES :
		AgentUtil.throwNotWritable(index);
		case APSTATIONSTATISTICSSTATUS :
		// The type is checked before the cast on the next line, so a value of another SnmpVar type
		// is routed to AgentUtil.throwWrongType first.
		if (!( value instanceof com.adventnet.snmp.snmp2.SnmpInt)) 
		AgentUtil.throwWrongType(index);
		// The SnmpInt is unwrapped to an int and passed to the entry's status setter; no range
		// check is made on the value here.
		tableEntry.setApStationStatisticsStatus(((com.adventnet.snmp.snmp2.SnmpInt)value).intValue());
		break;
				default:
				AgentUtil.throwNoSuchInstance(index);

		}
		
	}
}
