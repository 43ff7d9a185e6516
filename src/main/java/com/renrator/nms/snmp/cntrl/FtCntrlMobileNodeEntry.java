/*
 * Exposes one controller mobile-node record as a row of an SNMP agent table, with its index and
 * five read-only columns. The two-argument constructor binds the row to a controller node and a
 * mobile-node record, and sets the row's instance OID from them. Each read takes a column sub-id
 * (1 to 5), reads the bound mobile-node record through a column getter, and gathers the results
 * into a Hashtable keyed by sub-id. Writes change no column value; they only record the sub-ids
 * they were given in one static field.
 */
package com.renrator.nms.snmp.cntrl;

import com.adventnet.snmp.snmp2.agent.BaseTableEntry;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class FtCntrlMobileNodeEntry extends BaseTableEntry 
{
    /**
     * Default values for the fields. The column getters below read the mobile-node record instead,
     * so these values never reach a read of columns 1 to 5.
     */
    protected Integer ftBaseNodeIndex = new Integer(1);
    protected Integer ftCntrlMobileNodeHomeMeshId = new Integer(1);
    protected String ftCntrlMobileNodeInternalIp = "255.255.255.0";
    protected Integer ftCntrlMobileNodeStaticMeshId = new Integer(1);
    protected String ftCntrlMobileNodeStaticInternalIp = "255.255.255.0";
    protected Integer ftCntrlMobileNodeStaticAttachType = new Integer(1);

    /**
     * Agent reference stored by setAgentRef; no shown method reads it.
     */
    RenratorSnmpAgent agentName=null; 
    private ControllerNode cntrlNode;
    /**
     * Source of every column value; it is set only by the two-argument constructor.
     */
    private ControllerMobileInfo mobileNode;
    	
	
    /**
     * Column sub-ids, used both as the switch labels and as the Hashtable keys in the attribute
     * methods.
     */
    final static int FTCNTRLMOBILENODEHOMEMESHID = 1;
    final static int FTCNTRLMOBILENODEINTERNALIP = 2;
    final static int FTCNTRLMOBILENODESTATICMESHID = 3;
    final static int FTCNTRLMOBILENODESTATICINTERNALIP = 4;
    final static int FTCNTRLMOBILENODESTATICATTACHTYPE = 5;
    
    /**
     * Static, so it is shared by every row of this class, not kept per row.
     */
    static Integer failedSubId=new Integer(-1);
    
    /**
     * Leaves cntrlNode and mobileNode null, so any column getter called on such a row throws
     * NullPointerException.
     */
    public FtCntrlMobileNodeEntry()
    {
    }
    
    public FtCntrlMobileNodeEntry( ControllerNode cntrlNode, ControllerMobileInfo mobileNode)
    {
        this.cntrlNode      = cntrlNode;
        this.mobileNode     = mobileNode;
        // The row index has two parts, controller id then local mesh id. For example, controller 3
        // and mesh id 7 give the instance suffix 3.7.
        setInstanceOID(new int[]{cntrlNode.getCUniqueId(),mobileNode.getLocalMeshId()});
    }
    
    public void setAgentRef(RenratorSnmpAgent agentName)
    {
    	this.agentName=agentName;
    }
    
    /**
     * @return Returns the failedSubId.
     */
    public Integer getFailedSubId() 
    {
        return failedSubId;
    }
    /**
     * @param failedSubId The failedSubId to set.
     */
    public void setFailedSubId(Integer failedSubId)
    {
        FtCntrlMobileNodeEntry.failedSubId = failedSubId;
    }
    
    /**
     * Fills all five columns in one pass. The index value ftBaseNodeIndex is not included.
     */
    public Hashtable getAttributes() throws Exception
    {
        Hashtable attributes = new Hashtable();
        
        attributes.put(new Integer(FTCNTRLMOBILENODEHOMEMESHID),getFtCntrlMobileNodeHomeMeshId());
        attributes.put(new Integer(FTCNTRLMOBILENODEINTERNALIP),getFtCntrlMobileNodeInternalIp());
        attributes.put(new Integer(FTCNTRLMOBILENODESTATICMESHID),getFtCntrlMobileNodeStaticMeshId());
        attributes.put(new Integer(FTCNTRLMOBILENODESTATICINTERNALIP),getFtCntrlMobileNodeStaticInternalIp());
        attributes.put(new Integer(FTCNTRLMOBILENODESTATICATTACHTYPE),getFtCntrlMobileNodeStaticAttachType());

        return attributes;
    }
	
    public Hashtable getAttributes(Enumeration subids) throws Exception 
    {
        Hashtable attributes = new Hashtable();
        
        // Reads the requested columns in request order. A sub-id listed twice is put under the
        // same key again, so it appears only once in the result.
        while (subids.hasMoreElements()) 
        {
            Integer subid = (Integer) subids.nextElement();
            // A sub-id outside 1 to 5 matches no case and is left out of the result without an
            // error. A non-Integer element fails at the cast above with ClassCastException.
            switch (subid.intValue()) 
            {
                case FTCNTRLMOBILENODEHOMEMESHID:
                    attributes.put(new Integer(FTCNTRLMOBILENODEHOMEMESHID),getFtCntrlMobileNodeHomeMeshId());
                    break;
                case FTCNTRLMOBILENODEINTERNALIP:
                    attributes.put(new Integer(FTCNTRLMOBILENODEINTERNALIP),getFtCntrlMobileNodeInternalIp());
                    break;
                case FTCNTRLMOBILENODESTATICMESHID:
                    attributes.put(new Integer(FTCNTRLMOBILENODESTATICMESHID),getFtCntrlMobileNodeStaticMeshId());
                    break;
                case FTCNTRLMOBILENODESTATICINTERNALIP:
                    attributes.put(new Integer(FTCNTRLMOBILENODESTATICINTERNALIP),getFtCntrlMobileNodeStaticInternalIp());
                    break;
                case FTCNTRLMOBILENODESTATICATTACHTYPE:
                    attributes.put(new Integer(FTCNTRLMOBILENODESTATICATTACHTYPE),getFtCntrlMobileNodeStaticAttachType());
                    break;
            }
        }
        return attributes;
	}
    
    // All columns are read-only; nothing is written back.
    public void setAttributes(Hashtable attributes,Vector failedSubIds) throws AgentException
    {
        java.lang.Object obj= null;
        int len = failedSubIds.size();
        for(int i=0;i<len;i++)
        {
            // Overwrites the shared static field on each pass. After the loop it holds the last id
            // in the vector, and an empty vector leaves it unchanged.
            failedSubId = (Integer) failedSubIds.elementAt(i);
            obj = attributes.get(failedSubId);
            switch (failedSubId.intValue()) 
            {
                case FTCNTRLMOBILENODEHOMEMESHID:
                    break;
                case FTCNTRLMOBILENODEINTERNALIP:
                    break;
                case FTCNTRLMOBILENODESTATICMESHID:
                    break;
                case FTCNTRLMOBILENODESTATICINTERNALIP:
                    break;
                case FTCNTRLMOBILENODESTATICATTACHTYPE:
                    break;
            }
        }
    }
    
    //getFtBaseNodeIndex
    public Integer getFtBaseNodeIndex() throws AgentException 
    {
        return ftBaseNodeIndex;
    }

    //setFtBaseNodeIndex
    public synchronized void setFtBaseNodeIndex(Integer newFtBaseNodeIndex)
            throws AgentException 
    {
        ftBaseNodeIndex = newFtBaseNodeIndex;
    }
   
    //getFtCntrlMobileNodeHomeMeshId
    public Integer getFtCntrlMobileNodeHomeMeshId() throws AgentException
    {
        // Reads the live local mesh id from the mobile record, not the ftCntrlMobileNodeHomeMeshId
        // field.
        return mobileNode.getLocalMeshId();
    }
   
    //setFtCntrlMobileNodeHomeMeshId
    public synchronized void setFtCntrlMobileNodeHomeMeshId(Integer newFtCntrlMobileNodeHomeMeshId)
            throws AgentException
    {
        // Stores into the field only; the mobile record and the value returned by the getter stay
        // as they were.
        ftCntrlMobileNodeHomeMeshId = newFtCntrlMobileNodeHomeMeshId;
    }
    
    //getFtCntrlMobileNodeInternalIp
    public String getFtCntrlMobileNodeInternalIp() throws AgentException
    {
        // Formats the mobile record's node address through RenratorIpAddress on every read.
        return RenratorIpAddress.getIpAddressString(this.mobileNode.getNodeIpAddr());
    }
   
    //setFtCntrlMobileNodeInternalIp
    public synchronized void setFtCntrlMobileNodeInternalIp(String newFtCntrlMobileNodeInternalIp)
		 {
        ftCntrlMobileNodeInternalIp = newFtCntrlMobileNodeInternalIp;
    }
    
    //getFtCntrlMobileNodeStaticMeshId
    public Integer getFtCntrlMobileNodeStaticMeshId() throws AgentException
    {
        return mobileNode.getStaticMeshId();
    }
    //setFtCntrlMobileNodeStaticMeshId
    public synchronized void setFtCntrlMobileNodeStaticMeshId(Integer newFtCntrlMobileNodeStaticMeshId)
		 {
        ftCntrlMobileNodeStaticMeshId = newFtCntrlMobileNodeStaticMeshId;
    }
    
    //getFtCntrlMobileNodeStaticInternalIp
    public String getFtCntrlMobileNodeStaticInternalIp() throws AgentException
    {
        // Same as the internal IP column, but formats the record's static address.
        return RenratorIpAddress.getIpAddressString(this.mobileNode.getStaticIpAddress());
    }
    //setFtCntrlMobileNodeStaticInternalIp
    public synchronized void setFtCntrlMobileNodeStaticInternalIp(String newFtCntrlMobileNodeStaticInternalIp)
		 {
        ftCntrlMobileNodeStaticInternalIp = newFtCntrlMobileNodeStaticInternalIp;
    }
    
    //getFtCntrlMobileNodeStaticAttachType  
    // Maps the controller's attach type (0, 1) to the MIB enumeration (2, 1); anything else is 0.
    public Integer getFtCntrlMobileNodeStaticAttachType() throws AgentException
    {
    	// For example, a controller value of 0 returns 2, and a value of 5 falls to the default
    	// and returns 0.
    	switch(this.mobileNode.getStaticAttachType())
    	{
    		case 1:
    			return 1;
    		case 0:
    			return 2;
    		default:
    			return 0;
    	}
    }
    //setFtCntrlMobileNodeStaticAttachType
    public synchronized void setFtCntrlMobileNodeStaticAttachType(Integer newFtCntrlMobileNodeStaticAttachType)
    {
        ftCntrlMobileNodeStaticAttachType = newFtCntrlMobileNodeStaticAttachType;
    }
    
    /**
     * Accepts a row-status value and does nothing with it, so rows are neither created nor removed
     * through this call.
     */
    public void setrowStatus(Integer rowstatus){
    	
    }
}
