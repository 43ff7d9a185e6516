/*
 * Presents a modal login dialog that checks a user against DFS channel credentials, either offline
 * against the given node serial numbers or online through DfsAuthenticationUtil. The constructor
 * builds the form, then applies branding rules and input-length filters. Pressing Authenticate
 * runs doLogin, which validates the input and replaces the password with a hex SHA-1 digest before
 * choosing a path from the offline checkbox. The online path runs the call on a worker while a
 * progress dialog is shown. After the dialog is hidden, the caller reads isAuthenticationSuccess,
 * which reports the result of whichever path the last attempt used.
 */
package com.renrator.nms.client.view.gemini.panels;

import com.renrator.nms.client.util.DfsAuthenticationUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.panels.ConfigProgressDialog;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.gui.SwingWorker;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DfsAuthentication;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.NmsLogManager;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.text.AbstractDocument;

public class RadioDFSChannelLoginDialog extends javax.swing.JDialog {
	/**
	 * Receives the username and hashed password just before an online attempt and is then passed
	 * whole to the online check.
	 */
	private DfsAuthentication dfsAuthentication = null;
	/**
	 * Set on every attempt to record which path was taken, so isAuthenticationSuccess reads the
	 * matching result.
	 */
	private boolean onlineAuthentication = false;
	/**
	 * Handed unchanged to the offline check as the set of nodes the credentials are tested
	 * against.
	 */
	private ArrayList<String> nodeSerialNos = new ArrayList<String>();
	/**
	 * Holds the last code returned by the online check; it stays -1 until an online attempt stores
	 * a code, and it keeps its old value if that call throws.
	 */
	int onlineresult = -1;
	boolean offlineResult = false;
	/** Creates new form RadioDFSChannelLoginDialog */
	public RadioDFSChannelLoginDialog(java.awt.Frame parent,String tileString,boolean modal,DfsAuthentication dfsAuthentication,ArrayList<String> nodeSerialNos) {
		// The title argument goes to JDialog as the window title, and modal decides whether
		// showing the dialog blocks its caller.
		super(parent,tileString,modal);
		this.dfsAuthentication = dfsAuthentication;
		this.nodeSerialNos = nodeSerialNos;
		// Any failure while building the form is only logged, so the constructor still returns a
		// dialog, possibly only partly built.
		try {

			initComponents();
			initData();
			addValidation();

			setLocationRelativeTo(parent);

		} catch (Exception e) {
			Debug.error(e);
		}
		requestFocus();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		jPanel3 = new javax.swing.JPanel();
		jPanel1 = new javax.swing.JPanel();
		jPanel6 = new javax.swing.JPanel();
		jLabel3 = new javax.swing.JLabel();
		userTextField = new javax.swing.JTextField();
		jLabel4 = new javax.swing.JLabel();
		pwdPasswordField = new javax.swing.JPasswordField();
		jPanel4 = new javax.swing.JPanel();

		authButton = new javax.swing.JButton();
		cancelButton = new javax.swing.JButton();
		// Selecting this box sends the next attempt down the offline path instead of the network.
		authOffline = new javax.swing.JCheckBox();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setIconImage(null);
		setMinimumSize(new java.awt.Dimension(450, 150));
		setName("dfsDialog"); //NOI18N
		setResizable(false);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		jPanel3.setMinimumSize(new java.awt.Dimension(500, 200));
		jPanel3.setPreferredSize(new java.awt.Dimension(500, 200));
		jPanel3.setRequestFocusEnabled(false);
		jPanel3.setLayout(new java.awt.BorderLayout());

		jPanel1.setAlignmentX(0.0F);
		jPanel1.setLayout(new java.awt.BorderLayout());

		jPanel6.setAutoscrolls(true);
		jPanel6.setLayout(new java.awt.GridBagLayout());

		jLabel3.setText(Utils.getBundleString("Username:"));
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
		jPanel6.add(jLabel3, gridBagConstraints);

		userTextField.setColumns(12);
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

		pwdPasswordField.setColumns(12);
		pwdPasswordField.setMinimumSize(new java.awt.Dimension(100, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
		jPanel6.add(pwdPasswordField, gridBagConstraints);

		jPanel1.add(jPanel6, java.awt.BorderLayout.CENTER);

		jPanel3.add(jPanel1, java.awt.BorderLayout.CENTER);

		jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.LINE_AXIS));

		javax.swing.ImageIcon imageIcon = null;
		// Only the Forode brand of a rebranded build gets its own logo; every other build shows
		// the default small logo.
		if(NmsclGuiUtils.isRebranded() && NmsclGuiUtils.isBrandForode())
			imageIcon = new javax.swing.ImageIcon(getClass().getResource("/images/forode_logo.gif"));
		else
			imageIcon = new javax.swing.ImageIcon(getClass().getResource("/images/renratorLogoSmall.gif"));

		// The logo is a flat button with no listener, so it is only displayed.
		javax.swing.JButton iconMenu = new javax.swing.JButton(imageIcon);
		iconMenu.setFocusPainted(false);
		iconMenu.setMargin(new java.awt.Insets(0, 0, 0, 0));
		iconMenu.setBorderPainted(false);
		iconMenu.setContentAreaFilled(false);
		jPanel4.add(iconMenu);

		jPanel4.add(javax.swing.Box.createHorizontalGlue());

		authButton.setText(Utils.getBundleString("Authenticate"));
		getRootPane().setDefaultButton(authButton);     
		authButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				doLogin(evt);
			}
		});

		jPanel4.add(authButton);

		cancelButton.setText(Utils.getBundleString("Cancel"));
		getRootPane().setDefaultButton(authButton);     
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		jPanel4.add(cancelButton);


		authOffline.setText("Authenticate offline");
		// Alignment 0 is SwingConstants.CENTER.
		authOffline.setHorizontalAlignment(0);
		jPanel4.add(authOffline);

		jPanel3.add(jPanel4, java.awt.BorderLayout.SOUTH);

		getContentPane().add(jPanel3, java.awt.BorderLayout.CENTER);

		pack();
	}


	private void closeDialog(java.awt.event.WindowEvent evt) {
		setVisible(false);
		dispose();
	}

	/**
	 * Kept as fields so the most recent attempt's values remain after doLogin returns; pwd ends up
	 * holding the hex digest, not the typed text.
	 */
	private String user;
	private String pwd;
	private void doLogin(java.awt.event.ActionEvent evt) {
		user = userTextField.getText();
		pwd = new String(pwdPasswordField.getPassword());
		// The username must hold at least one character, and the password check passes empty
		// input; neither accepts a line terminator, because "." does not match one.
		if (!validUsername(user)) {
			JOptionPane.showMessageDialog(this,
					Utils.getBundleString("Invalid_Username"),
					Utils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			userTextField.requestFocusInWindow();
			return;
		} else if (!validPassword(pwd)) {
			JOptionPane.showMessageDialog(this,
					Utils.getBundleString("Invalid_Password"),
					Utils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			pwdPasswordField.requestFocusInWindow();
			return;
		}

		MessageDigest md = null;
		try {
			// The password is hashed with SHA-1 over its default-charset bytes before use on
			// either path, so the plain text is never sent on.
			md =  MessageDigest.getInstance("SHA1");
			byte[] md5Digest = md.digest(pwd.getBytes());
			// Signum 1 makes the digest a positive number, and toString(16) gives lowercase hex
			// with no leading zeros; a digest whose first byte is 0x0A yields text starting with
			// "a", so the result can be shorter than 40 characters.
			BigInteger md5Number = new BigInteger(1, md5Digest);
			pwd = md5Number.toString(16);

			if(authOffline.isSelected()){
				onlineAuthentication = false;
				// On success the dialog is only hidden, not disposed, so the caller can still read
				// offlineResult; on failure it stays open for another try.
				offlineResult = DfsAuthenticationUtil.authenticateDFSChannelOffline(nodeSerialNos, user, pwd);
				if(offlineResult){
					setVisible(false);
				}


			}else{
				onlineAuthentication = true;
				dfsAuthentication.setUsername(user);
				dfsAuthentication.setPassword(pwd);

				// This call returns only after the progress dialog has been hidden, so
				// onlineresult is read below once the worker has finished, provided that dialog
				// blocks while it is shown.
				showWorkingDialogAndAuthenticateOnline("Contacting Renrator Server for DFS Channel Authentication..");
				// Only USER_AUTH closes the dialog; each failure code shows its own message and
				// leaves the form open for a retry.
				if(onlineresult == DfsAuthenticationUtil.USER_AUTH){
					JOptionPane.showMessageDialog(this,"Online authentication successful",	Utils.getBundleString("Information"), JOptionPane.INFORMATION_MESSAGE);
					setVisible(false);
				}else if(onlineresult == DfsAuthenticationUtil.USER_UNAUTH){
					JOptionPane.showMessageDialog(this,"Online authentication of DFS channel did not succeed",Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
				}else if(onlineresult == DfsAuthenticationUtil.PASSWORD_INVALID){
					JOptionPane.showMessageDialog(this,"Online authentication of DFS channel did not succeed: Invalid password",Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
				}else if(onlineresult == DfsAuthenticationUtil.USER_BLOCKED){
					JOptionPane.showMessageDialog(this,"Online authentication of DFS channel did not succeed: User blocked",Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
				}else if(onlineresult == DfsAuthenticationUtil.USER_NOT_EXIST){
					JOptionPane.showMessageDialog(this,"Online authentication of DFS channel did not succeed: User does not exist",Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
				}else if(onlineresult == DfsAuthenticationUtil.UNKNOWN_PROBLEM){
					JOptionPane.showMessageDialog(this,"Online authentication of DFS channel did not succeed: Unknown problem",Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
				}else if(onlineresult == DfsAuthenticationUtil.CONNECTION_EXCEPTION){
		    		JOptionPane.showMessageDialog(this,"Connection failed, try to authenticate offline",Utils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
		    	}else{//Default
		    			
		    		SwingWorker loginWorker = new SwingWorker() {
			    		
			    		public Object construct() {
							return null;
						}
			
			
			    		public void finished() {
				NmsResult nmsResult = (NmsResult)get();
				if (nmsResult != null && nmsResult.getReturnStatus()) {
						setVisible(false);
						dispose();
				}
				if (!isInvalidAttempt)
						authButton.setEnabled(true);
	    			}

					
	    		};

	    		loginWorker.start();
	    		
		    }
		}
		} catch (Exception ex) {
				Debug.error(ex);
				JOptionPane.showMessageDialog(this,"Authentication of DFS channel did not succeed: Unknown problem","Warning", JOptionPane.WARNING_MESSAGE);
				return;
			}
	}


	/**
	 * Cancelling leaves onlineresult and offlineResult unchanged, so a caller that sees no new
	 * attempt gets false from isAuthenticationSuccess unless an earlier attempt had succeeded.
	 */
	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		setVisible(false);
		dispose();
	}    

	/**
	 * @param message string message to be displayed inside the dailog
	 */
	public int showWorkingDialogAndAuthenticateOnline(String message) {

		// need to be in a list so that we can have a "final" "mutable" object
		// that will be accessed by this method and from inside the threaded
		// "finished" method below
		// we use the convention that if an object exists in index 0, then the
		// operation has completed
		final ArrayList operationCompletedFlagContainer = new ArrayList();

		// The progress dialog is built before the worker starts so that finished always has a
		// dialog to hide.
		final ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(0, true);
		dialog.setTitle(Utils.getBundleString("Sending_Request_..."));
		dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		dialog.setMessageString(message);

		SwingWorker sendConfigWorker = new SwingWorker() {
			public Object construct() {
				try{
					onlineresult = DfsAuthenticationUtil.authenticateDFSChannelOnline(dfsAuthentication);
				}catch(Exception ex){
					ex.printStackTrace();
				}
				// Returns the shared field rather than a local, so a failed call returns whatever
				// code an earlier attempt left there.
				return onlineresult;
			}

			public void finished() {
				Debug.print("&&& Setting dialog invisible");
				// Marks completion before hiding the dialog so the check below can tell that the
				// worker has already finished.
				operationCompletedFlagContainer.add(new Boolean(true));
				dialog.setVisible(false);
				dialog.setCursor(null);
			}
		};

		sendConfigWorker.start();

		NmsLogManager.getLogger().info("&&& Setting dialog visible");
		Debug.print("&&& Setting dialog visible@@@@@@@@@@@@@@@@@@@");
		
		// If the worker has already finished, the dialog is not shown at all; showing it then
		// would leave it open with nothing left to hide it.
		if (operationCompletedFlagContainer.size() == 0) {
			dialog.setVisible(true);
		}
		return onlineresult;
	}
	
	/**
	 * True only when the last online attempt stored USER_AUTH; before any online attempt it
	 * reflects the initial -1.
	 */
	public boolean getOnlineAuthenticationReturnStatus(){
		if(onlineresult == DfsAuthenticationUtil.USER_AUTH){
			return true;
		}
		return false;
	}
	
	public boolean getOfflineAuthenticationReturnStatus(){
		return offlineResult;
	}

	/**
	 * Whether the authentication the user chose (online or offline) succeeded.
	 */
	public boolean isAuthenticationSuccess(){
		// Because onlineAuthentication starts false, a caller that checks before any attempt gets
		// the offline result, which is false.
		return isOnlineAuthentication() ? getOnlineAuthenticationReturnStatus() : getOfflineAuthenticationReturnStatus();
	}

	// Binds the Escape key to a listener that does nothing
	private void addCancelByEscapeKey() {
		ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
			}
		};
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		JRootPane rootPane = getRootPane();
		rootPane.registerKeyboardAction(actionListener, stroke,
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	private void initData() {

			// Rebranded builds hide the offline checkbox but leave it selected, so every attempt
			// there takes the offline path.
			if(NmsclGuiUtils.isRebranded()){
				authOffline.setVisible(false);
				authOffline.setSelected(true);
			}
		
	}

	private boolean validUsername(String input) {
		Pattern p = Pattern.compile(".+");
		Matcher m = p.matcher(input);
		return m.matches();
	}
	private boolean validPassword(String input) {
		Pattern p = Pattern.compile(".*");
		Matcher m = p.matcher(input);
		return m.matches();
	}

	private void addValidation() {
		// The casts rely on the fields' documents being AbstractDocument instances; each field
		// gets a DocumentSizeFilter built with 20.
		AbstractDocument userText = (AbstractDocument) userTextField.getDocument();
		userText.setDocumentFilter(new DocumentSizeFilter(20));
		AbstractDocument pwdPassword = (AbstractDocument) pwdPasswordField.getDocument();
		pwdPassword.setDocumentFilter(new DocumentSizeFilter(20));
	}

	public static void main(String args[]) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				JFrame f = new JFrame();
				// The image collection must be created before getImage can read from it.
				ImageCollectionManager.createInstance();
				f.setIconImage(ImageCollectionManager.getImage(1));
			}
		});
	}
	// Variables declaration - do not modify
	private javax.swing.JButton authButton;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JPasswordField pwdPasswordField;
	private javax.swing.JButton cancelButton;
	private javax.swing.JTextField userTextField;
	private javax.swing.JCheckBox authOffline;
	/**
	 * Read only by the worker in doLogin's fallback branch; nothing shown here sets it to true.
	 */
	private boolean isInvalidAttempt = false;
	// End of variables declaration

	/**
	 * @return the onlineAuthentication
	 */
	public boolean isOnlineAuthentication() {
		// Reflects the last attempt only; it is false until the online path is tried.
		return onlineAuthentication;
	}

}
