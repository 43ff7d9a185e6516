/*
 * Creates VapSecurityEntry rows for the VAP security table from an index OID; the table's columns
 * start at 1, and its row status is in column 20.
 */
package com.renrator.nms.snmp.ap.table;

public class VapSecurityTableModelListener extends VapGroupConfigTableModelListener {

    @Override
    protected VapSecurityEntry createEntry(int[] index) {
        VapSecurityEntry entry = new VapSecurityEntry();
        entry.setInstanceOID(index);
        return entry;
    }

    @Override
    public int getFirstColumn() {
        return 1;
    }

    @Override
    public int getStatusColumn() {
        return 20;
    }

}
