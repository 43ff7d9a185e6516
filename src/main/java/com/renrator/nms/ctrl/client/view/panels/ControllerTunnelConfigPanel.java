/*
 * Builds and runs the dialog panel for one controller's tunnel settings: a local IP address,
 * subnet mask and default gateway typed as twelve octet fields, plus controller and mesh AES key
 * choices. The constructor builds the widgets, indexes the octet fields in fieldArray, loads
 * current values from the node's ControllerTunnelInfo, then installs input filters; that order
 * matters because the loader clears the key filters to show the stored keys. Radio handlers switch
 * key fields on or off and resize their filters. doOk checks every field, then writes the values
 * back into the node's ControllerTunnelInfo object and records the node for the caller.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerNeighborInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelInfo;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentByteFilter;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * This class is supports Controller Security config panel.
 * 
 */
@SuppressWarnings({"serial"})
public class ControllerTunnelConfigPanel extends
        com.renrator.nms.client.view.panels.AbstractConfigPanel implements
        TlvConstants {

	// Holds the most recently constructed panel; the constructor assigns it as its last step, so
	// it is null until one panel has been built.
	public static ControllerTunnelConfigPanel instance;

	// Controller id taken from the node at construction; doOk copies it into configMeshId on
	// success.
	private int ctrlId;

	// When true, the AES border title becomes the fixed tunnel title, and the mesh AES controls
	// stay disabled in the non-gateway case even if the node has no meshes.
	private boolean isStandaloneApMode;

	// Title of the controller AES border; read when initComponents creates that border, so the
	// constructor must override it before initComponents runs.
	private String ctrlTitle = ControllerGuiUtils
	        .getBundleString("Controller-Controller_Security_Settings");

	private javax.swing.JRadioButton aesDisableRadioButton;

	private javax.swing.JRadioButton aesEnable128RadioButton;

	private javax.swing.JRadioButton aesEnable256RadioButton;

	private javax.swing.JLabel aesKeyLabel;

	// Controller AES key entry; it is enabled only while the 128-bit or 256-bit radio is selected
	// and the whole group is enabled.
	private javax.swing.JTextField aesTextField;

	private javax.swing.ButtonGroup buttonGroup1;

	private javax.swing.JPanel ctrlAesPanel;

	private javax.swing.JTextField gw1;

	private javax.swing.JTextField gw2;

	private javax.swing.JTextField gw3;

	private javax.swing.JTextField gw4;

	private javax.swing.JLabel gwLabel;

	private javax.swing.JTextField ip1TextField;

	private javax.swing.JTextField ip2TextField;

	private javax.swing.JTextField ip3TextField;

	private javax.swing.JTextField ip4TextField;

	private javax.swing.JLabel ipLabel;

	private javax.swing.JPanel ipPanel;

	private javax.swing.JPanel ipSettingsPanel;

	private javax.swing.JLabel jLabel1;

	private javax.swing.JLabel jLabel13;

	private javax.swing.JLabel jLabel14;

	private javax.swing.JLabel jLabel15;

	private javax.swing.JLabel jLabel2;

	private javax.swing.JLabel jLabel3;

	private javax.swing.JLabel jLabel4;

	private javax.swing.JLabel jLabel5;

	private javax.swing.JLabel jLabel6;

	private javax.swing.JPanel jPanel1;

	private javax.swing.JPanel jPanel11;

	private javax.swing.JPanel jPanel13;

	private javax.swing.JPanel jPanel16;

	private javax.swing.JPanel jPanel17;

	private javax.swing.JPanel jPanel2;

	private javax.swing.JPanel jPanel3;

	private javax.swing.JPanel jPanel4;

	private javax.swing.JTextField mask1TextField;

	private javax.swing.JTextField mask2TextField;

	private javax.swing.JTextField mask3TextField;

	private javax.swing.JTextField mask4TextField;

	private javax.swing.JLabel maskLabel;

	private javax.swing.JPanel maskPanel;

	private javax.swing.JRadioButton meshAes128RadioButton;

	private javax.swing.JRadioButton meshAes256RadioButton;

	private javax.swing.ButtonGroup meshAesButtonGroup;

	private javax.swing.JRadioButton meshAesDisableRadioButton;

	private javax.swing.JLabel meshAesKeyLabel;

	// Mesh (gateway server) AES key entry, handled like aesTextField but driven by the mesh radio
	// group.
	private javax.swing.JTextField meshAesKeyText;

	private javax.swing.JPanel meshAesPanel;

	private javax.swing.JTextField nameTextField;

	private javax.swing.JLabel tunnelNameLabel;

	// Controller node whose system config supplies the tunnel, neighbor and mesh data and receives
	// the edited values in doOk.
	private ControllerNode panelNode;

	// The constructor runs in a fixed order: title choice, security level lookup, tooltips,
	// widgets, field index, data load, then filters. Instance fields declared at the bottom of the
	// class, such as fieldArray and the key caches, get their initial values before this body
	// runs, so they are ready for createFieldArray and initData.
	public ControllerTunnelConfigPanel(ControllerNode ctrlNode,
	        boolean isStandaloneApMode) {

		String fn = "[GUI] ControllerTunnelConfigPanel :: ControllerTunnelConfigPanel()";

		panelNode = ctrlNode;
		this.isStandaloneApMode = isStandaloneApMode;
		ctrlId = ctrlNode.getCtrlId();

		if (this.isStandaloneApMode) {
			ctrlTitle = "Controller Tunnel Security Settings";
		}

		// The security level decides whether doOk runs the strong-key check. If the remote call
		// throws, the exception is only logged and the field keeps its default of 0, which turns
		// that check off.
		try {
			securityLevel = NmsRmiUtil.getRmiRemoteObject().getSecurityLevel(
			        RenratorUtil.getClientId());
		} catch (Exception ex) {
			Debug.print(fn + " < " + ex.getMessage() + " >");
		}

		initToolTips();

		// initToolTips must come first because the octet fields read ipTip and maskTip while they
		// are being built. createFieldArray must come before initData and addValidation, which
		// both use fieldArray.
		initComponents();
		createFieldArray();
		initData();
		// The controller AES group is hidden after loading, but its radio state still feeds
		// validAesSetting and the values doOk saves.
		ctrlAesPanel.setVisible(false);
		addValidation();

		// Published only after all setup has finished, so getInstance never returns a half-built
		// panel from this constructor.
		ControllerTunnelConfigPanel.instance = this;
	}

	// Returns the last panel built, or null if none has been built yet; nothing here clears it
	// when a panel is discarded.
	public static ControllerTunnelConfigPanel getInstance() {
		return instance;
	}

	// Builds every widget and nests them. A vertical jPanel3 holds three titled sections: IP
	// settings (rows 2 to 4 of a grid bag), controller AES, and mesh AES. jPanel3 sits in the
	// centre of a BorderLayout.
	private void initComponents() {

		buttonGroup1 = new javax.swing.ButtonGroup();
		meshAesButtonGroup = new javax.swing.ButtonGroup();
		jPanel3 = new javax.swing.JPanel();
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
		maskLabel = new javax.swing.JLabel();
		maskPanel = new javax.swing.JPanel();
		mask1TextField = new javax.swing.JTextField();
		jLabel13 = new javax.swing.JLabel();
		mask2TextField = new javax.swing.JTextField();
		jLabel14 = new javax.swing.JLabel();
		mask3TextField = new javax.swing.JTextField();
		jLabel15 = new javax.swing.JLabel();
		mask4TextField = new javax.swing.JTextField();
		tunnelNameLabel = new javax.swing.JLabel();
		nameTextField = new javax.swing.JTextField();
		jPanel2 = new javax.swing.JPanel();
		gw1 = new javax.swing.JTextField();
		jLabel6 = new javax.swing.JLabel();
		gw2 = new javax.swing.JTextField();
		jLabel2 = new javax.swing.JLabel();
		gw3 = new javax.swing.JTextField();
		jLabel5 = new javax.swing.JLabel();
		gw4 = new javax.swing.JTextField();
		gwLabel = new javax.swing.JLabel();
		ctrlAesPanel = new javax.swing.JPanel();
		jPanel4 = new javax.swing.JPanel();
		jPanel16 = new javax.swing.JPanel();
		aesEnable256RadioButton = new javax.swing.JRadioButton();
		aesEnable128RadioButton = new javax.swing.JRadioButton();
		aesDisableRadioButton = new javax.swing.JRadioButton();
		jPanel17 = new javax.swing.JPanel();
		aesKeyLabel = new javax.swing.JLabel();
		aesTextField = new javax.swing.JTextField();
		meshAesPanel = new javax.swing.JPanel();
		jPanel1 = new javax.swing.JPanel();
		jPanel11 = new javax.swing.JPanel();
		meshAes256RadioButton = new javax.swing.JRadioButton();
		meshAes128RadioButton = new javax.swing.JRadioButton();
		meshAesDisableRadioButton = new javax.swing.JRadioButton();
		jPanel13 = new javax.swing.JPanel();
		meshAesKeyLabel = new javax.swing.JLabel();
		meshAesKeyText = new javax.swing.JTextField();

		// BorderLayout with a 10-pixel vertical gap inside a 20-pixel empty margin on every side.
		setLayout(new java.awt.BorderLayout(0, 10));

		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

		jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3,
		        javax.swing.BoxLayout.Y_AXIS));

		jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(""));

		ipSettingsPanel.setLayout(new java.awt.GridBagLayout());

		ipSettingsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(
		        Utils.getBundleString("IP_Settings")));

		ipLabel.setText(Utils.getBundleString("Local_IP_Address:"));
		// The address row uses grid row 2. Rows 3 and 4 hold the mask and the gateway, with labels
		// in column 0 anchored east and values in column 1 anchored west.
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 4, 2, 4);
		ipSettingsPanel.add(ipLabel, gridBagConstraints);

		ipPanel.setLayout(new javax.swing.BoxLayout(ipPanel,
		        javax.swing.BoxLayout.X_AXIS));

		ip1TextField.setColumns(3);
		ip1TextField.setToolTipText(ipTip);
		ip1TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		// verifyIpAddresses looks up this name to apply the first-octet range of 3 to 223 instead
		// of 0 to 255.
		ip1TextField.setName("firstOctet");

		// Typing '.' in a non-empty octet field moves focus to the next field in fieldArray. This
		// handler is attached to ip1 to ip3, mask1 to mask3 and gw1 to gw4.
		ip1TextField.addKeyListener(new KeyAdapter() {

			public void keyTyped(KeyEvent evt) {

				keyTypedListener(evt);
			}
		});

		ipPanel.add(ip1TextField);

		jLabel1.setText(".");
		ipPanel.add(jLabel1);

		ip2TextField.setColumns(3);
		ip2TextField.setToolTipText(ipTip);
		ip2TextField.setMinimumSize(new java.awt.Dimension(37, 19));

		ip2TextField.addKeyListener(new KeyAdapter() {

			public void keyTyped(KeyEvent evt) {

				keyTypedListener(evt);
			}
		});

		ipPanel.add(ip2TextField);

		jLabel3.setText(".");
		ipPanel.add(jLabel3);

		ip3TextField.setColumns(3);
		ip3TextField.setToolTipText(ipTip);
		ip3TextField.setMinimumSize(new java.awt.Dimension(37, 19));

		ip3TextField.addKeyListener(new KeyAdapter() {

			public void keyTyped(KeyEvent evt) {

				keyTypedListener(evt);
			}
		});

		ipPanel.add(ip3TextField);

		jLabel4.setText(".");
		ipPanel.add(jLabel4);

		ip4TextField.setColumns(3);
		ip4TextField.setToolTipText(ipTip);
		ip4TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		// verifyIpAddresses looks up this name to limit the last address octet to 1 to 254. Unlike
		// the first three address fields, this field gets no dot-jump key handler.
		ip4TextField.setName("lastOctet");
		ipPanel.add(ip4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();

		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 4, 2, 4);
		ipSettingsPanel.add(ipPanel, gridBagConstraints);

		maskLabel.setText(Utils.getBundleString("Local_IP_Mask:"));
		gridBagConstraints = new java.awt.GridBagConstraints();

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 4, 2, 4);
		ipSettingsPanel.add(maskLabel, gridBagConstraints);

		maskPanel.setLayout(new javax.swing.BoxLayout(maskPanel,
		        javax.swing.BoxLayout.X_AXIS));

		mask1TextField.setColumns(3);
		mask1TextField.setToolTipText(maskTip);
		mask1TextField.setMinimumSize(new java.awt.Dimension(37, 19));

		mask1TextField.addKeyListener(new KeyAdapter() {

			public void keyTyped(KeyEvent evt) {

				keyTypedListener(evt);
			}
		});

		maskPanel.add(mask1TextField);

		jLabel13.setText(".");
		maskPanel.add(jLabel13);

		mask2TextField.setColumns(3);
		mask2TextField.setToolTipText(maskTip);
		mask2TextField.setMinimumSize(new java.awt.Dimension(37, 19));

		mask2TextField.addKeyListener(new KeyAdapter() {

			public void keyTyped(KeyEvent evt) {

				keyTypedListener(evt);
			}
		});

		maskPanel.add(mask2TextField);

		jLabel14.setText(".");
		maskPanel.add(jLabel14);

		mask3TextField.setColumns(3);
		mask3TextField.setToolTipText(maskTip);
		mask3TextField.setMinimumSize(new java.awt.Dimension(37, 19));

		mask3TextField.addKeyListener(new KeyAdapter() {

			public void keyTyped(KeyEvent evt) {

				keyTypedListener(evt);
			}
		});

		maskPanel.add(mask3TextField);

		jLabel15.setText(".");
		maskPanel.add(jLabel15);

		mask4TextField.setColumns(3);
		mask4TextField.setToolTipText(maskTip);
		mask4TextField.setMinimumSize(new java.awt.Dimension(37, 19));
		// The fourth mask field is given no dot-jump key handler either.
		maskPanel.add(mask4TextField);

		gridBagConstraints = new java.awt.GridBagConstraints();

		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 4, 2, 4);
		ipSettingsPanel.add(maskPanel, gridBagConstraints);

		tunnelNameLabel.setText(ControllerGuiUtils
		        .getBundleString("Controller_Mesh_Tunnel_Name:__"));
		// The name label and field use default grid constraints, so they are placed relative to
		// the last added cell; initData hides both of them.
		gridBagConstraints = new java.awt.GridBagConstraints();

		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		ipSettingsPanel.add(tunnelNameLabel, gridBagConstraints);

		// The widget shows 22 columns, but addValidation applies a DocumentByteFilter with a limit
		// of 30.
		nameTextField.setColumns(22);
		nameTextField.setToolTipText(Utils
		        .getBundleString("Bridge_Group_name_may_be_up_to_30_characters"));
		gridBagConstraints = new java.awt.GridBagConstraints();

		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		ipSettingsPanel.add(nameTextField, gridBagConstraints);

		jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2,
		        javax.swing.BoxLayout.X_AXIS));

		// Gateway fields get a fixed preferred size instead of a column count, and they use no
		// tooltip, unlike the address and mask fields.
		gw1.setMinimumSize(new java.awt.Dimension(37, 19));
		gw1.setPreferredSize(new java.awt.Dimension(37, 19));

		gw1.addKeyListener(new KeyAdapter() {

			public void keyTyped(KeyEvent evt) {

				keyTypedListener(evt);
			}
		});

		jPanel2.add(gw1);

		jLabel6.setText(".");
		jPanel2.add(jLabel6);

		gw2.setMinimumSize(new java.awt.Dimension(37, 19));
		gw2.setPreferredSize(new java.awt.Dimension(37, 19));

		gw2.addKeyListener(new KeyAdapter() {

			public void keyTyped(KeyEvent evt) {

				keyTypedListener(evt);
			}
		});

		jPanel2.add(gw2);

		jLabel2.setText(".");
		jPanel2.add(jLabel2);

		gw3.setMinimumSize(new java.awt.Dimension(37, 19));
		gw3.setPreferredSize(new java.awt.Dimension(37, 19));

		gw3.addKeyListener(new KeyAdapter() {

			public void keyTyped(KeyEvent evt) {

				keyTypedListener(evt);
			}
		});

		jPanel2.add(gw3);

		jLabel5.setText(".");
		jPanel2.add(jLabel5);

		gw4.setMinimumSize(new java.awt.Dimension(37, 19));
		gw4.setPreferredSize(new java.awt.Dimension(37, 19));

		gw4.addKeyListener(new KeyAdapter() {

			public void keyTyped(KeyEvent evt) {

				keyTypedListener(evt);
			}
		});

		jPanel2.add(gw4);

		gridBagConstraints = new java.awt.GridBagConstraints();

		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		ipSettingsPanel.add(jPanel2, gridBagConstraints);

		gwLabel.setText(ControllerGuiUtils
		        .getBundleString("Default_Gateway_:"));
		gridBagConstraints = new java.awt.GridBagConstraints();

		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		ipSettingsPanel.add(gwLabel, gridBagConstraints);

		jPanel3.add(ipSettingsPanel);

		ctrlAesPanel.setLayout(new java.awt.GridBagLayout());

		ctrlAesPanel.setBorder(javax.swing.BorderFactory
		        .createTitledBorder(ctrlTitle));
		jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4,
		        javax.swing.BoxLayout.Y_AXIS));

		jPanel16.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		// Groups the three controller AES radios so exactly one is selected; displayTunnelValues
		// chooses which one from the stored type and key length.
		buttonGroup1.add(aesEnable256RadioButton);
		aesEnable256RadioButton.setText("256-bit");
		aesEnable256RadioButton.setToolTipText(Utils
		        .getBundleString("Enable_256-bit_end-to-end_AES_encryption_using_the_AES_key_below."));
		aesEnable256RadioButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				enableAes256(evt);
			}
		});

		jPanel16.add(aesEnable256RadioButton);

		buttonGroup1.add(aesEnable128RadioButton);
		aesEnable128RadioButton.setText(Utils.getBundleString("128-bit"));
		aesEnable128RadioButton.setToolTipText(Utils
		        .getBundleString("Enable_128-bit_end-to-end_AES_encryption_using_the_AES_key_below."));
		aesEnable128RadioButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				enableAes128(evt);
			}
		});

		jPanel16.add(aesEnable128RadioButton);

		buttonGroup1.add(aesDisableRadioButton);
		// Disable is the starting choice, which keeps the key field disabled until a size is
		// picked.
		aesDisableRadioButton.setSelected(true);
		aesDisableRadioButton.setText(Utils.getBundleString("Disable"));
		aesDisableRadioButton.setToolTipText(Utils
		        .getBundleString("Disable_end-to-end_AES_encryption_using_the_AES_key_below."));
		aesDisableRadioButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				disableAes(evt);
			}
		});

		jPanel16.add(aesDisableRadioButton);

		jPanel4.add(jPanel16);

		aesKeyLabel.setText(ControllerGuiUtils.getBundleString("Key_:"));
		jPanel17.add(aesKeyLabel);

		aesTextField.setColumns(42);
		aesTextField
		        .setToolTipText(Utils
		                .getBundleString("Enter_hexadecimal_characters_for_the_AES_key.__Hexadecimal_characters_include_0-9,_a-f."));
		// The key field starts disabled to match the default Disable selection; enableDisableAes
		// changes this later.
		aesTextField.setEnabled(false);
		jPanel17.add(aesTextField);

		jPanel4.add(jPanel17);

		ctrlAesPanel.add(jPanel4, new GridBagConstraints());

		jPanel3.add(ctrlAesPanel);

		meshAesPanel.setLayout(new java.awt.GridBagLayout());
		meshAesPanel
		        .setBorder(javax.swing.BorderFactory
		                .createTitledBorder(ControllerGuiUtils
		                        .getBundleString("Controller-Mesh_Security_Settings")));

		jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1,
		        javax.swing.BoxLayout.Y_AXIS));

		// Fixed preferred sizes keep the mesh key row at a set width; meshAesKeyText takes 466 of
		// the 511 pixels.
		jPanel1.setPreferredSize(new java.awt.Dimension(511, 62));
		jPanel11.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		meshAesButtonGroup.add(meshAes256RadioButton);
		meshAes256RadioButton.setText("256-bit");
		meshAes256RadioButton.setBorder(javax.swing.BorderFactory
		        .createEmptyBorder(0, 0, 0, 0));
		meshAes256RadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		meshAes256RadioButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				meshAes256RadioButtonActionPerformed(evt);
			}
		});

		jPanel11.add(meshAes256RadioButton);

		meshAesButtonGroup.add(meshAes128RadioButton);
		meshAes128RadioButton.setText("128-bit");
		meshAes128RadioButton.setBorder(javax.swing.BorderFactory
		        .createEmptyBorder(0, 0, 0, 0));
		meshAes128RadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		meshAes128RadioButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				meshAes128RadioButtonActionPerformed(evt);
			}
		});

		jPanel11.add(meshAes128RadioButton);

		meshAesButtonGroup.add(meshAesDisableRadioButton);
		// Mesh AES also starts on Disable, with its key field disabled to match.
		meshAesDisableRadioButton.setSelected(true);
		meshAesDisableRadioButton.setText(ControllerGuiUtils
		        .getBundleString("Disable"));
		meshAesDisableRadioButton.setBorder(javax.swing.BorderFactory
		        .createEmptyBorder(0, 0, 0, 0));
		meshAesDisableRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		meshAesDisableRadioButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				meshAesDisableRadioButtonActionPerformed(evt);
			}
		});

		jPanel11.add(meshAesDisableRadioButton);

		jPanel1.add(jPanel11);

		jPanel13.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
		jPanel13.setPreferredSize(new java.awt.Dimension(511, 29));

		meshAesKeyLabel.setText(ControllerGuiUtils
		        .getBundleString("Key_:"));
		jPanel13.add(meshAesKeyLabel);

		meshAesKeyText
		        .setToolTipText(ControllerGuiUtils
		                .getBundleString("Enter_hexadecimal_characters_for_the_AES_key.__Hexadecimal_characters_include_0-9,_a-f."));
		meshAesKeyText.setEnabled(false);
		meshAesKeyText.setPreferredSize(new java.awt.Dimension(466, 19));
		jPanel13.add(meshAesKeyText);

		jPanel1.add(jPanel13);

		meshAesPanel.add(jPanel1, new GridBagConstraints());

		jPanel3.add(meshAesPanel);

		add(jPanel3, java.awt.BorderLayout.CENTER);
	}

	// Choosing Disable clears the mesh key text and disables its field. The key filter is not
	// reinstalled here, so the previous size limit stays on the document.
	private void meshAesDisableRadioButtonActionPerformed(
	        java.awt.event.ActionEvent evt) {

		enableDisableGwsAes();
		meshAesKeyText.setText("");
	}

	// Any size change clears the key and calls addValidation again, so the mesh key filter matches
	// the new size: 32 hex characters for 128-bit and 64 for 256-bit.
	private void meshAes128RadioButtonActionPerformed(
	        java.awt.event.ActionEvent evt) {

		enableDisableGwsAes();
		meshAesKeyText.setText("");
		addValidation();
	}

	// Same steps as the 128-bit handler; addValidation reads the radios and chooses the
	// 64-character limit.
	private void meshAes256RadioButtonActionPerformed(
	        java.awt.event.ActionEvent evt) {

		enableDisableGwsAes();
		meshAesKeyText.setText("");
		addValidation();
	}

	// Clears any old key, including shown star text, so a new key must be typed under a filter
	// rebuilt for 64 hex characters.
	private void enableAes256(ActionEvent evt) {

		enableDisableAes();
		aesTextField.setText("");
		addValidation();
	}

	// Clears the key and rebuilds the filter, which addValidation sizes at 32 characters because
	// the 128-bit radio is now selected.
	private void enableAes128(ActionEvent evt) {

		enableDisableAes();
		aesTextField.setText("");
		addValidation();
	}

	// Clears the key and disables the field; with Disable selected, validAesSetting accepts any
	// text.
	private void disableAes(ActionEvent evt) {

		enableDisableAes();
		aesTextField.setText("");
	}

	// Only a typed '.' is acted on, and only when the source field already has text, so "." in an
	// empty field does not skip an octet. When a jump happens the event is consumed, so the dot is
	// never inserted.
	private void keyTypedListener(KeyEvent evt) {

		char chr = evt.getKeyChar();

		if (chr == '.') {
			JTextField source = (JTextField) evt.getSource();

			if (source.getText().length() < 1) {

				return;
			}

			// Move focus to the next octet field; the last field has no successor.
			for (int i = 0; i < 11; i++) {

				if (source == fieldArray[i]) {
					fieldArray[i + 1].requestFocus();
					fieldArray[i + 1].selectAll();
					evt.consume();

					return;
				}
			}

		}

	}

	// Enables the controller key field when the 256-bit or 128-bit radio is selected, and disables
	// it otherwise.
	private void enableDisableAes() {

		boolean enableAes256 = aesEnable256RadioButton.isSelected();
		boolean enableAes128 = aesEnable128RadioButton.isSelected();

		if (!enableAes256 && !enableAes128) {

			aesTextField.setEnabled(false);
		} else {

			aesTextField.setEnabled(true);
		}
	}

	// Same rule as enableDisableAes, applied to the mesh radios and meshAesKeyText.
	private void enableDisableGwsAes() {

		boolean enableAes256 = meshAes256RadioButton.isSelected();
		boolean enableAes128 = meshAes128RadioButton.isSelected();

		if (!enableAes256 && !enableAes128) {
			meshAesKeyText.setEnabled(false);
		} else {

			meshAesKeyText.setEnabled(true);
		}
	}

	// Loads the three octet tooltips from the resource bundle; the constructor calls this before
	// initComponents because the fields read these strings.
	private void initToolTips() {

		ipTip = new String(Utils
		        .getBundleString("Enter_the_IP_address_in_dotted_decimal_notation"));
		maskTip = new String(Utils
		        .getBundleString("Enter_the_subnet_mask_in_dotted_decimal_notation"));
		gwTip = new String(Utils
		        .getBundleString("Enter_the_default_gateway_in_dotted_decimal_notation"));
	}

	// Turns the whole controller AES group on or off. When turning it on, the key field follows
	// the radio choice instead of being forced on, so a Disable selection still leaves it
	// disabled.
	private void enableAesSettings(boolean flag) {

		aesDisableRadioButton.setEnabled(flag);
		aesEnable128RadioButton.setEnabled(flag);
		aesEnable256RadioButton.setEnabled(flag);
		aesKeyLabel.setEnabled(flag);

		if (flag) {
			enableDisableAes();
		} else {
			aesTextField.setEnabled(false);
		}
		ctrlAesPanel.setEnabled(flag);
	}

	// Mesh version of enableAesSettings: the radios and label follow the flag, and the key field
	// is enabled only if the flag is true and a size radio is selected.
	private void enableMeshAesSettings(boolean flag) {

		meshAesDisableRadioButton.setEnabled(flag);
		meshAes128RadioButton.setEnabled(flag);
		meshAes256RadioButton.setEnabled(flag);
		meshAesKeyLabel.setEnabled(flag);

		if (flag) {
			enableDisableGwsAes();
		} else {
			meshAesKeyText.setEnabled(false);
		}
		meshAesPanel.setEnabled(flag);
	}

	// Empties all twelve octet fields in fieldArray order; it relies on createFieldArray having
	// filled every slot.
	private void clearAddSettings() {

		for (int i = 0; i < FIELD_ARRAY_SIZE; i++) {
			JTextField tf = fieldArray[i];
			tf.setText("");
		}
	}

	// The index order is relied on elsewhere: 0 to 3 are the address, 4 to 7 the mask and 8 to 11
	// the gateway. keyTypedListener uses it for the next field, and displayVerifyError uses it for
	// the label.
	private void createFieldArray() {

		fieldArray[0] = ip1TextField;
		fieldArray[1] = ip2TextField;
		fieldArray[2] = ip3TextField;
		fieldArray[3] = ip4TextField;
		fieldArray[4] = mask1TextField;
		fieldArray[5] = mask2TextField;
		fieldArray[6] = mask3TextField;
		fieldArray[7] = mask4TextField;
		fieldArray[8] = gw1;
		fieldArray[9] = gw2;
		fieldArray[10] = gw3;
		fieldArray[11] = gw4;
	}

	// Installs input filters: at most 3 digits on each of the twelve octet fields, each sharing
	// one RenratorDocumentListener over fieldArray; hex only on the two key fields, sized by the
	// selected radio.
	private void addValidation() {

		/** For allowing max 30 characters in name text field. **/
		AbstractDocument nameDoc = (AbstractDocument) nameTextField
		        .getDocument();
		// The name field's document filter is a DocumentByteFilter with a limit of 30.
		nameDoc.setDocumentFilter(new DocumentByteFilter(30));

		/** End of name validation. **/
		RenratorDocumentListener docListener = new RenratorDocumentListener(
		        fieldArray);

		// Each octet field gets a DocumentSizeFilter with limit 3 and pattern [0-9]+, and all
		// twelve share one listener built over fieldArray. Because the radio handlers call this
		// method again, each call replaces the filters and adds the listener again.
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

		AbstractDocument gw1Doc = (AbstractDocument) gw1.getDocument();
		gw1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		gw1Doc.addDocumentListener(docListener);

		AbstractDocument gw2Doc = (AbstractDocument) gw2.getDocument();
		gw2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		gw2Doc.addDocumentListener(docListener);

		AbstractDocument gw3Doc = (AbstractDocument) gw3.getDocument();
		gw3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		gw3Doc.addDocumentListener(docListener);

		AbstractDocument gw4Doc = (AbstractDocument) gw4.getDocument();
		gw4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		gw4Doc.addDocumentListener(docListener);

		// Key filter size follows the radio: 128-bit gives 32, and both 256-bit and Disable give
		// 64, all with the hex pattern [0-9a-fA-F]+.
		AbstractDocument aesDoc = (AbstractDocument) aesTextField.getDocument();

		// Example: with 128 selected the filter limit is 32, which matches the 32-character length
		// validAesSetting requires. Any other selection falls to the 64 branch.
		if (aesEnable128RadioButton.isSelected()) {

			aesDoc.setDocumentFilter(new DocumentSizeFilter(
			        32, "[0-9a-fA-F]+"));
		} else {

			aesDoc.setDocumentFilter(new DocumentSizeFilter(
			        64, "[0-9a-fA-F]+"));
		}

		AbstractDocument meshAesDoc = (AbstractDocument) meshAesKeyText
		        .getDocument();

		// The mesh key follows the same rule: 32 for the 128-bit radio, otherwise 64.
		if (meshAes128RadioButton.isSelected()) {

			meshAesDoc.setDocumentFilter(new DocumentSizeFilter(
			        32, "[0-9a-fA-F]+"));
		} else {

			meshAesDoc.setDocumentFilter(new DocumentSizeFilter(
			        64, "[0-9a-fA-F]+"));
		}
	}

	// Loads the node's current tunnel settings into the form. The tunnel name controls are hidden,
	// so the name never appears in this panel.
	private void initData() {

		tunnelNameLabel.setVisible(false);
		nameTextField.setVisible(false);

		ControllerTunnelInfo ctrlTunnelInfo = panelNode
		        .getControllerSysConfig().getControllerTunnelInfo();

		int ipAddress = ctrlTunnelInfo.getLocalIpAddr();

		// A local address of 0 means nothing is displayed: the octet fields stay empty and the
		// radios keep their Disable defaults.
		if (ipAddress != 0) {

			String listStr = RenratorIpAddress.getIpAddressString(ipAddress);
			interfaceMap.put(listStr, ctrlTunnelInfo);

			displayTunnelValues(ctrlTunnelInfo);
		}
	}

	// Copies the address, mask, gateway and both AES settings into the widgets, caches the clear
	// keys for doOk, then enables or disables each section based on the node's neighbors and
	// meshes.
	private void displayTunnelValues(ControllerTunnelInfo ctrlTunnelInfo) {

		// The cached address is set here from the displayed tunnel info.
		ctrlTunnelIpAddressCache = ctrlTunnelInfo.getLocalIpAddr();

		int ipAddress = ctrlTunnelIpAddressCache;
		int subnet = ctrlTunnelInfo.getSubNetMask();
		int gateway = ctrlTunnelInfo.getGatewayIpAddr();
		int ctrlAesType = ctrlTunnelInfo.getCtrlAesType();
		byte gwsAesType = ctrlTunnelInfo.getGwaySrvAesType();

		// Key filters are removed first so the star text can be placed in the key fields. The
		// constructor reinstalls them afterwards through addValidation.
		disableKeyValidation();

		// The clear keys are kept so doOk can save them back unchanged when the user leaves the
		// star text in place, and so it can tell an edited key from a stored one.
		cacheCtrlAesKey = ctrlTunnelInfo.retrieveCtrlAesKey();
		cacheGwsAesKey = ctrlTunnelInfo.retrieveGwaySrvAesKey();

		String ctrlAesStar = Utils.getStarString(cacheCtrlAesKey);
		String gwsAesStar = Utils.getStarString(cacheGwsAesKey);

		// Each int address is split into four octets, which fill the fields left to right.
		int[] localIpAddrArry = RenratorIpAddress.getIpAddressArray(ipAddress);
		ip1TextField.setText(Integer.toString(localIpAddrArry[0]));
		ip2TextField.setText(Integer.toString(localIpAddrArry[1]));
		ip3TextField.setText(Integer.toString(localIpAddrArry[2]));
		ip4TextField.setText(Integer.toString(localIpAddrArry[3]));

		int[] maskIpAddrArry = RenratorIpAddress.getIpAddressArray(subnet);
		mask1TextField.setText(Integer.toString(maskIpAddrArry[0]));
		mask2TextField.setText(Integer.toString(maskIpAddrArry[1]));
		mask3TextField.setText(Integer.toString(maskIpAddrArry[2]));
		mask4TextField.setText(Integer.toString(maskIpAddrArry[3]));

		int[] gwIpAddrArry = RenratorIpAddress.getIpAddressArray(gateway);
		gw1.setText(Integer.toString(gwIpAddrArry[0]));
		gw2.setText(Integer.toString(gwIpAddrArry[1]));
		gw3.setText(Integer.toString(gwIpAddrArry[2]));
		gw4.setText(Integer.toString(gwIpAddrArry[3]));

		// The size is inferred from key length. Type 1 with 32 characters selects 128-bit, and
		// type 1 with 64 selects 256-bit. Any other combination, such as type 1 with a
		// 48-character key or type 0, selects Disable, though the star text is still shown.
		if ((ctrlAesType == 1)
		        && (cacheCtrlAesKey.length() == 32)) {

			aesEnable128RadioButton.setSelected(true);
			aesTextField.setText(ctrlAesStar);
		} else if ((ctrlAesType == 1)
		        && (cacheCtrlAesKey.length() == 64)) {

			aesEnable256RadioButton.setSelected(true);
			aesTextField.setText(ctrlAesStar);
		} else {

			aesDisableRadioButton.setSelected(true);
			aesTextField.setText(ctrlAesStar);
		}

		// The mesh key uses the same rule, based on the gateway server AES type byte and the
		// cached gateway key length.
		if ((gwsAesType == 1)
		        && (cacheGwsAesKey.length() == 32)) {

			meshAes128RadioButton.setSelected(true);
			meshAesKeyText.setText(gwsAesStar);
		} else if ((gwsAesType == 1)
		        && (cacheGwsAesKey.length() == 64)) {

			meshAes256RadioButton.setSelected(true);
			meshAesKeyText.setText(gwsAesStar);
		} else {

			meshAesDisableRadioButton.setSelected(true);
			meshAesKeyText.setText(gwsAesStar);
		}

		// Neighbor and mesh maps drive which sections stay editable below.
		HashMap<String, ControllerNeighborInfo> ctrlNbrInfoMap = panelNode
		        .getControllerSysConfig().getControllerNeighborMap();
		HashMap<String, ControllerMeshInfo> ctrlMeshInfoMap = panelNode
		        .getControllerSysConfig().getControllerMeshMap();

		boolean aesSettings = false;
		boolean ipSettings = false;

		// For a gateway controller only the mesh AES flag is computed. It becomes true if any
		// mesh's server config reports it is not a valid gateway server. ipSettings stays false,
		// so the IP fields remain enabled.
		if (panelNode.getControllerSysConfig().isLeoGatewayController()) {

			for (String meshId : panelNode.getControllerSysConfig()
			        .getControllerMeshMap().keySet()) {

				ControllerMeshInfo ctrlMeshInfo = panelNode
				        .getControllerSysConfig().getControllerMeshInfo(meshId);

				if (!ctrlMeshInfo.getCtrlMeshServerConfig()
				        .isValidGatewayServer()) {

					aesSettings = true;
				}
			}
		} else {

			// For other controllers, mesh AES is editable only when there are no meshes and the
			// panel is not in standalone AP mode.
			if ((ctrlMeshInfoMap.size() == 0) && (!isStandaloneApMode)) {
				aesSettings = true;
			}

			// Any neighbor or mesh locks the IP fields. Example: 0 neighbors and 2 meshes make
			// ipSettings true, so enableIpSettings(false) is called.
			if ((ctrlNbrInfoMap.size() != 0) || (ctrlMeshInfoMap.size() != 0)) {
				ipSettings = true;
			}
		}

		// ipSettings means "lock": true disables the address, mask and gateway fields, and false
		// enables them.
		if (ipSettings) {

			enableIpSettings(false);
		} else {

			enableIpSettings(true);
		}

		// Controller AES is editable only when the node has no neighbors, whichever controller
		// type it is.
		if (ctrlNbrInfoMap.size() == 0) {

			enableAesSettings(true);
		} else {

			enableAesSettings(false);
		}

		// Mesh AES is enabled only when one of the branches above set aesSettings.
		if (aesSettings) {

			enableMeshAesSettings(true);
		} else {

			enableMeshAesSettings(false);
		}
	}

	// Passing null removes any filter, so setText can insert text outside the hex pattern or over
	// the length limit.
	private void disableKeyValidation() {

		AbstractDocument aesCtrlDoc = (AbstractDocument) aesTextField
		        .getDocument();
		aesCtrlDoc.setDocumentFilter(null);

		AbstractDocument aesGwDoc = (AbstractDocument) meshAesKeyText
		        .getDocument();
		aesGwDoc.setDocumentFilter(null);

	}

	// Enables or disables the labels and all twelve octet fields together, plus the ipPanel
	// container.
	private void enableIpSettings(boolean flag) {

		ipLabel.setEnabled(flag);
		ip1TextField.setEnabled(flag);
		ip2TextField.setEnabled(flag);
		ip3TextField.setEnabled(flag);
		ip4TextField.setEnabled(flag);
		maskLabel.setEnabled(flag);
		mask1TextField.setEnabled(flag);
		mask2TextField.setEnabled(flag);
		mask3TextField.setEnabled(flag);
		mask4TextField.setEnabled(flag);
		gwLabel.setEnabled(flag);
		gw1.setEnabled(flag);
		gw2.setEnabled(flag);
		gw3.setEnabled(flag);
		gw4.setEnabled(flag);
		ipPanel.setEnabled(flag);
	}

	// Checks only the length for the chosen size: 32 for 128-bit and 64 for 256-bit. With Disable,
	// any text passes. Star text of the right length also passes here; doOk handles it later.
	private boolean validAesSetting() {

		String aes = aesTextField.getText();
		boolean enableAes256 = aesEnable256RadioButton.isSelected();
		boolean enableAes128 = aesEnable128RadioButton.isSelected();

		if (enableAes128) {

			return aes.length() == 32;
		} else if (enableAes256) {

			return aes.length() == 64;
		} else {

			return true;
		}
	}

	// Mesh key check with the same rule as validAesSetting: 32 or 64 characters by radio, and
	// anything when Disable is selected.
	private boolean validGwsAesSetting() {

		String aes = meshAesKeyText.getText();
		boolean enableAes256 = meshAes256RadioButton.isSelected();
		boolean enableAes128 = meshAes128RadioButton.isSelected();

		if (enableAes128) {

			return aes.length() == 32;
		} else if (enableAes256) {

			return aes.length() == 64;
		} else {

			return true;
		}
	}

	// Maps a fieldArray index to the name of its group. Example: index 5 falls in 4 to 7, so the
	// message names the IP mask.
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

		JOptionPane.showMessageDialog(Utils.getDialog(this), label + " "
		        + Utils.getBundleString("is_invalid."), Utils
		        .getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

	}

	// First range-checks every octet in fieldArray order and stops at the first failure. It then
	// checks that the address and mask strings convert, and that the mask passes isValidNetmask.
	// Each failure shows a dialog and returns false.
	public boolean verifyIpAddresses() {

		for (int i = 0; i < FIELD_ARRAY_SIZE; i++) {

			try {

				JTextField tf = fieldArray[i];
				String tfName = tf.getName();
				int minValue = 0, maxValue = 255;

				if ((tfName != null) && (tfName.equals("firstOctet"))) {

					minValue = 3;
					maxValue = 223;
				} else if ((tfName != null) && (tfName.equals("lastOctet"))) {

					minValue = 1;
					maxValue = 254;
				}

				// Example: a first address octet of "2" is below 3 and fails at index 0, so the
				// error names the local IP address.
				if ((Integer.parseInt(tf.getText()) > maxValue)
				        || (Integer.parseInt(tf.getText()) < minValue)) {

					displayVerifyError(i);
					return false;
				}

			} catch (NumberFormatException nfe) {

				// An empty or non-numeric field ends up here, so blank octets are reported with
				// the same message as out-of-range ones.
				displayVerifyError(i);
				return false;
			}
		}

		int ipAddress = -1;
		int mask = -1;

		try {

			String ipAddressString = ip1TextField.getText()
			        .concat("." + ip2TextField.getText())
			        .concat("." + ip3TextField.getText())
			        .concat("." + ip4TextField.getText());
			ipAddress = RenratorIpAddress.getIpAddress(ipAddressString);
		} catch (Exception ex1) {

			JOptionPane.showMessageDialog(Utils.getDialog(this), Utils
			        .getBundleString("Invalid_Local_IP_Address"), Utils
			        .getBundleString("Configuration_Failure"),
			        JOptionPane.ERROR_MESSAGE);

			return false;
		}

		String maskString;

		try {

			maskString = mask1TextField.getText()
			        .concat("." + mask2TextField.getText())
			        .concat("." + mask3TextField.getText())
			        .concat("." + mask4TextField.getText());
			mask = RenratorIpAddress.getIpAddress(maskString);
		} catch (Exception ex3) {

			JOptionPane.showMessageDialog(Utils.getDialog(this), Utils
			        .getBundleString("Invalid_Mask"), Utils
			        .getBundleString("Configuration_Failure"),
			        JOptionPane.ERROR_MESSAGE);

			return false;
		}
		if (!RenratorIpAddress.isValidNetmask(maskString)) {
			JOptionPane.showMessageDialog(Utils.getDialog(this), Utils
			        .getBundleString("Invalid_Mask"), Utils
			        .getBundleString("Configuration_Failure"),
			        JOptionPane.ERROR_MESSAGE);

			return false;
		}

		return true;
	}

	// Builds the dotted address from the four fields and converts it; the fields are not
	// range-checked here, so doOk only calls this after verifyIpAddresses passes.
	public int getCtrlTunnelIpAddressFromGui() {

		String ipAddressString = ip1TextField.getText()
		        .concat("." + ip2TextField.getText())
		        .concat("." + ip3TextField.getText())
		        .concat("." + ip4TextField.getText());

		int ipAddress = RenratorIpAddress.getIpAddress(ipAddressString);

		return ipAddress;
	}

	// Mask version of getCtrlTunnelIpAddressFromGui: joins the mask fields with dots and converts
	// them, with no checking.
	public int getCtrlTunnelMaskAddressFromGui() {

		String maskAddressString = mask1TextField.getText()
		        .concat("." + mask2TextField.getText())
		        .concat("." + mask3TextField.getText())
		        .concat("." + mask4TextField.getText());

		int maskAddress = RenratorIpAddress.getIpAddress(maskAddressString);

		return maskAddress;
	}

	// Gateway version: joins gw1 to gw4 with dots and converts them, with no checking.
	public int getCtrlTunnelGwAddressFromGui() {

		String gwAddressString = gw1.getText().concat("." + gw2.getText())
		        .concat("." + gw3.getText()).concat("." + gw4.getText());

		int gwAddress = RenratorIpAddress.getIpAddress(gwAddressString);

		return gwAddress;
	}

	// Validates everything, then writes into the node's ControllerTunnelInfo object. The order of
	// checks is: octets, key lengths, strong-key checks for new keys, the interface list, then an
	// address conflict check. The first failure shows a dialog and returns false, and nothing is
	// written until every check passes.
	public boolean doOk(Object cookie) {

		if (!verifyIpAddresses()) {
			return false;
		}

		String ipAddressString = ip1TextField.getText()
		        .concat("." + ip2TextField.getText())
		        .concat("." + ip3TextField.getText())
		        .concat("." + ip4TextField.getText());

		String maskString = mask1TextField.getText()
		        .concat("." + mask2TextField.getText())
		        .concat("." + mask3TextField.getText())
		        .concat("." + mask4TextField.getText());

		String gwString = gw1.getText().concat("." + gw2.getText())
		        .concat("." + gw3.getText()).concat("." + gw4.getText());

		// Conversion happens before the key checks, so a key error returns without using these
		// values.
		int ipAddress = RenratorIpAddress.getIpAddress(ipAddressString);
		int mask = RenratorIpAddress.getIpAddress(maskString);
		int gateway = RenratorIpAddress.getIpAddress(gwString);

		// The key length is checked before strength, so checkStrongKey only sees keys of the size
		// the radio requires.
		if (!validAesSetting()) {

			// This message is reached only when a size radio is selected, because Disable always
			// passes. 256-bit reports 64 characters and 128-bit reports 32.
			String numChars = aesEnable256RadioButton.isSelected() == true ? String
			        .valueOf(64) : String
			        .valueOf(32);

			JOptionPane.showMessageDialog(this,
			        "Controller AES Key must be exactly " + numChars + " "
			                + "hexadecimal characters",
			        Utils.getBundleString("Invalid_AES_Key"),
			        JOptionPane.ERROR_MESSAGE);

			return false;
		}

		if (!validGwsAesSetting()) {

			String numChars = meshAes256RadioButton.isSelected() == true ? String
			        .valueOf(64) : String
			        .valueOf(32);

			JOptionPane.showMessageDialog(this,
			        "Gateway AES Key must be exactly " + numChars + " "
			                + "hexadecimal characters",
			        Utils.getBundleString("Invalid_AES_Key"),
			        JOptionPane.ERROR_MESSAGE);

			return false;
		}

		// Both key sizes save type 1, so the size is carried only by the key length.
		// displayTunnelValues depends on that when it reloads.
		byte ctrlAesSetting;
		if (aesEnable256RadioButton.isSelected()) {
			ctrlAesSetting = 1;
		} else if (aesEnable128RadioButton.isSelected()) {
			ctrlAesSetting = 1;
		} else {
			ctrlAesSetting = 0;
		}

		String aesKey = aesTextField.getText();

		// The strong-key check runs only for a newly typed key. The text must differ from the
		// cached key, contain no '*', AES must be enabled, and the security level must be 1.
		if ((!(cacheCtrlAesKey.equals(aesKey)))
		        && (aesKey.indexOf('*') == -1)
		        && (ctrlAesSetting == 1)
		        && (securityLevel == 1)) {

			NmsResult aesKeyResult = RenratorUtil.checkStrongKey(aesKey);

			if (!aesKeyResult.getReturnStatus()) {

				JOptionPane.showMessageDialog(this,
				        "Invalid Controller AES Key:\n"
				                + aesKeyResult.getReturnMessage(),
				        "Invalid Controller AES Key",
				        JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		String gwsAesKey = meshAesKeyText.getText();

		byte gwsAesSetting;
		if (meshAes256RadioButton.isSelected()) {
			gwsAesSetting = 1;
		} else if (meshAes128RadioButton.isSelected()) {
			gwsAesSetting = 1;
		} else {
			gwsAesSetting = 0;
			// With mesh AES disabled the gateway key is saved as an empty string, whatever text
			// the field holds.
			gwsAesKey = "";
		}

		if ((!(cacheGwsAesKey.equals(gwsAesKey)))
		        && (gwsAesKey.indexOf('*') == -1)
		        && (gwsAesSetting == 1)
		        && (securityLevel == 1)) {

			NmsResult aesKeyResult = RenratorUtil.checkStrongKey(gwsAesKey);

			if (!aesKeyResult.getReturnStatus()) {

				JOptionPane.showMessageDialog(this,
				        "Invalid Gateway AES Key:\n"
				                + aesKeyResult.getReturnMessage(),
				        "Invalid Gateway AES Key", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		String nodeString = null;
		String interfaceString = null;

		// A non-empty interface list fails the save with the "already added" message.
		int size = interfaceListModel.getSize();

		if (size > 0) {
			JOptionPane.showMessageDialog(this, ControllerGuiUtils
			        .getBundleString("Interface_from_this_node_already_added."),
			        Utils.getBundleString("Configuration_Failure"),
			        JOptionPane.ERROR_MESSAGE);
			return false;
		}

		ControllerTunnelInfo ctrlTunnelInfo = panelNode
		        .getControllerSysConfig().getControllerTunnelInfo();

		ControllerResult ctrlResult = new ControllerResult();
		ctrlResult.setReturnStatus(true);

		// The conflict check runs only when the address differs from the stored one. Otherwise
		// ctrlResult keeps its preset success status.
		if (ctrlTunnelInfo.getLocalIpAddr() != getCtrlTunnelIpAddressFromGui()) {

			ctrlResult = panelNode.getControllerSysConfig()
			        .validateIpAddressConflict(getCtrlTunnelIpAddressFromGui());
		}

		// The object is changed in place, so the node's config sees the new values as soon as this
		// branch runs.
		if (ctrlResult.getReturnStatus()) {

			ctrlTunnelInfo.setLocalIpAddr(ipAddress);
			ctrlTunnelInfo.setSubNetMask(mask);
			ctrlTunnelInfo.setGatewayIpAddr(gateway);

			// Text containing '*' is taken as the unchanged key, so the cached clear key is saved
			// instead of the star text.
			if (aesKey.indexOf('*') == -1) // No star
			{
				ctrlTunnelInfo.saveClearTxtCtrlAesKey(aesKey);
			} else {
				ctrlTunnelInfo.saveClearTxtCtrlAesKey(cacheCtrlAesKey);
			}

			ctrlTunnelInfo.setCtrlAesType(ctrlAesSetting);

			if (gwsAesKey.indexOf('*') == -1) // No star
			{
				ctrlTunnelInfo.saveClearTxtGwaySrvAesKey(gwsAesKey);
			} else {
				ctrlTunnelInfo.saveClearTxtGwaySrvAesKey(cacheGwsAesKey);
			}

			ctrlTunnelInfo.setGwaySrvAesType(gwsAesSetting);

			// These inherited fields tell the caller which node and id were configured; they are
			// set only on success.
			config = panelNode;
			configMeshId = ctrlId;

			return true;
		} else {

			// The conflict message from the controller result is shown as is, and nothing is
			// written.
			JOptionPane.showMessageDialog(Utils.getDialog(this), ctrlResult
			        .getReturnMessage(), "Configuration Failure",
			        JOptionPane.ERROR_MESSAGE);

			return false;
		}
	}

	// Cancel does nothing: edits stay in the widgets only, and the node is changed only by doOk.
	public void doCancel(Object cookie) {

	}

	/**
	 * @param args
	 *          the command line arguments
	 */
	public static void main(String args[]) {

		// Test launcher. On the event thread it builds a panel for a new ControllerNode(200)
		// outside standalone AP mode and shows it in a ConfigDialog.
		java.awt.EventQueue.invokeLater(new Runnable() {

			public void run() {

				new com.renrator.nms.client.view.panels.ConfigDialog(
				        new javax.swing.JFrame(), true,
				        "Controller Mesh Tunnel",
				        new ControllerTunnelConfigPanel(new ControllerNode(200),
				                false), null).setVisible(true);
			}
		});
	}

	// Its size is checked in doOk, where any entry fails the save.
	private SortedListModel interfaceListModel = new SortedListModel();

	// Maps a dotted address string to its tunnel info; initData adds the node's tunnel here when
	// its address is non-zero.
	private HashMap<String, ControllerTunnelInfo> interfaceMap = new HashMap<String, ControllerTunnelInfo>();

	private HashMap<String, ControllerTunnelInfo> originalInterfaceMap = new HashMap<String, ControllerTunnelInfo>();

	private String ipTip;

	private String maskTip;

	private String gwTip;

	// Twelve slots: four octets each for the address, mask and gateway.
	private final int FIELD_ARRAY_SIZE = 12;

	// Octet fields in the fixed order set by createFieldArray; loops over it must not go past
	// FIELD_ARRAY_SIZE.
	private JTextField fieldArray[] = new JTextField[FIELD_ARRAY_SIZE];

	// Set from the remote lookup in the constructor; a value of 1 turns on the strong-key check in
	// doOk.
	private int securityLevel;

	// Clear controller key from the last load; it starts empty, so with no loaded tunnel any typed
	// key counts as new.
	private String cacheCtrlAesKey = "";

	private String cacheGwsAesKey = "";

	// Starts at -1 and becomes the stored local address once displayTunnelValues runs.
	private int ctrlTunnelIpAddressCache = -1;

}
