package com.renrator.nms.snmp.table;

/**
 * Table model listener for the vlan trunk table; creates the <code>VlanTrunkEntry</code> rows.
 */
public class VlanTrunkTableModelListener extends NodeTableModelListener {

    protected VlanTrunkEntry createEntry(int[] inst) {

        VlanTrunkEntry entry = new VlanTrunkEntry();
        entry.setInstanceOID(inst);
        return entry;
    }

    public int getFirstColumn() {
        return 1;
    }

    /**
     * Status is column 10 and the first column is 1, the same layout as the vlan table.
     */
    public int getStatusColumn() {
        return 10;
    }
}
