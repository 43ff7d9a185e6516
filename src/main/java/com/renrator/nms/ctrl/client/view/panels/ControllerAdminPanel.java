/*
 * Builds a Swing panel for changing the controller's read-write and read-only account names and
 * passwords, backed by the ControllerUserMgmt held in the given ControllerNode's system config.
 * The constructor fetches a security level over RMI, builds the tooltips and widgets, loads the
 * current values from the model, and then attaches input filters. Per-field key-pressed flags
 * record which fields the user has started to edit, and the first press in a field empties it.
 * doOk reads those flags to decide which account needs its old password confirmed and which values
 * are written back to the model.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.data.ControllerUserMgmt;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * Instances are single-use: the key-pressed flags are set once by the handlers and are never reset
 * after construction, so later doOk calls still treat every field touched earlier as edited.
 */
public class ControllerAdminPanel extends AbstractConfigPanel
{
    /**
     * The upper bound of 15 is shared by usernames and passwords. It sizes the DocumentSizeFilter
     * on each username and new-password field, and it is spliced into the username and password
     * tooltip texts.
     */
    private static final int PASSWORD_FIELD_LEN = 15;

    public  ControllerAdminPanel(ControllerNode ctrlNode)
    {
        super();
        this.ctrlNode   = ctrlNode;
        // The model object is read once here, and every later read and write in this panel goes
        // through this same ControllerUserMgmt reference.
        cUserMgmt       = ctrlNode.getControllerSysConfig().getControllerUserMgmt();

        try {
            // If the RMI lookup or call throws, the error is only logged and securityLevel keeps
            // its default of 0. doOk then skips the strong-password checks, which run only when
            // the level equals 1.
            securityLevel = NmsRmiUtil.getRmiRemoteObject().getSecurityLevel(RenratorUtil.getClientId());
        } catch (Exception e) {
            Debug.error(e);
        }

        // The tooltip strings must exist before initComponents passes them to setToolTipText; in
        // the other order every field would get a null tooltip. initData needs the widgets that
        // initComponents creates, so it comes third.
        initToolTips();
        initComponents();
        initData();
        // The flags start false so that the first key the user presses in each field is seen as
        // the start of an edit. initData's setText calls fire no key events, so loading the values
        // does not set them.
        rwPwdKeyPressed         = false;
        rwRetypeKeyPressed      = false;
        roPwdKeyPressed         = false;
        roRetypeKeyPressed      = false;
        rwUsernameKeyPressed    = false;
        roUsernameKeyPressed    = false;

        // The filters go on last, after initData, so the values loaded from the model are not run
        // through them; only later edits and the handlers' clearing pass through the filters.
        addValidation();

    }

    /**
     * Creates every widget, then stacks two titled GridBagLayout panels vertically. In each panel
     * column 0 holds right-aligned labels and column 1 holds left-aligned fields. Rows 1 to 3 hold
     * the old password, the new password and the retype field, and every cell uses 4-pixel insets.
     */
    private void initComponents()
    {
        rwPanel = new JPanel();
        rwUserLabel = new JLabel();
        rwPwdLabel = new JLabel();
        rwPwdPasswordField = new JPasswordField();
        rwRetypeLabel = new JLabel();
        rwRetypePasswordField = new JPasswordField();
        rwUsername = new JTextField();
        oldRwPwdLabel = new JLabel();
        oldRwPasswordField = new JPasswordField();
        roPanel = new JPanel();
        roUserLabel = new JLabel();
        roPwdLabel = new JLabel();
        roPwdPasswordField = new JPasswordField();
        roRetypeLabel = new JLabel();
        roRetypePasswordField = new JPasswordField();
        roUsername = new JTextField();
        oldRoPwdLabel1 = new JLabel();
        oldRoPasswordField = new JPasswordField();

        //======== this ========
        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        //======== rwPanel ========
        {
            rwPanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Read-Write_User")));
            rwPanel.setLayout(new GridBagLayout());

            //---- rwUserLabel ----
            rwUserLabel.setText(Utils.getBundleString("Username:"));
            {
            	// The username label is pinned to column 0, row 0, the row above the old password.
            	GridBagConstraints gridBagConstraints = new GridBagConstraints();
            	gridBagConstraints.gridx = 0;
            	gridBagConstraints.gridy = 0;
            	gridBagConstraints.anchor = GridBagConstraints.EAST;
            	gridBagConstraints.insets = new Insets(4, 4, 4, 4);
            	rwPanel.add(rwUserLabel, gridBagConstraints);
            }

            //---- rwPwdLabel ----
            rwPwdLabel.setText(Utils.getBundleString("Password:"));
            {
            	GridBagConstraints gridBagConstraints = new GridBagConstraints();
            	gridBagConstraints.gridx = 0;
            	gridBagConstraints.gridy = 2;
            	gridBagConstraints.anchor = GridBagConstraints.EAST;
            	gridBagConstraints.insets = new Insets(4, 4, 4, 4);
            	rwPanel.add(rwPwdLabel, gridBagConstraints);
            }

            //---- rwPwdPasswordField ----
            rwPwdPasswordField.setColumns(12);
            rwPwdPasswordField.setToolTipText(passwordTip);
            // Every password, retype and username field routes its key presses to a handler that
            // clears it on the first press. The old-password fields get no such listener; they
            // start empty and are only read by doOk.
            rwPwdPasswordField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    rwPwdKeyPressedHandler(evt);
                }
            });
            {
            	GridBagConstraints gridBagConstraints = new GridBagConstraints();
            	gridBagConstraints.gridx = 1;
            	gridBagConstraints.gridy = 2;
            	gridBagConstraints.anchor = GridBagConstraints.WEST;
            	gridBagConstraints.insets = new Insets(4, 4, 4, 4);
            	rwPanel.add(rwPwdPasswordField, gridBagConstraints);
            }

            //---- rwRetypeLabel ----
            rwRetypeLabel.setText(Utils.getBundleString("Re-Type_Password:"));
            {
            	GridBagConstraints gridBagConstraints = new GridBagConstraints();
            	gridBagConstraints.gridx = 0;
            	gridBagConstraints.gridy = 3;
            	gridBagConstraints.anchor = GridBagConstraints.EAST;
            	gridBagConstraints.insets = new Insets(4, 4, 4, 4);
            	rwPanel.add(rwRetypeLabel, gridBagConstraints);
            }

            //---- rwRetypePasswordField ----
            rwRetypePasswordField.setColumns(12);
            rwRetypePasswordField.setToolTipText(retypeTip);
            rwRetypePasswordField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    rwRetypeKeyPressedHandler(evt);
                }
            });
            {
            	GridBagConstraints gridBagConstraints = new GridBagConstraints();
            	gridBagConstraints.gridx = 1;
            	gridBagConstraints.gridy = 3;
            	gridBagConstraints.anchor = GridBagConstraints.WEST;
            	gridBagConstraints.insets = new Insets(4, 4, 4, 4);
            	rwPanel.add(rwRetypePasswordField, gridBagConstraints);
            }

            //---- rwUsername ----
            rwUsername.setToolTipText(usernameTip);
            rwUsername.setPreferredSize(new Dimension(136, 19));
            rwUsername.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    rwUsernameKeyPressedHandler(evt);
                }
            });
            {
            	// No gridx or gridy is set here, so GridBagLayout places this field by its
            	// relative-placement rules, based on the component added just before it, instead
            	// of in a fixed cell.
            	GridBagConstraints gridBagConstraints = new GridBagConstraints();
            	gridBagConstraints.insets = new Insets(4, 4, 4, 4);
            	rwPanel.add(rwUsername, gridBagConstraints);
            }

            //---- oldRwPwdLabel ----
            oldRwPwdLabel.setText(Utils.getBundleString("Old_Password_:"));
            {
            	GridBagConstraints gridBagConstraints = new GridBagConstraints();
            	gridBagConstraints.gridx = 0;
            	gridBagConstraints.gridy = 1;
            	gridBagConstraints.anchor = GridBagConstraints.EAST;
            	gridBagConstraints.insets = new Insets(4, 4, 4, 4);
            	rwPanel.add(oldRwPwdLabel, gridBagConstraints);
            }

            //---- oldRwPasswordField ----
            oldRwPasswordField.setToolTipText(oldPasswordTip);
            // The minimum and preferred sizes are both fixed at 130x19. The HORIZONTAL fill below
            // lets the field widen to the column width, and GridBagLayout falls back to the
            // minimum size when space is short.
            oldRwPasswordField.setMinimumSize(new Dimension(130, 19));
            oldRwPasswordField.setPreferredSize(new Dimension(130, 19));
            {
            	GridBagConstraints gridBagConstraints = new GridBagConstraints();
            	gridBagConstraints.gridx = 1;
            	gridBagConstraints.gridy = 1;
            	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            	gridBagConstraints.anchor = GridBagConstraints.WEST;
            	gridBagConstraints.insets = new Insets(4, 4, 4, 4);
            	rwPanel.add(oldRwPasswordField, gridBagConstraints);
            }
        }
        add(rwPanel);

        //---- spacer ----
        add(Box.createRigidArea(new Dimension(0, 30)));

        //======== roPanel ========
        {
            roPanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Read-Only_User")));
            roPanel.setLayout(new GridBagLayout());

            //---- roUserLabel ----
            roUserLabel.setText(Utils.getBundleString("Username:"));
            {
            	GridBagConstraints gridBagConstraints = new GridBagConstraints();
            	gridBagConstraints.anchor = GridBagConstraints.EAST;
            	gridBagConstraints.insets = new Insets(4, 4, 4, 4);
            	roPanel.add(roUserLabel, gridBagConstraints);
            }

            //---- roPwdLabel ----
            roPwdLabel.setText(Utils.getBundleString("Password:"));
            {
            	GridBagConstraints gridBagConstraints = new GridBagConstraints();
            	gridBagConstraints.gridx = 0;
            	gridBagConstraints.gridy = 2;
            	gridBagConstraints.anchor = GridBagConstraints.EAST;
            	gridBagConstraints.insets = new Insets(4, 4, 4, 4);
            	roPanel.add(roPwdLabel, gridBagConstraints);
            }

            //---- roPwdPasswordField ----
            roPwdPasswordField.setColumns(12);
            roPwdPasswordField.setToolTipText(passwordTip);
            roPwdPasswordField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    roPwdKeyPressedHandler(evt);
                }
            });
            {
            	GridBagConstraints gridBagConstraints = new GridBagConstraints();
            	gridBagConstraints.gridx = 1;
            	gridBagConstraints.gridy = 2;
            	gridBagConstraints.anchor = GridBagConstraints.WEST;
            	gridBagConstraints.insets = new Insets(4, 4, 4, 4);
            	roPanel.add(roPwdPasswordField, gridBagConstraints);
            }

            //---- roRetypeLabel ----
            roRetypeLabel.setText(Utils.getBundleString("Re-Type_Password:"));
            {
            	GridBagConstraints gridBagConstraints = new GridBagConstraints();
            	gridBagConstraints.gridx = 0;
            	gridBagConstraints.gridy = 3;
            	gridBagConstraints.anchor = GridBagConstraints.EAST;
            	gridBagConstraints.insets = new Insets(4, 4, 4, 4);
            	roPanel.add(roRetypeLabel, gridBagConstraints);
            }

            //---- roRetypePasswordField ----
            roRetypePasswordField.setColumns(12);
            roRetypePasswordField.setToolTipText(retypeTip);
            roRetypePasswordField.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    roRetypeKeyPressedHandler(evt);
                }
            });
            {
            	GridBagConstraints gridBagConstraints = new GridBagConstraints();
            	gridBagConstraints.gridx = 1;
            	gridBagConstraints.gridy = 3;
            	gridBagConstraints.anchor = GridBagConstraints.WEST;
            	gridBagConstraints.insets = new Insets(4, 4, 4, 4);
            	roPanel.add(roRetypePasswordField, gridBagConstraints);
            }

            //---- roUsername ----
            roUsername.setToolTipText(usernameTip);
            roUsername.setPreferredSize(new Dimension(136, 19));
            roUsername.addKeyListener(new KeyAdapter() {
                @Override
                public void keyPressed(KeyEvent evt) {
                    roUsernameKeyPressedHandler(evt);
                }
            });
            {
            	GridBagConstraints gridBagConstraints = new GridBagConstraints();
            	gridBagConstraints.insets = new Insets(4, 4, 4, 4);
            	roPanel.add(roUsername, gridBagConstraints);
            }

            //---- oldRoPwdLabel1 ----
            oldRoPwdLabel1.setText(Utils.getBundleString("Old_Password_:"));
            {
            	GridBagConstraints gridBagConstraints = new GridBagConstraints();
            	gridBagConstraints.gridx = 0;
            	gridBagConstraints.gridy = 1;
            	gridBagConstraints.anchor = GridBagConstraints.EAST;
            	gridBagConstraints.insets = new Insets(4, 4, 4, 4);
            	roPanel.add(oldRoPwdLabel1, gridBagConstraints);
            }

            //---- oldRoPasswordField ----
            oldRoPasswordField.setToolTipText(oldPasswordTip);
            oldRoPasswordField.setMinimumSize(new Dimension(130, 19));
            oldRoPasswordField.setPreferredSize(new Dimension(130, 19));
            {
            	GridBagConstraints gridBagConstraints = new GridBagConstraints();
            	gridBagConstraints.gridx = 1;
            	gridBagConstraints.gridy = 1;
            	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            	gridBagConstraints.anchor = GridBagConstraints.WEST;
            	gridBagConstraints.insets = new Insets(4, 4, 4, 4);
            	roPanel.add(oldRoPasswordField, gridBagConstraints);
            }
        }
        add(roPanel);
    }

    /**
     * Clears the field only on the first key press. roUsernameKeyPressed then stays true and later
     * makes doOk check the old read-only password and store the new name. Because this runs on
     * KEY_PRESSED, the character from the following KEY_TYPED event is still inserted into the
     * emptied field, and a non-printing key such as an arrow also counts as the first press.
     */
    private void roUsernameKeyPressedHandler(KeyEvent evt)
    {
        if (roUsernameKeyPressed == false)
        {
            roUsernameKeyPressed = true;
            roUsername.setText("");
        }
    }

    /**
     * Applies the same one-shot clearing to the read-write name. The flag makes doOk demand the
     * old read-write password and write the name with setAdminUsername.
     */
    private void rwUsernameKeyPressedHandler(KeyEvent evt)
    {
        if (rwUsernameKeyPressed == false)
        {
            rwUsernameKeyPressed = true;
            rwUsername.setText("");
        }
    }

    /**
     * Only clears the retype field. doOk never reads roRetypeKeyPressed, so typing here alone
     * triggers no old-password check and no model write.
     */
    private void roRetypeKeyPressedHandler(KeyEvent evt)
    {
        if (roRetypeKeyPressed == false)
        {
            roRetypeKeyPressed = true;
            roRetypePasswordField.setText("");
        }
    }

    /**
     * The first press in the password field empties both it and its retype field, so the prefilled
     * pair cannot be half kept. For example, typing "x" leaves the password as "x" and the retype
     * empty, and doOk rejects the mismatch until the retype is entered too.
     */
    private void roPwdKeyPressedHandler(KeyEvent evt)
    {
        if (roPwdKeyPressed == false)
        {
            roPwdKeyPressed = true;
         
            roPwdPasswordField.setText("");
            roRetypePasswordField.setText("");
        }
    }

    private void rwRetypeKeyPressedHandler(KeyEvent evt)
    {
        if (rwRetypeKeyPressed == false)
        {
            rwRetypeKeyPressed = true;
            rwRetypePasswordField.setText("");
        }

    }

    /**
     * The read-write counterpart of roPwdKeyPressedHandler clears both read-write password fields
     * on the first press and sets the flag that makes doOk store a new admin password.
     */
    private void rwPwdKeyPressedHandler(KeyEvent evt)
    {
        if (rwPwdKeyPressed == false)
        {
            rwPwdKeyPressed = true;
            rwPwdPasswordField.setText("");
            rwRetypePasswordField.setText("");
        }
    }

    /**
     * The tooltips are built from PASSWORD_FIELD_LEN, so with the value 15 the username tip reads
     * "at most 15 characters". They are display text only and enforce nothing themselves.
     */
    private void initToolTips()
    {
        usernameTip     = new String("Username must be at most " + PASSWORD_FIELD_LEN +
                " characters, including letters, numbers, underscore, period, and dash.");
        oldPasswordTip  = new String("Validate the existing password.");
        passwordTip     = new String("<html>Password must be at most " + PASSWORD_FIELD_LEN + 
                " characters.  A good password should be 8 characters at a minimum<br>" + 
                "and should contain a combination of uppercase and lowercase letters, " +  
                "numbers, and symbols.</html>");
        retypeTip       = new String("Re-enter the Password.");
    }

    /**
     * The read-write fields show the result of Password.crypt applied to the stored admin password
     * with a fixed second argument. rwPassword keeps the stored value itself for the old-password
     * comparison in doOk.
     */
    private void initData()
    {
        try
        {
            rwUsername.setText(cUserMgmt.getAdminUsername());
            // Both read-write fields receive the same crypt output, so an untouched pair passes
            // doOk's match check.
            rwPwdPasswordField.setText(Password.crypt(cUserMgmt.getAdminPasswordMrm(),"$1$1HAL8"));
            rwRetypePasswordField.setText(Password.crypt(cUserMgmt.getAdminPasswordMrm(),"$1$1HAL8"));
            rwPassword= cUserMgmt.getAdminPasswordMrm();

            roUsername.setText(cUserMgmt.getUsername());
            // The read-only fields are filled with the stored value directly, without a
            // Password.crypt call, and roPassword keeps that same value.
            roPwdPasswordField.setText(cUserMgmt.getPasswordMrm());
            roRetypePasswordField.setText(cUserMgmt.getPasswordMrm());
            roPassword= cUserMgmt.getPasswordMrm();

        }
        catch (Exception e)
        {
            // Any exception aborts the remaining assignments and is only logged. For example, if
            // the first getter throws, every field stays empty and rwPassword and roPassword stay
            // null.
            Debug.printlnWithLocationInfo("exception caught");
        }
    }

    /**
     * Do the processing when user hits OK button
     */
    @Override
    public boolean doOk(Object o)
    {
    	// Reads all six inputs up front, wrapping the char arrays from getPassword in Strings so
    	// the checks can use equals and trim. The checks run in a fixed order, and the first
    	// failure shows an error dialog and returns false. The read-write match and non-empty
    	// password come first, then the reserved names, distinct names and empty names, and then
    	// the read-only pair.
    	String rwUser = rwUsername.getText();
        String rwPwd1 = new String(rwPwdPasswordField.getPassword());
        String rwPwd2 = new String(rwRetypePasswordField.getPassword());
        String roUser = roUsername.getText();
        String roPwd1 = new String(roPwdPasswordField.getPassword());
        String roPwd2 = new String(roRetypePasswordField.getPassword());

        /** Validate ReadWrite User */
        if (!rwPwd1.equals(rwPwd2))
        {
            JOptionPane.showMessageDialog(this, ControllerGuiUtils.getBundleString("Read-Write_Passwords_do_not_match"),
                                          Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // if mesh Admin password is empty, Password cannot be empty
        if (rwPwd1.equals(null) ||
            (rwPwd1.trim().equals("")))
        {
            JOptionPane.showMessageDialog(this,
                                          ControllerGuiUtils.getBundleString("Password cannot be empty for Read-Write user"),
                                          Utils.getBundleString("Input_Error"),
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Reserved names are compared case-sensitively with equals, so "admin" is refused as the
        // read-only name but "Admin" passes.
        if (roUser.equals("admin"))
        {
            JOptionPane.showMessageDialog(this,
                                          ControllerGuiUtils.getBundleString("\"admin\"_username_is_reserved_for_Read-Write_user_only"),
                                          Utils.getBundleString("Input_Error"),
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }
        
        if (rwUser.equals("guest"))
        {
            JOptionPane.showMessageDialog(this,
                                          ControllerGuiUtils.getBundleString("\"guest\"_username_is_reserved_for_Read-Only_user_only"),
                                          Utils.getBundleString("Input_Error"),
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }
        
        // This runs before the empty-name checks. If both names are "", this dialog reports that
        // the names cannot be the same rather than that they are empty.
        if (rwUser.equals(roUser))
        {
            JOptionPane.showMessageDialog(this,
                                          ControllerGuiUtils.getBundleString("Username") + " : "+ "\""+rwUser+"\"" +
                                          		ControllerGuiUtils.getBundleString("cannot_be_same_for_both_users"),
                                          		Utils.getBundleString("Input_Error"),
                                          		JOptionPane.ERROR_MESSAGE);
                                          
            return false;
        }
      
        // if mesh Admin user name is empty, return
        if (rwUser.equals(null) ||
        	(rwUser.trim().equals("")))
        {
        	 
            JOptionPane.showMessageDialog(this,
                                          ControllerGuiUtils.getBundleString("Username_cannot_be_empty_for_Read-Write_user"),
                                          Utils.getBundleString("Input_Error"),
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // If mesh View user name is empty, Username cannot be empty
        if (roUser.equals(null) ||
                (roUser.trim().equals("")))
            {
                JOptionPane.showMessageDialog(this,
                        ControllerGuiUtils.getBundleString("Username_cannot_be_empty_for_Read-Only_user"),
                        Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        /** Validate ReadOnly User */
        if (!roPwd1.equals(roPwd2))
        {
            JOptionPane.showMessageDialog(this, ControllerGuiUtils.getBundleString("Read-Only_Passwords_do_not_match"),
                                          Utils.getBundleString("Input_Error"),
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }


        // if mesh View password is empty, password cannot be empty
        if (roPwd1.equals(null) ||
                (roPwd1.trim().equals("")))
        {
            JOptionPane.showMessageDialog(this,
                                          ControllerGuiUtils.getBundleString("Password_cannot_be_empty_for_Read-Only_user"),
                                          Utils.getBundleString("Input_Error"),
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }

        

        // The old read-write password is demanded only when the user pressed a key in the
        // read-write username or password field. Editing only the retype field does not enter this
        // block.
        if (rwUsernameKeyPressed || rwPwdKeyPressed)
        {
        	String oldPwd = new String(oldRwPasswordField.getPassword());
        	// If old password field is empty, display error message
        	if (oldPwd.equals(null) ||
        			(oldPwd.trim().equals("")))
        	{
        		JOptionPane.showMessageDialog(this,
        				ControllerGuiUtils.getBundleString("Old_Password_cannot_be_empty_for_Read-Write_use"),
        				Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
        		return false;
        	}

        	// If old password field doesn't match, then display error message
        	if (rwPassword.equals(Password.crypt(oldPwd,"$1$1HAL8")) != true)
        	{
        		JOptionPane.showMessageDialog(this,
        				Utils.getBundleString("Old_Password_is_Invalid._Please_enter_the_correct_password."),
        				Utils.getBundleString("Password_Invalid"),
        				JOptionPane.ERROR_MESSAGE);
        		return false;
        	}

        	if (rwPwdKeyPressed)
        	{
        	    // The strength check runs only when the server-reported level is exactly 1. At any
        	    // other level, including the 0 left after a failed lookup, a matching non-blank
        	    // password is accepted.
        	    if (securityLevel == 1)
        	    {
                    NmsResult rwPwdNmsResult = RenratorUtil.checkStrongPassword(rwPwd1);
                    // If the password is weak, display error message
                    if (rwPwdNmsResult.getReturnStatus() == false)
                    {
                        JOptionPane.showMessageDialog(this,
                                ControllerGuiUtils.getBundleString("Invalid_Read-Write_Password:") + "\n" + rwPwdNmsResult.getReturnMessage(),
                                Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
        	    }

        	    // The model receives the crypt result of the new password, not the typed text. The
        	    // name is written only if its own field was touched, so an edit of the password
        	    // alone keeps the stored admin username.
        	    String cryptRwPwd = Password.crypt(rwPwd1,"$1$1HAL8");
            	cUserMgmt.setAdminPasswordMrm(cryptRwPwd);
            }
            if (rwUsernameKeyPressed)
            {
                cUserMgmt.setAdminUsername(rwUser);
            }
        }

        // Values written to cUserMgmt by the read-write block above are not undone if a check in
        // this block returns false. A rejected OK can therefore still leave new read-write values
        // in the model.
        if (roUsernameKeyPressed || roPwdKeyPressed)
        {
        	String oldPwd = new String(oldRoPasswordField.getPassword());
        	// If old password field is empty, display error message
        	if (oldPwd.equals(null) ||
        			(oldPwd.trim().equals("")))
        	{
        		JOptionPane.showMessageDialog(this,
        				ControllerGuiUtils.getBundleString("Old_Password_cannot_be_empty_for_Read-Only_user"),
        				Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
        		return false;
        	}

        	// If old password field doesn't match, then display error message
        	if (roPassword.equals(Password.crypt(oldPwd,"$1$1HAL8")) != true)
        	{
        		JOptionPane.showMessageDialog(this,
        				Utils.getBundleString("Old_Password_is_Invalid._Please_enter_the_correct_password."),
        				Utils.getBundleString("Password_Invalid"),
        				JOptionPane.ERROR_MESSAGE);
        		return false;
        	}

        	if (roPwdKeyPressed)
        	{
        		
        	    // As on the read-write side, the strength check is gated on a security level of
        	    // exactly 1 and runs only when the read-only password field was touched.
        	    if (securityLevel == 1)
        	    {
                    NmsResult roPwdNmsResult = RenratorUtil.checkStrongPassword(roPwd1);
                    // If the password is weak, display error message
                    if (roPwdNmsResult.getReturnStatus() == false)
                    {
                        JOptionPane.showMessageDialog(this,
                                ControllerGuiUtils.getBundleString("Invalid_Read-Write_Password:") + "\n" + roPwdNmsResult.getReturnMessage(),
        	                Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
        	        return false;
        	    }
        	    }

        	    // Stores the crypt result of the new read-only password, then the name only if its
        	    // field was edited.
        	    String cryptRoPwd = Password.crypt(roPwd1,"$1$1HAL8");
        	    cUserMgmt.setPasswordMrm(cryptRoPwd);
            }
            if (roUsernameKeyPressed)
            {
                cUserMgmt.setUsername(roUser);
            }

        }

        // On success it records the node and the controller id currently selected in NmsView in
        // the inherited config and configMeshId fields.
        config = ctrlNode;
        configMeshId = NmsView.getInstance().getCurrentCtrlId();

        return true;
    }

    /**
     * Do the processing when user hits Cancel button
     */
    @Override
    public void doCancel(Object o)
    {
    }

    /**
     * Installs a DocumentSizeFilter built from PASSWORD_FIELD_LEN on the username and new-password
     * documents, passing the pattern "[0-9a-zA-Z]+" for the two usernames. The retype and
     * old-password fields get no filter. The casts rely on the default Swing documents of
     * JTextField and JPasswordField being AbstractDocument subclasses.
     */
    private void addValidation()
    {
        AbstractDocument rwUserDoc = (AbstractDocument)rwUsername.getDocument();
        rwUserDoc.setDocumentFilter(new DocumentSizeFilter(PASSWORD_FIELD_LEN, "[0-9a-zA-Z]+"));

        AbstractDocument rwPwdDoc = (AbstractDocument)rwPwdPasswordField.getDocument();
        rwPwdDoc.setDocumentFilter(new DocumentSizeFilter(PASSWORD_FIELD_LEN));

        AbstractDocument roUserDoc = (AbstractDocument)roUsername.getDocument();
        roUserDoc.setDocumentFilter(new DocumentSizeFilter(PASSWORD_FIELD_LEN, "[0-9a-zA-Z]+"));

        AbstractDocument roPwdDoc = (AbstractDocument)roPwdPasswordField.getDocument();
        roPwdDoc.setDocumentFilter(new DocumentSizeFilter(PASSWORD_FIELD_LEN));
    }

    public static void main(String[] args)
    {
        // Builds and shows the panel inside a ConfigDialog on the event dispatch thread, as Swing
        // requires for creating components. The constructor's RMI call and model reads therefore
        // also run on that thread.
        EventQueue.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                new ConfigDialog(new JFrame(), true,"Administration",
                                 new ControllerAdminPanel(new ControllerNode(1234)),null).setVisible(true);
            }
        });
    }

    /**
     * This is the node whose system config supplies the model, kept so that doOk can hand it back
     * through config.
     */
    private ControllerNode ctrlNode = null;
    private ControllerUserMgmt cUserMgmt = null;

    
    private String usernameTip;
    private String oldPasswordTip;
    private String passwordTip;
    private String retypeTip;
    /**
     * These are one-shot flags, set by the key handlers and never reset. The username and password
     * flags select which old-password checks and model writes doOk performs.
     */
    private boolean rwPwdKeyPressed         = false;
    private boolean rwRetypeKeyPressed      = false;
    private boolean roPwdKeyPressed         = false;
    private boolean roRetypeKeyPressed      = false;
    private boolean rwUsernameKeyPressed    = false;
    private boolean roUsernameKeyPressed    = false;
    /**
     * These hold the stored passwords as loaded by initData and serve only as the reference for
     * the old-password checks.
     */
    private String rwPassword;
    private String roPassword;
    /**
     * This holds the level the RMI server reports for this client id; the value 1 switches on the
     * strong-password checks in doOk.
     */
    private int securityLevel;
    private JPasswordField oldRoPasswordField;
    private JLabel oldRoPwdLabel1;
    private JPasswordField oldRwPasswordField;
    private JLabel oldRwPwdLabel;
    private JPanel roPanel;
    private JLabel roPwdLabel;
    private JPasswordField roPwdPasswordField;
    private JLabel roRetypeLabel;
    private JPasswordField roRetypePasswordField;
    private JLabel roUserLabel;
    private JTextField roUsername;
    private JPanel rwPanel;
    private JLabel rwPwdLabel;
    private JPasswordField rwPwdPasswordField;
    private JLabel rwRetypeLabel;
    private JPasswordField rwRetypePasswordField;
    private JLabel rwUserLabel;
    private JTextField rwUsername;

}
