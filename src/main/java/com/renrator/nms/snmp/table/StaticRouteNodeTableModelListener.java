/*
 * Walks static route node rows in mesh, route, node-entry order by nesting three searches: meshes
 * come from the config manager, and routes and node entries come from ConfigSearchUtils.
 * getFirstIndex starts from mesh 0, and getNextIndex resumes from a given three-part index. Each
 * returns the config manager's cached instance for the row it finds, or the manager's fallback
 * result once every mesh is used up. It overrides every method of StaticRouteTableModelListener,
 * keeping the same walk but adding a third index component.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;

public class StaticRouteNodeTableModelListener extends StaticRouteTableModelListener {
    /**
     * Rows are keyed by mesh, route and node entry, so each index has three parts.
     */
    public static final int INDEX_SIZE = 3;


    protected StaticRouteNodeEntry createEntry(int[] indexes) {
        StaticRouteNodeEntry staticroutenodeentry = new StaticRouteNodeEntry();
        staticroutenodeentry.setInstanceOID(indexes);
        return staticroutenodeentry;
    }

    protected int[] getNextIndex(int[] indexes) throws AgentException {
        // Holds the found mesh, route and node entry before it is handed to the config manager.
        int[] index = {0, 0, 0};


        int nMeshOID = indexes[0];
        int nRouteOID = indexes[1];

        // The byte casts keep only the low eight bits, so a route component of 300 becomes 44.
        byte routeIndex = (byte) nRouteOID;
        byte nextRouteIndex = 0;
        byte nodeEntryIndex = (byte) indexes[2];
        while (nMeshOID > 0) {
            // A route component of 0 or less skips the inner loop and goes straight to the next
            // mesh.
            while (routeIndex > 0) {
                // A result other than -1 is taken as the next node entry (held in nextRouteIndex);
                // for example {2,4,1} with a result of 3 gives {2,4,3}.
                if ((nextRouteIndex = ConfigSearchUtils.getNextStaticRouteNodeEntryIndex(nMeshOID, routeIndex, nodeEntryIndex)) != -1) {
                    index[0] = nMeshOID;
                    index[1] = routeIndex;
                    index[2] = nextRouteIndex;
                    return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(StaticRouteNodeEntry.class.getName(), indexes, index);
                }
                // When the route has no further node entry, move to the next route and restart its
                // node entries from 0.
                routeIndex = ConfigSearchUtils.getNextStaticRouteIndex(nMeshOID, routeIndex);
                nodeEntryIndex = 0;
            }
            // Once the mesh runs out of routes, move to the next mesh; if there is one, start from
            // its first route, found from 0.
            nMeshOID = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(nMeshOID);
            if (nMeshOID > 0) {
                routeIndex = ConfigSearchUtils.getNextStaticRouteIndex(nMeshOID, (byte) 0);
                nodeEntryIndex = 0;
            }

        }
        // Reached when no mesh is left, with the requested index as the only argument.
        return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(StaticRouteNodeEntry.class.getName(), indexes);
    }

    protected int[] getFirstIndex() throws AgentException {
        int index[] = {0, 0, 0};
        int[] temp = {0, 0, 0};
        int nMeshOID = 0;
        byte nRouteOID = 0;
        byte nodeEntryIndex = 0;
        nMeshOID = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(nMeshOID);
        while (nMeshOID > 0) {
            // The route search uses the route value left from the last search, and node entries
            // restart from 0 for each new route.
            nRouteOID = ConfigSearchUtils.getNextStaticRouteIndex(nMeshOID, nRouteOID);
            while (nRouteOID > 0) {
                if ((nodeEntryIndex = ConfigSearchUtils.getNextStaticRouteNodeEntryIndex(nMeshOID, nRouteOID, nodeEntryIndex)) != -1) {
                    temp[0] = nMeshOID;
                    temp[1] = nRouteOID;
                    temp[2] = nodeEntryIndex;
                    return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(StaticRouteNodeEntry.class.getName(), index, temp);
                }
                nRouteOID = ConfigSearchUtils.getNextStaticRouteIndex(nMeshOID, nRouteOID);
                nodeEntryIndex = 0;
            }
            nMeshOID = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(nMeshOID);
        }
        // Used when no mesh has any node entry; it passes the index size instead of an index.
        return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(StaticRouteNodeEntry.class.getName(), INDEX_SIZE);
    }

    public int getIndexSize() {
        return INDEX_SIZE;
    }

    public SnmpVar[] getIndexVar(int[] indexes) throws AgentException {
        // One code per index component, so the array length follows INDEX_SIZE.
        byte indexCount[] = {2, 2, 2};
        return AgentUtil.resolveIndex(indexes, indexCount);
    }

    public int getFirstColumn() {
        // The listener's column numbers come from StaticRouteNodeTableRequestHandler, so
        // renumbering there moves these too.
        return StaticRouteNodeTableRequestHandler.STATICROUTENODEENTRYINDEX;
    }

    public int getStatusColumn() {
        return StaticRouteNodeTableRequestHandler.STATICROUTENODEENTRYSTATUS;
    }
}
