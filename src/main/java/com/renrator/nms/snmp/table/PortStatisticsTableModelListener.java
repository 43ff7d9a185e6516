package com.renrator.nms.snmp.table;

/**
 * Rows of the port statistics table: the rows of the port table (mesh, node, port), read as
 * PortStatisticsEntry.
 */
public class PortStatisticsTableModelListener extends PortTableModelListener {

	@Override
	protected PortStatisticsEntry createEntry(int[] row) {
		PortStatisticsEntry entry = new PortStatisticsEntry();
		entry.setInstanceOID(row);
		return entry;
	}

	@Override
	public int getFirstColumn() {
		return PortStatisticsTableRequestHandler.PORTOPPACKETS;
	}

	@Override
	public int getStatusColumn() {
		return PortStatisticsTableRequestHandler.PORTSTATISTICSROWSTATUS;
	}
}
