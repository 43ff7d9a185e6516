/*
 * Presents the server-configuration login window: a side graphic and logo above username and
 * password fields, with Login and Cancel buttons. The constructor configures the locale, builds
 * the widgets, prefills the stored user name and sets up the fields, then centres a fixed 400 by
 * 260 window. Login checks the input format, then a SwingWorker validates the credentials through
 * UserManagementUtil. Only users whose permission value has both low bits set are accepted, and a
 * LoginInfo is stored that callers read with getLoginInfo after the modal dialog closes. Cancel or
 * closing the window ends the whole process.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.gui.SwingWorker;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.users.UserManagementUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.text.AbstractDocument;

public class MrmLoginDialog extends javax.swing.JDialog {
    /**
     * Null until a login succeeds; getLoginInfo returns it.
     */
    LoginInfo loginInfo = null;
    
	private final String mrmUserPrefString = "mrmUser";
    private final String nmsNodeUserPrefString = "userName";
    /**
     * Passed as the default when reading the stored user name.
     */
    private final String defaultUserName = MrmUsersPanel.MRM_ADMIN;
	
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JButton loginButton;
	private javax.swing.JPasswordField pwdPasswordField;
	private javax.swing.JButton quitButton;
	private javax.swing.JTextField userTextField;
	
	public MrmLoginDialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		
		RenratorUtil.configureLocale();

		// A failure while building or filling the dialog is only logged, so the window can still
		// appear partly built.
		try {
			initComponents();
			
			initData();
			addValidation();
		} catch (Exception e) {
			Debug.error(e);
		}
		
		java.awt.Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Overrides the packed size with a fixed 400 by 260 window centred on the screen; on a
		// 1920 by 1080 screen it lands at x=760, y=410.
		setBounds((dim.width-400)/2, (dim.height-260)/2, 400, 260);
	}
	
	/**
	 * Puts the side graphic at the west and a white centre column: title and logo at the top, a
	 * two-row grid of labels and fields in the middle, and right-aligned buttons at the bottom.
	 */
	private void initComponents() {
		jLabel1 = new javax.swing.JLabel();
		jPanel3 = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		jLabel6 = new javax.swing.JLabel();
		jLabel5 = new javax.swing.JLabel();
		jPanel1 = new javax.swing.JPanel();
		jLabel3 = new javax.swing.JLabel();
		userTextField = new javax.swing.JTextField();
		jLabel4 = new javax.swing.JLabel();
		pwdPasswordField = new javax.swing.JPasswordField();
		jPanel4 = new javax.swing.JPanel();
		loginButton = new javax.swing.JButton();
		quitButton = new javax.swing.JButton();

		// Closing the window also runs closeDialog through the listener below, which exits the
		// process.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(NmsclGuiUtils.getRebrandingString("REBRAND_HotView_Pro") +
		        MrmGuiUtils.getBundleString("Server_Configuration"));
		
		this.setAlwaysOnTop(true);
		this.setResizable(false);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		jLabel1.setIcon(new ImageIcon(getClass().getResource("/images/sidegraphic.gif")));
		getContentPane().add(jLabel1, java.awt.BorderLayout.WEST);

		jPanel3.setBackground(java.awt.Color.white);
		jPanel3.setLayout(new java.awt.BorderLayout());

		jPanel2.setBackground(java.awt.Color.white);
		jPanel2.setLayout(new java.awt.BorderLayout());

		jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		jLabel6.setText(MrmGuiUtils.getBundleString("HotView_Pro(TM)_Server_Configuration_Login"));
		jPanel2.add(jLabel6, java.awt.BorderLayout.SOUTH);

		jLabel5.setIcon(new ImageIcon(getClass().getResource("/images/hotviewpro.gif")));
		jPanel2.add(jLabel5, java.awt.BorderLayout.CENTER);

		jPanel3.add(jPanel2, java.awt.BorderLayout.NORTH);

		jPanel1.setBackground(java.awt.Color.white);
		jPanel1.setAlignmentX(Component.LEFT_ALIGNMENT);
		jPanel1.setLayout(new java.awt.GridBagLayout());

		jLabel3.setText(MrmGuiUtils.getBundleString("Username:"));
		java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(0, 4, 0, 4);
		jPanel1.add(jLabel3, gridBagConstraints1);

		userTextField.setColumns(10);
		java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
		gridBagConstraints2.gridx = 1;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints2.insets = new java.awt.Insets(0, 4, 0, 4);
		jPanel1.add(userTextField, gridBagConstraints2);

		jLabel4.setText(MrmGuiUtils.getBundleString("Password:"));
		java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 2;
		gridBagConstraints3.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints3.insets = new java.awt.Insets(0, 4, 0, 4);
		jPanel1.add(jLabel4, gridBagConstraints3);

		pwdPasswordField.setColumns(10);
		java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
		gridBagConstraints4.gridx = 1;
		gridBagConstraints4.gridy = 2;
		gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints4.insets = new java.awt.Insets(0, 4, 0, 4);
		jPanel1.add(pwdPasswordField, gridBagConstraints4);

		jPanel3.add(jPanel1, java.awt.BorderLayout.CENTER);

		jPanel4.setBackground(java.awt.Color.white);
		jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

		loginButton.setText(MrmGuiUtils.getBundleString("Login"));
		// Making Login the default button lets Enter in either field submit the form.
		getRootPane().setDefaultButton(loginButton);
		loginButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				doLogin(evt);
			}
		});

		jPanel4.add(loginButton);

		quitButton.setText(MrmGuiUtils.getBundleString("Cancel"));
		quitButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				doQuit(evt);
			}
		});

		jPanel4.add(quitButton);

		jPanel3.add(jPanel4, java.awt.BorderLayout.SOUTH);

		getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);
		pack();
	}
	

	
	/**
	 * Both closing the window and Cancel end the JVM with status 0, not just this dialog, so a
	 * caller waiting on the modal dialog never gets control back.
	 */
	private void closeDialog(java.awt.event.WindowEvent evt) {
		setVisible(false);
		dispose();
		System.exit(0);
	}
	
	/**
	 * Same exit path as closeDialog.
	 */
	private void doQuit(java.awt.event.ActionEvent evt) {
		setVisible(false);
		dispose();
		System.exit(0);
	}
	
	/**
	 * Reads both fields, rejects a bad format with an error box, and passes the credential check
	 * to a SwingWorker.
	 */
	private void doLogin(java.awt.event.ActionEvent evt) {
		final String user = userTextField.getText();
		final String pwd = new String(pwdPasswordField.getPassword());
		
		// An empty user name fails here; see validUsername.
		if (!validUsername(user)) {
			JOptionPane.showMessageDialog(MrmLoginDialog.this, 
					MrmGuiUtils.getBundleString("Invalid_Username"), MrmGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		if (!validPassword(pwd)) {
			JOptionPane.showMessageDialog(MrmLoginDialog.this, 
					MrmGuiUtils.getBundleString("Invalid_Password"), MrmGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		SwingWorker worker = new SwingWorker() {

            public Object construct() {
            	// The button stays disabled until finished() re-enables it, so a second click
            	// cannot start another check in the meantime.
            	loginButton.setEnabled(false);
            	
            	boolean loggedIn = false;
            	NmsResult result = null;
                // Only one attempt is made: the success path and the failure path both leave after
                // the first pass.
                while (true) {
                	try {
                		result = UserManagementUtil.validateUser(user, pwd);
                		// On a successful call the value is a map whose "-2" entry holds the
                		// permission number as text.
                		if(result.getReturnStatus()) {
                		    HashMap hash = (HashMap) result.getValue();
                		    String permStr = (String) hash.get("-2");
                		    int permVal = Integer.parseInt(permStr.toString());
                    		// Both low bits must be set: 7 passes since 7 & 3 = 3, while 5 fails
                    		// since 5 & 3 = 1. A failing result is marked failed with the
                    		// Not_Authorized message, so the error box below reports it.
                    		if (((permVal & 3) == 3)) {
                    		    loggedIn = true;
                    		    loginInfo = new LoginInfo(user, pwd, -1);
                    		    loginInfo.setContext(3);
                    		} else {
                    		    result.setReturnStatus(false);
                    		    result.setReturnMessage(MrmGuiUtils.getBundleString("Not_Authorized"));
                    		}
                		}
                		
                		// Covers both a rejected validation and a failed permission check,
                		// appending the result's message to the localized prefix.
                		if (!loggedIn) {
                			JOptionPane.showMessageDialog(MrmLoginDialog.this, MrmGuiUtils.getBundleString("Log_in_failed.") + result.getReturnMessage(), 
                								  MrmGuiUtils.getBundleString("Login_Error"), JOptionPane.ERROR_MESSAGE);
                		}
                	} catch (Exception e) {
                		Debug.error(e);
                		// A null result tells finished() to keep the dialog open.
                		result = null;
                		if (!loggedIn) {
                			JOptionPane.showMessageDialog(MrmLoginDialog.this, MrmGuiUtils.getBundleString("Login_failed._Please_try_again.") + e.getMessage(), 
                								  MrmGuiUtils.getBundleString("Login_Error"), JOptionPane.ERROR_MESSAGE);
                		}
                	}
               
                    if (loggedIn) break;
                    break;
        		}
            	
            	return result;
            }
            
            // The dialog closes only for a non-null, successful result; otherwise it stays up with
            // Login enabled for another try.
            public void finished() {
            	NmsResult result = (NmsResult) this.get();
            	if (result != null && result.getReturnStatus()) {
                	MrmLoginDialog.this.setVisible(false);
                	MrmLoginDialog.this.dispose();
            	}
            	
            	loginButton.setEnabled(true);
            }
        };
        
        worker.start();
	}

	/**
	 * Non-null only after a successful login, so callers should check it once the modal dialog
	 * returns.
	 */
	public LoginInfo getLoginInfo() {
		return loginInfo;
	}
	
	/**
	 * Binds Escape anywhere in the window to the same exit path as Cancel.
	 */
	private void addCancelByEscapeKey() {
		ActionListener escListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doQuit(e);
			}
		};
		
		KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().registerKeyboardAction(escListener, escapeKey, JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
	/**
	 * Prefills the user name from the "mrmUser" property, passing MRM_ADMIN as the default. It
	 * focuses the password field unless that name is empty, in which case the user field gets
	 * focus.
	 */
	private void initData(){
	    PersistenceManager pm = PersistenceManager.getInstance();
	    String str_mrmUserPref = pm.getNmsProperty(mrmUserPrefString,defaultUserName);
	    userTextField.setText(str_mrmUserPref);
	    if(str_mrmUserPref.equals("")){
	    	userTextField.requestFocusInWindow();
	    }else{
	    	pwdPasswordField.requestFocusInWindow();
	    }
	}
	/**
	 * Requires at least one character and no line break, so an empty name is rejected.
	 */
	private boolean validUsername(String s) {
		return Pattern.compile(".+").matcher(s).matches();
	}
	
	/**
	 * Accepts any text without line breaks, including an empty password.
	 */
	private boolean validPassword(String s) {
		return Pattern.compile(".*").matcher(s).matches();
	}
	
	/**
	 * Gives both fields a DocumentSizeFilter built with 15; the password field's document is cast
	 * to AbstractDocument like the text field's.
	 */
	private void addValidation() {
		((AbstractDocument)userTextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(15));
		((AbstractDocument)pwdPasswordField.getDocument()).setDocumentFilter(new DocumentSizeFilter(15));
	}
	
	/**
	 * Demo: opens the modal login dialog over an empty frame that carries the small logo as its
	 * icon.
	 */
	public static void main(String args[]) {
		java.awt.EventQueue.invokeLater( new Runnable() {
			public void run() {
				JFrame frame = new JFrame();
				frame.setIconImage((new ImageIcon(getClass().getResource("/images/logo16-A.gif"))).getImage());

				MrmLoginDialog loginFrame = new MrmLoginDialog(frame, true);
				loginFrame.setVisible(true);
			}
		});
	}
}
