/*
 * Walks CPE node indexes for tables keyed by a single integer index, asking the CPE config manager
 * for the first index and for the index after a given one. Subclasses override createEntry,
 * getFirstColumn and getStatusColumn for their own tables.
 */
package com.renrator.nms.snmp.cpe.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.table.RenratorTableModelListener;

public class CpeTableModelListener extends RenratorTableModelListener {
	public static final int INDEX_SIZE = 1;

	protected CpeEntry createEntry(int instanceOid[]) {
		CpeEntry cpeentry = new CpeEntry();
		cpeentry.setInstanceOID(instanceOid);
		return cpeentry;
	}

	/**
	 * Only i[0] is read, so i must have at least one element. For i = {5}, the result is {k},
	 * where k is whatever getNextCpeNodeIndex(5) returns.
	 */
	protected int[] getNextIndex(int i[]) throws AgentException {
		int index[] = new int[INDEX_SIZE];
		int first = i[0];
		int next = -1;

		RenratorSnmpConfigManager.getConfigManager();
		next = (RenratorSnmpConfigManager.getCpeConfigManager()
				.getNextCpeNodeIndex(first));

		index[0] = next;
		return index;
	}

	protected int[] getFirstIndex() throws AgentException {
		int index[] = new int[INDEX_SIZE];
		int first = -1;
		RenratorSnmpConfigManager.getConfigManager();
		first = RenratorSnmpConfigManager.getCpeConfigManager()
				.getFirstCpeNodeIndex();
		index[0] = first;
		return index;
	}

	public int getIndexSize() {
		return INDEX_SIZE;
	}

	public SnmpVar[] getIndexVar(int instanceOid[]) throws AgentException {
		// single INTEGER index
		byte argTypes[] = { 2 };
		return AgentUtil.resolveIndex(instanceOid, argTypes);
	}

	public int getFirstColumn() {
		return 1;
	}

	public int getStatusColumn() {
		return 30;
	}

}
