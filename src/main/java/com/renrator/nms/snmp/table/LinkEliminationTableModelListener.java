/*
 * Walks the link-elimination table for SNMP, where each row is keyed by six integers: mesh index,
 * node index, neighbour address, two radio indexes and entry index. Rows are found by scanning
 * meshes, then the nodes within each mesh, then the eliminated-link entries within each node.
 * getFirstIndex starts the scan from zero and getNextIndex resumes it from a given row, and both
 * pass the found index to the config manager's getCachedObjectInst instead of returning it
 * directly. createEntry wraps an index in a LinkEliminationEntry, and the other methods give
 * LinkEliminationTableRequestHandler the index types and the first and status columns.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.snmp.util.ConversionUtils;
import com.renrator.nms.tlv.LinkEliminationConfig;

public class LinkEliminationTableModelListener extends NodeTableModelListener {

	public static final int INDEX_SIZE = 6;

	 @Override
	protected LinkEliminationEntry createEntry(int[] rowIndex) {
		LinkEliminationEntry returnEntry = new LinkEliminationEntry();
		returnEntry.setInstanceOID(rowIndex);
		return returnEntry;
	}

	@Override
	protected int[] getNextIndex(int[] rowIndex) throws AgentException {

		int[] destIndex = { 0, 0, 0, 0, 0, 0 };
		int fnId = rowIndex[0];
		int index = rowIndex[1];
		int neighIpAddr = rowIndex[2];
		int rifNo = rowIndex[3];
		int lifNo = rowIndex[4];
		int entryIndex = rowIndex[5];
		
		LinkEliminationConfig linkEliminationConfig = null;
		
		while (fnId > 0) {

			while (index > 0) {

				// Each pass asks for the entry index after the current one, and a result of zero
				// or less ends this node. If the config at that index is null, the loop asks again
				// starting from that index.
				while ((entryIndex = ConfigSearchUtils
						.getNextEliminatedLinkIndex(fnId, index, entryIndex)) > 0) {

					linkEliminationConfig = ConfigSearchUtils
							.getNextEliminatedLink(fnId, index, entryIndex);
					if (null != linkEliminationConfig) {
						// Positions 2 to 4 come from the found config, with both radio indexes
						// converted by ConversionUtils.getLocalRadioIndex.
						destIndex[0] = fnId;
						destIndex[1] = index;
						destIndex[2] = linkEliminationConfig.getNeighborIpAddr();
						destIndex[3] = ConversionUtils.getLocalRadioIndex(linkEliminationConfig.getLifIndex());
						destIndex[4] = ConversionUtils.getLocalRadioIndex(linkEliminationConfig.getRifIndex());
						destIndex[5] = entryIndex;
						return RenratorSnmpConfigManager.getConfigManager()
								.getCachedObjectInst(
										LinkEliminationEntry.class.getName(),
										rowIndex, destIndex);

					}
					linkEliminationConfig = null;
				}

				// Moves to the next node of this mesh. entryIndex is not reset here; it still
				// holds the value of zero or less that ended the inner loop.
				index = RenratorSnmpConfigManager.getConfigManager()
						.getNextNodeIndex(fnId, index);
				int resetIndex = Integer.MIN_VALUE;
			}

			// Once a mesh's nodes are used up, the scan continues with the next mesh and its first
			// node; a mesh index of zero or less ends the outer loop.
			fnId = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(fnId);

			if (fnId > 0) {
				index = RenratorSnmpConfigManager.getConfigManager()
						.getFirstNodeIndex(fnId);
			}

		}

		// No later row exists, so the config manager is asked with rowIndex alone and no
		// destination index.
		return RenratorSnmpConfigManager.getConfigManager()
				.getCachedObjectInst(LinkEliminationEntry.class.getName(),
						rowIndex);

	}

	/**
	 * Finds the first row in the same mesh, node, entry order, with every counter starting at
	 * zero. It looks only at the first entry index of each node and moves on to the next node if
	 * that entry's config is null.
	 */
	protected int[] getFirstIndex() throws AgentException {
		int[] destIndex = { 0, 0, 0, 0, 0, 0 };
		int[] emptyIndex = { 0, 0, 0, 0, 0, 0 };
		int fnId = 0;
		int nodeId = 0;
		int entryIndex = 0;		
		LinkEliminationConfig linkEliminationConfig = null;

		while ((fnId = RenratorSnmpConfigManager.getConfigManager()
				.getNextMeshIndex(fnId)) > 0) {
			while ((nodeId = RenratorSnmpConfigManager.getConfigManager()
					.getNextNodeIndex(fnId, nodeId)) > 0) {

				if( (entryIndex = ConfigSearchUtils.getNextEliminatedLinkIndex(fnId, nodeId,entryIndex)) > 0 ){
					linkEliminationConfig = ConfigSearchUtils.getNextEliminatedLink(fnId, nodeId, entryIndex);
					if(null != linkEliminationConfig) {
						destIndex[0] = fnId;
						destIndex[1] = nodeId;
						destIndex[2] = linkEliminationConfig.getNeighborIpAddr();
						destIndex[3] = ConversionUtils.getLocalRadioIndex(linkEliminationConfig.getLifIndex());
						destIndex[4] = ConversionUtils.getLocalRadioIndex(linkEliminationConfig.getRifIndex());
						destIndex[5] = entryIndex;
						// emptyIndex, all zeros, is passed as the starting row for the cache
						// lookup.
						return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(LinkEliminationEntry.class.getName(),emptyIndex,destIndex);	
					}	
					linkEliminationConfig = null;
				}
				// Resets entryIndex so each node's search begins from zero; nodeId is reset the
				// same way after each mesh.
				entryIndex = 0;
			}
			nodeId = 0;
		}

		// When no mesh holds a row, the lookup is made by index size alone.
		return RenratorSnmpConfigManager.getConfigManager()
				.getCachedObjectInst(LinkEliminationEntry.class.getName(),
						INDEX_SIZE);

	}

	public int getIndexSize() {
		return INDEX_SIZE;
	}

	public SnmpVar[] getIndexVar(int[] index) throws AgentException {
		// Decodes all six index parts as INTEGER values, in the same order getNextIndex fills
		// them.
		return AgentUtil.resolveIndex(index, new byte[] { SnmpAPI.INTEGER,
				SnmpAPI.INTEGER, SnmpAPI.INTEGER, SnmpAPI.INTEGER,
				SnmpAPI.INTEGER, SnmpAPI.INTEGER });
	}

	public int getFirstColumn() {
		return LinkEliminationTableRequestHandler.LINKELIMINATIONNODEINDEX;

	}

	public int getStatusColumn() {
		return LinkEliminationTableRequestHandler.LINKELIMINATIONENTRYSTATUS;
	}

}
