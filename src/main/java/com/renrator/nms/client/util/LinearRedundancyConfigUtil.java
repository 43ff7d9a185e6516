/*
 * Finds the up, non-server gateway-interface nodes of a gateway group and checks whether they
 * agree on their linear group IP map. Node selection takes one of two paths, chosen by the
 * collection's flag: a per-node indexed list of gateway server entries, or one gateway interface
 * config per node. The IP helpers collect the distinct values of each selected node's
 * GwiIpAddrMap. calculateLgCfgHash then looks each IP up again and buckets the resulting nodes by
 * that map's hash code, and the conflict methods read those buckets. All methods are static and
 * keep no state.
 */
package com.renrator.nms.client.util;

import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.GatewayServerConfig;
import com.renrator.nms.tlv.LinearGroupConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class LinearRedundancyConfigUtil {
	
	/**
	 * 
	 * @param groupName Can not be null.
	 * @param lgName Can not be null.
	 * @param nmsNodeCollection Can not be null.
	 * @return Always returns not null list.
	 */
	public static ArrayList<NmsNode> getGwiNodes(String groupName,String lgName,NmsNodeCollection nmsNodeCollection) {
		
		ArrayList<NmsNode> gwiArray = new ArrayList<NmsNode>();
		
		// The collection-wide flag picks the config source: when it is off, only nodes that
		// themselves report the new gateway server config are scanned, through their entry list;
		// when it is on, every up node's single gateway interface config is checked.
		if(!nmsNodeCollection.useNewGatewayServerConfig()){
			for (NmsNode n : nmsNodeCollection.values()) {
				if(n.useNewGwServerConfig() && n.isNodeUp()){
					if(n.isGwServer()){
						continue; 
					}
					
					// Each valid entry whose group matches adds the node again, so a node with two
					// matching entries appears twice in the result; the other branch adds a node
					// at most once.
					for(byte i = 0; i < n.getNodeSysConfig().getGatewayServerConfig().size(); i++){
						GatewayServerConfig gwConfig = n.getNodeSysConfig().getGatewayServerConfig().get(i);            	
						// A node passes when it is in the given linear group or when its linear
						// group state is 0, so nodes with state 0 match any lgName.
						if( n.getNodeSysConfig().isValidGatewayServer(i) 
								&& (gwConfig.getGrpName().equals(groupName) 
										&& ( (n.getNodeSysConfig().getLinearGrpConfig().getLgName().equals(lgName)) || (n.getNodeSysConfig().getLinearGrpConfig().getLgState() == 0)))){
							gwiArray.add(n);
						}
					}
				}
			}
		}else{
			for (NmsNode n : nmsNodeCollection.values()) {
				if(n.isNodeUp()){
					if(n.isGwServer()){
						continue; 
					}
					NewGatewayInterfaceConfig gwiConfig = n.getNodeSysConfig().getNewGatewayInterfaceConfig();
					if(gwiConfig.isValidGatewayIntf() 
							&& (gwiConfig.getGroupName().equals(groupName) 
									&& ( (n.getNodeSysConfig().getLinearGrpConfig().getLgName().equals(lgName)) || 
											(n.getNodeSysConfig().getLinearGrpConfig().getLgState() == 0)))){

						gwiArray.add(n);
					}
				}
			}
		}
		return gwiArray;
	}
	
	/**
	 * 
	 * @param groupName Can not be null.
	 * @param nmsNodeCollection Can not be null.
	 * @return Always returns not null list.
	 */
	public static ArrayList<NmsNode> getGwiNodes(String groupName,NmsNodeCollection nmsNodeCollection) {
		
		ArrayList<NmsNode> gwiArray = new ArrayList<NmsNode>();
		
		// Same two branches as the overload above, but without the linear group test, so nodes of
		// every linear group under the group name are returned.
		if(!nmsNodeCollection.useNewGatewayServerConfig()){
			for (NmsNode n : nmsNodeCollection.values()) {
				if(n.useNewGwServerConfig() && n.isNodeUp()){
					if(n.isGwServer()){
						continue; 
					}
					
					for(byte i = 0; i < n.getNodeSysConfig().getGatewayServerConfig().size(); i++){
						GatewayServerConfig gwConfig = n.getNodeSysConfig().getGatewayServerConfig().get(i);            	
						if( n.getNodeSysConfig().isValidGatewayServer(i) && gwConfig.getGrpName().equals(groupName)){
							gwiArray.add(n);
						}
					}
				}
			}
		}else{
			for (NmsNode n : nmsNodeCollection.values()) {
				if(n.isNodeUp()){
					if(n.isGwServer()){
						continue; 
					}
					NewGatewayInterfaceConfig gwiConfig = n.getNodeSysConfig().getNewGatewayInterfaceConfig();
					if(gwiConfig.isValidGatewayIntf() && gwiConfig.getGroupName().equals(groupName)){

						gwiArray.add(n);
					}
				}
			}
		}
		return gwiArray;
	}
	
	/**
	 * 
	 * @param groupName Can not be null.
	 * @param nmsNodeCollection Can not be null. 
	 * @return Always returns not null list.
	 */
	public static ArrayList<Integer> getAllLgUsedIpArray(String groupName,NmsNodeCollection nmsNodeCollection){
		
		ArrayList<Integer> usedIpAddr = new ArrayList<Integer>();
		for (NmsNode nmsNode : getGwiNodes(groupName, nmsNodeCollection)) {
			LinearGroupConfig lgCfg = nmsNode.getNodeSysConfig().getLinearGrpConfig();
			
			for (Integer nodeIp: lgCfg.getGwiIpAddrMap().values()) {
				
				// ArrayList.contains compares Integer values with equals, so each IP is kept once,
				// in first-seen order, even when several nodes list it.
				if(!usedIpAddr.contains(nodeIp)){
					usedIpAddr.add(nodeIp);
				}
			}
		}
		return usedIpAddr;
	}
	
	/**
	 * 
	 * @param groupName Can not be null.
	 * @param nmsNodeCollection Can not be null. 
	 * @return Always returns not null list.
	 */
	public static ArrayList<Integer> getLgUsedIpArray(String groupName,String lgName,NmsNodeCollection nmsNodeCollection){
		
		ArrayList<Integer> usedIpAddr = new ArrayList<Integer>();
		for (NmsNode nmsNode : getGwiNodes(groupName, nmsNodeCollection)) {
			LinearGroupConfig lgCfg = nmsNode.getNodeSysConfig().getLinearGrpConfig();
			
			for (Integer nodeIp: lgCfg.getGwiIpAddrMap().values()) {

				// The lgName test only decides whose map is read; nodes of other linear groups in
				// the same gateway group add nothing.
				if(!usedIpAddr.contains(nodeIp) && lgCfg.getLgName().equals(lgName)){
					usedIpAddr.add(nodeIp);
				}
			}
		}
		return usedIpAddr;
	}
	
	/**
	 * 
	 * @param groupName Can not be null.
	 * @param nmsNodeCollection Can not be null.
	 * @return Always returns not null array.
	 */
	public static ArrayList<NmsNode> getConflictNodes(String groupName,String lgName,NmsNodeCollection nmsNodeCollection){
		
		ArrayList<NmsNode> conflictNodes = new ArrayList<NmsNode>();
		
		HashMap<Integer,ArrayList<NmsNode>> listMap = calculateLgCfgHash(groupName, lgName, nmsNodeCollection);
		
		Iterator<NmsNode> iter;
		// Every node from every bucket is returned once, whether or not the buckets disagree; an
		// empty map gives an empty list.
		for (ArrayList<NmsNode> nodeList: listMap.values()) {
			iter = nodeList.iterator();
			while (iter.hasNext()) {
				NmsNode nmsNode = iter.next();
				
				if(!conflictNodes.contains(nmsNode)){
					conflictNodes.add(nmsNode);
				}
			}
		}
		return conflictNodes;
	}

	
	/**
	 * 
	 * @param groupName Can not be null.
	 * @param nmsNodeCollection Can not be null.
	 * @return Always returns not null map.
	 */
	public static HashMap<Integer,ArrayList<NmsNode>> calculateLgCfgHash(String groupName,String lgName,NmsNodeCollection nmsNodeCollection){

		// Same IP collection as getLgUsedIpArray: the distinct IPs from the maps of nodes in
		// lgName.
		ArrayList<Integer> usedIpAddr = new ArrayList<Integer>();
		for (NmsNode nmsNode : getGwiNodes(groupName, nmsNodeCollection)) {
			LinearGroupConfig lgCfg = nmsNode.getNodeSysConfig().getLinearGrpConfig();
			
			for (Integer nodeIp: lgCfg.getGwiIpAddrMap().values()) {

				if(!usedIpAddr.contains(nodeIp) && lgCfg.getLgName().equals(lgName)){
					usedIpAddr.add(nodeIp);
				}
			}
		}
		
		
		HashMap<Integer,ArrayList<NmsNode>> hashList  = new HashMap<Integer,ArrayList<NmsNode>>();
		
		for (Integer nodeIp: usedIpAddr) {
			NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIp);
			// IPs that no longer resolve to a node in the collection are skipped, so the map can
			// hold fewer nodes than there were IPs.
			if (nmsNode == null) {
				continue;
			}

			LinearGroupConfig lgCfg = nmsNode.getNodeSysConfig().getLinearGrpConfig();

			// Nodes holding identical maps share a bucket. Example: IPs A, B, C where A and B
			// report hash 5 and C reports 9 give {5=[A,B], 9=[C]}.
			Integer hash = lgCfg.getGwiIpAddrMapHashCode();
			
			if (!hashList.containsKey(hash)) {
				ArrayList<NmsNode> al = new ArrayList<NmsNode>();
				al.add(nmsNode);
				hashList.put(hash, al);
			}else{
				ArrayList<NmsNode> al = hashList.get(hash);
				al.add(nmsNode);
			}
		}
		return hashList;
	}

	public static boolean isConflictPresentInLinearRedundancyConfig(String groupName,String lgName,NmsNodeCollection nmsNodeCollection){
		
		HashMap<Integer,ArrayList<NmsNode>> listMap = calculateLgCfgHash(groupName, lgName, nmsNodeCollection);
		
		// More than one bucket means nodes in the linear group hold differing IP maps; zero or one
		// bucket, including no nodes at all, is no conflict.
		if(listMap.size() > 1){
			return true;
		}
		return false;
	}
}
