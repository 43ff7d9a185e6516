/*
 * Shows policy alarms in a table backed by PolicyAlarmLogTableModel and lets the user narrow the
 * list with filters picked from a type combo and a value combo. Each filter goes into a
 * FilterCollection keyed by its value string. The side filter table is rebuilt from that
 * collection as String rows, and its Remove button reads a row's value column back to delete the
 * matching key. Adding, removing or clearing filters each rebuilds the filter table, asks the
 * alarm model to update and repaint, and rebuilds the value combo from the current alarms minus
 * values already in use. The constructor creates both table models before initComponents and fills
 * the type combo before the value combo, and print and export hand the alarm model to shared
 * utilities.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.common.gui.util.FtTableModel2CSVConvertor;
import com.renrator.common.gui.util.FtTableModelPrintUtil;
import com.renrator.nms.ap.tlv.data.PolicyAlarm;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.FilterTableModel;
import com.renrator.nms.client.util.FaultLogFilter;
import com.renrator.nms.client.util.FilterCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.cpe.client.model.PolicyAlarmLogTableModel;
import com.renrator.nms.cpe.client.util.ConfigCpeExecuteUtil;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.util.CpeFaultStruct;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorMacAddress;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.AbstractDocument;

/**
 * Panel that displays the policy alarm log with filtering, print and export.
 *
 */
@SuppressWarnings("serial")
public class PolicyAlarmLogPanel extends javax.swing.JPanel {

	/**
	 * Policy, hot point, alarm state and date names are both the labels shown in the type combo
	 * and the strings updateFilterValueCombo compares the selection against, so renaming one
	 * changes both.
	 */
	public static final String POLICY_NAME_FILTER = "Policy Name";
	public static final String HOTPOINT_NAME_FILTER = "HotPoint Name";
	public static final String ALARM_STATE_FILTER = "Alarm State";
	public static final String DATE_FILTER = "Date";
	public static final String DEFAULT_FILTER = "Default";

	public static final String exportLogFilePrefString = "ExportLogFileLocation";

	// Most recently created panel, returned by getInstance()
	private static PolicyAlarmLogPanel instance = null;

	public PolicyAlarmLogPanel(String title) {
		super();

		this.title = title;
		// Each new panel replaces the one getInstance returns, so the most recent construction
		// wins.
		instance = this;

		String numVisibleStr = PersistenceManager.getInstance().getPreference(
				"numPolicyFaultsVisible",
				-1,
				"1000");
		// Integer.parseInt throws NumberFormatException if the stored preference is not numeric,
		// which would abort construction; the default "1000" parses cleanly.
		int numVisibleDefaultInt = Integer.parseInt(numVisibleStr);

		filterCollection = FilterCollection.getNewInstance();

		// init filtertable
		filterModel = new FilterTableModel(getStringArrayFilterData());
		// The alarm model must exist before initComponents, because the main RenratorJTablePanel
		// is built around it.
		cpeFaultsTableModel = new PolicyAlarmLogTableModel();
		faults = cpeFaultsTableModel.getFaults();
		cpeFaultsTableModel.setParentPanel(this);

		// Everything below touches components created here, so initComponents has to come first.
		initComponents();
		// The cast holds because initComponents assigns a RenratorJTablePanel to faultsPanel.
		castFaultsPanel = (RenratorJTablePanel) faultsPanel;
		TableColumn severityColumn = castFaultsPanel.getTable().getColumnModel().getColumn(0);
		// The alarm table refreshes itself through RenratorJTablePanel's auto refresh.
		castFaultsPanel.setAutoRefresh(true);

		castFaultsPanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// updateFilterValueCombo reads the selected type, so the type combo is filled first; its
		// first added item becomes the selection.
		updateFilterTypeCombo();
		updateFilterValueCombo();

		// initData needs the filter table created in initComponents to attach the Delete column
		// editor and renderer.
		initData();
		addValidation();

		// The display-count row is built and validated but hidden; passing true would expose the
		// Apply path in setNumFaults.
		showNumVisible(false);
	}

	/**
	 * Returns null until the first panel has been constructed.
	 */
	public static PolicyAlarmLogPanel getInstance() {
		return instance;
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		// Relies on cpeFaultsTableModel, and faultFilterPanel below relies on filterModel, both
		// set by the constructor beforehand.
		faultsPanel = new RenratorJTablePanel(cpeFaultsTableModel);
		jPanel2 = new javax.swing.JPanel();
		jPanel3 = new javax.swing.JPanel();
		jPanel5 = new javax.swing.JPanel();
		displayLastLabel = new javax.swing.JLabel();
		numFaultsTextField = new javax.swing.JTextField();
		numFaultsLabel = new javax.swing.JLabel();
		applyButton = new javax.swing.JButton();
		jPanel6 = new javax.swing.JPanel();
		filterTypeLabel = new javax.swing.JLabel();
		filterTypeComboBox = new javax.swing.JComboBox();
		filterValueLabel = new javax.swing.JLabel();
		filterValueComboBox = new javax.swing.JComboBox();
		jPanel7 = new javax.swing.JPanel();
		addFilterButton = new javax.swing.JButton();
		clearAllButton = new JButton();
		printButton = new JButton();
		exportButton = new JButton();

		jPanel4 = new javax.swing.JPanel();
		faultFilterPanel = new RenratorJTablePanel(filterModel);

		setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setLayout(new java.awt.BorderLayout());

		// The alarm table fills the centre; all controls sit in jPanel2 along the bottom.
		add(faultsPanel, java.awt.BorderLayout.CENTER);

		jPanel2.setLayout(new java.awt.BorderLayout());

		// jPanel3 stacks three rows vertically: the display-count row, the type/value selectors
		// and the button row.
		jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(CpeGuiUtils.getBundleString("Display_Option")));
		jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.Y_AXIS));

		jPanel5.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 10, 5));

		displayLastLabel.setText(CpeGuiUtils.getBundleString("Display_Last"));
		jPanel5.add(displayLastLabel);

		// Four columns match the four-character limit set on this field in addValidation.
		numFaultsTextField.setColumns(4);
		jPanel5.add(numFaultsTextField);

		numFaultsLabel.setText(CpeGuiUtils.getBundleString("(1-1000)_faults"));
		jPanel5.add(numFaultsLabel);

		applyButton.setText(CpeGuiUtils.getBundleString("Apply"));
		applyButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				setNumFaults(evt);
			}
		});

		jPanel5.add(applyButton);

		jPanel3.add(jPanel5);

		// Labels go in column 0 anchored east and combos in column 1 anchored west, so the two
		// rows line up.
		jPanel6.setLayout(new java.awt.GridBagLayout());

		filterTypeLabel.setText(CpeGuiUtils.getBundleString("Filter_Type_:"));
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel6.add(filterTypeLabel, gridBagConstraints);

		filterTypeComboBox.setPreferredSize(new java.awt.Dimension(165, 22));
		filterTypeComboBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				filterTypeComboBoxActionPerformed(evt);
			}
		});
		// Without gridx/gridy set, the type combo lands in the next relative cell, to the right of
		// its label on the first row.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel6.add(filterTypeComboBox, gridBagConstraints);

		filterValueLabel.setText(CpeGuiUtils.getBundleString("Filter_Value_:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel6.add(filterValueLabel, gridBagConstraints);

		filterValueComboBox.setPreferredSize(new java.awt.Dimension(255, 22));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel6.add(filterValueComboBox, gridBagConstraints);

		jPanel3.add(jPanel6);

		addFilterButton.setText(CpeGuiUtils.getBundleString("Add_Filter"));
		addFilterButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addFilterButtonActionPerformed(evt);
			}
		});

		jPanel7.add(addFilterButton);

		clearAllButton.setText(CpeGuiUtils.getBundleString("Clear_All"));
		clearAllButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				clearAllButtonActionPerformed(evt);
			}
		});
		jPanel7.add(clearAllButton);

		printButton.setText(CpeGuiUtils.getBundleString("Print"));
		printButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				printButtonActionPerformed(evt);
			}
		});

		jPanel7.add(printButton);

		exportButton.setText(CpeGuiUtils.getBundleString("Export"));
		exportButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				exportButtonActionPerformed(evt);
			}
		});

		jPanel7.add(exportButton);


		jPanel3.add(jPanel7);

		jPanel2.add(jPanel3, java.awt.BorderLayout.CENTER);

		faultFilterPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(
				Utils.getBundleString("Filters")));
		faultFilterPanel.setPreferredSize(new java.awt.Dimension(336, 161));

		jPanel4.add(faultFilterPanel);
		// The filter table sits to the right of the option controls inside the bottom panel.
		jPanel2.add(jPanel4, java.awt.BorderLayout.EAST);

		add(jPanel2, java.awt.BorderLayout.SOUTH);
        }

        private void exportButtonActionPerformed(ActionEvent evt)
        {
        	// Exports the alarm table model, not the filter table, under the panel title, with the
        	// enclosing frame as dialog parent.
        	FtTableModel2CSVConvertor.exportTableModel(Utils.getFrame(this), title, cpeFaultsTableModel);
        }


		private void setNumFaults(java.awt.event.ActionEvent evt)
        {
			// validate
			String numString = numFaultsTextField.getText();
			// An empty field does nothing, so no error dialog appears and the stored count is left
			// as it was.
			if (numString.length() > 0)
			{
				int num = Integer.valueOf(numString).intValue();
				// Only 1 to 1000 pass: 0 or 1500 show the error dialog and return before anything
				// changes, while 5 sets five visible rows.
				if (num < 1 || num > 1000) {
					JOptionPane.showMessageDialog(this,
		                      "Input " + num + " is out of range.",
		                      "Input Error",
		                      JOptionPane.ERROR_MESSAGE);

					return;
				}

				cpeFaultsTableModel.setNumVisible(num);

				// The count is saved under the key the constructor reads, so the next panel starts
				// with it.
				PersistenceManager.getInstance().setPreference(
						"numPolicyFaultsVisible",
						-1, Integer.toString(num));
				// Fired last so the table repaints with the new count already set on the model.
				cpeFaultsTableModel.fireTableDataChanged();
			}
        }

    private void addFilterButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // The value combo is never empty here, because enableDisableFilterValues disables this
        // button whenever it has no items.
        String filterType = filterTypeComboBox.getSelectedItem().toString();
        String filterValue = filterValueComboBox.getSelectedItem().toString();

		FaultLogFilter filter = new FaultLogFilter(filterType, filterValue);
		// The collection is keyed by value alone, so a repeated value is ignored silently even
		// under a different type; adding "Policy 1" twice keeps one filter.
		if ( filterCollection.containsKey(filterValue) )
		{
			return;
		}
		filterCollection.put(filterValue, filter);

		// Filter table first, then the alarm table, then the value combo, which then drops the
		// value just used.
		updateFilterTable();
		updateTable();
		updateFilterValueCombo();
    }

    /**
     * Clears local alarms and filters, then resets alarms through RenratorNMS and the main panel's
     * error status. The refreshes run afterwards, so the value combo is rebuilt from an empty list
     * and ends disabled.
     */
    private void clearAllButtonActionPerformed(java.awt.event.ActionEvent evt) {
    	// clear all faults
    	faults.clear();

    	// clear filter from table model
    	filterCollection.clear();

    	RenratorNMS.clearAllPolicyAlarms();
    	NmsView.getInstance().getNmsMainPanel().clearErrorStatusString();

    	updateFilterValueCombo();
		updateFilterTable();
		updateTable();
    }

    private void printButtonActionPerformed(java.awt.event.ActionEvent evt) {
    	// Prints the alarm table model with this panel as the parent component.
    	FtTableModelPrintUtil.printTableModel(this, title, cpeFaultsTableModel);
    }

    private void filterTypeComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
        String filterType = filterTypeComboBox.getSelectedItem().toString();
        // Every change of type, including programmatic ones, rebuilds the value list for the new
        // type.
        updateFilterValueCombo();
    }

    private void showNumVisible(boolean flag) {
    	// All four controls and their row panel are toggled together, so the row never shows
    	// partly.
    	numFaultsLabel.setVisible(flag);
        numFaultsTextField.setVisible(flag);
        applyButton.setVisible(flag);
        displayLastLabel.setVisible(flag);
        jPanel5.setVisible(flag);
    }

	/**
	 * Method to update Filter Panel according to model
	 */
	private void updateFilterTable() {
		// The filter rows are regenerated wholesale from filterCollection rather than edited in
		// place, so table and collection cannot drift apart.
		this.filterModel.updateTable(this.getStringArrayFilterData());
		this.filterModel.fireTableDataChanged();
	}

	/**
	 * Get filter data from filterCollection as String[][]
	 *
	 * @return one row per filter holding its type, value and remove label
	 */
	private String[][] getStringArrayFilterData() {

		// Sized from the collection before iterating, so the array fits exactly; an empty
		// collection gives a zero-row array and an empty filter table.
		String[][] data = new String[filterCollection.size()][3];

		int i = 0;
		FaultLogFilter element = null;
		String remove = Utils.getBundleString("Remove");
		for (Iterator<FaultLogFilter> iter = filterCollection.values().iterator(); iter.hasNext();) {
			element = iter.next();
			data[i][0] = element.getFilterType();
			// Column 1 holds the collection key; FilterCellEditor reads this column to know which
			// filter to remove.
			data[i][1] = element.getFilterValue();

			// add remove string
			data[i][2] = remove;

			i++;
		}
		return data;
	}

	/**
	 * Grouping Updating of table.Used when New Filter Added/Removed.
	 *
	 */
	public void updateTable() {

		// Called after any filter change; the model updates itself before listeners are told, so
		// the table repaints the refreshed rows.
		cpeFaultsTableModel
				.updatePolicyAlarm();
		cpeFaultsTableModel.fireTableDataChanged();
	}

    /**
     * update the filter type combo in the control panel
     */
    private void updateFilterTypeCombo() {
		// fill the combo with the supported filter types
    	filterTypeComboBox.removeAllItems();

        // Policy Name is added first, so it is the type selected when the panel opens.
        filterTypeComboBox.addItem(POLICY_NAME_FILTER);
        filterTypeComboBox.addItem(DATE_FILTER);
        filterTypeComboBox.addItem(HOTPOINT_NAME_FILTER);
        filterTypeComboBox.addItem(ALARM_STATE_FILTER);
    }

    /**
     * update the filter value combo in the control panel
     */
    public void updateFilterValueCombo() {
        // Any exception is logged through Debug.error, which can leave the combo partly rebuilt.
        try {
    		//get filter value list and update the combo
        	faults = cpeFaultsTableModel.getFaults();
            // Kept so the user's choice survives the rebuild when that value is still offered.
            String selectedValue = (String) filterValueComboBox.getSelectedItem();
            filterValueComboBox.removeAllItems();

            String filterType = filterTypeComboBox.getSelectedItem().toString();
            ArrayList<String> filterValuesArry = new ArrayList<String>();
            // Add fault values if the filter values are not already present

            if( filterType.equals(POLICY_NAME_FILTER))
    		{
            	// Loops to the model's row count but indexes faults, so faults must hold at least
            	// that many entries. With alarms Policy 1, Policy 2 and Policy 1, and a filter on
            	// Policy 2, only Policy 1 is offered.
            	for(int i=0 ; i< cpeFaultsTableModel.getRowCount(); i++)
	        	{
	        		PolicyAlarm policyAlarm = faults.get(i);
	        		String policyName = policyAlarm.getPolicyName();
	        		boolean exist = filterCollection.containsKey(policyName);
	    			if(!filterValuesArry.contains(policyName) && !(exist))
	    			{
	    				filterValuesArry.add(policyName);
	    			}
	        	}
	        }
    		else if( filterType.equals(DATE_FILTER))
    		{
    			for(int i=0 ; i< cpeFaultsTableModel.getRowCount(); i++)
	        	{
    				PolicyAlarm policyAlarm = faults.get(i);
	        		Date time = policyAlarm.getTime();
	        		// Dates are reduced to day-month-year in the default locale, so all alarms on
	        		// one day yield a single value, and a filter on it matches that text.
	        		SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
	        		String date = formatter.format(time);
	        		boolean exist = filterCollection.containsKey(date);
	    			if(!filterValuesArry.contains(date) && !(exist))
	    			{
	    				filterValuesArry.add(date);
	    			}
	        	}
	        }
    		else if( filterType.equals(HOTPOINT_NAME_FILTER))
        	{
    			for(int i=0 ; i< cpeFaultsTableModel.getRowCount(); i++)
	        	{
    				PolicyAlarm policyAlarm = faults.get(i);
	        		// Hot point values are the AP serial as rendered by ConfigCpeExecuteUtil, so
	        		// filter keys take that text form.
	        		String policyType = ConfigCpeExecuteUtil.getApSerialNoString(policyAlarm.getApSerial());
	        		boolean exist = filterCollection.containsKey(policyType);
	    			if(!filterValuesArry.contains(policyType) && !(exist))
	    			{
	    				filterValuesArry.add(policyType);
	    			}
	        	}
	        }
        	else if( filterType.equals(ALARM_STATE_FILTER))
        	{
        		for(int i=0 ; i< cpeFaultsTableModel.getRowCount(); i++)
	        	{
        			PolicyAlarm policyAlarm = faults.get(i);
	        		// Uses the same display text the alarm model shows for a state, so the combo
	        		// and table agree.
	        		String alarm = PolicyAlarmLogTableModel.getDisplayForAlarmState(policyAlarm.getAlarmState());
	        		boolean exist = filterCollection.containsKey(alarm);
	    			if(!filterValuesArry.contains(alarm) && !(exist))
	    			{
	    				filterValuesArry.add(alarm);
	    			}
	        	}
	        }

            // Values are added in the order they first appear in the alarm list.
            Iterator<String> iter = filterValuesArry.iterator();
            while (iter.hasNext()) {
            	String value = iter.next();
            	filterValueComboBox.addItem(value);
            }

            // Enabling is decided before the old selection is restored, from the item count alone.
            enableDisableFilterValues();

            if (selectedValue != null) {
                // A non-editable JComboBox ignores an item not in its list, so a value just turned
                // into a filter leaves the first remaining value selected.
                filterValueComboBox.setSelectedItem(selectedValue);
            }
        } catch (Exception e) {
            Debug.error(e);
        }
    }

    /**
     * if there is no value present in the filter value comboBox we will disable it
     */
    private void enableDisableFilterValues()
    {
       	// With no items, the combo and Add button are disabled together, which keeps
       	// addFilterButtonActionPerformed from reading a null selection.
       	if ( filterValueComboBox.getItemCount() == 0 )
    	{
    		 filterValueComboBox.setEnabled(false);
             addFilterButton.setEnabled(false);
    	}
    	else
    	{
    		 filterValueComboBox.setEnabled(true);
             addFilterButton.setEnabled(true);
    	}
    }

	/**
	 * The method used to initialize the various data objects related to the
	 * state of the components. Also initializes variables used for storing
	 * state information.
	 */
	private void initData() {
		// Shows the model's current visible count, which the user can edit once the count row is
		// shown.
		numFaultsTextField.setText(Integer
				.toString(cpeFaultsTableModel.getNumVisible()));

		// Cached because FilterCellEditor needs the filter table and its sorter to map a clicked
		// row back to the model.
		filterPanel = ((RenratorJTablePanel) faultFilterPanel);
		JTable table = filterPanel.getTable();
		// JTable.getColumn looks up by header identifier and throws IllegalArgumentException if
		// FilterTableModel has no "Delete" column.
		TableColumn tableColumn = table
				.getColumn("Delete");

		//set the custom editor
		tableColumn.setCellEditor(new FilterCellEditor());

		//set the custom renderer
		tableColumn.setCellRenderer(new ButtonRenderer());
	}

	/**
	 * Add validation to input fields
	 */
	private void addValidation() {

		AbstractDocument numFaultsDoc = (AbstractDocument) numFaultsTextField
				.getDocument();
		// Restricts the count field to the given length and digit pattern before setNumFaults
		// parses it.
		numFaultsDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));
	}

    /**
     * Renders an Integer severity as a name from CpeFaultStruct.fieldNames plus a matching icon.
     */
    class SeverityRenderer  extends DefaultTableCellRenderer {
		/**
		 * Icons are loaded once per renderer instance and reused for every cell it paints.
		 */
		ImageIcon criticalIcon = new ImageIcon(
				ImageCollectionManager.getImage(65)
				);
		ImageIcon majorIcon = new ImageIcon(
				ImageCollectionManager.getImage(66)
				);
		ImageIcon minorIcon = new ImageIcon(
				ImageCollectionManager.getImage(67)
				);
		ImageIcon infoIcon = new ImageIcon(
				ImageCollectionManager.getImage(68)
				);

		public SeverityRenderer () {
			setHorizontalAlignment(JLabel.LEFT);
		}

	   public void setValue(Object value) {
		   // The cell value must be a non-null Integer and a valid index into
		   // CpeFaultStruct.fieldNames, or the cast or array access throws.
		   int severity = (Integer)value;
		   setText(CpeFaultStruct.fieldNames[severity]);
		   // 1 = critical, 2 = major, 3 = minor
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
			// Any other value, including 0, gets the info icon.
			default:
				setIcon(infoIcon);
				break;
			}


	   }
    }

		/**
		 * Opens the panel inside a StatusDialog on the event dispatch thread, since Swing
		 * components must be built there.
		 */
		public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
            	int meshId = 0;
            	String title = Utils.getBundleString("Faults");
                new StatusDialog(new javax.swing.JFrame(), true, title, new PolicyAlarmLogPanel(title)).setVisible(true);
            }
        });
    }




    private javax.swing.JButton addFilterButton;
    private javax.swing.JButton applyButton;
    private javax.swing.JButton clearAllButton;
    private javax.swing.JLabel displayLastLabel;
    private javax.swing.JButton exportButton;
    private javax.swing.JPanel faultFilterPanel;
    private javax.swing.JPanel faultsPanel;
    private javax.swing.JComboBox filterTypeComboBox;
    private javax.swing.JLabel filterTypeLabel;
    private javax.swing.JComboBox filterValueComboBox;
    private javax.swing.JLabel filterValueLabel;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JLabel numFaultsLabel;
    private javax.swing.JTextField numFaultsTextField;
	private javax.swing.JButton printButton;

    /**
     * Shared by the alarm table, print, export and every filter refresh.
     */
    private PolicyAlarmLogTableModel cpeFaultsTableModel;
    /**
     * Re-read from the model in updateFilterValueCombo before values are collected.
     */
    private java.util.ArrayList<PolicyAlarm> faults;
    private RenratorJTablePanel castFaultsPanel;

	/**
	 * Replaced by the constructor's argument; used as the title for print and export.
	 */
	private String title = "Policy Alarm Log";
    private FilterTableModel filterModel;
    /**
     * Assigned in initData; FilterCellEditor reads it when a Remove button is clicked.
     */
    private RenratorJTablePanel filterPanel;

	/**
	 * Keyed by filter value string, with FaultLogFilter entries holding type and value.
	 */
	private FilterCollection filterCollection;


	/**
	 * Editor for the Delete column: clicking its button removes the filter on the edited row and
	 * refreshes the views.
	 */
	class FilterCellEditor extends AbstractCellEditor implements TableCellEditor,
	ActionListener {

	    JButton button;
	    String value = null;
	    /**
	     * The action command and, through ButtonRenderer, the label every Delete cell shows.
	     */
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
	            // The selected row is a view index; the sorter converts it to a model index so a
	            // sorted filter table removes the right filter.
	            int selected = filterPanel.getTable().getSelectedRow();
				selected = filterPanel.getSorter().modelIndex(selected);
				//get the selected item
				String selectedItem = filterModel.getValueAt(
				selected, 1).toString();
				// Column 1 is the filter value, which is exactly the key getStringArrayFilterData
				// wrote for this row.
				filterCollection.remove(selectedItem);
				// Same refresh order as adding a filter, so the removed value reappears in the
				// value combo.
				updateFilterTable();
				updateTable();
				updateFilterValueCombo();

	            fireEditingStopped(); // Make the renderer reappear.
	        }
	    }

	    /**
	     * Editing never changes the cell's value, so there is nothing to hand back to the model.
	     */
	    public Object getCellEditorValue() {
	        return null;
	    }
	    //Implement the one method defined by TableCellEditor.
	    public Component getTableCellEditorComponent(JTable table,Object value,
	                                                   boolean isSelected,
	                                                     int row,
	                                                     int column) {
	        this.value =(String)value;
	        return button;
	    }

	    // Renderer-style accessor returning the delete button painted red
	    public Component getTableCellRendererComponent(JTable table,Object value,
	                                                   boolean isSeleted,
	                                                   boolean focus,
	                                                   int row,
	                                                   int col) {
	        Color c = (Color) value;
	        setBackground(Color.red);
	        button.setBackground(Color.red);
	        return button;
	    }
	}


	/**
	 * JButton class to be used as delete button in Filter Table
	 *
	 */
	class ButtonRenderer extends JButton implements TableCellRenderer {

		public ButtonRenderer() {

		}

		/**
		 * One instance paints every Delete cell with the same borderless label, whatever the cell
		 * value.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column){
			setBorder(null);
			setText(FilterCellEditor.DELETE);
			return this;
		}
	}


	/**
	 * Builds four sample alarms: two policy names, each appearing with alarm states 1 and 2, and a
	 * distinct MAC value on each.
	 */
	static public ArrayList<PolicyAlarm> dummyAlarmList()
	{
		int index = 0;
		ArrayList<PolicyAlarm> pal = new ArrayList<PolicyAlarm>();

		PolicyAlarm pa = new PolicyAlarm();
		pa.setAlarmState(1);
		pa.setPolicyName("Policy 1");
		long mac = RenratorMacAddress.getLongMacAddress("00:01:02:23:c3:3d");
		pa.setMacAddress(mac);
		pal.add(pa);
		index++;

		pa = new PolicyAlarm();
		pa.setAlarmState(2);
		pa.setPolicyName("Policy 2");
		mac = RenratorMacAddress.getLongMacAddress("00:01:02:2b:25:2c");
		pa.setMacAddress(mac);
		pal.add(pa);

		pa = new PolicyAlarm();
		pa.setAlarmState(1);
		pa.setPolicyName("Policy 2");
		mac = RenratorMacAddress.getLongMacAddress("00:01:02:2b:25:3d");
		pa.setMacAddress(mac);
		pal.add(pa);

		pa = new PolicyAlarm();
		pa.setAlarmState(2);
		pa.setPolicyName("Policy 1");
		mac = RenratorMacAddress.getLongMacAddress("00:01:02:2b:3d:01");
		pa.setMacAddress(mac);
		pal.add(pa);

		return pal;
	}

}
