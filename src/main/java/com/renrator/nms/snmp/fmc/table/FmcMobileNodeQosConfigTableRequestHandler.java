/*
 * Serves SNMP requests for the QoS priority table at the OID built from {6,1,5,1}, and leaves row
 * ordering to FmcMobileNodeQosConfigTableModelListener. getVarbind and setVarbind switch on the
 * column subid and call the matching FmcMobileNodeQosConfigEntry methods. The two index columns
 * are not readable by get, the priority column reads and writes the entry's nibble and port CoS,
 * and writes to status column 10 change nothing. Two lazily filled hashtables map the column
 * constant names to their subids and to their type codes.
 */
package com.renrator.nms.snmp.fmc.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

public class FmcMobileNodeQosConfigTableRequestHandler extends RenratorTableRequestHandler  
{
    public static final int FMCMOBILENODEQOSSERIALNUM = 1;
    public static final int FMCMOBILENODEQOSTYPEINDEX = 2;
    public static final int FMCMOBILENODEQOSPRIORITY = 3;
    public static final int FMCMOBILENODEQOSCONFIGSTATUS = 10;
	/**
	 * Built once per class and shared by all handler instances.
	 */
	private static int[] fmcQosPriorityConfigTableOidRep = getTableOidRep(new int[]{6,1,5,1});
	RenratorSnmpAgent agentName  = null;
	private Hashtable objectHash;
    private Hashtable objectTypeHash;
	
	public FmcMobileNodeQosConfigTableRequestHandler(RenratorSnmpAgent agentName)
	{
		super();
		setRenratorTableListener(new FmcMobileNodeQosConfigTableModelListener());
		this.agentName = agentName;
	}
	
    public static int[] getFmcQosPriorityConfigTableOidRep()
    {
    	return fmcQosPriorityConfigTableOidRep;
    }    
    
    public int[] getOidRep()
    {
    	return getFmcQosPriorityConfigTableOidRep();
    }
    
	/**
	 * Overriding the method in parent. Provides the column subids of this table.
	 */

	protected int[] getSubidList()
	{
	    return (new int[] {
	    		FMCMOBILENODEQOSSERIALNUM,
	    		FMCMOBILENODEQOSTYPEINDEX,
	    		FMCMOBILENODEQOSPRIORITY,
	    		FMCMOBILENODEQOSCONFIGSTATUS
	    });
	}

	public Hashtable getObjectHash()
	{
		// Built on first call and reused afterwards; the keys are the column constant names and
		// the values their subids.
		if(objectHash == null){
			objectHash = new Hashtable();
			objectHash.put("FMCMOBILENODEQOSSERIALNUM", new Integer(1));
			objectHash.put("FMCMOBILENODEQOSTYPEINDEX", new Integer(2));
			objectHash.put("FMCMOBILENODEQOSPRIORITY", new Integer(3));
			objectHash.put("FMCMOBILENODEQOSCONFIGSTATUS", new Integer(10));			
		}
		return objectHash;	
	}

	public Hashtable getObjectTypeHash()
	{
		if(objectTypeHash == null){
			objectTypeHash = new Hashtable();
			// Type code 4 for the serial and 2 for the others, the same codes getIndexVar applies
			// to the index components.
			objectTypeHash.put("FMCMOBILENODEQOSSERIALNUM", new Integer(4));
			objectTypeHash.put("FMCMOBILENODEQOSTYPEINDEX", new Integer(2));
			objectTypeHash.put("FMCMOBILENODEQOSPRIORITY", new Integer(2));
			objectTypeHash.put("FMCMOBILENODEQOSCONFIGSTATUS", new Integer(2));
		}
		return objectTypeHash;		
	}
    
    public SnmpVar getVarbind(RenratorTableEntry ent, int column, boolean isGet, int reqType) throws AgentException, AgentSnmpException {
    	FmcMobileNodeQosConfigEntry entry = (FmcMobileNodeQosConfigEntry) ent;
        switch (column) {
        case FMCMOBILENODEQOSSERIALNUM:
			// A get on the serial column is refused at once. Other request kinds break out of the
			// switch and fall through to the common index-column path below.
			if (isGet) 
			{
				AgentUtil.throwNoAccess(reqType);
			} 
	        break;
        case FMCMOBILENODEQOSTYPEINDEX:
	        break;
        case FMCMOBILENODEQOSPRIORITY:
	        // An AgentException for an unknown stored code propagates to the caller.
	        return new SnmpInt(entry.getNodeQosPriority());
        case FMCMOBILENODEQOSCONFIGSTATUS:
	        return new SnmpInt(entry.getrowStatus());
        default:		
	        AgentUtil.throwNoSuchInstance(reqType);
	        return null;
        }
        // A get on either index column is refused. For other request kinds both columns return the
        // row's QoS index.
        if(isGet) {
        	AgentUtil.throwNoAccess(reqType);
        }
        return new SnmpInt(entry.getMobileNodeqosIndex());
    }

    public void setVarbind(RenratorTableEntry ent, int column, SnmpVar val, int reqType) throws AgentException, AgentSnmpException {
    	FmcMobileNodeQosConfigEntry entry = (FmcMobileNodeQosConfigEntry) ent;
        switch (column) {
        case FMCMOBILENODEQOSSERIALNUM:
	        AgentUtil.throwNotWritable(reqType);
	        break;
        case FMCMOBILENODEQOSTYPEINDEX:
        	// Only the type is checked for the QoS index column.
        	if(!(val instanceof SnmpInt))
        		AgentUtil.throwWrongType(reqType);
        	break;
        case FMCMOBILENODEQOSPRIORITY:
        	if(!(val instanceof SnmpInt))
        		AgentUtil.throwWrongType(reqType);
        	// The int is boxed to an Integer. Values outside 1 to 3 are rejected by the entry with
        	// code 10.
        	entry.setNodeQosPriority(((SnmpInt) val).intValue());
	        break;
        case FMCMOBILENODEQOSCONFIGSTATUS:
        	if(!(val instanceof SnmpInt))
        		AgentUtil.throwWrongType(reqType);
    	    // After the type check the value is handed to the entry, whose setrowStatus ignores
    	    // it.
    	    entry.setrowStatus( ((SnmpInt) val).intValue() );
	        break;	        
        default:
        	AgentUtil.throwNoSuchInstance(reqType);
        }
    }
}
