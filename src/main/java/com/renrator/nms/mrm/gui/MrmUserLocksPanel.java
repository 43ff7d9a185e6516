/*
 * Shows the users who are currently locked out and lets the operator edit the lockout settings.
 * The constructor reads every user from the config collection and sets each one's lockout period
 * from the "lockoutPeriod" property. It keeps the locked users in newInfo, builds the table model
 * from them, then builds the widgets, fills the three fields and attaches digit-only filters.
 * Clicking Unlock in a row moves that user name from newInfo to delInfo and rebuilds the table,
 * but nothing reaches the configuration until saveUserLockChanges runs. That method validates the
 * fields, writes the three properties and clears the lockout of every user listed in delInfo.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.users.NmsUser;
import com.renrator.nms.users.NmsUserLockoutInfo;
import com.renrator.nms.users.NmsUsers;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.AbstractDocument;

public class MrmUserLocksPanel extends AbstractConfigPanel implements TlvConstants {

    /**
     * Configuration collection that supplies the users and the MRM properties, and receives the
     * edited values in saveUserLockChanges.
     */
    MrmConfigCollection mcc;
    /**
     * User name to user, for users still shown as locked. Keying by name means a user appears at
     * most once, and each entry becomes one table row.
     */
    HashMap<String, NmsUser> newInfo = new HashMap<String, NmsUser>();
    /**
     * Names unlocked in the table but not yet applied. saveUserLockChanges reads this list, and
     * each click adds the name of a row that then leaves the table.
     */
    ArrayList<String> delInfo = new ArrayList<String>();
    /**
     * Set inside the user loop from the "lockoutPeriod" property, with "300" when that property is
     * absent. It keeps "" when there are no users, so the lockout period field then starts empty.
     */
    private String lockoutPeriod ="";
    private static String HELP_TOPIC_ID = "server_cfg";
    /**
     * The order of steps matters. The model must exist before initComponents passes it to the
     * table panel, and initData and addValidation use the components that initComponents creates.
     */
    public MrmUserLocksPanel(MrmConfigCollection proxyconfig) {

        mcc = proxyconfig;
        getNmsUsersLockedOut();
        userLockTableModel = new MrmUserLocksTableModel(getLockedOutUsersArray());
        initComponents();
        initData();
        addValidation();
        HelpManager.getInstance().registerHelp( this, HELP_TOPIC_ID);
    }

    /**
     * Attaches the button editor and renderer to the column found by its localized header, so that
     * text must match the model's third column name. It then fills the fields from the properties,
     * with "3" and "300" as defaults for the invalid attempt count and duration.
     */
    private void initData() {

        // Safe to narrow because initComponents creates userTablePanel as a RenratorJTablePanel.
        // This typed reference gives access to getTable and getSorter.
        userLockPanel = (RenratorJTablePanel) userTablePanel;
        TableColumn buttonColumn = userLockPanel.getTable().getColumn(MrmGuiUtils.getBundleString("Remove_Lock"));
        buttonColumn.setCellEditor(new MrmUserLockCellEditor());
        buttonColumn.setCellRenderer(new ButtonRenderer());
        lockoutPeriodText.setText(lockoutPeriod);
        String invalidAttempts = mcc.getMrmProperty("noOfInvalidAttempts", "3");
        invalidAttemptsText.setText(invalidAttempts);
        String invalidAttemptsDuration = mcc.getMrmProperty("duationOfInvalidAttempts", "300");
        durationText.setText(invalidAttemptsDuration);
    }

    /**
     * Each field is limited to 15 characters matching [0-9]+. The text placed by initData was
     * inserted before these filters existed, so only later edits pass through them.
     */
    private void addValidation() {

        ((AbstractDocument) lockoutPeriodText.getDocument()).setDocumentFilter(new DocumentSizeFilter(15, "[0-9]+"));
        ((AbstractDocument) invalidAttemptsText.getDocument()).setDocumentFilter(new DocumentSizeFilter(15, "[0-9]+"));
        ((AbstractDocument) durationText.getDocument()).setDocumentFilter(new DocumentSizeFilter(15, "[0-9]+"));
    }

    /**
     * Builds a titled settings panel in the north and the user table in the center. Explicit grid
     * rows are 1 for the invalid attempt count and 2 for the duration, with a seconds label after
     * the duration field; components without gridx/gridy use the GridBagLayout defaults.
     */
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        lockoutPeriodLabel = new JLabel();
        duationLabel = new JLabel();
        invalidAttemptsLabel = new JLabel();
        lockoutPeriodText = new JTextField();
        invalidAttemptsText = new JTextField();
        durationText = new JTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        // Passes the model created in the constructor, which is why the model must be built before
        // this method runs.
        userTablePanel = new RenratorJTablePanel(userLockTableModel, false);

        setLayout(new BorderLayout());
        jPanel1.setBorder(BorderFactory.createTitledBorder(null, MrmGuiUtils.getBundleString("Lock_out_configurations_..."), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 1, 12)));
        jPanel1.setMinimumSize(new Dimension(361, 100));
        jPanel1.setPreferredSize(new Dimension(361, 100));
        jPanel1.setLayout(new GridBagLayout());

        lockoutPeriodLabel.setText(MrmGuiUtils.getBundleString("Lock_out_Period_:"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(lockoutPeriodLabel, gridBagConstraints);

        duationLabel.setText(MrmGuiUtils.getBundleString("Duration_of_invalid_attempts_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(duationLabel, gridBagConstraints);

        invalidAttemptsLabel.setText(MrmGuiUtils.getBundleString("Number_of_invalid_attempts_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(invalidAttemptsLabel, gridBagConstraints);

        lockoutPeriodText.setMinimumSize(new Dimension(150, 19));
        lockoutPeriodText.setPreferredSize(new Dimension(150, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(lockoutPeriodText, gridBagConstraints);

        invalidAttemptsText.setMinimumSize(new Dimension(150, 19));
        invalidAttemptsText.setPreferredSize(new Dimension(150, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(invalidAttemptsText, gridBagConstraints);

        durationText.setMinimumSize(new Dimension(150, 19));
        durationText.setPreferredSize(new Dimension(150, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(durationText, gridBagConstraints);

        jLabel1.setText(MrmGuiUtils.getBundleString("(_secs_)"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(jLabel1, gridBagConstraints);

        jLabel2.setText(MrmGuiUtils.getBundleString("(_secs_)"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(jLabel2, gridBagConstraints);
        add(jPanel1, BorderLayout.NORTH);
        add(userTablePanel, BorderLayout.CENTER);
    }

    /**
     * Iterates all users by key and sets each one's lockout period before reading its lockout
     * status. Only locked users go into newInfo. The property is parsed with Long.parseLong, so a
     * non-numeric value throws NumberFormatException; an absent property gives "300", which
     * becomes 300L.
     */
    private void getNmsUsersLockedOut() {
        NmsUsers nmsUsers = mcc.getNmsUsers();
        String nmsUsersArray[] = nmsUsers.keySet().toArray(new String[0]);
        for (int i = 0; i < nmsUsersArray.length; i++) {
            NmsUser nmsUser = nmsUsers.getUser(nmsUsersArray[i]);
             lockoutPeriod = mcc.getMrmProperty("lockoutPeriod", "300");
             nmsUser.setLockoutPeriod(Long.parseLong(lockoutPeriod));
            if (nmsUser.isLockoutStatus()) {
                newInfo.put(nmsUser.retreiveUserName(), nmsUser);
            }
        }
    }

    /**
     * Builds one row per newInfo entry: the user name, the lockout time in milliseconds turned
     * into a Date string in the default time zone, and the literal "Unlock". Rows follow HashMap
     * key order, not any sort, and an empty map gives zero rows.
     */
    private String[][] getLockedOutUsersArray() {

        int length = newInfo.size();
        String[][] usersLockInfo = new String[length][3];
        String[] users = newInfo.keySet().toArray(new String[0]);
        for (int i = 0; i < length; i++) {
            Calendar c = Calendar.getInstance();
            NmsUser nmsUser = newInfo.get(users[i]);
            c.setTimeInMillis(nmsUser.getLockoutTime());
            String lockoutTime = c.getTime().toString();
            usersLockInfo[i][0] = nmsUser.retreiveUserName();
            usersLockInfo[i][1] = lockoutTime;
            usersLockInfo[i][2] = "Unlock";
        }
        return usersLockInfo;
    }

    /**
     * Draws every cell of the Remove Lock column as the same borderless button with the localized
     * Unlock text, whatever the cell's value.
     */
    class ButtonRenderer extends JButton implements TableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex) {
            setBorder(null);
            setText(MrmGuiUtils.getBundleString("Unlock"));
            return this;
        }
    }

    /**
     * Rebuilds all rows from newInfo and signals a full data change, so users removed from the map
     * drop out of the view. The model's updateTable sends no event of its own.
     */
    public void updateUserLockoutTable() {
        userLockTableModel.updateTable(getLockedOutUsersArray());
        userLockTableModel.fireTableDataChanged();
    }

    /**
     * Supplies one shared button as the editor for the Remove Lock column. A click on it reaches
     * actionPerformed below.
     */
    class MrmUserLockCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

        JButton button;
        String value = null;
        protected static final String DELETE = "Unlock";

        public MrmUserLockCellEditor() {
            button = new JButton();
            button.setActionCommand(DELETE);
            button.addActionListener(this);
            button.setBorderPainted(false);
        }

        /**
         * Reads the clicked user from the selected view row, converted to a model row through the
         * sorter because the table may be sorted. For example, view row 0 in a sorted table may be
         * model row 2. Editing is stopped only while newInfo still has rows.
         */
        public void actionPerformed(ActionEvent e) {

            if (DELETE.equals(e.getActionCommand())) {
                int row = userLockPanel.getTable().getSelectedRow();
                int modelRow = userLockPanel.getSorter().modelIndex(row);
                String str = userLockTableModel.getValueAt(modelRow, 0).toString();
                delInfo.add(str);
                newInfo.remove(str);
                updateUserLockoutTable();
                if(newInfo.size()!=0)
                 fireEditingStopped();
            }
        }

        @Override
        public Object getCellEditorValue() {
            return value;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

            this.value = (String) value;
            return button;
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Color x = (Color) value;
            setBackground(Color.red);
            button.setBackground(Color.red);
            return button;
        }
    }

    public void doCancel(Object source) {
    }

    /**
     * Checks the lockout period, then the invalid attempt count, then the duration. At the first
     * blank or whitespace-only field it shows one dialog and returns false, so the user sees one
     * message at a time.
     */
    private boolean isValidLockoutInfo() {

        String lockoutPeriodVal = lockoutPeriodText.getText();
        String invalidAttemptsVal = invalidAttemptsText.getText();
        String durationVal = durationText.getText();

        if (lockoutPeriodVal.equals(null) || lockoutPeriodVal.trim().equals("")) {

            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Lock_out_Period_cannot_be_blank._Please_enter_a_value_for_lock_out_period."), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
         return false;
        } else if (invalidAttemptsVal.equals(null) || invalidAttemptsVal.trim().equals("")) {

            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Number_of_invalid_attempts_cannot_be_blank._Please_enter_a_value_for_invalid_attempts."), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        } else if (durationVal.equals(null) || durationVal.trim().equals("")) {

            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Duration_of_invalid_attempts_cannot_be_blank._Please_enter_a_value_for_duaration_of_invalid_attemts."), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Does nothing unless validation passes. It then stores the raw field text as three properties
     * and applies them to each user in delInfo: the user is removed from the lockout info, its
     * status is cleared and the new period is set. Parsing cannot overflow, because the filters
     * allow at most 15 digits and 999999999999999 is below Long.MAX_VALUE. The two
     * NmsUserLockoutInfo setters are static, so calling them on every pass has the same effect as
     * calling them once.
     */
    public void saveUserLockChanges() {

        if (isValidLockoutInfo() == false) {
            return;
        }
        String lockoutPeriodVal = lockoutPeriodText.getText();
        String invalidAttemptsVal = invalidAttemptsText.getText();
        String durationVal = durationText.getText();
        mcc.setMrmProperty("lockoutPeriod", lockoutPeriodVal);
        mcc.setMrmProperty("noOfInvalidAttempts", invalidAttemptsVal);
        mcc.setMrmProperty("duationOfInvalidAttempts", durationVal);

        if (delInfo.size() != 0) {
            NmsUserLockoutInfo nmsUsersLockoutInfoObj = mcc.getNmsUsers().getNmsUserLockoutInfo();
            for (int i = 0; i < delInfo.size(); i++) {

                String userName = delInfo.get(i);
                NmsUser n = mcc.getNmsUsers().getUser(userName);
        
                nmsUsersLockoutInfoObj.deleteUser(userName);
                n.setLockoutStatus(false);

                n.setLockoutPeriod(Long.parseLong(lockoutPeriodVal));
                NmsUserLockoutInfo.setMaxInvalidAttempts(Long.parseLong(invalidAttemptsVal));
                NmsUserLockoutInfo.setDurationInvalidAttempt(Long.parseLong(durationVal));
            }
        }
    }

    /**
     * Performs no save. Edits reach the configuration only through saveUserLockChanges.
     */
    public boolean doOk(Object source) {
        return true;
    }
    public String getHelpTopicId() {
        return HELP_TOPIC_ID;
    }

    /**
     * Swing widgets created in initComponents. userLockPanel is later set to the same object as
     * userTablePanel.
     */
    private ButtonGroup buttonGroup1;
    private JLabel duationLabel;
    private JTextField durationText;
    private JLabel invalidAttemptsLabel;
    private JTextField invalidAttemptsText;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JLabel lockoutPeriodLabel;
    private JTextField lockoutPeriodText;
    private JPanel userTablePanel;
    private MrmUserLocksTableModel userLockTableModel;
    private RenratorJTablePanel userLockPanel;
    private String[][] userLockArray;

}
