/*
 * Lets the user review, add, edit and mark disassociation policies for removal in a table, then
 * writes the changes to a backend when Save is pressed. The constructor loads the existing
 * policies either over RMI or from the local PolicyManager, and copies them into a working map
 * that feeds the table model. Selecting a row fills the edit form and switches the Add button into
 * Apply mode. Add/Apply updates only the working map and refreshes the table. Save compares the
 * working map, the policies loaded at open time and the table's removal marks to decide which
 * remove, update or add calls to make.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.data.ApCpeDisassocPolicyConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.cpe.client.model.ShowPolicyDefinitionTableModel;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.policymgr.DisassociationPolicy;
import com.renrator.nms.policymgr.PolicyManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentByteFilter;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.AbstractDocument;

/**
 * State lives in two maps: originalPoliciesMap holds what the backend returned when the dialog
 * opened, and newPoliciesMap holds the set being edited and shown in the table. The caption of
 * addButton ("Add" or "Apply") tells the handlers whether the form is creating a new policy or
 * editing the selected one.
 */
public class ShowPolicyDefinitionDialog extends javax.swing.JDialog {

	/** A return status code - returned if Cancel button has been pressed */
	public static final int RET_CANCEL = 0;
	/** A return status code - returned if OK button has been pressed */
	public static final int RET_OK = 1;
	/**
	 * These three strings are the policy-type combo items and are matched with equals in every
	 * type mapping below, so a change here renames the item and keeps the mappings in step.
	 */
	private static String RSSI_STR = "RSSI";
	private static String IDLE_TIME_STR = "Idle timeout";
	private static String MODULATION_RATE_STR = "Modulation Rate";

	/** Creates new form JDialog */
	public ShowPolicyDefinitionDialog(java.awt.Frame parent, boolean modal, String titleStr, boolean useRmi) {
		// The order below matters. The table model must exist before initComponents wraps it in
		// the table panel. The combo box must exist before it is filled. initData needs the table
		// built by initComponents.
		super(parent, titleStr, modal);
		this.useRmi = useRmi;
		try {
			// The same useRmi flag later picks the backend that okButtonActionPerformed writes to.
			if (this.useRmi) {
				originalPoliciesMap = RenratorNMS.getAllDisassocPolicies();
			} else {
				originalPoliciesMap = PolicyManager.getInstance().getAllDisassocPolicies();
			}
			// A null result leaves newPoliciesMap empty and the table with no rows.
			if (originalPoliciesMap != null) {
				for (String name : originalPoliciesMap.keySet()) {
					DisassociationPolicy dp = originalPoliciesMap.get(name);
					// Entries are copied by reference, so an existing policy edited through
					// newPoliciesMap is the same object that originalPoliciesMap holds.
					newPoliciesMap.put(name, dp);
				}
			}
		} catch (Exception e) {
			// A failure is only logged. If the fetch itself throws, both maps keep their empty
			// field initializers and the dialog opens with an empty table.
			Debug.error(e);
		}
		showPolicyDefinitionTableModel = new ShowPolicyDefinitionTableModel(getDataForTable());
		initComponents();
		// Adding the first item selects it, which fires the combo's action listener and shows the
		// RSSI field set before the dialog appears.
		updateActionTypeComboBox();
		initData();
		addValidation();
		setLocationRelativeTo(parent);
		this.requestFocus();
	}

	/**
	 * Builds the table in the centre and the edit form plus Save/Cancel below it. The form's
	 * explicit grid rows are 1 type, 2 modulation rate, 3 duration, 4 RSSI and 5 Add/Clear
	 * buttons. Column 2 holds the unit labels.
	 */
	private void initComponents() {

		policyPanel = new RenratorJTablePanel(this.showPolicyDefinitionTableModel);
		btnPanel = new JPanel();
		editPanel = new JPanel();
		nameLabel = new JLabel();
		typeLabel = new JLabel();
		durationLabel = new JLabel();
		rssiLabel = new JLabel();
		nameTextField = new JTextField();
		durationTextField = new JTextField();
		rssiTextField = new JTextField();
		policyTypeComboBox = new JComboBox<>();
		durationRangeLabel = new JLabel();
		rssiRangeLabel = new JLabel();
		addEditBtnPanel = new JPanel();
		clearButton = new JButton();
		addButton = new JButton();
		rateLabel = new JLabel();
		rateComboBox = new JComboBox<>();
		jPanel1 = new JPanel();
		okButton = new JButton();
		cancelButton = new JButton();

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				formWindowClosing(evt);
			}
		});
		getContentPane().add(policyPanel, java.awt.BorderLayout.CENTER);

		btnPanel.setLayout(new java.awt.BorderLayout());

		// ResourceBundle.getString throws MissingResourceException for an absent key, so every key
		// used here must exist in this bundle.
		ResourceBundle bundle = ResourceBundle.getBundle("com/renrator/nms/cpe/client/cpeClientResources");
		editPanel.setBorder(javax.swing.BorderFactory
				.createTitledBorder(bundle.getString("Policy_Defintion_Setting")));
		editPanel.setLayout(new java.awt.GridBagLayout());

		nameLabel.setText(bundle.getString("Policy_Name_:"));
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		editPanel.add(nameLabel, gridBagConstraints);

		typeLabel.setText(bundle.getString("Policy_Type_:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		editPanel.add(typeLabel, gridBagConstraints);

		durationLabel.setText(bundle.getString("Monitoring_Duration_:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		editPanel.add(durationLabel, gridBagConstraints);

		rssiLabel.setText(bundle.getString("RSSI_Value_:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		editPanel.add(rssiLabel, gridBagConstraints);

		nameTextField.setMinimumSize(new Dimension(150, 18));
		nameTextField.setPreferredSize(new Dimension(150, 18));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		editPanel.add(nameTextField, gridBagConstraints);

		durationTextField.setMinimumSize(new Dimension(150, 18));
		durationTextField.setPreferredSize(new Dimension(150, 18));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		editPanel.add(durationTextField, gridBagConstraints);

		rssiTextField.setMinimumSize(new Dimension(150, 18));
		rssiTextField.setPreferredSize(new Dimension(150, 18));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		editPanel.add(rssiTextField, gridBagConstraints);

		policyTypeComboBox.setMinimumSize(new Dimension(150, 23));
		policyTypeComboBox.setPreferredSize(new Dimension(150, 23));
		policyTypeComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				policyTypeComboBoxActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		editPanel.add(policyTypeComboBox, gridBagConstraints);

		durationRangeLabel.setText("(mins)");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		editPanel.add(durationRangeLabel, gridBagConstraints);

		// This text must stay in step with the -96 to -50 bounds checked in validateConfig.
		rssiRangeLabel.setText("[-50 to -96] dBm");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		editPanel.add(rssiRangeLabel, gridBagConstraints);

		clearButton.setText(bundle.getString("Clear"));
		clearButton.setToolTipText("Clear Entries");
		clearButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				clearButtonActionPerformed(evt);
			}
		});
		addEditBtnPanel.add(clearButton);

		addButton.setText(bundle.getString("Add"));
		addButton.setToolTipText("Add Policy");
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addButtonActionPerformed(evt);
			}
		});
		addEditBtnPanel.add(addButton);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 3;
		editPanel.add(addEditBtnPanel, gridBagConstraints);

		rateLabel.setText(bundle.getString("Modulation_Rate_:"));
		java.awt.GridBagConstraints gridBagConstraints_1 = new java.awt.GridBagConstraints();
		gridBagConstraints_1.gridx = 0;
		gridBagConstraints_1.gridy = 2;
		gridBagConstraints_1.anchor = GridBagConstraints.EAST;
		gridBagConstraints_1.insets = new Insets(4, 4, 4, 4);
		editPanel.add(rateLabel, gridBagConstraints_1);

		// These strings must match the cases in getDisplayFromRate and getRateFromDisplay exactly.
		// An uneditable JComboBox ignores setSelectedItem for a value that is not in its list.
		rateComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "1 Mbps", "2 Mbps", "5.5 Mbps",
				"6 Mbps", "9 Mbps", "11 Mbps", "12 Mbps", "18 Mbps", "24 Mbps", "36 Mbps", "48 Mbps", "54 Mbps" }));
		rateComboBox.setMinimumSize(new Dimension(150, 23));
		rateComboBox.setPreferredSize(new Dimension(150, 23));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		editPanel.add(rateComboBox, gridBagConstraints);

		btnPanel.add(editPanel, java.awt.BorderLayout.CENTER);

		jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));

		okButton.setText(CpeGuiUtils.getBundleString("Save"));
		okButton.setToolTipText("Save Configuration");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});
		jPanel1.add(okButton);

		cancelButton.setText(CpeGuiUtils.getBundleString("Cancel"));
		cancelButton.setToolTipText("Cancel Operation");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});
		jPanel1.add(cancelButton);

		btnPanel.add(jPanel1, java.awt.BorderLayout.SOUTH);

		getContentPane().add(btnPanel, java.awt.BorderLayout.SOUTH);

		// pack sizes the dialog here, before the constructor centres it with
		// setLocationRelativeTo.
		pack();
	}

	private void addButtonActionPerformed(ActionEvent evt) {
		// validateConfig has already parsed the duration and, for RSSI, the RSSI text, so the
		// parseInt calls below do not throw for the values it accepted.
		if (!validateConfig()) {
			return;
		}
		String name = nameTextField.getText();
		String typeStr = policyTypeComboBox.getSelectedItem().toString();
		String duration = durationTextField.getText();
		String rssiVal = rssiTextField.getText();
		// Worked values: RSSI with duration "10" and RSSI "-70" gives monitoring time 10 and value
		// -70. Modulation Rate with "5.5 Mbps" gives value 5500. Idle timeout with "15" gives
		// value 15 and monitoring time 0, because idle policies carry their timeout in the value
		// field.
		int value = -1;
		int monitoringDuration = 0;

		if (typeStr.equals(RSSI_STR)) {
			monitoringDuration = Integer.parseInt(duration);
			value = Integer.parseInt(rssiVal);
		} else if (typeStr.equals(MODULATION_RATE_STR)) {
			monitoringDuration = Integer.parseInt(duration);
			value = getRateFromDisplay(rateComboBox.getSelectedItem().toString());
		} else if (typeStr.equals(IDLE_TIME_STR)) {
			value = Integer.parseInt(duration);
		}

		// The button caption is the mode flag. clearSelectionEntry sets it to Add and
		// displayActionsetting sets it to Apply.
		if (addButton.getText().equals(CpeGuiUtils.getBundleString("Add"))) {
			// Add Operation
			DisassociationPolicy disassocPolicy = new DisassociationPolicy(name);
			disassocPolicy.setPolicyType(getTypeFromDisplay(typeStr));
			disassocPolicy.setMonitoringTime(monitoringDuration);
			disassocPolicy.setPolicyValue(value);
			// Nothing reaches the backend here. The new entry lives only in the working map until
			// Save, and validateConfig has already rejected a name that is present.
			newPoliciesMap.put(name, disassocPolicy);
		} else {
			// Edit Operation. The policy name is not editable, so the existing entry keeps its name.
			int result = JOptionPane
					.showConfirmDialog(
							this,
							"The new settings for this Policy will be used only on future applications to a HotPoint AP.\n"
									+ "HotPoint APs already using Policy \""
									+ name
									+ "\" will continue using the old settings.  To update\n"
									+ "those APs, the existing Policies must be removed and then reapplied.\n\n"
									+ CpeGuiUtils.getBundleString("Do_you_wish_to_continue?") + "\n", "Policy Editing",
							JOptionPane.YES_NO_OPTION);
			if (result != JOptionPane.YES_OPTION) {
				return;
			}
			// Only policy type and values can be edited, so update the entry selected in the table.
			DisassociationPolicy disassocPolicy = newPoliciesMap.get(name);
			disassocPolicy.setPolicyType(getTypeFromDisplay(typeStr));
			disassocPolicy.setMonitoringTime(monitoringDuration);
			disassocPolicy.setPolicyValue(value);
			newPoliciesMap.remove(name);
			newPoliciesMap.put(name, disassocPolicy);
		}
		// Returns the form to Add mode and rebuilds the table rows from the working map.
		clearSelectionEntry();
		updateTable();
	}

	private void clearButtonActionPerformed(ActionEvent evt) {
		clearSelectionEntry();
	}

	private void addValidation() {
		// The pattern strings allow no apostrophe in the name, only digits and '-' for RSSI, and
		// only digits for the duration. Parsing and range checks still happen in validateConfig.
		AbstractDocument nameDoc = (AbstractDocument) nameTextField.getDocument();
		nameDoc.setDocumentFilter(new DocumentByteFilter(30, "[^']+"));
		AbstractDocument rssiDoc = (AbstractDocument) rssiTextField.getDocument();
		rssiDoc.setDocumentFilter(new DocumentSizeFilter(3, "[-0-9]+"));
		AbstractDocument durationDoc = (AbstractDocument) durationTextField.getDocument();
		durationDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));
	}

	private void initData() {
		// The panel was created as a RenratorJTablePanel in initComponents, so this cast holds.
		castPolicyTablePanel = (RenratorJTablePanel) policyPanel;
		castPolicyTablePanel.setCellRendering(false);
		SelectionListener listener = new SelectionListener(castPolicyTablePanel.getTable());
		castPolicyTablePanel.getTable().getSelectionModel().addListSelectionListener(listener);

		// JTable.getColumn throws IllegalArgumentException if no column has this identifier.
		TableColumn removeAllTableColumn = castPolicyTablePanel.getTable().getColumn(
				CpeGuiUtils.getBundleString("Remove_All"));
		CheckBoxColumnHeaderRenderer removeAllColumnRenderer = new CheckBoxColumnHeaderRenderer();
		// The header text is read by index while the column is found by name, so
		// removeAllColumnIndex must point at the same Remove_All column.
		removeAllColumnRenderer.setText(castPolicyTablePanel.getTable().getColumnName(removeAllColumnIndex));
		removeAllTableColumn.setHeaderRenderer(removeAllColumnRenderer);
	}

	/**
	 * Resets the form to Add mode. Selecting RSSI fires the type combo's listener when the type
	 * changes, which restores the RSSI field layout. The rate combo keeps its last selection.
	 */
	private void clearSelectionEntry() {
		addButton.setText(CpeGuiUtils.getBundleString("Add"));
		addButton.setToolTipText("Add Policy");
		nameTextField.setEditable(true);
		nameTextField.setText("");
		policyTypeComboBox.setSelectedItem(RSSI_STR);
		rssiTextField.setText("");
		durationTextField.setText("");
	}

	/**
	 * Called with a model row index, which SelectionListener converts from the view row. A null
	 * policy from the model clears the form instead.
	 */
	public void displayActionsetting(int row) {
		DisassociationPolicy disassocPolicy = showPolicyDefinitionTableModel.getDisassocPolicyFromRow(row);
		if (disassocPolicy != null) {
			addButton.setText(CpeGuiUtils.getBundleString("Apply"));
			addButton.setToolTipText("Edit Selected Policy");
			nameTextField.setText(disassocPolicy.getPolicyName());
			nameTextField.setEditable(false);
			String typeStr = getDisplayFromType(disassocPolicy.getPolicyType());
			policyTypeComboBox.setSelectedItem(typeStr);
			// The RSSI field gets the raw value for every type, but it stays hidden unless the
			// type is RSSI.
			rssiTextField.setText("" + disassocPolicy.getPolicyValue());
			// Type 3 (idle timeout) keeps its timeout in the policy value, so that value goes into
			// the duration field. Other types show their monitoring time there.
			if (disassocPolicy.getPolicyType() == 3) {
				durationTextField.setText("" + disassocPolicy.getPolicyValue());
			} else {
				durationTextField.setText("" + disassocPolicy.getMonitoringTime());
			}
			if (disassocPolicy.getPolicyType() == 2) {
				// getDisplayFromRate maps any unlisted rate to "54 Mbps", so the combo always
				// receives one of its own items.
				String rateString = getDisplayFromRate(disassocPolicy.getPolicyValue());
				rateComboBox.setSelectedItem(rateString);
			}
		} else {
			clearSelectionEntry();
		}
	}

	/**
	 * Insertion order makes RSSI the first item and therefore the initial selection.
	 */
	private void updateActionTypeComboBox() {
		policyTypeComboBox.addItem(RSSI_STR);
		policyTypeComboBox.addItem(MODULATION_RATE_STR);
		policyTypeComboBox.addItem(IDLE_TIME_STR);
	}

	/**
	 * Shows only the inputs that the chosen type uses. RSSI uses duration and RSSI. Modulation
	 * Rate uses rate and duration. Idle timeout uses only the duration field, relabelled. The
	 * "(mins)" label stays visible in all three cases, and an unmatched string changes nothing.
	 */
	private void enableDisableValueBasedOnType(String typeStr) {
		if (typeStr.equals(RSSI_STR)) {
			rateLabel.setVisible(false);
			rateComboBox.setVisible(false);
			durationLabel.setVisible(true);
			durationTextField.setVisible(true);
			durationRangeLabel.setVisible(true);
			durationLabel.setText(CpeGuiUtils.getBundleString("Monitoring_Duration_:"));
			rssiLabel.setVisible(true);
			rssiRangeLabel.setVisible(true);
			rssiTextField.setVisible(true);
		} else if (typeStr.equals(MODULATION_RATE_STR)) {
			rateLabel.setVisible(true);
			rateComboBox.setVisible(true);
			durationLabel.setVisible(true);
			durationTextField.setVisible(true);
			durationRangeLabel.setVisible(true);
			durationLabel.setText(CpeGuiUtils.getBundleString("Monitoring_Duration_:"));
			rssiLabel.setVisible(false);
			rssiRangeLabel.setVisible(false);
			rssiTextField.setVisible(false);
		} else if (typeStr.equals(IDLE_TIME_STR)) {
			rateLabel.setVisible(false);
			rateComboBox.setVisible(false);
			durationLabel.setVisible(true);
			durationTextField.setVisible(true);
			durationRangeLabel.setVisible(true);
			durationLabel.setText("Idle Timeout");
			rssiLabel.setVisible(false);
			rssiRangeLabel.setVisible(false);
			rssiTextField.setVisible(false);
		}
	}

	/**
	 * Formats a stored value for display. For example, (1, -70) gives "-70 dBm", (2, 5500) gives
	 * "5.5 Mbps", (3, 15) gives "15 mins", and any other type gives "Unknown".
	 */
	public static String getDisplayeForValueBasedOnType(byte type, int value) {
		String displayStr = "";
		switch (type) {
		case 1:
			displayStr = "" + value + " dBm";
			break;
		case 2:
			displayStr = getDisplayFromRate(value);
			break;
		case 3:
			displayStr = "" + value + " mins";
			break;
		default:
			displayStr = "Unknown";
			break;
		}
		return displayStr;
	}

	/**
	 * Maps type codes 1 to 3 to the combo strings, and any other code to "Unknown".
	 * getTypeFromDisplay is its inverse.
	 */
	public static String getDisplayFromType(byte val) {
		String displayStr = "";
		switch (val) {
		case 1:
			displayStr = RSSI_STR;
			break;
		case 2:
			displayStr = MODULATION_RATE_STR;
			break;
		case 3:
			displayStr = IDLE_TIME_STR;
			break;
		default:
			displayStr = "Unknown";
			break;
		}
		return displayStr;
	}

	/**
	 * An unmatched string yields -1, a code that getDisplayFromType shows as "Unknown".
	 */
	public static byte getTypeFromDisplay(String displayStr) {
		byte val = -1;
		if (displayStr.equals(RSSI_STR)) {
			val = 1;
		} else if (displayStr.equals(MODULATION_RATE_STR)) {
			val = 2;
		} else if (displayStr.equals(IDLE_TIME_STR)) {
			val = 3;
		}
		return val;
	}

	/**
	 * Rates are stored as whole numbers with 1000 per Mbps, so 5500 is "5.5 Mbps". The default
	 * branch covers both 54000 and any unlisted value. For example, 7000 also gives "54 Mbps".
	 */
	public static String getDisplayFromRate(int rate) {
		String s = null;
		switch (rate) {
		case 1000:
			s = new String("1 Mbps");
			break;
		case 2000:
			s = new String("2 Mbps");
			break;
		case 5500:
			s = new String("5.5 Mbps");
			break;
		case 6000:
			s = new String("6 Mbps");
			break;
		case 9000:
			s = new String("9 Mbps");
			break;
		case 11000:
			s = new String("11 Mbps");
			break;
		case 12000:
			s = new String("12 Mbps");
			break;
		case 18000:
			s = new String("18 Mbps");
			break;
		case 24000:
			s = new String("24 Mbps");
			break;
		case 36000:
			s = new String("36 Mbps");
			break;
		case 48000:
			s = new String("48 Mbps");
			break;
		default:
			s = new String("54 Mbps");
			break;
		}
		return s;
	}

	/**
	 * The inverse of getDisplayFromRate. Any string that is not listed, including "54 Mbps",
	 * yields 54000.
	 */
	public static int getRateFromDisplay(String rate) {
		int i;
		if (rate.equals("1 Mbps")) {
			i = 1000;
		} else if (rate.equals("2 Mbps")) {
			i = 2000;
		} else if (rate.equals("5.5 Mbps")) {
			i = 5500;
		} else if (rate.equals("6 Mbps")) {
			i = 6000;
		} else if (rate.equals("9 Mbps")) {
			i = 9000;
		} else if (rate.equals("11 Mbps")) {
			i = 11000;
		} else if (rate.equals("12 Mbps")) {
			i = 12000;
		} else if (rate.equals("18 Mbps")) {
			i = 18000;
		} else if (rate.equals("24 Mbps")) {
			i = 24000;
		} else if (rate.equals("36 Mbps")) {
			i = 36000;
		} else if (rate.equals("48 Mbps")) {
			i = 48000;
		} else {
			i = 54000;
		}
		return i;
	}

	/**
	 * Row order follows HashMap iteration, not insertion order. Sorting is left to the table
	 * panel's sorter.
	 */
	private ArrayList<Object> getDataForTable() {
		ArrayList<Object> objArry = new ArrayList<>();
		if (newPoliciesMap != null) {
			for (String name : newPoliciesMap.keySet()) {
				DisassociationPolicy dp = newPoliciesMap.get(name);
				objArry.add(dp);
			}
		}
		return objArry;
	}

	private void updateTable() {
		showPolicyDefinitionTableModel.updatePolicyDefinitionTable(getDataForTable());
	}

	/**
	 * Runs the checks in order and stops at the first failure, showing its message and returning
	 * false. The order is: non-blank name, duplicate name (Add mode only), integer duration for
	 * every type, the 1 to 60 minute range for idle timeout only, and then an integer RSSI from
	 * -96 to -50 inclusive for RSSI only.
	 */
	private boolean validateConfig() {

		String name = nameTextField.getText();
		// The blank check trims, but the duplicate check below compares the untrimmed text, so "a"
		// and " a" count as different names.
		if (name == null || name.trim().equals("")) {
			JOptionPane.showMessageDialog(this, CpeGuiUtils.getBundleString("Policy_Name_cannot_be_Blank"),
					CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}

		// check for duplicate if this is an 'add' operation
		if (addButton.getText().equals(CpeGuiUtils.getBundleString("Add"))) {
			for (String pName : originalPoliciesMap.keySet()) {
				if (pName.equals(name)) {
					JOptionPane.showMessageDialog(this, CpeGuiUtils.getBundleString("Duplicate_Policy_Name."),
							CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
			}
			for (String pName : newPoliciesMap.keySet()) {
				if (pName.equals(name)) {
					JOptionPane.showMessageDialog(this, CpeGuiUtils.getBundleString("Duplicate_Policy_Name."),
							CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
			}
		}

		String typeStr = policyTypeComboBox.getSelectedItem().toString();
		String durationStr = durationTextField.getText();
		String errMsg = CpeGuiUtils.getBundleString("Monitoring_Duration_is_invalid");

		int duration;
		try {
			duration = Integer.valueOf(durationStr);
		} catch (NumberFormatException e) {
			if (typeStr.equals(IDLE_TIME_STR)) {
				errMsg = CpeGuiUtils.getBundleString("Idle_Timeout_is_invalid");
			}
			JOptionPane.showMessageDialog(this, errMsg, CpeGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// Example: 60 passes and 61 is rejected. For RSSI and Modulation Rate, any integer
		// duration, including 0, gets past this point.
		if (typeStr.equals(IDLE_TIME_STR) && (duration < 1 || duration > 60)) {
			JOptionPane.showMessageDialog(this,
					CpeGuiUtils.getBundleString("Idle_Time_Out_is_out_of_range") + "["
							+ 1 + " - "
							+ 60 + "] mins",
					CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if (typeStr.equals(RSSI_STR)) {
			String rssiValStr = rssiTextField.getText();
			int rssiVal;
			try {
				rssiVal = Integer.valueOf(rssiValStr);
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(this, CpeGuiUtils.getBundleString("RSSI_Threshold_is_invalid."),
						CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
				return false;
			}

			// Example: -50 and -96 pass, while -49 and -97 are rejected.
			if (rssiVal < -96 || rssiVal > -50) {
				JOptionPane.showMessageDialog(this, CpeGuiUtils.getBundleString("RSSI_is_out_of_range"),
						CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return true;
	}

	private void okButtonActionPerformed(ActionEvent evt) {
		try {
			// Removal marks come from the table model. A policy that was added in this session and
			// then marked is neither added nor removed, so it is simply dropped.
			HashMap<String, DisassociationPolicy> removePoliciesMap = showPolicyDefinitionTableModel.getRemoveList();

			// Remove the original policies that have been marked for removal
			for (String name : originalPoliciesMap.keySet()) {
				// Only policies that existed at open time are removed from the backend.
				if (removePoliciesMap.containsKey(name)) {
					if (useRmi) {
						NmsRmiUtil.getRmiRemoteObject().removeDisassocPolicy(name);
					} else {
						PolicyManager.getInstance().removeDisassocPolicy(name);
					}
				}
			}

			// Unmarked working entries are sent as updates if their name existed at open time, and
			// as adds otherwise.
			for (String name : newPoliciesMap.keySet()) {
				if (!removePoliciesMap.containsKey(name)) {
					DisassociationPolicy disassocPolicy = newPoliciesMap.get(name);
					// Check if the policy already existing in collection, if yes then update, if no then add
					if (originalPoliciesMap.containsKey(name)) {
						if (useRmi) {
							NmsRmiUtil.getRmiRemoteObject().updateDisassocPolicy(disassocPolicy);
						} else {
							PolicyManager.getInstance().updateDisassocPolicy(disassocPolicy);
						}
					} else {
						if (useRmi) {
							NmsRmiUtil.getRmiRemoteObject().addDisassocPolicy(disassocPolicy);
						} else {
							PolicyManager.getInstance().addDisassocPolicy(disassocPolicy);
						}
					}
				}
			}
		} catch (Exception e) {
			// An exception here skips the remaining calls; the error is shown and the dialog
			// stays open.
			Debug.error(e);
			// Calls that completed before the failure are not undone here.
			JOptionPane.showMessageDialog(this, "Saving the policies failed: " + e.getMessage(),
					CpeGuiUtils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		doClose(RET_OK);
	}

	private void cancelButtonActionPerformed(ActionEvent evt) {
		doClose(RET_CANCEL);
	}

	private void formWindowClosing(WindowEvent evt) {
		doClose(RET_CANCEL);
	}

	/**
	 * validate() re-lays out the form after the visibility changes. A null selection leaves the
	 * fields as they are.
	 */
	private void policyTypeComboBoxActionPerformed(ActionEvent evt) {
		Object obj = policyTypeComboBox.getSelectedItem();
		if (obj != null) {
			enableDisableValueBasedOnType(obj.toString());
		}
		validate();
	}

	/**
	 * Only in RMI mode, counts the AP nodes whose disassociation policy list contains this name
	 * and asks the user to confirm, listing the nodes one per line. It returns false only when the
	 * user declines, and true in local mode or when no node uses the policy. A fetch failure is
	 * logged, and the count covers only the nodes read before it.
	 */
	private boolean checkPolicyInAp(String policyName) {
		if (useRmi) {
			StringBuffer apNodesPolicyString = new StringBuffer();
			int count = 0;
			try {
				ApNodeCollection apNodeCollection = RenratorNMS.getRemoteApCollection(0);
				for (ApNode apNode : apNodeCollection.values()) {
					HashMap<String, ApCpeDisassocPolicyConfig> disassocPolicyList = apNode
							.getApSysConfig()
							.getApCpeDissocPolicyCfgList().getDissocPolicyList();
					if (disassocPolicyList.containsKey(policyName)) {
						if (apNodesPolicyString.length() > 0) {
							apNodesPolicyString.append("\n");
						}
						apNodesPolicyString.append(apNode.toString());
						count++;
					}
				}
			} catch (Exception e) {
				Debug.error(e);
			}

			if (count > 0) {

				int result = JOptionPane
						.showConfirmDialog(
								this,
								"This policy is used by " + count + " " + " HotPoint(s) " + "\n"
										+ apNodesPolicyString.toString() + "\n"
										+ "Editing the Policy will not be applied on HotPoint(s) automatically.\n"
										+ "Remove Operation followed by re-Addition would be required on the HotPoint(s) for the Configuration to take effect.\n"
										+ "Do you wish to continue with the operation ?" + "\n", "Policy Editing!",
								JOptionPane.YES_NO_OPTION);
				if (result != JOptionPane.YES_OPTION) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Closes the dialog
	 */
	private void doClose(int retStatus) {
		// Records the outcome before hiding and disposing the dialog.
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	// Variables declaration - do not modify
	private JPanel addEditBtnPanel;
	private JButton addButton;
	private JPanel btnPanel;
	private JButton cancelButton;
	private JButton clearButton;
	private JLabel durationLabel;
	private JLabel durationRangeLabel;
	private JTextField durationTextField;
	private JPanel editPanel;
	private JPanel jPanel1;
	private JLabel nameLabel;
	private JTextField nameTextField;
	private JButton okButton;
	private JPanel policyPanel;
	private JComboBox policyTypeComboBox;
	private JComboBox rateComboBox;
	private JLabel rateLabel;
	private JLabel rssiLabel;
	private JLabel rssiRangeLabel;
	private JTextField rssiTextField;
	private JLabel typeLabel;
	// End of variables declaration
	private int returnStatus = RET_CANCEL;

	private RenratorJTablePanel castPolicyTablePanel;
	private ShowPolicyDefinitionTableModel showPolicyDefinitionTableModel;

	private boolean useRmi;

	/**
	 * Snapshot of the backend at open time. Save uses it to choose between update and add, and to
	 * decide what to remove.
	 */
	private HashMap<String, DisassociationPolicy> originalPoliciesMap = new HashMap<>();
	/**
	 * Working set shown in the table and changed by Add/Apply.
	 */
	private HashMap<String, DisassociationPolicy> newPoliciesMap = new HashMap<>();

	/**
	 * Fills the edit form from the selected row, or clears the form when nothing is selected.
	 */
	class SelectionListener implements ListSelectionListener {
		JTable table;

		SelectionListener(JTable table) {
			this.table = table;
		}

		public void valueChanged(ListSelectionEvent e) {
			ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			int firstIndex = e.getFirstIndex();
			int lastIndex = e.getLastIndex();
			boolean isAdjusting = e.getValueIsAdjusting();
			boolean isAutoSelecting = ShowPolicyDefinitionDialog.this.castPolicyTablePanel.isAutoSelecting();

			// Adjusting events and selections made by the panel itself (its auto-select flag) are
			// ignored, so the form only follows user selections once they settle.
			if (!isAdjusting && !isAutoSelecting) {
				if (lsm.isSelectionEmpty()) {
					ShowPolicyDefinitionDialog.this.clearSelectionEntry();
				} else {
					int minIndex = lsm.getMinSelectionIndex();
					// get the row of model from table in case when the table is sorted
					int modelIndex = ShowPolicyDefinitionDialog.this.castPolicyTablePanel.getSorter().modelIndex(
							minIndex);
					ShowPolicyDefinitionDialog.this.displayActionsetting(modelIndex);
				}
			}
		}
	}

	/**
	 * A single checkbox instance serves as the Remove_All column header. A press followed by a
	 * single click on that header column toggles the checkbox, and the resulting item event writes
	 * the new checked state into that column for every model row.
	 */
	class CheckBoxColumnHeaderRenderer extends JCheckBox implements TableCellRenderer, MouseListener, ItemListener {
		JTable table;
		TableColumn tableColumn;

		public CheckBoxColumnHeaderRenderer() {
			super();
			setSelected(false);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			// The renderer is called on each header paint, so the table is captured here and both
			// listeners are registered only if they are not already present.
			this.table = table;
			if (table != null) {
				JTableHeader header = table.getTableHeader();
				if (header != null) {
					setForeground(header.getForeground());
					setBackground(header.getBackground());
					setFont(header.getFont());
					if (!Arrays.asList(header.getMouseListeners()).contains(this)) {
						header.addMouseListener(this);
					}
				}
				if (!Arrays.asList(getItemListeners()).contains(this)) {
					this.addItemListener(this);
				}
				String tooltip = isSelected() ? "Enabled" : "Disabled";
			}
			return this;
		}

		public void itemStateChanged(ItemEvent e) {
			Object src = e.getSource();
			if (src instanceof AbstractButton == false) {
				return;
			}
			// Example: with 5 rows, checking the header sets true in column 4 of rows 0 to 4, and
			// unchecking sets false in all of them.
			boolean checked = e.getStateChange() == ItemEvent.SELECTED;
			TableModel tableModel = table.getModel();
			for (int x = 0, y = tableModel.getRowCount(); x < y; x++) {
				this.table.getModel().setValueAt(checked, x, removeAllColumnIndex);
			}
		}

		private boolean mousePressed = false;

		public void mouseClicked(MouseEvent e) {
			// The flag makes a click count only after this listener has seen the matching press,
			// and it is reset so that one press toggles at most once.
			if (mousePressed) {
				mousePressed = false;
				JTableHeader header = (JTableHeader) (e.getSource());
				JTable tableView = header.getTable();
				TableColumnModel columnModel = header.getColumnModel();
				int viewColumn = columnModel.getColumnIndexAtX(e.getX());
				int column = columnModel.getColumn(viewColumn).getModelIndex();

				// doClick toggles the checkbox and fires itemStateChanged.
				if (viewColumn == removeAllColumnIndex && e.getClickCount() == 1 && column != -1) {
					doClick();
				}
			}
			((JTableHeader) e.getSource()).repaint();
		}

		public void mousePressed(MouseEvent e) {
			mousePressed = true;
		}

		public void mouseReleased(MouseEvent e) {
		}

		public void mouseEntered(MouseEvent e) {
		}

		public void mouseExited(MouseEvent e) {
		}
	}

	/**
	 * This index is compared with the view column in mouseClicked and used as a model column in
	 * itemStateChanged and initData, so it assumes the Remove_All column sits at position 4 in
	 * both.
	 */
	private int removeAllColumnIndex = 4;

}
