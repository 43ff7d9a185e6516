/*
 * Serves the SNMP table of multicast group rows, mapping each column sub-identifier to a
 * MulticastGroupEntry getter or setter. The constructor installs the model listener that supplies
 * rows. getVarbind converts one column to an SnmpVar, and setVarbind writes the single writable
 * column, the entry status. Columns are numbered 1, 2 and 10, and these three numbers drive
 * getSubidList, the name tables and both switch statements.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class MulticastGroupTableRequestHandler extends
		RenratorTableRequestHandler 
{
    public static final int MULTICASTIP = 1;
    public static final int MULTICASTENTRYNODEINDEX  	= 2;
    public static final int MULTICASTGROUPENTRYSTATUS   = 10; 
   
    /**
     * Computed once from the suffix given to getTableOidRep and shared by both OID getters.
     */
    private static int[] multicastGroupTableOidRep = 
    getTableOidRep (new int[] {1,1,11, 1});

    RenratorSnmpAgent agentName = null;
    
    public static int[] getMulticastGroupTableOidRep() {
    	return multicastGroupTableOidRep;
    }
    public int[] getOidRep()
    {
        return getMulticastGroupTableOidRep();
    }

    protected int[] getSubidList()
    {
        return new int[] {
        	MULTICASTIP,
        	MULTICASTENTRYNODEINDEX,
        	MULTICASTGROUPENTRYSTATUS
      
        };
    }

    public MulticastGroupTableRequestHandler(RenratorSnmpAgent agent)
    {
        super();
        setRenratorTableListener( new MulticastGroupTableModelListener());
        this.agentName= agent;
    }

    private Hashtable objectHash;
    public Hashtable getObjectHash() {
    	if (objectHash == null)
    	{
    		objectHash = new Hashtable();
    		objectHash.put("MULTICASTIP", new Integer(MULTICASTIP));
    		objectHash.put("MULTICASTENTRYNODEINDEX", new Integer(MULTICASTENTRYNODEINDEX));
    		objectHash.put("MULTICASTGROUPENTRYSTATUS", new Integer(MULTICASTGROUPENTRYSTATUS));
    	}
    	return objectHash;
    }
    
    private Hashtable objectTypeHash;
    public Hashtable getObjectTypeHash() {
    	if (objectTypeHash == null)
    	{
    		objectTypeHash = new Hashtable();
    		// The multicast address column gets 64, paired with the SnmpIpAddress that getVarbind
    		// builds for it; the two integer columns get 2, paired with SnmpInt.
    		objectTypeHash.put("MULTICASTIP", new Integer(64));
    		objectTypeHash.put("MULTICASTENTRYNODEINDEX", new Integer(2));
    		objectTypeHash.put("MULTICASTGROUPENTRYSTATUS", new Integer(2));
    	}
    	return objectTypeHash;
    }
    
	public SnmpVar getVarbind(RenratorTableEntry o, int sub, boolean nosuchobject, int reqid)
			throws AgentException, AgentSnmpException
	{
		MulticastGroupEntry entry = (MulticastGroupEntry)o;
		
        switch(sub)
        {
         	case MULTICASTIP:
         	{		
         		// Both index columns answer with a no-access error when nosuchobject is set;
         		// otherwise they return their values.
         		if(nosuchobject)
                    AgentUtil.throwNoAccess(reqid);
            
         		return new SnmpIpAddress(entry.getMulticastIp()); 
            	
         	}
           
            case MULTICASTENTRYNODEINDEX:
            {
            	if(nosuchobject)
                    AgentUtil.throwNoAccess(reqid);
            
            	return new SnmpInt(entry.getMulticastEntryNodeIndex());
            }
            case MULTICASTGROUPENTRYSTATUS:
            {
            	// Entry status is returned whatever the nosuchobject flag says.
            	return new SnmpInt(entry.getMulticastGroupEntryStatus());
            	
            }
            default:
    		{
    			AgentUtil.throwNoSuchInstance(reqid);
    			return null;
    		}
        }   
		
		
	}
		
	public void setVarbind(RenratorTableEntry o, int sub, SnmpVar v, int reqid)
		throws AgentException, AgentSnmpException
		{
        	
			MulticastGroupEntry entry = (MulticastGroupEntry) o;
			switch (sub)
			{
				// Only the status column accepts writes; the address and node index columns are
				// refused as not writable.
				case MULTICASTIP:
				{
					AgentUtil.throwNotWritable(reqid);
				}
           
				case MULTICASTENTRYNODEINDEX:
				{
					AgentUtil.throwNotWritable(reqid);
				}
				case MULTICASTGROUPENTRYSTATUS:
				{
					// The type is checked before the cast, so a non-integer value becomes a
					// wrong-type error; an SnmpInt is passed through as its int with no range
					// check here.
					if (!(v instanceof SnmpInt))
                	{
						
                	    AgentUtil.throwWrongType(reqid);
                	}
                
               		entry.setMulticastGroupEntryStatus(((SnmpInt) v).intValue()); 
					 break;
				}
          	      
				default:
				{
					// Sub-identifiers other than 1, 2 and 10 are rejected as no such instance.
					AgentUtil.throwNoSuchInstance(reqid);
					break;
        	    
				}
			}
        	
		}
	
	
    
}
