/*
 * Swing panel for choosing how network managers are admitted: either manage all, or a password, a
 * table of node serial numbers, or both. The constructor reads the current flags, password and
 * serial set from the remote server, builds the widgets, fills the list and enables widgets to
 * match the loaded flags. Edits change only local state: handlers flip the flags, move serials
 * between newSerialNo, delSerialNo and the sorted list model, and raise mrmNetworkMgrChanges.
 * Nothing reaches the server until saveNtwAclSettings runs, which pushes the radio choice, the
 * flags, the password and the serial changes measured against the loaded aclMap.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.nt.common.mgr.model.ApNodeDetails;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.AbstractDocument;

public class MrmNetworkMgrAccessPanel extends AbstractConfigPanel implements TlvConstants{

    private JButton addBtn1;
    private JPanel btnPanel;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JPanel configPanel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JLabel listLabel;
    private javax.swing.JPanel listPanel;
    private javax.swing.JRadioButton manageAllRadioBtn;
    private javax.swing.JList newList;
    private javax.swing.JPanel newPanel1;
    private javax.swing.JPanel nodePanel1;
    private javax.swing.JLabel pwdLabel;
    private javax.swing.JPasswordField pwdPasswordField;
    private javax.swing.JRadioButton pwdTblRadioBtn;
    private javax.swing.JButton removeAllBtn;
    private javax.swing.JButton removeBtn;
    private javax.swing.JPanel rightBtnPanel;
    private javax.swing.JLabel snoLabel1;
    private javax.swing.JTextField snoTextField1;
    private javax.swing.JCheckBox useAclPasswordCheckBox;
    private javax.swing.JCheckBox useAclTableCheckBox;
    private javax.swing.JPanel usernamePanel;
    //To Maintain Serial No. of trusted Nodes
    Set<String> aclMap = null;
    /**
     * Password as last read from the server. refreshTable and initData copy it into the field, but
     * typing does not update it, so saveNtwAclSettings reads the field instead.
     */
    String aclPassword;
    /**
     * Read from the server once; only initData uses it, to pick which radio button starts
     * selected.
     */
    boolean isManageAllAclEnable = false;
    /**
     * Set at load time and then by its check box; enablePwdTableSettings reads it to decide
     * whether the password widgets stay enabled, and saveNtwAclSettings reads it to decide whether
     * to send the password.
     */
    boolean useAclPassword = false;
    /**
     * Set at load time and then by its check box; it controls whether the serial widgets stay
     * enabled and whether saveNtwAclSettings sends any serial changes at all.
     */
    boolean useAclTable = false;
    private long clientId;
    /**
     * Dirty flag raised by the edit handlers. Nothing in this class lowers it except
     * setMrmNetworkMgrChanges.
     */
    boolean mrmNetworkMgrChanges = false;
    private static String HELP_TOPIC_ID = "server_cfg";
    /**
     * Exact length addBtn1ActionPerformed demands, and also the size given to the serial field's
     * DocumentSizeFilter.
     */
    private static final int SERIAL_NUMBER_LEN = 15;
    private SortedListModel sortedListModel;
    /**
     * Pending removals and additions, both measured against aclMap. A serial added and then
     * removed in the same session leaves newSerialNo and enters delSerialNo, and the save skips it
     * because aclMap does not contain it.
     */
    ArrayList<String> delSerialNo = new ArrayList<String>();
    ArrayList<String> newSerialNo = new ArrayList<String>();
    private MrmConfigCollection mcc;

    /**
     * Order matters: aclMap and the flags must be loaded and sortedListModel created before
     * initComponents installs that model on the list. initData then needs both the data and the
     * widgets. addValidation needs the serial field to exist.
     */
    public MrmNetworkMgrAccessPanel(MrmConfigCollection mcc) {
        this.mcc = mcc;
        getNetworkAclDetails();
        sortedListModel = new SortedListModel();
        initComponents();
        initData();
        addValidation();
        HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
    }

    /**
     * Puts back the password loaded from the server, replacing anything typed into the field since
     * then.
     */
    public void refreshTable() {
          pwdPasswordField.setText(aclPassword);
    }

    /**
     * Builds a tree of panels: the radio buttons and check boxes sit in jPanel2, and under them
     * come the password row and the serial list with its Remove, Remove All and Add controls. Each
     * listener only forwards the event to its matching handler method.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        configPanel = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        useAclPasswordCheckBox = new javax.swing.JCheckBox();
        usernamePanel = new javax.swing.JPanel();
        pwdPasswordField = new javax.swing.JPasswordField();
        pwdLabel = new javax.swing.JLabel();
        pwdTblRadioBtn = new javax.swing.JRadioButton();
        manageAllRadioBtn = new javax.swing.JRadioButton();
        useAclTableCheckBox = new javax.swing.JCheckBox();
        newPanel1 = new javax.swing.JPanel();
        listPanel = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        newList = new javax.swing.JList();
        listLabel = new javax.swing.JLabel();
        btnPanel = new javax.swing.JPanel();
        rightBtnPanel = new javax.swing.JPanel();
        removeBtn = new javax.swing.JButton();
        removeAllBtn = new javax.swing.JButton();
        nodePanel1 = new javax.swing.JPanel();
        snoLabel1 = new javax.swing.JLabel();
        snoTextField1 = new javax.swing.JTextField();
        addBtn1 = new javax.swing.JButton();

        setMinimumSize(new java.awt.Dimension(420, 460));
        setPreferredSize(new java.awt.Dimension(420, 470));
        setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Network_Manager_Security_Level_Setting")));
        jPanel1.setMinimumSize(new java.awt.Dimension(600, 270));
        jPanel1.setPreferredSize(new java.awt.Dimension(700, 270));
        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

        configPanel.setLayout(new java.awt.GridBagLayout());

        jPanel2.setLayout(new java.awt.GridBagLayout());

        useAclPasswordCheckBox.setText(MrmGuiUtils.getBundleString("Manage_Using_Password")); // NOI18N
        useAclPasswordCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                useAclPasswordCheckBoxActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 30, 0, 0);
        jPanel2.add(useAclPasswordCheckBox, gridBagConstraints1);

        usernamePanel.setLayout(new java.awt.GridBagLayout());

        pwdPasswordField.setColumns(10);
        pwdPasswordField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                pwdPasswordFieldKeyTyped(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints4.insets = new java.awt.Insets(4, 4, 4, 4);
        usernamePanel.add(pwdPasswordField, gridBagConstraints4);

        pwdLabel.setText(MrmGuiUtils.getBundleString("NtMgr_ACL_Password_:"));

        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints5.insets = new java.awt.Insets(4, 4, 4, 4);
        usernamePanel.add(pwdLabel, gridBagConstraints5);

        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints2.insets = new java.awt.Insets(4, 70, 4, 4);
        jPanel2.add(usernamePanel, gridBagConstraints2);

        // Putting both radio buttons in buttonGroup1 makes them mutually exclusive, so
        // saveNtwAclSettings sees at most one of them selected.
        buttonGroup1.add(pwdTblRadioBtn);
        pwdTblRadioBtn.setText(MrmGuiUtils.getBundleString("NtMgr_(Manage_Using_Following_Settings)")); // NOI18N
        pwdTblRadioBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pwdTblRadioBtnActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints6.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(pwdTblRadioBtn, gridBagConstraints6);

        buttonGroup1.add(manageAllRadioBtn);
        manageAllRadioBtn.setText(MrmGuiUtils.getBundleString("NtMgr_(Manage_All)")); // NOI18N
        manageAllRadioBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                manageAllRadioBtnActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints3.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(manageAllRadioBtn, gridBagConstraints3);

        useAclTableCheckBox.setText(MrmGuiUtils.getBundleString("Manage_Using_ACL_Table")); // NOI18N
        useAclTableCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                useAclTableCheckBoxActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 4;
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints7.insets = new java.awt.Insets(0, 30, 0, 0);
        jPanel2.add(useAclTableCheckBox, gridBagConstraints7);

        newPanel1.setMinimumSize(new java.awt.Dimension(350, 180));
        newPanel1.setPreferredSize(new java.awt.Dimension(350, 180));
        newPanel1.setLayout(new java.awt.BorderLayout());

        listPanel.setMinimumSize(new java.awt.Dimension(343, 150));
        listPanel.setPreferredSize(new java.awt.Dimension(343, 144));
        listPanel.setLayout(new java.awt.BorderLayout());

        // The list shows sortedListModel directly, so every change the handlers make to the model
        // appears in the list at once.
        newList.setModel(sortedListModel);
        jScrollPane2.setViewportView(newList);

        listPanel.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        listLabel.setText(MrmGuiUtils.getBundleString("New_AP_Serial_Numbers"));
        listPanel.add(listLabel, java.awt.BorderLayout.NORTH);

        btnPanel.setMaximumSize(new java.awt.Dimension(88, 46));
        btnPanel.setMinimumSize(new java.awt.Dimension(88, 46));
        btnPanel.setLayout(new java.awt.BorderLayout());

        rightBtnPanel.setMaximumSize(new java.awt.Dimension(85, 46));
        rightBtnPanel.setLayout(new java.awt.GridBagLayout());

        removeBtn.setText(MrmGuiUtils.getBundleString("Remove"));
        removeBtn.setMaximumSize(new java.awt.Dimension(104, 25));
        removeBtn.setMinimumSize(new java.awt.Dimension(104, 25));
        removeBtn.setPreferredSize(new java.awt.Dimension(104, 25));
        removeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeBtnActionPerformed(evt);
            }
        });

        rightBtnPanel.add(removeBtn, new java.awt.GridBagConstraints());

        removeAllBtn.setText(MrmGuiUtils.getBundleString("Remove_All"));
        removeAllBtn.setMaximumSize(new java.awt.Dimension(104, 25));
        removeAllBtn.setMinimumSize(new java.awt.Dimension(104, 25));
        removeAllBtn.setPreferredSize(new java.awt.Dimension(104, 25));
        removeAllBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeAllBtnActionPerformed(evt);
            }
        });

        // Reusing the constraints variable is harmless because GridBagLayout keeps a copy of the
        // constraints passed to add.
        gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 1;
        rightBtnPanel.add(removeAllBtn, gridBagConstraints7);

        btnPanel.add(rightBtnPanel, java.awt.BorderLayout.SOUTH);

        listPanel.add(btnPanel, java.awt.BorderLayout.EAST);

        newPanel1.add(listPanel, java.awt.BorderLayout.WEST);

        nodePanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        snoLabel1.setText(MrmGuiUtils.getBundleString("Serial_Number_:"));
        nodePanel1.add(snoLabel1);

        snoTextField1.setMaximumSize(new java.awt.Dimension(120, 19));
        snoTextField1.setMinimumSize(new java.awt.Dimension(120, 19));
        snoTextField1.setPreferredSize(new java.awt.Dimension(120, 19));
        nodePanel1.add(snoTextField1);

        addBtn1.setText(MrmGuiUtils.getBundleString("Add"));
        addBtn1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBtn1ActionPerformed(evt);
            }
        });

        nodePanel1.add(addBtn1);

        newPanel1.add(nodePanel1, java.awt.BorderLayout.SOUTH);

        gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 5;
        gridBagConstraints3.gridwidth = 6;
        gridBagConstraints3.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints3.insets = new java.awt.Insets(4, 70, 4, 4);
        jPanel2.add(newPanel1, gridBagConstraints3);

        configPanel.add(jPanel2, new java.awt.GridBagConstraints());

        jPanel1.add(configPanel);

        add(jPanel1, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

    /**
     * Each flag is fetched with its own remote call. If one call fails, that field and every later
     * one keep their current values: false for the flags and null for aclPassword, while aclMap
     * becomes an empty set, as it does when the list comes back null. The error is only logged.
     */
    private void getNetworkAclDetails() {
        clientId = RenratorUtil.getClientId();
            Debug.D2_CERT("MrmNetworkMgrAccessPanel::getNetworkAclDetails:  ");
        try {
            isManageAllAclEnable = NmsRmiUtil.getRmiRemoteObject().isManageAllAclEnable();
            useAclPassword = NmsRmiUtil.getRmiRemoteObject().useAclPassword();
            useAclTable = NmsRmiUtil.getRmiRemoteObject().useAclTable();
            aclMap = NmsRmiUtil.getRmiRemoteObject().getPreApprovedNodeList();
            aclPassword = NmsRmiUtil.getRmiRemoteObject().getAclPassword();
        } catch (Exception e) {
            Debug.print("Error fetching ACL details from Network Server");
            Debug.error(e);
        }
        if (aclMap == null) {
            aclMap = new HashSet<String>();
        }

    }
    /**
     * Turns off every password and serial widget. It leaves the check box selections and the flags
     * as they are, so switching back restores them.
     */
    private void manageAllRadioBtnActionPerformed(java.awt.event.ActionEvent evt) {
        enablePwdTableSettings(false);
        mrmNetworkMgrChanges = true;
    }

    /**
     * Installs a DocumentSizeFilter built with SERIAL_NUMBER_LEN on the serial field's document.
     * The Add handler still checks the exact length itself.
     */
    private void addValidation(){
        ((AbstractDocument)snoTextField1.getDocument()).setDocumentFilter(new DocumentSizeFilter(SERIAL_NUMBER_LEN));
    }
    
    /**
     * Re-enables widgets according to the current flags, then reloads the server password into the
     * field.
     */
    private void pwdTblRadioBtnActionPerformed(java.awt.event.ActionEvent evt) {
        enablePwdTableSettings(true);
        mrmNetworkMgrChanges = true;
        refreshTable();
    }

    private void pwdPasswordFieldKeyTyped(java.awt.event.KeyEvent evt) {
        mrmNetworkMgrChanges = true;
    }

    /**
     * getSelectedValue returns only the first selected entry, so one serial is removed per click.
     * The empty-selection guard stops a null from reaching toString.
     */
    private void removeBtnActionPerformed(ActionEvent evt) {
        if(newList.isSelectionEmpty()){
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("No_serial_number_selected._Please_select_a_serial_number_to_be_removed."), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return;
	}
        String Serialnumber = newList.getSelectedValue().toString();
        // Dropping the serial from newSerialNo cancels a pending addition. Also queuing it in
        // delSerialNo is harmless for serials absent from aclMap, since the save filters those
        // out.
        newSerialNo.remove(Serialnumber);
        delSerialNo.add(Serialnumber);
        sortedListModel.removeElement(Serialnumber);
        mrmNetworkMgrChanges = true;
    }

    /**
     * Queues every listed serial for removal, then clears the model and the input field.
     */
    private void removeAllBtnActionPerformed(ActionEvent evt) {

        for (int i = 0; i < sortedListModel.size(); i++) {
            String Serialnumber = sortedListModel.getElementAt(i).toString();
            newSerialNo.remove(Serialnumber);
            delSerialNo.add(Serialnumber);
            // Inside the loop, so an already empty list clears the field without marking the panel
            // changed.
            mrmNetworkMgrChanges = true;
        }

        sortedListModel.clear();
        snoTextField1.setText("");
    }

    /**
     * Checks run in this order: already listed, exact length, the last eight characters must
     * survive a round trip through an IP address, the address must pass
     * validateNodeInternalIpAddr, the first character must be a letter, and the serial must not
     * already be in aclMap. Any failure shows a dialog and leaves the field untouched.
     */
    private void addBtn1ActionPerformed(ActionEvent evt) {
        String node= snoTextField1.getText();

                if ((node != null) && (sortedListModel.contains(node))) {
                    JOptionPane.showMessageDialog(this, node + " " + MrmGuiUtils.getBundleString("serial_number_already_exists._Please_enter_another_serial_number"), MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                    return;
                }

        String serialNo = snoTextField1.getText();
        // The duplicate check above runs before this length check. A listed serial typed again is
        // therefore reported as a duplicate, not as a length error.
        if(serialNo.length() != SERIAL_NUMBER_LEN) {
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Node_serial_number_must_be") + " " + SERIAL_NUMBER_LEN + " " + MrmGuiUtils.getBundleString("alpha-numeric_characters"), MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // validate the serial number properly
        String serialUserPart = serialNo.substring(7);
        String api = RenratorUtil.convertSerialToIp(serialUserPart);

        if (api == null) {
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Invalid_serial_number"), MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The serial is accepted only if converting the derived address back gives exactly the
        // same eight characters. Any suffix the conversion cannot reproduce is rejected here.
        String reconstructedSerial = RenratorUtil.convertIpToFullSerial(api);

        if (!reconstructedSerial.equals(serialUserPart)) {
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Invalid_serial_number"), MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return;
        }


        int dstIpAddress = RenratorIpAddress.getIpAddress(api);
        if (!RenratorUtil.validateNodeInternalIpAddr(dstIpAddress)) {
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Invalid_serial_number"), MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The length check above has already required 15 characters by this point. This branch
        // therefore sees only input that is entirely whitespace.
        if(node.equals(null)||node.trim().equals("")){
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Serial_Number_cannot_be_blank._Please_enter_a_valid_Serial_Number"), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
        }else if( (node.charAt(0) > '@'&&node.charAt(0) < '[') || (node.charAt(0)> '`'&&node.charAt(0) < '{')){
            // aclMap is the snapshot taken at construction and is never changed here. A stored
            // serial removed from the list this session still matches, so it cannot be added back
            // before the panel is rebuilt.
            Iterator<String> iter = aclMap.iterator();
            while (iter.hasNext()) {
                String Serialnumber = iter.next();
                if (node.equals(Serialnumber)) {
                    JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Serial_Number_is_already_present_in_the_trusted_Node_list"), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                    return;
                }

            }
            ApNodeDetails apNodeDetails = new ApNodeDetails();
            apNodeDetails.setAclStatusChanged(true);
            snoTextField1.setText("");
            {
                mrmNetworkMgrChanges = true;
                newSerialNo.add(node);
                sortedListModel.addElement(node);
            }
        }else{
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Serial_Number_Should_be_15_characters_long._Please_enter_a_valid_Serial_Number"), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Updates the flag, then recomputes which widgets are enabled, so the password row follows the
     * box at once.
     */
    private void useAclPasswordCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
        if (useAclPasswordCheckBox.isSelected()) {
            useAclPassword = true;
        }else{
            useAclPassword = false;
        }
        enablePwdTableSettings(true);
        mrmNetworkMgrChanges = true;
    }

    /**
     * Same as the password box, but for the serial entry widgets and the useAclTable flag.
     */
    private void useAclTableCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
        if (useAclTableCheckBox.isSelected()) {
            useAclTable = true;
        }else{
            useAclTable = false;
        }
        enablePwdTableSettings(true);
        mrmNetworkMgrChanges = true;
    }

    /**
     * With true, both helpers first enable everything. Then each group whose flag is false is
     * disabled again, and only its check box is re-enabled, so the box can still switch it back
     * on. With false, all these widgets are disabled, both check boxes included. Selection states
     * are never cleared here.
     */
    private void enablePwdTableSettings(boolean enable) {
        enableNewSerialNo(enable);
        enablePassword(enable);
        if(enable){
            if(useAclPassword){
                useAclPasswordCheckBox.setSelected(enable);                
            }else{
                enablePassword(false);
                useAclPasswordCheckBox.setEnabled(enable);
            }
            
            if(useAclTable){
                useAclTableCheckBox.setSelected(enable);                
            }else{
                enableNewSerialNo(false);
                useAclTableCheckBox.setEnabled(enable);
            }
        }
    }
    
    /**
     * Enables or disables the entry widgets and buttons. The list itself stays enabled and
     * selectable.
     */
    private void enableNewSerialNo(boolean enable) {
        snoLabel1.setEnabled(enable);
        snoTextField1.setEnabled(enable);
        addBtn1.setEnabled(enable);
        removeAllBtn.setEnabled(enable);
        removeBtn.setEnabled(enable);
        useAclTableCheckBox.setEnabled(enable);
    }
    private void enablePassword(boolean enable) {
        pwdLabel.setEnabled(enable);
        pwdPasswordField.setEnabled(enable);
        useAclPasswordCheckBox.setEnabled(enable);
    }
    /**
     * List entries come from aclMap only when RenratorUtil.isServerRunning reports true; otherwise
     * the list starts empty.
     */
    private void initData() {
        if (RenratorUtil.isServerRunning()) {
            Iterator<String> iter = aclMap.iterator();
            while (iter.hasNext()) {
                String Serialnumber = iter.next();
                sortedListModel.addElement(Serialnumber);
            }
        }

        // In manage-all mode the check boxes are not selected here. They are selected later, by
        // enablePwdTableSettings, when the other radio button is chosen.
        if (isManageAllAclEnable) {
            manageAllRadioBtn.setSelected(true);
            enablePwdTableSettings(false);
        } else {
           pwdTblRadioBtn.setSelected(true);
           enablePwdTableSettings(true);
           pwdPasswordField.setText(aclPassword);
           if (useAclTable)
               useAclTableCheckBox.setSelected(true);
           if (useAclPassword)
               useAclPasswordCheckBox.setSelected(true);
        }

        pwdPasswordField.setText(aclPassword);

    }
    /**
     * Cancel discards nothing: local edits stay in the lists and flags.
     */
    public void doCancel(Object event) {
    }

    /**
     * Always accepts. Saving is not done here but in saveNtwAclSettings.
     */
    public boolean doOk(Object event) {
        return true;
    }

    /**
     * Manage-all sends three flag calls and ignores the password and serial lists. Otherwise it
     * sends the mode, then the password if enabled, then, only if the table is in use, removals
     * before additions. With neither radio button selected, nothing is sent.
     */
    public void saveNtwAclSettings(){
        try{
            if(manageAllRadioBtn.isSelected()){
                NmsRmiUtil.getRmiRemoteObject().setManageAllAcl(true);
                NmsRmiUtil.getRmiRemoteObject().setUseAclPassword(false);
                NmsRmiUtil.getRmiRemoteObject().setUseAclTable(false);
            }else if(pwdTblRadioBtn.isSelected()){
                NmsRmiUtil.getRmiRemoteObject().setManageAllAcl(false);
                try{
                    if(useAclPassword){
                        // The password comes from the field, not from aclPassword, so text typed
                        // since the last reload is what gets stored.
                        String password= new String(pwdPasswordField.getPassword());
                        NmsRmiUtil.getRmiRemoteObject().setUseAclPassword(true);
                        NmsRmiUtil.getRmiRemoteObject().setAclPassword(password);
                    }else{
                        NmsRmiUtil.getRmiRemoteObject().setUseAclPassword(false);
                    }

                    if(useAclTable){
                        NmsRmiUtil.getRmiRemoteObject().setUseAclTable(true);
                        // Example: aclMap {A}; the user removes A, adds B, then removes B.
                        // delSerialNo is [A, B] and newSerialNo is empty, so the call is made only
                        // for A and nothing is added.
                        if (delSerialNo.size() != 0) {
                            for (int i = 0; i < delSerialNo.size(); i++) {
                                String removedSerialNo = delSerialNo.get(i);
                                if (aclMap.contains(removedSerialNo)) {
                                    // Each removal has its own try, so one failed call is logged
                                    // and the loop goes on with the next serial.
                                    try {
                                        NmsRmiUtil.getRmiRemoteObject().changePreApprovedNodeList(removedSerialNo, 2);
                                    } catch (Exception e) {
                                        Debug.print("Error Setting ACL details to Network Server for Serial " + removedSerialNo);
                                        Debug.error(e);
                                    }
                                }
                            }
                        }
                        if (newSerialNo.size() != 0) {
                            for (int i = 0; i < newSerialNo.size(); i++) {
                                String serialNumber = newSerialNo.get(i);
                                // Additions share the enclosing try, so the first failed call
                                // skips every remaining addition. A serial already in aclMap is
                                // never sent again.
                                if(!aclMap.contains(serialNumber))
                                    NmsRmiUtil.getRmiRemoteObject().changePreApprovedNodeList(serialNumber, 1);
                            }
                        }
                    }else{
                       // With the table off, pending serial changes are not sent and stay queued
                       // in the lists.
                       NmsRmiUtil.getRmiRemoteObject().setUseAclTable(false);
                    }
                }catch(Exception e){
                    Debug.error(e);
                }
            }
        }catch(Exception e){
            Debug.error(e);
        }

    }

    /**
     * True once any edit handler has run since construction or since the flag was last set through
     * setMrmNetworkMgrChanges.
     */
    public boolean isMrmNetworkMgrChanges() {
        return mrmNetworkMgrChanges;
    }

    public void setMrmNetworkMgrChanges(boolean mrmNetworkMgrChanges) {
        this.mrmNetworkMgrChanges = mrmNetworkMgrChanges;
    }


    public String getHelpTopicId() {
        return HELP_TOPIC_ID;
    }
    
}
