/*
 * Provides a Swing panel for editing the user accounts held in a VAP's URL redirection settings.
 * The constructor copies each existing user, from getClone(), into a name-keyed map and records
 * the original names. Add, Modify and Remove act only on that map, and the table is redrawn from
 * it after each change. Selecting a row loads that user into the form below. The Add and Modify
 * buttons validate the form and write it back through setUserInfo(String, int). doOk then
 * reconciles the map with the VAP's own list: missing users get operation 1, changed ones get 2
 * and are copied onto the originals, and new names are appended with 0.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.model.UserProvisioingModal;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.UserProvisioningConfig;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AbstractDocument;

import org.freixas.jcalendar.JCalendarCombo;

public class UserProvisioningPanel extends AbstractConfigPanel implements ApTlvConstants {

    /**
     * The VAP whose user list is read in the constructor and written back only in doOk.
     */
    private VapConfig vapConfig;
    /**
     * Working entries keyed by user name; all edits go here first. Because the key is the name,
     * saving a name that is already present replaces its entry instead of adding a second one.
     */
    private HashMap<String, UserProvisioningConfig> userList = new HashMap<String, UserProvisioningConfig>();
    /**
     * Names present when the panel was built, never updated afterwards; doOk uses it to tell users
     * added here (operation 0) from ones the VAP already had.
     */
    private ArrayList<String> uList = new ArrayList<String>();

    /**
     * Order matters: the table model and calenderCombo must exist before initComponents, which
     * wraps the model in the table panel and places the calendar in the form. initData and
     * addValidation then need the built components. A null user list simply yields an empty map
     * and table.
     */
    public UserProvisioningPanel(VapConfig vapConfig) {
        super();
        this.vapConfig = vapConfig;
        if (vapConfig.getUrlRedirection().getUserProvisioningConfig() != null) {
            for (UserProvisioningConfig cfg : vapConfig.getUrlRedirection().getUserProvisioningConfig()) {
                // The map holds the result of getClone() rather than the VAP's own object; doOk
                // compares the two with equals to find changed users.
                userList.put(cfg.getUserName(), cfg.getClone());
                uList.add(cfg.getUserName());
            }
        }
        usersListTableModel = new UserProvisioingModal(new ArrayList<UserProvisioningConfig>(userList.values()));
        // Built before initComponents, which installs it in the slot of expiryAtComboBox.
        calenderCombo = new JCalendarCombo(Calendar.getInstance(), Locale.getDefault(), 3, false,
                "HH:mm", false);
        initCalendarCombo();
        initComponents();
        initData();
        addValidation();

    }

    /**
     * Casts tablePanel, so it must run after initComponents. The selection mode set here is set
     * again by addValidation, which runs next, so that later setting is the one in effect.
     */
    private void initData() {
        usersPanel = (RenratorJTablePanel) tablePanel;
        usersPanel.setColumnWidthAndTooltips();
        usersPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        updateUsersTable(new HashSet<UserProvisioningConfig>(userList.values()));
        // Passing true enables the username field so a new name can be typed.
        disableUserNamefield(true);
        // Clearing these two leaves the no-expiry button, selected in initComponents, as the
        // group's choice.
        expiresInRadioButton.setSelected(false);
        expiresAtRadioButton.setSelected(false);
        expiryInComboBox.setEnabled(false);
        // False disables the date picker until "Expires at" is chosen.
        displayExpiryInState(false);

    }

    /**
     * Caps the username and password at 31 characters and the session count at two digits, then
     * hooks row selection to the form so clicking a user loads it for editing.
     */
    private void addValidation() {
        AbstractDocument uName = (AbstractDocument) usernameTextField.getDocument();
        uName.setDocumentFilter(new DocumentSizeFilter(31));
        AbstractDocument pName = (AbstractDocument) jPasswordField.getDocument();
        pName.setDocumentFilter(new DocumentSizeFilter(31));
        AbstractDocument mSessionDoc = (AbstractDocument) maxSessionTextField.getDocument();
        // Only digits, at most two, so the field can hold 0 to 99; isValidSecurityInput narrows
        // this to 1 to 64 and relies on it being numeric.
        mSessionDoc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9]+"));
        usersPanel = (RenratorJTablePanel) tablePanel;
        usersPanel.setColumnWidthAndTooltips();
        // Several rows can be selected, but getTablevalues loads only the one returned by
        // getSelectedRow.
        usersPanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // Fires on every selection change, including clearSelection in reset; getTablevalues
        // ignores the -1 row those produce.
        usersPanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                getTablevalues();
            }
        });
        updateUsersTable(new HashSet<UserProvisioningConfig>(userList.values()));
    }

    /**
     * Maps the selected view row to its model row, reads the user name from column 0 and fills the
     * form. The name field is then disabled, so Modify and Remove act on that name, which is the
     * map key.
     */
    private void getTablevalues() {
        int selected = usersPanel.getTable().getSelectedRow();
        if (selected >= 0) {
            // The table can be sorted, so without this conversion a click on the third visible row
            // could load a different user.
            selected = usersPanel.getSorter().modelIndex(selected);
            String uName = usersListTableModel.getValueAt(selected, 0).toString();

            if (!uName.isEmpty()) {
                disableUserNamefield(false);
                populateDisplayData(uName);
            }
        }
    }

    /**
     * Fills every form field from the stored entry, with the password field showing the stored
     * getEncPwd() value. The expiry type decides which radio button is set and which picker is
     * enabled.
     */
    private void populateDisplayData(String uName) {
        Object value = "";
        HashMap<String, UserProvisioningConfig> compList = new HashMap<String, UserProvisioningConfig>(userList);
        UserProvisioningConfig userProvConfig = compList.get(uName);
        usernameTextField.setText(uName);
        jPasswordField.setText(userProvConfig.getEncPwd());
        maxSessionTextField.setText("" + userProvConfig.getMaxSessions());

        int expFlag = userProvConfig.getExpiryType();
        // 3: expires at a fixed date, 2: expires after a period of time
        if (expFlag == 3) {
            expiresAtRadioButton.setSelected(true);
            int min = userProvConfig.getExpiryDateMinutes();
            int hr = userProvConfig.getExpiryDateHours();
            int day = userProvConfig.getExpiryDateDay();
            // Months are stored 1-based (setUserInfo adds 1) but Calendar counts from 0, so a
            // stored 12 becomes 11, December.
            int month = userProvConfig.getExpiryDateMonth() - 1;
            int year = userProvConfig.getExpiryDateYear();
            Calendar cal = Calendar.getInstance();
            // Calendar.set with these five fields leaves seconds and milliseconds from the current
            // time.
            cal.set(year, month, day, hr, min);
            calenderCombo.setDate((cal.getTime()));
            expiryInComboBox.setEnabled(false);
            displayExpiryInState(true);
        } else if (expFlag == 2) {
            expiresInRadioButton.setSelected(true);
            // The lapse is matched as text against the combo's items. For a combo that cannot be
            // edited, a value not in the list, such as 7, leaves the previous selection.
            expiryInComboBox.setSelectedItem("" + userProvConfig.getExpiryLapseTime());
            expiryInComboBox.setEnabled(true);
            displayExpiryInState(false);
        } else {
            noExpiryRadioButton.setSelected(true);
            expiryInComboBox.setEnabled(false);
            displayExpiryInState(false);
        }
    }

    /**
     * Toggles the date picker, which expiryAtComboBox refers to after initComponents.
     */
    private void displayExpiryInState(Boolean flag) {

        expiryAtComboBox.setEnabled(flag);
    }

    /**
     * Called by isValidSecurityInput only after the six-character minimum; a false result shows
     * the same invalid-username message as the length check. The pattern is compiled again on each
     * call.
     */
    private boolean validUsername(String input) {

        String userName_pattern = "^[a-zA-Z0-9]+(?:[._+-][a-zA-Z0-9]+)*([@][a-zA-Z0-9]+(?:[.-][a-zA-Z0-9]+)*[.][a-zA-Z]{2,})*{6,31}$";
        Pattern p = Pattern.compile(userName_pattern);
        Matcher m = p.matcher(input);
        return m.matches();
    }

    /**
     * Called for both password fields, after their empty checks.
     */
    private boolean validPassword(String input) {
        Pattern p = Pattern.compile(".*");
        Matcher m = p.matcher(input);
        return m.matches();
    }

    /**
     * Resets the text fields, puts the lapse combo on its first choice of 5 minutes and the
     * calendar on its default, and sets sessions to 64, the top of the allowed range. The expiry
     * radio buttons are left as they are; only the reset handler changes them.
     */
    private void doClearFields() {
        usernameTextField.setText("");
        jPasswordField.setText("");
        jConfirmPasswordField.setText("");
        expiryInComboBox.setSelectedIndex(0);
        initCalendarCombo();
        maxSessionTextField.setText("64");
    }

    /**
     * Rebuilds the table from the map, hiding entries whose operation is 1. Those entries stay in
     * the map, so they still count toward the user limit in addUserButtonActionPerformed.
     */
    private void updateTable() {
        HashSet<UserProvisioningConfig> tempList = new HashSet<UserProvisioningConfig>();
        Iterator<UserProvisioningConfig> itr = userList.values().iterator();
        while (itr.hasNext()) {
            UserProvisioningConfig upc = itr.next();
            // skip entries marked for deletion
            if (upc.getOperation() != 1) {
                tempList.add(upc);
            }
        }
        updateUsersTable(tempList);
    }

    /**
     * Hands the model a fresh list and tells the table to redraw. The rows come from a HashSet, so
     * their order follows hashing unless the table is sorted.
     */
    private void updateUsersTable(HashSet<UserProvisioningConfig> uList) {
        usersListTableModel.updateTable(new ArrayList<UserProvisioningConfig>(uList));
        usersListTableModel.fireTableDataChanged();
    }

    /**
     * Runs its checks in a fixed order and stops at the first failure, which shows a dialog and
     * usually moves focus to the field at fault. It returns true only when everything passes. For
     * example, user "abc" fails the length check, and a session value of 65 fails the range check.
     * The date is checked only when "Expires at" is selected.
     */
    private boolean isValidSecurityInput() {

        String user = usernameTextField.getText();
        String pwd = new String(jPasswordField.getPassword());
        String confPwd = new String(jConfirmPasswordField.getPassword());
        String maxSessionString = maxSessionTextField.getText();

        // Length is tested before the pattern, so both failures show the same message.
        if (user.length() < 6) {
            JOptionPane.showMessageDialog(this,
                    ApGuiUtils
                            .getBundleString("Invalid_username._Username_must_be_6_to_max_31_characters_long_and_only_alpha_numeric_characters_and_few_special_characters_are_allowed(i.e._a-z,_0-9_[_,+,@,-])."),
                    Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            usernameTextField.requestFocusInWindow();
            return false;
        } else if (!validUsername(user)) {
            JOptionPane.showMessageDialog(this,
                    ApGuiUtils
                            .getBundleString("Invalid_username._Username_must_be_6_to_max_31_characters_long_and_only_alpha_numeric_characters_and_few_special_characters_are_allowed(i.e._a-z,_0-9_[_,+,@,-])."),
                    Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            usernameTextField.requestFocusInWindow();
            return false;
        } else if (pwd.trim().equals("") || pwd == null) {
            JOptionPane.showMessageDialog(this,
                    Utils.getBundleString("Password_cannot_be_Empty.Please_enter_the_password."),
                    Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            jPasswordField.requestFocusInWindow();
            return false;
        } else if (!validPassword(pwd)) {
            JOptionPane.showMessageDialog(this,
                    ApGuiUtils
                            .getBundleString("Invalid_password._Password_must_be_6_to_max_31_characters_long_and_only_alpha_numeric_characters_are_allowed(i.e._a-z,_0-9)."),
                    Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            jPasswordField.requestFocusInWindow();
            return false;
        }else if (pwd.trim().length() < 6) {
            JOptionPane.showMessageDialog(this,
                    ApGuiUtils
                            .getBundleString("Invalid_password._Password_must_be_6_to_max_31_characters_long_and_only_alpha_numeric_characters_are_allowed(i.e._a-z,_0-9)."),
                    Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            jPasswordField.requestFocusInWindow();
            return false;
        }else if (confPwd.trim().equals("") || confPwd == null) {
            JOptionPane.showMessageDialog(this,
                    Utils.getBundleString("Password_cannot_be_Empty.Please_enter_the_password."),
                    Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            jConfirmPasswordField.requestFocusInWindow();
            return false;
        } else if (!validPassword(confPwd)) {
            JOptionPane.showMessageDialog(this,
                    ApGuiUtils
                            .getBundleString("Invalid_password._Password_must_be_6_to_max_31_characters_long_and_only_alpha_numeric_characters_are_allowed(i.e._a-z,_0-9)."),
                    Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            jConfirmPasswordField.requestFocusInWindow();
            return false;
        } else if (!pwd.equals(confPwd)) {
            JOptionPane.showMessageDialog(this,
                    Utils.getBundleString("Passwords_do_not_match.Please_check_the_passwords"),
                    Utils.getBundleString("Password_Mismatch"), JOptionPane.ERROR_MESSAGE);
            return false;
        } else if (maxSessionString == null || maxSessionString.trim().length() <= 0) {
            JOptionPane.showMessageDialog(this, ApGuiUtils
                    .getBundleString("Maximum_Session_value_cannot_be_empty._Please_enter_a_valid_value."), Utils
                    .getBundleString("Password_Mismatch"), JOptionPane.ERROR_MESSAGE);
            return false;
        } else {
            // The document filter admits only digits, at most two, so parsing here succeeds; valid
            // values run from 1 to 64, so 0 and 65 are both rejected.
            int mSession = Integer.valueOf(maxSessionString);
            if (mSession <= 0 || mSession > 64) {
                JOptionPane.showMessageDialog(this,
                        ApGuiUtils.getBundleString("Maximum_Session_value_is_out_of_range."),
                        Utils.getBundleString("Password_Mismatch"), JOptionPane.ERROR_MESSAGE);
                return false;
            } else {
                long currentTime = System.currentTimeMillis();
                if (expiresAtRadioButton.isSelected()) {
                    Date date = calenderCombo.getDate();
                    if (date == null) {
                        JOptionPane.showMessageDialog(this, "Invalid Expires At Time!",
                                Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                    long scheduleTime = date.getTime();
                    // Only a time strictly earlier than now is rejected. A picker left at its
                    // ten-second-ahead default fails this check once the form has been open longer
                    // than that.
                    if (scheduleTime < currentTime) {
                        JOptionPane.showMessageDialog(this,
                                "Invalid Expires At Time! Expires At time is beyond the current Time",
                                Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }
                return true;
            }
        }

    }

    /**
     * Nothing to undo: edits live only in the map and the table, so the VAP keeps its list as it
     * was.
     */
    @Override
    public void doCancel(Object o) {
    }

    /**
     * Example: the VAP held alice and bob; here bob was removed, alice edited and carol added.
     * After this call bob stays in the VAP list marked 1, alice's original gets her new values and
     * 2, and carol is appended with 0. The method always returns true.
     */
    @Override
    public boolean doOk(Object o) {
        // operation codes: 0 add, 1 delete, 2 modify
        // A VAP without a user list, which the constructor allows, gets an empty one for the users
        // added here.
        if (vapConfig.getUrlRedirection().getUserProvisioningConfig() == null) {
            vapConfig.getUrlRedirection().setUserProvisioningConfig(new ArrayList<UserProvisioningConfig>());
        }
        // First pass, over the VAP's own entries, to find removed and changed users.
        for (UserProvisioningConfig cfg : vapConfig.getUrlRedirection().getUserProvisioningConfig()) {
            if (!userList.containsKey(cfg.getUserName())) {
                // A removed user stays in the VAP list and is only marked 1.
                cfg.setOperation(1);
            } else {
                UserProvisioningConfig upc = userList.get(cfg.getUserName());
                // Compares the working copy with the original. setUserInfo then copies every
                // field, including operation 2, onto the VAP's entry.
                if (!upc.equals(cfg)) {
                    upc.setOperation(2);
                    setUserInfo(upc.getUserName(), upc);
                }
            }
        }
        // Second pass, over the map, to find users added in this panel.
        Collection<UserProvisioningConfig> entries = userList.values();
        for (UserProvisioningConfig upc : entries) {
            // A name removed and then added again is in uList, so it is handled in the first pass
            // as a change and is not appended twice.
            if (!uList.contains(upc.getUserName())) {
                upc.setOperation(0);
                // The map's own object is appended to the VAP list.
                vapConfig.getUrlRedirection().getUserProvisioningConfig().add(upc);
            }
        }
        return true;
    }

    /**
     * Builds the user table with Remove and Remove All on its right, and below it a form grid.
     * Rows 0 to 2 hold username, password and confirmation, row 3 the session count, row 4 the
     * expiry choices and row 5 the Add, Modify and Reset buttons. It needs usersListTableModel and
     * calenderCombo to exist already.
     */
    private void initComponents() {
        buttonGroup = new ButtonGroup();
        captiveUsersPanel = new javax.swing.JPanel();
        // initData and addValidation later cast this panel back to RenratorJTablePanel to reach
        // its table and sorter.
        tablePanel = new RenratorJTablePanel(usersListTableModel);
        jPanel2 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        removeBtn = new javax.swing.JButton();
        removeAllBtn = new javax.swing.JButton();
        addNewUserPanel = new javax.swing.JPanel();
        usernameLabel = new javax.swing.JLabel();
        usernameTextField = new javax.swing.JTextField();
        passwordLabel = new javax.swing.JLabel();
        jPasswordField = new javax.swing.JPasswordField();
        confimPasswordLabel = new javax.swing.JLabel();
        jConfirmPasswordField = new javax.swing.JPasswordField();
        expiryRadioPanel = new javax.swing.JPanel();
        noExpiryRadioButton = new javax.swing.JRadioButton();
        expiresInRadioButton = new javax.swing.JRadioButton();
        expiryInComboBox = new javax.swing.JComboBox();
        minsLabel = new javax.swing.JLabel();
        expiresAtRadioButton = new javax.swing.JRadioButton();
        expiryAtComboBox = new javax.swing.JComboBox();
        expiryDatePanel = new javax.swing.JPanel();
        buttonPanel = new javax.swing.JPanel();
        addUserButton = new javax.swing.JButton();
        addUserButton2 = new javax.swing.JButton();
        modifyButton = new javax.swing.JButton();
        expiryLabel = new javax.swing.JLabel();
        maxSessionLabel = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        maxSessionTextField = new javax.swing.JTextField();
        maxSessionRangeLabel = new javax.swing.JLabel();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setPreferredSize(new java.awt.Dimension(650, 450));
        setLayout(new BorderLayout(0, 5));

        captiveUsersPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(ApGuiUtils
                .getBundleString("User_Provisioning")));
        captiveUsersPanel.setPreferredSize(new java.awt.Dimension(750, 100));
        captiveUsersPanel.setLayout(new BorderLayout(5, 0));

        tablePanel.setPreferredSize(new java.awt.Dimension(550, 100));
        captiveUsersPanel.add(tablePanel, BorderLayout.CENTER);

        jPanel2.setLayout(new BorderLayout());

        jPanel1.setLayout(new GridLayout(0, 1));

        removeBtn.setText(ApGuiUtils.getBundleString("Remove"));
        removeBtn.setToolTipText(Utils.getBundleString("Delete_selected_User"));
        removeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeBtnActionPerformed(evt);
            }
        });
        jPanel1.add(removeBtn);

        removeAllBtn.setText(ApGuiUtils.getBundleString("Remove_All"));
        removeAllBtn.setToolTipText(Utils.getBundleString("Delete_all_Users"));
        removeAllBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeAllBtnActionPerformed(evt);
            }
        });
        jPanel1.add(removeAllBtn);

        jPanel2.add(jPanel1, BorderLayout.SOUTH);

        captiveUsersPanel.add(jPanel2, BorderLayout.EAST);

        add(captiveUsersPanel, BorderLayout.CENTER);

        addNewUserPanel.setLayout(new GridBagLayout());

        usernameLabel.setText(ApGuiUtils.getBundleString("Username_:"));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        addNewUserPanel.add(usernameLabel, gridBagConstraints);

        usernameTextField.setColumns(15);
        usernameTextField.setToolTipText("Username length at least 6 char and max 31");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        addNewUserPanel.add(usernameTextField, gridBagConstraints);

        passwordLabel.setText(ApGuiUtils.getBundleString("Password_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        addNewUserPanel.add(passwordLabel, gridBagConstraints);

        jPasswordField.setColumns(15);
        jPasswordField.setToolTipText("Password length at least 6 char and max 31");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        addNewUserPanel.add(jPasswordField, gridBagConstraints);

        confimPasswordLabel.setText(ApGuiUtils.getBundleString("Confirm_Password_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        addNewUserPanel.add(confimPasswordLabel, gridBagConstraints);

        jConfirmPasswordField.setColumns(15);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        addNewUserPanel.add(jConfirmPasswordField, gridBagConstraints);

        expiryRadioPanel.setLayout(new GridBagLayout());

        buttonGroup.add(noExpiryRadioButton);
        // No expiry is the starting choice, and resetUserButtonActionPerformed restores it.
        noExpiryRadioButton.setSelected(true);
        noExpiryRadioButton.setText(ApGuiUtils.getBundleString("No_Expiry"));
        noExpiryRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                noExpiryRadioButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        expiryRadioPanel.add(noExpiryRadioButton, gridBagConstraints);

        buttonGroup.add(expiresInRadioButton);
        expiresInRadioButton.setText(ApGuiUtils.getBundleString("Expires_in"));
        expiresInRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                expiresInRadioButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        expiryRadioPanel.add(expiresInRadioButton, gridBagConstraints);

        // Lapse choices run from 5 to 60 minutes in steps of 5, held as strings. setUserInfo
        // parses the selected one, and populateDisplayData selects by the same text.
        expiryInComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "5", "10", "15", "20", "25",
                "30", "35", "40", "45", "50", "55", "60" }));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        expiryRadioPanel.add(expiryInComboBox, gridBagConstraints);

        minsLabel.setText(ApGuiUtils.getBundleString("mins"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        expiryRadioPanel.add(minsLabel, gridBagConstraints);

        buttonGroup.add(expiresAtRadioButton);
        expiresAtRadioButton.setText(ApGuiUtils.getBundleString("Expires_at_:"));
        expiresAtRadioButton.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        expiresAtRadioButton.setMargin(new java.awt.Insets(4, 4, 4, 4));
        expiresAtRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                expiresAtRadioButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 1, 4, 4);
        expiryRadioPanel.add(expiresAtRadioButton, gridBagConstraints);

        expiryAtComboBox.setPreferredSize(new java.awt.Dimension(37, 20));
        // From here on this field refers to the calendar combo, so every later enable or disable
        // of expiryAtComboBox acts on the date picker.
        expiryAtComboBox = calenderCombo;
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 6, 4, 6);
        expiryRadioPanel.add(expiryAtComboBox, gridBagConstraints);

        expiryDatePanel.setLayout(new GridBagLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 6;
        expiryRadioPanel.add(expiryDatePanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        addNewUserPanel.add(expiryRadioPanel, gridBagConstraints);

        buttonPanel.setLayout(new GridBagLayout());

        addUserButton.setText(ApGuiUtils.getBundleString("Add"));
        // The 32-user limit in this tooltip is enforced in addUserButtonActionPerformed.
        addUserButton.setToolTipText("Add a new User and only maximum of 32 users are allowed");
        addUserButton.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        addUserButton.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        addUserButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addUserButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        buttonPanel.add(addUserButton, gridBagConstraints);

        // Despite its field name, this is the Reset button, wired to
        // resetUserButtonActionPerformed.
        addUserButton2.setText(ApGuiUtils.getBundleString("Reset"));
        addUserButton2.setToolTipText("Clear all the above fields.");
        addUserButton2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        addUserButton2.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        addUserButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resetUserButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        buttonPanel.add(addUserButton2, gridBagConstraints);

        modifyButton.setText(ApGuiUtils.getBundleString("Modify"));
        modifyButton.setToolTipText("Select and modify a User.");
        modifyButton.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        modifyButton.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        modifyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                modifyButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        buttonPanel.add(modifyButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        addNewUserPanel.add(buttonPanel, gridBagConstraints);

        expiryLabel.setText(ApGuiUtils.getBundleString("Expiry_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        addNewUserPanel.add(expiryLabel, gridBagConstraints);

        maxSessionLabel.setText(ApGuiUtils.getBundleString("Maximum_Simultaneous_Sessions:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        addNewUserPanel.add(maxSessionLabel, gridBagConstraints);

        // Starts at the top of the allowed 1 to 64 range, the same value doClearFields restores.
        maxSessionTextField.setText("64");
        maxSessionTextField.setPreferredSize(new java.awt.Dimension(35, 19));
        jPanel3.add(maxSessionTextField);

        maxSessionRangeLabel.setText(ApGuiUtils.getBundleString("(_1_-_64_)"));
        jPanel3.add(maxSessionRangeLabel);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        addNewUserPanel.add(jPanel3, gridBagConstraints);

        add(addNewUserPanel, BorderLayout.SOUTH);
    }

    /**
     * Sets the picker to its default time and shows dates as day-month-year followed by hours and
     * minutes. Also called from doClearFields, so every clear moves the default forward to the
     * current time.
     */
    private void initCalendarCombo() {

        Calendar startDate = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy' 'HH:mm");

        final long time = startDate.getTime().getTime() + 1000 * 10; // default expiry ten seconds from now
        calenderCombo.setDate(new Date(time));
        calenderCombo.setDateFormat(sdf);

        // Moving the pointer over this panel closes the calendar popup if it is open.
        addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                if (calenderCombo.isVisible())
                    calenderCombo.hideCalendar();
            }
        });
    }

    /**
     * Copies the working values onto the VAP's entry whose user name equals info's, then stops.
     * The match uses info.getUserName(), and with no match nothing changes. Called from doOk for
     * changed users.
     */
    public void setUserInfo(String name, UserProvisioningConfig info) {
        for (UserProvisioningConfig nodeUpc : vapConfig.getUrlRedirection().getUserProvisioningConfig()) {
            if (!nodeUpc.getUserName().equals(info.getUserName())) {
                continue;
            }
            nodeUpc.setOperation(info.getOperation());
            nodeUpc.setUserName(info.getUserName());
            nodeUpc.setEncPwd(info.getEncPwd());
            nodeUpc.setExpiryType(info.getExpiryType());
            nodeUpc.setExpiryDateMinutes(info.getExpiryDateMinutes());
            nodeUpc.setExpiryDateHours(info.getExpiryDateHours());
            nodeUpc.setExpiryDateDay(info.getExpiryDateDay());
            nodeUpc.setExpiryDateMonth(info.getExpiryDateMonth());
            nodeUpc.setExpiryDateYear(info.getExpiryDateYear());
            nodeUpc.setExpiryLapseTime(info.getExpiryLapseTime());
            // For other expiry types the VAP entry keeps its own first-login value.
            if (info.getExpiryType() == 2) {
                nodeUpc.setFirstLoginDone(info.getFirstLoginDone());
            }
            nodeUpc.setMaxSessions(info.getMaxSessions());
            break;
        }
    }

    /**
     * Builds or updates the map entry for the given name from the form. An existing entry is
     * changed in place; otherwise a new one is created. Flag 1 sets only the operation. For any
     * other flag every form value is copied, with the expiry stored as type 3 (date), 2 (lapse) or
     * 1 (none).
     */
    public void setUserInfo(String name, int flag) {
        UserProvisioningConfig info = userList.get(name);
        if (info == null) {
            info = new UserProvisioningConfig();
        }
        info.setOperation(flag, true);
        if (flag != 1) {
            info.setUserName(usernameTextField.getText(), true);
            info.setEncPwd(new String(jPasswordField.getPassword()), true);
            // Parses the field without checking it, relying on isValidSecurityInput having
            // accepted it first.
            info.setMaxSessions(Integer.valueOf(maxSessionTextField.getText()), true);
            if (expiresAtRadioButton.isSelected()) {
                Calendar cal = calenderCombo.getCalendar();
                int date = cal.get(Calendar.DATE);
                // For example, Calendar.MONTH 2, which is March, is stored as 3;
                // populateDisplayData subtracts the 1 again.
                int mnth = cal.get(Calendar.MONTH) + 1;
                int year = cal.get(Calendar.YEAR);
                // HOUR_OF_DAY gives 0 to 23, so 2 pm is stored as 14.
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int mint = cal.get(Calendar.MINUTE);

                info.setExpiryType(3, true);
                info.setExpiryDateMinutes(mint, true);
                info.setExpiryDateHours(hour, true);
                info.setExpiryDateDay(date, true);
                info.setExpiryDateMonth(mnth, true);
                info.setExpiryDateYear(year, true);
            } else if (expiresInRadioButton.isSelected()) {
                info.setExpiryType(2, true);
                info.setExpiryLapseTime(Integer.parseInt(expiryInComboBox.getSelectedItem().toString()), true);
                // Each save under "Expires in" sets the first-login value back to 0.
                info.setFirstLoginDone(0, true);
            } else {
                // Only the type changes here, so an existing entry keeps its earlier date and
                // lapse values.
                info.setExpiryType(1, true);
            }
        }
        userList.put(name, info);
    }

    /**
     * True enables the username field and false disables it.
     */
    private void disableUserNamefield(boolean flag) {
        usernameTextField.setEnabled(flag);
    }

    /**
     * After validation, the typed name is saved as a new user (0) or, if already in the map, as a
     * change (2). The table is then refreshed and the form cleared.
     */
    private void addUserButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (isValidSecurityInput()) {
            String userName = usernameTextField.getText();
            // The size includes entries hidden from the table. With 31 entries a new user is still
            // accepted, making 32, and the next attempt is refused.
            if (userList.size() > 31) {
                JOptionPane.showMessageDialog(this,
                        ApGuiUtils.getBundleString("Only_maximum_of_32_users_are_allowed_to_Add"),
                        ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                doClearFields();
            } else if (userList.containsKey(userName)) {
                setUserInfo(userName, 2);
            } else {
                setUserInfo(userName, 0);
            }
            updateTable();
            doClearFields();
            disableUserNamefield(true);
        }
    }

    /**
     * Picking no expiry disables both the lapse list and the date picker.
     */
    private void noExpiryRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (noExpiryRadioButton.isSelected()) {
            expiryInComboBox.setEnabled(false);
            expiryAtComboBox.setEnabled(false);
        }
    }

    /**
     * Only the lapse list is usable while "Expires in" is selected.
     */
    private void expiresInRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (expiresInRadioButton.isSelected()) {
            expiryInComboBox.setEnabled(true);
            expiryAtComboBox.setEnabled(false);
        }
    }

    /**
     * Only the date picker is usable while "Expires at" is selected.
     */
    private void expiresAtRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (expiresAtRadioButton.isSelected()) {
            expiryInComboBox.setEnabled(false);
            expiryAtComboBox.setEnabled(true);
        }
    }

    /**
     * The name is read from the form, normally the selected user since the field is then disabled.
     * If no row was selected and the typed name is not in the map, setUserInfo creates a new entry
     * marked 2, which doOk later treats as an addition because uList lacks the name.
     */
    private void modifyButtonActionPerformed(java.awt.event.ActionEvent evt) {
        String userName = usernameTextField.getText();
        if (isValidSecurityInput()) {
            setUserInfo(userName, 2);
            updateTable();
            doClearFields();
            disableUserNamefield(true);
        }
    }

    /**
     * Does more than doClearFields: it also restores the no-expiry choice and disables both
     * pickers. Clearing the table selection lets the next click on the same row fire a change and
     * load it again.
     */
    private void resetUserButtonActionPerformed(java.awt.event.ActionEvent evt) {
        disableUserNamefield(true);
        doClearFields();
        noExpiryRadioButton.setSelected(true);
        noExpiryRadioButton.setEnabled(true);
        expiryInComboBox.setEnabled(false);
        expiryAtComboBox.setEnabled(false);
        usersPanel.getTable().clearSelection();

    }

    /**
     * Empties the map. On doOk every user the VAP already had is then marked 1.
     */
    private void removeAllBtnActionPerformed(java.awt.event.ActionEvent evt) {
        userList.clear();
        updateTable();
        doClearFields();
        disableUserNamefield(true);
    }

    /**
     * Removes the user named in the form, that is, the one loaded by the last row click, not every
     * selected row. A name not in the map changes nothing, and the user disappears from the VAP
     * only when doOk marks it 1.
     */
    private void removeBtnActionPerformed(java.awt.event.ActionEvent evt) {
        String userName = usernameTextField.getText();
        userList.remove(userName);
        updateTable();
        doClearFields();
        disableUserNamefield(true);
    }

    private javax.swing.JButton addUserButton;
    /**
     * The Reset button.
     */
    private javax.swing.JButton addUserButton2;
    private javax.swing.JPanel addNewUserPanel;
    private javax.swing.ButtonGroup buttonGroup;
    /**
     * Same object as tablePanel, cast in initData and addValidation to reach the table and its
     * sorter.
     */
    private RenratorJTablePanel usersPanel = null;
    /**
     * Table model; it receives a new row list from updateUsersTable after each edit.
     */
    private UserProvisioingModal usersListTableModel;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JPanel captiveUsersPanel;

    private javax.swing.JRadioButton expiresAtRadioButton;
    private javax.swing.JRadioButton expiresInRadioButton;
    private javax.swing.JPanel expiryDatePanel;
    private javax.swing.JPanel expiryRadioPanel;
    /**
     * After initComponents it holds the calendar combo, not the combo created there.
     */
    private javax.swing.JComboBox expiryAtComboBox;
    private javax.swing.JLabel expiryLabel;

    /**
     * Lapse choices, in minutes.
     */
    private javax.swing.JComboBox expiryInComboBox;
    private javax.swing.JLabel confimPasswordLabel;
    private javax.swing.JLabel passwordLabel;
    private javax.swing.JLabel usernameLabel;
    private javax.swing.JLabel minsLabel;
    private javax.swing.JLabel maxSessionLabel;
    private javax.swing.JLabel maxSessionRangeLabel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPasswordField jConfirmPasswordField;
    private javax.swing.JPasswordField jPasswordField;
    private javax.swing.JButton modifyButton;
    private javax.swing.JRadioButton noExpiryRadioButton;
    private javax.swing.JButton removeAllBtn;
    private javax.swing.JButton removeBtn;
    private javax.swing.JPanel tablePanel;
    private javax.swing.JTextField usernameTextField;
    private javax.swing.JTextField maxSessionTextField;
    /**
     * The date picker used for "Expires at". Its date is checked in isValidSecurityInput and split
     * into fields in setUserInfo.
     */
    private JCalendarCombo calenderCombo;
   
}
