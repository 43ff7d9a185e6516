/*
 * Maps SNMP get and set requests on the FMC ACL table to FmcAclMobileNodesConfigEntry rows. It
 * fixes the table OID and four column subids, and gives their names and ASN.1 type codes. The
 * constructor installs FmcAclConfigTableModelListener so the base handler can walk the rows. Only
 * the status column can be written; every other known column is rejected as not writable.
 */
package com.renrator.nms.snmp.fmc.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

public class FmcAclConfigTableRequestHandler extends RenratorTableRequestHandler
{
	public static final int FMCACLSERIALNUMBER = 1;
	public static final int FMCACLCA = 2;
	public static final int FMCACLNODESERIALNUMBER = 3;
	/**
	 * This is the column the listener reports through getStatusColumn; subids 4 to 9 are not
	 * defined.
	 */
	public static final int FMCACLSTATUS = 10;
	RenratorSnmpAgent agentName = null;
	
	
	private Hashtable objectHash;
	private Hashtable objectTypeHash;

	
    private static int[] fmcAclConfigTableOidRep = RenratorTableRequestHandler.getTableOidRep(new int[]{6,1,2,1});

    public static int[] getFmcAclConfigTableOidRep()
    {
    	return fmcAclConfigTableOidRep;

    }
    public int[] getOidRep()
    {
    	return getFmcAclConfigTableOidRep();
    }

    protected int[] getSubidList()
    {
    	int subidlist[] =
    	{
    		FMCACLSERIALNUMBER,
    		FMCACLCA,
    		FMCACLNODESERIALNUMBER,
    		FMCACLSTATUS
    	};
    	return subidlist;
    }

	public FmcAclConfigTableRequestHandler(RenratorSnmpAgent agent)
    {
		setRenratorTableListener(new FmcAclConfigTableModelListener());
		agentName = agent;
    }

    public Hashtable getObjectHash()
    {
    	if ( objectHash == null )
    	{
    		objectHash = new Hashtable();
    		objectHash.put( "FMCACLSERIALNUMBER", new Integer(FMCACLSERIALNUMBER) );
    		objectHash.put( "FMCACLCA", new Integer(FMCACLCA) );
    		objectHash.put( "FMCACLNODESERIALNUMBER", new Integer(FMCACLNODESERIALNUMBER) );
    		objectHash.put( "FMCACLSTATUS", new Integer(FMCACLSTATUS) );
    	}
    	return objectHash;
    }

    public Hashtable getObjectTypeHash()
    {
    	if ( objectTypeHash == null )
    	{
    		objectTypeHash = new Hashtable();
    		// The type codes are ASN.1 tags, 4 for OCTET STRING and 2 for INTEGER, the same codes
    		// getIndexVar uses to decode the index.
    		objectTypeHash.put("FMCACLSERIALNUMBER",new Integer(4));
    		objectTypeHash.put("FMCACLCA",new Integer(2));    
    		objectTypeHash.put("FMCACLNODESERIALNUMBER",new Integer(4));
    		objectTypeHash.put("FMCACLSTATUS",new Integer(2));
    	}
    	return objectTypeHash;
    }

    public SnmpVar getVarbind(RenratorTableEntry entry,int sub,boolean requestType,int req_id)throws AgentException,AgentSnmpException
	{
        FmcAclMobileNodesConfigEntry vapenty=(FmcAclMobileNodesConfigEntry)entry;
        SnmpVar v=null;
        
        switch(sub)
        {
        case FMCACLSERIALNUMBER:
        	// With requestType set, the two index columns are refused with noAccess.
        	if(requestType)
        	AgentUtil.throwNoAccess(req_id);
        case FMCACLCA:
        	if(requestType)
        	AgentUtil.throwNoAccess(req_id);
        case FMCACLNODESERIALNUMBER:
        	v = new SnmpString( vapenty.getFmcSerialNumber());
            break;
        case FMCACLSTATUS:
            // The value comes from the entry's getrowStatus, which derives it from the node's ACL
            // list and the cache.
            v = new SnmpInt( vapenty.getrowStatus().intValue());
            break;
        default:
            AgentUtil.throwNoSuchInstance(req_id);
        }
        return v;
	}

    public void setVarbind(RenratorTableEntry entry,int sub,SnmpVar var,int req_id)throws AgentException,AgentSnmpException
	{
    	FmcAclMobileNodesConfigEntry vapenty=(FmcAclMobileNodesConfigEntry)entry;
        switch(sub)
        {
        case FMCACLSERIALNUMBER:
            AgentUtil.throwNotWritable(req_id);
            break;
        case FMCACLCA:
            AgentUtil.throwNotWritable(req_id);
            break;
        case FMCACLNODESERIALNUMBER:
            AgentUtil.throwNotWritable(req_id);
            break;
        case FMCACLSTATUS:
            // The type is checked before the cast below, so a value that is not an integer is met
            // with wrongType.
            if ( !(var instanceof SnmpInt) )
                AgentUtil.throwWrongType( req_id );
            // The value goes through the entry's status setter, which changes the node's ACL
            // configuration and reapplies it. For example, 6 removes a serial already present.
            vapenty.setFmcAclGroupCreationStatus(new Integer(((SnmpInt)var).intValue()));
            break;
        default:
            AgentUtil.throwNoSuchInstance( req_id );
        }
    }
}
