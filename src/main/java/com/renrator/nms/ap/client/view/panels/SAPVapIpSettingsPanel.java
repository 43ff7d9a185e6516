/*
 * Shows and edits the IP address, mask and gateway/NAT settings of one VAP on an AP node, read
 * from and written back to that node's VapConfig. The constructor looks up the node in the current
 * mesh's remote AP collection and finds the VapConfig by VAP name. It then builds the widgets,
 * fills them from the config, fills the field arrays used for dot-key focus moves and adds input
 * filters, in an order that each step relies on. DHCP and DNS sections are built but hidden. On
 * OK, doOk checks access, validates and writes the address and mask, then the bridge and NAT
 * state, and hands the node to the superclass fields as the result.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.ParseUtils;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class SAPVapIpSettingsPanel extends AbstractConfigPanel implements ApTlvConstants {
	/**
	 * Constructor
	 * 
	 * @param _nodeApInfo
	 *            The node info
	 * @param _vapName
	 *            This is the unique name of the VAP
	 */
	public SAPVapIpSettingsPanel(NodeApInfo _nodeApInfo, String _vapName) {
		// The mesh id is read once and reused by the collection lookup here, by the duplicate NAT
		// scan in saveNatSettings and by doOk, so the panel stays tied to the mesh that was
		// current when it was built.
		currentMeshId = NmsView.getInstance().getCurrentMeshId();
		nodeApInfo = _nodeApInfo;

		try {
			// The node is found by the AP serial number carried in the node info; any exception
			// from either call is only logged.
			apNodeCollection = RenratorNMS.getRemoteApCollection(currentMeshId);
			panelNode = apNodeCollection.getApNode(_nodeApInfo.getApSerialNoInt());
		} catch (Exception e) {
			Debug.error(e);
		}

		// Every later read and every write of VAP settings goes through this one VapConfig object,
		// looked up by the VAP name passed in.
		vapConfig = panelNode.getApSysConfig().getVapConfigList().get(_vapName);

		// The tip strings must exist before initComponents, which reads them when it creates each
		// text field; swapping these two calls would leave the fields with null tooltips.
		initToolTips();
		initComponents();
		initData();
		// The arrays can only be filled once initComponents has created the fields, and
		// addValidation must come after because it passes these arrays to the document listeners.
		createVapIpFieldArrays();

		addValidation();

	}

	/**
	 * Stacks four titled sections vertically: VAP IP, DHCP server, DNS and NAT. Each section uses
	 * a grid bag with labels in column 0 and inputs in column 1, and each dotted address is a
	 * horizontal row of four three-column text fields separated by "." labels.
	 */
	private void initComponents() {
		dhcpSettingBtnGrp = new javax.swing.ButtonGroup();
		dnsSettingBtnGrp = new javax.swing.ButtonGroup();
		natSettingBtnGrp = new javax.swing.ButtonGroup();

		this.setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));

		this.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
		vapIpPanel = new javax.swing.JPanel();
		vapIpPanel.setLayout(new java.awt.GridBagLayout());

		vapIpPanel.setBorder(BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("IP_Settings")));
		vapIpPanel.setPreferredSize(new java.awt.Dimension(500, 150));

		ipAddrSettingPanel = new javax.swing.JPanel();
		ipAddrSettingPanel.setLayout(new javax.swing.BoxLayout(ipAddrSettingPanel, javax.swing.BoxLayout.X_AXIS));

		ip1 = new javax.swing.JTextField();
		ip1.setColumns(3);
		ip1.setToolTipText(ipTip);
		// verifyIpAddresses matches this exact name to apply a narrower range to the first octet,
		// so renaming the field silently drops that check.
		ip1.setName("firstOctet");
		// Each address and mask key handler first flags its value as edited; the first three of
		// each group also move focus forward when '.' is typed.
		ip1.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				ip1KeyTyped(evt);
			}
		});
		ipAddrSettingPanel.add(ip1);

		jLabel3 = new javax.swing.JLabel();
		jLabel3.setText(".");
		ipAddrSettingPanel.add(jLabel3);

		ip2 = new javax.swing.JTextField();
		ip2.setColumns(3);
		ip2.setToolTipText(ipTip);
		ip2.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				ip2KeyTyped(evt);
			}
		});
		ipAddrSettingPanel.add(ip2);

		jLabel4 = new javax.swing.JLabel();
		jLabel4.setText(".");
		ipAddrSettingPanel.add(jLabel4);

		ip3 = new javax.swing.JTextField();
		ip3.setColumns(3);
		ip3.setToolTipText(ipTip);
		ip3.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				ip3KeyTyped(evt);
			}
		});
		ipAddrSettingPanel.add(ip3);

		jLabel5 = new javax.swing.JLabel();
		jLabel5.setText(".");
		ipAddrSettingPanel.add(jLabel5);

		ip4 = new javax.swing.JTextField();
		ip4.setColumns(3);
		ip4.setToolTipText(ipTip);
		// This name selects the 0-254 range in verifyIpAddresses. The handler of this field only
		// sets the change flag and does not call advanceIpField, so a '.' typed here does not jump
		// to mask1.
		ip4.setName("lastOctet");
		ip4.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				ip4KeyTyped(evt);
			}
		});
		ipAddrSettingPanel.add(ip4);

		// The address row goes in grid cell (1,1) beside its label at (0,1); the mask row follows
		// at (1,2).
		GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		vapIpPanel.add(ipAddrSettingPanel, gridBagConstraints1);

		maskSettingPanel = new javax.swing.JPanel();
		maskSettingPanel.setLayout(new javax.swing.BoxLayout(maskSettingPanel, javax.swing.BoxLayout.X_AXIS));

		mask1 = new javax.swing.JTextField();
		mask1.setColumns(3);
		mask1.setToolTipText(maskTip);
		mask1.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				mask1KeyTyped(evt);
			}
		});
		maskSettingPanel.add(mask1);

		jLabel6 = new javax.swing.JLabel();
		jLabel6.setText(".");
		maskSettingPanel.add(jLabel6);

		mask2 = new javax.swing.JTextField();
		mask2.setColumns(3);
		mask2.setToolTipText(maskTip);
		mask2.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				mask2KeyTyped(evt);
			}
		});
		maskSettingPanel.add(mask2);

		jLabel7 = new javax.swing.JLabel();
		jLabel7.setText(".");
		maskSettingPanel.add(jLabel7);

		mask3 = new javax.swing.JTextField();
		mask3.setColumns(3);
		mask3.setToolTipText(maskTip);
		mask3.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				mask3KeyTyped(evt);
			}
		});
		maskSettingPanel.add(mask3);

		jLabel8 = new javax.swing.JLabel();
		jLabel8.setText(".");
		maskSettingPanel.add(jLabel8);

		mask4 = new javax.swing.JTextField();
		mask4.setColumns(3);
		mask4.setToolTipText(maskTip);
		mask4.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				mask4KeyTyped(evt);
			}
		});
		maskSettingPanel.add(mask4);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		vapIpPanel.add(maskSettingPanel, gridBagConstraints1);

		vapIpLabel = new javax.swing.JLabel();
		vapIpLabel.setText(ApGuiUtils.getBundleString("IP_Address_:"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		vapIpPanel.add(vapIpLabel, gridBagConstraints1);

		vapMaskLabel = new javax.swing.JLabel();
		vapMaskLabel.setText(ApGuiUtils.getBundleString("IP_Mask_:"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		vapIpPanel.add(vapMaskLabel, gridBagConstraints1);

		// An empty panel filling row 3 horizontally under the mask row.
		jPanel1 = new javax.swing.JPanel();
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		vapIpPanel.add(jPanel1, gridBagConstraints1);

		add(vapIpPanel);

		// DHCP rows from top to bottom: server enable (0), renewal time (1), start address (2),
		// end address (3), default router (4).
		dhcpPanel = new javax.swing.JPanel();
		dhcpPanel.setLayout(new java.awt.GridBagLayout());

		dhcpPanel.setBorder(BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("DHCP_Server_Settings_...")));
		dhcpSvrLabel = new javax.swing.JLabel();
		dhcpSvrLabel.setText(ApGuiUtils.getBundleString("DHCP_Server_:"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		dhcpPanel.add(dhcpSvrLabel, gridBagConstraints1);

		renewalLabel = new javax.swing.JLabel();
		renewalLabel.setText(ApGuiUtils.getBundleString("Renewal_Time_:"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		dhcpPanel.add(renewalLabel, gridBagConstraints1);

		startIpLabel = new javax.swing.JLabel();
		startIpLabel.setText(ApGuiUtils.getBundleString("Start_IP_Address_:"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		dhcpPanel.add(startIpLabel, gridBagConstraints1);

		endIpLabel = new javax.swing.JLabel();
		endIpLabel.setText(ApGuiUtils.getBundleString("End_IP_Address_:"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		dhcpPanel.add(endIpLabel, gridBagConstraints1);

		endIpPanel = new javax.swing.JPanel();
		endIpPanel.setLayout(new javax.swing.BoxLayout(endIpPanel, javax.swing.BoxLayout.X_AXIS));

		endIp1 = new javax.swing.JTextField();
		endIp1.setColumns(3);
		endIp1.setToolTipText(dhcpEndTip);
		endIp1.addKeyListener(new java.awt.event.KeyAdapter() {
			// The DHCP start, end and router fields share one dot handler that walks
			// dhcpFieldArray, so '.' in endIp1 moves to endIp2.
			public void keyTyped(java.awt.event.KeyEvent evt) {
				advanceDhcpField(evt);
			}
		});
		endIpPanel.add(endIp1);

		jLabel24 = new javax.swing.JLabel();
		jLabel24.setText(".");
		endIpPanel.add(jLabel24);

		endIp2 = new javax.swing.JTextField();
		endIp2.setColumns(3);
		endIp2.setToolTipText(dhcpEndTip);
		endIp2.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				advanceDhcpField(evt);
			}
		});
		endIpPanel.add(endIp2);

		jLabel25 = new javax.swing.JLabel();
		jLabel25.setText(".");
		endIpPanel.add(jLabel25);

		endIp3 = new javax.swing.JTextField();
		endIp3.setColumns(3);
		endIp3.setToolTipText(dhcpEndTip);
		endIp3.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				advanceDhcpField(evt);
			}
		});
		endIpPanel.add(endIp3);

		jLabel26 = new javax.swing.JLabel();
		jLabel26.setText(".");
		endIpPanel.add(jLabel26);

		endIp4 = new javax.swing.JTextField();
		endIp4.setColumns(3);
		endIp4.setToolTipText(dhcpEndTip);
		// endIp4, startIp1, startIp4 and the four router fields get no key listener, so a '.'
		// typed in them is not handled by advanceDhcpField.
		endIpPanel.add(endIp4);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		dhcpPanel.add(endIpPanel, gridBagConstraints1);

		startIPPanel = new javax.swing.JPanel();
		startIPPanel.setLayout(new javax.swing.BoxLayout(startIPPanel, javax.swing.BoxLayout.X_AXIS));

		startIp1 = new javax.swing.JTextField();
		startIp1.setColumns(3);
		startIp1.setToolTipText(dhcpStartTip);
		startIPPanel.add(startIp1);

		jLabel10 = new javax.swing.JLabel();
		jLabel10.setText(".");
		startIPPanel.add(jLabel10);

		startIp2 = new javax.swing.JTextField();
		startIp2.setColumns(3);
		startIp2.setToolTipText(dhcpStartTip);
		startIp2.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				advanceDhcpField(evt);
			}
		});
		startIPPanel.add(startIp2);

		jLabel11 = new javax.swing.JLabel();
		jLabel11.setText(".");
		startIPPanel.add(jLabel11);

		startIp3 = new javax.swing.JTextField();
		startIp3.setColumns(3);
		startIp3.setToolTipText(dhcpStartTip);
		startIp3.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				advanceDhcpField(evt);
			}
		});
		startIPPanel.add(startIp3);

		jLabel12 = new javax.swing.JLabel();
		jLabel12.setText(".");
		startIPPanel.add(jLabel12);

		startIp4 = new javax.swing.JTextField();
		startIp4.setColumns(3);
		startIp4.setToolTipText(dhcpStartTip);
		startIPPanel.add(startIp4);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		dhcpPanel.add(startIPPanel, gridBagConstraints1);

		jPanel2 = new javax.swing.JPanel();
		jPanel2.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT, 0, 5));

		// Neither DHCP radio button has a listener; their selection only gates what the two DNS
		// radio handlers do.
		dhcpEnableBtn = new javax.swing.JRadioButton();
		dhcpSettingBtnGrp.add(dhcpEnableBtn);
		dhcpEnableBtn.setText(ApGuiUtils.getBundleString("Enable"));
		dhcpEnableBtn.setToolTipText("Enable DHCP server capability for this VAP");
		jPanel2.add(dhcpEnableBtn);

		dhcpDisableBtn = new javax.swing.JRadioButton();
		dhcpSettingBtnGrp.add(dhcpDisableBtn);
		dhcpDisableBtn.setText(ApGuiUtils.getBundleString("Disable"));
		dhcpDisableBtn.setToolTipText("Disable DHCP server capability for this VAP");
		jPanel2.add(dhcpDisableBtn);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		dhcpPanel.add(jPanel2, gridBagConstraints1);

		routerIpLabel = new javax.swing.JLabel();
		routerIpLabel.setText(ApGuiUtils.getBundleString("Default_Router_Address_:"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		// No anchor is set for this label, so it takes the GridBagConstraints default of CENTER,
		// unlike the other labels, which are anchored EAST.
		dhcpPanel.add(routerIpLabel, gridBagConstraints1);

		endIpPanel1 = new javax.swing.JPanel();
		endIpPanel1.setLayout(new javax.swing.BoxLayout(endIpPanel1, javax.swing.BoxLayout.X_AXIS));

		rip1 = new javax.swing.JTextField();
		rip1.setColumns(3);
		rip1.setToolTipText(routerTip);
		endIpPanel1.add(rip1);

		jLabel27 = new javax.swing.JLabel();
		jLabel27.setText(".");
		endIpPanel1.add(jLabel27);

		rip2 = new javax.swing.JTextField();
		rip2.setColumns(3);
		rip2.setToolTipText(routerTip);
		endIpPanel1.add(rip2);

		jLabel28 = new javax.swing.JLabel();
		jLabel28.setText(".");
		endIpPanel1.add(jLabel28);

		rip3 = new javax.swing.JTextField();
		rip3.setColumns(3);
		rip3.setToolTipText(routerTip);
		endIpPanel1.add(rip3);

		jLabel29 = new javax.swing.JLabel();
		jLabel29.setText(".");
		endIpPanel1.add(jLabel29);

		rip4 = new javax.swing.JTextField();
		rip4.setColumns(3);
		rip4.setToolTipText(routerTip);
		endIpPanel1.add(rip4);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		dhcpPanel.add(endIpPanel1, gridBagConstraints1);

		renewalTimePanel = new javax.swing.JPanel();
		renewalTimePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));

		renewalTimeTextField = new javax.swing.JTextField();
		renewalTimeTextField.setColumns(4);
		// The field's input is limited in addValidation by a filter built with length 6 and a
		// digit pattern; the 864000 upper bound given in this tip is not checked anywhere in this
		// panel.
		renewalTimeTextField.setToolTipText(" DHCP renewal time may be between 0 and 864000 seconds");
		renewalTimeTextField.setPreferredSize(new java.awt.Dimension(60, 19));
		renewalTimePanel.add(renewalTimeTextField);

		jLabel1 = new javax.swing.JLabel();
		jLabel1.setText(" (0-864000 seconds)");
		renewalTimePanel.add(jLabel1);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		dhcpPanel.add(renewalTimePanel, gridBagConstraints1);

		add(dhcpPanel);

		dnsPanel = new javax.swing.JPanel();
		dnsPanel.setLayout(new java.awt.BorderLayout());

		dnsPanel.setBorder(BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("DNS_Settings")));

		radioPanel = new javax.swing.JPanel();
		radioPanel.setLayout(new javax.swing.BoxLayout(radioPanel, javax.swing.BoxLayout.Y_AXIS));

		resetDnsRbtn = new javax.swing.JRadioButton();
		dnsSettingBtnGrp.add(resetDnsRbtn);

		resetDnsRbtn.setText(ApGuiUtils.getBundleString("Reset_DNS_Setting"));
		resetDnsRbtn.setToolTipText("Obtain DNS server address automatically");
		// Both DNS radio handlers change the DNS fields only while the DHCP enable button is
		// selected.
		resetDnsRbtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				resetDnsRbtnActionPerformed(evt);
			}
		});

		radioPanel.add(resetDnsRbtn);

		useDnsRadioBtn = new javax.swing.JRadioButton();
		dnsSettingBtnGrp.add(useDnsRadioBtn);

		useDnsRadioBtn.setText(ApGuiUtils.getBundleString("Use_DNS_Settings"));
		useDnsRadioBtn.setToolTipText("Enter custom DNS server addresses");
		useDnsRadioBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				useDnsRadioBtnActionPerformed(evt);
			}
		});

		radioPanel.add(useDnsRadioBtn);

		dnsPanel.add(radioPanel, java.awt.BorderLayout.NORTH);

		jPanel8 = new javax.swing.JPanel();
		jPanel8.setLayout(new java.awt.GridBagLayout());

		secLabel = new javax.swing.JLabel();
		secLabel.setText(ApGuiUtils.getBundleString("Secondary_DNS_Address_:"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel8.add(secLabel, gridBagConstraints1);

		primLabel = new javax.swing.JLabel();
		primLabel.setText(ApGuiUtils.getBundleString("Primary_DNS_Address_:"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel8.add(primLabel, gridBagConstraints1);

		secDnsPanel = new javax.swing.JPanel();
		secDnsPanel.setLayout(new java.awt.GridBagLayout());

		// dns5 to dns8 hold the secondary server and dns1 to dns4 the primary; dnsFieldArray puts
		// the primary octets first.
		dns5 = new javax.swing.JTextField();
		dns5.setColumns(3);
		dns5.setToolTipText(secondaryDnsTip);
		dns5.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				advanceDnsField(evt);
			}
		});
		// A fresh default GridBagConstraints has relative gridx, so the octets and dots are laid
		// out left to right in the order they are added.
		secDnsPanel.add(dns5, new java.awt.GridBagConstraints());

		jLabel30 = new javax.swing.JLabel();
		jLabel30.setText(".");
		secDnsPanel.add(jLabel30, new java.awt.GridBagConstraints());

		dns6 = new javax.swing.JTextField();
		dns6.setColumns(3);
		dns6.setToolTipText(secondaryDnsTip);
		dns6.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				advanceDnsField(evt);
			}
		});
		secDnsPanel.add(dns6, new java.awt.GridBagConstraints());

		jLabel31 = new javax.swing.JLabel();
		jLabel31.setText(".");
		secDnsPanel.add(jLabel31, new java.awt.GridBagConstraints());

		dns7 = new javax.swing.JTextField();
		dns7.setColumns(3);
		dns7.setToolTipText(secondaryDnsTip);
		dns7.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				advanceDnsField(evt);
			}
		});
		secDnsPanel.add(dns7, new java.awt.GridBagConstraints());

		jLabel32 = new javax.swing.JLabel();
		jLabel32.setText(".");
		secDnsPanel.add(jLabel32, new java.awt.GridBagConstraints());

		dns8 = new javax.swing.JTextField();
		dns8.setColumns(3);
		dns8.setToolTipText(secondaryDnsTip);
		secDnsPanel.add(dns8, new java.awt.GridBagConstraints());

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel8.add(secDnsPanel, gridBagConstraints1);

		primDnsPanel = new javax.swing.JPanel();
		primDnsPanel.setLayout(new java.awt.GridBagLayout());

		dns1 = new javax.swing.JTextField();
		dns1.setColumns(3);
		dns1.setToolTipText(primaryDnsTip);
		dns1.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				advanceDnsField(evt);
			}
		});
		primDnsPanel.add(dns1, new java.awt.GridBagConstraints());

		jLabel33 = new javax.swing.JLabel();
		jLabel33.setText(".");
		primDnsPanel.add(jLabel33, new java.awt.GridBagConstraints());

		dns2 = new javax.swing.JTextField();
		dns2.setColumns(3);
		dns2.setToolTipText(primaryDnsTip);
		dns2.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				advanceDnsField(evt);
			}
		});
		primDnsPanel.add(dns2, new java.awt.GridBagConstraints());

		jLabel34 = new javax.swing.JLabel();
		jLabel34.setText(".");
		primDnsPanel.add(jLabel34, new java.awt.GridBagConstraints());

		dns3 = new javax.swing.JTextField();
		dns3.setColumns(3);
		dns3.setToolTipText(primaryDnsTip);
		dns3.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				advanceDnsField(evt);
			}
		});
		primDnsPanel.add(dns3, new java.awt.GridBagConstraints());

		jLabel35 = new javax.swing.JLabel();
		jLabel35.setText(".");
		primDnsPanel.add(jLabel35, new java.awt.GridBagConstraints());

		dns4 = new javax.swing.JTextField();
		dns4.setColumns(3);
		dns4.setToolTipText(primaryDnsTip);
		primDnsPanel.add(dns4, new java.awt.GridBagConstraints());

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel8.add(primDnsPanel, gridBagConstraints1);

		dnsPanel.add(jPanel8, java.awt.BorderLayout.CENTER);

		add(dnsPanel);

		natPanel = new javax.swing.JPanel();
		natPanel.setLayout(new java.awt.BorderLayout());

		natPanel.setBorder(BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("NAT_Settings")));

		gatewayEnableCheckbox = new javax.swing.JCheckBox();
		gatewayEnableCheckbox.setText(ApGuiUtils.getBundleString("Enable_Gateway_Features"));
		// The listener is registered before initData runs, so the setSelected(true) call in
		// updateNatSetting also runs this handler during construction.
		gatewayEnableCheckbox.addItemListener(new java.awt.event.ItemListener() {
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				gatewayEnableCheckboxItemStateChanged(evt);
			}
		});

		natPanel.add(gatewayEnableCheckbox, java.awt.BorderLayout.NORTH);

		jPanel3 = new javax.swing.JPanel();
		jPanel3.setLayout(new java.awt.GridBagLayout());

		natIpPanel = new javax.swing.JPanel();
		natIpPanel.setLayout(new javax.swing.BoxLayout(natIpPanel, javax.swing.BoxLayout.X_AXIS));

		natIp1 = new javax.swing.JTextField();
		natIp1.setColumns(3);
		natIp1.setToolTipText(natTip);
		natIp1.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				advanceNatField(evt);
			}
		});
		natIpPanel.add(natIp1);

		jLabel2 = new javax.swing.JLabel();
		jLabel2.setText(".");
		natIpPanel.add(jLabel2);

		natIp2 = new javax.swing.JTextField();
		natIp2.setColumns(3);
		natIp2.setToolTipText(natTip);
		natIp2.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				advanceNatField(evt);
			}
		});
		natIpPanel.add(natIp2);

		jLabel9 = new javax.swing.JLabel();
		jLabel9.setText(".");
		natIpPanel.add(jLabel9);

		natIp3 = new javax.swing.JTextField();
		natIp3.setColumns(3);
		natIp3.setToolTipText(natTip);
		natIp3.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				advanceNatField(evt);
			}
		});
		natIpPanel.add(natIp3);

		jLabel13 = new javax.swing.JLabel();
		jLabel13.setText(".");
		natIpPanel.add(jLabel13);

		natIp4 = new javax.swing.JTextField();
		natIp4.setColumns(3);
		natIp4.setToolTipText(natTip);
		natIp4.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				// The last NAT octet only flags a change; there is no next field to move to.
				natIp4KeyTyped(evt);
			}
		});
		natIpPanel.add(natIp4);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel3.add(natIpPanel, gridBagConstraints1);

		natIpAddressLabel = new javax.swing.JLabel();
		natIpAddressLabel.setText(ApGuiUtils.getBundleString("NAT_Public_IP_Address_:"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel3.add(natIpAddressLabel, gridBagConstraints1);

		natStatus = new javax.swing.JPanel();

		natEnableBtn = new javax.swing.JRadioButton();
		natSettingBtnGrp.add(natEnableBtn);
		natEnableBtn.setText(ApGuiUtils.getBundleString("Enable"));
		natEnableBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				natEnableBtnActionPerformed(evt);
			}
		});

		natStatus.add(natEnableBtn);

		natDisableBtn = new javax.swing.JRadioButton();
		natSettingBtnGrp.add(natDisableBtn);
		// Disable is the starting NAT choice; updateNatSetting then sets the value read from the
		// config.
		natDisableBtn.setSelected(true);
		natDisableBtn.setText(ApGuiUtils.getBundleString("Disable"));
		natDisableBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				natDisableBtnActionPerformed(evt);
			}
		});

		natStatus.add(natDisableBtn);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel3.add(natStatus, gridBagConstraints1);

		natStatusLabel = new javax.swing.JLabel();
		natStatusLabel.setText(ApGuiUtils.getBundleString("NAT_:"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel3.add(natStatusLabel, gridBagConstraints1);

		natPanel.add(jPanel3, java.awt.BorderLayout.CENTER);

		add(natPanel);
	}

	/**
	 * Ticking the gateway box enables the NAT on/off controls and enables the NAT IP fields only
	 * when NAT is already selected. Unticking disables all of them and forces NAT to Disable.
	 */
	private void gatewayEnableCheckboxItemStateChanged(java.awt.event.ItemEvent evt) {
		isGatewayChanged = true;
		boolean gatewayEnable = gatewayEnableCheckbox.isSelected();
		if (gatewayEnable) {
			if (natEnableBtn.isSelected()) {
				enableDisableNatIpSettings(true);
				natStatusLabel.setEnabled(true);
				natEnableBtn.setEnabled(true);
				natDisableBtn.setEnabled(true);
			} else {
				enableDisableNatIpSettings(false);

				natStatusLabel.setEnabled(true);
				natEnableBtn.setEnabled(true);
				natDisableBtn.setEnabled(true);
			}
		} else {
			enableDisableNatIpSettings(false);

			natStatusLabel.setEnabled(false);
			natEnableBtn.setEnabled(false);
			natDisableBtn.setEnabled(false);
			// Because Disable is forced here, ticking the gateway box again shows NAT off with its
			// IP fields disabled, matching the unselected branch above.
			natDisableBtn.setSelected(true);
		}
	}

	private void natIp4KeyTyped(java.awt.event.KeyEvent evt) {
		isNatStateChanged = true;
	}

	/**
	 * On '.', a non-empty NAT octet passes focus to the next octet, selects its text so typing
	 * replaces it, and consumes the key so no dot is inserted. An empty field returns without
	 * consuming the key.
	 */
	private void advanceNatField(java.awt.event.KeyEvent evt) {
		isNatStateChanged = true;
		if (evt.getKeyChar() == '.') {
			JTextField source = (JTextField) evt.getSource();
			if (source.getText().length() < 1) {
				return;
			}

			// The bound of 3 covers natIp1 to natIp3; for example, '.' in natIp2 (index 1) focuses
			// natIp3 (index 2).
			for (int i = 0; i < 3; i++) {
				if (source == natFieldArray[i]) {
					natFieldArray[i + 1].requestFocus();
					natFieldArray[i + 1].selectAll();
					evt.consume();
					return;
				}
			}
		}
	}

	private void natDisableBtnActionPerformed(java.awt.event.ActionEvent evt) {
		isNatStateChanged = true;
		enableDisableNatIpSettings(false);
	}

	private void natEnableBtnActionPerformed(java.awt.event.ActionEvent evt) {
		isNatStateChanged = true;
		enableDisableNatIpSettings(true);
	}

	/**
	 * Same dot handling as advanceNatField, but over dnsFieldArray, and without setting any change
	 * flag.
	 */
	private void advanceDnsField(java.awt.event.KeyEvent evt) {
		if (evt.getKeyChar() == '.') {
			JTextField source = (JTextField) evt.getSource();
			if (source.getText().length() < 1) {
				return;
			}

			// The bound DNS_FIELD_ARRAY_SIZE - 1 keeps i + 1 within the eight-element array; '.'
			// in dns2 (index 1) moves to dns3.
			for (int i = 0; i < DNS_FIELD_ARRAY_SIZE - 1; i++) {
				if (source == dnsFieldArray[i]) {
					dnsFieldArray[i + 1].requestFocus();
					dnsFieldArray[i + 1].selectAll();
					evt.consume();
					return;
				}
			}
		}
	}

	/**
	 * Walks dhcpFieldArray, where indices 0-3 are start, 4-7 end and 8-11 router; '.' in endIp3
	 * (index 6) moves to endIp4 (index 7).
	 */
	private void advanceDhcpField(java.awt.event.KeyEvent evt) {
		if (evt.getKeyChar() == '.') {
			JTextField source = (JTextField) evt.getSource();
			if (source.getText().length() < 1) {
				return;
			}

			for (int i = 0; i < DHCP_FIELD_ARRAY_SIZE - 1; i++) {
				if (source == dhcpFieldArray[i]) {
					dhcpFieldArray[i + 1].requestFocus();
					dhcpFieldArray[i + 1].selectAll();
					evt.consume();
					return;
				}
			}
		}
	}

	/**
	 * With DHCP not enabled, choosing custom DNS leaves the DNS fields in whatever enabled state
	 * they already have.
	 */
	private void useDnsRadioBtnActionPerformed(java.awt.event.ActionEvent evt) {
		if (dhcpEnableBtn.isSelected()) {
			enableDisableDnsSettings(true);
		}
	}

	/**
	 * Choosing automatic DNS greys out the custom address fields, again only while DHCP is
	 * enabled.
	 */
	private void resetDnsRbtnActionPerformed(java.awt.event.ActionEvent evt) {
		if (dhcpEnableBtn.isSelected()) {
			enableDisableDnsSettings(false);
		}
	}

	/**
	 * Toggles both labels and all eight octet fields together, so primary and secondary are never
	 * enabled separately.
	 */
	private void enableDisableDnsSettings(boolean flag) {
		primLabel.setEnabled(flag);
		secLabel.setEnabled(flag);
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
	 * Enables or disables only the NAT public address label and its four octets; the NAT on/off
	 * controls are handled by enableDisableNatState.
	 */
	private void enableDisableNatIpSettings(boolean flag) {
		natIpAddressLabel.setEnabled(flag);
		natIp1.setEnabled(flag);
		natIp2.setEnabled(flag);
		natIp3.setEnabled(flag);
		natIp4.setEnabled(flag);
	}

	/**
	 * Used by updateNatSetting; the gateway checkbox handler sets the same three components
	 * directly instead.
	 */
	private void enableDisableNatState(boolean flag) {
		natStatusLabel.setEnabled(flag);
		natEnableBtn.setEnabled(flag);
		natDisableBtn.setEnabled(flag);
	}

	/**
	 * mask4, like ip4, only flags the change; the first three mask fields also call advanceIpField
	 * to move on along fieldArray.
	 */
	private void mask4KeyTyped(java.awt.event.KeyEvent evt) {
		isVapIpMaskChanged = true;
	}

	private void mask3KeyTyped(java.awt.event.KeyEvent evt) {
		isVapIpMaskChanged = true;
		advanceIpField(evt);
	}

	private void mask2KeyTyped(java.awt.event.KeyEvent evt) {
		isVapIpMaskChanged = true;
		advanceIpField(evt);
	}

	private void mask1KeyTyped(java.awt.event.KeyEvent evt) {
		isVapIpMaskChanged = true;
		advanceIpField(evt);
	}

	/**
	 * Address handlers set isVapIpAddressChanged, and mask handlers set isVapIpMaskChanged, on
	 * every typed key, including digits.
	 */
	private void ip4KeyTyped(java.awt.event.KeyEvent evt) {
		isVapIpAddressChanged = true;
	}

	private void ip3KeyTyped(java.awt.event.KeyEvent evt) {
		isVapIpAddressChanged = true;
		advanceIpField(evt);
	}

	private void ip2KeyTyped(java.awt.event.KeyEvent evt) {
		isVapIpAddressChanged = true;
		advanceIpField(evt);
	}

	private void ip1KeyTyped(java.awt.event.KeyEvent evt) {
		isVapIpAddressChanged = true;
		advanceIpField(evt);
	}

	/**
	 * Shows or hides the whole DHCP panel and the whole DNS panel together with their child
	 * components. The only call in this file, from initData, passes false, so both sections start
	 * hidden.
	 */
	private void showDhcpSettingsInGui(boolean flag) {
		dhcpPanel.setVisible(flag);
		renewalLabel.setVisible(flag);
		renewalTimeTextField.setVisible(flag);
		startIpLabel.setVisible(flag);
		startIp1.setVisible(flag);
		startIp2.setVisible(flag);
		startIp3.setVisible(flag);
		startIp4.setVisible(flag);
		endIpLabel.setVisible(flag);
		endIp1.setVisible(flag);
		endIp2.setVisible(flag);
		endIp3.setVisible(flag);
		endIp4.setVisible(flag);
		routerIpLabel.setVisible(flag);
		rip1.setVisible(flag);
		rip2.setVisible(flag);
		rip3.setVisible(flag);
		rip4.setVisible(flag);
		dnsPanel.setVisible(flag);
		useDnsRadioBtn.setVisible(flag);
		resetDnsRbtn.setVisible(flag);
		primLabel.setVisible(flag);
		secLabel.setVisible(flag);
		dns1.setVisible(flag);
		dns2.setVisible(flag);
		dns3.setVisible(flag);
		dns4.setVisible(flag);
		dns5.setVisible(flag);
		dns6.setVisible(flag);
		dns7.setVisible(flag);
		dns8.setVisible(flag);
	}

	/**
	 * Handle the key typed event for the IP address fields.
	 * 
	 * @param evt
	 *            The key event
	 **/
	private void advanceIpField(java.awt.event.KeyEvent evt) {
		// fieldArray joins the four address octets (indices 0-3) and the four mask octets (4-7)
		// into one chain.
		if (evt.getKeyChar() == '.') {
			JTextField source = (JTextField) evt.getSource();
			// A '.' in an empty field does not move focus, and since the event is not consumed,
			// the key is passed on to the field.
			if (source.getText().length() < 1) {
				return;
			}

			// For example, '.' in ip3 (index 2) focuses ip4 (index 3), and '.' in mask1 (index 4)
			// focuses mask2; ip4 would lead to mask1, but its handler never calls this method.
			for (int i = 0; i < FIELD_ARRAY_SIZE - 1; i++) {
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
	 * The order here fixes both the focus chain and the index meaning: displayVerifyError treats
	 * indices 0-3 as address and 4-7 as mask.
	 */
	private void createVapIpFieldArrays() {
		fieldArray[0] = ip1;
		fieldArray[1] = ip2;
		fieldArray[2] = ip3;
		fieldArray[3] = ip4;
		fieldArray[4] = mask1;
		fieldArray[5] = mask2;
		fieldArray[6] = mask3;
		fieldArray[7] = mask4;

		// The DHCP chain runs start, end, then router, so a '.' in startIp3 leads to startIp4 and
		// not to a separate group.
		dhcpFieldArray[0] = startIp1;
		dhcpFieldArray[1] = startIp2;
		dhcpFieldArray[2] = startIp3;
		dhcpFieldArray[3] = startIp4;
		dhcpFieldArray[4] = endIp1;
		dhcpFieldArray[5] = endIp2;
		dhcpFieldArray[6] = endIp3;
		dhcpFieldArray[7] = endIp4;
		dhcpFieldArray[8] = rip1;
		dhcpFieldArray[9] = rip2;
		dhcpFieldArray[10] = rip3;
		dhcpFieldArray[11] = rip4;

		// Primary octets come before secondary ones in the DNS chain.
		dnsFieldArray[0] = dns1;
		dnsFieldArray[1] = dns2;
		dnsFieldArray[2] = dns3;
		dnsFieldArray[3] = dns4;
		dnsFieldArray[4] = dns5;
		dnsFieldArray[5] = dns6;
		dnsFieldArray[6] = dns7;
		dnsFieldArray[7] = dns8;

		natFieldArray[0] = natIp1;
		natFieldArray[1] = natIp2;
		natFieldArray[2] = natIp3;
		natFieldArray[3] = natIp4;
	}

	/**
	 * Fills the address and mask first, hides the DHCP and DNS sections, then sets the gateway,
	 * NAT and NAT address state last.
	 */
	private void initData() {
		updateVapIpSetting();
		showDhcpSettingsInGui(false);
		updateNatSetting();
	}

	/**
	 * Tooltip texts shared by every octet field of the same group.
	 */
	private void initToolTips() {
		ipTip = new String("Enter the IP address in dotted decimal notation");
		maskTip = new String("Enter the IP mask in dotted decimal notation");
		dhcpStartTip = new String("Enter the DHCP start IP address in dotted decimal notation");
		dhcpEndTip = new String("Enter the DHCP end IP address in dotted decimal notation");
		routerTip = new String("Enter the DHCP default router IP address in dotted decimal notation");
		primaryDnsTip = new String("Enter the primary DNS IP address in dotted decimal notation");
		secondaryDnsTip = new String("Enter the secondary DNS IP address in dotted decimal notation");
		natTip = new String("Enter the Public NAT IP address in dotted decimal notation");
	}

	private void updateVapIpSetting() {
		try {
			vapIpFromCache = vapConfig.getVapIpAddr();
			String vapIpAddr = RenratorIpAddress.getIpAddressString(vapIpFromCache);
			// The list indices 0 to 3 map to ip1 to ip4 from left to right.
			ArrayList<String> ipSegments = ParseUtils.parse(vapIpAddr, ".");
			ip1.setText(ipSegments.get(0));
			ip2.setText(ipSegments.get(1));
			ip3.setText(ipSegments.get(2));
			ip4.setText(ipSegments.get(3));

			vapMaskFromCache = vapConfig.getVapIpMask();
			String vapIpMask = RenratorIpAddress.getIpAddressString(vapMaskFromCache);
			ArrayList<String> ipMaskSegments = ParseUtils.parse(vapIpMask, ".");
			mask1.setText(ipMaskSegments.get(0));
			mask2.setText(ipMaskSegments.get(1));
			mask3.setText(ipMaskSegments.get(2));
			mask4.setText(ipMaskSegments.get(3));
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * A bridge state of 0 ticks the gateway box, and then NAT state 1 selects Enable with the NAT
	 * IP fields active; any other bridge value unticks the box and disables every NAT control.
	 * doOk writes the same mapping back, 0 when ticked and 1 when not.
	 */
	private void updateNatSetting() {
		try {
			byte gatewayState = vapConfig.getVapBridgeState();
			byte natStatus = vapConfig.getNatState();
			// The selection is made while the checkbox listener is attached, so this also runs
			// gatewayEnableCheckboxItemStateChanged.
			if (gatewayState == 0) {
				gatewayEnableCheckbox.setSelected(true);

				if (natStatus == 1) {
					natEnableBtn.setSelected(true);
					enableDisableNatIpSettings(true);
				} else {
					natDisableBtn.setSelected(true);
					enableDisableNatIpSettings(false);
				}
				enableDisableNatState(true);
			} else {
				gatewayEnableCheckbox.setSelected(false);
				enableDisableNatIpSettings(false);
				enableDisableNatState(false);
			}

			// The NAT address is loaded whatever the gateway state, so a disabled field still
			// shows the stored value.
			natIpFromCache = vapConfig.getNatIpAddress();
			String natIpAddr = RenratorIpAddress.getIpAddressString(natIpFromCache);
			ArrayList<String> natIpSegments = ParseUtils.parse(natIpAddr, ".");
			natIp1.setText(natIpSegments.get(0));
			natIp2.setText(natIpSegments.get(1));
			natIp3.setText(natIpSegments.get(2));
			natIp4.setText(natIpSegments.get(3));
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * Maps true to 1 and false to 0, with the local first set to 0 and overwritten only in the
	 * true branch.
	 */
	private byte getVapBridgeState(boolean flag) {
		byte fl = 0;
		if (flag) {
			fl = 1;
		} else {
			fl = 0;
		}
		return fl;
	}

	/**
	 * Get the IP address from the GUI in dotted decimal notation
	 * 
	 * @return The IP address in dotted decimal notation
	 **/
	private String getVapIpAddrFromGui() {

		// Joins the four octets with dots; an empty octet gives a string such as "10..1.2", which
		// is passed as is to the parser.
		String ipAddressString = ip1.getText().concat("." + ip2.getText()).concat("." + ip3.getText())
				.concat("." + ip4.getText());

		return ipAddressString;
	}

	/**
	 * Get the IP mask from the GUI in dotted decimal notation
	 * 
	 * @return The IP mask in dotted decimal notation
	 **/
	private String getVapIpMaskFromGui() {
		// Built the same way as the address string, from mask1 to mask4.
		return mask1.getText().concat("." + mask2.getText()).concat("." + mask3.getText())
				.concat("." + mask4.getText());
	}

	/**
	 * Add input filters and document listeners to the text fields
	 **/
	private void addValidation() {
		/* Renewal time */
		AbstractDocument renewalTimeDoc = (AbstractDocument) renewalTimeTextField.getDocument();
		// Each document gets a filter built from a maximum length and a digit pattern; here the
		// length is 6 for the renewal seconds.
		renewalTimeDoc.setDocumentFilter(new DocumentSizeFilter(6, "[0-9]+"));

		/* IP address */
		RenratorDocumentListener docListener1 = new RenratorDocumentListener(fieldArray);
		// One listener object per group is built from that group's array, so the arrays must
		// already be filled, which the constructor's call order provides.
		AbstractDocument vapIp1Doc = (AbstractDocument) ip1.getDocument();
		// Each octet filter is built with length 3 and the same digit pattern, matching the three
		// columns of the field.
		vapIp1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		vapIp1Doc.addDocumentListener(docListener1);
		AbstractDocument vapIp2Doc = (AbstractDocument) ip2.getDocument();
		vapIp2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		vapIp2Doc.addDocumentListener(docListener1);
		AbstractDocument vapIp3Doc = (AbstractDocument) ip3.getDocument();
		vapIp3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		vapIp3Doc.addDocumentListener(docListener1);
		AbstractDocument vapIp4Doc = (AbstractDocument) ip4.getDocument();
		vapIp4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		vapIp4Doc.addDocumentListener(docListener1);

		/* IP mask */
		AbstractDocument mask1Doc = (AbstractDocument) mask1.getDocument();
		mask1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		mask1Doc.addDocumentListener(docListener1);
		AbstractDocument mask2Doc = (AbstractDocument) mask2.getDocument();
		mask2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		mask2Doc.addDocumentListener(docListener1);
		AbstractDocument mask3Doc = (AbstractDocument) mask3.getDocument();
		mask3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		mask3Doc.addDocumentListener(docListener1);
		AbstractDocument mask4Doc = (AbstractDocument) mask4.getDocument();
		mask4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		mask4Doc.addDocumentListener(docListener1);

		/* DHCP */
		RenratorDocumentListener dhcpDocListener = new RenratorDocumentListener(dhcpFieldArray);
		// The DHCP listener spans all twelve start, end and router octets because it was built
		// from the twelve-entry dhcpFieldArray.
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
		endIp3Doc.addDocumentListener(dhcpDocListener);
		AbstractDocument endIp4Doc = (AbstractDocument) endIp4.getDocument();
		endIp4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		endIp4Doc.addDocumentListener(dhcpDocListener);
		AbstractDocument rip1Doc = (AbstractDocument) rip1.getDocument();
		rip1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rip1Doc.addDocumentListener(dhcpDocListener);
		AbstractDocument rip2Doc = (AbstractDocument) rip2.getDocument();
		rip2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rip2Doc.addDocumentListener(dhcpDocListener);
		AbstractDocument rip3Doc = (AbstractDocument) rip3.getDocument();
		rip3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rip3Doc.addDocumentListener(dhcpDocListener);
		AbstractDocument rip4Doc = (AbstractDocument) rip4.getDocument();
		rip4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rip4Doc.addDocumentListener(dhcpDocListener);

		/* DNS */
		RenratorDocumentListener dnsDocListener = new RenratorDocumentListener(dnsFieldArray);
		// The DNS listener covers primary and secondary octets as one eight-field group.
		AbstractDocument dns1Doc = (AbstractDocument) dns1.getDocument();
		dns1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		dns1Doc.addDocumentListener(dnsDocListener);
		AbstractDocument dns2Doc = (AbstractDocument) dns2.getDocument();
		dns2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		dns2Doc.addDocumentListener(dnsDocListener);
		AbstractDocument dns3Doc = (AbstractDocument) dns3.getDocument();
		dns3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		dns3Doc.addDocumentListener(dnsDocListener);
		AbstractDocument dns4Doc = (AbstractDocument) dns4.getDocument();
		dns4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		dns4Doc.addDocumentListener(dnsDocListener);
		AbstractDocument dns5Doc = (AbstractDocument) dns5.getDocument();
		dns5Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		dns5Doc.addDocumentListener(dnsDocListener);
		AbstractDocument dns6Doc = (AbstractDocument) dns6.getDocument();
		dns6Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		dns6Doc.addDocumentListener(dnsDocListener);
		AbstractDocument dns7Doc = (AbstractDocument) dns7.getDocument();
		dns7Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		dns7Doc.addDocumentListener(dnsDocListener);
		AbstractDocument dns8Doc = (AbstractDocument) dns8.getDocument();
		dns8Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		dns8Doc.addDocumentListener(dnsDocListener);

		/* NAT IP address */
		RenratorDocumentListener natDocListener = new RenratorDocumentListener(natFieldArray);
		// The NAT group uses its own four-field listener, separate from the VAP address group.
		AbstractDocument nat1Doc = (AbstractDocument) natIp1.getDocument();
		nat1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		nat1Doc.addDocumentListener(natDocListener);
		AbstractDocument nat2Doc = (AbstractDocument) natIp2.getDocument();
		nat2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		nat2Doc.addDocumentListener(natDocListener);
		AbstractDocument nat3Doc = (AbstractDocument) natIp3.getDocument();
		nat3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		nat3Doc.addDocumentListener(natDocListener);
		AbstractDocument nat4Doc = (AbstractDocument) natIp4.getDocument();
		nat4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		nat4Doc.addDocumentListener(natDocListener);
	}

	/**
	 * Validates in stages and stops at the first failure, after showing a dialog: per-octet
	 * ranges, parsing the whole address and mask, netmask form, a clash with the AP's own address,
	 * and a clash with another VAP on the same node. Returns true only if every stage passes, or
	 * if reading the VAP list throws.
	 */
	public boolean verifyIpAddresses() {
		// check IP address and mask
		for (int i = 0; i < FIELD_ARRAY_SIZE; i++) {
			// Every one of the eight octets is checked, address first, then mask.
			try {
				JTextField tf = fieldArray[i];
				String tfName = tf.getName();
				// Unnamed fields accept 0-255; an excluded value of -1 cannot equal any parsed
				// value from a digit-only field.
				int minValue = 0;
				int maxValue = 255;
				int invalidValue = -1;

				// check first octet
				if (tfName != null && tfName.equals("firstOctet")) {
					// First address octet: for example, "127" fails as the excluded value and
					// "224" fails as greater than 223, while "10" passes.
					minValue = 0;
					maxValue = 223;
					invalidValue = 127;
				} else if (tfName != null && tfName.equals("lastOctet")) {
					// Last address octet: "255" fails because it is greater than 254, while the
					// mask octets, being unnamed, accept "255".
					minValue = 0;
					maxValue = 254;
				}

				// The text is parsed up to three times here; an empty field throws
				// NumberFormatException, which the catch below sends to the same error dialog.
				if ((Integer.parseInt(tf.getText())) > maxValue || (Integer.parseInt(tf.getText())) < minValue
						|| (Integer.parseInt(tf.getText())) == invalidValue)
				{
					displayVerifyError(i);
					return false;
				}
			} catch (NumberFormatException e) {
				// Index i tells displayVerifyError whether to name the address or the mask.
				displayVerifyError(i);
				return false;
			}
		}

		// check IP address
		int vapIpAddress = -1;
		// -1 marks the values as not yet parsed; both are assigned before they are used, or the
		// method returns.
		int mask = -1;

		try {
			// The address is rebuilt from the fields rather than taken from getVapIpAddrFromGui,
			// but gives the same string.
			String ipAddressString = ip1.getText().concat("." + ip2.getText()).concat("." + ip3.getText())
					.concat("." + ip4.getText());

			vapIpAddress = RenratorIpAddress.getIpAddress(ipAddressString);

		} catch (Exception e) {
			// This message is looked up through Utils, while most other messages here use
			// ApGuiUtils.
			JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_IP_Address"),
					ApGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);

			return false;
		}

		// check IP Mask
		String maskString;
		try {
			maskString = mask1.getText().concat("." + mask2.getText()).concat("." + mask3.getText())
					.concat("." + mask4.getText());

			mask = RenratorIpAddress.getIpAddress(maskString);

		} catch (Exception e) {
			JOptionPane.showMessageDialog(Utils.getDialog(this), ApGuiUtils.getBundleString("Invalid_IP_Mask"),
					ApGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// a VAP IP of 0.0.0.0 accepts any mask
		if (vapIpAddress != 0 && !RenratorIpAddress.isValidNetmask(maskString))
		{
			// The netmask form check gets the dotted string, not the parsed integer.
			JOptionPane.showMessageDialog(Utils.getDialog(this), ApGuiUtils.getBundleString("Invalid_IP_Mask"),
					ApGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if (vapIpAddress != 0 && mask == 0)
		{
			JOptionPane.showMessageDialog(Utils.getDialog(this), ApGuiUtils.getBundleString("Invalid_IP_Mask"),
					ApGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// The AP's own address comes from the node's system config and is compared as a whole
		// integer.
		int apIpAddress = panelNode.getApSysConfig().getMyIpAddress();
		if (vapIpAddress == apIpAddress) {
			JOptionPane.showMessageDialog(this,
					ApGuiUtils.getBundleString("VAP_cannot_have_same_IP_Address_as_the_AP_IP_Address"),
					ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		// If reading the VAP list throws, the error is only logged and the method goes on to
		// return true.
		try {
			// check whether the VAP IP has been configured for another VAP by not comparing with
			// this VAP.

			HashMap<String, VapConfig> vapList = panelNode.getApSysConfig().getVapConfigList();
			// Only VAPs of this node are scanned; the entry equal to the edited VapConfig is
			// skipped, so keeping an unchanged address does not clash with itself.
			for (VapConfig vapConf : vapList.values()) {
				if (vapConf.equals(vapConfig)) {
					continue;
				}

				int existingVapIp = vapConf.getVapIpAddr();
				// A zero address never counts as a duplicate, so several VAPs may keep 0.0.0.0.
				if (vapIpAddress != 0 && vapIpAddress == existingVapIp) {
					JOptionPane.showMessageDialog(
							this,
							ApGuiUtils
									.getBundleString("This_IP_Addess_has_already_been_configured_by_another_VAP._Please_give_another_IP_Address."),
							ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
			}
		} catch (Exception e) {
			Debug.error(e);
		}

		return true;
	}

	/**
	 * Display an error message if the IP configuration is not correct.
	 * 
	 * @param index
	 *            the textfield index of the error.
	 * 
	 */
	private void displayVerifyError(int index) {
		// Picks the label by fieldArray index, then joins it with a bundle text into one error
		// dialog.
		String label;

		/* The first 4 is IP Address */
		if (index < 4) {
			// Indices 0-3 are ip1 to ip4; for example, index 5 (mask2) takes the "IP Mask" branch
			// below.
			label = new String("IP Address");
		} else {
			label = new String("IP Mask");
		}

		JOptionPane.showMessageDialog(Utils.getDialog(this), label + " " + Utils.getBundleString("is_invalid."),
				Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Handle the cancel button
	 **/
	public void doCancel(Object source) {
	}

	/**
	 * Parses the address from the fields first. A zero address skips all validation and leaves the
	 * stored address and mask untouched while still returning true. Any other address must pass
	 * verifyIpAddresses before both values are written.
	 */
	private boolean saveVapIpSettings() {
		int vapIpAddress = -1;

		try {
			vapIpAddress = RenratorIpAddress.getIpAddress(getVapIpAddrFromGui());
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_IP_Address"),
					ApGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if (vapIpAddress != 0) {

			if (!verifyIpAddresses()) {
				return false;
			}

			// Both strings are parsed again here; verifyIpAddresses has already parsed them
			// without error.
			vapConfig.setVapIpAddr(RenratorIpAddress.getIpAddress(getVapIpAddrFromGui()));
			vapConfig.setVapIpMask(RenratorIpAddress.getIpAddress(getVapIpMaskFromGui()));
		}

		return true;
	}

	private boolean saveNatSettings() {
		// Enable selected maps to 1, anything else to 0.
		byte natState = natEnableBtn.isSelected() ? (byte) 1 : (byte) 0;

		// Enabled NAT is checked in order: a non-zero VAP address, a valid NAT address string, the
		// same subnet as the AP, and a NAT address not used by any other VAP in the mesh. State
		// and address are written only after all four pass.
		if (natState == 1) {
			// Tell user to enable VAP IP first
			// if nat state is enabled, Vap IP must be set.
			int vapIpAddress = -1;

			// The VAP address is read from the fields, not from the config, so it reflects the
			// values just saved by saveVapIpSettings.
			try {
				vapIpAddress = RenratorIpAddress.getIpAddress(getVapIpAddrFromGui());
			} catch (Exception e) {
				JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_IP_Address"),
						ApGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
				return false;
			}

			if (vapIpAddress == 0) {
				JOptionPane.showMessageDialog(this,
						ApGuiUtils.getBundleString("NAT_cannot_be_enabled_unless_VAP_IP_is_set"),
						ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
				return false;
			}

			// Built from the four NAT octets in the same way as the VAP address.
			String natIpAddressString = natIp1.getText().concat("." + natIp2.getText()).concat("." + natIp3.getText())
					.concat("." + natIp4.getText());

			// The string is checked before parsing, so getIpAddress below receives only a string
			// that passed this check.
			if (!RenratorUtil.validateIpAddrString(natIpAddressString, false)) {
				JOptionPane.showMessageDialog(Utils.getDialog(this),
						ApGuiUtils.getBundleString("Invalid_NAT_Public_IP_Address"),
						ApGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
				return false;
			}

			int natIpAddress = RenratorIpAddress.getIpAddress(natIpAddressString);

			// The AP address comes from the node's system config, but the mask comes from the
			// NodeApInfo given to the constructor.
			int[] apIpAddAry = RenratorIpAddress.getIpAddressArray(panelNode.getApSysConfig().getMyIpAddress());
			// getIpAddressArray splits each integer into per-octet values, indexed like the dotted
			// text.
			int[] apMaskAry = RenratorIpAddress.getIpAddressArray(nodeApInfo.getIpMask());
			int[] natIpAry = RenratorIpAddress.getIpAddressArray(natIpAddress);

			// set when the first three octets of the NAT IP fall outside the AP's subnet
			boolean isSameSubnet = false;

			for (int i = 0; i < 3; i++) {
				if ((natIpAry[i] & apMaskAry[i]) != (apIpAddAry[i] & apMaskAry[i])) {
					isSameSubnet = true;
				}
			}

			// A set flag means at least one masked octet differed, and the save is refused.
			if (isSameSubnet) {
				JOptionPane
						.showMessageDialog(
								this,
								ApGuiUtils
										.getBundleString("NAT_Public_IP_Address_and_Management_AP_IP_Address_should_be_in_the_same_network"),
								ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
				return false;
			}

			// to check whether the nat IP has been configured for another VAP

			try {
				// The collection is fetched again here, so the scan covers every AP node of the
				// mesh, not just this one.
				ApNodeCollection apc = RenratorNMS.getRemoteApCollection(currentMeshId);
				for (ApNode apNode : apc.values()) // 他のAPに一致するNatIpがあるかチェック

				{
					HashMap<String, VapConfig> vapList = apNode.getApSysConfig().getVapConfigList();
					for (VapConfig vapConf : vapList.values()) {
						// 自分のNatIpはチェックを飛ばす
						if (apNode.equals(panelNode) && vapConf.equals(vapConfig)) {
							// Only the entry that is both on this node and equal to the edited
							// VapConfig is skipped.
							continue;
						}

						int existingNatVapIp = vapConf.getNatIpAddress();
						// A zero NAT address never counts as a clash.
						if (natIpAddress != 0 && natIpAddress == existingNatVapIp) {
							JOptionPane.showMessageDialog(this, ApGuiUtils
									.getBundleString("NAT_IP_Addess_has_already_been_configured_by_another_VAP._Please_give_another_IP_Address."),
									ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
							return false;
						}
					}
				}
			} catch (Exception e) {
				// A failed lookup or scan is only logged and the save goes on.
				Debug.error(e);
			}

			// Reached only after every check above passed, so a refused save leaves the NAT state
			// and address in the config unchanged.
			vapConfig.setNatState(natState);
			vapConfig.setNatIpAddress(natIpAddress);
		} else {
			// Disabling NAT writes only the state; the stored NAT address stays as it was.
			vapConfig.setNatState(natState);
		}

		return true;
	}

	/**
	 * Handle the OK button.
	 * 
	 * @return true if the operation was successful
	 **/
	public boolean doOk(Object source) {
		// Runs the access check, the address save, then the gateway and NAT save, in that order.
		// If a later step refuses, values written by earlier steps, such as the new address and a
		// bridge state of 0, stay in vapConfig even though false is returned.
		ArrayList<Integer> apNodeArray = new ArrayList<Integer>();
		apNodeArray.add(panelNode.getSerialNo());

		// check APs are DOWN and admin accessibility
		if (!ConfigDialog.checkApNodeCollectionDownAndRwAccess(currentMeshId, apNodeArray)) {
			// Nothing has been written to vapConfig yet if this check fails.
			return false;
		}

		// Returns false before any bridge or NAT change if the address or mask is refused.
		if (!saveVapIpSettings())
		{
			return false;
		}

		// The ticked checkbox is stored as bridge state 0, matching how updateNatSetting reads it.
		if (gatewayEnableCheckbox.isSelected()) {
			// The bridge state is set before saveNatSettings, so it remains 0 even if the NAT
			// checks then refuse.
			vapConfig.setVapBridgeState((byte) 0);

			if (!saveNatSettings()) {
				return false;
			}
		} else {
			// Unticked writes bridge 1 and forces NAT state 0 without touching the stored NAT
			// address.
			vapConfig.setVapBridgeState((byte) 1);
			vapConfig.setNatState((byte) 0);
		}

		// save node
		config = panelNode;
		// config and configMeshId are superclass fields; setting them only after every step
		// succeeds tells the caller which node and mesh changed.
		configMeshId = currentMeshId;

		return true;
	}

	// CONSTANTS
	private final int FIELD_ARRAY_SIZE = 8;

	/**
	 * Twelve entries: four octets each for DHCP start, end and router.
	 */
	private final int DHCP_FIELD_ARRAY_SIZE = 12;

	/**
	 * Eight entries: primary DNS octets then secondary.
	 */
	private final int DNS_FIELD_ARRAY_SIZE = 8;

	/**
	 * One entry per NAT address octet; advanceNatField loops over the first three.
	 */
	private final int NAT_FIELD_ARRAY_SIZE = 4;

	// INSTANCE VARIABLES
	private int currentMeshId;

	private NmsNodeCollection nnc = null;

	/**
	 * Supplies the serial number for the node lookup and the mask used in the NAT subnet check.
	 */
	private NodeApInfo nodeApInfo = null;

	/**
	 * Set by the constructor's lookup; saveNatSettings fetches the collection again rather than
	 * using this field.
	 */
	private ApNodeCollection apNodeCollection = null;

	/**
	 * The VAP entry being edited; every save method writes into it.
	 */
	private VapConfig vapConfig = null;

	/**
	 * Also handed out as config after a successful OK.
	 */
	private ApNode panelNode; // node in context.

	/**
	 * Integer values taken from vapConfig when the fields were filled, kept alongside the edited
	 * text.
	 */
	private int vapIpFromCache;

	private int vapMaskFromCache;

	/**
	 * The stored NAT address as loaded by updateNatSetting.
	 */
	private int natIpFromCache; // cache the ip

	// GUI VARIABLES

	private javax.swing.JTextField[] fieldArray = new javax.swing.JTextField[FIELD_ARRAY_SIZE];

	/**
	 * Filled by createVapIpFieldArrays; the order sets the dot-key focus chain and the shared
	 * document listener's group.
	 */
	private javax.swing.JTextField[] dhcpFieldArray = new javax.swing.JTextField[DHCP_FIELD_ARRAY_SIZE];

	/**
	 * Filled primary first, then secondary.
	 */
	private javax.swing.JTextField[] dnsFieldArray = new javax.swing.JTextField[DNS_FIELD_ARRAY_SIZE];

	/**
	 * Filled natIp1 to natIp4 in order.
	 */
	private javax.swing.JTextField[] natFieldArray = new javax.swing.JTextField[NAT_FIELD_ARRAY_SIZE];

	/**
	 * Set on any key typed into ip1 to ip4; no method in this class clears it.
	 */
	private boolean isVapIpAddressChanged = false;

	/**
	 * Set on any key typed into mask1 to mask4.
	 */
	private boolean isVapIpMaskChanged = false;

	/**
	 * Set by the NAT radio buttons and by keys typed into any NAT octet.
	 */
	private boolean isNatStateChanged = false;

	/**
	 * Set whenever the gateway checkbox changes state, including the programmatic change during
	 * construction.
	 */
	private boolean isGatewayChanged = false;

	/**
	 * Holds the two DHCP radio buttons so only one can be selected; no code here selects either
	 * one.
	 */
	private javax.swing.ButtonGroup dhcpSettingBtnGrp;

	private javax.swing.ButtonGroup dnsSettingBtnGrp;

	private javax.swing.ButtonGroup natSettingBtnGrp;

	private javax.swing.JLabel dhcpSvrLabel;

	private javax.swing.JLabel endIpLabel;

	private javax.swing.JPanel endIpPanel;

	private javax.swing.JPanel endIpPanel1;

	private javax.swing.JPanel dhcpPanel;

	private javax.swing.JRadioButton dhcpDisableBtn;

	/**
	 * The DNS radio handlers act only while this button is selected.
	 */
	private javax.swing.JRadioButton dhcpEnableBtn;

	private javax.swing.JPanel dnsPanel;

	private javax.swing.JTextField dns1;

	private javax.swing.JTextField dns2;

	private javax.swing.JTextField dns3;

	private javax.swing.JTextField dns4;

	private javax.swing.JTextField dns5;

	private javax.swing.JTextField dns6;

	private javax.swing.JTextField dns7;

	private javax.swing.JTextField dns8;

	private javax.swing.JTextField endIp1;

	private javax.swing.JTextField endIp2;

	private javax.swing.JTextField endIp3;

	private javax.swing.JTextField endIp4;

	private javax.swing.JPanel ipAddrSettingPanel;

	private javax.swing.JTextField ip1;

	private javax.swing.JTextField ip2;

	private javax.swing.JTextField ip3;

	private javax.swing.JTextField ip4;

	private javax.swing.JLabel jLabel1;

	private javax.swing.JLabel jLabel10;

	private javax.swing.JLabel jLabel11;

	private javax.swing.JLabel jLabel12;

	private javax.swing.JLabel jLabel24;

	private javax.swing.JLabel jLabel25;

	private javax.swing.JLabel jLabel26;

	private javax.swing.JLabel jLabel27;

	private javax.swing.JLabel jLabel28;

	private javax.swing.JLabel jLabel29;

	private javax.swing.JLabel jLabel3;

	private javax.swing.JLabel jLabel30;

	private javax.swing.JLabel jLabel31;

	private javax.swing.JLabel jLabel32;

	private javax.swing.JLabel jLabel33;

	private javax.swing.JLabel jLabel34;

	private javax.swing.JLabel jLabel35;

	private javax.swing.JLabel jLabel4;

	private javax.swing.JLabel jLabel5;

	private javax.swing.JLabel jLabel6;

	private javax.swing.JLabel jLabel7;

	private javax.swing.JLabel jLabel8;

	private javax.swing.JLabel jLabel9;

	private javax.swing.JLabel jLabel13;

	private javax.swing.JLabel jLabel2;

	private javax.swing.JPanel jPanel1;

	private javax.swing.JPanel jPanel2;

	private javax.swing.JPanel jPanel3;

	private javax.swing.JPanel jPanel8;

	private javax.swing.JTextField mask1;

	private javax.swing.JTextField mask2;

	private javax.swing.JTextField mask3;

	private javax.swing.JTextField mask4;

	private javax.swing.JPanel maskSettingPanel;

	private javax.swing.JRadioButton natDisableBtn;

	/**
	 * Selecting it enables the NAT IP fields, and saveNatSettings treats it as NAT state 1.
	 */
	private javax.swing.JRadioButton natEnableBtn;

	private javax.swing.JTextField natIp1;

	private javax.swing.JTextField natIp2;

	private javax.swing.JTextField natIp3;

	private javax.swing.JTextField natIp4;

	private javax.swing.JLabel natIpAddressLabel;

	private javax.swing.JPanel natIpPanel;

	private javax.swing.JPanel natPanel;

	private javax.swing.JPanel natStatus;

	private javax.swing.JLabel natStatusLabel;

	private javax.swing.JLabel primLabel;

	private javax.swing.JPanel primDnsPanel;

	private javax.swing.JPanel radioPanel;

	private javax.swing.JLabel renewalLabel;

	private javax.swing.JPanel renewalTimePanel;

	/**
	 * Digits only, up to six characters, through the filter added in addValidation.
	 */
	private javax.swing.JTextField renewalTimeTextField;

	private javax.swing.JRadioButton resetDnsRbtn;

	private javax.swing.JTextField rip1;

	private javax.swing.JTextField rip2;

	private javax.swing.JTextField rip3;

	private javax.swing.JTextField rip4;

	private javax.swing.JLabel routerIpLabel;

	private javax.swing.JLabel secLabel;

	private javax.swing.JPanel secDnsPanel;

	private javax.swing.JTextField startIp1;

	private javax.swing.JTextField startIp2;

	private javax.swing.JTextField startIp3;

	private javax.swing.JTextField startIp4;

	private javax.swing.JLabel startIpLabel;

	private javax.swing.JPanel startIPPanel;

	private javax.swing.JRadioButton useDnsRadioBtn;

	private javax.swing.JLabel vapIpLabel;

	private javax.swing.JPanel vapIpPanel;

	private javax.swing.JLabel vapMaskLabel;

	// Tool Tip Strings
	private String ipTip;

	/**
	 * These tip strings are assigned in initToolTips before initComponents reads them.
	 */
	private String maskTip;

	private String dhcpStartTip;

	private String dhcpEndTip;

	private String routerTip;

	private String primaryDnsTip;

	private String secondaryDnsTip;

	private String natTip;

	/**
	 * A ticked box corresponds to bridge state 0 in the config and is the only condition under
	 * which NAT settings are saved.
	 */
	private javax.swing.JCheckBox gatewayEnableCheckbox;
}
