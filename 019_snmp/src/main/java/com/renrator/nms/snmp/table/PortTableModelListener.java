/*
 * Walks the rows of the port table, whose three-part index is mesh, node and port. It asks
 * RenratorSnmpConfigManager for the next mesh and node, and counts ports 1 to 4 itself.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;

public class PortTableModelListener extends NodeTableModelListener {

	protected PortEntry createEntry(int[] index) {
		PortEntry acc = new PortEntry();
		acc.setInstanceOID(index);
		return acc;
	}

	/**
	 * Example: from {1,5,4} the port rises to 5, which is past 4, so it resets to 0 and the walk
	 * moves to the next node of mesh 1, say 7, returning {1,7,1}. When no node or mesh remains, or
	 * in[0] is not positive, the result is {0,0,0}.
	 */
	protected int[] getNextIndex(int[] in) throws AgentException {

		int mindx = in[0];
		int nnum = in[1];
		int bnum = in[2];
		int[] next = { 0, 0, 0 };

		while (mindx > 0) {
			
			while (nnum > 0) {
				bnum++;
				// each node has ports 1 to 4
				if (bnum <= 4) {
					next[0] = mindx;
					next[1] = nnum;
					next[2] = bnum;
					return next;
				} else {
					bnum = 0;
				}

				nnum = RenratorSnmpConfigManager.getConfigManager()
						.getNextNodeIndex(mindx, nnum);
			}
			mindx = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(mindx);
			if (mindx > 0) {
				nnum = RenratorSnmpConfigManager.getConfigManager().getFirstNodeIndex(
						mindx);
			}
		}
		return next;
	}

	/**
	 * Returns port 1 of the first node of the first mesh that reports a node, or {0,0,0} when no
	 * mesh does.
	 */
	protected int[] getFirstIndex() throws AgentException {
		int[] first = { 0, 0, 0 };

		int mindx = 0;
		int nnum = 0;

		while ((mindx = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(mindx)) > 0) {
			if ((nnum = RenratorSnmpConfigManager.getConfigManager().getNextNodeIndex(mindx,
					nnum)) > 0) {
				first[0] = mindx;
				first[1] = nnum;
				first[2] = 1;
				break;
			}
		}

		return first;
	}

	public static final int INDEX_SIZE = 3;

	public int getIndexSize() {
		return INDEX_SIZE;
	}

	public SnmpVar[] getIndexVar(int[] index) throws AgentException {
		byte[] type = { 2, 2, 2 };
		return AgentUtil.resolveIndex(index, type);
	}

	public int getFirstColumn() {
		return PortTableRequestHandler.PORTINDEX;
	}

	public int getStatusColumn() {
		return PortTableRequestHandler.PORTSTATUS;
	}

}
