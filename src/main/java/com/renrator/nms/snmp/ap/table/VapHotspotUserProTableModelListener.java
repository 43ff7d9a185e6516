/*
 * Walks the rows of the hotspot user-provisioning table in SNMP order, each row keyed by ap node
 * index, vap name and username. getFirstIndex and getNextIndex nest three searches: ap nodes
 * through the config manager, then each node's vaps and each vap's provisioned usernames through
 * ConfigSearchUtils. A found key is widened with getNewExpandedInst, checked against the cache of
 * VapHotspotUserProvisioningEntry instances and narrowed again. A level that runs out leaves its
 * name empty, and the next level treats an empty name as a search from the start.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.snmp.util.ConversionUtils;

public class VapHotspotUserProTableModelListener extends ApTableModelListener{
	public static final int MAX_INDEX_SIZE = 66;
	public static final int EXPANDED_INDEX_SIZE = 65;
	/**
	 * Three components, matching the three type codes in getIndexVar.
	 */
	public static final int INDEX_SIZE = 3;
	
	@Override
	protected VapHotspotUserProvisioningEntry createEntry(int[] instance){
		VapHotspotUserProvisioningEntry entry = new VapHotspotUserProvisioningEntry();	
		entry.setInstanceOID(instance);
		return entry;
	}
	
	@Override
	protected int[] getNextIndex(int[] index) throws AgentException {
		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();
		
		int apNodeIndex = index[0];
		String specificVapName = ConversionUtils.instArrayToVapName(index,1);
		// The username starts after the ap node sub-id and the vap name's length plus one sub-ids.
		// For example, a vap name of length 2 fills positions 1 to 3, so the username is read from
		// position 4.
		String specificUsername = ConversionUtils.instArrayToUserName(index,specificVapName.length()+2);
		
		int nextIndex[] = new int[MAX_INDEX_SIZE];
		
		while(apNodeIndex != 0){
			// An empty vap name means this node has no vap left to search, so control drops to the
			// node advance below.
			while(!specificVapName.equals("")){
				String nextSpecificUsername = ConfigSearchUtils.getNextUserProUsername(specificVapName,specificUsername);
				
				if(!nextSpecificUsername.equals("")){
					nextIndex[0] = apNodeIndex;
					
					int[] vapNameInArray = ConversionUtils.vapNameToInstArray(specificVapName);
					ConversionUtils.copyIntArrayElements(vapNameInArray, nextIndex,0,1,specificVapName.length()+1);
					
					int[] usernameInArray = ConversionUtils.vapNameToInstArray(nextSpecificUsername);
					// The username is placed right after the vap name, at 1 + name length + 1, and
					// again takes its own length plus one elements.
					ConversionUtils.copyIntArrayElements(usernameInArray, nextIndex,0,1+specificVapName.length()+1,nextSpecificUsername.length()+1);
			
					// the vap name is expanded to 32 sub-ids starting at position 1, the username follows
					int[] requestIndex = configManager.getNewExpandedInst(index,1,32,EXPANDED_INDEX_SIZE);
					int[] nextIndexInArray = configManager.getNewExpandedInst(nextIndex,1,32,EXPANDED_INDEX_SIZE);
					nextIndexInArray = configManager.getCachedObjectInst(VapHotspotUserProvisioningEntry.class.getName(),requestIndex,nextIndexInArray);
					nextIndex = configManager.getNewCollapsedInst(nextIndexInArray,1,32,EXPANDED_INDEX_SIZE);
					return nextIndex;
				}
				
				else{
					// This vap has no user after the current one, so the walk moves to the node's
					// next vap and clears the username so that vap is searched from its first
					// user.
					specificVapName = ConfigSearchUtils.getNextSpecificVap(apNodeIndex,specificVapName);
					specificUsername = "";
				}
			}
			apNodeIndex = configManager.getNextApNodeIndex(apNodeIndex);
			ConfigSearchUtils.resetApNodeVapSpecificIterator();
			// A node index of 0 means no node remains; the name is then left empty and the outer
			// loop ends.
			specificVapName = (apNodeIndex != 0) ? ConfigSearchUtils.getNextSpecificVap(apNodeIndex,"") : "";
			specificUsername = "";
		}
		
		   // Every node, vap and user has been used up, so only the cache can supply an instance
		   // that follows the request.
		   int requestIndex[] = configManager.getNewExpandedInst(index,1,32,EXPANDED_INDEX_SIZE);
			nextIndex = configManager.getCachedObjectInst(VapHotspotUserProvisioningEntry.class.getName(),requestIndex);
			nextIndex = configManager.getNewCollapsedInst(nextIndex,1,32,EXPANDED_INDEX_SIZE);
		   
		return nextIndex;
	}

	protected int[] getFirstIndex()  throws AgentException{
	
		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();
	
		int apNodeIndex = 0;
		String specificVapName = "";
		String specificUsername = "";
		
		int[] firstIndex = new int[MAX_INDEX_SIZE];
		int[] start = new int[MAX_INDEX_SIZE];
		
		ConfigSearchUtils.resetApNodeVapSpecificIterator();
		
		while((apNodeIndex = configManager.getNextApNodeIndex(apNodeIndex)) != 0){
			// The names carry over between loops. After a vap without users, specificUsername is
			// empty again, and after a node without vaps, specificVapName is empty, so each new
			// search starts at its beginning.
			while(!(specificVapName = ConfigSearchUtils.getNextSpecificVap(apNodeIndex, specificVapName)).equals("")){
				specificUsername = ConfigSearchUtils.getNextUserProUsername(specificVapName,specificUsername);
				if(!specificUsername.equals("")){
					firstIndex[0] = apNodeIndex;
					
					int[] vapNameInArray = ConversionUtils.vapNameToInstArray(specificVapName);
					ConversionUtils.copyIntArrayElements(vapNameInArray, firstIndex,0,1,specificVapName.length()+1);
					
					int[] usernameInArray = ConversionUtils.vapNameToInstArray(specificUsername);
					ConversionUtils.copyIntArrayElements(usernameInArray, firstIndex,0,1+specificVapName.length()+1,specificUsername.length()+1);
			
					// The all-zero start key serves as the request, so the cache is asked for a
					// search from the beginning of the table.
					int[] requestIndex = configManager.getNewExpandedInst(start,1,32,EXPANDED_INDEX_SIZE);
					firstIndex = configManager.getNewExpandedInst(firstIndex,1,32,EXPANDED_INDEX_SIZE);
					firstIndex = configManager.getCachedObjectInst(VapHotspotUserProvisioningEntry.class.getName(), requestIndex,firstIndex ); 
					firstIndex = configManager.getNewCollapsedInst(firstIndex,1,32,EXPANDED_INDEX_SIZE);
				    return firstIndex;
				}
			}
		}
		// No user exists on any vap of any node, so the first index comes from the cache alone.
		firstIndex = configManager.getCachedObjectInst(VapHotspotUserProvisioningEntry.class.getName(),EXPANDED_INDEX_SIZE);
		firstIndex = configManager.getNewCollapsedInst(firstIndex,1,32,EXPANDED_INDEX_SIZE);
		
		return firstIndex;
	}
	
	public int getIndexSize(){
		return INDEX_SIZE;
	}
	
	public int getMaxIndexSize(){
		return MAX_INDEX_SIZE;
	}
	
	public SnmpVar[] getIndexVar(int index[])  throws AgentException{
		// integer ap node index, octet-string vap name, octet-string username
		return AgentUtil.resolveIndex(index, new byte[]{2, 4, 4});
	}
	
	public int getFirstColumn(){
		return 1;
	}
	
	public int getStatusColumn(){
		return 30;
	}


}
