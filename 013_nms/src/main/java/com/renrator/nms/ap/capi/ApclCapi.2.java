package com.renrator.nms.ap.capi;

import com.renrator.nms.ap.config.ApGroupLoginInfo;
import com.renrator.nms.ap.config.ApGroupLoginInfoMgr;
import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.session.ApSession;
import com.renrator.nms.ap.session.ApSessionManager;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.store.ApDataCollection;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApGroupMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.policymgr.CpePolicyManager;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.SetLogManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Tracks which client session holds the write lock for each AP group, with the session id stored
 * as a decimal string. The methods that change this map, except closeApSession, are synchronized
 * on the instance.
 */
public class ApclCapi implements ApTlvConstants, IApclCapi {

	private static ApclCapi instance = null;
	
	/**
	 * Built with new String, so this lock object is never the same as an interned
	 * "ApclCapiSessionLock" literal locked elsewhere.
	 */
	private Object sessionLock = new String("ApclCapiSessionLock");

	/**
	 * Producers add events here while holding sessionLock and then call notifyAll, so a thread
	 * waiting on sessionLock wakes up.
	 */
	private LinkedBlockingQueue<Object> apRequestQueue = new LinkedBlockingQueue<Object>();

	// AP group name -> id of the session holding the write lock
	private HashMap<String, String> apGroupWritersHash = new HashMap<String, String>();

	/**
	 * In milliseconds: 20 s for one config response, 45 s below for a multi-part one.
	 */
	private int SINGLE_CONFIG_RESPONSE_TIMEOUT = 20 * 1000;

	private int MULTIPLE_CONFIG_RESPONSE_TIMEOUT = 45 * 1000;

	/***
	 * Gets configuration from AP node
	 */
	public ApNode getApNode(long sessionId, int userType, int apNodeId,
			boolean refreshConfig) throws ApException {

		ApSession session = getApSession(sessionId);
		// Requests from one session run one at a time, so their pending transaction ids do not
		// mix.
		synchronized (session) {
			try {
				Debug.D2_AP("getApNode (" + apNodeId
						+ ") called in thread " + getThreadInfo());
				session.beginTransaction();
				if (refreshConfig) {
					ApSysConfig apSysConfig = ApDataCollection
							.getApSysConfigFromCache(apNodeId);

					int transactionId = RenratorUtil
							.getNewTransactionId(userType);
					// The id is registered before the request goes out, and the wait below blocks
					// on it for up to 20 s.
					session.addPendingTransaction(transactionId);
					apSysConfig.setForceRefreshFromAp(true);
					SetLogManager.info("RefreshConfig is called for AP "+apSysConfig.getApSerialNoStr());

					// The request uses 15 s, which is shorter than the 20 s session wait that
					// follows.
					apSysConfig.getCompleteConfig(transactionId, 15 * 1000);

					session
							.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT);

					// Only for TLV version 13 and above: after a 3 s pause, a second fetch with a
					// fresh transaction id waits up to 45 s. The worst case is about 20 + 3 + 45 =
					// 68 s while the session monitor is held.
					if (apSysConfig.getApMc().getTlvVersion() > 12) {
						Thread.sleep(3000);
						transactionId = RenratorUtil.getNewTransactionId(userType);
						session.addPendingTransaction(transactionId);
						apSysConfig.setForceRefreshFromAp(true);
						SetLogManager.info("RefreshCustomUrlFileInfo is called for AP "+apSysConfig.getApSerialNoStr());

						apSysConfig.getCustomUrlFileInfo(transactionId,15000);

						session.waitForPendingTransactions(MULTIPLE_CONFIG_RESPONSE_TIMEOUT);
					}
				}
				// Without refreshConfig this returns the cached node and sends no AP traffic.
				return ApNodeCollection.getInstance(userType).getApNode(apNodeId);

			} catch (Exception e) {
				// Every failure, including an interrupted sleep, reaches the caller as an
				// ApException.
				throw new ApException(e);
			} finally {
				Debug.D2_AP(
						"getApNode (" + apNodeId + ") returned in thread "
								+ getThreadInfo());
				// Pairs with beginTransaction on every path, including failures.
				session.closeTransaction();
			}
		}
	}
	
	public ApNode getApCustomUrlFile(long sessionId, int userType, int apNodeId,
			boolean refreshConfig) throws ApException {

		ApSession session = getApSession(sessionId);
		synchronized (session) {
			try {
				Debug.D2_AP("getCustomUrlFileInfo (" + apNodeId
						+ ") called in thread " + getThreadInfo());
				session.beginTransaction();
				if (refreshConfig) {
					ApSysConfig apSysConfig = ApDataCollection
							.getApSysConfigFromCache(apNodeId);

					int transactionId = RenratorUtil
							.getNewTransactionId(userType);
					session.addPendingTransaction(transactionId);
					apSysConfig.setForceRefreshFromAp(true);
					SetLogManager.info("RefreshConfig is called for AP "+apSysConfig.getApSerialNoStr());
					apSysConfig.getCustomUrlFileInfo(transactionId,15000);
					session.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT);
				}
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
		try {
			ApSession session = getApSession(sessionId);
			Debug.D2_AP("getVapGroup: meshId = " + userType);
			Debug.D2_AP("getVapGroup  called in thread " + getThreadInfo());
			// Served from the login-info cache; the AP is not contacted.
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
		Object oldObject = null;
		int oldValue = 0;
		Object oldObject2 = null;
		ApResult apResult = new ApResult(true);
		ApSession session = getApSession(sessionId, apNodeId, 2);
		try {
			session.beginTransaction();

			Debug.D2_AP("sendMessageToNode called in thread "
					+ getThreadInfo());

			ApNode node = ApNodeCollection.getInstance(userType).getApNode(
					apNodeId);

			// A down node returns status false with a message instead of throwing.
			if (node.isApNodeUp()) {
				ApSysConfig apSysConfig = node.getApSysConfig();

				// For simulated APs nothing is sent and the default successful result is returned.
				if (!apSysConfig.isSimulateHw())// Skip simulated APs
				{
					try {
						if (handleResponse) {
							// The caller supplies transactionId. It is awaited only when
							// handleResponse is set.
							session.addPendingTransaction(transactionId);
						}

						String serialNoStr = apSysConfig
								.getApSerialNoStr();

						apResult = ApDataCollection.sendMessageToNode(
								apSysConfig.getSerialNo(), value, value2,
								messageType, extraValue, transactionId,
								userSpecifiedAPUser);
						if (handleResponse) {
							// Only the return status is taken from the wait. Value and message
							// stay as the send returned them.
							apResult
									.setReturnStatus(session
											.waitForPendingTransactions(
													SINGLE_CONFIG_RESPONSE_TIMEOUT)
											.getReturnStatus());
						}

						switch (messageType) {

						case 5: // factory reset
							SetLogManager.info("factory reset called"+ " for AP "+node.getApSysConfig().getApSerialNoStr());
							// A failure to remove the AP from the CPE list is logged and does not
							// stop the reset.
							try {
								CpePolicyManager.getInstance().deleteApFromApCpeList(serialNoStr);
							} catch (Exception e) {
								ApLogManager.error(e);
							}
							
							ApNode factoryResetNode = ApNodeCollection
									.getInstance(0).getApNode(
											apSysConfig.getSerialNo());

							// Status is forced to true only when the node is found in collection 0
							// by serial number. The event below is published either way, with a
							// null value if the node is missing.
							if (factoryResetNode != null)
							{
								factoryResetNode.resetValuesToFactoryDefault();

								apResult.setReturnStatus(true);
								apResult.setValue(factoryResetNode);
							}

							ApFaultOrConfigChange apPublisherFactoryResetTransaction = new ApFaultOrConfigChange(
									apSysConfig.getSerialNo());
							apPublisherFactoryResetTransaction
									.setType(19);
							apPublisherFactoryResetTransaction
									.setSubType(2);
							apPublisherFactoryResetTransaction
									.setValue(factoryResetNode);

							publishToAllClients(apPublisherFactoryResetTransaction);
							break;

						}

					} catch (Exception e) {
						ApLogManager.error(e);

						throw new ApException(e);
					}

				}

			} else {
				apResult = new ApResult();

				apResult
						.setReturnMessage("Node is down, so requested message could not be sent.");
				apResult.setReturnStatus(false);

			}

		} catch (Exception e) {
			ApLogManager.error(e);

			throw new ApException(e);
		} finally {
			session.closeTransaction();
		}
		return apResult;
	}

	public ApResult closeApSession(long sessionId) throws ApException {
		try {
			Debug.print("ApclCapi:Closing client session ..." + sessionId);

			try {
				// The keys are copied to an array first because releaseReadWriteLockForApGroup
				// removes entries from the map during the loop.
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

		// Exceptions are swallowed and null is returned in every case.
		return null;

	}
	
	public synchronized ApResult releaseReadWriteLockForApGroup(
			String apGroupName, long sessionId) throws ApException {
		Object oldObject = null;
		ApResult apResult = new ApResult();
		apResult.setReturnStatus(true);

		SetLogManager.info("releaseReadWriteLockForApGroup called for apGroup "
				+ apGroupName + " from client " + sessionId);
		try {

			// Only the recorded owner can release the lock. If the group has no entry, the lookup
			// throws, the exception is swallowed, and the result still reports success.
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

		return apResult;
	}

	/*
	 * Removes the AP group and queues a logoff notification for its APs.
	 */
	public synchronized ApResult logOffApGroup(String apGroupName,
			ArrayList<StandaloneApInfo> standaloneApGroupInfoList, long sessionId)
			throws ApException {
		// Defaults to queuing the logoff notification.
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

		SetLogManager.info("logoutOffApGroup called for apGroup " + apGroupName
				+ " from client " + sessionId);
		ApResult apResult = new ApResult(true);

		try {
			if(sendResponseToAR){
				
				
				// A non-empty list produces event id 0 carrying the list. A null or empty list
				// produces id -1 with no value. Both use type 18, subtype 26.
				if (standaloneApGroupInfoList != null && !standaloneApGroupInfoList.isEmpty()) {
					
					ApFaultOrConfigChange apPublisherTransaction = new ApFaultOrConfigChange(0);
					
					apPublisherTransaction.setType(18);
					apPublisherTransaction.setSubType(26);
					apPublisherTransaction.setValue(standaloneApGroupInfoList);
					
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
		
			ApGroupCollection apGroupsHash = ApGroupCollection.getInstance();
			if (apGroupsHash.get(apGroupName) != null) {
				apGroupsHash.remove(apGroupName);
			}
		} catch (Exception e) {
			throw new ApException(e);
		}

		// A separate try, so a failure while checking the lock neither undoes the group removal
		// nor changes the result.
		try {
			boolean hasIntegratedAp = false;
			ApNodeCollection apNodeList = ApNodeCollection.getInstance(0);
			for (ApNode apNode : apNodeList.values()) {

				// An AP counts as integrated when its parent node IP maps to an NMS node. One such
				// AP in the group keeps the lock held.
				if (apNode.getApSysConfig().getApGroupName().equals(apGroupName)) {

					if (RenratorUtil.getNmsNodeForIp(apNode.getApSysConfig()
							.getParentNodeIpAddr()) != null) {
						hasIntegratedAp = true;
						break;
					}
				}
			}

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

		return apResult;
	}

	public synchronized ApResult acquireReadWriteLockForApGroup(
			String userSpecifiedApGroup, long sessionId, int userType)
			throws ApException {
		Object oldObject = null;
		ApResult apResult = new ApResult();
		apResult.setValue(0);
		apResult.setReturnStatus(false);

		SetLogManager
				.info("acquireReadWriteLockForApGroup called for apGroup "
						+ userSpecifiedApGroup + " from client " + sessionId);
		garbageCollectStaleApSessions();

		try {
			ApSession session = ApSessionManager.getInstance()
					.getApSession(sessionId);
			HashMap aclHashtableEntry = new HashMap();

			String apGroupName = userSpecifiedApGroup;
			
			aclHashtableEntry = (HashMap) session.getAcl();
			String aclValueStr = (String) aclHashtableEntry
					.get(apGroupName);
			if (aclValueStr == null) {
				Debug
						.print(apGroupName
								+ " not found in ACL.  Using default privileges.");
				// Groups without their own ACL entry fall back to the "-3" entry.
				aclValueStr = (String) aclHashtableEntry.get("-3");
			}

			Debug.print("ACL for user " + session.getUserName() + "="
					+ aclValueStr);
			// Write needs both bit values 1 and 2. For example, "7" passes and "1" does not. Only
			// a message is set here, and evaluation goes on.
			if ((Integer.parseInt(aclValueStr) & 3) != 3) {
				apResult.setReturnMessage("User " + session.getUserName()
						+ " does not have Write privileges.");

			}

			if (!apGroupName.equals("-3") || !apGroupName.equals("DEFAULT")) {
				ApGroupLoginInfo apGroupLoginInfo = ApGroupLoginInfoMgr
						.getInstance().getApInfo(apGroupName);
				int meshId = 0;
				boolean isAdminUser = false;
				ApGroup apGroup = ApGroupMgr.getInstance().get(apGroupName);
				if (apGroup != null) {

					// The group's first element is taken as an AP node id in collection 0.
					int apNodeIdToGetConfigs = ((Integer) apGroup.get(0))
							.intValue();

					ApNode apNodeToGetConfigs = ApNodeCollection.getInstance(
							meshId).getApNode(apNodeIdToGetConfigs);

					if (apNodeToGetConfigs != null) {
						isAdminUser = apNodeToGetConfigs.getApSysConfig()
								.getApUserMgmt().isAdminUser();
					}

					// Without an admin user on the AP, the Set privilege is removed
					if (apGroupLoginInfo != null && isAdminUser == false)
					{
						// Clears bit value 2, so ACL 3 becomes 1 and the result drops to value 1.
						int newAclValue = Integer.parseInt(aclValueStr)
								& ~2;

						aclValueStr = Integer.toString(newAclValue);
						if (apResult.getReturnMessage().equals("")) {
							apResult.setReturnMessage("MRM does not have Set"
									+ " privileges.");
						}
					}
				} else {
					// For a group unknown to ApGroupMgr the ACL becomes 8, which yields value 8
					// with status false.
					aclValueStr = Integer.toString(8);
				}

			}

			Debug.print("ACL for userSpecifiedApGroup " + apGroupName + "="
					+ aclValueStr);
			// Checked in order 3, 1, 8. For example, ACL "9" gives 9 & 3 = 1, so the value is 1,
			// not 8.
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
			// A missing ACL entry makes parseInt throw, which lands here. Status false is returned
			// and the lock map is left unchanged.
			Debug.print("Access Denied Exception" + e);
			Debug.error(e);
			apResult.setReturnStatus(false);
			return apResult;
		}

		// The SNMP agent session is never checked for conflicts and never recorded as owner.
		if (apResult.getReturnStatus() && sessionId != RenratorUtil.getSnmpAgentId()) {

			String writeInUseWithSessionId = (String) apGroupWritersHash
					.get(userSpecifiedApGroup);
			// another session already holds the write lock
			if (writeInUseWithSessionId != null
					&& !writeInUseWithSessionId.equals(sessionId + "")) {
				long conflictingSessionId = 0;

				try {
					conflictingSessionId = Long
							.parseLong(writeInUseWithSessionId);
					ApSession apSession = ApSessionManager.getInstance()
							.getApSession(conflictingSessionId);
					// On conflict the caller gets read access (value 1) with error code 1008 and
					// the holder as user@host.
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

		if (apResult.getReturnStatus() && sessionId != RenratorUtil.getSnmpAgentId()) {
			// Re-acquiring by the owning session just rewrites the same entry.
			apGroupWritersHash.put(userSpecifiedApGroup, sessionId + "");
		}

		return apResult;

	}

	public ApResult getCurrentWriteUserForApGroup(String apGroupName)
			throws ApException {

		ApResult apResult = new ApResult();
		try {

			String value = (String) apGroupWritersHash.get(apGroupName);

			if (value != null) {
				long conflictingSessionId = Long.parseLong(value);
				ApSession apSession = ApSessionManager.getInstance()
						.getApSession(conflictingSessionId);
				// Holder reported as user@host.
				apResult.setReturnMessage(apSession.getUserName() + "@"
						+ apSession.getHostName());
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



}
