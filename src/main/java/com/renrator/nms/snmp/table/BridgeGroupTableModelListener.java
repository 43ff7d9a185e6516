/*
 * Enumerates bridge-group rows by the two-part index {mesh index, bridge number}. getFirstIndex
 * and getNextIndex step through meshes with the config manager's getNextMeshIndex, and through
 * bridges inside a mesh with ConfigSearchUtils.getNextBridgeNo. Both return {0, 0} when no further
 * row is found. For example, suppose getNextBridgeNo finds nothing in mesh 3 but finds bridges 2
 * and then 4 in mesh 5. Then the walk yields {5, 2}, then {5, 4}, then {0, 0} if
 * getNextMeshIndex(5) is 0 or less.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;

public class BridgeGroupTableModelListener extends MeshConfigTableModelListener
{
    public static final int INDEX_SIZE = 2;

    @Override
    protected BridgeGroupEntry createEntry(int[] inst)
    {
        BridgeGroupEntry entry = new BridgeGroupEntry();
        entry.setInstanceOID(inst);
        return entry;
    }

    @Override
    protected int[] getNextIndex(int[] instance) throws AgentException
    {
        // Stays {0, 0}, meaning no next row, unless the loop finds a bridge.
        int[] newinst =
        { 0, 0 };

        int meshIndex = instance[0];
        // Bridge numbers are held as byte, the type that getNextBridgeNo returns. The cast keeps
        // only the low 8 bits of instance[1].
        byte bridgeNo = (byte) instance[1];
        while (meshIndex > 0)
        {
            byte nexttempbridgeNo;
            if ((nexttempbridgeNo = ConfigSearchUtils.getNextBridgeNo(meshIndex, bridgeNo)) > 0)
            {
                newinst[0] = meshIndex;
                newinst[1] = nexttempbridgeNo;
                break;
            } else
            {
                meshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshIndex);
                // Moving to another mesh restarts the bridge search at 0, so that mesh's first
                // bridge can be found.
                bridgeNo = 0;
            }
        }
        return newinst;
    }

    @Override
    protected int[] getFirstIndex() throws AgentException
    {
        int[] newinst =
        { 0, 0 };

        int meshIndex = 0;
        byte bridgeNo = 0;
        // getNextMeshIndex(0) yields the first mesh. A result of 0 or less ends the search and
        // leaves {0, 0}.
        while ((meshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshIndex)) > 0)
        {
            if ((bridgeNo = ConfigSearchUtils.getNextBridgeNo(meshIndex, bridgeNo)) > 0)
            {
                newinst[0] = meshIndex;
                newinst[1] = bridgeNo;
                break;
            }
        }

        return newinst;
    }

    @Override
    public int getIndexSize()
    {
        return INDEX_SIZE;
    }

    @Override
    public SnmpVar[] getIndexVar(int[] instance) throws AgentException
    {
        // both index parts are INTEGER (type tag 2)
        byte[] indexsize = new byte[]
        { 2, 2 };

        // Both index parts are decoded from the instance array into SNMP values by
        // AgentUtil.resolveIndex.
        return AgentUtil.resolveIndex(instance, indexsize);
    }

    @Override
    public int getFirstColumn()
    {
        return BridgeGroupTableRequestHandler.BRIDGEGROUPNO;
    }

    @Override
    public int getStatusColumn()
    {
        // Tells the base class that column 10 of BridgeGroupTableRequestHandler is the status
        // column.
        return BridgeGroupTableRequestHandler.BRIDGEGROUPSTATUS;
    }
}
