/*
 * Serves the SNMP network topology table, whose rows describe links to neighbor meshes, by
 * dispatching each column sub-identifier to a NetworkTopologyEntry getter or setter. The row
 * objects come from the model listener installed in the constructor. getVarbind turns one column
 * into an SnmpInt, and setVarbind accepts writes only for the link status column. The four columns
 * are numbered 1, 2, 3 and 10, and those numbers have to agree across the constants, getSubidList,
 * the two name tables and both switches.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class NetworkTopologyTableRequestHandler extends
		RenratorTableRequestHandler 
{
    public static final int NEIGHBORMESHINDEX = 1;
    public static final int NEIGHBORMESHLINKINDEX  = 2;
    public static final int NEIGHBORMESHLINKTYPE   = 3;
    /**
     * Link status is numbered 10, apart from the data columns 1 to 3, and it is the only column
     * setVarbind changes.
     */
    public static final int NEIGHBORMESHLINKSTATUS = 10;
    
    /**
     * Computed once from the suffix given to getTableOidRep and shared by both OID getters.
     */
    private static int[] networkTopologyTableOidRep = 
    getTableOidRep (new int[] {1,6,1,1});

    RenratorSnmpAgent agentName = null;
    
    public static int[] getNetworkTopologyTableOidRep() {
    	return networkTopologyTableOidRep;
    }
    public int[] getOidRep()
    {
        return getNetworkTopologyTableOidRep();
    }

    protected int[] getSubidList()
    {
        // Column numbers in ascending order: 1, 2, 3, 10.
        return new int[] {
        	NEIGHBORMESHINDEX,
        	NEIGHBORMESHLINKINDEX,
        	NEIGHBORMESHLINKTYPE,
        	NEIGHBORMESHLINKSTATUS
        };
    }

    public NetworkTopologyTableRequestHandler(RenratorSnmpAgent agent)
    {
        super();
        setRenratorTableListener( new NetworkTopologyTableModelListener());
        this.agentName= agent;
    }

    private Hashtable objectHash;
    public Hashtable getObjectHash() {
    	if (objectHash == null)
    	{
    		objectHash = new Hashtable();
    		objectHash.put("NEIGHBORMESHINDEX", new Integer(NEIGHBORMESHINDEX));
    		objectHash.put("NEIGHBORMESHLINKINDEX", new Integer(NEIGHBORMESHLINKINDEX));
    		objectHash.put("NEIGHBORMESHLINKTYPE", new Integer(NEIGHBORMESHLINKTYPE));
    		objectHash.put("NEIGHBORMESHLINKSTATUS", new Integer(NEIGHBORMESHLINKSTATUS));
    	}
    	return objectHash;
    }
    
    private Hashtable objectTypeHash;
    public Hashtable getObjectTypeHash() {
    	if (objectTypeHash == null)
    	{
    		objectTypeHash = new Hashtable();
    		// getVarbind returns all four columns as SnmpInt, so each gets the same type code 2.
    		objectTypeHash.put("NEIGHBORMESHINDEX", new Integer(2));
    		objectTypeHash.put("NEIGHBORMESHLINKINDEX", new Integer(2));
    		objectTypeHash.put("NEIGHBORMESHLINKTYPE", new Integer(2));
    		objectTypeHash.put("NEIGHBORMESHLINKSTATUS", new Integer(2));
    	}
    	return objectTypeHash;
    }
    
	public SnmpVar getVarbind(RenratorTableEntry o, int sub, boolean nosuchobject, int reqid)
			throws AgentException, AgentSnmpException
	{
		NetworkTopologyEntry entry = (NetworkTopologyEntry)o;
		
        switch(sub)
        {
         	case NEIGHBORMESHINDEX:
         	{		
         		// With nosuchobject set, the two index columns give a no-access error, while the
         		// link type and status columns still return their values.
         		if(nosuchobject)
                    AgentUtil.throwNoAccess(reqid);
            
         		return new SnmpInt(entry.getNeighborMeshIndex());
             
         	}
           
            case NEIGHBORMESHLINKINDEX:
            {
            	if(nosuchobject)
                    AgentUtil.throwNoAccess(reqid);
            
            	return new SnmpInt(entry.getNeighborMeshLinkIndex());
            }
            case NEIGHBORMESHLINKTYPE:
            {
               
            	return new SnmpInt(entry.getNeighborMeshLinkType());
            }
            case NEIGHBORMESHLINKSTATUS:
            {
            	return new SnmpInt(entry.getNeighborMeshLinkStatus());
            	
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
        	
			NetworkTopologyEntry entry = (NetworkTopologyEntry) o;
			switch (sub)
			{
				// The indexes and the link type are read-only, and any set on them is refused as
				// not writable.
				case NEIGHBORMESHINDEX:
				{
					AgentUtil.throwNotWritable(reqid);
				}
           
				case NEIGHBORMESHLINKINDEX:
				{
					AgentUtil.throwNotWritable(reqid);
				}
				case NEIGHBORMESHLINKTYPE:
				{
					AgentUtil.throwNotWritable(reqid);
				}
				case NEIGHBORMESHLINKSTATUS:
				{
					// The type check precedes the cast, so a value that is not an SnmpInt ends in
					// a wrong-type error rather than a ClassCastException.
					if (!(v instanceof SnmpInt))
                	{
						
                	    AgentUtil.throwWrongType(reqid);
                	}
                
               		// The integer is stored unchanged, with no range check made here.
               		entry.setNeighborMeshLinkStatus(((SnmpInt) v).intValue()); 
					 break;
				}
          	      
				default:
				{
					// Any other sub-identifier is rejected as no such instance.
					AgentUtil.throwNoSuchInstance(reqid);
					break;
        	    
				}
			}
        	
		}
	
	
  
	
	
}
