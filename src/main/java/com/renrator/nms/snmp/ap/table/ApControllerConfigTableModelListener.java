/*
 * Creates controller configuration rows, each tagged with its instance OID, and names column 1 as
 * the first column and column 20 as the row status.
 */
package com.renrator.nms.snmp.ap.table;

public class ApControllerConfigTableModelListener extends ApTableModelListener
{
    protected ApControllerConfigEntry createEntry(int instanceOid[])
    {
        ApControllerConfigEntry entry = new ApControllerConfigEntry();
        entry.setInstanceOID(instanceOid);
        return entry;
    }

	public int getFirstColumn() { return 1; }
    public int getStatusColumn() { return ApControllerConfigTableRequestHandler.APCONTROLLERCONFIGROWSTATUS; }   
}
