package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.TlvConstants;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

// Panel for configuring a gateway server, its redundancy and AES key settings,
// and the gateway interfaces of its members.
public class GatewayServerConfigPanel extends AbstractConfigPanel implements TlvConstants {

	private ButtonGroup aesKeyButtonGroup;
	private JButton addButton;
	private JRadioButton aesDisableRadioButton;
	private JRadioButton aesEnable128RadioButton;
	private JRadioButton aesEnable256RadioButton;
	private JLabel aesKeyLabel;
	private JPanel aesPanel;
	private JTextField aesTextField;
	private JComboBox capacityComboBox;
	private JLabel configuredGwiLabel;
	private JPanel configuredNodesPanel;
	private JPanel displayNodesPanel;
	private JLabel gatewayLabel;
	private JPanel gatewayPanel;
	private JLabel grpNameLabel;
	private JTextField gwiGw1TextField;
	private JTextField gwiGw2TextField;
	private JTextField gwiGw3TextField;
	private JTextField gwiGw4TextField;
	private JTextField gwiIp1TextField;
	private JTextField gwiIp2TextField;
	private JTextField gwiIp3TextField;
	private JTextField gwiIp4TextField;
	private JTextField gwiMask1TextField;
	private JTextField gwiMask2TextField;
	private JTextField gwiMask3TextField;
	private JTextField gwiMask4TextField;
	private JRadioButton gwiPort1RadioButton;
	private JRadioButton gwiPort2RadioButton;
	private JRadioButton gwiPort3RadioButton;
	private JRadioButton gwiPort4RadioButton;
	private JPanel gwiPortPanel;
	private ButtonGroup gwiPortbuttonGroup;
	private JPanel interfacePanel;
	private JLabel ipLabel;
	private JPanel ipPanel;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel13;
	private JLabel jLabel14;
	private JLabel jLabel15;
	private JLabel jLabel16;
	private JLabel jLabel17;
	private JLabel jLabel18;
	private JLabel jLabel19;
	private JLabel jLabel20;
	private JLabel jLabel21;
	private JLabel jLabel22;
	private JLabel jLabel23;
	private JLabel jLabel24;
	private JLabel jLabel28;
	private JLabel jLabel29;
	private JLabel jLabel3;
	private JLabel jLabel30;
	private JLabel jLabel31;
	private JLabel jLabel32;
	private JLabel jLabel33;
	private JLabel jLabel4;
	private JLabel jLabel55;
	private JLabel jLabel56;
	private JLabel jLabel57;
	private JLabel jLabel6;
	private JPanel jPanel1;
	private JPanel jPanel10;
	private JPanel jPanel12;
	private JPanel jPanel16;
	private JPanel jPanel17;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JPanel jPanel9;
	private JLabel maskLabel;
	private JPanel maskPanel;
	private JLabel memberPortLabel;
	private JTextField nameTextField;
	private JComboBox nodeComboBox;
	private JLabel nodeLabel;
	private JCheckBox nodeLinkCheckBox;
	private JPanel priGwsPanel;
	private JTextField primSvrGw1TextField;
	private JTextField primSvrGw2TextField;
	private JTextField primSvrGw3TextField;
	private JTextField primSvrGw4TextField;
	private JTextField primSvrIp1TextField;
	private JTextField primSvrIp2TextField;
	private JTextField primSvrIp3TextField;
	private JTextField primSvrIp4TextField;
	private JTextField primSvrMask1TextField;
	private JTextField primSvrMask2TextField;
	private JTextField primSvrMask3TextField;
	private JTextField primSvrMask4TextField;
	private JRadioButton primaryRadioButton;
	private JCheckBox redundancyCombo;
	private JPanel redundancyPanel;
	private JLabel remoteGwLabel;
	private JLabel remoteGwLabel1;
	private JPanel remoteGwPanel;
	private JPanel remoteGwPanel1;
	private JLabel remoteIpLabel;
	private JPanel remoteIpPanel;
	private JLabel remoteMaskLabel;
	private JLabel remoteMaskLabel1;
	private JPanel remoteMaskPanel;
	private JPanel remoteMaskPanel1;
	private JLabel remotePortLabel;
	private JLabel remotePortLabel1;
	private JPanel remotePortPanel;
	private JPanel remotePortPanel1;
	private JCheckBox removeCheckBox;
	private JButton resetButton;
	private JRadioButton ripPort1RadioButton;
	private JRadioButton ripPort1RadioButton1;
	private JRadioButton ripPort2RadioButton;
	private JRadioButton ripPort2RadioButton1;
	private JRadioButton ripPort3RadioButton;
	private JRadioButton ripPort3RadioButton1;
	private JRadioButton ripPort4RadioButton;
	private JRadioButton ripPort4RadioButton1;
	private JLabel secGwlabel1;
	private JTextField secGwsIp1;
	private JTextField secGwsIp2;

	/** Initializes the GUI. */
	private void initComponents() {
		// This method reads fields it does not create: gatewayServerConfigTableModel,
		// nodeSortedComboBoxModel and the tooltip strings ripTip, rMaskTip, rGwTip, ipTip, maskTip
		// and gwTip. Call it only after they are set. A null tip string leaves its field with no
		// tooltip. The four groups created here make server type, primary server port, AES key
		// size and member port each a one-of-many choice.
		svrTypeButtonGroup = new ButtonGroup();
		svrPortButtonGroup = new ButtonGroup();
		aesKeyButtonGroup = new ButtonGroup();
		gwiPortbuttonGroup = new ButtonGroup();
		jPanel1 = new JPanel();
		jPanel5 = new JPanel();
		jPanel3 = new JPanel();
		jPanel7 = new JPanel();
		grpNameLabel = new JLabel();
		nameTextField = new JTextField();
		servTypePanel = new JPanel();
		svrTypeLabel = new JLabel();
		primaryRadioButton = new JRadioButton();
		secondaryRadioButton = new JRadioButton();
		svrPanel = new JPanel();
		priGwsPanel = new JPanel();
		remoteIpLabel = new JLabel();
		remoteIpPanel = new JPanel();
		primSvrIp1TextField = new JTextField();
		jLabel10 = new JLabel();
		primSvrIp2TextField = new JTextField();
		jLabel11 = new JLabel();
		primSvrIp3TextField = new JTextField();
		jLabel12 = new JLabel();
		primSvrIp4TextField = new JTextField();
		remoteMaskLabel = new JLabel();
		remoteMaskPanel = new JPanel();
		primSvrMask1TextField = new JTextField();
		jLabel19 = new JLabel();
		primSvrMask2TextField = new JTextField();
		jLabel20 = new JLabel();
		primSvrMask3TextField = new JTextField();
		jLabel21 = new JLabel();
		primSvrMask4TextField = new JTextField();
		remoteGwLabel = new JLabel();
		remoteGwPanel = new JPanel();
		primSvrGw1TextField = new JTextField();
		jLabel22 = new JLabel();
		primSvrGw2TextField = new JTextField();
		jLabel23 = new JLabel();
		primSvrGw3TextField = new JTextField();
		jLabel24 = new JLabel();
		primSvrGw4TextField = new JTextField();
		remotePortLabel = new JLabel();
		remotePortPanel = new JPanel();
		ripPort1RadioButton = new JRadioButton();
		ripPort2RadioButton = new JRadioButton();
		ripPort3RadioButton = new JRadioButton();
		ripPort4RadioButton = new JRadioButton();
		redundancyPanel = new JPanel();
		secGwlabel1 = new JLabel();
		jPanel12 = new JPanel();
		secGwsIp1 = new JTextField();
		jLabel55 = new JLabel();
		secGwsIp2 = new JTextField();
		jLabel56 = new JLabel();
		secGwsIp3 = new JTextField();
		jLabel57 = new JLabel();
		secGwsIp4 = new JTextField();
		redundancyCombo = new JCheckBox();
		remoteMaskLabel1 = new JLabel();
		remoteMaskPanel1 = new JPanel();
		secSvrMask1TextField = new JTextField();
		jLabel28 = new JLabel();
		secSvrMask2TextField = new JTextField();
		jLabel29 = new JLabel();
		secSvrMask3TextField = new JTextField();
		jLabel30 = new JLabel();
		secSvrMask4TextField = new JTextField();
		remoteGwLabel1 = new JLabel();
		remoteGwPanel1 = new JPanel();
		secSvrGw1TextField = new JTextField();
		jLabel31 = new JLabel();
		secSvrGw2TextField = new JTextField();
		jLabel32 = new JLabel();
		secSvrGw3TextField = new JTextField();
		jLabel33 = new JLabel();
		secSvrGw4TextField = new JTextField();
		remotePortLabel1 = new JLabel();
		remotePortPanel1 = new JPanel();
		ripPort1RadioButton1 = new JRadioButton();
		ripPort2RadioButton1 = new JRadioButton();
		ripPort3RadioButton1 = new JRadioButton();
		ripPort4RadioButton1 = new JRadioButton();
		aesPanel = new JPanel();
		jPanel4 = new JPanel();
		jPanel16 = new JPanel();
		aesEnable256RadioButton = new JRadioButton();
		aesEnable128RadioButton = new JRadioButton();
		aesDisableRadioButton = new JRadioButton();
		jPanel17 = new JPanel();
		aesKeyLabel = new JLabel();
		aesTextField = new JTextField();
		jPanel2 = new JPanel();
		settingsPanel = new JPanel();
		interfacePanel = new JPanel();
		jLabel6 = new JLabel();
		capacityComboBox = new JComboBox();
		ipLabel = new JLabel();
		ipPanel = new JPanel();
		gwiIp1TextField = new JTextField();
		jLabel1 = new JLabel();
		gwiIp2TextField = new JTextField();
		jLabel3 = new JLabel();
		gwiIp3TextField = new JTextField();
		jLabel4 = new JLabel();
		gwiIp4TextField = new JTextField();
		maskLabel = new JLabel();
		gatewayLabel = new JLabel();
		gatewayPanel = new JPanel();
		gwiGw1TextField = new JTextField();
		jLabel16 = new JLabel();
		gwiGw2TextField = new JTextField();
		jLabel17 = new JLabel();
		gwiGw3TextField = new JTextField();
		jLabel18 = new JLabel();
		gwiGw4TextField = new JTextField();
		maskPanel = new JPanel();
		gwiMask1TextField = new JTextField();
		jLabel13 = new JLabel();
		gwiMask2TextField = new JTextField();
		jLabel14 = new JLabel();
		gwiMask3TextField = new JTextField();
		jLabel15 = new JLabel();
		gwiMask4TextField = new JTextField();
		gwiPortPanel = new JPanel();
		gwiPort1RadioButton = new JRadioButton();
		gwiPort2RadioButton = new JRadioButton();
		gwiPort3RadioButton = new JRadioButton();
		gwiPort4RadioButton = new JRadioButton();
		memberPortLabel = new JLabel();
		nodeLabel = new JLabel();
		nodeComboBox = new JComboBox();
		nodeLinkCheckBox = new JCheckBox();
		jPanel6 = new JPanel();
		jPanel9 = new JPanel();
		addButton = new JButton();
		resetButton = new JButton();
		jPanel10 = new JPanel();
		removeCheckBox = new JCheckBox();
		configuredNodesPanel = new JPanel();
		configuredGwiLabel = new JLabel();
		// The field is declared as a JPanel but holds a RenratorJTablePanel built over
		// gatewayServerConfigTableModel. That model must already be assigned when initComponents
		// runs. Assigning the field a new model later does not reach this panel, which keeps the
		// reference it was given here.
		displayNodesPanel = new RenratorJTablePanel(gatewayServerConfigTableModel);

		// GridLayout(1, 0) means one row with as many equal columns as there are children. The two
		// halves added below each get half the width, about 481 of the preferred 962 pixels.
		setPreferredSize(new java.awt.Dimension(962, 460));
		setLayout(new java.awt.GridLayout(1, 0));

		jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Gateway_Server_Settings")));
		jPanel1.setLayout(new java.awt.BorderLayout());

		jPanel5.setLayout(new java.awt.BorderLayout());

		// The Y_AXIS box stacks the name row above the server type row, in add order.
		jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.Y_AXIS));

		jPanel7.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		grpNameLabel.setText(Utils.getBundleString("Gateway_Server_Name_:"));
		jPanel7.add(grpNameLabel);

		// Ten columns only set the width of the name field. Longer names scroll inside it.
		nameTextField.setColumns(10);
		jPanel7.add(nameTextField);

		jPanel3.add(jPanel7);

		servTypePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		svrTypeLabel.setText(Utils.getBundleString("Server_Type_:"));
		servTypePanel.add(svrTypeLabel);

		svrTypeButtonGroup.add(primaryRadioButton);
		// setSelected does not fire an ActionEvent, so primaryRadioButtonActionPerformed does not
		// run for this starting choice. Only a user click or doClick reaches that handler. The
		// same applies to every button preset with setSelected below, so any state those handlers
		// set up is not in place at startup.
		primaryRadioButton.setSelected(true);
		primaryRadioButton.setText(Utils.getBundleString("Primary_GWS"));
		primaryRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				primaryRadioButtonActionPerformed(evt);
			}
		});
		servTypePanel.add(primaryRadioButton);

		svrTypeButtonGroup.add(secondaryRadioButton);
		secondaryRadioButton.setText(Utils.getBundleString("Secondary_GWS"));
		secondaryRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				secondaryRadioButtonActionPerformed(evt);
			}
		});
		servTypePanel.add(secondaryRadioButton);

		jPanel3.add(servTypePanel);

		// jPanel5 has three regions: name and server type at NORTH, the server panels at CENTER
		// and AES at SOUTH. NORTH and SOUTH get their preferred heights, and only CENTER grows.
		jPanel5.add(jPanel3, java.awt.BorderLayout.NORTH);

		svrPanel.setLayout(new java.awt.BorderLayout());

		// Both server panels use two columns. Labels in column 0 are anchored EAST and fields in
		// column 1 are anchored WEST, so each label sits flush against its field. Rows 0 to 3 hold
		// IP address, mask, default gateway and port.
		priGwsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils
				.getBundleString("Primary_Server_Settings")));
		// The 343 by 123 minimum keeps the four primary rows from being squeezed when the window
		// shrinks.
		priGwsPanel.setMinimumSize(new java.awt.Dimension(343, 123));
		priGwsPanel.setLayout(new java.awt.GridBagLayout());

		remoteIpLabel.setText(Utils.getBundleString("Gateway_Server_IP_Address:"));
		// A fresh GridBagConstraints resets every field to its default, so no setting leaks from
		// the previous component. GridBagLayout copies the constraints on add, so later changes to
		// this object leave components already added unchanged.
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		priGwsPanel.add(remoteIpLabel, gridBagConstraints);

		// LINE_AXIS puts the four octet fields and three dot labels in one line with no gaps. It
		// runs left to right in a left-to-right orientation and reverses in a right-to-left one.
		remoteIpPanel.setLayout(new javax.swing.BoxLayout(remoteIpPanel, javax.swing.BoxLayout.LINE_AXIS));

		// Three columns size the field for an octet value up to 255. The column count alone does
		// not cap what can be typed.
		primSvrIp1TextField.setColumns(3);
		primSvrIp1TextField.setToolTipText(ripTip);
		primSvrIp1TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		// getName() returns "firstOctet" here and "lastOctet" on the fourth field of the same row.
		// The middle fields carry no name, and the mask rows set no names at all.
		primSvrIp1TextField.setName("firstOctet");
		// An explicit preferred size equal to the minimum fixes each field at 37 by 19 pixels.
		// Fields that set only a minimum, such as the member interface and secondary address
		// octets, take their preferred width from the three-column count and the font instead.
		primSvrIp1TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		primSvrIp1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				// The qualified call is required. Inside the KeyAdapter a bare keyTyped(evt) would
				// resolve to the adapter's own keyTyped and call itself without end. Every octet
				// listener in this method uses the same form for that reason.
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteIpPanel.add(primSvrIp1TextField);

		// The dot labels are display only and take no part in the value read from the four fields.
		jLabel10.setText(".");
		remoteIpPanel.add(jLabel10);

		primSvrIp2TextField.setColumns(3);
		primSvrIp2TextField.setToolTipText(ripTip);
		primSvrIp2TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrIp2TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		primSvrIp2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteIpPanel.add(primSvrIp2TextField);

		jLabel11.setText(".");
		remoteIpPanel.add(jLabel11);

		primSvrIp3TextField.setColumns(3);
		primSvrIp3TextField.setToolTipText(ripTip);
		primSvrIp3TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrIp3TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		primSvrIp3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteIpPanel.add(primSvrIp3TextField);

		jLabel12.setText(".");
		remoteIpPanel.add(jLabel12);

		primSvrIp4TextField.setColumns(3);
		primSvrIp4TextField.setToolTipText(ripTip);
		primSvrIp4TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrIp4TextField.setName("lastOctet");
		primSvrIp4TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		remoteIpPanel.add(primSvrIp4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		priGwsPanel.add(remoteIpPanel, gridBagConstraints);

		remoteMaskLabel.setText(Utils.getBundleString("Gateway_Server_IP_Mask:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		priGwsPanel.add(remoteMaskLabel, gridBagConstraints);

		remoteMaskPanel.setLayout(new javax.swing.BoxLayout(remoteMaskPanel, javax.swing.BoxLayout.LINE_AXIS));

		primSvrMask1TextField.setColumns(3);
		primSvrMask1TextField.setToolTipText(rMaskTip);
		primSvrMask1TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrMask1TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		primSvrMask1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteMaskPanel.add(primSvrMask1TextField);

		jLabel19.setText(".");
		remoteMaskPanel.add(jLabel19);

		primSvrMask2TextField.setColumns(3);
		primSvrMask2TextField.setToolTipText(rMaskTip);
		primSvrMask2TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrMask2TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		primSvrMask2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteMaskPanel.add(primSvrMask2TextField);

		jLabel20.setText(".");
		remoteMaskPanel.add(jLabel20);

		primSvrMask3TextField.setColumns(3);
		primSvrMask3TextField.setToolTipText(rMaskTip);
		primSvrMask3TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrMask3TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		primSvrMask3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteMaskPanel.add(primSvrMask3TextField);

		jLabel21.setText(".");
		remoteMaskPanel.add(jLabel21);

		primSvrMask4TextField.setColumns(3);
		primSvrMask4TextField.setToolTipText(rMaskTip);
		primSvrMask4TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrMask4TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		remoteMaskPanel.add(primSvrMask4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		priGwsPanel.add(remoteMaskPanel, gridBagConstraints);

		remoteGwLabel.setText(Utils.getBundleString("Gateway_Server_Default_Gateway:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		priGwsPanel.add(remoteGwLabel, gridBagConstraints);

		remoteGwPanel.setLayout(new javax.swing.BoxLayout(remoteGwPanel, javax.swing.BoxLayout.LINE_AXIS));

		primSvrGw1TextField.setColumns(3);
		primSvrGw1TextField.setToolTipText(rGwTip);
		primSvrGw1TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrGw1TextField.setName("firstOctet");
		primSvrGw1TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		primSvrGw1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteGwPanel.add(primSvrGw1TextField);

		jLabel22.setText(".");
		remoteGwPanel.add(jLabel22);

		primSvrGw2TextField.setColumns(3);
		primSvrGw2TextField.setToolTipText(rGwTip);
		primSvrGw2TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrGw2TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		primSvrGw2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteGwPanel.add(primSvrGw2TextField);

		jLabel23.setText(".");
		remoteGwPanel.add(jLabel23);

		primSvrGw3TextField.setColumns(3);
		primSvrGw3TextField.setToolTipText(rGwTip);
		primSvrGw3TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrGw3TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		primSvrGw3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteGwPanel.add(primSvrGw3TextField);

		jLabel24.setText(".");
		remoteGwPanel.add(jLabel24);

		primSvrGw4TextField.setColumns(3);
		primSvrGw4TextField.setToolTipText(rGwTip);
		primSvrGw4TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		primSvrGw4TextField.setName("lastOctet");
		primSvrGw4TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		remoteGwPanel.add(primSvrGw4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		priGwsPanel.add(remoteGwPanel, gridBagConstraints);

		remotePortLabel.setText(Utils.getBundleString("Gateway_Server_Port:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		priGwsPanel.add(remotePortLabel, gridBagConstraints);

		// A vertical gap of 0 keeps the port button row no taller than the buttons themselves.
		remotePortPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

		svrPortButtonGroup.add(ripPort1RadioButton);
		// Port 1 is the preset choice of svrPortButtonGroup. Once a group has a selection,
		// clicking cannot clear it again, only move it.
		ripPort1RadioButton.setSelected(true);
		ripPort1RadioButton.setText("1");
		ripPort1RadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				primGwsActionPerformed(evt);
			}
		});
		remotePortPanel.add(ripPort1RadioButton);

		svrPortButtonGroup.add(ripPort2RadioButton);
		ripPort2RadioButton.setText("2");
		ripPort2RadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				primGwsActionPerformed(evt);
			}
		});
		remotePortPanel.add(ripPort2RadioButton);

		svrPortButtonGroup.add(ripPort3RadioButton);
		ripPort3RadioButton.setText("3");
		ripPort3RadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				primGwsActionPerformed(evt);
			}
		});
		remotePortPanel.add(ripPort3RadioButton);

		svrPortButtonGroup.add(ripPort4RadioButton);
		ripPort4RadioButton.setText("4");
		ripPort4RadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				primGwsActionPerformed(evt);
			}
		});
		remotePortPanel.add(ripPort4RadioButton);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		priGwsPanel.add(remotePortPanel, gridBagConstraints);

		// The primary settings take the CENTER of svrPanel and absorb extra height. The redundancy
		// block added at SOUTH keeps its preferred height.
		svrPanel.add(priGwsPanel, java.awt.BorderLayout.CENTER);

		// Row 0 holds the enable checkbox. Rows 1 to 4 hold the secondary address, mask, default
		// gateway and port, one row lower than the matching rows in the primary panel.
		redundancyPanel.setBorder(javax.swing.BorderFactory
				.createTitledBorder("Redundancy Settings"));
		redundancyPanel.setLayout(new java.awt.GridBagLayout());

		secGwlabel1
				.setText(Utils.getBundleString("Secondary_Gateway_Server_IP_Address:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		redundancyPanel.add(secGwlabel1, gridBagConstraints);

		jPanel12.setLayout(new javax.swing.BoxLayout(jPanel12,
				javax.swing.BoxLayout.LINE_AXIS));

		secGwsIp1.setColumns(3);
		secGwsIp1.setToolTipText(rGwTip);
		secGwsIp1.setMinimumSize(new java.awt.Dimension(37, 19));
		secGwsIp1.setName("firstOctet");
		secGwsIp1.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		jPanel12.add(secGwsIp1);

		jLabel55.setText(".");
		jPanel12.add(jLabel55);

		secGwsIp2.setColumns(3);
		secGwsIp2.setToolTipText(rGwTip);
		secGwsIp2.setMinimumSize(new java.awt.Dimension(37, 19));
		secGwsIp2.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		jPanel12.add(secGwsIp2);

		jLabel56.setText(".");
		jPanel12.add(jLabel56);

		secGwsIp3.setColumns(3);
		secGwsIp3.setToolTipText(rGwTip);
		secGwsIp3.setMinimumSize(new java.awt.Dimension(37, 19));
		secGwsIp3.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		jPanel12.add(secGwsIp3);

		jLabel57.setText(".");
		jPanel12.add(jLabel57);

		secGwsIp4.setColumns(3);
		secGwsIp4.setToolTipText(rGwTip);
		secGwsIp4.setMinimumSize(new java.awt.Dimension(37, 19));
		secGwsIp4.setName("lastOctet");
		jPanel12.add(secGwsIp4);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		redundancyPanel.add(jPanel12, gridBagConstraints);

		redundancyCombo.setText(Utils.getBundleString("Enable_Gateway_Redundancy"));
		redundancyCombo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				redundancyComboActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// A gridwidth of 2 lets the checkbox span both the label and the field column above the
		// secondary rows.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		redundancyPanel.add(redundancyCombo, gridBagConstraints);

		remoteMaskLabel1.setText(Utils.getBundleString("Gateway_Server_IP_Mask:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		redundancyPanel.add(remoteMaskLabel1, gridBagConstraints);

		remoteMaskPanel1
				.setLayout(new javax.swing.BoxLayout(remoteMaskPanel1,
						javax.swing.BoxLayout.LINE_AXIS));

		secSvrMask1TextField.setColumns(3);
		secSvrMask1TextField.setToolTipText(rMaskTip);
		secSvrMask1TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		secSvrMask1TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		secSvrMask1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteMaskPanel1.add(secSvrMask1TextField);

		jLabel28.setText(".");
		remoteMaskPanel1.add(jLabel28);

		secSvrMask2TextField.setColumns(3);
		secSvrMask2TextField.setToolTipText(rMaskTip);
		secSvrMask2TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		secSvrMask2TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		secSvrMask2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteMaskPanel1.add(secSvrMask2TextField);

		jLabel29.setText(".");
		remoteMaskPanel1.add(jLabel29);

		secSvrMask3TextField.setColumns(3);
		secSvrMask3TextField.setToolTipText(rMaskTip);
		secSvrMask3TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		secSvrMask3TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		secSvrMask3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteMaskPanel1.add(secSvrMask3TextField);

		jLabel30.setText(".");
		remoteMaskPanel1.add(jLabel30);

		secSvrMask4TextField.setColumns(3);
		secSvrMask4TextField.setToolTipText(rMaskTip);
		secSvrMask4TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		secSvrMask4TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		remoteMaskPanel1.add(secSvrMask4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		redundancyPanel.add(remoteMaskPanel1, gridBagConstraints);

		remoteGwLabel1.setText(Utils.getBundleString("Gateway_Server_Default_Gateway:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		redundancyPanel.add(remoteGwLabel1, gridBagConstraints);

		remoteGwPanel1.setLayout(new javax.swing.BoxLayout(remoteGwPanel1,
				javax.swing.BoxLayout.LINE_AXIS));

		secSvrGw1TextField.setColumns(3);
		secSvrGw1TextField.setToolTipText(rGwTip);
		secSvrGw1TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		secSvrGw1TextField.setName("firstOctet");
		secSvrGw1TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		secSvrGw1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteGwPanel1.add(secSvrGw1TextField);

		jLabel31.setText(".");
		remoteGwPanel1.add(jLabel31);

		secSvrGw2TextField.setColumns(3);
		secSvrGw2TextField.setToolTipText(rGwTip);
		secSvrGw2TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		secSvrGw2TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		secSvrGw2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteGwPanel1.add(secSvrGw2TextField);

		jLabel32.setText(".");
		remoteGwPanel1.add(jLabel32);

		secSvrGw3TextField.setColumns(3);
		secSvrGw3TextField.setToolTipText(rGwTip);
		secSvrGw3TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		secSvrGw3TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		secSvrGw3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteGwPanel1.add(secSvrGw3TextField);

		jLabel33.setText(".");
		remoteGwPanel1.add(jLabel33);

		secSvrGw4TextField.setColumns(3);
		secSvrGw4TextField.setToolTipText(rGwTip);
		secSvrGw4TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		secSvrGw4TextField.setName("lastOctet");
		secSvrGw4TextField.setPreferredSize(new java.awt.Dimension(37, 19));
		remoteGwPanel1.add(secSvrGw4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		redundancyPanel.add(remoteGwPanel1, gridBagConstraints);

		remotePortLabel1.setText(Utils.getBundleString("Gateway_Server_Port:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		redundancyPanel.add(remotePortLabel1, gridBagConstraints);

		remotePortPanel1
				.setLayout(new java.awt.FlowLayout(
						java.awt.FlowLayout.CENTER, 5, 0));

		svrPortButtonGroup.add(ripPort1RadioButton1);
		ripPort1RadioButton1.setText("1");
		remotePortPanel1.add(ripPort1RadioButton1);

		svrPortButtonGroup.add(ripPort2RadioButton1);
		ripPort2RadioButton1.setText("2");
		remotePortPanel1.add(ripPort2RadioButton1);

		svrPortButtonGroup.add(ripPort3RadioButton1);
		ripPort3RadioButton1.setText("3");
		remotePortPanel1.add(ripPort3RadioButton1);

		svrPortButtonGroup.add(ripPort4RadioButton1);
		ripPort4RadioButton1.setText("4");
		remotePortPanel1.add(ripPort4RadioButton1);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		redundancyPanel.add(remotePortPanel1, gridBagConstraints);

		svrPanel.add(redundancyPanel, java.awt.BorderLayout.SOUTH);

		jPanel5.add(svrPanel, java.awt.BorderLayout.CENTER);

		aesPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("AES Key Settings"));
		aesPanel.setLayout(new java.awt.BorderLayout());

		// jPanel4 stacks the key size buttons above the key row.
		jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.Y_AXIS));

		jPanel16.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 0));

		aesKeyButtonGroup.add(aesEnable256RadioButton);
		aesEnable256RadioButton.setText(Utils.getBundleString("256-bit"));
		aesEnable256RadioButton.setToolTipText(Utils.getBundleString("Enable_256-bit_end-to-end_AES_encryption_using_the_AES_key_below."));
		aesEnable256RadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				aesEnable256RadioButtonenableAes256(evt);
			}
		});
		jPanel16.add(aesEnable256RadioButton);

		aesKeyButtonGroup.add(aesEnable128RadioButton);
		aesEnable128RadioButton.setText(Utils.getBundleString("128-bit"));
		aesEnable128RadioButton.setToolTipText(Utils.getBundleString("Enable_128-bit_end-to-end_AES_encryption_using_the_AES_key_below."));
		aesEnable128RadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				aesEnable128RadioButtonenableAes128(evt);
			}
		});
		jPanel16.add(aesEnable128RadioButton);

		aesKeyButtonGroup.add(aesDisableRadioButton);
		// Disable is the preset AES choice, which matches the key field starting disabled.
		aesDisableRadioButton.setSelected(true);
		aesDisableRadioButton.setText(Utils.getBundleString("Disable"));
		aesDisableRadioButton.setToolTipText(Utils.getBundleString("Disable_end-to-end_AES_encryption_using_the_AES_key_below."));
		aesDisableRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				aesDisableRadioButtondisableAes(evt);
			}
		});
		jPanel16.add(aesDisableRadioButton);

		jPanel4.add(jPanel16);

		jPanel17.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

		aesKeyLabel.setText(Utils.getBundleString("Key:"));
		jPanel17.add(aesKeyLabel);

		// Thirty-two columns only set the field's width. They do not limit the length. At 4 bits
		// per hex character, 32 characters hold a 128-bit key, and a 256-bit key needs 64
		// characters, which scroll inside the field.
		aesTextField.setColumns(32);
		aesTextField.setToolTipText(Utils.getBundleString("Enter_hexadecimal_characters_for_the_AES_key.__Hexadecimal_characters_include_0-9,_a-f."));
		// The key field starts disabled to agree with the Disable button, which is the preset
		// choice in the AES group above.
		aesTextField.setEnabled(false);
		aesTextField.addKeyListener(new java.awt.event.KeyAdapter() {
			// Unlike the octet fields, which listen to keyTyped, this field listens to keyPressed.
			// keyPressed fires for every key, including keys that produce no character. It fires
			// before the typed character is inserted, so at that moment getText() does not yet
			// include it.
			public void keyPressed(java.awt.event.KeyEvent evt) {
				aesTextFieldKeyPressed(evt);
			}
		});
		jPanel17.add(aesTextField);

		jPanel4.add(jPanel17);

		aesPanel.add(jPanel4, java.awt.BorderLayout.CENTER);

		jPanel5.add(aesPanel, java.awt.BorderLayout.SOUTH);

		jPanel1.add(jPanel5, java.awt.BorderLayout.CENTER);

		// In the GridLayout, add order sets the column: jPanel1 takes the left half and jPanel2,
		// added last, takes the right.
		add(jPanel1);

		jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Gateway_Interface_Settings")));
		jPanel2.setLayout(new java.awt.BorderLayout());

		settingsPanel.setLayout(new java.awt.BorderLayout());

		interfacePanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Gateway Interface Settings"));
		interfacePanel.setLayout(new java.awt.GridBagLayout());

		jLabel6.setText(Utils.getBundleString("Member_Link_Capacity:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		interfacePanel.add(jLabel6, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		// Nothing in this method fills this box. It starts with the empty model a no-argument
		// JComboBox creates.
		interfacePanel.add(capacityComboBox, gridBagConstraints);

		ipLabel.setText(Utils.getBundleString("Member_IP_Address:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		interfacePanel.add(ipLabel, gridBagConstraints);

		ipPanel.setLayout(new javax.swing.BoxLayout(ipPanel, javax.swing.BoxLayout.LINE_AXIS));

		gwiIp1TextField.setColumns(3);
		gwiIp1TextField.setToolTipText(ipTip);
		gwiIp1TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		gwiIp1TextField.setName("firstOctet");
		gwiIp1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		ipPanel.add(gwiIp1TextField);

		jLabel1.setText(".");
		ipPanel.add(jLabel1);

		gwiIp2TextField.setColumns(3);
		gwiIp2TextField.setToolTipText(ipTip);
		gwiIp2TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		gwiIp2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		ipPanel.add(gwiIp2TextField);

		jLabel3.setText(".");
		ipPanel.add(jLabel3);

		gwiIp3TextField.setColumns(3);
		gwiIp3TextField.setToolTipText(ipTip);
		gwiIp3TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		gwiIp3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		ipPanel.add(gwiIp3TextField);

		jLabel4.setText(".");
		ipPanel.add(jLabel4);

		gwiIp4TextField.setColumns(3);
		gwiIp4TextField.setToolTipText(ipTip);
		gwiIp4TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		gwiIp4TextField.setName("lastOctet");
		ipPanel.add(gwiIp4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		interfacePanel.add(ipPanel, gridBagConstraints);

		maskLabel.setText(Utils.getBundleString("Member_IP_Mask:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		interfacePanel.add(maskLabel, gridBagConstraints);

		gatewayLabel.setText(Utils.getBundleString("Member_Default_Gateway:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		interfacePanel.add(gatewayLabel, gridBagConstraints);

		gatewayPanel.setLayout(new javax.swing.BoxLayout(gatewayPanel, javax.swing.BoxLayout.LINE_AXIS));

		gwiGw1TextField.setColumns(3);
		gwiGw1TextField.setToolTipText(gwTip);
		gwiGw1TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		gwiGw1TextField.setName("firstOctet");
		gwiGw1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		gatewayPanel.add(gwiGw1TextField);

		jLabel16.setText(".");
		gatewayPanel.add(jLabel16);

		gwiGw2TextField.setColumns(3);
		gwiGw2TextField.setToolTipText(gwTip);
		gwiGw2TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		gwiGw2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		gatewayPanel.add(gwiGw2TextField);

		jLabel17.setText(".");
		gatewayPanel.add(jLabel17);

		gwiGw3TextField.setColumns(3);
		gwiGw3TextField.setToolTipText(gwTip);
		gwiGw3TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		gwiGw3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		gatewayPanel.add(gwiGw3TextField);

		jLabel18.setText(".");
		gatewayPanel.add(jLabel18);

		gwiGw4TextField.setColumns(3);
		gwiGw4TextField.setToolTipText(gwTip);
		gwiGw4TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		gwiGw4TextField.setName("lastOctet");
		gatewayPanel.add(gwiGw4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		interfacePanel.add(gatewayPanel, gridBagConstraints);

		maskPanel.setLayout(new javax.swing.BoxLayout(maskPanel, javax.swing.BoxLayout.LINE_AXIS));

		gwiMask1TextField.setColumns(3);
		gwiMask1TextField.setToolTipText(maskTip);
		gwiMask1TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		gwiMask1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		maskPanel.add(gwiMask1TextField);

		jLabel13.setText(".");
		maskPanel.add(jLabel13);

		gwiMask2TextField.setColumns(3);
		gwiMask2TextField.setToolTipText(maskTip);
		gwiMask2TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		gwiMask2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		maskPanel.add(gwiMask2TextField);

		jLabel14.setText(".");
		maskPanel.add(jLabel14);

		gwiMask3TextField.setColumns(3);
		gwiMask3TextField.setToolTipText(maskTip);
		gwiMask3TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		gwiMask3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				GatewayServerConfigPanel.this.keyTyped(evt);
			}
		});
		maskPanel.add(gwiMask3TextField);

		jLabel15.setText(".");
		maskPanel.add(jLabel15);

		gwiMask4TextField.setColumns(3);
		gwiMask4TextField.setToolTipText(maskTip);
		gwiMask4TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		maskPanel.add(gwiMask4TextField);

		// GridBagLayout places by gridy, not by add order. This mask panel is added after the
		// gateway row but appears above it, in row 4.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		interfacePanel.add(maskPanel, gridBagConstraints);

		gwiPortPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

		gwiPortbuttonGroup.add(gwiPort1RadioButton);
		// Member port 1 is the preset choice of gwiPortbuttonGroup.
		gwiPort1RadioButton.setSelected(true);
		gwiPort1RadioButton.setText("1");
		gwiPort1RadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				gwiPortActionPerformed(evt);
			}
		});
		gwiPortPanel.add(gwiPort1RadioButton);

		gwiPortbuttonGroup.add(gwiPort2RadioButton);
		gwiPort2RadioButton.setText("2");
		gwiPort2RadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				gwiPortActionPerformed(evt);
			}
		});
		gwiPortPanel.add(gwiPort2RadioButton);

		gwiPortbuttonGroup.add(gwiPort3RadioButton);
		gwiPort3RadioButton.setText("3");
		gwiPort3RadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				gwiPortActionPerformed(evt);
			}
		});
		gwiPortPanel.add(gwiPort3RadioButton);

		gwiPortbuttonGroup.add(gwiPort4RadioButton);
		gwiPort4RadioButton.setText("4");
		gwiPort4RadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				gwiPortActionPerformed(evt);
			}
		});
		gwiPortPanel.add(gwiPort4RadioButton);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		interfacePanel.add(gwiPortPanel, gridBagConstraints);

		memberPortLabel.setText(Utils.getBundleString("Member_Port:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		interfacePanel.add(memberPortLabel, gridBagConstraints);

		nodeLabel.setText(Utils.getBundleString("HotPort_Node:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		interfacePanel.add(nodeLabel, gridBagConstraints);

		// The model is installed before the listener is attached, so nodeComboBoxActionPerformed
		// receives no event raised while the model is being set. Swapping these two lines could
		// call the handler during construction, before the rest of the panel exists.
		nodeComboBox.setModel(nodeSortedComboBoxModel);
		nodeComboBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				nodeComboBoxActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 4, 2, 4);
		interfacePanel.add(nodeComboBox, gridBagConstraints);

		nodeLinkCheckBox.setText(Utils.getBundleString("Configure_Interface_with_HotPort_Node"));
		nodeLinkCheckBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				nodeLinkCheckBoxActionPerformed(evt);
			}
		});
		// Every other component here sets an explicit row from 1 to 6. This one leaves gridx and
		// gridy at their RELATIVE defaults and spans both columns with gridwidth 2.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		interfacePanel.add(nodeLinkCheckBox, gridBagConstraints);

		settingsPanel.add(interfacePanel, java.awt.BorderLayout.CENTER);

		// The Y_AXIS box stacks the button row above the delete checkbox row.
		jPanel6.setLayout(new javax.swing.BoxLayout(jPanel6, javax.swing.BoxLayout.Y_AXIS));

		addButton.setText(Utils.getBundleString("Add"));
		addButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addButtonActionPerformed(evt);
			}
		});
		// jPanel9 keeps the JPanel default FlowLayout, so Add and Clear sit centered side by side.
		jPanel9.add(addButton);

		resetButton.setText(Utils.getBundleString("Clear"));
		resetButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				resetButtonActionPerformed(evt);
			}
		});
		jPanel9.add(resetButton);

		jPanel6.add(jPanel9);

		jPanel10.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		removeCheckBox.setText(Utils.getBundleString("Delete_GWS"));
		removeCheckBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				removeCheckBoxActionPerformed(evt);
			}
		});
		jPanel10.add(removeCheckBox);

		jPanel6.add(jPanel10);

		// PAGE_END puts the buttons and the delete checkbox below the interface settings in a
		// normal orientation.
		settingsPanel.add(jPanel6, java.awt.BorderLayout.PAGE_END);

		jPanel2.add(settingsPanel, java.awt.BorderLayout.CENTER);

		// In jPanel2 this panel sits at NORTH, where BorderLayout gives it its preferred height of
		// 150 pixels. The interface settings at CENTER get all remaining height.
		configuredNodesPanel.setPreferredSize(new java.awt.Dimension(170, 150));
		configuredNodesPanel.setLayout(new java.awt.BorderLayout());

		configuredGwiLabel.setText(Utils.getBundleString("Configured_Gateway_Interfaces_:"));
		configuredNodesPanel.add(configuredGwiLabel, java.awt.BorderLayout.NORTH);

		displayNodesPanel.setPreferredSize(new java.awt.Dimension(200, 100));
		configuredNodesPanel.add(displayNodesPanel, java.awt.BorderLayout.CENTER);

		jPanel2.add(configuredNodesPanel, java.awt.BorderLayout.NORTH);

		add(jPanel2);
	}

}
