/*
 * Creates DcuConfigEntry rows for the DCU table and gives the base listener the table's shape: one
 * INTEGER index, column 1 as the first column and column 20 as the row status column.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;

public class DcuConfigTableModelListener extends MeshConfigTableModelListener {

	protected DcuConfigEntry createEntry(int[] instance) {
		DcuConfigEntry entry = new DcuConfigEntry();
		entry.setInstanceOID(instance);
		return entry;
	}
	public int getIndexSize() {		
		return 1;
	}
	
	/**
	 * Turns the index sub-identifiers into a single INTEGER variable, which matches the index size
	 * of 1.
	 */
	public SnmpVar[] getIndexVar(int[] index) throws AgentException {
		return AgentUtil.resolveIndex(index, new byte[]{SnmpAPI.INTEGER});
	}


	public int getFirstColumn() {
		return DcuConfigTableRequestHandler.DCUENABLE;
	}

	public int getStatusColumn() {
		return DcuConfigTableRequestHandler.DCUCONFIGENTRYSTATUS;
	}

}
