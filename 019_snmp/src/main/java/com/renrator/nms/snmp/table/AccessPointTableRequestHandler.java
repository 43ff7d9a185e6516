package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class AccessPointTableRequestHandler extends RenratorTableRequestHandler{  
    /** It must match with the subId registered in the mib with the same name.
This must not start from 0.*/
			public static final int ACCESSPOINTIP=1 ;
		/** It must match with the subId registered in the mib with the same name.
This must not start from 0.*/
			public static final int ACCESSPOINTNAME=2 ;
		/** It must match with the subId registered in the mib with the same name.
This must not start from 0.*/
			public static final int ACCESSPOINTURL=3 ;
		/** It must match with the subId registered in the mib with the same name.
This must not start from 0.*/
			public static final int ACCESSPOINTMANUAL=4 ;
		/** It must match with the subId registered in the mib with the same name.
This must not start from 0.*/
			public static final int ACCESSPOINTSTATUS=10 ;
	/**
	 * Base OID of the table entry. Column subIds and then the six index values follow it.
	 */
	private static final int[] accessPointTableOidRep={1,3,6,1,4,1,22835,1,3,4,1 };
	RenratorSnmpAgent agentName=null;

	public static int[] getAccessPointTableOidRep(){
		return accessPointTableOidRep;
	}
	public int[]  getOidRep(){
		return getAccessPointTableOidRep();
	}
	
	/**
	 * Status is subId 10, so subIds 5 to 9 are not served by this table.
	 */
	protected int[] getSubidList(){
		return new int[]{ACCESSPOINTIP,ACCESSPOINTNAME,ACCESSPOINTURL,ACCESSPOINTMANUAL,ACCESSPOINTSTATUS, };
	}
	public AccessPointTableRequestHandler(RenratorSnmpAgent theAgentName) {
		super();
		// The listener supplies the row index walk (first and next index) and creates the entries
		// this handler reads and writes.
		setRenratorTableListener(new AccessPointTableModelListener());
		agentName=theAgentName;
	}

	private Hashtable objectHash;
	private Hashtable objectTypeHash;
	public Hashtable getObjectHash(){
		if(objectHash==null) {
			objectHash=new Hashtable();
			objectHash.put("ACCESSPOINTIP",new Integer(ACCESSPOINTIP));
			objectHash.put("ACCESSPOINTNAME",new Integer(ACCESSPOINTNAME));
			objectHash.put("ACCESSPOINTURL",new Integer(ACCESSPOINTURL));
			objectHash.put("ACCESSPOINTMANUAL",new Integer(ACCESSPOINTMANUAL));
			objectHash.put("ACCESSPOINTSTATUS",new Integer(ACCESSPOINTSTATUS));
		}
		return objectHash;
	}

	// ASN.1 type tags: 2 INTEGER, 4 OCTET STRING, 64 IpAddress
	public Hashtable getObjectTypeHash(){
		if(objectTypeHash==null) {
			objectTypeHash=new Hashtable();
			objectTypeHash.put("ACCESSPOINTIP",new Integer(64));
			objectTypeHash.put("ACCESSPOINTNAME",new Integer(4));
			objectTypeHash.put("ACCESSPOINTURL",new Integer(4));
			objectTypeHash.put("ACCESSPOINTMANUAL",new Integer(2));
			objectTypeHash.put("ACCESSPOINTSTATUS",new Integer(2));
		}
		return objectTypeHash;
	}


	/**
	 * setVarbind is true when the value is fetched while a set is being processed.
	 */
	public SnmpVar  getVarbind(RenratorTableEntry aEntry,int subId,boolean setVarbind,int errorIndex) 
	throws AgentException,AgentSnmpException{
		SnmpVar  result=null;
		AccessPointEntry entry = (AccessPointEntry)aEntry;
		switch(subId){
			
			// The address is part of the index, so reading it during a set is refused as no
			// access.
			case ACCESSPOINTIP: 
				if(setVarbind)
					AgentUtil.throwNoAccess(errorIndex);

				result=new SnmpIpAddress(entry.getAccessPointIp());
				return result;

			case ACCESSPOINTNAME: 

				result=new SnmpString(entry.getAccessPointName());
				return result;

			case ACCESSPOINTURL: 

				result=new SnmpString(entry.getAccessPointUrl());
				return result;

			case ACCESSPOINTMANUAL: 

				// Yields 1 for a manually entered access point and 2 otherwise.
				result=new SnmpInt(entry.getAccessPointManual());
				return result;

			case ACCESSPOINTSTATUS:

				result=new SnmpInt(entry.getAccessPointStatus());
				return result;

			default:AgentUtil.throwNoSuchInstance(errorIndex);
		}
		return result;
	}

	public void  setVarbind(RenratorTableEntry aEntry,int subId,SnmpVar value,int errorIndex) 
	throws AgentException,AgentSnmpException{
		AccessPointEntry entry = (AccessPointEntry)aEntry;
		switch(subId){
			
			// The address column and the manual flag cannot be written.
			case ACCESSPOINTIP:
				AgentUtil.throwNotWritable(errorIndex);

			case ACCESSPOINTNAME:
				if(!(value instanceof SnmpString))AgentUtil.throwWrongType(errorIndex);
				entry.setAccessPointName((String) value.getVarObject());
				break;
			
			case ACCESSPOINTURL:
				if(!(value instanceof SnmpString))AgentUtil.throwWrongType(errorIndex);
				entry.setAccessPointUrl((String) value.getVarObject());
				break;
			
			case ACCESSPOINTMANUAL:
				AgentUtil.throwNotWritable(errorIndex);

			case ACCESSPOINTSTATUS:
				if(!(value instanceof SnmpInt))AgentUtil.throwWrongType(errorIndex);
				// The int is boxed into the Integer that setAccessPointStatus takes. Unknown
				// values are refused there with code 10.
				entry.setAccessPointStatus(((SnmpInt) value).intValue());
				break;

			default:AgentUtil.throwNoSuchInstance(errorIndex);
		}
	}
}
