/*
 * A Swing panel for editing a controller's VLAN list, where each entry is a VLAN ID with a device
 * IP address and a subnet mask. The entries live in a FwcsVlanTableModel, which a
 * RenratorJTablePanel displays. The constructor builds the widgets, loads the controller's current
 * VLAN config into the model and keeps that list for comparison. The Add form checks the typed
 * values before adding them, and Remove or RemoveAll refuse while a DHCP server entry with add
 * flag 1 still uses a chosen VLAN. doOk writes the table back to the controller config, appending
 * any dropped original entries with add flag 0.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.ctrl.client.model.FwcsVlanTableModel;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.data.FwcsDhcpServerConfig;
import com.renrator.nms.ctrl.tlv.data.FwcsVlanConfig;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AbstractDocument;

public class FwcsVlanPanel extends AbstractConfigPanel implements ApTlvConstants {

	public FwcsVlanPanel(ControllerNode controller) {
		super();
		this.panelController = controller;
		this.vlanTableModel = new FwcsVlanTableModel();
		// The order of these calls matters: the tooltips must exist before initComponents assigns
		// them, configureTables must set castVlanTablePanel before the enable/disable methods read
		// it, and createFieldArrays must fill ipArray and maskArray before addValidation walks
		// them, or it would meet null elements.
		initToolTips();
		initComponents();
		configureTables();
		createFieldArrays();
		initData();
		enableDisableRemoveButton();
		enableDisableRemoveAllButton();
		addValidation();
	}

	/**
	 * Lays the panel out top to bottom: the VLAN table with Remove and RemoveAll stacked at its
	 * lower right, then a titled form with the VLAN ID row, four octet fields for the device IP,
	 * four octet fields for the mask, and the Add button.
	 */
	private void initComponents() {

		rangesPanel = new JPanel();
		jLabel13 = new JLabel();
		vlanTablePanel = new RenratorJTablePanel(vlanTableModel);
		jPanel20 = new JPanel();
		jPanel22 = new JPanel();
		removeButton = new JButton();
		removeAllButton = new JButton();
		newRangePanel = new JPanel();
		jPanel5 = new JPanel();
		jPanel17 = new JPanel();
		vlanLabel = new JLabel();
		startIpLabel = new JLabel();
		startIPPanel = new JPanel();
		ip1TextField = new JTextField();
		jLabel10 = new JLabel();
		ip2TextField = new JTextField();
		jLabel11 = new JLabel();
		ip3TextField = new JTextField();
		jLabel12 = new JLabel();
		ip4TextField = new JTextField();
		jLabel15 = new JLabel();
		endIpPanel = new JPanel();
		mask1TextField = new JTextField();
		jLabel24 = new JLabel();
		mask2TextField = new JTextField();
		jLabel25 = new JLabel();
		mask3TextField = new JTextField();
		jLabel26 = new JLabel();
		mask4TextField = new JTextField();
		jPanel2 = new JPanel();
		vlanTextField = new JTextField();
		jLabel9 = new JLabel();
		jPanel18 = new JPanel();
		addButton = new JButton();

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

		rangesPanel.setLayout(new BorderLayout());

		jLabel13.setText("VLAN List:");
		rangesPanel.add(jLabel13, BorderLayout.NORTH);

		vlanTablePanel.setPreferredSize(new Dimension(400, 100));
		rangesPanel.add(vlanTablePanel, BorderLayout.CENTER);

		jPanel20.setLayout(new BorderLayout());

		jPanel22.setLayout(new GridLayout(0, 1));

		removeButton.setText("Remove");
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeButtonActionPerformed(evt);
			}
		});
		jPanel22.add(removeButton);

		removeAllButton.setText("RemoveAll");
		removeAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				removeAllButtonActionPerformed(evt);
			}
		});
		jPanel22.add(removeAllButton);

		jPanel20.add(jPanel22, BorderLayout.SOUTH);

		rangesPanel.add(jPanel20, BorderLayout.EAST);

		add(rangesPanel);

		newRangePanel.setLayout(new GridBagLayout());

		jPanel5.setLayout(new BoxLayout(jPanel5, BoxLayout.Y_AXIS));

		jPanel5.setBorder(BorderFactory.createTitledBorder("Add New VLAN"));
		jPanel17.setLayout(new GridBagLayout());

		vlanLabel.setText("VLAN ID:");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel17.add(vlanLabel, gridBagConstraints);

		startIpLabel.setText("VLAN Device IP Address:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		jPanel17.add(startIpLabel, gridBagConstraints);

		startIPPanel.setLayout(new BoxLayout(startIPPanel, BoxLayout.X_AXIS));

		ip1TextField.setColumns(3);
		ip1TextField.setToolTipText(ipTip);
		// The first three IP octet fields react to a typed '.' by jumping to the next field; the
		// fourth gets no listener because no field follows it.
		ip1TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				ipKeyTyped(evt);
			}
		});
		startIPPanel.add(ip1TextField);

		jLabel10.setText(".");
		startIPPanel.add(jLabel10);

		ip2TextField.setColumns(3);
		ip2TextField.setToolTipText(ipTip);
		ip2TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				ipKeyTyped(evt);
			}
		});
		startIPPanel.add(ip2TextField);

		jLabel11.setText(".");
		startIPPanel.add(jLabel11);

		ip3TextField.setColumns(3);
		ip3TextField.setToolTipText(ipTip);
		ip3TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				ipKeyTyped(evt);
			}
		});
		startIPPanel.add(ip3TextField);

		jLabel12.setText(".");
		startIPPanel.add(jLabel12);

		ip4TextField.setColumns(3);
		ip4TextField.setToolTipText(ipTip);
		startIPPanel.add(ip4TextField);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		jPanel17.add(startIPPanel, gridBagConstraints);

		jLabel15.setText("Subnet Mask:");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		jPanel17.add(jLabel15, gridBagConstraints);

		endIpPanel.setLayout(new BoxLayout(endIpPanel, BoxLayout.X_AXIS));

		mask1TextField.setColumns(3);
		mask1TextField.setToolTipText(maskTip);
		// Mask octets one to three get the same '.' handling as the IP octets, but navigate within
		// maskArray.
		mask1TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				maskKeyTyped(evt);
			}
		});
		endIpPanel.add(mask1TextField);

		jLabel24.setText(".");
		endIpPanel.add(jLabel24);

		mask2TextField.setColumns(3);
		mask2TextField.setToolTipText(maskTip);
		mask2TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				maskKeyTyped(evt);
			}
		});
		endIpPanel.add(mask2TextField);

		jLabel25.setText(".");
		endIpPanel.add(jLabel25);

		mask3TextField.setColumns(3);
		mask3TextField.setToolTipText(maskTip);
		mask3TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent evt) {
				maskKeyTyped(evt);
			}
		});
		endIpPanel.add(mask3TextField);

		jLabel26.setText(".");
		endIpPanel.add(jLabel26);

		mask4TextField.setColumns(3);
		mask4TextField.setToolTipText(maskTip);
		endIpPanel.add(mask4TextField);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		jPanel17.add(endIpPanel, gridBagConstraints);

		jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 5));

		vlanTextField.setColumns(4);
		jPanel2.add(vlanTextField);

		// This hint matches the 2 to 4095 range check in addButtonActionPerformed.
		jLabel9.setText("(2-4095)");
		jPanel2.add(jLabel9);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jPanel17.add(jPanel2, gridBagConstraints);

		jPanel5.add(jPanel17);

		addButton.setText("Add");
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addButtonActionPerformed(evt);
			}
		});
		jPanel18.add(addButton);

		jPanel5.add(jPanel18);

		newRangePanel.add(jPanel5, new GridBagConstraints());

		add(newRangePanel);

	}

	/**
	 * Checks every row before deleting anything: if any listed VLAN is used by a DHCP entry with
	 * add flag 1, it names that group in an error and returns with the table unchanged. Example:
	 * with rows 10 and 20 and an active DHCP group on VLAN 20, both rows stay.
	 */
	private void removeAllButtonActionPerformed(ActionEvent evt) {

		int modelSize = vlanTableModel.getRowCount();
		// for each entry in the vlan table,
		for (int row = 0; row < modelSize; row++) {
			// get the Vlan at each row
			short selectedVlan = vlanTableModel.getVlanAtRow(row);
			// check if this vlan is being used by any dhcp mapping
			ArrayList<FwcsDhcpServerConfig> dhcpConfigArrayList = panelController
					.getControllerSysConfig().getFwcsDhcpServerConfig();
			// The DHCP list is fetched again for each row, and any active entry whose VLAN ID
			// equals the row's VLAN blocks the whole removal, not just that row.
			for (FwcsDhcpServerConfig dhcpConfig : dhcpConfigArrayList) {
				if (dhcpConfig.getAddFlag() != 1) {
					// skip dhcp entries that are not flagged to be applied
					continue;
				}

				String groupName = dhcpConfig.getGrpName();
				short vlan = dhcpConfig.getVlanId();
				// if this vlan is being used by any dhcp mapping, it cannot be
				// removed unless that dhcp grouping is completly deleted
				if (vlan == selectedVlan) {
					JOptionPane
							.showMessageDialog(
									FwcsVlanPanel.this,
									"VLAN " + selectedVlan
											+ " is being used by DHCP group "
											+ groupName
											+ ".\nThe DHCP group "
											+ "must be deleted before removing this VLAN.\n"
											+ "(see the DHCP Configuration window)",
									Utils.getBundleString("Input_Error"),
									JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}

		// if not return from above, go ahead and delete all the rows
		vlanTableModel.removeAllRows();

		// enable/disable buttons based on current table
		enableDisableRemoveAllButton();
	}

	/**
	 * Works in two passes. First, every selected row's VLAN is checked against the active DHCP
	 * entries, so one blocked VLAN cancels the whole removal. Then rows are removed one at a time,
	 * and the current selection is read again after each removal instead of reusing the earlier
	 * array.
	 */
	private void removeButtonActionPerformed(ActionEvent evt) {

		int selectedRows[] = castVlanTablePanel.getTable().getSelectedRows();
		// check every selected row before removing anything
		for (int selectedRow : selectedRows) {
			// Selected indices are positions in the possibly sorted view, so they go through the
			// sorter to get the model row that getVlanAtRow expects.
			int selected = castVlanTablePanel.getSorter().modelIndex(
					selectedRow);
			short selectedVlan = vlanTableModel.getVlanAtRow(selected);
			// check if this vlan is being used by any dhcp mapping
			ArrayList<FwcsDhcpServerConfig> dhcpConfigArrayList = panelController
					.getControllerSysConfig().getFwcsDhcpServerConfig();
			for (FwcsDhcpServerConfig dhcpConfig : dhcpConfigArrayList) {
				if (dhcpConfig.getAddFlag() != 1) {
					// skip dhcp entries that are not flagged to be applied
					continue;
				}

				String groupName = dhcpConfig.getGrpName();
				short vlan = dhcpConfig.getVlanId();
				// if this vlan is being used by any dhcp mapping, it cannot be
				// removed unless that dhcp grouping is completly deleted
				if (vlan == selectedVlan) {
					JOptionPane
							.showMessageDialog(
									FwcsVlanPanel.this,
									"VLAN " + selectedVlan
											+ " is being used by DHCP group "
											+ groupName
											+ ".\nThe DHCP group "
											+ "must be deleted before removing this VLAN.\n"
											+ "(see the DHCP Configuration window)",
									Utils.getBundleString("Input_Error"),
									JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}
		// loop as long as there are selected rows
		int selectedIndex = -1;

		// The loop stops only when the table reports no selected row, which it signals with -1.
		while ((selectedIndex = castVlanTablePanel.getTable()
				.getSelectedRow()) != -1) {
			// map the view row to the model row
			int selected = castVlanTablePanel.getSorter().modelIndex(
					selectedIndex);
			vlanTableModel.removeRow(selected);
		}

		// enable/disable buttons based on current table
		enableDisableRemoveAllButton();
	}

	/**
	 * Validates the form in a fixed order: VLAN parse, VLAN range, device IP, mask, management
	 * VLAN, then each listed VLAN. At the first failure it shows an error and returns without
	 * touching the table or the fields. Only when every check passes is the VLAN added and the
	 * form cleared.
	 */
	private void addButtonActionPerformed(ActionEvent evt) {

		String ipAddressString = null;
		int ipAddress = -1;
		int subnetMask = -1;
		short vlan = -1;

		String vlanString = vlanTextField.getText();
		try {
			// Empty text, non-numeric text or a value outside the short range throws here and is
			// reported as Invalid VLAN. For example, "" fails here, while "5000" parses and is
			// then caught by the range check.
			vlan = Short.parseShort(vlanString);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(FwcsVlanPanel.this, "Invalid VLAN",
					Utils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// IDs 0 and 1 and anything above 4095 are rejected.
		if (vlan < 2 || vlan > 4095) {
			JOptionPane.showMessageDialog(FwcsVlanPanel.this,
					"VLAN is out of range",
					Utils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Device IP address
		try {
			ipAddressString = ip1TextField.getText().concat(
					"." + ip2TextField.getText()).concat(
					"." + ip3TextField.getText()).concat(
					"." + ip4TextField.getText());

			if (!RenratorUtil.validateExternalIpAddrString(ipAddressString, false)) {
				throw new Exception("invalid ip");
			}

			// An exception from the validator or from the conversion lands in the same catch, so
			// both produce the Invalid IP Address dialog.
			ipAddress = RenratorIpAddress.getIpAddress(ipAddressString);
		} catch (Exception e) {

			JOptionPane.showMessageDialog(FwcsVlanPanel.this,
					"Invalid IP Address",
					Utils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Subnet Mask
		try {
			// The mask string reuses ipAddressString; this is harmless because the device address
			// has already been converted into ipAddress.
			ipAddressString = mask1TextField.getText().concat(
					"." + mask2TextField.getText()).concat(
					"." + mask3TextField.getText()).concat(
					"." + mask4TextField.getText());

			if (!RenratorUtil.validateExternalIpAddrString(ipAddressString, true)) {
				throw new Exception("invalid ip");
			}

			subnetMask = RenratorIpAddress.getIpAddress(ipAddressString);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(FwcsVlanPanel.this,
					"Invalid Subnet Mask",
					Utils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		// check against the management vlan if there is a controller
		if (panelController != null) {
			// The MGT VLAN Id cannot be the same as ctrl vlan.
			int managementVlanId = panelController.getControllerSysConfig()
					.getControllerSpecificConfig().getVlanTag();
			// A new ID equal to the controller's management VLAN tag is refused. The whole check
			// is skipped when the panel has no controller.
			if (managementVlanId == vlan) {
				JOptionPane
						.showMessageDialog(
								this,
								"This VLAN Id has been already configured for Management VLAN Id.\nManagement VLAN Id and WLAN Controller VLAN Id cannot be same.",
								Utils.getBundleString("Input_Error"),
								JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		// verify that vlan doesnot conflict with the ones in the list in terms
		// of vlanid and subnet
		ArrayList<FwcsVlanConfig> vlanSettings = vlanTableModel.getAllVlans();
		int curVlan, curMask;
		int curIp;

		for (FwcsVlanConfig vlanConfig : vlanSettings) {
			curVlan = vlanConfig.getVlanId();
			curIp = vlanConfig.getIpAddr();
			curMask = vlanConfig.getNetMask();

			if (curVlan == vlan) {
				JOptionPane.showMessageDialog(FwcsVlanPanel.this, "VLAN "
						+ vlan + " is already in the VLAN List",
						Utils.getBundleString("Input_Error"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}

			// Make sure ip ranges do not overlap
			if (((curIp & curMask & subnetMask) == (ipAddress & curMask & subnetMask))) {
				JOptionPane
						.showMessageDialog(
								FwcsVlanPanel.this,
								"VLAN cannot be added because its subnet conflicts with VLAN "
										+ curVlan,
								Utils.getBundleString("Input_Error"),
								JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		// everything legal
		vlanTableModel.addVlan(vlan, ipAddress, subnetMask);

		// plus clear text fields out
		for (JTextField textField : ipArray) {
			// After a successful add, every octet field and the VLAN field are emptied, ready for
			// the next entry.
			textField.setText("");
		}
		for (JTextField textField : maskArray) {
			textField.setText("");
		}
		vlanTextField.setText("");

		// enable/disable buttons based on current table
		enableDisableRemoveAllButton();
	}

	/**
	 * Routes mask field keystrokes to the shared '.' handler with maskArray, so focus moves only
	 * within the mask row.
	 */
	private void maskKeyTyped(KeyEvent evt) {
		keyTyped(evt, maskArray);
	}

	/**
	 * Routes IP field keystrokes to the shared '.' handler with ipArray.
	 */
	private void ipKeyTyped(KeyEvent evt) {
		keyTyped(evt, ipArray);
	}

	/**
	 * Caches the table panel in castVlanTablePanel, which the remove handlers use for the table
	 * and the sorter. It also allows multiple-interval selection so Remove can take several rows
	 * at once, and attaches the listener that keeps the Remove button in step with the selection.
	 */
	private void configureTables() {

		castVlanTablePanel = (RenratorJTablePanel) vlanTablePanel;

		castVlanTablePanel.setColumnWidthAndTooltips();

		castVlanTablePanel.getTable().setSelectionMode(
				ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// listen for selection changes in the table
		SelectionListener listener = new SelectionListener(castVlanTablePanel);
		castVlanTablePanel.getTable().getSelectionModel()
				.addListSelectionListener(listener);

	}

	// SelectionListener listens for changes in selection of the table
	// used to enable/disable the remove button
	class SelectionListener implements ListSelectionListener {
		RenratorJTablePanel tablePanel;
		JTable table;

		SelectionListener(RenratorJTablePanel tablePanel) {
			this.tablePanel = tablePanel;
			this.table = tablePanel.getTable();
		}

		/**
		 * Ignores events fired while the selection is still adjusting or while the table panel is
		 * selecting rows itself. Only a settled change that neither flag marks re-evaluates the
		 * Remove button.
		 */
		public void valueChanged(ListSelectionEvent e) {
			ListSelectionModel lsm = (ListSelectionModel) e.getSource();

			e.getFirstIndex();
			e.getLastIndex();
			boolean isAdjusting = e.getValueIsAdjusting();
			boolean isAutoSelecting = tablePanel.isAutoSelecting();
			// not adjusting and not auto selecting, ie.... user
			if (!isAdjusting && !isAutoSelecting) {
				enableDisableRemoveButton();
			}
		}
	}

	/**
	 * Remove is enabled exactly when one or more rows are selected.
	 */
	private void enableDisableRemoveButton() {
		if (castVlanTablePanel.getTable().getSelectedRowCount() < 1)
			removeButton.setEnabled(false);
		else
			removeButton.setEnabled(true);
	}

	/**
	 * RemoveAll is enabled exactly when the model holds at least one row. It is called after each
	 * add and each removal in this class.
	 */
	private void enableDisableRemoveAllButton() {
		if (vlanTableModel.getRowCount() < 1)
			removeAllButton.setEnabled(false);
		else
			removeAllButton.setEnabled(true);
	}

	/**
	 * When '.' is typed in a non-empty field, moves focus to the next field in fieldArray, selects
	 * its text and consumes the event so the dot is not inserted. An empty field keeps focus, and
	 * the loop covers only indices 0 to 2, so the last field has no successor. For example, typing
	 * '.' after 192 in the first IP field selects the second field.
	 */
	private void keyTyped(KeyEvent evt, JTextField[] fieldArray) {

		if (evt.getKeyChar() == '.') {
			JTextField source = (JTextField) evt.getSource();
			if (source.getText().length() < 1) {
				return;
			}
			for (int i = 0; i < IP_FIELD_ARRAY_SIZE - 1; i++) {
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
	 * Fills the arrays in octet order; keyTyped relies on this order to find the next field, and
	 * addValidation and the Add handler iterate these arrays.
	 */
	private void createFieldArrays() {

		maskArray[0] = mask1TextField;
		maskArray[1] = mask2TextField;
		maskArray[2] = mask3TextField;
		maskArray[3] = mask4TextField;

		ipArray[0] = ip1TextField;
		ipArray[1] = ip2TextField;
		ipArray[2] = ip3TextField;
		ipArray[3] = ip4TextField;
	}

	/**
	 * Reads panelController's config, so the panel needs a controller at construction time. The
	 * same list object is kept in originalVlanArray and handed to the model.
	 */
	private void initData() {

		// keep the original list so removed entries can be marked on OK
		originalVlanArray = panelController.getControllerSysConfig()
				.getFwcsVlanConfig();
		vlanTableModel.putAllVlans(originalVlanArray);
	}

	/**
	 * Creates the tooltip texts that initComponents later attaches to the IP and mask octet
	 * fields.
	 */
	private void initToolTips() {
		ipTip = new String("Enter the IP address in dotted decimal notation");
		maskTip = new String("Enter the IP mask in dotted decimal notation");
	}

	/**
	 * Gives the VLAN field a DocumentSizeFilter with limit 4 and a digit pattern, and gives every
	 * octet field one with limit 3 and the same pattern. The four IP fields share one
	 * RenratorDocumentListener built from ipArray, and the four mask fields share one built from
	 * maskArray.
	 */
	private void addValidation() {

		AbstractDocument vlanDoc = (AbstractDocument) vlanTextField
				.getDocument();
		vlanDoc.setDocumentFilter(new DocumentSizeFilter(
				4, "[0-9]+"));

		RenratorDocumentListener ipListener = new RenratorDocumentListener(ipArray);
		for (JTextField curTextField : ipArray) {
			AbstractDocument curDoc = (AbstractDocument) curTextField
					.getDocument();
			curDoc.setDocumentFilter(new DocumentSizeFilter(
					3, "[0-9]+"));
			curDoc.addDocumentListener(ipListener);
		}

		RenratorDocumentListener maskListener = new RenratorDocumentListener(maskArray);
		for (JTextField curTextField : maskArray) {
			AbstractDocument curDoc = (AbstractDocument) curTextField
					.getDocument();
			curDoc.setDocumentFilter(new DocumentSizeFilter(
					3, "[0-9]+"));
			curDoc.addDocumentListener(maskListener);
		}
	}

	/**
	 * Does nothing.
	 * 
	 * @param data
	 *            ignored
	 */
	@Override
	public void doCancel(Object data) {
	}

	/**
	 * Stores the VLAN list in the controller config, keeping removed original
	 * entries marked as not to be applied, and sets the config and its id.
	 * Always returns true.
	 * 
	 * @param data
	 *            ignored
	 */
	@Override
	public boolean doOk(Object data) {

		// Starts from the table's current entries and appends each original entry that contains()
		// does not find there, after setting its add flag to 0. Example: with original VLANs 10
		// and 20, if the user removes 20 and adds 30, the stored list is 10, 30, then 20 flagged
		// 0.
		ArrayList<FwcsVlanConfig> vlanArray = vlanTableModel.getAllVlans();
		for (FwcsVlanConfig vlanConfig : originalVlanArray) {
			if (!vlanArray.contains(vlanConfig)) {
				// keep the removed entry, flagged as not to be applied
				vlanConfig.setAddFlag((byte) 0);
				vlanArray.add(vlanConfig);
			}
		}

		// put new vlan settings into config object
		panelController.getControllerSysConfig().setFwcsVlanConfig(vlanArray);

		// set some basic data that should be returned
		config = panelController;
		// config and configMeshId are inherited fields; they report the edited controller and its
		// id to the caller.
		configMeshId = panelController.getCtrlId();
		return true;
	}

	/**
	 * The number of octet fields per address; it sizes both field arrays and bounds the '.'
	 * navigation loop.
	 */
	private final int IP_FIELD_ARRAY_SIZE = 4;

	// component arrays
	private JTextField ipArray[] = new JTextField[IP_FIELD_ARRAY_SIZE];
	private JTextField maskArray[] = new JTextField[IP_FIELD_ARRAY_SIZE];

	private String ipTip;
	private String maskTip;
	/**
	 * Holds the editable VLAN rows; the table panel displays it, and every add and removal in this
	 * panel goes through it.
	 */
	private FwcsVlanTableModel vlanTableModel;
	private RenratorJTablePanel castVlanTablePanel;
	/**
	 * The VLAN list as loaded from the controller; doOk compares it with the table to find entries
	 * the user removed.
	 */
	private ArrayList<FwcsVlanConfig> originalVlanArray;

	private JButton addButton;
	private JPanel endIpPanel;
	private JTextField ip1TextField;
	private JTextField ip2TextField;
	private JTextField ip3TextField;
	private JTextField ip4TextField;
	private JLabel jLabel10;
	private JLabel jLabel11;

	private JLabel jLabel12;
	private JLabel jLabel13;
	private JLabel jLabel15;
	private JLabel jLabel24;
	private JLabel jLabel25;
	private JLabel jLabel26;
	private JLabel jLabel9;
	private JPanel jPanel17;
	private JPanel jPanel18;
	private JPanel jPanel2;
	private JPanel jPanel20;
	private JPanel jPanel22;
	private JPanel jPanel5;

	private JTextField mask1TextField;
	private JTextField mask2TextField;

	private JTextField mask3TextField;
	private JTextField mask4TextField;
	private JPanel newRangePanel;
	private JPanel rangesPanel;
	private JButton removeAllButton;

	private JButton removeButton;
	private JPanel startIPPanel;
	private JLabel startIpLabel;
	private JLabel vlanLabel;
	private JPanel vlanTablePanel;
	private JTextField vlanTextField;

	/**
	 * The source of the VLAN, DHCP and management VLAN config, and the object doOk writes back to.
	 */
	private ControllerNode panelController;

}
