/*
 * Walks the access point table in index order for the SNMP agent and creates its row objects. Each
 * index is six ints: mesh index, node index, then the parts of the access point address. Both
 * walks step through meshes and nodes via the config manager and ask ConfigSearchUtils for the
 * next address on each node, where 0 means none is left. The candidate index is then handed to the
 * config manager's getCachedObjectInst together with the previous index, and that call's return
 * value is the result.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.snmp.util.ConversionUtils;
import com.renrator.nms.util.RenratorIpAddress;

public class AccessPointTableModelListener extends NodeTableModelListener {
    /**
     * Two index ints plus four address parts. It must match the index types in getIndexVar and the
     * length of the arrays built below.
     */
    public static final int INDEX_SIZE = 6;

    protected AccessPointEntry createEntry(int[] index)
    {
        AccessPointEntry e = new AccessPointEntry();
        e.setInstanceOID(index);
        return e;
    }

    protected int[] getNextIndex(int[] CurrentOid)
    throws AgentException
    {
        final int[] NOT_FOUND = {
            0, 0, 0, 0, 0, 0
        };
        // Only the current OID's own node is searched past its address. Each later node restarts
        // from Integer.MIN_VALUE, which the inner loop's update sets, and each later mesh starts
        // at its first node. Example: from {1, 2, address}, node 2 of mesh 1 is searched past that
        // address, then node 3 from its lowest address.
        int meshIndex = CurrentOid[0];
        int nodeIndex = CurrentOid[1];
        int oldApIp = RenratorIpAddress.getIpAddress(CurrentOid, 2);
        int newApIp;
        for ( ; meshIndex > 0
                  ; meshIndex = RenratorSnmpConfigManager.getConfigManager()
                            .getNextMeshIndex(meshIndex),
                    nodeIndex = RenratorSnmpConfigManager.getConfigManager()
                            .getFirstNodeIndex(meshIndex)) {
            for ( ; nodeIndex > 0
                      ; nodeIndex = RenratorSnmpConfigManager
                                .getConfigManager()
                                .getNextNodeIndex(meshIndex, nodeIndex),
                    oldApIp = Integer.MIN_VALUE) {
                if ((newApIp = ConfigSearchUtils.getNextAccessPointIp(
                        meshIndex, nodeIndex, oldApIp)) != 0) {
                    NOT_FOUND[0] = meshIndex;
                    NOT_FOUND[1] = nodeIndex;
                    ConversionUtils.copyIntArrayElements(
                        RenratorIpAddress.getIpAddressArray(newApIp), NOT_FOUND,
                        0, 2, 4);
                    return RenratorSnmpConfigManager.getConfigManager()
                               .getCachedObjectInst(
                                   AccessPointEntry.class.getName(),
                                   CurrentOid, NOT_FOUND);
                }
            }
        }
        // Reached when no later address exists in any mesh, or when the current mesh index is 0 or
        // less. Only the current OID then goes to the config manager.
        return RenratorSnmpConfigManager.getConfigManager()
                   .getCachedObjectInst(
                       AccessPointEntry.class.getName(), CurrentOid);
    }

    protected int[] getFirstIndex()
    throws AgentException
    {
        final int[] NOT_FOUND = {
            0, 0, 0, 0, 0, 0
        };
        final int[] PREV_FOUND = {
            0, 0, 0, 0, 0, 0
        };
        // Mesh and node indexes step forward from 0 through getNextMeshIndex and getNextNodeIndex.
        int meshIndex = 0;
        int nodeIndex = 0;
        int oldApIp = Integer.MIN_VALUE;
        int newApIp;
        while ((meshIndex = RenratorSnmpConfigManager.getConfigManager()
                                .getNextMeshIndex(meshIndex)) > 0) {
            while ((nodeIndex = RenratorSnmpConfigManager.getConfigManager()
                                    .getNextNodeIndex(meshIndex, nodeIndex)) > 0) {
                if ((newApIp = ConfigSearchUtils.getNextAccessPointIp(
                        meshIndex, nodeIndex, oldApIp)) != 0) {
                    NOT_FOUND[0] = meshIndex;
                    NOT_FOUND[1] = nodeIndex;
                    ConversionUtils.copyIntArrayElements(
                        RenratorIpAddress.getIpAddressArray(newApIp), NOT_FOUND,
                        0, 2, 4);
                    return RenratorSnmpConfigManager.getConfigManager()
                               .getCachedObjectInst(
                                   AccessPointEntry.class.getName(),
                                   PREV_FOUND, NOT_FOUND);
                }
                oldApIp = Integer.MIN_VALUE;
            }
        }
        // With no access point found on any node, only the class name and index size go to the
        // config manager.
        return RenratorSnmpConfigManager.getConfigManager()
                   .getCachedObjectInst(
                       AccessPointEntry.class.getName(), INDEX_SIZE);
    }

    public int getIndexSize()
    {
        return INDEX_SIZE;
    }

    // index types: mesh index (INTEGER), node index (INTEGER), ap address (IpAddress)
    public SnmpVar[] getIndexVar(int[] oid)
    throws AgentException
    {
        return AgentUtil.resolveIndex(oid, new byte[]{
            2, 2, 64
        });
    }

    public int getFirstColumn()
    {
        return AccessPointTableRequestHandler.ACCESSPOINTIP;
    }

    /**
     * Values written to this column reach AccessPointEntry.setAccessPointStatus through the
     * request handler's setVarbind.
     */
    public int getStatusColumn()
    {
        return AccessPointTableRequestHandler.ACCESSPOINTSTATUS;
    }
}
