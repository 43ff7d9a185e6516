/*
 * Supplies row navigation for AP tables indexed by node index alone, taking each index from the
 * shared config manager's node order; ApStatisticsTableModelListener overrides it for two-part
 * indexes.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.table.RenratorTableModelListener;

public class ApTableModelListener extends RenratorTableModelListener 
{
	public static final int INDEX_SIZE = 1;
	
	protected ApEntry createEntry(int[] index)
	{
		ApEntry entry = new ApEntry();
		entry.setInstanceOID(index);
		return entry;
	}
	
	
	protected int[] getNextIndex(int[] index) throws AgentException
	{
		int nodeIndex = index[0];
		// Returns the config manager's next node after index[0], wrapped in a one-element index.
		return new int[] {				
				RenratorSnmpConfigManager.getConfigManager().getNextApNodeIndex(nodeIndex), };
	}

	protected int[] getFirstIndex() throws AgentException
	{
		return new int[] {RenratorSnmpConfigManager.getConfigManager().getFirstApNodeIndex()};
	}
	
	public int getIndexSize()
	{
		return INDEX_SIZE;
	}
	
	public SnmpVar[] getIndexVar(int[] index) throws AgentException
	{
		// A single type code 2 for the one index part.
		return AgentUtil.resolveIndex(index, new byte[] { 
			2,
			});
	}		
	public int getFirstColumn()
	{
		return 1;
	}
	
	public int getStatusColumn()
    {
        // These defaults, first column 1 and status column 40, are replaced by 2 and 20 in the
        // statistics listener.
        return 40;
    }
	
}
