/*
 * Shows a modal Swing login form that collects a server IPv4 address, username and password,
 * checks them with regular expressions, then opens a session on the server over RMI through
 * NmsRmiUtil and the INmsConfigRemote it returns. The constructor reads build info, builds the
 * widgets, prefills the fields from the applet and installs an input filter on the IP field, in
 * that order. doLogin repeats createNewSession until it succeeds or fails for good, and lets the
 * user retry with a force flag for some error codes. On success it posts the login data to a
 * servlet next to the applet and asks the browser to show the page the servlet names. initData,
 * doQuit and the servlet step all read LoginJApplet's static instance, so that applet must be set
 * up before the dialog is built.
 */
package com.renrator.nms.common.login;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorIpAddress;

import java.io.InvalidClassException;
import java.net.InetAddress;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.text.AbstractDocument;

/**
 * 
 * The Applet Login Screen
 *
 */
public class AppletLoginDialog extends javax.swing.JDialog {
    
	/**
	 * Both fields are read from the BuildInfo bundle in the constructor and shown in the version
	 * label.
	 */
	private String version = null;
	private String buildNumber = null;
	/**
	 * Both license texts start empty and are copied into the two license labels once, by
	 * initComponents; changing them later does not update the labels.
	 */
	private String license = "";
	private String license2 = "";
	private String titleString = null;

	private ImageIcon logoIcon = null;
	private ImageIcon mrmIcon = null;
	private ImageIcon meshIcon = null;
    
	/**
	 * Id handed out by the server in doLogin; it is passed to every session call and posted to the
	 * servlet.
	 */
	private long clientId ;
    /**
     * Text form of the value of the last createNewSession result, taken before its status is
     * checked; it is sent as the access parameter to the servlet.
     */
    private String accessString =  new String();
    
    
    /** Creates the login dialog */
    public AppletLoginDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        
        // get Version Info
        try {
        	// Both keys come from the same bundle, and if either lookup throws, both fields fall
        	// back to "unknown", even if version had already been read.
        	version = ResourceBundle.getBundle("com/renrator/nms/common/login/BuildInfo").getString("build.version"); 
        	buildNumber = ResourceBundle.getBundle("com/renrator/nms/common/login/BuildInfo").getString("build.number.major"); 
		} catch (Exception e) {
			version = "unknown";
			buildNumber = "unknown";
		}
		
		// build the screen
        initComponents();
        // initData and addValidation use the text fields that initComponents creates, so they must
        // run after it.
        initData();
        addValidation();

        java.awt.Dimension dm = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        // Centres the window using a 430 by 260 box, then sets its height 20 pixels taller; for
        // example, a 1920 by 1080 screen puts the origin at (745, 410) and the window is 430 by
        // 280.
        int smax = 430;
        int hmax = 260;
        setBounds((dm.width-smax)/2,(dm.height-hmax)/2,smax,hmax+20);
       

    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        jLabel1 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        license1Label = new javax.swing.JLabel();
        license2Label = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        jPanel6 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        ipTextField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        userTextField = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        pwdPasswordField = new javax.swing.JPasswordField();
        jPanel4 = new javax.swing.JPanel();
        loginButton = new javax.swing.JButton();
        quitButton = new javax.swing.JButton();

        // Closing the window does nothing, so the user has to leave through Quit, which also sends
        // the browser to the finish page.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(NmsclGuiUtils.getBundleString("Renrator_HotView_Pro"));
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/images/sidegraphic.gif")));
        // The side graphic fills WEST; jPanel1 in CENTER holds the logo and version text in NORTH,
        // the form in CENTER and the buttons in SOUTH.
        getContentPane().add(jLabel1, java.awt.BorderLayout.WEST);

        jPanel1.setLayout(new java.awt.BorderLayout());

        jPanel1.setBackground(java.awt.Color.white);
        jPanel3.setLayout(new java.awt.BorderLayout());

        jPanel3.setBackground(java.awt.Color.white);
        jLabel5.setIcon(new ImageIcon(getClass().getResource("/images/hotviewpro.gif")));
        jPanel3.add(jLabel5, java.awt.BorderLayout.CENTER);

        jPanel5.setLayout(new javax.swing.BoxLayout(jPanel5, javax.swing.BoxLayout.Y_AXIS));

        jPanel5.setBackground(java.awt.Color.white);
        // version and buildNumber are already set because the constructor reads them before
        // calling initComponents.
        jLabel6.setText("Version " + version +" (Build "+ buildNumber +")");
        jLabel6.setAlignmentX(java.awt.Component.CENTER_ALIGNMENT);
        jPanel5.add(jLabel6);

        license1Label.setText(license);
        license1Label.setAlignmentX(java.awt.Component.CENTER_ALIGNMENT);
        jPanel5.add(license1Label);

        license2Label.setText(license2);
        license2Label.setAlignmentX(java.awt.Component.CENTER_ALIGNMENT);
        jPanel5.add(license2Label);

        jPanel3.add(jPanel5, java.awt.BorderLayout.SOUTH);

        jPanel1.add(jPanel3, java.awt.BorderLayout.NORTH);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel2.setBackground(java.awt.Color.white);
        jLabel7.setIcon(new ImageIcon(getClass().getResource("/images/server_login.gif")));
        jPanel2.add(jLabel7, java.awt.BorderLayout.WEST);

        // Form grid: labels sit in column 0 anchored east, fields in column 1 anchored west, with
        // one row per input.
        jPanel6.setLayout(new java.awt.GridBagLayout());

        jPanel6.setBackground(java.awt.Color.white);
        jLabel2.setText("MRM IP Address:");
        // The first row's constraints keep the default RELATIVE grid position, so this label and
        // the IP field land in row 0 in the order they are added.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel6.add(jLabel2, gridBagConstraints);

        ipTextField.setColumns(10);
        // The minimum size keeps the field usable when the panel is squeezed below its preferred
        // width.
        ipTextField.setMinimumSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        jPanel6.add(ipTextField, gridBagConstraints);

        jLabel3.setText("Username:");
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

        jLabel4.setText("Password:");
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

        jPanel2.add(jPanel6, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);

        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        jPanel4.setBackground(java.awt.Color.white);
        loginButton.setText("Login");
        // Pressing Enter in any field triggers loginButton, so doLogin also runs on Enter.
        getRootPane().setDefaultButton(loginButton);
        loginButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doLogin(evt);
            }
        });

        jPanel4.add(loginButton);

        quitButton.setText("Quit");
        quitButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                doQuit(evt);
            }
        });

        jPanel4.add(quitButton);

        jPanel1.add(jPanel4, java.awt.BorderLayout.SOUTH);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog to its contents, but the constructor then replaces the size with
        // fixed bounds.
        pack();
    }

    /**
     * Hides and disposes the dialog, then has the applet context show finish.html from the code
     * base.
     */
    private void doQuit(java.awt.event.ActionEvent evt) {
        setVisible(false);
        dispose();
        LoginJApplet.closeLogin();
    }

    /**
     * Validates the inputs, opens a server session over RMI, and on success reports the login to
     * the servlet and closes the dialog.
     */
    private void doLogin(java.awt.event.ActionEvent evt) {

        String ip = this.ipTextField.getText();
        String username = this.userTextField.getText();    
        // The password is turned into a String because LoginInfo and the URL encoder below both
        // take text.
        String pwd = new String(this.pwdPasswordField.getPassword());
        
        // check input parameters
        if(!validIp(ip)) {
        	// The checks run in the order IP, username, password; the first failure shows a
        	// message and returns with the dialog still open and the button enabled.
        	JOptionPane.showMessageDialog(this, 
        			"Invalid IP Address", "Input Error", JOptionPane.ERROR_MESSAGE);        		
        	return;	
        }
        
        if(!validUsername(username)) {
        	JOptionPane.showMessageDialog(this, 
        			"Invalid Username", "Input Error", JOptionPane.ERROR_MESSAGE);        		
        	return;	        	
        }

        if(!validPassword(pwd)) {
        	JOptionPane.showMessageDialog(this, 
        			"Invalid Password", "Input Error", JOptionPane.ERROR_MESSAGE);        		
        	return;	
        }
        
        // The button stays disabled while the attempt runs; each return inside the loop below
        // re-enables it, while success disposes the dialog.
        loginButton.setEnabled(false);
        LoginInfo info = new LoginInfo(username, pwd,
        		RenratorIpAddress.getIpAddress(ip));
        info.setContext(1);
        INmsConfigRemote iRemote  = null;
        
        NmsRmiUtil.setCurrentHostAddress(ip);
        try {
        	NmsRmiUtil.refreshRmiInstances();
        	iRemote = NmsRmiUtil.getRmiRemoteObject(ip);
        	clientId = NmsRmiUtil.getRmiRemoteObject().getNewClientId();
        }catch(Exception e) {
        	// A failure here is only printed: iRemote can stay null and clientId keeps its old
        	// value, so the first createNewSession then throws NullPointerException, which is
        	// reported below as a refused connection.
        	e.printStackTrace();
        }

        NmsResult result = null;
        // connectAgain starts true so that the catch blocks treat a failure on the first call as
        // final; force starts false and is set only after the user agrees to force a login.
        boolean connectAgain = true;
        boolean force = false;
        do {
        	try {
        		result = iRemote.createNewSession(clientId, info, force);
        		
        		// The value is read before the status is checked; a null result or value throws
        		// NullPointerException, which the catch below handles.
        		accessString = result.getValue().toString();
        		// A false return status keeps connectAgain true, which leads either to a forced
        		// retry or to one of the error branches that return.
        		connectAgain = !result.getReturnStatus() ? true : false;
        		
        		if (connectAgain) {
        			// these errors allow a forced login; ask the user
        			if (result.getErrorCode() == 51 || 
        					result.getErrorCode() == 52) {
                        // Per the existing comment, codes 51 and 52 allow a forced login;
                        // showInputDialog returns the typed text, an empty string when OK is
                        // pressed with nothing typed, or null on Cancel.
                        String message = JOptionPane.showInputDialog(this, 
                        		result.getReturnMessage()+".\n" +
                        		"Do you wish to try to force a login?"+"\n\n"+
                        		"OPTIONAL: Send a message with request",
                        		"Login Error", JOptionPane.ERROR_MESSAGE);        		
                    
                        // User hit CANCEL
                        if(null==message) {
                            if(result!=null && result.getReturnStatus()) {
                                setVisible(false);
                                dispose();
                            }
                            // Cancel leaves the dialog open with the button enabled for another
                            // attempt.
                            loginButton.setEnabled(true);
                            return;
                        }
                        
                        // limit the message size
                        if (message.length() > 120) {
                        	// strip off the excess
                        	message = message.substring(0,120);
                        }
                        // The optional note is cut to its first 120 characters before it is
                        // attached, so a 150 character note loses its last 30; the loop then calls
                        // createNewSession again with force set to true.
                        info.setChatString(message);
                        
                        // try login with "force" flag set
                        force = true;
              				
        			} else if(result.getErrorCode() == 56) {
                        // For code 56 the AP, main and controller sessions for this clientId are
                        // closed before the server's message is shown, and the user may try again.
                        iRemote.closeApSession(clientId);
                        iRemote.closeSession(clientId);
                        iRemote.closeControllerSession(clientId);

                        JOptionPane.showMessageDialog(this, 
                        		result.getReturnMessage(), "Login Error", JOptionPane.ERROR_MESSAGE);

                        if(result!=null && result.getReturnStatus()) {
                            setVisible(false);
                            dispose();
                        }
                        loginButton.setEnabled(true);
                        return;
        			} else if(result.getErrorCode() == 60) {
                        // Code 60 gets the same handling as 56: the three sessions are closed and
                        // the server's message is shown.
                        iRemote.closeApSession(clientId);
                        iRemote.closeSession(clientId);
                        iRemote.closeControllerSession(clientId);

                        JOptionPane.showMessageDialog(this, 
                        		result.getReturnMessage(), "Login Error", JOptionPane.ERROR_MESSAGE);

                        if(result!=null && result.getReturnStatus()) {
                            setVisible(false);
                            dispose();
                        }
                        loginButton.setEnabled(true);
                        return;
        			} else {
                        // Any other failure code also closes the CPE session before the same
                        // three, and adds a retry prompt in front of the server's message.
                        iRemote.closeCpeSession(clientId);

                        iRemote.closeApSession(clientId);
                        iRemote.closeSession(clientId);
                        iRemote.closeControllerSession(clientId);

                        JOptionPane.showMessageDialog(this, 
                        		"Login failed.  Please try again. " + result.getReturnMessage(),
                        		"Login Error", JOptionPane.ERROR_MESSAGE);

                        if((result!=null) && (result.getReturnStatus()==true)) {
                            setVisible(false);
                            dispose();
                        }

                        loginButton.setEnabled(true);
        	            return;
        			}

        		} else {
                    // On success the dialog is hidden and disposed; connectAgain is false, so the
                    // loop ends and the servlet step follows.
                    if((result!=null) && (result.getReturnStatus()==true)) {
                        setVisible(false);
                        dispose();
                     } else {
                        loginButton.setEnabled(true);
                        return;
                     }
        		}
       	        
        	} catch (NullPointerException ne){
        		// Each catch below ends the attempt with a message only while connectAgain is
        		// true; if a success status had already set it false, the loop just exits into the
        		// servlet step.
        		ne.printStackTrace();
        		
        	    if (iRemote == null){
                    // A null iRemote means the RMI lookup above failed, so the message blames the
                    // connection to the typed address.
                    JOptionPane.showMessageDialog(this, 
                    		"Login failed.  Please try again. Connection refused to host: " + ip,
                    		"Login Error", JOptionPane.ERROR_MESSAGE);

        		    loginButton.setEnabled(true);
            	    return;
        		}  else if (connectAgain){
                    JOptionPane.showMessageDialog(this, 
                    		"Login failed.  Please try again. " + ne.getMessage(),
                    		"Login Error", JOptionPane.ERROR_MESSAGE);

        		    loginButton.setEnabled(true);
        		    return;
        		}
        		
        	} catch (RemoteException re){
        		re.printStackTrace();
        		
        		// trying to trap any version mismatch
        		if (re.getCause().getCause() instanceof InvalidClassException) {
                    // Looks two levels down the cause chain for an InvalidClassException, which
                    // Java serialization throws when the client and server class versions do not
                    // match.
                    JOptionPane.showMessageDialog(this, 
                    		"Login failed due to version incompatibility between the Client and the server." +
                    		"\nPlease check the version numbers and try again.",
                    		"Login Error", JOptionPane.ERROR_MESSAGE);

        			loginButton.setEnabled(true);
        			return;
        		} else if (connectAgain){
                    // Any other remote failure shows the exception text and leaves the dialog
                    // open.
                    JOptionPane.showMessageDialog(this, 
                    		"Login failed.  Please try again. " + re.getMessage(),
                    		"Login Error", JOptionPane.ERROR_MESSAGE);

        		    loginButton.setEnabled(true);
        		    return;
        		}
        		
        	} catch (Exception e) {    
        		e.printStackTrace();

        		if (connectAgain){
                    JOptionPane.showMessageDialog(this, 
                    		"Login failed.  Please try again. " + e.getMessage(), 
                    		"Login Error", JOptionPane.ERROR_MESSAGE);

        		    loginButton.setEnabled(true);
            	    return;
        		}
        	}
        }while (connectAgain);        
        
        // report the successful login to the servlet
        try {
		    // The servlet name is appended directly to the code base text, so it resolves next to
		    // the applet's own files.
		    java.net.URL servletUrl = new java.net.URL(LoginJApplet.getInstance().getCodeBase().toString() + "LoginSuccessServlet");
		    java.net.URLConnection servletContact = servletUrl.openConnection();
		
		    // Sets up a POST: output is on for the body, caching is off, and the form content type
		    // matches the key=value pairs written below.
		    servletContact.setDoInput(true);
	        servletContact.setDoOutput(true);
		    servletContact.setUseCaches(false);
	        servletContact.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		
		    //Send parameters to servlet
		    java.io.DataOutputStream postWriter = new java.io.DataOutputStream(servletContact.getOutputStream());
	        
	        String encodeString = "UTF-8";
	        // encode the string to UTF-8 to avoid UTF-8 unicode string conversion problems like "%"
        	postWriter.writeBytes("user=" + java.net.URLEncoder.encode(username, encodeString) 
        			+ "&pwd=" + java.net.URLEncoder.encode(pwd, encodeString) 
        			+ "&ipAddress=" + java.net.URLEncoder.encode(ip, encodeString)
        			+ "&access=" + java.net.URLEncoder.encode(accessString, encodeString)	        			 
        			+ "&clientId=" + java.net.URLEncoder.encode(Long.toString(clientId), encodeString));	        		
	        // Closing the stream ends the request body before the response is read.
	        postWriter.flush();
	        postWriter.close();
		    // Every line of the response is printed to standard output; only the first line is
		    // kept, as the query string for the next page.
		    java.io.BufferedReader servletReader = new java.io.BufferedReader(new java.io.InputStreamReader(servletContact.getInputStream()));
		    String line = null;
		    String outputHtml = null;
            StringBuffer bufferBuilder = new StringBuffer();
            while(null != ( line = servletReader.readLine()) ) {
            	if(null==outputHtml) {
            		outputHtml = line;
            	}
                System.out.println(line);
                bufferBuilder.append(line + "\n");
            }
            servletReader.close();
            // The dialog closes once the response has been read, whether or not it had any lines.
            setVisible(false);
            dispose();
            // If there was a first line, the browser is sent to LoginSuccessServlet with that line
            // as its query; a response of a=1 gives LoginSuccessServlet?a=1 under the code base,
            // and an empty response shows no page.
            if(null!=outputHtml) {
            	java.net.URL outputHtmlUrl = new java.net.URL(LoginJApplet.getInstance().getCodeBase().toString() + "LoginSuccessServlet?"+outputHtml);
            	LoginJApplet.getInstance().getAppletContext().showDocument(outputHtmlUrl);
            }
    	} catch (java.net.MalformedURLException me) {
    	    // URL and I/O failures are only logged, and the dialog is still closed below.
    	    System.err.println("MalformedURLException: " + me);
        } catch (java.io.IOException ioe) {
            System.err.println("IOException: " + ioe.getMessage());
        }
        // This runs after the servlet step whether or not it worked, so a successful session
        // always ends with the dialog closed.
        setVisible(false);
        dispose();
    }

    private boolean validIp(String ip) {
        return Pattern.compile("([0-9]{1,3}\\.){3}[0-9]{1,3}").matcher(ip).matches();
	}

    private boolean validUsername(String username) {
        // Requires at least one character other than a line terminator, so an empty username is
        // rejected.
        return Pattern.compile(".+").matcher(username).matches();
	}

    private boolean validPassword(String password) {
        // Matches any text without line terminators, including an empty password.
        return Pattern.compile(".*").matcher(password).matches();
	}

	/**
	 * Installs DocumentSizeFilter on the IP field with a limit of 15 and a digits-and-dots
	 * pattern; 15 is the length of the longest dotted IPv4 text.
	 */
	private void addValidation() {
		((AbstractDocument)ipTextField.getDocument()).setDocumentFilter(
		          new DocumentSizeFilter(15, "[0-9\\.]+"));
	}
    
    /**
     * In applet mode the IP field is locked to the host the applet was loaded from: the host name
     * is resolved to an address, and if that fails the raw host text is used.
     */
    private void initData() {
        String ip = "";
        String username = "";

        if( LoginJApplet.isAppletMode() ) {
            // cannot change IP
            ipTextField.setEnabled(false);
            URL url = LoginJApplet.getInstance().getCodeBase();
            String host = url.getHost();
            try {
                InetAddress inetAddress = InetAddress.getByName(host);
                ip = inetAddress.getHostAddress();
            } catch (Exception e) {
                ip = LoginJApplet.getInstance().getCodeBase().getHost();
            }
        }
        
        ipTextField.setText(ip);
        userTextField.setText(username);

        // username is set to empty above, so focus goes to the IP field when no address was found
        // and to the username field otherwise.
        if(username.equals("")) {
        	if(ip.equals("")) {
        		ipTextField.requestFocusInWindow();
        	}
            else {
            	userTextField.requestFocusInWindow();
            }
        }
        else {
       		pwdPasswordField.requestFocusInWindow();
        }
    }

    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        // Builds and shows the dialog on the event thread with a new parent frame.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new AppletLoginDialog(new javax.swing.JFrame(), true).setVisible(true);
            }
        });
    }
    
    // Variables declaration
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
    private javax.swing.JLabel license1Label;
    private javax.swing.JLabel license2Label;
    private javax.swing.JButton loginButton;
    private javax.swing.JPasswordField pwdPasswordField;
    private javax.swing.JButton quitButton;
    private javax.swing.JTextField userTextField;
    // End of variables declaration
    
}
