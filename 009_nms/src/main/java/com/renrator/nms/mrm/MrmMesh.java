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

/**
 * Per-mesh MRM state. Each instance starts its own event thread in the constructor, and that
 * thread runs for the life of the process.
 */
public class MrmMesh {
	private int meshId = 0;

	private NmsNodeCollection nmsNodeCollection = null;
	private Hashtable<String, String> ipAddressHash = new Hashtable<String, String>();
	/**
	 * Static and shared by every mesh. Each constructor overwrites it with the MrmMain it was
	 * given.
	 */
	private static MrmMain instance;
	public static boolean simulateHw = false;
	public static boolean dummyNodesNotAdded = true;

	private final Object meshLockObject = new Object();
	private Object syncObject = new Object();
	private boolean criticalFailure = false;
	private final long TIME_OUT = 10000L;

	private boolean topologyFullyDiscovered = false;
	private int headNodeIp = 0;
	private HashMap<String, String> getPendingHash = new HashMap<String, String>();
	private String getPendingSyncObject = "getPendingSyncObject";
	private boolean discoveryCompleteMessageNotSent = true;

	private final HashMap<String, String> rejectMessageSentHash = new HashMap<String, String>();
	private final HashMap<String, String> nodeGetTopoTimeHash = new HashMap<String, String>();
	private NmsFaultOrConfigChange lastEvent = null;

	private int nmsIpAddress = 0;
	private int userSpecifiedMeshId = 0;

	private long lastResponseTime = 0;
	private long lastRequestTime = 0;
	private long lastHeadnodeDownAlertTime = 0;
	private boolean headNodeDownProcessed = false;
	private boolean sentHeadNodeConfigFailed = false;
	private static final int ONE_MINUTE = 60000;
	private static final boolean RETRY_FAILED_GETS_FOREVER = false;
	public static final int NODE_UPTIME_PUSH_INTERVAL_SECONDS = 20;

	private LoginInfo loginInfo;
	private static final boolean loginInMrm = true;
	private boolean forceLoginDenied = false;
	private boolean loginDisallowed = false;

	private boolean conflictDetected = false;
	private boolean meshIdConflict = false;
	private String forcedLoginDescription = null;
	public static final boolean ignoreRemoteNodeUpDown = true;

	private ArrayList<BridgeGroupConfig> bridgeGroupConfig;
	private int meshState = 0;
	private boolean readyToReceiveMobileEvents = false;
	private long readyToReceiveMobileEventsTime = 0;

	public static final int MESH_IDENTIFIED = 1;
	public static final int MESH_LOADED = 2;
	public static final int MESH_LOAD_FAILED = 3;
	
	public static final int FMRP_VERSION_V0 = 0;

	private final int maxWaitTimeForRadarDetEdgeEvents = 120000;
	private final int maxWaitTimeForRadarClearEdgeEvents = 300000;
	private final int maxWaitTimeForRadarEdgeEvents = 480000;
	private Timer radarTimer;
	private Timer radarDetectTimer;
	private ArrayList<String> upNodesBeforeRadar = new ArrayList<String>();
	private boolean radarDetectedOnMesh = false;

	private final int HOTVIEW_PRO_LOW_IP_WAIT = 0;
	private final int HOTVIEW_PRO_HIGH_IP_WAIT = 30000;
	private final int HOTVIEW_LITE_LOW_IP_WAIT = 60000;
	private final int HOTVIEW_LITE_HIGH_IP_WAIT = 90000;
	private int additionalTimeToWaitForConflict = 0;

	private HashMap<String, StatsChartDataProcess> statsDataThread =  new HashMap<String, StatsChartDataProcess>();
	private LinkedBlockingQueue<NmsFaultOrConfigChange> meshFaultsQueue = new LinkedBlockingQueue<NmsFaultOrConfigChange>();
	private final Object mrm2MeshLock = new Object();

	private Thread meshThread = null;
	
	public MrmMesh(MrmMain instance, int meshId, LoginInfo loginInfo) throws Exception {
		this(instance, meshId, loginInfo, false);
	}
	
	public MrmMesh(MrmMain lmInstance, int tempMeshId, LoginInfo loginInfo, boolean simHw) throws Exception {
		
		instance = lmInstance;
		// Writes the static flag, so the last mesh constructed decides simulation mode for all
		// meshes.
		this.simulateHw = simHw;
		setLoginInfo(loginInfo);
		meshId = tempMeshId;
		waitForEvents();
	}

	public void waitForEvents() {
		meshThread = new Thread("meshThread" + meshId) {
			public void run() {
				try {
					// This loop has no exit. Failures from one pass, including
					// InterruptedException, are logged and the next pass starts.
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

	public void waitForNextNmsFaultsOrConfigChanges() throws Exception {
		String logPrefix = "MrmMesh::waitForNextNmsFaultsOrConfigChanges: ";
		NmsFaultOrConfigChange nmsFaultOrConfigChange = null;
		try {
			// Polls: waits at most 500 ms when idle. A notify on mrm2MeshLock ends the wait early.
			if (meshFaultsQueue.isEmpty()) {
				synchronized (mrm2MeshLock) {
					mrm2MeshLock.wait(500);
				}
			}
			while (!meshFaultsQueue.isEmpty()) {
				synchronized (mrm2MeshLock) {
					// The lock covers only the dequeue and logging. The event is handled after the
					// lock is released, so anyone synchronizing on mrm2MeshLock is not held up by
					// processing.
					nmsFaultOrConfigChange = meshFaultsQueue.take();

					Debug.print(logPrefix + " Mesh ID" + meshId + " Events pending in Mesh queue :"
							+ meshFaultsQueue.size());

					Debug.print(logPrefix + " nmsFaultOrConfigChange : " + nmsFaultOrConfigChange);

					System.out.println("Events pending in Mesh queue :" + meshFaultsQueue.size());

				}
				MrmMain.getInstance().processMrmMeshEvent(nmsFaultOrConfigChange);
			}

		} catch (InterruptedException e) {
			throw e;
		} catch (Exception e) {
			// Logs the event that failed before rethrowing to the thread loop.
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
		boolean status = false;
		
		setLoginInfo(loginInfo);
		
		int i = 0;
		boolean retry = false;
		
		boolean forceMeshId = false;
		int forcedMeshId = 0;
		Debug.print("MultiMesh: loginIntoMesh " + meshId + " with " + loginInfo);
		userSpecifiedMeshId = getLoginInfo().getUserSpecifiedMeshId();
		try {
			// Each pass is one login attempt, and i counts the passes. Codes 51/52 and 60 continue
			// straight to the loop condition and skip the attempt limit below, although i still
			// advances.
			do {
				i++;
				getLoginInfo().setContext(2);
				getLoginInfo().setMeshId(meshId);
				if (forceMeshId) {
					getLoginInfo().setForceMeshId(forcedMeshId);
				}
				// An already loaded mesh returns true. The finally block then does no reset, and
				// the post-login setup below is skipped.
				if(MrmMain.getInstance().isMeshLoaded(meshId)){
					status = true;
					Debug.print("Skipping meshId = " + meshId + " since it is in loaded state!");
					return status;
				}				
				try {
					if(isConflictDetected()){
						NodeDataCollection.setForceSlaveLoginConflict(meshId, true);
					}
					NmsFaultOrConfigChange nmsFaultOrConfigChange = null;
					try {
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
						if (e.getMessage().startsWith("Certificate failure"))
						{
							Debug.print("MultiMesh : failed to load mesh due to certificate failure.");
							status = false;
						}
						// Caught by the handler below, which closes this mesh's connections and
						// returns false.
						throw new NmsException("Login Failed");
					}
					if (nmsFaultOrConfigChange == null)
						throw new NmsException("Login Failed");
					NmsResult res = nmsFaultOrConfigChange.getResponse();
					status = res.getReturnStatus();
					// 51/52: retry at once, flagged as a retry, with the mesh ID the server
					// returned forced on the next request.
					if (res.getErrorCode() == 51 
							|| res.getErrorCode() == 52) {
						retry = true;
						forceMeshId = true;
						forcedMeshId = res.getMeshId();
						getLoginInfo().setChatString("Nms Pro automatic request for login.");
						continue;
					} 
					retry = false;
					// 60: the next attempt sends a fake password to fetch the mesh list. Conflict
					// state is cleared first so that attempt is not treated as a conflict login.
					if(res.getErrorCode() == 60){						
						getLoginInfo().setFakePasswordToGetMeshes(true);						
						setConflictDetected(false);
						additionalTimeToWaitForConflict = 0;
						NodeDataCollection.setForceSlaveLoginConflict(meshId, false);
						getLoginInfo().setChatString("Nms Pro sending fake password to get meshes.");
						setForcedLoginDescription(res.getReturnMessage());						
						continue;
					}
					// Once the fake password has been used, any later response marks the forced
					// login as denied.
					if(getLoginInfo().getFakePasswordToGetMeshes()){						
						setForceLoginDenied(true);						
					}
					// The server may assign a different ID. The MRM registry is remapped before
					// meshId changes, so it is never keyed by the old ID alone.
					if (status) {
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
						setLoginDisallowed(true);
						
						int tmpUserMeshId = 0;
						try {
							tmpUserMeshId = nmsFaultOrConfigChange.getUserSpecifiedMeshId();
							Debug.print("MultiMesh : tmpUserSpecifiedMeshId = " + tmpUserMeshId 
									+ " userSpecifiedMeshId = " + userSpecifiedMeshId);
						} catch (Exception e) {
							Debug.error(e);
						}
						// The user mesh ID from the event is adopted only when nonzero and
						// different.
						if (tmpUserMeshId != 0 && tmpUserMeshId != userSpecifiedMeshId) {
							userSpecifiedMeshId = tmpUserMeshId;
						}
						
						this.bridgeGroupConfig = (ArrayList<BridgeGroupConfig>) res.getValue();
						if(!topologyFullyDiscovered){
							topologyFullyDiscovered = true;
							MrmMain.getInstance().discoverConnectedMeshes(this);
						}	
						// A rejection after the fake password is expected, so no error is sent to
						// clients and the flag is cleared for the next login.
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
					Debug.error(e);

					Debug.print("MultiMesh: Closing all connections to Mesh id = " + meshId);
					FtConnectionMgr.getInstance().closeConnectionGroup(meshId);
					// Only this exact message is rethrown to the caller. Every other failure
					// returns false.
					if (e.getMessage() != null
							&& e
									.getMessage()
									.compareTo(
											"The specified Mesh Id has already been loaded or possible Mesh ID change detected.\n No action was performed!") == 0) {
						throw e;
					}
					return false;
				}
				// Gives up after the fourth attempt that reaches this check without success.
				if (i > 3 && !status) {
					Debug.print("Failed to login into Mesh. Reattempts exhausted. " + this);
					return false;
				}
			} while (!status);
		} finally {
			try{
				// The reset passes clearLogin=false, so forceLoginDenied and loginDisallowed
				// survive for the caller to inspect. Conflict state is cleared on every exit.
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

		// Reached only after a successful login.
		nmsIpAddress = getLoginInfo().getIpAddress();
		FailedMeshRetryThread.getInstance().remove(getLoginInfo());
		PersistenceManager.getInstance().setNmsIp(RenratorIpAddress.getIpAddressString(nmsIpAddress));
		nmsNodeCollection = NmsNodeCollection.getInstance(meshId);
		nmsNodeCollection.setMeshIp(nmsIpAddress);
		
		setMeshState(MrmMesh.MESH_LOADED);
		// Restarts response timing from the login, so head-node-down checks do not fire on stale
		// times.
		lastResponseTime = System.currentTimeMillis();
		headNodeDownProcessed = false;
		//load any gold files that we might have in the set.
		try {
			loadFromGoldFile(userSpecifiedMeshId, meshId);
		} catch (Exception ex) {
			Debug.error(ex);
		}

		// dummyNodesNotAdded is static, so dummy data is added for the first mesh only. notifyAll
		// wakes threads waiting on syncObject for the head node IP.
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

	public void startTopologyDiscoveryAndLoadNodes() {
		
		// in the case that we are running simulation for the software, dont do this
		if (!MrmMesh.simulateHw) {
			// Head-node-down messages are enabled before discovery starts.
			FtConnectionMgr.getInstance().setEnableHeadNodeDownMessages(true);
			discoverTopologyAndLoadAllNodes();
		}
	}

	 public boolean resetMesh() {
	    	return resetMesh(true);
	 }
	 
	 private void logoutAp(ArrayList<StandaloneApInfo> apsInTransition){
		 	// One event carries the whole AP list, so the callback receives every AP in a single
		 	// call.
		 	ApFaultOrConfigChange nmsFaultOrConfigChange = new ApFaultOrConfigChange(-1);
		 	nmsFaultOrConfigChange.setType(18);
		 	nmsFaultOrConfigChange.setSubType(26);
			nmsFaultOrConfigChange.setValue(apsInTransition);
			ApDataCollection.getIApTlvCallbackInterface().apEventReceived(nmsFaultOrConfigChange);
	}
	 private void resetAp(NodeApInfo apInfo){
			ApFaultOrConfigChange apOrConfigChange = new ApFaultOrConfigChange(apInfo.getApSerialNoInt());
			apOrConfigChange.setType(21);
			apOrConfigChange.setSubType(1);
			apOrConfigChange.setValue(apInfo);
		ApDataCollection.getIApTlvCallbackInterface().apEventReceived(apOrConfigChange);
	}

    /**
     * Logout runs the node cleanup on its own thread. resetMesh runs it on the caller's thread.
     */
    public boolean logoutMesh() {
    	return resetMesh(true,true);
    }
    public boolean resetMesh(boolean clearLogin) {
    	return resetMesh(clearLogin,false);
    }
    /**
     * Always returns true. Any Throwable is swallowed, and the steps after it are skipped.
     */
    private boolean resetMesh(boolean clearLogin,boolean singleLogout) {
    	try {
    		Debug.print("MultiMesh: Reset mesh has been called for " + this);
    		if(clearLogin){
    			forceLoginDenied = false;
        		setLoginDisallowed(false);
    		}
    		lastHeadnodeDownAlertTime = 0;
    		// Equal request and response times restart the elapsed-time measurement from now.
    		lastRequestTime = System.currentTimeMillis();
    		lastResponseTime = lastRequestTime;

    		// set to false so that topology can be reloaded.
    		topologyFullyDiscovered = false;
    		discoveryCompleteMessageNotSent = true;
    		readyToReceiveMobileEventsTime = 0;
    		readyToReceiveMobileEvents = false;
    		meshState = MrmMesh.MESH_IDENTIFIED;
    		ipAddressHash.clear();
    		rejectMessageSentHash.clear();
    		nodeGetTopoTimeHash.clear();
    		
    		NmsNodeCollection.getInstance(meshId).getRadarDetectInfoSet().clear();
    		
			RenratorMesh renratorMesh = ((RenratorMesh) RenratorMeshCollection.getInstance().get("" + meshId));
    		if(null != renratorMesh){
       			renratorMesh.getLoginErrorNodeArray().clear();
    		}
			
			
			getPendingHash.clear();
			// Both the loaded-mesh record and the DB index are keyed by the user-specified mesh
			// ID, not meshId.
			MrmMain.getInstance().removeUserMeshLoaded(userSpecifiedMeshId);
			try {
				DbMeshOperations.deleteMeshIndexGivenUserSpecifiedMeshIndex(userSpecifiedMeshId);
			} catch (Exception e) {
				Debug.print("deleteMeshIndexGivenUserSpecifiedMeshIndex: failed");
				Debug.error(e);
			}
			//clear radar flag and list
			radarDetectedOnMesh = false;
			upNodesBeforeRadar.clear();
			
			Thread nodeLogoutThread = new Thread("MeshLogoutThread"+meshId) {
				public void run() {
					try {
						if (nmsNodeCollection != null) {
							// With no nodes loaded, only the head node's system config is reset.
							if ((nmsNodeCollection.size() == 0)) {
								NodeDataCollection.resetNodeSysConfig(NodeDataCollection.getHeadNodeIp(meshId));
							}
							for (int i = 0; i < nmsNodeCollection.size(); i++) {
								try {
									NmsNode nmsNode = nmsNodeCollection.elementAt(i);
									// Every node is marked down. A failure on one node is logged
									// and the rest are still processed.
									nmsNode.setNodeUp(false, 3);
									NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();
									removeFromRetryLogic(nmsNode.getNodeIp(),"resetMesh");
									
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
			// start() returns immediately. run() blocks until node cleanup and connection close
			// finish, before the ARP step.
			if (singleLogout) {
				nodeLogoutThread.start();
			} else {
				nodeLogoutThread.run();
			}
			// Deletes the ARP entry for the login IP. On Linux the full path is used; elsewhere
			// arp is resolved from PATH. The command is not awaited.
			String ip = RenratorIpAddress.getIpAddressString(this.getLoginInfo().getIpAddress());
			String arpprefix = "arp -d ";
			if(System.getProperty("os.name").equalsIgnoreCase("linux")) {
				arpprefix = "/sbin/arp -d ";
			}
			RenratorUtil.systemCommandNonblocking(arpprefix + ip);
    	} catch(Throwable t) {
    		
    	}
    	return true;
    	
    }

    
	/**
	 * Only adds a mesh that is not already present. If the DB lookup fails, the mesh is added with
	 * a null location.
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
			// Marks the collection initialized and clears its in-progress state after the add.
			RenratorMeshCollection.getInstance().setInitialized(true);
			RenratorMeshCollection.getInstance().removeInProgress();
		}

	}
  
	public void setLastEvent(NmsFaultOrConfigChange lastEvent) {
		this.lastEvent = lastEvent;
	}
    
}
