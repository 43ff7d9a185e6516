package com.renrator.nms.snmp.fmc.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.table.RenratorTableModelListener;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.snmp.util.ConversionUtils;

/**
 * Walks the mobile node QoS rows by cis node index, then by VAP name within each node. The index
 * is an integer cis index followed by an octet string name.
 */
public class FmcMobileNodeQosTypeTableModelListener extends RenratorTableModelListener {

	/**
	 * Bounds the buffers built in getNextIndex and getFirstIndex. The cis index, the name slots
	 * and the trailing slot must all fit within 35.
	 */
	public static final int MAX_INDEX_SIZE = 35;
	public static final int EXPANDED_INDEX_SIZE = 34;
	public static final int INDEX_SIZE = 2;

	@Override
	protected FmcMobileNodeQosTypeEntry createEntry(int[] instance) {
		FmcMobileNodeQosTypeEntry entry = new FmcMobileNodeQosTypeEntry();
		entry.setInstanceOID(instance);
		return entry;
	}

	@Override
	public int getFirstColumn() {
		return FmcMobileNodeQosTypeTableRequestHandler.FMCMOBILENODEQOSSERIALNUMBER;
	}

	@Override
	public int getStatusColumn() {
		return FmcMobileNodeQosTypeTableRequestHandler.FMCMOBILENODEQOSTYPESTATUS;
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
	public SnmpVar[] getIndexVar(int[] index) throws AgentException {
		// integer cis index followed by the octet string vap name
		return (AgentUtil.resolveIndex(index, new byte[] { 2, 4 }));
	}

	@Override
	protected int[] getNextIndex(int[] index) throws AgentException {
		RenratorSnmpConfigManager fmcConfigMgr = RenratorSnmpConfigManager
				.getConfigManager();
		int[] next = new int[MAX_INDEX_SIZE];
		int cisIndex = index[0];
		// At most the first 15 characters of the decoded name are kept, trimmed, as the search key.
		String strVapName = ConversionUtils.instArrayToVapName(index, 1);
		strVapName = strVapName.substring(0, Math.min(15, strVapName.length())).trim();
		// getNextCisNodeIndex returns zero when there is no further cis node.
		while (cisIndex != 0) {
			// Need to check now, do we have VAP config in this fmc node.
			// if so return next of it or move to next fmc node.
			String strNextConfig = ConfigSearchUtils.getNextAclMobileNodeConfig(
					cisIndex, strVapName);
			// An empty result means this cis node has no config after strVapName.
			if (!strNextConfig.equals("")) {
				String[] strSplit = strNextConfig.split("\\|");
				strVapName = strSplit[0].toString();// VAP name
				next[0] = cisIndex;
				// copying VAP name.
				ConversionUtils
						.copyIntArrayElements(ConversionUtils
								.vapNameToInstArray(strVapName), next, 0, 1,
								strVapName.length() + 1);
				// copying length of the vap name.
				ConversionUtils.copyIntArrayElements(new int[1], next, 0,
						(1 + strVapName.length() + 1), 1);
				// The incoming and the found instance are expanded with the same parameters before
				// the cache lookup, and the cached answer is collapsed with those parameters too.
				int[] originalInst = fmcConfigMgr.getExpandedInst(index, 1, 32,
						EXPANDED_INDEX_SIZE);
				int[] nextInst = fmcConfigMgr.getExpandedInst(next, 1, 32,
						EXPANDED_INDEX_SIZE);
				return fmcConfigMgr.getCollapsedInst(fmcConfigMgr
						.getCachedObjectInst(FmcMobileNodeQosTypeEntry.class.getName(),
								originalInst, nextInst), 1, 32,
						EXPANDED_INDEX_SIZE);

			} else {
				// No further vap config on this cis node, continue with the
				// first vap config of the next cis node.
				cisIndex = fmcConfigMgr.getNextCisNodeIndex(cisIndex);
				strVapName = "";
				// Reset the vap name to "" so the search starts from the first config.
			}
		}
		// Reached only when getNextCisNodeIndex returned 0, or when index[0] was already 0. The
		// cache is then asked with the original instance alone.
		int[] originalInst = fmcConfigMgr.getExpandedInst(index, 1, 32,
				EXPANDED_INDEX_SIZE);
		return fmcConfigMgr.getCollapsedInst(fmcConfigMgr
				.getCachedObjectInst(FmcMobileNodeQosTypeEntry.class.getName(),
						originalInst), 1, 32, EXPANDED_INDEX_SIZE);
	}

	@Override
	protected int[] getFirstIndex() throws AgentException {
		RenratorSnmpConfigManager fmcConfigMgr = RenratorSnmpConfigManager
				.getConfigManager();
		int[] first = new int[MAX_INDEX_SIZE];
		// The all-zero start instance is the lower bound passed along with the first found
		// instance.
		int[] startInst = new int[MAX_INDEX_SIZE];
		int cisIndex = 0;
		String strVapName = "";
		// Starting from 0 makes the first call yield the first cis node. The loop ends when it
		// returns 0.
		while ((cisIndex = fmcConfigMgr.getNextCisNodeIndex(cisIndex)) != 0) {
			// Need to check now, do we have VAP config in this fmc node.
			// if so return next of it or move to next fmc node.
			String strNextConfig = ConfigSearchUtils.getNextAclMobileNodeConfig(
					cisIndex, strVapName);
			if (!strNextConfig.equals("")) {
				String[] strSplit = strNextConfig.split("\\|");
				strVapName = strSplit[0].toString();// VAP name
				String strPreRadio = strSplit[1].toString();
				first[0] = cisIndex;
				// copying VAP name.
				ConversionUtils
						.copyIntArrayElements(ConversionUtils
								.vapNameToInstArray(strVapName), first, 0, 1,
								strVapName.length() + 1);
				// copying length of the vap name.
				ConversionUtils.copyIntArrayElements(new int[1], first, 0,
						(1 + strVapName.length() + 1), 1);
				int[] originalInst = fmcConfigMgr.getExpandedInst(startInst, 1,
						32, EXPANDED_INDEX_SIZE);
				int[] nextInst = fmcConfigMgr.getExpandedInst(first, 1, 32,
						EXPANDED_INDEX_SIZE);
				return fmcConfigMgr.getCollapsedInst(fmcConfigMgr
						.getCachedObjectInst(FmcMobileNodeQosTypeEntry.class.getName(),
								originalInst, nextInst), 1, 32,
						EXPANDED_INDEX_SIZE);
			}
		}
		// No cis node holds any config, so only the cache is consulted.
		return fmcConfigMgr.getCollapsedInst(fmcConfigMgr
				.getCachedObjectInst(FmcMobileNodeQosTypeEntry.class.getName(),
						EXPANDED_INDEX_SIZE), 1, 32, EXPANDED_INDEX_SIZE);
	}
}
