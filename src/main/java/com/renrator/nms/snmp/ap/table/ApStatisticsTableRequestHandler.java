/*
 * Serves the per-radio wireless statistics table. The inherited machinery finds a row through the
 * ApStatisticsTableModelListener set in the constructor and calls getVarbind or setVarbind with
 * its ApStatisticsEntry and a column id. The six counter columns are read from the entry and
 * returned as SnmpCounter64 values, and the status column is the only one that calls a setter. The
 * constants, getSubidList, both hash tables and both switches list the same seven ids and must
 * change together.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpCounter64;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.adventnet.utils.agent.utils;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

public class ApStatisticsTableRequestHandler extends RenratorTableRequestHandler 
{

	/**
	 * Column ids start at 2 with no column 1, and the listener's getFirstColumn returns
	 * APWIRELESSINBYTES to match.
	 */
	public static final int APWIRELESSINBYTES = 2;
	public static final int APWIRELESSINPACKETS = 3;
	public static final int APWIRELESSRECEIVEERRORS = 4;
	public static final int APWIRELESSOPBYTES = 5;
	public static final int APWIRELESSOPPACKETS = 6;
	public static final int APWIRELESSTRANSMITERRORS = 7;
		public static final int APSTATISTICSSTATUS = 20;
	

	/**
	 * Built once at class load from the relative path {2,5,1,1} by the inherited getTableOidRep,
	 * and the same array is handed to every caller without copying.
	 */
	private static int[] apStatisticsTableOidRep = 
		getTableOidRep(new int[] { 2,5,1,1 });
	

	public static int[] getApStatisticsTableOidRep()
	{
		return apStatisticsTableOidRep;
	}
	
	
	public int[] getOidRep() 
	{
		return getApStatisticsTableOidRep();
	}
	
	protected int[] getSubidList()
	{
		// Must hold exactly the ids that have cases in the switches below, in ascending order and
		// ending with status 20.
		return new int[] { 2,3,4,5,6,7,20 };
	}
	
	
	RenratorSnmpAgent agentName = null;
	public ApStatisticsTableRequestHandler(RenratorSnmpAgent agentName)
	{
		setRenratorTableListener(new ApStatisticsTableModelListener());
		this.agentName = agentName;
	}
	
	private Hashtable objectHash;
	public Hashtable getObjectHash()
	{
		if (objectHash == null) {
			objectHash = new Hashtable();
			objectHash.put("APWIRELESSINBYTES",new Integer(APWIRELESSINBYTES));
			objectHash.put("APWIRELESSINPACKETS",new Integer(APWIRELESSINPACKETS));
			objectHash.put("APWIRELESSRECEIVEERRORS",new Integer(APWIRELESSRECEIVEERRORS));
			objectHash.put("APWIRELESSOPBYTES",new Integer(APWIRELESSOPBYTES));
			objectHash.put("APWIRELESSOPPACKETS",new Integer(APWIRELESSOPPACKETS));
			objectHash.put("APWIRELESSTRANSMITERRORS",new Integer(APWIRELESSTRANSMITERRORS));
			
			objectHash.put("APSTATISTICSSTATUS",new Integer(APSTATISTICSSTATUS));
		}
		return objectHash;
	}
	
	private Hashtable objectTypeHash;
	public Hashtable getObjectTypeHash()
	{
		// Code 70 marks the six columns returned as SnmpCounter64, and code 2 marks the status
		// column returned as SnmpInt; the station table uses 65 for its SnmpCounter columns
		// instead.
		if (objectTypeHash == null) {
			objectTypeHash = new Hashtable();
			objectTypeHash.put("APWIRELESSINBYTES",new Integer(70));
			objectTypeHash.put("APWIRELESSINPACKETS",new Integer(70));
			objectTypeHash.put("APWIRELESSRECEIVEERRORS",new Integer(70));
			objectTypeHash.put("APWIRELESSOPBYTES",new Integer(70));
			objectTypeHash.put("APWIRELESSOPPACKETS",new Integer(70));
			objectTypeHash.put("APWIRELESSTRANSMITERRORS",new Integer(70));
			objectTypeHash.put("APSTATISTICSSTATUS",new Integer(2));
		}
		return objectTypeHash;	
	}
	
	public SnmpVar getVarbind(RenratorTableEntry entry, int colId, boolean browse, int index)
        throws AgentException, AgentSnmpException
	{
		ApStatisticsEntry tableEntry = 
		(ApStatisticsEntry)entry;
		switch(colId)
		{
	
				
		case APWIRELESSINBYTES :
		// The entry's Long is unwrapped with longValue and passed through utils.getLongArray,
		// whose result goes to the SnmpCounter64 constructor; a null from the entry throws
		// NullPointerException here.
		return new SnmpCounter64(utils.getLongArray(tableEntry.getApWirelessInBytes().longValue()));
		case APWIRELESSINPACKETS:
		return new SnmpCounter64(utils.getLongArray(tableEntry.getApWirelessInPackets().longValue()));
		case APWIRELESSRECEIVEERRORS:
		// The entry has already turned the error count into a Long, so it follows the same path as
		// the byte counters.
		return new SnmpCounter64(utils.getLongArray(tableEntry.getApWirelessReceiveErrors().longValue()));
		case APWIRELESSOPBYTES :
		return new SnmpCounter64(utils.getLongArray(tableEntry.getApWirelessOpBytes().longValue()));
		case APWIRELESSOPPACKETS :
		return new SnmpCounter64(utils.getLongArray(tableEntry.getApWirelessOpPackets().longValue()));
		case APWIRELESSTRANSMITERRORS :
		return new SnmpCounter64(utils.getLongArray(tableEntry.getApWirelessTransmitErrors().longValue()));
		case APSTATISTICSSTATUS :
		return new com.adventnet.snmp.snmp2.SnmpInt(tableEntry.getApStatisticsStatus().intValue());
				default:
		// Column ids other than the seven constants are reported as no such instance.
		AgentUtil.throwNoSuchInstance(index);

		}
		// Java requires a return here because the default case ends in a method call rather than a
		// throw statement.
		return null;
	}
	
	public void setVarbind(RenratorTableEntry entry, int colId, SnmpVar value, int index) 
		throws AgentException, AgentSnmpException 
		{
		ApStatisticsEntry tableEntry = 
		(ApStatisticsEntry)entry;
		switch(colId)
		{
		
		case APWIRELESSINBYTES :
		// The six counter columns each go to AgentUtil.throwNotWritable with the request index;
		// the entry's counter setters are not called from this method.
		AgentUtil.throwNotWritable(index);
		case APWIRELESSINPACKETS :
		AgentUtil.throwNotWritable(index);
		case APWIRELESSRECEIVEERRORS :
		AgentUtil.throwNotWritable(index);
		case APWIRELESSOPBYTES :
		AgentUtil.throwNotWritable(index);
		case APWIRELESSOPPACKETS :
		AgentUtil.throwNotWritable(index);
		case APWIRELESSTRANSMITERRORS :
		AgentUtil.throwNotWritable(index);
		case APSTATISTICSSTATUS :
		// The type check comes before the cast on the next line, so a value of another SnmpVar
		// type is routed to AgentUtil.throwWrongType first.
		if (!( value instanceof com.adventnet.snmp.snmp2.SnmpInt)) 
		AgentUtil.throwWrongType(index);
		// The int is passed to setApStatisticsStatus, which forwards it to the inherited node
		// status setter.
		tableEntry.setApStatisticsStatus(((com.adventnet.snmp.snmp2.SnmpInt)value).intValue());
		break;
				default:
				AgentUtil.throwNoSuchInstance(index);

		}
		
	}
}
