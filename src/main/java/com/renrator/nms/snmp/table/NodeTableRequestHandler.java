/*
 * Serves SNMP get and set requests for the node table: each column of a row has a numeric
 * sub-identifier, and the handler turns a NodeEntry field into an SnmpVar for reads and copies a
 * checked SnmpVar back into the entry for writes. Column numbers appear in four places: the
 * constants, getSubidList, the name map from getObjectHash, and the parallel type map from
 * getObjectTypeHash, so a new column needs an entry in each. The constructor registers a
 * NodeTableModelListener as the table listener and keeps the agent it is given.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpTimeticks;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class NodeTableRequestHandler extends RenratorTableRequestHandler {
	
	//NodeTable attribute id's...
    public static final int NODEINDEX             = 1; 
    public static final int NODEDISPLAYNAME       = 2; 
    public static final int NODEMODELNO           = 3; 
    public static final int NODESUBID             = 4; 
    public static final int NODELOCATIONSTRING    = 5; 
    public static final int NODELOCATIONX         = 6; 
    public static final int NODELOCATIONY         = 7; 
    public static final int NODELOCATIONZ         = 8; 
    public static final int NODESERIALNO          = 9; 
    public static final int NODESOFTWAREVER       = 10;
    public static final int NODECOUNTRYCODE       = 11;
    public static final int NODEUPTIME            = 12;
    public static final int NODELASTRESETREASON   = 13;
    public static final int NODEOPERATIONS        = 14;
    public static final int NODESETRESULTSTR      = 15;
    public static final int NODEQOSTYPE           = 16;
    public static final int NODETYPE              = 17;
    public static final int NODEHYBRIDVLAN        = 18;
    public static final int NODEMACAGINGINTERVAL  = 19;
    public static final int NODEMACAGINGTIME      = 20;    
    /**
     * Status sits at 30, leaving 21 to 29 unused; getSubidList, getObjectHash and
     * getObjectTypeHash all carry 30 for it.
     */
    public static final int NODESTATUS            = 30; 

	private static int [] nodeTableOidRep = getTableOidRep(new int[]{1, 2, 1, 1});

    public static int[] getNodeTableOidRep() {

        return nodeTableOidRep;
    }

    @Override
    public int[] getOidRep() {

        return getNodeTableOidRep();
    }
    
    /**
     * Column sub-identifiers in ascending order, 1 to 20 then 30; a new array is built on each
     * call.
     */
    protected int[] getSubidList() {
        return new int[] { NODEINDEX, NODEDISPLAYNAME, NODEMODELNO, NODESUBID,
            NODELOCATIONSTRING, NODELOCATIONX, NODELOCATIONY, NODELOCATIONZ,
            NODESERIALNO,NODESOFTWAREVER,NODECOUNTRYCODE,
            NODEUPTIME,NODELASTRESETREASON,NODEOPERATIONS,NODESETRESULTSTR,
            NODEQOSTYPE, NODETYPE,NODEHYBRIDVLAN,
            NODEMACAGINGINTERVAL,NODEMACAGINGTIME,NODESTATUS
         };
    }
    RenratorSnmpAgent agentName=null;
    public NodeTableRequestHandler(RenratorSnmpAgent objAgent) {      
        // Registers the listener through the inherited setter before storing the agent reference.
        setRenratorTableListener(new NodeTableModelListener());
        this.agentName=objAgent;

    }
    /**
     * Built by getObjectHash on first use and kept for the life of the handler.
     */
    private Hashtable objectHash=null;
    @Override
    public Hashtable getObjectHash() {
        // Only the first call fills the map; later calls return the same instance, so a change one
        // caller makes is seen by all later callers.
        if(objectHash ==null){
            objectHash = new Hashtable();
            // Keys are the column constant names and values their sub-identifiers, e.g. NODEUPTIME
            // maps to 12 and NODESTATUS to 30.
            objectHash.put("NODEINDEX", new Integer(1));
            objectHash.put("NODEDISPLAYNAME", new Integer(2));
            objectHash.put("NODEMODELNO", new Integer(3));
            objectHash.put("NODESUBID", new Integer(4));
            objectHash.put("NODELOCATIONSTRING", new Integer(5));
            objectHash.put("NODELOCATIONX", new Integer(6));
            objectHash.put("NODELOCATIONY", new Integer(7));
            objectHash.put("NODELOCATIONZ", new Integer(8));
            objectHash.put("NODESERIALNO", new Integer(9));
            objectHash.put("NODESOFTWAREVER", new Integer(10));
            objectHash.put("NODECOUNTRYCODE", new Integer(11));
            
            objectHash.put("NODEUPTIME", new Integer(12));
            objectHash.put("NODELASTRESETREASON", new Integer(13));
            objectHash.put("NODEOPERATIONS", new Integer(14));
            objectHash.put("NODESETRESULTSTR", new Integer(15));
            objectHash.put("NODEQOSTYPE", new Integer(16));
            objectHash.put("NODETYPE", new Integer(17));
            objectHash.put("NODEHYBRIDVLAN", new Integer(18));
            objectHash.put("NODEMACAGINGINTERVAL", new Integer(19));
            objectHash.put("NODEMACAGINGTIME", new Integer(20));
            objectHash.put("NODESTATUS", new Integer(30));

        }
        return objectHash;

    }
    
    private Hashtable objectTypeHash=null;
    @Override
    public Hashtable getObjectTypeHash() {
        // Filled on first call like getObjectHash and keyed by the same names.
        if(objectTypeHash==null){

            objectTypeHash = new Hashtable();
            // Codes line up with getVarbind: 2 for the columns it returns as SnmpInt, 4 for those
            // returned as SnmpString, and 67 only for NODEUPTIME, the one SnmpTimeticks column.
            objectTypeHash.put("NODEINDEX", new Integer(2));
            objectTypeHash.put("NODEDISPLAYNAME", new Integer(4));
            objectTypeHash.put("NODEMODELNO", new Integer(4));
            objectTypeHash.put("NODESUBID", new Integer(2));
            objectTypeHash.put("NODELOCATIONSTRING", new Integer(4));
            objectTypeHash.put("NODELOCATIONX", new Integer(2));
            objectTypeHash.put("NODELOCATIONY", new Integer(2));
            objectTypeHash.put("NODELOCATIONZ", new Integer(2));
            objectTypeHash.put("NODESERIALNO", new Integer(4));
            objectTypeHash.put("NODESOFTWAREVER", new Integer(4));
            objectTypeHash.put("NODECOUNTRYCODE", new Integer(4));
            
            objectTypeHash.put("NODEUPTIME", new Integer(67));
            objectTypeHash.put("NODELASTRESETREASON", new Integer(4));
            objectTypeHash.put("NODEOPERATIONS", new Integer(2));
            objectTypeHash.put("NODESETRESULTSTR", new Integer(4));
            objectTypeHash.put("NODEQOSTYPE", new Integer(2));          
            
            objectTypeHash.put("NODETYPE", new Integer(2));
            objectTypeHash.put("NODEHYBRIDVLAN", new Integer(2));
            objectTypeHash.put("NODEMACAGINGINTERVAL", new Integer(2));
            objectTypeHash.put("NODEMACAGINGTIME", new Integer(2));
            
            objectTypeHash.put("NODESTATUS", new Integer(2));
            
        }
        return objectTypeHash;
    }

    /**
     * Casts the row to NodeEntry, so another entry type fails with ClassCastException, then wraps
     * the field chosen by subCode in the SnmpVar class that objectTypeHash gives that column.
     */
    @Override
    public SnmpVar getVarbind(RenratorTableEntry entry, int subCode,boolean noAccess,int reqType)throws AgentException, AgentSnmpException {    	
        NodeEntry nodeEntry = (NodeEntry)entry;
        switch(subCode) {
        case NODEINDEX:
            // Only the index column checks noAccess; every other column is returned whatever the
            // flag says.
            if (noAccess == true) AgentUtil.throwNoAccess(reqType);
            return new SnmpInt(nodeEntry.getNodeIndex());


        case NODEDISPLAYNAME:
            return new SnmpString(nodeEntry.getNodeDisplayName());

        case NODEMODELNO:
            return new SnmpString(nodeEntry.getNodeModelNo());
        case NODESUBID:
            return new SnmpInt(nodeEntry.getNodeSubId());
        case NODELOCATIONSTRING:
            return new SnmpString(nodeEntry.getNodeLocationString());
        case NODELOCATIONX:
            return new SnmpInt(nodeEntry.getNodeLocationX());
        case NODELOCATIONY:
            return new SnmpInt(nodeEntry.getNodeLocationY());
        case NODELOCATIONZ:
            return new SnmpInt(nodeEntry.getNodeLocationZ());
        case NODESERIALNO:
            return new SnmpString(nodeEntry.getNodeSerialNo());
        case NODESOFTWAREVER:
            return new SnmpString(nodeEntry.getNodeSoftwareVer());
        case NODECOUNTRYCODE:
            return new SnmpString(nodeEntry.getNodeCountryCode());
        case NODEUPTIME:
            // Uptime is the only column returned as SnmpTimeticks rather than SnmpInt or
            // SnmpString.
            return new SnmpTimeticks(nodeEntry.getNodeUpTime());
        case NODELASTRESETREASON:
            return new SnmpString(nodeEntry.getNodeLastResetReason());
        case NODEOPERATIONS:
            return new SnmpInt(nodeEntry.getNodeOperations());
        case NODESETRESULTSTR:
            return new SnmpString(nodeEntry.getNodeSetResultStr());
        case NODEQOSTYPE:
            return new SnmpInt(nodeEntry.getNodeQosType());
        case NODETYPE:
            return new SnmpInt(nodeEntry.getNodeType());
        case NODEHYBRIDVLAN:
            return new SnmpInt(nodeEntry.getNodeHybridVlan());
        case NODEMACAGINGINTERVAL:
            return new SnmpInt(nodeEntry.getNodeMacAgingInterval());
        case NODEMACAGINGTIME:
            return new SnmpInt(nodeEntry.getNodeMacAgingTime());
        
        case NODESTATUS : 
        	return new SnmpInt(nodeEntry.getNodeStatus());
        default:
            // A subCode outside the listed columns, such as 21, is reported as no such instance.
            AgentUtil.throwNoSuchInstance(reqType);
            return null;
        }
    }
    
    /**
     * Writable columns check the SnmpVar class and report wrong type on a mismatch, then convert
     * the value, a String from getVarObject for SnmpString or intValue for SnmpInt, and pass it to
     * the entry's setter. Columns 1, 3, 4, 9 to 13 and 15 are reported not writable through
     * AgentUtil.throwNotWritable.
     */
    @Override
    public void setVarbind(RenratorTableEntry entry, int subCode, SnmpVar var,int reqType)throws AgentException, AgentSnmpException {
    	
        NodeEntry nodeEntry = (NodeEntry)entry;
        switch(subCode) {
        case NODEINDEX:
        	AgentUtil.throwNotWritable(reqType);
        case NODEDISPLAYNAME:

            // The String from getVarObject is stored as given, with no length or content check in
            // this method.
            if ((var instanceof SnmpString) == false) AgentUtil.throwWrongType(reqType);
            nodeEntry.setNodeDisplayName(((String)var.getVarObject()));
            break;
        case NODEMODELNO:
        	AgentUtil.throwNotWritable(reqType);
        case NODESUBID:
        	AgentUtil.throwNotWritable(reqType);
        case NODELOCATIONSTRING:
        	if ((var instanceof SnmpString) == false) AgentUtil.throwWrongType(reqType);
            nodeEntry.setNodeLocationString(((String)var.getVarObject()));
            break;
        case NODELOCATIONX:
        	if ((var instanceof SnmpInt) == false) AgentUtil.throwWrongType(reqType);
            // Coordinates take any int the SnmpInt holds; no range is checked here.
            nodeEntry.setNodeLocationX(((SnmpInt)var).intValue());
            break;
        case NODELOCATIONY:
        	if ((var instanceof SnmpInt) == false) AgentUtil.throwWrongType(reqType);
            nodeEntry.setNodeLocationY(((SnmpInt)var).intValue());
            break;
        case NODELOCATIONZ:
        	if ((var instanceof SnmpInt) == false) AgentUtil.throwWrongType(reqType);
            nodeEntry.setNodeLocationZ(((SnmpInt)var).intValue());
            break;
        case NODESERIALNO:
            AgentUtil.throwNotWritable(reqType);
        case NODESOFTWAREVER:
            AgentUtil.throwNotWritable(reqType);
        case NODECOUNTRYCODE:
            AgentUtil.throwNotWritable(reqType);
        case NODEUPTIME:
            AgentUtil.throwNotWritable(reqType);
        case NODELASTRESETREASON:
            AgentUtil.throwNotWritable(reqType);
        case NODEOPERATIONS:
        	if ((var instanceof SnmpInt) == false) AgentUtil.throwWrongType(reqType);
            nodeEntry.setNodeOperations(((SnmpInt)var).intValue());
            break;
        case NODESETRESULTSTR:
            AgentUtil.throwNotWritable(reqType);
        case NODEQOSTYPE:
        	if ((var instanceof SnmpInt) == false) AgentUtil.throwWrongType(reqType);
        	nodeEntry.setNodeQosType(((SnmpInt)var).intValue());
        	break;
        case NODETYPE:
            if ((var instanceof SnmpInt) == false) AgentUtil.throwWrongType(reqType);
            nodeEntry.setNodeType(((SnmpInt)var).intValue());
            break;
        case NODEHYBRIDVLAN:
            if ((var instanceof SnmpInt) == false) AgentUtil.throwWrongType(reqType);
            nodeEntry.setNodeHybridVlan(((SnmpInt)var).intValue());
            break;
        case NODEMACAGINGINTERVAL:
            if ((var instanceof SnmpInt) == false) AgentUtil.throwWrongType(reqType);
            nodeEntry.setNodeMacAgingInterval(((SnmpInt)var).intValue());
            break;
        case NODEMACAGINGTIME:
            if ((var instanceof SnmpInt) == false) AgentUtil.throwWrongType(reqType);
            nodeEntry.setNodeMacAgingTime(((SnmpInt)var).intValue());
            break;
        case NODESTATUS:
            if ((var instanceof SnmpInt) == false) AgentUtil.throwWrongType(reqType);
            // Apart from the type check, the value reaches setNodeStatus unchanged.
            nodeEntry.setNodeStatus(((SnmpInt)var).intValue());
            break;
        default:
            // Unknown sub-identifiers are reported as no such instance, as in getVarbind.
            AgentUtil.throwNoSuchInstance(reqType);
            break;

        }
    }

    

    
}
