/*
 * Reuses the node table's mesh and node index walk, but creates NodeStatisticsEntry rows and
 * reports column 30, NODESTATISTICSROWSTATUS, as the status column.
 */
package com.renrator.nms.snmp.table;

public class NodeStatisticsTableModelListener extends NodeTableModelListener {
	@Override
	public int getFirstColumn() {
		return 0x01;
	}
	
	@Override
	public int getStatusColumn() {
		return NodeStatisticsTableRequestHandler.NODESTATISTICSROWSTATUS;
	}
	
	@Override
	protected NodeStatisticsEntry createEntry(int[] instanceOId) {
		NodeStatisticsEntry entry = new NodeStatisticsEntry();
    	entry.setInstanceOID(instanceOId);
    	return entry;
	}
}
