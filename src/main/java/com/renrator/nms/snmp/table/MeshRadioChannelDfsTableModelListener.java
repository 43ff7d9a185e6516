/*
 * Enumerates DFS channel rows keyed by mesh index and channel, for
 * MeshRadioChannelDfsTableRequestHandler. Unlike its superclass, it visits every mesh from
 * getNextMeshIndex without the bridge-mesh filter. Within each mesh it asks
 * ConfigSearchUtils.getNextDfsChanList for the channel after the current one, where zero means the
 * mesh has no more channels. A {0, 0} result means no row was found.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;

public class MeshRadioChannelDfsTableModelListener extends MeshConfigTableModelListener {

	public static final int INDEX_SIZE = 2;

	protected MeshRadioChannelDfsEntry createEntry(int[] rowIndex) {
		MeshRadioChannelDfsEntry returnEntry = new MeshRadioChannelDfsEntry();
		returnEntry.setInstanceOID(rowIndex);
		return returnEntry;
	}

	/**
	 * Continues within rowIndex's mesh from its channel, then tries each later mesh starting from
	 * channel 0. For example, from {3, 52} with no channel after 52 in mesh 3, the search moves to
	 * the next mesh and its first channel. A starting mesh index of zero or less skips the loop
	 * and returns {0, 0}.
	 */
	protected int[] getNextIndex(int[] rowIndex) throws AgentException {

		int[] destIndex = { 0, 0 };
		int fnId = rowIndex[0];
		// The channel is narrowed to short to match getNextDfsChanList.
		short dfs = (short) rowIndex[1];

		while (fnId > 0) {

			if ((dfs = ConfigSearchUtils
					.getNextDfsChanList(fnId, dfs)) != 0) {
				destIndex[0] = fnId;
				destIndex[1] = dfs;
				break;
			}

			fnId = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(fnId);
			dfs = 0;
		}

		return destIndex;

	}

	/**
	 * Runs the same search as getNextIndex, but starts from the first mesh with channel 0.
	 */
	protected int[] getFirstIndex() throws AgentException {

		int[] destIndex = { 0, 0 };
		int fnId = 0;

		short dfs = 0;

		while ((fnId = RenratorSnmpConfigManager.getConfigManager()
				.getNextMeshIndex(fnId)) > 0) {

			if ((dfs = ConfigSearchUtils
					.getNextDfsChanList(fnId, (short) 0)) != 0) {
				destIndex[0] = fnId;

				destIndex[1] = dfs;
				break;
			}// if

		}// while

		return destIndex;

	}

	public int getIndexSize() {
		return INDEX_SIZE;
	}

	public SnmpVar[] getIndexVar(int[] index) throws AgentException {
		return AgentUtil.resolveIndex(index, new byte[] { SnmpAPI.INTEGER,
				SnmpAPI.INTEGER });
	}

	public int getFirstColumn() {
		return MeshRadioChannelDfsTableRequestHandler.RADIODFSCHANNELNUM;
	}

	public int getStatusColumn() {
		return MeshRadioChannelDfsTableRequestHandler.MESHRADIOCHANNELDFSENTRYSTATUS;
	}

}
