/*
 * Edits the Radius database settings held in a shared MrmConfigCollection through a Use Database
 * check box plus name, host, user name and password fields. initData copies the stored properties
 * into the widgets. Ticking the check box writes radDbUsageFlag to the collection at once and
 * enables or disables the four fields. saveDbChanges validates the fields only when the database
 * is in use and warns that a server restart is needed when the usage flag differs from the one
 * last loaded or saved. It then writes the four values back and, outside stand-alone mode, asks
 * the server over RMI to close its Radius database connections.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.rmi.RemoteException;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class MrmRadiusDbConfigPanel extends AbstractConfigPanel implements TlvConstants {

    /**
     * Used both for the HelpManager registration in the constructor and by getHelpTopicId.
     */
    private static String HELP_TOPIC_ID = "server_cfg";
    public MrmConfigCollection mcc = null;
    /**
     * Usage flag as last read from the collection by initData or saveDbChanges; saveDbChanges
     * compares the check box with it to decide whether to show the restart warning.
     */
    private boolean originalUseDbFlag;
    /**
     * Set to true on every toggle of the check box, in either direction.
     */
    public boolean dbChanges = false;
    public boolean blankDbName = false;
    public boolean blankHostName = false;
    private JCheckBox dbEnabledCheckBox;
    private JTextField dbHostNameField;
    private JTextField dbNameTextField;
    private JPasswordField dbPasswordField;
    private JTextField dbUserNameField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;

    /**
     * Initializes the components, loads the values from the given
     * MrmConfigCollection, adds input validation and registers the help
     * topic id.
     *
     * @param mcc MrmConfigCollection instance holding the Radius database
     * settings edited by this panel.
     */

    public MrmRadiusDbConfigPanel(MrmConfigCollection mcc) {
        super();
        initComponents();
        // The widgets must exist before initData fills them, and mcc must be assigned before it,
        // since initData reads every value from it.
        this.mcc = mcc;
        initData();
        // Runs after initData, so the filters act on later edits only and do not touch the values
        // just loaded.
        addValidation();
        HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        dbNameTextField = new JTextField();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        dbUserNameField = new JTextField();
        dbPasswordField = new JPasswordField();
        jLabel4 = new JLabel();
        dbHostNameField = new JTextField();
        dbEnabledCheckBox = new JCheckBox();

        setLayout(new GridBagLayout());

        jPanel1.setMinimumSize(new java.awt.Dimension(149, 115));
        jPanel1.setPreferredSize(new java.awt.Dimension(330, 180));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        // Rows inside jPanel1: name at gridy 1, host at 2, user name at 3 and password at 4, with
        // labels in column 0 and fields in column 1.
        jLabel1.setText(MrmGuiUtils.getBundleString("Database_Name:"));
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.anchor = GridBagConstraints.EAST;
        gridBagConstraints2.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(jLabel1, gridBagConstraints2);

        dbNameTextField.setToolTipText(MrmGuiUtils.getBundleString("Enter_Database_Name"));
        dbNameTextField.setPreferredSize(new java.awt.Dimension(136, 19));
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 1;
        gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints7.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(dbNameTextField, gridBagConstraints7);

        jLabel2.setText(MrmGuiUtils.getBundleString("Database_Username:"));
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 3;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.anchor = GridBagConstraints.EAST;
        gridBagConstraints4.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(jLabel2, gridBagConstraints4);

        jLabel3.setText(MrmGuiUtils.getBundleString("Database_Password:"));
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 4;
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.anchor = GridBagConstraints.EAST;
        gridBagConstraints5.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(jLabel3, gridBagConstraints5);

        dbUserNameField.setToolTipText(MrmGuiUtils.getBundleString("Enter_username_for_this_database"));
        dbUserNameField.setPreferredSize(new java.awt.Dimension(136, 19));
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 1;
        gridBagConstraints10.gridy = 3;
        gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints10.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(dbUserNameField, gridBagConstraints10);

        dbPasswordField.setToolTipText(MrmGuiUtils.getBundleString("Enter_password_for_this_database"));
        dbPasswordField.setPreferredSize(new java.awt.Dimension(136, 19));
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 1;
        gridBagConstraints11.gridy = 4;
        gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints11.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(dbPasswordField, gridBagConstraints11);

        jLabel4.setText(MrmGuiUtils.getBundleString("Database_HostName:"));
        GridBagConstraints gridBagConstraints66 = new GridBagConstraints();
        gridBagConstraints66.gridx = 0;
        gridBagConstraints66.gridy = 2;
        gridBagConstraints66.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints66.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(jLabel4, gridBagConstraints66);

        dbHostNameField.setToolTipText(MrmGuiUtils.getBundleString("Enter_host_where_database_is_running"));
        dbHostNameField.setPreferredSize(new java.awt.Dimension(136, 19));
        GridBagConstraints gridBagConstraints88 = new GridBagConstraints();
        gridBagConstraints88.gridx = 1;
        gridBagConstraints88.gridy = 2;
        gridBagConstraints88.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints88.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel1.add(dbHostNameField, gridBagConstraints88);

        // jPanel1 goes into the panel's own grid; the check box added below keeps the default
        // relative grid position and gets a 60-pixel top inset.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        add(jPanel1, gridBagConstraints1);

        dbEnabledCheckBox.setText(MrmGuiUtils.getBundleString("Use_Database"));
        dbEnabledCheckBox.setToolTipText(MrmGuiUtils.getBundleString("Enable_database_support"));
        dbEnabledCheckBox.setPreferredSize(new java.awt.Dimension(110, 40));
        dbEnabledCheckBox.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dbEnabledCheckBoxActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(60, 4, 20, 4);
        add(dbEnabledCheckBox, gridBagConstraints);
    }

    /**
     * Installs a DocumentSizeFilter built with 15 on each of the four fields' documents; the cast
     * to AbstractDocument is needed because setDocumentFilter is declared there, not on Document.
     */
    private void addValidation() {
        ((AbstractDocument) dbNameTextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(15));
        ((AbstractDocument) dbHostNameField.getDocument()).setDocumentFilter(new DocumentSizeFilter(15));
        ((AbstractDocument) dbUserNameField.getDocument()).setDocumentFilter(new DocumentSizeFilter(15));
        ((AbstractDocument) dbPasswordField.getDocument()).setDocumentFilter(new DocumentSizeFilter(15));

    }

    /**
     * Enables each field one by one because JComponent.setEnabled on jPanel1 does not propagate to
     * its children. The usage flag is written to mcc right away, ahead of saveDbChanges, so it
     * stays in the collection even if a later save stops on a blank field.
     */
    private void dbEnabledCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
        if (dbEnabledCheckBox.isSelected()) {
            jPanel1.setEnabled(true);
            dbNameTextField.setEnabled(true);
            dbHostNameField.setEnabled(true);
            dbUserNameField.setEnabled(true);
            dbPasswordField.setEnabled(true);
            mcc.setMrmProperty("radDbUsageFlag", "true");
            dbChanges = true;
        } else {
            jPanel1.setEnabled(false);
            dbNameTextField.setEnabled(false);
            dbHostNameField.setEnabled(false);
            dbUserNameField.setEnabled(false);
            dbPasswordField.setEnabled(false);
            mcc.setMrmProperty("radDbUsageFlag", "false");
            dbChanges = true;
        }

    }

    /**
     * Updates this configuration panel with that present in the associated
     * MrmConfigCollection.
     */
    public void initData() {

        // Boolean.parseBoolean yields true only for "true" in any letter case, so a missing or
        // malformed value leaves the database off and the fields disabled.
        originalUseDbFlag = Boolean.parseBoolean(mcc.getMrmProperty("radDbUsageFlag", "false"));
        dbEnabledCheckBox.setSelected(originalUseDbFlag);
        dbNameTextField.setEnabled(originalUseDbFlag);
        dbHostNameField.setEnabled(originalUseDbFlag);
        dbUserNameField.setEnabled(originalUseDbFlag);
        dbPasswordField.setEnabled(originalUseDbFlag);

        dbNameTextField.setText(mcc.getMrmProperty("radDbName", MrmConfigCollection.DEFAULT_RADIUS_DB_NAME));
        dbHostNameField.setText(mcc.getMrmProperty("radDbHostName", "localhost"));
        // User name and password go through the crypted accessors, matching the
        // setCryptedMrmProperty calls in saveDbChanges.
        dbUserNameField.setText(mcc.getCryptedMrmProperty("radDbUserName", "postgres"));
        dbPasswordField.setText(mcc.getCryptedMrmProperty("radDbPasswd", MrmConfigCollection.DEFAULT_RADIUS_DB_PASSWD));
    }

    /**
     * This method is to store the newly entered datas if changed any.
     */
    public void saveDbChanges() {
        String dbNam = dbNameTextField.getText();
        String dbHostNm = dbHostNameField.getText();
        String dbUserNm = dbUserNameField.getText();

        // The password becomes a String because setCryptedMrmProperty and closeRadiusDbConnections
        // both receive it as one; an empty password is allowed and is never checked below.
        char[] passLChar = dbPasswordField.getPassword();
        String passL = passLChar == null ? "" : new String(passLChar);


        //checks for the validation and saving informations
        if (dbEnabledCheckBox.isSelected()) {
            // Blank checks run only while the database is in use, and a value of only whitespace
            // counts as blank. Any failure shows an error and returns before anything is written,
            // while a disabled database saves whatever the fields hold.
            if ((dbNam.equals(null)) || (dbNam.trim().equals(""))) {
                JOptionPane.showMessageDialog(null,
                        MrmGuiUtils.getBundleString("Database_Name_cannot_be_Blank._Please_Enter_the_Database_Name."),
                        MrmGuiUtils.getBundleString("Blank_Information"),
                        JOptionPane.ERROR_MESSAGE);
                return;

            }

            if ((dbHostNm.equals(null)) || (dbHostNm.trim().equals(""))) {
                JOptionPane.showMessageDialog(null,
                        MrmGuiUtils.getBundleString("Database_Hostname_cannot_be_Blank._Please_Enter_the_Database_Hostname."),
                        MrmGuiUtils.getBundleString("Blank_Information"),
                        JOptionPane.ERROR_MESSAGE);
                return;

            }

            if ((dbUserNm.equals(null)) || (dbUserNm.trim().equals(""))) {
                JOptionPane.showMessageDialog(null,
                        MrmGuiUtils.getBundleString("Database_Username_cannot_be_Blank._Please_Enter_the_Database_Username."),
                        MrmGuiUtils.getBundleString("Blank_Information"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }

            // Warn about a restart only when the check box differs from the flag last loaded:
            // loaded false and now ticked warns, loaded true and still ticked does not.
            if (originalUseDbFlag == false) {
                String msg = MrmGuiUtils.getBundleString("HotView_Pro") + "\u2122" + " " + MrmGuiUtils.getBundleString("Server_must_be_restarted_before_the_Radius_database_configuration_changes_will_take_effect.");
                JOptionPane.showMessageDialog(this, msg, MrmGuiUtils.getBundleString("Server_Reboot_Required"), JOptionPane.WARNING_MESSAGE);
            }

        } else {
            if (originalUseDbFlag == true) {

                String msg = MrmGuiUtils.getBundleString("HotView_Pro") + "\u2122" + " " + MrmGuiUtils.getBundleString("Server_must_be_restarted_before_the_Radius_database_configuration_changes_will_take_effect.");
                JOptionPane.showMessageDialog(this, msg, MrmGuiUtils.getBundleString("Server_Reboot_Required"), JOptionPane.WARNING_MESSAGE);
            }
        }

        // All four values are written whether or not the database is enabled.
        mcc.setMrmProperty("radDbName", dbNam);
        mcc.setMrmProperty("radDbHostName", dbHostNm);
        mcc.setCryptedMrmProperty("radDbUserName", dbUserNm);
        mcc.setCryptedMrmProperty("radDbPasswd", passL);

        // Refreshes the baseline from the collection, where the check box handler already stored
        // the flag, so a second save without another toggle shows no warning. Example: loaded
        // false, tick, save (warns, baseline becomes true), save again (no warning).
        originalUseDbFlag = Boolean.parseBoolean(mcc.getMrmProperty("radDbUsageFlag", "false"));
        // let the server close its Radius database connections
        if (!MrmConfigDialog.getIsStandAloneMode()) {
            try {
                // The server receives the newly saved values; a RemoteException is logged through
                // its detail field and does not undo the properties already written to mcc.
                NmsRmiUtil.getRmiRemoteObject().closeRadiusDbConnections(dbNam, dbHostNm, dbUserNm, passL);
            } catch (RemoteException ex) {
                Debug.error(ex.detail);
            }
        }
    }

    /**
     * Accepts unconditionally; neither validation nor saving happens here, only in saveDbChanges.
     */
    public boolean doOk(Object config) {
        return true;
    }

    public void doCancel(Object config) {
    }

    // Returns the MrmConfigCollection edited by this panel
    @Override
    public Object getConfig() {
        return mcc;

    }

    public String getHelpTopicId() {
        return HELP_TOPIC_ID;
    }
}
