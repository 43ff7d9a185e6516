/*
 * Swing panel that edits a CPE node's LAN address, subnet mask and DHCP server pool, reading them
 * from and writing them back to the node's pre-config parameters. The constructor builds the
 * widgets, loads them from the node in initData and only then attaches input filters, so the field
 * arrays and tooltip strings must exist before they are used. Typing '.' in an octet field moves
 * focus to the next field through fieldArray or dhcpFieldArray. On OK the LAN fields are checked
 * first, then the DHCP fields, and a confirmation may be asked. Only after all of that are the
 * DHCP settings, then the LAN address and mask, written into the node.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.tlv.CpeTlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.ParseUtils;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * doOk and doCancel override hooks from CpeAbstractConfigPanel; the config field that doOk assigns
 * is not declared here, so it is inherited from that base class.
 */
@SuppressWarnings("unused")
public class CpeLanIpPanel extends CpeAbstractConfigPanel implements
		CpeTlvConstants {

	private ButtonGroup buttonGroup2;
	private JPanel dhcpPanel;
	private JLabel dhcpServerLabel;
	private ButtonGroup dhcpServerbuttonGroup;
	private JRadioButton disableRadioButton;
	private JRadioButton enableRadioButton;
	private JTextField endIp1;
	private JTextField endIp2;
	private JTextField endIp3;
	private JTextField endIp4;
	private JLabel endIpLabel;
	private JPanel endIpPanel;
	/**
	 * ip1..ip4 hold the LAN address octets from left to right; their order in fieldArray drives
	 * both the '.' jump and the error labels.
	 */
	private JTextField ip1;
	private JTextField ip2;
	private JTextField ip3;
	private JTextField ip4;
	private JPanel ipAddrSettingPanel;
	private JLabel ipMaskLabel;
	private JLabel ipSettingLabel;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel24;
	private JLabel jLabel25;
	private JLabel jLabel26;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JPanel jPanel1;
	private JPanel jPanel4;
	private JTextField mask1;
	private JTextField mask2;
	private JTextField mask3;
	private JTextField mask4;
	private JPanel maskSettingPanel;
	private JLabel renewalLabel;
	private JPanel renewalTimePanel;
	/**
	 * Holds the renewal time in seconds; the node stores it multiplied by 1000.
	 */
	private JTextField renewalTimeTextField;
	private JPanel startIPPanel;
	private JTextField startIp1;
	private JTextField startIp2;
	private JTextField startIp3;
	private JTextField startIp4;
	private JLabel startIpLabel;
	private ButtonGroup vlanBtnGrp;

	private int currentMeshId = -1;
	/**
	 * The panel works on this node reference directly: initData reads its pre-config param and
	 * doOk writes changes back into the same object.
	 */
	private CpeNode selectedNode;

	/**
	 * Call order is fixed: tooltip strings must exist before initComponents hands them to the DHCP
	 * fields, createFieldArray needs the widgets, initData needs both, and addValidation runs last
	 * so filters and listeners attach after the model values are loaded.
	 */
	public CpeLanIpPanel(final CpeNode cpeNode) {
		this.selectedNode = cpeNode;
		this.currentMeshId = NmsView.getInstance().getCurrentMeshId();
		initToolTips();
		initComponents();
		createFieldArray();
		initData();
		// Hides the DHCP box unless the common param's auto/pre-config state is 1 or 2; with no
		// sys config the panel keeps its default visibility.
		if (cpeNode != null && cpeNode.getCpeSysConfig() != null) {
			final int state = cpeNode.getCpeSysConfig().getCpeCommonParam()
					.getAutoOrPreConfig();
			dhcpPanel.setVisible((state == 2 || state == 1));
		}
		addValidation();
	}

	/**
	 * Builds two titled boxes, LAN settings at NORTH and DHCP server settings at CENTER. Each
	 * address is four text fields split by '.' labels. The first three fields of each group get a
	 * keyTyped listener for the '.' jump; the fourth gets none, so a '.' there never moves into
	 * the next address.
	 */
	private void initComponents() {

		dhcpServerbuttonGroup = new javax.swing.ButtonGroup();
		buttonGroup2 = new javax.swing.ButtonGroup();
		vlanBtnGrp = new javax.swing.ButtonGroup();
		jPanel4 = new javax.swing.JPanel();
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
		dhcpPanel = new javax.swing.JPanel();
		renewalLabel = new javax.swing.JLabel();
		startIpLabel = new javax.swing.JLabel();
		endIpLabel = new javax.swing.JLabel();
		endIpPanel = new javax.swing.JPanel();
		endIp1 = new javax.swing.JTextField();
		jLabel24 = new javax.swing.JLabel();
		endIp2 = new javax.swing.JTextField();
		jLabel25 = new javax.swing.JLabel();
		endIp3 = new javax.swing.JTextField();
		jLabel26 = new javax.swing.JLabel();
		endIp4 = new javax.swing.JTextField();
		startIPPanel = new javax.swing.JPanel();
		startIp1 = new javax.swing.JTextField();
		jLabel10 = new javax.swing.JLabel();
		startIp2 = new javax.swing.JTextField();
		jLabel11 = new javax.swing.JLabel();
		startIp3 = new javax.swing.JTextField();
		jLabel12 = new javax.swing.JLabel();
		startIp4 = new javax.swing.JTextField();
		renewalTimePanel = new javax.swing.JPanel();
		renewalTimeTextField = new javax.swing.JTextField();
		jLabel1 = new javax.swing.JLabel();
		dhcpServerLabel = new javax.swing.JLabel();
		jPanel1 = new javax.swing.JPanel();
		enableRadioButton = new javax.swing.JRadioButton();
		disableRadioButton = new javax.swing.JRadioButton();

		// Minimum and preferred size are both fixed at 425 by 242 pixels.
		setMinimumSize(new java.awt.Dimension(425, 242));
		setPreferredSize(new java.awt.Dimension(425, 242));
		setLayout(new java.awt.BorderLayout());

		jPanel4
				.setBorder(javax.swing.BorderFactory
						.createTitledBorder(CpeGuiUtils
								.getBundleString("LAN_IP_Settings")));
		jPanel4.setLayout(new java.awt.GridBagLayout());

		ipSettingLabel.setText(ApGuiUtils.getBundleString("IP_Address_:"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel4.add(ipSettingLabel, gridBagConstraints);

		ipAddrSettingPanel.setLayout(new java.awt.GridBagLayout());

		ip1.setMinimumSize(new java.awt.Dimension(37, 19));
		// verifyIpAddresses finds this field by the name firstOctet and limits it to 3..223,
		// excluding 127; renaming it would drop it to the default 0..255.
		ip1.setName("firstOctet");
		ip1.setPreferredSize(new java.awt.Dimension(37, 19));
		ip1.addFocusListener(new java.awt.event.FocusAdapter() {
			@Override
			public void focusLost(java.awt.event.FocusEvent evt) {
				lanIpFocusLost(evt);
			}
		});
		ip1.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyPressed(java.awt.event.KeyEvent evt) {
				lanIpKeyPressed(evt);
			}

			@Override
			public void keyTyped(java.awt.event.KeyEvent evt) {
				advanceField(evt);
			}
		});
		// Default constraints place each octet field and dot label to the right of the previous
		// component, forming a single row.
		ipAddrSettingPanel.add(ip1, new GridBagConstraints());

		jLabel3.setText(".");
		ipAddrSettingPanel.add(jLabel3, new GridBagConstraints());

		ip2.setMinimumSize(new java.awt.Dimension(37, 19));
		ip2.setPreferredSize(new java.awt.Dimension(37, 19));
		ip2.addFocusListener(new java.awt.event.FocusAdapter() {
			@Override
			public void focusLost(java.awt.event.FocusEvent evt) {
				lanIpFocusLost(evt);
			}
		});
		ip2.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyTyped(java.awt.event.KeyEvent evt) {
				advanceField(evt);
			}
		});
		ipAddrSettingPanel.add(ip2, new GridBagConstraints());

		jLabel4.setText(".");
		ipAddrSettingPanel.add(jLabel4, new GridBagConstraints());

		ip3.setMinimumSize(new java.awt.Dimension(37, 19));
		ip3.setPreferredSize(new java.awt.Dimension(37, 19));
		ip3.addFocusListener(new java.awt.event.FocusAdapter() {
			@Override
			public void focusLost(java.awt.event.FocusEvent evt) {
				lanIpFocusLost(evt);
			}
		});
		ip3.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyTyped(java.awt.event.KeyEvent evt) {
				advanceField(evt);
			}
		});
		ipAddrSettingPanel.add(ip3, new GridBagConstraints());

		jLabel5.setText(".");
		ipAddrSettingPanel.add(jLabel5, new GridBagConstraints());

		ip4.setMinimumSize(new java.awt.Dimension(37, 19));
		// The name lastOctet gives this field the range 1..254 in verifyIpAddresses.
		ip4.setName("lastOctet");
		ip4.setPreferredSize(new java.awt.Dimension(37, 19));
		ipAddrSettingPanel.add(ip4, new GridBagConstraints());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel4.add(ipAddrSettingPanel, gridBagConstraints);

		ipMaskLabel.setText(ApGuiUtils.getBundleString("Subnet_Mask_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel4.add(ipMaskLabel, gridBagConstraints);

		maskSettingPanel.setLayout(new java.awt.GridBagLayout());

		mask1.setMinimumSize(new java.awt.Dimension(37, 19));
		// An empty name keeps this mask octet on the default 0..255 range in verifyIpAddresses.
		mask1.setName("");
		mask1.setPreferredSize(new java.awt.Dimension(37, 19));
		mask1.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyTyped(java.awt.event.KeyEvent evt) {
				advanceField(evt);
			}
		});
		maskSettingPanel.add(mask1, new GridBagConstraints());

		jLabel6.setText(".");
		maskSettingPanel.add(jLabel6, new GridBagConstraints());

		mask2.setMinimumSize(new java.awt.Dimension(37, 19));
		mask2.setPreferredSize(new java.awt.Dimension(37, 19));
		mask2.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyTyped(java.awt.event.KeyEvent evt) {
				advanceField(evt);
			}
		});
		maskSettingPanel.add(mask2, new GridBagConstraints());

		jLabel7.setText(".");
		maskSettingPanel.add(jLabel7, new GridBagConstraints());

		mask3.setMinimumSize(new java.awt.Dimension(37, 19));
		mask3.setPreferredSize(new java.awt.Dimension(37, 19));
		mask3.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyTyped(java.awt.event.KeyEvent evt) {
				advanceField(evt);
			}
		});
		maskSettingPanel.add(mask3, new GridBagConstraints());

		jLabel8.setText(".");
		maskSettingPanel.add(jLabel8, new GridBagConstraints());

		mask4.setMinimumSize(new java.awt.Dimension(37, 19));
		mask4.setName("");
		mask4.setPreferredSize(new java.awt.Dimension(37, 19));
		maskSettingPanel.add(mask4, new GridBagConstraints());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel4.add(maskSettingPanel, gridBagConstraints);

		add(jPanel4, java.awt.BorderLayout.NORTH);

		dhcpPanel.setBorder(javax.swing.BorderFactory
				.createTitledBorder("DHCP Server Settings"));
		dhcpPanel.setLayout(new java.awt.GridBagLayout());

		renewalLabel
				.setText(ApGuiUtils.getBundleString("Renewal_Time_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		dhcpPanel.add(renewalLabel, gridBagConstraints);

		startIpLabel.setText(ApGuiUtils
				.getBundleString("Start_IP_Address_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		dhcpPanel.add(startIpLabel, gridBagConstraints);

		endIpLabel.setText(ApGuiUtils.getBundleString("End_IP_Address_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		dhcpPanel.add(endIpLabel, gridBagConstraints);

		endIpPanel.setLayout(new BoxLayout(endIpPanel, BoxLayout.X_AXIS));

		endIp1.setColumns(3);
		// dhcpEndTip is already set here only because initToolTips runs before initComponents.
		endIp1.setToolTipText(dhcpEndTip);
		endIp1.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyTyped(java.awt.event.KeyEvent evt) {
				dhcpKeyTyped(evt);
			}
		});
		endIpPanel.add(endIp1);

		jLabel24.setText(".");
		endIpPanel.add(jLabel24);

		endIp2.setColumns(3);
		endIp2.setToolTipText(dhcpEndTip);
		endIp2.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyTyped(java.awt.event.KeyEvent evt) {
				dhcpKeyTyped(evt);
			}
		});
		endIpPanel.add(endIp2);

		jLabel25.setText(".");
		endIpPanel.add(jLabel25);

		endIp3.setColumns(3);
		endIp3.setToolTipText(dhcpEndTip);
		endIp3.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyTyped(java.awt.event.KeyEvent evt) {
				dhcpKeyTyped(evt);
			}
		});
		endIpPanel.add(endIp3);

		jLabel26.setText(".");
		endIpPanel.add(jLabel26);

		endIp4.setColumns(3);
		endIp4.setToolTipText(dhcpEndTip);
		endIpPanel.add(endIp4);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		dhcpPanel.add(endIpPanel, gridBagConstraints);

		startIPPanel.setLayout(new BoxLayout(startIPPanel, BoxLayout.X_AXIS));

		startIp1.setColumns(3);
		startIp1.setToolTipText(dhcpStartTip);
		startIp1.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyTyped(java.awt.event.KeyEvent evt) {
				dhcpKeyTyped(evt);
			}
		});
		startIPPanel.add(startIp1);

		jLabel10.setText(".");
		startIPPanel.add(jLabel10);

		startIp2.setColumns(3);
		startIp2.setToolTipText(dhcpStartTip);
		startIp2.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyTyped(java.awt.event.KeyEvent evt) {
				dhcpKeyTyped(evt);
			}
		});
		startIPPanel.add(startIp2);

		jLabel11.setText(".");
		startIPPanel.add(jLabel11);

		startIp3.setColumns(3);
		startIp3.setToolTipText(dhcpStartTip);
		startIp3.addKeyListener(new java.awt.event.KeyAdapter() {
			@Override
			public void keyTyped(java.awt.event.KeyEvent evt) {
				dhcpKeyTyped(evt);
			}
		});
		startIPPanel.add(startIp3);

		jLabel12.setText(".");
		startIPPanel.add(jLabel12);

		startIp4.setColumns(3);
		startIp4.setToolTipText(dhcpStartTip);
		startIPPanel.add(startIp4);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		dhcpPanel.add(startIPPanel, gridBagConstraints);

		renewalTimePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));

		renewalTimeTextField.setColumns(4);
		renewalTimeTextField
				.setToolTipText(" DHCP renewal time may be between 0 and 864000 seconds");
		renewalTimeTextField.setPreferredSize(new Dimension(60, 19));
		renewalTimePanel.add(renewalTimeTextField);

		// The hint matches the 0..864000 bound checked in isValidDhcpInput and the six-character
		// limit set in addValidation.
		jLabel1.setText(" (0-864000 seconds)");
		renewalTimePanel.add(jLabel1);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		dhcpPanel.add(renewalTimePanel, gridBagConstraints);

		dhcpServerLabel.setText(CpeGuiUtils
				.getBundleString("DHCP_State_:"));
		// These constraints set no grid cell, unlike the other DHCP rows, so GridBagLayout places
		// the label and the radio panel relative to earlier components.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		dhcpPanel.add(dhcpServerLabel, gridBagConstraints);

		// Both radio buttons share one ButtonGroup, so selecting one clears the other and the DHCP
		// state reads from enableRadioButton alone.
		dhcpServerbuttonGroup.add(enableRadioButton);
		enableRadioButton.setText(CpeGuiUtils.getBundleString("Enable"));
		enableRadioButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				enableRadioButtonActionPerformed(evt);
			}
		});
		jPanel1.add(enableRadioButton);

		dhcpServerbuttonGroup.add(disableRadioButton);
		disableRadioButton.setText(CpeGuiUtils.getBundleString("Disable"));
		disableRadioButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				disableRadioButtonActionPerformed(evt);
			}
		});
		jPanel1.add(disableRadioButton);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		dhcpPanel.add(jPanel1, gridBagConstraints);

		add(dhcpPanel, java.awt.BorderLayout.CENTER);

	} 

	/**
	 * Moves focus to the next DHCP octet when '.' is typed in a non-empty field, selecting its
	 * text so new digits replace it. DHCP_FIELD_ARRAY_SIZE - 5 is 7, so i runs 0..6 and i + 1
	 * stays within the eight filled slots; a '.' in endIp2 (index 5) focuses endIp3 (index 6).
	 */
	private void dhcpKeyTyped(java.awt.event.KeyEvent evt) {

		if (evt.getKeyChar() != '.') {
			return;
		}

		JTextField source = (JTextField) evt.getSource();

		// With an empty field there is nothing to finish, so the '.' key is passed through without
		// jumping.
		if (source.getText().length() < 1) {
			return;
		}

		for (int i = 0; i < DHCP_FIELD_ARRAY_SIZE - 5; i++) {
			if (source == dhcpFieldArray[i]) {
				dhcpFieldArray[i + 1].requestFocus();
				dhcpFieldArray[i + 1].selectAll();
				// Consuming the event keeps the typed '.' out of the field that is being left.
				evt.consume();
				return;
			}
		}

	}

	/**
	 * Same '.' jump for the LAN group over fieldArray, bounded by FIELD_ARRAY_SIZE - 1 = 7; a '.'
	 * in ip3 (index 2) focuses ip4 (index 3), and one in mask2 (index 5) focuses mask3.
	 */
	private void advanceField(java.awt.event.KeyEvent evt) {

		if (evt.getKeyChar() != '.') {
			return;
		}

		JTextField source = (JTextField) evt.getSource();

		if (source.getText().length() < 1) {
			return;
		}

		for (int i = 0; i < (FIELD_ARRAY_SIZE - 1); i++) {
			if (source == fieldArray[i]) {
				fieldArray[i + 1].requestFocus();
				fieldArray[i + 1].selectAll();
				evt.consume();
				return;
			}
		}
	}

	private void lanIpKeyPressed(java.awt.event.KeyEvent evt) {

	}

	private void lanIpFocusLost(java.awt.event.FocusEvent evt) {

	}

	/**
	 * Selecting Enable calls enableDisableDhcpSvrSetting(true), which rewrites the pool fields
	 * from the current LAN address, so a pool loaded from the node is replaced by defaults.
	 */
	private void enableRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
		if (enableRadioButton.isSelected()) {
			enableDisableDhcpSvrSetting(true);
		} else {
			enableDisableDhcpSvrSetting(false);
		}
	}

	/**
	 * Selecting Disable only disables the DHCP fields; their text stays, and saveDhcpSettings then
	 * stores only state 0.
	 */
	private void disableRadioButtonActionPerformed(
			java.awt.event.ActionEvent evt) {
		if (disableRadioButton.isSelected()) {
			enableDisableDhcpSvrSetting(false);
		} else {
			enableDisableDhcpSvrSetting(true);
		}
	}

	/**
	 * Must run before initComponents, which reads dhcpStartTip and dhcpEndTip while building the
	 * DHCP fields; a null string there would just give those fields no tooltip.
	 */
	private void initToolTips() {
		ipTip = new String("Enter the IP address in dotted decimal notation");
		maskTip = new String(
				"Enter the IP mask in dotted decimal notation");
		dhcpStartTip = new String(
				"Enter the DHCP start IP address in dotted decimal notation");
		dhcpEndTip = new String(
				"Enter the DHCP end IP address in dotted decimal notation");
		primaryDnsTip = new String(
				"Enter the primary DNS IP address in dotted decimal notation");
		secondaryDnsTip = new String(
				"Enter the secondary DNS IP address in dotted decimal notation");
	}

	/**
	 * Index order sets both the '.' jump order and the meaning of indexes in displayVerifyError:
	 * 0–3 are the LAN address, 4–7 the mask. dhcpFieldArray has twelve slots, but only 0–7 are
	 * filled here, start octets first and then end octets.
	 */
	private void createFieldArray() {
		fieldArray[0] = ip1;
		fieldArray[1] = ip2;
		fieldArray[2] = ip3;
		fieldArray[3] = ip4;
		fieldArray[4] = mask1;
		fieldArray[5] = mask2;
		fieldArray[6] = mask3;
		fieldArray[7] = mask4;

		dhcpFieldArray[0] = startIp1;
		dhcpFieldArray[1] = startIp2;
		dhcpFieldArray[2] = startIp3;
		dhcpFieldArray[3] = startIp4;
		dhcpFieldArray[4] = endIp1;
		dhcpFieldArray[5] = endIp2;
		dhcpFieldArray[6] = endIp3;
		dhcpFieldArray[7] = endIp4;
	}

	private void enableIpSettings(boolean flag) {
		ip1.setEnabled(flag);
		ip2.setEnabled(flag);
		ip3.setEnabled(flag);
		ip4.setEnabled(flag);
		mask1.setEnabled(flag);
		mask2.setEnabled(flag);
		mask3.setEnabled(flag);
		mask4.setEnabled(flag);
	}

	public boolean verifyIpAddresses() {
		int minValue = 0;
		int maxValue = 0;
		int invalidValue = 0;

		for (int i = 0; i < FIELD_ARRAY_SIZE; i++) {
			try {

				JTextField tf = fieldArray[i];
				String tfName = tf.getName();

				minValue = 0;
				maxValue = 255;
				invalidValue = -1;

				if (tfName != null && tfName.equals("firstOctet")) {
					minValue = 3;
					maxValue = 223;
					invalidValue = 127;
				} else if (tfName != null && tfName.equals("lastOctet")) {
					minValue = 1;
					maxValue = 254;
				}

				// Empty or non-numeric text throws NumberFormatException, which is reported
				// through the same dialog as an out-of-range value.
				if (Integer.parseInt(tf.getText()) > maxValue
						|| Integer.parseInt(tf.getText()) < minValue
						|| Integer.parseInt(tf.getText()) == invalidValue) {
					displayVerifyError(i);
					return false;
				}
			} catch (NumberFormatException e) {
				displayVerifyError(i);
				return false;
			}
		}

		int ipAddress = -1;
		int mask = -1;

		// Octets can each pass their ranges yet form an address that RenratorUtil.validateIpAddr
		// refuses; it is called with false here and with true for the mask below.
		try {
			String ipAddressString = ip1.getText().concat(
					"." + ip2.getText()).concat(
					"." + ip3.getText()).concat(
					"." + ip4.getText());

			ipAddress = RenratorIpAddress
					.getIpAddress(ipAddressString);

			if (!RenratorUtil.validateIpAddr(ipAddress, false)) {

				JOptionPane.showMessageDialog(Utils
						.getDialog(this), "Invalid IP Address",
						"Configuration Failure", JOptionPane.ERROR_MESSAGE);
				return false;
			}

		} catch (Exception e) {
			JOptionPane.showMessageDialog(Utils
					.getDialog(this), "Invalid IP Address",
					"Configuration Failure", JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// The mask gets only the whole-value check, since each of its octets has already passed
		// 0..255 above.
		try {

			String maskString = mask1
					.getText().concat(
							"." + mask2.getText()).concat(
							"." + mask3.getText()).concat(
							"." + mask4.getText());

			mask = RenratorIpAddress.getIpAddress(maskString);

			if (!RenratorUtil.validateIpAddr(mask, true)) {
				JOptionPane.showMessageDialog(Utils
						.getDialog(this), "Invalid IP Mask",
						"Configuration Failure", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Utils
					.getDialog(this), "Invalid IP Mask",
					"Configuration Failure", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Maps a fieldArray index to the name shown in the dialog: 0–3 give Local IP Address and 4–7
	 * give IP Mask.
	 */
	private void displayVerifyError(int index) {
		String label;

		if (index < 4) {
			label = new String("Local IP Address");
		} else if (index < 8) {
			label = new String("IP Mask");
		} else {
			label = new String("Default Gateway IP Address");
		}

		JOptionPane.showMessageDialog(Utils.getDialog(this), label
				+ " " + Utils.getBundleString("is_invalid."), Utils
				.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
	}

	private void enableDisableDhcpSvrSetting(boolean flag) {
		renewalTimeTextField.setEnabled(flag);
		startIp1.setEnabled(flag);
		startIp2.setEnabled(flag);
		startIp3.setEnabled(flag);
		startIp4.setEnabled(flag);
		endIp1.setEnabled(flag);
		endIp2.setEnabled(flag);
		endIp3.setEnabled(flag);
		endIp4.setEnabled(flag);

		if (flag) {
			startIp1.setText(ip1.getText());
			startIp2.setText(ip2.getText());
			startIp3.setText(ip3.getText());
			endIp1.setText(ip1.getText());
			endIp2.setText(ip2.getText());
			endIp3.setText(ip3.getText());
			defaultDhcpEndIp();
			defaultDhcpStartIp();
			defaultDhcpRenewalTime();
		}

	}

	/**
	 * Loads the node's LAN address, mask, DHCP state, pool and renewal time into the fields.
	 * Stored addresses are ints, turned into dotted strings by getIpAddressString and split by
	 * ParseUtils.parse; the get(0)..get(3) calls expect exactly four segments.
	 */
	private void initData() {
		String ipAddrstr = "0.0.0.0";
		String ipMaskstr = "0.0.0.0";
		ipAddrstr = RenratorIpAddress.getIpAddressString(selectedNode
				.getCpeSysConfig().getCpePreConfigParam().getLanIpAddr());
		ipMaskstr = RenratorIpAddress.getIpAddressString(selectedNode
				.getCpeSysConfig().getCpePreConfigParam().getLanIpMask());

		ArrayList<String> ipSegments = ParseUtils.parse(ipAddrstr, ".");
		ArrayList<String> ipMaskSegments = ParseUtils.parse(ipMaskstr, ".");

		ip1.setText(ipSegments.get(0));
		ip2.setText(ipSegments.get(1));
		ip3.setText(ipSegments.get(2));
		ip4.setText(ipSegments.get(3));

		mask1.setText(ipMaskSegments.get(0));
		mask2.setText(ipMaskSegments.get(1));
		mask3.setText(ipMaskSegments.get(2));
		mask4.setText(ipMaskSegments.get(3));

		byte dhcpServerState = selectedNode.getCpeSysConfig()
				.getCpePreConfigParam().getLanDhcpServerState();

		// The state is applied first, so enabling seeds default pool values; the stored pool and
		// renewal time set below then overwrite them when present.
		if (dhcpServerState == 1) {
			enableRadioButton.setSelected(true);
			disableRadioButton.setSelected(false);
			enableDisableDhcpSvrSetting(true);
		} else {
			enableRadioButton.setSelected(false);
			disableRadioButton.setSelected(true);
			enableDisableDhcpSvrSetting(false);
		}

		int dhcpSvrStartIp = selectedNode.getCpeSysConfig()
				.getCpePreConfigParam().getLanPoolStartAddr();
		String startIpAddr = RenratorIpAddress
				.getIpAddressString(dhcpSvrStartIp);
		ArrayList<String> startIpSegments = ParseUtils.parse(startIpAddr, ".");

		int dhcpSvrEndIp = selectedNode.getCpeSysConfig()
				.getCpePreConfigParam().getLanPoolEndAddr();
		String endIpAddr = RenratorIpAddress.getIpAddressString(dhcpSvrEndIp);
		ArrayList<String> endIpSegments = ParseUtils.parse(endIpAddr, ".");

		// No pool configured yet: derive defaults from the LAN address.
		if (dhcpSvrStartIp == 0) {
			// Only the start address is tested, so a stored end address is ignored whenever the
			// stored start is 0.
			startIp1.setText(ipSegments.get(0));
			startIp2.setText(ipSegments.get(1));
			startIp3.setText(ipSegments.get(2));
			defaultDhcpStartIp();
			endIp1.setText(ipSegments.get(0));
			endIp2.setText(ipSegments.get(1));
			endIp3.setText(ipSegments.get(2));
			defaultDhcpEndIp();
		} else {
			startIp1.setText(startIpSegments.get(0));
			startIp2.setText(startIpSegments.get(1));
			startIp3.setText(startIpSegments.get(2));
			startIp4.setText(startIpSegments.get(3));
			endIp1.setText(endIpSegments.get(0));
			endIp2.setText(endIpSegments.get(1));
			endIp3.setText(endIpSegments.get(2));
			endIp4.setText(endIpSegments.get(3));
		}

		int dhcpRenewalTime = selectedNode.getCpeSysConfig()
				.getCpePreConfigParam().getDhcpRenewalTime();
		// The stored value is divided by 1000 to match the multiply in saveDhcpSettings: 86400000
		// shows as 86400, integer division turns 1500 into 1, and zero or negative values show as
		// 0.
		if (dhcpRenewalTime < 1) {
			dhcpRenewalTime = 0;
		} else {
			dhcpRenewalTime = dhcpRenewalTime / 1000;
		}
		renewalTimeTextField.setText("" + dhcpRenewalTime);

	}

	@SuppressWarnings("unused")
	private void enableIpSettingPanel(boolean enable) {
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

	private void defaultDhcpRenewalTime() {
		renewalTimeTextField.setText("86400");
	}

	/**
	 * Sets only the last octet; callers copy the first three from the LAN address before calling
	 * this.
	 */
	private void defaultDhcpStartIp() {
		startIp4.setText("100");
	}

	private void defaultDhcpEndIp() {
		endIp4.setText("120");
	}

	/**
	 * Gives each field a DocumentSizeFilter with a digits-only pattern, plus one
	 * RenratorDocumentListener per group. Octets get a limit of 3 because 255 has three digits,
	 * and the renewal field gets 6 because 864000 has six. The renewal field registers with the
	 * LAN group's listener although it is not in fieldArray.
	 */
	private void addValidation() {
		RenratorDocumentListener docListener = new RenratorDocumentListener(
				fieldArray);

		AbstractDocument ip1Doc = (AbstractDocument) ip1.getDocument();
		ip1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		ip1Doc.addDocumentListener(docListener);

		AbstractDocument ip2Doc = (AbstractDocument) ip2.getDocument();
		ip2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		ip2Doc.addDocumentListener(docListener);

		AbstractDocument ip3Doc = (AbstractDocument) ip3.getDocument();
		ip3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		ip3Doc.addDocumentListener(docListener);

		AbstractDocument ip4Doc = (AbstractDocument) ip4.getDocument();
		ip4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		ip4Doc.addDocumentListener(docListener);

		AbstractDocument mask1Doc = (AbstractDocument) mask1.getDocument();
		mask1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		mask1Doc.addDocumentListener(docListener);

		AbstractDocument mask2Doc = (AbstractDocument) mask2.getDocument();
		mask2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		mask2Doc.addDocumentListener(docListener);

		AbstractDocument mask3Doc = (AbstractDocument) mask3.getDocument();
		mask3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		mask3Doc.addDocumentListener(docListener);

		AbstractDocument mask4Doc = (AbstractDocument) mask4.getDocument();
		mask4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		mask4Doc.addDocumentListener(docListener);

		AbstractDocument rTimeDoc = (AbstractDocument) renewalTimeTextField
				.getDocument();
		rTimeDoc.setDocumentFilter(new DocumentSizeFilter(6, "[0-9]+"));
		rTimeDoc.addDocumentListener(docListener);

		// now for DHCP TextFields.
		RenratorDocumentListener dhcpDocListener = new RenratorDocumentListener(
				dhcpFieldArray);

		AbstractDocument startIp1Doc = (AbstractDocument) startIp1.getDocument();
		startIp1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		startIp1Doc.addDocumentListener(dhcpDocListener);

		AbstractDocument startIp2Doc = (AbstractDocument) startIp2.getDocument();
		startIp2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		startIp2Doc.addDocumentListener(dhcpDocListener);

		AbstractDocument startIp3Doc = (AbstractDocument) startIp3.getDocument();
		startIp3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		startIp3Doc.addDocumentListener(dhcpDocListener);

		AbstractDocument startIp4Doc = (AbstractDocument) startIp4.getDocument();
		startIp4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		startIp4Doc.addDocumentListener(dhcpDocListener);

		AbstractDocument endIp1Doc = (AbstractDocument) endIp1.getDocument();
		endIp1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		endIp1Doc.addDocumentListener(dhcpDocListener);

		AbstractDocument endIp2Doc = (AbstractDocument) endIp2.getDocument();
		endIp2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		endIp2Doc.addDocumentListener(dhcpDocListener);

		AbstractDocument endIp3Doc = (AbstractDocument) endIp3.getDocument();
		endIp3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));

		AbstractDocument endIp4Doc = (AbstractDocument) endIp4.getDocument();
		endIp4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
	}

	@SuppressWarnings("unused")
	private void enableDisableIpEditing(boolean flag) {
		startIp1.setEditable(flag);
		startIp2.setEditable(flag);
		startIp3.setEditable(flag);

		endIp1.setEditable(flag);
		endIp2.setEditable(flag);
		endIp3.setEditable(flag);

	}

	/**
	 * Checks the DHCP fields only while Enable is selected; with Disable it returns true. The
	 * order is start address, end address, the same-subnet test, the start and end last-octet
	 * ranges, end not below start, and then renewal time. It stops at the first failure after
	 * showing a dialog.
	 */
	private boolean isValidDhcpInput() {
		// dhcp settings.
		if (enableRadioButton.isSelected()) {
			int dhcpStartIPAddr = -1;
			int dhcpEndIPAddr = -1;
			int dhcpRouterAddr = -1;
			try {
				String startIpStr = startIp1.getText().concat(
						"." + startIp2.getText()).concat("." + startIp3.getText())
						.concat("." + startIp4.getText());
				// A string that validateIpAddrString rejects is turned into an exception so it
				// reaches the same dialog as a parse failure.
				if (!RenratorUtil.validateIpAddrString(startIpStr, false)) {
					throw new Exception("bad ip exception");
				}
				dhcpStartIPAddr = RenratorIpAddress
						.getIpAddress(startIpStr);

			} catch (Exception e) {
				JOptionPane.showMessageDialog(Utils.getDialog(this),
						"Invalid Start IP Address", "Configuration Failure",
						JOptionPane.ERROR_MESSAGE);
				return false;
			}

			try {

				String endIpStr = endIp1.getText().concat(
						"." + endIp2.getText()).concat("." + endIp3.getText())
						.concat("." + endIp4.getText());
				if (!RenratorUtil.validateIpAddrString(endIpStr, false)) {
					throw new Exception("bad ip exception");
				}
				dhcpEndIPAddr = RenratorIpAddress
						.getIpAddress(endIpStr);

			} catch (Exception e) {
				JOptionPane.showMessageDialog(Utils.getDialog(this),
						"Invalid End IP Address", "Configuration Failure",
						JOptionPane.ERROR_MESSAGE);
				return false;
			}

			// The LAN address and mask are parsed here without a try block; doOk calls this only
			// after verifyIpAddresses has accepted those fields.
			String ipAddressString = ip1.getText().concat(
					"." + ip2.getText()).concat("." + ip3.getText()).concat(
					"." + ip4.getText());
			int ipAddress = RenratorIpAddress
					.getIpAddress(ipAddressString);

			String maskString = mask1.getText().concat(
					"." + mask2.getText()).concat("." + mask3.getText()).concat(
					"." + mask4.getText());
			int mask = RenratorIpAddress.getIpAddress(maskString);

			// Check if the start and end addresses are
			// in correct subnet
			if (!((dhcpStartIPAddr & mask) == (ipAddress & mask))
					|| !((dhcpEndIPAddr & mask) == (ipAddress & mask))) {
				JOptionPane
						.showMessageDialog(
								Utils.getDialog(this),
								"Start IP Address and End IP Address, must be in the same subnet as the LAN IP Address",
								"Configuration Failure",
								JOptionPane.ERROR_MESSAGE);
				return false;
			}

			String s = startIp4.getText();
			// An empty start octet is reported with the range message rather than reaching
			// Integer.parseInt.
			if (s.equals(null) || s.trim().equals("")) {
				JOptionPane
						.showMessageDialog(
								this,
								ApGuiUtils
										.getBundleString("DHCP_starting_IP_value_is_out_of_range_[1_-_254]"),
								ApGuiUtils.getBundleString("Input_Error"),
								JOptionPane.INFORMATION_MESSAGE);
				return false;
			}

			// The start octet accepts 1..255, while the end octet below accepts 1..253.
			final int srange = Integer.parseInt(s);
			if (srange < 1 || srange > 255) {
				JOptionPane
						.showMessageDialog(
								this,
								ApGuiUtils
										.getBundleString("DHCP_starting_IP_value_is_out_of_range_[1_-_254]"),
								ApGuiUtils.getBundleString("Input_Error"),
								JOptionPane.INFORMATION_MESSAGE);
				return false;
			}

			String e = endIp4.getText();

			if (e.equals(null) || e.trim().equals("")) {
				JOptionPane
						.showMessageDialog(
								this,
								ApGuiUtils
										.getBundleString("DHCP_ending_IP_value_is_out_of_range_[1_-_253]"),
								ApGuiUtils.getBundleString("Input_Error"),
								JOptionPane.INFORMATION_MESSAGE);
				return false;
			}

			int erange = Integer.parseInt(e);
			if (erange < 1 || erange > 253) {
				JOptionPane
						.showMessageDialog(
								this,
								ApGuiUtils
										.getBundleString("DHCP_ending_IP_value_is_out_of_range_[1_-_253]"),
								ApGuiUtils.getBundleString("Input_Error"),
								JOptionPane.INFORMATION_MESSAGE);
				return false;
			}

			// Only the last octets are compared and equal values pass, so 100 and 100 gives a
			// one-address pool while 100 and 120 spans 21 addresses.
			if (erange < srange) {
				JOptionPane
						.showMessageDialog(
								this,
								ApGuiUtils
										.getBundleString("DHCP_ending_IP_value_should_be_more_than_the_starting_IP"),
								ApGuiUtils.getBundleString("Input_Error"),
								JOptionPane.INFORMATION_MESSAGE);
				return false;
			}

			String renewalStr = renewalTimeTextField.getText();
			if (renewalStr.equals(null) || renewalStr.trim().equals("")) {
				JOptionPane
						.showMessageDialog(
								this,
								ApGuiUtils
										.getBundleString("DHCP_Renewal_time_value_is_out_of_range_[0_-_864000]"),
								ApGuiUtils.getBundleString("Input_Error"),
								JOptionPane.INFORMATION_MESSAGE);
				return false;
			}

			int renewalTime = Integer.parseInt(renewalStr);

			// The bound is in seconds, the same unit as the text field, before saveDhcpSettings
			// scales it by 1000.
			if (renewalTime < 0 || renewalTime > 864000) {
				JOptionPane
						.showMessageDialog(
								this,
								ApGuiUtils
										.getBundleString("DHCP_Renewal_time_value_is_out_of_range_[0_-_864000]"),
								ApGuiUtils.getBundleString("Input_Error"),
								JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
		}
		return true;
	}

	/**
	 * Revalidates, then either writes the pool, renewal time and state 1 when Enable is selected,
	 * or only state 0 otherwise, leaving a stored pool in place. All parsing happens before the
	 * first setter, so an exception is logged, leaves the node unchanged and returns false.
	 */
	private boolean saveDhcpSettings() {


		if (!isValidDhcpInput()) {
			return false; // Don't proceed with the save operation.
		}

		// dhcp settings.
		if (enableRadioButton.isSelected()) {

			try {
				int dhcpStartIPAddr;
				int dhcpEndIPAddr;
				int dhcpRenewalTime;

				String startIpStr = startIp1.getText().concat(
						"." + startIp2.getText()).concat("." + startIp3.getText())
						.concat("." + startIp4.getText());
				dhcpStartIPAddr = RenratorIpAddress
						.getIpAddress(startIpStr);

				String endIpStr = endIp1.getText().concat(
						"." + endIp2.getText()).concat("." + endIp3.getText())
						.concat("." + endIp4.getText());
				dhcpEndIPAddr = RenratorIpAddress.getIpAddress(endIpStr);

				dhcpRenewalTime = Integer.parseInt(renewalTimeTextField
						.getText());

				selectedNode.getCpeSysConfig().getCpePreConfigParam()
						.setLanPoolStartAddr(dhcpStartIPAddr);
				selectedNode.getCpeSysConfig().getCpePreConfigParam()
						.setLanPoolEndAddr(dhcpEndIPAddr);
				selectedNode.getCpeSysConfig().getCpePreConfigParam()
						.setDhcpRenewalTime(dhcpRenewalTime * 1000);
				// State 1 is the same value initData tests to select Enable when the panel is
				// reopened.
				selectedNode.getCpeSysConfig().getCpePreConfigParam()
						.setLanDhcpServerState((byte) 1);

			} catch (Exception e) {
				Debug.error(e);
				return false;
			}

		}
		else
		{
			selectedNode.getCpeSysConfig().getCpePreConfigParam()
			.setLanDhcpServerState((byte) 0);
			
		}
		return true;

	}

	/**
	 * Nothing is written to the node before doOk succeeds, so cancelling has no model state to
	 * undo.
	 */
	@Override
	public void doCancel(Object o) {		
		
	}

	/**
	 * Writes to the node only after every check passes: LAN octets, address and mask parsing, DHCP
	 * input, and for a stand-alone CPE whose LAN address changes, a Yes in the confirmation. DHCP
	 * settings are saved before the LAN address and mask, and any earlier false return leaves the
	 * node unchanged.
	 */
	@Override
	public boolean doOk(Object o) {

		if (!verifyIpAddresses()) {
			return false; // Don't proceed with the save operation.
		}

		String ipAddressString = "";
		String maskString = "";
		int ipAddress = 0;
		int mask = 0;
		try {

			ipAddressString = ip1.getText().concat(
					"." + ip2.getText()).concat("." + ip3.getText()).concat(
					"." + ip4.getText());

			ipAddress = RenratorIpAddress
					.getIpAddress(ipAddressString);

		} catch (Exception e) {
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					"Invalid IP Address", "Configuration Failure",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		try {

			maskString = mask1.getText().concat(
					"." + mask2.getText()).concat("." + mask3.getText()).concat(
					"." + mask4.getText());

			mask = RenratorIpAddress.getIpAddress(maskString);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					"Invalid IP Mask", "Configuration Failure",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// DHCP input is checked here, before the address-change confirmation below. It is written
		// to the model only after any confirmation is accepted.
		if (!isValidDhcpInput()) {
			return false;
		}
		
		// The confirmation appears only when the typed address differs from the stored one and
		// isStandAloneCpe is true; any answer other than Yes, including closing the dialog,
		// returns false.
		if((selectedNode.getCpeSysConfig().getCpePreConfigParam().getLanIpAddr() != ipAddress) && selectedNode.isStandAloneCpe())
		{
			int result = JOptionPane.showConfirmDialog(this, 
					"Changing the IP Address will result in Logout from HotClient.\n"
							+ CpeGuiUtils
									.getBundleString("HotClient_will_logout_from_NMS_and_it_need_to_relogin_again.")
							+ "\n"
							+ CpeGuiUtils
									.getBundleString("Do_you_wish_to_continue?"),
							CpeGuiUtils
									.getBundleString("HotClient_Operation_Mode_Change_!"),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.INFORMATION_MESSAGE);
			    if (result != JOptionPane.YES_OPTION) {
				return false;
			    }
		}

		if (!saveDhcpSettings()) {
			return false;
		}

		selectedNode.getCpeSysConfig().getCpePreConfigParam()
				.setLanIpAddr(ipAddress);
		selectedNode.getCpeSysConfig().getCpePreConfigParam()
				.setLanIpMask(mask);
		// Hands the edited node to the inherited config field as the panel's result.
		config = selectedNode;
		return true;
	}

	public static void main(String args[]) {

		java.awt.EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				ConfigDialog dialog = new ConfigDialog(new javax.swing.JFrame(),
						true, "IP Settings...", new CpeWanIpPanel(
								new CpeNode(0)), null);
				dialog.setVisible(true);
			}
		});
	}

	/**
	 * Eight LAN fields, four address octets and four mask octets; advanceField and
	 * verifyIpAddresses loop over this many entries.
	 */
	private final int FIELD_ARRAY_SIZE = 8;
	private int originalIp = 0;
	private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE];

	private final int DNS_FIELD_ARRAY_SIZE = 8;
	@SuppressWarnings("unused")
	private JTextField[] dnsFieldArray = new JTextField[DNS_FIELD_ARRAY_SIZE];

	/**
	 * Twelve slots, though createFieldArray fills only eight; dhcpKeyTyped subtracts 5 so it never
	 * reads past index 7.
	 */
	private final int DHCP_FIELD_ARRAY_SIZE = 12;
	private JTextField[] dhcpFieldArray = new JTextField[DHCP_FIELD_ARRAY_SIZE];

	private String ipTip;
	private String maskTip;
	/**
	 * Set by initToolTips and read by initComponents as the tooltips of the DHCP start and end
	 * fields.
	 */
	private String dhcpStartTip;
	private String dhcpEndTip;
	private String primaryDnsTip;
	private String secondaryDnsTip;

}
