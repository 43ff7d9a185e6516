/*
 * Shows a modal Swing login dialog that collects a controller IP address, username, password and a
 * pre-load flag, then logs in to the controller over RMI. The constructor loads locale, options,
 * images and build info before building the form, so the labels and icons exist when the
 * components are laid out. Pressing Login (or Enter) runs doLogin, which checks each field and
 * whether the IP is already loaded. It then hides the dialog and runs the remote login inside a
 * working dialog, handing the result back through a one-element list. On success the IP is saved
 * as a preference for the next login; on failure the dialog is shown again with the message.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.AbstractDocument;

public class ControllerLoginDialog extends JDialog {
    /**
     * Label text for the IP row, read in the constructor; it stays null if either BuildInfo lookup
     * before it throws.
     */
    private String ControllerIpAddrStr = null;
	private JLabel           jLabel1;					    
	private JLabel           jLabel2;
	private JLabel           jLabel3;
	private JLabel    		 jLabel4;
	private JLabel           jLabel5;
	private JLabel           jLabel6;
	private JLabel           jLabel7;
	private JPanel           jPanel1;
	private JPanel           jPanel2;
	private JPanel           jPanel3;
	private JPanel           jPanel4;
	private JPanel           jPanel5;
	private JPanel           jPanel6;
    private JButton          loginButton;
	private JPasswordField   pwdPasswordField;
	private JButton          quitButton;
	private JTextField       ipTextField;
	private JTextField       userTextField;
    private JCheckBox 		 preloadControllerCheckBox;
    
  /**
   * Field initializers at the bottom of the class run after super() and before this body, so their
   * null and zero values do not overwrite the icons and strings set here.
   */
  public ControllerLoginDialog(Frame parent, boolean modal) {
		super(parent, modal);
	 
		RenratorUtil.configureLocale();

    	RenratorNMS.initManageOptions();
    	
		// The image manager must be created before getImage is used here and in initComponents.
		ImageCollectionManager.createInstance();  
    	meshIcon = new ImageIcon(ImageCollectionManager.getImage(105));
    	logoIcon = new ImageIcon(ImageCollectionManager.getImage(101));
		
  	
    	titleString = ControllerGuiUtils.getBundleString("Renrator_Controller");

		// Both build values fall back to "unknown" when the BuildInfo bundle or a key is missing,
		// so the version label always has text.
		try {
            version = ResourceBundle.getBundle("com/renrator/nms/client/BuildInfo").getString("build.version");
            buildNumber = ResourceBundle.getBundle("com/renrator/nms/client/BuildInfo").getString("build.number.major");
            ControllerIpAddrStr = ControllerGuiUtils.getBundleString("Controller_IP_Address_:");
        } catch (Exception e) {
            version = "unknown";
            buildNumber = "unknown";
        }
		// The order matters: initData fills fields that initComponents creates, and addValidation
		// installs filters only after the default text is set. Any exception is logged and the
		// dialog is still sized and returned.
		try {
			initComponents();
			initData();
			addValidation();
		} catch (Exception e) {
			Debug.error(e);
		}
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        
        // Centers the dialog from the screen size and overrides the size chosen by pack(); on a
        // 1920x1080 screen this gives x = (1920-430)/2 = 745 and y = (1080-260)/2 = 410.
        setBounds((screenSize.width - 430) / 2, (screenSize.height - 260) / 2, 430, 280);
        
	}

	/**
	 * Builds the layout: a side icon on the west, and a white center panel with the logo and
	 * version on top, the IP/user/password grid in the middle and the check box and buttons at the
	 * bottom.
	 */
	private void initComponents() {
		jLabel1 = new JLabel();
		jPanel3 = new JPanel();
		jPanel2 = new JPanel();
		jLabel5 = new JLabel();
		jPanel5 = new JPanel();
		jLabel6 = new JLabel();
		jPanel1 = new JPanel();
		jPanel6 = new JPanel();
		jLabel2 = new JLabel();
		ipTextField = new JTextField();
        jLabel3 = new JLabel();
        userTextField = new JTextField();
        jLabel4 = new JLabel();
        pwdPasswordField = new JPasswordField();
        jLabel7 = new JLabel();
        jPanel4 = new JPanel();
        preloadControllerCheckBox = new JCheckBox();
		loginButton = new JButton();
		quitButton = new JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(titleString);
		setAlwaysOnTop(true);
		setResizable(false);
		// Closing the window hides and disposes it, the same as Cancel.
		addWindowListener(new java.awt.event.WindowAdapter() {

		public void windowClosing(java.awt.event.WindowEvent evt) {
			closeDialog(evt);
		}
		});

		jLabel1.setIcon(new ImageIcon(ImageCollectionManager.getImage(18)));
		getContentPane().add(jLabel1, "West");

		jPanel3.setLayout(new BorderLayout());

		jPanel3.setBackground(Color.white);
		jPanel2.setLayout(new BorderLayout());

		jPanel2.setBackground(Color.white);
		jLabel5.setIcon(logoIcon);
		jPanel2.add(jLabel5, BorderLayout.CENTER);
		jPanel5.setLayout(new BoxLayout(jPanel5, BoxLayout.Y_AXIS));

		jPanel5.setBackground(Color.white);
		jLabel6.setText( Utils.getBundleString("Version") + " " + version + " (" + Utils.getBundleString("Build") +" " + buildNumber + ")");

		jLabel6.setAlignmentX(0.5F);
		jPanel5.add(jLabel6);

		jPanel2.add(jPanel5, BorderLayout.SOUTH);

		jPanel3.add(jPanel2, BorderLayout.NORTH);
		jPanel1.setLayout(new BorderLayout());

		jPanel1.setBackground(Color.white);
		jPanel1.setAlignmentX(0.0F);
		jPanel6.setLayout(new GridBagLayout());

		jPanel6.setBackground(Color.white);
		jLabel2.setText(ControllerIpAddrStr);

		// The first row sets no gridx/gridy, so the relative default puts the IP label and field
		// side by side in row 0; later rows set their cells explicitly.
		GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
		jPanel6.add(jLabel2, gridBagConstraints);

		ipTextField.setColumns(10);
		ipTextField.setMinimumSize(new java.awt.Dimension(100, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
		jPanel6.add(ipTextField, gridBagConstraints);

		jLabel3.setText( Utils.getBundleString("Username:") );
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
		jPanel6.add(jLabel3, gridBagConstraints);
	
		userTextField.setColumns(10);
		userTextField.setMinimumSize(new java.awt.Dimension(100, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
		jPanel6.add(userTextField, gridBagConstraints);

		jLabel4.setText( Utils.getBundleString("Password:") );	
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
		jPanel6.add(jLabel4, gridBagConstraints);

		pwdPasswordField.setColumns(10);
		pwdPasswordField.setMinimumSize(new java.awt.Dimension(100, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
		jPanel6.add(pwdPasswordField, gridBagConstraints);

		jPanel1.add(jPanel6, BorderLayout.CENTER);

		jLabel7.setIcon(meshIcon);
		jPanel1.add(jLabel7, BorderLayout.WEST);

		jPanel3.add(jPanel1, BorderLayout.CENTER);
		 jPanel4.setLayout(new FlowLayout(FlowLayout.RIGHT));

		 jPanel4.setBackground(Color.white);
		 preloadControllerCheckBox.setBackground(Color.white);
		 preloadControllerCheckBox.setText(ControllerGuiUtils.getBundleString("Pre-Load_Controller"));
		 preloadControllerCheckBox.addActionListener(new java.awt.event.ActionListener() {
			 public void actionPerformed(java.awt.event.ActionEvent evt) {
				 preloadControllerCheckBoxActionPerformed(evt);
			 }
		 });
		 jPanel4.add(preloadControllerCheckBox);
		loginButton.setText( Utils.getBundleString("Login") );
		
		// Makes Enter anywhere in the dialog trigger doLogin.
		getRootPane().setDefaultButton(loginButton);
	
		loginButton.addActionListener(new java.awt.event.ActionListener() {

		public void actionPerformed(java.awt.event.ActionEvent evt) {
			doLogin(evt);
		}
		});

		jPanel4.add(loginButton);

		quitButton.setText( ControllerGuiUtils.getBundleString("Cancel") );
		quitButton.addActionListener(new java.awt.event.ActionListener() {

		public void actionPerformed(java.awt.event.ActionEvent evt) {
			doQuit(evt);
		}
		});

		jPanel4.add(quitButton);

		jPanel3.add(jPanel4, BorderLayout.SOUTH);

		getContentPane().add(jPanel3, BorderLayout.CENTER);

		pack();
	}
	private void preloadControllerCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
	}

	private void closeDialog(java.awt.event.WindowEvent evt) {
		setVisible(false);
		dispose();
	}

	private void doQuit(ActionEvent evt) {
		setVisible(false);
		dispose();
	}

	/**
	 * Runs on the event thread. Each check stops at the first bad field, shows an error and puts
	 * focus on that field, so the user fixes one field at a time.
	 */
	private void doLogin(ActionEvent evt) {
		String ipAddress = ipTextField.getText();
		String user = userTextField.getText();
		// getPassword returns a char array, so it is turned into a String for the checks and for
		// the remote call.
		String pwd = new String(pwdPasswordField.getPassword());
		boolean preload = preloadControllerCheckBox.isSelected();

		if (!validIp(ipAddress)) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_IP_Address"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			ipTextField.requestFocusInWindow();
			return;
		} else if (!validUsername(user)) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_Username"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			userTextField.requestFocusInWindow();
			return;
		} else if (pwd.trim().equals("") || pwd == null) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Password_cannot_be_Empty.Please_enter_the_password."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			pwdPasswordField.requestFocusInWindow();
			return;
		} else if (!validPassword(pwd)) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_Password"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			pwdPasswordField.requestFocusInWindow();
			return;
		}
		// Rejects an address that is already loaded, adding the reason returned in the NmsResult
		// to the error message.
		NmsResult result = RenratorUtil.isIpAlreadyLoaded(RenratorIpAddress.getIpAddress(ipAddress));
		boolean isIpLoaded = result.getReturnStatus();
		if(isIpLoaded) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_IP_Address")+".\n"+result.getReturnMessage(), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			ipTextField.requestFocusInWindow();
			return;
		}
		// Hides the login dialog so only the working dialog shows while the login runs.
		setVisible(false);
		// The Runnable cannot assign a local variable, so it hands its result back by adding to
		// this final list.
		final ArrayList< ControllerResult > ctrlResultArryList = new ArrayList<ControllerResult>();
		Runnable r = new Runnable() {
			@Override
			public void run() {
				// Disabled during the attempt and enabled again only on failure below.
				loginButton.setEnabled(false);
				ControllerInfo ctrlInfo = new ControllerInfo();

				ctrlInfo.setIpAddress(RenratorIpAddress.getIpAddress(ipAddress));
				ctrlInfo.saveUserName(user);
				ctrlInfo.saveClearTextPwd(pwd);
				ctrlInfo.setPreload(preload);
				ControllerResult ctrlResult = null;

				// The remote call receives this client's id and a ControllerInfo holding the
				// address, user, clear-text password and pre-load flag.
				try {		
					INmsConfigRemote remoteInstance = NmsRmiUtil.getRmiRemoteObject();
					ctrlResult = remoteInstance.loginToControllerNode(RenratorUtil.getClientId(), ctrlInfo);
				} catch (Exception e) {
					// On any exception a fresh ControllerResult carries the error text, and its
					// status is left as its no-arg constructor sets it.
					ctrlResult = new ControllerResult();
					// Unwraps up to two cause levels to reach the inner message. For example, an
					// exception wrapping X, which wraps Y, reports Y's message.
					Throwable cause = (e.getCause() != null) ? e.getCause() : e;
					if (cause.getCause() != null) {
						cause = cause.getCause();
					}
					String msg = cause.getMessage();
					ctrlResult.setReturnMessage(msg);
					Debug.error(e);
				}
				ctrlResultArryList.add(ctrlResult);
			}  
		  };
		
		// get(0) below relies on this call having finished running r before it returns; otherwise
		// the list is empty and get(0) throws.
		RenratorActionListenerCollection.showWorkingDialogAndDoOperation(NmsView.getInstance().getCurrentCtrlId(),
				r, 
				ControllerGuiUtils.getBundleString("Trying_to_load_the_Controller")+"\n"+Utils.getBundleString("Please_wait")+"...");

		ControllerResult ctrlResult = ctrlResultArryList.get(0); 
		// On failure the message is shown and the same dialog reappears with its fields kept, so
		// the user can retry.
		if(!ctrlResult.getReturnStatus()) {
			JOptionPane.showMessageDialog(this, ctrlResult.getReturnMessage(), ControllerGuiUtils.getBundleString("Login_Failure"), JOptionPane.INFORMATION_MESSAGE);
			loginButton.setEnabled(true);
			setVisible(true);
		} else {
			// Only a successful login stores the typed IP under the CtrlIPAddress property, which
			// initData reads as the next default.
			PersistenceManager.getInstance().setNmsProperty(ctrlIpPrefString, ipAddress);
			setVisible(false);
			dispose();		
		}
  }	  
  
  /**
   * Binds Escape anywhere in the focused window to the same hide-and-dispose as Cancel.
   */
  private void addCancelByEscapeKey() {
	    ActionListener actionListener = new ActionListener() {
	        public void actionPerformed(ActionEvent evt) {
	        	doQuit(evt);
	        }
	    };
	  KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0); 
	    JRootPane rootPane = this.getRootPane();
	    rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
	  } 
  
  /**
   * Fills the form defaults. The IP comes from the saved property, or the built-in address if none
   * is saved. The username is always the built-in "admin".
   */
  private void initData() {
	  preloadControllerCheckBox.setSelected(true);
	  String loginIp = "" ;
	  String loginUser = "";
	  loginIp = defaultCtrlIp;
	  loginUser = defaultCtrlUserName;
	  loginIp = PersistenceManager.getInstance().getNmsProperty(ctrlIpPrefString, defaultCtrlIp);
	  ipTextField.setText(loginIp);
	  userTextField.setText(loginUser);

	  // Focus goes to the first field still to fill. With the non-empty built-in username, the
	  // password field is the one chosen.
	  if (loginUser.equals("")) {
		  if (loginIp.equals("")) {
			  ipTextField.requestFocusInWindow();
		  } else {
			  userTextField.requestFocusInWindow();
		  }
	  } else {
	  	  pwdPasswordField.requestFocusInWindow();
	  }	
  }

  private boolean validIp(String input) {
		Pattern p = Pattern.compile("([0-9]{1,3}\\.){3}[0-9]{1,3}");
		Matcher m = p.matcher(input);
		return m.matches();
	}
	
	/**
	 * Needs at least one character and no line terminator, so " " passes but "" fails.
	 */
	private boolean validUsername(String input) {
		Pattern p = Pattern.compile(".+");
		Matcher m = p.matcher(input);
		return m.matches();
	}

	/**
	 * Accepts any text without a line terminator, including the empty string; empty passwords are
	 * already caught earlier in doLogin.
	 */
	private boolean validPassword(String input) {
		Pattern p = Pattern.compile(".*");
		Matcher m = p.matcher(input);
		return m.matches();
	}
	
	private void addValidation() {
		AbstractDocument ipDoc = (AbstractDocument) ipTextField.getDocument();
		ipDoc.setDocumentFilter(new DocumentSizeFilter(15));
		AbstractDocument userText = (AbstractDocument) userTextField.getDocument();
		userText.setDocumentFilter(new DocumentSizeFilter(15));
		AbstractDocument pwdPassword = (AbstractDocument) pwdPasswordField.getDocument();
		pwdPassword.setDocumentFilter(new DocumentSizeFilter(15));
	}
	  
	/**
	 * Takes the address as an int. Zero leaves the current text, whether saved or default, and any
	 * other value replaces it with its dotted form.
	 */
	public void setCtrlIpAddrFromMeshView(int ctrlIpAddressFromMeshView) {
		this.ctrlIpAddressFromMeshView = ctrlIpAddressFromMeshView;
		String loginIp = "" ;
		if(ctrlIpAddressFromMeshView != 0 )
		 {
           // get from meshview
		  loginIp = RenratorIpAddress.getIpAddressString(ctrlIpAddressFromMeshView);
		  ipTextField.setText(loginIp);
       }
	}
	
 /**
  * Standalone launcher: builds a throwaway frame on the event thread only to give the modal dialog
  * an owner and an icon.
  */
 public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
		  public void run() {
			JFrame f = new JFrame();
			  f.setIconImage(ImageCollectionManager.getImage(1));
		    new ControllerLoginDialog(f, true).setVisible(true);
			
		  }
		});
	}
  
	/**
	 * Preference key shared by initData, which reads it, and doLogin, which writes it.
	 */
	private final String ctrlIpPrefString = "CtrlIPAddress";
	private final String defaultCtrlIp = "192.168.224.10";
	private final String defaultCtrlUserName = "admin";

	/**
	 * Filled in the constructor and shown in the version label built by initComponents.
	 */
	private String version ;
	private String buildNumber;
	private String titleString;

	/**
	 * Loaded in the constructor before initComponents uses them as label icons.
	 */
	private ImageIcon logoIcon = null;
	private ImageIcon meshIcon = null;

	/**
	 * Holds the last value passed to setCtrlIpAddrFromMeshView; zero means none.
	 */
	private int ctrlIpAddressFromMeshView = 0;
}
