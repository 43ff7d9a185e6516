package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;

/**
 * <p>
 * This class is a listener for the SNMP requests associated with the Table
 * <code >BROADCASTMESHTABLE</code>
 * </p>
 * 
 * <p>
 * <b>SNMP Registration Details</b>:
 * <ul>
 * <li>Identity: broadcastMeshEntry</li>
 * <li>OID : 1.3.6.1.4.1.22835.1.6.7.1</li>
 * <li><b>Index Information:</b>
 * <ul>
 * <li>broadcast group index</li>
 * <li>mesh index</li>
 * </ul>
 * </li>
 * </ul>
 * </p>
 */
public class BroadcastMeshTableModelListener extends
        BroadcastGroupTableModelListener {

    /**
     * Rows are indexed by broadcast group, then mesh, for example {3, 5}.
     */
    public static final int INDEX_SIZE = 2;

    protected BroadcastMeshEntry createEntry(int[] index) {
        BroadcastMeshEntry entry = new BroadcastMeshEntry();
        entry.setInstanceOID(index);
        return entry;
    }

    /**
     * oid[0] is the group and oid[1] the mesh. The walk moves through the meshes of the current
     * group. When a group has none left (-1), it moves to the next group and restarts from
     * getFirstMeshIndex.
     */
    protected int[] getNextIndex(int[] oid) throws AgentException {
        int[] rIndex = new int[] {0, 0};
        int group = oid[0];
        int mesh = oid[1];
        // A group number of 0 or less ends the walk.
        while (group > 0) {
            mesh = ConfigSearchUtils.getNextVirtualMeshNo(group, mesh);
            if (mesh != -1) {
                rIndex[0] = group;
                rIndex[1] = mesh;
                return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(
                        BroadcastMeshEntry.class.getName(), oid, rIndex);
            }
            group = ConfigSearchUtils.getNextVirtualMeshGroupNo(group);
            if (group > 0) {
                mesh = RenratorSnmpConfigManager.getConfigManager().getFirstMeshIndex();
            }
        }
        // When the config has no later row, only the cached-object lookup with oid is consulted.
        return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(
                BroadcastMeshEntry.class.getName(), oid);
    }

    /**
     * Starts from group 0 and takes the first group that yields a mesh above 0. The {0, 0} oid is
     * passed to the cache lookup together with that candidate.
     */
    protected int[] getFirstIndex() throws AgentException {
        int[] oid = new int[] {0, 0};
        int[] rIndex = new int[] {0, 0};
        int mesh = 0;
        int group = 0;
        while ((group = ConfigSearchUtils.getNextVirtualMeshGroupNo(group)) > 0) {
            mesh = ConfigSearchUtils.getNextVirtualMeshNo(group, mesh);
            if (mesh > 0) {
                rIndex[0] = group;
                rIndex[1] = mesh;
                return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(
                        BroadcastMeshEntry.class.getName(), oid, rIndex);
            }
        }
        // When no group has a mesh, the cache lookup receives only the index size.
        return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(
                BroadcastMeshEntry.class.getName(), INDEX_SIZE);
    }

    /**
     * Returns the size of the index.
     * 
     * @return the size of the index.
     */
    public int getIndexSize() {
        return INDEX_SIZE;
    }

    /**
     * Gets the index variable.
     * 
     * @param id
     *            the id.
     * @return the index variable.
     */
    public SnmpVar[] getIndexVar(int[] id) throws AgentException {

        // index types: 2 = INTEGER
        return AgentUtil.resolveIndex(id, new byte[] { 2, 2 });
    }

    /**
     * Gets the first column.
     * 
     * @return the first column.
     */
    public int getFirstColumn() {
        return BroadcastMeshTableRequestHandler.BROADCASTMESHINDEX;
    }

    /**
     * Gets the status column.
     * 
     * @return the status column.
     */
    public int getStatusColumn() {
        return BroadcastMeshTableRequestHandler.BROADCASTMESHENTRYSTATUS;
    }

}
