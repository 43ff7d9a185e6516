/*
 * Builds a RadioStatisticsEntry for each row index and declares column 1 as the first column and
 * column 30 as the status column.
 */
package com.renrator.nms.snmp.table;

public class RadioStatisticsTableModelListener extends RadioTableModelListener {

	@Override
	protected RadioStatisticsEntry createEntry(int[] row) {
		RadioStatisticsEntry entry = new RadioStatisticsEntry();
		entry.setInstanceOID(row);
		return entry;
	}

	// see super
	public int getFirstColumn(){
		return 1;
	}
	
	// see super
	public int getStatusColumn(){
		return 30;
	}
	
	
}
