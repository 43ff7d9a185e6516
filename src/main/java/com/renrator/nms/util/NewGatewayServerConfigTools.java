/*
 * Static helpers for the enhanced gateway mode that read gateway settings from each node's system
 * config across a node collection. Most lookups first check the collection-wide new-config flag
 * and each node's own flag. They then accept server nodes by a valid server config and other nodes
 * by a valid interface config. The server config found by getNewGatewayServerConfigForMesh is the
 * reference that the conflict map checks interface settings against. isValidGatewayConfiguration
 * runs its checks in a fixed order and stops at the first failure, which it reports in a modal
 * Swing dialog.
 */
package com.renrator.nms.util;

import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.DualRadioVlanConfig;
import com.renrator.nms.tlv.EthernetShortcutConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.tlv.VlanInfo;
import com.renrator.nms.validation.FtLimitConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * Holds only static methods and keeps no state between calls.
 */
public class NewGatewayServerConfigTools implements TlvConstants, FtLimitConstants
{
    /**
     * Returns the nodes that are up and carry a valid gateway setting of their kind, in
     * nodes.values() order. The list is empty when the collection-wide flag is off.
     */
    public static ArrayList<NmsNode> getAllGatewayConfig(NmsNodeCollection nodes)
    {
        ArrayList<NmsNode> fullGatewayList = new ArrayList<NmsNode>();
        
        if (nodes.useNewGatewayServerConfig())
        {
            for (NmsNode node : nodes.values())
            {
                // If in Enhanced Gateway Server mode
                if (node.useNewGwServerConfig() && node.isNodeUp())
                {
                    NodeSysConfig sysConfig = node.getNodeSysConfig();
                    // A server node counts only with a valid server config, and any other node
                    // only with a valid interface config. The contains check keeps a node from
                    // being listed twice.
                    if (node.isGwServer())
                    {
                        if (sysConfig.getNewGatewayServerConfig().isValidGatewayServer() &&
                            !fullGatewayList.contains(node))
                        {
                            fullGatewayList.add(node);
                        }
                    }
                    else
                    {
                        if (sysConfig.getNewGatewayInterfaceConfig().isValidGatewayIntf() &&
                            !fullGatewayList.contains(node))
                        {
                            fullGatewayList.add(node);
                        }
                    }
                }
            }
        }
        
        return fullGatewayList;
    }
    
    /**
     * True only when the node uses the new config, its interface config is valid and its stored
     * port equals port. port is narrowed to a byte before the compare, so port 2 matches a stored
     * 2. The nodes argument is not read.
     */
    public static boolean isGatewayConfiguredOnInterface(
            NmsNode node, int port, NmsNodeCollection nodes)
    {
        boolean gwconfigured = false;
        
        if (node.useNewGwServerConfig())
        {
            NewGatewayInterfaceConfig gwiConfig = 
                node.getNodeSysConfig().getNewGatewayInterfaceConfig();
            if (gwiConfig.isValidGatewayIntf() && gwiConfig.getIntfPortNum() == (byte)port)
            {
                gwconfigured = true;
            }
        }
            
        return gwconfigured;
    }
    
    /**
     * Once the node uses the new config and has a valid interface config, the result is true when
     * port, narrowed to a byte, lies in 1 through 4. For example, port 3 gives true and port 5
     * gives false.
     */
    public static boolean isGatewayConfiguredOnNode(
            NmsNode node, int port, NmsNodeCollection nodes)
    {
        boolean gwOnNode = false;
        
        if (node.useNewGwServerConfig())
        {
            NewGatewayInterfaceConfig gw_intf = 
                node.getNodeSysConfig().getNewGatewayInterfaceConfig();
            if (gw_intf.isValidGatewayIntf())
            {
                for (int i = 1; i <= 4; i++)
                {
                    if (i == (byte)port)
                    {
                        gwOnNode = true;
                        break;
                    }
                }
            }
        }
        
        return gwOnNode;
    }
    
    /**
     * Finds the first node, in values() order, whose gateway address equals tunnel_ip. That
     * address is the primary IP for a server node and the interface IP for any other node. Returns
     * null for a null collection, when the flag is off, or when nothing matches. Unlike
     * getAllGatewayConfig, it does not require the node to be up.
     */
    public static NmsNode getNmsNodeForTunnelIp(int tunnel_ip, NmsNodeCollection nodes)
    {
        NmsNode gw_node = null;
        if (nodes != null && nodes.useNewGatewayServerConfig())
        {
            for (NmsNode node : nodes.values())
            {
                NodeSysConfig nmsSysConfig = node.getNodeSysConfig();

                // If in Enhanced Gateway Server mode
                if (!node.useNewGwServerConfig())
                    continue;
                
                if (node.isGwServer())
                {
                    NewGatewayServerConfig gw_srv_config =
                        nmsSysConfig.getNewGatewayServerConfig();
                    if (gw_srv_config.isValidGatewayServer() && 
                        gw_srv_config.getGwSrvPriIp() == tunnel_ip)
                    {
                        gw_node = node;
                        break;
                    }
                }
                else
                {
                    NewGatewayInterfaceConfig gw_intf_config =
                        nmsSysConfig.getNewGatewayInterfaceConfig();
                    if (gw_intf_config.isValidGatewayIntf() &&
                        gw_intf_config.getIntfIp() == tunnel_ip)
                    {
                        gw_node = node;
                        break;
                    }
                }
            }
        }

        return gw_node;
    }
    
    /**
     * Maps each conflicting non-server gateway node, keyed by its node IP, to its own interface
     * config. A node conflicts when the primary server's interface list holds an entry with the
     * same interface IP but different settings.
     */
    public static HashMap<Integer, NewGatewayInterfaceConfig>
        getGwiGwsConflictConfigHash(NmsNodeCollection nodes)
    {
        // The list already holds only up nodes with valid configs, so the primary server config
        // below is judged by the same up-node rule.
        ArrayList<NmsNode> allGwNodes = getAllGatewayConfig(nodes);
        HashMap<Integer, NewGatewayInterfaceConfig> conflictingGwiConfigs = 
                                new HashMap<Integer, NewGatewayInterfaceConfig>();
        NewGatewayServerConfig primaryGwsConfig =
                getNewGatewayServerConfigForMesh(nodes);
        
        for (NmsNode gwNode : allGwNodes)
        {
            NodeSysConfig gwConfig = gwNode.getNodeSysConfig();
            // The key is the node's own IP, not its gateway interface IP, so two nodes sharing an
            // interface IP get separate entries.
            Integer gwInner_ip = gwNode.getNodeIp();
            
            if (gwNode.isGwServer())
            {
                continue;
            }
            
            NewGatewayInterfaceConfig gwiConfig = 
                gwConfig.getNewGatewayInterfaceConfig();
            if (gwiConfig.isValidGatewayIntf())
            {
                // With no primary server config, or an empty interface list, nothing can conflict
                // and the node is skipped.
                if (primaryGwsConfig == null ||
                    primaryGwsConfig.getGatewayInterfacesConfig().size() <= 0)
                    continue;
                
                for (NewGatewayInterfaceConfig gwConfig_new :
                      primaryGwsConfig.getGatewayInterfacesConfig())
                {
                    // Example: a node with interface IP X on port 2, checked against a server
                    // entry with IP X on port 3, differs in port and is recorded; an identical
                    // entry is not a conflict. Each node is stored only once, however many entries
                    // conflict.
                    if (gwConfig_new.getIntfIp() == gwiConfig.getIntfIp() &&
                        !doCompareNewGatewayInterfaceConfig(gwiConfig, gwConfig_new)
                       )
                    {
                        if (!conflictingGwiConfigs.containsKey(gwInner_ip))
                        {
                            conflictingGwiConfigs.put(gwInner_ip, gwiConfig);
                        }
                    }
                }
            }
        }
        
        return conflictingGwiConfigs;
    }
    
    /**
     * True only when capacity, interface IP, mask, default gateway and port number are all equal.
     * No other field of the two configs is compared.
     */
    public static boolean doCompareNewGatewayInterfaceConfig
        (NewGatewayInterfaceConfig old_one, NewGatewayInterfaceConfig new_one)
    {        
        if (old_one.getCapacity() == new_one.getCapacity() &&
            old_one.getIntfIp() == new_one.getIntfIp() &&
            old_one.getIntfIpMsk() == new_one.getIntfIpMsk() &&
            old_one.getIntfIpDefgw() == new_one.getIntfIpDefgw() &&
            old_one.getIntfPortNum() == new_one.getIntfPortNum())
        {
            return true;
        }
        else
            return false;
    }
    
    /**
     * Lists server nodes holding a valid server config, whether they are up or not. The list is
     * empty when the collection-wide flag is off.
     */
    public static ArrayList<NmsNode> getGwServerNodes(NmsNodeCollection nodes)
    {
        ArrayList<NmsNode> gwServerNodes = new ArrayList<NmsNode>();
        
        if (nodes.useNewGatewayServerConfig())
        {
            for (NmsNode node : nodes.values())
            {
                if (node.isGwServer() && node.useNewGwServerConfig() &&
                    node.getNodeSysConfig().getNewGatewayServerConfig().isValidGatewayServer())
                {
                    gwServerNodes.add(node);
                }
            }
        }
        
        return gwServerNodes;
    }
    
    /**
     * Works like getGwServerNodes but skips the valid-config check, so configured and unconfigured
     * server nodes alike are listed.
     */
    public static ArrayList<NmsNode> getGwServerNodesInTheMesh(NmsNodeCollection nodes)
    {
        ArrayList<NmsNode> gwServerNodes = new ArrayList<NmsNode>();
        
        if (nodes.useNewGatewayServerConfig())
        {
            for (NmsNode node : nodes.values())
            {
                if (node.isGwServer() && node.useNewGwServerConfig())
                {
                    gwServerNodes.add(node);
                }
            }
        }
        
        return gwServerNodes;
    }

    /**
     * Returns the server config of the first node, in values() order, that is up, not standby and
     * holds a valid server config. Returns null otherwise, including when the flag is off, and the
     * conflict map treats null as meaning no primary server.
     */
    public static NewGatewayServerConfig getNewGatewayServerConfigForMesh(NmsNodeCollection nodes)
    {
        NewGatewayServerConfig primaryGwsConfig = null;
        
        if (nodes.useNewGatewayServerConfig())
        {
            for (NmsNode gss_node : nodes.values())
            {
                if (gss_node.useNewGwServerConfig() && gss_node.isNodeUp() &&
                    !gss_node.isStandbyGwServer())
                {
                    NodeSysConfig sys_config = gss_node.getNodeSysConfig();
                    if (gss_node.isGwServer())
                    {
                        NewGatewayServerConfig gss_sub_config =
                            sys_config.getNewGatewayServerConfig();

                        if (gss_sub_config.isValidGatewayServer())
                        {
                            primaryGwsConfig = gss_sub_config;
                            break;
                        }
                    }
                }
            }
        }
        
        return primaryGwsConfig;
    }

    
    /**
     * This method validates the gateway configuration on this node
     * and interface. It will return false if it finds error conditions 
     * that will prevent this from being a valid configuration
     * 
     * @param gwNode the node we're adding a gateway configuration to
     * @param portnum The interface we're adding the configuration to
     * @param allMeshNodes the list of ALL Nodes in the mesh
     * @param localip the local IP address of the gateway interface
     * @param primaryip the primary IP address
     * @param secondaryip the secondary IP address
     * @return true if the configuration should be allowed
     */
    public static boolean isValidGatewayConfiguration(
            NmsNode gwNode, int portnum,
            NmsNodeCollection allMeshNodes,
            int localip, int primaryip, int secondaryip)
    {
        // A disabled port is not an error by itself, since the user may confirm and go on. Any
        // answer but Yes, including closing the dialog, rejects the configuration.
        if (!(isPortEnabled(portnum, gwNode)))
        {
            if (JOptionPane.showConfirmDialog(null,
                    "Gateway Interface port " + portnum + " is not enabled.\n" +
                    "You may enable it via the Port Configuration window.\n" +
                    "Do you wish to continue?",
                    "Port Disable Warning",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
            {
                return false;
            }
        }
                
        // validate against bridge group
        ArrayList bridgeGroupConfig =
            allMeshNodes.getHeadMeshConfig().getBridgeGroupConfig();
        MeshwideConfig meshConfig = allMeshNodes.getHeadMeshConfig();
        // Rejects the configuration when any valid bridge group holds an added interface (flag 1)
        // whose node IP is this node's, whichever port that interface is on.
        for (byte i=0; i<bridgeGroupConfig.size(); i++)
        {
            if (meshConfig.isValidBridgeGroup(i))
            {
                for (byte j=0; j<meshConfig.getBridgeGroup(i).getSize(); ++j)
                {
                    if (meshConfig.getBridgeGroup(i).getIntfAddFlag(j) == 1 &&
                        meshConfig.getBridgeGroup(i).getIntfNodeIp(j) == 
                                                            gwNode.getNodeIp())
                    {
                        JOptionPane.showMessageDialog(null,
                                "Interface from this node already added to Bridge Group",
                                "Configuration_Failure",
                                JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }
            }
        }
        
        // gwcfg is the node's config, read by the VLAN checks that follow.
        NodeSysConfig gwcfg = gwNode.getNodeSysConfig();
        
        // validate VLANs
        int trunked_dup_vlan_id = -1;
        // Tests that have no values for VLANs get to save time here!
        DualRadioVlanConfig[] vlanConfig = gwcfg.getVlanConfig();
        // portnum is 1-based, so port 1 reads index 0. The scan below also indexes entries 0 to 3,
        // so the array must hold at least four ports.
        DualRadioVlanConfig portVC = vlanConfig[portnum - 1];
        for (VlanInfo vInfo : portVC.getVlanInfoList())
        {
            // Only VLANs enabled (state 1) on the chosen port are compared, and only against
            // enabled VLANs on the other ports. Example: VLAN 100 enabled on both port 2 and port
            // 4 sets trunked_dup_vlan_id to 100, and the dialog names VLAN 100.
            if (vInfo.getVlanState() == 1)
            {
                short vlanid = vInfo.getVlanId();
                vlanConfig = gwcfg.getVlanConfig();
                for (byte i = 0; i < 4; ++i)
                {
                    // Now search all other interfaces to see if the same
                    // VLAN is configured on another interface to see if they
                    // are in the same vlan.
                    if (i != portnum - 1)
                    {
                        for (VlanInfo thisVInfo : vlanConfig[i].getVlanInfoList())
                        {
                            // If you find a dup, it is only a dup
                            // if it is already enabled
                            if (thisVInfo.getVlanState() == 1 &&
                                thisVInfo.getVlanId() == vlanid)
                            {
                                // Help the other end determine the dup by printing
                                // the ID of the original since they might not know.
                                trunked_dup_vlan_id = thisVInfo.getVlanId();
                                break;
                            }
                        }
                    }
                    // The three breaks unwind the entry, port and VLAN loops in turn, so only the
                    // first duplicate found is reported.
                    if (trunked_dup_vlan_id != -1)
                    {
                        break;  // Stop searching the remaining ports
                    }
                }
                if (trunked_dup_vlan_id != -1)
                {
                    break;  // Stop checking the remaining VLANs
                }
            }
        }
        // Final part, pop error if there is an error
        if (trunked_dup_vlan_id != -1)
        {
            JOptionPane.showMessageDialog(null,
                    "VLAN " + trunked_dup_vlan_id + " on this port has a duplicate on another port.\n" +
                        "This is not allowed for gateway interface ports.",
                        "Configuration Failure",
                        JOptionPane.ERROR_MESSAGE);
                    return false;
        }
        
        // validate port Vlans for gateway server ports
        for (NmsNode gwsvrnode : getGwServerNodes(allMeshNodes))
        {
            boolean vlan_idTagged = false;
            boolean gs_port_tagged = false;
            boolean feed_port_trunk = false;

            NodeSysConfig sysCfg = gwsvrnode.getNodeSysConfig();
            byte gwSrv_port = sysCfg.getNewGatewayServerConfig().getGwSrvPortNum();

            if (sysCfg.getVt()[gwSrv_port - 1].getTrunk() == 1)
            {
                gs_port_tagged = true;
            }

            if (gs_port_tagged)
            {
                if (gwcfg.getVt()[portnum - 1].getTrunk() == 1)
                {
                    feed_port_trunk = true;
                }

                if (gwNode.isLeoNode())
                {
                    LeoNodeSysConfig leoCfg = (LeoNodeSysConfig)gwcfg;
                    if (leoCfg.getHybridTrunk()[portnum - 1].getTrunk() == 1)
                    {
                        feed_port_trunk = true;
                    }
                }

                if (!feed_port_trunk)
                {
                    //check if any of vlan-tag in the array are enabled
                    for (VlanInfo vInfo : portVC.getVlanInfoList())
                    {
                        if (vInfo.getVlanState() == 1 &&
                            portVC.getTagged() == 1)
                        {
                            vlan_idTagged = true;
                        }
                    }
                }
            }
        }
        
        // Is the tunnel in a shortcut
        ArrayList<String> shortcuts = new ArrayList<String>();
        // Any shortcut on this node with add flag 1 fails the check. The tunnel names are joined
        // with ", " for the message, so names A and B read "A, B".
        ArrayList<EthernetShortcutConfig> configList =
            gwNode.getNodeSysConfig().getEthernetShortcutConfig();
        for (EthernetShortcutConfig shortcutConfig : configList)
        {
            if (shortcutConfig.getAddFlag() != 1) continue;
            shortcuts.add(shortcutConfig.getTunnelName());
        }
        if (shortcuts.size() > 0)
        {
            StringBuffer jopMsgBuff = new StringBuffer();
            Iterator<String> iterator = shortcuts.iterator();
            while (iterator.hasNext())
            {
                jopMsgBuff.append(iterator.next());
                if (iterator.hasNext())
                {
                    jopMsgBuff.append(", ");
                }
            }
            JOptionPane.showMessageDialog(null,
                    "Node " + gwNode.toString() + " is part of ethernet direct " +
                    jopMsgBuff.toString(),
                    "Configuration Failure",
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
                        
        // Did we configure the existing IP address of another shortcut
        for (EthernetShortcutConfig shortcutConfig : configList)
        {
            if (shortcutConfig.getAddFlag() != 1) continue;
            String tnlName = shortcutConfig.getTunnelName();
            byte dspSfPortNum =
                gwcfg.interfaceMgrIfIdx2SilkScreenIdx(shortcutConfig.getPortNum());
            if (shortcutConfig.getLocalIp() == localip)
            {
                JOptionPane.showMessageDialog(null,
                        "Local IP Address matches Local IP Address on shortcut " +
                        tnlName + " which is already defined for port " +
                        dspSfPortNum + " of this node",
                        "Configuration Failure",
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
            if (shortcutConfig.getRemoteIp() == localip)
            {
                JOptionPane.showMessageDialog(null,
                        "Local IP Address matches Remote IP Address on shortcut " +
                        tnlName + " which is already defined for port " +
                        dspSfPortNum + " of this node",
                        "Configuration Failure",
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
            if (shortcutConfig.getLocalIp() == primaryip)
            {
                JOptionPane.showMessageDialog(null,
                        "Primary IP Address matches Local IP Address on shortcut " +
                        tnlName + " which is already defined for port " +
                        dspSfPortNum + " of this node",
                        "Configuration Failure",
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
            if (secondaryip != -1 || secondaryip != 0)
            if (shortcutConfig.getLocalIp() == secondaryip)
            {
                JOptionPane.showMessageDialog(null,
                        "Secondary IP Address matches Local IP Address on shortcut " +
                        tnlName + " which is already defined for port " +
                        dspSfPortNum + " of this node",
                        "Configuration Failure",
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * portnum is 1-based and reads entry portnum - 1 of the node's getIm() array. A port counts as
     * enabled only when its flag is exactly 1.
     */
    public static boolean isPortEnabled(int portnum, NmsNode node)
    {
        if ((node.getNodeSysConfig().getIm())[portnum - 1].getPortEnable() == 1)
        {
            return true;
        }
        return false;
    }

    /**
     * Builds a display label for a node and port, using toUniqueString for a node with a twin so
     * the two can be told apart. The number appended is portnum - 1, so portnum 3 gives "<node>
     * port 2".
     */
    public static String getInterfaceString(NmsNode node, int portnum)
    {
        int intfidx = portnum - 1;
        String nodeString;
        
        if (node.hasTwin())
        {
            nodeString = node.toUniqueString();
        }
        else
        {
            nodeString = node.toString();
        }
        
        nodeString = new String(nodeString +
                                " port " + intfidx);
        
        return nodeString;
    }
}
