/*
 * Collects the VLAN numbers configured on the four ports of mesh nodes, and looks up related
 * settings in node system configs. The two getAllVlans methods read per-port VLAN entries.
 * TaurusNmsNode entries come from the Taurus-specific config, and Gemini, Leo and LeoAce entries
 * come from the VLAN info lists; other node types add nothing. The getMatchingVlan methods take
 * those sets and pick a VLAN whose low four bits equal those of a given ID. The remaining methods
 * scan a node config for a gateway group entry or a port index.
 */
package com.renrator.nms.util;

import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoAceNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.tlv.GatewayGroupConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.tlv.VlanInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeSet;

public class VlanGroupTools {
	
	/**
	 * Gathers every VLAN added on any port of any node. The TreeSet keeps them in ascending order
	 * with duplicates removed, which lets the collection form of getMatchingVlan return the lowest
	 * match. Nodes reporting isStandbyGwServer are skipped only for the list-based node types, not
	 * for Taurus nodes.
	 */
	public static TreeSet<Integer> getAllVlans(NmsNodeCollection nodes)
	{
		Iterator<NmsNode> getNodes = nodes.values().iterator();
		TreeSet<Integer> networkVlans = new TreeSet();
		
		while(getNodes.hasNext()){
			NmsNode node = getNodes.next();
			 //Vlan#, Add Flag(1), Del Flag(0), Self Flag Del(2), Population(3)
	            for(int portCntr = 0; portCntr < 4; ++portCntr){
	                int portVlan = -1;
	                int portVlanOp = -1;
	                
	                if(node instanceof TaurusNmsNode){
	                	TaurusNodeSysConfig config = (TaurusNodeSysConfig)node.getNodeSysConfig();
	                	portVlan = config.getVc()[portCntr].getVlanNo();
	                	portVlanOp = config.getVc()[portCntr].getAddFlag(); 
	                	// Taurus entries count only when the VLAN number is not -1 and the add
	                	// flag is exactly 1.
	                	if(portVlan != -1){
	                		if(portVlanOp == 1){
	                			networkVlans.add(new Integer(portVlan));
	                		}
	                	}
	                }else if(node instanceof GeminiNmsNode || 
	                		node instanceof LeoNmsNode || node instanceof LeoAceNmsNode){
	                	if(!node.isStandbyGwServer())
	                	{
	                	NodeSysConfig config = node.getNodeSysConfig();
	    				java.util.List<VlanInfo> vlanInfos = config.getVlanConfig()[portCntr].getVlanInfoList();
	    	            for(VlanInfo info : vlanInfos)
	    	            {
	    	            	portVlan = info.getVlanId();
		                	portVlanOp = info.getOperation(); 
		                	if(portVlan != -1){
		                		// Here any operation except 0 counts, so flags 1, 2 and 3 all
		                		// include the VLAN, unlike the Taurus branch.
		                		if(portVlanOp != 0){
		                			networkVlans.add(new Integer(portVlan));
		                		}
		                	}
	    	            }
	                	}
	                }
	                
	            }
		}
		return networkVlans;
	}
	
	/**
	 * Does the same scan for a single node, but into an unordered HashSet and with no standby
	 * check. List entries count only with operation 1, so for the same node the result can differ
	 * from the collection version.
	 */
	public static HashSet<Integer> getAllVlans(NmsNode node)
	{
		 NodeSysConfig config = node.getNodeSysConfig();
		 HashSet networkVlans = new HashSet();
		 
		 //Vlan#, Add Flag(1), Del Flag(0), Self Flag Del(2), Population(3)
		 for(int portCntr = 0; portCntr < 4; ++portCntr){
	            int portVlan = -1;
	            int portVlanOp = -1;
	            
	            if(node instanceof TaurusNmsNode){
	            	TaurusNodeSysConfig configT = (TaurusNodeSysConfig)node.getNodeSysConfig();
	            	portVlan = configT.getVc()[portCntr].getVlanNo();
	            	portVlanOp = configT.getVc()[portCntr].getAddFlag(); 
	            	if(portVlan != -1){
	            		if(portVlanOp == 1){
	            			networkVlans.add(new Integer(portVlan));
	            		}
	            	}
	            }else if(node instanceof GeminiNmsNode || 
        				node instanceof LeoNmsNode || node instanceof LeoAceNmsNode){
					java.util.List<VlanInfo> vlanInfos = config.getVlanConfig()[portCntr].getVlanInfoList();
		            for(VlanInfo info : vlanInfos)
		            {
		            	portVlan = info.getVlanId();
	                	portVlanOp = info.getOperation(); 
	                	if(portVlan != -1){
	                		if(portVlanOp == 1){
	                			networkVlans.add(new Integer(portVlan));
	                		}
	                	}
		            }
	            }
		 }
	    return networkVlans;
	}	
	/**
	 * Returns the lowest Vlan set in the nodes of the network whose bottom
	 * 4 bits match those of vlanID, or -1 if there is none.
	 */
	public static int getMatchingVlan(int vlanID, NmsNodeCollection nodes){
		//Compute the lsb of the vlanID
		int srcBase = vlanID & 0x0F;
		//Get All Vlans set in all the Nodes of the Network
		TreeSet<Integer> allVlans = getAllVlans(nodes);
		
		//Iterate thru all the allVlanSet and return the first match
		Iterator<Integer> iter = allVlans.iterator();
		
		// Example: vlanID 35 (0x23) gives base 3. With VLANs {5, 19, 51}, the loop passes 5 (base
		// 5) and returns 19 (0x13), the first match in ascending order.
		while(iter.hasNext()){
			Integer cVlanID = iter.next();
			int vlanBase = cVlanID.intValue() & 0x0F; //get the bottom 4 bit set
			if(vlanBase == srcBase){
				return cVlanID.intValue();
			}
		}
		return -1;
	}
	
	/**
	 * Returns a Vlan set on the node whose bottom 4 bits match those of
	 * vlanID, or -1 if there is none.
	 */
	public static int getMatchingVlan(int vlanID, NmsNode node){
		HashSet<Integer> allVlans = getAllVlans(node);
		return VlanGroupTools.getMatchingVlan(vlanID,allVlans);
	}

	/**
	 * Returns the first VLAN in the set's iteration order whose low four bits equal vlanID's, or
	 * -1 if none does; an empty set gives -1. A HashSet iterates in no ascending order, so the
	 * match need not be the lowest.
	 */
	public static int getMatchingVlan(int vlanID, HashSet<Integer> allVlans){
		//Compute the lsb of the vlanID
		int srcBase = vlanID & 0x0F;
		
		//Iterate thru all the allVlanSet and return the first match
		Iterator<Integer> iter = allVlans.iterator();
		
		while(iter.hasNext()){
			Integer cVlanID = iter.next();
			int vlanBase = cVlanID.intValue() & 0x0F; //get the bottom 4 bit set
			if(vlanBase == srcBase){
				return cVlanID.intValue();
			}
		}
		return -1;
	}
	
	/**
	 * Returns the first of the eight gateway group entries with add flag 1 that has one of its 16
	 * interface slots added for this node's own IP with interface number vlanID. Returns null when
	 * mesh capability bit 0x20 is clear or when no entry matches.
	 */
	public static GatewayGroupConfig getGroupConfig(int vlanID, NodeSysConfig config){
		MeshwideConfig mc = config.getMc();
    	
    	int meshCapability = mc.getMmc().getMeshCapability();
    	// capability bit 0x20: Vlan over GRE tunnel
    	boolean isVlanOverGRETunnelEnable = (meshCapability & 0x20) == 0 ? false : true;    	

    	if(isVlanOverGRETunnelEnable){
    		GatewayGroupConfig groupConfig = null;
    		for(int loop=0; loop < 8; loop++){
    			groupConfig = mc.getGgc()[loop];
    			if(groupConfig.getAddFlag() == 1){
    				for(byte j=0; j<16; j++){
    					if(groupConfig.getIntfAddFlag(j) == 1 &&
    							groupConfig.getNodeIp(j) == config.getMyIpAddress() &&
    							groupConfig.getIntfNum(j) == vlanID){
    						return groupConfig;
    					}
    				}
    			}
    		}
    	}
    	
    	return null;
	}
	
	/**
	 * Scans the four interface entries and returns the index of the first whose silk-screen
	 * ifIndex equals the argument, or -1 if none does.
	 */
	public static byte getPortIndexFromSilkScreen(int silkScreenIfIndex, 
			NodeSysConfig config){
		byte portIndex = -1;
		for(byte i=0; i<4; i++){
			if(config.getIm()[i].getSilkScreenIfIndex() == silkScreenIfIndex){
				portIndex = i;
				break;
			}
		}
		return portIndex;
	}
	
	/**
	 * Does the same scan as getPortIndexFromSilkScreen, but matches each entry's ifIndex instead.
	 */
	public static byte getPortIndexFromIfIndex(byte ifIndex, 
			NodeSysConfig config){
		byte portIndex = -1;
		for(byte i=0; i<4; i++){
			if(config.getIm()[i].getIfIndex() == ifIndex){
				portIndex = i;
				break;
			}
		}
		return portIndex;
	}
}
