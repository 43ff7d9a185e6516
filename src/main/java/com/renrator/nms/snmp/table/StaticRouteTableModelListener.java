/*
 * Walks static route rows in mesh-then-route order, using the config manager to step through
 * meshes and ConfigSearchUtils to step through routes within one mesh. getFirstIndex scans from
 * mesh 0 for the first mesh that has a route. getNextIndex resumes from a given mesh and route,
 * and when the current mesh runs out it moves to the next mesh with the route reset to 0. Results
 * come back through the config manager's getCachedObjectInst. The column helpers tie the listener
 * to StaticRouteTableRequestHandler's column numbers.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;

public class StaticRouteTableModelListener extends MeshConfigTableModelListener {
    /**
     * Each row index has two parts: mesh and route.
     */
    public static final int INDEX_SIZE = 2;


    protected StaticRouteEntry createEntry(int index[]) {
        StaticRouteEntry staticrouteentry = new StaticRouteEntry();
        staticrouteentry.setInstanceOID(index);
        return staticrouteentry;
    }

    protected int[] getNextIndex(int index[]) throws AgentException {
        int result[] = new int[]{0, 0};

        int nMeshOID = index[0];
        int nRouteOID = index[1];
        // The cast to byte keeps only the low eight bits of the route component.
        byte routeIndex = (byte) nRouteOID;
        byte nextRouteIndex = 0;

        while (nMeshOID > 0) {
            // Only a positive result counts as a next route; for example {3,5} with a result of 7
            // gives {3,7}.
            if ((nextRouteIndex = ConfigSearchUtils.getNextStaticRouteIndex(nMeshOID, routeIndex)) > 0) {
                result[0] = nMeshOID;
                result[1] = nextRouteIndex;
                return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(StaticRouteEntry.class.getName(), index, result);
            }
            nMeshOID = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(nMeshOID);
            if (nMeshOID > 0) {
                // Resetting the route to 0 makes the next pass search the new mesh from its first
                // route.
                routeIndex = 0;
            }
        }
        // Called after every mesh is used up, with just the requested index.
        return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(StaticRouteEntry.class.getName(), index);
    }

    protected int[] getFirstIndex() throws AgentException {
        int index[] = new int[]{0, 0};
        int temp[] = new int[]{0, 0};
        int nMeshOID = 0;
        byte nRoutEntryIndex = 0;

        // Advances through meshes starting from 0 until one of them has a route with a positive
        // index.
        while ((nMeshOID = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(nMeshOID)) > 0) {

            if ((nRoutEntryIndex = ConfigSearchUtils.getNextStaticRouteIndex(nMeshOID, nRoutEntryIndex)) > 0) {
                index[0] = nMeshOID;
                index[1] = nRoutEntryIndex;
                return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(StaticRouteEntry.class.getName(), temp, index);
            }
        }
        // Fallback when no mesh has a route; it passes INDEX_SIZE instead of an index.
        return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(StaticRouteEntry.class.getName(), INDEX_SIZE);
    }

    public int getIndexSize() {
        return INDEX_SIZE;
    }

    public SnmpVar[] getIndexVar(int index[]) throws AgentException {
        // One code per index component, matching INDEX_SIZE.
        byte bytes[] = {2, 2};
        return AgentUtil.resolveIndex(index, bytes);
    }

    public int getFirstColumn() {
        return StaticRouteTableRequestHandler.STATICROUTEINDEX;
    }

    public int getStatusColumn() {
        return StaticRouteTableRequestHandler.STATICROUTESTATUS;
    }
}
