/*
 * Starts the network management program, either as a browser applet or from main, and runs a
 * management server, a client, or both, then shuts them down. main lowercases the arguments into
 * commandLineOptions and calls init. run() reads those options, may start the server through
 * RunNmsServer, and for the client sets up a login from applet parameters or a login dialog.
 * RunNmsClient, RunNmsLite or RunNmsApLite then end in loginSuccess, which builds the model and
 * view. Static state is shared by all these steps: the instance, the server name, the applet flag,
 * the topology-discovery map and the cleanup flag. The static getRemote helpers fetch remote
 * collections and data for the rest of the client; many catch failures, log them and return null
 * or an empty result.
 */
package com.renrator.nms.client;

import com.renrator.common.gui.util.FtNmsImageCollectionManager;
import com.renrator.nms.ap.client.view.panels.ApLoginDialog;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApGroupMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.ConfigMismatchCollection;
import com.renrator.nms.ap.store.LoadedApBssidHash;
import com.renrator.nms.ap.store.RogueApHash;
import com.renrator.nms.ap.store.TrustedApHash;
import com.renrator.nms.ap.store.VapGroupMgr;
import com.renrator.nms.ap.tlv.data.PolicyAlarm;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.LoginDialog;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.cpe.client.view.panels.ScpeLoginDialog;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.config.CpeInfoCollection;
import com.renrator.nms.cpe.model.CpeConflictList;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.model.RenratorCpeCollection;
import com.renrator.nms.cpe.store.ApCpeList;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.ctrl.client.view.panels.FwcsRadiusClientPanel;
import com.renrator.nms.ctrl.config.ControllerMgr;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.store.ControllerGroupMgr;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.store.MobileInfoCollection;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.mob.view.IconInfoCollection;
import com.renrator.nms.mob.view.MobilityViewCollection;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.FtBackgroundImageCollection;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.model.NMSModel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.mrm.MrmMain;
import com.renrator.nms.nt.client.NtClientApNodeCollection;
import com.renrator.nms.nt.client.NtMgrUtil;
import com.renrator.nms.policymgr.CPEConfig;
import com.renrator.nms.policymgr.DisassociationPolicy;
import com.renrator.nms.policymgr.FwcsRadiusPerClientConfig;
import com.renrator.nms.policymgr.PolicyAction;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiSslSocketFactory;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.StickyNoteCollection;

import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * <code>RenratorNMS.java</code> loads the NMS Client in applet or standalone mode,
 * and optionally starts the NMS server.<br>
 */

@SuppressWarnings("serial")

public class RenratorNMS extends javax.swing.JApplet implements Runnable {

	public NmsView nmsGUI;
	/**
	 * Created anew in each loginSuccess and null until a login has finished, so callers of the
	 * getter must allow for null.
	 */
	private static NmsFaultConfigChangeMonitor		nmsFaultConfigChangeMonitor;
	
	public static NmsFaultConfigChangeMonitor getNmsFaultConfigChangeMonitor() {
		return nmsFaultConfigChangeMonitor;
	}
	
	/**
	 * Recognized command line options in the HashMap "commandLineOptions".
	 */
	private static HashMap<String, String> commandLineOptions = new HashMap<String, String>();
	/**
	 * Both flags are worked out in run() from commandLineOptions; when no option selects a role,
	 * run() turns on runClient alone.
	 */
	private boolean runServer = false;
	private boolean runClient = false;
	private static boolean simulateHw = false;
	/**
	 * Maps a mesh id to whether topology discovery has finished. It is filled by
	 * setTopologyDiscoveryComplete, which getRemoteNmsCollection calls whenever a fetched
	 * collection reports completion.
	 */
	private static HashMap<Integer, Boolean> topologyDiscoveryComplete = new HashMap<Integer, Boolean>();

	/**
	 * Set at the start of run(), so getInstance() returns null until the startup thread has begun.
	 */
	private static RenratorNMS instance = null;
	/**
	 * Host of the server reached over RMI: the mrmhost argument from main or, in applet mode, the
	 * code base host. While it is null the client path in run() skips the early RMI setup.
	 */
	private static String serverName = null;
	/**
	 * Starts true and is cleared by main before init, so only a start from main counts as
	 * standalone. closeNms uses it to choose between System.exit and showing a finish page.
	 */
	private static boolean runningInBrowserAsApplet = true;
	/**
	 * Set by setMrmAccess from a numeric access value; true only when both low bits of that value
	 * are set.
	 */
	private boolean mrmConfigAccess = false;
	private boolean enableAppletDebugging = false;
	
	/**
	 * Set at the end of closeNms. run() checks it after the standalone login dialog so it stops
	 * before starting the client thread.
	 */
	private boolean closingNms = false;
	/**
	 * Guards cleanup so its work runs at most once; init resets it to false.
	 */
	private static boolean cleanedUp = false;
	/**
	 * Keys under which PersistenceManager stores the server address, the user, and the standalone
	 * AP and CPE choices between sessions.
	 */
	private final String mrmIpPrefString = "MrmIPAddress";
	private final String mrmUserPrefString = "mrmUser";
	private final String manageApPrefString = "ManageAps";
	private final String manageCpePrefString = "ManageCpes";
	/**
	 * Processes destroyed on cleanup.
	 */
	public Vector<Process> processVector = new Vector<Process>();

	/**
	 * Labels for the management choices; initManageOptions replaces these defaults with strings
	 * from the resource bundle.
	 */
	public static String MANAGE_MESH_OPTION = "MESH";
	public static String MANAGE_AP_OPTION = "Standalone AP";
	public static String MANAGE_CPE_OPTION = "Standalone CPE";

	/**
	 * Record which login dialog RunNmsLite showed, so its loop can tell whether the dialog's
	 * outcome still matches the mode it was opened for.
	 */
	private static final int LOGIN_OPT_MESH = 0;
	private static final int LOGIN_OPT_AP = 1;
	private static final int LOGIN_OPT_CPE = 2;

	/**
	 * Implementation for the "run" method (in the "Runnable" interface) allowing this
	 * "RenratorNMS" class to be a thread, so the startup work is done on a separate
	 * thread and the init() method can return quickly.
	 */

	public void run() {
		// The utility's applet mode follows the flag that main clears, so later checks such as the
		// shutdown hook in loginSuccess depend on it.
		RenratorUtil.setModeApplet(runningInBrowserAsApplet);
		if (runningInBrowserAsApplet) {
			// In a browser the applet area holds only a close button, which runs the same closeNms
			// path as the rest of the client.
			JButton button = new JButton(Utils.getBundleString("Close_HotView"));
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					closeNms();
				}
			});
			this.getContentPane().setLayout(new BorderLayout());
			this.getContentPane().add(button, BorderLayout.CENTER);
		}
		// Published before any option handling, so calls made further down through getInstance(),
		// such as setMrmAccess, reach this object.
		instance = this;
		Debug.print("RenratorNMS run is called.");
		Debug.print("Java vendor is " + System.getProperty("java.vendor") );
	    Debug.print("Java version is " + System.getProperty("java.version"));
		// Keys are the lowercased arguments with a leading dash or slash removed; in applet mode
		// nothing fills the map unless main ran.
		if (RenratorNMS.commandLineOptions.get ("client") != null) {
			this.runClient = true;
		}
		if (RenratorNMS.commandLineOptions.get ("static") != null) {
			RenratorUtil.setModeStatic(true);
		}
		if (RenratorNMS.commandLineOptions.get ("server") != null) {
			this.runServer = true;
		}
		if (RenratorNMS.commandLineOptions.get ("simulatehw") != null) {
			RenratorNMS.setSimulateHw(true);
		}
		// The lite and aplite modes start their own server and client and return, so the role
		// handling below never applies to them. lite is checked first and wins when both are
		// present.
		if (RenratorNMS.commandLineOptions.get ("lite") != null) {
			RunNmsLite();
			return;
		}
		if(RenratorNMS.commandLineOptions.get("aplite") != null) {
			RunNmsApLite();
			return;
		}
		// Run both client and server
		if (RenratorNMS.commandLineOptions.get ("both") != null) {
			this.runClient = true;
			this.runServer = true;
		}
		// Only the client runs when no option selected a role, for instance with an empty option
		// map.
		if((this.runClient == false) && (this.runServer == false)) {
			this.runClient = true;
		}
		
	// Choice 1?  Run an NMS server!
	if (this.runServer)
	{
		// Set the log application type.
		NmsLogManager.setApplication (1);	
        // RunNmsServer runs on this startup thread and returns only after MrmMain's constructor
        // returns or startup fails. The client section below therefore begins after that point.
        RunNmsServer();
	}
	
		    
	// Choice 2?  Run an NMS client!
		if (this.runClient)
		{
			if(RenratorUtil.isModeApplet() && enableAppletDebugging)
				JOptionPane.showMessageDialog(null, "Attach poor man's debugger now");

			// A failure anywhere in this block is only logged and the remaining setup steps are
			// skipped, yet the client thread is still started below. For example, a missing or
			// non-numeric clientId parameter makes parseLong throw.
			try {
				NmsClientLogManager.setApplication (2);
				FtNmsImageCollectionManager.createInstance();
				if(runningInBrowserAsApplet) {
					AppletContext ac = getAppletContext();
					// Without an applet context the server name keeps whatever value it already
					// had.
					if(ac != null)
						RenratorNMS.serverName = getCodeBase().getHost();
					String user = getParameter("user");
					String pwd = getParameter("pwd");
					String ipAddress = getParameter("ipAddress");
					String accessString = getParameter("access");
					// The clientId parameter must parse as a long, or the steps after it here are
					// skipped.
					Long clientId = Long.parseLong(getParameter("clientId"));
					Debug.print("user is " + user + ", ipAddress is " + ipAddress
							+ ", clientId is " + clientId);
					RenratorNMS.getInstance().setMrmAccess(accessString);
					RenratorUtil.setClientId(clientId);
					// The plain password parameter is passed through Password.crypt with a fixed
					// salt, and only that result is stored in the view's login info.
					String cryptPwd = Password.crypt(pwd, "$1$1HAL8");
					LoginInfo encryptedInfo = new LoginInfo(user, cryptPwd, RenratorIpAddress.getIpAddress(ipAddress));
					NmsView.setLoginInfo(encryptedInfo);
					PersistenceManager.getInstance().setNmsIpAndUserName(ipAddress, user);
					PersistenceManager.getInstance().reloadUserPreferences();
					PersistenceManager.getInstance().setNmsProperty(mrmIpPrefString, ipAddress);
					PersistenceManager.getInstance().setNmsProperty(mrmUserPrefString, user);
					// initManageOptions runs after configureLocale, so its bundle lookups happen
					// once the locale is configured.
					RenratorUtil.configureLocale();
					initManageOptions();
					ImageCollectionManager.createInstance();
				}
				// Sets the RMI target host and fetches the remote object up front; in standalone
				// mode this happens only when mrmhost was given.
				if(RenratorNMS.serverName != null) {
					NmsRmiUtil.setCurrentHostAddress(RenratorNMS.serverName);
					NmsRmiUtil.getRmiRemoteObject(RenratorNMS.serverName);
				}
			}
			catch(Exception e) {
				Debug.error(e);
			}
			
			// Standalone clients get a login dialog in mode 1. invokeAndWait builds it on the
			// Swing event thread and blocks this thread until the modal dialog closes.
			if(runningInBrowserAsApplet == false) {
				try {
					Runnable startProgress = new Runnable() {
						public void run() {
							try {
								new LoginDialog(new JFrame(), true, 1).setVisible(true);
							}
							catch (Exception e) {
								Debug.error(e);
							}
						}
					};
					SwingUtilities.invokeAndWait(startProgress);
				}
				catch (Exception e) {
					Debug.error(e);
				}
			}
			// If the dialog led to closeNms, stop here instead of starting the client.
			if(closingNms) {
				Debug.print("RenratorNMS returning since shutdown was detected.");
				return;
			}
			// The client runs on its own named thread, so this startup thread ends once that
			// thread is started.
			Runnable r = new Runnable() {
				public void run() {
					RunNmsClient();
				}
			};
			Thread t = new Thread(r, "NMS CLIENT MAIN THREAD");
			t.start();	
		}	
	}

	/**
	 * Starts the startup thread.
	 */
	public void init() {
		Logger nmsFaultLogger = Logger.getLogger("clientLogger");
		// Cleared on every init so that a cleanup after a new init does its work again. The
		// startup work runs on the thread started next, so init returns at once.
		this.cleanedUp = false;
		Thread t = new Thread(this, "RenratorNmsThread");
		t.start();
	}//init(-) *** end ***
	
	/**
	 * Synchronized static read of the object published in run(); null before run() starts.
	 */
	public synchronized static RenratorNMS getInstance() {
		return RenratorNMS.instance;
	}

	public void start() {
		Debug.print("RenratorNMS.start is called.");
		// Resets the shutdown flag that stop and destroy set.
		RenratorUtil.setShutdownInitiated(false);
	}//start(-) *** end ***
	
	public void stop() {
		Debug.print("RenratorNMS.stop is called.");
		RenratorUtil.setShutdownInitiated(true);
		// Saves state and tears down the client through cleanup, whose work runs only once.
		this.cleanup();
	}//stop(-) *** end ***
	
	public void destroy() {
		Debug.print("RenratorNMS.destroy is called.");
		RenratorUtil.setShutdownInitiated(true);
		// Releases the RMI remote object before cleanup. When cleanup itself calls destroy, this
		// nested cleanup call returns without work because cleanedUp is already true.
		NmsRmiUtil.releaseRemoteObject();
		this.cleanup();
	}//destroy(-) *** end ***
		    
	/**
	 * Starts the server in this process unless the policy manager is reported as running, in which
	 * case it shows an error and starts nothing. A server login dialog in mode 4 appears first
	 * only for the server option without the service option. lite and aplite lack the server
	 * option and go straight to MrmMain. Any exception, including one from MrmMain, is logged and
	 * the method returns normally.
	 */
	public static void RunNmsServer()
	{

		try {
			boolean isPolicyMgrRunning = RenratorUtil.isPolicyMgrRunning();
			if(isPolicyMgrRunning) {
				JOptionPane.showMessageDialog(null, Utils.getBundleString("Policy_Manager_is_already_running.\nClose_Policy_Manager_Configuration_application_to_proceed."), "Error", JOptionPane.ERROR_MESSAGE);
			}
			else {
				if (RenratorNMS.commandLineOptions.get ("server") != null && RenratorNMS.commandLineOptions.get ("service") == null) {
					Runnable startProgress = new Runnable() {
						public void run() {
							try {
								new LoginDialog(new JFrame(), true, 4).setVisible(true);
							}
							catch (Exception e) {
								Debug.error(e);
							}
						}
					};
					// Blocks until the modal server login dialog closes, so MrmMain is constructed
					// only after it.
					SwingUtilities.invokeAndWait(startProgress);
				}
				new MrmMain(RenratorNMS.isSimulateHw(), null);
			}
		}
		catch(Exception e) {
			Debug.error(e);
			NmsLogManager.getLogger().info("Mrm server failed to start. " + e.getMessage());
		}

		return;
	}//RunNmsServer(-) *** end ***
	
	/**
	 * Asks the server for a new client id and stores it for later remote calls; with no remote
	 * object the old id stays.
	 */
	public void initializeNewClient() throws RemoteException {
		INmsConfigRemote nmsConfigRemote = NmsRmiUtil.getRmiRemoteObject();
		if (nmsConfigRemote != null) {
			long clientId = nmsConfigRemote.getNewClientId();
			RenratorUtil.setClientId(clientId);
		}
	}

	/**
	 * Loads the mesh and AP collections. When neither is initialized the user may add another mesh
	 * address, open with no meshes, or shut down. Fetch failures are swallowed, and except on
	 * cancel the method ends in loginSuccess with whatever mesh collection it obtained.
	 */
	public void RunNmsClient() {
		
		RenratorMeshCollection meshCollection = null;
		ApNodeCollection apCollection = null;
		try {
			meshCollection = getRemoteMeshCollection();
			try {
				apCollection = getRemoteApCollection(0);
				boolean ntMgrRunning = NtMgrUtil.clientIsServerRunning();
				// Multiple AP logins are allowed only when the NT manager server is not running.
				RenratorUtil.setMulipleApLoginAllowed (ntMgrRunning == false);
			}
			catch(Exception e) {
			}

			if((meshCollection.isInitialized() == false) && (apCollection.isInitialized() == false)) {
				int response = JOptionPane.showConfirmDialog(null, Utils.getBundleString("HotView_Server_could_not_connect_to_any_mesh.") + " " + meshCollection.getFailureDescription() + "\n" + Utils.getBundleString("Press_'YES'_to_manually_add_another_Mesh_Management_IP_Address,_'NO'_to_open_HotView_without_any_meshes_or_'CANCEL'_to_shutdown_HotView."), Utils.getBundleString("Not_connected_to_any_Mesh"), JOptionPane.YES_NO_CANCEL_OPTION);
				if(response == JOptionPane.YES_OPTION) {
					Runnable startProgress = new Runnable() {
						public void run() {
							try {
								new LoginDialog(new JFrame(), true, 2).setVisible(true);
							}
							catch (Exception e) {
								Debug.error(e);
							}
						}
					};
					// Waits for the address dialog in mode 2 to close before the collections are
					// loaded again.
					SwingUtilities.invokeAndWait(startProgress);
					// The return keeps this outer call from reaching loginSuccess after the
					// retried call has already done so.
					this.RunNmsClient();	//Recursively calls ourselves
					return;
				}
				else if(response == JOptionPane.CANCEL_OPTION) {
					RenratorActionListenerCollection.closeNmsSession();
					RenratorNMS.closeNms();
					return;
				}
			}
		}
		catch (Exception e2) {
		}	
		this.loginSuccess(meshCollection);
	}

	private void RunNmsLite() {
		RenratorUtil.setModeHotviewLite(true);
		NmsLogManager.setApplication (1);
        this.RunNmsServer();
		LoginInfo info = new LoginInfo(MrmConfigCollection.DEFAULT_MRM_ADMIN_USER_NAME, "renrator",
					RenratorIpAddress.getIpAddress("127.0.0.1"));
		info.setContext(1);
		INmsConfigRemote remoteInstance = null;
		NmsRmiUtil.setCurrentHostAddress ("127.0.0.1");
		remoteInstance = NmsRmiUtil.getRmiRemoteObject("127.0.0.1");
		NmsResult nmsResult = null;
		try {
			// A new client id is obtained before createNewSession, which is passed that id. A
			// failure here leaves nmsResult null and the access flag unchanged.
			this.getInstance().initializeNewClient();
			nmsResult = remoteInstance.createNewSession(RenratorUtil.getClientId(), info, false);
		}
		catch(Exception e) {
			Debug.error(e);
		}
		if (nmsResult != null)
			this.getInstance().setMrmAccess(nmsResult.getValue());
		RenratorMeshCollection meshCollection = null;
		try {
				// The last mode the user chose is read back from saved properties, defaulting to
				// false, and decides which login dialog opens first.
				boolean manageAp = PersistenceManager.getInstance().getNmsProperty(this.manageApPrefString, "false").equals("true");
				RenratorUtil.setModeStandAloneAp(manageAp);
				boolean manageCpe = PersistenceManager.getInstance().getNmsProperty(this.manageCpePrefString, "false").equals("true");
				RenratorUtil.setModeStandAloneCpe(manageCpe);
                // A final list lets the Swing runnable report back to this thread which dialog it
                // showed. It is cleared at each run, so it holds at most one entry.
                final ArrayList<Integer> loginOpted = new ArrayList<Integer>();
				while(true) {
					Runnable startProgress = new Runnable() {
						public void run() {
                            loginOpted.clear();
							if(RenratorUtil.isModeStandAloneAp()) {
                                loginOpted.add(new Integer(LOGIN_OPT_AP));
								RenratorUtil.setModeStandAloneAp(true);
								NodeApInfo nai = new NodeApInfo();
								nai.setApGroupName("DEFAULT");
								nai.applyLoginContext(1);
								new ApLoginDialog(new JFrame(), true, nai).setVisible(true); 
		                    }
							else if ( RenratorUtil.isModeStandAloneCpe() ) {
                                loginOpted.add(new Integer(LOGIN_OPT_CPE));
								RenratorUtil.setModeStandAloneCpe(true);
								CpeInfo cpeInfo = new CpeInfo();
								cpeInfo.setLoginContext( 2 );
								new ScpeLoginDialog(new JFrame(), true, cpeInfo).setVisible(true);
							}
		                    else {
                                loginOpted.add(new Integer(LOGIN_OPT_MESH));
		                    	new LoginDialog(new JFrame(), true, 2).setVisible(true);
		                    }
						}
					};//end of Runnable
					// Blocks until the chosen modal dialog closes, so the mode flags read below
					// are the ones the dialog left.
					SwingUtilities.invokeAndWait(startProgress);
                    
					//to prevent the ap lite -> hotview lite transition if you press "Manage AP" and then in login prompt 
					//you press Cancel. In this case retry the ap lite login.
                    if(loginOpted != null && loginOpted.size() != 0) {
                        int option = loginOpted.get(0).intValue();
                        if ( (option == LOGIN_OPT_AP && RenratorUtil.isModeStandAloneAp() == false) ||
                                (option == LOGIN_OPT_CPE && RenratorUtil.isModeStandAloneCpe() == false)   ||
                                (option == LOGIN_OPT_MESH && (RenratorUtil.isModeStandAloneAp() || RenratorUtil.isModeStandAloneCpe()))   )
                        {
                            continue;   
                        }
                    }
					// The mode that survived the dialog is saved, so the next lite start opens the
					// same dialog.
					manageAp = RenratorUtil.isModeStandAloneAp();

					PersistenceManager.getInstance().setNmsProperty(manageApPrefString, manageAp ? "true" : "false");
					manageCpe =RenratorUtil.isModeStandAloneCpe();
					PersistenceManager.getInstance().setNmsProperty(manageCpePrefString, manageCpe ? "true" : "false");
					// Standalone AP or CPE management needs no mesh, so a fixed local admin login
					// is stored for the view and the loop ends.
					if(RenratorUtil.isModeStandAloneAp() || RenratorUtil.isModeStandAloneCpe()) {
						String cryptPwd = Password.crypt("renrator", "$1$1HAL8");
						LoginInfo encryptedInfo = new LoginInfo("admin", cryptPwd, RenratorIpAddress.getIpAddress("127.0.0.1"));
						NmsView.setLoginInfo(encryptedInfo);
						break;
					}
					else {//normal Hot View/MESH case
						// In mesh mode the loop ends only when the mesh collection comes back
						// initialized. YES shows the mesh dialog again, NO switches to standalone
						// AP mode for the next pass, and CANCEL shuts down.
						meshCollection = getRemoteMeshCollection();
						if(meshCollection.isInitialized() == false) {
							int response = JOptionPane.showConfirmDialog(null, Utils.getBundleString("HotView_could_not_connect_to_the_mesh.") + " " + meshCollection.getFailureDescription() + "\n" + Utils.getBundleString("MSG_YES_NO_CANCEL_Try_Another_Mesh_Management_IP"), Utils.getBundleString("Could_not_connect_to_the_Mesh"), JOptionPane.YES_NO_CANCEL_OPTION);
							if(response == JOptionPane.CANCEL_OPTION) {
								RenratorActionListenerCollection.closeNmsSession();
								RenratorNMS.closeNms();
								return;
							}
							else if(response == JOptionPane.NO_OPTION) {
								//Means they hit "No", set the global AP login option flag, allowing to manage an AP
								RenratorUtil.setModeStandAloneAp(true);
								manageAp = true;
								PersistenceManager.getInstance().setNmsProperty(manageApPrefString, "true");
							}
							//Otherwise they will try another MESH.
						}
						else {
							break;//Means we successfully log in to the single mesh required.
						}	
					}
				}
		}
		catch (Exception e2) {
		}
		try {
			// Standalone AP or CPE mode, or a saved user name of admin, turns on lite admin
			// rights; any other user gets no change.
			if (RenratorUtil.isModeStandAloneAp()) {
				RenratorUtil.setAdminUserForLite(true);
			}
			else if ( RenratorUtil.isModeStandAloneCpe() ) {
				RenratorUtil.setAdminUserForLite(true);
			}
			else if (PersistenceManager.getInstance().getNmsProperty("userName", "NONE").equals("admin")) {
				RenratorUtil.setAdminUserForLite(true);
			}
		}
		catch(Exception e) {
			Debug.error(e);
		}
		// meshCollection is still null when a standalone mode was chosen before any mesh fetch,
		// and loginSuccess then skips its per-mesh check.
		this.loginSuccess(meshCollection);
	}
	
	/**
	 * Works like RunNmsLite but is fixed to standalone AP management. After the local server and
	 * session start, it shows the AP login dialog once without checking how it closed. It then
	 * stores a local admin login and calls loginSuccess with the remote mesh collection.
	 */
	private void RunNmsApLite() {
		RenratorUtil.setModeHotviewLite(true);
		RenratorUtil.setModeStandAloneAp(true);
		NmsLogManager.setApplication (1);
        this.RunNmsServer();
        LoginInfo info = new LoginInfo(MrmConfigCollection.DEFAULT_MRM_ADMIN_USER_NAME, "renrator",
					RenratorIpAddress.getIpAddress("127.0.0.1"));
        info.setContext(1);
        INmsConfigRemote remoteInstance = null;
		NmsRmiUtil.setCurrentHostAddress ("127.0.0.1");
		remoteInstance = NmsRmiUtil.getRmiRemoteObject("127.0.0.1");
		NmsResult nmsResult = null;
		try {
			this.getInstance().initializeNewClient();
			nmsResult = remoteInstance.createNewSession(RenratorUtil.getClientId(), info, false);
		}
		catch(Exception e) {
			Debug.error(e);
		}
		if (nmsResult != null)
			this.getInstance().setMrmAccess(nmsResult.getValue());
		try {
			Runnable startProgress = new Runnable() {
				public void run() {
					NodeApInfo nai = new NodeApInfo();
					nai.setApGroupName("DEFAULT");
					nai.applyLoginContext(1);
					new ApLoginDialog(new JFrame(), true, nai).setVisible(true);
				}
			};//end of Runnable
			SwingUtilities.invokeAndWait(startProgress);
		}
		catch (Exception e2) {
		}
		String cryptPwd = Password.crypt("renrator", "$1$1HAL8");
        LoginInfo encryptedInfo = new LoginInfo("admin", cryptPwd, RenratorIpAddress.getIpAddress("127.0.0.1"));
        NmsView.setLoginInfo(encryptedInfo);
        this.loginSuccess(RenratorMeshCollection.getRemoteInstance());
	}
	
	/**
	 * Builds the client: a shutdown hook outside applet mode, a new fault and config monitor, the
	 * model and the view, then the session start time. For each mesh whose node collection reports
	 * finished topology discovery, the view is told so. The topology dialog is then closed, and
	 * errors in this part are only logged.
	 */
	private void loginSuccess(RenratorMeshCollection meshCollection) {
		if(RenratorUtil.isModeApplet() == false) {
			// Only a standalone client registers the exit thread with the JVM; an applet relies on
			// stop and destroy.
			NmsClientAtExitThread atExitThread = new NmsClientAtExitThread();
			Runtime.getRuntime().addShutdownHook (atExitThread);		    
		}

		/**
		 * Create a fault monitor.
		 */
		nmsFaultConfigChangeMonitor = new NmsFaultConfigChangeMonitor();

		/**
		 * Create NMS Model
		 */
		NMSModel model = new NMSModel();
	
		/**
		 * Create NMS View
		 */
		new NmsView(model);
		
		NmsView.setSessionTime (System.currentTimeMillis());
			
		try {

			if(meshCollection != null) {			
				// getRemoteNmsCollection also records completed discovery in the static map as a
				// side effect.
				for(RenratorMesh ftMesh : meshCollection.values()) {
					NmsNodeCollection nmsNodeCollection = getRemoteNmsCollection(ftMesh.getMeshId());
					if(nmsNodeCollection.isTopologyDiscoveryComplete()) {
						NmsView.getInstance().topologyDiscoveryComplete(ftMesh.getMeshId());
					}
				}
			}
			// Runs after the loop whether or not any mesh finished discovery.
			NmsView.getInstance().closeTopologyDialog();
			
		}
		catch(Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * Builds commandLineOptions from the arguments, then runs the same init path as the applet
	 * with the applet flag cleared.
	 */
	public static void main(String[] args)
	{
		if (args.length == 0) {
			RenratorNMS.commandLineOptions.put("both", "both");
		}
		// First, parse the command line arguments to determine the desired run-time framework
		for (int i = 0; i < args.length; i++)
		{
			// Strip a leading "-" or "/"
			String arg = args[i].toLowerCase() ;
			// Arguments are lowercased and lose a leading - or /. Only an argument without such a
			// prefix reaches the help check, which is the other branch of the same test. Any such
			// argument starting with h prints the usage and closes.
			if (arg.startsWith("-") || arg.startsWith("/"))
			{
				arg = arg.substring(1);
			}
			// Pick off "help" word.
			else if (arg.startsWith("h"))
			{
				NmsLogManager.getLogger().info("\n------------------------------------------------------\n");
				NmsLogManager.getLogger().info("\nTo start only the client: \n\tjava RenratorNMS [- or /]client\n");
				NmsLogManager.getLogger().info("To start only the server: \n\tjava RenratorNMS [- or /]server\n");
				NmsLogManager.getLogger().info("To start both the server and client: \n\tjava RenratorNMS [[- or /]both]\n");
				NmsLogManager.getLogger().info("For help \n\tjava RenratorNMS [[- or /]h[elp]]\n\n");
				NmsLogManager.getLogger().info("For connecting to a Nms server on a remote machine, ");
				NmsLogManager.getLogger().info("[- or /]mrmhost=ipaddress or hostname of the machine where the server is currently running.\n");
				NmsLogManager.getLogger().info("\n------------------------------------------------------\n");
				RenratorNMS.closeNms();
			}
			
			if (arg.startsWith("mrmhost")) {
				
				// Deal with "mrmhost" at this time which is a server name.
				// The value follows the '=' sign for this option.
				String thisArg = "mrmhost";
				String value = arg.substring(thisArg.length() + 1);
				RenratorNMS.commandLineOptions.put(thisArg, value); 
				RenratorNMS.serverName = value;
			}
			else {
				// Add to the list of recognized options.
				RenratorNMS.commandLineOptions.put (arg, arg) ;
			}
		}//for each command line argument
		// If none of the four role options is present, both is added, so a lone -static or
		// -simulatehw still starts server and client.
		if ((RenratorNMS.commandLineOptions.get ("client") == null) &&
				(RenratorNMS.commandLineOptions.get ("server") == null) &&
				(RenratorNMS.commandLineOptions.get ("lite") == null) &&
				(RenratorNMS.commandLineOptions.get ("aplite") == null))
		{
			// Since neither client, server, lite nor aplite is specified on the command line, default to "both"
			RenratorNMS.commandLineOptions.put ("both", "both") ;
		}
	
	    RenratorNMS renratorNMS = new RenratorNMS(); 
	    // Cleared before init, whose thread reads the flag in run().
	    RenratorNMS.runningInBrowserAsApplet = false;
	    renratorNMS.init();
	}

	public static boolean isSimulateHw() {
		return simulateHw;
	}

	public static void setSimulateHw(boolean simulateHw) {
		RenratorNMS.simulateHw = simulateHw;
	}

	/**
	 * A mesh id never recorded counts as not complete.
	 */
	public static boolean isTopologyDiscoveryComplete(int meshId) {
		Boolean temp = topologyDiscoveryComplete.get(new Integer(meshId));
		if(temp == null) {
			return false;
		}
		return temp;
	}
	
	/**
	 * Fetches the node collection, recording discovery completion as a side effect, and returns
	 * its head mesh config, which may be null.
	 */
	public static MeshwideConfig getMeshwideConfig(int meshId) throws RemoteException {
		MeshwideConfig mc = null;
		NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(meshId);
		mc = nmsNodeCollection.getHeadMeshConfig();
		return mc;
	}
	
	/**
	 * Must be called only after when the NmsNodeCollection has been  initialized
	 * @param meshId
	 * @return
	 */
	public static boolean isInteropEnabled(int meshId) {
		MeshwideConfig mc = null;
		boolean temp = false;
		try {
			mc = RenratorNMS.getMeshwideConfig(meshId);
		}
		catch(Exception e) {
			Debug.error(e);
		}
		if(mc != null) {
			// True when either interoperability setting in the mesh config equals 1; a fetch error
			// or a missing config gives false.
			temp = (mc.getMmc().getInterOperability() == 1);
			temp |= (mc.getMmc().getLeoGeminiInterOperability() == 1);
		}
		return temp;
	}//isInteropEnabled(-) *** end ***

	/**
	 * Each fetch that reports completion marks the mesh complete in the static map. A report of
	 * not complete never clears an earlier true.
	 */
	public static NmsNodeCollection getRemoteNmsCollection(int meshId) throws java.rmi.RemoteException {
		NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getRemoteInstance(meshId);
		if (nmsNodeCollection.isTopologyDiscoveryComplete()) {
			setTopologyDiscoveryComplete(meshId, true);
		}
		return nmsNodeCollection;
	}//getRemoteNmsCollection(-) *** end ***

	public static RenratorControllerCollection getRemoteFtControllerCollection() {
		return RenratorControllerCollection.getRemoteInstance();
	}
	
	public static RenratorControllerCollection getRemoteFtCtrlCollectionForPainting() {
		return RenratorControllerCollection.getRemotePaintingInstance();
	}
	/**
	 * To get client Mesh Node List
	 * 
	 * @return
	 */
	public static MeshMobileNodeList getRemoteMeshMobileNodeList(int currentMeshId) {
		// Mobility info keys are mesh ids as strings and are compared as numbers, so a key of 07
		// matches mesh 7. No match, or any error such as a non-numeric key, gives null.
		final String fn = "[GUI] RenratorNMS :: getRemoteMeshMobileNodeList()";
		MeshMobileNodeList meshMobileNodeList = null;
		try {
			MobileInfoCollection mobileInfoCollection = MobileInfoCollection.getRemoteInstance();
			Iterator iterator = mobileInfoCollection.keySet().iterator();
			while(iterator.hasNext()) {
				String meshIdStr = (String)iterator.next();
				int meshId = Integer.parseInt(meshIdStr);
				if(meshId == currentMeshId) {
					meshMobileNodeList = mobileInfoCollection.get(meshIdStr);
					break;
				}
			}
		}
		catch(Exception e) {
			Debug.print(fn + " <" + e.getMessage() + ">");
		}
		return meshMobileNodeList;
	}//getRemoteMeshMobileNodeList(-) *** end ***

	public static ControllerNodeCollection getRemoteControllerNodeCollection(int ctrlId) throws java.rmi.RemoteException {
		return ControllerNodeCollection.getRemoteInstance(ctrlId);
	}
	
	/**
	 * Asks the server to refresh each node whose unique id matches. It then returns the node the
	 * collection now holds for that id rather than the loop variable. With no match, no refresh
	 * request is sent.
	 */
	public static ControllerNode refreshRemoteControllerNode(int ctrlId, int cUniqueId, boolean force) throws java.rmi.RemoteException {
		ControllerNodeCollection ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection(ctrlId);
		for(ControllerNode ctrlNode : ctrlNodeCollection.values()) {
			if(ctrlNode.getCUniqueId() == cUniqueId) {
				ctrlNode = ctrlNodeCollection.refreshControllerNodeFromServer(RenratorUtil.getClientId(), cUniqueId, force);
			}
		}
		return ctrlNodeCollection.getControllerNode(cUniqueId);
	}//refreshRemoteControllerNode(-) *** end ***
	
	public static ControllerMgr getRemoteControllerInfoMgr() throws java.rmi.RemoteException {
		long clientkey = RenratorUtil.getClientId();
		return ControllerMgr.getRemoteInstance(true);
	}
	
	public static ControllerGroupMgr getRemoteControllerGroupMgr() throws java.rmi.RemoteException {
		return ControllerGroupMgr.getRemoteInstance();
	}
	public static StandaloneApMgr getRemoteStandaloneApMgr() throws java.rmi.RemoteException {
		return StandaloneApMgr.getRemoteInstance();
	}
	public static NtClientApNodeCollection getRemoteNtClientApNodeCollection() throws java.rmi.RemoteException {
		return NtClientApNodeCollection.getRemoteInstance(false);
	}	
	
	public static ApNodeCollection getRemoteApCollection(int meshId) throws java.rmi.RemoteException {
		meshId = 0;
		return ApNodeCollection.getRemoteInstance(meshId);
	}
	
	public static VapGroupMgr getRemoteVapGroupMgr(int meshId) throws java.rmi.RemoteException {
		return VapGroupMgr.getRemoteInstance(meshId);
	}
	
	public static ApGroupCollection getRemoteApGroupCollection(int meshId) {
		return ApGroupCollection.getRemoteInstance(meshId);
	}
	
	public static ApGroupMgr getRemoteApGroupMgr(int meshId) throws java.rmi.RemoteException {
		return ApGroupMgr.getRemoteInstance(meshId);
	}
	
	/**
	 * Uses the current client id to ask the server for the mismatch collection of one AP group.
	 */
	public static ConfigMismatchCollection getRemoteConfigMismatchCollection(String apGroupName) throws java.rmi.RemoteException {
		long clientId = RenratorUtil.getClientId();
		return NmsRmiUtil.getRmiRemoteObject().getConflictMismatchCollection(clientId, apGroupName);
	}
	
	public static TrustedApHash getRemoteTrustedApHash() throws java.rmi.RemoteException {
		return TrustedApHash.getRemoteInstance(false);
	}
	
	public static RogueApHash getRemoteRogueApHash() throws java.rmi.RemoteException {
		return RogueApHash.getRemoteInstance(false);
	}

	public static LoadedApBssidHash getRemoteLoadedApBssidHash() throws java.rmi.RemoteException {
		return LoadedApBssidHash.getRemoteInstance(false);
	}
	
	public static RenratorMeshCollection getRemoteMeshCollection() {
		return RenratorMeshCollection.getRemoteInstance();
	}

	public static StickyNoteCollection getRemoteStickyNoteCollection() {
		return StickyNoteCollection.getRemoteInstance();
	}
	
	
	public static RenratorMeshCollection getRemoteMeshCollectionForPainting() {
		return RenratorMeshCollection.getRemotePaintingInstance();
	}
	
	/**
	 * Overwrites any earlier value for the mesh, so a false passed here replaces a true.
	 */
	public static void setTopologyDiscoveryComplete(int meshId, boolean aTopologyDiscoveryComplete) {
		topologyDiscoveryComplete.put(new Integer(meshId), new Boolean(aTopologyDiscoveryComplete));
	}//setTopologyDiscoveryComplete(-) *** end ***

	/**
	 * Sets the head node address and mesh address on the collection. It then flags as head every
	 * node whose address equals ipAddress and clears the flag on all others; errors are only
	 * logged.
	 */
	public static void setHeadNode(int meshId, int ipAddress, int nmsIpAddress) {
		try {
			NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(meshId);
			nmsNodeCollection.setHeadNodeIp(ipAddress);
			nmsNodeCollection.setMeshIp(nmsIpAddress);
			for(NmsNode nmsNode : nmsNodeCollection.values()) {
				if (nmsNode.getNodeIp() == ipAddress) {
					nmsNode.setHeadNode(true);
				}
				else {
					nmsNode.setHeadNode(false);
				}
			}
		}
		catch (Exception e) {
			Debug.error(e);
		}
	}//setHeadNode(-) *** end ***

	/**
	 * Runs cleanup, whose work happens once. It then ends the JVM in standalone mode or, in a
	 * browser, shows finish.html from the code base. closingNms is set afterwards, which in
	 * standalone mode is never reached because System.exit does not return.
	 */
	public static void closeNms() {

	    RenratorNMS.cleanup();
		
		if(runningInBrowserAsApplet == false) {
			System.exit(0);
		}
		else {                   
			try {
				getInstance().getAppletContext().showDocument(new URL(getInstance().getCodeBase().toString()+"finish.html"));
			}
			catch(Exception e) {
				Debug.error(e);
			}
		}
		getInstance().closingNms = true;
		
		return;
	}// closeNms(-) *** end ***
	
	public boolean hasMrmConfigAccess() {
		return this.mrmConfigAccess;
	}

	public void setMrmConfigAccess(boolean mrmConfigAccess) {
		this.mrmConfigAccess = mrmConfigAccess;
	}
	
	/**
	 * Parses the value's text as an integer; config access needs both bits 1 and 2. Example: 7
	 * gives 7 & 3 = 3, so true, while 2 gives 2 & 3 = 2, so false. A null or non-numeric value
	 * leaves the flag as it was.
	 */
	public void setMrmAccess(Object access) {
		try {
			int iaccess = Integer.parseInt(access.toString());
			if((iaccess & 3) == 3) {
				this.setMrmConfigAccess(true);
			}
			else {
				this.setMrmConfigAccess(false);
			}
		}
		catch (Exception e) {
			
		}
	}
	
	/**
	 * Returns the server's CPE access map for the AP serial under this client's id, or null after
	 * logging a failure.
	 */
	public static Map<String, Integer> getCpeListForAp(String apSerialStr) {
		Map<String, Integer> apCpeList = null;

		try {
			long clientId = RenratorUtil.getClientId();
			apCpeList = NmsRmiUtil.getRmiRemoteObject().getCpeAccessListForAP(clientId, apSerialStr);
		}
		catch(Exception e) {
			Debug.print("[GUI]:: RenratorNMS :  getRemoteCpeNodeCollection(): " + e.getMessage());
			Debug.error(e);
		}
		return apCpeList;
	}

	/**
	 * Returns the AP-to-CPE list for this client, or null after logging a failure.
	 */
	public static ApCpeList getApCpeList() {
		ApCpeList apCpeList = null;

		try {
			long clientId = RenratorUtil.getClientId();
			apCpeList = NmsRmiUtil.getRmiRemoteObject().getApCpeList(clientId);
		}
		catch(Exception e) {
			Debug.print("[GUI]:: RenratorNMS :  getRemoteCpeNodeCollection(): " + e.getMessage());
			Debug.error(e);
		}
		return apCpeList;
	}
	
	/**
	 * Returns null when the remote call fails.
	 */
	public static CPEConfig[] getAllCPEConfig() {
		
		CPEConfig[] cpeConfigArray = null;
		
		try {
			cpeConfigArray = NmsRmiUtil.getRmiRemoteObject().getAllCPEConfig();
		}
		catch(Exception ex) {
			Debug.print("[GUI]:: RenratorNMS :  getAllCPEConfig: " + ex.getMessage());
			Debug.error(ex);
		}
		return cpeConfigArray;
	}
	
	/**
	 * Like the CPE getters that follow, it logs a failure and returns null instead of throwing.
	 */
	public static CpeConflictList getRemoteCpeConflictInstance() {

		CpeConflictList conflictList = null;

		try {
			conflictList = CpeConflictList.getRemoteInstance();
		}
		catch(Exception e) {
			Debug.print("[GUI]:: RenratorNMS :  getRemoteCpeConflictInstance(): " + e.getMessage());
			Debug.error(e);
		}
		return conflictList;
	}

	public static CpeNodeCollection getRemoteCpeNodeCollection() {
		CpeNodeCollection cpeNodeCollection = null;

		try {
				cpeNodeCollection = CpeNodeCollection.getRemoteInstance();
		}
		catch(Exception e) {
			Debug.print("[GUI]:: RenratorNMS :  getRemoteCpeNodeCollection(): " + e.getMessage());
			Debug.error(e);
		}
		return cpeNodeCollection;
	}

	public static CpeInfoCollection getRemoteCpeInfoCollection() {
		CpeInfoCollection cpeInfoCollection = null;

		try {
				cpeInfoCollection = CpeInfoCollection.getRemoteInstance();
		}
		catch(Exception e) {
			Debug.print("[GUI]:: RenratorNMS :  getRemoteCpeInfoCollection(): " + e.getMessage());
			Debug.error(e);
		}
		return cpeInfoCollection;
	}

	public static RenratorCpeCollection getRemoteFtCpeCollection() {

		RenratorCpeCollection ftCpeColln = null;

		try {
				ftCpeColln = RenratorCpeCollection.getRemoteInstance();
		}
		catch(Exception e) {
			Debug.print("[GUI]:: RenratorNMS :  getRemoteFtCpeCollection(): " + e.getMessage());
			Debug.error(e);
		}
		return ftCpeColln;
	}

	/**
	 * Looks up one CPE by serial for this client, passing false as the third argument; null on
	 * failure.
	 */
	public static CpeNode getRemoteCpeNode(int cpeSerial) {

		CpeNode cpeNode = null;

		try {
			long clientId = RenratorUtil.getClientId();
			cpeNode = NmsRmiUtil.getRmiRemoteObject().getCpeNode(clientId, cpeSerial, false);
		}
		catch(Exception e) {
			Debug.print("[GUI]:: RenratorNMS :  getRemoteCpeNode(): " + e.getMessage());
			Debug.error(e);
		}
		return cpeNode;
	}
	
	
	/**
	 * Starts with an empty map, so a failed remote call returns an empty map rather than null; on
	 * success the server's map is returned.
	 */
	public static HashMap<String, DisassociationPolicy> getAllDisassocPolicies() {
		
		HashMap<String, DisassociationPolicy> policiesMap = new HashMap<String, DisassociationPolicy>();
		
		try {
			policiesMap = NmsRmiUtil.getRmiRemoteObject().getAllDisassocPolicies();
		}
		catch(Exception e) {
			Debug.error(e);
		}
		return policiesMap;
	}
	
	/**
	 * Same pattern as the disassociation policies: an empty map on failure.
	 */
	public static HashMap<String, PolicyAction> getAllPolicyActions() {
		
		HashMap<String, PolicyAction> actionsMap = new HashMap<String, PolicyAction>();
		
		try {
			actionsMap = NmsRmiUtil.getRmiRemoteObject().getAllPolicyActions();
		}
		catch(Exception e) {
			Debug.error(e);
		}
		return actionsMap;
	}
	
	/**
	 * An empty list on failure; otherwise the server's list.
	 */
	public static ArrayList<PolicyAlarm> getAllPolicyAlarms() {
		
		ArrayList<PolicyAlarm> policyAlarm = new ArrayList<PolicyAlarm>();
		try {
			policyAlarm = NmsRmiUtil.getRmiRemoteObject().getAllPolicyAlarms();
		}
		catch(Exception e) {
			Debug.error(e);
		}
		return policyAlarm;
	}
	
	public static void clearAllPolicyAlarms() {
		try {
			NmsRmiUtil.getRmiRemoteObject().clearAllPolicyAlarms();
		}
		catch(Exception e) {
			Debug.error(e);
		}
	}
	
	
	/**
	 * Returns null, not an empty list, when the remote call fails.
	 */
	public static ArrayList<FwcsRadiusPerClientConfig> getAllRadiusClients() {
		
		try {
			return NmsRmiUtil.getRmiRemoteObject().getFwcsClientList();
		}
		catch(Exception e) {
			Debug.error(e);
		}
		return null;
	}
	
	/**
	 * After the server stores the client, the RADIUS client panel is obtained and its table
	 * refreshed. A remote failure skips the refresh.
	 */
	public static void addFwcsClientToRemoteDB(FwcsRadiusPerClientConfig clientConfig) {
		try {
			NmsRmiUtil.getRmiRemoteObject().addFwcsClientToDB(clientConfig);
			FwcsRadiusClientPanel.getInstance();
			FwcsRadiusClientPanel.updateTable();
		}
		catch(Exception e) {
			Debug.error(e);
		}
	}
	
	/**
	 * Same pattern as adding: the panel table is refreshed only after the server update succeeds.
	 */
	public static void updateFwcsClientFromRemoteDB(FwcsRadiusPerClientConfig clientConfig) {
		try {
			NmsRmiUtil.getRmiRemoteObject().updateFwcsClientFromDB(clientConfig);
			FwcsRadiusClientPanel.getInstance();
			FwcsRadiusClientPanel.updateTable();
		}
		catch(Exception e) {
			Debug.error(e);
		}
	}
	
	/**
	 * Deletes by user name, then refreshes the panel table; a failure skips the refresh.
	 */
	public static void delFwcsClientFromRemoteDB (String username) {
		try {
			NmsRmiUtil.getRmiRemoteObject().delFwcsClientFromDB(username);
			FwcsRadiusClientPanel.getInstance();
			FwcsRadiusClientPanel.updateTable();
		}
		catch(Exception e) {
			Debug.error(e);
		}
	}
	
	
	/**
	 * This getter and the icon and background getters below pass the client id and return null
	 * after logging a failure.
	 */
	public static MobilityViewCollection getRemoteMobilityViewCollection() {

		MobilityViewCollection mobViewCollection = null;

		try {
			long clientId = RenratorUtil.getClientId();
			mobViewCollection = NmsRmiUtil.getRmiRemoteObject().getMobilieViewCollection(clientId);
		}
		catch(Exception e) {
			Debug.print("[GUI]:: RenratorNMS :  getRemoteMobilityViewCollection(): " + e.getMessage());
			Debug.error(e);
		}
		return mobViewCollection;
	}
	
	public static IconInfoCollection getRemoteIconInfoCollection() {

		IconInfoCollection iconInfoCollection = null;

		try {
			long clientId = RenratorUtil.getClientId();
			iconInfoCollection = NmsRmiUtil.getRmiRemoteObject().getIconInfoCollection(clientId);
		}
		catch(Exception e) {
			Debug.print("[GUI]:: RenratorNMS :  getRemoteIconInfoCollection(): " + e.getMessage());
			Debug.error(e);
		}
		return iconInfoCollection;
	}
	
	public static FtBackgroundImageCollection getRemoteBgInfoCollection() {

		FtBackgroundImageCollection iconInfoCollection = null;

		try {
			long clientId = RenratorUtil.getClientId();
			iconInfoCollection = NmsRmiUtil.getRmiRemoteObject().getBgInfoCollection(clientId);
		}
		catch(Exception e) {
			Debug.print("[GUI]:: RenratorNMS :  getRemoteBgInfoCollection(): " + e.getMessage());
			Debug.error(e);
		}
		return iconInfoCollection;
	}
	
	/**
	 * Saves user preferences, NMS properties and the user config on the server, destroys started
	 * processes, then destroys the applet and closes the session. Afterwards it waits three
	 * seconds, releases the main panel and the view, and closes the SSL clients. A failure during
	 * the saving steps skips the rest of that group, but the release steps still run.
	 */
	public static void cleanup() {
		try {
			// Only the first call does the work; destroy(), called from inside, re-enters here and
			// finds cleanedUp already true.
			boolean doCleanup = false;
			if(RenratorNMS.cleanedUp == false) {
				RenratorNMS.cleanedUp = true;
				doCleanup = true;
			}
			if(doCleanup) {
				Debug.print("Nms Client Closing down!");
				try {
			
					Debug.print("Saving User Preferences!");
					PersistenceManager.getInstance().saveUserPreferences();
					Debug.print("Saving NMS Properties !");
					PersistenceManager.getInstance().saveNmsProperties();
					Debug.print("Saving User Config In MrmConfiguration !");
					INmsConfigRemote nmsConfigRemote = NmsRmiUtil.getRmiRemoteObject();
					// Needs the remote object and a valid client id; if either call fails, the
					// processes, applet and session steps below are skipped.
					nmsConfigRemote.getMrmConfigForNmsConfig(RenratorUtil.getClientId()).saveUsersConfigInMrmConfigCollection(false);
			
					// Processes are destroyed from the front and removed one at a time until
					// processVector is empty.
					while(getInstance().processVector.isEmpty() == false) {
						try {
							Process p = getInstance().processVector.elementAt(0);
							p.destroy();
							getInstance().processVector.remove(p);
						}
						catch(Exception e) {
						}
					}
					RenratorNMS.getInstance().destroy();
					RenratorActionListenerCollection.closeNmsSession();
				}
				catch (Exception e) {
					Debug.error(e);
				}
				Debug.print("Nms Client Graceful Shutdown completed!");
				System.out.flush();
				try {
					System.gc();
					Thread.sleep(3000);
				}
				catch(Exception e) {
					Debug.error(e);
				}
				// The view singletons are released only after the session has been closed and the
				// pause has passed.
				NmsMainPanel.releaseInstance();
				NmsView.releaseInstance();
				NmsRmiSslSocketFactory.closeAllClients();
			}//endif we should do cleanup

		}
		catch(Throwable t) {
			Debug.error(t);
		}
	}//cleanup(-) *** end ***


	/**
	 * Replaces the default management labels with bundle strings; run() calls it after
	 * configureLocale in applet mode.
	 */
	public static void initManageOptions() {
		MANAGE_MESH_OPTION = Utils.getBundleString("MESH");
		MANAGE_AP_OPTION = Utils.getBundleString("Standalone_AP");
		MANAGE_CPE_OPTION = Utils.getBundleString("Standalone_CPE");
	}

}//RenratorNMS(-) *** end ***
