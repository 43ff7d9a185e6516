/*
 * Swing panel that edits the user name and password held in a CpeInfo and lets the user tick one
 * extra option. The constructor stores its arguments, asks the remote object for a security level
 * and builds the widgets. It then fills them from the CpeInfo, attaches length filters and hides
 * the retype row. The first key press in a password field clears the text that was filled in. doOk
 * checks the user name and copies the fields back into the CpeInfo, but it saves the password only
 * after such a key press.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class CpeAddCpeInfoPanel extends CpeAbstractConfigPanel {

    /**
     * Maximum length enforced by addValidation on the user name field and on both password fields.
     */
    private static final int PASSWORD_FIELD_LEN = 15;


    private JPanel jPanel1;
    private JLabel pwdLabel;
    private JPasswordField pwdPasswordField;
    private JLabel retypeLabel;
    private JPasswordField retypePasswordField;
    private JPanel rwPanel;
    private JLabel userLabel;
    private JTextField userTextField;
    private JCheckBox writeCheckBox;

    private CpeInfo selectedCpeInfo;
    /**
     * Each flag turns true on the first key press in its field and stays true; pwdKeyPressed alone
     * decides whether doOk stores a new password.
     */
    private boolean pwdKeyPressed = false;
    private boolean retypeKeyPressed = false;
    private int securityLevel;
    private boolean showPwd = false;
    
    /** Creates new form CpeAddCpeInfoPanel */
    public CpeAddCpeInfoPanel(CpeInfo inCpeInfo, boolean showPwd) {
    	try {
        	selectedCpeInfo = inCpeInfo;
        	this.showPwd = showPwd;
        	
        	// The empty catch lets construction go on when this remote call throws, so
        	// securityLevel stays 0; the two assignments above it have already run by then.
        	securityLevel = NmsRmiUtil.getRmiRemoteObject().getSecurityLevel(RenratorUtil.getClientId());
        }
        catch (Exception e) { }
    	
        // initComponents must run first, because initData, addValidation and the lines that hide
        // the retype row all use the fields it creates.
        initComponents();
        initData();
        
        addValidation();
        
        // The retype row is only hidden, so initData and pwdKeyPressedHandler still fill and clear
        // its field.
        retypeLabel.setVisible(false);
        retypePasswordField.setVisible(false);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        java.awt.GridBagConstraints gridBagConstraints;

        rwPanel = new JPanel();
        userLabel = new JLabel();
        pwdLabel = new JLabel();
        pwdPasswordField = new JPasswordField();
        retypeLabel = new JLabel();
        retypePasswordField = new JPasswordField();
        userTextField = new JTextField();
        jPanel1 = new JPanel();
        writeCheckBox = new JCheckBox();

        setLayout(new java.awt.BorderLayout());

        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        rwPanel.setLayout(new java.awt.GridBagLayout());

        userLabel.setText(Utils.getBundleString("Username:"));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        rwPanel.add(userLabel, gridBagConstraints);

        pwdLabel.setText(Utils.getBundleString("Password:"));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        rwPanel.add(pwdLabel, gridBagConstraints);

        pwdPasswordField.setColumns(20);
        pwdPasswordField.setToolTipText("");
        pwdPasswordField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                pwdKeyPressedHandler(e);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        rwPanel.add(pwdPasswordField, gridBagConstraints);

        retypeLabel.setText(Utils.getBundleString("Re-Type_Password:"));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        rwPanel.add(retypeLabel, gridBagConstraints);

        retypePasswordField.setColumns(20);
        retypePasswordField.setToolTipText("");
        retypePasswordField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                retypeKeyPressedHandler(e);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
        rwPanel.add(retypePasswordField, gridBagConstraints);

        userTextField.setColumns(20);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        rwPanel.add(userTextField, gridBagConstraints);

        add(rwPanel, java.awt.BorderLayout.CENTER);

        jPanel1.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));

        writeCheckBox.setText(CpeGuiUtils.getBundleString("Add_HotClient_Info"));
        writeCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        writeCheckBox.setMargin(new Insets(0, 0, 0, 0));
        jPanel1.add(writeCheckBox);

        add(jPanel1, BorderLayout.SOUTH);
    }

    private void retypeKeyPressedHandler(KeyEvent e)
    {
        // Clearing on the first key press means the user types a new value instead of adding to
        // the one initData filled in.
        if (!retypeKeyPressed)
        {
            retypeKeyPressed = true;
            retypePasswordField.setText("");
        }
    }

    private void pwdKeyPressedHandler(KeyEvent e)
    {
        if (!pwdKeyPressed)
        {
            pwdKeyPressed = true;
            // The retype field is cleared as well, so both fields start empty together.
            pwdPasswordField.setText("");
            retypePasswordField.setText("");
        }
    }

    private void initData()
    {
    	try {
     		// A null CpeInfo leaves every field empty, and an exception from a retrieve call is
     		// ignored, which can leave the fields only partly filled.
     		if (selectedCpeInfo != null) {
 	           	userTextField.setText(selectedCpeInfo.retrieveUserName());
 	           	
	           	// When showPwd is false the password fields stay empty, and doOk then leaves the
	           	// stored password unchanged unless the user types into the password field.
	           	if (showPwd) {
		           	pwdPasswordField.setText(selectedCpeInfo.retrieveClearTextPwd());
		           	retypePasswordField.setText(selectedCpeInfo.retrieveClearTextPwd());
	           	}
 			}
    	} catch (Exception e) {
        }
    }

    public boolean doOk(Object arg0)
    {
        String userName = new String(userTextField.getText());
        String pwd = new String(pwdPasswordField.getPassword());
        
        // trim() makes a user name of only spaces, such as "   ", count as empty, so the error
        // dialog shows and the panel reports failure.
        if ((userName.equals(null)) || (userName.trim().equals(""))) {
        	JOptionPane.showMessageDialog(this, "Username cannot be empty", "Input Error", JOptionPane.ERROR_MESSAGE);
        	
        	return false;
        }
        
        boolean enableWrite = writeCheckBox.isSelected();
        
        // With a null CpeInfo nothing is stored, yet the method still returns true once the user
        // name is accepted.
        if (selectedCpeInfo != null) {
           	selectedCpeInfo.saveUserName(userName);
           	
           	// Example: if initData showed the stored password and the user never pressed a key in
           	// that field, the old password is kept as it was rather than written again from the
           	// field.
           	if (pwdKeyPressed) {
           		selectedCpeInfo.saveClearTextPwd(pwd);
           	}
           	
           	// Each accepted OK marks the CpeInfo as not stand-alone and sets its write-to-file
           	// flag from the checkbox state.
           	selectedCpeInfo.setStandAloneCpe(false);
           	selectedCpeInfo.setWriteToFile(enableWrite);
        }
        
        return true;
    }

    /**
     * Cancel changes nothing, because the fields are written to the CpeInfo only in doOk.
     */
    public void doCancel(Object arg0)
    {
    }
    
	/**
	 * Only the user name filter takes the pattern "[0-9a-zA-Z]+", so it limits the characters as
	 * well as the length; the password filters limit only the length, to PASSWORD_FIELD_LEN.
	 */
	private void addValidation() {
		((AbstractDocument)userTextField.getDocument()).setDocumentFilter(
    			new DocumentSizeFilter(CpeAddCpeInfoPanel.PASSWORD_FIELD_LEN, "[0-9a-zA-Z]+"));
		((AbstractDocument)pwdPasswordField.getDocument()).setDocumentFilter(
    			new DocumentSizeFilter(CpeAddCpeInfoPanel.PASSWORD_FIELD_LEN));
		((AbstractDocument)retypePasswordField.getDocument()).setDocumentFilter(
    			new DocumentSizeFilter(CpeAddCpeInfoPanel.PASSWORD_FIELD_LEN));
	}
    /**
    * @param args the command line arguments
    */
    public static void main(String args[])
    {
        java.awt.EventQueue.invokeLater(new Runnable()
        {

            public void run()
            {
            }
 
        });
    }

    
    
}
