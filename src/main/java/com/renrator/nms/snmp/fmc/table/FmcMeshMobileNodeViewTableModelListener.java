/*
 * Walks the rows of a table indexed by CIS node, mesh and mobile node, and builds a row object for
 * each index. createEntry turns an index into an FmcMeshMobileNodeViewEntry, and getIndexVar turns
 * it into three INTEGER varbinds. getFirstIndex and getNextIndex find rows by asking the config
 * manager for CIS nodes and ConfigSearchUtils for the meshes and mobile nodes inside each one.
 * Both walks return all zeros when no row is left.
 */
package com.renrator.nms.snmp.fmc.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.table.RenratorTableModelListener;
import com.renrator.nms.snmp.util.ConfigSearchUtils;

public class FmcMeshMobileNodeViewTableModelListener extends RenratorTableModelListener
{

    /**
     * Number of sub-identifiers in a row index; it must match the three type tags used in
     * getIndexVar.
     */
    public static final int INDEX_SIZE = 3;

    @Override
    protected FmcMeshMobileNodeViewEntry createEntry(int[] index)
    {
        FmcMeshMobileNodeViewEntry entry = new FmcMeshMobileNodeViewEntry();
        entry.setInstanceOID(index);
        return entry;
    }

    public FmcMeshMobileNodeViewTableModelListener()
    {
        super();
    }

    @Override
    public int getFirstColumn()
    {
        return 1;
    }

    @Override
    public int getStatusColumn()
    {
        // The status column is sub-id 10 in the request handler, not the sub-id after the last
        // data column.
        return FmcMeshMobileNodeViewTableRequestHandler.FMCMOBILENODEVIEWSTATUS;
    }

    @Override
    public SnmpVar[] getIndexVar(int[] index) throws AgentException
    {
        // all three index components are INTEGER (type 2)
        byte[] indx = { 2, 2, 2 };
        return AgentUtil.resolveIndex(index, indx);
    }

    @Override
    public int getIndexSize()
    {
        return INDEX_SIZE;
    }

    @Override
    protected int[] getNextIndex(int[] index) throws AgentException
    {
        RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();
        // Stays all zeros unless a row is found, so a zero result marks the end of the table.
        int[] nextIndex = { 0, 0, 0 };
        int cisIndex = index[0];
        int meshIndex = index[1];
        int meshMobileNodeIndex = index[2];
        // Outer loop moves across CIS nodes, inner loop across meshes of the current CIS node, and
        // each mesh is searched for a mobile node after the current one.
        while (cisIndex != 0)
        {
            while (meshIndex != 0)
            {
                // Example: from {3, 2, 5}, a next mobile node 7 in mesh 2 of CIS 3 gives {3, 2,
                // 7}; if there is none, the node part is reset and the following mesh is searched
                // from its start.
                if ((meshMobileNodeIndex = ConfigSearchUtils.getNextFmcMeshMobileNodeIndex(cisIndex, meshIndex, meshMobileNodeIndex)) > 0)
                {
                    nextIndex[0] = cisIndex;
                    nextIndex[1] = meshIndex;
                    nextIndex[2] = meshMobileNodeIndex;
                    return nextIndex;
                }
                else
                {
                    // Resetting makes the search in the next mesh begin at its first node instead
                    // of after the old node number.
                    meshMobileNodeIndex = 0;
                }
                meshIndex = ConfigSearchUtils.getNextFmcNextMeshIndex(cisIndex, meshIndex);
            }
            // When a CIS node has no more meshes, move on to the next CIS node and start at its
            // first mesh; an input mesh part of 0 also comes straight here.
            cisIndex = configManager.getNextCisNodeIndex(cisIndex);
            if (cisIndex != 0)
            {
                meshIndex = ConfigSearchUtils.getNextFmcNextMeshIndex(cisIndex, 0);
            }
        }
        return nextIndex;
    }

    @Override
    protected int[] getFirstIndex() throws AgentException
    {
        RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();
        int[] firstIndex = { 0, 0, 0 };
        int cisIndex = 0;
        int meshIndex = 0;
        int meshMobileNodeIndex = 0;
        // Scans CIS nodes from the start and returns the first mesh that holds a mobile node.
        while ((cisIndex = configManager.getNextCisNodeIndex(cisIndex)) != 0)
        {
            while ((meshIndex = ConfigSearchUtils.getNextFmcNextMeshIndex(cisIndex, meshIndex)) > 0)
            {
                if ((meshMobileNodeIndex = ConfigSearchUtils.getNextFmcMeshMobileNodeIndex(cisIndex, meshIndex, meshMobileNodeIndex)) > 0)
                {
                    firstIndex[0] = cisIndex;
                    firstIndex[1] = meshIndex;
                    firstIndex[2] = meshMobileNodeIndex;
                    return firstIndex;
                }
            }
        }
        return firstIndex;
    }

}
