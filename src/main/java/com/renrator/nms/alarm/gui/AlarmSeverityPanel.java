/*
 * Lets an operator view, add and remove alarm severities in a table and then commit the edits to
 * the severity collection. The constructor builds the table model and widgets, then initData loads
 * fsc, a snapshot of its severities in originalArrayList and the fault-event map feiHash, and
 * finally input filters and button states are set. Add validates the name and description and
 * gives the new severity the lowest free category number. Remove and Remove All refuse severities
 * 1 to 4 and any severity still used by an event in feiHash. doOk compares the edited table list
 * with the snapshot and deletes or adds the differences in fsc.
 */
package com.renrator.nms.alarm.gui;

import com.renrator.nms.alarm.FaultEventCollection;
import com.renrator.nms.alarm.FaultSeverityCollection;
import com.renrator.nms.alarm.data.FaultEventInfo;
import com.renrator.nms.alarm.data.FaultSeverityInfo;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.mrm.gui.AbstractConfigPanel;
import com.renrator.nms.mrm.gui.MrmGuiUtils;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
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

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AbstractDocument;

public class AlarmSeverityPanel extends AbstractConfigPanel {

    private boolean useRmi = false;

    /**
     * Set by a successful add or remove and reported through isAlarmValueChanged; nothing in this
     * class clears it.
     */
    public boolean mrmAlarmChanges = false;
    
    private static String HELP_TOPIC_ID = "server_cfg";
       
    private JButton addButton;
    private JPanel alarmSeverityPanel;
    private JLabel descriptionLabel;
    private JTextArea descriptionTextArea;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JScrollPane jScrollPane2;
    private JButton removeAllBtn;
    private JButton removeBtn;
    private JLabel severityLabel;
    private JTextField severityTextField;
    private AlarmSeverityTableModel severityTableModel;
    private RenratorJTablePanel castSeverityPanel;
    /**
     * Severities as loaded by initData; doOk diffs the edited table list against this to decide
     * what to delete and what to add.
     */
    private ArrayList<FaultSeverityInfo> originalArrayList = new ArrayList<FaultSeverityInfo>();
    private FaultSeverityCollection fsc;
    private FaultEventCollection fec;
    /**
     * Fault events, replaced by the event collection's map in initData; only its values are read,
     * to find events whose fault type equals a severity's category type.
     */
    HashMap<String, FaultEventInfo> feiHash = new HashMap<String, FaultEventInfo>();
    /**
     * Overwritten by getSeverityType before each use in addButtonActionPerformed.
     */
    private int severityType = 5;

    /**
     * Order matters: the model must exist before initComponents wraps it, and the selection
     * listener and button-state calls need castSeverityPanel.
     */
    public AlarmSeverityPanel(boolean rmi) {
        useRmi = rmi;
        severityTableModel = new AlarmSeverityTableModel(useRmi);
        initComponents();
        // alarmSeverityPanel is always created as a RenratorJTablePanel in initComponents, so this
        // cast needs initComponents to run first.
        castSeverityPanel = (RenratorJTablePanel) alarmSeverityPanel;
        castSeverityPanel.setColumnWidthAndTooltips();
        castSeverityPanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        SelectionListener listener = new SelectionListener(castSeverityPanel.getTable());
        castSeverityPanel.getTable().getSelectionModel().addListSelectionListener(listener);

        // The table rows come from severityTableModel itself; initData only fills fsc, fec, the
        // snapshot and feiHash.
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
        jPanel1 = new JPanel();
        // Created as a RenratorJTablePanel so the constructor's cast succeeds, although the field
        // is typed JPanel.
        alarmSeverityPanel = new RenratorJTablePanel(severityTableModel);
        jPanel5 = new JPanel();
        jPanel6 = new JPanel();
        removeBtn = new JButton();
        removeAllBtn = new JButton();
        jLabel1 = new JLabel();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        severityLabel = new JLabel();
        severityTextField = new JTextField();
        descriptionLabel = new JLabel();
        jScrollPane2 = new JScrollPane();
        descriptionTextArea = new JTextArea();
        addButton = new JButton();

        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setPreferredSize(new Dimension(535, 455));
        setLayout(new BorderLayout(0, 10));

        jPanel1.setLayout(new BorderLayout());

        jPanel1.add(alarmSeverityPanel, BorderLayout.CENTER);

        jPanel5.setLayout(new BorderLayout());

        jPanel6.setLayout(new GridBagLayout());

        removeBtn.setText(MrmGuiUtils.getBundleString("Remove"));
        removeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeBtnActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        jPanel6.add(removeBtn, gridBagConstraints1);

        removeAllBtn.setText(MrmGuiUtils.getBundleString("Remove_All"));
        removeAllBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeAllBtnActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        jPanel6.add(removeAllBtn, gridBagConstraints2);

        jPanel5.add(jPanel6, BorderLayout.SOUTH);

        jPanel1.add(jPanel5, BorderLayout.EAST);

        jLabel1.setText(MrmGuiUtils.getBundleString("Severity_Types_:"));
        jPanel1.add(jLabel1, BorderLayout.NORTH);

        add(jPanel1, BorderLayout.CENTER);

        jPanel2.setLayout(new BorderLayout());

        jPanel3.setBorder(BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Create_Severities")));
        jPanel3.setLayout(new GridBagLayout());

        severityLabel.setText(MrmGuiUtils.getBundleString("Alarm_Severity_:"));
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.anchor = GridBagConstraints.EAST;
        gridBagConstraints3.insets = new Insets(4, 4, 4, 4);
        jPanel3.add(severityLabel, gridBagConstraints3);

        severityTextField.setColumns(20);
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.anchor = GridBagConstraints.WEST;
        gridBagConstraints4.insets = new Insets(4, 4, 4, 4);
        jPanel3.add(severityTextField, gridBagConstraints4);

        descriptionLabel.setText(MrmGuiUtils.getBundleString("Description_:"));
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.anchor = GridBagConstraints.EAST;
        jPanel3.add(descriptionLabel, gridBagConstraints5);

        descriptionTextArea.setColumns(20);
        descriptionTextArea.setRows(5);
        jScrollPane2.setViewportView(descriptionTextArea);

        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.anchor = GridBagConstraints.EAST;
        gridBagConstraints6.insets = new Insets(4, 4, 4, 4);
        jPanel3.add(jScrollPane2, gridBagConstraints6);

        addButton.setText(MrmGuiUtils.getBundleString("Add"));
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 2;
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the Add button is the last cell in
        // its row.
        gridBagConstraints7.gridwidth = 0;
        jPanel3.add(addButton, gridBagConstraints7);

        jPanel2.add(jPanel3, BorderLayout.CENTER);

        add(jPanel2, BorderLayout.SOUTH);

    }

    /**
     * Removes the selected rows one at a time. Each pass re-reads the first selected view row,
     * maps it to a model row and stops the whole action at the first severity that may not be
     * removed. The loop ends only when no row is selected.
     */
    private void removeBtnActionPerformed(ActionEvent evt) {
        int selectedRow = -1;
        while ((selectedRow = castSeverityPanel.getTable().getSelectedRow()) != -1) {

            // View and model order differ once the table is sorted, so the model is indexed with
            // the sorter-mapped row.
            int modelRow = castSeverityPanel.getSorter().modelIndex(selectedRow);
            FaultSeverityInfo fsi = severityTableModel.getFsi(modelRow);
            // category types 1 to 4 are the pre-defined severities
            if (fsi.getCategoryType() == 1
                    || fsi.getCategoryType() == 2
                    || fsi.getCategoryType() == 3
                    || fsi.getCategoryType() == 4) {

                JOptionPane.showMessageDialog(AlarmSeverityPanel.this, MrmGuiUtils.getBundleString("Cannot_remove_pre-defined_severity") + " "
                        + fsi.getCategoryStr() + ".", MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return;

            } else {
                // A user-defined severity is blocked while any event in feiHash has a fault type
                // equal to its category type; for example, severity type 6 cannot go while an
                // event has fault type 6.
                Collection c = feiHash.values();
                for (Iterator it1 = c.iterator(); it1.hasNext();) {
                    FaultEventInfo fei = (FaultEventInfo) it1.next();

                    if (fei.getFaultType() == fsi.getCategoryType()) {

                        JOptionPane
                                .showMessageDialog(
                                        AlarmSeverityPanel.this,
                                        MrmGuiUtils.getBundleString("Severity") + " " + fsi.getCategoryStr() + " " + MrmGuiUtils.getBundleString("is_already_configured_with_alarms._Please_remove_all_configured_alarms_and_actions_for_this_severity."),
                                        MrmGuiUtils.getBundleString("Cannot_remove_severity!"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                severityTableModel.removeRow(modelRow);

            }
        }
        // Reached only after the loop leaves no row selected.
        mrmAlarmChanges = true;
        enableDisableRemoveAllButton();

    }

    /**
     * All or nothing: every user-defined severity is checked against feiHash first, and one in use
     * aborts the action before any row is removed. Severities 1 to 4 skip the usage check.
     */
    private void removeAllBtnActionPerformed(ActionEvent evt) {
        ArrayList<FaultSeverityInfo> tempArr = severityTableModel.getFaultSeverityInfoArray();
        for (Iterator it = tempArr.iterator(); it.hasNext();) {
            FaultSeverityInfo fsi = (FaultSeverityInfo) it.next();

            if (fsi.getCategoryType() != 1 && fsi.getCategoryType() != 2
                    && fsi.getCategoryType() != 3 && fsi.getCategoryType() != 4) {
                Collection c = feiHash.values();
                for (Iterator it1 = c.iterator(); it1.hasNext();) {
                    FaultEventInfo fei = (FaultEventInfo) it1.next();

                    if (fei.getFaultType() == fsi.getCategoryType()) {
                        JOptionPane
                                .showMessageDialog(
                                        AlarmSeverityPanel.this,
                                        MrmGuiUtils.getBundleString("Severity") + " " + fsi.getCategoryStr() + " " + MrmGuiUtils.getBundleString("is_already_configured_with_alarms._Please_remove_all_configured_alarms_and_actions_for_this_severity."),
                                        MrmGuiUtils.getBundleString("Cannot_remove_severity!"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
            }

        }

        severityTableModel.removeAllRows();
        mrmAlarmChanges = true;
        enableDisableRemoveAllButton();
        
    }

    private void addButtonActionPerformed(ActionEvent evt) {
        // Both inputs are trimmed, so text of only spaces counts as empty and is rejected.
        String newSeverityName = severityTextField.getText().trim();
        if (newSeverityName.length() == 0) { 
        	JOptionPane.showMessageDialog(AlarmSeverityPanel.this, MrmGuiUtils.getBundleString("Invalid_Alarm_Severity_Name"), MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
        	return;
        }
        
        String newSeverityDescription = descriptionTextArea.getText().trim();
        if (newSeverityDescription.length() == 0) {
        	JOptionPane.showMessageDialog(AlarmSeverityPanel.this, MrmGuiUtils.getBundleString("Invalid_Alarm_Severity_Description"), MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
        	return;
        }
        
        ArrayList<FaultSeverityInfo> tempArr = severityTableModel.getFaultSeverityInfoArray();
        FaultSeverityInfo tempFsi = null;
        for (Iterator it = tempArr.iterator(); it.hasNext();) {
            FaultSeverityInfo faultSeverityInfo2 = (FaultSeverityInfo) it.next();
            
            // Names are compared ignoring case, so "Major" is rejected when "major" exists; the
            // inputs are cleared on this rejection.
            if (faultSeverityInfo2.getCategoryStr().equalsIgnoreCase(newSeverityName)) {
                JOptionPane.showMessageDialog(AlarmSeverityPanel.this, MrmGuiUtils.getBundleString("Severity_already_exists"), MrmGuiUtils.getBundleString("Configuration_Failure"),
                        JOptionPane.ERROR_MESSAGE);
                clearAddSettings();
                return;
            }
        }
        if (tempFsi == null) {
            // Takes the lowest free category number from getSeverityType; a result of zero or less
            // is reported as an existing severity.
            severityType = getSeverityType();
            if (severityType <= 0) {
                JOptionPane.showMessageDialog(AlarmSeverityPanel.this, MrmGuiUtils.getBundleString("Severity_already_exists"), MrmGuiUtils.getBundleString("Configuration_Failure"),
                        JOptionPane.ERROR_MESSAGE);
                clearAddSettings();
                return;

            } else {
                tempFsi = new FaultSeverityInfo(severityType, newSeverityName, newSeverityDescription);
            }
        }

        severityTableModel.addFsi(tempFsi);

        clearAddSettings();
        enableDisableRemoveButton();
        enableDisableRemoveAllButton();
        mrmAlarmChanges = true;
    }

    /**
     * Walks the table list expecting element x to have category type x + 1. It returns the first x
     * + 1 where that fails, or size + 1 when there is no gap. With types 1, 2, 3, 5 it returns 4;
     * with types 1 to 5 it returns 6. A gap is found only when the list is ordered by category
     * type.
     */
    private int getSeverityType() {
        int severityType = -1;
        int x = 0;
        ArrayList arr = severityTableModel.getFaultSeverityInfoArray();
        for (x = 0; x < arr.size(); x++) {
            if (((FaultSeverityInfo) arr.get(x)).getCategoryType() != x + 1) {
                return x + 1;
            }
        }

        return x + 1;
    }

    /**
     * Fetches fsc and fec remotely when useRmi is set, otherwise from the local singletons, then
     * copies the severities into originalArrayList and takes the event map.
     */
    private void initData() {
        Collection c = null;
        try {
            
            if (useRmi) {
                INmsConfigRemote nmsRemote = NmsRmiUtil.getRmiRemoteObject();
                fsc = nmsRemote.getFaultsSeverityCollection(RenratorUtil.getClientId());
                fec = nmsRemote.getFaultsEventCollection(RenratorUtil.getClientId());
            } else {
                fsc = FaultSeverityCollection.getInstance();
                fec = FaultEventCollection.getInstance();
            }
            c = fsc.getFaultCategory().values();
            for (Iterator it = c.iterator(); it.hasNext();) {
                FaultSeverityInfo fsi = (FaultSeverityInfo) it.next();
                originalArrayList.add(fsi);

            }
            // Without an event collection, feiHash stays the empty map from its initializer, so no
            // severity counts as in use.
            if (fec != null) {
                feiHash = fec.getFaultEvent();
            }
        } catch (RemoteException e) {
            // The snapshot is left as far as it was filled when the remote call failed.
            Debug.error(e);

        } catch (Exception e) {
            // Any other failure empties the snapshot, so doOk would treat every table row as new
            // and add it.
            originalArrayList = new ArrayList<FaultSeverityInfo>();
        }
    }
    
    /**
     * Each input gets a DocumentByteFilter with a numeric argument and the pattern [^']+, which
     * matches only text without single quotes.
     */
    private void addValidation() {
        ((AbstractDocument) severityTextField.getDocument()).setDocumentFilter(new DocumentByteFilter(0x1e, "[^']+"));
        ((AbstractDocument) descriptionTextArea.getDocument()).setDocumentFilter(new DocumentByteFilter(0x78, "[^']+"));
    }

    /**
     * Shared reset after an add, a rejected add or an emptied selection; it also returns focus to
     * the name field.
     */
    private void clearAddSettings() {
        severityTextField.setText("");
        severityTextField.requestFocus();
        descriptionTextArea.setText("");
        castSeverityPanel.getTable().clearSelection();
    }

    private void enableDisableRemoveButton() {
        // Remove is enabled only while at least one row is selected.
        if (castSeverityPanel.getTable().getSelectedRowCount() < 1) {
            removeBtn.setEnabled(false);
        } else {
            removeBtn.setEnabled(true);
        }
    }

    /**
     * Re-run after adds and removes so Remove All is disabled once the model has no rows.
     */
    private void enableDisableRemoveAllButton() {

        if (severityTableModel.getRowCount() < 1) {
            removeAllBtn.setEnabled(false);
        } else {
            removeAllBtn.setEnabled(true);
        }
    }

    class SelectionListener implements ListSelectionListener {
        JTable table;

        SelectionListener(JTable table) {
            this.table = table;
        }

        /**
         * Skips events while the selection is still adjusting and while the table panel is
         * selecting rows itself, so the buttons and inputs update once per finished change.
         */
        public void valueChanged(ListSelectionEvent e) {

            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            int firstIndex = e.getFirstIndex();
            int lastIndex = e.getLastIndex();
            boolean isAdjusting = e.getValueIsAdjusting();

            boolean autoSel = castSeverityPanel.isAutoSelecting();
            if (isAdjusting || autoSel) {
                return;
            }

            enableDisableRemoveButton();
            // An empty selection also clears the add inputs.
            if (lsm.isSelectionEmpty()) {
                clearAddSettings();
            } else {

                int minIndex = lsm.getMinSelectionIndex();
                int modelRow = castSeverityPanel.getSorter().modelIndex(minIndex);

            }

        }
    }

    public boolean isAlarmValueChanged() {
        if (mrmAlarmChanges) {
            return true;
        }
        return false;
    }
    
    /**
     * Nothing reaches fsc until doOk, so cancel has nothing to undo there.
     */
    public void doCancel(Object obj) {
    }

    /**
     * Deletions run before additions: each snapshot severity missing from the edited list is
     * deleted from fsc, then each edited entry not in the snapshot is added, with membership
     * decided by FaultSeverityInfo's equals. Snapshot types 1 to 5 edited to 1 to 4 plus 6 means
     * deleting 5, then adding 6. fsc is then handed on through config, and the result is always
     * true.
     */
    public boolean doOk(Object obj) {
        ArrayList newArr = severityTableModel.getFaultSeverityInfoArray();
        for (Iterator it = originalArrayList.iterator(); it.hasNext();) {
            FaultSeverityInfo o = (FaultSeverityInfo) it.next();
            if (!newArr.contains(o)) {
                fsc.deleteFaultSeverity(o);
            }
        }

        for (Iterator it = newArr.iterator(); it.hasNext();) {
            FaultSeverityInfo o = (FaultSeverityInfo) it.next();
            if (!originalArrayList.contains(o)) {
                fsc.addFaultSeverity(o);
            }
        }
        config = fsc;
        
        return true;
    }
    
    /**
     * Standalone launch using the local collections.
     */
    public static void main(String args[]) { 
        EventQueue.invokeLater(new Runnable() { 
          public void run() { 
            AlarmSeverityPanel panel = new AlarmSeverityPanel(false); 
            AlarmConfigDialog dialog = new AlarmConfigDialog(new JFrame(), true, MrmGuiUtils.getBundleString("Alarm_Severity"), panel, false);
            dialog.setVisible(true);
          }
      });
  
  }

    /**
     * The same topic id that the constructor registers with HelpManager.
     */
    public String getHelpTopicId() {
        return HELP_TOPIC_ID;
    }
}
