/*
 * Serves one SNMP table of per-neighbour link statistics by mapping numeric column ids to values
 * held in NodeToNodeStatisticsEntry rows. getVarbind and setVarbind switch on the same column
 * constants that getSubidList and the two lazily built name tables expose. Reads wrap each entry
 * getter in an SnmpInt or SnmpCounter, and writes are refused for every column except row status.
 * The constructor registers a NodeToNodeStatisticsTableModelListener that the base handler keeps.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpCounter;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class NodeToNodeStatisticsTableRequestHandler extends RenratorTableRequestHandler {

    public static final int NODETONODEDESTINDEX    = 1;
    public static final int NODETONODERSSI         = 2;
    public static final int NODETONODETXRATE       = 3;
    public static final int NODETONODEINPKTS       = 4;
    public static final int NODETONODEOUTPKTS      = 5;
    public static final int NODETONODEINBYTES      = 6;
    public static final int NODETONODEOUTBYTES     = 7;
    public static final int NODETONODEOUTPKTSDRP   = 8;
    public static final int NODETONODETOTALRETRIES = 9;
    public static final int NODETONODEROWSTATUS    = 20;
    /**
     * Built once at class load by passing the table's own sub-id suffix to the inherited
     * getTableOidRep; getOidRep returns this same array on every call.
     */
    private static int[] nodeToNodeStatisticsTableOidRep = getTableOidRep(new int[] {1, 7, 4, 1});
    RenratorSnmpAgent agentName = null;
    /**
     * Maps each column name to its sub-id; filled on the first getObjectHash call and reused
     * afterwards.
     */
    private Hashtable objectHash;
    private Hashtable objectTypeHash;
    
    public static int[] getNodeToNodeStatisticsTableOidRep() {
        return nodeToNodeStatisticsTableOidRep;
    }
    @Override
    public int[] getOidRep() { 
    	return getNodeToNodeStatisticsTableOidRep(); 
    }
    /**
     * Lists the ten readable or writable column ids, matching the constants above; row status
     * jumps to 20, so 10 to 19 are not served.
     */
    protected int[] getSubidList() {
        int[] subids = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 20 };
        return subids;
    }
    public NodeToNodeStatisticsTableRequestHandler(RenratorSnmpAgent agentName) {
        // The listener is installed before the agent is stored, so it is in place as soon as the
        // handler exists.
        setRenratorTableListener(new NodeToNodeStatisticsTableModelListener());
        this.agentName = agentName;
    }
    @Override
    public Hashtable getObjectHash() {
        // Both lookup tables are filled only when first requested and then returned as the same
        // instance.
        if (this.objectHash == null) {
            this.objectHash = new Hashtable();
            this.objectHash.put("NODETONODEDESTINDEX", new Integer(1));
            this.objectHash.put("NODETONODERSSI", new Integer(2));
            this.objectHash.put("NODETONODETXRATE", new Integer(3));
            this.objectHash.put("NODETONODEINPKTS", new Integer(4));
            this.objectHash.put("NODETONODEOUTPKTS", new Integer(5));
            this.objectHash.put("NODETONODEINBYTES", new Integer(6));
            this.objectHash.put("NODETONODEOUTBYTES", new Integer(7));
            this.objectHash.put("NODETONODEOUTPKTSDRP", new Integer(8));
            this.objectHash.put("NODETONODETOTALRETRIES", new Integer(9));
            this.objectHash.put("NODETONODEROWSTATUS", new Integer(20));
        }
        return this.objectHash;
    }
    @Override
    public Hashtable getObjectTypeHash() {
        // The type codes match the varbinds built in getVarbind: 2 for the columns returned as
        // SnmpInt and 65 for those returned as SnmpCounter.
        if (this.objectTypeHash == null) {
            this.objectTypeHash = new Hashtable();
            this.objectTypeHash.put("NODETONODEDESTINDEX", new Integer(2));
            this.objectTypeHash.put("NODETONODERSSI", new Integer(2));
            this.objectTypeHash.put("NODETONODETXRATE", new Integer(2));
            this.objectTypeHash.put("NODETONODEINPKTS", new Integer(65));
            this.objectTypeHash.put("NODETONODEOUTPKTS", new Integer(65));
            this.objectTypeHash.put("NODETONODEINBYTES", new Integer(65));
            this.objectTypeHash.put("NODETONODEOUTBYTES", new Integer(65));
            this.objectTypeHash.put("NODETONODEOUTPKTSDRP", new Integer(65));
            this.objectTypeHash.put("NODETONODETOTALRETRIES", new Integer(65));
            this.objectTypeHash.put("NODETONODEROWSTATUS", new Integer(2));
        }
        return this.objectTypeHash;
    }
    @Override
    public SnmpVar getVarbind(RenratorTableEntry temp, int columnId,
            boolean bool, int reqId) throws AgentException, AgentSnmpException
    {
        // The base handler passes a generic row, so a row of any other type fails here with a
        // ClassCastException.
        final NodeToNodeStatisticsEntry entry = (NodeToNodeStatisticsEntry)temp;

        switch (columnId) {
            case NODETONODEDESTINDEX:
                // The destination index identifies the row and is reported as not accessible
                // instead of being read.
                AgentUtil.throwNoAccess(reqId);
                break;
            case NODETONODERSSI:
                return new SnmpInt(entry.getNodeToNodeRssi());
            case NODETONODETXRATE:
                return new SnmpInt (entry.getNodeToNodeTxRate());
            case NODETONODEINPKTS:
                return new SnmpCounter (entry.getNodeToNodeInPkts());
            case NODETONODEOUTPKTS:
                return new SnmpCounter (entry.getNodeToNodeOutPkts());
            case NODETONODEINBYTES:
                return new SnmpCounter (entry.getNodeToNodeInBytes());
            case NODETONODEOUTBYTES:
                return new SnmpCounter (entry.getNodeToNodeOutBytes());
            case NODETONODEOUTPKTSDRP:
                return new SnmpCounter(entry.getNodeToNodeOutPktsDrp());
            case NODETONODETOTALRETRIES:
                return new SnmpCounter (entry.getNodeToNodeTotalRetries());
            case NODETONODEROWSTATUS:
                return new SnmpInt(entry.getNodeToNodeRowStatus());
            default:
                // A column id outside the constants is reported as no such instance for this
                // request.
                AgentUtil.throwNoSuchInstance(reqId);
                return null;
        }
        // Reached only through the break in the index-column case, when throwNoAccess returns
        // without throwing.
        return new SnmpInt(entry.getNodeToNodeRssi());
    }

    @Override
    public void setVarbind(RenratorTableEntry temp, int columnId,
            SnmpVar value, int reqId) throws AgentException, AgentSnmpException
    {
        final NodeToNodeStatisticsEntry entry =
            (NodeToNodeStatisticsEntry)temp;
        // Each statistics column hands reqId to throwNotWritable, and only the row-status column
        // stores a value.
        switch (columnId) {
            case NODETONODEDESTINDEX:
                AgentUtil.throwNotWritable(reqId);
            case NODETONODERSSI:
            	AgentUtil.throwNotWritable(reqId);
            case NODETONODETXRATE:
                AgentUtil.throwNotWritable(reqId);
            case NODETONODEINPKTS:
                AgentUtil.throwNotWritable(reqId);
            case NODETONODEOUTPKTS:
            	AgentUtil.throwNotWritable(reqId);
            case NODETONODEINBYTES:
            	AgentUtil.throwNotWritable(reqId);
            case NODETONODEOUTBYTES:
            	AgentUtil.throwNotWritable(reqId);
            case NODETONODEOUTPKTSDRP:
            	AgentUtil.throwNotWritable(reqId);
            case NODETONODETOTALRETRIES:
            	AgentUtil.throwNotWritable(reqId);
            case NODETONODEROWSTATUS:
                // A value of any other SNMP type goes to throwWrongType before the cast, and the
                // integer is stored as given without a range check.
                if(!(value instanceof SnmpInt))
                    AgentUtil.throwWrongType(reqId);
                entry.setNodeToNodeRowStatus(((SnmpInt)value).intValue());
                break;
            default:
                // An unknown column id is reported as no such instance, as in getVarbind.
                AgentUtil.throwNoSuchInstance(reqId);
        }
    }
}
