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

public class ApclCapi implements IApclCapi, ApTlvConstants {

	

	private int SINGLE_CONFIG_RESPONSE_TIMEOUT = 20000; // 20 seconds
	private int MULTIPLE_CONFIG_RESPONSE_TIMEOUT = 45000; // 45 seconds

	private static final int PADDED_DELAY_IN_SECONDS = 2;   // Add 2 seconds of delay to the estimated delay

	// Upgrade
	private int UPGRADE_RESPONSE_TIMEOUT = 60000 * 120; // 2 hours

	private static final int UPGRADE_THREAD_POOL_SIZE = 10;

	private static ApclCapi instance = null;

	private ByteBuffer upgradeBuffer = null;

	private ArrayList<ApNodeUpgradeRunnable> upgradeRequests = null;
	
	
	private int attemptNumber = 0;
	/**
	 * The standard chunk size on a downlink
	 */
	private int chunkSize = 4000;

	/**
	 * new String makes an object distinct from the interned literal, so no other code can
	 * synchronize on this lock by using the same text.
	 */
	private Object sessionLock = new String("ApclCapiSessionLock");

	private LinkedBlockingQueue<Object> apRequestQueue = new LinkedBlockingQueue<Object>();
	
	/**
	 * Hash map stores the user and the groups he is allocated access
	 * rights.
	 */
	private HashMap<String, String> apGroupWritersHash = new HashMap<String, String>();
	
	
	private HashMap<String, String> apComputationList = new HashMap<String, String>();
	
	
	/**
	 * Default constructor.
	 */
	
	private ApclCapi() {
		super();
	}

	/**
	 * Synchronized, so concurrent first calls create only one instance.
	 */
	public static synchronized ApclCapi getApclRef() {
		if (instance == null)
			instance = new ApclCapi();

		return instance;
	}

	private String getThreadInfo() {
		return "" + Thread.currentThread().getId();
	}

	
	/**
	 * The session lookup runs first, so any ApException it throws happens before the collection is
	 * read.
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
	 * Returns null when either the VAP group or the AP group inside it is absent.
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
	

	public void garbageCollectStaleApSessions() {
		try {
			// Get the session from the session manager

			Object sesList[] = ApSessionManager.getInstance().values()
					.toArray();

			// The sessions were copied with toArray, so closing one inside this loop does not
			// disturb iteration of the manager's map.
			long now = System.currentTimeMillis();
			for (int cnt = 0; cnt < sesList.length; cnt++) {

				ApSession apSession = (ApSession) sesList[cnt];
				long lastAccessTime = NmsSessionManager.getInstance()
						.getSession(apSession.getSessionId(), 1)
						.getLastActivityTime();
				// A last activity time of 0 leaves the session untouched.
				if (lastAccessTime == 0) {
					continue;
				} else {
					long timeSinceLastRet = now - lastAccessTime;
					// 90000 ms of inactivity marks the session stale.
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
	 * Queues an AP change only when the stand-alone AP is known and its address differs from
	 * ipAddress. The stored info is cloned before the new address is set, so the object held by
	 * StandaloneApMgr keeps its old address.
	 */
	private void updateStandaloneApInfo(int serialNo, int ipAddress) {
		StandaloneApMgr standaloneApMgr = StandaloneApMgr.getInstance();
		StandaloneApInfo standaloneApInfo = standaloneApMgr.get(serialNo);
		if (standaloneApInfo != null) {
			if (ipAddress != standaloneApInfo.getIpAddr()) {
				standaloneApInfo = standaloneApInfo.getClone();
				standaloneApInfo.setIpAddr(ipAddress);
				ApFaultOrConfigChange apFaultOrConfigChange = new ApFaultOrConfigChange(
						serialNo);
				apFaultOrConfigChange
						.setType(18);
				apFaultOrConfigChange.setSubType(16);
				apFaultOrConfigChange.setValue(standaloneApInfo);
				// The add and the notifyAll share sessionLock, so a thread waiting on that lock is
				// woken only after the change is in the queue.
				synchronized (sessionLock) {
					apRequestQueue.add(apFaultOrConfigChange);
					sessionLock.notifyAll();
				}
			}
		}
	}
	
	

	/**
	 * Throws ApException when any controller that lists this AP's serial number reports CA state
	 * 2, which the exception reports as channel allocation in progress. Controllers that are
	 * themselves the stand-alone AP mobility controller are skipped. If no match is found, the
	 * method returns normally.
	 */
	public void getControllerCaStatus(ApNode cloneApNodeSysconfig) throws ApException {
		RenratorControllerCollection fteControllerMgr = RenratorControllerCollection
				.getInstance();
	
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
				Iterator controllerApMapIter = controllerNode
						.getControllerSysConfig().getControllerApMap().values()
						.iterator();
				while (controllerApMapIter.hasNext()) {
					ControllerApInfo controllerApInfo = (ControllerApInfo) controllerApMapIter
							.next();
					if (controllerApInfo.getApSerialInt() == cloneApNodeSysconfig
							.getSerialNo()) {

						if (controllerNode.getControllerSysConfig().getControllerChannelAllocResult().getCaState() == 2) {
							throw new ApException("Channel Allocation In Progress");
						}
					}
				}
			}
		}		
	}
	
	
	/**
	 * Sets the AP configuration and sends the commit without waiting for its acknowledgement.
	 * Validation failure, a failed set, or a down AP returns a false result. An ApException from
	 * the session or the CA check propagates to the caller.
	 */
	public ApResult setApNodeWithoutCommitAck(int cgaId, long sessionId,
			ApNode cloneApNode) throws ApException {
		ApResult apResult = null;
		
		int ipAddress = 0;
		int transactionId = 0;
		
		apResult = new ApResult(true);
		// This check runs before the session is fetched, so an in-progress channel allocation
		// aborts the set before any transaction begins.
		getControllerCaStatus(cloneApNode);
		
		ApSession apSession = getApSession(sessionId, cloneApNode,
				2);
		
		// cgaId is forced to 0 here, so every collection lookup and transaction id below uses
		// instance 0 whatever the caller passed.
		cgaId = 0;
		synchronized (apSession) {
			try {
				// This variant begins the session transaction before the AP transaction, which is
				// the reverse of setApNode.
				apSession.beginTransaction();
				transactionId = ApTransactionMgr.beginApTransaction();
				Debug.D2_AP("setApNode called in thread " + getThreadInfo());

				if (cloneApNode.isApNodeUp()) {

					ApSysConfig apSysConfig = cloneApNode.getApSysConfig();
					
					apResult = ApNodeCollection.getInstance(cgaId).getApNode(cloneApNode.getSerialNo()).validateApSysConfig(cloneApNode.getApSysConfig());
					
					if(apResult.getReturnStatus() !=  true){
						return apResult;
					}
					


					int newTransactionId = RenratorUtil
							.getNewTransactionId(cgaId);
					// The id is registered before setConfig sends, so waitForPendingTransactions
					// has it to wait on.
					try {
						apSession.addPendingTransaction(newTransactionId);
						apSysConfig.setConfig(newTransactionId, transactionId);
						apSession.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT);
					} catch (Exception exception) {
						apResult = new ApResult();
						apResult.setReturnStatus(false);
						ApLogManager.error(exception);
						return RenratorApUtil.createErrorReturn(exception);
					}
					apResult = apSession
							.getResultForTransaction(newTransactionId);
					// The commit here uses a fresh transaction id with padding 0 and is not
					// awaited. A null result or a false status takes the reject branch instead.
					if (apResult != null && apResult.getReturnStatus()) {
						try {
							newTransactionId = RenratorUtil
							.getNewTransactionId(cgaId);
							
							
							cloneApNode.getApSysConfig().commitConfig( newTransactionId, 0 );
																
							// Update the ApNodeCollection with the new ApSysConfig
							ApDataCollection.replaceApSysConfig(cloneApNode.getApSysConfig());
							ApNodeCollection.getInstance(cgaId).replaceApSysConfig( cloneApNode.getApSysConfig());
							
							updateStandaloneApInfo(apSysConfig
									.getSerialNo(), ipAddress);
							
							publishToAllClients(cloneApNode , apResult);							
							
						} catch (Exception exception) {
							apResult = new ApResult();
							apResult.setReturnStatus(false);
							ApLogManager.error(exception);
							return RenratorApUtil.createErrorReturn(exception);
						}
						// Value "0" reports a zero commit delay to the caller, matching the
						// padding sent.
						apResult.setValue("0");
					} else {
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
					apResult = new ApResult();
					apResult
							.setReturnMessage("AP Node is down, so requested change was not applied.");
					apResult.setReturnStatus(false);
				}
			} catch (ApException exception) {				
				throw exception;
			} finally {
				apSession.closeTransaction();
				
				try {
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
			
		
		ApResult apResult = null;
		
		try {
	         ArrayList <String>apList = new ArrayList <String>();
	         if (cloneApNode != null)
	        	 apList.add("" + cloneApNode.getSerialNo()); 
	         // Any exception from the radar check is reported as a failed set, and no session or
	         // transaction is started. A null cloneApNode gives an empty list here.
	         checkForApRadarStartEvent(apList);
	   } 
	   catch (Exception e) {
		   apResult = new ApResult ();
	       apResult.setReturnStatus(false);
	       apResult.setReturnMessage("Radar detected on the node! Please try again later");
	       ApLogManager.error(e);
		   return apResult;
	   }        
		
		
		
		apResult = new ApResult(true);
		int transactionId = 0;
		
		// This check runs before the session is fetched, so an in-progress channel allocation
		// aborts the set before any transaction begins.
		getControllerCaStatus(cloneApNode);
		
		ApSession apSession = getApSession(sessionId, cloneApNode,
				2);
			
		// cgaId is forced to 0, so every collection lookup and transaction id below uses instance
		// 0 whatever the caller passed.
		cgaId = 0;
		synchronized (apSession) {
			try {
				

				transactionId = ApTransactionMgr.beginApTransaction();
				apSession.beginTransaction();
				SetLogManager.info("session " + apSession + " begins");
				Debug.D2_AP("setApNode called in thread " + getThreadInfo());

				if (cloneApNode.isApNodeUp()) {

					ApSysConfig apSysConfig = cloneApNode.getApSysConfig();
					int newIpAddress = apSysConfig.getNewIpAddress();
					
					ApNode oldNode = ApNodeCollection.getInstance(cgaId).getApNode(
							cloneApNode.getSerialNo());
					ApNode newNode = cloneApNode.getClone();
					int curIpAddress = apSysConfig.getMyIpAddress();
					if (newIpAddress != curIpAddress) {
						// Case of setting a new IP address
						ApLogManager
								.info("Case of change of IP address of the AP");
					
					}
					
					// Validation is against the stored node. An early return still passes through
					// finally, which closes the session transaction and ends the AP transaction
					// with a false status.
					apResult = oldNode.validateApSysConfig(cloneApNode.getApSysConfig());
					
					if(apResult.getReturnStatus() !=  true){
						return apResult;
					}
					
					
					// If any radio config has bit 0x20000 set in its change status, no binary
					// response is expected. In that case no pending transaction is registered, and
					// the method returns right after setConfig without waiting, committing or
					// updating the collections.
					boolean bNeedsBinResp = true; 
					
					
					for(int cntr=0; cntr<cloneApNode.getApSysConfig().getApWc().getRadioConfigList().size(); cntr++)
					{
					   if ((((ApRadioConfig)cloneApNode.getApSysConfig().getApWc().getRadioConfigList().get(cntr)).getChgStatus() & 0x20000) != 0)
					   {
						   bNeedsBinResp = false;
					   }
						
					}
										
					
					
					int newTransactionId = RenratorUtil
							.getNewTransactionId(cgaId);
					long setStartMillis = Calendar.getInstance().getTimeInMillis();
					try {
						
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
						apSysConfig.setConfig(newTransactionId, transactionId);
						
						
						// Changes that need no binary response return without
						// waiting for the commit
						if( !bNeedsBinResp )
						{	
							apResult = new ApResult();
							apResult.setReturnStatus(true);
							return apResult;
						}
						
						apSession
								.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT);
					} catch (Exception e) {
						apResult = new ApResult();
						apResult.setReturnStatus(false);
						ApLogManager.error(e);
						return RenratorApUtil.createErrorReturn(e);
					}
					// The result is looked up by the set's transaction id. It is null when no
					// result was recorded, and that leads to the reject branch.
					apResult = apSession
							.getResultForTransaction(newTransactionId);
					
					boolean disruptiveChange =cloneApNode.getApSysConfig().setDisruptiveChangeFlag();
					int padding = 0;
					long setEndMillis = Calendar.getInstance().getTimeInMillis();
					Debug.D2_AP("%%%% Time elapsed for Sets was " + (setEndMillis - setStartMillis) + " result = " + apResult);
					if (disruptiveChange) {
						// Scale the time spent on the sets to estimate the
						// commit delay
						padding = (int) ((setEndMillis - setStartMillis) * 1.25/1000) + PADDED_DELAY_IN_SECONDS;
						Debug.D2_AP("%%%% Delay in Seconds for Commit is " + padding);
						
					}
					// The commit gets its own transaction id and is awaited separately. Its result
					// replaces the set result.
					if (apResult != null && apResult.getReturnStatus()) {
						try {
							newTransactionId = RenratorUtil.getNewTransactionId(cgaId);
							apSession.addPendingTransaction(newTransactionId);
							cloneApNode.getApSysConfig().commitConfig( newTransactionId, padding );
							
							apResult = apSession.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT);
							// The caller receives the commit delay in seconds as the result value.
							apResult.setValue("" + padding);
							
							if (apResult.getReturnStatus()) {
								Debug.D2_AP("Commit returned a success for " 
										+ cloneApNode);
							
								// Update the ApNodeCollection with the new ApSysConfig
								ApDataCollection.replaceApSysConfig(cloneApNode.getApSysConfig());
								ApNodeCollection.getInstance(cgaId).replaceApSysConfig( cloneApNode.getApSysConfig());

								updateStandaloneApInfo(apSysConfig
										.getSerialNo(), newIpAddress);
								// After an address change, the connection held under the old
								// address is closed. The new address was already recorded by
								// updateStandaloneApInfo above.
								if (curIpAddress != newIpAddress) {
									String ipAddr = RenratorIpAddress
											.getIpAddressString(curIpAddress);
									Debug.D2_AP("Closing connection to old AP Ip:"
											+ ipAddr);
									FtConnectionMgr.getInstance()
											.closeConnection(2, ipAddr);
								}
								
								// Update the vap based APGroup with the new Node settings
								
								
								ApNode newAPNode = ApNodeCollection.getInstance(cgaId).getApNode(cloneApNode.getSerialNo());
								
								if(!newNode.getApSysConfig().isStandaloneThinAP()){
									String newApGroupName = newNode.getApSysConfig().getApGroupName();
									
									// The loop iterates a copy, so removals from the stored node's
									// VAP list at the delete branch cannot affect it.
									HashMap<String, VapConfig> vapConfigList = (HashMap<String, VapConfig>)newNode.getApSysConfig().getVapConfigList().clone();
									Iterator<String> cloneIter =  vapConfigList.keySet().iterator();
									while (cloneIter.hasNext()) {
										String vapName = cloneIter.next();
										VapConfig cloneVapConfig = vapConfigList.get(vapName);
																													
									
										String vapGroupName = vapName;
										VapGroup vapGroup =  null;
										ApGroup apGroup = null;
										vapGroup = VapGroupMgr.getInstance().getVapGroup(newApGroupName);
										if(vapGroup == null)
										{
											vapGroup = new VapGroup(newApGroupName);
											VapGroupMgr.getInstance().put(vapGroupName, vapGroup);
										}
										
										apGroup = vapGroup.get(vapName);
										if(apGroup == null)
										{
											apGroup = new ApGroup();
											vapGroup.put(vapName, apGroup);
										}
										
										// Flag 0 removes this AP from the VAP's group and drops
										// the VAP once its group is empty. Flag 1 adds the AP. Any
										// other flag leaves membership unchanged.
										if(cloneVapConfig.getVapAddFlag() == 0){
										
											newAPNode.getApSysConfig().getVapConfigList().remove(vapName);
										
											if(apGroup != null){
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
									Iterator<String> cloneIter =  vapConfigList.keySet().iterator();
									while (cloneIter.hasNext()) {
										String vapName = cloneIter.next();
										VapConfig cloneVapConfig = vapConfigList.get(vapName);																																																				
										if(cloneVapConfig.getVapAddFlag() == 0){													
											newAPNode.getApSysConfig().getVapConfigList().remove(vapName);
										}
									}	
									Debug.D2_AP("ApclCapi: setApNode(" + cloneApNode + ") ignoring vapGroup creation for Standalone Thin AP");
								}
								
								// Do notification only after updating the individual node data structure
								publishToAllClients(newAPNode, apResult);										
										
							} else {
								Debug.D2_AP("Error: Commit returned a failure for "	+ cloneApNode);
							}
						} catch (Exception exception) {
							apResult = new ApResult();
							apResult.setReturnStatus(false);
							ApLogManager.error(exception);
							return RenratorApUtil.createErrorReturn(exception);
						}
						
						return apResult;
						
					} else {
						try {
							Debug
									.D2_AP("Calling reject because result for transactionId ="
											+ newTransactionId
											+ "was "
											+ apResult);
							newTransactionId = RenratorUtil
									.getNewTransactionId(cgaId);
							cloneApNode.getApSysConfig().rejectConfig(
									newTransactionId);
							// A reject is sent after a failed or missing set result. The set
							// result is returned even if the reject itself throws.
							return apResult;
						} catch (Exception exception) {
							ApLogManager.error(exception);
							return apResult;
							
						}
					}
				} else {
					apResult = new ApResult();
					apResult
							.setReturnMessage("AP Node is down, so requested change was not applied.");
					apResult.setReturnStatus(false);
				}
			} catch (ApException exception) {				
				throw exception;
			} finally {
				apSession.closeTransaction();
				SetLogManager.info("session " + apSession + " ends");
				try {
					// If apResult is null, getReturnStatus throws inside this try, and the error
					// is logged rather than propagated.
					ApTransactionMgr.endApTransaction(transactionId, apResult.getReturnStatus());
				} catch (Exception e) {
					ApLogManager.error(e);
				}
				// Only a successful result, including the no-binary-response early return, stores
				// cloneApNode under its serial number as a string.
				if(apResult != null && apResult.getReturnStatus()){
					
					ApNodeCollection.getInstance(cgaId).addApNode(cloneApNode.getSerialNo()+"",cloneApNode);
				}
			}
		}
		return apResult;
	}
	

}
