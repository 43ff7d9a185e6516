package com.renrator.nms.snmp.ap.table;

/**
 * Listener for ApStatisticsTableRequestHandler which creates the
 * ApStatisticsEntry objects of the AP statistics table.
 *
 * @see ApStatisticsTableRequestHandler
 * @see ApStatisticsEntry
 *
 */
public class ApStatisticsTableModelListener extends ApTableModelListener {



    public ApStatisticsTableModelListener(){
        super();
    }


    /**
     * Overridden so that the handler's cast to ApStatisticsEntry succeeds for every row.
     */
    protected ApStatisticsEntry createEntry(int[] instanceOid) {
        ApStatisticsEntry entry = new ApStatisticsEntry();
        entry.setInstanceOID(instanceOid);
        return entry;
    }

    public int getFirstColumn() {
        return ApStatisticsTableRequestHandler.APWIREDINBYTES;
    }

    /**
     * Overrides the base status column 30, because this table's status column id is 20.
     */
    public int getStatusColumn() {
        return ApStatisticsTableRequestHandler.APSTATISTICSSTATUS;
    }

}
