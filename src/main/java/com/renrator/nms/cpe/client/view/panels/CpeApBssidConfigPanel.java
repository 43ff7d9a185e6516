/*
 * Builds a Swing panel that edits a CPE's list of preferred access points, each a BSSID with an
 * RSSI threshold and a priority index. Saved entries from the node's system config are loaded into
 * a working HashMap keyed by BSSID. That map feeds the priority table through getStringArrayData
 * and is changed by the Add button and by the table's Remove button. A neighbour table, filled
 * from the node's diagnostics and switched by two radio buttons, lets a click copy a neighbour's
 * MAC into the six hex fields. Nothing is written back to the node until doOk sets each entry's
 * add flag and appends new entries to the node's list.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.cpe.client.model.ApNeighborListTableModel;
import com.renrator.nms.cpe.client.model.CpeApPriorityTableModel;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.tlv.CpeTlvConstants;
import com.renrator.nms.cpe.tlv.data.CpeApPriorityConfig;
import com.renrator.nms.cpe.tlv.data.CpeNeighborApInfo;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorMacAddress;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

/**
 * This class used for showing configured CPE AP BSSID configurations.
 * 
 */
public class CpeApBssidConfigPanel extends CpeAbstractConfigPanel implements CpeTlvConstants {

	/** Creates new form CpeApBssidConfigPanel */
	public CpeApBssidConfigPanel(CpeNode cpeNode) {
		// The order matters: apMap and both table models must exist before initComponents, which
		// hands the models to the table panels. The priority model starts from an empty map, so
		// its table stays empty until initData loads saved entries and updateTable rebuilds it.
		this.cpeNode = cpeNode;
		apMap = cpeNode.getCpeSysDiagnostics().getCpeAllNeighborInfo().getApInfo();
		cpeApMap = new HashMap<Long, CpeApPriorityConfig>();
		cpeNeighbourApTableModel = new ApNeighborListTableModel(cpeNode);
		cpeApTableModel = new CpeApPriorityTableModel(getStringArrayData());
		initComponents();
		// The six MAC fields are created inside initComponents, so the array can only be filled
		// afterwards. clearFields, cpeApTableMouseClicked and MyDocumentListener all index into
		// it.
		macTextFieldArray[0] = mac1TextField;
		macTextFieldArray[1] = mac2TextField;
		macTextFieldArray[2] = mac3TextField;
		macTextFieldArray[3] = mac4TextField;
		macTextFieldArray[4] = mac5TextField;
		macTextFieldArray[5] = mac6TextField;
		initData();
		updateTable();
		addValidation();
	}

	/**
	 * Lays out two columns. WEST holds the priority table above a GridBagLayout form: the MAC row
	 * at y 0, the RSSI row with its range label at y 1, and Add at y 2. EAST holds the radio
	 * buttons above the neighbour table.
	 */
	private void initComponents() {
		buttonGroup1 = new javax.swing.ButtonGroup();
		statsPanel = new javax.swing.JPanel();
		cpeLabelPanel2 = new javax.swing.JPanel();
		allApRdBtn = new javax.swing.JRadioButton();
		ssidRdBtn = new javax.swing.JRadioButton();
		neighbourApPanel = new RenratorJTablePanel(cpeNeighbourApTableModel);
		jPanel1 = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		cpeLabelPanel3 = new javax.swing.JPanel();
		neighbourApLabel1 = new javax.swing.JLabel();
		cpeApPriorityPanel = new RenratorJTablePanel(cpeApTableModel);
		jPanel5 = new javax.swing.JPanel();
		macLabel = new javax.swing.JLabel();
		jPanel6 = new javax.swing.JPanel();
		mac1TextField = new javax.swing.JTextField();
		jLabel3 = new javax.swing.JLabel();
		mac2TextField = new javax.swing.JTextField();
		jLabel4 = new javax.swing.JLabel();
		mac3TextField = new javax.swing.JTextField();
		jLabel5 = new javax.swing.JLabel();
		mac4TextField = new javax.swing.JTextField();
		jLabel6 = new javax.swing.JLabel();
		mac5TextField = new javax.swing.JTextField();
		jLabel7 = new javax.swing.JLabel();
		mac6TextField = new javax.swing.JTextField();
		rssiLabel = new javax.swing.JLabel();
		rssiTextField = new javax.swing.JTextField();
		addBtn = new javax.swing.JButton();
		jLabel1 = new javax.swing.JLabel();
		setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setMinimumSize(new java.awt.Dimension(750, 375));
		setPreferredSize(new java.awt.Dimension(750, 375));
		setLayout(new java.awt.BorderLayout(5, 0));
		statsPanel.setMinimumSize(new java.awt.Dimension(350, 250));
		statsPanel.setPreferredSize(new java.awt.Dimension(350, 250));
		statsPanel.setLayout(new java.awt.BorderLayout());
		cpeLabelPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
		// Both radio buttons share one group and one handler, so one is selected at a time and
		// either click just rebuilds the neighbour list from allApRdBtn's state.
		buttonGroup1.add(allApRdBtn);
		allApRdBtn.setSelected(true);
		allApRdBtn.setText(ApGuiUtils.getBundleString("Show_All_HotPoint"));
		allApRdBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				showApActionPerformed(evt);
			}
		});
		cpeLabelPanel2.add(allApRdBtn);
		buttonGroup1.add(ssidRdBtn);
		ssidRdBtn.setText(ApGuiUtils.getBundleString("Show_HotPoint_with_CPE_SSID"));
		ssidRdBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				showApActionPerformed(evt);
			}
		});
		cpeLabelPanel2.add(ssidRdBtn);
		statsPanel.add(cpeLabelPanel2, java.awt.BorderLayout.NORTH);
		neighbourApPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(CpeGuiUtils.getBundleString("Neighbour_AP")));
		neighbourApPanel.setPreferredSize(new java.awt.Dimension(375, 85));
		statsPanel.add(neighbourApPanel, java.awt.BorderLayout.CENTER);
		add(statsPanel, java.awt.BorderLayout.EAST);
		jPanel1.setMinimumSize(new java.awt.Dimension(350, 350));
		jPanel1.setPreferredSize(new java.awt.Dimension(350, 350));
		jPanel1.setLayout(new java.awt.BorderLayout());
		jPanel2.setLayout(new java.awt.BorderLayout());
		cpeLabelPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
		neighbourApLabel1.setText(CpeGuiUtils.getBundleString("CPE_AP_Priority_List"));
		cpeLabelPanel3.add(neighbourApLabel1);
		jPanel2.add(cpeLabelPanel3, java.awt.BorderLayout.NORTH);
		cpeApPriorityPanel.setMinimumSize(new java.awt.Dimension(325, 350));
		cpeApPriorityPanel.setPreferredSize(new java.awt.Dimension(325, 350));
		jPanel2.add(cpeApPriorityPanel, java.awt.BorderLayout.CENTER);
		jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);
		jPanel5.setMinimumSize(new java.awt.Dimension(350, 100));
		jPanel5.setPreferredSize(new java.awt.Dimension(350, 100));
		jPanel5.setLayout(new java.awt.GridBagLayout());
		macLabel.setText(CpeGuiUtils.getBundleString("MAC_Address:"));
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel5.add(macLabel, gridBagConstraints);
		// Six two-column fields are separated by colon labels in a horizontal box and are read
		// back in this order to build the MAC string.
		jPanel6.setLayout(new javax.swing.BoxLayout(jPanel6, javax.swing.BoxLayout.LINE_AXIS));
		mac1TextField.setColumns(2);
		jPanel6.add(mac1TextField);
		jLabel3.setText(":");
		jPanel6.add(jLabel3);
		mac2TextField.setColumns(2);
		jPanel6.add(mac2TextField);
		jLabel4.setText(":");
		jPanel6.add(jLabel4);
		mac3TextField.setColumns(2);
		jPanel6.add(mac3TextField);
		jLabel5.setText(":");
		jPanel6.add(jLabel5);
		mac4TextField.setColumns(2);
		jPanel6.add(mac4TextField);
		jLabel6.setText(":");
		jPanel6.add(jLabel6);
		mac5TextField.setColumns(2);
		jPanel6.add(mac5TextField);
		jLabel7.setText(":");
		jPanel6.add(jLabel7);
		mac6TextField.setColumns(2);
		jPanel6.add(mac6TextField);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel5.add(jPanel6, gridBagConstraints);
		rssiLabel.setText(CpeGuiUtils.getBundleString("RSSI_Threshold:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel5.add(rssiLabel, gridBagConstraints);
		rssiTextField.setColumns(5);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel5.add(rssiTextField, gridBagConstraints);
		addBtn.setText(CpeGuiUtils.getBundleString("Add"));
		addBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addBtnActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel5.add(addBtn, gridBagConstraints);
		// The label text matches the bounds that addBtnActionPerformed enforces.
		jLabel1.setText("(-93 to -55 dBm)");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		jPanel5.add(jLabel1, gridBagConstraints);
		jPanel1.add(jPanel5, java.awt.BorderLayout.SOUTH);
		add(jPanel1, java.awt.BorderLayout.WEST);
	}

	/**
	 * Checks run in a fixed order, and each one shows a dialog and returns on failure: at most
	 * three entries, a well-formed MAC, a parsable RSSI, an RSSI within -93..-55, an SSID-mismatch
	 * confirmation for known neighbours, and no duplicate BSSID.
	 */
	private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {
		if (cpeApMap.size() >= 3) {
			JOptionPane.showMessageDialog(CpeApBssidConfigPanel.this, "Maximum allowed AP MAC Address is already present in the list.", CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Six two-digit groups joined by five colons give 17 characters. Any short group shortens
		// the string, e.g. "A" in one field gives 16, so the length test catches incomplete entry.
		String macAddrString = new String(mac1TextField.getText() + ":" + mac2TextField.getText() + ":" + mac3TextField.getText() + ":" + mac4TextField.getText() + ":"
				+ mac5TextField.getText() + ":" + mac6TextField.getText()).toUpperCase();
		if (macAddrString.length() == 17 && !macAddrString.equals("00:00:00:00:00:00")) {
			long macAddr = RenratorMacAddress.getLongMacAddress(macAddrString);
			int threshold;
			try {
				// Integer.valueOf throws NumberFormatException for empty text as well as for
				// non-numbers, so a blank RSSI field lands in the catch.
				threshold = Integer.valueOf(rssiTextField.getText());
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(CpeApBssidConfigPanel.this, "RSSI Threshold is invalid.", CpeGuiUtils.getBundleString("Input_Error."), JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (threshold < -93 || threshold > -55) {
				JOptionPane.showMessageDialog(CpeApBssidConfigPanel.this, "RSSI Threshold is out of range.", CpeGuiUtils.getBundleString("Input_Error."), JOptionPane.ERROR_MESSAGE);
				return;
			}
			// The SSID comparison only applies when the MAC is a known neighbour; a MAC absent
			// from apMap, or a null apMap, skips the prompt.
			if (apMap != null && apMap.get(macAddr) != null) {
				CpeNeighborApInfo apInfo = apMap.get(macAddr);
				if (!apInfo.getNeibhborApSsid().equals(cpeNode.getCpeSysConfig().getCpeVapConfig().getSSID())) {
					int result = JOptionPane.showConfirmDialog(CpeApBssidConfigPanel.this, CpeGuiUtils
							.getBundleString("The_SSID_is_different_from_the_one_configured_on_this_CPE.__Do_you_want_to_continue?"), CpeGuiUtils.getBundleString("SSID_Mismatch"),
							JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
					// showConfirmDialog returns 0 only for OK. Cancel or closing the dialog
					// returns another value and aborts the add.
					if (result != 0) {
						return;
					}
				}
			}
			if (cpeApMap.get(macAddr) != null) {
				JOptionPane.showMessageDialog(CpeApBssidConfigPanel.this, "MAC Address is already present in the list.", CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			CpeApPriorityConfig cfg = new CpeApPriorityConfig();
			cfg.setBSSID(macAddr);
			// The threshold is stored with an offset of 96, and getStringArrayData subtracts it
			// again. For example, -70 is stored as 26, and the allowed range -93..-55 maps to
			// 3..41.
			cfg.setRSSI(threshold + 96);
			// The index is taken before the put, so it equals the current row count: with two
			// entries, the new one gets index 2 and is displayed as priority 3.
			cfg.setIndex(getMapIndex());
			cpeApMap.put(macAddr, cfg);
			// Fields are cleared and both tables rebuilt only after a successful add, so a
			// rejected entry stays in the fields for correction.
			clearFields();
			updateTable();
		} else {
			JOptionPane.showMessageDialog(CpeApBssidConfigPanel.this, "MAC Address is invalid.", CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
	}

	private void showApActionPerformed(java.awt.event.ActionEvent evt) {
		updateApTable();
	}

	/**
	 * Empties all six MAC fields and the RSSI field after an entry is added.
	 */
	private void clearFields() {
		for (int idx = 0; idx < MAC_TEXT_FIELD_ARRAY_SIZE; idx++) {
			macTextFieldArray[idx].setText("");
		}
		rssiTextField.setText("");
	}

	/**
	 * The index is zero-based and fits a byte, because addBtnActionPerformed refuses a fourth
	 * entry.
	 */
	private byte getMapIndex() {
		return (byte) cpeApTableModel.getRowCount();
	}

	private void initData() {
		// The neighbour panel is wired once here. Selection mode 1 is SINGLE_INTERVAL_SELECTION,
		// and each click is routed to cpeApTableMouseClicked to fill the form.
		castCpeNeighbourApPanel = (RenratorJTablePanel) neighbourApPanel;
		castCpeNeighbourApPanel.setColumnWidthAndTooltips();
		castCpeNeighbourApPanel.setAutoRefresh(true);
		castCpeNeighbourApPanel.getTable().setSelectionMode(1);
		castCpeNeighbourApPanel.getTable().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				cpeApTableMouseClicked(evt);
			}
		});
		cpeApPanel = (RenratorJTablePanel) cpeApPriorityPanel;
		JTable table = cpeApPanel.getTable();
		// JTable.getColumn looks the column up by identifier and throws IllegalArgumentException
		// if no column is named "Remove", so this name must match the priority model's header.
		TableColumn tableColumn = table.getColumn("Remove");
		tableColumn.setCellEditor(new CpeApCellEditor());
		tableColumn.setCellRenderer(new ButtonRenderer());
		table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		// With no node or system config, cpeApMap stays empty and both tables start with nothing
		// to edit.
		if (cpeNode == null || cpeNode.getCpeSysConfig() == null) {
			return;
		}
		Iterator<CpeApPriorityConfig> iter = cpeNode.getCpeSysConfig().getCpeApPriorityConfig().iterator();
		while (iter.hasNext()) {
			CpeApPriorityConfig cfg = iter.next();
			// Entries are stored as clones keyed by BSSID, and the panel's later edits act on
			// these map values.
			cpeApMap.put(cfg.getBSSID(), cfg.getClone());
		}
	}

	/**
	 * Fills the form from a neighbour row. The view row is mapped through the sorter to a model
	 * row, and column 1's MAC is converted to its long form and back into colon notation. It is
	 * then split into six groups, and the RSSI field gets the -93 default.
	 */
	private void cpeApTableMouseClicked(MouseEvent evt) {
		int selected = castCpeNeighbourApPanel.getTable().getSelectedRow();
		if (selected >= 0) {
			selected = castCpeNeighbourApPanel.getSorter().modelIndex(selected);
			String selectedItem = cpeNeighbourApTableModel.getValueAt(selected, 1).toString();
			long clientMac = RenratorMacAddress.getLongMacAddress(selectedItem);
			String[] mac = RenratorMacAddress.getColonMacAddress(RenratorMacAddress.getStrMacAddress(clientMac)).split(":");
			for (int idx = 0; idx < MAC_TEXT_FIELD_ARRAY_SIZE; idx++) {
				macTextFieldArray[idx].setText(mac[idx]);
			}
			rssiTextField.setText(String.valueOf(MAX_RSSI_VALUE));
		}
	}

	/**
	 * One listener instance serves the MAC documents and finds its field by comparing documents.
	 * Each MAC field also gets a DocumentSizeFilter built with a size of 2 and a hex-digit
	 * pattern, which is applied to text as it is inserted.
	 */
	private void addValidation() {
		MyDocumentListener docListener = new MyDocumentListener();
		AbstractDocument mac1Doc = (AbstractDocument) mac1TextField.getDocument();
		mac1Doc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9a-fA-F]+"));
		mac1Doc.addDocumentListener(docListener);

		AbstractDocument mac2Doc = (AbstractDocument) mac2TextField.getDocument();
		mac2Doc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9a-fA-F]+"));
		mac2Doc.addDocumentListener(docListener);

		AbstractDocument mac3Doc = (AbstractDocument) mac3TextField.getDocument();
		mac3Doc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9a-fA-F]+"));
		mac3Doc.addDocumentListener(docListener);

		AbstractDocument mac4Doc = (AbstractDocument) mac4TextField.getDocument();
		mac4Doc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9a-fA-F]+"));
		mac4Doc.addDocumentListener(docListener);

		AbstractDocument mac5Doc = (AbstractDocument) mac5TextField.getDocument();
		mac5Doc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9a-fA-F]+"));
		mac5Doc.addDocumentListener(docListener);

		AbstractDocument mac6Doc = (AbstractDocument) mac6TextField.getDocument();
		mac6Doc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9a-fA-F]+"));
	}

	/**
	 * Has no body; doOk is the only method here that writes to the node's priority list.
	 */
	public void doCancel(Object o) {
	}

	/**
	 * Makes two passes over the node's list. First, every saved entry that no longer matches a
	 * value in cpeApMap (by equals) gets add flag 0. Then every row of the priority table gets
	 * flag 1 and is appended if the list does not already contain it. As a result, removed entries
	 * stay in the list marked 0 rather than being dropped.
	 */
	public boolean doOk(Object obj) {
		ArrayList<CpeApPriorityConfig> list = cpeNode.getCpeSysConfig().getCpeApPriorityConfig();
		int row = cpeApTableModel.getRowCount();
		Iterator<CpeApPriorityConfig> itr = list.iterator();
		while (itr.hasNext()) {
			CpeApPriorityConfig cpeApCfg = itr.next();
			if (!cpeApMap.containsValue(cpeApCfg)) {
				cpeApCfg.setAddFlag(0);
			}
		}
		for (int idx = 0; idx < row; idx++) {
			// Column 1 holds the MAC string, which is converted back to the long key. Each row was
			// built from cpeApMap, so the lookup finds its entry.
			String selectedItem = cpeApTableModel.getValueAt(idx, 1).toString();
			CpeApPriorityConfig cfg = cpeApMap.get(RenratorMacAddress.getLongMacAddress(selectedItem));
			cfg.setAddFlag(1);
			if (!list.contains(cfg)) {
				list.add(cfg);
			}
		}
		// Stores the edited node in the inherited config field and always reports success.
		config = cpeNode;
		return true;
	}

	/**
	 * Rebuilds the priority rows from cpeApMap and also refreshes the neighbour list, so every add
	 * or remove redraws both tables.
	 */
	private void updateTable() {
		cpeApTableModel.updateTable(getStringArrayData());
		cpeApTableModel.fireTableDataChanged();
		updateApTable();
	}

	/**
	 * The model receives true when the all-AP button is chosen and false when the SSID button is
	 * chosen.
	 */
	private void updateApTable() {
		cpeNeighbourApTableModel.updateCollection(allApRdBtn.isSelected());
		cpeNeighbourApTableModel.fireTableDataChanged();
	}

	/**
	 * Builds one row per map entry with four columns: priority (index plus one), MAC string, RSSI
	 * in dBm (stored value minus 96) and the Remove label. Rows follow HashMap iteration order,
	 * not priority order.
	 */
	private String[][] getStringArrayData() {
		String[][] data = new String[cpeApMap.size()][4];
		int row = 0;
		String remove = CpeGuiUtils.getBundleString("Remove");
		for (CpeApPriorityConfig cfg : cpeApMap.values()) {
			data[row][0] = "" + (cfg.getIndex() + 1);
			data[row][1] = RenratorMacAddress.getStrMacAddress(cfg.getBSSID());
			data[row][2] = "" + (cfg.getRSSI() - 96);
			data[row][3] = remove;
			row++;
		}
		return data;
	}

	private CpeNode cpeNode = null;
	/**
	 * Neighbour info keyed by MAC, taken from the node's diagnostics. It may be null, which
	 * addBtnActionPerformed allows for.
	 */
	private HashMap<Long, CpeNeighborApInfo> apMap = null;
	private final int MAC_TEXT_FIELD_ARRAY_SIZE = 6;
	/**
	 * Default RSSI put into the form when a neighbour row is clicked; it is the lower bound of the
	 * allowed range.
	 */
	private final int MAX_RSSI_VALUE = -93; // 3 RSSI = -93
	private JTextField[] macTextFieldArray = new JTextField[MAC_TEXT_FIELD_ARRAY_SIZE];

	private RenratorJTablePanel castCpeNeighbourApPanel;
	private ApNeighborListTableModel cpeNeighbourApTableModel;
	private CpeApPriorityTableModel cpeApTableModel;
	private RenratorJTablePanel cpeApPanel;
	/**
	 * Working copy of the priority list keyed by BSSID. Its size caps additions at three, and its
	 * keys reject duplicate MACs.
	 */
	private HashMap<Long, CpeApPriorityConfig> cpeApMap;

	/**
	 * Draws every cell of the Remove column as a borderless button labelled "Remove", whatever the
	 * cell value.
	 */
	class ButtonRenderer extends JButton implements TableCellRenderer {

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			setBorder(null);
			setText("Remove");
			return this;
		}
	}

	/**
	 * Edits the Remove column with one shared button. Pressing it removes the selected row's entry
	 * and closes the gap in the priority indices.
	 */
	class CpeApCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

		JButton button;
		String value = null;
		protected static final String DELETE = "Remove";

		public CpeApCellEditor() {

			button = new JButton();
			button.setActionCommand(DELETE);
			button.addActionListener(this);
			button.setBorderPainted(false);
		}

		public void actionPerformed(ActionEvent e) {
			if (DELETE.equals(e.getActionCommand())) {
				System.out.println("Filter Deleted");
				// The selected view row is mapped through the sorter to the model row before
				// column 1's MAC is read and used as the key to remove.
				int selected = cpeApPanel.getTable().getSelectedRow();
				selected = cpeApPanel.getSorter().modelIndex(selected);
				String selectedItem = cpeApTableModel.getValueAt(selected, 1).toString();
				CpeApPriorityConfig cfg = cpeApMap.remove(RenratorMacAddress.getLongMacAddress(selectedItem));
				// Shift down the priority of entries that followed the removed one
				Iterator<CpeApPriorityConfig> itr1 = cpeApMap.values().iterator();
				// Example: with indices 0, 1 and 2, removing index 1 turns 2 into 1. This keeps
				// the indices contiguous, so getMapIndex's row count stays the next free index.
				while (itr1.hasNext()) {
					CpeApPriorityConfig cpeApCfg = itr1.next();
					byte idx = cpeApCfg.getIndex();
					if (idx > cfg.getIndex()) {
						idx--;
						cpeApCfg.setIndex(idx);
					}
				}
				// The table is rebuilt from the shrunken map before fireEditingStopped ends the
				// edit.
				updateTable();
				fireEditingStopped();
			}
		}

		//Implement the one CellEditor method that AbstractCellEditor doesn't.
		public Object getCellEditorValue() {
			return null;
		}

		//Implement the one method defined by TableCellEditor.
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			// Keeps the cell value and returns the shared button, so every edited cell uses the
			// same component.
			this.value = (String) value;
			return button;
		}

		/**
		 * Sets a red background and returns the shared button.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSeleted, boolean focus, int row, int col) {
			Color c = (Color) value;
			setBackground(Color.red);
			button.setBackground(Color.red);
			return button;
		}
	}
	// Variables declaration - do not modify
	private javax.swing.JPanel statsPanel;
	private javax.swing.JPanel cpeLabelPanel2;
	/**
	 * Selected by default, so the first refresh passes true to updateCollection.
	 */
	private javax.swing.JRadioButton allApRdBtn;
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JRadioButton ssidRdBtn;
	private javax.swing.JPanel neighbourApPanel;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel cpeLabelPanel3;
	private javax.swing.JLabel neighbourApLabel1;
	private javax.swing.JPanel cpeApPriorityPanel;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JLabel macLabel;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JTextField mac1TextField;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JTextField mac2TextField;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JTextField mac3TextField;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JTextField mac4TextField;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JTextField mac5TextField;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JTextField mac6TextField;
	private javax.swing.JLabel rssiLabel;
	private javax.swing.JTextField rssiTextField;
	private javax.swing.JButton addBtn;
	private javax.swing.JLabel jLabel1;

	// End of variables declaration
	protected class MyDocumentListener implements DocumentListener {

		/**
		 * When a MAC field reaches two characters, focus moves to the next field and its text is
		 * selected, so further typing replaces it.
		 */
		public void insertUpdate(DocumentEvent e) {
			Document doc = e.getDocument();
			model:
			for (int i = 0; i < 5; i++) {
				JTextField tf = macTextFieldArray[i];
				if (tf.getDocument() == doc) {
					if (doc.getLength() == 2) {
						macTextFieldArray[i + 1].requestFocus();
						macTextFieldArray[i + 1].selectAll();
					}
					break model;
				}
			}
		}

		/**
		 * Deleting characters never moves focus.
		 */
		public void removeUpdate(DocumentEvent e) {
		}

		public void changedUpdate(DocumentEvent e) {
		}
	}
}
