/*
 * Builds a NodeControllerConfigEntry row bound to its instance OID, with column 1 as the first
 * column and column 8 as the row status column.
 */
package com.renrator.nms.snmp.table;

public class NodeControllerConfigTableModelListener extends NodeTableModelListener {

	protected NodeControllerConfigEntry createEntry(int[] rowOid) {
		NodeControllerConfigEntry entry = new NodeControllerConfigEntry();
		entry.setInstanceOID(rowOid);
		return entry;
	}

	public int getFirstColumn() {
		return 1;
	}

	public int getStatusColumn() {
		return 8;
	}

}
