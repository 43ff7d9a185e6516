/*
 * Checks a proposed NodeSysConfig for a Gemini mesh node against the node's current config before
 * the change is accepted. validateNodeSysConfig runs the parent checks first, then node misc,
 * Gemini misc, hybrid trunk, VLAN, VLAN trunk and, for TLV version 5 and later, gateway server
 * checks, and stops at the first NmsResult whose status is false. Most validators start from a
 * false result, set a message and return early when a rule is broken, and set the status to true
 * only at their end. Many rules compare the new config with getNodeSysConfig(), so the node's
 * current config must already be loaded. Ports are handled as four interfaces indexed 0 to 3.
 */
package com.renrator.nms.model;

import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.tlv.DualRadioVlanConfig;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.tlv.VlanInfo;
import com.renrator.nms.tlv.VlanTrunk;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.VlanGroupTools;

import java.awt.Dimension;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Node model for Gemini hardware that adds Gemini-specific rules (hybrid trunk, mobility scan,
 * gateway groups) on top of the checks of NmsNode; several validators cast the given config to
 * GeminiNodeSysConfig, so they need a Gemini config.
 */
public class GeminiNmsNode extends NmsNode implements Serializable, TlvConstants {
    public GeminiNmsNode() {
        super();
    }

    public GeminiNmsNode(int nodeIp2) {
        this(nodeIp2, false);
    }

    public GeminiNmsNode(int nodeIp2, boolean historical) {
        this(nodeIp2, historical, null);
    }

    public GeminiNmsNode(int nodeIp2, NodeSysConfig nsc) {
        this(nodeIp2, false, nsc);
    }

    /**
     * Every other constructor with a node IP ends here: historical defaults to false and nsc to
     * null when they are not given, and the node is always drawn at 20 by 20.
     */
    public GeminiNmsNode(int nodeIp2, boolean historical, NodeSysConfig nsc) {
        super(nodeIp2, historical, nsc);
        this.setSize(new Dimension(20, 20));
    }

    @Override
    public void refreshNodeSysConfig() {
        // Delegates to the overload with the flag false; what the flag selects is decided in the
        // parent class.
        this.refreshNodeSysConfig(false);
    }

    @Override
    public NmsResult getNmsResult() {
        // Returns the nmsResult field inherited from the parent, which setNmsResult replaces.
        return nmsResult;
    }

    @Override
    public void setNmsResult(NmsResult nmsResult) {
        this.nmsResult = nmsResult;
    }


    /**
     * The cast throws ClassCastException for a non-Gemini config. Only the fields flagged in the
     * change bitmask are checked: bit value 1 covers hybrid VLAN state and bit value 2 covers
     * mobility scan state, so a chgStatus of 3 checks both and 2 checks only mobility.
     */
    protected NmsResult validateGeminiMiscConfig(NodeSysConfig nsc) {
        NmsResult result = new NmsResult();
        result.setReturnStatus(false);
        GeminiNodeSysConfig gemNsc = (GeminiNodeSysConfig) nsc;
        int bitMask = gemNsc.getGeminiMiscConfig().getChgStatus();

        if (bitMask == 0) {
            // Do nothing. Entry has not changed.
        } else {
            if ((bitMask & 1) != 0) {
                // The state is a 0/1 switch; any other value, such as 2, is rejected before the
                // interface checks run.
                if ((gemNsc.getGeminiMiscConfig().getHybridVlanState() != 1) && (gemNsc.getGeminiMiscConfig().getHybridVlanState() != 0)) {
                    result.setReturnMessage("Invalid Hybrid Trunk State");
                    return result;
                }
                // Turning hybrid trunk on is refused while any of the four interfaces in the new
                // config still has a VLAN entry or a VLAN trunk set.
                if (gemNsc.getGeminiMiscConfig().getHybridVlanState() == 1) {
                    for (int intfId = 0; intfId < 4; intfId++) {
                        if (gemNsc.getVlanConfig()[intfId].getVlanInfoList().size() > 0) {
                            result.setReturnMessage("VLAN configured! Hybrid Trunk cannot be enabled");
                            return result;
                        }
                        if (gemNsc.getVt()[intfId].getTrunk() == 1) {
                            result.setReturnMessage("VLAN Trunk configured! Hybrid Trunk cannot be enabled");
                            return result;
                        }
                    }
                }
            }

            if ((bitMask & 2) != 0) {
                // Mobility scan state follows the same 0/1 rule and has no other dependency here.
                if ((gemNsc.getGeminiMiscConfig().getMobilityScanState() != 1) && (gemNsc.getGeminiMiscConfig().getMobilityScanState() != 0)) {
                    result.setReturnMessage("Invalid Mobility Scan State");
                    return result;
                }
            }
        }
        result.setReturnStatus(true);
        return result;
    }

    /**
     * Validates the VLAN configuration of the given config.
     *
     * @param nsc
     */
    @Override
    protected NmsResult validateVlanConfig(NodeSysConfig nsc) {
        NmsResult result = new NmsResult();
        result.setReturnStatus(false);
        // The parent's result replaces the one just built, so the false status set above has no
        // effect; when the parent passes, the status is reset to false below so every early return
        // in this method reports a failure.
        result = super.validateVlanConfig(nsc);

        if (result.getReturnStatus() == false) {
            return result;

        } else {
            result.setReturnStatus(false);
        }

        // The mesh-wide collection is asked whether the newer gateway server config model is in
        // use.
        NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getInstance(meshId);
        NodeSysConfig cNsc = this.getNodeSysConfig();
        // Collects each distinct VLAN ID across all four interfaces for the limit check at the
        // end; a VLAN 10 on two ports counts once.
        ArrayList<Integer> vlanIdList = new ArrayList<Integer>();
        if (nmsNodeCollection.useNewGatewayServerConfig() && isStandbyGwServer()) {// Skip vlan configuration for backup gateway server
            result.setReturnStatus(true);
            return result;
        }
        for (int vIfIdx = 0; vIfIdx < 4; vIfIdx++) {
            DualRadioVlanConfig newDRVlanConfig = nsc.getVlanConfig()[vIfIdx];
            DualRadioVlanConfig curDRVlanConfig = cNsc.getVlanConfig()[vIfIdx];
            ArrayList<VlanInfo> newVlanInfo = newDRVlanConfig.getVlanInfoList();
            ArrayList<VlanInfo> curVlanInfo = curDRVlanConfig.getVlanInfoList();
            for (int i = 0; i < newVlanInfo.size(); i++) {
                VlanInfo vInfo = newVlanInfo.get(i);
                short vid = vInfo.getVlanId();

                if (!vlanIdList.contains((int) vid)) {
                    vlanIdList.add((int) vid);
                }
                // An entry that also exists in the current config (matched by VlanInfo.equals) is
                // treated as an update of a known VLAN; its current copy is fetched through
                // indexOf to compare state.
                if (curVlanInfo.contains(vInfo)) {
                    System.out.println("Exiting");
                    VlanInfo cVlanInfo = curVlanInfo.get(curVlanInfo.indexOf(vInfo));

                    // Both configs map the same one-based interface number to a silkscreen port,
                    // so a changed port mapping makes the entries differ.
                    byte silkScreenidx = nsc.interfaceMgrIfIdx2SilkScreenIdx((byte) (vIfIdx + 1));
                    byte curSilkScreenIdx = cNsc.interfaceMgrIfIdx2SilkScreenIdx((byte) (vIfIdx + 1));
                    // Get silkScreenIndex from new and existing vlanInfo and check for vlan state, vlan id's and
                    // interface equality. If all are equal vlan is already configured.
                    if (vInfo.getOperation() == 1 &&
                        cVlanInfo.getVlanState() == 1 &&
                        vInfo.getVlanId() == cVlanInfo.getVlanId() &&
                        silkScreenidx == curSilkScreenIdx) {
                        result.setReturnMessage("Interface already added for VLAN " + vInfo.getVlanId() + " to port " + silkScreenidx);
                        return result;
                    } else if (vInfo.getOperation() == 0 && cVlanInfo.getVlanState() == 1) {
                        if (VlanGroupTools.getGroupConfig(vIfIdx, nsc) != null) {
                            result.setReturnMessage("VLAN removed from port " + nsc.interfaceMgrIfIdx2SilkScreenIdx((byte) vIfIdx) + " on node " + this + " with an existing Gateway Group.");
                            return result;
                        }
                    }
                } else {
                    System.out.println("Non Exiting");
                    // The silkscreen port number is kept only for the trunk conflict message
                    // below.
                    byte ifIndex = nsc.getIm()[vIfIdx].getSilkScreenIfIndex();
                    // New entries are checked only when they are being enabled (state 1); new
                    // entries with any other state pass without checks.
                    if (vInfo.getVlanState() == 1) {
                        // Hybrid trunk is a node-wide setting on Gemini configs but per interface
                        // on Leo configs, so the check differs by config type.
                        if (nsc instanceof GeminiNodeSysConfig) {
                            if (((GeminiNodeSysConfig) nsc).getGeminiMiscConfig().getHybridVlanState() == 1) {
                                result.setReturnMessage("Hybrid Trunk enabled, cannot configure VLAN");
                                return result;
                            }
                        } else if (nsc instanceof LeoNodeSysConfig) {
                            if (((LeoNodeSysConfig) nsc).getHybridTrunk()[vIfIdx].getTrunk() == 1) {
                                result.setReturnMessage("Hybrid Trunk enabled, cannot configure VLAN");
                                return result;
                            }
                        }
                        // check if new VLAN
                        // check if vid in allowed range of 2-4095
                        if ((vid < 2) || (vid > 4095)) {
                            result.setReturnMessage("VLAN Index " + vid + " is out of range.");
                            return result;
                        }

                        // check for an invalid port
                        if (nsc.getIm()[vIfIdx].getIfIndex() < 0) {
                            result.setReturnMessage("VLAN configured on invalid port " + nsc.interfaceMgrIfIdx2SilkScreenIdx((byte) vIfIdx) + " on node " + this + ".");
                            return result;
                        }
                        // check for an invalid port
                        if (nsc.getIm()[vIfIdx].getIfIndex() < 0) {
                            result.setReturnMessage("VLAN configured on invalid port " + nsc.interfaceMgrIfIdx2SilkScreenIdx((byte) vIfIdx) + " on node " + this + ".");
                            return result;
                        }
                        // A VLAN cannot be added to an interface that already belongs to a gateway
                        // group.
                        if (VlanGroupTools.getGroupConfig(vIfIdx, nsc) != null) {
                            result.setReturnMessage("VLAN added to port " + nsc.interfaceMgrIfIdx2SilkScreenIdx((byte) vIfIdx) + " on node " + this + " with an existing Gateway Group.");
                            return result;
                        }
                        // Only the trunk flag of the same interface matters; trunks on other
                        // interfaces do not block this VLAN.
                        for (int tIfIdx = 0; tIfIdx < 4; tIfIdx++) {
                            if (nsc.getVt()[tIfIdx].getTrunk() == 1) {// VLAN Trunking configured
                                if (vIfIdx == tIfIdx) {
                                    result.setReturnMessage("VLAN added to port " + ifIndex + " of node " + this + " that is already performing VLAN trunking");
                                    return result;
                                }
                            }
                        }
                        // Gateway server nodes must not receive VLANs on a port whose enable flag
                        // is 0.
                        if (isGwServer() && (nsc.getIm()[vIfIdx].getPortEnable() == 0)) {
                            result.setReturnMessage("VLAN added to disabled port of node " + this + ".");
                            return result;
                        }
                    }
                }
            }
        }

        // Up to 32 distinct VLAN IDs per node are allowed; a 33rd distinct ID fails even if it is
        // spread over several ports.
        if (vlanIdList.size() > 32) {
            result.setReturnMessage("Node " + this + " contains more than " + 32 +
                                    " VLANs.");
            return result;
        }
        result.setReturnStatus(true);
        return result;
    }

    @Override
    protected NmsResult validateVlanTrunk(NodeSysConfig nsc) {

        NmsResult result = new NmsResult();
        result.setReturnStatus(false);
        // As in validateVlanConfig, the parent's result is used and its status reset to false so
        // later early returns report failure.
        result = super.validateVlanTrunk(nsc);
        if (result.getReturnStatus() == false) {
            return result;
        } else {
            result.setReturnStatus(false);
        }
        // Only interfaces where a trunk is being switched on (new flag 1, current flag not 1) are
        // checked; trunks already on pass unchanged.
        for (int i = 0; i < 4; i++) {
            VlanTrunk v = nsc.getVt()[i];
            VlanTrunk currentV = getNodeSysConfig().getVt()[i];
            if (v.getTrunk() == 1) {
                if (currentV.getTrunk() != 1) {
                    if (nsc instanceof GeminiNodeSysConfig) {
                        GeminiNodeSysConfig gemNsc = (GeminiNodeSysConfig) nsc;
                        // The current config is cast too, so it must also be a Gemini config; the
                        // trunk is refused only when hybrid VLAN is being newly turned on in the
                        // same change.
                        GeminiNodeSysConfig cGemNsc = (GeminiNodeSysConfig) getNodeSysConfig();
                        if (gemNsc.getGeminiMiscConfig().getHybridVlanState() == 1 &&
                            (cGemNsc.getGeminiMiscConfig().getHybridVlanState() != 1)) {
                            result.setReturnMessage("Hybrid VLAN enabled, cannot configure VLAN Trunk");
                            return result;
                        }
                    }

                    if (nsc.getIm()[i].getIfIndex() < 0) {
                        result.setReturnMessage("VLAN Trunk on node " + this + " configured on invalid port.");
                        return result;
                    }
                    if (nsc instanceof LeoNodeSysConfig) {
                        if (((LeoNodeSysConfig) nsc).getHybridTrunk()[i].getTrunk() == 1) {
                            result.setReturnMessage("Hybrid VLAN enabled, cannot configure VLAN Trunk");
                            return result;
                        }
                    }
                    // Looks for an active VLAN in the current config on any interface whose index
                    // equals the trunk interface's index; entries with VLAN ID -1 are treated as
                    // empty slots.
                    for (int vIfIdx = 0; vIfIdx < 4; vIfIdx++) {
                        ArrayList<VlanInfo> curVlanInfo = this.nodeSysConfig.getVlanConfig()[vIfIdx].getVlanInfoList();
                        byte trunkIfIdx = nsc.getIm()[i].getIfIndex();
                        byte vlanIfIdx = nsc.getIm()[vIfIdx].getIfIndex();
                        Iterator itr = curVlanInfo.iterator();
                        while (itr.hasNext()) {
                            VlanInfo v1 = (VlanInfo) itr.next();
                            short vid = v1.getVlanId();
                            byte vstate = v1.getVlanState();
                            if ((vid != -1) && (vstate == 1) && (trunkIfIdx == vlanIfIdx)) {
                                result.setReturnMessage("VLAN Trunk added to a node " + this + " which already has a VLAN");
                                return result;
                            }
                        }
                    }

                    // A trunk cannot be added to an interface that belongs to a gateway group.
                    if (VlanGroupTools.getGroupConfig(i, nsc) != null) {
                        result.setReturnMessage("VLAN Trunk added to port " + nsc.interfaceMgrIfIdx2SilkScreenIdx((byte) i) + " on node " + this + " with an existing Gateway Group.");
                        return result;
                    }

                    // Gateway server nodes must not get a trunk on a port whose enable flag is 0.
                    if (isGwServer() && (nsc.getIm()[i].getPortEnable() == 0)) {
                        result.setReturnMessage("VLAN trunk added to disabled port of node " + this + ".");
                        return result;
                    }
                }
            }
        }
        // Trunk removal (new flag 0, current flag 1) is checked on interfaces 0 and 1 only, and is
        // refused while a gateway group uses that interface.
        for (int i = 0; i < 2; i++) {
            VlanTrunk v = nsc.getVt()[i];
            VlanTrunk currentV = getNodeSysConfig().getVt()[i];
            if ((v.getTrunk() == 0) && (currentV.getTrunk() == 1)) { // port trunking removed
                if (VlanGroupTools.getGroupConfig(i, nsc) != null) {
                    result.setReturnMessage("VLAN Trunk removed on port " + nsc.interfaceMgrIfIdx2SilkScreenIdx((byte) i) + " of node " + this + " with an existing Gateway Group.");
                    return result;
                }
            }
        }

        result.setReturnStatus(true);
        return result;
    }

    /**
     * Unlike validateGeminiMiscConfig, this checks the whole new config whether or not the change
     * bitmask is set: with hybrid VLAN on, any VLAN entry or VLAN trunk on any of the four
     * interfaces fails. The cast needs a Gemini config.
     */
    protected NmsResult validateHybridTrunk(NodeSysConfig nsc) {
        NmsResult result = new NmsResult();
        result.setReturnStatus(false);
        GeminiNodeSysConfig gemNsc = (GeminiNodeSysConfig) nsc;
        for (int intfId = 0; intfId < 4; intfId++) {
            if (gemNsc.getGeminiMiscConfig().getHybridVlanState() == 1) {
                if (gemNsc.getVlanConfig()[intfId].getVlanInfoList().size() > 0) {// VLAN Configured
                    result.setReturnMessage("VLAN configured! Hybrid VLAN cannot be enabled");
                    return result;
                }
                if (gemNsc.getVt()[intfId].getTrunk() == 1) {
                    result.setReturnMessage("VLAN Trunk configured! Hybrid VLAN cannot be enabled");
                    return result;
                }
            }
        }
        result.setReturnStatus(true);
        return result;
    }


    /**
     * Has two parts. The server part runs when a valid server config exists and has changed
     * (change status not 0, or only its interfaces changed). The interface part runs only when
     * there is no valid server config and the interface config itself has changed. Within each
     * part, the first failing rule ends the method.
     */
    protected NmsResult validateNewGatewayServerConfig(NodeSysConfig nsc) {

        GeminiNodeSysConfig gemNsc = (GeminiNodeSysConfig) nsc;
        NmsResult result = new NmsResult();
        result.setReturnStatus(false);
        NewGatewayServerConfig gatwayServerConfig = gemNsc.getNewGatewayServerConfig();
        NewGatewayInterfaceConfig gatwayInterfaceConfig =
                gemNsc.getNewGatewayInterfaceConfig();

        if ((gatwayServerConfig != null) &&
            gatwayServerConfig.isValidGatewayServer()) {
            if ((gatwayServerConfig.getChgStatus() != 0) ||
                gatwayServerConfig.isChangeIntfOnly()) {
                // Bridge interface nodes cannot take a gateway role at all.
                if (isBridgeNode()) {
                    result.setReturnMessage("Gateway Interface cannot be configured on Bridge Interface Node " +
                                            this);
                    return result;
                }

                String groupName = gatwayServerConfig.getGroupName();
                int groupNameLen = groupName.length();
                // Group names must be 1 to 30 characters long; an empty name or a 31-character
                // name is rejected.
                if ((groupNameLen < 1) || (groupNameLen > 30)) {
                    result.setReturnMessage("Node " + this + " has invalid gateway group name " +
                                            groupName);
                    return result;
                }

                // When a key is used it must be all hex digits and exactly 32 or 64 characters
                // long; a 40-character hex string, or a 32-character string with a 'g', fails.
                if (gatwayServerConfig.getKeyFlag() == 1) {
                    String strKeyMrm = gatwayServerConfig.getKeyStrMrm();
                    if (!strKeyMrm.matches("[0-9a-fA-F]+") || !(strKeyMrm.length() == 32 ||
                                                                strKeyMrm.length() ==
                                                                64)) {
                        result.setReturnMessage("Node " + this + " has invalid encryption key " + strKeyMrm +
                                                " in gateway group " + groupName);
                        return result;
                    }
                }

                int primServerIp = gatwayServerConfig.getGwSrvPriIp();
                // The second argument of validateIpAddr is false for host addresses and true for
                // masks, which are checked as netmasks.
                if (!RenratorUtil.validateIpAddr(primServerIp, false)) {
                    result.setReturnMessage("Node " + this + " has invalid primary gateway server IP address " +
                                            RenratorIpAddress.getIpAddressString(primServerIp) + " in gateway group " +
                                            groupName);
                    return result;
                }

                // A redundant secondary server is not allowed when the node's roaming mode is 1,
                // which the message ties to controller use.
                if ((gatwayServerConfig.getGwRedundancyFlag() == 1) &&
                    nsc.getMc().getMmc().getRoamingMode() == 1) {
                    result.setReturnMessage("Node " + this +
                                            " has invalid secondary gateway server configuration" +
                                            " in gateway group " + groupName +
                                            ". Redundancy is not supported with controller.");
                    return result;
                }

                int secServerIp = gatwayServerConfig.getGwSrvSecIp();
                // The secondary server address is checked only when redundancy is on; otherwise
                // any value is accepted.
                if ((gatwayServerConfig.getGwRedundancyFlag() ==
                     1) &&
                    !RenratorUtil.validateIpAddr(secServerIp, false)) {
                    result.setReturnMessage("Node " + this + " has invalid secondary gateway server IP address " +
                                            RenratorIpAddress.getIpAddressString(secServerIp) + " in gateway group " +
                                            groupName);
                    return result;
                }

                int serverMask = gatwayServerConfig.getGwSrvIpMask();
                if (!RenratorUtil.validateIpAddr(serverMask, true)) {
                    result.setReturnMessage("Node " + this + " has invalid gateway server IP mask " +
                                            RenratorIpAddress.getIpAddressString(serverMask) + " in gateway group " +
                                            groupName);
                    return result;
                }

                int defaultGw = gatwayServerConfig.getGwSrvDefaultGwIp();
                if (!RenratorUtil.validateIpAddr(defaultGw, false)) {
                    result.setReturnMessage("Node " + this + " has invalid gateway server default gateway " +
                                            RenratorIpAddress.getIpAddressString(defaultGw) + " in gateway group " +
                                            groupName);
                    return result;
                }
                // Gateway server port numbers are 1-based silkscreen numbers from 1 to 4.
                byte serverPort = gatwayServerConfig.getGwSrvPortNum();
                if ((serverPort < 1) ||
                    (serverPort > 4)) {
                    result.setReturnMessage("Node " + this + " has invalid gateway server port in gateway group " +
                                            groupName);
                    return result;
                }

                // Entries not marked as valid gateway interfaces are skipped, so unused slots in
                // the list are never checked.
                for (NewGatewayInterfaceConfig config : gatwayServerConfig.getGatewayInterfacesConfig()) {
                    if (!config.isValidGatewayIntf()) {
                        continue;
                    }

                    byte port = config.getIntfPortNum();
                    if ((port < 1) ||
                        (port > 4)) {
                        result.setReturnMessage("Node " + this + " has invalid port in gateway group " + groupName);
                        return result;
                    }

                    int ip = config.getIntfIp();
                    if (!RenratorUtil.validateIpAddr(ip, false)) {
                        result.setReturnMessage("Node " + this + " has invalid member IP address " +
                                                RenratorIpAddress.getIpAddressString(ip) + " in gateway group " +
                                                groupName);
                        return result;
                    }

                    int mask = config.getIntfIpMsk();
                    if (!RenratorUtil.validateIpAddr(mask, true)) {
                        result.setReturnMessage("Node " + this + " has invalid member IP mask " +
                                                RenratorIpAddress.getIpAddressString(mask) + " in gateway group " +
                                                groupName);
                        return result;
                    }

                    // Reuses the defaultGw variable from the server check; its earlier value is no
                    // longer needed.
                    defaultGw = config.getIntfIpDefgw();
                    if (!RenratorUtil.validateIpAddr(defaultGw, false)) {
                        result.setReturnMessage("Node " + this + " has invalid member default gateway " +
                                                RenratorIpAddress.getIpAddressString(defaultGw) + " in gateway group " +
                                                groupName);
                        return result;
                    }

                    // Per-member redundancy has the same roaming mode restriction as the server.
                    if ((config.getGwRedundancyFlag() ==
                         1) &&
                        nsc.getMc().getMmc().getRoamingMode() == 1) {
                        result.setReturnMessage("Node " + this +
                                                " has invalid secondary gateway server configuration" +
                                                " in gateway group " + groupName +
                                                ". Redundancy is not supported with controller.");
                        return result;
                    }
                }
            }
        }

        if ((gatwayInterfaceConfig != null) &&
            gatwayInterfaceConfig.isValidGatewayIntf() &&
            ((gatwayServerConfig == null || !gatwayServerConfig.isValidGatewayServer()) &&
             gatwayInterfaceConfig.getChgStatus() != 0)) {
            if (isBridgeNode()) {
                result.setReturnMessage("Gateway Interface cannot be configured on Bridge Interface Node " +
                                        this);
                return result;
            }

            // Interface ports use the same 1 to 4 range as the server port.
            byte port = gatwayInterfaceConfig.getIntfPortNum();
            if ((port < 1) ||
                (port > 4)) {

                result.setReturnMessage("Node " + this + " has invalid port configured for Gateway Config");
                return result;
            }
            int ip = gatwayInterfaceConfig.getIntfIp();

            if (!RenratorUtil.validateIpAddr(ip, false)) {
                result.setReturnMessage("Node " + this + " has invalid member IP address " +
                                        RenratorIpAddress.getIpAddressString(ip) + " in gateway Config");
                return result;
            }
            int primaryServrIp = gatwayInterfaceConfig.getIntfSrvPriIp();

            if (!RenratorUtil.validateIpAddr(primaryServrIp, false)) {
                result.setReturnMessage("Node " + this + " has invalid primary gateway server IP address " +
                                        RenratorIpAddress.getIpAddressString(primaryServrIp) + " in gateway config");
                return result;
            }
            int secondryServrIp = gatwayInterfaceConfig.getIntfSrvSecIp();

            // -1 and 0 mean no secondary server is set
            if (secondryServrIp != -1 && secondryServrIp != 0) {
                if (!RenratorUtil.validateIpAddr(secondryServrIp, false)) {
                    result.setReturnMessage("Node " + this + " has invalid secondary gateway server IP address " +
                                            RenratorIpAddress.getIpAddressString(secondryServrIp) +
                                            " in gateway config");
                    return result;
                }
            }
            // Mask and default gateway are checked last, after both server addresses.
            int mask = gatwayInterfaceConfig.getIntfIpMsk();

            if (!RenratorUtil.validateIpAddr(mask, true)) {
                result.setReturnMessage("Node " + this + " has invalid member IP mask " +
                                        RenratorIpAddress.getIpAddressString(mask) + " in gateway config");
                return result;
            }
            int defaultGw = gatwayInterfaceConfig.getIntfIpDefgw();
            if (!RenratorUtil.validateIpAddr(defaultGw, false)) {

                result.setReturnMessage("Node " + this + " has invalid member default gateway " +
                                        RenratorIpAddress.getIpAddressString(defaultGw) + " in gateway config");
                return result;
            }
        }
        result.setReturnStatus(true);
        return result;
    }


    @Override
    protected NmsResult validateNodeMiscConfig(NodeSysConfig nsc) {
        NmsResult result = new NmsResult();
        result.setReturnStatus(false);
        // The parent's result is used as is; unlike the VLAN validators, its status is not reset
        // to false after the parent passes.
        result = super.validateNodeMiscConfig(nsc);
        if (result.getReturnStatus() == false) {
            return result;
        }
        int nodeType = nsc.getNmc().getNodeType();
        // The extra rules apply only when the new node type is 1, which the messages treat as a
        // mobile node.
        if (nodeType == 1) {
            // On older TLV versions the config may not carry a gateway interface block, so this
            // check is limited to version 5 and later.
            if (isGeminiNodeWithTlvVersion5AndMore()) {//check for gateway interface configuration and if so deny mobile flag.
                NewGatewayInterfaceConfig gatwayInterfaceConfig =
                        (((GeminiNodeSysConfig) nsc).getNewGatewayInterfaceConfig());
                if (gatwayInterfaceConfig.isValidGatewayIntf()) {
                    result.setReturnMessage("Node " + this +
                                            " is a gateway interface node and cannot be a mobile node.");
                    return result;
                }
            }

            if (nsc instanceof GeminiNodeSysConfig) {
                // When the second radio config is not bonded, a node listed among the exit nodes
                // for channel allocation cannot become mobile; each list entry is parsed as an
                // integer and compared with this node's IP.
                if (nsc.getMc().getNodeRadioConfig2().getBonded() != 1) {
                    for (String mIpAddr : nsc.getMc().getNodeRadioConfig2().getExitNodeListChannelAlloc()) {
                        if (Integer.parseInt(mIpAddr) == this.getNodeIp()) {
                            result.setReturnMessage("Node " + this + " is a mesh exit point and cannot be a " +
                                                    "mobile node.");
                            return result;
                        }
                    }
                }
                // With mobility scan on, a manual channel override on any radio blocks the mobile
                // role; the scan state is the same for every radio, only the override flag varies.
                for (int rIdx = 0; rIdx < getNumRadios(); rIdx++) {
                    if (((GeminiNodeSysConfig) nsc).getGeminiMiscConfig().getMobilityScanState() == 1) {
                        if (nsc.getNodeSpecificRadioConfig2()[rIdx].getManualOverrideRadioFlag() == 1) {
                            result.setReturnMessage("Node " + this + " has channel overrides and cannot be a " +
                                                    "mobile node.");
                            return result;
                        }
                    }
                }

            }
        }
        result.setReturnStatus(true);
        return result;
    }

    @Override
    public NmsResult validateNodeSysConfig(NodeSysConfig nsc) {
        NmsResult result;
        // Parent checks run first, so Gemini rules only see configs that already pass the common
        // rules.
        result = super.validateNodeSysConfig(nsc);
        if (result.getReturnStatus() == false) {
            return result;
        }
        result = validateNodeMiscConfig(nsc);
        if (result.getReturnStatus() == false) {
            return result;
        }
        result = validateGeminiMiscConfig(nsc);
        if (result.getReturnStatus() == false) {
            return result;
        }
        // Hybrid trunk conflicts are checked before VLAN and trunk validation, so a config that
        // enables hybrid VLAN together with VLANs fails with the hybrid message.
        result = validateHybridTrunk(nsc);
        if (result.getReturnStatus() == false) {
            return result;
        }
        result = validateVlanConfig(nsc);
        if (result.getReturnStatus() == false) {
            return result;
        }
        result = validateVlanTrunk(nsc);
        if (result.getReturnStatus() == false) {
            return result;
        }
        // Gateway group settings are validated only for Gemini nodes with TLV version 5 or later.
        if (isGeminiNodeWithTlvVersion5AndMore()) {
            result = validateNewGatewayServerConfig(nsc);
            if (result.getReturnStatus() == false) {
                return result;
            }

        }
        // The result here is the one returned by the last validator that ran, so its status is
        // already true; setting it again covers every path.
        result.setReturnStatus(true);
        return result;
    }
}
