/*
 * Serves client requests for access points from one lazily created instance. It hands out the
 * shared AP stores, pushes configuration to one AP or to groups of APs, runs upgrades and reboots,
 * and keeps a table of which session holds the write lock on each AP group. Before a write,
 * callers resolve an ApSession through getSession. For operation 2, getSession requires the caller
 * to own the write entry in apGroupWritersHash for every group touched, and the getApSession
 * overloads refuse serials that are listed in apComputationList. A configuration change follows
 * this sequence inside a session transaction and an ApTransactionMgr transaction: set, wait for
 * responses, then commit or reject. After that it updates the cached ApNodeCollection and
 * ApDataCollection and publishes events through Mrm2RmiFaultsOrConfigChangesQueue. Standalone-AP
 * and logoff requests go onto apRequestQueue under sessionLock, and waitForApLoginLogoffInfo
 * drains them.
 */
package com.renrator.nms.ap.capi;
import com.renrator.nms.ap.config.ApGroupLoginInfoMgr;
import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.session.ApSession;
import com.renrator.nms.ap.session.ApSessionManager;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApDataCollection;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApGroupMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.VapGroup;
import com.renrator.nms.ap.store.VapGroupMgr;
import com.renrator.nms.ap.tlv.ApRadioConfig;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.ap.transaction.ApTransactionMgr;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.ap.util.RenratorApUtil;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.tlv.data.ControllerApInfo;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.model.ConfigSerializationUtil;
import com.renrator.nms.rmi.session.NmsSessionManager;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.SetLogManager;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import com.renrator.nms.ap.config.ApGroupLoginInfo;
import com.renrator.nms.policymgr.CpePolicyManager;
import com.renrator.nms.rmi.Mrm2RmiFaultsOrConfigChangesQueue;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.NodeIpToMeshIdHash;
import java.util.Collection;
import com.renrator.nms.ap.store.ConfigMismatchCollection;
import com.renrator.nms.ap.tlv.data.ApWideConfig;
import com.renrator.nms.ap.model.RenratorApGroup;
import com.renrator.nms.ap.store.ApSerialHash;
import com.renrator.nms.ap.tlv.data.ApUserManagement;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.policymgr.NasConfig;
import com.renrator.nms.policymgr.PolicyManager;
import com.renrator.nms.util.RadioModeTable;
import com.renrator.nms.ap.tlv.data.ApCpeConfig;
import com.renrator.nms.policymgr.SLAPolicy;
import java.util.Map;
import java.util.Set;
import com.renrator.nms.ap.util.VapConfigDiffHash;
import com.renrator.nms.ap.database.DbApOperations;
import com.renrator.nms.ap.gui.ApGuiUtils;
import com.renrator.nms.ap.store.ApFaultLogCollection;
import com.renrator.nms.ap.util.RenratorThreadPool;
import com.renrator.nms.database.DbMeshOperations;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.ap.store.LoadedApBssidHash;
import com.renrator.nms.ap.store.RogueApHash;
import com.renrator.nms.ap.store.TrustedApHash;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.users.NmsUsers;
import java.io.IOException;
import java.util.Map.Entry;
import com.renrator.nms.ap.tlv.ApDetailedStats;
import com.renrator.nms.ap.tlv.data.StandalonePublicInfo;
import com.renrator.nms.policymgr.CPEConfig;
import java.awt.Point;
import java.rmi.RemoteException;

public class ApclCapi implements IApclCapi, ApTlvConstants {

	

	/**
	 * Milliseconds handed to waitForPendingTransactions for single-AP sets, commits and refreshes.
	 * With 20000, a refresh whose response has not arrived after 20 s stops waiting.
	 */
	private int SINGLE_CONFIG_RESPONSE_TIMEOUT = 20000; // 20 seconds
	/**
	 * Milliseconds for waits that cover several APs at once: the group set and commit phases, the
	 * custom URL refresh, and non-upgrade messages in sendMessageToUpgradeApNode.
	 */
	private int MULTIPLE_CONFIG_RESPONSE_TIMEOUT = 45000; // 45 seconds

	/**
	 * Seconds added to the scaled set time when setApNode computes the commit delay. Example: sets
	 * that took 4000 ms give 4000 * 1.25 / 1000 = 5, plus 2, so the commit is sent with a 7 second
	 * delay.
	 */
	private static final int PADDED_DELAY_IN_SECONDS = 2;   // Add 2 seconds of delay to the estimated delay

	// Upgrade
	private int UPGRADE_RESPONSE_TIMEOUT = 60000 * 120; // 2 hours

	private static final int UPGRADE_THREAD_POOL_SIZE = 10;

	/**
	 * Created on the first call to getApclRef and returned by every later call.
	 */
	private static ApclCapi instance = null;

	/**
	 * Holds the upgrade image that validateAndRetrieveFile returned for a msgType 2 call.
	 * startUpgradeSet hands it to each runnable, and the finally block of
	 * sendMessageToUpgradeApNode sets it back to null, so it only holds data while an upgrade set
	 * is running.
	 */
	private ByteBuffer upgradeBuffer = null;

	/**
	 * Rebuilt at the start of every upgrade set, and startUpgradeSet appends each runnable it
	 * queues. A msgType 2 call must have created it before startUpgradeSet can add to it.
	 */
	private ArrayList<ApNodeUpgradeRunnable> upgradeRequests = null;
	
	
	/**
	 * Copied from the argument of each upgrade-set call and read by startUpgradeSet, so runnables
	 * carry the attempt of the call that queued them.
	 */
	private int attemptNumber = 0;
	/**
	 * The standard chunk size on a downlink
	 */
	private int chunkSize = 4000;

	/**
	 * Monitor for the apRequestQueue hand-off. Producers add and call notifyAll while holding it,
	 * and waitForApLoginLogoffInfo checks the size and waits while holding it. `new String` gives
	 * a private object instead of a shared interned literal.
	 */
	private Object sessionLock = new String("ApclCapiSessionLock");

	/**
	 * Unbounded queue of ApFaultOrConfigChange requests of type 18 (subtypes 13, 14, 16 and 26
	 * here). Adding never blocks, and waitForApLoginLogoffInfo is the consumer in this class.
	 */
	private LinkedBlockingQueue<Object> apRequestQueue = new LinkedBlockingQueue<Object>();
	
	/**
	 * Hash map stores the user and the groups he is allocated access
	 * rights.
	 */
	private HashMap<String, String> apGroupWritersHash = new HashMap<String, String>();
	
	
	/**
	 * Keys are AP serial numbers written as decimal strings. Any key present makes
	 * getApComputaionLock refuse write operations on that AP. Values are never read here, and the
	 * map is handed out through getApComputationList.
	 */
	private HashMap<String, String> apComputationList = new HashMap<String, String>();
	
	
	/**
	 * Default constructor.
	 */
	
	private ApclCapi() {
		super();
	}

	/**
	 * Synchronized so that two threads making the first call cannot each build an instance.
	 */
	public static synchronized ApclCapi getApclRef() {
		if (instance == null)
			instance = new ApclCapi();

		return instance;
	}

	/**
	 * Returns the current thread id as a string, used only to tag debug lines so entry and exit
	 * logs of one call can be matched.
	 */
	private String getThreadInfo() {
		return "" + Thread.currentThread().getId();
	}

	
	/**
	 * getApSession(long) passes no group list, so getSession does no lock check and the store for
	 * cgaId is returned whatever the session state. The finally block logs the return even when
	 * the lookup throws.
	 */
	public ApNodeCollection getApNodeCollection(long sessionId, int cgaId)
			throws ApException {
	
		Debug.D3_AP("[APCL] getApNodeCollection: meshId = " + cgaId);
		
		ApSession apSession = null;
		ApNodeCollection apNodeCollections = null;
		try {
			
			apSession = getApSession(sessionId);
			
			apNodeCollections = ApNodeCollection.getInstance(cgaId);
					
		} finally {
			
			Debug.D3_AP("[APCL] getApNodeCollection  returned in thread "
							+ getThreadInfo());
		}
		return apNodeCollections;
	}
	
	
	

	/**
	 * cgaId only appears in the log. The session lookup does no lock check, and the result is the
	 * process-wide VapGroupMgr instance.
	 */
	public VapGroupMgr getVapGroupMgr(int cgaId, long sessionId) throws ApException {
		ApSession apSession = null;
		VapGroupMgr vapGroupMgr = null;
		try {
			// Get the session from the session manager
			apSession = getApSession(sessionId);

			Debug.D2_AP("getVapGroupMgr: meshId = " + cgaId);
			Debug.D2_AP("getVapGroupMgr  called in thread "	+ getThreadInfo());
			
		
			vapGroupMgr = VapGroupMgr.getInstance();
			
		} finally {
			
			Debug.D2_AP("getVapGroupMgr  returned in thread "+ getThreadInfo());
			
		}
		return vapGroupMgr;
	}
	
	
	
	/**
	 * Like getVapGroupMgr: the session is looked up without a lock check and the single
	 * ApGroupCollection instance is returned. cgaId is only logged.
	 */
	public ApGroupCollection getApGroupNameCollection(int cgaId, long sessionId) throws ApException {
	
		ApSession apSession = null;
		ApGroupCollection apGroupCollection = null;
		try {
			// Get the session from the session manager
			apSession = getApSession(sessionId);

			Debug.D2_AP("getApGroupNameCollection: meshId = " + cgaId);
			Debug.D2_AP("getApGroupNameCollection  called in thread "	+ getThreadInfo());
			
			
			apGroupCollection = ApGroupCollection.getInstance();
			
		} finally {
			Debug.D2_AP("getVapGroupMgr  returned in thread "+ getThreadInfo());
			
		}
		return apGroupCollection;
	}
	
	/**
	 * A two-level lookup. The first name selects a VapGroup in VapGroupMgr and the second selects
	 * an ApGroup inside it. The result is null when either level is missing.
	 */
	public ApGroup getVapGroup(int cgaId, long sessionId, String vapName, String apGroupName)
			throws ApException {
			
		
		ApSession apSession = null;
		ApGroup apGrp = null;
		try {
			// Get the session from the session manager
			apSession = getApSession(sessionId);

			Debug.D2_AP("getVapGroup: meshId = " + cgaId);
			Debug.D2_AP("getVapGroup  called in thread " + getThreadInfo());
			
			VapGroup vapGroup = VapGroupMgr.getInstance().getVapGroup(vapName);
			if(vapGroup != null){
				apGrp = vapGroup.get(apGroupName);
			}
						
		} finally {
			Debug.D2_AP("getVapGroup  returned in thread " + getThreadInfo());
			
		}
		return apGrp;
	}
	
	

	/**
	 * Returns the ApGroupMgr instance after a session lookup that does no lock check. cgaId is
	 * only logged.
	 */
	public ApGroupMgr getApGroupMgr(int cgaId, long sessionId)
			throws ApException {

		ApSession apSession = null;
		ApGroupMgr apGroupMgr = null;
		try {
			// Get the session from the session manager
			apSession = getApSession(sessionId);

			Debug.D2_AP("getApGroupMgr: meshId = " + cgaId);
			Debug.D2_AP("getApGroupMgr  called in thread " + getThreadInfo());
			
			apGroupMgr = ApGroupMgr.getInstance();
			
		} finally {
			
			Debug.D2_AP("getApGroupMgr  returned in thread " + getThreadInfo());
		}
		return apGroupMgr;
	}
	
	
	

	/**
	 * Returns the ApGroupLoginInfoMgr instance after the same lookup with no lock check. The debug
	 * lines use the getApGroupMgr prefix.
	 */
	public ApGroupLoginInfoMgr getApGroupLoginInfoMgr(int cgaId, long sessionId)
			throws ApException {

		ApSession apSession = null;
		ApGroupLoginInfoMgr apGroupLoginInfoMgr = null;
		try {
			// Get the session from the session manager
			apSession = getApSession(sessionId);

			Debug.D2_AP("getApGroupMgr: meshId = " + cgaId);
			Debug.D2_AP("getApGroupMgr  called in thread " + getThreadInfo());
			
			apGroupLoginInfoMgr = ApGroupLoginInfoMgr.getInstance();
			
		} finally {
			
			Debug.D2_AP("getApGroupLoginInfoMgr  returned in thread " + getThreadInfo());
		}
		return apGroupLoginInfoMgr;
	}


	
	
	/**
	 * Returns the ApGroup stored under apGroupName, or whatever ApGroupMgr.get yields for an
	 * unknown name, after a session lookup with no lock check.
	 */
	public ApGroup getApGroup(int cgaId, long sessionId, String apGroupName)
			throws ApException {

		ApSession apSession = null;
		ApGroup apGroup = null;
		try {
			// Get the session from the session manager
			apSession = getApSession(sessionId);

			Debug.D2_AP("getApGroup: meshId = " + cgaId);
			Debug.D2_AP("getApGroup  called in thread " + getThreadInfo());
			
			 apGroup = ApGroupMgr.getInstance().get(apGroupName);
			
		} finally {
			Debug.D2_AP("getApGroup  returned in thread " + getThreadInfo());
			
		}
		return apGroup;
	}
	

	/**
	 * Closes AP sessions whose NMS session has been idle for more than 90 s. closeApSession
	 * releases the write locks those sessions hold on AP groups, so a client that vanished stops
	 * blocking others. The lock-acquire methods call this first.
	 */
	public void garbageCollectStaleApSessions() {
		try {
			// Get the session from the session manager

			Object sesList[] = ApSessionManager.getInstance().values()
					.toArray();

			// One timestamp for the whole pass, so every session is measured against the same
			// instant.
			long now = System.currentTimeMillis();
			for (int cnt = 0; cnt < sesList.length; cnt++) {

				// The values were copied to an array first, so closing sessions inside the loop
				// cannot disturb the iteration.
				ApSession apSession = (ApSession) sesList[cnt];
				long lastAccessTime = NmsSessionManager.getInstance()
						.getSession(apSession.getSessionId(), 1)
						.getLastActivityTime();
				// A last activity time of 0 leaves the session alone. The exception handler logs
				// the first failure and abandons the rest of the pass.
				if (lastAccessTime == 0) {
					continue;
				} else {
					long timeSinceLastRet = now - lastAccessTime;
					// Worked example: now = 1,000,000 and last activity = 905,000 gives 95,000 ms,
					// which is above 90,000, so the session is closed.
					if (timeSinceLastRet > 90000) {
						// 90 seconds indicates that the connection should be
						// terminated

						Debug.D2_AP("Removing stale AP Session " + apSession
								+ " inactivityTime = " + timeSinceLastRet);
						closeApSession(apSession.getSessionId());
					}
				}
			}
		} catch (Exception e) {
			ApLogManager.error(e);
		}
	}

	/**
	 * Reports an IP change for a known standalone AP to the request consumer. Nothing is queued
	 * when the AP is unknown to StandaloneApMgr or its stored address already equals ipAddress.
	 */
	private void updateStandaloneApInfo(int serialNo, int ipAddress) {
		StandaloneApMgr standaloneApMgr = StandaloneApMgr.getInstance();
		StandaloneApInfo standaloneApInfo = standaloneApMgr.get(serialNo);
		if (standaloneApInfo != null) {
			if (ipAddress != standaloneApInfo.getIpAddr()) {
				// The change is made on a clone, so the stored StandaloneApInfo keeps the old
				// address until the consumer applies the request.
				standaloneApInfo = standaloneApInfo.getClone();
				standaloneApInfo.setIpAddr(ipAddress);
				ApFaultOrConfigChange apFaultOrConfigChange = new ApFaultOrConfigChange(
						serialNo);
				apFaultOrConfigChange
						.setType(18);
				apFaultOrConfigChange.setSubType(16);
				apFaultOrConfigChange.setValue(standaloneApInfo);
				// Adding and notifying both happen while holding sessionLock, so a waiter in
				// waitForApLoginLogoffInfo that has just seen an empty queue cannot miss this
				// wake-up.
				synchronized (sessionLock) {
					apRequestQueue.add(apFaultOrConfigChange);
					sessionLock.notifyAll();
				}
			}
		}
	}
	
	

	/**
	 * Returns nothing and reports only by throwing. It walks every controller and every controller
	 * node, and fails with "Channel Allocation In Progress" when a node lists this AP's serial in
	 * its AP map while its channel allocation state is 2. setApNode and setApNodeWithoutCommitAck
	 * call it before taking a session.
	 */
	public void getControllerCaStatus(ApNode cloneApNodeSysconfig) throws ApException {
		RenratorControllerCollection fteControllerMgr = RenratorControllerCollection
				.getInstance();
	
		// Raw iterators are cast element by element, so any value in the collections that is not
		// of the expected type throws ClassCastException to the caller.
		Iterator fteControllerMgrIter = fteControllerMgr.values().iterator();
		while (fteControllerMgrIter.hasNext()) {
			RenratorController controller = (RenratorController) fteControllerMgrIter
					.next();
			
			ControllerNodeCollection controllerNodeCollection = ControllerNodeCollection
					.getInstance(controller.getCtrlId());
			Iterator controllerNodes = controllerNodeCollection.values()
					.iterator();
			while (controllerNodes.hasNext()) {
				ControllerNode controllerNode = (ControllerNode) controllerNodes
						.next();
				
				// Skip if this controller IS the stand-alone AP Mobility controller
				if (controllerNode.getControllerSysConfig().isLeoStandAloneApMobilityController()) {
					continue;
				}
				// Only nodes that are not the stand-alone mobility controller reach this point, so
				// APs listed there never block a change.
				Iterator controllerApMapIter = controllerNode
						.getControllerSysConfig().getControllerApMap().values()
						.iterator();
				while (controllerApMapIter.hasNext()) {
					ControllerApInfo controllerApInfo = (ControllerApInfo) controllerApMapIter
							.next();
					// Compared as integers: the AP serial from the controller map against the
					// serial of the node being changed.
					if (controllerApInfo.getApSerialInt() == cloneApNodeSysconfig
							.getSerialNo()) {

						// A match with any other CA state lets the loop continue, so the method
						// completes normally unless some node is in state 2.
						if (controllerNode.getControllerSysConfig().getControllerChannelAllocResult().getCaState() == 2) {
							throw new ApException("Channel Allocation In Progress");
						}
					}
				}
			}
		}		
	}
	
	
	/**
	 * Sets and commits one AP's system configuration but waits only for the set. The commit is
	 * sent with zero delay and no pending transaction, and on success the caches are updated and
	 * the change is published. cgaId is overwritten with 0, so every lookup uses collection 0.
	 */
	public ApResult setApNodeWithoutCommitAck(int cgaId, long sessionId,
			ApNode cloneApNode) throws ApException {
		ApResult apResult = null;
		
		int ipAddress = 0;
		int transactionId = 0;
		
		// Starts as success, so the finally block can end the AP transaction with a status even
		// when no other result is produced.
		apResult = new ApResult(true);
		// Throws ApException before any session or transaction work when a controller reports
		// channel allocation in progress for this AP.
		getControllerCaStatus(cloneApNode);
		
		// Operation 2 is a write, so this throws unless the caller holds the write lock on the
		// AP's current group and the AP is not in apComputationList.
		ApSession apSession = getApSession(sessionId, cloneApNode,
				2);
		
		cgaId = 0;
		// Serializes every set that uses the same session object, so the pending-transaction
		// bookkeeping of two calls cannot mix.
		synchronized (apSession) {
			try {
				// The session transaction is begun before the ApTransactionMgr transaction here,
				// and both are ended in the finally block whichever way the method leaves.
				apSession.beginTransaction();
				transactionId = ApTransactionMgr.beginApTransaction();
				Debug.D2_AP("setApNode called in thread " + getThreadInfo());

				// A down AP gets a failure result with a message and no traffic, but the
				// transactions are still opened and closed.
				if (cloneApNode.isApNodeUp()) {

					ApSysConfig apSysConfig = cloneApNode.getApSysConfig();
					
					ipAddress = apSysConfig.getNewIpAddress();
					// Validation runs against the cached node's configuration. A failing result is
					// returned as is, and the finally block still ends both transactions.
					apResult = ApNodeCollection.getInstance(cgaId).getApNode(cloneApNode.getSerialNo()).validateApSysConfig(cloneApNode.getApSysConfig());
					
					if(apResult.getReturnStatus() !=  true){
						return apResult;
					}
					


					// Each message gets a fresh id from RenratorUtil. The id is registered with
					// the session before setConfig sends anything, so the wait below covers its
					// response.
					int newTransactionId = RenratorUtil
							.getNewTransactionId(cgaId);
					try {
						// If registering, sending or waiting throws, the error is turned into a
						// failure result and nothing is committed or rejected.
						apSession.addPendingTransaction(newTransactionId);
						apSysConfig.setConfig(newTransactionId, transactionId);
						apSession.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT);
					} catch (Exception exception) {
						apResult = new ApResult();
						apResult.setReturnStatus(false);
						ApLogManager.error(exception);
						return RenratorApUtil.createErrorReturn(exception);
					}
					// The response recorded for the set. A null result or a failed status sends
					// control to the reject branch.
					apResult = apSession
							.getResultForTransaction(newTransactionId);
					// On a successful set, the commit is sent without registering a transaction,
					// so this method never learns whether the commit was acknowledged.
					if (apResult != null && apResult.getReturnStatus()) {
						try {
							newTransactionId = RenratorUtil
							.getNewTransactionId(cgaId);
							
							
							// Delay 0 asks for an immediate commit, unlike setApNode, which scales
							// the delay by the time the sets took.
							cloneApNode.getApSysConfig().commitConfig( newTransactionId, 0 );
																
							// Update the ApNodeCollection with the new ApSysConfig
							ApDataCollection.replaceApSysConfig(cloneApNode.getApSysConfig());
							// Both caches are replaced only after the commit was sent, so a failed
							// set leaves the cached configuration untouched.
							ApNodeCollection.getInstance(cgaId).replaceApSysConfig( cloneApNode.getApSysConfig());
							
							// Uses the new address taken before validation, so a standalone AP
							// whose IP changed is reported to the consumer queue.
							updateStandaloneApInfo(apSysConfig
									.getSerialNo(), ipAddress);
							
							// Clients are notified after the caches are updated, so anyone who
							// reads the cache on receiving the event sees the new values.
							publishToAllClients(cloneApNode , apResult);							
							
						} catch (Exception exception) {
							apResult = new ApResult();
							apResult.setReturnStatus(false);
							ApLogManager.error(exception);
							return RenratorApUtil.createErrorReturn(exception);
						}
						// The value is the commit delay in seconds. It is always 0 here, so
						// callers that sleep on it return at once.
						apResult.setValue("0");
					} else {
						// A failed or missing set result leads to an explicit reject under a new
						// id. Reject errors are only logged, and the failed result is returned.
						try {
							Debug.D2_AP("Calling reject because result for transactionId ="
									+ newTransactionId
									+ "was "
									+ apResult);
							newTransactionId = RenratorUtil
									.getNewTransactionId(cgaId);
							cloneApNode.getApSysConfig().rejectConfig(
									newTransactionId);
						} catch (Exception exception) {
							ApLogManager.error(exception);
						}
					}
				} else {
					// The result is replaced, so the message says the change was skipped because
					// the AP is down and the status is false.
					apResult = new ApResult();
					apResult
							.setReturnMessage("AP Node is down, so requested change was not applied.");
					apResult.setReturnStatus(false);
				}
			} catch (ApException exception) {				
				throw exception;
			} finally {
				// Runs on every path, including the early returns above, so the session is always
				// released for other callers.
				apSession.closeTransaction();
				
				try {
					// The AP transaction ends with the status of whatever result the method
					// produced. Errors here are logged and do not override the return value.
					ApTransactionMgr.endApTransaction(transactionId, apResult.getReturnStatus());
				} catch (Exception e) {
					ApLogManager.error(e);
				}
			}
		}
		return apResult;
		
	
	}
	
	/**
	 * Sets the AP Node configuration on the mesh and commits it.
	 * 
	 * @param sessionId
	 *            A key used to identify the session
	 * @param cgaId
	 *            The CGA serial no on which to set the AP value
	 * @param cloneApNode
	 *            The AP Node on which to set the attributes
	 * @return A result object that specifies if the operation succeeded
	 *         or not.
	 * @throws ApException
	 *             Thrown in case any issues occur
	 */
	public ApResult setApNode(long sessionId, int cgaId,
			ApNode cloneApNode) throws ApException {
			
		
		// Until the radar check passes, nothing else is evaluated.
		ApResult apResult = null;
		
		// The check covers only this AP's serial. Any exception from it, not only a radar hit,
		// produces the radar message and a failure.
		try {
	         ArrayList <String>apList = new ArrayList <String>();
	         if (cloneApNode != null)
	        	 apList.add("" + cloneApNode.getSerialNo()); 
	         checkForApRadarStartEvent(apList);
	   } 
	   catch (Exception e) {
		   apResult = new ApResult ();
	       apResult.setReturnStatus(false);
	       apResult.setReturnMessage("Radar detected on the node! Please try again later");
	       ApLogManager.error(e);
		   return apResult;
	   }        
		
		
		
		// Starts as success so the finally block has a status to report even if the AP is down.
		apResult = new ApResult(true);
		int transactionId = 0;
		
		// Throws when a controller reports channel allocation running for this AP, before any lock
		// is checked.
		getControllerCaStatus(cloneApNode);
		
		// Throws ApException unless the caller owns the write lock on the group the cached AP
		// currently belongs to and the AP is not in apComputationList.
		ApSession apSession = getApSession(sessionId, cloneApNode,
				2);
			
		// Every collection lookup and transaction id below uses index 0, whatever cgaId was
		// passed.
		cgaId = 0;
		// Calls on the same session wait here, so their sets and commits do not interleave.
		synchronized (apSession) {
			try {
				

				// In this method the ApTransactionMgr transaction is begun before the session
				// transaction. Both are ended in the finally block.
				transactionId = ApTransactionMgr.beginApTransaction();
				apSession.beginTransaction();
				SetLogManager.info("session " + apSession + " begins");
				Debug.D2_AP("setApNode called in thread " + getThreadInfo());

				// A down AP skips all AP traffic and falls through to a failure result.
				if (cloneApNode.isApNodeUp()) {

					ApSysConfig apSysConfig = cloneApNode.getApSysConfig();
					// The IP address requested by the clone. It is compared below with the current
					// address to decide whether the old connection must be dropped after the
					// commit.
					int newIpAddress = apSysConfig.getNewIpAddress();
					
					// The cached node as it was before this call. Validation runs against it, and
					// it feeds the optional diff log.
					ApNode oldNode = ApNodeCollection.getInstance(cgaId).getApNode(
							cloneApNode.getSerialNo());
					// A copy of the requested configuration taken before any sending. Its VAP list
					// later drives the VapGroup and ApGroup membership updates.
					ApNode newNode = cloneApNode.getClone();
					// The address the AP currently uses. If it differs from newIpAddress, the old
					// connection is closed after a successful commit.
					int curIpAddress = apSysConfig.getMyIpAddress();
					if (newIpAddress != curIpAddress) {
						// Case of setting a new IP address
						ApLogManager
								.info("Case of change of IP address of the AP");
					
					}
					
					// Validation against the cached node. A failed result is returned unchanged,
					// and the finally block still ends both transactions.
					apResult = oldNode.validateApSysConfig(cloneApNode.getApSysConfig());
					
					if(apResult.getReturnStatus() !=  true){
						return apResult;
					}
					
					
					// Decides whether the caller waits for a binary response. Any radio whose
					// change status has bit 0x20000 set turns waiting off. For example, 0x20001 &
					// 0x20000 is non-zero, so bNeedsBinResp becomes false.
					boolean bNeedsBinResp = true; 
					
					
					// Every radio in the wireless config is checked. One flagged radio is enough,
					// and later radios cannot switch waiting back on.
					for(int cntr=0; cntr<cloneApNode.getApSysConfig().getApWc().getRadioConfigList().size(); cntr++)
					{
					   if ((cloneApNode.getApSysConfig().getApWc().getRadioConfigList().get(cntr).getChgStatus() & 0x20000) != 0)
					   {
						   bNeedsBinResp = false;
					   }
						
					}
										
					
					
					// Id of the set message. It is registered with the session only when a
					// response is expected.
					int newTransactionId = RenratorUtil
							.getNewTransactionId(cgaId);
					// Start of the timing window whose length sets the commit delay for disruptive
					// changes.
					long setStartMillis = Calendar.getInstance().getTimeInMillis();
					try {
						
						// Without a registered transaction, no response is tracked for this set.
						if (bNeedsBinResp) apSession.addPendingTransaction(newTransactionId);
						
						SetLogManager.info(apSession.getUserName() + "@"
								+ apSession.getHostName());
						boolean notifyViaManagementNode = false;
						if (notifyViaManagementNode) {
							SetLogManager.info("Changes for AP "
									+ cloneApNode.getApSysConfig()
											.getApSerialNoStr()
									+ ":\n"
									+ ConfigSerializationUtil.xmlDiffs(
											oldNode.getApSysConfig(),
											apSysConfig));
						}
						// Sends the configuration. On the no-response path the method returns
						// success right after this, with no commit, reject or cache update, and
						// the finally block then stores the clone in the collection because the
						// status is true.
						apSysConfig.setConfig(newTransactionId, transactionId);
						
						
						// Changes that need no binary response return without
						// waiting for the commit
						if( !bNeedsBinResp )
						{	
							// A fresh result holding only a success status, so callers read no
							// delay value on this path.
							apResult = new ApResult();
							apResult.setReturnStatus(true);
							return apResult;
						}
						
						// Blocks until the registered set answers or 20 s pass. An exception here
						// becomes a failure result and nothing is committed.
						apSession
								.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT);
					} catch (Exception e) {
						apResult = new ApResult();
						apResult.setReturnStatus(false);
						ApLogManager.error(e);
						return RenratorApUtil.createErrorReturn(e);
					}
					// The recorded answer for the set. A null result or false status leads to the
					// reject branch further down.
					apResult = apSession
							.getResultForTransaction(newTransactionId);
					
					// The disruptive flag decides whether the commit is delayed. A non-disruptive
					// change commits with padding 0.
					boolean disruptiveChange =cloneApNode.getApSysConfig().setDisruptiveChangeFlag();
					// Stays 0 unless the change is disruptive. It is passed to commitConfig and
					// returned to the caller as the result value.
					int padding = 0;
					long setEndMillis = Calendar.getInstance().getTimeInMillis();
					Debug.D2_AP("%%%% Time elapsed for Sets was " + (setEndMillis - setStartMillis) + " result = " + apResult);
					// Example: sets that took 3200 ms give (int)(3200 * 1.25 / 1000) = 4, plus
					// PADDED_DELAY_IN_SECONDS = 6 seconds.
					if (disruptiveChange) {
						// Scale the time spent on the sets to estimate the
						// commit delay
						padding = (int) ((setEndMillis - setStartMillis) * 1.25/1000) + PADDED_DELAY_IN_SECONDS;
						// Logged in seconds, the same unit callers later sleep for.
						Debug.D2_AP("%%%% Delay in Seconds for Commit is " + padding);
						
					}
					// Only a successful set leads to a commit. Anything else is rejected so the AP
					// drops the staged change.
					if (apResult != null && apResult.getReturnStatus()) {
						try {
							// A new id for the commit, separate from the set id.
							newTransactionId = RenratorUtil.getNewTransactionId(cgaId);
							// The commit is registered before it is sent, unlike in
							// setApNodeWithoutCommitAck, so the wait below reports the AP's
							// acknowledgement.
							apSession.addPendingTransaction(newTransactionId);
							// The AP is told to apply the change after padding seconds.
							cloneApNode.getApSysConfig().commitConfig( newTransactionId, padding );
							
							// The wait's own result replaces the set result, so the status
							// returned reflects the commit.
							apResult = apSession.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT);
							// The padding is returned as a string so callers such as
							// sendApSysConfigToApNode can sleep until the AP has applied the
							// change.
							apResult.setValue("" + padding);
							
							// A failed commit is only logged. The caches are not updated, and the
							// failure result is returned.
							if (apResult.getReturnStatus()) {
								Debug.D2_AP("Commit returned a success for " 
										+ cloneApNode);
							
								// Update the ApNodeCollection with the new ApSysConfig
								ApDataCollection.replaceApSysConfig(cloneApNode.getApSysConfig());
								// The per-mesh collection gets the committed configuration right
								// after ApDataCollection, so both stores agree before the group
								// bookkeeping reads them.
								ApNodeCollection.getInstance(cgaId).replaceApSysConfig( cloneApNode.getApSysConfig());

								// Reports the new address for a standalone AP.
								// updateStandaloneApInfo queues nothing when the address did not
								// change.
								updateStandaloneApInfo(apSysConfig
										.getSerialNo(), newIpAddress);
								// The connection to the old address is closed only after the
								// caches hold the new one, so later traffic goes to the new
								// address.
								if (curIpAddress != newIpAddress) {
									String ipAddr = RenratorIpAddress
											.getIpAddressString(curIpAddress);
									Debug.D2_AP("Closing connection to old AP Ip:"
											+ ipAddr);
									// The connection manager keys connections by type and address
									// string, and the old address is converted to that string form
									// first.
									FtConnectionMgr.getInstance()
											.closeConnection(2, ipAddr);
								}
								
								// Update the vap based APGroup with the new Node settings
								
								
								ApNode newAPNode = ApNodeCollection.getInstance(cgaId).getApNode(cloneApNode.getSerialNo());
								
								// Non-standalone APs update both VAP group tables from the
								// requested VAP list. Standalone thin APs only prune deleted VAPs
								// from the cached node.
								if(!newNode.getApSysConfig().isStandaloneThinAP()){
									String newApGroupName = newNode.getApSysConfig().getApGroupName();
									
									// Iterates a copy of the map, so removing VAPs from the cached
									// node inside the loop cannot disturb the iteration.
									HashMap<String, VapConfig> vapConfigList = (HashMap<String, VapConfig>)newNode.getApSysConfig().getVapConfigList().clone();
									Iterator<String> cloneIter =  vapConfigList.keySet().iterator();
									// Each VAP is processed by its add flag: 0 removes the AP from
									// that VAP's group, and 1 adds it. Other values leave
									// membership unchanged.
									while (cloneIter.hasNext()) {
										String vapName = cloneIter.next();
										VapConfig cloneVapConfig = vapConfigList.get(vapName);
																													
									
										VapGroup vapGroup =  null;
										ApGroup apGroup = null;
										// The VapGroup is keyed by the AP group name and is
										// created on first use, so the membership update below
										// always has a container.
										vapGroup = VapGroupMgr.getInstance().getVapGroup(newApGroupName);
										if(vapGroup == null)
										{
											vapGroup = new VapGroup(newApGroupName);
											VapGroupMgr.getInstance().put(newApGroupName, vapGroup);
										}
										
										// The ApGroup inside the VapGroup is keyed by VAP name and
										// is created on first use as well.
										apGroup = vapGroup.get(vapName);
										if(apGroup == null)
										{
											apGroup = new ApGroup();
											vapGroup.put(vapName, apGroup);
										}
										
										// Add flag 0 is a deletion. The VAP leaves the cached
										// node's list, and the AP's serial leaves the VAP's group.
										if(cloneVapConfig.getVapAddFlag() == 0){
										
											newAPNode.getApSysConfig().getVapConfigList().remove(vapName);
										
											if(apGroup != null){
												// When the group becomes empty the VAP is dropped
												// from the VapGroup. A delete for a VAP that had no
												// group therefore creates an empty ApGroup here and
												// removes it again at once.
												apGroup.removeApNodeSerialNo(cloneApNode.getSerialNo());
												
												if(apGroup.size() == 0 && vapGroup != null){
													vapGroup.removeVap(vapName);
												}
											}
											
											continue;
										}else if(cloneVapConfig.getVapAddFlag() == 1){
											apGroup.addApNodeSerialNo(cloneApNode.getSerialNo());
										}
									}
								}else{
									
									/* DO NOT do processing that is performed for non Standalone APs and 
									 * ONLY handle delete Vap operation 
									 */
									HashMap<String, VapConfig> vapConfigList = (HashMap<String, VapConfig>)newNode.getApSysConfig().getVapConfigList().clone();
									// Only the delete flag matters for standalone thin APs. No
									// VapGroup or ApGroup entry is created for them.
									Iterator<String> cloneIter =  vapConfigList.keySet().iterator();
									while (cloneIter.hasNext()) {
										String vapName = cloneIter.next();
										VapConfig cloneVapConfig = vapConfigList.get(vapName);																																																				
										if(cloneVapConfig.getVapAddFlag() == 0){													
											newAPNode.getApSysConfig().getVapConfigList().remove(vapName);
										}
									}	
									// Logged so the skipped group bookkeeping for standalone thin
									// APs shows up in the trace.
									Debug.D2_AP("ApclCapi: setApNode(" + cloneApNode + ") ignoring vapGroup creation for Standalone Thin AP");
								}
								
								// Do notification only after updating the individual node data structure
								publishToAllClients(newAPNode, apResult);										
										
							} else {
								// The commit failure result from the wait is returned after the
								// finally block, and the caches keep their old configuration.
								Debug.D2_AP("Error: Commit returned a failure for "	+ cloneApNode);
							}
						} catch (Exception exception) {
							apResult = new ApResult();
							apResult.setReturnStatus(false);
							ApLogManager.error(exception);
							return RenratorApUtil.createErrorReturn(exception);
						}
						
						// The commit's result is returned, with padding as its value when the
						// commit was attempted.
						return apResult;
						
					} else {
						// Reject path: the set failed or produced no result. The AP is told to
						// discard the staged change under a new id, and the set result is
						// returned.
						try {
							Debug
									.D2_AP("Calling reject because result for transactionId ="
											+ newTransactionId
											+ "was "
											+ apResult);
							newTransactionId = RenratorUtil
									.getNewTransactionId(cgaId);
							// A reject error is logged and the original set result is still
							// returned.
							cloneApNode.getApSysConfig().rejectConfig(
									newTransactionId);
							return apResult;
						} catch (Exception exception) {
							ApLogManager.error(exception);
							return apResult;
							
						}
					}
				} else {
					// The AP is down, so no message is sent and the caller gets a failure with an
					// explanation.
					apResult = new ApResult();
					apResult
							.setReturnMessage("AP Node is down, so requested change was not applied.");
					apResult.setReturnStatus(false);
				}
			} catch (ApException exception) {				
				throw exception;
			} finally {
				// Runs on every exit, including the early returns for validation and the
				// no-response path.
				apSession.closeTransaction();
				SetLogManager.info("session " + apSession + " ends");
				try {
					// The AP transaction ends with the final status. An exception here is logged
					// and does not change the returned result.
					ApTransactionMgr.endApTransaction(transactionId, apResult.getReturnStatus());
				} catch (Exception e) {
					ApLogManager.error(e);
				}
				// On success the caller's clone becomes the cached node under its serial string,
				// replacing the object updated above.
				if(apResult != null && apResult.getReturnStatus()){
					
					// Collection 0 is keyed by the serial written as a string. The same form is
					// used by get calls elsewhere in this class.
					ApNodeCollection.getInstance(cgaId).addApNode(cloneApNode.getSerialNo()+"",cloneApNode);
				}
			}
		}
		return apResult;
	}
	


	// AP group name -> id of the session holding the write lock


	/***
	 * Gets configuration from AP node
	 */
	public ApNode getApNode(long sessionId, int userType, int apNodeId,
			boolean refreshConfig) throws ApException {

		// A read: no group list is passed, so no write lock is needed.
		ApSession session = getApSession(sessionId);
		// Holding the session monitor serializes refreshes with sets on the same session.
		synchronized (session) {
			try {
				Debug.D2_AP("getApNode (" + apNodeId
						+ ") called in thread " + getThreadInfo());
				// Marks the session busy while the refresh runs.
				// forceAcquireReadWriteLockForApGroup consults this through isTransactionActive.
				session.beginTransaction();
				if (refreshConfig) {
					// Without refreshConfig the method only returns the cached node. With it, the
					// AP is asked for its full configuration first.
					ApSysConfig apSysConfig = ApDataCollection
							.getApSysConfigFromCache(apNodeId);

					int transactionId = RenratorUtil
							.getNewTransactionId(userType);
					// The id is registered before the request is sent, so the wait below covers
					// the answer.
					session.addPendingTransaction(transactionId);
					// The force flag is set on the cached configuration right before the request
					// is sent.
					apSysConfig.setForceRefreshFromAp(true);
					SetLogManager.info("RefreshConfig is called for AP "+apSysConfig.getApSerialNoStr());

					// The request carries a 15 s timeout of its own, while the session wait below
					// allows 20 s.
					apSysConfig.getCompleteConfig(transactionId, 15 * 1000);

					session
							.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT);

					// Only APs with a TLV version above 12 get the second request. Version 13
					// does, version 12 does not.
					if (apSysConfig.getApMc().getTlvVersion() > 12) {
						// A 3 s pause separates the full-configuration refresh from the custom URL
						// file request.
						Thread.sleep(3000);
						transactionId = RenratorUtil.getNewTransactionId(userType);
						session.addPendingTransaction(transactionId);
						apSysConfig.setForceRefreshFromAp(true);
						SetLogManager.info("RefreshCustomUrlFileInfo is called for AP "+apSysConfig.getApSerialNoStr());

						// The second refresh fetches custom URL file data and waits up to 45 s,
						// the multiple-response timeout.
						apSysConfig.getCustomUrlFileInfo(transactionId,15000);

						// As in the first wait, the outcome is not checked. The node returned
						// below reflects whatever the cache holds afterwards.
						session.waitForPendingTransactions(MULTIPLE_CONFIG_RESPONSE_TIMEOUT);
					}
				}
				// userType serves both as the collection index and as the key for transaction ids,
				// so it must name the collection that holds the AP.
				return ApNodeCollection.getInstance(userType).getApNode(apNodeId);

			} catch (Exception e) {
				// Every failure, including an unknown AP whose cached config is null, reaches the
				// caller as ApException.
				throw new ApException(e);
			} finally {
				Debug.D2_AP(
						"getApNode (" + apNodeId + ") returned in thread "
								+ getThreadInfo());
				// Clears the busy mark set by beginTransaction whether the refresh worked or not.
				session.closeTransaction();
			}
		}
	}
	
	/**
	 * The same pattern as getApNode, but only custom URL file info is requested. The wait uses the
	 * 20 s single-response timeout, and the cached node is returned.
	 */
	public ApNode getApCustomUrlFile(long sessionId, int userType, int apNodeId,
			boolean refreshConfig) throws ApException {

		ApSession session = getApSession(sessionId);
		synchronized (session) {
			try {
				Debug.D2_AP("getCustomUrlFileInfo (" + apNodeId
						+ ") called in thread " + getThreadInfo());
				session.beginTransaction();
				// Without refreshConfig, no request is sent and the cached node is returned
				// directly.
				if (refreshConfig) {
					ApSysConfig apSysConfig = ApDataCollection
							.getApSysConfigFromCache(apNodeId);

					int transactionId = RenratorUtil
							.getNewTransactionId(userType);
					session.addPendingTransaction(transactionId);
					apSysConfig.setForceRefreshFromAp(true);
					SetLogManager.info("RefreshConfig is called for AP "+apSysConfig.getApSerialNoStr());
					// The AP-side request carries a 15 s timeout, shorter than the session wait
					// that follows.
					apSysConfig.getCustomUrlFileInfo(transactionId,15000);
					session.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT);
				}
				// Returned from collection userType, so the caller sees the cache after the
				// refresh rather than a direct AP reply.
				return ApNodeCollection.getInstance(userType).getApNode(apNodeId);

			} catch (Exception e) {
				throw new ApException(e);
			} finally {
				Debug.D2_AP("getApNode (" + apNodeId
						+ ") returned in thread " + getThreadInfo());
				session.closeTransaction();
			}
		}
	}

	/**
	 * Asks the AP for the preview details of one page when refreshConfig is set, then returns the
	 * cached node. page_name is passed through unchanged.
	 */
	public ApNode getVapPagePreviewDetails(long sessionId, int userType, int apNodeId, String page_name, boolean refreshConfig)
			throws ApException {

		ApSession session = getApSession(sessionId);
		synchronized (session) {
			try {
				Debug.D2_AP("getApNode (" + apNodeId + ") called in thread "
						+ getThreadInfo());
				session.beginTransaction();
				if (refreshConfig) {
					ApSysConfig apSysConfig = ApDataCollection.getApSysConfigFromCache(apNodeId);

					int transactionId = RenratorUtil.getNewTransactionId(userType);
					session.addPendingTransaction(transactionId);
					apSysConfig.setForceRefreshFromAp(true);
					SetLogManager.info("RefreshConfig is called for AP " + apSysConfig.getApSerialNoStr());

					// Uses the same 15 s request timeout as the other refresh calls.
					apSysConfig.getVapPagePreviewDetails(page_name, transactionId, 15 * 1000);

					session.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT);
				}
				return ApNodeCollection.getInstance(userType).getApNode(apNodeId);

			} catch (Exception e) {
				throw new ApException(e);
			} finally {
				Debug.D2_AP("getApNode (" + apNodeId + ") returned in thread " + getThreadInfo());
				session.closeTransaction();
			}
		}
	}
	
	/**
	 * Refresh latest AP Group information from cache
	 */
	public ApGroupLoginInfo refreshApGroupLoginInfo(int userType,
			long sessionId, String apGroupName) throws ApException {
		// The session lookup only runs for its exceptions. No lock is needed and the AP is not
		// contacted.
		try {
			ApSession session = getApSession(sessionId);
			Debug.D2_AP("getVapGroup: meshId = " + userType);
			Debug.D2_AP("getVapGroup  called in thread " + getThreadInfo());
			// Served from the login info manager's cache, not from the AP, even though the method
			// is named refresh.
			return ApGroupLoginInfoMgr.getInstance().getApInfo(apGroupName);

		} finally {
			Debug.D2_AP("getVapGroup  returned in thread " + getThreadInfo());
		}

	}

	/**
	 * Sends message to AP node
	 */
	public ApResult sendMessageToApNode(int userType, long sessionId,
			int apNodeId, int messageType, Object value, Object value2,
			int extraValue, boolean handleResponse, int transactionId,
			String userSpecifiedAPUser) throws ApException {
		// Sends one message of messageType to a single AP through ApDataCollection, optionally
		// waiting for its response under the caller-supplied transactionId. A factory reset also
		// resets the cached node and notifies clients.
		Object oldObject = null;
		int oldValue = 0;
		Object oldObject2 = null;
		ApResult apResult = new ApResult(true);
		// The int-serial overload: the group is read from collection 0, and the write lock on it
		// plus the computation check are enforced.
		ApSession session = getApSession(sessionId, apNodeId, 2);
		try {
			// The session is marked busy for the whole send, and the finally block clears it on
			// every path.
			session.beginTransaction();

			Debug.D2_AP("sendMessageToNode called in thread "
					+ getThreadInfo());

			// Looked up in collection userType. An unknown AP gives a null node, and the
			// NullPointerException reaches the caller wrapped in ApException.
			ApNode node = ApNodeCollection.getInstance(userType).getApNode(
					apNodeId);

			// A down AP gets a failure result and no message.
			if (node.isApNodeUp()) {
				ApSysConfig apSysConfig = node.getApSysConfig();

				// Simulated APs receive nothing, and the initial success result is returned.
				if (!apSysConfig.isSimulateHw())// Skip simulated APs
				{
					try {
						// Only when the caller wants the response is the supplied transactionId
						// registered. The caller is responsible for that id being unique.
						if (handleResponse) {
							session.addPendingTransaction(transactionId);
						}

						String serialNoStr = apSysConfig
								.getApSerialNoStr();

						// The send's own result is returned, with its status replaced by the wait
						// outcome when a response was awaited.
						apResult = ApDataCollection.sendMessageToNode(
								apSysConfig.getSerialNo(), value, value2,
								messageType, extraValue, transactionId,
								userSpecifiedAPUser);
						// Only the status is copied from the wait result. The message and value
						// from the send are kept.
						if (handleResponse) {
							apResult
									.setReturnStatus(session
											.waitForPendingTransactions(
													SINGLE_CONFIG_RESPONSE_TIMEOUT)
											.getReturnStatus());
						}

						// Only messageType 5 has follow-up work here. Every other type returns
						// after the send.
						switch (messageType) {

						// The serial string was taken before the reset, so it still names the AP
						// while the cached node is wiped.
						case 5: // factory reset
							SetLogManager.info("factory reset called"+ " for AP "+node.getApSysConfig().getApSerialNoStr());
							try {
								// Removing the AP from the CPE policy list is best effort. A
								// failure is logged and the reset continues.
								CpePolicyManager.getInstance().deleteApFromApCpeList(serialNoStr);
							} catch (Exception e) {
								ApLogManager.error(e);
							}
							
							// The cached node is read from collection 0 even if userType named
							// another collection.
							ApNode factoryResetNode = ApNodeCollection
									.getInstance(0).getApNode(
											apSysConfig.getSerialNo());

							if (factoryResetNode != null)
							{
								// The cached node is reset locally and returned as the result
								// value, so the caller does not need to read it back.
								factoryResetNode.resetValuesToFactoryDefault();

								apResult.setReturnStatus(true);
								apResult.setValue(factoryResetNode);
							}

							// Published even when the cached node was missing, with a null value
							// in that case.
							ApFaultOrConfigChange apPublisherFactoryResetTransaction = new ApFaultOrConfigChange(
									apSysConfig.getSerialNo());
							apPublisherFactoryResetTransaction
									.setType(19);
							apPublisherFactoryResetTransaction
									.setSubType(2);
							apPublisherFactoryResetTransaction
									.setValue(factoryResetNode);

							// This overload wraps the event in a type 48 message and overwrites
							// the inner type with 19 before publishing.
							publishToAllClients(apPublisherFactoryResetTransaction);
							break;

						}

					} catch (Exception e) {
						ApLogManager.error(e);

						// Rethrown here and wrapped once more by the outer catch, so the caller
						// gets an ApException whose cause is an ApException.
						throw new ApException(e);
					}

				}

			} else {
				// A fresh result replaces the initial success so the down-node message and false
				// status are returned.
				apResult = new ApResult();

				apResult
						.setReturnMessage("Node is down, so requested message could not be sent.");
				apResult.setReturnStatus(false);

			}

		} catch (Exception e) {
			ApLogManager.error(e);

			// Any failure in the lookup or send reaches the caller as ApException after being
			// logged.
			throw new ApException(e);
		} finally {
			// Clears the session busy mark however the send ended.
			session.closeTransaction();
		}
		return apResult;
	}

	/**
	 * The only work here is releasing every group write lock held by this session. All exceptions
	 * are swallowed, and the method always returns null.
	 */
	public ApResult closeApSession(long sessionId) throws ApException {
		try {
			Debug.print("ApclCapi:Closing client session ..." + sessionId);

			try {
				// Iterates a snapshot of the keys because releaseReadWriteLockForApGroup removes
				// entries from the map during the loop.
				for (Object apGroupId : apGroupWritersHash.keySet().toArray()) {
					if (apGroupWritersHash.get(apGroupId)
							.equals(sessionId + "")) {
						releaseReadWriteLockForApGroup(apGroupId.toString(),
								sessionId);
					}
				}
			} catch (Exception e) {
			}
			Debug.print("ApclCapi:Closed connections in FtConnectionMgr successfully.");
		} catch (Exception e) {
		}

		// Returns null whether or not any lock was released.
		return null;

	}
	
	/**
	 * Synchronized on the instance, as are the acquire and logoff methods, so checking and
	 * removing an owner cannot interleave with another lock change.
	 */
	public synchronized ApResult releaseReadWriteLockForApGroup(
			String apGroupName, long sessionId) throws ApException {
		Object oldObject = null;
		ApResult apResult = new ApResult();
		apResult.setReturnStatus(true);

		SetLogManager.info("releaseReadWriteLockForApGroup called for apGroup "
				+ apGroupName + " from client " + sessionId);
		try {

			// The entry is removed only if this session owns it. A missing entry throws
			// NullPointerException, which is swallowed.
			if (apGroupWritersHash.get(apGroupName).equals(sessionId + "")) {
				apGroupWritersHash.remove(apGroupName);
				Debug.print("Releasing lock for Ap Group=" + apGroupName
						+ " clientId =" + sessionId);
			} else {
				Debug.print("Not Releasing lock for Ap Group=" + apGroupName
						+ " since clientId =" + sessionId
						+ " is not current owner");
			}

		} catch (Exception e) {
		}

		// The status is always true, whether or not the lock was released, so callers cannot tell
		// from it.
		return apResult;
	}

	/*
	 * Removes the AP group and queues a logoff notification for its APs.
	 */
	public synchronized ApResult logOffApGroup(String apGroupName,
			ArrayList<StandaloneApInfo> standaloneApGroupInfoList, long sessionId)
			throws ApException {
		// Delegates with sendResponseToAR true, so the logoff notification is always queued.
		return logOffApGroup(apGroupName, standaloneApGroupInfoList, sessionId, true);
	}
	/*
	 * Removes the AP group and, if requested, queues a logoff notification
	 * for its APs. The group's write lock is released unless an integrated
	 * AP of the group is still present.
	 */
	public synchronized ApResult logOffApGroup(String apGroupName,
			ArrayList<StandaloneApInfo> standaloneApGroupInfoList, long sessionId, boolean sendResponseToAR)
			throws ApException {

		// The rest of the method removes the group from ApGroupCollection and then decides whether
		// the caller's write lock can go.
		SetLogManager.info("logoutOffApGroup called for apGroup " + apGroupName
				+ " from client " + sessionId);
		ApResult apResult = new ApResult(true);

		try {
			// With sendResponseToAR false, no logoff request is queued and only the collection and
			// lock updates run.
			if(sendResponseToAR){
				
				
				// A non-empty list is queued with serial 0 and attached as the value. An empty or
				// null list is queued with serial -1 and no value.
				if (standaloneApGroupInfoList != null && !standaloneApGroupInfoList.isEmpty()) {
					
					ApFaultOrConfigChange apPublisherTransaction = new ApFaultOrConfigChange(0);
					
					apPublisherTransaction.setType(18);
					apPublisherTransaction.setSubType(26);
					apPublisherTransaction.setValue(standaloneApGroupInfoList);
					
					// Adding and notifying happen under sessionLock so the waiting consumer cannot
					// miss the request.
					synchronized (sessionLock) {
						apRequestQueue.add(apPublisherTransaction);
						sessionLock.notifyAll();
					}
	
				} else {
					ApFaultOrConfigChange apPublisherTransaction = new ApFaultOrConfigChange(-1);
					
					apPublisherTransaction.setType(18);
					apPublisherTransaction.setSubType(26);
					
					synchronized (sessionLock) {
						apRequestQueue.add(apPublisherTransaction);
						sessionLock.notifyAll();
					}
	
				}
			}
		
			// The group is removed from the collection only if present. Any exception in this
			// block reaches the caller as ApException.
			ApGroupCollection apGroupsHash = ApGroupCollection.getInstance();
			if (apGroupsHash.get(apGroupName) != null) {
				apGroupsHash.remove(apGroupName);
			}
		} catch (Exception e) {
			throw new ApException(e);
		}

		// The lock is kept while any AP of the group in collection 0 has a parent node IP that
		// maps to an NMS node.
		try {
			boolean hasIntegratedAp = false;
			ApNodeCollection apNodeList = ApNodeCollection.getInstance(0);
			for (ApNode apNode : apNodeList.values()) {

				// An AP with a null group name throws here, and the swallowed exception leaves the
				// lock in place.
				if (apNode.getApSysConfig().getApGroupName().equals(apGroupName)) {

					// A non-null NMS node for the parent IP marks the group as having an
					// integrated AP, and the scan stops there.
					if (RenratorUtil.getNmsNodeForIp(apNode.getApSysConfig()
							.getParentNodeIpAddr()) != null) {
						hasIntegratedAp = true;
						break;
					}
				}
			}

			// Without an integrated AP, the lock is released only if this session owns it. A
			// missing entry throws and is swallowed.
			if (!hasIntegratedAp) {

				if (apGroupWritersHash.get(apGroupName).equals(sessionId + "")) {
					apGroupWritersHash.remove(apGroupName);
					Debug.print("Releasing lock for Ap Group=" + apGroupName
							+ " clientId =" + sessionId);
				} else {
					Debug.print("Not Releasing lock for Ap Group="
							+ apGroupName + " since clientId =" + sessionId
							+ " is not current owner");
				}
			} else {
				Debug.print("Not Releasing lock for Ap Group=" + apGroupName
						+ " since clientId =" + sessionId
						+ " has integrated AP present");
			}
		} catch (Exception e) {

		}

		// Success unless the first block threw. Lock handling never changes the returned status.
		return apResult;
	}

	/**
	 * Grants the write lock on a group when the caller's ACL allows read and write. It fails with
	 * error 1008 and the holder's name when another session owns the lock. Result values are 3
	 * (write), 1 (read), 8 or 0.
	 */
	public synchronized ApResult acquireReadWriteLockForApGroup(
			String userSpecifiedApGroup, long sessionId, int userType)
			throws ApException {
		Object oldObject = null;
		// Defaults to no access and failure, so any exception below returns a denial.
		ApResult apResult = new ApResult();
		apResult.setValue(0);
		apResult.setReturnStatus(false);

		SetLogManager
				.info("acquireReadWriteLockForApGroup called for apGroup "
						+ userSpecifiedApGroup + " from client " + sessionId);
		// Stale sessions are closed first, so a lock held by a client that went away does not
		// block this request.
		garbageCollectStaleApSessions();

		try {
			// An unknown session gives null, and the NullPointerException from getAcl below is
			// caught and returns the denial.
			ApSession session = ApSessionManager.getInstance()
					.getApSession(sessionId);
			HashMap aclHashtableEntry = new HashMap();

			String apGroupName = userSpecifiedApGroup;
			
			// The ACL maps group names to decimal bitmask strings.
			aclHashtableEntry = (HashMap) session.getAcl();
			String aclValueStr = (String) aclHashtableEntry
					.get(apGroupName);
			// A group missing from the ACL falls back to the entry under "-3".
			if (aclValueStr == null) {
				Debug
						.print(apGroupName
								+ " not found in ACL.  Using default privileges.");
				// If "-3" is missing too, aclValueStr stays null and parseInt throws, which ends
				// in the denial.
				aclValueStr = (String) aclHashtableEntry.get("-3");
			}

			Debug.print("ACL for user " + session.getUserName() + "="
					+ aclValueStr);
			// Write needs both low bits. The check only sets a message; the status is decided by
			// the mapping further down.
			if ((Integer.parseInt(aclValueStr) & 3) != 3) {
				apResult.setReturnMessage("User " + session.getUserName()
						+ " does not have Write privileges.");

			}

			// For groups other than "-3" and DEFAULT, the rights also depend on the group's AP. A
			// group unknown to ApGroupMgr gets the value 8 in place of the ACL.
			if (!(apGroupName.equals("-3") || apGroupName.equals("DEFAULT"))) {
				ApGroupLoginInfo apGroupLoginInfo = ApGroupLoginInfoMgr
						.getInstance().getApInfo(apGroupName);
				int meshId = 0;
				boolean isAdminUser = false;
				// The first serial in the group decides whether the admin user is configured.
				ApGroup apGroup = ApGroupMgr.getInstance().get(apGroupName);
				if (apGroup != null) {

					// An empty group makes get(0) throw, and the catch turns that into a denial.
					int apNodeIdToGetConfigs = apGroup.get(0)
							.intValue();

					ApNode apNodeToGetConfigs = ApNodeCollection.getInstance(
							meshId).getApNode(apNodeIdToGetConfigs);

					// With no cached node for that serial, isAdminUser stays false, so stored
					// login info below removes write.
					if (apNodeToGetConfigs != null) {
						isAdminUser = apNodeToGetConfigs.getApSysConfig()
								.getApUserMgmt().isAdminUser();
					}

					// Without an admin user on the AP, the Set privilege is removed
					if (apGroupLoginInfo != null && isAdminUser == false)
					{
						// Clears bit 2. Example: "7" becomes 7 & ~2 = 5, which fails the write
						// test and maps to read, value 1.
						int newAclValue = Integer.parseInt(aclValueStr)
								& ~2;

						aclValueStr = Integer.toString(newAclValue);
						// The Set-privilege message is only added when no earlier message was set.
						if (apResult.getReturnMessage().equals("")) {
							apResult.setReturnMessage("MRM does not have Set"
									+ " privileges.");
						}
					}
				} else {
					// Only the group's absence from ApGroupMgr leads here, and the value 8
					// replaces whatever the ACL held.
					aclValueStr = Integer.toString(8);
				}

			}

			Debug.print("ACL for userSpecifiedApGroup " + apGroupName + "="
					+ aclValueStr);
			// The lowest match wins. Example: "9" gives 9 & 3 = 1, so the value is 1 even though
			// bit 8 is also set.
			if ((Integer.parseInt(aclValueStr) & 3) == 3) {
				apResult.setValue(3);
				apResult.setReturnStatus(true);

			} else if ((Integer.parseInt(aclValueStr) & 1) == 1) {
				apResult.setValue(1);
				apResult.setReturnStatus(false);
			} else if ((Integer.parseInt(aclValueStr) & 8) == 8) {
				apResult.setValue(8);
				apResult.setReturnStatus(false);
			} else {
				apResult.setValue(0);
				apResult.setReturnStatus(false);
			}

		} catch (Exception e) {
			Debug.print("Access Denied Exception" + e);
			Debug.error(e);
			apResult.setReturnStatus(false);
			return apResult;
		}

		// Runs only if write was granted. The SNMP agent session skips the owner check and is
		// never recorded as an owner.
		if (apResult.getReturnStatus() && sessionId != RenratorUtil.getSnmpAgentId()) {

			String writeInUseWithSessionId = apGroupWritersHash
					.get(userSpecifiedApGroup);
			// another session already holds the write lock
			if (writeInUseWithSessionId != null
					&& !writeInUseWithSessionId.equals(sessionId + "")) {
				// Another session holds the lock, so the request fails with value 1, error 1008,
				// and the holder's user@host as the message.
				long conflictingSessionId = 0;

				try {
					// If the stored owner id cannot be parsed or its session is gone, the catch
					// returns a plain denial with no holder name.
					conflictingSessionId = Long
							.parseLong(writeInUseWithSessionId);
					ApSession apSession = ApSessionManager.getInstance()
							.getApSession(conflictingSessionId);
					apResult.setValue(1);
					apResult.setReturnStatus(false);
					apResult.setErrorCode(1008);

					apResult.setReturnMessage(apSession.getUserName() + "@"
							+ apSession.getHostName());

				} catch (Exception e) {

					Debug.print("Access Denied Exception" + e);
					Debug.error(e);
					apResult.setReturnStatus(false);
					return apResult;
				}

			}

		}

		// Recording is idempotent: a session that already owns the lock writes the same value
		// again.
		if (apResult.getReturnStatus() && sessionId != RenratorUtil.getSnmpAgentId()) {
			apGroupWritersHash.put(userSpecifiedApGroup, sessionId + "");
		}

		// On success the value is 3 and the caller now owns the entry in apGroupWritersHash.
		return apResult;

	}

	/**
	 * Not synchronized, so it reads the lock table without excluding concurrent lock changes. The
	 * status is set true only when an owner is found.
	 */
	public ApResult getCurrentWriteUserForApGroup(String apGroupName)
			throws ApException {

		ApResult apResult = new ApResult();
		try {

			// The value is the owner's session id as a decimal string, converted back with
			// parseLong.
			String value = apGroupWritersHash.get(apGroupName);

			if (value != null) {
				long conflictingSessionId = Long.parseLong(value);
				ApSession apSession = ApSessionManager.getInstance()
						.getApSession(conflictingSessionId);
				apResult.setReturnMessage(apSession.getUserName() + "@"
						+ apSession.getHostName());
				// The message names the owner as user@host of its session.
				apResult.setReturnStatus(true);
			} else {
				apResult.setReturnMessage("No user has write access on this "+"AP group now.");

			}

		} catch (Exception e) {
			apResult
					.setReturnMessage("Error while retrieving current write user info:"
							+ e.getMessage());
		}
		return apResult;
	}

    /**
     * Used by remote clients to force another client to give up its write lock
     * on an apgroup. The client with id of clientId wants to get the lock for
     * reasons specified by userMessage.
     */
    public synchronized ApResult forceAcquireReadWriteLockForApGroup(String userSpecifiedApGroup, long clientId,
                                                                     int permission, String userMessage)
            throws ApException {

        // Same ACL evaluation as acquireReadWriteLockForApGroup, but a lock held by someone else
        // triggers a request event to the holder instead of a plain refusal. permission plays no
        // part in the result.
        ApSession clientSession = null;
        ApResult apResult = new ApResult();
        apResult.setValue(0);
        apResult.setReturnStatus(false);

        // Stale sessions are collected right after this log line, so a dead holder is removed
        // before the check.
        SetLogManager.info("forceAcquireReadWriteLockForApGroup called for apGroup " + userSpecifiedApGroup + " from client " + clientId);
        // first clean up all stale sessions
        garbageCollectStaleApSessions();
        // Any exception in the ACL evaluation returns the default denial, value 0 and status
        // false.
        try {
            long id = clientId;

            // An unknown clientId gives null, and getAcl then throws into the denial path.
            clientSession = ApSessionManager.getInstance().getApSession(id);

            HashMap<String, String> acl = new HashMap<String, String>();
            // load user acl.
            String apGroup = userSpecifiedApGroup;
            // Group names map to decimal ACL bitmask strings, with "-3" as the fallback entry.
            acl = (HashMap<String, String>) clientSession.getAcl();

            String p = null;
            // A missing group entry falls back to "-3". A null there makes parseInt throw into the
            // denial path.
            p = acl.get(apGroup);
            if (p == null) {
                Debug.print(apGroup + " not found in ACL.  Using default privileges.");
                p = acl.get("-3");
            }

            Debug.print("ACL for user " + clientSession.getUserName() + "=" + p);

            // Lacking both write bits only adds a message here. The mapping below sets the status.
            if ((Integer.parseInt(p) & 0x03) == 0x03) {
                // user has read and write priv.
            } else {
                apResult.setReturnMessage("User " + clientSession.getUserName()
                        + " does not have Write privileges.");
            }
            // if the MRM is not the AP admin of a managed group, the write
            // privilege is removed from the ACL value
            boolean adminUser  = false;

            // "-3" and DEFAULT skip the admin test. Other groups depend on the first AP's admin
            // user, or become 8 when the group is unknown.
            if(!(apGroup.equals("-3") || apGroup.equals("DEFAULT"))){
                ApGroupLoginInfo apGrpLoginInfo = ApGroupLoginInfoMgr.getInstance().getApInfo(apGroup);
                int dbIndex = 0;
                ApGroup apGrp = ApGroupMgr.getInstance().get(apGroup);
                if(apGrp != null){
                    // An empty group throws on get(0) and ends in the denial path.
                    int masterSerialNo = apGrp.get(0);
                    ApNode masterApNode = ApNodeCollection.getInstance(dbIndex).getApNode(masterSerialNo);
                    if(masterApNode != null){
                        adminUser = masterApNode.getApSysConfig().getApUserMgmt().isAdminUser();
                    }
                    // Stored login info without an admin user clears bit 2, for example "3"
                    // becomes "1".
                    if((apGrpLoginInfo != null) && !adminUser){
                       p = Integer.toString(Integer.parseInt(p) & ~(0x02));
                       if(apResult.getReturnMessage().equals(""))
                        apResult.setReturnMessage("MRM does not have Set privileges.");
                    }
                }
                else{//factory mode case
                    // A group unknown to ApGroupMgr replaces the ACL with 8, which maps to value 8
                    // and failure.
                    p = Integer.toString(8);
                }

            }
            Debug.print("ACL for userSpecifiedApGroup " + apGroup + "=" + p);
            // Maps the final mask: both low bits give 3 and success. Otherwise bit 1 gives 1, bit
            // 8 gives 8, and 0 covers the rest, all with failure.
            if ((Integer.parseInt(p) & 0x03) == 0x03) {
                apResult.setValue(3);
                apResult.setReturnStatus(true);
            } else {
                if ((Integer.parseInt(p) & 0x01) == 0x01) {
                    apResult.setValue(1);
                } else if ((Integer.parseInt(p) & 0x08) == 0x08) {
                    apResult.setValue(8);
                } else {
                    apResult.setValue(0);
                }
                apResult.setReturnStatus(false);
            }

        } catch (Exception e) {
            Debug.print("Access Denied Exception" + e);
            Debug.error(e);
            apResult.setReturnStatus(false);
            return apResult;
        }
        // Only a caller with write rights can reach the forced-request logic.
        if (apResult.getReturnStatus()) {
            String writerId = apGroupWritersHash.get(userSpecifiedApGroup);

            // Another session owns the lock, so this call never takes it. It only asks the owner,
            // and the owner answers through forceAcquireReadWriteLockForApGroupResponse.
            if ((writerId != null) && !writerId.equals("" + clientId)) {
                // Someone else has the write lock on this apgroup.
                // Ask the lock owner whether it releases the write lock
                long writerSessionId = 0l;
                try {
                    writerSessionId = Long.parseLong(writerId);

                    // check if any on going transaction for this client
                    boolean isTransactionActive = ApSessionManager.getInstance()
                            .getApSession(writerSessionId).isTransactionActive();
                    // A holder in the middle of a transaction is not asked. The caller gets "AP
                    // operation is in progress" instead.
                    if (!isTransactionActive) {
                        ApSession mRequestorSession = ApSessionManager.getInstance().getApSession(clientId);
                        // To publish change, create FaultOrConfigChange Object
                        NmsFaultOrConfigChange foc = new NmsFaultOrConfigChange();
                        // The response inside the event carries the request text shown to the
                        // owner, with status false.
                        ApResult response = new ApResult(false);
                        long time = System.currentTimeMillis();
                        foc.setTime(time);
                        // The text names the requester as user@host and the group. A null
                        // userMessage throws on trim and ends in the catch with a denial.
                        String respMsg = mRequestorSession.getUserName() + "@" + mRequestorSession.getHostName() + " is requesting write access on AP group " + userSpecifiedApGroup + ".";
                        if (userMessage.trim().length() > 0) {
                            respMsg = respMsg + "\nUser message: " + userMessage;
                        }
                        response.setReturnMessage(respMsg);
                        foc.setResponse(response);
                        // The requester's id travels as the value so the owner's answer can name
                        // it as requestorSessionId.
                        foc.setValue(clientId);// requestor identification
                        foc.setSecondValue(userSpecifiedApGroup);
                        // Type 68 with subtype 201 marks the request. The answer method publishes
                        // type 69 with the same subtype.
                        foc.setType(68);
                        foc.setSubType(201);
                        // The owner's session id is set as requestor session id on the event.
                        foc.setRequestorSessionId(writerSessionId);

                        // The event goes out through the shared fault queue to all clients.
                        publishToAllClients(foc);

                    } else {
                        // The owner is busy, so no event is sent and the caller gets this message
                        // with the same refusal values as below.
                        apResult.setReturnMessage("AP operation is in progress");
                    }

                    // Either way the caller is refused with value 1 and error 1008 until the owner
                    // answers.
                    apResult.setValue(1);
                    apResult.setReturnStatus(false);
                    // Also set an error code stating the group is owned
                    // for clients to output in log
                    apResult.setErrorCode(1008);
                } catch (Exception excep) {
                    Debug.print("Access Denied Exception" + excep);
                    Debug.error(excep);
                    apResult.setReturnStatus(false);
                    return apResult;
                }
            }

        }

        // Reached with success only when no other session owned the lock. The caller is then
        // recorded, except for the SNMP agent.
        if (apResult.getReturnStatus() && clientId != RenratorUtil.getSnmpAgentId()) {
            apGroupWritersHash.put(userSpecifiedApGroup, "" + clientId);
        }


        return apResult;
    }

    /**
     * Called with the lock owner's answer to a forced lock request on an
     * APGroup. The requestorSessionId identifies the session that originally
     * requested the lock; the result is published to all clients.
     */

    public synchronized ApResult forceAcquireReadWriteLockForApGroupResponse(String userSpecifiedApGroup, long clientId,
                                                                             long requestorSessionId, boolean hasRelinquishedOwnership, String userMessage)
            throws ApException {

        // clientId is the current lock owner answering, and requestorSessionId is the session that
        // asked. The result is always published as a type 69 event, and the lock moves only if the
        // owner's entry is already gone.
        ApSession clientSession = null;
        ApResult apResult = new ApResult();
        apResult.setValue(0);
        apResult.setReturnStatus(false);

        // first do garbage collection

        garbageCollectStaleApSessions();
        // A failure in this block is caught and logged, but unlike the request method the code
        // goes on to publish the event.
        try {
            long id = clientId;

            // To identify Calling Client, get Session
            ApSession mRequestorSession = ApSessionManager.getInstance().getApSession(requestorSessionId);
            // Both sessions must exist. A missing one throws and leaves the status false.
            ApSession mLockOwnerSession = ApSessionManager.getInstance().getApSession(clientId);

            // Response message for the requestor
            String respMsg = "User (" + mLockOwnerSession.getUserName() + "@" + mLockOwnerSession.getHostName() + ")";

            // hasRelinquishedOwnership only picks the wording. The lock table is not changed
            // because of it.
            if (hasRelinquishedOwnership) {
                respMsg += " released write access on AP group " + userSpecifiedApGroup;
            } else {
                respMsg += " denied write access on AP group " + userSpecifiedApGroup;
            }

            if (userMessage.trim().length() > 0) {
                respMsg = respMsg + "\nUser message: " + userMessage;
            }

            apResult.setReturnMessage(respMsg);

            // The ACL check runs against the requester, since the requester is the one who would
            // receive the lock.
            HashMap<String, String> acl = new HashMap<String, String>();
            // load user acl.
            String apGroup = userSpecifiedApGroup;
            acl = (HashMap<String, String>) mRequestorSession.getAcl();

            String p = null;
            p = acl.get(apGroup);
            if (p == null) {
                Debug.print(apGroup + " not found in ACL.  Using default privileges.");
                p = acl.get("-3");
            }

            Debug.print("ACL for user " + mRequestorSession.getUserName() + "=" + p);

            if ((Integer.parseInt(p) & 0x03) == 0x03) {
                // user has read and write priv.
            } else {
                apResult.setReturnMessage("User "
                        + mRequestorSession.getUserName() + " does not have Write privileges.");
            }
            // if the MRM is not the AP admin of a managed group, the write
            // privilege is removed from the ACL value
            boolean adminUser  = false;

            // The same admin test and DEFAULT / "-3" exemption as the other acquire paths, applied
            // to the requester's ACL value.
            if(!(apGroup.equals("-3") || apGroup.equals("DEFAULT"))){
                ApGroupLoginInfo apGrpLoginInfo = ApGroupLoginInfoMgr.getInstance().getApInfo(apGroup);
                int dbIndex = 0;
                ApGroup apGrp = ApGroupMgr.getInstance().get(apGroup);
                if(apGrp != null){
                    int masterSerialNo = apGrp.get(0);
                    ApNode masterApNode = ApNodeCollection.getInstance(dbIndex).getApNode(masterSerialNo);
                    if(masterApNode != null){
                        adminUser = masterApNode.getApSysConfig().getApUserMgmt().isAdminUser();
                    }
                    if((apGrpLoginInfo != null) && !adminUser){
                       p = Integer.toString(Integer.parseInt(p) & ~(0x02));
                       if(apResult.getReturnMessage().equals(""))
                        apResult.setReturnMessage("MRM does not have Set privileges.");
                    }
                }
                else{//factory mode case
                    p = Integer.toString(8);
                }
            }

            // Mapped exactly as in the request method: 3 grants, while 1, 8 and 0 deny.
            Debug.print("ACL for userSpecifiedApGroup " + apGroup + "=" + p);
            if ((Integer.parseInt(p) & 0x03) == 0x03) {
                apResult.setValue(3);
                apResult.setReturnStatus(true);
            } else {
                if ((Integer.parseInt(p) & 0x01) == 0x01) {
                    apResult.setValue(1);
                } else if ((Integer.parseInt(p) & 0x08) == 0x08) {
                    apResult.setValue(8);
                } else {
                    apResult.setValue(0);
                }
                apResult.setReturnStatus(false);
            }

        } catch (Exception e) {
            // No return here, so the event below is still published with the failure result.
            Debug.print("Access Denied Exception" + e);
            Debug.error(e);
            apResult.setReturnStatus(false);
        }

        // The owner's entry is not removed in this method, so the grant succeeds only if the entry
        // is absent or already names the requester.
        if (apResult.getReturnStatus()) {
            String writerId = apGroupWritersHash.get(userSpecifiedApGroup);

            // A different session still listed as owner makes the result value 1 with error 1008.
            if ((writerId != null) && !writerId.equals("" + requestorSessionId)) {
                // Someone else has the write lock on this ApGroup
                long writerSessionId = 0l;
                try {
                    writerSessionId = Long.parseLong(writerId);
                    // The lookup result is not used. An invalid stored id reaches the catch and
                    // leaves the failure in place.
                    ApSessionManager.getInstance().getApSession(writerSessionId);

                    apResult.setValue(1);
                    apResult.setReturnStatus(false);
                    // Also set an error code stating the group is owned
                    // for clients to output in log
                    apResult.setErrorCode(1008);
                } catch (Exception excep) {
                    Debug.print("Access Denied Exception" + excep);
                    Debug.error(excep);
                    apResult.setReturnStatus(false);
                }
            }

        }

        // On success the requester, not the answering owner, is recorded as the new lock holder.
        if (apResult.getReturnStatus() && clientId != RenratorUtil.getSnmpAgentId()) {
            apGroupWritersHash.put(userSpecifiedApGroup, "" + requestorSessionId);
        }

        // Compose FaultOrConfigChange Message
        NmsFaultOrConfigChange foc = new NmsFaultOrConfigChange();
        // The event time is taken after the lock decision, so it marks when the answer was
        // processed.
        long time = System.currentTimeMillis();
        foc.setTime(time);

        // The event carries the full result, including message, value and error code, so the
        // requester sees why it was refused or granted.
        foc.setResponse(apResult);
        foc.setValue(clientId);
        foc.setSecondValue(userSpecifiedApGroup);
        // Type 69 with subtype 201 is the answer counterpart of the request's type 68.
        foc.setType(69);
        foc.setSubType(201);
        // The requester's id is set as requestor session id on the event.
        foc.setRequestorSessionId(requestorSessionId);

        // Publish to all clients
        publishToAllClients(foc);

        // Returned to the answering owner too, with the same result the requester receives.
        return apResult;
    }

    /**
     * Lookup with no group list, so getSession returns the session, or null if unknown, without
     * any lock check.
     */
    private ApSession getApSession(long clientId) throws ApException {

        return getSession(clientId, null, 1);
    }

    /**
     * True when the serial, written as a decimal string, is a key of apComputationList.
     */
    private boolean getApComputaionLock(int serialNo) {
        boolean flag = false;
        String snoStr = "" + serialNo;

        // Only key presence counts. The stored value is ignored.
        if (apComputationList.containsKey(snoStr)) {
            flag = true;
        }
        return flag;
    }

    /**
     * Resolves the group from the cached AP in collection 0. An unknown serial gives no group
     * list, so the lock check is skipped, while the computation check for operation 2 still runs.
     */
    public ApSession getApSession(long clientId, int serialNo, int operation)
            throws ApException {

        ArrayList<String> groupNameList = null;
        // The cached node, not any clone the caller holds, decides which group's lock is required.
        ApNode apNode = ApNodeCollection.getInstance(0).getApNode(serialNo);
        if (apNode != null) {
            groupNameList = new ArrayList<String>();
            String groupName = apNode.getApSysConfig().getApGroupName();
            groupNameList.add(groupName);
        }
        // The computation check comes before the lock check, so an AP under computation is refused
        // even for the lock owner.
        if (operation == 2) {
            boolean apCompLock = getApComputaionLock(serialNo);
            if (apCompLock) {
                throw new ApException("AP Coverage Computaion is currently in progress." +
                        " Please try after the computation is complete.");
            }

        }

        // Hands the single-element group list to getSession, which enforces the lock for operation
        // 2.
        return getSession(clientId, groupNameList, operation);
    }

    /**
     * ApNode overload: the group comes from the cached copy of the node in collection 0, so a
     * clone that asks for a new group still needs the lock on its current group.
     */
    private ApSession getApSession(long clientId, ApNode apNode, int operation)
            throws ApException {

        ArrayList<String> groupNameList = null;
        if (apNode != null) {
            groupNameList = new ArrayList<String>();
            // Throws NullPointerException if the serial is not in collection 0.
            String groupName = ApNodeCollection.getInstance(0).getApNode(apNode.getSerialNo()).getApSysConfig().getApGroupName();
            groupNameList.add(groupName);
        }
        if (operation == 2) {
            // Operation 2 reads the serial from apNode here, so a null apNode with operation 2
            // throws at this point.
            boolean apCompLock = getApComputaionLock(apNode.getSerialNo());
            if (apCompLock) {
                throw new ApException("AP Coverage Computaion is currently in progress." +
                        " Please try after the computation is complete.");
            }

        }

        return getSession(clientId, groupNameList, operation);
    }

    /**
     * List overload for batches. Elements may be Integer serials or ApNodes; other types are
     * skipped. One group name is collected per element, and duplicates are allowed.
     */
    private ApSession getApSession(long clientId, ArrayList apNodeList,
                                   int operation) throws ApException {

        ArrayList<String> groupNameList = new ArrayList<String>();
        String groupName = null;
        ApNodeCollection apNodeColl = ApNodeCollection.getInstance(0);
        // An empty list produces an empty group list, and getSession then returns the session with
        // no lock check.
        for (Iterator itr = apNodeList.iterator(); itr.hasNext();) {
            Object nextObject = itr.next();
            int sno = -1;
            // Integer elements are looked up in collection 0 directly. An unknown serial throws
            // NullPointerException.
            if (nextObject instanceof Integer) {
                Integer serialNo = (Integer) nextObject;
                sno = (int) serialNo;
                groupName = apNodeColl.getApNode(serialNo).getApSysConfig().getApGroupName();
                groupNameList.add(groupName);
            } else if (nextObject instanceof ApNode) {
                ApNode apNode = (ApNode) nextObject;
                sno = apNode.getSerialNo();
                groupName = apNodeColl.getApNode(apNode.getSerialNo()).getApSysConfig().getApGroupName();
                groupNameList.add(groupName);
            }
            // sno stays -1 for skipped element types, so they never trigger the computation check.
            if (sno != -1) {
                if (operation == 2) {
                    boolean apCompLock = getApComputaionLock(sno);
                    if (apCompLock) {
                        throw new ApException("AP Coverage Computaion is currently in progress." +
                                " Please try after the computation is complete.");
                    }

                }
            }
        }

        // A batch is accepted only if every collected group passes the write-lock check in
        // getSession.
        return getSession(clientId, groupNameList, operation);
    }

    /**
     * The lock gate. Write operations need this client's id as the value of every listed group in
     * apGroupWritersHash. The SNMP agent is exempt, and reads pass straight through.
     */
    private ApSession getSession(long clientId, ArrayList<String> groupNameList,
                                 int operation) throws ApException {
        // May return null for an unknown id. Callers that then synchronize on the result will
        // throw.
        ApSession clientSession = ApSessionManager.getInstance().getApSession(
                clientId);

        // Nothing to check: an unknown session or no groups returns what was found, possibly null.
        if (clientSession == null || groupNameList == null || groupNameList.size() <= 0) {
            //Nothing to check
            return clientSession;
        }

        // Owners are stored as decimal strings, so the id is converted once for comparison.
        String clientIdString = "" + clientId;

        // write operations need the write lock on every group, except for the snmp agent
        if (operation == 2 && clientId != RenratorUtil.getSnmpAgentId()) {
            // Each group must be owned by this client, and the first group that is not ends the
            // check with an exception.
            if (groupNameList != null && groupNameList.size() > 0) {
                for (String apGroupName : groupNameList) {
                    // A null value means nobody owns the group, which still counts as a refusal
                    // for a write.
                    String clientHashValue = apGroupWritersHash.get(apGroupName);
                    if (clientIdString.equals(clientHashValue)) {
                        // This writer is the current owner
                        // do nothing here
                        continue;
                    } else {
                        ApException e;
                        // User has not got hold of this or previous user has lost his lock
                        if (clientHashValue != null) {
                            // DEFAULT gets the Free AP wording. Example: DEFAULT owned by another
                            // session gives "Another user is managing the Free AP's".
                            if (apGroupName.equals("DEFAULT")) {
                                e = new ApException(
                                        "Another user is managing the Free AP's");
                            } else {
                                e = new ApException(
                                        "Another user is managing this ApGroup.");
                            }
                        } else {
                            if (apGroupName.equals("DEFAULT")) {
                                e = new ApException(
                                        "User does not have a lock to manage the Free AP's");
                            } else {
                                e = new ApException(
                                        "User does not have a lock to manage this ApGroup : "+apGroupName+".");
                            }
                            Debug.print("GroupName " + apGroupName + " has no entry in apGroupWritersHash");
                        }
                        // Throws for the first offending group only, so later groups in the list
                        // are not reported.
                        throw e;
                    }
                }

            } else {
                ApException e = new ApException("User does not have a lock to manage the ApGroup ");
                Debug.print("apGroupNameList has no entries");
                throw e;
            }// End of if else on count of apgroupNameList

        }// End of if on operation is Write or not

        // Every group was owned by this client, or the operation was not a write.
        return clientSession;
    }

    /**
     * Wraps an AP event in a type 48 NmsFaultOrConfigChange. The inner event's type is overwritten
     * with 19 whatever the caller set.
     */
    private boolean publishToAllClients(ApFaultOrConfigChange foc) {
        // wrap the foc into a NmsFaultOrConfigChange object and publish it

        boolean returnStatus = true;

        // The outer type 48 marks an AP-layer payload, which is carried as the value.
        NmsFaultOrConfigChange nfoc = new NmsFaultOrConfigChange();
        // The outer event gets no time or response here, only the type and the wrapped payload.
        nfoc.setType(48);
        nfoc.setValue(foc);
        // we treat it as config response event
        foc.setType(19);
        // Delegates to the queue overload, and that overload's outcome is not passed back.
        publishToAllClients(nfoc);

        // Returns true for every call.
        return returnStatus;
    }

    /**
     * Publishes an event on the shared fault and config queue. Errors are logged rather than
     * thrown, and callers in this class ignore the returned flag.
     */
    private boolean publishToAllClients(NmsFaultOrConfigChange foc) {

        boolean returnStatus = false;

        try {
            // The queue is a singleton shared with other publishers.
            Mrm2RmiFaultsOrConfigChangesQueue queue = Mrm2RmiFaultsOrConfigChangesQueue.getInstance();

            // publish the event under the queue's lock
            synchronized (queue.getMrm2RmiLock()) {
                // publishEvent is called while holding the queue's own lock, so events from
                // different threads are published one at a time.
                queue.publishEvent(foc);
            }
        } catch (Exception e) {
            ApLogManager.error(e);
            returnStatus = false;
        }

        return returnStatus;
    }

    /**
     * Builds a config-response broadcast for one AP: type 6, subtype 28, the AP's system config as
     * value and the optional NodeApInfo as second value, wrapped in a type 48 event.
     */
    private boolean publishToAllClients(ApNode apNode,
                                        NodeApInfo nodeApInfo, ApResult result) {
        boolean returnStatus = false;

        try {

            ApFaultOrConfigChange foc = null;

            // The mesh id comes from the AP's mesh node IP and is used for both the event and its
            // transaction id.
            int meshId = NodeIpToMeshIdHash.getInstance().getMeshId(
                    apNode.getMeshNodeIp());

            ApSysConfig apSysConfig = apNode.getApSysConfig();
            // The event is addressed by the AP's serial, which is also set as source serial below.
            foc = new ApFaultOrConfigChange(apNode.getSerialNo());
            // Both inner and outer events are flagged as config response broadcasts.
            foc.setConfigResponseBroadcast(true);
            foc.setResponse(result);
            foc.setValue(apSysConfig);
            // nodeApInfo may be null. The two-argument overload always passes null.
            foc.setSecondValue(nodeApInfo);
            foc.setSrcSerialNo(apNode.getSerialNo());
            foc.setMeshId(meshId);
            // Type 6 with subtype 28 distinguishes this broadcast from the type 19 notices of the
            // other overload.
            foc.setType(6);
            foc.setSubType(28);
            // Each broadcast takes a fresh transaction id from the AP's mesh.
            foc.setTransactionId(RenratorUtil.getNewTransactionId(meshId));

            // wrap it into a NmsFaultOrConfigChange object
            NmsFaultOrConfigChange nfoc = new NmsFaultOrConfigChange();
            // The outer type 48 matches the other overload, so one consumer path handles both.
            nfoc.setType(48);
            nfoc.setConfigResponseBroadcast(true);
            nfoc.setValue(foc);

            Mrm2RmiFaultsOrConfigChangesQueue queue = Mrm2RmiFaultsOrConfigChangesQueue.getInstance();

            // publish the event under the queue's lock
            synchronized (queue.getMrm2RmiLock()) {
                queue.publishEvent(nfoc);
            }
        } catch (Exception e) {
            ApLogManager.error(e);
        }

        return returnStatus;
    }

    /**
     * Convenience overload that publishes the same broadcast with no NodeApInfo.
     */
    private boolean publishToAllClients(ApNode apNode, ApResult result) {
        return this.publishToAllClients(apNode, null, result);
    }

    /**
     * Turns results keyed by transaction id into results keyed by AP serial, using txIdHash (id to
     * serial). A later id for the same serial overwrites an earlier one, and an id with no
     * recorded result stores null.
     */
    private void correlateResults(ApSession mApSession,
                                  HashMap<String, ApResult> apResultHash,
                                  HashMap<String, String> txIdHash) {
        try {
            //get key set and correlate
            String[] txArray = txIdHash.keySet().toArray(new String[0]);
            // Iterates an array of the ids so the loop does not depend on the map staying
            // unchanged.
            for (int l = 0; l < txArray.length; l++) {
                // Ids are stored as strings and parsed back to int for the session lookup. A bad
                // entry aborts the rest of the loop, which is logged below.
                ApResult apResult = mApSession.getResultForTransaction(Integer.parseInt(txArray[l]));
                // The serial string becomes the key that getFailedNodeList and the commit checks
                // read.
                apResultHash.put(txIdHash.get(txArray[l]), apResult);
            }
        } catch (Exception e) {
            Debug.D2_AP("There was an error correlating the results for transactions!");
            ApLogManager.error(e);
        }
    }

    /**
     * Lists every node whose result is missing or false, one per line, followed by a line with the
     * result's message when its error code is 184, 185 or 186, otherwise an empty line. Example:
     * node A failing with 185 and message M yields "A\nM\n".
     */
    private String getFailedNodeList(Object[] nodeArray,
                                     HashMap<String, ApResult> resultHash) {
        StringBuffer failedNodes = new StringBuffer();

        for (int i = 0; i < nodeArray.length; i++) {
            ApNode node = (ApNode) nodeArray[i];
            ApSysConfig apSysConfig = node.getApSysConfig();
            ApResult result = resultHash.get(
                    apSysConfig.getSerialNo() + "");
            // A missing result counts as a failure, so nodes that were never set appear in the
            // list.
            if (result == null || result.getReturnStatus() == false) {
                String txErr = "";
                // Only these three error codes contribute their message. Other failures list just
                // the node.
                if (result != null && (result.getErrorCode() == 186 || result.getErrorCode() == 185
                        || result.getErrorCode() == 184))
                    txErr = result.getReturnMessage();

                // Nodes with a twin use toUniqueString so the two entries can be told apart.
                if (node.hasTwin())
                    failedNodes.append(node.toUniqueString());
                else
                    failedNodes.append(node.toString());
                failedNodes.append("\n" + txErr);
                failedNodes.append("\n");
            }
        }
        return failedNodes.toString();
    }


    /**
     * Linear search for the serial written as a decimal string. A null list means nothing is
     * excluded.
     */
    private boolean isPresent(ArrayList<String> invalidGroup, int serialNo) {
        boolean index = false;
        if (invalidGroup != null) {
            for (int i = 0; i < invalidGroup.size(); i++) {
                String nodeStr = invalidGroup.get(i);
                // String comparison, so "0123" would not match serial 123.
                if (nodeStr.equals(serialNo + "")) {
                    index = true;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Sends a reject to the first count nodes of the collection in iteration order, undoing staged
     * sets after a failed set phase. Each node's failure is logged and the loop goes on.
     */
    public void cleanupForSetConfigErrors(int meshId, Collection<ApNode> apGroup, int count) {
        //no of nodes with set complete
        int setNodes = 0;
        Object[] nodeArray = apGroup.toArray();
        // sendMessagetoMultipleAp passes the full node count, so every node, up or down, gets a
        // reject attempt.
        setNodes = count;
        Debug.D2_AP("number of nodes with Set Complete are " + setNodes);
        // Each reject uses a fresh transaction id from meshId.
        for (int j = 0; j < setNodes; j++) {
            ApNode apNode = null;
            try {
                apNode = (ApNode) nodeArray[j];
                int tid = RenratorUtil.getNewTransactionId(meshId);
                ApSysConfig sysConfig = apNode.getApSysConfig();
                // No pending transaction is registered, so the method does not wait for reject
                // acknowledgements.
                sysConfig.rejectConfig(tid);
            } catch (Exception e) {
                ApLogManager.error(e);
            }
        }

        return;
    }

    /** instance of the Apcl Capi - Singleton pattern */
    
    /**
     * This method broadcasts the config messages to a group of
     * AP nodes.
     * 
     * @param meshId the meshId
     * @param clientId the client Id
     * @param msgType the message type
     * @param serialNos2 the selected serial numbers mapped to their interface index
     * @param vapGroupName the vap group name
     * @param wideConfig the wide config, or the WDS serial numbers mapped to their interface index
     * @param vapConfig the vap config, or the name of the WDS vap
     * @param apIds the list passed on with each message
     * @return result the result of this broadcast
     * @throws ApException the exception that could be thrown
     */
    public ApResult sendConfigtoMultipleAp(int meshId, long clientId, int msgType,
            HashMap<Integer, Integer> serialNos2,
            String vapGroupName, Object wideConfig, Object vapConfig, ArrayList<String> apIds)
    throws ApException {
        
        // Handles the WDS message types: 10 reconciles a WDS VAP across its group, 8 creates a WDS
        // VAP between selected APs and their peers, and 9 edits the WDS membership and mode. Any
        // other type returns null after the radar check.
        String m = "ApclCapi::sendConfigtoMultipleAp: ";
        Debug.D2_AP(m + "<" + getThreadInfo() + ">: clientId=" + clientId + ", meshId="
                + meshId + ", msgType=" + msgType);
        
        ApResult result = null;
        // The map's keys are the selected serials, and its values are the interface index each AP
        // should use.
        ArrayList<Integer> serialNos = new ArrayList<Integer>(serialNos2.keySet());
        //let us check if the radar detected event is in network before performing this operation
        try {
            // The radar sets hold strings, so the serials are converted before the check.
            ArrayList<String> serials = new ArrayList<String>();
            for (Integer serialNo : serialNos) {
                serials.add(serialNo + "");
            }
            // If any selected AP is in a radar set, the check throws and the method returns a
            // failure with the radar message.
            this.checkForApRadarStartEvent(serials);
        }catch (Exception e) {
            // This failure is returned before any AP is touched.
            result = new ApResult();
            result.setReturnStatus(false);
            result.setReturnMessage("Radar detected on the node! Please try again later");
            ApLogManager.error(e);
            return result;
        }
        
        // msgType 10 pushes vapConfig to every AP in the VAP's group and repeats while copying
        // still changes something, waiting the delay returned by the nodes between rounds.
        if (msgType == 10) { // WDS_CONFIG_INFO
            ApWideConfig wideConfigObj = (ApWideConfig) wideConfig;
            VapConfig vapConfigObj = (VapConfig) vapConfig;
            String vapName = vapConfigObj.getVapName();
            
            // Looked up by the AP group name. A missing VapGroup throws NullPointerException in
            // the loop below.
            VapGroup vapGroup = VapGroupMgr.getInstance().getVapGroup(vapGroupName);
            ApGroup apGroup = null;
            ApNodeCollection apNodeCollection = ApNodeCollection.getInstance(meshId);
            ApNode apNode = null;
            
            // Starts true so the loop runs at least once.
            boolean checkAgain = true;
            
            // Each round rebuilds the clones from the cache, so it sees what earlier rounds
            // committed.
            while (checkAgain) {
                // The member list is read again each round.
                apGroup = vapGroup.getApGroup(vapName);
                Iterator<Integer> it = apGroup.iterator();
                Integer serial = null;
                ArrayList<ApNode> arrList = new ArrayList<ApNode>();
                ArrayList<ApNode> arrList1 = new ArrayList<ApNode>();
                boolean changed = false;
                checkAgain = false;
                while (it.hasNext()) {
                    serial = it.next();
                    // Every group member is reconciled, not only the serials passed in.
                    apNode = apNodeCollection.getApNode(serial);
                    // Changes are made on a clone, so the cache is touched only by
                    // sendMessagetoMultipleAp after a successful commit.
                    apNode = apNode.getClone();
                    // Every send path here clears these two fields with setTc(null) and
                    // setTp(null) on its clones.
                    apNode.getApSysConfig().setTc(null);
                    apNode.getApSysConfig().setTp(null);
                    // A member without this VAP gives null, and copyVapConfig then throws.
                    VapConfig vapConfigobj = apNode.getApSysConfig().getVapConfigList().get(vapName);
                    // copyVapConfig reports whether it changed anything. Nodes where it did are
                    // the only ones sent this round.
                    changed = vapConfigobj.copyVapConfig(vapConfigObj, 
                            apNode.getApSysConfig().getApMc().getTlvVersion());
                    // One changed node is enough to schedule another round after this send.
                    if (changed) {
                        arrList1.add(apNode);
                        if (checkAgain == false) checkAgain = changed;
                    }
                    
                    arrList.add(apNode);
                }
                
                Debug.D2_AP(m + "<" + getThreadInfo() + ">: msgType=WDS_CONFIG_INFO");
                
                // Nothing left to change: the loop ends, returning success if no send has happened
                // yet, or the last send's result.
                if (arrList1.isEmpty()) {
                    if (result == null) result = new ApResult(true);

                    ApLogManager.fine("No more commit required. Returning");
                    checkAgain = false;
                    break;
                }
                
                // Only the changed nodes are sent, and the WDS config type 10 is kept.
                if (checkAgain) {
                    result = sendMessagetoMultipleAp(clientId, meshId, msgType, arrList1, vapGroupName, vapName,
                            apIds);
                }
                
                // A failed or missing result ends the loop, and that result is returned after the
                // mismatch cleanup is skipped.
                if (result != null && result.getReturnStatus() == true) {
                    if (checkAgain) {
                        //wait the delay given by the nodes before checking again
                        String delayStr = null;
                        // The value is the commit delay in seconds from sendMessagetoMultipleAp. A
                        // null value throws here.
                        if ((delayStr = result.getValue().toString()) != null) {
                            // Example: "7" gives 7, and the loop sleeps 7000 ms before checking
                            // again.
                            int delay = Integer.parseInt(delayStr);
                            if (delay > 0) {
                                try {
                                    // The sleep gives the APs time to apply the delayed commit
                                    // before their configuration is read back.
                                    Thread.sleep(delay * 1000);
                                } catch (Exception e) {}
                            }
                        } else {
                            // Fallback wait of 5 s, used when the delay string is null.
                            try {
                                Thread.sleep(5000L);
                            } catch (Exception e) {
                            }
                        }
                    } else
                        checkAgain = false;
                } else
                    break;
            }
            
            // Success clears the group's config mismatch entry for this VAP.
            if (result != null && result.getReturnStatus() == true) {
                if (ConfigMismatchCollection.getInstance(vapGroupName).contains(vapName))
                    ConfigMismatchCollection.getInstance(vapGroupName).remove(vapName);
            }
            
            // The type 10 path returns here and never reaches the shared return at the end.
            return result;
            
        } else if (msgType == 8) { // NEW_WDS_INFO
            // For msgType 8, wideConfig carries the peer serials mapped to their interface index,
            // and vapConfig carries the new VAP name.
            HashMap<Integer, Integer> otherSerialNos = (HashMap) wideConfig;
            
            String newVapName = (String) vapConfig;
            // Every VAP created here uses wifi0 as its physical name. The interface index picks
            // the radio.
            String physicalName = "wifi0";
            
            Integer serial = null;
            ApNode apNode = null;
            ArrayList<ApNode> arrAp = new ArrayList<ApNode>();
            // First pass: selected APs get the new VAP with WDS mode 0.
            Iterator<Integer> iterator = serialNos.iterator();
            ApNodeCollection apNodeCollection = ApNodeCollection.getInstance(meshId);
            while (iterator.hasNext()) {
                serial = iterator.next();
                
                apNode = apNodeCollection.getApNode(serial);
                apNode = apNode.getClone();
                apNode.getApSysConfig().setTc(null);
                apNode.getApSysConfig().setTp(null);
                
                HashMap<String, VapConfig> vapConfigMap = apNode.getApSysConfig().getVapConfigList();
                
                // A fresh VapConfig with add flag 1, so sendMessagetoMultipleAp records the AP as
                // a member of the VAP.
                VapConfig vapConfig1 = new VapConfig(newVapName);
                vapConfig1.setPhysicalName(physicalName);
                // Mode 0 for the selected APs. The peers below get mode 1.
                vapConfig1.setWdsMode((byte) 0);
                // Add flag 1 tells the apply phase to add each AP to the VAP's group.
                vapConfig1.setVapAddFlag((byte) 1);
                
                // Unboxing throws if a selected serial has no interface index in the map.
                int ifIndex = serialNos2.get(apNode.getApSysConfig().getSerialNo());
                vapConfig1.setIfIndex((byte) ifIndex);
                // The radio's transmit power string is parsed as a byte. Example: "17" gives 17,
                // and a non-numeric string throws NumberFormatException.
                vapConfig1.setTransmitPower(Byte.parseByte(apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex).getTransmitPower()));
                vapConfigMap.put(newVapName, vapConfig1);
                arrAp.add(apNode);
            }
            // Second pass: peer APs get the same VAP with WDS mode 1.
            Iterator<Integer> iterator2 = new ArrayList<Integer>(otherSerialNos.keySet()).iterator();
            while (iterator2.hasNext()) {
                serial = iterator2.next();
                
                apNode = apNodeCollection.getApNode(serial);
                apNode = apNode.getClone();
                apNode.getApSysConfig().setTc(null);
                apNode.getApSysConfig().setTp(null);
                
                HashMap<String, VapConfig> vapConfigMap = apNode.getApSysConfig().getVapConfigList();
                VapConfig vapConfig1 = new VapConfig(newVapName);
                vapConfig1.setPhysicalName(physicalName);
                // Mode 1 distinguishes the peer side from the selected side.
                vapConfig1.setWdsMode((byte) 1);
                vapConfig1.setVapAddFlag((byte) 1);
                int ifIndex = otherSerialNos.get(apNode.getApSysConfig().getSerialNo());
                vapConfig1.setIfIndex((byte) ifIndex);
                vapConfig1.setTransmitPower(Byte.parseByte(apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex).getTransmitPower()));
                vapConfigMap.put(newVapName, vapConfig1);
                arrAp.add(apNode);
            }
            
            //Call the new client library now
            Debug.D2_AP(m + "<" + getThreadInfo() + ">: msgType=NEW_WDS_INFO");
            
            // Both sides are created in one set-and-commit batch of type 8, and a failure returns
            // immediately.
            result = sendMessagetoMultipleAp(clientId, meshId, msgType, arrAp, vapGroupName, newVapName, apIds);
            // The enable step below runs only after both sides exist.
            if (result == null || result.getReturnStatus() == false)
                return result;
            
            // Second phase: WDS state 1 is set on the VAP of every selected AP and peer, sent as
            // type 10.
            ArrayList<ApNode> arrAp2 = new ArrayList<ApNode>();
            
            // The clones come from the cache again, which after a successful commit holds the new
            // VAP. get(newVapName) below depends on that.
            Iterator<Integer> iterator1 = serialNos.iterator();
            while (iterator1.hasNext()) {
                serial = iterator1.next();
                
                apNode = apNodeCollection.getApNode(serial);
                apNode = apNode.getClone();
                apNode.getApSysConfig().setTc(null);
                apNode.getApSysConfig().setTp(null);
                HashMap<String, VapConfig> vapConfigMap = apNode.getApSysConfig().getVapConfigList();
                VapConfig vapConfig1 = vapConfigMap.get(newVapName);
                // Only the WDS state changes in this phase. Everything else comes from the
                // committed config.
                vapConfig1.setWdsState((byte) 1);
                arrAp2.add(apNode);
            }
            
            Iterator<Integer> iterator3 = new ArrayList<Integer>(otherSerialNos.keySet()).iterator();
            while (iterator3.hasNext()) {
                serial = iterator3.next();
                
                apNode = apNodeCollection.getApNode(serial);
                apNode = apNode.getClone();
                apNode.getApSysConfig().setTc(null);
                apNode.getApSysConfig().setTp(null);
                
                HashMap<String, VapConfig> vapConfigMap = apNode.getApSysConfig().getVapConfigList();
                VapConfig vapConfig1 = vapConfigMap.get(newVapName);
                vapConfig1.setWdsState((byte) 1);
                arrAp2.add(apNode);
            }
            
            //Call the new client library now
            Debug.D2_AP(m + "<" + getThreadInfo() + ">: msgType=WDS_CONFIG_INFO");
            
            // The enable phase uses type 10, and its result is what the method returns.
            result = sendMessagetoMultipleAp(clientId, meshId, 10, arrAp2, vapGroupName, newVapName, apIds);
            
        } else if (msgType == 9) { // EDIT_WDS_INFO
            
            // Starts as success so an edit that needs no sends still returns true.
            result = new ApResult();
            result.setReturnStatus(true);
            ApNodeCollection apNodeCollection = ApNodeCollection.getInstance(meshId);
            // wideConfig maps the peer serials to interface indexes, and vapConfig is the VAP
            // name.
            HashMap<Integer, Integer> wdsApList = (HashMap) wideConfig;
            String newVapName = (String) vapConfig;
            // New entries use wifi0, as in the creation path.
            String physicalName = "wifi0";
            //to track changed vaps
            ArrayList<ApNode> arrAp = new ArrayList<ApNode>();
            // Holds APs whose existing VAP must first be deleted because its WDS mode changes.
            // They are sent before everything else.
            ArrayList<ApNode> wdsArr = new ArrayList<ApNode>();
            //the vap config that is copied to all nodes at the end
            VapConfig baseConfig = null;
            // Template for the final reconcile: the first existing VAP config found among selected
            // APs or peers.
            VapConfig vapConfig1 = null;
            // Label for the selected-AP loop, which the mode 0 case continues.
            hhh:
            for (Integer serial : serialNos) {
                
                // Selected APs: missing VAPs are added with mode 0, mode 0 VAPs on the wrong
                // interface are moved, and VAPs in another mode are deleted and added again in
                // mode 0.
                ApNode apNode = apNodeCollection.getApNode(serial);
                apNode = apNode.getClone();
                apNode.getApSysConfig().setTc(null);
                apNode.getApSysConfig().setTp(null);
                
                HashMap<String, VapConfig> vapConfigMap = apNode.getApSysConfig().getVapConfigList();
                
                // Read from the cache so the existing mode and interface can be compared.
                vapConfig1 = vapConfigMap.get(newVapName);
                
                // No VAP yet: a new mode 0 entry on the assigned interface, with add flag 1.
                if (vapConfig1 == null) {
                    //add new vaps
                    vapConfig1 = new VapConfig(newVapName);
                    vapConfig1.setPhysicalName(physicalName);
                    vapConfig1.setVapAddFlag((byte) 1);
                    //the user assigned if index
                    int ifIndex = serialNos2.get(apNode.getApSysConfig().getSerialNo());
                    // The assigned interface comes from the serial-to-index map.
                    vapConfig1.setIfIndex((byte) ifIndex);
                    vapConfig1.setTransmitPower(Byte.parseByte(apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex).getTransmitPower()));
                    vapConfig1.setWdsMode((byte) 0);
                    vapConfigMap.put(newVapName, vapConfig1);
                    
                    arrAp.add(apNode);
                    
                } else {
                    
                    // The first existing config becomes the template, cloned so later edits do not
                    // change it.
                    if (baseConfig == null)
                        baseConfig = vapConfig1.getClone();
                    byte wdsMode = vapConfig1.getWdsMode();
                    //the user assigned if index
                    int ifIndex = serialNos2.get(apNode.getApSysConfig().getSerialNo());
                    // The AP is already in mode 0, so only its interface may need a change.
                    if (wdsMode == 0) {
                        
                        // A different interface means a move. The same interface needs no message
                        // for this AP.
                        if (vapConfig1.getIfIndex() != ifIndex) {
                            //move the existing entry to the new interface
                            ApNode apNode1 = apNode.getClone();
                            
                            // The move is staged on a second clone, so the original clone is
                            // untouched.
                            vapConfigMap = apNode1.getApSysConfig().getVapConfigList();
                            // The entry is looked up again on the new clone under its stored name.
                            vapConfig1 = vapConfigMap.get(vapConfig1.getVapName());
                            if (vapConfig1 != null) {
                                vapConfig1.setIfIndex((byte) ifIndex);
                                // Add flag 2 marks an edit of the existing VAP rather than an add
                                // or delete.
                                vapConfig1.setVapAddFlag((byte) 2);
                                vapConfig1.setWdsMode(wdsMode);
                                
                                // The moved clone goes into the add/edit batch sent after the
                                // deletions.
                                arrAp.add(apNode1);
                            }
                        }
                        
                        // Skips the delete-and-re-add steps below for APs already in mode 0.
                        continue hhh;
                    }
                    
                    //add the vap again in the new WDS mode
                    ApNode apNode1 = apNode.getClone();
                    // A mode change is done as a delete followed by an add. The add is staged on a
                    // separate clone.
                    HashMap<String, VapConfig> vapConfigMap1 = apNode1.getApSysConfig().getVapConfigList();
                    // The new entry is a fresh config in mode 0 on the assigned interface.
                    VapConfig vapConfig2 = new VapConfig(newVapName);
                    vapConfig2.setPhysicalName(physicalName);
                    vapConfig2.setVapAddFlag((byte) 1);
                    vapConfig2.setWdsMode((byte) 0);
                    vapConfig2.setIfIndex((byte) ifIndex);
                    vapConfig2.setTransmitPower(Byte.parseByte(apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex).getTransmitPower()));
                    vapConfigMap1.put(newVapName, vapConfig2);
                    
                    // The re-add goes into the batch sent after the deletions succeed.
                    arrAp.add(apNode1);
                    
                    //invalidate the existing entry
                    vapConfig1.setVapName(newVapName.trim());
                    // Add flag 0 on the original clone marks the old entry for deletion.
                    vapConfig1.setVapAddFlag((byte) 0);
                    vapConfigMap.put(newVapName, vapConfig1);
                    // The deletion batch is sent first, so the old entry is removed before the new
                    // one is added.
                    wdsArr.add(apNode);
                }
            }
            
            // Peers follow the same rules with mode 1 in place of mode 0.
            Iterator<Integer> iterator = new ArrayList<Integer>(wdsApList.keySet()).iterator();
            while (iterator.hasNext()) {
                Integer serial = iterator.next();
                
                ApNode apNode = apNodeCollection.getApNode(serial);
                apNode = apNode.getClone();
                apNode.getApSysConfig().setTc(null);
                apNode.getApSysConfig().setTp(null);
                HashMap<String, VapConfig> vapConfigMap = apNode.getApSysConfig().getVapConfigList();
                // Read from the cache to compare mode and interface.
                vapConfig1 = vapConfigMap.get(newVapName);
                
                // No VAP yet: a new mode 1 entry on the peer's assigned interface.
                if (vapConfig1 == null) {
                    vapConfig1 = new VapConfig(newVapName);
                    vapConfig1.setPhysicalName(physicalName);
                    vapConfig1.setVapAddFlag((byte) 1);
                    
                    int ifIndex = wdsApList.get(apNode.getApSysConfig().getSerialNo());
                    vapConfig1.setIfIndex((byte) ifIndex);
                    vapConfig1.setTransmitPower(Byte.parseByte(apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex).getTransmitPower()));
                    vapConfig1.setWdsMode((byte) 1);
                    vapConfigMap.put(newVapName, vapConfig1);
                    
                    arrAp.add(apNode);
                    
                } else {
                    if (baseConfig == null)
                        baseConfig = vapConfig1.getClone();
                    // The template is still taken from the first existing entry, whether it came
                    // from a selected AP or a peer.
                    byte wdsMode = vapConfig1.getWdsMode();
                    
                    int ifIndex = wdsApList.get(apNode.getApSysConfig().getSerialNo());
                    // Already in mode 1: only a changed interface leads to an edit.
                    if (wdsMode == 1) {
                        // The interface test uses the peer's own index from the wdsApList map.
                        if (vapConfig1.getIfIndex() != ifIndex) {
                            //move the existing entry to the new interface
                            ApNode apNode1 = apNode.getClone();
                            
                            vapConfigMap = apNode1.getApSysConfig().getVapConfigList();
                            vapConfig1 = vapConfigMap.get(vapConfig1.getVapName());
                            if (vapConfig1 != null) {
                                vapConfig1.setIfIndex((byte) ifIndex);
                                // Add flag 2 marks the move as an edit.
                                vapConfig1.setVapAddFlag((byte) 2);
                                
                                arrAp.add(apNode1);
                            }
                        }
                        
                        // A peer already in mode 1 skips the delete and re-add.
                        continue;
                    }
                    //add the vap again in the new WDS mode
                    ApNode apNode1 = apNode.getClone();
                    // A peer in another mode is deleted and added again in mode 1, using two
                    // clones as for selected APs.
                    HashMap<String, VapConfig> vapConfigMap1 = apNode1.getApSysConfig().getVapConfigList();
                    VapConfig vapConfig2 = new VapConfig(newVapName);
                    vapConfig2.setPhysicalName(physicalName);
                    vapConfig2.setVapAddFlag((byte) 1);
                    
                    // The replacement entry is mode 1 on the peer's interface.
                    vapConfig2.setWdsMode((byte) 1);
                    vapConfig2.setIfIndex((byte) ifIndex);
                    vapConfig2.setTransmitPower(Byte.parseByte(apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex).getTransmitPower()));
                    
                    vapConfigMap1.put(newVapName, vapConfig2);
                    
                    arrAp.add(apNode1);
                    
                    //invalidate the existing entry
                    vapConfig1.setVapName(newVapName.trim());
                    vapConfig1.setVapAddFlag((byte) 0);
                    vapConfigMap.put(newVapName, vapConfig1);
                    // The old entry joins the deletion batch sent first.
                    wdsArr.add(apNode);
                }
            }
            
            // The next sends follow this order: deletions, then adds and edits, then the reconcile
            // loop.
            Debug.D2_AP(m + "<" + getThreadInfo() + ">: msgType=EDIT_WDS_INFO");
            
            //first send the nodes whose WDS mode changed
            if (wdsArr.size() > 0)
                result = sendMessagetoMultipleAp(clientId, meshId, msgType, wdsArr, vapGroupName, newVapName, apIds);
            // A failed deletion batch stops the edit before any add is sent.
            if (result == null || result.getReturnStatus() == false)
                return result;
            //add the rest of the vap group to the changed nodes
            ApGroup apGroup = VapGroupMgr.getInstance().getVapGroup(vapGroupName).getApGroup(newVapName);
            
            // Group members that are neither selected nor peers get their VAP deleted. A null
            // VapGroup would already have thrown on the line above.
            if (apGroup != null) {
                Iterator<Integer> iterator1 = apGroup.iterator();
                ApNode apNode = null;
                while (iterator1.hasNext()) {
                    apNode = apNodeCollection.getApNode(iterator1.next());
                    apNode = apNode.getClone();
                    
                    // Without a template from the passes above, the first group member's cached
                    // entry is used directly.
                    if (baseConfig == null) {
                        vapConfig1 = apNode.getApSysConfig().getVapConfigList().get(newVapName);
                        baseConfig = vapConfig1;
                    }
                    
                    //remove unused configurations
                    apNode.getApSysConfig().setTc(null);
                    apNode.getApSysConfig().setTp(null);
                    
                    // Serials are compared as Integer against the selected list and the peer map
                    // keys.
                    Integer serial = apNode.getApSysConfig().getSerialNo();
                    // Only members left out of both selections are removed.
                    if (!serialNos.contains(serial) && !wdsApList.containsKey(serial)) {
                        HashMap<String, VapConfig> vapConfigMap = apNode.getApSysConfig().getVapConfigList();
                        vapConfig1 = vapConfigMap.get(newVapName.trim());
                        
                        vapConfig1.setVapName(newVapName.trim());
                        // Add flag 0 asks the apply phase to drop the AP from the VAP's group.
                        vapConfig1.setVapAddFlag((byte) 0);
                        vapConfigMap.put(newVapName, vapConfig1);
                        
                        arrAp.add(apNode);
                    }
                }
            }
            
            //Call the new client library now
            Debug.D2_AP(m + "<" + getThreadInfo() + ">: msgType=EDIT_WDS_INFO");
            
            // Adds, moves and removals go out together in one type 9 batch.
            if (arrAp.size() > 0)
                result = sendMessagetoMultipleAp(clientId, meshId, msgType, arrAp, vapGroupName, newVapName, apIds);
            
            // A failed or missing result stops the edit before the reconcile loop.
            if (result == null || result.getReturnStatus() == false)
                return result;
            //push the base vap config to the selected nodes until nothing changes
            boolean checkAgain = true;
            // Copies the template onto the VAP of every selected AP and peer. While a copy changes
            // something, only the changed nodes are sent, followed by the returned delay.
            // Otherwise all nodes are sent once and the loop ends.
            while (checkAgain) {
                arrAp = new ArrayList<ApNode>();
                ArrayList<ApNode> arrAp1 = new ArrayList<ApNode>();
                boolean changed = false;
                checkAgain = false;
                // Selected APs are read back from the cache each round, so the loop converges once
                // the committed configs match the template.
                for (Integer serial : serialNos) {
                    ApNode apNode = apNodeCollection.getApNode(serial);
                    apNode = apNode.getClone();
                    apNode.getApSysConfig().setTc(null);
                    apNode.getApSysConfig().setTp(null);
                    HashMap<String, VapConfig> vapConfigMap = apNode.getApSysConfig().getVapConfigList();
                    
                    vapConfig1 = vapConfigMap.get(newVapName);
                    // A null template here makes copyVapConfig run with null.
                    changed = vapConfig1.copyVapConfig(baseConfig, 
                            apNode.getApSysConfig().getApMc().getTlvVersion());
                    if (changed) {
                        arrAp1.add(apNode);
                        if (checkAgain == false) checkAgain = changed;
                    }
                    arrAp.add(apNode);
                }
                
                // Peers get the same template, so both ends of the link share one configuration.
                Iterator<Integer> iterator2 = new ArrayList<Integer>(wdsApList.keySet()).iterator();
                while (iterator2.hasNext()) {
                    Integer serial = iterator2.next();
                    
                    ApNode apNode = apNodeCollection.getApNode(serial);
                    apNode = apNode.getClone();
                    apNode.getApSysConfig().setTc(null);
                    apNode.getApSysConfig().setTp(null);
                    HashMap<String, VapConfig> vapConfigMap = apNode.getApSysConfig().getVapConfigList();
                    vapConfig1 = vapConfigMap.get(newVapName);
                    changed = vapConfig1.copyVapConfig(baseConfig, 
                            apNode.getApSysConfig().getApMc().getTlvVersion());
                    if (changed) {
                        arrAp1.add(apNode);
                        if (checkAgain == false) checkAgain = changed;
                    }
                    arrAp.add(apNode);
                }
                //Call the new client library now
                Debug.D2_AP(m + "<" + getThreadInfo() + ">: msgType=WDS_CONFIG_INFO");
                
                // Changed nodes are sent while changes remain. With no change, the whole set is
                // sent once more as type 10.
                if (checkAgain && arrAp1.size() > 0)
                    result = sendMessagetoMultipleAp(clientId, meshId, 10, arrAp1, vapGroupName, newVapName, apIds);
                else
                if (arrAp.size() > 0)
                    result = sendMessagetoMultipleAp(clientId, meshId, 10, arrAp, vapGroupName, newVapName, apIds);
                // A failure returns at once. On success without change, the loop ends.
                if (result != null && result.getReturnStatus() == true) {
                    if (checkAgain) {
                        //wait the delay given by the nodes before checking again
                        String delayStr = null;
                        // The value is the commit delay in seconds. Example: "5" sleeps 5000 ms
                        // before the next comparison.
                        if ((delayStr = result.getValue().toString()) != null) {
                            int delay = Integer.parseInt(delayStr);
                            if (delay > 0) {
                                try {
                                    Thread.sleep(delay * 1000);
                                } catch (Exception e) {}
                            }
                        } else {
                            try {
                                Thread.sleep(5000L);
                            } catch (Exception e) {
                            }
                        }
                    } else
                        checkAgain = false;
                } else
                    return result;
            }
        }
        
        return result;
    }
    
    public ApResult sendConfigtoMultipleAp(int meshId, long clientId,
			int msgType, ArrayList<Integer> wifiSerialold, Object object,
			ArrayList<String> apNotConfigured) throws ApException {
        // Handles AP group membership: 5 adds the selected APs to a group, 6 edits a group's
        // membership, and 4 changes group login credentials. Any other type returns null after the
        // radar check.
        ApResult apResult = null;
        String logStr = "ApclCapi::sendConfigtoMultipleAp: ";
        Debug.D2_AP(logStr + "<" + getThreadInfo() + ">: clientId=" + clientId + ", meshId=" + meshId + ", msgType=" + msgType);

		// The radar check runs before anything is built, and any exception from it becomes the
		// radar failure.
		try {
			ArrayList<String> wifiSerial = new ArrayList<String>();
			Iterator<Integer> iter = wifiSerialold.iterator();
			while(iter.hasNext()) {
				wifiSerial.add(iter.next()+"");
			}
			// Serials are converted to strings because the radar sets hold strings.
			checkForApRadarStartEvent(wifiSerial);
		} catch(Exception ex) {
			// A failure result returned before any AP is changed.
			apResult = new ApResult();
			apResult.setReturnStatus(false);
            apResult.setReturnMessage("Radar detected on the node! Please try again later");
			ApLogManager.error(ex);
			return apResult;
		}

		// 5: new AP info
		if(msgType==5) {
            // For msgType 5, object is the name of the group the selected APs join.
            String apGroup = (String)object;

            // Each selected AP is cloned, assigned the group, and given default admin and guest
            // credentials.
            ArrayList<ApNode> apInfoList = new ArrayList<ApNode>();
            Iterator<Integer> wifiSerialIter = wifiSerialold.iterator();
            ApNodeCollection apNodeCollection = ApNodeCollection.getInstance(meshId);
            while(wifiSerialIter.hasNext()) {
            	int wifiSerial = wifiSerialIter.next().intValue();
                // An unknown serial throws NullPointerException out of the method.
                ApNode apinfo = apNodeCollection.getApNode(wifiSerial).getClone();
                apinfo.getApSysConfig().setTc(null);
                apinfo.getApSysConfig().setTp(null);
                // The group name is set on the clone, and the apply phase of
                // sendMessagetoMultipleAp moves the AP into that group.
                apinfo.getApSysConfig().setApGroupName(apGroup);
                // New members get the default admin account name.
                apinfo.getApSysConfig().getApUserMgmt().setAdminUsername("admin");
                // Passwords are stored in crypted form produced by Password.crypt with a fixed
                // salt.
                apinfo.getApSysConfig().getApUserMgmt().setAdminPasswordMrm(Password.crypt("ADMIN_PASSWORD_PLACEHOLDER", "$1$1HAL8"));
                apinfo.getApSysConfig().getApUserMgmt().setUsername("guest");
                // The guest password is crypted the same way as the admin password.
                apinfo.getApSysConfig().getApUserMgmt().setPasswordMrm(Password.crypt("guest", "$1$1HAL8"));
                apInfoList.add(apinfo);
            }                
            Debug.D2_AP(logStr + "<" + getThreadInfo() + ">: msgType=NEW_AP_INFO");
            // The serials in apNotConfigured are excluded from the down-node failure check in
            // sendMessagetoMultipleAp.
            apResult = sendMessagetoMultipleAp(clientId, meshId, msgType, apInfoList, apGroup, null, apNotConfigured);
            // Only after a successful commit does the code decide whether the group may stay
            // logged in.
            if(apResult.getReturnStatus()) {
            	// 1: group may be logged in, 0: another group is already logged in
            	int loginStatus = 0;
            	// Names the already logged-in group found below, and is used only in the log line.
            	String groupNameToLogout = null;
            	try {
                	// If multiple AP group logins are allowed, the group is always accepted.
                	if(RenratorUtil.isMulipleApLoginAllowed()) {
                		loginStatus = 1;
                	} else {
                        // Otherwise the count of groups in the collection decides, and DEFAULT
                        // does not count against the limit.
                        ApGroupCollection apGroupCol = ApGroupCollection.getInstance();
                        int normalGroupSize = 0;
                        
                        // With DEFAULT present two entries are normal, without it one.
                        if(apGroupCol.containsKey("DEFAULT")) {
                            normalGroupSize = 2;
                        } else {
                            normalGroupSize = 1;
                        }
                        
                    	// Accepted if under the limit, already present, or DEFAULT itself.
                    	// Example: {DEFAULT, G1} with new G2 gives size 2, not below 2, so G1 is
                    	// found below and status 0 follows.
                    	if(apGroupCol.size() < normalGroupSize || apGroupCol.containsKey(apGroup) || apGroup.equals("DEFAULT")) {
                    		loginStatus = 1;
                    	} else {
                    		// Picks the last non-DEFAULT name in iteration order as the group
                    		// already logged in.
                    		for(String name : apGroupCol.keySet()) {
                    			if(!name.equals("DEFAULT")) {
                    				groupNameToLogout = name;
                    			}
                    		}
                    		// A found name means another group holds the login, so status 0. A
                    		// collection holding only DEFAULT accepts.
                    		if(groupNameToLogout != null) {
                    			loginStatus = 0;
                    		} else {
                    			loginStatus = 1;
                    		}
                    	}
                		
                	}
                	// Status 0 queues a logoff built from the APs just configured.
                	if(loginStatus == 0) {
                		Debug.D2_AP(logStr + "<" + getThreadInfo() + ">: LOG OUT OF AP GROUP  " + apGroup + " triggered due to another AP group " + groupNameToLogout + " already Logged in ");
                		// Holds the standalone info of every configured AP that ApSerialHash
                		// knows.
                		ArrayList<StandaloneApInfo> objInfoList=new ArrayList<StandaloneApInfo>();
                		for(int ii:wifiSerialold) {
                			int serial = ii;
                			// Entries are cast to StandaloneApInfo. An entry of another NodeApInfo
                			// type throws ClassCastException, which the catch below logs.
                			NodeApInfo standaloneApInfo=ApSerialHash.getInstance().get(serial+"");
                			if(standaloneApInfo!=null) {
                				objInfoList.add((StandaloneApInfo)standaloneApInfo);
                			}
                		}
                		// queue the log out request for the session thread
                		ApFaultOrConfigChange obj=new ApFaultOrConfigChange(0);
                        // Type 18 subtype 26 with serial 0 and the list as value, the same form
                        // logOffApGroup queues.
                        obj.setType(18);
                        obj.setSubType(26);
                        obj.setValue(objInfoList);                    
                        // Added and notified under sessionLock so the waiting consumer wakes.
                        synchronized(sessionLock) {
                            apRequestQueue.add(obj);
                            sessionLock.notifyAll();
                        }
                	} else {
                		// Accepted: the group is registered in ApGroupCollection.
                		ApGroupCollection.getInstance().put(apGroup, new RenratorApGroup(apGroup));
                		// The caller becomes the group's write-lock owner, except for the SNMP
                		// agent, which is never recorded.
                		if(clientId != RenratorUtil.getSnmpAgentId()) {
                			apGroupWritersHash.put(apGroup, clientId+"");
                		}
            			}

                	}catch(Exception ex){
                    // Any failure in the login decision is logged, and the commit result is
                    // returned unchanged.
                    Debug.error(ex);
                }

            }
        // 6: edit AP info
        } else if(msgType==6) {
        	// Starts as success, because an edit that moves no AP sends nothing.
        	apResult = new ApResult();
        	apResult.setReturnStatus(true);
            ApNodeCollection apNodeCollection = ApNodeCollection.getInstance(meshId);
                  
            // For msgType 6, object is the group being edited and wifiSerialold is its new
            // selection.
            String groupNameChange = (String)object;
            ArrayList<ApNode> apInfoList = new ArrayList<ApNode>();
            
            String adminUsername = null;
            String adminPassword = null;
            String defGuestUsername = null;
            String defGuestPassword = null;
            
            Iterator<Integer> wifiSerialIter = wifiSerialold.iterator();
            // The group must have login info, otherwise NullPointerException leaves the method.
            ApGroupLoginInfo gpInfo = ApGroupLoginInfoMgr.getInstance().getApInfo(groupNameChange);
            // Admin credentials for APs joining the group come from the stored login info.
            adminUsername = gpInfo.retrieveUserName();
            // The stored clear-text password is crypted with the same fixed salt used elsewhere.
            adminPassword = Password.crypt(gpInfo.retrieveClearTextPwd(), "$1$1HAL8");
            // APs of the group that are no longer selected go back to the default group
            Iterator<Integer> apGroupWifiSerialIter = ApGroupMgr.getInstance().get(groupNameChange).iterator();
            	// Current members not in the new selection return to DEFAULT with default
            	// credentials.
            	while(apGroupWifiSerialIter.hasNext()) {
            		int wifiSerial = apGroupWifiSerialIter.next().intValue();
                    ApNode apinfo = apNodeCollection.getApNode(wifiSerial).getClone();
                    // The first member's guest credentials are kept so joining APs get the same
                    // guest account.
                    if(defGuestUsername == null || defGuestPassword == null) {
                        defGuestUsername = apinfo.getApSysConfig().getApUserMgmt().getUsername();
                        defGuestPassword = apinfo.getApSysConfig().getApUserMgmt().getPasswordMrm();
                    }
                    // Members still selected are left as they are.
                    if(!wifiSerialold.contains(apinfo.getApSysConfig().getSerialNo())){
                        apinfo.getApSysConfig().setTc(null);
                        apinfo.getApSysConfig().setTp(null);
                        // The DEFAULT group name moves the AP out of the edited group during the
                        // apply phase.
                        apinfo.getApSysConfig().setApGroupName("DEFAULT");
                        apinfo.getApSysConfig().getApUserMgmt().setAdminUsername("admin");
                        apinfo.getApSysConfig().getApUserMgmt().setAdminPasswordMrm(Password.crypt("ADMIN_PASSWORD_PLACEHOLDER", "$1$1HAL8"));
                        apinfo.getApSysConfig().getApUserMgmt().setUsername("guest");
                        apinfo.getApSysConfig().getApUserMgmt().setPasswordMrm(Password.crypt("guest", "$1$1HAL8"));
                        apInfoList.add(apinfo);
                    }
            	}

            // selected APs without a group join the edited group
            while(wifiSerialIter.hasNext()) {
            	// Selected APs that have no group or are in DEFAULT join the edited group. APs of
            	// other named groups are not moved.
            	int wifiSerial = wifiSerialIter.next().intValue();
                ApNode apinfo = apNodeCollection.getApNode(wifiSerial).getClone();
                String grpName = apinfo.getApSysConfig().getApGroupName();
                // A null, blank or DEFAULT group name counts as free.
                if((grpName == null) ||  (grpName.trim().equals("")) || grpName.trim().equals("DEFAULT")) {
                    apinfo.getApSysConfig().setTc(null);
                    apinfo.getApSysConfig().setTp(null);
                    // Joining APs get the group's admin login and the guest credentials captured
                    // above.
                    apinfo.getApSysConfig().setApGroupName(groupNameChange);
                    apinfo.getApSysConfig().getApUserMgmt().setAdminUsername(adminUsername);
                    apinfo.getApSysConfig().getApUserMgmt().setAdminPasswordMrm(adminPassword);
                    apinfo.getApSysConfig().getApUserMgmt().setUsername(defGuestUsername);
                    apinfo.getApSysConfig().getApUserMgmt().setPasswordMrm(defGuestPassword);
                    apInfoList.add(apinfo);
                }

                            	}                
            
            // When the new selection is empty, the group is dropped from ApGroupCollection before
            // and after the send.
            ApGroupCollection gpCollection = ApGroupCollection.getInstance();
            RenratorApGroup fapGroup = gpCollection.get(groupNameChange);
            
            // The early removal happens even if the send below fails.
            if((wifiSerialold.size() <= 0) && (fapGroup != null)){
                gpCollection.remove(groupNameChange);
            }
                    
            Debug.D2_AP(logStr + "<" + getThreadInfo() + ">: msgType=EDIT_AP_INFO");
            // Nothing moved means no send, and the initial success stands.
            if(apInfoList.size() > 0) {
               apResult = sendMessagetoMultipleAp(clientId, meshId, msgType, apInfoList, groupNameChange, null, apNotConfigured);
            }
            // On success an empty selection also releases the caller's lock, except for the SNMP
            // agent.
            if(apResult.getReturnStatus()) {
                    if(wifiSerialold.size() <= 0) {
                    	if(fapGroup != null) {
                    	    gpCollection.remove(groupNameChange);
                    		if(clientId != RenratorUtil.getSnmpAgentId()) {
                    			// The lock entry is removed without checking who owned it.
                    			apGroupWritersHash.remove(groupNameChange);
                    		}

                    		}
                    }
            }
        }
        // 4: AP config info
        else if(msgType==4) {
        	// For msgType 4, object is the login info whose credentials are applied to the
        	// selected APs of its group.
        	ApNodeCollection apNodeCollection = ApNodeCollection.getInstance(meshId);
            // The group name in the login info selects which of the selected APs are updated.
            ApGroupLoginInfo appgLoginInfo=(ApGroupLoginInfo)object;
            
            ArrayList<ApNode> apInfoList = new ArrayList<ApNode>();
            
            // Selected APs outside the login info's group are skipped and get no message.
            Iterator<Integer> iterWifiSerial = wifiSerialold.iterator();
            while(iterWifiSerial.hasNext()) {
            	int wifiSerial = iterWifiSerial.next().intValue();
            	ApNode apinfo = apNodeCollection.getApNode(wifiSerial).getClone();
                apinfo.getApSysConfig().setTc(null);
                apinfo.getApSysConfig().setTp(null);
                // The AP's group name is trimmed before comparison, the login info name is not.
                if(apinfo.getApSysConfig().getApGroupName().trim().equals(appgLoginInfo.getGroupName())) {
                    ApUserManagement uMgmt = apinfo.getApSysConfig().getApUserMgmt();
                    // Admin name and password are applied only when non-empty, so blank fields
                    // keep the current values.
                    if(appgLoginInfo.retrieveUserName() != null && !appgLoginInfo.retrieveUserName().equals("")) {
                        uMgmt.setAdminUsername(appgLoginInfo.retrieveUserName());
                    }
                    // A non-empty clear-text password is crypted with the fixed salt.
                    if(appgLoginInfo.retrieveClearTextPwd() != null && !appgLoginInfo.retrieveClearTextPwd().equals("")) {
                        uMgmt.setAdminPasswordMrm(Password.crypt(appgLoginInfo.retrieveClearTextPwd(), "$1$1HAL8"));
                    }
                    // Guest name and password are applied when non-null, so an empty guest name is
                    // written.
                    if(appgLoginInfo.retrieveGuestUserName() != null) {
                        uMgmt.setUsername(appgLoginInfo.retrieveGuestUserName());
                    }
                    // The guest password is crypted like the admin password.
                    if(appgLoginInfo.retrieveGuestPassword() != null) {
                        uMgmt.setPasswordMrm(Password.crypt(appgLoginInfo.retrieveGuestPassword(), "$1$1HAL8"));
                    }
                    apInfoList.add(apinfo);
                }
                                	}                
            
            Debug.D2_AP(logStr + "<" + getThreadInfo() + ">: msgType=AP_CONFIG_INFO");
            // The group name from the login info is what the apply phase uses.
            apResult = sendMessagetoMultipleAp(clientId, meshId, msgType, apInfoList, appgLoginInfo.getGroupName(), null, apNotConfigured);
            if(apResult.getReturnStatus()) {
                // On success the stored login info is updated with the non-empty admin fields.
                // Guest fields are not stored.
                if(ApGroupLoginInfoMgr.getInstance().containsKey(appgLoginInfo.getGroupName())) {
                    ApGroupLoginInfo gpLoginInfo = ApGroupLoginInfoMgr.getInstance().get(appgLoginInfo.getGroupName());
                    if(appgLoginInfo.retrieveUserName() != null && !appgLoginInfo.retrieveUserName().equals("")) {
                        gpLoginInfo.saveUserName(appgLoginInfo.retrieveUserName());
                    }
                    if(appgLoginInfo.retrieveClearTextPwd() != null && !appgLoginInfo.retrieveClearTextPwd().equals("")) {
                        gpLoginInfo.saveClearTextPwd(appgLoginInfo.retrieveClearTextPwd());
                    }
                    // Re-adding the updated object stores it in the login info manager.
                    ApGroupLoginInfoMgr.getInstance().addApLoginInfo(gpLoginInfo);
                } else {
                    Debug.D2_AP(logStr + "<" + getThreadInfo() + ">: Unable to update the ApGroupLoginInfo");
                }
            }
        }
        // Null for message types other than 4, 5 and 6.
        return apResult;
    }    

	public ApResult sendConfigtoMultipleAp(int meshId, long clientId, int msgType,
			HashMap<Integer, Integer> serialNolist, String vapGroupName, Object config,
			ArrayList<String> vapSettings) throws ApException {

		// Handles VAP operations: 1 updates a VAP's settings, 2 adds a VAP, 3 edits the VAP's
		// membership and interfaces, and 7 reconciles a VAP whose members differ. NAS entries in
		// PolicyManager are kept in step for CPE and the listed auth types.
		String prefix = "ApclCapi::sendConfigtoMultipleAp: ";

		Debug.D2_AP(prefix + "<" + getThreadInfo() + ">: clientId=" + clientId + ", meshId="
				+ meshId + ", msgType=" + msgType);

		ApResult apResult = null;
		// The keys are the selected serials, and the values are the interface index for each AP.
		ArrayList<Integer> serialList = new ArrayList<Integer>(serialNolist.keySet());

		// check radar
		try {
			// The radar sets hold strings, so the serials are converted first.
			ArrayList<String> radarNodeList = new ArrayList<String>();
			for (Integer serial : serialList) {
				radarNodeList.add(serial + "");
			}
			// A radar entry for any selected serial aborts with a failure before anything is
			// built.
			checkForApRadarStartEvent(radarNodeList);
		} catch (Exception e) {
			ApResult result = new ApResult();
			result.setReturnStatus(false);
			result.setReturnMessage("Radar detected on the node! Please try again later");
			ApLogManager.error(e);
			return result;
		}

		// msgType 1: copies config onto the VAP of selected group members, repeating while copying
		// changes anything. When nothing changes, every member is sent once more and the loop
		// ends.
		if (msgType == 1) {

			// VAP config update

			VapGroupMgr vapGroupMgr = null;
			VapConfig cfg = null;

			// The VAP name comes from the config itself, not from a separate argument.
			cfg = (VapConfig) config;
			String vapName = cfg.getVapName();

			try {
				vapGroupMgr = VapGroupMgr.getInstance();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			// Looked up by AP group name. A missing VapGroup throws NullPointerException below.
			VapGroup vapGroup = vapGroupMgr.getVapGroup(vapGroupName);
			ApNodeCollection apNodeCollection = ApNodeCollection.getInstance(meshId);

			// True at first so the loop runs at least once.
			boolean reconcileMode = true;
			// Each round reads the cache again, so committed changes stop being reported as
			// differences.
			while (reconcileMode) {
				// Iterates over all members of the VAP's group, selected or not.
				Iterator<Integer> it = vapGroup.getApGroup(vapName).iterator();
				ArrayList<ApNode> sendApNodelist = new ArrayList<ApNode>();
				ArrayList<ApNode> modifiedApNodeList = new ArrayList<ApNode>();
				reconcileMode = false;

				while (it.hasNext()) {
					int nodeid = it.next();

					// Cloned so the cache changes only through a successful commit.
					ApNode curNode = apNodeCollection.getApNode(nodeid).getClone();
					curNode.getApSysConfig().setTc(null);
					curNode.getApSysConfig().setTp(null);

					// Only selected members receive the new settings. Others are sent unchanged.
					if (serialList.contains(curNode.getApSysConfig().getSerialNo())) {
						// A selected member without this VAP throws on copyVapConfig.
						VapConfig apVapCfg = curNode.getApSysConfig().getVapConfigList()
								.get(vapName);

						// copy vap config to the ap node
						boolean bModifed = apVapCfg.copyVapConfig(cfg, curNode.getApSysConfig()
								.getApMc().getTlvVersion());

						// A reported change puts the node in the changed list and schedules
						// another round.
						if (bModifed) {
							modifiedApNodeList.add(curNode);
							if(!reconcileMode)
								reconcileMode = bModifed;
						}
					}
					sendApNodelist.add(curNode);
				}

				// Changed nodes are sent while changes remain. Otherwise all members go in one
				// final send.
				Debug.D2_AP(prefix + "<" + getThreadInfo() + ">: msgType=VAP_CONFIG_INFO");
				// Both branches send type 1. Only the node list differs.
				if(reconcileMode)
					apResult = sendMessagetoMultipleAp(clientId, meshId, msgType, modifiedApNodeList,
							vapGroupName, vapName, vapSettings);
				else
					apResult = sendMessagetoMultipleAp(clientId, meshId, msgType, sendApNodelist,
							vapGroupName, vapName, vapSettings);
				
				// A failed or missing result ends the loop.
				if (apResult != null && apResult.getReturnStatus()) {

					// The wait only happens between change rounds. The final all-node send is
					// followed by no wait.
					if(reconcileMode){
						
						// wait the number of seconds returned by the send, or 5 seconds if none
						String temp;
						// The value is the commit delay in seconds. A null value throws
						// NullPointerException.
						if((temp = apResult.getValue().toString())!=null){
							// Example: "6" sleeps 6000 ms so the APs have applied the commit
							// before the next comparison.
							int waitTime = Integer.parseInt(temp);
							if(waitTime > 0){
								try {
									Thread.sleep(waitTime * 1000);
								} catch (Exception ie) {
								}
							}
						}else{
							try {
								Thread.sleep(5000L);
							} catch (Exception ie) {
							}
						}
					}
				}else
					break;
				
			}

			// Success clears this VAP's mismatch entry for the group.
			if (apResult != null && apResult.getReturnStatus()) {
				
				/*
				 * Clear the group's config mismatch entry for this vap.
				 */
				if(ConfigMismatchCollection.getInstance(vapGroupName).contains(vapName))
					ConfigMismatchCollection.getInstance(vapGroupName).remove(vapName);
			}

			// NAS entries are written for every selected AP whatever the send result: for CPE
			// state 1, or for CPE state 0 with WDS state 0 and auth type 5 or 7.
			try {
				if (cfg.getVapCpeState() == 1
						|| (cfg.getVapCpeState() == 0
								&& cfg.getWdsState() == 0 && (cfg
								.getSecurityConfig().getAuthType() == 5
								|| cfg.getSecurityConfig().getAuthType() == 7))) {
					// Need to update the NAS config
					for (int i = 0; i < serialList.size(); i++) {
						// Each AP's own IP, as a string, is the NAS address.
						String nasIPAddress = RenratorIpAddress
								.getIpAddressString(apNodeCollection.getApNode(serialList.get(i))
										.getApSysConfig().getMyIpAddress());
						NasConfig nasConfig = new NasConfig(nasIPAddress, cfg.getRadiusConfig()
								.getRadiusSecretKey());
						nasConfig.setPort(cfg.getRadiusConfig().getRadiusPort());
						nasConfig.setAcctPort(cfg.getRadiusConfig().getRadiusAcctPort());
						// The secret and both ports come from the new VAP config, so every AP gets
						// the same RADIUS settings.
						PolicyManager.getInstance().setNasConfig(nasConfig);
					}
				}
			} catch (Exception e) {
				// A NAS failure is logged and does not change the VAP result.
				ApLogManager.severe("Error while updating the NAS config, nas name:" + config);
				ApLogManager.severe(e);
			}

		} else if (msgType == 2) {

			/*
			 * add vap: build a new vap config for every selected node, on the
			 * interface given for that node
			 */

			VapConfig leader = (VapConfig) config;
			// Every added VAP uses the wifi0 physical name. The interface index selects the radio.
			String wifi = "wifi0";
			int wmm;
			Integer ifIndex;

			// Holds the clones that receive the new VAP.
			ArrayList<ApNode> alVapConfigs = new ArrayList<ApNode>();
			// NAS entries are collected first and written only after a successful send.
			ArrayList<NasConfig> nasList = new ArrayList<NasConfig>();

			Iterator<Integer> it = serialList.iterator();
			ApNodeCollection apNodeCollection = ApNodeCollection.getInstance(meshId);

			while (it.hasNext()) {
				// An unknown serial in the map throws NullPointerException out of the method.
				ApNode curApNode = apNodeCollection.getApNode(it.next()).getClone();
				curApNode.getApSysConfig().setTc(null);
				curApNode.getApSysConfig().setTp(null);

				HashMap<String, VapConfig> vapConfigList = curApNode.getApSysConfig()
						.getVapConfigList();
				ApRadioConfig selectedRadio;

				// Each AP gets a fresh config named after the leader. Only the fields set below
				// are taken from the leader.
				VapConfig folVapConfig = new VapConfig(leader.getVapName());
				folVapConfig.setPhysicalName(wifi);
				// Add flag 1 makes the apply phase add the AP to the VAP's group.
				folVapConfig.setVapAddFlag((byte) 1);

				// set cpe state
				folVapConfig.setVapCpeState(leader.getVapCpeState());

				// set rts threshold
				folVapConfig.setRtsThreshold(leader.getRtsThreshold());

				// set cpestateflag..
				folVapConfig.setCpeStateFlag(leader.getCpeStateFlag());

				// set interface index
				ifIndex = serialNolist.get(curApNode.getApSysConfig().getSerialNo());
				// The interface index from the map is narrowed to a byte. A missing entry throws
				// on unboxing.
				folVapConfig.setIfIndex(ifIndex.byteValue());

				// get wireless mode of corresponding ifIndex
				byte mode = curApNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex)
						.getWirelessMode();

				// enable wmm for mode 8 and modes 12 and above, disable it otherwise
				if ((mode >= 12) || (mode == 8)) {
					wmm = 1;
				} else {
					wmm = 0;
				}
				// set fixed wmm state to follower
				folVapConfig.getAdvancedConfig().setWmmState((byte) wmm);

				// The multicast rate default depends on the radio's wireless mode and the AP's TLV
				// version. WMM is on for mode 8 or modes 12 and above, so mode 11 gets 0 and mode
				// 13 gets 1.
				folVapConfig.setMulticastRate(RadioModeTable.getDefaultVapMulticastRate(mode,
						curApNode.getApSysConfig().getApMc().getTlvVersion()));

				// use the transmit power of the selected radio
				selectedRadio = curApNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex);
				// Transmit power is copied only when the radio reports a non-blank value.
				// Otherwise the config keeps its default.
				if ((selectedRadio.getTransmitPower() != null)
						&& (!selectedRadio.getTransmitPower().trim().equals("")))
					folVapConfig.setTransmitPower(Byte.parseByte(selectedRadio.getTransmitPower()));

				// set trunk state for CPE mode
				if (folVapConfig.getVapCpeState() == 1) {
					// In CPE mode the VAP is set to trunk and the AP's address is queued as a NAS
					// entry.
					folVapConfig.getAdvancedConfig().setTrunkState((byte) 1);

					// Need to update the NAS config
					String nasIPAddress = RenratorIpAddress.getIpAddressString(curApNode
							.getApSysConfig().getMyIpAddress());
					// The NAS entry uses the AP's IP and the RADIUS settings of the new config.
					NasConfig nasConfig = new NasConfig(nasIPAddress, folVapConfig
							.getRadiusConfig().getRadiusSecretKey());
					nasConfig.setPort(folVapConfig.getRadiusConfig().getRadiusPort());
					nasConfig.setAcctPort(folVapConfig.getRadiusConfig().getRadiusAcctPort());
					nasList.add(nasConfig);
				}

				// Need to update the NAS config
				if (folVapConfig.getVapCpeState() == 0
						&& folVapConfig.getWdsState() == 0
						&& (folVapConfig.getSecurityConfig().getAuthType() == 5
								|| folVapConfig.getSecurityConfig().getAuthType() == 7)) {
					// Need to update the NAS config
					String nasIPAddress = RenratorIpAddress.getIpAddressString(curApNode
							.getApSysConfig().getMyIpAddress());
					NasConfig nasConfig = new NasConfig(nasIPAddress, folVapConfig
							.getRadiusConfig().getRadiusSecretKey());
					nasConfig.setPort(folVapConfig.getRadiusConfig().getRadiusPort());
					nasConfig.setAcctPort(folVapConfig.getRadiusConfig().getRadiusAcctPort());
					nasList.add(nasConfig);
				}

				// The ICB setting is copied from the leader's advanced config.
				folVapConfig.getAdvancedConfig().setIcbSetting(
						leader.getAdvancedConfig().getIcbSetting());

				// The new VAP is stored under the leader's name on the clone.
				vapConfigList.put(leader.getVapName(), folVapConfig);

				alVapConfigs.add(curApNode);
			}

			Debug.D2_AP(prefix + "<" + getThreadInfo() + ">: msgType=NEW_VAP_INFO");
			// All APs are added in one set-and-commit batch of type 2.
			apResult = sendMessagetoMultipleAp(clientId, meshId, msgType, alVapConfigs,
					vapGroupName, leader.getVapName(), vapSettings);

			// Also need to update the NAS config if the send command was
			// successful
			if (apResult != null && apResult.getReturnStatus()) {
				// NAS entries are written only when the batch succeeded. A failure in writing them
				// is logged.
				try {
					for (int i = 0; i < nasList.size(); i++) {
						PolicyManager.getInstance().setNasConfig(nasList.get(i));
					}
				} catch (Exception e) {
					ApLogManager.severe("Error while updating NAS config");
					ApLogManager.severe(e);
				}
			}
		} else if (msgType == 3) {

			/*
			 * Group members that are no longer selected get a vap delete,
			 * selected nodes get a vap add or, if the interface changed, a vap edit
			 */
			apResult = new ApResult();
			// Starts as success because a selection that needs no change sends nothing.
			apResult.setReturnStatus(true);

			// For msgType 3, config is the VAP name. The VapGroup must exist, or getApGroup below
			// throws.
			ApNodeCollection apNodeCollection = ApNodeCollection.getInstance(meshId);
			String vapName = (String) config;

			// The first member's config of this VAP, read before any changes, serves as the
			// template for the reconcile loop and the NAS decisions.
			VapConfig removedVapConfig = null;

			String wifi = "wifi0";
			int ifIndex;

			// Looked up by AP group name. A missing VapGroup throws NullPointerException.
			VapGroup vapGroup = VapGroupMgr.getInstance().getVapGroup(vapGroupName);
			// The current members of the VAP decide which APs lose it.
			ApGroup apLists = vapGroup.getApGroup(vapName);

			Iterator<Integer> it = apLists.iterator();

			ArrayList<ApNode> sendApNodelist = new ArrayList<ApNode>();
			ArrayList<NasConfig> nasList = new ArrayList<NasConfig>();
			ArrayList<String> removedNasList = new ArrayList<String>();

			// Members that are not selected get the VAP deleted.
			while (it.hasNext()) {
				int nodeid = it.next();
				ApNode curApNode = apNodeCollection.getApNode(nodeid).getClone();
				// The template is taken from the first member, whether or not that member stays
				// selected.
				if (removedVapConfig == null) {
					removedVapConfig = curApNode.getApSysConfig().getVapConfigList()
							.get(vapName);
				}
				// Clears the same two fields as every send path here before sending.
				curApNode.getApSysConfig().setTc(null);
				curApNode.getApSysConfig().setTp(null);
				

				// removed vaps
				if (!serialList.contains(curApNode.getApSysConfig().getSerialNo())) {
					// Only members outside the selection reach this block.
					HashMap<String, VapConfig> vapConfigs = curApNode.getApSysConfig()
							.getVapConfigList();

					// The lookup uses the trimmed name. The store below uses the untrimmed one.
					VapConfig tmpvapconfig = vapConfigs.get(vapName.trim());

					// The entry is renamed to the trimmed name before the delete flag is set.
					tmpvapconfig.setVapName(vapName.trim());
					// Add flag 0 makes the apply phase remove the AP from the VAP's group.
					tmpvapconfig.setVapAddFlag((byte) 0);

					// Stored under the untrimmed key so the apply phase finds it with vapName.
					vapConfigs.put(vapName, tmpvapconfig);

					sendApNodelist.add(curApNode);

					// add removed nas ip
					if (tmpvapconfig.getVapCpeState() == 1
							|| (tmpvapconfig.getVapCpeState() == 0
									&& tmpvapconfig.getWdsState() == 0 && (tmpvapconfig
									.getSecurityConfig().getAuthType() == 5
									|| tmpvapconfig.getSecurityConfig().getAuthType() == 7))) {
						// A removed VAP that carried a NAS entry has its AP address queued for
						// removal.
						String delNasIp = RenratorIpAddress.getIpAddressString(curApNode
								.getApSysConfig().getMyIpAddress());
						// NAS removals are applied only after the reconcile loop, inside the
						// success branch.
						removedNasList.add(delNasIp);
					}

				}

			}
			// added vaps
			for (int serialno : serialNolist.keySet()) {
				// Selected APs get a new VAP, an interface move, or are sent as they are.
				ApNode curApNode = apNodeCollection.getApNode(serialno).getClone();
				curApNode.getApSysConfig().setTc(null);
				curApNode.getApSysConfig().setTp(null);
				VapConfig tmpvapconfig = null;
				HashMap<String, VapConfig> vapConfigs = curApNode.getApSysConfig()
						.getVapConfigList();
				// Looked up under the untrimmed name.
				tmpvapconfig = vapConfigs.get(vapName);
				
				// The AP's assigned interface from the map. A missing entry throws on unboxing.
				ifIndex = serialNolist.get(curApNode.getApSysConfig().getSerialNo());
				byte mode = curApNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex)
						.getWirelessMode();
				// The TLV version selects the default multicast rate.
				int tlvVersion = curApNode.getApSysConfig().getApMc().getTlvVersion();

				// A selected AP without the VAP gets a fresh entry with add flag 1 and the default
				// multicast rate.
				if (tmpvapconfig == null) {
					tmpvapconfig = new VapConfig(vapName);
					tmpvapconfig.setPhysicalName(wifi);
					tmpvapconfig.setIfIndex((byte) ifIndex);
					tmpvapconfig.setVapAddFlag((byte) 1);
					
					// The default rate depends on the radio's mode and the AP's TLV version.
					tmpvapconfig.setMulticastRate(RadioModeTable
							.getDefaultVapMulticastRate(mode, tlvVersion));
				} else if (tmpvapconfig.getIfIndex() != ifIndex) {

					// enable wmm for mode 8 and modes 12 and above, disable it otherwise
					if ((mode >= 12)
							|| (mode == 8)) {
						// WMM is enabled for mode 8 or modes 12 and above when the VAP moves to
						// another interface.
						tmpvapconfig.getAdvancedConfig().setWmmState((byte) 1);
					} else {
						tmpvapconfig.getAdvancedConfig()
								.setWmmState((byte) 0);
					}

					// The new interface is stored on the existing entry.
					tmpvapconfig.setIfIndex((byte) ifIndex);
					// Add flag 2 marks an edit of an existing VAP.
					tmpvapconfig.setVapAddFlag((byte) 2);
					tmpvapconfig.setMulticastRate(RadioModeTable
							.getDefaultVapMulticastRate(mode, tlvVersion));
				}

				// Always true after the branches above. An unchanged entry is still sent with its
				// current flag.
				if (tmpvapconfig != null) {
					// use the transmit power of the selected radio
					ApRadioConfig selectedRadio = curApNode.getApSysConfig().getApWc()
							.getRadioConfigByIfnum(ifIndex);
					// Transmit power follows the assigned radio. A bad value is printed and the
					// entry keeps its old power.
					try {
						tmpvapconfig.setTransmitPower(Byte.parseByte(selectedRadio
								.getTransmitPower()));
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The entry is stored back under the untrimmed key.
					vapConfigs.put(vapName, tmpvapconfig);

					sendApNodelist.add(curApNode);

					// Labeled block: break skips NAS creation when there is no template.
					const_addnasconfigs: {
						// new nas ip
						if (removedVapConfig == null) {
							// No template means no member had this VAP, so no NAS entry is added.
							break const_addnasconfigs;
						}
						// A NAS entry is added for the selected AP when the template is CPE or
						// uses auth type 5 or 7 without WDS.
						if (removedVapConfig.getVapCpeState() == 1
								|| (removedVapConfig.getVapCpeState() == 0
										&& removedVapConfig.getWdsState() == 0 && (removedVapConfig
										.getSecurityConfig().getAuthType() == 5
										|| removedVapConfig.getSecurityConfig().getAuthType() == 7))) {
							String addNasIP = RenratorIpAddress.getIpAddressString(curApNode
									.getApSysConfig().getMyIpAddress());
							NasConfig nasConfig = new NasConfig(addNasIP, tmpvapconfig
									.getRadiusConfig().getRadiusSecretKey());
							nasConfig.setPort(tmpvapconfig.getRadiusConfig().getRadiusPort());
							nasConfig.setAcctPort(tmpvapconfig.getRadiusConfig()
									.getRadiusAcctPort());
							nasList.add(nasConfig);
						}
					}
				}
			}
			Debug.D2_AP(prefix + "<" + getThreadInfo() + ">: msgType=EDIT_VAP_INFO");
			// Only a non-empty batch is sent. An empty one leaves the initial success.
			if (sendApNodelist.size() > 0)
				apResult = sendMessagetoMultipleAp(clientId, meshId, msgType, sendApNodelist,
						vapGroupName, vapName, vapSettings);

			// A successful edit is followed by a loop copying the template onto selected members,
			// then the NAS additions and removals.
			if (apResult != null && apResult.getReturnStatus()) {
				boolean reconcileMode = true;
				// The loop always waits first, using the delay from the previous send.
				while (reconcileMode) {

					// Always true on entry, so every round starts with the wait.
					if(reconcileMode){
						
						// wait the number of seconds returned by the send, or 5 seconds if none
						String temp;
						// The previous result's value is the delay in seconds. Example: "4" sleeps
						// 4000 ms.
						if((temp = apResult.getValue().toString())!=null){
							int waitTime = Integer.parseInt(temp);
							if(waitTime > 0){
								try {
									Thread.sleep(waitTime * 1000);
								} catch (Exception ie) {
								}
							}
						}else{
							try {
								Thread.sleep(5000L);
							} catch (Exception ie) {
							}
						}
					}
					
					// Each round builds fresh lists from the nodes sent earlier.
					ArrayList<ApNode> modifiedApNodeList = new ArrayList<ApNode>();
					ArrayList<ApNode> allApNodeList = new ArrayList<ApNode>();
					// Cleared before comparing, so a round with no change ends the loop after its
					// send.
					reconcileMode = false;

					// Only nodes from the first batch are considered, and below only the selected
					// ones.
					Iterator<ApNode> modifiedApNodeIt = sendApNodelist.iterator();
					while (modifiedApNodeIt.hasNext()) {

						ApNode node = modifiedApNodeIt.next();
						// The cached node is cloned so the comparison sees what was committed.
						ApNode curNode = apNodeCollection.getApNode(node.getSerialNo()).getClone();

						curNode.getApSysConfig().setTc(null);
						curNode.getApSysConfig().setTp(null);

						// Members that lost the VAP are not in the selection and are skipped.
						if (serialList.contains(curNode.getApSysConfig().getSerialNo())) {
							VapConfig apVapCfg = curNode.getApSysConfig()
									.getVapConfigList().get(vapName);

							// The template is copied with the AP's TLV version.
							boolean modified = apVapCfg.copyVapConfig(removedVapConfig, curNode
									.getApSysConfig().getApMc().getTlvVersion());
							if (modified) {
								modifiedApNodeList.add(curNode);
								if(!reconcileMode)
									reconcileMode = modified;
							}

							allApNodeList.add(curNode);
						}
					}

					Debug.D2_AP(prefix + "<" + getThreadInfo() + ">: msgType=VAP_CONFIG_INFO");

					// Changed nodes are sent as type 1 while changes remain. Otherwise all
					// selected nodes are sent once.
					if (reconcileMode && modifiedApNodeList.size() > 0)
						apResult = sendMessagetoMultipleAp(clientId, meshId, 1,
								modifiedApNodeList, vapGroupName, vapName, vapSettings);
					else if (allApNodeList.size() > 0)
						apResult = sendMessagetoMultipleAp(clientId, meshId, 1,
								allApNodeList, vapGroupName, vapName, vapSettings);
					
					// A failed send stops the loop, but the NAS updates below still run.
					if (apResult == null || !apResult.getReturnStatus()) {
						break;
					}
				}
				// NAS updates run once the edit batch has succeeded, whatever the reconcile
				// outcome.
				try {
					// Need to update the NAS config
					for (int i = 0; i < nasList.size(); i++) {
						// Each new NAS entry is written through PolicyManager.
						PolicyManager.getInstance().setNasConfig(nasList.get(i));
					}
					// Update the removed nas ips.
					for (int i = 0; i < removedNasList.size(); i++) {
						// Removals are keyed by the AP's IP string.
						String ipStr = removedNasList.get(i);
						// A failure is logged without changing the VAP result.
						PolicyManager.getInstance().removeNasConfig(ipStr);
					}

				} catch (Exception e) {
					ApLogManager.severe("Error while updating NAS config");
					ApLogManager.severe(e);
				}
			}

		} else if (msgType == 7) {

			/*
			 * this vap Name is already in vapConfig with different parameters,
			 * so need to send vap reconcile msg to the nodes whose config differs
			 */

			int serialno;
			// Holds the VAP name read from cfg.
			String vapName = null;
			String wifi = "wifi0";
			// Stays true only if every member already matches cfg. In that case nothing is sent.
			boolean configsame = true;

			// For msgType 7, config is the reference VAP config. Members that differ are deleted,
			// added again, and reconciled to it.
			VapConfig cfg = (VapConfig) config;
			vapName = cfg.getVapName();

			// A missing VapGroup throws NullPointerException on the next line.
			VapGroup vapGroup = VapGroupMgr.getInstance().getVapGroup(vapGroupName);
			ApGroup apLists = vapGroup.getApGroup(vapName);

			// Holds the re-add clones for members whose VAP is gone after the delete.
			ArrayList<ApNode> alVapConfigs = new ArrayList<ApNode>();
			ArrayList<ApNode> sendApNodelist = new ArrayList<ApNode>();
			// Records each deleted member's WDS mode, keyed by serial string, so the re-add keeps
			// it.
			HashMap<String, Byte> wdsModes = new HashMap<String, Byte>();

			ApNodeCollection apNodeCollection = ApNodeCollection.getInstance(meshId);

			// Members are visited by index, so ApGroup must support get(int).
			for (int i = 0; i < apLists.size(); i++) {

				int nodeid = apLists.get(i);

				// The collection is keyed by serial strings, and get is used directly here.
				ApNode curApNode = apNodeCollection.get(nodeid + "").getClone();
				curApNode.getApSysConfig().setTc(null);
				curApNode.getApSysConfig().setTp(null);

				HashMap<String, VapConfig> vapConfigList = curApNode.getApSysConfig()
						.getVapConfigList();

				// A member without the VAP throws on compareVapConfig.
				VapConfig apVapCfg = vapConfigList.get(vapName);

				// compareVapConfig returns false when the configs differ, and those members are
				// deleted first.
				if (!apVapCfg.compareVapConfig(cfg)) {

					// Add flag 0 deletes the VAP on this member.
					apVapCfg.setVapAddFlag((byte) 0);

					sendApNodelist.add(curApNode);
					// One differing member is enough to go through the full delete, re-add and
					// reconcile sequence.
					configsame = false;

					// Keyed by serial string so the re-add can read it back.
					wdsModes.put(curApNode.getSerialNo() + "", apVapCfg.getWdsMode());
				}
			}

			// All members already match, so success is returned with an explanatory message and
			// nothing is sent.
			if (configsame) {
 
				apResult = new ApResult();
				apResult.setReturnStatus(true);
				apResult.setReturnMessage("No changes to apply. All configurations are the same");

				return apResult;
			} else {

				Debug.D2_AP(prefix + "<" + getThreadInfo()
						+ ">: msgType=RECONCILE_VAP_GROUP");
				// First batch: deletion of the differing VAPs as type 7.
				apResult = sendMessagetoMultipleAp(clientId, meshId, msgType, sendApNodelist,
						vapGroupName, vapName, vapSettings);

				// Only a successful deletion leads to the re-add.
				if (apResult != null && apResult.getReturnStatus()) {

					// Each deleted member is read back from the cache, where the apply phase has
					// removed the VAP.
					for (int i = 0; i < sendApNodelist.size(); i++) {

						serialno = sendApNodelist.get(i).getSerialNo();

						ApNode curApNode = apNodeCollection.get(serialno + "").getClone();
						curApNode.getApSysConfig().setTc(null);
						curApNode.getApSysConfig().setTp(null);

						HashMap<String, VapConfig> vapConfigList = curApNode.getApSysConfig()
								.getVapConfigList();
						VapConfig temp = vapConfigList.get(vapName);

						// Only members whose VAP is really gone are re-added.
						if (temp == null) {
							// Unboxing the stored mode. Every deleted member has an entry.
							byte wds = wdsModes.get(curApNode.getSerialNo() + "");

							VapConfig addconfig = new VapConfig(vapName);
							addconfig.setPhysicalName(wifi);
							addconfig.setWdsMode(wds);
							// Add flag 1 re-adds the VAP with its old WDS mode.
							addconfig.setVapAddFlag((byte) 1);

							// The interface comes from serialNolist. A member missing from that
							// map throws on unboxing.
							int ifIndex = serialNolist.get(curApNode.getApSysConfig().getSerialNo());
							addconfig.setIfIndex((byte) ifIndex);
							// use the transmit power of the selected radio
							addconfig.setTransmitPower(Byte.parseByte(curApNode.getApSysConfig()
									.getApWc().getRadioConfigByIfnum(ifIndex).getTransmitPower()));

							// The fresh entry replaces the missing one on the clone.
							vapConfigList.put(vapName, addconfig);

							alVapConfigs.add(curApNode);
						}
					}

					Debug.D2_AP(prefix + "<" + getThreadInfo()
							+ ">: msgType=RECONCILE_VAP_GROUP");
					// Second batch: the re-adds, also type 7.
					apResult = sendMessagetoMultipleAp(clientId, meshId, msgType, alVapConfigs,
							vapGroupName, vapName, vapSettings);

					// Then the reconcile loop copies cfg onto the re-added VAPs until nothing
					// changes.
					if (apResult != null && apResult.getReturnStatus()) {
						boolean reconcileMode = true;
						// Unlike the type 3 loop, the wait here comes after the send.
						while (reconcileMode) {
							ArrayList<ApNode> modifiedApNodeList = new ArrayList<ApNode>();
							ArrayList<ApNode> allApNodeList = new ArrayList<ApNode>();
							reconcileMode = false;

							// Only members from the deletion batch are reconciled.
							for (int i = 0; i < sendApNodelist.size(); i++) {

								ApNode curNode = apNodeCollection.getApNode(
										sendApNodelist.get(i).getSerialNo()).getClone();
								curNode.getApSysConfig().setTc(null);
								curNode.getApSysConfig().setTp(null);
								VapConfig apVapCfg = curNode.getApSysConfig()
										.getVapConfigList().get(vapName);

								// A member whose VAP was not re-added gives null and throws here.
								boolean modified = apVapCfg.copyVapConfig(cfg, curNode
										.getApSysConfig().getApMc().getTlvVersion());

								if (modified) {
									modifiedApNodeList.add(curNode);
									if(!reconcileMode)
										reconcileMode = modified;
								}

								allApNodeList.add(curNode);
							}

							Debug.D2_AP(prefix + "<" + getThreadInfo()
									+ ">: msgType=RECONCILE_VAP_GROUP");
							// Changed nodes are sent while changes remain. Otherwise all are sent
							// once and the loop ends.
							if (reconcileMode) {

								apResult = sendMessagetoMultipleAp(clientId, meshId,
										1, modifiedApNodeList, vapGroupName,
										vapName, vapSettings);
							} else {
								apResult = sendMessagetoMultipleAp(clientId, meshId,
										1, allApNodeList, vapGroupName,
										vapName, vapSettings);
							}
							
							// A failed or missing result ends the loop.
							if (apResult == null || !apResult.getReturnStatus()) {
								break;
							}
							
							// Waits only when another round follows, using the delay the send
							// returned.
							if(reconcileMode){

								// wait the number of seconds returned by the send, or 5 seconds if none
								String temp;
								if((temp = apResult.getValue().toString())!=null){
									int waitTime = Integer.parseInt(temp);
									if(waitTime > 0){
										try {
											Thread.sleep(waitTime * 1000);
										} catch (Exception ie) {
										}
									}
								}else{
									try {
										Thread.sleep(5000L);
									} catch (Exception ie) {
									}
								}
							}
							
						}
					}
				}
			}

			// Success clears the mismatch entry. The configsame path has already returned.
			if (apResult != null && apResult.getReturnStatus()){
				// Removes this VAP from the group's mismatch set.
				ConfigMismatchCollection.getInstance(vapGroupName).remove(vapName);
			}
		}

		// Null for message types other than 1, 2, 3 and 7.
		return apResult;

	}

	/**
	 * @InterfaceUsage (<br/>
	 *                 <br/>
	 *                 <u>Description:</u> - This method is used for Configuring
	 *                 CPE List on AP node<br/>
	 *                 <br/>
	 *                 <u>Parameter Descriptions:</u> <br/>
	 * @param parentDeviceSource
	 *            - passed on when the configuration message is sent.<br/>
	 * @param cpeSerialNo
	 *            - cpe serialNo for which configuration message is sent <br/>
	 * @param apSerialNoStrWithPriorityList
	 *            - AP serial numbers keyed by the CPE priority to set on them.</br>
	 * @param setAPserialNoStrList
	 *            - List of AP serial numbers on which the CPE entry is set </br>
	 * 
	 * @return the result of sending the configuration to the AP nodes that are up
	 * @throws ApException
	 *             <br/>
	 *             <br/>
	 *             <u>Return Result:</u> <i>ApResult</i> - return status false if an AP
	 *             could not be updated. <br/>
	 *             <br/>
	 */

	public ApResult sendCpeListToAp(long parentDeviceSource, String cpeSerialNo,
			Map<Integer, String> apSerialNoStrWithPriorityList, ArrayList<String> setAPserialNoStrList)
			throws ApException {
		// Reused for each AP looked up below.
		ApNode apNode = null;
		ArrayList<ApNode> apList = new ArrayList<ApNode>();
		ApResult apResult;
		apResult = new ApResult(true);
		try {
			// The CPE is keyed by the integer form of the IP derived from its serial. Entries in
			// each AP's CPE map use that integer as a decimal string.
			int cpeIpAddr = RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(cpeSerialNo));
			// First list: APs on which the CPE entry is set with operation 0. These need no
			// priority.
			if (setAPserialNoStrList != null) {
				for (String serialNo : setAPserialNoStrList) {
					// Blank serials are skipped.
					if (serialNo == null || serialNo.equals("")) {
						continue;
					}
					// APs are looked up by the integer derived from their serial string, the same
					// conversion used for the CPE.
					int ipAddress = RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(serialNo));
					try {
						// Unknown APs are skipped silently.
						apNode = ApNodeCollection.getInstance(0).getApNode(ipAddress);
						if (apNode == null) {
							continue;
						}
						// Changes are made on a clone. The cache changes only after a successful
						// commit.
						apNode = apNode.getClone();
						ApSysConfig apSysConfig = apNode.getApSysConfig();
						// All change flags are cleared, so only the CPE list change set below is
						// sent.
						apSysConfig.resetAllNodeConfigChgFlag();
						if (apSysConfig != null) {
							// The list and the map come from the same CPE config holder. A new
							// entry is appended to the list only.
							ArrayList<ApCpeConfig> cpeList = apSysConfig.getFtApCpeConfigList().getCpeConfigList();
							HashMap<String, ApCpeConfig> cpeMap = apSysConfig.getFtApCpeConfigList().getCpeConfigMap();
							ApCpeConfig apCpecfg = null;
							// An existing entry for this CPE is reused, otherwise a new one is
							// appended.
							if (cpeMap.containsKey("" + cpeIpAddr)) {
								apCpecfg = cpeMap.get("" + cpeIpAddr);
							} else {
								// A new entry goes at the end of the list.
								apCpecfg = new ApCpeConfig();
								cpeList.add(apCpecfg);
							}
							// The CPE serial string is stored on the entry.
							apCpecfg.setCpeSerialStr(cpeSerialNo);
							// Operation 0 for the first list.
							apCpecfg.setOperation((byte) 0);
							apSysConfig.getFtApCpeConfigList().setCpeConfigList(cpeList);
							// Change status 17 for the set list.
							apSysConfig.getFtApCpeConfigList().setChgStatus(17);
							// Down APs are prepared but not sent.
							if (apNode.isApNodeUp()) {
								apList.add(apNode);
							}
						}
					} catch (Exception e) {
						apResult.setReturnStatus(false);
						ApLogManager.error(e);
					}

				}
			}
			// Second list: each priority key names the AP that should carry the CPE at that
			// priority.
			if (apSerialNoStrWithPriorityList != null) {
				// One pass per priority. An AP mapped under two priorities is cloned twice.
				Set<Integer> prioritySet = apSerialNoStrWithPriorityList.keySet();
				// The priority becomes the entry's byte priority.
				for (Integer priority : prioritySet) {
					String apSerialStr = apSerialNoStrWithPriorityList.get(priority);
					if (apSerialStr == null || apSerialStr.equals("")) {
						continue;
					}
					// Same serial-to-integer lookup as the first list.
					int ipAddress = RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(apSerialStr));
					try {
						apNode = ApNodeCollection.getInstance(0).getApNode(ipAddress);
						if (apNode == null) {
							continue;
						}
						apNode = apNode.getClone();
						ApSysConfig apSysConfig = apNode.getApSysConfig();
						apSysConfig.resetAllNodeConfigChgFlag();
						if (apSysConfig != null) {
							ArrayList<ApCpeConfig> cpeList = apSysConfig.getFtApCpeConfigList().getCpeConfigList();
							HashMap<String, ApCpeConfig> cpeMap = apSysConfig.getFtApCpeConfigList().getCpeConfigMap();
							ApCpeConfig apCpecfg = null;
							// An existing entry keeps its place in the list.
							if (cpeMap.containsKey("" + cpeIpAddr)) {
								apCpecfg = cpeMap.get("" + cpeIpAddr);
								// priority unchanged, nothing to send for this AP
								if (apCpecfg.getPriority() == priority) {
									// Example: an existing entry with priority 2 under key 2 is
									// skipped and not sent. Under key 3 it is updated with change
									// status 16.
									continue;
								}
								// Change status 16 for an updated existing entry.
								apSysConfig.getFtApCpeConfigList().setChgStatus(16);
							} else {
								// A new entry is appended and marked with change status 17.
								apCpecfg = new ApCpeConfig();
								cpeList.add(apCpecfg);
								// New entries use the same status as the set list.
								apSysConfig.getFtApCpeConfigList().setChgStatus(17);
							}
							apCpecfg.setCpeSerialStr(cpeSerialNo);
							// Operation 1 for the priority list.
							apCpecfg.setOperation((byte) 1);
							// Narrowed to a byte, so priorities above 127 wrap to negative values.
							apCpecfg.setPriority(priority.byteValue());
							apSysConfig.getFtApCpeConfigList().setCpeConfigList(cpeList);
							if (apNode.isApNodeUp()) {
								apList.add(apNode);
							}
						}
					} catch (Exception e) {
						apResult.setReturnStatus(false);
						ApLogManager.error(e);
					}

				}
			}
			// Every prepared up AP goes out in one type 11 batch on mesh 0, with no group, VAP or
			// exclusions. parentDeviceSource acts as the client id.
			if (apList.size() > 0) {
				apResult = this.sendMessagetoMultipleAp(parentDeviceSource, 0, 11,
						apList, null, null, null);
			}
		} catch (Exception e) {
			ApLogManager.error(e);
			// Failures outside the per-AP handlers reach the caller as ApException.
			throw new ApException(e);
		}

		return apResult;
	}

	
	/**
	 * Applies the SLA policy to the CPE entry on each given AP node and sends
	 * the configuration to the AP nodes that are up.
	 * 
	 * @param parentDeviceSource
	 * @param cpeSerialStr
	 * @param apSerialStrList
	 * @param slaPolicy
	 * @return the result of sending the configuration
	 * @throws ApException
	 */
	public ApResult sendSlaPolicyToAp(long parentDeviceSource, String cpeSerialStr,
			ArrayList<String> apSerialStrList, SLAPolicy slaPolicy) throws ApException {
		// Holds the up APs to send.
		ArrayList<ApNode> apl = new ArrayList<ApNode>();
		// Starts as failure, so a call that sends nothing returns false.
		ApResult result = new ApResult(false);
		try {
			// Priority given to newly created entries, rising by one each time. Existing entries
			// keep theirs.
			byte priority = 1;
			// The CPE's integer key is derived from its serial, as in sendCpeListToAp.
			int cpeIpAddr = RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(cpeSerialStr));
			// Each AP in the list gets the SLA applied to its entry for this CPE.
			for (String apSerialStr : apSerialStrList) {
				if (apSerialStr == null || apSerialStr.equals("")) {
					continue;
				}
				// APs are looked up by the integer derived from their serial.
				int apNodeId = RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(apSerialStr));
				try {
					ApNode apNode = ApNodeCollection.getInstance(0).getApNode(apNodeId);
					// An unknown AP throws here and the per-AP handler skips it.
					apNode = apNode.getClone();
					SetLogManager.info("sending SlaPolicy to AP " + apNode.getApSysConfig().getApSerialNoStr());
					ApSysConfig cfg = apNode.getApSysConfig();
					// Change flags are cleared so only the CPE list change is sent.
					cfg.resetAllNodeConfigChgFlag();
					if (cfg != null) {
						ArrayList<ApCpeConfig> cpeCfgList = cfg.getFtApCpeConfigList().getCpeConfigList();
						HashMap<String, ApCpeConfig> cpeMap = cfg.getFtApCpeConfigList().getCpeConfigMap();
						ApCpeConfig apCpecfg = null;
						// An existing entry is reused and keeps its operation and priority.
						if (cpeMap.containsKey("" + cpeIpAddr)) {
							apCpecfg = cpeMap.get("" + cpeIpAddr);
						} else {
							// A new entry gets operation 1 and the next priority.
							apCpecfg = new ApCpeConfig();
							apCpecfg.setOperation((byte) 1);
							// Example: two new entries get 1 and 2. An existing entry between them
							// does not advance the counter.
							apCpecfg.setPriority(priority++);
							cpeCfgList.add(apCpecfg);
						}
						apCpecfg.setCpeSerialStr(cpeSerialStr);
						// A zero rate leaves the entry's current rate unchanged.
						if (slaPolicy.getMaxUploadRate() != 0) {
							// The rate is narrowed to short, so 70000 becomes 4464.
							apCpecfg.setApCpeSlaUploadRate((short) slaPolicy.getMaxUploadRate());
						}
						if (slaPolicy.getMaxDownloadRate() != 0) {
							apCpecfg.setApCpeSlaDownloadloadRate((short) slaPolicy.getMaxDownloadRate());
						}
						// DEDICATED maps to guarantee type 1, and every other connection type to
						// 0.
						if (slaPolicy.getConnectionType() == SLAPolicy.ConnectionType.DEDICATED) {
							apCpecfg.setApCpeSlaGuaranteeType((byte) 1);
						} else {
							apCpecfg.setApCpeSlaGuaranteeType((byte) 0);
						}
						cfg.getFtApCpeConfigList().setCpeConfigList(cpeCfgList);
						// Change status 14 for SLA updates.
						cfg.getFtApCpeConfigList().setChgStatus(14);
						// Down APs are prepared but not sent.
						if (apNode.isApNodeUp()) {
							apl.add(apNode);
						}
					}
				} catch (Exception e) {
					// A failure on one AP is logged and the loop goes on.
					ApLogManager.error(e);
				}
			}
			// Sent as type 11 on mesh 0 with parentDeviceSource as client id. Nothing is sent if
			// no AP is up.
			if (apl.size() > 0) {
				result = sendMessagetoMultipleAp(parentDeviceSource, 0, 11,
						apl, null, null, null);
			}
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e);
		}
		return result;
	}

	// Sets and commits the configuration on several APs in one transaction
	public ApResult sendMessagetoMultipleAp(long clientId, int meshId,
			int msgType, ArrayList<ApNode> nodes, String apGroupName,String vapName, ArrayList<String>excludedSerials)
	throws ApException {

		// Sends the clone nodes in three phases. First a set per AP, then one wait. If all sets
		// succeed, a commit per AP and one wait. Successful nodes are then written to the caches
		// and group tables, and each result is published.
		String logPrefix = "ApclCapi::sendMessagetoMultipleAp: ";
		
		// Maps transaction id strings to AP serial strings, so results can be found by serial.
		HashMap<String, String> serialByTxId;
		// Despite the name, holds every node's result keyed by serial, successes too. The apply
		// phase reads it for each node.
		HashMap<String, ApResult> failedResults;
		ApResult result;
		ApNode node, currentApNode;
		ApSysConfig apSysConfig;
		NodeApInfo apInfo = null;
		// Set when commits were attempted and any node failed. It picks the partial-change message
		// and makes the finally block end the AP transaction with true.
		boolean commitFailed = false;
		int transactionId = 0;
		boolean setFailed = false;
		boolean nodeDown = false;
		boolean commitOk = false;
		// Copies of the nodes taken before sending. The apply phase reads each VAP's requested add
		// flag from them.
		HashMap<String, ApNode> cloneBySerial;
		StringBuffer buffer, tempBuffer;
		ApSession apSession;

		Debug.D2_AP(logPrefix + "<" + getThreadInfo() + ">: clientId=" + clientId + ", meshId=" + meshId + ", msgType=" + msgType);
		
		
		// Stays null, since the return messages are built in buffers below.
		String message = null;
		
		// Callers usually checked radar already. This check also covers direct calls.
		try 
		{
			// Radar sets hold strings, so the serials are converted.
			ArrayList<String> serialNos = new ArrayList<String>();

			for(ApNode apNode:nodes)
			{
				serialNos.add(apNode.getSerialNo()+"");
			}
			
			// A match throws and the method returns the radar failure before any session work.
			checkForApRadarStartEvent(serialNos);
			
		}catch(Exception ee){
			result = new ApResult();
			result.setReturnStatus(false);
			result.setReturnMessage("Radar detected on the node! Please try again later");
			ApLogManager.error(ee);
			return result;
		}
		
		// Reset before the real work.
		message = null;
		transactionId = 0;
		// Starts empty for the set phase.
		failedResults = new HashMap<String, ApResult>();
		serialByTxId = new HashMap<String, String>();

		// The default result before any phase runs.
		result = new ApResult(true);

		// Find if we have an open session available
		apSession = this.getApSession(clientId, nodes, 2);
		// Reset before the set phase, so the finally block reads only this call's outcome.
		commitFailed = false;
		// Filled during the set phase, one clone per serial.
		cloneBySerial = new HashMap<String, ApNode>();

		// A null session is only logged here. The synchronized block below then throws
		// NullPointerException.
		if (apSession == null) {
			Debug.D2_AP(logPrefix + "<" + this.getThreadInfo() + ">: Failed to find a session for <clientId=" + clientId + ", meshId=" + meshId );
		} else {
			Debug.D2_AP(logPrefix + "<" + this.getThreadInfo() + ">: Found a session for <clientId=" + clientId + ", meshId=" + meshId );
		}
		
		// Batches on the same session run one at a time.
		synchronized (apSession) {
			try {
				// Marks the session busy, which forceAcquireReadWriteLockForApGroup checks before
				// asking an owner to release.
				apSession.beginTransaction();
				SetLogManager.info("session " + apSession + " begins");

				// The AP-level transaction is ended in the finally block. Its status depends on
				// commitFailed.
				transactionId = ApTransactionMgr.beginApTransaction();
				Debug.D2_AP("setApNode called in thread " + this.getThreadInfo());

				// True when any AP reports its change as disruptive.
				boolean isDisruptiveChanges = false;
				int delayInSecond = 0;

				// Start of the set-phase timing used for the commit delay.
				long startTime = Calendar.getInstance().getTimeInMillis();

				// A fixed array, so all three phases visit the nodes in the same order.
				Object nodeArray[] = nodes.toArray();

				// Set Configuration
				// ** ISSUE SETS FOR ALL NODES....

				for (int i = 0; i < nodeArray.length; i++) 
				{
					// Phase one: each up node gets its set. Down nodes are skipped here and
					// handled in the commit loop.
					node = (ApNode) nodeArray[i];
					// The clone is stored before sending, so the requested VAP flags survive
					// whatever the send does to the node.
					cloneBySerial.put("" + node.getApSysConfig().getSerialNo(), node.getClone());
					// Down nodes get neither validation nor set.
					if (node.isApNodeUp()) {
						apSysConfig = node.getApSysConfig();
						
						// Validation compares the new config with the cached node of the same
						// serial.
						ApNode currentCachedNode = ApNodeCollection.getInstance(meshId).getApNode(node.getSerialNo());
						
						// A failed validation returns at once. Sets already sent to earlier nodes
						// stay staged, and the finally block ends the transactions.
						result = currentCachedNode.validateApSysConfig(node.getApSysConfig());
						
						// Check if ApSysConfig is valid...
						
						if(result.getReturnStatus() == false)
						{
							// Returns the validation result itself.
							return result;
						}
						
						// Each AP gets its own id so its response can be matched by serial.
						int localTransactionId = RenratorUtil.getNewTransactionId(meshId);
						// An exception on one AP ends the whole call with an error result.
						try {
							// Add this transaction to the session context	
							apSession.addPendingTransaction(localTransactionId);
							// Recorded before the send, so correlateResults can map a response
							// back to its AP.
							serialByTxId.put("" + localTransactionId, "" + apSysConfig.getSerialNo());

							SetLogManager.info(apSession.getUserName() + "@" + apSession.getHostName());

							// The diff log inside this block never runs.
							if(false)
							{
								SetLogManager.info("Changes for AP " + node.getApSysConfig().getApSerialNoStr() + ":\n" + 
										ConfigSerializationUtil.xmlDiffs(currentCachedNode.getApSysConfig(), apSysConfig));
							}

							// Create the config messages and send it to the APCL for the node
							apSysConfig.setConfig(localTransactionId, transactionId);
							
							// One disruptive AP makes the whole batch disruptive, so every commit
							// gets the delay.
							isDisruptiveChanges |= apSysConfig.isChgIsDisruptive();
						} catch (Exception e) {
							result = new ApResult();
							result.setReturnStatus(false);
							ApLogManager.error(e);
							return RenratorApUtil.createErrorReturn(e);
						}
					}
				}

				// Becomes true only if the combined wait reports success.
				boolean isSetOK = false;

				// One wait covers the sets of every node, up to 45 s.
				try {
					//Get the results for all of the sets...
					Debug.D2_AP("CommitChange : **    waiting for results for Sets on session " + apSession);

					// The status of the combined wait decides between commit and reject.
					isSetOK = apSession.waitForPendingTransactions(this.MULTIPLE_CONFIG_RESPONSE_TIMEOUT).getReturnStatus();

					// Correlate the results for the set
					correlateResults(apSession, failedResults, serialByTxId);

				} catch (Exception e) {
					result = new ApResult();
					result.setReturnStatus(false);
					// Correlate the results for the set
					correlateResults(apSession, failedResults, serialByTxId);
					// The error is logged before cleanup.
					ApLogManager.error(e);
					// Every node in the array gets a reject, so no AP keeps a half-applied set.
					cleanupForSetConfigErrors(meshId, nodes, nodeArray.length);          
					// The failed nodes come from the results correlated just above.
					return RenratorApUtil.createErrorReturn(e,"No changes were applied on the node. The changes failed on the following nodes \n" + getFailedNodeList(nodeArray, failedResults));
				} finally {
					// Runs after both the normal path and the error path.
					if (isSetOK) {
						// After a fully successful set phase, both maps are cleared so the commit
						// phase fills them with commit results only.
						serialByTxId.clear();
						failedResults.clear();
					}
				}

				// End of the timing window. Its length sets the commit delay.
				long endTime = Calendar.getInstance().getTimeInMillis();

				Debug.D2_AP("%%%% Time elapsed for Sets was " + (endTime - startTime) + " result = " + isSetOK);

				// Example: sets taking 8000 ms give (int)(8000 * 1.25 / 1000 + 2) = 12 seconds.
				if (isDisruptiveChanges) {
					// The result is cast to int after the 2 is added, so the fraction is dropped
					// from the total.
					delayInSecond = (int) (((endTime - startTime) * 1.25 / 1000) + 2);
					Debug.D2_AP("%%%% Delay in Seconds for Commit is " + delayInSecond);
				}

				//Now we send a commit to all the APS.

				result = new ApResult();
				// Starts with the set-phase outcome. The final status is replaced with commitOk at
				// the end.
				result.setReturnStatus(isSetOK);

				// Collects the names of down nodes for the message.
				tempBuffer = new StringBuffer();
				nodeDown = false;
				setFailed = false;

				String errString, nodeStr;
				// The message used when commits were attempted but some failed.
				errString = "Partial changes have been applied, and the APs may now be in an inconsistent state.\nAcknowledgements were not received from the following APs\n";

				// Send a commit message to all nodes
				if (isSetOK) {
					// Phase two: commit every up, non-simulated node with the computed delay.
					for (int j = 0; j < nodeArray.length; j++) {
						node = (ApNode) nodeArray[j];

						// Down nodes are handled in the else branch below.
						if (node.isApNodeUp()) {
							apSysConfig = node.getApSysConfig();

							// Simulated nodes get no commit and are skipped in the apply phase as
							// well.
							if (!apSysConfig.isSimulateHw()) {
								int localTransactionId = 0;
								try {
									// Each commit gets a fresh id, registered before sending.
									localTransactionId = RenratorUtil.getNewTransactionId(meshId);
									apSession.addPendingTransaction(localTransactionId);
									serialByTxId.put("" + localTransactionId, "" + apSysConfig.getSerialNo());

									// The delay tells the AP to wait before applying the change.
									apSysConfig.commitConfig(localTransactionId, delayInSecond);
								} catch (Exception ex) {

									// A commit send error is logged and recorded as a failure.
									ApLogManager.error(ex);
									ApResult failedResult = new ApResult();
									failedResult.setException(ex);
									failedResult.setReturnStatus(false);
									// The failure is keyed by transaction id.
									failedResults.put("" + localTransactionId, failedResult);
									// Marks the set phase as not OK, so the message paths treat
									// the batch as failed.
									isSetOK = false;
									commitOk = false;
								}
							}
						} else {
							// A down node turns the batch into a failure unless its serial is in
							// excludedSerials.
							if(!isPresent(excludedSerials,node.getSerialNo()))
							{
								isSetOK = false;
								commitOk = false;
							}
							// Down nodes are always listed, excluded or not.
							nodeDown = true;
							// Twins use the unique string so the list can tell them apart.
							if (node.hasTwin()) {
								tempBuffer.append(node.toUniqueString());
							} else {
								tempBuffer.append(node.toString());
							}
							tempBuffer.append("\n");
						}
					}
					// The delay is returned so callers can sleep before reading the nodes back.
					result.setValue("" + delayInSecond);
					// The commit wait and correlation follow.
					try {
						//Check the results of the commit

						// Get the result for the commit
						Debug.D2_AP("**    waiting for results for Commit on session " + apSession);

						// One wait covers all commits. Its status is the candidate final result.
						commitOk = apSession.waitForPendingTransactions(this.MULTIPLE_CONFIG_RESPONSE_TIMEOUT).getReturnStatus();

						// A failed combined wait marks the commit as failed.
						if (!commitOk) {
							commitFailed = true;
						}

						// Correlate the results for the commit
						correlateResults(apSession, failedResults, serialByTxId);
						
						// Each non-excluded node's correlated result is checked, and one failure
						// marks the commit as failed.
						for(int q=0;q<nodeArray.length;q++)
						{
							currentApNode = (ApNode) nodeArray[q];
							// Excluded serials are skipped.
							if(isPresent(excludedSerials,currentApNode.getSerialNo()))
								continue;
							apSysConfig = currentApNode.getApSysConfig();
							String key = apSysConfig.getSerialNo() + "";
							ApResult currentResult = failedResults.get(key);
							// A node with no result, such as a non-excluded down node, gives null
							// here and ends in the catch, which marks the commit failed.
							if (currentResult.getReturnStatus() == false) 
							{
								commitFailed = true;
								break;
							}
						}
					} catch (Exception e) {
						// Correlate the results for the commit
						correlateResults(apSession, failedResults, serialByTxId);
						// The result is replaced, but the apply phase below still runs for nodes
						// with results.
						result = new ApResult();
						result.setReturnStatus(false);
						ApLogManager.error(e);
						// A commit-phase exception counts as a failed commit.
						commitFailed = true;
					}
				} else {
					// The set phase failed, so the apply phase below rejects the nodes.
					setFailed = true;
				}

				// The ApGroup the apply phase updates, keyed by VAP name or by AP group name
				// depending on the type.
				ApGroup currentApGroup = null;
				VapGroup vapGroup = null;

				// The group containers are prepared only when commits were attempted.
				if (commitOk || commitFailed) {
					// SSID operations: 2, 3, 8, 9 and 7
					if (msgType == 2 || msgType == 3 || msgType == 8 || msgType == 9 || msgType == 7) 
					{
						// Get the VapGroup of the APGroup...
						vapGroup = VapGroupMgr.getInstance().getVapGroup(apGroupName);
						// A missing VapGroup for the AP group is created, so the membership
						// updates always have a container.
						if (vapGroup == null) {
							// Create an VapGroup object for the APGroup
							vapGroup = new VapGroup(apGroupName);
							// Registered under the AP group name.
							VapGroupMgr.getInstance().put(apGroupName, vapGroup);
						}
						// Get the ApGroup of the VAP...
						currentApGroup = vapGroup.get(vapName);
						
						// The VAP's ApGroup is created on first use.
						if (currentApGroup == null) {
							// Create an APGroup object for the VapGroup
							currentApGroup = new ApGroup();
							// Registered in the VapGroup under the VAP name.
							vapGroup.put(vapName, currentApGroup);
						}
					} else if (msgType == 5 || msgType == 6) {
						// APGroup operations

						// Create the VapGroup of the APGroup if missing....
						if (VapGroupMgr.getInstance().getVapGroup(apGroupName) == null) {
							// Group operations also make sure the AP group has a VapGroup.
							vapGroup = new VapGroup(apGroupName);
							VapGroupMgr.getInstance().put(apGroupName, vapGroup);
						}

						// Get all of the APs that belong to the APGROUP

						if (ApGroupMgr.getInstance().containsKey(apGroupName) == true) {
							// For types 5 and 6, currentApGroup is the AP group itself in
							// ApGroupMgr.
							currentApGroup = ApGroupMgr.getInstance().get(apGroupName);
						} else {
							// A new group is created and registered when missing.
							currentApGroup = new ApGroup();
							ApGroupMgr.getInstance().put(apGroupName, currentApGroup);
						}

						// Put the Login Info for APGroup....
						if(ApGroupLoginInfoMgr.getInstance().containsKey(apGroupName) == false)
						{
							// A group without login info gets a default entry with a default admin
							// name and password.
							ApGroupLoginInfo apGroupLoginInfo = new ApGroupLoginInfo(apGroupName);
							apGroupLoginInfo.saveUserName("admin");
							apGroupLoginInfo.saveClearTextPwd("changeme");
							// Stored so later group operations find login info for the group.
							ApGroupLoginInfoMgr.getInstance().addApLoginInfo(apGroupLoginInfo);
						}
					}
				}

				// Commit the Values in APCL...
				for (int i = 0; i < nodeArray.length; i++) {
					// Phase three: apply each committed node's outcome to the caches and group
					// tables, or reject it when the sets failed.
					node = (ApNode) nodeArray[i];

					// Reset for each node. It is only set when a type 5 or 6 changes the node's
					// group membership.
					apInfo = null;

					// Down nodes are not touched in this phase.
					if (node.isApNodeUp()) {

						apSysConfig = node.getApSysConfig();

						// Simulated nodes are skipped as in the commit phase.
						if (!apSysConfig.isSimulateHw()) {
							try {
								// Commits were attempted, so each node's result decides between a
								// failure notice and applying the change.
								if (commitOk || commitFailed) 
								{
									// The result of the commit for a node is published, whether it failed or not
									ApResult currentResult = failedResults.get("" + apSysConfig.getSerialNo());

									// A failed node is only published. The caches keep the old
									// configuration.
									if (currentResult.getReturnStatus() == false) 
									{
										// Group operations publish with apInfo, which is null
										// here.
										if (msgType == 5 || msgType == 6) {
											publishToAllClients(node, apInfo, currentResult);
										} else {
											publishToAllClients(node, currentResult);
										}
									} else 
									{
										// Add the 'node' to the list of all 'nodes'
										ApNodeCollection.getInstance(meshId).addApNode("" + node.getSerialNo(), node);

										// Save the relevant CAPI messages in PersistantStore....
										ApDataCollection.replaceApSysConfig(node.getApSysConfig());

										// SSID operations update the VAP's group membership from
										// the requested add flag.
										if (msgType == 2 || msgType == 3 || msgType == 8 || msgType == 9 || msgType == 7) 
										{
											// The flag is read from the clone stored before
											// sending.
											VapConfig apclVapConfig = cloneBySerial.get("" + node.getApSysConfig().getSerialNo()).getApSysConfig().getVapConfigList().get(vapName);

											// VAP add flag 0: delete, 1: add
											if (apclVapConfig.getVapAddFlag() == 0) {
												// Remove this node from the ApGroupMgr
												ApNode nodeToModify = ApNodeCollection.getInstance(meshId).getApNode(node.getSerialNo());
												// A deleted VAP is removed from the cached node's
												// VAP list.
												nodeToModify.getApSysConfig().getVapConfigList().remove(vapName);
												// The node leaves the VAP's ApGroup.
												currentApGroup.removeApNodeSerialNo(node.getApSysConfig().getSerialNo());

												// The last member leaving removes the VAP from the
												// VapGroup.
												if (currentApGroup.size() == 0) {
													VapGroup tmpApGroup = VapGroupMgr.getInstance().getVapGroup(apGroupName);
													tmpApGroup.removeVap(vapName);
												}
											} else if (apclVapConfig.getVapAddFlag() == 1) {																						
												// Add flag 1 adds the node to the VAP's group.
												ApNode node2mod = ApNodeCollection.getInstance(meshId).getApNode(node.getSerialNo());
												// The serial is read from the cached node, which
												// equals the sent node's serial.
												currentApGroup.addApNodeSerialNo(node2mod.getApSysConfig().getSerialNo());
												// Always true after an add, so the group is written
												// back to the VapGroup every time.
												if (currentApGroup.size() != 0) {
													VapGroup tmpApGroup = VapGroupMgr.getInstance().getVapGroup(apGroupName);
													tmpApGroup.addVap(vapName, currentApGroup);													
												}
											}
										}

										// Group operations compare the node's new group with
										// apGroupName to choose between leaving and joining.
										if (msgType == 5 || msgType == 6) {

											// The APp being set is part of an APGroup ...
											String nodeApGroupName = node.getApSysConfig().getApGroupName();
											// Used for every membership update below.
											int nodeSerialNo = node.getSerialNo();

											// The group as stored in ApGroupMgr, possibly created
											// just above.
											currentApGroup = ApGroupMgr.getInstance().get(apGroupName);

											// The node left the group, as when type 6 moves
											// unselected APs to DEFAULT.
											if (!nodeApGroupName.equals(apGroupName)) {
												// The AP is moved out of this APGroup, so it is removed from it
												currentApGroup.removeApNodeSerialNo(nodeSerialNo);
												// An empty group is removed from ApGroupMgr.
												// Otherwise the updated group is stored again.
												if (currentApGroup.size() == 0) {
													ApGroupMgr.getInstance().remove(apGroupName);
												} else {
													ApGroupMgr.getInstance().put(apGroupName, currentApGroup);
												}

												// Need to update the VapGroup Manager...
												updateApGroupVapInfo(apGroupName, nodeSerialNo, false);

												// An emptied group is also dropped from
												// ApGroupCollection and its lock released.
												ApGroupCollection apGroupCollection = ApGroupCollection.getInstance();
												// The collection entry is looked up under the node's
												// new group name.
												RenratorApGroup renratorApGroup = apGroupCollection.get(nodeApGroupName);
												// The removal and lock release happen only when the
												// group is now empty.
												if (currentApGroup.size() <= 0) {

													if (renratorApGroup != null) {
														apGroupCollection.remove(apGroupName);
														if(clientId!= RenratorUtil.getSnmpAgentId())
														{
															apGroupWritersHash.remove(apGroupName);	
														}	
													}
												}

												// Move the AP to DEFAULT APGroup ...With the changed configuration...
												ApGroup apGrp = ApGroupMgr.getInstance().get("DEFAULT");
												// The node goes to DEFAULT, which is created when
												// missing.
												if (apGrp == null) {
													apGrp = new ApGroup();
													ApGroupMgr.getInstance().put("DEFAULT", apGrp);
												}
												// Adding twice is avoided. apInfo is set only when
												// the node is newly added.
												if (apGrp.contains(nodeSerialNo) == false) {
													apGrp.addApNodeSerialNo(nodeSerialNo);

													// The serial hash entry is updated to the DEFAULT
													// group. A missing entry throws and ends in the
													// outer catch.
													apInfo = ApSerialHash.getInstance().get("" + nodeSerialNo);
													// The returned apInfo is published with the node
													// below.
													apInfo.setApGroupName("DEFAULT");
												}

												// Update the VapMgr for the DEFAULT Group
												updateApGroupVapInfo("DEFAULT", nodeSerialNo, true);

											} else {
												// The AP is part of the same APGroup...
												if (currentApGroup.contains(nodeSerialNo) == false) {
													// The node joins the group if not already a member.
													currentApGroup.addApNodeSerialNo(nodeSerialNo);

													// The serial hash entry records the new group.
													apInfo = ApSerialHash.getInstance().get("" + nodeSerialNo);
													apInfo.setApGroupName(apGroupName);
												}
												// Update the VapMgr for the Group
												updateApGroupVapInfo(apGroupName, nodeSerialNo, true);

												// Remove the AP from the DEFAULT APGroup (If present)
												// Any duplication needs to be removed...
												ApGroup apGrp = ApGroupMgr.getInstance().get("DEFAULT");

												// The node is removed from DEFAULT, and DEFAULT is
												// removed when it becomes empty.
												if (apGrp != null) {
													if (apGrp.contains(nodeSerialNo)) {
														apGrp.removeApNodeSerialNo(nodeSerialNo);
													}
													if (apGrp.size() == 0) {
														ApGroupMgr.getInstance().remove("DEFAULT");
													}
												}

												// The node's VAPs are removed from DEFAULT's VAP
												// groups.
												updateApGroupVapInfo("DEFAULT", nodeSerialNo, false);

												// Check for any conflict in the APGroup the AP was set to...
												vapGroupConflictCheck(apGroupName,apSysConfig);
											}
											// DEFAULT is checked after both moves, since its
											// membership may have changed.
											vapGroupConflictCheck("DEFAULT",apSysConfig);
										}

										// Each committed node is published, carrying apInfo for
										// group operations.
										if (msgType == 5 || msgType == 6) {
											publishToAllClients(node, apInfo, currentResult);
										} else {
											publishToAllClients(node, currentResult);
										}
									}
								} else if (isSetOK == false) {
									// For those nodes not being committed as the sets failed (for other nodes)
									setFailed = true;
									// The sets failed, so every up node is told to drop its staged
									// change.
									apSysConfig.rejectConfig(RenratorUtil.getNewTransactionId(meshId));
								}
							} catch (Exception e) {
								ApLogManager.error(e);
								// Any exception while applying ends the call with an error result,
								// and the remaining nodes are not processed.
								return RenratorApUtil.createErrorReturn(e);
							}
						}
					}
				}

				// Builds the message for the caller.
				buffer = new StringBuffer();

				// Set the return message

				if (commitFailed) 
				{       
					// Failed commits take precedence over down or failed nodes.
					buffer.append(errString);
					buffer.append(getFailedNodeList(nodeArray, failedResults));
					result.setReturnMessage(buffer.toString());
				} else {
					if (setFailed || nodeDown) 
					{
						// Down nodes without failed sets mean a partial success. With failed sets
						// the message says nothing was applied.
						if (nodeDown) {

							// Only the down nodes are listed after this sentence.
							if (!setFailed) {
								buffer.append("Changes were applied on the AP except on the following nodes that are down. \n");
								buffer.append(tempBuffer);
							} else {
								// Sets failed, so nothing was applied.
								buffer.append("No changes were applied on the AP. ");
							}

						} else {
							// Sets failed with no down node.
							buffer.append("No changes were applied on the AP. ");
						}

						if (setFailed) 
						{
							// The failed list comes from the set-phase results, kept because the
							// maps are cleared only after a fully successful set.
							buffer.append("Changes failed on the following AP nodes..\n");
							buffer.append(getFailedNodeList(nodeArray, failedResults));
						}
						// The composed message becomes the result's message.
						result.setReturnMessage(buffer.toString());
					}
					else {
						// Reached only when no commit failed, no set failed and no node was down.
						result.setReturnMessage("Changes were applied successfully.");
					}
				}

				// The final status is the commit wait outcome, false if commits were never
				// attempted.
				result.setReturnStatus(commitOk);

			} catch (Exception e) {
				// An unexpected exception is rethrown after the result is reset.
				result = new ApResult();
				result.setReturnStatus(false);
				// The cause is wrapped in ApException.
				throw new ApException(e);
			} finally {
				// Clears the session busy mark on every exit path, including the early returns.
				apSession.closeTransaction();
				SetLogManager.info("session " + apSession + " ends");
				try {
					// Without a failed commit the AP transaction ends with the result status.
					// After a failed commit it ends with true.
					if(!commitFailed)
					{
						// result is never null here, since every path assigns it.
						ApTransactionMgr.endApTransaction(transactionId, result.getReturnStatus());
					}
					else
					{
						// Unlock all APs
						ApTransactionMgr.endApTransaction(transactionId, true);
					}

				} catch (Exception e) {
					ApLogManager.error(e);
				}
			}
		}

		return result;
	}

	/**
	 * Calls updateVapGroupAndApGroup for every VAP on the cached node, adding or removing the
	 * serial under apGrpName.
	 */
	private void updateApGroupVapInfo(String apGrpName, int serialNo,boolean isAdd) {
		ApNode apNode = ApNodeCollection.getInstance(0).getApNode(serialNo);

		// The cached node in collection 0 supplies the VAP names. An unknown serial throws
		// NullPointerException.
		Iterator<String> vapConfigIterator = apNode.getApSysConfig().getVapConfigList().keySet().iterator();

		String vapName;
		while (vapConfigIterator.hasNext()) 
		{
			vapName = vapConfigIterator.next();
			// One update per VAP name.
			VapGroupMgr.getInstance().updateVapGroupAndApGroup(apGrpName, vapName, serialNo, isAdd);
		}
	}

	/**
	 * Recomputes the mismatch set for an AP group. sysConfig's VAPs are compared with every other
	 * member's cached VAPs, and mismatches that VapConfigDiffHash no longer confirms are cleared.
	 * Errors are only logged.
	 */
	private void vapGroupConflictCheck(String apGroupName,ApSysConfig sysConfig)
	{
		try
		{
			// A group without a VapGroup returns after the cleanup below.
			VapGroup vapGroup = VapGroupMgr.getInstance().getVapGroup(apGroupName);
			VapConfig SysConfigVapConfig;
			VapConfig collectionVapConfig;

			// The mismatch collection for the group.
			ConfigMismatchCollection mismatchCollection = ConfigMismatchCollection.getInstance(apGroupName);

			// cleanup runs before the comparisons.
			if(mismatchCollection != null)
			{
				// Clears the set for this pass.
				mismatchCollection.cleanup();	
			}

			// Only the cleanup runs when no VapGroup exists.
			if(vapGroup == null)
			{
				return;
			}

			String vapName;

			// Each VAP in the group is checked.
			Iterator<String> vapShortNameIterator = vapGroup.keySet().iterator();

			//Repeat for each VAPName...
			while (vapShortNameIterator.hasNext()) 
			{				
				vapName = vapShortNameIterator.next();

				// The members that carry this VAP.
				ApGroup apGroup = vapGroup.getApGroup(vapName);

				// VAPs already marked mismatched skip the member comparison.
				if(!mismatchCollection.contains(vapName))
				{
					// Empty groups have nothing to compare.
					if(apGroup.size() > 0)
					{
						Iterator<Integer> iterator = apGroup.iterator();
						int serialNo,nodeSerialNo;

						Integer serialInteger;

						while(iterator.hasNext())
						{
							serialInteger = iterator.next();

							nodeSerialNo = serialInteger.intValue();

							// The node itself is skipped.
							if(sysConfig.getSerialNo() == nodeSerialNo )
							{
								continue;
							}
							serialNo = nodeSerialNo;

							// The other member's cached VAP config.
							SysConfigVapConfig = ApNodeCollection.getInstance(0).getApNode(serialNo).getApSysConfig().getVapConfigList().get(vapName);
							// The node's VAP config from sysConfig.
							collectionVapConfig = sysConfig.getVapConfigList().get(vapName);

							if(collectionVapConfig != null)
							{
								if(SysConfigVapConfig != null)
								{
									//Handle the case where the VAPConfig is not same.
									if(collectionVapConfig.compareVapConfig(SysConfigVapConfig)==false)
									{
										// The VAP is added once, even when several members differ.
										if(mismatchCollection.contains(vapName) == false)
										{
											// Marked as mismatched.
											mismatchCollection.add(vapName);
										}
									}
								}
							}
						}
					}
				}

				// Mismatched VAPs are checked against the conflict list and cleared when it shows
				// at most one variant.
				if(mismatchCollection.contains(vapName))
				{
					// Built for this group and VAP. The boolean argument is passed as true.
					VapConfigDiffHash configDiffHash = VapConfigDiffHash.getConflictList(apGroupName, vapName,true);

					if(configDiffHash.get(vapName) == null || configDiffHash.get(vapName).size() <= 1)
					{
						// Conflict is resolved now...
						mismatchCollection.remove(vapName);
					}
				}
			}

		}
		catch(Exception e)
		{
			// Failures are logged and the method returns normally.
			ApLogManager.error(e);
		}    	
	}

	/**
	 * Returns 2 whatever value is passed.
	 */
	private int getOperation(int oldOperation) 
	{
		// The same value for every input.
		return 2;      
	}

	// This is the ArrayList used to record upgrade requests




	// msgType 2: upgrade set, 3: upgrade commit, 1: reboot
	public ApResult sendMessageToUpgradeApNode(int meshId, long sessionId, int msgType, Object data, int attemptNumber, boolean useSingleConnectionForAllApNodes, ArrayList<String> msgTypeNameList, ArrayList<Integer> listOfNodeId) throws ApException {

		// Runs one of three operations over a list of AP ids: an upgrade set (2) that sends the
		// image through a pool of 10 worker threads, an upgrade commit (3) for nodes whose set
		// completed, or a plain message such as reboot (1). It returns one aggregated result with
		// per-node failure lines and error codes 1001 or 1002.
		ApException apException = null;
		StringBuffer aggregatedMessage = null;
		StringBuffer downApNodesString = new StringBuffer();
		boolean downNode = false;
		boolean upgradeSetFailed = false;
		int downNodesNumber = 0;

		// Starts as success and is returned early when the upgrade file fails validation.
		ApResult overallResult = new ApResult(true);
		
		// Non-upgrade operations wait 45 s. The upgrade set uses the 2 hour timeout.
		int timeout = MULTIPLE_CONFIG_RESPONSE_TIMEOUT;
		
		String operation = "";
		
		// Per-node results keyed by serial string, filled by the pool or by correlation.
		HashMap<String, ApResult> results = new HashMap<String, ApResult>();
		// Maps transaction ids to serials for single-connection waits.
		HashMap<String, String> transactionHash = new HashMap<String, String>();
		
		// Created only for upgrade sets and disposed of in the finally block.
		RenratorThreadPool threadPool = null;

		// Counts nodes whose upgrade set failed, for error code 1002.
		int numberOfUpgradeSetFailures = 0;
		
		// The call's return value is not used.
		getOperation(msgType);
		
		// Write operations on every group of the listed APs require the caller's lock.
		ApSession session = null;
		try {
			// A lock or computation failure reaches the caller as ApException.
			session = this.getApSession(sessionId, listOfNodeId, 2);
		} catch (Exception e1) {
			ApLogManager.error(e1);
			throw new ApException(e1);
		}

		// Upgrade runs on the same session do not interleave.
		synchronized (session) {
			try {

				// Marks the session busy for the whole upgrade.
				session.beginTransaction();

				// All nodes are read from collection meshId.
				ApNodeCollection nodeCollection = ApNodeCollection.getInstance(meshId);

				try {
					// Upgrade set: the image is validated and loaded, the shared fields are reset,
					// and the worker pool is created.
					if(msgType == 2) {
						operation = "Upgrade";
						// Stored in a field so startUpgradeSet can hand it to each runnable.
						this.attemptNumber  = attemptNumber;

						// Upgrade sets wait up to 2 hours.
						timeout = UPGRADE_RESPONSE_TIMEOUT;

						// A fresh list for this call's runnables.
						this.upgradeRequests = new ArrayList<ApNodeUpgradeRunnable>();

						// data is the file name for an upgrade set.
						ApResult upgradeFileResult = ApDataCollection.validateAndRetrieveFile((String)data);

						// A failed validation returns its message and nothing is sent.
						if(!upgradeFileResult.getReturnStatus()) {

							overallResult.setReturnStatus(false);
							overallResult.setReturnMessage(upgradeFileResult.getReturnMessage());

							return overallResult;
						}

						// The image buffer is kept until the finally block clears it.
						upgradeBuffer = (ByteBuffer) upgradeFileResult.getValue();
						// The pool has 10 worker threads.
						threadPool = new RenratorThreadPool(10);
					}
				} catch(Exception exception) {
					// Any exception during validation ends the call with a failure naming the
					// file.
					overallResult.setReturnStatus(false);
					overallResult.setReturnMessage(data + " failed upgrade validation. Please verify that the file is not corrupt and try again.");

					// beginTransaction is called here before returning. The finally block closes
					// the transaction.
					session.beginTransaction();
					return overallResult;
				}
				try {
					// Before an upgrade commit, the last-set time of the selected nodes is reset
					// in the database. Errors are only logged.
					if (msgType == 3) {
						// Affects only the listed node ids.
						DbApOperations.resetLastSetConfigTimeForSelectedNodes(listOfNodeId);
					}
				} catch (Exception e) {
					ApLogManager.error(e);
				}
				// ANDed with every node's outcome. One false makes the whole call fail.
				boolean current = true; 

				// Each listed id is visited in order.
				for (int i = 0; i < listOfNodeId.size(); i++) {
					
					// An unknown id gives null, and isApNodeUp below throws.
					ApNode apNode = nodeCollection.getApNode(listOfNodeId.get(i).intValue());
					
					// A fresh id per node, used only in single-connection mode or as the commit
					// id.
					int transactionId = RenratorUtil.getNewTransactionId(meshId);

					if(msgType == 2) {
						
						// On the first attempt the completed flag is cleared, so every node is
						// sent the image again.
						if(attemptNumber == 1) {
							apNode.setUpgradeSetCompleted(false);
						}
						
						// The chunk size halves with every further attempt
						chunkSize = 4000;
						// The chunk size is reset to 4000 on every node, then recalculated.
						try{
							// Attempt 1 gives 32000, 2 gives 16000, 3 gives 8000. Attempt 0 gives
							// 32000/(int)0.5 = 32000/0, whose ArithmeticException is ignored,
							// leaving 4000.
							chunkSize = 32000/(int)Math.pow(2, (attemptNumber-1));
						}catch (Throwable t) {
						}
						
		// The log prints a Java XOR expression, not a power of two.
		Debug.D2_AP("Upgrading nodes with ChunkSize = " + chunkSize + " (attemptNumber-1) =" + (2^attemptNumber -1) );
					}
					
					// Down nodes are collected for the message and get no message.
					boolean isApNodeUp = apNode.isApNodeUp();
	
					if(isApNodeUp) {
						
						ApSysConfig apSysConfig = apNode.getApSysConfig();
						
						boolean isSimHw = apSysConfig.isSimulateHw();
						
						// Simulated nodes are skipped with no result recorded.
						if(!isSimHw) {
			
							try {
		
								// In single-connection mode each node's id is registered for one
								// combined wait later.
								if (useSingleConnectionForAllApNodes) {
									// Registered before the send.
									session.addPendingTransaction(transactionId);
									transactionHash.put("" + transactionId, "" + apSysConfig.getSerialNo());
								}
								
								// Upgrade set: nodes already done or in progress are skipped, the
								// others are queued on the pool.
								if(msgType == 2) {
		
									ApLogManager.info("AP_UPGRADE_SET_OPERATION-starts");
									
									boolean upgradeSet = false;
		
									// On a retry, completed or running nodes are not sent again.
									if(apNode.getUpgradeSetCompleted() || apNode.getUpgradeSetStarted()) {
										continue;
									} else {
										
										// Turning this off prevents later nodes from registering
										// transactions, because the set path reads results from
										// the pool.
										useSingleConnectionForAllApNodes = false;
									    ApResult result = new ApResult();
									    // startUpgradeSet sets the started flag and queues the
									    // runnable.
									    startUpgradeSet(threadPool, session.getSessionId(), apNode);
										ApLogManager.info("AP_UPGRADE_SET_OPERATION-ends");
									}
									
								} else if(msgType == 3) {
		
									ApLogManager.info("AP_UPGRADE_COMMIT_OPERATION-starts");
									// Only commit on nodes that received the upgrade file
									operation = "Upgrade Commit";
									// A result per node, false unless the commit starts.
									ApResult commitResult = new ApResult();
									boolean commit = false;
		
									// Nodes whose image was not fully sent get no commit and a
									// false result without error code.
									if(!apNode.getUpgradeSetCompleted()) {
										Debug.D2_AP("Not sending a commit to " + apNode + " since the upgrade file was not sent to it");
									} else {
										// Starts the upgrade on the AP with this id and attempt.
										commit = apSysConfig.startUpgrade(transactionId, attemptNumber);
		
										if(!commit) {
											// Error code 1003 separates a refused commit from a
											// commit that was not sent.
											commitResult.setErrorCode(1003);
											ApLogManager.info("UPGRADE_COMMIT_FAILED");
										}
									}
		
									// One failed or skipped node makes the whole commit fail.
									current &= commit;
									commitResult.setReturnStatus(commit);
									
									// Stored by serial so the aggregation below can describe each
									// node.
									results.put("" + apSysConfig.getSerialNo(), commitResult);
									ApLogManager.info("AP_UPGRADE_COMMIT_OPERATION-starts");
		
								} else {
									// Any other type, such as reboot, is sent directly. The
									// attempt number travels as the extra argument.
									if(msgType == 1) {
										operation = "Reboot";
									}
		
									// The send's status is folded into the overall outcome.
									ApResult result = ApDataCollection.sendMessageToNode(apSysConfig.getSerialNo(), data, null, msgType, attemptNumber);
									
									// A failure on one node fails the call, and the loop still
									// goes on to the other nodes.
									current &= result.getReturnStatus();
								}
								
							} catch(Exception ex) {
								// beginTransaction is called again before rethrowing.
								session.beginTransaction();
								throw new ApException(ex);
							}
							
						} else {
							// Simulated nodes are skipped.
							continue;
						}
					} else {
						// Down nodes are recorded and listed in the message.
						downNode = true;
						
						if(apNode.hasTwin()) {
							downApNodesString.append(apNode.toUniqueString());
						} else {
							downApNodesString.append(apNode.toString());
						}
						downApNodesString.append("\n");
					}
				}
				
				try {
					// Upgrade set: waits for every queued task and takes the per-node results and
					// the overall result from the pool.
					if(msgType == 2) {
						ApLogManager.info("AP_UPGRADE_SET_OPERATION-starts/ends");
						// Blocks until all runnables finish.
						results = threadPool.waitForAllTasksCompletion();
						
						// The pool's overall result replaces the per-node AND.
						current = threadPool.getOverallResult();
						
					} else if (useSingleConnectionForAllApNodes) {
						// Single-connection mode waits for all registered messages and maps the
						// results to serials.
						current = session.waitForPendingTransactions(timeout).getReturnStatus();
						// Results are stored by serial for the aggregation below.
						this.correlateResults(session, results, transactionHash);
					}
		
				} catch(InterruptedException interruptedException) {
					// An interrupted wait is logged, and the method goes on with what it has.
					ApLogManager.error(interruptedException);
				}
				
				// The aggregated result returned to the caller.
				ApResult overAllAggregatedResult = new ApResult();
				aggregatedMessage = new StringBuffer();
		
				// Per-node lines are added only when the overall outcome failed.
				if(!current) {
		
					// Each listed node is checked for a stored result.
					for (int i = 0; i < listOfNodeId.size(); i++) {
						
						ApNode apNode = nodeCollection.getApNode(listOfNodeId.get(i).intValue());
						
						ApSysConfig apSysConfig = apNode.getApSysConfig();
						
		                // Nodes with no result, such as down or simulated ones, are skipped.
		                if (results.get("" + apSysConfig.getSerialNo()) == null) {
		                	continue;
		                }
						
						ApResult result = results.get("" + apSysConfig.getSerialNo());
						
						// Error 1001 on an upgrade set aborts the aggregation with a fixed
						// description. Nodes after it are not listed.
						if(!result.getReturnStatus() && result.getErrorCode() == 1001 && msgType == 2) {
							overAllAggregatedResult.setReturnMessage(ApResult.getDescription(1001, null));
							overAllAggregatedResult.setReturnStatus(false);
							overAllAggregatedResult.setErrorCode(1001);
							Debug.D2_AP("sendMessageToUpgradeNode: UPGRADE_SET_ABORTED breaking out of error handling");
							// The abort stops the loop.
							break;
						} else if(!result.getReturnStatus() && msgType == 2) {
							// Each failed upgrade set adds a line and a count.
							upgradeSetFailed = true;
							
							if(apNode.hasTwin()) {
								aggregatedMessage.append(operation + " " + "failed on the following node: " + apNode.toUniqueString());
							} else {
								aggregatedMessage.append(operation + " " + "failed on the following node: " + apNode.toString());
							}
							
							aggregatedMessage.append("\n");
							// Compared with the list size below to choose error code 1002.
							numberOfUpgradeSetFailures++;
							Debug.D2_AP("sendMessageToUpgradeNode: UPGRADE_SET_FAILED with number " + numberOfUpgradeSetFailures);
						} else if(!result.getReturnStatus() && msgType == 3) {
							// 1003 means the commit was refused. Without it the commit was never
							// sent.
							if(result.getErrorCode() == 1003) {
								aggregatedMessage.append(operation + " " + "failed on the following node: ");
							} else {
								aggregatedMessage.append(operation + " " + "not sent to the following node: ");
							}
									
							if(apNode.hasTwin()) {
								aggregatedMessage.append(apNode.toUniqueString());
							} else {
								aggregatedMessage.append(apNode.toString());
							}
							
							aggregatedMessage.append("\n");
						}
					}
				}
				
				// An upgrade set with down nodes counts as failed while retries remain
				if(attemptNumber < 3 && msgType == 2 && downNode) {
					// Forced to false when an upgrade set meets down nodes before the third
					// attempt. Attempt 2 with a down node fails, attempt 3 does not.
					current = false;
				}
		
				// Down nodes are appended under a localized heading.
				if(downNode) {
					aggregatedMessage.append(ApGuiUtils.getBundleString("The_following_nodes_were_down_and_no_operation_was_performed_on_these.") + "\n");
					aggregatedMessage.append(downApNodesString.toString());
					Debug.D2_AP("sendMessageToUpgradeNode: Processing the down nodes");
				}
		
				// A failed upgrade set not aborted by 1001 returns the collected lines.
				if(!current 
						&& overAllAggregatedResult.getErrorCode() != 1001
						&& msgType == 2) {
					overAllAggregatedResult.setReturnMessage(aggregatedMessage.toString());
					overAllAggregatedResult.setReturnStatus(false);
					// 1002 marks a partial failure: with 3 nodes and 1 failure, 1 < 3 gives 1002.
					// When all 3 fail, no code is set.
					if(upgradeSetFailed && numberOfUpgradeSetFailures < listOfNodeId.size()) {
						// Error code 1002.
						overAllAggregatedResult.setErrorCode(1002);
					}
				} else if(!current
						&& msgType == 3) {
					// A failed commit returns the collected lines with status false.
					overAllAggregatedResult.setReturnMessage(aggregatedMessage.toString());
					overAllAggregatedResult.setReturnStatus(false);
				}
		
				// On success the message may still list down nodes.
				if(current) {
					overAllAggregatedResult.setReturnStatus(current);
					overAllAggregatedResult.setReturnMessage(aggregatedMessage.toString());
				}
				// The finally block runs after this return.
				return overAllAggregatedResult;

			} catch (Exception exception) {
				ApLogManager.error(exception);
				throw new ApException(exception);
			} finally {
				// The image buffer is released after every call, so it only lives during one
				// upgrade set.
				this.upgradeBuffer = null;

				// The pool is disposed of whether the upgrade set succeeded or not.
				if(threadPool != null) {
					threadPool.dispose();
					threadPool = null;
				}
				// Clears the session busy mark.
				session.closeTransaction();
			}
		}
	}

	/**
	 * Queues one node's upgrade set on the pool, using the current image, chunk size and attempt
	 * fields. It must run while sendMessageToUpgradeApNode holds the buffer and has created
	 * upgradeRequests.
	 */
	public void startUpgradeSet(RenratorThreadPool threadPool, long sessionId,  ApNode apNode) {
		try {

			// Checking and setting the started flag under the node's monitor keeps two callers
			// from queuing the same node.
			synchronized(apNode) {
				// A node already started is left alone.
				if(apNode.getUpgradeSetStarted()) {
					Debug.D2_AP("\nUpgrade already in progress on : " + apNode);
					return;
				}
				// Set before queuing, so a second call sees the flag.
				apNode.setUpgradeSetStarted(true);
			}
			Debug.D2_AP("\nStarting Upgrade on : " + apNode);
			
			// The runnable copies the buffer, chunk size and attempt at this moment.
			ApNodeUpgradeRunnable runnableTask = new ApNodeUpgradeRunnable(threadPool, sessionId, apNode, this.upgradeBuffer, this.chunkSize, this.attemptNumber);
			// Recorded in this call's request list.
			this.upgradeRequests.add(runnableTask);
			
			// Queued with the node so the pool can track it.
			threadPool.queueTask(runnableTask, apNode);
		
		} catch(Exception exception) {
			Debug.D2_AP("\nError : " + exception + "\nUpgrade request failed.\n");
			ApLogManager.error(exception);
		}
	}
	
	/**
	 * Builds a type 9 status event for one AP and hands it to the AP callback interface instead of
	 * the shared queue. The subtype is the operation type, the value is the transaction id, and
	 * the second value is the serial string.
	 */
	public static void sendApStatusMessage(String statusMessage, long requestorSessionId, int statusOperationType, int transactionId, ApNode apNode, boolean returnStatus, Exception exception) {

		ApResult result = new ApResult();
		result.setReturnMessage(statusMessage);
		result.setReturnStatus(returnStatus);
		if(exception != null) {
			result.setException(exception);
		}

		// The event is addressed by the AP's serial.
		ApFaultOrConfigChange fltOrConfigChange = new ApFaultOrConfigChange(apNode.getSerialNo());
		NodeIpToMeshIdHash.getInstance().getMeshId(apNode.getMeshNodeIp());
		fltOrConfigChange.setRequestorSessionId(requestorSessionId);
		// Type 9 carries status messages.
		fltOrConfigChange.setType(9);
		// The caller's operation type becomes the subtype.
		fltOrConfigChange.setSubType(statusOperationType);
		fltOrConfigChange.setResponse(result);
		// The transaction id is wrapped as Integer.
		fltOrConfigChange.setValue(new Integer(transactionId));
		// The serial is sent as a string.
		fltOrConfigChange.setSecondValue("" + apNode.getSerialNo());

		Debug.D2_AP("Sending status message to client(s) " + fltOrConfigChange);
		Debug.D2_AP("Sending status message to client(s) " + fltOrConfigChange);

		// Delivered through the callback interface. A missing interface throws
		// NullPointerException.
		ApDataCollection.getIApTlvCallbackInterface().apEventReceived(fltOrConfigChange);
	}

	/**
	 * Forwards the abort flag to FtConnectionMgr and always reports success.
	 */
	public ApResult configApUpgradeSetAborted(int meshId, long sessionId, boolean isSetAborted) throws ApException {

		ApResult result = new ApResult();
		result.setReturnStatus(true);
		
		Debug.D2_AP("Upgrade Abort: configApUpgradeSetAborted in thread " + getThreadInfo());
		// The flag is stored in the connection manager.
		FtConnectionMgr.getInstance().setApUpgradeSetAborted(isSetAborted);
		
		return result;
	}
	
	/**
	 * Sends a type 18 subtype 10 event for the AP through the callback interface. Nothing is sent
	 * when no interface is registered, and the result is still success.
	 */
	public ApResult forceWakeUpApRetryThread(NodeApInfo nodeApInfo) throws ApException {
		ApResult result = new ApResult(true);
		
		try {
			ApFaultOrConfigChange flm = new ApFaultOrConfigChange(nodeApInfo.getApSerialNoInt());
			flm.setType(18);
			flm.setSubType(10);
			flm.setValue(nodeApInfo);
			
			// A null interface is skipped silently.
			if(ApDataCollection.getIApTlvCallbackInterface() != null) {
				ApDataCollection.getIApTlvCallbackInterface().apEventReceived(flm);
			}
		} catch (Exception exception) {
			throw new ApException(exception);
		}
		
		return result;
	}

	/**
	 * Like forceWakeUpApRetryThread, but with subtype 9. loginIntoAp calls it after a successful
	 * login.
	 */
	private ApResult loadApNode(NodeApInfo nodeApInfo) throws ApException {
		ApResult result = new ApResult(true);
		
		try {

			ApFaultOrConfigChange flm = new ApFaultOrConfigChange(nodeApInfo.getApSerialNoInt());
			flm.setType(18);
			flm.setSubType(9);
			flm.setValue(nodeApInfo);
			
			if(ApDataCollection.getIApTlvCallbackInterface() != null) {
				ApDataCollection.getIApTlvCallbackInterface().apEventReceived(flm);
			}
		} catch(Exception exception) {
			throw new ApException(exception);
		}
		
		return result;
	}
	
	/**
	 * Returns the fault log collection for meshId. Entry and exit are logged at info level.
	 */
	public ApFaultLogCollection getApFaultLogCollection(int meshId) throws ApException {
		try {
			ApLogManager.info("getApFaultLogCollection: meshId = " + meshId);
			ApLogManager.info("getApFaultLogCollection called in thread " + getThreadInfo());
			return ApFaultLogCollection.getInstance(meshId);
		} finally {
			ApLogManager.info("getApFaultLogCollection returned in thread " + getThreadInfo());
		}
	}
	
	/**
	 * Removes a down AP from the parent NMS node's AP table, the mesh collection and the stored
	 * configuration, then publishes a type 19 subtype 1 notice. Every exception is swallowed.
	 */
	public ApResult deleteDownApNode(int meshId, NodeApInfo nodeApInfo) throws ApException
	{
		ApResult result = new ApResult();
		try {
			int apSerialNo = nodeApInfo.getApSerialNoInt();
			int nodeIpAddr = nodeApInfo.getParentIp();
			ApNodeCollection apNodeCollection = ApNodeCollection.getInstance(meshId);
			// The cached node, if present, supplies the serial string for the log.
			ApNode apNodeToRemove = apNodeCollection.get("" + apSerialNo);
			// Falls back to the serial string from the info.
			String apSerialNoStr = nodeApInfo.getApSerialNo();
			if(apNodeToRemove != null) {
				ApSysConfig apSysConfig = apNodeToRemove.getApSysConfig();
				apSerialNoStr = apSysConfig.getApSerialNoStr();
			} 
			SetLogManager.info("deleteDownApNode called for AP " + apSerialNoStr);
			// The parent NMS node is found from the parent IP in the info.
			NmsNode associatedNmsNode = RenratorUtil.getNmsNodeForIp(nodeIpAddr);
			if(associatedNmsNode != null)
			{
				// Remove the AP from the nms collection
				associatedNmsNode.getNodeSysConfig().getFtApInfoHash().remove("" + apSerialNo, true);
			}
			// A negative return means the AP was not in the collection.
			int nodeRemoved = apNodeCollection.deleteNode("" + apSerialNo);
			// The stored config is reset and removed even when the node was not found.
			ApDataCollection.resetAndRemoveDbApSysConfig(apSerialNo, meshId, true);
			// A not-found AP gets a failure status and message.
			if(nodeRemoved < 0)
			{
				result.setReturnStatus(false);
				result.setReturnMessage("Requested AP was not found in the server collection.");
			}
			else
			{
				result.setReturnStatus(true);
			}
			// Update the views about the AP removal
			try {
				// The status is set to true before publishing.
				result.setReturnStatus(true);
				ApFaultOrConfigChange dataToBeSentChange = new ApFaultOrConfigChange(nodeApInfo.getApSerialNoInt());
				dataToBeSentChange.setType(19);
				dataToBeSentChange.setSubType(1);
				dataToBeSentChange.setResponse(result);
				dataToBeSentChange.setValue(nodeApInfo);
				dataToBeSentChange.setMeshId(meshId);
				// The publishing overload sets the inner type to 19 and wraps it as type 48.
				publishToAllClients(dataToBeSentChange);
			} catch (Exception exception) { }
		} catch (Exception exception) {
		}
		return result;
	}

	/**
	 * Same removal as the NodeApInfo overload, but driven by the node. The parent IP comes from
	 * its config, and the node itself is the event value.
	 */
	public ApResult deleteDownApNode(int meshId, ApNode apNodeToRemove) throws ApException
	{
		Debug.D3_AP(" ApclCapi::deleteDownApNode: " + "meshId:" + meshId + ", AP:" + apNodeToRemove.getApSysConfig().getApSerialNoStr());
		ApResult result = new ApResult();
		SetLogManager.info("deleteDownApNode called for AP " + apNodeToRemove.getApSysConfig().getApSerialNoStr());
		try {
			
			int apSerialNo = apNodeToRemove.getSerialNo();
			int nodeIpAddr = apNodeToRemove.getApSysConfig().getParentNodeIpAddr();			
			ApNodeCollection apNodeCollection = ApNodeCollection.getInstance(meshId);
			
			// The parent NMS node is found from the config's parent IP.
			NmsNode associatedNmsNode = RenratorUtil.getNmsNodeForIp(nodeIpAddr);
			if(associatedNmsNode != null)
			{
				// Remove the AP from the nms collection
				associatedNmsNode.getNodeSysConfig().getFtApInfoHash().remove("" + apSerialNo, true);
				
			}	
			// A negative count means the node was not in the collection.
			int nodeRemoved = apNodeCollection.deleteNode("" + apSerialNo);
			ApDataCollection.resetAndRemoveDbApSysConfig(apSerialNo, meshId, true);
			if(nodeRemoved < 0)
			{
				result.setReturnStatus(false);
				result.setReturnMessage("Requested AP was not found in the server collection.");
			}
			else
			{
				result.setReturnStatus(true);
			}
			// Update the views about the AP removal
			try {
				result.setReturnStatus(true);
				ApFaultOrConfigChange dataToBeSentChange = new ApFaultOrConfigChange(apNodeToRemove.getSerialNo());
				dataToBeSentChange.setType(19);
				dataToBeSentChange.setSubType(1);
				dataToBeSentChange.setResponse(result);
				dataToBeSentChange.setValue(apNodeToRemove);
				dataToBeSentChange.setMeshId(meshId);
				publishToAllClients(dataToBeSentChange);
			} catch (Exception exception) { }
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Deletes every down AP that is not standalone. The first pass goes over ApSerialHash entries,
	 * the second over the collection's down list, and the collection is then saved.
	 */
	public ApResult deleteAllDownApNodes(int meshId) throws ApException
	{
		String deleteAllDownApNodesSTring = "ApclCapi::deleteAllDownApNodes: ";
		Debug.D4_AP(deleteAllDownApNodesSTring + "mesh ID:" + meshId);
		ApSerialHash apSerialHash = ApSerialHash.getInstance();
		ArrayList<NodeApInfo> deleteList = new ArrayList<NodeApInfo>();
		ApNodeCollection apNodeCollection = ApNodeCollection.getInstance(meshId);
		ArrayList<ApNode> downApNodelist;
		StandaloneApMgr standaloneApMgr = StandaloneApMgr.getInstance();
		ApResult result = new ApResult(true);

		try {
			SetLogManager.info("deleteAllDownApNodes called for mesh "
					+ DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(meshId));
			Debug.D3_AP(deleteAllDownApNodesSTring + "apSerialHash.size:" + apSerialHash.size());
			// Standalone APs and up APs are skipped. Down non-standalone APs are collected.
			Iterator<NodeApInfo> ite = apSerialHash.values().iterator();
			while (ite.hasNext()) {
				NodeApInfo ele = ite.next();
				Debug.D4_AP(deleteAllDownApNodesSTring + "NAI:" + ele.getApSerialNo()
						+ ", standaloneApMgr.containsKey:"
						+ standaloneApMgr.containsKey(ele.getApSerialNoInt()) + ",isApUp:"
						+ ele.isIsApUp());
				// Equivalent to skipping when the AP is standalone or up.
				if ((!standaloneApMgr.containsKey(ele.getApSerialNoInt()) && ele.isIsApUp())
						|| standaloneApMgr.containsKey(ele.getApSerialNoInt())) {
					continue;
				}
				deleteList.add(ele);
			}
			Debug.D3_AP(deleteAllDownApNodesSTring + "deleteList.size:" + deleteList.size());

			for (int i = 0; i < deleteList.size(); i++) {
				// Each collected AP is deleted by info.
				deleteDownApNode(meshId, deleteList.get(i));
			}
			// The down list is read after the first pass, so already deleted APs do not reappear.
			downApNodelist = apNodeCollection.getDownApList();
			Debug.D3_AP(deleteAllDownApNodesSTring + "downApNodeList.size:" + downApNodelist.size());
			Iterator<ApNode> it = downApNodelist.iterator();

			while (it.hasNext()) {
				ApNode nod = it.next();
				Debug.D4_AP(deleteAllDownApNodesSTring + "ApNode:" + nod.getSerialNo()
						+ ", standaloneApMgr.containsKey:"
						+ standaloneApMgr.containsKey(nod.getSerialNo()));
				// Standalone APs are kept.
				if (standaloneApMgr.containsKey(nod.getSerialNo()))
					continue;
				deleteDownApNode(meshId, nod);
			}
			// Collection 0 is saved under the meshId collection's data.
			PersistenceManager.getInstance().saveApNodeCollection(0, apNodeCollection);

		} catch (Exception exception) {
			ApLogManager.error(exception);
			result.setReturnStatus(false);
		}
		return result;
	}	


    /**
     * Returns the mismatch collection for the group.
     */
    public ConfigMismatchCollection getConflictMismatchCollection(String apGroupName)
            throws ApException {
        return ConfigMismatchCollection.getInstance(apGroupName);
    }

    /**
     * Pushes a complete AP system config in stages: system settings through setApNode, then all
     * VAPs removed, then each VAP added and reconciled one at a time, and finally the NT manager,
     * controller and country settings. After each successful stage it sleeps the returned delay.
     */
    public ApResult sendApSysConfigToApNode(int meshId, long clientId, int apSerialNo,
                            Object obj, ArrayList<String> meshIds)
                            throws ApException {
        Debug.D2_AP("ApclCapi::sendApSysConfigToApNode: " + "<" + this.getThreadInfo() + ">: clientId=" + clientId + ", meshId=" + meshId);
        ApResult retValue = null;
        try {
            ArrayList <String > nodeArrayList = new ArrayList<String>();
            nodeArrayList.add(""+apSerialNo);
            // A radar entry for this AP returns a failure before any change.
            this.checkForApRadarStartEvent(nodeArrayList);
        }catch(Exception e){
            ApResult returnValue1 = new ApResult();
            returnValue1.setReturnStatus(false);
            returnValue1.setReturnMessage("Radar detected on the node! Please try again later");
            ApLogManager.error(e);
            return returnValue1;
        }
        // obj must be an ApSysConfig.
        ApSysConfig input = (ApSysConfig) obj;
        ArrayList<ApNode> aplist = new ArrayList<ApNode>();
        ApNodeCollection apCollection = ApNodeCollection.getInstance(meshId);
        ApNode ap = apCollection.getApNode(apSerialNo);
        // All changes are made on a clone of the cached node.
        ApNode apNode = ap.getClone();
        apNode.getApSysConfig().setTc(null);
        apNode.getApSysConfig().setTp(null);

        long startTime = Calendar.getInstance().getTimeInMillis();

        String currentApgroupName = apNode.getApSysConfig().getApGroupName();
        String newApGroupName = input.getApGroupName();
        // A different group moves the serial between ApGroupMgr groups and requires the write lock
        // on the new group.
        if (!currentApgroupName.equals(newApGroupName)) {
            ApGroup newApGroup = null;
            ApGroup currentApGroup = null;
            // Without a known current group, nothing is moved.
            if (ApGroupMgr.getInstance().containsKey(currentApgroupName))
                currentApGroup = ApGroupMgr.getInstance().get(currentApgroupName);
            // The new group is created when missing.
            if (currentApGroup != null) {
                // The serial is added to the new group before it is removed from the old one.
                if (ApGroupMgr.getInstance().containsKey(newApGroupName))
                    newApGroup = ApGroupMgr.getInstance().get(newApGroupName);
                else {
                    newApGroup = new ApGroup();
                    ApGroupMgr.getInstance().put(newApGroupName, newApGroup);
                }
                // The serial joins the new group.
                newApGroup.addApNodeSerialNo(apSerialNo);
                currentApGroup.removeApNodeSerialNo(apSerialNo);
            }
            // The lock on the new group must be granted, or the method returns the refusal.
            retValue = this.acquireReadWriteLockForApGroup(newApGroupName, clientId, apSerialNo);
            if (retValue == null || retValue.getReturnStatus() != true)
                return retValue;
        }
        // The input's settings are copied onto the clone.
        apNode.getApSysConfig().copyApConfigInfo(input);
        // The first stage: system settings via setApNode.
        retValue = this.setApNode(clientId, meshId, apNode);
        // Reused for every delay wait.
        int delay =0;
        // Later stages run only after a successful first stage.
        if ((retValue != null) && (retValue.getReturnStatus() == true)) {
            // The delay is returned as a string.
            String delayStr = retValue.getValue().toString();
            if (delayStr != null)
                delay = Integer.parseInt(delayStr);
            // Waits for the commit before the next stage.
            if(delay > 0){
                Debug.print("Commit is done, wait for delay "+ delay);
                try {Thread.sleep(delay*1000);}catch(Exception e){}
            }

            // Zero the vapAddFlag of every VAP so that setApNode() updates the
            // system config without adding the VAPs
            HashMap<String, VapConfig> vapConfigListHash = (HashMap<String, VapConfig>)apNode.getApSysConfig ().getVapConfigList ().clone ();
            // HashMap.clone is shallow, so the flags are changed on the VapConfig objects inside
            // apNode itself.
            Set<Entry<String, VapConfig>> vapEntrySet = vapConfigListHash.entrySet ();
            for( Entry ite : vapEntrySet){
                VapConfig vapConfig = vapConfigListHash.get ((String)ite.getKey ());
                // Add flag 0 on every VAP.
                vapConfig.setVapAddFlag ((byte)0);
            }
            // The list is cleared below before reuse.
            aplist.add(apNode);
            // The second setApNode pushes the config with every VAP flagged 0.
            retValue = this.setApNode(clientId, meshId, apNode);

            if ((retValue != null) && (retValue.getReturnStatus() == true)) {
                String sDelay = retValue.getValue().toString();
                if (sDelay != null) {
                    delay = Integer.parseInt(sDelay);
                    if(delay > 0){
                        Debug.print("Commit is done, wait for delay "+ delay);
                        try {Thread.sleep(delay*1000);}catch(Exception e){}
                    }
                }
            }


        }

        // Emptied before the per-VAP adds.
        aplist.clear();

        // Each VAP from the input is added separately. The first failure stops the loop.
        if ((retValue != null) && (retValue.getReturnStatus() == true)) {

            /*
             * add each vap individually
             */
            String apGroupName = input.getApGroupName();
            // The input's VAP list drives the adds.
            HashMap<String, VapConfig> vapConfigList = input.getVapConfigList();

            Set<Entry<String, VapConfig>> entrySet = vapConfigList.entrySet();
            // One batch per VAP.
            for (Entry<String, VapConfig> entry: entrySet) {

                String vapName = entry.getKey();

                aplist.clear();
                VapConfig vapconf = entry.getValue();

                // A fresh config with the input's name and WDS mode, on wifi0.
                VapConfig vap = new VapConfig(vapconf.getVapName());
                vap.setWdsMode(vapconf.getWdsMode());
                vap.setVapAddFlag((byte) 1); /* VAP ADD */
                vap.setPhysicalName("wifi0");
                // With two radios the input's interface is kept. Otherwise interface 0 is used.
                if (input.getNumRadios() == 2)
                	vap.setIfIndex(vapconf.getIfIndex());
                else
                	vap.setIfIndex((byte) 0);
                // Stored on the clone under the input's key.
                apNode.getApSysConfig().getVapConfigList().put(vapName, vap);
                /*
                 *
                 * We will update each VAP individually
                 */
                aplist.add(apNode);
                // Each VAP is sent as a type 2 add. meshIds is passed as the exclusion list.
                retValue = this.sendMessagetoMultipleAp(clientId, meshId,2, aplist, apGroupName,
                    vapName,meshIds );
                if ((retValue != null) && (retValue.getReturnStatus() == true)) {
                    if (retValue.getValue() != null) {
                        String sDelay = retValue.getValue().toString();
                        if (sDelay != null) {
                            delay = Integer.parseInt(sDelay);
                            if(delay > 0){
                                Debug.print("Commit is done, wait for delay "+ delay);
                                try {Thread.sleep(delay*1000);}catch(Exception e){}
                            }
                        }
                    }
                }else {
                    // A failed add stops the remaining adds.
                    break;
                }
            } // for loop to add each VAP individually
        }


        aplist.clear();

        // Each added VAP is reconciled to the input's config.
        if ((retValue != null) && (retValue.getReturnStatus() == true)) {

            String apGroupName = input.getApGroupName();
            HashMap<String, VapConfig> vapConfigList = input.getVapConfigList();
            Set<Entry<String, VapConfig>> entrySet = vapConfigList.entrySet();
            for (Entry<String, VapConfig> entry : entrySet) {

                String vapName = entry.getKey();
                VapConfig  vapconf = entry.getValue();

                // Starts true so the loop runs once.
                boolean wdsTableDiff = true;
                // Resend as long as copying the VAP config still reports a difference
                while(wdsTableDiff) {
                    // The list is cleared for each round.
                    aplist.clear();

                    ArrayList<ApNode> aplistWds = new ArrayList<ApNode>();

                    // Cleared before comparing, so a round without change ends the loop.
                    wdsTableDiff  = false;
                    apNode.getApSysConfig().setTc(null);
                    apNode.getApSysConfig().setTp(null);

                    VapConfig apVapConfig = apNode.getApSysConfig ().getVapConfigList ().get (vapName);


                    // The input's config is copied with the AP's TLV version.
                    boolean wdsConfigDiff = apVapConfig.copyVapConfig(vapconf, apNode.getApSysConfig().getApMc ().getTlvVersion ());
                    if (wdsConfigDiff) {
                        aplistWds.add(apNode);
                        if (!wdsTableDiff)
                            wdsTableDiff = wdsConfigDiff;
                    }
                    aplist.add(apNode);
                    Debug.D2_AP("ApclCapi::sendApSysConfigToApNode: " + "<" + this.getThreadInfo() + ">: msgType=WDS_CONFIG_INFO");
                    // Changed state is sent until copying changes nothing, then once as the final
                    // send.
                    if(wdsTableDiff)
                	retValue = this.sendMessagetoMultipleAp(clientId, meshId, 1, aplistWds, apGroupName, vapName,meshIds );
                    else
                	retValue = this.sendMessagetoMultipleAp(clientId, meshId, 1, aplist, apGroupName, vapName,meshIds );
                    // A failure stops this VAP's loop.
                    if ((retValue != null)
                                    && (retValue.getReturnStatus() == true)) {
                        String sDelay = retValue.getValue().toString();
                        if (sDelay != null) {
                            delay = Integer.parseInt(sDelay);
                            if (delay > 0) {
                                Debug.print("Commit is done, wait for delay "+ delay);
                                try {
                                    Thread.sleep(delay * 1000);
                                } catch (Exception e) {}
                            }
                        } else {
                            // Waits 5 s when the delay string is null.
                            try {
                        	Thread.sleep(5 * 1000);
                            } catch (Exception e) {}
                        }
                    } else
                        break;
                }
                // The mismatch entry is cleared when the conflict list shows at most one variant.
                if (ConfigMismatchCollection.getInstance(apGroupName).contains(vapName)) {
                    VapConfigDiffHash hash = VapConfigDiffHash.getConflictList(apGroupName, vapName, true);
                    if (hash.get(vapName) == null ||hash.get(vapName)
                                    .size()<=1)
                        ConfigMismatchCollection.getInstance(apGroupName).remove(vapName);
                }


            } // for loop to add wds peers

        }


        if ((retValue != null) && (retValue.getReturnStatus() == true)) {

            // Final stage: the NT manager, controller and country code are copied from the input.
            apNode.getApSysConfig().getApNtMgrConfig().copyFrom(input.getApNtMgrConfig());
            apNode.getApSysConfig().getApControllerConfig().copyApControllerConfig(input.getApControllerConfig ());
            apNode.getApSysConfig().getApWc().setCountryCode(input.getApWc().getCountryCode());
            // Sent through setApNode.
            retValue = this.setApNode(clientId, meshId, apNode);

            // Any result with a value waits the returned delay.
            if ((retValue != null) && (retValue.getValue()!=null)) {
                String sDelay = retValue.getValue().toString();
                if (sDelay != null) {
                    delay = Integer.parseInt(sDelay);
                    if(delay > 0){
                        Debug.print("Commit is done, wait for delay "+ delay);
                        try {Thread.sleep(delay*1000);}catch(Exception e){}
                    }
                }

            }

        }

        // The total time for all stages is measured.
        long endTime = Calendar.getInstance().getTimeInMillis();
        long total = endTime - startTime;
        // Logged with the node for tracing.
        ApLogManager.info("Time taken to apply config to AP: "+apNode.toString()+" : "+total+"ms");
        return retValue;

    }

    /**
     * Replaces the contents of the rogue AP singleton and reports success.
     */
    public ApResult setRogueApHash(RogueApHash rogueApHash)
                    throws ApException {
        ApResult returnStatus = new ApResult();
        returnStatus.setReturnStatus(true);
        // setInstance copies the given hash into the singleton.
        RogueApHash.getInstance().setInstance(rogueApHash);
        return returnStatus;
    }

    /**
     * Returns the rogue AP singleton.
     */
    public  RogueApHash getRogueApHash()
                    throws ApException {
        return RogueApHash.getInstance();
    }

    /**
     * Returns the loaded BSSID singleton.
     */
    public LoadedApBssidHash getLoadedApBssidHash ()
                    throws ApException {
        return LoadedApBssidHash.getInstance ();
    }
    /**
     * Replaces the contents of the trusted AP singleton and reports success.
     */
    public ApResult setTrustedApHash(TrustedApHash trustedApHash)
                    throws ApException {
        ApResult returnStatus = new ApResult();
        returnStatus.setReturnStatus(true);
        TrustedApHash.getInstance().setInstance(trustedApHash);
        return returnStatus;
    }

    /**
     * Returns the trusted AP singleton.
     */
    public  TrustedApHash getTrustedApHash()
                    throws ApException {
        return TrustedApHash.getInstance();
    }

	/**
	 * Returns the login info manager.
	 */
	public ApGroupLoginInfoMgr getApLoginInfoMgr()
			throws ApException {

		return ApGroupLoginInfoMgr.getInstance();
	}

	/**
	 * Replaces every stored login info with the given manager's entries, calls setApLoginInfoMgr
	 * on the incoming manager, and refreshes the ACLs of logged-in sessions.
	 */
	public ApResult setApLoginInfoMgr(ApGroupLoginInfoMgr apLoginInfoMgr, NmsUsers configUsers)
			throws ApException {

		ApResult result = new ApResult(true);
		ApGroupLoginInfoMgr currentLoginInfoMgr = ApGroupLoginInfoMgr.getInstance();

		// Cleared before the copy.
		currentLoginInfoMgr.clear();

		Collection<ApGroupLoginInfo> apGroupLoginInfoColl = apLoginInfoMgr.values();

		for (ApGroupLoginInfo apGroupLoginInfo: apGroupLoginInfoColl)
			currentLoginInfoMgr.addApLoginInfo(apGroupLoginInfo);

		// Called on the incoming manager.
		apLoginInfoMgr.setApLoginInfoMgr();

		// check for active ap login session and refresh
		this.refreshLoggedInUserAcls(configUsers);

		return result;
	}

	/**
	 * Re-adds every AP session with the same user and host and the ACL that NmsUsers now holds for
	 * that user.
	 */
	private void refreshLoggedInUserAcls (NmsUsers nmsUsers)
    		throws ApException {

    	ApSessionManager sessionMgr = ApSessionManager.getInstance();
    	// One update per session key.
    	Set<?> keySet = sessionMgr.keySet();

    	for (Object key:keySet) {

    		// Keys are parsed as Long.
    		Long sessionId = Long.parseLong(key.toString());
    		ApSession apSession = sessionMgr.getApSession(sessionId);
        	// for each users session update the ACLs
        	ApSessionManager.getInstance ().addSession (sessionId, apSession.getUserName (),
        			apSession.getHostName (),
        			nmsUsers.getUser (apSession.getUserName ()).getApAclConfig ());
    	}
    }

	/**
	 * Logs into an AP with the given credentials. A standalone login context logs into every
	 * standalone AP, otherwise one AP is logged into and, when asked, every other AP of its group.
	 * An invalid license fails at once.
	 */
	public ApResult loginIntoAp(NodeApInfo serverNodeApInfo, String userName, String clearTextPwd, boolean applyGroupCfg) 	throws ApException {

	    // An invalid license returns failure before any login.
	    if (NodeDataCollection.isHotViewLicenseInvalid()) {
			return new ApResult(false);
		}

		// Starts as success.
		ApResult returnStatus = new ApResult(true);
		// standalone login context
		if(serverNodeApInfo.retreiveLoginContext() == 1){
		    // Login context 1 stores the group credentials first, then logs into each standalone
		    // AP.
		    ApGroupLoginInfo currApGroupLoginInfo = new ApGroupLoginInfo(serverNodeApInfo.getApGroupName(),
		            userName, clearTextPwd);
		     // Stored with the second argument true.
		     ApGroupLoginInfoMgr.getInstance().addApLoginInfo(currApGroupLoginInfo,true);
		     // Failures are appended to this prefix.
		     returnStatus.setReturnMessage("Login failed for the following APs : ");

		     Set<Entry<Integer, StandaloneApInfo>> standaloneAplist =
		         StandaloneApMgr.getInstance().entrySet();
		     for (Entry<Integer, StandaloneApInfo> entry : standaloneAplist) {
		            StandaloneApInfo ap = entry.getValue();
		            try{
		                // Each standalone AP is logged into recursively.
		                ApResult lr = loginIntoAp(ap, userName, clearTextPwd, applyGroupCfg);
		                // A failed AP adds a line with its serial and message, and the overall
		                // status becomes false.
		                if(!lr.getReturnStatus()){
		                    String sMsg = "\nAP "+ap.getApSerialNo()+" : "+lr.getReturnMessage();
		                    returnStatus.setReturnStatus(false);
		                    returnStatus.setReturnMessage(returnStatus.getReturnMessage()+sMsg);
		                }
		            }catch (ApException ae) {
		                // An exception adds a line in the same form.
		                String sMsg = "\nAP "+ap.getApSerialNo()+" : "+ae;
	                    returnStatus.setReturnStatus(false);
	                    returnStatus.setReturnMessage(returnStatus.getReturnMessage()+sMsg);
                    }
		     }
		     return returnStatus;
		}
		// The single-AP path.
		int apSerialNo = serverNodeApInfo.getApSerialNoInt();

		NodeApInfo existingNodeApInfo = null;
		ApGroupLoginInfo currApGroupLoginInfo = null;
		boolean isApLoggedIn = false;
		boolean isLivePollRequestPossible = false;
		String apGroupName = serverNodeApInfo.getApGroupName();
		try {
			// The AP's info from ApSerialHash.
			existingNodeApInfo = ApSerialHash.getInstance().get(apSerialNo+"");
			if (existingNodeApInfo != null) {
				// State 1 means logged in.
				int  status = existingNodeApInfo.retreiveLoginState();
			    // 1 = logged in
			    if (status == 1)
			    	isApLoggedIn = true;
			}


			// Only a known AP that is not logged in is contacted. An unknown AP returns success
			// without any action.
			if (existingNodeApInfo != null && !isApLoggedIn) {

				// The credentials are stored with the group name.
				currApGroupLoginInfo =
					new ApGroupLoginInfo(serverNodeApInfo.getApGroupName());

				currApGroupLoginInfo.saveUserName(userName);
				currApGroupLoginInfo.saveClearTextPwd(clearTextPwd);
				// The response's result replaces the initial success.
				returnStatus = ApDataCollection.doLogin(serverNodeApInfo,currApGroupLoginInfo).getResponse();
				if ((returnStatus != null) && (returnStatus.getReturnStatus() == true)) {

					apGroupName = serverNodeApInfo.getApGroupName();

					// Credentials are saved only for a non-empty group name.
					if ((apGroupName != null)
							&& (!apGroupName.equals(""))) {

						// Marked to be written to file.
						currApGroupLoginInfo.setWriteToFile(true);
						ApGroupLoginInfoMgr.getInstance().addApLoginInfo(currApGroupLoginInfo);
					}
					// The AP is loaded after login.
					loadApNode(serverNodeApInfo);
					isLivePollRequestPossible=true;
				} else {

				    // A failed login throws.
				    throw new ApException("Login failed");
				}
			}

			// check all ap's with the same groupId - if applyGrpcfg is true
			if (applyGroupCfg && isLivePollRequestPossible) {
				// Every known AP is checked for the same group.
				Collection<NodeApInfo> apInfoList = ApSerialHash.getInstance().values();

				for (NodeApInfo apInfo : apInfoList) {
					isApLoggedIn = false;
					isLivePollRequestPossible=false;
					String grpName = apInfo.getApGroupName();
					int  status = apInfo.retreiveLoginState();
					if (status == 1)
						isApLoggedIn = true;

					// APs of the same group that are not logged in, other than the first AP, get
					// the same credentials.
					if (!isApLoggedIn && grpName.equals(apGroupName) && !apInfo.getApSerialNo().equals(serverNodeApInfo.getApSerialNo())) {

						// returnStatus becomes the last attempt's result.
						returnStatus = ApDataCollection.doLogin(apInfo,currApGroupLoginInfo).getResponse();
						if ((returnStatus != null) && (returnStatus.getReturnStatus() == true)) {

							isLivePollRequestPossible=true;
							loadApNode(apInfo);
						} else {
							// A failed group login is only logged.
							ApLogManager.severe("Login failed for ap "+apInfo.getApSerialNo());
						}
					}
				}
			}
		} catch (IOException ie) {

			throw new ApException(ie);
		}

		// The result of the first login or of the last group login.
		return returnStatus;
	}


	/**
	 * Returns the standalone manager after a session lookup. Any exception is wrapped in
	 * ApException.
	 */
	public StandaloneApMgr getStandaloneApMgr(long sessionId) throws ApException {
		 try{
		        this.getApSession(sessionId );
		        return StandaloneApMgr.getInstance();
		    }catch (Exception ae) {
                throw new ApException(ae);
            }
	}

	/**
	 * Blocks until apRequestQueue holds an entry, then removes and returns it. It returns null if
	 * the wait is interrupted.
	 */
	public  Object waitForApLoginLogoffInfo() {
		    Object logoffObj = null;
		    try {

				// Producers add and notify under the same monitor, so no wake-up is missed.
				synchronized (this.sessionLock) {
					// Loops because wait can return with the queue still empty.
					while (true) {
						// A non-empty queue ends the wait.
						if (this.apRequestQueue.size() > 0) {
		                      break;
		                 }
	                     ApLogManager.info("Waiting for a client to connect");
		                 Debug.print("Before Wait at ApclCapi:waitForNewSession");
		                 // Releases sessionLock while waiting.
		                 this.sessionLock.wait();
					}
					// take does not block, since the queue was seen non-empty under the monitor.
					logoffObj = this.apRequestQueue.take();
				}
		        Debug.print("After Wait at ApclCapi:waitForNewSession");
	            ApLogManager.info("\nOK OK OK --- Valid client identified --- OK OK OK\n");

			} catch (Exception e) {
	            // The exception is logged and null is returned.
	            Debug.error(e);
			}

		return logoffObj;
	}


	/**
	 * Queues changes for standalone APs: every entry in removeGroupApInfo is removed (subtype 14).
	 * For vapGroupApInfo, a known AP whose IP changed is updated (16) and an unknown AP is added
	 * (13) unless an integrated AP has the same serial.
	 */
	public ApResult setStandaloneApMgr(long sessionId,
			ArrayList<StandaloneApInfo> vapGroupApInfo,
			ArrayList<StandaloneApInfo> removeGroupApInfo)
			throws ApException {
		String logStart = "[ApclCapi::setStandaloneApMgr]";
		try {
			ApLogManager.info(logStart+"Set StandloneAPMgr enter");
			ApLogManager.info(logStart+"Prining the received StandaloneApMgr-");
			this.getApSession(sessionId );
			ApResult noRet = new ApResult(true);
			// The stored standalone APs decide between update and add.
			StandaloneApMgr storedStandAloneAps = StandaloneApMgr.getInstance();

			// Queue removals (type 18, subtype 14)
			for (StandaloneApInfo apInfo: removeGroupApInfo) {
				// Each removal is queued as type 18 subtype 14.
				ApFaultOrConfigChange apFaultOrConfigChange =
						new ApFaultOrConfigChange(apInfo.getApSerialNoInt());
				apFaultOrConfigChange.setType(18);
				apFaultOrConfigChange.setSubType(14);
				apFaultOrConfigChange.setValue(apInfo);
				synchronized (this.sessionLock) {
                    this.apRequestQueue.add(apFaultOrConfigChange);
                    this.sessionLock.notifyAll();
                }
			}
			/*
			 * Add new Aps
			 * If the received AP is already managed, only an IP address
			 * change is reported to the client.
			 */
			for (StandaloneApInfo apInfo: vapGroupApInfo) {
			    // A known AP whose IP changed gets an update. An unchanged IP gets nothing.
			    StandaloneApInfo storedApInfo = storedStandAloneAps.get(apInfo.getApSerialNoInt());
			    if(storedApInfo != null) {
			        // Both comparisons test the same pair of addresses.
			        if((apInfo.getIpAddr() != storedApInfo.getIpAddr()) &&
			          (storedApInfo.getIpAddr() != apInfo.getIpAddr())){
			            ApFaultOrConfigChange apFaultOrConfigChange =
                            new ApFaultOrConfigChange(apInfo.getApSerialNoInt());
                        apFaultOrConfigChange.setType(18);
                        apFaultOrConfigChange.setSubType(16);
                        apFaultOrConfigChange.setValue(apInfo);
                        synchronized (this.sessionLock) {
                            this.apRequestQueue.add(apFaultOrConfigChange);
                            this.sessionLock.notifyAll();
                        }
			        }
			    }else{
			        // An integrated AP with the same serial makes this entry fail, and the loop
			        // goes on.
			        if(ApSerialHash.getInstance().containsKey(apInfo.getApSerialNoInt()+"")){
	                    //AP with same serial number exists in the mesh
	                    noRet.setReturnStatus(false);
	                    // The message names the conflict.
	                    noRet.setReturnMessage("Another integrated AP by that serial number exists in the mesh.");
	                    continue;
	                }
			        // A new standalone AP is queued as subtype 13.
			        ApFaultOrConfigChange apFaultOrConfigChange =
	                    new ApFaultOrConfigChange(apInfo.getApSerialNoInt());
	                apFaultOrConfigChange.setType(18);
	                apFaultOrConfigChange.setSubType(13);
	                apFaultOrConfigChange.setValue(apInfo);
                    synchronized (this.sessionLock) {
                        this.apRequestQueue.add(apFaultOrConfigChange);
                        this.sessionLock.notifyAll();
                    }
			    }
			}

			ApLogManager.info(logStart+"Set StandloneAPMgr exit");
			return noRet;
		} catch (Exception ae) {
			ApLogManager.error(ae);
			throw new ApException(ae);
		}
	}





	/**
	 * Queues the differences between the stored and given standalone managers: stored APs missing
	 * from the new one are removed (14), APs with a changed IP are updated (16), and new APs are
	 * added (13) unless an integrated AP has the same serial.
	 */
	public ApResult setStandaloneApMgr(long sessionId, StandaloneApMgr newStandloneAPList) throws ApException {
		String methodName = "[ApclCapi::setStandaloneApMgr]";
		try {
			ApLogManager.info(methodName + "Set StandloneAPMgr enter");
			ApLogManager.info(methodName + "Prining the received StandaloneApMgr-");
			getApSession(sessionId);
			Integer tmpId;
			StandaloneApInfo sinfo;
			StandaloneApInfo oldStandloneApInfo;
			Object changeRequest;
			ApResult apResult = new ApResult(true);
			StandaloneApMgr existingStandaloneApMgr = StandaloneApMgr.getInstance();
			// Keys are copied to an array before the loop.
			Integer[] keysInCache = existingStandaloneApMgr.keySet().toArray(new Integer[0]);
			// Cached standalone APs missing from the new list are queued for removal
			for (int listItr = 0; listItr < keysInCache.length; listItr++) {
				// Each stored key is checked against the new manager.
				tmpId = keysInCache[listItr];
				// A missing key queues a removal.
				if (!newStandloneAPList.containsKey(tmpId)) {
					oldStandloneApInfo = existingStandaloneApMgr.get(tmpId);
					changeRequest = new ApFaultOrConfigChange(oldStandloneApInfo.getApSerialNoInt());
					((ApFaultOrConfigChange) changeRequest).setType(18);
					((ApFaultOrConfigChange) changeRequest).setSubType(14);
					((ApFaultOrConfigChange) changeRequest).setValue(oldStandloneApInfo);
					synchronized (sessionLock) {
						apRequestQueue.add(changeRequest);
						sessionLock.notifyAll();
					}
				}
			}

			Collection<StandaloneApInfo> newStandloneApInfoCollection = newStandloneAPList.values();
			StandaloneApInfo newStandloneApInfo;

			for (Iterator<StandaloneApInfo> newStandloneApInfoItr = newStandloneApInfoCollection.iterator(); newStandloneApInfoItr.hasNext();) {
				newStandloneApInfo = newStandloneApInfoItr.next();
				sinfo = existingStandaloneApMgr.get(newStandloneApInfo.getApSerialNoInt());
				if (sinfo != null) {
					// A changed IP queues subtype 16.
					if (newStandloneApInfo.getIpAddr() != sinfo.getIpAddr() && sinfo.getIpAddr() != newStandloneApInfo.getIpAddr()) {
						Object changedIpRequest = new ApFaultOrConfigChange(newStandloneApInfo.getApSerialNoInt());
						((ApFaultOrConfigChange) changedIpRequest).setType(18);
						((ApFaultOrConfigChange) changedIpRequest).setSubType(16);
						((ApFaultOrConfigChange) changedIpRequest).setValue(newStandloneApInfo);
						synchronized (sessionLock) {
							apRequestQueue.add(changedIpRequest);
							sessionLock.notifyAll();
						}
					}
				} else {
					// An integrated AP with the same serial fails this entry, and the loop goes
					// on.
					if (ApSerialHash.getInstance().containsKey("" + newStandloneApInfo.getApSerialNoInt())) {
						apResult.setReturnStatus(false);
						apResult.setReturnMessage("Another integrated AP by that serial number exists in the mesh.");
					} else {
						Object newStandlonApInfo = new ApFaultOrConfigChange(newStandloneApInfo.getApSerialNoInt());
						((ApFaultOrConfigChange) newStandlonApInfo).setType(18);
						((ApFaultOrConfigChange) newStandlonApInfo).setSubType(13);
						((ApFaultOrConfigChange) newStandlonApInfo).setValue(newStandloneApInfo);
						synchronized (sessionLock) {
							apRequestQueue.add(newStandlonApInfo);
							sessionLock.notifyAll();
						}
					}
				}
			}
			ApLogManager.info(methodName + "Set StandloneAPMgr exit");
			return apResult;
		} catch (Exception ex) {
			ApLogManager.error(ex);
			throw new ApException(ex);
		}
	}

	/**
	 * Queues another add request (type 18 subtype 13) for the standalone AP.
	 */
	public ApResult reattemptStandaloneApConnection(long sessionId, StandaloneApInfo tmpStandloneApInfo) throws ApException {
		try {
			Object changeRequest;
			getApSession(sessionId);
			ApResult apResult = new ApResult(true);
			// The event is addressed by the AP's serial.
			changeRequest = new ApFaultOrConfigChange(tmpStandloneApInfo.getApSerialNoInt());
			((ApFaultOrConfigChange) changeRequest).setType(18);
			((ApFaultOrConfigChange) changeRequest).setSubType(13);
			((ApFaultOrConfigChange) changeRequest).setValue(tmpStandloneApInfo);
			synchronized (sessionLock) {
				apRequestQueue.add(changeRequest);
				sessionLock.notifyAll();
			}

			return apResult;
		} catch (Exception ex) {
			throw new ApException(ex);
		}

	}

	/**
	 * Returns the standalone info for nodeId after a session lookup.
	 */
	public StandalonePublicInfo getStandaloneApInfo(long sessionId, int nodeId) throws ApException {
		try {
			getApSession(sessionId);
			return ApDataCollection.getStandaloneApInfo(nodeId);
		} catch (Exception ex) {

			throw new ApException(ex);

		}
	}
	/**
	 * Sets the location on the cached node in collection 0. A missing node becomes ApException.
	 */
	public ApResult setPositionForApNode(int nodeId, Point location) throws ApException {
		ApResult result = new ApResult();
		try {
			ApNodeCollection.getInstance(0).getApNode(nodeId).setLocation(location);
			result.setReturnStatus(true);

		} catch (Exception ex) {
			throw new ApException(ex);
		}
		return result;
	}

	/**
	 * Returns the field itself, so callers see and can change the live lock table.
	 */
	public HashMap<String, String> getApGroupWritersHash() {
		return apGroupWritersHash;
	}

	/**
	 * Returns the live map that getApComputaionLock reads.
	 */
	public HashMap<String, String> getApComputationList() {
		return apComputationList;
	}

	/**
	 * Appends a CPE entry to the cached CPE list of each AP named in the CPE config, with priority
	 * equal to the AP's position in the list plus 1. It writes only the cache, sends nothing to
	 * the APs, and swallows every exception.
	 */
	public void addCPEConfig(CPEConfig cpe) throws ApException {
		try {
			// Positions include skipped entries, so [A, "", B] gives A priority 1 and B priority
			// 3.
			for (int i = 0; i < cpe.getAPList().size(); i++) {
				String serial = cpe.getAPList().get(i);
				if (serial == null || serial.equals(""))
					continue;
				// The AP is found from the IP derived from its serial.
				String serialToIP = RenratorUtil.convertFullSerialToIp(serial);
				int address = RenratorIpAddress.getIpAddress(serialToIP);
				// APs missing from the cache are skipped.
				if (ApDataCollection.getApSysConfigFromCache(address) == null)
					continue;
				// The cached list is extended and stored back.
				ArrayList cpeList = ApDataCollection.getApSysConfigFromCache(address).getFtApCpeConfigList().getCpeConfigList();
				ApCpeConfig cpeConfig = new ApCpeConfig();
				cpeConfig.setCpeSerialStr(cpe.getSerialNumber());
				cpeConfig.setOperation((byte) 1);
				// Narrowed to a byte.
				cpeConfig.setPriority((byte) (i + 1));
				cpeList.add(cpeConfig);
				ApDataCollection.getApSysConfigFromCache(address).getFtApCpeConfigList().setCpeConfigList(cpeList);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Delegates to the cached node's config. A missing node throws NullPointerException.
	 */
	public ApDetailedStats getApDetailedStats(long sessionId, int nodeId, int statsType, int statPeriod, String timeFrame) throws IOException {
		return ApNodeCollection.getInstance(0).getApNode(nodeId).getApSysConfig().getApDetailedStats(statsType, statPeriod, timeFrame);
	}

	/**
	 * Returns the sub-radar set from collection 0.
	 */
	public Set<String> getApSubRadarDetectInfoSet(long sessionId) throws ApException {
		return ApNodeCollection.getInstance(0).getSubRadarDetectInfoSet();
	}

	/**
	 * Returns the radar set from collection 0.
	 */
	public synchronized Set<String> getApRadarDetectInfoSet(long sessionId) throws ApException {
		return ApNodeCollection.getInstance(0).getRadarDetectInfoSet();
	}

	/**
	 * Throws RemoteException when any serial in the list matches the first underscore-separated
	 * token of an entry in either radar set. Otherwise it returns normally.
	 */
	public void checkForApRadarStartEvent(ArrayList<String> sourceAPList) throws RemoteException {
		String str;
		Iterator<String> iterator1, iterator;
		for (iterator1 = sourceAPList.iterator(); iterator1.hasNext();) {
			str = iterator1.next();
			// The radar set is checked first for each serial.
			for (iterator = ApNodeCollection.getInstance(0).getRadarDetectInfoSet().iterator(); iterator.hasNext();) {
				String radarInfoSet = iterator.next();
				// An entry of the form "1001_x" has first token "1001".
				String marr[] = radarInfoSet.split("_");
				// A match throws at once with the detail set.
				if (marr[0].equals(str)) {
					ApLogManager.fine("Radar Detected. No Sets Allowed!!");
					RemoteException ex = new RemoteException();
					ex.detail = new Exception("Radar Detected. No Sets Allowed!!");
					throw ex;
				}
			}

			// The sub-radar set is checked in the same way.
			for (iterator = ApNodeCollection.getInstance(0).getSubRadarDetectInfoSet().iterator(); iterator.hasNext();) {
				String subRadarInfoSet = iterator.next();
				String tmpStr[] = subRadarInfoSet.split("_");
				if (tmpStr[0].equals(str)) {
					ApLogManager.fine("Radar Detected. No Sets Allowed!!");
					RemoteException ex1 = new RemoteException();
					ex1.detail = new Exception("Radar Detected. No Sets Allowed!!");
					throw ex1;
				}
			}

		}

	}
}
