/*
 * Walks the VAP group configuration table for SNMP: it creates VapGroupConfigEntry rows and finds
 * the first and next row index. It scans AP nodes in the manager's order and, on each node, the
 * VAPs that ConfigSearchUtils reports for it. A row index is the AP node index followed by the
 * encoded VAP name. The live candidate found this way is combined with instances cached under the
 * entry class name through the manager's expand, cached-lookup and collapse calls. When no AP node
 * yields a VAP, only the cache is consulted, and ConfigSearchUtils iterator state is reset between
 * nodes.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.table.RenratorTableModelListener;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.snmp.util.ConversionUtils;

public class VapGroupConfigTableModelListener extends RenratorTableModelListener {

    public static final int MAX_INDEX_SIZE = 34;
    public static final int EXPANDED_INDEX_SIZE = 33;
    public static final int INDEX_SIZE = 0;
    
    protected VapGroupConfigEntry createEntry(int[] inst) {
        VapGroupConfigEntry entry = new VapGroupConfigEntry();
        entry.setInstanceOID(inst);
        return entry;
    }
    
    /**
     * The search resumes after the given VAP on the given AP node; if index[0] is 0 the loop is
     * skipped and the answer comes from the cache alone.
     */
    protected int[] getNextIndex(int[] index) throws AgentException {
        
        RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();
        int[] nextIndex = new int[MAX_INDEX_SIZE];
        int apNodeIndex = index[0];
        String vapName = ConversionUtils.instArrayToVapName(index, 1);

        while (apNodeIndex != 0) {

            if (!(vapName = ConfigSearchUtils.getNextSpecificVap(apNodeIndex,
                    vapName)).equals("")) {
                break;
            }

            // When the current node has no further VAP, the search moves to the next node and
            // restarts from an empty name with a reset iterator. The manager returns 0 once the
            // nodes run out, which ends the loop.
            apNodeIndex = configManager.getNextApNodeIndex(apNodeIndex);
            ConfigSearchUtils.resetApNodeVapSpecificIterator();
            vapName = "";
        }

        // No further VAP on any AP node: fall back to the cached instances.
        if (apNodeIndex == 0) {
            int[] expandedInst = configManager.getExpandedInst(index, 1, 32,
                    EXPANDED_INDEX_SIZE);
            int[] objectInst = configManager.getCachedObjectInst(
                    VapGroupConfigEntry.class.getName(), expandedInst);
            return configManager.getCollapsedInst(objectInst, 1, 32,
                    EXPANDED_INDEX_SIZE);
        }

        // The candidate index is the AP node followed by the encoded VAP name, which takes
        // vapName.length()+1 entries starting at position 1.
        nextIndex[0] = apNodeIndex;
        ConversionUtils
                .copyIntArrayElements(ConversionUtils.vapNameToInstArray(vapName),
                        nextIndex, 0, 1, vapName
                                .length() + 1);

        int[] expandedInst = configManager.getExpandedInst(index, 1, 32,
                EXPANDED_INDEX_SIZE);
        int[] expandedNextInst = configManager.getExpandedInst(nextIndex, 1, 32,
                EXPANDED_INDEX_SIZE);
        // Both the request index and the candidate are expanded to EXPANDED_INDEX_SIZE before the
        // cached lookup, and the result is collapsed back into index form.
        int[] objectInst = configManager.getCachedObjectInst(
                VapGroupConfigEntry.class.getName(), expandedInst,
                expandedNextInst);
        return configManager.getCollapsedInst(objectInst, 1, 32,
                EXPANDED_INDEX_SIZE);
    }
    
    protected int[] getFirstIndex() throws AgentException {
        
        RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();
        int[] nextIndex = new int[MAX_INDEX_SIZE];
        int[] emptyIndex = new int[MAX_INDEX_SIZE];
        int apNodeIndex = 0;
        String vapName = "";

        // Reset before scanning so that an earlier walk's iterator position does not carry into
        // the first node.
        ConfigSearchUtils.resetApNodeVapSpecificIterator();

        // The scan starts from node index 0, and a 0 result from getNextApNodeIndex means no nodes
        // remain.
        while ((apNodeIndex = configManager.getNextApNodeIndex(apNodeIndex)) != 0) {

            if ((!(vapName = ConfigSearchUtils.getNextSpecificVap(apNodeIndex, vapName)).equals(""))) {
                break;
            }
            ConfigSearchUtils.resetApNodeVapSpecificIterator();

        }

        // No VAP on any AP node: fall back to the cached instances.
        if (apNodeIndex == 0) {
            return configManager.getCollapsedInst(configManager.getCachedObjectInst(
                    VapGroupConfigEntry.class.getName(), EXPANDED_INDEX_SIZE),
                    1, 32, EXPANDED_INDEX_SIZE);
        }

        nextIndex[0] = apNodeIndex;
        ConversionUtils
                .copyIntArrayElements(ConversionUtils.vapNameToInstArray(vapName),
                        nextIndex, 0, 1, vapName
                                .length() + 1);

        // An expanded all-zero index takes the place that the request index has in getNextIndex.
        int[] expandedZeroInst = configManager.getExpandedInst(emptyIndex, 1, 32,
                EXPANDED_INDEX_SIZE);
        int[] expandedNextInst = configManager.getExpandedInst(nextIndex, 1, 32,
                EXPANDED_INDEX_SIZE);
        int[] objectInst = configManager.getCachedObjectInst(
                VapGroupConfigEntry.class.getName(), expandedZeroInst,
                expandedNextInst);
        objectInst = configManager.getCollapsedInst(objectInst, 1, 32,
                EXPANDED_INDEX_SIZE);
        return objectInst;
    }
    
    public int getIndexSize() {
        return INDEX_SIZE;
    }

    public int getMaxIndexSize() {
        return MAX_INDEX_SIZE;
    }
    public SnmpVar[] getIndexVar(int[] inst) throws AgentException {
        // Index types: INTEGER (AP node index), STRING (VAP name)
        return AgentUtil.resolveIndex(inst ,new byte [] { 2, 4 });
    }
    
    public int getFirstColumn() {
        return 1;
    }
    public int getStatusColumn() {
        return 30;
    }

}
