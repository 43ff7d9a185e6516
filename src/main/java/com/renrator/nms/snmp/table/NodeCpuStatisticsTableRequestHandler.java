package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

/**
 * Serves the memory and CPU table, with columns 1 to 4 and 10. Only the status column accepts
 * writes.
 */
public class NodeCpuStatisticsTableRequestHandler extends RenratorTableRequestHandler {
    /**
     * Column index for the object NODEMEMORYTOTAL
     */
    public static final int NODEMEMORYTOTAL = 1;
    /**
     * Column index for the object NODEMEMORYUSED
     */
    public static final int NODEMEMORYUSED = 2;
    /**
     * Column index for the object NODEMEMORYFREE
     */
    public static final int NODEMEMORYFREE = 3;
    /**
     * Column index for the object NODECPUBUSY
     */
    public static final int NODECPUBUSY = 4;
    /**
     * Column index for the object NODEMEMORYCPUSTATUS
     */
    public static final int NODEMEMORYCPUSTATUS = 10;
    /**
     * Built once from the table suffix {1, 7, 6, 1}. Both getters return this same array, so
     * callers must not change its contents.
     */
    private static int[] nodeCpuStatisticsTableOidRep = getTableOidRep(new int[]{1, 7, 6, 1});
    RenratorSnmpAgent agentName = null;
    private Hashtable objectHash;
    private Hashtable objectTypeHash;

    /**
     * Returns Oid for the table Node Memory / CPU.
     */
    public static int[] getNodeCpuStatisticsTableOidRep() {
        return nodeCpuStatisticsTableOidRep;
    }

    /**
     * Returns Oid for the table Node Memory / CPU.
     */
    public int[] getOidRep() {
        return getNodeCpuStatisticsTableOidRep();
    }

    /**
     * Returns all the Columns of the Table
     *
     * @return int[]
     */
    protected int[] getSubidList() {
        return new int[]{
                1, 2, 3, 4, 10
        };
    }

    /**
     * Constructor for NodeCpuStatisticsTableRequestHandler
     */
    public NodeCpuStatisticsTableRequestHandler(RenratorSnmpAgent agentName) {
        super();
        setRenratorTableListener(new NodeCpuStatisticsTableModelListener());
        this.agentName = agentName;
    }

    /**
     * Returns the hashtable containing <Object Name,Column Index>
     *
     * @return Hashtable
     */
    public Hashtable getObjectHash() {
        if (objectHash == null) {
            objectHash = new Hashtable();
            objectHash.put("NODEMEMORYTOTAL", new Integer(1));
            objectHash.put("NODEMEMORYUSED", new Integer(2));
            objectHash.put("NODEMEMORYFREE", new Integer(3));
            objectHash.put("NODECPUBUSY", new Integer(4));
            objectHash.put("NODEMEMORYCPUSTATUS", new Integer(10));
        }

        return objectHash;
    }

    /**
     * Returns the hashtable containing <Object Name,SnmpDataType> where SnmpDataType is type of the value
     * which the corresponding object in the column can hold.
     *
     * @return Hashtable
     */
    public Hashtable getObjectTypeHash() {
        if (objectTypeHash == null) {
            objectTypeHash = new Hashtable();
            objectTypeHash.put("NODEMEMORYTOTAL", new Integer(2));
            objectTypeHash.put("NODEMEMORYUSED", new Integer(2));
            objectTypeHash.put("NODEMEMORYFREE", new Integer(2));
            objectTypeHash.put("NODECPUBUSY", new Integer(2));
            objectTypeHash.put("NODEMEMORYCPUSTATUS", new Integer(2));
        }
        return objectTypeHash;
    }

    /**
     * Returns the <code>SnmpVar</code> for a column given an object of <code>RenratorTableEntry</code>
     *
     * @param row            RenratorTableEntry
     * @param columnid       int
     * @param doGetColumnVal boolean
     * @return SnmpVar
     */
    public SnmpVar getVarbind(RenratorTableEntry row, int columnid, boolean doGetColumnVal, int ind)
            throws AgentException, AgentSnmpException {
        NodeCpuStatisticsEntry entry = (NodeCpuStatisticsEntry) row;
        switch (columnid) {
            case NODEMEMORYTOTAL:
                // The memory figures are longs narrowed to int for SnmpInt. Only values up to
                // 2147483647 pass through unchanged.
                return new SnmpInt((entry.getNodeMemorytotal()).intValue());
            case NODEMEMORYUSED:
                return new SnmpInt((entry.getNodeMemoryUsed()).intValue());
            case NODEMEMORYFREE:
                return new SnmpInt((entry.getNodeMemoryFree()).intValue());
            case NODECPUBUSY:
                // Despite its name, getNodeCpuIdle already returns the busy percentage, which is
                // 100 minus idle.
                return new SnmpInt(entry.getNodeCpuIdle());
            case NODEMEMORYCPUSTATUS:
                return new SnmpInt(entry.getNodeMemoryCpuStatus());
            default:
                // A column id not listed above is answered with noSuchInstance for varbind index
                // ind.
                AgentUtil.throwNoSuchInstance(ind);
        }
        return null;
    }

    /**
     * Sets the corresponding attribute in <code>RenratorTableEntry</code> with the value provided
     * in <code>SnmpVar</code>.
     *
     * @param row      RenratorTableEntry
     * @param columnid int
     * @param obj      SnmpVar
     */
    public void setVarbind(RenratorTableEntry row, int columnid, SnmpVar obj, int ind) throws AgentException, AgentSnmpException {
        NodeCpuStatisticsEntry entry = (NodeCpuStatisticsEntry) row;
        switch (columnid) {
            // Columns 1 to 4 come from live diagnostics and are answered with notWritable.
            case NODEMEMORYTOTAL:
                AgentUtil.throwNotWritable(ind);
            case NODEMEMORYUSED:
                AgentUtil.throwNotWritable(ind);
            case NODEMEMORYFREE:
                AgentUtil.throwNotWritable(ind);
            case NODECPUBUSY:
                AgentUtil.throwNotWritable(ind);                
            case NODEMEMORYCPUSTATUS:
                // The status accepts only an SnmpInt, and the value is passed through the entry to
                // the node status.
                if (!(obj instanceof SnmpInt))
                    AgentUtil.throwWrongType(ind);
                entry.setNodeMemoryCpuStatus(((SnmpInt) obj).intValue());
                break;
            default:
                AgentUtil.throwNoSuchInstance(ind);
        }
    }
}
