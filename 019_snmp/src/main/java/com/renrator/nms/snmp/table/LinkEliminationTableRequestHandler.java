/*
 * Serves an SNMP table over LinkEliminationEntry rows with three integer columns, ids 1, 2 and 10,
 * and installs a LinkEliminationTableModelListener as its row source. The name and type maps are
 * built on first use. getVarbind reads the node index, remote radio index and entry status from
 * the row. setVarbind checks that each written value is an SnmpInt and passes it to the entry
 * setters, where a status write can create, apply or remove the link-elimination config.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class LinkEliminationTableRequestHandler extends RenratorTableRequestHandler {
	
	/**
	 * Ids 3 to 9 have no column; the listener names 1 as its first column and 10 as its status
	 * column.
	 */
	public static final int LINKELIMINATIONNODEINDEX=1;
	public static final int REMOTERADIOINDEX=2;
	public static final int LINKELIMINATIONENTRYSTATUS=10;
	
	/**
	 * The getters hand out this array itself, so a caller that writes into it changes the prefix
	 * for every handler instance.
	 */
	private static final int [] linkEliminationTableOidRep={1,3,6,1,4,1,22835,1,6,5,1};
	
	RenratorSnmpAgent agentName=null;
	
	public static int[] getLinkEliminationTableOidRep(){
		return linkEliminationTableOidRep;
	}
	
	@Override
	public int [] getOidRep(){
		return getLinkEliminationTableOidRep();
	}
	
	protected int[] getSubidList() {
		int[] LinkElimiTableSubList={1,2,10};
		return LinkElimiTableSubList;
    }
	
	public LinkEliminationTableRequestHandler(RenratorSnmpAgent agentName) {
		setRenratorTableListener(new LinkEliminationTableModelListener());
		this.agentName=agentName;
		
	}

	
	private Hashtable objectHash;
	private Hashtable objectTypeHash;
	@Override
	public Hashtable  getObjectHash(){
		if(objectHash == null){
			objectHash=new Hashtable();
			objectHash.put("LINKELIMINATIONNODEINDEX", new Integer(LINKELIMINATIONNODEINDEX));
			objectHash.put("REMOTERADIOINDEX", new Integer(REMOTERADIOINDEX));
			objectHash.put("LINKELIMINATIONENTRYSTATUS",new Integer(LINKELIMINATIONENTRYSTATUS));
		}
		return objectHash;
	}

	@Override
	public Hashtable  getObjectTypeHash(){
		// All three columns use type 2, matching the SnmpInt values built in getVarbind.
		if(objectTypeHash== null){
			objectTypeHash= new Hashtable();
			objectTypeHash.put("LINKELIMINATIONNODEINDEX",new Integer(2));
			objectTypeHash.put("REMOTERADIOINDEX",new Integer(2));
			objectTypeHash.put("LINKELIMINATIONENTRYSTATUS",new Integer(2));
			
		}
		return objectTypeHash;
	}

	@Override
	public com.adventnet.snmp.snmp2.SnmpVar getVarbind(RenratorTableEntry obj,int columnId, boolean isInstExists,int requestType) throws AgentException,AgentSnmpException {
		
		LinkEliminationEntry linkEliminationEntry=(LinkEliminationEntry)obj;
		switch(columnId)
		{
			case LINKELIMINATIONNODEINDEX:
				// The node index column is refused only when the instance exists; otherwise its
				// value is returned.
				if(isInstExists)
					AgentUtil.throwNoAccess(requestType);
				return new com.adventnet.snmp.snmp2.SnmpInt(linkEliminationEntry.getLinkEliminationNodeIndex());
			case REMOTERADIOINDEX:
				return new com.adventnet.snmp.snmp2.SnmpInt(linkEliminationEntry.getRemoteRadioIndex());
			case LINKELIMINATIONENTRYSTATUS:
				// Status comes from getLinkEliminationEntryStatus rather than getrowStatus, so the
				// 7 given for a missing eliminated node never appears here.
				return new com.adventnet.snmp.snmp2.SnmpInt(linkEliminationEntry.getLinkEliminationEntryStatus());
			default:
				AgentUtil.throwNoSuchInstance(requestType);
			break;
		}
		return null;

	}

	@Override
	public void setVarbind(RenratorTableEntry obj, int columnId,com.adventnet.snmp.snmp2.SnmpVar snmpVar, int requestType)	throws AgentException, AgentSnmpException {
		LinkEliminationEntry linkEliminationEntry=(LinkEliminationEntry)obj;
		switch(columnId)
		{
			case LINKELIMINATIONNODEINDEX:
				AgentUtil.throwNotWritable(requestType);
			case REMOTERADIOINDEX:
				if(!(snmpVar instanceof com.adventnet.snmp.snmp2.SnmpInt))
					AgentUtil.throwWrongType(requestType);
				linkEliminationEntry.setRemoteRadioIndex(((SnmpInt)snmpVar).intValue());
				break;
			case LINKELIMINATIONENTRYSTATUS:
				if(!(snmpVar instanceof com.adventnet.snmp.snmp2.SnmpInt))
					AgentUtil.throwWrongType(requestType);
				// Writing the status runs the entry's create, activate or destroy steps at once.
				linkEliminationEntry.setLinkEliminationEntryStatus(((SnmpInt)snmpVar).intValue());
				break;
			default:
				// Unknown column ids are reported through throwNoSuchInstance.
				AgentUtil.throwNoSuchInstance(requestType);
			break;
		}
		
	}
	
	
}
