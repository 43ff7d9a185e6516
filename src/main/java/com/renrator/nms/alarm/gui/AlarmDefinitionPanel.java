/*
 * Builds the alarm configuration panel: an upper table of configured alarms, a lower table of the
 * selected alarm's actions, and Remove, Remove All and Add Action buttons. The fault collections
 * are fetched over RMI for this client id or taken from local singletons, and a snapshot of the
 * alarm entries is kept each time they are loaded. Selecting a row maps its view index through the
 * sorter to a model index and fills the action table. Removals and enable toggles edit only the
 * table model and set mrmAlarmChanges. doOk then compares the model's rows with the snapshot,
 * deletes and adds entries in the action collection, and hands that collection to the inherited
 * config field.
 */
package com.renrator.nms.alarm.gui;

import com.renrator.nms.alarm.FaultEventActionCollection;
import com.renrator.nms.alarm.FaultEventCollection;
import com.renrator.nms.alarm.FaultSeverityCollection;
import com.renrator.nms.alarm.data.FaultEventActionInfo;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.mrm.gui.AbstractConfigPanel;
import com.renrator.nms.mrm.gui.MrmGuiUtils;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * This panel displays a configured alarm table and alarm actions in action table.
 */

public class AlarmDefinitionPanel extends AbstractConfigPanel {

    /**
     * Set once in the constructor. It decides, for this panel and its table model, whether the
     * collections come from the remote config object or from local singletons.
     */
    private boolean useRmi = false;
    /**
     * Set by every remove, remove-all and enable toggle, and read by isAlarmValueChanged. Nothing
     * in this class resets it to false.
     */
    public boolean mrmAlarmChanges = false;
    
    private static String HELP_TOPIC_ID = "server_cfg";

    private AlarmTriggerTableModel     actionTableModel      ;
    private AlarmDefinitionTableModel  definitionTableModel  ;

    private RenratorJTablePanel        castDefinitionPanel   ;
    private RenratorJTablePanel        castActionPanel       ;
    private FaultEventCollection       fec                   ;
    private FaultEventActionCollection feac                  ;
    private FaultSeverityCollection    fsc                   ;
    /**
     * Alarm entries as they stood at the last initData. doOk compares the table against this list
     * to find deleted and added entries.
     */
    private ArrayList<FaultEventActionInfo> originalArrayList = new ArrayList<FaultEventActionInfo>();
    /**
     * Assigned in doOk to the table model's own live list, not a copy.
     */
    private ArrayList<FaultEventActionInfo> newArrayList = new ArrayList<FaultEventActionInfo>();
  
    private AlarmTriggerPanel alarmTriggerPanel;
    
    public AlarmDefinitionPanel(boolean useRmi) {
     this.useRmi = useRmi;
     // Both models must exist before initComponents, which passes them into the
     // RenratorJTablePanel constructors. If they were created after it, the table panels would
     // receive null models.
     definitionTableModel = new AlarmDefinitionTableModel(useRmi);
        actionTableModel     = new AlarmTriggerTableModel();
        
        initComponents();

        // Definition panel related customization.
        castDefinitionPanel = (RenratorJTablePanel) alarmTablePanel;
       
        castDefinitionPanel.setColumnWidthAndTooltips();

        castDefinitionPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        // The listener drives both the action table and the Remove button from the alarm table's
        // selection.
        SelectionListener listener = 
            new SelectionListener(castDefinitionPanel.getTable());
        
        castDefinitionPanel.getTable().getSelectionModel().addListSelectionListener(listener);
        // JTable.getColumn finds the column by its identifier, here the localized header taken
        // from the model, and throws IllegalArgumentException if none matches. This key must
        // therefore stay equal to the model's fifth column name.
        TableColumn columnEnableDisable = castDefinitionPanel.getTable().getColumn(MrmGuiUtils.getBundleString("Enable/Disable_Alarm"));
        columnEnableDisable.setCellEditor(new StateCellEditor());
        columnEnableDisable.setCellRenderer(new CheckBoxRenderer());

        
                   
        // Action panel related customization.
        castActionPanel = (RenratorJTablePanel) actionTablePanel;
        castActionPanel.setColumnWidthAndTooltips();
        castActionPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        // initData and the button updates run last because they read castDefinitionPanel and the
        // models set up above. Nothing is selected yet, so Remove starts disabled, and Remove All
        // is enabled only if the loaded table has rows.
        initData();
        enableDisableRemoveButton();
        enableDisableRemoveAllButton();
        
       HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);

    }
    
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        alarmTablePanel = new RenratorJTablePanel( 
                                definitionTableModel);
        jLabel1 = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        removeBtn = new javax.swing.JButton();
        removeAllBtn = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        actionTablePanel = new RenratorJTablePanel( 
                                actionTableModel );
        jLabel2 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        addBtn = new javax.swing.JButton();

        setPreferredSize(new java.awt.Dimension(500, 538));
        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.BorderLayout(0, 5));

        
        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Configured_Alarms")));
            
            jPanel3.setPreferredSize(new java.awt.Dimension(400, 400));
            jPanel3.setLayout(new java.awt.BorderLayout(0, 5));

            jPanel2.setPreferredSize(new java.awt.Dimension(115, 184));
            jPanel2.setLayout(new java.awt.BorderLayout());

            jPanel2.add(alarmTablePanel, java.awt.BorderLayout.CENTER);

            jLabel1.setText(MrmGuiUtils.getBundleString("Alarm_Table_:"));
            jPanel2.add(jLabel1, java.awt.BorderLayout.NORTH);

            jPanel6.setLayout(new java.awt.BorderLayout());

            jPanel7.setLayout(new java.awt.GridBagLayout());

            removeBtn.setText(MrmGuiUtils.getBundleString("Remove"));
            removeBtn.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    removeBtnActionPerformed(evt);
                }
            });

            java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
            gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
            jPanel7.add(removeBtn, gridBagConstraints1);

            removeAllBtn.setText(MrmGuiUtils.getBundleString("Remove_All"));
            removeAllBtn.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    removeAllBtnActionPerformed(evt);
                }
            });

            java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
            gridBagConstraints2.gridx = 0;
            gridBagConstraints2.gridy = 1;
            gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
            jPanel7.add(removeAllBtn, gridBagConstraints2);

            jPanel6.add(jPanel7, java.awt.BorderLayout.SOUTH);

            jPanel2.add(jPanel6, java.awt.BorderLayout.EAST);

            jPanel3.add(jPanel2, java.awt.BorderLayout.CENTER);

            jPanel5.setPreferredSize(new java.awt.Dimension(116, 254));
            jPanel5.setLayout(new java.awt.BorderLayout());

            jPanel5.add(actionTablePanel, java.awt.BorderLayout.CENTER);

            jLabel2.setText(MrmGuiUtils.getBundleString("Selected_Alarm_Actions_:"));
            jPanel5.add(jLabel2, java.awt.BorderLayout.NORTH);

            jPanel3.add(jPanel5, java.awt.BorderLayout.SOUTH);

        jPanel1.add(jPanel3, java.awt.BorderLayout.CENTER);

        addBtn.setText(MrmGuiUtils.getBundleString("Add_Action"));
        addBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });

        jPanel4.add(addBtn);

        jPanel1.add(jPanel4, java.awt.BorderLayout.SOUTH);

        add(jPanel1, java.awt.BorderLayout.CENTER);

    } // </editor-fold>

    /**
     * Removes only the selected alarm from the table model; the action collection itself changes
     * later, in doOk. With no selection the model is left alone, but the action table is still
     * cleared and the change flag is still set.
     */
    private void removeBtnActionPerformed(ActionEvent evt) {
     //get the row selected in the table
        int selectedRow = castDefinitionPanel.getTable().getSelectedRow();
        if (selectedRow != -1) {
            //get the model index of the selected row. If table is not sorted
            // then modelindex = defaultindex
            int modelIndex = castDefinitionPanel.getSorter().modelIndex(selectedRow);
            definitionTableModel.getFaultEventActionInfo(modelIndex);
            // Example: if sorting puts model row 3 at view row 0, modelIndex(0) returns 3 and
            // model row 3 is removed.
            definitionTableModel.removeRow(modelIndex);
            
        }
        // The action table was showing the selected alarm's actions, so it is emptied rather than
        // left showing actions of a row that is gone.
        actionTableModel.updateActionInfoArray(new ArrayList());
        actionTableModel.fireTableDataChanged();
        enableDisableRemoveAllButton();
        mrmAlarmChanges = true;
    }
    /**
     * Empties the definition model, which fires one row-deleted event per row, and then empties
     * the action table. The collection itself is only changed in doOk.
     */
    private void removeAllBtnActionPerformed(ActionEvent evt) {
     definitionTableModel.removeAllRows();
        actionTableModel.updateActionInfoArray(new ArrayList());
        actionTableModel.fireTableDataChanged();
        
        enableDisableRemoveAllButton();
        mrmAlarmChanges = true;
    }
    // This brings up a panel for selecting devices and assign actions to it.
    private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {
                // A new AlarmTriggerPanel is built on every click and shown inside an
                // AlarmConfigDialog that uses the same RMI mode.
                AlarmTriggerPanel panel = new AlarmTriggerPanel(useRmi);                          	        
       		AlarmConfigDialog jDialog = new AlarmConfigDialog(null,
       		        true, MrmGuiUtils.getBundleString("Alarm_Configuration_Panel"), panel, useRmi );
               // Once setVisible returns, initData rebuilds the model from the collection and
               // takes a new snapshot. Table removals not yet applied by doOk are therefore back
               // in the table afterwards.
               jDialog.setVisible(true);
       
       // Initialize data again on closing of the Alarm Panel
        initData();
        enableDisableRemoveButton();
        enableDisableRemoveAllButton();
    }


    /**
     * Loads the three collections, snapshots every alarm entry into originalArrayList and refills
     * the definition table. In RMI mode each collection is fetched from the remote config object
     * for this client id; otherwise the local singletons are used. A RemoteException is logged and
     * ends the method, leaving the snapshot and the table as they were.
     */
    private void initData() {
        try {
            if(useRmi){
                INmsConfigRemote conf = NmsRmiUtil.getRmiRemoteObject();
                long clientId = RenratorUtil.getClientId();
                fsc = conf.getFaultsSeverityCollection( clientId );
                fec = conf.getFaultsEventCollection(clientId);
                feac = conf.getFaultsEventActionCollection(clientId);
            }
            else{
                fsc = FaultSeverityCollection.getInstance();
                fec = FaultEventCollection.getInstance();
                feac = FaultEventActionCollection.getInstance();                
            }
            // Cleared first, so a reload after the Add Action dialog does not keep entries from
            // the earlier load.
            originalArrayList.clear();
            for(FaultEventActionInfo faultEventActionInfo : feac.getFaultEventAction().values()){
                originalArrayList.add(faultEventActionInfo);
            }
            
            // updateTable does not notify listeners itself, so the data-changed event is fired
            // here.
            definitionTableModel.updateTable(feac, fsc);
            definitionTableModel.fireTableDataChanged();
            
        } catch (RemoteException ex) {
            Debug.error(ex);
        }
    }
    
 // Enables the Remove button if at least one row is selected
    private void enableDisableRemoveButton() {
        if ( castDefinitionPanel.getTable().getSelectedRowCount() < 1 ) {
            removeBtn.setEnabled(false);
        } else {
            removeBtn.setEnabled(true);
        }
    }

    // Enables the RemoveAll button if there is one or more rows to remove.
    private void enableDisableRemoveAllButton() {
       if ( definitionTableModel.getRowCount() < 1 ) {
           removeAllBtn.setEnabled(false);
       } else {
           removeAllBtn.setEnabled(true);
       }
    }

    // When a row is selected in the alarm table, this displays the alarm actions in
    // Alarm Action table for the user to see
    public void displayActionsForSelectedItem(int modelIndex) {
        // modelIndex must already be a model index; a view row of a sorted table would show a
        // different alarm's actions.
        ArrayList actionInfoArray = definitionTableModel.getActionInfoArray(modelIndex);
        actionTableModel.updateActionInfoArray(actionInfoArray);
        actionTableModel.fireTableDataChanged();
    }
    
    /**************** Start of inner classes ***************/
    //<editor-fold defaultstate="collapsed" desc=" Selection Listener Class ">
    class SelectionListener implements ListSelectionListener {

        JTable table;

        SelectionListener(JTable table) {
            this.table = table;
        }

        /**
         * Ignores events while the selection is still adjusting and while castDefinitionPanel
         * reports auto-selecting, so each user selection is handled once. Every other event
         * updates the Remove button, but the action table is refilled only for a non-empty
         * selection, so clearing the selection leaves the last shown actions in place.
         */
        public void valueChanged(ListSelectionEvent e) {
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            int firstIndex = e.getFirstIndex();
            int lastIndex = e.getLastIndex();
            boolean isAdjusting = e.getValueIsAdjusting();
            boolean autoSelect = castDefinitionPanel.isAutoSelecting();
            
            if (isAdjusting || autoSelect)
                return;
                            
            enableDisableRemoveButton();
            
            if ( !lsm.isSelectionEmpty() ) {
                // The table is single-selection, so the minimum index is the one selected view
                // row. The sorter turns it into the model index.
                int minIndex = lsm.getMinSelectionIndex();
                int modelIndex = castDefinitionPanel.getSorter().modelIndex(minIndex);
                  
                // Show the actions for selected alarm in the Alarm Definition table    
                displayActionsForSelectedItem(modelIndex);
            }
        }
    } // </editor-fold>

     /**
      * Reports a pending change if this panel's flag is set, or, when alarmTriggerPanel is
      * non-null, if that panel reports one.
      */
     public boolean isAlarmValueChanged(){
         boolean alarmTrigPanelChanged = false;      
         if(alarmTriggerPanel != null){        
            alarmTrigPanelChanged = alarmTriggerPanel.isAlarmValueChanged();
         }        
         if(mrmAlarmChanges || alarmTrigPanelChanged){
             return true;             
         }         
         return false;
     }
    /********************** Variable declarations****************/
    private javax.swing.JButton addBtn;
    private javax.swing.JPanel alarmTablePanel;
    private javax.swing.JPanel actionTablePanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JButton removeAllBtn;
    private javax.swing.JButton removeBtn;
    
    /**
     * Commits the edited table to the action collection by comparing it both ways with the
     * snapshot. Entries in the snapshot but no longer in the table are deleted; entries in the
     * table but not in the snapshot are added. Membership uses ArrayList.contains, so it depends
     * on how FaultEventActionInfo defines equals. Example: snapshot {A, B} and table {B, C} delete
     * A, add C and leave B alone. Always returns true.
     */
    public boolean doOk( Object container ) {
        newArrayList = definitionTableModel.getFaultEventActionInfoArray();
        
        for(FaultEventActionInfo faultEventActionInfo : originalArrayList){
            if(!newArrayList.contains(faultEventActionInfo)){
                feac.deleteFaultEventAction(faultEventActionInfo);
            }
        }
        for(FaultEventActionInfo faultEventActionInfo : newArrayList){
            if(!originalArrayList.contains(faultEventActionInfo)){
                feac.addFaultEventAction(faultEventActionInfo);
            }
        }
       
        // config is inherited from AbstractConfigPanel; the updated action collection is handed
        // over through it.
        config = feac;
        
        return true;
    }

    public void doCancel(Object container ) {
    	
    }

    public String getHelpTopicId() {
            return HELP_TOPIC_ID;
    }

    /**
     * Draws the enable column as a check box, reading the state from the model instead of using
     * the value passed in.
     */
    class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {

        public Component getTableCellRendererComponent(
                          JTable table, Object value, boolean isSelected,
                          boolean hasFocus, int row, int column) {
            setBorder(null);

        // row is a view row, so it is mapped through the sorter before model column 4 is read.
        int modelIndex = castDefinitionPanel.getSorter().modelIndex(row);
        boolean state = (Boolean)definitionTableModel.getValueAt(modelIndex, 4);
        
        setSelected(state);
        
        return this;
        }
    }
    
    /**
     * Editor for the enable column. A click on its check box flips the state directly in the model
     * and then ends editing.
     */
    class StateCellEditor extends AbstractCellEditor
                         implements TableCellEditor, ActionListener {
        JCheckBox checkBox;
        String value = null;

        protected static final String STATE = "State";

        public StateCellEditor() {        
            checkBox = new JCheckBox();
            checkBox.setActionCommand(STATE);
            checkBox.addActionListener(this);
            checkBox.setBorderPainted(false);
        }


        public void actionPerformed(ActionEvent e) {
            if (STATE.equals(e.getActionCommand())) {
                // The row comes from the table's current selection. The sorter maps it to the
                // model row whose column 4 is read, negated and written back.
                int r = castDefinitionPanel.getTable().getSelectedRow();                
                int modelIndex  = castDefinitionPanel.getSorter().modelIndex(r);
                boolean state = (Boolean)definitionTableModel.getValueAt(modelIndex, 4);
                state = !state;
                definitionTableModel.setValueAt(state, modelIndex, 4);
                mrmAlarmChanges = true;
                fireEditingStopped(); //Make the renderer reappear.
            }
        }

        //Implement the one CellEditor method that AbstractCellEditor doesn't.
        public Object getCellEditorValue() {

            return null;
        }

        //Implement the one method defined by TableCellEditor.
        public Component getTableCellEditorComponent(JTable table,
                                                     Object value,
                                                     boolean isSelected,
                                                     int row,
                                                     int column) {
        // The same check box is returned for every row. Its selected state is not set here; the
        // click handler reads the model instead.
        return checkBox;
        }
    }

    /**************** End of inner classes ***************/
}
