/*
 * Swing panel for editing one VAP's NAT port-forwarding entries: a table lists the entries, and a
 * form below it adds a new entry or edits the selected one. All work is done on portList, which
 * the constructor fills from the VAP's entries through getClone. The table only ever shows entries
 * whose valid flag is 1. Removing a row clears that flag, and adding or editing sets it. Apply and
 * Edit validate the form in isValidConfig, then change portList and redraw the table. Nothing
 * reaches the VapConfig until doOk replaces its list with the whole of portList.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.model.VapNatPortForwardingTableModel;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.DHCPServerConfig;
import com.renrator.nms.ap.tlv.data.NatPortForwardingConfig;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.ParseUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.AbstractDocument;

/**
 * Config panel for one access point and one of its VAPs. The button labelled Add or Edit decides
 * which of the two actions Apply performs.
 */
public class VapNatPortForwardingPanel extends AbstractConfigPanel implements ApTlvConstants {
	/** 
	 * Creates new form VapNatPortForwardingPanel 
	 */
	public VapNatPortForwardingPanel(ApNode node, VapConfig vapCfg) {
		// The node and VAP are kept for validation and for doOk. Adding or removing entries
		// changes only portList, never the VAP's own list.
		this.apNode = node;
		this.vapConfig = vapCfg;
		// Mesh id captured at construction time and handed back to the base class in doOk.
		this.currentMeshId = NmsView.getInstance().getCurrentMeshId();
		for (NatPortForwardingConfig cfg : vapConfig.getNatPortForwardingConfig()) {
			portList.add(cfg.getClone());
		}
		// The table model must exist before initComponents, which hands it to the
		// RenratorJTablePanel. The table shows only entries whose valid flag is 1.
		tableModel = new VapNatPortForwardingTableModel(getValidNatPortForwardingConfigs());
		initComponents();
		// Must run before addValidation, because the shared document listener receives fieldArray.
		// clearAddSettings and verifyIpAddresses also walk this array.
		createFieldArray();
		// The cast holds because initComponents assigns a RenratorJTablePanel to tablePanel.
		ftJTablePanel = (RenratorJTablePanel) tablePanel;
		ftJTablePanel.setColumnWidthAndTooltips();
		// Edit, load and remove all read getSelectedRow, which yields a single row even when an
		// interval is selected.
		ftJTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		// Installs the Remove column editor and renderer and the row-click handler, pre-fills DHCP
		// octets, then fills the table and sets the Add button state.
		initData();
		addValidation();
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jLabel7 = new JLabel();
		tablePanel = new RenratorJTablePanel(tableModel, false, true);
		jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jLabel4 = new JLabel();
		jLabel5 = new JLabel();
		appNameTxtField = new JTextField();
		jPanel2 = new JPanel();
		ip1 = new JTextField();
		jLabel6 = new JLabel();
		ip2 = new JTextField();
		jLabel8 = new JLabel();
		ip3 = new JTextField();
		jLabel9 = new JLabel();
		ip4 = new JTextField();
		protocolComboBox = new JComboBox<>();
		jPanel3 = new JPanel();
		startPortTextField = new JTextField();
		jLabel3 = new JLabel();
		endPortTextField = new JTextField();
		jPanel4 = new JPanel();
		applyButton = new JButton();
		resetButton = new JButton();

		jLabel7.setText("jLabel7");

		setLayout(new BorderLayout());

		tablePanel.setBorder(BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("Nat_Port_forwarding")));
		add(tablePanel, BorderLayout.NORTH);

		jPanel1.setLayout(new GridBagLayout());

		jLabel1.setText(ApGuiUtils.getBundleString("Application_Name") + " : ");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(jLabel1, gridBagConstraints);

		jLabel2.setText(ApGuiUtils.getBundleString("Port_Range") + " : ");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(jLabel2, gridBagConstraints);

		jLabel4.setText(ApGuiUtils.getBundleString("Protocol") + " : ");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(jLabel4, gridBagConstraints);

		jLabel5.setText(ApGuiUtils.getBundleString("LAN_IP_Address_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(jLabel5, gridBagConstraints);

		// Sets display width only; the 31-character limit and allowed characters are set later in
		// addValidation.
		appNameTxtField.setColumns(32);
		appNameTxtField.setToolTipText(ApGuiUtils.getBundleString("Port_Range_App_Name_Tool_Tip"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(appNameTxtField, gridBagConstraints);

		jPanel2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		// The LAN address is entered as four separate octet fields joined by dot labels inside
		// jPanel2. The fields are later gathered in order into fieldArray.
		ip1.setColumns(3);
		ip1.setToolTipText(ApGuiUtils.getBundleString("Port_Range_IP_Tool_tip"));
		jPanel2.add(ip1);

		jLabel6.setText(".");
		jPanel2.add(jLabel6);

		ip2.setColumns(3);
		ip2.setToolTipText(ApGuiUtils.getBundleString("Port_Range_IP_Tool_tip"));
		jPanel2.add(ip2);

		jLabel8.setText(".");
		jPanel2.add(jLabel8);

		ip3.setColumns(3);
		ip3.setToolTipText(ApGuiUtils.getBundleString("Port_Range_IP_Tool_tip"));
		jPanel2.add(ip3);

		jLabel9.setText(".");
		jPanel2.add(jLabel9);

		ip4.setColumns(3);
		ip4.setToolTipText(ApGuiUtils.getBundleString("Port_Range_IP_Tool_tip"));
		jPanel2.add(ip4);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel1.add(jPanel2, gridBagConstraints);

		// These strings must equal PROTOCOL_BOTH, PROTOCOL_TCP and PROTOCOL_UDP, because
		// getProtocolFromDisplay maps the selected text back to 0, 1 or 2 by string comparison.
		protocolComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "Both", "TCP", "UDP" }));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(protocolComboBox, gridBagConstraints);

		jPanel3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		startPortTextField.setColumns(5);
		startPortTextField.setToolTipText(ApGuiUtils.getBundleString("Port_Range_Port_Tool_tip"));
		jPanel3.add(startPortTextField);

		jLabel3.setText(ApGuiUtils.getBundleString("To"));
		jPanel3.add(jLabel3);

		endPortTextField.setColumns(5);
		endPortTextField.setToolTipText(ApGuiUtils.getBundleString("Port_Range_Port_Tool_tip"));
		jPanel3.add(endPortTextField);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel1.add(jPanel3, gridBagConstraints);

		add(jPanel1, BorderLayout.CENTER);

		// The button text doubles as the mode flag. applyButtonActionPerformed compares it with
		// ADD_OPERATION, portTableMouseClicked sets it to Edit, and clearAddSettings sets it back.
		applyButton.setText(ApGuiUtils.getBundleString("Add"));
		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				applyButtonActionPerformed(evt);
			}
		});
		jPanel4.add(applyButton);

		resetButton.setText(ApGuiUtils.getBundleString("Reset"));
		resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				resetButtonActionPerformed(evt);
			}
		});
		jPanel4.add(resetButton);

		add(jPanel4, BorderLayout.PAGE_END);

	}// </editor-fold>//GEN-END:initComponents

	/**
	 * In Add mode the form is validated against all valid entries, because null excludes nothing,
	 * and then stored under the first free index. In Edit mode the selected row is validated with
	 * itself excluded, so an entry keeps its own ports without clashing, and it is then updated in
	 * place. Any failed check returns early and leaves the form as typed.
	 */
	private void applyButtonActionPerformed(ActionEvent evt) {
		if (applyButton.getText().equalsIgnoreCase(ADD_OPERATION)) {
			if (!isValidConfig(null))
				return;
			// Add is disabled once 16 valid entries exist, so a free index in 0..15 is found
			// whenever the button can be pressed in Add mode.
			int newIndex = getNewNatPortForwardingConfigIndex();
			addNewConfig(newIndex);
		} else {
			int selected = ftJTablePanel.getTable().getSelectedRow();
			if (selected >= 0) {
				// A sorted table's view row can differ from the model row; modelIndex converts it
				// before the entry is looked up.
				selected = ftJTablePanel.getSorter().modelIndex(selected);
				NatPortForwardingConfig cfg = tableModel.getNatPortForwardingConfig(selected);
				if (cfg != null) {
					if (!isValidConfig(cfg))
						return;
					editConfig(cfg);
				}
			}
		}
		// Reached after a successful add or edit, and also in Edit mode with no row selected. It
		// redraws the table from portList and returns the form to Add mode.
		updateTable();
		clearAddSettings();
	}

	/**
	 * Discards whatever is typed and returns to Add mode, without touching portList.
	 */
	private void resetButtonActionPerformed(ActionEvent evt) {
		clearAddSettings();
	}

	// Variables declaration - do not modify
	private JTextField appNameTxtField;
	private JButton applyButton;
	private JTextField endPortTextField;
	private JTextField ip1;
	private JTextField ip2;
	private JTextField ip3;
	private JTextField ip4;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JComboBox protocolComboBox;
	private JButton resetButton;
	private JTextField startPortTextField;
	private JPanel tablePanel;
	private RenratorJTablePanel ftJTablePanel;
	private VapNatPortForwardingTableModel tableModel;
	private VapConfig vapConfig;

	// End of variables declaration//GEN-END:variables
	private void createFieldArray() {
		fieldArray[0] = ip1;
		fieldArray[1] = ip2;
		fieldArray[2] = ip3;
		fieldArray[3] = ip4;
	}

	/**
	 * Collects the indices of valid entries and returns the lowest value from 0 to 15 that is not
	 * among them, or -1 when all 16 are taken. Indices of removed entries (valid 0) are free
	 * again: with valid indices 0, 1 and 3, the result is 2.
	 */
	public byte getNewNatPortForwardingConfigIndex() {
		HashMap<Integer, Boolean> intfIdMap = new HashMap<Integer, Boolean>();
		for (NatPortForwardingConfig portConfig : portList) {
			if (portConfig.isValid() == 1) {
				Integer key = Integer.parseInt("" + portConfig.getIndex());
				intfIdMap.put(key, true);
			}
		}
		// First free index among the 16 allowed entries
		for (byte i = 0; i < 16; i++) {
			Integer key = Integer.parseInt("" + i);
			if (intfIdMap.get(key) == null) {
				return i;
			}
		}
		return -1;
	}

	private void updateDhcpIp() {
		boolean apRoamingModeEnabled = apNode.getApSysConfig().getApControllerConfig().getApRoamingMode() == 1;
		DHCPServerConfig dhcpServerConfig = vapConfig.getDhcpServerConfig();
		if (dhcpServerConfig.getDhcpState() == 1 && !apRoamingModeEnabled) {
			dhcpEnabled = true;
			int dhcpSvrStartIpFromCache = dhcpServerConfig.getDhcpStartIPAddr();
			String startIpAddr = RenratorIpAddress.getIpAddressString(dhcpSvrStartIpFromCache);
			ArrayList<String> startIpSegments = ParseUtils.parse(startIpAddr, ".");
			ip1.setText(startIpSegments.get(0));
			ip2.setText(startIpSegments.get(1));
			ip3.setText(startIpSegments.get(2));
			ip1.setEditable(false);
			ip2.setEditable(false);
			ip3.setEditable(false);
		}
	}

	private void initData() {
		JTable intfTable = ftJTablePanel.getTable();
		// The Remove column is found by its localized header text, so the model's column name must
		// equal the Remove bundle string, or getColumn fails.
		TableColumn removeTableColumn = intfTable.getColumn(ApGuiUtils.getBundleString("Remove"));
		removeTableColumn.setCellEditor(new RemoveCellEditor());
		removeTableColumn.setCellRenderer(new CheckBoxRenderer());
		ftJTablePanel.getTable().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				portTableMouseClicked(evt);
			}
		});
		// DHCP octets are filled before the table and button state are set up.
		updateDhcpIp();
		updateTable();
		enableDisableAddButton();
	}

	/**
	 * Each DocumentSizeFilter gets a maximum length and a character pattern: 31 letters or digits
	 * for the application name, 5 digits for each port, and 3 digits for each octet. Because ports
	 * are at most five digits, parseInt cannot overflow; 99999 is then rejected by the range
	 * check.
	 */
	private void addValidation() {
		AbstractDocument nameDoc = (AbstractDocument) appNameTxtField.getDocument();
		nameDoc.setDocumentFilter(new DocumentSizeFilter(31, "[0-9a-zA-Z]+"));
		AbstractDocument startPortDoc = (AbstractDocument) startPortTextField.getDocument();
		startPortDoc.setDocumentFilter(new DocumentSizeFilter(5, "[0-9]+"));
		AbstractDocument endPortDoc = (AbstractDocument) endPortTextField.getDocument();
		endPortDoc.setDocumentFilter(new DocumentSizeFilter(5, "[0-9]+"));

		// A single listener instance is shared by all four octet documents and is given the whole
		// field array.
		RenratorDocumentListener docListener = new RenratorDocumentListener(fieldArray);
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
	}

	/**
	 * Checks run in a fixed order, and the first failure shows a dialog and returns false. The
	 * order is: name present and not GLOBAL in any case; both ports present and within 1..65535;
	 * no clash with ports already used for the same protocol; end not below start; then the LAN IP
	 * checks in verifyIpAddresses. myConfig is the entry being edited, skipped by equals, or null
	 * when adding.
	 */
	private boolean isValidConfig(NatPortForwardingConfig myConfig) {
		String appName = appNameTxtField.getText();
		if (appName.equals(null) || appName.trim().equals("")) {
			JOptionPane.showMessageDialog(this,
					ApGuiUtils.getBundleString("App_Name_cannot_be_blank._Please_enter_a_App_Name."),
					ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		} else if (appName.equalsIgnoreCase("global")) {
			JOptionPane
					.showMessageDialog(
							this,
							ApGuiUtils
									.getBundleString("\"GLOBAL\"_is_a_reserved_word_and_may_not_be_used_for_App_Name"),
							ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		String startPortString = startPortTextField.getText();
		String endPortString = endPortTextField.getText();
		// Read before the port checks because the clash test below depends on whether TCP, UDP or
		// both are requested.
		byte protocol = getProtocolFromDisplay(protocolComboBox.getSelectedItem().toString());
		int startPort = 0;
		int endPort = 0;
		if (startPortString.equals(null) || startPortString.trim().equals("") || endPortString.equals(null)
				|| endPortString.trim().equals("")) {
			JOptionPane.showMessageDialog(this,
					ApGuiUtils.getBundleString("Port_Range_cannot_be_blank._Please_enter_a_value_for_Port!"),
					ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		} else {
			startPort = Integer.parseInt(startPortString);
			endPort = Integer.parseInt(endPortString);
			if ((startPort < 1 || startPort > 65535) || (endPort < 1 || endPort > 65535)) {
				JOptionPane.showMessageDialog(this,
						ApGuiUtils.getBundleString("Port_Range_value_is_out_of_range_[0_-65535]"),
						ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
		}
		// protocol values: 0 = both, 1 = TCP, 2 = UDP
		ArrayList<Integer> usedTcpPorts = new ArrayList<Integer>();
		ArrayList<Integer> usedUdpPorts = new ArrayList<Integer>();
		// Expands every other valid entry's range into used TCP and UDP port lists, with protocol
		// 0 filling both lists. For example, a Both entry with 100..102 adds 100, 101 and 102 to
		// each list. Entries whose end is below their start add nothing.
		for (NatPortForwardingConfig cfg : portList) {
			if (cfg.equals(myConfig) || cfg.isValid() != 1)
				continue;
			int stPort = cfg.getStartPort();
			int ePort = cfg.getEndPort();
			byte proto = cfg.getProtocol();
			if (ePort >= stPort) {
				for (int i = stPort; i <= ePort; i++) {
					if ((proto == 0) || (proto == 1)) {
						if (!usedTcpPorts.contains(i))
							usedTcpPorts.add(i);
					}
					if ((proto == 0) || (proto == 2)) {
						if (!usedUdpPorts.contains(i))
							usedUdpPorts.add(i);
					}
				}
			}
		}
		// Only the new range's start and end ports are looked up. With an existing TCP entry of
		// 100..200, a new Both range of 150..300 is rejected because 150 is in the TCP list.
		if (((protocol == 0) || (protocol == 1))
				&& (usedTcpPorts.contains(startPort) || usedTcpPorts.contains(endPort))) {
			JOptionPane.showMessageDialog(this,
					ApGuiUtils.getBundleString("Port_Range_value_should_be_unique.Please_select_another_Port_Range."),
					ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		if (((protocol == 0) || (protocol == 2))
				&& (usedUdpPorts.contains(startPort) || usedUdpPorts.contains(endPort))) {
			JOptionPane.showMessageDialog(this,
					ApGuiUtils.getBundleString("Port_Range_value_should_be_unique.Please_select_another_Port_Range."),
					ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		if (endPort < startPort) {
			JOptionPane.showMessageDialog(this, ApGuiUtils
					.getBundleString("End_Port_Range_should_be_more_than_the_Start_Port_Range"), ApGuiUtils
					.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		if (!verifyIpAddresses())
			return false;
		return true;
	}

	/**
	 * Each octet must parse as an integer between 0 and 255. A field named firstOctet must be
	 * between 0 and 223 and not 127, and a field named lastOctet must be between 0 and 254. Empty
	 * or non-numeric text fails through NumberFormatException. The four octets are then joined
	 * into a dotted address and converted to an int for the range and uniqueness checks.
	 */
	public boolean verifyIpAddresses() {
		for (int i = 0; i < FIELD_ARRAY_SIZE; i++) {
			try {
				JTextField tf = fieldArray[i];
				String tfName = tf.getName();
				int minValue = 0;
				int maxValue = 255;
				// -1 cannot be entered through the digit-only filter, so the equality test only
				// rejects something for firstOctet, where invalidValue becomes 127.
				int invalidValue = -1;
				if ((tfName != null) && (tfName.equals("firstOctet"))) {
					minValue = 0;
					maxValue = 223;
					invalidValue = 127;
				} else if ((tfName != null) && (tfName.equals("lastOctet"))) {
					minValue = 0;
					maxValue = 254;
				}

				if ((Integer.parseInt(tf.getText()) > maxValue) || (Integer.parseInt(tf.getText()) < minValue)
						|| Integer.parseInt(tf.getText()) == invalidValue) {
					JOptionPane.showMessageDialog(Utils.getDialog(this),
							Utils.getBundleString("Invalid_IP_Address"), Utils.getBundleString("Input_Error"),
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_IP_Address"),
						Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		int lanIpAddress = -1;
		int mask = -1;
		try {
			String ipAddressString = ip1.getText().concat("." + ip2.getText()).concat("." + ip3.getText())
					.concat("." + ip4.getText());
			lanIpAddress = RenratorIpAddress.getIpAddress(ipAddressString);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_IP_Address"),
					ApGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// dhcpEnabled is set only by updateDhcpIp, so this range check applies once a
		// DHCP-enabled, non-roaming VAP has been seen.
		if (dhcpEnabled == true) {
			DHCPServerConfig serveCfg = vapConfig.getDhcpServerConfig();
			int startIp = serveCfg.getDhcpStartIPAddr();
			int endIp = serveCfg.getDhcpEndIPAddr();
			// The address must lie inside the DHCP start..end range, both ends included, as
			// compared by the int values from RenratorIpAddress.
			if (lanIpAddress < startIp) {
				JOptionPane.showMessageDialog(this, ApGuiUtils
						.getBundleString("LAN_IP_Addrees_should_be_more_than_the_DHCP_starting_IP"), ApGuiUtils
						.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
				return false;
			} else if (lanIpAddress > endIp) {
				JOptionPane.showMessageDialog(this, ApGuiUtils
						.getBundleString("LAN_IP_Address_should_be_less_than_the_DHCP_ending_IP"), ApGuiUtils
						.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
		}
		// The forwarding target may not be the AP's own address.
		int apIpAddress = apNode.getApSysConfig().getMyIpAddress();
		if (lanIpAddress == apIpAddress) {
			JOptionPane.showMessageDialog(this, ApGuiUtils
					.getBundleString("VAP_cannot_have_same_IP_Address_as_the_AP_IP_Address"), ApGuiUtils
					.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		// Scans every VAP of every node in the remote AP collection for the same address, skipping
		// this VAP on this node. An address of 0 never counts as a clash. An exception during the
		// scan is logged and the check passes.
		try {
			ApNodeCollection apc = RenratorNMS.getRemoteApCollection(0);
			Iterator itr = apc.values().iterator();
			while (itr.hasNext()) {
				ApNode node = (ApNode) itr.next();
				HashMap<String, VapConfig> vapList = node.getApSysConfig().getVapConfigList();
				Iterator itrOfVapConf = vapList.values().iterator();
				while (itrOfVapConf.hasNext()) {
					VapConfig vapConf = (VapConfig) itrOfVapConf.next();
					if (node.equals(apNode) && vapConf.equals(vapConfig))
						continue; // do not compare if node and vap are same as
									// remote collection
					int existingVapIp = vapConf.getVapIpAddr();
					if (lanIpAddress != 0 && lanIpAddress == existingVapIp) {
						JOptionPane.showMessageDialog(
								this,
								ApGuiUtils
										.getBundleString("This_IP_Addess_has_already_been_configured_by_another_VAP._Please_give_another_IP_Address."),
								ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
				}
			}
		} catch (Exception e) {
			Debug.error(e);
			return true;
		}
		return true;
	}

	/**
	 * Maps 0, 1 and 2 to Both, TCP and UDP; any other value yields the text Unkown, which is not
	 * an item in the protocol combo box.
	 */
	public static String getDisplayFromProtocol(byte protocol) {
		String disp = "";
		switch (protocol) {
		case 0:
			disp = PROTOCOL_BOTH;
			break;
		case 1:
			disp = PROTOCOL_TCP;
			break;
		case 2:
			disp = PROTOCOL_UDP;
			break;
		default:
			disp = "Unkown";
			break;
		}
		return disp;
	}

	/**
	 * The inverse of getDisplayFromProtocol. Any text other than the three display names falls
	 * back to 0, meaning both protocols.
	 */
	private byte getProtocolFromDisplay(String disp) {
		byte protocol = 0;
		if (disp.equals(PROTOCOL_BOTH))
			protocol = 0;
		else if (disp.equals(PROTOCOL_TCP))
			protocol = 1;
		else if (disp.equals(PROTOCOL_UDP))
			protocol = 2;
		return protocol;
	}

	/**
	 * Called only after isValidConfig has passed, so the port and octet fields parse. Builds a new
	 * entry under the given index, tagged with the VAP name, marks it valid and appends it to
	 * portList.
	 */
	private void addNewConfig(int index) {
		String appName = appNameTxtField.getText();
		int stPort = Integer.parseInt(startPortTextField.getText());
		int endPort = Integer.parseInt(endPortTextField.getText());
		byte protocol = getProtocolFromDisplay(protocolComboBox.getSelectedItem().toString());
		String ipAddressString = ip1.getText().concat("." + ip2.getText()).concat("." + ip3.getText())
				.concat("." + ip4.getText());
		int ipaddress = RenratorIpAddress.getIpAddress(ipAddressString);
		NatPortForwardingConfig cfg = new NatPortForwardingConfig(index);
		cfg.updateNatPortFwdConfig(vapConfig.getVapName(), appName, stPort, endPort, protocol, ipaddress);
		cfg.setValid((byte) 1);
		portList.add(cfg);
	}

	/**
	 * The entry comes from the table model, which is filled with the very objects held in
	 * portList, so updating it in place also updates portList. Setting valid to 1 keeps it in the
	 * table.
	 */
	private void editConfig(NatPortForwardingConfig cfg) {
		String appName = appNameTxtField.getText();
		int stPort = Integer.parseInt(startPortTextField.getText());
		int endPort = Integer.parseInt(endPortTextField.getText());
		byte protocol = getProtocolFromDisplay(protocolComboBox.getSelectedItem().toString());
		String ipAddressString = ip1.getText().concat("." + ip2.getText()).concat("." + ip3.getText())
				.concat("." + ip4.getText());
		int ipaddress = RenratorIpAddress.getIpAddress(ipAddressString);
		cfg.updateNatPortFwdConfig(vapConfig.getVapName(), appName, stPort, endPort, protocol, ipaddress);
		cfg.setValid((byte) 1);
	}

	/**
	 * Loads the clicked row into the form and switches the button to Edit. The button is enabled
	 * here even when 16 entries exist, since editing needs no new index. The IP is split on dots
	 * into four octet fields, so getIpAddressString must return a dotted quad. A click that leaves
	 * no row selected resets the form instead.
	 */
	private void portTableMouseClicked(MouseEvent evt) {
		int selected = ftJTablePanel.getTable().getSelectedRow();
		if (selected >= 0) {
			selected = ftJTablePanel.getSorter().modelIndex(selected);
			NatPortForwardingConfig cfg = tableModel.getNatPortForwardingConfig(selected);
			if (cfg != null) {
				applyButton.setEnabled(true);
				applyButton.setText("Edit");
				appNameTxtField.setText(cfg.getAppName());
				startPortTextField.setText("" + cfg.getStartPort());
				endPortTextField.setText("" + cfg.getEndPort());
				protocolComboBox.setSelectedItem(getDisplayFromProtocol(cfg.getProtocol()));
				String ipAddr = RenratorIpAddress.getIpAddressString(cfg.getIpAddress());
				ArrayList<String> ipSeg = ParseUtils.parse(ipAddr, ".");
				ip1.setText(ipSeg.get(0));
				ip2.setText(ipSeg.get(1));
				ip3.setText(ipSeg.get(2));
				ip4.setText(ipSeg.get(3));
			}
			appNameTxtField.requestFocus();
		} else
			clearAddSettings();
	}

	/**
	 * Clears the four octets first, and updateDhcpIp at the end then restores the locked DHCP
	 * prefix. Reversing that order would leave the locked octets empty and read-only. The
	 * selection is also cleared, so the next Apply starts in Add mode.
	 */
	private void clearAddSettings() {
		for (int i = 0; i < FIELD_ARRAY_SIZE; i++) {
			JTextField tf = fieldArray[i];
			tf.setText("");
		}
		appNameTxtField.setText("");
		protocolComboBox.setSelectedItem("Both");
		startPortTextField.setText("");
		endPortTextField.setText("");
		applyButton.setText(ADD_OPERATION);
		ftJTablePanel.getTable().clearSelection();
		enableDisableAddButton();
		updateDhcpIp();
	}

	/**
	 * More than 15 valid entries means all 16 indices used by getNewNatPortForwardingConfigIndex
	 * are taken, so Add is disabled.
	 */
	private void enableDisableAddButton() {
		if (getValidNatPortForwardingConfigs().size() > 15)
			applyButton.setEnabled(false);
		else
			applyButton.setEnabled(true);
	}

	/**
	 * Returns the entries of portList whose valid flag is 1, as the same objects and in the same
	 * order, so the table only ever shows active entries.
	 */
	private ArrayList<NatPortForwardingConfig> getValidNatPortForwardingConfigs() {
		ArrayList<NatPortForwardingConfig> list = new ArrayList<NatPortForwardingConfig>();
		for (NatPortForwardingConfig cfg : portList) {
			if (cfg.isValid() == 1)
				list.add(cfg);
		}
		return list;
	}

	/**
	 * Rebuilds the model's rows from portList and notifies the table, so added, edited and removed
	 * entries show at once.
	 */
	private void updateTable() {
		tableModel.updateTable(getValidNatPortForwardingConfigs());
		tableModel.fireTableDataChanged();
	}

	/**
	 * Refuses to save while ConfigDialog.checkGatewayFeaturesEnabled reports false, leaving the
	 * VAP unchanged. Otherwise the VAP's list is replaced by every entry in portList, including
	 * removed ones with valid 0, so removals reach the VAP as cleared flags rather than missing
	 * entries. The node and captured mesh id are then handed to the inherited fields.
	 */
	@Override
	public boolean doOk(Object o) {
		if (!ConfigDialog.checkGatewayFeaturesEnabled(vapConfig, apNode))
			return false;
		vapConfig.getNatPortForwardingConfig().clear();
		for (NatPortForwardingConfig cfg : portList) {
			vapConfig.getNatPortForwardingConfig().add(cfg);
		}
		config = apNode;
		super.configMeshId = currentMeshId;
		return true;
	}

	@Override
	public void doCancel(Object o) {

	}

	/**
	 * Working list of entries for this VAP. Removed entries stay here with valid 0 until doOk
	 * copies the whole list back.
	 */
	private ArrayList<NatPortForwardingConfig> portList = new ArrayList<NatPortForwardingConfig>();
	private ApNode apNode;
	private int currentMeshId;
	private final int FIELD_ARRAY_SIZE = 4;
	/**
	 * Holds ip1..ip4 in address order, filled by createFieldArray.
	 */
	private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE];

	private static final String PROTOCOL_BOTH = "Both";
	private static final String PROTOCOL_TCP = "TCP";
	private static final String PROTOCOL_UDP = "UDP";
	private final String ADD_OPERATION = "Add";
	private final String EDIT_OPERRATION = "Edit";
	/**
	 * Set by updateDhcpIp and read by verifyIpAddresses to decide whether the DHCP range check
	 * applies.
	 */
	private boolean dhcpEnabled = false;

	/**
	 * Editor for the Remove column: clicking the button performs a soft delete of the selected
	 * row.
	 */
	@SuppressWarnings("serial")
	class RemoveCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
		JButton button;
		String value = null;

		public RemoveCellEditor() {
			button = new JButton();
			button.setText(Utils.getBundleString("Remove"));
			button.addActionListener(this);
			button.setBorderPainted(false);
		}

		/**
		 * The click acts on the table's selected row rather than on the edited cell's row,
		 * converted to a model index. Clearing the valid flag drops the entry from the table and
		 * frees its index for reuse, while it stays in portList. fireEditingStopped then ends the
		 * edit on the redrawn table.
		 */
		public void actionPerformed(ActionEvent e) {
			int selected = ftJTablePanel.getTable().getSelectedRow();
			selected = ftJTablePanel.getSorter().modelIndex(selected);
			NatPortForwardingConfig cfg = tableModel.getNatPortForwardingConfig(selected);
			if (cfg != null)
				cfg.setValid((byte) 0); // Marking as invalid
			updateTable();
			fireEditingStopped();
		}

		public Object getCellEditorValue() {
			return null;
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
				int column) {
			button.setText(ApGuiUtils.getBundleString("Remove"));
			return button;
		}
	}

	/**
	 * Draws every Remove cell as an enabled, borderless button labelled with the Remove bundle
	 * string, whatever the cell value. Clicks are handled by RemoveCellEditor, not by this
	 * renderer.
	 */
	@SuppressWarnings("serial")
	class CheckBoxRenderer extends JButton implements TableCellRenderer

	{

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {

			setBorder(null);
			setText(ApGuiUtils.getBundleString("Remove"));
			setEnabled(true);
			return this;

		}

	}

}
