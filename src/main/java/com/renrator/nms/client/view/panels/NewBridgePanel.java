/*
 * Builds the Swing form for defining a new mesh bridge group: a group name, a remote mesh ID, and
 * a list of per-node bridge interfaces, each with local IP, mask, gateway, remote IP and AES
 * settings. The constructor loads the node collection, the head meshwide config and the security
 * level over RMI, then builds widgets and installs defaults in a fixed order. addInterface checks
 * one interface against the node's gateway, VLAN, trunk and shortcut setup, and stores it under
 * one display string in both interfaceListModel and interfaceMap. doOk checks the whole group,
 * writes it into a free slot of the head config and copies that config into every node's meshwide
 * config.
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
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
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
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentByteFilter;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.validation.FtMeshUtils;

import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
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
 * doOk and doCancel are the dialog callbacks. doOk sends nothing to the nodes itself: it leaves
 * its result in the inherited config and configMeshId fields and only logs a message over RMI.
 */
public class NewBridgePanel extends AbstractConfigPanel implements TlvConstants {

  /** Creates new form NewBridgePanel */
  public NewBridgePanel() {
    // Mesh data is fetched once here. If a remote call fails, the failure is logged and the panel
    // is not built.
    currentMeshId = NmsView.getInstance().getCurrentMeshId();
    try {
      nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
      mc = nmsNodeCollection.getHeadMeshConfig();
      // securityLevel is read once here. In addInterface, a value of 1 adds a strong-key check on
      // any AES key.
      securityLevel = NmsRmiUtil.getRmiRemoteObject().getSecurityLevel(RenratorUtil.getClientId());
    } catch (Exception e) {
      Debug.error(e);
      // Wrapping the failure means a caller such as main gets an exception from the constructor
      // instead of a form with no node data behind it.
      throw new IllegalStateException("Unable to load mesh data for mesh " + currentMeshId, e);
    }
    // Port Warning
    portWarning =
        new WrappingLabel(
            Utils.getBundleString(
                "Add_ports_from_any_node_to_create_a_Bridge_Interface"
                    + ".__Check_the_Port_Configuration_window_for_the_HotPort_to_ensure"
                    + "_that_other_ports_are_disabled_before_adding_the_interface."),
            true,
            2,
            0);
    // initInterfaceDisplayPanel fills displayFields and displayValues, and initToolTips fills
    // ipTip, ripTip, maskTip and gwTip. initComponents reads all of them. Run after it, the
    // InfoPanel would get empty lists and the octet tooltips would be null.
    initInterfaceDisplayPanel();
    initToolTips();
    initComponents();
    // radioBridgeEnabled keeps its declared false, so this branch runs. The HotPort node, port and
    // radio controls are hidden, and node and port choice comes from the InterfaceSelectPanel.
    // castNodeSelectPanel is assigned only here, and addInterface reads it only on the same false
    // branch.
    if (!radioBridgeEnabled) {
      nodeSettingsPanel.setVisible(false);
      castNodeSelectPanel = (InterfaceSelectPanel) interfaceSelectPanel;
    }
    // castEnd1DisplayPanel must be set before the first list selection or add, because
    // updateInterfaceDisplayPanel writes through it.
    castEnd1DisplayPanel = (InfoPanel) end1DisplayPanel;
    // createFieldArray fills the sixteen-slot octet array. keyTypedListener, clearAddSettings,
    // verifyIpAddresses and addValidation all index it, and addValidation's shared document
    // listener is built from it.
    createFieldArray();
    createPortRadioButtonArray();
    // updateChannelList returns early when no mode is selected. Swapping these two calls would
    // leave the channel list empty until the user changed the mode.
    updateModeList();
    updateChannelList();
    // initData fills the node combo and sets Ethernet/radio widget states. With the interface list
    // still empty, both Remove buttons then start disabled.
    initData();
    enableDisableRemoveButton();
    enableDisableRemoveAllButton();
    // The port warning stays visible only when isTaurusOnly reports the collection as Taurus-only.
    // The warning text concerns disabling other ports, which addInterface enforces for Taurus
    // Ethernet interfaces.
    if (!nmsNodeCollection.isTaurusOnly()) {
      jTextArea1.setVisible(false);
    }
    // Filters go on last, after every text field exists. AES is disabled at this point, so the key
    // field gets the 64-character hex filter.
    addValidation();
  }

  /**
   * Lays the form out in three BorderLayout regions: name and remote mesh ID at NORTH, the
   * interface list with its detail panel and Remove buttons at CENTER, and the add-interface form
   * at SOUTH. It only creates, places and wires widgets. Data and enable states are set later by
   * the constructor.
   */
  private void initComponents() {
    java.awt.GridBagConstraints gridBagConstraints;

    buttonGroup1 = new javax.swing.ButtonGroup();
    buttonGroup2 = new javax.swing.ButtonGroup();
    buttonGroup3 = new javax.swing.ButtonGroup();
    jPanel1 = new javax.swing.JPanel();
    jPanel5 = new javax.swing.JPanel();
    jLabel5 = new javax.swing.JLabel();
    nameTextField = new javax.swing.JTextField();
    jPanel8 = new javax.swing.JPanel();
    jLabel6 = new javax.swing.JLabel();
    meshIdTextField = new javax.swing.JTextField();
    jLabel8 = new javax.swing.JLabel();
    jPanel2 = new javax.swing.JPanel();
    jLabel2 = new javax.swing.JLabel();
    shortcutDisplayPanel = new javax.swing.JPanel();
    // The InfoPanel receives the six labels and blank values prepared by
    // initInterfaceDisplayPanel. updateInterfaceDisplayPanel later replaces the values with
    // setValues, so both places must keep the same six-row order.
    end1DisplayPanel =
        new InfoPanel(Utils.getBundleString("Selected_Interface"), displayFields, displayValues);
    jPanel12 = new javax.swing.JPanel();
    jScrollPane1 = new javax.swing.JScrollPane();
    interfaceList = new javax.swing.JList<>();
    jPanel6 = new javax.swing.JPanel();
    rightButtonPanel = new javax.swing.JPanel();
    deleteButton = new javax.swing.JButton();
    deleteAllButton = new javax.swing.JButton();
    jPanel3 = new javax.swing.JPanel();
    jPanel9 = new javax.swing.JPanel();
    nodeSettingsPanel = new javax.swing.JPanel();
    nodeSelectPanel = new javax.swing.JPanel();
    jLabel7 = new javax.swing.JLabel();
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
    modeComboBox = new javax.swing.JComboBox<>();
    channelLabel = new javax.swing.JLabel();
    channelComboBox = new javax.swing.JComboBox<>();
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
    jPanel10 = new javax.swing.JPanel();
    // InterfaceSelectPanel is built from nmsNodeCollection, which is why the constructor loads the
    // collection before calling initComponents.
    interfaceSelectPanel = new InterfaceSelectPanel(nmsNodeCollection, false);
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
    // jTextArea1 is declared as a JTextArea, so the WrappingLabel assigned here must be one. The
    // constructor creates portWarning before initComponents; otherwise adding jTextArea1 to
    // jPanel3 would fail.
    jTextArea1 = portWarning;

    setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
    setLayout(new java.awt.BorderLayout(0, 10));

    jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.LINE_AXIS));

    jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 5));

    jLabel5.setText(Utils.getBundleString("Bridge_Group_Name:__"));
    jPanel5.add(jLabel5);

    // addValidation backs the tooltip's 30-character limit with DocumentByteFilter(30). doOk then
    // rejects a name that is blank after trimming.
    nameTextField.setColumns(22);
    nameTextField.setToolTipText(
        Utils.getBundleString("Bridge_Group_name_may_be_up_to_30_characters"));
    jPanel5.add(nameTextField);

    jPanel1.add(jPanel5);

    jPanel8.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 0, 5));

    jLabel6.setText(Utils.getBundleString("Remote_Mesh_ID:__"));
    jPanel8.add(jLabel6);

    meshIdTextField.setColumns(2);
    meshIdTextField.setToolTipText(
        Utils.getBundleString("Enter_the_Mesh_ID_this_bridge_group_connects_to"));
    jPanel8.add(meshIdTextField);

    // The hint matches the 1 to 254 range that doOk enforces. The field's own filter only limits
    // input to three digits, so a value such as 300 is typed freely and rejected on OK.
    jLabel8.setText("  (1-254)");
    jPanel8.add(jLabel8);

    jPanel1.add(jPanel8);

    add(jPanel1, java.awt.BorderLayout.NORTH);

    jPanel2.setLayout(new java.awt.BorderLayout(20, 0));

    jLabel2.setText(Utils.getBundleString("Bridge_Interfaces:"));
    jPanel2.add(jLabel2, java.awt.BorderLayout.NORTH);

    shortcutDisplayPanel.setLayout(new java.awt.GridLayout(0, 1));
    shortcutDisplayPanel.add(end1DisplayPanel);
    jPanel2.add(shortcutDisplayPanel, java.awt.BorderLayout.EAST);

    jPanel12.setLayout(new java.awt.BorderLayout());

    interfaceList.setModel(interfaceListModel);
    // With a prototype cell value, JList sizes every row from this one sample string instead of
    // measuring each entry. The sample's length therefore sets the list's preferred width.
    interfaceList.setPrototypeCellValue(
        "Happy Tunnel:      [From Outdoor Wren & Maple Grove Ave port 1]");
    // Every selection change refreshes the detail panel and the Remove button. This listener is
    // the only runtime path that re-evaluates the Remove button's enabled state.
    interfaceList.addListSelectionListener(
        new javax.swing.event.ListSelectionListener() {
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
    // Remove takes every selected entry, not just the first. See deleteInterface for how the map,
    // the list and the AES lock are kept in step.
    deleteButton.addActionListener(
        new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
            deleteInterface(evt);
          }
        });
    rightButtonPanel.add(deleteButton);

    deleteAllButton.setText(Utils.getBundleString("Remove_All"));
    deleteAllButton.setToolTipText(Utils.getBundleString("Delete_all_items"));
    deleteAllButton.addActionListener(
        new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
            deleteAllInterfaces(evt);
          }
        });
    rightButtonPanel.add(deleteAllButton);

    jPanel6.add(rightButtonPanel, java.awt.BorderLayout.SOUTH);

    jPanel12.add(jPanel6, java.awt.BorderLayout.EAST);

    jPanel2.add(jPanel12, java.awt.BorderLayout.CENTER);

    add(jPanel2, java.awt.BorderLayout.CENTER);

    jPanel3.setBorder(
        javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Add_New_Interface")));
    jPanel3.setLayout(new java.awt.GridBagLayout());

    jPanel9.setLayout(new java.awt.GridBagLayout());

    nodeSettingsPanel.setBorder(
        javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Node_Settings")));
    nodeSettingsPanel.setLayout(new java.awt.GridBagLayout());

    jLabel7.setText(Utils.getBundleString("HotPort_Node:"));
    nodeSelectPanel.add(jLabel7);

    interfaceComboBox.setModel(interfaceComboBoxModel);
    // Only meaningful while the Ethernet button is selected. nodeSelected then hands the port
    // buttons to VlanGroupUtils so they reflect the chosen node.
    interfaceComboBox.addActionListener(
        new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
            nodeSelected(evt);
          }
        });
    nodeSelectPanel.add(interfaceComboBox);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
    nodeSettingsPanel.add(nodeSelectPanel, gridBagConstraints);

    // buttonGroup3 makes Ethernet and Radio mutually exclusive. Ethernet starts selected, and
    // clearAddSettings re-selects it after every successful add.
    buttonGroup3.add(ethernetRadioButton);
    ethernetRadioButton.setSelected(true);
    ethernetRadioButton.setText(Utils.getBundleString("Use_Ethernet_Interface"));
    ethernetRadioButton.addActionListener(
        new java.awt.event.ActionListener() {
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

    ethernetSpacerPanel.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(40, 0)));
    ethernetSpacerPanel.setLayout(
        new javax.swing.BoxLayout(ethernetSpacerPanel, javax.swing.BoxLayout.LINE_AXIS));

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    nodeSettingsPanel.add(ethernetSpacerPanel, gridBagConstraints);

    portPanel.setLayout(new java.awt.FlowLayout(FlowLayout.CENTER, 5, 0));

    portLabel.setText(Utils.getBundleString("Port:"));
    portPanel.add(portLabel);

    // buttonGroup2 holds the four port buttons with port 1 preselected. createPortRadioButtonArray
    // lists them in this same 1 to 4 order for VlanGroupUtils.
    buttonGroup2.add(port1RadioButton);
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
    radioRadioButton.addActionListener(
        new java.awt.event.ActionListener() {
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

    radioSpacerPanel.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(40, 0)));
    radioSpacerPanel.setLayout(
        new javax.swing.BoxLayout(radioSpacerPanel, javax.swing.BoxLayout.LINE_AXIS));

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

    // The tooltip's 32-character limit for the ESSID is enforced by the DocumentByteFilter(32)
    // that addValidation installs.
    essidTextField.setColumns(22);
    essidTextField.setToolTipText(
        Utils.getBundleString("Enter_up_to_")
            + 32
            + Utils.getBundleString(
                "characters_for_ESSID,_including_letters,_"
                    + "numbers,_underscore,_period,_and_dash."));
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

    modeComboBox.setToolTipText(
        Utils.getBundleString("Set_the_wireless_protocol_to_be_used_by_" + "all_radios_on_the_mesh."));
    // Every action event on the mode combo reaches updateChannelList. That method ignores events
    // where the mode text did not change, so reselecting the same mode keeps the current channel
    // choice.
    modeComboBox.addActionListener(
        new java.awt.event.ActionListener() {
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

    channelComboBox.setToolTipText(
        Utils.getBundleString("Select_the_channel_for_wireless_connections_between_nodes."));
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

    ipSettingsPanel.setBorder(
        javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("IP_Settings")));
    ipSettingsPanel.setLayout(new java.awt.GridBagLayout());

    ipLabel.setText(Utils.getBundleString("Local_IP_Address:"));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
    ipSettingsPanel.add(ipLabel, gridBagConstraints);

    // Local IP
    ipPanel.setLayout(new javax.swing.BoxLayout(ipPanel, javax.swing.BoxLayout.LINE_AXIS));

    // Add firstOctet to first ip text box
    ip1TextField.setColumns(3);
    ip1TextField.setToolTipText(ipTip);
    // The "firstOctet" name narrows this field to 3 to 223 in verifyIpAddresses. Unnamed middle
    // octets accept 0 to 255, and "lastOctet" fields accept 1 to 254.
    ip1TextField.setName("firstOctet");
    // The '.' key jumps to the next octet through keyTypedListener. Only octets one to three of
    // each address get this listener, so the jump never crosses into the next address.
    ip1TextField.addKeyListener(
        new KeyAdapter() {
          public void keyTyped(KeyEvent evt) {
            keyTypedListener(evt);
          }
        });
    ipPanel.add(ip1TextField);

    jLabel1.setText(".");
    ipPanel.add(jLabel1);

    ip2TextField.setColumns(3);
    ip2TextField.setToolTipText(ipTip);
    ip2TextField.addKeyListener(
        new KeyAdapter() {
          public void keyTyped(KeyEvent evt) {
            keyTypedListener(evt);
          }
        });
    ipPanel.add(ip2TextField);

    jLabel3.setText(".");
    ipPanel.add(jLabel3);

    ip3TextField.setColumns(3);
    ip3TextField.setToolTipText(ipTip);
    ip3TextField.addKeyListener(
        new KeyAdapter() {
          public void keyTyped(KeyEvent evt) {
            keyTypedListener(evt);
          }
        });
    ipPanel.add(ip3TextField);

    jLabel4.setText(".");
    ipPanel.add(jLabel4);

    ip4TextField.setColumns(3);
    ip4TextField.setToolTipText(ipTip);
    // Add lastOctet to last ip text box
    ip4TextField.setName("lastOctet");
    ipPanel.add(ip4TextField);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
    ipSettingsPanel.add(ipPanel, gridBagConstraints);

    remoteIpPanel.setLayout(
        new javax.swing.BoxLayout(remoteIpPanel, javax.swing.BoxLayout.LINE_AXIS));

    // Add First octet to first IP box
    rip1TextField.setColumns(3);
    rip1TextField.setToolTipText(ripTip);
    // The remote address follows the same octet naming as the local one, so the same first-octet
    // and last-octet ranges apply to it.
    rip1TextField.setName("firstOctet");
    rip1TextField.addKeyListener(
        new KeyAdapter() {
          public void keyTyped(KeyEvent evt) {
            keyTypedListener(evt);
          }
        });
    remoteIpPanel.add(rip1TextField);

    jLabel10.setText(".");
    remoteIpPanel.add(jLabel10);

    rip2TextField.setColumns(3);
    rip2TextField.setToolTipText(ripTip);
    rip2TextField.addKeyListener(
        new KeyAdapter() {
          public void keyTyped(KeyEvent evt) {
            keyTypedListener(evt);
          }
        });
    remoteIpPanel.add(rip2TextField);

    jLabel11.setText(".");
    remoteIpPanel.add(jLabel11);

    rip3TextField.setColumns(3);
    rip3TextField.setToolTipText(ripTip);
    rip3TextField.addKeyListener(
        new KeyAdapter() {
          public void keyTyped(KeyEvent evt) {
            keyTypedListener(evt);
          }
        });
    remoteIpPanel.add(rip3TextField);

    jLabel12.setText(".");
    remoteIpPanel.add(jLabel12);

    rip4TextField.setColumns(3);
    rip4TextField.setToolTipText(ripTip);

    // Add LastOctet to last IP box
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

    maskPanel.setLayout(new javax.swing.BoxLayout(maskPanel, javax.swing.BoxLayout.LINE_AXIS));

    // Mask octets are never named, so each accepts any value from 0 to 255. Whether the four
    // octets form a real netmask is checked later by isValidNetmask.
    mask1TextField.setColumns(3);
    mask1TextField.setToolTipText(maskTip);
    mask1TextField.addKeyListener(
        new KeyAdapter() {
          public void keyTyped(KeyEvent evt) {
            keyTypedListener(evt);
          }
        });
    maskPanel.add(mask1TextField);

    jLabel13.setText(".");
    maskPanel.add(jLabel13);

    mask2TextField.setColumns(3);
    mask2TextField.setToolTipText(maskTip);
    mask2TextField.addKeyListener(
        new KeyAdapter() {
          public void keyTyped(KeyEvent evt) {
            keyTypedListener(evt);
          }
        });
    maskPanel.add(mask2TextField);

    jLabel14.setText(".");
    maskPanel.add(jLabel14);

    mask3TextField.setColumns(3);
    mask3TextField.setToolTipText(maskTip);
    mask3TextField.addKeyListener(
        new KeyAdapter() {
          public void keyTyped(KeyEvent evt) {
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

    gatewayPanel.setLayout(new javax.swing.BoxLayout(gatewayPanel, javax.swing.BoxLayout.LINE_AXIS));

    // Add FirstOctet to first gateway box
    gw1TextField.setColumns(3);
    gw1TextField.setToolTipText(gwTip);
    gw1TextField.setName("firstOctet");
    gw1TextField.addKeyListener(
        new KeyAdapter() {
          public void keyTyped(KeyEvent evt) {
            keyTypedListener(evt);
          }
        });
    gatewayPanel.add(gw1TextField);

    jLabel16.setText(".");
    gatewayPanel.add(jLabel16);

    gw2TextField.setColumns(3);
    gw2TextField.setToolTipText(gwTip);
    gw2TextField.addKeyListener(
        new KeyAdapter() {
          public void keyTyped(KeyEvent evt) {
            keyTypedListener(evt);
          }
        });
    gatewayPanel.add(gw2TextField);

    jLabel17.setText(".");
    gatewayPanel.add(jLabel17);

    gw3TextField.setColumns(3);
    gw3TextField.setToolTipText(gwTip);
    gw3TextField.addKeyListener(
        new KeyAdapter() {
          public void keyTyped(KeyEvent evt) {
            keyTypedListener(evt);
          }
        });
    gatewayPanel.add(gw3TextField);

    jLabel18.setText(".");
    gatewayPanel.add(jLabel18);

    gw4TextField.setColumns(3);
    gw4TextField.setToolTipText(gwTip);

    // Add LastOctet to last gateway IP box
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

    jPanel10.setBorder(
        javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Node_Settings")));
    // This bordered box shows the InterfaceSelectPanel. It takes the place of nodeSettingsPanel,
    // which the constructor hides while radioBridgeEnabled is false.
    jPanel10.add(interfaceSelectPanel);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
    jPanel9.add(jPanel10, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    jPanel3.add(jPanel9, gridBagConstraints);

    aesPanel.setBorder(
        javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("AES_Key_Settings")));
    aesPanel.setLayout(new java.awt.GridBagLayout());

    jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.Y_AXIS));

    jPanel16.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    buttonGroup1.add(aesEnable256RadioButton);
    aesEnable256RadioButton.setText(Utils.getBundleString("256-bit"));
    aesEnable256RadioButton.setToolTipText(
        Utils.getBundleString(
            "Enable_256-bit_end-to-end_AES_encryption_using_the" + "_AES_key_below."));
    aesEnable256RadioButton.addActionListener(
        new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
            enableAes256(evt);
          }
        });
    jPanel16.add(aesEnable256RadioButton);

    buttonGroup1.add(aesEnable128RadioButton);
    aesEnable128RadioButton.setText(Utils.getBundleString("128-bit"));
    aesEnable128RadioButton.setToolTipText(
        Utils.getBundleString(
            "Enable_128-bit_end-to-end_AES_encryption_using_the_" + "AES_key_below."));
    aesEnable128RadioButton.addActionListener(
        new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
            enableAes128(evt);
          }
        });
    jPanel16.add(aesEnable128RadioButton);

    buttonGroup1.add(aesDisableRadioButton);
    // AES starts disabled, and the key field is disabled to match. From here on, enableDisableAes
    // and enableAesSettings keep the key field's state in step with the three AES buttons.
    aesDisableRadioButton.setSelected(true);
    aesDisableRadioButton.setText(Utils.getBundleString("Disable"));
    aesDisableRadioButton.setToolTipText(
        Utils.getBundleString(
            "Disable_end-to-end_AES_encryption_using_the_AES_key_" + "below."));
    aesDisableRadioButton.addActionListener(
        new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
            disableAes(evt);
          }
        });
    jPanel16.add(aesDisableRadioButton);

    jPanel4.add(jPanel16);

    aesKeyLabel.setText(Utils.getBundleString("Key:"));
    jPanel17.add(aesKeyLabel);

    aesTextField.setColumns(42);
    aesTextField.setToolTipText(
        Utils.getBundleString(
            "Enter_hexadecimal_characters_for_the_AES_key.__"
                + "Hexadecimal_characters_include_0-9,_a-f."));
    aesTextField.setEnabled(false);
    jPanel17.add(aesTextField);

    jPanel4.add(jPanel17);

    aesPanel.add(jPanel4, new java.awt.GridBagConstraints());

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    jPanel3.add(aesPanel, gridBagConstraints);

    addButton.setText(Utils.getBundleString("Add"));
    addButton.setToolTipText(Utils.getBundleString("Add_interface_to_this_group"));
    addButton.addActionListener(
        new java.awt.event.ActionListener() {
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
    // The wrapping warning uses default constraints with fill BOTH so it can stretch within its
    // cell. The constructor hides it when the mesh is not Taurus-only.
    jPanel3.add(jTextArea1, gridBagConstraints);

    add(jPanel3, java.awt.BorderLayout.SOUTH);
  }

  /**
   * Both interface-type buttons route here. enableDisableEtherRadio reads the button state itself,
   * so the event is not used.
   */
  private void radioInterfaceSelected(java.awt.event.ActionEvent evt) {
    enableDisableEtherRadio();
  }

  private void ethernetInterfaceSelected(java.awt.event.ActionEvent evt) {
    enableDisableEtherRadio();
  }

  /**
   * Port buttons are refreshed only in Ethernet mode. In radio mode they stay disabled whatever
   * node is picked.
   */
  private void nodeSelected(java.awt.event.ActionEvent evt) {
    if (ethernetRadioButton.isSelected()) {
      VlanGroupUtils.groupPanelNodeSelected(interfaceComboBox, portRadioButtonArray, nmsNodeCollection);
    }
  }

  private void modeChanged(java.awt.event.ActionEvent evt) {
    updateChannelList();
  }

  /**
   * The detail panel shows data only for a single selection, and the Remove button needs any
   * selection. Both depend on the list selection, so both are refreshed together.
   */
  private void valueChangedHandler(javax.swing.event.ListSelectionEvent evt) {
    updateInterfaceDisplayPanel();
    enableDisableRemoveButton();
  }

  /**
   * Changing the key length clears the key and reruns addValidation, which reinstalls the AES
   * filter at 64 hex characters here. Without the clear, text typed under the old length would
   * stay behind the new filter.
   */
  private void enableAes256(java.awt.event.ActionEvent evt) {
    enableDisableAes();
    aesTextField.setText("");
    addValidation();
  }

  /**
   * Same as the 256-bit case, but addValidation now picks the 32-character filter because the
   * 128-bit button is selected.
   */
  private void enableAes128(java.awt.event.ActionEvent evt) {
    enableDisableAes();
    aesTextField.setText("");
    addValidation();
  }

  /**
   * Disabling clears the key but does not call addValidation, so the previous length filter stays
   * on a field that enableDisableAes has just disabled.
   */
  private void disableAes(java.awt.event.ActionEvent evt) {
    enableDisableAes();
    aesTextField.setText("");
  }

  /**
   * On '.', moves focus to the next field in fieldArray, selects its text so typing replaces it,
   * and consumes the event so the dot never reaches the document. In an empty field the dot is
   * neither consumed nor acted on; the field's document filter decides what happens to it.
   */
  private void keyTypedListener(KeyEvent evt) {
    if (evt.getKeyChar() == '.') {
      JTextField source = (JTextField) evt.getSource();
      if (source.getText().length() < 1) {
        return;
      }
      // The loop bound stops one short because the last field has no successor. Example: '.' typed
      // in ip2 (index 1) focuses ip3 (index 2). Index 3, ip4, would lead to mask1, but ip4 has no
      // key listener.
      for (int i = 0; i < (FIELD_ARRAY_SIZE - 1); i++) {
        if (source == fieldArray[i]) {
          fieldArray[i + 1].requestFocus();
          fieldArray[i + 1].selectAll();
          evt.consume();
          return;
        }
      }
      return;
    }
  }

  /**
   * Runs checks in a fixed order: addresses, AES, node choice, gateway membership, duplicate node,
   * head node, gateway server, other bridge groups, then Ethernet-only or radio-only checks. The
   * first failing check shows a dialog and returns, leaving the list and map untouched.
   */
  private void addInterface(java.awt.event.ActionEvent evt) {
    boolean isEthernetInterface = ethernetRadioButton.isSelected();
    // verifyIpAddresses shows its own dialog on failure, so returning is enough here. The four
    // strings below are rebuilt from the same fields, which that call has just accepted.
    if (!verifyIpAddresses()) {
      return;
    }
    String ipAddressString =
        ip1TextField
            .getText()
            .concat("." + ip2TextField.getText())
            .concat("." + ip3TextField.getText())
            .concat("." + ip4TextField.getText());
    String ripAddressString =
        rip1TextField
            .getText()
            .concat("." + rip2TextField.getText())
            .concat("." + rip3TextField.getText())
            .concat("." + rip4TextField.getText());

    String gatewayString =
        gw1TextField
            .getText()
            .concat("." + gw2TextField.getText())
            .concat("." + gw3TextField.getText())
            .concat("." + gw4TextField.getText());

    String maskString =
        mask1TextField
            .getText()
            .concat("." + mask2TextField.getText())
            .concat("." + mask3TextField.getText())
            .concat("." + mask4TextField.getText());

    // These conversions repeat ones done inside verifyIpAddresses under a try. The text has
    // already passed there, so the ints here feed only the new BridgeInterface.
    int ipAddress = RenratorIpAddress.getIpAddress(ipAddressString);
    int ripAddress = RenratorIpAddress.getIpAddress(ripAddressString);
    int gateway = RenratorIpAddress.getIpAddress(gatewayString);
    int mask = RenratorIpAddress.getIpAddress(maskString);

    // validAesSetting checks length alone. Example: 128-bit selected with 31 characters typed
    // fails, and the message names 32. The dialog can only appear with one key length selected,
    // because the disabled state always passes.
    if (!validAesSetting()) {
      String numChars =
          (aesEnable256RadioButton.isSelected() ? String.valueOf(64)
              : String.valueOf(32));
      JOptionPane.showMessageDialog(
          this,
          "AES Key must be exactly "
              + numChars
              + " "
              + "hexadecimal characters",
          Utils.getBundleString("Invalid_AES_Key"),
          JOptionPane.ERROR_MESSAGE);
      return;
    }

    // 2 = 256-bit, 1 = 128-bit, 0 = disabled
    int aesSetting;
    if (aesEnable256RadioButton.isSelected()) {
      aesSetting = 2;
    } else if (aesEnable128RadioButton.isSelected()) {
      aesSetting = 1;
    } else {
      aesSetting = 0;
    }
    String aesKey = aesTextField.getText();

    // Check that the entered AES Key is valid
    if (aesSetting != 0) {
      // The strong-key check applies only when the server-reported security level is 1. At other
      // levels, any key of the right length passes.
      if (securityLevel == 1) {
        NmsResult aesKeyResult = RenratorUtil.checkStrongKey(aesKey);
        if (false == aesKeyResult.getReturnStatus()) {
          JOptionPane.showMessageDialog(
              this, "Invalid AES Key:\n" + aesKeyResult.getReturnMessage(), "Invalid AES Key", JOptionPane.ERROR_MESSAGE);
          return;
        }
      }
    }

    String nodeString = null;
    String interfaceString = null;
    byte port;
    // radioBridgeEnabled is false, so the else branch supplies node, port and interface string
    // from InterfaceSelectPanel. The combo branch builds the interface string itself, for example
    // "Oak port 2".
    if (radioBridgeEnabled) {
      if (interfaceComboBox.getSelectedItem() == null) {
        JOptionPane.showMessageDialog(
            this, Utils.getBundleString("No_node_selected"), Utils.getBundleString("Invalid_Node"), JOptionPane.ERROR_MESSAGE);
        return;
      }
      nodeString = interfaceComboBox.getSelectedItem().toString();
      port = (byte) VlanGroupUtils.groupPaneGetSelectedPort(portRadioButtonArray);
      interfaceString = nodeString + " " + "port" + " " + port;
    } else {
      if (castNodeSelectPanel.getSelectedNode() == null) {
        JOptionPane.showMessageDialog(
            this, Utils.getBundleString("No_node_selected"), Utils.getBundleString("Invalid_Node"), JOptionPane.ERROR_MESSAGE);
        return;
      }
      nodeString = castNodeSelectPanel.getSelectedNodeString();
      port = (byte) castNodeSelectPanel.getSelectedPort();
      interfaceString = castNodeSelectPanel.getSelectedInterfaceString();
    }
    // Every check below reads this node and its NodeSysConfig. The interface string determines
    // which node is checked.
    NmsNode n = VlanGroupUtils.getNmsNode(interfaceString, nmsNodeCollection);

    NodeSysConfig nodeSysConfig = n.getNodeSysConfig();
    int nodeIp = n.getNodeIp();
    // Check for gateway group configuration
    if (n.useNewGwServerConfig()) {
      // Nodes on the new gateway-server config have one gateway interface config. If it is valid,
      // the node is already in a gateway group and the message names that group.
      NewGatewayInterfaceConfig newGatewayInterfaceConfig =
          nodeSysConfig.getNewGatewayInterfaceConfig();
      if (newGatewayInterfaceConfig.isValidGatewayIntf()) {
        JOptionPane.showMessageDialog(
            this,
            Utils.getBundleString(
                    "Interface_from_this_node_already_added_to_Gateway_" + "Group")
                + " "
                + newGatewayInterfaceConfig.getGroupName(),
            Utils.getBundleString("Configuration_Failure"),
            JOptionPane.ERROR_MESSAGE);
        return;
      }
    } else if (nodeSysConfig.getGatewayServerConfig().size() > 0) {
      // Nodes on the older config keep a list of gateway server entries. Any entry that
      // isValidGatewayServer reports as valid blocks the add, and this message cannot name a
      // group.
      for (byte k = 0; k < nodeSysConfig.getGatewayServerConfig().size(); k++) {
        if (nodeSysConfig.isValidGatewayServer(k)) {
          JOptionPane.showMessageDialog(
              this,
              Utils.getBundleString(
                  "Interface_from_this_node_already_added_to_Gateway_" + "Group"),
              Utils.getBundleString("Configuration_Failure"),
              JOptionPane.ERROR_MESSAGE);
          return;
        }
      }
    }

    // Allows one interface per node. Each list entry is tested against "<node> port <digit>", and
    // Pattern.quote makes the node name match literally, so a name like "Hill (A)" is not read as
    // a regex group. Because matches needs the whole string, node "Oak" blocks on "Oak port 3" but
    // not on "Oak2 port 3".
    int size = interfaceListModel.getSize();
    interfaceString.lastIndexOf("port");
    for (int i = 0; i < size; i++) {
      String curString = (String) interfaceListModel.getElementAt(i);
      if (curString.matches(Pattern.quote(nodeString) + " port \\d")) {
        JOptionPane.showMessageDialog(
            this,
            Utils.getBundleString("Interface_from_this_node_already_added_to_Bridge_" + "Group"),
            Utils.getBundleString("Configuration_Failure"),
            JOptionPane.ERROR_MESSAGE);

        return;
      }
    }

    // to add a Taurus interface, check whether it is a headnode or not.
    if ((n instanceof TaurusNmsNode) && n.isHeadNode()) {
      JOptionPane.showMessageDialog(
          this,
          Utils.getBundleString("Node")
              + " "
              + nodeString
              + " "
              + Utils.getBundleString("is_a_head_node_and_may_not_be_part_of_a_Mesh_Bridge_" + "Group."),
          Utils.getBundleString("Configuration_Failure"),
          JOptionPane.ERROR_MESSAGE);
      return;
    }

    // to add an interface, check whether it is a gateway server or not.
    if (n.isGwServer()) {
      JOptionPane.showMessageDialog(
          this,
          Utils.getBundleString("Node")
              + " "
              + nodeString
              + " "
              + Utils.getBundleString(
                  "is_a_Gateway_Server_node_and_may_not_be_part_of_a_Mesh_" + "Bridge_Group."),
          "Configuration Failure",
          JOptionPane.ERROR_MESSAGE);
      return;
    }

    // check whether the node is already part of another bridge group or not.
    BridgeGroupConfig groupConfig = ShowBridgePanel.getNodeBridgeGroupConfig(interfaceString, nmsNodeCollection);

    // A non-null result means this interface already belongs to an existing bridge group in the
    // mesh config. The message names that group.
    if (groupConfig != null) {
      JOptionPane.showMessageDialog(
          this,
          Utils.getBundleString("This_node_is_already_part_of")
              + " "
              + Utils.getBundleString("Mesh_Bridge_Group")
              + " "
              + groupConfig.getGrpName(),
          Utils.getBundleString("Configuration_Failure"),
          JOptionPane.ERROR_MESSAGE);
      return;
    }
    // The checks in this branch apply only to Ethernet interfaces. A radio interface skips gateway
    // group, VLAN, trunk, port and shortcut checks, and gets the ESSID and shortcut checks in the
    // else branch.
    if (isEthernetInterface) {
      // for a Ethernet interface, check whether its part of any Gateway
      // group or not.
      GatewayGroupConfig gatewayConfig = VlanGroupUtils.getNodeGroupConfig(interfaceString, nmsNodeCollection);
      if (gatewayConfig != null) {
        JOptionPane.showMessageDialog(
            this,
            Utils.getBundleString("This_node_is_part_of")
                + " "
                + Utils.getBundleString("Gateway_Group")
                + " "
                + gatewayConfig.getGrpName(),
            Utils.getBundleString("Configuration_Failure"),
            JOptionPane.ERROR_MESSAGE);
        return;
      }
      // for Taurus,
      // for a Ethernet interface, check whether its part of any VLAN
      // grp config with addFlag==1 or not.
      if (n instanceof TaurusNmsNode) {
        // On Taurus, only a VLAN config marked with addFlag 1 blocks the add. An existing entry
        // with another flag value is ignored.
        VlanConfig vc = VlanGroupUtils.getVlanConfig(interfaceString, nmsNodeCollection);
        if (vc != null && vc.getAddFlag() == 1) {
          JOptionPane.showMessageDialog(
              this,
              Utils.getBundleString("This_interface_is_part_of")
                  + " "
                  + Utils.getBundleString("VLAN")
                  + " "
                  + vc.getVlanNo(),
              Utils.getBundleString("Configuration_Failure"),
              JOptionPane.ERROR_MESSAGE);
          return;
        }
        // for other nodes,
        // for a Ethernet interface, check whether its part of any active VLAN.
      } else {
        // Other node types keep a per-port VLAN list. Any entry with state 1 blocks the add, and
        // the message reports that entry's VLAN id.
        DualRadioVlanConfig gdrVlanConfig = VlanGroupUtils.getGDRVlanConfigPerPort(interfaceString, nmsNodeCollection);
        if (gdrVlanConfig != null) {
          ArrayList<VlanInfo> vlanInfoArry = gdrVlanConfig.getVlanInfoList();
          for (VlanInfo vlanInfo : vlanInfoArry) {

            if (vlanInfo.getVlanState() == 1) {
              JOptionPane.showMessageDialog(
                  this,
                  Utils.getBundleString("This_interface_is_part_of")
                      + " "
                      + Utils.getBundleString("VLAN")
                      + " "
                      + vlanInfo.getVlanId(),
                  Utils.getBundleString("Configuration_Failure"),
                  JOptionPane.ERROR_MESSAGE);
              return;
            }
          }
        }
      }
      // A trunk flag of 1 on this interface blocks the add for every node type, after the VLAN
      // checks above.
      VlanTrunk vt = VlanGroupUtils.getTrunkConfig(interfaceString, nmsNodeCollection);
      if (vt != null && vt.getTrunk() == 1) {
        JOptionPane.showMessageDialog(
            this,
            Utils.getBundleString("This_interface_is_part_of_a_VLAN_trunk"),
            Utils.getBundleString("Configuration_Failure"),
            JOptionPane.ERROR_MESSAGE);
        return;
      }

      // On Taurus, every other enabled port must be off before one port can join a bridge. The
      // loop gathers the silk-screen numbers of those ports for the error message.
      if (n instanceof TaurusNmsNode) {
        ArrayList<Integer> enabledPorts = new ArrayList<Integer>();
        int enabledPortsSize = 0;
        StringBuffer errorMessage = new StringBuffer();
        errorMessage.append(
            Utils.getBundleString("All_other_ports_on_this_node_must_be_disabled.")
                + "\n"
                + Utils.getBundleString("Port"));
        // Reads four interface-manager entries and skips the chosen port by its silk-screen index.
        // Example: port 1 chosen with ports 2 and 4 enabled gives enabledPorts [2, 4].
        for (int j = 0; j < 4; j++) {
          int curPort = nodeSysConfig.getIm()[j].getSilkScreenIfIndex();

          if (curPort != port && nodeSysConfig.getIm()[j].getPortEnable() == 1) {
            enabledPorts.add(new Integer(curPort));
          }
        }
        enabledPortsSize = enabledPorts.size();
        // Builds a readable list: a plural suffix when more than one port is listed, ", " between
        // ports, and " and " before the last. [2, 3, 4] reads "2, 3 and 4 on this node are", and
        // [4] reads " 4 on this node is".
        if (enabledPortsSize > 0) {
          errorMessage.append(
              ((enabledPortsSize > 1) ? Utils.getBundleString("s_") : " "));
          Iterator<Integer> portIter = enabledPorts.iterator();
          // next() has an element here because enabledPortsSize is above zero.
          Integer thisPort = portIter.next();
          errorMessage.append(thisPort);
          while (portIter.hasNext()) {
            thisPort = portIter.next();
            errorMessage.append((portIter.hasNext() ? ", " : " " + Utils.getBundleString("and") + " "));
            errorMessage.append(thisPort);
          }
          errorMessage.append(
              " "
                  + Utils.getBundleString("on_this_node")
                  + " "
                  + ((enabledPortsSize > 1) ? Utils.getBundleString("are") + " " : Utils.getBundleString("is")
                      + " "));
          errorMessage.append(
              Utils.getBundleString("enabled._(see_Node_Port_Configuration_window)"));
          JOptionPane.showMessageDialog(
              this,
              errorMessage,
              Utils.getBundleString("Configuration_Failure"),
              JOptionPane.ERROR_MESSAGE);
          return;
        }
      }
      // for Taurus or Gemini,
      // for an ethernet interface , check whether it has Ethernet Direct
      // configured or not.
      if ((n instanceof TaurusNmsNode || (n instanceof GeminiNmsNode))
          && n.getNodeSysConfig().getEthernetShortcutConfig().size() > 0) {

        // Taurus and Gemini nodes with any Ethernet shortcut entry are rejected outright. Leo
        // nodes are checked per port below.
        JOptionPane.showMessageDialog(
            this,
            Utils.getBundleString(
                "This_node_has_Ethernet_Direct_Connections_already_" + "configured_on_it"),
            Utils.getBundleString("Configuration_Failure"),
            JOptionPane.ERROR_MESSAGE);
        return;
      }

      // Check HybridTrunk configured on Leo or Gemini node
      boolean hybridVlanEnabled = false;
      boolean escConfigured = false;

      // On Gemini, the hybrid VLAN state is node-wide, so any port on a Gemini with it set to 1 is
      // refused.
      if (n instanceof GeminiNmsNode) {
        GeminiNodeSysConfig geminiNsc = (GeminiNodeSysConfig) n.getNodeSysConfig();
        if (geminiNsc.getGeminiMiscConfig().getHybridVlanState() == 1) {
          hybridVlanEnabled = true;
        }
      } else if (n instanceof LeoNmsNode) {
        // On Leo, the hybrid trunk is per port, indexed port - 1, so port 1 reads element 0. The
        // same branch sets escConfigured when a shortcut on this port has addFlag 1.
        LeoNodeSysConfig leoNodeSysConfig = (LeoNodeSysConfig) n.getNodeSysConfig();
        hybridVlanEnabled = (leoNodeSysConfig.getHybridTrunk()[port - 1].getTrunk() == 1);

        ArrayList<EthernetShortcutConfig> shortcuts =
            n.getNodeSysConfig().getEthernetShortcutConfig();

        for (EthernetShortcutConfig shortcut : shortcuts) {
          if (shortcut.getPortNum() == port) {
            if (shortcut.getAddFlag() == 1) {
              escConfigured = true;
            }
          }
        }
      }
      // escConfigured can only become true in the Leo branch, because Taurus and Gemini nodes with
      // any shortcut were already stopped above.
      if (escConfigured) {
        JOptionPane.showMessageDialog(
            this,
            Utils.getBundleString("HotPort")
                + " "
                + n.toString()
                + Utils.getBundleString("port")
                + " "
                + port
                + Utils.getBundleString("is_configured_with_Ethernet_Direct"),
            Utils.getBundleString("Configuration_Failure"),
            JOptionPane.ERROR_MESSAGE);
        return;
      }

      // This dialog uses the information icon, but it still aborts the add, just like the error
      // dialogs.
      if (hybridVlanEnabled) {
        JOptionPane.showMessageDialog(
            this,
            Utils.getBundleString("Hybrid_Trunk_configured_on_this_node." + "Cannot_proceed_with_further_operation"),
            Utils.getBundleString("Configuration_Error"),
            JOptionPane.INFORMATION_MESSAGE);
        return;
      }
    } else {

      // check if ESSID is empty
      String essid = essidTextField.getText();

      // Trimming means an ESSID of only spaces counts as empty and is refused.
      if (essid.trim().length() == 0) {
        JOptionPane.showMessageDialog(
            this,
            Utils.getBundleString("Invalid_ESSID"),
            Utils.getBundleString("Configuration_Failure"),
            JOptionPane.ERROR_MESSAGE);
        return;
      }
      ArrayList<EthernetShortcutConfig> shortcuts =
          n.getNodeSysConfig().getEthernetShortcutConfig();
      // A radio bridge needs at least one Ethernet shortcut entry on the node. Any port counts,
      // and addFlag is not looked at.
      if (shortcuts.size() == 0) {
        JOptionPane.showMessageDialog(
            this,
            Utils.getBundleString("Cannot_use_a_radio_bridge_" + "unless_an_ethernet_direct_is_present"),
            Utils.getBundleString("Configuration_Failure"),
            JOptionPane.ERROR_MESSAGE);
        return;
      }
    }

    // ESSID, mode and channel are read for both interface kinds. For an Ethernet interface they
    // come from disabled controls and are stored in the BridgeInterface anyway.
    String ssid = essidTextField.getText();
    byte radioMode =
        RegionRadioBoundsUtil.getModeFromDisplay((String) modeComboBox.getSelectedItem());
    short radioChannel =
        RegionRadioBoundsUtil.getChannelFromDisplay((String) channelComboBox.getSelectedItem());

    // The port is converted with interfaceMgrSilkScreenIdx2IfIdx before storage. The checks above
    // compared silk-screen numbers, while the BridgeInterface carries the converted index that
    // doOk later writes as the port number.
    BridgeInterface bi =
        new BridgeInterface(
            nodeIp,
            isEthernetInterface,
            nodeSysConfig.interfaceMgrSilkScreenIdx2IfIdx(port),
            ssid,
            radioMode,
            radioChannel,
            ipAddress,
            ripAddress,
            mask,
            gateway,
            aesSetting,
            aesKey);
    // This string is both the interfaceMap key and the list entry. Deletion and the detail panel
    // look entries up by it, so the two collections must always gain and lose entries together.
    String listStr = bi.getInterfaceString(nmsNodeCollection);

    interfaceMap.put(listStr, bi);
    interfaceListModel.addElement(listStr);
    updateInterfaceDisplayPanel();
    // Once the list holds an interface, the AES controls and key field lock. clearAddSettings does
    // not clear the key, so later adds reuse the same AES setting and key until the list becomes
    // empty again.
    enableAesSettings(false);
    // Resetting clears every octet and the ESSID and returns to Ethernet mode, ready for the next
    // interface. Name, mesh ID and AES stay as entered.
    clearAddSettings();
    enableDisableRemoveAllButton();
  }

  /**
   * Clears the map and list together, unlocks AES and logs the removal over RMI. A RemoteException
   * is only logged, and the local clear stands.
   */
  private void deleteAllInterfaces(java.awt.event.ActionEvent evt) {
    interfaceMap.clear();
    interfaceListModel.removeAllElements();
    updateInterfaceDisplayPanel();
    enableAesSettings(true);
    enableDisableRemoveAllButton();
    try {
      NmsRmiUtil.getRmiRemoteObject()
          .clientLogMessage(RenratorUtil.getClientId(), "Mesh Bridge all intf removed");
    } catch (RemoteException re) {
      Debug.error(re.detail);
    }
  }

  /**
   * For each selected entry, the map entry is removed first, then the removal is logged, then the
   * list entry is removed. A failed log does not stop the removal. AES unlocks only when the list
   * ends up empty.
   */
  private void deleteInterface(java.awt.event.ActionEvent evt) {
    Object[] selectedItems = interfaceList.getSelectedValues();
    for (int i = 0; i < selectedItems.length; i++) {
      interfaceMap.remove(selectedItems[i].toString());
      try {
        NmsRmiUtil.getRmiRemoteObject()
            .clientLogMessage(
                RenratorUtil.getClientId(), "Mesh Bridge intf " + selectedItems[i].toString() + " removed");
      } catch (RemoteException re) {
        Debug.error(re.detail);
      }
      interfaceListModel.removeElement(selectedItems[i]);
    }
    updateInterfaceDisplayPanel();
    if (interfaceListModel.getSize() < 1) {
      enableAesSettings(true);
    }
    enableDisableRemoveAllButton();
  }

  /**
   * Remove needs both a non-empty list and a selection. This runs only at construction and on
   * selection events, not after adds.
   */
  private void enableDisableRemoveButton() {
    if (interfaceListModel.getSize() >= 1 && !interfaceList.isSelectionEmpty()) {
      deleteButton.setEnabled(true);
    } else {
      deleteButton.setEnabled(false);
    }
  }

  /**
   * Remove All follows list size alone. It is refreshed after every add and delete, so it is
   * disabled exactly when the list is empty.
   */
  private void enableDisableRemoveAllButton() {
    if (interfaceListModel.getSize() < 1) {
      deleteAllButton.setEnabled(false);
    } else {
      deleteAllButton.setEnabled(true);
    }
  }

  /**
   * Ethernet mode enables the port label and lets VlanGroupUtils set the port buttons for the
   * selected node, while greying out ESSID, mode and channel. Radio mode does the reverse and
   * disables every port button directly.
   */
  private void enableDisableEtherRadio() {
    if (ethernetRadioButton.isSelected()) {
      portLabel.setEnabled(true);
      VlanGroupUtils.groupPanelNodeSelected(interfaceComboBox, portRadioButtonArray, nmsNodeCollection);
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
   * The key field is editable only while 128-bit or 256-bit is chosen. enableAesSettings calls
   * this to restore the field after an unlock.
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
   * Looks up the four tooltip strings once, before initComponents assigns them to the octet
   * fields.
   */
  private void initToolTips() {
    ipTip = new String(Utils.getBundleString("Enter_the_IP_address_in_dotted_decimal_notation"));
    ripTip =
        new String(Utils.getBundleString("Enter_the_remoteIP_address_in_dotted_decimal_notation"));
    maskTip = new String(Utils.getBundleString("Enter_the_subnet_mask_in_dotted_decimal_notation"));
    gwTip =
        new String(Utils.getBundleString("Enter_the_default_gateway_in_dotted_decimal_notation"));
  }

  /**
   * Adds six rows in the fixed order node, local IP, mask, gateway, remote IP, AES key.
   * updateInterfaceDisplayPanel fills values in this same order, and displaySizes gets a 1 for
   * each row.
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
   * false greys out all AES buttons, the key label and the key field. true re-enables the buttons
   * and lets enableDisableAes decide the key field from the current selection, so a key field
   * under "Disable" stays off.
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
   * Clears all sixteen octet fields through fieldArray, so a field left out of fieldArray would
   * keep its old text between adds.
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
   * Order is local IP 0-3, mask 4-7, gateway 8-11, remote IP 12-15. displayVerifyError maps an
   * index back to an address name by these ranges, and keyTypedListener uses this order for focus
   * jumps, so reordering needs both kept in line.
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
   * The list order 1 to 4 matches the port buttons' labels. VlanGroupUtils reads the selected port
   * from its position in this list.
   */
  private void createPortRadioButtonArray() {
    portRadioButtonArray.add(port1RadioButton);
    portRadioButtonArray.add(port2RadioButton);
    portRadioButtonArray.add(port3RadioButton);
    portRadioButtonArray.add(port4RadioButton);
  }

  /**
   * Installs input filters: the name up to 30 through a byte filter, the mesh ID up to three
   * digits, the ESSID up to 32 through a byte filter, and each octet up to three digits. One
   * shared RenratorDocumentListener built over fieldArray watches every octet document. Each AES
   * length change reruns this method and replaces the filters.
   */
  private void addValidation() {
    AbstractDocument nameDoc = (AbstractDocument) nameTextField.getDocument();
    nameDoc.setDocumentFilter(new DocumentByteFilter(30));

    AbstractDocument meshIdDoc = (AbstractDocument) meshIdTextField.getDocument();
    meshIdDoc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));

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

    AbstractDocument aesDoc = (AbstractDocument) aesTextField.getDocument();
    if (aesEnable128RadioButton.isSelected()) {
      // Each hex character holds 4 bits, so 32 characters make a 128-bit key and 64 make a 256-bit
      // key. The disabled state also falls through to the 64-character filter.
      aesDoc.setDocumentFilter(new DocumentSizeFilter(32, "[0-9a-fA-F]+"));
    } else {
      aesDoc.setDocumentFilter(new DocumentSizeFilter(64, "[0-9a-fA-F]+"));
    }
  }

  /**
   * Adds every node in the collection to the node combo, with an up/down flag in each ComboItem.
   */
  private void initData() {
    for (NmsNode node : nmsNodeCollection.values()) {
      node.getNodeSysConfig();
      // display the unique name for twin nodes
      if (node.hasTwin()) {
        // Twin nodes use their unique string so two twins do not show the same label.
        interfaceComboBox.addItem(new ComboItem(node.toUniqueString(), node.isNodeUp()));
      } else {
        interfaceComboBox.addItem(new ComboItem(node.toString(), node.isNodeUp()));
      }
    }
    // JComboBox throws IllegalArgumentException for index 0 when no item was added, so this line
    // requires a non-empty node collection.
    interfaceComboBox.setSelectedIndex(0);
    enableDisableEtherRadio();
  }

  /**
   * Checks length only; hex content is left to the document filter. Returns true when AES is
   * disabled, whatever text is present. The button group lets at most one length be selected.
   */
  private boolean validAesSetting() {
    String aes = aesTextField.getText();
    boolean enableAes256 = aesEnable256RadioButton.isSelected();
    boolean enableAes128 = aesEnable128RadioButton.isSelected();

    if (enableAes128) {
      return aes.length() == 32;
    }

    if (enableAes256) {
      return aes.length() == 64;
    }

    return true;
  }

  /**
   * Maps a fieldArray index to the address it belongs to. Example: index 9 is in 8-11, so the
   * message names the default gateway.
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
    JOptionPane.showMessageDialog(
        Utils.getDialog(this),
        label + " " + Utils.getBundleString("is_invalid."),
        Utils.getBundleString("Input_Error"),
        JOptionPane.ERROR_MESSAGE);
  }

  /**
   * Runs in two phases. First each octet is parsed and range-checked in fieldArray order, and the
   * first bad field is reported. Then the four addresses are converted whole, the mask shape is
   * checked, the gateway must share the local subnet, and local and remote must differ. Each
   * failure shows a dialog and returns false.
   */
  public boolean verifyIpAddresses() {
    for (int i = 0; i < FIELD_ARRAY_SIZE; i++) {
      try {
        JTextField tf = fieldArray[i];
        String tfName = tf.getName();
        int minValue = 0;
        int maxValue = 255;
        // Example: ip1 "224" exceeds 223 and fails as the local IP. ip4 "255" exceeds 254. mask4
        // "255" passes because mask fields carry no name.
        if (tfName != null && tfName.equals("firstOctet")) {
          minValue = 3;
          maxValue = 223;
        } else if (tfName != null && tfName.equals("lastOctet")) {
          minValue = 1;
          maxValue = 254;
        }
        // An empty field or non-numeric text throws NumberFormatException, which the catch below
        // reports against the same field index.
        if ((Integer.parseInt(tf.getText()) > maxValue)
            || Integer.parseInt(tf.getText()) < minValue) {
          displayVerifyError(i);
          return false;
        }
      } catch (NumberFormatException e) {
        displayVerifyError(i);
        return false;
      }
    }

    String ipAddressString, ripAddressString, maskString, gatewayString;

    // The -1 starting values never reach the comparisons below: each conversion either assigns a
    // real value or returns false.
    int ipAddress = -1;
    int ripAddress = -1;
    int gateway = -1;
    int mask = -1;
    try {
      ipAddressString =
          ip1TextField
              .getText()
              .concat("." + ip2TextField.getText())
              .concat("." + ip3TextField.getText())
              .concat("." + ip4TextField.getText());
      ipAddress = RenratorIpAddress.getIpAddress(ipAddressString);
    } catch (Exception e) {
      JOptionPane.showMessageDialog(
          Utils.getDialog(this),
          Utils.getBundleString("Invalid_Local_IP_Address"),
          Utils.getBundleString("Configuration_Failure"),
          JOptionPane.ERROR_MESSAGE);
      return false;
    }

    try {
      ripAddressString =
          rip1TextField
              .getText()
              .concat("." + rip2TextField.getText())
              .concat("." + rip3TextField.getText())
              .concat("." + rip4TextField.getText());
      ripAddress = RenratorIpAddress.getIpAddress(ripAddressString);
    } catch (Exception e) {
      JOptionPane.showMessageDialog(
          Utils.getDialog(this),
          Utils.getBundleString("Invalid_Remote_IP_Address"),
          Utils.getBundleString("Configuration_Failure"),
          JOptionPane.ERROR_MESSAGE);
      return false;
    }

    try {
      gatewayString =
          gw1TextField
              .getText()
              .concat("." + gw2TextField.getText())
              .concat("." + gw3TextField.getText())
              .concat("." + gw4TextField.getText());
      gateway = RenratorIpAddress.getIpAddress(gatewayString);
    } catch (Exception e) {
      JOptionPane.showMessageDialog(
          Utils.getDialog(this),
          Utils.getBundleString("Invalid_Default_Gateway"),
          Utils.getBundleString("Configuration_Failure"),
          JOptionPane.ERROR_MESSAGE);
      return false;
    }

    try {
      maskString =
          mask1TextField
              .getText()
              .concat("." + mask2TextField.getText())
              .concat("." + mask3TextField.getText())
              .concat("." + mask4TextField.getText());
      mask = RenratorIpAddress.getIpAddress(maskString);
    } catch (Exception e) {
      JOptionPane.showMessageDialog(
          Utils.getDialog(this),
          Utils.getBundleString("Invalid_Mask"),
          Utils.getBundleString("Configuration_Failure"),
          JOptionPane.ERROR_MESSAGE);
      return false;
    }
    if (!RenratorIpAddress.isValidNetmask(maskString)) {
      JOptionPane.showMessageDialog(
          Utils.getDialog(this),
          Utils.getBundleString("Invalid_Mask"),
          Utils.getBundleString("Configuration_Failure"),
          JOptionPane.ERROR_MESSAGE);
      return false;
    }
    if ((ipAddress & mask) != (gateway & mask)) {
      JOptionPane.showMessageDialog(
          Utils.getDialog(this),
          Utils.getBundleString("Local_IP_Address_and_Default_Gateway_must" + "_be_in_the_same_subnet"),
          Utils.getBundleString("Configuration_Failure"),
          JOptionPane.ERROR_MESSAGE);
      return false;
    }
    // Local and remote must differ, but no subnet relation between them is required.
    if (ipAddress == ripAddress) {
      JOptionPane.showMessageDialog(
          Utils.getDialog(this),
          Utils.getBundleString("Local_IP_Address_and_Remote_IP_Address" + "_cannot_be_identical"),
          Utils.getBundleString("Configuration_Failure"),
          JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return true;
  }

  /**
   * Shows details only when exactly one entry is selected. With zero or several selected, the six
   * values are blank, which matches the row count from initInterfaceDisplayPanel.
   */
  private void updateInterfaceDisplayPanel() {
    Object[] selectedItems = interfaceList.getSelectedValues();
    BridgeInterface bridgeInterface = null;
    if (interfaceListModel.getSize() > 0 && selectedItems.length == 1) {
      String listStr = (String) selectedItems[0];
      bridgeInterface = interfaceMap.get(listStr);
    }
    ArrayList<String> interfaceValues = new ArrayList<String>();
    if (bridgeInterface != null) {
      interfaceValues.add(bridgeInterface.getInterfaceString(nmsNodeCollection));
      interfaceValues.add(RenratorIpAddress.getIpAddressString(bridgeInterface.getIpAddress()));
      interfaceValues.add(RenratorIpAddress.getIpAddressString(bridgeInterface.getIpMask()));
      interfaceValues.add(
          RenratorIpAddress.getIpAddressString(bridgeInterface.getDefaultGateway()));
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
   * Validates group-level input, asks for confirmation, writes the group into the head config and
   * copies it mesh-wide. Returns false after any failed check or a "No" answer, having shown the
   * reason. Returns true only after config and configMeshId are set.
   */
  public boolean doOk(Object o) {
    ConfigDialog d = (ConfigDialog) Utils.getDialog(this);
    // ConfigDialog.checkMeshwideNodesDown decides whether to go on. A false result aborts with no
    // message from this method.
    if (!(ConfigDialog.checkMeshwideNodesDown(currentMeshId))) {
      return false;
    }
    BridgeGroupConfig curGroupConfig = null;
    // The name is trimmed before the blank check, and the trimmed form is what gets compared and
    // stored.
    String groupName = nameTextField.getText().trim();
    if (groupName.length() == 0) {
      JOptionPane.showMessageDialog(
          this,
          Utils.getBundleString("Invalid_Mesh_Bridge_Group_Name"),
          Utils.getBundleString("Configuration_Failure"),
          JOptionPane.ERROR_MESSAGE);
      return false;
    }
    int remoteMeshId;
    try {
      // Non-numeric or empty text throws from Integer.valueOf and lands in the catch below as an
      // invalid remote mesh ID.
      remoteMeshId = Integer.valueOf(meshIdTextField.getText());
      if (remoteMeshId < 1
          || remoteMeshId > 254) {
        JOptionPane.showMessageDialog(
            this,
            Utils.getBundleString("Remote_Mesh_ID")
                + " "
                + remoteMeshId
                + " "
                + Utils.getBundleString("is_out_of_range."),
            Utils.getBundleString("Input_Error"),
            JOptionPane.ERROR_MESSAGE);
        return false;
      }
      // The remote mesh must differ from the user-specified mesh ID in the head config. Bridging a
      // mesh to itself is refused.
      int currentUserMeshId = mc.getMmc().getUserSpecifiedMeshId();
      if (remoteMeshId == currentUserMeshId) {
        JOptionPane.showMessageDialog(
            this,
            Utils.getBundleString("Remote_Mesh_ID")
                + " "
                + remoteMeshId
                + " "
                + Utils.getBundleString("matches_local_Mesh_ID."),
            Utils.getBundleString("Input_Error"),
            JOptionPane.ERROR_MESSAGE);
        return false;
      }
    } catch (Exception e) {
      JOptionPane.showMessageDialog(
          this,
          Utils.getBundleString("Invalid_Remote_Mesh_ID"),
          Utils.getBundleString("Input_Error"),
          JOptionPane.ERROR_MESSAGE);
      return false;
    }
    // check existing bridge groups for name and remote mesh conflicts
    for (byte i = 0; i < mc.getBridgeGroupConfig().size(); i++) {
      if (mc.isValidBridgeGroup(i)) {
        curGroupConfig = mc.getBridgeGroupConfig().get(i);
        String curName = curGroupConfig.getGrpName();
        if (curName.equals(groupName)) {
          JOptionPane.showMessageDialog(
              this,
              Utils.getBundleString("Mesh_Bridge_Group_Name_")
                  + groupName
                  + " "
                  + Utils.getBundleString("already_exists"),
              Utils.getBundleString("Configuration_Failure"),
              JOptionPane.ERROR_MESSAGE);
          return false;
        }
        if (ShowBridgePanel.getRemoteMeshId(curName, mc) == remoteMeshId) {
          JOptionPane.showMessageDialog(
              this,
              Utils.getBundleString("Mesh_Bridge_Group")
                  + " "
                  + curName
                  + " "
                  + Utils.getBundleString("already_bridges_to_mesh_")
                  + remoteMeshId,
              Utils.getBundleString("Configuration_Failure"),
              JOptionPane.ERROR_MESSAGE);
          return false;
        }
      }
    }
    // The group needs at least one interface added through addInterface.
    if (interfaceMap.size() < 1) {
      JOptionPane.showMessageDialog(
          this,
          Utils.getBundleString("No_Interfaces_Added"),
          Utils.getBundleString("Configuration_Failure"),
          JOptionPane.ERROR_MESSAGE);
      return false;
    }

    int answer =
        JOptionPane.showConfirmDialog(
            this,
            Utils.getBundleString("Non-bridge_interfaces_will_get_disabled_on_the_bridge_"
                    + "nodes_after_this_operation.")
                + "\n"
                + Utils.getBundleString("If_HotView_is_connected_on_any_of_these_interfaces,_"
                    + "you_may_lose_connectivity_to_the_mesh.")
                + "\n"
                + Utils.getBundleString("Do_you_wish_to_continue?"),
            Utils.getBundleString("Bridge_Group_Configuration_Warning!"),
            JOptionPane.YES_NO_OPTION);
    // Any answer other than Yes, including closing the dialog, returns before mc is changed.
    if (answer != JOptionPane.YES_OPTION) {
      return false;
    }

    // Takes the first of 16 slots that is not a valid group. Example: with slots 0 and 1 in use,
    // the group gets id 2. From here on, mc is modified in place.
    curGroupConfig = null;
    for (byte i = 0; i < 16; i++) {
      if (!mc.isValidBridgeGroup(i)) {
        curGroupConfig = mc.getBridgeGroup(i);
        curGroupConfig.setGrpId(i);
        curGroupConfig.setAddFlag((byte) 1);
        break;
      }
    }
    if (curGroupConfig == null) {
      JOptionPane.showMessageDialog(
          this,
          "No free Mesh Bridge Group slot is available",
          Utils.getBundleString("Configuration_Failure"),
          JOptionPane.ERROR_MESSAGE);
      return false;
    }
    curGroupConfig.setGrpName(groupName);
    // Interface ids 0, 1, 2 and so on are given in interfaceMap iteration order. That is HashMap
    // order, not the sorted order shown in the list.
    curGroupConfig.setNumIntf((byte) interfaceMap.size());
    byte interfaceNum = 0;
    for (BridgeInterface bi : interfaceMap.values()) {
      curGroupConfig.addIntf(interfaceNum);
      curGroupConfig.setIntfId(interfaceNum, interfaceNum);
      curGroupConfig.setIntfIp(interfaceNum, bi.getIpAddress());
      curGroupConfig.setIntfIpMsk(interfaceNum, bi.getIpMask());
      curGroupConfig.setIntfIpDefgw(interfaceNum, bi.getDefaultGateway());
      curGroupConfig.setIntfRemoteIp(interfaceNum, bi.getRipAddress());
      curGroupConfig.setIntfNodeIp(interfaceNum, bi.getNodeIp());
      // The remote mesh ID is stored as a signed byte. Example: 200 becomes -56, which has the
      // same bit pattern 0xC8.
      curGroupConfig.setIntfRemoteMeshId(interfaceNum, (byte) remoteMeshId);
      // The key flag is 1 for both 128-bit and 256-bit. The stored key string is all that carries
      // the length difference.
      if (bi.getKeySetting() != 0) {
        curGroupConfig.setIntfKeyFlag(interfaceNum, (byte) 1);
      } else {
        curGroupConfig.setIntfKeyFlag(interfaceNum, (byte) 0);
      }
      curGroupConfig.setIntfKeyStr(interfaceNum, bi.getKeyString());
      // Interface type 0 marks Ethernet and 1 marks radio. The radio fields below are written for
      // both types.
      if (bi.getEthernetNotRadio()) {
        curGroupConfig.setIntfType(interfaceNum, (byte) 0);
      } else {
        curGroupConfig.setIntfType(interfaceNum, (byte) 1);
      }
      curGroupConfig.setIntfPortNum(interfaceNum, bi.getPortNum());
      curGroupConfig.setIntfEssid(interfaceNum, bi.getEssid());
      curGroupConfig.setIntfRadioMode(interfaceNum, bi.getRadioMode());
      curGroupConfig.setIntfRadioChan(interfaceNum, bi.getRadioChannel());
      curGroupConfig.setIntfAddFlag(interfaceNum, (byte) 1);
      interfaceNum++;
    }
    // Each MeshwideConfig in the map receives a copy of the edited head config through
    // copyFrom(mc, false). The whole map, not only mc, becomes the result.
    HashMap<String, MeshwideConfig> mcMap = FtMeshUtils.getMeshwideMap(nmsNodeCollection);
    for (MeshwideConfig mwc : mcMap.values()) {
      mwc.copyFrom(mc, false);
    }
    // config and configMeshId carry the result out of the panel. Only the log call below talks to
    // the server here.
    config = mcMap;
    configMeshId = currentMeshId;
    try {
      NmsRmiUtil.getRmiRemoteObject()
          .clientLogMessage(RenratorUtil.getClientId(), "Mesh Bridge Group save");
    } catch (RemoteException re) {
      Debug.error(re.detail);
    }
    return true;
  }

  /**
   * Nothing needs undoing: mc is changed only inside doOk, after all checks and the confirmation.
   */
  public void doCancel(Object o) {}

  /**
   * Opens the panel in a standalone dialog on the event thread. The constructor still needs a
   * current mesh from NmsView and working RMI calls, or it throws.
   */
  public static void main(String args[]) {
    java.awt.EventQueue.invokeLater(
        new Runnable() {
          public void run() {
            new ConfigDialog(
                    new javax.swing.JFrame(), true, "Mesh Bridge Groups", new NewBridgePanel(), null)
                .setVisible(true);
          }
        });
  }

  /**
   * Loads the modes for radio index 0 from RegionRadioBoundsUtil, in the order returned. The list
   * is built once, at construction.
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
   * Rebuilds the channel list only when the selected mode text differs from currentMode. Because
   * currentMode starts as "", the first real mode always fills the list.
   */
  private void updateChannelList() {
    int radioIndex = 0;
    String modeString = (String) modeComboBox.getSelectedItem();

    if (modeString == null) {
      return;
    }

    if (modeString.equals(currentMode)) {
      return;
    }

    currentMode = modeString;

    RegionRadioBoundsUtil.getModeFromDisplay(modeString);
    // Old channels are removed before the refill so channels from different modes never mix in the
    // combo.
    channelComboBox.removeAllItems();
    ArrayList<String> channels =
        RegionRadioBoundsUtil.getChannelsForMode(radioIndex, nmsNodeCollection, modeString);

    Iterator itr = channels.iterator();
    while (itr.hasNext()) {
      channelComboBox.addItem(itr.next());
    }
  }

  // Variables declaration
  private javax.swing.JButton addButton;
  /**
   * Its selection, together with aesEnable128RadioButton, decides the AES setting 0, 1 or 2 in
   * addInterface and the filter length in addValidation.
   */
  private javax.swing.JRadioButton aesDisableRadioButton;
  private javax.swing.JRadioButton aesEnable128RadioButton;
  private javax.swing.JRadioButton aesEnable256RadioButton;
  private javax.swing.JLabel aesKeyLabel;
  private javax.swing.JPanel aesPanel;
  /**
   * The key text is kept between adds and is cleared only when the AES length or the disable
   * choice changes.
   */
  private javax.swing.JTextField aesTextField;
  private javax.swing.ButtonGroup buttonGroup1;
  private javax.swing.ButtonGroup buttonGroup2;
  private javax.swing.ButtonGroup buttonGroup3;
  private javax.swing.JComboBox channelComboBox;
  private javax.swing.JLabel channelLabel;
  private javax.swing.JButton deleteAllButton;
  private javax.swing.JButton deleteButton;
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
  /**
   * Displays interfaceListModel's sorted strings. Its selection drives the detail panel and the
   * Remove button.
   */
  private javax.swing.JList interfaceList;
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
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel4;
  private javax.swing.JLabel jLabel5;
  private javax.swing.JLabel jLabel6;
  private javax.swing.JLabel jLabel7;
  private javax.swing.JLabel jLabel8;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel10;
  private javax.swing.JPanel jPanel11;
  private javax.swing.JPanel jPanel12;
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
   * Holds the same WrappingLabel as portWarning, which is how the warning ends up in jPanel3.
   */
  private javax.swing.JTextArea jTextArea1;
  private javax.swing.JTextField mask1TextField;
  private javax.swing.JTextField mask2TextField;
  private javax.swing.JTextField mask3TextField;
  private javax.swing.JTextField mask4TextField;
  private javax.swing.JLabel maskLabel;
  private javax.swing.JPanel maskPanel;
  private javax.swing.JTextField meshIdTextField;
  private javax.swing.JComboBox modeComboBox;
  private javax.swing.JLabel modeLabel;
  private javax.swing.JTextField nameTextField;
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
   * Maps each list string to its BridgeInterface. addInterface, deleteInterface and
   * deleteAllInterfaces change it together with interfaceListModel, and doOk reads its values to
   * build the group.
   */
  private HashMap<String, BridgeInterface> interfaceMap = new HashMap<String, BridgeInterface>();

  /**
   * Row labels for the InfoPanel, filled before initComponents constructs that panel.
   */
  ArrayList<String> displayFields = new ArrayList<String>();

  /**
   * Initial blank values handed to the InfoPanel. Later values arrive through setValues rather
   * than through this list.
   */
  ArrayList<String> displayValues = new ArrayList<String>();

  /**
   * Holds one size entry per display row.
   */
  ArrayList<Integer> displaySizes = new ArrayList<Integer>();

  /**
   * Loaded once in the constructor. Node lookup, combo filling, mode and channel lists, and the
   * final meshwide map all read this same collection.
   */
  private NmsNodeCollection nmsNodeCollection = null;

  /**
   * Set only when radioBridgeEnabled is false. It is the typed view of interfaceSelectPanel that
   * addInterface reads node and port from.
   */
  private InterfaceSelectPanel castNodeSelectPanel;

  /**
   * Typed view of end1DisplayPanel, used by updateInterfaceDisplayPanel to push the six detail
   * values.
   */
  private InfoPanel castEnd1DisplayPanel;

  /**
   * Chooses between the hidden HotPort controls (true) and InterfaceSelectPanel (false) for node
   * and port selection, in both the constructor and addInterface.
   */
  private boolean radioBridgeEnabled = false;

  private String ipTip;

  private String ripTip;

  private String maskTip;

  private String gwTip;

  // Octet text fields in focus order (local IP, mask, gateway, remote IP).
  // Fields named "firstOctet" or "lastOctet" get a narrower valid range in verifyIpAddresses.
  private final int FIELD_ARRAY_SIZE = 16;

  /**
   * Filled by createFieldArray. Its order defines focus jumps and error labels.
   */
  private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE];

  /**
   * Ports 1 to 4 in button order. It is passed to VlanGroupUtils for enabling and for reading the
   * selected port.
   */
  private ArrayList<JRadioButton> portRadioButtonArray = new ArrayList<JRadioButton>();

  /**
   * Last mode used to fill the channel list. It starts as "" so the first real mode always
   * triggers a fill.
   */
  private String currentMode = "";
  /**
   * Created in the constructor before initComponents, which places it as jTextArea1.
   */
  private WrappingLabel portWarning;

  /**
   * The client's security level from the server. A value of 1 turns on the strong-key check in
   * addInterface.
   */
  private int securityLevel;
  /**
   * Model behind the node combo, assigned in initComponents and filled by initData.
   */
  private SortedComboBoxModel interfaceComboBoxModel = new SortedComboBoxModel();
  /**
   * Head meshwide config. doOk reads its existing bridge groups and writes the new group into its
   * first free slot.
   */
  private MeshwideConfig mc;
  /**
   * Mesh whose data this panel loaded. doOk checks its nodes and reports it back in configMeshId.
   */
  private int currentMeshId;
}
