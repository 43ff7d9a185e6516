/*
 * Builds a NewVlanTrunkEntry row bound to its instance OID, with column 1 as the first column and
 * column 10 as the status column.
 */
package com.renrator.nms.snmp.table;

public class NewVlanTrunkTableModelListener extends NodeTableModelListener {

	protected NewVlanTrunkEntry createEntry(int[] rowOid) {
		NewVlanTrunkEntry entry = new NewVlanTrunkEntry();
		entry.setInstanceOID(rowOid);
		return entry;
	}

	public int getFirstColumn() {
		return 1;
	}

	public int getStatusColumn() {
		return 10;
	}

}
