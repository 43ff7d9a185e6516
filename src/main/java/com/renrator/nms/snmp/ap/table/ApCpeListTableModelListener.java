package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;

/**
 * Walks rows in (AP node index, CPE serial) order.
 */
public class ApCpeListTableModelListener extends ApTableModelListener {

	protected ApCpeListEntry createEntry(int[] aDelegate) {// no any values set.
		ApCpeListEntry entry = new ApCpeListEntry();
		entry.setInstanceOID(aDelegate);
		return entry;
	}

	public final static int INDEX_SIZE = 2;

	/**
	 * Asks for the next CPE under the same AP. When that returns 0, it moves to the next AP that
	 * has a CPE and takes its first CPE, giving {nextAp, firstCpe}. {0, 0} marks the end.
	 */
	protected int[] getNextIndex(int[] anIndex) throws AgentException {
		int[] nextIndex = new int[getIndexSize()];
		nextIndex[0] = anIndex[0];
		nextIndex[1] = RenratorSnmpConfigManager.getConfigManager()
				.getNextCpeNodeIndex(anIndex[1], anIndex[0]);
		while (nextIndex[1] == 0) {
			nextIndex[0] = RenratorSnmpConfigManager.getConfigManager()
					.getNextApNodeIndex(nextIndex[0]);
			if (nextIndex[0] == 0) {
				nextIndex[0] = 0;// no aps further
				nextIndex[1] = 0;// no cpe further
				break;
			} else {
				nextIndex[1] = RenratorSnmpConfigManager.getConfigManager()
						.getFirstCpeNodeIndex(nextIndex[0]);
			}
		}

		return nextIndex;
	}

	protected int[] getFirstIndex() throws AgentException {
		int[] index = new int[getIndexSize()];
		index[0] = RenratorSnmpConfigManager.getConfigManager()
				.getFirstApNodeIndex();
		index[1] = RenratorSnmpConfigManager.getConfigManager()
				.getFirstCpeNodeIndex(index[0]);
		return index;
	}

	public int getIndexSize() {
		return INDEX_SIZE;
	}

	public SnmpVar[] getIndexVar(int[] indexVals) throws AgentException {
		// Both index parts use type 2, the ASN.1 INTEGER tag.
		byte[] types = { 2, 2 };
		return AgentUtil.resolveIndex(indexVals, types);
	}

	public int getFirstColumn() {
		return ApCpeListTableRequestHandler.CPESERIAL;
	}

	public int getStatusColumn() {
		return ApCpeListTableRequestHandler.CPESTATUS;
	}
}
