/*
 * Runs the management server core as a singleton. The constructor validates the license, starts
 * the main thread and blocks on syncObject until that thread has started the RMI registry, bound
 * the server objects and opened the databases. The main thread then preloads meshes, starts the
 * module threads plus the ping and heartbeat threads, and loops forever in waitForEvents. That
 * loop drains two incoming queues and hands each event to its mesh's queue. Meshes are loaded
 * through loadUserSpecifiedMesh and loadMesh under per-mesh lock strings and are tracked in
 * mrmMeshHash and three user-id maps. Node licensing is tracked in static loaded, preloaded and
 * ignored sets that are mirrored into NodeDataCollection, and outgoing events go to the client
 * queue and are also recorded as server faults.
 */
package com.renrator.nms.mrm;

import com.renrator.nms.alarmrm.AlarmMain;
import com.renrator.nms.aprm.AprmMain;
import com.renrator.nms.cisrm.CisrmMain;
import com.renrator.nms.config.MeshLoginInfoMgr;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.cperm.CpermMain;
import com.renrator.nms.ctrl.store.MobileInfoCollection;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.ctrl.util.ControllerFaultOrConfigChange;
import com.renrator.nms.ctrlrm.CtrlrmMain;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbMeshOperations;
import com.renrator.nms.database.DbNodeOperations;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.javadb.LiteDbConnectionMgr;
import com.renrator.nms.license.FieldAgentAuthInfo;
import com.renrator.nms.license.LicenseInvalidException;
import com.renrator.nms.license.LicenseManager;
import com.renrator.nms.license.util.DateParser;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.model.NmsFaultLogCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.NodeLicense;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.model.SysLogClient;
import com.renrator.nms.mrm.util.ThreadMonitor;
import com.renrator.nms.mrm.util.ThreadPoolQueue;
import com.renrator.nms.nt.client.NtMgrResponseHandler;
import com.renrator.nms.nt.client.NtMgrUtil;
import com.renrator.nms.nt.mgr.NtMgrMain;
import com.renrator.nms.rmi.Mrm2RmiFaultsOrConfigChangesQueue;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiServerObject;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.rmi.Tlv2MrmFaultsOrConfigChangesQueue;
import com.renrator.nms.rmi.Tlv2MrmFaultsQueue;
import com.renrator.nms.scheduler.ScheduleManager;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NmsFaultStruct;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.tlv.TopoEdgeInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsExceptionStrings;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.NodeIpToMeshIdHash;
import com.renrator.nms.util.ref.IntRef;

import java.awt.EventQueue;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JOptionPane;

import net.wimpi.telnetd.TelnetD;

/**
 * Main class for the MRM module. This is a singleton class. Creating an
 * instance starts the main thread, which registers the RMI objects, loads the
 * meshes and then processes the incoming events.
 */
public class MrmMain implements Runnable, NmsExceptionStrings {
	/**
	 * Set by main, by the constructor when still null, and again unconditionally by run(), so the
	 * most recently started main thread's object wins.
	 */
	private static MrmMain instance;
	// TODO:SIMULATOR
	public static boolean simulateHw = false;

	// if this thread is running, start() is already called and we should not
	// call it again.
	private Thread runnable = null;
	/**
	 * Created in run() and started only when hardware is not simulated; it retries the
	 * configuration reads recorded in failedHash.
	 */
	private Thread failedReattemptThread = null;
	private Thread pingThread = null;

    private final long TIME_OUT = 10 * 1000; // 10 seconds in msecs.

	/**
	 * The licensing constants feed every NodeLicense built here: a default license is constructed
	 * with LICENSE_DAYS and LICENSE_REBOOTS.
	 */
	public static final boolean ENABLE_LICENSING = true;
	public static final int LICENSE_DAYS = 15;
	public static final int LICENSE_REBOOTS = 50;
	/**
	 * Node IPs (boxed Integers) refused a license. getNodeSysConfigMrm adds a node here so that
	 * the shortage message is sent only once per node, and grantPermanentLicenses later retries
	 * these nodes.
	 */
	private static Collection ignoredNodeCollection = new HashSet();
	/**
	 * Node IPs that currently hold a license. After every change the size and the set itself are
	 * pushed into NodeDataCollection, so both views stay in step.
	 */
	private static Collection loadedNodeCollection = new HashSet();
	/**
	 * Nodes admitted by isLicenseAvailable after the permanent count was used up. A later call
	 * with preload=true for such a node releases it again.
	 */
	private static Collection preloadedNodeCollection = new HashSet();
	//map to store the cached mgmt nodes serial list to assign a license
	//key = nms ip and value = full serial number
	private static HashMap<Integer,String> mgmtNodeSerialCollection = new HashMap();

	//map to store the list of integrated APs(Values) for each Parent(Key). Needed for calculating APs License. AP license is calculated per Mesh.
	//Resetting this map can be done when Mesh Logout is done.
	private static ConcurrentHashMap<Integer,ArrayList<Integer>> nodeIntegratedApMap = new ConcurrentHashMap<Integer,ArrayList<Integer>>();

	/**
	 * The two mesh counters are adjusted only through updateMeshNodeCounts and
	 * resetLoadedMeshNodeCount.
	 */
	private static int currentMeshNodeCnt = 0;
	private static int availableMeshNodeCnt = 0;
	private static int freeIntgratedApNodeCount = 0;

	// failedHash holds the node IPs whose configuration could not be read,
	// with the number of attempts made so far. It is shared between the main
	// thread and the failedReattemptThread; failedHashLock guards the waits.
	private final HashMap<String, String> failedHash = new HashMap<String, String>();
	/**
	 * Keyed like failedHash by the decimal head node IP. The value is a mini head node IP that the
	 * retry thread passes on when it is nonzero.
	 */
	private final HashMap<String, String> failedMiniHeadNodeIpHash = new HashMap<String, String>();
	/**
	 * Built with new String, so it is a distinct monitor object. The retry thread waits on it for
	 * up to five minutes, and a notify on it wakes the thread early.
	 */
	private final String failedHashLock = new String("failedHashLock");
	private String nmsIpAddress = null;
	private boolean sessionLoggedIn = false;
	private static final boolean RETRY_FAILED_GETS_FOREVER = false;
	/**
	 * Gates the retry thread. While false, the thread only polls every five seconds and touches no
	 * entries.
	 */
	private boolean startRetryingFailedConfigs = false;
	/**
	 * The ping thread sleeps this many seconds (45,000 ms) between checks and treats a mesh as
	 * inactive beyond that.
	 */
	public static final int NODE_UPTIME_PUSH_INTERVAL_SECONDS = 45;
	public static final int MRM_HEARTBEAT_PUSH_INTERVAL_SECONDS = 20;
	/**
	 * A mesh inactive longer than 180,000 ms gets a head node down with action "Shutdown"; shorter
	 * inactivity gives "DoNotShutdown".
	 */
	public static final int GIVE_UP_TIME_IN_SECONDS = 180;
	public static final int HOME_MESH_ID = 0;
	private LoginInfo loginInfo;
	private static final boolean loginInMrm = true;
	private int currentMeshId = 0;
	public static final boolean ignoreRemoteNodeUpDown = true;
	/**
	 * The constructor waits on this monitor until initializationCompleted is true. run() and
	 * waitForEvents both set the flag and notify.
	 */
	private Object syncObject = new Object();
	private boolean initializationCompleted = false;
	private boolean criticalFailure = false;
	private Tlv2MrmCallbackListener tlv2MrmCallbackListener = null;
	/**
	 * Maps the decimal mesh id to its MrmMesh. Compound updates synchronize on the map itself,
	 * while single lookups read it without a lock.
	 */
	private volatile HashMap<String, MrmMesh> mrmMeshHash = null;
	/**
	 * userMeshIdstoAcutalMeshIds, userMeshIdsAlreadyLoaded and userMeshIdsNotLoaded all map a
	 * user-specified mesh id string to an internal mesh id string. removeUserMeshLoaded moves an
	 * entry from the second map to the third.
	 */
	private HashMap<String, String> userMeshIdstoAcutalMeshIds = null;
	private HashMap<String, String> userMeshIdsAlreadyLoaded = null;
	private HashMap<String, String> userMeshIdsNotLoaded = null;
	/**
	 * The first mesh that loadMesh logs into successfully. preloadMeshes stops waiting as soon as
	 * it is set.
	 */
	private MrmMesh homeMesh = null;
	/**
	 * loadMesh hands out ids from 10000 upward, through getNextTempMeshId, when it is given a
	 * negative mesh id.
	 */
	private int nextTempMeshId = 10000;
	private AddMeshListener addMeshListener = null;
	private FailedMeshRetryThread failedMeshRetryThread = null;
	/**
	 * Lock strings for mesh ids 1 to 254, created on first request by getMeshLock.
	 */
	private volatile HashMap<String, String> meshLocks = null;
	private AprmMain aprmMain = null;
	private CtrlrmMain ctrlrmMain = null;
	private CpermMain cpermMain = null;
	private AlarmMain alarmMain = null;
	private CisrmMain cisrmMain = null;
	private static final int MAX_NUM_MESH_LOAD_THREADS = 5;
	/**
	 * Login IPs whose discovery is in progress. loadMesh uses the list to refuse a second
	 * concurrent load from the same IP, and synchronizes on it.
	 */
	private static ArrayList<Integer> discoveryProgressList = new ArrayList<Integer>();
	/**
	 * The node quota that validateLicense gives the default lite-mode license.
	 */
	private static final int HV_LITE_MAX_NODE_TO_MANAGE = 30;
	/**
	 * A pool of THREAD_POOL_SIZE workers that runs the per-event tasks built by
	 * processMrmMeshEvent.
	 */
	private ThreadPoolQueue FtEventThreadPoolEs = null;
	private static final int THREAD_POOL_SIZE = 20;
	private static final int MAX_NODE_FAULTS = 50;
	private static final int MAX_NODE_EVENTS = 50;

	/**
	 * The static counters and the integrated AP map are shared by every instance, because they are
	 * static.
	 */
	public static int getCurrentMeshNodeCnt() {
		return currentMeshNodeCnt;
	}

	public static void setCurrentMeshNodeCnt(int currentMeshNodeCnt) {
		MrmMain.currentMeshNodeCnt = currentMeshNodeCnt;
	}

	public static int getAvailableMeshNodeCnt() {
		return availableMeshNodeCnt;
	}

	public static void setAvailableMeshNodeCnt(int availableMeshNodeCnt) {
		MrmMain.availableMeshNodeCnt = availableMeshNodeCnt;
	}

	//map to store the list of integrated APs(Values) for each Parent(Key)
	public static ConcurrentHashMap<Integer,ArrayList<Integer>> getNodeIntegratedApMap() {
		// Keys are parent node IPs and values are integrated AP serial sequence numbers.
		// resetLoadedMeshNodeCount counts these values when it frees a mesh's licenses.
		return nodeIntegratedApMap;
	}

	/**
	 * Replaces the whole map. Callers holding a reference to the old map keep seeing the old
	 * contents.
	 */
	public static void setNodeIntegratedApMap(
			ConcurrentHashMap<Integer, ArrayList<Integer>> nodeIntegratedApMap) {
		MrmMain.nodeIntegratedApMap = nodeIntegratedApMap;
	}

	public static int getFreeIntgratedApNodeCount() {
		return freeIntgratedApNodeCount;
	}

	public static void setFreeIntgratedApNodeCount(int freeIntgratedApNodeCount) {
		MrmMain.freeIntgratedApNodeCount = freeIntgratedApNodeCount;
	}

	/**
	 * Entry point: selects application 1 for logging, then constructs the server. The constructor
	 * blocks until the main thread has registered the RMI objects.
	 */
	public static void main(String[] args) {
		try {
                    NmsLogManager.setApplication(1);
			// Any failure, including the criticalFailure exception, is logged here and main
			// returns, while the started threads keep running.
			instance = new MrmMain(null);
		} catch (Exception e) {
			Debug.error(e);
			NmsLogManager.getLogger().info("Could not connect to the NMS node.");
		}
	}

	/**
	 * Returns null until the constructor or run() has stored an instance.
	 */
	public static MrmMain getInstance() {
		return instance;
	}
	/**
	 * Delegates with simulateHw false.
	 */
	public MrmMain(LoginInfo loginInfo) throws Exception {
		this(false, loginInfo);
	}
	
	/**
	 * Returns a String used as a synchronized monitor for one mesh. Ids 1 to 254 always get the
	 * same stored instance. Any other id, such as 0 or 10000, gets a newly concatenated string on
	 * each call, so callers locking on those ids do not exclude one another.
	 */
	public String getMeshLock(int meshId) {
		if(meshId < 1 || meshId > 254) {
			return "" + meshId;
		}
		// The first request stores the string. Later requests return that stored object rather
		// than an equal new one, which is what makes the lock shared.
		if(meshLocks.get("" + meshId) == null) {
			meshLocks.put("" + meshId, "" + meshId);
		}
		return meshLocks.get("" + meshId);
	}

	/**
	 * Creates a new MrmMain, starts its main thread and waits until the RMI
	 * object has been registered.
	 * 
	 * @throws Exception
	 */
	public MrmMain(boolean simulateHw, LoginInfo loginInfo) throws Exception {
		// Assigns the static simulateHw through this, so the value applies to the whole process.
		this.simulateHw = simulateHw;
		this.loginInfo = loginInfo;
		// The maps must exist before the main thread starts, because run() and the preload threads
		// use them at once.
		mrmMeshHash = new HashMap(); 
		meshLocks = new HashMap(); 
		userMeshIdsAlreadyLoaded = new HashMap();
		userMeshIdsNotLoaded = new HashMap();
		userMeshIdstoAcutalMeshIds = new HashMap();

		RenratorUtil.configureLocale();

		// A license failure does not abort construction. It sets the shared invalid flag, which
		// preloadMeshes and loadMesh check later.
		try {
			validateLicense(true);
			setHvLicenseInvalid(false);
		} catch (LicenseInvalidException e) {
			setHvLicenseInvalid(true);
		}

		// MultiMesh Changes Start
		if (runnable == null) {
			runnable = new Thread(this, "MrmMainThread");
			runnable.start();
		}
		if (MrmMain.instance == null) {
			MrmMain.instance = this;
		}
		// MultiMesh Changes end.

		Debug.print("Installation directory = "
				+ RenratorUtil.getMrmInstallDir());

		/* For auto stopping the MRM server */
		MrmServerAtExitThread mrmServerAtExitThread = new MrmServerAtExitThread();
		// Registers the exit thread as a JVM shutdown hook, so it runs when the process exits or
		// is terminated normally.
		Runtime.getRuntime().addShutdownHook(mrmServerAtExitThread);

		Debug.print("Waiting for RMI Object to be initialized");
		// The loop re-checks the flag after each wakeup, so spurious wakeups and early notifies do
		// not release the constructor. An exception, such as an interrupt, ends the wait early
		// after logging.
		synchronized (syncObject) {
			try {
				while (initializationCompleted == false) {
					syncObject.wait();
				}
			} catch (Exception e) {
				Debug.error(e);
			}
		}
		Debug.print("Returning control after RMI Object was successfully registered.");
		// Turns a completed wait into a failure for the caller, after the RMI setup has been
		// attempted.
		if (criticalFailure) {
			throw new Exception("Could not connect to NMS node!");
		}
		
		// The telnet daemon and the scheduler are started only after initialization. Failures of
		// either are printed and do not stop the constructor.
		try {
		    TelnetD server = TelnetD.createTelnetD();
		    server.start();
		} catch (Exception e) {
		    e.printStackTrace();
		    System.out.println("unable to start TelnetD");
		}
		
		try {
		    // Throwable is caught, so even an Error during ScheduleManager creation does not
		    // propagate out of the constructor.
		    ScheduleManager.getInstance();
		} catch (Throwable e) {
		    e.printStackTrace();
		    Debug.error(e);
		    System.out.println("unable to start ScheduleManager");
		}
		
	}

	// get time in milli seconds from seconds
	public int getInMSeconds(int inSecs) {
		// Converts seconds to milliseconds in int arithmetic; for example 45 becomes 45000. Values
		// above about 2.1 million seconds would overflow.
		return inSecs * 1000;
	}
	
	public Thread getMrmThread() {
		return runnable;
	}

	private static final int ONE_MINUTE = 60000; // one minute in msecs

	/**
	 * Main thread body. It starts the config retry thread, installs the TLV callback listener, and
	 * sets up RMI, the databases, the SNMP agent and the network manager. It then wakes the
	 * constructor, preloads meshes, starts the module, ping and heartbeat threads, and never
	 * returns from waitForEvents.
	 */
	public void run() {
		// TODO: SIMULATOR
		failedReattemptThread = new Thread("failedReattemptThread") {
			// With attempts counted from 1, an entry is abandoned once its count passes 999, and
			// only on a sweep after the first one.
			private final static int MAX_CONFIG_RETRIES = 999;

			public void run() {
				for (;;) {
					// Reset to true on each outer pass and cleared after the first inner sweep. A
					// node can therefore be given up only from the second sweep of a retry burst
					// onward.
					boolean giveUpFlag = true;
					int metricsSleepTimeMin = 5; // 5 mins minimum
					try {
						// With nothing to retry, or retrying disabled, waits up to five minutes on
						// failedHashLock. A notify on that lock from elsewhere shortens the wait.
						if ((failedHash.size() == 0)
								|| (startRetryingFailedConfigs == false)) {
							synchronized (failedHashLock) {
								failedHashLock.wait(ONE_MINUTE
										* metricsSleepTimeMin);
							}
						}
						if (failedHash.size() > 0)
							Debug
									.print("Wokeup in FailedThread. Currently startRetryingFailedConfigs = "
											+ startRetryingFailedConfigs);
						// While retrying stays disabled, the thread polls every five seconds and
						// leaves every entry untouched.
						if (startRetryingFailedConfigs != true) {
							Thread.sleep(5000);
							continue;
						}
						// We will retry failed ips here. Till we get gets
						// working for those ips.
						while (failedHash.size() > 0) {
							try {
								// Works on a snapshot of the keys, because entries are removed
								// both inside this loop and from other threads through
								// getFailedHash.
								Object[] keys = failedHash.keySet().toArray();
								for (int i = 0; i < keys.length; i++) {
									String key = (String) keys[i];
									// Keys are head node IPs written as decimal ints, so a
									// non-numeric key throws, and that sweep ends in the catch.
									int headNodeIp = Integer.parseInt(key);
									// An IP of 0 cannot be mapped to a mesh, so the entry is
									// dropped from both maps.
									if (headNodeIp == 0) {
										Debug.print(key
												+ " is invalid in failedHash.. skipping");                                                                                
										failedHash.remove(key);
										failedMiniHeadNodeIpHash.remove(key);
										continue;
									}
									int meshId = NodeIpToMeshIdHash
											.getInstance()
											.getMeshId(headNodeIp);
									// Entries whose mesh is no longer loaded are dropped rather
									// than retried.
									if (isMeshLoaded(meshId) == false){
										Debug.print(key
												+ " mesh not loaded failedHash.. skipping");                                                                                
										failedHash.remove(key);
										failedMiniHeadNodeIpHash.remove(key);
										continue;
									}
									Object value = failedHash.get(key);
									// The entry may have been removed by another thread between
									// the snapshot and this read.
									if (value == null) {
										Debug.print(key
												+ " was already removed from failedHash.. skipping");
										continue;
									}
									String valueStr = (String) value;
									int attempts = Integer.parseInt(valueStr);
									// A stored count of 1000 restarts at 0 after a five-second
									// pause, and the node is skipped for this pass. For example, a
									// stored 999 becomes 1000 on a first sweep, where it cannot be
									// given up, is stored as "1000", and is reset to "0" on the
									// next sweep.
									if (attempts == 1000) {
										try {
											attempts = 0;
											Thread.sleep(5000);
											if (failedHash.get(key) != null)
												failedHash.put(key, attempts
														+ "");
											else {
												Debug.print(key
														+ " was already removed from failedHash.. skipping");
											}
											continue;
										} catch (Exception ex) {
											if (failedHash.get(key) == null) {
												Debug.print(key
														+ " was already removed from failedHash.. skipping");
												continue;
											}
										}
									}

									// Count this attempt; after the last one a
									// TopoRouteDown message is sent.
									attempts = attempts + 1;
									// Looks up the node in its mesh's node collection so that the
									// retry count can be shown on it. A missing node only skips
									// that update.
									NmsNode parentNode = NmsNodeCollection
											.getInstance(
													NodeIpToMeshIdHash
															.getInstance()
															.getMeshId(
																	headNodeIp))
											.getNmsNode(headNodeIp);

                                                                        if(parentNode != null)
                                                                            parentNode.setRetryCount(attempts);
									// Giving up removes the node from both maps. It then tells
									// clients that the configuration read failed, with error code
									// 59 and event type 14, carrying the dotted head node IP and
									// its mesh id.
									if (attempts > MAX_CONFIG_RETRIES && giveUpFlag == false) {
										failedHash.remove(key);
										failedMiniHeadNodeIpHash.remove(key);

										NmsResult response = RenratorUtil
												.createErrorReturn(null);
										response
												.setErrorCode(59);
										response
												.setReturnMessage("Failed to get configuration");
										NmsFaultOrConfigChange fc = new NmsFaultOrConfigChange(
												"", response,
												14);
										fc
												.setValue(RenratorIpAddress
														.getIpAddressString(Integer
																.parseInt(key)));
										fc
												.setMeshId(NodeIpToMeshIdHash
														.getInstance()
														.getMeshId(
																Integer
																		.parseInt(key)));
										// Events about bridge nodes are tagged with network type
										// 2, as they are in sendHeadNodeDownForMesh, removeMesh
										// and replaceMeshId.
										if (parentNode != null && parentNode.isLeoAceBridgeNode())
											fc.setNetworkType(2);
										sendNmsFaultOrConfigChangeToClient(fc);
										Debug.print("Aborting regular retries for "
												+ RenratorIpAddress
														.getIpAddressString(Integer
																.parseInt(key))
												+ "...");
									} else {
										// try to see if the failedHash
										// has the component
										// removed
										if (failedHash.get(key) != null) {
											// Stores the incremented count as a string, then drops
											// the cached system config so that the next read goes
											// to the node instead of the cache.
											failedHash.put(key, attempts
													+ "");
											// remove the sysConfig so we do
											// not get it from cache.
											NodeDataCollection.resetNodeSysConfig(headNodeIp);
											int nodeMeshId = NodeIpToMeshIdHash
													.getInstance()
													.getMeshId(headNodeIp);
											// Clearing the node from the mesh's reject-message set
											// lets a rejection be reported again. Mesh id 0 has no
											// MrmMesh, so it is only logged.
											if(nodeMeshId > 0)
												getInstance()
													.getMrmMesh(
															nodeMeshId)
													.getRejectMessageSentHash()
													.remove(headNodeIp + "");
											else
												Debug.print("meshId is 0 for " + RenratorIpAddress
																.getIpAddressString(headNodeIp));
											try {
												Debug.print("RetryLogic:%%%%%       Retrying attempt no "
																+ attempts
																+ " to get config for "
																+ RenratorIpAddress
																		.getIpAddressString(headNodeIp));
												// Shows progress to clients as a status event with
												// type 86 and subtype 200.
												sendNmsStatusToClients(
														"Retrying attempt no "
																+ attempts
																+ " to get config for "
																+ RenratorIpAddress
																		.getIpAddressString(headNodeIp),
														86,
														200);
												// Uses the mini head node variant only when a
												// nonzero mini head IP was recorded for this key.
												// Both variants pass a 15-second timeout.
												int miniHeadNodeIp = 0;
												String miniHeadNodeIpStr = failedMiniHeadNodeIpHash.get(key);
												if(miniHeadNodeIpStr != null)
													miniHeadNodeIp = Integer.parseInt(miniHeadNodeIpStr);
												if(miniHeadNodeIp != 0)
													getInstance().getNodeSysConfigMrm(headNodeIp, miniHeadNodeIp, false, 15000);
												else
													getInstance().getNodeSysConfigMrm(headNodeIp, 15000);
											} catch (Exception ex) {
												/*
												 * We are OK since we will be
												 * retrying this config
												 * receiver.
												 */
											}
										} else {
											Debug.print(key
													+ " was already removed from failedHash.. skipping");
											continue;
										}
									}
								}

							} catch (Exception ex1) {
								Debug.error(ex1);
							}
							// From here on in this burst, counts above 999 lead to giving up.
							giveUpFlag = false;

                            // Retry faster when more nodes are waiting.
                            if (failedHash.size() == 1) {
                                Thread.sleep(ONE_MINUTE / 12);
                            }
                            if (failedHash.size() == 2) {
                                Thread.sleep(ONE_MINUTE / 30);
                            } else if (failedHash.size() > 2) {
                                Thread.sleep(ONE_MINUTE / 60);
                            }
						}
					} catch (Exception ex) {

					}
				}
			}
		};

		//TODO: SIMULATOR
		if(!simulateHw)
			failedReattemptThread.start();

		// Makes this object the singleton before the RMI objects are bound, since they reach the
		// server through getInstance.
		MrmMain.instance = this;

		// The callback listener must be in place before any TLV traffic arrives;
		// NodeDataCollection delivers node events to it.
		tlv2MrmCallbackListener = new Tlv2MrmCallbackListener();
		NodeDataCollection.setITlvCallbackInterface(tlv2MrmCallbackListener);

		try {
			/**
			 * Starting the rmi registry. A failure means another instance is running.
			 */
			try {
				// A non-security failure to start the registry is taken to mean that another
				// server already holds it. The process then exits through anotherInstanceRunning,
				// which calls System.exit.
				NmsRmiUtil.startRmiRegistry();
				NmsLogManager.getLogger().info("RMI registry started ok.");
			} catch (SecurityException ex) {
				securityIssue();
			} catch (Exception ex) {
				anotherInstanceRunning();
			}
			/**
			 * Registering the rmi server objects
			 */
			try {
				// Binds the main server object and the license server object. Either failure exits
				// the same way as a registry failure.
				NmsRmiUtil.bindRmiServerObject();
                NmsRmiUtil.bindRmiLicenseServerObject();
			} catch (SecurityException ex) {
				securityIssue();
			} catch (Exception ex) {
				anotherInstanceRunning();
			}
			try {
				// Only refreshes a file timestamp. A failure is logged and startup continues.
				NmsRmiUtil.getNmsRmiServerObject().modifyDfsMasterAuthFile();
			} catch (Exception ex) {
				Debug.error(ex);
				Debug.print("Could not update DFS master file timestamp.");
			}
			// The agent reference is handed to the RMI server object below. The agent itself
			// starts only when the agentAutoLoad property is "true".
			RenratorSnmpAgent agentReference = RenratorSnmpAgent.getAgentReference();
			String agentAutoStart = MrmConfigCollection.getInstance().getMrmProperty("agentAutoLoad", "false");
            try {
                // The main database is required, and its failure exits through ftDatabaseError. A
                // radius database failure exits with its own message, and a failure of the
                // embedded database is ignored.
                DbConnectionMgr.initializeDatabaseConnections(false);
            } catch (Exception ex) {
                ftDatabaseError();
            }
            try {
                DbConnectionMgr.initializeRadiusDatabaseConnections(false);
            } catch (Exception ex) {
                radDatabaseError(ex);
            }
            try {
                LiteDbConnectionMgr.initializeDatabaseConnections(true);
            } catch (Exception ex) {
            }
			NmsRmiServerObject.setSnmpAgentReference(agentReference); //for agent cloning in NmsServer

			if (agentAutoStart.equalsIgnoreCase("true"))
				agentReference.startSnmpAgent();
			
			// With ntmgrStandaloneMode false, the network manager is initialized in this process.
			// If that succeeds and ntmgrAutoLoad is true, its server is also started when not
			// running and a response handler is registered with it.
			String standAloneMode = MrmConfigCollection.getInstance().getMrmProperty("ntmgrAutoLoad", "false");
			String ntStartProperty = MrmConfigCollection.getInstance().getMrmProperty("ntmgrStandaloneMode", "false");
			if(ntStartProperty.equalsIgnoreCase("false")) {
				boolean ntStarted = false;
				try {
					NtMgrMain.getInstance().init();
					ntStarted = true;
				} catch(Exception e) {
					NmsLogManager.getLogger().info("Failed to start NtMgrMain");
					Debug.error(e);
				}
				if(ntStarted && standAloneMode.equalsIgnoreCase("true")) { 
					// If an instance of Network Manager is already running
					// connect to that one rather than starting a new one
					try {
						if( NtMgrUtil.clientIsServerRunning() == false ) { 
							NtMgrUtil.clientStartServer();
						}
						if( NtMgrUtil.srvRegisterServer(new NtMgrResponseHandler())) { 
							Debug.print("Network manager server started successfully");
						}
					} catch(RemoteException rmiE) { 
						Debug.error(rmiE);
						Debug.print("Network manager server failed");
					}
				}
			}
			// The short sleep comes before the constructor is released. Until then,
			// initializationCompleted stays false and the constructor keeps waiting.
			try {
				Thread.sleep(100);
				synchronized (syncObject) {
					initializationCompleted = true;
					syncObject.notifyAll();
				}
			} catch (Exception e) {
			}

		    //TODO: SIMULATOR
		    NmsRmiUtil.getNmsRmiServerObject().setSimulateHw(simulateHw);
		} catch (Exception ex) {
			NmsLogManager.getLogger().info("Exception starting RMI registry:");
			Debug.error(ex);
		}        
		/* Starting the threads for loading the various mesh details and then getting into
		 * the wait events loop.
		 */        
		if(!RenratorUtil.isModeHotviewLite() && !isHVLicenseInvalid())
			this.preloadMeshes();
		// Each module start blocks until that module reports its init complete, in the order
		// shown. startAlarmThread sets alarmMain, which the event loops in waitForEvents call for
		// every event.
		if(!simulateHw) {
			startCpermThread(); 
			startAprmThread();
			startCtrlrmThread();
			startCisrmThread();
			startAlarmThread();
			ThreadMonitor.getInstance();
		}
		// The add-mesh listener, the failed-mesh retry thread and the event pool are created
		// before waitForEvents, because processing mesh events needs the pool.
		addMeshListener = new AddMeshListener();
		failedMeshRetryThread = FailedMeshRetryThread.getInstance();
		FtEventThreadPoolEs = new ThreadPoolQueue(THREAD_POOL_SIZE);
		FtEventThreadPoolEs.setProductCode(1);
		if(!simulateHw){
			startPingThread();
			startMrmHeartBeatThread();
		}
                // Logs the server start to syslog as a fault with severity 4 and type 59.
                NmsFaultStruct serverFault = new NmsFaultStruct();
                serverFault.setSeverity(4);
                serverFault.setTypeOfFault(59);
                SysLogClient.getSysLogger().addToSyslog(serverFault);           
		this.waitForEvents();
	}
	/**
	 * Validates the license and stores the resulting node license. When im is
	 * false a default license is used.
	 */
	private void validateLicense(boolean im) throws LicenseInvalidException {
		// Installs the node license into NodeDataCollection for the current mode and returns
		// normally when one is usable. When im is true, lite mode and OEM or managed
		// configurations get fixed defaults, and otherwise LicenseManager is asked for
		// verification, validity and mobility validity. A failure shows a dialog and throws
		// LicenseInvalidException.
		if (im) {
			// Lite mode gets license type 1005 with HV_LITE_MAX_NODE_TO_MANAGE nodes and never
			// consults LicenseManager.
			if (RenratorUtil.isModeHotviewLite()) {
				NodeLicense nLicense = new NodeLicense(LICENSE_DAYS,
						LICENSE_REBOOTS);
				nLicense.setDefaultLicenseType(1005);
				nLicense
						.setNodesToManage(HV_LITE_MAX_NODE_TO_MANAGE);
				nLicense.setLicenseTime(1311768467294899695l);// Magic number
																// for debug
																// purpose
				NodeDataCollection.setNodeLicense(nLicense);
				return;
			} else if(NmsclGuiUtils.isHotViewOemLicenseClient() || RenratorUtil.getManagedLicensedConfig()) {
				NodeLicense nLicense = new NodeLicense(LICENSE_DAYS,
						LICENSE_REBOOTS);
				nLicense.setDefaultLicenseType(1026);
				nLicense.setNodesToManage(30);
				nLicense.setLicenseTime(1311768467294899695l);// Magic number
																// for debug
																// purpose
				NodeDataCollection.setNodeLicense(nLicense);
				return;
			} else {
				// A failure to obtain the manager shows a license dialog and marks the license
				// invalid through licenseError.
				LicenseManager licenseManager = null;
				try {
					licenseManager = LicenseManager.getInstance();
				} catch (LicenseInvalidException lice) {
					licenseError(lice.getMessage());
				}
				boolean isVerified = licenseManager.isVerified()
						.getReturnStatus();
				NmsResult licenseMsg = licenseManager.isValid();
				boolean isCtrlValid = licenseMsg.getReturnStatus();
				NmsResult mmLicenseMsg = licenseManager.isMmValid();
				boolean isMmValid = mmLicenseMsg.getReturnStatus();
				// An unverified license always throws. Error code 1023 only changes the message to
				// "not verified".
				if (!isVerified) {
					if (licenseMsg.getErrorCode() == 1023) {
						Debug.print("******************************");
						Debug
								.print("License not found. License Verification Failed");
						Debug.print("Cannot start HotView Pro!!");
						Debug.print("******************************");
						licenseError("License not verified.");
					} else {
						Debug.print("******************************");
						Debug.print("License Error. Not Verified");
						Debug.print("Cannot start HotView Pro!!");
						Debug.print("******************************");
						licenseError("License Error.");
					}
					throw new LicenseInvalidException();
				} else if (isCtrlValid) {
					int licenseDays;
					try {
						// The result value carries the remaining days as text. If it is missing or
						// not numeric, 15 days are used.
						licenseDays = Integer.parseInt((String) licenseMsg
								.getValue());
					} catch (Exception ex) {
						licenseDays = 15;
					}

					NodeLicense nodeLicense = NodeDataCollection
							.getNodeLicense();
					nodeLicense.setLicenseDays(licenseDays);
					nodeLicense
							.setLicenseReboots(50);
					nodeLicense.setLicenseTime(Long.parseLong(licenseManager
							.getFeature("ActivationTime")));

					// For code 1006, the node quota is the purchased Quantity feature, parsed as
					// an int. The mobility codes are then mapped: 1016 enables mobility with an
					// expiry read from mmExpiration, 1015 enables it without an expiry, and 1018
					// leaves it disabled.
					if (licenseMsg.getErrorCode() == 1006) {
						/*
						 * This is the case where the license is a permanent
						 * one
						 */
						Debug
								.print(NmsclGuiUtils.getBundleString("Licensed_Version._Registered_to")
										+ " "
										+ licenseManager
												.getFeature("Purchaser")
										+ "\n "
										+ NmsclGuiUtils.getBundleString("This_HotView_Pro_can_manage_upto")
										+ " "
										+ licenseManager
												.getFeature("Quantity")
										+ " "
										+ NmsclGuiUtils.getBundleString("nodes"));
						nodeLicense
								.setDefaultLicenseType(1006);
						nodeLicense.setNodesToManage(Integer
								.parseInt(licenseManager
										.getFeature("Quantity")));
						if (isMmValid) {
							if (mmLicenseMsg.getErrorCode() == 1016) {
								JOptionPane.showMessageDialog(null,
										"Mobility Temporary License valid for another " 
										+ mmLicenseMsg.getValue() + " " + NmsclGuiUtils.getBundleString("days"),
										"Moblity Temp License version", JOptionPane.ERROR_MESSAGE);
								nodeLicense
										.setDefaultMobilityLicenseType(1016);
								nodeLicense
										.setMobilityExpiryTime(DateParser
												.toUtilDate(
														licenseManager
																.getFeature("mmExpiration"))
												.getTime());
								RenratorUtil.setMobilityLicenseEnabled(true);
							} else if (mmLicenseMsg.getErrorCode() == 1015) {
								nodeLicense
										.setDefaultMobilityLicenseType(1015);
								RenratorUtil.setMobilityLicenseEnabled(true);
							} else if (mmLicenseMsg.getErrorCode() == 1018) {
								nodeLicense
								.setDefaultMobilityLicenseType(1018);
								RenratorUtil.setMobilityLicenseEnabled(false);
							}
						} else {
							if (mmLicenseMsg.getErrorCode() == 1014) {
								nodeLicense
								.setDefaultMobilityLicenseType(1014);
								RenratorUtil.setMobilityLicenseEnabled(false);
							} else {
								nodeLicense
								.setDefaultMobilityLicenseType(1017);
								RenratorUtil.setMobilityLicenseEnabled(false);
							}
						}
						// A FisQuantity above 0 enables the feature and 0 disables it. If the
						// feature is absent, the flag is left as it was.
						if(LicenseManager.getInstance().getFeature("FisQuantity") != null) {
							if(Integer.parseInt(LicenseManager.getInstance().getFeature("FisQuantity")) > 0) {
								RenratorUtil.setFisLicenseEnabled(true);
							} else {
								RenratorUtil.setFisLicenseEnabled(false);
							}
						}
					} else if (licenseMsg.getErrorCode() == 1004) {
						JOptionPane
								.showMessageDialog(
										null,
										NmsclGuiUtils.getBundleString("Temporary_License_valid_for_another")
												+ " "
												+ licenseMsg.getValue()
												+ " "
												+ NmsclGuiUtils.getBundleString("days")
												+ "\n(HotPoint nodes may have different expirations-\nsee the \"About\" menu for more details).\n"
												+ NmsclGuiUtils.getBundleString("Request_and_Activate_Permanent_Licenses_from_License_Tab_in_HotView_Pro_Server_Configuration.")
												+ " ",
										NmsclGuiUtils.getBundleString("Temp_License_version"),
										JOptionPane.ERROR_MESSAGE);
						/*
						 * This is where it is a temp. license. Set your
						 * variables accordingly. Note, the number of licensed
						 * nodes may be different from the normal number of
						 * nodes.
						 */
						nodeLicense
								.setDefaultLicenseType(1004);
						nodeLicense
								.setMrmExpiryTime(DateParser.toUtilDate(
										licenseManager
												.getFeature("Expiration"))
										.getTime());
						if (isMmValid) {
							if (mmLicenseMsg.getErrorCode() == 1016) {
								nodeLicense
								.setDefaultMobilityLicenseType(1016);
								nodeLicense
										.setMobilityExpiryTime(DateParser
												.toUtilDate(
														licenseManager
																.getFeature("mmExpiration"))
												.getTime());
								RenratorUtil.setMobilityLicenseEnabled(true);
							} else if (mmLicenseMsg.getErrorCode() == 1018) {
								nodeLicense
								.setDefaultMobilityLicenseType(1018);
								RenratorUtil.setMobilityLicenseEnabled(false);
							}
						} else {
							RenratorUtil.setMobilityLicenseEnabled(false);
						}
					} else if (licenseMsg.getErrorCode() == 1005) {
						JOptionPane.showMessageDialog(null, 
								NmsclGuiUtils.getBundleString("HotView_Lite"),
								NmsclGuiUtils.getBundleString("HotView_Lite"), JOptionPane.ERROR_MESSAGE);
						nodeLicense
								.setDefaultLicenseType(1005);
					}
					// The activation time is set again for every valid branch, including 1005,
					// before returning.
					nodeLicense.setLicenseTime(Long.parseLong(licenseManager
							.getFeature("ActivationTime")));
					return;
				} else {
					// Without a valid controller license, saved field authorizations are accepted
					// when they list at least one serial and expire after now. They give type 1022
					// with a quota equal to the number of serials.
					FieldAgentAuthInfo fi = FieldAgentAuthInfo.readFromFile();
					if (fi != null
							&& fi.getSerialNumList().size() != 0
							&& fi.getExpiryDate().after(new Date())) {
						JOptionPane
								.showMessageDialog(
										null,
										"No Valid Permanent License found. "
												+ fi.getSerialNumList().size()
												+ " Node Authorizations found. Expiry Date: "
												+ fi.getExpiryDate().toString(),
										"Field Authorized",
										JOptionPane.INFORMATION_MESSAGE);
						NodeLicense nLicense = new NodeLicense(LICENSE_DAYS,
								LICENSE_REBOOTS);
						nLicense.setDefaultLicenseType(1022);
						nLicense.setNodesToManage(fi.getSerialNumList().size());
						nLicense.setLicenseTime(1311768467294899695l);// Magic
																		// number
																		// for
																		// debug
																		// purpose
						NodeDataCollection.setNodeLicense(nLicense);
						return;
					} else {
						// Expired authorizations are cleared from NodeDataCollection before the
						// error for the controller license code is reported.
						if (fi != null
								&& fi.getExpiryDate().before(
										new Date())) {
							NodeDataCollection.setFieldAgentAuthInfo(null);
							JOptionPane.showMessageDialog(null,
									"Node Authorizations Expired", "Authorization Expired", JOptionPane.ERROR_MESSAGE);
						}
						// Codes 1001 (expired) and 1003 (not found) get their own messages and
						// every other code a generic one; all of them end in
						// LicenseInvalidException.
						if (licenseMsg.getErrorCode() == 1001) {
							NodeLicense nodeLicense = NodeDataCollection
									.getNodeLicense();
							if ("unlicensed"
									.equalsIgnoreCase(licenseManager
											.getFeature("Type")))
								nodeLicense
										.setDefaultLicenseType(1004);
							Debug.print("******************************");
							Debug.print("Unlicensed version. License Expired.");
							Debug.print("Cannot start HotView Pro!!");
							Debug.print("******************************");
							licenseError("License Expired.");
						} else if (licenseMsg.getErrorCode() == 1003) {
							Debug.print("******************************");
							Debug
									.print("License not found.");
							Debug.print("Cannot start HotView Pro!!");
							Debug.print("******************************");
							licenseError("License not found.");
						} else {
							Debug.print("******************************");
							Debug.print("License Error. Not Valid");
							Debug.print("Cannot start HotView Pro!!");
							Debug.print("******************************");
							licenseError("License Error.");
						}
						throw new LicenseInvalidException();
					}
				}
			}
		} else {
			// For testing ONLY.
			NodeLicense nLicense = new NodeLicense(LICENSE_DAYS,
					LICENSE_REBOOTS);
			if (RenratorUtil.isModeHotviewLite())
				nLicense.setDefaultLicenseType(1005);
			else
				nLicense.setDefaultLicenseType(1006);
			nLicense.setNodesToManage(30);
			nLicense.setLicenseTime(1311768467294899695l);// Magic number for
															// debug purpose
			NodeDataCollection.setNodeLicense(nLicense);
			return;
		}
	}
	/**
	 * Get information for an individual node. Sends the NMS_GET message to the
	 * node and returns the information in a NodeSysConfig object.
	 * 
	 * @see NodeSysConfig
	 * @param nodeIp
	 *            the IP address of the node we want to get information from.
	 * 
	 * @return NodeSysConfig containing the node's configuration, or null if
	 *         the node has no license.
	 * @exception IOException
	 *                in case of communication errors
	 * @exception NmsException
	 *                in case of other errors
	 */
	public static NodeSysConfig getNodeSysConfigMrm(int nodeIp)
			throws IOException, NmsException {
		// The convenience overloads fill in refresh=false, mini head node 0 and a 15,000 ms
		// timeout before reaching the five-argument method.
		return getNodeSysConfigMrm(nodeIp, false);
	}
	public static NodeSysConfig getNodeSysConfigMrm(int nodeIp, int timeout)
	throws IOException, NmsException {
		return getNodeSysConfigMrm(nodeIp, false, timeout);
	}

	public static NodeSysConfig getNodeSysConfigMrm(int nodeIp, boolean refresh)
			throws IOException, NmsException {
		return getNodeSysConfigMrm(nodeIp, refresh, 15000);
	}
	public static NodeSysConfig getNodeSysConfigMrm(int nodeIp, boolean refresh,
			int timeout) throws IOException, NmsException {
		// Forwards mini head node 0 and a timeout of 15000 ms to the full overload.
		return getNodeSysConfigMrm(nodeIp, 0, refresh, 15000);
	}
	public static NodeSysConfig getNodeSysConfigMrm(int nodeIp, int miniHeadNodeIp, boolean refresh,
			int timeout) throws IOException, NmsException {
		// Fetches the config only when isLicenseAvailable grants or already holds a license for
		// the node. Every other path returns null.
		if (getInstance().isLicenseAvailable(nodeIp)) {
			return NodeDataCollection.getNodeSysConfig(nodeIp, miniHeadNodeIp, refresh, 
					timeout, false);
		} else {
			// Ignore the command
			if (!ignoredNodeCollection.contains(nodeIp)) {
				boolean nodeAuthErrorSent = false;
				// Marks the node's mesh topology discovery as complete, so discovery is not left
				// waiting for an unlicensed node.
				NmsNodeCollection.getInstance(NodeIpToMeshIdHash.getInstance().getMeshId(nodeIp)).setTopologyDiscoveryComplete(true);
				// Under field authorization, a node missing from the authorized serial list gets
				// error 1024, or 1025 when it is its mesh's head node, sent with type 93.
				if (NodeDataCollection.getNodeLicense().getDefaultLicenseType() == 1022 &&
						NodeDataCollection.isNodeInFieldAuthInfo(nodeIp) == false) {
					nodeAuthErrorSent = true;
					int errorCode = 1024;
					if(NodeDataCollection.getHeadNodeIp(NodeIpToMeshIdHash.getInstance().getMeshId(nodeIp)) == nodeIp)
						errorCode = 1025;
					 
					String msg = NmsclGuiUtils.getBundleString("HotView_Pro_not_authorized_to_manage_the_node."
							+ RenratorIpAddress.getIpAddressString(nodeIp));
					NmsLogManager.getLogger().severe(msg);
					RenratorUtil.setMoreNodesThanLicense(true);
					getInstance().sendNmsErrorToClients(msg, 93,
							errorCode);
				}
				// The refused node is recorded as license type 1004.
				NodeDataCollection.getNodeLicense().setLicenseType(nodeIp,
						1004);
				// With the FIS or mobility license enabled, the node's config is still fetched,
				// but the result is discarded and null is returned.
				if(RenratorUtil.isFisLicenseEnabled() || RenratorUtil.isMobilityLicenseEnabled()) {
					NodeDataCollection.getNodeSysConfig(nodeIp, miniHeadNodeIp, refresh, timeout, false);
				}
				// Nodes that got the authorization error are not added to the ignored set, so that
				// error repeats on each call for them.
				if(!nodeAuthErrorSent)
				{
					// Other refused nodes are remembered, and clients get error 1002 with type 32,
					// naming the licensed node count.
					ignoredNodeCollection.add(nodeIp);
					int nodeCount = NodeDataCollection.getNodeLicense()
							.getNodesToManage();
					String msg = NmsclGuiUtils.getBundleString("This_HotView_Pro_has_license_to_manage_only")
							+ " "
							+ nodeCount
							+ " "
							+ NmsclGuiUtils.getBundleString("nodes.")
							+ " \n"
							+ NmsclGuiUtils.getBundleString("Please_purchase_more_licenses_from_Renrator.");
					NmsLogManager.getLogger().severe(msg);
					RenratorUtil.setMoreNodesThanLicense(true);
					getInstance().sendNmsErrorToClients(msg, 32,
							1002);
				}
			}
		}
		return null;
	}
	
	public void addNodeToMgmtNodeCollection(String fullSerial) {
		// The key is the node IP converted from the full serial. isLicenseAvailable counts the
		// serials stored here that are absent from the license's management serial list.
		mgmtNodeSerialCollection.put(RenratorUtil.convertFullSerialToNodeIp(fullSerial), fullSerial);
	}
	
	public boolean isLicenseAvailable(int nodeIp) {
		return isLicenseAvailable(nodeIp, false);
	}
	
	public boolean isLicenseAvailable(int nodeIp, boolean preload) {
		return isLicenseAvailable(nodeIp, preload, null, false);
	}
	
	public boolean isApLicenseAvailable(int nodeIp) {
		return isApLicenseAvailable(nodeIp, null);
	}
	
	public boolean isApLicenseAvailable(int nodeIp, NodeApInfo apInfo) {
		return isLicenseAvailable(nodeIp, false, apInfo, true);
	}

	/**
	 * Decides whether nodeIp may be managed and, when it may, records its license type and adds it
	 * to loadedNodeCollection. Only the default type 1006 counts nodes against the quota, and type
	 * 1022 requires the node to be in the field authorization list. Synchronized on this, so
	 * concurrent callers cannot both take the last license.
	 */
	public synchronized boolean isLicenseAvailable(int nodeIp, boolean preload, NodeApInfo apInfo, boolean apLicense) {
		boolean nodeAvailable = true;
		
		int nodesToManage = NodeDataCollection.getNodeLicense()
				.getNodesToManage();
		int licenseType = NodeDataCollection.getNodeLicense().getDefaultLicenseType();
		// A default type of -1 is treated as 1004.
		if(licenseType == -1)
			licenseType = 1004;
		if (licenseType == 1006) {

			Debug.print("LICENSE INFO BEGIN :  loadedNodeCollection = " + loadedNodeCollection);

			int lowestIp = Integer.parseInt(NodeIpToMeshIdHash.getInstance().convertToGwsIpNodeIp(nodeIp));
			//If the ip passed with it is integrated APs Parent's IP. Return true.
			if(((nodeIp & 0xfffff000) ==  0x02000000) && loadedNodeCollection.contains(lowestIp)) {
				return true;
			}
			
			// A preload call first releases a node that was admitted as preloaded. Otherwise it
			// releases the loaded entry of the converted IP when that IP lies in the 0x02000xxx
			// range. The quota is then re-checked below.
			if(preload) {
				if (preloadedNodeCollection.contains(nodeIp)) {
					preloadedNodeCollection.remove(nodeIp);
					loadedNodeCollection.remove(nodeIp);
					NodeDataCollection.setLoadedNodeCount(loadedNodeCollection.size());
					NodeDataCollection.setLoadedNodeCollection(loadedNodeCollection);
					//To subtract the prereleased nodeIp and add the the hashMap(home mesh) entry.
					updateMeshNodeCounts();
				} else {
					Integer reversedKey = 	Integer.parseInt(NodeIpToMeshIdHash.getInstance().convertNodeIpToGwsIp(nodeIp));
					if(((reversedKey & 0xfffff000) ==  0x02000000) && loadedNodeCollection.contains(reversedKey)) {
						loadedNodeCollection.remove(reversedKey);
						NodeDataCollection.setLoadedNodeCount(loadedNodeCollection.size());
						NodeDataCollection.setLoadedNodeCollection(loadedNodeCollection);
						//To subtract the prereleased nodeIp and add the the hashMap(home mesh) entry.
						updateMeshNodeCounts();
					}
				}
			}
			// Only nodes not yet loaded and not field-authorized are checked against the quota.
			if(!loadedNodeCollection.contains(nodeIp) && NodeDataCollection.isNodeInFieldAuthInfo(nodeIp) == false) {
				/* Mgmt nodes with the same serial number would otherwise be
				 * counted several times for the license.
				 */
				int nodeCount = nodesToManage;
				try {
					// activeNodes counts the loaded nodes whose own type is 1006, through
					// getLicensedNodeCount.
					int activeNodes = getLicensedNodeCount();
					int totalSerialCount = 0;
					//Get the mgmt list and subtract from node count.
					ArrayList<String> serialList = LicenseManager.getInstance().getMgmtSerialList();
					boolean containsMgmtList = false;
					if(serialList != null && serialList.size() > 0) {
						containsMgmtList = true;
					}
					// The license's management serials reserve slots, so the quota shrinks by
					// their number. Once the active count reaches the reduced quota, a node that
					// is itself a management serial, or lies in the 0x02000xxx range, is marked
					// unavailable. Each other listed serial that is loaded adds to
					// totalSerialCount.
					if(containsMgmtList) {
						nodeCount = nodeCount - serialList.size();
						if(activeNodes >= nodeCount) {		
							for (String mgmtSerialId : serialList) {
								int ip = Integer.valueOf(RenratorUtil.convertFullSerialToNodeIp(mgmtSerialId));
								if(ip == nodeIp) {
									nodeAvailable = false;
									break;
								} else if(((nodeIp & 0xfffff000) ==  0x02000000)) {
									nodeAvailable = false;
									break;
								} else if(loadedNodeCollection.contains(ip) || (NodeDataCollection.isNodeInFieldAuthInfo(nodeIp) == true)) {
									totalSerialCount++;
								}
							}
						} 
					}
					// Cached management serials that are not on the license's list also add to
					// totalSerialCount.
					if(mgmtNodeSerialCollection.size() > 0) {
						Collection<String> mgmtNodeCollList = mgmtNodeSerialCollection.values();
						Iterator<String> it = mgmtNodeCollList.iterator();
						while (it.hasNext()) {
							String mgmtSerialStr = it.next();
							if(containsMgmtList && serialList.contains(mgmtSerialStr.toString())) {
								continue;
							} else {
								totalSerialCount++;
							}
						}
					}
					//We will allow the mgmt to connect only if 
					//All the nodes from the database have license left.
					if (nodeAvailable && (nodeCount-(activeNodes-totalSerialCount)) <= 0) {
						if(apLicense == true || preload == true) {
							return false;
						}
						NodeDataCollection.getInstance().getNodeLicense().setLicenseType(nodeIp, licenseType);
						preloadedNodeCollection.add(nodeIp);
						loadedNodeCollection.add(nodeIp);
						NodeDataCollection.setLoadedNodeCount(loadedNodeCollection.size());
						NodeDataCollection.setLoadedNodeCollection(loadedNodeCollection);
						updateMeshNodeCounts();
						return true;
					} 
				} catch(Exception e) {
					Debug.error(e);
				}	
			}
			// Under type 1006, an AP that reaches here is removed from the unlicensed AP list.
			if(apInfo != null)
				AprmMain.getInstance().removeUnlicensedAp(apInfo.getApSerialNoInt());
			
		} else if (licenseType == 1022 &&
					NodeDataCollection.isNodeInFieldAuthInfo(nodeIp) == false) {
			return false;
		}
		
		// Nodes under the 1026 default are recorded individually as 1006.
		if(licenseType == 1026) {
			licenseType =  1006;
		}
		Debug.print("LICENSE INFO END : loadedNodeCollection = " + loadedNodeCollection);

		NodeDataCollection.getInstance().getNodeLicense()
				.setLicenseType(nodeIp, licenseType);
		// loadedNodeCollection is a HashSet, so granting a node twice leaves a single entry.
		loadedNodeCollection.add(nodeIp);
		NodeDataCollection.setLoadedNodeCount(loadedNodeCollection.size());
		NodeDataCollection.setLoadedNodeCollection(loadedNodeCollection);
		updateMeshNodeCounts();
		return true;
	}

	/*
	 * To subtract the prereleased nodeIp and add the the hashMap(home mesh) entry.
	 */
	public void updateMeshNodeCounts() {
		// Moves the difference between the freshly counted and the stored loaded mesh nodes into
		// availableMeshNodeCnt. For example, current 5 and loaded 7 add 2 to available and set
		// current to 7.
		if (getCurrentMeshNodeCnt() != getLoadedMeshNodeCount()) {
			setAvailableMeshNodeCnt(getAvailableMeshNodeCnt()
					+ getLoadedMeshNodeCount() - getCurrentMeshNodeCnt());
			setCurrentMeshNodeCnt(getLoadedMeshNodeCount());
		}
	}
	
	/**
	 * Frees the node's license and reports whether it had been loaded. It removes the node from
	 * the loaded, management-serial, preloaded and ignored collections and resets its type to
	 * 1004.
	 */
	public boolean releaseLicense(int nodeIp) {
		boolean removedNode;
		removedNode = loadedNodeCollection.contains(nodeIp);
		NodeDataCollection.getNodeLicense()
				.getNodesToManage();
		loadedNodeCollection.remove(nodeIp);
		mgmtNodeSerialCollection.remove(nodeIp);
		preloadedNodeCollection.remove(nodeIp);
		NodeDataCollection.setLoadedNodeCount(loadedNodeCollection.size());
		NodeDataCollection.setLoadedNodeCollection(loadedNodeCollection);
		updateMeshNodeCounts();
		// Taken before the removal, so the step from "some ignored" to "none ignored" can be
		// detected.
		boolean hadIgnoredNodes = ignoredNodeCollection.size() >= 1;
		ignoredNodeCollection.remove(nodeIp);
		// TODO: This should be setFieldAgentAuthInfo(null); The
		// HV GUI needs to be fixed for this.
		NodeDataCollection.getNodeLicense().setLicenseType(nodeIp,
				1004);
		// When the last ignored node is released, clients get event type 34 with subtype 1, and
		// the "more nodes than license" flag is cleared.
		if (hadIgnoredNodes && ignoredNodeCollection.isEmpty()) {
			NmsFaultOrConfigChange fc = new NmsFaultOrConfigChange();
			fc.setType(34);
			fc.setSubType(1);
			RenratorUtil.setMoreNodesThanLicense(false);
			sendNmsFaultOrConfigChangeToClient(fc);
		}
		return removedNode;
	}
	
	/**
	 * Grants permanent licenses to up to meshGet nodes that currently hold a
	 * temporary license, first among the loaded nodes and then among the
	 * ignored ones.
	 * 
	 * @throws IOException
	 *             in case we get a communications error.
	 * @throws NmsException
	 *             in case another error occurs in getting the data from the
	 *             nodes.
	 * 
	 */
	public void grantPermanentLicenses(final int meshGet)
			throws IOException, NmsException {
		// Upgrades up to meshGet temporary (1004) nodes to 1006, first among the loaded nodes and
		// then among the ignored ones, with one count for both passes. Each upgrade sends the
		// license to the node, drops its cached config and refetches it; if the node is no longer
		// loaded afterwards, its type reverts to 1004. Meeting another temporary node after the
		// count reaches meshGet sends error 1002 to clients and stops the pass.
		int count = 0;
		Iterator nodes = loadedNodeCollection.iterator();
		// The default type becomes 1006 before any node is looked at, whatever the outcome of the
		// loops.
		NodeDataCollection.getNodeLicense().setDefaultLicenseType(
				1006);
		// With meshGet 2, two nodes are upgraded and a third temporary node triggers the 1002
		// error. With meshGet 0, the first temporary node triggers the error at once.
		while (nodes.hasNext() && count <= meshGet) {
			int nextNode = Integer.parseInt(nodes.next().toString());
			if (NodeDataCollection.getInstance().isNodeLoaded(nextNode)) {
				int type = NodeDataCollection.getNodeLicense().getLicenseType(
						nextNode);
				if (type == 1004) {
					if (count != meshGet) {
						NodeDataCollection.getNodeLicense().setLicenseType(nextNode,
								1006);
						NodeDataCollection.getInstance().getNodeSysConfig(
								nextNode, false).sendNodeLicense(0);
						// Dropping the cached config and the reject marker makes the following
						// getNodeSysConfig read fresh data from the node.
						NodeDataCollection.resetNodeSysConfig(nextNode);
						if(NodeIpToMeshIdHash.getInstance().getMeshId(nextNode) > 0)
							getInstance().getMrmMesh(
									NodeIpToMeshIdHash.getInstance().getMeshId(
											nextNode)).getRejectMessageSentHash()
									.remove("" + nextNode);
						else
							Debug.print("meshId is 0 for " + RenratorIpAddress
									.getIpAddressString(nextNode));
						NodeDataCollection.getInstance()
								.getNodeSysConfig(nextNode, false);
						if (NodeDataCollection.getInstance().isNodeLoaded(
								nextNode)) {
							count++;
							updateMeshNodeCounts();
						} else
							NodeDataCollection.getNodeLicense().setLicenseType(nextNode,
									1004);
					} else {
						Debug
								.print("sending NO_LICENSE_TO_MANAGE_MORE_NODES to the clients");
						RenratorUtil.setMoreNodesThanLicense(true);
						getInstance().sendNmsErrorToClients("",
								32,
								1002);
						updateMeshNodeCounts();
						break;
					}
				}
			}
		}

		/*
		 * Grant permanent licenses to the nodes that were ignored for lack of
		 * licenses.
		 */
		HashSet ignoredNodeCollectionClone;
		Collection temp = ignoredNodeCollection;

		// Iterates a clone, because successful nodes are removed from ignoredNodeCollection inside
		// the loop.
		ignoredNodeCollectionClone = (HashSet) ((HashSet) temp).clone();
		nodes = ignoredNodeCollectionClone.iterator();

		while (nodes.hasNext() && count <= meshGet) {
			int nextNode = Integer.parseInt(nodes.next().toString());
			int meshId = NodeIpToMeshIdHash.getInstance().getMeshId(nextNode);
			// Ignored nodes with mesh id 0 are skipped, because they belong to no loaded mesh.
			if (meshId > 0) {
				if (NodeDataCollection.getNodeLicense().getLicenseType(nextNode) == 1004) {
					if (count != meshGet) {
						NodeDataCollection.getNodeLicense().setLicenseType(nextNode,
								1006);
						NodeDataCollection.resetNodeSysConfig(nextNode);
						if(NodeIpToMeshIdHash.getInstance().getMeshId(nextNode) > 0)
							getInstance().getMrmMesh(
									NodeIpToMeshIdHash.getInstance().getMeshId(
											nextNode)).getRejectMessageSentHash()
									.remove("" + nextNode);
						else
							Debug.print("meshId is 0 for " + RenratorIpAddress
									.getIpAddressString(nextNode));
						NodeDataCollection.getInstance()
								.getNodeSysConfig(nextNode, false);
						if (NodeDataCollection.getInstance().isNodeLoaded(
								nextNode)) {
							count++;
							// A node upgraded from the ignored set moves into
							// loadedNodeCollection, and the shared counts are refreshed.
							ignoredNodeCollection.remove(nextNode);
							loadedNodeCollection.add(nextNode);
							NodeDataCollection.setLoadedNodeCount(loadedNodeCollection.size());
							NodeDataCollection.setLoadedNodeCollection(loadedNodeCollection);
							updateMeshNodeCounts();
						} else
							NodeDataCollection.getNodeLicense().setLicenseType(nextNode,
									1004);
					} else
					{
						Debug
								.print("sending NO_LICENSE_TO_MANAGE_MORE_NODES to the clients");
						RenratorUtil.setMoreNodesThanLicense(true);
						getInstance().sendNmsErrorToClients("",
								32,
								1002);
						updateMeshNodeCounts();
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Gets the loaded Mesh node count
	 * 
	 * @return count of Mesh nodes loaded
	 */
	public int getLoadedMeshNodeCount() {
		// Counts loaded nodes in a mesh with id above 0. Under the 1004 default every such node
		// counts, under 1006 only nodes whose own type is 1006 count, and any other default gives
		// 0.
		int count = 0;
		if (NodeDataCollection.getNodeLicense().getDefaultLicenseType() == 1004) {
			Iterator iterator = loadedNodeCollection.iterator();
			while (iterator.hasNext()) {
				int nodeIp = Integer.parseInt((iterator.next().toString()));
				if(NodeIpToMeshIdHash.getInstance().getMeshId(nodeIp) > 0)
					count++;
			}
			return count;
		} else if (NodeDataCollection.getNodeLicense().getDefaultLicenseType() == 1006) {
			Iterator iterator = loadedNodeCollection.iterator();
			while (iterator.hasNext()) {
				int nodeIp = Integer.parseInt((iterator.next().toString()));
				if(NodeIpToMeshIdHash.getInstance().getMeshId(nodeIp) > 0) {
					if (NodeDataCollection.getNodeLicense().getLicenseType(nodeIp) == 1006) 
						count++;
				}
			}
			return count;
		}
		return count;
	}
	
	/**
	 * Frees every license held in one mesh, meaning its loaded nodes and the integrated APs listed
	 * under them, and drops the mesh's ignored nodes. It lowers currentMeshNodeCnt by the number
	 * freed. Under the 1006 default it then offers the freed slots back: with quota 10 and 3
	 * freed, grantPermanentLicenses(7) runs, followed by an AP license refresh.
	 */
	public void resetLoadedMeshNodeCount(int meshId) {
		try {
			int count = 0;
			ArrayList failedAPList = new ArrayList();
			ArrayList coisList = new ArrayList();
			// Collects the mesh's loaded nodes first and removes them afterwards, because the set
			// cannot be changed while it is being iterated.
			for (Object obj : loadedNodeCollection) {
				int nodeIp = Integer.parseInt(obj.toString());
				if(NodeIpToMeshIdHash.getInstance().getMeshId(nodeIp) == meshId) {
					failedAPList.add(nodeIp);
					count++;
				}
			}
			//There could be multiple COI's connected to a particular node. Get the count of COI that needs to be removed from the loadedNodeCollection.
			for (int i = 0; i < failedAPList.size(); i ++) {
				Integer nodeIp = (Integer)failedAPList.get(i);
				ArrayList<Integer> integratedApList = MrmMain.getNodeIntegratedApMap().get(nodeIp);
				// Each integrated AP listed under a removed node is counted and queued for
				// removal, and the node's entry in the map is deleted.
				if(integratedApList != null) {
					count += integratedApList.size();
					coisList.addAll(integratedApList);
				}
				MrmMain.getNodeIntegratedApMap().remove(nodeIp);
			}
			/*Lets remove all the failed APs and COis from the 
			 * 1. preloadedNodeCollection
			 * 2. mgmtNodeSerialCollection
			 * 3. loadedNodeCollection.
			 */
			for (int i = 0; i < failedAPList.size(); i ++) {
				preloadedNodeCollection.remove(failedAPList.get(i));
				mgmtNodeSerialCollection.remove(failedAPList.get(i));
				loadedNodeCollection.remove(failedAPList.get(i));
			}
			
			for (int i = 0; i < coisList.size(); i ++) {
				loadedNodeCollection.remove(coisList.get(i));
				ignoredNodeCollection.remove(coisList.get(i));
			}
			coisList.clear();
			
			//Adjust license left as needed after AP failues
			Iterator temp = ignoredNodeCollection.iterator();
	        failedAPList.clear();
			while (temp.hasNext()) {
				int nodeIp = Integer.parseInt(temp.next().toString());
				if(NodeIpToMeshIdHash.getInstance().getMeshId(nodeIp) == meshId) {
					failedAPList.add(nodeIp);
				}
			}
			for (int i = 0; i < failedAPList.size(); i ++) {
				ignoredNodeCollection.remove(failedAPList.get(i));
			}
			
			NodeDataCollection.setLoadedNodeCount(loadedNodeCollection.size());
			NodeDataCollection.setLoadedNodeCollection(loadedNodeCollection);
			// The explicit subtraction comes before updateMeshNodeCounts, which then moves any
			// remaining difference into the available count.
			setCurrentMeshNodeCnt(getCurrentMeshNodeCnt() - count);
			updateMeshNodeCounts();
			if (NodeDataCollection.getNodeLicense().getDefaultLicenseType() == 1006) {
				MrmMain.getInstance().grantPermanentLicenses(NodeDataCollection.getNodeLicense().getNodesToManage() - count);
				AprmMain.getInstance().refreshLicense();
			}
		} catch(Exception e) {
			Debug.error(e);
			Debug.print(e.getMessage());
		}
	}
	
    public boolean checkPreloadedNodes(int nodeIp) {
        // Reports whether isLicenseAvailable admitted the node after the quota was used up.
        if (preloadedNodeCollection.contains(nodeIp)) {
            return true;
        }
        return false;
    }
	
	/**
	 * Re-reads the license after a change. A larger Quantity raises the quota and upgrades that
	 * many more nodes, and a smaller one is ignored. Mobility is enabled by a 1016 or 1015 result,
	 * with 1016 also setting the expiry from mmExpiration, and then resent to every loaded node
	 * that has a cached config. FIS is only ever switched on here, never off.
	 */
	public void reloadLicenses() throws LicenseInvalidException {
		try {
			if(LicenseManager.getInstance().getFeature("Quantity") != null) {
				int count = Integer.parseInt(LicenseManager.getInstance().getFeature("Quantity"));
				int licensedNodes = NodeDataCollection.getNodeLicense().getNodesToManage(); 
				// For example, a licensed quota of 10 and a new Quantity of 15 set the quota to 15
				// and call grantPermanentLicenses(5).
				if(count > licensedNodes) {
					NodeDataCollection.getNodeLicense().setNodesToManage(count);
					MrmMain.getInstance().grantPermanentLicenses(count - licensedNodes);
					AprmMain.getInstance().refreshLicense();
				}
			}
			
			if(!RenratorUtil.isMobilityLicenseEnabled()) {
				LicenseManager licenseManager = null;
				try {
					licenseManager = LicenseManager.getInstance();
				} catch (LicenseInvalidException lice) {
					licenseError(lice.getMessage());
				}
				
				NmsResult licenseMsg = licenseManager.isMmValid();
				boolean isMmValid = licenseMsg.getReturnStatus();
				NodeLicense nodeLicense = NodeDataCollection.getNodeLicense();
				if (isMmValid) {
					if (licenseMsg.getErrorCode() == 1016) {
						nodeLicense
						.setDefaultMobilityLicenseType(1016);
						nodeLicense
								.setMobilityExpiryTime(DateParser
										.toUtilDate(
												licenseManager
														.getFeature("mmExpiration"))
										.getTime());
						RenratorUtil.setMobilityLicenseEnabled(true);
					} else if (licenseMsg.getErrorCode() == 1015) {
						nodeLicense
						.setDefaultMobilityLicenseType(1015);
						RenratorUtil.setMobilityLicenseEnabled(true);
					}
				}
				
				//handling the mobility configuration resend to licensed node
				if (RenratorUtil.isMobilityLicenseEnabled()) {
					for (Object obj : loadedNodeCollection) {
						int nodeIp = Integer.parseInt(obj.toString());
						if (NodeDataCollection.isNodeLoaded(nodeIp)) {
							NodeSysConfig config = NodeDataCollection
									.getNodeSysConfigFromCache(nodeIp);
							if(config != null)
								config.sendMobilityNodeLicense(true);
						}
					}
				}
			} else {
				// When mobility is already on, a positive MmQuantity switches the default mobility
				// type to 1015.
				if(LicenseManager.getInstance().getFeature("MmQuantity") != null) {
					int count = Integer.parseInt(LicenseManager.getInstance().getFeature("MmQuantity"));
					if(count > 0) {
						NodeDataCollection.getNodeLicense().
						setDefaultMobilityLicenseType(1015);
						RenratorUtil.setMobilityLicenseEnabled(true);
					}
				}
			}
			
			if(!RenratorUtil.isFisLicenseEnabled()) {
				if(LicenseManager.getInstance().getFeature("FisQuantity") != null) {
					if(Integer.parseInt(LicenseManager.getInstance().getFeature("FisQuantity")) > 0)
						RenratorUtil.setFisLicenseEnabled(true);
				}
			}
		} catch (LicenseInvalidException li) {
			// License failures propagate to the caller, while I/O and node errors are only logged.
			Debug.error(li);
			throw li;
		} catch (IOException ie) {
			Debug.error(ie);
			ie.printStackTrace();
		} catch (NmsException ne) {
			Debug.error(ne);
			ne.printStackTrace();
		}
	}
	
	private static int getLicensedNodeCount() {
		// Counts loaded nodes whose own license type is 1006, across all meshes.
		int count = 0;
		Iterator iterator = loadedNodeCollection.iterator();
		while(iterator.hasNext()) {
			int nodeIp = Integer.parseInt((iterator.next().toString()));
			if(NodeDataCollection.getNodeLicense().getLicenseType(nodeIp) == 1006) 
				count++;
		}
		return count;
	}

	/**
	 * Loads the meshes marked for preload on up to five threads and returns once the home mesh is
	 * set or all threads are done. Thread i takes logins i, i+5, i+10 and so on. For example, 12
	 * logins give 3 slots per thread: thread 0 gets 0, 5 and 10, and thread 2 gets 2 and 7, with
	 * its third slot empty. With no logins no thread starts, and the wait ends at once.
	 */
	public void preloadMeshes() {
		try {
			LoginInfo loginInfoArray[] = MeshLoginInfoMgr.getInstance().getLoginInfoOfMeshesToPreload().values().toArray(new LoginInfo[0]);

		      Thread meshThread = null;
		       /** Number of preload threads still running */
		       IntRef preloadThreadsRemaining = new IntRef(0);
		       String preloadLock = new String("preloadLock");
		       int numNodesPerPreloadThread;
	            // Ceiling division: 12/5 gives 2 with a remainder, so each thread gets 3 slots,
	            // while 10/5 gives exactly 2.
	            if (loginInfoArray.length % MAX_NUM_MESH_LOAD_THREADS == 0) {
	                numNodesPerPreloadThread = loginInfoArray.length / MAX_NUM_MESH_LOAD_THREADS;
	            } else {
	                numNodesPerPreloadThread = loginInfoArray.length / MAX_NUM_MESH_LOAD_THREADS + 1;
	            }
	            int numThreads;
	            // Fewer than five logins start one thread per login, each with a single slot.
	            if (loginInfoArray.length >= MAX_NUM_MESH_LOAD_THREADS) {
	                numThreads = MAX_NUM_MESH_LOAD_THREADS;
	            } else {
	                numThreads = loginInfoArray.length;
	            }
	            
	            for (int threadIndex = 0 ; threadIndex < numThreads ; threadIndex++) {
	                final int i = threadIndex;
	                meshThread = new Thread("PreloadMeshRunnable " + loginInfoArray[i]) {
	                    LoginInfo lloginInfoArray[] = new LoginInfo[numNodesPerPreloadThread];
	                    int bucketIndex;
	                    private void initialize(){
	                    	bucketIndex = 0;   
	                        for (int j = 0 ; j < numNodesPerPreloadThread ; j++) {
	                            // A slot whose index would run past the array stays null and is
	                            // skipped by run().
	                            if (i+j*MAX_NUM_MESH_LOAD_THREADS >= loginInfoArray.length) {
	                                lloginInfoArray[j] = null;
	                            } else {
	                                lloginInfoArray[j] = loginInfoArray[i+(j*MAX_NUM_MESH_LOAD_THREADS)];
	                            }
	                        }
	                    }
					public void run() {
						   initialize();
						   try{
							   while (bucketIndex < numNodesPerPreloadThread) {
								   if(lloginInfoArray[bucketIndex] != null) {
										loadUserSpecifiedMesh(lloginInfoArray[bucketIndex].getUserSpecifiedMeshId(), lloginInfoArray[bucketIndex], 
												lloginInfoArray[bucketIndex].getIpAddress(), null);
								   }
	                        	    bucketIndex++;
	                           }
						   }catch(Exception ex){
							   Debug.error(ex);
						   } finally {
	                        // The decrement and notify sit in finally, so the waiter below is
	                        // released even when a load throws.
	                        synchronized (preloadLock) {
	                            preloadThreadsRemaining.decrement();
	                            preloadLock.notifyAll(); 
	                        }
						   }
					}
	                };

	                // The counter is incremented before start(), so the waiter can never see zero
	                // while a thread has yet to begin.
	                synchronized (preloadLock) {
	                    preloadThreadsRemaining.increment();
	                }
	                meshThread.start();
	            }
	        
			try {
	            Debug.print("MultiMesh: Waiting for the preload threads to finish their task");
				synchronized (preloadLock) {
					// Returns as soon as any thread logs into a home mesh. The remaining threads
					// keep loading in the background.
					while (homeMesh == null
							&& preloadThreadsRemaining.getValue() > 0) {
						try {
							preloadLock.wait();
						} catch (Exception e) {
							Debug.error(e);
						}
					}
				}
				Debug.print("MultiMesh: Wait for the preload threads finished. HomeMesh = " + homeMesh);
			} catch (Exception e) {
				Debug.error(e);
			}

		} catch (Exception e) {
			Debug.error(e);
		}
	}


	/**
	 * Wait for events. This is the main loop for reading the fault and
	 * configuration change queues.
	 */

	public void waitForEvents() {
		// Main event loop, never returning. Each pass drains up to 51 config-change events,
		// waiting up to 500 ms when the queue is empty, then up to 51 fault events without
		// waiting. The first pass sets initializationCompleted, which releases the constructor
		// even if run() never reached its own signal.
		final String methodName = MrmMain.class.getSimpleName() + "::"
				+ "waitForEvents: ";
		String logPrefix = "[" + MrmMain.class.getSimpleName() + "]";

		while (true) {
			try {

				NmsLogManager.getLogger().fine(
						logPrefix + "<--BEGIN-->" + methodName
								+ "getNmsFaultOrConfigChange called");
				// signal that we are done with initialization..
				if (initializationCompleted) {
					synchronized (syncObject) {
						syncObject.notifyAll();
					}
				}
				// Both queue methods loop while count <= numEvents, so 50 allows 51 events per
				// queue per pass.
				int numEvents = 50;
				try {
					// In simulation, each pass is slowed by three seconds.
					if(simulateHw)
						Thread.sleep(3000);
					
					/* Handling all the faults or config changes */
					waitForNextNmsFaultsOrConfigChanges(numEvents);
					//Handling only faults
					waitForNextNmsFault(numEvents);
				} catch (Exception ex) {
					Debug.error(ex);
				}

				NmsLogManager.getLogger().fine(
						logPrefix + "<---END--->" + methodName
								+ "getNmsFaultOrConfigChange returned");

				if (initializationCompleted == false) {
					NmsLogManager.getLogger().fine(logPrefix + methodName + "Initialization complete");
					initializationCompleted = true;
					synchronized (syncObject) {
						syncObject.notifyAll();
					}
				}
			} catch (Exception ex) {
				Debug.error(ex);
				Debug.print("Unhandled exception received in Mrm Main Thread. Continuing ..");
			}
		}
	}

	public synchronized int getNextTempMeshId() {
		// Synchronized, so two loads never receive the same temporary id.
		return nextTempMeshId++;
	}
	
	/**
	 * Takes a snapshot of the meshes under the map lock, then starts discovery for each loaded
	 * mesh outside that lock.
	 */
	public void discoverAllConnectedMeshes() {
		MrmMesh[] arr;
		synchronized (mrmMeshHash) {
			arr = mrmMeshHash.values().toArray(new MrmMesh[0]);
		}
		for(int i = 0; i < arr.length ; i++) {
			MrmMesh mesh = arr[i]; 
			if(mesh.isLoaded())
				discoverConnectedMeshes(mesh);
		}
	}

	public void discoverConnectedMeshes(final MrmMesh mrmMesh) {
		// Does nothing in lite mode or for a mesh without bridge group configs. Otherwise a new
		// thread loads the remote mesh behind each active bridge group and then forces an edge
		// update.
		if(RenratorUtil.isModeHotviewLite())
			return;
		Debug.print("discoverConnectedMeshes called for Mesh " + mrmMesh);

         ArrayList bridgeGroupConfigs = mrmMesh.getBridgeGroupConfig();
         if (bridgeGroupConfigs == null)
             return;
		/**
		 * New Thread to load the meshes that are connected to this mesh
		 * through its bridge groups.
		 */
		Thread meshThread = new Thread(
				"MeshRunnable " + mrmMesh) {
			   // Returns the first interface with add flag 1 whose bridge status in the node's
			   // diagnostics is nonzero, or -1. An interface whose node has no diagnostics is
			   // skipped, unless the mesh's login is disallowed, in which case that interface is
			   // returned.
			   public byte getFirstIntfUpId(BridgeGroupConfig bgc) {
		                int intf = -1; 
		                try {
		                	for(byte intf1 = 0 ;intf1 < bgc.getSize() ; intf1++) {
		                		if(bgc.getIntfAddFlag(intf1) == 1) {
		                			NodeSysDiagnostics sysFault1 = NodeDataCollection.getNodeSysDiagnostics(bgc.getIntfNodeIp(intf1));
		                		  Debug.print("MultiMesh : intf " + intf1 + " has ADD_OPERATION " + 
		                				  NodeDataCollection.getNodeSysDiagnostics(bgc.getIntfNodeIp(intf1)));
		                			if(sysFault1 != null) {
		                			  if(sysFault1.getBridgeInterfaceStatus(bgc.getGrpId(), intf1) != (byte) 0) {
		                		  		intf = intf1;
		                		  		break;
		                			  }
		                			  else {
		                					Debug.print("MultiMesh : intf " + intf1 + " was down. So ignoring " + 
		                							NodeDataCollection.getNodeSysDiagnostics(bgc.getIntfNodeIp(intf1)));
		                			  }
		                			} else {
		                				Debug.print("MultiMesh : intf " + intf1 + " ignored since NodeDataCollection.getNodeSysDiagnostics(bg.getIntfNodeIp(intf)) was null " +
		                						RenratorIpAddress.getIpAddressString(bgc.getIntfNodeIp(intf1)));
		                				if(mrmMesh.isLoginDisallowed())
		                					return intf1;
		                			}
		                		} else {
		                			Debug.print("MultiMesh : intf " + intf1 + " ignored since it was down." + intf1);
		                		}
		                	}
		                } catch(Exception e) {
		                	Debug.error(e);
		                }
		                // Casting -1 to byte keeps -1, so the caller's comparison with -1 still
		                // matches.
		                return (byte)intf;
		            }

					public void run() {
						try {
							Debug.print("Thread created for loading meshes connected to "
									+ mrmMesh.getMeshId());

							for (int c = 0 ; c < bridgeGroupConfigs.size() ; c++) {
							try {
								 BridgeGroupConfig bgc = (BridgeGroupConfig)bridgeGroupConfigs.get(c);
								 Debug.print("MultiMesh: Trying to connect on " + bgc);
								 // Only bridge groups with add flag 1 are followed. An exception
								 // on one group is logged, and the next group is tried.
								 if(bgc != null && bgc.getAddFlag() == 1) {
									int intf = -1;
						              try {
						                  intf = getFirstIntfUpId(bgc);
						              } catch(Exception e) {
						               Debug.print("MultiMesh: Got an exception for " + bgc);
						               continue;
						              }

									if(intf == -1) {
					            	  Debug.print("MultiMesh: No active Mesh Bridge Interfaces found for Mesh " + mrmMesh);
									} else {
										// The remote mesh id and remote IP of the chosen interface
										// name the mesh to load. loadUserSpecifiedMesh gets no
										// login info and the bridge group config.
										int newMeshIntfId = bgc.getIntfRemoteMeshId((byte)intf);

										try{
											int nmsIpAddress = bgc.getIntfRemoteIp((byte)intf);
											Debug.print("MultiMesh : Checking to see if we need to connect to bridge with Nms Ip = "
					                                                   			+ RenratorIpAddress.getIpAddressString(nmsIpAddress));
											loadUserSpecifiedMesh(newMeshIntfId, null, nmsIpAddress, bgc);
										} catch (NmsException e) {
											Debug.error(e);
										}
									}
						}
							} catch(Exception e) {
							Debug.print("MultiMesh : got an exception while trying bridgeGroup " + bridgeGroupConfigs.get(c));
							}
						}
						
						//Force a meshEdgeUpdate
						RenratorMeshCollection.getInstance().updateAllEdges();
						} catch(Exception e) {
							Debug.error(e);
						}
					}
				};
		meshThread.start();
	}

	/**
	 * Loads a mesh by its user-specified id while holding the lock of its database index, unless
	 * it is already loaded with a known head node. On success it saves the login info and records
	 * the id mapping. On failure it retries once with the login saved for a different nonzero user
	 * id that the mesh reported.
	 */
	public MrmMesh loadUserSpecifiedMesh(int newMeshId, LoginInfo newLoginInfo, int ipAddress, BridgeGroupConfig bgc) throws NmsException {
		MrmMesh mrmMesh = null;
		Debug.print("MultiMesh: loadUserSpecifiedMesh for userSpecifiedMeshId = " + newMeshId);

		// Converts the user id to the database index used for the lock, for the loaded checks and
		// for loadMesh.
		int newMeshIndex = DbMeshOperations.getDbMeshIndexGivenUserSpecifiedMeshIndex(newMeshId, false);
		Debug.print("loadUserSpecifiedMesh::Enter synchronized::getMeshLock::meshId = " + newMeshIndex);
		synchronized(getMeshLock(newMeshIndex)) {

		Debug.print("loadUserSpecifiedMesh::Entered synchronized::getMeshLock::meshId = " + newMeshIndex + ", got Lock");
		
		boolean meshAlreadyLoaded = false;
		meshAlreadyLoaded = this.isUserMeshLoaded(newMeshId);
		// Already loaded under the user id with a nonzero head node: the existing mesh is
		// returned. A head node IP of 0 means discovery is repeated.
		if(meshAlreadyLoaded) {
			int headNodeIp = NodeDataCollection.getHeadNodeIp(newMeshIndex);				
			if(headNodeIp != 0) {
	            Debug.print("MultiMesh : Skipping userSpecifiedMeshId = " + newMeshId + " since it was already loaded!");
	            mrmMesh = getMrmMesh(newMeshIndex);
	            return mrmMesh;
			} else {
				Debug.print("MultiMesh(isUserMeshLoaded) : Head node is null and so going ahead with discovery");
			}
		}
		
		// Already loaded under the index with a head node: this returns mrmMesh, which is still
		// null here, so callers get null for this case.
		meshAlreadyLoaded = this.isMeshLoaded(newMeshIndex);
		if(meshAlreadyLoaded) {
			int headNodeIp = NodeDataCollection.getHeadNodeIp(newMeshIndex);				
			if(headNodeIp != 0) {
				Debug.print("MultiMesh : Skipping meshId = " + newMeshIndex + "  userSpecifiedMeshId = " + newMeshId + 
						"since it was already loaded!");
				return mrmMesh;
			} else {
				Debug.print("MultiMesh(isMeshLoaded) : Head node is null and so going ahead with discovery");
			}
		}		
		
		// For bridge discovery without a login, the user id is mapped to an internal id. An
		// existing mesh there is returned as is, and one that is not loaded is queued on the
		// failed-mesh retry thread.
		if(bgc != null && newLoginInfo == null)
		{
			newMeshIndex = this.getMrmSpecifiedMeshId(newMeshId);
			MrmMesh oldMesh = this.getMrmMesh(newMeshIndex);
			if(oldMesh != null) {
				Debug.print("MultiMesh : Skipping meshId = " + newMeshIndex + "  userSpecifiedMeshId = " + newMeshId + 
				"since it was already loaded!");
				if(!oldMesh.isLoaded())
					FailedMeshRetryThread.getInstance().add(oldMesh.getLoginInfo(), 10, false, 0);
				return oldMesh;
			}
		}

		LoginInfo loginInfo = null;
		// Without explicit login info, the login cached for this user id and IP is used.
		if(newLoginInfo == null)
			loginInfo = getCachedLoginInfo(newMeshId, ipAddress);
		else
			loginInfo = newLoginInfo;
		
		Debug.print("MultiMesh : Calling loadMesh for userSpecifiedMeshId = " + newMeshId + 
				" using " + loginInfo);

		mrmMesh = loadMesh(newMeshIndex, loginInfo, bgc, false);
                
		if(mrmMesh != null && mrmMesh.isLoaded()) {
			int newUserSpecifiedMeshId = mrmMesh.getUserSpecifiedMeshId();
			// A different user id reported by the mesh is saved with the login info, and the new
			// id is recorded in the loaded map.
			if(newUserSpecifiedMeshId != newMeshId) {
				Debug.print("MultiMesh : newUserSpecifiedMeshId =" + newUserSpecifiedMeshId + 
						" userSpecifiedMeshId=" + newMeshId);
				loginInfo.setUserSpecifiedMeshId(newUserSpecifiedMeshId);
				Debug.print("Saving the new meshLoginInfo " + loginInfo);
				MeshLoginInfoMgr.getInstance().addMeshInfo(loginInfo, newMeshId == 0, true);
				newMeshId = mrmMesh.getUserSpecifiedMeshId();
			} else {
				Debug.print("MultiMesh: Adding new meshinfo with meshId " + newMeshId);
				MeshLoginInfoMgr.getInstance().addMeshInfo(loginInfo, true, true);
			}
			Debug.print("MultiMesh : Adding " + newMeshId + " to already loaded list " + mrmMesh);
			userMeshIdsAlreadyLoaded.put("" + newMeshId, "" + mrmMesh.getMeshId());
			// A mesh that is loaded again leaves the not-loaded map.
			userMeshIdsNotLoaded.remove("" + newMeshId);
		} else {
			// Only meshes that are not force-login denied, not login-disallowed and not in id
			// conflict are retried under the user id they reported.
			if(mrmMesh != null && !mrmMesh.isForceLoginDenied() && !mrmMesh.isLoginDisallowed() 
					&& !mrmMesh.isMeshIdConflict()) {
				int newUserSpecifiedMeshId = mrmMesh.getUserSpecifiedMeshId();
				if(newUserSpecifiedMeshId != newMeshId && newUserSpecifiedMeshId != 0) {
					Debug.print("MultiMesh : newUserSpecifiedMeshId =" + newUserSpecifiedMeshId + 
							" userSpecifiedMeshId=" + newMeshId);
					boolean isPreLoad = loginInfo.isPreLoad();
					LoginInfo newMeshLoginInfo = MeshLoginInfoMgr.getInstance().getLoginInfo(newUserSpecifiedMeshId, loginInfo.getIpAddress());
					if(newMeshLoginInfo != null) {
						// The recursive call runs on the same thread, so it can take the other
						// index's lock while still holding this one.
						mrmMesh = loadUserSpecifiedMesh(newUserSpecifiedMeshId, newMeshLoginInfo, ipAddress, bgc);
						if(mrmMesh != null && mrmMesh.isLoaded()) {
							Debug.print("Saving the new meshLoginInfo " + newMeshLoginInfo);
							newMeshLoginInfo.setPreLoad(isPreLoad);
							MeshLoginInfoMgr.getInstance().addMeshInfo(newMeshLoginInfo, newMeshId == 0, true);
						}
					} 
				} else {
					Debug.print("MultiMesh : Failed to load " + newMeshId + " with " + loginInfo + " mrmMesh= " + mrmMesh);
				}
			} else {
				Debug.print("MultiMesh : Failed to load " + newMeshId + " with " + loginInfo + " mrmMesh= " + mrmMesh);
			}
		}				
		}
		Debug.print("loadUserSpecifiedMesh::Exit synchronized::getMeshLock::meshId = " + newMeshIndex);
		return mrmMesh;
	}
	
	public LoginInfo getCachedLoginInfo(int userSpecifiedMeshId, int nodeIp) {
		return MeshLoginInfoMgr.getInstance().getLoginInfo(userSpecifiedMeshId, nodeIp);
	}
	
	/**
	 * Returns the given address unchanged.
	 */
	public int getBestIpToConnectToMesh(int userSpecifiedMeshId, int ipNmsAddress) {
		return ipNmsAddress;
	}

	/**
	 * Logs into one mesh and starts its topology discovery. It returns the MrmMesh, or null when
	 * the license is invalid or lite mode already has the home mesh. Only one load per login IP
	 * runs at a time: a concurrent attempt gets NmsException, and the finally clears the IP again.
	 */
	public MrmMesh loadMesh(int newMeshId, LoginInfo loginInfo, BridgeGroupConfig lbgc, boolean forward) throws NmsException {
		Integer loginIp = loginInfo.getIpAddress();
		boolean exceptionOccured = false;
		try {
			synchronized (discoveryProgressList) {
				if (discoveryProgressList.contains(loginIp)) {
					Debug
					.print("Since mesh discovery is already in progress, returning from loadMesh, LoginInfo:" 
							+ loginInfo);
					throw new NmsException("Mesh discovery is already in progress");
				} else {
					discoveryProgressList.add(loginIp);
					Debug.print("Mesh discovery started for login :" + loginInfo);
				}
			}
			Debug.print("MultiMesh: Attempting to load mesh meshId= " + newMeshId + " userSpecifiedMeshId = " + 
					loginInfo.getUserSpecifiedMeshId() + " LoginInfo = " + loginInfo + " BridgeGroupConfig =" + lbgc);
			MrmMesh newMesh = null;
			boolean loggedIn = false;

			// The early returns happen inside the outer try, so the finally still clears the login
			// IP.
			if(isHVLicenseInvalid())	 {
				return null;
			}
			
			// In lite mode, a second load from the home mesh's IP is refused while the home mesh
			// is loaded.
			if(RenratorUtil.isModeHotviewLite() && homeMesh != null) {
				boolean isMeshLoaded = false;
				if(loginInfo.getIpAddress() == homeMesh.getNmsIpAddress())
					isMeshLoaded = homeMesh.isLoaded();
				
				if(isMeshLoaded)
				{
					Debug.print("MultiMesh: Will not load mesh " + newMeshId + " BridgeGroupConfig =" + lbgc + 
							" since mode is HotView Lite");	
					
					return null;
				}
			}
			
			Debug.print("loadMesh::Enter synchronized::getMeshLock::meshId = " + newMeshId);
			synchronized(getMeshLock(newMeshId)) {
			
			Debug.print("loadMesh::Entered synchronized::getMeshLock::meshId = " + newMeshId + ", got Lock");						
			// The in-progress counter is decreased in the finally below only when the login did
			// not succeed.
			RenratorMeshCollection.getInstance().addInProgress();
			try {
				if(newMeshId < 0)
					newMeshId = getNextTempMeshId();		
				if(loginInfo != null)
					loginInfo.setMeshId(newMeshId);

				newMesh = getInstance().getMrmMesh(newMeshId);
				// A new id creates a mesh, and a loaded mesh with a head node is returned
				// unchanged. Otherwise the mesh is reset and reused with this login, if forward is
				// true or the mesh is neither force-login denied nor login-disallowed. A mesh in
				// either state is returned without retrying.
				if (newMesh == null) {
					newMesh = new MrmMesh(this, newMeshId, loginInfo);
				} else if (newMesh.isLoaded() || isUserMeshLoaded(newMeshId) == true) {
					int headNodeIp = NodeDataCollection.getHeadNodeIp(newMeshId);
					if(headNodeIp == 0) {
						//If head node is null check mesh again because 
						//isloaded will return true
						Debug.print("MultiMesh(newMesh.isLoaded) : Head node is null and so going ahead with discovery");
					} else {
						Debug.print("MultiMesh:"
								+ "Mesh was already loaded. Ignoring this mesh");
						//Mesh was already loaded hence returning it.
						return newMesh;
					}
				} else if (forward == true || !newMesh.isForceLoginDenied()
						&& !newMesh.isLoginDisallowed()) {
					Debug.print("MultiMesh: "+ "Mesh was not fully loaded. Reseting this mesh");
					newMesh.resetMesh();
					newMesh.setLoginInfo(loginInfo);						
				} else {
					String bundleMsg = NmsclGuiUtils.getBundleString("Not_loading_again_since_Another_HotView_Server_is_controlling_mesh")
						+ newMeshId
						+ " "
						+ NmsclGuiUtils.getBundleString("newMesh.isForceLoginDenied()="
								+ newMesh.isForceLoginDenied())
						+ " "
						+ NmsclGuiUtils.getBundleString("Not_retrying.");
					Debug.print("MultiMesh:"	+ bundleMsg);
					//This mesh was previously already attempted by other 
					//HotView Server. No point in continuing with this
					return newMesh;
				}

				// We will continue with this mesh
				sendNmsStatusToClients("Sending Login information for mesh "
						+ "with IP " + RenratorIpAddress.getIpAddressString(loginInfo.getIpAddress()),
						85, 300);
				try{
						loggedIn = newMesh.loginIntoMesh(loginInfo, false, lbgc);
					}catch (NmsException me) {
						exceptionOccured = true;
						Debug.error(me);
					}catch (Exception ex) {
						exceptionOccured = true;
						Debug.error(ex);
					}
				// The first successful login becomes the home mesh, and its IP and user name are
				// saved as server properties.
				if(homeMesh == null && loggedIn) {
					homeMesh = newMesh;
					if(loginInfo != null) {
						PersistenceManager.getInstance().setNmsProperty("HomeNmsIPAddress", RenratorIpAddress.getIpAddressString(loginInfo.getIpAddress()));
						PersistenceManager.getInstance().setNmsProperty("userName", loginInfo.getUsername());
					}
				}
				
				// If we are here it means we were able to log in 
				if (loggedIn) {
					sendNmsStatusToClients(
							"Getting Configuration for mesh with IP "
									+ RenratorIpAddress
											.getIpAddressString(loginInfo.getIpAddress()),
							85, 301);
					
					// The mesh is registered before discovery starts, so events for its id already
					// reach getMrmMesh and receivedMrmMeshEvent.
					synchronized (mrmMeshHash) {
						mrmMeshHash.put("" + newMesh.getMeshId(), newMesh);
						Debug.print("mesh " + newMesh.getMeshId() + " added to the mrmMeshHash");
						userMeshIdstoAcutalMeshIds.put(
								"" + newMesh.getUserSpecifiedMeshId(), "" + newMesh.getMeshId());
					}
					newMesh.startTopologyDiscoveryAndLoadNodes();

					// Mobile nodes recorded for this user id are moved to this mesh and their
					// configs refreshed, unless the mesh's head node is itself mobile.
					MeshMobileNodeList mobileNodeList = MobileInfoCollection.getInstance().get("" + newMesh.getUserSpecifiedMeshId());
					if(mobileNodeList != null && !newMesh.isMobileHeadNode()) {						
						for (ControllerMobileInfo mobileNodeInfo : (Collection<ControllerMobileInfo>) (Collection) mobileNodeList.values()) {
							NmsLogManager.getLogger().info("Refresh Config for MOBILE NODE: " + 
									RenratorIpAddress.getIpAddressString(mobileNodeInfo.getNodeIpAddr()));
							NodeIpToMeshIdHash.getInstance().setMeshId(mobileNodeInfo.getNodeIpAddr(), newMesh.getMeshId());
							newMesh.refreshConfigForNode(null, mobileNodeInfo.getNodeIpAddr(), true);
						}
					}
					
					// Mobile events are accepted only after the refresh, with the acceptance time
					// recorded.
					newMesh.setReadyToReceiveMobileEventsTime(Calendar.getInstance().getTimeInMillis());
					newMesh.setReadyToReceiveMobileEvents(true);
				}
				
				} catch(Exception e) {
					exceptionOccured = true;
					Debug.error(e);
				} finally {
					// On failure: a force-login denial is removed from the retry thread and
					// reported to clients with type 14 and code 60, and a disallowed login is only
					// logged. An id conflict clears the disallowed flag, leaves the retry thread
					// and is reported. Any other failure outside lite mode resets the mesh if not
					// loaded and requeues it when its user id is above 0.
					if(exceptionOccured == true || !loggedIn) {
						if(newMesh != null && (newMesh.isForceLoginDenied() || newMesh.isLoginDisallowed())) {
							/*
							 * Do not retry when the mesh is already controlled
							 * by another HotView Server or the login was
							 * disallowed.
							 */
							String description = null;
							if(newMesh.isForceLoginDenied()) {
								if(loginInfo != null)
									description =NmsclGuiUtils.getBundleString("Another_HotView_Server_is_controlling")
									+ " "
									+ RenratorIpAddress
										.getIpAddressString(loginInfo.getIpAddress())
									+ ". Not retrying.";
								else
									description =NmsclGuiUtils.getBundleString("Another_HotView_Server_is_controlling_mesh")
									+ " "
									+ newMesh.getUserSpecifiedMeshId()
									+ ". " + NmsclGuiUtils.getBundleString("Not_retrying") + ".";
								
								FailedMeshRetryThread.getInstance().remove(newMesh.getLoginInfo());
								description += "\n"
									+ newMesh.getForcedLoginDescription();
								Debug.print("MultiMesh: " + description);
								RenratorMeshCollection.getInstance()
									.setFailureDescription(description);
								sendNmsErrorToClients(description,
										14, 60);
							} else {
												
							description = "Authentication failed on Remote Mesh "
									+ newMesh + ". Not retrying.";									
							Debug.print("MultiMesh:"	+ description);
							}
						}
						else if(newMesh != null && newMesh.isMeshIdConflict()) {
							newMesh.setLoginDisallowed(false);
							FailedMeshRetryThread.getInstance()
							.remove(newMesh.getLoginInfo());
							String description = "Failed to load Mesh : "
									+ newMesh.getForcedLoginDescription()
									+ " and retry.";
							Debug.print("MultiMesh:" + description);
							sendNmsErrorToClients(description,
									14, 60);
										
						} else if(!RenratorUtil.isModeHotviewLite()) {
							Debug.print("MultiMesh: Got an exception or failed to load mesh "
										+ newMeshId +". Resetting mesh and retrying..");							
							
							if(!newMesh.isLoaded())
								newMesh.resetMesh();

							if(loginInfo.getUserSpecifiedMeshId() > 0) {
								FailedMeshRetryThread.getInstance().add(loginInfo,
									10, false, 0);
							} else {
								Debug.print("MultiMesh: Not adding invalid mesh id " + newMeshId + " to retry logic");
							}
							
						}
						else {
							Debug.print("MultiMesh: Got an exception or failed to load mesh "
										+ newMeshId + ".");							
							Debug.print("MultiMesh: not retrying with Hotview Lite");

						}
					}
					// If we are NOT already logged into this mesh, remove
					// this mesh from the mesh in progress counter.

					if (!loggedIn) {
						RenratorMeshCollection.getInstance().removeInProgress();
					}
				}				
			}
			Debug.print("loadMesh::Exit synchronized::getMeshLock::meshId = " + newMeshId);
			// Returned even after a failed login, so callers must check isLoaded.
			return newMesh;
	} finally {
			// The login IP is removed only when it is present, so a refused duplicate load cannot
			// clear the entry of the load that is running.
			synchronized(discoveryProgressList) {
				if (discoveryProgressList.contains(loginIp)) {
					discoveryProgressList.remove(loginIp);

					Debug.print("Mesh discovery completed for login :" 
							+ loginInfo);
				}
			}		
	}
	}
	/**
	 * Shows the dialog from the AWT event thread through invokeLater, so the caller does not
	 * block.
	 */
	public void displayStatusToUser(final String retMessage, final String descStr) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				JOptionPane.showMessageDialog(null, 
						retMessage, "Error: " + descStr , JOptionPane.ERROR_MESSAGE);
			}
		});
	}
	/**
	 * Called when the registry cannot be started or the objects cannot be bound. It shows the
	 * message and ends the process with System.exit(0).
	 */
	private void anotherInstanceRunning() {
		String retMessage = "";
		if (RenratorUtil.isModeHotviewLite())
			retMessage = NmsclGuiUtils.getBundleString("Error_starting_HotView_Server._Check_your_processes_to_ensure_another_instance_of_the_HotView_Server_is_not_active_and_retry.\n");
		else
			retMessage = NmsclGuiUtils.getBundleString("Error_starting_HotView_Pro_Server._Check_your_processes_to_ensure_another_instance_of_the_HotView_Server_is_not_active_and_retry.\n")
					+ NmsclGuiUtils.getBundleString("To_Shutdown_the_HotView_Pro_Server_go_the_Service_Manager_tab_in_HotView_Pro_Server_Configuration.");
		JOptionPane.showMessageDialog(null, retMessage, NmsclGuiUtils.getBundleString("Another_instance_of_HotView_Server_Running"), JOptionPane.ERROR_MESSAGE);
		System.exit(0);
	}
	/**
	 * Besides the dialog, this marks the license invalid, which stops further mesh loads.
	 */
	private void licenseError(String message) {
		JOptionPane.showMessageDialog(null, NmsclGuiUtils.getBundleString("HotView_Pro_Server_encountered_an_error:_")
						+ message
					+ NmsclGuiUtils.getBundleString("\nUse_Licensing_tab_in_HotView_Pro_Server_Configuration_\nto_activate_Licenses._"),
				NmsclGuiUtils.getBundleString("License_Error"),
				JOptionPane.ERROR_MESSAGE);
		setHvLicenseInvalid(true);
	}
	/**
	 * A main database failure is fatal: dialog, then exit.
	 */
	private void ftDatabaseError() {
		JOptionPane.showMessageDialog(
			null,
			NmsclGuiUtils.getBundleString("Error_starting_HotView_Pro_Server._Database_could_not_be_reached_or_is_not_configured_correctly._\nTo_run_HotView_Pro_Server_without_database_or_change_connection_properties,_use_HotView_Server_Configuration_\nand_restart_the_HotView_Pro_Server._Using_database_is_recommended_when_using_Mesh_Bridging."),
			NmsclGuiUtils.getBundleString("Database_error"),
			JOptionPane.ERROR_MESSAGE);
		System.exit(0);
	}
    private void radDatabaseError(Exception ex) {
        String msg = NmsclGuiUtils.getBundleString("Error_starting_HotView_Pro_Server._Radius_Database_could_not_be_reached_or_is_not_configured_correctly._\nTo_run_HotView_Pro_Server_without_database_or_change_connection_properties,_use_HotView_Server_Configuration_\nand_restart_the_HotView_Pro_Server.");
        // The schema message is chosen only when the exception is an NmsException whose text
        // matches exactly.
        if (ex instanceof NmsException && ((NmsException) ex).getMessage().equals("Database Schema is not compatible with this version of HotView\u2122 Software")) {
            msg = NmsclGuiUtils.getBundleString("Error_starting_HotView_Pro_Server._Radius_Database_schema_is_not_compatible_with_this_version_of_HotView_Software._\nTo_run_HotView_Pro_Server_with_database_update_the_Radius_database_with_respect_to_the_HotView_Pro_version_\nand_restart_the_HotView_Pro_Server.");
        }
        JOptionPane.showMessageDialog(
                null,
                msg,
                NmsclGuiUtils.getBundleString("Database_error"),
                JOptionPane.ERROR_MESSAGE);
        System.exit(0);
    }
	/**
	 * A SecurityException from the RMI setup ends the process after the dialog.
	 */
	private void securityIssue() {
		JOptionPane.showMessageDialog(
			null,
			"Encountered a security issue in executing the java binaries.  Ensure the java permissions are properly set with the java.policy file.",
			"Security Violation",
			JOptionPane.ERROR_MESSAGE);
		System.exit(0);
	}

	public boolean isUserMeshLoaded(int userSpecifiedMeshId) {
		// True only when the user id is mapped and the mapped mesh in mrmMeshHash reports loaded.
		String actualMeshId = userMeshIdsAlreadyLoaded.get(""
				+ userSpecifiedMeshId);
		if (actualMeshId == null)
			return false;
		return this.isMeshLoaded(Integer.parseInt(actualMeshId));
	}

	public void removeUserMeshLoaded(int userSpecifiedMeshId) {
		// Moves the mapping to the not-loaded map, so getMrmSpecifiedMeshId can still translate
		// the id.
		String actualMeshId = userMeshIdsAlreadyLoaded.remove(""
				+ userSpecifiedMeshId);
		if (actualMeshId != null)
			userMeshIdsNotLoaded.put("" + userSpecifiedMeshId, actualMeshId);
	}
    
	
	public int getMrmSpecifiedMeshId(int userSpecifiedMeshId) {
		// Checks the actual-id map, the loaded map and the not-loaded map in that order. The first
		// mapping that differs from the user id is returned, and otherwise the user id itself. For
		// example, "5"->"12" returns 12, while "5"->"5" falls through to the next map.
		int meshId = userSpecifiedMeshId;
		try {
			String convertedMeshId = userMeshIdstoAcutalMeshIds.get(""
				+ userSpecifiedMeshId);
			if ((convertedMeshId != null)
				&& (userSpecifiedMeshId != Integer
						.parseInt(convertedMeshId))) {
				meshId = Integer.parseInt(convertedMeshId);
			} else {
				convertedMeshId = userMeshIdsAlreadyLoaded
						.get("" + userSpecifiedMeshId);
				if ((convertedMeshId != null)
					&& (userSpecifiedMeshId != Integer
							.parseInt(convertedMeshId))) {
					meshId = Integer.parseInt(convertedMeshId);
				} else {
					convertedMeshId = userMeshIdsNotLoaded
						.get("" + userSpecifiedMeshId);
					if ((convertedMeshId != null)
						&& (userSpecifiedMeshId != Integer
								.parseInt(convertedMeshId)))
						meshId = Integer.parseInt(convertedMeshId);
				}
			}
		} catch (Exception ex) {
			Debug.error(ex);
		}
		return meshId;
	}
	public int getMeshId(int userSpecifiedMeshId) {
		// Returns 0 when the user id is not loaded, because parsing a null mapping throws and the
		// exception is logged.
		int meshId = 0;
		try {
			meshId = Integer.parseInt(userMeshIdsAlreadyLoaded
				.get("" + userSpecifiedMeshId));
		} catch (Exception ex) {
				Debug.error(ex);
		}
		return meshId;
	}
	public int getUserSpecifiedMeshId(int meshId) {
		// Reverse lookup across the same three maps in the same order, by linear scan. Without a
		// match the mesh id itself is returned.
		int userSpecifiedMeshId = meshId;
		try {
			Iterator iterator = userMeshIdstoAcutalMeshIds.keySet().iterator();
			while (iterator.hasNext()) {
				Object userMesh = iterator.next();
				if(Integer.parseInt(userMeshIdstoAcutalMeshIds
						.get(userMesh)) == meshId) {
					userSpecifiedMeshId = Integer.parseInt((String)userMesh);
					break;
				}	
			}
			if(userSpecifiedMeshId == meshId) {
				iterator = userMeshIdsAlreadyLoaded.keySet().iterator();
				while (iterator.hasNext()) {
					Object userMesh = iterator.next();
					if(Integer.parseInt(userMeshIdsAlreadyLoaded
							.get(userMesh)) == meshId) {
						userSpecifiedMeshId = Integer.parseInt((String)userMesh);
						break;
					}	
				}
				if(userSpecifiedMeshId == meshId) {
					iterator = userMeshIdsNotLoaded.keySet().iterator();
					while (iterator.hasNext()) {
						Object userMesh = iterator.next();
						if(Integer.parseInt(userMeshIdsNotLoaded
								.get(userMesh)) == meshId) {
							userSpecifiedMeshId = Integer.parseInt((String)userMesh);
							break;
						}	
					}
				}
			}
		} catch (Exception ex) {
			Debug.error(ex);
		}
		return userSpecifiedMeshId;
	}
	public boolean isMeshLoaded(int newMeshId) {
		// Unknown ids count as not loaded.
		boolean loaded = false;
		MrmMesh mrmMesh = (mrmMeshHash.get("" + newMeshId));
		if(mrmMesh != null)
			loaded = mrmMesh.isLoaded();
		return loaded;
	}
	

	/**
	 * Every 45 seconds, after an initial 15-second delay, this thread checks license expiry and
	 * mesh inactivity. An expired mobility license disables mobility on every loaded node. Expired
	 * field authorizations are cleared. An expired temporary (1004) license closes the connection
	 * manager, removes every mesh and marks the license invalid. The expiry dialogs are shown once
	 * per thread through sent.
	 */
	private void startPingThread() {
		pingThread =  new Thread("pingThread") {
			public void run() {				
				int pingInterval = 0;
				boolean sent = false;
				long currTime = Calendar.getInstance()
				.getTimeInMillis();
				try {
					Thread.sleep(15000);
				} catch(Exception e) {
					Debug.error(e);
				}				
				try {				
					pingInterval = getInMSeconds(NODE_UPTIME_PUSH_INTERVAL_SECONDS);
				} catch(Exception e) {
					
				}
				/*
				 * Every ping interval the licenses are checked. If no events
				 * were seen from a mesh during the last ping interval, a head
				 * node down is reported for that mesh.
				 */
				while(true) {
					try {
						try {
							// Calls Thread.sleep inherited by this subclass.
							sleep(pingInterval);
							if ((NodeDataCollection.getNodeLicense()
									.getDefaultMobilityLicenseType() == 1016)
									&& RenratorUtil.isMobilityLicenseEnabled()) {
								long currentTime = Calendar.getInstance()
										.getTimeInMillis();
								if (currentTime > NodeDataCollection
										.getNodeLicense()
										.getMobilityExpiryTime()) {
									Debug
											.print("LicenseError : "
													+ new Date(currentTime)
													+ " > "
													+ new Date(
															NodeDataCollection
																	.getNodeLicense()
																	.getMobilityExpiryTime()));
									if (sent == false) {
										licenseError("Mobility Temporary License Expired");
									}
									sent = true;
									RenratorUtil.setMobilityLicenseEnabled(false);

									for (Object obj : loadedNodeCollection) {
										int nodeIp = Integer.parseInt(obj.toString());
										if (NodeDataCollection
												.isNodeLoaded(nodeIp)) {
											NodeSysConfig config = NodeDataCollection
													.getNodeSysConfigFromCache(nodeIp);
											if(config != null)
												config.sendMobilityNodeLicense(false);
										}
									}
									CtrlrmMain.getInstance().reloadMobilityLicense(
											true);
								}
							}
							/* Drop the imported field licenses once they have expired */
							FieldAgentAuthInfo fieldAgentAuthInfo = NodeDataCollection.getFieldAgentAuthInfo();
							Date currDate = new Date();
							if (fieldAgentAuthInfo != null
									&& fieldAgentAuthInfo.getExpiryDate()
											.before(currDate)) {
								
								JOptionPane.showMessageDialog(null, "Field Licenses Expired. Please import new Field Licenses.", "License Notification", JOptionPane.ERROR_MESSAGE);
								NodeDataCollection.getFieldAgentAuthInfo().getSerialNumList().clear();
								NodeDataCollection.setFieldAgentAuthInfo(null);
							}
							if (NodeDataCollection.getNodeLicense()
									.getDefaultLicenseType() == 1004) {
								long newCurrTime = Calendar.getInstance()
										.getTimeInMillis();
								if (newCurrTime > NodeDataCollection
										.getInstance().getNodeLicense()
										.getMrmExpiryTime()) {
									Debug
											.print("LicenseError : "
													+ new Date(newCurrTime)
													+ " > "
													+ new Date(
															NodeDataCollection
																	.getInstance()
																	.getNodeLicense()
																	.getMrmExpiryTime()));
									FtConnectionMgr.getInstance().close();
									if (sent == false) {
										licenseError("Temporary License Expired");
									}
									sent = true;
									
									// Every mesh is removed before the exception is thrown, and
									// the catch then marks the license invalid.
									for(RenratorMesh mesh: (Collection<RenratorMesh>) (Collection) RenratorMeshCollection.getInstance().values()) {
										int mId = mesh.getMeshId();
										getInstance().removeMesh(mId);
									}
									
									throw new LicenseInvalidException(
											"License time expired");
								} else
									currTime = newCurrTime;
							}

						} catch (LicenseInvalidException e) {
							if (e.getMessage().equals("License time expired")) {
								Debug.error(e);
								setHvLicenseInvalid(true);
							}
						} catch (Exception ex) {
							Debug.error(ex);
							// After other errors the thread pauses five seconds. An interrupt
							// during that pause only skips to the mesh check.
							Thread.sleep(5000);
						}
					} catch (InterruptedException ex) {
					}
					/* Check the inactivity of each loaded mesh */
					Object[] meshs;
					// Works on a snapshot so meshes can be removed while they are checked.
					synchronized (mrmMeshHash) {
						meshs = mrmMeshHash.values().toArray();
						Debug.print("Printing meshes in Ping Thread");
						Debug.printHash(mrmMeshHash);
					}
					for (int i = 0; i < meshs.length; i++) {
						MrmMesh mesh = (MrmMesh)meshs[i];
						/*
						 * Skip this mesh if it was force login denied or was not loaded
						 */
						if(mesh.isForceLoginDenied()) {
							Debug.print("Ping: Ignoring mesh that was in force protocol denied state.");
							continue;
						}
						if(!mesh.isLoaded()) {
							Debug.print("Ping: Ignoring mesh that was not loaded.");
							continue;							
						}
						try {						
						long time = mesh.getInactivityTime();
						// A mesh is alerted only while its last alert time is 0.
						// sendHeadNodeDownForMesh stores the current time, so the five-minute
						// check always passes for 0, and later rounds send nothing unless that
						// time is reset.
						if(time > pingInterval) {
							/*
							 * Check to see if we sent an alert in the last 5 minutes or so
							 */
							long lastAlertTime = mesh.getLastHeadnodeDownAlertTime();
							Debug.print("Warning: lastAlert Time = " + lastAlertTime + " milliseconds");
							if(lastAlertTime == 0)
							{
								long currentTime = System.currentTimeMillis();
								Debug.print("Warning: currentTime=" + currentTime + "msec, lastAlert Time = " + lastAlertTime + " msec");
								Debug.print("Warning: currentTime-lastAlert Time = " + (currentTime-lastAlertTime) + " msec");
								if((currentTime-lastAlertTime) > 5*ONE_MINUTE)
								{
									Debug.print("Warning: currentTime-lastAlert Time = " + (currentTime-lastAlertTime) + " msec which is more than 5 minutes");
								// More than 180,000 ms of inactivity asks for "Shutdown", and less
								// asks for "DoNotShutdown".
								if(time > getInMSeconds(GIVE_UP_TIME_IN_SECONDS)) {
									sendHeadNodeDownForMesh(mesh, "Shutdown");
								} else {
									sendHeadNodeDownForMesh(mesh, "DoNotShutdown");
								}
						        }
							}
						}
						} catch(Exception e) {
							Debug.error(e);
						}
					} /* Mesh loop ends */ 
				
				} /* while true loop ends*/
				
			} /* Run method ends*/
		};
		pingThread.start();
	}

	
	/**
	 * Starts the AP module and waits on that module's own sync object, not this class's field,
	 * until it reports its init complete.
	 */
	private void startAprmThread() {
		try {
			if (aprmMain == null)
				aprmMain = AprmMain.getInstance();
			Object syncObject = aprmMain.getSyncObject();
			synchronized(syncObject) {
				AprmMain.getInstance().startAprmThread();
				while(!AprmMain.getInstance().isInitComplete()) {
					syncObject.wait();
				}
			}
		} catch(Exception e) {
			Debug.error(e);
		}
	}
	
	/**
	 * Sends a ping event of type 33 to clients every 20 seconds. Errors are ignored so the loop
	 * never stops.
	 */
	private void startMrmHeartBeatThread() {
		Thread mrmHeartBeatThread = new Thread("MrmHeartBeatThread") {
			public void run() {
				int pingInterval = getInMSeconds(MRM_HEARTBEAT_PUSH_INTERVAL_SECONDS);//in mS
				for(;;) {
					try {
						sleep(pingInterval);
						sendMrmPingMessageToClients(33);
					} catch(Exception e) {
						
					}
				}
			}
		};
		mrmHeartBeatThread.start();
	}
	
	/**
	 * Reports lost contact with a mesh by feeding a type 10 event through the TLV callback
	 * listener, as if a node had sent it. The response carries the action string and the source is
	 * the mesh's head node IP.
	 */
	public void sendHeadNodeDownForMesh(MrmMesh mesh, String action) {
		/*
		 * Send a headnode down to indicate to the server
		 * that there is a problem with the mesh connectivity.
		 */
		mesh.setLastHeadnodeDownAlertTime(System.currentTimeMillis());
		Debug.print("Warning: Sending Head Node Down since there was no response for Ping");
		NmsFaultOrConfigChange fc = new NmsFaultOrConfigChange();
		fc.setMeshId(mesh.getMeshId());
		NmsResult rv = new NmsResult();
		rv.setReturnStatus(true);
		rv.setValue(action);							
		fc.setValue(NmsclGuiUtils.getBundleString("Ping_Timing_Out"));
		fc.setResponse(rv);
		fc.setType(10);
		int headNodeIp = NodeDataCollection.getHeadNodeIp(mesh.getMeshId());
		NmsNode nmsNode = NmsNodeCollection
				.getInstance(mesh.getMeshId())
				.getNmsNode(headNodeIp);
		if(nmsNode != null && nmsNode.isLeoAceBridgeNode()) {
			fc.setNetworkType(2);
		}
		fc.setSrcIp(headNodeIp);
		getTlv2MrmCallbackListener().receivedNodeInfo(fc);
	}
        
 
	/* To handle the faults or configuration change events */
	public void waitForNextNmsFaultsOrConfigChanges(int eventsInIteration) throws InterruptedException {
		// Takes up to 51 events from the config-change queue, waiting up to 500 ms first when it
		// is empty. Keep-alive events only release the thread monitor. Every other event goes to
		// the alarm listener, and is then either run as a server command or put on its mesh's
		// queue.
		final String methodName = MrmMain.class.getSimpleName() + "::"
				+ "waitForNextNmsFaultsOrConfigChanges: ";
		String logPrefix = "[" + MrmMain.class.getSimpleName() + "]";
		int count = 0;
		Tlv2MrmFaultsOrConfigChangesQueue instance = Tlv2MrmFaultsOrConfigChangesQueue.getInstance();
		Object lockObject = instance.getTlv2MrmLock();
		try {
			if (instance.isEmpty()) {
				synchronized(lockObject) {
					lockObject.wait(500); // Compulsory to send NmsFaults..
				}
			}
			while ( (!instance.isEmpty()) && count <= eventsInIteration ) {
				NmsFaultOrConfigChange tlvTrap = null;
				synchronized(lockObject) {
					// Takes and reads the size under the queue's lock, the same lock that
					// producers use.
					tlvTrap = instance.take();
                    Debug.print("Events pending in Config queue :" + instance.size());
                    System.out.println("Events pending in Config queue :" + instance.size());
				}
				count++;
				
				if(tlvTrap.isKeepAlive()) {
					// Clears the main-thread state in ThreadMonitor and notifies it, proving that
					// this loop is alive.
					Object monitorLock = ThreadMonitor.getInstance().getMrmKeepAlive();
					synchronized (monitorLock) {
						Debug.print("Mrm Keep Alive monitor event received..");
						ThreadMonitor.getInstance().setMrmThreadState(false);
						monitorLock.notifyAll();
					}
					continue;
				}
				
				alarmMain.getAlarmListener().alarmReceived(tlvTrap);
				if (tlvTrap.isMrmCommand()) {
					processMrmCommand(tlvTrap);
					continue;
				}
				
				NmsLogManager.getLogger().info(
						logPrefix
								+ "!!!Got a fault or node status change in Mrm. Putting into RMI queue. Event:"
								+ tlvTrap);

				/* Hand the event over to the queue of its mesh */
				try{
					this.receivedMrmMeshEvent(tlvTrap);
				}catch(Exception ex)
				{
					Debug.error(ex);
				}

				// Type 40 is only logged here after the event has been queued.
				if(tlvTrap.getType() == 40){
					Debug.D2_CERT(" ############ MrmMain:: handling FORCE_WAKEUP_MESH_RETRY event #############");
				}
			}
		} catch (InterruptedException ex) {
			throw ex;
		}
	}
	
	/* To handle the fault events */
	public void waitForNextNmsFault(int eventsInIteration) throws InterruptedException {
		// Same handling for the fault queue, except that an empty queue returns at once instead of
		// waiting.
		final String methodName = MrmMain.class.getSimpleName() + "::"
				+ "waitForNextNmsFault: ";
		String logPrefix = "[" + MrmMain.class.getSimpleName() + "]";
		int count = 0;
		Tlv2MrmFaultsQueue instance = Tlv2MrmFaultsQueue.getInstance();
		Object lockObject = instance.getTlv2MrmLock();
		try {
			if (instance.isEmpty()) {
					return;
			}
			while ( (!instance.isEmpty()) && count <= eventsInIteration ) {
				NmsFaultOrConfigChange tlvTrap = null;
				synchronized(lockObject) {
					tlvTrap = instance.take();
                    Debug.print("Events pending in Fault queue :" + instance.size());
				}
				count++;
				
				if(tlvTrap.isKeepAlive()) {
					Object monitorLock = ThreadMonitor.getInstance().getMrmKeepAlive();
					synchronized (monitorLock) {
						Debug.print("Mrm Keep Alive monitor event received..");
						ThreadMonitor.getInstance().setMrmThreadState(false);
						monitorLock.notifyAll();
					}
					continue;
				}
				
				alarmMain.getAlarmListener().alarmReceived(tlvTrap);
				if (tlvTrap.isMrmCommand()) {
					processMrmCommand(tlvTrap);
					continue;
				}
				
				NmsLogManager.getLogger().info(
						logPrefix
								+ "!!!Got a fault or node status change in Mrm. Putting into RMI queue. Event:"
								+ tlvTrap);

				/* Hand the event over to the queue of its mesh */
				try{
					this.receivedMrmMeshEvent(tlvTrap);
				}catch(Exception ex)
				{
					Debug.error(ex);
				}

				if(tlvTrap.getType() == 40){
					Debug.D2_CERT(" ############ MrmMain:: handling FORCE_WAKEUP_MESH_RETRY event #############");
				}
			}
		} catch (InterruptedException ex) {
			throw ex;
		}
	}
	/*MultiMesh: To handle the mesh specific event received from Lower Mesh 
	 * into the mesh specific event q*/
	private void receivedMrmMeshEvent(NmsFaultOrConfigChange fc) {
		// Puts the event on its mesh's queue and wakes that mesh's waiters. Events for a mesh id
		// without an MrmMesh are dropped silently.
		try {
			final String methodName = MrmMain.class.getSimpleName() + ":"
					+ "receivedMrmMeshEvent";
			Object wait = null;
			MrmMesh mesh = getMrmMesh(fc.getMeshId());
			if(mesh != null) {
				Object lockObject = mesh.getMrm2MeshLock();
				synchronized(lockObject) {
					mesh.getMeshFaultsQueue().put(fc);
					NmsLogManager.getLogger().fine(methodName + "Waking all threads waiting on tlv2MrmFaultsOrConfigChangesQueue");
					lockObject.notifyAll();
				}
			}
		} catch(Exception e) {
			Debug.error(e);
		}
	}
	
	/**
	 * Processes one event of a mesh. Type 17 only refreshes the last response time, and a
	 * topology-discovery-complete event also goes straight to clients. Otherwise the caller waits
	 * once on the mesh while the previous event is unprocessed, records this event, and hands a
	 * task to the pool. The task marks the event processed, wakes the next caller, and sends the
	 * event to clients when eventReceived allows it.
	 */
	public void processMrmMeshEvent(final NmsFaultOrConfigChange nodefc) {
		Object wait = null;
		final MrmMesh mesh = getMrmMesh(nodefc.getMeshId());
		if (mesh != null) {
			try{
				synchronized(mesh)
				{
					if(nodefc.getType() == 17)
					{
						mesh.setLastResponseTime(System.currentTimeMillis());
						return;
					}

					if(nodefc.isTopologyDiscoveryComplete())
					{
						mesh.setLastResponseTime(System.currentTimeMillis());						
						sendNmsFaultOrConfigChangeToClient(nodefc);
						return;
					}
					if(mesh.getLastEvent() != null && mesh.getLastEvent().isProcessed() == false)
					{
						mesh.wait();
					}
					mesh.setLastEvent(nodefc);
				}
			
			
			// The Thread object is used only as a Runnable, since the pool runs it.
			Runnable r = new Thread("processMeshEvent " + nodefc) {
		    public void run() 
		    {
              try
            {
                    Object wait = null;
                    boolean sendEvent = true;
                    int mid = nodefc.getMeshId();    
                    MrmMesh m1 = getMrmMesh(mid);
                    if (m1 != null) {
                            synchronized (m1)
                            {
                                    // The waiter is released before eventReceived runs, so the
                                    // next event may be queued while this one is still being
                                    // handled.
                                    nodefc.setProcessed(true);
                                    m1.notifyAll();
                                    sendEvent = m1.eventReceived(nodefc);
                            }
                    } else {
                            // A mesh removed since queuing suppresses the event.
                            sendEvent = false;
                            Debug.print("[MrmMain MeshRunnable]MeshId Error: Invalid meshid "
                                                    + mid
                                                    + " received. Suppressing the event on the server");
                    }
                    if (sendEvent == true)
                    {
                            sendNmsFaultOrConfigChangeToClient(nodefc);
                    }
             }catch(Exception e)
            {
                    Debug.print("Got an exception while processing Event :" + nodefc.toString());
                    Debug.error(e);
            }
       }//run
     };
	
	FtEventThreadPoolEs.execute(r);

            }catch(Exception e)
            
            {
            	Debug.print("Got an exception while processing Mesh Event :" + nodefc.toString());
            	Debug.error(e);
            }
		}
	}
	
	public MrmMesh getMrmMesh(int meshId) {
		// Reads without a lock; mrmMeshHash is volatile and the caller may get null.
		return mrmMeshHash.get("" + meshId);
	}
	
	public MrmMesh getMrmMeshForNodeIp(int nodeIp) {
		// Unmapped IPs resolve to mesh id 0, which normally has no entry.
		int nodeMeshId = 0;
		nodeMeshId = NodeIpToMeshIdHash.getInstance().getMeshId(nodeIp);
		return mrmMeshHash.get("" + nodeMeshId);
	}
	
	/**
	 * Stamps the event time, publishes the event on the client queue under that queue's lock, and
	 * records it as a server fault. Returns false when either step throws. Synchronized on this,
	 * so events from different threads are stamped and published one at a time.
	 */
	public synchronized boolean sendNmsFaultOrConfigChangeToClient(NmsFaultOrConfigChange fc) {
		boolean result = true;
		fc.setTime(System.currentTimeMillis());
		Mrm2RmiFaultsOrConfigChangesQueue mrm2RmiFaultsOrConfigChangesQueue = Mrm2RmiFaultsOrConfigChangesQueue.getInstance();
		Object lockObject = mrm2RmiFaultsOrConfigChangesQueue.getMrm2RmiLock();	
		try {
			synchronized (lockObject) {
				mrm2RmiFaultsOrConfigChangesQueue.publishEvent(fc);
			}
			createNmsFaultForEvent(fc);
		} catch (Exception ex) {
			Debug.error(ex);
			result = false;
		}
		return result;
	}

	public Tlv2MrmCallbackListener getTlv2MrmCallbackListener() {
		return tlv2MrmCallbackListener;
	}

	public void setTlv2MrmCallbackListener(
			Tlv2MrmCallbackListener tlv2MrmCallbackListener) {
		this.tlv2MrmCallbackListener = tlv2MrmCallbackListener;
	}

	/**
	 * The getters expose the live maps and lock, so callers changing failedHash share them with
	 * the retry thread.
	 */
	public String getFailedHashLock() {
		return failedHashLock;
	}
	public HashMap<String,String> getFailedHash() {
		return failedHash;
	}
	
	public HashMap<String,String> getMiniHeadNodeIpHash() {
		return failedMiniHeadNodeIpHash;
	}
	public boolean isStartRetryingFailedConfigs() {
		return startRetryingFailedConfigs;
	}

	public void setStartRetryingFailedConfigs(boolean startRetryingFailedConfigs) {
		this.startRetryingFailedConfigs = startRetryingFailedConfigs;
	}

	public Map<String, MrmMesh> getMrmMeshHash() {
		return mrmMeshHash;
	}

	/*MultiMesh*/	
	public void removeMesh(int meshId) {
		// Logs out one mesh and removes every trace of it: the mappings, the head node entries,
		// the display mesh and its licenses. Clients then get a type 26 event. The head node is
		// looked up first, because removeHeadNodeIp clears the data needed to tag bridge meshes
		// with network type 2. Errors are logged only.
		try {
			MrmMesh mesh = getInstance().getMrmMesh(meshId);

			RenratorMeshCollection.getInstance().addLoggedOutMesh(meshId);
			Debug.print("added logout mesh " + meshId + " to the Logouthash");

			int headNodeIp = NodeDataCollection.getHeadNodeIp(meshId);
			NmsNode nmsNode = NmsNodeCollection
						.getInstance(meshId)
						.getNmsNode(headNodeIp);
			
			if(mesh != null) {
				mesh.logoutMesh();
				synchronized (mrmMeshHash) {
					userMeshIdstoAcutalMeshIds.remove(
							"" + mesh.getUserSpecifiedMeshId());
				}
			}
			synchronized (mrmMeshHash) {
				mrmMeshHash.remove("" + meshId);
			}

			NodeDataCollection.removeHeadNodeIp(meshId);
			NodeDataCollection
					.removeHeadNodeSerialIp(meshId);
			RenratorMeshCollection.getInstance().removeRenratorMesh(""+meshId, true);
			resetLoadedMeshNodeCount(meshId);

			
			NmsFaultOrConfigChange fc = new NmsFaultOrConfigChange();
			fc.setMeshId(meshId);
			fc.setType(26);
			if(nmsNode != null && nmsNode.isLeoAceBridgeNode()) {
				fc.setNetworkType(2);
			}

			MrmMain.getInstance().sendNmsFaultOrConfigChangeToClient(fc);
		} catch(Exception e) {
			Debug.error(e);
		}
	}
	
	// MultiMesh
	public void replaceMeshId(int meshLevel, int oldMeshId, MrmMesh newMeshRef) throws NmsException{
		// Moves a mesh from oldMeshId to meshLevel. A loaded mesh already at meshLevel marks the
		// new mesh as in id conflict, so it is not retried, and throws. When a mesh existed under
		// the old id, clients get a type 28 event carrying its head node IP.
		Debug.print("Replacing old mesh id = " + oldMeshId + " with new one " + meshLevel + 
				"mrmMesh = " + newMeshRef);
		
		MrmMesh mesh = mrmMeshHash.get("" + meshLevel);
		if(mesh != null && mesh.isLoaded()) {
			newMeshRef.setMeshIdConflict(true);
			/*Throwing different exception here because the intent here is 
			 * 1) To set Mesh Id Conflict to true so that retries are not made
			 * until the user chooses to re-initiate.
			 * 2) Not throwing a error message. Just setting the status as failed.
			 */
		    String description  =  
		    "The specified Mesh Id has already been loaded or possible " +
		    "Mesh ID change detected.\n No action was performed!\n" +
		    "Please logout of Mesh " + mesh.getUserSpecifiedMeshId();
		    newMeshRef.setForcedLoginDescription(description);
			throw new NmsException("The specified Mesh Id has already been loaded or possible " +
					"Mesh ID change detected.\n No action was performed!");
		}		

		MrmMesh oldMeshRef;
		// Removing, inserting and remapping under one lock keeps readers from seeing the mesh
		// under both ids.
		synchronized (mrmMeshHash) {
			oldMeshRef = mrmMeshHash.get("" + oldMeshId);
			mrmMeshHash.remove("" + oldMeshId);
			mrmMeshHash.put("" + meshLevel, newMeshRef);
			userMeshIdstoAcutalMeshIds.put(
					"" + newMeshRef.getUserSpecifiedMeshId(), "" + meshLevel);
		}
		
		FtConnectionMgr.getInstance().changeMeshIndex(meshLevel, oldMeshId);
		if (oldMeshRef != null)
		{
			
			RenratorMeshCollection.getInstance().removeRenratorMesh(""+oldMeshId, true);
	        	/* Old Mesh ref is not null means the previous old meshId was a 
	        	 * valid one. In this case, a meshId change (mismatch) was 
	        	 * detected.
	        	 */
	        	NmsFaultOrConfigChange fc = new NmsFaultOrConfigChange();
	        	// The old head node IP is read before the head node entries are removed below.
	        	fc.setSrcIp(NodeDataCollection.getHeadNodeIp(oldMeshId));			
	        	fc.setMeshId(oldMeshId);
	        	fc.setType(28);
	        	
	        	int headNodeIp = NodeDataCollection.getHeadNodeIp(oldMeshId);
	    		NmsNode nmsNode = NmsNodeCollection
	    					.getInstance(oldMeshId)
	    					.getNmsNode(headNodeIp);
	        	if(nmsNode != null && nmsNode.isLeoAceBridgeNode()) {
	        		fc.setNetworkType(2);
	        	}
	        	NodeDataCollection.removeHeadNodeIp(oldMeshId);
	        	NodeDataCollection.removeHeadNodeSerialIp(oldMeshId);
	        	
	        	getInstance().sendNmsFaultOrConfigChangeToClient(fc);
		}
	}

	/**
	 * Replaces the map reference that readers use without a lock; the field is volatile.
	 */
	public void setMrmMeshHash(HashMap<String, MrmMesh> mrmMeshHash) {
		this.mrmMeshHash = mrmMeshHash;
	}
	
	/**
	 * Sends a status message. subType becomes the event type and typeOfFault becomes its subtype.
	 * The response is a failed NmsResult with error code 1021, carrying the text as an
	 * IOException. The event is also recorded as a server fault.
	 */
	public boolean sendNmsStatusToClients(String statusStr, int subType,
			int typeOfFault) {
		NmsFaultOrConfigChange fc = new NmsFaultOrConfigChange();
		java.io.IOException ioException;
		ioException = new java.io.IOException(statusStr);
		NmsResult rv = new NmsResult(false, statusStr, ioException);
		rv.setErrorCode(1021);
		fc.setResponse(rv);
		fc.setType(subType);
		fc.setSubType(typeOfFault);
		fc.setTime(System.currentTimeMillis());
		boolean result = true;
		Mrm2RmiFaultsOrConfigChangesQueue mrm2RmiFaultsOrConfigChangesQueue = Mrm2RmiFaultsOrConfigChangesQueue
				.getInstance();
		Object lockObject = mrm2RmiFaultsOrConfigChangesQueue
				.getMrm2RmiLock();
		try {
			synchronized (lockObject) {
				mrm2RmiFaultsOrConfigChangesQueue.publishEvent(fc);
			}
			createNmsFaultForEvent(fc);
		} catch (Exception ex) {
			Debug.error(ex);
			result = false;
		}
		return result;
	}

	/**
	 * Like sendNmsStatusToClients, except that errorType becomes the error code and no subtype is
	 * set.
	 */
	public boolean sendNmsErrorToClients(String statusStr, int subType,
			int errorType) {
		NmsFaultOrConfigChange fc = new NmsFaultOrConfigChange();
		java.io.IOException ioException;
		ioException = new java.io.IOException(statusStr);
		NmsResult rv = new NmsResult(false, statusStr, ioException);
		rv.setErrorCode(errorType);
		fc.setResponse(rv);
		fc.setType(subType);
		fc.setTime(System.currentTimeMillis());
		boolean result = true;
		Mrm2RmiFaultsOrConfigChangesQueue mrm2RmiFaultsOrConfigChangesQueue = Mrm2RmiFaultsOrConfigChangesQueue
				.getInstance();
		Object lockObject = mrm2RmiFaultsOrConfigChangesQueue
				.getMrm2RmiLock();
		try {
			synchronized (lockObject) {
				mrm2RmiFaultsOrConfigChangesQueue.publishEvent(fc);
			}
			createNmsFaultForEvent(fc);
		} catch (Exception ex) {
			Debug.error(ex);
			result = false;
		}
		return result;
	}
	
	/**
	 * Heartbeat event: it carries no time stamp and is not recorded as a fault.
	 */
	public boolean sendMrmPingMessageToClients(int subType) {
		NmsFaultOrConfigChange fc = new NmsFaultOrConfigChange();
	
		fc.setType(subType);
		boolean result = true;
		Mrm2RmiFaultsOrConfigChangesQueue mrm2RmiFaultsOrConfigChangesQueue = Mrm2RmiFaultsOrConfigChangesQueue
				.getInstance();
		Object lockObject = mrm2RmiFaultsOrConfigChangesQueue
				.getMrm2RmiLock();
		try {
			synchronized (lockObject) {
				mrm2RmiFaultsOrConfigChangesQueue.publishEvent(fc);
			}
		} catch (Exception ex) {
			Debug.error(ex);
			result = false;
		}
		return result;
	}

	/*MultiMesh START*/
	private boolean processMrmCommand(NmsFaultOrConfigChange fc) {
		// Handles events addressed to the server itself. Subtype 1 publishes the event to all
		// clients and reloads licenses. Subtype 101 carries a list of IPs whose licenses are
		// released and which are then marked as unlicensed APs. Returns true only for these two
		// subtypes.
		boolean result = false;
		if (fc.isMrmCommand() ) {
			switch(fc.getSubType()){
				case 1:
					try {
						Debug.print("MrmCommand " + fc + " processed successfully");
						NmsRmiServerObject nmsRmiServer = NmsRmiUtil.getNmsRmiServerObject();
                        nmsRmiServer.publishToAllClients(fc);
						reloadLicenses();
					} catch (Exception e) {
						Debug.error(e);
					}
					result = true;
					break;
				case 101:
					Debug.print("MrmCommand " + fc + " processed successfully");
					ArrayList<Integer> toRemove = (ArrayList) fc.getValue();
	                for (Integer ip : toRemove) {
	                	getInstance().releaseLicense(ip);
	                	AprmMain.getInstance().addUnlicensedAp(ip);
					}
					result = true;
					break;
				default: 
					break;
			}
		}
		return result;
	}
	/*MULTIMESH END*/
	
	// Controller faults are not recorded here.
	private void createNmsControllerFaultForEvent(NmsFaultOrConfigChange fc) {
	}
	
	public void createNmsFaultForEvent(NmsFaultOrConfigChange fc) {
		// Records an outgoing event as a server fault when its kind maps to a fault type. The
		// fault IP is the event's source IP for head node, node fault, license and conflict
		// events. Otherwise it comes from the value: a config's own IP, an edge's neighbor IP, or
		// the value parsed as a dotted string. New faults also go to the database, and mesh ids
		// below 1 are logged under collection -1.
		String logPrefix = "[" + MrmMain.class.getSimpleName() + "]";
		NmsFaultStruct faultStruct = 
				new NmsFaultStruct();
		String bidirectional = NmsclGuiUtils.getBundleString("Bidirectional");
		// true when the source IP of the event is used as the fault IP
		boolean remoteIpFound = false;
		int ipAddress = 0;
		int meshId = fc.getMeshId();
		// Controller events are passed to the empty controller handler, so no fault is recorded
		// for them.
		if((fc.getValue() != null) && (fc.getValue() instanceof ControllerFaultOrConfigChange)) {
			createNmsControllerFaultForEvent(fc);
			return;
		}
		if(fc.isRemoteNodeDown()) {
			faultStruct.setSeverity(1);
			faultStruct.setTypeOfFault(18);
		} else if(fc.isRemoteNodeUp()) {
			faultStruct.setSeverity(4);
			faultStruct.setTypeOfFault(17);
		} else if(fc.isEdgeDown()) {
			faultStruct.setSeverity(1);
			faultStruct.setTypeOfFault(16);
		} else if(fc.isEdgeUp()) {
			faultStruct.setSeverity(4);
			faultStruct.setTypeOfFault(15);
		} else if(fc.isNmsError()) {
			faultStruct.setValue(fc.getResponse().getReturnMessage());
			faultStruct.setSeverity(1);
			faultStruct.setTypeOfFault(19);			
		} else if (fc.getType() == 23) {
			faultStruct.setSeverity(1);
			faultStruct.setTypeOfFault(27);
		} else if (fc.getType() == 22) {
			faultStruct.setSeverity(4);
			faultStruct.setTypeOfFault(26);
		} else if(fc.isHeadNodeDown()) {
			// The source IP is replaced by the mesh's head node IP, and failures of that lookup
			// are ignored.
			try{
			fc.setSrcIp(NodeDataCollection.getHeadNodeIp(meshId));
			}catch(Exception e){}
			faultStruct.setSeverity(1);
			faultStruct.setTypeOfFault(28);
			faultStruct.setValue(fc.getValue());
			remoteIpFound = true;
		} else if(fc.isHeadNodeUp()) {
			try{
			fc.setSrcIp(NodeDataCollection.getHeadNodeIp(meshId));
			}catch(Exception e){}
			faultStruct.setSeverity(4);
			//TODO: This is not right.
			faultStruct.setTypeOfFault(35);
			faultStruct.setValue(fc.getValue());
			remoteIpFound = true;
		} else if(fc.isNodeFaults()) {
			// Node fault events carry their own fault struct, which replaces the one built above.
			faultStruct = (NmsFaultStruct)fc.getSecondValue();
			remoteIpFound = true;
		} else if(fc.isLicenseAboutToExpire()) {
			faultStruct.setSeverity(1);
			faultStruct.setTypeOfFault(33);
			remoteIpFound = true;
		} else if(fc.isLicenseExpired()) {
			faultStruct.setSeverity(1);
			faultStruct.setTypeOfFault(34);
			remoteIpFound = true;
		} else if(fc.isNoExtraLicense()) {
			faultStruct.setSeverity(1);
			faultStruct.setTypeOfFault(32);
		}  else if(fc.isMmLicExpired()) {
			faultStruct.setSeverity(1);
			faultStruct.setTypeOfFault(56);
		} else if(fc.isNoCtrlLic()) {
			faultStruct.setValue(fc.getResponse().getException().getMessage());
			faultStruct.setSeverity(1);
			faultStruct.setTypeOfFault(57);
		}  else if(fc.isNoFwcsLic()) {
			faultStruct.setValue(fc.getResponse().getException().getMessage());
			faultStruct.setSeverity(1);
			faultStruct.setTypeOfFault(58);
		} else if(fc.isGwayServerSwitched()) {
			remoteIpFound = true;
			faultStruct.setSeverity(2);
			faultStruct.setTypeOfFault(39);
		} else if(fc.isConflictDetected()) {
			faultStruct.setSeverity(1);
			faultStruct.setTypeOfFault(51);
			remoteIpFound = true;
		} else if(fc.getType() ==  90) {
			try {
				NodeSysDiagnostics nodeSysDiagnosticsData = (NodeSysDiagnostics)fc.getValue();
				NmsNodeCollection nodeCollection = NmsNodeCollection.getInstance(meshId);
				StringBuffer faultDetails = new StringBuffer();
				for(int i = 0;i < 4; i++) {
					if(nodeSysDiagnosticsData.getPf()[i].getEthLoopData() != null) {
						int port_state =  nodeSysDiagnosticsData.getPf()[i].getEthLoopData().getPort_state();
						int local_port =  nodeSysDiagnosticsData.getPf()[i].getEthLoopData().getLocal_port();
						int local_ip =  nodeSysDiagnosticsData.getPf()[i].getEthLoopData().getLocal_ip();
						int num_loops =  nodeSysDiagnosticsData.getPf()[i].getEthLoopData().getNum_loops();							
						StringBuffer remoteDetails = new StringBuffer();
						Set<String> keys = nodeSysDiagnosticsData.getPf()[i].getEthLoopData().getRemoteInfo().keySet();
						Iterator itr = keys.iterator();
						int remoteIp;
						int remotePort;
						while (itr.hasNext()) {
							String key = (String) itr.next();
							remoteIp = nodeSysDiagnosticsData.getPf()[i]
									.getEthLoopData().getRemoteInfo().get(key).getRemote_ip();
							remotePort = nodeSysDiagnosticsData.getPf()[i]
									.getEthLoopData().getRemoteInfo().get(key).getRemote_port();
							if(port_state == 1) {
								if(remoteDetails.length() > 0)
								remoteDetails.append(", ");
								remoteDetails.append("[Remote IP(" + remoteIp
										+ ") , Remote Port: " + remotePort + "]");
							}
						}
						if(port_state == 1) {
							if(faultDetails.length() > 0)
								faultDetails.append(",\n");
							faultDetails.append("Loop Detected on Port : " + local_port + 
									", number of loops = " + num_loops + ", "
									+ remoteDetails.toString());
							break;
						} else if(local_port > 0){
							if(faultDetails.length() > 0)
								faultDetails.append(",\n");
							faultDetails.append("Loop Cleared on Port : " + local_port + 
									", number of loops = " + num_loops);
						}
					}
				}
				faultStruct.setSeverity(4);
				faultStruct.setTypeOfFault(63);
				faultStruct.setValue(faultDetails);	
				remoteIpFound = true;
			}catch(Exception e) {
				Debug.error(e);
			}//Catch
			
		} else {
			// Event kinds without a mapping are not recorded.
			NmsLogManager.getLogger().fine(logPrefix + "Not creating NmsFaultForEvent " + fc);
			return;
		}
		
		// varbind1 always holds the event's source IP, whichever IP is chosen below.
		int remoteIp = fc.getSrcIp();
		faultStruct.setVarbind1(remoteIp);
		faultStruct.setDate(Calendar.getInstance().getTimeInMillis());
		faultStruct.setMeshId(meshId);

		if(fc.getValue() != null){
			if(fc.getValue() instanceof  NodeSysConfig)
			{
				NodeSysConfig nodeSysConfig = (NodeSysConfig)fc.getValue();	
				ipAddress = nodeSysConfig.getMyIpAddress();
			}else if(fc.getValue() instanceof  TopoEdgeInfo)
			{
				TopoEdgeInfo topoEdgeInfo = (TopoEdgeInfo)fc.getValue();	
				ipAddress = topoEdgeInfo.getNeighborAddr();
				String linkStatus = "";
				// Link status 0 and 3 are both shown as bidirectional; any value outside 0 to 3
				// shows nothing.
				if(topoEdgeInfo.getLinkStatus() == 2){
					linkStatus = NmsclGuiUtils.getBundleString("Unidirectional");
				} else if(topoEdgeInfo.getLinkStatus() == 3){
					linkStatus = NmsclGuiUtils.getBundleString("Bidirectional");
				} else if(topoEdgeInfo.getLinkStatus() == 1){
					linkStatus = NmsclGuiUtils.getBundleString("Unknown_Dir");
				} else if(topoEdgeInfo.getLinkStatus() == 0){
					linkStatus = NmsclGuiUtils.getBundleString("Bidirectional");
				} else {
					linkStatus = "";
				}
				faultStruct.setSecondValue(linkStatus);
				faultStruct.setTei((TopoEdgeInfo)fc.getValue());
			}else if(!remoteIpFound)
			{
				//Set the nmsipaddress as IpAddress
				try
				{
					String nmsIpAddress = (String)fc.getValue();
					if(nmsIpAddress != null) {
						ipAddress = RenratorIpAddress.getIpAddress(nmsIpAddress);
					}
				}catch (Exception e)
				{
					Debug.error(e);
				}
			}
			faultStruct.setIpAddr(remoteIpFound ? remoteIp : ipAddress);
			// A fault whose IP resolves to 0 is dropped, except for the extra-license and
			// mobility-expired kinds. The controller and firewall license kinds are dropped here
			// too, but without the debug line. Events with a null value skip this check.
			if(faultStruct.getIpAddr() == 0 && (!fc.isNoExtraLicense()) &&
					(!fc.isMmLicExpired())) {
				if((!fc.isNoCtrlLic()) && (!fc.isNoFwcsLic()))
					Debug.print("NmsFaultDebug: Due to invalid IP, not adding server fault " + faultStruct);
				return;
			}
			
		} 
		boolean isNew = false;
		
		if(meshId < 1) {
			// For kinds 57 and 58 logged without a mesh, the value is appended to the description
			// in brackets.
			if(faultStruct.getTypeOfFault() == 57 ||
					 faultStruct.getTypeOfFault() == 58) {
				String desc = faultStruct.getDescription() + "(" +  faultStruct.getValue() + ")";
				faultStruct.setDescription(desc);
			}
			isNew = NmsFaultLogCollection.getInstance(-1).add(faultStruct, fc.getEventId(), true);			
		} else {	
			isNew = NmsFaultLogCollection.getInstance(meshId).add(faultStruct, fc.getEventId(), true);
		}
		// Only faults that the collection reports as new are stored in the database; database
		// errors are printed and otherwise ignored.
		if(isNew)
		{
			try{
			faultStruct.setDescription(faultStruct.getDescription(true));
			DbNodeOperations.insertIntoFtEvents(meshId, faultStruct);
			}
			catch(Exception e)
			{
				Debug.print(e.getMessage());
			}
		}
		
		Debug.print("NmsFaultDebug: Server fault added " + faultStruct);
	}
	
	
	/**
	 * The module starters share one pattern: get the singleton, start its thread, and wait on its
	 * sync object until it reports its init complete. Errors are logged and whatever instance was
	 * obtained is returned.
	 */
	private AlarmMain startAlarmThread() {
		try {
			if (alarmMain == null)
				alarmMain = AlarmMain.getInstance();
			Object syncObject = alarmMain.getSyncObject();
			synchronized(syncObject) {
				alarmMain.startAlarmThread();
				while(!AlarmMain.getInstance().isInitComplete()) {
					syncObject.wait();
				}
			}
		} catch(Exception e) {
			Debug.error(e);
		}
		return alarmMain;
	}

	
	private CtrlrmMain startCtrlrmThread() {
		try {
			if (ctrlrmMain == null)
				ctrlrmMain = CtrlrmMain.getInstance();
			Object syncObject = ctrlrmMain.getSyncObject();
			synchronized(syncObject) {
				ctrlrmMain.startCtrlrmThread();
				while(!CtrlrmMain.getInstance().isInitComplete()) {
					syncObject.wait();
				}
			}
		} catch(Exception e) {
			Debug.error(e);
		}
		return ctrlrmMain;
	}

	private CpermMain startCpermThread() {
		try {
			if (cpermMain == null)
				cpermMain = CpermMain.getInstance();
			Object syncObject = cpermMain.getSyncObject();
			synchronized(syncObject) {
				cpermMain.startCpermThread();
				while(!CpermMain.getInstance().isInitComplete()) {
					syncObject.wait();
				}
			}
		} catch(Exception e) {
			Debug.print("Exception occured while starting cpermMain");
			Debug.error(e);
		}
		return cpermMain;
	}

	private CisrmMain startCisrmThread() {
		try {
			if (cisrmMain == null)
				cisrmMain = CisrmMain.getInstance();
			Object syncObject = cisrmMain.getSyncObject();
			synchronized(syncObject) {
				cisrmMain.startCisrmThread();
				while(!CisrmMain.getInstance().isInitComplete()) {
					syncObject.wait();
				}
			}
		} catch(Exception e) {
			Debug.error(e);
		}
		return cisrmMain;
	}

   /**
    * Return the live static sets, not copies.
    */
   public Collection getLoadedNodeCollection() {
		return MrmMain.loadedNodeCollection;
	}

   public Collection getIgnoredNodeCollection() {
		return MrmMain.ignoredNodeCollection;
	}
   
   /**
    * The invalid flag lives in NodeDataCollection, so other modules see the same value.
    */
   public boolean isHVLicenseInvalid() {
       return NodeDataCollection.isHotViewLicenseInvalid();
   }

   public void setHvLicenseInvalid(boolean hvLicenseInvalid) {
       NodeDataCollection.setHotViewLicenseInvalid(hvLicenseInvalid);
   }
   
   /**
    * Event type 79 with mesh id 0 asks clients to read the license information again.
    */
   public void sendEventToClientToReadLicenseInfo() {
       NmsFaultOrConfigChange nmsFault = new NmsFaultOrConfigChange();
       nmsFault.setTime(System.currentTimeMillis());  
       nmsFault.setMeshId(0);
       nmsFault.setType(79);
       sendNmsFaultOrConfigChangeToClient(nmsFault);
   }
      
   /**
    * Adds the sequence number under its parent only once, creating the list when the parent is
    * new.
    */
   public void addIntegratedApToMeshMap(int parentIp, int seq) {

   	ArrayList<Integer> tmpList = null;
   	
   	tmpList = MrmMain.getInstance().getNodeIntegratedApMap().get(parentIp);
   	if (tmpList == null) {
           tmpList = new ArrayList<Integer>();
       }
   	if (!tmpList.contains(seq)) { 
			tmpList.add(seq); 
		}
		MrmMain.getInstance().getNodeIntegratedApMap().put(parentIp, tmpList);
	}

	/**
	 * A missing parent only removes an absent key. Integer.valueOf selects removal by value, not
	 * by index.
	 */
	public void removeIntegratedApToMeshMap(int parentIp, int seq) {
		ArrayList<Integer> tmpList  = null;
		
		tmpList = MrmMain.getInstance().getNodeIntegratedApMap().get(parentIp);

		if (tmpList == null) { MrmMain.getInstance().getNodeIntegratedApMap().remove(parentIp); }
		else
		{ 
			// Remove From the List
			tmpList.remove(Integer.valueOf(seq));

			// Update The List
			MrmMain.getInstance().getNodeIntegratedApMap().put(parentIp, tmpList);
		}
		
	}

	/**
	 * Returns true only when the AP's parent has an entry. In that case every parent's list is
	 * searched for the AP's serial number.
	 */
	public boolean isIntegratedApInfoAvailable(NodeApInfo nodeInfo){
		ArrayList<Integer> intAplist = null;
		if(MrmMain.getInstance().getNodeIntegratedApMap().containsKey(nodeInfo.getParentIp())){
			Iterator<Integer> keySetIterator = MrmMain.getInstance().getNodeIntegratedApMap().keySet().iterator(); 
			while(keySetIterator.hasNext()){
				int ipKeyVal = keySetIterator.next();
				intAplist = MrmMain.getInstance().getNodeIntegratedApMap().get(ipKeyVal);
				for (Integer seq : intAplist) {
					if(seq == nodeInfo.getApSerialNoInt() ){
						return true;
					}
				}
			}
		}
		return false;
	}
	
	
}
