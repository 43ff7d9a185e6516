/*
 * Walks the per-radio statistics table in (node index, radio number) order for the inherited table
 * logic. getFirstIndex starts at radio 1 of the first node. getNextIndex either steps to radio 2
 * of the same node or moves to radio 1 of the next node reported by the shared config manager. A
 * {0,0} result means no row remains.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;

public class ApStatisticsTableModelListener extends ApTableModelListener 
{
	public static final int INDEX_SIZE = 2;
	
	protected ApStatisticsEntry createEntry(int[] index)
	{
		ApStatisticsEntry entry = new ApStatisticsEntry();
		entry.setInstanceOID(index);
		return entry;
	}
	
	/**
	 * The radio to hand out next is decided by index[1]. Example: with node 5 reporting 2 radios
	 * and node 7 reporting 1, the rows run (5,1), (5,2), (7,1), then {0,0}.
	 */
	protected int[] getNextIndex(int[] index) throws AgentException
	{

		// Returned unchanged when index[0] is 0 or below, or when no node follows the current one.
		int[] result = new int[] { 0, 0 };
		int apnodeIndex = index[0];
		int radio = index[1];
		
		// The body either returns or leaves apnodeIndex at 0 or below, so the loop runs at most
		// once. Only radio 1 can step to radio 2; from radio 2 or higher the walk moves to the
		// next node, so a node's radios beyond 2 never appear.
		while(apnodeIndex > 0)
		{

		ApNode node = RenratorSnmpConfigManager.getConfigManager().getApNode(apnodeIndex);	
		
		int rradio = node.getApSysConfig().getNumRadios();
		
		// Example: from (5,2) this test fails and the walk moves straight to the next node, giving
		// (7,1) when node 7 follows.
		if(radio == 1)
		{
			if(node != null && rradio > radio)
			{
				
				
					result[0] = apnodeIndex;
					result[1]=2;
					return result;						
					
			}
		}
		
			apnodeIndex = RenratorSnmpConfigManager.getConfigManager().getNextApNodeIndex(apnodeIndex);
			if(apnodeIndex > 0)
			{
			node = RenratorSnmpConfigManager.getConfigManager().getApNode(apnodeIndex);	
			rradio = node.getApSysConfig().getNumRadios();
			
			
			// Moving to the next node starts at radio 1.
			result[0] = apnodeIndex;
			result[1]=1;
			return result;						
			
			}
			}

		return result;
		
		
		

		}

	
	/**
	 * The first row is the first node's radio 1; with no nodes the result is {0,0}.
	 */
	protected int[] getFirstIndex() throws AgentException
	{
	
		

		int[] result = new int[] { 0, 0 };
		int apnodeIndex = 0;
	ApNode node;	
	int rradio;
	// Asks for the node after index 0, instead of calling getFirstApNodeIndex as the parent
	// listener does.
	if((apnodeIndex = RenratorSnmpConfigManager.getConfigManager().getNextApNodeIndex(0)) > 0 )
	{
		node = RenratorSnmpConfigManager.getConfigManager().getApNode(apnodeIndex);	
		rradio = node.getApSysConfig().getNumRadios();
	
			result[0] = apnodeIndex;
			result[1]= 1;			
			return result;	
			
		
	}
	return result;

		
		
	}
	
	public int getIndexSize()
	{
		return INDEX_SIZE;
	}
	
	public SnmpVar[] getIndexVar(int[] index) throws AgentException
	{
		// One type code per index part, both 2, matching INDEX_SIZE of 2.
		return AgentUtil.resolveIndex(index, new byte[] { 2, 
			2 });
	}
	
	public int getFirstColumn()
	{
		return ApStatisticsTableRequestHandler.APWIRELESSINBYTES;
	}
	
	public int getStatusColumn()
	{
		return ApStatisticsTableRequestHandler.APSTATISTICSSTATUS;
	}
	
		
}
