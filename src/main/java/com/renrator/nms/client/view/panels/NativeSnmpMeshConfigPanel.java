/*
 * Edits the native SNMP agent and trap-target settings for every Leo and LeoAce node of the
 * currently selected mesh, using one of those nodes as the source of the initial values. The
 * constructor loads the mesh's node collection, picks the reference node, builds the Swing form,
 * fills it from a clone of the reference node's SNMP config, and then attaches input filters. The
 * Add and Remove buttons edit the trap slots of that clone, and the table is rebuilt from the
 * clone after every change. On OK, doOk validates the agent port and copies the clone's values
 * into each Leo or LeoAce node's own config. It then hands the node list and mesh id to the
 * inherited config and configMeshId fields for saving.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.NativeSnmpMeshConfigTableModel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.MeshNodeNativeSnmpConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.text.AbstractDocument;

/**
 * Implements TlvConstants so its constants can be used here without qualification.
 */
public class NativeSnmpMeshConfigPanel extends AbstractConfigPanel implements TlvConstants {

	/**
	 * Key under which this panel is registered with HelpManager and which getHelpTopicId returns.
	 */
	private static String HELP_TOPIC_ID = "native_snmp_agent";

	public NativeSnmpMeshConfigPanel() {

		// The mesh id is read once at construction, and doOk later reports this same id, even if
		// the view's selection changes while the panel is open.
		currentMeshId = NmsView.getInstance().getCurrentMeshId(); // get the
																	// MeshId
																	// of
																	// current
																	// selected
																	// mesh
		try {
			// If the remote lookup throws, the error is only logged and nmsNodeCollection stays
			// null.
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
		} catch (Exception e) {
			Debug.error(e);
		} // get the node collection of the mesh

		// The loop does not stop at the first match, so when a mesh has several Leo or LeoAce
		// nodes, the one visited last becomes the reference node. If there is no such node,
		// referenceNode stays null, and snmpConfig stays null too.
		for (NmsNode n : nmsNodeCollection.values()) {
			if (n != null) {
				if (n.isLeoNode() || n.isLeoAceNode()) {
					referenceNode = n;
				}
			}

		}// select a Leo node as a reference node

		// The model must exist before initComponents, because the table panel is built from it.
		// snmpConfig is still null here, so the table starts empty and is filled by
		// updateTrapTable at the end of initData.
		snmpTrapTableModel = new NativeSnmpMeshConfigTableModel(getTrapStringArray());
		// initData relies on the components created here, and addValidation relies on fieldArray
		// being filled by initData, so these three calls must stay in this order.
		initComponents();
		initData();
		addValidation();
		// Register help
		HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);

	}// all initializations

	/**
	 * Builds a two-part layout: the agent settings (version, agent port, enable/disable) go in the
	 * north, and the trap-target editor and trap table go in the centre. Only listeners are
	 * attached here; the values are loaded in initData.
	 */
	private void initComponents() {

		buttonGroup1 = new javax.swing.ButtonGroup();
		agentPanel = new javax.swing.JPanel();
		jPanel4 = new javax.swing.JPanel();
		versionLabel = new javax.swing.JLabel();
		versionComboBox = new javax.swing.JComboBox();
		agentPortLabel = new javax.swing.JLabel();
		agentPortTextField = new javax.swing.JTextField();
		snmpAgentLabel = new javax.swing.JLabel();
		jPanel5 = new javax.swing.JPanel();
		snmpAgentEnableRadioBtn = new javax.swing.JRadioButton();
		snmpAgentDisableRadioBtn = new javax.swing.JRadioButton();
		trapPanel = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		targetIpAddressLabel = new javax.swing.JLabel();
		targetIpPanel = new javax.swing.JPanel();
		targetIP1 = new javax.swing.JTextField();
		jLabel4 = new javax.swing.JLabel();
		targetIP2 = new javax.swing.JTextField();
		jLabel5 = new javax.swing.JLabel();
		targetIP3 = new javax.swing.JTextField();
		jLabel6 = new javax.swing.JLabel();
		targetIP4 = new javax.swing.JTextField();
		targetPortLabel = new javax.swing.JLabel();
		targetPortTextField = new javax.swing.JTextField();
		removeTrapBtn = new javax.swing.JButton();
		addTrapBtn = new javax.swing.JButton();
		jPanel6 = new javax.swing.JPanel();
		// Built on the trap table model created in the constructor; initData later casts this
		// panel back to RenratorJTablePanel to set it up.
		tablePanel = new RenratorJTablePanel(snmpTrapTableModel);

		setPreferredSize(new java.awt.Dimension(650, 350));
		setLayout(new java.awt.BorderLayout());

		agentPanel.setLayout(new java.awt.BorderLayout());

		jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("SNMP_Agent_Settings")));
		jPanel4.setLayout(new java.awt.GridBagLayout());

		versionLabel.setText(Utils.getBundleString("SNMP_Version_:")); // NOI18N
		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(versionLabel, gridBagConstraints1);

		// versionComboModel is still empty at this point; initData adds "V1" and "V2" to it
		// afterwards.
		versionComboBox.setModel(versionComboModel);
		versionComboBox.setSelectedItem(versionComboBox);
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(versionComboBox, gridBagConstraints1);

		agentPortLabel.setText(Utils.getBundleString("Agent_Port_:"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(agentPortLabel, gridBagConstraints1);

		agentPortTextField.setColumns(5);
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(agentPortTextField, gridBagConstraints1);

		snmpAgentLabel.setText(Utils.getBundleString("SNMP_Agent_:")); // NOI18N
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(snmpAgentLabel, gridBagConstraints1);

		jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 2, 5));

		buttonGroup1.add(snmpAgentEnableRadioBtn);
		snmpAgentEnableRadioBtn.setText(Utils.getBundleString("Enable")); // NOI18N
		snmpAgentEnableRadioBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				snmpAgentEnableRadioBtnActionPerformed(evt);
			}
		});
		jPanel5.add(snmpAgentEnableRadioBtn);

		buttonGroup1.add(snmpAgentDisableRadioBtn);
		snmpAgentDisableRadioBtn.setText(Utils.getBundleString("Disable")); // NOI18N
		snmpAgentDisableRadioBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				snmpAgentDisableRadioBtnActionPerformed(evt);
			}
		});
		jPanel5.add(snmpAgentDisableRadioBtn);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		jPanel4.add(jPanel5, gridBagConstraints1);

		agentPanel.add(jPanel4, java.awt.BorderLayout.CENTER);

		add(agentPanel, java.awt.BorderLayout.NORTH);

		trapPanel.setLayout(new java.awt.BorderLayout(5, 0));

		jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Trap_Target_Settings")));
		jPanel2.setLayout(new java.awt.GridBagLayout());

		targetIpAddressLabel.setText(Utils.getBundleString("Target_IP_Address_:")); // NOI18N
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel2.add(targetIpAddressLabel, gridBagConstraints1);

		targetIpPanel.setMinimumSize(new java.awt.Dimension(27, 19));
		targetIpPanel.setPreferredSize(new java.awt.Dimension(157, 19));
		targetIpPanel.setLayout(new javax.swing.BoxLayout(targetIpPanel, javax.swing.BoxLayout.LINE_AXIS));

		// The four octet fields share one key handler, which uses their positions in fieldArray
		// rather than these names to move between them.
		targetIP1.setColumns(3);
		targetIP1.setName("firstOctet");
		targetIP1.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				targetIPKeyTyped(evt);
			}
		});
		targetIpPanel.add(targetIP1);

		jLabel4.setText(".");
		targetIpPanel.add(jLabel4);

		targetIP2.setColumns(3);
		targetIP2.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				targetIPKeyTyped(evt);
			}
		});
		targetIpPanel.add(targetIP2);

		jLabel5.setText(".");
		targetIpPanel.add(jLabel5);

		targetIP3.setColumns(3);
		targetIP3.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				targetIPKeyTyped(evt);
			}
		});
		targetIpPanel.add(targetIP3);

		jLabel6.setText(".");
		targetIpPanel.add(jLabel6);

		targetIP4.setColumns(3);
		targetIP4.setName("lastOctet");
		targetIP4.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyTyped(java.awt.event.KeyEvent evt) {
				targetIPKeyTyped(evt);
			}
		});
		targetIpPanel.add(targetIP4);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel2.add(targetIpPanel, gridBagConstraints1);

		targetPortLabel.setText(Utils.getBundleString("Target_Port_:"));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel2.add(targetPortLabel, gridBagConstraints1);

		targetPortTextField.setColumns(5);
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel2.add(targetPortTextField, gridBagConstraints1);

		removeTrapBtn.setText(Utils.getBundleString("Remove")); // NOI18N
		removeTrapBtn.setPreferredSize(new java.awt.Dimension(96, 29));
		removeTrapBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				removeTrapBtnActionPerformed(evt);
			}
		});
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(10, 4, 4, 4);
		jPanel2.add(removeTrapBtn, gridBagConstraints1);

		addTrapBtn.setText(Utils.getBundleString("Add")); // NOI18N
		addTrapBtn.setPreferredSize(new java.awt.Dimension(96, 29));
		addTrapBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addTrapBtnActionPerformed(evt);
			}
		});
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(10, 4, 4, 4);
		jPanel2.add(addTrapBtn, gridBagConstraints1);

		trapPanel.add(jPanel2, java.awt.BorderLayout.CENTER);

		jPanel6.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
		jPanel6.setLayout(new java.awt.BorderLayout());

		tablePanel.setPreferredSize(new java.awt.Dimension(280, 100));
		jPanel6.add(tablePanel, java.awt.BorderLayout.CENTER);

		trapPanel.add(jPanel6, java.awt.BorderLayout.WEST);

		add(trapPanel, java.awt.BorderLayout.CENTER);
	}// initialization of all components;

	/**
	 * Lets the user type '.' to jump to the next octet field. The jump happens only when the
	 * current field already has text. The '.' is then consumed so it is not inserted, and focus
	 * moves to the next field with its text selected. For example, typing "192." in the first
	 * field leaves "192" there and puts the caret in the second.
	 */
	private void targetIPKeyTyped(java.awt.event.KeyEvent evt) {

		if (evt.getKeyChar() == '.') {
			JTextField source = (JTextField) evt.getSource();
			if (source.getText().length() < 1)
				return;
			// Only the first three fields have a next field; a '.' typed in the fourth matches
			// nothing and is not consumed here.
			for (int i = 0; i < 3; i++) {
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
	 * Enabling unlocks the version, agent-port and trap editors; doOk also reads this button to
	 * decide the saved agent state.
	 */
	private void snmpAgentEnableRadioBtnActionPerformed(java.awt.event.ActionEvent evt) {

		enableDisableFields(true); // enable all the fields
	}

	private void snmpAgentDisableRadioBtnActionPerformed(java.awt.event.ActionEvent evt) {

		enableDisableFields(false); // disable all the fields
	}

	/**
	 * Adds one trap target to a free slot of the cloned config. Checks run in this order: a config
	 * exists, fewer than four rows, a valid IP address, a target port in 1–65535, a target port
	 * different from a valid agent port, and no duplicate of an existing IP-and-port pair. Each
	 * failure shows an error and returns; only the too-many-rows case also clears the inputs.
	 */
	private void addTrapBtnActionPerformed(java.awt.event.ActionEvent evt) {

		if (snmpConfig == null) { // no Leo or LeoAce node in this mesh
			return;
		}

		// The table rows are the non-empty slots of snmpConfig, so the row count here is the
		// number of traps currently in use.
		String snmpTrapTable[][] = snmpTrapTableModel.getSnmpTrapTable(); // get
																			// the
																			// current
																			// table
		int size = snmpTrapTable.length;

		if (size >= 4) {

			JOptionPane.showMessageDialog(this, Utils.getBundleString("Maximum_of_four_trap_configurations_are_only_allowed."),
					Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);

			clearFields(); // clear all the fields
			return;
		}

		String ipAddressString = targetIP1.getText().concat("." + targetIP2.getText()). // concatenate
																						// all
																						// the
																						// ip
																						// values
																						// as
																						// string
				concat("." + targetIP3.getText()).concat("." + targetIP4.getText());

		if (!RenratorUtil.validateIpAddrString(ipAddressString, false)) // check
																		// for
																		// valid
																		// ipaddress
		{
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_IP_Address"), Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		int ipAddress = RenratorIpAddress.getIpAddress(ipAddressString);

		String portStr = targetPortTextField.getText(); // get the string format
														// port value

		int port = 0;

		// An empty port field leaves the port at 0, which the range check below rejects.
		if (portStr != null && !portStr.trim().equals("")) {
			port = Integer.valueOf(portStr); // get integer value
		}

		// For example, "70000" parses to 70000 and is rejected, while "162" passes.
		if (port < 1 || port > 65535) {

			JOptionPane.showMessageDialog(this, Utils.getBundleString("Target_port_value_is_out_of_range_[1-65535]."),
					Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);

			return;
		}

		String agentPortStr = agentPortTextField.getText(); // get the string
															// format agent port
															// value

		int agentPort = 0;

		// flag records whether the agent port field holds a usable value. An empty or out-of-range
		// agent port is not reported here; validatePort reports it at OK time. Such a port only
		// skips the clash check below.
		boolean flag = true;
		if (agentPortStr != null && !agentPortStr.trim().equals("")) {
			agentPort = Integer.valueOf(agentPortStr); // get integer value
		}

		if (agentPort < 1 || agentPort > 65535) {

			flag = false;
		}

		// For example, an agent port of 161 and a target port of 161 are refused.
		if (flag && agentPort == port) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Agent_and_trap_ports_cannot_be_same."),
					Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return;
		}

		// verifyTrapIp returns false when the same IP-and-port pair is already in a used slot.
		if (!verifyTrapIp(ipAddress, port)) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Duplicate_value!"), Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// A slot is free when both its IP and port are 0. The new pair is written into the first
		// free slot through the arrays returned by the getters, so snmpConfig itself changes. If
		// no slot is free, nothing is written, and the rebuilt table will not show the entry.
		for (int i = 0; i < snmpConfig.getTrapIp().length; i++) {

			if (snmpConfig.getTrapIp()[i] == 0 && snmpConfig.getTrapPort()[i] == 0) {
				snmpConfig.getTrapIp()[i] = ipAddress;
				snmpConfig.getTrapPort()[i] = port;

				break;
			}

		}// adding the trap in snmpConfig

		updateTrapTable(); // update the trap table with the new data
		clearFields(); // clear all fields
	}

	/**
	 * Removes the selected table row and clears the slot in snmpConfig that holds the same IP and
	 * port. With no reference node the table is always empty, so no row can be selected, and
	 * snmpConfig is never read while null.
	 */
	private void removeTrapBtnActionPerformed(java.awt.event.ActionEvent evt) {

		int selected = snmpTrapTablePanel.getTable().getSelectedRow();

		if (selected < 0) {
			return;
		}

		// Converts the row index from the sorted view to the model's index, so the right data row
		// is read and removed.
		selected = snmpTrapTablePanel.getSorter().modelIndex(selected);

		String ipString = snmpTrapTableModel.getValueAt(selected, 0).toString();

		String portStr = snmpTrapTableModel.getValueAt(selected, 1).toString();

		int ipAddress = RenratorIpAddress.getIpAddress(ipString);

		// The model row is removed here, but updateTrapTable below rebuilds the whole table from
		// snmpConfig anyway. What the user finally sees is set by the slot cleared in the loop.
		snmpTrapTableModel.removeTrap(selected); // removing the selected

		int[] ip = snmpConfig.getTrapIp();

		int[] port = snmpConfig.getTrapPort();

		// Only the first slot that matches both the IP and the port is zeroed; the port text from
		// the table is parsed again for each comparison.
		for (int i = 0; i < ip.length; i++) {
			if (ip[i] == ipAddress && port[i] == Integer.valueOf(portStr)) {

				ip[i] = 0;
				port[i] = 0;
				break;
			}
		}// removing the trap in snmpConfig;

		updateTrapTable(); // update the table

	}

	/**
	 * Sets up the field array, the table and the version choices, then, if a reference node
	 * exists, loads its SNMP config into the form. Without a reference node the form stays blank
	 * and snmpConfig stays null, which every later step checks before reading it.
	 */
	private void initData() {

		// Must run before addValidation, which builds its document listener from fieldArray.
		createFieldArray(); // creating a field array
		snmpTrapTablePanel = (RenratorJTablePanel) tablePanel;
		snmpTrapTablePanel.setColumnWidthAndTooltips();
		// Although the selection mode allows an interval, the Remove handler acts only on the row
		// returned by getSelectedRow.
		snmpTrapTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		versionComboModel.addElement("V1"); // version data
		versionComboModel.addElement("V2");

		if (referenceNode == null) { // if the referenceNode is null then the
										// return from here.
			return;
		}

		// The form edits a clone; the nodes' own configs change only in doOk, through
		// setValuesForNmsNodeCollection.
		snmpConfig = referenceNode.getNodeSysConfig().getMeshNodeNativeSnmpConfig().getClone(); // get
																									// the
																									// snmpConfig
																									// value

		int agentState = snmpConfig.getSnmpAgentState(); // get the agent state

		int snmpVersion = snmpConfig.getSnmpVersion(); // get the snmpVersion

		int trapAgentPort = snmpConfig.getSnmpAgentPort(); // get the snmpAgent
															// port number

		if (agentState == 1) {
			// State 1 checks Enable and unlocks the editors, and 0 checks Disable and locks them.
			// Any other value selects neither button and leaves the fields as created, and doOk
			// would then save state 0.
			snmpAgentEnableRadioBtn.setSelected(true);
			enableDisableFields(true);
		}

		else {

			if (agentState == 0) {
				snmpAgentDisableRadioBtn.setSelected(true);
				enableDisableFields(false);
			}
		}

		versionComboBox.setSelectedItem(getDisplayForSnmpVersion(snmpVersion));// set
																				// the
																				// version
																				// to
																				// the
																				// combobox

		agentPortTextField.setText("" + trapAgentPort); // set the agent port
														// number

		updateTrapTable();
	}

	/**
	 * Clears only the trap-target inputs; the agent settings and the table are left as they are.
	 */
	private void clearFields() {

		// clear all fields
		targetIP1.setText("");
		targetIP2.setText("");
		targetIP3.setText("");
		targetIP4.setText("");
		targetPortTextField.setText("");
	}

	/**
	 * Stores the octet fields in left-to-right order, which the '.' key handler needs to find the
	 * next field.
	 */
	private void createFieldArray() {

		fieldArray[0] = targetIP1;
		fieldArray[1] = targetIP2;
		fieldArray[2] = targetIP3;
		fieldArray[3] = targetIP4;
	}// creating a field array;

	/**
	 * Returns false if the given IP-and-port pair already sits in a used slot, and true otherwise.
	 * Both values must match for a duplicate, so the same IP with a different port is allowed.
	 */
	private boolean verifyTrapIp(int ipAddress, int port) {

		int[] ipAry = snmpConfig.getTrapIp();
		int[] portAry = snmpConfig.getTrapPort();

		for (int i = 0; i < ipAry.length; i++) {

			// Slots where both IP and port are 0 are free and are skipped.
			if (ipAry[i] != 0 || portAry[i] != 0) {

				if (ipAry[i] == ipAddress && portAry[i] == port) {
					return false;
				}

			}

		}// verifying the duplicate ipAddress and port

		return true;
	}

	/**
	 * Sets input filters on the octet and port fields, each built with a maximum length and a
	 * digits-only pattern. The octet documents also share one RenratorDocumentListener, built from
	 * the four octet fields. Because the port fields accept only digits and at most five
	 * characters, the Integer.valueOf calls on them receive numeric text of five digits or fewer.
	 */
	private void addValidation() {

		RenratorDocumentListener docListener = new RenratorDocumentListener(fieldArray);

		AbstractDocument d = (AbstractDocument) targetIP1.getDocument();
		d.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		d.addDocumentListener(docListener);

		d = (AbstractDocument) targetIP2.getDocument();
		d.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		d.addDocumentListener(docListener);

		d = (AbstractDocument) targetIP3.getDocument();
		d.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		d.addDocumentListener(docListener);

		d = (AbstractDocument) targetIP4.getDocument();
		d.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		d.addDocumentListener(docListener);

		// The port fields get a length of 5 and no document listener, unlike the octet fields.
		d = (AbstractDocument) targetPortTextField.getDocument();
		d.setDocumentFilter(new DocumentSizeFilter(5, "[0-9]+"));

		d = (AbstractDocument) agentPortTextField.getDocument();
		d.setDocumentFilter(new DocumentSizeFilter(5, "[0-9]+"));
	}

	/**
	 * Builds one row of [dotted IP, port text] for each used trap slot, in slot order, skipping
	 * the free slots. For example, with slots 0 and 2 in use out of four, the result has two rows,
	 * taken from slots 0 and 2.
	 */
	private String[][] getTrapStringArray() {

		// With no config, an empty array of zero rows and two columns is returned, so the table
		// shows no rows.
		String data[][] = new String[0][2];
		if (snmpConfig == null) {
			return data;
		}

		int trapIpArray[] = snmpConfig.getTrapIp();
		int trapPortArray[] = snmpConfig.getTrapPort();
		// Sized from the same "IP or port non-zero" test as the loop below, so row never goes past
		// the end.
		data = new String[getTrapSize(snmpConfig)][2];
		int row = 0;

		for (int i = 0; i < trapIpArray.length; i++) {
			if (trapIpArray[i] != 0 || trapPortArray[i] != 0) {
				data[row][0] = RenratorIpAddress.getIpAddressString(trapIpArray[i]);
				data[row][1] = "" + trapPortArray[i];
				row++;
			}

		}

		return data;
	}// getting the string array for populating the table

	/**
	 * Counts the slots in which the IP or the port is non-zero. A slot with IP 0 and a non-zero
	 * port still counts as used.
	 */
	private int getTrapSize(MeshNodeNativeSnmpConfig config) {

		int size = 0;

		int[] ip = config.getTrapIp();
		int[] port = config.getTrapPort();

		for (int i = 0; i < ip.length; i++) {

			if (ip[i] != 0 || port[i] != 0)
				size++;

		}

		return size;
	}// getting the size of the trap

	/**
	 * Replaces the model's rows with a fresh snapshot of snmpConfig and tells the table that all
	 * of its data changed.
	 */
	private void updateTrapTable() { // updating the table
		snmpTrapTableModel.updateTable(getTrapStringArray());
		snmpTrapTableModel.fireTableDataChanged();
	}

	/**
	 * Maps "V1", "V2" and "V3" to 1, 2 and 3; any other string gives 0.
	 */
	private static byte getSnmpVersionInByte(String version) {

		byte versionByte = 0;
		if (version.equals(SNMP_V1_STRING)) {
			versionByte = 1;
		} else if (version.equals(SNMP_V2_STRING)) {
			versionByte = 2;
		} else if (version.equals(SNMP_V3_STRING)) {
			versionByte = 3;
		}// getting the snmp version in byte format

		return versionByte;
	}

	/**
	 * The reverse of getSnmpVersionInByte; versions outside 1–3 give the text "Unknown Version".
	 */
	private static String getDisplayForSnmpVersion(int version) {
		switch (version) {
		case 1:
			return SNMP_V1_STRING;
		case 2:
			return SNMP_V2_STRING;
		case 3:
			return SNMP_V3_STRING;
		default:
			return "Unknown Version";
		}
	}// gettting the snmp version in string format

	/**
	 * Enables or disables every editable control at once. The trap table itself is not included,
	 * so rows stay selectable while the agent is disabled.
	 */
	private void enableDisableFields(boolean flag) {

		versionComboBox.setEnabled(flag);
		agentPortTextField.setEnabled(flag);

		targetIP1.setEnabled(flag);
		targetIP2.setEnabled(flag);
		targetIP3.setEnabled(flag);
		targetIP4.setEnabled(flag);
		targetPortTextField.setEnabled(flag);

		addTrapBtn.setEnabled(flag);
		removeTrapBtn.setEnabled(flag);
	}// enable or disable fields as per the requirement

	/**
	 * Copies the edited clone into the live config of every Leo and LeoAce node in the mesh and
	 * returns those nodes. snmpConfig is null only when the mesh has no such node, so the loop
	 * never reads it while it is null.
	 */
	private ArrayList<NmsNode> setValuesForNmsNodeCollection() { // has to
																	// update
																	// the
																	// whole
																	// network
																	// just for
																	// one
																	// snmpConfig
																	// value

		ArrayList<NmsNode> nodeArray = new ArrayList<NmsNode>();

		for (NmsNode node : nmsNodeCollection.values()) {
			if (node != null) {
				if (node.isLeoNode() || node.isLeoAceNode()) {

					MeshNodeNativeSnmpConfig nativeConfig = node.getNodeSysConfig().getMeshNodeNativeSnmpConfig();

					// The agent state is always copied, even when the agent is disabled.
					byte snmpState = snmpConfig.getSnmpAgentState();

					nativeConfig.setSnmpAgentState(snmpState);

					// Version, agent port and trap lists are copied only when the agent is
					// enabled; a disabled save keeps each node's other values unchanged.
					if (snmpState == 1) {
						nativeConfig.setSnmpVersion(snmpConfig.getSnmpVersion());

						nativeConfig.setSnmpAgentPort(snmpConfig.getSnmpAgentPort());

						nativeConfig.setTrapIp(snmpConfig.getTrapIp());
						nativeConfig.setTrapPort(snmpConfig.getTrapPort());
					}

					// Keeps each node in the list only once.
					if (!nodeArray.contains(node)) {
						nodeArray.add(node);
					}

				}
			}
		}

		return nodeArray;

	}// setting value for the whole mesh network

	/**
	 * Checks the agent port field when saving with the agent enabled. It fails, with a message,
	 * when the field is empty, when the value is outside 1–65535, or when the value equals a port
	 * in any used trap slot. For example, agent port 162 with a stored trap to port 162 is
	 * rejected.
	 */
	private boolean validatePort() {

		int agentPort = 0;
		String portStr = agentPortTextField.getText(); // get the string format
														// port value
		if (portStr != null && !portStr.trim().equals("")) {
			agentPort = Integer.valueOf(portStr);
			if (agentPort >= 1 && agentPort <= 65535) {
				// Trap ports are checked only against slots in use, so free slots with port 0
				// never clash.
				int[] port = snmpConfig.getTrapPort();
				int[] ip = snmpConfig.getTrapIp();

				for (int i = 0; i < port.length; i++) {
					if (ip[i] != 0 || port[i] != 0) {
						if (port[i] == agentPort) // agentport check
						{
							JOptionPane.showMessageDialog(this, Utils.getBundleString("Agent_and_trap_ports_cannot_be_same."),
									Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
							return false;
						}
					}
				}

			} else {
				JOptionPane.showMessageDialog(this, Utils.getBundleString("Agent_port_value_is_out_of_range_[1-65535]."),
						Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
				return false;
			}

		} else {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Agent_port_cannot_be_empty."),
					Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		return true;
	}

	/**
	 * The number of IP octet fields.
	 */
	private final int FIELD_ARRAY_SIZE = 4;
	/**
	 * Holds the four octet fields in order once createFieldArray has run; it is read by the '.'
	 * key handler and the document listener.
	 */
	private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE];
	/**
	 * Filled by initData with "V1" and "V2" only.
	 */
	private SortedComboBoxModel versionComboModel = new SortedComboBoxModel();

	private int currentMeshId; // current selected meshId
	/**
	 * Stays null if the remote lookup in the constructor fails.
	 */
	private NmsNodeCollection nmsNodeCollection = null; // NmsNodeCollection
														// reference
	private NmsNode referenceNode = null; // referenceNode reference

	/**
	 * The working copy edited by this panel; it is null when the mesh has no Leo or LeoAce node.
	 */
	private MeshNodeNativeSnmpConfig snmpConfig = null;

	/**
	 * Holds rows built from snmpConfig's used trap slots, and is rebuilt after each add or remove.
	 */
	private NativeSnmpMeshConfigTableModel snmpTrapTableModel; // instance of
																// snmpTrapTableModel
	private RenratorJTablePanel snmpTrapTablePanel; // table panel instance

	/**
	 * These strings are both the combo box entries and the keys used by the version conversion
	 * helpers.
	 */
	private static final String SNMP_V1_STRING = "V1";
	private static final String SNMP_V2_STRING = "V2";
	private static final String SNMP_V3_STRING = "V3";

	/**
	 * Saves the form. It takes the agent state from the Enable button, and when the agent is
	 * enabled it validates and stores the version and agent port. It then pushes the values to all
	 * Leo and LeoAce nodes and sets the inherited config and configMeshId. It returns false only
	 * when port validation fails.
	 */
	public boolean doOk(Object p) {

		// Enable selected means state 1. Anything else means 0, including the case where neither
		// button was ever selected.
		byte snmpState = snmpAgentEnableRadioBtn.isSelected() ? (byte) 1 : (byte) 0; // true
																						// for
																						// enable(1),
																						// false
																						// for
																						// disable(0)

		if (snmpConfig != null) {
			snmpConfig.setSnmpAgentState(snmpState);
		}

		// Version and agent port are read and validated only when the agent is enabled and a
		// config exists.
		if (snmpState == 1 && snmpConfig != null) {

			if (!validatePort()) {
				return false; // validate port for just only snmpAgentState is
								// enable or not
			}

			// With the combo holding only "V1" or "V2", this gives 1 or 2.
			int snmpVersion = getSnmpVersionInByte((versionComboBox.getSelectedItem().toString())); // get
																									// snmp
																									// version
																									// in
																									// byte
																									// value

			int agentPort = Integer.valueOf(agentPortTextField.getText().toString()); // get
																						// agentPort
																						// value

			snmpConfig.setSnmpVersion(snmpVersion); // set the snmp version
			snmpConfig.setSnmpAgentPort(agentPort); // set the agentPort
		}

		// The node list is built even when the agent is disabled, so a disable is also sent to
		// every Leo and LeoAce node.
		ArrayList<NmsNode> nodeArray = setValuesForNmsNodeCollection(); // for
																		// whole
																		// mesh,
																		// refresh
																		// the
																		// snmpConfig

		config = nodeArray;
		// The mesh id captured at construction is paired with the node list.
		configMeshId = currentMeshId;

		try {
			// A RemoteException while logging is only logged locally; the save still returns true.
			NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "Virtual Ethernet Interface Config Save");
		} catch (RemoteException re) {
			Debug.error(re.detail);
		}

		return true;
	}

	/**
	 * Cancelling needs no cleanup: only the clone was edited, and the nodes' configs change only
	 * in doOk.
	 */
	public void doCancel(Object p) {

	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton addTrapBtn;
	private javax.swing.JLabel agentPortLabel;
	private javax.swing.JTextField agentPortTextField;
	private javax.swing.JPanel agentPanel;
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JButton removeTrapBtn;
	private javax.swing.JRadioButton snmpAgentDisableRadioBtn;
	private javax.swing.JRadioButton snmpAgentEnableRadioBtn;
	private javax.swing.JLabel snmpAgentLabel;
	private javax.swing.JPanel tablePanel;
	private javax.swing.JTextField targetIP1;
	private javax.swing.JTextField targetIP2;
	private javax.swing.JTextField targetIP3;
	private javax.swing.JTextField targetIP4;
	private javax.swing.JLabel targetIpAddressLabel;
	private javax.swing.JPanel targetIpPanel;
	private javax.swing.JLabel targetPortLabel;
	private javax.swing.JTextField targetPortTextField;
	private javax.swing.JPanel trapPanel;
	private javax.swing.JComboBox versionComboBox;
	private javax.swing.JLabel versionLabel;
	// End of variables declaration//GEN-END:variables

	public static void main(String args[]) {

		// Opens the panel in a ConfigDialog on the Swing event thread, so it can be run on its
		// own.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new ConfigDialog(new JFrame(), true, "Native SNMP Configuration", // NOI18N
						new NativeSnmpMeshConfigPanel(), null).setVisible(true);
			}
		});

	}

	/**
	 * Returns the same topic id that the constructor registered with HelpManager.
	 */
	@Override
	public String getHelpTopicId() {
		return HELP_TOPIC_ID;
	}
}// end of class NativeSnmpMeshConfigPanel
