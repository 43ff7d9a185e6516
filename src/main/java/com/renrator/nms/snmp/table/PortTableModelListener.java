/*
 * Enumerates the rows of the port table as three-part indexes of mesh, node and port, for callers
 * that ask for getFirstIndex and then call getNextIndex repeatedly. Both walks ask
 * RenratorSnmpConfigManager for the order of meshes and nodes, and an index of {0,0,0} is returned
 * when no row is left. createEntry builds a PortEntry for a given index, and the other methods tie
 * this listener to the index and status columns of PortTableRequestHandler.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;

public class PortTableModelListener extends NodeTableModelListener {

    public static final int INDEX_SIZE = 3;

    @Override
    protected PortEntry createEntry(int[] index)
    {
        PortEntry entry = new PortEntry();
        entry.setInstanceOID(index);
        return entry;
    }
    @Override
    protected int[] getNextIndex(int[] index) throws com.adventnet.utilities.common.AgentException {

        // index must hold at least three elements: mesh, node and port, in that order.
        int meshIndex = index[0];
        int nodeIndex = index[1];
        int portIndex = index[2];
        int[] nextIndex = {0,0,0};
//Mesh Index, Node Index, Port Index

        int maxPorts = 4;
        while( meshIndex > 0 ) {

            while( nodeIndex > 0 ) {

                if( RenratorSnmpConfigManager.getConfigManager().getNode(meshIndex, nodeIndex).isLeoAceNode() ) {
                    maxPorts = 1;
                }

                // Example: from {1,2,3} on an ordinary node, port 4 is still in range, so {1,2,4}
                // is returned. From {1,2,4} the port goes past the limit, resets to 0 and the walk
                // moves to the next node n, giving {1,n,1}.
                if( ++portIndex <= maxPorts ) {

                    nextIndex[0] = meshIndex;
                    nextIndex[1] = nodeIndex;
                    nextIndex[2] = portIndex;
                    return nextIndex;
                }
                portIndex = 0;

                nodeIndex = RenratorSnmpConfigManager.getConfigManager().getNextNodeIndex(meshIndex, nodeIndex);
            }

            // After the last node of a mesh, the next mesh index is passed through
            // getNonLeoBridgeMeshIndex; a result of 0 or less ends the walk with {0,0,0}.
            meshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshIndex);
            meshIndex = RenratorSnmpConfigManager.getConfigManager().getNonLeoBridgeMeshIndex(meshIndex);
            if( meshIndex > 0 ) {
                nodeIndex = RenratorSnmpConfigManager.getConfigManager().getFirstNodeIndex(meshIndex);
            }
        }

        return nextIndex;
    }

    @Override
    protected int[] getFirstIndex() throws com.adventnet.utilities.common.AgentException {
        int[] index = {0,0,0};

        int meshIndex = 0;
        int nodeIndex = 0;
        while( (meshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshIndex)) > 0 ) {

      // Meshes that fail checkIsLeoAceBridgeMesh are skipped, so the first row comes from the
      // first mesh that passes this check and has a node.
      if(!RenratorSnmpConfigManager.getConfigManager().checkIsLeoAceBridgeMesh(meshIndex)){
        continue;
      }

            if( (nodeIndex = RenratorSnmpConfigManager.getConfigManager().getNextNodeIndex(meshIndex, nodeIndex)) > 0 ) {
                index[0] = meshIndex;
                index[1] = nodeIndex;
                // The first row always starts at port 1.
                index[2] = 1;
                return index;
            }
        }
        return index;
    }

    @Override
    public int getIndexSize() {
        return INDEX_SIZE;
    }
    @Override
    public SnmpVar[] getIndexVar(int[] index) throws AgentException{
        // Three type codes, one for each index component, all the same.
        return AgentUtil.resolveIndex(index, new byte[]{2, 2, 2});
    }

    @Override
    public int getFirstColumn() {
        return PortTableRequestHandler.PORTINDEX;
    }

    @Override
    public int getStatusColumn() {
        return PortTableRequestHandler.PORTSTATUS;
    }
}
