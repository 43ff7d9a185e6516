/*
 * Builds a Swing login dialog, fills it with saved or default values, and runs one RMI login
 * attempt per press of Login. The constructor has a required order: locale and manage options,
 * then the image manager, then icons and bundle strings, then initComponents, initData and
 * addValidation, then the final bounds. doLogin checks the inputs locally and rejects an address
 * the client already has loaded. It then hides the dialog and runs the remote call inside a
 * working dialog, collecting the result through a shared list. A failure brings the dialog back
 * for another try; a success saves the address and disposes the dialog.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.config.CisInfo;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.text.AbstractDocument;

/**
 * Login dialog that collects the CIS address, user name and password and logs in over RMI. The
 * address of the last successful login is remembered in the NMS properties.
 */
public class CisLoginDialog extends javax.swing.JDialog {

    /**
     * Property key for the last successful address; written in doLogin and read back in initData.
     */
    private final String ctrlIpPrefString = "CISIPAddress";
    /**
     * Used only as the fallback when the saved address property is absent.
     */
    private final String defaultCtrlIp = "192.168.224.170";
    /**
     * initData always fills the user field with this value; the saved property has no effect on
     * the user name.
     */
    private final String defaultCtrlUserName = "admin";

    /**
     * version and buildNumber come from the BuildInfo bundle, or are both "unknown" when a lookup
     * throws. jLabel6 shows them under the logo.
     */
    private String version;
    private String buildNumber;
    /**
     * Set before initComponents, which passes it to setTitle.
     */
    private String titleString;
    /**
     * Stays null when a lookup before it in the same try throws, because the three bundle reads
     * share one catch. The IP label then gets null text.
     */
    private String CISIpAddrStr = null;

    /** Creates the CIS login dialog */
    public CisLoginDialog(java.awt.Frame parent, boolean modal) {
        // ImageCollectionManager.createInstance runs before the getImage calls that build the
        // icons here and in initComponents.
        super(parent, modal);
        // Runs before any bundle string below is read.
        RenratorUtil.configureLocale();
        RenratorNMS.initManageOptions();
        // Must come before the first getImage call, including the ones for the two icons just
        // below.
        ImageCollectionManager.createInstance();
        // Both icons must exist before initComponents, which puts them into jLabel7 and jLabel5.
        meshIcon = new ImageIcon(ImageCollectionManager.getImage(105));
        logoIcon = new ImageIcon(ImageCollectionManager.getImage(101));

        titleString = ControllerGuiUtils.getBundleString("Renrator_Controller");
        try {

            // A missing bundle or key throws a MissingResourceException, which the catch turns
            // into the "unknown" values.
            version = ResourceBundle.getBundle("com/renrator/nms/client/BuildInfo").getString("build.version");
            buildNumber = ResourceBundle.getBundle("com/renrator/nms/client/BuildInfo").getString("build.number.major");
            CISIpAddrStr = Utils.getBundleString("CIS_IP_Address")+" :";
        } catch (Exception e) {
            version = "unknown";
            buildNumber = "unknown";
        }
        // A failure while building or filling the components is logged, and the dialog is still
        // sized and positioned.
        try {
            // initData needs the fields that initComponents creates. addValidation runs last, so
            // the text that initData fills in is set before any size filter exists. If
            // initComponents throws, the two later steps are skipped.
            initComponents();
            initData();
            addValidation();
        } catch (Exception e) {
            Debug.error(e);
        }

        // The screen size of the default toolkit, used only to center the dialog.
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers a 430-wide dialog. On a 1920x1080 screen x = (1920 - 430) / 2 = 745 and y =
        // (1080 - 260) / 2 = 410. The height set is 280, while centering uses 260.
        setBounds((screenSize.width - 430) / 2, (screenSize.height - 260) / 2, 430, 280);
    }

    /**
     * This method is called from within the constructor to initialize the dialog.
     */
    private void initComponents() {
        // Component tree: jLabel1 goes to the west of the content pane. jPanel3 fills the center
        // and holds the logo and version label in the north, the mesh icon and the three-row form
        // in the center, and the button row in the south.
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
        preloadCISCheckBox = new javax.swing.JCheckBox();
        loginButton = new javax.swing.JButton();
        quitButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(titleString);
        setAlwaysOnTop(true);
        setResizable(false);
        // Closing the window runs closeDialog, which hides and disposes the dialog like Cancel
        // does.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jLabel1.setIcon(new ImageIcon(ImageCollectionManager.getImage(18)));
        getContentPane().add(jLabel1, java.awt.BorderLayout.WEST);

        jPanel3.setBackground(java.awt.Color.white);
        jPanel3.setLayout(new java.awt.BorderLayout());

        jPanel2.setBackground(java.awt.Color.white);
        jPanel2.setLayout(new java.awt.BorderLayout());

        jLabel5.setIcon(logoIcon);
        jPanel2.add(jLabel5, java.awt.BorderLayout.CENTER);

        jPanel5.setBackground(java.awt.Color.white);
        jPanel5.setLayout(new javax.swing.BoxLayout(jPanel5, javax.swing.BoxLayout.Y_AXIS));

        // Shows "Version" and "Build" with the two values, which may be "unknown".
        jLabel6.setText(Utils.getBundleString("Version") + " " + version + " (" + Utils.getBundleString("Build") + " " + buildNumber + ")");
        jLabel6.setAlignmentX(0.5F);
        jPanel5.add(jLabel6);

        jPanel2.add(jPanel5, java.awt.BorderLayout.SOUTH);

        jPanel3.add(jPanel2, java.awt.BorderLayout.NORTH);

        jPanel1.setBackground(java.awt.Color.white);
        jPanel1.setAlignmentX(0.0F);
        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel6.setBackground(java.awt.Color.white);
        jPanel6.setLayout(new java.awt.GridBagLayout());

        jLabel2.setText(CISIpAddrStr);
        // gridx and gridy are left at RELATIVE here, so the IP label and field fill columns 0 and
        // 1 of row 0. The later rows set their cells explicitly.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel6.add(jLabel2, gridBagConstraints);

        // Ten columns sets the preferred width. The 100x20 minimum keeps the field usable when
        // GridBagLayout has less than the preferred space.
        ipTextField.setColumns(10);
        ipTextField.setMinimumSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel6.add(ipTextField, gridBagConstraints);

        jLabel3.setText(Utils.getBundleString("Username:"));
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

        jLabel4.setText(Utils.getBundleString("Password:"));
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

        jPanel1.add(jPanel6, java.awt.BorderLayout.CENTER);

        jLabel7.setIcon(meshIcon);
        jPanel1.add(jLabel7, java.awt.BorderLayout.WEST);

        jPanel3.add(jPanel1, java.awt.BorderLayout.CENTER);

        jPanel4.setBackground(java.awt.Color.white);
        // A right-aligned FlowLayout keeps the check box, Login and Cancel in the order they are
        // added, flush to the right edge.
        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        preloadCISCheckBox.setBackground(java.awt.Color.white);
        preloadCISCheckBox.setText(Utils.getBundleString("Pre-Load_CIS"));
        preloadCISCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                preloadCISCheckBoxActionPerformed(evt);
            }
        });

        jPanel4.add(preloadCISCheckBox);

        loginButton.setText(Utils.getBundleString("Login"));
        // Pressing Enter anywhere in the dialog triggers the login button.
        getRootPane().setDefaultButton(loginButton);
        // The login runs on the event dispatch thread as a result of this listener.
        loginButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doLogin(evt);
            }
        });

        jPanel4.add(loginButton);

        quitButton.setText(ControllerGuiUtils.getBundleString("Cancel"));
        quitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doQuit(evt);
            }
        });

        jPanel4.add(quitButton);

        jPanel3.add(jPanel4, java.awt.BorderLayout.SOUTH);

        getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

        // Sizes the dialog to its preferred size. The constructor replaces this size afterwards
        // with setBounds.
        pack();
    }

    private void preloadCISCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {
        // Hides and disposes without saving anything.
        setVisible(false);
        dispose();
    }

    /** Action performed when Quit btn is clicked */
    private void doQuit(java.awt.event.ActionEvent evt) {
        setVisible(false);
        dispose();
    }

    /** Action performed when Login btn is clicked */
    private void doLogin(java.awt.event.ActionEvent evt) {
        // Checks run in order: IP shape, user name, blank password, password pattern. The first
        // failure shows an error, focuses its field and returns without contacting the server.
        final String ipAddress = ipTextField.getText();
        // All inputs are read before validation into final locals, so the Runnable below can
        // capture them. The password is copied from the char array into a String.
        final String user = userTextField.getText();
        final String pwd = new String(pwdPasswordField.getPassword());
        final boolean preload = preloadCISCheckBox.isSelected();

        if (!validIp(ipAddress)) {
            javax.swing.JOptionPane.showMessageDialog(this, com.renrator.nms.client.util.Utils.getBundleString("Invalid_IP_Address"), com.renrator.nms.client.util.Utils
                    .getBundleString("Input_Error"), javax.swing.JOptionPane.ERROR_MESSAGE);
            ipTextField.requestFocusInWindow();
            return;
        } else if (!validUsername(user)) {
            javax.swing.JOptionPane.showMessageDialog(this, com.renrator.nms.client.util.Utils.getBundleString("Invalid_Username"), com.renrator.nms.client.util.Utils
                    .getBundleString("Input_Error"), javax.swing.JOptionPane.ERROR_MESSAGE);
            userTextField.requestFocusInWindow();
            return;
        } else if (pwd.trim().equals("") || pwd == null) {
            javax.swing.JOptionPane.showMessageDialog(this, com.renrator.nms.client.util.Utils.getBundleString("Password_cannot_be_Empty.Please_enter_the_password."),
                    com.renrator.nms.client.util.Utils.getBundleString("Input_Error"), javax.swing.JOptionPane.ERROR_MESSAGE);
            pwdPasswordField.requestFocusInWindow();
            return;
        } else if (!validPassword(pwd)) {
            javax.swing.JOptionPane.showMessageDialog(this, com.renrator.nms.client.util.Utils.getBundleString("Invalid_Password"), com.renrator.nms.client.util.Utils
                    .getBundleString("Input_Error"), javax.swing.JOptionPane.ERROR_MESSAGE);
            pwdPasswordField.requestFocusInWindow();
            return;
        }
        // check if this ip is already loaded
        NmsResult result = RenratorUtil.isIpAlreadyLoaded(RenratorIpAddress.getIpAddress(ipAddress));

        // A true status here means the address is already loaded. The message from that check is
        // appended to the error.
        if (result.getReturnStatus()) {
            javax.swing.JOptionPane.showMessageDialog(this, com.renrator.nms.client.util.Utils.getBundleString("Invalid_IP_Address")+".\n"+result.getReturnMessage(),
                    com.renrator.nms.client.util.Utils.getBundleString("Input_Error"), javax.swing.JOptionPane.ERROR_MESSAGE);
            ipTextField.requestFocusInWindow();
            return;
        }

        // The login dialog stays hidden while the working dialog is shown.
        setVisible(false);

        // The anonymous Runnable can only capture final locals, so it hands its result back
        // through this list. Reading index 0 below relies on the runnable having added its result
        // before showWorkingDialogAndDoOperation returns.
        final ArrayList<CisResult> cisResultArryList = new ArrayList<CisResult>();

        Runnable r = new Runnable() {
            public void run() {
                CisResult cisResult;

                // Login stays disabled until the failure path enables it again. The success path
                // disposes the dialog instead.
                loginButton.setEnabled(false);

                // Create a CisInfo.
                CisInfo cisInfo = new CisInfo();
                // Converts the dotted string with the same call used for the already-loaded check.
                cisInfo.setIpAddress(RenratorIpAddress.getIpAddress(ipAddress));
                cisInfo.saveUserName(user);
                cisInfo.saveClearTextPwd(pwd);
                cisInfo.setPreload(preload);

                cisResult = null;
                try {
                    // The lookup sits inside the try, so a failure to reach the server also
                    // becomes a failed CisResult, not an escaped exception.
                    INmsConfigRemote remoteInstance = NmsRmiUtil.getRmiRemoteObject();

                    // log in to the CIS node with these credentials
                    cisResult = remoteInstance.loginToCisNode(RenratorUtil.getClientId(), cisInfo);
                } catch (Exception e) {
                    // On a remote failure the user sees the message of the exception's cause's
                    // cause, or of the deepest of these that exists.
                    cisResult = new CisResult();
                    
                    // Example: an exception E wrapping C1 wrapping C2 shows the message of C2. E
                    // wrapping only C1 shows C1. E with no cause shows E's own message.
                    Throwable cause = (e.getCause() != null) ? e.getCause() : e;
                    if (cause.getCause() != null) {
                        cause = cause.getCause();
                    }
                    // getMessage may return null, and that null then becomes the return message.
                    String msg = cause.getMessage();
                    cisResult.setReturnMessage(msg);
                    Debug.error(e);
                }
                // Runs on both the success and the failure path, so a completed run leaves exactly
                // one result.
                cisResultArryList.add(cisResult);
            }
        };
        // The runnable runs under a "please wait" dialog. The current controller id from the main
        // view is passed along with it.
        RenratorActionListenerCollection.showWorkingDialogAndDoOperation(NmsView.getInstance().getCurrentCtrlId(), r,
                com.renrator.nms.client.util.Utils.getBundleString("Trying_to_load_the_CIS") + "\n" + com.renrator.nms.client.util.Utils.getBundleString("Please_wait") + "...");

        // Throws IndexOutOfBoundsException if the list is still empty when this line runs.
        CisResult ctrlResult = cisResultArryList.get(0);
        if (!ctrlResult.getReturnStatus()) {

            // Shows the server or exception message under the Login_Failure title. The dialog is
            // then shown again with its fields unchanged, so the user can retry.
            javax.swing.JOptionPane.showMessageDialog(this, ctrlResult.getReturnMessage(), com.renrator.nms.client.util.Utils.getBundleString("Login_Failure"),
                    javax.swing.JOptionPane.INFORMATION_MESSAGE);
            loginButton.setEnabled(true);
            setVisible(true);
        } else {

            // The address is stored only after a successful login, so the next dialog prefills it.
            PersistenceManager.getInstance().setNmsProperty(ctrlIpPrefString, ipAddress);

            // On success the dialog is hidden and disposed. Nothing else is done here with the
            // returned CisResult.
            setVisible(false);
            this.dispose();
        }

    }

    /**
     * Binds Escape to doQuit. WHEN_IN_FOCUSED_WINDOW makes it fire whichever child of the dialog
     * has focus.
     */
    private void addCancelByEscapeKey() {
        java.awt.event.ActionListener actionListener = new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doQuit(evt);
            }
        };

        javax.swing.KeyStroke stroke = javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0);

        javax.swing.JRootPane rootPane = getRootPane();
        rootPane.registerKeyboardAction(actionListener, stroke, javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Pre-load starts checked. The IP comes from the stored property, falling back to
     * defaultCtrlIp, and the user name is defaultCtrlUserName.
     */
    private void initData() {
        
         // Pre-load starts checked for every new dialog. The saved property does not change it.
         preloadCISCheckBox.setSelected(true);
        String loginIp = "";
        String loginUser = "";

        loginIp = "192.168.224.170";
        loginUser = defaultCtrlUserName;
       
         // The stored value replaces the address assigned a few lines above.
         loginIp = PersistenceManager.getInstance().getNmsProperty(ctrlIpPrefString, defaultCtrlIp);
        ipTextField.setText(loginIp);
        userTextField.setText(loginUser);

        // Focus goes to the first field still likely to need input. With the non-empty default
        // user name, that is the password field.
        if (loginUser.equals("")) {
            // With an empty user name, focus goes to the IP field if it is also empty, otherwise
            // to the user field.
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
        // matches() must cover the whole input, so leading or trailing spaces make the address
        // invalid.
        java.util.regex.Pattern p = java.util.regex.Pattern.compile("([0-9]{1,3}\\.){3}[0-9]{1,3}");
        java.util.regex.Matcher m = p.matcher(input);
        return m.matches();
    }

    /**
     * Requires at least one character; a line terminator does not match ".".
     */
    private boolean validUsername(String input) {
        // A single space counts as a valid user name; only the empty string and text with a line
        // terminator fail.
        java.util.regex.Pattern p = java.util.regex.Pattern.compile(".+");
        java.util.regex.Matcher m = p.matcher(input);
        return m.matches();
    }

    /**
     * Matches any string, including the empty one, that has no line terminator.
     */
    private boolean validPassword(String input) {
        java.util.regex.Pattern p = java.util.regex.Pattern.compile(".*");
        java.util.regex.Matcher m = p.matcher(input);
        return m.matches();
    }

    private void addValidation() {
        // The cast works because the default document of a JTextField or JPasswordField is an
        // AbstractDocument subclass.
        AbstractDocument ipDoc = (AbstractDocument) ipTextField.getDocument();
        ipDoc.setDocumentFilter(new DocumentSizeFilter(15));

        AbstractDocument userText = (AbstractDocument) userTextField.getDocument();
        // The same 15-character limit applies to the user name and the password.
        userText.setDocumentFilter(new DocumentSizeFilter(15));

        AbstractDocument pwdPassword = (AbstractDocument) pwdPasswordField.getDocument();
        pwdPassword.setDocumentFilter(new DocumentSizeFilter(15));

    }

    /**
     * 0 means no address was passed; the field then keeps its current text.
     */
    public void setCtrlIpAddrFromMeshView(int ctrlIpAddressFromMeshView) {
        String loginIp = "";

        // A non-zero value is turned into its dotted string and replaces the current text, even
        // text the user typed or that was loaded from the property.
        if (ctrlIpAddressFromMeshView != 0) {
            loginIp = RenratorIpAddress.getIpAddressString(ctrlIpAddressFromMeshView);
            ipTextField.setText(loginIp);
        }

    }

    /**
     * @param args
     *            the command line arguments
     */
    public static void main(String args[]) {
        // Stand-alone launcher that opens the dialog on the event dispatch thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                // The frame is never shown; it serves only as the dialog's owner and as the source
                // of its icon.
                javax.swing.JFrame f = new javax.swing.JFrame();
                f.setIconImage(ImageCollectionManager.getImage(1));
                CisLoginDialog dialog = new CisLoginDialog(f, true);

                // The dialog is modal, so setVisible blocks this runnable until the dialog is
                // hidden or disposed.
                dialog.setVisible(true);
            }
        });
    }

    /**
     * All of these components are created in initComponents and are null until it runs.
     */
    private javax.swing.JTextField ipTextField;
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
    private javax.swing.JButton loginButton;
    private javax.swing.JCheckBox preloadCISCheckBox;
    private javax.swing.JPasswordField pwdPasswordField;
    private javax.swing.JButton quitButton;
    private javax.swing.JTextField userTextField;

    /**
     * This null initializer runs right after the super call, before the constructor body assigns
     * the icon, so the icon is not overwritten.
     */
    private ImageIcon logoIcon = null;

    /**
     * Same as logoIcon: the null is set first, and the constructor's later assignment replaces it.
     */
    private ImageIcon meshIcon = null;

}
