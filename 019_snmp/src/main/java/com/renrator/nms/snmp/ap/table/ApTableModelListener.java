package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.table.RenratorTableModelListener;

/**
 * ApTableModelListener creates the entries of the AP tables and walks
 * their index, which is the AP node index.
 *
 * @see ApEntry
 *
 */
public class ApTableModelListener extends RenratorTableModelListener {


    /**
     * Every row OID carries exactly one index sub-identifier, the AP node index. getNextIndex
     * reads it from position 0.
     */
    public static final int INDEX_SIZE = 1;

    /**
     * Subclasses override this to create their own entry type. The handlers cast the entries they
     * receive to that type.
     */
    protected ApEntry createEntry(int[] instanceOid) {
        ApEntry entry = new ApEntry();
        entry.setInstanceOID(instanceOid);
        return entry;
    }

    /**
     * @see RenratorTableModelListener#getNextIndex
     */
    protected int[] getNextIndex(int[] instanceOid) throws AgentException {
        // get the position from the index in the oid
        int nodeId = instanceOid[0];

        // get the index of the next AP node from the config manager
        return new int[] {
            RenratorSnmpConfigManager.getConfigManager().getNextApNodeIndex(nodeId) };

    }

    /**
     * @see RenratorTableModelListener#getFirstIndex
     */
    protected int[] getFirstIndex() throws AgentException {
        // get the first entry in the list
        return new int[] {
            RenratorSnmpConfigManager.getConfigManager().getFirstApNodeIndex() };
    }


    public int getIndexSize() {
        return INDEX_SIZE;
    }


    /**
     * The index passed in must hold at least the single index sub-identifier that this type array
     * describes.
     */
    public SnmpVar[] getIndexVar(int[] instanceOid) throws AgentException {
        // the single index column is an INTEGER (type tag 2)
        return AgentUtil.resolveIndex(instanceOid, new byte[] { 2 });
    }

    /**
     * @see RenratorTableModelListener#getFirstColumn
     */
    public int getFirstColumn() {
        // Default first column. A subclass whose columns start elsewhere overrides this.
        return 1;
    }

    /**
     * @see RenratorTableModelListener#getStatusColumn
     */
    public int getStatusColumn() {
        // Default status column, which matches column 30 of the station statistics table. The AP
        // statistics listener overrides it with 20.
        return 30;
    }
}
