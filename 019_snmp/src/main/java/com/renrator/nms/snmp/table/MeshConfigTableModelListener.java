/*
 * Model listener for a table indexed by a single integer mesh index. It creates MeshConfigEntry
 * rows and asks the shared RenratorSnmpConfigManager for the first and next mesh index, so the
 * walk order is whatever that manager returns.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;

public class MeshConfigTableModelListener extends RenratorTableModelListener { 

	public MeshConfigTableModelListener() {
		super();
	}


	protected MeshConfigEntry createEntry(int intindex[])
	{	    		
		MeshConfigEntry meshConfigEntry = new MeshConfigEntry();
		meshConfigEntry.setInstanceOID(intindex);		
		return meshConfigEntry;
	}


	protected int[] getNextIndex(int[] anInt) throws AgentException {
		int intIndex = anInt[0];
		int intindex[] = {RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(intIndex)};
		return intindex;
	}


	protected int[] getFirstIndex() throws AgentException {
		int[] intindex = {RenratorSnmpConfigManager.getConfigManager().getFirstMeshIndex()};
		return intindex;
	}


	public int getIndexSize() {
		return 1;
	}

	public static final int INDEX_SIZE = 1;

	// single integer index
	public SnmpVar [] getIndexVar(int[] intArr) throws AgentException
	{
		// Type code 2 decodes the one index sub-identifier as an SNMP INTEGER.
		return AgentUtil.resolveIndex(intArr, new byte[]{2});
	}


	public int getFirstColumn()
	{		
		return 1;
	}

	public int getStatusColumn()
	{		
		// Column 50 holds the row status, well apart from the data columns that start at 1.
		return 50;
	}
}
