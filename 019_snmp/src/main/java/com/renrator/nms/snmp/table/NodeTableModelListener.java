/*
 * Walks the node table's two-part index, mesh first and then node, by asking the shared config
 * manager for the next mesh and for the next node within a mesh. It builds a NodeEntry for each
 * instance. getFirstIndex and getNextIndex both return {0, 0} once no mesh with a further node
 * remains.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;

public class NodeTableModelListener extends MeshConfigTableModelListener {
	public static final int INDEX_SIZE = 2;
	
	public NodeTableModelListener() {}
		
	@Override
	protected NodeEntry createEntry(int[] instanceOId) {
		NodeEntry entry = new NodeEntry();
    	entry.setInstanceOID(instanceOId);
    	return entry;
	}
	
	@Override
	protected int[] getNextIndex(int[] old) throws AgentException {
		int[] newIndex = new int[]{0, 0};
		int currentMeshIndex = old[0x00];
		int currentNodeIndex = old[0x01];
		while (currentMeshIndex > 0x00) {
			currentNodeIndex = RenratorSnmpConfigManager.getConfigManager().getNextNodeIndex(currentMeshIndex, currentNodeIndex);
			if (currentNodeIndex > 0x00) {
				newIndex[0x00] = currentMeshIndex;
				newIndex[0x01] = currentNodeIndex;
				return newIndex;
			}
			else {
				currentMeshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(currentMeshIndex);
			}
		}
		return newIndex;
	}

	@Override
	protected int[] getFirstIndex() throws AgentException {
		int[] index = new int[]{0, 0};
		int currentMeshIndex = 0;
		int currentNodeIndex = 0;
		while ((currentMeshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(currentMeshIndex)) > 0) {
			if ((currentNodeIndex = RenratorSnmpConfigManager.getConfigManager().getNextNodeIndex(currentMeshIndex, currentNodeIndex)) > 0) {
				index[0x00] = currentMeshIndex;
				index[0x01] = currentNodeIndex;
				return index;
			}
		}
		return index;
	}

	public int getIndexSize() {
		return INDEX_SIZE;
	}

	public SnmpVar[] getIndexVar(int[] indexOId) throws AgentException {
	    SnmpVar[] var = AgentUtil.resolveIndex(indexOId, new byte[]{2, 2});
	    return var;
	}
	
	public int getFirstColumn() {
		return 0x01;
	}
	
	public int getStatusColumn() {
		return NodeTableRequestHandler.NODESTATUS;
	}
}
