package com.renrator.nms.snmp.table;

/**
 * Rows of the channel optimization table: one per node of a mesh (mesh, node), like the node
 * table, read as MeshRadioChannelOptimizationEntry.
 */
public class MeshRadioChannelOptimizationTableModelListener extends NodeTableModelListener {

	@Override
	protected MeshRadioChannelOptimizationEntry createEntry(int[] row) {
		MeshRadioChannelOptimizationEntry entry = new MeshRadioChannelOptimizationEntry();
		entry.setInstanceOID(row);
		return entry;
	}

	@Override
	public int getFirstColumn() {
		return MeshRadioChannelOptimizationTableRequestHandler.MESHRADIOCONTROLLERNODE;
	}

	@Override
	public int getStatusColumn() {
		return MeshRadioChannelOptimizationTableRequestHandler.MESHRADIOCHANNELOPTIMIZATIONENTRYSTATUS;
	}
}
