package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.model.GatewayServerConfigTableModel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.RedundancyConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.RenratorIpAddress;
import java.util.ArrayList;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Panel for a node's gateway server settings: primary server address, mask and default gateway, an
 * optional secondary server, and the gateway interface list with its port and node choices.
 */
public class GatewayServerConfigPanel extends AbstractConfigPanel implements TlvConstants {
    private JTextField primSvrIp1TextField;
    private JTextField primSvrIp2TextField;
    private JTextField primSvrIp3TextField;
    private JTextField primSvrIp4TextField;

    private JTextField primSvrMask1TextField;
    private JTextField primSvrMask2TextField;
    private JTextField primSvrMask3TextField;
    private JTextField primSvrMask4TextField;

    private JTextField primSvrGw1TextField;
    private JTextField primSvrGw2TextField;
    private JTextField primSvrGw3TextField;
    private JTextField primSvrGw4TextField;

    private JTextField secGwsIp1;
    private JTextField secGwsIp2;
    private JTextField secGwsIp3;
    private JTextField secGwsIp4;

    private JCheckBox redundancyCombo;

    private JTextField gwiIp1TextField;
    private JTextField gwiIp2TextField;
    private JTextField gwiIp3TextField;
    private JTextField gwiIp4TextField;

    private JTextField gwiMask1TextField;
    private JTextField gwiMask2TextField;
    private JTextField gwiMask3TextField;
    private JTextField gwiMask4TextField;

    private JTextField gwiGw1TextField;
    private JTextField gwiGw2TextField;
    private JTextField gwiGw3TextField;
    private JTextField gwiGw4TextField;

    private JRadioButton gwiPort2RadioButton;
    private JRadioButton gwiPort3RadioButton;
    private JRadioButton gwiPort4RadioButton;

    private JComboBox nodeComboBox;
    private JCheckBox nodeLinkCheckBox;
    private JLabel nodeLabel;
    /**
     * Sized for three four-octet addresses; the verify loops read all 12 slots, so every slot must
     * hold a field before either verify method runs.
     */
    private JTextField[] primGwsfieldArray = new JTextField[12];
    /**
     * Four octets of the secondary gateway server address, checked only when redundancy applies.
     */
    private JTextField[] secGwsFieldArray = new JTextField[4];
    private JTextField[] gwiFieldArray = new JTextField[12];
    private SortedComboBoxModel nodeSortedComboBoxModel = new SortedComboBoxModel();
    private NmsNode panelNode;
    /**
     * Gateway interface entries already configured; verifyGWSIpAddresses checks each one's address
     * against the server addresses, and an empty list skips that check.
     */
    private ArrayList<NewGatewayInterfaceConfig> newgwSvrConfigAry = new ArrayList<NewGatewayInterfaceConfig>();
    private NmsNodeCollection nmsNodeCollection;
    private GatewayServerConfigTableModel gatewayServerConfigTableModel;

    /**
     * Returns false after showing one error dialog for the first failed rule, so later rules are
     * not reached. Octet ranges are checked before whole addresses, then subnet and uniqueness
     * rules follow.
     */
    public boolean verifyGWSIpAddresses() {
        for (int i = 0; i < 12; i++) {
            try {
                JTextField tf = primGwsfieldArray[i];
                String tfName = tf.getName();
                int minValue = 0;
                int maxValue = 255;
                // The field's name picks its range: "firstOctet" allows 3 to 223, "lastOctet"
                // allows 1 to 254, and any other name, including null, allows 0 to 255.
                if (tfName != null && tfName.equals("firstOctet")) {
                    minValue = 3;
                    maxValue = 223;
                } else if (tfName != null && tfName.equals("lastOctet")) {
                    minValue = 1;
                    maxValue = 254;
                }
                // Empty or non-numeric text throws NumberFormatException, which is reported the
                // same way as an out-of-range value.
                if (Integer.parseInt(tf.getText()) <= maxValue && Integer.parseInt(tf.getText()) >= minValue) {
                    continue;
                }

                displayVerifyError(i);
                return false;
            } catch (NumberFormatException e) {
                displayVerifyError(i);
                return false;
            }
        }

        //Check second GWS IPaddr
        if (!panelNode.isLeoNode()) {
            // On Leo nodes the secondary octet fields are never range-checked, because the
            // redundancy state comes from the node's own config further down.
            boolean redundancyFlag = redundancyCombo.isSelected();
            if (redundancyFlag) {
                for (int i = 0; i < 4; i++) {
                    try {
                        JTextField tf = secGwsFieldArray[i];
                        String tfName = tf.getName();
                        int minValue = 0;
                        int maxValue = 255;
                        if (tfName != null && tfName.equals("firstOctet")) {
                            minValue = 3;
                            maxValue = 223;
                        } else if (tfName != null && tfName.equals("lastOctet")) {
                            minValue = 1;
                            maxValue = 254;
                        }
                        if (Integer.parseInt(tf.getText()) <= maxValue && Integer.parseInt(tf.getText()) >= minValue) {
                            continue;
                        }

                        displayVerifyError(i);
                        return false;
                    } catch (NumberFormatException e) {
                        displayVerifyError(i);
                        return false;
                    }
                }
            }
        }

        int primSvrIpAddress = -1;
        int primSvrGateway = -1;
        int primSvrMask = -1;
        int secGwsIpAddress = -1;
        int priGwsIpAddress = -1;

        /* First check primary gateway server address */
        try {
            String primSvrIpAddressString = primSvrIp1TextField.getText().concat("." + primSvrIp2TextField.getText())
                    .concat("." + primSvrIp3TextField.getText()).concat("." + primSvrIp4TextField.getText());
            primSvrIpAddress = RenratorIpAddress.getIpAddress(primSvrIpAddressString);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Primary_Gateway_Server_IP_Address"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);

            return false;
        }

        try {
            String primSvrGatewayString = primSvrGw1TextField.getText().concat("." + primSvrGw2TextField.getText())
                    .concat("." + primSvrGw3TextField.getText()).concat("." + primSvrGw4TextField.getText());
            primSvrGateway = RenratorIpAddress.getIpAddress(primSvrGatewayString);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Default_Gateway"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);

            return false;
        }

        String primSvrMaskString = "";
        try {
            primSvrMaskString = primSvrMask1TextField.getText().concat("." + primSvrMask2TextField.getText())
                    .concat("." + primSvrMask3TextField.getText()).concat("." + primSvrMask4TextField.getText());
            primSvrMask = RenratorIpAddress.getIpAddress(primSvrMaskString);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Mask"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Parsing the mask is not enough; the string must also pass isValidNetmask before it is
        // used in the subnet test below.
        if (!RenratorIpAddress.isValidNetmask(primSvrMaskString)) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Mask"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if ((primSvrIpAddress & primSvrMask) != (primSvrGateway & primSvrMask)) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Gateway_Server_Primary_IP_Address_and_Gateway_Server_Default_Gateway_must_be_in_the_same_subnet"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // The mesh address comes from the head mesh config, so it must be loaded before this runs.
        if (primSvrIpAddress == nmsNodeCollection.getHeadMeshConfig().getNia().getIpAddr()) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Mesh_IP_Address_cannot_be_used_as_Gateway_Server_Primary_IP_Address"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        /* Check Secondary Address */
        boolean redundancyFlag = false;
        // For Leo nodes redundancy is on only when the node's redundancy state is 1, and both
        // comparison addresses come from that config rather than from the panel fields.
        if (panelNode.isLeoNode()) {
            RedundancyConfig rCfg = ((LeoNodeSysConfig) panelNode.getNodeSysConfig()).getRedundancyConfig();
            if (rCfg.getRedundancyState() == 1) {
                redundancyFlag = true;
                priGwsIpAddress = rCfg.getPriIpAddress();
                secGwsIpAddress = rCfg.getSecIpAddress();
                RenratorIpAddress.getIpAddressString(priGwsIpAddress);
                RenratorIpAddress.getIpAddressString(secGwsIpAddress);
            }
        } else if (redundancyCombo.isSelected()) {
            try {
                redundancyFlag = true;
                String secIpString = secGwsIp1.getText().concat("." + secGwsIp2.getText())
                        .concat("." + secGwsIp3.getText()).concat("." + secGwsIp4.getText());
                secGwsIpAddress = RenratorIpAddress.getIpAddress(secIpString);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Secondary_Gateway_Server_IP_Address"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        // Without redundancy the -1 placeholders are never compared, so an unset secondary cannot
        // block the primary.
        if (redundancyFlag) {
            if (panelNode.isLeoNode()) {
                if (primSvrIpAddress == priGwsIpAddress) {
                    JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Primary_IP_Address_and_Gateway_Server_IP_Address_cannot_be_identical"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }

                if (primSvrIpAddress == secGwsIpAddress) {

                    JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Secondary_IP_Address_and_Gateway_Server_IP_Address_cannot_be_identical"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            } else {
                if (primSvrIpAddress == secGwsIpAddress) {
                    JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Primary_and_Secondary_Gateway_Server_IP_Address_cannot_be_identical"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }

                if (secGwsIpAddress == nmsNodeCollection.getHeadMeshConfig().getNia().getIpAddr()) {
                    JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Mesh_IP_Address_cannot_be_used_as_Gateway_Server_Secondary_IP_Address"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }

                // The secondary is tested against the primary's mask and default gateway, because
                // it has no mask or gateway fields of its own.
                if ((secGwsIpAddress & primSvrMask) != (primSvrGateway & primSvrMask)) {
                    JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Gateway_Server_Secondary_IP_Address_and_Gateway_Server_Default_Gateway_must_be_in_the_same_subnet"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }

            }
        }

        /* Now check the gateway interface addresses */
        for (NewGatewayInterfaceConfig cfg : newgwSvrConfigAry) {
            int gwiIpAddress = cfg.getIntfIp();

            if (gwiIpAddress == primSvrIpAddress) {
                JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Gateway_Server_Primary_IP_Address_and_Gateway_Interface_IP_Address_cannot_be_identical"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return false;
            }

            if (redundancyFlag) {
                if (panelNode.isLeoNode()) {
                    if (priGwsIpAddress == gwiIpAddress) {
                        JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Primary_IP_Address_and_Gateway_Interface_IP_Address_cannot_be_identical"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                        return false;
                    }

                    if (secGwsIpAddress == gwiIpAddress) {
                        JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Secondary_IP_Address_and_Gateway_Interface_IP_Address_cannot_be_identical"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                        return false;
                    }

                } else {
                    if (gwiIpAddress == secGwsIpAddress) {
                        JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Gateway_Server_Secondary_IP_Address_and_Gateway_Interface_IP_Address_cannot_be_identical"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }
            }

        }

        return true;

    }

    /**
     * Validates the server settings first, so a bad server entry blocks the interface check even
     * when the interface fields are correct.
     */
    public boolean verifyGWIIpAddresses() {
        if (!verifyGWSIpAddresses()) {
            return false;
        }
        for (int i = 0; i < 12; i++) {
            try {
                JTextField tf = gwiFieldArray[i];
                String tfName = tf.getName();
                int minValue = 0;
                int maxValue = 255;
                if (tfName != null && tfName.equals("firstOctet")) {
                    minValue = 3;
                    maxValue = 223;
                } else if (tfName != null && tfName.equals("lastOctet")) {
                    minValue = 1;
                    maxValue = 254;
                }
                if (Integer.parseInt(tf.getText()) <= maxValue && Integer.parseInt(tf.getText()) >= minValue) {
                    continue;
                }
                // The index passed here is the position in gwiFieldArray, from 0 to 11.
                displayVerifyError(i);
                return false;
            } catch (NumberFormatException e) {
                displayVerifyError(i);
                return false;
            }
        }

        int gwiIpAddress = -1;
        int primSvrIpAddress = -1;
        int gwiGateway = -1;
        int gwiMask = -1;
        int primSvrGateway = -1;
        int primSvrMask = -1;
        int secGwsIpAddress = -1;

        /* First check local address */
        try {
            String gwiIpAddressString = gwiIp1TextField.getText().concat("." + gwiIp2TextField.getText())
                    .concat("." + gwiIp3TextField.getText()).concat("." + gwiIp4TextField.getText());
            gwiIpAddress = RenratorIpAddress.getIpAddress(gwiIpAddressString);
        } catch (Exception e) {

            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Local_IP_Address"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        try {
            String primSvrIpAddressString = primSvrIp1TextField.getText().concat("." + primSvrIp2TextField.getText())
                    .concat("." + primSvrIp3TextField.getText()).concat("." + primSvrIp4TextField.getText());
            primSvrIpAddress = RenratorIpAddress.getIpAddress(primSvrIpAddressString);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Primary_Gateway_Server_IP_Address"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        try {
            String gwiGatewayString = gwiGw1TextField.getText().concat("." + gwiGw2TextField.getText())
                    .concat("." + gwiGw3TextField.getText()).concat("." + gwiGw4TextField.getText());
            gwiGateway = RenratorIpAddress.getIpAddress(gwiGatewayString);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Default_Gateway"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        String gwiMaskString = "";
        try {
            gwiMaskString = gwiMask1TextField.getText().concat("." + gwiMask2TextField.getText())
                    .concat("." + gwiMask3TextField.getText()).concat("." + gwiMask4TextField.getText());
            gwiMask = RenratorIpAddress.getIpAddress(gwiMaskString);
        } catch (Exception e) {

            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Mask"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        try {
            String primSvrGatewayString = primSvrGw1TextField.getText().concat("." + primSvrGw2TextField.getText())
                    .concat("." + primSvrGw3TextField.getText()).concat("." + primSvrGw4TextField.getText());
            primSvrGateway = RenratorIpAddress.getIpAddress(primSvrGatewayString);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Gateway_Server_Default_Gateway"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        try {
            String primSvrMaskString = primSvrMask1TextField.getText().concat("." + primSvrMask2TextField.getText())
                    .concat("." + primSvrMask3TextField.getText()).concat("." + primSvrMask4TextField.getText());
            primSvrMask = RenratorIpAddress.getIpAddress(primSvrMaskString);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Gateway_Server_Mask"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }


        // Only the interface mask is checked for netmask shape here, while the server mask must
        // only parse.
        if (!RenratorIpAddress.isValidNetmask(gwiMaskString)) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Mask"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // The same masked comparison as the server check: the local address and its default
        // gateway must reduce to the same network under the interface mask.
        if ((gwiIpAddress & gwiMask) != (gwiGateway & gwiMask)) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Local_IP_Address_and_Default_Gateway_must_be_in_the_same_subnet"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if (gwiIpAddress == primSvrIpAddress) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Local_IP_Address_and_Gateway_Server_Primary_IP_Address_cannot_be_identical"), "Configuration Failure", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // The local address may not reuse the head mesh address, matching the rule for server
        // addresses.
        if (gwiIpAddress == nmsNodeCollection.getHeadMeshConfig().getNia().getIpAddr()) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Mesh_IP_Address_cannot_be_used_as_Local_IP_Address"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        /* Now check the secondary gateway server address */
        if (redundancyCombo.isSelected()) {
            try {
                String secIpString = secGwsIp1.getText().concat("." + secGwsIp2.getText())
                        .concat("." + secGwsIp3.getText()).concat("." + secGwsIp4.getText());
                secGwsIpAddress = RenratorIpAddress.getIpAddress(secIpString);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Secondary_Gateway_Server_IP_Address"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return false;
            }

            if (gwiIpAddress == secGwsIpAddress) {
                JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Local_IP_Address_and_Gateway_Server_Secondary_IP_Address_cannot_be_identical"), "Configuration Failure", JOptionPane.ERROR_MESSAGE);
                return false;
            }

        }

        return true;
    }

    private void updateGwiListTable() {
        // The model is refilled from the list first, and the change event then tells the table to
        // redraw all rows.
        gatewayServerConfigTableModel.updateTable(newgwSvrConfigAry, nmsNodeCollection);
        gatewayServerConfigTableModel.fireTableDataChanged();

    }

    /**
     * The node link checkbox shows only when the collection holds more than one node, and the node
     * picker and port limits apply only while it is visible.
     */
    private void showGwiSettings(boolean enable) {
        if (nmsNodeCollection.size() > 1) {
            nodeLinkCheckBox.setVisible(true);
        } else {
            nodeLinkCheckBox.setVisible(false);
        }


        // A single-node collection always ends up with the node picker hidden, whatever the caller
        // passed.
        enable = enable && nodeLinkCheckBox.isVisible();


        if (enable) {
            NmsNode n = (NmsNode) nodeSortedComboBoxModel.getSelectedItem();
            // Port 4 hides for a selected outdoor node. With no selection, port 4 stays visible.
            if (n != null && !n.isIndoor()) {
                gwiPort4RadioButton.setVisible(false);
            } else {
                gwiPort4RadioButton.setVisible(true);
            }
            // Leo Ace nodes hide ports 2 to 4. This runs after the port 4 rule, so it overrides
            // that rule's setting.
            if (n != null && n.isLeoAceNode()) {
                gwiPort2RadioButton.setVisible(false);
                gwiPort3RadioButton.setVisible(false);
                gwiPort4RadioButton.setVisible(false);
            }
        } else {
            // Turning the settings off shows port 4 again, but ports 2 and 3 keep whatever
            // visibility they had.
            gwiPort4RadioButton.setVisible(true);
        }

        nodeLabel.setVisible(enable);
        nodeComboBox.setVisible(enable);
    }

}
