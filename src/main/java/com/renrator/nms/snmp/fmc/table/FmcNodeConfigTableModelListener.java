/*
 * Walks the FMC node config table, whose only index is each FMC node's integer cis index. The
 * first row is the config manager's next cis index after 0, and each following row is the next cis
 * index after the current one. Row order and the end of the table therefore follow
 * getNextCisNodeIndex. Rows are created as FmcNodeConfigEntry objects for the returned instance.
 */
package com.renrator.nms.snmp.fmc.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.table.RenratorTableModelListener;

public class FmcNodeConfigTableModelListener extends RenratorTableModelListener {
	public static final int INDEX_SIZE = 1;

	@Override
	protected FmcNodeConfigEntry createEntry(int[] instance) {
		FmcNodeConfigEntry entry = new FmcNodeConfigEntry();
		entry.setInstanceOID(instance);
		return entry;
	}

	@Override
	protected int[] getNextIndex(int[] index) throws AgentException {
		int cisIndex = index[0];

		int nextCisIndex = RenratorSnmpConfigManager.getConfigManager()
				.getNextCisNodeIndex(cisIndex);
		// The manager's result is returned unchanged as a one-element index.
		int[] next = new int[1];
		next[0] = nextCisIndex;

		return next;
	}

	@Override
	protected int[] getFirstIndex() throws AgentException {
		int[] first = { 0 };
		int nextCisIndex = 0;
		// Only a positive result counts as a row. Zero or a negative value leaves {0}, an index
		// that FmcNodeConfigEntry.getrowStatus reports as 7.
		if ((nextCisIndex = RenratorSnmpConfigManager.getConfigManager()
				.getNextCisNodeIndex(0)) > 0) {
			first[0] = nextCisIndex;
			return first;
		}
		return first;
	}

	@Override
	public int getIndexSize() {
		return INDEX_SIZE;
	}

	@Override
	public SnmpVar[] getIndexVar(int[] index) throws AgentException {
		// integer cis index
		return (AgentUtil.resolveIndex(index, new byte[] { 2 }));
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
