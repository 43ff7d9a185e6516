/*
 * Builds a Swing panel that shows a controller's gateway server settings for one mesh: the group
 * name, the server IP address, mask and default gateway as separate octet fields, the AES key mode
 * and key, and a table of configured gateway interfaces. The constructor reads the mesh's server
 * config from the controller node and then runs a fixed sequence: tooltip strings, widget
 * construction, the octet field array, data loading, input filters, and finally disabling every
 * editable setting. Values flow from the node's tunnel info into the text fields and radio
 * buttons, and from the server config's interface list into the table model. The twelve-entry
 * octet field array is shared by dot-key navigation, the document listener and the enable/disable
 * step, so it must be filled before any of them is used.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.StaticRouteUtils;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.ctrl.client.model.ControllerMeshServerConfigTableModel;
import com.renrator.nms.ctrl.client.util.ControllerExecuteConfigUtil;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshInterfaceConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshServerConfig;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.StaticRouteCfg;
import com.renrator.nms.tlv.StaticRouteNodeCfg;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentByteFilter;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class ControllerMeshServerConfigPanel extends JPanel implements ControllerTlvConstants {
	private ControllerMeshServerConfigPanel instance = null;
	
	private JRadioButton aesDisableRadioButton;
	private JRadioButton aesEnable128RadioButton;
	private JRadioButton aesEnable256RadioButton;
	private ButtonGroup aesKeyButtonGroup;
	private JLabel aesKeyLabel;
	private JPanel aesPanel;
	private JTextField aesTextField;
	private JLabel configuredGwiLabel;
	private JPanel configuredNodesPanel;
	private JPanel displayNodesPanel;
	private JLabel grpNameLabel;
	
	private ButtonGroup gwiPortbuttonGroup;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel19;
	private JLabel jLabel20;
	private JLabel jLabel21;
	private JLabel jLabel22;
	private JLabel jLabel23;
	private JLabel jLabel24;
	private JPanel jPanel1;
	private JPanel jPanel16;
	private JPanel jPanel17;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel7;
	private JTextField nameTextField;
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
	private JLabel remoteGwLabel;
	private JPanel remoteGwPanel;
	private JLabel remoteIpLabel;
	private JPanel remoteIpPanel;
	private JLabel remoteMaskLabel;
	private JPanel remoteMaskPanel;
	private JPanel svrPanel;
	private ButtonGroup svrPortButtonGroup;
	private ButtonGroup svrTypeButtonGroup;
	private int currentCtrlId;
	/**
	 * The user-facing mesh id parsed from the constructor argument; it is converted to an internal
	 * id only to look up the remote node collection.
	 */
	private int currentMeshId;
	private ControllerNode panelNode;
	/**
	 * Remains null unless the remote mesh collection has an entry for the internal mesh id; it is
	 * passed to the table model as is.
	 */
	private NmsNodeCollection nmsNodeCollection;
	/**
	 * Holds the object returned by getClone on the mesh's server config; initData reads the group
	 * name, validity flag and interface list from it.
	 */
	private ControllerMeshServerConfig ctrlMeshSrvCfg;
	private ControllerMeshServerConfig gatewayServerConfig;
	private RenratorJTablePanel castGwiListTablePanel;
	private ControllerMeshServerConfigTableModel gatewayServerConfigTableModel;
	
	/**
	 * Takes the mesh id as a string because it is used directly as the key into the controller's
	 * mesh map, and parsed separately for the numeric id.
	 */
	public ControllerMeshServerConfigPanel(String meshId,ControllerNode ctrlNode) {
		this.currentCtrlId = NmsView.getInstance().getCurrentCtrlId();
		this.panelNode = ctrlNode;
		gatewayServerConfigTableModel = new ControllerMeshServerConfigTableModel();	
		
		try {
			currentMeshId = Integer.parseInt(meshId);
			ctrlMeshSrvCfg = ctrlNode.getControllerSysConfig().getControllerMeshMap().get(meshId).getCtrlMeshServerConfig().getClone();
			gatewayServerConfig = ctrlMeshSrvCfg.getClone();
			int internalMeshId = ControllerExecuteConfigUtil.getInternalMeshIdFromUserMeshId(currentMeshId);
			// Only when the remote mesh collection knows the internal id is the node collection
			// fetched; otherwise the table model receives null.
			if(RenratorNMS.getRemoteMeshCollection().get(String.valueOf(internalMeshId)) != null) {
				this.nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(internalMeshId);
			}
		} catch(Exception e) {			
		}
		
		// Must run before initComponents, which reads ripTip, rMaskTip and rGwTip for the octet
		// field tooltips; reversing the order would leave those tooltips null.
		initToolTips();
		initComponents();
		
		// This cast holds only because initComponents creates displayNodesPanel as a
		// RenratorJTablePanel, even though the field is declared as JPanel.
		castGwiListTablePanel = (RenratorJTablePanel) this.displayNodesPanel;
		castGwiListTablePanel.setColumnWidthAndTooltips();
		castGwiListTablePanel.getTable().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);
				
		// Runs after initComponents so the text fields exist, and before addValidation and
		// enableDisableGatewayServerSetting, which both iterate over the array it fills.
		createFieldArray();
		// Runs before addValidation, so text set while loading is not passed through the document
		// filters, and the AES filter length is chosen from the radio button initData selected.
		initData();
		addValidation();
		// Runs last, so every setting is shown with its loaded value but cannot be edited.
		enableDisableGatewayServerSetting();
		instance = this;		
	}
	
		
	/**
	 * Creates and lays out every widget: a top titled panel with the group name, a three-row grid
	 * of IP, mask and gateway octet fields beside the AES settings, and a bottom panel holding the
	 * gateway interface table.
	 */
	private void initComponents() {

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
		configuredNodesPanel = new JPanel();
		configuredGwiLabel = new JLabel();
		// The table panel wraps gatewayServerConfigTableModel, which is why the constructor
		// creates the model before calling this method.
		displayNodesPanel = new RenratorJTablePanel(gatewayServerConfigTableModel);

		setMinimumSize(new Dimension(750, 425));
		setPreferredSize(new Dimension(750, 425));
		setLayout(new BorderLayout());

		jPanel1.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Gateway_Server_Settings")));
		jPanel1.setMinimumSize(new Dimension(745, 180));
		jPanel1.setPreferredSize(new Dimension(745, 180));
		jPanel1.setLayout(new BorderLayout());

		jPanel5.setMinimumSize(new Dimension(740, 153));
		jPanel5.setPreferredSize(new Dimension(740, 153));
		jPanel5.setLayout(new BorderLayout());

		jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.Y_AXIS));

		jPanel7.setLayout(new FlowLayout(FlowLayout.LEFT));

		grpNameLabel.setText(Utils.getBundleString("Group_Name_:"));
		jPanel7.add(grpNameLabel);

		nameTextField.setColumns(10);
		jPanel7.add(nameTextField);

		jPanel3.add(jPanel7);

		jPanel5.add(jPanel3, BorderLayout.NORTH);

		svrPanel.setMinimumSize(new Dimension(740, 123));
		svrPanel.setPreferredSize(new Dimension(740, 123));
		svrPanel.setLayout(new GridLayout(1, 0));

		priGwsPanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Primary_Server_Settings")));
		priGwsPanel.setMinimumSize(new Dimension(343, 123));
		priGwsPanel.setPreferredSize(new Dimension(343, 123));
		priGwsPanel.setLayout(new GridBagLayout());

		remoteIpLabel.setText(Utils.getBundleString("Gateway_Server_IP_Address:"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 4, 2, 4);
		priGwsPanel.add(remoteIpLabel, gridBagConstraints);

		remoteIpPanel.setLayout(new BoxLayout(remoteIpPanel, BoxLayout.LINE_AXIS));

		primSvrIp1TextField.setColumns(3);
		primSvrIp1TextField.setToolTipText(ripTip);
		primSvrIp1TextField.setMinimumSize(new Dimension(37, 19));
		primSvrIp1TextField.setName("firstOctet"); // NOI18N
		primSvrIp1TextField.setPreferredSize(new Dimension(37, 19));
		// Only the first three octet fields of each row get this listener, so typing '.' moves
		// focus within a row but never from the last octet into the next row.
		primSvrIp1TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				ControllerMeshServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteIpPanel.add(primSvrIp1TextField);

		jLabel10.setText(".");
		remoteIpPanel.add(jLabel10);

		primSvrIp2TextField.setColumns(3);
		primSvrIp2TextField.setToolTipText(ripTip);
		primSvrIp2TextField.setMinimumSize(new Dimension(37, 19));
		primSvrIp2TextField.setPreferredSize(new Dimension(37, 19));
		primSvrIp2TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				ControllerMeshServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteIpPanel.add(primSvrIp2TextField);

		jLabel11.setText(".");
		remoteIpPanel.add(jLabel11);

		primSvrIp3TextField.setColumns(3);
		primSvrIp3TextField.setToolTipText(ripTip);
		primSvrIp3TextField.setMinimumSize(new Dimension(37, 19));
		primSvrIp3TextField.setPreferredSize(new Dimension(37, 19));
		primSvrIp3TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				ControllerMeshServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteIpPanel.add(primSvrIp3TextField);

		jLabel12.setText(".");
		remoteIpPanel.add(jLabel12);

		primSvrIp4TextField.setColumns(3);
		primSvrIp4TextField.setToolTipText(ripTip);
		primSvrIp4TextField.setMinimumSize(new Dimension(37, 19));
		// The fourth octet has no key listener, so typing '.' here does not move focus to the
		// first mask field even though it follows in primGwsfieldArray.
		primSvrIp4TextField.setName("lastOctet"); // NOI18N
		primSvrIp4TextField.setPreferredSize(new Dimension(37, 19));
		remoteIpPanel.add(primSvrIp4TextField);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 4, 2, 4);
		priGwsPanel.add(remoteIpPanel, gridBagConstraints);

		remoteMaskLabel.setText(Utils.getBundleString("Gateway_Server_IP_Mask:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 4, 2, 4);
		priGwsPanel.add(remoteMaskLabel, gridBagConstraints);

		remoteMaskPanel.setLayout(new BoxLayout(remoteMaskPanel, BoxLayout.LINE_AXIS));

		primSvrMask1TextField.setColumns(3);
		primSvrMask1TextField.setToolTipText(rMaskTip);
		primSvrMask1TextField.setMinimumSize(new Dimension(37, 19));
		primSvrMask1TextField.setPreferredSize(new Dimension(37, 19));
		primSvrMask1TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				ControllerMeshServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteMaskPanel.add(primSvrMask1TextField);

		jLabel19.setText(".");
		remoteMaskPanel.add(jLabel19);

		primSvrMask2TextField.setColumns(3);
		primSvrMask2TextField.setToolTipText(rMaskTip);
		primSvrMask2TextField.setMinimumSize(new Dimension(37, 19));
		primSvrMask2TextField.setPreferredSize(new Dimension(37, 19));
		primSvrMask2TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				ControllerMeshServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteMaskPanel.add(primSvrMask2TextField);

		jLabel20.setText(".");
		remoteMaskPanel.add(jLabel20);

		primSvrMask3TextField.setColumns(3);
		primSvrMask3TextField.setToolTipText(rMaskTip);
		primSvrMask3TextField.setMinimumSize(new Dimension(37, 19));
		primSvrMask3TextField.setPreferredSize(new Dimension(37, 19));
		primSvrMask3TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				ControllerMeshServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteMaskPanel.add(primSvrMask3TextField);

		jLabel21.setText(".");
		remoteMaskPanel.add(jLabel21);

		primSvrMask4TextField.setColumns(3);
		primSvrMask4TextField.setToolTipText(rMaskTip);
		primSvrMask4TextField.setMinimumSize(new Dimension(37, 19));
		primSvrMask4TextField.setPreferredSize(new Dimension(37, 19));
		remoteMaskPanel.add(primSvrMask4TextField);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 4, 2, 4);
		priGwsPanel.add(remoteMaskPanel, gridBagConstraints);

		remoteGwLabel.setText(Utils.getBundleString("Gateway_Server_Default_Gateway:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 4, 2, 4);
		priGwsPanel.add(remoteGwLabel, gridBagConstraints);

		remoteGwPanel.setLayout(new BoxLayout(remoteGwPanel, BoxLayout.LINE_AXIS));

		primSvrGw1TextField.setColumns(3);
		primSvrGw1TextField.setToolTipText(rGwTip);
		primSvrGw1TextField.setMinimumSize(new Dimension(37, 19));
		primSvrGw1TextField.setName("firstOctet"); // NOI18N
		primSvrGw1TextField.setPreferredSize(new Dimension(37, 19));
		primSvrGw1TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				ControllerMeshServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteGwPanel.add(primSvrGw1TextField);

		jLabel22.setText(".");
		remoteGwPanel.add(jLabel22);

		primSvrGw2TextField.setColumns(3);
		primSvrGw2TextField.setToolTipText(rGwTip);
		primSvrGw2TextField.setMinimumSize(new Dimension(37, 19));
		primSvrGw2TextField.setPreferredSize(new Dimension(37, 19));
		primSvrGw2TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				ControllerMeshServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteGwPanel.add(primSvrGw2TextField);

		jLabel23.setText(".");
		remoteGwPanel.add(jLabel23);

		primSvrGw3TextField.setColumns(3);
		primSvrGw3TextField.setToolTipText(rGwTip);
		primSvrGw3TextField.setMinimumSize(new Dimension(37, 19));
		primSvrGw3TextField.setPreferredSize(new Dimension(37, 19));
		primSvrGw3TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				ControllerMeshServerConfigPanel.this.keyTyped(evt);
			}
		});
		remoteGwPanel.add(primSvrGw3TextField);

		jLabel24.setText(".");
		remoteGwPanel.add(jLabel24);

		primSvrGw4TextField.setColumns(3);
		primSvrGw4TextField.setToolTipText(rGwTip);
		primSvrGw4TextField.setMinimumSize(new Dimension(37, 19));
		primSvrGw4TextField.setName("lastOctet"); // NOI18N
		primSvrGw4TextField.setPreferredSize(new Dimension(37, 19));
		remoteGwPanel.add(primSvrGw4TextField);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 4, 2, 4);
		priGwsPanel.add(remoteGwPanel, gridBagConstraints);

		svrPanel.add(priGwsPanel);

		aesPanel.setBorder(BorderFactory.createTitledBorder("AES Key Settings"));
		aesPanel.setMinimumSize(new Dimension(311, 70));
		aesPanel.setLayout(new BorderLayout());

		jPanel4.setLayout(new BoxLayout(jPanel4, BoxLayout.Y_AXIS));

		jPanel16.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

		aesKeyButtonGroup.add(aesEnable256RadioButton);
		aesEnable256RadioButton.setText(Utils.getBundleString("256-bit"));
		aesEnable256RadioButton.setToolTipText(Utils.getBundleString("Enable_256-bit_end-to-end_AES_encryption_using_the_AES_key_below."));
		jPanel16.add(aesEnable256RadioButton);

		aesKeyButtonGroup.add(aesEnable128RadioButton);
		aesEnable128RadioButton.setText(Utils.getBundleString("128-bit"));
		aesEnable128RadioButton.setToolTipText(Utils.getBundleString("Enable_128-bit_end-to-end_AES_encryption_using_the_AES_key_below."));
		jPanel16.add(aesEnable128RadioButton);

		aesKeyButtonGroup.add(aesDisableRadioButton);
		// Disable is the initial selection, so the group always has a selected button even when
		// initData loads nothing.
		aesDisableRadioButton.setSelected(true);
		aesDisableRadioButton.setText(Utils.getBundleString("Disable"));
		aesDisableRadioButton.setToolTipText(Utils.getBundleString("Disable_end-to-end_AES_encryption_using_the_AES_key_below."));
		jPanel16.add(aesDisableRadioButton);

		jPanel4.add(jPanel16);

		jPanel17.setMinimumSize(new Dimension(299, 20));
		jPanel17.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

		aesKeyLabel.setText(Utils.getBundleString("Key:"));
		jPanel17.add(aesKeyLabel);

		aesTextField.setColumns(20);
		aesTextField.setToolTipText(Utils.getBundleString("Enter_hexadecimal_characters_for_the_AES_key.__Hexadecimal_characters_include_0-9,_a-f."));
		aesTextField.setEnabled(false);
		// Uses keyPressed rather than keyTyped, so any key press, including keys that produce no
		// character, triggers the clearing logic.
		aesTextField.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				aesTextFieldKeyPressed(evt);
			}
		});
		jPanel17.add(aesTextField);

		jPanel4.add(jPanel17);

		aesPanel.add(jPanel4, BorderLayout.CENTER);

		svrPanel.add(aesPanel);

		jPanel5.add(svrPanel, BorderLayout.CENTER);

		jPanel1.add(jPanel5, BorderLayout.CENTER);

		add(jPanel1, BorderLayout.NORTH);

		jPanel2.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Gateway_Interface_Settings")));
		jPanel2.setMinimumSize(new Dimension(698, 200));
		jPanel2.setPreferredSize(new Dimension(698, 200));
		jPanel2.setLayout(new GridLayout(1, 0));

		configuredNodesPanel.setMinimumSize(new Dimension(300, 180));
		configuredNodesPanel.setPreferredSize(new Dimension(300, 180));
		configuredNodesPanel.setLayout(new BorderLayout());

		configuredGwiLabel.setText(Utils.getBundleString("Configured_Gateway_Interfaces_:"));
		configuredNodesPanel.add(configuredGwiLabel, BorderLayout.NORTH);

		displayNodesPanel.setMinimumSize(new Dimension(300, 180));
		displayNodesPanel.setPreferredSize(new Dimension(300, 180));
		configuredNodesPanel.add(displayNodesPanel, BorderLayout.CENTER);

		jPanel2.add(configuredNodesPanel);

		add(jPanel2, BorderLayout.CENTER);

	}
	
	// Typing '.' in a non-empty octet field moves focus to the next field
	private void keyTyped(KeyEvent evt) {
		if (evt.getKeyChar() == '.') {
			JTextField source = (JTextField) evt.getSource();
			// An empty field returns without consuming the event, so the '.' is handed on to the
			// field's document instead of moving focus.
			if(source.getText().length() <  1){
				return;
			}
			// Finds the source's index and moves to the next one; for example a '.' typed in
			// primSvrIp2TextField (index 1) holding "168" moves focus to primSvrIp3TextField and
			// selects its text so new digits replace it. The bound stops at size minus one, so the
			// last field has no successor.
			for (int i = 0; i < PRIM_SVR_FIELD_ARRAY_SIZE - 1; i++) {
				if (source == primGwsfieldArray[i]) {
					primGwsfieldArray[i + 1].requestFocus();
					primGwsfieldArray[i + 1].selectAll();
					// Consuming the event keeps the '.' out of the field it was typed in.
					evt.consume();
					break;
				}
			}
			for (int i = 0; i < GWI_FIELD_ARRAY_SIZE - 1; i++) {
				if (source == gwiFieldArray[i]) {
					gwiFieldArray[i + 1].requestFocus();
					gwiFieldArray[i + 1].selectAll();
					evt.consume();
					break;
				}
			}
		}
		
	}

	
	/**
	 * The first key press after a loaded key clears the field once, so the user enters a new key
	 * instead of editing the string produced by getStarString; the flag is reset so later presses
	 * keep the text.
	 */
	private void aesTextFieldKeyPressed(KeyEvent evt) {
		if (starKeyLoaded) {
			starKeyLoaded = false;
			aesTextField.setText("");
		}
	}
	
	
	/**
	 * Returns true when any active static route has an entry for this node's own IP whose input or
	 * output interface id StaticRouteUtils.isGwInterfacePresent accepts; an empty route list gives
	 * false.
	 */
	private boolean isStaticRouteConfiguredOnNode(NmsNode node) {
		ArrayList<StaticRouteCfg> staticRouteConfigArray = node.getNodeSysConfig().getStaticRouteCfg();
		boolean gwEthIntf = false;
		for (StaticRouteCfg staticRouteCfg:staticRouteConfigArray) {
			// Only routes with addFlag equal to 1 are examined.
			if (staticRouteCfg.getAddFlag() == 1) {
				ArrayList<StaticRouteNodeCfg> staticRouteNodeCfgArray= staticRouteCfg.getStaticRouteNodeCfg();
				for(StaticRouteNodeCfg staticRouteNodeCfg:staticRouteNodeCfgArray) {
					// Restricts the check to route entries that belong to this node.
					if(node.getNodeSysConfig().getMyIpAddress() == staticRouteNodeCfg.getNodeIpAddr()) {						
						int incomingInt = staticRouteNodeCfg.getInputIfId();
						// Non-short-circuit OR accumulates the result, so once true it stays true
						// for the rest of both loops.
						gwEthIntf = gwEthIntf | StaticRouteUtils.isGwInterfacePresent(incomingInt);						
						int outInt = staticRouteNodeCfg.getOutputIfId();
						gwEthIntf = gwEthIntf | StaticRouteUtils.isGwInterfacePresent(outInt);
					}
				}
			}
		}
		return gwEthIntf;
	}



	/* function to initiate ToolTips
	 * 
	 */
	private void initToolTips() {
		ipTip = new String("Enter the IP address in dotted decimal notation");
		ripTip = new String("Enter the gateway server IP address in dotted decimal notation");
		maskTip = new String("Enter the subnet mask in dotted decimal notation");
		gwTip = new String("Enter the default gateway in dotted decimal notation");
		rMaskTip = new String("Enter the gateway server subnet mask in dotted decimal notation");
		rGwTip = new String("Enter the gateway server default gateway in dotted decimal notation");
	
	}
	
	/* function to createFieldArray
	 * 
	 */
	private void createFieldArray() {
		// The order IP, mask, gateway, each from first to fourth octet, defines which field dot
		// navigation jumps to and is the order handed to the document listener.
		primGwsfieldArray[0] = primSvrIp1TextField;
		primGwsfieldArray[1] = primSvrIp2TextField;
		primGwsfieldArray[2] = primSvrIp3TextField;
		primGwsfieldArray[3] = primSvrIp4TextField;
		primGwsfieldArray[4] = primSvrMask1TextField;
		primGwsfieldArray[5] = primSvrMask2TextField;
		primGwsfieldArray[6] = primSvrMask3TextField;
		primGwsfieldArray[7] = primSvrMask4TextField;
		primGwsfieldArray[8] = primSvrGw1TextField;
		primGwsfieldArray[9] = primSvrGw2TextField;
		primGwsfieldArray[10] = primSvrGw3TextField;
		primGwsfieldArray[11] = primSvrGw4TextField;
	}
	
	private void enableDisableGatewayServerSetting() {
		// The flag is fixed at false, so every field, radio button and the key field end up
		// disabled or read-only.
		boolean enable = false; 
		nameTextField.setEditable(enable);
		for(int i = 0; i < PRIM_SVR_FIELD_ARRAY_SIZE; i++) {
			primGwsfieldArray[i].setEnabled(enable);
		}
		aesDisableRadioButton.setEnabled(enable);
		aesEnable128RadioButton.setEnabled(enable);
		aesEnable256RadioButton.setEnabled(enable);
		aesTextField.setEnabled(enable);
	}
	
		
	/**
	 * Installs input filters and a shared change listener; it relies on createFieldArray having
	 * already filled primGwsfieldArray.
	 */
	private void addValidation() {		
		AbstractDocument nameDoc = (AbstractDocument) nameTextField.getDocument();
		// The group name is limited by a DocumentByteFilter constructed with 30.
		nameDoc.setDocumentFilter(new DocumentByteFilter(30));
		// One listener instance is registered on all twelve octet documents and is given the whole
		// field array.
		RenratorDocumentListener docListener = new RenratorDocumentListener(primGwsfieldArray);
		
		AbstractDocument rip1Doc = (AbstractDocument) primSvrIp1TextField.getDocument();
		// Each octet field gets a DocumentSizeFilter with length 3 and the digits-only pattern;
		// all twelve fields are set up the same way below.
		rip1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rip1Doc.addDocumentListener(docListener);
		
		AbstractDocument rip2Doc = (AbstractDocument) primSvrIp2TextField.getDocument();
		rip2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rip2Doc.addDocumentListener(docListener);
		
		AbstractDocument rip3Doc = (AbstractDocument) primSvrIp3TextField.getDocument();
		rip3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rip3Doc.addDocumentListener(docListener);
		
		AbstractDocument rip4Doc = (AbstractDocument) primSvrIp4TextField.getDocument();
		rip4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rip4Doc.addDocumentListener(docListener);
		
		AbstractDocument rMask1Doc = (AbstractDocument) primSvrMask1TextField.getDocument();
		rMask1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rMask1Doc.addDocumentListener(docListener);
		
		AbstractDocument rMask2Doc = (AbstractDocument) primSvrMask2TextField.getDocument();
		rMask2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rMask2Doc.addDocumentListener(docListener);
		
		AbstractDocument rMask3Doc = (AbstractDocument) primSvrMask3TextField.getDocument();
		rMask3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rMask3Doc.addDocumentListener(docListener);
		
		AbstractDocument rMask4Doc = (AbstractDocument) primSvrMask4TextField.getDocument();
		rMask4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rMask4Doc.addDocumentListener(docListener);
		
		AbstractDocument rGw1Doc = (AbstractDocument) primSvrGw1TextField.getDocument();
		rGw1Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rGw1Doc.addDocumentListener(docListener);
		
		AbstractDocument rGw2Doc = (AbstractDocument) primSvrGw2TextField.getDocument();
		rGw2Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rGw2Doc.addDocumentListener(docListener);
		
		AbstractDocument rGw3Doc = (AbstractDocument) primSvrGw3TextField.getDocument();
		rGw3Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rGw3Doc.addDocumentListener(docListener);
		
		AbstractDocument rGw4Doc = (AbstractDocument) primSvrGw4TextField.getDocument();
		rGw4Doc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		rGw4Doc.addDocumentListener(docListener);		
			
		AbstractDocument aesDoc = (AbstractDocument) aesTextField.getDocument();
		// The key length is chosen once from the radio state at call time: after initData selects
		// 128-bit the field is limited to 32 hex characters, and in every other case to 64;
		// selecting another radio later does not change the filter.
		if (aesEnable128RadioButton.isSelected()) {
			aesDoc.setDocumentFilter(new DocumentSizeFilter(32, "[0-9a-fA-F]+"));
		} else {
			aesDoc.setDocumentFilter(new DocumentSizeFilter(64, "[0-9a-fA-F]+"));
		}
	
	}

	/**
	 * Fills the fields only when the controller is a gateway controller; any exception inside is
	 * logged and the remaining fields keep their current values.
	 */
	private void initData() {	
		try {
			if (panelNode.getControllerSysConfig().isLeoGatewayController()) {
				ControllerSysConfig ctrlSysCfg = panelNode.getControllerSysConfig();

				// The tunnel info supplies the server IP, mask and gateway, each converted to a
				// dotted string before splitting.
				String primSvrIpAddress = RenratorIpAddress.getIpAddressString(ctrlSysCfg.getControllerTunnelInfo().getLocalIpAddr());
				String primSvrIpMask = RenratorIpAddress.getIpAddressString(ctrlSysCfg.getControllerTunnelInfo().getSubNetMask());
				String primSvrDefGw = RenratorIpAddress.getIpAddressString(ctrlSysCfg.getControllerTunnelInfo().getGatewayIpAddr());
				ctrlMeshSrvCfg.getGwSrvPortNum();

				String[] ripAddressOctets = primSvrIpAddress.split("\\.");
				primSvrIp1TextField.setText(ripAddressOctets[0]);
				primSvrIp2TextField.setText(ripAddressOctets[1]);
				primSvrIp3TextField.setText(ripAddressOctets[2]);
				primSvrIp4TextField.setText(ripAddressOctets[3]);
				
				String[] rMaskOctets = primSvrIpMask.split("\\.");
				primSvrMask1TextField.setText(rMaskOctets[0]);
				primSvrMask2TextField.setText(rMaskOctets[1]);
				primSvrMask3TextField.setText(rMaskOctets[2]);
				primSvrMask4TextField.setText(rMaskOctets[3]);
				
				String[] rGwOctets = primSvrDefGw.split("\\.");
				primSvrGw1TextField.setText(rGwOctets[0]);
				primSvrGw2TextField.setText(rGwOctets[1]);
				primSvrGw3TextField.setText(rGwOctets[2]);
				primSvrGw4TextField.setText(rGwOctets[3]);
				
				// Mode 1 enables AES, and the key length then decides the radio: 32 characters
				// selects 128-bit, 64 selects 256-bit.
				int keySetting   = ctrlSysCfg.getControllerTunnelInfo().getGwaySrvAesType();
				rawKeyString = ctrlSysCfg.getControllerTunnelInfo().retrieveGwaySrvAesKey();
				
				// For example, mode 1 with a 64-character key fails this test and selects 256-bit
				// on the next branch; mode 0, or a key of any other length, falls through to
				// Disable.
				if (keySetting == 1 && rawKeyString.length() == 32) {
					aesEnable128RadioButton.setSelected(true);
				} else if (keySetting == 1 && rawKeyString.length() == 64) {
					aesEnable256RadioButton.setSelected(true);
				} else {
					aesDisableRadioButton.setSelected(true);
				}
				// The field shows the result of Utils.getStarString on the key rather than the key
				// itself; rawKeyString keeps the value read from the tunnel info.
				aesTextField.setText(Utils.getStarString(rawKeyString));
				
				// Group name, the star-key flag and the interface list are loaded only for a valid
				// gateway server; otherwise the name field stays empty and the table list stays
				// empty.
				if (ctrlMeshSrvCfg.isValidGatewayServer()) {					
					nameTextField.setText(ctrlMeshSrvCfg.getGroupName()); 
					nameTextField.setEnabled(false);
					this.starKeyLoaded = true;					
					// ArrayList.clone copies the list but not its elements, so the table shares
					// the same ControllerMeshInterfaceConfig objects as the server config.
					this.newctrlMeshSrvCfgAry = (ArrayList<ControllerMeshInterfaceConfig>) ctrlMeshSrvCfg.getGatewayInterfacesConfig().clone();					
				}
			} 
		} catch(Exception e) {
			// Errors are logged here, and because the table refresh sits outside the try, the
			// table is still updated with whatever list was loaded.
			Debug.error(e);
		}
		updateGwiListTable();
	}
	
	
	/**
	 * Passes the current interface list and the possibly null node collection to the model, then
	 * fires a full data change so the table redraws every row.
	 */
	private void updateGwiListTable() {
		gatewayServerConfigTableModel.updateTable(newctrlMeshSrvCfgAry,nmsNodeCollection);
		gatewayServerConfigTableModel.fireTableDataChanged();
	}	

	/**
	 * These initializers run before the constructor body, so both arrays exist when
	 * createFieldArray and keyTyped use them.
	 */
	private final int PRIM_SVR_FIELD_ARRAY_SIZE = 12;
	private final int GWI_FIELD_ARRAY_SIZE = 12;
	/**
	 * Twelve slots, one for each octet of the IP, mask and gateway rows, indexed 0 to 11 in the
	 * order set by createFieldArray.
	 */
	private JTextField[] primGwsfieldArray = new JTextField[PRIM_SVR_FIELD_ARRAY_SIZE];
	private JTextField[] gwiFieldArray     = new JTextField[GWI_FIELD_ARRAY_SIZE];
	private String ipTip;
	private String ripTip;
	private String maskTip;
	private String gwTip;
	private String rMaskTip;
	private String rGwTip;
	/**
	 * True only after initData loads a valid gateway server; it lets the first key press in the
	 * key field clear the displayed text.
	 */
	private boolean starKeyLoaded = false;
	/**
	 * The AES key string read from the tunnel info; its length, 32 or 64, is what picks the
	 * 128-bit or 256-bit radio in initData.
	 */
	private String rawKeyString;
	private SortedComboBoxModel nodeSortedComboBoxModel = new SortedComboBoxModel();
	/**
	 * Starts as an empty list, so the table shows no rows unless initData replaces it with the
	 * server config's interfaces.
	 */
	private ArrayList<ControllerMeshInterfaceConfig> newctrlMeshSrvCfgAry = new ArrayList<ControllerMeshInterfaceConfig>();
	
	
}
