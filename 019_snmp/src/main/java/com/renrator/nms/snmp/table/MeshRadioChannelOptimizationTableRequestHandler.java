/*
 * Maps SNMP get and set requests on one table to a MeshRadioChannelOptimizationEntry row, choosing
 * the column by its sub-identifier. The table OID and its two columns (1 and 10) are declared
 * here. The name and type tables are built on the first call and reused after that. getVarbind
 * wraps a row value in an SnmpInt, and setVarbind checks that the incoming value is an SnmpInt
 * before writing it to the row. The constructor installs the table's model listener and keeps the
 * agent reference.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

/**
 * This file manages the access to the data stored in MeshRadioChannelOptimizationTable.
 */
public class MeshRadioChannelOptimizationTableRequestHandler extends RenratorTableRequestHandler {
    
    /**
     * Column sub-identifiers. Only 1 and 10 are served, so any other column falls to the default
     * branch of getVarbind or setVarbind.
     */
    public static final int MESHRADIOCONTROLLERNODE = 1;
    public static final int MESHRADIOCHANNELOPTIMIZATIONENTRYSTATUS = 10;
    
    /**
     * The getter returns this shared array itself, so changing it from outside alters the table
     * OID seen by every caller.
     */
    private static final int []meshRadioChannelOptimizationTableOidRep = {1,3,6,1,4,1,22835,1,3,5,1};

    public static int[] getMeshRadioChannelOptimizationTableOidRep() {
        return meshRadioChannelOptimizationTableOidRep;
    }

    @Override
    public int[] getOidRep() {
        return getMeshRadioChannelOptimizationTableOidRep();
    }
    
    /**
     * These are the same two sub-identifiers that the get and set switches accept.
     */
    protected int[] getSubidList() {
        return new int[]{MESHRADIOCONTROLLERNODE,MESHRADIOCHANNELOPTIMIZATIONENTRYSTATUS};
    }
    
    public MeshRadioChannelOptimizationTableRequestHandler(RenratorSnmpAgent agentName){
        
        this.setRenratorTableListener(new MeshRadioChannelOptimizationTableModelListener());
        this.agentName=agentName;
    }
    
    RenratorSnmpAgent agentName=null;
    
    private Hashtable objectHash=null; 
    private Hashtable objectTypeHash=null; 
    
    @Override
    public Hashtable getObjectHash() {
        // The table is built once on the first call, and later calls return the same instance.
        if(this.objectHash==null){
                this.objectHash=new Hashtable();
                
                
                // Keys are the constant names as strings, so looking up "MESHRADIOCONTROLLERNODE"
                // yields 1.
                this.objectHash.put("MESHRADIOCONTROLLERNODE",new Integer(MESHRADIOCONTROLLERNODE));
                
                this.objectHash.put("MESHRADIOCHANNELOPTIMIZATIONENTRYSTATUS",new Integer(MESHRADIOCHANNELOPTIMIZATIONENTRYSTATUS));
                
                
            }
            return this.objectHash;
        }
    
    // Object types use the SNMP INTEGER type code (2).
    @Override
    public Hashtable getObjectTypeHash() {
        if(this.objectTypeHash==null){
                this.objectTypeHash=new Hashtable();
                    
                {
                this.objectTypeHash.put("MESHRADIOCONTROLLERNODE",new Integer(2));
                }
                   
                {
                this.objectTypeHash.put("MESHRADIOCHANNELOPTIMIZATIONENTRYSTATUS",new Integer(2));
                }
                
            }
            return this.objectTypeHash;
        }
        
    @Override
    public SnmpVar getVarbind(RenratorTableEntry entry, int subId, boolean isExact, int vbIndex)
    throws AgentException, AgentSnmpException {
        
        // The cast throws ClassCastException for any other entry type, so callers must pass rows
        // of this table.
        MeshRadioChannelOptimizationEntry row = (MeshRadioChannelOptimizationEntry)entry;            
    
        {
        switch(subId) {
	           
	    case MESHRADIOCONTROLLERNODE:
	    return new SnmpInt(row.getMeshRadioControllerNode());
	    
	    case MESHRADIOCHANNELOPTIMIZATIONENTRYSTATUS:
	    return new SnmpInt(row.getMeshRadioChannelOptimizationEntryStatus());
	    
                default:  
                    // The return below exists because the method must return a value on every path
                    // the compiler sees.
                    AgentUtil.throwNoSuchInstance(vbIndex);   
                    return null;       
               
            }
        }
    }
    
    
    
    @Override
    public void setVarbind(RenratorTableEntry entry, int subId, SnmpVar var, int vbIndex)
    throws AgentException, AgentSnmpException {
        
       MeshRadioChannelOptimizationEntry row = (MeshRadioChannelOptimizationEntry)entry;            
       
        switch(subId) {
            
	    case MESHRADIOCONTROLLERNODE:
            // A value that is not an SnmpInt is reported as a wrong type before the cast on the
            // next line.
            if(!(var instanceof SnmpInt)){
                AgentUtil.throwWrongType(vbIndex); 
            }
            row.setMeshRadioControllerNode(((SnmpInt)var).intValue());
            break;
            
	    case MESHRADIOCHANNELOPTIMIZATIONENTRYSTATUS:
            if(!(var instanceof SnmpInt)){
                AgentUtil.throwWrongType(vbIndex); 
            }
            row.setMeshRadioChannelOptimizationEntryStatus(((SnmpInt)var).intValue());
            break;	 
                default:
            // Unknown columns, for example sub-identifier 2, are reported as no such instance for
            // this varbind index.
            AgentUtil.throwNoSuchInstance(vbIndex);     
            	 
        }
    }
    
}
