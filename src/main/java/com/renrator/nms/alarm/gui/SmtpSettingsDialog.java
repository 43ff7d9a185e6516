/*
 * Dialog that edits the SMTP settings used for alarm notification mail, reading them from a
 * configuration collection and writing them back to it. The constructor picks the collection (the
 * caller's, one fetched over RMI, or the local singleton), builds the form, loads the stored
 * values with initData, sets the credential fields from the authorization box and only then
 * attaches input filters. OK checks the port and, with authorization on, the server name, stores
 * six string properties with the password encrypted, then saves or pushes the collection depending
 * on useRmi and useRemoteMcc. Every close path ends in doClose, which records the status and shows
 * the email dialog again.
 */
package com.renrator.nms.alarm.gui;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.mrm.gui.MrmGuiUtils;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.AbstractDocument;

/**
 * Encapsulates SMTP settings dialog
 */
public class SmtpSettingsDialog extends JDialog
{
    /**
     * Optional dialog that doClose makes visible after this one closes; when it is null that step
     * is skipped.
     */
    private JDialog emailDialog;
    /**
     * Stays true only when no collection is passed in and one is fetched. A passed-in collection
     * belongs to the caller, and with RMI off the caller must persist it.
     */
    private boolean useRemoteMcc = true;
    /**
     * Chooses where the constructor fetches a collection from and, on OK, whether a fetched
     * collection is saved locally or sent to the remote object.
     */
    private boolean useRmi = false;

    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;

    /**
     * Starts as RET_CANCEL, so any close other than a completed OK reports cancel; only doClose
     * changes it.
     */
    private int returnStatus = RET_CANCEL;
    private WrapLabel panelComment, footnote;
    /**
     * Collection that initData reads from and okButtonActionPerformed writes to; when none is
     * obtained, the constructor falls back to the local singleton.
     */
    private MrmConfigCollection mcc;

    /**
     * Creates new form SmtpSettingsDialog
     */
    public SmtpSettingsDialog(Frame parent, JDialog emailDialog, boolean modal,
                              MrmConfigCollection mcc, boolean useRmi)
    {
        // With no collection given, one is fetched over RMI or from the local singleton. A failure
        // is logged and the local singleton is shown without being pushed.
        super(parent, modal);
        
        this.useRmi = useRmi;
        this.emailDialog = emailDialog;
        // The Escape binding lives on the root pane and needs no form components, so it can run
        // before initComponents.
        addCancelByEscapeKey();

        // A caller's collection is used as is and marked non-remote, so OK only updates it in
        // memory.
        if(mcc != null)
        {
            this.mcc = mcc;
            useRemoteMcc = false;
        }
        else
        {
            try
            {
                if(useRmi)
                    this.mcc = NmsRmiUtil.getRmiRemoteObject().getMrmConfig(RenratorUtil.getClientId());
                else
                    this.mcc = MrmConfigCollection.getInstance();
            }
            catch(Exception e) {Debug.error(e);}

            // Also covers a remote call that returns null without throwing; clearing useRemoteMcc
            // means OK will neither save nor push this fallback.
            if(this.mcc == null)
            {
                this.mcc = MrmConfigCollection.getInstance();
                useRemoteMcc = false;
            }
        }

        // Label texts come from the resource bundle by key, so these key strings must match bundle
        // entries exactly.
        panelComment = new WrapLabel(MrmGuiUtils.getBundleString(
                "Enter_the_SMTP_server_that_used_to_send_the_notification_mail."), true, 1, 0);
        footnote = new WrapLabel(MrmGuiUtils.getBundleString("If_your_Server_requires_authorization,_"+
                "please_set_the_\"Server_requires_authorization\"_item_checked_and_input_your_authorization_information."), 
                true, 2, 0);

        // Order matters: initData needs the components, the enable call reads the box state that
        // initData just set, and the stored values are loaded before any document filter is
        // attached.
        initComponents();
        initData();
        enableDisableTextFields(enableCheckBox.isSelected());
        addValidation();
        setLocationRelativeTo(parent);
        requestFocus();
    }

    /**
     * @return the return status of this dialog - one of RET_OK or RET_CANCEL
     */
    public int getReturnStatus() {return returnStatus;}

    /**
     * Returns false after showing an error dialog when the port text is empty, is not an integer,
     * or lies outside 1 to 65535; for example "25" passes, "" fails the first check and "70000"
     * fails the range check.
     */
    private boolean isValidPort()
    {
        String port = portTextField.getText();

        if(port == null || port.toString().equals(""))
        {
            JOptionPane.showMessageDialog(this,
                 MrmGuiUtils.getBundleString("Target_port_cannot_be_empty."),
                 MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        
        // Integer.parseInt throws NumberFormatException for text such as "abc" or a number beyond
        // int range; the value is parsed again below once it is known to be valid.
        try{Integer.parseInt(port);}
        catch(Exception ex)
        {
            JOptionPane.showMessageDialog(this,
                MrmGuiUtils.getBundleString("The_port_value_can_be_in_the_range_1024_-_65535."),
                MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        int p = Integer.parseInt(port);

        // Accepts 1 through 65535 inclusive, so 0 and 65536 are both rejected.
        if(p < 1 || p >= 65536)
        {
            JOptionPane.showMessageDialog(this,
                MrmGuiUtils.getBundleString("The_port_value_can_be_in_the_range_1024_-_65535."),
                MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds the form: a titled grid panel holding the server, port, SSL and authorization
        // controls sits inside a padded vertical box in the centre, an OK/Cancel row is
        // right-aligned in the south, and pack sizes the dialog to fit.
        jPanel1 = new JPanel();
        jPanel5 = new JPanel();
        jLabel1 = new JLabel();
        jLabel5 = new JLabel();
        smtpTextField = new JTextField();
        portTextField = new JTextField();
        jLabel3 = new JLabel();
        unameTextField = new JTextField();
        jLabel4 = new JLabel();
        enableCheckBox = new JCheckBox();
        jPasswordField = new JPasswordField();
        sslCheckBox = new JCheckBox();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        setTitle(MrmGuiUtils.getBundleString("Alarm_Notification"));
        // Closing from the title bar goes through closeDialog, so it counts as cancel.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

        jPanel5.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("SMTP_Server")));
        jPanel5.setLayout(new java.awt.GridBagLayout());

        // The grid uses columns 0 to 3 and rows 1 to 6: labels in row 1, server and port fields in
        // row 2, SSL box in row 3, authorization box in row 4, and username and password labels
        // and fields in rows 5 and 6.
        jLabel1.setText(MrmGuiUtils.getBundleString("Port:"));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        jPanel5.add(jLabel1, gridBagConstraints1);

        jLabel5.setText(MrmGuiUtils.getBundleString("Server_Name/Address_:"));
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints4.insets = new Insets(4, 4, 4, 4);
        jPanel5.add(jLabel5, gridBagConstraints4);

        smtpTextField.setColumns(25);
        java.awt.GridBagConstraints gridBagConstraints17 = new java.awt.GridBagConstraints();
        gridBagConstraints17.gridx = 0;
        gridBagConstraints17.gridy = 2;
        gridBagConstraints17.gridwidth = 3;
        gridBagConstraints17.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints17.insets = new Insets(4, 4, 4, 4);
        jPanel5.add(smtpTextField, gridBagConstraints17);

        portTextField.setColumns(5);
        // Equal minimum and maximum sizes fix the port field at 46 by 20 pixels wherever the
        // layout honours those sizes.
        portTextField.setMaximumSize(new java.awt.Dimension(46, 20));
        portTextField.setMinimumSize(new java.awt.Dimension(46, 20));
        java.awt.GridBagConstraints gridBagConstraints16 = new java.awt.GridBagConstraints();
        gridBagConstraints16.gridx = 3;
        gridBagConstraints16.gridy = 2;
        gridBagConstraints16.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints16.insets = new Insets(4, 4, 4, 4);
        jPanel5.add(portTextField, gridBagConstraints16);

        jLabel3.setText(MrmGuiUtils.getBundleString("Username:"));
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 5;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints5.insets = new Insets(4, 4, 4, 4);
        jPanel5.add(jLabel3, gridBagConstraints5);

        unameTextField.setColumns(15);
        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 6;
        gridBagConstraints8.gridwidth = 2;
        gridBagConstraints8.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints8.insets = new Insets(4, 4, 4, 4);
        jPanel5.add(unameTextField, gridBagConstraints8);

        jLabel4.setText(MrmGuiUtils.getBundleString("Password:"));
        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 2;
        gridBagConstraints6.gridy = 5;
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints6.insets = new Insets(4, 4, 4, 4);
        jPanel5.add(jLabel4, gridBagConstraints6);

        enableCheckBox.setText(MrmGuiUtils.getBundleString("Server_requires_authorization"));
        enableCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        enableCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Each click on the authorization box enables or disables the username and password fields
        // at once.
        enableCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enableCheckBoxActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 4;
        gridBagConstraints14.gridwidth = 4;
        gridBagConstraints14.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints14.insets = new Insets(4, 4, 4, 4);
        jPanel5.add(enableCheckBox, gridBagConstraints14);

        jPasswordField.setColumns(15);
        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 2;
        gridBagConstraints7.gridy = 6;
        gridBagConstraints7.gridwidth = 2;
        jPanel5.add(jPasswordField, gridBagConstraints7);

        sslCheckBox.setText(MrmGuiUtils.getBundleString("Server_connection_requires_SSL"));
        sslCheckBox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        sslCheckBox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        sslCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                sslCheckBoxActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints15 = new java.awt.GridBagConstraints();
        gridBagConstraints15.gridx = 0;
        gridBagConstraints15.gridy = 3;
        gridBagConstraints15.gridwidth = 4;
        gridBagConstraints15.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints15.insets = new Insets(4, 4, 4, 4);
        jPanel5.add(sslCheckBox, gridBagConstraints15);

        jPanel1.add(jPanel5);

        jPanel5.getAccessibleContext().setAccessibleParent(this);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        okButton.setText(MrmGuiUtils.getBundleString("OK"));
        okButton.setToolTipText(MrmGuiUtils.getBundleString("Save_settings"));
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(okButton);

        cancelButton.setText(MrmGuiUtils.getBundleString("Cancel"));
        cancelButton.setToolTipText(MrmGuiUtils.getBundleString("Abort_these_settings"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

        pack();
    }//GEN-END:initComponents

    /**
     * Collects every field value and encrypts the password before validating; any failed check
     * shows an error and returns with the dialog still open and nothing stored in the collection.
     */
    private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
        // Box states are stored as the strings "true" or "false", which initData reads back with
        // Boolean.parseBoolean.
        String smtpAuthorization = Boolean.toString(enableCheckBox.isSelected());
        String smtpSSL = Boolean.toString(sslCheckBox.isSelected());
        String smtpServerName = smtpTextField.getText();
        String smtpServerPort = portTextField.getText();
        String smtpUserName = unameTextField.getText();
        // getPassword returns a char array, which is turned into a String here for encryption.
        String smtpPassword = new String(jPasswordField.getPassword());

        try // to encrypt the password
        {
            // On an EncryptionException the error is logged and smtpPassword keeps the value as
            // entered.
            smtpPassword = RenratorUtil.getConfigEncrypter().encrypt(smtpPassword);
        }
        catch(StringEncrypter.EncryptionException e){Debug.error(e);}

        // The port is checked whether or not authorization is on.
        if(!isValidPort()) return;

        if(enableCheckBox.isSelected())
        {
            // Because of trim(), a name made only of spaces counts as empty; with authorization
            // off, a blank name is accepted.
            if(smtpServerName.trim().length() <= 0)
            {
                JOptionPane.showMessageDialog(this,
                    MrmGuiUtils.getBundleString("Enter_a_valid_smtp_e-mail_server_address"),
                    MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            if(smtpUserName.trim().length() < 0)
            {
                JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Enter_a_valid_username"),
                    MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            if(smtpPassword.trim().length() < 0)
            {
                JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Enter_a_valid_password"),
                    MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
        }//if(enableCheckBox.isSelected())

        // These keys must match the ones read in initData; server name, port and user name are
        // stored untrimmed.
        mcc.setMrmProperty("smtpAuthorization", smtpAuthorization);
        mcc.setMrmProperty("smtpSSL", smtpSSL);
        mcc.setMrmProperty("smtpServerName", smtpServerName);
        mcc.setMrmProperty("smtpServerPort", smtpServerPort);
        mcc.setMrmProperty("smtpUserName", smtpUserName);
        mcc.setMrmProperty("smtpPassword", smtpPassword);

        // With RMI off, a collection fetched here (the local singleton) is saved. With RMI on, it is
        // pushed to the remote object. A passed-in collection is left for the caller to save.
        if(!useRmi && useRemoteMcc)
        {
            MrmConfigCollection.getInstance().saveMrmConfigCollection(false);
        }
        else if(useRemoteMcc)
        {
            try
            {
                NmsRmiUtil.getRmiRemoteObject().setMrmConfigCollection
                    (RenratorUtil.getClientId(), mcc);
            }
            catch(Exception e){Debug.error(e);}
        }

        // Reached after the values are stored, even when the remote push threw and was only
        // logged.
        doClose(RET_OK);
    }//GEN-LAST:event_okButtonActionPerformed

    private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
        doClose(RET_CANCEL);
    }//GEN-LAST:event_cancelButtonActionPerformed

    /** Closes the dialog
     * @param evt */
    private void closeDialog(WindowEvent evt) //GEN-FIRST:event_closeDialog
    {
        doClose(RET_CANCEL);
    }//GEN-LAST:event_closeDialog

    private void enableCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_enableCheckBoxActionPerformed
        enableDisableTextFields(enableCheckBox.isSelected());
    }//GEN-LAST:event_enableCheckBoxActionPerformed

    private void sslCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_sslCheckBoxActionPerformed
    }//GEN-LAST:event_sslCheckBoxActionPerformed

    /**
     * Only the username and password follow the authorization box; the server, port and SSL
     * controls stay editable.
     */
    private void enableDisableTextFields(boolean enable)
    {
        unameTextField.setEnabled(enable);
        jPasswordField.setEnabled(enable);
    }

    /**
     * Fills the form from the collection, using defaults for missing keys: false for both boxes,
     * an empty server and user name, and port "25".
     */
    private void initData()
    {
        // parseBoolean treats anything other than a case-insensitive "true" as false, so a missing
        // or malformed value leaves the box unchecked.
        boolean smtpAuthorization = Boolean.parseBoolean(mcc.getMrmProperty("smtpAuthorization", "false"));
        enableCheckBox.setSelected(smtpAuthorization);

        boolean smtpSSL = Boolean.parseBoolean(mcc.getMrmProperty("smtpSSL", "false"));
        sslCheckBox.setSelected(smtpSSL);

        String smtpServerName = mcc.getMrmProperty("smtpServerName", "");
        smtpTextField.setText(smtpServerName);

        String smtpServerPort = mcc.getMrmProperty("smtpServerPort", "25");
        portTextField.setText(smtpServerPort);

        String smtpUserName = mcc.getMrmProperty("smtpUserName", "");
        unameTextField.setText(smtpUserName);

        String smtpPassword = mcc.getMrmProperty("smtpPassword", "");

        String password = null;

        try // to decrypt the stored password
        {
            // Decrypts with the same config encrypter that OK uses to encrypt; a failure is logged
            // and leaves password null.
            password = RenratorUtil.getConfigEncrypter().decrypt(smtpPassword);
        }
        catch(StringEncrypter.EncryptionException e){Debug.error(e);}

        // Handles both a failed decrypt and a null result, so the password field shows an empty
        // value in either case.
        if(password == null) password = "";

        jPasswordField.setText(password);
    }

    /**
     * Single exit for OK, Cancel, Escape and window close: it records the status for
     * getReturnStatus, hides and disposes the dialog, then shows emailDialog again if one was
     * given.
     */
    private void doClose(int retStatus)
    {
        // Set before setVisible(false), so a modal caller, which resumes when the dialog hides,
        // already sees the new status.
        returnStatus = retStatus;
        setVisible(false);
        dispose();

        if(emailDialog != null)
            emailDialog.setVisible(true);
    }

    /**
     * macro to allow for escape key to cancel this dialog
     */
    private void addCancelByEscapeKey()
    {
        ActionListener actionListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent actionEvent)
            {cancelButtonActionPerformed(actionEvent);}
        };

        // With WHEN_IN_FOCUSED_WINDOW, Escape fires from whichever component in this dialog has
        // focus and goes to the same handler as Cancel.
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        getRootPane().registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Add length and character filters to the SMTP fields
     */
    private void addValidation()
    {
        ((AbstractDocument)smtpTextField.getDocument()).setDocumentFilter(
                new DocumentSizeFilter(50));

        ((AbstractDocument)portTextField.getDocument()).setDocumentFilter(
                new DocumentSizeFilter(5, "[0-9]+"));
        
        ((AbstractDocument)unameTextField.getDocument()).setDocumentFilter(
                new DocumentSizeFilter(50));

        ((AbstractDocument)jPasswordField.getDocument()).setDocumentFilter(
                new DocumentSizeFilter(50));
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[])
    {
        // Schedules an empty task on the event thread; no dialog is created or shown.
        java.awt.EventQueue.invokeLater(new Runnable()
        {public void run()
        {
        }});
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel buttonPanel;
    private JButton cancelButton;
    private JCheckBox enableCheckBox;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel5;
    private JPasswordField jPasswordField;
    private JButton okButton;
    private JTextField portTextField;
    private JTextField smtpTextField;
    private JCheckBox sslCheckBox;
    private JTextField unameTextField;
    // End of variables declaration//GEN-END:variables
}
