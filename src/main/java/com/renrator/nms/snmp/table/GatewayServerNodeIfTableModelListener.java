/*
 * Walks the rows of a node gateway interface table indexed by two integers, a mesh index followed
 * by a node index. getFirstIndex and getNextIndex step through meshes with getNextMeshIndex, and
 * within each mesh through nodes with getNextGateWayServerInterfaceNodeIndex. They then pass the
 * candidate, with the GatewayServerNodeIfEntry class name, to getCachedObjectInst, which gives the
 * index returned. createEntry builds an entry whose instance OID is the index it is given.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;

public class GatewayServerNodeIfTableModelListener extends NodeTableModelListener {
    public static final int INDEX_SIZE = 2;

    @Override
    protected GatewayServerNodeIfEntry createEntry(int[] index) {
        GatewayServerNodeIfEntry gatewayServerNodeIfEntry = new GatewayServerNodeIfEntry();
        gatewayServerNodeIfEntry.setInstanceOID(index);
        return gatewayServerNodeIfEntry;
    }

    @Override
    protected int[] getNextIndex(int[] index) throws AgentException {
        // The search resumes from the given mesh and node. When index[0] is 0 or below, the loop
        // does not run and only the cached-object lookup answers.
        int[] nextIndex = {0, 0};
        int meshIndex = index[0];
        int nodeIndex = index[1];
        for (; meshIndex > 0; meshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshIndex)) {
            // The node search in the next mesh starts from the value this call returned, not from
            // the node index that was passed in.
            nodeIndex = RenratorSnmpConfigManager.getConfigManager().getNextGateWayServerInterfaceNodeIndex(meshIndex, nodeIndex);
            if (nodeIndex > 0) {
                nextIndex[0] = meshIndex;
                nextIndex[1] = nodeIndex;
                return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(GatewayServerNodeIfEntry.class.getName(), index, nextIndex);
            }
        }
        return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(GatewayServerNodeIfEntry.class.getName(), index);
    }

    @Override
    protected int[] getFirstIndex() throws AgentException {
        int[] firstIndex = {0, 0};
        int[] startIndex = {0, 0};
        int meshIndex = 0;
        int nodeIndex = 0;
        while ((meshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshIndex)) > 0) {
            nodeIndex = RenratorSnmpConfigManager.getConfigManager().getNextGateWayServerInterfaceNodeIndex(meshIndex, nodeIndex);
            if (nodeIndex > 0) {
                firstIndex[0] = meshIndex;
                firstIndex[1] = nodeIndex;
                return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(GatewayServerNodeIfEntry.class.getName(), startIndex, firstIndex);
            }
        }
        // If no live node is found, the lookup is given the index length 2 instead of an index.
        return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(GatewayServerNodeIfEntry.class.getName(), 2);
    }

    @Override
    public int getIndexSize() {
        return 2;
    }

    @Override
    public SnmpVar[] getIndexVar(int[] index) throws AgentException {
        // Both index parts are decoded with type code 2, the same code the request handler uses
        // for its integer columns.
        return AgentUtil.resolveIndex(index, new byte[]{2, 2});
    }

    @Override
    public int getFirstColumn() {
        return 1;
    }

    @Override
    public int getStatusColumn() {
        // Column 20 is the status column, the same number the request handler gives its status
        // column.
        return 20;
    }
}
