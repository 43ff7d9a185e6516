/*
 * Models one mesh on the server side. It logs in through the RMI server object, walks the topology
 * from the head node to load every node's configuration, and then keeps that model current from
 * the events nodes report. A per-mesh thread drains meshFaultsQueue and hands each event to
 * MrmMain.processMrmMeshEvent; eventReceived updates the shared NmsNodeCollection for meshId and
 * returns whether an event goes on to clients. getPendingHash tracks outstanding config requests:
 * refreshConfigForNode adds an address, and traverse and removePendingGet clear it, the last
 * removal marking discovery complete and waking MrmMain's retry thread. Nodes whose config cannot
 * be fetched go into MrmMain's failed hash, and resetMesh drops all per-login state so login and
 * discovery can start again.
 */
package com.renrator.nms.mrm;

import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.store.ApDataCollection;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.database.DbMeshOperations;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.NodeIpToMeshIdHash;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Timer;
import java.util.concurrent.LinkedBlockingQueue;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.ctrl.config.ControllerMgr;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.store.MobileInfoCollection;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoAceNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.tlv.DfsEvent;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.GeminiNodeSysDiagnostics;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.LeoAceNodeSysDiagnostics;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.LeoNodeSysDiagnostics;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.NmsFaultStruct;
import com.renrator.nms.tlv.NodeChannelUsage;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.tlv.TaurusNodeSysDiagnostics;
import com.renrator.nms.tlv.TopoEdgeInfo;
import com.renrator.nms.tlv.TopologyDiag;
import com.renrator.nms.util.GatewayServerGroupTools;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.TimerTask;
import com.renrator.nms.alarmrm.AlarmMain;
import com.renrator.nms.tlv.NodeFileData;
import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import com.renrator.nms.tlv.BridgeFaultInfo;
import com.renrator.nms.model.CertificateTrustPendingException;
import com.renrator.nms.model.SlaveSecurityFailedException;
import java.util.Arrays;
import java.util.Comparator;
import com.renrator.nms.license.FieldAgentAuthInfo;
import com.renrator.nms.license.LicenseManager;
import com.renrator.nms.tlv.FtApInfoHash;
import com.renrator.nms.tlv.PmpNeighborInfo;
import com.renrator.nms.tlv.RadioLicenseConfig;
import com.renrator.nms.transaction.NmsTransactionMgr;
import com.renrator.nms.mail.EmailManager;
import com.renrator.nms.mail.EmailMessage;

/**
 * Several fields are static (instance, simulateHw, dummyNodesNotAdded), so they are shared by
 * every mesh in the process. The node collection, connection group, node-to-mesh map and retry
 * maps it works on live in other singletons, keyed by meshId or by node address, so changes made
 * here are visible to code outside this object.
 */
public class MrmMesh {
	/**
	 * Slot id of this mesh. It is the key for NmsNodeCollection, connection groups,
	 * NodeIpToMeshIdHash entries and new transaction ids. loginIntoMesh may replace it with the id
	 * the server returns, after first asking MrmMain to re-key the mesh, so a value cached before
	 * a login can be stale afterwards.
	 */
	private int meshId = 0;

	/**
	 * Node model for this mesh. It stays null until loginIntoMesh succeeds and binds it to
	 * NmsNodeCollection.getInstance(meshId), after any mesh id change. resetMesh and
	 * discoverTopologyAndLoadAllNodes test it for null; the event handlers expect it to be set.
	 */
	private NmsNodeCollection nmsNodeCollection = null;
	/**
	 * Addresses already traversed in the current discovery pass; key and value are both the
	 * decimal string of the int address. traverse skips an address found here whose node is up,
	 * which stops loops around rings in the topology. Entries are dropped when a node is
	 * refreshed, reported down or found unreachable, and the map is cleared by resetMesh and when
	 * discovery starts.
	 */
	private Hashtable<String, String> ipAddressHash = new Hashtable<String, String>();
	/**
	 * Static, so one reference is shared by every mesh, and each constructor overwrites it with
	 * the MrmMain it was given. removePendingGet uses it to reach the retry flag and the TLV
	 * callback listener.
	 */
	private static MrmMain instance;
	/**
	 * Static: the four-argument constructor assigns it through this, so creating any mesh changes
	 * the simulation flag seen by all meshes.
	 */
	public static boolean simulateHw = false;
	/**
	 * Static, so the simulated node set is populated at most once per process, by the first mesh
	 * that logs in while simulateHw is set.
	 */
	public static boolean dummyNodesNotAdded = true;

	/**
	 * Monitor held while the node collection and the retry and pending maps are changed, by most
	 * branches of eventReceived, by refreshConfigForNode and by processNodeSysConfigReady. Being
	 * final, it is the same object for the life of the mesh, so getMeshLockObject hands out a
	 * stable lock.
	 */
	private final Object meshLockObject = new Object();
	/**
	 * Monitor notified after the simulated head node address is set in loginIntoMesh, waking any
	 * thread that waits on it for that address.
	 */
	private Object syncObject = new Object();
	private boolean criticalFailure = false;
	private final long TIME_OUT = 10000L;

	/**
	 * Becomes true once discovery has finished: when the last pending get is removed, or when a
	 * login is refused with a bridge group list. It gates the one-time discovery-complete event
	 * and whether a bridge node starts connected-mesh discovery. resetMesh sets it back to false.
	 */
	private boolean topologyFullyDiscovered = false;
	/**
	 * Head node address read from NodeDataCollection when discovery starts, and 0 until then.
	 * traverse compares each address with it to set the head flag, and a failed get for this
	 * address sends the head node failure message.
	 */
	private int headNodeIp = 0;
	/**
	 * Addresses with a config request outstanding, keyed by decimal address string.
	 * refreshConfigForNode refuses a second request while an address is present,
	 * isRequestInProgress reports whether any entry exists, and removing the last entry in
	 * removePendingGet completes discovery.
	 */
	private HashMap<String, String> getPendingHash = new HashMap<String, String>();
	private String getPendingSyncObject = "getPendingSyncObject";
	/**
	 * Makes the discovery-complete work in removePendingGet run once per login; resetMesh sets it
	 * back to true.
	 */
	private boolean discoveryCompleteMessageNotSent = true;

	/**
	 * Addresses for which rejectAllConfig has been sent since the node was last reset. The first
	 * successful get for a node finds no entry, records the get time and sends the reject.
	 * Refreshing a node or reporting it down removes the entry, so its next get repeats this.
	 */
	private final HashMap<String, String> rejectMessageSentHash = new HashMap<String, String>();
	/**
	 * Event time of the get response that loaded each node, stored as a decimal string.
	 * isStaleEvent treats an event older than this time as stale.
	 */
	private final HashMap<String, String> nodeGetTopoTimeHash = new HashMap<String, String>();
	private NmsFaultOrConfigChange lastEvent = null;

	/**
	 * Address used to log into the mesh, copied from the login info after a successful login.
	 * processBridgeConnectionDown and the bridge check in head node down handling compare other
	 * addresses with it.
	 */
	private int nmsIpAddress = 0;
	/**
	 * Mesh id as the user knows it, distinct from the slot meshId. It keys the gold file, the
	 * controller mobile list and the loaded-mesh bookkeeping in MrmMain, and the server's login
	 * response may update it.
	 */
	private int userSpecifiedMeshId = 0;

	/**
	 * Time of the last event received, or of the last login or reset. getInactivityTime measures
	 * from it.
	 */
	private long lastResponseTime = 0;
	private long lastRequestTime = 0;
	/**
	 * Set to 0 by resetMesh; otherwise read and written only through the accessors here.
	 */
	private long lastHeadnodeDownAlertTime = 0;
	/**
	 * Makes the head-node-down branch of eventReceived run its reset and re-login scheduling once
	 * per login. loginIntoMesh clears it after a successful login, and repeated head-node-down
	 * events only update edges.
	 */
	private boolean headNodeDownProcessed = false;
	/**
	 * Set by the first sendHeadNodeConfigFailedMessage call, so the failure message and
	 * MESH_LOAD_FAILED state are sent once while it stays true.
	 */
	private boolean sentHeadNodeConfigFailed = false;
	private static final int ONE_MINUTE = 60000;
	private static final boolean RETRY_FAILED_GETS_FOREVER = false;
	/**
	 * A value in seconds; getInMSeconds(20) turns it into 20000 milliseconds.
	 */
	public static final int NODE_UPTIME_PUSH_INTERVAL_SECONDS = 20;

	/**
	 * Credentials and target address for the mesh login. setLoginInfo replaces it on every login
	 * attempt, and a login-info update event replaces it after filling missing fields from the
	 * current value.
	 */
	private LoginInfo loginInfo;
	private static final boolean loginInMrm = true;
	/**
	 * Set when a response arrives after the fake-password request was used. resetMesh(true) clears
	 * it; resetMesh(false) keeps it.
	 */
	private boolean forceLoginDenied = false;
	/**
	 * Set when a login is refused with error code 78; resetMesh(true) clears it.
	 */
	private boolean loginDisallowed = false;

	/**
	 * Set by a conflict event (type 29). While set, the next login attempt marks a forced slave
	 * login conflict for this mesh. Every exit of loginIntoMesh clears it.
	 */
	private boolean conflictDetected = false;
	private boolean meshIdConflict = false;
	/**
	 * Return message of the response that triggered the fake-password retry during login.
	 */
	private String forcedLoginDescription = null;
	public static final boolean ignoreRemoteNodeUpDown = true;

	/**
	 * Bridge group list of the mesh. It comes from a refused login response or from the first node
	 * traversed while it is null, and getBridgeGroupConfig refreshes it from the head mesh config
	 * while the mesh is loaded.
	 */
	private ArrayList<BridgeGroupConfig> bridgeGroupConfig;
	/**
	 * Holds one of the MESH_* values below, or 0 before any is set; isLoaded is true only for
	 * MESH_LOADED.
	 */
	private int meshState = 0;
	/**
	 * Mobile-node and controller events whose time is not after readyToReceiveMobileEventsTime are
	 * dropped as stale, and resetMesh sets that time to 0. Example: with the time at 5000, an
	 * event stamped 5000 is dropped and one stamped 5001 is processed.
	 */
	private boolean readyToReceiveMobileEvents = false;
	private long readyToReceiveMobileEventsTime = 0;

	/**
	 * Values for meshState. loginIntoMesh sets MESH_IDENTIFIED on failure and MESH_LOADED on
	 * success, and sendHeadNodeConfigFailedMessage sets MESH_LOAD_FAILED.
	 */
	public static final int MESH_IDENTIFIED = 1;
	public static final int MESH_LOADED = 2;
	public static final int MESH_LOAD_FAILED = 3;
	
	public static final int FMRP_VERSION_V0 = 0;

	/**
	 * Millisecond values. 300000 and 480000 equal the 5 and 8 minute delays that the radar timers
	 * in eventReceived schedule with literal arithmetic.
	 */
	private final int maxWaitTimeForRadarDetEdgeEvents = 120000;
	private final int maxWaitTimeForRadarClearEdgeEvents = 300000;
	private final int maxWaitTimeForRadarEdgeEvents = 480000;
	/**
	 * Timer for the check scheduled when the last radar record clears. A new Timer is created on
	 * each clear, and its task cancels it after running.
	 */
	private Timer radarTimer;
	/**
	 * Timer for the check scheduled on each radar detection. A new detection cancels the previous
	 * timer first, so only the latest detection's check runs.
	 */
	private Timer radarDetectTimer;
	/**
	 * Decimal address strings of nodes that were up, or had gone down within two minutes, when
	 * radar was first reported. The timer tasks report those still down. The list is cleared at
	 * the first detection of a new episode and by resetMesh.
	 */
	private ArrayList<String> upNodesBeforeRadar = new ArrayList<String>();
	/**
	 * True from the first radar detection until the radar set empties again. The detection check
	 * does its work only while this is true, and the clear check only while it is false.
	 */
	private boolean radarDetectedOnMesh = false;

	/**
	 * Millisecond waits. The same values appear as literals in the conflict branch of
	 * eventReceived, which stores them in additionalTimeToWaitForConflict.
	 */
	private final int HOTVIEW_PRO_LOW_IP_WAIT = 0;
	private final int HOTVIEW_PRO_HIGH_IP_WAIT = 30000;
	private final int HOTVIEW_LITE_LOW_IP_WAIT = 60000;
	private final int HOTVIEW_LITE_HIGH_IP_WAIT = 90000;
	/**
	 * Extra delay in milliseconds passed to FailedMeshRetryThread.add when the mesh is queued for
	 * a new login. A conflict event sets it from the relative order of two head node addresses,
	 * and loginIntoMesh resets it to 0.
	 */
	private int additionalTimeToWaitForConflict = 0;

	/**
	 * One StatsChartDataProcess per source address string. A new one is created only when none
	 * exists or the existing one reports itself inactive.
	 */
	private HashMap<String, StatsChartDataProcess> statsDataThread =  new HashMap<String, StatsChartDataProcess>();
	/**
	 * Events handed to this mesh. The mesh thread drains it in
	 * waitForNextNmsFaultsOrConfigChanges; other code reaches it through getMeshFaultsQueue.
	 */
	private LinkedBlockingQueue<NmsFaultOrConfigChange> meshFaultsQueue = new LinkedBlockingQueue<NmsFaultOrConfigChange>();
	/**
	 * Monitor the mesh thread waits on for up to 500 ms when the queue is empty, and holds while
	 * taking each event. getMrm2MeshLock exposes it.
	 */
	private final Object mrm2MeshLock = new Object();

	private Thread meshThread = null;
	
	/**
	 * Passes false for simHw, which also resets the static simulateHw flag shared by all meshes.
	 */
	public MrmMesh(MrmMain instance, int meshId, LoginInfo loginInfo) throws Exception {
		this(instance, meshId, loginInfo, false);
	}
	
	/**
	 * Stores the static MrmMain reference and the login info, then starts the event thread at
	 * once. Events can therefore be drained before any login has run.
	 */
	public MrmMesh(MrmMain lmInstance, int tempMeshId, LoginInfo loginInfo, boolean simHw) throws Exception {
		
		instance = lmInstance;
		this.simulateHw = simHw;
		setLoginInfo(loginInfo);
		meshId = tempMeshId;
		waitForEvents();
	}

	/**
	 * Starts a named thread that calls waitForNextNmsFaultsOrConfigChanges in an endless loop.
	 * Each Exception from a pass, including an interruption rethrown by it, is logged and the loop
	 * carries on. The thread name uses meshId at the time of the call and does not follow a later
	 * id change.
	 */
	public void waitForEvents() {
		meshThread = new Thread("meshThread" + meshId) {
			public void run() {
				try {
					while (true) {
						try {
							waitForNextNmsFaultsOrConfigChanges();
						} catch (Exception ex) {
							Debug.error(ex);
						}
					}
				} catch (Exception e) {
					Debug.error(e);
				}
			}
		};
		meshThread.start();
	}

	/**
	 * One drain pass. When the queue is empty it first waits on mrm2MeshLock for at most 500 ms,
	 * or less if notified. It then takes each queued event in turn and passes it to
	 * MrmMain.processMrmMeshEvent. An exception from processing ends the pass after the failing
	 * event is printed, and the caller starts the next pass.
	 */
	public void waitForNextNmsFaultsOrConfigChanges() throws Exception {
		String logPrefix = "MrmMesh::waitForNextNmsFaultsOrConfigChanges: ";
		NmsFaultOrConfigChange nmsFaultOrConfigChange = null;
		try {
			if (meshFaultsQueue.isEmpty()) {
				synchronized (mrm2MeshLock) {
					mrm2MeshLock.wait(500);
				}
			}
			// isEmpty is checked again before each event, so events added during processing are
			// handled in the same pass.
			while (!meshFaultsQueue.isEmpty()) {
				synchronized (mrm2MeshLock) {
					// take runs under mrm2MeshLock; it would block if the queue had emptied since
					// the check above.
					nmsFaultOrConfigChange = meshFaultsQueue.take();

					Debug.print(logPrefix + " Mesh ID" + meshId + " Events pending in Mesh queue :"
							+ meshFaultsQueue.size());

					Debug.print(logPrefix + " nmsFaultOrConfigChange : " + nmsFaultOrConfigChange);

					System.out.println("Events pending in Mesh queue :" + meshFaultsQueue.size());

				}
				// Processing happens after the monitor is released, so a thread that synchronizes
				// on mrm2MeshLock is not held up by a slow event.
				MrmMain.getInstance().processMrmMeshEvent(nmsFaultOrConfigChange);
			}

		} catch (InterruptedException e) {
			throw e;
		} catch (Exception e) {
			// Prints the event whose processing failed before rethrowing, so the failure can be
			// traced to its input.
			if (nmsFaultOrConfigChange != null)
				Debug.print(nmsFaultOrConfigChange.toString());
			throw e;
		}
	}
	
	/*
	* Login into the mesh using MRM. Returns false when the login failed;
	* in that case the mesh is reset.
	*/
	public boolean loginIntoMesh(LoginInfo loginInfo, boolean forceLogin, BridgeGroupConfig bridgeGroupConfig) throws Exception {
		// status drives the retry loop and decides, in the finally block, whether the mesh is
		// reset. It is true only when the server reported success or the mesh was found already
		// loaded.
		boolean status = false;
		
		setLoginInfo(loginInfo);
		
		// Attempt counter, checked after a plain failed response: on the fourth such failure i is
		// 4, which exceeds 3, and the method gives up. The 51/52 and 60 branches continue to the
		// loop condition without reaching that check.
		int i = 0;
		boolean retry = false;
		
		boolean forceMeshId = false;
		int forcedMeshId = 0;
		Debug.print("MultiMesh: loginIntoMesh " + meshId + " with " + loginInfo);
		// Starts from the user's id in the login info; a successful or refused response may
		// replace it with the id the server reports.
		userSpecifiedMeshId = getLoginInfo().getUserSpecifiedMeshId();
		try {
			do {
				i++;
				getLoginInfo().setContext(2);
				// Context, mesh id and any forced mesh id are written into the shared login info
				// before every attempt, so a retry carries what the previous response asked for.
				getLoginInfo().setMeshId(meshId);
				if (forceMeshId) {
					getLoginInfo().setForceMeshId(forcedMeshId);
				}
				// Returning here still runs the finally block with status true, so the mesh is not
				// reset, but the node collection setup after the loop is skipped.
				if(MrmMain.getInstance().isMeshLoaded(meshId)){
					status = true;
					Debug.print("Skipping meshId = " + meshId + " since it is in loaded state!");
					return status;
				}				
				try {
					if(isConflictDetected()){
						// A conflict seen earlier marks this mesh's slave login as conflicting
						// before the request. The mark is cleared on error code 60 and again after
						// discovery completes.
						NodeDataCollection.setForceSlaveLoginConflict(meshId, true);
					}
					NmsFaultOrConfigChange nmsFaultOrConfigChange = null;
					try {
						// retry is true only when repeating after error 51 or 52.
						nmsFaultOrConfigChange = NmsRmiUtil.getNmsRmiServerObject().loginIntoMeshFromMrm(getLoginInfo(), retry, forceLogin, bridgeGroupConfig);
					} catch (Exception e) {
						Debug.error(e);
						
						//another thread in MRM may have loaded this mesh in the meantime
						if (MrmMain.getInstance().isMeshLoaded(meshId)
								&& this.getLoginInfo().getIpAddress() == MrmMain.getInstance().getMrmMesh(meshId).getLoginInfo().getIpAddress()) {
							status = true;
							Debug.print("mesh is loaded by another thread, getting out of the exception");
							return status;
						}
						// Only logs and sets status false. The NmsException that follows is caught
						// by the outer handler, which closes the mesh's connections and returns
						// false.
						if (e.getMessage().startsWith("Certificate failure"))
						{
							Debug.print("MultiMesh : failed to load mesh due to certificate failure.");
							status = false;
						}
						throw new NmsException("Login Failed");
					}
					// A null reply is treated like a failed call.
					if (nmsFaultOrConfigChange == null)
						throw new NmsException("Login Failed");
					NmsResult res = nmsFaultOrConfigChange.getResponse();
					status = res.getReturnStatus();
					// Codes 51 and 52 repeat the login at once, with retry set and the server's
					// mesh id forced, without counting toward the attempt limit.
					if (res.getErrorCode() == 51 
							|| res.getErrorCode() == 52) {
						retry = true;
						forceMeshId = true;
						forcedMeshId = res.getMeshId();
						getLoginInfo().setChatString("Nms Pro automatic request for login.");
						continue;
					} 
					retry = false;
					// Code 60 repeats the login with the fake-password flag set. It clears the
					// conflict state and extra wait, and keeps the server's message as the
					// forced-login description.
					if(res.getErrorCode() == 60){						
						getLoginInfo().setFakePasswordToGetMeshes(true);						
						setConflictDetected(false);
						additionalTimeToWaitForConflict = 0;
						NodeDataCollection.setForceSlaveLoginConflict(meshId, false);
						getLoginInfo().setChatString("Nms Pro sending fake password to get meshes.");
						setForcedLoginDescription(res.getReturnMessage());						
						continue;
					}
					// Any response that arrives after the fake-password request marks the forced
					// login as denied, whether or not it succeeded.
					if(getLoginInfo().getFakePasswordToGetMeshes()){						
						setForceLoginDenied(true);						
					}
					if (status) {
						// On success the server may assign a different slot id. MrmMain is asked
						// to move the mesh from the old id before this object adopts the new one.
						// Example: requested slot 3, response 5 gives replaceMeshId(5, 3, this),
						// and meshId then becomes 5.
						int oldMeshId = meshId;
						int tempMeshId = res.getMeshId();
						try {
							userSpecifiedMeshId = nmsFaultOrConfigChange.getUserSpecifiedMeshId();
							Debug.print("MultiMesh : tempMeshId = " + tempMeshId + " userSpecifiedMeshId = "
									+ userSpecifiedMeshId + " oldMeshId = " + oldMeshId);
						} catch (Exception e) {
							Debug.error(e);
						}
						if (tempMeshId != oldMeshId) {
							MrmMain.getInstance().replaceMeshId(tempMeshId, oldMeshId, this);
							meshId = tempMeshId;
						}							
					} else if (res.getErrorCode() == 78) {
						// Code 78 refuses the login. The method records the server's user mesh id
						// when it is non-zero and different, stores the bridge group list carried
						// in the response value, starts connected-mesh discovery once, and reports
						// the refusal to clients unless the fake-password probe caused it. It then
						// returns false, and the finally block resets the mesh.
						setLoginDisallowed(true);
						
						int tmpUserMeshId = 0;
						try {
							tmpUserMeshId = nmsFaultOrConfigChange.getUserSpecifiedMeshId();
							Debug.print("MultiMesh : tmpUserSpecifiedMeshId = " + tmpUserMeshId 
									+ " userSpecifiedMeshId = " + userSpecifiedMeshId);
						} catch (Exception e) {
							Debug.error(e);
						}
						if (tmpUserMeshId != 0 && tmpUserMeshId != userSpecifiedMeshId) {
							userSpecifiedMeshId = tmpUserMeshId;
						}
						
						this.bridgeGroupConfig = (ArrayList<BridgeGroupConfig>) res.getValue();
						if(!topologyFullyDiscovered){
							topologyFullyDiscovered = true;
							MrmMain.getInstance().discoverConnectedMeshes(this);
						}	
						// The fake-password probe is expected to fail, so its flag is cleared and
						// no error is shown.
						if (getLoginInfo().getFakePasswordToGetMeshes()) {
							Debug.print("MultiMesh:Nms Pro sent fake password to get meshes. So login failed");	
							getLoginInfo().setFakePasswordToGetMeshes(false);
						}else {
							String msgRead = NmsclGuiUtils.getBundleString("Mesh_Login_Authorization_failed_for_")
									+ RenratorIpAddress.getIpAddressString((getLoginInfo().getIpAddress()));
							if(nmsFaultOrConfigChange.getType() == 89){
								msgRead = NmsclGuiUtils.getBundleString("Use_of_leo_nodes_in_lite_is_denied");
							}
							Debug.print("MultiMesh: " +msgRead);
							RenratorMeshCollection.getInstance().setFailureDescription(msgRead);
							MrmMain.getInstance().sendNmsErrorToClients(msgRead, 14, 78);
						}
						return false;
					}
				}catch (Exception e) {
					// Any failure inside an attempt closes every connection of this mesh id and
					// ends the login with false. The already-loaded or id-change message is the
					// exception: it is rethrown after the connections are closed.
					Debug.error(e);

					Debug.print("MultiMesh: Closing all connections to Mesh id = " + meshId);
					FtConnectionMgr.getInstance().closeConnectionGroup(meshId);
					if (e.getMessage() != null
							&& e
									.getMessage()
									.compareTo(
											"The specified Mesh Id has already been loaded or possible Mesh ID change detected.\n No action was performed!") == 0) {
						throw e;
					}
					return false;
				}
				if (i > 3 && !status) {
					Debug.print("Failed to login into Mesh. Reattempts exhausted. " + this);
					return false;
				}
			} while (!status);
		} finally {
			try{
				// On a failed exit the mesh returns to MESH_IDENTIFIED and is reset with
				// clearLogin false. That keeps the forceLoginDenied and loginDisallowed flags just
				// set, so the caller can read them. The conflict flag and extra wait are cleared
				// on every exit.
				if(!status){
					//reset mesh in case we have an error
					Debug.print("MultiMesh: Resetting mesh since Login was not successful Mesh id = " + meshId);
					setMeshState(MrmMesh.MESH_IDENTIFIED);
					resetMesh(false);
				}
			setConflictDetected(false);
			additionalTimeToWaitForConflict = 0;
			} catch(Exception ex) {
				Debug.error(ex);
			}
		}

		// Reached only when the loop ends with status true and no early return; this completes the
		// load for the possibly new meshId.
		nmsIpAddress = getLoginInfo().getIpAddress();
		// A successful login removes this login info from the failed-mesh retry list.
		FailedMeshRetryThread.getInstance().remove(getLoginInfo());
		PersistenceManager.getInstance().setNmsIp(RenratorIpAddress.getIpAddressString(nmsIpAddress));
		// Bound here, after any mesh id replacement, so the collection matches the final slot id.
		nmsNodeCollection = NmsNodeCollection.getInstance(meshId);
		nmsNodeCollection.setMeshIp(nmsIpAddress);
		
		setMeshState(MrmMesh.MESH_LOADED);
		// Resetting the response time and the head-node-down guard starts inactivity measurement
		// and head node down handling afresh for this login.
		lastResponseTime = System.currentTimeMillis();
		headNodeDownProcessed = false;
		//load any gold files that we might have in the set.
		try {
			// Loads nodes saved under the user's mesh id into the current slot. A failure only
			// logs, and the nodes then come from the mesh itself.
			loadFromGoldFile(userSpecifiedMeshId, meshId);
		} catch (Exception ex) {
			Debug.error(ex);
		}

		// Simulation adds the dummy nodes once per process and publishes the head node address
		// under syncObject, waking any thread waiting on it.
		if (simulateHw && dummyNodesNotAdded) {
			nmsNodeCollection.populateDummyData();
			synchronized (syncObject) {
				nmsNodeCollection.setHeadNodeIp(RenratorIpAddress.getIpAddress("10.0.3.1"));
				syncObject.notifyAll();
			}
			dummyNodesNotAdded = false;
		}
		NmsLogManager.getLogger().info("loginIntoMesh: exiting");
		return status;
	}

	/**
	 * Enables head-node-down messages from the connection manager and starts discovery. Under
	 * simulated hardware nothing is started, and the dummy data loaded at login stands in for the
	 * mesh.
	 */
	public void startTopologyDiscoveryAndLoadNodes() {
		
		// in the case that we are running simulation for the software, dont do this
		if (!MrmMesh.simulateHw) {
			FtConnectionMgr.getInstance().setEnableHeadNodeDownMessages(true);
			discoverTopologyAndLoadAllNodes();
		}
	}

	 /**
	  * Full reset that also clears the login-refusal flags and runs the node logout on the calling
	  * thread.
	  */
	 public boolean resetMesh() {
	    	return resetMesh(true);
	 }
	 
	 /**
	  * Builds an AP event with serial -1, type 18 and sub type 26 whose value is the given AP
	  * list, and delivers it straight to the AP callback interface.
	  */
	 private void logoutAp(ArrayList<StandaloneApInfo> apsInTransition){
		 	ApFaultOrConfigChange nmsFaultOrConfigChange = new ApFaultOrConfigChange(-1);
		 	nmsFaultOrConfigChange.setType(18);
		 	nmsFaultOrConfigChange.setSubType(26);
			nmsFaultOrConfigChange.setValue(apsInTransition);
			ApDataCollection.getIApTlvCallbackInterface().apEventReceived(nmsFaultOrConfigChange);
	}
	 /**
	  * Sends a type 21, sub type 1 event keyed by the AP's integer serial to the AP callback
	  * interface. It is called for each AP of a node that goes down, is removed or is swapped.
	  */
	 private void resetAp(NodeApInfo apInfo){
			ApFaultOrConfigChange apOrConfigChange = new ApFaultOrConfigChange(apInfo.getApSerialNoInt());
			apOrConfigChange.setType(21);
			apOrConfigChange.setSubType(1);
			apOrConfigChange.setValue(apInfo);
		ApDataCollection.getIApTlvCallbackInterface().apEventReceived(apOrConfigChange);
	}

    /**
     * Clears the login flags like resetMesh(), but does the per-node logout and connection close
     * on a separate thread, so the caller returns before they finish.
     */
    public boolean logoutMesh() {
    	return resetMesh(true,true);
    }
    /**
     * Reset with the node logout on the calling thread. clearLogin false keeps forceLoginDenied
     * and loginDisallowed, which loginIntoMesh relies on after a failure.
     */
    public boolean resetMesh(boolean clearLogin) {
    	return resetMesh(clearLogin,false);
    }
    /**
     * Returns the mesh to MESH_IDENTIFIED and drops all per-login state: timing, discovery flags,
     * the traversal, reject, get-time and pending maps, radar state, the mesh's login-error node
     * list, and the user mesh id's loaded mark and database index. It then marks each node down,
     * removes it from retry and from the node-to-mesh map, resets its config, closes the mesh's
     * connections and deletes the ARP entry for the login address.
     */
    private boolean resetMesh(boolean clearLogin,boolean singleLogout) {
    	try {
    		Debug.print("MultiMesh: Reset mesh has been called for " + this);
    		if(clearLogin){
    			forceLoginDenied = false;
        		setLoginDisallowed(false);
    		}
    		lastHeadnodeDownAlertTime = 0;
    		// Both timestamps get the same instant, so getInactivityTime restarts from zero.
    		lastRequestTime = System.currentTimeMillis();
    		lastResponseTime = lastRequestTime;

    		// set to false so that topology can be reloaded.
    		topologyFullyDiscovered = false;
    		discoveryCompleteMessageNotSent = true;
    		readyToReceiveMobileEventsTime = 0;
    		readyToReceiveMobileEvents = false;
    		// Assigned directly rather than through setMeshState. isLoaded becomes false at once,
    		// so edge and gateway events are ignored until a new login.
    		meshState = MrmMesh.MESH_IDENTIFIED;
    		ipAddressHash.clear();
    		rejectMessageSentHash.clear();
    		nodeGetTopoTimeHash.clear();
    		
    		NmsNodeCollection.getInstance(meshId).getRadarDetectInfoSet().clear();
    		
			RenratorMesh renratorMesh = (RenratorMeshCollection.getInstance().get("" + meshId));
    		if(null != renratorMesh){
       			renratorMesh.getLoginErrorNodeArray().clear();
    		}
			
			
			getPendingHash.clear();
			// The loaded mark and database index are keyed by the user's mesh id. A database
			// failure is logged and the reset continues.
			MrmMain.getInstance().removeUserMeshLoaded(userSpecifiedMeshId);
			try {
				DbMeshOperations.deleteMeshIndexGivenUserSpecifiedMeshIndex(userSpecifiedMeshId);
			} catch (Exception e) {
				Debug.print("deleteMeshIndexGivenUserSpecifiedMeshIndex: failed");
				Debug.error(e);
			}
			//clear radar flag and list
			radarDetectedOnMesh = false;
			// With the flag cleared and the snapshot empty, a radar timer task that is still
			// pending reports nothing when it fires.
			upNodesBeforeRadar.clear();
			
			// The per-node logout is either started on this Thread object or run directly. Each
			// node is marked down with reason 3 and removed from retry with reason resetMesh,
			// which also drops its pending get; a failure on one node is logged and the loop
			// continues. With an empty collection, only the head node's cached config is reset.
			Thread nodeLogoutThread = new Thread("MeshLogoutThread"+meshId) {
				public void run() {
					try {
						if (nmsNodeCollection != null) {
							if ((nmsNodeCollection.size() == 0)) {
								NodeDataCollection.resetNodeSysConfig(NodeDataCollection.getHeadNodeIp(meshId));
							}
							for (int i = 0; i < nmsNodeCollection.size(); i++) {
								try {
									NmsNode nmsNode = nmsNodeCollection.elementAt(i);
									nmsNode.setNodeUp(false, 3);
									NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();
									removeFromRetryLogic(nmsNode.getNodeIp(),"resetMesh");
									
									// Both branches remove the mapping from the node's own address
									// to this mesh.
									if (nmsNode.isGwServer()) {
										RenratorIpAddress.getIpAddress(RenratorUtil
												.convertFullSerialToIp(nodeSysConfig.getNmc().getSerNo()));
										NodeIpToMeshIdHash.getInstance().deleteOldMesh(nodeSysConfig.getMyIpAddress(), meshId);
									} else {
										NodeIpToMeshIdHash.getInstance().deleteOldMesh(nodeSysConfig.getMyIpAddress(), meshId);
									}
									
									NodeDataCollection.resetNodeSysConfig(nmsNode.getNodeIp());
								} catch (Exception e) {
									Debug.error(e);
								}
							}
						}
					} catch (Exception e) {
						Debug.error(e);
					}

					//cleanup connections
					FtConnectionMgr.getInstance().closeConnectionGroup(meshId);
				}
			};
			// start() runs the logout concurrently. run() executes it on the current thread, so
			// the reset returns only after every node is down and the connection group is closed.
			if (singleLogout) {
				nodeLogoutThread.start();
			} else {
				nodeLogoutThread.run();
			}
			String ip = RenratorIpAddress.getIpAddressString(this.getLoginInfo().getIpAddress());
			// Deletes the ARP cache entry for the login address with the arp command. It uses the
			// full /sbin path when os.name equals linux, ignoring case, and does not wait for the
			// command to finish.
			String arpprefix = "arp -d ";
			if(System.getProperty("os.name").equalsIgnoreCase("linux")) {
				arpprefix = "/sbin/arp -d ";
			}
			RenratorUtil.systemCommandNonblocking(arpprefix + ip);
    	} catch(Throwable t) {
    		
    	}
    	// Also reached after any Throwable, which the empty catch discards, so callers cannot tell
    	// a partial reset from a complete one.
    	return true;
    	
    }

    
	/**
	 * Creates and registers the mesh entry only when none exists for this slot. The location comes
	 * from the stored map position, or is null when the database lookup fails. Registering also
	 * marks the collection initialized and ends its in-progress state. traverse calls this with
	 * mesh type 1, or 2 for a LeoAce bridge head.
	 */
	public void addRenratorMesh(int meshId, int meshType, int userMeshId) {
		if (RenratorMeshCollection.getInstance().get("" + meshId) == null) {
			RenratorMesh renratorMesh = new RenratorMesh(meshId, meshType);
			renratorMesh.setUserMeshId(userMeshId);
			Point loc = null;
			try {
				loc = DbMeshOperations.getMeshPosition(meshId);
			}catch(Exception ex) {
				Debug.error(ex);
			}
			renratorMesh.setLocation(loc);
			RenratorMeshCollection.getInstance().addRenratorMesh("" + meshId, renratorMesh, true);
			RenratorMeshCollection.getInstance().setInitialized(true);
			RenratorMeshCollection.getInstance().removeInProgress();
		}

	}
  
	public void setLastEvent(NmsFaultOrConfigChange lastEvent) {
		this.lastEvent = lastEvent;
	}
    











    // nodes that were up (or went down shortly before) when radar was detected on the mesh




    /**
     * Processes an event received from a node of this mesh.
     *
     * @param nmsFaultOrConfigChange event wrapper carrying the event type, source IP and payload
     * @return {@code true} if the event should be passed on to the clients, {@code false} to drop it
     */
    public boolean eventReceived(NmsFaultOrConfigChange nmsFaultOrConfigChange) throws InterruptedException
    {
        // The label shows the mesh id carried by the event, which can differ from this.meshId.
        String label="MrmMesh::eventReceived(meshId="+ nmsFaultOrConfigChange.getMeshId()+"): ";
        String printStr="[MrmMesh]";
        NmsLogManager.getLogger().info(printStr + "<--BEGIN-->"+label+" START processing event:" + nmsFaultOrConfigChange );

        // setting time for the last message received in this mesh
        lastResponseTime = System.currentTimeMillis();

        // Logging a negative reply and mapping the source address to this mesh are wrapped, so a
        // failure there still lets the event be dispatched.
        try {
            if ( nmsFaultOrConfigChange.getResponse() != null && ! nmsFaultOrConfigChange.getResponse().getReturnStatus() ){
                NmsLogManager.getLogger().info(printStr + "Got a NACK for the above request. " + nmsFaultOrConfigChange.getResponse().getReturnMessage() );
            }

            int nodeIpAddress = nmsFaultOrConfigChange.getSrcIp();
            // Every event binds its source address to this mesh id, including events that are
            // later dropped.
            NodeIpToMeshIdHash.getInstance().setMeshId(nodeIpAddress, this.meshId );
        } catch ( Exception e ){
            Debug.error(e);
        }

        // Starts as forward, and branches clear it to drop the event. Some branches return
        // directly and skip the closing log line.
        boolean sendToClient=true;

        // Type 17 is dropped without any processing.
        if ( nmsFaultOrConfigChange.getType() == 17 ) {
            return false;
        }

        // Type 81 only logs, with its value cast to NodeChannelUsage on success; the event is
        // forwarded either way.
        if ( nmsFaultOrConfigChange.getType() == 81 ){
            if ( nmsFaultOrConfigChange.getResponse().getReturnStatus() == true ) {
                NodeChannelUsage channelUsage = (NodeChannelUsage)nmsFaultOrConfigChange.getValue();
                Debug.print("Channel Usage Response" + channelUsage.toString());
                sendToClient = true;
            } else {
                Debug.print("Channel usage run error");
            }
        } else if ( nmsFaultOrConfigChange.isNodeGetResponse() ) {
            // Get responses with transaction id 2147483 are dropped. A failed get goes to
            // processNodeSysConfigReady, which marks the node down and schedules a retry, and is
            // forwarded. A successful get is kept from clients unless verification was requested.
            if ( nmsFaultOrConfigChange.getTransactionId() == 2147483) {
                return false;
            }
            if ( nmsFaultOrConfigChange.getResponse().getReturnStatus() == false ){
                processNodeSysConfigReady(  nmsFaultOrConfigChange );
            } else {
                sendToClient = false;
                try {
                    NodeSysConfig nodeSysConfig = (NodeSysConfig)nmsFaultOrConfigChange.getValue();
                    // if the verify config is requested, then send to client
                    if ( nodeSysConfig.isVerifyConfigRequested()){
                        // Verification was requested, so the config is processed as ready and the
                        // event is forwarded. The flag is cleared so a later get of the same
                        // object is handled normally.
                        sendToClient = true;
                        processNodeSysConfigReady(  nmsFaultOrConfigChange );
                        nodeSysConfig.setVerifyConfigRequested(false);
                    } else {
                        // With an OEM license client or a managed-license configuration, any node
                        // that is not a LeoAce bridge must carry a valid OEM management license. A
                        // node without one resets the whole mesh with the login flags cleared and
                        // reports error key 1024 to clients; a node that passes is counted toward
                        // the licensed nodes.
                        boolean goodToProceed = true;
                        // licensed management: the node must be covered by the management license
                        if( NmsclGuiUtils.isHotViewOemLicenseClient() ||
                            RenratorUtil.getManagedLicensedConfig() ){

                            if (!LeoAceNodeSysConfig.isLeoAceBridgeNode(nodeSysConfig.getNmc().getIntModelNo())
                                    && !checkNodeForOEMMgmtLicense(nodeSysConfig)) {
                                nodeSysConfig.setVerifyConfigRequested(false);
                                int key = 1024;
                                String errorDisp = NmsclGuiUtils.getBundleString("HotView_Pro_not_authorized_to_manage_the_node." + nodeSysConfig.getNmc().getSerNo());
                                resetMesh(true);
                                NmsLogManager.getLogger().severe(errorDisp);
                                MrmMain.getInstance().sendNmsErrorToClients(errorDisp, 93, key);
                                goodToProceed = false;
                            } else {
                                NodeDataCollection.getNodeLicense().incrementNodesToManage();
                            }
                        }

                        if (goodToProceed) {
                            // The successful get does not add the node here; a further request is
                            // issued through getTopoAlarmStats with the same transaction id.
                            nodeSysConfig.getTopoAlarmStats(nmsFaultOrConfigChange.getTransactionId());
                        }
                    }
                } catch ( Exception e ){
                    Debug.error(e);
                }

            }
        } else if ( nmsFaultOrConfigChange.getType() == 61) {
            // Type 61: a successful reply appends a file segment to the log file and may request
            // the next segment. The NodeFileData is then attached as the second value whatever the
            // status, so the value must be a NodeSysConfig even on failure.
            if ( nmsFaultOrConfigChange.getResponse().getReturnStatus() == true ){
                processNodeFileDataResponse( nmsFaultOrConfigChange);
            }
            nmsFaultOrConfigChange.setSecondValue(((NodeSysConfig) nmsFaultOrConfigChange.getValue()).getNfd());
        } else if ( nmsFaultOrConfigChange.getType() == 88 ) {
            // Type 88 only logs the channel allocation result state taken from the
            // LeoNodeSysConfig value; the event is forwarded either way.
            if ( nmsFaultOrConfigChange.getResponse().getReturnStatus() == true ) {
                LeoNodeSysConfig leoNodeSysConfig = (LeoNodeSysConfig)nmsFaultOrConfigChange.getValue();
                Debug.print("Channel Alloc Result Receiver" + leoNodeSysConfig.getLeoMiscConfig().getCaResult().getCaResultState() );
                sendToClient = true;
            } else {
                Debug.print("Channel Alloc Result failed");
            }
        }  else if ( nmsFaultOrConfigChange.getType() == 62) {

            // Type 62: a successful reply is parsed according to its command. If parsing throws,
            // the response status is set to false before forwarding, so clients see a failure.
            NodeSysConfig nodeSysConfig = (NodeSysConfig)nmsFaultOrConfigChange.getValue();
            if ( nmsFaultOrConfigChange.getResponse().getReturnStatus() == true ){
                try {
                    processNodeCliCommandResponse( nmsFaultOrConfigChange);
                }catch( Exception e) {
                    Debug.error(e);
                    nmsFaultOrConfigChange.getResponse().setReturnStatus( false );
                }

            } else {
                Debug.print("CLI Command failed to execute");
            }
        } else if ( nmsFaultOrConfigChange.getType() == 58) {
            // MOBILE_NODE_POSSIBLY_DOWN

            if( nmsFaultOrConfigChange.getTime() <= getReadyToReceiveMobileEventsTime() ||
                    isMobileHeadNode()) {
                // Dropped as stale when the event time is not after the ready time (for example
                // both 5000), or when the head node is itself a mobile node. The other mobile and
                // controller branches use the same test.
                sendToClient = false;
                Debug.print("Stale MOBILE_NODE_POSSIBLY_DOWN received, dropping it");
            } else {

                // If the controller which is connected to this mobile node is already down, dont process this event.
                int controllerUniqueId = ((ControllerMobileInfo)nmsFaultOrConfigChange.getValue()).getCUniqueId();
                // The controller attached to the mobile node is found from its unique id through
                // the controller info's control id; only an up controller lets the event through.
                ControllerNodeCollection ctrlCollection =
                        ControllerNodeCollection.getInstance(ControllerMgr.getInstance().getControllerInfo(controllerUniqueId).getCtrlId());
                ControllerNode ctrlNode = ctrlCollection.getControllerNode(controllerUniqueId);
                if(ctrlNode != null && ctrlNode.isCtrlNodeUp()) {

                    // disconnect the node from the head node
                    synchronized (getMeshLockObject()) {
                        // Unlike MOBILE_NODE_DOWN, the node stays in the collection. An up node is
                        // only disconnected from the head node, and
                        // removeTraversalInfoForDownNodes then clears traversal and retry state
                        // for every node left unreachable.
                        try {
                            int nodeIpAddress = nmsFaultOrConfigChange.getSrcIp();

                            NmsLogManager.getLogger().info(printStr + "MOBILE_NODE_POSSIBLY_DOWN : " +
                                    RenratorIpAddress.getIpAddressString(nodeIpAddress));

                            NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIpAddress);

                            if (nmsNode != null && nmsNode.isNodeUp()) {
                                nmsNodeCollection.disconnectFromHeadNode(nodeIpAddress, true);
                                removeTraversalInfoForDownNodes();
                            }
                            Debug.print(printStr + "neighborAddr after removeTraversalInfoForDownNodes is " + RenratorIpAddress.getIpAddressString(nodeIpAddress));

                            // The pending get is cleared once the node is down or unknown, so
                            // discovery no longer waits for it.
                            if (nmsNode != null && nmsNode.isNodeUp() == false) {
                                removePendingGet(nmsNode.getNodeIp());
                            } else if (nmsNode == null) {
                                Debug.print(printStr + "RetryLogic : NmsNode = null so Removing " + RenratorIpAddress.getIpAddressString(nodeIpAddress));
                                removePendingGet(nodeIpAddress);
                            }
                        } catch (Exception ex) {
                            Debug.error(ex);
                        }
                    }
                } else {
                    sendToClient = false;
                    Debug.print("Stale MOBILE_NODE_POSSIBLY_DOWN received as the ctrl is down, dropping it");
                }
            }
        } else if ( nmsFaultOrConfigChange.getType() == 54) {
            // MOBILE_NODE_DOWN

            if( nmsFaultOrConfigChange.getTime() <= getReadyToReceiveMobileEventsTime() ||
                    isMobileHeadNode()) {
                sendToClient = false;
                Debug.print("Stale MOBILE_NODE_DOWN received, dropping it");
            } else {
                // If the controller which is connected to this mobile node is already down, dont process this event.
                int controllerUniqueId = ((ControllerMobileInfo)nmsFaultOrConfigChange.getValue()).getCUniqueId();
                ControllerNodeCollection ctrlCollection =
                        ControllerNodeCollection.getInstance(ControllerMgr.getInstance().getControllerInfo(controllerUniqueId).getCtrlId());
                ControllerNode ctrlNode = ctrlCollection.getControllerNode(controllerUniqueId);
                if(ctrlNode != null && ctrlNode.isCtrlNodeUp()) {
                    synchronized (getMeshLockObject()) {
                        int nodeIpAddress = nmsFaultOrConfigChange.getSrcIp();

                        NmsLogManager.getLogger().info(printStr + "MOBILE_NODE_DOWN : " + RenratorIpAddress.getIpAddressString(nodeIpAddress));

                        // Removing the node from retry with reason MOBILE_NODE_DOWN also removes
                        // its pending get.
                        if( isInRetryLogic(nodeIpAddress))
                            removeFromRetryLogic(nodeIpAddress, "MOBILE_NODE_DOWN");

                        // Captured before deleteNode so its APs can still be reset. When the node
                        // was unknown, the failure inside the try is logged and the database
                        // cleanup is skipped.
                        NmsNode nmsNode = nmsNodeCollection.getNmsNode( nodeIpAddress);

                        // Remove this node from the collection
                        int nItems = nmsNodeCollection.deleteNode("" + nodeIpAddress);

                        try {
                            Collection apInfoVec = nmsNode.getNodeSysConfig().getFtApInfoHash().values();
                            for (Iterator apIt = apInfoVec.iterator(); apIt.hasNext(); ) {
                                NodeApInfo ftApInfo = (NodeApInfo) apIt.next();
                                resetAp(ftApInfo);
                            }
                            NodeDataCollection.resetAndRemoveDbNodeSysConfig( nodeIpAddress, meshId, true );
                        } catch (Exception ex) {
                            Debug.error(ex);
                        }

                        // deleteNode returns a negative count when the address was not in the
                        // collection; the event is then not forwarded.
                        if ( nItems < 0 ){
                            // No items had been removed
                            sendToClient = false;
                            NmsLogManager.getLogger().info(printStr + "Requested Node was not found in the server collection.");
                        }
                    }
                } else {
                    sendToClient = false;
                    Debug.print("Stale MOBILE_NODE_DOWN received as the ctrl is down, dropping it");
                }
            }
        } else if ( nmsFaultOrConfigChange.getType() == 64) {
            // CTRL_UP
            if( nmsFaultOrConfigChange.getTime() <= getReadyToReceiveMobileEventsTime() ||
                    isMobileHeadNode()) {
                sendToClient = false;
                Debug.print("Stale CTRL_UP received, dropping it");
            } else {
                synchronized (getMeshLockObject()) {
                    NmsLogManager.getLogger().info(printStr + "CTRL_UP received");
                    // Every mobile node listed for this user mesh id is mapped to this mesh and
                    // refreshed with retry forced, whatever its current state.
                    // refreshConfigForNode itself skips nodes that already have a get pending.
                    MeshMobileNodeList controllerList = MobileInfoCollection.getInstance().get("" + getUserSpecifiedMeshId());

                    //Refresh config for all mobile nodes
                    if(controllerList != null) {
                        ControllerMobileInfo controllerInfo;
                        for (Iterator iterator = controllerList.values().iterator(); iterator.hasNext(); ) {
                            controllerInfo = (ControllerMobileInfo) iterator.next();
                            NmsLogManager.getLogger().info("Refresh Config for MOBILE NODE: " + RenratorIpAddress.getIpAddressString(controllerInfo.getNodeIpAddr()));

                            NodeIpToMeshIdHash.getInstance().setMeshId(controllerInfo.getNodeIpAddr(), this.meshId);
                            refreshConfigForNode(null, controllerInfo.getNodeIpAddr(), true);
                        }
                    }
                }
            }
        } else if ( nmsFaultOrConfigChange.getType() == 65 ) {
            // CTRL_DOWN: all mobile nodes of the controller are reported down

            if ( nmsFaultOrConfigChange.getTime() > getReadyToReceiveMobileEventsTime() && !isMobileHeadNode()){
                // This test is the negation of the stale test used by the other mobile branches.
                NmsLogManager.getLogger().info(printStr + "CTRL_DOWN received");

                // The value is the controller's mobile-node list. Each node in it is removed as
                // for MOBILE_NODE_DOWN, and any one that was not in the collection stops the whole
                // event from being forwarded.
                MeshMobileNodeList controllerList = (MeshMobileNodeList) nmsFaultOrConfigChange.getValue();

                if (controllerList != null) {
                    ControllerMobileInfo controllerInfo;
                    synchronized (getMeshLockObject()) {
                        for (Iterator iterator = controllerList.values().iterator(); iterator.hasNext(); ) {

                            controllerInfo = (ControllerMobileInfo) iterator.next();

                            int nodeIpAddress = controllerInfo.getNodeIpAddr();

                            NmsLogManager.getLogger().info(printStr + "MOBILE_NODE_DOWN : " + RenratorIpAddress.getIpAddressString(nodeIpAddress));

                            if (isInRetryLogic(nodeIpAddress))
                                removeFromRetryLogic(nodeIpAddress, "MOBILE_NODE_DOWN");

                            NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIpAddress);

                            // Remove this node from the collection
                            int nItems = nmsNodeCollection.deleteNode("" + nodeIpAddress);

                            try {
                                Collection apInfoVec = nmsNode.getNodeSysConfig().getFtApInfoHash().values();
                                for (Iterator apIt = apInfoVec.iterator(); apIt.hasNext(); ) {
                                    NodeApInfo ftApInfo = (NodeApInfo) apIt.next();
                                    resetAp(ftApInfo);
                                }
                                NodeDataCollection.resetAndRemoveDbNodeSysConfig( nodeIpAddress, meshId, true );
                            } catch (Exception ex) {
                                Debug.error(ex);
                            }

                            if (nItems < 0) {
                                // No items had been removed
                                sendToClient = false;
                                NmsLogManager.getLogger().info(printStr + "Requested Node was not found in the server collection.");
                            }
                        }
                    }
                }
            } else {
                sendToClient = false;
                Debug.print("Stale CTRL_DOWN received, dropping it");
            }
        } else if ( nmsFaultOrConfigChange.getType() == 53) {
            // MOBILE_NODE_UP
            if( nmsFaultOrConfigChange.getTime() <= getReadyToReceiveMobileEventsTime() ||
                    isMobileHeadNode()) {
                sendToClient = false;
                Debug.print("Stale MOBILE_NODE_UP received, dropping it");
            } else {
                // If the controller which is connected to this mobile node is already down, dont process this event.
                int controllerUniqueId = ((ControllerMobileInfo)nmsFaultOrConfigChange.getValue()).getCUniqueId();
                ControllerNodeCollection ctrlCollection =
                        ControllerNodeCollection.getInstance(ControllerMgr.getInstance().getControllerInfo(controllerUniqueId).getCtrlId());
                ControllerNode ctrlNode = ctrlCollection.getControllerNode(controllerUniqueId);
                if(ctrlNode != null && ctrlNode.isCtrlNodeUp()) {
                    synchronized (getMeshLockObject()) {
                        int nodeIpAddress = nmsFaultOrConfigChange.getSrcIp();

                        NmsLogManager.getLogger().info(printStr + "MOBILE_NODE_UP : " + RenratorIpAddress.getIpAddressString(nodeIpAddress));

                        // refresh only if the node is not known to be up
                        NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIpAddress);
                        // A known node that is up is left alone. An unknown or down node is
                        // refreshed with retry forced, unless it is already in retry.
                        if (nmsNode == null || nmsNode.isNodeUp() == false) {
                            // Retry if we are not already in retrying for the neighbor addr.
                            if (!isInRetryLogic(nodeIpAddress)) {
                                NodeIpToMeshIdHash.getInstance().setMeshId(nodeIpAddress, this.meshId);
                                refreshConfigForNode(null, nodeIpAddress, true);
                            } else {
                                Debug.print("this node is already in retry logic");
                            }
                        }
                    }
                } else {
                    sendToClient = false;
                    Debug.print("Stale MOBILE_NODE_UP received as the ctrl is down, dropping it");
                }
            }

        } else if ( nmsFaultOrConfigChange.getType() == 63) {
            // MOBILE_NODE_MOVE
            if( nmsFaultOrConfigChange.getTime() <= getReadyToReceiveMobileEventsTime() ||
                    isMobileHeadNode()) {
                sendToClient = false;
                Debug.print("Stale MOBILE_NODE_MOVE received, dropping it");
            } else {
                // If the controller which is connected to this mobile node is already down, dont process this event.
                int controllerUniqueId = ((ControllerMobileInfo)nmsFaultOrConfigChange.getValue()).getCUniqueId();
                ControllerNodeCollection ctrlCollection =
                        ControllerNodeCollection.getInstance(ControllerMgr.getInstance().getControllerInfo(controllerUniqueId).getCtrlId());
                ControllerNode ctrlNode = ctrlCollection.getControllerNode(controllerUniqueId);
                if(ctrlNode != null && ctrlNode.isCtrlNodeUp()) {
                    synchronized (getMeshLockObject()) {
                        int nodeIpAddress = nmsFaultOrConfigChange.getSrcIp();

                        NmsLogManager.getLogger().info(printStr + "MOBILE_NODE_MOVE : " + RenratorIpAddress.getIpAddressString(nodeIpAddress));
                        NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIpAddress);
                        // A node that is not yet up is refreshed instead, and the move is not
                        // forwarded. For an up node the event is forwarded carrying its current
                        // config and diagnostics.
                        if (nmsNode == null || nmsNode.isNodeUp() == false) {
                            // Retry if we are not already in retrying for the neighbor addr.
                            if (!isInRetryLogic(nodeIpAddress)) {
                                NodeIpToMeshIdHash.getInstance().setMeshId(nodeIpAddress, this.meshId);
                                refreshConfigForNode(null, nodeIpAddress, true);
                            } else {
                                Debug.print("this node is already in retry logic");
                            }
                            sendToClient = false;
                        } else {
                            nmsFaultOrConfigChange.setValue(nmsNode.getNodeSysConfig());
                            nmsFaultOrConfigChange.setSecondValue(nmsNode.getNodeSysDiagnostics());
                        }
                    }
                } else {
                    sendToClient = false;
                    Debug.print("Stale MOBILE_NODE_MOVE received as the ctrl is down, dropping it");
                }
            }

        } else if ( nmsFaultOrConfigChange.isNodeFaults() ){
            // BEGIN : node fault

            NmsFaultStruct nmsFaultStruct = (NmsFaultStruct)nmsFaultOrConfigChange.getSecondValue();
            // A node fault without an NmsFaultStruct is forwarded unprocessed.
            if ( nmsFaultStruct != null ){

                synchronized( getMeshLockObject() ){

                    // BEGIN : head node down fault.
                    if ( nmsFaultStruct.getTypeOfFault() == 48 ){

                        // Handled only when the source is the mesh's head node. The head node's
                        // edges are removed, and every other node is marked down with reason 10
                        // and has its cached config reset; the head node's own up state is left
                        // unchanged here.
                        int nodeIp = nmsFaultOrConfigChange.getSrcIp();
                        int miniHeadNodeIp = NodeDataCollection.getHeadNodeIp(meshId);
                        if(miniHeadNodeIp == nodeIp ) {
                            nmsNodeCollection.getNmsNode( nodeIp ).getNodeSysDiagnostics().getTopo().removeAllEdges();

                            // reset the up state of every other node of the tree
                            for( Iterator itr = nmsNodeCollection.values().iterator(); itr.hasNext(); ){
                                NmsNode downNode = (NmsNode)itr.next();
                                try {
                                    if ( downNode != null && downNode.getNodeIp() != miniHeadNodeIp ){

                                        downNode.getNodeSysDiagnostics().getTopo().removeAllEdges();
                                        downNode.setNodeUp(false, 10);
                                        NodeDataCollection.resetNodeSysConfig( downNode.getNodeIp() );

                                    }
                                } catch ( Exception e ){
                                    Debug.error(e);
                                }
                            }
                        }

                    }
                    // END : head node down fault.

                    // BEGIN : a single node is reported down; reset it and fetch its config again
                    if ( nmsFaultStruct.getTypeOfFault() == 50 ||
                            nmsFaultStruct.getTypeOfFault() == 49 ){

                        // The node is reset and removed from the reject, traversal and pending
                        // maps, so its next successful get is treated as a first load.
                        int nodeIp = nmsFaultOrConfigChange.getSrcIp();

                        NmsNode downNode = nmsNodeCollection.getNmsNode( nodeIp);

                        int headNodeIp = NodeDataCollection.getHeadNodeIp(meshId);

                        try {
                            if ( downNode != null ){

                                int nodeMiniHeadnodeIp = downNode.getNodeSysConfig().getMiniHeadNodeIp();

                                downNode.getNodeSysDiagnostics().getTopo().removeAllEdges();
                                downNode.setNodeUp(false, 11);
                                NodeDataCollection.resetNodeSysConfig( downNode.getNodeIp() );

                                rejectMessageSentHash.remove( ""+nodeIp);
                                ipAddressHash.remove( "" + nodeIp);
                                getPendingHash.remove( "" + nodeIp);

                                // A non-head node is fetched again through its mini head node with
                                // timeout argument 15000. If that throws, it goes into retry with
                                // the same mini head node. A down head node resets the whole mesh
                                // instead.
                                if ( ( headNodeIp != nodeIp ) ){
                                    try {
                                        // get the topo from connected miniheadnode.
                                        MrmMain.getInstance().getNodeSysConfigMrm( nodeIp, nodeMiniHeadnodeIp, false, 15000);

                                    } catch (Exception e ){

                                        Debug.print( printStr + label + "got exception from " + RenratorIpAddress.getIpAddressString( nodeIp ) + " " + e.getMessage() );

                                        putInRetryLogic( ""+nodeIp, ""+nodeMiniHeadnodeIp);

                                    }


                                } else {
                                    resetMesh();
                                }

                            }
                        } catch ( Exception e  ){
                            Debug.error(e);
                        }

                    }

                    if ( nmsFaultStruct.getTypeOfFault() == 30 ){
                        // radar detected

                        //Use setSubRadarDetectInfoSet to maintain the brige nodes that are in radar detect state
                        //populate the setSubRadarDetectInfoSet with ip addr + interface selection.
                        if(!radarDetectedOnMesh){
                            // First detection of an episode: snapshot every node that is up, or
                            // that went down less than two minutes (120,000 ms) ago. Example: a
                            // node down for 90 seconds is included and one down for 130 seconds is
                            // not. Later detections in the same episode keep the snapshot.
                            radarDetectedOnMesh = true;
                            long currentTime = System.currentTimeMillis();
                            upNodesBeforeRadar.clear();
                            for(int i = 0; i < nmsNodeCollection.size(); i++){
                                NmsNode node = nmsNodeCollection.elementAt(i);
                                if(node.isNodeUp()){
                                    if(!upNodesBeforeRadar.contains(node.getNodeIp() + "")){
                                        upNodesBeforeRadar.add(node.getNodeIp() + "");
                                    }
                                } else{
                                    //This node went down during the last two minutes
                                    if(currentTime - node.getNodeWentDownTime() < 2*60*1000 && !upNodesBeforeRadar.contains(node.getNodeIp() + "")){
                                        upNodesBeforeRadar.add(node.getNodeIp() + "");
                                    }
                                }
                            }
                        }
                        // Interface-level record, keyed as source address, underscore, DFS
                        // interface index.
                        if(nmsFaultStruct.getSecondValue() != null){
                            int ipAddress = nmsFaultOrConfigChange.getSrcIp();
                            DfsEvent dfsEvent = (DfsEvent)nmsFaultStruct.getSecondValue();
                            nmsNodeCollection.getSubRadarDetectInfoSet().add(ipAddress + "_" + dfsEvent.getIfIndex());
                        }
                        //Radar Signals
                        nmsNodeCollection.getRadarDetectInfoSet().add(RenratorIpAddress.getIpAddress((String)nmsFaultStruct.getValue()) + "_" + nmsFaultStruct.getIndex());
                        // The radar record is keyed by the address in the fault value and the
                        // fault index. Each detection replaces the detection timer, so the
                        // eight-minute check (8 * 60 * 1000 = 480,000 ms) counts from the latest
                        // detection.
                        if(radarDetectTimer != null){
                            radarDetectTimer.cancel();
                        }
                        radarDetectTimer = new Timer();
                        // after 8 minutes, email the nodes that were up before the radar and are still down
                        radarDetectTimer.schedule(new TimerTask(){
                            public void run() {
                                // Runs on the Timer's own thread without the mesh lock. It lists
                                // each snapshot node still down by display name and serial,
                                // cancels its timer and emails the list. Nothing is sent if radar
                                // has cleared meanwhile or every node came back. Parsing relies on
                                // the snapshot entries being decimal address strings.
                                if(radarDetectedOnMesh){
                                    ArrayList notResponding = new ArrayList();
                                    for(int i = 0; i < upNodesBeforeRadar.size(); i++){
                                        NmsNode node = nmsNodeCollection.getNmsNode(Integer.parseInt(upNodesBeforeRadar.get(i)));
                                        if(!node.isNodeUp()){
                                            notResponding.add(node.getNodeSysConfig().getNmc().getDispName() + "(" + node.getNodeSysConfig().getNmc().getSerNo() + ")");
                                        }
                                    }
                                    radarDetectTimer.cancel();
                                    if(notResponding.size() != 0){
                                        StringBuffer logFileMessage = new StringBuffer();
                                        for(int j=0; j< notResponding.size(); j++){
                                            logFileMessage.append("\n");
                                            logFileMessage.append(notResponding.get(j));
                                        }
                                        try {
                                            String subject = "The following nodes on mesh "+ DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(meshId) + " did not come up after radar detection";
                                            String message = "Radar was detected on mesh "+DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(meshId)+
                                                " \nThe following Nodes did not come up on channels " + nmsNodeCollection.getDualRadioHeadNode().getNodeSysDiagnostics().getNf().getOperFreqChan(5) + " and " + nmsNodeCollection.getDualRadioHeadNode().getNodeSysDiagnostics().getNf().getOperFreqChan(6) + " as of: " + (new Date(System.currentTimeMillis()))+logFileMessage.toString();

                                            sendDFSEmailMessage(subject, message);
                                        } catch (Exception e) {
                                            Debug.print(e.getMessage());
                                        }
                                    }
                                }
                            }
                        },8 * 60 * 1000);
                        Debug.print("RadarStruct " + nmsNodeCollection.getRadarDetectInfoSet());
                        Debug.print("SubRadarDetectInfoSet " + nmsNodeCollection.getSubRadarDetectInfoSet());
                    }
                    // Radar cleared: the interface and radar records are removed using the keys
                    // from detection. When no radar record remains the episode ends: the flag is
                    // cleared, which disables a pending detection check, and a five-minute
                    // (300,000 ms) check reports snapshot nodes still down.
                    if( nmsFaultStruct.getTypeOfFault() == 52 ){
                        // radar cleared
                        if(nmsFaultStruct.getSecondValue() != null){
                            int ipAddress = nmsFaultOrConfigChange.getSrcIp();

                            DfsEvent dfsEvent = (DfsEvent)nmsFaultStruct.getSecondValue();
                            nmsNodeCollection.getSubRadarDetectInfoSet().remove(ipAddress + "_" + dfsEvent.getIfIndex());
                        }
                        nmsNodeCollection.getRadarDetectInfoSet().remove(RenratorIpAddress.getIpAddress((String)nmsFaultStruct.getValue()) + "_" + nmsFaultStruct.getIndex());
                        Debug.print("RadarStruct " + nmsNodeCollection.getRadarDetectInfoSet());
                        Debug.print("SubRadarDetectInfoSet " + nmsNodeCollection.getSubRadarDetectInfoSet());
                        if (nmsNodeCollection.getRadarDetectInfoSet().size() == 0) {
                            radarTimer = new Timer();
                            //5 min after the radar is cleared, email the nodes that are still down.
                            radarTimer.schedule(new TimerTask(){
                                public void run() {
                                    if(!radarDetectedOnMesh){
                                        ArrayList notResponding = new ArrayList();
                                        for(int i = 0; i < upNodesBeforeRadar.size(); i++){
                                            NmsNode node = nmsNodeCollection.getNmsNode(Integer.parseInt(upNodesBeforeRadar.get(i)));
                                            if(!node.isNodeUp()){
                                                notResponding.add(node.getNodeSysConfig().getNmc().getDispName() + "(" + node.getNodeSysConfig().getNmc().getSerNo() + ")");
                                            }
                                        }
                                        radarTimer.cancel();
                                        if(notResponding.size() != 0){
                                            StringBuffer logFileMessage = new StringBuffer();
                                            for(int j=0; j< notResponding.size(); j++){
                                                logFileMessage.append("\n");
                                                logFileMessage.append(notResponding.get(j));
                                            }
                                            try {
                                                String subject = "The following nodes on mesh "+ DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(meshId) + " did not come up even after radar clear";
                                                String message = "Radar was detected on mesh "+DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(meshId)+
                                                    " \nThe following Nodes did not come up on channels " + nmsNodeCollection.getDualRadioHeadNode().getNodeSysDiagnostics().getNf().getOperFreqChan(5) + " and " + nmsNodeCollection.getDualRadioHeadNode().getNodeSysDiagnostics().getNf().getOperFreqChan(6) + " as of: " + (new Date(System.currentTimeMillis()))+logFileMessage.toString();

                                                sendDFSEmailMessage(subject, message);
                                            } catch (Exception e) {
                                                Debug.print(e.getMessage());
                                            }
                                        }
                                    }
                                }
                            },5*60*1000);
                            // Cleared after scheduling; when the clear task runs it checks that
                            // radar has not been detected again.
                            radarDetectedOnMesh = false;
                        }
                   }
                }

            }

            // END : node fault
        } else if ( nmsFaultOrConfigChange.isRefreshCommitFailedNode() ) {

            // The value is the node whose commit failed. Its edges are removed and it is marked
            // down with reason 12. Its pending get is removed first, because refreshConfigForNode
            // does nothing for an address that still has one.
            NmsNode nmsNode = (NmsNode)nmsFaultOrConfigChange.getValue();
            try {
                if ( nmsNode != null ){

                    nmsNode.getNodeSysDiagnostics().getTopo().removeAllEdges();
                    nmsNode.setNodeUp(false, 12);


                    getPendingHash.remove(""+nmsNode.getNodeIp());
                    refreshConfigForNode(null, nmsNode.getNodeIp(), true);

                }
            } catch (Exception e) {
                Debug.error(e);
            }
        } else if ( nmsFaultOrConfigChange.getType() == 55){
            // Types 55, 60 and 91 are logged and forwarded at once, bypassing the final log line.
            NmsLogManager.getLogger().info( "GWAY_TO_CTRL_INTF_CHANGE received");
            return true;
        } else if ( nmsFaultOrConfigChange.getType() == 60){
            NmsLogManager.getLogger().info( "GWAY_TO_CTRL_IP_CHANGE received");
            return true;
        } else if ( nmsFaultOrConfigChange.getType() == 91){
            NmsLogManager.getLogger().info( "NODE_MESSAGE_RESPONSE received");
            return true;
        } else if ( nmsFaultOrConfigChange.isConfigResponse() == false &&
                nmsFaultOrConfigChange.isCommitResponse() == false) {

            // Edge events are acted on only while the mesh is loaded. Otherwise the event falls
            // through the later branches and, unless one of them matches, is forwarded
            // unprocessed.
            if ( nmsFaultOrConfigChange.isEdgeUp() && isLoaded() ){
                // Setting the property debugBlockNewMeshNode to true drops every EDGE_UP while the
                // mesh is loaded.
                String debugPrint =  MrmConfigCollection.getInstance().getMrmProperty("debugBlockNewMeshNode", "false" );

                if ( debugPrint != null && debugPrint.equals("true")) {
                    Debug.print("blockNewMeshNode is set to TRUE => dropping EDGE_UP event");
                    sendToClient = false;

                } else {

                    synchronized( getMeshLockObject() ){
                        TopoEdgeInfo upEdge = null;
                        int reportingNodeIp = nmsFaultOrConfigChange.getSrcIp();

                        // Edge events are dropped when the reporting node is unknown or down, or
                        // when the event predates that node's last loading get.
                        if ( isStaleEvent(reportingNodeIp, nmsFaultOrConfigChange.getTime())) {
                            sendToClient = false;
                            Debug.print(printStr + "stale edge up event reported from " + RenratorIpAddress.getIpAddressString(reportingNodeIp));
                        } else {
                            // This local shadows the field; both refer to the collection for
                            // meshId.
                            NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getInstance(meshId);

                            NmsNode headNode = nmsNodeCollection.getHeadNode();
                            // With the head node down or unknown, the method returns false at
                            // once.
                            if (headNode == null || headNode.isNodeUp() == false) {
                                Debug.print("Head node of the mesh is down, dropping it. meshId=" + meshId);
                                return false;
                            } else {
                                NmsNode reportingNode = nmsNodeCollection.getNmsNode(reportingNodeIp);
                                if (reportingNode == null) {
                                    sendToClient = false;
                                    Debug.print("Reporting node is null, dropping it" + RenratorIpAddress.getIpAddressString(reportingNodeIp));
                                } else {
                                    // The condition reduces to a mobile node that is in controller
                                    // mode; edges reported by such a node are dropped.
                                    if (reportingNode.isMobileNode() && (reportingNode.isMobileNode() == false || reportingNode.isControllerMode())) {
                                        sendToClient = false;
                                        Debug.print("Reporting node is a Mobile Node, dropping it" + RenratorIpAddress.getIpAddressString(reportingNodeIp));
                                        // BEGIN : process the individual edge event
                                    } else {
                                        NmsNode neighborNode = null;
                                        int neighborAddr = 0;

                                        try {

                                            // The value may be a TopoEdgeInfo or just the
                                            // neighbour's address string. A failed cast leaves
                                            // upEdge null, and a synthetic edge with link status 1
                                            // is built and written back, so clients receive an
                                            // edge either way.
                                            try {
                                                upEdge = (TopoEdgeInfo) nmsFaultOrConfigChange.getValue();
                                            } catch (Exception e) {
                                            }
                                            // the event may carry only the neighbour address as a string
                                            if (upEdge == null) {
                                                neighborAddr = RenratorIpAddress.getIpAddress((String) nmsFaultOrConfigChange.getValue());
                                                upEdge = new TopoEdgeInfo();
                                                upEdge.setNeighborAddr(neighborAddr);
                                                upEdge.setLinkStatus((byte) 1);
                                                nmsFaultOrConfigChange.setValue(upEdge);
                                            }

                                            Debug.print("EDGE_UP Reported ------------------------------");

                                            // Roaming mode comes from the cached head node config,
                                            // which must already be present.
                                            NodeSysConfig headNodeconfig = NodeDataCollection.getNodeSysConfigFromCache(NodeDataCollection.getHeadNodeIp(meshId));
                                            short roamingMode = headNodeconfig.getMc().getMmc().getRoamingMode();
                                            Debug.print("EDGE_UP- NodeType:" + upEdge.getMobilType() + " MeshId:" + upEdge.getLocalMeshId() + " NodeIpAddr:" + upEdge.getNeighborAddr());

                                            // the edge is a mobile edge unless the node is not mobile, or it is a controller node
                                            // of this mesh with roaming disabled
                                            if ((upEdge.getMobilType() == 0) ||
                                                    (upEdge.getMobilType() == 1 && getUserSpecifiedMeshId() == upEdge.getLocalMeshId() && roamingMode == 0)) {

                                                // Example: an edge of mobil type 1 whose local mesh
                                                // id equals this user mesh id, with roaming mode 0,
                                                // is handled here as a normal edge. With roaming
                                                // mode 1 it becomes MOBILE_EDGE_UP instead.
                                                neighborAddr = upEdge.getNeighborAddr();

                                                // BEGIN : need to set the mesh id of the node and of its neighbor
                                                NodeIpToMeshIdHash.getInstance().setMeshId(neighborAddr, this.meshId);
                                                NodeIpToMeshIdHash.getInstance().setMeshId(reportingNodeIp, this.meshId);
                                                MrmMain.getInstance();
                                                // The reporting node's config is fetched through
                                                // MrmMain's static accessor, and its gateway server
                                                // config is updated when the edge reports gateway
                                                // server state 1.
                                                NodeSysConfig config = MrmMain.getNodeSysConfigMrm(reportingNodeIp);

                                                neighborNode = nmsNodeCollection.getNmsNode(neighborAddr);
                                                // State 1 makes the reporting node the active
                                                // gateway and the neighbour its standby, and writes
                                                // node type 0 into the reporting node's config.
                                                if ( upEdge.getGwaySrvState() == 1 ){
                                                    config.getNewGatewayServerConfig().setStandbyGwIpAddress(neighborAddr);
                                                    config.getNewGatewayServerConfig().setActiveGwIpAddress(reportingNodeIp);
                                                    config.getNewGatewayServerConfig().setNodeType( (byte) 0);
                                                }

                                                // A neighbour reporting version 0 is sent the edge
                                                // details through the head node with code 1 and no
                                                // acknowledgement. A failure is only logged and
                                                // processing continues.
                                                if ( upEdge.getNeighborVer() == 0) {
                                                    try {
                                                        Debug.print("Upgrade: EDGE_UP detected old FMRP version. Calling sendMessageNodeSetStructWithNoAck srcip " + reportingNodeIp);
                                                        Debug.print("Upgrade: dstip " + upEdge.getNeighborAddr() +
                                                                "ifType " + upEdge.getIfType());
                                                        Debug.print("Upgrade: localVif " + upEdge.getLocalVif() + "remoteVif " + upEdge.getRemoteVif());
                                                        int miniHeadNodeIp = NodeDataCollection.getHeadNodeIp(meshId);
                                                        NodeDataCollection.sendMessageNodeSetStructWithNoAck(miniHeadNodeIp, 1, reportingNodeIp,
                                                                upEdge.getNeighborAddr(),
                                                                upEdge.getIfType(),
                                                                upEdge.getLocalVif(),
                                                                upEdge.getRemoteVif());
                                                    } catch (Exception e) {
                                                        Debug.error(e);

                                                    }
                                                }
                                                // reset the sync action of the reporting node when its neighbour is a standby gateway server
                                                if (neighborNode != null) {
                                                    if (neighborNode.isStandbyGwServer()) {
                                                        NmsNode srcNode = nmsNodeCollection.getNmsNode(reportingNodeIp);
                                                        if ( srcNode != null && srcNode.getNodeSysDiagnostics() != null &&
                                                                srcNode.getNodeSysDiagnostics().getTopo() != null  ){
                                                            srcNode.getNodeSysDiagnostics().getTopo().setSyncAction( (byte) 0);
                                                        }

                                                    }
                                                }
                                                // BEGIN : if the neighbor node is not up, or it is a LDB node
                                                boolean needsRefresh = false;
                                                // A refresh is wanted for an unknown or down
                                                // neighbour, and for a LeoAce edge neighbour every
                                                // time, but not while the neighbour is in retry.
                                                if (neighborNode == null || neighborNode.isNodeUp() == false
                                                        || neighborNode.isLeoAceEdgeNode()) {
                                                    needsRefresh = true;
                                                }
                                                // check if the neighbour is in retry
                                                if (isInRetryLogic(neighborAddr)) {
                                                    Debug.print("Not refreshing, since the node is in retry");
                                                    needsRefresh = false;
                                                }

                                                boolean isEdgeSquelched = false;
                                                // The squelch flag is read from the reporting node's
                                                // down-edge map under the edge key.
                                                if (nmsNodeCollection.getNmsNode(reportingNodeIp).getNodeSysDiagnostics().getTopo().getDownEdges().get(upEdge.getKey()) != null)
                                                    isEdgeSquelched = nmsNodeCollection.getNmsNode(reportingNodeIp).getNodeSysDiagnostics().getTopo().getDownEdges().get(upEdge.getKey()).isSquelched();

                                                // A squelched edge is not refreshed, except for a
                                                // version-mismatch edge (2). Otherwise the neighbour
                                                // is written straight into MrmMain's failed and
                                                // mini-head maps when absent, with the reporting
                                                // node as mini head for gateway state 1 and 0
                                                // otherwise. Unlike putInRetryLogic, this does not
                                                // notify the failed-hash lock.
                                                if (isEdgeSquelched) {
                                                    Debug.print("Edge Squelched. Not refreshing !!");
                                                    needsRefresh = false;
                                                    if (isInRetryLogic(neighborAddr) == false) {
                                                        int neighborMiniHeadNodeIp = 0;
                                                        if (upEdge.getVerMismatch() != 2) {
                                                            if (upEdge.getGwaySrvState() == 1)
                                                                neighborMiniHeadNodeIp = reportingNodeIp;
                                                        } else {
                                                            needsRefresh = true;
                                                        }
                                                        // now even if it is squelched and not in retry, add it to retry
                                                        if (needsRefresh == false && MrmMain.getInstance().getFailedHash().get("" + neighborAddr) == null) {
                                                            try {
                                                                Debug.print("EDGE_UP: RetryLogic: Adding " + RenratorIpAddress.getIpAddressString(neighborAddr) + " to Retry logic since it is up, but we have failed to get config.");
                                                                Debug.print("EDGE_UP: RetryLogic: miniHeadNodeIp " + RenratorIpAddress.getIpAddressString(neighborMiniHeadNodeIp));
                                                            } catch (Exception e) {
                                                                Debug.error(e);
                                                            }

                                                            MrmMain.getInstance().getFailedHash().put(neighborAddr + "", "0");
                                                            MrmMain.getInstance().getMiniHeadNodeIpHash().put(neighborAddr + "", neighborMiniHeadNodeIp + "");
                                                        }
                                                    }
                                                }

                                                if (needsRefresh == true) {
                                                    // For gateway state 1 the neighbour is refreshed
                                                    // with the reporting node's address passed as the
                                                    // get mode, otherwise with mode 0; retry is forced
                                                    // either way.
                                                    if (upEdge.getVerMismatch() != 2) {

                                                        // need the id of the reporting node as might be needed to send the request
                                                        if (upEdge.getGwaySrvState() == 1) {
                                                            refreshConfigForNode(null, neighborAddr, reportingNodeIp, true);
                                                        } else

                                                            refreshConfigForNode(null, neighborAddr, true);


                                                    } else {
                                                        // A version-mismatch neighbour is not fetched. When
                                                        // it is not yet in the collection, a placeholder
                                                        // node of the reported product type (1 to 4) is
                                                        // built with freshly initialised config and
                                                        // diagnostics, marked down and from-cache, added,
                                                        // and mapped to this mesh. Any other product type
                                                        // adds nothing.
                                                        Debug.print("version mismatch, not refreshing");
                                                        // check if the neighbor node is there in cache..
                                                        neighborNode = nmsNodeCollection.getNmsNode(neighborAddr);
                                                        if (neighborNode == null) {
                                                            // not in cache, so create a nms node.
                                                            if (upEdge.getProductType() == 1) {
                                                                neighborNode = new TaurusNmsNode(neighborAddr);

                                                                // make it a taurus
                                                                NodeSysConfig neighborConfigNode = new NodeSysConfig(neighborAddr);
                                                                TaurusNodeSysConfig tNode = new TaurusNodeSysConfig(neighborConfigNode);
                                                                tNode.initializeNodeSpecificConfig();
                                                                neighborNode.setNodeSysConfig(tNode);

                                                                NodeSysDiagnostics neighborNodeDiag = new NodeSysDiagnostics(neighborAddr);
                                                                TaurusNodeSysDiagnostics tDiag = new TaurusNodeSysDiagnostics(neighborNodeDiag);
                                                                tDiag.initializeNodeSpecificDiag();
                                                                neighborNode.setNodeSysDiagnostics(tDiag);
                                                            } else if (upEdge.getProductType() == 2) {
                                                                neighborNode = new GeminiNmsNode(neighborAddr);

                                                                // make it a gemini
                                                                NodeSysConfig neighborConfigNode = new NodeSysConfig(neighborAddr);
                                                                GeminiNodeSysConfig tNode = new GeminiNodeSysConfig(neighborConfigNode);
                                                                // For product types 2 and 3 with gateway state 1,
                                                                // the placeholder stands behind the reporting node:
                                                                // its mini head node is set and its gateway node
                                                                // type is 1.
                                                                if (upEdge.getGwaySrvState() == 1) {
                                                                    tNode.setMiniHeadNodeIp(reportingNodeIp);
                                                                    tNode.getNewGatewayServerConfig().setNodeType((byte) 1);
                                                                }
                                                                tNode.initializeNodeSpecificConfig();
                                                                neighborNode.setNodeSysConfig(tNode);

                                                                NodeSysDiagnostics neighborNodeDiag = new NodeSysDiagnostics(neighborAddr);
                                                                GeminiNodeSysDiagnostics tDiag = new GeminiNodeSysDiagnostics(neighborNodeDiag);
                                                                tDiag.initializeNodeSpecificDiag();
                                                                neighborNode.setNodeSysDiagnostics(tDiag);
                                                            } else if (upEdge.getProductType() == 3) {
                                                                neighborNode = new LeoNmsNode(neighborAddr);

                                                                // make it a leo
                                                                NodeSysConfig neighborConfigNode = new NodeSysConfig(neighborAddr);
                                                                LeoNodeSysConfig tNode = new LeoNodeSysConfig(neighborConfigNode);
                                                                if (upEdge.getGwaySrvState() == 1) {
                                                                    tNode.setMiniHeadNodeIp(reportingNodeIp);
                                                                    tNode.getNewGatewayServerConfig().setNodeType((byte) 1);
                                                                }
                                                                tNode.initializeNodeSpecificConfig();
                                                                neighborNode.setNodeSysConfig(tNode);

                                                                NodeSysDiagnostics neighborNodeDiag = new NodeSysDiagnostics(neighborAddr);
                                                                LeoNodeSysDiagnostics tDiag = new LeoNodeSysDiagnostics(neighborNodeDiag);
                                                                tDiag.initializeNodeSpecificDiag();
                                                                neighborNode.setNodeSysDiagnostics(tDiag);
                                                            } else if (upEdge.getProductType() == 4) {
                                                                neighborNode = new LeoAceNmsNode(neighborAddr);

                                                                // make it a leo ace
                                                                NodeSysConfig neighborConfigNode = new NodeSysConfig(neighborAddr);
                                                                LeoAceNodeSysConfig tNode = new LeoAceNodeSysConfig(neighborConfigNode);
                                                                tNode.initializeNodeSpecificConfig();
                                                                neighborNode.setNodeSysConfig(tNode);

                                                                NodeSysDiagnostics neighborNodeDiag = new NodeSysDiagnostics(neighborAddr);
                                                                LeoAceNodeSysDiagnostics tDiag = new LeoAceNodeSysDiagnostics(neighborNodeDiag);
                                                                tDiag.initializeNodeSpecificDiag();
                                                                neighborNode.setNodeSysDiagnostics(tDiag);
                                                            }

                                                            // The product check is repeated because neighborNode
                                                            // is still null for an unknown product type.
                                                            if (upEdge.getProductType() == 1 ||
                                                                    upEdge.getProductType() == 2 ||
                                                                    upEdge.getProductType() == 3 ||
                                                                    upEdge.getProductType() == 4) {
                                                                neighborNode.setNodeUp(false);
                                                                neighborNode.setMeshId(meshId);
                                                                neighborNode.setIsFromCache(true);
                                                                nmsNodeCollection.addNode("" + neighborAddr, neighborNode);

                                                                NodeIpToMeshIdHash.getInstance().setMeshId(neighborAddr, this.meshId);
                                                            }
                                                        }
                                                    }
                                                }
                                                // The edge is applied to the collection in every
                                                // non-mobile case, after any refresh or placeholder
                                                // creation.
                                                nmsNodeCollection.nodeReportedUp(upEdge, reportingNodeIp);

                                                //Topo Stats Logs
                                                RenratorUtil.logToEdgeLog("Edge Up");

                                                // Edge log line: with an unknown neighbour it names
                                                // the neighbour in serial form; otherwise it uses
                                                // the reporting node's stored edge when one exists
                                                // under the edge key.
                                                if (upEdge == null) {
                                                    RenratorUtil.logToEdgeLog("node is null");
                                                } else if (reportingNode == null) {
                                                    RenratorUtil.logToEdgeLog("reportingnode is null");
                                                } else if (neighborNode == null) {
                                                    RenratorUtil.logToEdgeLog(upEdge.toStatsLogString(reportingNode.toString(), RenratorUtil.convertNodeIpToFullSerial(upEdge.getNeighborAddr())));
                                                } else if (nmsNodeCollection.getNmsNode(reportingNodeIp).getNodeSysDiagnostics().getTopo().getEdges().get(upEdge.getKey()) != null) {
                                                    RenratorUtil.logToEdgeLog(nmsNodeCollection.getNmsNode(reportingNodeIp).getNodeSysDiagnostics().getTopo().getEdges().get(upEdge.getKey()).toStatsLogString(reportingNode.toString(), neighborNode.toString()));
                                                }
                                                //END : if the neighbor node is not up
                                            } else {
                                                // Mobile edges are relabelled as type 66 for clients
                                                // but are still applied to the collection.
                                                Debug.print("Mobile Node edge up received, changing event to MOBILE_EDGE_UP");
                                                nmsFaultOrConfigChange.setType(66);
                                                nmsNodeCollection.nodeReportedUp(upEdge, reportingNodeIp);
                                            }
                                        } catch (Exception e) {
                                            Debug.error(e);
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            } else if ( nmsFaultOrConfigChange.isEdgeDown() && isLoaded() ) {
                // BEGIN : process the individual edge

                synchronized( getMeshLockObject() ){
                    // Same gating as EDGE_UP: a stale event, a down head node, an unknown reporter
                    // or a mobile controller-mode reporter stops processing.
                    NmsNode neighborNode = null;
                    TopoEdgeInfo downEdge = null;

                    int reportingNodeIp = nmsFaultOrConfigChange.getSrcIp();
                    if ( isStaleEvent(reportingNodeIp, nmsFaultOrConfigChange.getTime())) {
                        sendToClient = false;
                        Debug.print(printStr + "stale edge down event reported from " + RenratorIpAddress.getIpAddressString(reportingNodeIp));
                    } else {
                        NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getInstance(meshId);

                        NmsNode headNode = nmsNodeCollection.getHeadNode();
                        if (headNode == null || headNode.isNodeUp() == false) {
                            Debug.print("Head node of the mesh is down, dropping it. meshId=" + meshId);
                            return false;
                        } else {
                            NmsNode reportingNode = nmsNodeCollection.getNmsNode(reportingNodeIp);

                            if ( reportingNode == null ){
                                sendToClient = false;
                                Debug.print("Reporting node is null, dropping it" + RenratorIpAddress.getIpAddressString(reportingNodeIp));
                            } else {
                                if (reportingNode.isMobileNode() && (reportingNode.isMobileNode() == false || reportingNode.isControllerMode())) {
                                    sendToClient = false;
                                    Debug.print("Reporting node is a Mobile Node, dropping it" + RenratorIpAddress.getIpAddressString(reportingNodeIp));
                                } else {
                                    try {

                                        // The value is cast directly; the synthetic-edge path,
                                        // with link status 0, runs only when that cast yields
                                        // null.
                                        downEdge = (TopoEdgeInfo) nmsFaultOrConfigChange.getValue();
                                        if (downEdge == null) {
                                            int neighborAddr = RenratorIpAddress.getIpAddress((String) nmsFaultOrConfigChange.getValue());
                                            downEdge = new TopoEdgeInfo();
                                            downEdge.setNeighborAddr(neighborAddr);
                                            downEdge.setLinkStatus((byte) 0);
                                            nmsFaultOrConfigChange.setValue(downEdge);
                                        }

                                        Debug.print("EDGE_DOWN Reported ------------------------------");
                                        Debug.print(downEdge.toString());
                                        Debug.print("EDGE_DOWN Reported ------------------------------");

                                        NodeSysConfig headNodeconfig = NodeDataCollection.getNodeSysConfigFromCache(NodeDataCollection.getHeadNodeIp(meshId));
                                        short roamingMode = headNodeconfig.getMc().getMmc().getRoamingMode();


                                        // the edge is a mobile edge unless the node is not mobile, or it is a controller node
                                        // of this mesh with roaming disabled
                                        if ((downEdge.getMobilType() == 0) ||
                                                (downEdge.getMobilType() == 1 && getUserSpecifiedMeshId() == downEdge.getLocalMeshId() && roamingMode == 0)) {

                                            int neighborAddr = downEdge.getNeighborAddr();
                                            NodeIpToMeshIdHash.getInstance().setMeshId(neighborAddr, this.meshId);

                                            // A version 0 neighbour gets the same
                                            // no-acknowledgement edge message as in EDGE_UP, with
                                            // code 2.
                                            if (downEdge.getNeighborVer() == 0) {
                                                try {

                                                    Debug.print("Upgrade: EDGE_DOWN detected old FMRP version. Calling sendMessageNodeSetStructWithNoAck srcip " + reportingNodeIp);
                                                    Debug.print("Upgrade: dstip " + downEdge.getNeighborAddr() + "ifType " + downEdge.getIfType());
                                                    Debug.print("Upgrade: localVif " + downEdge.getLocalVif() + "remoteVif " + downEdge.getRemoteVif());
                                                    int miniHeadNodeIp = NodeDataCollection.getHeadNodeIp(meshId);
                                                    NodeDataCollection.sendMessageNodeSetStructWithNoAck(miniHeadNodeIp, 2, reportingNodeIp,
                                                            downEdge.getNeighborAddr(),
                                                            downEdge.getIfType(),
                                                            downEdge.getLocalVif(),
                                                            downEdge.getRemoteVif());

                                                } catch (Exception e) {
                                                    Debug.error(e);
                                                }
                                            }

                                            // The down edge is applied first, so the squelch and
                                            // link checks below see the updated topology.
                                            nmsNodeCollection.nodeReportedDown(downEdge, nmsFaultOrConfigChange.getSrcIp());

                                            // BEGIN : reset the configuration for this node and its past up information
                                            neighborNode = nmsNodeCollection.getNmsNode(downEdge.getNeighborAddr());

                                            // Here the squelch flag is read from the reporting
                                            // node's current edge map; EDGE_UP reads the down-edge
                                            // map.
                                            boolean isEdgeSquelched = false;
                                            TopologyDiag tD = reportingNode.getNodeSysDiagnostics().getTopo();
                                            if (tD.getEdges().get(downEdge.getKey()) != null) {
                                                isEdgeSquelched = nmsNodeCollection.getNmsNode(reportingNodeIp).getNodeSysDiagnostics().getTopo().getEdges().get(downEdge.getKey()).isSquelched();
                                                Debug.print(printStr + "neighborAddr squelched state is " + isEdgeSquelched + " for node " + RenratorIpAddress.getIpAddressString(downEdge.getNeighborAddr()));
                                            }

                                            // without other links to the neighbour, check the connections to the head node
                                            ArrayList traversalInfo = (ArrayList) tD.getNeighborLinks().get(downEdge.getNeighborAddr());
                                            // Applies when no other link to the neighbour remains,
                                            // the edge is not squelched and the neighbour is
                                            // known. An up neighbour with more than one edge is
                                            // checked for a path to the head node through it;
                                            // otherwise reachability is recomputed from the head
                                            // node. The addresses then found unreachable are
                                            // attached as the event's second value for clients.
                                            if ((traversalInfo == null || traversalInfo.isEmpty()) && !isEdgeSquelched && neighborNode != null) {
                                                HashMap neighborEdgeHash = neighborNode.getNodeSysDiagnostics().getTopo().getEdges();
                                                if (neighborNode.isNodeUp() && neighborEdgeHash != null && neighborEdgeHash.size() > 1) {
                                                    nmsNodeCollection.checkConnectiosToHeadNode(neighborNode, reportingNode, true);
                                                } else {
                                                    nmsNodeCollection.checkConnectionsFromHeadNode(true);
                                                }
                                                nmsFaultOrConfigChange.setSecondValue(removeTraversalInfoForDownNodes());
                                            }

                                            // Read again because the checks above may have changed
                                            // or removed the entry.
                                            neighborNode = nmsNodeCollection.getNmsNode(downEdge.getNeighborAddr());
                                            Debug.print(printStr + "neighborAddr after removeTraversalInfoForDownNodes is " + RenratorIpAddress.getIpAddressString(downEdge.getNeighborAddr()));
                                            // END : reset the configuration for this node and its past up information

                                            //Statistics logs

                                            RenratorUtil.logToEdgeLog("Edge Down");

                                            if (downEdge == null) {
                                                RenratorUtil.logToEdgeLog("node is null");
                                            } else if (reportingNode == null) {
                                                RenratorUtil.logToEdgeLog("reportingnode is null");
                                            } else if (neighborNode == null) {
                                                RenratorUtil.logToEdgeLog(downEdge.toStatsLogString(reportingNode.toString(), RenratorUtil.convertNodeIpToFullSerial(downEdge.getNeighborAddr())));
                                            } else if (nmsNodeCollection.getNmsNode(reportingNodeIp).getNodeSysDiagnostics().getTopo().getEdges().get(downEdge.getKey()) != null) {
                                                RenratorUtil.logToEdgeLog(nmsNodeCollection.getNmsNode(reportingNodeIp).getNodeSysDiagnostics().getTopo().getEdges().get(downEdge.getKey()).toStatsLogString(reportingNode.toString(), neighborNode.toString()));
                                            }

                                            // A neighbour that is now down no longer holds up
                                            // discovery. A Leo gateway server stored under an
                                            // address other than its serial address is moved back
                                            // to the serial address, with its mini head node
                                            // cleared.
                                            if (neighborNode != null &&
                                                    neighborNode.isNodeUp() == false) {

                                                removePendingGet(neighborNode.getNodeIp());


                                                // a leo gateway server is kept in the collection under its serial IP
                                                if (neighborNode.isLeoNode() && neighborNode.isGwServer()) {
                                                    int serialIp = neighborNode.getNodeSysConfig().getMySerialIp();
                                                    if (serialIp != downEdge.getNeighborAddr()) {

                                                        neighborNode.getNodeSysConfig().setMiniHeadNodeIp(0);
                                                        neighborNode.setNodeIp(serialIp);
                                                        neighborNode.getNodeSysConfig().setMyIpAddress(serialIp);

                                                        nmsNodeCollection.deleteNode("" + downEdge.getNeighborAddr());
                                                        nmsNodeCollection.addNode("" + serialIp, neighborNode);
                                                    }
                                                }

                                            } else if (neighborNode == null) {

                                                // An unknown neighbour also has its pending get
                                                // removed.
                                                Debug.print(printStr + "RetryLogic : NmsNode = null so Removing " + RenratorIpAddress.getIpAddressString(downEdge.getNeighborAddr()));
                                                removePendingGet(downEdge.getNeighborAddr());
                                            }
                                        } else {
                                            // Mobile edges are applied and relabelled as type 67.
                                            nmsNodeCollection.nodeReportedDown(downEdge, nmsFaultOrConfigChange.getSrcIp());
                                            Debug.print("Mobile Node edge down received, changing event to MOBILE_EDGE_DOWN");
                                            nmsFaultOrConfigChange.setType(67);
                                        }
                                    } catch (Exception e) {
                                        Debug.error(e);
                                    }
                                }
                            }
                        }
                    }

                }
                // END : process the individual edge

            } else if (  nmsFaultOrConfigChange.isForceLoginRequested() ){
                Debug.print(printStr + "ForceLoginRequested from another user.");
                // loggedIn is never changed here, so an automatic reply always carries 9, the NACK
                // code named in the log line. The request is forwarded only in lite mode with no
                // configuration in progress for this mesh. Otherwise the reply goes to the source
                // through the head node, with the request's value and transaction id.
                boolean loggedIn = false;

                // the request is passed on to the client only in HotView Lite mode with no config in progress
                if( !RenratorUtil.isModeHotviewLite() ) {
                    sendToClient = false;
                } else if (NmsRmiUtil.getNmsRmiServerObject().configInProgress(this.meshId)) {
                    sendToClient = false;
                }

                if( !sendToClient ) {
                    try {
                        Debug.print(printStr + "Automatically sending " + (loggedIn ? "TlvConstants.NODE_FORCE_LOGIN_ACK" : "TlvConstants.NODE_FORCE_LOGIN_NACK"));
                        NodeDataCollection.sendMessageToNode(NodeDataCollection.getHeadNodeIp(meshId),
                                RenratorIpAddress.getIpAddressString(nmsFaultOrConfigChange.getSrcIp()),
                                nmsFaultOrConfigChange.getValue(),
                                loggedIn ? 8 : 9,
                                10,
                                nmsFaultOrConfigChange.getTransactionId());
                    } catch (Exception e) {
                        Debug.error(e);
                    }
                }
            } else if ( nmsFaultOrConfigChange.isShutdownRequest() ){
                Debug.print(printStr + "NMS Shutdown command request received from the Mesh. Sending message to Client.");
            } else if ( nmsFaultOrConfigChange.isHeadNodeDown() ) {

                synchronized( getMeshLockObject() ){

                    Debug.print(printStr + "Head node is Down reported to the server! for meshId = " + nmsFaultOrConfigChange.getMeshId() + " Value : " + nmsFaultOrConfigChange.getValue());
                    // Only the first head-node-down event after a login gets the full handling;
                    // later ones just update the bridge edges.
                    if( headNodeDownProcessed == false ) {
                        headNodeDownProcessed = true;
                        boolean pingTimeOutHeadNodeDown = false;
                        Object nmsFaultOrConfigValue = nmsFaultOrConfigChange.getValue();
                        // A value equal to the localized Ping_Timing_Out text marks a ping
                        // timeout, which is passed on to the retry thread.
                        if (nmsFaultOrConfigValue instanceof String) {
                            if(((String) nmsFaultOrConfigValue).equals(NmsclGuiUtils.getBundleString("Ping_Timing_Out")) ) {
                                pingTimeOutHeadNodeDown = true;
                            }
                        }
                        try {
                            Debug.print( printStr + "MultiMesh: Resetting mesh since we received Head node down to Mesh id = " + nmsFaultOrConfigChange.getMeshId() + " " + this );
                            // The mesh is reset and connected meshes are rediscovered. Each step
                            // is guarded, so a failure does not stop the re-login scheduling.
                            setMeshState( 1 );
                            resetMesh();
                        }catch (Exception e){
                            Debug.error(e);
                        }
                        try {
                            MrmMain.getInstance().discoverAllConnectedMeshes();
                        }catch (Exception e) {
                            Debug.error(e);
                        }
                        // Unless the user logged the mesh out, a copy of the login info is queued
                        // for a new login with the conflict wait. When the head mesh config names
                        // an interface address different from the login address, the copy is
                        // redirected there. The exception is a login address that belongs to a
                        // valid bridge group interface of a bridge head node.
                        if( !RenratorMeshCollection.getInstance().getLoggedOutMesh(nmsFaultOrConfigChange.getMeshId()) ) {
                            Debug.print("FailedMeshRetryThread.add: additionalTimeToWaitForConflict is " + additionalTimeToWaitForConflict);

                            LoginInfo mloginInfo = getLoginInfo().getClone();
                            if ( nmsNodeCollection != null && nmsNodeCollection.getHeadMeshConfig() != null &&
                                    mloginInfo.getIpAddress() != nmsNodeCollection.getHeadMeshConfig().getNia().getIpAddr() ){

                                // keep the login address if the NMS IP belongs to a bridge group of the bridge head node
                                boolean overrideMlogin = false;
                                if( nmsNodeCollection.getHeadNode().isBridgeNode() ) {
                                    MeshwideConfig config = nmsNodeCollection.getHeadMeshConfig();
                                    // Every interface of every valid bridge group is compared, and
                                    // one match is enough to keep the original address.
                                    for (byte j = 0; j < config.getBridgeGroupConfig().size(); j++) {
                                        if (config.isValidBridgeGroup(j)) {
                                            BridgeGroupConfig bridgeGroupConfig = config.getBridgeGroupConfig().get(j);
                                            for(byte k = 0; k < bridgeGroupConfig.getSize(); k++) {
                                                if(bridgeGroupConfig.getIntfIp(k) == getNmsIpAddress() ) {
                                                    overrideMlogin = true;
                                                }
                                            }
                                        }
                                    }
                                }
                                if( ! overrideMlogin )
                                    mloginInfo.setIpAddress(nmsNodeCollection.getHeadMeshConfig().getNia().getIpAddr());
                            }

                            FailedMeshRetryThread.getInstance().add(mloginInfo, -1, pingTimeOutHeadNodeDown, additionalTimeToWaitForConflict);
                        } else {
                            Debug.print("not adding mesh "+nmsFaultOrConfigChange.getMeshId()+" as this is logged out");
                        }
                        Debug.print(printStr + "MultiMesh: Send message to client Mesh id = " + nmsFaultOrConfigChange.getMeshId() + " " + this );
                        // sendToClient already starts true, so repeated head-node-down events are
                        // forwarded as well.
                        sendToClient = true;
                    }

                    // update the status of the edges in the other meshes linking to this mesh
                    RenratorMeshCollection.getInstance().updateAllEdges();

                    Debug.print( printStr + "MultiMesh: handle head node down complete Mesh id = " + nmsFaultOrConfigChange.getMeshId() + " " + this );
                }
            } else if ( nmsFaultOrConfigChange.getType() == 18 ){
                // RMT_NMS_CONNECTION_DOWN

                synchronized( getMeshLockObject() ){
                    // Not forwarded unless the reporting node is known and up and the reason is 1,
                    // 2 or 5.
                    sendToClient = false;
                    Debug.print(printStr + "Remote connection closed in Nms!");

                    int reportingNodeIp = nmsFaultOrConfigChange.getSrcIp();
                    int miniHeadNodeIp = 0;

                    if ( isStaleEventForRmtNmsConnectionDown(reportingNodeIp )){
                        sendToClient = false;
                        Debug.print(printStr + "stale RMT_NMS_CONNECTION_DOWN event reported from " + RenratorIpAddress.getIpAddressString(reportingNodeIp));
                    } else {

                        // The reason arrives as a decimal string in the second value.
                        int reason =  Integer.parseInt((String)nmsFaultOrConfigChange.getSecondValue() );
                        if (  reason == 1 ||
                                reason == 5 ||
                                reason == 2 ) {
                            sendToClient = true;
                            NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getInstance( meshId);

                            NmsNode reportingNode = nmsNodeCollection.getNmsNode(reportingNodeIp);
                            // The node is marked down with reason 7, its APs are reset and its
                            // retry entry is dropped. Its config is then reset and fetched again
                            // through its mini head node.
                            if ( reportingNode != null ) {

                                reportingNode.setNodeUp( false, 7);
                                NodeSysConfig nodeSysConfig = reportingNode.getNodeSysConfig();
                                miniHeadNodeIp = nodeSysConfig.getMiniHeadNodeIp();


                                Collection apInfoVec = nodeSysConfig.getFtApInfoHash().values();
                                for (Iterator apIt = apInfoVec.iterator(); apIt.hasNext(); ){
                                    NodeApInfo ftApInfo = (NodeApInfo )apIt.next();
                                    resetAp( ftApInfo);
                                }
                                removeFromRetryLogic(reportingNode.getNodeIp(), "remoteConnectionDown" );
                            } else {
                                Debug.print("remoteConnectionDown for nmsNode which is null, retrying anyway");
                            }

                            // Clearing these maps makes the next successful get count as a first
                            // load.
                            NodeDataCollection.resetNodeSysConfig(reportingNodeIp);

                            rejectMessageSentHash.remove( ""+reportingNodeIp);
                            ipAddressHash.remove( "" + reportingNodeIp);
                            getPendingHash.remove( "" + reportingNodeIp);

                            try {
                                // get the topo from connected miniheadnode.
                                MrmMain.getInstance().getNodeSysConfigMrm( reportingNodeIp, miniHeadNodeIp, false, 15000 );

                            } catch (Exception e ){

                                Debug.print( printStr + label + "got exception from " + RenratorIpAddress.getIpAddressString( reportingNodeIp ) + " " + e.getMessage() );

                                putInRetryLogic( ""+reportingNodeIp, ""+miniHeadNodeIp);

                            }
                        }
                    }
                }
            } else if ( nmsFaultOrConfigChange.isLicenseExpired() ){
                try {
                    // An expired license removes the node from retry and closes its connection.
                    // When the node is the head node of the mesh named by the transaction id, that
                    // mesh's whole connection group is closed instead.
                    NodeSysConfig nodeSysConfig = (NodeSysConfig)nmsFaultOrConfigChange.getValue();
                    removeFromRetryLogic( nodeSysConfig.getMyIpAddress(), "licenseExpired" );
                    int meshIdFromTrans = RenratorUtil.getMeshIdForTransaction( nmsFaultOrConfigChange.getTransactionId());
                    if ( nodeSysConfig.getMyIpAddress() != NodeDataCollection.getHeadNodeIp(meshIdFromTrans) ){

                        FtConnectionMgr.getInstance().closeConnection(1, RenratorIpAddress.getIpAddressString(nodeSysConfig.getMyIpAddress()));
                    } else {
                        FtConnectionMgr.getInstance().closeConnectionGroup(meshIdFromTrans);
                    }
                } catch ( Exception e ) {
                    Debug.error(e);
                }
            } else if( nmsFaultOrConfigChange.getType() == 23) {
                // A bridge link down may reset a child mesh, and only then are all connected
                // meshes rediscovered. Edges are updated in either case.
                boolean conflictReported = processBridgeConnectionDown( nmsFaultOrConfigChange );
                if( conflictReported ) {
                    MrmMain.getInstance().discoverAllConnectedMeshes();
                }
                RenratorMeshCollection.getInstance().updateAllEdges();
            }else if( nmsFaultOrConfigChange.getType() == 22 ) {
                // Rediscovers the meshes connected to this one and updates the edges.
                MrmMain.getInstance().discoverConnectedMeshes(this);
                RenratorMeshCollection.getInstance().updateAllEdges();

            } else if ( nmsFaultOrConfigChange.getType() == 24 ) {
                // The value carries new login details. A null password or user name, or an address
                // of 0, keeps the current value, and the preload flag always comes from the
                // current login info.
                LoginInfo loginInfo = (LoginInfo)nmsFaultOrConfigChange.getValue();

                // fall back to the current login values for anything not given
                String newPassword = null;
                if( loginInfo.getPassword() == null ) {
                    newPassword = getLoginInfo().getPassword();
                } else
                    newPassword = loginInfo.getPassword();

                String newUserName = null;
                if( loginInfo.getUsername() == null ) {
                    newUserName = getLoginInfo().getUsername();
                } else
                    newUserName = loginInfo.getUsername();

                int newIpAddress = 0;
                if( loginInfo.getIpAddress() == 0 ) {
                    newIpAddress = getLoginInfo().getIpAddress();
                } else
                    newIpAddress = loginInfo.getIpAddress();

                loginInfo.setPassword(newPassword);
                loginInfo.setUsername(newUserName);
                loginInfo.setIpAddress(newIpAddress);

                loginInfo.setPreLoad( getLoginInfo().isPreLoad() );

                setLoginInfo(loginInfo);

                // Nodes that failed authentication are tried again with the new credentials,
                // except those already in retry.
                RenratorMesh mesh = RenratorMeshCollection.getInstance().get( "" + meshId);
                ArrayList nodeIpArray = mesh.getLoginErrorNodeArray();

                if ( nodeIpArray.size() != 0 ){
                    for ( int i = 0; i < nodeIpArray.size(); i++){
                        int nodeIp = Integer.parseInt( (String)nodeIpArray.get(i));
                        if ( ! isInRetryLogic( nodeIp) ){
                            refreshConfigForNode(null, nodeIp, true);
                        }
                    }
                }
            } else if( nmsFaultOrConfigChange.isNodeGetTopoResponse() ) {
                // Topology get responses are processed like successful config gets.
                processNodeSysConfigReady(  nmsFaultOrConfigChange );
            } else if ( nmsFaultOrConfigChange.getType() == 29) {
                // Conflict event: the wait before re-login depends on lite mode and on whether
                // this head node's address is lower than the address in the event. In lite mode a
                // lower head node waits 60,000 ms and a higher one 90,000 ms; outside lite mode
                // the waits are 0 and 30,000 ms. The mesh is then reset.
                setConflictDetected(true);
                if( RenratorUtil.isModeHotviewLite() ) {
                    if( NodeDataCollection.getHeadNodeIp(meshId) <
                            RenratorIpAddress.getIpAddress((String)nmsFaultOrConfigChange.getValue())) {
                        additionalTimeToWaitForConflict = 1*60*1000;
                    } else
                        additionalTimeToWaitForConflict = 90*1000;
                } else {
                    if( NodeDataCollection.getHeadNodeIp(meshId) <
                            RenratorIpAddress.getIpAddress((String)nmsFaultOrConfigChange.getValue())) {
                        additionalTimeToWaitForConflict = 0;
                    } else
                        additionalTimeToWaitForConflict =  30*1000;
                }
                resetMesh();
            } else if ( nmsFaultOrConfigChange.isRemoteNodeUp() ){
                // Remote node up and down events are not forwarded.
                sendToClient = false;
            } else if ( nmsFaultOrConfigChange.isRemoteNodeDown() ){
                sendToClient = false;
            } else if( nmsFaultOrConfigChange.getType() == 39){
                Debug.D2_CERT(" ############ MrmMesh:: handling REFRESH_NODE event #############");

                // Type 39 refreshes the source node without forcing retry.
                refreshConfigForNode(null, nmsFaultOrConfigChange.getSrcIp());
            } else if ( nmsFaultOrConfigChange.isNewGwayServerSwitched() && isLoaded() ){
                NodeSysConfig nodeSysConfig = null;
                // New-style gateway switch: the value is the switched node's address string, and
                // the second value says whether it became active.
                int reportingNodeIp = nmsFaultOrConfigChange.getSrcIp();
                if ( isStaleEvent(reportingNodeIp, nmsFaultOrConfigChange.getTime())) {
                    sendToClient = false;
                    Debug.print(printStr + "stale new gateway switch over reported from " + RenratorIpAddress.getIpAddressString(reportingNodeIp));
                } else {

                    NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getInstance(meshId);
                    try {
                        synchronized (getMeshLockObject()) {
                            int nodeIp = RenratorIpAddress.getIpAddress((String) nmsFaultOrConfigChange.getValue());
                            NmsNode mrmNode = nmsNodeCollection.getNmsNode(nodeIp);
                            boolean isActive = ((Boolean) nmsFaultOrConfigChange.getSecondValue()).booleanValue();

                            NmsNode reportingNode = nmsNodeCollection.getNmsNode(reportingNodeIp);
                            // Gateway topology info is changed for every switched node except a
                            // known LeoNmsNode.
                            if (mrmNode == null || (mrmNode != null && !(mrmNode instanceof LeoNmsNode))) {
                                NmsNodeCollection.changeGatewayInterfaceTopoInfo(nodeIp, isActive, reportingNode);
                            }
                            if (mrmNode != null) {
                                boolean goodToProceed = true;
                                // The switch is ignored as stale when the node is already primary
                                // and is reported active, or already secondary and is reported
                                // standby.
                                if (isActive) {
                                    if (mrmNode.isPrimaryGwServer()) {
                                        goodToProceed = false;
                                        Debug.print(printStr + "stale new gateway switch over reported from " + RenratorIpAddress.getIpAddressString(reportingNodeIp));
                                    }
                                } else {
                                    if (mrmNode.isSecondaryGwServer()) {
                                        goodToProceed = false;
                                        Debug.print(printStr + "stale new gateway switch over reported from " + RenratorIpAddress.getIpAddressString(reportingNodeIp));
                                    }
                                }

                                if (goodToProceed) {
                                    nodeSysConfig = mrmNode.getNodeSysConfig();
                                    NodeSysDiagnostics nodeSysDiagnostics = mrmNode.getNodeSysDiagnostics();

                                    mrmNode.setNodeUp(false);

                                    NodeApInfo ftApInfo = null;
                                    Collection apInfoVec = mrmNode.getNodeSysConfig().getFtApInfoHash().values();
                                    for (Iterator apIt = apInfoVec.iterator(); apIt.hasNext(); ) {
                                        ftApInfo = (NodeApInfo) apIt.next();
                                        resetAp(ftApInfo);
                                    }

                                    // With a known standby, the edges between the two nodes are
                                    // reported down in both directions, both entries are deleted,
                                    // and both are re-keyed. The switched node moves to its serial
                                    // address behind nodeIp as mini head, with gateway node type
                                    // 1; the standby takes nodeIp with mini head 0 and node type
                                    // 0. The cached config and diagnostics of both are replaced.
                                    int standbyNodeIp = mrmNode.getStandbyIp();
                                    NmsNode standbyNode = nmsNodeCollection.getNmsNode(standbyNodeIp);
                                    if (standbyNode != null) {
                                        NodeDataCollection.resetNodeSysConfig(standbyNodeIp, true);

                                        TopoEdgeInfo upEdge = null;
                                        HashMap edgeHash = nodeSysDiagnostics.getTopo().getEdges();
                                        for (Iterator edgeIt = edgeHash.values().iterator(); edgeIt.hasNext(); ) {
                                            upEdge = (TopoEdgeInfo) edgeIt.next();
                                            // setNeighborAddr writes back the same address; only
                                            // the link status changes before the edge is applied
                                            // as down.
                                            if (upEdge.getNeighborAddr() == standbyNodeIp) {
                                                upEdge.setNeighborAddr(standbyNodeIp);
                                                upEdge.setLinkStatus((byte) 0);
                                                nmsNodeCollection.nodeReportedDown(upEdge, nodeIp);
                                            }
                                        }
                                        edgeHash = standbyNode.getNodeSysDiagnostics().getTopo().getEdges();
                                        for (Iterator edgeIt = edgeHash.values().iterator(); edgeIt.hasNext(); ) {
                                            upEdge = (TopoEdgeInfo) edgeIt.next();
                                            if (upEdge.getNeighborAddr() == nodeIp) {
                                                upEdge.setNeighborAddr(nodeIp);
                                                upEdge.setLinkStatus((byte) 0);
                                                nmsNodeCollection.nodeReportedDown(upEdge, standbyNodeIp);
                                            }
                                        }
                                        nmsNodeCollection.deleteNode("" + nodeIp);
                                        nmsNodeCollection.deleteNode("" + standbyNodeIp);


                                        NodeSysConfig standbynodeSysConfig = standbyNode.getNodeSysConfig();
                                        NodeSysDiagnostics standbynodeSysDiagnostics = standbyNode.getNodeSysDiagnostics();
                                        standbyNode.setNodeUp(false);

                                        ftApInfo = null;
                                        apInfoVec = standbyNode.getNodeSysConfig().getFtApInfoHash().values();
                                        for (Iterator apIt = apInfoVec.iterator(); apIt.hasNext(); ) {
                                            ftApInfo = (NodeApInfo) apIt.next();
                                            resetAp(ftApInfo);
                                        }


                                        nodeSysConfig.setMyIpAddress(nodeSysConfig.getMySerialIp());
                                        nodeSysDiagnostics.setMyIpAddress(nodeSysDiagnostics.getMySerialIp());


                                        nodeSysConfig.setMiniHeadNodeIp(nodeIp);
                                        if (nodeSysConfig instanceof GeminiNodeSysConfig || nodeSysConfig instanceof LeoNodeSysConfig) {
                                            NewGatewayServerConfig newGatewayServerConfig = nodeSysConfig.getNewGatewayServerConfig();
                                            newGatewayServerConfig.setNodeType((byte) 1);
                                            newGatewayServerConfig.setStandbyGwIpAddress(nodeSysConfig.getMySerialIp());
                                        }
                                        mrmNode.setNodeIp(nodeSysConfig.getMySerialIp());

                                        nmsNodeCollection.addNode("" + nodeSysConfig.getMySerialIp(), mrmNode);
                                        NodeDataCollection.getInstance().replaceNodeSysConfig(nodeSysConfig);
                                        NodeDataCollection.getInstance().replaceNodeSysDiagnostics(nodeSysDiagnostics);


                                        standbynodeSysConfig.setMyIpAddress(nodeIp);
                                        standbynodeSysConfig.setMiniHeadNodeIp(0);
                                        standbynodeSysDiagnostics.setMyIpAddress(nodeIp);
                                        if (standbynodeSysConfig instanceof GeminiNodeSysConfig || standbynodeSysConfig instanceof LeoNodeSysConfig) {
                                            NewGatewayServerConfig newGatewayServerConfig = standbynodeSysConfig.getNewGatewayServerConfig();
                                            newGatewayServerConfig.setNodeType((byte) 0);
                                            newGatewayServerConfig.setStandbyGwIpAddress(nodeSysConfig.getMySerialIp());
                                        }

                                        standbyNode.setNodeIp(nodeIp);

                                        nmsNodeCollection.addNode("" + nodeIp, standbyNode);
                                        NodeDataCollection.getInstance().replaceNodeSysConfig(standbynodeSysConfig);
                                        NodeDataCollection.getInstance().replaceNodeSysDiagnostics(standbynodeSysDiagnostics);
                                    }
                                }
                                // Runs whenever the switched node was known, even when the switch
                                // was judged stale. After a swap, nodeIp belongs to the former
                                // standby.
                                refreshConfigForNode(null, nodeIp);
                            }
                        }
                    } catch (Exception e) {
                        Debug.error(e);
                    }
                }

            } else if ( nmsFaultOrConfigChange.getType() == 84){
                // Type 84 applies the reported config to the source node unless the event is
                // stale. A failure, such as an unknown node, is logged.
                int reportingNodeIp = nmsFaultOrConfigChange.getSrcIp();
                if ( isStaleEvent(reportingNodeIp, nmsFaultOrConfigChange.getTime())) {
                    sendToClient = false;
                    Debug.print(printStr + "stale gateway info reported from " + RenratorIpAddress.getIpAddressString(reportingNodeIp));
                } else {
                    NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getInstance(meshId);
                    try {
                        synchronized (getMeshLockObject()) {
                            NodeSysConfig nodeSysConfig = (NodeSysConfig) nmsFaultOrConfigChange.getValue();
                            nmsNodeCollection.getNmsNode(reportingNodeIp).applyNodeSysConfig(nodeSysConfig);
                        }
                    } catch (Exception ne) {
                        Debug.error(ne);
                    }
                }
            } else if ( nmsFaultOrConfigChange.getType() == 38){
                // Type 38 does the same without the stale check, and any failure is discarded
                // without logging.
                int reportingNodeIp = nmsFaultOrConfigChange.getSrcIp();
                NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getInstance(meshId);
                try {
                    synchronized (getMeshLockObject()) {
                        NodeSysConfig nodeSysConfig = (NodeSysConfig) nmsFaultOrConfigChange.getValue();
                        nmsNodeCollection.getNmsNode(reportingNodeIp).applyNodeSysConfig(nodeSysConfig);
                    }
                } catch (Exception ne) {
                }
            } else if ( nmsFaultOrConfigChange.isGwayServerSwitched() && isLoaded() ) {

                NodeSysConfig nodeSysConfig = null;

                // Older-style gateway switch, reported by the mini head node. The value is the
                // gateway's address and the second value says whether it is active.
                int miniHeadNodeIp = nmsFaultOrConfigChange.getSrcIp();
                if (isStaleEvent(miniHeadNodeIp, nmsFaultOrConfigChange.getTime())) {
                    sendToClient = false;
                    Debug.print(printStr + "stale gateway switch over reported from " + RenratorIpAddress.getIpAddressString(miniHeadNodeIp));
                } else {

                    NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getInstance(meshId);
                    try {
                        synchronized (getMeshLockObject()) {
                            int nodeIp = RenratorIpAddress.getIpAddress((String) nmsFaultOrConfigChange.getValue());
                            boolean isActiveGateway = ((Boolean) nmsFaultOrConfigChange.getSecondValue()).booleanValue();

                            // The group id is the second-lowest byte of the int address; for
                            // example 0x0A000301 gives (0x0300) >> 8 = 3.
                            byte gatewayGroupId = (byte) ((nodeIp & 0xff00) >> 8);
                            GatewayServerGroupTools.changeGatewayInterfaceTopoInfo(nodeIp, isActiveGateway, nmsNodeCollection.getNmsNode(miniHeadNodeIp));

                            // Acts only when the reported state differs from whether the group's
                            // primary server is active. The two nodes keep their addresses but
                            // exchange config and diagnostics, after the link between them is
                            // reported down in both directions. The switched address is then
                            // refreshed.
                            if (isActiveGateway != GatewayServerGroupTools.isPrimaryGwSrvActive(gatewayGroupId, nmsNodeCollection)) {
                                NmsNode mrmNode = nmsNodeCollection.getNmsNode(nodeIp);
                                if (mrmNode != null) {
                                    nodeSysConfig = mrmNode.getNodeSysConfig();
                                    NodeSysDiagnostics nodeSysDiagnostics = mrmNode.getNodeSysDiagnostics();

                                    mrmNode.setNodeUp(false);

                                    NodeApInfo ftApInfo = null;
                                    Collection apInfoVec = mrmNode.getNodeSysConfig().getFtApInfoHash().values();
                                    for (Iterator apIt = apInfoVec.iterator(); apIt.hasNext(); ) {
                                        ftApInfo = (NodeApInfo) apIt.next();
                                        resetAp(ftApInfo);
                                    }

                                    int standbyNodeIp = mrmNode.getStandbyIp();
                                    NmsNode standbyNode = nmsNodeCollection.getNmsNode(standbyNodeIp);

                                    if (standbyNode != null) {

                                        TopoEdgeInfo upEdge = new TopoEdgeInfo();
                                        upEdge.setNeighborAddr(standbyNodeIp);
                                        upEdge.setLinkStatus((byte) 0);
                                        nmsNodeCollection.nodeReportedDown(upEdge, nodeIp);

                                        upEdge = new TopoEdgeInfo();
                                        upEdge.setNeighborAddr(nodeIp);
                                        upEdge.setLinkStatus((byte) 0);
                                        nmsNodeCollection.nodeReportedDown(upEdge, standbyNodeIp);

                                        NodeSysConfig standbynodeSysConfig = standbyNode.getNodeSysConfig();
                                        NodeSysDiagnostics standbynodeSysDiagnostics = standbyNode.getNodeSysDiagnostics();
                                        standbyNode.setNodeUp(false);

                                        ftApInfo = null;
                                        apInfoVec = standbyNode.getNodeSysConfig().getFtApInfoHash().values();
                                        for (Iterator apIt = apInfoVec.iterator(); apIt.hasNext(); ) {
                                            ftApInfo = (NodeApInfo) apIt.next();
                                            resetAp(ftApInfo);
                                        }

                                        // swap the config and diagnostics of the two gateway servers
                                        nodeSysConfig.setMyIpAddress(standbyNodeIp);
                                        nodeSysDiagnostics.setMyIpAddress(standbyNodeIp);
                                        standbyNode.applyNodeSysConfig(nodeSysConfig);
                                        standbyNode.setNodeSysDiagnostics(nodeSysDiagnostics);

                                        standbynodeSysConfig.setMyIpAddress(nodeIp);
                                        standbynodeSysDiagnostics.setMyIpAddress(nodeIp);
                                        mrmNode.applyNodeSysConfig(standbynodeSysConfig);
                                        mrmNode.setNodeSysDiagnostics(standbynodeSysDiagnostics);
                                    }
                                    refreshConfigForNode(null, nodeIp);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Debug.error(e);
                    }
                }
            } else if ( nmsFaultOrConfigChange.getType() == 45){
                // Types 45, 46 and 50 go to the AP callback interface and are never forwarded.
                NmsLogManager.getLogger().info( "[MrmMesh] Remote FT AP up....");
                NodeDataCollection.getIAprmCallbackInterface().apEventReceived( nmsFaultOrConfigChange);
                return false;
            } else if ( nmsFaultOrConfigChange.getType() == 46){
                NmsLogManager.getLogger().info( "[MrmMesh] Remote FT AP down...");
                NodeDataCollection.getIAprmCallbackInterface().apEventReceived( nmsFaultOrConfigChange);
                return false;
            } else if ( nmsFaultOrConfigChange.getType() == 50){
                NmsLogManager.getLogger().info( "[MrmMesh] FT AP IP Change...");
                NodeDataCollection.getIAprmCallbackInterface().apEventReceived( nmsFaultOrConfigChange);
                return false;
            } else if ( nmsFaultOrConfigChange.getType() == 82 ){
                // start a stats processing thread for the node unless one is already active
                String statsKey = "" + nmsFaultOrConfigChange.getSrcIp();
                if ( ! this.statsDataThread.containsKey( statsKey) ||
                        ! this.statsDataThread.get( statsKey).isActive() ) {
                    StatsChartDataProcess statsChartDataProcess = new StatsChartDataProcess(nmsFaultOrConfigChange.getSrcIp(), (NodeSysDiagnostics)nmsFaultOrConfigChange.getValue());
                    this.statsDataThread.put( statsKey, statsChartDataProcess);
                }


            } else if ( nmsFaultOrConfigChange.getType() == 90){
                // Logged and forwarded.
                NmsLogManager.getLogger().info( "[MrmMesh] ETH_LOOP_STATUS_UPDATE.");
            } else if ( nmsFaultOrConfigChange.isManualSyncNeeded() && isLoaded() ){
                // Manual sync is recorded, as sync action 2, only for an active gateway server;
                // reports from other nodes are not forwarded.
                int reportingNodeIp = nmsFaultOrConfigChange.getSrcIp();
                if ( isStaleEvent(reportingNodeIp, nmsFaultOrConfigChange.getTime())) {
                    sendToClient = false;
                    Debug.print(printStr + "stale manual sync needed reported from " + RenratorIpAddress.getIpAddressString(reportingNodeIp));
                } else {

                    NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getInstance(meshId);

                    try {
                        NmsNode reportingNode = nmsNodeCollection.getNmsNode(reportingNodeIp);
                        if ( reportingNode != null && reportingNode.getNodeSysDiagnostics() != null && reportingNode.getNodeSysDiagnostics().getTopo() != null &&
                                ( reportingNode.isActiveGwServer()) ){

                            reportingNode.getNodeSysDiagnostics().getTopo().setSyncAction( (byte) 2);
                        } else {
                            sendToClient = false;
                            Debug.print(printStr + "manual sync event reported from standby gwserver : " + RenratorIpAddress.getIpAddressString(reportingNodeIp));
                        }

                    } catch (Exception e) {
                        Debug.error(e);
                    }
                }
            }
        } else if ( NodeDataCollection.getNodeSysConfigFromCache(nmsFaultOrConfigChange.getSrcIp()).isMiniHeadNodeToBeUsed() ) {
            // Config and commit responses are forwarded when the source's cached config says the
            // mini head node is used. Otherwise they are dropped when stale and forwarded by
            // default.
            sendToClient = true;
        } else if ( isStaleEvent(nmsFaultOrConfigChange.getSrcIp(), nmsFaultOrConfigChange.getTime()) ) {
            Debug.print("Stale Config or Commit response received, dropping it");
            sendToClient = false;
        }
        NmsLogManager.getLogger().info( printStr + "<---END--->"+label+" FINISH processing event. nmsFaultOrConfigChange= " + nmsFaultOrConfigChange + " sendToClient=" + sendToClient );

        // True unless a branch cleared it; several branches return earlier with their own value.
        return sendToClient;

    }

    /**
     * Runnable that runs traverse for one config on its own thread. A traversal can recurse
     * through many neighbours, so callers start it off their own thread.
     */
    public class traverseNodeThread implements Runnable {
    	NodeSysConfig nSc ;
    	traverseNodeThread (NodeSysConfig nSc) { this.nSc = nSc ; }
    	public void run () {
    		traverse (nSc) ;
    	}
    }
            	        	                	                    	            	
	/**
	 * Writes one segment of a file read from a node. The bytes are appended to a log file named
	 * from the display name, serial and source file name, in the configured logs directory (by
	 * default logs under the user's default directory in the home folder). Until the final segment
	 * arrives, the next one is requested from the reported offset; on the final one the bytes are
	 * emptied. An unknown node is ignored, and write failures are only logged.
	 */
	private void processNodeFileDataResponse(NmsFaultOrConfigChange nocc) {
		try {			
			NodeSysConfig nSc = (NodeSysConfig) nocc.getValue();  
			NmsNode n = nmsNodeCollection.getNmsNode(nSc.getMyIpAddress());
			if (n == null) return ;
			try {
				NodeFileData nfd = nSc.getNfd() ;
	            byte[] fb = nfd.getFile_bytes() ;
	            if (fb!=null) {
	                String defLogDir = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory() + File.separator + "logs"; 
	                String dirPath = PersistenceManager.getInstance().getNmsProperty("logsDirectory", defLogDir);
	                File logFile = resolveLogFile(dirPath, nSc.getNmc().getDispName()+"_"+nSc.getNmc().getSerNo()+"_"+nfd.getSrcFileNameWithoutPath());
	                // Append mode: all segments of one transfer go into one file, and a later
	                // transfer of the same file is appended after the earlier content.
	                FileOutputStream fos = new FileOutputStream(logFile, true);
	                fos.write(fb);                
	                fos.close();
	                if (nfd.getFinal_seg() != 1) {
	                    n.getNodeSysConfig().getFileFromNode(RenratorUtil.getNewTransactionId(meshId), nfd.getSrcFilename(), nfd.getOffset());
	                } else {
	                	// After the final segment is written its bytes are replaced by an empty
	                	// array, so the NodeFileData no longer holds the file data.
	                	nfd.setFile_bytes("".getBytes());
	                }
	            }
			} catch (Exception e2) { Debug.print (e2.getMessage()); }
	        
		} catch (Exception e2) {
			Debug.print ("Got an exception while processing node config ready "+nocc) ;
			Debug.error(e2);
		}	        
	}
	
	/**
	 * Resolves fileName under dirPath using canonical paths and rejects it when it resolves to the
	 * directory itself or to anything outside it. Path.startsWith compares whole name elements, so
	 * with a base of /x/logs a name resolving to /x/logs2/a is rejected, as is one whose ../ parts
	 * climb above the base.
	 */
	private static File resolveLogFile(String dirPath, String fileName) throws IOException {
		File baseDir = new File(dirPath + File.separator).getCanonicalFile();
		File target = new File(dirPath + File.separator + fileName).getCanonicalFile();
		if (target.equals(baseDir) || !target.toPath().startsWith(baseDir.toPath())) {
			throw new IOException("Invalid log file name: " + fileName);
		}
		return target;
	}
	
	/**
	 * Chooses the sub type and second value from the command text. iperf -u is UDP (109 with -d,
	 * else 107), iperf -c is TCP (108 with -d, else 106), ping is 101, and anything else forwards
	 * the raw NodeFileData. Example: iperf -c target -d gives 108, and a command starting with
	 * iperf -u is UDP even if it also contains -c. Unless this is the final segment, the next one
	 * is then requested.
	 */
	private void processNodeCliCommandResponse(NmsFaultOrConfigChange nocc) throws Exception {
		NodeSysConfig nSc = (NodeSysConfig) nocc.getValue();
		NmsNode n = nmsNodeCollection.getNmsNode(nSc.getMyIpAddress());			
		NodeFileData nfd = nSc.getNfd();
		if (nfd.getSrcFilename().startsWith("iperf -u")) {
			// iperf udp response;
			if (nfd.getSrcFilename().contains("-d"))
				nocc.setSubType(109);
			else
				nocc.setSubType(107);
			
			// Both ends of the result are stamped with this node's own serial.
			nSc.getIperfResults().setFromSerial1(nSc.getNmc().getSerNo());
			nSc.getIperfResults().setToSerial2(nSc.getNmc().getSerNo());
			nSc.getIperfResults().parseIperfUdpCmdOutput(nfd,"MESH");			
    		nocc.setSecondValue(nSc.getIperfResults());        		
        } else if (nfd.getSrcFilename().startsWith("iperf -c")) {
        	// iperf tcp response;
			if (nfd.getSrcFilename().contains("-d"))
				nocc.setSubType(108);
			else
				nocc.setSubType(106);
			
			nSc.getIperfResults().setFromSerial1(nSc.getNmc().getSerNo());
			nSc.getIperfResults().setToSerial2(nSc.getNmc().getSerNo());
			nSc.getIperfResults().parseIperfTcpCmdOutput(nfd,"MESH");
    		nocc.setSecondValue(nSc.getIperfResults());        		
        } else if (nfd.getSrcFilename().startsWith("ping")) {
	       	nocc.setSubType(101);
	       	String ip = RenratorIpAddress.getIpAddressString(nSc.getMyIpAddress()) ;
	       	nSc.getPingResults().setFromIpAddr(ip);
	      	String fromSerialString = nSc.getNmc().getSerNo() ;
	      	// The serial is uppercased when present; null is passed through.
	      	if (fromSerialString != null)
	      		fromSerialString = fromSerialString.toUpperCase() ;
	      	nSc.getPingResults().setFromSerial(fromSerialString);
	       	nSc.getPingResults().parsePingCmdOutput(nfd,"MESH");
    		nocc.setSecondValue(nSc.getPingResults());        		
        } else {
        	nocc.setSecondValue(nfd);
        }

			
		try {
			// If requesting the next segment fails, the file bytes are nulled; the parsed result
			// has already been attached.
			if (n!=null) {
			    if (nSc.getNfd().getFinal_seg()!=1) {
				    n.getNodeSysConfig().sendCliCommandToNode(RenratorUtil.getNewTransactionId(meshId), 
				    		nSc.getNfd().getSrcFilename(), 
				    		nSc.getNfd().getOffset());  
			    	
                }
			}
		} catch (Exception e2) { Debug.print (e2.getMessage()); nSc.getNfd().setFile_bytes(null); }
	}
	
	/**
	 * This method process the NodeSysConfig object sent by the node
	 * 1. If node is not present in the node collection, we add the node
	 * 2. If the node is present in the node collection, we update the NodeSysConfig to existing node
	 * @param nocc
	 */
	        private void processNodeSysConfigReady(NmsFaultOrConfigChange nocc) {
			// The whole update runs under the mesh lock, so event handlers and
			// refreshConfigForNode cannot change the collection at the same time.
			synchronized (getMeshLockObject()) {
				try {
					NodeSysConfig nSc = (NodeSysConfig) nocc.getValue();
					NodeSysDiagnostics ndiag = (NodeSysDiagnostics)nocc.getSecondValue() ;
					String nodeIpKey = ""+nSc.getMyIpAddress() ;
					if (nocc.getResponse().getReturnStatus()) {	
						// stays true unless the node was already known and up
						boolean nodeWasDownEarlier = true ;
						// A successful get ends any retry for the node.
						removeFromRetryLogic(Integer.parseInt(nodeIpKey), "GotConfigSuccess") ;
						// Prepare Node object
						NmsNode n = nmsNodeCollection.getNmsNode(nSc.getMyIpAddress());						
						// A new node gets the NmsNode subclass that matches its config subclass.
						// It is marked up, given its config and diagnostics, and added under its
						// decimal address.
						if (n==null) {
							// Node is not present in our hashtable. 
							// Check the instance of the NodeSysConfig, and create appropriate NmsNode object.
							if (nSc instanceof TaurusNodeSysConfig) {
								n = new TaurusNmsNode(nSc.getMyIpAddress());
																	
							} else if (nSc instanceof GeminiNodeSysConfig) {
								n = new GeminiNmsNode(nSc.getMyIpAddress());
								
							} else if (nSc instanceof LeoNodeSysConfig) {
								n = new LeoNmsNode(nSc.getMyIpAddress());
								
							} else if (nSc instanceof LeoAceNodeSysConfig) {
								n = new LeoAceNmsNode(nSc.getMyIpAddress());
							}
							n.setMeshId(meshId);
							
							n.setNodeUp(true);							
							n.applyNodeSysConfig(nSc);
							
							n.setNodeSysDiagnostics(ndiag);
							
							// We are ready to add the NmsNode object to a HashTable
							nmsNodeCollection.addNode(nodeIpKey, n);
						} else {
							// The node is present in the nodeHash. 
							// Check instance of the old n before calling applyNodeSysConfig.
							if (nSc instanceof TaurusNodeSysConfig && !(n instanceof TaurusNmsNode)) { 
								// A known node whose class no longer matches its config is
								// replaced by a new instance of the right class under the same
								// key; state held only by the old object is lost.
								nmsNodeCollection.deleteNode(nodeIpKey);
								n = new TaurusNmsNode(nSc.getMyIpAddress());
								nmsNodeCollection.addNode(nodeIpKey, n);
							} else if (nSc instanceof GeminiNodeSysConfig && !(n instanceof GeminiNmsNode)) {
								nmsNodeCollection.deleteNode(nodeIpKey);
								n = new GeminiNmsNode(nSc.getMyIpAddress());
								nmsNodeCollection.addNode(nodeIpKey, n);
							} else if (nSc instanceof LeoNodeSysConfig && !(n instanceof LeoNmsNode)) {
								nmsNodeCollection.deleteNode(nodeIpKey);
								n = new LeoNmsNode(nSc.getMyIpAddress());
								nmsNodeCollection.addNode(nodeIpKey, n);
							} else if (nSc instanceof LeoAceNodeSysConfig && !(n instanceof LeoAceNmsNode)) {
								nmsNodeCollection.deleteNode(nodeIpKey);
								n = new LeoAceNmsNode(nSc.getMyIpAddress());
								nmsNodeCollection.addNode(nodeIpKey, n);
							}							
							// applyNodeSysConfig
							n.setNodeSysDiagnostics(ndiag);
							
							n.setMeshId(meshId);
							n.applyNodeSysConfig(nSc);
							if (n.isNodeUp()) {
								nodeWasDownEarlier = false ;
							}
							n.setNodeUp(true);
							
							//now delete any other node with the same serial number
							nmsNodeCollection.deleteNodesWithDuplicateSerialNumber(n);
							
							// If not the head node of the Mesh, then set headNode to false
							if (nmsNodeCollection.getHeadNodeIp()!= nSc.getMyIpAddress()) {
								n.setHeadNode(false);
							}
						}
						
						//If the Node is a GW Server then update NodeIpToMeshIdHash table
						if(n.isGwServer()){
							// Gateway servers are mapped to this mesh under their own address and
							// under the address derived from their serial.
							int firstOctetFromIpAddress = RenratorIpAddress.getIpAddress ( RenratorUtil.convertFullSerialToIp ( nSc.getNmc().getSerNo ( ) ) ) ;
							NodeIpToMeshIdHash.getInstance().setMeshId( nSc.getMyIpAddress() , firstOctetFromIpAddress , meshId );
						}

						// Integrated APs are registered with MrmMain, and an AP event (type 47) is
						// raised when the node has any.
						checkForIntegratedApLicense(n) ;
						
						checkAndSendApEvent (n.getNodeSysConfig()) ;
						boolean shouldSendLicenseAlarms = true ;
 
						// Mobility licensing applies to Leo nodes that are not 900 MHz, LeoAce
						// edge or LeoAce bridge nodes, outside lite mode.
						if(n.isLeoNode() && !n.is900MHzNode() && !n.isLeoAceEdgeNode() && !n.isLeoAceBridgeNode()  && !RenratorUtil.isModeHotviewLite()){
                            checkForMobilityLicense(n);
                        }						
						
						// License checks for Leo, Gemini and LeoAce nodes
						if ((n.isLeoNode() || n.isGeminiNode() || n.isLeoAceNode() && !n.isLeoAceBridgeNode()) && !RenratorUtil.isModeHotviewLite()) {
							// In the enclosing test && binds tighter than ||, so the bridge
							// exclusion applies only to the LeoAce term; Leo and Gemini nodes
							// enter whatever their bridge status.
							if ((NmsclGuiUtils.isHotViewOemLicenseServer() || !RenratorUtil.getManagedLicensedConfig())) {
								// node IP within 2.0.0.0/20
								if ((n.getNodeIp() & ~0xfff) == 0x02000000) {
									// ~0xfff clears the low 12 bits. For example 0x02000ABC masks
									// to 0x02000000 and must be licensed, while 0x02001000 is
									// outside the range and skips this check.
									boolean foundLicense = MrmMain.getInstance().isLicenseAvailable(n.getNodeSysConfig().getMySerialIp(), true);
									// A missing license resets the mesh and returns before the up
									// alarm, AP handling and traversal. The error code is 1025 for
									// the head node and 1024 otherwise.
									if (!foundLicense) {				
										int nmsNodeErrorCode = 1024 ;							
										if (n.isHeadNode() || n.getNodeIp() == NodeDataCollection.getHeadNodeIp(meshId)) {
											nmsNodeErrorCode = 1025 ;
										}
										String lString = "HotView Pro not authorized to manage the node ."+n.getNodeSysConfig().getNmc().getSerNo() ;
										resetMesh (true) ;
										NmsLogManager.getLogger().severe(lString);				
										RenratorUtil.setMoreNodesThanLicense(true) ; 
										MrmMain.getInstance().sendNmsErrorToClients (lString, 93, nmsNodeErrorCode) ;
										return ;
									}
								}
								checkForOEMMgmtLicense (n) ;
							}
							// For OEM clients and managed-license setups, the wireless-N and dual
							// radio checks below run without their license tracking.
							if (NmsclGuiUtils.isHotViewOemLicenseClient() || RenratorUtil.getManagedLicensedConfig()) {
								shouldSendLicenseAlarms = false ; 
							}
						}
						if (n.isLeoNode() && !n.isGwServer() && !n.isLeoAceEdgeNode() && !n.isLeoAceBridgeNode() && !RenratorUtil.isModeHotviewLite()) { 
							// The dual radio check runs only when the wireless-N check returns
							// false and the node is not a 900 MHz model.
							boolean foundLicense = checkForWirelessNLicense (n, shouldSendLicenseAlarms) ;
							if (!foundLicense && !n.isLeo900MHzNode() && !n.isLeoAce900MHzNode() && !n.isLeoAceEdgeNode()) {
								checkForDualRadioLicense (n, shouldSendLicenseAlarms) ;
							}
						}
						// Nodes that hold a valid OEM management key, and LeoAce bridge nodes, are
						// added by serial to the managed-node collection.
						if (checkNodeForOEMMgmtLicense(n.getNodeSysConfig()) || n.isLeoAceBridgeNode()) {
							MrmMain.getInstance().addNodeToMgmtNodeCollection (n.getNodeSysConfig().getNmc().getSerNo()) ;
						}
						// A node listed as preloaded must also have a license available, or the
						// mesh is reset as above with the localized message.
						boolean foundPreLoadedLicense = MrmMain.getInstance().checkPreloadedNodes(n.getNodeSysConfig().getMySerialIp()) ;
						if (foundPreLoadedLicense) {	
							boolean foundLicense = MrmMain.getInstance().isLicenseAvailable(n.getNodeSysConfig().getMySerialIp(), true);
							if (!foundLicense) {				
								int nmsNodeErrorCode = 1024 ;							
								if (n.isHeadNode() || n.getNodeIp() == NodeDataCollection.getHeadNodeIp(meshId)) {
									nmsNodeErrorCode = 1025 ;
								}
								String lString = "HotView_Pro_not_authorized_to_manage_the_node."+n.getNodeSysConfig().getNmc().getSerNo() ;
								lString = NmsclGuiUtils.getBundleString(lString) ;								
								resetMesh (true) ;
								NmsLogManager.getLogger().severe(lString);				
								RenratorUtil.setMoreNodesThanLicense(true) ; 
								MrmMain.getInstance().sendNmsErrorToClients (lString, 93, nmsNodeErrorCode) ;
								return ;
							}
						}
						
						// Handling license for field agent
						if (n.isLeoNode() && NodeDataCollection.getNodeLicense ().getDefaultLicenseType()==1022
								&& NodeDataCollection.getFieldAgentAuthInfo ()!=null) {
							// With field agent licensing (default type 1022) and a non-empty
							// serial list, a Leo node whose serial is missing from the list resets
							// the mesh; an empty list imposes no restriction.
							if (NodeDataCollection.getFieldAgentAuthInfo ().getSerialNumList().size() > 0) {
								if (!NodeDataCollection.getFieldAgentAuthInfo ().getSerialNumList().contains(n.getNodeSysConfig().getNmc().getSerNo())) {
									// Node not present in Serial List. Reset MESH								
									int nmsNodeErrorCode = 1024 ;							
									if (n.isHeadNode() || n.getNodeIp() == NodeDataCollection.getHeadNodeIp(meshId)) {
										nmsNodeErrorCode = 1025 ;
									}
									String lString = "HotView_Pro_not_authorized_to_manage_the_node."+n.getNodeSysConfig().getNmc().getSerNo() ;
									lString = NmsclGuiUtils.getBundleString(lString) ;
									resetMesh (true) ;
									NmsLogManager.getLogger().severe(lString);				
									RenratorUtil.setMoreNodesThanLicense(true) ; 
									MrmMain.getInstance().sendNmsErrorToClients (lString, 93, nmsNodeErrorCode) ;
									return ;
								}
							}
						}
						
						// raise the node-up alarm when the node was not already up
						if (nodeWasDownEarlier) {
							// Alarm 402 carries the node and the original response, with network
							// type 2 for a LeoAce bridge node.
							NmsFaultOrConfigChange upNocc = new NmsFaultOrConfigChange(n, nocc.getResponse(), 402) ;
							upNocc.setSrcIp(n.getNodeIp());
							upNocc.setMeshId(n.getMeshId());
							if (n.isLeoAceBridgeNode()) {
								upNocc.setNetworkType(2);
							}
							AlarmMain.getInstance().getAlarmListener().alarmReceived(upNocc);
						}
						
						NmsLogManager.getLogger().fine("EdgeDebug - Printing edge info for " + n + " on the Server after a Get response");
						n.printCfg(0);
						NmsLogManager.getLogger().fine("EdgeDebug - End of print edge for " + n);							        						
						
						try {
							if (n instanceof LeoNmsNode) {
								// Leo nodes are given a 32 by 32 size.
								n.setSize(new Dimension(32,32));
							}						
						
							//get num of radios for checking the radar event occurs
							//to which radio 
							for(int i=0;i<n.getNumRadios();i++) {
								// For each radio, a DFS radar state of 1 adds interface and radar
								// records and 0 removes them; any other state changes nothing.
								if((n.getNodeSysDiagnostics().getDfsEvent()[i].getRadarState())==1){
									nmsNodeCollection.getSubRadarDetectInfoSet().add(""+n.getNodeIp()+"_"+n.getNodeSysDiagnostics().getDfsEvent()[i].getIfIndex());
									nmsNodeCollection.getRadarDetectInfoSet().add(
											""+n.getNodeSysDiagnostics().getDfsEvent()[i].getRadarDetectNodeIpAddr()+
											"_"+n.getNodeSysDiagnostics().getDfsEvent()[i].getRadarIndex());									
							}else if((n.getNodeSysDiagnostics().getDfsEvent()[i].getRadarState())==0){
									nmsNodeCollection.getSubRadarDetectInfoSet().remove(
											""+n.getNodeIp()+"_"+n.getNodeSysDiagnostics().getDfsEvent()[i].getIfIndex());
									nmsNodeCollection.getRadarDetectInfoSet().remove(
											""+n.getNodeIp()+"_"+n.getNodeSysDiagnostics().getDfsEvent()[i].getRadarIndex());
									
							}						
						}
						 Debug.print("RadarStruct "+nmsNodeCollection.getRadarDetectInfoSet());
						 Debug.print("SubRadarDetectInfoSet "+nmsNodeCollection.getSubRadarDetectInfoSet());
																						
										
						// First success since the node was last reset: its get time is stored for
						// isStaleEvent, rejectAllConfig is sent once with a new transaction id,
						// and the node leaves the mesh's login-error list.
						if (rejectMessageSentHash.get(""+nSc.getMyIpAddress())==null) {
							nodeGetTopoTimeHash.put(""+nSc.getMyIpAddress(), ""+nocc.getTime()) ;
							NmsLogManager.getLogger().fine("nodeGetTopoTimeHash touched") ;
							
							rejectMessageSentHash.put(""+nSc.getMyIpAddress(), "0") ;
							nSc.rejectAllConfig(RenratorUtil.getNewTransactionId(meshId));
							
							//If the Node is a GW Server then update NodeIpToMeshIdHash table
							if(n.isGwServer()){
								int firstOctetFromIpAddress = RenratorIpAddress.getIpAddress ( RenratorUtil.convertFullSerialToIp ( nSc.getNmc().getSerNo ( ) ) ) ;
								NodeIpToMeshIdHash.getInstance().setMeshId( nSc.getMyIpAddress() , firstOctetFromIpAddress , meshId );
							}

							//once the reject config is sent, remove the node from the login error node array
							if(RenratorMeshCollection.getInstance().get(""+meshId) != null){
							RenratorMeshCollection.getInstance().get(""+meshId).getLoginErrorNodeArray().remove(""+nSc.getMyIpAddress());
							}
						}
						} catch (Exception e3) {
							Debug.error(e3);
						}
						nSc.setManualOperationsAllowed (true) ;
						//if this node is bridge node then we should update all edges
						if (n.isBridgeNode()) {							
							// A bridge node updates all inter-mesh edges, and starts
							// connected-mesh discovery only when the initial discovery has already
							// completed.
							Debug.print("MultiMesh: " + n + " is a Bridge Node.");
							RenratorMeshCollection.getInstance().updateAllEdges() ;
							if (topologyFullyDiscovered) {
								// decide if we need to do Multi Mesh Discovery or not
	    						Debug.print("MultiMesh: " + n + " is a Bridge Node. discoverConnectedMeshes");
								MrmMain.getInstance().discoverConnectedMeshes(this) ;
							} else {
	    						Debug.print ("MultiMesh: " + n + " is a Bridge Node. Skipping since topologyFullyDiscovered") ;
							}
						}						
						// Traversal starts on a new thread while the lock is still held, so that
						// thread's calls into refreshConfigForNode wait until this method releases
						// it.
						new Thread (new traverseNodeThread(nSc), "nodeTraverse"+nodeIpKey).start();
					} else {
						// Failed to get the Node Config!!!
						// Mark the NmsNode object as down

						NmsNode downNode = nmsNodeCollection.getNmsNode(nSc.getMyIpAddress());
						// Failure path. A known node is marked down with reason 5 and its APs are
						// reset; a failure for the head node also sends the head node failure
						// message. The pending get and traversal mark are removed, clients get a
						// type 14 error with code 59 naming the source, and alarm 401 is raised.
						if (downNode!=null) {
							downNode.setNodeUp(false, 5);
							for (NodeApInfo napi : (Collection<NodeApInfo>) (Collection) downNode.getNodeSysConfig().getFtApInfoHash().values()) {								
								resetAp (napi) ;
							}
						}
						if (nSc.getMyIpAddress()==headNodeIp) {
							sendHeadNodeConfigFailedMessage (nocc.getResponse(), downNode) ;
						}
						
						removePendingGet(nSc.getMyIpAddress()) ;
						ipAddressHash.remove(""+nSc.getMyIpAddress()) ;
						
						// send fault message to Client
						try {
							NmsResult nr = RenratorUtil.createErrorReturn(null) ;

							nr.setErrorCode(59) ;
							nr.setReturnMessage(nocc.getResponse().getReturnMessage());
							NmsFaultOrConfigChange newNocc = new NmsFaultOrConfigChange("", nr, 14) ;
							newNocc.setValue(RenratorIpAddress.getIpAddressString(nocc.getSrcIp()));
							newNocc.setMeshId(meshId);
							if (downNode != null && downNode.isLeoAceBridgeNode()) {
								newNocc.setNetworkType(2);
							}
							MrmMain.getInstance().sendNmsFaultOrConfigChangeToClient(newNocc) ;
							Debug.print("Got a Get Failure for "+RenratorIpAddress.getIpAddressString(nocc.getSrcIp())+"...") ;
							NmsFaultOrConfigChange newNocc1 = new NmsFaultOrConfigChange(downNode, nocc.getResponse(), 401) ;
							newNocc1.setSrcIp(nocc.getSrcIp());
							newNocc1.setMeshId(meshId);
							if (downNode != null && downNode.isLeoAceBridgeNode()) {
								newNocc1.setNetworkType(2);
							}
							AlarmMain.getInstance().getAlarmListener().alarmReceived(newNocc1);							
						} catch (Exception e3) {
							Debug.error(e3);        							
						}
						
						// Codes 84, 85 and 1001 are not retried. A head node failing with code 2
						// queues the whole mesh for a new login; any other failure puts the node
						// into retry behind its mini head node.
						switch (nocc.getResponse().getErrorCode()) {
						case 84 :
						case 85 :
						case 1001 :	
							Debug.print("Error +++++++>>>>>>>> Failed to get the config with License Error. Not going to retry..: "+ nocc) ;
							break ;
						default:
							Debug.print("Error +++++++>>>>>>>> Failed to get the config : "+ nocc) ;
							if ((nSc.getMyIpAddress()==headNodeIp) && (nocc.getResponse().getErrorCode()==2)) {
								FailedMeshRetryThread.getInstance().add(getLoginInfo(), -1, false, additionalTimeToWaitForConflict) ;
							} else {
								putInRetryLogic(nodeIpKey, ""+nSc.getMiniHeadNodeIp()) ;
							}
							break ;							
						}
					}
				} catch (Exception e2) {
					Debug.print ("Got an exception while processing node config ready "+nocc) ;
					Debug.error(e2);
				}
			} 
		}

    /**
     * Puts the node back in the Retry Logic, unless it is no longer connected from the head node.
     * 
     * @param nodeIp The Ip of the Node.
     * @param miniHeadNodeIp The mini head node Ip.
     */
    private void putInRetryLogic(String nodeIp, String miniHeadNodeIp)
    {
        // Unforced form: a known node that is no longer connected from the head node is removed
        // from retry instead of being added.
        putInRetryLogic(nodeIp, miniHeadNodeIp, false);
    }

    /**
     * Adds a node to MrmMain's retry maps. It first removes the pending get and recomputes
     * reachability from the head node; unless forced, a known node that is now unreachable is
     * removed from retry and nothing is added. An unknown node is added. An address already in the
     * failed map is left as it is; a new one is stored with value 0 and its mini head node, and
     * threads waiting on the failed-hash lock are woken.
     */
    private void putInRetryLogic(String nodeIp, String miniHeadNodeIp, boolean force)
    {
        // First make sure the node is reachable before putting it back in the retry logic.
        int nodeIpValue = Integer.parseInt(nodeIp);
        try
        {
            // Removing the pending get first can complete discovery if this was the last
            // outstanding request.
            removePendingGet(nodeIpValue);
            nmsNodeCollection.checkConnectionsFromHeadNode(true);
            NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIpValue);
            if (nmsNode != null && !nmsNode.isConnectedFromHeadNode() && !force)
            {
                Debug.print("RetryLogic: Removing " + RenratorIpAddress.getIpAddressString(nodeIpValue) + " from Retry logic since it is down.");
                this.removeFromRetryLogic(Integer.parseInt(nodeIp), "checkFailedBeforeReAdding");
                return;
            }
        }
        catch (Exception e)
        {
            Debug.error(e);
        }

        if (MrmMain.getInstance().getFailedHash().get(nodeIp) == null)
        {
            try
            {
                Debug.print("RetryLogic: Adding " + RenratorIpAddress.getIpAddressString(nodeIpValue) + " to Retry logic since it is up, but we have failed to get config.");
                Debug.print("RetryLogic: miniHeadNodeIp " + RenratorIpAddress.getIpAddressString(Integer.parseInt(miniHeadNodeIp)));
            }
            catch (Exception e)
            {
                Debug.error(e);
            }

            MrmMain.getInstance().getFailedHash().put(nodeIp, "0");
            MrmMain.getInstance().getMiniHeadNodeIpHash().put(nodeIp, miniHeadNodeIp);
            synchronized (MrmMain.getInstance().getFailedHashLock())
            {
                MrmMain.getInstance().getFailedHashLock().notifyAll();
            }

        }
    }

    /**
     * Whether the node is present in the Retry Logic.
     * 
     * @param nodeIp The Ip of the node to check.
     * @return Whether the node is present in the Retry Logic.
     */
    private boolean isInRetryLogic(int nodeIp)
    {
        // Retry membership means presence in MrmMain's failed map, keyed by decimal address.
        return (MrmMain.getInstance().getFailedHash().get("" + nodeIp) != null);
    }

    /**
     * Removes the Node from the Retry logic.
     * 
     * @param nodeIp The Ip of the node to remove from the Retry logic.
     * @param reason The reason for the removal.
     */
    public void removeFromRetryLogic(int nodeIp, String reason)
    {
        // Removes the node from the failed and mini-head maps. Only the reasons resetMesh,
        // removeTraversalInfoForDownNodes and MOBILE_NODE_DOWN, compared exactly, also clear its
        // pending get; other reasons leave it, so discovery keeps waiting for that node.
        try
        {
            Debug.print("RetryLogic: Removing " + RenratorIpAddress.getIpAddressString(nodeIp) + " from Retry logic. Reason = " + reason);

            MrmMain.getInstance().getFailedHash().remove("" + nodeIp);
            MrmMain.getInstance().getMiniHeadNodeIpHash().remove("" + nodeIp);
            if (reason.compareTo("resetMesh") == 0 || reason.compareTo("removeTraversalInfoForDownNodes") == 0 || reason.compareTo("MOBILE_NODE_DOWN") == 0)
            {
                Debug.print("getPendingHash removal in removeFromRetryLogic");
                getPendingHash.remove("" + nodeIp);
            }
        }
        catch (Exception e)
        {
            Debug.error(e);
        }
    }

    /**
     * Refreshed from the head mesh config only while loaded. Otherwise the last list is returned,
     * which may be null before any traversal.
     */
    public ArrayList<BridgeGroupConfig> getBridgeGroupConfig()
    {
        if (isLoaded())
        /*
         * Refreshed only while the mesh is loaded; otherwise the last known config is returned.
         */
        {
            bridgeGroupConfig = nmsNodeCollection.getHeadMeshConfig().getBridgeGroupConfig();
            Debug.print("MultiMesh: Since mesh was up, refreshed bridgeGroupConfig for MrmMesh = " + this + " to " + bridgeGroupConfig);
        }

        return bridgeGroupConfig;
    }

    /**
     * Handles a bridge link going down. The value is the address of the bridge's native head node,
     * and the fault struct's second value is a BridgeFaultInfo whose group and interface give the
     * remote NMS address and mesh id. When the mesh in that slot is logged in through exactly that
     * address, it is set to MESH_IDENTIFIED, reset and reported down with ShutDown, and true is
     * returned. Any failure is logged and false is returned.
     */
    private boolean processBridgeConnectionDown(NmsFaultOrConfigChange nmsFaultOrConfigChange)
    {
        boolean connectionDownProcessed = false;
        try
        {
            int bridgeNativeHeadNodeIpAddress = RenratorIpAddress.getIpAddress((String) nmsFaultOrConfigChange.getValue());
            Debug.print("MultiMesh: processBridgeConnectionDown " + nmsFaultOrConfigChange);
            BridgeFaultInfo faultInfo = (BridgeFaultInfo) ((NmsFaultStruct) nmsFaultOrConfigChange.getSecondValue()).getSecondValue();

            Debug.print("MultiMesh: BridgeFaultInfo Down " + faultInfo);

            BridgeGroupConfig bgc = MrmMain.getInstance().getNodeSysConfigMrm(bridgeNativeHeadNodeIpAddress).getMc().getBridgeGroup(faultInfo.getGrp_id());

            //Only a mesh whose NMS address is the remote end of the downed link is marked down.
            byte intfId = faultInfo.getIntf_id();
            int childBridgeNmsIpAddress = bgc.getIntfRemoteIp(intfId);

            int childBridgeMeshId = bgc.getIntfRemoteMeshId(intfId);
            int childMeshSlot = MrmMain.getInstance().getMeshId(childBridgeMeshId);
            MrmMesh childMesh = MrmMain.getInstance().getMrmMesh(childMeshSlot);
            if (childMesh != null && childMesh.getNmsIpAddress() == childBridgeNmsIpAddress)
            {
                Debug.print("MultiMesh : Bridge Link Down for a mesh that was connected. Marking the Mesh Down. Mesh IP = " + RenratorIpAddress.getIpAddressString(childBridgeNmsIpAddress));
                childMesh.setMeshState(1);

                childMesh.resetMesh();

                MrmMain.getInstance().sendHeadNodeDownForMesh(childMesh, "ShutDown");
                connectionDownProcessed = true;
            }

        }
        catch (Exception e)
        {
            Debug.error(e);
        }
        return connectionDownProcessed;
    }

    /**
     * Shows a modal error dialog, then ends the whole JVM with exit status 0.
     */
    private void anotherInstanceRunning()
    {
        javax.swing.JOptionPane.showMessageDialog(null, com.renrator.nms.gui.NmsclGuiUtils.getBundleString("Error_starting_HotView._Check_your_processes_to_ensure_another_instance_is_not_active_and_retry."), com.renrator.nms.gui.NmsclGuiUtils.getBundleString("Another_instance_of_HotView_Running"), javax.swing.JOptionPane.ERROR_MESSAGE);
        System.exit(0);
    }

    /**
     * Converts seconds to milliseconds in int arithmetic: 20 gives 20000, and values above
     * 2,147,483 overflow.
     */
    public int getInMSeconds(int dump)
    {
        return dump * 1000;
    }

    /**
     * Loads the nodes of a saved gold file into this mesh.
     * 
     * @param savedMeshId The Id of the saved gold file.
     * @param meshIdToLoad The Id of the mesh the nodes are loaded into.
     */
    public void loadFromGoldFile(int savedMeshId, int meshIdToLoad)
    {
        NmsNodeCollection loadedNmsNodeCollection = null;
        try
        {
            // Reads the collection saved under savedMeshId. A missing file, an incompatible class
            // or any other failure is logged, and nodes are then taken from the mesh alone.
            loadedNmsNodeCollection = com.renrator.nms.model.PersistenceManager.getInstance().getSavedNmsNodeCollection(savedMeshId);
            Debug.print("Successfully loaded data for " + loadedNmsNodeCollection.size() + " Nodes from the NMS persistence file.");

            for (int i = 0; i < loadedNmsNodeCollection.size(); i++)
            {
                NmsNode nmsNode = loadedNmsNodeCollection.elementAt(i);

                Debug.print("Loading Node: " + nmsNode + " Retry: " + nmsNode.getRetryCount());
                // The APs of every saved node are put into ApSerialHash, even for nodes skipped
                // below.
                Collection<NodeApInfo> apInfos = (Collection<NodeApInfo>) (Collection) nmsNode.getNodeSysConfig().getFtApInfoHash().values();
                java.util.Iterator<NodeApInfo> i2 = apInfos.iterator();
                while (i2.hasNext())
                {
                    NodeApInfo ftapInfo = i2.next();
                    com.renrator.nms.ap.store.ApSerialHash.getInstance().put("" + ftapInfo.getApSerialNoInt(), ftapInfo);
                }
                // Unless simulating, real nodes are marked from-cache and down until the mesh
                // reports them.
                if (!simulateHw && !nmsNode.getNodeSysConfig().isSimulateHw())
                {
                    nmsNode.setIsFromCache(true);
                    nmsNode.setNodeUp(false);
                }
                //A node already loaded in another mesh is skipped, so the same node does not
                //appear in two meshes.
                int existingMeshId = 0;
                try
                {
                    // A failed lookup leaves 0, which lets the node be added.
                    existingMeshId = com.renrator.nms.util.NodeIpToMeshIdHash.getInstance().getMeshId(nmsNode.getNodeIp());
                }
                catch (Exception e)
                {
                    Debug.error(e);
                }
                if(existingMeshId!=0 && existingMeshId != meshIdToLoad)
                    {
                    Debug.print("Not adding " + nmsNode + " from persistence since it is already loaded in another mesh with Id = " + existingMeshId);
                }
                else
                {
                    com.renrator.nms.util.NodeIpToMeshIdHash.getInstance().setMeshId(nmsNode.getNodeIp(), meshIdToLoad);
                    // Simulated node records are added only while simulating; real ones are always
                    // added. Every added node loses its head flag.
                    if(simulateHw || !nmsNode.getNodeSysConfig().isSimulateHw())
                    {
                       Debug.print("Loaded Data from cache for "+nmsNode.toString());
                       nmsNode.setHeadNode(false);
                       nmsNodeCollection.addNode(""+nmsNode.getNodeIp(),nmsNode);
                    }
                }
            }
            Debug.print("ApSerialHash:");
            Debug.printHash(com.renrator.nms.ap.store.ApSerialHash.getInstance());
        }
        catch (java.io.FileNotFoundException ex)
        {
            com.renrator.nms.util.Debug.print("There was no persistence file for Nms. Loading from Mesh.");
        }
        catch (ClassNotFoundException | java.io.InvalidClassException ex)
        {
            com.renrator.nms.util.Debug.print("The saved NMS persistence file was not compatible with this version of NMS. Loading from the mesh.");
        }
        catch (Exception ex)
        {
            com.renrator.nms.util.Debug.print("There was a problem loading NMS persistence file. Loading from the mesh.");
            com.renrator.nms.util.Debug.error(ex);
        }
    }

    /**
     * This method writes out the current collection of Nodes and their configuration collected from the Mesh Nodes as a
     * golden file.
     */
    public void saveGoldFile()
    {
        // Marks each real node as not data-ready, down and not head, with its APs down and login
        // state 3, then saves the collection under the user's mesh id, which loadFromGoldFile
        // reads back. Simulated nodes are saved unchanged. An empty collection is not written, so
        // any earlier file stays in place.
        try
        {
            NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getInstance(this.meshId);
            if (nmsNodeCollection.size() > 0)
            {
                com.renrator.nms.util.Debug.print("Saving the Gold File with " + nmsNodeCollection.size() + " nodes ...");
                com.renrator.nms.util.Debug.print("Size in nmsNodeCollection.getNmsNodeArrayList  =" + nmsNodeCollection.getNmsNodeArrayList().size());
                for (int i = 0; i < nmsNodeCollection.size(); i++)
                {
                    NmsNode nmsNode = nmsNodeCollection.elementAt(i);
                    if (!nmsNode.getNodeSysConfig().isSimulateHw())
                    {
                        nmsNode.getNodeSysConfig().setDataReady(false);
                        nmsNode.setNodeUp(false);
                        nmsNode.setHeadNode(false);
                        Collection<NodeApInfo> apInfos = (Collection<NodeApInfo>) (Collection) nmsNode.getNodeSysConfig().getFtApInfoHash().values();
                        java.util.Iterator<NodeApInfo> i2 = apInfos.iterator();

                        while (i2.hasNext())
                        {
                            NodeApInfo ftapInfo = i2.next();
                            ftapInfo.setIsApUp(false);
                            ftapInfo.applyLoginState(3);
                        }
                    }
                }
                com.renrator.nms.model.PersistenceManager.getInstance().saveNmsNodeCollection(userSpecifiedMeshId, nmsNodeCollection);
                com.renrator.nms.util.Debug.print("Finished saving the Gold File .");
            }
            else
            {
                com.renrator.nms.util.Debug.print("Not saving the Gold File since the nmsNodeCollection was empty.");
            }

        }
        catch (Exception ex)
        {
            com.renrator.nms.util.Debug.error(ex);
            com.renrator.nms.util.Debug.print("There was an Error while saving the Gold File ...");
        }
    }

    /**
     * Milliseconds since the last response; for example a last response at 1000 read at 61000
     * gives 60000.
     */
    long getInactivityTime()
    {
        long lastT = lastResponseTime;
        long currentT = System.currentTimeMillis();
        return currentT - lastT;
    }

    /**
     * True when every address still waiting for a get is in retry. For example, pending A and B
     * with only A in retry gives false, and an empty pending map gives true.
     */
    public boolean isMeshLoadDone()
    {
        java.util.Iterator<?> iter = this.getPendingHash.keySet().iterator();
        while (iter.hasNext())
        {
            String ipAddressString = (String) iter.next();
            if (isInRetryLogic(Integer.valueOf(ipAddressString)))
            /*
             * Mesh Load does not wait for a node that is in the Retry Logic.
             */
            {
                continue;
            }
            else
            {

                return false;
            }
        }
        return true;
    }

    /**
     * Reads the head node address, maps it to this mesh and asks for its config. If the config is
     * already data-ready and the head node is known and not from cache, traversal starts on a new
     * thread; if it is not ready, the head address is recorded as pending. A head address of 0, or
     * an exception, sends the head node failure message.
     */
    public void discoverTopologyAndLoadAllNodes()
    {
        headNodeIp = NodeDataCollection.getHeadNodeIp(meshId);
        boolean initiateTraversal = false;
        int count = 0;
        NmsResult nmsResult = new NmsResult();
        try
        {
            ipAddressHash.clear();
            if (headNodeIp != 0)
            {
                NodeIpToMeshIdHash.getInstance().setMeshId(headNodeIp, this.meshId);
                NodeSysConfig nodeSysConfig = MrmMain.getInstance().getNodeSysConfigMrm(headNodeIp);
                initiateTraversal = true;
                // A ready config whose head node is unknown or from cache starts no traversal here
                // and adds no pending entry.
                if (nodeSysConfig != null && nodeSysConfig.isDataReady())
                {
                    NmsNode nmsNode = nmsNodeCollection.getNmsNode(headNodeIp);
                    if (nmsNode != null && !nmsNode.isFromCache())
                    {
                        traverseNodeThread nodeThread = new traverseNodeThread(nodeSysConfig);
                        Thread thread = new Thread(nodeThread, "nodeTraverse" + RenratorIpAddress.getIpAddressString(this.headNodeIp));
                        thread.start();
                    }
                }
                else
                {
                    getPendingHash.put("" + headNodeIp, "" + headNodeIp);
                    lastRequestTime = System.currentTimeMillis();
                }
            }
        }
        catch (Exception e)
        {
            initiateTraversal = false;
            nmsResult.setReturnStatus(false);
            nmsResult.setReturnMessage("Received an error for a get request.");
            // On failure the head node's cached config and reject mark are cleared before the
            // failure message is sent.
            NodeDataCollection.resetNodeSysConfig(this.headNodeIp);
            rejectMessageSentHash.remove("" + this.headNodeIp);
            count++;
            Debug.error(e);
        }
        if (initiateTraversal == false)
        {
            // The collection is null before a successful login.
            NmsNode nmsNode = this.nmsNodeCollection == null ? null : nmsNodeCollection.getNmsNode(headNodeIp);
            sendHeadNodeConfigFailedMessage(nmsResult, nmsNode);
        }
    }

    /**
     * Sent once while sentHeadNodeConfigFailed stays set. It moves the mesh to MESH_LOAD_FAILED
     * and sends clients a type 14 error with code 61 that names the login address and user mesh id
     * and includes the original result message, plus a status display. The event value is the head
     * node address, and network type 2 marks a LeoAce bridge head.
     */
    private void sendHeadNodeConfigFailedMessage(NmsResult nmsResult, NmsNode nmsNode)
    {
        if (!sentHeadNodeConfigFailed)
        {
            setMeshState(3);
            NmsResult nmsResult2 = new NmsResult();
            sentHeadNodeConfigFailed = true;
            String errorMessage = "Failed to obtain the Head Node configuration for Mesh with I.P = " + RenratorIpAddress.getIpAddressString(getLoginInfo().getIpAddress()) + "." + " You cannot use this HotPort for configuring the mesh."
                    + " " + "\nPlease try using a different node as the Head Node." + " Mesh " + getUserSpecifiedMeshId() + " will not be available.";
            errorMessage += "\n" + nmsResult.getReturnMessage();
            nmsResult2.setErrorCode(61);
            nmsResult2.setReturnMessage(errorMessage);
            NmsFaultOrConfigChange nmsFaultOrConfigChange = new NmsFaultOrConfigChange("", nmsResult2, 14);
            nmsFaultOrConfigChange.setMeshId(meshId);
            nmsFaultOrConfigChange.setValue(RenratorIpAddress.getIpAddressString(headNodeIp));
            if (nmsNode != null && nmsNode.isLeoAceBridgeNode())
            {
                nmsFaultOrConfigChange.setNetworkType(2);
            }

            MrmMain.getInstance().sendNmsFaultOrConfigChangeToClient(nmsFaultOrConfigChange);
            MrmMain.getInstance().displayStatusToUser(errorMessage, "Could not get Head node Configuration");
        }
    }


	/**
	 * Orders topology edges by the retry count of their neighbour, fewest first, so traverse
	 * requests neighbours with fewer past retries before the others. An edge whose neighbour is
	 * not in the collection compares equal to anything.
	 */
	public class FailedRetryCompator implements Comparator<Object> {
		public int compare(Object obj1, Object obj2) {
			NmsNode node1 = nmsNodeCollection.getNmsNode(((TopoEdgeInfo)obj1).getNeighborAddr());
			NmsNode node2 = nmsNodeCollection.getNmsNode(((TopoEdgeInfo)obj2).getNeighborAddr());
			if(node1 == null || node2 == null) {
				return 0;
			}
			if(node1.getRetryCount() > node2.getRetryCount()) {
				return 1;
			}
			else if(node1.getRetryCount() < node2.getRetryCount()) {
				return -1;
			}
			return 0;
		}
	}
	
	/**
	 * Loads one node from its config and walks its edges. Standby and version-mismatch nodes
	 * (non-zero mini head node) and already traversed up nodes are skipped. Otherwise the node is
	 * created or updated, and the head node raises a head-node-up event. Each neighbour is then
	 * given a placeholder, skipped, fetched and traversed recursively, or refreshed, and errors
	 * for a neighbour are reported to clients and put into retry. The node's own pending get is
	 * cleared on every exit.
	 */
	public void traverse(NodeSysConfig nodeSysConfig) {
		NmsNode nmsNode = null;
		int ipAddress = nodeSysConfig.getMyIpAddress();
		
		//If minhead node is not zero than we need to skip this node for traversal. It is used for not traversing gateway standby, ver mismatch nodes.
		//Giving ability to avoid traversing the standby nodes.
		if(nodeSysConfig.getMiniHeadNodeIp() != 0) {
			removePendingGet(ipAddress);
			Debug.print("skipping traverse for "+RenratorIpAddress.getIpAddressString(ipAddress)+" as this is gwStandby or ver mismatch nodes");
			return;
		}
		
		try {	
			// Already traversed and up, so it is skipped; the finally block still clears its
			// pending get.
			if((ipAddressHash.get(""+ipAddress) != null) && 
						(nmsNodeCollection.getNmsNode(ipAddress).isNodeUp() == true)
												) {
				//Skip this IP since it has already been traversed. 
				NmsLogManager.getLogger().info("Skipping already traversed ipAddress="+RenratorIpAddress.getIpAddressString(ipAddress));
				return;
			}

			// The first config traversed supplies the bridge groups when none are known yet.
			if(bridgeGroupConfig == null) {
				Debug.print("MultiMesh: bridgeGroupConfig being set for MrmMesh = "+this+" to "+nodeSysConfig.getMc().getBridgeGroupConfig());
				bridgeGroupConfig = nodeSysConfig.getMc().getBridgeGroupConfig();
			}

			//Put this IP Address in the hash. This hash memory could be as large as the network size. 
			//	But it will cut down looping.
			ipAddressHash.put(""+ipAddress, ""+ipAddress);
			NodeIpToMeshIdHash.getInstance().setMeshId(ipAddress, meshId);

			NmsLogManager.getLogger().info("Calling traverse for ipAddress="+RenratorIpAddress.getIpAddressString(ipAddress));

			nmsNode = nmsNodeCollection.getNmsNode(ipAddress);
			//Network type: 1 by default, 2 for a LeoAce bridge node
			int definedType = 1;
			
			// Unknown node: created from the config subclass, marked up, given the head flag if it
			// is the head node, and added. The collection's head and mesh addresses are set and
			// the mesh entry is registered.
			if(nmsNode == null) {
				Debug.print("traverse: got into nmsNode null code");
				if(nodeSysConfig instanceof TaurusNodeSysConfig) {
					nmsNode = new TaurusNmsNode(ipAddress);
				} else if(nodeSysConfig instanceof GeminiNodeSysConfig) {
					nmsNode = new GeminiNmsNode(ipAddress);
				} else if (nodeSysConfig instanceof LeoNodeSysConfig) {
					nmsNode = new LeoNmsNode(ipAddress);
				} else if(nodeSysConfig instanceof LeoAceNodeSysConfig) {
					nmsNode = new LeoAceNmsNode(ipAddress);
				}
				if (nmsNode.isLeoAceBridgeNode()) {
					definedType = 2;
				}
				nmsNode.setNodeUp(true);
				if(ipAddress == headNodeIp) {
					nmsNode.setHeadNode(true);
				}
				nmsNode.setMeshId(meshId);
				//Setting from cache false before loading the configuration. This will set it right if the last was from cache. 
				nmsNode.setIsFromCache(false);
				nmsNode.applyNodeSysConfig(nodeSysConfig);
				nmsNodeCollection.setHeadNodeIp(headNodeIp);
				nmsNodeCollection.setMeshIp(this.getLoginInfo().getIpAddress());
				nmsNodeCollection.addNode(""+ipAddress, nmsNode);
				addRenratorMesh(meshId,definedType,userSpecifiedMeshId);				
			} else {
				// Known head node: its config is applied, the collection is woken, and a
				// head-node-up event (type 11) carrying the head and login addresses goes to
				// clients and alarms. A known non-head node only loses the head flag; its config
				// is not applied here.
				if(ipAddress == headNodeIp) {
					if (nmsNode.isLeoAceBridgeNode()) {
						definedType = 2;
					} 
					//Updating head, mesh and headNodeIp only if the node type is head
					nmsNode.setNodeUp(true);
					nmsNode.setHeadNode(true);
					//Setting from cache false before loading the configuration. This will set it right if the last was from cache. 
					nmsNode.setIsFromCache(false);
					nmsNode.applyNodeSysConfig(nodeSysConfig);
					nmsNodeCollection.setHeadNodeIp(headNodeIp);
					nmsNodeCollection.setMeshIp(this.getLoginInfo().getIpAddress());
					addRenratorMesh(meshId,definedType,userSpecifiedMeshId);
					
					nmsNodeCollection.wakeUpAll();
					NmsFaultOrConfigChange event = new NmsFaultOrConfigChange();
					
					NmsResult res = new NmsResult();
					res.setReturnStatus(true);
					res.setValue("Head node up");
					event.setValue(RenratorIpAddress.getIpAddressString(nmsNode.getNodeIp()));
					event.setSecondValue(RenratorIpAddress.getIpAddressString(this.getLoginInfo().getIpAddress()));
					event.setMeshId(meshId);
					event.setResponse(res);
					event.setType(11);
					event.setSrcIp(NodeDataCollection.getHeadNodeIp(getMeshId()));
					event.setNetworkType(definedType);

					MrmMain.getInstance().sendNmsFaultOrConfigChangeToClient(event);
					AlarmMain.getInstance().getAlarmListener().alarmReceived(event);
				} else {
					nmsNode.setHeadNode(false);
				}
			}


			/*
			 * Get the topology and go into for each of the edges. Then issue getSet config
			 * for each edge.
			 */
			NodeDataCollection ndc = NodeDataCollection.getInstance();
			// Neighbours come from the cached diagnostics for this node's address and are visited
			// in FailedRetryCompator order.
			HashMap temp = ndc.getNodeSysDiagnostics(nodeSysConfig.getMyIpAddress()).getTopo().getEdges();
			NmsLogManager.getLogger().info("Found Connected Node Count="+temp.size());

			Object[] retryObjArr  = temp.values().toArray();
			Arrays.sort(retryObjArr, new FailedRetryCompator());

			// A standby gateway server is not walked past: its pending get is cleared and
			// traversal ends.
			if(nodeSysConfig instanceof GeminiNodeSysConfig || nodeSysConfig instanceof LeoNodeSysConfig) {
				if(nodeSysConfig.getNewGatewayServerConfig().isStandbyGwServer()) {
					removePendingGet(ipAddress);
					return;
				}
			}

			for(int i = 0; i < retryObjArr.length; i++) {

				TopoEdgeInfo nodeSysTopoEdgeInfo = (TopoEdgeInfo)retryObjArr[i];
				int nodeIp = ((TopoEdgeInfo)retryObjArr[i]).getNeighborAddr();
				// Version-mismatch neighbours (2) are not fetched. One that is not yet known gets
				// a down, from-cache placeholder of its product type, as in EDGE_UP.
				if(((TopoEdgeInfo)retryObjArr[i]).getVerMismatch() == 2) {
					Debug.print("version mismatch node.. skipping "+nodeIp);
					if(nmsNodeCollection.getNmsNode(nodeIp) == null) {
						//Product types: 1 Taurus, 2 Gemini, 3 Leo, 4 LeoAce
						if(((TopoEdgeInfo)retryObjArr[i]).getProductType() == 1) {
							
							nmsNode = new TaurusNmsNode(nodeIp);
							NodeSysConfig verMismatchNodeSysConfig = new NodeSysConfig(nodeIp);
							TaurusNodeSysConfig tanSysConfig = new TaurusNodeSysConfig(verMismatchNodeSysConfig);
							tanSysConfig.initializeNodeSpecificConfig();
							nmsNode.setNodeSysConfig(tanSysConfig);
							
							NodeSysDiagnostics verMismatchNodeSysDiagnostics = new NodeSysDiagnostics(nodeIp);
							TaurusNodeSysDiagnostics tanSysDiag = new TaurusNodeSysDiagnostics(verMismatchNodeSysDiagnostics);
							tanSysDiag.initializeNodeSpecificDiag();
							nmsNode.setNodeSysDiagnostics(tanSysDiag);
						}
						else if(((TopoEdgeInfo)retryObjArr[i]).getProductType() == 2) {
							nmsNode = new GeminiNmsNode(nodeIp);
							NodeSysConfig verMismatchNodeSysConfig = new NodeSysConfig(nodeIp);
							GeminiNodeSysConfig geminiSysConfig = new GeminiNodeSysConfig(verMismatchNodeSysConfig);
							geminiSysConfig.initializeNodeSpecificConfig();
							nmsNode.setNodeSysConfig(geminiSysConfig);
							
							NodeSysDiagnostics verMismatchNodeSysDiagnostics = new NodeSysDiagnostics(nodeIp);
							GeminiNodeSysDiagnostics geminiSysDiag = new GeminiNodeSysDiagnostics(verMismatchNodeSysDiagnostics);
							geminiSysDiag.initializeNodeSpecificDiag();
							nmsNode.setNodeSysDiagnostics(geminiSysDiag);
						} 
						else if(((TopoEdgeInfo)retryObjArr[i]).getProductType() == 3) {
							nmsNode = new LeoNmsNode(nodeIp);
							NodeSysConfig verMismatchNodeSysConfig = new NodeSysConfig(nodeIp);
							LeoNodeSysConfig leoSysConfig = new LeoNodeSysConfig(verMismatchNodeSysConfig);
							leoSysConfig.initializeNodeSpecificConfig();
							nmsNode.setNodeSysConfig(leoSysConfig);
							
							NodeSysDiagnostics verMismatchNodeSysDiagnostics = new NodeSysDiagnostics(nodeIp);
							LeoNodeSysDiagnostics leoSysDiag = new LeoNodeSysDiagnostics(verMismatchNodeSysDiagnostics);
							leoSysDiag.initializeNodeSpecificDiag();
							nmsNode.setNodeSysDiagnostics(leoSysDiag);
						}
						else if(((TopoEdgeInfo)retryObjArr[i]).getProductType() == 4) {
							nmsNode = new LeoAceNmsNode(nodeIp);
							NodeSysConfig verMismatchNodeSysConfig = new NodeSysConfig(nodeIp);
							LeoAceNodeSysConfig leoAceSysConfig = new LeoAceNodeSysConfig(verMismatchNodeSysConfig);
							leoAceSysConfig.initializeNodeSpecificConfig();
							nmsNode.setNodeSysConfig(leoAceSysConfig);
	
							NodeSysDiagnostics verMismatchNodeSysDiagnostics = new NodeSysDiagnostics(nodeIp);
							LeoAceNodeSysDiagnostics leoAceSysDiag = new LeoAceNodeSysDiagnostics(verMismatchNodeSysDiagnostics);
							leoAceSysDiag.initializeNodeSpecificDiag();
							nmsNode.setNodeSysDiagnostics(leoAceSysDiag);
						}
						if(((TopoEdgeInfo)retryObjArr[i]).getProductType() == 1
								|| ((TopoEdgeInfo)retryObjArr[i]).getProductType() == 2
								|| ((TopoEdgeInfo)retryObjArr[i]).getProductType() == 3 
								|| ((TopoEdgeInfo)retryObjArr[i]).getProductType() == 4) {
							nmsNode.setNodeUp(false);
							//This handles the new mesh formation. It puts it in the collection of meshes.
							nmsNode.setMeshId(meshId);
							nmsNode.setIsFromCache(true);
							nmsNodeCollection.addNode(""+nodeIp, nmsNode);
							NodeIpToMeshIdHash.getInstance().setMeshId(nodeIp, meshId);
						}
					}
					continue;
				} else {
					//Initializing the nodeIpHash map with the neighbour IP and corresponding meshId
					//Skipped when this node is in controller mode and either it or the neighbor is a mobile node.
					if(!(nmsNode.isControllerMode() && ((nmsNode.isMobileNode() == true) || (((TopoEdgeInfo)retryObjArr[i]).getMobilType() == 1)))) {
						NodeIpToMeshIdHash.getInstance().setMeshId(nodeIp, meshId);
					}
					
					NmsLogManager.getLogger().info("Calling getNodeSysConfig ipAddress="+RenratorIpAddress.getIpAddressString(nodeIp));
					
					try {
						NmsNode tempNmsNode = nmsNodeCollection.getNmsNode(nodeIp);
						
						int headNodeIpAddr = NodeDataCollection.getHeadNodeIp(meshId);
						NodeSysConfig headNodeSysConfig = NodeDataCollection.getNodeSysConfigFromCache(headNodeIpAddr);
						// Roaming mode comes from the head node's cached config, so a missing head
						// config throws and sends this neighbour down the generic error path.
						short roamingMode = headNodeSysConfig.getMc().getMmc().getRoamingMode();

						/*
						 * Upgrade Check: send no ack if blank version
						 */
						if (nodeSysTopoEdgeInfo.getNeighborVer() == 0) {
							// As for edge events, a neighbour reporting version 0 is sent the edge
							// with code 1 through the head node, on a best-effort basis.
							try {
								Debug.print("Upgrade: GET_TOPO detected old FMRP version. Calling sendMessageNodeSetStructWithNoAck srcip "+nodeSysConfig.getMyIpAddress());
								Debug.print("Upgrade: dstip "+nodeSysTopoEdgeInfo.getNeighborAddr()+"ifType "+nodeSysTopoEdgeInfo.getIfType());
								Debug.print("Upgrade: localVif "+nodeSysTopoEdgeInfo.getLocalVif() + "remoteVif "+nodeSysTopoEdgeInfo.getRemoteVif());

								NodeDataCollection.sendMessageNodeSetStructWithNoAck(NodeDataCollection.getHeadNodeIp(meshId),
										1,
										nodeSysConfig.getMyIpAddress(),
										nodeSysTopoEdgeInfo.getNeighborAddr(),
										nodeSysTopoEdgeInfo.getIfType(), 
										nodeSysTopoEdgeInfo.getLocalVif(), 
										nodeSysTopoEdgeInfo.getRemoteVif());
							} catch (Exception e) {
								/*
								 * this is OK. Not vital. Just send config read as best
								 * effort.
								 */
							}
						}
						
						// When this node is of type 1 and roaming mode is 1, no request is made
						// for the neighbour; the head node test inside has no body.
						if (nodeSysConfig.getNmc().getNodeType() == 1 && 
								roamingMode == 1) {
							if (nodeSysConfig.getMyIpAddress() == headNodeIpAddr ) {
							}
						} else {
							//Skip mobile neighbors when roaming mode is set or their mesh id differs from the reporting mesh id
							if(nodeSysTopoEdgeInfo.getMobilType()== 1) {
								// Mobile neighbours are followed only with roaming mode 0 and a
								// matching mesh id.
								if((roamingMode != 0) || (getUserSpecifiedMeshId() != nodeSysTopoEdgeInfo.getLocalMeshId())) {
										Debug.print("ROAMING_MODE : " + roamingMode);
										Debug.print("Mobile Node Found: Skipping "+RenratorIpAddress.getIpAddressString(nodeIp)+": MeshId : "+nodeSysTopoEdgeInfo.getLocalMeshId()+" Reporting MeshId: "+getUserSpecifiedMeshId());
										continue;
								}
								Debug.print("Mobile Node Found: "+RenratorIpAddress.getIpAddressString(nodeIp)+": MeshId : "+nodeSysTopoEdgeInfo.getLocalMeshId());
							}

							if (isInRetryLogic(nodeIp) == true) {
								/*
								 * Do not retry if already in retry logic
								 */
								Debug.print("RetryLogic: Skipping "+RenratorIpAddress.getIpAddressString(nodeIp)+" since it is already in the retry logic");
							} else if (tempNmsNode != null && tempNmsNode.isNodeUp()==true) {
								//Known node that is up: fetch its config and traverse it if ready
								NodeSysConfig nodeConfig = null;
								// The fetch goes through this node when the edge reports gateway
								// state 1. A data-ready reply is traversed recursively on this
								// thread; otherwise only the request time is updated.
								if (nodeSysTopoEdgeInfo.getGwaySrvState() == 1) {
									nodeConfig = MrmMain.getInstance().getNodeSysConfigMrm(nodeIp, ipAddress, false, 
											15000);
								} else {
									nodeConfig = MrmMain.getInstance().getNodeSysConfigMrm(nodeIp);
								}

								if(nodeConfig != null && nodeConfig.isDataReady()) {
									removePendingGet(nodeIp);
									traverse(nodeConfig);
								} else {
									lastRequestTime = System.currentTimeMillis();
								}
							} else {
								// Unknown or down neighbour: a refresh is issued without forcing
								// retry, with this node's address as the get mode for gateway
								// state 1.
								if (nodeSysTopoEdgeInfo.getGwaySrvState() == 1) {
									refreshConfigForNode(null, nodeIp, ipAddress, false);
								} else {
									refreshConfigForNode(null, nodeIp);
								}
							}
						}
					} catch (SlaveSecurityFailedException eSec) {
						// Authentication failure: a type 14 error with code 4 is sent once per
						// node, tracked in the mesh's login-error list, and alarm status 4 is set
						// on nmsNode when it is set.
						removePendingGet(nodeIp);
						NmsResult eSecResult = RenratorUtil.createErrorReturn(eSec);
						eSecResult.setErrorCode(4);
						eSecResult.setReturnMessage("Username/Password incorrect for "+RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(nodeIp)));
						if(nmsNode != null) {
							nmsNode.setNodeAlarmStatus(4);
						}
						NmsFaultOrConfigChange errEvent = new NmsFaultOrConfigChange("", 
								eSecResult, 14);
						errEvent.setMeshId(meshId);
						errEvent.setValue(RenratorIpAddress.getIpAddressString(nodeIp));
						if(nmsNode != null && nmsNode.isLeoAceBridgeNode()){
							errEvent.setNetworkType(2);
						}
						
						//Adding to the error nodes array for the mesh. 
						ArrayList as = RenratorMeshCollection.getInstance().get(""+meshId).getLoginErrorNodeArray();
						if(!as.contains(""+nodeIp)) {
							as.add(""+nodeIp);
							MrmMain.getInstance().sendNmsFaultOrConfigChangeToClient(errEvent);
						}
						Debug.print("An Authentication error was sent to the client for edge ."+RenratorIpAddress.getIpAddressString(nodeIp));
					} catch (CertificateTrustPendingException e) {
						// Certificate trust pending: the exception message is sent to clients with
						// code 59, and the node is not put into retry.
						removePendingGet(nodeIp);
						NmsResult result = RenratorUtil.createErrorReturn(e);
						result.setErrorCode(59);
						result.setReturnMessage(e.getMessage());
						NmsFaultOrConfigChange event = new NmsFaultOrConfigChange("", 
								result, 14);
						event.setMeshId(meshId);
						event.setValue(RenratorIpAddress.getIpAddressString(nodeIp));
						if(nmsNode != null && nmsNode.isLeoAceBridgeNode()){
							event.setNetworkType(2);
						}
						
						MrmMain.getInstance().sendNmsFaultOrConfigChangeToClient(event);
						Debug.print("Certificate trust pending exception is sent to the client for edge ."+RenratorIpAddress.getIpAddressString(nodeIp));
					} catch(Exception e) {
						/*
						 * Error can happen because either the neighbor is down or
						 * because of some internal error in the code. Need to know
						 * which is happening.
						 */

						Debug.print("**** Got an error while requesting edge ."+RenratorIpAddress.getIpAddressString(nodeIp));
						Debug.error(e);
						// Any other failure forces the neighbour into retry, bypassing the
						// reachability check, with this node as mini head for gateway state 1, and
						// clients are told a retry will follow.
						String tempLogTag = ""+nodeIp;
						if (nodeSysTopoEdgeInfo.getGwaySrvState() == 1) {
							putInRetryLogic(tempLogTag, ""+ipAddress, true);
						} else {
							putInRetryLogic(tempLogTag, "0", true);
						}

						/*
						 * An error occurred while fetching the config. So 
						 * flag an event
						 */
						removePendingGet(nodeIp);
						NmsResult result = RenratorUtil.createErrorReturn(e);
						
						result.setErrorCode(59);
						result.setReturnMessage("Failed to get configuration. Will retry in a few seconds...");

						NmsFaultOrConfigChange event = new NmsFaultOrConfigChange("", result, 
								14);
						event.setMeshId(meshId);
						event.setValue(RenratorIpAddress.getIpAddressString(nodeIp));
						if(nmsNode != null && nmsNode.isLeoAceBridgeNode()){
							event.setNetworkType(2);
						}
						
						MrmMain.getInstance().sendNmsFaultOrConfigChangeToClient(event);
						Debug.print("An error was sent to the client for edge ."+RenratorIpAddress.getIpAddressString(nodeIp));
						Debug.print("Continuing ...");
					}

				}//else for checking if version mismatch
			}//edge for
		} finally {
			removePendingGet(ipAddress);//removing since there may be a case where we dont do getsetconfig for from the node as it was already traversed. 
		}
	}



	
      /**
       * Check For WirelessN  License
      * @param mNode
      * @return boolean
      */
     private boolean checkForWirelessNLicense(NmsNode mNode, boolean checkExpiry){
     	// Handles a node's wireless-N license. A MIMO node without an enabled key whose feature
     	// set is WIRELESS-N is sent DISABLE (codes 37 and 6) when it is a LeoAce MIMO node or on
     	// an OEM client or server, and false is returned. With checkExpiry, an enabled key is
     	// tracked in the hot-port list and a refused node makes the result true. Without an
     	// enabled key, a key found by serial, or in an unexpired field agent list, is sent with
     	// TRUE and true is returned.
     	boolean nodeLicenseFailed=false;
    	 try{
		     /*To find if Node is a MIMO node or not*/
	    	 String nodeSerialNo=mNode.getNodeSysConfig().getNmc().getSerNo();   
	    	 if(mNode.isLeoNodeMimo() || mNode.isLeoAceNodeMimo()){
	    		boolean isLicenseSuccess = false; 
	    		if( mNode.isNModeRadioLicenseEnabled()) {
	    		  /*To find if Node is Licensed or not*/
	    		  String key=mNode.getNodeSysConfig().getRadioLicenseConfig().getNModeLicenseKey();
	    		  if(key!=null){
	    			  String featureSet = RenratorUtil.FisGetFeatureSet(key);
	    			  if (featureSet!=null && "WIRELESS-N".equals(featureSet)){
	    				  Debug.print("Valid license found for node : "+mNode.toUniqueString()+" Key :"+key);
	    				  isLicenseSuccess = true;
	    			  }else {
	    				  isLicenseSuccess = false;
	    			  }
	    		  }
	    		} 
				//
				// Without a valid license the n-mode support is disabled on LeoAce MIMO
				// nodes and on OEM licensed clients and servers
				//
				if(!isLicenseSuccess && (NmsclGuiUtils.isHotViewOemLicenseClient() ||
						mNode.isLeoAceNodeMimo() || NmsclGuiUtils.isHotViewOemLicenseServer()) ){
	  			  Debug.print("Disable n-mode radio support, No Valid license found for node : "+mNode.toUniqueString()); 
	  			  NodeDataCollection.getInstance().sendMessageToNode(
	  					  mNode.getNodeIp(), "DISABLE", Boolean.FALSE, 37, 6);
	  			  return nodeLicenseFailed;
				}
	    	 }
	    	 /*
	    	  *Check for changes in nodes' license status
	    	  */
      		if(checkExpiry){
	    		LicenseManager licenseManager = LicenseManager.getInstance();
	    		/*If the Node is licensed track it in the hot port list*/
	    		if(mNode.isNModeRadioLicenseEnabled() && (mNode.isLeoNode()||mNode.isLeoAceNode())) {
	    			RadioLicenseConfig rlc= mNode.getNodeSysConfig().getRadioLicenseConfig();
					HashMap hotPorts = licenseManager.getNModeHotPortList();
					HashMap blacklist = licenseManager.getNModeHotPortBlackList();
					HashMap quantity = licenseManager.getLicenseQuantityMap();
					String nodeLicenseKey=rlc.getNModeLicenseKey();
					if(hotPorts.containsKey(nodeLicenseKey))
					{
						ArrayList temp_list=(ArrayList)hotPorts.get(nodeLicenseKey) ;
						if(temp_list==null)
							temp_list=new ArrayList() ;
						ArrayList blacklist_list = (ArrayList)blacklist.get(nodeLicenseKey);
						if(blacklist_list == null){
							blacklist_list = new ArrayList();
						}
						// A listed node that was blacklisted is taken off the blacklist. An
						// unlisted node is admitted when the key's quantity exceeds the list size:
						// quantity 5 with 4 listed admits it, with 5 listed it is refused,
						// blacklisted and sent FALSE.
						if(temp_list.contains(nodeSerialNo) && blacklist_list.contains(nodeSerialNo)){
							blacklist_list.remove(nodeSerialNo);
							licenseManager.saveHotPortList(nodeLicenseKey, blacklist_list, true);
						}
						else if(!temp_list.contains(nodeSerialNo)){
							Integer licenseAvailable = (Integer)quantity.get(nodeLicenseKey);
							if(null!=licenseAvailable && licenseAvailable > temp_list.size()){
								temp_list.add(nodeSerialNo);
								licenseManager.saveHotPortList(nodeLicenseKey,temp_list);
							}
							else{
								NodeDataCollection.getInstance().sendMessageToNode(
										mNode.getNodeIp(), nodeLicenseKey, Boolean.FALSE, 37, 6);
								if(!blacklist_list.contains(nodeSerialNo)){
									blacklist_list.add(nodeSerialNo); 
									licenseManager.saveHotPortList(nodeLicenseKey, blacklist_list, true);
								}
								nodeLicenseFailed=true;
							}
						}
						else if(blacklist_list.contains(nodeSerialNo)){
							NodeDataCollection.getInstance().sendMessageToNode(
									mNode.getNodeIp(), nodeLicenseKey, Boolean.FALSE, 37, 6);
							nodeLicenseFailed=true;
						}
					}
	    		}
	    		else {
	    			String nodeLicenseKey = licenseManager.getNModeLicenseKey(nodeSerialNo);

	    			if(nodeLicenseKey==null){
	    				/* check if this device is covered in Blanket license for Field Agent*/
	    				FieldAgentAuthInfo fieldAgentAuthInfo = NodeDataCollection.getFieldAgentAuthInfo();
	    				if (fieldAgentAuthInfo!=null && fieldAgentAuthInfo.getNModeExpiryDate().after(new Date())){
	    					/*license file has the Node serial No. check if it is a licensed node for Field Agent*/
	    					nodeLicenseKey = fieldAgentAuthInfo.getNModeSerialNumList().get(nodeSerialNo);
	    				}
	    			}
	    			if(nodeLicenseKey!=null){
	    				NodeDataCollection.getInstance().sendMessageToNode(
	    						mNode.getNodeIp(), nodeLicenseKey, Boolean.TRUE, 37, 6);
	    				nodeLicenseFailed=true;
	    			}	
	    		}
      		}
         }
     	catch (Exception e) {
 			Debug.error(e);
 	    }
     	return nodeLicenseFailed;
     }
     
     /**
     * Check For Dual Radio License 
     * @param mNode
     */
    private boolean checkForDualRadioLicense(NmsNode mNode, boolean checkExpiry){
    	// Same pattern as the wireless-N check for DUALRADIO keys, with codes 33 and 6. A dual
    	// radio node without a valid key is sent DISABLE; with checkExpiry the key is tracked in
    	// the hot-port lists, or a key from the license manager or field agent list is pushed. The
    	// returned flag is false on every path, so the outcome reaches the node only through the
    	// messages sent.
    	boolean nodeLicenseFailed=false;
    	try{
		     /*To find if Node is dualRadio or not*/
	    	 String nodeSerialNo=mNode.getNodeSysConfig().getNmc().getSerNo();   
	    	 if(mNode.isDualRadio()){
	    		boolean isLicenseSuccess = false; 
	    		/*if the Node is a dual Radio node that Node is not licensed*/
	    		if( mNode.isDualRadioLicenseEnabled()) {
	    		  /*To find if Node is Licensed or not*/
	    		  String key=mNode.getNodeSysConfig().getRadioLicenseConfig().getLicenseKey();
	    		  if(key!=null){
	    			  String featureSet = RenratorUtil.FisGetFeatureSet(key);
	    			  if (featureSet!=null && "DUALRADIO".equals(featureSet)){
	    				  Debug.print("Valid license found for node : "+mNode.toUniqueString()+" Key :"+key);
	    				  isLicenseSuccess = true;
	    			  }else {
	    				  isLicenseSuccess = false;
	    			  }
	    		  }
	    		}
				if(!isLicenseSuccess){
	  			  Debug.print("Disable dual radio support, No Valid license found for node : "+mNode.toUniqueString());
	  			  NodeDataCollection.getInstance().sendMessageToNode(
	  					  mNode.getNodeIp(), "DISABLE", Boolean.FALSE, 33, 6);
	  			  return nodeLicenseFailed;
				}
			}
			
    		if(checkExpiry){
    			LicenseManager licenseManager = LicenseManager.getInstance();
    			/*If the Node is licensed track it in the hot port list*/
    			if(mNode.isDualRadioLicenseEnabled() && (mNode.isLeoNode()|| mNode.isLeoAceNode())) {
    				RadioLicenseConfig rlc= mNode.getNodeSysConfig().getRadioLicenseConfig();
    				HashMap hotPorts = licenseManager.getHotPortList();
    				HashMap blacklist = licenseManager.getHotPortBlackList();
					HashMap quantity = licenseManager.getLicenseQuantityMap();
    				String nodeLicenseKey=rlc.getLicenseKey();
					if(hotPorts.containsKey(nodeLicenseKey))
					{
    					ArrayList temp_list=(ArrayList)hotPorts.get(nodeLicenseKey) ;
    					if(temp_list==null)
    						temp_list=new ArrayList() ;
						ArrayList blacklist_list = (ArrayList)blacklist.get(nodeLicenseKey);
						if(blacklist_list == null){
							blacklist_list = new ArrayList();
						}
						if(temp_list.contains(nodeSerialNo) && blacklist_list.contains(nodeSerialNo)){
							blacklist_list.remove(nodeSerialNo);
							licenseManager.saveHotPortList(nodeLicenseKey, blacklist_list, true);
						}
						else if(!temp_list.contains(nodeSerialNo)){
							Integer licenseAvailable = (Integer)quantity.get(nodeLicenseKey);
							if(null!=licenseAvailable && licenseAvailable > temp_list.size()){
								temp_list.add(nodeSerialNo);
								licenseManager.saveHotPortList(nodeLicenseKey,temp_list);
							}
							else{
								NodeDataCollection.getInstance().sendMessageToNode(
										mNode.getNodeIp(), nodeLicenseKey, Boolean.FALSE, 33, 6);
								// Unlike the wireless-N check, the serial is appended to the
								// blacklist even when it is already present.
								blacklist_list.add(nodeSerialNo);
								licenseManager.saveHotPortList(nodeLicenseKey, blacklist_list, true);
							}
						}
						else if(blacklist_list.contains(nodeSerialNo)){
							NodeDataCollection.getInstance().sendMessageToNode(
									mNode.getNodeIp(), nodeLicenseKey, Boolean.FALSE, 33, 6);
						}
					}
    			}
    			else {
    				String nodeLicenseKey = licenseManager.getLicenseKey(nodeSerialNo);

    				if(nodeLicenseKey==null){
    					/* check if this device is covered in Blanket license */
    					FieldAgentAuthInfo fieldAgentAuthInfo = NodeDataCollection.getFieldAgentAuthInfo();
    					if (fieldAgentAuthInfo!=null && fieldAgentAuthInfo.getDualRadioExpiryDate().after(new Date())){
    						/*license file has the Node serial No. check if it is a licensed node*/
    						nodeLicenseKey = fieldAgentAuthInfo.getDualRadioSerialNumList().get(nodeSerialNo);
    					}
    				}
    				if(nodeLicenseKey!=null){
    					NodeDataCollection.getInstance().sendMessageToNode(
    							mNode.getNodeIp(), nodeLicenseKey, Boolean.TRUE, 33, 6);
    				}	
    			}
    		}
    	}
    	catch (Exception e) {
			Debug.error(e);
	    }
    	return nodeLicenseFailed;
    }
    /**
     * Check For Mesh License
     * @param mNode
     */
    private boolean checkForMeshLicense(NmsNode mNode , boolean checkExpiry){
    	// Applies to LeoAce nodes only; others return false at once. A non-bridge node needs an
    	// enabled key with feature set MESH or is sent DISABLE (code 41). With checkExpiry an
    	// enabled key is tracked in the mesh hot-port lists. Otherwise a key from the license
    	// manager is pushed with TRUE, and a repeater (PMP node type 2) is removed from its
    	// parent's neighbour list, after which the parent's config is set under a new transaction.
    	boolean nodeLicenseFailed=false;
    	if(!mNode.isLeoAceNode()){
    		return nodeLicenseFailed;
    	}
    	try{
	    	 boolean isLicenseSuccess = false;
	    	 if( !mNode.isLeoAceBridgeNode()){
				 /*if the Node is a mesh node that Node is not licensed*/
				 if( mNode.isMeshLicenseEnabled()) {
				   /*To find if Node is Mesh Licensed or not*/
					String key=mNode.getNodeSysConfig().getRadioLicenseConfig().getMeshLicenseKey();
					if(key!=null){
						String featureSet = RenratorUtil.FisGetFeatureSet(key);
						if (featureSet!=null && "MESH".equals(featureSet)){
							Debug.print("Valid Mesh license found for node : "+mNode.toUniqueString()+" Key :"+key);
							isLicenseSuccess = true;
						}else {
							isLicenseSuccess = false;
						}
					}
				}
				if(!isLicenseSuccess){
	 			  Debug.print("Disable Mesh support, No Valid license found for node : "+mNode.toUniqueString());
	 			  NodeDataCollection.getInstance().sendMessageToNode(
	 					  mNode.getNodeIp(), "DISABLE", Boolean.FALSE, 41, 6);
	 			 return nodeLicenseFailed;
				}
			}
			/*To find if Node is Licensed or not*/
			String nodeSerialNo=mNode.getNodeSysConfig().getNmc().getSerNo();
		
    		if(checkExpiry){
    			LicenseManager licenseManager = LicenseManager.getInstance();
    			/*If the Node is licensed track it in the hot port list*/
    			if(mNode.isMeshLicenseEnabled()) {
    				String nodeLicenseKey = mNode.getNodeSysConfig().getRadioLicenseConfig().getMeshLicenseKey();
    				HashMap hotPorts = licenseManager.getMeshLicHotPortList();
    				HashMap blacklist = licenseManager.getMeshLicHotPortBlackList();
    				HashMap quantity = licenseManager.getLicenseQuantityMap();
					if(hotPorts.containsKey(nodeLicenseKey))
					{
						ArrayList blacklist_list = (ArrayList)blacklist.get(nodeLicenseKey);
						if(blacklist_list == null){
							blacklist_list = new ArrayList();
						}
						ArrayList temp_list=(ArrayList)hotPorts.get(nodeLicenseKey) ;
    					if(temp_list==null)
    						temp_list=new ArrayList() ;
    					if(temp_list.contains(nodeSerialNo) && blacklist_list.contains(nodeSerialNo)){
    						blacklist_list.remove(nodeSerialNo);
    						licenseManager.saveHotPortList(nodeLicenseKey, blacklist_list, true);
    					}
    					else if(!temp_list.contains(nodeSerialNo)){
    						Integer licenseAvailable = (Integer)quantity.get(nodeLicenseKey);
    						if(null!=licenseAvailable && licenseAvailable > temp_list.size()){
    							temp_list.add(nodeSerialNo);
    							licenseManager.saveHotPortList(nodeLicenseKey,temp_list);
    						}else{
    							NodeDataCollection.getInstance().sendMessageToNode(
	 									   mNode.getNodeIp(), nodeLicenseKey, Boolean.FALSE, 41, 6);
    							blacklist_list.add(nodeSerialNo);
    							licenseManager.saveHotPortList(nodeLicenseKey, blacklist_list, true);
    						}
    					}
    					else if(blacklist_list.contains(nodeSerialNo)){
	 					   NodeDataCollection.getInstance().sendMessageToNode(
	 							   mNode.getNodeIp(), nodeLicenseKey, Boolean.FALSE, 41, 6);
    					}
    				}
    			}
    			else {
    				String nodeLicenseKey = licenseManager.getMeshLicenseKey(nodeSerialNo);
    				if(nodeLicenseKey!=null){
    					NodeDataCollection.getInstance().sendMessageToNode(
    							mNode.getNodeIp(), nodeLicenseKey, Boolean.TRUE, 41, 6);
						
						//
						// If it is a repeater node in the mesh cloud, remove its details from
						// the neighbor list of its parent node.
						//
						LeoAceNodeSysConfig currLeoAceNodeConfig = (LeoAceNodeSysConfig)mNode.getNodeSysConfig();
						if( currLeoAceNodeConfig.getPmpNodeInfo().getNodeType() == 2){
							ArrayList<PmpNeighborInfo> neighborList = currLeoAceNodeConfig.getPmpNeighborConfig().getNeighborList();
							// The first entry of the repeater's neighbour list is taken as its
							// parent, which must be in the collection.
							PmpNeighborInfo parentNode = neighborList.get(0);
							NmsNode nmsParentNode = nmsNodeCollection.getNmsNode(parentNode.getIpAddress());
							LeoAceNodeSysConfig parentLeoAceNodeConfig = (LeoAceNodeSysConfig)nmsParentNode.getNodeSysConfig();
							ArrayList<PmpNeighborInfo> currentNeigborList = parentLeoAceNodeConfig.getPmpNeighborConfig().getNeighborList();

							Iterator<PmpNeighborInfo> nodeItr = currentNeigborList.iterator();
							while(nodeItr.hasNext()){
								PmpNeighborInfo childNode = nodeItr.next();
								if(childNode.getIpAddress() == mNode.getNodeIp()){
									parentLeoAceNodeConfig.getPmpNeighborConfig().removeFromNeighborList(childNode);
									break;
								}
							}
							parentLeoAceNodeConfig.setConfig(RenratorUtil.getNewTransactionId(meshId), NmsTransactionMgr.beginNmsTransaction());
							return nodeLicenseFailed;
						}
    				}
    			}
    		}
    	}
    	catch (Exception e) {
			Debug.error(e);
	    }
    	return nodeLicenseFailed;
    }

    /**
     * Checks whether the node carries a valid OEM management license
     * @param nodeSysConfig
     * @return true if a valid management license key is present
     */
    private boolean checkNodeForOEMMgmtLicense(NodeSysConfig nodeSysConfig){
    	// True when the node's type, derived from TLV version and product id, is 2, 3 or 4, its
    	// management license flag is 1 and its key's feature set is NODES. Errors count as false.
    	boolean isOemNode = false;
    	 
    	try{

    		int productId = nodeSysConfig.getOc().getTlvProdId() ;
    		int nodeType = NodeSysConfig.checkTlvVersionAndNodeType(nodeSysConfig.getOc().getTlvVersion() , productId );
			if( (nodeType == 3  || nodeType == 2 || 
				nodeType == 4 ) && 
				nodeSysConfig.getRadioLicenseConfig().getMgmtLicenseFlag() == 1){
				String nodeLicenseKey = nodeSysConfig.getRadioLicenseConfig().getMgmtLicenseKey();
				if(nodeLicenseKey!=null){
					String featureSet = RenratorUtil.FisGetFeatureSet(nodeLicenseKey);
					if (featureSet!=null && "NODES".equals(featureSet)){
						Debug.print("Valid OEM license found for node : "+nodeSysConfig.toString()+" Key :"+nodeLicenseKey);
						isOemNode = true ;
					}
				}
			}
    	}
    	catch (Exception e) {
			Debug.error(e);
	    }
    	return isOemNode;
    }
    
    /**
     * Check For OEM Management License 
     * @param mNode
     */
    private boolean checkForOEMMgmtLicense(NmsNode mNode){
    		// Management license tracking with codes 40 and 6. An enabled key is tracked in the
    		// management hot-port list and blacklist; otherwise a key found by serial, or the
    		// serial itself when it is in an unexpired field agent list, is pushed with TRUE. The
    		// returned flag stays false.
    		boolean nodeLicenseFailed=false;
    	   	try{
	    		/*To find if Node is Licensed or not*/
	    		String nodeSerialNo=mNode.getNodeSysConfig().getNmc().getSerNo();
	    		
    			LicenseManager licenseManager = LicenseManager.getInstance();
    			/*If the Node is licensed track it in the hot port list*/
    			if(mNode.isOEMMgmtLicenseEnabled()) {
    				RadioLicenseConfig rlc= mNode.getNodeSysConfig().getRadioLicenseConfig();
    				HashMap hotPorts = licenseManager.getMgmtHotPortList();
    				HashMap blacklist = licenseManager.getMgmtHotPortBlackList();
    				HashMap quantity = licenseManager.getLicenseQuantityMap();
					String nodeLicenseKey=rlc.getMgmtLicenseKey();
					if(hotPorts.containsKey(nodeLicenseKey))
					{
						ArrayList temp_list=(ArrayList)hotPorts.get(nodeLicenseKey) ;
						if(temp_list==null)
							temp_list=new ArrayList() ;
						ArrayList blacklist_list = (ArrayList)blacklist.get(nodeLicenseKey);
						if(blacklist_list == null){
							blacklist_list = new ArrayList();
						}
						if(temp_list.contains(nodeSerialNo) && blacklist_list.contains(nodeSerialNo)){
							blacklist_list.remove(nodeSerialNo);
							licenseManager.saveHotPortList(nodeLicenseKey, blacklist_list, true);
						}
						else if(!temp_list.contains(nodeSerialNo)){
							Integer licenseAvailable = (Integer)quantity.get(nodeLicenseKey);
							if(null!=licenseAvailable && licenseAvailable > temp_list.size()){
								temp_list.add(nodeSerialNo);
								licenseManager.saveHotPortList(nodeLicenseKey,temp_list);
							}
							else{
								NodeDataCollection.getInstance().sendMessageToNode(
										mNode.getNodeIp(), nodeLicenseKey, Boolean.FALSE, 40, 6);
								blacklist_list.add(nodeSerialNo);
								licenseManager.saveHotPortList(nodeLicenseKey, blacklist_list, true);
							}
						}
						else if(blacklist_list.contains(nodeSerialNo)){
							NodeDataCollection.getInstance().sendMessageToNode(
									mNode.getNodeIp(), nodeLicenseKey, Boolean.FALSE, 40, 6);
						}
					}
    			}
    			else {
    				String nodeLicenseKey = licenseManager.getMgmtLicenseKey(nodeSerialNo);

    				if(nodeLicenseKey==null){
    					/* check if this device is covered in Blanket license */
    					FieldAgentAuthInfo fieldAgentAuthInfo = NodeDataCollection.getFieldAgentAuthInfo();
    					if (fieldAgentAuthInfo!=null && fieldAgentAuthInfo.getExpiryDate().after(new Date())){
    						/*license file has the Node serial No. check if it is a licensed node*/
    						// if no such serial number exists in license file key will be null
    						int index = fieldAgentAuthInfo.getSerialNumList().indexOf(nodeSerialNo);
    						if(index>-1)
    							nodeLicenseKey =fieldAgentAuthInfo.getSerialNumList().get(index);
    					}
    				}
    				if(nodeLicenseKey!=null){
    					NodeDataCollection.getInstance().sendMessageToNode(
    							mNode.getNodeIp(), nodeLicenseKey, Boolean.TRUE, 40, 6);
    				}
    			}
    		}
	    	 catch (Exception e) {
				Debug.error(e);
		    }
	    	return nodeLicenseFailed;
 }

    /**
     * Check For Integrated AP License
     * @param mNode
     */
    private boolean checkForIntegratedApLicense(NmsNode mNode)
    {
    	// Registers each integrated AP of the node with MrmMain under its parent address and
    	// serial, working on a clone of the AP hash, and returns false.
    	boolean isIapEnabled=false;
    	try{
    		FtApInfoHash leoIntegratedApHash = mNode.getNodeSysConfig().getFtApInfoHash().clone();
    		boolean hasIntegratedAp = (leoIntegratedApHash.size() > 0)?true:false;
			for(NodeApInfo nodeApInfo : (Collection<NodeApInfo>)(Collection)leoIntegratedApHash.values()){
				MrmMain.getInstance().addIntegratedApToMeshMap(nodeApInfo.getParentIp(), nodeApInfo.getApSerialNoInt());
			}
    	}
    	catch (Exception e) {
			Debug.error(e);
	    }
    	return isIapEnabled;
    }
    /**
     * Check for Mobility License
     * @param mNode
     */
    private boolean checkForMobilityLicense(NmsNode mNode) {
    	// Mobility license tracking with codes 42 and 6, following the same hot-port pattern;
    	// returns false.
    	boolean nodeLicenseFailed=false;
    	try{
		    /*To find if Node is Licensed or not*/
		    String nodeSerialNo=mNode.getNodeSysConfig().getNmc().getSerNo();
		    
			LicenseManager licenseManager = LicenseManager.getInstance();
			/*If the Node is licensed track it in the hot port list*/
			if(mNode.isMobilityLicenseEnabled()) {
				RadioLicenseConfig rlc= mNode.getNodeSysConfig().getRadioLicenseConfig();
				HashMap hotPorts = licenseManager.getMobilityHotPortList();
				HashMap blacklist = licenseManager.getMobilityHotPortBlackList();
				HashMap quantity = licenseManager.getLicenseQuantityMap();
				String nodeLicenseKey=rlc.getMobilityLicenseKey();
				if(hotPorts.containsKey(nodeLicenseKey))
				{
					ArrayList temp_list=(ArrayList)hotPorts.get(nodeLicenseKey) ;
					if(temp_list==null)
						temp_list=new ArrayList() ;
					ArrayList blacklist_list = (ArrayList)blacklist.get(nodeLicenseKey);
					if(blacklist_list == null){
						blacklist_list = new ArrayList();
					}
					if(temp_list.contains(nodeSerialNo) && blacklist_list.contains(nodeSerialNo)){
						blacklist_list.remove(nodeSerialNo);
						licenseManager.saveHotPortList(nodeLicenseKey, blacklist_list, true);
					}
					else if(!temp_list.contains(nodeSerialNo)){
						Integer licenseAvailable = (Integer)quantity.get(nodeLicenseKey);
						if(null!=licenseAvailable && licenseAvailable > temp_list.size()){
							temp_list.add(nodeSerialNo);
							licenseManager.saveHotPortList(nodeLicenseKey,temp_list);
						}
						else{
							NodeDataCollection.getInstance().
									sendMessageToNode(mNode.getNodeIp(), nodeLicenseKey, Boolean.FALSE, 42 , 6);
							blacklist_list.add(nodeSerialNo);
							licenseManager.saveHotPortList(nodeLicenseKey, blacklist_list, true);
						}
					}
					else if(blacklist_list.contains(nodeSerialNo)){
						NodeDataCollection.getInstance().
								sendMessageToNode(mNode.getNodeIp(), nodeLicenseKey, Boolean.FALSE, 42, 6);
					}
				}
			}
			else {
				String nodeLicenseKey = licenseManager.getMobilityLicenseKey(nodeSerialNo);
				if(nodeLicenseKey!=null){
					NodeDataCollection.getInstance().
							sendMessageToNode(mNode.getNodeIp(), nodeLicenseKey, Boolean.TRUE, 42, 6);
					
				}
			}
		}
		catch (Exception e) {
			Debug.error(e);
		}
    	return nodeLicenseFailed;
    }







    /**
     * Raises a type 47 event carrying the node's config to the AP callback interface when the node
     * has at least one AP.
     */
    private void checkAndSendApEvent(NodeSysConfig config) {
        if (config.getFtApInfoHash().size() > 0) {
            for (NodeApInfo info : (Collection<NodeApInfo>) (Collection) config.getFtApInfoHash().values()) {
            }
            NmsFaultOrConfigChange apEvent = new NmsFaultOrConfigChange();
            apEvent.setType(47);
            apEvent.setMeshId(meshId);
            apEvent.setValue(config);
            NodeDataCollection.getIAprmCallbackInterface().apEventReceived(apEvent);
        }
    }

    /**
     * Collects every node that is down and no longer connected from the head node, drops its
     * traversal mark and its retry entry (which also clears its pending get), and returns their
     * addresses. A failure is logged and the addresses found so far are returned.
     */
    private ArrayList<Integer> removeTraversalInfoForDownNodes() {
        ArrayList<Integer> removedNodes = new ArrayList<>();
        try {
            for (int index = 0; index < nmsNodeCollection.size(); index++) {
                NmsNode node = nmsNodeCollection.elementAt(index);
                if (!node.isNodeUp() && !node.isConnectedFromHeadNode()) {
                    removedNodes.add(node.getNodeIp());
                    ipAddressHash.remove("" + node.getNodeIp());
                    removeFromRetryLogic(node.getNodeIp(), "removeTraversalInfoForDownNodes");
                }
            }
        } catch (Exception e) {
            Debug.error(e);
        }
        return removedNodes;
    }

    /**
     * Clears one pending get. When the map becomes empty while the completion message is still
     * unsent, it enables retrying of failed configs and wakes the retry thread. If discovery was
     * not yet marked complete, it also sends a type 7 discovery-complete event carrying the user
     * mesh id, marks the collection complete, discovers connected meshes and clears the forced
     * slave login flags.
     */
    private void removePendingGet(int nodeIp) {
        Debug.print("Removing pending get for " + RenratorIpAddress.getIpAddressString(nodeIp));
        getPendingHash.remove("" + nodeIp);
        if (getPendingHash.size() == 0) {
            Debug.print("Need to send discoveryCompleteMessage. discoveryCompleteMessageNotSent="
                    + discoveryCompleteMessageNotSent);
        } else {
            Debug.print("Still waiting for " + getPendingHash.size() + " responses");
            Debug.printHashWithRenratorIpAddr(getPendingHash);
        }
        if (getPendingHash.size() == 0 && discoveryCompleteMessageNotSent) {
            Debug.print("setting startRetryingFailedConfigs = true");
            instance.setStartRetryingFailedConfigs(true);
            synchronized (MrmMain.getInstance().getFailedHashLock()) {
                Debug.print("Waking up failed attempt thread");
                MrmMain.getInstance().getFailedHashLock().notifyAll();
            }
            if (!topologyFullyDiscovered) {
                // all pending responses arrived: report discovery complete once
                topologyFullyDiscovered = true;
                NmsFaultOrConfigChange discoveryComplete = new NmsFaultOrConfigChange();
                discoveryComplete.setType(7);
                discoveryComplete.setMeshId(meshId);
                discoveryComplete.setValue("" + getUserSpecifiedMeshId());
                instance.getTlv2MrmCallbackListener().receivedNodeInfo(discoveryComplete);
                nmsNodeCollection.setTopologyDiscoveryComplete(true);
                discoveryCompleteMessageNotSent = false;
                MrmMain.getInstance().discoverConnectedMeshes(this);
                NodeDataCollection.setForceSlaveLogin(meshId, false);
                NodeDataCollection.setForceSlaveLoginConflict(meshId, false);
            }
        }
    }

    /**
     * Refresh without forcing retry.
     */
    public void refreshConfigForNode(NmsFaultOrConfigChange change, int nodeIp) {
        refreshConfigForNode(change, nodeIp, false);
    }

    /**
     * Refresh with get mode 0.
     */
    public void refreshConfigForNode(NmsFaultOrConfigChange change, int nodeIp, boolean retryFlag) {
        refreshConfigForNode(change, nodeIp, 0, retryFlag);
    }

    /**
     * Requests a node's config unless a get for it is already pending. The cached config, reject
     * mark and traversal mark are cleared first, so the reply counts as a first load, and a reply
     * that is ready at once is attached to change and traversed inline. Authentication and
     * certificate failures are reported to clients; any other failure puts the node into retry,
     * with getMode as mini head node and retryFlag as force, and rewrites change into a type 14
     * error.
     */
    public void refreshConfigForNode(NmsFaultOrConfigChange change, int nodeIp, int getMode, boolean retryFlag) {
        synchronized (getMeshLockObject()) {
            boolean handled = false;
            // Example: of two MOBILE_NODE_UP events for the same address, the second finds the
            // pending entry and only logs.
            if (getPendingHash.get("" + nodeIp) == null) {
                try {
                    getPendingHash.put("" + nodeIp, "" + nodeIp);
                    try {
                        Debug.print("refreshConfigForNode: cleared nodesysconfig "
                                + RenratorIpAddress.getIpAddressString(nodeIp));
                        NodeDataCollection.resetNodeSysConfig(nodeIp, true);
                        rejectMessageSentHash.remove("" + nodeIp);
                        ipAddressHash.remove("" + nodeIp);
                    } catch (Exception e) {
                        Debug.print("refreshConfigForNode: " + RenratorIpAddress.getIpAddressString(nodeIp) + " "
                                + e.getMessage());
                    }
                    NodeSysConfig nodeSysConfig = MrmMain.getInstance().getNodeSysConfigMrm(nodeIp, getMode, false, 15000);
                    // When the reply is not ready yet, the pending entry stays until the node is
                    // traversed or its get fails.
                    if (nodeSysConfig != null && nodeSysConfig.isDataReady()) {
                        if (change != null) {
                            change.setValue(nodeSysConfig);
                            change.setSecondValue(NodeDataCollection.getNodeSysDiagnostics(nodeIp));
                        }
                        traverse(nodeSysConfig);
                    }
                    nmsNodeCollection.getNmsNode(nodeIp);
                    handled = true;
                } catch (SlaveSecurityFailedException e) {
                    removePendingGet(nodeIp);
                    NmsResult result = RenratorUtil.createErrorReturn(e);
                    result.setErrorCode(4);
                    result.setReturnMessage("Username/Password incorrect for "
                            + RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(nodeIp)));
                    NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIp);
                    if (nmsNode != null) {
                        nmsNode.setNodeAlarmStatus(4);
                    }
                    NmsFaultOrConfigChange loginError = new NmsFaultOrConfigChange("", result, 14);
                    loginError.setMeshId(meshId);
                    loginError.setValue(RenratorIpAddress.getIpAddressString(nodeIp));
                    if (nmsNode != null && nmsNode.isLeoAceBridgeNode()) {
                        loginError.setNetworkType(2);
                    }
                    ArrayList loginErrorNodeArray = (RenratorMeshCollection.getInstance()
                            .get("" + meshId)).getLoginErrorNodeArray();
                    // report a login error for a node only once
                    if (!loginErrorNodeArray.contains("" + nodeIp)) {
                        loginErrorNodeArray.add("" + nodeIp);
                        MrmMain.getInstance().sendNmsFaultOrConfigChangeToClient(loginError);
                    }
                    handled = true;
                } catch (CertificateTrustPendingException e) {
                    removePendingGet(nodeIp);
                    NmsResult result = RenratorUtil.createErrorReturn(e);
                    result.setErrorCode(59);
                    result.setReturnMessage(e.getMessage());
                    NmsFaultOrConfigChange trustPending = new NmsFaultOrConfigChange("", result, 14);
                    trustPending.setMeshId(meshId);
                    trustPending.setValue(RenratorIpAddress.getIpAddressString(nodeIp));
                    NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIp);
                    if (nmsNode != null && nmsNode.isLeoAceBridgeNode()) {
                        trustPending.setNetworkType(2);
                    }
                    MrmMain.getInstance().sendNmsFaultOrConfigChangeToClient(trustPending);
                    handled = true;
                } catch (Exception e) {
                    removePendingGet(nodeIp);
                    Debug.error(e);
                }
                // Only the generic failure path gets here, and its pending get was already removed
                // in the catch.
                if (!handled) {
                    Debug.print("refreshConfigForNode: Failed to get configuration. Will retry "
                            + RenratorIpAddress.getIpAddressString(nodeIp));
                    String nodeIpString = "" + nodeIp;
                    putInRetryLogic(nodeIpString, "" + getMode, retryFlag);
                    NmsResult result = new NmsResult();
                    result.setReturnStatus(false);
                    result.setErrorCode(59);
                    result.setReturnMessage("Failed to get configuration. Will retry in a few seconds...");
                    if (change != null) {
                        change.setMeshId(meshId);
                        change.setType(14);
                        change.setValue(RenratorIpAddress.getIpAddressString(Integer.parseInt(nodeIpString)));
                        NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIp);
                        if (nmsNode != null && nmsNode.isLeoAceBridgeNode()) {
                            change.setNetworkType(2);
                        }
                        change.setResponse(result);
                    }
                }
            } else {
                Debug.print("refreshConfigForNode: getPendingHash for ipAddress "
                        + RenratorIpAddress.getIpAddressString(nodeIp) + " not null");
            }
        }
    }

    public boolean isReadyToReceiveMobileEvents() {
        return readyToReceiveMobileEvents;
    }

    public void setReadyToReceiveMobileEvents(boolean readyToReceiveMobileEvents) {
        this.readyToReceiveMobileEvents = readyToReceiveMobileEvents;
    }

    public long getReadyToReceiveMobileEventsTime() {
        return readyToReceiveMobileEventsTime;
    }

    public void setReadyToReceiveMobileEventsTime(long readyToReceiveMobileEventsTime) {
        this.readyToReceiveMobileEventsTime = readyToReceiveMobileEventsTime;
    }


    public LinkedBlockingQueue<NmsFaultOrConfigChange> getMeshFaultsQueue() {
        return meshFaultsQueue;
    }

    public int getNmsIpAddress() {
        return this.nmsIpAddress;
    }

    public void setNmsIpAddress(int nmsIpAddress) {
        this.nmsIpAddress = nmsIpAddress;
    }

    public long getLastRequestTime() {
        return lastRequestTime;
    }

    public void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }

    public void setLastResponseTime(long lastResponseTime) {
        NmsLogManager.getLogger().fine("MrmMesh::setLastResponseTime: " + "Last Response time set for mesh " + meshId
                + " as <" + lastResponseTime + ">");
        this.lastResponseTime = lastResponseTime;
    }

    /**
     * True while any address still waits for a get.
     */
    public boolean isRequestInProgress() {
        return getPendingHash.size() > 0;
    }

    /**
     * Only MESH_LOADED (2) counts as loaded; 1, 3 and the initial 0 do not.
     */
    public boolean isLoaded() {
        boolean loaded = false;
        switch (meshState) {
            case 1:
            case 3:
                loaded = false;
                break;
            case 2:
                loaded = true;
                break;
        }
        return loaded;
    }

    public int getMeshId() {
        return meshId;
    }

    /**
     * Changes only this field; the collection and the mappings keyed by the old id are not moved.
     */
    public void setMeshId(int meshId) {
        this.meshId = meshId;
    }

    public int getMeshState() {
        return meshState;
    }

    public void setMeshState(int meshState) {
        this.meshState = meshState;
    }

    public long getLastHeadnodeDownAlertTime() {
        return lastHeadnodeDownAlertTime;
    }

    public void setLastHeadnodeDownAlertTime(long lastHeadnodeDownAlertTime) {
        this.lastHeadnodeDownAlertTime = lastHeadnodeDownAlertTime;
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    @Override
    public String toString() {
        // Includes the login address; a failure while formatting is logged and the text built so
        // far is returned.
        StringBuffer messageString = new StringBuffer();
        try {
            messageString.append("MeshId =" + meshId)
                         .append(" userSpecifiedMeshId=" + userSpecifiedMeshId)
                         .append(" state = " + meshState)
                         .append(" topologyDiscovered= " + topologyFullyDiscovered)
                         .append(" nmsIp = " + RenratorIpAddress.getIpAddressString(this.getLoginInfo().getIpAddress()));
        } catch (Exception e) {
            Debug.error(e);
        }

        return messageString.toString();
    }

    public int getUserSpecifiedMeshId() {
        return userSpecifiedMeshId;
    }

    public void setUserSpecifiedMeshId(int userSpecifiedMeshId) {
        this.userSpecifiedMeshId = userSpecifiedMeshId;
    }

    public boolean isForceLoginDenied() {
        return forceLoginDenied;
    }

    public void setForceLoginDenied(boolean forceLoginDenied) {
        this.forceLoginDenied = forceLoginDenied;
    }

    public boolean isConflictDetected() {
        return conflictDetected;
    }

    public void setConflictDetected(boolean conflictDetected) {
        this.conflictDetected = conflictDetected;
    }

    public String getForcedLoginDescription() {
        return forcedLoginDescription;
    }

    public void setForcedLoginDescription(String forcedLoginDescription) {
        this.forcedLoginDescription = forcedLoginDescription;
    }

    public boolean isLoginDisallowed() {
        return loginDisallowed;
    }

    public void setLoginDisallowed(boolean loginDisallowed) {
        this.loginDisallowed = loginDisallowed;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    /**
     * An event is stale when its node is unknown or down, or when it is older than the node's last
     * loading get. Example: with a stored get time of 1000, an event at 999 is stale and one at
     * 1000 is not. With no stored time, events for an up node are kept.
     */
    public boolean isStaleEvent(int nodeFtAddress, long nEventTime) {
        // assume event is stale
        boolean staleEvent = true;

        // find node;
        NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeFtAddress);
        if (nmsNode != null) {
            if (nmsNode.isNodeUp() == true) {
                Object getTopoTimeObj = nodeGetTopoTimeHash.get("" + nodeFtAddress);
                if (getTopoTimeObj == null || getTopoTimeObj.toString().equals("")) {
                    // no one has responded to model yet, do not discard event
                    staleEvent = false;
                } else {
                    String sNodeGetTopoTime = (String) getTopoTimeObj;
                    if (nEventTime >= Long.parseLong(sNodeGetTopoTime)) {
                        staleEvent = false;
                    } else {
                        Debug.print("isStaleEvent: nmsNode getTopoTime:" + Long.parseLong(sNodeGetTopoTime) + "eventTime :" + nEventTime + " Node : " + RenratorIpAddress.getIpAddressString
                                (nodeFtAddress));
                        staleEvent = true;
                    } // else
                } // else
            } else {
                // Discard events of nodes which has been reported as down
                Debug.print("isStaleEvent: nmsNode not up : " + RenratorIpAddress.getIpAddressString(nodeFtAddress));
                staleEvent = true;

            }
        } else {
            Debug.print("isStaleEvent: nmsNode is null in isStaleEvent " + RenratorIpAddress.getIpAddressString(nodeFtAddress));

        }
        return staleEvent;
    }


    /**
     * Stale when the node is unknown or down; no time comparison is made.
     */
    public boolean isStaleEventForRmtNmsConnectionDown(int nodeFtAddress) {
        // find node;
        NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeFtAddress);
        boolean staleEvent = true;
        if (nmsNode != null) {
            staleEvent = nmsNode.isNodeUp() ? false : true;
        } else {
            Debug.print("nmsNode is null in isStaleEventForRmtNmsConnectionDown " + RenratorIpAddress.getIpAddressString(nodeFtAddress));
        }
        return staleEvent;
    }

    public HashMap getRejectMessageSentHash() {
        return rejectMessageSentHash;
    }

    /**
     * True when the head node is a mobile node. If the head node is not yet in the collection, the
     * controller's mobile list for this user mesh id is searched for its address instead. Failures
     * count as false.
     */
    public boolean isMobileHeadNode() {
        boolean mobileHeadNode = false;
        try {
            int headNodeIp = NodeDataCollection.getHeadNodeIp(meshId);
            NmsNode nmsNode = NmsNodeCollection.getInstance(meshId).getNmsNode(headNodeIp);
            if (nmsNode != null) {
                mobileHeadNode = nmsNode.isMobileNode();
            } else {
                // head node not known yet: look it up in the controller's mobile node list
                MeshMobileNodeList mobileNodeList = MobileInfoCollection.getInstance()
                        .get("" + getUserSpecifiedMeshId());
                if (mobileNodeList != null) {
                    for (ControllerMobileInfo info : (Collection<ControllerMobileInfo>) (Collection) mobileNodeList.values()) {
                        if (info.getNodeIpAddr() == headNodeIp) {
                            mobileHeadNode = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Debug.error(e);
        }
        return mobileHeadNode;
    }

    public Object getMeshLockObject() {
        return meshLockObject;
    }

    public boolean isMeshIdConflict() {
        return meshIdConflict;
    }

    public void setMeshIdConflict(boolean meshIdConflict) {
        this.meshIdConflict = meshIdConflict;
    }

    public NmsFaultOrConfigChange getLastEvent() {
        return lastEvent;
    }


    /**
     * Sends a DFS alarm email when the dfsAlarmFlag property parses as true (ignoring case) and
     * both a source and a first destination are set; destinations 2 to 4 are added when non-empty.
     * Any failure is reduced to a printed message.
     */
    public void sendDFSEmailMessage(String title, String msg) {
        try {
            String mailSource = "", mailDest1 = "", mailDest2 = "", mailDest3 = "", mailDest4 = "";

            mailSource = MrmConfigCollection.getInstance().getMrmProperty("dfsSourceEmail", "");
            mailDest1 = MrmConfigCollection.getInstance().getMrmProperty("dfsDest1Email", "");
            mailDest2 = MrmConfigCollection.getInstance().getMrmProperty("dfsDest2Email", "");
            mailDest3 = MrmConfigCollection.getInstance().getMrmProperty("dfsDest3Email", "");
            mailDest4 = MrmConfigCollection.getInstance().getMrmProperty("dfsDest4Email", "");

            boolean dfsEmailOn = Boolean.parseBoolean(MrmConfigCollection.getInstance().getMrmProperty("dfsAlarmFlag", "false"));

            if (dfsEmailOn) {

                if (mailSource.length() != 0 && mailDest1.length() != 0) {
                    EmailMessage emailToDest = new EmailMessage(mailSource, mailDest1);

                    if (mailDest2.length() != 0) {
                        emailToDest.setToAddress(mailDest2);
                    }
                    if (mailDest3.length() != 0) {
                        emailToDest.setToAddress(mailDest3);
                    }
                    if (mailDest4.length() != 0) {
                        emailToDest.setToAddress(mailDest4);
                    }

                    emailToDest.setMessage(msg);
                    emailToDest.setSubject(title);

                    EmailManager.getInstance().sendEmailMessage(emailToDest, true);
                }
            }
        } catch (Exception e) {
            Debug.print(e.getMessage());
        }
    }

    public Object getMrm2MeshLock() {
        return mrm2MeshLock;
    }

    /**
     * Runnable that refreshes one node without forcing retry, so the refresh can run on another
     * thread.
     */
    public class refreshConfigThread implements Runnable {
        int nodeIp;

        refreshConfigThread(int nodeIp) {
            this.nodeIp = nodeIp;
        }

        public void run() {
            refreshConfigForNode(null, nodeIp);
        }
    }

}
