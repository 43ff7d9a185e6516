/*
 * Builds a Swing form for one VAP's address and mask, DHCP server pool, DNS servers and
 * gateway/NAT options. It fills the form from a VapConfig and writes checked edits back into that
 * same VapConfig when doOk runs. The constructor finds the AP node and config, builds the widgets,
 * fills them, groups the octet fields into navigation arrays and then installs digit filters, in
 * that order. Key and button handlers move focus between octets, switch which fields are enabled
 * and set change flags. doOk runs an access check, saveVapIpSettings, saveDhcpSettings and the NAT
 * step in sequence, and stops at the first step that shows an error dialog and returns false.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.VapGroup;
import com.renrator.nms.ap.store.VapGroupMgr;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.DHCPServerConfig;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.ParseUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * 
 * VAP IP Settings panel
 * 
 */
@SuppressWarnings("serial")
public class VapIpSettingsPanel extends AbstractConfigPanel implements
		ApTlvConstants {

	/**
	 * The VapConfig being edited. Every save method writes into this object, and it is also the
	 * entry skipped when other VAPs are searched for duplicate addresses.
	 */
	private VapConfig vapConfig;
	/**
	 * DHCP settings of vapConfig, assigned in updateDhcpServerSetting. updateDnsSetting and
	 * saveDhcpSettings read and write it, so it must be loaded before either of them runs.
	 */
	private DHCPServerConfig dhcpServerConfig;
	/**
	 * Values read from vapConfig while the form is filled, kept as the ints returned by its
	 * getters. A stored renewal time below 1 is kept here as 0.
	 */
	private int vapIpFromCache;
	private int vapMaskFromCache;
	private int natIpFromCache;
	private boolean dhcpStateFromCache;
	private int dhcpRenewalTimeFromCache;
	private int dhcpSvrStartIpFromCache;
	private int dhcpSvrEndIpFromCache;
	private int dhcpSrvRouterFromCache;

	/**
	 * Mesh id taken from the current view at construction. It is used for the access check, the
	 * VAP group lookup, the NAT duplicate search and the configMeshId handed back by doOk.
	 */
	private int currentMeshId;
	/**
	 * AP node that owns the VAP, found by serial number. It supplies the AP's own addresses,
	 * subnet mask, roaming mode and sibling VAP map, and stays null if the lookup throws.
	 */
	private ApNode panelNode = null;
	private ApNodeCollection apNodeCollection = null;
	private NodeApInfo nodeApInfo = null;
	/**
	 * True when the AP controller roaming mode equals 1. While it is set, the DHCP radios and the
	 * gateway checkbox are locked and forced off.
	 */
	private boolean apRoamingModeEnabled = false;
	/**
	 * Key of this VAP in the node's VAP config map. saveVapIpSettings uses it to skip this VAP
	 * when it checks the VAP group for subnet conflicts.
	 */
	private String currentVapName = null;

	/**
	 * Passing null as the config makes the other constructor look up the entry for vapName on the
	 * AP node and edit it in place.
	 */
	public VapIpSettingsPanel(NodeApInfo nai, String vapName) {
		this(nai, vapName, null);
	}

	public VapIpSettingsPanel(NodeApInfo nai, String vapName, VapConfig vapConfig) {

		dhcpServerConfig = null;

		currentMeshId = NmsView.getInstance().getCurrentMeshId();

		// The AP node is looked up by the AP's serial number in the collection for mesh 0. A
		// failure is only logged, and construction continues with panelNode still null.
		try {
			apNodeCollection = RenratorNMS
					.getRemoteApCollection(0);

			panelNode = apNodeCollection.getApNode(nai.getApSerialNoInt());

			nodeApInfo = nai;
			currentVapName = vapName;

		} catch (Exception e) {
			Debug.error(e);
		}

		// A supplied VapConfig takes precedence. Otherwise the map entry for vapName is used, so
		// edits go straight into the node's own config object.
		if (vapConfig != null) {
			this.vapConfig = vapConfig;
		} else {
			this.vapConfig = panelNode.getApSysConfig()
					.getVapConfigList().get(vapName);
		}

		// The order is required. The tooltip strings must exist before initComponents attaches
		// them, and initData needs the widgets. The octet arrays are filled before addValidation
		// passes them to the document listeners. The digit filters come last, so the text that
		// initData puts into the fields is not run through them.
		initToolTips();
		initComponents();
		initData();
		createVapIpFieldArrays();
		addValidation();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		dhcpSettingBtnGrp = new ButtonGroup();
		dnsSettingBtnGrp = new ButtonGroup();
		natSettingBtnGrp = new ButtonGroup();
		vapIpPanel = new JPanel();
		ipAddrSettingPanel = new JPanel();
		ip1 = new JTextField();
		jLabel3 = new JLabel();
		ip2 = new JTextField();
		jLabel4 = new JLabel();
		ip3 = new JTextField();
		jLabel5 = new JLabel();
		ip4 = new JTextField();
		maskSettingPanel = new JPanel();
		mask1 = new JTextField();
		jLabel6 = new JLabel();
		mask2 = new JTextField();
		jLabel7 = new JLabel();
		mask3 = new JTextField();
		jLabel8 = new JLabel();
		mask4 = new JTextField();
		vapIpLabel = new JLabel();
		vapMaskLabel = new JLabel();
		jPanel1 = new JPanel();
		dhcpPanel = new JPanel();
		dhcpSvrLabel = new JLabel();
		renewalLabel = new JLabel();
		startIpLabel = new JLabel();
		endIpLabel = new JLabel();
		endIpPanel = new JPanel();
		endIp1 = new JTextField();
		jLabel24 = new JLabel();
		endIp2 = new JTextField();
		jLabel25 = new JLabel();
		endIp3 = new JTextField();
		jLabel26 = new JLabel();
		endIp4 = new JTextField();
		startIPPanel = new JPanel();
		startIp1 = new JTextField();
		jLabel10 = new JLabel();
		startIp2 = new JTextField();
		jLabel11 = new JLabel();
		startIp3 = new JTextField();
		jLabel12 = new JLabel();
		startIp4 = new JTextField();
		jPanel2 = new JPanel();
		dhcpEnableBtn = new JRadioButton();
		dhcpDisableBtn = new JRadioButton();
		jLabel18 = new JLabel();
		endIpPanel1 = new JPanel();
		rip1 = new JTextField();
		jLabel27 = new JLabel();
		rip2 = new JTextField();
		jLabel28 = new JLabel();
		rip3 = new JTextField();
		jLabel29 = new JLabel();
		rip4 = new JTextField();
		renewalTimePanel = new JPanel();
		renewalTimeTextField = new JTextField();
		jLabel1 = new JLabel();
		dnsPanel = new JPanel();
		radioPanel = new JPanel();
		resetDnsRbtn = new JRadioButton();
		useDnsRadioBtn = new JRadioButton();
		jPanel8 = new JPanel();
		secLabel = new JLabel();
		primLabel = new JLabel();
		secDnsPanel = new JPanel();
		dns5 = new JTextField();
		jLabel30 = new JLabel();
		dns6 = new JTextField();
		jLabel31 = new JLabel();
		dns7 = new JTextField();
		jLabel32 = new JLabel();
		dns8 = new JTextField();
		primDnsPanel = new JPanel();
		dns1 = new JTextField();
		jLabel33 = new JLabel();
		dns2 = new JTextField();
		jLabel34 = new JLabel();
		dns3 = new JTextField();
		jLabel35 = new JLabel();
		dns4 = new JTextField();
		natPanel = new JPanel();
		gatewayEnableCheckbox = new JCheckBox();
		jPanel3 = new JPanel();
		natIpPanel = new JPanel();
		natIp1 = new JTextField();
		jLabel2 = new JLabel();
		natIp2 = new JTextField();
		jLabel9 = new JLabel();
		natIp3 = new JTextField();
		jLabel13 = new JLabel();
		natIp4 = new JTextField();
		natIpAddressLabel = new JLabel();
		natStatus = new JPanel();
		natEnableBtn = new JRadioButton();
		natDisableBtn = new JRadioButton();
		natStatusLabel = new JLabel();

		// The four titled sections are stacked top to bottom in the order they are added below:
		// VAP IP, DHCP server, DNS, then NAT.
		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		vapIpPanel.setBorder(BorderFactory.createTitledBorder(ApGuiUtils
				.getBundleString("IP_Settings")));
		vapIpPanel.setPreferredSize(new java.awt.Dimension(500, 150));
		vapIpPanel.setLayout(new GridBagLayout());

		ipAddrSettingPanel.setLayout(new BoxLayout(ipAddrSettingPanel,
				BoxLayout.LINE_AXIS));

		// Each address is four 3-column fields separated by '.' labels in a horizontal box. The
		// octet handlers set a change flag, and the first three octets also move focus on '.'.
		ip1.setColumns(3);
		ip1.setToolTipText(ipTip);
		// verifyIpAddresses picks this octet's range from the component name (0-223, excluding
		// 127), so the name string has to stay exactly as it is.
		ip1.setName("firstOctet");
		ip1.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				ip1KeyTyped(evt);
			}
		});
		ipAddrSettingPanel.add(ip1);

		jLabel3.setText(".");
		ipAddrSettingPanel.add(jLabel3);

		ip2.setColumns(3);
		ip2.setToolTipText(ipTip);
		ip2.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				ip2KeyTyped(evt);
			}
		});
		ipAddrSettingPanel.add(ip2);

		jLabel4.setText(".");
		ipAddrSettingPanel.add(jLabel4);

		ip3.setColumns(3);
		ip3.setToolTipText(ipTip);
		ip3.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				ip3KeyTyped(evt);
			}
		});
		ipAddrSettingPanel.add(ip3);

		jLabel5.setText(".");
		ipAddrSettingPanel.add(jLabel5);

		ip4.setColumns(3);
		ip4.setToolTipText(ipTip);
		// This name gives the last address octet the range 1-254 in verifyIpAddresses. The mask
		// fields have no name and get 0-255.
		ip4.setName("lastOctet");
		ip4.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				ip4KeyTyped(evt);
			}
		});
		ipAddrSettingPanel.add(ip4);

		// In the grid, column 0 holds the right-aligned labels and column 1 holds the fields. Row
		// 1 is the address and row 2 is the mask.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		vapIpPanel.add(ipAddrSettingPanel, gridBagConstraints);

		maskSettingPanel.setLayout(new BoxLayout(maskSettingPanel,
				BoxLayout.LINE_AXIS));

		mask1.setColumns(3);
		mask1.setToolTipText(maskTip);
		mask1.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				mask1KeyTyped(evt);
			}
		});
		maskSettingPanel.add(mask1);

		jLabel6.setText(".");
		maskSettingPanel.add(jLabel6);

		mask2.setColumns(3);
		mask2.setToolTipText(maskTip);
		mask2.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				mask2KeyTyped(evt);
			}
		});
		maskSettingPanel.add(mask2);

		jLabel7.setText(".");
		maskSettingPanel.add(jLabel7);

		mask3.setColumns(3);
		mask3.setToolTipText(maskTip);
		mask3.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				mask3KeyTyped(evt);
			}
		});
		maskSettingPanel.add(mask3);

		jLabel8.setText(".");
		maskSettingPanel.add(jLabel8);

		mask4.setColumns(3);
		mask4.setToolTipText(maskTip);
		mask4.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				mask4KeyTyped(evt);
			}
		});
		maskSettingPanel.add(mask4);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		vapIpPanel.add(maskSettingPanel, gridBagConstraints);

		vapIpLabel.setText(ApGuiUtils.getBundleString("IP_Address_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		vapIpPanel.add(vapIpLabel, gridBagConstraints);

		vapMaskLabel.setText(ApGuiUtils.getBundleString("IP_Mask_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		vapIpPanel.add(vapMaskLabel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		// jPanel1 gets no children here and only takes up row 3 of the grid.
		vapIpPanel.add(jPanel1, gridBagConstraints);

		add(vapIpPanel);

		// Rows of the DHCP grid: 0 holds the enable/disable radios, 1 the renewal time, 2 the
		// start address, 3 the end address and 4 the default router.
		dhcpPanel.setBorder(BorderFactory.createTitledBorder(ApGuiUtils
				.getBundleString("DHCP_Server_Settings_...")));
		dhcpPanel.setLayout(new GridBagLayout());

		dhcpSvrLabel.setText(ApGuiUtils.getBundleString("DHCP_Server_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		dhcpPanel.add(dhcpSvrLabel, gridBagConstraints);

		renewalLabel.setText(ApGuiUtils.getBundleString("Renewal_Time_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		dhcpPanel.add(renewalLabel, gridBagConstraints);

		startIpLabel.setText(ApGuiUtils.getBundleString("Start_IP_Address_:"));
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

		endIpPanel.setLayout(new BoxLayout(endIpPanel, BoxLayout.LINE_AXIS));

		// Start and end octets 1-3 only move focus on '.' and set no flag. The fourth octets use
		// their own handlers, which set isDhcpStateChanged instead.
		endIp1.setColumns(3);
		endIp1.setToolTipText(dhcpEndTip);
		endIp1.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				advanceDhcpField(evt);
			}
		});
		endIpPanel.add(endIp1);

		jLabel24.setText(".");
		endIpPanel.add(jLabel24);

		endIp2.setColumns(3);
		endIp2.setToolTipText(dhcpEndTip);
		endIp2.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				advanceDhcpField(evt);
			}
		});
		endIpPanel.add(endIp2);

		jLabel25.setText(".");
		endIpPanel.add(jLabel25);

		endIp3.setColumns(3);
		endIp3.setToolTipText(dhcpEndTip);
		endIp3.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				advanceDhcpField(evt);
			}
		});
		endIpPanel.add(endIp3);

		jLabel26.setText(".");
		endIpPanel.add(jLabel26);

		endIp4.setColumns(3);
		endIp4.setToolTipText(dhcpEndTip);
		endIp4.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				endIp4KeyTyped(evt);
			}
		});
		endIpPanel.add(endIp4);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		dhcpPanel.add(endIpPanel, gridBagConstraints);

		startIPPanel.setLayout(new BoxLayout(startIPPanel, BoxLayout.LINE_AXIS));

		startIp1.setColumns(3);
		startIp1.setToolTipText(dhcpStartTip);
		startIp1.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				advanceDhcpField(evt);
			}
		});
		startIPPanel.add(startIp1);

		jLabel10.setText(".");
		startIPPanel.add(jLabel10);

		startIp2.setColumns(3);
		startIp2.setToolTipText(dhcpStartTip);
		startIp2.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				advanceDhcpField(evt);
			}
		});
		startIPPanel.add(startIp2);

		jLabel11.setText(".");
		startIPPanel.add(jLabel11);

		startIp3.setColumns(3);
		startIp3.setToolTipText(dhcpStartTip);
		startIp3.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				advanceDhcpField(evt);
			}
		});
		startIPPanel.add(startIp3);

		jLabel12.setText(".");
		startIPPanel.add(jLabel12);

		startIp4.setColumns(3);
		startIp4.setToolTipText(dhcpStartTip);
		startIp4.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				startIp4KeyTyped(evt);
			}
		});
		startIPPanel.add(startIp4);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		dhcpPanel.add(startIPPanel, gridBagConstraints);

		jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));

		// Both DHCP radios share one ButtonGroup, so at most one can be selected. Which one starts
		// selected is decided in updateDhcpServerSetting.
		dhcpSettingBtnGrp.add(dhcpEnableBtn);
		dhcpEnableBtn.setText(ApGuiUtils.getBundleString("Enable"));
		dhcpEnableBtn
				.setToolTipText("Enable DHCP server capability for this VAP");
		dhcpEnableBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dhcpEnableBtnActionPerformed(evt);
			}
		});
		jPanel2.add(dhcpEnableBtn);

		dhcpSettingBtnGrp.add(dhcpDisableBtn);
		dhcpDisableBtn.setText(ApGuiUtils.getBundleString("Disable"));
		dhcpDisableBtn
				.setToolTipText("Disable DHCP server capability for this VAP");
		dhcpDisableBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				dhcpDisableBtnActionPerformed(evt);
			}
		});
		jPanel2.add(dhcpDisableBtn);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		dhcpPanel.add(jPanel2, gridBagConstraints);

		jLabel18.setText(ApGuiUtils.getBundleString("Default_Router_Address_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		dhcpPanel.add(jLabel18, gridBagConstraints);

		// endIpPanel1 holds the default router octets rip1-rip4 and sits in row 4 of the DHCP
		// grid.
		endIpPanel1.setLayout(new BoxLayout(endIpPanel1, BoxLayout.LINE_AXIS));

		rip1.setColumns(3);
		rip1.setToolTipText(routerTip);
		rip1.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				rip1KeyTyped(evt);
			}
		});
		endIpPanel1.add(rip1);

		jLabel27.setText(".");
		endIpPanel1.add(jLabel27);

		rip2.setColumns(3);
		rip2.setToolTipText(routerTip);
		rip2.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				rip2KeyTyped(evt);
			}
		});
		endIpPanel1.add(rip2);

		jLabel28.setText(".");
		endIpPanel1.add(jLabel28);

		rip3.setColumns(3);
		rip3.setToolTipText(routerTip);
		rip3.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				rip3KeyTyped(evt);
			}
		});
		endIpPanel1.add(rip3);

		jLabel29.setText(".");
		endIpPanel1.add(jLabel29);

		rip4.setColumns(3);
		rip4.setToolTipText(routerTip);
		rip4.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				rip4KeyTyped(evt);
			}
		});
		endIpPanel1.add(rip4);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		dhcpPanel.add(endIpPanel1, gridBagConstraints);

		renewalTimePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 5));

		// Once addValidation installs its DocumentSizeFilter(5, "[0-9]+"), this field is
		// restricted by that filter. isValidDhcpInput later bounds the value to 0-86400 seconds.
		renewalTimeTextField.setColumns(4);
		renewalTimeTextField
				.setToolTipText(" DHCP renewal time may be between 0 and 86400 seconds");
		renewalTimeTextField.setPreferredSize(new java.awt.Dimension(60, 19));
		renewalTimeTextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				renewalTimeTextFieldKeyTyped(evt);
			}
		});
		renewalTimePanel.add(renewalTimeTextField);

		jLabel1.setText(Utils.getBundleString("(0-864000_seconds)"));
		renewalTimePanel.add(jLabel1);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		dhcpPanel.add(renewalTimePanel, gridBagConstraints);

		add(dhcpPanel);

		dnsPanel.setBorder(BorderFactory.createTitledBorder(ApGuiUtils
				.getBundleString("DNS_Settings")));
		dnsPanel.setLayout(new BorderLayout());

		// The two DNS radios share dnsSettingBtnGrp. resetDnsRbtn means no custom servers, and
		// useDnsRadioBtn unlocks the eight DNS octet fields while DHCP is enabled.
		radioPanel.setLayout(new BoxLayout(radioPanel, BoxLayout.Y_AXIS));

		dnsSettingBtnGrp.add(resetDnsRbtn);
		resetDnsRbtn.setText(ApGuiUtils.getBundleString("Reset_DNS_Setting"));
		resetDnsRbtn
				.setToolTipText("Obtain DNS server address automatically");
		resetDnsRbtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				resetDnsRbtnActionPerformed(evt);
			}
		});
		radioPanel.add(resetDnsRbtn);

		dnsSettingBtnGrp.add(useDnsRadioBtn);
		useDnsRadioBtn
				.setText(ApGuiUtils.getBundleString("Use_DNS_Settings"));
		useDnsRadioBtn
				.setToolTipText("Enter custom DNS server addresses");
		useDnsRadioBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				useDnsRadioBtnActionPerformed(evt);
			}
		});
		radioPanel.add(useDnsRadioBtn);

		dnsPanel.add(radioPanel, BorderLayout.NORTH);

		jPanel8.setLayout(new GridBagLayout());

		secLabel.setText(Utils.getBundleString("Secondary_DNS_Address_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel8.add(secLabel, gridBagConstraints);

		primLabel.setText(Utils.getBundleString("Primary_DNS_Address_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel8.add(primLabel, gridBagConstraints);

		// Octets and dots are added with default GridBagConstraints. Their relative gridx places
		// each component to the right of the previous one, forming a single row.
		secDnsPanel.setLayout(new GridBagLayout());

		dns5.setColumns(3);
		dns5.setToolTipText(secondaryDnsTip);
		dns5.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				advanceDnsField(evt);
			}
		});
		secDnsPanel.add(dns5, new GridBagConstraints());

		jLabel30.setText(".");
		secDnsPanel.add(jLabel30, new GridBagConstraints());

		dns6.setColumns(3);
		dns6.setToolTipText(secondaryDnsTip);
		dns6.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				advanceDnsField(evt);
			}
		});
		secDnsPanel.add(dns6, new GridBagConstraints());

		jLabel31.setText(".");
		secDnsPanel.add(jLabel31, new GridBagConstraints());

		dns7.setColumns(3);
		dns7.setToolTipText(secondaryDnsTip);
		dns7.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				advanceDnsField(evt);
			}
		});
		secDnsPanel.add(dns7, new GridBagConstraints());

		jLabel32.setText(".");
		secDnsPanel.add(jLabel32, new GridBagConstraints());

		// dns8 has no key listener, and neither has dns4 further down. Typing '.' at the end of
		// either DNS address therefore leaves focus where it is.
		dns8.setColumns(3);
		dns8.setToolTipText(secondaryDnsTip);
		secDnsPanel.add(dns8, new GridBagConstraints());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel8.add(secDnsPanel, gridBagConstraints);

		primDnsPanel.setLayout(new GridBagLayout());

		dns1.setColumns(3);
		dns1.setToolTipText(primaryDnsTip);
		dns1.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				advanceDnsField(evt);
			}
		});
		primDnsPanel.add(dns1, new GridBagConstraints());

		jLabel33.setText(".");
		primDnsPanel.add(jLabel33, new GridBagConstraints());

		dns2.setColumns(3);
		dns2.setToolTipText(primaryDnsTip);
		dns2.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				advanceDnsField(evt);
			}
		});
		primDnsPanel.add(dns2, new GridBagConstraints());

		jLabel34.setText(".");
		primDnsPanel.add(jLabel34, new GridBagConstraints());

		dns3.setColumns(3);
		dns3.setToolTipText(primaryDnsTip);
		dns3.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				advanceDnsField(evt);
			}
		});
		primDnsPanel.add(dns3, new GridBagConstraints());

		jLabel35.setText(".");
		primDnsPanel.add(jLabel35, new GridBagConstraints());

		dns4.setColumns(3);
		dns4.setToolTipText(primaryDnsTip);
		primDnsPanel.add(dns4, new GridBagConstraints());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel8.add(primDnsPanel, gridBagConstraints);

		dnsPanel.add(jPanel8, BorderLayout.CENTER);

		add(dnsPanel);

		natPanel.setBorder(BorderFactory.createTitledBorder(ApGuiUtils
				.getBundleString("NAT_Settings")));
		natPanel.setLayout(new BorderLayout());

		// The gateway checkbox controls the NAT section through its item listener. The listener
		// fires when setSelected changes the state as well as on clicks.
		gatewayEnableCheckbox.setText(ApGuiUtils
				.getBundleString("Enable_Gateway_Features"));
		gatewayEnableCheckbox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				gatewayEnableCheckboxItemStateChanged(evt);
			}
		});
		natPanel.add(gatewayEnableCheckbox, BorderLayout.NORTH);

		jPanel3.setLayout(new GridBagLayout());

		natIpPanel.setLayout(new BoxLayout(natIpPanel, BoxLayout.LINE_AXIS));

		natIp1.setColumns(3);
		natIp1.setToolTipText(natTip);
		natIp1.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				advanceNatField(evt);
			}
		});
		natIpPanel.add(natIp1);

		jLabel2.setText(".");
		natIpPanel.add(jLabel2);

		natIp2.setColumns(3);
		natIp2.setToolTipText(natTip);
		natIp2.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				advanceNatField(evt);
			}
		});
		natIpPanel.add(natIp2);

		jLabel9.setText(".");
		natIpPanel.add(jLabel9);

		natIp3.setColumns(3);
		natIp3.setToolTipText(natTip);
		natIp3.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				advanceNatField(evt);
			}
		});
		natIpPanel.add(natIp3);

		jLabel13.setText(".");
		natIpPanel.add(jLabel13);

		natIp4.setColumns(3);
		natIp4.setToolTipText(natTip);
		natIp4.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				natIp4KeyTyped(evt);
			}
		});
		natIpPanel.add(natIp4);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel3.add(natIpPanel, gridBagConstraints);

		natIpAddressLabel.setText(ApGuiUtils
				.getBundleString("NAT_Public_IP_Address_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel3.add(natIpAddressLabel, gridBagConstraints);

		// The NAT radios share natSettingBtnGrp. Disable is preselected so the group has a choice
		// before updateNatSetting applies the stored state.
		natSettingBtnGrp.add(natEnableBtn);
		natEnableBtn.setText(ApGuiUtils.getBundleString("Enable"));
		natEnableBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				natEnableBtnActionPerformed(evt);
			}
		});
		natStatus.add(natEnableBtn);

		natSettingBtnGrp.add(natDisableBtn);
		natDisableBtn.setSelected(true);
		natDisableBtn.setText(ApGuiUtils.getBundleString("Disable"));
		natDisableBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				natDisableBtnActionPerformed(evt);
			}
		});
		natStatus.add(natDisableBtn);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel3.add(natStatus, gridBagConstraints);

		natStatusLabel.setText(ApGuiUtils.getBundleString("NAT_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel3.add(natStatusLabel, gridBagConstraints);

		natPanel.add(jPanel3, BorderLayout.CENTER);

		add(natPanel);

	}

	 /**
	  * When the box is checked, the NAT label and radios are enabled and the public address fields
	  * follow the current NAT radio. When it is unchecked, the whole NAT section is disabled and
	  * Disable is selected; that setSelected raises no ActionEvent, so
	  * natDisableBtnActionPerformed is not called. The method also runs when updateNatSetting
	  * checks the box during construction, so isGatewayChanged can already be true before any user
	  * edit.
	  */
	 private void gatewayEnableCheckboxItemStateChanged(ItemEvent evt) {
	 
	 isGatewayChanged = true;
	 boolean gatewayEnable = gatewayEnableCheckbox.isSelected();
	 if (gatewayEnable) {
	 if(natEnableBtn.isSelected()) {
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
	 natDisableBtn.setSelected(true);
	 }
	 }

	/**
	 * natIp4 is the last NAT field, so its handler only marks NAT as changed and never moves
	 * focus.
	 */
	private void natIp4KeyTyped(KeyEvent evt) {
		isNatStateChanged = true;
	}

	/**
	 * Within NAT panel tabs from one octet to the next
	 */

	private void advanceNatField(KeyEvent evt) {
		// Every key typed in NAT octets 1-3 marks NAT as changed, including keys other than '.'.
		isNatStateChanged = true;
		if (evt.getKeyChar() == '.') {

			JTextField source = (JTextField) evt.getSource();
			// A '.' typed into an empty octet is not consumed and focus stays put. Otherwise focus
			// moves to the next field with its text selected, so typing replaces it, and the '.'
			// is consumed so it never reaches the field.
			if (source.getText().length() < 1) {
				return;
			}

			// The loop stops one short of the array end, so i + 1 stays in bounds and the last
			// field never passes focus on.
			for (int i = 0; i < NAT_FIELD_ARRAY_SIZE - 1; i++) {
				if (source == natFieldArray[i]) {
					natFieldArray[i + 1].requestFocus();
					natFieldArray[i + 1].selectAll();
					evt.consume();
					return;
				}
			}
		}
	}

	/**
	 * Disable only greys the public address fields. saveNatSettings later writes state 0 and
	 * leaves the stored NAT address unchanged.
	 */
	private void natDisableBtnActionPerformed(java.awt.event.ActionEvent evt) {
		isNatStateChanged = true;
		enableDisableNatIpSettings(false);
	}

	/**
	 * Enabling the NAT radio only unlocks the address fields. Whether an address is required is
	 * decided when saveNatSettings runs.
	 */
	private void natEnableBtnActionPerformed(java.awt.event.ActionEvent evt) {
		isNatStateChanged = true;
		enableDisableNatIpSettings(true);
	}

	/**
	 * Within DNS panel tabs from one octet to the next
	 */
	private void advanceDnsField(KeyEvent evt) {
		// Uses the same '.'-to-next-octet steps as advanceNatField, applied to dnsFieldArray. Only
		// dns1-3 and dns5-7 call it, so focus never crosses from the primary row into the
		// secondary row.
		if (evt.getKeyChar() == '.') {
			JTextField source = (JTextField) evt.getSource();
			if (source.getText().length() < 1) {
				return;
			}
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
	 * Within the DHCP panel tabs from one octet to the next
	 */

	private void advanceDhcpField(KeyEvent evt) {
		// Shared by start, end and router octets 1-3. startIp4 and endIp4 have their own handlers,
		// so focus never moves from one address row into the next, even though dhcpFieldArray
		// lists start, end and router back to back.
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
	 * Custom DNS fields unlock only while the DHCP server is enabled. With DHCP off, the DNS
	 * section stays greyed whatever radio is chosen.
	 */
	private void useDnsRadioBtnActionPerformed(
			java.awt.event.ActionEvent evt) {
		if (dhcpEnableBtn.isSelected())
			enableDisableDnsSettings(true);

	}

	/**
	 * Like useDnsRadioBtnActionPerformed, this acts only while DHCP is enabled; here it greys the
	 * eight DNS octets.
	 */
	private void resetDnsRbtnActionPerformed(java.awt.event.ActionEvent evt) {
		if (dhcpEnableBtn.isSelected())
			enableDisableDnsSettings(false);
	}

	/**
	 * Switches both DNS labels and all eight octet fields together. The DNS radios themselves are
	 * switched by enableDisableDhcpSvrSetting.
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
	 * Covers only the public NAT address label and fields. enableDisableNatState covers the NAT
	 * label and radios.
	 */
	private void enableDisableNatIpSettings(boolean flag) {
		natIpAddressLabel.setEnabled(flag);
		natIp1.setEnabled(flag);
		natIp2.setEnabled(flag);
		natIp3.setEnabled(flag);
		natIp4.setEnabled(flag);
	}

	private void enableDisableNatState(boolean flag) {
		natStatusLabel.setEnabled(flag);
		natEnableBtn.setEnabled(flag);
		natDisableBtn.setEnabled(flag);
	}

	/**
	 * Router octet handlers mark DHCP as changed. Octets 1-3 also pass the event to
	 * advanceDhcpField.
	 */
	private void rip4KeyTyped(KeyEvent evt) {
		isDhcpStateChanged = true;
	}

	private void rip3KeyTyped(KeyEvent evt) {
		isDhcpStateChanged = true;
		advanceDhcpField(evt);
	}

	private void rip2KeyTyped(KeyEvent evt) {
		isDhcpStateChanged = true;
		advanceDhcpField(evt);
	}

	private void rip1KeyTyped(KeyEvent evt) {
		isDhcpStateChanged = true;
		advanceDhcpField(evt);
	}

	/**
	 * The fourth start and end octets and the renewal field only set the DHCP change flag.
	 */
	private void endIp4KeyTyped(KeyEvent evt) {
		isDhcpStateChanged = true;
	}

	private void startIp4KeyTyped(KeyEvent evt) {
		isDhcpStateChanged = true;
	}

	private void renewalTimeTextFieldKeyTyped(KeyEvent evt) {
		isDhcpStateChanged = true;
	}

	/**
	 * Mask handlers set isVapIpMaskChanged. mask1-3 advance through fieldArray, where mask4 is the
	 * last entry.
	 */
	private void mask4KeyTyped(KeyEvent evt) {
		isVapIpMaskChanged = true;
	}

	private void mask3KeyTyped(KeyEvent evt) {
		isVapIpMaskChanged = true;
		advanceIpField(evt);
	}

	private void mask2KeyTyped(KeyEvent evt) {
		isVapIpMaskChanged = true;
		advanceIpField(evt);
	}

	private void mask1KeyTyped(KeyEvent evt) {
		isVapIpMaskChanged = true;
		advanceIpField(evt);
	}

	/**
	 * Address handlers set isVapIpAddressChanged. ip4 does not advance, so a '.' there does not
	 * jump to mask1, although mask1 follows ip4 in fieldArray.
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
	 * Acts only when the button ends up selected. Disabling greys the pool, router, renewal, DNS
	 * fields and DNS radios, while their text stays in place.
	 */
	private void dhcpDisableBtnActionPerformed(
			java.awt.event.ActionEvent evt) {
		if (dhcpDisableBtn.isSelected()) {
			enableDisableDhcpSvrSetting(false);
			isDhcpStateChanged = true;
		}
	}

	/**
	 * Enabling refills start, end, router and renewal time from the current VAP address and mask
	 * (see enableDisableDhcpSvrSetting). Any values typed in those fields before are replaced.
	 */
	private void dhcpEnableBtnActionPerformed(java.awt.event.ActionEvent evt) {
		if (dhcpEnableBtn.isSelected()) {
			enableDisableDhcpSvrSetting(true);
			isDhcpStateChanged = true;
		}

	}

	/**
	 * Within the Vap Ip address panel increment the cursor automatically from
	 * one octet Tab to the next
	 */
	private void advanceIpField(java.awt.event.KeyEvent evt) {
		if (evt.getKeyChar() == '.') {

			JTextField source = (JTextField) evt.getSource();
			if (source.getText().length() < 1) {
				return;
			}

			// Covers ip1-3 and mask1-3. The bound FIELD_ARRAY_SIZE - 1 keeps i + 1 inside the
			// eight-entry array.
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

	private void createVapIpFieldArrays() {
		// Index order matters: the advance methods move to index i + 1, and displayVerifyError
		// reads indices 0-3 as address and 4-7 as mask. The RenratorDocumentListener instances
		// receive these same arrays. The arrays are allocated by field initializers, which run
		// before the constructor body.
		fieldArray[0] = ip1;
		fieldArray[1] = ip2;
		fieldArray[2] = ip3;
		fieldArray[3] = ip4;
		fieldArray[4] = mask1;
		fieldArray[5] = mask2;
		fieldArray[6] = mask3;
		fieldArray[7] = mask4;

		// dhcpFieldArray layout: indices 0-3 are start, 4-7 are end and 8-11 are the router.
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
	 * Fills the form from vapConfig. The VAP address goes first because enabling DHCP copies
	 * ip1-ip4 into the pool fields. DHCP must come before DNS because updateDnsSetting reads the
	 * dhcpServerConfig assigned in updateDhcpServerSetting.
	 */
	private void initData() {

		// Roaming mode is read before the section loaders because they check apRoamingModeEnabled
		// to force DHCP and gateway off.
		apRoamingModeEnabled = panelNode.getApSysConfig()
				.getApControllerConfig().getApRoamingMode() == 1;

		updateVapIpSetting();
		updateDhcpServerSetting();
		updateDnsSetting();
		updateNatSetting();
	}

	/**
	 * Tooltips for each address row. They must be assigned before initComponents reads these
	 * fields; the renewal and radio tooltips are written inline there instead.
	 */
	private void initToolTips() {
		ipTip = new String("Enter the IP address in dotted decimal notation");
		maskTip = new String("Enter the IP mask in dotted decimal notation");
		dhcpStartTip = new String(
				"Enter the DHCP start IP address in dotted decimal notation");
		dhcpEndTip = new String(
				"Enter the DHCP end IP address in dotted decimal notation");
		routerTip = new String(
				"Enter the DHCP default router IP address in dotted decimal notation");
		primaryDnsTip = new String(
				"Enter the primary DNS IP address in dotted decimal notation");
		secondaryDnsTip = new String(
				"Enter the secondary DNS IP address in dotted decimal notation");
		natTip = new String(
				"Enter the Public NAT IP address in dotted decimal notation");
	}

	/**
	 * Converts the stored address and mask to dotted strings and splits each on '.' into four
	 * octet fields. If a string splits into fewer than four parts, get throws; that is caught and
	 * logged, leaving the remaining octets as they were.
	 */
	private void updateVapIpSetting() {

		try {
			vapIpFromCache = vapConfig.getVapIpAddr();
			String vapIpAddr = RenratorIpAddress.getIpAddressString(vapIpFromCache);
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
	 * DHCP is shown enabled only when the stored state is 1 and roaming is off. Any other byte is
	 * treated as disabled.
	 */
	private void updateDhcpServerSetting() {
		try {
			dhcpServerConfig = vapConfig.getDhcpServerConfig();

			byte dhcpState = dhcpServerConfig.getDhcpState();
			if (dhcpState == 1 && !apRoamingModeEnabled) {
				dhcpEnableBtn.setSelected(true);
				// enableDisableDhcpSvrSetting(true) writes defaults into the pool fields. The
				// stored start, end, router and renewal values assigned below overwrite them, so
				// the form ends up showing the saved pool.
				enableDisableDhcpSvrSetting(true);
				dhcpStateFromCache = true;
			} else {
				dhcpDisableBtn.setSelected(true);
				enableDisableDhcpSvrSetting(false);
				dhcpStateFromCache = false;
			}

			// When roaming, the branch above has already chosen Disable. This block also locks
			// both radios so the choice cannot be changed.
			if (apRoamingModeEnabled == true) {
				dhcpDisableBtn.setEnabled(false);
				dhcpEnableBtn.setEnabled(false);
				dhcpDisableBtn.setSelected(true);
				enableDisableDhcpSvrSetting(false);
			}

			dhcpSvrStartIpFromCache = dhcpServerConfig.getDhcpStartIPAddr();
			String startIpAddr = RenratorIpAddress
					.getIpAddressString(dhcpSvrStartIpFromCache);
			ArrayList<String> startIpSegments = ParseUtils.parse(startIpAddr,
					".");
			startIp1.setText(startIpSegments.get(0));
			startIp2.setText(startIpSegments.get(1));
			startIp3.setText(startIpSegments.get(2));
			startIp4.setText(startIpSegments.get(3));

			dhcpSvrEndIpFromCache = dhcpServerConfig.getDhcpEndIPAddr();
			String endIpAddr = RenratorIpAddress.getIpAddressString(dhcpSvrEndIpFromCache);
			ArrayList<String> endIpSegments = ParseUtils.parse(endIpAddr, ".");
			endIp1.setText(endIpSegments.get(0));
			endIp2.setText(endIpSegments.get(1));
			endIp3.setText(endIpSegments.get(2));
			endIp4.setText(endIpSegments.get(3));

			dhcpSrvRouterFromCache = dhcpServerConfig.getDhcpRouterAddr();
			String routerIpAddr = RenratorIpAddress
					.getIpAddressString(dhcpSrvRouterFromCache);
			ArrayList<String> rIpSegments = ParseUtils
					.parse(routerIpAddr, ".");
			rip1.setText(rIpSegments.get(0));
			rip2.setText(rIpSegments.get(1));
			rip3.setText(rIpSegments.get(2));
			rip4.setText(rIpSegments.get(3));

			// A stored renewal time below 1 is displayed as 0.
			dhcpRenewalTimeFromCache = dhcpServerConfig.getDhcpRenewalTime();
			if (dhcpRenewalTimeFromCache < 1)
				dhcpRenewalTimeFromCache = 0;
			renewalTimeTextField.setText("" + dhcpRenewalTimeFromCache);

		} catch (Exception e) {
			Debug.error(e);
		}

	}

	/**
	 * Custom DNS is shown only when the reset byte is 0 and both primary and secondary are
	 * nonzero. Otherwise Reset is selected and the stored addresses are not copied into the
	 * fields. Whether the DNS fields end up enabled follows the DNS state alone, not the DHCP
	 * radio chosen just before.
	 */
	private void updateDnsSetting() {
		byte dnsReset = dhcpServerConfig.getDnsReset();
		int primIp = dhcpServerConfig.getDnsPrimary();
		int secIp = dhcpServerConfig.getDnsSecondary();

		if ((dnsReset == 0) && (primIp != 0) && (secIp != 0)) {
			useDnsRadioBtn.setSelected(true);
			String startIpAddr = RenratorIpAddress.getIpAddressString(primIp);
			ArrayList<String> startIpSegments = ParseUtils.parse(startIpAddr,
					".");
			dns1.setText(startIpSegments.get(0));
			dns2.setText(startIpSegments.get(1));
			dns3.setText(startIpSegments.get(2));
			dns4.setText(startIpSegments.get(3));

			String secIpAddr = RenratorIpAddress.getIpAddressString(secIp);
			ArrayList<String> secIpSegments = ParseUtils
					.parse(secIpAddr, ".");
			dns5.setText(secIpSegments.get(0));
			dns6.setText(secIpSegments.get(1));
			dns7.setText(secIpSegments.get(2));
			dns8.setText(secIpSegments.get(3));

			enableDisableDnsSettings(true);
		}

		else {
			resetDnsRbtn.setSelected(true);
			enableDisableDnsSettings(false);
		}

	}

	private void updateNatSetting() {
		try {
			byte gatewayState = vapConfig.getVapBridgeState();
			byte natStatus = vapConfig.getNatState();
			// Bridge state 0 means gateway mode: the checkbox is checked and the NAT radios and
			// address fields follow the stored NAT state, where 1 means enabled. Any other bridge
			// state, or roaming, leaves the whole NAT section disabled.
			if ((gatewayState == 0) && (!apRoamingModeEnabled)) {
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

			// Roaming also disables the checkbox itself, so the gateway cannot be turned on from
			// this panel.
			if (apRoamingModeEnabled == true) {
				gatewayEnableCheckbox.setEnabled(false);
				gatewayEnableCheckbox.setSelected(false);
				enableDisableNatIpSettings(false);
				enableDisableNatState(false);

			}

			// The stored NAT address is put into its fields whether or not NAT is enabled.
			natIpFromCache = vapConfig.getNatIpAddress();
			String natIpAddr = RenratorIpAddress
					.getIpAddressString(natIpFromCache);
			ArrayList<String> natIpSegments = ParseUtils
					.parse(natIpAddr, ".");
			natIp1.setText(natIpSegments.get(0));
			natIp2.setText(natIpSegments.get(1));
			natIp3.setText(natIpSegments.get(2));
			natIp4.setText(natIpSegments.get(3));
		} catch (Exception e) {
			Debug.error(e);
		}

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
		rip1.setEnabled(flag);
		rip2.setEnabled(flag);
		rip3.setEnabled(flag);
		rip4.setEnabled(flag);

		if (flag){
			// The first three start and end octets copied here are replaced right after by
			// defaultDhcpEndIp and defaultDhcpStartIp, which set all four octets. Only the router
			// copy keeps its value.
			startIp1.setText(ip1.getText());
			startIp2.setText(ip2.getText());
			startIp3.setText(ip3.getText());
			endIp1.setText(ip1.getText());
			endIp2.setText(ip2.getText());
			endIp3.setText(ip3.getText());
			rip1.setText(ip1.getText());
			rip2.setText(ip2.getText());
			rip3.setText(ip3.getText());
			rip4.setText(ip4.getText());
			defaultDhcpEndIp();
			defaultDhcpStartIp();
			defaultDhcpRenewalTime();
		}

		// DNS fields are enabled along with DHCP whatever DNS radio is selected. Only a later
		// click on a DNS radio greys them again.
		enableDisableDnsSettings(flag);
		useDnsRadioBtn.setEnabled(flag);
		resetDnsRbtn.setEnabled(flag);

	}

	private boolean isValidVapIpAndMask() {
		int vapIpAddr = RenratorIpAddress.getIpAddress(getVapIpAddrFromGui());
		int vapMaskIpAddr = RenratorIpAddress.getIpAddress(getVapIpMaskFromGui());

		if ((vapIpAddr == 0 || vapMaskIpAddr == 0)) {
			JOptionPane
					.showMessageDialog(
							Utils.getDialog(this),
							(ApGuiUtils
									.getBundleString("VAP_IP_Address_is_not_configured._So_you_cannot_enable_DHCP_Setting._Configure_VAP_IP_first.")),
							(ApGuiUtils
									.getBundleString("Configuration_Failure")),
							JOptionPane.ERROR_MESSAGE);
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Maps true to 1 and false to 0, the byte saveDhcpSettings stores as DHCP state. getVapState
	 * and getVapBridgeState below use the same mapping.
	 */
	private byte getDhcpState(boolean flag) {
		byte fl = 0;
		if (flag == true)
			fl = 1;
		else
			fl = 0;
		return fl;
	}

	private byte getVapState(boolean flag) {
		byte fl = 0;
		if (flag == true)
			fl = 1;
		else
			fl = 0;
		return fl;
	}

	private byte getVapBridgeState(boolean flag) {
		byte fl = 0;
		if (flag == true)
			fl = 1;
		else
			fl = 0;
		return fl;
	}

	private String getVapIpAddrFromGui() {
		String ipAddressString = "0.0.0.0";
		if (ip1.getText().isEmpty() && ip2.getText().isEmpty()
				&& ip3.getText().isEmpty() && ip4.getText().isEmpty()) {
			return ipAddressString;
		}
		ipAddressString = ip1.getText().concat("." + ip2.getText())
				.concat("." + ip3.getText()).concat("." + ip4.getText());
		return ipAddressString;
	}

	private String getVapIpMaskFromGui() {
		String ipMaskString = "0.0.0.0";
		if (mask1.getText().isEmpty() && mask2.getText().isEmpty()
				&& mask3.getText().isEmpty() && mask4.getText().isEmpty()) {
			return ipMaskString;
		}
		ipMaskString = mask1.getText().concat("." + mask2.getText())
				.concat("." + mask3.getText()).concat("." + mask4.getText());
		return ipMaskString;

	}

	/**
	 * Puts a DocumentSizeFilter with limit 3 and pattern [0-9]+ on every octet field, and one with
	 * limit 5 on the renewal field. Each address group shares one RenratorDocumentListener built
	 * over its navigation array, which is why createVapIpFieldArrays must run first.
	 */
	private void addValidation() {
		AbstractDocument rDoc = (AbstractDocument) renewalTimeTextField
				.getDocument();
		rDoc.setDocumentFilter(new DocumentSizeFilter(5, "[0-9]+"));

		// One listener instance serves the whole VAP address and mask group and is attached to
		// each of its eight documents.
		RenratorDocumentListener docListener = new RenratorDocumentListener(
				fieldArray);

		AbstractDocument doc1 = (AbstractDocument) ip1.getDocument();
		doc1.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc1.addDocumentListener(docListener);

		AbstractDocument doc2 = (AbstractDocument) ip2.getDocument();
		doc2.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc2.addDocumentListener(docListener);

		AbstractDocument doc3 = (AbstractDocument) ip3.getDocument();
		doc3.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc3.addDocumentListener(docListener);

		AbstractDocument doc4 = (AbstractDocument) ip4.getDocument();
		doc4.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc4.addDocumentListener(docListener);

		AbstractDocument doc5 = (AbstractDocument) mask1.getDocument();
		doc5.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc5.addDocumentListener(docListener);

		AbstractDocument doc6 = (AbstractDocument) mask2.getDocument();
		doc6.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc6.addDocumentListener(docListener);

		AbstractDocument doc7 = (AbstractDocument) mask3.getDocument();
		doc7.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc7.addDocumentListener(docListener);

		AbstractDocument doc8 = (AbstractDocument) mask4.getDocument();
		doc8.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc8.addDocumentListener(docListener);

		RenratorDocumentListener docListenerDhcp = new RenratorDocumentListener(
				dhcpFieldArray);

		AbstractDocument doc9 = (AbstractDocument) startIp1.getDocument();
		doc9.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc9.addDocumentListener(docListenerDhcp);

		AbstractDocument doc10 = (AbstractDocument) startIp2.getDocument();
		doc10.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc10.addDocumentListener(docListenerDhcp);

		AbstractDocument doc11 = (AbstractDocument) startIp3.getDocument();
		doc11.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc11.addDocumentListener(docListenerDhcp);

		AbstractDocument doc12 = (AbstractDocument) startIp4.getDocument();
		doc12.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc12.addDocumentListener(docListenerDhcp);

		AbstractDocument doc13 = (AbstractDocument) endIp1.getDocument();
		doc13.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc13.addDocumentListener(docListenerDhcp);

		AbstractDocument doc14 = (AbstractDocument) endIp2.getDocument();
		doc14.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc14.addDocumentListener(docListenerDhcp);

		AbstractDocument doc15 = (AbstractDocument) endIp3.getDocument();
		doc15.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc15.addDocumentListener(docListenerDhcp);

		AbstractDocument doc16 = (AbstractDocument) endIp4.getDocument();
		doc16.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc16.addDocumentListener(docListenerDhcp);

		AbstractDocument doc17 = (AbstractDocument) rip1.getDocument();
		doc17.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc17.addDocumentListener(docListenerDhcp);

		AbstractDocument doc18 = (AbstractDocument) rip2.getDocument();
		doc18.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc18.addDocumentListener(docListenerDhcp);

		AbstractDocument doc19 = (AbstractDocument) rip3.getDocument();
		doc19.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc19.addDocumentListener(docListenerDhcp);

		AbstractDocument doc20 = (AbstractDocument) rip4.getDocument();
		doc20.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc20.addDocumentListener(docListenerDhcp);

		RenratorDocumentListener docListenerDns = new RenratorDocumentListener(
				dnsFieldArray);

		AbstractDocument doc21 = (AbstractDocument) dns1.getDocument();
		doc21.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc21.addDocumentListener(docListenerDns);

		AbstractDocument doc22 = (AbstractDocument) dns2.getDocument();
		doc22.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc22.addDocumentListener(docListenerDns);

		AbstractDocument doc23 = (AbstractDocument) dns3.getDocument();
		doc23.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc23.addDocumentListener(docListenerDns);

		AbstractDocument doc24 = (AbstractDocument) dns4.getDocument();
		doc24.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc24.addDocumentListener(docListenerDns);

		AbstractDocument doc25 = (AbstractDocument) dns5.getDocument();
		doc25.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc25.addDocumentListener(docListenerDns);

		AbstractDocument doc26 = (AbstractDocument) dns6.getDocument();
		doc26.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc26.addDocumentListener(docListenerDns);

		AbstractDocument doc27 = (AbstractDocument) dns7.getDocument();
		doc27.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc27.addDocumentListener(docListenerDns);

		AbstractDocument doc28 = (AbstractDocument) dns8.getDocument();
		doc28.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc28.addDocumentListener(docListenerDns);

		RenratorDocumentListener docListenerNat = new RenratorDocumentListener(
				natFieldArray);

		AbstractDocument doc29 = (AbstractDocument) natIp1.getDocument();
		doc29.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc29.addDocumentListener(docListenerNat);

		AbstractDocument doc30 = (AbstractDocument) natIp2.getDocument();
		doc30.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc30.addDocumentListener(docListenerNat);

		AbstractDocument doc31 = (AbstractDocument) natIp3.getDocument();
		doc31.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc31.addDocumentListener(docListenerNat);

		AbstractDocument doc32 = (AbstractDocument) natIp4.getDocument();
		doc32.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		doc32.addDocumentListener(docListenerNat);

	}

	/**
	 * Checks the eight address and mask octets first, then the address and mask as a whole, then
	 * conflicts with the AP and with the node's other VAPs. The first failure shows a dialog and
	 * returns false. An exception during the sibling scan is only logged, and the method then
	 * returns true.
	 */
	public boolean verifyIpAddresses() {
		for (int i = 0; i < FIELD_ARRAY_SIZE; i++) {
			try {
				JTextField tf = fieldArray[i];
				String tfName = tf.getName();
				int minValue = 0;
				int maxValue = 255;
				int invalidValue = -1;
				// Octet ranges: the field named firstOctet accepts 0-223 except 127, lastOctet
				// accepts 1-254, and every other octet, including all mask octets, accepts 0-255.
				// An empty or non-numeric field fails parseInt and is reported the same way. For
				// example ip1 = 127 or ip4 = 255 is rejected, and mask3 = 256 is rejected.
				if (tfName != null && tfName.equals("firstOctet")) {
					minValue = 0;
					maxValue = 223;
					invalidValue = 127;
				} else if (tfName != null && tfName.equals("lastOctet")) {
					minValue = 1;
					maxValue = 254;
				}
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
		// Check the validity of the VAP IP & IP mask
		// first validate both individually then check the combination
		int vapIpAddress = -1;
		int mask = -1;

		try {
			String ipAddressString = ip1.getText().concat("." + ip2.getText())
					.concat("." + ip3.getText()).concat("." + ip4.getText());

			vapIpAddress = RenratorIpAddress.getIpAddress(ipAddressString);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					Utils.getBundleString("Invalid_IP_Address"),
					ApGuiUtils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		try {
			String maskString = mask1.getText().concat("." + mask2.getText())
					.concat("." + mask3.getText())
					.concat("." + mask4.getText());

			mask = RenratorIpAddress.getIpAddress(maskString);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					ApGuiUtils.getBundleString("Invalid_IP_Mask"),
					ApGuiUtils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Only when the address is nonzero is the mask checked: an all-zero mask is refused, and
		// so is any mask that RenratorIpAddress.isValidNetmask refuses.
		if (vapIpAddress != 0 && mask == 0) {
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					ApGuiUtils.getBundleString("Invalid_IP_Mask"),
					ApGuiUtils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		else if (vapIpAddress != 0
				&& !RenratorIpAddress.isValidNetmask(getVapIpMaskFromGui())) {
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					ApGuiUtils.getBundleString("Invalid_IP_Mask"),
					ApGuiUtils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Validate the VAP IP address against the AP IP address
		int apIpAddress = panelNode.getApSysConfig().getMyIpAddress();
		// Compares with the AP's current address from getMyIpAddress, while saveVapIpSettings uses
		// getNewIpAddress for its subnet test.
		if (vapIpAddress == apIpAddress) {
			JOptionPane.showMessageDialog(this,
					(ApGuiUtils
							.getBundleString("VAP_cannot_have_same_IP_Address_as_the_AP_IP_Address")),
					(ApGuiUtils.getBundleString("Input_Error")),
					JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		try {

			HashMap<String, VapConfig> vapList = panelNode.getApSysConfig()
					.getVapConfigList();

			String natIpAddressString = natIp1.getText()
					.concat("." + natIp2.getText())
					.concat("." + natIp3.getText())
					.concat("." + natIp4.getText());

			int natIpAddress = RenratorIpAddress
					.getIpAddress(natIpAddressString);

			for (Iterator<VapConfig> iterator = vapList.values().iterator(); iterator
					.hasNext();) {
				VapConfig vapConf = iterator.next();

				// Make sure we skip the VAP that is being edited
				if (vapConf.equals(vapConfig))
					continue;

				// Only VAP addresses are compared here. A match with any other VAP on this node
				// fails, and an address of 0 never counts as a match.
				int existingVapIp = vapConf.getVapIpAddr();
				int existingNatVapIp = vapConf.getNatIpAddress();
				byte existingNatStatus = vapConf.getNatState();

				if ((vapIpAddress != 0) && (vapIpAddress == existingVapIp)) {
					JOptionPane
							.showMessageDialog(
									this,
									(ApGuiUtils
											.getBundleString("This_IP_Addess_has_already_been_configured_by_another_VAP._Please_give_another_IP_Address.")),
									(ApGuiUtils.getBundleString("Input_Error")),
									JOptionPane.INFORMATION_MESSAGE);
					return false;
				}

			}
		} catch (Exception e) {
			Debug.error(e);
		}

		return true;

	}

	/**
	 * Indices 0-3 of fieldArray are address octets and 4-7 are mask octets, so index 5 (mask2) is
	 * reported as "IP Mask".
	 */
	private void displayVerifyError(int index) {
		String label;
		if (index < 4) {
			label = new String("IP Address");
		} else {
			label = new String("IP Mask");
		}

		JOptionPane.showMessageDialog(Utils.getDialog(this), label + " "
				+ Utils.getBundleString("is_invalid."),
				Utils.getBundleString("Input_Error"),
				JOptionPane.ERROR_MESSAGE);
	}

	private void defaultDhcpRenewalTime() {
		/* Set it to the default value i.e. 24Hours(86400 seconds) */
		renewalTimeTextField.setText("86400");
	}

	private void defaultDhcpStartIp() {
		int startIp = 0;
		int networkAddr = RenratorIpAddress.getIpAddress(getVapIpMaskFromGui())
				& RenratorIpAddress.getIpAddress(getVapIpAddrFromGui());
		startIp = networkAddr + 1;
		String startIpAddr = RenratorIpAddress.getIpAddressString(startIp);
		ArrayList<String> startIpSegments = ParseUtils.parse(startIpAddr, ".");
		startIp1.setText(startIpSegments.get(0));
		startIp2.setText(startIpSegments.get(1));
		startIp3.setText(startIpSegments.get(2));
		startIp4.setText(startIpSegments.get(3));

	}

	private void defaultDhcpEndIp() {
		int broadcastip = 0;
		int networkAddr = RenratorIpAddress.getIpAddress(getVapIpMaskFromGui())
				& RenratorIpAddress.getIpAddress(getVapIpAddrFromGui());
		broadcastip = networkAddr
				+ (~(RenratorIpAddress.getIpAddress(getVapIpMaskFromGui())));

		int endIp = broadcastip - 1;

		String endIpAddr = RenratorIpAddress.getIpAddressString(endIp);
		ArrayList<String> endIpSegments = ParseUtils.parse(endIpAddr, ".");
		endIp1.setText(endIpSegments.get(0));
		endIp2.setText(endIpSegments.get(1));
		endIp3.setText(endIpSegments.get(2));
		endIp4.setText(endIpSegments.get(3));

	}

	/**
	 * The checks run in a fixed order, and the first failure shows its own dialog and returns
	 * false. The order is: VAP IP and mask present; start, end and router parse and validate; all
	 * three in the VAP subnet; fourth-octet ranges; renewal time; VAP and router outside the pool;
	 * then the broadcast check in RenratorUtil.
	 */
	private boolean isValidDhcpInput() {
		String ipAddressString;
		String startIpStr;
		String endIpStr;
		String routeIpStr;
		String maskString;

		int vapIpAddress = -1;
		int vapMask = -1;
		int dhcpStartIPAddr;
		int dhcpEndIPAddr;
		int dhcpRouterAddr;

		try {
			// An empty or zero VAP address or mask ends validation here with the dialog from
			// isValidVapIpAndMask.
			if (!isValidVapIpAndMask())
				return false;

			ipAddressString = ip1.getText().concat("." + ip2.getText())
					.concat("." + ip3.getText()).concat("." + ip4.getText());

			vapIpAddress = RenratorIpAddress.getIpAddress(ipAddressString);

			maskString = mask1.getText().concat("." + mask2.getText())
					.concat("." + mask3.getText())
					.concat("." + mask4.getText());

			vapMask = RenratorIpAddress.getIpAddress(maskString);

			dhcpStartIPAddr = -1;
			dhcpEndIPAddr = -1;
			dhcpRouterAddr = -1;
		} catch (Exception e) {
			JOptionPane
					.showMessageDialog(
							Utils.getDialog(this),
							(ApGuiUtils
									.getBundleString("VAP_IP_Address_is_not_configured._So_you_cannot_enable_DHCP_Setting._Configure_VAP_IP_first.")),
							(ApGuiUtils
									.getBundleString("Configuration_Failure")),
							JOptionPane.ERROR_MESSAGE);
			return false;
		}

		try {
			startIpStr = startIp1.getText().concat("." + startIp2.getText())
					.concat("." + startIp3.getText())
					.concat("." + startIp4.getText());

			// validateIpAddrString with false is applied to each of start, end and router. A false
			// result is turned into an exception, so a parse failure and a validation failure show
			// the same dialog for that field.
			if (!RenratorUtil.validateIpAddrString(startIpStr, false))
				throw new Exception("bad ip exception");

			dhcpStartIPAddr = RenratorIpAddress.getIpAddress(startIpStr);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					ApGuiUtils.getBundleString("Invalid_Start_IP_Address"),
					ApGuiUtils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		try {
			endIpStr = endIp1.getText().concat("." + endIp2.getText())
					.concat("." + endIp3.getText())
					.concat("." + endIp4.getText());
			if (!RenratorUtil.validateIpAddrString(endIpStr, false))
				throw new Exception("bad ip exception");

			dhcpEndIPAddr = RenratorIpAddress.getIpAddress(endIpStr);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					ApGuiUtils.getBundleString("Invalid_End_IP_Address"),
					ApGuiUtils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		try {
			routeIpStr = rip1.getText().concat("." + rip2.getText())
					.concat("." + rip3.getText()).concat("." + rip4.getText());

			if (!RenratorUtil.validateIpAddrString(routeIpStr, false))
				throw new Exception("bad ip exception");

			dhcpRouterAddr = RenratorIpAddress.getIpAddress(routeIpStr);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					ApGuiUtils.getBundleString("Invalid_Default_Router_Address"),
					ApGuiUtils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Check DHCP Start IP Address, DHCP End IP Address, and DHCP Default
		// Router Address
		// should be in the same subnet as the VAPip Address
		if (((dhcpStartIPAddr & vapMask) != (vapIpAddress & vapMask))
				|| ((dhcpEndIPAddr & vapMask) != (vapIpAddress & vapMask))
				|| ((dhcpRouterAddr & vapMask) != (vapIpAddress & vapMask))) {
			JOptionPane
					.showMessageDialog(
							Utils.getDialog(this),
							(ApGuiUtils
									.getBundleString("Start_IP_Address,_End_IP_Address,_and_Default_Router_Address_must_be_in_the_same_subnet_as_the_VAP_IP_Address")),
							(ApGuiUtils
									.getBundleString("Configuration_Failure")),
							JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Ip Address with full range
		// checking whether Dhcp start Ip greater than or equal to 1 and less
		// than or equal to 255
		String s = startIp4.getText();
		// From here on only fourth octets are compared. A blank start octet becomes 0 and so fails
		// the 1-255 check.
		if (s.equals(null) || s.trim().equals(""))
			s = "0";
		int srange = Integer.parseInt(s);
		if (srange < 1 || srange > 255) {
			JOptionPane
					.showMessageDialog(
							this,
							(ApGuiUtils
									.getBundleString("DHCP_starting_IP_value_is_out_of_range_[1_-_254]")),
							(ApGuiUtils.getBundleString("Input_Error")),
							JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		// checking whether Dhcp end Ip greater than or equal to start Ip
		// and less than or equal to 255
		String e = endIp4.getText();
		if (e.equals(null) || e.trim().equals(""))
			e = "0";
		// The end octet must be 1-255 and not below the start octet. Equal start and end, a
		// one-address pool, passes.
		int erange = Integer.parseInt(e);
		if (erange < 1 || erange > 255) {
			JOptionPane
					.showMessageDialog(
							this,
							(ApGuiUtils
									.getBundleString("DHCP_ending_IP_value_is_out_of_range_[1_-_254]")),
							(ApGuiUtils.getBundleString("Input_Error")),
							JOptionPane.INFORMATION_MESSAGE);
			return false;
		} else if (erange < srange) {
			JOptionPane
					.showMessageDialog(
							this,
							(ApGuiUtils
									.getBundleString("DHCP_ending_IP_value_should_be_more_than_the_starting_IP")),
							(ApGuiUtils.getBundleString("Input_Error")),
							JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		// checking whether Dhcp renewal time greater than or equal to 0 and less
		// than or equal to 86400
		String renewalStr = renewalTimeTextField.getText();

		// A blank renewal time is rejected outright. Otherwise the parsed value must lie between 0
		// and 86400 inclusive.
		if (renewalStr.equals(null) || renewalStr.trim().equals("")) {
			JOptionPane
					.showMessageDialog(
							this,
							(ApGuiUtils
									.getBundleString("DHCP_Renewal_time_value_is_out_of_range_[0_-_864000]")),
							(ApGuiUtils.getBundleString("Input_Error")),
							JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		int renewalTime = Integer.parseInt(renewalStr);
		if (renewalTime < 0 || renewalTime > 86400) {
			JOptionPane
					.showMessageDialog(
							this,
							(ApGuiUtils
									.getBundleString("DHCP_Renewal_time_value_is_out_of_range_[0_-_864000]")),
							(ApGuiUtils.getBundleString("Input_Error")),
							JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		// The DHCP range must not contain the VAP IP or the default router
		// address

		String endIp = ip4.getText();
		// The VAP's fourth octet and the router's fourth octet must not equal either pool end or
		// lie strictly between them. Example: start 10, end 100, VAP 5 and router 1 pass. VAP 50
		// lies inside the pool and fails, and start 1 equals the router and fails.
		int endIpRange = Integer.parseInt(endIp);

		String rendIp = rip4.getText();
		int rendIpRange = Integer.parseInt(rendIp);

		if ((srange == endIpRange) || (erange == endIpRange)
				|| (srange == rendIpRange) || (erange == rendIpRange)) {
			JOptionPane.showMessageDialog(this,
					(ApGuiUtils.getBundleString("DHCP_IP_value_Invalid")),
					(ApGuiUtils.getBundleString("Input_Error")),
					JOptionPane.INFORMATION_MESSAGE);
			return false;
		} else if (((srange < endIpRange) && (erange > endIpRange))
				|| ((srange < rendIpRange) && (erange > rendIpRange))) {
			JOptionPane.showMessageDialog(this,
					(ApGuiUtils.getBundleString("DHCP_IP_value_Invalid")),
					(ApGuiUtils.getBundleString("Input_Error")),
					JOptionPane.INFORMATION_MESSAGE);
			return false;
		} else if (((srange > endIpRange) && (erange < endIpRange))
				|| ((srange > rendIpRange) && (erange < rendIpRange))) {
			JOptionPane.showMessageDialog(this,
					(ApGuiUtils.getBundleString("DHCP_IP_value_Invalid")),
					(ApGuiUtils.getBundleString("Input_Error")),
					JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		String dhcpstartIpStr = startIp1.getText()
				.concat("." + startIp2.getText())
				.concat("." + startIp3.getText())
				.concat("." + startIp4.getText());

		String dhcpendIpStr = endIp1.getText().concat("." + endIp2.getText())
				.concat("." + endIp3.getText()).concat("." + endIp4.getText());

		maskString = mask1.getText().concat("." + mask2.getText())
				.concat("." + mask3.getText()).concat("." + mask4.getText());

		// The end address is parsed again from the fields and passed with the start and mask
		// strings to RenratorUtil.checkDhcpBroadcastIp. A false result shows the "Invalid DHCP End
		// IP" dialog.
		dhcpEndIPAddr = RenratorIpAddress.getIpAddress(dhcpendIpStr);

		boolean dhcpFlag = RenratorUtil.checkDhcpBroadcastIp(dhcpstartIpStr,
				maskString, dhcpEndIPAddr);
		if (!dhcpFlag) {
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					ApGuiUtils.getBundleString("Invalid_DHCP_End_IP_Address"),
					ApGuiUtils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;

	}

	/**
	 * Nothing is undone here, because form edits reach vapConfig only through doOk.
	 */
	@Override
	public void doCancel(Object obj) {

	}

	private boolean saveVapIpSettings() {
		int vapIpAddr = RenratorIpAddress.getIpAddress(getVapIpAddrFromGui());

		if (vapIpAddr != 0) {
			int result_netmask = 0;
			int result_ipmask = 0;
			int result_apipmask = 0;
			int result_vapipmask = 0;

			if (!verifyIpAddresses()) {
				return false;
			}

			result_netmask = panelNode.getApSysConfig().getSubNetMask()
					& RenratorIpAddress.getIpAddress(getVapIpMaskFromGui());

			result_ipmask = RenratorIpAddress.getIpAddress(getVapIpAddrFromGui())
					& result_netmask;

			result_apipmask = panelNode.getApSysConfig().getNewIpAddress()
					& result_netmask;

			// Make sure the VAP IP address is not in the same subnet as the
			// AP IP address
			if (result_ipmask == result_apipmask) {
				JOptionPane.showMessageDialog(Utils.getDialog(this),
						ApGuiUtils.getBundleString("VAP_IP_Address_Conflict"),
						ApGuiUtils.getBundleString("Configuration_Failure"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}

			VapGroupMgr vapGroupMgr;

			try {
				// Group members are listed by name through VapGroupMgr for the current mesh, but
				// their configs are read from this node's VAP map. Names missing from that map and
				// VAPs with mask 0 are skipped. An exception in this block is caught without a
				// dialog, and saving continues.
				vapGroupMgr = RenratorNMS.getRemoteVapGroupMgr(currentMeshId);

				VapGroup vapGroup = vapGroupMgr.getVapGroup(nodeApInfo
						.getApGroupName());

				// Make sure the VAP IP Address being set is not in the same
				// Subnet AND is not the same as any of the other VAP IP
				// addresses !

				VapConfig vapConfig = null;
				// The local vapConfig declared just above hides the field only inside this try
				// block. The writes after the block still target the edited VAP.
				for (Iterator<String> iter = vapGroup.keySet().iterator(); iter
						.hasNext();) {
					String name = iter.next();

					if (name.equals(currentVapName))
						continue;

					vapConfig = panelNode.getApSysConfig()
							.getVapConfigList().get(name);

					if (vapConfig == null)
						continue;

					int vapIpaddr = vapConfig.getVapIpAddr();
					int vapIpmask = vapConfig.getVapIpMask();

					// Null netmask for a VAP indicates that the VAP IP have not
					// been configured yet
					if (vapIpmask == 0)
						continue;

					// Uses the same combined-mask test as the AP check, so two VAPs whose networks
					// match under the shorter of their masks conflict.
					result_netmask = RenratorIpAddress
							.getIpAddress(getVapIpMaskFromGui()) & vapIpmask;

					result_ipmask = vapIpaddr & result_netmask;

					result_vapipmask = RenratorIpAddress
							.getIpAddress(getVapIpAddrFromGui())
							& result_netmask;

					if (result_ipmask == result_vapipmask) {

						JOptionPane
								.showMessageDialog(
										Utils.getDialog(this),
										(ApGuiUtils
												.getBundleString("IP_Address_Conflict")),
										(ApGuiUtils
												.getBundleString("Configuration_Failure")),
										JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			} catch (Exception e) {
			}
		}

		// DHCP input is checked here and again in saveDhcpSettings, so a bad pool is reported
		// before the VAP address is written.
		if (dhcpEnableBtn.isSelected()) {
			if (!isValidDhcpInput()) {
				return false;
			}
		}

		// Written even when the fields are blank, in which case the VAP address and mask are
		// stored as 0.
		vapConfig.setVapIpAddr(RenratorIpAddress.getIpAddress(getVapIpAddrFromGui()));
		vapConfig.setVapIpMask(RenratorIpAddress.getIpAddress(getVapIpMaskFromGui()));

		return true;
	}

	/**
	 * With NAT enabled, this requires a nonzero VAP address and all four public NAT octets. The
	 * address must be valid, in the AP's management subnet, different from the getApGc address,
	 * and not used as a NAT address by any other VAP on any AP in the current mesh. Only then are
	 * state 1 and the address written. With NAT disabled, only state 0 is written and the stored
	 * NAT address is kept.
	 */
	private boolean saveNatSettings() {
		byte natState = 0;
		if (natEnableBtn.isSelected()) {
			natState = 1;
		}

		if (natState == 1) {
			int vapIpAddress = -1;
			int natIpAddress = -1;

			try {
				vapIpAddress = RenratorIpAddress.getIpAddress(getVapIpAddrFromGui());
			} catch (Exception e) {
				JOptionPane.showMessageDialog(Utils.getDialog(this),
						Utils.getBundleString("Invalid_IP_Address"),
						ApGuiUtils.getBundleString("Configuration_Failure"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}

			if (vapIpAddress == 0) {
				JOptionPane.showMessageDialog(this,
						(ApGuiUtils
								.getBundleString("NAT_cannot_be_enabled_unless_VAP_IP_is_set")),
						(ApGuiUtils.getBundleString("Input_Error")),
						JOptionPane.INFORMATION_MESSAGE);
				return false;
			}

			// Blank NAT octets are rejected here, before the address string is built from them.
			if (natIp1.getText().isEmpty() || natIp2.getText().isEmpty()
					|| natIp3.getText().isEmpty() || natIp4.getText().isEmpty()) {
				JOptionPane.showMessageDialog(Utils.getDialog(this),
						ApGuiUtils.getBundleString("Enter_valid_NAT_Public_IP_Address"),
						ApGuiUtils.getBundleString("Configuration_Failure"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}

			String natIpAddressString = natIp1.getText()
					.concat("." + natIp2.getText()).concat("." + natIp3.getText())
					.concat("." + natIp4.getText());
			natIpAddress = RenratorIpAddress.getIpAddress(natIpAddressString);

			if (!RenratorUtil.validateIpAddrString(natIpAddressString, false)) {
				JOptionPane.showMessageDialog(Utils.getDialog(this),
						ApGuiUtils.getBundleString("Invalid_NAT_Public_IP_Address"),
						ApGuiUtils.getBundleString("Configuration_Failure"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}

			if ((natIpAddress & panelNode.getApSysConfig().getSubNetMask()) 
					!= (panelNode.getApSysConfig().getMyIpAddress() & 
							panelNode.getApSysConfig().getSubNetMask())) {
				JOptionPane.showMessageDialog(this,
						ApGuiUtils
							.getBundleString("NAT_Public_IP_Address_and_Management_AP_IP_Address_should_be_in_the_same_network"),
						ApGuiUtils.getBundleString("Input_Error"),
						JOptionPane.INFORMATION_MESSAGE);
				return false;
			}

			// The public NAT address must also differ from the address returned by getApGc().
			if (natIpAddress == panelNode.getApSysConfig().getApGc().getIpAddress()) {
				JOptionPane.showMessageDialog(this,
						ApGuiUtils
							.getBundleString("NAT_Public_IP_Address_and_Management_AP_IP_Address_/_Default_Gateway_IP_Address_should_not_be_same."),
						ApGuiUtils.getBundleString("Input_Error"),
						JOptionPane.INFORMATION_MESSAGE);
				return false;
			}

			try {
				// iterate over all AP Nodes and their VAPs

				ApNodeCollection apc = RenratorNMS
						.getRemoteApCollection(currentMeshId);

				// Unlike verifyIpAddresses, this scan covers every AP node in the collection for
				// currentMeshId. The edited VAP is skipped only when it is found on panelNode
				// itself. A failure while scanning is logged, and the address is still saved.
				for (Iterator<ApNode> apnIter = apc.values().iterator(); apnIter
						.hasNext();) {
					ApNode apNode = apnIter.next();

					HashMap<String, VapConfig> vapList = apNode.getApSysConfig()
							.getVapConfigList();

					for (Iterator<VapConfig> vcIter = vapList.values()
							.iterator(); vcIter.hasNext();) {
						VapConfig vapConf = vcIter.next();

						// Make sure we skip the VAP that is being edited
						if (((Object) apNode).equals(panelNode) && vapConf.equals(vapConfig))
							continue;

						int existingNatVapIp = vapConf.getNatIpAddress();

						if ((natIpAddress != 0) && (natIpAddress == existingNatVapIp)) {
							JOptionPane
									.showMessageDialog(
											this,
											(ApGuiUtils
													.getBundleString("NAT_IP_Addess_has_already_been_configured_by_another_VAP._Please_give_another_IP_Address.")),
											(ApGuiUtils.getBundleString("Input_Error")),
											JOptionPane.INFORMATION_MESSAGE);
							return false;
						}

					}
				}
			} catch (Exception e) {
				Debug.error(e);
			}

			// State and address are written only after every check above has passed.
			vapConfig.setNatState(natState);
			vapConfig.setNatIpAddress(natIpAddress);

		} else {
			vapConfig.setNatState(natState);

		}

		return true;
	}

	/**
	 * With DHCP enabled, this validates through isValidDhcpInput, parses the fields and may ask
	 * for VLAN confirmation. It then stores custom DNS or sets DNS reset, and writes the pool,
	 * renewal time, VAP mask as DHCP subnet mask, state and router. With DHCP disabled, only state
	 * 0 is written and the other stored values stay. An exception on the enabled path is logged
	 * and returns false.
	 */
	private boolean saveDhcpSettings() {

		String startIpStr = null, endIpStr = null, routeIpStr = null;
		byte dhcpState = getDhcpState(dhcpEnableBtn.isSelected());

		if (dhcpState == 1) {
			if (!isValidDhcpInput())
				return false;

			try {
				startIpStr = startIp1.getText().concat("." + startIp2.getText())
						.concat("." + startIp3.getText())
						.concat("." + startIp4.getText());

				int dhcpStartIPAddr = RenratorIpAddress.getIpAddress(startIpStr);

				endIpStr = endIp1.getText().concat("." + endIp2.getText())
						.concat("." + endIp3.getText()).concat("." + endIp4.getText());

				int dhcpEndIPAddr = RenratorIpAddress.getIpAddress(endIpStr);

				int dhcpRenewalTime = Integer.parseInt(renewalTimeTextField.getText());

				// The DHCP subnet mask is always the VAP mask from the form; there is no separate
				// field for it.
				int dhcpSubNetMask = RenratorIpAddress.getIpAddress(getVapIpMaskFromGui());

				routeIpStr = rip1.getText().concat("." + rip2.getText())
						.concat("." + rip3.getText()).concat("." + rip4.getText());

				int dhcpRouterAddr = RenratorIpAddress.getIpAddress(routeIpStr);

				// The warning appears only while the stored DHCP state is still 0, meaning DHCP is
				// being switched on, and the VAP's VLAN state is not 1. It is read before
				// setDhcpState below changes the stored state. Any answer other than Yes cancels
				// the save.
				if (dhcpServerConfig.getDhcpState() == 0 && 
						vapConfig.getAdvancedConfig().getVlanState() != 1) {
					
					vapConfig.getVapName();

					int action = JOptionPane
							.showConfirmDialog(
									this,
									ApGuiUtils
											.getBundleString("VLAN_Settings_for_this_VAP_should_be_enabled_to_ensure_the_DHCP_ranges_are_enforced._(See_\"VAP_Group_Configuration\"_window_for_VLAN_configuration)")
											+ "\n\n"
											+ ApGuiUtils
													.getBundleString("Do_you_wish_to_continue?"),
									ApGuiUtils
											.getBundleString("Configuration_Warning"),
									JOptionPane.YES_NO_OPTION,
									JOptionPane.WARNING_MESSAGE);

					if (action != JOptionPane.YES_OPTION) {
						return false;
					}
				}

				// Custom DNS needs both primary and secondary to parse and pass validation; on
				// success, reset byte 0 is stored. Choosing Reset stores byte 1 and leaves the
				// previous DNS addresses in the config.
				if (useDnsRadioBtn.isSelected()) {
					String primIpStr = "", secIpStr = "";
					int primAddr = -1, secAddr = -1;

					try {
						primIpStr = dns1.getText().concat("." + dns2.getText())
								.concat("." + dns3.getText())
								.concat("." + dns4.getText());

						primAddr = RenratorIpAddress.getIpAddress(primIpStr);

					} catch (Exception e) {
						JOptionPane.showMessageDialog(
								Utils.getDialog(this),
								ApGuiUtils.getBundleString("Invalid_Primary_DNS_Address"),
								ApGuiUtils.getBundleString("Configuration_Failure"),
								JOptionPane.ERROR_MESSAGE);
						return false;
					}

					if (!RenratorUtil.validateIpAddrString(primIpStr, false)) {
						JOptionPane.showMessageDialog(
								Utils.getDialog(this),
								ApGuiUtils.getBundleString("Invalid_Primary_DNS_Address"),
								ApGuiUtils.getBundleString("Configuration_Failure"),
								JOptionPane.ERROR_MESSAGE);
						return false;
					}

					try {
						secIpStr = dns5.getText().concat("." + dns6.getText())
								.concat("." + dns7.getText())
								.concat("." + dns8.getText());

						secAddr = RenratorIpAddress.getIpAddress(secIpStr);

					} catch (Exception e) {
						JOptionPane
								.showMessageDialog(
										Utils.getDialog(this),
										ApGuiUtils
												.getBundleString("Invalid_Secondary_DNS_Address"),
										ApGuiUtils
												.getBundleString("Configuration_Failure"),
										JOptionPane.ERROR_MESSAGE);

						return false;
					}

					if (!RenratorUtil.validateIpAddrString(secIpStr, false)) {
						JOptionPane
								.showMessageDialog(
										Utils.getDialog(this),
										ApGuiUtils
												.getBundleString("Invalid_Secondary_DNS_Address"),
										ApGuiUtils
												.getBundleString("Configuration_Failure"),
										JOptionPane.ERROR_MESSAGE);
						return false;
					}

					dhcpServerConfig.setDnsPrimary(primAddr);
					dhcpServerConfig.setDnsSecondary(secAddr);
					dhcpServerConfig.setDnsReset((byte) 0);
				} else {
					dhcpServerConfig.setDnsReset((byte) 1);
				}
				dhcpServerConfig.setDhcpStartIPAddr(dhcpStartIPAddr);
				dhcpServerConfig.setDhcpEndIPAddr(dhcpEndIPAddr);
				dhcpServerConfig.setDhcpRenewalTime(dhcpRenewalTime);
				dhcpServerConfig.setDhcpSubNetMask(dhcpSubNetMask);
				dhcpServerConfig.setDhcpState(dhcpState);
				dhcpServerConfig.setDhcpRouterAddr(dhcpRouterAddr);
			} catch (Exception e) {
				Debug.error(e);
				return false;
			}
		} else {
			dhcpServerConfig.setDhcpState(dhcpState);
		}
		return true;
	}

	/**
	 * Steps run in order and stop at the first false: access check, VAP address, DHCP,
	 * gateway/NAT, then checkGatewayFeaturesEnabled. Each step writes into vapConfig as it
	 * succeeds, so a later failure leaves the earlier writes in vapConfig. On success, the node
	 * and mesh id are stored in the inherited config and configMeshId fields.
	 */
	@Override
	public boolean doOk(Object apNode) {

		ArrayList<Integer> apNodeArray = new ArrayList<Integer>();
		apNodeArray.add(panelNode.getSerialNo());

		// Stops before any write if checkApNodeCollectionDownAndRwAccess refuses this node's
		// serial number for the current mesh.
		if (!ConfigDialog.checkApNodeCollectionDownAndRwAccess(currentMeshId, apNodeArray))
			return false;

		if (!saveVapIpSettings())
			return false;

		if (!saveDhcpSettings())
			return false;

		// A checked gateway box stores bridge state 0, the value updateNatSetting reads as gateway
		// on, and then saves NAT. An unchecked box stores bridge state 1 and forces NAT state 0.
		if (gatewayEnableCheckbox.isSelected()) {
			vapConfig.setVapBridgeState((byte) 0);
			if (!saveNatSettings())
				return false;
		} else {
			vapConfig.setVapBridgeState((byte) 1);
			vapConfig.setNatState((byte) 0);
		}

		if (!ConfigDialog.checkGatewayFeaturesEnabled(vapConfig, panelNode)) {
			return false;
		}

		config = panelNode;
		configMeshId = currentMeshId;
		return true;
	}

	private JRadioButton dhcpDisableBtn;
	private JRadioButton dhcpEnableBtn;
	private ButtonGroup dhcpSettingBtnGrp;
	private ButtonGroup dnsSettingBtnGrp;
	private ButtonGroup natSettingBtnGrp;
	private JPanel dhcpPanel;
	private JLabel dhcpSvrLabel;
	private JTextField dns1;
	private JTextField dns2;
	private JTextField dns3;
	private JTextField dns4;
	private JTextField dns5;
	private JTextField dns6;
	private JTextField dns7;
	private JTextField dns8;
	private JPanel dnsPanel;
	private JPanel endIpPanel;
	private JPanel endIpPanel1;
	private JTextField endIp1;
	private JTextField endIp2;
	private JTextField endIp3;
	private JTextField endIp4;
	private JLabel endIpLabel;
	private JCheckBox gatewayEnableCheckbox;
	private JPanel ipAddrSettingPanel;
	private JTextField ip1;
	private JTextField ip2;
	private JTextField ip3;
	private JTextField ip4;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel13;
	private JLabel jLabel18;
	private JLabel jLabel2;
	private JLabel jLabel24;
	private JLabel jLabel25;
	private JLabel jLabel26;
	private JLabel jLabel27;
	private JLabel jLabel28;
	private JLabel jLabel29;
	private JLabel jLabel3;
	private JLabel jLabel30;
	private JLabel jLabel31;
	private JLabel jLabel32;
	private JLabel jLabel33;
	private JLabel jLabel34;
	private JLabel jLabel35;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel8;
	private JTextField mask1;
	private JTextField mask2;
	private JTextField mask3;
	private JTextField mask4;
	private JPanel maskSettingPanel;
	private JRadioButton natDisableBtn;
	private JRadioButton natEnableBtn;
	private JTextField natIp1;
	private JTextField natIp2;
	private JTextField natIp3;
	private JTextField natIp4;
	private JLabel natIpAddressLabel;
	private JPanel natIpPanel;
	private JPanel natPanel;
	private JPanel natStatus;
	private JLabel natStatusLabel;
	private JPanel primDnsPanel;
	private JLabel primLabel;
	private JPanel radioPanel;
	private JLabel renewalLabel;
	private JPanel renewalTimePanel;
	private JTextField renewalTimeTextField;
	private JRadioButton resetDnsRbtn;
	private JTextField rip1;
	private JTextField rip2;
	private JTextField rip3;
	private JTextField rip4;
	private JPanel secDnsPanel;
	private JLabel secLabel;
	private JPanel startIPPanel;
	private JTextField startIp1;
	private JTextField startIp2;
	private JTextField startIp3;
	private JTextField startIp4;
	private JLabel startIpLabel;
	private JRadioButton useDnsRadioBtn;
	private JLabel vapIpLabel;
	private JPanel vapIpPanel;
	private JLabel vapMaskLabel;

	/**
	 * Sizes of the navigation arrays. The advance methods stop at size - 1, and verifyIpAddresses
	 * walks all FIELD_ARRAY_SIZE entries.
	 */
	private final int FIELD_ARRAY_SIZE = 8;
	private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE]; // 8 Fields

	/**
	 * Twelve entries: four octets each for start, end and router.
	 */
	private final int DHCP_FIELD_ARRAY_SIZE = 12;
	private JTextField[] dhcpFieldArray = new JTextField[DHCP_FIELD_ARRAY_SIZE]; // 12
	// Fields

	private final int DNS_FIELD_ARRAY_SIZE = 8;
	private JTextField[] dnsFieldArray = new JTextField[DNS_FIELD_ARRAY_SIZE]; // 8
	// Fields

	private final int NAT_FIELD_ARRAY_SIZE = 4;
	private JTextField[] natFieldArray = new JTextField[NAT_FIELD_ARRAY_SIZE]; // 4

	/**
	 * Change flags set by the key and button handlers. Field initializers run before the
	 * constructor body, so values set during initData are kept.
	 */
	private boolean isVapIpAddressChanged = false;

	private boolean isVapIpMaskChanged = false;

	private boolean isDhcpStateChanged = false;

	private boolean isNatStateChanged = false;

	private boolean isGatewayChanged = false;

	/**
	 * Tooltip texts assigned in initToolTips before initComponents attaches them to the octet
	 * fields.
	 */
	private String ipTip;
	private String maskTip;
	private String dhcpStartTip;
	private String dhcpEndTip;
	private String routerTip;
	private String primaryDnsTip;
	private String secondaryDnsTip;
	private String natTip;

}
