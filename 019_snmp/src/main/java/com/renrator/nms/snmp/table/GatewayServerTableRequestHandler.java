/*
 * Exposes gateway server settings as an SNMP table whose rows are GatewayServerEntry objects, with
 * one integer column id per setting. The constructor installs a GatewayServerTableModelListener as
 * the table listener. getObjectHash and getObjectTypeHash lazily build the name-to-id and
 * name-to-type maps, and getSubidList gives the ids the handler serves. getVarbind and setVarbind
 * switch on the column id, cast the row to GatewayServerEntry and convert between its getters and
 * setters and SnmpInt, SnmpString or SnmpIpAddress values. A column added or renumbered must be
 * changed together in the constants, getSubidList, both hashes and both switches.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class GatewayServerTableRequestHandler extends RenratorTableRequestHandler {
	
	/**
	 * Column ids 1 to 13 are contiguous and the status column is 20, so ids 14 to 19 have no
	 * column; getSubidList leaves them out and both switches send them to the default branch.
	 */
	public static final int GATEWAYSERVERNO=1;
	public static final int GATEWAYSERVERNAME=2;
	public static final int GATEWAYSERVERPRINODE=3;
	public static final int GATEWAYSERVERNUMIFS=4;
	public static final int GATEWAYSERVERAESFLAG=5;
	public static final int GATEWAYSERVERAESKEY=6;
	public static final int GATEWAYSERVERSRVPRIIFIP=7;
	public static final int GATEWAYSERVERSRVIFIPMASK=8;
	public static final int GATEWAYSERVERSRVIFDEFAULTGATEWAY=9;
	public static final int GATEWAYSERVERSRVPORTINDEX=10;
	public static final int GATEWAYSERVERSRVREDUNDANT=11;
	public static final int GATEWAYSERVERSECNODE=12;
	public static final int GATEWAYSERVERSRVSECIFIP=13;
	public static final int GATEWAYSERVERSTATUS=20;
	
	/**
	 * OID prefix of the table; the getters return this array itself rather than a copy, so a
	 * caller that writes into it changes the prefix for every handler instance.
	 */
	private static final int [] gatewayServerTableOidRep={1,3,6,1,4,1,22835,1,1,8,1};
	
	RenratorSnmpAgent agentName=null;
	
	public static int[] getGatewayServerTableOidRep(){
		return gatewayServerTableOidRep;
	}
	
	@Override
	public int [] getOidRep(){
		return getGatewayServerTableOidRep();
	}
	
	/**
	 * A new array is built on each call and must hold the same ids as the constants, for example
	 * 13 followed directly by 20.
	 */
	protected int[] getSubidList() {
		int[] GatewayServerTableSubList={1,2,3,4,5,6,7,8,9,10,11,12,13,20};
		return GatewayServerTableSubList;
    }
	
	/**
	 * The listener is set before the agent reference is stored, and it is created per handler
	 * instance.
	 */
	public GatewayServerTableRequestHandler(RenratorSnmpAgent agentName) {
		setRenratorTableListener(new GatewayServerTableModelListener());
		this.agentName=agentName;
		
	}

	
	/**
	 * Both maps start null and are filled on the first call to their getter, then reused on later
	 * calls.
	 */
	private Hashtable objectHash;
	private Hashtable objectTypeHash;
	@Override
	public Hashtable  getObjectHash(){
		if(objectHash == null){
			objectHash = new Hashtable();
			objectHash.put("GATEWAYSERVERNO", new Integer(GATEWAYSERVERNO));
			objectHash.put("GATEWAYSERVERNAME", new Integer(GATEWAYSERVERNAME));
			objectHash.put("GATEWAYSERVERPRINODE", new Integer(GATEWAYSERVERPRINODE));
			objectHash.put("GATEWAYSERVERNUMIFS", new Integer(GATEWAYSERVERNUMIFS));
			objectHash.put("GATEWAYSERVERAESFLAG",new Integer(GATEWAYSERVERAESFLAG));
			objectHash.put("GATEWAYSERVERAESKEY",new Integer(GATEWAYSERVERAESKEY));
			objectHash.put("GATEWAYSERVERSRVPRIIFIP",new Integer(GATEWAYSERVERSRVPRIIFIP));
			objectHash.put("GATEWAYSERVERSRVIFIPMASK",new Integer(GATEWAYSERVERSRVIFIPMASK));
			objectHash.put("GATEWAYSERVERSRVIFDEFAULTGATEWAY",new Integer(GATEWAYSERVERSRVIFDEFAULTGATEWAY));
			objectHash.put("GATEWAYSERVERSRVPORTINDEX",new Integer(GATEWAYSERVERSRVPORTINDEX));
			objectHash.put("GATEWAYSERVERSRVREDUNDANT",new Integer(GATEWAYSERVERSRVREDUNDANT));
			objectHash.put("GATEWAYSERVERSECNODE",new Integer(GATEWAYSERVERSECNODE));
			objectHash.put("GATEWAYSERVERSRVSECIFIP",new Integer(GATEWAYSERVERSRVSECIFIP));
			
			objectHash.put("GATEWAYSERVERSTATUS", new Integer(GATEWAYSERVERSTATUS));
		}
		return objectHash;
	}

	@Override
	public Hashtable  getObjectTypeHash(){
		if(objectTypeHash == null){
			objectTypeHash= new Hashtable();
			objectTypeHash.put("GATEWAYSERVERNO",new Integer(2));
			objectTypeHash.put("GATEWAYSERVERNAME",new Integer(4));
			objectTypeHash.put("GATEWAYSERVERPRINODE",new Integer(2));
			objectTypeHash.put("GATEWAYSERVERNUMIFS",new Integer(2));
			objectTypeHash.put("GATEWAYSERVERAESFLAG",new Integer(2));
			objectTypeHash.put("GATEWAYSERVERAESKEY",new Integer(4));
			objectTypeHash.put("GATEWAYSERVERSRVPRIIFIP",new Integer(64));
			objectTypeHash.put("GATEWAYSERVERSRVIFIPMASK",new Integer(64));
			objectTypeHash.put("GATEWAYSERVERSRVIFDEFAULTGATEWAY",new Integer(64));
			objectTypeHash.put("GATEWAYSERVERSRVPORTINDEX",new Integer(2));
			objectTypeHash.put("GATEWAYSERVERSRVREDUNDANT",new Integer(2));
			objectTypeHash.put("GATEWAYSERVERSECNODE",new Integer(2));
			objectTypeHash.put("GATEWAYSERVERSRVSECIFIP",new Integer(64));
			objectTypeHash.put("GATEWAYSERVERSTATUS",new Integer(2));
		}
		return objectTypeHash;
	}

	@Override
	public com.adventnet.snmp.snmp2.SnmpVar getVarbind(RenratorTableEntry obj,int columnId, boolean isInstExists,int requestType) throws AgentException,AgentSnmpException {
		
		GatewayServerEntry gatewayServerEntry=(GatewayServerEntry)obj;
		switch(columnId)
		{
			case GATEWAYSERVERNO:
				// The row-number column first runs the no-access check for this request type.
				AgentUtil.throwNoAccess(requestType);
				// falls through to the name column
			case GATEWAYSERVERNAME:
				return new com.adventnet.snmp.snmp2.SnmpString(gatewayServerEntry.getGatewayServerName());
			case GATEWAYSERVERPRINODE:
				return new com.adventnet.snmp.snmp2.SnmpInt(gatewayServerEntry.getGatewayServerPriNode());
			case GATEWAYSERVERNUMIFS:
				return new com.adventnet.snmp.snmp2.SnmpInt(gatewayServerEntry.getGatewayServerNumIfs());
			case GATEWAYSERVERAESFLAG:
				return new com.adventnet.snmp.snmp2.SnmpInt(gatewayServerEntry.getGatewayServerAesFlag());
			case GATEWAYSERVERAESKEY:
				// The entry's stored key is never read here; after the access check this column
				// only ever yields a constant SnmpString.
				AgentUtil.throwNoAccess(requestType);
				return new com.adventnet.snmp.snmp2.SnmpString("");
			case GATEWAYSERVERSRVPRIIFIP:
				// Each address column wraps the entry getter's value in an SnmpIpAddress; the mask
				// and the default gateway columns work the same way.
				return new com.adventnet.snmp.snmp2.SnmpIpAddress(gatewayServerEntry.getGatewayServerSrvPriIfIp());
			case GATEWAYSERVERSRVIFIPMASK:
				return new com.adventnet.snmp.snmp2.SnmpIpAddress(gatewayServerEntry.getGatewayServerSrvIfIpMask());
			case GATEWAYSERVERSRVIFDEFAULTGATEWAY:
				return new com.adventnet.snmp.snmp2.SnmpIpAddress(gatewayServerEntry.getGatewayServerSrvIfDefaultGateway());
			case GATEWAYSERVERSRVPORTINDEX:
				return new com.adventnet.snmp.snmp2.SnmpInt(gatewayServerEntry.getGatewayServerSrvPortIndex());
			case GATEWAYSERVERSRVREDUNDANT:
				return new com.adventnet.snmp.snmp2.SnmpInt(gatewayServerEntry.getGatewayServerSrvRedundant());
			case GATEWAYSERVERSECNODE:
				return new com.adventnet.snmp.snmp2.SnmpInt(gatewayServerEntry.getGatewayServerSecNode());
			case GATEWAYSERVERSRVSECIFIP:
				return new com.adventnet.snmp.snmp2.SnmpIpAddress(gatewayServerEntry.getGatewayServerSrvSecIfIp());
			case GATEWAYSERVERSTATUS:
				return new com.adventnet.snmp.snmp2.SnmpInt(gatewayServerEntry.getGatewayServerStatus());
			default:
				// An unknown column id goes to throwNoSuchInstance for this request type; the null
				// at the end is returned only when that call returns.
				AgentUtil.throwNoSuchInstance(requestType);
			break;
		}
		return null;

	}

	@Override
	public void setVarbind(RenratorTableEntry obj, int columnId,com.adventnet.snmp.snmp2.SnmpVar snmpVar, int requestType)throws AgentException, AgentSnmpException {
		GatewayServerEntry gatewayServerEntry=(GatewayServerEntry)obj;
		switch(columnId)
		{
			// The row number, primary node, interface count and secondary node columns each call
			// throwNotWritable.
			case GATEWAYSERVERNO:
				AgentUtil.throwNotWritable(requestType);
			case GATEWAYSERVERNAME:
				if(!(snmpVar instanceof com.adventnet.snmp.snmp2.SnmpString))
					AgentUtil.throwWrongType(requestType);
				gatewayServerEntry.setGatewayServerName((java.lang.String)snmpVar.getVarObject());
				break;
			case GATEWAYSERVERPRINODE:
				AgentUtil.throwNotWritable(requestType);
			case GATEWAYSERVERNUMIFS:
				AgentUtil.throwNotWritable(requestType);
			case GATEWAYSERVERAESFLAG:
				if(!(snmpVar instanceof com.adventnet.snmp.snmp2.SnmpInt))
					AgentUtil.throwWrongType(requestType);
				// The integer columns take intValue of the SnmpInt and pass it on unchecked, so
				// any int, negative ones included, reaches the entry setter.
				gatewayServerEntry.setGatewayServerAesFlag(((SnmpInt)snmpVar).intValue());
				break;
			case GATEWAYSERVERAESKEY:
				if(!(snmpVar instanceof com.adventnet.snmp.snmp2.SnmpString))
					AgentUtil.throwWrongType(requestType);
				gatewayServerEntry.setGatewayServerAesKey((java.lang.String)snmpVar.getVarObject());
				break;
				
			case GATEWAYSERVERSRVPRIIFIP:
				if(!(snmpVar instanceof com.adventnet.snmp.snmp2.SnmpIpAddress))
					AgentUtil.throwWrongType(requestType);
				// Address values, like string values, are taken from getVarObject and cast to
				// String before they are stored in the entry.
				gatewayServerEntry.setGatewayServerSrvPriIfIp((java.lang.String)snmpVar.getVarObject());
				break;
				
			case GATEWAYSERVERSRVIFIPMASK:
				if(!(snmpVar instanceof com.adventnet.snmp.snmp2.SnmpIpAddress))
					AgentUtil.throwWrongType(requestType);
				gatewayServerEntry.setGatewayServerSrvIfIpMask((java.lang.String)snmpVar.getVarObject());
				break;
				
			case GATEWAYSERVERSRVIFDEFAULTGATEWAY:
				if(!(snmpVar instanceof com.adventnet.snmp.snmp2.SnmpIpAddress))
					AgentUtil.throwWrongType(requestType);
				gatewayServerEntry.setGatewayServerSrvIfDefaultGateway((java.lang.String)snmpVar.getVarObject());
				break;
				
			case GATEWAYSERVERSRVPORTINDEX:
				if(!(snmpVar instanceof com.adventnet.snmp.snmp2.SnmpInt))
					AgentUtil.throwWrongType(requestType);
				gatewayServerEntry.setGatewayServerSrvPortIndex(((SnmpInt)snmpVar).intValue());
				break;
			case GATEWAYSERVERSRVREDUNDANT:
				if(!(snmpVar instanceof com.adventnet.snmp.snmp2.SnmpInt))
					AgentUtil.throwWrongType(requestType);
				gatewayServerEntry.setGatewayServerSrvRedundant(((SnmpInt)snmpVar).intValue());
				break;
			case GATEWAYSERVERSECNODE:
				AgentUtil.throwNotWritable(requestType);
			case GATEWAYSERVERSRVSECIFIP:
				if(!(snmpVar instanceof com.adventnet.snmp.snmp2.SnmpIpAddress))
					AgentUtil.throwWrongType(requestType);
				gatewayServerEntry.setGatewayServerSrvSecIfIp((java.lang.String)snmpVar.getVarObject());
				break;
			// The status column is written like the other integer columns, with no check of the
			// range of its value in this handler.
			case GATEWAYSERVERSTATUS:
				if(!(snmpVar instanceof com.adventnet.snmp.snmp2.SnmpInt))
					AgentUtil.throwWrongType(requestType);
				gatewayServerEntry.setGatewayServerStatus(((SnmpInt)snmpVar).intValue());
				break;
			default:
				// Ids outside the known columns, for example 14, are reported through
				// throwNoSuchInstance.
				AgentUtil.throwNoSuchInstance(requestType);
			break;
		}
		
	}
	
	
}
