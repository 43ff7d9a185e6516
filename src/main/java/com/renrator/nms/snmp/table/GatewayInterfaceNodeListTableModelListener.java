/*
 * Enumerates rows of the gateway interface table in index order (mesh, node, interface) for first
 * and next lookups. getFirstIndex and getNextIndex walk meshes via getNextMeshIndex, gateway
 * server nodes via getNextGateWayServerNodeIndex and interfaces via ConfigSearchUtils. They then
 * pass the starting and found indexes to the config manager's getCachedObjectInst and return its
 * result. When no configured interface remains, that call is made with only the starting index or
 * the index size.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;

public class GatewayInterfaceNodeListTableModelListener
    extends NodeTableModelListener
{
    public static final int INDEX_SIZE = 3;

    @Override
    protected GatewayInterfaceNodeListEntry createEntry(int[] idx) {
        GatewayInterfaceNodeListEntry row = new GatewayInterfaceNodeListEntry();
        row.setInstanceOID(idx);
        return row;
    }

    @Override
    protected int[] getNextIndex( int[] idx )
        throws AgentException
    {
        int mesh  = idx[0];
        int node  = idx[1];
        int iface = idx[2];

        int retIdx[] = new int[INDEX_SIZE];
        Object object = null;

        // Each pass tries the next interface after iface on the current node. Failing that, it
        // moves to the next gateway node with iface reset to 0, and after the last node to the
        // next mesh with node reset to 0. E.g. from {1,2,3} it tries interfaces after 3 on node 2,
        // then the first interface of the following gateway node in mesh 1, then mesh 2's first
        // gateway node. The loop ends once getNextMeshIndex returns a value not above 0.
        while(mesh > 0) {
           // Node is in ascending order
           if (node > 0) { 
            // find the next gateway interface 
              iface = ConfigSearchUtils.getNextGatewayInterfaceIndex(mesh,node,iface);
              if (iface > 0) {
                  retIdx[0] = mesh;
                  retIdx[1] = node;
                  retIdx[2] = iface;
                  object = RenratorSnmpConfigManager.getConfigManager().
                      getCachedObjectInst(GatewayInterfaceNodeListEntry.class.getName(), idx, retIdx);
                  return ((int[])object);
              }  
           }
           // advance to next gateway node in this mesh
           node = RenratorSnmpConfigManager.getConfigManager().getNextGateWayServerNodeIndex(mesh,node);
           iface = 0;
           if (node > 0) continue;
           // advance to next mesh 

           mesh = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(mesh);
           // Node 0 makes the next pass skip the interface search and start from the mesh's first
           // gateway node.
           node = 0 ;
        }
        // there are no more gateway interface entries in any of the meshes
        return (RenratorSnmpConfigManager.getConfigManager()
                .getCachedObjectInst(GatewayInterfaceNodeListEntry.class.getName(),idx));
    }

    @Override
    protected int[] getFirstIndex() 
        throws AgentException
    {
        int[] curr  = {0,0,0};
        int mesh  = 0;
        int node  = 0;
        int iface = 0;
        int retIdx[] = {0,0,0};
        Object object = null;

        // Loop through the meshes successively
        while((mesh = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(mesh)) > 0) {
            // for each mesh try each gateway server in turn
            node = 0;
            // Each gateway server is searched from interface index 0, so the first configured
            // interface of the earliest gateway node in the earliest mesh is returned.
            while ((node = RenratorSnmpConfigManager.getConfigManager().getNextGateWayServerNodeIndex(mesh,node)) > 0) {
                // for each gateway server find the first interface
                if ((iface = ConfigSearchUtils.getNextGatewayInterfaceIndex(mesh, node, 0)) > 0) {
                    // set return the first gateway interface as 1st entry
                    retIdx[0] = mesh;
                    retIdx[1] = node;
                    retIdx[2] = iface;
                    object = RenratorSnmpConfigManager.getConfigManager().
                           getCachedObjectInst(GatewayInterfaceNodeListEntry.class.getName(), curr, retIdx);
                    return ((int[])object);
                }
            }
        } 
        // no mesh contains a gateway server interface
        return (RenratorSnmpConfigManager.getConfigManager()
                .getCachedObjectInst(GatewayInterfaceNodeListEntry.class.getName(), INDEX_SIZE));
    }

    @Override
    public int getIndexSize() {
        return INDEX_SIZE;
    }

    @Override
    public SnmpVar[] getIndexVar( int[] index )
        throws AgentException
    {
        // Decodes all three index elements with type code 2, the code the request handler's type
        // table gives its SnmpInt columns.
        return AgentUtil.resolveIndex( index, new byte[] {2, 2, 2} );
    }

    @Override
    public int getFirstColumn() {
        return GatewayInterfaceNodeListTableRequestHandler.GATEWAYSERVERIFLISTPORTINDEX;
    }

    @Override
    public int getStatusColumn() {
        return GatewayInterfaceNodeListTableRequestHandler.GATEWAYSERVERIFLISTSTATUS;
    }
}
