/*
 * Supplies row order for the node-to-node statistics table, whose rows are keyed by four integers:
 * mesh, node, radio and destination. getNextIndex walks meshes, then nodes within a mesh, then
 * radios 1 and 2, asking ConfigSearchUtils for the next destination after the current one;
 * getFirstIndex starts that walk at the first mesh. An all-zero index means no further row. Rows
 * are created as NodeToNodeStatisticsEntry objects given the index as their instance OID.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;

public class NodeToNodeStatisticsTableModelListener extends NodeTableModelListener {

    public static final int INDEX_SIZE = 4;
    public static int RADIO_INDEX = 1;

    @Override
    protected NodeToNodeStatisticsEntry createEntry(int[] arr ) {
        NodeToNodeStatisticsEntry entry = new NodeToNodeStatisticsEntry();
        entry.setInstanceOID(arr);
        return entry;
    }

    @Override
    protected int[] getNextIndex(int[] currIndex) throws AgentException {
        // Stays all zeros unless a row is found, which marks the end of the table to the caller.
        int[] nextIndex = new int[]{ 0 , 0 ,0, 0 };
        int currMeshIndex = currIndex[0];
        int currNodeIndex = currIndex[1];
        int currRadio = currIndex[2];
        int currDestIndex = currIndex[3];

        // A mesh index of 0 or less ends the walk, so an all-zero input returns all zeros at once.
        while (currMeshIndex > 0) {
            while (currNodeIndex > 0) {
                // Radio 0 means no radio tried yet for this node, so the search begins with radio
                // 1.
                if (currRadio == 0) {
                    currRadio = 1;
                }
                // try radio 1, then radio 2, before moving on to the next node
                while ( currRadio > 0 ) {
                    // A positive result is taken as the next row and 0 as no destination left on
                    // this radio.
                    currDestIndex = ConfigSearchUtils.getNextNodeToNodeIndex(currMeshIndex, currNodeIndex,currRadio, currDestIndex);
                    if (currDestIndex > 0) {
                        nextIndex[0] = currMeshIndex;
                        nextIndex[1] = currNodeIndex;
                        nextIndex[2] = currRadio;
                        nextIndex[3] = currDestIndex;
                        return nextIndex;
                    } else if (currDestIndex == 0) {
                        // Radio 1 exhausted moves to radio 2 with currDestIndex already 0, so
                        // radio 2 is searched from its start; radio 2 exhausted sets 0 to leave
                        // the loop. E.g. from {1, 5, 1, 7} with nothing after 7 on radio 1 and
                        // destination 3 first on radio 2, the result is {1, 5, 2, 3}.
                        if (currRadio == 2) {
                            currRadio = 0;
                        } else {
                            currRadio = 2;
                        }
                    }
                }
                // Here currRadio and currDestIndex are both 0, so the next node is searched from
                // radio 1 and its first destination.
                currNodeIndex = RenratorSnmpConfigManager.getConfigManager().getNextNodeIndex(currMeshIndex, currNodeIndex);
            }
            currMeshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(currMeshIndex);
            if( currMeshIndex > 0 ) {
                // A new mesh restarts at its first node; a mesh index of 0 or less ends the outer
                // loop.
                currNodeIndex = RenratorSnmpConfigManager.getConfigManager().getFirstNodeIndex(currMeshIndex);
            }
        }
        return nextIndex;
    }

    @Override
    protected int[] getFirstIndex() throws AgentException {
        // The first row is the one getNextIndex finds from the first node of the first mesh, with no
        // radio tried yet; all zeros when no mesh has any row, marking an empty table.
        int currMeshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(0);
        if (currMeshIndex <= 0) {
            return new int[]{0, 0, 0, 0 };
        }
        // Radio and destination 0 make getNextIndex start at radio 1 and the first destination, so
        // that row itself can be returned.
        return getNextIndex(new int[]{ currMeshIndex, RenratorSnmpConfigManager.getConfigManager().getFirstNodeIndex(currMeshIndex), 0, 0 });
    }

    @Override
    public int getIndexSize() {
        return INDEX_SIZE;
    }

    @Override
    public SnmpVar[] getIndexVar(int[] idx) throws AgentException {
        // One type code per index component, all 2, the code the node table's type map gives its
        // SnmpInt columns.
        byte[] x = new byte[] { 2, 2 , 2 , 2 };
        return AgentUtil.resolveIndex(idx, x);
    }

    @Override
    public int getFirstColumn() {
        return 2;
    }
    @Override
    public int getStatusColumn() {
        return 20;
    }

}
