package com.renrator.nms.util;

import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.tlv.GatewayServerConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.tlv.TopoEdgeInfo;
import com.renrator.nms.tlv.TopologyDiag;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The Class GatewayServerGroupTools.
 */
public class GatewayServerGroupTools implements TlvConstants {

    /**
     * Gets the nodes in group.
     * 
     * @param selectedInterfaces
     *            the selected interfaces
     * @param nodeCollection
     *            the node collection
     * 
     * @return the nodes in group
     */
    public static ArrayList<NmsNode> getNodesInGroup(
            Collection<EthernetShortcutParams> selectedInterfaces,
            NmsNodeCollection nodeCollection) {

        ArrayList<NmsNode> nodes = new ArrayList<NmsNode>();

        for (EthernetShortcutParams params : selectedInterfaces) {
            NmsNode node = nodeCollection.getNmsNode(params.getNodeIp());

            // Node IPs not found in the collection are skipped, and contains() keeps each node
            // once, in first-seen order. contains() is a linear scan, so cost grows with the
            // square of the selection size.
            if (node != null && !nodes.contains(node)) {
                nodes.add(node);
            }
        }

        return nodes;
    }

    /**
     * Gets the gw server nodes.
     *
     * @param groupName the group name
     * @param nodeCollection the node collection
     *
     * @return the gw server nodes
     */
    public static ArrayList<NmsNode> getGwServerNodes(String groupName,
            NmsNodeCollection nodeCollection) {
        ArrayList<NmsNode> nmsNodes = new ArrayList<NmsNode>();
        // Down nodes are included here, unlike the group name and interface lookups below.
        for (NmsNode node : nodeCollection.values()) {
            if (node.isGwServer()) {
                // Slot indices are bytes because the NodeSysConfig slot accessors take a byte.
                for (byte i = 0; i < node.getNodeSysConfig()
                        .getGatewayServerConfig().size(); i++) {
                    if (node.getNodeSysConfig().isValidGatewayServer(i)) {
                        if (node.getNodeSysConfig().getGatewayServer(i)
                                .getGrpName().equals(groupName)) {
                            // A node is added once per valid slot whose name matches, so the same
                            // node can appear more than once in the result.
                            nmsNodes.add(node);
                        }
                    }
                }
            }
        }

        return nmsNodes;
    }

    /**
     * Finds out if Primary GW Server state.
     *
     * @param GwSrvFlag the group id
     * @param nodeCollection the node collection
     *
     * @return true, if is primary gw srv active
     */
    public static boolean isPrimaryGwSrvActive(int GwSrvFlag,
            NmsNodeCollection nodeCollection) {
        // The answer comes from the first active gateway server that has this slot valid; later
        // nodes are not looked at.
        for (NmsNode node : nodeCollection.values()) {
            if (node.isGwServer()) {
                // GwSrvFlag is used as the slot index, cut to its low 8 bits by the cast.
                if (node.getNodeSysConfig().isValidGatewayServer((byte) GwSrvFlag)) {
                    GatewayServerConfig gatewayServerConfig = node.getNodeSysConfig().getGatewayServer((byte) GwSrvFlag);
                    if (node.isActiveGwServer()) {
                        // A primary address greater than zero counts as configured.
                        return (gatewayServerConfig.getGwSrvPriIp() > 0 ? true : false);
                    }
                }
            }
        }

        // With no active gateway server holding the slot, the primary is reported active.
        return true;
    }

    /**
     * Gets the gw group config.
     *
     * @param grpId the grp id
     * @param nodeCollection the node collection
     *
     * @return the gw group config
     */
    public static GatewayServerConfig getGwGroupConfig(int grpId,
            NmsNodeCollection nodeCollection) {
        // Result stays null when no node, up or down, has this slot valid.
        GatewayServerConfig newGatewayServerConfig = null;
        for (NmsNode node : nodeCollection.values()) {
            if (node.getNodeSysConfig().isValidGatewayServer((byte) grpId)) {

                // Only the first node with the slot valid supplies the base config; every later
                // node only fills in server addresses below.
                if (newGatewayServerConfig == null) {
                    newGatewayServerConfig = node.getNodeSysConfig()
                            .getGatewayServer((byte) grpId).getClone();
                }

                if (node.isGwServer()) {
                    // When the base config's flag is not 1, every gateway server writes the
                    // primary address, so the last one iterated wins. With flag 1 the active
                    // server becomes primary and the standby becomes secondary; a server that is
                    // neither sets nothing.
                    if (newGatewayServerConfig.getGwSrvFlag() != 1) {
                        newGatewayServerConfig.setGwSrvPriIp(node.getNodeIp());
                    } else if (node.isActiveGwServer()) {
                        newGatewayServerConfig.setGwSrvPriIp(node.getNodeIp());
                    } else if (node.isStandbyGwServer()) {
                        newGatewayServerConfig.setGwSrvSecIp(node.getNodeIp());
                    }
                }
            }
        }

        return newGatewayServerConfig;
    }

    /**
     * Find group names on specific interface of a gateway server group. If node is a
     * gateway server then find if it belongs to a group(if gateway server group
     * exists) and return that group.
     * 
     * @param node
     *            the node
     * @param silkScreenIdx
     *            physical interface
     * @param nodeCollection
     *            the node collection
     * 
     * @return the group names on interface
     */
    public static ArrayList<String> getGroupNamesOnInterface(NmsNode node,
            int silkScreenIdx, NmsNodeCollection nodeCollection) {
        ArrayList<String> groupNanes = new ArrayList<String>();
        NodeSysConfig nodeSysConfig = node.getNodeSysConfig();
        ArrayList<GatewayServerConfig> gatewayServerConfig = nodeSysConfig
                .getGatewayServerConfig();
        for (byte i = 0; i < gatewayServerConfig.size(); i++) {
            GatewayServerConfig serverConfig = gatewayServerConfig.get(i);
            if (nodeSysConfig.isValidGatewayServer(i)) {
                // A gateway server reports every valid group it holds, whatever the interface
                // asked about.
                if (node.isGwServer()) {
                    groupNanes.add(serverConfig.getGrpName());
                } else {
                    for (byte intf = 0; intf < serverConfig.getSize(); intf++) {
                        // The stored port number is an interface index, so the silkscreen index is
                        // converted before comparing. A name is added once per matching entry, so
                        // it can repeat.
                        if (serverConfig.getIntfAddFlag(intf) == 1
                                && serverConfig.getIntfNodeIp(intf) == node
                                        .getNodeIp()
                                && serverConfig.getIntfPortNum(intf) == nodeSysConfig
                                        .interfaceMgrSilkScreenIdx2IfIdx((byte) silkScreenIdx)) {
                            groupNanes.add(serverConfig.getGrpName());
                        }
                    }
                }
            }

        }

        return groupNanes;

    }

    /**
     * Find group names on a server group gateway node. If node is a gateway server
     * then find if it belongs to a group(if gateway server group exists) and return
     * that group.
     * 
     * @param node
     *            the node
     * @return the group names on node
     */
    public static ArrayList<String> getGroupNamesOnNode(NmsNode node) {
        ArrayList<String> groupNanes = new ArrayList<String>();

        NodeSysConfig nodeSysConfig = node.getNodeSysConfig();
        ArrayList<GatewayServerConfig> gatewayServerConfig = nodeSysConfig
                .getGatewayServerConfig();

        for (byte i = 0; i < gatewayServerConfig.size(); i++) {

            GatewayServerConfig serverConfig = gatewayServerConfig.get(i);
            if (nodeSysConfig.isValidGatewayServer(i)) {
                // A gateway server reports every valid group it holds.
                if (node.isGwServer()) {
                    groupNanes.add(serverConfig.getGrpName());
                } else {
                    for (byte intf = 0; intf < serverConfig.getSize(); intf++) {
                        // A name repeats when this node has several added entries in the same
                        // group.
                        if (serverConfig.getIntfAddFlag(intf) == 1
                                && serverConfig.getIntfNodeIp(intf) == node
                                        .getNodeIp()) {
                            groupNanes.add(serverConfig.getGrpName());
                        }
                    }
                }
            }
        }

        return groupNanes;
    }

    /**
     * Gets the group ids for a nms network.
     * 
     * @param nodeCollection
     *            the node collection
     * 
     * @return the group ids
     */
    public static HashSet<Byte> getGroupIds(NmsNodeCollection nodeCollection) {
        HashSet<Byte> groupIds = new HashSet<Byte>();

        for (NmsNode node : nodeCollection.values()) {
            // Down nodes don't contribute; the slot index itself serves as the group id.
            if (!node.isNodeUp())
                continue;
            for (byte i = 0; i < node.getNodeSysConfig()
                    .getGatewayServerConfig().size(); i++) {
                if (node.getNodeSysConfig().isValidGatewayServer(i)) {
                    // The set collapses the same id reported by several nodes.
                    groupIds.add(new Byte(i));
                }
            }
        }

        return groupIds;
    }

    /**
     * Gets the group name for a nms network.
     *
     * @param nodeCollection the node collection
     *
     * @return the hash set. group names of type HashSet<String>
     */
    public static HashSet<String> getGroupNames(NmsNodeCollection nodeCollection) {
        HashSet<String> groupNames = new HashSet<String>();

        for (NmsNode node : nodeCollection.values()) {
            // Down nodes are skipped; the set keeps each name once even when several nodes or
            // slots report it.
            if (!node.isNodeUp())
                continue;
            for (byte i = 0; i < node.getNodeSysConfig()
                    .getGatewayServerConfig().size(); i++) {
                GatewayServerConfig gatewayServerConfig = node
                        .getNodeSysConfig().getGatewayServerConfig().get(i);
                if (node.getNodeSysConfig().isValidGatewayServer(i)) {
                    groupNames.add(gatewayServerConfig.getGrpName());
                }
            }
        }

        return groupNames;
    }

    /**
     * Checks the Taurus constraints of a server group: the check fails if any
     * node that is up and belongs to the group is a Gemini node.
     * 
     * @param groupName
     *            the group name
     * @param nodeCollection
     *            the node collection
     * 
     * @return true if no Gemini node belongs to the group
     */
    public static boolean getGwServerGroupConfigForTaurus(String groupName,
            NmsNodeCollection nodeCollection) {

        // Stays true unless a Gemini node is found; the method returns at the first one.
        boolean bRet = true;
        NmsNode primaryNode = null;
        NmsNode secondaryNode = null;
        ArrayList<NmsNode> groupInterfaces = new ArrayList<NmsNode>();
        for (NmsNode node : nodeCollection.values()) {
            if (!node.isNodeUp()) {
                continue;
            }

            for (byte i = 0; i < node.getNodeSysConfig()
                    .getGatewayServerConfig().size(); i++) {
                GatewayServerConfig gatewayServerConfig = node
                        .getNodeSysConfig().getGatewayServerConfig().get(i);
                if (node.getNodeSysConfig().isValidGatewayServer(i)
                        && gatewayServerConfig.getGrpName().equals(groupName)) {

                    if (node instanceof GeminiNmsNode) {
                        return false;
                    }

                }
            }
        }

        return bRet;
    }

    /**
     * Gets info on interfaces which belong to a particular server group.
     * 
     * @param groupName
     *            the group name
     * @param nodeCollection
     *            the node collection
     * 
     * @return the interface parameters of the server group
     */

    public static ArrayList<EthernetShortcutParams> getGwServerGroupInterfaces(
            String groupName, NmsNodeCollection nodeCollection) {

        String cipherKey = null;
        String cipherKeyString = null;
        ArrayList<EthernetShortcutParams> shortcutArray = new ArrayList<EthernetShortcutParams>();
        // Only up nodes are read. The list comes from the first matching slot found; copies of the
        // group on other nodes are neither merged nor compared.
        for (NmsNode node : nodeCollection.values()) {
            if (!node.isNodeUp()) {
                continue;
            }

            for (byte i = 0; i < node.getNodeSysConfig()
                    .getGatewayServerConfig().size(); i++) {
                GatewayServerConfig gatewayServerConfig = node
                        .getNodeSysConfig().getGatewayServerConfig().get(i);
                if (node.getNodeSysConfig().isValidGatewayServer(i)
                        && gatewayServerConfig.getGrpName().equals(groupName)) {

                    int keyFlag = 0;
                    // Key flag: 0 with an empty key string when the group has no key, 1 when the
                    // stored key string is exactly 32 characters, and 2 for any other length, e.g.
                    // 16 characters gives 2.
                    if (gatewayServerConfig.getKeyFlag() == 0) {
                        keyFlag = 0;
                        cipherKeyString = new String();
                    } else {
                        cipherKeyString = gatewayServerConfig.getKeyStrMrm();
                        if (cipherKeyString.length() == 32) {
                            keyFlag = 1;
                        } else {
                            keyFlag = 2;
                        }
                    }

                    for (byte intf = 0; intf < gatewayServerConfig.getSize(); intf++) {

                        // Only entries whose add flag is 1 become shortcut parameters.
                        if (gatewayServerConfig.getIntfAddFlag(intf) == 1) {
                            int nodeIp = gatewayServerConfig
                                    .getIntfNodeIp(intf);
                            byte intfPortNw = gatewayServerConfig
                                    .getIntfPortNum(intf);
                            byte primlyPif = gatewayServerConfig
                                    .getIntfPrimaryLogicalIf(intf);
                            byte intfCapacity = gatewayServerConfig
                                    .getIntfCapacity(intf);
                            int intfIp = gatewayServerConfig.getIntfIp(intf);
                            int intfPriSrvIp = gatewayServerConfig
                                    .getIntfSrvPriIp(intf);
                            byte intfSrvPort = gatewayServerConfig
                                    .getIntfSrvPortNum(intf);
                            int intfIpMask = gatewayServerConfig
                                    .getIntfIpMsk(intf);

                            int intfSrvMask = gatewayServerConfig
                                    .getIntfSrvIpMsk(intf);
                            int intfGwIp = gatewayServerConfig
                                    .getIntfIpDefgw(intf);
                            int intfSrvGw = gatewayServerConfig
                                    .getIntfSrvDefgw(intf);
                            int intfSrvSec = gatewayServerConfig
                                    .getIntfSrvSecIp(intf);

                            // The argument order differs from the read order above (mask, gateway,
                            // server mask, server gateway, secondary server, server port) and has
                            // to match the EthernetShortcutParams constructor.
                            EthernetShortcutParams shortcutParams = new EthernetShortcutParams(
                                    nodeIp, intfPortNw, primlyPif,
                                    intfCapacity, intfIp, intfPriSrvIp,
                                    intfIpMask, intfGwIp, intfSrvMask,
                                    intfSrvGw, intfSrvSec, intfSrvPort,
                                    keyFlag, cipherKeyString);

                            shortcutArray.add(shortcutParams);
                        }
                    }
                    return shortcutArray;
                }
            }
        }

        // Empty when no up node holds a valid slot with this name.
        return shortcutArray;
    }

    /**
     * For group with given name find if all nodes have same config.
     * 
     * @param groupName
     *            the group name
     * @param nodeCollection
     *            the node collection
     * 
     * @return true if all nodes have same config
     */
    public static boolean isGwServerGroupConsistent(String groupName,
            NmsNodeCollection nodeCollection) {
        // The first up node holding the group is the reference. Null means no up node holds it,
        // which counts as inconsistent.
        GatewayServerParams masterGatewayServerParms = getGwServerGroupParms(
                groupName, nodeCollection);
        if (masterGatewayServerParms == null)
            return false;
        String groupCompareString = masterGatewayServerParms.getCompareString();

        // The nodes checked are the ones named by the reference's interface entries, looked up by
        // IP, and they are not filtered by isNodeUp. An empty entry list makes the group
        // consistent.
        for (NmsNode node : getNodesInGroup(
                masterGatewayServerParms.getShortcutArray(), nodeCollection)) {
            // A listed node with no valid slot of this name fails the check.
            boolean groupFound = false;
            for (byte i = 0; i < node.getNodeSysConfig()
                    .getGatewayServerConfig().size(); i++) {
                GatewayServerConfig serverConfig = node.getNodeSysConfig()
                        .getGatewayServerConfig().get(i);
                // Every valid slot with this name on the node must match, not just the first.
                if (node.getNodeSysConfig().isValidGatewayServer(i)
                        && serverConfig.getGrpName().equals(groupName)) {

                    groupFound = true;

                    int keyFlag = 0;
                    String cipherKeyString = null;
                    // The group id is part of the compare string, so the same name held under
                    // different slot ids counts as inconsistent.
                    byte grpId = serverConfig.getGrpId();

                    if (serverConfig.getKeyFlag() == 0) {
                        keyFlag = 0;
                        cipherKeyString = new String();
                    } else {
                        cipherKeyString = serverConfig.getKeyStrMrm();
                        if (cipherKeyString.length() == 32) {
                            keyFlag = 1;
                        } else {
                            keyFlag = 2;
                        }
                    }

                    // The key passes through the params' encrypter, so equal keys compare equal
                    // only if encrypting the same text gives the same stored string.
                    GatewayServerParams params = new GatewayServerParams(grpId,
                            groupName, keyFlag, cipherKeyString,
                            serverConfig.getGwSrvFlag());

                    ArrayList<EthernetShortcutParams> shortcutArray = new ArrayList<EthernetShortcutParams>();

                    for (byte intf = 0; intf < serverConfig.getSize(); intf++) {
                        if (serverConfig.getIntfAddFlag(intf) == 1) {
                            int nodeIp = serverConfig.getIntfNodeIp(intf);
                            byte intfPortNw = serverConfig.getIntfPortNum(intf);
                            byte primlyPif = serverConfig
                                    .getIntfPrimaryLogicalIf(intf);
                            byte intfCapacity = serverConfig
                                    .getIntfCapacity(intf);
                            int intfIp = serverConfig.getIntfIp(intf);
                            int intfPriSrvIp = serverConfig
                                    .getIntfSrvPriIp(intf);
                            byte intfSrvPort = serverConfig
                                    .getIntfSrvPortNum(intf);
                            int intfIpMask = serverConfig.getIntfIpMsk(intf);
                            int intfGwIp = serverConfig.getIntfIpDefgw(intf);

                            int intfSrvMask = serverConfig
                                    .getIntfSrvIpMsk(intf);
                            int intfSrvGw = serverConfig.getIntfSrvDefgw(intf);
                            int intfSrvSec = serverConfig.getIntfSrvSecIp(intf);
                            byte gwSrvFlag = serverConfig.getGwSrvFlag();

                            EthernetShortcutParams selectedInterface = new EthernetShortcutParams(
                                    nodeIp, intfPortNw, primlyPif,
                                    intfCapacity, intfIp, intfPriSrvIp,
                                    intfIpMask, intfGwIp, intfSrvMask,
                                    intfSrvGw, intfSrvSec, intfSrvPort,
                                    keyFlag, cipherKeyString);
                            shortcutArray.add(selectedInterface);

                        }
                    }
                    params.setShortcutArray(shortcutArray);
                    // Compare strings sort the interface entries, so the order of entries on each
                    // node doesn't matter.
                    if (!params.getCompareString().equals(groupCompareString)) {
                        return false;
                    }
                }
            }
            if (groupFound == false) {
                return false;
            }

        }
        return true;
    }

    /**
     * Gets the gw server group parms.
     * 
     * @param groupName
     *            the group name
     * @param nodeCollection
     *            the node collection
     * 
     * @return the gw server group parms
     */
    public static GatewayServerParams getGwServerGroupParms(String groupName,
            NmsNodeCollection nodeCollection) {

        // Null when no up node holds the group. As in getGwServerGroupInterfaces, only the first
        // match is used.
        GatewayServerParams params = null;
        String cipherKey = null;
        ArrayList<EthernetShortcutParams> shortcutArray = new ArrayList<EthernetShortcutParams>();
        for (NmsNode node : nodeCollection.values()) {
            if (!node.isNodeUp()) {
                continue;
            }

            for (byte i = 0; i < node.getNodeSysConfig()
                    .getGatewayServerConfig().size(); i++) {
                GatewayServerConfig gatewayServerConfig = node
                        .getNodeSysConfig().getGatewayServerConfig().get(i);
                if (node.getNodeSysConfig().isValidGatewayServer(i)
                        && gatewayServerConfig.getGrpName().equals(groupName)) {
                    int keyFlag = 0;
                    String cipherKeyString = null;
                    byte grpId = gatewayServerConfig.getGrpId();

                    if (gatewayServerConfig.getKeyFlag() == 0) {
                        keyFlag = 0;
                        cipherKeyString = new String();
                    } else {
                        cipherKeyString = gatewayServerConfig.getKeyStrMrm();
                        if (cipherKeyString.length() == 32) {
                            keyFlag = 1;
                        } else {
                            keyFlag = 2;
                        }
                    }
                    params = new GatewayServerParams(grpId, groupName,
                            keyFlag, cipherKeyString,
                            gatewayServerConfig.getGwSrvFlag());

                    for (byte intf = 0; intf < gatewayServerConfig.getSize(); intf++) {
                        if (gatewayServerConfig.getIntfAddFlag(intf) == 1) {
                            int nodeIp = gatewayServerConfig
                                    .getIntfNodeIp(intf);
                            byte intfPortNw = gatewayServerConfig
                                    .getIntfPortNum(intf);
                            byte primlyPif = gatewayServerConfig
                                    .getIntfPrimaryLogicalIf(intf);
                            byte intfCapacity = gatewayServerConfig
                                    .getIntfCapacity(intf);
                            int intfIp = gatewayServerConfig.getIntfIp(intf);
                            int intfPriSrvIp = gatewayServerConfig
                                    .getIntfSrvPriIp(intf);
                            byte intfSrvPort = gatewayServerConfig
                                    .getIntfSrvPortNum(intf);
                            int intfIpMask = gatewayServerConfig
                                    .getIntfIpMsk(intf);
                            int intfGwIp = gatewayServerConfig
                                    .getIntfIpDefgw(intf);

                            int intfSrvMask = gatewayServerConfig
                                    .getIntfSrvIpMsk(intf);
                            int intfSrvGw = gatewayServerConfig
                                    .getIntfSrvDefgw(intf);
                            int intfSrvSec = gatewayServerConfig
                                    .getIntfSrvSecIp(intf);
                            byte gwSrvFlag = gatewayServerConfig
                                    .getGwSrvFlag();

                            EthernetShortcutParams selectedInterface = new EthernetShortcutParams(
                                    nodeIp, intfPortNw, primlyPif,
                                    intfCapacity, intfIp, intfPriSrvIp,
                                    intfIpMask, intfGwIp, intfSrvMask,
                                    intfSrvGw, intfSrvSec, intfSrvPort,
                                    keyFlag, cipherKeyString);

                            shortcutArray.add(selectedInterface);
                        }
                    }
                    params.setShortcutArray(shortcutArray);

                    return params;
                }
            }
        }

        return params;
    }

    /**
     * Check port enable. This function will determine if a servergroup is on the node
     * and if it exists, it will validate that only the indicated port is to be
     * enabled. In case of a validation failure, it shall popup an error message
     * asking the user to enable only the server group port instead.
     * 
     * @param node
     *            the node
     * @param port
     *            the port
     * @param nodeCollection
     *            the node collection
     * @param panel
     *            the parent panel of the error message
     * 
     * @return true, if port enabled is correct
     */
    public static boolean checkPortEnable(NmsNode node, byte port,
            NmsNodeCollection nodeCollection, JPanel panel) {
        boolean bRet = true;

        NodeSysConfig nodeSysConfig = node.getNodeSysConfig();

        // On a Taurus gateway server, only the server port of each valid group may be enabled.
        if ((node instanceof TaurusNmsNode) && (node.isGwServer())) {
            for (byte i = 0; i < nodeSysConfig.getGatewayServerConfig().size(); i++) {
                GatewayServerConfig gatewayServerConfig = nodeSysConfig
                        .getGatewayServerConfig().get(i);

                if (nodeSysConfig.isValidGatewayServer(i)) {
                    // -1 remains when the group has no added entry; it then differs from any
                    // requested port but -1, so the request is refused.
                    byte interfaceIdx = -1;
                    // check that the port is indeed part of gw server interface
                    // list
                    for (byte intf = 0; intf < gatewayServerConfig.getSize(); intf++) {
                        // Only the first added entry's server port is taken; later entries are not
                        // checked.
                        if (gatewayServerConfig.getIntfAddFlag(intf) == 1) {
                            interfaceIdx = gatewayServerConfig
                                    .getIntfSrvPortNum(intf);
                            break;
                        }
                    }
                    if (interfaceIdx != port) {
                        // The interface index is turned back into its silkscreen number for the
                        // message.
                        byte silkscreen = nodeSysConfig
                                .interfaceMgrIfIdx2SilkScreenIdx(interfaceIdx);
                        JOptionPane
                                .showMessageDialog(
                                        panel,
                                        "A server group is configured on port "
                                                + (silkscreen)
                                                + " on this gateway server node (see Server Group Configuration window).\n"
                                                + "All other ports must be disabled.",
                                        "Requested configuration change failed",
                                        JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }
            }
        } else if (node instanceof TaurusNmsNode) {
            // On other Taurus nodes, the port is restricted only when some gateway server of the
            // same group has a VLAN trunk.
            for (byte i = 0; i < nodeSysConfig.getGatewayServerConfig().size(); i++) {
                // get gateway server group index from gateway interface node
                if (!nodeSysConfig.isValidGatewayServer(i))
                    continue;

                GatewayServerConfig gatewayServerConfig = nodeSysConfig.getGatewayServerConfig().get(i);

                ArrayList<NmsNode> gwSrvGroupNodes = getGwServerNodes(gatewayServerConfig.getGrpName(), nodeCollection);

                for (NmsNode node1 : gwSrvGroupNodes) {
                    boolean vlanPresent = false;

                    NodeSysConfig nodeSysConfig1 = node1.getNodeSysConfig();
                    // Only the first two VT entries are checked, so getVt() must return at least
                    // two.
                    for (int vtIdx = 0; vtIdx < 2; vtIdx++) {
                        if (nodeSysConfig1.getVt()[vtIdx].getTrunk() == 1) {
                            vlanPresent = true;
                            break;
                        }
                    }

                    if (!vlanPresent)
                        continue;

                    // check that the port is indeed part of gw server interface
                    // list
                    for (byte intf = 0; intf < gatewayServerConfig.getSize(); intf++) {
                        // Every added entry for this node must name the requested port; entries
                        // for other nodes are ignored.
                        if (gatewayServerConfig.getIntfAddFlag(intf) == 1
                                && gatewayServerConfig.getIntfNodeIp(intf) == node
                                        .getNodeIp()) {
                            if (port != gatewayServerConfig.getIntfPortNum(intf)) {
                                String s = "Only the gateway interface port on gateway interface nodes "
                                        + "may be enabled\nwhen a VLAN trunk is present on the gateway server node.\n";
                                JOptionPane.showMessageDialog(panel, s,
                                        "Requested configuration change failed",
                                        JOptionPane.ERROR_MESSAGE);
                                return false;
                            }
                        }
                    }
                }
            }
        }
        // Non-Taurus nodes always pass, as do Taurus nodes that fail no check.
        return bRet;
    }

    /**
     * Builds the tunnel name "name_groupName". The UTF-8 bytes of the name are
     * truncated so that the whole tunnel name fits in 32 characters.
     * 
     * @param name
     *            the name
     * @param groupName
     *            the group name
     * 
     * @return the tunnel name
     */
    public static String getTunnelName(String name, String groupName) {
        byte[] nameArray = null;
        String tunnelName = null;
        try {
            nameArray = name.getBytes("UTF-8");
            // Room is left for "_" and the group name. A 5-character group name allows 26 bytes of
            // name, and "node-alpha" with "g1" stays whole as "node-alpha_g1". The group name must
            // be at most 31 characters; otherwise the length is negative and the String
            // constructor throws.
            int length = Math.min(nameArray.length, 32 - groupName.length() - 1);
            tunnelName = new String(nameArray, 0, length, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8; this fallback would keep the uncut name.
            tunnelName = name;
        }

        return tunnelName + "_" + groupName;
    }
    
    /** Update gateway interface info in Topology for a particular node
     * 
     *  This method finds the topology edge between the gateway interface
     *  neighbor and this node, selects either primary or secondary logical
     *  interface based on whether it is primary or not, and then updates
     *  the topology edge with that logical interface. An existing
     *  topology edge object belonging to the Neighbor hash map of the
     *  Topology for this node shall be removed, and new one added.
     *   
     * */
    public static void  changeGatewayInterfaceTopoInfo(int gwsrvir, boolean primary, NmsNode node) {
        
    /* gateway server nodes are not handled */
        if(!node.isGwServer()) {
            NodeSysConfig nodeSysConfig = node.getNodeSysConfig();
            ArrayList<GatewayServerConfig> gatewayServerConfig = nodeSysConfig.getGatewayServerConfig();
            // With no gateway server config list, the topology is left untouched.
            if (gatewayServerConfig != null) {
                for (byte i = 0; i < gatewayServerConfig.size(); i++) {
                    GatewayServerConfig serverConfig = gatewayServerConfig.get(i);
                    if (nodeSysConfig.isValidGatewayServer(i)) {
                        for (byte intf = 0; intf < serverConfig.getSize(); intf++) {
                            // Only entries whose stored id equals their position and whose node IP
                            // is this node are applied.
                            if (serverConfig.getIntfId(intf) == intf && serverConfig.getIntfNodeIp(intf) == node.getNodeIp()) {
                                byte localpif = 0; 
                                if(primary) {
                                    localpif = serverConfig.getIntfPrimaryLogicalIf(intf);
                                } else {
                                    localpif = serverConfig.getIntfSecondaryLogicalIf(intf);
                                }
                                
                            /*get reference to the topology*/
                                TopologyDiag topo = node.getNodeSysDiagnostics().getTopo();
                                TopoEdgeInfo tei = null;
                                TopoEdgeInfo newtei = null;
                            /* iterate over edges */
                                for (TopoEdgeInfo edge : topo.getEdges().values()) {
                                /* find edge matching neighbor IP address */
                                    if(edge.getNeighborAddr() == gwsrvir) {
                                        // If several edges have this neighbor address, the last
                                        // one iterated is the one replaced.
                                        tei = edge;
                                        newtei = edge.getClone();
                                    /* replace only the lowest byte of the local pif */
                                        int ipif = newtei.getLocalPif() & 0xFFFFFF00 | localpif;
                                        newtei.setLocalPif(ipif);                               
                                    }
                                }
                            /* now replace old topology edge with new one */
                                if (null != tei) {
                                    // Removal and addition happen after the loop, so the edge
                                    // collection isn't changed while its values are being
                                    // iterated. Nothing changes when no edge has the neighbor
                                    // address.
                                    topo.removeEdge(tei);
                                    topo.addEdge(newtei);
                                }
                                    
                            }
                        }
                    }
                }
            }
        }
    }
}
