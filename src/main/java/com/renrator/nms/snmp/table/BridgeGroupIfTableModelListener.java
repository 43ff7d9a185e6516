/*
 * Walks the bridge group interface table in index order and creates a BridgeGroupIfEntry for each
 * row. Indexes have three parts: mesh, bridge group and interface number. The first and next
 * lookups step through meshes, then the groups within a mesh, then the interfaces within a group,
 * using the config search helpers. When nothing is left, they return the index built from zeros.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.snmp.util.ConversionUtils;

public class BridgeGroupIfTableModelListener extends
		BridgeGroupTableModelListener {
	/**
	 * The three components are mesh index, bridge group number and interface number, in the order
	 * BridgeGroupIfEntry.setIndex reads them.
	 */
	static public final int INDEX_SIZE = 3;

	@Override
	protected BridgeGroupIfEntry createEntry(int[] index) {
		BridgeGroupIfEntry entry = new BridgeGroupIfEntry();
		entry.setInstanceOID(index);
		return entry;
	}

	@Override
	protected int[] getNextIndex(int[] index) throws AgentException {
		int meshIndex = index[0];
		byte bridgeNo = (byte)index[1];
		int bridgeIfNo = index[2];

		while(meshIndex > 0) {
			while(bridgeNo > 0) {
				// Tries the next interface after the current one in this group. A result of -1
				// means none remain, so the walk moves to the next group and restarts interfaces
				// from 0. With {1, 2, 3} and no interface past 3, the next candidate is the first
				// interface of the group after 2.
				if((bridgeIfNo = ConfigSearchUtils.getNextBridgeIfNo(meshIndex, bridgeNo, (byte)bridgeIfNo)) != -1) {
					return ConversionUtils.bridgeIfIndexToInstArray(meshIndex, bridgeNo, (byte)bridgeIfNo);
				}
				bridgeNo = ConfigSearchUtils.getNextBridgeNo(meshIndex, bridgeNo);
				bridgeIfNo = 0;
			}
			// When a mesh's groups run out, the walk continues with the first group of the next
			// mesh; a mesh index of 0 or less ends it.
			meshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshIndex);
			if(meshIndex > 0) {
				bridgeNo = ConfigSearchUtils.getNextBridgeNo(meshIndex, (byte)0);
				bridgeIfNo = 0;
			}
		}
		return ConversionUtils.bridgeIfIndexToInstArray(0,0,(byte)0);
	}

	@Override
	protected int[] getFirstIndex() throws AgentException {
		int meshIndex = 0;
		byte bridgeNo = 0;
		int bridgeIfNo = 0;

		while((meshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshIndex)) > 0) {
			while((bridgeNo = ConfigSearchUtils.getNextBridgeNo(meshIndex, bridgeNo)) > 0) {
				if((bridgeIfNo = ConfigSearchUtils.getNextBridgeIfNo(meshIndex, bridgeNo, (byte)bridgeIfNo)) != -1) {
					return ConversionUtils.bridgeIfIndexToInstArray(meshIndex, bridgeNo, (byte)bridgeIfNo);
				}
				// Resetting to 0 makes the search in the next group start from its first
				// interface.
				bridgeIfNo = 0;
			}
		}
		return ConversionUtils.bridgeIfIndexToInstArray(0,0,(byte)0);
	}

	@Override
	public int getIndexSize() {
		return INDEX_SIZE;
	}

	@Override
	public SnmpVar[] getIndexVar(int[] index) throws AgentException {
		// all index components are ASN.1 INTEGER
		return AgentUtil.resolveIndex(index, new byte[] {
				2,		2,		2 });
	}

	@Override
	public int getFirstColumn() {
		return 1;
	}

	@Override
	public int getStatusColumn() {
		return 20;
	}
}
