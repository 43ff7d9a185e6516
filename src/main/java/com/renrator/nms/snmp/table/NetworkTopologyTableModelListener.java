/*
 * Creates network topology rows and finds the first and next three-part index (mesh, neighbor
 * mesh, link) for table traversal. Both meshes are stepped in the config manager's mesh order, and
 * links come from ConfigSearchUtils. Both searches return {0, 0, 0} when no row remains.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;

public class NetworkTopologyTableModelListener extends MeshConfigTableModelListener {
    public final static int INDEX_SIZE = 3;

    protected NetworkTopologyEntry createEntry(int[] index) {
        NetworkTopologyEntry e = new NetworkTopologyEntry();
        e.setInstanceOID(index);
        return e;
    }

    /**
     * Looks for the next link after oldIndex[2] between the mesh and the neighbor. If there is
     * none, it moves to the next neighbor. After the last neighbor, it moves to the next mesh and
     * restarts neighbors from getFirstMeshIndex. A failed search leaves linkIndex at the returned
     * value, which is 0 or less, and the next search starts from that value.
     */
    protected int[] getNextIndex(int[] oldIndex) throws AgentException {
        int[] newIndex         = { 0, 0, 0 };
        int   meshIndex        = oldIndex[0];
        int   neighborMeshIndex= oldIndex[1];
        int   linkIndex        = oldIndex[2];

        while(meshIndex > 0) {
            while(neighborMeshIndex > 0) {
                if((linkIndex = ConfigSearchUtils.getNextMeshLinkIndex(meshIndex, neighborMeshIndex, linkIndex)) > 0) {
                    newIndex[0] = meshIndex;
                    newIndex[1] = neighborMeshIndex;
                    newIndex[2] = linkIndex;
                    return newIndex;
                }
                neighborMeshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(neighborMeshIndex);
            }
            meshIndex          = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshIndex);
            neighborMeshIndex  = RenratorSnmpConfigManager.getConfigManager().getFirstMeshIndex();
        }
        return newIndex;
    }

    protected int[] getFirstIndex() throws AgentException {
        int[] newIndex         = { 0, 0, 0 };
        int   meshIndex        = 0;
        int   neighborMeshIndex= 0;
        int   linkIndex        = 0;

        while((meshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshIndex)) > 0) {
            // Every mesh is paired with every mesh in turn as a candidate neighbor.
            while((neighborMeshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(neighborMeshIndex)) > 0) {
                if((linkIndex = ConfigSearchUtils.getNextMeshLinkIndex(meshIndex, neighborMeshIndex, linkIndex)) > 0) {
                    newIndex[0] = meshIndex;
                    newIndex[1] = neighborMeshIndex;
                    newIndex[2] = linkIndex;
                    return newIndex;
                }
                // Resets so that the next neighbor's link search begins again from 0.
                linkIndex = 0;
            }
            // Resets so that the next mesh pairs again with neighbors from the start of the mesh
            // order.
            neighborMeshIndex = 0;
        }
        return newIndex;
    }

    public int getIndexSize()    { return INDEX_SIZE; }

    public SnmpVar[] getIndexVar(int[] index) throws AgentException {
        // three integer indexes
        return AgentUtil.resolveIndex(index, new byte[] { 2, 2, 2 });
    }

    /**
     * Column 1 is the first column and column 10 holds the row status.
     */
    public int getFirstColumn() { return NetworkTopologyTableRequestHandler.NEIGHBORMESHINDEX; }
    public int getStatusColumn(){ return NetworkTopologyTableRequestHandler.NEIGHBORMESHLINKSTATUS; }
}
