/*
 * Builds a Swing panel that collects the member interfaces of a new gateway server group on the
 * current mesh, then writes that group into the system config of every node involved. The
 * constructor loads the node collection and the client's security level remotely, then lays out
 * the form. Each Add press runs verifyIpAddresses and a chain of conflict checks in addShortcut,
 * then stores an EthernetShortcutParams in shortcutMap and its key in the sorted list model. After
 * the first member, the server and AES controls are locked so every member shares them. doOk then
 * copies all stored members into a free group slot on each node.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.PortCapacityUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.VlanGroupUtils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.DualRadioVlanConfig;
import com.renrator.nms.tlv.EthernetShortcutConfig;
import com.renrator.nms.tlv.GatewayServerConfig;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.tlv.VlanConfig;
import com.renrator.nms.tlv.VlanInfo;
import com.renrator.nms.util.DocumentByteFilter;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.EthernetShortcutParams;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.GatewayServerGroupTools;
import com.renrator.nms.util.VlanGroupTools;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Pattern;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.text.AbstractDocument;

/**
 * The panel keeps its members in two places that must stay in step: shortcutListModel holds the
 * interface strings shown in the list, and shortcutMap holds the full parameters under those same
 * strings. Every add, remove and clear touches both.
 */
public class NewGwServerPanel extends AbstractConfigPanel implements TlvConstants {

	/**
	 * Read once when the panel is built. doOk copies it into configMeshId, so the new group is
	 * tied to the mesh that was current when the panel opened, even if the view moves to another
	 * mesh while the dialog is up.
	 */
	private int currentMeshId;

	/**
	 * Set only by the constructor. It decides whether the redundancy panel is shown and whether
	 * the redundancy checkbox can ever be enabled in enableGwServerSettings.
	 */
	private boolean isTaurus;
	/**
	 * Passed to the InterfaceSelectPanel when it is built in initComponents, so it must be set
	 * before initComponents runs, as the constructor does.
	 */
	private InterfaceSelectPanel.NodeType displayType = InterfaceSelectPanel.NodeType.NO_TYPE;

	/**
	 * Filled in initData from the node select panel's own count, and read and written only through
	 * the accessor pair at the end of the class.
	 */
	private int nodeCount = 0;

	/**
	 * A type of 1 gives Taurus mode; any other byte, including the 0 used by main, gives Gemini
	 * mode with no gateway redundancy.
	 */
	public NewGwServerPanel(byte type) {
		super();

		currentMeshId = NmsView.getInstance().getCurrentMeshId();

		if (type == 1) {
			isTaurus = true;
			displayType = InterfaceSelectPanel.NodeType.TAURUS_TYPE;
		} else {
			isTaurus = false;
			displayType = InterfaceSelectPanel.NodeType.GEMINI_TYPE;
		}
		// If either remote call throws, the panel cannot be built and the error is passed on to
		// the caller.
		try {
			// This fetch has to come before initComponents, because the node select panel is
			// constructed from nmsNodeCollection, and the later checks in addShortcut,
			// verifyIpAddresses and doOk all read the same collection.
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);

			// The level is kept for addShortcut: when it equals 1 and AES is turned on, the key
			// must also pass RenratorUtil.checkStrongKey before a member can be added.
			securityLevel = NmsRmiUtil.getRmiRemoteObject().getSecurityLevel(RenratorUtil.getClientId());
		} catch (Exception e) {
			throw new IllegalStateException("Unable to load data for mesh " + currentMeshId, e);
		}

		// The order of these calls matters. initShortcutDisplayPanel fills displayFields and
		// displayValues, which the InfoPanel constructor receives inside initComponents.
		// initToolTips sets the tip strings that initComponents hands to the octet fields; run
		// later, those fields would get null tips.
		initShortcutDisplayPanel();
		initToolTips();
		initComponents();
		// The casts can only happen after initComponents has created the two panels. They give
		// typed access to getSelectedInterfaceString, clearSettings, getNodeCount and setValues
		// without casting at every use.
		castNodeSelectPanel = (InterfaceSelectPanel) nodeSelectPanel;
		castEnd1DisplayPanel = (InfoPanel) end1DisplayPanel;

		// Both arrays must be filled before addValidation, whose document listeners are built
		// around them, and before the user types, since keyTypedListener walks them to find the
		// next field.
		createFieldArray();
		createRemotePortArray();

		// initData reads the node count through castNodeSelectPanel, so it has to follow the casts
		// above.
		initData();
		enableDisableRemoveButton();
		enableDisableRemoveAllButton();
		// Sets the digit, hex and length filters on every field. With AES disabled by default, the
		// key field starts with the 64-character filter.
		addValidation();
		// Starts with the server fields open, because no member exists yet. In Gemini mode this
		// same call leaves the redundancy checkbox disabled.
		enableGwServerSettings(true);
		enableDisableAddButton();

		// In Gemini mode the redundancy panel at grid cell (1,0) is hidden. The node select panel
		// gets new constraints with gridwidth 2, so it spans both columns of row 0 instead of
		// leaving an empty cell beside it.
		if (!isTaurus) {
			redundancyPanel.setVisible(false);
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 2;
			GridBagLayout gbl = (GridBagLayout) jPanel3.getLayout();
			gbl.setConstraints(nodeSelectPanel, gbc);
		}

	}

	/**
	 * Creates and lays out every control. In jPanel3 the grid is: node settings at (0,0),
	 * redundancy at (1,0), member interface settings at (0,1), primary server settings at (1,1),
	 * AES across row 2 and the Add button across row 3. Each octet field gets a keyTyped hook that
	 * forwards to keyTypedListener.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		buttonGroup1 = new javax.swing.ButtonGroup();
		buttonGroup2 = new javax.swing.ButtonGroup();
		buttonGroup3 = new javax.swing.ButtonGroup();
		jPanel1 = new javax.swing.JPanel();
		jPanel5 = new javax.swing.JPanel();
		jLabel5 = new javax.swing.JLabel();
		nameTextField = new javax.swing.JTextField();
		jPanel2 = new javax.swing.JPanel();
		jLabel2 = new javax.swing.JLabel();
		shortcutDisplayPanel = new javax.swing.JPanel();
		// InfoPanel gets the label and value lists here, so initShortcutDisplayPanel must already
		// have filled them, as the constructor ensures.
		end1DisplayPanel = new InfoPanel(Utils.getBundleString("Selected_Interface"), displayFields,
				displayValues);
		jPanel8 = new javax.swing.JPanel();
		jScrollPane1 = new javax.swing.JScrollPane();
		shortcutList = new javax.swing.JList<Object>();
		jPanel6 = new javax.swing.JPanel();
		rightButtonPanel = new javax.swing.JPanel();
		deleteButton = new javax.swing.JButton();
		deleteAllButton = new javax.swing.JButton();
		jPanel3 = new javax.swing.JPanel();
		// Built from the collection loaded in the constructor and from displayType. The two false
		// arguments are passed as they stand.
		nodeSelectPanel = new InterfaceSelectPanel(nmsNodeCollection, false, false,
				displayType);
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
		redundancyPanel = new javax.swing.JPanel();
		secGwlabel1 = new javax.swing.JLabel();
		jPanel12 = new javax.swing.JPanel();
		secGwIp1 = new javax.swing.JTextField();
		jLabel55 = new javax.swing.JLabel();
		secGwIp2 = new javax.swing.JTextField();
		jLabel56 = new javax.swing.JLabel();
		secGwIp3 = new javax.swing.JTextField();
		jLabel57 = new javax.swing.JLabel();
		secGwIp4 = new javax.swing.JTextField();
		redundancyCombo = new javax.swing.JCheckBox();
		interfacePanel = new javax.swing.JPanel();
		jLabel6 = new javax.swing.JLabel();
		capacityComboBox = new javax.swing.JComboBox<Object>();
		ipLabel = new javax.swing.JLabel();
		ipPanel = new javax.swing.JPanel();
		ip1TextField = new javax.swing.JTextField();
		jLabel1 = new javax.swing.JLabel();
		ip2TextField = new javax.swing.JTextField();
		jLabel3 = new javax.swing.JLabel();
		ip3TextField = new javax.swing.JTextField();
		jLabel4 = new javax.swing.JLabel();
		ip4TextField = new javax.swing.JTextField();
		maskLabel = new javax.swing.JLabel();
		gatewayLabel = new javax.swing.JLabel();
		gatewayPanel = new javax.swing.JPanel();
		gw1TextField = new javax.swing.JTextField();
		jLabel16 = new javax.swing.JLabel();
		gw2TextField = new javax.swing.JTextField();
		jLabel17 = new javax.swing.JLabel();
		gw3TextField = new javax.swing.JTextField();
		jLabel18 = new javax.swing.JLabel();
		gw4TextField = new javax.swing.JTextField();
		maskPanel = new javax.swing.JPanel();
		mask1TextField = new javax.swing.JTextField();
		jLabel13 = new javax.swing.JLabel();
		mask2TextField = new javax.swing.JTextField();
		jLabel14 = new javax.swing.JLabel();
		mask3TextField = new javax.swing.JTextField();
		jLabel15 = new javax.swing.JLabel();
		mask4TextField = new javax.swing.JTextField();
		priGwsPanel = new javax.swing.JPanel();
		remoteIpLabel = new javax.swing.JLabel();
		remoteIpPanel = new javax.swing.JPanel();
		rip1TextField = new javax.swing.JTextField();
		jLabel10 = new javax.swing.JLabel();
		rip2TextField = new javax.swing.JTextField();
		jLabel11 = new javax.swing.JLabel();
		rip3TextField = new javax.swing.JTextField();
		jLabel12 = new javax.swing.JLabel();
		rip4TextField = new javax.swing.JTextField();
		remoteMaskLabel = new javax.swing.JLabel();
		remoteMaskPanel = new javax.swing.JPanel();
		rMask1TextField = new javax.swing.JTextField();
		jLabel19 = new javax.swing.JLabel();
		rMask2TextField = new javax.swing.JTextField();
		jLabel20 = new javax.swing.JLabel();
		rMask3TextField = new javax.swing.JTextField();
		jLabel21 = new javax.swing.JLabel();
		rMask4TextField = new javax.swing.JTextField();
		remoteGwLabel = new javax.swing.JLabel();
		remoteGwPanel = new javax.swing.JPanel();
		rGw1TextField = new javax.swing.JTextField();
		jLabel22 = new javax.swing.JLabel();
		rGw2TextField = new javax.swing.JTextField();
		jLabel23 = new javax.swing.JLabel();
		rGw3TextField = new javax.swing.JTextField();
		jLabel24 = new javax.swing.JLabel();
		rGw4TextField = new javax.swing.JTextField();
		remotePortLabel = new javax.swing.JLabel();
		remotePortPanel = new javax.swing.JPanel();
		ripPort1RadioButton = new javax.swing.JRadioButton();
		ripPort2RadioButton = new javax.swing.JRadioButton();
		ripPort3RadioButton = new javax.swing.JRadioButton();
		ripPort4RadioButton = new javax.swing.JRadioButton();

		setLayout(new java.awt.BorderLayout(0, 10));

		setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
		jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

		jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jLabel5.setText(Utils.getBundleString("Group_Name:__"));
		jPanel5.add(jLabel5);

		nameTextField.setColumns(22);
		nameTextField
		.setToolTipText(Utils.getBundleString("Gateway_Group_name_may_be_up_to_30_characters"));
		jPanel5.add(nameTextField);

		jPanel1.add(jPanel5);

		add(jPanel1, java.awt.BorderLayout.NORTH);

		jPanel2.setLayout(new java.awt.BorderLayout());

		jLabel2.setText(Utils.getBundleString("Group_Interfaces:"));
		jPanel2.add(jLabel2, java.awt.BorderLayout.NORTH);

		shortcutDisplayPanel.setLayout(new java.awt.GridLayout(0, 1));

		shortcutDisplayPanel.add(end1DisplayPanel);

		jPanel2.add(shortcutDisplayPanel, java.awt.BorderLayout.EAST);

		jPanel8.setLayout(new java.awt.BorderLayout());

		// The list shows the sorted model's interface strings. The same strings are the keys of
		// shortcutMap, which is how a selected row finds its parameters.
		shortcutList.setModel(shortcutListModel);
		shortcutList.setCellRenderer(new ShortcutCellRenderer());
		// A prototype value lets the list size its cells from this one string instead of measuring
		// every entry; four visible rows set the scroll pane height.
		shortcutList.setPrototypeCellValue("Happy Tunnel:      [From Outdoor Node & Example Park Rd port 1]");
		shortcutList.setVisibleRowCount(4);
		// Any selection change refreshes the info panel and the Remove button, since both depend
		// on what is selected.
		shortcutList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
				NewGwServerPanel.this.valueChangedHandler(evt);
			}
		});

		jScrollPane1.setViewportView(shortcutList);

		jPanel8.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		jPanel6.setLayout(new java.awt.BorderLayout());

		rightButtonPanel.setLayout(new java.awt.GridLayout(0, 1));

		deleteButton.setText(Utils.getBundleString("Remove"));
		deleteButton.setToolTipText(Utils.getBundleString("Delete_selected_items"));
		deleteButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				NewGwServerPanel.this.deleteInterface(evt);
			}
		});

		rightButtonPanel.add(deleteButton);

		deleteAllButton.setText(Utils.getBundleString("Remove_All"));
		deleteAllButton.setToolTipText(Utils.getBundleString("Delete_all_items"));
		deleteAllButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				NewGwServerPanel.this.deleteAllInterfaces(evt);
			}
		});

		rightButtonPanel.add(deleteAllButton);

		jPanel6.add(rightButtonPanel, java.awt.BorderLayout.SOUTH);

		jPanel8.add(jPanel6, java.awt.BorderLayout.EAST);

		jPanel2.add(jPanel8, java.awt.BorderLayout.CENTER);

		add(jPanel2, java.awt.BorderLayout.CENTER);

		jPanel3.setLayout(new java.awt.GridBagLayout());

		jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Add_New_Interface")));
		nodeSelectPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Node_Settings")));

		java.awt.GridBagConstraints gridBagConstraints;
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		jPanel3.add(nodeSelectPanel, gridBagConstraints);

		aesPanel.setLayout(new java.awt.GridBagLayout());

		aesPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("AES_Key_Settings")));
		jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.Y_AXIS));

		jPanel16.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

		buttonGroup1.add(aesEnable256RadioButton);
		aesEnable256RadioButton.setText(Utils.getBundleString("256-bit"));
		aesEnable256RadioButton
		.setToolTipText(Utils.getBundleString("Enable_256-bit_end-to-end_AES_encryption_using_the_AES_key_below."));
		aesEnable256RadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				NewGwServerPanel.this.enableAes256(evt);
			}
		});

		jPanel16.add(aesEnable256RadioButton);

		buttonGroup1.add(aesEnable128RadioButton);
		aesEnable128RadioButton.setText(Utils.getBundleString("128-bit"));
		aesEnable128RadioButton
		.setToolTipText(Utils.getBundleString("Enable_128-bit_end-to-end_AES_encryption_using_the_AES_key_below."));
		aesEnable128RadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				NewGwServerPanel.this.enableAes128(evt);
			}
		});

		jPanel16.add(aesEnable128RadioButton);

		buttonGroup1.add(aesDisableRadioButton);
		// Disable is the starting AES choice, which is why aesTextField starts disabled below and
		// addValidation first installs the 64-character filter.
		aesDisableRadioButton.setSelected(true);
		aesDisableRadioButton.setText(Utils.getBundleString("Disable"));
		aesDisableRadioButton
		.setToolTipText(Utils.getBundleString("Disable_end-to-end_AES_encryption_using_the_AES_key_below."));
		aesDisableRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				NewGwServerPanel.this.disableAes(evt);
			}
		});

		jPanel16.add(aesDisableRadioButton);

		jPanel4.add(jPanel16);

		jPanel17.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

		aesKeyLabel.setText(Utils.getBundleString("Key:"));
		jPanel17.add(aesKeyLabel);

		// Forty-two columns leave room for a 64-character hex key to scroll within the field.
		aesTextField.setColumns(42);
		aesTextField
		.setToolTipText(Utils.getBundleString("Enter_hexadecimal_characters_for_the_AES_key.__Hexadecimal_characters_include_0-9,_a-f."));
		aesTextField.setEnabled(false);
		jPanel17.add(aesTextField);

		jPanel4.add(jPanel17);

		aesPanel.add(jPanel4, new java.awt.GridBagConstraints());

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		jPanel3.add(aesPanel, gridBagConstraints);

		jPanel7.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

		addButton.setText(Utils.getBundleString("Add"));
		addButton.setToolTipText(Utils.getBundleString("Add_interface_to_this_group"));
		addButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				NewGwServerPanel.this.addShortcut(evt);
			}
		});

		jPanel7.add(addButton);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		jPanel3.add(jPanel7, gridBagConstraints);

		redundancyPanel.setLayout(new java.awt.GridBagLayout());

		redundancyPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils
				.getBundleString("Redundancy_Settings")));
		// Minimum and preferred sizes are fixed so the redundancy panel lines up with the primary
		// server panel below it in the same grid column.
		redundancyPanel.setMinimumSize(new java.awt.Dimension(412, 90));
		redundancyPanel.setPreferredSize(new java.awt.Dimension(412, 90));
		secGwlabel1.setText(Utils.getBundleString("Secondary_Gateway_Server_IP_Address:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		redundancyPanel.add(secGwlabel1, gridBagConstraints);

		jPanel12.setLayout(new javax.swing.BoxLayout(jPanel12, javax.swing.BoxLayout.X_AXIS));

		secGwIp1.setColumns(3);
		secGwIp1.setToolTipText(rGwTip);
		secGwIp1.setMinimumSize(new java.awt.Dimension(37, 19));
		// The name tags this field as a first octet; verifyIpAddresses reads the name to pick a
		// range, but only for fields held in fieldArray.
		secGwIp1.setName("firstOctet");
		secGwIp1.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				NewGwServerPanel.this.keyTypedListener(evt);
			}
		});

		jPanel12.add(secGwIp1);

		jLabel55.setText(".");
		jPanel12.add(jLabel55);

		secGwIp2.setColumns(3);
		secGwIp2.setToolTipText(rGwTip);
		secGwIp2.setMinimumSize(new java.awt.Dimension(37, 19));
		secGwIp2.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				NewGwServerPanel.this.keyTypedListener(evt);
			}
		});

		jPanel12.add(secGwIp2);

		jLabel56.setText(".");
		jPanel12.add(jLabel56);

		secGwIp3.setColumns(3);
		secGwIp3.setToolTipText(rGwTip);
		secGwIp3.setMinimumSize(new java.awt.Dimension(37, 19));
		secGwIp3.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				NewGwServerPanel.this.keyTypedListener(evt);
			}
		});

		jPanel12.add(secGwIp3);

		jLabel57.setText(".");
		jPanel12.add(jLabel57);

		secGwIp4.setColumns(3);
		secGwIp4.setToolTipText(rGwTip);
		secGwIp4.setMinimumSize(new java.awt.Dimension(37, 19));
		secGwIp4.setName("lastOctet");
		secGwIp4.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				NewGwServerPanel.this.keyTypedListener(evt);
			}
		});

		jPanel12.add(secGwIp4);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 10, 4);
		redundancyPanel.add(jPanel12, gridBagConstraints);

		// Despite its name this is a checkbox. Toggling it runs redundancyComboActionPerformed,
		// which clears the secondary address fields and enables or disables them.
		redundancyCombo.setText(Utils.getBundleString("Enable_Gateway_Redundancy"));
		redundancyCombo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				NewGwServerPanel.this.redundancyComboActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		redundancyPanel.add(redundancyCombo, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		jPanel3.add(redundancyPanel, gridBagConstraints);

		interfacePanel.setLayout(new java.awt.GridBagLayout());

		interfacePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils
				.getBundleString("Gateway_Interface_Settings")));
		interfacePanel.setMinimumSize(new java.awt.Dimension(402, 121));
		interfacePanel.setPreferredSize(new java.awt.Dimension(402, 121));
		jLabel6.setText(Utils.getBundleString("Member_Link_Capacity:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		interfacePanel.add(jLabel6, gridBagConstraints);

		// These display strings go, exactly as selected, to
		// PortCapacityUtil.getCapacityFromDisplay in addShortcut, and initData selects "100 Mbps"
		// by exact text. Changing an entry means keeping both of those in step.
		capacityComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "64 kbps",
				"128 kbps", "256 kbps", "512 kbps", "1 Mbps", "1.5 Mbps", "2 Mbps", "2.25 Mbps",
				"3 Mbps", "4 Mbps", "4.5 Mbps", "5.5 Mbps", "6 Mbps", "8 Mbps", "9 Mbps",
				"10 Mbps", "11 Mbps", "12 Mbps", "13.5 Mbps", "16 Mbps", "18 Mbps", "24 Mbps",
				"27 Mbps", "32 Mbps", "36 Mbps", "48 Mbps", "54 Mbps", "64 Mbps", "100 Mbps" })
				);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		interfacePanel.add(capacityComboBox, gridBagConstraints);

		ipLabel.setText(Utils.getBundleString("Member_IP_Address:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		interfacePanel.add(ipLabel, gridBagConstraints);

		ipPanel.setLayout(new javax.swing.BoxLayout(ipPanel, javax.swing.BoxLayout.X_AXIS));

		ip1TextField.setColumns(3);
		ip1TextField.setToolTipText(ipTip);
		ip1TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		// Named firstOctet, so verifyIpAddresses allows 3 to 223 here. For example, 2 or 224 is
		// rejected as an invalid Local IP Address.
		ip1TextField.setName("firstOctet");
		ip1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				NewGwServerPanel.this.keyTypedListener(evt);
			}
		});

		ipPanel.add(ip1TextField);

		jLabel1.setText(".");
		ipPanel.add(jLabel1);

		ip2TextField.setColumns(3);
		ip2TextField.setToolTipText(ipTip);
		ip2TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		ip2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				NewGwServerPanel.this.keyTypedListener(evt);
			}
		});

		ipPanel.add(ip2TextField);

		jLabel3.setText(".");
		ipPanel.add(jLabel3);

		ip3TextField.setColumns(3);
		ip3TextField.setToolTipText(ipTip);
		ip3TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		ip3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				NewGwServerPanel.this.keyTypedListener(evt);
			}
		});

		ipPanel.add(ip3TextField);

		jLabel4.setText(".");
		ipPanel.add(jLabel4);

		ip4TextField.setColumns(3);
		ip4TextField.setToolTipText(ipTip);
		ip4TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		// Named lastOctet, so verifyIpAddresses allows 1 to 254. Like the other fourth-octet
		// fields it has no keyTyped hook, so typing a dot here does not move focus.
		ip4TextField.setName("lastOctet");
		ipPanel.add(ip4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		interfacePanel.add(ipPanel, gridBagConstraints);

		maskLabel.setText(Utils.getBundleString("Member_IP_Mask:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		interfacePanel.add(maskLabel, gridBagConstraints);

		gatewayLabel.setText(Utils.getBundleString("Member_Default_Gateway:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		interfacePanel.add(gatewayLabel, gridBagConstraints);

		gatewayPanel.setLayout(new javax.swing.BoxLayout(gatewayPanel, javax.swing.BoxLayout.X_AXIS));

		gw1TextField.setColumns(3);
		gw1TextField.setToolTipText(gwTip);
		gw1TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		gw1TextField.setName("firstOctet");
		gw1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				NewGwServerPanel.this.keyTypedListener(evt);
			}
		});

		gatewayPanel.add(gw1TextField);

		jLabel16.setText(".");
		gatewayPanel.add(jLabel16);

		gw2TextField.setColumns(3);
		gw2TextField.setToolTipText(gwTip);
		gw2TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		gw2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				NewGwServerPanel.this.keyTypedListener(evt);
			}
		});

		gatewayPanel.add(gw2TextField);

		jLabel17.setText(".");
		gatewayPanel.add(jLabel17);

		gw3TextField.setColumns(3);
		gw3TextField.setToolTipText(gwTip);
		gw3TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		gw3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				NewGwServerPanel.this.keyTypedListener(evt);
			}
		});

		gatewayPanel.add(gw3TextField);

		jLabel18.setText(".");
		gatewayPanel.add(jLabel18);

		gw4TextField.setColumns(3);
		gw4TextField.setToolTipText(gwTip);
		gw4TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		gw4TextField.setName("lastOctet");
		gatewayPanel.add(gw4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		interfacePanel.add(gatewayPanel, gridBagConstraints);

		maskPanel.setLayout(new javax.swing.BoxLayout(maskPanel, javax.swing.BoxLayout.X_AXIS));

		// The mask fields carry no name, so verifyIpAddresses applies the plain 0 to 255 range to
		// every mask octet; mask shape is checked separately with isValidNetmask.
		mask1TextField.setColumns(3);
		mask1TextField.setToolTipText(maskTip);
		mask1TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		mask1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				NewGwServerPanel.this.keyTypedListener(evt);
			}
		});

		maskPanel.add(mask1TextField);

		jLabel13.setText(".");
		maskPanel.add(jLabel13);

		mask2TextField.setColumns(3);
		mask2TextField.setToolTipText(maskTip);
		mask2TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		mask2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				NewGwServerPanel.this.keyTypedListener(evt);
			}
		});

		maskPanel.add(mask2TextField);

		jLabel14.setText(".");
		maskPanel.add(jLabel14);

		mask3TextField.setColumns(3);
		mask3TextField.setToolTipText(maskTip);
		mask3TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		mask3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				NewGwServerPanel.this.keyTypedListener(evt);
			}
		});

		maskPanel.add(mask3TextField);

		jLabel15.setText(".");
		maskPanel.add(jLabel15);

		mask4TextField.setColumns(3);
		mask4TextField.setToolTipText(maskTip);
		mask4TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		maskPanel.add(mask4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		interfacePanel.add(maskPanel, gridBagConstraints);

		// Member interface settings sit at (0,1), below the node panel and left of the primary
		// server settings.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		jPanel3.add(interfacePanel, gridBagConstraints);

		priGwsPanel.setLayout(new java.awt.GridBagLayout());

		priGwsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils
				.getBundleString("Primary_Gateway_Server_Settings")));
		priGwsPanel.setPreferredSize(new java.awt.Dimension(412, 121));
		remoteIpLabel.setText(Utils.getBundleString("Primary_Gateway_Server_IP_Address:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		priGwsPanel.add(remoteIpLabel, gridBagConstraints);

		remoteIpPanel.setLayout(new javax.swing.BoxLayout(remoteIpPanel, javax.swing.BoxLayout.X_AXIS));

		rip1TextField.setColumns(3);
		rip1TextField.setToolTipText(ripTip);
		rip1TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		rip1TextField.setName("firstOctet");
		rip1TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		rip1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				NewGwServerPanel.this.keyTypedListener(evt);
			}
		});

		remoteIpPanel.add(rip1TextField);

		jLabel10.setText(".");
		remoteIpPanel.add(jLabel10);

		rip2TextField.setColumns(3);
		rip2TextField.setToolTipText(ripTip);
		rip2TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		rip2TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		rip2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				NewGwServerPanel.this.keyTypedListener(evt);
			}
		});

		remoteIpPanel.add(rip2TextField);

		jLabel11.setText(".");
		remoteIpPanel.add(jLabel11);

		rip3TextField.setColumns(3);
		rip3TextField.setToolTipText(ripTip);
		rip3TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		rip3TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		rip3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				NewGwServerPanel.this.keyTypedListener(evt);
			}
		});

		remoteIpPanel.add(rip3TextField);

		jLabel12.setText(".");
		remoteIpPanel.add(jLabel12);

		rip4TextField.setColumns(3);
		rip4TextField.setToolTipText(ripTip);
		rip4TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		rip4TextField.setName("lastOctet");
		rip4TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		remoteIpPanel.add(rip4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		priGwsPanel.add(remoteIpPanel, gridBagConstraints);

		remoteMaskLabel.setText(Utils.getBundleString("Gateway_Server_IP_Mask:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		priGwsPanel.add(remoteMaskLabel, gridBagConstraints);

		remoteMaskPanel.setLayout(new javax.swing.BoxLayout(remoteMaskPanel, javax.swing.BoxLayout.X_AXIS));

		rMask1TextField.setColumns(3);
		rMask1TextField.setToolTipText(rMaskTip);
		rMask1TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		rMask1TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		rMask1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				NewGwServerPanel.this.keyTypedListener(evt);
			}
		});

		remoteMaskPanel.add(rMask1TextField);

		jLabel19.setText(".");
		remoteMaskPanel.add(jLabel19);

		rMask2TextField.setColumns(3);
		rMask2TextField.setToolTipText(rMaskTip);
		rMask2TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		rMask2TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		rMask2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				NewGwServerPanel.this.keyTypedListener(evt);
			}
		});

		remoteMaskPanel.add(rMask2TextField);

		jLabel20.setText(".");
		remoteMaskPanel.add(jLabel20);

		rMask3TextField.setColumns(3);
		rMask3TextField.setToolTipText(rMaskTip);
		rMask3TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		rMask3TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		rMask3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				NewGwServerPanel.this.keyTypedListener(evt);
			}
		});

		remoteMaskPanel.add(rMask3TextField);

		jLabel21.setText(".");
		remoteMaskPanel.add(jLabel21);

		rMask4TextField.setColumns(3);
		rMask4TextField.setToolTipText(rMaskTip);
		rMask4TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		rMask4TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		remoteMaskPanel.add(rMask4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		priGwsPanel.add(remoteMaskPanel, gridBagConstraints);

		remoteGwLabel.setText(Utils.getBundleString("Gateway_Server_Default_Gateway:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		priGwsPanel.add(remoteGwLabel, gridBagConstraints);

		remoteGwPanel.setLayout(new javax.swing.BoxLayout(remoteGwPanel, javax.swing.BoxLayout.X_AXIS));

		rGw1TextField.setColumns(3);
		rGw1TextField.setToolTipText(rGwTip);
		rGw1TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		rGw1TextField.setName("firstOctet");
		rGw1TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		rGw1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				NewGwServerPanel.this.keyTypedListener(evt);
			}
		});

		remoteGwPanel.add(rGw1TextField);

		jLabel22.setText(".");
		remoteGwPanel.add(jLabel22);

		rGw2TextField.setColumns(3);
		rGw2TextField.setToolTipText(rGwTip);
		rGw2TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		rGw2TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		rGw2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				NewGwServerPanel.this.keyTypedListener(evt);
			}
		});

		remoteGwPanel.add(rGw2TextField);

		jLabel23.setText(".");
		remoteGwPanel.add(jLabel23);

		rGw3TextField.setColumns(3);
		rGw3TextField.setToolTipText(rGwTip);
		rGw3TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		rGw3TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		rGw3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				NewGwServerPanel.this.keyTypedListener(evt);
			}
		});

		remoteGwPanel.add(rGw3TextField);

		jLabel24.setText(".");
		remoteGwPanel.add(jLabel24);

		rGw4TextField.setColumns(3);
		rGw4TextField.setToolTipText(rGwTip);
		rGw4TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		rGw4TextField.setName("lastOctet");
		rGw4TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		remoteGwPanel.add(rGw4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 9;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		priGwsPanel.add(remoteGwPanel, gridBagConstraints);

		remotePortLabel.setText(Utils.getBundleString("Gateway_Server_Port:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		priGwsPanel.add(remotePortLabel, gridBagConstraints);

		remotePortPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

		// The four port buttons share buttonGroup3 and port 1 starts selected, so addShortcut
		// normally finds exactly one selected and reports a port from 1 to 4.
		buttonGroup3.add(ripPort1RadioButton);
		ripPort1RadioButton.setSelected(true);
		ripPort1RadioButton.setText("1");
		remotePortPanel.add(ripPort1RadioButton);

		buttonGroup3.add(ripPort2RadioButton);
		ripPort2RadioButton.setText("2");
		remotePortPanel.add(ripPort2RadioButton);

		buttonGroup3.add(ripPort3RadioButton);
		ripPort3RadioButton.setText("3");
		remotePortPanel.add(ripPort3RadioButton);

		buttonGroup3.add(ripPort4RadioButton);
		ripPort4RadioButton.setText("4");
		remotePortPanel.add(ripPort4RadioButton);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 10;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		priGwsPanel.add(remotePortPanel, gridBagConstraints);

		// Primary server settings sit at (1,1), under the redundancy panel. These are the fields
		// locked after the first member is added.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		jPanel3.add(priGwsPanel, gridBagConstraints);

		add(jPanel3, java.awt.BorderLayout.SOUTH);

	}//GEN-END:initComponents

	/**
	 * Unchecking wipes the secondary address so it cannot be picked up again when the box is
	 * checked later; enableDisableRedundancy then enables the four fields only if the box is both
	 * checked and enabled.
	 */
	private void redundancyComboActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_redundancyComboActionPerformed
		isGwsRedundant = redundancyCombo.isSelected();
		if (!isGwsRedundant) {
			secGwIp1.setText("");
			secGwIp2.setText("");
			secGwIp3.setText("");
			secGwIp4.setText("");
		}

		enableDisableRedundancy();
	}//GEN-LAST:event_redundancyComboActionPerformed

	/**
	 * Both the info panel and the Remove button depend on the current selection, so both are
	 * refreshed on every list change.
	 */
	private void valueChangedHandler(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_valueChangedHandler
		updateShortcutDisplayPanel();
		enableDisableRemoveButton();
	}//GEN-LAST:event_valueChangedHandler

	/**
	 * The key is cleared before addValidation swaps in the filter for the new length, so no
	 * leftover key from the other AES mode stays in the field.
	 */
	private void enableAes256(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_enableAes256
		enableDisableAes();
		aesTextField.setText("");
		addValidation(); // This method updates the document size filter on the
		// AES text field
	}//GEN-LAST:event_enableAes256

	private void enableAes128(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_enableAes128
		enableDisableAes();
		aesTextField.setText("");
		addValidation(); // This method updates the document size filter on the
		// AES text field
	}//GEN-LAST:event_enableAes128

	/**
	 * No filter change is made here; the key field is disabled and emptied, and validAesSetting
	 * accepts any key while Disable is selected.
	 */
	private void disableAes(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_disableAes
		enableDisableAes();
		aesTextField.setText("");
	}//GEN-LAST:event_disableAes

	/**
	 * Lets a typed dot act as a jump to the next octet field. For example, typing a dot in
	 * ip2TextField holding "10" moves focus to ip3TextField, selects its text, and consumes the
	 * dot so it is never inserted.
	 */
	private void keyTypedListener(java.awt.event.KeyEvent evt) {
		if (evt.getKeyChar() != '.') {
			// key typed not '.'
			return;
		}

		JTextField source = ((JTextField) evt.getSource());
		// An empty field keeps the dot event unconsumed and does not jump, so the user cannot skip
		// an octet by typing a dot alone.
		if (source.getText().length() < 1) {
			// nothing to do
			return;
		}

		// Stops one short of the end, so the last field of an array never has a next field to move
		// to. The walk follows fieldArray order, so a jump from a field's fourth octet would land
		// on the next address group's first octet.
		for (int i = 0; i < FIELD_ARRAY_SIZE - 1; i++) {
			if (source == fieldArray[i]) {
				// move focus to the next text field if this is not the last
				// field
				fieldArray[i + 1].requestFocus();
				fieldArray[i + 1].selectAll();
				evt.consume();
				break;
			}
		}

		// The secondary server fields sit in their own four-element array, so jumps there stay
		// within the secondary address; secGwIp4, as the last one, never moves focus.
		for (int i = 0; i < (SEC_GWS_FIELD_ARRAY_SIZE - 1); i++) {
			if (source == secGwFieldArray[i]) {
				// move focus to the next text field if this is not the last
				// field
				secGwFieldArray[i + 1].requestFocus();
				secGwFieldArray[i + 1].selectAll();
				evt.consume();
				break;
			}
		}

	}

	/**
	 * Handles Add. It checks addresses, AES and the chosen interface against this group, bridge
	 * groups, existing gateway groups, VLANs, trunks and Ethernet shortcuts, returning after the
	 * first failure with an error dialog. Only when all checks pass does it store the member and
	 * lock the shared settings.
	 */
	private void addShortcut(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addShortcut
		if (!verifyIpAddresses()) {
			return;
		}

		// Get the Local/member IP information
		String ipAddressString = ip1TextField.getText().concat(
				"." + ip2TextField.getText()).concat("." + ip3TextField.getText())
				.concat("." + ip4TextField.getText());
		// Get the primary Gateway Server IP information
		String ripAddressString = rip1TextField.getText().concat("." + rip2TextField.getText())
				.concat("." + rip3TextField.getText()).concat("." + rip4TextField.getText());
		// Get the Member default gateway
		String gatewayString = gw1TextField.getText().concat("." + gw2TextField.getText()).concat(
				"." + gw3TextField.getText()).concat("." + gw4TextField.getText());
		// Get the Gateway Server default gateway
		String rGatewayString = rGw1TextField.getText().concat("." + rGw2TextField.getText())
				.concat("." + rGw3TextField.getText()).concat("." + rGw4TextField.getText());
		// Get the Member IP Mask
		String maskString = mask1TextField.getText().concat("." + mask2TextField.getText()).concat(
				"." + mask3TextField.getText()).concat("." + mask4TextField.getText());
		// Get the Gateway Server Mask
		String rMaskString = rMask1TextField.getText().concat("." + rMask2TextField.getText())
				.concat("." + rMask3TextField.getText()).concat("." + rMask4TextField.getText());

		// verifyIpAddresses has already parsed these same strings successfully, so they are only
		// rebuilt and parsed again here to get the int values.
		int ipAddress = RenratorIpAddress.getIpAddress(ipAddressString);
		int ripAddress = RenratorIpAddress.getIpAddress(ripAddressString);
		int gateway = RenratorIpAddress.getIpAddress(gatewayString);
		int rGateway = RenratorIpAddress.getIpAddress(rGatewayString);
		int mask = RenratorIpAddress.getIpAddress(maskString);
		int rMask = RenratorIpAddress.getIpAddress(rMaskString);

		// With redundancy off, the secondary address stays at -1 and is stored that way in the
		// member's parameters.
		int secGwsIpAddress = -1;
		byte gwsFlag = 0;
		if (redundancyCombo.isSelected()) {
			gwsFlag = 1;
			// Redundancy is selected, get the Secondary Gateway Ip address
			String secGwsIpString = secGwIp1.getText().concat("." + secGwIp2.getText()).concat(
					"." + secGwIp3.getText()).concat("." + secGwIp4.getText());
			secGwsIpAddress = RenratorIpAddress.getIpAddress(secGwsIpString);
		}

		byte remotePort = -1;
		// The list index gives the port: index 0 is port 1, up to index 3 as port 4. If no button
		// were selected, remotePort would stay -1.
		for (int i = 0; i < remotePortRadioButtonArray.size(); i++) {
			int port = i + 1;
			JRadioButton jRadioButton = remotePortRadioButtonArray.get(i);
			if (jRadioButton.isSelected()) {
				// this is the appropriate port being selected
				remotePort = (byte) port;
			}
		}

		// 128-bit AES needs exactly 32 hex characters and 256-bit needs 64, at four bits per hex
		// digit. The message reports 64 when 256-bit is selected and 32 otherwise.
		if (!validAesSetting()) {
			String numChars = aesEnable256RadioButton.isSelected() ? String.valueOf(64) : String.valueOf(32);
			JOptionPane.showMessageDialog(this, "AES Key must be exactly " + numChars + " hexadecimal characters", "Invalid AES Key", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// The key setting is stored as a code: 2 for 256-bit, 1 for 128-bit and 0 for off. doOk
		// later turns 0 into a key flag of 0 and any other code into 1.
		int aesSetting;
		if (aesEnable256RadioButton.isSelected()) {
			aesSetting = 2;
		} else if (aesEnable128RadioButton.isSelected()) {
			aesSetting = 1;
		} else {
			aesSetting = 0;
		}

		String aesKey = aesTextField.getText();
		// The strong-key check only runs when AES is on and the security level loaded in the
		// constructor is 1; at any other level only the length rule above applies.
		if (aesSetting != 0
				&& securityLevel == 1) {
			NmsResult aesKeyResult = RenratorUtil.checkStrongKey(aesKey);
			if (!aesKeyResult.getReturnStatus()) {
				JOptionPane.showMessageDialog(this, "Invalid AES Key:\n"
						+ aesKeyResult.getReturnMessage(), "Invalid AES Key",
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		String interfaceString = castNodeSelectPanel.getSelectedInterfaceString();
		// An empty interface string means nothing is chosen in the node select panel, so there is
		// no node to look up.
		if (interfaceString.length() < 1) {
			// no node selected
			JOptionPane.showMessageDialog(this, "No node selected", "Invalid Node", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// The node and port number come from the interface string, which also becomes the member's
		// key in shortcutMap and its row in the list.
		NmsNode n = VlanGroupUtils.getNmsNode(interfaceString, nmsNodeCollection);
		NodeSysConfig nodeSysConfig = n.getNodeSysConfig();
		byte port = (byte) VlanGroupUtils.getInterfacePort(interfaceString);
		int nodeIp = n.getNodeIp();

		// Check if the node getting added to the Gateway Server Group is a part
		// of any Bridge Group first

		ArrayList<BridgeGroupConfig> bgcArrList = nmsNodeCollection.getHeadMeshConfig()
				.getBridgeGroupConfig();

		// Walks every bridge group slot in the head mesh config. A slot counts only when
		// isValidBridgeGroup says so, and a member inside it only when its add flag is 1. Any such
		// member on this node's IP blocks the add.
		MeshwideConfig mc = nmsNodeCollection.getHeadMeshConfig();
		for (byte i = 0; i < bgcArrList.size(); i++) {
			if (mc.isValidBridgeGroup(i)) {
				// this is a valid Bridge Group
				for (byte j = 0; j < mc.getBridgeGroup(i).getSize(); j++) {
					if (mc.getBridgeGroup(i).getIntfAddFlag(j) == 1) {
						// this is a valid Node, check if its a part of the node
						// getting configured
						if (mc.getBridgeGroup(i).getIntfNodeIp(j) == nodeIp) {
							JOptionPane.showMessageDialog(this, Utils
									.getBundleString("Interface_from_this_node_already_added_to_Bridge_Group"),
									Utils.getBundleString("Configuration_Failure"),
									JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
				}
			}
		}

		// Two checks against members already in this panel: one interface per node, and no
		// repeated member IP address.
		int size = shortcutListModel.getSize();

		int spacePos = interfaceString.lastIndexOf("port");
		String nodeString = n.toString();
		for (int i = 0; i < size; i++) {
			String curString = (String) shortcutListModel.getElementAt(i);

			// The node's display string is quoted so characters such as dots are taken literally.
			// For example, with a node shown as "Node A", an entry "Node A port 2" matches, so a
			// second port of that node is refused. Only a single digit after "port" matches.
			if (curString.matches(Pattern.quote(nodeString) + " port \\d")) {
				JOptionPane.showMessageDialog(this, "Interface from this node already added to Gateway Server Group", Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			// The lookup uses the same string as the list entry, so it relies on shortcutMap and
			// shortcutListModel holding the same keys.
			EthernetShortcutParams shortcutParams = shortcutMap.get(curString);
			if (shortcutParams.getIpAddress() == ipAddress) {
				JOptionPane.showMessageDialog(
						this,
						"Interface with the same Member Ip Address already added to Gateway Server Group",
						Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		// Check if the node getting added to the Gateway Server Group is a part
		// of any Gateway Server First
		ArrayList<GatewayServerConfig> existingGwServerConfig = nodeSysConfig.getGatewayServerConfig();
		// Any valid gateway server slot on the node's own config means the node already belongs to
		// a gateway group, and that group's name is named in the error.
		for (byte i = 0; i < existingGwServerConfig.size(); i++) {
			GatewayServerConfig serverConfig = existingGwServerConfig.get(i);
			if (nodeSysConfig.isValidGatewayServer(i)) {
				// this is a valid GatewayServer
				JOptionPane.showMessageDialog(this, "This node is part of Gateway Server Group "
						+ existingGwServerConfig.get(i).getGrpName(), Utils
						.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		// get the vlan number for this interface
		int vlanNo = -1;
		// Turns the printed port number into the config's port index, so the duplicate loops below
		// can skip the chosen port itself.
		int portIf = VlanGroupTools.getPortIndexFromSilkScreen(port, nodeSysConfig);
		// On a Taurus node each of the four ports has one VlanConfig. If the chosen port's VLAN is
		// added, no other port of the node may carry the same VLAN number.
		if (n instanceof TaurusNmsNode) {
			VlanConfig vc = VlanGroupUtils.getVlanConfig(interfaceString, nmsNodeCollection);
			if (vc != null && vc.getAddFlag() == 1) {
				vlanNo = vc.getVlanNo();
				// check that no other port is on this same vlan no
				// check duplication of vlan no across ports for a Gateway Server
				// Ethernet interface
				for (byte i = 0; i < 4; i++) {
					if (i != portIf && nodeSysConfig.getVc()[i].getAddFlag() == 1
							&& nodeSysConfig.getVc()[i].getVlanNo() == vlanNo) {
						JOptionPane
								.showMessageDialog(
										this,
										"VLAN "
												+ vlanNo
												+ " on this port has a duplicate on another port.\nThis is not allowed for gateway interface ports.",
										Utils.getBundleString("Configuration_Failure"),
										JOptionPane.ERROR_MESSAGE);
						return;
					}
				}
			}
		} else {
			// Gemini Node
			GeminiNodeSysConfig gnsc = (GeminiNodeSysConfig) nodeSysConfig;
			DualRadioVlanConfig gdrVlanConfig = VlanGroupUtils.getGDRVlanConfigPerPort(
					interfaceString, nmsNodeCollection);
			ArrayList<VlanInfo> vlanInfoArray = gdrVlanConfig.getVlanInfoList();
			for (VlanInfo vlanInfo : vlanInfoArray) {
				if (vlanInfo.getVlanState() == 1) {
					vlanNo = vlanInfo.getVlanId();
					// check that vlanNo is not on another port
					DualRadioVlanConfig[] gdrVcArry = gnsc.getVlanConfig();
					for (byte i = 0; i < 4; i++) {
						if (i != portIf) {
							ArrayList<VlanInfo> viAry = gdrVcArry[i].getVlanInfoList();
							for (VlanInfo vi : viAry) {
								if (vi.getVlanState() == 1
										&& vi.getVlanId() == vlanNo) {
									JOptionPane
											.showMessageDialog(
													this,
													"VLAN "
															+ vlanNo
															+ " on this port has a duplicate on another port.\nThis is not allowed for gateway interface ports.",
													Utils.getBundleString("Configuration_Failure"),
													JOptionPane.ERROR_MESSAGE);
									return;
								}
							}
						}
					}

				}
			}
		}

		// For a Taurus node, every existing member whose port has an added VLAN must match this
		// port's VLAN. For example, if a member sits on VLAN 10 and the new port has no VLAN
		// (vlanNo -1), the add is refused. Members whose port has no added VLAN are skipped.
		for (int i = 0; i < size; i++) {
			String curString = (String) shortcutListModel.getElementAt(i);
			if (n instanceof TaurusNmsNode) {
				VlanConfig curVlanConfig = VlanGroupUtils.getVlanConfig(curString,
						nmsNodeCollection);
				if (curVlanConfig != null) {
					if (curVlanConfig.getAddFlag() == 1) {
						int curVlanNo = curVlanConfig.getVlanNo();
						if (curVlanNo != vlanNo) {
							JOptionPane
									.showMessageDialog(
											this,
											"All interfaces in a gateway group must be on the same VLAN.",
											Utils.getBundleString("Configuration_Failure"),
											JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
				}
			}
		}

		// A Taurus node with either of its two VLAN trunk entries set to 1 cannot take a gateway
		// interface.
		if (n instanceof TaurusNmsNode) {
			for (byte i = 0; i < 2; i++) {
				if (nodeSysConfig.getVt()[i].getTrunk() == 1) {
					JOptionPane.showMessageDialog(
							this,
							"Gateway interface may not be configured on a node with VLAN trunks",
							Utils.getBundleString("Configuration_Failure"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}

		// Any Ethernet direct shortcut already on this interface blocks the add. The names are
		// joined with ", " so the dialog lists all of them at once.
		ArrayList<String> shortcutNames = ShortcutPanel.getEthernetShortcuts(interfaceString,
				nmsNodeCollection);
		if (shortcutNames.size() > 0) {
			StringBuffer names = new StringBuffer();
			Iterator<String> iter = shortcutNames.iterator();
			while (iter.hasNext()) {
				String name = iter.next();
				names.append(name);
				if (iter.hasNext()) {
					names.append(", ");
				}
			}
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Interface_is_part_of_ethernet_direct") + " "
					+ names.toString(), "Configuration Failure",
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		ArrayList<EthernetShortcutConfig> shortcuts = nodeSysConfig.getEthernetShortcutConfig();
		// Only shortcuts with add flag 1 count. The member IP may not equal any shortcut's local
		// or remote IP, and the primary server IP may not equal a shortcut's local IP. Each
		// message turns the shortcut's interface index back into a printed port number.
		for (EthernetShortcutConfig shortcut : shortcuts) {
			if (shortcut.getAddFlag() != 1) {
				continue;
			}
			String scName = shortcut.getTunnelName();

			if (shortcut.getLocalIp() == ipAddress) {
				byte silkScreenPort = nodeSysConfig.interfaceMgrIfIdx2SilkScreenIdx(shortcut
						.getPortNum());
				JOptionPane
						.showMessageDialog(
								this,
								"Local IP Address matches Local IP Address on shortcut "
										+ scName + " which is already defined for port "
										+ silkScreenPort + " of this node", "Configuration Failure",
								JOptionPane.ERROR_MESSAGE);
				return;
			}

			if (shortcut.getRemoteIp() == ipAddress) {
				byte silkScreenPort = nodeSysConfig.interfaceMgrIfIdx2SilkScreenIdx(shortcut
						.getPortNum());
				JOptionPane
						.showMessageDialog(
								this,
								"Local IP Address matches Remote IP Address on shortcut "
										+ scName + " which is already defined for port "
										+ silkScreenPort + " of this node", "Configuration Failure",
								JOptionPane.ERROR_MESSAGE);
				return;
			}

			if (shortcut.getLocalIp() == ripAddress) {
				byte silkScreenPort = nodeSysConfig.interfaceMgrIfIdx2SilkScreenIdx(shortcut
						.getPortNum());
				JOptionPane
						.showMessageDialog(
								this,
								"Remote IP Address matches Local IP Address on shortcut "
										+ scName + " which is already defined for port "
										+ silkScreenPort + " of this node", "Configuration Failure",
								JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		// Converts the selected display text, such as "100 Mbps", into the byte code stored with
		// the member.
		byte capacity = PortCapacityUtil.getCapacityFromDisplay((String) capacityComboBox
				.getSelectedItem());

		int logicalIf = nodeSysConfig.interfaceMgrSilkScreenIdx2IfIdx(port);

		EthernetShortcutParams es = new EthernetShortcutParams(nodeIp, nodeSysConfig
				.interfaceMgrSilkScreenIdx2IfIdx(port), (byte) logicalIf, capacity, ipAddress,
				ripAddress, mask, gateway, rMask, rGateway, secGwsIpAddress, remotePort, aesSetting,
				aesKey);

		// The map entry goes in first, then the list entry. The list's selection events call
		// updateShortcutDisplayPanel, which looks the string up in shortcutMap, so the map must
		// already hold it.
		shortcutMap.put(interfaceString, es);
		shortcutListModel.addElement(interfaceString);

		updateShortcutDisplayPanel();
		// Only member fields and the node choice are cleared. The server and AES fields keep their
		// values but are locked, so every later member gets the same server settings and key.
		clearAddSettings();
		// With the server and AES controls locked, all members of the group share the primary and
		// secondary server, mask, gateway, port and key. doOk relies on this when it reads those
		// group-wide values from any one member.
		enableGwServerSettings(false);
		enableAesSettings(false);
		enableDisableAddButton();
		enableDisableRemoveAllButton();
	}//GEN-LAST:event_addShortcut

	/**
	 * Clears both stores together and unlocks the server and AES controls, since a group with no
	 * members has no shared settings left to protect.
	 */
	private void deleteAllInterfaces(java.awt.event.ActionEvent evt) {
		shortcutMap.clear();
		shortcutListModel.removeAllElements();

		enableGwServerSettings(true);
		enableAesSettings(true);

		updateShortcutDisplayPanel();
		enableDisableAddButton();
		isGwsRedundant = false;
		enableDisableRedundancy();
		enableDisableRemoveAllButton();
	}

	private void deleteInterface(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_deleteInterface
		// Each selected row is removed from both the map and the model, using its own string as
		// the map key.
		Object[] selectedItems = shortcutList.getSelectedValues();
		for (int i = 0; i < selectedItems.length; i++) {
			String listStr = selectedItems[i].toString();
			shortcutMap.remove(listStr);
			Boolean.valueOf(shortcutListModel.removeElement(selectedItems[i]));
		}

		// The shared settings unlock only when the last member is gone; while any member remains
		// they stay fixed.
		if (shortcutListModel.getSize() < 1) {
			enableGwServerSettings(true);
			enableAesSettings(true);
		}
		updateShortcutDisplayPanel();
		enableDisableAddButton();
		enableDisableRedundancy();
		enableDisableRemoveAllButton();
	}//GEN-LAST:event_deleteInterface

	private void enableDisableRemoveButton() {
		// Remove needs at least one member and a selection; with either missing the button is
		// disabled.
		if (shortcutListModel.getSize() < 1 || shortcutList.isSelectionEmpty()) {
			deleteButton.setEnabled(false);
		} else {
			deleteButton.setEnabled(true);
		}
	}
	
	private void enableDisableRemoveAllButton() {
		// Remove All is enabled exactly when the list has at least one member.
		if (shortcutListModel.getSize() < 1) {
			deleteAllButton.setEnabled(false);
		} else {
			deleteAllButton.setEnabled(true);
		}
	}


	private void enableDisableAddButton() {
		// A size above 7 disables Add, so the list tops out at 8 members. After a removal brings
		// the size back to 7, Add turns on again.
		if (shortcutListModel.size() > 7) {
			// the group already holds 8 interfaces
			addButton.setEnabled(false);
		} else {
			addButton.setEnabled(true);
		}
	}

	private void enableDisableRedundancy() {
		// The secondary fields are enabled only when the checkbox is both checked and enabled. In
		// Gemini mode the box is always disabled, so these fields never turn on, whatever its
		// checked state.
		boolean enable = (redundancyCombo.isSelected()) && redundancyCombo.isEnabled();

		secGwIp1.setEnabled(enable);

		secGwIp2.setEnabled(enable);

		secGwIp3.setEnabled(enable);

		secGwIp4.setEnabled(enable);
	}

	private void enableDisableAes() {
		// The key field is open only while a 128-bit or 256-bit option is selected.
		boolean enableAes256 = aesEnable256RadioButton.isSelected();
		boolean enableAes128 = aesEnable128RadioButton.isSelected();
		if (!enableAes256 && !enableAes128) {
			aesTextField.setEnabled(false);
		} else {
			aesTextField.setEnabled(true);
		}
	}

	/**
	 * These strings must exist before initComponents runs, because it passes them to
	 * setToolTipText on each octet field.
	 */
	private void initToolTips() {
		ipTip = new String("Enter the IP address in dotted decimal notation");
		ripTip = new String("Enter the gateway server IP address in dotted decimal notation");
		maskTip = new String("Enter the subnet mask in dotted decimal notation");
		gwTip = new String("Enter the default gateway in dotted decimal notation");
		rMaskTip = new String("Enter the gateway server subnet mask in dotted decimal notation");
		rGwTip = new String("Enter the gateway server default gateway in dotted decimal notation");
	}

	/**
	 * The eleven labels here must match, one for one, the order of values built in
	 * updateShortcutDisplayPanel: node, capacity, local IP, mask, gateway, primary and secondary
	 * server IP, server mask, server gateway, server port and AES key.
	 */
	private void initShortcutDisplayPanel() {
		String padding = "";
		// Node information
		displayFields.add(Utils.getBundleString("HotPort_Node") + padding);
		displayValues.add("");
		displaySizes.add(new Integer(1));

		// Port Capacity
		displayFields.add(Utils.getBundleString("Capacity") + padding);
		displayValues.add("");
		displaySizes.add(new Integer(1));

		// Local IP
		displayFields.add(Utils.getBundleString("Local_IP") + padding);
		displayValues.add("");
		displaySizes.add(new Integer(1));

		// Local mask
		displayFields.add(Utils.getBundleString("Local_Mask") + padding);
		displayValues.add("");
		displaySizes.add(new Integer(1));

		// Local Gateway
		displayFields.add(Utils.getBundleString("Local_Gateway") + padding);
		displayValues.add("");
		displaySizes.add(new Integer(1));

		// Primary Server IP
		displayFields.add(Utils.getBundleString("Server_Primary_IP") + padding);
		displayValues.add("");

		// Secondary Server IP
		displayFields.add(Utils.getBundleString("Server_Secondary_IP") + padding);
		displayValues.add("");
		displaySizes.add(new Integer(1));

		// remote Mask
		displayFields.add(Utils.getBundleString("Server_Mask") + padding);
		displayValues.add("");
		displaySizes.add(new Integer(1));

		// remote Gateway
		displayFields.add(Utils.getBundleString("Server_Gateway") + padding);
		displayValues.add("");
		displaySizes.add(new Integer(1));

		// remote Port
		displayFields.add(Utils.getBundleString("Server_Port") + padding);
		displayValues.add("");
		displaySizes.add(new Integer(1));

		// AES Key
		displayFields.add(Utils.getBundleString("AES_Key") + padding);
		displayValues.add("");
		displaySizes.add(new Integer(1));

	}

	/**
	 * Locks or unlocks every shared server control together: primary server IP, mask, gateway and
	 * port buttons. addShortcut locks them after a member is added; the delete handlers unlock
	 * them once the list is empty.
	 */
	private void enableGwServerSettings(boolean enable) {
		rip1TextField.setEnabled(enable);

		rip2TextField.setEnabled(enable);

		rip3TextField.setEnabled(enable);

		rip4TextField.setEnabled(enable);

		ripPort1RadioButton.setEnabled(enable);
		ripPort2RadioButton.setEnabled(enable);
		ripPort3RadioButton.setEnabled(enable);
		ripPort4RadioButton.setEnabled(enable);

		rMask1TextField.setEnabled(enable);

		rMask2TextField.setEnabled(enable);

		rMask3TextField.setEnabled(enable);

		rMask4TextField.setEnabled(enable);

		rGw1TextField.setEnabled(enable);

		rGw2TextField.setEnabled(enable);

		rGw3TextField.setEnabled(enable);

		rGw4TextField.setEnabled(enable);

		// Gemini mode never enables the redundancy checkbox. In Taurus mode it follows enable, and
		// the secondary fields then follow the checkbox through enableDisableRedundancy.
		if (!isTaurus) {
			redundancyCombo.setEnabled(false);
		} else {
			redundancyCombo.setEnabled(enable);
		}

		enableDisableRedundancy();
	}

	/**
	 * On unlock, enableDisableAes opens the key field only if an AES option is still selected. On
	 * lock, the key field closes whatever the selection is.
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

	private void clearAddSettings() {
		// Resets the node choice so the next member starts from a fresh selection.
		castNodeSelectPanel.clearSettings();

		JTextField tf;

		// Cycle through the member address boxes
		for (int i = 0; i < FIELD_ARRAY_SIZE / 2; i++) {
			tf = fieldArray[i];
			tf.setText("");
		}

	}

	/**
	 * The index order is relied on in three places. displayVerifyError maps 0-3, 4-7, 8-11, 12-15,
	 * 16-19 and 20-23 to the six addresses in this order; clearAddSettings clears only the first
	 * twelve; keyTypedListener jumps to index plus one.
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
		fieldArray[16] = rMask1TextField;
		fieldArray[17] = rMask2TextField;
		fieldArray[18] = rMask3TextField;
		fieldArray[19] = rMask4TextField;
		fieldArray[20] = rGw1TextField;
		fieldArray[21] = rGw2TextField;
		fieldArray[22] = rGw3TextField;
		fieldArray[23] = rGw4TextField;

		// The secondary server fields have their own array, so they are left out of the range loop
		// in verifyIpAddresses and of the dot jumps through fieldArray.
		secGwFieldArray[0] = secGwIp1;
		secGwFieldArray[1] = secGwIp2;
		secGwFieldArray[2] = secGwIp3;
		secGwFieldArray[3] = secGwIp4;
	}

	/**
	 * The order here gives each button's port number in addShortcut: the button at index i means
	 * port i plus 1.
	 */
	private void createRemotePortArray() {
		remotePortRadioButtonArray.add(ripPort1RadioButton);
		remotePortRadioButtonArray.add(ripPort2RadioButton);
		remotePortRadioButtonArray.add(ripPort3RadioButton);
		remotePortRadioButtonArray.add(ripPort4RadioButton);
	}

	private void addValidation() {
		AbstractDocument nameDoc = (AbstractDocument) nameTextField.getDocument();
		// Caps the group name at 30, as the name field's tool tip states. The filter class name
		// suggests it counts bytes rather than characters.
		nameDoc.setDocumentFilter(new DocumentByteFilter(30));

		// One listener is shared by all 24 octet documents, and a separate one is made for the
		// four secondary fields, matching the two field arrays.
		RenratorDocumentListener docListener = new RenratorDocumentListener(fieldArray);

		AbstractDocument ip1Doc = (AbstractDocument) ip1TextField.getDocument();
		// Each octet accepts at most three characters matching the digit pattern. Numeric range is
		// not checked here; verifyIpAddresses does that.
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

		AbstractDocument rMask1Doc = (AbstractDocument) rMask1TextField.getDocument();
		rMask1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rMask1Doc.addDocumentListener(docListener);

		AbstractDocument rMask2Doc = (AbstractDocument) rMask2TextField.getDocument();
		rMask2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rMask2Doc.addDocumentListener(docListener);

		AbstractDocument rMask3Doc = (AbstractDocument) rMask3TextField.getDocument();
		rMask3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rMask3Doc.addDocumentListener(docListener);

		AbstractDocument rMask4Doc = (AbstractDocument) rMask4TextField.getDocument();
		rMask4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rMask4Doc.addDocumentListener(docListener);

		AbstractDocument rGw1Doc = (AbstractDocument) rGw1TextField.getDocument();
		rGw1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rGw1Doc.addDocumentListener(docListener);

		AbstractDocument rGw2Doc = (AbstractDocument) rGw2TextField.getDocument();
		rGw2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rGw2Doc.addDocumentListener(docListener);

		AbstractDocument rGw3Doc = (AbstractDocument) rGw3TextField.getDocument();
		rGw3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rGw3Doc.addDocumentListener(docListener);

		AbstractDocument rGw4Doc = (AbstractDocument) rGw4TextField.getDocument();
		rGw4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rGw4Doc.addDocumentListener(docListener);

		RenratorDocumentListener secGwDocListener = new RenratorDocumentListener(secGwFieldArray);

		AbstractDocument secGw1Doc = (AbstractDocument) secGwIp1.getDocument();
		secGw1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		secGw1Doc.addDocumentListener(secGwDocListener);

		AbstractDocument secGw2Doc = (AbstractDocument) secGwIp2.getDocument();
		secGw2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		secGw2Doc.addDocumentListener(secGwDocListener);

		AbstractDocument secGw3Doc = (AbstractDocument) secGwIp3.getDocument();
		secGw3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		secGw3Doc.addDocumentListener(secGwDocListener);

		AbstractDocument secGw4Doc = (AbstractDocument) secGwIp4.getDocument();
		secGw4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		secGw4Doc.addDocumentListener(secGwDocListener);

		// The key filter allows hex digits in either case, with a limit chosen from the current
		// radio button: 32 for 128-bit, otherwise 64. That is why the AES handlers call this
		// method again after each mode change.
		AbstractDocument aesDoc = (AbstractDocument) aesTextField.getDocument();
		if (aesEnable128RadioButton.isSelected()) {
			aesDoc.setDocumentFilter(new DocumentSizeFilter(32, "[0-9a-fA-F]+"));
		} else {
			aesDoc.setDocumentFilter(new DocumentSizeFilter(64, "[0-9a-fA-F]+"));
		}
	}

	private void initData() {
		// Update the capacity combo box
		capacityComboBox.setSelectedItem("100 Mbps");
		enableDisableRedundancy();
		nodeCount = castNodeSelectPanel.getNodeCount();
	}

	/**
	 * Only the key length is checked here: 32 characters for 128-bit, 64 for 256-bit. Disabled AES
	 * always passes. Hex content is kept in check by the document filter.
	 */
	private boolean validAesSetting() {
		String aes = aesTextField.getText();
		boolean enableAes256 = aesEnable256RadioButton.isSelected();
		boolean enableAes128 = aesEnable128RadioButton.isSelected();
		if (enableAes128) {
			return (aes.length() == 32);
		} else if (enableAes256) {
			return (aes.length() == 64);
		}

		return true;
	}

	/**
	 * Turns a fieldArray index into a label by blocks of four. For example, index 13 falls in
	 * 12-15 and reports the gateway server IP address; index 22 falls in the last block and
	 * reports the server default gateway.
	 */
	private void displayVerifyError(int index) {
		String label;
		if (index < 4) {
			label = new String("Local IP Address");
		} else if (index < 8) {
			label = new String("IP Mask");
		} else if (index < 12) {
			label = new String("Default Gateway");
		} else if (index < 16) {
			label = new String("Gateway Server IP Address");
		} else if (index < 20) {
			label = new String("Gateway Server IP Mask");
		} else {
			label = new String("Gateway Server Default Gateway");
		}
		JOptionPane.showMessageDialog(Utils.getDialog(this), label + " "
				+ Utils.getBundleString("is_invalid."), Utils
				.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Checks member and server addresses in stages and shows one error dialog for the first
	 * failure. It also runs before addShortcut reads any field, so addShortcut can assume all six
	 * addresses parse.
	 */
	public boolean verifyIpAddresses() {
		JTextField tf;
		// Walks all 24 fields in fieldArray order, so an error is reported for the earliest bad
		// octet. An empty or non-numeric field throws NumberFormatException and gets the same
		// error as an out-of-range value.
		for (int i = 0; i < FIELD_ARRAY_SIZE; i++) {
			try {
				tf = fieldArray[i];
				String tfName = tf.getName();
				int minValue = 0;
				int maxValue = 255;
				// Fields named firstOctet allow 3 to 223 and fields named lastOctet allow 1 to
				// 254; unnamed middle and mask octets allow 0 to 255.
				if (tfName != null && tfName.equals("firstOctet")) {
					minValue = 3;
					maxValue = 223;
				} else if (tfName != null && tfName.equals("lastOctet")) {
					minValue = 1;
					maxValue = 254;
				}
				if ((Integer.parseInt(tf.getText()) > maxValue)
						|| (Integer.parseInt(tf.getText()) < minValue)) {
					displayVerifyError(i);
					return false;
				}
			} catch (NumberFormatException nfe) {
				displayVerifyError(i);
				return false;
			}
		}

		String ipAddressString;
		String ripAddressString;
		String gatewayString;
		String rGatewayString;
		String maskString;
		String rMaskString;
		int ipAddress = -1;
		int ripAddress = -1;
		int gateway = -1;
		int mask = -1;
		int rGateway = -1;
		int rMask = -1;
		int secGwsIpAddress = -1;

		// Verify that the Local IP address is valid by the format
		try {
			ipAddressString = ip1TextField.getText().concat("." + ip2TextField.getText()).concat(
					"." + ip3TextField.getText()).concat("." + ip4TextField.getText());
			ipAddress = RenratorIpAddress.getIpAddress(ipAddressString);
		} catch (Exception nfe) {
			JOptionPane.showMessageDialog(Utils.getDialog(this), "Invalid Local IP Address", Utils
					.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Verify that the Gateway Server IP address is valid by the format
		try {
			ripAddressString = rip1TextField.getText().concat("." + rip2TextField.getText()).concat(
					"." + rip3TextField.getText()).concat("." + rip4TextField.getText());
			ripAddress = RenratorIpAddress.getIpAddress(ripAddressString);
		} catch (Exception nfe) {
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					"Invalid Primary Gateway Server IP Address", Utils
							.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Verify that the Local Default Gateway is valid by the format
		try {
			gatewayString = gw1TextField.getText().concat("." + gw2TextField.getText()).concat(
					"." + gw3TextField.getText()).concat("." + gw4TextField.getText());
			gateway = RenratorIpAddress.getIpAddress(gatewayString);
		} catch (Exception nfe) {
			JOptionPane.showMessageDialog(Utils.getDialog(this), "Invalid Default Gateway", Utils
					.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Verify that the Local Mask is valid by the format
		try {
			maskString = mask1TextField.getText().concat("." + mask2TextField.getText()).concat(
					"." + mask3TextField.getText()).concat("." + mask4TextField.getText());
			mask = RenratorIpAddress.getIpAddress(maskString);
		} catch (Exception nfe) {
			JOptionPane.showMessageDialog(Utils.getDialog(this), "Invalid Mask", Utils
					.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Verify that the Gateway Server Default Gateway is valid by the format
		try {
			rGatewayString = rGw1TextField.getText().concat("." + rGw2TextField.getText()).concat(
					"." + rGw3TextField.getText()).concat("." + rGw4TextField.getText());
			rGateway = RenratorIpAddress.getIpAddress(rGatewayString);
		} catch (Exception nfe) {
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					"Invalid Gateway Server Default Gateway", Utils
							.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Verify that the Gateway Server Mask is valid by the format
		try {
			rMaskString = rMask1TextField.getText().concat("." + rMask2TextField.getText()).concat(
					"." + rMask3TextField.getText()).concat("." + rMask4TextField.getText());
			rMask = RenratorIpAddress.getIpAddress(rMaskString);
		} catch (Exception nfe) {
			JOptionPane.showMessageDialog(Utils.getDialog(this), "Invalid Gateway Server Mask", Utils
					.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Verify that the Local Mask is a valid netmask
		if (!RenratorIpAddress.isValidNetmask(maskString)) {
			JOptionPane.showMessageDialog(Utils.getDialog(this), "Invalid Mask", Utils
					.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Verify that the Gateway Server Mask is a valid netmask
		if (!RenratorIpAddress.isValidNetmask(rMaskString)) {
			JOptionPane.showMessageDialog(Utils.getDialog(this), "Invalid Gateway Server Mask", Utils
					.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Verify that the local IP Network address and the Default Gateway Address are in
		// the same subnet
		if ((ipAddress & mask) != (gateway & mask)) {
			JOptionPane.showMessageDialog(
					Utils.getDialog(this),
					"Local IP Address and Default Gateway must be in the same subnet",
					Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Verify that the Gateway Server IP Address and the Gateway Server
		// Default Gateway
		// are in the same subnet
		if ((ripAddress & rMask) != (rGateway & rMask)) {
			JOptionPane.showMessageDialog(
					Utils.getDialog(this),
					"Gateway Server Primary IP Address and Gateway Server Default Gateway must be in the same subnet",
					Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Verify that the interface IP Address and the Gateway Server Server IP
		// address are not identical
		if (ipAddress == ripAddress) {
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					"Local IP Address and Gateway Server Primary IP Address cannot be identical",
					"Configuration Failure", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Verify that the mesh IP address and the local IP address are not
		// identical
		if (ipAddress == nmsNodeCollection.getHeadMeshConfig().getNia().getIpAddr()) {
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					"Mesh IP Address cannot be used as Local IP Address", Utils
							.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Verify that the mesh IP address and the Gateway Server Server IP address
		// are not
		// identical
		if (ripAddress == nmsNodeCollection.getHeadMeshConfig().getNia().getIpAddr()) {
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					"Mesh IP Address cannot be used as Gateway Server Primary IP Address", Utils
							.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Verify if gateway redundancy is selected
		if (redundancyCombo.isSelected()) {
			// Verify that the secondary Gateway Server IP Address is valid by the
			// format
			try {
				String secIpString = secGwIp1.getText().concat("." + secGwIp2.getText()).concat(
						"." + secGwIp3.getText()).concat("." + secGwIp4.getText());
				secGwsIpAddress = RenratorIpAddress.getIpAddress(secIpString);
			} catch (Exception nfe) {
				JOptionPane.showMessageDialog(Utils.getDialog(this),
						"Invalid Secondary Gateway Server IP Address", Utils
								.getBundleString("Configuration_Failure"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}

			// Verify that the primary and secondary server IP Address are
			// not identical
			if (ripAddress == secGwsIpAddress) {
				JOptionPane
						.showMessageDialog(
								Utils.getDialog(this),
								"Primary and Secondary Gateway Server IP Address cannot be identical",
								"Configuration Failure", JOptionPane.ERROR_MESSAGE);

				return false;
			}

			// Verify that the interface IP Address and the Gateway Server
			// Secondary
			// Server IP
			// address are not identical
			if (ipAddress == secGwsIpAddress) {
				JOptionPane
						.showMessageDialog(
								Utils.getDialog(this),
								"Local IP Address and Gateway Server Secondary IP Address cannot be identical",
								"Configuration Failure", JOptionPane.ERROR_MESSAGE);

				return false;
			}

			// Verify that the mesh IP address and the Gateway Server Secondary
			// Server IP
			// address are not
			// identical
			if (secGwsIpAddress == nmsNodeCollection.getHeadMeshConfig().getNia().getIpAddr()) {
				JOptionPane.showMessageDialog(Utils.getDialog(this),
						"Mesh IP Address cannot be used as Gateway Server Secondary IP Address",
						Utils.getBundleString("Configuration_Failure"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}

			// Verify that the Gateway Server Secondary IP Address and the Gateway
			// Server
			// Default Gateway
			// are in the same subnet
			if ((secGwsIpAddress & rMask) != (rGateway & rMask)) {
				JOptionPane
						.showMessageDialog(
								Utils.getDialog(this),
								"Gateway Server Secondary IP Address and Gateway Server Default Gateway must be in the same subnet",
								Utils.getBundleString("Configuration_Failure"),
								JOptionPane.ERROR_MESSAGE);
				return false;
			}

		}
		return true;
	}

	/**
	 * Shows the parameters of the selected member in the info panel. Details appear only when
	 * exactly one row is selected; no selection or several rows give blank values.
	 */
	private void updateShortcutDisplayPanel() {
		Object[] selectedItems = shortcutList.getSelectedValues();
		EthernetShortcutParams shortcutParams = null;

		boolean gwsRedundant = redundancyCombo.isSelected();

		if (shortcutListModel.getSize() > 0) {
			if (selectedItems.length == 1) {
				String listStr = (String) selectedItems[0];
				shortcutParams = shortcutMap.get(listStr);
			}
		}

		ArrayList<String> shortcutValues = new ArrayList<String>();
		if (shortcutParams != null) {
			shortcutValues.add(shortcutParams.getInterfaceString(nmsNodeCollection));
			shortcutValues.add(PortCapacityUtil.getDisplayFromCapacity(shortcutParams.getCapacity()));
			shortcutValues.add(RenratorIpAddress.getIpAddressString(shortcutParams.getIpAddress()));
			shortcutValues.add(RenratorIpAddress.getIpAddressString(shortcutParams.getIpMask()));
			shortcutValues
			.add(RenratorIpAddress.getIpAddressString(shortcutParams.getDefaultGateway()));
			shortcutValues.add(RenratorIpAddress.getIpAddressString(shortcutParams.getRipAddress()));
			// The secondary value follows the checkbox as it is now, not what was stored with the
			// member, so unchecking the box shows DISABLED even for a member stored with a
			// secondary address.
			if (gwsRedundant) {
				shortcutValues.add(RenratorIpAddress.getIpAddressString(shortcutParams
						.getSecIpAddress()));
			} else {
				shortcutValues.add("DISABLED");
			}
			shortcutValues
			.add(RenratorIpAddress.getIpAddressString(shortcutParams.getRemoteIpMask()));
			shortcutValues
			.add(RenratorIpAddress.getIpAddressString(shortcutParams.getRemoteDefGw()));
			shortcutValues.add(String.valueOf(shortcutParams.getRemotePortNum()));
			shortcutValues.add(shortcutParams.getKeySettingString());
		} else {
			// Blank strings are handed over when no single member is selected, clearing the values
			// shown in the panel.
			for (int i = 0; i < 6; i++) {
				shortcutValues.add("");
			}
		}
		castEnd1DisplayPanel.setValues(shortcutValues);
	}

	/**
	 * Runs when the dialog's OK is pressed and returns false to keep the dialog open. Checks run
	 * in this order: non-blank trimmed name, name not already used, at least one member, a free
	 * group id. Then each involved node's config gets the full group.
	 */
	public boolean doOk(Object parent) {
		String serverGroupName = nameTextField.getText().trim();
		if (serverGroupName.length() == 0) {
			JOptionPane.showMessageDialog(this, "Invalid Group Name", "Configuration Failure",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		HashSet<String> groupNames = GatewayServerGroupTools.getGroupNames(nmsNodeCollection);
		// Names are compared after trimming, so " Lab " clashes with an existing "Lab".
		if (groupNames.contains(serverGroupName)) {
			JOptionPane.showMessageDialog(this, "Server Group Name " + serverGroupName
					+ " already exists", "Configuration Failure", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if (shortcutMap.size() < 1) {
			JOptionPane.showMessageDialog(this, "No interfaces added", "Configuration Failure",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		HashSet<Byte> groupIds = GatewayServerGroupTools.getGroupIds(nmsNodeCollection);

		Byte groupId = null;
		// Takes the lowest free id from 0 to 7. For example, with ids 0, 1 and 3 in use, the group
		// gets 2. With all eight in use, groupId stays null and doOk returns false without a
		// dialog.
		for (byte i = 0; i < 8; i++) {
			if (!groupIds.contains(i)) {
				groupId = new Byte(i);
				break;
			}
		}

		if (groupId == null) {
			return false;
		}

		// The set of nodes holding at least one member; each of them receives a copy of the whole
		// group, every member included, not just its own interfaces.
		ArrayList<NmsNode> nodeArray = GatewayServerGroupTools.getNodesInGroup(shortcutMap
				.values(), nmsNodeCollection);

		for (NmsNode n : nodeArray) {
			// Any member will do as the source of the key setting, since the AES controls are
			// locked after the first add. HashMap values come in no set order, so the first
			// element is not always the first member added.
			EthernetShortcutParams refShortcut = (EthernetShortcutParams) shortcutMap.values()
			.toArray()[0];
			GatewayServerConfig newServerGroup = n.getNodeSysConfig().getGatewayServer(groupId);

			newServerGroup.setGrpId(groupId);
			newServerGroup.setAddFlag((byte) 1);
			newServerGroup.setGrpName(serverGroupName);
			newServerGroup.setNumIntf((byte) shortcutMap.size());
			// Key setting 0 (AES off) gives a key flag of 0; 1 or 2 gives 1. The key string itself
			// comes from the member's getKeyStringMrm.
			if (refShortcut.getKeySetting() == 0) {
				newServerGroup.setKeyFlag((byte) 0);
			} else {
				newServerGroup.setKeyFlag((byte) 1);
			}
			newServerGroup.setKeyStrMrm(refShortcut.getKeyStringMrm());
			// The group's server flag comes from the checkbox at OK time, and it later decides
			// whether each interface also gets a secondary logical interface.
			if (redundancyCombo.isSelected()) {
				newServerGroup.setGwSrvFlag((byte) 1);
			} else {
				newServerGroup.setGwSrvFlag((byte) 0);
			}

			// The group-level tunnel name joins the group name with the group id as a string, for
			// example the name with "2" for group 2.
			String tunnelName = GatewayServerGroupTools.getTunnelName(newServerGroup.getGrpName(),
					newServerGroup.getGrpId() + "");
			newServerGroup.setSyncTunnelName(tunnelName);

			// Interface slots are numbered from 0 in map iteration order, and the same number is
			// used as the interface id.
			byte interfaceNum = 0;
			for (EthernetShortcutParams shortcutParams : shortcutMap.values()) {
				newServerGroup.addIntf(interfaceNum);
				newServerGroup.setIntfAddFlag(interfaceNum, (byte) 1);
				newServerGroup.setIntfId(interfaceNum, interfaceNum);
				newServerGroup.setIntfIp(interfaceNum, shortcutParams.getIpAddress());
				newServerGroup.setIntfIpMsk(interfaceNum, shortcutParams.getIpMask());
				newServerGroup.setIntfIpDefgw(interfaceNum, shortcutParams.getDefaultGateway());
				newServerGroup.setIntfNodeIp(interfaceNum, shortcutParams.getNodeIp());
				newServerGroup.setIntfPortNum(interfaceNum, shortcutParams.getPortNum());
				newServerGroup.setIntfCapacity(interfaceNum, shortcutParams.getCapacity());
				newServerGroup.setIntfSrvPriIp(interfaceNum, shortcutParams.getRipAddress());
				newServerGroup.setIntfSrvSecIp(interfaceNum, shortcutParams.getSecIpAddress());
				newServerGroup.setIntfSrvIpMsk(interfaceNum, shortcutParams.getRemoteIpMask());
				newServerGroup.setIntfSrvDefgw(interfaceNum, shortcutParams.getRemoteDefGw());
				newServerGroup.setIntfSrvPortNum(interfaceNum, shortcutParams.getRemotePortNum());

				// Each interface's logical interface numbers come from the node's own config for
				// that port: 0 asks for the primary and 1 for the secondary, the latter only when
				// the group is redundant.
				int logicalIf = n.getNodeSysConfig().getNextLogicalInterfaceNo(
						shortcutParams.getPortNum(), 0);
				newServerGroup.setIntfPrimaryLogicalIf(interfaceNum, (byte) logicalIf);

				if (newServerGroup.getGwSrvFlag() == 1) {
					logicalIf = n.getNodeSysConfig().getNextLogicalInterfaceNo(
							shortcutParams.getPortNum(), 1);
					newServerGroup.setIntfSecondaryLogicalIf(interfaceNum, (byte) logicalIf);
				}

				// Per-interface tunnel names join the group name with the member's dotted IP
				// address, so two members of one group get different names.
				tunnelName = GatewayServerGroupTools.getTunnelName(newServerGroup.getGrpName(),
						RenratorIpAddress.getIpAddressString(shortcutParams.getIpAddress()));
				newServerGroup.setIntfTunlName(interfaceNum, tunnelName);
				interfaceNum++;
			}

			newServerGroup.setChangeIntfOnly(false);
		}

		// Leaves the changed node list and the mesh id in the fields AbstractConfigPanel provides.
		// The GatewayServerConfig objects were changed in place on the nodes of nmsNodeCollection.
		config = nodeArray;
		configMeshId = currentMeshId;
		return true;
	}

	/**
	 * Nothing to undo: members live only in this panel until doOk writes them into the node
	 * configs.
	 */
	public void doCancel(Object parent) {
	}

	/**
	 * Opens the panel alone in a ConfigDialog in Gemini mode (type 0), on the event thread. The
	 * constructor still loads the mesh data remotely, so the remote services must be reachable.
	 */
	public static void main(String[] args) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new ConfigDialog(new javax.swing.JFrame(), true,
						"Gateway Server Group", new NewGwServerPanel(
								(byte) 0), null).setVisible(true);
			}
		});
	}

	/**
	 * Draws every entry in one fixed blue whether selected or not; only the background switches
	 * between the list's selection and normal colors.
	 */
	class ShortcutCellRenderer extends DefaultListCellRenderer {
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			String s = value.toString();

			Color textColor = new Color(10, 70, 150);

			setComponentOrientation(list.getComponentOrientation());
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(textColor);
			} else {
				setBackground(list.getBackground());
				setForeground(textColor);
			}

			// An Icon value is shown as an image with no text; anything else shows its toString,
			// and null becomes an empty string.
			if (value instanceof Icon) {
				setIcon((Icon) value);
				setText("");
			} else {
				setIcon(null);
				setText((value == null) ? "" : value.toString());
			}

			setEnabled(list.isEnabled());
			setFont(list.getFont());
			// Only the cell with focus gets the look and feel's focus border; the rest use the
			// inherited no-focus border.
			setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder")
					: noFocusBorder);

			return this;
		}
	}

	// variables declaration
	private javax.swing.ButtonGroup buttonGroup1;
	
	private javax.swing.ButtonGroup buttonGroup2;
	
	private javax.swing.ButtonGroup buttonGroup3;
	
	/**
	 * Sorted list of interface strings, one per member. Every string here is also a key in
	 * shortcutMap.
	 */
	private SortedListModel shortcutListModel = new SortedListModel();
	
	/**
	 * Member parameters keyed by interface string. addShortcut adds to it, the delete handlers
	 * remove from it, and doOk reads every value.
	 */
	private HashMap<String, EthernetShortcutParams> shortcutMap = new HashMap<String, EthernetShortcutParams>();

	private javax.swing.JButton addButton;

	private javax.swing.JRadioButton aesDisableRadioButton;

	private javax.swing.JRadioButton aesEnable128RadioButton;

	private javax.swing.JRadioButton aesEnable256RadioButton;

	private javax.swing.JLabel aesKeyLabel;

	private javax.swing.JPanel aesPanel;

	private javax.swing.JTextField aesTextField;

	private javax.swing.JComboBox<Object> capacityComboBox;

	private javax.swing.JButton deleteButton;
	
	private javax.swing.JButton deleteAllButton;

	private javax.swing.JPanel end1DisplayPanel;

	private javax.swing.JLabel gatewayLabel;

	private javax.swing.JPanel gatewayPanel;

	private javax.swing.JTextField gw1TextField;

	private javax.swing.JTextField gw2TextField;

	private javax.swing.JTextField gw3TextField;

	private javax.swing.JTextField gw4TextField;

	private javax.swing.JPanel interfacePanel;

	private javax.swing.JTextField ip1TextField;

	private javax.swing.JTextField ip2TextField;

	private javax.swing.JTextField ip3TextField;

	private javax.swing.JTextField ip4TextField;

	private javax.swing.JLabel ipLabel;

	private javax.swing.JPanel ipPanel;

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

	private javax.swing.JLabel jLabel19;

	private javax.swing.JLabel jLabel2;

	private javax.swing.JLabel jLabel20;

	private javax.swing.JLabel jLabel21;

	private javax.swing.JLabel jLabel22;

	private javax.swing.JLabel jLabel23;

	private javax.swing.JLabel jLabel24;

	private javax.swing.JLabel jLabel3;

	private javax.swing.JLabel jLabel4;

	private javax.swing.JLabel jLabel5;

	private javax.swing.JLabel jLabel55;

	private javax.swing.JLabel jLabel56;

	private javax.swing.JLabel jLabel57;

	private javax.swing.JLabel jLabel6;

	private javax.swing.JPanel jPanel1;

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

	private javax.swing.JScrollPane jScrollPane1;

	private javax.swing.JTextField mask1TextField;

	private javax.swing.JTextField mask2TextField;

	private javax.swing.JTextField mask3TextField;

	private javax.swing.JTextField mask4TextField;

	private javax.swing.JLabel maskLabel;

	private javax.swing.JPanel maskPanel;

	private javax.swing.JTextField nameTextField;

	private javax.swing.JPanel nodeSelectPanel;

	private javax.swing.JPanel priGwsPanel;

	private javax.swing.JTextField rGw1TextField;

	private javax.swing.JTextField rGw2TextField;

	private javax.swing.JTextField rGw3TextField;

	private javax.swing.JTextField rGw4TextField;

	private javax.swing.JTextField rMask1TextField;

	private javax.swing.JTextField rMask2TextField;

	private javax.swing.JTextField rMask3TextField;

	private javax.swing.JTextField rMask4TextField;

	private javax.swing.JCheckBox redundancyCombo;

	private javax.swing.JPanel redundancyPanel;

	private javax.swing.JLabel remoteGwLabel;

	private javax.swing.JPanel remoteGwPanel;

	private javax.swing.JLabel remoteIpLabel;

	private javax.swing.JPanel remoteIpPanel;

	private javax.swing.JLabel remoteMaskLabel;

	private javax.swing.JPanel remoteMaskPanel;

	private javax.swing.JLabel remotePortLabel;

	private javax.swing.JPanel remotePortPanel;

	private javax.swing.JPanel rightButtonPanel;

	private javax.swing.JTextField rip1TextField;

	private javax.swing.JTextField rip2TextField;

	private javax.swing.JTextField rip3TextField;

	private javax.swing.JTextField rip4TextField;

	private javax.swing.JRadioButton ripPort1RadioButton;

	private javax.swing.JRadioButton ripPort2RadioButton;

	private javax.swing.JRadioButton ripPort3RadioButton;

	private javax.swing.JRadioButton ripPort4RadioButton;

	private javax.swing.JTextField secGwIp1;

	private javax.swing.JTextField secGwIp2;

	private javax.swing.JTextField secGwIp3;

	private javax.swing.JTextField secGwIp4;

	private javax.swing.JLabel secGwlabel1;

	private javax.swing.JPanel shortcutDisplayPanel;

	private javax.swing.JList<Object> shortcutList;

	// End of variables declaration

	// Non Swing Variables
	ArrayList<String> displayFields = new ArrayList<String>();

	/**
	 * Starts as one blank string per label from initShortcutDisplayPanel and is handed with
	 * displayFields to the InfoPanel constructor.
	 */
	ArrayList<String> displayValues = new ArrayList<String>();

	ArrayList<Integer> displaySizes = new ArrayList<Integer>();

	/**
	 * Set once in the constructor and read by the node select panel, the conflict checks,
	 * verifyIpAddresses and doOk; doOk also changes the node configs it holds.
	 */
	private NmsNodeCollection nmsNodeCollection = null;

	private InterfaceSelectPanel castNodeSelectPanel;

	private InfoPanel castEnd1DisplayPanel;

	private String ipTip;

	private String ripTip;

	private String maskTip;

	private String gwTip;

	private String rMaskTip;

	private String rGwTip;

	/**
	 * Six addresses of four octets each: member IP, mask and gateway, then server IP, mask and
	 * gateway.
	 */
	private final int FIELD_ARRAY_SIZE = 24;

	private final int SEC_GWS_FIELD_ARRAY_SIZE = 4;

	/**
	 * Filled by createFieldArray in a fixed order that displayVerifyError, clearAddSettings and
	 * keyTypedListener all depend on.
	 */
	private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE];

	private JTextField[] secGwFieldArray = new JTextField[SEC_GWS_FIELD_ARRAY_SIZE];

	/**
	 * Filled in port order by createRemotePortArray, so a button's position gives its port number.
	 */
	private ArrayList<JRadioButton> remotePortRadioButtonArray = new ArrayList<JRadioButton>();

	/**
	 * Loaded once from the remote object for this client; the value 1 turns on the strong-key
	 * check in addShortcut.
	 */
	private int securityLevel;

	/**
	 * Follows the checkbox after each toggle and is reset to false by Remove All.
	 */
	private boolean isGwsRedundant = false;

	/**
	 * Returns the count taken from the node select panel in initData, unless setNodeCount has
	 * replaced it since.
	 */
	public int getNodeCount() {
		return nodeCount;
	}

	public void setNodeCount(int nodeCount) {
		this.nodeCount = nodeCount;
	}

}
