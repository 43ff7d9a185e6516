/*
 * Edits the SNMPv3 user entries (ApNativeSnmpConfig) held by an ApWideConfig, through a sortable
 * table with a form below it. The constructor fills a table model from the config and builds the
 * Swing components. It then copies each entry through getClone into apNativeSnmpConfigList and
 * attaches input filters and a row-selection listener; each step uses fields the step before it
 * set. Selecting a row loads that entry into the form, Add, Modify and Remove change the working
 * list, and updateTable then redraws the table from that list. Nothing reaches the ApWideConfig
 * until doOk stores the working list back into it.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.model.NativeSnmpV3UsersModel;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.ApNativeSnmpConfig;
import com.renrator.nms.ap.tlv.data.ApWideConfig;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.mrm.gui.MrmGuiUtils;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.DocumentSizeFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AbstractDocument;

/**
 * Extends AbstractConfigPanel and overrides its doOk and doCancel. apNativeSnmpConfigList is the
 * one list every handler edits, while the table model only ever receives copies of that list.
 */
public class NativeSnmpV3UserPanel extends AbstractConfigPanel implements ApTlvConstants {

    /**
     * The call order is fixed. initComponents needs usersListTableModel to build the table panel,
     * initData casts that panel into usersPanel, and addValidation registers its listener on
     * usersPanel, which is null until initData runs.
     */
    public NativeSnmpV3UserPanel(ApWideConfig awc) {
            this.awc = awc;
            // The model first gets a new list over the config's own entries. initData then
            // replaces those rows with the working list, so from then on the table shows the
            // objects the handlers edit.
            usersListTableModel = new NativeSnmpV3UsersModel(new ArrayList<ApNativeSnmpConfig>(awc.getApNativeSnmpConfig()));
            initComponents();
            initData();
            addValidation();
            
    }
    
    /**
     * Fills the working list with the getClone result of each config entry, then sets up the table
     * panel and shows the list.
     */
    @SuppressWarnings("all")
    private void initData() {
        for (ApNativeSnmpConfig apNativeSnmpConfig : awc.getApNativeSnmpConfig()) {
            apNativeSnmpConfigList.add( apNativeSnmpConfig.getClone());
            
        }
        // tablePanel is declared as a JPanel but is built as a RenratorJTablePanel in
        // initComponents, so this cast holds.
        usersPanel = (RenratorJTablePanel) tablePanel;
        usersPanel.setColumnWidthAndTooltips();
        // Single-interval mode still lets several adjacent rows be selected, but getTablevalues
        // reads only getSelectedRow, which is the lowest of them.
        usersPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        // Remove All stays hidden, so removeAllBtnActionPerformed has no visible trigger.
        removeAllBtn.setVisible(false);
        // This first fill passes the whole list unfiltered, whereas updateTable later leaves out
        // entries whose operation is 1.
        updateUsersTable(apNativeSnmpConfigList);
        
    }
    
    /**
     * Installs a DocumentSizeFilter on each of the three text fields, each given a limit and the
     * pattern [0-9A-Za-z]+ (16 for the name, 31 for each password), and wires row selection to the
     * form.
     */
    public void addValidation() {
        AbstractDocument userName = (AbstractDocument)usernameTextField.getDocument();
        userName.setDocumentFilter(new DocumentSizeFilter(16, "[0-9A-Za-z]+"));
        
        AbstractDocument authPwd = (AbstractDocument)authPwdField.getDocument();
        authPwd.setDocumentFilter(new DocumentSizeFilter(31, "[0-9A-Za-z]+"));
        
        AbstractDocument privPwd = (AbstractDocument)privPwdField.getDocument();
        privPwd.setDocumentFilter(new DocumentSizeFilter(31, "[0-9A-Za-z]+"));
        
        // Selecting a row locks the username field and loads that entry into the form, so Modify
        // and Remove act on the selected user's name. Clearing the selection unlocks the field so
        // a new name can be typed.
        usersPanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            @Override
            public void valueChanged(ListSelectionEvent e){
                int selected = usersPanel.getTable().getSelectedRow();
                if(selected >= 0){
                    usernameTextField.setEnabled(false); 
                    getTablevalues();
                }else{
                    usernameTextField.setEnabled(true);
                }
            }      
        });
        
    }

    private boolean validUsername(String input){
        String userName_pattern = "^(?=.{6,31}$)[a-zA-Z0-9]+(?:[._+-][a-zA-Z0-9]+)*([@][a-zA-Z0-9]+(?:[.-][a-zA-Z0-9]+)*[.][a-zA-Z]{2,})*$";
        Pattern p = Pattern.compile(userName_pattern);
        Matcher m = p.matcher(input);
        
        return m.matches();
    }
    
    private boolean validPassword(String input){
        Pattern p = Pattern.compile(".*");
        Matcher m = p.matcher(input);
        
        return m.matches();
    }
    
    /**
     * Runs its checks in a fixed order and stops at the first failure, showing a dialog: the
     * username pattern, then the three fixed names, then the passwords the chosen context needs.
     * NO_AUTH NO_PRIV needs no password, AUTH NO_PRIV needs the auth password, and AUTH PRIV needs
     * both. Returns true only when every check for that context passes.
     */
    private boolean isValidInput() {
        String user = usernameTextField.getText();
        Object context = contextComboBox.getSelectedItem();
        
        if(!validUsername(user)) {
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Invalid_username._Username_must_be_6_to_max_31_characters_long_and_only_alpha_numeric_characters_and_few_special_characters_are_allowed(i.e._a-z,_0-9_[_,+,@,-]).") , Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            usernameTextField.requestFocusInWindow();
            return false;
        }else if(user.equalsIgnoreCase("authOnlyUser") || user.equalsIgnoreCase("noAuthPrivUser") || user.equalsIgnoreCase("authPrivUser")) {
          JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("snmp_User_Already_present"), MrmGuiUtils.getBundleString("selected_users_are_default"), JOptionPane.ERROR_MESSAGE);
          return false;
        } else if(context.equals("AUTH NO_PRIV")) {
            String auth = new String(authPwdField.getPassword());
            if(auth.equals(null) || auth.trim().equals("")) {
                JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Please_enter_a_password.Password_cannot_be_blank.") , MrmGuiUtils.getBundleString("Password_Blank"), JOptionPane.ERROR_MESSAGE);
                return false;
            }else if(!validPassword(auth)){
                JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Invalid_password._Password_must_be_8_to_max_31_characters_long_and_only_alpha_numeric_characters_are_allowed(i.e._a-z,_0-9).") , Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                authPwdField.requestFocusInWindow(); 
                return false;
            }else if(auth.trim().length() < 8){
                JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Invalid_password._Password_must_be_8_to_max_31_characters_long_and_only_alpha_numeric_characters_are_allowed(i.e._a-z,_0-9).") , Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                authPwdField.requestFocusInWindow(); 
                return false;
            }
        } else if(context.equals("AUTH PRIV")) {
            String auth = new String(authPwdField.getPassword());
            if(auth.equals(null) || auth.trim().equals("")) {
                JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Please_enter_a_password.Password_cannot_be_blank.") , MrmGuiUtils.getBundleString("Password_Blank"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            else if(!validPassword(auth)) {
                JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Invalid_password._Password_must_be_8_to_max_31_characters_long_and_only_alpha_numeric_characters_are_allowed(i.e._a-z,_0-9).") , Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                authPwdField.requestFocusInWindow(); 
                return false;
            } 
            if(auth.trim().length() < 8){
                JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Invalid_password._Password_must_be_8_to_max_31_characters_long_and_only_alpha_numeric_characters_are_allowed(i.e._a-z,_0-9).") , Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                authPwdField.requestFocusInWindow(); 
                return false;
            }
            // In AUTH PRIV, the privacy password is checked for being non-blank, against
            // validPassword and for a length of at least 8 after trimming.
            String priv = new String(privPwdField.getPassword());
            if(priv.equals(null) || priv.trim().equals("")) {
                JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Please_enter_a_password.Password_cannot_be_blank.") , MrmGuiUtils.getBundleString("Password_Blank"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            else if(!validPassword(priv)) {
                
                    JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Invalid_password._Password_must_be_8_to_max_31_characters_long_and_only_alpha_numeric_characters_are_allowed(i.e._a-z,_0-9).") , Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                privPwdField.requestFocusInWindow(); 
                return false;
            }
            else if(priv.trim().length() < 8) {
                JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Invalid_password._Password_must_be_8_to_max_31_characters_long_and_only_alpha_numeric_characters_are_allowed(i.e._a-z,_0-9).") , Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                privPwdField.requestFocusInWindow(); 
                return false;
            }
        }
        return true;
    }
    
    /**
     * Empties the form and puts the context back to its first item, NO_AUTH NO_PRIV. Changing the
     * selection fires contextComboBoxActionPerformed, which disables the protocol and password
     * controls. The username field's lock and the table selection are left for the selection
     * listener and the Reset handler.
     */
    private void doClearFields() {
        usernameLabel.setEnabled(true);
        contextLabel.setEnabled(true);
        contextComboBox.setEnabled(true);
        usernameTextField.setText("");
        authPwdField.setText("");
        privPwdField.setText("");
        contextComboBox.setSelectedIndex(0);
    }

    /**
     * Rebuilds the table from the working list without entries whose operation is 1; those stay in
     * the list that doOk stores. For example, entries with operations 0, 1 and 2 give two table
     * rows.
     */
    private void updateTable() {
        ArrayList<ApNativeSnmpConfig> tempList = new ArrayList<ApNativeSnmpConfig>();
        for(ApNativeSnmpConfig ans : apNativeSnmpConfigList){
            if(ans.getOperation() != 1)
                tempList.add(ans);
         }
        updateUsersTable(tempList);
        
    }
    
    /**
     * Hands the model a new ArrayList, so later adds and removes on the caller's list do not
     * change the model's rows; the entries in it are the same objects.
     */
    private void updateUsersTable(ArrayList<ApNativeSnmpConfig> uList){
        usersListTableModel.updateTable(new ArrayList<ApNativeSnmpConfig>(uList));
        usersListTableModel.fireTableDataChanged();
    }

    /**
     * Returns the working list itself rather than a copy, so a caller sees, and can change, the
     * panel's pending edits.
     */
    public ArrayList<ApNativeSnmpConfig> getApNativeSnmpConfig() { 
        return apNativeSnmpConfigList;
    }

    /**
     * Matching uses the username inside info and stops at the first match; if no entry matches,
     * nothing changes and nothing is added.
     */
    public void setUserInfo(String name, ApNativeSnmpConfig info) { //copying the given user's values onto the matching entry in the local list
        for (ApNativeSnmpConfig nodeAns : apNativeSnmpConfigList) {
            if (nodeAns.getUsmUserName().equals(info.getUsmUserName())) {
                nodeAns.setOperation(info.getOperation());
                nodeAns.setChgStatus(info.getChgStatus());
                nodeAns.setUsmUserName(info.getUsmUserName());
                nodeAns.setUsmSecurityLevel(info.getUsmSecurityLevel());
                nodeAns.setUsmAuthProto(info.getUsmAuthProto());
                nodeAns.setUsmAuthPwd(info.getUsmAuthPwd());
                nodeAns.setUsmPrivProto(info.getUsmPrivProto());
                nodeAns.setUsmPrivPwd(info.getUsmPrivPwd());
                break;
            }
        }
    }

    /**
     * Finds the entry whose name equals name exactly, skipping entries with a null name, or
     * appends a new one. It then sets both its change status and its operation to flag. Add passes
     * 0 and Modify passes 2. With any flag other than 1 the form's values are copied in; with 1
     * only the two status fields change.
     */
    public void setUserInfo(String name, int flag) { //setting the user values in local list
        ApNativeSnmpConfig info = null;

        for (ApNativeSnmpConfig tempInfo : apNativeSnmpConfigList) { 

            if (tempInfo.getUsmUserName() != null && tempInfo.getUsmUserName().equals(name)) { 
                info = tempInfo;
                break;
            }
        }
        // No match means a new user, and Add depends on this path after its own duplicate check.
        if (info == null) {
            info = new ApNativeSnmpConfig();
            apNativeSnmpConfigList.add(info);
        }
        

        info.setChgStatus(flag);
        info.setOperation(flag);
        
        if(flag != 1) {
            Object context = contextComboBox.getSelectedItem();
            Object auth = authProtocolCombo.getSelectedItem();
            Object priv = privProtocolCombo.getSelectedItem();
            
            info.setUsmUserName(usernameTextField.getText(), true);
            
            // The three context items map to security levels 1, 2 and 3 in combo order, and
            // populateDisplayData reverses this mapping. Only the fields a level uses are written,
            // so an entry moved to a lower level keeps its earlier protocol and password values.
            if(context.equals("NO_AUTH NO_PRIV")) {
                info.setUsmSecurityLevel((byte)1);
            }
            else if(context.equals("AUTH NO_PRIV")) {
                info.setUsmSecurityLevel((byte)2);
                // MD5 is stored as auth protocol 1 and any other item, here SHA, as 2; below, DES
                // likewise becomes privacy protocol 1 and anything else 2.
                if(auth.equals("MD5")) {
                    info.setUsmAuthProto((byte)1);
                }
                else {
                    info.setUsmAuthProto((byte)2);
                }
                info.setUsmAuthPwd(new String(authPwdField.getPassword()), true);
            }else if(context.equals("AUTH PRIV")) {
                info.setUsmSecurityLevel((byte)3);
                if(auth.equals("MD5")) {
                    info.setUsmAuthProto((byte)1);
                }
                else {
                    info.setUsmAuthProto((byte)2);
                }
                if(priv.equals("DES")) {
                    info.setUsmPrivProto((byte)1);
                }
                else {
                    info.setUsmPrivProto((byte)2);
                }
                info.setUsmAuthPwd(new String(authPwdField.getPassword()), true);
                info.setUsmPrivPwd(new String(privPwdField.getPassword()), true);
            }
        }
    }

    /**
     * Does nothing: edits stay in the working list, and only doOk writes the ApWideConfig.
     */
    @Override
    public void doCancel(Object o) {
        
    }

    /**
     * Stores the whole working list into the ApWideConfig, including entries hidden from the
     * table, and always reports success.
     */
    @Override
    public boolean doOk(Object o) {
        awc.setApNativeSnmpConfig(apNativeSnmpConfigList);
        return true;
    }

    /**
     * Toggles every form label, combo and password field; the username text field, whose state the
     * selection listener controls, and the buttons are left alone.
     */
    private void enableAllFields(boolean val) {
        usernameLabel.setEnabled(val);
        contextLabel.setEnabled(val);
        authLabel.setEnabled(val);
        authPwdLabel.setEnabled(val);
        authPwdField.setEnabled(val);
        privLabel.setEnabled(val);
        privPwdLabel.setEnabled(val);
        contextComboBox.setEnabled(val);
        authProtocolCombo.setEnabled(val);
        privProtocolCombo.setEnabled(val);
        privPwdField.setEnabled(val);
    }
    
    /**
     * Converts the selected view row to a model row through the sorter, since sorting can reorder
     * the rows, then reads column 0 as the username. An empty name loads nothing.
     */
    private void getTablevalues() { 
        int selected = usersPanel.getTable().getSelectedRow();
        if (selected >= 0) {
            selected = usersPanel.getSorter().modelIndex(selected);
            String uName = usersListTableModel.getValueAt(selected, 0).toString();
            if (!uName.isEmpty()) {
                populateDisplayData(uName);
            }
        }
    }

    /**
     * Loads every entry whose name equals uName into the form, chosen by security level. Level 1
     * shows no passwords, level 2 shows the auth protocol and password, and any other level is
     * shown as AUTH PRIV. Selecting a context item fires contextComboBoxActionPerformed first, so
     * the enableAllFields calls that follow set the final enabled state.
     */
    private void populateDisplayData(String uName) {
        for (ApNativeSnmpConfig tempInfo : apNativeSnmpConfigList) {
            if (tempInfo.getUsmUserName() != null && tempInfo.getUsmUserName().equals(uName)) {
                usernameTextField.setText(tempInfo.getUsmUserName());
                
                // For the three fixed names the combo index is the level minus one, e.g. level 3
                // selects index 2, AUTH PRIV. The whole form is then disabled and the passwords
                // blanked, so these entries can be viewed but not edited.
                if(tempInfo.getUsmUserName().equalsIgnoreCase("noAuthPrivUser") || tempInfo.getUsmUserName().equalsIgnoreCase("authOnlyUser") || tempInfo.getUsmUserName().equalsIgnoreCase("authPrivUser")) {
                    contextComboBox.setSelectedIndex(tempInfo.getUsmSecurityLevel() - 1);
                    authPwdField.setText("");
                    privPwdField.setText("");
                    enableAllFields(false);
                }else if(tempInfo.getUsmSecurityLevel() == 1) {
                    contextComboBox.setSelectedItem("NO_AUTH NO_PRIV");
                    enableAllFields(false);
                    contextLabel.setEnabled(true);
                    contextComboBox.setEnabled(true);
                    authPwdField.setText("");
                    privPwdField.setText("");
                }
                else if(tempInfo.getUsmSecurityLevel() == 2) {
                    contextComboBox.setSelectedItem("AUTH NO_PRIV");
                    if(tempInfo.getUsmAuthProto() == 1) {
                        authProtocolCombo.setSelectedItem("MD5");
                    }
                    else {
                        authProtocolCombo.setSelectedItem("SHA");
                    }
                    authPwdField.setText(tempInfo.getUsmAuthPwd());
                    enableAllFields(true);
                    privLabel.setEnabled(false);
                    privProtocolCombo.setEnabled(false);
                    privPwdLabel.setEnabled(false);
                    privPwdField.setEnabled(false);
                    privPwdField.setText("");
                }
                else {
                    contextComboBox.setSelectedItem("AUTH PRIV");
                    if(tempInfo.getUsmAuthProto() == 1) {
                        authProtocolCombo.setSelectedItem("MD5");
                    }
                    else {
                        authProtocolCombo.setSelectedItem("SHA");
                    }
                    if(tempInfo.getUsmPrivProto() == 1) {
                        privProtocolCombo.setSelectedItem("DES");
                    }
                    else {
                        privProtocolCombo.setSelectedItem("AES");
                    }
                    authPwdField.setText(tempInfo.getUsmAuthPwd());
                    privPwdField.setText(tempInfo.getUsmPrivPwd());
                    enableAllFields(true);
                }
                
            }
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        v3UsersPanel = new javax.swing.JPanel();
        // Built around usersListTableModel, so the constructor must create the model before
        // calling this method.
        tablePanel = new RenratorJTablePanel(usersListTableModel);
        jPanel2 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        removeAllBtn = new javax.swing.JButton();
        removeBtn = new javax.swing.JButton();
        addNewUserPanel = new javax.swing.JPanel();
        usernameLabel = new javax.swing.JLabel();
        usernameTextField = new javax.swing.JTextField();
        contextLabel = new javax.swing.JLabel();
        contextComboBox = new javax.swing.JComboBox<>();
        authLabel = new javax.swing.JLabel();
        authProtocolCombo = new javax.swing.JComboBox<>();
        authPwdLabel = new javax.swing.JLabel();
        authPwdField = new javax.swing.JPasswordField();
        privLabel = new javax.swing.JLabel();
        privProtocolCombo = new javax.swing.JComboBox<>();
        privPwdLabel = new javax.swing.JLabel();
        privPwdField = new javax.swing.JPasswordField();
        buttonPanel = new javax.swing.JPanel();
        addUserButton = new javax.swing.JButton();
        addUserButton2 = new javax.swing.JButton();
        modifyButton = new javax.swing.JButton();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setMinimumSize(new java.awt.Dimension(320, 338));
        setPreferredSize(new java.awt.Dimension(574, 444));
        setLayout(new java.awt.BorderLayout());

        v3UsersPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("SNMP_V3_Users"))); // NOI18N
        v3UsersPanel.setLayout(new java.awt.BorderLayout(5, 0));
        v3UsersPanel.add(tablePanel, java.awt.BorderLayout.CENTER);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.GridLayout(0, 1));

        removeAllBtn.setText(ApGuiUtils.getBundleString("Remove_All"));
        removeAllBtn.setToolTipText(Utils.getBundleString("Delete_all_Users")); // NOI18N
        removeAllBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeAllBtnActionPerformed(evt);
            }
        });
        jPanel1.add(removeAllBtn);

        removeBtn.setText(ApGuiUtils.getBundleString("Remove"));
        removeBtn.setToolTipText(Utils.getBundleString("Delete_selected_User")); // NOI18N
        removeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeBtnActionPerformed(evt);
            }
        });
        jPanel1.add(removeBtn);

        jPanel2.add(jPanel1, java.awt.BorderLayout.SOUTH);

        v3UsersPanel.add(jPanel2, java.awt.BorderLayout.EAST);

        add(v3UsersPanel, java.awt.BorderLayout.CENTER);

        addNewUserPanel.setLayout(new java.awt.GridBagLayout());

        usernameLabel.setText(ApGuiUtils.getBundleString("Username_:"));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        addNewUserPanel.add(usernameLabel, gridBagConstraints);

        usernameTextField.setColumns(15);
        usernameTextField.setToolTipText("Username length at least 6 char and max 31"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        addNewUserPanel.add(usernameTextField, gridBagConstraints);

        contextLabel.setText(ApGuiUtils.getBundleString("Context_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        addNewUserPanel.add(contextLabel, gridBagConstraints);

        // These three strings are compared literally in isValidInput, setUserInfo,
        // populateDisplayData and contextComboBoxActionPerformed. Their order also gives index =
        // security level minus 1, so renaming or reordering them affects all of those places.
        contextComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "NO_AUTH NO_PRIV", "AUTH NO_PRIV", "AUTH PRIV" }));
        contextComboBox.setPreferredSize(new java.awt.Dimension(144, 19));
        contextComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                contextComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        addNewUserPanel.add(contextComboBox, gridBagConstraints);

        authLabel.setText(ApGuiUtils.getBundleString("Auth_Protocol_:"));
        // The auth and privacy controls start disabled to match the first context item, NO_AUTH
        // NO_PRIV.
        authLabel.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        addNewUserPanel.add(authLabel, gridBagConstraints);

        // Only MD5 is checked by name; setUserInfo stores 2 for any other item.
        authProtocolCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "MD5", "SHA" }));
        authProtocolCombo.setEnabled(false);
        authProtocolCombo.setPreferredSize(new java.awt.Dimension(90, 19));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        addNewUserPanel.add(authProtocolCombo, gridBagConstraints);

        authPwdLabel.setText(ApGuiUtils.getBundleString("Auth_Password_:"));
        authPwdLabel.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        addNewUserPanel.add(authPwdLabel, gridBagConstraints);

        authPwdField.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        addNewUserPanel.add(authPwdField, gridBagConstraints);

        privLabel.setText(ApGuiUtils.getBundleString("Priv_Protocol_:"));
        privLabel.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        addNewUserPanel.add(privLabel, gridBagConstraints);

        // Only DES is checked by name; any other item is stored as privacy protocol 2.
        privProtocolCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "DES", "AES" }));
        privProtocolCombo.setEnabled(false);
        privProtocolCombo.setPreferredSize(new java.awt.Dimension(90, 19));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        addNewUserPanel.add(privProtocolCombo, gridBagConstraints);

        privPwdLabel.setText(ApGuiUtils.getBundleString("Priv_Password_:"));
        privPwdLabel.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        addNewUserPanel.add(privPwdLabel, gridBagConstraints);

        privPwdField.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        addNewUserPanel.add(privPwdField, gridBagConstraints);

        buttonPanel.setLayout(new java.awt.GridBagLayout());

        addUserButton.setText(ApGuiUtils.getBundleString("Add"));
        addUserButton.setToolTipText("Add a new User.");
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

        addUserButton2.setText(ApGuiUtils.getBundleString("Reset"));
        addUserButton2.setToolTipText("Clear all the above fields.");
        addUserButton2.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        addUserButton2.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        addUserButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addUserButton2resetUserButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        // Reset takes column 2 and Modify column 1, so the row reads Add, Modify, Reset.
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

        // The button row sits in the field column, under the last field.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        addNewUserPanel.add(buttonPanel, gridBagConstraints);

        add(addNewUserPanel, java.awt.BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Counts entries with operation 0 or 2 and refuses the add when there are already more than
     * five, e.g. six such entries block a seventh; entries with other operations do not count.
     * Otherwise the input is validated and the name is compared case-sensitively with every entry,
     * including those hidden from the table. Only after that is a new entry created with operation
     * 0.
     */
    private void addUserButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addUserButtonActionPerformed
        String userName;
        int userCount = 0;
        
        for(ApNativeSnmpConfig upc : apNativeSnmpConfigList) {
            if(upc.getOperation() == 0 || upc.getOperation() == 2) {
                userCount++;
            }
        }
        if(userCount > 5) {
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Only_maximum_of_6_users_are_allowed_to_Add"), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            // Hitting the limit also clears whatever was typed.
            doClearFields();
        } else if (isValidInput()) {
            userName = usernameTextField.getText();
            for(ApNativeSnmpConfig tempInfo : apNativeSnmpConfigList) {
                if(tempInfo.getUsmUserName().equals(userName)) {
                    JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("User_already_exists._Please_enter_a_new_user"), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                    return; 
                } 
            }
            // No entry has this name, so setUserInfo appends a new one; the table refresh and form
            // reset follow it.
            setUserInfo(userName, 0);
            updateTable();
            doClearFields();
            
        }
    }//GEN-LAST:event_addUserButtonActionPerformed

    /**
     * Clears the form and the table selection. Clearing the selection makes the listener unlock
     * the username field for a new entry.
     */
    private void addUserButton2resetUserButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addUserButton2resetUserButtonActionPerformed
       doClearFields();
       usersPanel.getTable().clearSelection();
    }//GEN-LAST:event_addUserButton2resetUserButtonActionPerformed

    /**
     * Works on the name in the username field, which stays locked to the selected row while a row
     * is selected. Validation runs only once an entry with that exact name is found, so a name not
     * in the list does nothing and shows no message. The matching entry is rewritten from the form
     * with operation 2.
     */
    private void modifyButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_modifyButtonActionPerformed
        String userName = usernameTextField.getText();
        if(userName.equalsIgnoreCase("authOnlyUser") || userName.equalsIgnoreCase("noAuthPrivUser") || userName.equalsIgnoreCase("authPrivUser")) {
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("selected_user_cannot_modify"), MrmGuiUtils.getBundleString("selected_users_are_default"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        for(ApNativeSnmpConfig tempInfo : apNativeSnmpConfigList) {
            if(tempInfo.getUsmUserName().equals(userName) && isValidInput()) {
                setUserInfo(userName, 2);
                updateTable();
                doClearFields();
                break; 
            }
        }
    }//GEN-LAST:event_modifyButtonActionPerformed

    /**
     * Needs a selected row but removes by the name in the username field, which the selection
     * listener filled from that row. The first exact, case-sensitive match is taken out of the
     * working list, so doOk no longer passes it on. The table and the form are reset afterwards.
     */
    private void removeBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeBtnActionPerformed
        int selected = usersPanel.getTable().getSelectedRow();
        if(selected < 0) {
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Select_the_user_to_delete"), MrmGuiUtils.getBundleString("No_user_selected"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        
        String userName = usernameTextField.getText();
        
        if(userName.equalsIgnoreCase("authOnlyUser") || userName.equalsIgnoreCase("noAuthPrivUser") || userName.equalsIgnoreCase("authPrivUser")) {
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Selected_user_cannot_delete"), MrmGuiUtils.getBundleString("selected_users_are_default"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        Iterator<ApNativeSnmpConfig> itr = apNativeSnmpConfigList.iterator();
        
        while(itr.hasNext()) {
            ApNativeSnmpConfig snmpConfig = itr.next();
            if(snmpConfig.getUsmUserName().equals(userName))
            {
                itr.remove();
                break;
            }
        }
        updateTable();
        doClearFields();
    }//GEN-LAST:event_removeBtnActionPerformed

    /**
     * Removes each entry in turn; meeting one of the three fixed names shows a message and returns
     * at that point.
     */
    private void removeAllBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeAllBtnActionPerformed
        Iterator<ApNativeSnmpConfig> itr = apNativeSnmpConfigList.iterator();
        
        while(itr.hasNext()) {
            ApNativeSnmpConfig snmpConfig = itr.next();
            if(snmpConfig.getUsmUserName().equalsIgnoreCase("authOnlyUser") || snmpConfig.getUsmUserName().equalsIgnoreCase("noAuthPrivUser") || snmpConfig.getUsmUserName().equalsIgnoreCase("authPrivUser")) {
                JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Selected_user_cannot_delete"), MrmGuiUtils.getBundleString("selected_users_are_default"), JOptionPane.ERROR_MESSAGE);
                return;
            }else if(snmpConfig.getUsmUserName().equalsIgnoreCase("authOnlyUser") && snmpConfig.getUsmUserName().equalsIgnoreCase("noAuthPrivUser") && snmpConfig.getUsmUserName().equalsIgnoreCase("authPrivUser")) {
                continue;
            }
            itr.remove();
        }
        updateTable();
        doClearFields();
    }//GEN-LAST:event_removeAllBtnActionPerformed

    /**
     * Enables the protocol and password controls the chosen context needs and disables the rest;
     * values already typed stay in the fields.
     */
    private void contextComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_contextComboBoxActionPerformed
        Object context = contextComboBox.getSelectedItem();
        if(context.equals("NO_AUTH NO_PRIV")) {
            authLabel.setEnabled(false);
            authPwdLabel.setEnabled(false);
            authProtocolCombo.setEnabled(false);
            authPwdField.setEnabled(false);
            privLabel.setEnabled(false);
            privPwdLabel.setEnabled(false);
            privProtocolCombo.setEnabled(false);
            privPwdField.setEnabled(false);
        }
        else if(context.equals("AUTH NO_PRIV")) {
            authLabel.setEnabled(true);
            authPwdLabel.setEnabled(true);
            authProtocolCombo.setEnabled(true);
            authPwdField.setEnabled(true);
            privLabel.setEnabled(false);
            privPwdLabel.setEnabled(false);
            privProtocolCombo.setEnabled(false);
            privPwdField.setEnabled(false);
        }
        else if(context.equals("AUTH PRIV")) {
            authLabel.setEnabled(true);
            authPwdLabel.setEnabled(true);
            authProtocolCombo.setEnabled(true);
            authPwdField.setEnabled(true);
            privLabel.setEnabled(true);
            privPwdLabel.setEnabled(true);
            privProtocolCombo.setEnabled(true);
            privPwdField.setEnabled(true);
        }
    }//GEN-LAST:event_contextComboBoxActionPerformed

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton addUserButton;
    private javax.swing.JButton addUserButton2;
    private javax.swing.JPanel addNewUserPanel;
    private javax.swing.JLabel authLabel;
    private javax.swing.JComboBox authProtocolCombo;
    private javax.swing.JPasswordField authPwdField;
    private javax.swing.JLabel authPwdLabel;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JComboBox contextComboBox;
    private javax.swing.JLabel contextLabel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JButton modifyButton;
    private javax.swing.JLabel privLabel;
    private javax.swing.JComboBox privProtocolCombo;
    private javax.swing.JPasswordField privPwdField;
    private javax.swing.JLabel privPwdLabel;
    private javax.swing.JButton removeAllBtn;
    private javax.swing.JButton removeBtn;
    /**
     * usersPanel refers to this same object once initData has run.
     */
    private javax.swing.JPanel tablePanel;
    private javax.swing.JLabel usernameLabel;
    private javax.swing.JTextField usernameTextField;
    private javax.swing.JPanel v3UsersPanel;
    // End of variables declaration//GEN-END:variables
    
    private RenratorJTablePanel usersPanel = null;
    /**
     * The list every handler reads and changes, and what doOk stores: the getClone results made in
     * initData plus entries added in this panel.
     */
    private ArrayList<ApNativeSnmpConfig> apNativeSnmpConfigList = new ArrayList<ApNativeSnmpConfig>();
    /**
     * Table model over a copy of the working list; updateUsersTable refreshes it after each
     * change.
     */
    private NativeSnmpV3UsersModel usersListTableModel;
    /**
     * Config given to the constructor; it is read while the panel is built and written only by
     * doOk.
     */
    private ApWideConfig awc = null;
}
