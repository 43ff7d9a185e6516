/*
 * Edits the member interfaces of one existing mesh bridge group inside a configuration dialog. The
 * constructor reads the head meshwide config of the current mesh, finds the group by name and
 * lists its interfaces. From then on, edits live only in interfaceMap and the sorted list model,
 * each entry keyed by its display string. Adding runs IP, AES and per-node conflict checks before
 * it stores a new BridgeInterface; removing drops entries from both collections, and once either
 * kind of edit is made the other is switched off. doOk compares the edited set with the original
 * list, writes the result into the group's interface slots and copies the updated config into
 * every meshwide config.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.BridgeInterface;
import com.renrator.nms.client.util.RegionRadioBoundsUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.VlanGroupUtils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.gui.ComboItem;
import com.renrator.nms.gui.DisabledComboBox;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.DualRadioVlanConfig;
import com.renrator.nms.tlv.EthernetShortcutConfig;
import com.renrator.nms.tlv.GatewayGroupConfig;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.tlv.VlanConfig;
import com.renrator.nms.tlv.VlanInfo;
import com.renrator.nms.tlv.VlanTrunk;
import com.renrator.nms.util.DocumentByteFilter;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.validation.FtMeshUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * Hosted by ConfigDialog through AbstractConfigPanel: the dialog calls doOk to commit and doCancel
 * to drop the edits, and doOk hands its result back through the inherited config and configMeshId
 * fields. Implementing TlvConstants brings its constants into scope unqualified.
 */
public class EditBridgePanel extends AbstractConfigPanel
        implements TlvConstants {

    /** Creates new form EditBridgePanel */
    public EditBridgePanel(String groupName) {
        // Order matters in this constructor. The mesh id and node collection must be known before
        // any widget is built. The display lists and tooltip strings must exist before
        // initComponents reads them. The widgets must exist before createFieldArray and
        // createPortRadioButtonArray collect them. Both arrays must exist before initData, whose
        // enableDisableEtherRadio walks the port buttons.
        currentMeshId = NmsView.getInstance().getCurrentMeshId();
        try {
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
            mc = nmsNodeCollection.getHeadMeshConfig();

        } catch (Exception e) {
            // Any exception from the remote fetch leaves both the collection and mc null instead
            // of stopping construction.
            nmsNodeCollection = null;
            mc = null;
        }

        // The warning label is built before initComponents because initComponents places this same
        // object in the form as jTextArea1. The constructor later hides it unless the mesh is
        // Taurus-only.
        portWarning = new WrappingLabel(Utils.getBundleString("Add_ports_from_any_node_to_create_a_Bridge_Interface.__Check_the_Port_Configuration_window_for_the_HotPort_to_ensure_that_other_ports_are_disabled_before_adding_the_interface."),
                true, 2, 0);
        // Snapshot of the group's interfaces as they stand now. doOk compares the edited set
        // against this list to work out which interfaces to add to the group and which to remove
        // from it.
        originalInterfaceCollection = ShowBridgePanel.getBridgeGroupInterfaces(groupName, mc);
        // Must run before initComponents, which passes displayFields and displayValues to the
        // InfoPanel it builds.
        initInterfaceDisplayPanel();
        initToolTips();
        initComponents();

        // With radioBridgeEnabled false, the HotPort, Ethernet and radio block is hidden and the
        // node is chosen through the InterfaceSelectPanel instead. castNodeSelectPanel is assigned
        // only on this path, and addInterface and disableAddSettings read it only in their
        // matching branch.
        if (!(radioBridgeEnabled)) {
            nodeSettingsPanel.setVisible(false);
            castNodeSelectPanel = (InterfaceSelectPanel) interfaceSelectPanel;
        }
        // Typed handle on the detail panel, so updateInterfaceDisplayPanel can call setValues
        // directly.
        castEnd1DisplayPanel = (InfoPanel) end1DisplayPanel;
        createFieldArray();
        createPortRadioButtonArray();
        // Modes are loaded before channels because updateChannelList reads the selected mode and
        // returns early when none is selected.
        updateModeList();
        updateChannelList();
        // initData fills the list from the original interfaces, loads the nodes into the HotPort
        // combo and applies the group's existing AES setting. The two remove buttons are then set
        // from the list state it leaves.
        initData(groupName);
        enableDisableRemoveButton();
        enableDisableRemoveAllButton();

        if (!nmsNodeCollection.isTaurusOnly()) {
            jTextArea1.setVisible(false);
        }

        // addValidation runs after initData, so the masked key text written into the AES field
        // there is set before the hex-only size filter is installed on that field.
        aesFieldKeyPressed = false;
        addValidation();

        // Searches the bridge group slots of mc for the group's own config. Only slots for which
        // isValidBridgeGroup is true are compared, and the first name match wins.
        for (byte i = 0; i < mc.getBridgeGroupConfig().size(); i++) {
            if (mc.isValidBridgeGroup(i)) {
                BridgeGroupConfig bridge = mc.getBridgeGroupConfig().get(i);
                if (bridge.getGrpName().equals(groupName)) {
                    curGroupConfig = bridge;
                    break;
                }
            }
        }
        // If no valid group has this name, the user is told it was deleted and curGroupConfig
        // stays null.
        if (curGroupConfig == null) {
            JOptionPane.showMessageDialog(this,
                    Utils.getBundleString("Bridge_Group_has_been_deleted."), Utils.getBundleString("Invalid_Group"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // buttonGroup1 makes the three AES choices exclusive, buttonGroup2 the four port buttons,
        // and buttonGroup3 the Ethernet versus radio interface choice.
        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        buttonGroup3 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        nameLabel = new javax.swing.JLabel();
        jPanel8 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        meshIdLabel = new javax.swing.JLabel();
        jPanel14 = new javax.swing.JPanel();
        jLabel20 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        shortcutDisplayPanel = new javax.swing.JPanel();
        // Built from the lists filled by initInterfaceDisplayPanel, so that method must have run
        // first. Its six rows are later refreshed by updateInterfaceDisplayPanel.
        end1DisplayPanel = new InfoPanel(Utils.getBundleString("Selected_Interface"), displayFields, displayValues);
        jPanel12 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        interfaceList = new javax.swing.JList();
        jPanel6 = new javax.swing.JPanel();
        rightButtonPanel = new javax.swing.JPanel();
        deleteButton = new javax.swing.JButton();
        deleteAllButton = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        nodeSettingsPanel = new javax.swing.JPanel();
        nodeSelectPanel = new javax.swing.JPanel();
        interfaceLabel = new javax.swing.JLabel();
        interfaceComboBox = new DisabledComboBox();
        ethernetRadioButton = new javax.swing.JRadioButton();
        ethernetSpacerPanel = new javax.swing.JPanel();
        portPanel = new javax.swing.JPanel();
        portLabel = new javax.swing.JLabel();
        jPanel11 = new javax.swing.JPanel();
        port1RadioButton = new javax.swing.JRadioButton();
        port2RadioButton = new javax.swing.JRadioButton();
        port3RadioButton = new javax.swing.JRadioButton();
        port4RadioButton = new javax.swing.JRadioButton();
        radioRadioButton = new javax.swing.JRadioButton();
        radioSpacerPanel = new javax.swing.JPanel();
        radioPanel = new javax.swing.JPanel();
        essidLabel = new javax.swing.JLabel();
        essidTextField = new javax.swing.JTextField();
        modeLabel = new javax.swing.JLabel();
        modeComboBox = new javax.swing.JComboBox();
        channelLabel = new javax.swing.JLabel();
        channelComboBox = new javax.swing.JComboBox();
        ipSettingsPanel = new javax.swing.JPanel();
        ipLabel = new javax.swing.JLabel();
        ipPanel = new javax.swing.JPanel();
        ip1TextField = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        ip2TextField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        ip3TextField = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        ip4TextField = new javax.swing.JTextField();
        remoteIpPanel = new javax.swing.JPanel();
        rip1TextField = new javax.swing.JTextField();
        jLabel10 = new javax.swing.JLabel();
        rip2TextField = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        rip3TextField = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        rip4TextField = new javax.swing.JTextField();
        remoteIpLabel = new javax.swing.JLabel();
        maskLabel = new javax.swing.JLabel();
        maskPanel = new javax.swing.JPanel();
        mask1TextField = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        mask2TextField = new javax.swing.JTextField();
        jLabel14 = new javax.swing.JLabel();
        mask3TextField = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        mask4TextField = new javax.swing.JTextField();
        gatewayLabel = new javax.swing.JLabel();
        gatewayPanel = new javax.swing.JPanel();
        gw1TextField = new javax.swing.JTextField();
        jLabel16 = new javax.swing.JLabel();
        gw2TextField = new javax.swing.JTextField();
        jLabel17 = new javax.swing.JLabel();
        gw3TextField = new javax.swing.JTextField();
        jLabel18 = new javax.swing.JLabel();
        gw4TextField = new javax.swing.JTextField();
        jPanel13 = new javax.swing.JPanel();
        // Alternative node and port chooser used when radioBridgeEnabled is false, built over the
        // same node collection.
        interfaceSelectPanel = new InterfaceSelectPanel(nmsNodeCollection,false);
        aesPanel = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jPanel16 = new javax.swing.JPanel();
        aesEnable256RadioButton = new javax.swing.JRadioButton();
        aesEnable128RadioButton = new javax.swing.JRadioButton();
        aesDisableRadioButton = new javax.swing.JRadioButton();
        jPanel17 = new javax.swing.JPanel();
        aesKeyLabel = new javax.swing.JLabel();
        aesTextField = new javax.swing.JTextField();
        jPanel7 = new javax.swing.JPanel();
        addButton = new javax.swing.JButton();
        // The warning label created in the constructor goes here. It is laid out in the add form's
        // GridBag after the other rows and is hidden unless the mesh is Taurus-only.
        jTextArea1 = portWarning;

        // Top-level layout has three parts. The header with the group name and remote mesh id goes
        // north. The interface list with its detail panel sits in the centre. The Add New
        // Interface form goes south.
        setLayout(new java.awt.BorderLayout(0, 10));

        setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

        jPanel10.setLayout(new javax.swing.BoxLayout(jPanel10, javax.swing.BoxLayout.X_AXIS));

        jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 5));

        jLabel5.setText(Utils.getBundleString("Bridge_Group_Name:__"));
        jPanel5.add(jLabel5);

        jPanel5.add(nameLabel);

        jPanel10.add(jPanel5);

        jPanel8.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 5));

        jLabel6.setText(Utils.getBundleString("Remote_Mesh_ID:__"));
        jPanel8.add(jLabel6);

        jPanel8.add(meshIdLabel);

        jPanel10.add(jPanel8);

        jPanel1.add(jPanel10);

        jPanel14.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 5));

        jLabel20.setText(Utils.getBundleString("(Remove_all_Group_Interfaces_to_delete_this_Bridge_Group)"));
        jPanel14.add(jLabel20);

        jPanel1.add(jPanel14);

        add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setLayout(new java.awt.BorderLayout(20, 0));

        jLabel2.setText(Utils.getBundleString("Bridge_Interfaces:"));
        jPanel2.add(jLabel2, java.awt.BorderLayout.NORTH);

        shortcutDisplayPanel.setLayout(new java.awt.GridLayout(0, 1));

        shortcutDisplayPanel.add(end1DisplayPanel);

        jPanel2.add(shortcutDisplayPanel, java.awt.BorderLayout.EAST);

        jPanel12.setLayout(new java.awt.BorderLayout());

        interfaceList.setModel(interfaceListModel);
        // A prototype cell value makes the JList size every cell from this one sample string
        // instead of measuring each entry, which fixes the list's preferred width.
        interfaceList.setPrototypeCellValue("Happy Tunnel:      [From Outdoor Lark & Chester Oaks Dr port 1]");
        // Selection changes refresh both the detail panel and the Remove button. Both depend on
        // how many entries are selected.
        interfaceList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                valueChangedHandler(evt);
            }
        });

        jScrollPane1.setViewportView(interfaceList);

        jPanel12.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel6.setLayout(new java.awt.BorderLayout());

        rightButtonPanel.setLayout(new java.awt.GridLayout(0, 1));

        deleteButton.setText(Utils.getBundleString("Remove"));
        deleteButton.setToolTipText(Utils.getBundleString("Delete_selected_items"));
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteInterface(evt);
            }
        });

        rightButtonPanel.add(deleteButton);

        deleteAllButton.setText(Utils.getBundleString("Remove_All"));
        deleteAllButton.setToolTipText(Utils.getBundleString("Delete_all_items"));
        deleteAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteAllInterfaces(evt);
            }
        });

        rightButtonPanel.add(deleteAllButton);

        jPanel6.add(rightButtonPanel, java.awt.BorderLayout.SOUTH);

        jPanel12.add(jPanel6, java.awt.BorderLayout.EAST);

        jPanel2.add(jPanel12, java.awt.BorderLayout.CENTER);

        add(jPanel2, java.awt.BorderLayout.CENTER);

        jPanel3.setLayout(new java.awt.GridBagLayout());

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Add_New_Interface")));
        jPanel9.setLayout(new java.awt.GridBagLayout());

        nodeSettingsPanel.setLayout(new java.awt.GridBagLayout());

        nodeSettingsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Node_Settings")));
        interfaceLabel.setText(Utils.getBundleString("HotPort_Node:"));
        nodeSelectPanel.add(interfaceLabel);

        // The HotPort combo uses a sorted model. Each selection fires nodeSelected, which
        // refreshes which port buttons apply to that node.
        interfaceComboBox.setModel(interfaceComboBoxModel);
        interfaceComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nodeSelected(evt);
            }
        });

        nodeSelectPanel.add(interfaceComboBox);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        nodeSettingsPanel.add(nodeSelectPanel, gridBagConstraints);

        // Ethernet is the default interface type, the same state clearAddSettings restores after
        // each add.
        buttonGroup3.add(ethernetRadioButton);
        ethernetRadioButton.setSelected(true);
        ethernetRadioButton.setText(Utils.getBundleString("Use_Ethernet_Interface"));
        ethernetRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ethernetInterfaceSelected(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        nodeSettingsPanel.add(ethernetRadioButton, gridBagConstraints);

        ethernetSpacerPanel.setLayout(new javax.swing.BoxLayout(ethernetSpacerPanel, javax.swing.BoxLayout.X_AXIS));

        ethernetSpacerPanel.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(40, 0)));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        nodeSettingsPanel.add(ethernetSpacerPanel, gridBagConstraints);

        portLabel.setText(Utils.getBundleString("Port:"));
        portPanel.add(portLabel);

        jPanel11.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

        buttonGroup2.add(port1RadioButton);
        // Port 1 starts selected. The four buttons are later gathered into portRadioButtonArray in
        // port order.
        port1RadioButton.setSelected(true);
        port1RadioButton.setText("1");
        jPanel11.add(port1RadioButton);

        buttonGroup2.add(port2RadioButton);
        port2RadioButton.setText("2");
        jPanel11.add(port2RadioButton);

        buttonGroup2.add(port3RadioButton);
        port3RadioButton.setText("3");
        jPanel11.add(port3RadioButton);

        buttonGroup2.add(port4RadioButton);
        port4RadioButton.setText("4");
        jPanel11.add(port4RadioButton);

        portPanel.add(jPanel11);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        nodeSettingsPanel.add(portPanel, gridBagConstraints);

        buttonGroup3.add(radioRadioButton);
        radioRadioButton.setText(Utils.getBundleString("Use_Radio_Interface"));
        radioRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                radioInterfaceSelected(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        nodeSettingsPanel.add(radioRadioButton, gridBagConstraints);

        radioSpacerPanel.setLayout(new javax.swing.BoxLayout(radioSpacerPanel, javax.swing.BoxLayout.X_AXIS));

        radioSpacerPanel.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(40, 0)));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        nodeSettingsPanel.add(radioSpacerPanel, gridBagConstraints);

        radioPanel.setLayout(new java.awt.GridBagLayout());

        essidLabel.setText(Utils.getBundleString("ESSID:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
        radioPanel.add(essidLabel, gridBagConstraints);

        essidTextField.setColumns(22);
        essidTextField.setToolTipText("Enter up to 32characters for ESSID, including letters, numbers, underscore, period, and dash.");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 0);
        radioPanel.add(essidTextField, gridBagConstraints);

        modeLabel.setText(Utils.getBundleString("Radio_Mode:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
        radioPanel.add(modeLabel, gridBagConstraints);

        modeComboBox.setToolTipText(Utils.getBundleString("Set_the_wireless_protocol_to_be_used_by_all_radios_on_the_mesh."));
        // Changing the radio mode rebuilds the channel list for that mode through
        // updateChannelList.
        modeComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                modeChanged(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 0);
        radioPanel.add(modeComboBox, gridBagConstraints);

        channelLabel.setText(Utils.getBundleString("Radio_Channel:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
        radioPanel.add(channelLabel, gridBagConstraints);

        channelComboBox.setToolTipText(Utils.getBundleString("Select_the_channel_for_wireless_connections_between_nodes."));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 0);
        radioPanel.add(channelComboBox, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        nodeSettingsPanel.add(radioPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        jPanel9.add(nodeSettingsPanel, gridBagConstraints);

        ipSettingsPanel.setLayout(new java.awt.GridBagLayout());

        ipSettingsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("IP_Settings")));
        ipLabel.setText(Utils.getBundleString("Local_IP_Address:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
        ipSettingsPanel.add(ipLabel, gridBagConstraints);

        ipPanel.setLayout(new javax.swing.BoxLayout(ipPanel, javax.swing.BoxLayout.X_AXIS));

        ip1TextField.setColumns(3);
        ip1TextField.setToolTipText(ipTip);
        // The names firstOctet and lastOctet tell verifyIpAddresses which range to apply. First
        // octets must be 3 to 223 and last octets 1 to 254, while unnamed octets allow 0 to 255.
        ip1TextField.setName("firstOctet");
        // Typing a dot in any of the first three octet fields jumps to the next field in
        // fieldArray. The fourth octet fields have no such listener, so the dot key never moves
        // focus from one address to the next.
        ip1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });

        ipPanel.add(ip1TextField);

        jLabel1.setText(".");
        ipPanel.add(jLabel1);

        ip2TextField.setColumns(3);
        ip2TextField.setToolTipText(ipTip);
        ip2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });

        ipPanel.add(ip2TextField);

        jLabel3.setText(".");
        ipPanel.add(jLabel3);

        ip3TextField.setColumns(3);
        ip3TextField.setToolTipText(ipTip);
        ip3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });

        ipPanel.add(ip3TextField);

        jLabel4.setText(".");
        ipPanel.add(jLabel4);

        ip4TextField.setColumns(3);
        ip4TextField.setToolTipText(ipTip);
        // No dot listener is attached to the last octet, and its name lastOctet limits it to 1 to
        // 254.
        ip4TextField.setName("lastOctet");
        ipPanel.add(ip4TextField);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
        ipSettingsPanel.add(ipPanel, gridBagConstraints);

        remoteIpPanel.setLayout(new javax.swing.BoxLayout(remoteIpPanel, javax.swing.BoxLayout.X_AXIS));

        rip1TextField.setColumns(3);
        rip1TextField.setToolTipText(ripTip);
        rip1TextField.setName("firstOctet");
        rip1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });

        remoteIpPanel.add(rip1TextField);

        jLabel10.setText(".");
        remoteIpPanel.add(jLabel10);

        rip2TextField.setColumns(3);
        rip2TextField.setToolTipText(ripTip);
        rip2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });

        remoteIpPanel.add(rip2TextField);

        jLabel11.setText(".");
        remoteIpPanel.add(jLabel11);

        rip3TextField.setColumns(3);
        rip3TextField.setToolTipText(ripTip);
        rip3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });

        remoteIpPanel.add(rip3TextField);

        jLabel12.setText(".");
        remoteIpPanel.add(jLabel12);

        rip4TextField.setColumns(3);
        rip4TextField.setToolTipText(ripTip);
        rip4TextField.setName("lastOctet");
        remoteIpPanel.add(rip4TextField);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
        ipSettingsPanel.add(remoteIpPanel, gridBagConstraints);

        remoteIpLabel.setText(Utils.getBundleString("Remote_IP_Address:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
        ipSettingsPanel.add(remoteIpLabel, gridBagConstraints);

        maskLabel.setText(Utils.getBundleString("Local_IP_Mask:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
        ipSettingsPanel.add(maskLabel, gridBagConstraints);

        maskPanel.setLayout(new javax.swing.BoxLayout(maskPanel, javax.swing.BoxLayout.X_AXIS));

        // The mask fields carry no name, so every mask octet, the last included, is checked
        // against the plain 0 to 255 range. isValidNetmask then checks the mask as a whole.
        mask1TextField.setColumns(3);
        mask1TextField.setToolTipText(maskTip);
        mask1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });

        maskPanel.add(mask1TextField);

        jLabel13.setText(".");
        maskPanel.add(jLabel13);

        mask2TextField.setColumns(3);
        mask2TextField.setToolTipText(maskTip);
        mask2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });

        maskPanel.add(mask2TextField);

        jLabel14.setText(".");
        maskPanel.add(jLabel14);

        mask3TextField.setColumns(3);
        mask3TextField.setToolTipText(maskTip);
        mask3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });

        maskPanel.add(mask3TextField);

        jLabel15.setText(".");
        maskPanel.add(jLabel15);

        mask4TextField.setColumns(3);
        mask4TextField.setToolTipText(maskTip);
        maskPanel.add(mask4TextField);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
        ipSettingsPanel.add(maskPanel, gridBagConstraints);

        gatewayLabel.setText(Utils.getBundleString("Local_Default_Gateway:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
        ipSettingsPanel.add(gatewayLabel, gridBagConstraints);

        gatewayPanel.setLayout(new javax.swing.BoxLayout(gatewayPanel, javax.swing.BoxLayout.X_AXIS));

        gw1TextField.setColumns(3);
        gw1TextField.setToolTipText(gwTip);
        gw1TextField.setName("firstOctet");
        gw1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });

        gatewayPanel.add(gw1TextField);

        jLabel16.setText(".");
        gatewayPanel.add(jLabel16);

        gw2TextField.setColumns(3);
        gw2TextField.setToolTipText(gwTip);
        gw2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });

        gatewayPanel.add(gw2TextField);

        jLabel17.setText(".");
        gatewayPanel.add(jLabel17);

        gw3TextField.setColumns(3);
        gw3TextField.setToolTipText(gwTip);
        gw3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });

        gatewayPanel.add(gw3TextField);

        jLabel18.setText(".");
        gatewayPanel.add(jLabel18);

        gw4TextField.setColumns(3);
        gw4TextField.setToolTipText(gwTip);
        gw4TextField.setName("lastOctet");
        gatewayPanel.add(gw4TextField);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
        ipSettingsPanel.add(gatewayPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 20, 0, 0);
        jPanel9.add(ipSettingsPanel, gridBagConstraints);

        // jPanel13 holds the InterfaceSelectPanel and has the same Node Settings title as
        // nodeSettingsPanel. jPanel9 puts nodeSettingsPanel in column 0, this panel in column 1
        // and the IP settings in column 2, and the constructor hides nodeSettingsPanel when
        // radioBridgeEnabled is false.
        jPanel13.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Node_Settings")));
        jPanel13.add(interfaceSelectPanel);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        jPanel9.add(jPanel13, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanel3.add(jPanel9, gridBagConstraints);

        aesPanel.setLayout(new java.awt.GridBagLayout());

        aesPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("AES_Key_Settings")));
        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.Y_AXIS));

        jPanel16.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        buttonGroup1.add(aesEnable256RadioButton);
        aesEnable256RadioButton.setText(Utils.getBundleString("256-bit"));
        aesEnable256RadioButton.setToolTipText(Utils.getBundleString("Enable_256-bit_end-to-end_AES_encryption_using_the_AES_key_below."));
        aesEnable256RadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enableAes256(evt);
            }
        });

        jPanel16.add(aesEnable256RadioButton);

        buttonGroup1.add(aesEnable128RadioButton);
        aesEnable128RadioButton.setText(Utils.getBundleString("128-bit"));
        aesEnable128RadioButton.setToolTipText(Utils.getBundleString("Enable_128-bit_end-to-end_AES_encryption_using_the_AES_key_below."));
        aesEnable128RadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enableAes128(evt);
            }
        });

        jPanel16.add(aesEnable128RadioButton);

        buttonGroup1.add(aesDisableRadioButton);
        // AES starts disabled with the key field greyed out. initData may then select the group's
        // existing strength before enableAesSettings(false) disables every AES control.
        aesDisableRadioButton.setSelected(true);
        aesDisableRadioButton.setText(Utils.getBundleString("Disable"));
        aesDisableRadioButton.setToolTipText(Utils.getBundleString("Disable_end-to-end_AES_encryption_using_the_AES_key_below."));
        aesDisableRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                disableAes(evt);
            }
        });

        jPanel16.add(aesDisableRadioButton);

        jPanel4.add(jPanel16);

        aesKeyLabel.setText(Utils.getBundleString("Key:"));
        jPanel17.add(aesKeyLabel);

        aesTextField.setColumns(42);
        aesTextField.setToolTipText(Utils.getBundleString("Enter_hexadecimal_characters_for_the_AES_key.__Hexadecimal_characters_include_0-9,_a-f."));
        aesTextField.setEnabled(false);
        // Uses keyPressed rather than keyTyped, so the first key of any kind, navigation keys
        // included, clears the masked key through aesFieldKeyPressedHandler.
        aesTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                aesFieldKeyPressedHandler(evt);
            }
        });

        jPanel17.add(aesTextField);

        jPanel4.add(jPanel17);

        aesPanel.add(jPanel4, new java.awt.GridBagConstraints());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        jPanel3.add(aesPanel, gridBagConstraints);

        addButton.setText(Utils.getBundleString("Add"));
        addButton.setToolTipText(Utils.getBundleString("Add_interface_to_this_group"));
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addInterface(evt);
            }
        });

        jPanel7.add(addButton);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        jPanel3.add(jPanel7, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        jPanel3.add(jTextArea1, gridBagConstraints);

        add(jPanel3, java.awt.BorderLayout.SOUTH);

    }

    /**
     * The AES field first shows a masked form of the existing key. The first key press wipes it
     * and sets aesFieldKeyPressed, after which addInterface takes the typed text as the key. Until
     * then addInterface reuses rawKeyString from the group.
     */
    private void aesFieldKeyPressedHandler(java.awt.event.KeyEvent evt) {
        if (!aesFieldKeyPressed) {
            aesFieldKeyPressed = true;
            aesTextField.setText("");
        }
    }

    private void radioInterfaceSelected(java.awt.event.ActionEvent evt) {
        enableDisableEtherRadio();

    }

    private void ethernetInterfaceSelected(java.awt.event.ActionEvent evt) {
        enableDisableEtherRadio();

    }

    /**
     * Port buttons are refreshed only in Ethernet mode. In radio mode enableDisableEtherRadio
     * keeps them all disabled, so a node change must not turn them back on.
     */
    private void nodeSelected(java.awt.event.ActionEvent evt) {
        if (ethernetRadioButton.isSelected()) {
            VlanGroupUtils.groupPanelNodeSelected(interfaceComboBox, portRadioButtonArray, nmsNodeCollection);
        }
    }

    /**
     * Channel choices depend on the mode. updateChannelList returns early when the mode text has
     * not changed, so repeated events for the same mode leave the channel list alone.
     */
    private void modeChanged(java.awt.event.ActionEvent evt) {
        updateChannelList();
    }

    /**
     * The detail panel shows one selected interface and Remove needs at least one selection, so
     * both are refreshed on every selection change.
     */
    private void valueChangedHandler(javax.swing.event.ListSelectionEvent evt) {
        updateInterfaceDisplayPanel();
        enableDisableRemoveButton();
    }

    /**
     * Choosing 256-bit enables the key field, clears it and reruns addValidation. That reinstalls
     * the AES field's filter with a 64 hex digit limit, because the 128-bit button is no longer
     * selected.
     */
    private void enableAes256(java.awt.event.ActionEvent evt) {
        enableDisableAes();
        aesTextField.setText("");
        addValidation();
    }

    /**
     * Same steps as enableAes256, but addValidation now sees 128-bit selected and installs a 32
     * hex digit limit.
     */
    private void enableAes128(java.awt.event.ActionEvent evt) {
        enableDisableAes();
        aesTextField.setText("");
        addValidation();
    }

    /**
     * Disabling AES clears the key field without reinstalling filters, so the field keeps
     * whichever size filter was installed last. validAesSetting accepts any key text while neither
     * strength is selected.
     */
    private void disableAes(java.awt.event.ActionEvent evt) {
        enableDisableAes();
        aesTextField.setText("");
    }

    /**
     * A typed dot means move to the next octet: if the source field already has text, focus goes
     * to the next entry of fieldArray with its text selected. The event is then consumed, so the
     * dot never reaches the document. An empty field returns early without consuming the dot.
     * Example: typing 10 and then a dot in ip1TextField (index 0) moves focus to ip2TextField
     * (index 1).
     */
    private void keyTypedListener(java.awt.event.KeyEvent evt) {
        if (evt.getKeyChar() == '.') {
            JTextField source = (JTextField) (evt.getSource());
            if (source.getText().length() < 1) {
                return;
            }
            // The loop stops one short of the last index so that fieldArray[i + 1] stays inside
            // the array. The order followed is the one built in createFieldArray.
            for (int i = 0; i < (fieldArray.length - 1); i++) {
                if (source == fieldArray[i]) {
                    fieldArray[i + 1].requestFocus();
                    fieldArray[i + 1].selectAll();
                    evt.consume();
                    return;
                }
            }
        }
    }

    /**
     * Validates the Add form and, if every check passes, creates a BridgeInterface and puts it in
     * interfaceMap and the list; nothing reaches the group config until doOk. Checks run in this
     * order: IP fields, AES key length, node selection, gateway membership, same node already
     * listed, Taurus head node, gateway server, another bridge group, then the Ethernet-only or
     * radio-only rules. Each failure shows one dialog and returns with no state changed.
     */
    private void addInterface(java.awt.event.ActionEvent evt) {

        // check if the bridged interface is an Ethernet interface
        boolean isEthernetInterface = ethernetRadioButton.isSelected();

        // verifyIpAddresses runs first, so the four dotted strings built below are known to parse.
        // Its failures show their own dialogs.
        if (!verifyIpAddresses()) {
            return;
        }

        String ipAddressString = ip1TextField.getText().
                concat("." + ip2TextField.getText()).
                concat("." + ip3TextField.getText()).
                concat("." + ip4TextField.getText());

        String ripAddressString = rip1TextField.getText().
                concat("." + rip2TextField.getText()).
                concat("." + rip3TextField.getText()).
                concat("." + rip4TextField.getText());

        String gatewayString = gw1TextField.getText().
                concat("." + gw2TextField.getText()).
                concat("." + gw3TextField.getText()).
                concat("." + gw4TextField.getText());

        String maskString = mask1TextField.getText().
                concat("." + mask2TextField.getText()).
                concat("." + mask3TextField.getText()).
                concat("." + mask4TextField.getText());

        // Each address becomes an int through RenratorIpAddress. These ints are stored in the
        // BridgeInterface and later compared field by field in removeFromGroup.
        int ipAddress = RenratorIpAddress.getIpAddress(ipAddressString);
        int ripAddress = RenratorIpAddress.getIpAddress(ripAddressString);
        int gateway = RenratorIpAddress.getIpAddress(gatewayString);
        int mask = RenratorIpAddress.getIpAddress(maskString);

        // The key length must match the chosen strength. 256-bit needs 64 hex characters (256 bits
        // at 4 bits per character) and 128-bit needs 32, and the message picks 64 or 32 the same
        // way.
        if (!validAesSetting()) {
            String numChars = aesEnable256RadioButton.isSelected() ? String.valueOf(64) : String.valueOf(32);
            JOptionPane.showMessageDialog(this,
                    "AES Key must be exactly " + numChars + " " +
                    "hexadecimal characters",
                    Utils.getBundleString("Invalid_AES_Key"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Encodes the strength as 2 for 256-bit, 1 for 128-bit and 0 for disabled. initData uses
        // the same codes when it maps keySetting back to a radio button.
        int aesSetting;
        if (aesEnable256RadioButton.isSelected()) {
            aesSetting = 2;
        } else if (aesEnable128RadioButton.isSelected()) {
            aesSetting = 1;
        } else {
            aesSetting = 0;
        }

        // If no key was pressed in the AES field, it still holds only the masked text, so the
        // group's raw key loaded by initData is used instead.
        String aesKey;
        if (aesFieldKeyPressed) {
            aesKey = aesTextField.getText();
        } else {
            aesKey = rawKeyString;
        }

        String nodeString = null;
        String interfaceString = null;
        byte port;

        // radioBridgeEnabled picks where node and port come from. One source is the HotPort combo
        // plus the port buttons, which gives an interface string such as Alpha port 2 for node
        // Alpha and port 2. The other is the InterfaceSelectPanel, which supplies the node, port
        // and interface string itself.
        if (radioBridgeEnabled) {
            if (interfaceComboBox.getSelectedItem() == null) {
                JOptionPane.showMessageDialog(this,
                        Utils.getBundleString("No_node_selected"),
                        Utils.getBundleString("Invalid_Node"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            nodeString = interfaceComboBox.getSelectedItem().toString();
            port = (byte) VlanGroupUtils.groupPaneGetSelectedPort(portRadioButtonArray);
            interfaceString = nodeString + " " +
                    "port" + " " +
                    port;
        } else {
            if (castNodeSelectPanel.getSelectedNode() == null) {
                JOptionPane.showMessageDialog(this,
                        Utils.getBundleString("No_node_selected"),
                        Utils.getBundleString("Invalid_Node"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
            nodeString = castNodeSelectPanel.getSelectedNodeString();
            port = (byte) castNodeSelectPanel.getSelectedPort();
            interfaceString = castNodeSelectPanel.getSelectedInterfaceString();
        }

        // Resolves the node from the interface string. Its NodeSysConfig and node IP feed every
        // check below as well as the new BridgeInterface.
        NmsNode n = VlanGroupUtils.getNmsNode(interfaceString, nmsNodeCollection);
        NodeSysConfig nodeSysConfig = n.getNodeSysConfig();
        int nodeIp = n.getNodeIp();
        // A node that already serves as a gateway interface cannot join. For nodes where
        // isGeminiNodeWithTlvVersion5AndMore or isLeoNode is true, this is read from
        // NewGatewayInterfaceConfig. Other nodes are refused if any gateway server slot is valid.
        if (n.isGeminiNodeWithTlvVersion5AndMore() || n.isLeoNode() ) {
            NewGatewayInterfaceConfig newGatewayInterfaceConfig = nodeSysConfig.getNewGatewayInterfaceConfig();
            if (newGatewayInterfaceConfig.isValidGatewayIntf()) {
                JOptionPane.showMessageDialog(this, Utils.getBundleString("Interface_from_this_node_already_added_to_Gateway_Group"),
                                Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        } else {
            if (nodeSysConfig.getGatewayServerConfig().size() > 0) {
                for (byte k = 0; k < nodeSysConfig.getGatewayServerConfig().size(); k++) {
                    if (nodeSysConfig.isValidGatewayServer(k)) {
                        JOptionPane.showMessageDialog(this,
                                Utils.getBundleString("Interface_from_this_node_already_added_to_Gateway_Group"),
                                Utils.getBundleString("Configuration_Failure"),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
            }
        }

        // Refuses a second interface from the same node. A list entry matches if it is exactly the
        // node string, a space, the word port, a space and one digit: for node Alpha, Alpha port 3
        // matches but Alpha port 12 does not. Pattern.quote keeps regex characters in node names
        // literal.
        int size = interfaceListModel.getSize();
        int lastIndex = interfaceString.lastIndexOf("port");
        for (int i = 0; i < size; i++) {
            String curString = (String) (interfaceListModel.getElementAt(i));
            if (curString.matches(Pattern.quote(nodeString) + " port \\d")) {
                JOptionPane.showMessageDialog(this,
                        Utils.getBundleString("Interface_from_this_node_already_added_to_Bridge_Group"),
                        Utils.getBundleString("Configuration_Failure"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        // The head node restriction here applies only to Taurus nodes. Head nodes of other types
        // go on to the remaining checks.
        if ((n instanceof TaurusNmsNode) && n.isHeadNode()) {

            JOptionPane.showMessageDialog(this,
                    Utils.getBundleString("Node") + " " + nodeString + " " +
                    Utils.getBundleString("is_a_head_node_and_may_not_be_part_of_a_Mesh_Bridge_Group."),
                    Utils.getBundleString("Configuration_Failure"),
                    JOptionPane.ERROR_MESSAGE);

            return;
        }

        // Gateway server nodes of any type are refused.
        if (n.isGwServer()) {
            JOptionPane.showMessageDialog(this,
                    Utils.getBundleString("Node") + " " + nodeString + " " +
                    Utils.getBundleString("is_a_Gateway_Server_node_and_may_not_be_part_of_a_Mesh_Bridge_Group."),
                    "Configuration Failure",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        // A node can belong to only one bridge group. getNodeBridgeGroupConfig returns the group
        // already holding this node, or null when there is none.
        BridgeGroupConfig groupConfig = ShowBridgePanel.getNodeBridgeGroupConfig(interfaceString, nmsNodeCollection);
        if (groupConfig != null) {
            JOptionPane.showMessageDialog(this,
                    Utils.getBundleString("This_node_is_already_part_of") + " " +
                    Utils.getBundleString("Mesh_Bridge_Group") + " " + groupConfig.getGrpName(),
                    Utils.getBundleString("Configuration_Failure"),
                    JOptionPane.ERROR_MESSAGE);

            return;
        }

        // Ethernet rules: the node must not be in a gateway group, and the port must carry no VLAN
        // and no VLAN trunk. On Taurus every other port must be disabled. The node must have no
        // Ethernet shortcuts, and neither a hybrid VLAN nor a hybrid trunk may be set.
        if (isEthernetInterface) {
            GatewayGroupConfig gatewayConfig;
            gatewayConfig = VlanGroupUtils.getNodeGroupConfig(interfaceString, nmsNodeCollection);
            if (gatewayConfig != null) {
                JOptionPane.showMessageDialog(this,
                        Utils.getBundleString("This_node_is_part_of") + " " +
                        Utils.getBundleString("Gateway_Group") + " " + gatewayConfig.getGrpName(),
                        Utils.getBundleString("Configuration_Failure"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }

            if (n instanceof TaurusNmsNode) {
                // Taurus keeps one VlanConfig per port, where addFlag 1 means a VLAN is set on it.
                // Other node types keep a per-port list of VlanInfo, and any entry whose state is
                // 1 blocks the add.
                VlanConfig vc = VlanGroupUtils.getVlanConfig(interfaceString, nmsNodeCollection);
                if (vc != null && vc.getAddFlag() == 1)  // if VLAN configured on this Ethernet port
                {

                    JOptionPane.showMessageDialog(this,
                            Utils.getBundleString("This_interface_is_part_of") + " " +
                            Utils.getBundleString("VLAN") + " " + vc.getVlanNo(),
                            Utils.getBundleString("Configuration_Failure"),
                            JOptionPane.ERROR_MESSAGE);

                    return;
                }
            } else {
                DualRadioVlanConfig gdrVlanConfig = VlanGroupUtils.getGDRVlanConfigPerPort(interfaceString, nmsNodeCollection);
                if (gdrVlanConfig != null) {
                    ArrayList<VlanInfo> vlanInfoArry = gdrVlanConfig.getVlanInfoList();
                    for (VlanInfo vlanInfo : vlanInfoArry) {
                        {
                            if (vlanInfo.getVlanState() == 1) {
                                JOptionPane.showMessageDialog(this,
                                        Utils.getBundleString("This_interface_is_part_of") + " " + Utils.getBundleString("VLAN") + " " + vlanInfo.getVlanId(),
                                        Utils.getBundleString("Configuration_Failure"),
                                        JOptionPane.ERROR_MESSAGE);
                                return;
                            }
                        }

                    }

                }
            }

            VlanTrunk vt = VlanGroupUtils.getTrunkConfig(interfaceString, nmsNodeCollection);
            if (vt != null && vt.getTrunk() == 1) {
                JOptionPane.showMessageDialog(this, Utils.getBundleString("This_interface_is_part_of_a_VLAN_trunk"),
                        Utils.getBundleString("Configuration_Failure"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }

            // Taurus nodes need all other ports disabled. Each of the four interface-manager
            // entries is compared with the chosen port by silkscreen number, and every other port
            // that is enabled is collected for the message.
            if (n instanceof TaurusNmsNode) {
                ArrayList<Integer> enabledPorts = new ArrayList<Integer>();
                int enabledPortsSize = 0;
                StringBuffer errorMessage = new StringBuffer(Utils.getBundleString("All_other_ports_on_this_node_must_be_disabled.") + "\n" + Utils.getBundleString("Port"));
                for (int j = 0; j < 4; j++) {
                    int curPort = nodeSysConfig.getIm()[j].getSilkScreenIfIndex();
                    if ((curPort != port) &&
                            (nodeSysConfig.getIm()[j].getPortEnable() == 1)) {
                        enabledPorts.add(new Integer(curPort));
                    }
                }
                // Builds a readable port list, with the bundle strings s_, and, is and are
                // supplying the plural and joining words. Trace for ports 2, 3 and 4: append 2;
                // next is 3, which has a successor, so a comma and 3 follow; next is 4, which has
                // none, so and and 4 follow, and the verb is are. With a single port 2 the loop
                // body never runs and the verb is is.
                enabledPortsSize = enabledPorts.size();
                if (enabledPortsSize > 0) {
                    errorMessage.append((enabledPortsSize > 1) ? Utils.getBundleString("s_") : " ");
                    Iterator<Integer> portIter = enabledPorts.iterator();
                    Integer thisPort = portIter.next();
                    errorMessage.append(thisPort);
                    while (portIter.hasNext()) {
                        thisPort = portIter.next();
                        errorMessage.append((portIter.hasNext()) ? ", " : " " + Utils.getBundleString("and") + " ");
                        errorMessage.append(thisPort);
                    }
                    errorMessage.append(" " + Utils.getBundleString("on_this_node") + " ");
                    errorMessage.append((enabledPortsSize > 1) ? Utils.getBundleString("are") + " " : Utils.getBundleString("is") + " ");
                    errorMessage.append(Utils.getBundleString("enabled._(see_Node_Port_Configuration_window)"));

                    JOptionPane.showMessageDialog(this,
                            errorMessage,
                            Utils.getBundleString("Configuration_Failure"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            // An Ethernet bridge is refused when the node already has any Ethernet direct
            // connection. The radio branch below requires at least one.
            if (n.getNodeSysConfig().getEthernetShortcutConfig().size() > 0) {
                JOptionPane.showMessageDialog(this, Utils.getBundleString("This_node_has_Ethernet_Direct_Connections_already_configured_on_it"),
                        Utils.getBundleString("Configuration_Failure"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }


            // Gemini nodes flag a hybrid VLAN in their misc config. Leo nodes are flagged if any
            // of their four hybrid trunk entries has trunk 1, with the OR accumulating across the
            // loop.
            boolean hybridVlanEnabled = false;
            if (n instanceof GeminiNmsNode) {
                GeminiNodeSysConfig geminiNsc = (GeminiNodeSysConfig) n.getNodeSysConfig();
                if (geminiNsc.getGeminiMiscConfig().getHybridVlanState() == 1) {
                    hybridVlanEnabled = true;
                }
            } else if (n instanceof LeoNmsNode) {
                LeoNodeSysConfig leoNodeSysConfig = (LeoNodeSysConfig) n.getNodeSysConfig();
                for (int i = 0; i < 4; i++) {
                    hybridVlanEnabled |= (leoNodeSysConfig.getHybridTrunk()[i].getTrunk() == 1);
                }
            }

            // Shown as an information dialog, but it still stops the add.
            if (hybridVlanEnabled) {
                JOptionPane.showMessageDialog(this,
                        Utils.getBundleString("Hybrid_Trunk_configured_on_this_node.Cannot_proceed_with_further_operation"),
                        Utils.getBundleString("Configuration_Error"),
                        JOptionPane.INFORMATION_MESSAGE);
                return;
            }


        } else {
            // Radio rules: the ESSID must not be blank after trimming, and the node needs at least
            // one Ethernet direct connection.
            String essid = essidTextField.getText();
            if (essid.trim().length() == 0) {
                JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_ESSID"),
                        Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            // check if node has atleast one direct connection
            ArrayList<EthernetShortcutConfig> shortcuts = n.getNodeSysConfig().getEthernetShortcutConfig();
            if (shortcuts.size() == 0) {
                JOptionPane.showMessageDialog(this, Utils.getBundleString("Cannot_use_a_radio_bridge_unless_an_ethernet_direct_is_present"),
                        Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }

        // ESSID, mode and channel are read for both interface types. For an Ethernet bridge they
        // carry whatever the disabled radio fields hold.
        String ssid = essidTextField.getText();
        // Mode and channel are stored as codes, converted back from their display text by
        // RegionRadioBoundsUtil.
        byte radioMode = RegionRadioBoundsUtil.getModeFromDisplay((String) (modeComboBox.getSelectedItem()));
        short radioChannel = RegionRadioBoundsUtil.getChannelFromDisplay((String) (channelComboBox.getSelectedItem()));

        // The port, chosen by its silkscreen number, is converted to the node's interface index by
        // interfaceMgrSilkScreenIdx2IfIdx before it is stored.
        BridgeInterface bi = new BridgeInterface(nodeIp,
                isEthernetInterface,
                nodeSysConfig.interfaceMgrSilkScreenIdx2IfIdx(port),
                ssid, radioMode, radioChannel, ipAddress, ripAddress, mask, gateway, aesSetting, aesKey);
        // The display string is both the key in interfaceMap and the entry in the list model. The
        // two must hold the same string so that deleteInterface and updateInterfaceDisplayPanel
        // can map a list entry back to its BridgeInterface. HashMap.put replaces any earlier entry
        // with the same string.
        String listStr = bi.getInterfaceString(nmsNodeCollection);
        interfaceMap.put(listStr, bi);
        interfaceListModel.addElement(listStr);

        updateInterfaceDisplayPanel();
        // After a successful add, the AES controls are locked and the form is reset to Ethernet
        // with empty octets. addOnly then turns off both remove buttons for the rest of the
        // session.
        enableAesSettings(false);
        clearAddSettings();
        addOnly = true;
        enableDisableRemoveButton();
        enableDisableRemoveAllButton();
    }

    /**
     * Clears both collections and sets removeOnly. If there was anything to remove, the add form
     * is frozen so that adds and removals are not mixed. An empty list makes doOk delete the whole
     * group.
     */
    private void deleteAllInterfaces(java.awt.event.ActionEvent evt) {
        removeOnly = true;
        if (interfaceListModel.size() > 0) {
            disableAddSettings();
        }
        interfaceMap.clear();
        interfaceListModel.removeAllElements();
        updateInterfaceDisplayPanel();
        enableDisableRemoveAllButton();
    }

    /**
     * Removes every selected entry, by its display string, from interfaceMap and from the list
     * model. Any removal freezes the add form. The selection is read up front because removing
     * entries changes the list and its selection.
     */
    private void deleteInterface(java.awt.event.ActionEvent evt) {
        Object[] selectedItems = interfaceList.getSelectedValues();
        removeOnly = true;
        if (selectedItems == null) {
            return;
        }
        if (selectedItems.length > 0) {
            disableAddSettings();
        }
        for (int i = 0; i < selectedItems.length; i++) {
            interfaceMap.remove(selectedItems[i].toString());
            boolean b = interfaceListModel.removeElement(selectedItems[i]);
        }
        updateInterfaceDisplayPanel();
        enableDisableRemoveAllButton();
    }

    /**
     * Remove is enabled only when nothing was added this session, the list is not empty and at
     * least one entry is selected.
     */
    private void enableDisableRemoveButton() {
        // enable remove button and selection if valid selection on bridge list
        // based on the same as remove button
        if ((addOnly) || (interfaceListModel.getSize() < 1) ||
                (interfaceList.isSelectionEmpty())) {
            deleteButton.setEnabled(false);
        } else {
            deleteButton.setEnabled(true);
        }
    }

    /**
     * Remove All follows the same rule but needs no selection.
     */
    private void enableDisableRemoveAllButton() {
        // enable/disable removeAll button based on interface list size
        if ((addOnly) || (interfaceListModel.getSize() < 1)) {
            deleteAllButton.setEnabled(false);
        } else {
            deleteAllButton.setEnabled(true);
        }
    }

    /**
     * Switches the form between the two interface types. Ethernet enables the port label and lets
     * VlanGroupUtils decide which port buttons apply to the selected node. Radio disables every
     * port button and enables ESSID, mode and channel.
     */
    private void enableDisableEtherRadio() {
        if (ethernetRadioButton.isSelected()) {
            portLabel.setEnabled(true);

            VlanGroupUtils.groupPanelNodeSelected(interfaceComboBox, portRadioButtonArray, nmsNodeCollection);
            // In Swing, enabling a container does not enable its child buttons;
            // groupPanelNodeSelected above sets those.
            jPanel11.setEnabled(true);


            essidLabel.setEnabled(false);
            essidTextField.setEnabled(false);
            modeLabel.setEnabled(false);
            modeComboBox.setEnabled(false);
            channelLabel.setEnabled(false);
            channelComboBox.setEnabled(false);
        } else {
            portLabel.setEnabled(false);

            for (JRadioButton radioButton : portRadioButtonArray) {
                radioButton.setEnabled(false);
            }

            essidLabel.setEnabled(true);
            essidTextField.setEnabled(true);
            modeLabel.setEnabled(true);
            modeComboBox.setEnabled(true);
            channelLabel.setEnabled(true);
            channelComboBox.setEnabled(true);
        }
    }

    /**
     * The key field is editable only while a strength is chosen.
     */
    private void enableDisableAes() {
        boolean enableAes256 = aesEnable256RadioButton.isSelected();
        boolean enableAes128 = aesEnable128RadioButton.isSelected();

        if (!enableAes256 && !enableAes128) {
            aesTextField.setEnabled(false);
        } else {
            aesTextField.setEnabled(true);
        }
    }

    /**
     * Freezes the Add form once a removal has been made. This covers the Add button, node and port
     * choice in whichever selection UI is active, and all sixteen octet fields with their labels.
     */
    private void disableAddSettings() {
        addButton.setEnabled(false);
        if (radioBridgeEnabled) {
            interfaceLabel.setEnabled(false);
            interfaceComboBox.setEnabled(false);
            ethernetRadioButton.setEnabled(false);
            portLabel.setEnabled(false);
            for (JRadioButton jRadioButton : portRadioButtonArray) {
                jRadioButton.setEnabled(false);
            }
            radioRadioButton.setEnabled(false);
            essidTextField.setEnabled(false);
            modeComboBox.setEnabled(false);
            channelComboBox.setEnabled(false);
        } else {
            castNodeSelectPanel.enableElements(false);
        }
        ipLabel.setEnabled(false);
        ip1TextField.setEnabled(false);
        ip2TextField.setEnabled(false);
        ip3TextField.setEnabled(false);
        ip4TextField.setEnabled(false);
        gatewayLabel.setEnabled(false);
        gw1TextField.setEnabled(false);
        gw2TextField.setEnabled(false);
        gw3TextField.setEnabled(false);
        gw4TextField.setEnabled(false);
        maskLabel.setEnabled(false);
        mask1TextField.setEnabled(false);
        mask2TextField.setEnabled(false);
        mask3TextField.setEnabled(false);
        mask4TextField.setEnabled(false);
        remoteIpLabel.setEnabled(false);
        rip1TextField.setEnabled(false);
        rip2TextField.setEnabled(false);
        rip3TextField.setEnabled(false);
        rip4TextField.setEnabled(false);
    }

    /**
     * Builds the tooltip texts that initComponents assigns to the octet fields, which is why the
     * constructor calls this first.
     */
    private void initToolTips() {

        ipTip = new String(Utils.getBundleString("Enter_the_IP_address_in_dotted_decimal_notation"));
        ripTip = new String(Utils.getBundleString("Enter_the_remoteIP_address_in_dotted_decimal_notation"));
        maskTip = new String(Utils.getBundleString("Enter_the_subnet_mask_in_dotted_decimal_notation"));
        gwTip = new String(Utils.getBundleString("Enter_the_default_gateway_in_dotted_decimal_notation"));
    }

    /**
     * Defines the six detail rows in a fixed order: node, local IP, mask, gateway, remote IP and
     * AES key. updateInterfaceDisplayPanel must supply values in the same order. All values start
     * empty.
     */
    private void initInterfaceDisplayPanel() {
        String padding = "";

        displayFields.add(Utils.getBundleString("HotPort_Node") + padding);
        displayValues.add("");
        displaySizes.add(new Integer(1));
        displayFields.add(Utils.getBundleString("Local_IP") + padding);
        displayValues.add("");
        displaySizes.add(new Integer(1));
        displayFields.add(Utils.getBundleString("Local_Mask") + padding);
        displayValues.add("");
        displaySizes.add(new Integer(1));
        displayFields.add(Utils.getBundleString("Local_Gateway") + padding);
        displayValues.add("");
        displaySizes.add(new Integer(1));
        displayFields.add(Utils.getBundleString("Remote_IP") + padding);
        displayValues.add("");
        displaySizes.add(new Integer(1));
        displayFields.add(Utils.getBundleString("AES_Key") + padding);
        displayValues.add("");
        displaySizes.add(new Integer(1));
    }

    /**
     * Enabling restores the key field only when a strength is selected. Disabling turns off the
     * buttons, the label and the key field together.
     */
    private void enableAesSettings(boolean enable) {
        aesDisableRadioButton.setEnabled(enable);
        aesEnable128RadioButton.setEnabled(enable);
        aesEnable256RadioButton.setEnabled(enable);
        aesKeyLabel.setEnabled(enable);
        if (enable) {
            enableDisableAes();
        } else {
            aesTextField.setEnabled(false);
        }
        aesPanel.setEnabled(enable);
    }

    /**
     * Resets to an Ethernet interface with a blank ESSID and blank octets after an add. The mode,
     * channel, node and port choices are kept.
     */
    private void clearAddSettings() {
        essidTextField.setText("");

        ethernetRadioButton.setSelected(true);
        enableDisableEtherRadio();

        for (int i = 0; i < FIELD_ARRAY_SIZE; i++) {
            JTextField tf = fieldArray[i];
            tf.setText("");
        }
    }

    /**
     * This order gives each index its meaning: 0 to 3 local IP, 4 to 7 mask, 8 to 11 gateway, 12
     * to 15 remote IP. displayVerifyError maps indexes by these ranges, keyTypedListener moves
     * focus along this order, and RenratorDocumentListener receives the same array.
     */
    private void createFieldArray() {
        fieldArray[0] = ip1TextField;
        fieldArray[1] = ip2TextField;
        fieldArray[2] = ip3TextField;
        fieldArray[3] = ip4TextField;
        fieldArray[4] = mask1TextField;
        fieldArray[5] = mask2TextField;
        fieldArray[6] = mask3TextField;
        fieldArray[7] = mask4TextField;
        fieldArray[8] = gw1TextField;
        fieldArray[9] = gw2TextField;
        fieldArray[10] = gw3TextField;
        fieldArray[11] = gw4TextField;
        fieldArray[12] = rip1TextField;
        fieldArray[13] = rip2TextField;
        fieldArray[14] = rip3TextField;
        fieldArray[15] = rip4TextField;
    }

    /**
     * Buttons in port order 1 to 4. VlanGroupUtils reads and enables them through this list.
     */
    private void createPortRadioButtonArray() {
        portRadioButtonArray.add(port1RadioButton);
        portRadioButtonArray.add(port2RadioButton);
        portRadioButtonArray.add(port3RadioButton);
        portRadioButtonArray.add(port4RadioButton);
    }

    /**
     * Installs the input filters. ESSID gets a DocumentByteFilter built with 32, and each octet
     * field is limited to at most three digits. The AES field takes hex digits only, up to 32 when
     * 128-bit is selected and 64 otherwise, disabled included. One RenratorDocumentListener is
     * shared by all sixteen octet documents.
     */
    private void addValidation() {
        /*
         * TextField configuration
         */
        AbstractDocument essidDoc = (AbstractDocument) essidTextField.getDocument();
        essidDoc.setDocumentFilter(new DocumentByteFilter(32));

        RenratorDocumentListener docListener = new RenratorDocumentListener(fieldArray);

        AbstractDocument ip1Doc = (AbstractDocument) ip1TextField.getDocument();
        ip1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        ip1Doc.addDocumentListener(docListener);

        AbstractDocument ip2Doc = (AbstractDocument) ip2TextField.getDocument();
        ip2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        ip2Doc.addDocumentListener(docListener);

        AbstractDocument ip3Doc = (AbstractDocument) ip3TextField.getDocument();
        ip3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        ip3Doc.addDocumentListener(docListener);

        AbstractDocument ip4Doc = (AbstractDocument) ip4TextField.getDocument();
        ip4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        ip4Doc.addDocumentListener(docListener);

        AbstractDocument rip1Doc = (AbstractDocument) rip1TextField.getDocument();
        rip1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        rip1Doc.addDocumentListener(docListener);

        AbstractDocument rip2Doc = (AbstractDocument) rip2TextField.getDocument();
        rip2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        rip2Doc.addDocumentListener(docListener);

        AbstractDocument rip3Doc = (AbstractDocument) rip3TextField.getDocument();
        rip3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        rip3Doc.addDocumentListener(docListener);

        AbstractDocument rip4Doc = (AbstractDocument) rip4TextField.getDocument();
        rip4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        rip4Doc.addDocumentListener(docListener);

        AbstractDocument mask1Doc = (AbstractDocument) mask1TextField.getDocument();
        mask1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        mask1Doc.addDocumentListener(docListener);

        AbstractDocument mask2Doc = (AbstractDocument) mask2TextField.getDocument();
        mask2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        mask2Doc.addDocumentListener(docListener);

        AbstractDocument mask3Doc = (AbstractDocument) mask3TextField.getDocument();
        mask3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        mask3Doc.addDocumentListener(docListener);

        AbstractDocument mask4Doc = (AbstractDocument) mask4TextField.getDocument();
        mask4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        mask4Doc.addDocumentListener(docListener);

        AbstractDocument gw1Doc = (AbstractDocument) gw1TextField.getDocument();
        gw1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        gw1Doc.addDocumentListener(docListener);

        AbstractDocument gw2Doc = (AbstractDocument) gw2TextField.getDocument();
        gw2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        gw2Doc.addDocumentListener(docListener);

        AbstractDocument gw3Doc = (AbstractDocument) gw3TextField.getDocument();
        gw3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        gw3Doc.addDocumentListener(docListener);

        AbstractDocument gw4Doc = (AbstractDocument) gw4TextField.getDocument();
        gw4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        gw4Doc.addDocumentListener(docListener);

        // The AES limit is chosen from the selection at the time of the call, which is why the
        // strength handlers call this method again.
        AbstractDocument aesDoc = (AbstractDocument) aesTextField.getDocument();
        if (aesEnable128RadioButton.isSelected()) {
            aesDoc.setDocumentFilter(new DocumentSizeFilter(32, "[0-9a-fA-F]+"));
        } else {
            aesDoc.setDocumentFilter(new DocumentSizeFilter(64, "[0-9a-fA-F]+"));
        }

    }

    /**
     * Fills the header and list from the group and sets up the node and AES controls. Each
     * original BridgeInterface object is put into interfaceMap under its display string, so the
     * contains checks in doOk find unchanged originals.
     */
    private void initData(String groupName) {
        nameLabel.setText(groupName);
        // addToGroup and removeFromGroup later parse this remote mesh id back out of the label
        // text.
        int remoteMeshId = ShowBridgePanel.getRemoteMeshId(groupName, mc);
        meshIdLabel.setText(Integer.toString(remoteMeshId));

        for (BridgeInterface bi : originalInterfaceCollection) {
            String interfaceString = bi.getInterfaceString(nmsNodeCollection);
            interfaceMap.put(interfaceString, bi);
        }
        showOriginalGroupInterfaces();

        // Every node in the collection is offered. Twin nodes use their unique string so that each
        // twin gets its own entry, and each ComboItem carries whether its node is up.
        for (NmsNode node : nmsNodeCollection.values()) {
            NodeSysConfig nodeSysConfig = node.getNodeSysConfig();
            if (node.hasTwin()) {
                interfaceComboBox.addItem(new ComboItem(node.toUniqueString(), node.isNodeUp()));
            } else {
                interfaceComboBox.addItem(new ComboItem(node.toString(), node.isNodeUp()));
            }
        }
        // Selects the first node so the port buttons have a node to follow.
        // JComboBox.setSelectedIndex(0) throws IllegalArgumentException if no node was added.
        interfaceComboBox.setSelectedIndex(0);

        enableDisableEtherRadio();

        // initialize key strength and key pattern
        if (originalInterfaceCollection.size() > 0) {
            // The group shares one AES setting, taken from its first original interface.
            // keySetting 0 selects Disable, 1 selects 128-bit and any other value 256-bit. The raw
            // key is kept in rawKeyString, and the field shows only its masked form.
            BridgeInterface bridgeInterface = originalInterfaceCollection.get(0);
            int keySetting = bridgeInterface.getKeySetting();
            rawKeyString = bridgeInterface.getKeyString();

            if (keySetting == 0) {
                aesDisableRadioButton.setSelected(true);
            } else if (keySetting == 1) {
                aesEnable128RadioButton.setSelected(true);
            } else {
                aesEnable256RadioButton.setSelected(true);
            }
            aesTextField.setText(Utils.getStarString(rawKeyString));
        }

        // AES controls stay disabled, so the strength shown is the group's existing one, and
        // addInterface applies it and rawKeyString to new interfaces. With no original interfaces,
        // Disable stays selected and rawKeyString stays null.
        enableAesSettings(false);
    }

    /**
     * Rebuilds the list from the originals alone; the sorted model orders the entries itself.
     */
    private void showOriginalGroupInterfaces() {
        interfaceListModel.clear();
        for (BridgeInterface bi : originalInterfaceCollection) {
            String interfaceString = bi.getInterfaceString(nmsNodeCollection);
            interfaceListModel.addElement(interfaceString);
        }
    }

    /**
     * Checks only the length; the hex-only filter from addValidation controls which characters can
     * be entered. With neither strength selected, any text passes.
     */
    private boolean validAesSetting() {
        String aes = aesTextField.getText();
        boolean enableAes256 = aesEnable256RadioButton.isSelected();
        boolean enableAes128 = aesEnable128RadioButton.isSelected();

        if (enableAes128) {
            return (aes.length() == 32);
        }
        if (enableAes256) {
            return (aes.length() == 64);
        }
        return true;
    }

    /**
     * Turns a fieldArray index into the address name used in the error. Example: index 9
     * (gw2TextField) is not below 8 but is below 12, so Default Gateway is reported.
     */
    private void displayVerifyError(int index) {
        String label;

        if (index < 4) {
            label = new String(Utils.getBundleString("Local_IP_Address"));
        } else if (index < 8) {
            label = new String(Utils.getBundleString("IP_Mask"));
        } else if (index < 12) {
            label = new String(Utils.getBundleString("Default_Gateway"));
        } else {
            label = new String(Utils.getBundleString("Remote_IP_Address"));
        }
        JOptionPane.showMessageDialog(Utils.getDialog(this),
                label + " " + Utils.getBundleString("is_invalid."),
                Utils.getBundleString("Input_Error"),
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Checks all sixteen octets and parses the four addresses. It then checks that the mask is a
     * valid netmask, that the local IP and gateway share a subnet, and that the local and remote
     * IPs differ. At the first failure it shows one error dialog and returns false.
     */
    public boolean verifyIpAddresses() {

        // do basic data validation
        for (int i = 0; i < FIELD_ARRAY_SIZE; i++) {
            try {
                JTextField tf = fieldArray[i];
                String tfName = tf.getName();
                int minValue = 0;
                int maxValue = 255;

                // adjust for the first and last octet of an IP address
                if ((tfName != null) && (tfName.equals("firstOctet"))) {
                    minValue = 3;
                    maxValue = 223;
                } else if ((tfName != null) && (tfName.equals("lastOctet"))) {
                    minValue = 1;
                    maxValue = 254;
                }

                // An empty or non-numeric field makes parseInt throw NumberFormatException, which
                // is caught below as an invalid field. Example: 0 in ip1TextField is below the
                // first-octet minimum of 3 and is refused, and so is 255 in ip4TextField.
                if (Integer.parseInt(tf.getText()) > maxValue
                        || Integer.parseInt(tf.getText()) < minValue) {
                    displayVerifyError(i);
                    return false;
                }
            } catch (NumberFormatException e) {
                displayVerifyError(i);
                return false;
            }
        }

        // Each value is overwritten by a successful parse, or the method returns before it is
        // used.
        int ipAddress = -1, ripAddress = -1, gateway = -1, mask = -1;

        // check for ascii characters that may cause int conversion to fail.
        // also check for invalid ipAddress validity string
        try {
            String ipAddressString = ip1TextField.getText().
                    concat("." + ip2TextField.getText()).
                    concat("." + ip3TextField.getText()).
                    concat("." + ip4TextField.getText());
            ipAddress = RenratorIpAddress.getIpAddress(ipAddressString);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this),
                    Utils.getBundleString("Invalid_Local_IP_Address"), Utils.getBundleString("Configuration_Failure"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // check for ascii characters that may cause int conversion to fail.
        // also check for invalid remoteIpAddress validity string
        try {
            String ripAddressString = rip1TextField.getText().
                    concat("." + rip2TextField.getText()).
                    concat("." + rip3TextField.getText()).
                    concat("." + rip4TextField.getText());
            ripAddress = RenratorIpAddress.getIpAddress(ripAddressString);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this),
                    Utils.getBundleString("Invalid_Remote_IP_Address"), Utils.getBundleString("Configuration_Failure"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // check for ascii characters that may cause int conversion to fail.
        // also check for invalid gateway validity string
        try {
            String gatewayString = gw1TextField.getText().
                    concat("." + gw2TextField.getText()).
                    concat("." + gw3TextField.getText()).
                    concat("." + gw4TextField.getText());
            gateway = RenratorIpAddress.getIpAddress(gatewayString);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this),
                    Utils.getBundleString("Invalid_Default_Gateway"), Utils.getBundleString("Configuration_Failure"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // check for ascii characters that may cause int conversion to fail.
        // also check for invalid mask validity string
        String maskString;
        try {
            maskString = mask1TextField.getText().
                    concat("." + mask2TextField.getText()).
                    concat("." + mask3TextField.getText()).
                    concat("." + mask4TextField.getText());
            mask = RenratorIpAddress.getIpAddress(maskString);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this),
                    Utils.getBundleString("Invalid_Mask"), Utils.getBundleString("Configuration_Failure"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // validate mask as being a suitable netmask
        if (!RenratorIpAddress.isValidNetmask(maskString)) {
            JOptionPane.showMessageDialog(Utils.getDialog(this),
                    Utils.getBundleString("Invalid_Mask"), Utils.getBundleString("Configuration_Failure"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // check for correct local ip subnet
        if ((ipAddress & mask) != (gateway & mask)) {
            JOptionPane.showMessageDialog(Utils.getDialog(this),
                    Utils.getBundleString("Local_IP_Address_and_Default_Gateway_must_be_in_the_same_subnet"),
                    Utils.getBundleString("Configuration_Failure"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // check that local ip and remote ip are not the same
        if (ipAddress == ripAddress) {
            JOptionPane.showMessageDialog(Utils.getDialog(this),
                    Utils.getBundleString("Local_IP_Address_and_Remote_IP_Address_cannot_be_identical"),
                    Utils.getBundleString("Configuration_Failure"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Shows one interface's details only when exactly one list entry is selected; otherwise all
     * six rows are blanked. Values are added in the row order set up by initInterfaceDisplayPanel,
     * with addresses turned back into dotted text.
     */
    private void updateInterfaceDisplayPanel() {
        Object[] selectedItems = interfaceList.getSelectedValues();

        BridgeInterface bridgeInterface = null;
        if (interfaceListModel.getSize() > 0) {
            if (selectedItems.length == 1) {
                String listStr = (String) (selectedItems[0]);
                bridgeInterface = interfaceMap.get(listStr);
            }
        }

        ArrayList<String> interfaceValues = new ArrayList<String>();

        if (bridgeInterface != null) {
            interfaceValues.add(bridgeInterface.getInterfaceString(nmsNodeCollection));
            interfaceValues.add(RenratorIpAddress.getIpAddressString(bridgeInterface.getIpAddress()));
            interfaceValues.add(RenratorIpAddress.getIpAddressString(bridgeInterface.getIpMask()));
            interfaceValues.add(RenratorIpAddress.getIpAddressString(bridgeInterface.getDefaultGateway()));
            interfaceValues.add(RenratorIpAddress.getIpAddressString(bridgeInterface.getRipAddress()));
            interfaceValues.add(bridgeInterface.getKeySettingString());
        } else {
            for (int i = 0; i < 6; i++) {
                interfaceValues.add("");
            }
        }
        castEnd1DisplayPanel.setValues(interfaceValues);
    }

    /**
     * Writes a new interface into the first free slot of 8 in curGroupConfig; a slot is free if it
     * lies past the current size or its add flag is not 1. Example: if slots 0 and 1 are in use
     * and slot 2 is cleared, the interface goes into slot 2 with interface id 2. If all 8 are in
     * use, nothing is written. The add flag is set last, after every other field.
     */
    private void addToGroup(BridgeInterface myInterface) {
        byte interfaceNum = 0;

        for (; interfaceNum < 8; interfaceNum++) {
            if ((curGroupConfig.getSize() > interfaceNum)
                    && (curGroupConfig.getIntfAddFlag(interfaceNum) == 1)) {
                continue;
            } else {
                curGroupConfig.addIntf(interfaceNum);
                curGroupConfig.setIntfId(interfaceNum, interfaceNum);
                curGroupConfig.setIntfIp(interfaceNum, myInterface.getIpAddress());
                curGroupConfig.setIntfIpMsk(interfaceNum, myInterface.getIpMask());
                curGroupConfig.setIntfIpDefgw(interfaceNum, myInterface.getDefaultGateway());
                curGroupConfig.setIntfRemoteIp(interfaceNum, myInterface.getRipAddress());
                curGroupConfig.setIntfNodeIp(interfaceNum, myInterface.getNodeIp());
                int remoteMeshId = Integer.parseInt(meshIdLabel.getText());
                curGroupConfig.setIntfRemoteMeshId(interfaceNum, remoteMeshId);
                // The key flag is 1 for either strength. The key string is stored as the interface
                // holds it.
                if (myInterface.getKeySetting() != 0) {
                    curGroupConfig.setIntfKeyFlag(interfaceNum, (byte) 1);
                } else {
                    curGroupConfig.setIntfKeyFlag(interfaceNum, (byte) 0);
                }
                curGroupConfig.setIntfKeyStr(interfaceNum, myInterface.getKeyString());
                // Type 0 marks Ethernet and 1 marks radio, matching the test in removeFromGroup.
                if (myInterface.getEthernetNotRadio()) {
                    curGroupConfig.setIntfType(interfaceNum, (byte) 0);
                } else {
                    curGroupConfig.setIntfType(interfaceNum, (byte) 1);
                }
                curGroupConfig.setIntfPortNum(interfaceNum, myInterface.getPortNum());
                curGroupConfig.setIntfEssid(interfaceNum, myInterface.getEssid());
                curGroupConfig.setIntfRadioMode(interfaceNum, myInterface.getRadioMode());
                curGroupConfig.setIntfRadioChan(interfaceNum, myInterface.getRadioChannel());
                curGroupConfig.setIntfAddFlag(interfaceNum, (byte) 1);
                break;
            }
        }

    }

    /**
     * Finds the first in-use slot whose IP, mask, gateway, remote IP, node IP, remote mesh id and
     * type all equal the interface's, and clears only its add flag. Port, ESSID and key are not
     * compared, and the slot's other fields stay as they were.
     */
    private void removeFromGroup(BridgeInterface myInterface) {
        int remoteMeshId = Integer.parseInt(meshIdLabel.getText());

        for (byte interfaceNum = 0; interfaceNum < curGroupConfig.getSize(); interfaceNum++) {
            if ((curGroupConfig.getIntfAddFlag(interfaceNum) == 1)
                    && (curGroupConfig.getIntfIp(interfaceNum) == myInterface.getIpAddress())
                    && (curGroupConfig.getIntfIpMsk(interfaceNum) == myInterface.getIpMask())
                    && (curGroupConfig.getIntfIpDefgw(interfaceNum) == myInterface.getDefaultGateway())
                    && (curGroupConfig.getIntfRemoteIp(interfaceNum) == myInterface.getRipAddress())
                    && (curGroupConfig.getIntfNodeIp(interfaceNum) == myInterface.getNodeIp())
                    && (curGroupConfig.getIntfRemoteMeshId(interfaceNum) == remoteMeshId)
                    && ((curGroupConfig.getIntfType(interfaceNum) == 0) == myInterface.getEthernetNotRadio())) {
                curGroupConfig.setIntfAddFlag(interfaceNum, (byte) 0);
                break;
            }
        }

    }

    /**
     * Commits the edits when the dialog's OK is pressed; returning false keeps the dialog open.
     * The meshwide node check must pass first. The user is then warned when an original interface
     * from the head node is being removed.
     */
    public boolean doOk(Object o) {
        ConfigDialog d = (ConfigDialog) Utils.getDialog(this);

        // pop-up error message if any node is selected and
        // ensure that all nodes should be up in the mesh
        if (!ConfigDialog.checkMeshwideNodesDown(currentMeshId)) {
            return false;
        }

        // check for head node bridge warning: if a newly deleted interface is from the head node,
        // the user should be warned that they may need NMS connectivity to the mesh. If the NMS
        // is connected on a head node interface being removed, then the user will lose connectivity
        // to the mesh.
        for (BridgeInterface bi : originalInterfaceCollection) {
            // for each originally present bridge interface
            if (interfaceMap.values().contains(bi)) {
                continue;
            } else {
                // if originally present interface has been deleted
                NmsNode node = nmsNodeCollection.getNmsNode(bi.getNodeIp());
                if ((node != null) && node.isHeadNode()) {
                    // the deleted interface is from the head node and warn the user
                    // through a dialog
                    int answer = JOptionPane.showConfirmDialog(this,
                            Utils.getBundleString("You_are_deleting_a_mesh_bridge_interface_from_the_Head_Node") + ", " + node + ".\n" +
                            Utils.getBundleString("If_the_NMS_is_connected_on_any_of_these_interfaces,_you_may_lose_connectivity_to_the_mesh.") + "\n" +
                            Utils.getBundleString("Do_you_wish_to_continue?"),
                            Utils.getBundleString("Configuration_Warning"),
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE);
                    // Answering yes ends the loop, so at most one head-node warning is shown even
                    // if several head-node interfaces were removed. Answering no returns false
                    // with nothing written.
                    if (answer == JOptionPane.YES_OPTION) {
                        // go ahead with bridge group interfaces deletion
                        break;
                    } else {
                        // don't delete anything and return false (keep the dialog up)
                        return false;
                    }
                }
            }
        }

        // copy changes to the meshwide only if the user selects ok
        if (interfaceMap.size() < 1) {
            // An empty set removes the whole group: the group's add flag and every slot's add flag
            // go to 0. changeIntfOnly is set false here, and true in the other branch.
            curGroupConfig.setAddFlag((byte) 0);
            for (byte interfaceNum = 0; interfaceNum < curGroupConfig.getSize(); interfaceNum++) {
                if (curGroupConfig.getIntfAddFlag(interfaceNum) == 1) {
                    curGroupConfig.setIntfAddFlag(interfaceNum, (byte) 0);
                }
            }
            curGroupConfig.setChangeIntfOnly(false);

        } else {
            // add and remove interfaces
            for (BridgeInterface bi : interfaceMap.values()) {
                // New interfaces are those that contains does not find in
                // originalInterfaceCollection; removed ones are originals no longer in
                // interfaceMap. Untouched originals are the same objects initData put into the
                // map, so they match here.
                if (originalInterfaceCollection.contains(bi)) {
                    continue;
                } else {
                    addToGroup(bi);
                }
            }
            for (BridgeInterface bi : originalInterfaceCollection) {
                if (interfaceMap.values().contains(bi)) {
                    continue;
                } else {
                    removeFromGroup(bi);
                }
            }
            // The interface count is the map size cast to a byte.
            curGroupConfig.setNumIntf((byte) (interfaceMap.size()));
            curGroupConfig.setChangeIntfOnly(true);
        }

        NmsNode head = nmsNodeCollection.getHeadNode();
        String nodeType = head.getNodeSysConfig().getNodeType();

        // save changes to all relevant mc in config
        HashMap<String, MeshwideConfig> mcMap = FtMeshUtils.getMeshwideMap(nmsNodeCollection);
        // Every meshwide config in the map takes a copy of mc, which now holds the edited group.
        // The map and the mesh id snapshot then become the panel's result through config and
        // configMeshId.
        for (MeshwideConfig mwc : mcMap.values()) {
            mwc.copyFrom(mc, false);
        }
        config = mcMap;
        configMeshId = currentMeshId;

        return true;
    }

    /**
     * Nothing needs undoing: edits live only in interfaceMap and the list model until doOk writes
     * them into curGroupConfig.
     */
    public void doCancel(Object o) {
    }

    /**
     * Opens the panel in a modal ConfigDialog on the Swing event thread, passing a null group
     * name.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                new ConfigDialog(
                        new javax.swing.JFrame(),
                        true,
                        "Mesh Bridge Groups",
                        new EditBridgePanel(null),
                        null).
                        setVisible(true);
            }
        });
    }

    /**
     * Fills the modes for radio index 0 across the whole node collection. Adding the first item
     * selects it, which fires modeChanged.
     */
    private void updateModeList() {
        int radioIndex = 0;
        Vector<String> modes = RegionRadioBoundsUtil.getModes(radioIndex, nmsNodeCollection);
        Iterator itr = modes.iterator();
        while (itr.hasNext()) {
            modeComboBox.addItem(itr.next());
        }
    }

    /**
     * Rebuilds the channel combo only when the selected mode text differs from currentMode.
     * currentMode starts as an empty string, so the first real mode always loads its channels.
     */
    private void updateChannelList() {
        int radioIndex = 0;

        String modeString = (String) (modeComboBox.getSelectedItem());
        if (modeString == null) {
            return;
        }

        if (modeString.equals(currentMode)) {
            return;
        }

        currentMode = modeString;
        byte mode = RegionRadioBoundsUtil.getModeFromDisplay(modeString);
        channelComboBox.removeAllItems();
        ArrayList<String> channels = RegionRadioBoundsUtil.getChannelsForMode(radioIndex, nmsNodeCollection, modeString);
        Iterator itr = channels.iterator();
        while (itr.hasNext()) {
            channelComboBox.addItem(itr.next());
        }
    }
    // Variables declaration
    private javax.swing.JRadioButton aesDisableRadioButton;
    private javax.swing.JRadioButton aesEnable128RadioButton;
    private javax.swing.JRadioButton aesEnable256RadioButton;
    private javax.swing.JLabel aesKeyLabel;
    private javax.swing.JPanel aesPanel;
    private javax.swing.JTextField aesTextField;
    private javax.swing.JButton addButton;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.ButtonGroup buttonGroup3;
    private javax.swing.JComboBox channelComboBox;
    private javax.swing.JLabel channelLabel;
    private javax.swing.JButton deleteAllButton;
    private javax.swing.JButton deleteButton;
    /**
     * Built as an InfoPanel; the constructor keeps a typed reference to it in
     * castEnd1DisplayPanel.
     */
    private javax.swing.JPanel end1DisplayPanel;
    private javax.swing.JLabel essidLabel;
    private javax.swing.JTextField essidTextField;
    private javax.swing.JRadioButton ethernetRadioButton;
    private javax.swing.JPanel ethernetSpacerPanel;
    private javax.swing.JLabel gatewayLabel;
    private javax.swing.JPanel gatewayPanel;
    private javax.swing.JTextField gw1TextField;
    private javax.swing.JTextField gw2TextField;
    private javax.swing.JTextField gw3TextField;
    private javax.swing.JTextField gw4TextField;
    private javax.swing.JComboBox interfaceComboBox;
    private javax.swing.JLabel interfaceLabel;
    private javax.swing.JList interfaceList;
    /**
     * Built as an InterfaceSelectPanel, and cast into castNodeSelectPanel when radioBridgeEnabled
     * is false.
     */
    private javax.swing.JPanel interfaceSelectPanel;
    private javax.swing.JTextField ip1TextField;
    private javax.swing.JTextField ip2TextField;
    private javax.swing.JTextField ip3TextField;
    private javax.swing.JTextField ip4TextField;
    private javax.swing.JLabel ipLabel;
    private javax.swing.JPanel ipPanel;
    private javax.swing.JPanel ipSettingsPanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel16;
    private javax.swing.JPanel jPanel17;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Holds the WrappingLabel warning assigned in initComponents.
     */
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JTextField mask1TextField;
    private javax.swing.JTextField mask2TextField;
    private javax.swing.JTextField mask3TextField;
    private javax.swing.JTextField mask4TextField;
    private javax.swing.JLabel maskLabel;
    private javax.swing.JPanel maskPanel;
    private javax.swing.JLabel meshIdLabel;
    private javax.swing.JComboBox modeComboBox;
    private javax.swing.JLabel modeLabel;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JPanel nodeSelectPanel;
    private javax.swing.JPanel nodeSettingsPanel;
    private javax.swing.JRadioButton port1RadioButton;
    private javax.swing.JRadioButton port2RadioButton;
    private javax.swing.JRadioButton port3RadioButton;
    private javax.swing.JRadioButton port4RadioButton;
    private javax.swing.JLabel portLabel;
    private javax.swing.JPanel portPanel;
    private javax.swing.JPanel radioPanel;
    private javax.swing.JRadioButton radioRadioButton;
    private javax.swing.JPanel radioSpacerPanel;
    private javax.swing.JLabel remoteIpLabel;
    private javax.swing.JPanel remoteIpPanel;
    private javax.swing.JPanel rightButtonPanel;
    private javax.swing.JTextField rip1TextField;
    private javax.swing.JTextField rip2TextField;
    private javax.swing.JTextField rip3TextField;
    private javax.swing.JTextField rip4TextField;
    private javax.swing.JPanel shortcutDisplayPanel;
    // End of variables declaration
    private SortedListModel interfaceListModel = new SortedListModel();
    /**
     * Interfaces the group had when the panel opened, compared against interfaceMap in doOk.
     */
    private ArrayList<BridgeInterface> originalInterfaceCollection = new ArrayList<BridgeInterface>();
    /**
     * Current interfaces, keyed by the same display strings that the list model shows.
     */
    private HashMap<String, BridgeInterface> interfaceMap = new HashMap<String, BridgeInterface>();
    /**
     * Labels, values and sizes for the detail panel rows, filled by initInterfaceDisplayPanel. The
     * first two lists are passed to the InfoPanel.
     */
    ArrayList<String> displayFields = new ArrayList<String>();
    ArrayList<String> displayValues = new ArrayList<String>();
    ArrayList<Integer> displaySizes = new ArrayList<Integer>();
    private int currentMeshId;  // snapshot of current mesh taken when the panel is constructed
    private NmsNodeCollection nmsNodeCollection = null;
    private InterfaceSelectPanel castNodeSelectPanel;
    private InfoPanel castEnd1DisplayPanel;
    private String ipTip;
    private String ripTip;
    private String maskTip;
    private String gwTip;
    /**
     * Four addresses of four octets each.
     */
    private final int FIELD_ARRAY_SIZE = 16;
    private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE];
    private ArrayList<JRadioButton> portRadioButtonArray = new ArrayList<JRadioButton>();
    /**
     * The mode whose channels are currently loaded in the channel combo.
     */
    private String currentMode = "";
    /**
     * Head meshwide config of the current mesh. The group being edited lives inside it, and doOk
     * copies it into every meshwide config.
     */
    private MeshwideConfig mc;
    /**
     * The group entry within mc that addToGroup, removeFromGroup and doOk modify.
     */
    private BridgeGroupConfig curGroupConfig = null;
    /**
     * The group's existing key, used for new interfaces unless the user types a new one.
     */
    private String rawKeyString;
    private boolean aesFieldKeyPressed = false;
    private WrappingLabel portWarning;
    /**
     * Chooses the node selection UI: true uses the HotPort combo, port buttons and radio option,
     * while false uses the InterfaceSelectPanel.
     */
    private boolean radioBridgeEnabled = false;
    private SortedComboBoxModel interfaceComboBoxModel = new SortedComboBoxModel();
    /**
     * Set after a successful add; it keeps both remove buttons disabled.
     */
    private boolean  addOnly = false;
    /**
     * Set by either remove action.
     */
    private boolean  removeOnly = false;
}
