/*
 * Builds VlanTablePortInfo objects from a node's configuration and diagnostics, and checks and
 * fills the ingress and egress table entries for a pair of ports. getVlanPortInfo first rules a
 * port out through the validity, blocking and enable helpers below. It then sorts the port as
 * trunk, hybrid, tagged or untagged from the per-interface trunk, hybrid and VLAN config arrays.
 * checkConfigWithVlanAcl tests each trunk or hybrid port's VLAN id against its ACL, and the two
 * update methods pass the port pair to UntaggedVlanTableInfo or TaggedVlanTableInfo based on the
 * output port's type. Most methods log exceptions through Debug instead of throwing them.
 */
package com.renrator.nms.ap.client.vlan;

import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.DualRadioVlanConfig;
import com.renrator.nms.tlv.EthernetShortcutConfig;
import com.renrator.nms.tlv.HybridTrunk;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.tlv.VlanAcl;
import com.renrator.nms.tlv.VlanInfo;
import com.renrator.nms.tlv.VlanTrunk;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;
import java.util.HashSet;

public class VlanTableInfoUtil implements VlanTableConstants, TlvConstants{

    /**
     * ifIndex indexes the node's per-interface arrays directly. The checks run in order: validity,
     * blocking, enable state, then at most one node role, and after those the trunk, hybrid and
     * tagging state. If any lookup throws, the exception is logged and the object comes back with
     * whatever was set so far, which is type 0 and VLAN 0 if nothing was set.
     */
    public static VlanTablePortInfo getVlanPortInfo(NmsNode selectedNode, byte ifIndex) {

        VlanTablePortInfo vlanTablePortInfo = new VlanTablePortInfo(ifIndex);
        try {
            short pvid = 0;
            boolean isTagged = false;
            boolean isTrunk = false;
            boolean isHybrid = false;
            short nativeVlanId = 0;
        	DualRadioVlanConfig dualRadioVlanConfig = selectedNode.getNodeSysConfig().getVlanConfig()[ifIndex];
        	VlanTrunk vtrunk = selectedNode.getNodeSysConfig().getVt()[ifIndex];
        	VlanAcl[] vacl = selectedNode.getNodeSysConfig().getVlanAcl();
        	HybridTrunk htrunk = selectedNode.getNodeSysConfig().getHybridTrunk()[ifIndex];
                        
            // port types: 10 invalid, 9 blocked, 8 disabled
            if (!isPortValid(selectedNode, ifIndex)) {
            	vlanTablePortInfo.setVlanTablePortConfigInfo(10, pvid);
            	return vlanTablePortInfo;
            } else if(isPortBlocked(selectedNode, ifIndex)){
            	vlanTablePortInfo.setVlanTablePortConfigInfo(9, pvid);
            	return vlanTablePortInfo;
            } else if(!isPortEnabled(selectedNode, ifIndex)){
            	vlanTablePortInfo.setVlanTablePortConfigInfo(8, pvid);
            	return vlanTablePortInfo;
            } else if(selectedNode.isGwServer()) {
                // On a gateway server only the server port stays usable, and every other port is
                // marked invalid. With no server config, getGwSrvPortNum gives 0, so only ifIndex
                // 0 is left.
                byte srvPort = getGwSrvPortNum(selectedNode);
                if( srvPort != ifIndex){
                   	vlanTablePortInfo.setVlanTablePortConfigInfo(10, pvid);
                	return vlanTablePortInfo;
                }
            } else if(selectedNode.isGWINode()){
                // On a gateway interface node the rule is reversed: the interface port itself is
                // marked invalid.
                byte intfPort = getIntfPortNum(selectedNode);
                if(intfPort == ifIndex){
                   	vlanTablePortInfo.setVlanTablePortConfigInfo(10, pvid);
                	return vlanTablePortInfo;
                }                	
            } else if(selectedNode.isEthscPresent()){
            	// Ports used by an added Ethernet shortcut are marked invalid too. The roles are
            	// chained else-ifs, so only the first role that matches is checked.
            	HashSet<Byte> ethscPort = getEthscPortNum(selectedNode);
            	if(ethscPort.contains(ifIndex)){
                   	vlanTablePortInfo.setVlanTablePortConfigInfo(10, pvid);
                	return vlanTablePortInfo;            		
            	}
            }

            isTrunk = vtrunk.getTrunk() == 1 ? true : false;
            nativeVlanId = vtrunk.getNativeVlanId();
            
            isHybrid = htrunk.getTrunk() == 1 ? true : false;

            isTagged = dualRadioVlanConfig.getTagged() == 1 ? true : false;
			pvid = dualRadioVlanConfig.getPvid();

            // A PVID of 0 or 4096 is treated as VLAN 1; for example, an untagged port with PVID
            // 4096 becomes type 1 with the member list [1].
            if(pvid == 0 || pvid == 4096){
            	pvid = 1;
            }

            // Trunk takes priority over hybrid, and hybrid over tagging. A trunk whose native VLAN
            // is 0 or below matches neither trunk branch and falls through to the later tests.
            // Only trunk and hybrid ports take the node's ACL for this interface.
            if (isTrunk && nativeVlanId == 1) {
            	vlanTablePortInfo.setVlanTablePortConfigInfo(5, nativeVlanId);
            	vlanTablePortInfo.setVlanAcl(vacl[ifIndex]);
            } else if (isTrunk && nativeVlanId > 1) {
            	vlanTablePortInfo.setVlanTablePortConfigInfo(6, nativeVlanId);
            	vlanTablePortInfo.setVlanAcl(vacl[ifIndex]);
            } else if(isHybrid) {
            	// Hybrid ports always report VLAN 1, whatever their PVID.
            	vlanTablePortInfo.setVlanTablePortConfigInfo(7, (short)1);
            	vlanTablePortInfo.setVlanAcl(vacl[ifIndex]);
            } else if (!isTagged && pvid == 1) {
            	// The new list is still empty at this point, so a type 1 port gets the single
            	// member 1.
            	vlanTablePortInfo.setVlanTablePortConfigInfo(1, pvid);
            	if(vlanTablePortInfo.getVlanList().isEmpty()){
            		vlanTablePortInfo.getVlanList().add((short) 1);
            	}
            } else if (!isTagged && pvid > 1) {
            	// Types 2, 3 and 4 copy the member VLANs from the interface's VlanInfo list in
            	// order.
            	vlanTablePortInfo.setVlanTablePortConfigInfo(2, pvid);
            	for(VlanInfo vlanInfo : dualRadioVlanConfig.getVlanInfoList()) {
            		vlanTablePortInfo.getVlanList().add(vlanInfo.getVlanId());
            	}
            } else if (isTagged && pvid == 1) {
            	vlanTablePortInfo.setVlanTablePortConfigInfo(3, pvid);
            	for(VlanInfo vlanInfo : dualRadioVlanConfig.getVlanInfoList()) {
            		vlanTablePortInfo.getVlanList().add(vlanInfo.getVlanId());
            	}
            	// Only type 3 falls back to [1] when the config lists no VLANs.
            	if(vlanTablePortInfo.getVlanList().isEmpty()){
            		vlanTablePortInfo.getVlanList().add((short) 1);
            	}
            } else if (isTagged && pvid > 1) {
            	vlanTablePortInfo.setVlanTablePortConfigInfo(4, pvid);
            	for(VlanInfo vlanInfo : dualRadioVlanConfig.getVlanInfoList()) {
            		vlanTablePortInfo.getVlanList().add(vlanInfo.getVlanId());
            	}
            } else {
            	// Reached only with a negative PVID; type 0 renders as Unknown.
            	vlanTablePortInfo.setVlanTablePortConfigInfo(0, pvid);
            }
        } catch (Exception ex) {
            Debug.error(ex);
        }
        
        return vlanTablePortInfo;
    }
      
    /**
     * Tests the port's own VLAN id against its ACL. State 0 allows every VLAN, state 2 allows only
     * VLANs whose ACL list entry is above 0, and state 1 denies those VLANs and allows the rest.
     * Any other state, or an exception during the lookup, gives false. Example: state 1, entry 1
     * at index 20, port VLAN 20 gives false.
     */
    public static boolean checkPortWithVlanAcl(VlanTablePortInfo portInfo) {
    	try{
    		VlanAcl vlanAcl = portInfo.getVlanAcl();
    		int aclState = vlanAcl.getAclState();
    		short vlanId = portInfo.getVlanId();
    		
    		if(aclState == 0) {
    			return true;
    		} else if(aclState == 2) {
    			if(vlanAcl.getAclList().get(vlanId) > 0) {
    				return true;
    			} else {
    				return false;
    			}
    		} else if(aclState == 1) {
    			if(vlanAcl.getAclList().get(vlanId) > 0) {
    				return false;
    			} else {
    				return true;
    			}
    		}else{
        		return false;    			
    		}
    		
    	}catch(Exception ex){
    		Debug.error(ex);
    		return false;
    	}
	}

	/**
	 * Only trunk and hybrid ports are tested; other types pass. Returns false if either tested
	 * port fails, and true if an exception reaches the catch.
	 */
	public static boolean checkConfigWithVlanAcl(VlanTablePortInfo inputPort, VlanTablePortInfo outputPort) {
		try{
			if(inputPort.isTrunkPort() || inputPort.isHybridPort()) {
				if(!checkPortWithVlanAcl(inputPort)) {
					return false;
				}
			}
			
			if(outputPort.isTrunkPort() || outputPort.isHybridPort()) {
				if(!checkPortWithVlanAcl(outputPort)) {
					return false;
				}
			}
		}catch(Exception ex){
			Debug.error(ex);
		}
		return true;
	}

    /**
     * Reads port_state from the interface's EthLoopData in the diagnostics; 1 means blocking. An
     * exception counts as not blocked.
     */
    public static boolean isPortBlocked(NmsNode selectedNode, int ifIndex) {
    	try{
    		NodeSysDiagnostics diag = selectedNode.getNodeSysDiagnostics();
            // port state 1 means blocking
            if(diag.getPf()[ifIndex].getEthLoopData().getPort_state() == 1){
            	return true;
            } else {
            	return false;
            }
    	}catch(Exception ex){
    		Debug.error(ex);
    	}
		return false;
	}

    /**
     * A silkscreen index of 0 or less marks the port invalid; if the lookup throws, the port
     * counts as valid.
     */
    public static boolean isPortValid(NmsNode selectedNode, int ifIndex) {
        try {
        	InterfaceManagerConfig im = selectedNode.getNodeSysConfig().getIm()[ifIndex];
        	if(im.getSilkScreenIfIndex() <= 0) {
        		return false;
        	}
        } catch (Exception ex) {
            Debug.error(ex);
            return true;
        }

        return true;
    }

	/**
	 * Only a portEnable of 1 counts as enabled, and a lookup failure also counts as enabled.
	 */
	public static boolean isPortEnabled(NmsNode selectedNode, int ifIndex) {
        try {
        	InterfaceManagerConfig im = selectedNode.getNodeSysConfig().getIm()[ifIndex];
        	byte index = im.getPortEnable();
        	if(index != 1) {
        		return false;
        	}
        } catch (Exception ex) {
            Debug.error(ex);
            return true;
        }
        return true;
    }
    
	/**
	 * Decrements the configured port number to match the zero-based ifIndex, so 2 becomes 1.
	 * Returns 0 when the gateway server config is missing.
	 */
	public static byte getGwSrvPortNum(NmsNode srvNode) {

		NodeSysConfig srvNodeSysConfig = srvNode.getNodeSysConfig();
        if(srvNodeSysConfig.getNewGatewayServerConfig() == null){
        	return 0;
        }
        byte srvPort = srvNodeSysConfig.getNewGatewayServerConfig().getGwSrvPortNum();
        srvPort--;
        return srvPort;
	}
    
	/**
	 * Same conversion for the gateway interface port, and 0 when that config is missing.
	 */
	public static byte getIntfPortNum(NmsNode intfNode) {

		NodeSysConfig intfNodeSysConfig = intfNode.getNodeSysConfig();
        if(intfNodeSysConfig.getNewGatewayInterfaceConfig() == null){
        	return 0;
        }
        byte intfPort = intfNodeSysConfig.getNewGatewayInterfaceConfig().getIntfPortNum();
        intfPort--;
        return intfPort;
	}

	/**
	 * Collects the zero-based port of each shortcut whose add flag is 1; for example, port numbers
	 * 1 and 3 give {0, 2}. Returns null with no shortcut config and an empty set when no shortcut
	 * is flagged.
	 */
	public static HashSet<Byte> getEthscPortNum(NmsNode ethscNode) {

		NodeSysConfig ethscNodeSysConfig = ethscNode.getNodeSysConfig();
		if(ethscNode.getNodeSysConfig().getEthernetShortcutConfig() == null){
			return null;
		}
		
		HashSet<Byte> ports = new HashSet<Byte>(0);
		ArrayList<EthernetShortcutConfig> shortcuts = ethscNodeSysConfig.getEthernetShortcutConfig();
		for (EthernetShortcutConfig shortcut: shortcuts){
			if(shortcut.getAddFlag() == 1){
	            byte ethscPort = shortcut.getPortNum();
	            ethscPort--;
	            ports.add(ethscPort);
			}
		}
		return ports;
	}

	/**
	 * Picks an UntaggedVlanTableInfo routine by the output port's type. Types 5 and 6 share one
	 * routine, and types 0 and 8 to 10 do nothing. Exceptions are logged and swallowed.
	 */
	public static void updateVlanTableUntaggedInfo(VlanTablePortInfo inputPort, VlanTablePortInfo outputPort,VlanTableIngressInfo ingressInfo, VlanTablePortEgressInfo egressInfo) {
		try{
	        if(outputPort.getPortType() == 1){
	        	UntaggedVlanTableInfo.untaggedMemVlanOne(inputPort, outputPort, ingressInfo, egressInfo);
	        } else if(outputPort.getPortType() == 2){
	        	UntaggedVlanTableInfo.untaggedMemVlanM(inputPort, outputPort, ingressInfo, egressInfo);
	        } else if(outputPort.getPortType() == 3){
	        	UntaggedVlanTableInfo.taggedMemVlanOne(inputPort, outputPort, ingressInfo, egressInfo);
	        } else if(outputPort.getPortType() == 4){
	        	UntaggedVlanTableInfo.taggedMemVlanM(inputPort, outputPort, ingressInfo, egressInfo);
	        } else if(outputPort.getPortType() == 5){
	        	UntaggedVlanTableInfo.trunkNativeVlanM(inputPort, outputPort, ingressInfo, egressInfo);
	        } else if(outputPort.getPortType() == 6){
	        	UntaggedVlanTableInfo.trunkNativeVlanM(inputPort, outputPort, ingressInfo, egressInfo);
	        } else if(outputPort.getPortType() == 7){
	        	UntaggedVlanTableInfo.hybridTrunkVlan(inputPort, outputPort, ingressInfo, egressInfo);
			}
		}catch(Exception ex) {
			Debug.error(ex);
		}
	}

	/**
	 * Same dispatch by output type, but to TaggedVlanTableInfo.
	 */
	public static void updateVlanTableTaggedInfo(VlanTablePortInfo inputPort, VlanTablePortInfo outputPort, VlanTableIngressInfo ingressInfo, VlanTablePortEgressInfo egressInfo) {
		try{
	        // get the vlan port table for untagged member port and single vlan configuration
	        if(outputPort.getPortType() == 1){
	        	TaggedVlanTableInfo.untaggedMemVlanOne(inputPort, outputPort, ingressInfo, egressInfo);
	        }
	        else if(outputPort.getPortType() == 2){
	        	TaggedVlanTableInfo.untaggedMemVlanM(inputPort, outputPort, ingressInfo, egressInfo);
	        }
	        else if(outputPort.getPortType() == 3){
	        	TaggedVlanTableInfo.taggedMemVlanOne(inputPort, outputPort, ingressInfo, egressInfo);
	        }
	        else if(outputPort.getPortType() == 4){
	        	TaggedVlanTableInfo.taggedMemVlanM(inputPort, outputPort, ingressInfo, egressInfo);
	        } else if(outputPort.getPortType() == 5){
	        	TaggedVlanTableInfo.trunkNativeVlanM(inputPort, outputPort, ingressInfo, egressInfo);
	        } else if(outputPort.getPortType() == 6){
	        	TaggedVlanTableInfo.trunkNativeVlanM(inputPort, outputPort, ingressInfo, egressInfo);
	        } else if(outputPort.getPortType() == 7){
	        	TaggedVlanTableInfo.hybridTrunkVlan(inputPort, outputPort, ingressInfo, egressInfo);
			}
		}catch(Exception ex) {
			Debug.error(ex);
		}
	}
}
