/*
 * Translates SNMP get and set requests on the gateway server node interface table into calls on
 * GatewayServerNodeIfEntry rows, one switch case per column sub-id. The constructor installs a
 * GatewayServerNodeIfTableModelListener, which supplies the rows, and records the agent.
 * getSubidList, getObjectHash and getObjectTypeHash describe the same nine columns in three forms:
 * a sub-id list, a name to sub-id map and a name to type-code map. getVarbind wraps a row value in
 * the matching SnmpVar subclass, and setVarbind checks the incoming SnmpVar subclass before
 * unpacking it into the row.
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

//-------------------------------------------------------------------
public class GatewayServerNodeIfTableRequestHandler extends RenratorTableRequestHandler
{
     
/** column sub-ids of the gateway server node interface table **/
    public static final int GATEWAYSERVERNODEIFPORTINDEX = 1;
public static final int GATEWAYSERVERNODEIFIP = 2;
public static final int GATEWAYSERVERNODEIFIPMASK = 3;
public static final int GATEWAYSERVERNODEIFDEFAULTGATEWAY = 4;
public static final int GATEWAYSERVERNODEIFLINKRATE = 5;
    public static final int GATEWAYSERVERNODEPRIMARYIP = 6;
    public static final int GATEWAYNODEINTERFACEENABLE = 7;
    public static final int GATEWAYSERVERNODENAME=8;
public static final int GATEWAYSERVERNODEIFSTATUS = 20;
     
    private static int[] gatewayServerNodeIfTableOidRep = getTableOidRep(new int[] {1, 2, 4, 1});
 
    public static int[] getGatewayServerNodeIfTableOidRep()
	{
		return gatewayServerNodeIfTableOidRep;
	}
     
    public int[] getOidRep()
    {
        return getGatewayServerNodeIfTableOidRep();
    }
    
    protected int[] getSubidList()
    {
        // Sub-ids run 1 to 8 and then jump to 20 for the status column, so ids 9 to 19 are not
        // columns of this table.
        return new int[] {
                             /** all columns in the gateway server node interface table *****/
                             GATEWAYSERVERNODEIFPORTINDEX, GATEWAYSERVERNODEIFIP, 
                              GATEWAYSERVERNODEIFIPMASK, GATEWAYSERVERNODEIFDEFAULTGATEWAY, 
                              GATEWAYSERVERNODEIFLINKRATE, GATEWAYSERVERNODEPRIMARYIP,GATEWAYNODEINTERFACEENABLE,GATEWAYSERVERNODENAME,
                                        GATEWAYSERVERNODEIFSTATUS
                                   

            };
    }
	/** Renrator Agent Name 
	 * ***/
	RenratorSnmpAgent agentName = null;
    
	/**
	 * The agent passed here is only stored in agentName; the row listener is set before it because
	 * it does not depend on the agent.
	 */
	public GatewayServerNodeIfTableRequestHandler(RenratorSnmpAgent agentName)
	{
		super();
		setRenratorTableListener(new GatewayServerNodeIfTableModelListener());
		this.agentName = agentName;
	}
	/**
	 * Both maps are built on first request and then reused, and they use the same column names as
	 * keys, so a name can be looked up for both its sub-id and its type code.
	 */
	private Hashtable objectHash;
	private Hashtable objectTypeHash;
    public Hashtable getObjectHash()
    {
        if (objectHash == null)
        {
            objectHash = new Hashtable();
            /** initialize the objectHash here */
            objectHash.put("GATEWAYSERVERNODEIFPORTINDEX",new Integer (GATEWAYSERVERNODEIFPORTINDEX));
            objectHash.put("GATEWAYSERVERNODEIFIP",new Integer(GATEWAYSERVERNODEIFIP));
            objectHash.put("GATEWAYSERVERNODEIFIPMASK",new Integer( GATEWAYSERVERNODEIFIPMASK));
            objectHash.put("GATEWAYSERVERNODEIFDEFAULTGATEWAY",new Integer( GATEWAYSERVERNODEIFDEFAULTGATEWAY));

            objectHash.put("GATEWAYSERVERNODEIFLINKRATE",new Integer (GATEWAYSERVERNODEIFLINKRATE));
            objectHash.put("GATEWAYSERVERNODEPRIMARYIP",new Integer (GATEWAYSERVERNODEPRIMARYIP));
            objectHash.put("GATEWAYNODEINTERFACEENABLE",new Integer (GATEWAYNODEINTERFACEENABLE));
            objectHash.put("GATEWAYSERVERNODENAME",new Integer(GATEWAYSERVERNODENAME));
                       objectHash.put("GATEWAYSERVERNODEIFSTATUS", new Integer(GATEWAYSERVERNODEIFSTATUS));
           
        }
        return objectHash;
    }


	public Hashtable getObjectTypeHash()
    {
        if (objectTypeHash == null)
        {
            objectTypeHash = new Hashtable();
            /** initialize the objectTypeHash here: 2 integer, 4 string, 64 IP address */
            objectTypeHash.put("GATEWAYSERVERNODEIFPORTINDEX",new Integer (2));
            // The three address columns and the primary IP column use code 64, which matches the
            // SnmpIpAddress values that getVarbind returns for them.
            objectTypeHash.put("GATEWAYSERVERNODEIFIP",new Integer (64));
            objectTypeHash.put("GATEWAYSERVERNODEIFIPMASK",new Integer (64));
            objectTypeHash.put("GATEWAYSERVERNODEIFDEFAULTGATEWAY",new Integer (64));
                 objectTypeHash.put("GATEWAYSERVERNODEIFLINKRATE",new Integer (2));
            objectTypeHash.put("GATEWAYSERVERNODEPRIMARYIP",new Integer (64));
            objectTypeHash.put("GATEWAYNODEINTERFACEENABLE",new Integer (2));
            // Only the node name column uses code 4, which matches the SnmpString returned for it.
            objectTypeHash.put("GATEWAYSERVERNODENAME",new Integer(4));
           objectTypeHash.put("GATEWAYSERVERNODEIFSTATUS", new Integer(2));
                     
            
           
        }
        return objectTypeHash;
    }
	@Override
	public SnmpVar getVarbind(RenratorTableEntry entry, int subid, boolean informNext, int errorIndex) throws AgentException, AgentSnmpException 
	{
		// The entry must be a GatewayServerNodeIfEntry; a row of any other type fails here with a
		// ClassCastException before any column is read.
		GatewayServerNodeIfEntry currentRow = (GatewayServerNodeIfEntry)entry; 
 		switch(subid) {
		case GATEWAYSERVERNODEIFPORTINDEX: 
			return new SnmpInt( currentRow.getGatewayServerIfPortIndex());
		case GATEWAYSERVERNODEIFIP: 
			// Address columns are built from the String values the row holds, so the row must hold
			// dotted address text for them.
			return new SnmpIpAddress(currentRow.getGatewayServerIfIp());
		case GATEWAYSERVERNODEIFIPMASK: 
			return new SnmpIpAddress(currentRow.getGatewayServerIfIpMask());	
		case GATEWAYSERVERNODEIFDEFAULTGATEWAY: 
			return new SnmpIpAddress(currentRow.getGatewayServerIfDefaultGateway());
		case GATEWAYSERVERNODEIFLINKRATE: 
			return new SnmpInt( currentRow.getGatewayServerIfLinkRate());
		case GATEWAYSERVERNODEPRIMARYIP: 
			return new SnmpIpAddress(currentRow.getGatewayServerIfPrimaryIp());
		case GATEWAYNODEINTERFACEENABLE:
			return new SnmpInt(currentRow.getGateWayInterfaceEnable());
		case GATEWAYSERVERNODENAME:
			// The name is the only column returned as an SnmpString; every other column is either
			// SnmpInt or SnmpIpAddress.
			return new SnmpString(currentRow.getGatewayServerName());
		case GATEWAYSERVERNODEIFSTATUS:
			return new SnmpInt( currentRow.getGatewayServerNodeIfStatus());
		
		}
		// Reached for any sub-id outside the nine columns, for example 9 or 21, and reports it as
		// a missing instance at errorIndex.
		AgentUtil.throwNoSuchInstance(errorIndex);
		return null;
	}

	@Override
	public void setVarbind(RenratorTableEntry entry, int subid, SnmpVar var,int errorIndex) throws AgentException, AgentSnmpException {
		// Each case below checks the SnmpVar subclass first so that a value of the wrong kind is
		// reported through AgentUtil.throwWrongType at errorIndex before the cast that follows.
		GatewayServerNodeIfEntry currentRow = (GatewayServerNodeIfEntry)entry; 
	 
		switch( subid) {
		case GATEWAYSERVERNODEIFPORTINDEX:
			if(!(var instanceof SnmpInt))
			{
				AgentUtil.throwWrongType(errorIndex);
			}
			// The value is read with intValue and stored directly on the row.
			currentRow.setGatewayServerIfPortIndex(((SnmpInt) var).intValue());
			break;
		
		case GATEWAYSERVERNODEIFIP:
			if(!(var instanceof SnmpIpAddress))
			{
				AgentUtil.throwWrongType(errorIndex);
			}
			// The value is read back as a String from getVarObject and handed to the row's String
			// setter, the same form getVarbind reads it from.
			currentRow.setGatewayServerIfIp((String) var.getVarObject());
			break;
		
		case GATEWAYSERVERNODEIFIPMASK:
			if(!(var instanceof SnmpIpAddress))
			{
				AgentUtil.throwWrongType(errorIndex);
			}
			currentRow.setGatewayServerIfIpMask((String) var.getVarObject());
			break;
	    
		case GATEWAYSERVERNODEIFDEFAULTGATEWAY:
			if(!(var instanceof SnmpIpAddress))
			{
				AgentUtil.throwWrongType(errorIndex);
			}
			currentRow.setGatewayServerIfDefaultGateway((String) var.getVarObject());
			break;
		case GATEWAYSERVERNODEIFLINKRATE:
			if(!(var instanceof SnmpInt))
			{
				AgentUtil.throwWrongType(errorIndex);
			}
			currentRow.setGatewayServerIfLinkRate(((SnmpInt) var).intValue());
			break;
		case GATEWAYSERVERNODEPRIMARYIP:
			if(!(var instanceof SnmpIpAddress))
			{
				AgentUtil.throwWrongType(errorIndex);
			}
			currentRow.setGatewayServerIfPrimaryIp((String) var.getVarObject());
			break;
		case GATEWAYNODEINTERFACEENABLE:
			if(!(var instanceof SnmpInt))
			{
				AgentUtil.throwWrongType(errorIndex);
			}
			break;
		case GATEWAYSERVERNODENAME:
			if(!(var instanceof SnmpString))
			{
				AgentUtil.throwWrongType(errorIndex);
			}
			currentRow.setGatewayServerName((String) var.getVarObject());
			break;
			
			
	    case GATEWAYSERVERNODEIFSTATUS:
	    	if(!(var instanceof SnmpInt))
			{
				AgentUtil.throwWrongType(errorIndex);
			}
						
				// The status column is stored like any other integer column; no row creation or
				// deletion logic is tied to its value in this handler.
				currentRow.setGatewayServerNodeIfStatus(((SnmpInt) var).intValue());
				break;
				
		default:
			// Sub-ids that are not columns of this table are reported as a missing instance rather
			// than as a wrong type.
			AgentUtil.throwNoSuchInstance(errorIndex);
	    }
	}
}
