/*
 * Static lookups that let an SNMP agent walk configuration tables one row at a time. Each getNext
 * method takes the current instance key and returns the key after it, read from the config manager
 * singleton's mesh, node, AP, VAP, CPE and standalone collections. Most follow one of three
 * shapes: the smallest value greater than the given one; the entry after the first list match,
 * where 0, "" or -1 starts the walk; or the next set flag in a fixed array of slots, often
 * returned as slot plus one so that 0 can mean start. A 0, -1 or "" result ends the walk, and
 * which sentinel applies differs per method. Some methods keep static state between calls (the
 * toCheck lists, a VAP-name iterator and apIdx), shared by every caller, so those walks must begin
 * with the start key and run in order. The methods near the end map a value back to its slot, or
 * find the first usable slot, instead of walking forward.
 */
package com.renrator.nms.snmp.util;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApGroupMgr;
import com.renrator.nms.ap.store.VapGroup;
import com.renrator.nms.ap.store.VapGroupMgr;
import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApConfig;
import com.renrator.nms.ap.tlv.data.AclConfig;
import com.renrator.nms.ap.tlv.data.ApStaStats;
import com.renrator.nms.ap.tlv.data.ApVapPerf;
import com.renrator.nms.ap.tlv.data.FirewallInfo;
import com.renrator.nms.ap.tlv.data.NatPortForwardingConfig;
import com.renrator.nms.ap.tlv.data.UserProvisioningConfig;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.cis.tlv.data.CisMobileNodeCertInfo;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.config.CpeInfoCollection;
import com.renrator.nms.cpe.tlv.data.CpeMacFilterConfig;
import com.renrator.nms.ctrl.tlv.data.CisMeshInfo;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.DualRadioVlanConfig;
import com.renrator.nms.tlv.EthernetShortcutConfig;
import com.renrator.nms.tlv.GatewayGroupConfig;
import com.renrator.nms.tlv.GatewayServerConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.LinkEliminationConfig;
import com.renrator.nms.tlv.MacFilterConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.MulticastConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.NodeToNodePerformance;
import com.renrator.nms.tlv.RegionSpecificRadioBounds;
import com.renrator.nms.tlv.StaticRouteCfg;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.tlv.TopoEdgeInfo;
import com.renrator.nms.tlv.VirtualMeshConfig;
import com.renrator.nms.tlv.VlanConfig;
import com.renrator.nms.tlv.VlanInfo;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.GatewayServerGroupTools;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class is responsible for searching Config change, 
 * on the basis of that respective instance is set as SNMP instance.
 */

public class ConfigSearchUtils {
	
	/**
	 * Byte sentinel -1. The byte-returning interface lookups in this class also use -1 to mean
	 * there is no entry.
	 */
	public static final byte INVALID_INDEX = (byte) -1;
	
	/**
	 * Serial numbers already returned by getNextAclMobileNodeConfig during the current walk. It is
	 * cleared when a walk starts with an empty serial or after every entry has been handed out.
	 */
	private static ArrayList<String> toCheckList = new ArrayList<String>();
	/**
	 * Mesh ids already returned by getNextFmcNextMeshIndex in the current walk. It is cleared when
	 * a walk starts with mesh id 0, or once its size reaches the size of the mesh info map.
	 */
	private static ArrayList<Integer> toCheckMeshId = new ArrayList<Integer>();
	/**
	 * Mobile node keys already returned by getNextFmcMeshMobileNodeIndex in the current walk. It
	 * is cleared on a start key of 0 or when all keys have been returned.
	 */
	private static ArrayList<Integer> toCheckMobileNodeId = new ArrayList<Integer>();
	/**
	 * Static node keys already returned by getNextFmcMeshStaticNodeIndex, cleared under the same
	 * rules as the mobile node list.
	 */
	private static ArrayList<Integer> toCheckStaticNodeId = new ArrayList<Integer>();

	/**
	 * This function returns the next mesh index having given virtualmeshid.
	 * @param vMeshId VirtualMeshId.
	 * @param meshIndex meshIndex
	 * @return virtual mesh index
	 * @throws AgentException
	 */
	public static int getNextVirtualMeshNo(int vMeshId,int meshIndex)
			throws AgentException {
		RenratorSnmpConfigManager.getConfigManager().getMeshCollection();
		
		// Walks mesh indexes in the order getNextMeshIndex gives, starting after meshIndex, and
		// stops at the first mesh whose virtual mesh list contains vMeshId. For example, with
		// meshes 1, 2 and 3 where only mesh 3 holds vMeshId, meshIndex 1 checks 2, then 3, and
		// returns 3. A non-positive next index ends the walk with -1.
		while (true) {
			meshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshIndex);
			if(meshIndex <=0) {
				break;
			}
			MeshwideConfig meshConfig = RenratorSnmpConfigManager.getConfigManager().getMeshConfig(meshIndex);
			ArrayList<VirtualMeshConfig> virtualMeshList = meshConfig.getVirtualMeshConfig();
			for(VirtualMeshConfig element : virtualMeshList) {
				if(element.getVirtualMeshId() == vMeshId) {
					return meshIndex;
				}
			}
		}
		
		return -1;
	}
	
	/**
	 * This function returns the next entry index in the static route table.
	 * @param meshIndex mesh index
	 * @param rtIdentifier route id
	 * @param rtEntryNo route entry no.
	 * @return next route entry number
	 * @throws AgentException
	 */
	public static byte getNextStaticRouteNodeEntryIndex(int meshIndex,byte rtIdentifier, byte rtEntryNo) throws AgentException {

		// Route ids 0 to 15 and entry numbers 0 to 9 are accepted. Anything outside that range
		// returns -1 without touching the node collection.
		if(16 <= rtIdentifier || rtIdentifier < 0 || 10 <= rtEntryNo || rtEntryNo < 0 ) {
			return -1;
		}
		
		NmsNodeCollection nodeCollection = RenratorSnmpConfigManager.getConfigManager().getNodeCollection(meshIndex);
		Iterator<NmsNode> iter = nodeCollection.values().iterator();	
		
		// The first node, in collection iteration order, that holds a route with this id decides
		// the answer. Entries are numbered from 1, so the next one is rtEntryNo + 1 while
		// rtEntryNo is below the route length. With length 3: 0 gives 1, 2 gives 3, and 3 gives
		// -1.
		while(iter.hasNext()) {
			NmsNode node = iter.next();
			ArrayList<StaticRouteCfg> staticRouteConfig = node.getNodeSysConfig().getStaticRouteCfg();
			for(StaticRouteCfg element : staticRouteConfig) {
				if(element.getRouteId() == rtIdentifier) {
					if(rtEntryNo>= element.getRouteLength()) {
						return -1;
					} else {
						return (byte) (rtEntryNo + 1);
					}
				}
			}
		}
		return -1;
	}
	
	/**
	 * This function returns the next gateway interface.
	 * @param meshIndex mesh index.
	 * @param gwGroupNo gw group number.
	 * @param gwIfNo gw interface number.
	 * @return next interface index
	 * @throws AgentException
	 */
	public static byte getNextGatewayServerIfNo(int meshIndex,
			byte gwGroupNo, byte gwIfNo) throws AgentException {
		// Group numbers run from 1 to 8. The interface number is the previously returned one, from
		// 0 to 15, with 0 meaning start.
		if(8 < gwGroupNo || gwGroupNo <= 0 || 16 <= gwIfNo || gwIfNo < 0) {
			return -1;
		}
		
		// The 1-based group number is turned into the 0-based group id that
		// GatewayServerGroupTools expects. An unknown group yields null and therefore -1.
		GatewayServerConfig gwGroupConfig = GatewayServerGroupTools.getGwGroupConfig((byte) (gwGroupNo-1), RenratorSnmpConfigManager.getConfigManager().getNodeCollection(meshIndex));
		
		if(gwGroupConfig == null) {
			return -1;
		}
			
		// The post-increment tests the old value against the size and leaves gwIfNo one higher, so
		// slot gwIfNo - 1 is checked and its 1-based number is returned. With size 4 and slots 1
		// and 3 added: input 0 skips slot 0 and returns 2, input 2 returns 4, and input 4 fails
		// the size test and gives -1.
		while(gwIfNo++ < gwGroupConfig.getSize()) {
			if(gwGroupConfig.getIntfAddFlag((byte) (gwIfNo-1)) == 1) {
				return gwIfNo;
			}
		}
		return -1;
	}

	/**
	 * This function returns the smallest virtual mesh id greater than the given one.
	 * @param vMeshId virtual mesh id
	 * @return next virtual mesh id, or -1 if there is none
	 * @throws AgentException
	 */
	public static int getNextVirtualMeshGroupNo(int vMeshId)
			throws AgentException {
		
		// -1 stands for no candidate yet; the loop keeps the smallest virtual mesh id above
		// vMeshId across the meshes it visits. Ids 5, 2 and 9 with vMeshId 2 give 5, and vMeshId 9
		// gives -1.
		int minVMeshId = -1;
		MeshwideConfig meshConfig=null;
		RenratorMeshCollection meshCollection = RenratorSnmpConfigManager.getConfigManager().getMeshCollection();
		Iterator<RenratorMesh> iter = meshCollection.values().iterator();

		while (iter.hasNext()) {
			RenratorMesh mesh = iter.next();
			meshConfig = RenratorSnmpConfigManager.getConfigManager().getMeshConfig(mesh.getMeshId());
			
			// A mesh without config stops the scan and returns whatever minimum was found in the
			// meshes already visited.
			if(meshConfig == null) 
				{return minVMeshId;}
			
			ArrayList<VirtualMeshConfig> virtualMeshList = meshConfig.getVirtualMeshConfig();
			for(VirtualMeshConfig element : virtualMeshList) {
				int virtualMeshId = element.getVirtualMeshId();
				if(virtualMeshId > vMeshId) {
					if (minVMeshId == -1 || minVMeshId > virtualMeshId)
						minVMeshId = virtualMeshId;
				}
			}
		}
		return minVMeshId;
	}

	/**
	 * This function returns the next route id used by any node of the mesh.
	 */
	public static byte getNextStaticRouteIndex(int meshIndex,
			byte rtIndex) throws AgentException {
		
		// Accepts 0 to 16. Out-of-range input returns 0, the same value that ends the walk.
		if(16 < rtIndex || rtIndex < 0) {
			return (byte)0;
		}

		NmsNodeCollection nodeCollection = RenratorSnmpConfigManager.getConfigManager().getNodeCollection(meshIndex);
		
		// Tries each candidate id above rtIndex in ascending order and scans every node for it.
		// The result is therefore the smallest route id above rtIndex used by any node of the
		// mesh. rtIndex 16 skips the loop and returns 0.
		for(byte j=(byte)(rtIndex+1);j<=16;j++) {
				Iterator<NmsNode> iter = nodeCollection.values().iterator();
			
				while(iter.hasNext()) {
					NmsNode node = iter.next();
					ArrayList<StaticRouteCfg> staticRouteConfig = node.getNodeSysConfig().getStaticRouteCfg();
					for(StaticRouteCfg element : staticRouteConfig) {
						if(element.getRouteId() == j) {
								return j;
						}
					}
				}
			}
		return 0;
	}

	/**
	 * This function returns the next gateway server number on the basis of current gateway number.
	 * @param meshIndex mesh index
	 * @param gwNo gateway number.
	 * @return next gateway number
	 * @throws AgentException
	 */
	public static byte getNextGatewayServerNo(int meshIndex, byte gwNo)
			throws AgentException {

		// gwNo is the previously returned 1-based group number, from 0 to 7, with 0 meaning start.
		// Values of 8 and above return 0.
		if(8 <= gwNo || gwNo < 0) {
			return 0;
		}
		
		// Holds the 0-based group ids configured on the mesh's nodes.
		HashSet<Byte> groupIds = GatewayServerGroupTools.getGroupIds(RenratorSnmpConfigManager.getConfigManager().getNodeCollection(meshIndex));
		
		// Slot k is group number k + 1, so starting at k = gwNo skips every group up to gwNo. With
		// ids {0, 3}: gwNo 0 returns 1, gwNo 1 checks slots 1 to 3 and returns 4, and gwNo 4
		// returns 0.
		for(byte k = gwNo ;k < 8; k++) {
			if(groupIds.contains(new Byte(k))) {
				return (byte) (k+1) ;
			}
		}
		return 0;
	}


	/**
	 * This function returns the next bridge number on the basis of current bridge number with reference to mesh index.
	 * @param meshIndex mesh index
	 * @param bridgeNo bridge number.
	 * @return next bridge number
	 * @throws AgentException
	 */
	public static byte getNextBridgeNo(int meshIndex, byte bridgeNo)
			throws AgentException {
		MeshwideConfig meshConfig=null;
		// bridgeNo is the previous 1-based bridge number, from 0 to 15. Out-of-range input returns
		// 0.
		if(16 <= bridgeNo || bridgeNo < 0) {
			return 0;
		}

		int arrayLength = 0;
		meshConfig = RenratorSnmpConfigManager.getConfigManager().getMeshConfig(meshIndex);
		ArrayList<BridgeGroupConfig> bridgeGroupList = meshConfig.getBridgeGroupConfig();
		arrayLength = bridgeGroupList.size();

		// Checks 0-based bridge groups from slot bridgeNo onward, bounded by the list size, and
		// returns the first valid one plus 1. The answer can then be fed back in to continue the
		// walk.
		for(byte i=bridgeNo;i<arrayLength;i++) {

			if(meshConfig.isValidBridgeGroup(i)) {
				return (byte) (i+1);
			}
		}

		return 0;
	}


	/**
	 * This function returns the next gateway number on the basis of current gateway number with reference to mesh index.
	 * @param meshIndex mesh index
	 * @param gwNo gateway number.
	 * @return next gateway number
	 * @throws AgentException
	 */
	public static byte getNextGatewayNo(int meshIndex, byte gwNo)
	throws AgentException {
	
		// Uses the same 1-based walk as getNextGatewayServerNo, but over the mesh's gateway group
		// array.
		if(8 <= gwNo || gwNo < 0) {
			return 0;
		} 

		GatewayGroupConfig[] ggcfgArray = RenratorSnmpConfigManager.getConfigManager().getMeshConfig(meshIndex).getGgc();
		// A mesh without a gateway group array ends the walk with 0.
		if(ggcfgArray == null)
		{
			return 0;
		}
		else{
			// Reads slots gwNo to 7 directly, so the array is expected to hold at least eight
			// entries. The first slot with add flag 1 is returned as its 1-based number.
			for(byte l= gwNo;l < 8; l++) {

				if(ggcfgArray[l].getAddFlag() == 1) {
					return (byte)(l+1);
				}
			}	
		}			
		
		return 0;
	}

	
	/**
	 * This function returns the next interface on the basis of current interface.
	 * @param meshIndex mesh index
	 * @param bridgeNo bridge number.
	 * @param bridgeIfNo bridge interface number
	 * @return next interface number
	 * @throws AgentException
	 */
	public static byte getNextBridgeIfNo(int meshIndex,byte bridgeNo ,
		byte bridgeIfNo) throws AgentException {
	
	// Bridge numbers run from 1 to 16 and interface numbers from 0 to 7. The interface number is
	// the previously returned 1-based one, with 0 meaning start.
	if(16 < bridgeNo || bridgeNo <= 0 || 8 <= bridgeIfNo || bridgeIfNo < 0) {
		return -1;
	}
	
	// An invalid bridge group ends the walk with -1 before its config is fetched.
	if(!RenratorSnmpConfigManager.getConfigManager().getMeshConfig(meshIndex).isValidBridgeGroup((byte)(bridgeNo-1)))
		return -1;
	BridgeGroupConfig bridgeGroup = RenratorSnmpConfigManager.getConfigManager().getMeshConfig(meshIndex).getBridgeGroup((byte)(bridgeNo-1));

	// Uses the same post-increment scheme as getNextGatewayServerIfNo: slot bridgeIfNo is tested
	// and its 1-based number, bridgeIfNo + 1, is returned, up to the group's size.
	while(bridgeIfNo++ < bridgeGroup.getSize()) {
		if(bridgeGroup.getIntfAddFlag((byte) (bridgeIfNo-1)) == 1) {
			return bridgeIfNo;
		}
	}
	
	return -1;
	}

	/**
	 * This function returns the next interface on the basis of current interface.
	 * @param meshIndex mesh index
	 * @param ggcfgIndex gateway configuration index.
	 * @param gwIfNo gateway interface no.
	 * @return next interface number
	 * @throws AgentException
	 */
	public static byte getNextGatewayIfNo(int meshIndex, byte ggcfgIndex,
			byte gwIfNo) throws AgentException {
		
		// Group numbers 1 to 8 index the mesh's gateway group array after subtracting 1. Interface
		// values 0 to 15 are 0-based slots.
		if(8 < ggcfgIndex || ggcfgIndex <= 0 || 16 <= gwIfNo || gwIfNo < 0) {
			return -1;
		}
		
		GatewayGroupConfig ggcfg =  RenratorSnmpConfigManager.getConfigManager().getMeshConfig(meshIndex).getGgc()[ggcfgIndex-1];
		
		if(ggcfg == null) {
			return -1;
		}
		
		// Unlike the 1-based walks above, slot gwIfNo itself is tested and returned as is, so a
		// caller continuing a walk passes the previous answer plus one. With slots 2 and 5 added:
		// 0 gives 2, 3 gives 5, and 6 runs to 16 and gives -1.
		while(true) {
			if(ggcfg.getIntfAddFlag(gwIfNo) == 1)
				return gwIfNo;	
			gwIfNo++;
			
			if(gwIfNo >= 16)
				return -1;
		}											
	}

	/**
	 * This function returns the reserved dfs channel list next table index.
	 * @param meshIndex mesh index
	 * @param chanNo channel number.
	 * @return next channel
	 * @throws AgentException
	 */
	public static short getNextDfsChanList(int meshIndex, short chanNo)
			throws AgentException {

		
		// Channels are held as strings and parsed one by one. A non-numeric entry throws
		// NumberFormatException.
		ArrayList<String> dfsChanList = RenratorSnmpConfigManager.getConfigManager().getMeshConfig(meshIndex).getMmc().getReservedDfsChans();
		boolean found = false;
		
		// Channel 0 starts the walk, so the first listed channel is returned.
		if(chanNo == 0) {
			found = true;
		}
						
		// Returns the entry after the first one equal to chanNo, in list order rather than numeric
		// order. A chanNo that is last or absent gives 0.
		for(String element : dfsChanList) {
			short dfsChannel = Short.parseShort(element);
			
			if(found) {
				return dfsChannel ;
			}
			
			if(dfsChannel == chanNo) {
				found = true;
			}
		}

		return 0;
	}


	/**
	 * Walks the ACL list of one VLAN on a Leo-type node. vlanAcl 0 returns the first ACL value;
	 * any other value returns the value after the first match. Other node types, non-trunk VLANs
	 * and the end of the list all give 0.
	 */
	public static long getNextVlanAclList(int meshIndex,int vfNo, int vlanId,
			long vlanAcl) throws AgentException {

		// vlanId is 1-based, so it must be at least 1 to index the trunk and ACL arrays.
		int i = vlanId - 1;
		NodeSysConfig sysConfig = RenratorSnmpConfigManager.getConfigManager().getNode(meshIndex, vfNo).getNodeSysConfig();

		if(sysConfig instanceof LeoNodeSysConfig) {
			LeoNodeSysConfig nodeSysConfig = (LeoNodeSysConfig) sysConfig;

			// Only a VLAN flagged as trunk in either the hybrid trunk array or the vt array has
			// ACL entries to walk.
			if(nodeSysConfig.getHybridTrunk()[i].getTrunk() == 1 || nodeSysConfig.getVt()[i].getTrunk() == 1) {
				ArrayList<Long> intList = nodeSysConfig.getVlanAcl()[i].getAclList();
				// getVlanAclList receives a shallow clone of the node's ACL list rather than the
				// list itself.
				ArrayList<Integer> intgList = RenratorUtil.getVlanAclList((ArrayList<Long>) intList.clone());

				boolean chkTrue = false;
				if(vlanAcl == 0) {
					chkTrue = true;
				}
				for(Integer acl : intgList) {

					if (chkTrue) {
						return acl;
					}

					// vlanAcl is compared with each unboxed Integer, widened to long.
					if (vlanAcl == acl) {
						chkTrue = true;
					}
				}
			}
		}
		return 0;	
	}

	public static long getNextMacFilter(int meshIndex,long macAddress)
			throws AgentException {

		// Walks the mesh MAC filter list in list order. macAddress 0 returns the first entry with
		// add flag 1; otherwise the next such entry after the matching one is returned. Entries
		// without add flag 1 are neither returned nor accepted as the match, and reaching the end
		// gives 0.
		ArrayList<MacFilterConfig> macFilterConfigList = RenratorSnmpConfigManager.getConfigManager().getMeshConfig(meshIndex).getMacFilterConfig();
		boolean found = false;

		if(macAddress == 0) {
			found = true;
		}

		for(MacFilterConfig element : macFilterConfigList) {

			if(found) {
				if(element.getAddFlag() == 1) 
					return element.getMacAddr();
			}

			// The match counts only when that entry is added. A removed entry with the same
			// address leaves found false, and scanning goes on.
			if(element.getMacAddr() == macAddress) {
				if(element.getAddFlag() == 1) 
					found = true;
			}
		}
		return 0;
	}

	public static long getNextMacFilterForCpe(int nodeId, long macAddr)
			throws AgentException {
		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager
				.getConfigManager();
		// Uses the same walk as getNextMacFilter, but over a CPE node's filter map. The order is
		// the HashMap's iteration order, which has no guaranteed relation to address order.
		HashMap<Long, CpeMacFilterConfig> cpeMacFilterConfigMap = configManager
				.getCpeConfigManager().getCpeNode(nodeId).getCpeSysConfig().getCpeCommonParam().getMacFilter();

		boolean found = false;

		if (macAddr == 0) {
			found = true;
		}
		Collection<?> s = cpeMacFilterConfigMap.values();
		Iterator<?> iter = s.iterator();

		while (iter.hasNext()) {
			CpeMacFilterConfig cpeMacFilterConfig = (CpeMacFilterConfig) iter.next();
			if (found) {

				// Entries whose ACL add flag is 0 are skipped both as results and as the match
				// point.
				if (cpeMacFilterConfig.getAclAddFlag() == 0)
					continue;
				return ((Long) (cpeMacFilterConfig.getMacAddress()))
						.longValue();
			}

			if (cpeMacFilterConfig.getMacAddress() == macAddr) {

				if (cpeMacFilterConfig.getAclAddFlag() == 0) {
					continue;
				}
				found = true;
			}
		}

		return 0;
	}

	public static int getNextMeshLinkIndex(int meshIndex, int peerIP, int neighborIndex) throws AgentException {
		
		// Returns the 1-based neighbor index after neighborIndex for which the mesh topology holds
		// an edge from the peer. If no index up to 16 has one, it returns 0.
		RenratorSnmpConfigManager configMgr = RenratorSnmpConfigManager.getConfigManager();
		RenratorMeshCollection meshCollection = configMgr.getMeshCollection();

		// With no meshes there is nothing to walk.
		if(meshCollection.isEmpty()) {return 0;}
		
		RenratorMesh mesh = meshCollection.get(Integer.toString(configMgr.getInternalMeshIndex(meshIndex)));
		HashMap<String, TopoEdgeInfo> meshLinks = mesh.getTopo().getEdges();
		
		for(int j = neighborIndex; j < 16; j++) {
			
			// Edge keys are built from the internal peer index, neighbor slot j and the constant
			// 2, joined by underscores. Slot j is reported as j + 1, so passing the previous
			// answer resumes at the slot after it. For example, an edge at j = 3 gives 4 from
			// input 0, and input 4 starts at j = 4.
			String entryIndex = configMgr.getInternalMeshIndex(peerIP) + "_" + j +"_"+ 2;
			if(meshLinks.containsKey(entryIndex)) {
				return j+1;
			}
		}
		return 0;
	}

	public static int getNextNodeLinkIndex(int meshIndex, int nodeIp, int logicalIfIndex, int superIfIndex) throws AgentException {
		
		RenratorSnmpConfigManager configMgr = RenratorSnmpConfigManager.getConfigManager();
		NmsNode node = configMgr.getNode(meshIndex, nodeIp);
		HashMap<String, TopoEdgeInfo> nodeLinks = node.getNodeSysDiagnostics().getTopo().getEdges();

		// The loop starts at the original superIfIndex. Keys are logicalIfIndex and i + 1 joined
		// by an underscore, so only numbers 1 and 2 are tried: input 0 tries 1 then 2, input 1
		// tries only 2, and 2 or more gives 0.
		for(int i = superIfIndex++; i < 2; i++) {
			String entryIndex = logicalIfIndex +"_"+ (i+1);
			if(nodeLinks.containsKey(entryIndex)) {
				return i+1;
			}
		}
		return 0;
	}

	public static int getNextPortNum(int meshIndex, int nodeIp,	int logicalIfIndex, int superIfIndex) throws AgentException {

		RenratorSnmpConfigManager configMgr = RenratorSnmpConfigManager.getConfigManager();
		NmsNode node = configMgr.getNode(meshIndex, nodeIp);
		HashMap<String, TopoEdgeInfo> nodeLinks = node.getNodeSysDiagnostics().getTopo().getEdges();	

		// Candidate port numbers run from superIfIndex + 1 to 6. For each candidate, every edge
		// key is compared with a key rebuilt from that edge's own fields, with the candidate in
		// the fourth position. The first candidate matched by an edge of logicalIfIndex is
		// returned.
		for(int i = ++superIfIndex; i <= 6; i++) {		
			Set keyset = nodeLinks.keySet();
			Iterator iter = keyset.iterator();
			
			while(iter.hasNext()) 
			{
				String entryIndex = (String) iter.next();
				TopoEdgeInfo edgeInfo = nodeLinks.get(entryIndex);
				if(entryIndex.equals(logicalIfIndex +"_"+edgeInfo.getIfType()+"_"+edgeInfo.getLocalSuperIf()+"_"+i+"_"+edgeInfo.getLocalLogicalIf())){
					return i;
				}
			}
		}
		return 0;
	}

	public static int getNextNodeToNodeIndex(int meshIndex, int nodeIp, int nnpIndex, int toNodeIp) throws AgentException {

		// Returns the next node index after toNodeIp that appears in the node's performance entry,
		// or 0 when getNextNodeIndex runs out.
		RenratorSnmpConfigManager configMgr = RenratorSnmpConfigManager.getConfigManager();
		NmsNode node = configMgr.getNode(meshIndex, nodeIp);
		// nnpIndex is a 1-based index into the node's performance array.
		NodeToNodePerformance nodeToNodePerformance = node.getNodeSysDiagnostics().getNnp()[nnpIndex -1];
		
		// toNodeIp is advanced through the mesh's node walk until it hits an address listed in
		// this performance entry. A non-positive index ends the walk.
		while((toNodeIp = configMgr.getNextNodeIndex(meshIndex, toNodeIp)) > 0) {
			for(byte i=0; i<nodeToNodePerformance.getNumNodes();i++) {	  		   
		  		if(toNodeIp == nodeToNodePerformance.getNodeIpAddr(i)) {
		  			return toNodeIp;
		  		}
			}
		}
		return 0;
	}
	
	public static int getNextEliminatedLinkIndex(int meshIndex,int nodeIp, int eliminatedLinkId) throws AgentException {

		RenratorSnmpConfigManager configMgr = RenratorSnmpConfigManager.getConfigManager();
		NmsNode node = configMgr.getNode(meshIndex, nodeIp);
		NodeSysConfig nodeSysConfig = node.getNodeSysConfig();

		ArrayList<LinkEliminationConfig> eliminatedLinks = nodeSysConfig.getLinkEliminationConfig();
		int eliminatedLinkIndex = 0;

		// Only the list length is used: a link id below the size returns id + 1, so with three
		// links 0 gives 1, 2 gives 3 and 3 gives 0. A missing or empty list gives 0.
		// getNextEliminatedLink then fetches the entry for that 1-based id.
		if(eliminatedLinks == null || eliminatedLinks.isEmpty()) {

			eliminatedLinkIndex = 0;
		} else if(eliminatedLinks.size() > eliminatedLinkId) {

			eliminatedLinkIndex = eliminatedLinkId + 1;
		}

		return eliminatedLinkIndex;
	}

	public static int getNextGatewayInterfaceIndex(int meshIndex, int nodeIp, int interfaceIp) throws AgentException {
		
		RenratorSnmpConfigManager configMgr = RenratorSnmpConfigManager.getConfigManager();
		
		if(configMgr.getNode(meshIndex, nodeIp).isGwServer()) {
			configMgr.getNode(meshIndex, nodeIp).getNodeSysConfig().getNewGatewayServerConfig().getNumIntf();
		}
		ArrayList<NewGatewayInterfaceConfig> gatewayInterfacesConfig = configMgr.getNode(meshIndex, nodeIp).getNodeSysConfig().getNewGatewayServerConfig().getGatewayInterfacesConfig();
		
		int outInterfaceId = 0;

		// The index comes from the list length alone, as in getNextEliminatedLinkIndex. With two
		// interfaces, 0 gives 1, 1 gives 2 and 2 gives 0.
		if(gatewayInterfacesConfig == null || gatewayInterfacesConfig.isEmpty()) {

			outInterfaceId = 0;
		} else if(gatewayInterfacesConfig.size() > interfaceIp) {

			outInterfaceId = interfaceIp + 1;
		}

		return outInterfaceId;
	}
	
	public static NewGatewayInterfaceConfig getNextGatewayInterface(int meshIndex, int nodeIp, int interfaceIp) throws AgentException {
		
		RenratorSnmpConfigManager configMgr = RenratorSnmpConfigManager.getConfigManager();
		
		if(configMgr.getNode(meshIndex, nodeIp).isGwServer()) {
			configMgr.getNode(meshIndex, nodeIp).getNodeSysConfig().getNewGatewayServerConfig().getNumIntf();
		}
		ArrayList<NewGatewayInterfaceConfig> gatewayInterfacesConfig = configMgr.getNode(meshIndex, nodeIp).getNodeSysConfig().getNewGatewayServerConfig().getGatewayInterfacesConfig();
		
		NewGatewayInterfaceConfig outGatewayInterface = null;

		// Returns the interface entry for the 1-based interfaceIp produced by
		// getNextGatewayInterfaceIndex. interfaceIp must be at least 1. A missing, empty or too
		// short list gives null.
		if(gatewayInterfacesConfig == null || gatewayInterfacesConfig.isEmpty()) {

			outGatewayInterface = null;
		} else if(gatewayInterfacesConfig.size() >= interfaceIp) {

			outGatewayInterface = gatewayInterfacesConfig.get(interfaceIp -1);
		}

		return outGatewayInterface;
	}

	public static LinkEliminationConfig getNextEliminatedLink(int meshIndex,int nodeIp, int linkId) throws AgentException {

		RenratorSnmpConfigManager configMgr = RenratorSnmpConfigManager.getConfigManager();
		NmsNode node = configMgr.getNode(meshIndex, nodeIp);
		NodeSysConfig nodeSysConfig = node.getNodeSysConfig();

		ArrayList<LinkEliminationConfig> eliminatedLinks = nodeSysConfig.getLinkEliminationConfig();
		LinkEliminationConfig eliminatedLink = null;

		// Fetches the entry for the 1-based link id produced by getNextEliminatedLinkIndex. linkId
		// must be at least 1, and a missing, empty or too short list gives null.
		if(eliminatedLinks == null || eliminatedLinks.isEmpty()) {

			eliminatedLink = null;
		} else if(eliminatedLinks.size() >= linkId) {

			eliminatedLink = eliminatedLinks.get(linkId -1);
		}

		return eliminatedLink;
	}

	public static NewGatewayServerConfig getNextGateWayServer(int meshIndex,int nodeIp) throws AgentException {

		RenratorSnmpConfigManager configMgr = RenratorSnmpConfigManager.getConfigManager();
		NmsNode node = configMgr.getNode(meshIndex, nodeIp);
		NodeSysConfig nodeSysConfig = node.getNodeSysConfig();
		// A node has a single gateway server config, so the lookup returns that config or null.
		NewGatewayServerConfig newGwServerConfig = nodeSysConfig.getNewGatewayServerConfig();

		if(newGwServerConfig != null) {
			return newGwServerConfig;
		}
		
		return null;
	}

	public static int getNextLocalRadioIndex(int meshIndex,int nodeIp,int neighbourIp, int radioId) throws AgentException {

		RenratorSnmpConfigManager configMgr = RenratorSnmpConfigManager.getConfigManager();
		NmsNode node = configMgr.getNode(meshIndex, nodeIp);
		NodeSysConfig nodeSysConfig = node.getNodeSysConfig();

		ArrayList<LinkEliminationConfig> linkEliminationConfig = nodeSysConfig.getLinkEliminationConfig();
		byte minRadioIndex=0;

		// Looks at eliminated links toward neighbourIp, converts each one's logical interface
		// index to a local radio index, and keeps the smallest above radioId. 0 doubles as the
		// no-result value.
		for(LinkEliminationConfig element : linkEliminationConfig) {

			if(element.getNeighborIpAddr() == neighbourIp) {
				byte localRadioIndex = ConversionUtils.getLocalRadioIndex((int) new Byte(element.getLifIndex()));
				if(localRadioIndex > radioId) {

					if (minRadioIndex == 0 || minRadioIndex > localRadioIndex) {
						minRadioIndex = localRadioIndex;
					}
				}
			}
		}
		return minRadioIndex;
	}

	public static int getNextEthernetRemoteIp(int meshIndex, int nodeIp,int eIp) throws AgentException {

		RenratorSnmpConfigManager configMgr = RenratorSnmpConfigManager.getConfigManager();
		NmsNode node = configMgr.getNode(meshIndex, nodeIp);
		NodeSysConfig nodeSysConfig = node.getNodeSysConfig();

		ArrayList<EthernetShortcutConfig> ethernetShortcutConfig = nodeSysConfig.getEthernetShortcutConfig();
		int minRemoteBridgeIp=0;

		// Keeps the smallest remote bridge IP above eIp among the node's Ethernet shortcuts, or
		// returns 0. Addresses are compared as signed ints, so an address whose top bit is set is
		// negative and never exceeds a non-negative eIp.
		for(EthernetShortcutConfig element : ethernetShortcutConfig) {

			int remoteBridgeIp = element.getRemoteIp();
			if(remoteBridgeIp > eIp) {

				if (minRemoteBridgeIp == 0 || minRemoteBridgeIp > remoteBridgeIp) {
					minRemoteBridgeIp = remoteBridgeIp;
				}
			}

		}
		return minRemoteBridgeIp;
	}

	public static int getNextMulticastNodeIndex(int meshIndex,int mCastIp, int nodeIp) throws AgentException {

		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager
		.getConfigManager();
		MeshwideConfig meshConfig = configManager.getMeshConfig(meshIndex);

		while(true) {

			// For an added multicast group whose IP is mCastIp, walks the mesh's node indexes
			// after nodeIp and returns the first node whose decimal string is in the group's node
			// list. Returns 0 when no group matches or the node walk ends.
			for(MulticastConfig element : meshConfig.getMulticastConfig()) {

				if(element.getAddFlag() == 1) {

					int mCastIpAddress = element.getMulticastIp();

					if(mCastIp == mCastIpAddress) {
						while(true) {
							nodeIp = configManager.getNextNodeIndex(meshIndex, nodeIp);
							if(nodeIp > 0) 
							{
								// The node list holds IPs as strings, so the int is converted with
								// Integer.toString before the lookup.
								if(element.getNodeIpArray().contains(Integer.toString(nodeIp))) {
									return nodeIp;
								}
							} else {
								break;
							}
						}
					}
				}
			}
			return 0;
		}
	}

	public static int getNextMulticastIp(int meshIndex, int mCastIp) throws AgentException {

		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager
		.getConfigManager();
		MeshwideConfig meshConfig = configManager.getMeshConfig(meshIndex);
		ArrayList<MulticastConfig> multicastConfigList = meshConfig.getMulticastConfig();

		int minMCastIp = 0;

		// Keeps the smallest added multicast IP above mCastIp, or returns 0. Entries whose add
		// flag is not 1 are ignored.
		for(MulticastConfig element : multicastConfigList) {

			if(element.getAddFlag() == 1) {

				int multicastIp = element.getMulticastIp();
				if(multicastIp > mCastIp) {

					if (minMCastIp == 0 || minMCastIp > multicastIp) {
						minMCastIp = multicastIp;
					}
				}
			}
		}
		return minMCastIp;
	}

	public static int getNextAccessPointIp(int meshIndex,int nodeIp,int aIp) throws AgentException {

		RenratorSnmpConfigManager configMgr = RenratorSnmpConfigManager.getConfigManager();
		NmsNode node = configMgr.getNode(meshIndex, nodeIp);
		NodeSysConfig nodeSysConfig = node.getNodeSysConfig();

		ArrayList<ThirdPartyApConfig> thirdPartApCfgArray = nodeSysConfig.get3rdPartyApConfig();
		int minThirdPartyApConfigIp=0;

		// Keeps the smallest third-party AP IP above aIp configured on the node, or returns 0,
		// using signed int comparison as in getNextEthernetRemoteIp.
		for(ThirdPartyApConfig thirdPartyApConfig : thirdPartApCfgArray) {

			int configApIp = thirdPartyApConfig.getIpAddress();
			if(configApIp > aIp) {
				if (minThirdPartyApConfigIp == 0 || minThirdPartyApConfigIp > configApIp) {
					minThirdPartyApConfigIp = configApIp;
				}
			}
		}
		return minThirdPartyApConfigIp;
	}
	
	public static String getNatNextVap(int serialNumber, String vapname)
			throws AgentException {
		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager
				.getConfigManager();
		// The AP node must exist, since its config is read before the name lookup.
		ApNode apNode = configManager.getApNode(serialNumber);

		String groupName = apNode.getApSysConfig().getApGroupName();
		String nVapName = null;
		VapGroupMgr vapGroupMgr = configManager.getVapGrpMgr();
		VapGroup vapGroup;
		String vapNameLength;
		int apSerialNum = apNode.getSerialNo(); 
		vapNameLength = configManager.getNextVapNameLength(vapname);
		
		// The result is the VAP name the config manager gives after vapname. An empty name from
		// getNextVapNameLength ends the walk with an empty string.
		if (!vapNameLength.equals("")) {
			
			vapGroup = vapGroupMgr.getVapGroup(groupName);
			if(vapGroup == null|| !vapGroup.containsKey(apSerialNum))
			{
				nVapName = vapNameLength;
				return nVapName;
			}
			else
			{
				return vapNameLength;
			}
		} else {
			return "";
		}

	}

	// Fetch next vap that has specific access
	private static Iterator<String> apNodeVapSpecificIterator = null;

	public static void resetApNodeVapSpecificIterator() throws AgentException {
		// Clears the shared iterator so the next getNextSpecificVap call starts a fresh pass over
		// the VAP group. Call this before a new walk if the previous one stopped before reaching
		// the end.
		apNodeVapSpecificIterator = null;
	}

	public static String getNextSpecificVap(int serialNumber, String vapName)
			throws AgentException {

		String nVapName = null;

		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager
				.getConfigManager();
		ApNode apNode = configManager.getApNode(serialNumber);
		String groupName = apNode.getApSysConfig().getApGroupName();

		VapGroupMgr vapGroupMgr = configManager.getVapGrpMgr();
		int apSerialNum = apNode.getSerialNo();
		// Finds the next VAP name in the AP's VAP group whose AP group contains the AP's serial
		// number. Position is held in the shared static iterator, not in vapName, so calls must
		// come in order, and each walk should start after resetApNodeVapSpecificIterator.
		VapGroup vapGroup = vapGroupMgr.getVapGroup(groupName);
		
		// An AP whose group has no VAP group returns an empty name and leaves the iterator as it
		// is.
		if (null == vapGroup) {
			return "";
		}
		
		
        // The iterator is created from the group seen on the call that finds it null. Later calls
        // reuse it whatever serial number they pass.
        if(null == apNodeVapSpecificIterator)
        	apNodeVapSpecificIterator = vapGroup.keySet().iterator();
        
		while (true) {

			boolean hasNext = apNodeVapSpecificIterator.hasNext();
			if (hasNext) {
				String tVapName = apNodeVapSpecificIterator.next();
				if (tVapName == null) {
					return "";
				}
				ApGroup arrayListAp = vapGroup.get(tVapName);
				if (arrayListAp != null && arrayListAp.contains(apSerialNum)) {
					nVapName = tVapName;
					return nVapName;
				} else {
					continue;
				}
			} else {
				// Reaching the end clears the iterator so the next call starts over.
				apNodeVapSpecificIterator = null;
				return "";
			}
		}

	}

	public static String getNextVap(int serialNumber, String vapName)
			throws AgentException {

		String nVapName = null;

		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager
				.getConfigManager();

		configManager.getVapGrpMgr();

		// Returns the next VAP name after vapName in the config manager's order, with no AP
		// filter, or an empty string at the end.
		String vapNameLength = configManager.getNextVapNameLength(vapName);
		if (!vapNameLength.equals("")) {
			nVapName = vapNameLength;
			return nVapName;
		} else {
			return "";
		}

		

	}

	/**
	 * Returns "serial|certificate" of the next mobile node not yet reported in the current walk.
	 */
	public static String getNextAclMobileNodeConfig(int index, String serialNum)
			throws AgentException {

		String nextAclMobileConfig = "";
		StringBuffer mobileConfig = new StringBuffer();

		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager
				.getConfigManager();

		ArrayList<CisMobileNodeCertInfo> mobileNodeCertInfoList = new ArrayList<CisMobileNodeCertInfo>();

		mobileNodeCertInfoList = configManager.getFmcNode(index)
				.getCisSysConfig().getMobilityAclConfig()
				.getMobileNodeCertInfo();

		// The walk is driven by toCheckList, not by position. An empty serial clears the list, the
		// entry equal to serialNum is skipped, and the first entry not yet in the list is recorded
		// and returned. With entries A and B: "" returns A, then A returns B, then B finds the
		// list full, clears it and returns an empty string.
		for (CisMobileNodeCertInfo mobileNodeCertInfo : mobileNodeCertInfoList) {
			
			if (serialNum.equals(mobileNodeCertInfo.getSerialNum())) {
				continue;
			} else {
				if (serialNum.equals("")) {
					toCheckList.clear();
				}
				// Once every entry has been handed out, the list is cleared, which ends this walk
				// and prepares for the next one.
				if (mobileNodeCertInfoList.size() == toCheckList.size()) {
					toCheckList.clear();
					return "";
				} else {
					if (!toCheckList.contains(mobileNodeCertInfo
							.getSerialNum())) {
						toCheckList.add(mobileNodeCertInfo.getSerialNum());
						mobileConfig.append(mobileNodeCertInfo.getSerialNum());
						mobileConfig.append("|");
						mobileConfig.append(mobileNodeCertInfo.getCertName());
						// The result joins the serial number and the certificate name with a
						// vertical bar.
						nextAclMobileConfig = mobileConfig.toString();
						return nextAclMobileConfig;
					} else {
						continue;
					}
				}

			}

		}

		// An empty list, or a list whose only entry equals serialNum, falls through to the empty
		// string.
		return nextAclMobileConfig;

	}

	public static int getNextFmcNextMeshIndex(int index, int meshId) {

		int nextMeshId = 0;

		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager
				.getConfigManager();

		HashMap<Integer, CisMeshInfo> cisMeshInfoMap = configManager.getFmcNode(index)
				.getCisSysConfig().getCisMeshInfoMap();

		// Walks the mesh ids in the FMC node's mesh info map whose mesh info flag is 1, recording
		// returned ids in toCheckMeshId. Mesh id 0 starts a walk and a result of 0 ends it. The
		// order is the HashMap's value iteration order.
		for (CisMeshInfo cisMeshInfo : cisMeshInfoMap.values()) {
			if (cisMeshInfo.getMeshInfo() == 1) {
				if (meshId == cisMeshInfo.getMeshId()) {
					continue;
				} else {
					if (meshId == 0) {
						toCheckMeshId.clear();
					}
					// The end check compares against the size of the whole map, including entries
					// with other flags. When such entries exist, the loop runs out instead and
					// returns 0 without clearing the list; the next walk starting at 0 then clears
					// it.
					if (cisMeshInfoMap.size() == toCheckMeshId.size()) {
						toCheckMeshId.clear();
						return 0;
					}
					if (!toCheckMeshId.contains(cisMeshInfo.getMeshId())) {
						int toCheckMeshIdTemp = cisMeshInfo.getMeshId();
						toCheckMeshId.add(toCheckMeshIdTemp);
						nextMeshId = toCheckMeshIdTemp;
						return nextMeshId;
					} else {
						continue;
					}
				}
			} else {
				continue;
			}
		}
		return 0;
	}

	public static int getNextFmcMeshMobileNodeIndex(int index, int meshId,
			int intNodeId) {

		int mobileNodeId = 0;

		HashMap<Integer, String> mobileNodeList = new HashMap<Integer, String>();
		HashMap<Integer, String> staticNodeList = new HashMap<Integer, String>();
		CisMeshInfo cisMeshInfo;

		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager
				.getConfigManager();

		// Uses the same toCheck walk as getNextFmcNextMeshIndex, over the keys of one mesh's
		// mobile node map. That map belongs to the CIS node found through the FMC node's CIS id.
		// intNodeId 0 starts the walk, and 0 ends it.
		CisNodeCollection cisNodeCollection = CisNodeCollection
				.getInstance(configManager.getFmcNode(index).getCisSysConfig().getCisId());
		CisNode cisNode = cisNodeCollection.getCisNode(index);

		cisMeshInfo = cisNode.getCisSysConfig().getCisMeshInfo(meshId);

		staticNodeList = cisMeshInfo.getStaticNodeList();
		mobileNodeList = cisMeshInfo.getMobileNodeList();

		// An empty mobile node map ends the walk at once with 0.
		if (!mobileNodeList.isEmpty()) {

			Set<Integer> set = mobileNodeList.keySet();

			for (Integer mobileNodeIndex : set) {
				if (intNodeId == (int) mobileNodeIndex) {
					continue;
				} else {
					if (intNodeId == 0) {
						toCheckMobileNodeId.clear();
					}
					// When every key has been returned, the list is cleared and 0 ends the walk.
					if (mobileNodeList.size() == toCheckMobileNodeId.size()) {
						toCheckMobileNodeId.clear();
						return 0;
					}
					if (!toCheckMobileNodeId.contains(mobileNodeIndex)) {
						int toCheckMobileNodeIdTemp = mobileNodeIndex;
						toCheckMobileNodeId.add(mobileNodeIndex);
						mobileNodeId = toCheckMobileNodeIdTemp;
						return mobileNodeId;
					} else {
						continue;
					}
				}

			}
		}
		return 0;
	}

	public static int getNextFmcMeshStaticNodeIndex(int index, int meshId,
			int intNodeId) {

		int mobileNodeId = 0;

		HashMap<Integer, String> mobileNodeList = new HashMap<Integer, String>();
		HashMap<Integer, String> staticNodeList = new HashMap<Integer, String>();
		CisMeshInfo cisMeshInfo;

		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager
				.getConfigManager();

		// Mirrors getNextFmcMeshMobileNodeIndex over the static node map, using
		// toCheckStaticNodeId.
		CisNodeCollection cisNodeCollection = CisNodeCollection
				.getInstance(configManager.getFmcNode(index).getCisSysConfig().getCisId());
		CisNode cisNode = cisNodeCollection.getCisNode(index);

		cisMeshInfo = cisNode.getCisSysConfig().getCisMeshInfo(meshId);

		staticNodeList = cisMeshInfo.getStaticNodeList();
		mobileNodeList = cisMeshInfo.getMobileNodeList();

		if (!staticNodeList.isEmpty()) {

			Set<Integer> set = staticNodeList.keySet();

			// With keys 4 and 7 in iteration order: 0 returns 4, 4 returns 7, and 7 finds both
			// keys recorded, clears the list and returns 0.
			for (Integer staticNodeIndex : set) {
				if (intNodeId == (int) staticNodeIndex) {
					continue;
				} else {
					if (intNodeId == 0) {
						toCheckStaticNodeId.clear();
					}
					if (staticNodeList.size() == toCheckStaticNodeId.size()) {
						toCheckStaticNodeId.clear();
						return 0;
					}
					if (!toCheckStaticNodeId.contains(staticNodeIndex)) {
						int toCheckStaticNodeIdTemp = staticNodeIndex;
						toCheckStaticNodeId.add(staticNodeIndex);
						mobileNodeId = toCheckStaticNodeIdTemp;
						return mobileNodeId;
					} else {
						continue;
					}
				}

			}
		}
		return 0;
	}

	/* Get Ap group name for provided AP index
	 */

	static private int apIdx=0;
	public static void setApIdx(int apId) throws AgentException
	{
		// Resets apIdx to 0 whatever apId is passed, so the next getSnmpNextApGroupName call can
		// answer for any AP again.
		apIdx=0;
	}

	public static String getSnmpNextApGroupName (int ip, String groupName) throws AgentException {

		ApGroupMgr groupList = null;

		// Returns the first AP group, in the remote ApGroupMgr's key order, whose members include
		// ip, and records ip in apIdx. A second call for the same ip returns an empty string, so
		// each AP yields at most one group until setApIdx clears apIdx.
		if(apIdx == ip)
			return "";

		// The group manager is fetched over RMI. A RemoteException is logged at SEVERE, and
		// execution continues with groupList still null.
		try {
			groupList = ApGroupMgr.getRemoteInstance(0);
		} catch (RemoteException ex) {
			Logger.getLogger(ConfigSearchUtils.class.getName()).log(Level.SEVERE, null, ex);
		}

		Iterator<String> groupNameKey=groupList.keySet().iterator();


		while (true) {
			if(groupNameKey.hasNext())
			{
				String tApGroupName = groupNameKey.next();
				ApGroup apgroup = groupList.get(tApGroupName);
				if(apgroup.contains(ip))
				{
					apIdx = ip;
					return tApGroupName;
				}

			}
			else
				return "";
		}

	}

	public static String getNextApGroupName (int ip, String groupName) throws AgentException {
		
			RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();


			String grpName = null;

			ApGroupMgr groupList = null;

			try {
				groupList = ApGroupMgr.getRemoteInstance(0);
			} catch (RemoteException ex) {
				Logger.getLogger(ConfigSearchUtils.class.getName()).log(Level.SEVERE, null, ex);
			}

			// Asks the config manager again and again for the group name after groupName, until it
			// finds a group on the remote ApGroupMgr that contains ip. An empty name from the
			// config manager ends the walk with an empty string.
			while (true) {
				String grpNameLength;
				grpNameLength = configManager.getNextApGroupNameLength(groupName);
				if (!grpNameLength.equals("")) {
						ApGroup arPerAp = groupList.get(grpNameLength);	
						if((arPerAp != null) && arPerAp.contains(ip))
						{
							grpName = grpNameLength;
							return grpName;
						}
						else
						{
							// A group that does not hold this AP becomes the new starting point,
							// so the next lookup moves past it.
							groupName = grpNameLength;
							continue;
						}
					
				} else {
					return "";
				}
				
			}
		}

	public static int getNextFirewallPort(int apNum, int protocol, int port) throws AgentException {
	        
		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();
		int minVapPort = 0;
		ArrayList<FirewallInfo> apFirewallInfo = null;
		if(null != configManager.getApNode(apNum)) {
		apFirewallInfo = configManager.getApNode(apNum).getApSysConfig().getApFwCfg().getFirewallList();
		}
		
		// Keeps the smallest firewall port above port among the AP's rules with the given
		// protocol, or returns 0. A missing AP or firewall list also gives 0.
		if(null != apFirewallInfo) {
			for(FirewallInfo element : apFirewallInfo) {
				if(element.getProtocol() == protocol) {
					int firewallPort = element.getFirewallPort();
					if(firewallPort > port) {
						if(minVapPort==0 || minVapPort > firewallPort)
							minVapPort = firewallPort;
					}
				}
			}
		}
		return minVapPort;
	}
	
    public static long getNextAclMac(String vapName, long mac) throws AgentException {
        
    	RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();
		VapConfig vapConfigObj = configManager.getVap(vapName);
		Collection<AclConfig> aclObjList = vapConfigObj.getAclConfigList().values();
		long minMac = 0, macAddr = 0;
 		// Keeps the smallest ACL MAC above mac among the VAP's ACL entries, or returns 0. The VAP
 		// must exist.
 		for(AclConfig aclObj : aclObjList) {
			macAddr = aclObj.getMacAddress();
			if(macAddr > mac) {
				if(minMac==0 || minMac > macAddr)
					minMac = macAddr;
			}
			
		}
		
        return minMac;
    }

	public static String getNextUserProUsername(String vapName, String userName) throws AgentException {
		
		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();
        VapConfig vapConfigObj = configManager.getVap(vapName);
        ArrayList<UserProvisioningConfig> userConfigList = vapConfigObj.getUrlRedirection().getUserProvisioningConfig();
        
        boolean entryMatch = false;
        if(userName.equals("")) {
        	entryMatch = true;
        }
        
        // Walks the VAP's user provisioning entries in list order. An empty userName returns the
        // first entry with operation 0 or 2; otherwise the next such entry after the matching user
        // is returned. Entries with other operations are neither returned nor accepted as the
        // match.
        for(UserProvisioningConfig element : userConfigList) {
        	if(entryMatch) {
        		if(element.getOperation() == 0 || element.getOperation() == 2) {
        			return element.getUserName();
        		}
        	}
        	
        	if(element.getUserName().equals(userName)) {
        		if(element.getOperation() == 0 || element.getOperation() == 2) {
        			entryMatch = true;
        			continue;
        		}
        	}
        }
        return "";
	}
	
	public static int getNextWalledGardenDomainIndex(String vapName, int index) throws AgentException {
        
		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();
        VapConfig vapConfigObj = configManager.getVap(vapName);
        String dnsString[] = vapConfigObj.getUrlRedirection().getDnsNameUrl();
        boolean entryMatch = false;
        if(index == -1)
        	entryMatch = true;
        
        // Index -1 starts the walk. Null slots are skipped outright, and empty strings are never
        // returned. With entries a, empty and c: -1 gives 0, 0 gives 2, and 2 gives -1.
        for(int i=0; i < dnsString.length; i++) {
        	if(dnsString[i] == null) {
        		continue;
        	}
        	if(entryMatch) {
        		if(!dnsString[i].equals("")) {
        			return i;
        		}
        	}
        	
        	if(i == index) {
        		if(!dnsString[i].equals("")) {
        			entryMatch = true;
        			continue;
        		}
        	}
        	
        }
        return -1;

	}
	
    public static int getNextNatPortForwardIndex(String vapName, int apNum, int entryIndex) throws AgentException {
        
        int minIndex = -1;
        int configIndex = 0;
        NatPortForwardingConfig natPortForwarding = null;
        RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();
        ApNode node = configManager.getApNode(apNum);

        // The VAP is looked up in this AP's own VAP list, and the smallest port forwarding index
        // above entryIndex is kept, or -1 is returned. The AP must exist, and an unknown VAP gives
        // -1.
        VapConfig vapConfig = node.getApSysConfig().getVapConfigList().get(vapName);
        if(null != vapConfig) {
	        ArrayList<NatPortForwardingConfig> natPortforwardings = vapConfig.getNatPortForwardingConfig();
	        
	        for(int i=0; i<natPortforwardings.size(); i++) {
	        	natPortForwarding = natPortforwardings.get(i);
	        	configIndex = natPortForwarding.getIndex();
	        	if(configIndex > entryIndex) {
	                if(minIndex == -1 || minIndex > configIndex)
	                minIndex = configIndex;
	        	}
	        }
        }
        return minIndex;
    }
    
    public static int getNumberApStationMac(int apNum, String vapName) throws AgentException {
        
		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();
		int cnt=0;
		
		ApNode node = configManager.getApNode(apNum);
		if(null != node)
		{
			ArrayList<ApVapPerf> apVapPerf = node.getApSysDiagnostics().getVapPerf();
			// Counts stations with a non-zero MAC across every VAP performance record named
			// vapName, so several records for one VAP add up.
			for (ApVapPerf perf : apVapPerf) {
				if(perf.getVapName().equals(vapName)) {
					ArrayList<ApStaStats> apStaStats = perf.getApStaStats();
					long macAddr = 0;
					for(ApStaStats staStat : apStaStats) {
						macAddr = staStat.getIsi_macaddr();
						if(macAddr!=0)
						{
							cnt++;
						}
					}
				}
			}
		}
		
		return cnt;
		
    }
    
    public static long getNextApStationMac(int apNum, String vapName, long staticStationIndex) throws AgentException {
        
		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();
		boolean foundhit = false;
		if(staticStationIndex == 0) {
			foundhit = true;
		}
		long minMacAddr = 0;
		ApNode node = configManager.getApNode(apNum);
		// An AP whose string form is Unknown Name, in any letter case, is treated like a missing
		// one. Otherwise the smallest station MAC above staticStationIndex among the VAP's records
		// is kept, with 0 meaning none.
		if(null != node && !node.toString().equalsIgnoreCase("Unknown Name"))
		{
			ArrayList<ApVapPerf> apVapPerf = node.getApSysDiagnostics().getVapPerf();
			for (ApVapPerf perf : apVapPerf) {
				if(perf.getVapName().equals(vapName)) {
					ArrayList<ApStaStats> apStaStats = perf.getApStaStats();
					long macAddr = 0;
					for(ApStaStats staStat : apStaStats) {
						macAddr = staStat.getIsi_macaddr();
						if(macAddr > staticStationIndex) {
							if(minMacAddr==0 || minMacAddr > macAddr)
								minMacAddr = macAddr;
						}
					}
				}
			}
		}

		return minMacAddr;
    }

	public static int getNextStandaloneApIp(int nextApIp) throws AgentException {
		
		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();
		StandaloneApMgr standaloneApCollection =configManager.getStandAloneApMgr();
		int minStandaloneAp = 0;
			
		// Keeps the smallest standalone AP IP above nextApIp, or returns 0, with signed int
		// comparison.
		for(StandaloneApInfo element : standaloneApCollection.values()) {
			
			int standaloneApIp = element.getIpAddr();
			if(standaloneApIp > nextApIp) {
				
				if(minStandaloneAp ==0 || minStandaloneAp > standaloneApIp) {
					minStandaloneAp = standaloneApIp;
				}
			}
		}
		return minStandaloneAp;
	}
	public static int getNextStandaloneCpeIp(int nextCpeIp)
			throws AgentException {

		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager
				.getConfigManager();
		CpeInfoCollection cpeNodeCollectionObj = configManager
				.getCpeConfigManager().getCpeInfoCollection();

		int minStandaloneCpe = 0;

		// Runs the same minimum-above search over the CPE info collection's addresses.
		for (CpeInfo element : cpeNodeCollectionObj.values()) {

			int standaloneApIp = element.getCpeIpAddress();
			if (standaloneApIp > nextCpeIp) {

				if (minStandaloneCpe == 0 || minStandaloneCpe > standaloneApIp) {
					minStandaloneCpe = standaloneApIp;
				}
			}
		}
		return minStandaloneCpe;
	}
	
	public static byte getLastProtocolIndex(int nodeId) throws AgentException{
		
		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();
		// Reads the protocol count from the first region-specific bounds entry of the wireless
		// node.
		return configManager.getWirelessNode(
				nodeId).getNodeSysConfig().getBr()[0].getNumProtocols();
	}
	
	public static byte getLastChannelIndex(int nodeId, byte protocol) throws AgentException{
		
		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();
		RegionSpecificRadioBounds rsrBounds = configManager.getWirelessNode(
				nodeId).getNodeSysConfig().getBr()[0];
		byte protocolIndex = -1;
		
		// protocol is 1-based, up to 14, and is turned into a 0-based protocol value. That value's
		// position in the bounds entry selects the channel count. Larger values return 0.
		if(protocol <= 14)
			protocolIndex = getProtocolIndex(rsrBounds, (byte) (protocol - 1));
		else
			return 0;// maintain the protocol zero protocol
		
		return rsrBounds.getNumChannels(protocolIndex);
	}
	
	/*
	 * vlanConfig holds the mesh index, node index, VLAN index and the
	 * radio/channel identifier; returns the instance of the next active VLAN.
	 */
	
	public static int[] getVlanConfig(int vlanConfig[]) throws AgentException{
		
		short radioId = (short) (vlanConfig[3] & 0x0f);
		// The fourth element is used as the VLAN id of the previous answer, the point from which
		// the search for non-Taurus nodes resumes.
		int chan = vlanConfig[3];
		
		int meshIndex = vlanConfig[0];
		int nodeIndex = vlanConfig[1];
		byte vlanIndex = (byte) vlanConfig[2];
		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();
		// Mesh index 0 starts from the first mesh, and node index 0 starts from that mesh's first
		// node.
		if(meshIndex == 0){
			meshIndex = configManager.getFirstMeshIndex();
		}
		if((meshIndex > 0) && (nodeIndex == 0)){
			nodeIndex = configManager.getFirstNodeIndex(meshIndex);
		}
		
		// Runs a nested walk: meshes in getNextMeshIndex order, nodes in getNextNodeIndex order,
		// then VLAN slots 0 to 4 of each node. It returns the first VLAN with add flag 1 (Taurus)
		// or state 1 (others) as an instance array built by ConversionUtils.
		while(meshIndex > 0){
			NmsNode node = null;
			while((node = configManager.getNode(meshIndex,
					nodeIndex)) != null) {
				while(vlanIndex <= 4){
					if(node.getNodeSysConfig() instanceof TaurusNodeSysConfig){
						// Taurus nodes read slot vlanIndex and return the post-incremented,
						// 1-based slot, so feeding that answer back resumes at the next slot.
						VlanConfig currentTaurusVlanConfig = node.getNodeSysConfig().getVc()[vlanIndex++];
						if(currentTaurusVlanConfig.getAddFlag() == 1){
							return ConversionUtils.vlanIndexToInstArray(meshIndex, nodeIndex, vlanIndex, currentTaurusVlanConfig.getVlanNo());
						}
					}else{
						HashMap<Short, Byte> vlanStateInfoMap = new HashMap<Short, Byte>();
						boolean updateIndexLocal = false;
						// For other nodes, the 1-based slot from the previous answer is stepped
						// back to its 0-based slot, so the search continues after the previous
						// VLAN id in that slot. Slot 0 means a fresh start, flagged with
						// updateIndexLocal.
						if(vlanIndex != 0){
							vlanIndex--;
						}else{
							updateIndexLocal = true;
						}
						
						DualRadioVlanConfig currentLeoDualRadioVlanConfig = node.getNodeSysConfig().getVlanConfig()[vlanIndex++];
						
						short cVlan = getNextVlanId(currentLeoDualRadioVlanConfig, (short) chan, vlanStateInfoMap, updateIndexLocal);
						
						// -1 means this slot has no id after chan, so vlanIndex is bumped past the
						// slot. The next pass steps back once and reads the following slot, again
						// searching after chan; that search restarts at the slot's first id when
						// chan is not in it.
						if(cVlan == -1){
							vlanIndex++;
							updateIndexLocal = true;
						}else{
							updateIndexLocal = false;
						}
						while(cVlan > 0){
							// Only a VLAN with state 1 is returned. Other VLANs are stepped over
							// with further getNextVlanId calls on the same slot.
							if(vlanStateInfoMap.get(cVlan) == 1){
								return ConversionUtils.vlanIndexToInstArray(meshIndex, nodeIndex, vlanIndex, cVlan);
							}
							cVlan = getNextVlanId(currentLeoDualRadioVlanConfig, cVlan, vlanStateInfoMap, updateIndexLocal);
							if(cVlan == -1){
								vlanIndex++;
							}
						}
					}
				}
				// After slot 4, the slot resets and the walk moves to the next node. A null node
				// moves the walk to the next mesh.
				vlanIndex = 0;
				nodeIndex = configManager.getNextNodeIndex(meshIndex, nodeIndex);
			}
			meshIndex = configManager.getNextMeshIndex(meshIndex);
			if(meshIndex > 0)
				nodeIndex = configManager.getFirstNodeIndex(meshIndex);
		}
		// An all-zero instance tells the caller that the walk is over.
		return ConversionUtils.vlanIndexToInstArray(0, 0, (byte) 0,
				(short) 0);
	}
	
	/**
	 * Returns the VLAN id following the given one in sorted order, the first one when
	 * starting over, or -1 when there is none; fills vlanStateInfoMap with the VLAN states.
	 */
	private static short getNextVlanId(DualRadioVlanConfig currentLeoDualRadioVlanConfig,
            short  vlanId, HashMap<Short, Byte> vlanStateInfoMap, boolean isOldIndex){
		
		// The state map and the sorted id array are rebuilt from the config on every call.
		ArrayList<VlanInfo> vlanInfoList = currentLeoDualRadioVlanConfig.getVlanInfoList();
		short[] vlanIds = new short[vlanInfoList.size()];
		
		int i=0;
		for(VlanInfo infoList : vlanInfoList){
			vlanStateInfoMap.put(new Short(infoList.getVlanId()), infoList.getVlanState());
			vlanIds[i++] = infoList.getVlanId();	
		}
		Arrays.sort(vlanIds);
		
		// An id that is not in this config is treated as 0, which restarts at the smallest id.
		if(vlanStateInfoMap.get(new Short(vlanId)) == null){
			vlanId = 0;
		}
		
		if(vlanId == 0){
			isOldIndex = false;
		}
		
		// isOldIndex forces a restart from the smallest id, unless vlanId was already 0.
		if(isOldIndex){
			vlanId = 0;
		}
		
		if((vlanId == 0) && (vlanIds.length > 0) ){
			return vlanIds[0];
		}
		
		// binarySearch on the sorted ids finds the current one; the last id, or an empty array,
		// gives -1. For example, ids 30, 10 and 20 sort to 10, 20, 30: 0 gives 10, 20 gives 30,
		// and 30 gives -1.
		int pos = Arrays.binarySearch(vlanIds, vlanId);
		if((pos == (vlanIds.length - 1)) || (pos < 0)){
			return -1;
		}
		
		return vlanIds[(pos + 1)];
		
	}
	
	public static byte getGatewayIfNo(int meshIndex, int ggcfgNo, int nodeIp,
			byte intNum) throws AgentException {
		
		// Maps a node IP and interface number back to their 0-based slot in gateway group ggcfgNo.
		// Mesh indexes 1 to 100 and group numbers 1 to 8 are accepted. Returns -1 when no added
		// slot matches.
		if(100 < meshIndex || meshIndex <= 0 || 8 < ggcfgNo || ggcfgNo <= 0) {
			return -1;
		}

		GatewayGroupConfig ggcfg =  RenratorSnmpConfigManager.getConfigManager().getMeshConfig(meshIndex).getGgc()[ggcfgNo-1];
		byte gwIfNo = 0;
		
		while(gwIfNo<16) {
			// The match test runs only for slots whose add flag is 1.
			if(ggcfg.getIntfAddFlag(gwIfNo) == 1) 
				if(ggcfg.getNodeIp(gwIfNo) == nodeIp && ggcfg.getIntfNum(gwIfNo) == intNum) {
					return gwIfNo;
				}
			
			gwIfNo++;
		}
		return -1;
	}

	public static byte getBridgeIfNo(int meshIndex, int bridgeNo, byte intfId) throws AgentException {
			
		// Performs the same reverse lookup for a bridge group's interface id. Bridge numbers 1 to
		// 16 are read from the list at bridgeNo - 1, and 16 slots are scanned.
		if(100 < meshIndex || meshIndex <= 0 || 16 < bridgeNo || bridgeNo <= 0) {
			return -1;
		}
			
		BridgeGroupConfig bridgeGroup =  RenratorSnmpConfigManager.getConfigManager().getMeshConfig(meshIndex).getBridgeGroupConfig().get(bridgeNo-1);
		byte bridgeIfNo = 0;
			
		while(bridgeIfNo<16) {
			if(bridgeGroup.getIntfAddFlag(bridgeIfNo) == 1) 
				if(bridgeGroup.getIntfId(bridgeIfNo)==intfId) {
					return bridgeIfNo;
				}
			
			bridgeIfNo++;
		}
		return -1;
	}

	public static int getMacFilterConfig(int meshIndex, long macAddr) throws AgentException {
		
		ArrayList<MacFilterConfig> macFilterConfigList = RenratorSnmpConfigManager.getConfigManager().getMeshConfig(meshIndex).getMacFilterConfig();
		
		// Returns the position in the mesh MAC filter list of the first added entry with this MAC,
		// as found by indexOf, or -1.
		for(MacFilterConfig element : macFilterConfigList) {
			
			if(element.getMacAddr() == macAddr) {
				if(element.getAddFlag() == 1) {
					return macFilterConfigList.indexOf(element);
				}
			}
		}
		return -1;
	}
	
	public static byte getProtocolIndex(RegionSpecificRadioBounds rsrBounds, byte protocol) {
		byte numProtocols = rsrBounds.getNumProtocols();
		// Returns the position of the protocol value in the bounds entry, or -1.
		// getLastChannelIndex passes that position to getNumChannels.
		for (byte i = 0; i < numProtocols; i++) {
			if (rsrBounds.getProtocol(i) == protocol) {
				return i;
			}
		}
		return -1;
	}

	public static byte getChannelIndex(RegionSpecificRadioBounds rsrBounds,
			byte protocol, short channel) {
		// protocol here is a position, as returned by getProtocolIndex. The channel's position
		// within that protocol is returned, or -1.
		short numChannels = rsrBounds.getNumChannels(protocol);
		for (byte i = 0; i < numChannels; i++) {
			if (rsrBounds.getChannel(protocol, i) == channel) {
				return i;
			}
		}
		return -1;
	}

	public static byte getFreeGatewayIfNo(int meshIndex, int groupIndex) throws AgentException {
		
		// groupIndex is 1-based and must fall within the gateway group array.
		GatewayGroupConfig ggc =  RenratorSnmpConfigManager.getConfigManager().getMeshConfig(meshIndex).getGgc()[groupIndex-1];
		byte gwIndex = 0;
		
		// Returns the first 0-based slot that has no pending change and no add flag, or -1 when
		// none of the 16 slots qualifies.
		while(gwIndex<16) {
			
			if(ggc.getIntfChgStatus(gwIndex) == 0) {
				if(ggc.getIntfAddFlag(gwIndex) != 1) {
					return gwIndex;
				}
			}
			
			gwIndex++;
		}
		return -1;
	}

	public static byte getValidIfNo(BridgeGroupConfig bridgeGroup) throws AgentException {
	
		byte bridgeIfNo = 0;
		
		// Returns the first 0-based slot with add flag 1 within the bridge group's size, or -1.
		while(bridgeIfNo<bridgeGroup.getSize()) {
			if(bridgeGroup.getIntfAddFlag(bridgeIfNo) == 1) {
				return bridgeIfNo;
			}
			
			bridgeIfNo++;
		}
		
		return -1;
	}

	public static byte getValidIf(GatewayServerConfig gwGroupConfig) {
		
		byte gwIfNo = 0;
		
		// Runs the same first-added-slot search for a gateway server group, returning -1 when none
		// is added.
		while(gwIfNo < gwGroupConfig.getSize()) {
			if(gwGroupConfig.getIntfAddFlag(gwIfNo) == 1) {
				return gwIfNo;
			}
			
			gwIfNo++;
		}
		
		return -1;
	}
}
