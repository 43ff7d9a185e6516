/*
 * Lists the rows of the gateway server redundancy table for the SNMP walk: each row is indexed by
 * a mesh index and a gateway server node index, and rows are created as
 * GatewayServerRedundancyEntry objects keyed by that pair. getFirstIndex and getNextIndex step
 * through meshes and, within each mesh, through gateway server nodes using the config manager.
 * They pass each candidate to getCachedObjectInst, which also draws on rows held in the config
 * manager cache for this class name. The remaining methods give the index layout, the status
 * column and the first column.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;

public class GatewayServerRedundancyTableModelListener extends NodeTableModelListener {
    public static final int INDEX_SIZE = 2;
    public GatewayServerRedundancyTableModelListener() {
    }
    
    protected GatewayServerRedundancyEntry createEntry(int[] index) {
        GatewayServerRedundancyEntry entry = new GatewayServerRedundancyEntry();
        entry.setInstanceOID(index);
        return entry;
    }
    
    protected int[] getNextIndex(int[] index) throws AgentException {
        // The walk resumes from the current mesh and the node index after which the next gateway
        // server is wanted; for {1, 5}, a gateway node 7 in mesh 1 makes {1, 7} the candidate.
        int meshIndex2 = index[0];
        int nodeIndex2 = index[1];
        int gwIndex = 0;
        int[] mNodePair = new int[INDEX_SIZE];
        // When a mesh has no further gateway server, the search moves to the next mesh and
        // restarts its node search at 0; a mesh index of 0 or less ends the loop.
        while(meshIndex2 > 0) {
            gwIndex = RenratorSnmpConfigManager.getConfigManager().getNextGateWayServerNodeIndex(meshIndex2, nodeIndex2);
            if(gwIndex > 0) {
                mNodePair[0] = meshIndex2;
                mNodePair[1] = gwIndex;
                return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(getClass().getName(), index, mNodePair);
            }
            meshIndex2 = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshIndex2);
            nodeIndex2 = 0;
        }
        // With no live gateway server left, only cached instances after the current index can
        // still be returned.
        return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(getClass().getName(), index);
    }
    
    protected int[] getFirstIndex() throws AgentException {
        int meshIndex = 0;
        int nodeIndex = 0;
        int[] mNodePair = new int[INDEX_SIZE];
        int[] mNodePair2 = new int[INDEX_SIZE];
        // Meshes are tried in order starting from the first, and the node index is reset to 0
        // after each mesh so that the search starts at the beginning of the next mesh.
        while ((meshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshIndex)) > 0) {
            nodeIndex = RenratorSnmpConfigManager.getConfigManager().getNextGateWayServerNodeIndex(meshIndex, nodeIndex);
            if(nodeIndex > 0) {
                mNodePair[0] = meshIndex;
                mNodePair[1] = nodeIndex;
                return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(getClass().getName(), mNodePair2, mNodePair);
            }
            nodeIndex = 0;
        }
        // When no mesh has a gateway server, the first index comes from cached instances alone,
        // sized by INDEX_SIZE.
        return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(getClass().getName(), INDEX_SIZE);
    }

    public int getIndexSize() {
        return INDEX_SIZE;
    }
    
    public SnmpVar[] getIndexVar(int[] index) throws AgentException {
        // both index parts are integers
        return AgentUtil.resolveIndex(index, new byte[] {2, 2});
    }
    public int getStatusColumn() {
        // Sub-id 20 holds the row status, separate from the data columns that start at sub-id 1.
        return 20;
    }

    public int getFirstColumn() {
        return 1;
    }
}
