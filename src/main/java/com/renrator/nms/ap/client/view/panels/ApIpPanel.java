/*
 * Shows and edits one access point's management addressing: DHCP or a static address, mask and
 * gateway, plus a management VLAN tag, with the AP's MAC address shown read-only. The constructor
 * reads the AP record and the current mesh's collections, then builds the widgets, indexes the
 * twelve address fields, loads values and attaches input filters. doOk is the commit point. It
 * checks the mesh read-write lock, validates octets and whole addresses, checks for address
 * clashes with other APs and VAPs, asks for VLAN confirmations, and only then writes into the
 * NodeApInfo record. VLAN state and tag read at load time are cached in fields and later compared
 * against the user's choice to decide which warnings appear.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsMeshPanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.NodeApControllerConfig;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.ParseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * Intended to be hosted in a ConfigDialog, as main shows; doOk returns false whenever input is
 * rejected or a confirmation is declined, and true after the new values are written into
 * nodeApInfo.
 */
public class ApIpPanel extends AbstractConfigPanel implements ApTlvConstants
{
    /**
     * Static, so every instance shares it; initData sets it to the mesh node whose IP is the AP's
     * parent IP, and it is used in the trunk warning text and assigned to config in doOk.
     */
    private static NmsNode nmsNode = null;
    /**
     * Static and assigned by each constructor, so a newer panel replaces the collection that older
     * instances see; initData uses it to resolve nmsNode.
     */
    private static NmsNodeCollection nmsNodeCollection = null;
    /**
     * Static copy of the AP's MAC taken at construction; initData formats it into the MAC label,
     * and doOk writes it back with a static IP.
     */
    private static long apMacAddr = 0;
    /**
     * Mesh id captured once at construction; it selects the remote collections and, in doOk, the
     * mesh panel whose read-write lock is checked.
     */
    private int currentMeshId = -1;
    /**
     * The record being edited; doOk may swap it for the instance held in the parent node's FT AP
     * hash before writing.
     */
    private NodeApInfo nodeApInfo = null;
    /**
     * APs of the current mesh, keyed by serial number; isValidApIp scans all of it for address
     * clashes.
     */
    private ApNodeCollection apNodeCollection = null;
	/** Creates new form ApIpPanel */
    public ApIpPanel(NodeApInfo nai)
    {
        // The AP record, MAC and mesh id are captured first, because the collection lookups below
        // depend on the mesh id.
        nodeApInfo = nai;
        apMacAddr = nai.getApMac();
        currentMeshId = NmsView.getInstance().getCurrentMeshId();
        try
        {
            // A failed remote lookup is only logged and construction continues, so both
            // collections keep whatever value they held before.
            apNodeCollection = RenratorNMS.getRemoteApCollection(currentMeshId);
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
        }
        catch (Exception e)
        {
            Debug.error(e);
        }
        // Order matters: fieldArray must hold the text fields before addValidation hands it to the
        // shared document listener. initData fills the fields before the filters and listener are
        // attached, so the loaded values are not passed through them.
        initComponents();
        createFieldArray();
        initData();
        addValidation();
    }
    
    /**
     * Builds three bordered sections: IP settings in CENTER, then DNS and management VLAN, which
     * are both added to SOUTH.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {

        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        vlanBtnGrp = new javax.swing.ButtonGroup();
        ipPanel = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        autoCheckBox = new javax.swing.JRadioButton();
        statIpRdbtn = new javax.swing.JRadioButton();
        jPanel4 = new javax.swing.JPanel();
        macAddrLabel = new javax.swing.JLabel();
        macAddrString = new javax.swing.JLabel();
        ipSettingLabel = new javax.swing.JLabel();
        ipAddrSettingPanel = new javax.swing.JPanel();
        ip1 = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        ip2 = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        ip3 = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        ip4 = new javax.swing.JTextField();
        ipMaskLabel = new javax.swing.JLabel();
        maskSettingPanel = new javax.swing.JPanel();
        mask1 = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        mask2 = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        mask3 = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        mask4 = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        maskSettingPanel1 = new javax.swing.JPanel();
        gw1 = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        gw2 = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        gw3 = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        gw4 = new javax.swing.JTextField();
        ipPanel1 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        autoCheckBox1 = new javax.swing.JRadioButton();
        statIpRdbtn1 = new javax.swing.JRadioButton();
        jPanel2 = new javax.swing.JPanel();
        ipMaskLabel1 = new javax.swing.JLabel();
        ipSettingLabel1 = new javax.swing.JLabel();
        macAddrString1 = new javax.swing.JLabel();
        maskSettingPanel2 = new javax.swing.JPanel();
        dns5 = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        dns6 = new javax.swing.JTextField();
        jLabel16 = new javax.swing.JLabel();
        dns7 = new javax.swing.JTextField();
        jLabel17 = new javax.swing.JLabel();
        dns8 = new javax.swing.JTextField();
        ipAddrSettingPanel1 = new javax.swing.JPanel();
        dns1 = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        dns2 = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        dns3 = new javax.swing.JTextField();
        jLabel14 = new javax.swing.JLabel();
        dns4 = new javax.swing.JTextField();
        mgmtVlan = new javax.swing.JPanel();
        rbtnPanel = new javax.swing.JPanel();
        vlanEnableRbtn = new javax.swing.JRadioButton();
        vlanDisableRbtn = new javax.swing.JRadioButton();
        vlanEnableLabel = new javax.swing.JLabel();
        vlanTagLabel = new javax.swing.JLabel();
        vlanTagPanel = new javax.swing.JPanel();
        vlanTagText = new javax.swing.JTextField();
        vlanRangeLabel = new javax.swing.JLabel();

        // Fixed minimum and preferred size, so the host dialog sizes itself to 510x500.
        setMinimumSize(new java.awt.Dimension(510, 500));
        setPreferredSize(new java.awt.Dimension(510, 500));
        setLayout(new java.awt.BorderLayout());

        ipPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("IP_Settings")));
        ipPanel.setMinimumSize(new java.awt.Dimension(500, 200));
        ipPanel.setPreferredSize(new java.awt.Dimension(500, 200));
        ipPanel.setLayout(new java.awt.BorderLayout());

        // Vertical BoxLayout stacks the two addressing-mode radio buttons above the grid.
        jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.Y_AXIS));

        // buttonGroup1 makes the automatic and static choices mutually exclusive; each button's
        // listener enables or disables the twelve address fields.
        buttonGroup1.add(autoCheckBox);
        autoCheckBox.setText(ApGuiUtils.getBundleString("Obtain_an_IP_Address_automatically"));
        autoCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                autoCheckBoxActionPerformed(evt);
            }
        });

        jPanel3.add(autoCheckBox);

        buttonGroup1.add(statIpRdbtn);
        statIpRdbtn.setText(ApGuiUtils.getBundleString("Use_the_following_IP_address_:"));
        statIpRdbtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                statIpRdbtnActionPerformed(evt);
            }
        });

        jPanel3.add(statIpRdbtn);

        ipPanel.add(jPanel3, java.awt.BorderLayout.NORTH);

        // Grid layout: column 0 holds right-aligned labels and column 1 the values. Rows 2 to 5
        // are MAC, IP, mask and gateway.
        jPanel4.setLayout(new java.awt.GridBagLayout());

        macAddrLabel.setText(ApGuiUtils.getBundleString("MAC_Address_:"));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(macAddrLabel, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(macAddrString, gridBagConstraints1);

        ipSettingLabel.setText(ApGuiUtils.getBundleString("IP_Address_:"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(ipSettingLabel, gridBagConstraints1);

        ipAddrSettingPanel.setLayout(new java.awt.GridBagLayout());

        ip1.setMinimumSize(new java.awt.Dimension(37, 19));
        // verifyIpAddresses reads the name "firstOctet" and limits this field to 3-223, excluding
        // 127.
        ip1.setName("firstOctet");
        ip1.setPreferredSize(new java.awt.Dimension(37, 19));
        // Typing '.' here jumps to the next field in fieldArray through advanceField.
        ip1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                advanceField(evt);
            }
        });

        ipAddrSettingPanel.add(ip1, new java.awt.GridBagConstraints());

        jLabel3.setText(".");
        ipAddrSettingPanel.add(jLabel3, new java.awt.GridBagConstraints());

        ip2.setMinimumSize(new java.awt.Dimension(37, 19));
        ip2.setPreferredSize(new java.awt.Dimension(37, 19));
        ip2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                advanceField(evt);
            }
        });

        ipAddrSettingPanel.add(ip2, new java.awt.GridBagConstraints());

        jLabel4.setText(".");
        ipAddrSettingPanel.add(jLabel4, new java.awt.GridBagConstraints());

        ip3.setMinimumSize(new java.awt.Dimension(37, 19));
        ip3.setPreferredSize(new java.awt.Dimension(37, 19));
        ip3.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                advanceField(evt);
            }
        });

        ipAddrSettingPanel.add(ip3, new java.awt.GridBagConstraints());

        jLabel5.setText(".");
        ipAddrSettingPanel.add(jLabel5, new java.awt.GridBagConstraints());

        ip4.setMinimumSize(new java.awt.Dimension(37, 19));
        // The name "lastOctet" limits this field to 1-254 in verifyIpAddresses. This field has no
        // key listener, so a '.' typed here does not move focus to the mask.
        ip4.setName("lastOctet");
        ip4.setPreferredSize(new java.awt.Dimension(37, 19));
        ipAddrSettingPanel.add(ip4, new java.awt.GridBagConstraints());

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(ipAddrSettingPanel, gridBagConstraints1);

        ipMaskLabel.setText(ApGuiUtils.getBundleString("Subnet_Mask_:"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(ipMaskLabel, gridBagConstraints1);

        maskSettingPanel.setLayout(new java.awt.GridBagLayout());

        mask1.setMinimumSize(new java.awt.Dimension(37, 19));
        // A name other than firstOctet or lastOctet gives the default 0-255 range check.
        mask1.setName("");
        mask1.setPreferredSize(new java.awt.Dimension(37, 19));
        mask1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                advanceField(evt);
            }
        });

        maskSettingPanel.add(mask1, new java.awt.GridBagConstraints());

        jLabel6.setText(".");
        maskSettingPanel.add(jLabel6, new java.awt.GridBagConstraints());

        mask2.setMinimumSize(new java.awt.Dimension(37, 19));
        mask2.setPreferredSize(new java.awt.Dimension(37, 19));
        mask2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                advanceField(evt);
            }
        });

        maskSettingPanel.add(mask2, new java.awt.GridBagConstraints());

        jLabel7.setText(".");
        maskSettingPanel.add(jLabel7, new java.awt.GridBagConstraints());

        mask3.setMinimumSize(new java.awt.Dimension(37, 19));
        mask3.setPreferredSize(new java.awt.Dimension(37, 19));
        mask3.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                advanceField(evt);
            }
        });

        maskSettingPanel.add(mask3, new java.awt.GridBagConstraints());

        jLabel8.setText(".");
        maskSettingPanel.add(jLabel8, new java.awt.GridBagConstraints());

        // No key listener, so a '.' typed in the last mask octet does not move focus to the
        // gateway.
        mask4.setMinimumSize(new java.awt.Dimension(37, 19));
        mask4.setName("");
        mask4.setPreferredSize(new java.awt.Dimension(37, 19));
        maskSettingPanel.add(mask4, new java.awt.GridBagConstraints());

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(maskSettingPanel, gridBagConstraints1);

        jLabel1.setText(ApGuiUtils.getBundleString("Default_Gateway_:"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(jLabel1, gridBagConstraints1);

        maskSettingPanel1.setLayout(new java.awt.GridBagLayout());

        gw1.setMinimumSize(new java.awt.Dimension(37, 19));
        gw1.setName("");
        gw1.setPreferredSize(new java.awt.Dimension(37, 19));
        // Gateway fields route through their own handlers, which also set isGatewaySettingChanged;
        // verifyIpAddresses range-checks gateway octets only once that flag is set.
        gw1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                gw1KeyTyped(evt);
            }
        });

        maskSettingPanel1.add(gw1, new java.awt.GridBagConstraints());

        jLabel9.setText(".");
        maskSettingPanel1.add(jLabel9, new java.awt.GridBagConstraints());

        gw2.setMinimumSize(new java.awt.Dimension(37, 19));
        gw2.setPreferredSize(new java.awt.Dimension(37, 19));
        gw2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                gw2KeyTyped(evt);
            }
        });

        maskSettingPanel1.add(gw2, new java.awt.GridBagConstraints());

        jLabel10.setText(".");
        maskSettingPanel1.add(jLabel10, new java.awt.GridBagConstraints());

        gw3.setMinimumSize(new java.awt.Dimension(37, 19));
        gw3.setPreferredSize(new java.awt.Dimension(37, 19));
        gw3.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                gw3KeyTyped(evt);
            }
        });

        maskSettingPanel1.add(gw3, new java.awt.GridBagConstraints());

        jLabel11.setText(".");
        maskSettingPanel1.add(jLabel11, new java.awt.GridBagConstraints());

        gw4.setMinimumSize(new java.awt.Dimension(37, 19));
        gw4.setName("");
        gw4.setPreferredSize(new java.awt.Dimension(37, 19));
        // gw4KeyTyped only sets the change flag; gw4 is the last entry in fieldArray, so there is
        // no field to advance to.
        gw4.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                gw4KeyTyped(evt);
            }
        });

        maskSettingPanel1.add(gw4, new java.awt.GridBagConstraints());

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(maskSettingPanel1, gridBagConstraints1);

        ipPanel.add(jPanel4, java.awt.BorderLayout.CENTER);

        add(ipPanel, java.awt.BorderLayout.CENTER);

        // DNS section; it is built here but hidden by initData through
        // setVisibleDnsSettings(false).
        ipPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("DNS_Settings")));
        ipPanel1.setMinimumSize(new java.awt.Dimension(500, 200));
        ipPanel1.setPreferredSize(new java.awt.Dimension(500, 200));
        ipPanel1.setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

        // buttonGroup2 pairs the DNS automatic and static buttons independently of buttonGroup1.
        buttonGroup2.add(autoCheckBox1);
        autoCheckBox1.setText(ApGuiUtils.getBundleString("Obtain_an_IP_Address_automatically"));
        autoCheckBox1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                autoCheckBox1ActionPerformed(evt);
            }
        });

        jPanel1.add(autoCheckBox1);

        buttonGroup2.add(statIpRdbtn1);
        statIpRdbtn1.setText(ApGuiUtils.getBundleString("Use_the_following_IP_address_:"));
        statIpRdbtn1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                statIpRdbtn1ActionPerformed(evt);
            }
        });

        jPanel1.add(statIpRdbtn1);

        ipPanel1.add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setLayout(new java.awt.GridBagLayout());

        // Primary DNS sits in row 3 and secondary DNS in row 4; row 2 holds an empty label that is
        // never given text.
        ipMaskLabel1.setText(ApGuiUtils.getBundleString("Secondary_DNS_server_:"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(ipMaskLabel1, gridBagConstraints1);

        ipSettingLabel1.setText(ApGuiUtils.getBundleString("Primary_DNS_server_:"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(ipSettingLabel1, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(macAddrString1, gridBagConstraints1);

        maskSettingPanel2.setLayout(new java.awt.GridBagLayout());

        // DNS octet fields have no key listeners and are not in fieldArray, so '.' never advances
        // out of them.
        dns5.setMinimumSize(new java.awt.Dimension(37, 19));
        dns5.setName("");
        dns5.setPreferredSize(new java.awt.Dimension(37, 19));
        maskSettingPanel2.add(dns5, new java.awt.GridBagConstraints());

        jLabel15.setText(".");
        maskSettingPanel2.add(jLabel15, new java.awt.GridBagConstraints());

        dns6.setMinimumSize(new java.awt.Dimension(37, 19));
        dns6.setPreferredSize(new java.awt.Dimension(37, 19));
        maskSettingPanel2.add(dns6, new java.awt.GridBagConstraints());

        jLabel16.setText(".");
        maskSettingPanel2.add(jLabel16, new java.awt.GridBagConstraints());

        dns7.setMinimumSize(new java.awt.Dimension(37, 19));
        dns7.setPreferredSize(new java.awt.Dimension(37, 19));
        maskSettingPanel2.add(dns7, new java.awt.GridBagConstraints());

        jLabel17.setText(".");
        maskSettingPanel2.add(jLabel17, new java.awt.GridBagConstraints());

        dns8.setMinimumSize(new java.awt.Dimension(37, 19));
        dns8.setName("");
        dns8.setPreferredSize(new java.awt.Dimension(37, 19));
        maskSettingPanel2.add(dns8, new java.awt.GridBagConstraints());

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(maskSettingPanel2, gridBagConstraints1);

        ipAddrSettingPanel1.setLayout(new java.awt.GridBagLayout());

        dns1.setMinimumSize(new java.awt.Dimension(37, 19));
        dns1.setName("");
        dns1.setPreferredSize(new java.awt.Dimension(37, 19));
        ipAddrSettingPanel1.add(dns1, new java.awt.GridBagConstraints());

        jLabel12.setText(".");
        ipAddrSettingPanel1.add(jLabel12, new java.awt.GridBagConstraints());

        dns2.setMinimumSize(new java.awt.Dimension(37, 19));
        dns2.setPreferredSize(new java.awt.Dimension(37, 19));
        ipAddrSettingPanel1.add(dns2, new java.awt.GridBagConstraints());

        jLabel13.setText(".");
        ipAddrSettingPanel1.add(jLabel13, new java.awt.GridBagConstraints());

        dns3.setMinimumSize(new java.awt.Dimension(37, 19));
        dns3.setPreferredSize(new java.awt.Dimension(37, 19));
        ipAddrSettingPanel1.add(dns3, new java.awt.GridBagConstraints());

        jLabel14.setText(".");
        ipAddrSettingPanel1.add(jLabel14, new java.awt.GridBagConstraints());

        dns4.setMinimumSize(new java.awt.Dimension(37, 19));
        dns4.setName("");
        dns4.setPreferredSize(new java.awt.Dimension(37, 19));
        ipAddrSettingPanel1.add(dns4, new java.awt.GridBagConstraints());

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(ipAddrSettingPanel1, gridBagConstraints1);

        ipPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);

        add(ipPanel1, java.awt.BorderLayout.SOUTH);

        // Management VLAN section: an enable/disable pair in row 0 and the tag field with its
        // range hint in row 1.
        mgmtVlan.setBorder(javax.swing.BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("Management_VLAN_Settings")));
        mgmtVlan.setMinimumSize(new java.awt.Dimension(350, 80));
        mgmtVlan.setPreferredSize(new java.awt.Dimension(350, 120));
        mgmtVlan.setLayout(new java.awt.GridBagLayout());

        // vlanBtnGrp keeps exactly one of Enable or Disable selected once either is set.
        vlanBtnGrp.add(vlanEnableRbtn);
        vlanEnableRbtn.setText(ApGuiUtils.getBundleString("Enable"));
        vlanEnableRbtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                vlanEnableRbtnActionPerformed(evt);
            }
        });

        rbtnPanel.add(vlanEnableRbtn);

        vlanBtnGrp.add(vlanDisableRbtn);
        vlanDisableRbtn.setText(ApGuiUtils.getBundleString("Disable"));
        vlanDisableRbtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                vlanDisableRbtnActionPerformed(evt);
            }
        });

        rbtnPanel.add(vlanDisableRbtn);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        mgmtVlan.add(rbtnPanel, gridBagConstraints1);

        vlanEnableLabel.setText(ApGuiUtils.getBundleString("Management_VLAN_:"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        mgmtVlan.add(vlanEnableLabel, gridBagConstraints1);

        vlanTagLabel.setText(ApGuiUtils.getBundleString("Management_VLAN_ID_:"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        mgmtVlan.add(vlanTagLabel, gridBagConstraints1);

        vlanTagPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // Any keystroke in the tag field marks the VLAN state as changed, even one the document
        // filter later drops.
        vlanTagText.setPreferredSize(new java.awt.Dimension(43, 19));
        vlanTagText.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                vlanTagTextKeyTyped(evt);
            }
        });

        vlanTagPanel.add(vlanTagText);

        vlanRangeLabel.setText(ApGuiUtils.getBundleString("(2-4094)"));
        vlanTagPanel.add(vlanRangeLabel);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        mgmtVlan.add(vlanTagPanel, gridBagConstraints1);

        // BorderLayout holds one component per region, so this VLAN panel, added to SOUTH after
        // the DNS panel, is the one laid out at the bottom.
        add(mgmtVlan, java.awt.BorderLayout.SOUTH);

    }//GEN-END:initComponents

	private void vlanTagTextKeyTyped(java.awt.event.KeyEvent evt)//GEN-FIRST:event_vlanTagTextKeyTyped
	{
		isMgmtVlanStateChanged = true; 
	}//GEN-LAST:event_vlanTagTextKeyTyped

	/**
	 * Choosing Disable clears the tag text and greys out the field, so a later Enable starts with
	 * an empty tag that isValidVlanInput will reject until one is typed.
	 */
	private void vlanDisableRbtnActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_vlanDisableRbtnActionPerformed
	{
		isMgmtVlanStateChanged = true;
		vlanDisableRbtn.setSelected(true);
		defaultVlanTag();
		enableDisableVlanTag(false);
		
	}//GEN-LAST:event_vlanDisableRbtnActionPerformed

	/**
	 * Choosing Enable only re-enables the tag field; the text keeps whatever value it had.
	 */
	private void vlanEnableRbtnActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_vlanEnableRbtnActionPerformed
	{
		isMgmtVlanStateChanged = true;
		vlanEnableRbtn.setSelected(true);
		enableDisableVlanTag(true);
		
	}//GEN-LAST:event_vlanEnableRbtnActionPerformed
	/**
	 * Maps the stored VLAN id onto the controls and caches it for doOk. Example: id 100 selects
	 * Enable, shows "100" and caches state 1. An id outside both branches, such as 0 or 4095,
	 * leaves both buttons unselected and the cached state at -1, so doOk's state comparison always
	 * differs and prompts.
	 */
	private void updateMgmtVlanSetting()
	{
		// update Mgmt Vlan fields from the VLAN id cached in nodeApInfo; VLAN 1 means disabled.
		mgmtVlanTagValueFromCache = nodeApInfo.getApVlanId();
		if(mgmtVlanTagValueFromCache == 1)
		{
			vlanDisableRbtn.setSelected(true);
			managementVlanStateFromCache = 0;
			defaultVlanTag();
			enableDisableVlanTag(false);
		}
		else if(mgmtVlanTagValueFromCache >= 2 && mgmtVlanTagValueFromCache <= 4094)
		{
			vlanEnableRbtn.setSelected(true);
			vlanTagText.setText(""+mgmtVlanTagValueFromCache);
			managementVlanStateFromCache = 1;
			enableDisableVlanTag(true);
		}
	}
	/**
	 * On '.', finds the typing field's index in fieldArray, moves focus to the next entry and
	 * selects its text. Consuming the event keeps the '.' out of the field. Example: '.' typed in
	 * ip3 (index 2) focuses ip4. If the field is still empty, the method returns without consuming
	 * the event.
	 */
	private void advanceField(java.awt.event.KeyEvent evt)
	{
		if(evt.getKeyChar() == '.' )
		{
			javax.swing.JTextField source = (javax.swing.JTextField)evt.getSource();
			if(source.getText().length() < 1){
				return;
			}
			// The loop stops one short of the array size so i+1 stays in range; a match on gw4
			// (index 11) is never reached.
			for(int i=0; i < (FIELD_ARRAY_SIZE -1); i++)
			{
				if(source == fieldArray[i])
				{
					fieldArray[i+1].requestFocus();
					fieldArray[i+1].selectAll();
					evt.consume();
					return;
				}
			}
		}
	}
	
	/**
	 * Only flags the gateway as edited; gw4 has no next field to advance to.
	 */
	private void gw4KeyTyped(java.awt.event.KeyEvent evt)//GEN-FIRST:event_gw4KeyTyped
	{
		isGatewaySettingChanged = true; 
		
	}//GEN-LAST:event_gw4KeyTyped

	private void gw3KeyTyped(java.awt.event.KeyEvent evt)//GEN-FIRST:event_gw3KeyTyped
	{
		isGatewaySettingChanged = true;
		advanceField(evt);
		
	}//GEN-LAST:event_gw3KeyTyped

	private void gw2KeyTyped(java.awt.event.KeyEvent evt)//GEN-FIRST:event_gw2KeyTyped
	{
		isGatewaySettingChanged = true;
		advanceField(evt);
		
	}//GEN-LAST:event_gw2KeyTyped

	/**
	 * Each gateway handler sets the flag before advancing, so typing in any gateway octet, even a
	 * bare '.', turns on gateway range checking.
	 */
	private void gw1KeyTyped(java.awt.event.KeyEvent evt)//GEN-FIRST:event_gw1KeyTyped
	{
		isGatewaySettingChanged = true;
		advanceField(evt);
		
	}//GEN-LAST:event_gw1KeyTyped

	/**
	 * Shows or greys out the eight DNS fields to follow the static DNS choice; the section itself
	 * stays hidden after initData.
	 */
	private void statIpRdbtn1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_statIpRdbtn1ActionPerformed
	{
		if(statIpRdbtn1.isSelected())
		{
			enableDnsSetting(true);
		}
		else
		{
			enableDnsSetting(false);
		}

	}//GEN-LAST:event_statIpRdbtn1ActionPerformed

	/**
	 * Mirror of the static DNS handler: selecting automatic DNS disables the eight DNS octet
	 * fields.
	 */
	private void autoCheckBox1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_autoCheckBox1ActionPerformed
	{
		if(autoCheckBox1.isSelected())
		{
			enableDnsSetting(false);
		}
		else
		{
			enableDnsSetting(true);
		}
	}//GEN-LAST:event_autoCheckBox1ActionPerformed

	/**
	 * This method is used to enable or disable the static Ip address text boxes depending on the Ip setting. If user select static ip option radio button, this method enable all the
	 * textboxes for entering ip field. otherwise disable it.
	 */
	private void statIpRdbtnActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_statIpRdbtnActionPerformed
	{
		//if user pressed manually, enable the values for ip and Mask.
		if(statIpRdbtn.isSelected())
		{
			enableIpSettings(true);
			// isAutomaticIpSetting is kept in step with the radio selection, but doOk decides the
			// mode from statIpRdbtn directly.
			isAutomaticIpSetting = false;
		}
		else
		{
			enableIpSettings(false);
			isAutomaticIpSetting = true;
		}
	}//GEN-LAST:event_statIpRdbtnActionPerformed
	
	/**
	 * This method is used to disable the static Ip Address text boxes depending on the Ip setting. If user click on the automatic Ip Addresses radio button, then this method disable all the textboxes 
	 * for setting static Ip Addresses. If user select the automatic ip address, then the system DHCP will assign the Ip Address automatically.
	 */
	private void autoCheckBoxActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_autoCheckBoxActionPerformed
	{
		if(autoCheckBox.isSelected())
		{
			enableIpSettings(false);
			isAutomaticIpSetting = true;
		}
		else
		{
			enableIpSettings(true);
			isAutomaticIpSetting = false;
		}
		
	}//GEN-LAST:event_autoCheckBoxActionPerformed
	
	/**
	 * Fixed index layout: 0-3 are IP octets, 4-7 mask octets and 8-11 gateway octets.
	 * verifyIpAddresses, displayVerifyError and advanceField all rely on these ranges.
	 */
	private void createFieldArray()
	{
		fieldArray[0] = ip1;
		fieldArray[1] = ip2;
		fieldArray[2] = ip3;
		fieldArray[3] = ip4;
		
		fieldArray[4] = mask1;
		fieldArray[5] = mask2;
		fieldArray[6] = mask3;
		fieldArray[7] = mask4;
		
		fieldArray[8] = gw1;
		fieldArray[9] = gw2;
		fieldArray[10] = gw3;
		fieldArray[11] = gw4;

	}
	
	/**
	 * Enables or disables the twelve address fields together; the labels are left enabled.
	 */
	private void enableIpSettings(boolean flag)
	{
		ip1.setEnabled(flag);
		ip2.setEnabled(flag);
		ip3.setEnabled(flag);
		ip4.setEnabled(flag);
		mask1.setEnabled(flag);
		mask2.setEnabled(flag);
		mask3.setEnabled(flag);
		mask4.setEnabled(flag);
		gw1.setEnabled(flag);
		gw2.setEnabled(flag);
		gw3.setEnabled(flag);
		gw4.setEnabled(flag);
	}
	
	/**
	 * Enables or disables all eight DNS octet fields, primary and secondary, together.
	 */
	private void enableDnsSetting(boolean flag)
	{
		dns1.setEnabled(flag);
		dns2.setEnabled(flag);
		dns3.setEnabled(flag);
		dns4.setEnabled(flag);
		dns5.setEnabled(flag);
		dns6.setEnabled(flag);
		dns7.setEnabled(flag);
		dns8.setEnabled(flag);
	}
	
	/**
	 * Validates in stages and shows one dialog for the first failure found. First it range-checks
	 * each octet in fieldArray order. Then it parses and checks the whole IP, then the mask, then
	 * parses the gateway, and finally checks that the IP and gateway share a subnet. It returns
	 * false on the first failure.
	 */
	public boolean verifyIpAddresses()
	{
		for(int i=0; i < FIELD_ARRAY_SIZE; i++)
		{
			// gateway octets are only range-checked once the user has edited them
			if(((i==8) || (i==9) || (i==10) || (i==11)) && !isGatewaySettingChanged)
			{
				// break rather than continue is enough here, because the gateway octets are the
				// last four entries of the array.
				break;
			}
			try
			{
				javax.swing.JTextField tf = fieldArray[i];
				String tfName = tf.getName();
				int minValue = 0;
				int maxValue = 255;
				int invalidValue = -1;
				// Per-field limits, for example: a first octet of 10 passes, while 127 or 224
				// fails. A last octet of 0 or 255 fails. Every other octet, mask octets included,
				// accepts 0-255.
				if((tfName != null) && (tfName.equals("firstOctet")))
				{
					minValue = 3;
					maxValue = 223;
					invalidValue = 127;
				}
				else if((tfName != null) && (tfName.equals("lastOctet")))
				{
					minValue = 1;
					maxValue = 254;
				}
				// An empty or non-numeric field throws NumberFormatException on the first parse,
				// which the catch below reports with the same dialog.
				if((Integer.parseInt(tf.getText())<=maxValue)&& (Integer.parseInt(tf.getText())>=minValue)&&(Integer.parseInt(tf.getText()) != invalidValue))
				{
					continue;
				}
				displayVerifyError(i);
				return false;
			}
			catch (NumberFormatException e)
			{
				displayVerifyError(i);
				return false;
			}
		}
		int ipAddress = -1;
		int mask = -1;
		int gwAddress = -1;
		try
		{
			// Joins the four octets into dotted text and converts it to an int.
			// RenratorUtil.validateIpAddr is called with false for the address and true for the
			// mask below.
			String ipAddressString = ip1.getText().concat("."+ip2.getText()).concat("."+ip3.getText()).concat("."+ip4.getText());
			ipAddress = RenratorIpAddress.getIpAddress(ipAddressString);
			if(!RenratorUtil.validateIpAddr(ipAddress,false))
			{
				JOptionPane.showMessageDialog(Utils.getDialog(this),Utils.getBundleString("Invalid_IP_Address"),ApGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
				return false;			
			}
		}
		catch(Exception e)
		{
			JOptionPane.showMessageDialog(Utils.getDialog(this),Utils.getBundleString("Invalid_IP_Address"),ApGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		try
		{
			String maskString = mask1.getText().concat("."+mask2.getText()).concat("."+mask3.getText()).concat("."+mask4.getText());
			mask = RenratorIpAddress.getIpAddress(maskString);
			if(!RenratorUtil.validateIpAddr(mask, true))
			{
				JOptionPane.showMessageDialog(Utils.getDialog(this),ApGuiUtils.getBundleString("Invalid_IP_Mask"),ApGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
				return false;			
			}
		}
		catch(Exception e)
		{
			JOptionPane.showMessageDialog(Utils.getDialog(this),ApGuiUtils.getBundleString("Invalid_IP_Mask"),ApGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// The gateway is only parsed; unlike the IP and mask, it gets no validateIpAddr check.
		try
		{
			String gwAddressString = gw1.getText().concat("."+gw2.getText()).concat("."+gw3.getText()).concat("."+gw4.getText());
			gwAddress = RenratorIpAddress.getIpAddress(gwAddressString);
		}
		catch(Exception e)
		{
			JOptionPane.showMessageDialog(Utils.getDialog(this),ApGuiUtils.getBundleString("Invalid_Gateway_IP_Address"),ApGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if(gwAddress != 0 && ((ipAddress & mask) != (gwAddress & mask)))
		{
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("IP_and_Gateway_Addresses_should_be_in_the_same_subnet"),
					ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}	

		return true;
	}
	
	/**
	 * Maps a fieldArray index to a section label with the same ranges as createFieldArray.
	 * Example: index 5 gives "IP Mask". The label is fixed English text, followed by the bundle's
	 * "is_invalid." text.
	 */
	private void displayVerifyError(int index)
	{
		String label;
		if(index < 4)
		{
			label = new String("Local IP Address");
		}
		else if(index < 8)
		{
			label = new String("IP Mask");
		}
		else
		{
			label = new String("Default Gateway IP Address");
		}
		JOptionPane.showMessageDialog(Utils.getDialog(this),label +" " +Utils.getBundleString("is_invalid."),Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
	}
	
	private void initData()
	{
		nmsNode = nmsNodeCollection.getNmsNode(nodeApInfo.getParentIp());
		String ipAddrStr = "0.0.0.0";
		String ipMaskStr = "0.0.0.0";
		String gwStr = "0.0.0.0";
        boolean dhcpClientState = false;
        // Any non-zero DHCP state counts as DHCP enabled; only 0 selects the static option.
        if(nodeApInfo.getDhcpState() == 0)
            dhcpClientState = false;
        else
            dhcpClientState = true;
		if(dhcpClientState)
		{
			autoCheckBox.setSelected(true);
            enableIpSettings(false);
			isAutomaticIpSetting = true;
		}
		else
		{
			// The static branch leaves isAutomaticIpSetting at its false initial value rather than
			// setting it.
			statIpRdbtn.setSelected(true);
			enableIpSettings(true);
			
		}
		ipAddrStr = 	RenratorIpAddress.getIpAddressString(nodeApInfo.getIpAddr());
		ipMaskStr = 	RenratorIpAddress.getIpAddressString(nodeApInfo.getIpMask());
		gwStr = 	RenratorIpAddress.getIpAddressString(nodeApInfo.getGatewayIpAddr());
        // Each formatted address is expected to split into exactly four parts, because get(3) is
        // read for every one of them.
        ArrayList<String> ipSegments = ParseUtils.parse(ipAddrStr, ".");
        ArrayList<String> ipMaskSegments = ParseUtils.parse(ipMaskStr, ".");
        ArrayList<String> gwIpSegments = ParseUtils.parse(gwStr, ".");
        ip1.setText(ipSegments.get(0)); 	ip2.setText(ipSegments.get(1)); 	ip3.setText(ipSegments.get(2)); 	ip4.setText(ipSegments.get(3)); 
        mask1.setText(ipMaskSegments.get(0)); 	mask2.setText(ipMaskSegments.get(1)); 	mask3.setText(ipMaskSegments.get(2)); 	mask4.setText(ipMaskSegments.get(3)); 
        gw1.setText(gwIpSegments.get(0)); 	gw2.setText(gwIpSegments.get(1)); 	gw3.setText(gwIpSegments.get(2)); 	gw4.setText(gwIpSegments.get(3)); 
        macAddrString.setText(RenratorMacAddress.getStrMacAddress(apMacAddr));
        // The DNS panel is hidden, and with flag false its static button is deselected and its
        // fields disabled.
        setVisibleDnsSettings(false);
        updateMgmtVlanSetting();
   }
	
	/**
	 * Only the tag text field's enabled state changes; the label and radio buttons stay as they
	 * are.
	 */
	private void enableDisableVlanTag(boolean flag)
	{
		vlanTagText.setEnabled(flag);
		
	}

	/**
	 * Toggles the IP and mask labels along with their eight fields; the gateway fields and label
	 * are left as they are.
	 */
	private void enableIpSettingPanel(boolean enable)
	{
		ipSettingLabel.setEnabled(enable);
		ipMaskLabel.setEnabled(enable);
		ip1.setEnabled(enable);
		ip2.setEnabled(enable);
		ip3.setEnabled(enable);
		ip4.setEnabled(enable);
		mask1.setEnabled(enable);
		mask2.setEnabled(enable);
		mask3.setEnabled(enable);
		mask4.setEnabled(enable);
	}

    /**
     * Each of the 20 octet fields gets its own DocumentSizeFilter, built with limit 3 and pattern
     * [0-9]+, and all 20 share one RenratorDocumentListener built on fieldArray. The cast holds
     * because a JTextField's default document is a PlainDocument, which extends AbstractDocument.
     */
    private void addValidation()
    {
        RenratorDocumentListener docListener = new RenratorDocumentListener(fieldArray);
        AbstractDocument doc = (AbstractDocument)ip1.getDocument(); 
        doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        doc.addDocumentListener(docListener);
        
        doc = (AbstractDocument)ip2.getDocument(); 
        doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        doc.addDocumentListener(docListener);

        doc = (AbstractDocument)ip3.getDocument(); 
        doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        doc.addDocumentListener(docListener);
        
        doc = (AbstractDocument)ip4.getDocument(); 
        doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        doc.addDocumentListener(docListener);
        
        doc = (AbstractDocument)mask1.getDocument(); 
        doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        doc.addDocumentListener(docListener);
        
        doc = (AbstractDocument)mask2.getDocument(); 
        doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        doc.addDocumentListener(docListener);

        doc = (AbstractDocument)mask3.getDocument(); 
        doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        doc.addDocumentListener(docListener);
        
        doc = (AbstractDocument)mask4.getDocument(); 
        doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        doc.addDocumentListener(docListener);
        
        doc = (AbstractDocument)gw1.getDocument(); 
        doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        doc.addDocumentListener(docListener);
        
        doc = (AbstractDocument)gw2.getDocument(); 
        doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        doc.addDocumentListener(docListener);

        doc = (AbstractDocument)gw3.getDocument(); 
        doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        doc.addDocumentListener(docListener);
        
        doc = (AbstractDocument)gw4.getDocument(); 
        doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        doc.addDocumentListener(docListener);
        
        doc = (AbstractDocument)dns1.getDocument(); 
        doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        doc.addDocumentListener(docListener);
        
        doc = (AbstractDocument)dns2.getDocument(); 
        doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        doc.addDocumentListener(docListener);

        doc = (AbstractDocument)dns3.getDocument(); 
        doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        doc.addDocumentListener(docListener);
        
        doc = (AbstractDocument)dns4.getDocument(); 
        doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        doc.addDocumentListener(docListener);
        
        doc = (AbstractDocument)dns5.getDocument(); 
        doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        doc.addDocumentListener(docListener);
        
        doc = (AbstractDocument)dns6.getDocument(); 
        doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        doc.addDocumentListener(docListener);

        doc = (AbstractDocument)dns7.getDocument(); 
        doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        doc.addDocumentListener(docListener);
        
        doc = (AbstractDocument)dns8.getDocument(); 
        doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        doc.addDocumentListener(docListener);
        
        
        // The tag field gets a 4-character digit filter, enough for the largest allowed id of
        // 4094, and no document listener.
        doc = (AbstractDocument)vlanTagText.getDocument(); 
        doc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));
    }
	
    /**
     * An empty tag is what isValidVlanInput rejects when Enable is chosen, so re-enabling forces a
     * new entry.
     */
    private void defaultVlanTag()
    {
        vlanTagText.setText(""); 
        
    }
   
 
    /**
     * Called by doOk only when VLAN is enabled. It may warn about the trunk requirement, then
     * requires a non-blank tag in 2-4094, then warns about connectivity when the tag changes while
     * the state does not. Declining the trunk warning resets the controls to Disable and returns
     * false. Any exception is logged and treated as valid.
     */
    private boolean isValidVlanInput(byte mgmtVlanState)
    {
        int id = -1;
        try
		{    
            if(vlanEnableRbtn.isSelected())
            {
                apNodeCollection.getApNode(nodeApInfo.getApSerialNoInt());
                NodeApControllerConfig nodeApCtrlConfig = nodeApInfo.getNodeApControllerConfig(); 
                // Roaming mode 0 triggers the trunk warning, which names the mesh node held in
                // nmsNode.
                if(nodeApCtrlConfig.getApRoamingMode() == 0)
                {
                    int result = JOptionPane.showConfirmDialog(this,
                        ApGuiUtils.getBundleString("Management_VLAN_will_not_work_until_the_Mesh_Node") + " " +
                        nmsNode.toString() + " " + ApGuiUtils.getBundleString("is_made_a_trunk_node.")+" \n"+"\n" +
                        Utils.getBundleString("Do_you_wish_to_continue?"),
                        ApGuiUtils.getBundleString("Configuration_Check_!"),
                        JOptionPane.YES_NO_OPTION, 
                        JOptionPane.INFORMATION_MESSAGE);

                    if (result != JOptionPane.YES_OPTION) 
                    {
                        vlanDisableRbtn.setSelected(true);
                        defaultVlanTag();
                        enableDisableVlanTag(false);
                        return false;
                    }
                }
            }
            String vlanId = vlanTagText.getText();
            // Whitespace-only text counts as empty.
            if((vlanId.equals(null)) || (vlanId.trim().equals("")))
            {
                JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("VLAN_ID_should_be_set._Please_enter_a_valid_VLAN_tag"), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
            // The 4-digit filter keeps this within int range; a parse failure would land in the
            // catch below, which returns true.
            id = Integer.parseInt(vlanId);
            if( id < 2 || id > 4094)
            {
                JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("VLAN_ID_is_out_of_range_[2-4094]"), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
				return false;	
            }
            // No second prompt when the state itself changed, since doOk already asked about that,
            // or when the tag is unchanged. Example: cached state 1 with tag 100 and a new entry
            // of 200 reaches the warning. Cached state 0 returns true at once.
            if(managementVlanStateFromCache != mgmtVlanState || mgmtVlanTagValueFromCache == id)
				return true;
			else
			{
				int answer = JOptionPane.showConfirmDialog(this,
											ApGuiUtils.getBundleString("You_are_changing_management_VLAN_Tag_on_the_HotPoint.")+"\n"
										   +ApGuiUtils.getBundleString("You_may_lose_connectivity_to_the_HotPoint.")+"\n"
										   +Utils.getBundleString("Do_you_wish_to_continue?"),
										   Utils.getBundleString("VLAN_warning"),
										   JOptionPane.YES_NO_OPTION,
										   JOptionPane.WARNING_MESSAGE);
				if(answer == JOptionPane.YES_OPTION )
					return true;
				else
					return false;
			}
		}
        catch(Exception e)
        {
            // Any failure here, including a missing controller config, is logged and the input is
            // accepted.
            Debug.error(e);
            return true;
        }
    }
    
    /**
     * Shows or hides the whole DNS section. It also sets the static DNS button's selection and the
     * DNS fields' enabled state to the same flag.
     */
    private void setVisibleDnsSettings(boolean flag)
    {
        ipPanel1.setVisible(flag);
        autoCheckBox1.setVisible(flag);
        statIpRdbtn1.setVisible(flag);
        
        ipSettingLabel1.setVisible(flag);
        ipMaskLabel1.setVisible(flag);
        
        dns1.setVisible(flag);
        dns2.setVisible(flag);
        dns3.setVisible(flag);
        dns4.setVisible(flag);
        dns5.setVisible(flag);
        dns6.setVisible(flag);
        dns7.setVisible(flag);
        dns8.setVisible(flag);
        
        statIpRdbtn1.setSelected(flag);
        enableDnsSetting(flag);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JRadioButton autoCheckBox;
    private javax.swing.JRadioButton autoCheckBox1;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JTextField dns1;
    private javax.swing.JTextField dns2;
    private javax.swing.JTextField dns3;
    private javax.swing.JTextField dns4;
    private javax.swing.JTextField dns5;
    private javax.swing.JTextField dns6;
    private javax.swing.JTextField dns7;
    private javax.swing.JTextField dns8;
    private javax.swing.JTextField gw1;
    private javax.swing.JTextField gw2;
    private javax.swing.JTextField gw3;
    private javax.swing.JTextField gw4;
    private javax.swing.JTextField ip1;
    private javax.swing.JTextField ip2;
    private javax.swing.JTextField ip3;
    private javax.swing.JTextField ip4;
    private javax.swing.JPanel ipAddrSettingPanel;
    private javax.swing.JPanel ipAddrSettingPanel1;
    private javax.swing.JLabel ipMaskLabel;
    private javax.swing.JLabel ipMaskLabel1;
    private javax.swing.JPanel ipPanel;
    private javax.swing.JPanel ipPanel1;
    private javax.swing.JLabel ipSettingLabel;
    private javax.swing.JLabel ipSettingLabel1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JLabel macAddrLabel;
    private javax.swing.JLabel macAddrString;
    private javax.swing.JLabel macAddrString1;
    private javax.swing.JTextField mask1;
    private javax.swing.JTextField mask2;
    private javax.swing.JTextField mask3;
    private javax.swing.JTextField mask4;
    private javax.swing.JPanel maskSettingPanel;
    private javax.swing.JPanel maskSettingPanel1;
    private javax.swing.JPanel maskSettingPanel2;
    private javax.swing.JPanel mgmtVlan;
    private javax.swing.JPanel rbtnPanel;
    private javax.swing.JRadioButton statIpRdbtn;
    private javax.swing.JRadioButton statIpRdbtn1;
    private javax.swing.ButtonGroup vlanBtnGrp;
    private javax.swing.JRadioButton vlanDisableRbtn;
    private javax.swing.JLabel vlanEnableLabel;
    private javax.swing.JRadioButton vlanEnableRbtn;
    private javax.swing.JLabel vlanRangeLabel;
    private javax.swing.JLabel vlanTagLabel;
    private javax.swing.JPanel vlanTagPanel;
    private javax.swing.JTextField vlanTagText;

    /**
     * Nothing to roll back, because this panel writes to nodeApInfo only inside doOk.
     */
    @Override
    public void doCancel(Object o)
    {
    }

    /** this doOk method applies the IP and management VLAN settings to the selected access point. first it checks that the user
     * holds read-write access on the mesh, then validates the input and updates nodeApInfo accordingly.
     * @param o Object
     * @return boolean 
     */ 
    @Override
    public boolean doOk(Object o)
    {
        // The lock check comes first, so nothing is validated or written without read-write access
        // on the mesh. The dialog has no parent component.
        NmsMeshPanel meshPanel = NmsMainPanel.getInstance().getMeshPane(currentMeshId);
        if(!meshPanel.haveRwLock())
        {
            JOptionPane.showMessageDialog(null, ApGuiUtils.getBundleString("User_does_not_have_read_write_access_on_the_attached_mesh")+"\n"+ 
                ApGuiUtils.getBundleString("Please_acquire_read_write_access_to_save_changes"), ApGuiUtils.getBundleString("IP/Management_VLAN_Settings"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        ArrayList<ApNode> apNodeArray = new ArrayList<ApNode>();
        int apSerialNo = nodeApInfo.getApSerialNoInt();
        // When the parent node is found, nodeApInfo is replaced by the entry in its FT AP hash
        // keyed by the serial number as text, for example "42". Otherwise the record from the
        // constructor is kept.
        NmsNode parentNode = Utils.getNmsNodeForNodeIp(nodeApInfo.getParentIp());
        if(parentNode != null)
            nodeApInfo = parentNode.getNodeSysConfig().getFtApInfoHash().get("" + apSerialNo);
        apNodeArray.add(apNodeCollection.getApNode(apSerialNo));
        boolean isStaticIpSettingEnabled = statIpRdbtn.isSelected();
        if(isStaticIpSettingEnabled)
        {
        	// verifyIpAddresses shows its own dialog, so a failure here simply returns false.
        	if(!verifyIpAddresses())
        	{
        		return false;
        	}
            String ipAddressString = "";
			String maskString = "";
			String gatewayString = "";
			int gatewayIpAddress = 0;
			int ipAddress = 0;
			int mask = 0;
        	try
			{
				// The octets are joined and parsed again after validation; the catches repeat the
				// dialogs used by verifyIpAddresses.
				ipAddressString = ip1.getText().concat("."+ip2.getText()).concat("."+ip3.getText()).concat("."+ip4.getText());
				ipAddress = RenratorIpAddress.getIpAddress(ipAddressString);
			}
			catch(Exception e)
			{
				JOptionPane.showMessageDialog(Utils.getDialog(this),Utils.getBundleString("Invalid_IP_Address"),ApGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			try
			{
				maskString = mask1.getText().concat("."+mask2.getText()).concat("."+mask3.getText()).concat("."+mask4.getText());
				mask = RenratorIpAddress.getIpAddress(maskString);
			}
			catch(Exception e)
			{
				JOptionPane.showMessageDialog(Utils.getDialog(this),ApGuiUtils.getBundleString("Invalid_IP_Mask"),ApGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			try
			{
				gatewayString = gw1.getText().concat("."+gw2.getText()).concat("."+gw3.getText()).concat("."+gw4.getText());
				gatewayIpAddress = RenratorIpAddress.getIpAddress(gatewayString);
			}
			catch(Exception e)
			{
				JOptionPane.showMessageDialog(Utils.getDialog(this),ApGuiUtils.getBundleString("Invalid_Gateway_IP_Address"),ApGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
				return false;
			}						
			nodeApInfo.getIpAddr();
			int serialNo = nodeApInfo.getApSerialNoInt();
			// Clash checks run before any write, so a rejected address leaves nodeApInfo's IP,
			// mask and gateway unchanged.
			if(!isValidApIp(ipAddress,serialNo))
			{
				return false;
			}
			else
			{
				// Static mode writes the address, MAC, mask and gateway, then sets DHCP state 0.
				nodeApInfo.setIpAddr(ipAddress);
				nodeApInfo.setApMac(apMacAddr);
				nodeApInfo.setIpMask(mask);
				nodeApInfo.setGatewayIpAddr(gatewayIpAddress);
				nodeApInfo.setDhcpState((byte) 0);
			}
        }
        else
        {
            // DHCP mode leaves the stored address, mask and gateway as they are and only sets DHCP
            // state 1.
            if(nodeApInfo.getDhcpState() != 1)
                nodeApInfo.setDhcpState((byte) 1);
        }
        // A disabled VLAN is written as 1, the same value updateMgmtVlanSetting reads back as
        // disabled.
        int vlanTag = 1;
        byte managementVlanState;
        if(vlanEnableRbtn.isSelected())
            managementVlanState = 1;
        else
            managementVlanState = 0;

        // By this point a static address has already been written into nodeApInfo, and returning
        // false below does not undo it. A cached state of -1 makes this prompt appear for either
        // choice.
        if(managementVlanStateFromCache != managementVlanState)
	    {
			    int answer = JOptionPane.showConfirmDialog(this,
			    ApGuiUtils.getBundleString("You_are_changing_management_VLAN_state_on_the_HotPoint.")+"\n"
			    +ApGuiUtils.getBundleString("You_may_lose_connectivity_to_the_HotPoint.")+"\n"
			    +Utils.getBundleString("Do_you_wish_to_continue?"),
			    Utils.getBundleString("VLAN_warning"),
			    JOptionPane.YES_NO_OPTION,
			    JOptionPane.WARNING_MESSAGE);
			    if(answer != JOptionPane.YES_OPTION)
			        return false;
        }
        if(managementVlanState == 1 )
        {
            // This path can show up to three more dialogs: the trunk warning, an input error and
            // the tag-change warning.
            if(!(isValidVlanInput(managementVlanState)))
                return false;
            try
		    {
		        // isValidVlanInput has already parsed the same text, so the fallback of 1 is only
		        // kept if the parse fails here.
		        vlanTag = Integer.parseInt(vlanTagText.getText());
		     }
		    catch (Exception e)
		    {
		        Debug.error(e);
		     }
        }
        nodeApInfo.setApVlanId(vlanTag);
        // Passes the mesh node and a freshly read mesh id to the inherited config and configMeshId
        // fields.
        config = nmsNode;
        configMeshId = NmsView.getInstance().getCurrentMeshId();
        return true; 
     }

    /** this isValidApIp method verifies the IP address validity for the Access Point. It returns false if the address equals the mesh
     * IP address, is used by another AP that is up, is already configured on a VAP of the same AP, or matches a VAP NAT public address;
     * it also returns false if the gateway address matches a VAP NAT public address.
     * @param ipAddress 
     * @param serialNo 
     * @return boolean 
     */ 
    private boolean isValidApIp(int ipAddress, int serialNo)
    {
        String fn = "ApIpPanel :: isValidApIp :";
        try
        {
            // An address equal to the head mesh node's IP is rejected first.
            int meshIp = RenratorNMS.getRemoteNmsCollection(currentMeshId).getHeadMeshConfig().getNia().getIpAddr();
            if(meshIp == ipAddress)
            {
                JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Access_Point_cannot_have_same_IP_address_and_the_Mesh_IP_address."), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
            // Only APs that report up are compared; APs that are down never cause a clash.
            Iterator<ApNode> it = apNodeCollection.values().iterator();
            while(it.hasNext())
            {
                ApNode apNode = it.next();
                if(apNode.isApNodeUp())
                {
                    int apSerialNo = apNode.getSerialNo();
                    int apIpAddress = apNode.getApSysConfig().getMyIpAddress();
                    String gatewayString = "";
                    int gatewayIpAddress = 0;
                    // The gateway is rebuilt from the fields for each up AP; a parse failure jumps
                    // to the catch, which accepts the address.
                    gatewayString = gw1.getText().concat("."+gw2.getText()).concat("."+gw3.getText()).concat("."+gw4.getText());
                    gatewayIpAddress = RenratorIpAddress.getIpAddress(gatewayString);
                    // Another AP already using this IP is a clash. The AP's own current IP is
                    // allowed, because the serial number matches.
                    if(apSerialNo != serialNo && (ipAddress == apIpAddress))  
                    {
						JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Access_Point_with_same_IP_address_already_exist._Please_enter_a_different_IP_address"), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
						return false;
                    }
                    else
                    {
						HashMap<String, VapConfig> vapList = apNode.getApSysConfig().getVapConfigList();
						Iterator vapIterator = vapList.values().iterator();
						while(vapIterator.hasNext())
						{
							VapConfig vapConf = (VapConfig)vapIterator.next();
							if(apSerialNo == serialNo && (vapConf.getVapIpAddr() == ipAddress))
							{
								JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("This_IP_Addess_has_already_been_configured_by_another_VAP._Please_give_another_IP_Address."), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
								return false;
							}
							// Every up AP's NAT-enabled VAPs are checked: neither the new
							// management IP nor the gateway may equal a NAT public address.
							if(vapConf.getNatState()==1 && (ipAddress == vapConf.getNatIpAddress()))
							{
								JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Management_AP_IP_Address_and_VAP_NAT_Public_IP_Address_are_same._Please_give_another_Management_AP_IP_Address."), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
								return false;
							}
							else if(vapConf.getNatState()==1 && (gatewayIpAddress == vapConf.getNatIpAddress()))
							{
								JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Default_Gateway_IP_Address_and_VAP_NAT_Public_IP_Address_are_same._Please_give_another_Default_Gateway_IP_Address."), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
								return false;
							}
						}
                    }
                }
            }
        }
        catch (Exception e)
        {
            Debug.printlnWithLocationInfo(fn);
            Debug.error(e);
            // Any exception during the checks is logged and the address is accepted.
            return true;
        }
       
        return true;
    }
    /**
     * Standalone launcher: on the Swing event thread it opens the panel in a modal ConfigDialog
     * around an empty NodeApInfo.
     */
    public static void main(String args[])
    {
        java.awt.EventQueue.invokeLater(new Runnable()
            {
                public void run()
                {
                    new ConfigDialog(new javax.swing.JFrame(), true, "IP Settings...", new ApIpPanel(new NodeApInfo()), null).setVisible(true);
                }
            });
    }
    /**
     * Twelve entries: four octets each for IP, mask and gateway; DNS fields are not included.
     */
    private final int FIELD_ARRAY_SIZE = 12;
    private int originalIp = 0;
    
    /**
     * Indexed by createFieldArray; advanceField, verifyIpAddresses and the shared document
     * listener all go through this array.
     */
    private JTextField fieldArray[] = new JTextField[FIELD_ARRAY_SIZE];
    
    /**
     * flag to check whether the IP settings is automatically assigned by the system or manually assigned by the user.
     */
    private boolean isAutomaticIpSetting = false;
    /**
     * flag for checking Gateway settings change
     */
    private boolean isGatewaySettingChanged =false;
    /**
     * Set by every VLAN control handler.
     */
    private boolean isMgmtVlanStateChanged = false;
    /**
     * VLAN id read by updateMgmtVlanSetting; isValidVlanInput compares the new tag against it to
     * decide whether to warn.
     */
    private int mgmtVlanTagValueFromCache = -1;
    /**
     * 0 for disabled and 1 for enabled, as read at load time; it stays -1 when the stored id is
     * outside both recognised ranges. doOk compares it with the chosen state to decide whether to
     * warn.
     */
    private byte managementVlanStateFromCache = -1;
    
}
