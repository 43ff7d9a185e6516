/*
 * Shows a dialog for creating an SNMP user from a user name, a security level and, depending on
 * that level, an auth protocol and password and a priv protocol and password. Picking a level in
 * jComboBox1 enables or disables the auth and priv groups of controls. The Add button first checks
 * that the passwords the level needs are not blank. It then maps the combo labels to lowercase
 * protocol names and refuses the three built-in user names. Finally it sends one RMI addSnmpUser
 * request and passes the reply message to the launcher's status before disposing the dialog. The
 * constructor must build the components before addValidation runs, because addValidation reads the
 * field documents.
 */
package com.renrator.nms.mrm.gui.snmp;

import com.renrator.nms.mrm.gui.MrmGuiUtils;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.NmsLogManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class SnmpAgentUserPanel extends JDialog
{
    /**
     * Launcher that receives the server's reply message through setStatus once a user has been
     * added.
     */
    private SnmpAgentLauncher snmpAgentLauncher;
    private JLabel authLabel;
    private JComboBox authProtocolCombo;
    private JPasswordField authPwdField;
    private JLabel authPwdLabel;
    public JButton cancelUserButton;
    /**
     * Security level selector. Its three fixed labels decide both which controls are enabled and
     * which protocol names are sent.
     */
    private JComboBox jComboBox1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel privLabel;
    private JComboBox privProtocolCombo;
    private JPasswordField privPwdField;
    private JLabel privPwdLabel;
    private JButton userButton;
    private JTextField userNameField;

    public SnmpAgentUserPanel(SnmpAgentLauncher snmpAgentLauncher)
    {
        // Components are created first because addValidation reads the documents of the text
        // fields. Run earlier, those fields would still be null and the casts would throw.
        initComponents();
        this.snmpAgentLauncher = snmpAgentLauncher;
        requestFocus();
        addValidation();
    }

    private void initComponents()
    {
        this.jLabel1 = new JLabel();
        this.jLabel2 = new JLabel();
        this.authLabel = new JLabel();
        this.privLabel = new JLabel();
        this.jComboBox1 = new JComboBox();
        this.authProtocolCombo = new JComboBox();
        this.privProtocolCombo = new JComboBox();
        this.userNameField = new JTextField();
        this.userButton = new JButton();
        this.cancelUserButton = new JButton();
        this.privPwdLabel = new JLabel();
        this.privPwdField = new JPasswordField();
        this.authPwdLabel = new JLabel();
        this.authPwdField = new JPasswordField();

        // 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing the window frees the dialog just as
        // Cancel does.
        setDefaultCloseOperation(2);
        getContentPane().setLayout(new GridBagLayout());

        this.jLabel1.setText(MrmGuiUtils.getBundleString("User_Name"));
        GridBagConstraints jLabel1Constraints = new GridBagConstraints();
        // Anchor 13 is GridBagConstraints.EAST, which right-aligns each label in column 0 against
        // its input. The inputs use 17, which is WEST.
        jLabel1Constraints.anchor = 13;
        jLabel1Constraints.insets = new Insets(4, 4, 4, 4);
        getContentPane().add(this.jLabel1, jLabel1Constraints);

        this.jLabel2.setText(MrmGuiUtils.getBundleString("Context"));
        GridBagConstraints jLabel2Constraints = new GridBagConstraints();
        jLabel2Constraints.gridx = 0;
        jLabel2Constraints.gridy = 1;
        jLabel2Constraints.anchor = 13;
        jLabel2Constraints.insets = new Insets(4, 4, 4, 4);
        getContentPane().add(this.jLabel2, jLabel2Constraints);

        this.authLabel.setText(MrmGuiUtils.getBundleString("Auth_Protocol"));
        // The auth and priv controls start disabled to match the first level entry, NO_AUTH
        // NO_PRIV. The level listener is attached after the model is set, so it only fires on a
        // later change.
        this.authLabel.setEnabled(false);
        GridBagConstraints authLabelConstraints = new GridBagConstraints();
        authLabelConstraints.gridx = 0;
        authLabelConstraints.gridy = 2;
        authLabelConstraints.anchor = 13;
        authLabelConstraints.insets = new Insets(4, 4, 4, 4);
        getContentPane().add(this.authLabel, authLabelConstraints);

        this.privLabel.setText(MrmGuiUtils.getBundleString("Priv_Protocol"));
        this.privLabel.setEnabled(false);
        GridBagConstraints privLabelConstraints = new GridBagConstraints();
        privLabelConstraints.gridx = 0;
        privLabelConstraints.gridy = 4;
        privLabelConstraints.anchor = 13;
        privLabelConstraints.insets = new Insets(4, 4, 4, 4);
        getContentPane().add(this.privLabel, privLabelConstraints);

        // These exact strings are compared again in jComboBox1ActionPerformed, isValidInput and
        // userButtonActionPerformed. Renaming one here without the others would leave that level
        // unhandled.
        this.jComboBox1.setModel(new DefaultComboBoxModel(new String[]{"NO_AUTH NO_PRIV", "AUTH NO_PRIV", "AUTH PRIV"}));
        this.jComboBox1.setPreferredSize(new Dimension(144, 19));
        this.jComboBox1.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                SnmpAgentUserPanel.this.jComboBox1ActionPerformed(evt);
            }
        });
        GridBagConstraints jComboBox1Constraints = new GridBagConstraints();
        jComboBox1Constraints.gridx = 1;
        jComboBox1Constraints.gridy = 1;
        jComboBox1Constraints.anchor = 17;
        jComboBox1Constraints.insets = new Insets(4, 20, 4, 4);
        getContentPane().add(this.jComboBox1, jComboBox1Constraints);

        // The labels are turned into lowercase md5 and sha before the RMI call, and any choice not
        // equal to MD5 becomes sha.
        this.authProtocolCombo.setModel(new DefaultComboBoxModel(new String[]{"MD5", "SHA"}));
        this.authProtocolCombo.setEnabled(false);
        this.authProtocolCombo.setPreferredSize(new Dimension(90, 19));
        GridBagConstraints authProtocolComboConstraints = new GridBagConstraints();
        authProtocolComboConstraints.gridx = 1;
        authProtocolComboConstraints.gridy = 2;
        authProtocolComboConstraints.anchor = 17;
        authProtocolComboConstraints.insets = new Insets(4, 20, 4, 4);
        getContentPane().add(this.authProtocolCombo, authProtocolComboConstraints);

        // When the request is built, AES maps to aes and any other choice maps to des.
        this.privProtocolCombo.setModel(new DefaultComboBoxModel(new String[]{"DES", "AES"}));
        this.privProtocolCombo.setEnabled(false);
        this.privProtocolCombo.setPreferredSize(new Dimension(90, 19));
        GridBagConstraints privProtocolComboConstraints = new GridBagConstraints();
        privProtocolComboConstraints.gridx = 1;
        privProtocolComboConstraints.gridy = 4;
        privProtocolComboConstraints.anchor = 17;
        privProtocolComboConstraints.insets = new Insets(4, 20, 4, 4);
        getContentPane().add(this.privProtocolCombo, privProtocolComboConstraints);

        
        this.userNameField.setPreferredSize(new Dimension(150, 19));
        GridBagConstraints userNameFieldConstraints = new GridBagConstraints();
        userNameFieldConstraints.anchor = 17;
        userNameFieldConstraints.insets = new Insets(4, 20, 4, 4);
        getContentPane().add(this.userNameField, userNameFieldConstraints);

        this.userButton.setText(MrmGuiUtils.getBundleString("Add"));
        this.userButton.setPreferredSize(new Dimension(77, 25));
        this.userButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                SnmpAgentUserPanel.this.userButtonActionPerformed(evt);
            }
        });
        GridBagConstraints userButtonConstraints = new GridBagConstraints();
        userButtonConstraints.gridx = 1;
        userButtonConstraints.gridy = 6;
        // Both buttons start at row 6, below the priv password row, and span four rows. The
        // 40-pixel top inset separates them from the form.
        userButtonConstraints.gridheight = 4;
        userButtonConstraints.insets = new Insets(40, 10, 5, 5);
        getContentPane().add(this.userButton, userButtonConstraints);

        this.cancelUserButton.setText(MrmGuiUtils.getBundleString("Cancel"));
        this.cancelUserButton.setPreferredSize(new Dimension(77, 25));
        this.cancelUserButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                SnmpAgentUserPanel.this.cancelUserButtonActionPerformed(evt);
            }
        });
        GridBagConstraints cancelUserButtonConstraints = new GridBagConstraints();
        cancelUserButtonConstraints.gridx = 2;
        cancelUserButtonConstraints.gridy = 6;
        cancelUserButtonConstraints.gridheight = 4;
        cancelUserButtonConstraints.insets = new Insets(40, 10, 5, 5);
        getContentPane().add(this.cancelUserButton, cancelUserButtonConstraints);

        this.privPwdLabel.setText(MrmGuiUtils.getBundleString("Priv_Password"));
        this.privPwdLabel.setEnabled(false);
        GridBagConstraints privPwdLabelConstraints = new GridBagConstraints();
        privPwdLabelConstraints.gridx = 0;
        privPwdLabelConstraints.gridy = 5;
        privPwdLabelConstraints.anchor = 13;
        privPwdLabelConstraints.insets = new Insets(4, 4, 4, 4);
        getContentPane().add(this.privPwdLabel, privPwdLabelConstraints);

        this.privPwdField.setEnabled(false);
        this.privPwdField.setPreferredSize(new Dimension(150, 19));
        GridBagConstraints privPwdFieldConstraints = new GridBagConstraints();
        privPwdFieldConstraints.gridx = 1;
        privPwdFieldConstraints.gridy = 5;
        // fill 2 is GridBagConstraints.HORIZONTAL, which stretches the password field across its
        // column.
        privPwdFieldConstraints.fill = 2;
        privPwdFieldConstraints.anchor = 17;
        privPwdFieldConstraints.insets = new Insets(4, 20, 4, 4);
        getContentPane().add(this.privPwdField, privPwdFieldConstraints);

        this.authPwdLabel.setText(MrmGuiUtils.getBundleString("Auth_Password"));
        this.authPwdLabel.setEnabled(false);
        GridBagConstraints authPwdLabelConstraints = new GridBagConstraints();
        authPwdLabelConstraints.gridx = 0;
        authPwdLabelConstraints.gridy = 3;
        authPwdLabelConstraints.anchor = 13;
        authPwdLabelConstraints.insets = new Insets(4, 4, 4, 4);
        getContentPane().add(this.authPwdLabel, authPwdLabelConstraints);

        // Unlike privPwdField, this field sets no preferred size and takes its width from the
        // horizontal fill.
        this.authPwdField.setEnabled(false);
        GridBagConstraints authPwdFieldConstraints = new GridBagConstraints();
        authPwdFieldConstraints.gridx = 1;
        authPwdFieldConstraints.gridy = 3;
        authPwdFieldConstraints.fill = 2;
        authPwdFieldConstraints.anchor = 17;
        authPwdFieldConstraints.insets = new Insets(4, 20, 4, 4);
        getContentPane().add(this.authPwdField, authPwdFieldConstraints);

    }

    /**
     * Maps the chosen level onto the enabled state of eight controls: the auth group (two labels,
     * combo, password field) and the priv group. For example, AUTH NO_PRIV enables the auth group
     * and disables the priv group. A selection equal to none of the three strings leaves every
     * control as it was.
     */
    private void jComboBox1ActionPerformed(ActionEvent evt)
    {
        String se1 = "NO_AUTH NO_PRIV";
        String se2 = "AUTH NO_PRIV";
        String se3 = "AUTH PRIV";
        Object se = this.jComboBox1.getSelectedItem();

        if (se.equals(se1))
        {
            this.authLabel.setEnabled(false);
            this.authPwdLabel.setEnabled(false);
            this.authProtocolCombo.setEnabled(false);
            this.authPwdField.setEnabled(false);
            this.privLabel.setEnabled(false);
            this.privPwdLabel.setEnabled(false);
            this.privProtocolCombo.setEnabled(false);
            this.privPwdField.setEnabled(false);
        }
        else if (se.equals(se2))
        {
            this.authLabel.setEnabled(true);
            this.authPwdLabel.setEnabled(true);
            this.authProtocolCombo.setEnabled(true);
            this.authPwdField.setEnabled(true);
            this.privLabel.setEnabled(false);
            this.privPwdLabel.setEnabled(false);
            this.privProtocolCombo.setEnabled(false);
            this.privPwdField.setEnabled(false);
        }
        else if (se.equals(se3))
        {
            this.authLabel.setEnabled(true);
            this.authPwdLabel.setEnabled(true);
            this.authProtocolCombo.setEnabled(true);
            this.authPwdField.setEnabled(true);
            this.privLabel.setEnabled(true);
            this.privPwdLabel.setEnabled(true);
            this.privProtocolCombo.setEnabled(true);
            this.privPwdField.setEnabled(true);
        }
    }

   
    
     /**
     * Method to add validations to fields
     * 
     */
    public void addValidation()
    {
        // Each field gets its own DocumentSizeFilter built from a number and an alphanumeric
        // pattern, and that class decides how they are enforced. The casts rely on the default
        // Swing documents of JTextField and JPasswordField being AbstractDocument subclasses.
        DocumentSizeFilter userNameFilter = new DocumentSizeFilter(16,"[0-9A-Za-z]+");
        ((AbstractDocument) userNameField.getDocument()).setDocumentFilter(userNameFilter);
        
        DocumentSizeFilter passwdFilter = new DocumentSizeFilter(8,"[0-9A-Za-z]+");
        ((AbstractDocument) authPwdField.getDocument()).setDocumentFilter(passwdFilter);
        DocumentSizeFilter privPasswdFilter = new DocumentSizeFilter(8,"[0-9A-Za-z]+");
        ((AbstractDocument) privPwdField.getDocument()).setDocumentFilter(privPasswdFilter);
         
    }
    
    /**
     * Validation to check empty password field
     * @return false if a required password is blank
     */
    private boolean isValidInput()
    {
        // Only the two levels that use authentication are checked. NO_AUTH NO_PRIV, or any other
        // value, falls through to true without reading either password.
        String se2 = "AUTH NO_PRIV";
        String se3 = "AUTH PRIV";
        Object se = this.jComboBox1.getSelectedItem();

        if (se.equals(se2))
        {
            // Blank means empty or only whitespace after trim; for example, a password of three
            // spaces is rejected.
            String str = new String(authPwdField.getPassword());
            if (str.equals(null) || str.trim().equals(""))
            {
                JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Please_enter_a_password.Password_cannot_be_blank."), MrmGuiUtils.getBundleString("Password_Blank"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        else if (se.equals(se3))
        {
            // The auth password is checked before the priv one, so when both are blank only one
            // error dialog appears before returning.
            String str = new String(authPwdField.getPassword());
            if (str.equals(null) || str.trim().equals(""))
            {
                JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Please_enter_a_password.Password_cannot_be_blank."), MrmGuiUtils.getBundleString("Password_Blank"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            str = new String(privPwdField.getPassword());
            if (str.equals(null) || str.trim().equals(""))
            {
                JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Please_enter_a_password.Password_cannot_be_blank."), MrmGuiUtils.getBundleString("Password_Blank"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return true;
    }
    private void userButtonActionPerformed(ActionEvent evt)
    {
        
        // Validation runs first, so a blank required password is reported before the reserved-name
        // check below.
        if(isValidInput()==false)
            return;
        Object se = this.jComboBox1.getSelectedItem();
        // Both stay null for NO_AUTH NO_PRIV, and privprotocol stays null for AUTH NO_PRIV. These
        // nulls are passed as they are to addSnmpUser.
        String authprotocol = null;
        String privprotocol = null;

        if (se.equals("AUTH NO_PRIV"))
        {
            
            authprotocol = this.authProtocolCombo.getSelectedItem().equals("MD5") ? "md5" : "sha";
        }
        else if (se.equals("AUTH PRIV"))
        {
            
            authprotocol = this.authProtocolCombo.getSelectedItem().equals("MD5") ? "md5" : "sha";
            privprotocol = this.privProtocolCombo.getSelectedItem().equals("AES") ? "aes" : "des";
        }
        // Both passwords are read whatever the level, so the request also carries the contents of
        // a disabled field. An empty field yields an empty string, and a failure is logged and
        // leaves the empty default.
        String authPwd = "";
        try
        {
            authPwd = new String(this.authPwdField.getPassword());
        }
        catch (Exception e)
        {
            Debug.error(e);
        }

        String privPwd = "";
        try
        {
            privPwd = new String(this.privPwdField.getPassword());
        }
        catch (Exception e)
        {
            Debug.error(e);
        }
        
        
        // The name is sent untrimmed. The comparison below ignores case, so AuthUser or PRIVUSER
        // is refused too, and the dialog stays open.
        String userName = this.userNameField.getText();
        // the built-in default users cannot be added again
        if(userName.equalsIgnoreCase("authUser")
        || userName.equalsIgnoreCase("noAuthUser")
        || userName.equalsIgnoreCase("privUser"))
        {
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("snmp_User_Already_present"), MrmGuiUtils.getBundleString("selected_users_are_default"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // This placeholder is replaced by the server's reply and is read only if the remote call
        // returns.
        NmsResult resultBean = new NmsResult();

        try
        {
            // One remote call creates the user on the server with the mapped protocol names and
            // both passwords.
            resultBean = NmsRmiUtil.getRmiRemoteObject().addSnmpUser(userName, authprotocol, privprotocol, authPwd, privPwd);
        }
        catch (RemoteException re)
        {
            // On a remote failure the dialog stays open with its entries intact, so the user can
            // retry.
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Error_") + re.getMessage(), MrmGuiUtils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
            NmsLogManager.getLogger().severe(re);
            return;
        }

        // The server's return message goes to the launcher's status, and the dialog is then hidden
        // and disposed whatever that message says.
        this.snmpAgentLauncher.setStatus(resultBean.getReturnMessage());
        this.setVisible(false);
        this.dispose();
    }

    private void cancelUserButtonActionPerformed(ActionEvent evt)
    {
        // Discards the entries without any server call, hiding and then disposing just as after a
        // successful add.
        this.setVisible(false);
        this.dispose();
    }
}
