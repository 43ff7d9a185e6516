/*
 * Lists, adds, edits and deletes policy actions, working either over RMI or through the local
 * PolicyManager. The constructor loads the existing actions into originalActionMap and copies the
 * entries into newActionMap, which feeds the table model. Add and Apply change newActionMap and
 * rebuild the table. Selecting a row fills the edit fields and switches the add button into Apply
 * mode. Save removes each loaded action that is marked in the model's remove list, then updates or
 * adds every other entry of newActionMap depending on whether its name was loaded. A checkbox
 * header renderer on the Remove All column sets the remove cell of every row at once.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.cpe.client.model.ShowActionDefinitionTableModel;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.policymgr.PolicyAction;
import com.renrator.nms.policymgr.PolicyManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentByteFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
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
 * 'ShowActionDefinitionDialog' dialog class fro showing action addition dialog 
 * for policy grid editing.
 *
 */
public class ShowActionDefinitionDialog extends JDialog {

    /**
     * Constant variable 'RET_CANCEL' for return cancel
     * and constant variable 'RET_OK' for return ok
     */
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;

    private JTextField actionTextField;
    private JComboBox actionTypeComboBox;
    private JButton addButton;
    private JPanel addEditBtnPanel;
    private JCheckBox alarmCheckBox;
    private JPanel btnPanel;
    private JButton cancelButton;
    private JButton clearButton;
    private JPanel editPanel;
    private JPanel jPanel1;
    private JLabel nameLabel;
    private JButton okButton;
    private JPanel policyPanel;
    private JLabel typeLabel;

    /** Creates new form ShowActionDefinitionDialog 
     * @param parent Frame owner of the dialog
     * @param modal boolean dialog is modal or not
     * @param titleStr String for dialog title
     * @param useRmi boolean rmi if true all operation done at server or else 
     * locally(for dialog). 
     * */
    public ShowActionDefinitionDialog(Frame parent, boolean modal, String titleStr, boolean useRmi) {
        // The JDialog constructor receives the owner, the title and the modal flag.
        super(parent, titleStr, modal);
        this.useRmi = useRmi;
        try {
            if (this.useRmi) {
                // useRmi chooses the source of the actions, and okButtonActionPerformed uses the
                // same choice to decide where saves go.
                originalActionMap = RenratorNMS.getAllPolicyActions();
            } else {
                originalActionMap = PolicyManager.getInstance().getAllPolicyActions();
            }
            // A null result becomes an empty map, so every later loop over keySet works without
            // null checks.
            if (originalActionMap == null) {
                originalActionMap = new HashMap<String, PolicyAction>();
            }

            // A null result leaves newActionMap empty. Only the map is new. Each PolicyAction is
            // the same object held by originalActionMap, so an Apply edit changes both.
            for (String name : originalActionMap.keySet()) {
                PolicyAction paction = originalActionMap.get(name);
                newActionMap.put(name, paction);
            }
        } catch (Exception e) {
            // A failed load is only logged; the dialog is still built, with whatever entries were
            // copied before the failure.
            Debug.error(e);
        }

        // The model must exist before initComponents, which hands it to the table panel.
        showPolicyActionTableModel = new ShowActionDefinitionTableModel(getDataForTable());
        // The order matters: the combo box, the table panel and the text field are created in
        // initComponents, and the three calls after it need them.
        initComponents();
        updateActionTypeComboBox();
        initData();
        addValidation();

        setLocationRelativeTo(parent);
        requestFocus();
    }

    /** initializing components for ui */
    private void initComponents() {
        // The field is typed as JPanel but holds the table panel; initData casts it back.
        policyPanel = new RenratorJTablePanel(showPolicyActionTableModel);
        btnPanel = new JPanel();
        editPanel = new JPanel();
        nameLabel = new JLabel();
        typeLabel = new JLabel();
        actionTextField = new JTextField();
        actionTypeComboBox = new JComboBox<>();
        alarmCheckBox = new JCheckBox();
        addEditBtnPanel = new JPanel();
        clearButton = new JButton();
        addButton = new JButton();
        jPanel1 = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        // Closing the window is handled the same way as Cancel.
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        getContentPane().add(policyPanel, BorderLayout.CENTER);

        btnPanel.setLayout(new BorderLayout());

        ResourceBundle bundle = ResourceBundle.getBundle("com/renrator/nms/cpe/client/cpeClientResources");
        editPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("Action_Defintion_Setting")));
        editPanel.setLayout(new GridBagLayout());

        nameLabel.setText(bundle.getString("Action_Name_:"));
        // The grid places the name label at (0,0) and the type label at (0,1). The text field goes
        // to the right of the name label in row 0, because gridx and gridy default to RELATIVE.
        // The combo box is at (1,1), and the checkbox and the button row span two columns in rows
        // 2 and 3.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        editPanel.add(nameLabel, gridBagConstraints);

        typeLabel.setText(bundle.getString("Action_Type_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        editPanel.add(typeLabel, gridBagConstraints);

        actionTextField.setMinimumSize(new Dimension(150, 18));
        actionTextField.setPreferredSize(new Dimension(150, 18));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        editPanel.add(actionTextField, gridBagConstraints);

        actionTypeComboBox.setMinimumSize(new Dimension(150, 23));
        actionTypeComboBox.setPreferredSize(new Dimension(150, 23));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        editPanel.add(actionTypeComboBox, gridBagConstraints);

        alarmCheckBox.setText("Enable Alarm");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        editPanel.add(alarmCheckBox, gridBagConstraints);

        clearButton.setText(bundle.getString("Clear")); // NOI18N
        clearButton.setToolTipText("Clear Entries");
        clearButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                clearButtonActionPerformed(evt);
            }
        });

        addEditBtnPanel.add(clearButton);

        // The text of this button doubles as the mode flag. While it reads the bundle's "Add"
        // string, addButtonActionPerformed and validateConfig treat input as a new action; any
        // other text means Apply.
        addButton.setText(bundle.getString("Add")); // NOI18N
        addButton.setToolTipText("Add Action");
        addButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        addEditBtnPanel.add(addButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        editPanel.add(addEditBtnPanel, gridBagConstraints);
        btnPanel.add(editPanel, BorderLayout.CENTER);

        jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));

        // The OK button is labelled Save, and it is the only path that sends changes to the server
        // or the local manager.
        okButton.setText(CpeGuiUtils.getBundleString("Save")); // NOI18N
        okButton.setToolTipText("Save Configuration");
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        jPanel1.add(okButton);

        cancelButton.setText(CpeGuiUtils.getBundleString("Cancel")); // NOI18N
        cancelButton.setToolTipText("Cancel Operation");
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        jPanel1.add(cancelButton);

        btnPanel.add(jPanel1, BorderLayout.SOUTH);
        getContentPane().add(btnPanel, BorderLayout.SOUTH);
        pack();
    }

    /** 
     * add button action listener
     * @param evt ActionEvent 
     */
    private void addButtonActionPerformed(ActionEvent evt) {
        // Validation runs first, so a blank or duplicate name changes nothing.
        if (!validateConfig()) {
            return;
        }

        String name = actionTextField.getText();
        String typeStr = actionTypeComboBox.getSelectedItem().toString();
        boolean alarm = alarmCheckBox.isSelected();

        // The mode is chosen by comparing the button text with the same bundle string that
        // clearSelectionEntry sets.
        if (addButton.getText().equals(CpeGuiUtils.getBundleString("Add"))) {
            // A new action lives only in newActionMap, so on Save its name is absent from
            // originalActionMap and addPolicyAction is called for it.
            PolicyAction policyAction = new PolicyAction(name);
            policyAction.setAction(getActionFromDisplay(typeStr));
            policyAction.setAlarmEnable(alarm);
            newActionMap.put(name, policyAction);
        } else {
            // Apply mode needs a Yes before anything changes; any other answer returns with the
            // fields and the map untouched.
            int result = JOptionPane.showConfirmDialog(this, "The new settings for this Action will be used only on future applications to a HotPoint AP.\n"
                    + "HotPoint APs already using Action \"" + name + "\" in conjunction with some Policy will\n"
                    + "continue using the old settings.  To update those APs, the existing Policies must be\n"
                    + "removed and then reapplied.\n\n"
                    + CpeGuiUtils.getBundleString("Do_you_wish_to_continue?") + "\n",
                    "Action Editing",
                    JOptionPane.YES_NO_OPTION);

            if (result != JOptionPane.YES_OPTION) {
                return;
            }

            // The name field is read-only in Apply mode, so this name is the key of the row that
            // was selected, and the lookup finds the action the table shows.
            PolicyAction policyAction = newActionMap.get(name);
            policyAction.setAction(getActionFromDisplay(typeStr));
            policyAction.setAlarmEnable(alarm);
            newActionMap.put(name, policyAction);
            newActionMap.remove(name);
            newActionMap.put(name, policyAction);
        }
        // Resetting to Add mode before the table is rebuilt leaves the fields empty and ready for
        // the next entry.
        clearSelectionEntry();
        updateTable();
    }

    /** 
     * clear button action listener
     * @param evt ActionEvent 
     */
    private void clearButtonActionPerformed(ActionEvent evt) {
        clearSelectionEntry();
    }

    /** adding validation for policy
     */
    private void addValidation() {
        AbstractDocument nameDoc = (AbstractDocument) actionTextField.getDocument();
        // The name field's document gets a filter built with 30 and the pattern [^']+, which
        // matches one or more characters other than a single quote.
        nameDoc.setDocumentFilter(new DocumentByteFilter(30, "[^']+"));
    }

    /** Initialize data.
     */
    private void initData() {
        // The cast holds because initComponents created policyPanel as this table panel type.
        castActionTablePanel = (RenratorJTablePanel) policyPanel;
        castActionTablePanel.setCellRendering(false);

        // Row Selection Listener
        SelectionListener listener = new SelectionListener(castActionTablePanel.getTable());
        castActionTablePanel.getTable().getSelectionModel().addListSelectionListener(listener);
        // JTable.getColumn looks the column up by identifier and throws IllegalArgumentException
        // if no column carries the bundle's Remove_All header.
        TableColumn removeAllTableColumn = castActionTablePanel.getTable().getColumn(CpeGuiUtils.getBundleString("Remove_All"));
        CheckBoxColumnHeaderRenderer removeAllColumnRenderer = new CheckBoxColumnHeaderRenderer();
        // The header text is taken from view column removeAllColumnIndex (3), so it matches the
        // column only while column 3 is the Remove All column.
        removeAllColumnRenderer.setText(castActionTablePanel.getTable().getColumnName(removeAllColumnIndex));
        removeAllTableColumn.setHeaderRenderer(removeAllColumnRenderer);
    }

    /** clear selected entry
     */
    private void clearSelectionEntry() {
        // The form returns to Add mode: the name becomes editable again, the type resets to "Do
        // Nothing" (code 1) and the alarm is cleared.
        addButton.setText(CpeGuiUtils.getBundleString("Add"));
        addButton.setToolTipText("Add Action");
        actionTextField.setText("");
        actionTextField.setEditable(true);
        actionTypeComboBox.setSelectedItem(getDisplayFromAction((byte) 1));
        alarmCheckBox.setSelected(false);
    }

    /** 
     * display added action data for editing
     * @param row int for selected row 
     */
    public void displayActionsetting(int row) {
        // row is a model index, converted from the view index by SelectionListener. A null action
        // resets the form instead of editing.
        PolicyAction policyAction = showPolicyActionTableModel.getPolicyActionFromRow(row);
        if (policyAction != null) {
            addButton.setText(CpeGuiUtils.getBundleString("Apply"));
            addButton.setToolTipText("Edit Selected Action");
            actionTextField.setText(policyAction.getActionName());
            // The name is locked because Apply finds the action in newActionMap by this exact
            // text.
            actionTextField.setEditable(false);
            actionTypeComboBox.setSelectedItem(getDisplayFromAction(policyAction.getAction()));
            alarmCheckBox.setSelected(policyAction.isAlarmEnable());
        } else {
            clearSelectionEntry();
        }
    }

    /**
     * updating action combo box value
     */
    private void updateActionTypeComboBox() {
        // These two strings must match the literals in getActionFromDisplay and
        // getDisplayFromAction exactly, or the conversion yields -1 or "Unknown".
        actionTypeComboBox.addItem("Do Nothing");
        actionTypeComboBox.addItem("Disassociation");
    }

    /** 
     * get all data to display in table
     * @return ArrayList<Object> arraylist object
     */
    private ArrayList<Object> getDataForTable() {
        // Rows follow HashMap iteration order, so their order is not the order in which actions
        // were added.
        ArrayList<Object> objArry = new ArrayList<>();
        if (newActionMap != null) {
            for (String name : newActionMap.keySet()) {
                PolicyAction pa = newActionMap.get(name);
                objArry.add(pa);
            }
        }
        return objArry;
    }

    /**
     * get actionValue depending on displayStr
     * @param displayStr String display string 
     * @return Byte actionValue byte value
     */
    public static byte getActionFromDisplay(String displayStr) {
        // Any text other than the two known labels gives -1, and getDisplayFromAction turns -1
        // into "Unknown".
        byte val = -1;

        if (displayStr.equals("Do Nothing")) {
            val = 1;
        } else if (displayStr.equals("Disassociation")) {
            val = 2;
        }
        return val;
    }

    /**
     * get displayStr depending on actionValue
     * @param val byte value 
     * @return String displayStr string 
     */
    public static String getDisplayFromAction(byte val) {
        // For example, 2 gives "Disassociation", 1 gives "Do Nothing", and 0 or -1 gives
        // "Unknown".
        String displayStr = "";
        switch (val) {
            case 1: {
                displayStr = "Do Nothing";
                break;
            }
            case 2: {
                displayStr = "Disassociation";
                break;
            }
            default:
                displayStr = "Unknown";
        }
        return displayStr;
    }

    /**
     * update policy table values
     */
    private void updateTable() {
        // The table is rebuilt from newActionMap each time, so it always shows the map's current
        // contents.
        showPolicyActionTableModel.updateActionDefinitionTable(getDataForTable());
    }

    /** 
     * validate data and ui elements
     * @return boolean on all success true or on any failure false 
     */
    private boolean validateConfig() {
        String name = actionTextField.getText();
        // A name of only spaces counts as blank, but an accepted name is used untrimmed, so " A"
        // and "A" are different actions.
        if (name == null || name.trim().equals("")) {
            JOptionPane.showMessageDialog(this, CpeGuiUtils.getBundleString("Action_Name_cannot_be_Blank."),
                    CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        // The duplicate check runs only in Add mode, because Apply deliberately reuses an existing
        // name.
        if (addButton.getText().equals(CpeGuiUtils.getBundleString("Add"))) {
            // The names loaded at open are checked first, then the whole working map, which also
            // holds the names added in this session. The comparison is case-sensitive, so "Alarm"
            // and "alarm" can both exist.
            for (String pName : originalActionMap.keySet()) {
                if (pName.equals(name)) {
                    JOptionPane.showMessageDialog(this, CpeGuiUtils.getBundleString("Duplicate_Action_Name."),
                            CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                    return false;
                }
            }

            for (String pName : newActionMap.keySet()) {
                if (pName.equals(name)) {
                    JOptionPane.showMessageDialog(this, CpeGuiUtils.getBundleString("Duplicate_Action_Name."),
                            CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                    return false;
                }
            }
        }
        return true;
    }

    /** 
     * ok button action listener.
     * @param evt ActionEvent 
     */
    private void okButtonActionPerformed(ActionEvent evt) {
        try {
            // The model's remove list is keyed by action name, and it is read only at Save time.
            HashMap<String, PolicyAction> removePoliciesMap = showPolicyActionTableModel.getRemoveList();
            // Only names that existed when the dialog opened are removed. A name added in this
            // session and marked for removal is simply skipped by the next loop, so nothing is
            // ever sent for it.
            for (String name : originalActionMap.keySet()) {
                if (removePoliciesMap.containsKey(name)) {
                    if (useRmi) {
                        NmsRmiUtil.getRmiRemoteObject().removePolicyAction(name);
                    } else {
                        PolicyManager.getInstance().removePolicyAction(name);
                    }
                }
            }

            for (String name : newActionMap.keySet()) {
                if (!removePoliciesMap.containsKey(name)) {
                    PolicyAction policyAction = newActionMap.get(name);
                    // For example, with A and B loaded, C added and B marked for removal, Save
                    // calls remove(B), update(A) and add(C).
                    if (originalActionMap.containsKey(name)) {
                        if (useRmi) {
                            NmsRmiUtil.getRmiRemoteObject().updatePolicyAction(policyAction);
                        } else {
                            PolicyManager.getInstance().updatePolicyAction(policyAction);
                        }
                    } else {
                        if (useRmi) {
                            NmsRmiUtil.getRmiRemoteObject().addPolicyAction(policyAction);
                        } else {
                            PolicyManager.getInstance().addPolicyAction(policyAction);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception here skips the remaining calls; the error is shown and the dialog
            // stays open.
            Debug.error(e);
            JOptionPane.showMessageDialog(this, "Saving the actions failed: " + e.getMessage(),
                    CpeGuiUtils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // RET_OK is recorded only after every remove, update and add call has succeeded.
        doClose(RET_OK);
    }

    /** 
     * cancel button action listener
     * @param evt ActionEvent 
     */
    private void cancelButtonActionPerformed(ActionEvent evt) {
        doClose(RET_CANCEL);
    }

    /** 
     * forminstance close definition
     * @param evt WindowEvent
     */
    private void formWindowClosing(WindowEvent evt) {
        doClose(RET_CANCEL);
    }

    /** 
     * forminstance close definition
     * @param retStatus int return status
     */
    private void doClose(int retStatus) {
        // The outcome is stored before the dialog is hidden and its window resources are released.
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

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
            boolean isAutoSelecting = castActionTablePanel.isAutoSelecting();
            // Only settled changes act on the form: events sent mid-drag and events sent while the
            // panel is auto-selecting rows are ignored.
            if (!(isAdjusting || isAutoSelecting)) {
                if (lsm.isSelectionEmpty()) {
                    clearSelectionEntry();
                } else {
                    // With several rows selected, only the lowest view row is shown. The sorter
                    // converts it to a model row, because in a sorted table view row 0 may be
                    // model row 2.
                    int minIndex = lsm.getMinSelectionIndex();
                    int modelIndex = castActionTablePanel.getSorter().modelIndex(minIndex);
                    displayActionsetting(modelIndex);
                }
            }
        }
    }
    private int returnStatus = RET_CANCEL;
    private RenratorJTablePanel castActionTablePanel;
    private ShowActionDefinitionTableModel showPolicyActionTableModel;
    private boolean useRmi;
    /**
     * This is the set of names that existed at open; Save uses it to choose between update and add
     * and to limit removals.
     */
    private HashMap<String, PolicyAction> originalActionMap = new HashMap<String, PolicyAction>();
    private HashMap<String, PolicyAction> newActionMap = new HashMap<String, PolicyAction>();
    /**
     * The value 3 is used both as a view index, for the header text and the click test, and as a
     * model index, in setValueAt.
     */
    private int removeAllColumnIndex = 3;

    /**
     * Header renderer that draws a checkbox and, through its mouse and item listeners, ticks or
     * unticks the remove cell of every row.
     */
    class CheckBoxColumnHeaderRenderer extends JCheckBox implements TableCellRenderer, MouseListener, ItemListener {

        JTable table;
        TableColumn tableColumn;
        private boolean mousePressed = false;

        // The constructor sets the initial state of this CheckBoxColumnHeaderRenderer to
        // be unselected.
        public CheckBoxColumnHeaderRenderer() {
            setSelected(false);
        }

        /**
         * This method styles 'this' CheckBoxColumnHeaderRenderer like the table header,
         * registers its mouse and item listeners and returns
         * a reference to the CheckBoxColumnHeaderRenderer 
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // The table is kept so that itemStateChanged can reach its model later.
            this.table = table;

            if ((table != null) && (table != null)) {
                JTableHeader header = table.getTableHeader();
                if (header != null) {
                    setForeground(header.getForeground());
                    setBackground(header.getBackground());
                    setFont(header.getFont());
                    // The renderer is called on every header repaint, so these contains checks
                    // stop the same listener from being registered again each time.
                    if (!Arrays.asList(header.getMouseListeners()).contains(this)) {
                        header.addMouseListener(this);
                    }
                }
                if (!Arrays.asList(getItemListeners()).contains(this)) {
                    addItemListener(this);
                }
                String tooltip = (isSelected() ? "Enabled" : "Disabled");
            }

            return this;
        }

        public void itemStateChanged(ItemEvent e) {
            if (e.getSource() instanceof AbstractButton == false) {
                return;
            }
            // state is true when the box has just become selected, and that Boolean is written
            // into every row.
            boolean state = (e.getStateChange() == ItemEvent.SELECTED);
            // ... get the model from the jtable
            TableModel tableModel = table.getModel();

            // Every row of the model gets the same value in column 3, which is how the header
            // checkbox ticks or unticks all remove cells at once.
            for (int i = 0; i < tableModel.getRowCount(); i++) {
                table.getModel().setValueAt(state, i, removeAllColumnIndex);
            }
        }

        public void mouseClicked(MouseEvent e) {
            // The flag is set on press and cleared here, so a click counts only after a press this
            // listener has seen.
            if (mousePressed) {
                mousePressed = false;
                JTableHeader header = (JTableHeader) (e.getSource());
                header.getTable();
                TableColumnModel columnModel = header.getColumnModel();
                int viewColumn = columnModel.getColumnIndexAtX(e.getX());
                // a click outside of any column gives -1
                int column = viewColumn != -1 ? columnModel.getColumn(viewColumn).getModelIndex() : -1;
                
                // A single click inside column 3 toggles the checkbox. doClick fires
                // itemStateChanged, which updates all the rows.
                if (viewColumn == removeAllColumnIndex && e.getClickCount() == 1 && column != -1) 
                {
                    doClick();
                }
            }
            ((JTableHeader) e.getSource()).repaint();
        }

        public void mousePressed(MouseEvent e) {
            mousePressed = true;
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }
    }
}
