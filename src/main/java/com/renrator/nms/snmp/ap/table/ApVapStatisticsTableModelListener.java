/*
 * Creates ApVapStatisticsEntry rows tagged with their instance OID for the statistics handler,
 * with columns starting at 1 and row status in column 10.
 */
package com.renrator.nms.snmp.ap.table;

public class ApVapStatisticsTableModelListener extends VapSpecificConfigTableModelListener {

	@Override
	protected ApVapStatisticsEntry createEntry(int[] instance) {
		ApVapStatisticsEntry apVapConfigEntry = new ApVapStatisticsEntry();
		apVapConfigEntry.setInstanceOID(instance);
		return apVapConfigEntry;
	}


	@Override
	public int getFirstColumn() {
		return 1;
	}

	@Override
	public int getStatusColumn() {
		return 10;
	}
}
