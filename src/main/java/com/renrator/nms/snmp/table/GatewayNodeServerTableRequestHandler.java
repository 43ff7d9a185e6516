/*
 * Serves SNMP get and set requests for the gateway server table by mapping each column
 * sub-identifier to a getter or setter on a GatewayNodeServerEntry. The table OID is computed once
 * at class load. Rows and their indexes come from the GatewayNodeServerTableModelListener
 * installed in the constructor. Data columns run from 1 to 8 and the status column is 20. Two
 * lazily built tables map column names to their sub-identifiers and to SNMP type codes.
 */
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

public class GatewayNodeServerTableRequestHandler  extends RenratorTableRequestHandler 
{
	/**
	 * Built once for the class and shared by every handler instance through getOidRep.
	 */
	private static int[] gatewayNodeServerTableOidRep = getTableOidRep(new int[]{1, 2, 5, 1});

    public static final int GATEWAYNODESERVERNAME = 1;
    public static final int GATEWAYNODESERVERNUMIFS = 2;
    public static final int GATEWAYNODESERVERAESFLAG = 3;
    public static final int GATEWAYNODESERVERAESKEY = 4;
    public static final int GATEWAYNODESERVERSRVPRIIP = 5;
    public static final int GATEWAYNODESERVERSRVIPMASK = 6;
    public static final int GATEWAYNODESERVERDEFAULTGATEWAY = 7;
    public static final int GATEWAYNODESERVERSRVPORTINDEX = 8;
    
    /**
     * The listener's getStatusColumn also returns this value. Writes to it reach
     * setGatewayServerStatus, the only place entry changes are applied to the node.
     */
    public static final int GATEWAYNODESERVERSTATUS = 20;

    RenratorSnmpAgent agentName = null;
    public static int[] getGatewayNodeServerTableOidRep()
    {
        return gatewayNodeServerTableOidRep;
    }

    public int[] getOidRep()
    {
        return getGatewayNodeServerTableOidRep();
    }
    
    /**
     * Every column the handler answers, in ascending order. Each value here needs a case in both
     * getVarbind and setVarbind, or requests for it fall into the no-such-instance branch.
     */
    protected int[] getSubidList() 
    {
        return new int[]{
				GATEWAYNODESERVERNAME,
				GATEWAYNODESERVERNUMIFS,
				GATEWAYNODESERVERAESFLAG,
				GATEWAYNODESERVERAESKEY,
				GATEWAYNODESERVERSRVPRIIP,
				GATEWAYNODESERVERSRVIPMASK,
				GATEWAYNODESERVERDEFAULTGATEWAY,
				GATEWAYNODESERVERSRVPORTINDEX,
				GATEWAYNODESERVERSTATUS				
				};
    }

    /**
     * The listener's createEntry produces GatewayNodeServerEntry objects, which is what the casts
     * in getVarbind and setVarbind require.
     */
    public GatewayNodeServerTableRequestHandler(RenratorSnmpAgent agent){
        setRenratorTableListener(new GatewayNodeServerTableModelListener());
        
        this.agentName = agent;
    }
    
	private Hashtable objectHash;
	private Hashtable objectTypeHash;
	
	/**
	 * Built on first call and reused afterwards. Keys are the column constant names and values are
	 * their sub-identifiers.
	 */
	public Hashtable getObjectHash() {
		if (objectHash == null) {
			objectHash = new Hashtable();
			objectHash.put("GATEWAYNODESERVERNAME", new Integer(
					GATEWAYNODESERVERNAME));
			objectHash.put("GATEWAYNODESERVERNUMIFS", new Integer(
					GATEWAYNODESERVERNUMIFS));
			objectHash.put("GATEWAYNODESERVERAESFLAG", new Integer(
					GATEWAYNODESERVERAESFLAG));
			objectHash.put("GATEWAYNODESERVERAESKEY", new Integer(
					GATEWAYNODESERVERAESKEY));
			objectHash.put("GATEWAYNODESERVERSRVPRIIP", new Integer(
					GATEWAYNODESERVERSRVPRIIP));
			objectHash.put("GATEWAYNODESERVERSRVIPMASK", new Integer(
					GATEWAYNODESERVERSRVIPMASK));
			objectHash.put("GATEWAYNODESERVERDEFAULTGATEWAY", new Integer(
					GATEWAYNODESERVERDEFAULTGATEWAY));
			objectHash.put("GATEWAYNODESERVERSRVPORTINDEX", new Integer(
					GATEWAYNODESERVERSRVPORTINDEX));
			objectHash.put("GATEWAYNODESERVERSTATUS", new Integer(
					GATEWAYNODESERVERSTATUS));
		}
		return objectHash;
	}

	/**
	 * The type codes match the SnmpVar each column produces in getVarbind: 4 for the SnmpString
	 * columns, 2 for the SnmpInt columns and 64 for the SnmpIpAddress columns. A new column needs
	 * an entry here and in getObjectHash under the same name.
	 */
	public Hashtable getObjectTypeHash(){
		if(objectTypeHash == null){
			objectTypeHash = new Hashtable();
	         objectTypeHash.put("GATEWAYNODESERVERNAME", new Integer(4));
	         objectTypeHash.put("GATEWAYNODESERVERNUMIFS", new Integer(2));
	         objectTypeHash.put("GATEWAYNODESERVERAESFLAG", new Integer(2));
	         objectTypeHash.put("GATEWAYNODESERVERAESKEY", new Integer(4));
	         objectTypeHash.put("GATEWAYNODESERVERSRVPRIIP", new Integer(64));
	         objectTypeHash.put("GATEWAYNODESERVERSRVIPMASK", new Integer(64));
	         objectTypeHash.put("GATEWAYNODESERVERDEFAULTGATEWAY", new Integer(64));
	         objectTypeHash.put("GATEWAYNODESERVERSRVPORTINDEX", new Integer(2));
	         objectTypeHash.put("GATEWAYNODESERVERSTATUS", new Integer(2));
		}
		return objectTypeHash;
	}
	
    /**
     * AgentExceptions thrown by the entry getters propagate unchanged to the caller.
     */
    public SnmpVar getVarbind(RenratorTableEntry ftentry, int subId, boolean createkey, int reqIndex) throws AgentException, AgentSnmpException {
        SnmpVar responseVar = null;
        GatewayNodeServerEntry eve = (GatewayNodeServerEntry) ftentry;
        switch(subId)
        {
            case GATEWAYNODESERVERNAME:
            	responseVar = new SnmpString(eve.getGatewayServerName()); 
                break;

            case GATEWAYNODESERVERNUMIFS:
            	responseVar = new SnmpInt(eve.getGatewayServerNumIfs()); 
                break;

            case GATEWAYNODESERVERAESFLAG:
            	responseVar = new SnmpInt(eve.getGatewayServerAesFlag()); 
                break;

            // Always the fixed mask string; the stored key is never sent.
            case GATEWAYNODESERVERAESKEY:
            	responseVar = new SnmpString(eve.getGatewayServerAesKey()); 
                break;

            case GATEWAYNODESERVERSRVPRIIP:
            	responseVar = new SnmpIpAddress(eve.getGatewayServerSrvPriIfIp());  
                break;

            case GATEWAYNODESERVERSRVIPMASK:
            	responseVar = new SnmpIpAddress(eve.getGatewayServerSrvIfIpMask());                
            	break;

            case GATEWAYNODESERVERDEFAULTGATEWAY:
            	responseVar = new SnmpIpAddress(eve.getGatewayServerSrvIfDefaultGateway());                
            	break;
                
            case GATEWAYNODESERVERSRVPORTINDEX:
            	responseVar = new SnmpInt(eve.getGatewayServerSrvPortIndex()); 
                break;
                
            // Reads the derived status rather than getrowStatus, so the 6 and 7 pass-through and
            // the fallback to 2 in getrowStatus don't apply to this column.
            case GATEWAYNODESERVERSTATUS:
            	responseVar = new SnmpInt(eve.getGatewayServerStatus()); 
            	break;

            default:
                AgentUtil.throwNoSuchInstance(reqIndex);
        }
        return responseVar;
    }

    /**
     * Each writable column checks the SnmpVar class before casting and hands the value to the
     * entry setter. That setter validates the value and edits the config in place; only the status
     * column's setter applies changes to the node.
     */
    public void setVarbind(RenratorTableEntry ftentry, int subId, SnmpVar var, int reqIndex) throws AgentException, AgentSnmpException {
    	GatewayNodeServerEntry eve = (GatewayNodeServerEntry) ftentry;

        switch (subId)
        {
            case GATEWAYNODESERVERNAME:
                if(!(var instanceof SnmpString))
                    AgentUtil.throwWrongType(reqIndex);
                eve.setGatewayServerName((String)var.getVarObject());
                break;

            // The interface count is read-only, matching the entry's setter, which does nothing.
            case GATEWAYNODESERVERNUMIFS:
                AgentUtil.throwNotWritable(reqIndex);
                break;

            case GATEWAYNODESERVERAESFLAG:
                if(!(var instanceof SnmpInt))
                    AgentUtil.throwWrongType(reqIndex);
                // intValue() is boxed into the Integer the entry setter takes, and only 1 is
                // accepted there.
                eve.setGatewayServerAesFlag(((SnmpInt)var).intValue());
                break;

            case GATEWAYNODESERVERAESKEY:
                if(!(var instanceof SnmpString))
                    AgentUtil.throwWrongType(reqIndex);
                eve.setGatewayServerAesKey((String)var.getVarObject());
                break;

            // The value's object form is passed on as a String and validated by the entry setter
            // before conversion to int.
            case GATEWAYNODESERVERSRVPRIIP:                
                if(!(var instanceof SnmpIpAddress))
                    AgentUtil.throwWrongType(reqIndex);
                eve.setGatewayServerSrvPriIfIp((String)var.getVarObject());
                break;
                
            case GATEWAYNODESERVERSRVIPMASK:
                if(!(var instanceof SnmpIpAddress))
                    AgentUtil.throwWrongType(reqIndex);
                eve.setGatewayServerSrvIfIpMask((String)var.getVarObject());
                break;

            case GATEWAYNODESERVERDEFAULTGATEWAY:
                if(!(var instanceof SnmpIpAddress))
                    AgentUtil.throwWrongType(reqIndex);
                eve.setGatewayServerSrvIfDefaultGateway((String)var.getVarObject());
                break;

            // The entry accepts only 1 to 4; any other value comes back as an AgentException.
            case GATEWAYNODESERVERSRVPORTINDEX:
                if(!(var instanceof SnmpInt))
                    AgentUtil.throwWrongType(reqIndex);
                eve.setGatewayServerSrvPortIndex(((SnmpInt)var).intValue());
                break;

            // Calls setGatewayServerStatus directly rather than setrowStatus, so its refusals
            // reach the agent instead of being swallowed.
            case GATEWAYNODESERVERSTATUS:
                if(!(var instanceof SnmpInt))
                    AgentUtil.throwWrongType(reqIndex);
                eve.setGatewayServerStatus(((SnmpInt)var).intValue());
                break;

            default:
                AgentUtil.throwNoSuchInstance(reqIndex);
        }
    }
}
