/*
 * Creates multicast group rows and finds the first and the next row index for table traversal.
 * Rows are ordered by mesh, then multicast IP, then node. Mesh order comes from the config
 * manager, and IP and node order come from ConfigSearchUtils. Each index has six ints: the mesh
 * index, four IP parts and the node index. Both searches return an all-zero array when no further
 * row exists.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.snmp.util.ConversionUtils;
import com.renrator.nms.util.RenratorIpAddress;

public class MulticastGroupTableModelListener extends MeshConfigTableModelListener {
    public final static int INDEX_SIZE = 6;

    protected MulticastGroupEntry createEntry(int[] index) {
        MulticastGroupEntry e = new MulticastGroupEntry();
        e.setInstanceOID(index);
        return e;
    }

    /**
     * Looks for the next node after oldIndex[5] in the same group first. If there is none, it
     * moves to the next IP with the node reset to 0. When the IPs return 0, it moves to the next
     * mesh with the IP set to Integer.MIN_VALUE, the same start value getFirstIndex uses. The walk
     * stops when the mesh index is 0 or less.
     */
    protected int[] getNextIndex(int[] oldIndex) throws AgentException {
        int[] newIndex         = { 0, 0, 0, 0, 0, 0 };
        int   meshIndex        = oldIndex[0];
        int   multicastIp      = RenratorIpAddress.getIpAddress(oldIndex, 1);
        int   nodeIndex        = oldIndex[5];

        while(meshIndex > 0) {
            while(multicastIp != 0) {
                int nextNodeIndex = 0;
                if((nextNodeIndex = ConfigSearchUtils.getNextMulticastNodeIndex(meshIndex, multicastIp, nodeIndex)) > 0) {
                    newIndex[0] = meshIndex;
                    // Writes the four IP parts into positions 1 to 4 of the result.
                    ConversionUtils.copyIntArrayElements(RenratorIpAddress.getIpAddressArray(multicastIp), newIndex, 0, 1, 4);
                    newIndex[5] = nextNodeIndex;
                    return newIndex;
                }
                multicastIp = ConfigSearchUtils.getNextMulticastIp(meshIndex, multicastIp);
                nodeIndex   = 0;
            }
            meshIndex   = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshIndex);
            multicastIp = Integer.MIN_VALUE;
        }
        return newIndex;
    }

    protected int[] getFirstIndex() throws AgentException {
        int[] newIndex         = { 0, 0, 0, 0, 0, 0 };
        int   meshIndex        = 0;
        int   multicastIp      = Integer.MIN_VALUE;
        int   nodeIndex        = 0;

        // Starts from mesh 0 and IP Integer.MIN_VALUE. It returns the first mesh and IP pair that
        // yields a positive node index.
        while((meshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshIndex)) > 0) {
            while((multicastIp = ConfigSearchUtils.getNextMulticastIp(meshIndex, multicastIp)) != 0) {
                if((nodeIndex = ConfigSearchUtils.getNextMulticastNodeIndex(meshIndex, multicastIp, nodeIndex)) > 0) {
                    newIndex[0] = meshIndex;
                    ConversionUtils.copyIntArrayElements(RenratorIpAddress.getIpAddressArray(multicastIp), newIndex, 0, 1, 4);
                    newIndex[5] = nodeIndex;
                    return newIndex;
                }
            }
        }
        return newIndex;
    }

    public int getIndexSize()    { return INDEX_SIZE; }

    public SnmpVar[] getIndexVar(int[] index) throws AgentException {
        // integer mesh index, IP address, integer node index
        return AgentUtil.resolveIndex(index, new byte[] { 2, 64, 2 });
    }

    /**
     * Column 1 is the first column and column 10 holds the row status.
     */
    public int getFirstColumn() { return MulticastGroupTableRequestHandler.MULTICASTIP; }
    public int getStatusColumn(){ return MulticastGroupTableRequestHandler.MULTICASTGROUPENTRYSTATUS; }
}
