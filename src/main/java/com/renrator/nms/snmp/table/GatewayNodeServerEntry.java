/*
 * Exposes one node's gateway server settings as an SNMP table row by reading and writing a
 * NewGatewayServerConfig. getGatewayNodeServerConfig looks for that config first in the config
 * manager's cache, keyed by this class name and the row's instance OID, and otherwise on the node
 * itself. Column setters validate their input and change that config object in place. Nothing
 * reaches the node until setGatewayServerStatus gets 1 or 6, which calls applyNodeConfig and drops
 * the cached copy. Status 3 creates a config and parks it in the cache, so later column writes
 * have something to edit before activation.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.snmp.util.ValidationUtils;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.util.RenratorIpAddress;

public class GatewayNodeServerEntry extends NodeEntry {

	public static final int TRUTHVALUE_YES = 1;
    public static final int TRUTHVALUE_NO = 2;
    
    private boolean cached = false;
    /**
     * One-shot guards for this entry object. Once either flag is set, later status writes of 1 or
     * 6 on the same instance skip the apply step.
     */
    private boolean activated = false;
    private boolean deactivated = false;
    private int srvLogicalIfIndex = 0;
    
    public void setIndex(int[] ai)
    {
        super.setIndex(ai);
    }
    
    public String getGatewayServerName() throws AgentException
    {
    	NewGatewayServerConfig config = getGatewayNodeServerConfig();
    	if(config == null)
    		throw new AgentException("", (byte) 5);
    	return config.getGroupName();
    }

    public synchronized void setGatewayServerName(String s) throws AgentException
    {
        // The name is checked against the mesh from meshIndex() before anything is stored, so a
        // rejected name leaves the config unchanged.
        if(!ValidationUtils.validateGatewayServerName(meshIndex(), s))
            throw new AgentException("", (byte) 10);
        getGatewayNodeServerConfig().setGroupName(s);
    }

    public Integer getGatewayServerNumIfs() throws AgentException
    {
        return new Integer(getGatewayNodeServerConfig().getNumIntf());
    }

    public synchronized void setGatewayServerNumIfs(Integer integer)
    {
        //cannot set. Read only
    }

    /**
     * Any key flag other than 1 gives 1. With the flag at 1, the hex key length decides: 32
     * characters (32 × 4 = 128 bits) give 2 and 64 characters (256 bits) give 3. Any other length
     * with the flag on is an error.
     */
    public Integer getGatewayServerAesFlag() throws AgentException
    {
    	if(getGatewayNodeServerConfig().getKeyFlag() != 1)
    		return new Integer(1);
    	else
    	{
    		if(getGatewayNodeServerConfig().getKeyStrMrm().length() == 32)
    			return new Integer(2);
    		else if(getGatewayNodeServerConfig().getKeyStrMrm().length() == 64)
    			return new Integer(3);
    		else
    		{
    			// Aes Key is not proper for any one of the following:
    			// 128bit, 256bit or None
    			throw new AgentException("", (byte) 5);
    		}
    	}
    }

    public synchronized void setGatewayServerAesFlag(Integer integer) throws AgentException
    {
        if(integer == null)
            throw new AgentException("", (byte) 10);
        // Only 1, the same code the getter reports when the key flag isn't 1, can be written; it
        // clears the flag but leaves the stored key string. 2 and 3 are refused because the getter
        // derives them from the key length, which setGatewayServerAesKey controls.
        switch(integer.intValue())
        {
        case TRUTHVALUE_YES:
        	//Just disable the encryption
        	getGatewayNodeServerConfig().setKeyFlag((byte)0);
            break;

        case 2:
        case 3:
        	// Set automatically from the key length
            throw new AgentException("", (byte) 12); // can't set

        default:
            throw new AgentException("", (byte) 10);
        }
    }

    /**
     * The stored key is never read here; a fixed mask text comes back whatever the config holds.
     */
    public String getGatewayServerAesKey() throws AgentException
    {
    	return new String("*********** Aes Key is never displayed in clear text ***********");
    }

    public synchronized void setGatewayServerAesKey(String str) throws AgentException
    {	
    	// The format check runs before the length switch, so a string that fails it never reaches
    	// the length cases.
    	if(!ValidationUtils.validateHexFormat(str))
            throw new AgentException("", (byte) 10);
    	
    	switch(str.length())
    	{
    	// An empty key turns encryption off, but only when the flag is 1. With the flag already 0,
    	// nothing is written.
    	case 0:
    		if(getGatewayNodeServerConfig().getKeyFlag() == 1)
    		{
    			getGatewayNodeServerConfig().setKeyFlag((byte)0);
    			getGatewayNodeServerConfig().setKeyStrMrm(str);
    		}
    		break;
    	// A 32- or 64-character key is always stored and moves the flag from 0 to 1. For example,
    	// a 64-character key sent while the flag is 0 leaves the flag at 1 and reads back through
    	// the getter as 3.
    	case 32:
    	case 64:
    		if(getGatewayNodeServerConfig().getKeyFlag() == 0)
    		{
    			getGatewayNodeServerConfig().setKeyFlag((byte)1);
    		}
    		getGatewayNodeServerConfig().setKeyStrMrm(str);
    		break;
    	// Any other length, such as 48, is refused without touching the config.
    	default:
    		throw new AgentException("", (byte) 8);
    	}
    }

    public String getGatewayServerSrvPriIfIp() throws AgentException
    {
        // The config holds addresses as int values; RenratorIpAddress converts between those and
        // the dotted string form used by the SNMP columns.
        return RenratorIpAddress.getIpAddressString(getGatewayNodeServerConfig().getGwSrvPriIp());
    }

    public synchronized void setGatewayServerSrvPriIfIp(String s) throws AgentException
    {
        // Validation comes before conversion, so only a string accepted by validateIpAddress is
        // turned into an int and stored. The mask and default gateway setters below follow the
        // same steps.
        if(!ValidationUtils.validateIpAddress(s))
            throw new AgentException("", (byte) 10);
        int ip = RenratorIpAddress.getIpAddress(s);
        getGatewayNodeServerConfig().setGwSrvPriIp(ip);
    }

    public String getGatewayServerSrvIfIpMask() throws AgentException
    {
        return RenratorIpAddress.getIpAddressString(getGatewayNodeServerConfig().getGwSrvIpMask());
    }

    public synchronized void setGatewayServerSrvIfIpMask(String s) throws AgentException
    {
        if(!ValidationUtils.validateIpAddress(s))
            throw new AgentException("", (byte) 10);
        int mask = RenratorIpAddress.getIpAddress(s);
        getGatewayNodeServerConfig().setGwSrvIpMask(mask);
    }

    public String getGatewayServerSrvIfDefaultGateway() throws AgentException
    {
        return RenratorIpAddress.getIpAddressString(getGatewayNodeServerConfig().getGwSrvDefaultGwIp());
    }

    public synchronized void setGatewayServerSrvIfDefaultGateway(String s) throws AgentException
    {
        if(!ValidationUtils.validateIpAddress(s))
            throw new AgentException("", (byte) 10);
        int ip = RenratorIpAddress.getIpAddress(s);
        getGatewayNodeServerConfig().setGwSrvDefaultGwIp(ip);
    }

    public Integer getGatewayServerSrvPortIndex() throws AgentException
    {
        return new Integer(getGatewayNodeServerConfig().getGwSrvPortNum());
    }

    public synchronized void setGatewayServerSrvPortIndex(Integer integer) throws AgentException
    {
        // Only 1 to 4 are accepted. Within that range byteValue keeps the number unchanged, so 4
        // is stored as byte 4, while 0 or 5 is refused.
        if(integer == null || integer.intValue() <= 0 || 4 < integer.intValue())
            throw new AgentException("", (byte) 10);
        getGatewayNodeServerConfig().setGwSrvPortNum(integer.byteValue());
    }
    
    /**
     * The node's own status wins whenever it isn't 1. Only for a node at 1 is the config
     * consulted: no config gives 6, bit 0x400 set in the change status (e.g. 0x0401) gives 3, and
     * otherwise the result is 1.
     */
    public Integer getGatewayServerStatus() throws AgentException
    {
    	Integer nodeStatus = getNodeStatus();
    	if(nodeStatus.intValue() != 1)
    		return nodeStatus;
    	
    	NewGatewayServerConfig config = getGatewayNodeServerConfig();
    	if(config == null)
    		return new Integer(6);
    	if((config.getChgStatus() & 0x400) != 0)
    		return new Integer(3);
    	return new Integer(1);
    }
    
    public synchronized void setGatewayServerStatus(Integer status) throws AgentException 
    {
        if(status == null)
            throw new AgentException("", (byte) 10);
        
        NewGatewayServerConfig config = getGatewayNodeServerConfig();
        
        // Cases are matched by value, so placing the default label first only catches values
        // outside 1 to 6.
        switch(status.intValue())
        {
        default:
            throw new AgentException("", (byte) 10);

        // 2, 4 and 5 change nothing. They are allowed only while isModifiable sees the row at 3 or
        // 6; otherwise they are refused.
        case 2:
        case 4:
        case 5:
            if(isModifiable())
                break;
            else
                throw new AgentException("", (byte) 12); // can't set

        case 1:
        case 3:
        	// Without an existing config, a fresh one is made with add flag 1. For status 3 it
        	// goes into the cache, where getGatewayNodeServerConfig finds it for later column
        	// writes. For status 1 it is used directly below and never cached. With a config
        	// already present, status 3 changes nothing.
        	if(config == null)
        	{
        		config = new NewGatewayServerConfig();
        	
        		// Add the configs as "ACTIVE" and "Gateway Server"
        		config.setAddFlag((byte)1);
        		
        		if(status.intValue() == 3)
        		{
        			// Just add it and save it for future
        			getConfigManager().addCachedObject(this.getClass().getName(), getInstanceOID(), config);
        		}
        	}
        	
        	if(status.intValue() == 1)
        	{
        		
        		// activated is set before the node lookup, so even when the config manager returns
        		// no node, this entry won't try again on a later status 1.
        		if(!activated)
        		{
	        		// set this only if it was set to active
	        		activated = true;
	        		NmsNode node = getConfigManager().getNode(meshIndex(), nodeIndex());
	        		if(node != null)
	        		{
	        			// A config with the key flag at 0 gets an empty key string before it is
	        			// attached to the node and applied. Removing the cached copy afterwards
	        			// makes getGatewayNodeServerConfig read the node's config from then on.
	        			if(config.getKeyFlag() == 0)
	        				config.setKeyStrMrm("");
	        			config.setGwSrvFlag((byte)1);
	        			config.setGwRedundancyFlag((byte)0);
	        			config.setGroupId((byte)0); // There is no Gateway Group
	        			node.getNodeSysConfig().setNewGatewayServerConfig(config);
	        			getConfigManager().applyNodeConfig(meshIndex(), getNode());
	        			getConfigManager().removeCachedObject(GatewayNodeServerEntry.class.getName(), getInstanceOID());
	        		}
        		}
        	}
        	break;

        case 6:
        	// A second 6 on the same entry does nothing because of deactivated. The first one
        	// needs a config and refuses with code 12 when none is found. The zeroed interface
        	// count and cleared add flag are written before applyNodeConfig runs.
        	if(!deactivated)
        	{
	        	if(config == null)
	        		throw new AgentException("", (byte) 12);
	        	if(config.isActiveGwServer())
	        		config.setAddFlag((byte)0);
	        	config.setNumIntf((byte)0);
	        	deactivated = true;
	        	
	    		getConfigManager().applyNodeConfig(meshIndex(), getNode());
	    		getConfigManager().removeCachedObject(GatewayNodeServerEntry.class.getName(), getInstanceOID());
        	}
            break;
        }
    }
    
    /**
     * The base class's 6 or 7 is passed straight through. Otherwise the status comes from
     * getGatewayServerStatus, and if that throws, the row reads as 2.
     */
    public Integer getrowStatus(){
        Integer intVal = super.getrowStatus();
        if((intVal.intValue() == 6) || (intVal.intValue() == 7))
            return intVal;
        Integer rowVal = new Integer(2); // default
        try
        {
            rowVal = getGatewayServerStatus();
        }
        catch(AgentException agexec)
        {
        }
        return rowVal;
    }
    
    /**
     * AgentExceptions from setGatewayServerStatus are caught here and go no further, so a refused
     * status written through this path doesn't reach the caller.
     */
    public void setrowStatus(Integer intVal)
    {
        try
        {
            setGatewayServerStatus(intVal);
        }
        catch(AgentException agexec)
        {
        }
    }

    /**
     * True only while the row status reads 3 or 6; this is what gates status writes of 2, 4 and 5.
     */
    public boolean isModifiable(){
    	int gatewayServerStatus = getrowStatus();
    	return (gatewayServerStatus == 3)
    			|| (gatewayServerStatus == 6);
    }
    
    /**
     * Nothing is saved here. In this class, changes reach the node only through the
     * applyNodeConfig calls in setGatewayServerStatus.
     */
    public void saveConfig() throws AgentException
    {
        // do nothing
    }
    
    /**
     * The cached object stored under this class name and OID wins. The node's config is used only
     * if it is a valid gateway server; otherwise this returns null, which only the status methods
     * and getGatewayServerName check.
     */
    public NewGatewayServerConfig getGatewayNodeServerConfig() throws AgentException
    {
    	NewGatewayServerConfig gatewayConfig = (NewGatewayServerConfig) 
    		getConfigManager().getCachedObject(GatewayNodeServerEntry.class.getName(), getInstanceOID());
    	if(gatewayConfig != null)
    		return gatewayConfig;
    	
    	// getNode() is dereferenced directly. A node config that is absent or fails
    	// isValidGatewayServer falls through to null.
    	gatewayConfig = getNode().getNodeSysConfig().getNewGatewayServerConfig();
    	if(gatewayConfig != null && gatewayConfig.isValidGatewayServer())
    		return gatewayConfig;
        return null; // Gateway Server Not Configured
    }

}
