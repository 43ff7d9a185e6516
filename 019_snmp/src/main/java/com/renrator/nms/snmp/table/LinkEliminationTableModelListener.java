/*
 * Supplies the link-elimination table's row indexes in walk order and creates a
 * LinkEliminationEntry for each index. Each index has four integer parts: mesh, node, eliminated
 * node and local radio. getFirstIndex and getNextIndex walk meshes, then the nodes of each mesh,
 * then eliminated nodes, then local radio indexes, through the config manager and
 * ConfigSearchUtils, where a result of 0 or less means that level has run out. Both pass the index
 * they found, or only the starting index when none is found, to the config manager's
 * getCachedObjectInst together with the entry class name, and return what it returns.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;

public class LinkEliminationTableModelListener extends NodeTableModelListener {
	
	public static final int INDEX_SIZE = 4;
	
	@Override
	protected LinkEliminationEntry createEntry(int[] index){
		LinkEliminationEntry entry = new LinkEliminationEntry();
		((LinkEliminationEntry)entry).setInstanceOID(index);
		return (LinkEliminationEntry)entry;
	}
	
	@Override
	protected int[] getNextIndex(int[] currentIndex) throws AgentException {
		
		int[] nextIndex = new int[4];
		nextIndex[0] = 0;
		nextIndex[1] = 0; 
		nextIndex[2] = 0; 
		nextIndex[3] = 0;
		
		int meshIndex = currentIndex[0];
		int nodeIndex = currentIndex[1];
		int eliminatedNodeIndex = currentIndex[2];
		int rifIndex = currentIndex[3];
		boolean foundNext = false;
		while(true){
			// A starting mesh index of 0 or less finds nothing and falls through to the not-found
			// branch; the outer loop body always runs only once.
			if(meshIndex <= 0) break;
			while(meshIndex > 0){
				while(nodeIndex > 0){
					while(eliminatedNodeIndex > 0){
						rifIndex = ConfigSearchUtils.getNextLocalRadioIndex(meshIndex, nodeIndex, eliminatedNodeIndex,rifIndex);
						if(rifIndex != 0){
							foundNext = true;
							break;
						}
						eliminatedNodeIndex = ConfigSearchUtils.getNextEliminatedNodeIndex(meshIndex,nodeIndex,eliminatedNodeIndex);
					}
					if(foundNext)
						break;
					nodeIndex = RenratorSnmpConfigManager.getConfigManager().getNextNodeIndex(meshIndex,nodeIndex);
					// Starting the search from Integer.MIN_VALUE yields a node's first eliminated
					// node, and a node index of 0 or less leaves the eliminated index at 0, which
					// skips the inner loop.
					eliminatedNodeIndex = nodeIndex > 0 ? ConfigSearchUtils.getNextEliminatedNodeIndex(meshIndex,nodeIndex,Integer.MIN_VALUE) : 0;
					rifIndex = 0;
				}
				if(foundNext)
					break;
				meshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshIndex);
				if(meshIndex > 0){
					nodeIndex = RenratorSnmpConfigManager.getConfigManager().getFirstNodeIndex(meshIndex);
					eliminatedNodeIndex = nodeIndex > 0 ? ConfigSearchUtils.getNextEliminatedNodeIndex(meshIndex,nodeIndex,Integer.MIN_VALUE) : 0;
					rifIndex = 0;
				}
			}
			break;
		}
	
		if(foundNext){
			nextIndex[0] = meshIndex;
			nextIndex[1] = nodeIndex; 
			nextIndex[2] = eliminatedNodeIndex; 
			nextIndex[3] = rifIndex;
			return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(LinkEliminationEntry.class.getName(), currentIndex, nextIndex);			
		} else
			return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(LinkEliminationEntry.class.getName(), currentIndex);
	}

	@Override
	protected int[] getFirstIndex() throws AgentException {
		int[] firstIndex = new int[4];
		int[] startIndex = new int[4];
		firstIndex[0] = 0; //MESH NO
		firstIndex[1] = 0; //NODE NO
		firstIndex[2] = 0; //ELIMINATED NODE NO
		firstIndex[3] = 0; //LOCAL RADIO NO
		int meshIndex = firstIndex[0];
		int nodeIndex = firstIndex[1]; 
		int eliminatedNodeIndex = Integer.MIN_VALUE;
		int rifIndex = firstIndex[3]; 
		
		boolean foundFirst = false;
		while(true){
			meshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshIndex);
			if(meshIndex <= 0)
				break;
			nodeIndex = 0;
			while(true){
				nodeIndex = RenratorSnmpConfigManager.getConfigManager().getNextNodeIndex(meshIndex,nodeIndex);
				if(nodeIndex <= 0)
					break;
				eliminatedNodeIndex = Integer.MIN_VALUE;
				while(true){
					eliminatedNodeIndex = ConfigSearchUtils.getNextEliminatedNodeIndex(meshIndex,nodeIndex,eliminatedNodeIndex);
					if(eliminatedNodeIndex != 0){
						rifIndex = ConfigSearchUtils.getNextLocalRadioIndex(meshIndex, nodeIndex, eliminatedNodeIndex,rifIndex);
						foundFirst = true;
						break;
					}
					break;
				}
				if(foundFirst)
					break;
			}
			if(foundFirst)
				break;
		}
		if(foundFirst){
			firstIndex[0] = meshIndex;
			firstIndex[1] = nodeIndex;
			firstIndex[2] = eliminatedNodeIndex;
			firstIndex[3] = rifIndex;
			// startIndex stays all zeros; when nothing is found the index size is passed instead.
			return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(LinkEliminationEntry.class.getName(), startIndex, firstIndex);			
		} else
			return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(LinkEliminationEntry.class.getName(), INDEX_SIZE);
	}

	@Override
	public int getIndexSize() {
		return INDEX_SIZE;
	}

	@Override
	public SnmpVar[] getIndexVar(int[] index) throws AgentException {
		// All four parts resolve as type 2, the same code the handler uses for its integer
		// columns.
		byte[] typeArray = {
				 2 , //MESH NO
				 2 , //NODE NO
				 2 , //ELIMINATED NODE NO
				 2  //LOCAL RADIO NO
		};
		return AgentUtil.resolveIndex(index, typeArray);
	}
	
	@Override
	public int getFirstColumn(){
		return LinkEliminationTableRequestHandler.LINKELIMINATIONNODEINDEX;
	}
	@Override
	public int getStatusColumn(){
		return LinkEliminationTableRequestHandler.LINKELIMINATIONENTRYSTATUS;
	}
}
