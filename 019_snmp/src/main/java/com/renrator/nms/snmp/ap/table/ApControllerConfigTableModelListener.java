/*
 * Supplies the table framework with new ApControllerConfigEntry rows for a given instance index,
 * and names column 1 as first and column 8 as row status.
 */
package com.renrator.nms.snmp.ap.table;

public class ApControllerConfigTableModelListener extends ApTableModelListener {
	
	protected ApControllerConfigEntry createEntry(int[] index)
	{
	   ApControllerConfigEntry entry = new ApControllerConfigEntry();
	   entry.setInstanceOID(index);
	   return(entry);
	}

	public int getFirstColumn() {
		return(ApControllerConfigTableRequestHandler.APCONTROLLERCONFIGMODE);
	}

	public int getStatusColumn() {
		return(ApControllerConfigTableRequestHandler.APCONTROLLERCONFIGROWSTATUS);
	}
}
