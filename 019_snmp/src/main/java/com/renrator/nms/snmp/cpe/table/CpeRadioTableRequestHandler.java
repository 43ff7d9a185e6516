/*
 * Serves one SNMP table whose rows are CpeRadioEntry objects. getVarbind turns a column number
 * into an SnmpInt read from the row. setVarbind checks that an incoming value is an SnmpInt, then
 * writes its int through the matching row setter. The constructor registers a
 * CpeRadioTableModelListener, and that listener's createEntry builds the CpeRadioEntry rows both
 * casts expect. The constants, getSubidList, getObjectHash and both switches share the same column
 * numbers, so they must agree. A column outside the six ends in AgentUtil.throwNoSuchInstance with
 * the full OID.
 */
package com.renrator.nms.snmp.cpe.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

public class CpeRadioTableRequestHandler extends RenratorTableRequestHandler 
{
	/**
	 * Column numbers 6 to 19 have no column here, so the status column sits at 20, the value the
	 * listener reports as its status column.
	 */
	public static final int CPERADIOANTENNATYPE = 1;
	public static final int CPERADIOEXTRANGE = 2;
	public static final int CPERADIOTXPOWEROVERRIDE = 3;
	public static final int CPERADIOTXPOWER = 4;
	public static final int CPERADIORTSCTSTHRESHOLD = 5;
	public static final int CPERADIOSTATUS = 20;
	/**
	 * Both OID accessors return this array itself, so anything written into the returned array
	 * changes the OID seen by every later call.
	 */
	private static final int [ ] cpeRadioTableOidRep = { 1, 3, 6, 1, 4, 1, 22835, 5, 3, 1, 1 };
	
	public static int[] getCpeRadioTableOidRep()
	{
		return cpeRadioTableOidRep;
	}
	
	@Override
	public int[] getOidRep()
	{
		return getCpeRadioTableOidRep();
	}
	
	
	
	RenratorSnmpAgent agentName = null;
	
	
	protected int[] getSubidList()
	{
		// A new array is built on each call, listing the six column numbers in ascending order;
		// keep it in step with the constants above.
		int []range = {1,2,3,4,5,20};
		return range;
	}
	
	public CpeRadioTableRequestHandler(RenratorSnmpAgent agentPtr) 
	{		
		// The listener builds CpeRadioEntry rows, which is why getVarbind and setVarbind can cast
		// entries to that type.
		CpeRadioTableModelListener radioModelListener = new CpeRadioTableModelListener( );
		setRenratorTableListener( radioModelListener);
		agentName = agentPtr;
	}
	
	
	
	private Hashtable objectHash = null;
	private Hashtable objectTypeHash = null;
	
	
	@Override
	public Hashtable getObjectHash()
	{
		// Filled on the first call, and later calls return the same map. It is keyed by constant
		// name, with the column number as value, e.g. CPERADIOTXPOWER maps to 4.
		if (objectHash == null) 
		{
			objectHash = new Hashtable();
			
			objectHash.put("CPERADIOANTENNATYPE",new Integer(CPERADIOANTENNATYPE) );
			objectHash.put("CPERADIOEXTRANGE",new Integer(CPERADIOEXTRANGE) );
			objectHash.put("CPERADIOTXPOWEROVERRIDE",new Integer(CPERADIOTXPOWEROVERRIDE) );
			objectHash.put("CPERADIOTXPOWER",new Integer(CPERADIOTXPOWER) );
			objectHash.put("CPERADIORTSCTSTHRESHOLD",new Integer(CPERADIORTSCTSTHRESHOLD) );
			objectHash.put("CPERADIOSTATUS",new Integer(CPERADIOSTATUS) );
		}
		return objectHash;
	}
	
	
	@Override
	public  Hashtable getObjectTypeHash()
	{
		// Built lazily like objectHash, with the same six keys, each mapped to 2.
		if (objectTypeHash == null)
		{
			objectTypeHash = new Hashtable();
			objectTypeHash.put("CPERADIOANTENNATYPE",new Integer(2));
			objectTypeHash.put("CPERADIOEXTRANGE",new Integer(2));
			objectTypeHash.put("CPERADIOTXPOWEROVERRIDE",new Integer(2));
			objectTypeHash.put("CPERADIOTXPOWER",new Integer(2));
			objectTypeHash.put("CPERADIORTSCTSTHRESHOLD",new Integer(2));
			objectTypeHash.put("CPERADIOSTATUS",new Integer(2));
		}
		
		return objectTypeHash;
	}
	
	/**
     * Get The Snmp value associated with a particular columnOID for the given row
     
     * @param entry
     * @param columnOID
     * @param isModuleInit
     * @param complete_oid
     * @return
     * @throws AgentException
     * @throws AgentSnmpException
     */
	
	@Override
	public SnmpVar getVarbind( RenratorTableEntry entry, int columnOID,boolean isModuleInit,int complete_oid) throws AgentException, AgentSnmpException 
	{
		// A row of any other type fails here with a ClassCastException before any column is read.
		CpeRadioEntry myEntry = (CpeRadioEntry)entry;
		switch(columnOID)
		{
			
			// Each getter's Integer is unboxed into an SnmpInt; an AgentException from a getter,
			// such as for an unmapped stored antenna value, passes straight to the caller.
			case CPERADIOANTENNATYPE : return(new SnmpInt(myEntry.getCpeRadioAntennaType()));
			case CPERADIOEXTRANGE : return(new SnmpInt(myEntry.getCpeRadioExtRange()));
			case CPERADIOTXPOWEROVERRIDE : return(new SnmpInt(myEntry.getCpeRadioTxPowerOverRide()));
			case CPERADIOTXPOWER : return(new SnmpInt(myEntry.getCpeRadioTxPower()));
			case CPERADIORTSCTSTHRESHOLD : return(new SnmpInt(myEntry.getCpeRadioRtsCtsThreshold()));
			case CPERADIOSTATUS : return(new SnmpInt(myEntry.getCpeRadioStatus()));
		}
		AgentUtil.throwNoSuchInstance( complete_oid );
		return( null );
		
		
	}
	
	  /**
	   * 
	     * @param entry
	     * @param columnOID
	     * @param newVarbind
	     * @param complete_oid
	     * @throws AgentException
	     * @throws AgentSnmpException
	     */

	
	@Override
	public void setVarbind( RenratorTableEntry entry, int columnOID,SnmpVar newVarbind,int complete_oid) throws AgentException, AgentSnmpException 
	{
		CpeRadioEntry myEntry = (CpeRadioEntry)entry;
		switch(columnOID)
		{
			case CPERADIOANTENNATYPE	:
									// Each case checks the type before the cast, so a non-integer
									// value is reported as a wrong type for complete_oid instead
									// of reaching the cast. Range and mapping checks are left to
									// the entry setters, which throw AgentException.
									if (!(newVarbind instanceof SnmpInt)) 
									{
										AgentUtil.throwWrongType( complete_oid );
									}
										// intValue() is boxed back to Integer for the setter; e.g.
										// 3 here makes setCpeRadioAntennaType store diversity as
										// 0.
										myEntry.setCpeRadioAntennaType(((SnmpInt)newVarbind).intValue());
									
									
									break;
			case CPERADIOEXTRANGE		:if (!(newVarbind instanceof SnmpInt)) 
										{
											AgentUtil.throwWrongType( complete_oid );
										}
										
											myEntry.setCpeRadioExtRange(((SnmpInt)newVarbind).intValue());
										
										
										break;
										
			case CPERADIOTXPOWEROVERRIDE		: if (!(newVarbind instanceof SnmpInt)) 
												  {
													AgentUtil.throwWrongType( complete_oid );
												  }
												   											
													myEntry.setCpeRadioTxPowerOverRide(((SnmpInt)newVarbind).intValue());
												  
												  
												  break;
										
			case CPERADIOTXPOWER		:	if (!(newVarbind instanceof SnmpInt)) 
											{
												AgentUtil.throwWrongType( complete_oid );
											}
											
												myEntry.setCpeRadioTxPower(((SnmpInt)newVarbind).intValue());
											
											
											break;
											
			case CPERADIORTSCTSTHRESHOLD		:if (!(newVarbind instanceof SnmpInt)) 
												{
													AgentUtil.throwWrongType( complete_oid );
												}
												
													myEntry.setCpeRadioRtsCtsThreshold(((SnmpInt)newVarbind).intValue());
												
												
												break;
										
			
										
			case CPERADIOSTATUS       :if (!(newVarbind instanceof SnmpInt)) 
										{
											AgentUtil.throwWrongType( complete_oid );
										}

										myEntry.setCpeRadioStatus( ((SnmpInt)newVarbind).intValue(  ) );
										break;
							
			// An unknown column is reported as no such instance, as in getVarbind.
			default						:  AgentUtil.throwNoSuchInstance( complete_oid );
		}
	}
	
}
