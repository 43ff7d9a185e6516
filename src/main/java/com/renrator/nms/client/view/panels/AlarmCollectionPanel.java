/*
 * Shows alarms from a remote alarm collection in two tabs: open alarms in an editable table, and
 * acknowledged or closed ones as history. The user can narrow both tabs with filters on alarm
 * type, type identifier and creation day. The constructor builds the widgets, fetches the
 * collection over RMI and only then fills the combos and tables, because those refreshes read fac.
 * Adding, removing or clearing a filter refreshes the filter table, then both alarm tables, then
 * the value combo, which draws its candidates from the selected tab's already filtered alarms.
 * doOk sends back every open row that has no equal in the snapshot taken at load.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.common.gui.util.FtTableModel2CSVConvertor;
import com.renrator.common.gui.util.FtTableModelPrintUtil;
import com.renrator.nms.alarm.FtAlarmCollection;
import com.renrator.nms.alarm.data.FtAlarmInfo;
import com.renrator.nms.client.model.AlarmHandledTableModel;
import com.renrator.nms.client.model.AlarmUnhandledTableModel;
import com.renrator.nms.client.model.FilterTableModel;
import com.renrator.nms.client.util.FaultLogFilter;
import com.renrator.nms.client.util.FilterCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tableutil.RenratorTableSorter;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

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
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class AlarmCollectionPanel extends AbstractConfigPanel {

    /**
     * Display labels for alarm states 1, 2 and 3; getStringForAlarmState and
     * getIntForAlarmStateString map between these and the numeric states, and the state column's
     * editor offers exactly these three.
     */
    public static String STATE_OPEN = "Open";

    public static String STATE_ACKNOWLEDGED = "Acknowledged";

    public static String STATE_CLOSED = "Closed";

    /**
     * Shown in the value combo in place of the class identifier "0"; addAlarm maps it back to "0"
     * before comparing, so the round trip is lossless.
     */
    public static String ALL_VALUE = "All";

    private AlarmUnhandledTableModel unhandledTableModel;

    private AlarmHandledTableModel handledTableModel;

    private RenratorJTablePanel castUnhandledPanel;

    /**
     * Clones of the alarms that were open when initData ran; doOk compares the edited open table
     * against it to find rows that changed.
     */
    private ArrayList<FtAlarmInfo> originalArrayList = new ArrayList<FtAlarmInfo>();

    /**
     * Source of both alarm tables and of the value combo's candidates; stays null if the remote
     * fetch in initData fails, after which the list builders return empty lists.
     */
    private FtAlarmCollection fac;

    private FilterTableModel filterModel;

    private RenratorJTablePanel filterPanel;

    /**
     * Active filters keyed by their filter value rather than by type, so a value already used by
     * any filter is rejected in addFilterActionPerformed and left out of the value combo.
     */
    private FilterCollection filterCollection;

    public AlarmCollectionPanel() {
        // The models must exist before initComponents, which wraps each of them in a table panel.
        unhandledTableModel = new AlarmUnhandledTableModel();
        handledTableModel = new AlarmHandledTableModel();

        this.filterCollection = FilterCollection.getNewInstance();
        // Built before initComponents because the filter table panel is created around this model.
        this.filterModel = new FilterTableModel(getStringArrayFilterData());
        initComponents();
        castUnhandledPanel = (RenratorJTablePanel) unhandledTablePanel;
        castUnhandledPanel.setColumnWidthAndTooltips();
        castUnhandledPanel.getTable().setSelectionMode(
                ListSelectionModel.SINGLE_SELECTION);

        // Column 8 is the alarm state column; StateCellEditor also reads and writes index 8 of the
        // model.
        TableColumn column = castUnhandledPanel.getTable().getColumnModel()
                .getColumn(8);
        column
                .setCellEditor(new StateCellEditor(new JComboBox<String>()));
        column.setCellRenderer(new ComboBoxRenderer());

        // castHandledPanel is declared at the end of the class and is assigned here for the first
        // time.
        castHandledPanel = (RenratorJTablePanel) handledTablePanel;
        castHandledPanel.setColumnWidthAndTooltips();
        castHandledPanel.getTable().setSelectionMode(
                ListSelectionModel.SINGLE_SELECTION);
        // Must run before the combo and table refreshes below, since they read fac; it also needs
        // faulsFilterPanel, which initComponents creates.
        initData();
        // The same search field is handed to both table panels, so one expression applies to
        // whichever tab is shown.
        castUnhandledPanel.setFilter(regexTextField);
        castHandledPanel.setFilter(regexTextField);
        // Adding the first type item selects it, and Swing then fires the combo's action event,
        // which runs the listener added in initComponents and repopulates the value combo.
        updateFilterTypeCombo();
        updateFilterValueCombo();
        updateFilterTable();
        updateTable();

    }

    /**
     * Builds one row per active filter in the iteration order of filterCollection: type, value,
     * and the localized "Remove" label shown in the button column. An empty collection gives a
     * zero-row array.
     */
    private String[][] getStringArrayFilterData() {
        String[][] data = null;

        data = new String[this.filterCollection.size()][3];
        int row = 0;
        String remove = Utils.getBundleString("Remove");

        for (FaultLogFilter filter : this.filterCollection.values()) {
            data[row][0] = filter.getFilterType();
            data[row][1] = filter.getFilterValue();
            data[row][2] = remove;
            row++;
        }
        return data;
    }

    /**
     * Converts a java.sql.Timestamp to a java.util.Date
     */
    public static Date toDate(Timestamp timestamp) {
        // getNanos() / 1000000 is integer division, so only whole milliseconds are added; for
        // example, nanos 123456789 adds 123.
        long milliseconds = timestamp.getTime() + (timestamp.getNanos() / 1000000);
        return new Date(milliseconds);
    }

    // An alarm is accepted only if it matches every filter type that is in use.
    private boolean addAlarm(FtAlarmInfo fai) {
        boolean isDateFilter = false;
        boolean isNameFilter = false;
        boolean isTypeFilter = false;

        boolean typeFilterSuccess = false;
        boolean dateFilterSuccess = false;
        boolean nameFilterSuccess = false;

        int classType = fai.getClassType();
        // Class identifiers are compared as strings, so filter values must be the decimal text
        // that the value combo produced.
        String classId = "" + fai.getClassIdentifier();
        for (FaultLogFilter filter : this.filterCollection.values()) {
            if (CLASS_TYPE_FILTER.equals(filter.getFilterType())) {
                isTypeFilter = true;
                if (classType == getClassType(filter.getFilterValue())) {
                    typeFilterSuccess = true;
                }
            }
        }

        for (FaultLogFilter filter : this.filterCollection.values()) {
            if (CLASS_ID_FILTER.equals(filter.getFilterType())) {
                String value = "0";
                if (!ALL_VALUE.equals(filter.getFilterValue())) {
                    value = filter.getFilterValue();
                }
                isNameFilter = true;
                if (classId.equals(value)) {
                    nameFilterSuccess = true;
                }
            }
        }

        for (FaultLogFilter filter : this.filterCollection.values()) {
            if (DATE_FILTER.equals(filter.getFilterType())) {
                isDateFilter = true;
                Date time = toDate(fai.getCreateTS());
                // The day is formatted in the default locale and time zone, the same way
                // updateFilterValueCombo builds the date candidates, so both sides produce
                // identical strings.
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
                String date = formatter.format(time);
                if (date.equals("" + filter.getFilterValue())) {
                    dateFilterSuccess = true;
                }
            }
        }
        boolean add = false;
        if (isDateFilter && dateFilterSuccess) {
            add = true;
        }
        if (isNameFilter && nameFilterSuccess) {
            add = true;
        }
        if (isTypeFilter && typeFilterSuccess) {
            add = true;
        }
        if (isNameFilter && !nameFilterSuccess) {
            add = false;
        }
        if (isTypeFilter && !typeFilterSuccess) {
            add = false;
        }
        if (isDateFilter && !dateFilterSuccess) {
            add = false;
        }
        return add;
    }

    /**
     * Keeps alarms in state 2 or 3, acknowledged or closed, for the history tab. The filters are
     * applied only when at least one is active. Any exception, including a null fac, yields an
     * empty list instead of a partial one.
     */
    private ArrayList<FtAlarmInfo> getHandledTableModelArr() {
        ArrayList<FtAlarmInfo> alarmInfoArray = new ArrayList<FtAlarmInfo>();
        try {
            for (FtAlarmInfo fai : fac.getAlarms().values()) {
                if (fai.getState() == 3
                        || fai.getState() == 2) {
                    boolean addFlag = true;
                    if (this.filterCollection.size() > 0) {
                        addFlag = addAlarm(fai);
                    }
                    if (addFlag) {
                        alarmInfoArray.add(fai);
                    }
                }
            }
        } catch (Exception ex) {
            alarmInfoArray = new ArrayList<FtAlarmInfo>();
        }
        return alarmInfoArray;
    }

    /**
     * Same as the history builder, but keeps only state 1, open alarms, for the unhandled tab.
     */
    private ArrayList<FtAlarmInfo> getUnhandledTableModelArr() {
        ArrayList<FtAlarmInfo> alarmInfoArray = new ArrayList<FtAlarmInfo>();
        try {
            for (FtAlarmInfo fai : fac.getAlarms().values()) {
                if (fai.getState() == 1) {
                    boolean addFlag = true;
                    if (this.filterCollection.size() > 0) {
                        addFlag = addAlarm(fai);
                    }
                    if (addFlag) {
                        alarmInfoArray.add(fai);
                    }
                }
            }
        } catch (Exception ex) {
            alarmInfoArray = new ArrayList<FtAlarmInfo>();
        }

        return alarmInfoArray;
    }

    /**
     * Rebuilds both tables from the current fac contents and filters; it is called after every
     * change to the filter set.
     */
    private void updateTable() {
        handledTableModel.updateTable(getHandledTableModelArr());
        handledTableModel.fireTableDataChanged();
        unhandledTableModel.updateTable(getUnhandledTableModelArr());
        unhandledTableModel.fireTableDataChanged();
    }

    private void updateFilterTable() {
        this.filterModel.updateTable(getStringArrayFilterData());
        this.filterModel.fireTableDataChanged();
    }

    /**
     * Maps class types 1 to 6 to the labels offered under the Alarm Type filter; getClassType is
     * its inverse. Unknown types give null here and -1 there.
     */
    private String getClassString(int classType) {
        if (classType == 1) {
            return "MESH";
        } else if (classType == 2) {
            return "ACCESS POINT";
        } else if (classType == 3) {
            return "CONTROLLER";
        } else if (classType == 4) {
            return "CPE";
        } else if (classType == 5) {
            return "FMC";
        } else if (classType == 6) {
            return "PTP";
        } else {
            return null;
        }
    }

    private int getClassType(String classString) {
        // Calling equals on the argument means a null label throws here.
        if (classString.equals("MESH")) {
            return 1;
        } else if (classString.equals("ACCESS POINT")) {
            return 2;
        } else if (classString.equals("CONTROLLER")) {
            return 3;
        } else if (classString.equals("CPE")) {
            return 4;
        } else if (classString.equals("FMC")) {
            return 5;
        } else if (classString.equals("PTP")) {
            return 6;
        } else {
            return -1;
        }
    }

    /**
     * Refills the value combo for the selected filter type, drawing candidates from the selected
     * tab's already filtered alarms. The effect is that each new filter can only narrow the
     * current view. A null model from getSelectedTabelModel falls through to the unhandled list.
     * Any exception is logged and the combo is left as far as it got.
     */
    public void updateFilterValueCombo() {
        try {
            RenratorTableModel tableModel = getSelectedTabelModel();
            ArrayList<FtAlarmInfo> list = null;
            String filterType = "";
            String selectedValue = "";
            if (tableModel instanceof AlarmHandledTableModel) {
                list = getHandledTableModelArr();
            } else {
                list = getUnhandledTableModelArr();
            }
            // The previous selection is remembered before clearing, so it can be restored after
            // the refill when that value is still offered.
            if (filterValuesComboBox.getItemCount() > 0) {
                selectedValue = (String) filterValuesComboBox.getSelectedItem();
                filterValuesComboBox.removeAllItems();
            }
            if (filterTypeComboBox.getItemCount() > 0) {
                filterType = filterTypeComboBox.getSelectedItem().toString();
            }
            ArrayList<String> filterValuesArry = new ArrayList<String>();
            if (filterType.equals(CLASS_TYPE_FILTER)) {
                for (int i = 0; i < list.size(); i++) {
                    FtAlarmInfo alarm = list.get(i);
                    String value = getClassString(alarm.getClassType());
                    // filterCollection is keyed by value, so values already in use as any filter
                    // are not offered again.
                    boolean exist = filterCollection.containsKey(value);
                    if (!filterValuesArry.contains(value) && !exist) {
                        filterValuesArry.add(value);
                    }
                }
            }
            if (filterType.equals(CLASS_ID_FILTER)) {
                for (int i = 0; i < list.size(); i++) {
                    String value = "";
                    FtAlarmInfo alarm = list.get(i);
                    // Only class types 1, 5, 2 and 6 contribute their identifier; an alarm of any
                    // other type contributes an empty string as its candidate.
                    if (alarm.getClassType() == 1
                            || alarm.getClassType() == 5
                            || alarm.getClassType() == 2
                            || alarm.getClassType() == 6) {
                        value = "" + alarm.getClassIdentifier();
                    }
                    boolean exist = filterCollection.containsKey(value);
                    if (!filterValuesArry.contains(value) && !exist) {
                        filterValuesArry.add(value);
                    }
                }
            } else if (filterType.equals(DATE_FILTER)) {
                for (int i = 0; i < list.size(); i++) {
                    FtAlarmInfo alarm = list.get(i);
                    Date time = toDate(alarm.getCreateTS());
                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
                    String date = formatter.format(time);
                    boolean exist = filterCollection.containsKey(date);
                    if (!filterValuesArry.contains(date) && !exist) {
                        filterValuesArry.add(date);
                    }
                }
            }
            for (String value : filterValuesArry) {
                // Identifier 0 is listed as "All"; addAlarm turns "All" back into "0" when
                // matching.
                if (value.equals("0")) {
                    value = ALL_VALUE;
                }
                filterValuesComboBox.addItem(value);
            }
            // With no candidates, the Add Filter button is disabled, so addFilterActionPerformed
            // never reads a null selection from an empty combo.
            enableDisableFilterValues();
            if (selectedValue != null) {
                filterValuesComboBox.setSelectedItem(selectedValue);
            }
        } catch (Exception e) {
            Debug.error(e);
        }
    }

    /**
     * Filter type names; they appear in the type combo and are compared in addAlarm and
     * updateFilterValueCombo to decide how each filter matches.
     */
    public static final String CLASS_TYPE_FILTER = "Alarm Type";

    public static final String CLASS_ID_FILTER = "Alarm Type Identifier";

    public static final String DATE_FILTER = "Date";

    public static final String DEFAULT_FILTER = "Default";

    private void updateFilterTypeCombo() {
        if (filterTypeComboBox.getItemCount() > 0) {
            filterTypeComboBox.removeAllItems();
        }
        filterTypeComboBox.addItem(CLASS_TYPE_FILTER);
        filterTypeComboBox.addItem(CLASS_ID_FILTER);
        filterTypeComboBox.addItem(DATE_FILTER);
    }

    private void enableDisableFilterValues() {
        if (filterValuesComboBox.getItemCount() == 0) {
            filterValuesComboBox.setEnabled(false);
            addFilter.setEnabled(false);
        } else {
            filterValuesComboBox.setEnabled(true);
            addFilter.setEnabled(true);
        }
    }

    /**
     * Returns null when the selected tab is not a RenratorJTablePanel.
     */
    private RenratorTableModel getSelectedTabelModel() {

        RenratorTableModel tableModel = null;
        // Tab 0 holds the unhandled panel and tab 1 the history panel, as added in initComponents.
        int idx = jTabbedPane.getSelectedIndex();
        Component comp = jTabbedPane.getComponentAt(idx);
        if (comp instanceof RenratorJTablePanel) {
            RenratorJTablePanel panel = (RenratorJTablePanel) comp;
            tableModel = panel.getTableModel();
        }
        return tableModel;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        // Lays out a search row at the top, the two alarm tabs in the centre, and at the bottom
        // the filter controls and buttons beside the active-filter table. The alarm models and
        // filterModel must already exist because the table panels wrap them.
        jPanel9 = new JPanel();
        regexLabel = new JLabel();
        regexTextField = new JTextField();
        jTabbedPane = new JTabbedPane();
        unhandledTablePanel = new RenratorJTablePanel(unhandledTableModel);
        handledTablePanel = new RenratorJTablePanel(handledTableModel);
        jPanel7 = new JPanel();
        jPanel8 = new JPanel();
        withFilterPanel = new JPanel();
        jPanel10 = new JPanel();
        filterTypeLabel = new JLabel();
        filterTypeComboBox = new JComboBox<String>();
        filterValuesLabel = new JLabel();
        filterValuesComboBox = new JComboBox<String>();
        jPanel11 = new JPanel();
        addFilter = new JButton();
        clearAllButton = new JButton();
        printButton = new JButton();
        exportButton = new JButton();
        jPanel12 = new JPanel();
        faulsFilterPanel = new RenratorJTablePanel(filterModel);

        setPreferredSize(new Dimension(922, 374));
        setLayout(new BorderLayout());

        jPanel9.setLayout(new FlowLayout(FlowLayout.LEFT));

        regexLabel.setText(Utils.getBundleString("Search_Expression_:"));
        jPanel9.add(regexLabel);

        regexTextField.setMinimumSize(new Dimension(200, 20));
        regexTextField.setPreferredSize(new Dimension(200, 20));
        jPanel9.add(regexTextField);

        add(jPanel9, BorderLayout.PAGE_START);

        // The value candidates depend on which tab is shown, so switching tabs repopulates the
        // value combo.
        jTabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jTabbedPaneStateChanged(evt);
            }
        });
        jTabbedPane.addTab(Utils.getBundleString("Unhandled_Alarms"),
                unhandledTablePanel);

        jTabbedPane.addTab(Utils.getBundleString("Alarm_History"),
                handledTablePanel);

        add(jTabbedPane, BorderLayout.CENTER);
        jTabbedPane.getAccessibleContext().setAccessibleName(
                Utils.getBundleString("Unhandled_Alarms"));

        jPanel7.setLayout(new BorderLayout());

        jPanel8.setBorder(BorderFactory.createTitledBorder(Utils
                .getBundleString("Display_Options")));
        jPanel8.setPreferredSize(new Dimension(492, 151));
        jPanel8.setLayout(new BoxLayout(jPanel8, BoxLayout.Y_AXIS));

        withFilterPanel.setLayout(new BorderLayout());

        jPanel10.setPreferredSize(new Dimension(532, 25));
        jPanel10.setLayout(new GridBagLayout());

        filterTypeLabel.setText(Utils.getBundleString("Filter_Type_:"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel10.add(filterTypeLabel, gridBagConstraints);

        filterTypeComboBox.setPreferredSize(new Dimension(175, 23));
        filterTypeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                filterTypeComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel10.add(filterTypeComboBox, gridBagConstraints);

        filterValuesLabel.setText(Utils.getBundleString("Filter_Values_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel10.add(filterValuesLabel, gridBagConstraints);

        filterValuesComboBox.setMinimumSize(new Dimension(150, 23));
        filterValuesComboBox.setPreferredSize(new Dimension(250, 23));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel10.add(filterValuesComboBox, gridBagConstraints);

        withFilterPanel.add(jPanel10, BorderLayout.CENTER);

        jPanel8.add(withFilterPanel);

        jPanel11.setPreferredSize(new Dimension(172, 35));

        addFilter.setText(Utils.getBundleString("Add_Filter"));
        addFilter.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addFilterActionPerformed(evt);
            }
        });
        jPanel11.add(addFilter);

        clearAllButton.setText(Utils.getBundleString("Clear_All_Filters"));
        clearAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                clearAllButtonclearAllFaults(evt);
            }
        });
        jPanel11.add(clearAllButton);

        printButton.setText(Utils.getBundleString("Print"));
        printButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                printButtonActionPerformed(evt);
            }
        });
        jPanel11.add(printButton);

        exportButton.setText(Utils.getBundleString("Export"));
        exportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exportButtonActionPerformed(evt);
            }
        });
        jPanel11.add(exportButton);

        jPanel8.add(jPanel11);

        jPanel7.add(jPanel8, BorderLayout.CENTER);

        jPanel12.setPreferredSize(new Dimension(400, 161));

        faulsFilterPanel.setBorder(BorderFactory.createTitledBorder(Utils
                .getBundleString("Filters")));
        faulsFilterPanel.setPreferredSize(new Dimension(375, 151));
        jPanel12.add(faulsFilterPanel);

        jPanel7.add(jPanel12, BorderLayout.EAST);

        add(jPanel7, BorderLayout.SOUTH);

    }

    /**
     * Needed because the two tabs hold different alarm sets, giving different candidate values.
     */
    private void jTabbedPaneStateChanged(ChangeEvent evt) {
        updateFilterValueCombo();
    }

    private void filterTypeComboBoxActionPerformed(ActionEvent evt) {
        String filterType = filterTypeComboBox.getSelectedItem().toString();
        updateFilterValueCombo();
    }

    /**
     * A duplicate value is ignored without feedback. The value combo is refreshed last so that it
     * reflects both the new filter key and the narrowed tables.
     */
    private void addFilterActionPerformed(ActionEvent evt) {
        String filterType = filterTypeComboBox.getSelectedItem().toString();
        String filterValue = filterValuesComboBox.getSelectedItem().toString();
        FaultLogFilter filter = new FaultLogFilter(filterType, filterValue);
        if (this.filterCollection.containsKey(filterValue)) {
            return;
        }
        this.filterCollection.put(filterValue, filter);
        updateFilterTable();
        updateTable();
        updateFilterValueCombo();
    }

    /**
     * Removes every filter, so both tables return to their full state-based lists, and the value
     * combo again offers values from all alarms of the selected tab.
     */
    private void clearAllButtonclearAllFaults(ActionEvent evt) {
        this.filterCollection.clear();
        updateFilterTable();
        updateTable();
        updateFilterValueCombo();
    }

    /**
     * Prints the model of whichever tab is selected, under a fixed title.
     */
    private void printButtonActionPerformed(ActionEvent evt) {
        RenratorTableModel tableModel = getSelectedTabelModel();
        FtTableModelPrintUtil.printTableModel(this, "HotView Alarm", tableModel);
    }

    /**
     * Exports the selected tab's model as CSV, parented to the frame that contains this panel.
     */
    private void exportButtonActionPerformed(ActionEvent evt) {
        RenratorTableModel tableModel = getSelectedTabelModel();
        FtTableModel2CSVConvertor.exportTableModel(Utils.getFrame(this), "HotView Alarm", tableModel);
    }

    private void initData() {
        try {
            // The alarm collection is requested per client id. The open alarms are cloned into the
            // baseline so that later table edits can be detected in doOk.
            INmsConfigRemote remoteObject = NmsRmiUtil.getRmiRemoteObject();
            long clientId = RenratorUtil.getClientId();
            fac = remoteObject.getFtAlarmCollection(clientId);
            for (FtAlarmInfo fai : fac.getAlarms().values()) {
                if (fai.getState() == 1) {
                    originalArrayList.add(fai.getClone());
                }
            }
        } catch (RemoteException ex) {
            // On a remote failure fac stays null and the baseline stays empty; the table builders
            // then return empty lists.
            Debug.error(ex);
        } catch (Exception ex) {
            originalArrayList = new ArrayList<FtAlarmInfo>();
        }
        filterPanel = (RenratorJTablePanel) faulsFilterPanel;
        JTable table = filterPanel.getTable();
        // The filter table's button column is found by its localized "Delete" header, so that
        // bundle string must match the header FilterTableModel produces.
        TableColumn tableColumn = table.getColumn(Utils.getBundleString("Delete"));
        tableColumn.setCellEditor(new FilterCellEditor());
        tableColumn.setCellRenderer(new ButtonRenderer());
    }

    /**
     * Numeric states 1, 2 and 3 map to Open, Acknowledged and Closed; any other value gives an
     * empty string.
     */
    public static String getStringForAlarmState(int aState) {
        String stateString = "";
        switch (aState) {
            case 1:
                stateString = STATE_OPEN;
                break;
            case 2:
                stateString = STATE_ACKNOWLEDGED;
                break;
            case 3:
                stateString = STATE_CLOSED;
                break;
        }
        return stateString;
    }

    /**
     * Inverse of getStringForAlarmState; an unrecognized label gives 0, and a null argument
     * throws.
     */
    public static int getIntForAlarmStateString(String sString) {
        int state = 0;
        if (sString.equals(STATE_OPEN)) {
            state = 1;
        } else if (sString.equals(STATE_ACKNOWLEDGED)) {
            state = 2;
        } else if (sString.equals(STATE_CLOSED)) {
            state = 3;
        }
        return state;
    }

    @Override
    public void doCancel(Object o) {
    }

    @Override
    public boolean doOk(Object o) {

        // contains() relies on FtAlarmInfo.equals, so a row counts as changed when no baseline
        // clone equals it. Rows that share a toUniqueString key overwrite each other in the map.
        ArrayList<FtAlarmInfo> newFaiArrayList = unhandledTableModel.getFtAlarmInfoArray();
        HashMap<String, FtAlarmInfo> updatedList = new HashMap<String, FtAlarmInfo>();
        for (FtAlarmInfo newFai : newFaiArrayList) {
            if (!originalArrayList.contains(newFai)) {
                updatedList.put(newFai.toUniqueString(), newFai);
            }
        }
        // The changed rows are stored in the inherited config field even when the remote update
        // fails. A RemoteException is only logged, and the method still returns true.
        this.config = updatedList;
        try {
            INmsConfigRemote remoteObject = NmsRmiUtil.getRmiRemoteObject();
            remoteObject.updateFtAlarmCollection(RenratorUtil.getClientId(), updatedList);
        } catch (RemoteException ex) {
            Debug.error(ex);
        }
        return true;
    }

    public static void main(final String args[]) {
        // Runs the panel inside a modal ConfigDialog on the event thread for standalone use.
        java.awt.EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                ConfigDialog dialog = new ConfigDialog(
                        new javax.swing.JFrame(), true, "AlarmCollections", new AlarmCollectionPanel(), null);

                dialog.setVisible(true);
            }
        });
    }

    /**
     * Edits the state column of the unhandled table through a combo offering the three state
     * labels.
     */
    class StateCellEditor extends DefaultCellEditor implements ActionListener {

        public StateCellEditor(JComboBox comboBox) {
            super(comboBox);
            comboBox.addActionListener(this);
        }

        @Override
        public Component getTableCellEditorComponent(JTable table,
                Object value, boolean isSelected, int row, int column) {
            ArrayList<String> states = new ArrayList<String>();
            // Selecting the row being edited lets actionPerformed find it later through
            // getSelectedRow.
            table.setRowSelectionInterval(row, row);
            if (row >= 0) {
                // The table's model is cast to RenratorTableSorter, so this editor only works on
                // tables whose model is that sorter.
                RenratorTableSorter sorterModel = (RenratorTableSorter) table
                        .getModel();
                sorterModel.modelIndex(row);
                states.add(STATE_OPEN);
                states.add(STATE_ACKNOWLEDGED);
                states.add(STATE_CLOSED);
            }
            Component editor = super.getTableCellEditorComponent(table, value,
                    isSelected, row, column);
            ((JComboBox) editor).setModel(new DefaultComboBoxModel<Object>(states
                    .toArray()));
            ((JComboBox) editor).setSelectedItem(value);
            return editor;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The view row is converted to a model row before indexing unhandledTableModel, so
            // sorting cannot point the edit at the wrong alarm. fireEditingStopped then ends the
            // edit, and the JTable takes the combo's value.
            int selected = castUnhandledPanel.getTable().getSelectedRow();
            selected = castUnhandledPanel.getSorter().modelIndex(selected);
            String state = unhandledTableModel.getValueAt(selected, 8)
                    .toString();
            unhandledTableModel.setValueAt(state, selected, 8);
            fireEditingStopped();
        }
    }

    /**
     * Draws each state cell as a one-item combo holding that cell's value. A single instance is
     * reused for every cell, which is why the items are cleared before each use.
     */
    class ComboBoxRenderer extends JComboBox implements TableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            setBorder(null);

            removeAllItems();
            addItem(value);
            return this;
        }
    }

    /**
     * Supplies the Remove button of the filter table. Clicking it deletes the filter whose value
     * sits in column 1 of the clicked row.
     */
    class FilterCellEditor extends AbstractCellEditor implements
            TableCellEditor, ActionListener {
        JButton button;

        String value = null;

        protected final String DELETE = Utils.getBundleString("Remove");

        public FilterCellEditor() {
            button = new JButton();
            button.setActionCommand(DELETE);
            button.addActionListener(this);
            button.setBorderPainted(false);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (DELETE.equals(e.getActionCommand())) {
                System.out.println("Filter Deleted");
                int selected = filterPanel.getTable().getSelectedRow();
                // The selected view row is mapped through the sorter to a model row, so a sorted
                // filter table still removes the right filter. The refresh order matches
                // addFilterActionPerformed.
                selected = filterPanel.getSorter().modelIndex(selected);
                String selectedItem = filterModel.getValueAt(selected, 1)
                        .toString();
                filterCollection.remove(selectedItem);
                updateFilterTable();
                updateTable();
                updateFilterValueCombo();
                // Ending the edit here lets the table repaint the rebuilt filter rows instead of
                // keeping the button in edit mode.
                fireEditingStopped();
            }
        }

        @Override
        public Object getCellEditorValue() {
            return null;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table,
                Object value, boolean isSelected, int row, int column) {

            this.value = (String) value;
            return button;
        }

        /**
         * This method belongs to no interface the class implements; the column's renderer is the
         * ButtonRenderer installed in initData.
         */
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSeleted, boolean focus, int row, int col) {
            Color c = (Color) value;
            setBackground(Color.red);
            button.setBackground(Color.red);
            return button;
        }
    }

    /**
     * Every row shows the localized "Remove" label, whatever the cell value.
     */
    class ButtonRenderer extends JButton implements TableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            setBorder(null);
            setText(Utils.getBundleString("Remove"));
            return this;
        }
    }

    private JButton addFilter;

    private JButton clearAllButton;

    private JButton exportButton;

    /**
     * Holds the active-filter table panel; initData casts it to RenratorJTablePanel to install the
     * Remove button editor and renderer.
     */
    private JPanel faulsFilterPanel;

    private JComboBox filterTypeComboBox;

    private JLabel filterTypeLabel;

    /**
     * Holds the candidate values for the selected filter type; updateFilterValueCombo refills it.
     */
    private JComboBox filterValuesComboBox;

    private JLabel filterValuesLabel;

    private JPanel handledTablePanel;

    private JPanel jPanel10;

    private JPanel jPanel11;

    private JPanel jPanel12;

    private JPanel jPanel7;

    private JPanel jPanel8;

    private JPanel jPanel9;

    private JTabbedPane jTabbedPane;

    private JButton printButton;

    private JLabel regexLabel;

    private JTextField regexTextField;

    private JPanel unhandledTablePanel;

    private JPanel withFilterPanel;

    private RenratorJTablePanel castHandledPanel;
}
