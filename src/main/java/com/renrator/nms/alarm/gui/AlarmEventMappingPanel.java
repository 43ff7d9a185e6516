/*
 * Builds a Swing configuration panel where named alarms are defined, each as a severity, an alarm
 * type and a set of fault event ids, and shown in a table backed by AlarmEventMappingTableModel.
 * The constructor lays out the widgets. initData then loads the fault event, severity and
 * event-action collections, either over RMI or from local singletons, and fills the severity and
 * type combo boxes and the maps from event id to event name. Add, Remove and Remove All change
 * only the table model, and they keep the events list free of ids that any alarm already uses. A
 * removal is refused while the alarm still has actions in the event-action collection. doOk
 * compares the table with the events loaded at start and applies the difference to the fault event
 * collection.
 */
package com.renrator.nms.alarm.gui;

import com.renrator.nms.alarm.FaultEventActionCollection;
import com.renrator.nms.alarm.FaultEventCollection;
import com.renrator.nms.alarm.FaultSeverityCollection;
import com.renrator.nms.alarm.data.FaultEventActionInfo;
import com.renrator.nms.alarm.data.FaultEventInfo;
import com.renrator.nms.alarm.data.FaultSeverityInfo;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.cis.util.CisFaultOrConfigChange;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.mrm.gui.AbstractConfigPanel;
import com.renrator.nms.mrm.gui.MrmGuiUtils;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentByteFilter;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AbstractDocument;

/**
 * This panel contains the configuration for
 * FaultEventCollection
 */
public class AlarmEventMappingPanel extends AbstractConfigPanel {

    /**
     * Display names used by the type combo box, by alarmTypeMap and by getDisplayFromAlarmType.
     * Controller and CPE are not keys in alarmTypeMap, so the combo box never lists them.
     */
    public static String ALARMTYPE_MESH = "Mesh"; // NOI18N
    public static String ALARMTYPE_ACCESSPOINT = "Access Point"; // NOI18N
    public static String ALARMTYPE_CONTROLLER = "Controller"; // NOI18N
    public static String ALARMTYPE_CPE = "CPE"; // NOI18N
    public static String ALARMTYPE_FMC = "FMC"; // NOI18N
    public static String ALARMTYPE_PTP = "PTP"; // NOI18N

    /**
     * Set in the constructor. In initData it decides whether the three collections come from the
     * remote config object or from local getInstance singletons, and it is also passed to the
     * table model.
     */
    private boolean useRmi = false;

    /**
     * Set to true by a completed add and by the remove and remove-all handlers when they are not
     * refused. Nothing in this class resets it, and isAlarmValueChanged reports it.
     */
    public boolean mrmAlarmChanges = false;

    /**
     * Help Id
     */
    private static String HELP_TOPIC_ID = "server_cfg";


    private JButton addBtn;
    private JPanel alarmEventPanel;
    private JLabel alarmNameLabel;
    private JTextField alarmNameTextField;
    private JComboBox alarmTypeComboBox;
    private JLabel alarmTypeLabel;
    private JList eventList;
    private JLabel eventListLabel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane3;
    private JButton removeAllBtn;
    private JButton removeBtn;
    private JList selectedEventList;
    private JComboBox severityComboBox;
    private JLabel severityLabel;
    /**
     * Holds the alarms shown in the table. The add, remove and doOk logic reads and edits this
     * model, not fec directly.
     */
    private AlarmEventMappingTableModel eventTableModel;
    private RenratorJTablePanel castEventPanel;

    /**
     * Snapshot of the fault events in fec at load time. doOk compares the table model with it to
     * decide which events to delete and which to add.
     */
    private ArrayList<FaultEventInfo> originalArrayList = new ArrayList<FaultEventInfo>();

    /**
     * fec is written in doOk. fsc supplies severity names and codes. feac is only read, to block
     * the removal of alarms that still have actions.
     */
    private FaultEventCollection fec;
    private FaultSeverityCollection fsc;
    private FaultEventActionCollection feac;

    /**
     * eventListModel lists the unused events of the chosen type for Add. selectedListModel shows
     * the events of the alarm selected in the table.
     */
    private SortedListModel eventListModel = new SortedListModel();
    private SortedListModel selectedListModel = new SortedListModel();

    /**
     * Maps a type display name to the numeric class type stored in FaultEventInfo, for example
     * "FMC" to 5. The same codes drive the switches in displayEventsForSelectedItem and
     * getDisplayFromAlarmType.
     */
    private HashMap<String,Integer> alarmTypeMap = new HashMap<String, Integer>();
    /**
     * Maps from fault event id to display name, one per type. They are filled once in
     * initializeFaultMaps and read both to build the lists and to turn selected names back into
     * ids.
     */
    private HashMap<Integer,String> faultMesh = new HashMap<Integer,String>();
    private HashMap<Integer,String> faultAp = new HashMap<Integer,String>();
    private HashMap<Integer,String> faultController = new HashMap<Integer,String>();
    private HashMap<Integer,String> faultCPE = new HashMap<Integer,String>();
    private HashMap<Integer,String> faultFmc = new HashMap<Integer,String>();
    private HashMap<Integer,String> faultPtp = new HashMap<Integer,String>();

    /**
     * Constructor
     *
     * @param useRmi to use rmi or not
     */
    public AlarmEventMappingPanel(boolean useRmi) {
        this.useRmi = useRmi;
        // The table model must exist before initComponents, which builds the RenratorJTablePanel
        // around it.
        eventTableModel = new AlarmEventMappingTableModel(useRmi);
        initComponents();
        // The cast holds because initComponents creates alarmEventPanel as a RenratorJTablePanel.
        castEventPanel = (RenratorJTablePanel) alarmEventPanel;
        castEventPanel.setColumnWidthAndTooltips();

        // Single selection lets the listener and Remove treat the minimum selected index as the
        // only selected row.
        castEventPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        SelectionListener listener = new SelectionListener(castEventPanel.getTable());
        castEventPanel.getTable().getSelectionModel().addListSelectionListener(listener);

        // initData runs after initComponents because it fills combo boxes and list models that the
        // widgets already show. The button states are set afterwards so they match the loaded
        // table.
        initData();
        addValidation();
        enableDisableRemoveButton();
        enableDisableRemoveAllButton();
        HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // The top area holds the alarm table, with the selected-events list to its east and Remove
        // and Remove All below. The centre area holds the Configure Alarms form with name,
        // severity, type, events list and Add. alarmEventPanel is created here over the
        // already-built eventTableModel.
        jPanel1 = new JPanel();
        jPanel5 = new JPanel();
        jPanel7 = new JPanel();
        alarmEventPanel = new RenratorJTablePanel(eventTableModel);
        jPanel8 = new JPanel();
        jScrollPane3 = new JScrollPane();
        selectedEventList = new JList<Object>();
        jLabel1 = new JLabel();
        jPanel6 = new JPanel();
        jPanel9 = new JPanel();
        removeBtn = new JButton();
        removeAllBtn = new JButton();
        jLabel2 = new JLabel();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        alarmNameLabel = new JLabel();
        severityLabel = new JLabel();
        alarmTypeLabel = new JLabel();
        eventListLabel = new JLabel();
        alarmNameTextField = new JTextField();
        severityComboBox = new JComboBox<Object>();
        alarmTypeComboBox = new JComboBox<Object>();
        jScrollPane1 = new JScrollPane();
        eventList = new JList<Object>();
        addBtn = new JButton();

        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setPreferredSize(new Dimension(585, 491));
        setLayout(new BorderLayout(0, 5));

        jPanel1.setLayout(new BorderLayout());

        jPanel5.setLayout(new BorderLayout(5, 0));

        jPanel7.setPreferredSize(new Dimension(173, 149));
        jPanel7.setLayout(new BorderLayout(5, 0));
        jPanel7.add(alarmEventPanel, BorderLayout.CENTER);

        jPanel8.setLayout(new BorderLayout(0, 5));

        jScrollPane3.setPreferredSize(new Dimension(158, 130));

        selectedEventList.setModel(selectedListModel);
        jScrollPane3.setViewportView(selectedEventList);

        jPanel8.add(jScrollPane3, BorderLayout.CENTER);

        jLabel1.setText(MrmGuiUtils.getBundleString("Selected_Alarm_Events_:"));
        jPanel8.add(jLabel1, BorderLayout.NORTH);

        jPanel7.add(jPanel8, BorderLayout.EAST);

        jPanel5.add(jPanel7, BorderLayout.CENTER);

        jPanel6.setLayout(new BorderLayout());

        jPanel9.setLayout(new GridBagLayout());

        removeBtn.setText(MrmGuiUtils.getBundleString("Remove"));
        removeBtn.setActionCommand(MrmGuiUtils.getBundleString("Remove"));
        removeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeBtnActionPerformed(evt);
            }
        });
        // With gridx and gridy left unset, GridBagConstraints uses RELATIVE, so Remove lands in
        // the first cell. Remove All is then placed explicitly at row 1 beneath it.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jPanel9.add(removeBtn, gridBagConstraints);

        removeAllBtn.setText(MrmGuiUtils.getBundleString("Remove_All"));
        removeAllBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeAllBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jPanel9.add(removeAllBtn, gridBagConstraints);

        jPanel6.add(jPanel9, BorderLayout.SOUTH);

        jPanel5.add(jPanel6, BorderLayout.EAST);

        jPanel1.add(jPanel5, BorderLayout.CENTER);

        jLabel2.setText(MrmGuiUtils.getBundleString("Alarm_Types_:"));
        jPanel1.add(jLabel2, BorderLayout.NORTH);

        add(jPanel1, BorderLayout.NORTH);

        jPanel2.setLayout(new BorderLayout());

        jPanel3.setBorder(BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Configure_Alarms")));
        jPanel3.setPreferredSize(new Dimension(275, 243));
        jPanel3.setLayout(new GridBagLayout());

        alarmNameLabel.setText(MrmGuiUtils.getBundleString("Alarm_Name_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel3.add(alarmNameLabel, gridBagConstraints);

        severityLabel.setText(MrmGuiUtils.getBundleString("Alarm_Severity_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel3.add(severityLabel, gridBagConstraints);

        alarmTypeLabel.setText(MrmGuiUtils.getBundleString("Alarm_Type_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel3.add(alarmTypeLabel, gridBagConstraints);

        eventListLabel.setText(MrmGuiUtils.getBundleString("Events_List_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridheight = GridBagConstraints.RELATIVE;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel3.add(eventListLabel, gridBagConstraints);

        // Twenty columns set the field's preferred width. The name field and the combo boxes fill
        // horizontally in column 1, beside their labels in column 0.
        alarmNameTextField.setColumns(20);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel3.add(alarmNameTextField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel3.add(severityComboBox, gridBagConstraints);

        // Changing the selected type repopulates eventList through
        // alarmTypeComboBoxActionPerformed.
        alarmTypeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                alarmTypeComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel3.add(alarmTypeComboBox, gridBagConstraints);

        jScrollPane1.setPreferredSize(new Dimension(80, 70));

        eventList.setModel(eventListModel);
        // Four rows are visible; any further events scroll inside jScrollPane1.
        eventList.setVisibleRowCount(4);
        jScrollPane1.setViewportView(eventList);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridheight = GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel3.add(jScrollPane1, gridBagConstraints);

        addBtn.setText(MrmGuiUtils.getBundleString("Add_Alarm"));
        addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        // REMAINDER makes Add span both form columns on row 4.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel3.add(addBtn, gridBagConstraints);

        jPanel2.add(jPanel3, BorderLayout.CENTER);

        add(jPanel2, BorderLayout.CENTER);

    }

    /**
     * Refreshes the event list for the selected alarm type
     *
     * @param evt
     */
    private void alarmTypeComboBoxActionPerformed(ActionEvent evt) {
        // Mesh, Access Point, FMC and PTP rebuild the list from their maps. Controller and CPE
        // only empty it, because updateEventList has no branch for them.
        String selected = alarmTypeComboBox.getSelectedItem().toString();
        if (selected.equals(ALARMTYPE_MESH)) {
            updateEventList(ALARMTYPE_MESH);
        } else if (selected.equals(ALARMTYPE_ACCESSPOINT)) {
            updateEventList(ALARMTYPE_ACCESSPOINT);
        } else if (selected.equals(ALARMTYPE_CONTROLLER)) {
            eventListModel.clear();
        } else if (selected.equals(ALARMTYPE_CPE)) {
            eventListModel.clear();
        } else if (selected.equals(ALARMTYPE_FMC)) {
            updateEventList(ALARMTYPE_FMC);
        } else if (selected.equals(ALARMTYPE_PTP)) {
            updateEventList(ALARMTYPE_PTP);
        }
    }

    /**
     * Adds a new alarm
     *
     * @param evt
     */
    private void addBtnActionPerformed(ActionEvent evt) {
        // Trimmed so that a name made only of spaces counts as empty: "  " becomes "" and the
        // error dialog is shown.
        String name = alarmNameTextField.getText().trim();

        if(name.length() == 0){
            JOptionPane.showMessageDialog(
                    this,
                    MrmGuiUtils.getBundleString("Invalid_Alarm_Name"),
                    MrmGuiUtils.getBundleString("Configuration_Failure"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The severity is looked up by its display string; a string that matches no loaded
        // category gives 0.
        String severityStr = severityComboBox.getSelectedItem().toString();
        int severity = getSeverityFromDisplay(severityStr);

        String alarmType = alarmTypeComboBox.getSelectedItem().toString();
        // The selected type must be a key of alarmTypeMap. The combo box is filled from those
        // keys, so for example "PTP" yields 6.
        int aType = alarmTypeMap.get(alarmType).intValue();

        // get the selected alarms
        ArrayList<Integer> selPids = new ArrayList<Integer>();

        // An empty events list means that every event of this type is already used by some alarm,
        // or that the type has none.
        if (eventListModel.getSize() <= 0) {
            JOptionPane.showMessageDialog(
                    this,
                    MrmGuiUtils.getBundleString("There_are_no_events_to_create_a_new_alarm."),
                    MrmGuiUtils.getBundleString("Configuration_Failure"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        // getSelectedValues returns the chosen display names; the loop below turns them back into
        // ids.
        Object[] selectedAlarms = eventList.getSelectedValues();

        if (selectedAlarms.length <= 0) {
            JOptionPane.showMessageDialog(
                    this,
                    MrmGuiUtils.getBundleString("Please_select_the_alarm_events_from_'Events_List'."),
                    MrmGuiUtils.getBundleString("Configuration_Failure"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Each chosen name is matched by display string against the Mesh, Access Point and FMC
        // maps in turn. Each match adds that map's id to selPids and removes the name from the
        // events list, so a name present in more than one of these maps contributes one id per
        // map.
        for (int i = 0; i < selectedAlarms.length; i++) {
            Set<Integer> pids = faultMesh.keySet();
            for (Integer pid : pids) {
                if (selectedAlarms[i].toString().equals(faultMesh.get(pid))) {
                    selPids.add(pid);
                    eventListModel.removeElement(faultMesh.get(pid));
                    break;
                }
            }
            Set<Integer> pids2 = faultAp.keySet();
            for (Integer pid : pids2) {
                if (selectedAlarms[i].toString().equals(faultAp.get(pid))) {
                    selPids.add(pid);
                    eventListModel.removeElement(faultAp.get(pid));
                    break;
                }
            }
            Set<Integer> pids3 = faultFmc.keySet();
            for (Integer pid : pids3) {
                if (selectedAlarms[i].toString().equals(faultFmc.get(pid))) {
                    selPids.add(pid);
                    eventListModel.removeElement(faultFmc.get(pid));
                    break;
                }
            }
        }

        // check if this alarm name already exists, if exist show error.
        FaultEventInfo fei = null;
        // Names are compared exactly with equals, so "Link" and "link" count as different alarms.
        ArrayList<FaultEventInfo> eventArray2 = eventTableModel.getFaultEventInfoArray();
        for (FaultEventInfo item2 : eventArray2) {
            if (item2.getFaultName().equals(name)) {
                JOptionPane.showMessageDialog(
                this,
                MrmGuiUtils.getBundleString("Alarm_Name") + " " + name + " " + MrmGuiUtils.getBundleString("is_alreay_exist."),
                MrmGuiUtils.getBundleString("Configuration_Failure"),
                JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        
        // The new id is RenratorUtil.getUniqueLongId narrowed to int; the cast keeps only the low
        // 32 bits of the long.
        if (fei == null) {
            // not already selected
            int id = (int) RenratorUtil.getUniqueLongId(); // new entry.
            fei = new FaultEventInfo(name, aType, id, severity, selPids);
        }

        // Only the table model changes here; fec is updated later by doOk.
        eventTableModel.addFei(fei);

        // clearAddSettings empties the name field and clears the table selection, so the next call
        // finds no selected row and disables Remove.
        clearAddSettings();
        enableDisableRemoveButton();
        enableDisableRemoveAllButton();
        mrmAlarmChanges = true;
    }

    /**
     * Remove all the alarms
     *
     * @param evt
     */
    private void removeAllBtnActionPerformed(ActionEvent evt) {
        // Every alarm is checked before anything is removed. A single alarm with a non-empty
        // action list in feac aborts the whole removal with an error and leaves the table
        // unchanged.
        ArrayList<FaultEventInfo> entities = eventTableModel.getFaultEventInfoArray();
        
        for (FaultEventInfo item : entities) {
            // Action entries are matched to alarms by fault name. The scan stops at the first
            // entry with that name, so only that entry's action count is checked.
            Collection<FaultEventActionInfo> coll = feac.getFaultEventAction().values();
            Iterator itr = coll.iterator();
            while (itr.hasNext()) {
                FaultEventActionInfo faci = (FaultEventActionInfo) itr.next();
                if (faci.getFaults().getFaultName().equals(item.getFaultName())) {
                      if (faci.getActions().size() >= 1) {
                           JOptionPane.showMessageDialog(this, (MrmGuiUtils.getBundleString("Alarm") + " " + item.getFaultName()
                                   + " " + MrmGuiUtils.getBundleString("is_already_configured_with_actions._Please_remove_actions_that_are_defined_for_this_alarm.")),
                           MrmGuiUtils.getBundleString("Cannot_remove_alarm!"), JOptionPane.ERROR_MESSAGE);
                            return;
                      }
                break;
                } 
            }
        }
        // Clearing the selected-events list stops it from showing events of alarms that no longer
        // exist.
        selectedListModel.clear();
        eventTableModel.removeAllRows();
        // The events list is rebuilt for the shown type, as a type switch does.
        updateEventList(alarmTypeComboBox.getSelectedItem().toString());

        enableDisableRemoveAllButton();
        mrmAlarmChanges = true;
    }

    /**
     * Removes the selected alarm
     *
     * @param evt
     */
    private void removeBtnActionPerformed(ActionEvent evt) {
        // getSelectedRow returns a view index. With no selection it is -1 and nothing is removed.
        int selRow = castEventPanel.getTable().getSelectedRow();
        FaultEventInfo fault = null;

        if (selRow == -1) {
            // no rows selected
        } else {
            // The sorter maps the view row to the model row, so the right alarm is removed when
            // the table is sorted; for example, view row 0 may be model row 3.
            int selModelRow = castEventPanel.getSorter().modelIndex(selRow);
            fault = eventTableModel.getFei(selModelRow);
            // The same action check as in removeAllBtnActionPerformed, applied to this one alarm.
            // A refusal returns before the table, the lists or the flag change.
            Collection<FaultEventActionInfo> coll = feac.getFaultEventAction().values();
            Iterator itr = coll.iterator();
            while (itr.hasNext()) {
                FaultEventActionInfo faci = (FaultEventActionInfo) itr.next();
                if (faci.getFaults().getFaultName().equals(fault.getFaultName())) {
                    if (faci.getActions().size() >= 1) {
                        JOptionPane.showMessageDialog(this, (MrmGuiUtils.getBundleString("Alarm") + " " + fault.getFaultName()
                                + " " + MrmGuiUtils.getBundleString("is_already_configured_with_actions._Please_remove_actions_that_are_defined_for_this_alarm.")),
                                   MrmGuiUtils.getBundleString("Cannot_remove_alarm!"), JOptionPane.ERROR_MESSAGE);
                         return;
                    }
                    break;
                }
            }
            selectedListModel.clear();
            eventTableModel.removeRow(selModelRow);
            // The events list is rebuilt for the shown type, as a type switch does.
            updateEventList(alarmTypeComboBox.getSelectedItem().toString());
        }
       
        // Remove All is re-evaluated because this removal may have taken out the last row.
        enableDisableRemoveAllButton();
        mrmAlarmChanges = true;
    }

    /**
     * Loads the fault collections and fills the lists
     */
    private void initData() {
        // With useRmi, the collections are fetched for this client's id from the remote config
        // object; otherwise the local singletons are used.
        try {
            if (useRmi) {
                INmsConfigRemote config = NmsRmiUtil.getRmiRemoteObject();
                long clientId = RenratorUtil.getClientId();
                fec = config.getFaultsEventCollection(clientId);
                fsc = config.getFaultsSeverityCollection(clientId);
                feac = config.getFaultsEventActionCollection(clientId);
            } else {
                fec = FaultEventCollection.getInstance();
                fsc = FaultSeverityCollection.getInstance();
                feac = FaultEventActionCollection.getInstance();
            }

            // Each loaded FaultEventInfo is copied into originalArrayList so that doOk can later
            // find additions and deletions.
            Collection<FaultEventInfo> events = fec.getFaultEvent().values();
            Iterator itr = events.iterator();
            while (itr.hasNext()) {
                FaultEventInfo fei = (FaultEventInfo) itr.next();
                originalArrayList.add(fei);
            }
            // initialize the fault maps
            initializeAlarmTypeMaps();
            // Both kinds of map are filled before updateAlarmTypeList, because that method selects
            // FMC and calls updateEventList, which reads faultFmc.
            initializeFaultMaps();

            // update the severity and alarm type lists
            updateAlarmSeverityList(fsc);
            updateAlarmTypeList();

        } catch (RemoteException e) {
            // A RemoteException is only logged. Any collection not yet assigned when it was thrown
            // stays null.
            Debug.error(e);
        } catch (Exception ex) {
            // Any other failure resets originalArrayList to empty. doOk then deletes nothing and
            // treats every alarm in the table as new.
            originalArrayList = new ArrayList<FaultEventInfo>();
        }
    }

    /**
     * Updates the severity list of the alarms
     *
     * @param fsc
     */
    private void updateAlarmSeverityList(FaultSeverityCollection fsc) {
        // Category names are first put into a SortedListModel and then copied into the combo box
        // in that model's order. The first name added becomes the combo box's default selection.
        SortedListModel severityListModel = new SortedListModel();
        Collection<FaultSeverityInfo> faultSeverity = fsc.getFaultCategory().values();
        Iterator itr1 = faultSeverity.iterator();
        while (itr1.hasNext()) {
            FaultSeverityInfo info = (FaultSeverityInfo) itr1.next();
            String catName = info.getCategoryStr();
            severityListModel.addElement(catName);
        }

        for (int i = 0; i < severityListModel.getSize(); i++) {
            String catName = (String) severityListModel.getElementAt(i);
            severityComboBox.addItem(catName);
        }
    }

    /**
     * Initialize the Alarm Type map
     */
    private void initializeAlarmTypeMaps() {
        // Codes 1, 2, 5 and 6 match cases of getDisplayFromAlarmType. Only these four types are
        // offered, so Add never creates alarms of type 3 or 4.
        alarmTypeMap.put(ALARMTYPE_MESH, 1);
        alarmTypeMap.put(ALARMTYPE_ACCESSPOINT, 2);
        alarmTypeMap.put(ALARMTYPE_FMC, 5);
        alarmTypeMap.put(ALARMTYPE_PTP, 6);
    }

    /**
     * Initializes the fault maps
     */
    private void initializeFaultMaps() {
        // NMS alarm faults fill faultMesh, CIS faults fill faultFmc, AP faults fill faultAp and
        // NMS PTP faults fill faultPtp, each entry copied as id to name.
        HashMap<Integer, String> map = NmsFaultOrConfigChange.getAlarmFaults();
        HashMap<Integer, String> map2 = CisFaultOrConfigChange.getCisAlarmFaults();
        HashMap<Integer, String> map3 = ApFaultOrConfigChange.getAlarmFaults();
        HashMap<Integer, String> map4 = NmsFaultOrConfigChange.getPtpAlarmFaults();

        Set<Integer> keys = map.keySet();
        for (Integer item : keys) {
            faultMesh.put(item, map.get(item));
        }
        Set<Integer> keys2 = map2.keySet();
        for (Integer item : keys2) {
            faultFmc.put(item, map2.get(item));
        }
        Set<Integer> keys3 = map3.keySet();
        for (Integer item : keys3) {
            faultAp.put(item, map3.get(item));
        }
        Set<Integer> keys4 = map4.keySet();
        for (Integer item : keys4) {
            faultPtp.put(item, map4.get(item));
        }
    }

    /**
     * Updates the alarm type list and selects the FMC type
     */
    private void updateAlarmTypeList() {
        // Type names pass through a SortedListModel before going into the combo box, and FMC is
        // then chosen as the initial type.
        SortedListModel alarmTypeListModel = new SortedListModel();
        Set<String> keys = alarmTypeMap.keySet();
        for (String item : keys) {
            alarmTypeListModel.addElement(item);
        }

        for (int i = 0; i < alarmTypeListModel.getSize(); i++) {
            String catType = (String) alarmTypeListModel.getElementAt(i);
            alarmTypeComboBox.addItem(catType);
        }

        alarmTypeComboBox.setSelectedItem(ALARMTYPE_FMC);
        // An explicit refresh, so that the events list matches the FMC selection whether or not
        // the combo box fired an event.
        updateEventList(ALARMTYPE_FMC);
    }

    /**
     * Update the event list according to the alarm type
     *
     * @param alarmType
     */
    private void updateEventList(String alarmType) {
        // The list is rebuilt from scratch. existingPids first collects the ids used by every
        // alarm in the table, whatever its type, and only ids not among them are shown.
        eventListModel.clear();
        ArrayList<Integer> existingPids = new ArrayList<Integer>();
        ArrayList<FaultEventInfo> events = eventTableModel.getFaultEventInfoArray();

        for (FaultEventInfo item : events) {
            ArrayList<Integer> selPids = item.getFaults();
            for (Integer pid : selPids) {
                existingPids.add(pid);
            }
        }

        // Ids are compared across types. For example, if a Mesh alarm uses id 7 and faultFmc also
        // has key 7, that FMC event is hidden as well.
        if (alarmType.equals(ALARMTYPE_MESH)) {
            Set<Integer> keys = faultMesh.keySet();
            for (Integer pid : keys) {
                if (!existingPids.contains(pid)) {
                    String item = faultMesh.get(pid);
                    eventListModel.addElement(item);
                }
            }
        } else if (alarmType.equals(ALARMTYPE_FMC)) {
            Set<Integer> keys = faultFmc.keySet();
            for (Integer pid : keys) {
                if (!existingPids.contains(pid)) {
                    String item = faultFmc.get(pid);
                    eventListModel.addElement(item);
                }
            }
        } else if (alarmType.equals(ALARMTYPE_ACCESSPOINT)) {
            Set<Integer> keys = faultAp.keySet();
            for (Integer pid : keys) {
                if (!existingPids.contains(pid)) {
                    String item = faultAp.get(pid);
                    eventListModel.addElement(item);
                }
            }
        } else if (alarmType.equals(ALARMTYPE_PTP)) {
            Set<Integer> keys = faultPtp.keySet();
            for (Integer pid : keys) {
                if (!existingPids.contains(pid)) {
                    String item = faultPtp.get(pid);
                    eventListModel.addElement(item);
                }
            }
        }
    }

    /**
     * Returns the alarm severity from its display string
     *
     * @param dispStr
     * @return the severity type, 0 if none matches
     */
    public int getSeverityFromDisplay(String dispStr) {
        // Scans the loaded severity entries for a category string equal to dispStr. If the
        // matching entry's category type is 3, then 3 is returned; a string with no match keeps
        // the default 0.
        int severity = 0; // default

        Collection<FaultSeverityInfo> faultSeverity = fsc.getFaultCategory().values();
        Iterator itr1 = faultSeverity.iterator();
        while (itr1.hasNext()) {
            FaultSeverityInfo info = (FaultSeverityInfo) itr1.next();
            String catName = info.getCategoryStr();
            if (catName.equals(dispStr)) {
                severity = info.getCategoryType();
                break;
            }
        }

        return severity;
    }

    /**
     * Displays the events of the alarm in the given table row in the selected events list
     *
     * @param row
     */
    public void displayEventsForSelectedItem(int row) {
        // row must be a model index; the SelectionListener converts the view index before calling
        // this.
        FaultEventInfo fault = eventTableModel.getFei(row);
        ArrayList<Integer> alarms = fault.getFaults();
        int alarmType = fault.getClassType();
        selectedListModel.clear();

        // The switch uses the class type codes from alarmTypeMap. For 3, 4 or any other value, the
        // selected-events list stays empty after the clear above.
        switch (alarmType) {
            case 1: {
                for (int i = 0; i < alarms.size(); i++) {
                    String item = faultMesh.get(alarms.get(i));
                    selectedListModel.addElement(item);
                }
            }
            break;
            case 2: {
                for (int i = 0; i < alarms.size(); i++) {
                    String item = faultAp.get(alarms.get(i));
                    selectedListModel.addElement(item);
                }
            }
            break;
            case 3: {
                for (int i = 0; i < alarms.size(); i++) {

                }
            }
            break;
            case 4: {
                for (int i = 0; i < alarms.size(); i++) {

                }
            }
            break;
            case 5: {
                for (int i = 0; i < alarms.size(); i++) {
                    String item = faultFmc.get(alarms.get(i));
                    selectedListModel.addElement(item);
                }
            }
            break;
            case 6: {
                for (int i = 0; i < alarms.size(); i++) {
                    String item = faultPtp.get(alarms.get(i));
                    selectedListModel.addElement(item);
                }
            }
            break;
        }
    }

    /**
     * Returns the string that is to be displayed in the alarm type column of the table
     *
     * @param altype
     * @return the display string, or null for an unknown type
     */
    public static String getDisplayFromAlarmType(int altype) {
        // Inverse of alarmTypeMap, plus Controller (3) and CPE (4). For example, 5 gives "FMC",
        // while 0 or 7 gives null.
        String type = null;
        switch (altype) {
            case 1:
                type = ALARMTYPE_MESH;
                break;
            case 2:
                type = ALARMTYPE_ACCESSPOINT;
                break;
            case 3:
                type = ALARMTYPE_CONTROLLER;
                break;
            case 4:
                type = ALARMTYPE_CPE;
                break;
            case 5:
                type = ALARMTYPE_FMC;
                break;
            case 6:
                type = ALARMTYPE_PTP;
                break;
        }
        return type;
    }

    /**
     * Installs a DocumentByteFilter on the name field's document, with the value 30 and a pattern
     * that matches one or more characters other than an apostrophe.
     */
    private void addValidation() {
        ((AbstractDocument) alarmNameTextField.getDocument()).setDocumentFilter(new DocumentByteFilter(30, "[^']+"));
    }

    /**
     * Resets the add form after an add and whenever the table selection becomes empty. It clears
     * the name but keeps the chosen severity and type.
     */
    private void clearAddSettings() {
        alarmNameTextField.setText("");
        alarmNameTextField.requestFocus();
        castEventPanel.getTable().clearSelection();
    }

    /**
     * Enable/Disable the Remove button
     */
    private void enableDisableRemoveButton() {
        // Remove needs a selected table row. This runs at construction, after an add and on every
        // settled selection change.
        if (castEventPanel.getTable().getSelectedRowCount() < 1) {
            removeBtn.setEnabled(false);
        } else {
            removeBtn.setEnabled(true);
        }
    }

    /**
     * Enable/Disable the Remove All button
     */
    private void enableDisableRemoveAllButton() {
        // Remove All needs at least one alarm in the table model.
        if (eventTableModel.getRowCount() < 1) {
            removeAllBtn.setEnabled(false);
        } else {
            removeAllBtn.setEnabled(true);
        }
    }

    /**
     * To check whether alarm has changed in the config or not
     *
     * @return
     */
    public boolean isAlarmValueChanged() {
        // Only edits made through this panel's buttons set the flag; typing in the form without
        // pressing Add does not.
        if (mrmAlarmChanges) {
            return true;
        } else {
            return false;
        }
    }

    /*
     * Called when Cancel button is clicked
     * (non-Javadoc)
     *
     * @see com.renrator.nms.mrm.gui.AbstractConfigPanel#doCancel(java.lang.Object)
     */
    @Override
    public void doCancel(Object arg0) {
        // There is nothing to do in case of cancel operation.
    }

    /**
     * Called when ok button is clicked
     * (non-Javadoc)
     *
     * @see com.renrator.nms.mrm.gui.AbstractConfigPanel#doOk(java.lang.Object)
     */
    @Override
    public boolean doOk(Object arg0) {
        // contains relies on FaultEventInfo.equals. For example, with original [A, B] and table
        // [B, C], A is deleted, C is added and B is left as it is.
        ArrayList<FaultEventInfo> eventArray2 = eventTableModel.getFaultEventInfoArray();
        // Addition and deletion of fault events
        for (FaultEventInfo item : originalArrayList) {
            if (!eventArray2.contains(item)) {
                fec.deleteFaultEvent(item);
            }
        }

        for (FaultEventInfo item : eventArray2) {
            if (!originalArrayList.contains(item)) {
                fec.addFaultEvent(item);
            }
        }

        // The updated fec is stored in config. The method always returns true, so OK is never
        // blocked here.
        config = fec;

        return true;
    }

    /**
     * Default Main
     *
     * @param args
     */
    public static void main(String args[]) {
        // Creates the panel on the event dispatch thread without RMI, so its data comes from the
        // local singletons, and shows it inside an AlarmConfigDialog.
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                AlarmEventMappingPanel dialog = new AlarmEventMappingPanel(false);
                AlarmConfigDialog dialog2 =
                    new AlarmConfigDialog(
                    new JFrame(),
                        true,
                        MrmGuiUtils.getBundleString("Alarm_Severity"),
                        dialog,
                        false);
                dialog2.setVisible(true);
            }
        });
    }

    /**
     * Returns the same topic registered with HelpManager in the constructor.
     */
    public String getHelpTopicId() {
        return HELP_TOPIC_ID;
    }


    /**
     * Listens to the table's selection model. On a settled change it updates Remove and then
     * either resets the add form or shows the selected alarm's events.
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
            boolean autoSelecting = castEventPanel.isAutoSelecting();

            // Events that arrive while the value is still adjusting, or while castEventPanel
            // reports auto-selecting, are ignored, so only the final selection is handled.
            if (isAdjusting || autoSelecting) {
                return;
            }

            enableDisableRemoveButton();

            if (lsm.isSelectionEmpty()) {
                clearAddSettings();
            } else {
                // With single selection, the minimum index is the selected view row. It is mapped
                // to the model row before the alarm is read.
                int selRow = lsm.getMinSelectionIndex();
                int selModelRow = castEventPanel.getSorter().modelIndex(selRow);
                displayEventsForSelectedItem(selModelRow);
            }
        }
    }
}
