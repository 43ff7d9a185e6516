/*
 * Enumerates rows of the VAP-specific config table in order of AP node and then VAP name, for an
 * SNMP agent table model. getFirstIndex and getNextIndex walk the nodes with getNextApNodeIndex
 * and the VAPs with ConfigSearchUtils.getNextVap. From the node index and encoded VAP name they
 * build a candidate index. They then pass the expanded current and candidate indices to
 * getCachedObjectInst under the entry class name and return its result collapsed, so cached
 * VapSpecificConfigEntry instances take part in the ordering.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.snmp.util.ConversionUtils;

public class VapSpecificConfigTableModelListener extends
        ApTableModelListener {

    /**
     * Index arrays are allocated at this length. Element 0 holds the AP node index, and the
     * encoded VAP name follows from element 1.
     */
    public static final int MAX_INDEX_SIZE = 34;
    /**
     * Width passed to getExpandedInst and getCollapsedInst; it matches the 33 the entry uses for
     * its cache key.
     */
    public static final int EXPANDED_INDEX_SIZE = 33;
    public static final int INDEX_SIZE = 0;

    @Override
    protected VapSpecificConfigEntry createEntry(int[] instance) {
        VapSpecificConfigEntry entry = new VapSpecificConfigEntry();
        // Only the instance OID is set here; vapName is filled by setIndex, which this method does
        // not call.
        entry.setInstanceOID(instance);
        return entry;
    }

    @Override
    protected int[] getNextIndex(int[] idx) throws AgentException {
        RenratorSnmpConfigManager cfgMgr = RenratorSnmpConfigManager
                .getConfigManager();


        int[] nextIdx = new int[MAX_INDEX_SIZE];

        // Resumes at the current node and VAP. When a node has no VAP after vapName, the walk
        // moves to the next node with an empty name, so the search starts at that node's first
        // VAP.
        int apNodeIndex = idx[0];
        String vapName = ConversionUtils.instArrayToVapName(idx, 1);

        while (apNodeIndex != 0) { // else no more nodes


            String nextVap;
            if (!(nextVap = ConfigSearchUtils.getNextVap(apNodeIndex, vapName))
                    .equals("")) {
                nextIdx[0] = apNodeIndex;
                ConversionUtils.copyIntArrayElements(
                        ConversionUtils.vapNameToInstArray(nextVap), nextIdx,
                        0, 1, nextVap.length() + 1);
                // Both indices are expanded with the entry's (1, 32, 33) arguments so they compare
                // with cached keys.
                int[] wholeCurIdx = cfgMgr.getExpandedInst(idx, 1,
                        32, EXPANDED_INDEX_SIZE);
                int[] wholeNextIdx = cfgMgr.getExpandedInst(nextIdx,
                        1, 32, EXPANDED_INDEX_SIZE);
                int[] realNextIdx = cfgMgr.getCachedObjectInst(
                        VapSpecificConfigEntry.class.getName(), wholeCurIdx,
                        wholeNextIdx);
                return cfgMgr.getCollapsedInst(realNextIdx,
                        1, 32, EXPANDED_INDEX_SIZE);
            }

            apNodeIndex = cfgMgr.getNextApNodeIndex(apNodeIndex);
            vapName = "";
        }

        // Once getNextApNodeIndex returns 0, only cached instances after the current one can
        // follow.
        int[] wholeCurIdx = cfgMgr.getExpandedInst(idx, 1, 32,
                EXPANDED_INDEX_SIZE);
        int[] realNextIdx = cfgMgr.getCachedObjectInst(VapSpecificConfigEntry.class
                .getName(), wholeCurIdx);
        return cfgMgr.getCollapsedInst(realNextIdx,
                1, 32, EXPANDED_INDEX_SIZE);
    }

    @Override
    protected int[] getFirstIndex() throws AgentException {
        RenratorSnmpConfigManager cfgMgr = RenratorSnmpConfigManager
                .getConfigManager();

        int ap = 0;
        int[] idx = new int[MAX_INDEX_SIZE];
        // nextIdx is never written; it serves only as the starting position for the cache lookup.
        int[] nextIdx = new int[MAX_INDEX_SIZE];

        String vap = "";
        // Starting the walk from 0 makes getNextApNodeIndex yield the first node. The first node
        // with any VAP supplies the candidate, and vap stays empty between nodes because a failed
        // search returns "".
        while ((ap = cfgMgr.getNextApNodeIndex(ap)) != 0) {
            if (!(vap = ConfigSearchUtils.getNextVap(ap, vap)).equals("")) {
                idx[0] = ap;
                ConversionUtils.copyIntArrayElements(
                        ConversionUtils.vapNameToInstArray(vap), idx,
                        0, 1, vap.length() + 1);
                int[] wholeCurIdx = cfgMgr.getExpandedInst(nextIdx, 1,
                        32, EXPANDED_INDEX_SIZE);
                int[] wholeNextIdx = cfgMgr.getExpandedInst(idx, 1,
                        32, EXPANDED_INDEX_SIZE);
                int[] realNextIdx = cfgMgr.getCachedObjectInst(
                        VapSpecificConfigEntry.class.getName(), wholeCurIdx,
                        wholeNextIdx);
                return cfgMgr.getCollapsedInst(realNextIdx,
                        1, 32, EXPANDED_INDEX_SIZE);
            }
        }

        // When no node has a VAP, only a cached instance can be first.
        int[] realNextIdx = cfgMgr.getCachedObjectInst(
                VapSpecificConfigEntry.class.getName(), EXPANDED_INDEX_SIZE);
        return cfgMgr.getCollapsedInst(realNextIdx,
                1, 32, EXPANDED_INDEX_SIZE);
    }

    @Override
    public int getIndexSize() {
        return INDEX_SIZE;
    }

    @Override
    public int getMaxIndexSize() {
        return MAX_INDEX_SIZE;
    }

    @Override
    public SnmpVar[] getIndexVar(int[] instance) throws AgentException {
        return AgentUtil.resolveIndex(instance,
                new byte[] { 2, 4 });
    }

    @Override
    public int getFirstColumn() {
        return 1;
    }

    @Override
    public int getStatusColumn() {
        return 30;
    }

}
