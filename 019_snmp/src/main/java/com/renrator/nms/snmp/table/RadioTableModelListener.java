package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;

/**
 * Walks radio rows indexed by mesh, node and radio number, giving two rows per node: radio 1, then
 * radio 2.
 */
public class RadioTableModelListener extends NodeTableModelListener {

	public static final int INDEX_SIZE = 3;

	/**
	 * The radio number last returned by either index walk. getNextIndex reads currIndex[2], not
	 * this field, to tell which radio comes next.
	 */
	public static int RADIO_INDEX = 1;

	/**
	 * Creates the RadioEntry during the SET operation.
	 * @param index specifies the index of the new row
	 * @return new RadioEntry
	 */
	protected RadioEntry createEntry(int index[]) {
		RadioEntry newEntry = new RadioEntry();
		newEntry.setInstanceOID(index);
		return newEntry;
	}

	/**
	 *This method indicates which Radio needs to be returned for the row in
	  *the snmp table , within the same node
	 */
	protected int[] getNextIndex(int[] currIndex) throws AgentException {
		// {0,0,0} means no further row. The radio number comes from currIndex[2]. Example: after
		// {1,5,1} comes {1,5,2}, then radio 1 of the next node.
		int[] returnVal = {0,0,0};
		int RenratorConfigManagerIndex = currIndex[0];
		int NodeIndex = currIndex[1];
		// walks the mesh list and node list
		while (RenratorConfigManagerIndex > 0) {
			if (currIndex[2] == 1) {
				RADIO_INDEX = 2;
				returnVal[0] = RenratorConfigManagerIndex;
				returnVal[1] = NodeIndex;
				returnVal[2] = RADIO_INDEX;
				break;
			}
			int temp = RenratorSnmpConfigManager.getConfigManager().getNextNodeIndex(RenratorConfigManagerIndex, NodeIndex);
			if (temp > 0) {
				RADIO_INDEX = 1;
				returnVal[0] = RenratorConfigManagerIndex;
				returnVal[1] = temp;
				returnVal[2] = RADIO_INDEX;
				break;
			}
			// No node is left in this mesh, so the walk moves to the next mesh and restarts the
			// node search from 0.
			RenratorConfigManagerIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(RenratorConfigManagerIndex);
			NodeIndex = 0;
		}
		return returnVal;
	}

	/**
	 * This method finds the first Radio row of the snmp table
	 */
	protected int[] getFirstIndex() throws AgentException {
		// Returns radio 1 of the first node in the first mesh that has one, or {0,0,0} if there is
		// none.
		int[] returnVal = {0,0,0};
		int RenratorConfigManagerIndex = 0;
		int NodeIndex = 0;
		// walks the mesh table
		while( ( RenratorConfigManagerIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(RenratorConfigManagerIndex) ) > 0) {
			int temp = RenratorSnmpConfigManager.getConfigManager().getNextNodeIndex(RenratorConfigManagerIndex,NodeIndex);
			if ( temp > 0 ) {
				RADIO_INDEX = 1;
				returnVal[0] = RenratorConfigManagerIndex;
				returnVal[1] = temp;
				returnVal[2] = RADIO_INDEX;
				break;
			}
			NodeIndex = 0;
		}
		return returnVal;
	}

	/**
	 * Gets number of index columns for RadioTable shown in SNMP Browser.
	 * @return INDEX_SIZE
	 */
	public int getIndexSize() {
		return INDEX_SIZE;
	}

	public SnmpVar[] getIndexVar(int[] index) throws AgentException {
		SnmpVar[] toReturn=null;
		// One syntax code per index part; the array length must equal INDEX_SIZE.
		byte[] syntax={2,2,2};
		toReturn=AgentUtil.resolveIndex(index,syntax);
		return toReturn;
	}
	/**
	 * Gets the first Column Id for RadioTableModel.
	 * @return RadioTableRequestHandler.RADIOINDEX
	 */
	public int getFirstColumn() {
		return RadioTableRequestHandler.RADIOINDEX;
	}

	/**
	 * Gets the column id for row status.
	 * @return RadioTableRequestHandler.RADIOSTATUS
	 */
	public int getStatusColumn() {
		return RadioTableRequestHandler.RADIOSTATUS;
	}
}
