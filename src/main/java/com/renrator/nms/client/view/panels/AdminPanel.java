/*
 * Shows a Swing form for changing the read-write and read-only user names and passwords of a mesh,
 * and writes accepted changes into every MeshwideConfig in the map it is given. The constructor
 * fetches the head config of the current mesh and the client's security level from the remote
 * object. It then builds the two bordered sections, prefills them from the remote login info and
 * the config, and installs input filters. Key listeners record which fields the user has typed in,
 * and the first key press in a field empties it. doOk checks the retyped passwords and, for each
 * edited section, the old password, before copying changes into the configs and storing the map in
 * the inherited config field.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.MeshwideConfig;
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
import java.util.HashMap;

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
 * Administration GUI
 */
public class AdminPanel extends AbstractConfigPanel {
	
	/**
	 * Configs that doOk updates; every value in it receives the same edits. Only its values are
	 * read, so the keys play no part here.
	 */
	private HashMap<String, MeshwideConfig> mcMap = null;
	
    public AdminPanel(HashMap<String, MeshwideConfig> mcMap) {
		this.mcMap = mcMap;
		// Both remote calls share one try. If the first succeeds and the second fails, mc is still
		// replaced by an empty config and securityLevel keeps its default of 0.
		try
		{
            int currentMeshId = NmsView.getInstance().getCurrentMeshId();
			mc = RenratorNMS.getRemoteNmsCollection(currentMeshId).getHeadMeshConfig();
			securityLevel = NmsRmiUtil.getRmiRemoteObject().getSecurityLevel(RenratorUtil.getClientId());
		}
		catch (Exception e)
		{
			// Fall back to an empty config when the remote NMS is not reachable
			mc = new MeshwideConfig();
		}
    	// initComponents passes the tip strings to setToolTipText, and initData fills the
    	// components, so this order is required: tips, then components, then data.
    	initToolTips();
        initComponents();
        initData();
        
        // setText in initData raises no key events, so the flags are still false here; clearing
        // them makes explicit that nothing counts as edited until the user types.
        rwPwdKeyPressed = false;
        rwRetypeKeyPressed = false;
        roPwdKeyPressed = false;
        roRetypeKeyPressed = false;
        rwUsernameKeyPressed = false;
        roUsernameKeyPressed = false;
        
        // Filters go in last, so the values prefilled by initData are inserted without passing
        // through them.
        addValidation();
    }
    
    // Set the gui elements and layout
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
        
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

        rwPanel.setLayout(new GridBagLayout());

        rwPanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Read-Write_User")));
        rwUserLabel.setText(Utils.getBundleString("Username:"));
        // Each section is a four-row grid: row 0 user name, row 1 old password, row 2 new
        // password, row 3 retype. Column 0 holds right-aligned labels and column 1 the
        // left-aligned fields. A fresh GridBagConstraints per component keeps settings from
        // carrying over between cells.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        rwPanel.add(rwUserLabel, gridBagConstraints);

        rwPwdLabel.setText(Utils.getBundleString("Password:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        rwPanel.add(rwPwdLabel, gridBagConstraints);

        rwPwdPasswordField.setColumns(12);
        rwPwdPasswordField.setToolTipText(passwordTip);
        // Listening for keyPressed rather than document changes means the programmatic setText in
        // initData is never taken as a user edit.
        rwPwdPasswordField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                rwPwdKeyPressedHandler(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        rwPanel.add(rwPwdPasswordField, gridBagConstraints);

        rwRetypeLabel.setText(Utils.getBundleString("Re-Type_Password:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        rwPanel.add(rwRetypeLabel, gridBagConstraints);

        rwRetypePasswordField.setColumns(12);
        rwRetypePasswordField.setToolTipText(retypeTip);
        rwRetypePasswordField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                rwRetypeKeyPressedHandler(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        rwPanel.add(rwRetypePasswordField, gridBagConstraints);

        rwUsername.setToolTipText(usernameTip);
        // A JTextField without a column count sizes itself to its text, so a fixed preferred size
        // keeps the user-name field as wide as the password fields.
        rwUsername.setPreferredSize(new Dimension(136, 19));
        rwUsername.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                rwUsernameKeyPressedHandler(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		rwPanel.add(rwUsername, gridBagConstraints);

        oldRwPwdLabel.setText(Utils.getBundleString("Old_Password_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        rwPanel.add(oldRwPwdLabel, gridBagConstraints);
        
        oldRwPasswordField.setToolTipText(oldPasswordTip);
        oldRwPasswordField.setMinimumSize(new Dimension(130, 19));
        oldRwPasswordField.setPreferredSize(new Dimension(130, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        // HORIZONTAL fill stretches the old-password field across its column, since it has no
        // column count of its own.
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        rwPanel.add(oldRwPasswordField, gridBagConstraints);

        add(rwPanel);

        roPanel.setLayout(new GridBagLayout());

        // Fixed 30-pixel vertical gap between the read-write and read-only sections in the Y-axis
        // BoxLayout.
        add(Box.createRigidArea(new Dimension(0, 30)));

        roPanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Read-Only_User")));
        roUserLabel.setText(Utils.getBundleString("Username:"));
        // No gridx or gridy is set, so both stay RELATIVE; as the first component added to roPanel
        // it lands in the top-left cell, the same cell rwUserLabel takes.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        roPanel.add(roUserLabel, gridBagConstraints);

        roPwdLabel.setText(Utils.getBundleString("Password:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        roPanel.add(roPwdLabel, gridBagConstraints);

        roPwdPasswordField.setColumns(12);
        roPwdPasswordField.setToolTipText(passwordTip);
        roPwdPasswordField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                roPwdKeyPressedHandler(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        roPanel.add(roPwdPasswordField, gridBagConstraints);

        roRetypeLabel.setText(Utils.getBundleString("Re-Type_Password:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        roPanel.add(roRetypeLabel, gridBagConstraints);

        roRetypePasswordField.setColumns(12);
        roRetypePasswordField.setToolTipText(retypeTip);
        roRetypePasswordField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                roRetypeKeyPressedHandler(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        roPanel.add(roRetypePasswordField, gridBagConstraints);

        roUsername.setToolTipText(usernameTip);
        roUsername.setPreferredSize(new Dimension(136, 19));
        roUsername.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
                roUsernameKeyPressedHandler(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		roPanel.add(roUsername, gridBagConstraints);
        
        oldRoPwdLabel1.setText(Utils.getBundleString("Old_Password_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        roPanel.add(oldRoPwdLabel1, gridBagConstraints);

        oldRoPasswordField.setToolTipText(oldPasswordTip);
        oldRoPasswordField.setMinimumSize(new Dimension(130, 19));
        oldRoPasswordField.setPreferredSize(new Dimension(130, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        roPanel.add(oldRoPasswordField, gridBagConstraints);

        add(roPanel);
    }
    
    /**
     * keyPressed fires before the typed character is inserted, so the first character lands in the
     * emptied field and replaces the prefilled user name. Later presses do nothing here.
     */
    private void roUsernameKeyPressedHandler(KeyEvent evt) {
        if(!roUsernameKeyPressed) {
            // Clear the field only on the first key press.
            roUsernameKeyPressed = true;
            roUsername.setText("");     
        }
    }

    /**
     * Same one-time clearing as for the read-only user name; the flag set here later makes doOk
     * demand the read-write old password.
     */
    private void rwUsernameKeyPressedHandler(KeyEvent evt) {
        if(!rwUsernameKeyPressed) {
            // Clear the field only on the first key press.
            rwUsernameKeyPressed = true;
            rwUsername.setText("");      
        }
    }

    /**
     * Clears only the retype field; the password field keeps whatever it holds.
     */
    private void roRetypeKeyPressedHandler(KeyEvent evt) {
        if(!roRetypeKeyPressed) {
            // Clear the field only on the first key press.
            roRetypeKeyPressed = true;
            roRetypePasswordField.setText(""); 
        }
    }

    /**
     * Both fields are emptied because the retype field still holds the prefilled value, which
     * cannot match a newly typed password. If the user typed in the retype field first, this first
     * press wipes that text as well.
     */
    private void roPwdKeyPressedHandler(KeyEvent evt) {
        if(!roPwdKeyPressed) {
            // Clear the field only on the first key press.
            roPwdKeyPressed = true;
            roPwdPasswordField.setText("");
            roRetypePasswordField.setText("");    
        }
    }

    private void rwRetypeKeyPressedHandler(KeyEvent evt) {
        if(!rwRetypeKeyPressed) {
            // Clear the field only on the first key press.
            rwRetypeKeyPressed = true;
            rwRetypePasswordField.setText("");    
        }
    }

    private void rwPwdKeyPressedHandler(KeyEvent evt) {
        if(!rwPwdKeyPressed) {
            // Clear the field only on the first key press.
            rwPwdKeyPressed = true;
            rwPwdPasswordField.setText("");
            rwRetypePasswordField.setText(""); 
        }
    }
    
    /**
     * Tip strings read by initComponents; passwordTip is wrapped in html so Swing renders its br
     * as a line break.
     */
    private void initToolTips()
    {
    	usernameTip = new String("Username must be at most 15 characters, including letters, numbers, " +
    			"underscore, period, and dash.");
    	oldPasswordTip = new String("Validate the existing password.");
    	passwordTip = new String("<html>Password must be at most 15 characters.  A good password should be 8 " +
    			"characters at a minimum<br>and should contain a combination of uppercase and lowercase " +
    			"letters, numbers, and symbols.</html>");
    	retypeTip = new String("Re-enter the Password.");
    }
    
    /**
     * Prefills both sections. The read-write values come from the login info that the remote
     * object returns for this mesh's user-specified id and IP address. The password fields show
     * not the password itself but its crypt with the fixed salt string, and that crypt is kept in
     * rwPassword for the check in doOk.
     */
    private void initData()
    {
        try 
        {
        	LoginInfo meshLoginInfo = NmsRmiUtil.getRmiRemoteObject().getMeshLoginInfo(
        			mc.getMmc().getUserSpecifiedMeshId(), mc.getNia().getIpAddr());
            rwUsername.setText(meshLoginInfo.getUsername());
            rwPassword = Password.crypt(meshLoginInfo.getPassword(), "$1$1HAL8");
            rwPwdPasswordField.setText(rwPassword);
            rwRetypePasswordField.setText(rwPassword);
            // Read-only values come straight from mc. Its stored password is shown and kept as is,
            // without crypting again.
            roUsername.setText(mc.getUm().getUsername());
            roPwdPasswordField.setText(mc.getUm().getPasswordMrm());
            roRetypePasswordField.setText(mc.getUm().getPasswordMrm());
            roPassword = mc.getUm().getPasswordMrm();
        }
        catch (Exception e)
        {
        	// Any failure is only logged. Fields set before the failing call keep their values,
        	// the rest stay empty, and rwPassword or roPassword may stay null.
        	Debug.printlnWithLocationInfo("exception caught");
            // Ignore any exception.
        }
    }
    
    /**
     * Validates in a fixed order and returns false at the first failure after an error dialog:
     * read-write retype match, read-only retype match, then the old password of each edited
     * section. Because every check runs before the loop, a rejected call leaves all configs
     * untouched. Example: only the read-only password is changed to abc in both fields. The rw
     * flags are false, so that check is skipped; the read-only old password must be non-blank and
     * crypt to roPassword; the loop then calls only setPasswordMrm on each config.
     */
    @Override
    public boolean doOk(Object object)
    {
    	// Values are read even for untouched fields. An untouched password pair still holds the
    	// same prefilled value twice, so the match checks pass for it.
    	String rwUser = rwUsername.getText();
    	String rwPwd1 = new String(rwPwdPasswordField.getPassword());
    	String rwPwd2 = new String(rwRetypePasswordField.getPassword());
    	String roUser = roUsername.getText();
    	String roPwd1 = new String(roPwdPasswordField.getPassword());
    	String roPwd2 = new String(roRetypePasswordField.getPassword());
        
        if (rwPwd1.equals(rwPwd2) == false)
        {
            JOptionPane.showMessageDialog(this,
                Utils.getBundleString("Read-Write_Passwords_do_not_match"),
                Utils.getBundleString("Input_Error"),
                JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (roPwd1.equals(roPwd2) == false)
        {
            JOptionPane.showMessageDialog(this,
                Utils.getBundleString("Read-Only_Passwords_do_not_match"),
                Utils.getBundleString("Input_Error"),
                JOptionPane.ERROR_MESSAGE);
            return false;
        }
        
        // An old password is demanded only when this section's user name or password field was
        // typed in; typing in the retype field alone does not trigger it.
        if(rwUsernameKeyPressed || rwPwdKeyPressed) {
        	String oldPwd = new String(oldRwPasswordField.getPassword());
        	/*
        	 * Check for an empty old password
             */
            if (oldPwd.equals(null) || oldPwd.trim().equals("")) {
            	JOptionPane.showMessageDialog(this, 
                    Utils.getBundleString("Old_Password_cannot_be_empty_for_Read-Write_user"), 
                    Utils.getBundleString("Input_Error"), 
                    JOptionPane.ERROR_MESSAGE);
                return false;
            } 
        	// The entered old password is crypted with the same salt string as in initData, so it
        	// equals rwPassword only when it matches the password from the login info.
        	if(!Password.crypt(oldPwd, "$1$1HAL8").equals(rwPassword)) {
            	JOptionPane.showMessageDialog(this, 
		            Utils.getBundleString("Old_Password_is_Invalid._Please_enter_the_correct_password."), 
		            Utils.getBundleString("Password_Invalid"), 
		            JOptionPane.ERROR_MESSAGE);
		        return false;
        	}
        } 
        if(roUsernameKeyPressed || roPwdKeyPressed) {
        	String oldPwd = new String(oldRoPasswordField.getPassword());
        	/*
        	 * Check for an empty old password
             */
            if (oldPwd.equals(null) || oldPwd.trim().equals("")) {
                JOptionPane.showMessageDialog(this, 
                       Utils.getBundleString("Old_Password_cannot_be_empty_for_Read-Only_user"), 
                       Utils.getBundleString("Input_Error"), 
                       JOptionPane.ERROR_MESSAGE);
                return false;
            }
        	// Here the stored value is compared directly, so roPassword must already be in crypted
        	// form, the same form the loop below writes with setPasswordMrm.
        	if(!Password.crypt(oldPwd, "$1$1HAL8").equals(roPassword)) {
        		JOptionPane.showMessageDialog(this, 
   		            Utils.getBundleString("Old_Password_is_Invalid._Please_enter_the_correct_password."), 
   		            Utils.getBundleString("Password_Invalid"), 
   		            JOptionPane.ERROR_MESSAGE);
   		        return false;
        	}
        } 
        	
       // Every config in the map gets the same changes, and only for fields whose flag is set. New
       // passwords are stored crypted. For read-write changes the plain password and the user name
       // are also passed to setPwdChanged and setUnameChanged, which the read-only branches do not
       // call.
       for (MeshwideConfig mwc : mcMap.values()) {
    		   
             if (rwPwdKeyPressed) {
                 String cryptRwPwd = Password.crypt(rwPwd1, "$1$1HAL8");
                 mwc.getUm().setAdminPasswordMrm(cryptRwPwd);
                 mwc.setPwdChanged(true, rwPwd1);
             }
     
             if (roPwdKeyPressed) {
                 String cryptRoPwd = Password.crypt(roPwd1, "$1$1HAL8");
                 mwc.getUm().setPasswordMrm(cryptRoPwd);
             }
             
             if (rwUsernameKeyPressed) {
                 mwc.getUm().setAdminUsername(rwUser);
                 mwc.setUnameChanged(true, rwUser);
             }
     
             if (roUsernameKeyPressed) {
                 mwc.getUm().setUsername(roUser);
             }     
       }  
       NmsView.getInstance().getCurrentMeshId();  
    	
    	int[] validationTypes = {10, 23};
    	
    	// The panel's results are the configs changed in place plus these two inherited fields:
    	// the edited map and the current mesh id.
    	config = mcMap;
    	
    	configMeshId = NmsView.getInstance().getCurrentMeshId();
        
        return true;
    }
    
    /**
     * Nothing to undo: edits stay in the Swing fields until doOk copies them into the configs.
     */
    @Override
    public void doCancel(Object object)
    {
        // do nothing
    }
    
    /**
     * Attaches a DocumentSizeFilter to each editable text field, with 15 as the first argument
     * and, for the two user-name fields, a character-class pattern as a second. The old-password
     * fields get no filter. The casts hold because the default documents of JTextField and
     * JPasswordField are AbstractDocument subclasses.
     */
    private void addValidation()
    {
        AbstractDocument rwUserDoc = (AbstractDocument) rwUsername.getDocument();
		rwUserDoc.setDocumentFilter(new DocumentSizeFilter(15, "[0-9a-zA-Z]+"));
		
        AbstractDocument rwPwdDoc = (AbstractDocument) rwPwdPasswordField.getDocument();
        rwPwdDoc.setDocumentFilter(new DocumentSizeFilter(15));
        AbstractDocument rwRetypePwdDoc = (AbstractDocument) rwRetypePasswordField.getDocument();
        rwRetypePwdDoc.setDocumentFilter(new DocumentSizeFilter(15));
        
        AbstractDocument roUserDoc = (AbstractDocument) roUsername.getDocument();
        roUserDoc.setDocumentFilter(new DocumentSizeFilter(15, "[0-9a-zA-Z]+"));	
        AbstractDocument roPwdDoc = (AbstractDocument) roPwdPasswordField.getDocument();
        roPwdDoc.setDocumentFilter(new DocumentSizeFilter(15));
        AbstractDocument roRetypePwdDoc = (AbstractDocument) roRetypePasswordField.getDocument();
        roRetypePwdDoc.setDocumentFilter(new DocumentSizeFilter(15));
    }
    
    /**
     * Opens the panel inside a ConfigDialog for stand-alone use, creating the components on the
     * Swing event thread through invokeLater.
     */
    public static void main(String[] args) {
    	EventQueue.invokeLater(new Runnable() {
    		@Override
    		public void run() {
    			new ConfigDialog(new JFrame(), true, "Administration", new AdminPanel(null), null).setVisible(true);
    		}
    	});
    }
    
    
	/**
	 * Crypt of the read-write login password, set in initData; doOk compares the crypted old
	 * password against it.
	 */
	private String rwPassword;
	/**
	 * Read-only password as stored in mc, already in the form doOk compares against.
	 */
	private String roPassword;
	/**
	 * Security level the remote object reports for this client id; stays 0 if the remote lookup
	 * fails.
	 */
	private int securityLevel;

    // Variables declaration for Security UI
    private JLabel oldRoPwdLabel1;
    private JPasswordField oldRoPasswordField;
    private JLabel roUserLabel;
    private JTextField roUsername;
    private JLabel roPwdLabel;
    private JPasswordField roPwdPasswordField;
    private JLabel roRetypeLabel;
    private JPasswordField roRetypePasswordField;
    private JLabel rwUserLabel;
    private JTextField rwUsername;
    private JPanel roPanel;
    private JPanel rwPanel;
    private JLabel rwPwdLabel;
    private JPasswordField rwPwdPasswordField;
    private JLabel rwRetypeLabel;
    private JPasswordField rwRetypePasswordField;
    private JLabel oldRwPwdLabel;
    private JPasswordField oldRwPasswordField;
    /**
     * Each flag turns true at the first key press in its field and is never reset afterwards. doOk
     * reads the user-name and password flags to decide what to check and write, while the retype
     * flags only guard the one-time clearing.
     */
    private boolean rwPwdKeyPressed = false;
    private boolean rwRetypeKeyPressed = false;
    private boolean roPwdKeyPressed = false;
    private boolean roRetypeKeyPressed = false;
    private boolean rwUsernameKeyPressed = false;
    private boolean roUsernameKeyPressed = false;
    
    // ToolTips variables
    private String usernameTip;
    private String oldPasswordTip;
    private String passwordTip;
    private String retypeTip;
    
    /**
     * Head config of the current mesh, or an empty one if the remote fetch failed. It supplies the
     * mesh id and IP address for the login lookup and the read-only prefill.
     */
    private MeshwideConfig mc;
}
