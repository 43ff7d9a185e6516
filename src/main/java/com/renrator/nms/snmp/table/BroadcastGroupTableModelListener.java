/*
 * Enumerates the rows of the broadcast group table, one per virtual mesh number. Numbers found by
 * ConfigSearchUtils.getNextVirtualMeshGroupNo are passed, together with the current position, to
 * the config manager's getCachedObjectInst, and that call chooses the index returned. The lookup
 * is keyed by the BroadcastGroupEntry class name, the key under which
 * BroadcastGroupEntry.addVirtualMeshConfig caches new configs.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;

public class BroadcastGroupTableModelListener extends RenratorTableModelListener
{
    public static final int INDEX_SIZE = 1;

    @Override
    protected BroadcastGroupEntry createEntry(int[] inst)
    {
        BroadcastGroupEntry entry = new BroadcastGroupEntry();
        // The instance array becomes the entry's instance OID, the key that BroadcastGroupEntry
        // uses for its cache lookups.
        entry.setInstanceOID(inst);
        return entry;
    }

    @Override
    protected int[] getNextIndex(int[] instance) throws AgentException
    {
        int[] newinst =
        { 0 };

        int nexttempbroadcastGroupNo;
        // Searches for the first group number after instance[0]. A result of 0 or less takes the
        // else branch.
        if ((nexttempbroadcastGroupNo = ConfigSearchUtils
                .getNextVirtualMeshGroupNo(instance[0])) > 0)
        {
            newinst[0] = nexttempbroadcastGroupNo;
            // When a group is found, the current instance and the candidate {next number} both go
            // to getCachedObjectInst, and its result is returned unchanged.
            return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(
                    BroadcastGroupEntry.class.getName(), instance, newinst);
        } else
        {
            // When no further group number exists, only the current instance is passed, and the
            // returned index is left entirely to the cache lookup.
            return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(
                    BroadcastGroupEntry.class.getName(), instance);
        }
    }

    @Override
    protected int[] getFirstIndex() throws AgentException
    {
        int[] newinst =
        { 0 };
        int[] inst =
        { 0 };

        int nexttempbroadcastGroupNo;
        // Searching from 0 gives the lowest group number, and inst {0} stands for the position
        // before the first row.
        if ((nexttempbroadcastGroupNo = ConfigSearchUtils.getNextVirtualMeshGroupNo(0)) > 0)
        {
            newinst[0] = nexttempbroadcastGroupNo;
            return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(
                    BroadcastGroupEntry.class.getName(), inst, newinst);
        } else
        {
            // When no group is found, the int overload of getCachedObjectInst is called with 1 and
            // its result is returned.
            return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(
                    BroadcastGroupEntry.class.getName(), 1);
        }
    }

    @Override
    public int getIndexSize()
    {
        return INDEX_SIZE;
    }

    @Override
    public SnmpVar[] getIndexVar(int[] instance) throws AgentException
    {
        // the index is an INTEGER (type tag 2)
        byte[] indexsize = new byte[]
        { 2 };

        return AgentUtil.resolveIndex(instance, indexsize);
    }

    @Override
    public int getFirstColumn()
    {
        // The first column is given as the literal 1, not as a request handler constant.
        return 1;
    }

    @Override
    public int getStatusColumn()
    {
        // The status column is given as the literal 10, not as a request handler constant.
        return 10;
    }

}
