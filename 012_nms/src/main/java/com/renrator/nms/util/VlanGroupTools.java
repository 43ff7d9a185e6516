/*
 * Collects VLAN numbers configured on mesh nodes, matches them by their low four bits, and looks
 * up gateway groups and port positions in a node's system configuration. Each node has four VLAN
 * slots, read differently for Taurus nodes (one number and add flag per slot) and Gemini nodes (a
 * list of VlanInfo entries per slot); nodes of other types add nothing. The getMatchingVlan
 * variants build a set with getAllVlans and return the first member whose low nibble equals the
 * requested one, or -1.
 */
package com.renrator.nms.util;

import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.tlv.GatewayGroupConfig;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.tlv.VlanInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeSet;

public class VlanGroupTools {

    /**
     * The set is sorted, so getMatchingVlan over a collection returns the smallest match. A Taurus
     * slot counts when its number isn't -1 and its add flag is 1; a Gemini entry counts when its
     * id isn't -1 and its operation is any nonzero value. The config arrays must hold at least
     * four slots or indexing throws.
     */
    public static TreeSet<Integer> getAllVlans(NmsNodeCollection nodes) {
        TreeSet<Integer> rtn = new TreeSet();
        Iterator<NmsNode> itNodes = nodes.values().iterator();
        while(itNodes.hasNext()){
            NmsNode node = itNodes.next();
            for(int i=0; i<4; i++) {
                int vlanNo = -1;
                int vlanId = -1;
                byte op = 0;
                if(node instanceof TaurusNmsNode) {
                    TaurusNodeSysConfig tsc = (TaurusNodeSysConfig) node.getNodeSysConfig();
                    vlanNo = tsc.getVc()[i].getVlanNo();
                    op = tsc.getVc()[i].getAddFlag();
                    if(vlanNo != -1 && op == 1)
                        rtn.add(new Integer(vlanNo));
                } else if(node instanceof GeminiNmsNode) {
                    GeminiNodeSysConfig nsc = (GeminiNodeSysConfig) node.getNodeSysConfig();
                    for(VlanInfo vi : nsc.getVlanConfig()[i].getVlanInfoList()) {
                        vlanId = vi.getVlanId();
                        op = vi.getOperation();
                        if(vlanId != -1 && op != 0)
                            rtn.add(new Integer(vlanId));
                    }
                }
            }
        }
        return rtn;
    }

    /**
     * Same scan for one node into an unordered set, but here a Gemini entry counts only when its
     * operation is exactly 1, so an entry with another nonzero operation appears in the
     * collection-wide set and not here.
     */
    public static HashSet<Integer> getAllVlans(NmsNode node) {
        HashSet<Integer> rtn = new HashSet();
        NodeSysConfig nsc = node.getNodeSysConfig();
        for(int i=0; i<4; i++) {
            int vlanNo = -1;
            int vlanId = -1;
            byte op = 0;
            if(node instanceof TaurusNmsNode) {
                TaurusNodeSysConfig tsc = (TaurusNodeSysConfig) node.getNodeSysConfig();
                vlanNo = tsc.getVc()[i].getVlanNo();
                op = tsc.getVc()[i].getAddFlag();
                if(vlanNo != -1 && op == 1)
                    rtn.add(new Integer(vlanNo));
            } else if(node instanceof GeminiNmsNode) {
                GeminiNodeSysConfig gsc = (GeminiNodeSysConfig) node.getNodeSysConfig();
                for(VlanInfo vi : gsc.getVlanConfig()[i].getVlanInfoList()) {
                    vlanId = vi.getVlanId();
                    op = vi.getOperation();
                    if(vlanId != -1 && op == 1)
                        rtn.add(new Integer(vlanId));
                }
            }
        }
        return rtn;
    }

	/**
	 * goes through nodes ether and gigabit ethernet interfaces and loooks for vlans that match last 4 bits of the passed in vlan
	 */
	public static int getMatchingVlan(int vlanNo, NmsNodeCollection nodes){
        TreeSet<Integer> allVlans = VlanGroupTools.getAllVlans(nodes);
        Iterator<Integer> itVlans = allVlans.iterator();
        while(itVlans.hasNext()) {
        	Integer currentVlan = itVlans.next();
            // Example: requested 35 (0x23) has low nibble 3, so a stored VLAN 19 (0x13) matches
            // and is returned.
            if((currentVlan.intValue() & 0x0F) == (vlanNo & 0x0F))
                return currentVlan.intValue();
		}
		return -1;
	}

	/**
	 * goes through nodes ether and gigabit ethernet interfaces and loooks for vlans that match last 4 bits of the passed in vlan
	 */
	public static int getMatchingVlan(int vlanNo, NmsNode node){
		HashSet<Integer> allVlans = VlanGroupTools.getAllVlans(node);
		return getMatchingVlan(vlanNo, allVlans);
	}

	/**
	 * With several matches, the one returned follows HashSet iteration order rather than numeric
	 * order.
	 */
	public static int getMatchingVlan(int vlanNo, HashSet<Integer> allVlans) {
        Iterator<Integer> itVlans = allVlans.iterator();
        while(itVlans.hasNext()) {
            Integer currentVlan = itVlans.next();
            if((currentVlan.intValue() & 0x0F) == (vlanNo & 0x0F))
                return currentVlan.intValue();
        }
        return -1;
    }

	public static GatewayGroupConfig getGroupConfig(int ifIndex, NodeSysConfig nsc) {
        MeshwideConfig mc = nsc.getMc();
        // Bit 0x20 of the mesh capability marks gateway function; without it no group is searched
        // and null is returned.
        if((mc.getMmc().getMeshCapability() & 0x20) == 0) // Checking for Gateway function
            return null;
		// Scans the eight group entries with add flag 1 and their sixteen interface entries; the
		// first whose interface is added, whose node IP equals this node's own IP and whose
		// interface number equals ifIndex wins.
		for(int i=0; i<8; i++) {
            GatewayGroupConfig ggc = mc.getGgc()[i];
            if(ggc.getAddFlag() == 1) {
                for(byte j=0; j<16; j++) {
                    if(ggc.getIntfAddFlag(j) == 1 && ggc.getNodeIp(j) == nsc.getMyIpAddress() && ggc.getIntfNum(j) == ifIndex)
                        return ggc;
                }
            }
        }
		return null;
	}

	/**
	 * Returns the position 0 to 3 of the first interface map whose silk-screen index equals the
	 * argument, or -1 when none does.
	 */
	public static byte getPortIndexFromSilkScreen(int silkScreenNum, NodeSysConfig nsc) {
        for(byte i=0; i<4; i++) {
            if(nsc.getIm()[i].getSilkScreenIfIndex() == silkScreenNum)
                return i;
        }
        return -1;
    }

    /**
     * Same scan, matched on the interface index instead.
     */
    public static byte getPortIndexFromIfIndex(byte ifIndex, NodeSysConfig nsc) {
        for(byte i=0; i<4; i++) {
            if(nsc.getIm()[i].getIfIndex() == ifIndex)
                return i;
        }
        return -1;
    }
}
