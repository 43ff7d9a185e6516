/*
 * Finds the table row that comes after a given instance, or the first row, and creates
 * VapHotspotWalledGardenEntry objects for instances. Rows are ordered by AP node, then VAP, then
 * domain index. Each index method builds a candidate instance array and expands it. It passes the
 * candidate to the config manager's cached-object lookup along with the starting instance, then
 * collapses the result back. When no live row is left, only cached objects are consulted. The VAP
 * iterator in ConfigSearchUtils is shared state: it is reset at the start of getFirstIndex and
 * before each new AP node in getNextIndex.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.snmp.util.ConversionUtils;

/**
 * This class implements the Hotspot Walled Garden Table and its corresponding Entry
 * in the Agent MIB.
 * <P>
 *
 */
public class VapHotspotWalledGardenTableModelListener extends ApTableModelListener {

	/**
	 * The fixed length of the index arrays allocated below; the AP node, the encoded VAP name and
	 * the domain index must fit within it.
	 */
	public static final int MAX_INDEX_SIZE = 35;

	/**
	 * The size used whenever instances are expanded or collapsed around the cached-object lookups.
	 */
	public static final int EXPANDED_INDEX_SIZE = 34;

	public static final int INDEX_SIZE = 3;

	@Override
	protected VapHotspotWalledGardenEntry createEntry(int[] inst) {
		VapHotspotWalledGardenEntry entry = new VapHotspotWalledGardenEntry();
		entry.setInstanceOID(inst);

		return entry;
	}

	@Override
	protected int[] getNextIndex(int[] currentIndex) throws AgentException {

		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();

		int[] nextIndex = new int[MAX_INDEX_SIZE];

		int nextApNodeIndex = currentIndex[0];
		String nextVapName = ConversionUtils.instArrayToVapName(currentIndex, 1);
		// The entry's setIndex reads the domain index from this same slot, right after the encoded
		// VAP name.
		int domainIdx = currentIndex[currentIndex[1] + 2];

		while (nextApNodeIndex != 0) {
			while (!nextVapName.equals("")) {
				
				// Gives -1 once this VAP has no further domain; domainIdx is reset to -1 each time
				// a new VAP is taken.
				int nextWalledDomainIdx = ConfigSearchUtils.getNextWalledGardenDomainIndex(nextVapName, domainIdx);
			
				if (nextWalledDomainIdx != -1) {
					
					nextIndex[0] = nextApNodeIndex;
					int[] tempArray = ConversionUtils.vapNameToInstArray(nextVapName);
					// The encoded name fills its length plus one slots from position 1, so the
					// domain index goes at length + 2; for a 4-character name that is slots 1 to
					// 5, then slot 6.
					ConversionUtils.copyIntArrayElements(tempArray, nextIndex, 0, 1, nextVapName.length() + 1);
					
					int[] tempArray2 = { nextWalledDomainIdx };
					ConversionUtils.copyIntArrayElements(tempArray2, nextIndex, 0, nextVapName.length() + 2, 1);

					// Both the current instance and the candidate are expanded and handed to
					// getCachedObjectInst, and its answer, collapsed back, becomes the next index
					// rather than the live candidate alone.
					return configManager.getCollapsedInst(configManager.getCachedObjectInst(
							VapHotspotWalledGardenEntry.class.getName(), configManager.getExpandedInst(currentIndex,
									1, 32, EXPANDED_INDEX_SIZE), 
									configManager.getExpandedInst(nextIndex, 1, 32, EXPANDED_INDEX_SIZE)), 1,
							32, EXPANDED_INDEX_SIZE);

				} else {
					// look for the next vap
					nextVapName = ConfigSearchUtils.getNextSpecificVap(nextApNodeIndex, nextVapName);
					domainIdx = -1;
				}
			} // while vap != ""

			// This AP node has no VAPs left: move to the next node, reset the shared VAP iterator
			// and take that node's first VAP; a node index of 0 gives an empty name and ends the
			// outer loop.
			nextApNodeIndex = configManager.getNextApNodeIndex(nextApNodeIndex);
			ConfigSearchUtils.resetApNodeVapSpecificIterator();
			nextVapName = nextApNodeIndex != 0 ? ConfigSearchUtils.getNextSpecificVap(nextApNodeIndex, "") : "";
			domainIdx = -1;
		} // while apNodeIndex != 0

		// End of AP list, fall back to the cached entries
		return configManager.getCollapsedInst(configManager.getCachedObjectInst(
				VapHotspotWalledGardenEntry.class.getName(), configManager.getExpandedInst(currentIndex, 1,
						32, EXPANDED_INDEX_SIZE)), 1, 32, EXPANDED_INDEX_SIZE);

	} // getNextIndex

	@Override
	protected int[] getFirstIndex() throws AgentException {

		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();
		int[] nextIndex = new int[MAX_INDEX_SIZE];
		int[] currentIndex = new int[MAX_INDEX_SIZE];

		int nextApNodeIndex = 0;
		String nextVapName = "";

		int domainIdx = -1;

		// reset the iterator for each call
		ConfigSearchUtils.resetApNodeVapSpecificIterator();
		// A result of 0 means there are no more AP nodes.
		while ((nextApNodeIndex = configManager.getNextApNodeIndex(nextApNodeIndex)) != 0) {

			// get Vap Name to process
			while (!(nextVapName = ConfigSearchUtils.getNextSpecificVap(nextApNodeIndex, nextVapName)).equals("")) {

				domainIdx = ConfigSearchUtils.getNextWalledGardenDomainIndex(nextVapName, domainIdx);
				if (domainIdx != -1) {
					nextIndex[0] = nextApNodeIndex;
					int[] tempArray = ConversionUtils.vapNameToInstArray(nextVapName);
					ConversionUtils.copyIntArrayElements(tempArray, nextIndex, 0, 1, nextVapName.length() + 1);
					
					int[] tempArray2 = { domainIdx };
					ConversionUtils.copyIntArrayElements(tempArray2, nextIndex, 0, nextVapName.length() + 2, 1);

					return configManager.getCollapsedInst(configManager.getCachedObjectInst(
							VapHotspotWalledGardenEntry.class.getName(), configManager.getExpandedInst(currentIndex,
									1, 32, EXPANDED_INDEX_SIZE), 
									configManager.getExpandedInst(nextIndex, 1, 32, EXPANDED_INDEX_SIZE)), 1,
							32, EXPANDED_INDEX_SIZE);
				}
			} // while vap != ""
		} // while apNodeIndex != 0

		// No live row was found, so the first row, if any, comes from cached objects alone.
		return configManager.getCollapsedInst(configManager.getCachedObjectInst(
				VapHotspotWalledGardenEntry.class.getName(), EXPANDED_INDEX_SIZE), 1, 32,
				EXPANDED_INDEX_SIZE);

	}

	@Override
	public int getIndexSize() {
		return INDEX_SIZE;
	}

	@Override
	public int getMaxIndexSize() {
		return MAX_INDEX_SIZE;
	}

	@Override
	public SnmpVar[] getIndexVar(int[] inst) throws AgentException {

		// INTEGER, STRING, INTEGER
		return AgentUtil.resolveIndex(inst, new byte[] { 2, 4, 2 });

	}

	@Override
	public int getFirstColumn() {
		return VapHotspotWalledGardenTableRequestHandler.HOTSPOTWALLEDGARDENDOMAININDEX;
	}

	@Override
	public int getStatusColumn() {
		return VapHotspotWalledGardenTableRequestHandler.HOTSPOTWALLEDGARDENSTATUS;
	}

}
