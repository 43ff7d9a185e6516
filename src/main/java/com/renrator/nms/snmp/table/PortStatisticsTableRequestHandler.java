/*
 * Serves SNMP get and set requests for a table of per-port traffic counters. The constructor
 * installs a PortStatisticsTableModelListener, which supplies the rows. getVarbind and setVarbind
 * then receive a row as a RenratorTableEntry, cast it to PortStatisticsEntry and read or write the
 * one column picked by its sub-identifier. Eight columns are returned as SnmpCounter64 and two as
 * SnmpInt, and only the row-status column accepts a set. getObjectHash and getObjectTypeHash
 * describe the same ten columns by name, so their keys and numbers must stay in line with the
 * constants and with getSubidList.
 */
package com.renrator.nms.snmp.table;

import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class PortStatisticsTableRequestHandler  extends RenratorTableRequestHandler{
	/**
	 * Column sub-identifiers. Each value appears again in getSubidList, getObjectHash and both
	 * switch statements, so a change here must be repeated in all of them.
	 */
	public static final int PORTOPPACKETS=1;
	public static final int PORTINPACKETS=2;
	public static final int PORTOPBYTES=3;
	public static final int PORTINBYTES=4;
	public static final int PORTCOLLIDEDPACKETS=5;
	public static final int PORTINDROPPACKETS=6;
	public static final int PORTOUTDROPPACKETS=7;
	public static final int PORTRXERRORS=8;
	public static final int PORTBANDWIDTH=9;
	public static final int PORTSTATISTICSROWSTATUS=20;

	private static int[] portStatisticsTableOidRep = getTableOidRep(new int[]{1,7,2,1});

     RenratorSnmpAgent agentName=null;
	public static int[] getPortStatisticsTableOidRep(){
		return portStatisticsTableOidRep;
	}

	public int[] getOidRep(){
		return getPortStatisticsTableOidRep();
	}



	/**
	 * A new array is built on each call, listing the columns in ascending order from 1 to 9 and
	 * then 20.
	 */
	protected int[] getSubidList(){
		return   new int[]{PORTOPPACKETS,PORTINPACKETS,
												PORTOPBYTES,PORTINBYTES,
												PORTCOLLIDEDPACKETS,PORTINDROPPACKETS,
												PORTOUTDROPPACKETS,PORTRXERRORS,
												PORTBANDWIDTH,PORTSTATISTICSROWSTATUS
												};
	}

   /**
    * Both maps are created by their getters on first use and then kept for the life of the
    * handler.
    */
   private Hashtable objectHash;
   private Hashtable objectTypeHash;
   public PortStatisticsTableRequestHandler(RenratorSnmpAgent agentName)
   {
	  // Each handler gets its own listener instance, and that listener decides which rows reach
	  // getVarbind and setVarbind.
	  setRenratorTableListener(new PortStatisticsTableModelListener());
	   this.agentName=agentName;
   }

	/**
	 * Maps each constant's name to its sub-identifier, for example "PORTBANDWIDTH" to 9, so the
	 * values must match the constants above.
	 */
	public Hashtable getObjectHash()
	{
	  if (objectHash==null){
		objectHash = new Hashtable();
		objectHash.put("PORTOPPACKETS",new Integer(1));
		objectHash.put("PORTINPACKETS",new Integer(2));
		objectHash.put("PORTOPBYTES",new Integer(3));
		objectHash.put("PORTINBYTES",new Integer(4));
		objectHash.put("PORTCOLLIDEDPACKETS",new Integer(5));
		objectHash.put("PORTINDROPPACKETS",new Integer(6));
		objectHash.put("PORTOUTDROPPACKETS",new Integer(7));
		objectHash.put("PORTRXERRORS",new Integer(8));
		objectHash.put("PORTBANDWIDTH",new Integer(9));
		objectHash.put("PORTSTATISTICSROWSTATUS",new Integer(20));
	   }
		return objectHash;
	}

  /**
   * Gives each column a type code. The eight columns that getVarbind returns as SnmpCounter64
   * share one code, and the two it returns as SnmpInt, PORTBANDWIDTH and PORTSTATISTICSROWSTATUS,
   * share another.
   */
  public Hashtable getObjectTypeHash()
  {
    if (objectTypeHash==null){
		objectTypeHash = new Hashtable();
		objectTypeHash.put("PORTOPPACKETS",new Integer(70));
		objectTypeHash.put("PORTINPACKETS",new Integer(70));
		objectTypeHash.put("PORTOPBYTES",new Integer(70));
		objectTypeHash.put("PORTINBYTES",new Integer(70));
		objectTypeHash.put("PORTCOLLIDEDPACKETS",new Integer(70));
		objectTypeHash.put("PORTINDROPPACKETS",new Integer(70));
		objectTypeHash.put("PORTOUTDROPPACKETS",new Integer(70));
		objectTypeHash.put("PORTRXERRORS",new Integer(70));
		objectTypeHash.put("PORTBANDWIDTH",new Integer(2));
		objectTypeHash.put("PORTSTATISTICSROWSTATUS",new Integer(2));
	 }

	return objectTypeHash;
  }
  public com.adventnet.snmp.snmp2.SnmpVar getVarbind(RenratorTableEntry aEntry, int subid, boolean checkAccess, int _$rowNum) throws com.adventnet.utilities.common.AgentException,com.adventnet.snmp.snmp2.agent.AgentSnmpException{
	   	// The cast assumes only PortStatisticsEntry rows are passed in; any other entry type fails
	   	// here with ClassCastException.
	   	PortStatisticsEntry entry = (PortStatisticsEntry)aEntry;

		switch( subid ){ 

			case PORTOPPACKETS:
			{
				// All eight counter columns follow this pattern: the entry's value is passed
				// through getLongArray, and the result is wrapped in SnmpCounter64.
				return (new com.adventnet.snmp.snmp2.SnmpCounter64(com.adventnet.utils.agent.utils.getLongArray(entry.getPortOpPackets())));
			}
			case PORTINPACKETS:
			{
				return (new com.adventnet.snmp.snmp2.SnmpCounter64(com.adventnet.utils.agent.utils.getLongArray(entry.getPortInPackets())));
			}
			case PORTOPBYTES:
			{
				return (new com.adventnet.snmp.snmp2.SnmpCounter64(com.adventnet.utils.agent.utils.getLongArray(entry.getPortOpBytes())));
			}
			case PORTINBYTES:
			{
				return (new com.adventnet.snmp.snmp2.SnmpCounter64(com.adventnet.utils.agent.utils.getLongArray(entry.getPortInBytes())));
			}
			case PORTCOLLIDEDPACKETS:
			{
				return (new com.adventnet.snmp.snmp2.SnmpCounter64(com.adventnet.utils.agent.utils.getLongArray(entry.getPortCollidedPackets())));
			}
			case PORTINDROPPACKETS:
			{
				return (new com.adventnet.snmp.snmp2.SnmpCounter64(com.adventnet.utils.agent.utils.getLongArray(entry.getPortInDropPackets())));
			}
			case PORTOUTDROPPACKETS:
			{
				return (new com.adventnet.snmp.snmp2.SnmpCounter64(com.adventnet.utils.agent.utils.getLongArray(entry.getPortOutDropPackets())));
			}
			case PORTRXERRORS:
			{
				return (new com.adventnet.snmp.snmp2.SnmpCounter64(com.adventnet.utils.agent.utils.getLongArray(entry.getPortRxErrors())));
			}
			case PORTBANDWIDTH:
			{
				return (new com.adventnet.snmp.snmp2.SnmpInt(entry.getPortBandwidth()));
			}
			case PORTSTATISTICSROWSTATUS:
			{
				return (new com.adventnet.snmp.snmp2.SnmpInt(entry.getPortStatisticsRowStatus()));
			}
			default:
			{
			// An unknown sub-identifier is reported against _$rowNum as no such instance; the
			// return null below is reached only if this call returns.
			com.adventnet.snmp.snmp2.agent.AgentUtil.throwNoSuchInstance(_$rowNum);
			}
		}
		return null;
   }
   public void setVarbind(RenratorTableEntry aEntry, int subid, com.adventnet.snmp.snmp2.SnmpVar var, int _$rowNum) throws com.adventnet.utilities.common.AgentException,com.adventnet.snmp.snmp2.agent.AgentSnmpException{
		PortStatisticsEntry entry = (PortStatisticsEntry)aEntry; 
		switch( subid ){ 

			case PORTOPPACKETS:
			{
				// Every column except row status is read-only. These cases have no break and rely
				// on throwNotWritable ending the request.
				com.adventnet.snmp.snmp2.agent.AgentUtil.throwNotWritable(_$rowNum);
			}
			case PORTINPACKETS:
			{
				com.adventnet.snmp.snmp2.agent.AgentUtil.throwNotWritable(_$rowNum);
			}
			case PORTOPBYTES:
			{
				com.adventnet.snmp.snmp2.agent.AgentUtil.throwNotWritable(_$rowNum);
			}
			case PORTINBYTES:
			{
				com.adventnet.snmp.snmp2.agent.AgentUtil.throwNotWritable(_$rowNum);
			}
			case PORTCOLLIDEDPACKETS:
			{
				com.adventnet.snmp.snmp2.agent.AgentUtil.throwNotWritable(_$rowNum);
			}
			case PORTINDROPPACKETS:
			{
				com.adventnet.snmp.snmp2.agent.AgentUtil.throwNotWritable(_$rowNum);
			}
			case PORTOUTDROPPACKETS:
			{
				com.adventnet.snmp.snmp2.agent.AgentUtil.throwNotWritable(_$rowNum);
			}
			case PORTRXERRORS:
			{
				com.adventnet.snmp.snmp2.agent.AgentUtil.throwNotWritable(_$rowNum);
			}
			case PORTBANDWIDTH:
			{
				com.adventnet.snmp.snmp2.agent.AgentUtil.throwNotWritable(_$rowNum);
			}
			case PORTSTATISTICSROWSTATUS:
			{
				// Only an SnmpInt is accepted; the cast on the next line relies on throwWrongType
				// not returning for any other type.
				if(!(var instanceof com.adventnet.snmp.snmp2.SnmpInt)) 
				com.adventnet.snmp.snmp2.agent.AgentUtil.throwWrongType(_$rowNum);
				// This is the only place the handler changes an entry, and the integer is stored
				// as given, with no range check here.
				entry.setPortStatisticsRowStatus(((com.adventnet.snmp.snmp2.SnmpInt)var).intValue());
				break;
			}
			default:
			{
				com.adventnet.snmp.snmp2.agent.AgentUtil.throwNoSuchInstance(_$rowNum);
				break;
			}
		}
	}
}
