/*
 * Specialises the CPE table listener for the statistics-from-CPE table. It creates
 * CpeStatisticsFromCpeEntry rows and names column 1 as the first column and 20 as the status
 * column, replacing the parent's 30.
 */
package com.renrator.nms.snmp.cpe.table;

public class CpeStatisticsFromCpeTableModelListener extends
		CpeTableModelListener {

	protected CpeStatisticsFromCpeEntry createEntry(int i[]) {
		CpeStatisticsFromCpeEntry cpestatisticsfromcpeentry = new CpeStatisticsFromCpeEntry();
		cpestatisticsfromcpeentry.setInstanceOID(i);
		return cpestatisticsfromcpeentry;
	}

	public int getFirstColumn() {
		return CpeStatisticsFromCpeTableRequestHandler.CPEINBYTES;
	}

	public int getStatusColumn() {
		return CpeStatisticsFromCpeTableRequestHandler.CPESTATISTICSFROMCPESTATUS;
	}

}
