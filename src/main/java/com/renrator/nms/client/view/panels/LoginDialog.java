/*
 * Shows a login dialog that collects an address, a user name and a password, then opens a session
 * either on the host at that address or on the default remote object. The constructor prepares
 * locale, images and branding text, builds the widgets, prefills them from saved preferences and
 * adds input limits. doLogin checks the input on the calling thread, then hands the remote login
 * to a SwingWorker. Its construct method loops over server responses, retrying only for a forced
 * login or a gateway interface choice. finished disposes the dialog only on success and re-enables
 * the login button unless a lockout timer is pending. The loginContext value chosen at
 * construction decides the labels, icons, preference keys and quit behaviour.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.common.gui.i18n.FtI18nBase;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.gui.SwingWorker;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.mrm.gui.MrmUsersPanel;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.GatewayLoginInterface;
import com.renrator.nms.users.UserManagementUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.text.AbstractDocument;

public class LoginDialog extends javax.swing.JDialog {

	/**
	 * Label texts for the address field, loaded from the resource bundle in the constructor; they
	 * stay null if the build info bundle fails to load first, because both share one try block.
	 */
	private String MrmIpAddrStr = null;
	private String MeshIpAddrStr = null;
	/**
	 * Preference keys and defaults: the mrm pair is read and written for contexts 1 and 4, the
	 * node pair for every other context.
	 */
	private final String mrmIpPrefString = "MrmIPAddress";
	private final String mrmUserPrefString = "mrmUser";
	private final String nmsNodeIpPrefString = "HomeNmsIPAddress";
	private final String nmsNodeUserPrefString = "userName";
	private final String defaultNodeIp = "192.168.224.150";
	private final String defaultMrmIp = "127.0.0.1";
	private final String defaultNodeUserName = "admin";
	private final String defaultMrmUserName = MrmUsersPanel.MRM_ADMIN;
	
	/**
	 * Shown in the version label; set to "unknown" when the build info bundle or any of its keys
	 * cannot be read.
	 */
	private String version;
	private String buildNumber;
	/**
	 * Both stay empty unless isModeHotviewLite() is true, so the two license labels show blank
	 * text otherwise.
	 */
	private String license = "";
	private String license2 = "";
	private String titleString;
	/**
	 * Chosen in the constructor by mode and branding, and read by initComponents, so they must be
	 * set before it runs.
	 */
	private ImageIcon logoIcon = null;
	private ImageIcon mrmIcon = null;
	private ImageIcon meshIcon = null;
	// contexts 1 and 4 log in through the MRM host, all others to a mesh node
	private int loginContext;
	
	/**
	 * Created anew for each lockout; its one task re-enables the login button and then cancels the
	 * timer's thread.
	 */
	private Timer timer;
	/**
	 * True while a lockout from the server is running; finished() reads it so that it does not
	 * re-enable the login button before the timer does.
	 */
	private boolean isInvalidAttempt = false;
	/**
	 * Lockout length used when the server result carries no value of its own.
	 */
	private static final long TIME_OUT_MILLISECONDS = 30000L;
	
	/**
	 * Zero means no address was handed in; see setMeshIpAddrFromCtrlView.
	 */
	private int meshIpAddrFromCtrlView = 0;

	/**
	 * Creates new dialog for User Login to enter IP, username & password.
	 * 
	 * @param parent
	 * @param modal
	 * @param context
	 */
	public LoginDialog(java.awt.Frame parent, boolean modal, int context) {

		// loginContext must be stored before initComponents and initData run, since both pick
		// labels, icons, visibility and preferences from it.
		super(parent, modal);
		loginContext = context;
		// Initialize Locale info
		RenratorUtil.configureLocale();
		// The locale is set before any bundle strings are fetched below, so the labels and
		// messages use the configured language.
		FtI18nBase.setLocale(RenratorUtil.currentLocale); // set the locale

		//reset manage options to default settings
		RenratorNMS.initManageOptions();

		//create image collection manager class to get loaded with all the images
		//required all thruout.
		ImageCollectionManager.createInstance();

		// ImageCollectionManager.createInstance() must have run first, because every getImage call
		// here and in initComponents reads from that instance.
		this.mrmIcon = new ImageIcon(ImageCollectionManager.getImage(104));
		this.meshIcon = new ImageIcon(ImageCollectionManager.getImage(105));
		//setting the logoIcon, titleString, license, and license2 strings
		if (RenratorUtil.isModeHotviewLite()) {
			if (NmsclGuiUtils.isRebranded() && NmsclGuiUtils.isBrandForode()) {
				this.logoIcon = new ImageIcon(ImageCollectionManager.getImage(294));
				this.titleString = NmsclGuiUtils.getRebrandingString("REBRAND_Renrator") + NmsclGuiUtils.getRebrandingString("REBRAND_HotView");
			}
			else {
				this.logoIcon = new ImageIcon(ImageCollectionManager.getImage(19));
				this.titleString = NmsclGuiUtils.getRebrandingString("REBRAND_Renrator") + " " + NmsclGuiUtils.getRebrandingString("REBRAND_HotView");
			}
			this.license = Utils.getBundleString("Use_HotView_Pro_for_mesh_bridging_functionality.");
			this.license2 = Utils.getBundleString("With_this_version_active_bridges_will_be_disabled.");
		}
		else {
			if (NmsclGuiUtils.isRebranded() && NmsclGuiUtils.isBrandForode()) {
				this.logoIcon = new ImageIcon(ImageCollectionManager.getImage(294));
				this.titleString = NmsclGuiUtils.getRebrandingString("REBRAND_Renrator") + NmsclGuiUtils.getRebrandingString("REBRAND_HotView_Pro");
			}
			else {
				this.logoIcon = new ImageIcon(ImageCollectionManager.getImage(101));
				this.titleString = NmsclGuiUtils.getRebrandingString("REBRAND_Renrator") + " " + NmsclGuiUtils.getRebrandingString("REBRAND_HotView_Pro");
			}
		}

		// If any key is missing, version and build number fall back to "unknown", and the address
		// labels stay null because they come later in the same block.
		try {
			ResourceBundle bundle = ResourceBundle.getBundle("com/renrator/nms/client/BuildInfo");
			this.version = bundle.getString("build.version");
			this.buildNumber = bundle.getString("build.number.major");
			this.MrmIpAddrStr = Utils.getBundleString("MRM_IP_Address:");
			this.MeshIpAddrStr = Utils.getBundleString("Mesh_IP_Address:");
		}
		catch (Exception ex) {
			this.version = "unknown";
			this.buildNumber = "unknown";
		}

		// A failure while building the widgets is logged only; the dialog is still sized and
		// returned, possibly incomplete.
		try {
			initComponents();

			initData();
			addValidation();
		} 
		catch (Exception e) {
			Debug.error(e);
		}
		
		// Centers the dialog: context 1 is 430 by 280, all others 540 by 280; on a 1920 by 1080
		// screen, context 1 lands at x = (1920-430)/2 = 745, y = (1080-280)/2 = 400.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		if(loginContext == 1)
			setBounds((screenSize.width - 430)/2, (screenSize.height - 280)/2 , 430, 280);
		else 
			setBounds((screenSize.width - 540)/2, (screenSize.height - 280)/2, 540, 280);
	}

	/**
	 * Handles Cancel button click, disposes window and, when running standalone, exits program.
	 * 
	 * @param aEvt
	 *          the event generated by clicking the button.
	 */
	private void doQuit(java.awt.event.ActionEvent aEvt) {
		// In contexts 1 and 4, or when isModeHotviewLite() is true, cancelling also closes the
		// whole program through closeNms; otherwise only the dialog goes away.
		if(loginContext == 1 || loginContext == 4 || RenratorUtil.isModeHotviewLite()) {
			setVisible(false);
			dispose();
			RenratorNMS.closeNms();
		} else {
			setVisible(false);
			dispose();
		}
	}

	/**
	 * Method that takes information from user, checks the IP address, Username and Password, logs
	 * in and stores information for next login
	 * 
	 * @param aEvt
	 *          The event produced by clicking.
	 */
	private void doLogin(final java.awt.event.ActionEvent aEvt) {
		// Values are read once here; the worker below captures these locals, which is why they
		// must not be reassigned.
		String ipAddress = ipTextField.getText();
		String user = userTextField.getText();
		String pwd = new String(pwdPasswordField.getPassword());

		// Checks run in order address, user name, password, and the first failure shows an error,
		// moves focus to the offending field and stops.
		if (!this.validIp(ipAddress)) {
			javax.swing.JOptionPane.showMessageDialog( this, 
					Utils.getBundleString("Invalid_IP_Address"), 
					Utils.getBundleString("Input_Error"), 
					JOptionPane.ERROR_MESSAGE);
			ipTextField.requestFocusInWindow();
			return;
		}

		if (!this.validUsername(user)) {
			javax.swing.JOptionPane.showMessageDialog( this, 
					Utils.getBundleString("Invalid_Username"), 
					Utils.getBundleString("Input_Error"), 
					JOptionPane.ERROR_MESSAGE);
			userTextField.requestFocusInWindow();
			return;
		}

		// Only context 2 rejects an empty or all-blank password; in other contexts an empty
		// password passes on to validPassword.
		if(loginContext == 2) {
			if(pwd == null || pwd.trim().equals("")) {
				javax.swing.JOptionPane.showMessageDialog( this, 
						Utils.getBundleString("Password_cannot_be_Empty.Please_enter_the_password."), 
						Utils.getBundleString("Input_Error"), 
						JOptionPane.ERROR_MESSAGE);
				pwdPasswordField.requestFocusInWindow();
				return;
			}
		}

		if (!this.validPassword(pwd)) {
			javax.swing.JOptionPane.showMessageDialog( this, 
					Utils.getBundleString("Invalid_Password"), 
					Utils.getBundleString("Input_Error"), 
					JOptionPane.ERROR_MESSAGE);
			pwdPasswordField.requestFocusInWindow();
			return;
		}

		// A true return status here means the address is refused, and the server's message is
		// appended to the error text.
		NmsResult result = RenratorUtil.isIpAlreadyLoaded(RenratorIpAddress.getIpAddress(ipAddress));

		if (result.getReturnStatus()) {
			javax.swing.JOptionPane.showMessageDialog( this, 
					Utils.getBundleString("Invalid_IP_Address") + ".\n"+
					result.getReturnMessage(),
					Utils.getBundleString("Input_Error"), 
					JOptionPane.ERROR_MESSAGE);
			ipTextField.requestFocusInWindow();
			return;
		}

		// construct runs the login and may loop; finished receives its return value, where null or
		// a false status leaves the dialog open.
		final SwingWorker loginWorker = new SwingWorker() {
			public Object construct() {
				NmsResult nmsResult = new NmsResult();
				nmsResult.setReturnStatus(false);
				// The button stays disabled for the whole attempt, so a second click cannot start
				// a parallel login.
				loginButton.setEnabled(false);
				LoginInfo info = new LoginInfo(user, pwd, RenratorIpAddress.getIpAddress(ipAddress));
				info.setContext(loginContext);
				INmsConfigRemote remoteInstance = null;

				// if we are running apps inside MRM then
				// login to the nms at the same box as the mrm
				if(loginContext == 1 || loginContext == 4) {
					// set current host address for the specific IP Address wherein
					// we are going to host all the NMS Server which is inside MRM.
					if(!RenratorUtil.isModeApplet()){
						// Contexts 1 and 4 target the host typed by the user; outside applet mode
						// that host is also recorded as the current host address before the remote
						// object is fetched.
						NmsRmiUtil.setCurrentHostAddress(ipAddress);
					}

					remoteInstance = NmsRmiUtil.getRmiRemoteObject(ipAddress);

					try {
						// A failure here is only logged, so the login still goes ahead.
						RenratorNMS.getInstance().initializeNewClient();
					}
					catch (Exception e) {
						Debug.error(e);
					}
				}
				else {
					// Other contexts pass the preload choice to the server and use the remote
					// object with no address argument.
					info.setPreLoad(preloadMeshCheckBox.isSelected());
					// set the remote instance within the static scope
					remoteInstance = NmsRmiUtil.getRmiRemoteObject();
				}

				// forceLogin turns true only after the user agrees to force a login; invalidInfo
				// keeps the loop running and tells the catch blocks whether a failure should be
				// reported.
				boolean forceLogin = false;
				boolean invalidInfo = true;
				do {
					try {
						// With no remote object, only context 4 can still log in, by validating
						// against the local database; in other contexts nmsResult stays the
						// initial false result.
						if (remoteInstance != null) {
							if (forceLogin) {
								nmsResult = remoteInstance.createNewSession(RenratorUtil.getClientId(), info, true);
							}
							else {
								nmsResult = remoteInstance.createNewSession(RenratorUtil.getClientId(), info, false);
							}
						}
						else if (loginContext == 4) {
							try {
								DbConnectionMgr.initializeDatabaseConnections(false);
							}
							catch (java.lang.Exception e) {
								Debug.error(e);
							}
							nmsResult = UserManagementUtil.validateUser(info.getUsername(), info.getPassword());
						}
						
						//Store the MRM Access value..
						RenratorNMS.getInstance().setMrmAccess(nmsResult.getValue());
						
						// Every failure branch below returns except the force-login and gateway
						// branches, which change info or forceLogin and loop for another attempt.
						invalidInfo = !nmsResult.getReturnStatus();
						if (invalidInfo) {
							// Lockout: the session is closed, the button stays disabled and a
							// one-shot timer re-enables it; for example, a value of 60000 gives 60
							// seconds, and a null or blank value keeps the 30 second default.
							if ((nmsResult.getErrorCode() == 1009)) {
								// lock the login button for the period given by the server
								RenratorActionListenerCollection.closeNmsSession();
								isInvalidAttempt = true;
								javax.swing.JOptionPane.showMessageDialog( 
										LoginDialog.this,
										Utils.getBundleString("Login_failed._Please_try_again.")+" "+nmsResult.getReturnMessage(),
										Utils.getBundleString("Login_Error"), JOptionPane.ERROR_MESSAGE);

								loginButton.setEnabled(false);
								long delay = TIME_OUT_MILLISECONDS;
								
								if (nmsResult.getValue() != null && ! nmsResult.getValue().toString().trim().equals("")) {
									// The cast assumes the result value is a Long whenever it is
									// not blank.
									delay = (Long) nmsResult.getValue();
								}
									
								timer = new Timer();
								timer.schedule(new TimerTask() {
									public void run() {
										isInvalidAttempt = false;
										loginButton.setEnabled(true);
										timer.cancel();
									}
								}, delay);

								// isInvalidAttempt is already true here, so finished() leaves the
								// button disabled until the timer fires.
								return nmsResult;
							}
							else if (nmsResult.getErrorCode() == 51 || nmsResult.getErrorCode() == 52) {
								// offer to force the login, optionally with a message
								String answer = javax.swing.JOptionPane.showInputDialog(LoginDialog.this,
										nmsResult.getReturnMessage() + ".\n" + "Do you wish to try to force a login?" + "\n\n" + "OPTIONAL: Send a message with request",
										Utils.getBundleString("Login_Error"), JOptionPane.ERROR_MESSAGE);

								// A null answer means the prompt was cancelled and the attempt
								// ends; any other answer, even an empty one, forces the next
								// attempt, with the message cut to 120 characters (a 150 character
								// note keeps its first 120).
								if (answer != null) {
									if (answer.length() > 120) {
										answer = answer.substring(0, 120);
									}

									info.setChatString(answer);
									forceLogin = true;
								}
								else {
									return nmsResult;
								}
							}
							else if (nmsResult.getErrorCode() == 56) {
								// the head node is part of a gateway group, let the user pick an interface
								RenratorActionListenerCollection.closeNmsSession();
								GatewayLoginInterface gli = (GatewayLoginInterface) nmsResult.getValue();

								// The interface count is a byte, and each interface address is an
								// int turned into dotted text for the selection dialog.
								byte count = gli.getNumIntf();

								ArrayList<String> gwIpAddressArray = new ArrayList<String>();

								// Populate the Arraylist with Strings of IP Addresses
								for (byte i = 0; i < count; i++) {
									int gwIpAddress = gli.getIntfIp(i);
									gwIpAddressArray.add(new String(RenratorIpAddress.getIpAddressString(gwIpAddress)));
								}
								String labelString = Utils.getBundleString("Head_Node_is_part_of_a_gateway_group.") + "\n"
								+ Utils.getBundleString("Select_the_gateway_group_interface_IP_address_you_desire_to_connect_to.");
								GroupSelectDialog lgsd = new GroupSelectDialog(Utils.getFrame(LoginDialog.this), true, labelString, gwIpAddressArray);
								// The selection dialog is modal, so getReturnString is read only
								// after the user has closed it.
								lgsd.setVisible(true);

								String selected = lgsd.getReturnString();

								if (selected != null) {
									// Only the login address changes for the retry; the address
									// typed by the user is still the one saved to preferences on
									// success.
									int ipAddress = RenratorIpAddress.getIpAddress(selected);
									info = new LoginInfo(user, pwd, ipAddress);
								}
								else {
									return nmsResult;
								}
							}
							else if (nmsResult.getErrorCode() == 60) {
								RenratorActionListenerCollection.closeNmsSession();
								javax.swing.JOptionPane.showMessageDialog( LoginDialog.this, 
										nmsResult.getReturnMessage(), 
										Utils.getBundleString("Login_Error"), 
										JOptionPane.ERROR_MESSAGE);
								return nmsResult;
							}
							else {
								// Contexts 2 and 4 report the failure without closing the session;
								// context 1 and all others close it first.
								if (loginContext == 2 || loginContext == 4) {
									javax.swing.JOptionPane.showMessageDialog( LoginDialog.this, 
											Utils.getBundleString("Login_failed._Please_try_again.")+
											" "+nmsResult.getReturnMessage(), 
											Utils.getBundleString("Login_Error"), 
											JOptionPane.ERROR_MESSAGE);
									return nmsResult;
								}
								else if (loginContext == 1) {
									RenratorActionListenerCollection.closeNmsSession();
									// A null remote object in context 1 is reported as a refused
									// connection to the typed address instead of using the
									// server's message.
									if (remoteInstance == null) {
										javax.swing.JOptionPane.showMessageDialog( LoginDialog.this, 
												Utils.getBundleString("Login_failed._Please_try_again.")+
												" "+Utils.getBundleString("Connection_refused_to_host")+
												":" + " " + ipAddress,
												Utils.getBundleString("Login_Error"),
												JOptionPane.ERROR_MESSAGE);
										return nmsResult;
									}
									else {
										javax.swing.JOptionPane.showMessageDialog( LoginDialog.this, 
												Utils.getBundleString("Login_failed._Please_try_again.")+
												" "+
												nmsResult.getReturnMessage(),
												Utils.getBundleString("Login_Error"),
												JOptionPane.ERROR_MESSAGE);
										return nmsResult;
									}
								}
								else {
									RenratorActionListenerCollection.closeNmsSession();
									javax.swing.JOptionPane.showMessageDialog( LoginDialog.this, 
											Utils.getBundleString("Login_failed._Please_try_again.")+
											" "+
											nmsResult.getReturnMessage(),
											Utils.getBundleString("Login_Error"),
											JOptionPane.ERROR_MESSAGE);
									return nmsResult;
								}
							}
						}
						else {
							// Contexts 1 and 4 keep a LoginInfo with the password run through
							// Password.crypt with the fixed salt string, then save the address and
							// user under the mrm keys.
							if (loginContext == 1 || loginContext == 4) {
								String pwdNew = Password.crypt(pwd, "$1$1HAL8");
								LoginInfo newInfo = new LoginInfo(user, pwdNew, RenratorIpAddress.getIpAddress(ipAddress));
								NmsView.setLoginInfo(newInfo);
								PersistenceManager.getInstance().setNmsIpAndUserName(ipAddress,user);
								// This runs after setNmsIpAndUserName, so the reload follows the
								// address and user just recorded.
								PersistenceManager.getInstance().reloadUserPreferences();

								PersistenceManager.getInstance().setNmsProperty(mrmIpPrefString,ipAddress);
								PersistenceManager.getInstance().setNmsProperty(mrmUserPrefString,user);

								return nmsResult;
							}
							else if (RenratorUtil.isModeHotviewLite())
							{
								// When isModeHotviewLite() is true the crypted LoginInfo is also
								// kept, but the values go to the node keys.
								String pwdNew = Password.crypt(pwd, "$1$1HAL8");
								LoginInfo newInfo = new LoginInfo(user, pwdNew, RenratorIpAddress.getIpAddress(ipAddress));
								NmsView.setLoginInfo(newInfo);

								PersistenceManager.getInstance().setNmsProperty(nmsNodeIpPrefString,ipAddress);
								PersistenceManager.getInstance().setNmsProperty(nmsNodeUserPrefString,user);

								return nmsResult;
							}
							else {
								// Other successful logins only save the address and user under the
								// node keys; NmsView gets no LoginInfo here.
								PersistenceManager.getInstance().setNmsProperty(nmsNodeIpPrefString,ipAddress);
								PersistenceManager.getInstance().setNmsProperty(nmsNodeUserPrefString,user);

								return nmsResult;
							}
						}
					}
					catch (NullPointerException nullEx) {
						Debug.error(nullEx);
						// A null remote object is reported as a refused connection; otherwise a
						// report is shown only while the login has not yet succeeded.
						if (remoteInstance == null) {
							javax.swing.JOptionPane.showMessageDialog( LoginDialog.this, 
									Utils.getBundleString("Login_failed._Please_try_again.")+" "+Utils.getBundleString("Connection_refused_to_host")+":" + " " + ipAddress,
									Utils.getBundleString("Login_Error"), JOptionPane.ERROR_MESSAGE);
							return null;
						}
						else {
							if (invalidInfo) {
								javax.swing.JOptionPane.showMessageDialog( LoginDialog.this, 
										Utils.getBundleString("Login_failed._Please_try_again.")+" "+nullEx.getMessage(), Utils.getBundleString("Login_Error"), 
										JOptionPane.ERROR_MESSAGE);
								return null;
							}
						}
					}
					catch (RemoteException rempEx) {
						// A nested InvalidClassException is shown as a version mismatch between
						// client and server.
						if (rempEx.getCause().getCause() instanceof java.io.InvalidClassException) {
							javax.swing.JOptionPane.showMessageDialog( LoginDialog.this, 
									Utils.getBundleString("Login_failed_due_to_version_incompatibility_between_the_Client_and_the_server.")+
									"\n"+Utils.getBundleString("Please_check_the_version_numbers_and_try_again."),
									Utils.getBundleString("Login_Error"), 
									JOptionPane.ERROR_MESSAGE);
							return null;
						}
						else {
							if (invalidInfo) {
								javax.swing.JOptionPane.showMessageDialog( LoginDialog.this, 
										Utils.getBundleString("Login_failed._Please_try_again.")+" "+rempEx.getMessage(), 
										Utils.getBundleString("Login_Error"), 
										JOptionPane.ERROR_MESSAGE);
								return null;
							}
						}
					}
					catch (Exception ex) {
						Debug.error(ex);
						// When a failure follows a successful status, invalidInfo is false, no
						// message appears, the loop ends and construct returns null, so the dialog
						// stays open.
						if (invalidInfo) {
							javax.swing.JOptionPane.showMessageDialog( LoginDialog.this, 
									Utils.getBundleString("Login_failed._Please_try_again.")+
									" "+ex.getMessage(),
									Utils.getBundleString("Login_Error"), 
									JOptionPane.ERROR_MESSAGE);
							return null;
						}
					}
				} while (invalidInfo);

				return null;
			}

			public void finished() {
				NmsResult nmsResult = (NmsResult) get();

				// if result is OK ...Hide the Dialog...
				if (nmsResult != null && nmsResult.getReturnStatus()) {
					setVisible(false);
					dispose();
				}

				// During a lockout the timer owns re-enabling the button.
				if (!isInvalidAttempt) {
					loginButton.setEnabled(true);
				}

			}
		};

		loginWorker.start();

	}

	/**
	 * Does nothing; the checkbox state is read directly in doLogin.
	 */
	private void preloadMeshCheckBoxActionPerformed(java.awt.event.ActionEvent aEvt) {
	}

	/**
	 * Closes the dialog
	 * 
	 * @param aEvt
	 *          window event
	 */
	private void closeDialog(java.awt.event.WindowEvent aEvt) {
		// Closing the window ends the program only in contexts 1 and 4; unlike doQuit, this does
		// not check isModeHotviewLite().
		if(loginContext == 1 || loginContext == 4) {
			setVisible(false);
			dispose();
			RenratorNMS.closeNms();
		} else {
			setVisible(false);
			dispose();
		}
		
	}

	/**
	 * Switches to the standalone AP or CPE mode when that option is chosen.
	 * 
	 * @param aEvt
	 */
	private void manageComboBoxItemStateChanged(java.awt.event.ItemEvent aEvt) { 
		// On a DESELECTED event this reads the combo box's current selection, not the deselected
		// item, so the choice acted on is the one now selected.
		Object obj = manageComboBox.getSelectedItem();

		if (obj != null) {
			if (aEvt.getStateChange() == java.awt.event.ItemEvent.DESELECTED) {
				String selectedOption = obj.toString();
				// Choosing the standalone AP or CPE option disposes the dialog and sets exactly
				// one of the two standalone flags; the mesh option does nothing here.
				if (selectedOption.equals(RenratorNMS.MANAGE_AP_OPTION)) {
					setVisible(false);
					dispose();
					RenratorUtil.setModeStandAloneCpe(false);
					RenratorUtil.setModeStandAloneAp(true);
				} else if (selectedOption.equals(RenratorNMS.MANAGE_CPE_OPTION)) {
					setVisible(false);
					dispose();
					RenratorUtil.setModeStandAloneCpe(true);
					RenratorUtil.setModeStandAloneAp(false);
				}
			}// if state change

		}// If object not null.
	}

	/**
	 * Allows for pressing the Escape key to cancel the dialog
	 */
	private void addCancelByEscapeKey()
	{
		ActionListener cancelAction = new ActionListener()
		{
			public void actionPerformed(ActionEvent aEvt)
			{
				// Escape behaves like the quit button, including closing the program in the
				// contexts that doQuit handles that way.
				doQuit(aEvt);
			}
		};

		// Create and install the key binding
		KeyStroke cancelKeyStroke = KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0);
		JRootPane rootPane = getRootPane();
		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever field has focus.
		rootPane.registerKeyboardAction(cancelAction, cancelKeyStroke, javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Fills the manage combobox with the available manage options.
	 */
	private void updatemangeCombobox() {
		// Replaces the literal items set in initComponents with the option constants, which the
		// item listener compares against.
		manageComboBox.removeAllItems();
		manageComboBox.addItem(RenratorNMS.MANAGE_MESH_OPTION);
		manageComboBox.addItem(RenratorNMS.MANAGE_AP_OPTION);
		manageComboBox.addItem(RenratorNMS.MANAGE_CPE_OPTION);
	}

	/**
	 * Fills the fields with the last used ip address and username for the login context.
	 */
	private void initData() {
		updatemangeCombobox();
		// Preload is checked by default, but the checkbox is hidden in contexts 1 and 4 and when
		// isModeHotviewLite() is true, and only other contexts send it.
		preloadMeshCheckBox.setSelected(true);

		String ipAddress = "";
		String username = "";
		if(loginContext == 1 || loginContext == 4){
			
			//hiding the preloadMesh checkbox.
			preloadMeshCheckBox.setVisible(false);

			//fill the mrm ip address when we are running apps. within the MRM only..
			if (!RenratorUtil.isModeApplet()) {
				ipAddress = PersistenceManager.getInstance().getNmsProperty(mrmIpPrefString, defaultMrmIp);
			} else {
				//Last ditch effort to try to get the IP address automatically. 
				String host = RenratorNMS.getInstance().getCodeBase().getHost();
				try {
					// In applet mode the code base host is resolved to a numeric address; if that
					// fails the raw host name is used, and either way the field is locked against
					// editing.
					InetAddress hostIp = InetAddress.getByName(host);
					ipAddress = hostIp.getHostAddress();
				} catch (Exception ioe) {
					ipAddress = RenratorNMS.getInstance().getCodeBase().getHost();
				}
				ipTextField.setEnabled(false);
			}
			//fill the user name from the preferences
			username = PersistenceManager.getInstance().getNmsProperty(mrmUserPrefString, defaultMrmUserName);
			manageLabel.setVisible(false);
			manageComboBox.setVisible(false);
		}
		else {
			//use the node ip and username from the persistence manager
			ipAddress = PersistenceManager.getInstance().getNmsProperty(nmsNodeIpPrefString, defaultNodeIp);
			// Non-MRM contexts prefill from the node keys, falling back to the default node
			// address and admin.
			username = PersistenceManager.getInstance().getNmsProperty(nmsNodeUserPrefString, defaultNodeUserName);
		
			// The manage options show only when isModeHotviewLite() is true, and then start on the
			// mesh option.
			if (RenratorUtil.isModeHotviewLite()) {
				manageComboBox.setSelectedItem(RenratorNMS.MANAGE_MESH_OPTION);
				preloadMeshCheckBox.setVisible(false);
			}
			else {
				manageComboBox.setVisible(false);
				manageLabel.setVisible(false);
				preloadMeshCheckBox.setVisible(true);
			}
		}
		ipTextField.setText(ipAddress);
		// Focus goes to the first field that still needs input: password when a user name is
		// known, else user name when an address is known, else address.
		if (username.equals("")) {
			//set username text field
			userTextField.setText("");
			if (ipAddress.equals("")) {
				//select ip address field
				ipTextField.requestFocusInWindow();
			}
			else {
				//select username field
				userTextField.requestFocusInWindow();

			}
		}
		else {
			//set username text field
			userTextField.setText(username);
			//select password field
			pwdPasswordField.requestFocusInWindow();
		}

	}

	private boolean validIp(String input) {
		Pattern p = Pattern.compile("([0-9]{1,3}\\.){3}[0-9]{1,3}");
		Matcher m = p.matcher(input);
		return m.matches();
	}

	private boolean validUsername(String input) {
		// Requires at least one character that is not a line terminator, so an empty user name
		// fails.
		Pattern p = Pattern.compile(".+");
		Matcher m = p.matcher(input);
		return m.matches();
	}

	private boolean validPassword(String input) {
		// Matches any string, empty included, that has no line terminator.
		Pattern p = Pattern.compile(".*");
		Matcher m = p.matcher(input);
		return m.matches();
	}

	/**
	 * Limits the length of the user input fields.
	 */
	private void addValidation() {

		AbstractDocument ipDoc = (AbstractDocument) ipTextField.getDocument();
		ipDoc.setDocumentFilter(new DocumentSizeFilter(15));

		AbstractDocument userText = (AbstractDocument) userTextField.getDocument();
		userText.setDocumentFilter(new DocumentSizeFilter(15));

		AbstractDocument pwdPassword = (AbstractDocument) pwdPasswordField.getDocument();
		pwdPassword.setDocumentFilter(new DocumentSizeFilter(15));

	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{
	  this.jLabel1 = new javax.swing.JLabel();
	  this.jPanel3 = new javax.swing.JPanel();
	  this.jPanel2 = new javax.swing.JPanel();
	  this.jLabel5 = new javax.swing.JLabel();
	  this.jPanel5 = new javax.swing.JPanel();
	  this.jLabel6 = new javax.swing.JLabel();
	  this.license1Label = new javax.swing.JLabel();
	  this.license2Label = new javax.swing.JLabel();
	  this.jPanel1 = new javax.swing.JPanel();
	  this.jPanel6 = new javax.swing.JPanel();
	  this.jLabel2 = new javax.swing.JLabel();
	  this.ipTextField = new javax.swing.JTextField();
	  this.jLabel3 = new javax.swing.JLabel();
	  this.userTextField = new javax.swing.JTextField();
	  this.jLabel4 = new javax.swing.JLabel();
	  this.pwdPasswordField = new javax.swing.JPasswordField();
	  this.jLabel7 = new javax.swing.JLabel();
	  this.jPanel4 = new javax.swing.JPanel();
	  this.jPanel7 = new javax.swing.JPanel();
	  this.manageLabel = new javax.swing.JLabel();
	  this.manageComboBox = new javax.swing.JComboBox();
	  this.preloadMeshCheckBox = new javax.swing.JCheckBox();
	  this.loginButton = new javax.swing.JButton();
	  this.quitButton = new javax.swing.JButton();

	  // The window listener below still runs closeDialog, which may end the program on top of this
	  // dispose.
	  this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
	  this.setTitle(titleString);
	  // Stays in front of other windows while open.
	  this.setAlwaysOnTop(true);
	  this.setMinimumSize(new java.awt.Dimension(550, 135));
	  this.setResizable(false);
	  this.addWindowListener(new java.awt.event.WindowAdapter()
	  {
	    @Override
	    public void windowClosing(final java.awt.event.WindowEvent evt)
	    {
	      closeDialog(evt);
	    }
	  });

	  this.jLabel1.setIcon(new javax.swing.ImageIcon(ImageCollectionManager.getImage(18)));
	  this.getContentPane().add(this.jLabel1, java.awt.BorderLayout.WEST);

	  this.jPanel3.setBackground(java.awt.Color.white);
	  this.jPanel3.setMinimumSize(new java.awt.Dimension(550, 135));
	  this.jPanel3.setPreferredSize(new java.awt.Dimension(550, 135));
	  this.jPanel3.setLayout(new java.awt.BorderLayout());

	  this.jPanel2.setBackground(java.awt.Color.white);
	  this.jPanel2.setLayout(new java.awt.BorderLayout());

	  this.jLabel5.setIcon(logoIcon);
	  this.jPanel2.add(this.jLabel5, java.awt.BorderLayout.CENTER);

	  this.jPanel5.setBackground(java.awt.Color.white);
	  this.jPanel5.setLayout(new javax.swing.BoxLayout(this.jPanel5, javax.swing.BoxLayout.Y_AXIS));

	  // Uses the version and build number read in the constructor, or "unknown" when they could
	  // not be read.
	  this.jLabel6.setText(Utils.getBundleString("Version") + " "+ version +" (" +Utils.getBundleString("Build") + " "+ buildNumber +")" ); //$NON-NLS-1$ //$NON-NLS-2$
	  this.jLabel6.setAlignmentX(0.5F);
	  this.jPanel5.add(this.jLabel6);

	  // When isModeHotviewLite() is true both license lines show in red; otherwise their text is
	  // empty.
	  if (RenratorUtil.isModeHotviewLite()) {
	    this.license1Label.setForeground(java.awt.Color.red);
	  }
	  this.license1Label.setText(license);
	  this.license1Label.setAlignmentX(0.5F);
	  this.jPanel5.add(this.license1Label);

	  if (RenratorUtil.isModeHotviewLite()) {
	    this.license2Label.setForeground(java.awt.Color.red);
	  }
	  this.license2Label.setText(license2);
	  this.license2Label.setAlignmentX(0.5F);
	  this.jPanel5.add(this.license2Label);

	  this.jPanel2.add(this.jPanel5, java.awt.BorderLayout.SOUTH);

	  this.jPanel3.add(this.jPanel2, java.awt.BorderLayout.NORTH);

	  this.jPanel1.setBackground(java.awt.Color.white);
	  this.jPanel1.setAlignmentX(0.0F);
	  this.jPanel1.setLayout(new java.awt.BorderLayout());

	  this.jPanel6.setBackground(java.awt.Color.white);
	  this.jPanel6.setLayout(new java.awt.GridBagLayout());

	  // Contexts 1 and 4 use the MRM label and icon; all other contexts use the mesh ones.
	  this.jLabel2.setText(((loginContext == 1) || (loginContext == 4)) ? MrmIpAddrStr: MeshIpAddrStr);
	  java.awt.GridBagConstraints gridBagConstraints;
	  gridBagConstraints = new java.awt.GridBagConstraints();
	  gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
	  gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
	  this.jPanel6.add(this.jLabel2, gridBagConstraints);

	  this.ipTextField.setColumns(10);
	  this.ipTextField.setMinimumSize(new java.awt.Dimension(100, 20));
	  gridBagConstraints = new java.awt.GridBagConstraints();
	  gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
	  gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
	  this.jPanel6.add(this.ipTextField, gridBagConstraints);

	  this.jLabel3.setText(Utils.getBundleString("Username:")); //$NON-NLS-1$
	  gridBagConstraints = new java.awt.GridBagConstraints();
	  gridBagConstraints.gridx = 0;
	  gridBagConstraints.gridy = 1;
	  gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
	  gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
	  this.jPanel6.add(this.jLabel3, gridBagConstraints);

	  this.userTextField.setColumns(10);
	  this.userTextField.setMinimumSize(new java.awt.Dimension(100, 20));
	  gridBagConstraints = new java.awt.GridBagConstraints();
	  gridBagConstraints.gridx = 1;
	  gridBagConstraints.gridy = 1;
	  gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
	  gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
	  this.jPanel6.add(this.userTextField, gridBagConstraints);

	  this.jLabel4.setText(Utils.getBundleString("Password:")); //$NON-NLS-1$
	  gridBagConstraints = new java.awt.GridBagConstraints();
	  gridBagConstraints.gridx = 0;
	  gridBagConstraints.gridy = 2;
	  gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
	  gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
	  this.jPanel6.add(this.jLabel4, gridBagConstraints);

	  this.pwdPasswordField.setColumns(10);
	  this.pwdPasswordField.setMinimumSize(new java.awt.Dimension(100, 20));
	  gridBagConstraints = new java.awt.GridBagConstraints();
	  gridBagConstraints.gridx = 1;
	  gridBagConstraints.gridy = 2;
	  gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
	  gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
	  this.jPanel6.add(this.pwdPasswordField, gridBagConstraints);

	  this.jPanel1.add(this.jPanel6, java.awt.BorderLayout.CENTER);

	  this.jLabel7.setIcon(((loginContext == 1) || (loginContext == 4)) ? mrmIcon: meshIcon);
	  this.jPanel1.add(this.jLabel7, java.awt.BorderLayout.WEST);

	  this.jPanel3.add(this.jPanel1, java.awt.BorderLayout.CENTER);

	  this.jPanel4.setBackground(java.awt.Color.white);
	  this.jPanel4.setLayout(new java.awt.BorderLayout());

	  this.jPanel7.setBackground(new java.awt.Color(255, 255, 255));
	  this.manageLabel.setText(Utils.getBundleString("Manage_Options_:")); //$NON-NLS-1$
	  this.jPanel7.add(this.manageLabel);

	  // These literal items are placeholders that initData replaces with the option constants.
	  this.manageComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Mesh", 
	      "Standalona AP(s)", 
	      "Standalone CPE"}
	  ));
	  this.manageComboBox.addItemListener(new java.awt.event.ItemListener()
	  {
	    public void itemStateChanged(final java.awt.event.ItemEvent evt)
	    {
	      manageComboBoxItemStateChanged(evt);
	    }
	  });
	  this.jPanel7.add(this.manageComboBox);

	  this.preloadMeshCheckBox.setBackground(java.awt.Color.white);
	  this.preloadMeshCheckBox.setText(Utils.getBundleString("Pre-Load_Mesh")); //$NON-NLS-1$
	  this.preloadMeshCheckBox.addActionListener(new java.awt.event.ActionListener()
	  {
	    public void actionPerformed(final java.awt.event.ActionEvent evt)
	    {
	      preloadMeshCheckBoxActionPerformed(evt);
	    }
	  });
	  this.jPanel7.add(this.preloadMeshCheckBox);

	  this.loginButton.setText(Utils.getBundleString("Login")); //$NON-NLS-1$
	  
	  // Enter in any field triggers the login button.
	  this.getRootPane().setDefaultButton(this.loginButton);
	  
	  this.loginButton.addActionListener(new java.awt.event.ActionListener()
	  {
	    public void actionPerformed(final java.awt.event.ActionEvent evt)
	    {
	      doLogin(evt);
	    }
	  });
	  this.jPanel7.add(this.loginButton);

	  // Only context 1 labels the button Quit; every other context shows Cancel, though doQuit
	  // also ends the program in context 4.
	  this.quitButton.setText((loginContext == 1)?Utils.getBundleString("Quit"):Utils.getBundleString("Cancel")); //$NON-NLS-1$
	  this.quitButton.addActionListener(new java.awt.event.ActionListener()
	  {
	    public void actionPerformed(final java.awt.event.ActionEvent evt)
	    {
	      doQuit(evt);
	    }
	  });
	  this.jPanel7.add(this.quitButton);

	  this.jPanel4.add(this.jPanel7, java.awt.BorderLayout.CENTER);

	  this.jPanel3.add(this.jPanel4, java.awt.BorderLayout.SOUTH);

	  this.getContentPane().add(this.jPanel3, java.awt.BorderLayout.CENTER);

	  // pack sizes the dialog here, but the constructor's setBounds call later overrides that
	  // size.
	  this.pack();
	}

	/**
	 * @param args
	 *          the command line arguments
	 */
	public static void main(String args[]) {
		// Runs the dialog in context 1 on the event thread with a bare parent frame, so Quit or
		// closing the window ends the program.
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				java.awt.Frame f = new javax.swing.JFrame();
				ImageCollectionManager.createInstance();
				f.setIconImage(ImageCollectionManager.getImage(1));
				new LoginDialog(f, true, 1).setVisible(true);
			}
		});
	}

	public int getMeshIpAddrFromCtrlView() {
		return meshIpAddrFromCtrlView;
	}

	public void setMeshIpAddrFromCtrlView(int meshIpAddrFromCtrlView) {
		// Zero leaves the address field untouched; any other value is shown as dotted text, so the
		// widgets must already be built.
		this.meshIpAddrFromCtrlView = meshIpAddrFromCtrlView;
		String loginIp = "";
		if (meshIpAddrFromCtrlView != 0) {
			loginIp = RenratorIpAddress.getIpAddressString(meshIpAddrFromCtrlView);
			ipTextField.setText(loginIp);
		}
	}
	
	/**
	 * Widgets created by initComponents; the fields, login button and manage controls are also
	 * used by the login and data methods.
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
	private javax.swing.JPanel jPanel7;
	private javax.swing.JLabel license1Label;
	private javax.swing.JLabel license2Label;
	private javax.swing.JButton loginButton;
	private javax.swing.JComboBox manageComboBox;
	private javax.swing.JLabel manageLabel;
	private javax.swing.JCheckBox preloadMeshCheckBox;
	private javax.swing.JPasswordField pwdPasswordField;
	private javax.swing.JButton quitButton;
	private javax.swing.JTextField userTextField;

}
