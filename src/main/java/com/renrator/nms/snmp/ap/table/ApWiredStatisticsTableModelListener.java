/*
 * Gives the table framework a fresh ApWiredStatisticsEntry bound to its instance OID for each row,
 * and names column 1 as the first column and column 20 as the row-status column.
 */
package com.renrator.nms.snmp.ap.table;

/** listener class used for ApWiredStatisticsTableModel
 */
public class ApWiredStatisticsTableModelListener extends ApTableModelListener {
    protected ApWiredStatisticsEntry createEntry(int[] instanceOid) {
        ApWiredStatisticsEntry entry = new ApWiredStatisticsEntry();
        entry.setInstanceOID(instanceOid);
        return entry;
    }
    public int getFirstColumn() {
        return ApWiredStatisticsTableRequestHandler.APWIREDINBYTES;
    }
    public int getStatusColumn() {
        return ApWiredStatisticsTableRequestHandler.APWIREDSTATISTICSSTATUS;
    }
}
