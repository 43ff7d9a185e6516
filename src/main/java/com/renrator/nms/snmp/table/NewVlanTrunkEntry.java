/*
 * Exposes one port of a node's VLAN trunk configuration as a table row, reading and changing the
 * VlanTrunk element that the row's port index selects in the node's system configuration. setIndex
 * has to run first, since it records the port from the third index component that the other
 * accessors use. The trunk getters report defaults when the port is not trunked, and the VLAN
 * setters require a trunked port. setNewVlanTrunkStatus turns trunking on or off and then applies
 * the node configuration through the config manager.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.tlv.VlanTrunk;

public class NewVlanTrunkEntry extends NodeEntry
{
    
    /**
     * One-based port number taken from the row index; it stays 0 until setIndex runs.
     */
    private byte port = 0;
    
    public static final int NO_MGMT_VLAN = 1;
    
    public void setIndex(int[] i)
	{
		super.setIndex(i);
		// The third index component is the port: index {m, n, 3} gives port 3, which selects trunk
		// array element 2. The byte cast keeps only the low 8 bits.
		port = (byte) i[2];  
	}

    // zero-based position of this row's port in the trunk array
    public byte port()
	{
		return (byte)(port - 1);
	}
    
    public Integer getVlanTrunkPortIndex()
    {
       
        return new Integer(port);
    }
    
    public synchronized void setVlanTrunkPortIndex ( Integer ip)
    {
        
    }
    
    public Integer getVlanTrunkPortNo() throws AgentException
    {
    	Integer vlantrunkportNo;
    	VlanTrunk vlan[];
    	vlan = getVlanTrunkArr();
        // A trunked port reports its interface index plus one, so ifIndex 0 is reported as 1; an
        // untrunked port reports 0, which the VLAN setters take to mean not trunked.
        if ( vlan [port()] .getTrunk() == 1)
        	vlantrunkportNo =  new Integer(new Byte(vlan [port()] .getIfIndex()).intValue()+1);
        else
        	vlantrunkportNo =  new Integer(new Byte((byte)0).intValue());	
        
        return vlantrunkportNo;
    }
    
    public synchronized void setVlanTrunkPortNo( Integer ip) throws AgentException
    {
        // Checks run in order: a null value, a port that is already trunked, then a requested
        // number outside 1 to the trunk array length; with four trunks, 0 and 5 are refused.
        if ( ip == null)
            throw new AgentException ("", (byte)10);
       	
        
        if (getVlanTrunkArr() [port()].getTrunk() == 1)
            throw new AgentException ("", (byte)10);
        
        VlanTrunk trunks[] = getVlanTrunkArr();
        int portNo = ip.intValue();
        if (trunks == null || portNo < 1 || portNo > trunks.length)
            throw new AgentException ("", (byte)10);
        
        // Only the row's own element is marked trunked; the requested number is used for the range
        // check alone.
        trunks [port()].setTrunk((byte)1);
    }
    
    public Integer getVlanTrunkMgmtVlanId() throws AgentException
    {
    
    	VlanTrunk vlan[];
        vlan = getVlanTrunkArr();
        // An untrunked port reports NO_MGMT_VLAN (1) instead of the stored management id.
        if ( vlan [port()] .getTrunk() == 1)
        	return new Integer(new Short(vlan [port()] .getMgmtId()).intValue());
        else
        	return  new Integer(NO_MGMT_VLAN);
    }
    
    public synchronized void setVlanTrunkMgmtVlanId ( Integer i) throws AgentException
    {
        if ( i == null)
            throw new AgentException ("", (byte)10);
        
        // getVlanTrunkPortNo returns 0 for an untrunked port, so the management VLAN can only be
        // set on a trunked port.
        if (getVlanTrunkPortNo() == 0)
            throw new AgentException ("", (byte)10); 
        
        
        VlanTrunk trunk = getVlanTrunkArr() [ port()];
        // The management flag is set along with the id; shortValue keeps the low 16 bits, so 70000
        // would be stored as 4464.
        trunk.setMgmtFlag((byte)1);
        trunk.setMgmtId( i.shortValue());
    }
    
    public Integer getVlanTrunkNativeVlanId() throws AgentException
    {
        VlanTrunk trunk = getVlanTrunkArr() [ port()];
        if (trunk.getTrunk() == 1)
        	return new Integer(new Short( trunk.getNativeVlanId()).intValue());
        else
        	return  new Integer(NO_MGMT_VLAN);
        
    }
    
    public synchronized void setVlanTrunkNativeVlanId( Integer i) throws AgentException
    {
        
        if ( i == null)
            throw new AgentException ("", (byte)10);
        
        if (getVlanTrunkPortNo() == 0)
            throw new AgentException ("", (byte)10);
        
      
        getVlanTrunkArr() [port()].setNativeVlanId(i.shortValue());
        
    }
     
    public Integer getNewVlanTrunkStatus() throws AgentException
    {
        VlanTrunk trunk = getVlanTrunkArr() [ port()];
        // Reports 1 only when the port is trunked and bit value 2 of the change status is clear;
        // chgStatus 3 has that bit set and gives 3, as does any untrunked port.
        if ((trunk.getTrunk()) == 1 && ((trunk.getChgStatus() & 2) != 0))
            return new Integer(3);
        	
        else if ((trunk.getTrunk()) == 1 && ((trunk.getChgStatus() & 2) == 0))
        	return new Integer(1);
	    
        else
        {
		    return new Integer(3);
        }
    }

	public synchronized void setNewVlanTrunkStatus(Integer i) throws AgentException
	{
	   
	    Object dummyObj=null;
	
	    // Value 3 changes nothing; 1 enables trunking and 6 disables it, each followed by
	    // applyNodeConfig for this row's mesh and node. Other values raise an AgentException, and
	    // a null value fails in intValue.
	    switch(i.intValue())
	    {
		    case 3: 
		    	break;
		    
		    case 1:
	    
		    	{	
		    		getVlanTrunkArr()[ port()].setTrunk((byte)1);
					getConfigManager().applyNodeConfig(meshIndex(), getNode());
		    	}	
		    	break;
	    
		    case 6:
		    	{	
					getVlanTrunkArr()[ port()].setTrunk((byte)0);
					getConfigManager().applyNodeConfig(meshIndex(), getNode());
		    	}	
		    	break;
	    
		    default: 
		    	throw new AgentException ("", (byte)10);	
	    }
	
	}
	
	public void setrowStatus ( Integer i)
	{
	    try
	    {
	    	// Any AgentException from the status change is caught here, so this method returns
	    	// normally for a rejected value.
	    	setNewVlanTrunkStatus(i);
	    }
	    catch (AgentException e)
	    {
	    }
	}
	
	public void saveConfig() throws AgentException
	{
		
    }

    public VlanTrunk[] getVlanTrunkArr() throws AgentException
    {
	    // Fetched from the node on every call, and the accessors read the element at port().
	    return getNode().getNodeSysConfig().getVt();
    }
    
    
}
