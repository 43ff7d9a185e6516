/*
 * Lets a user enter an IP address, username and password for a CPE and logs in to it through the
 * remote NMS configuration service. On success it stores the IP and username. The constructor
 * reads build info, builds the widgets and fills them from the passed CpeInfo or from stored
 * defaults. The login handler validates the inputs and rejects an IP that is already loaded. It
 * then hides the dialog and runs the remote login under a progress dialog, collecting the result
 * in a list. A login context of 2 makes the IP editable and shows the manage-option selector; in
 * that context, cancel or close shuts the application, while other contexts only dispose the
 * dialog.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.panels.ConfigProgressDialog;
import com.renrator.nms.cpe.client.util.CpeRenratorActionListenerCollection;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.util.CpeResult;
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
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.text.AbstractDocument;

/**
 * The login panel used by workstation user to get the login details of the CPE to be configured.
 */
@SuppressWarnings("serial")
public class ScpeLoginDialog extends JDialog {

	
	/**
	 * Key under which a successful login stores the IP; initData reads it back as the fallback IP.
	 */
	private final String cpeIpPrefString= "CpeIPAddress";
	/**
	 * Used as the IP when neither CpeInfo nor the stored property supplies one.
	 */
	private final String defaultCpeIp = "192.168.224.165";
	/**
	 * Shown in the username field when CpeInfo holds no username.
	 */
	private final String defaultCpeUserName = "admin";
	/**
	 * Key under which a successful login stores the username; nothing in this dialog reads it
	 * back.
	 */
	private final String cpeUserNamePrefString = "CpePerfUserName";
	
	/**
	 * Both are filled from the BuildInfo bundle and shown in the version label.
	 */
	private String version;
	private String buildNumber;
	private String titleString;
	
	/**
	 * Supplies the login context and the initial IP and username; the login itself sends a newly
	 * built CpeInfo.
	 */
	private CpeInfo cpeInfo;
	
	
    /**
     * Locale, manage options and the image manager are set up before any bundle string or image is
     * fetched below.
     */
    public ScpeLoginDialog(Frame parent, boolean modal, CpeInfo cpeInfo ) {
        super(parent, modal);
         this.cpeInfo = cpeInfo;
         RenratorUtil.configureLocale();
        RenratorNMS.initManageOptions();
        
        ImageCollectionManager.createInstance();
        
        meshIcon = new ImageIcon(ImageCollectionManager.getImage(220));
        
        // The logo image index depends on whether standalone-CPE mode is on.
        logoIcon = new ImageIcon(ImageCollectionManager.getImage((RenratorUtil.isModeStandAloneCpe() == true)?19:101));
        
        titleString = Utils.getBundleString("Renrator") + " " + CpeGuiUtils.getBundleString("CPE");
        
        // If any lookup here throws, both values become "unknown", even one read before the
        // failure, and the IP label text stays null.
        try{
        	version = ResourceBundle.getBundle("com/renrator/nms/client/BuildInfo").getString("build.version");
        	buildNumber = ResourceBundle.getBundle("com/renrator/nms/client/BuildInfo").getString("build.number.major");
        	
        	CpeIpAddrStr = Utils.getBundleString("CPE_IP_Address_:") ;
        	
        }catch(Exception cause){
        	version="unknown";
        	buildNumber="unknown";
        }
        // A failure while building, filling or adding validation is logged, and the constructor
        // still goes on to size the dialog.
        try {
	        initComponents();
	        initData();
	        addValidation();
        } catch(Exception e) {
            Debug.error(e);
        }
        
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        
        // These bounds replace the size chosen by pack and center the window. For example, a
        // 1920x1080 screen in context 2 gives x 690 and y 400, with a width of 540 and a height of
        // 280.
        if(cpeInfo.getLoginContext() == 2){
        	this.setBounds((screenSize.width-540)/2, (screenSize.height-280)/2, 540, 280);
        }else{
        	this.setBounds((screenSize.width-430)/2, (screenSize.height-280)/2, 430, 280);
        }
        
    }
	/**
	 * Builds a white layout with a fixed image on the west and logo and version text at the top.
	 * The middle holds an image beside a three-row grid of IP, username and password. The bottom
	 * holds the manage options, preload box and buttons.
	 */
	private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        
        ipTextField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        userTextField = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        pwdPasswordField = new javax.swing.JPasswordField();
        
        jLabel7 = new javax.swing.JLabel();
        
        jPanel4 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        manageLabel = new javax.swing.JLabel();
        manageComboBox = new javax.swing.JComboBox();
        preloadCpeCheckBox = new javax.swing.JCheckBox();
        loginButton = new javax.swing.JButton();
        quitButton = new javax.swing.JButton();

        setTitle(this.titleString);
        
        setAlwaysOnTop(true);
        setResizable(false);
        // Closing through the window frame goes to formWindowClosing, so the login context decides
        // the outcome just as for Cancel.
        addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent evt) {
                    formWindowClosing(evt);
                }
            });

        jLabel1.setIcon(new ImageIcon(ImageCollectionManager.getImage(18)));
        getContentPane().add(jLabel1, BorderLayout.WEST);

        jPanel3.setBackground(Color.white);
        jPanel3.setLayout(new BorderLayout());

        jPanel2.setBackground(Color.white);
        jPanel2.setLayout(new BorderLayout());

        jLabel5.setIcon(logoIcon);
        jPanel2.add(jLabel5, BorderLayout.CENTER);

        jPanel5.setBackground(Color.white);
        jPanel5.setLayout(new BoxLayout(jPanel5, BoxLayout.Y_AXIS));

        jLabel6.setText(Utils.getBundleString("Version") +" "+ version+" ("+ Utils.getBundleString("Build") +" " + buildNumber +")");
        jLabel6.setAlignmentX(0.5F);
        jPanel5.add(jLabel6);

        jPanel2.add(jPanel5, BorderLayout.SOUTH);

        jPanel3.add(jPanel2, BorderLayout.NORTH);

        jPanel1.setBackground(Color.white);
        jPanel1.setAlignmentX(Component.LEFT_ALIGNMENT);
        jPanel1.setLayout(new BorderLayout());

        jPanel6.setBackground(Color.white);
        jPanel6.setLayout(new GridBagLayout());

        jLabel2.setText(this.CpeIpAddrStr);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 4);
        jPanel6.add(jLabel2, gridBagConstraints);

        
        ipTextField.setColumns(10);
        // Read-only by default; initData makes it editable only in login context 2.
        ipTextField.setEditable(false);
        ipTextField.setMinimumSize(new Dimension(100,20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 4);
        jPanel6.add(ipTextField, gridBagConstraints);
        
        jLabel3.setText(Utils.getBundleString("Username:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 4);
        jPanel6.add(jLabel3, gridBagConstraints);

        userTextField.setColumns(10);
        userTextField.setMinimumSize(new Dimension(100,20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 4);
        jPanel6.add(userTextField, gridBagConstraints);

        jLabel4.setText(Utils.getBundleString("Password:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 4);
        jPanel6.add(jLabel4, gridBagConstraints);

        pwdPasswordField.setColumns(10);
        pwdPasswordField.setMinimumSize(new Dimension(100,20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 4);
        jPanel6.add(pwdPasswordField, gridBagConstraints);
       
        
        jPanel1.add(jPanel6, BorderLayout.CENTER);

        jLabel7.setIcon(meshIcon);
        jPanel1.add(jLabel7, BorderLayout.WEST);

        jPanel3.add(jPanel1, BorderLayout.CENTER);

        jPanel4.setBackground(Color.white);
        jPanel4.setLayout(new java.awt.BorderLayout());

        jPanel7.setBackground(new java.awt.Color(255, 255, 255));

        manageLabel.setText(Utils.getBundleString("Manage_Options_:"));
        jPanel7.add(manageLabel);

        // These items are replaced by the RenratorNMS constants when initData calls
        // updatemangeCombobox.
        manageComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Mesh", "Standalona AP(s)", "Standalone CPE" }));
        manageComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                manageComboBoxItemStateChanged(evt);
            }
        });
        jPanel7.add(manageComboBox);

        preloadCpeCheckBox.setBackground(Color.white);
        preloadCpeCheckBox.setText(CpeGuiUtils.getBundleString("Pre-Load_CPE"));
        preloadCpeCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                preloadCpeCheckBoxActionPerformed(evt);
            }
        });
        jPanel7.add(preloadCpeCheckBox);

        loginButton.setText(Utils.getBundleString("Login"));
        // Pressing Enter in the dialog triggers login.
        getRootPane().setDefaultButton(loginButton);
        loginButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                loginButtonActionPerformed(evt);
            }
        });
        jPanel7.add(loginButton);

        quitButton.setText(CpeGuiUtils.getBundleString("Cancel"));
        quitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                quitButtonActionPerformed(evt);
            }
        });
        jPanel7.add(quitButton);

        

        jPanel4.add(jPanel7, java.awt.BorderLayout.CENTER);

        jPanel3.add(jPanel4, java.awt.BorderLayout.SOUTH);

        getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

        // Sizes the window to its contents; the constructor later overrides this with setBounds.
        pack();
    }

    /**
     * The checks run in order. The first failure shows an error, focuses the field concerned and
     * returns, leaving the dialog open with its contents.
     */
    private void loginButtonActionPerformed(java.awt.event.ActionEvent evt) {
        final String ipAddress = ipTextField.getText();
        final String user = userTextField.getText();

        // The password is copied out of the char array as a String so the background task can
        // capture it.
        final String pwd = (new String(pwdPasswordField.getPassword()));
        final boolean preload = preloadCpeCheckBox.isSelected();

        if(!validIp(ipAddress)) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_IP_Address"),
                    Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            this.ipTextField.requestFocusInWindow();
            return;
        }
        
        if(!validUsername(user)) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_Username"),
                    Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            this.userTextField.requestFocusInWindow();
            return;
        }

        // A password of only spaces is refused here, before the pattern check.
        if(pwd == null || pwd.trim().equals("")) {
            JOptionPane.showMessageDialog(this,
            		Utils.getBundleString("Password_cannot_be_Empty.Please_enter_the_password."),
                    Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            this.pwdPasswordField.requestFocusInWindow();
            return;

        }
        if(!validPassword(pwd)) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_Password"),
                    Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            this.pwdPasswordField.requestFocusInWindow();
            return;
        }

        // check whether the IP address is already loaded
	        NmsResult result  = RenratorUtil.isIpAlreadyLoaded(RenratorIpAddress.getIpAddress(ipAddress));
	
	        // A true status means the IP is already loaded; the service's message is appended to
	        // the error text.
	        if(result.getReturnStatus()){
	                JOptionPane.showMessageDialog(this,
	                                        Utils.getBundleString("Invalid_IP_Address") +".\n"+ result.getReturnMessage(),
	                		Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
	                this.ipTextField.requestFocusInWindow();
	                return;
	        }

        // The anonymous task cannot assign a local variable, so it reports its result by adding to
        // this final list.
        final ArrayList<CpeResult> cpeResultArryList = new ArrayList<CpeResult>();

        // Whatever happens, the task adds exactly one result; on an exception that result has
        // status false and the extracted message.
        Runnable r = new Runnable(){
            @Override
            public void run() {
                // The button stays disabled until a failed login re-enables it.
                loginButton.setEnabled(false);
                // The login sends this separate CpeInfo, marked as standalone, carrying the typed
                // values and the preload choice.
                CpeInfo cpeInfo = new CpeInfo();
                cpeInfo.setCpeIpAddress(RenratorIpAddress.getIpAddress(ipAddress));
                cpeInfo.saveUserName(user);
                cpeInfo.saveClearTextPwd(pwd);
                cpeInfo.setPreload(preload);
                cpeInfo.setStandAloneCpe(true);

                CpeResult cpeResult = new CpeResult();
                try{
                	INmsConfigRemote remoteInstance = NmsRmiUtil.getRmiRemoteObject();
                    cpeResult = remoteInstance.loginToCpeNode(RenratorUtil.getClientId(),cpeInfo);

                }catch(Exception cause) {
                	
                	// Takes the message of the deepest cause, at most two levels below the
                	// exception. For example, a wrapper around a wrapper around a refused
                	// connection reports the refused-connection message.
                	String msg = cause.getMessage();
                	
                	if ( cause.getCause() != null) {
                		msg = cause.getCause().getMessage();
                
                		if ( cause.getCause().getCause() != null ) {
                    		msg = cause.getCause().getCause().getMessage();
                		}
                	}
                	
                	cpeResult.setReturnMessage(msg);
                    cpeResult.setReturnStatus(false);
                    Debug.error(cause);
                }

                cpeResultArryList.add(cpeResult);
            }
        };

        // Hidden so only the progress dialog shows while the task runs.
        setVisible(false);
        // Reading the first list entry right after this call requires the helper to have run the
        // task to completion before returning.
        CpeRenratorActionListenerCollection.showWorkingDialogAndDoOperation(
	                ConfigProgressDialog.CPE_PANEL_ID, r,
	                "Trying to load the CPE" + "\n"
	                        + Utils.getBundleString("Please_wait") + "...");

        //getting response from server
        CpeResult cpeResult = cpeResultArryList.get(0);

        // Only a non-null result with a false status counts as failure; otherwise the values are
        // stored and the dialog closes.
        if(cpeResult != null && !cpeResult.getReturnStatus()){
            JOptionPane.showMessageDialog(this, cpeResult.getReturnMessage(), "Login Failure", JOptionPane.INFORMATION_MESSAGE);
            loginButton.setEnabled(true);
            // On failure the dialog reappears with its fields as typed, so the user can correct
            // them and retry.
            setVisible(true);

        }else{
        		// These stored values become the next session's defaults, as far as initData reads
        		// them.
        		PersistenceManager.getInstance().setNmsProperty(cpeIpPrefString, ipAddress);
        		PersistenceManager.getInstance().setNmsProperty(cpeUserNamePrefString, user);
        		setVisible(false);
        		dispose();
        }
    }

    /**
     * Also reached through the Escape binding set up in addCancelByEscapeKey.
     */
    private void quitButtonActionPerformed(java.awt.event.ActionEvent evt) {
        
    	// in this login context cancelling closes the application
    	if(cpeInfo.getLoginContext() == 2)
    	{	
    	
    		RenratorNMS.closeNms();
    	}else{
    		setVisible(false);
            dispose();
        }
    }

    private void preloadCpeCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * When the selection changes, Swing fires DESELECTED for the old item and then SELECTED for
     * the new one. Reacting only to DESELECTED handles each change once, reading the new choice
     * from the combo.
     */
    private void manageComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {

        Object obj = manageComboBox.getSelectedItem();

        boolean isSelectionChanged = evt.getStateChange() == java.awt.event.ItemEvent.DESELECTED;
        // removeAllItems in updatemangeCombobox clears the selection, so a deselect event can
        // arrive with nothing selected.
        if(obj == null) return;

        if(isSelectionChanged){
            String selectedOption = obj.toString();
            // Choosing AP or Mesh closes the dialog and sets both mode flags to match; choosing
            // the CPE option changes nothing.
            if (selectedOption.equals(RenratorNMS.MANAGE_AP_OPTION)) {
                setVisible(false);
                dispose();
                RenratorUtil.setModeStandAloneCpe(false);
                RenratorUtil.setModeStandAloneAp(true);

            } else if (selectedOption.equals(RenratorNMS.MANAGE_MESH_OPTION)) {
                setVisible(false);
                dispose();
                RenratorUtil.setModeStandAloneCpe(false);
                RenratorUtil.setModeStandAloneAp(false);

            }

        }
        
    }

    /**
     * Mirrors the Cancel button so both exits behave alike for each login context.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {

    	// in this login context closing the dialog closes the application
    	if(cpeInfo.getLoginContext() == 2)
    	{
    		RenratorNMS.closeNms();
    	}else{
    		setVisible(false);
            dispose();
        }
    }

    private javax.swing.JTextField ipTextField;
    private javax.swing.JButton loginButton;
    private javax.swing.JComboBox manageComboBox;
    private javax.swing.JLabel manageLabel;
    private javax.swing.JPasswordField pwdPasswordField;
    private javax.swing.JButton quitButton;
    private javax.swing.JTextField userTextField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JCheckBox preloadCpeCheckBox;
    
    /**
     * Label text for the IP row, read from the bundle in the constructor.
     */
    private String CpeIpAddrStr = null;
    
    private ImageIcon logoIcon = null;
    private ImageIcon meshIcon = null;
    private int cpeIpAddressFromMeshView = 0;

    
    /**
      * Binds the ESC key to the cancel action.
      */
    private void addCancelByEscapeKey() {

     ActionListener actionListener = new ActionListener() {
             public void actionPerformed(ActionEvent actionEvent) {
                 quitButtonActionPerformed(actionEvent);
             }
         };

     // The binding sits on the root pane with WHEN_IN_FOCUSED_WINDOW, so Escape works whichever
     // child has focus.
     KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
     JRootPane rootPane = this.getRootPane();
     rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
 }
    /**
     * Sets the manage options.
     */
    private void updatemangeCombobox() {
        manageComboBox.removeAllItems();
        // Using the RenratorNMS constants keeps these items equal to the strings compared in
        // manageComboBoxItemStateChanged.
        manageComboBox.addItem(RenratorNMS.MANAGE_MESH_OPTION);
        manageComboBox.addItem(RenratorNMS.MANAGE_AP_OPTION);
        manageComboBox.addItem(RenratorNMS.MANAGE_CPE_OPTION);
    }

    private void initData(){

        updatemangeCombobox();
        // Preload starts checked, and its state is sent with each login.
        preloadCpeCheckBox.setSelected(true);

    	
    	// An address of 0 or a blank string counts as unset, so the stored IP, or else the
    	// default, is used.
    	String loginIp = RenratorIpAddress.getIpAddressString(cpeInfo.getCpeIpAddress());
    	
    	String loginUser = cpeInfo.retrieveUserName();
    	
    	// get default values from cache file, if no ip and user are set to CpeInfo
    	if( loginIp == null || loginIp.trim().equals("") || cpeInfo.getCpeIpAddress() == 0 ){
    		loginIp	= PersistenceManager.getInstance().getNmsProperty(cpeIpPrefString,defaultCpeIp);
    	}
        
        // A blank username becomes the default name.
        if( loginUser == null || loginUser.trim().equals("")){
        	loginUser = defaultCpeUserName;
        }
        
        // hide/unhide login elements depending upon the context
        if( cpeInfo.getLoginContext() == 2 ){
        	// Context 2 lets the user type any IP and switch manage mode, and the preload box is
        	// hidden. In context 2 the selector opens on the CPE option, which its listener
        	// ignores.
        	ipTextField.setEditable(true);
            manageComboBox.setSelectedItem(RenratorNMS.MANAGE_CPE_OPTION);
            preloadCpeCheckBox.setVisible(false);
        }else{
            // In other contexts the IP stays read-only, and only the preload choice is offered.
            manageLabel.setVisible(false);
            manageComboBox.setVisible(false);
            preloadCpeCheckBox.setVisible(true);
        }

    	ipTextField.setText(loginIp);
        userTextField.setText(loginUser);
        
        // Focus goes to the first field likely to need input: the IP, then the username, otherwise
        // the password.
        if (loginUser.equals("")) {
        	if(loginIp.equals("")) {
        		ipTextField.requestFocusInWindow();
        	} else { 
        		userTextField.requestFocusInWindow();
        	}
        } else { 
    		pwdPasswordField.requestFocusInWindow();
    	}    		
    }
    
    /**
     * Checks if the given <code>input</code> string is a valid IP address or not. 
     * @param input String containing the IP address
     * @return true: If the given <code>input</code> string is a valid IP address ; false: Otherwise.
     */
    private boolean validIp(String input) {
        Pattern p = Pattern.compile("([0-9]{1,3}\\.){3}[0-9]{1,3}");
        Matcher m = p.matcher(input);
        return m.matches();
    }

    /**
     * Checks if the given <code>input</code> string is a valid username or not. 
     * @param input String containing the username
     * @return true: If the given <code>input</code> string is a valid username ; false: Otherwise.
     */
    private boolean validUsername(String input) {
        // Needs at least one character and no line terminators, since '.' excludes them by
        // default.
        Pattern p = Pattern.compile(".+");
        Matcher m = p.matcher(input);
        return m.matches();
    }

    /**
     * Checks if the given <code>input</code> string is a valid password or not. 
     * @param input String containing the password
     * @return true: If the given <code>input</code> string is a valid password ; false: Otherwise.
     */
    private boolean validPassword(String input) {
        // Accepts any string without line terminators, including an empty one, which the login
        // handler has already rejected.
        Pattern p = Pattern.compile(".*");
        Matcher m = p.matcher(input);
        return m.matches();
    }


    private void addValidation() {
        // Each of the three fields gets a DocumentSizeFilter built with 15; the casts rely on the
        // default Swing text documents being AbstractDocument subclasses.
        AbstractDocument ipDoc = (AbstractDocument)ipTextField.getDocument();
        ipDoc.setDocumentFilter(new DocumentSizeFilter(15));
        AbstractDocument userText = (AbstractDocument)userTextField.getDocument();
        userText.setDocumentFilter(new DocumentSizeFilter(15));
        AbstractDocument pwdPassword = (AbstractDocument)pwdPasswordField.getDocument();
        pwdPassword.setDocumentFilter(new DocumentSizeFilter(15));
    }


    public static void main(String[] args) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // Opens the dialog as modal on the event dispatch thread, with a new frame as its
                // parent.
                new ScpeLoginDialog(new JFrame(), true, null).setVisible(true);
            }
        });
    }    
}
