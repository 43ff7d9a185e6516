package com.renrator.nms.validation;

import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.DualRadioVlanConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeSpecificRadioConfig2;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.tlv.VlanInfo;
import com.renrator.nms.tlv.VlanTrunk;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The Class FtMeshUtils is a meshwide utility class that provides commonly shared 
 * static methods.
 */
public class  FtMeshUtils implements TlvConstants{
	
	
	/**
	 * Every method here is static, so an instance carries no state.
	 */
	public FtMeshUtils() {
		super();
	}
	
	/**
	 * Returns meshwide config settings from mesh. This result provides a map of
	 * node-type and mesh-config pair.
	 *
	 * @param nodeCollection the node collection
	 * @return the meshwide map
	 */
	public static HashMap<String,MeshwideConfig> getMeshwideMap(NmsNodeCollection nodeCollection){
		// One entry per node type, filled from getMeshwideNodeMap, so each config comes from the
		// up node of that type with the most radios.
		HashMap<String,MeshwideConfig> meshwideMap=new HashMap<String,MeshwideConfig>();
		try {
			HashMap<String,NmsNode> nodeMap=getMeshwideNodeMap(nodeCollection);
			Iterator<String> iter=nodeMap.keySet().iterator();
			
			while (iter.hasNext()) {
				String nodeType=iter.next();
				NmsNode node=nodeMap.get(nodeType);
				if(node.isNodeUp())
				{
					meshwideMap.put(nodeType,node.getNodeSysConfig().getMc().getClone());
				}
			}
		} catch (Exception e) {
			Debug.error(e);
		}
		// Reached with an empty map when no node is up or an exception hit before the first entry.
		// The head node is then used whether or not it is up. An exception after some entries
		// keeps those partial results and skips this fallback.
		if(meshwideMap.size()<1){
			NmsNode node=nodeCollection.getHeadNode();
			meshwideMap.put(node.getNodeSysConfig().getNodeType(),node.getNodeSysConfig().getMc().getClone());
		}
		
		return meshwideMap;
	}
	
	
	/**
	 * Returns a list of meshwide card and their respective nodes that have them. This returns a map of 
	 * node-type and NmsNode pair.
	 *
	 * @param nodeCollection the node collection
	 * @return the meshwide node map
	 */
	public static HashMap<String,NmsNode> getMeshwideNodeMap(NmsNodeCollection nodeCollection){
		HashMap<String,NmsNode> meshwideMap=new HashMap<String,NmsNode>();
		try {
			Iterator<String> iter=nodeCollection.keySet().iterator();
			while (iter.hasNext()) {
				NmsNode node=nodeCollection.get(iter.next());
				if(node.isNodeUp())
				{
					// Keeps the node with the most radios per type. On equal counts the first node
					// met in key order stays.
					NmsNode nodeExists = meshwideMap.get(node.getNodeSysConfig().getNodeType());
					if(nodeExists == null || (nodeExists != null && node.getNumRadios() > nodeExists.getNumRadios()))
							meshwideMap.put(node.getNodeSysConfig().getNodeType(),node);
				}
			}
		} catch (Exception e) {
			Debug.error(e);
		}
		if(meshwideMap.size()<1){
			NmsNode node=nodeCollection.getHeadNode();
			meshwideMap.put(node.getNodeSysConfig().getNodeType(),node);
		}
		
		return meshwideMap;
	}
	
	
	/**
	 * Returns a list of Radio-meshwide card and their respective nodes that have them. This returns a map of 
	 * node-type and mesh-config pair.
	 *
	 * @param nodeCollection the node collection
	 * @return the radio meshwide map
	 */
	public static HashMap<String,MeshwideConfig> getRadioMeshwideMap(NmsNodeCollection nodeCollection){
		HashMap<String,MeshwideConfig> meshwideMap=new HashMap<String,MeshwideConfig>();
		try {
			Iterator<String> iter=nodeCollection.keySet().iterator();
			while (iter.hasNext()) {
				NmsNode node=nodeCollection.get(iter.next());
				if(node.isNodeUp())
				{
					// Keyed by radio type, not node type. When several up nodes share a radio
					// type, the last one iterated overwrites the earlier entries. Nodes without
					// radio configs add nothing.
					NodeSpecificRadioConfig2[] nrc=node.getNodeSysConfig().getNodeSpecificRadioConfig2();
					if(nrc!=null && nrc.length>0)
					{
						for(int i=0;i<nrc.length;i++)
						{
							meshwideMap.put(nrc[i].getType(),node.getNodeSysConfig().getMc().getClone());
						}
					}
				}
			}
		} catch (Exception e) {
			Debug.error(e);
		}
		// If the head node also has no radio configs, the map is returned empty.
		if(meshwideMap.size()<1){
			NmsNode node=nodeCollection.getHeadNode();
			NodeSpecificRadioConfig2[] nrc=node.getNodeSysConfig().getNodeSpecificRadioConfig2();
			if(nrc!=null && nrc.length>0)
			{
				for(int i=0;i<nrc.length;i++)
				{
					meshwideMap.put(nrc[i].getType(),node.getNodeSysConfig().getMc().getClone());
				}
			}
		}
		
		return meshwideMap;
	}
	
	
	
	/**
	 * Returns bridge-group config from the given nms-node that represents a group of particular bridge-member node.
	 *
	 * @param node the node
	 * @param nodeCollection the node collection
	 * @return the bridge group config from node
	 */
	public static BridgeGroupConfig getBridgeGroupConfigFromNode(NmsNode node,NmsNodeCollection nodeCollection) {
		// The head mesh config is read before the null check on node, so the collection must have
		// one even when node is null.
		MeshwideConfig mc = nodeCollection.getHeadMeshConfig();
		
		if(node == null) return null;

		NodeSysConfig nodeSysCnfg = node.getNodeSysConfig();
		
		for(byte brgGrpCtr = 0; brgGrpCtr < mc.getBridgeGroupConfig().size(); brgGrpCtr++)
		{
			if(mc.isValidBridgeGroup(brgGrpCtr))
			{
				BridgeGroupConfig b = mc.getBridgeGroupConfig().get(brgGrpCtr);
				// Returns the first valid group that lists the node's IP as a member with add flag
				// 1, or null when no group matches.
				for(byte i = 0; i < b.getSize(); i++)
				{
					if(b.getIntfAddFlag(i) == 1 && b.getIntfNodeIp(i) == nodeSysCnfg.getMyIpAddress())
					{
						return b;
					}
				}
			}
		}
		return null;
	}	
	
	
	
	/**
	 * Validate multicast-address using this method.
	 *
	 * @param i the multicast-address
	 * @return true if the given ip address is a multicast address, else returns false.
	 */
	public static boolean validateMulticastAddr(int i){
		String ip=RenratorIpAddress.getIpAddressString(i);
		
		String[] ipb=ip.split("\\.");
		// Accepts a first octet from 224 through 247 inclusive and rejects anything else.
		if(!(Integer.valueOf(ipb[0])>=224 && Integer.valueOf(ipb[0])<=247))
		{	
			return false;
		}
		for(int j=1;j<4;j++)
		{
			if(Integer.valueOf(ipb[j])>255){
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Returns a list of all enabled vlan ports and vlan-trunk ports of non-leo nodes that use the
	 * vlan id 4095, which conflicts with leo and gemini interop. Each entry is displayed as a string
	 * with the port number and the node that has that port.
	 * 
	 * 
	 * @param nodeCollection the node collection
	 * @return the vlan and vlan trunk range for leo gemini interop
	 */
	public static StringBuffer getVlanAndVlanTrunkRangeForLeoGeminiInterop(NmsNodeCollection nodeCollection){
		StringBuffer errStr=new StringBuffer();
		
		for(NmsNode node:nodeCollection.values())
		{
			if(node!=null && node.isNodeUp() && !node.isLeoNode())
			{
				NodeSysConfig config=node.getNodeSysConfig();
				DualRadioVlanConfig vc[]=config.getVlanConfig();
				VlanTrunk vt[]=config.getVt();
				// Only enabled entries (state 1) with id 4095 count. The port is reported 1-based,
				// so index 0 shows as Port 1. A port with several matching entries is listed once
				// per match.
				for (int i = 0; i < vc.length; i++) {
					for(VlanInfo vinfo:vc[i].getVlanInfoList())
					{
						if(vinfo.getVlanState()==1 && vinfo.getVlanId()==4095)
						{
							if(errStr.length()>0)
							{
								errStr.append(",\n");
							}
							errStr.append("Port "+(i+1) + " of " + "Node" + " " + node.toString() +"");
						}
					}
				}
				
				for (int i = 0; i < vt.length; i++) {
						
					// Trunk ports are checked only when trunk mode is 1, against either the
					// management or the native VLAN id.
					if(vt[i].getTrunk()==1){
						
						if(vt[i].getMgmtId()==4095 || vt[i].getNativeVlanId()==4095)
						{
							if(errStr.length()>0)
							{
								errStr.append(",\n");
							}
							errStr.append("Port "+(i+1) + " of " + "Node" + " " + node.toString() +"");
						}
				
					}	
					
				}
		
			}
		}
		// An empty buffer means no conflict. Entries are joined by a comma and a newline.
		return errStr;
	}

	
	/**
	 * Gets all the mixed nodes in the given collection. This method scans the node-collection and fetches all 
	 * those nodes which are of different device type than the head node of the collection. 
	 * Eg. If 'X' tool detects there are 4 TaurusN3K nodes, 1 GeminiN2K node, then this would return the 
	 * GeminiN2K node so that 'X' tool does not execute its operation on that node as that node is of a 
	 * different device type.
	 *
	 * @param collection the node collection
	 * @return the mixed nodes
	 */
	public static ArrayList<NmsNode> getMixedNodes(NmsNodeCollection collection) {
		ArrayList<NmsNode> mixedNodes = new ArrayList<NmsNode>();
		byte deviceType = 0;
		NmsNode headNode = collection.getHeadNode();

		// A null head node gives an empty list.
		if(headNode != null)
		{
			// deviceType 1 means the head is a Taurus node, so Gemini nodes count as mixed. Any
			// other head makes Taurus nodes the mixed ones. Nodes of neither class are never
			// returned.
			if (headNode instanceof TaurusNmsNode) 
				deviceType = 1;

			for (int i = 0; i < collection.size(); i++) {				
				NmsNode node = collection.elementAt(i);
				
				// Down nodes, gateway servers and mobile nodes are left out.
				if (node.isNodeUp() && !node.isGwServer() && !node.isMobileNode()) {
					if (deviceType == 1 && node instanceof GeminiNmsNode) 
						mixedNodes.add(node);

					else if (deviceType == 0 && node instanceof TaurusNmsNode) 
						mixedNodes.add(node);
				}
				else 
					continue;
			}
		}
		return mixedNodes;
	}
}
