/*
 * Static helpers that take the index values of one row of a configuration or status table and
 * return the index of the row that follows, reading everything afresh from the
 * RenratorSnmpConfigManager singleton on each call. Most methods follow one of two patterns. The
 * first scans a whole collection for the smallest value above the current one, so the collection's
 * order does not matter. The second steps through fixed-size slot arrays and returns the next slot
 * whose add flag is 1. An end of walk is reported as 0, -1 or an empty string, depending on the
 * method. A few helpers do reverse lookups, turning a node IP, interface, MAC, protocol or channel
 * into a slot or position.
 */
package com.renrator.nms.snmp.util;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.VapGroupMgr;
import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApConfig;
import com.renrator.nms.ap.tlv.data.AclConfig;
import com.renrator.nms.ap.tlv.data.ApStaStats;
import com.renrator.nms.ap.tlv.data.ApVapPerf;
import com.renrator.nms.ap.tlv.data.FirewallInfo;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.config.CpeInfoCollection;
import com.renrator.nms.cpe.tlv.data.CpeMacFilterConfig;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.EthernetShortcutConfig;
import com.renrator.nms.tlv.GDRVlanConfig;
import com.renrator.nms.tlv.GatewayGroupConfig;
import com.renrator.nms.tlv.GatewayServerConfig;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.LinkEliminationConfig;
import com.renrator.nms.tlv.MacFilterConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.MulticastConfig;
import com.renrator.nms.tlv.NodeToNodePerformance;
import com.renrator.nms.tlv.RegionSpecificRadioBounds;
import com.renrator.nms.tlv.StaticRouteCfg;
import com.renrator.nms.tlv.TopoEdgeInfo;
import com.renrator.nms.tlv.VirtualMeshConfig;
import com.renrator.nms.tlv.VlanConfig;
import com.renrator.nms.tlv.VlanInfo;
import com.renrator.nms.util.GatewayServerGroupTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Static helpers that, given the current instance of a table row, find the next one from the
 * config held by RenratorSnmpConfigManager.
 */
public class ConfigSearchUtils {
    
    /**
     * Byte -1 returned for bad input or no match by the interface, route-entry and reverse-lookup
     * methods; getNextStaticRouteIndex, getNextGatewayServerNo, getNextBridgeNo and
     * getNextGatewayNo report the same cases with 0 instead.
     */
    public static final byte INVALID_INDEX = -1;
    
    /**
     * Walks mesh indices in the order getNextMeshIndex yields them, starting after currVmcIndex.
     * It returns the first mesh whose virtual-mesh list has an entry with id currMeshIndex, and -1
     * once getNextMeshIndex returns 0 or less.
     */
    public static int getNextVirtualMeshNo(int currMeshIndex, int currVmcIndex) throws AgentException {
    	
    	int meshIndex = currVmcIndex;
    	RenratorSnmpConfigManager.getConfigManager().getMeshCollection();
    	
    	while ((meshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshIndex))>0){
    		
    		MeshwideConfig mc = RenratorSnmpConfigManager.getConfigManager().getMeshConfig(meshIndex);
    		ArrayList<VirtualMeshConfig> vmcList = mc.getVirtualMeshConfig();
    		
    		for(VirtualMeshConfig vmc: vmcList){
    			
    			int vmcIndex = vmc.getVirtualMeshId();
    			if(vmcIndex == currMeshIndex){
    				
    				return meshIndex;
    			}
    		}
    		
    	}
    	return -1;
    }
    
    /**
     * Accepts routeId 0..15 and currRouteEntryIndex 0..9. It takes the first StaticRouteCfg with
     * that route id, searching nodes in the node collection's iteration order, and steps the entry
     * number by one within that route's length.
     */
    public static byte getNextStaticRouteNodeEntryIndex(int meshIndex, byte routeId, byte currRouteEntryIndex) throws AgentException {
    	
    	
    	if(!(16 > routeId && routeId >= 0 
    			&& 10 > currRouteEntryIndex && currRouteEntryIndex >= 0)){
    		return INVALID_INDEX;
    	}
    	
    	
    	
    	NmsNodeCollection nodeColl = RenratorSnmpConfigManager.getConfigManager().getNodeCollection(meshIndex);
    	Collection<NmsNode> nodes = nodeColl.values();
    	
    	Iterator<NmsNode> iterator = nodes.iterator();
		while (iterator.hasNext()){
			NmsNode nmsNode = iterator.next();
			
			ArrayList<StaticRouteCfg> staticRouteCfgArray = nmsNode.getNodeSysConfig().getStaticRouteCfg();
			
			for(StaticRouteCfg staticRouteCfg : staticRouteCfgArray){
				
				if(staticRouteCfg.getRouteId() == routeId){
					
					byte nextRouteEntryIndex = (byte)(currRouteEntryIndex + 1);
					// Entry numbers run up to routeLength: with length 3, current 2 yields 3,
					// while current 3 gives 4, which is past the end, so INVALID_INDEX.
					if(nextRouteEntryIndex > staticRouteCfg.getRouteLength()){
						
						return INVALID_INDEX;
					}
					else{
						
						return nextRouteEntryIndex;
					}
				}
			}
		}
		
		// Also reached when no node of the mesh holds the route.
		return INVALID_INDEX;
    }
    
    /**
     * Get the next IF no for the Gateway group whose interface address flag is set, else return INVALID_INDEX.
     */
    public static byte getNextGatewayServerIfNo(int meshIndex, byte childGwGroupIndex, byte ifIndex) throws AgentException {
    	
    	// The group number must be 1..8. ifIndex is the last returned 1-based interface number, 0
    	// to start, and must be 0..15.
    	if(!(0<childGwGroupIndex && childGwGroupIndex <= 8 && 0<=ifIndex && ifIndex < 16)){
    		return INVALID_INDEX;
    	}
    	
    	NmsNodeCollection nodeColl = RenratorSnmpConfigManager.getConfigManager().getNodeCollection(meshIndex);
		
    	// GatewayServerGroupTools is given the zero-based group id, hence the minus one.
    	GatewayServerConfig gwgc = GatewayServerGroupTools.getGwGroupConfig((byte)(childGwGroupIndex-1),nodeColl);
    	
    	if(gwgc == null){
    		
    		return INVALID_INDEX;
    	}
    	// The post-increment compares the old value with the size and then reads slot ifIndex-1,
    	// which is that old value. The returned ifIndex is therefore the slot plus one. Example:
    	// ifIndex 0 with slot 0 flagged returns 1, and passing 1 next time resumes at slot 1.
    	while(ifIndex++ < gwgc.getSize()) {
    		if(gwgc.getIntfAddFlag((byte)(ifIndex-1)) == 1){
    			
    			return ifIndex;
    		}
    	}
    	
    	return INVALID_INDEX;
    	
    	
    }
    
    /**
     * Get the vmc Group No for All the Groups, i.e. Group with addressFlag set and not set otherwise.
     */
    public static int getNextVirtualMeshGroupNo(int currentIndex) throws AgentException {
    	
    	// -1 means no candidate yet. The result is the smallest virtual-mesh id above currentIndex
    	// across every mesh, whatever the collection order. Example: ids 5, 2, 9 with currentIndex
    	// 2 give 5, and currentIndex 9 gives -1.
    	int nextVmcIndex = -1;
    	
    	RenratorMeshCollection fmc = RenratorSnmpConfigManager.getConfigManager().getMeshCollection();
    	
    	
    	Collection<RenratorMesh> meshColl = fmc.values();
    	for(RenratorMesh renratorMesh : meshColl){
    	
    		MeshwideConfig mc = RenratorSnmpConfigManager.getConfigManager().getMeshConfig(renratorMesh.getMeshId());
    		ArrayList<VirtualMeshConfig> vmcList = mc.getVirtualMeshConfig();
    		
    		for(VirtualMeshConfig vmc: vmcList){
    			
    			int currVmcIndex = vmc.getVirtualMeshId();
    			if(currVmcIndex > currentIndex && (nextVmcIndex == -1 || nextVmcIndex > currVmcIndex)){
    				
    				nextVmcIndex = currVmcIndex;
    			}
    		}
    		
    	}
    	return nextVmcIndex;
    }
    
    public static byte getNextStaticRouteIndex(int meshIndex, byte currRouteId) throws AgentException {
    	
    	// currRouteId is the last returned id, 0 to start, and must be 0..16; 0 is returned for
    	// out of range or no further id.
    	if(!(16 >= currRouteId && currRouteId >= 0)){
    		return 0;
    	}
    	
    	
    	NmsNodeCollection nodeColl = RenratorSnmpConfigManager.getConfigManager().getNodeCollection(meshIndex);
		
    	byte nextRouteId = (byte)(currRouteId + 1);
    	// Ids are tried one by one from currRouteId+1 up to 16, each against the static routes of
    	// every node, so the lowest id present anywhere in the mesh wins.
    	for( ; nextRouteId <= 16; nextRouteId ++){
    		
    		Collection<NmsNode> nodes = nodeColl.values();
        	
        	Iterator<NmsNode> iterator = nodes.iterator();
    		while (iterator.hasNext()){
    			NmsNode nmsNode = iterator.next();
    			
    			ArrayList<StaticRouteCfg> staticRouteCfgArray = nmsNode.getNodeSysConfig().getStaticRouteCfg();
    			
    			for(StaticRouteCfg staticRouteCfg : staticRouteCfgArray){
    				
    				if(staticRouteCfg.getRouteId() == nextRouteId){
    					
    					return nextRouteId;
    				}
    			}
    		}
    	}
    	
		
		return 0;
    }
    public static byte getNextGatewayServerNo(int meshIndex, byte gwGroupNo) throws AgentException {
    	
    	
    	// gwGroupNo is the last returned 1-based group number, 0 to start, so it also serves as
    	// the zero-based id to test first. Example: 0 tests id 0 and returns 1 if present, and 1
    	// then tests id 1 onward. 0 means no further group.
    	if(!(8 > gwGroupNo && gwGroupNo >= 0)){
    		return 0;
    	}
    	
    	NmsNodeCollection nodeColl = RenratorSnmpConfigManager.getConfigManager().getNodeCollection(meshIndex);
    	
    	Set<Byte> singleOrMultipleGroupSet = GatewayServerGroupTools.getGroupIds(nodeColl);
		
    	byte idx = gwGroupNo;
    	
    	while (idx <  8) {

    		// found here.
    		if (singleOrMultipleGroupSet.contains(new Byte(idx))) {
    			return (byte)(idx + 1);
    		}

    		idx++;
    	}

    	return 0;
		
    }
    public static byte getNextBridgeNo(int meshIndex, byte currBridgeIndex) throws AgentException {
    	
    	
    	// Same 1-based stepping as getNextGatewayServerNo: currBridgeIndex (0..15) is the
    	// zero-based group tested first, validity comes from isValidBridgeGroup, and the scan
    	// stops at the list size.
    	if(!(16 > currBridgeIndex && currBridgeIndex >= 0)){
    		return 0;
    	}
    	
    	MeshwideConfig mc = RenratorSnmpConfigManager.getConfigManager().getMeshConfig(meshIndex);
		
    	ArrayList<BridgeGroupConfig> bgcArray = mc.getBridgeGroupConfig();
    	
    	byte idx = currBridgeIndex;
    	while (idx < bgcArray.size()) {

    		if (mc.isValidBridgeGroup(idx)) {
    			return (byte) (idx + 1);
    		}
    		idx++;
    	}
		return 0;
		
    }
    
    public static byte getNextGatewayNo(int meshIndex, byte currGroupNo) throws AgentException {
    	
    	
    	// currGroupNo is the last returned 1-based number, 0..7.
    	if(!(8 > currGroupNo && currGroupNo >= 0)){
    		return 0;
    	}
    	
    	GatewayGroupConfig[] ggcArray  = RenratorSnmpConfigManager.getConfigManager().getMeshConfig(meshIndex).getGgc(); 
    	
    	if(ggcArray == null){
    		
    		return 0;
    	}
    	
    	byte nextGroupNo = (byte)(currGroupNo+1);
    	// The loop reads ggcArray[currGroupNo] at positions up to 7 and keeps nextGroupNo exactly
    	// one ahead, so the value returned is the 1-based number of the first group with add flag
    	// 1.
    	for(; currGroupNo < 8 ; currGroupNo++){
    		
    		GatewayGroupConfig ggc = ggcArray[currGroupNo]; 
    		if(ggc.getAddFlag() == 1){
    			
    			return nextGroupNo;
    		}
    		++nextGroupNo;
    	}
    	
		return 0;
		
    }
    public static byte getNextBridgeIfNo(int meshIndex, byte currBridgeGroupNo, byte currIfIndex) throws AgentException {
    	
    	// The bridge group must be 1..16. currIfIndex is the last returned 1-based interface
    	// number, 0..7.
    	if(!(16 >= currBridgeGroupNo && currBridgeGroupNo> 0 
    			&& 8 > currIfIndex && currIfIndex >= 0)){
    		
    		return INVALID_INDEX;
    	}
    	
    	// The group must pass isValidBridgeGroup before its config is fetched by the same
    	// zero-based number.
    	if(!RenratorSnmpConfigManager.getConfigManager().getMeshConfig(meshIndex).isValidBridgeGroup((byte) (currBridgeGroupNo-1)) ){
			return INVALID_INDEX;
		}
    	BridgeGroupConfig bgc = RenratorSnmpConfigManager.getConfigManager().getMeshConfig(meshIndex).getBridgeGroup((byte) (currBridgeGroupNo-1));
		
		// Same post-increment as getNextGatewayServerIfNo: after the increment, slot currIfIndex-1
		// is the old value, and the result is that slot plus one.
		while(currIfIndex++ < bgc.getSize() ) {

			if (bgc.getIntfAddFlag((byte) (currIfIndex-1)) == 1) {
				
				return currIfIndex;
			}
		}

		return INVALID_INDEX;
    }
    public static byte getNextGatewayIfNo(int meshIndex, byte gatewayNo, byte ifIndex) throws AgentException {

        // gatewayNo 1..8 selects ggcArray[gatewayNo-1]; ifIndex must be 0..15.
        if (!(8 >= gatewayNo && gatewayNo > 0 
                && 16 > ifIndex && ifIndex >= 0)){
            return INVALID_INDEX;
        }

        GatewayGroupConfig ggc = RenratorSnmpConfigManager.getConfigManager().getMeshConfig(meshIndex).getGgc()[gatewayNo-1];
        
        if(ggc == null){
            return INVALID_INDEX;
        }
        
		// The scan starts at ifIndex itself and returns the zero-based slot, so a flagged ifIndex
		// comes back unchanged.
		while(ifIndex < 16){
            if(ggc.getIntfAddFlag(ifIndex) == 1){
                return ifIndex;
            }
            ifIndex++;
        }
		return INVALID_INDEX;
    }
    /**
     * Walks the list in stored order, not by MAC value. 0 starts at the first added entry.
     * Otherwise the next added entry after the one matching currMacFilterIndex with add flag 1 is
     * returned. The result is 0 at the end or when the current MAC is not found. Example: entries
     * A, B (not added), C with current A yield C.
     */
    public static long getNextMacFilter(int meshIndex, long currMacFilterIndex) throws AgentException {
    	

    	MeshwideConfig mc = RenratorSnmpConfigManager.getConfigManager().getMeshConfig(meshIndex);
		
		ArrayList<MacFilterConfig> ggcArray = mc.getMacFilterConfig();
		
		boolean isNextIndex = false;
		
		if(currMacFilterIndex == 0){
			
			isNextIndex = true;
		}
		
		for(MacFilterConfig mfc : ggcArray){
			
			if(isNextIndex == true &&  mfc.getAddFlag() == 1){
				
				return mfc.getMacAddr();
			}
			else if(mfc.getMacAddr() == currMacFilterIndex &&  mfc.getAddFlag() == 1){
				
				isNextIndex = true;
			}
		}
		
		return 0;
    }
    
    public static long getNextMacFilterForCpe(int meshIndex, long currMacFilterIndex) throws AgentException {
    	

		// Same stepping as getNextMacFilter, but over HashMap values, so the order is the map's
		// iteration order, and any nonzero ACL add flag counts as added.
		HashMap<Long,CpeMacFilterConfig> macFilterColl = RenratorSnmpConfigManager.getConfigManager().getCpeConfigManager().getCpeNode(meshIndex)
				.getCpeSysConfig().getCpeCommonParam().getMacFilter();
		
		boolean isNextIndex = false;
		
		if(currMacFilterIndex == 0){
			
			isNextIndex = true;
		}
		
		for(CpeMacFilterConfig mfc : macFilterColl.values()){
			
			if(isNextIndex == true &&  mfc.getAclAddFlag() != 0){
				
				return mfc.getMacAddress();
			}
			else if(mfc.getMacAddress() == currMacFilterIndex &&  mfc.getAclAddFlag() != 0){
				
				isNextIndex = true;
			}
		}
		
		return 0;
    }
    
    public static int getNextMeshLinkIndex(int meshIndex, int remoteLastDigMeshIndex, int currMeshLinkIndex) throws AgentException {
		
		// Both indices go through getInternalMeshIndex, and the mesh is looked up by the decimal
		// string of its internal index.
		int intenalRemoteMeshIndex = RenratorSnmpConfigManager.getConfigManager().getInternalMeshIndex(remoteLastDigMeshIndex);
		
		int intenalMeshIndex = RenratorSnmpConfigManager.getConfigManager().getInternalMeshIndex(meshIndex);
		
		RenratorMesh fm =  (RenratorMesh) RenratorSnmpConfigManager.getConfigManager().getMeshCollection().get(Integer.toString(intenalMeshIndex));
		
		HashMap<String,TopoEdgeInfo> edgeArray = fm.getTopo().getEdges();
		
		int nextMeshLinkIndex = 0;
		// Link numbers 0..15 are probed; 0 means no further link.
		while(currMeshLinkIndex < 16){
			
			// Edge keys have the form remote_link_2. The post-increment builds the key from the
			// old link number and leaves the counter one higher, so a match on link n returns n+1.
			// Example: current 0 probes link 0 and, if present, returns 1.
			String instArray = intenalRemoteMeshIndex+"_"+currMeshLinkIndex++  
								+"_"+2;
			
			if(edgeArray.containsKey(instArray)){
				
				nextMeshLinkIndex = currMeshLinkIndex;
				
				break;
			}
			
		}
		
		return nextMeshLinkIndex;
    }
   
    public static int getNextNodeLinkIndex(int remoteLastDigMeshIndex, int nodeIpAddress, int localIfNum,  int currNodeLinkIndex) throws AgentException {
		
		NmsNode node = RenratorSnmpConfigManager.getConfigManager().getNode(remoteLastDigMeshIndex, nodeIpAddress);
		
		HashMap<String,TopoEdgeInfo> edgeArray = node.getNodeSysDiagnostics().getTopo().getEdges();
		
		// The increment runs before the key is built, so only link numbers 1 and 2 are tried, as
		// localIfNum_1 and localIfNum_2. Current 1 tries only 2, and current 2 or more returns 0
		// at once.
		while(currNodeLinkIndex++ < 2){
		
			String instArray = localIfNum+"_"+currNodeLinkIndex;
				
			if(edgeArray.containsKey(instArray)){
					
				return currNodeLinkIndex;
					
			}
			
		}
		
		return 0;
    }
    
    public static int getNextPortNum(int remoteLastDigMeshIndex, int nodeIpAddress, int localIfNum,  int currPortNum) throws AgentException {
		
		NmsNode node = RenratorSnmpConfigManager.getConfigManager().getNode(remoteLastDigMeshIndex, nodeIpAddress);
		
		HashMap<String,TopoEdgeInfo> edgeArray = node.getNodeSysDiagnostics().getTopo().getEdges();
		
		// Ports 1..6 after currPortNum are tried in ascending order.
		while(++currPortNum <= 6){
		
			for (String key: edgeArray.keySet()){
				
				TopoEdgeInfo tei = edgeArray.get(key);
				
				// For each edge, a key is rebuilt from the edge's own fields with the candidate
				// port in the fourth position. Equality with the edge's map key means that edge
				// sits on this port, so the first port with any such edge is returned.
				String instArray = localIfNum+"_"+tei.getIfType()+"_"+tei.getLocalSuperIf()
					+"_"+currPortNum+"_"+tei.getLocalLogicalIf();
				
				if(key.equals(instArray)){
					
					return currPortNum;
				}
			}
			
		}
		
		return 0;
    }

    public static int getNextNodeToNodeIndex(int remoteLastDigMeshIndex, int nodeIpAddress, int currNeighNode) throws AgentException {
		
		RenratorSnmpConfigManager fsm = RenratorSnmpConfigManager.getConfigManager(); 
		NmsNode node = fsm.getNode(remoteLastDigMeshIndex, nodeIpAddress);
		
		// Only the first NodeToNodePerformance entry of the node is consulted.
		NodeToNodePerformance nodeToNodePerformance = node.getNodeSysDiagnostics().getNnp()[0];
		
		// Walks mesh node indices after currNeighNode and returns the first one equal to a
		// recorded neighbour IP, so node indices and IPs are compared as the same int value.
		// Returns 0 when the walk ends.
		while((currNeighNode = fsm.getNextNodeIndex(remoteLastDigMeshIndex, currNeighNode)) > 0){
			
			for(byte i=0; i < nodeToNodePerformance.getNumNodes(); ++i){
				
				if(currNeighNode == nodeToNodePerformance.getNodeIpAddr( i )){
					
					return currNeighNode;
				}
			}
			
		}
		
		return 0;
    }

    public static int getNextEliminatedNodeIndex(int remoteLastDigMeshIndex, int nodeIndex, int currNeighNode) throws AgentException {
		
		RenratorSnmpConfigManager fsm = RenratorSnmpConfigManager.getConfigManager(); 
		NmsNode node = fsm.getNode(remoteLastDigMeshIndex, nodeIndex);

		ArrayList<LinkEliminationConfig> neighArray = node.getNodeSysConfig().getLinkEliminationConfig();
		
		// Smallest neighbour address above currNeighNode, found by a full scan in signed int
		// order. 0 serves both as 'none yet' and as 'no next'.
		int nextLinkNodeIndex = 0;
		for(LinkEliminationConfig lec:neighArray){
			
			int neighIndex = lec.getNeighborIpAddr();
			
			if(neighIndex > currNeighNode &&  (nextLinkNodeIndex == 0 || nextLinkNodeIndex > neighIndex)){
				
				nextLinkNodeIndex = neighIndex; 
			}
		}
		
		return nextLinkNodeIndex;
    }

    public static int getNextLocalRadioIndex(int remoteLastDigMeshIndex, int localIpAddress, int nodeIndex, int currIfIndex) throws AgentException {
		
		RenratorSnmpConfigManager fsm = RenratorSnmpConfigManager.getConfigManager(); 
		NmsNode node = fsm.getNode(remoteLastDigMeshIndex, localIpAddress);

		ArrayList<LinkEliminationConfig> neighArray = node.getNodeSysConfig().getLinkEliminationConfig();
		
		int nextLinkIfIndex = 0;
		for(LinkEliminationConfig lec:neighArray){
			
			// Only entries for neighbour nodeIndex count. Each entry's interface index is mapped
			// through ConversionUtils.getLocalRadioIndex, and the smallest mapped value above
			// currIfIndex is kept.
			if(lec.getNeighborIpAddr() ==  nodeIndex){
				
				int localIfNum = ConversionUtils.getLocalRadioIndex(new Byte(lec.getLifIndex()).intValue());
				
				if(localIfNum > currIfIndex && (nextLinkIfIndex == 0 || nextLinkIfIndex > localIfNum)){
					
					nextLinkIfIndex = localIfNum; 
				}
			}
		}
		
		return nextLinkIfIndex;
    }

    public static int getNextEthernetRemoteIp(int remoteLastDigMeshIndex, int nodeIndex, int currRemoteIp) throws AgentException {
		
		RenratorSnmpConfigManager fsm = RenratorSnmpConfigManager.getConfigManager(); 
		NmsNode node = fsm.getNode(remoteLastDigMeshIndex, nodeIndex);
		
		ArrayList<EthernetShortcutConfig> esc = node.getNodeSysConfig().getEthernetShortcutConfig();
		
		// Minimum-above-current scan over the node's ethernet shortcut remote IPs; 0 when none is
		// larger.
		int nextRemoteIp = 0;
		for(EthernetShortcutConfig escc:esc){
			
			int remoteIp = escc.getRemoteIp();
			
			if(remoteIp > currRemoteIp &&  (nextRemoteIp == 0 || nextRemoteIp > remoteIp)){
				
				nextRemoteIp = remoteIp; 
			}
		}
		
		return nextRemoteIp;
    }
    
    public static int getNextMulticastNodeIndex(int remoteLastDigMeshIndex, int multicastIp, int currIpAddress) throws AgentException {
		
		MeshwideConfig mwc = RenratorSnmpConfigManager.getConfigManager().getMeshConfig(remoteLastDigMeshIndex);

		ArrayList<MulticastConfig> mcArray = mwc.getMulticastConfig();
		for(MulticastConfig mc:mcArray){
			
			// Only added groups with the requested multicast IP are searched.
			if(mc.getAddFlag() != 1 || multicastIp != mc.getMulticastIp()){
				
				continue;
			}
			
			// Node indices after currIpAddress are walked in order and matched against the group's
			// node list, which holds decimal strings, hence Integer.toString.
			while((currIpAddress = RenratorSnmpConfigManager.getConfigManager().getNextNodeIndex(remoteLastDigMeshIndex, currIpAddress)) > 0){
				
				if(mc.getNodeIpArray().contains(Integer.toString(currIpAddress))){
					
					return currIpAddress;
				}
				
			}
		}
		
		return 0;
    }

    public static int getNextMulticastIp(int remoteLastDigMeshIndex, int currIndex) throws AgentException {
				
		MeshwideConfig mwc = RenratorSnmpConfigManager.getConfigManager().getMeshConfig(remoteLastDigMeshIndex);

		ArrayList<MulticastConfig> mcArray = mwc.getMulticastConfig();
		// Smallest added multicast IP above currIndex; entries without add flag 1 take no part.
		int nextRemoteIp = 0;
		for(MulticastConfig mc:mcArray){
			
			if(mc.getAddFlag() != 1){
				
				continue;
			}
			int multicastIp = mc.getMulticastIp();
			
			if(multicastIp > currIndex && (nextRemoteIp == 0 || nextRemoteIp > multicastIp)){
				
				nextRemoteIp = multicastIp;
			}
		}
				
		return nextRemoteIp;
    }
    
    public static int getNextAccessPointIp(int remoteLastDigMeshIndex, int nodeIndex, int currRemoteIp) throws AgentException {
		
		RenratorSnmpConfigManager fsm = RenratorSnmpConfigManager.getConfigManager();
		NmsNode node = fsm.getNode(remoteLastDigMeshIndex, nodeIndex);
		
		ArrayList<ThirdPartyApConfig> escc = node.getNodeSysConfig().get3rdPartyApConfig();
		
		// Same minimum-above-current scan over the node's third-party AP addresses.
		int nextRemoteIp = 0;
		for(ThirdPartyApConfig escci:escc){
			
			int remoteIp = escci.getIpAddress();
			
			if(remoteIp > currRemoteIp &&  (nextRemoteIp == 0 || nextRemoteIp > remoteIp)){
				
				nextRemoteIp = remoteIp; 
			}
		}
		
		return nextRemoteIp;
    }
    
    public static String getNextVap(int remoteLastDigMeshIndex, String currVapName) throws AgentException {
		
		RenratorSnmpConfigManager fsm = RenratorSnmpConfigManager.getConfigManager(); 
		String nextVapName = null;
		VapGroupMgr vgm = fsm.getVapGrpMgr();
		// getNextVapNameLength supplies the name after currVapName, and an empty result ends the
		// walk. Names whose ApGroup is missing or lacks the mesh index are skipped, with the walk
		// resuming from the skipped name.
		while(!(nextVapName = fsm.getNextVapNameLength(currVapName)).equals("") ){
				
			ApGroup ag = (ApGroup) vgm.get(nextVapName);
			
			if(ag != null && ag.contains(remoteLastDigMeshIndex)){
				
				return nextVapName;
			}
			currVapName = nextVapName;
		}
		
		return "";
	}

    public static int getNextFirewallPort(int nodeIndex, int nextFirewallProto, int currFirewallPort) throws AgentException {
	
    	RenratorSnmpConfigManager fsm = RenratorSnmpConfigManager.getConfigManager();
    	
    	ArrayList<FirewallInfo>  fIfArray = null;
    	// A node unknown to the AP store leaves the list null, and the result is then 0.
    	if(fsm.getApNode(nodeIndex) != null){
    		
    		fIfArray = fsm.getApNode(nodeIndex).getApSysConfig().getApFwCfg().getFirewallList();
    	}
		
		int nextFirewallIf = 0;
		if(fIfArray != null){
			
			for(FirewallInfo fif:fIfArray){

				// Only rules of the requested protocol count. Among them, the smallest port above
				// currFirewallPort is returned.
				if(fif.getProtocol() != nextFirewallProto){
					continue;
				}

				int firewallIf = fif.getFirewallPort();

				if(firewallIf > currFirewallPort &&  (nextFirewallIf == 0 || nextFirewallIf > firewallIf)){

					nextFirewallIf = firewallIf; 
				}
			}
		}
		
		return nextFirewallIf;
    }

    public static long getNextAclMac(String vapName, long currAclMac) throws AgentException {
    	
		RenratorSnmpConfigManager fsm = RenratorSnmpConfigManager.getConfigManager();
		
		Collection<AclConfig> aclMacArray = fsm.getVap(vapName).getAclConfigList().values();
		
		long nextAclMac = 0;
		// Smallest ACL MAC above currAclMac over the VAP's ACL map values, so map order does not
		// change the result; 0 when none.
		for(AclConfig acl:aclMacArray){

			long aclMacs = acl.getMacAddress();

			if(aclMacs > currAclMac &&  (nextAclMac == 0 || nextAclMac > aclMacs)){

				nextAclMac = aclMacs; 
			}
		}
		
		
		return nextAclMac;

    }

    public static long getNextApStationMac(int nodeIndex, String vapName, long currAclMac) throws AgentException {
    	
		boolean isFirstTime = false;
    	if(currAclMac == 0){
    		
    		isFirstTime = true;
    	}
    	
		RenratorSnmpConfigManager fsm = RenratorSnmpConfigManager.getConfigManager();
    	
		long nextAclMac = 0;
    	ApNode apNode = fsm.getApNode(nodeIndex);
		// The result stays 0 when the AP node is absent.
		if(apNode != null){
			
			ArrayList<ApVapPerf> apVapPerfArray = apNode.getApSysDiagnostics().getVapPerf();
			
			// Every performance record named vapName is scanned, and the minimum station MAC above
			// currAclMac is taken across all of them.
			for(ApVapPerf apVapPerf:apVapPerfArray){
				
				if(!apVapPerf.getVapName().equals(vapName)){
					
					continue;
				}
				
				boolean isNextAclMac = false;
				 
				ArrayList<ApStaStats> apStaStatsArray = apVapPerf.getApStaStats();
				for(ApStaStats apStaStats:apStaStatsArray){
					
					long aclMacOld = apStaStats.getIsi_macaddr();
					
					if(aclMacOld > currAclMac &&  (nextAclMac == 0 || nextAclMac > aclMacOld)){
				
						nextAclMac = aclMacOld; 
					}
				}
			}
			
		}
		
		
		return nextAclMac;

    }
    
    public static int getNextStandaloneApIp(int currentIp)throws AgentException{

    	StandaloneApMgr sao = RenratorSnmpConfigManager.getConfigManager().getStandAloneApMgr();
    	Collection<StandaloneApInfo> saoColl= sao.values();
    	
    	int nextSaoApIp = 0;
    	// Smallest standalone AP IP above currentIp; 0 when none.
    	for(StandaloneApInfo saoi: saoColl){
    		
    		int saoApIp = saoi.getIpAddr();
    		
    		if(saoApIp > currentIp &&  (nextSaoApIp == 0 || nextSaoApIp > saoApIp)){

				nextSaoApIp = saoApIp; 
			}
    	}
    	return nextSaoApIp;
    	
    }


    public static int getNextStandaloneCpeIp(int currentIp)throws AgentException{

    	CpeInfoCollection cpeCollection  = RenratorSnmpConfigManager.getConfigManager().getCpeConfigManager().getCpeInfoCollection();
    	
    	Collection<CpeInfo> cInfoColl= cpeCollection.values();
    	
    	int nextCpeApIp = 0;
    	// Smallest CPE IP above currentIp over the CPE info collection; 0 when none.
    	for(CpeInfo cpi: cInfoColl){
    		
    		int cpeIp = cpi.getCpeIpAddress();
    		
    		if(cpeIp > currentIp &&  (nextCpeApIp == 0 || nextCpeApIp > cpeIp)){

    			nextCpeApIp = cpeIp; 
			}
    	}
    	return nextCpeApIp;
    	
    }
    
    public static byte getLastProtocolIndex(int remoteLastDigMeshIndex) throws AgentException {
	
    	RenratorSnmpConfigManager fsm = RenratorSnmpConfigManager.getConfigManager();
    	
    	// Radio bounds come from the mesh's first node and its first region entry. The protocol
    	// count serves as the last 1-based protocol index.
    	NmsNode fNode = fsm.getFirstNode(remoteLastDigMeshIndex);
    	
    	RegionSpecificRadioBounds rbArray[] = fNode.getNodeSysConfig().getBr();
		
		return  rbArray[0].getNumProtocols();	
    }
    
    public static byte getLastChannelIndex(int remoteLastDigMeshIndex, byte currProtocolIndex) throws AgentException {
    	RenratorSnmpConfigManager fsm = RenratorSnmpConfigManager.getConfigManager();
    	
    	NmsNode fNode = fsm.getFirstNode(remoteLastDigMeshIndex);
    	RegionSpecificRadioBounds rbArray = fNode.getNodeSysConfig().getBr()[0];
    	// Table protocol index (1-based) maps to the protocol id one below it
		switch(currProtocolIndex){
		case 1:{
			
			// Example: currProtocolIndex 2 asks getProtocolIndex for the position of protocol id
			// 1, and that position selects the channel count returned.
			return (byte)rbArray.getNumChannels(getProtocolIndex(rbArray,(byte)0));
		}
		case 2:{
			
			return (byte)rbArray.getNumChannels(getProtocolIndex(rbArray,(byte)1));
		}
		case 3:{
				
			return (byte)rbArray.getNumChannels(getProtocolIndex(rbArray,(byte)2));
		}
		case 4: {
			
			return (byte)rbArray.getNumChannels(getProtocolIndex(rbArray,(byte)3));
		}
		}
		// Protocol indices outside 1..4 give 0.
		return 0;
    }
    
    // Walks meshes, nodes and VLAN list slots to find the next active VLAN entry after the given instance
    public static int[] getVlanConfig(int[] bridgeInstArray) throws AgentException {
    	
    	short vlanPortNo = (short) (bridgeInstArray[3] & 0xF);
    	// Elements 0..2 give the mesh, node and VLAN list index to resume from. Element 3 is
    	// passed to getNextVlanId below as the previously returned VLAN id.
    	int remoteLastDigMeshIndex = bridgeInstArray[3];
    	int startRemoteLastDigMeshIndex = bridgeInstArray[0];
    	int startNodeIndex = bridgeInstArray[1];
    	byte currVlanListIndex = (byte) bridgeInstArray[2];
    	
    	RenratorSnmpConfigManager fsm = RenratorSnmpConfigManager.getConfigManager();
    	

		// A zero mesh or node index means starting from the first mesh or from its first node.
		if (startRemoteLastDigMeshIndex == 0) {

			startRemoteLastDigMeshIndex = fsm.getFirstMeshIndex();
		}

		if (startRemoteLastDigMeshIndex > 0 && startNodeIndex == 0) {

			startNodeIndex = fsm.getFirstNodeIndex(startRemoteLastDigMeshIndex);
		}
		
		NmsNode node = null;
		
		while(startRemoteLastDigMeshIndex > 0){

			
			while ((node = fsm.getNode(startRemoteLastDigMeshIndex, startNodeIndex)) != null) {
				
				// Each node has list slots 0..3. The list index in an instance is one past the
				// slot the VLAN came from.
				while(currVlanListIndex < 4){
					
					if(!(node.getNodeSysConfig() instanceof GeminiNodeSysConfig)){
						
						// The post-increment makes the index put into the returned instance the
						// 1-based slot number.
						VlanConfig vc = node.getNodeSysConfig().getVc()[currVlanListIndex++];
						
						if(vc.getAddFlag() == 1){
							
							return ConversionUtils.vlanIndexToInstArray(startRemoteLastDigMeshIndex, startNodeIndex, currVlanListIndex, vc.getVlanNo());
						}
					}
					else{
						
						short minNextVlanId = 0;
						
						HashMap<Short, Byte> vlanStateColl = new HashMap<Short,Byte>();
						
						boolean isFirstVlan = false;
						// Gemini slots hold several VLANs, so a nonzero index is stepped back to
						// reread the slot it came from. A zero index marks a fresh start, where
						// the smallest VLAN id is wanted.
						if(currVlanListIndex != 0){
						
							--currVlanListIndex;
						}
						else{
							
							isFirstVlan = true;
						}
						GDRVlanConfig gvc = ((GeminiNodeSysConfig)(node.getNodeSysConfig())).getVlanConfig()[currVlanListIndex++];
						// The helper fills vlanStateColl with every id of the slot and returns the
						// next id. It returns -1 when none follows the current one, and the list
						// index then moves on.
						minNextVlanId = getNextVlanId(gvc, (short) remoteLastDigMeshIndex,vlanStateColl,isFirstVlan);
						if(minNextVlanId == -1){
							
							isFirstVlan = true;
							++currVlanListIndex;
						}
						else{
							
							isFirstVlan = false;
						}
						// Only VLANs with state 1 are returned; others are passed over by asking
						// for the id after them.
						while(minNextVlanId > 0){
							
							byte vlanState = vlanStateColl.get(minNextVlanId);
							if(vlanState == 1){
								
								return ConversionUtils.vlanIndexToInstArray(startRemoteLastDigMeshIndex, startNodeIndex,currVlanListIndex,(short)minNextVlanId);
							}
							else{
								
								minNextVlanId = getNextVlanId(gvc, minNextVlanId,vlanStateColl,isFirstVlan);
								if(minNextVlanId == -1){
									
									++currVlanListIndex;
								}
							}
						}						
					}
					
				}
				// Node finished: the slot index resets and the next node follows. Once nodes run
				// out, the outer loop moves to the next mesh and its first node.
				currVlanListIndex = 0;
				startNodeIndex = fsm.getNextNodeIndex(startRemoteLastDigMeshIndex, startNodeIndex);
			}
			startRemoteLastDigMeshIndex  = fsm.getNextMeshIndex(startRemoteLastDigMeshIndex);
			
			if(startRemoteLastDigMeshIndex > 0){
				
				startNodeIndex = fsm.getFirstNodeIndex(startRemoteLastDigMeshIndex);
			}
		}
		
		// An all-zero instance signals the end of the table.
		return ConversionUtils.vlanIndexToInstArray(0,0,(byte)0,(short)0);
    }
    
    /**
     * Records each VLAN's state in the caller's map and sorts the ids. It returns the smallest id
     * when minVlanId is unknown or firstTime is set, and otherwise the id after minVlanId.
     * Example: ids 30, 10, 20 sort to 10, 20, 30. Min 20 is found at position 1 and gives 30,
     * while min 30 is last and gives -1.
     */
    private static short getNextVlanId(GDRVlanConfig gvc, short minVlanId,HashMap<Short, Byte> vlanStateColl,boolean firstTime){
    
    	ArrayList<VlanInfo> viColl = gvc.getVlanInfoList();
    	int viColSize = viColl.size();
    	short vlanColl[] = new short[viColSize];
		int cnt = 0;
		for(VlanInfo vi: viColl){
			
			vlanStateColl.put(vi.getVlanId(), vi.getVlanState());
			vlanColl[cnt++] = vi.getVlanId();
		} 
		Arrays.sort(vlanColl);
		
    	// An id not present in the slot restarts the walk from the smallest id.
    	if(vlanStateColl.get(minVlanId) == null || firstTime){
			
			minVlanId = 0x0;
		}
		
		if(minVlanId == 0x0 && vlanColl.length > 0){
			
			return vlanColl[0];
		}
		else{
		
			int index = Arrays.binarySearch(vlanColl, minVlanId);
			
			// An empty list also ends here, since binarySearch then returns a negative position.
			if(index != viColSize-1 && index >= 0){
			
				return new Short(vlanColl[index + 1]);
			}
		}
		return -1;
    }
	public static byte getGatewayIfNo(int remoteLastDigMeshIndex, int gwGroupNo, int gwNodeIp, byte currIfIndex) throws AgentException {
    	
    	// Reverse lookup with mesh index 1..100 and group 1..8. It returns the zero-based slot of
    	// an added interface whose node IP and interface number both match, scanning 16 slots;
    	// INVALID_INDEX otherwise.
    	if(!(100 >= remoteLastDigMeshIndex && remoteLastDigMeshIndex > 0 && 8 >= gwGroupNo && gwGroupNo > 0)){
    		
    		return INVALID_INDEX;
    	}
    	
    	GatewayGroupConfig[] ggcArray = RenratorSnmpConfigManager.getConfigManager().getMeshConfig(remoteLastDigMeshIndex).getGgc();
		
		byte ifIndex = 0;
		while(ifIndex < 16) {
			GatewayGroupConfig ggc = ggcArray[gwGroupNo-1];
			if (ggc.getIntfAddFlag(ifIndex) == 1) {

				if(ggc.getNodeIp(ifIndex) == gwNodeIp && ggc.getIntfNum(ifIndex) == currIfIndex){
					
					return ifIndex;
				}
			}
			ifIndex++;
		}

		return INVALID_INDEX;
    }
    
    public static byte getBridgeIfNo(int remoteLastDigMeshIndex, int currBridgeNo, byte lifId) throws AgentException {
    	   
    	// Reverse lookup with mesh index 1..100 and bridge 1..16. It returns the zero-based slot
    	// in group currBridgeNo-1 whose added interface id equals lifId.
    	if(!(100 >= remoteLastDigMeshIndex && remoteLastDigMeshIndex > 0 && 16 >= currBridgeNo && currBridgeNo > 0)){
    		
    		return INVALID_INDEX;
    	}
    	
    	MeshwideConfig mc = RenratorSnmpConfigManager.getConfigManager().getMeshConfig(remoteLastDigMeshIndex);
		
		BridgeGroupConfig bgc = (BridgeGroupConfig) mc.getBridgeGroupConfig().get(currBridgeNo-1);
		
		byte ifIndex = 0;
		while (ifIndex < 16) {

			if (bgc.getIntfAddFlag(ifIndex) == 1) {

				if((bgc.getIntfId(ifIndex)) == lifId ){					
					
					return ifIndex;
				}
			}
			ifIndex++;
		}
 		
 		return INVALID_INDEX;
	}
    
    public static int getMacFilterConfig(int remoteLastDigMeshIndex, long currMacFilterIndex) throws AgentException {
    	   
    	MeshwideConfig mc = RenratorSnmpConfigManager.getConfigManager().getMeshConfig(remoteLastDigMeshIndex);
		
		ArrayList<MacFilterConfig> ggcArray = mc.getMacFilterConfig();
		// Returns the list position of the added entry with that MAC via indexOf; -1 when none
		// matches.
		for(MacFilterConfig mfc : ggcArray){
			
			if(mfc.getMacAddr() == currMacFilterIndex && mfc.getAddFlag() == 1){
				
				return ggcArray.indexOf(mfc);
			}
		}
 		
 		return -1;
	}
    
    public static byte getProtocolIndex(RegionSpecificRadioBounds rbArray, byte protocolId){
    	
    	byte numProtocol = (byte)rbArray.getNumProtocols();
    	
    	// Linear search for the position 0..count-1 holding protocolId; -1 when absent.
    	for(byte j=0; j<numProtocol; j++){
    		
    		if(rbArray.getProtocol(j) == protocolId){
    			
    			return j;
    		}
    	}
    	
    	return -1;
    }
    
    public static byte getChannelIndex(RegionSpecificRadioBounds rbArray, byte protocolId, short channelId){
    	
    	// The second argument is handed unchanged to getNumChannels and getChannel, and
    	// getLastChannelIndex passes those methods a position from getProtocolIndex. The result is
    	// the channel's position, -1 when absent.
    	short numProtocol = (short)rbArray.getNumChannels(protocolId);
    	
    	for(byte j=0; j<numProtocol; j++){
    		
    		if(rbArray.getChannel(protocolId, j) == channelId){
    			
    			return j;
    		}
    	}
    	
    	return -1;
    }

    public static byte getFreeGatewayIfNo(int remoteLastDigMeshIndex, int groupId) throws AgentException {
    	
    	MeshwideConfig mc = RenratorSnmpConfigManager.getConfigManager().getMeshConfig(remoteLastDigMeshIndex);
		
		GatewayGroupConfig[] ggcArray = mc.getGgc();
		
		byte ifIndex = 0;
		while (ifIndex < 16) {
			
			GatewayGroupConfig ggc = ggcArray[groupId-1];
			// A free slot has change status 0 and no add flag. The first such slot among 0..15 of
			// group groupId-1 is returned.
			if ((ggc.getIntfChgStatus(ifIndex) == 0) &&
					(ggc.getIntfAddFlag(ifIndex) != 1)) {

				return ifIndex;
			}
			
			
			ifIndex++;
		}
		return INVALID_INDEX;
    }
    
    public static byte getValidIfNo(BridgeGroupConfig bgc) throws AgentException {
    	 
		byte ifIndex = 0;
		// First added interface slot below the bridge group's size; INVALID_INDEX when none.
		while (ifIndex < bgc.getSize()) {
			
			if ((bgc.getIntfAddFlag(ifIndex) == 1)){

				return ifIndex;
			}
			
			
			ifIndex++;
		}
		return INVALID_INDEX;
    }
    
    public static byte getValidIf(GatewayServerConfig gwgc) {
	   
		byte ifIndex = 0;
		// First added interface slot below the gateway server group's size; INVALID_INDEX when
		// none.
		while (ifIndex < gwgc.getSize()) {
			
			if ((gwgc.getIntfAddFlag(ifIndex) == 1)){

				return ifIndex;
			}
			
			
			ifIndex++;
		}
	   return INVALID_INDEX;
   }
    
    
}
