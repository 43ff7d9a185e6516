/*
 * Answers SNMP requests for a firewall table with columns 1, 2 and 10 under the OID in
 * apFirewallTableOidRep, mapping each column to a getter or setter on ApFirewallEntry. The
 * constructor installs an ApFirewallTableModelListener, and getVarbind and setVarbind convert
 * entry values to and from SnmpInt varbinds. getObjectHash and getObjectTypeHash build
 * name-to-column and name-to-type tables on first use. Only the entry status column accepts a SET.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

/**
* This class assists the system in responding to SNMP queries for
* the apfirewalltable table service.
* <p>
*
*/
public  class ApFirewallTableRequestHandler extends RenratorTableRequestHandler
{

	/**
	 * Column sub-identifiers appended after the table OID. The numbering skips from 2 to 10, so
	 * getSubidList, both switch statements and both hashes must list exactly these three values.
	 */
	public static final int APFIREWALLPROTOCOL = 1;
    public static final int APFIREWALLPORT = 2;
	public static final int APFIREWALLENTRYSTATUS = 10;

	private  static final int apFirewallTableOidRep[] = { 1,3,6,1,4,1,22835,2,4,4,1 };
	
	RenratorSnmpAgent agentName=null;
	
	public static int[] getApFirewallTableOidRep(){

	   return(apFirewallTableOidRep);
	}

	public  int[] getOidRep(){

		return(getApFirewallTableOidRep());
	}

	protected int[] getSubidList()
	{
		int[] subidList = {
			1,
			2,
			10
		};

		return(subidList);
	}
	
	
		private	Hashtable objectHash;
		
		private Hashtable objectTypeHash;
	
	public Hashtable getObjectHash() {
		
		// The table is built once on the first call and reused after that. Keys are the constant
		// names and values are their column numbers, so "APFIREWALLPORT" maps to 2.
		if (objectHash == null) {
			objectHash = new Hashtable();
			objectHash.put("APFIREWALLPROTOCOL",new Integer(APFIREWALLPROTOCOL));
			objectHash.put("APFIREWALLPORT",new Integer(APFIREWALLPORT));
			objectHash.put("APFIREWALLENTRYSTATUS",new Integer(APFIREWALLENTRYSTATUS));
		}
		
		return objectHash;
  	}
  	
  	public Hashtable getObjectTypeHash() {
		if (objectTypeHash == null) {
			objectTypeHash = new Hashtable();
			objectTypeHash.put("APFIREWALLPROTOCOL",new Integer(SnmpAPI.INTEGER));
			objectTypeHash.put("APFIREWALLPORT",new Integer(SnmpAPI.INTEGER));
			objectTypeHash.put("APFIREWALLENTRYSTATUS",new Integer(SnmpAPI.INTEGER));
		}
		return objectTypeHash;
	}

	public  ApFirewallTableRequestHandler(RenratorSnmpAgent agentName){

		super();
	
		setRenratorTableListener(new ApFirewallTableModelListener());
		
		this.agentName=agentName;
	}

	public  SnmpVar getVarbind(RenratorTableEntry entry,int column,
		boolean isGetNext, int varIndex)
	    throws AgentException, AgentSnmpException {

		ApFirewallEntry obj = (ApFirewallEntry)entry;

	   switch(column){

			case APFIREWALLPROTOCOL :
				// In a GETNEXT walk the protocol and port columns are reported as no-access, while
				// a plain GET still returns their values; the status column answers both.
				if (isGetNext) AgentUtil.throwNoAccess(varIndex);
				return new SnmpInt(obj.getApFirewallProtocol());

			case APFIREWALLPORT :
				if (isGetNext) AgentUtil.throwNoAccess(varIndex);
				return new SnmpInt(obj.getApFirewallPort());
			

			case APFIREWALLENTRYSTATUS :
				return new SnmpInt(obj.getApFirewallEntryStatus());
			

			// Any column outside 1, 2 and 10, such as 3, is answered as noSuchInstance.
			default:
				AgentUtil.throwNoSuchInstance(varIndex);
	   }
	   // Should never get here
	   return null;
	}

	public  void setVarbind(RenratorTableEntry entry,int column,
		SnmpVar var,int varIndex)
	  throws AgentException, AgentSnmpException {

		ApFirewallEntry obj = (ApFirewallEntry)entry;

	   switch(column){

			// Protocol and port are rejected as not writable before any value is stored.
			case APFIREWALLPROTOCOL :
				AgentUtil.throwNotWritable(varIndex);
			case APFIREWALLPORT :
				AgentUtil.throwNotWritable(varIndex);
			case APFIREWALLENTRYSTATUS :
				// A status SET must carry an SnmpInt, whose int value is boxed and stored on the
				// entry, so setting column 10 to 1 calls setApFirewallEntryStatus(1).
				if(!(var instanceof com.adventnet.snmp.snmp2.SnmpInt)) {
					AgentUtil.throwWrongType(varIndex);
				}
				obj.setApFirewallEntryStatus((Integer)((SnmpInt)var).intValue());
				break;
			default:
				AgentUtil.throwNoSuchInstance(varIndex);
	   }
	}

}
