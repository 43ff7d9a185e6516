/*
 * Walks the QoS table rows in order for an SNMP agent, each row being a mesh, node and QoS slot
 * index. The number of slots per node depends on the node's raw Nce QoS type: 8 for raw 3, 4 for
 * raw 1, and none for any other type. getFirstIndex finds the first mesh accepted by
 * checkIsLeoAceBridgeMesh that has a node, then hands it to getNextIndex. getNextIndex steps
 * through slots, then nodes, then meshes, and returns all zeros when nothing is left. Rows are
 * built as NodeQosEntry objects from those index arrays.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;

public class NodeQosTableModelListener extends NodeTableModelListener {

    //Mesh, Node, Qos
    public static final int INDEX_SIZE = 3;
    /**
     * Raw Nce QoS type codes, the same values NodeEntry.setNodeQosType stores for port-based and
     * 802.11p-based QoS.
     */
    private static final byte QOS_PORT_BASED = 1;
    private static final byte QOS_VLAN_QOS = 3;

    protected NodeQosEntry createEntry(int[] index) {
        NodeQosEntry tr = new NodeQosEntry();
        tr.setInstanceOID(index);
        return tr;
    }

    /**
     * Example: from [1, 5, 4] on a port-based node, slot 5 passes the limit of 4, so the walk
     * moves to the next node. If that node is node 6 with raw type 3, the result is [1, 6, 1].
     */
    protected int[] getNextIndex(int[] currIndex) throws AgentException {
        int[] nextIndex = new int[] {0, 0, 0};
        int meshIndex = currIndex[0];
        int nodeIndex = currIndex[1];
        int qosIndex = currIndex[2];
        while(meshIndex > 0) {
            while(nodeIndex > 0) {
                byte qosType = RenratorSnmpConfigManager.getConfigManager().getNode(meshIndex, nodeIndex).getNodeSysConfig().getNce().getQosType();
                if(qosType == QOS_VLAN_QOS) {
                    qosIndex++;
                    // Raw type 3 gives slots 1 to 8; stepping past 8 moves on to the next node.
                    if(qosIndex > 8) {
                        qosIndex = 0;
                    }
                    else {
                        nextIndex[0] = meshIndex;
                        nextIndex[1] = nodeIndex;
                        nextIndex[2] = qosIndex;
                        return nextIndex;
                    }
                }
                else if(qosType == QOS_PORT_BASED) {
                    qosIndex++;
                    if(qosIndex > 4) {
                        qosIndex = 0;
                    }
                    else {
                        nextIndex[0] = meshIndex;
                        nextIndex[1] = nodeIndex;
                        nextIndex[2] = qosIndex;
                        return nextIndex;
                    }
                }
                // Reached when a node's slots are used up or its QoS type has no slots, so such
                // nodes add no rows.
                qosIndex = 0;
                nodeIndex = RenratorSnmpConfigManager.getConfigManager().getNextNodeIndex(meshIndex, nodeIndex);
            }
            // The next mesh number is passed through getNonLeoBridgeMeshIndex before use. A result
            // of 0 or less ends the outer loop.
            meshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshIndex);
            meshIndex=RenratorSnmpConfigManager.getConfigManager().getNonLeoBridgeMeshIndex(meshIndex);
            if(meshIndex > 0) {
                nodeIndex = RenratorSnmpConfigManager.getConfigManager().getFirstNodeIndex(meshIndex);
            }

        }
        // Still all zeros here, which marks the end of the table.
        return nextIndex;
    }


    /**
     * Only meshes for which checkIsLeoAceBridgeMesh is true are considered. The first row uses
     * slot 1 of the first node with QoS slots, as found by getNextIndex.
     */
    protected int[] getFirstIndex() throws AgentException {

        int[] firstIndex = new int[] {0, 0, 0};
        int meshIndex = 0;
        int nodeIndex = 0;

        while ((meshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshIndex)) > 0 ) {
            if(RenratorSnmpConfigManager.getConfigManager().checkIsLeoAceBridgeMesh(meshIndex) == false) continue;
            if((nodeIndex = (RenratorSnmpConfigManager.getConfigManager().getNextNodeIndex(meshIndex, nodeIndex))) > 0) {
                // the qos index starts at 1, not 0
                firstIndex = getNextIndex(new int[] {meshIndex, nodeIndex, 0});
                break;
            }
        }

        return firstIndex;
    }

    public int getIndexSize() { return INDEX_SIZE; }

    public SnmpVar[] getIndexVar(int[] inst) throws AgentException {
        // The three index parts, mesh, node and QoS slot, are each resolved as an SNMP INTEGER.
        return AgentUtil.resolveIndex(inst, new byte[] {SnmpAPI.INTEGER, SnmpAPI.INTEGER, SnmpAPI.INTEGER});
    }

    public int getFirstColumn() { return 1; }

    public int getStatusColumn() { return 10; }
}
