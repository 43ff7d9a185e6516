/*
 * Walks the rows of the hotspot configuration table in SNMP order, each row keyed by an ap node
 * index followed by a vap name. getFirstIndex and getNextIndex step through ap nodes with the
 * config manager and through each node's vaps with ConfigSearchUtils, and they reset the shared
 * vap iterator whenever the walk moves to another node. A found key is expanded to a fixed width,
 * checked against the config manager's cache of VapHotspotConfigEntry instances, and then
 * collapsed again before it is returned.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.snmp.util.ConversionUtils;

public class VapHotspotConfigTableModelListener extends ApTableModelListener{
	public static final int MAX_INDEX_SIZE = 34;
	/**
	 * The expanded width is the ap node sub-id at position 0 plus the 32 sub-ids that the vap name
	 * is expanded to from position 1: 1 + 32 = 33.
	 */
	public static final int EXPANDED_INDEX_SIZE = 33;
	/**
	 * Counts the index components, ap node and vap name, matching the two type codes in
	 * getIndexVar.
	 */
	public static final int INDEX_SIZE = 2;
	
	@Override
	protected VapHotspotConfigEntry createEntry(int[] instance){
		VapHotspotConfigEntry entry = new VapHotspotConfigEntry();	
		entry.setInstanceOID(instance);
		return entry;
	}
	
	@Override
	protected int[] getNextIndex(int[] index) throws AgentException {
		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();
		
		int apNodeIndex = index[0];
		String specificVapName = ConversionUtils.instArrayToVapName(index,1);
		int nextIndex[] = new int[MAX_INDEX_SIZE];
		
		while(apNodeIndex != 0){
			String nextSpecificVap = ConfigSearchUtils.getNextSpecificVap(apNodeIndex,specificVapName);
			if(!nextSpecificVap.equals("")){
				nextIndex[0] = apNodeIndex;
				int[] vapNameInArray = ConversionUtils.vapNameToInstArray(nextSpecificVap);
				// Copies the name's length plus one elements of the converted name into the key,
				// starting at position 1 right after the ap node sub-id.
				ConversionUtils.copyIntArrayElements(vapNameInArray, nextIndex,0,1,nextSpecificVap.length()+1);
				// the vap name is expanded to 32 sub-ids starting at position 1
				int[] requestIndex = configManager.getExpandedInst(index,1,32,EXPANDED_INDEX_SIZE);
				int[] nextIndexInArray = configManager.getExpandedInst(nextIndex,1,32,EXPANDED_INDEX_SIZE);
				// The requested key and the candidate are both passed in expanded form, so the
				// cache compares them at the same width and returns the instance to use.
				nextIndexInArray = configManager.getCachedObjectInst(VapHotspotConfigEntry.class.getName(),requestIndex,nextIndexInArray);
				nextIndex = configManager.getCollapsedInst(nextIndexInArray,1,32,EXPANDED_INDEX_SIZE);
				return nextIndex;
			}
			else{
				// This node has no vap after the current name, so the walk moves to the next node,
				// restarts the shared vap iterator and clears the name so that node is searched
				// from its first vap.
				apNodeIndex = configManager.getNextApNodeIndex(apNodeIndex);
				ConfigSearchUtils.resetApNodeVapSpecificIterator();
				specificVapName = "";
			}	
		}
		
		   // Reached once every node is used up; only a cached instance past the request can still
		   // follow it.
		   int requestIndex[] = configManager.getExpandedInst(index,1,32,EXPANDED_INDEX_SIZE);
			nextIndex = configManager.getCachedObjectInst(VapHotspotConfigEntry.class.getName(),requestIndex);
			nextIndex = configManager.getCollapsedInst(nextIndex,1,32,EXPANDED_INDEX_SIZE);
		   
		return nextIndex;
	}

	protected int[] getFirstIndex()  throws AgentException{
	
		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();
	
		int apNodeIndex = 0;
		String specificVapName = "";
		int[] firstIndex = new int[MAX_INDEX_SIZE];
		int[] start = new int[MAX_INDEX_SIZE];
		ConfigSearchUtils.resetApNodeVapSpecificIterator();
		// When a node has no vaps, specificVapName comes back empty, so the next node is also
		// searched from its start.
		while((apNodeIndex = configManager.getNextApNodeIndex(apNodeIndex)) != 0){
			specificVapName = ConfigSearchUtils.getNextSpecificVap(apNodeIndex, specificVapName );
			if(!specificVapName .equals("")){
				firstIndex[0] = apNodeIndex;
				ConversionUtils.copyIntArrayElements(ConversionUtils.vapNameToInstArray(specificVapName), firstIndex,0,1,specificVapName.length()+1);
				// The all-zero start key serves as the request, so the cache is asked for a search
				// from the beginning of the table.
				int requestIndex[] = configManager.getExpandedInst(start,1,32,EXPANDED_INDEX_SIZE);
				firstIndex = configManager.getExpandedInst(firstIndex,1,32,EXPANDED_INDEX_SIZE);
				firstIndex = configManager.getCachedObjectInst(VapHotspotConfigEntry.class.getName(), requestIndex,firstIndex ); 
				firstIndex = configManager.getCollapsedInst(firstIndex,1,32,EXPANDED_INDEX_SIZE);
			    return firstIndex;
				
			}
		}
		// No node has any vap, so the first index comes from the cache alone, requested at the
		// expanded width.
		firstIndex = configManager.getCachedObjectInst(VapHotspotConfigEntry.class.getName(),EXPANDED_INDEX_SIZE);
		firstIndex = configManager.getCollapsedInst(firstIndex,1,32,EXPANDED_INDEX_SIZE);
		
		return firstIndex;
	}
	
	public int getIndexSize(){
		return INDEX_SIZE;
	}
	
	public int getMaxIndexSize(){
		return MAX_INDEX_SIZE;
	}
	
	public SnmpVar[] getIndexVar(int index[])  throws AgentException{
		// integer ap node index followed by the octet-string vap name
		return AgentUtil.resolveIndex(index, new byte[]{2, 4});

	}
	
	public int getFirstColumn(){
		return 1;
	}
	
	public int getStatusColumn(){
		// 30 is the same sub-id as HOTSPOTCONFIGSTATUS in the request handler.
		return 30;
	}
}
