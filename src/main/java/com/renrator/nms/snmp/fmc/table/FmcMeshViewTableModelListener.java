/*
 * Walks the rows of a two-part index, CIS node then mesh, for the mesh view table. getFirstIndex
 * finds the first CIS node that has a mesh. getNextIndex steps to the next mesh and moves on to
 * later CIS nodes when one runs out. Both return {0, 0} when nothing is left. createEntry turns an
 * index into an FmcMeshViewEntry, and getIndexVar turns it into INTEGER varbinds.
 */
package com.renrator.nms.snmp.fmc.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.table.RenratorTableModelListener;
import com.renrator.nms.snmp.util.ConfigSearchUtils;

public class FmcMeshViewTableModelListener extends RenratorTableModelListener
{

    public static final int INDEX_SIZE = 2;

    @Override
    protected FmcMeshViewEntry createEntry(int[] index)
    {
        FmcMeshViewEntry entry = new FmcMeshViewEntry();
        entry.setInstanceOID(index);
        return entry;
    }

    public FmcMeshViewTableModelListener()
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
        // Status column sub-id, written here as a literal rather than taken from a handler
        // constant.
        return 10;
    }

    @Override
    public SnmpVar[] getIndexVar(int[] index) throws AgentException
    {
        // both index components are INTEGER (type 2)
        byte[] indx = { 2, 2 };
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
        // Remains {0, 0} if no later mesh exists, which marks the end of the table.
        int[] nextIndex = { 0, 0 };
        int cisIndex = index[0];
        int meshIndex = index[1];
        while (cisIndex != 0)
        {
            // Example: from {3, 2}, a next mesh 4 in CIS 3 gives {3, 4}; if there is none, the
            // loop moves to the next CIS node.
            if ((meshIndex = ConfigSearchUtils.getNextFmcNextMeshIndex(cisIndex, meshIndex)) > 0)
            {
                nextIndex[0] = cisIndex;
                nextIndex[1] = meshIndex;
                return nextIndex;
            }
            // The mesh search in the next CIS node starts from whatever value the failed search
            // returned.
            cisIndex = configManager.getNextCisNodeIndex(cisIndex);
        }
        return nextIndex;
    }

    @Override
    protected int[] getFirstIndex() throws AgentException
    {
        RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();
        int[] firstIndex = { 0, 0 };
        int cisIndex = 0;
        int meshIndex = 0;
        // Each CIS node is tried in order until one yields a mesh.
        while ((cisIndex = configManager.getNextCisNodeIndex(cisIndex)) != 0)
        {
            if ((meshIndex = ConfigSearchUtils.getNextFmcNextMeshIndex(cisIndex, meshIndex)) > 0)
            {
                firstIndex[0] = cisIndex;
                firstIndex[1] = meshIndex;
                return firstIndex;
            }
        }
        return firstIndex;
    }

}
