/*
 * Shows the fault log of one CPE in a table and lets the user limit how many recent faults are
 * shown, filter them by node name or date, clear the log, print and export. The constructor reads
 * the saved visible-count preference, builds the filter collection and its table model, then the
 * fault table model and the fault collection taken from it, and only then the Swing components.
 * Every filter change runs the same steps: change the filter collection, rebuild the filter table
 * from it, fire a change on the fault table, then rebuild the filter value choices so that values
 * already used as filters drop out. Filters are keyed by their value string, and the Remove button
 * in the filter table deletes the filter on its row.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.common.gui.util.FtTableModel2CSVConvertor;
import com.renrator.common.gui.util.FtTableModelPrintUtil;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.FilterTableModel;
import com.renrator.nms.client.util.FaultLogFilter;
import com.renrator.nms.client.util.FilterCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.cpe.client.model.CpeFaultLogTableModel;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.store.CpeFaultLogCollection;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.cpe.util.CpeFaultStruct;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.AbstractDocument;

public class CpeFaultLogPanel extends javax.swing.JPanel {

	private JButton addFilterButton;
	private JButton applyButton;
	private JButton clearAllButton;
	private JLabel displayLastLabel;
	private JButton exportButton;
	private JPanel faultFilterPanel;
	private JPanel faultsPanel;
	private JComboBox filterTypeComboBox;
	private JLabel filterTypeLabel;
	private JComboBox filterValueComboBox;
	private JLabel filterValueLabel;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JPanel jPanel6;
	private JPanel jPanel7;
	private JLabel numFaultsLabel;
	private JTextField numFaultsTextField;
	private JButton printButton;
	private CpeFaultLogTableModel cpeFaultsTableModel;
	/**
	 * Fault collection obtained from the table model; the filter value lists read their entries
	 * from it and Clear All empties it through this reference.
	 */
	private CpeFaultLogCollection faults;
	private RenratorJTablePanel castFaultsPanel;
	
	/** Creates new form CpeFaultLogPanel */
	public CpeFaultLogPanel(String title, int cpeId) {
		this.title = title;		
		currentCpeId = cpeId;
		
		// The preference is stored per CPE id and falls back to "1000" when unset; setNumFaults
		// only ever stores values from 1 to 1000, and parseInt throws if a stored value is not a
		// number.
		String numVisibleStr = PersistenceManager.getInstance().getPreference("numFaultsVisible", currentCpeId, "1000");
		int numVisible = Integer.parseInt(numVisibleStr);
		
		// The filter collection must exist before the filter model, whose first data (zero rows)
		// is built from it.
		filterCollection = FilterCollection.getNewInstance();
		filterModel = new FilterTableModel(getStringArrayFilterData());

		cpeFaultsTableModel = new CpeFaultLogTableModel(currentCpeId, numVisible);
		faults = cpeFaultsTableModel.getFaults();
		
		cpeFaultsTableModel.setParentPanel(this);
		
		// initComponents wraps cpeFaultsTableModel and filterModel in table panels, so both must
		// be created above this call.
		initComponents();
		
		// faultsPanel is declared as a JPanel but initComponents creates it as a
		// RenratorJTablePanel, which makes this cast hold.
		castFaultsPanel = (RenratorJTablePanel) faultsPanel; 
		
		castFaultsPanel.getTable().getColumnModel().getColumn(0);
		
		castFaultsPanel.setAutoRefresh(true);
		castFaultsPanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		// updateFilterValueCombo reads the selected filter type, so the type combo has to be
		// filled first.
		updateFilterTypeCombo();
		updateFilterValueCombo();
		
		// initData and addValidation touch components, so they run after initComponents.
		initData();
		addValidation();
	}
	

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {

		// The fault table fills the centre of the panel; display options and filter buttons sit
		// below it, with the filter table on their right.
		faultsPanel = new RenratorJTablePanel(cpeFaultsTableModel);
		jPanel2 = new JPanel();
		jPanel3 = new JPanel();
		jPanel5 = new JPanel();
		displayLastLabel = new JLabel();
		numFaultsTextField = new JTextField();
		numFaultsLabel = new JLabel();
		applyButton = new JButton();
		jPanel6 = new JPanel();
		filterTypeLabel = new JLabel();
		filterTypeComboBox = new JComboBox();
		filterValueLabel = new JLabel();
		filterValueComboBox = new JComboBox();
		jPanel7 = new JPanel();
		addFilterButton = new JButton();
		clearAllButton = new JButton();
		printButton = new JButton();
		exportButton = new JButton();
		jPanel4 = new JPanel();
		faultFilterPanel = new RenratorJTablePanel(filterModel);

		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setLayout(new BorderLayout());
		
		add(faultsPanel, BorderLayout.CENTER);
		
		jPanel2.setLayout(new BorderLayout());

		jPanel3.setBorder(BorderFactory.createTitledBorder(CpeGuiUtils.getBundleString("Display_Option")));
		jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.Y_AXIS));

		jPanel5.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 5));

		displayLastLabel.setText(CpeGuiUtils.getBundleString("Display_Last"));
		jPanel5.add(displayLastLabel);

		numFaultsTextField.setColumns(4);
		jPanel5.add(numFaultsTextField);

		numFaultsLabel.setText(CpeGuiUtils.getBundleString("(1-1000)_faults"));
		jPanel5.add(numFaultsLabel);

		applyButton.setText(CpeGuiUtils.getBundleString("Apply"));
		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				setNumFaults(evt);
			}
		});
		jPanel5.add(applyButton);

		jPanel3.add(jPanel5);

		jPanel6.setLayout(new GridBagLayout());

		filterTypeLabel.setText(CpeGuiUtils.getBundleString("Filter_Type_:"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel6.add(filterTypeLabel, gridBagConstraints);

		filterTypeComboBox.setPreferredSize(new Dimension(165, 22));
		filterTypeComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				filterTypeComboBoxActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel6.add(filterTypeComboBox, gridBagConstraints);

		filterValueLabel.setText(CpeGuiUtils.getBundleString("Filter_Value_:"));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel6.add(filterValueLabel, gridBagConstraints);

		filterValueComboBox.setPreferredSize(new Dimension(255, 22));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel6.add(filterValueComboBox, gridBagConstraints);

		jPanel3.add(jPanel6);

		addFilterButton.setText(CpeGuiUtils.getBundleString("Add_Filter"));
		addFilterButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				addFilterButtonActionPerformed(evt);
			}
		});
		jPanel7.add(addFilterButton);

		clearAllButton.setText(CpeGuiUtils.getBundleString("Clear_All"));
		clearAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				clearAllButtonActionPerformed(evt);
			}
		});
		jPanel7.add(clearAllButton);

		printButton.setText(CpeGuiUtils.getBundleString("Print"));
		printButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				printButtonActionPerformed(evt);
			}
		});
		jPanel7.add(printButton);

		exportButton.setText(CpeGuiUtils.getBundleString("Export"));
		exportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				exportButtonActionPerformed(evt);
			}
		});
		jPanel7.add(exportButton);

		jPanel3.add(jPanel7);

		jPanel2.add(jPanel3, BorderLayout.CENTER);

		faultFilterPanel.setBorder(BorderFactory.createTitledBorder(Utils
				.getBundleString("Filters")));
		faultFilterPanel.setPreferredSize(new Dimension(336, 161));
		jPanel4.add(faultFilterPanel);

		jPanel2.add(jPanel4, BorderLayout.EAST);

		add(jPanel2, BorderLayout.SOUTH);

	}

	private void exportButtonActionPerformed(ActionEvent evt) {
		FtTableModel2CSVConvertor.exportTableModel(Utils.getFrame(this), title,
				cpeFaultsTableModel);
	}

	/**
	 * Empty text is ignored. The document filter admits at most four digits, so values up to 9999
	 * reach the range check: "0" or "1500" raise an error dialog, while "250" sets the visible
	 * count, saves it for this CPE and refreshes the table.
	 */
	private void setNumFaults(ActionEvent evt) {

		String numString = numFaultsTextField.getText();

		if (numString.length() > 0) {
			int num = Integer.valueOf(numString);
			if (num < 1 || num > 1000) {
				JOptionPane.showMessageDialog(this, "Input " + num
						+ " is out of range.", "Input Error",
						JOptionPane.ERROR_MESSAGE);

			} else {
				cpeFaultsTableModel.setNumVisible(num);
				PersistenceManager.getInstance().setPreference("numFaultsVisible",
						currentCpeId, Integer.toString(num));
				cpeFaultsTableModel.fireTableDataChanged();
			}
		}

	}

	/**
	 * The Add Filter button is disabled whenever the value combo is empty, so both selected items
	 * are present when this runs from the button.
	 */
	private void addFilterButtonActionPerformed(ActionEvent evt)
	{

		String filterType = filterTypeComboBox.getSelectedItem().toString();
		String filterValue = filterValueComboBox.getSelectedItem().toString();
		FaultLogFilter filter = new FaultLogFilter(filterType, filterValue);

		// Filters are keyed by value only, so a value that is already a filter leaves everything
		// unchanged.
		boolean exist = filterCollection.containsKey(filterValue);
		if (exist) {
			return;
		}
		filterCollection.put(filterValue, filter);
		// Rebuilding the value combo last drops the value just added, so it can't be chosen again.
		updateFilterTable();
		updateTable();
		updateFilterValueCombo();
	}

	/**
	 * Besides the local log and filters, this clears the main panel's failed hash and error status
	 * string.
	 */
	private void clearAllButtonActionPerformed(ActionEvent evt)
	{

		 faults.clear();
		 filterCollection.clear();
		 NmsView.getInstance().getNmsMainPanel().clearFailedHash();
		 NmsView.getInstance().getNmsMainPanel().clearErrorStatusString();
		 
		 // With the log empty, the value combo ends up empty, which disables Add Filter.
		 updateFilterValueCombo();
		 updateFilterTable();
		 updateTable();
		 
	}

	private void printButtonActionPerformed(ActionEvent evt)
	{
		FtTableModelPrintUtil.printTableModel(this, title, cpeFaultsTableModel);
	}

	/**
	 * A new filter type means a new kind of value, so the value list is rebuilt from the log.
	 */
	private void filterTypeComboBoxActionPerformed(ActionEvent evt)
	{
		filterTypeComboBox.getSelectedItem().toString();
		updateFilterValueCombo();

	}

	private void updateFilterTable() {
		filterModel.updateTable(getStringArrayFilterData());
		filterModel.fireTableDataChanged();
	}

	/**
	 * Builds one row per filter in the collection's iteration order: type, value, and the
	 * localized Remove label shown in the button column; an empty collection gives a zero-row
	 * array.
	 */
	private String[][] getStringArrayFilterData() {
		String[][] data = new String[filterCollection.size()][3];

		int row = 0;
		String remove = Utils.getBundleString("Remove");
		for (FaultLogFilter filter : filterCollection.values()) {
			data[row][0] = filter.getFilterType();
			data[row][1] = filter.getFilterValue();
			data[row][2] = remove;
			row++;
		}

		return data;
	}

	private void updateTable() {
		cpeFaultsTableModel.fireTableDataChanged();
	}

	private void updateFilterTypeCombo() {
		filterTypeComboBox.removeAllItems();
		filterTypeComboBox.addItem("Node Name");
		filterTypeComboBox.addItem("Date");
	}

	/**
	 * Lists the distinct values of the selected type found in the visible part of the log, leaving
	 * out values already used as filters, then enables or disables the value combo and Add Filter
	 * to match.
	 */
	public void updateFilterValueCombo() {
		try {
			CpeFaultStruct cpeFaultStruct;

			// The previous selection is read before the combo is cleared and reselected at the end
			// if it is still listed.
			String selectedValue = (String) filterValueComboBox
					.getSelectedItem();
			filterValueComboBox.removeAllItems();
			String filterType = filterTypeComboBox.getSelectedItem().toString();

			CpeNodeCollection cpeNodeCollection = RenratorNMS
					.getRemoteCpeNodeCollection();
			ArrayList<String> filterValuesArry = new ArrayList<String>();

			// Scans indices from offset up to, but not including, the max index. With max 1500,
			// start 200 and 1000 visible, offset is max(500, 200) = 500 and 1000 faults (500 to
			// 1499) are read; with max 300, offset is max(-700, 200) = 200 and only 100 faults are
			// read.
			long faultsLatestIndex = faults.getMaxIndex();
			long faultsStartIndex = faults.getNewStartIndex();
			long offset = Math.max(faultsLatestIndex
					- cpeFaultsTableModel.getNumVisible(), faultsStartIndex);

			if (filterType.equals("Node Name")) {
				for (int i = 0; i < Math.min(faultsLatestIndex - offset,
						cpeFaultsTableModel.getNumVisible()); i++) {
					cpeFaultStruct = faults.get(offset + i);
					String cpeSerialStr = cpeFaultStruct.getSerialNoStr();

					CpeNode cpeNode = cpeNodeCollection.getCpeNode((cpeFaultStruct.getCpeSerial()));

					// A fault whose CPE is not in the remote node collection is listed by its
					// serial number string instead.
					String value = cpeNode != null ? cpeNode.toString() : cpeSerialStr;
					boolean exist = filterCollection.containsKey(value);
					// The list keeps the first-seen order and skips repeats, so many faults from
					// one node produce a single entry.
					if (!filterValuesArry.contains(value) && !exist)
						filterValuesArry.add(value);
				}
			} else if (filterType.equals("Date")) {
				for (int i = 0; i < Math.min(faultsLatestIndex - offset,
						cpeFaultsTableModel.getNumVisible()); i++) {
					CpeFaultStruct cpefc = faults.get(offset + i);
					// getDate is read as epoch milliseconds and reduced to a day, e.g. two faults
					// on the same day yield one dd-MMM-yyyy entry; that string is also the key a
					// Date filter is stored under.
					Date time = new Date(cpefc.getDate());
					SimpleDateFormat formatter = new SimpleDateFormat(
							"dd-MMM-yyyy");
					String date = formatter.format(time);
					boolean exist = filterCollection.containsKey(date);
					if (!filterValuesArry.contains(date) && !exist)
						filterValuesArry.add(date);
				}
			}
			for (String value : filterValuesArry) {
				filterValueComboBox.addItem(value);
			}
			enableDisableFilterValues();
			if (selectedValue != null) {
				filterValueComboBox.setSelectedItem(selectedValue);
			}
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	private void enableDisableFilterValues() {
		if (filterValueComboBox.getItemCount() == 0) {
			filterValueComboBox.setEnabled(false);
			addFilterButton.setEnabled(false);
		} else {
			filterValueComboBox.setEnabled(true);
			addFilterButton.setEnabled(true);
		}
	}

	private int currentCpeId;

	/**
	 * The text field starts out showing the current visible count. getColumn throws if the filter
	 * model has no column named by the localized "Delete" string, and that column gets the button
	 * editor and renderer.
	 */
	private void initData() {

		numFaultsTextField.setText(Integer.toString(cpeFaultsTableModel.getNumVisible()));

		filterPanel = (RenratorJTablePanel) faultFilterPanel;
		JTable table = filterPanel.getTable();
		TableColumn tableColumn = table.getColumn(Utils
				.getBundleString("Delete"));
		tableColumn.setCellEditor(new FilterCellEditor());
		tableColumn.setCellRenderer(new ButtonRenderer());
	}

	private void addValidation() {
		// The field's document gets a DocumentSizeFilter with a limit of 4 and a digits-only
		// pattern, which keeps setNumFaults' parse to short numeric strings.
		AbstractDocument numFaultsDoc = (AbstractDocument) numFaultsTextField
				.getDocument();
		numFaultsDoc
				.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));
	}

	/**
	 * Renders a severity cell as its name from CpeFaultStruct.fieldNames plus an icon.
	 */
	class SeverityRenderer extends DefaultTableCellRenderer {
		ImageIcon criticalIcon = null;
		ImageIcon majorIcon = null;
		ImageIcon minorIcon = null;
		ImageIcon infoIcon = null;

		public SeverityRenderer() {

			criticalIcon = new ImageIcon(ImageCollectionManager.getImage(65));
			majorIcon = new ImageIcon(ImageCollectionManager.getImage(66));
			minorIcon = new ImageIcon(ImageCollectionManager.getImage(67));
			infoIcon = new ImageIcon(ImageCollectionManager.getImage(68));

			setHorizontalAlignment(SwingConstants.LEFT);
		}

		/**
		 * Sets the string for this cell.
		 */
		public void setValue(Object value) {

			// The value must be an Integer, and it also indexes fieldNames, so a severity outside
			// that array throws.
			int severity = (Integer) value;
			setText(CpeFaultStruct.fieldNames[severity]);

			// 1 = critical, 2 = major, 3 = minor, anything else = info
			switch (severity) {
			case 1:
				setIcon(criticalIcon);
				break;
			case 2:
				setIcon(majorIcon);
				break;
			case 3:
				setIcon(minorIcon);
				break;
			default:
				setIcon(infoIcon);
				break;
			}

		}
	}

	/**
	 * Opens the panel for CPE id 0 in a modal StatusDialog on the event dispatch thread.
	 */
	public static void main(String args[]) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {

				int meshId = 0;
				String title = Utils.getBundleString("Faults");
				StatusDialog statusDialog = new StatusDialog(new JFrame(), true,
						title, new CpeFaultLogPanel(title, meshId));
				statusDialog.setVisible(true);
			}
		});
	}

	/**
	 * Title passed to the print and export utilities.
	 */
	private String title = new String("CPE Faults Log");
	private FilterTableModel filterModel;
	private RenratorJTablePanel filterPanel;
	private FilterCollection filterCollection;

	/**
	 * Makes the Remove cell of the filter table a live button; clicking it deletes that row's
	 * filter and refreshes the filter table, the fault table and the value combo.
	 */
	class FilterCellEditor extends AbstractCellEditor implements
			TableCellEditor, ActionListener {
		JButton button;
		String value = null;
		protected static final String DELETE = "Remove";

		public FilterCellEditor() {
			button = new JButton();
			button.setActionCommand(DELETE);
			button.addActionListener(this);
			button.setBorderPainted(false);
		}

		public void actionPerformed(ActionEvent e) {
			if (DELETE.equals(e.getActionCommand())) {
				System.out.println("Filter Deleted");
				// The clicked row is taken from the table selection and mapped through the sorter
				// to a model row; column 1 holds the filter value, which is the collection key.
				int selected = filterPanel.getTable().getSelectedRow();
				selected = filterPanel.getSorter().modelIndex(selected);
				String selectedItem = filterModel.getValueAt(selected, 1)
						.toString();
				filterCollection.remove(selectedItem);
				updateFilterTable();
				updateTable();
				updateFilterValueCombo();
				// Ends the cell edit so the table drops the editor button after the row set has
				// changed.
				fireEditingStopped();
			}
		}

		public Object getCellEditorValue() {
			return null;
		}

		public Component getTableCellEditorComponent(JTable table,
				Object value, boolean isSelected, int row, int column) {

			this.value = (String) value;
			return button;
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSeleted, boolean focus, int row, int col) {

			Color c = (Color) value;
			setBackground(Color.red);

			button.setBackground(Color.red);

			return button;

		}
	}

	/**
	 * Draws every cell of the column as a borderless button labelled "Remove", whatever the cell
	 * value.
	 */
	class ButtonRenderer extends JButton implements TableCellRenderer {
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			setBorder(null);
			setText("Remove");
			return this;
		}
	}
    
}
