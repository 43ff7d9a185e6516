/*
 * Represents one row of a per-port VLAN ACL table and reads or changes that port's VlanAcl in the
 * node's LeoNodeSysConfig. setIndex keeps index[2] as a 1-based port and index[3] as the VLAN id,
 * passing the full index to NodeEntry. The ACL mode, shown as 0, 1 or 2, applies only when the
 * port is a hybrid or VLAN trunk. A row status write of 1 or 3 adds the VLAN to the port's ACL
 * list and 6 removes it; both apply RenratorUtil.setVlanAcl to a cloned list and then store the
 * clone. On nodes that are not Leo nodes, the config getters give null and the trunk getters give
 * -1.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.VlanAcl;
import com.renrator.nms.util.RenratorUtil;

import java.util.ArrayList;

public class VlanAclEntry extends NodeEntry
{
	/**
	 * Stored 1-based, as it arrives in the index; port() and the trunk getters subtract 1 to pick
	 * array slots, so index port 3 uses VlanAcl[2].
	 */
	private byte port = 0;
	/**
	 * Zero means the row names no VLAN, and getrowStatus then reports 7.
	 */
	private long acl_Vlan = 0;

    /**
     * DENY is 1 and ALLOW is 2, the same numbers getVlanAclFlag returns and setVlanAclFlag accepts
     * for those modes.
     */
    public static final byte IFM_VLAN_ACL_MODE_NONE = 0x00;
    public static final byte IFM_VLAN_ACL_MODE_ALLOW = 0x02;
    public static final byte IFM_VLAN_ACL_MODE_DENY = 0x01;
    
    public byte port()
    {
        return (byte) (this.port - 1);
    }
    
    public long acl_Vlan()
    {
        return acl_Vlan;
    }
    
    public void setIndex(int[] index)
    {
    	super.setIndex(index);
		// The index needs at least four elements, and positions 0 and 1 are left to NodeEntry.
		port = (byte) index[2];
        acl_Vlan = index[3];
    }
    
    //Column 1
    public Integer getVlanAclPortIndex()throws AgentException 
    {
        return new Integer(this.port);
    }

    public synchronized void setVlanAclPortIndex(Integer portIndex)throws AgentException  
    {
    	
    }
    
    
    /**
     * Reports the port's ACL mode as 0 for none, 1 for deny or 2 for allow, and raises error 5 if
     * the port is neither kind of trunk or the stored state is any other value.
     */
    public Integer getVlanAclFlag() throws AgentException 
    {
        // Both trunk getters must differ from 1 to fail, e.g. hybrid 0 with VLAN trunk 1 passes;
        // on a node that is not a Leo node both give -1, so this always throws there.
        if (((getAclHybridTrunk() != 1) && (getAclVlanTrunk() != 1)))
        {
            throw new AgentException("", (byte) 5);
        }
        if (getVlanAclMgrConfig().getAclState() == IFM_VLAN_ACL_MODE_NONE)
        {
            return new Integer(0);
        }
        else if (getVlanAclMgrConfig().getAclState() == IFM_VLAN_ACL_MODE_DENY)
        {
            return new Integer(1);
        }
        else if (getVlanAclMgrConfig().getAclState() == IFM_VLAN_ACL_MODE_ALLOW)
        {
            return new Integer(2);
        }
        else
        {
            throw new AgentException("", (byte) 5);
        }
    }

	/* 
	 	ARGUMENTS:
		ACL value: 0=NONE,
		 		   1=DENY,
				   2=ALLOW ACL mode.
		 			  
		 The mode is only applied when the port is a hybrid or VLAN trunk.
	 */
	
    public synchronized void setVlanAclFlag(Integer flag) throws AgentException
    {
    	// A null flag, like a value outside 0 to 2, is rejected with error 10.
    	if (flag == null)
		{
			throw new AgentException("", (byte) 10);
		}

		switch (flag.intValue())
		{
			case 0:	//None
			{
				// On a port that is neither kind of trunk, the write returns without error and
				// leaves the state unchanged, unlike the read, which throws.
				if ((!(getAclHybridTrunk() == 1)) && (!(getAclVlanTrunk () == 1)))
			    {
			    	return;
			    }
				getVlanAclMgrConfig().setAclState(IFM_VLAN_ACL_MODE_NONE);
				
			}
			break;
			
			case 1:	//Deny
			{						
				if ((!(getAclHybridTrunk() == 1)) && (!(getAclVlanTrunk () == 1)))
			    {
			    	return;
			    }
				getVlanAclMgrConfig().setAclState(IFM_VLAN_ACL_MODE_DENY);
				
				
			}
			break;
			
			case 2:	//Allow
			{						
				if ((!(getAclHybridTrunk() == 1)) && (!(getAclVlanTrunk () == 1)))
			    {
			    	return;
			    }
				getVlanAclMgrConfig().setAclState(IFM_VLAN_ACL_MODE_ALLOW);
				
				
				
			}	        
			break;
	
			default:
				throw new AgentException("", (byte) 10);
		}
    }

    
    public Integer getIndividualAclVlanId()throws AgentException 
    {
        // The value came from an int index entry, so narrowing it back to int loses nothing.
        return new Integer((int) acl_Vlan);
    }

    public synchronized void setIndividualAclVlanId(Integer individualVlanId)throws AgentException  
	{
    	
	}


    /**
     * port() turns the 1-based port into the array slot; nodes that are not Leo nodes get null
     * here.
     */
    public VlanAcl getVlanAclMgrConfig()
            throws AgentException
        {
            if (getNode().isLeoNode())
                return ((LeoNodeSysConfig)getNode().getNodeSysConfig()).getVlanAcl()[port()];
            else
                return null;
        }

        public VlanAcl[] getVlanAclConfig()
            throws AgentException
        {
            if (getNode().isLeoNode())
                return ((LeoNodeSysConfig)getNode().getNodeSysConfig()).getVlanAcl();
            else
                return null;
        }
        
	/**
	 * Scans the VlanAcl of every port, not only this row's port, and stops at the first one in
	 * state 1: it returns 3 if bit 1 of its change status is set and 1 if not. For example, change
	 * status 0x02 gives 3 and 0x05 gives 1; if no port is in state 1, the result is 3.
	 */
	public Integer getVlanAclStatus()  throws AgentException  
    {
       VlanAcl vAcl[] = getVlanAclConfig();
       for (VlanAcl acl : vAcl)
       {
           if (acl.getAclState() == 1 &&  ((acl.getChgStatus() & (1 << 1)) != 0))
           {
               return new Integer(3);
              
           }
           else if (acl.getAclState() == 1 && ((acl.getChgStatus() & (1 << 1)) == 0))
           {
               return new Integer(1);
           }
       }
       return new Integer(3);
    }
    
 

	public synchronized void setVlanAclStatus(Integer val) throws AgentException 
	{
		if (val == null)
		{
			throw new AgentException("", (byte) 10);
		}

		ArrayList vlan_acl_list;
		// The switch unboxes val: 2, 4 and 5 give error 12, 1 and 3 add the VLAN, 6 removes it,
		// and other values give error 10.
		switch(val)
		{
			case 5: 
			case 2: //notInService
			case 4:
			{
				throw new AgentException("", (byte) 12); 
			}

			case 1: //active
			case 3:
			{
				
				// The add runs only if this VLAN is not yet in the port's list and the mode is
				// deny or allow; getVlanAclFlag throws on a port that is not a trunk, which aborts
				// the write.
				if ((getVlanAclListConfig()== -1) && ((getVlanAclFlag().intValue() == 2) || (getVlanAclFlag().intValue() == 1)))
				{
					// ArrayList.clone makes a shallow copy, so setVlanAcl works on a copy and the
					// port's config sees the change only when setAclList stores the copy.
					vlan_acl_list = (ArrayList) getVlanAclMgrConfig().getAclList().clone();
					RenratorUtil.setVlanAcl((int)acl_Vlan, vlan_acl_list, true);
					getVlanAclMgrConfig().setAclList(vlan_acl_list);
				}
			}
			break;
				
			case 6: //destroy
					
			{	
				// Destroy checks only the mode, not whether the VLAN is present, before asking
				// setVlanAcl to remove it.
				if ((getVlanAclFlag().intValue() == 2) || (getVlanAclFlag().intValue() == 1))
				{
					
					    vlan_acl_list = (ArrayList) getVlanAclMgrConfig().getAclList().clone();
	        		    RenratorUtil.setVlanAcl((int)acl_Vlan, vlan_acl_list, false);
	    			    getVlanAclMgrConfig().setAclList(vlan_acl_list);
				}	    			   
			}
			break;
				
			default :
			{
				throw new AgentException("", (byte) 10);
			}			
		} 														    														    	        
	}


    /**
     * Values 7 and 6 from NodeEntry are kept. Otherwise a row with VLAN 0 reports 7, a row with a
     * VLAN takes its status from getVlanAclStatus, and an AgentException leaves the default of 2.
     */
    public Integer getrowStatus()
    {
        Integer val = super.getrowStatus();
        if (val.intValue() == 7 || val.intValue() == 6)
            return val;
        val = new Integer(2);
        try
        {
            if (acl_Vlan != 0)
                val = (getVlanAclListConfig() != null) ? getVlanAclStatus()
                        : new Integer(6);
            else
                val = new Integer(7);
        }
        catch (AgentException e) {
        }
        return val;
    }

    public void setRowStatus(Integer val)
    {
        // Any AgentException from the status write is discarded, so the caller is not told when a
        // write fails.
        try {   
            setVlanAclStatus(val);   
        } 
        catch (AgentException e) {
        }
    }

    //Other help methods
	
	protected Long getVlanAclListConfig()  throws AgentException
	{	
        // Returns the boxed VLAN id if this row's VLAN is in the port's list, else -1, which
        // setVlanAclStatus tests to decide whether to add.
        ArrayList<Long> vlan_acl_list = getVlanAcllist();
        
        for (Long vlan : vlan_acl_list)
		{ 
		    if (vlan.longValue() == acl_Vlan)
			{
                return vlan;
            }
        }
        return -1L;
    }

    // Returns the VLAN id following vlanId in the ACL list (the first one for 0), or -1 if there is none.
    public long getVlanAclConfig (long vlanId)
    {
        ArrayList<Long> vlan_acl_list =  getVlanAcllist();
        // With the list [10, 20, 30], vlanId 0 gives 10, 20 gives 30, and 30 gives -1; the flag
        // turns on at the match, so the following element is returned.
        boolean commaPointed = (vlanId == 0) ? true : false;
        for (Long vlan : vlan_acl_list)
        {       
            if (commaPointed == true)
                return vlan;
            // The Long element is unboxed, so this compares values, not references.
            if (vlan == vlanId)
                commaPointed = true;
        }
        return -1;
    }

	/**
	 * Indexes the trunk array with port - 1, like port(); the -1 returned for nodes that are not
	 * Leo nodes fails every == 1 check.
	 */
	protected byte getAclHybridTrunk() throws AgentException
	{
		if (getNode().isLeoNode())
		    return ((LeoNodeSysConfig)getNode().getNodeSysConfig()).getHybridTrunk()[port-1].getTrunk();
	    else
	        return -1;
	}

	protected byte getAclVlanTrunk()throws AgentException
	{
	    if (getNode().isLeoNode())
	        return ((LeoNodeSysConfig)getNode().getNodeSysConfig()).getVt()[port - 1].getTrunk();
	    else
	        return -1;
	}
	
    /**
     * Converts the Integer ids from the port's ACL list to Long; any exception, including the null
     * config of a node that is not a Leo node, yields an empty list.
     */
    public ArrayList<Long> getVlanAcllist()
    {
        ArrayList<Long> temp = new ArrayList<Long>();
        try
        {
            ArrayList<Integer> t = RenratorUtil.getVlanAclList(getVlanAclMgrConfig().getAclList());
            for (Integer vlan : t)
                temp.add((long)vlan);
        }
        catch (Exception e) {
        }
        return temp;
    }
    /**
     * Changes the list object taken from the port's config in place, without the clone that
     * setVlanAclStatus uses.
     */
    public ArrayList<Long> setVlanAcllist(Long vlan, boolean add) throws AgentException
    {
        ArrayList<Long> s = getVlanAclMgrConfig().getAclList();
        RenratorUtil.getVlanAclList(s);
        if (add)
            s.add(vlan);
        else
            s.remove(vlan);
        return s;
    }
}
