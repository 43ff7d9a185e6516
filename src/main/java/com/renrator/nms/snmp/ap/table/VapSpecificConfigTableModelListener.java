/*
 * Builds VAP-specific rows and walks their index space for the SNMP table: rows are ordered by AP
 * node index and then by the VAP names that ConfigSearchUtils yields for that node. Each index
 * holds the node index in element 0, followed by the encoded VAP name. Pending rows cached by
 * VapSpecificConfigEntry are merged in through the config manager, using the same expansion
 * parameters as the entry's cache key.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.snmp.util.ConversionUtils;

public class VapSpecificConfigTableModelListener extends
		ApTableModelListener {

	/**
	 * Upper bound for the index: one node element plus the encoded name.
	 */
	public static final int	MAX_INDEX_SIZE		= 34;
	/**
	 * Passed with 1 and 32 to every expand and collapse call here, matching the entry's cache key.
	 */
	public static final int	EXPANDED_INDEX_SIZE	= 33;
	public static final int	INDEX_SIZE			= 0;
	
	protected VapSpecificConfigEntry createEntry(int[] index) {
	
		// The entry receives only its instance OID here.
		VapSpecificConfigEntry entry = new VapSpecificConfigEntry();

		entry.setInstanceOID(index);
	
		return entry;

	}
	
	protected int[] getNextIndex(int[] inst) throws AgentException {

		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager
				.getConfigManager();

		int[] nextInst = new int[MAX_INDEX_SIZE];
		int apNodeIndex = inst[0];
		String vapName = ConversionUtils.instArrayToVapName(inst, 1);

		// The search stops once getNextApNodeIndex returns 0.
		while (apNodeIndex != 0) {

			String nextVapName;

			// An empty name means this node has no further VAPs. The walk moves to the next node,
			// resets the shared iterator and restarts the name from "", so the new node begins at
			// its first VAP.
			if ((nextVapName = ConfigSearchUtils.getNextSpecificVap(
					apNodeIndex, vapName)).equals("")) {
				apNodeIndex = configManager
						.getNextApNodeIndex(apNodeIndex);
				ConfigSearchUtils.resetApNodeVapSpecificIterator();
				vapName = "";
				continue;
			}

			nextInst[0] = apNodeIndex;

			// Copies the name's length plus one elements into the index from position 1 onward,
			// after the node index. A four-character name fills positions 1 to 5.
			ConversionUtils.copyIntArrayElements(ConversionUtils
					.vapNameToInstArray(nextVapName), nextInst, 0,
					1, nextVapName.length() + 1);

			int expandedInst[] = configManager.getExpandedInst(inst, 1,
					32, EXPANDED_INDEX_SIZE);
			int expandedNextInst[] = configManager.getExpandedInst(nextInst,
					1, 32, EXPANDED_INDEX_SIZE);

			// The manager receives both the current and the found instance in expanded form, and
			// its result is collapsed back into an index of the same shape.
			return configManager.getCollapsedInst(configManager
					.getCachedObjectInst(VapSpecificConfigEntry.class
							.getName(), expandedInst, expandedNextInst),
					1, 32, EXPANDED_INDEX_SIZE);

		}

		// Once the nodes are exhausted, only the cached instances are consulted, starting from the
		// current instance.
		int expandedInst[] = configManager.getExpandedInst(inst, 1,
				32, EXPANDED_INDEX_SIZE);

		return configManager.getCollapsedInst(configManager
				.getCachedObjectInst(VapSpecificConfigEntry.class.getName(),
						expandedInst), 1, 32,
				EXPANDED_INDEX_SIZE);

	}

	protected int[] getFirstIndex() throws AgentException {

		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager
				.getConfigManager();

		
		int[] nextInst = new int[MAX_INDEX_SIZE];
		int[] lastinst =new int[MAX_INDEX_SIZE];
		
		int apNodeIndex = 0;
		String vapName = ""; 

		// The shared iterator is reset first, so a walk left partway through does not cause VAPs
		// to be skipped.
		ConfigSearchUtils.resetApNodeVapSpecificIterator();

		while ((apNodeIndex = configManager.getNextApNodeIndex(apNodeIndex)) != 0) {

			String nextvapName;

			if (!(nextvapName = ConfigSearchUtils.getNextSpecificVap(
					apNodeIndex, vapName)).equals("")) {

				nextInst[0] = apNodeIndex;

				ConversionUtils.copyIntArrayElements(ConversionUtils
						.vapNameToInstArray(nextvapName), nextInst, 0,
						1, nextvapName.length() + 1);

				int expandedInst[] = configManager.getExpandedInst(lastinst,
						1, 32, EXPANDED_INDEX_SIZE);

				int expandedNextInst[] = configManager.getExpandedInst(
						nextInst,
						1, 32, EXPANDED_INDEX_SIZE);

				return configManager.getCollapsedInst(configManager
						.getCachedObjectInst(VapSpecificConfigEntry.class
								.getName(), expandedInst, expandedNextInst),
						1, 32, EXPANDED_INDEX_SIZE);

			}

			// Reset again before moving on to the next node, since this node yielded no VAP.
			ConfigSearchUtils.resetApNodeVapSpecificIterator();

		}

		// When no node has any VAP, the first index comes from the cached instances alone.
		return configManager.getCollapsedInst(configManager
				.getCachedObjectInst(VapSpecificConfigEntry.class.getName(),
						EXPANDED_INDEX_SIZE), 1, 32,
				EXPANDED_INDEX_SIZE);
	}
	
	public int getIndexSize() {
		return INDEX_SIZE;
	}

	public int getMaxIndexSize() {
		return MAX_INDEX_SIZE;
	}

	public SnmpVar[] getIndexVar(int[] inst) throws AgentException {

		byte indexType[] = new byte[2];
		indexType[0] = 2;
		indexType[1] = 4;

		return AgentUtil.resolveIndex(inst, indexType);
	}

	@Override
	public int getFirstColumn() {
		return 1;
	}

	@Override
	public int getStatusColumn() {
		// Column 30 carries the row status, which the entry maps onto its VAP config status.
		return 30;
	}
}
