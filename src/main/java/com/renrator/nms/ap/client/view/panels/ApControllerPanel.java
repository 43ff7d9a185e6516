/*
 * Builds a Swing form for choosing an access point's controller mode and writes the choice back to
 * a configuration object. The three modes are no controller, WLAN-controller-only with a single
 * remote address, and client mobility with tunnel addresses and an optional AES key. Both
 * constructors pick a configuration source and then run the same fixed setup sequence: tooltips,
 * components, the two octet-field arrays, data load, enable state, then input filters. Every mode
 * radio button calls enableDisableControllerFields, which keeps the address and AES controls
 * consistent with the selected mode. doOk validates the input, asks the user to confirm reboots,
 * and copies the values into a standalone AP's controller config, a mesh node's AP controller
 * config, or a supplied system config.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.ThinApSysConfig;
import com.renrator.nms.ap.tlv.data.ApControllerConfig;
import com.renrator.nms.ap.tlv.data.ApWideConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsMeshPanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.NodeApControllerConfig;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.ParseUtils;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * Holds two independent radio groups. buttonGroup2 picks one of the three controller modes, and
 * buttonGroup1 picks 256-bit, 128-bit or disabled AES. The panel's shared state lives in the
 * fields declared at the bottom and is read by initData, enableDisableControllerFields and doOk.
 */
public class ApControllerPanel extends AbstractConfigPanel implements
		ApTlvConstants {

	/** Creates the panel for an access point node. */
	public ApControllerPanel(NodeApInfo nai) {

		// The mesh id must be read first because both the AP collection and the NMS node
		// collection are fetched per mesh.
		currentMeshId = NmsView.getInstance().getCurrentMeshId();
		nodeApInfo = nai;
		isApplyCfgEditingPanel = false;

		try {

			// Looks up the AP by its integer serial number. If the remote lookup throws, apNode
			// stays null, and the thin-AP check below is skipped.
			apNodeCollection = RenratorNMS.getRemoteApCollection(currentMeshId);
			apNode = apNodeCollection.getApNode(nodeApInfo.getApSerialNoInt());

			// A StandaloneApInfo edits apCtrlConfig, taken from the AP's own system config. Any
			// other NodeApInfo is treated as a HotPoint inside a mesh and edits the node-level
			// controller config instead. After this block, initData and doOk choose between those
			// two targets through isIsStandaloneAP.
			if (nodeApInfo instanceof StandaloneApInfo) {

				apCtrlConfig = apNode.getApSysConfig().getApControllerConfig();
				setIsStandaloneAP(true);
			} else {
				// HotPoint in a mesh

				nmsNodeCollection = RenratorNMS
						.getRemoteNmsCollection(currentMeshId);
				nodeApCtrlConfig = nodeApInfo.getNodeApControllerConfig();
				setIsStandaloneAP(false);
			}
		} catch (Exception e) {
			// Failures are only logged and construction continues. initData then reads whichever
			// config reference this block managed to set.
			Debug.error(e);
		}

		// The order matters. Tooltip strings must exist before initComponents applies them. Both
		// field arrays must be filled before addValidation builds document listeners over them.
		// initData must select the stored mode before enableDisableControllerFields derives the
		// enabled state from it.
		initToolTips();
		initComponents();
		createAcsFieldArray();
		createFieldArray();
		initData();

		enableDisableControllerFields();

		// Filters are attached after initData, so the stored octets and the masked AES key are
		// inserted before any digit or hex filter exists.
		addValidation();

		// node type 1: thin AP
		if (apNode != null
				&& apNode.getApSysConfig().getApNodeType() == 1) {
			// Node type 1 marks a thin AP. Setting isThinAp affects later calls:
			// enableDisableControllerFields keeps AES off and doOk warns of a factory default
			// instead of a reboot. Here the AES controls and the whole WLAN-controller-only
			// section in jPanel3 are also hidden.
			isThinAp = true;
			aesSettings.setVisible(false);
			aes128BitRadioBtn.setVisible(false);
			aes256BitRadioBtn.setVisible(false);
			aesDisableRadioBtn.setVisible(false);
			aesKeyLabel.setVisible(false);
			aesKeyTextField.setVisible(false);
			aesDisableRadioBtn.setVisible(false);
			aesKeyTextField.setVisible(false);
			jPanel3.setVisible(false);
		}

	}

	/** Creates the panel for editing an access point system configuration. */
	public ApControllerPanel(ApSysConfig apSc, boolean isSAp) {

		currentMeshId = NmsView.getInstance().getCurrentMeshId();
		// Kept so that verifyIpAddresses can compare against the AP's own address from it. doOk
		// writes into apCtrlConfig, which is taken from it.
		apSysConfig = apSc;
		setIsStandaloneAP(isSAp);

		// nodeApInfo stays null on this path, so initData and doOk fall through to the branches
		// guarded by this flag.
		isApplyCfgEditingPanel = true;

		try {
			// A null apSc throws here, and the exception is only logged. apCtrlConfig then stays
			// null.
			apCtrlConfig = apSysConfig.getApControllerConfig();
		} catch (Exception e) {
			Debug.error(e);
		}

		initToolTips();
		initComponents();
		createAcsFieldArray();
		createFieldArray();
		initData();

		enableDisableControllerFields();

		addValidation();
		// For a thin system config, AES is forced to Disable and cleared rather than hidden.
		// Unlike the other constructor, the WLAN-controller-only section stays visible here.
		if (apSysConfig != null && apSysConfig instanceof ThinApSysConfig) {
			isThinAp = true;

			enableDisableAesField(false);

			aesKeyTextField.setEnabled(false);
			aesDisableRadioBtn.setSelected(true);
			aesKeyTextField.setText("");
		}

	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		buttonGroup1 = new javax.swing.ButtonGroup();
		buttonGroup2 = new javax.swing.ButtonGroup();
		jPanel2 = new javax.swing.JPanel();
		noControllerRadioButton = new javax.swing.JRadioButton();
		jPanel3 = new javax.swing.JPanel();
		jPanel1 = new javax.swing.JPanel();
		acsControllerRadioButton = new javax.swing.JRadioButton();
		jPanel5 = new javax.swing.JPanel();
		acsIpLabel = new javax.swing.JLabel();
		jPanel6 = new javax.swing.JPanel();
		acsIp1TextField = new javax.swing.JTextField();
		jLabel14 = new javax.swing.JLabel();
		acsIp2TextField = new javax.swing.JTextField();
		jLabel15 = new javax.swing.JLabel();
		acsIp3TextField = new javax.swing.JTextField();
		jLabel16 = new javax.swing.JLabel();
		acsIp4TextField = new javax.swing.JTextField();
		jPanel4 = new javax.swing.JPanel();
		enableContPanel = new javax.swing.JPanel();
		mobilityControllerRadioButton = new javax.swing.JRadioButton();
		ipSettingsPanel = new javax.swing.JPanel();
		localIpAddLabel = new javax.swing.JLabel();
		localIpMaskLabel = new javax.swing.JLabel();
		localIpAddPanel = new javax.swing.JPanel();
		localIp1TextField = new javax.swing.JTextField();
		jLabel3 = new javax.swing.JLabel();
		localIp2TextField = new javax.swing.JTextField();
		jLabel4 = new javax.swing.JLabel();
		localIp3TextField = new javax.swing.JTextField();
		jLabel5 = new javax.swing.JLabel();
		localIp4TextField = new javax.swing.JTextField();
		ipMaskPanel = new javax.swing.JPanel();
		mask1TextField = new javax.swing.JTextField();
		jLabel1 = new javax.swing.JLabel();
		mask2TextField = new javax.swing.JTextField();
		jLabel2 = new javax.swing.JLabel();
		mask3TextField = new javax.swing.JTextField();
		jLabel6 = new javax.swing.JLabel();
		mask4TextField = new javax.swing.JTextField();
		gatewayLabel = new javax.swing.JLabel();
		gatewayPanel = new javax.swing.JPanel();
		gatewayIp1TextField = new javax.swing.JTextField();
		jLabel7 = new javax.swing.JLabel();
		gatewayIp2TextField = new javax.swing.JTextField();
		jLabel8 = new javax.swing.JLabel();
		gatewayIp3TextField = new javax.swing.JTextField();
		jLabel9 = new javax.swing.JLabel();
		gatewayIp4TextField = new javax.swing.JTextField();
		remoteIpLabel = new javax.swing.JLabel();
		remoteIpPanel = new javax.swing.JPanel();
		remoteIp1TextField = new javax.swing.JTextField();
		jLabel10 = new javax.swing.JLabel();
		remoteIp2TextField = new javax.swing.JTextField();
		jLabel11 = new javax.swing.JLabel();
		remoteIp3TextField = new javax.swing.JTextField();
		jLabel12 = new javax.swing.JLabel();
		remoteIp4TextField = new javax.swing.JTextField();
		aesSettings = new javax.swing.JPanel();
		aesSelectionPanel = new javax.swing.JPanel();
		aes256BitRadioBtn = new javax.swing.JRadioButton();
		aes128BitRadioBtn = new javax.swing.JRadioButton();
		aesDisableRadioBtn = new javax.swing.JRadioButton();
		aesKeyPanel = new javax.swing.JPanel();
		aesKeyLabel = new javax.swing.JLabel();
		aesKeyTextField = new javax.swing.JTextField();

		// The panel stacks three sections vertically: no controller, WLAN controller only, and
		// mobility with tunnel and AES settings. Vertical struts separate them.
		setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setLayout(new javax.swing.BoxLayout(this,
				javax.swing.BoxLayout.Y_AXIS));

		// Roaming Mode
		// No Controller
		jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		// No Controller starts selected, so the form shows that mode until initData selects the
		// stored one.
		buttonGroup2.add(noControllerRadioButton);
		noControllerRadioButton.setSelected(true);
		noControllerRadioButton.setText(ApGuiUtils
				.getBundleString("No_Controller"));
		noControllerRadioButton.setBorder(javax.swing.BorderFactory
				.createEmptyBorder(0, 0, 0, 0));
		noControllerRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		noControllerRadioButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						noControllerRadioButtonActionPerformed(evt);
					}
				});

		jPanel2.add(noControllerRadioButton);

		add(jPanel2);
		add(javax.swing.Box.createVerticalStrut(10));

		// WLAN Controller Only Panel 
		// WLAN Controller ACS
		jPanel3.setLayout(new java.awt.BorderLayout());

		jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		// The three mode buttons share buttonGroup2, so selecting one deselects the others, and
		// each one's action listener re-runs enableDisableControllerFields.
		buttonGroup2.add(acsControllerRadioButton);
		acsControllerRadioButton.setText(ApGuiUtils
				.getBundleString("WLAN_Controller_Only_Features"));

		acsControllerRadioButton.setToolTipText(wlanOnlyToolTip);
		acsControllerRadioButton.setBorder(javax.swing.BorderFactory
				.createEmptyBorder(0, 0, 0, 0));
		acsControllerRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		acsControllerRadioButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						acsControllerRadioButtonActionPerformed(evt);
					}
				});

		jPanel1.add(acsControllerRadioButton);

		jPanel3.add(jPanel1, java.awt.BorderLayout.NORTH);

		jPanel5.setLayout(new java.awt.GridBagLayout());

		acsIpLabel.setText(ApGuiUtils
				.getBundleString("Remote_WLAN_Controller_IP_Address :"));
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel5.add(acsIpLabel, gridBagConstraints);

		jPanel6.setLayout(new javax.swing.BoxLayout(jPanel6,
				javax.swing.BoxLayout.LINE_AXIS));

		// Each octet field is three columns wide. The ACS octets use acsKeyTypedListener, which
		// steps only through acsFieldArray.
		acsIp1TextField.setColumns(3);
		acsIp1TextField.setToolTipText(acsIpTip);
		// verifyAcsIpAddresses and verifyIpAddresses read this name to narrow the accepted range:
		// firstOctet allows 3 to 223, and lastOctet (set on acsIp4TextField) allows 1 to 254.
		acsIp1TextField.setName("firstOctet");
		acsIp1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				acsKeyTypedListener(evt);
			}
		});

		jPanel6.add(acsIp1TextField);

		jLabel14.setText(".");
		jPanel6.add(jLabel14);

		acsIp2TextField.setColumns(3);
		acsIp2TextField.setToolTipText(acsIpTip);
		acsIp2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				acsKeyTypedListener(evt);
			}
		});

		jPanel6.add(acsIp2TextField);

		jLabel15.setText(".");
		jPanel6.add(jLabel15);

		acsIp3TextField.setColumns(3);
		acsIp3TextField.setToolTipText(acsIpTip);
		acsIp3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				acsKeyTypedListener(evt);
			}
		});

		jPanel6.add(acsIp3TextField);

		jLabel16.setText(".");
		jPanel6.add(jLabel16);

		acsIp4TextField.setColumns(3);
		acsIp4TextField.setToolTipText(acsIpTip);
		acsIp4TextField.setName("lastOctet");
		acsIp4TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				acsKeyTypedListener(evt);
			}
		});

		jPanel6.add(acsIp4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel5.add(jPanel6, gridBagConstraints);

		jPanel3.add(jPanel5, java.awt.BorderLayout.CENTER);

		add(jPanel3);
		add(javax.swing.Box.createVerticalStrut(10));

		// Mobility Controller Panel
		// Mobility Controller
		// Mobility + WLAN Controller
		jPanel4.setLayout(new java.awt.BorderLayout());

		enableContPanel.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.LEFT));

		buttonGroup2.add(mobilityControllerRadioButton);
		mobilityControllerRadioButton.setText(ApGuiUtils
				.getBundleString("Client Mobility_/_WLAN_Controller_Features"));

		mobilityControllerRadioButton.setToolTipText(wlanAndMobilityToolTip);
		mobilityControllerRadioButton.setBorder(javax.swing.BorderFactory
				.createEmptyBorder(0, 0, 0, 0));
		mobilityControllerRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		mobilityControllerRadioButton
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						mobilityControllerRadioButtonActionPerformed(evt);
					}
				});

		enableContPanel.add(mobilityControllerRadioButton);

		jPanel4.add(enableContPanel, java.awt.BorderLayout.NORTH);

		ipSettingsPanel.setBorder(javax.swing.BorderFactory
				.createTitledBorder(ApGuiUtils
						.getBundleString("Tunnel_IP_Settings")));
		ipSettingsPanel.setLayout(new java.awt.GridBagLayout());

		localIpAddLabel.setText(ApGuiUtils
				.getBundleString("Tunnel_IP_Address_:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		ipSettingsPanel.add(localIpAddLabel, gridBagConstraints);

		localIpMaskLabel.setText(ApGuiUtils.getBundleString("Subnet_Mask_:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		ipSettingsPanel.add(localIpMaskLabel, gridBagConstraints);

		localIpAddPanel.setLayout(new javax.swing.BoxLayout(localIpAddPanel,
				javax.swing.BoxLayout.LINE_AXIS));

		localIp1TextField.setColumns(3);
		localIp1TextField.setToolTipText(localIpTip);
		// Tunnel-section octets use keyTypedListener, which steps through all sixteen fields of
		// fieldArray. Typing a dot can therefore move focus from one address row to the next.
		localIp1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				keyTypedListener(evt);
			}
		});

		localIpAddPanel.add(localIp1TextField);

		jLabel3.setText(".");
		localIpAddPanel.add(jLabel3);

		localIp2TextField.setColumns(3);
		localIp2TextField.setToolTipText(localIpTip);
		localIp2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				keyTypedListener(evt);
			}
		});

		localIpAddPanel.add(localIp2TextField);

		jLabel4.setText(".");
		localIpAddPanel.add(jLabel4);

		localIp3TextField.setColumns(3);
		localIp3TextField.setToolTipText(localIpTip);
		localIp3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				keyTypedListener(evt);
			}
		});

		localIpAddPanel.add(localIp3TextField);

		jLabel5.setText(".");
		localIpAddPanel.add(jLabel5);

		localIp4TextField.setColumns(3);
		localIp4TextField.setToolTipText(localIpTip);
		localIp4TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				keyTypedListener(evt);
			}
		});

		localIpAddPanel.add(localIp4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		ipSettingsPanel.add(localIpAddPanel, gridBagConstraints);

		ipMaskPanel.setLayout(new javax.swing.BoxLayout(ipMaskPanel,
				javax.swing.BoxLayout.LINE_AXIS));

		mask1TextField.setColumns(3);
		mask1TextField.setToolTipText(maskTip);
		mask1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				keyTypedListener(evt);
			}
		});

		ipMaskPanel.add(mask1TextField);

		jLabel1.setText(".");
		ipMaskPanel.add(jLabel1);

		mask2TextField.setColumns(3);
		mask2TextField.setToolTipText(maskTip);
		mask2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				keyTypedListener(evt);
			}
		});

		ipMaskPanel.add(mask2TextField);

		jLabel2.setText(".");
		ipMaskPanel.add(jLabel2);

		mask3TextField.setColumns(3);
		mask3TextField.setToolTipText(maskTip);
		mask3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				keyTypedListener(evt);
			}
		});

		ipMaskPanel.add(mask3TextField);

		jLabel6.setText(".");
		ipMaskPanel.add(jLabel6);

		mask4TextField.setColumns(3);
		mask4TextField.setToolTipText(maskTip);
		mask4TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				keyTypedListener(evt);
			}
		});

		ipMaskPanel.add(mask4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		ipSettingsPanel.add(ipMaskPanel, gridBagConstraints);

		gatewayLabel
				.setText(ApGuiUtils.getBundleString("Default_Gateway_:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		ipSettingsPanel.add(gatewayLabel, gridBagConstraints);

		gatewayPanel.setLayout(new javax.swing.BoxLayout(gatewayPanel,
				javax.swing.BoxLayout.LINE_AXIS));

		gatewayIp1TextField.setColumns(3);
		gatewayIp1TextField.setToolTipText(gwTip);
		gatewayIp1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				keyTypedListener(evt);
			}
		});

		gatewayPanel.add(gatewayIp1TextField);

		jLabel7.setText(".");
		gatewayPanel.add(jLabel7);

		gatewayIp2TextField.setColumns(3);
		gatewayIp2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				keyTypedListener(evt);
			}
		});

		gatewayPanel.add(gatewayIp2TextField);

		jLabel8.setText(".");
		gatewayPanel.add(jLabel8);

		gatewayIp3TextField.setColumns(3);
		gatewayIp3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				keyTypedListener(evt);
			}
		});

		gatewayPanel.add(gatewayIp3TextField);

		jLabel9.setText(".");
		gatewayPanel.add(jLabel9);

		gatewayIp4TextField.setColumns(3);
		gatewayIp4TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				keyTypedListener(evt);
			}
		});

		gatewayPanel.add(gatewayIp4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		ipSettingsPanel.add(gatewayPanel, gridBagConstraints);

		remoteIpLabel.setText(ApGuiUtils
				.getBundleString("Remote_IP_Address_:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		ipSettingsPanel.add(remoteIpLabel, gridBagConstraints);

		remoteIpPanel.setLayout(new javax.swing.BoxLayout(remoteIpPanel,
				javax.swing.BoxLayout.LINE_AXIS));

		remoteIp1TextField.setColumns(3);
		remoteIp1TextField.setToolTipText(remoteIpTip);
		remoteIp1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				keyTypedListener(evt);
			}
		});

		remoteIpPanel.add(remoteIp1TextField);

		jLabel10.setText(".");
		remoteIpPanel.add(jLabel10);

		remoteIp2TextField.setColumns(3);
		remoteIp2TextField.setToolTipText(remoteIpTip);
		remoteIp2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				keyTypedListener(evt);
			}
		});

		remoteIpPanel.add(remoteIp2TextField);

		jLabel11.setText(".");
		remoteIpPanel.add(jLabel11);

		remoteIp3TextField.setColumns(3);
		remoteIp3TextField.setToolTipText(remoteIpTip);
		remoteIp3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				keyTypedListener(evt);
			}
		});

		remoteIpPanel.add(remoteIp3TextField);

		jLabel12.setText(".");
		remoteIpPanel.add(jLabel12);

		remoteIp4TextField.setColumns(3);
		remoteIp4TextField.setToolTipText(remoteIpTip);
		remoteIp4TextField.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				keyTypedListener(evt);
			}
		});

		remoteIpPanel.add(remoteIp4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		ipSettingsPanel.add(remoteIpPanel, gridBagConstraints);

		jPanel4.add(ipSettingsPanel, java.awt.BorderLayout.CENTER);

		aesSettings.setBorder(javax.swing.BorderFactory
				.createTitledBorder(ApGuiUtils.getBundleString("AES_Key_Settings")));
		aesSettings.setLayout(new java.awt.BorderLayout());

		aesSelectionPanel
				.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT,
						20, 5));

		// The AES radios share buttonGroup1, separate from the mode group, so an AES choice
		// survives a change of controller mode.
		buttonGroup1.add(aes256BitRadioBtn);
		aes256BitRadioBtn.setText(ApGuiUtils.getBundleString("256-bit"));
		aes256BitRadioBtn.setToolTipText(aes128Tip);
		aes256BitRadioBtn.setBorder(javax.swing.BorderFactory
				.createEmptyBorder(0, 0, 0, 0));
		aes256BitRadioBtn.setMargin(new java.awt.Insets(0, 0, 0, 0));
		aes256BitRadioBtn
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						aes256BitRadioBtnActionPerformed(evt);
					}
				});

		aesSelectionPanel.add(aes256BitRadioBtn);

		buttonGroup1.add(aes128BitRadioBtn);
		aes128BitRadioBtn.setText(ApGuiUtils.getBundleString("128-bit"));
		aes128BitRadioBtn.setToolTipText(aes64Tip);
		aes128BitRadioBtn.setBorder(javax.swing.BorderFactory
				.createEmptyBorder(0, 0, 0, 0));
		aes128BitRadioBtn.setMargin(new java.awt.Insets(0, 0, 0, 0));
		aes128BitRadioBtn
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						aes128BitRadioBtnActionPerformed(evt);
					}
				});

		aesSelectionPanel.add(aes128BitRadioBtn);

		buttonGroup1.add(aesDisableRadioBtn);
		// Disable is the default AES choice until initData reads a stored AES type of 1 with a 32-
		// or 64-character key.
		aesDisableRadioBtn.setSelected(true);
		aesDisableRadioBtn.setText(ApGuiUtils.getBundleString("Disable"));
		aesDisableRadioBtn.setToolTipText(aesDisableTip);
		aesDisableRadioBtn.setBorder(javax.swing.BorderFactory
				.createEmptyBorder(0, 0, 0, 0));
		aesDisableRadioBtn.setMargin(new java.awt.Insets(0, 0, 0, 0));
		aesDisableRadioBtn
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						aesDisableRadioBtnActionPerformed(evt);
					}
				});

		aesSelectionPanel.add(aesDisableRadioBtn);

		aesSettings.add(aesSelectionPanel, java.awt.BorderLayout.CENTER);

		aesKeyPanel.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.LEFT));

		aesKeyLabel.setText(ApGuiUtils.getBundleString("Key_:"));
		aesKeyPanel.add(aesKeyLabel);

		// Sets only the display width. The number of characters accepted comes from the AES
		// document filter installed in addValidation.
		aesKeyTextField.setColumns(42);
		aesKeyTextField.setToolTipText(aesKeyTip);
		aesKeyPanel.add(aesKeyTextField);

		aesSettings.add(aesKeyPanel, java.awt.BorderLayout.SOUTH);

		jPanel4.add(aesSettings, java.awt.BorderLayout.SOUTH);

		add(jPanel4);

	}//GEN-END:initComponents

	/**
	 * Typing a dot in a non-empty ACS octet moves focus to the next octet, selects its text, and
	 * consumes the event so the dot is not inserted. For example, typing "192." in the first field
	 * leaves "192" and puts the cursor in the second. In an empty field, or in the fourth field
	 * (index 3, which has no successor), the event is left unconsumed.
	 */
	private void acsKeyTypedListener(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_acsKeyTypedListener

		if (evt.getKeyChar() == '.') {
			JTextField source = (JTextField) evt.getSource();
			if (source.getText().length() < 1) {
				return;
			}
			for (int i = 0; i < 3; i++) {
				if (source == acsFieldArray[i]) {
					acsFieldArray[i + 1].requestFocus();
					acsFieldArray[i + 1].selectAll();
					evt.consume();
					break;
				}
			}
		}
	}//GEN-LAST:event_acsKeyTypedListener

	/**
	 * All three mode handlers only re-derive the field states. They do not clear values, so the
	 * text typed in one mode survives switching away and back.
	 */
	private void mobilityControllerRadioButtonActionPerformed(
			java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mobilityControllerRadioButtonActionPerformed

		enableDisableControllerFields();
	}//GEN-LAST:event_mobilityControllerRadioButtonActionPerformed

	private void acsControllerRadioButtonActionPerformed(
			java.awt.event.ActionEvent evt) {//GEN-FIRST:event_acsControllerRadioButtonActionPerformed

		enableDisableControllerFields();
	}//GEN-LAST:event_acsControllerRadioButtonActionPerformed

	private void noControllerRadioButtonActionPerformed(
			java.awt.event.ActionEvent evt) {//GEN-FIRST:event_noControllerRadioButtonActionPerformed

		enableDisableControllerFields();
	}//GEN-LAST:event_noControllerRadioButtonActionPerformed

	/**
	 * This fires only when the user clicks Disable, so the key field is disabled. The key is
	 * cleared either way so that no stale key remains.
	 */
	private void aesDisableRadioBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_aesDisableRadioBtnActionPerformed

		if (aesDisableRadioBtn.isSelected())
			aesKeyTextField.setEnabled(false);
		else
			aesKeyTextField.setEnabled(true);
		aesKeyTextField.setText("");
	}//GEN-LAST:event_aesDisableRadioBtnActionPerformed

	/**
	 * Re-running addValidation swaps the AES filter to 64 hex characters because 128-bit is no
	 * longer selected. The key is cleared because a key of the previous size would no longer be
	 * valid.
	 */
	private void aes256BitRadioBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_aes256BitRadioBtnActionPerformed

		addValidation();
		aesKeyTextField.setText("");
		aesKeyTextField.setEnabled(true);
	}//GEN-LAST:event_aes256BitRadioBtnActionPerformed

	/**
	 * Re-running addValidation installs the 32-character hex filter for 128-bit. Clearing the text
	 * after the swap keeps an old 64-character key from lingering.
	 */
	private void aes128BitRadioBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_aes128BitRadioBtnActionPerformed

		addValidation();
		aesKeyTextField.setText("");
		
		aesKeyTextField.setEnabled(true);
		
	}//GEN-LAST:event_aes128BitRadioBtnActionPerformed

	/**
	 * Works like acsKeyTypedListener across the sixteen tunnel fields. Because the groups are
	 * contiguous in fieldArray, a dot after the fourth local octet (index 3) jumps to the first
	 * mask octet (index 4). The loop stops at index 14, so a dot in the last remote octet (index
	 * 15) is not consumed.
	 */
	private void keyTypedListener(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_keyTypedListener

		if (evt.getKeyChar() == '.') {
			JTextField source = (JTextField) evt.getSource();
			if (source.getText().length() < 1) {
				return;
			}
			for (int i = 0; i < 15; i++) {
				if (source == fieldArray[i]) {
					fieldArray[i + 1].requestFocus();
					fieldArray[i + 1].selectAll();
					evt.consume();
					break;
				}
			}
		}
	}//GEN-LAST:event_keyTypedListener

	/**
	 * Derives every enabled state from the selected mode radio. With WLAN-only or No Controller
	 * selected, AES is forced to Disable and the key is cleared. Selecting a radio with
	 * setSelected does not fire its action listener, so the key field is cleared here explicitly
	 * rather than through aesDisableRadioBtnActionPerformed.
	 */
	private void enableDisableControllerFields() {

		if (acsControllerRadioButton.isSelected()) {
			enableDisableAcsFields(true);
			enableDisableMobilityFields(false);
			enableDisableAesField(false);

			aesKeyTextField.setEnabled(false);
			aesDisableRadioBtn.setSelected(true);
			aesKeyTextField.setText("");
		} else if (mobilityControllerRadioButton.isSelected()) {
			enableDisableAcsFields(false);
			enableDisableMobilityFields(true);
			// AES is offered only on a standalone, non-thin AP. Even then, the key field is
			// enabled only when a key size is selected, so choosing Disable leaves it greyed out.
			if (isIsStandaloneAP() && !isThinAp) {
				enableDisableAesField(true);
				if (aes256BitRadioBtn.isSelected()
						|| aes128BitRadioBtn.isSelected())
					aesKeyTextField.setEnabled(true);
				else
					aesKeyTextField.setEnabled(false);
			} else {
				enableDisableAesField(false);
				aesKeyTextField.setEnabled(false);
				aesDisableRadioBtn.setSelected(true);
				aesKeyTextField.setText("");
			}
		} else {
			enableDisableAcsFields(false);
			enableDisableMobilityFields(false);
			enableDisableAesField(false);

			aesKeyTextField.setEnabled(false);
			aesDisableRadioBtn.setSelected(true);
			aesKeyTextField.setText("");
		}
	}

	/**
	 * Index order is the focus order used by acsKeyTypedListener and the check order used by
	 * verifyAcsIpAddresses.
	 */
	private void createAcsFieldArray() {

		acsFieldArray[0] = acsIp1TextField;
		acsFieldArray[1] = acsIp2TextField;
		acsFieldArray[2] = acsIp3TextField;
		acsFieldArray[3] = acsIp4TextField;
	}

	/**
	 * fieldArray holds four groups of four octets: 0 to 3 local, 4 to 7 mask, 8 to 11 gateway, and
	 * 12 to 15 remote. displayVerifyError maps an index back to its group using these same
	 * boundaries, so reordering here means changing it too.
	 */
	private void createFieldArray() {

		fieldArray[0] = localIp1TextField;
		fieldArray[1] = localIp2TextField;
		fieldArray[2] = localIp3TextField;
		fieldArray[3] = localIp4TextField;

		fieldArray[4] = mask1TextField;
		fieldArray[5] = mask2TextField;
		fieldArray[6] = mask3TextField;
		fieldArray[7] = mask4TextField;

		fieldArray[8] = gatewayIp1TextField;
		fieldArray[9] = gatewayIp2TextField;
		fieldArray[10] = gatewayIp3TextField;
		fieldArray[11] = gatewayIp4TextField;

		fieldArray[12] = remoteIp1TextField;
		fieldArray[13] = remoteIp2TextField;
		fieldArray[14] = remoteIp3TextField;
		fieldArray[15] = remoteIp4TextField;
	}

	private void initData() {

		// If no source branch below applies (a mesh panel without nodeApInfo that is not the apply
		// panel), the mode stays 0 and the form shows No Controller.
		short apRoamingMode = 0;
		int localIpAddr = -1;
		int ipMask = -1;
		int gwIpAddr = -1;
		int remoteIpAddr = -1;
		boolean flag = false;

		if (isIsStandaloneAP()) {

			apRoamingMode = apCtrlConfig.getApRoamingMode();
			localIpAddr = apCtrlConfig.getLocalIpAddr();
			ipMask = apCtrlConfig.getSubNetMask();
			gwIpAddr = apCtrlConfig.getGatewayIpAddr();
			remoteIpAddr = apCtrlConfig.getRemoteIpAddr();
			// Removes any AES filter before the masked key text is set, so that text is never
			// checked against a hex filter.
			disableKeyValidation();

			byte aesType = apCtrlConfig.getAesType();
			// Only an AES type of exactly 1 counts as enabled. Any other stored value leaves the
			// key field disabled.
			flag = ((aesType == 1) ? true : false);
			aesKeyTextField.setEnabled(flag);

			// With AES enabled, select the key size from the hex key length
			// (32 chars: 128-bit, 64 chars: 256-bit).
			if (aesType == 1 && (apCtrlConfig.retrieveAesKey().length() == 32)) {

				aes128BitRadioBtn.setSelected(true);
				aesKeyTextField.setText(Utils.getStarString(apCtrlConfig
						.retrieveAesKey()));

			} else if (aesType == 1
					&& apCtrlConfig.retrieveAesKey().length() == 64) {

				aes256BitRadioBtn.setSelected(true);
				aesKeyTextField.setText(Utils.getStarString(apCtrlConfig
						.retrieveAesKey()));

			} else {
				// The masked form of the stored key is still placed in the field when AES is off.
				// doOk compares the field against this same masked string to decide whether the
				// user typed a new key.
				aesDisableRadioBtn.setSelected(true);
				aesKeyTextField.setText(Utils.getStarString(apCtrlConfig
						.retrieveAesKey()));
				aesKeyTextField.setEnabled(false);
			}

		} else {

			if (nodeApInfo != null) {

				// The parent NMS node is looked up here, but in this method it is only stored.
				// doOk looks it up again before using it as the save target.
				nmsNode = nmsNodeCollection.getNmsNode(nodeApInfo
						.getParentIp());

				// In Mesh, AES should be disabled.
				enableDisableAesField(false);
				aesKeyTextField.setEnabled(false);

				apRoamingMode = (short) nodeApCtrlConfig.getApRoamingMode();
				localIpAddr = nodeApCtrlConfig.getLocalIpAddr();
				ipMask = nodeApCtrlConfig.getSubNetMask();
				gwIpAddr = nodeApCtrlConfig.getGatewayIpAddr();
				remoteIpAddr = nodeApCtrlConfig.getRemoteIpAddr();
			} else if (isApplyCfgEditingPanel && apSysConfig != null
					&& apCtrlConfig != null) {

				// In Mesh, AES should be disabled.
				enableDisableAesField(false);
				aesKeyTextField.setEnabled(false);

				apRoamingMode = apCtrlConfig.getApRoamingMode();
				localIpAddr = apCtrlConfig.getLocalIpAddr();
				ipMask = apCtrlConfig.getSubNetMask();
				gwIpAddr = apCtrlConfig.getGatewayIpAddr();
				remoteIpAddr = apCtrlConfig.getRemoteIpAddr();
			}
		}

		// Kept so doOk can tell whether the mode changed and show the reboot or factory-default
		// warning only in that case.
		originalApRoamingMode = (byte) apRoamingMode; // Save original value
		// For mode 1, all four tunnel groups are filled, and the ACS fields are also filled from
		// the remote address. Switching to WLAN-only therefore starts with the same remote IP.
		if (apRoamingMode == 1) // Mobility Controller
		{
			mobilityControllerRadioButton.setSelected(true);
			enableDisableMobilityFields(true);

			// For a standalone AP, flag from the stored AES type decides whether the key field is
			// enabled. A mesh panel keeps AES off regardless of the stored value.
			if (isIsStandaloneAP()) {
				aesKeyTextField.setEnabled(flag);
			} else {
				// In Mesh, AES should be disabled.
				enableDisableAesField(false);
				aesKeyTextField.setEnabled(false);
			}

			String localIpAddStr = "0.0.0.0";
			String subnetMaskStr = "0.0.0.0";
			String gwStr = "0.0.0.0";
			String remoteIpAddStr = "0.0.0.0";

			localIpAddStr = RenratorIpAddress.getIpAddressString(localIpAddr);
			subnetMaskStr = RenratorIpAddress.getIpAddressString(ipMask);
			gwStr = RenratorIpAddress.getIpAddressString(gwIpAddr);
			remoteIpAddStr = RenratorIpAddress.getIpAddressString(remoteIpAddr);

			// Each address string is split on dots, and indices 0 to 3 are read. Every conversion
			// must therefore yield at least four segments, one per text field in order.
			ArrayList<String> localIpSegments = ParseUtils.parse(localIpAddStr,
					".");
			ArrayList<String> subnetMaskSegments = ParseUtils.parse(
					subnetMaskStr, ".");
			ArrayList<String> gwIpSegments = ParseUtils.parse(gwStr, ".");
			ArrayList<String> remoteIpSegments = ParseUtils.parse(
					remoteIpAddStr, ".");

			localIp1TextField.setText(localIpSegments.get(0));
			localIp2TextField.setText(localIpSegments.get(1));
			localIp3TextField.setText(localIpSegments.get(2));
			localIp4TextField.setText(localIpSegments.get(3));

			mask1TextField.setText(subnetMaskSegments.get(0));
			mask2TextField.setText(subnetMaskSegments.get(1));
			mask3TextField.setText(subnetMaskSegments.get(2));
			mask4TextField.setText(subnetMaskSegments.get(3));

			gatewayIp1TextField.setText(gwIpSegments.get(0));
			gatewayIp2TextField.setText(gwIpSegments.get(1));
			gatewayIp3TextField.setText(gwIpSegments.get(2));
			gatewayIp4TextField.setText(gwIpSegments.get(3));

			remoteIp1TextField.setText(remoteIpSegments.get(0));
			remoteIp2TextField.setText(remoteIpSegments.get(1));
			remoteIp3TextField.setText(remoteIpSegments.get(2));
			remoteIp4TextField.setText(remoteIpSegments.get(3));

			acsIp1TextField.setText(remoteIpSegments.get(0));
			acsIp2TextField.setText(remoteIpSegments.get(1));
			acsIp3TextField.setText(remoteIpSegments.get(2));
			acsIp4TextField.setText(remoteIpSegments.get(3));
		} else if (apRoamingMode == 2) // WLAN Controller
		{
			// For mode 2, only the four ACS fields receive the stored remote address. The tunnel
			// fields are left empty.
			acsControllerRadioButton.setSelected(true);

			String acsIpAddStr = RenratorIpAddress
					.getIpAddressString(remoteIpAddr);
			ArrayList<String> acsIpSegments = ParseUtils.parse(acsIpAddStr, ".");

			acsIp1TextField.setText(acsIpSegments.get(0));
			acsIp2TextField.setText(acsIpSegments.get(1));
			acsIp3TextField.setText(acsIpSegments.get(2));
			acsIp4TextField.setText(acsIpSegments.get(3));

		} else // No Controller
		{
			// Any other stored value, including 0, lands here. No Controller is already the
			// default selection from initComponents, so only the mobility fields and AES are
			// reset.
			mobilityControllerRadioButton.setSelected(false);
			enableDisableMobilityFields(false);
			enableDisableAesField(false);

			// Reset aes key.
			aesKeyTextField.setEnabled(false);
			aesKeyTextField.setText("");
			aesDisableRadioBtn.setSelected(true);
		}
	}

	/**
	 * Toggles only the enabled state. The text is kept, which is what lets values survive a mode
	 * switch.
	 */
	private void enableDisableMobilityFields(boolean flag) {

		localIp1TextField.setEnabled(flag);
		localIp2TextField.setEnabled(flag);
		localIp3TextField.setEnabled(flag);
		localIp4TextField.setEnabled(flag);

		mask1TextField.setEnabled(flag);
		mask2TextField.setEnabled(flag);
		mask3TextField.setEnabled(flag);
		mask4TextField.setEnabled(flag);

		gatewayIp1TextField.setEnabled(flag);
		gatewayIp2TextField.setEnabled(flag);
		gatewayIp3TextField.setEnabled(flag);
		gatewayIp4TextField.setEnabled(flag);

		remoteIp1TextField.setEnabled(flag);
		remoteIp2TextField.setEnabled(flag);
		remoteIp3TextField.setEnabled(flag);
		remoteIp4TextField.setEnabled(flag);

	}

	/**
	 * Like the mobility toggle, this leaves the ACS text in place when disabling.
	 */
	private void enableDisableAcsFields(boolean flag) {

		acsIp1TextField.setEnabled(flag);
		acsIp2TextField.setEnabled(flag);
		acsIp3TextField.setEnabled(flag);
		acsIp4TextField.setEnabled(flag);
	}

	/**
	 * Ignores enable/disable requests; the field states are driven by the
	 * controller mode selection.
	 */
	public void setEnabled(boolean flag) {
	}

	/**
	 * Covers the three radios and the label only. Callers set the key field separately because its
	 * state also depends on which size is selected.
	 */
	private void enableDisableAesField(boolean flag) {
		aes128BitRadioBtn.setEnabled(flag);
		aes256BitRadioBtn.setEnabled(flag);
		aesDisableRadioBtn.setEnabled(flag);
		aesKeyLabel.setEnabled(flag);
	}

	/**
	 * Disable key validation. Used for data initialization
	 */
	private void disableKeyValidation() {

		// A JTextField's default document is an AbstractDocument, so the cast holds. Passing null
		// removes the current filter.
		AbstractDocument aesDoc = (AbstractDocument) aesKeyTextField
				.getDocument();
		aesDoc.setDocumentFilter(null);
	}

	/**
	 * Creates one RenratorDocumentListener shared by the sixteen tunnel fields and a second one
	 * shared by the four ACS fields. It then gives every octet document a three-character,
	 * digits-only filter. Numeric range is checked later, in verifyIpAddresses and
	 * verifyAcsIpAddresses.
	 */
	private void addValidation() {

		RenratorDocumentListener acsDocListener = new RenratorDocumentListener(
				acsFieldArray);

		RenratorDocumentListener docListener = new RenratorDocumentListener(
				fieldArray);

		// Local IP
		AbstractDocument localIp1Doc = (AbstractDocument) localIp1TextField
				.getDocument();
		// The filter arguments are a length of 3 and a digits-only pattern. A value such as 300 is
		// therefore not refused here; it is refused later by the 0 to 255 range check.
		localIp1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		localIp1Doc.addDocumentListener(docListener);

		AbstractDocument localIp2Doc = (AbstractDocument) localIp2TextField
				.getDocument();
		localIp2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		localIp2Doc.addDocumentListener(docListener);

		AbstractDocument localIp3Doc = (AbstractDocument) localIp3TextField
				.getDocument();
		localIp3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		localIp3Doc.addDocumentListener(docListener);

		AbstractDocument localIp4Doc = (AbstractDocument) localIp4TextField
				.getDocument();
		localIp4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		localIp4Doc.addDocumentListener(docListener);

		// Subnet Mask
		AbstractDocument mask1Doc = (AbstractDocument) mask1TextField
				.getDocument();
		mask1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		mask1Doc.addDocumentListener(docListener);

		AbstractDocument mask2Doc = (AbstractDocument) mask2TextField
				.getDocument();
		mask2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		mask2Doc.addDocumentListener(docListener);

		AbstractDocument mask3Doc = (AbstractDocument) mask3TextField
				.getDocument();
		mask3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		mask3Doc.addDocumentListener(docListener);

		AbstractDocument mask4Doc = (AbstractDocument) mask4TextField
				.getDocument();
		mask4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		mask4Doc.addDocumentListener(docListener);

		// Gateway IP
		AbstractDocument gw1Doc = (AbstractDocument) gatewayIp1TextField
				.getDocument();
		gw1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		gw1Doc.addDocumentListener(docListener);

		AbstractDocument gw2Doc = (AbstractDocument) gatewayIp2TextField
				.getDocument();
		gw2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		gw2Doc.addDocumentListener(docListener);

		AbstractDocument gw3Doc = (AbstractDocument) gatewayIp3TextField
				.getDocument();
		gw3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		gw3Doc.addDocumentListener(docListener);

		AbstractDocument gw4Doc = (AbstractDocument) gatewayIp4TextField
				.getDocument();
		gw4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		gw4Doc.addDocumentListener(docListener);

		// Remote IP
		AbstractDocument remoteIp1Doc = (AbstractDocument) remoteIp1TextField
				.getDocument();
		remoteIp1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		remoteIp1Doc.addDocumentListener(docListener);

		AbstractDocument remoteIp2Doc = (AbstractDocument) remoteIp2TextField
				.getDocument();
		remoteIp2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		remoteIp2Doc.addDocumentListener(docListener);

		AbstractDocument remoteIp3Doc = (AbstractDocument) remoteIp3TextField
				.getDocument();
		remoteIp3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		remoteIp3Doc.addDocumentListener(docListener);

		AbstractDocument remoteIp4Doc = (AbstractDocument) remoteIp4TextField
				.getDocument();
		remoteIp4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		remoteIp4Doc.addDocumentListener(docListener);

		// ACS IP
		AbstractDocument acsIp1Doc = (AbstractDocument) acsIp1TextField
				.getDocument();
		acsIp1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		acsIp1Doc.addDocumentListener(acsDocListener);

		AbstractDocument acsIp2Doc = (AbstractDocument) acsIp2TextField
				.getDocument();
		acsIp2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		acsIp2Doc.addDocumentListener(acsDocListener);

		AbstractDocument acsIp3Doc = (AbstractDocument) acsIp3TextField
				.getDocument();
		acsIp3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		acsIp3Doc.addDocumentListener(acsDocListener);

		AbstractDocument acsIp4Doc = (AbstractDocument) acsIp4TextField
				.getDocument();
		acsIp4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		acsIp4Doc.addDocumentListener(acsDocListener);

		// AES Key

		AbstractDocument aesDoc = (AbstractDocument) aesKeyTextField
				.getDocument();

		// A 32-character hex filter is used only while 128-bit is selected. Both 256-bit and
		// Disable get the 64-character filter, which is why each AES size handler calls this
		// method again.
		if (aes128BitRadioBtn.isSelected())
			aesDoc.setDocumentFilter(new DocumentSizeFilter(AES_SIZE_128,
					"[0-9a-fA-F]+"));
		else
			aesDoc.setDocumentFilter(new DocumentSizeFilter(AES_SIZE_256,
					"[0-9a-fA-F]+"));

	}

	/**
	 * Runs in two passes. The first checks each of the sixteen octets for a number and a range,
	 * and shows the group's error from displayVerifyError at the first failure. The second joins
	 * each group into a dotted string and converts it. Finally it rejects a local address equal to
	 * the remote address, or equal to the AP's own address. Each failure shows exactly one dialog
	 * and returns false.
	 */
	public boolean verifyIpAddresses() {

		for (int i = 0; i < FIELD_ARRAY_SIZE; i++) {
			try {
				JTextField tf = fieldArray[i];
				String tfName = tf.getName();

				int minValue = 0;
				int maxValue = 255;
				// The default range is 0 to 255. A field named firstOctet narrows it to 3 to 223,
				// and one named lastOctet to 1 to 254. Empty or non-numeric text throws
				// NumberFormatException and is reported the same way as an out-of-range value.
				if (tfName != null && tfName.equals("firstOctet")) {
					minValue = 3;
					maxValue = 223;
				} else if (tfName != null && tfName.equals("lastOctet")) {
					minValue = 1;
					maxValue = 254;
				}

				if (Integer.parseInt(tf.getText()) > maxValue
						|| Integer.parseInt(tf.getText()) < minValue) {
					displayVerifyError(i);
					return false;
				}
			} catch (NumberFormatException ex) {
				displayVerifyError(i);
				return false;
			}
		}

		int localIpAddress = -1;
		int maskAddress = -1;
		int gwAddress = -1;
		int remoteIpAddress = -1;

		try {
			String localIpAddressString = localIp1TextField.getText()
					.concat("." + localIp2TextField.getText()).concat(
							"." + localIp3TextField.getText()).concat(
							"." + localIp4TextField.getText());
			localIpAddress = RenratorIpAddress
					.getIpAddress(localIpAddressString);
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					ApGuiUtils.getBundleString("Local_IP_Address_is_invalid."),
					Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

			return false;
		}

		try {
			String maskAddressString = mask1TextField.getText().concat(
					"." + mask2TextField.getText()).concat(
					"." + mask3TextField.getText()).concat(
					"." + mask4TextField.getText());
			maskAddress = RenratorIpAddress.getIpAddress(maskAddressString);
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					ApGuiUtils.getBundleString("Subnet_Mask_is_invalid."),
					Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		try {
			String gwIpAddressString = gatewayIp1TextField.getText()
					.concat("." + gatewayIp2TextField.getText()).concat(
							"." + gatewayIp3TextField.getText()).concat(
							"." + gatewayIp4TextField.getText());
			gwAddress = RenratorIpAddress.getIpAddress(gwIpAddressString);
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					ApGuiUtils.getBundleString("Gateway_IP_Address_is_invalid."),
					Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		try {
			String remoteIpAddressString = remoteIp1TextField.getText()
					.concat("." + remoteIp2TextField.getText()).concat(
							"." + remoteIp3TextField.getText()).concat(
							"." + remoteIp4TextField.getText());
			remoteIpAddress = RenratorIpAddress
					.getIpAddress(remoteIpAddressString);
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					ApGuiUtils.getBundleString("Remote_IP_Address_is_invalid."),
					Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if (localIpAddress == remoteIpAddress) {

			JOptionPane.showMessageDialog(
					Utils.getDialog(this),
					ApGuiUtils
							.getBundleString("Local_IP_Address_and_Remote_IP_Address_cannot_be_identical"),
					ApGuiUtils
							.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);

			return false;
		}

		/*
		 * Check to see if either the localIpAddress or the remoteIpAddress is
		 * the same as the access point's ip address.
		 */
		int nmsApIpAddr = -1;
		// The AP's own address comes from nodeApInfo when a node was given, or from apSysConfig on
		// the apply panel. Otherwise it stays -1.
		if (nodeApInfo != null) {
			nmsApIpAddr = nodeApInfo.getIpAddr();
		} else if (isApplyCfgEditingPanel && apSysConfig != null) {
			nmsApIpAddr = apSysConfig.getMyIpAddress();
		}

		// -1 means the AP's own address is unknown, so the comparison with the local tunnel
		// address is skipped.
		if (nmsApIpAddr != -1 && nmsApIpAddr == localIpAddress) {

			JOptionPane
					.showMessageDialog(
							Utils.getDialog(this),
							ApGuiUtils
									.getBundleString("Access_Point_IP_Address_and_Access_Point_Tunnel_IP_Address_cannot_be_identical"),
							ApGuiUtils
									.getBundleString("Configuration_Failure"),
							JOptionPane.ERROR_MESSAGE);

			return false;
		}

		if (nmsApIpAddr == remoteIpAddress) {

			JOptionPane
					.showMessageDialog(
							Utils.getDialog(this),
							ApGuiUtils
									.getBundleString("Access_Point_IP_Address_and_Remote_IP_Address_cannot_be_identical"),
							ApGuiUtils
									.getBundleString("Configuration_Failure"),
							JOptionPane.ERROR_MESSAGE);

			return false;
		}

		return true;
	}

	public boolean verifyAcsIpAddresses() {

		try {
			for (int i = 0; i < ACS_FIELD_ARRAY_SIZE; i++) {
				JTextField tf = acsFieldArray[i];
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

				if (Integer.parseInt(tf.getText()) > maxValue
						|| Integer.parseInt(tf.getText()) < minValue) {
					JOptionPane.showMessageDialog(Utils.getDialog(this),
							"Remote ACS IP Address " + ApGuiUtils.getBundleString("is_invalid."),
							ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}

			int acsIpAddress = -1;
			try {
				String acsIpAddressString = acsIp1TextField.getText().concat(
						"." + acsIp2TextField.getText()).concat(
						"." + acsIp3TextField.getText()).concat(
						"." + acsIp4TextField.getText());
				acsIpAddress = RenratorIpAddress
						.getIpAddress(acsIpAddressString);
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(Utils.getDialog(this),
						"Remote ACS IP Address is invalid.",
						Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
				return false;
			}

			return true;
		} catch (NumberFormatException ex) {
			JOptionPane.showMessageDialog(Utils.getDialog(this),
					"Remote ACS IP Address " + ApGuiUtils.getBundleString("is_invalid."),
					ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

	}

	/**
	 * Maps a fieldArray index to its group label by blocks of four. For example, index 9 falls in
	 * 8 to 11 and reports "Gateway IP Address". The labels are fixed English strings, but the "is
	 * invalid" suffix comes from the bundle.
	 */
	private void displayVerifyError(int index) {
		String label;
		if (index < 4) {
			label = new String("Tunnel IP Address");
		} else if (index < 8) {
			label = new String("Subnet Mask");
		} else if (index < 12) {
			label = new String("Gateway IP Address");
		} else {
			label = new String("Remote IP Address");
		}
		JOptionPane.showMessageDialog(Utils.getDialog(this),
				label + " " + ApGuiUtils.getBundleString("is_invalid."),
				ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Checks only the key length against the selected size: 64 characters for 256-bit and 32 for
	 * 128-bit. Hex content is enforced by the document filter instead. With Disable selected, any
	 * text is accepted.
	 */
	private boolean validAesSetting() {

		String aes = aesKeyTextField.getText();
		boolean enableAes128 = aes128BitRadioBtn.isSelected();
		boolean enableAes256 = aes256BitRadioBtn.isSelected();

		if (enableAes256)
			return (aes.length() == 64);
		else if (enableAes128)
			return (aes.length() == 32);

		return true;
	}

	/**
	 * initToolTips - initialize tooltips.
	 */
	private void initToolTips() {

		// These strings must be assigned before initComponents runs, because it passes them
		// straight to setToolTipText.
		acsIpTip = new String(
				"Enter the IP address for the remote ACS controller in dotted decimal notation");
		localIpTip = new String(
				ApGuiUtils
						.getBundleString("Enter_the_Local_IP_address_in_dotted_decimal_notation"));
		maskTip = new String(
				ApGuiUtils
						.getBundleString("Enter_the_subnet_mask_in_dotted_decimal_notation"));
		gwTip = new String(
				ApGuiUtils
						.getBundleString("Enter_the_gateway_in_dotted_decimal_notation"));
		remoteIpTip = new String(
				ApGuiUtils
						.getBundleString("Enter_the_Remote_IP_in_dotted_decimal_notation"));
		aes64Tip = new String(
				ApGuiUtils
						.getBundleString("Enable_64-bit_end-to-end_AES_encryption_using_the_AES_key_below."));
		aes128Tip = new String(
				ApGuiUtils
						.getBundleString("Enable_128-bit_end-to-end_AES_encryption_using_the_AES_key_below."));
		aesDisableTip = new String(
				ApGuiUtils
						.getBundleString("Disable_end-to-end_AES_encryption_using_the_AES_key_below."));
		aesKeyTip = new String(
				ApGuiUtils
						.getBundleString("Enter_hexadecimal_characters_for_the_AES_key.__Hexadecimal_characters_include_0-9,_a-f."));

	}

	/**
	 * Called when the user activates the "OK" button on the associated
	 * dialog. <p>
	 * 
	 * @return True if all entered values are valid.
	 */

	public boolean doOk(Object context) {

		// Mesh edits, including the apply panel when it is not marked standalone, require the mesh
		// panel's read-write lock. Without it, nothing is written and OK is refused.
		if (!isIsStandaloneAP()) {
			NmsMeshPanel meshPanel = NmsMainPanel.getInstance().getMeshPane(
					currentMeshId);
			if (!meshPanel.haveRwLock()) {
				JOptionPane
						.showMessageDialog(
								null,
								ApGuiUtils
										.getBundleString("User_does_not_have_read_write_access_on_the_attached_mesh") + "\n" +
										ApGuiUtils.getBundleString("Please_acquire_read_write_access_to_save_changes"),
								ApGuiUtils.getBundleString("Access_Point_Controller_Configuration"),
								JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
		}

		// The encoding 0 none, 1 mobility, 2 WLAN controller matches the values initData reads
		// from the stored roaming mode.
		byte apRoamingMode = 0; // No Controller
		if (mobilityControllerRadioButton.isSelected())
			apRoamingMode = 1; // Mobility Controller
		else if (acsControllerRadioButton.isSelected())
			apRoamingMode = 2; // WLAN Controller

		// Declining the mode-change warning returns false before any config setter runs, so the
		// stored configuration is unchanged.
		if (originalApRoamingMode != apRoamingMode) {
			String msg = "Changing the AP Controller Mode will cause your HotPoint to reboot.";
			String msgTitle ="HotPoint Will Reboot!";
			
			if( isThinAp)
			{
				msg = "Changing the AP Controller Mode will put your HotPoint to Factory Defaults.";
				msgTitle = "HotPoint Will Factory Default!";
			}
			
			int result = JOptionPane.showConfirmDialog(this,
					msg + "\n"
							+ ApGuiUtils.getBundleString("Do_you_wish_to_continue?"),
					msgTitle,
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (result != JOptionPane.YES_OPTION) {
				return false;
			}
		}

		if (mobilityControllerRadioButton.isSelected()) {

			int vapSize = 0;

			// The VAP count is known only when apNode was loaded. On the apply panel it stays 0,
			// so this limit never blocks there.
			if (apNode != null)
				vapSize = apNode.getApSysConfig().getVapConfigList().size();

			// More than 15 VAPs blocks the tunnel. For example, with 16 VAPs the warning begins
			// "16" followed by the bundle message, and OK is refused.
			if (vapSize > 15) {
				JOptionPane
						.showMessageDialog(
								Utils.getDialog(this),
								""
										+ vapSize
										+ " "
										+ ApGuiUtils
												.getBundleString("VAP's_are_configured_for_this_Access_Point._Cannot_configure_Access_Point-Controller_Tunnel."),
								Utils.getBundleString("Warning"),
								JOptionPane.WARNING_MESSAGE);
				return false;
			}

			// verifyIpAddresses shows its own error dialogs. The four addresses are then converted
			// again below to get the values to store.
			if (!verifyIpAddresses()) {
				return false;
			}

			int localIpAddress = -1;
			int maskAddress = -1;
			int gwIpAddress = -1;
			int remoteIpAddress = -1;

			try {
				String localIpAddressString = localIp1TextField.getText()
						.concat("." + localIp2TextField.getText()).concat(
								"." + localIp3TextField.getText()).concat(
								"." + localIp4TextField.getText());
				localIpAddress = RenratorIpAddress
						.getIpAddress(localIpAddressString);
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(Utils.getDialog(this),
						ApGuiUtils.getBundleString("Local_IP_Address_is_invalid."),
						Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
				return false;
			}

			try {
				String maskAddressString = mask1TextField.getText().concat(
						"." + mask2TextField.getText()).concat(
						"." + mask3TextField.getText()).concat(
						"." + mask4TextField.getText());
				maskAddress = RenratorIpAddress.getIpAddress(maskAddressString);
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(Utils.getDialog(this),
						ApGuiUtils.getBundleString("Subnet_Mask_is_invalid."),
						Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
				return false;
			}

			try {
				String gwIpAddressString = gatewayIp1TextField.getText()
						.concat("." + gatewayIp2TextField.getText()).concat(
								"." + gatewayIp3TextField.getText()).concat(
								"." + gatewayIp4TextField.getText());
				gwIpAddress = RenratorIpAddress.getIpAddress(gwIpAddressString);
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(Utils.getDialog(this),
						ApGuiUtils.getBundleString("Gateway_IP_Address_is_invalid."),
						Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
				return false;
			}

			try {
				String remoteIpAddressString = remoteIp1TextField.getText()
						.concat("." + remoteIp2TextField.getText()).concat(
								"." + remoteIp3TextField.getText()).concat(
								"." + remoteIp4TextField.getText());
				remoteIpAddress = RenratorIpAddress
						.getIpAddress(remoteIpAddressString);
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(Utils.getDialog(this),
						ApGuiUtils.getBundleString("Remote_IP_Address_is_invalid."),
						Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
				return false;
			}

			// Inside this branch the mode is always 1, so the node type written is 1. The
			// WLAN-only and No Controller branches write node type 0.
			byte apNodeType;
			if (apRoamingMode == 1)
				apNodeType = 1;
			else
				apNodeType = 0;

			// check for Gateway features.
			if (apNode != null) {
				if (!ConfigDialog.checkForGatewayFeaturesEnabled(apNode)) {

					JOptionPane
							.showMessageDialog(
									null,
									ApGuiUtils
											.getBundleString("For_AP_to_be_in_Controller_Mode,_the_Gateway_features(NAT/Firewall/VPN)_cannot_be_enabled"),
									ApGuiUtils.getBundleString("Configuration_Error"),
									JOptionPane.INFORMATION_MESSAGE);

					return false;
				}
				// check for DHCP Server enabled.
				if (!ConfigDialog.checkForDhcpServerEnabled(apNode)) {

					JOptionPane
							.showMessageDialog(
									null,
									ApGuiUtils
											.getBundleString("For_AP_to_be_in_Controller_Mode,_the_DHCP_Server_cannot_be_enabled_on_the_HotPoint"),
									ApGuiUtils.getBundleString("Configuration_Error"),
									JOptionPane.INFORMATION_MESSAGE);

					return false;
				}
			}

			// With an unchanged Roaming Mode, confirm the tunnel setting
			// reboot; a mode change was already confirmed above.
			if (originalApRoamingMode == apRoamingMode) {
				int result = JOptionPane
						.showConfirmDialog(
								this,
								ApGuiUtils
										.getBundleString("Changing_the_AP_Tunnel_Setting_will_cause_your_HotPoint_to_reboot.")
										+ "\n"
										+ ApGuiUtils
												.getBundleString("Do_you_wish_to_continue?"),
								ApGuiUtils
										.getBundleString("HotPoint_Will_Reset"),
								JOptionPane.YES_NO_OPTION,
								JOptionPane.WARNING_MESSAGE);
				if (result != JOptionPane.YES_OPTION)
					return false;
			}

			// check conditions for AES key
			if (isIsStandaloneAP()) {
				// For a standalone node, apNode and apCtrlConfig are read again from the
				// collection before writing. On the apply panel, nodeApInfo is null and the values
				// go into the apCtrlConfig taken from apSysConfig.
				if (nodeApInfo != null) {

					apNode = apNodeCollection.getApNode(nodeApInfo.getApSerialNoInt());
					apCtrlConfig = apNode.getApSysConfig().getApControllerConfig();
				}
				apCtrlConfig.setApRoamingMode((short) apRoamingMode);
				apCtrlConfig.setApNodeType((short) apNodeType);
				apCtrlConfig.setLocalIpAddr(localIpAddress);
				apCtrlConfig.setSubNetMask(maskAddress);
				apCtrlConfig.setGatewayIpAddr(gwIpAddress);
				apCtrlConfig.setRemoteIpAddr(remoteIpAddress);

				if (mobilityControllerRadioButton.isSelected()
						&& !validAesSetting()) {

					// The required length comes from the AES constants. For example, choosing
					// 256-bit with a 40-character key reports that the key must be exactly 64
					// hexadecimal characters.
					String numChars = (aes256BitRadioBtn.isSelected()) ? String
							.valueOf(AES_SIZE_256) : String
							.valueOf(AES_SIZE_128);
					JOptionPane.showMessageDialog(this,
							ApGuiUtils.getBundleString("AES_Key_must_be_exactly") + " " + numChars
									+ " " + ApGuiUtils.getBundleString("hexadecimal_characters"),
							Utils.getBundleString("Invalid_AES_Key"),
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
				// Set Aes Type & Aes Key

				byte aesType = (aesDisableRadioBtn.isSelected()) ? (byte) 0
						: (byte) 1;

				apCtrlConfig.setAesType(aesType);
				// An untouched key field still holds the masked stored key, which equals the
				// masked form. The stored key is therefore rewritten only when the user actually
				// typed a different value.
				if (!aesKeyTextField.getText().equals(
						Utils.getStarString(apCtrlConfig.retrieveAesKey())))
					apCtrlConfig.saveClearTxtAesKey(aesKeyTextField.getText());

				// For a standalone node, the save target is the AP node itself with mesh id 0.
				if (nodeApInfo != null) {

					config = apNode;
					configMeshId = 0;
				}
			} else {
				// For a mesh node, the node controller config and its parent NMS node are fetched
				// again. The config is written through byte setters, and the parent node becomes
				// the save target with the current mesh id.
				if (nodeApInfo != null) {

					nmsNode = nmsNodeCollection.getNmsNode(nodeApInfo
							.getParentIp());
					nodeApCtrlConfig = nodeApInfo.getNodeApControllerConfig();

					nodeApCtrlConfig.setApRoamingMode(apRoamingMode);
					nodeApCtrlConfig.setApNodeType(apNodeType);
					nodeApCtrlConfig.setLocalIpAddr(localIpAddress);
					nodeApCtrlConfig.setSubNetMask(maskAddress);
					nodeApCtrlConfig.setGatewayIpAddr(gwIpAddress);
					nodeApCtrlConfig.setRemoteIpAddr(remoteIpAddress);

					config = nmsNode;
					configMeshId = NmsView.getInstance().getCurrentMeshId();
				} else if (isApplyCfgEditingPanel && apSysConfig != null
						&& apCtrlConfig != null) {
					apCtrlConfig.setApRoamingMode((short) apRoamingMode);
					apCtrlConfig.setApNodeType((short) apNodeType);
					apCtrlConfig.setLocalIpAddr(localIpAddress);
					apCtrlConfig.setSubNetMask(maskAddress);
					apCtrlConfig.setGatewayIpAddr(gwIpAddress);
					apCtrlConfig.setRemoteIpAddr(remoteIpAddress);

				}
			}

		} else if (acsControllerRadioButton.isSelected()) {
			// WLAN-only mode validates and stores just the ACS address as the remote IP, with node
			// type 0 and mode 2. The stored tunnel local address, mask, gateway and AES values are
			// not touched.
			if (!verifyAcsIpAddresses()) {
				return false;
			}

			int acsIpAddress = -1;

			try {
				String acsIpAddressString = acsIp1TextField.getText().concat(
						"." + acsIp2TextField.getText()).concat(
						"." + acsIp3TextField.getText()).concat(
						"." + acsIp4TextField.getText());
				acsIpAddress = RenratorIpAddress
						.getIpAddress(acsIpAddressString);
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(Utils.getDialog(this),
						ApGuiUtils.getBundleString("Remote_ACS_IP_Address_is_invalid."),
						Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

				return false;
			}

			if (isIsStandaloneAP()) {
				if (nodeApInfo != null) {

					apNode = apNodeCollection.getApNode(nodeApInfo.getApSerialNoInt());
					apCtrlConfig = apNode.getApSysConfig().getApControllerConfig();
				}

				apCtrlConfig.setApNodeType((short) 0);
				apCtrlConfig.setApRoamingMode((short) apRoamingMode);
				apCtrlConfig.setRemoteIpAddr(acsIpAddress);

				if (nodeApInfo != null) {
					config = apNode;
					configMeshId = 0;
				}
			} else {
				if (nodeApInfo != null) {
					nmsNode = nmsNodeCollection.getNmsNode(nodeApInfo
							.getParentIp());
					nodeApCtrlConfig = nodeApInfo.getNodeApControllerConfig();

					nodeApCtrlConfig.setApNodeType((byte) 0);
					nodeApCtrlConfig.setApRoamingMode(apRoamingMode);
					nodeApCtrlConfig.setRemoteIpAddr(acsIpAddress);

					config = nmsNode;
					configMeshId = NmsView.getInstance().getCurrentMeshId();
				} else if (isApplyCfgEditingPanel && apSysConfig != null
						&& apCtrlConfig != null) {
					apCtrlConfig.setApNodeType((short) 0);
					apCtrlConfig.setApRoamingMode((short) apRoamingMode);
					apCtrlConfig.setRemoteIpAddr(acsIpAddress);
				}
			}
		} else {
			// No Controller writes only the mode and node type, both 0. Addresses and AES settings
			// stay as stored.
			byte apNodeType = 0;
			if (isIsStandaloneAP()) {
				if (nodeApInfo != null) {
					apNode = apNodeCollection.getApNode(nodeApInfo.getApSerialNoInt());
					apCtrlConfig = apNode.getApSysConfig().getApControllerConfig();
				}

				apCtrlConfig.setApRoamingMode((short) apRoamingMode);
				apCtrlConfig.setApNodeType((short) apNodeType);

				if (nodeApInfo != null) {
					config = apNode;
					configMeshId = 0;
				}
			} else {
				if (nodeApInfo != null) {
					nmsNode = nmsNodeCollection.getNmsNode(nodeApInfo
							.getParentIp());
					nodeApCtrlConfig = nodeApInfo.getNodeApControllerConfig();

					nodeApCtrlConfig.setApRoamingMode(apRoamingMode);
					nodeApCtrlConfig.setApNodeType(apNodeType);

					config = nmsNode;
					configMeshId = NmsView.getInstance().getCurrentMeshId();
				} else if (isApplyCfgEditingPanel && apSysConfig != null
						&& apCtrlConfig != null) {
					apCtrlConfig.setApRoamingMode((short) apRoamingMode);
					apCtrlConfig.setApNodeType((short) apNodeType);

				}

			}
		}

		try {

			// Logs the save on the server through RMI. A RemoteException is only logged, so OK
			// still succeeds.
			NmsRmiUtil.getRmiRemoteObject().clientLogMessage(
					RenratorUtil.getClientId(), "AP Controller settings save");
		} catch (RemoteException re) {

			Debug.error(re.detail);
		}
		return true;
	}

	/**
	 * Called when the user activates the "Cancel" button on the associated
	 * dialog.
	 */
	public void doCancel(Object context) {
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JRadioButton acsControllerRadioButton;
	private javax.swing.JTextField acsIp1TextField;
	private javax.swing.JTextField acsIp2TextField;
	private javax.swing.JTextField acsIp3TextField;
	private javax.swing.JTextField acsIp4TextField;
	private javax.swing.JLabel acsIpLabel;
	private javax.swing.JRadioButton aes128BitRadioBtn;
	private javax.swing.JRadioButton aes256BitRadioBtn;
	private javax.swing.JRadioButton aesDisableRadioBtn;
	private javax.swing.JLabel aesKeyLabel;
	private javax.swing.JPanel aesKeyPanel;
	private javax.swing.JTextField aesKeyTextField;
	private javax.swing.JPanel aesSelectionPanel;
	private javax.swing.JPanel aesSettings;
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.ButtonGroup buttonGroup2;
	private javax.swing.JPanel enableContPanel;
	private javax.swing.JTextField gatewayIp1TextField;
	private javax.swing.JTextField gatewayIp2TextField;
	private javax.swing.JTextField gatewayIp3TextField;
	private javax.swing.JTextField gatewayIp4TextField;
	private javax.swing.JLabel gatewayLabel;
	private javax.swing.JPanel gatewayPanel;
	private javax.swing.JPanel ipMaskPanel;
	private javax.swing.JPanel ipSettingsPanel;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JLabel jLabel11;
	private javax.swing.JLabel jLabel12;
	private javax.swing.JLabel jLabel14;
	private javax.swing.JLabel jLabel15;
	private javax.swing.JLabel jLabel16;
	private javax.swing.JLabel jLabel2;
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
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JTextField localIp1TextField;
	private javax.swing.JTextField localIp2TextField;
	private javax.swing.JTextField localIp3TextField;
	private javax.swing.JTextField localIp4TextField;
	private javax.swing.JLabel localIpAddLabel;
	private javax.swing.JPanel localIpAddPanel;
	private javax.swing.JLabel localIpMaskLabel;
	private javax.swing.JTextField mask1TextField;
	private javax.swing.JTextField mask2TextField;
	private javax.swing.JTextField mask3TextField;
	private javax.swing.JTextField mask4TextField;
	private javax.swing.JRadioButton mobilityControllerRadioButton;
	private javax.swing.JRadioButton noControllerRadioButton;
	private javax.swing.JTextField remoteIp1TextField;
	private javax.swing.JTextField remoteIp2TextField;
	private javax.swing.JTextField remoteIp3TextField;
	private javax.swing.JTextField remoteIp4TextField;
	private javax.swing.JLabel remoteIpLabel;
	private javax.swing.JPanel remoteIpPanel;
	// End of variables declaration//GEN-END:variables
	private final int ACS_FIELD_ARRAY_SIZE = 4;
	/**
	 * Sixteen octet fields make up four groups of four. keyTypedListener's bound of 15 is this
	 * size minus one, because the last field has no successor.
	 */
	private final int FIELD_ARRAY_SIZE = 16;
	/**
	 * Filled by createAcsFieldArray in the focus order acsIp1 to acsIp4.
	 */
	private JTextField[] acsFieldArray = new JTextField[ACS_FIELD_ARRAY_SIZE];
	/**
	 * Filled by createFieldArray in the order local, mask, gateway, remote.
	 */
	private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE];
	/**
	 * Captured once at construction. doOk's mesh branches read the current mesh id from NmsView
	 * again for configMeshId.
	 */
	private int currentMeshId;

	/**
	 * Tooltip texts set by initToolTips and applied in initComponents.
	 */
	String acsIpTip;
	String localIpTip;
	String maskTip;
	String gwTip;
	String remoteIpTip;
	String aes64Tip;
	String aes128Tip;
	String aesDisableTip;
	String aesKeyTip;

	private ApNodeCollection apNodeCollection = null;
	/**
	 * Null on the apply-panel path. initData, verifyIpAddresses and doOk use its presence to
	 * choose between node-based and apSysConfig-based branches.
	 */
	private NodeApInfo nodeApInfo;
	/**
	 * Null on the apply-panel path or after a failed lookup. It gates the thin-AP hiding, the VAP
	 * limit and the gateway and DHCP checks.
	 */
	private ApNode apNode = null;
	/**
	 * The write target for standalone APs and for the apply panel.
	 */
	private ApControllerConfig apCtrlConfig = null;
	private ApWideConfig apWideConfig = null;
	/**
	 * The write target for a HotPoint inside a mesh. It is read by initData and refreshed in doOk
	 * before writing.
	 */
	private NodeApControllerConfig nodeApCtrlConfig = null;
	private NmsNode nmsNode = null;
	private NmsNodeCollection nmsNodeCollection = null;
	/**
	 * Set from the stored mode in initData and compared with the selected mode in doOk.
	 */
	private byte originalApRoamingMode = 0;

	public final static byte AES_ENABLE = 1;
	public final static byte AES_DISABLE = 0;

	/**
	 * 32 hex characters at 4 bits each gives 128 bits. It is used as the filter length in
	 * addValidation and as the message count in doOk, while initData and validAesSetting compare
	 * against the literal 32.
	 */
	public final static int AES_SIZE_128 = 32; // 32 Hex char , 128 bits
	/**
	 * 64 hex characters at 4 bits each gives 256 bits. It is the filter length whenever 128-bit is
	 * not selected.
	 */
	public final static int AES_SIZE_256 = 64; // 256 bits

	/**
	 * Supplied only by the second constructor. It is used for the thin-AP check and for the AP's
	 * own address in verifyIpAddresses.
	 */
	private ApSysConfig apSysConfig;
	private boolean isStandaloneAP;
	/**
	 * True only when the second constructor was used. With nodeApInfo null, it lets initData and
	 * doOk use apCtrlConfig from apSysConfig.
	 */
	private boolean isApplyCfgEditingPanel = false;

	/**
	 * Field initializers run before the constructor body, so these two texts already exist when
	 * initComponents attaches them to the mode radios.
	 */
	private String wlanOnlyToolTip = "Used for WLAN Controller only features like AP Coverage Gap Detection, AP Channel Allocation";
	private String wlanAndMobilityToolTip = "Used for Client Mobility features with or without the support of WLAN Controller features";
	/**
	 * Set by either constructor after setup, so it affects only later calls to
	 * enableDisableControllerFields and doOk.
	 */
	private boolean isThinAp = false;

	/**
	 * Chooses between the standalone and mesh branches in initData, enableDisableControllerFields
	 * and doOk.
	 */
	public boolean isIsStandaloneAP() {
		return isStandaloneAP;
	}

	/**
	 * Each constructor sets this before initData, which branches on it.
	 */
	public void setIsStandaloneAP(boolean isStandaloneAP) {
		this.isStandaloneAP = isStandaloneAP;
	}

}
