/*
 * Collects the VLAN numbers configured on mesh nodes, and maps interface numbers to port slots and
 * gateway groups, by reading each node's system configuration. Each node has four VLAN slots.
 * Taurus nodes keep one VLAN number and add flag per slot, while Gemini nodes keep a list of VLAN
 * entries per slot. The matching methods compare only the low four bits of the VLANs these sets
 * hold.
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
    public VlanGroupTools() {
    }

    /**
     * Builds a sorted set of the VLANs in use across the collection. Gemini standby gateway
     * servers are left out, because the check skips each of the four slots. A Taurus slot counts
     * only with add flag 1, while a Gemini entry counts for any operation other than 0. Nodes of
     * other classes leave the id at -1 and add nothing.
     */
    public static TreeSet<Integer> getAllVlans(NmsNodeCollection nodeCollection) {
        // get all of the vlans configured in a node collection

        Iterator it = nodeCollection.values().iterator();
        TreeSet <Integer> vlans = new TreeSet<Integer>();

        while (it.hasNext()) {
            NmsNode nmsNode = (NmsNode) it.next();
            for (int i = 0; i <4; i++) {
                // Reset for each slot so a value from an earlier slot is never added again.
                int vlanId = -1, vlanOperation = -1;

                if (nmsNode instanceof TaurusNmsNode) {
                    TaurusNodeSysConfig taurusNodeSysConfig = (TaurusNodeSysConfig) nmsNode.getNodeSysConfig();
                    vlanId = taurusNodeSysConfig.getVc()[i].getVlanNo();
                    vlanOperation = taurusNodeSysConfig.getVc()[i].getAddFlag();
                } else if (nmsNode instanceof GeminiNmsNode) {
                    if (nmsNode.isStandbyGwServer()) {
                        continue;
                    }
                    GeminiNodeSysConfig geminiNodeSysConfig = (GeminiNodeSysConfig) nmsNode.getNodeSysConfig();
                    VlanInfo[] vlanInfo = geminiNodeSysConfig.getVlanConfig()[i].getVlanInfoList();
                    for (VlanInfo aVlanInfo : vlanInfo) {
                        vlanId = aVlanInfo.getVlanId();
                        vlanOperation = aVlanInfo.getOperation();
                        if (vlanId != -1 && vlanOperation != 0) {
                            vlans.add(new Integer(vlanId));
                        }
                    }
                    // Gemini entries are added inside the loop above, so the shared Taurus check
                    // below is skipped.
                    continue;
                }

                if (vlanId != -1 && vlanOperation == 1) {
                    vlans.add(new Integer(vlanId));
                }

            }
        }

        return vlans;

    }

    /**
     * Walks the four slots of one node. Standby gateway servers are included here, and a Gemini
     * entry needs operation 1, as a Taurus slot does.
     */
    public static HashSet<Integer> getAllVlans(NmsNode nmsNode) {

        HashSet <Integer> vlans = new HashSet<Integer>();

        NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();

        for (int i = 0; i <4; i++) {
            int vlanId = -1, vlanOperation = -1;

            if (nmsNode instanceof TaurusNmsNode) {
                TaurusNodeSysConfig taurusNodeSysConfig = (TaurusNodeSysConfig) nmsNode.getNodeSysConfig();
                vlanId = taurusNodeSysConfig.getVc()[i].getVlanNo();
                vlanOperation = taurusNodeSysConfig.getVc()[i].getAddFlag();
            } else if (nmsNode instanceof GeminiNmsNode) {
                GeminiNodeSysConfig geminiNodeSysConfig = (GeminiNodeSysConfig) nmsNode.getNodeSysConfig();
                VlanInfo[] vlanInfo = geminiNodeSysConfig.getVlanConfig()[i].getVlanInfoList();
                for (VlanInfo aVlanInfo : vlanInfo) {
                    vlanId = aVlanInfo.getVlanId();
                    vlanOperation = aVlanInfo.getOperation();
                    if (vlanId != -1 && vlanOperation == 1) {
                        vlans.add(new Integer(vlanId));
                    }
                }
                continue;
            }

            if (vlanId != -1 && vlanOperation == 1) {
                vlans.add(new Integer(vlanId));
            }

        }

        return vlans;
    }

    /**
     * The TreeSet iterates in ascending order, so the lowest match is returned. For a target of
     * 291 (0x123, low bits 3) with VLANs 19 and 35 configured, 19 is returned; -1 means no match.
     */
    public static int getMatchingVlan(int buildThisVlan, NmsNodeCollection nodeCollection) {
        // return a configured vlan whose vlan tag matches the tag of the given vlan.
        // A vlan tag consists of the lower order 4 bits of the vlan number.

        for (Integer integer : getAllVlans(nodeCollection)) {
            if ((integer.intValue() & 0xf) == (buildThisVlan & 0xf)) {
                return integer.intValue();
            }
        }
        return -1;
    }

    public static int getMatchingVlan(int buildThisVlan, NmsNode nmsNode) {
        HashSet<Integer> nodeVlans = getAllVlans(nmsNode);
        return getMatchingVlan(buildThisVlan, nodeVlans);
    }

    /**
     * A HashSet has no defined order, so when several VLANs share the low four bits, which one is
     * returned is not fixed.
     */
    public static int getMatchingVlan(int buildThisVlan, HashSet<Integer> nodeVlans) {
        for (Integer integer : nodeVlans) {
            if ((integer.intValue() & 0xf) == (buildThisVlan & 0xf)) {
                return integer.intValue();
            }
        }
        return -1;
    }

    /**
     * Returns null unless bit 0x20 of the mesh capability is set.
     */
    public static GatewayGroupConfig getGroupConfig(int ifIndex, NodeSysConfig sysConfig) {
        // return the gateway group config that includes the given interface at the given node
        MeshwideConfig meshwideConfig = sysConfig.getMc();
        if ((meshwideConfig.getMmc().getMeshCapability() & 0x20) == 0) {
            return null;
        }

        // Scans eight group slots with sixteen interface entries each. An entry matches only if
        // its group and the entry itself are added, its node IP equals this node's address, and
        // its interface number equals ifIndex. The first match is returned.
        for (int i = 0; i < 8; i++) {
            GatewayGroupConfig groupConfig = meshwideConfig.getGgc()[i];
            if (groupConfig.getAddFlag() != 1) {
                continue;
            }
            for (byte j = 0; j < 16; j++) {
                if (groupConfig.getIntfAddFlag(j) != 1) {
                    continue;
                }
                if (groupConfig.getNodeIp(j) != sysConfig.getMyIpAddress()) {
                    continue;
                }
                if (groupConfig.getIntfNum(j) == ifIndex) {
                    return groupConfig;
                }
            }

        }

        return null;
    }

    /**
     * Returns the slot (0 to 3) in the interface map whose silk screen number matches, or -1 when
     * no slot has it.
     */
    public static byte getPortIndexFromSilkScreen(int silkScreenIfIndex, NodeSysConfig sysConfig) {
        for (byte i = 0; i < 4; i++) {
            if (sysConfig.getIm()[i].getSilkScreenIfIndex() == silkScreenIfIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same lookup, keyed on the interface index.
     */
    public static byte getPortIndexFromIfIndex(byte ifIndex, NodeSysConfig sysConfig) {
        for (byte i = 0; i < 4; i++) {
            if (sysConfig.getIm()[i].getIfIndex() == ifIndex) {
                return i;
            }
        }
        return -1;
    }
}
