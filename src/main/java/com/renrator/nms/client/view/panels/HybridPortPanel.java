/*
 * Edits the hybrid trunk flag of one node port as an enable/disable radio pair inside a
 * configuration dialog. The constructor reads the node to build the border title and then sets the
 * radios from the current trunk value. doOk writes the choice back: disabling sets the trunk to 0
 * with no checks, while enabling first checks the node's VLAN, VLAN trunk, Ethernet Direct, bridge
 * group and gateway server settings for this port and refuses with an error dialog on the first
 * conflict, leaving the trunk unchanged. Ports are zero-based in getIfIndex but are shown and
 * compared as ifIndex + 1, so index 0 is "Port 1".
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.DualRadioVlanConfig;
import com.renrator.nms.tlv.EthernetShortcutConfig;
import com.renrator.nms.tlv.HybridTrunk;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.tlv.VlanInfo;

import java.util.ArrayList;

import javax.swing.JOptionPane;

public class HybridPortPanel extends AbstractConfigPanel implements TlvConstants {

    private javax.swing.ButtonGroup buttonGroup1;

    private javax.swing.JRadioButton disableRadioButton;

    private javax.swing.JRadioButton enableRadioButton;

    /**
     * Node whose system configuration is read for the interface count and for every check in doOk;
     * it must be set before getInterfaceCount runs.
     */
    private NmsNode parentNode;

    /**
     * Port entry that this panel reads in initData and writes in doOk; its getIfIndex also selects
     * the per-port VLAN and VLAN trunk entries.
     */
    private HybridTrunk hybridTrunk;

    private int currentMeshId;

    private String borderTitle;

    private int modelNumber;

    public HybridPortPanel(HybridTrunk ht, NmsNode node) {
        super();
        this.hybridTrunk = ht;
        parentNode = node;
        currentMeshId  = NmsView.getInstance().getCurrentMeshId();
        // Runs before initComponents because the border title is built here, and after parentNode
        // is set because the count reads it. With two counted interfaces and ifIndex 0 the title
        // is "Port 1"; with one or none the title is empty.
        int ifc = getInterfaceCount();
        if (ifc > 1)
            borderTitle = new String(Utils.getBundleString("Port") + " " + (ht.getIfIndex() + 1));
        else
            borderTitle = new String("");
        initComponents();
        modelNumber = node.getNodeSysConfig().getNmc().getIntModelNo();
        initData();
    }

    private void initComponents() {
        buttonGroup1 = new javax.swing.ButtonGroup();
        enableRadioButton = new javax.swing.JRadioButton();
        disableRadioButton = new javax.swing.JRadioButton();
        setBorder(javax.swing.BorderFactory.createTitledBorder(borderTitle));
        // Fixed 145 by 73 size, so the panel keeps one size whatever its container's layout.
        setMaximumSize(new java.awt.Dimension(145, 73));
        setMinimumSize(new java.awt.Dimension(145, 73));
        setPreferredSize(new java.awt.Dimension(145, 73));
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));
        buttonGroup1.add(enableRadioButton);
        // The default selection is only provisional; initData replaces it from the trunk value.
        enableRadioButton.setSelected(true);
        enableRadioButton.setText(Utils.getBundleString("Enable_this_port"));
        enableRadioButton.setToolTipText(Utils.getBundleString("Enable_the_node's_ethernet_port."));
        enableRadioButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enableSelected(evt);
            }
        });
        add(enableRadioButton);
        buttonGroup1.add(disableRadioButton);
        disableRadioButton.setText(Utils.getBundleString("Disable_this_port"));
        disableRadioButton.setToolTipText(Utils.getBundleString("Disable_the_node's_ethernet_port."));
        disableRadioButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                disableSelected(evt);
            }
        });
        add(disableRadioButton);
    }

    private void disableSelected(java.awt.event.ActionEvent evt) {
    }

    private void enableSelected(java.awt.event.ActionEvent evt) {
    }

    private void initData() {
        // Only a trunk value of exactly 1 selects enable; any other value selects disable.
        if (hybridTrunk.getTrunk() == 1) {
            enableRadioButton.setSelected(true);
            disableRadioButton.setSelected(false);
        } else {
            enableRadioButton.setSelected(false);
            disableRadioButton.setSelected(true);
        }
    }

    public int getInterfaceCount() {
        int ifCount = 0;
        // Scans exactly the first four interface entries and counts those whose silk-screen index
        // is above zero, so the node's interface array needs at least four non-null entries.
        // Silk-screen indices of 1, 2, 0 and 0 give a count of 2.
        for (int i = 0; i < 4; ++i) {
            InterfaceManagerConfig im = parentNode.getNodeSysConfig().getIm()[i];
            if (im.getSilkScreenIfIndex() > 0)
                ifCount++;
        }
        return ifCount;
    }

    public boolean checkEnableSelected() {
        // Reports the radio state only; it does not run the checks in doOk.
        return enableRadioButton.isSelected();
    }

    @Override
     public boolean doOk(Object okResult) {
        NodeSysConfig nodeSysConfig = parentNode.getNodeSysConfig();
        // The checks run in a fixed order and the first conflict found ends doOk with false.
        if (enableRadioButton.isSelected()) {
            boolean status = false;
            DualRadioVlanConfig ldrVlanConfig = nodeSysConfig.getVlanConfig()[hybridTrunk.getIfIndex()];
            ArrayList<VlanInfo> vlanInfoArray = ldrVlanConfig.getVlanInfoList();
            for(VlanInfo vlanInfo: vlanInfoArray){
                // Only VLANs with an id above 2 in state 1 block the trunk, so VLAN ids 1 and 2
                // never count as a conflict here.
                if (vlanInfo.getVlanId() > 2 && vlanInfo.getVlanState() == 1) {
                    status = true;
                }
            }
            if (status) {
                JOptionPane.showMessageDialog(this, "HotPort " + parentNode.toString() + " is configured with VLAN on this port " + (hybridTrunk.getIfIndex()+1) + "\n", Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // Reuses status, which is false here because the VLAN check above returned early if it
            // was true.
            if(nodeSysConfig.getVt()[hybridTrunk.getIfIndex()].getTrunk() == 1){
                status = true;
            }

            if (status) {
                JOptionPane.showMessageDialog(this, "HotPort " + parentNode.toString() + " is configured with VLAN Trunk on this port " + (hybridTrunk.getIfIndex()+1) +"\n", Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return false;
            }

            boolean escConfigured = false;
            ArrayList<EthernetShortcutConfig> shortcuts = parentNode.getNodeSysConfig().getEthernetShortcutConfig();
            for(EthernetShortcutConfig shortcut:shortcuts) {
                // Shortcut port numbers are one-based, so ifIndex 0 matches a shortcut on port 1,
                // and only entries with add flag 0x01 count.
                if(shortcut.getPortNum() == hybridTrunk.getIfIndex()+1 && shortcut.getAddFlag() == (byte)0x01) {
                    escConfigured = true;
                }
            }

            if(escConfigured) {
                JOptionPane.showMessageDialog(this, "HotPort " + parentNode.toString() + " port " + (hybridTrunk.getIfIndex() + 1)+" is configured with Ethernet Direct\n",Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return false;
            }

            MeshwideConfig mc = parentNode.getNodeSysConfig().getMc();
            for(byte i = 0; i < mc.getBridgeGroupConfig().size(); ++i) {
                // Only valid groups are searched, and a member matches only when its add flag is 1
                // and its node IP and one-based port equal this node's IP and this port.
                if(mc.isValidBridgeGroup(i)) {
                    BridgeGroupConfig bridge = mc.getBridgeGroupConfig().get(i);
                    for(byte j = 0; j < bridge.getSize(); ++j) {
                        if(bridge.getIntfAddFlag(j) == 1 && bridge.getIntfNodeIp(j) == parentNode.getNodeSysConfig().getMyIpAddress() && bridge.getIntfPortNum(j) == hybridTrunk.getIfIndex()+1 ) {
                            JOptionPane.showMessageDialog(this,Utils.getBundleString("Bridge_Group_configured_on_this_port") + " " + bridge.getGrpName(), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    }
                }
            }

            // Applies only to gateway-server nodes that use the new gateway server config: a valid
            // server port must equal this port. A server port of 2 with ifIndex 0 (port 1) is
            // refused.
            if(parentNode.isGwServer() && parentNode.useNewGwServerConfig()) {
                NewGatewayServerConfig gatewayServerConfig = parentNode.getNodeSysConfig().getNewGatewayServerConfig();
                if(gatewayServerConfig.isValidGatewayServer() && gatewayServerConfig.getGwSrvPortNum() != hybridTrunk.getIfIndex()+1){
                    JOptionPane.showMessageDialog(this, Utils.getBundleString("Hybrid_Trunk_cannot_be_configured_on_the_non_tunnel_ports_of_a_Gateway_Server_Node"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
            hybridTrunk.setTrunk(((byte) 1));
        } else {
            // Disabling skips every check and always succeeds.
            hybridTrunk.setTrunk(((byte) 0));
        }
        return true;
    }

    @Override
    public void doCancel(Object cancelResult) {
    }

    public static void main(String[] args) {
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                // Opens the panel in a ConfigDialog with a fresh HybridTrunk and a sample node, on
                // the event-dispatch thread.
                NmsNode n = new NmsNode(167774226, true);
                new ConfigDialog(new javax.swing.JFrame(), true, "Single Port Configuration", new HybridPortPanel(new HybridTrunk(), n), null).setVisible(true);
            }
        });
    }
}
