/*
 * Lists meshes for an SNMP table with a one-part index, keeping only meshes for which
 * checkIsLeoAceBridgeMesh returns true. getFirstIndex and getNextIndex walk the config manager's
 * mesh indexes in order and return the first mesh that qualifies, or {0} when none does.
 * Subclasses override these methods to add further index parts.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;

public class MeshConfigTableModelListener extends RenratorTableModelListener {

	public static final int INDEX_SIZE = 1;

	protected MeshConfigEntry createEntry(int[] rowIndex) {
		MeshConfigEntry returnEntry = new MeshConfigEntry();
		returnEntry.setInstanceOID(rowIndex);
		return returnEntry;
	}

	/**
	 * Starts from the mesh index in rowIndex, so a caller passing {0} gets the same result as
	 * getFirstIndex.
	 */
	protected int[] getNextIndex(int[] rowIndex) throws AgentException {

		int[] destIndex = { 0 };
		int fnId = rowIndex[0];

		while ((fnId = RenratorSnmpConfigManager.getConfigManager()
				.getNextMeshIndex(fnId)) > 0) {
			if (RenratorSnmpConfigManager.getConfigManager().checkIsLeoAceBridgeMesh(fnId) == false) {
				continue;
			}
			destIndex[0] = fnId;
			return destIndex;
		}

		// When no later mesh qualifies, destIndex is returned still holding {0}.
		return destIndex;

	}

	protected int[] getFirstIndex() throws AgentException {

		int[] destIndex = { 0 };
		int fnId = 0;

		while ((fnId = RenratorSnmpConfigManager.getConfigManager()
				.getNextMeshIndex(fnId)) > 0) {
			if (RenratorSnmpConfigManager.getConfigManager().checkIsLeoAceBridgeMesh(fnId) == false) {
				continue;
			}
			destIndex[0] = fnId;
			return destIndex;
		}

		return destIndex;
	}

	public int getIndexSize() {
		return INDEX_SIZE;
	}

	public SnmpVar[] getIndexVar(int[] index) throws AgentException {
		return AgentUtil.resolveIndex(index,
				new byte[] { SnmpAPI.INTEGER });
	}

	public int getFirstColumn() {
		return 1;
	}

	/**
	 * Column 50 is reported as the status column and column 1 as the first column.
	 */
	public int getStatusColumn() {
		return 50;
	}

}
