package com.renrator.nms.snmp.table;

/**
 * Rows of the mesh security table: one per mesh, like the mesh config table, read as
 * MeshSecurityEntry.
 */
public class MeshSecurityTableModelListener extends MeshConfigTableModelListener {

	@Override
	protected MeshSecurityEntry createEntry(int[] row) {
		MeshSecurityEntry entry = new MeshSecurityEntry();
		entry.setInstanceOID(row);
		return entry;
	}

	@Override
	public int getFirstColumn() {
		return MeshSecurityTableRequestHandler.MESHWEPFLAG;
	}

	@Override
	public int getStatusColumn() {
		return MeshSecurityTableRequestHandler.MESHSECURITYSTATUS;
	}
}
