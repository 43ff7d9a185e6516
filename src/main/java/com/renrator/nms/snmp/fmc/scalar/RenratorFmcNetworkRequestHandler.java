package com.renrator.nms.snmp.fmc.scalar;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.scalar.RenratorScalarRequestHandler;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

/**
 * Scalar handler for the network group, registered under the table OID built from suffix {6,1}.
 * NUMMESH is its only column and is read-only.
 */
public class RenratorFmcNetworkRequestHandler extends RenratorScalarRequestHandler {
	
	public static final int NUMMESH=1;
	/**
	 * Built once when the class loads and shared by all handler instances.
	 */
	private static int[] renratorNetworkOidRep = RenratorTableRequestHandler.getTableOidRep(new int[]{6,1});
	private Hashtable objectHash;
	private Hashtable objectTypeHash;
	RenratorSnmpAgent agentName=null;
    /**
    * returns the fixed OID of the Renrator Mesh Network 
    */
	public static int[] getRenratorNetworkOidRep() 
	{
		return renratorNetworkOidRep;
	}
	/**
	 * returns the fixed OID of the Current Object
	 */
	public int[] getOidRep()
	{
	return getRenratorNetworkOidRep();	
	}
	/**
	 * returns the sub index list of the Renrator Mesh Network as Integer array.
	 */
	protected int[] getSubidList()
	{
		int subidlist[]=
		{
			NUMMESH
		};
		return subidlist;
	}
	/**
	 * Constructs the network Scalar for the given agent
	 */
	public RenratorFmcNetworkRequestHandler(RenratorSnmpAgent agent)
	{
    agentName=agent;
	}
	/**
	 * returns the Hashtable with all the available subids
	 */
	public Hashtable getObjectHash()
	{
	// Built lazily on the first call. There is no locking, so concurrent first calls may each
	// build a table.
	if(objectHash==null)
	{
	objectHash=new Hashtable();
	objectHash.put("NUMMESH",new Integer(NUMMESH));
	}
	return objectHash;
	}
	/**returns the hash table with subid,data type mapping
          */
	public Hashtable getObjectTypeHash()
	{
	if(objectTypeHash==null)
	{
	objectTypeHash=new Hashtable();
	// 2 is the ASN.1 INTEGER tag, which matches the SnmpInt returned by getVarbind.
	objectTypeHash.put("NUMMESH",new Integer(2));
	
	}
	    return objectTypeHash;
	}
	/**
	 * Any sub-id other than NUMMESH ends in noSuchInstance.
	 */
	public	SnmpVar getVarbind(int sub,boolean requestType,int req_id)throws AgentException,AgentSnmpException
	{
		RenratorFmcNetworkInstrument papp=(RenratorFmcNetworkInstrument)instrument;
		SnmpVar v=null;
		switch(sub)
		{
			case NUMMESH:
				v=new SnmpInt(papp.getNumMesh().intValue());
				break;
			default:
				AgentUtil.throwNoSuchInstance(req_id);
		}
		return v;
	}
	/**
	 * Every set fails. NUMMESH answers notWritable; any other sub-id reaches the noSuchInstance
	 * call at the end.
	 */
	public void setVarbind(int sub,SnmpVar var,int req_id )throws AgentException,AgentSnmpException
	{
		RenratorFmcNetworkInstrument papp=(RenratorFmcNetworkInstrument)instrument;
		switch(sub)
		{
			
			case NUMMESH:
				AgentUtil.throwNotWritable(req_id);
			 
			break;
		}
		AgentUtil.throwNoSuchInstance(req_id);
	}
}
