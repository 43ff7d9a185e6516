/*
 * Server-side entry point through which network-management client sessions read and change CPE
 * devices, kept as one lazily created shared instance. A per-device write lock table maps each CPE
 * serial to the client session allowed to change it. The acquire, forced-acquire and release
 * methods fill that table, and the session lookups with access option 2 reject writes from any
 * session that does not hold the lock. Configuration writes register a pending transaction on the
 * caller's session, send the change to the device and wait for its answer, then refresh the cached
 * configuration and broadcast the outcome to every client through the shared
 * faults-or-config-changes queue. Login, logoff and manage requests are not carried out here: they
 * are placed on a blocking queue that callers of waitForCpeLoginLogoffInfo drain.
 */
package com.renrator.nms.cpe.capi;

import com.renrator.nms.cpe.config.BasicCpeInfo;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.config.CpeInfoCollection;
import com.renrator.nms.cpe.model.ConflictCpeSysConfig;
import com.renrator.nms.cpe.model.CpeConflictList;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.model.RenratorCpeCollection;
import com.renrator.nms.cpe.session.CpeSession;
import com.renrator.nms.cpe.session.CpeSessionManager;
import com.renrator.nms.cpe.store.ApCpeList;
import com.renrator.nms.cpe.store.CpeDataCollection;
import com.renrator.nms.cpe.store.CpeFaultLogCollection;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.cpe.tlv.CpeSysConfig;
import com.renrator.nms.cpe.tlv.CpeSysDiagnostics;
import com.renrator.nms.cpe.tlv.CpeTlvConstants;
import com.renrator.nms.cpe.tlv.data.CpeMacFilterConfig;
import com.renrator.nms.cpe.transaction.CpeTransactionManager;
import com.renrator.nms.cpe.util.CpeException;
import com.renrator.nms.cpe.util.CpeFaultOrConfigChange;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.cpe.util.RenratorCpeUtil;
import com.renrator.nms.policymgr.CpePolicyManager;
import com.renrator.nms.policymgr.SLAPolicy;
import com.renrator.nms.rmi.Mrm2RmiFaultsOrConfigChangesQueue;
import com.renrator.nms.rmi.session.NmsSessionManager;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Provides MRM API for Cpe Framework. Cpe Network management clients must use
 * this API for all cpe related requests.
 * 
 */
public class CpeCapi implements ICpeCapi, CpeTlvConstants {
	/**
	 * Single shared instance, created on the first call to getCpeCapiRef; the lock table and
	 * request queue below live on it, so every client sees the same locks.
	 */
	private static CpeCapi instance = null;
	/**
	 * Wait limit passed to waitForPendingTransactions whenever a single configuration, commit,
	 * refresh or message waits for the device's answer.
	 */
	private int SINGLE_CONFIG_RESPONSE_TIMEOUT = 20000;
	private int MULTIPLE_CONFIG_RESPONSE_TIMEOUT = 45000;
	/**
	 * Monitor guarding hand-offs through loginRequestQueue; new String yields an object distinct
	 * from the interned literal, so code synchronizing on the literal "SessionLock" never shares
	 * this monitor.
	 */
	private Object sessionLock = new String("SessionLock");
	/**
	 * Mixed hand-off queue: it receives CpeInfo objects, CpeInfoCollection objects and lists of
	 * BasicCpeInfo, and waitForCpeLoginLogoffInfo returns them one at a time in arrival order.
	 */
	private LinkedBlockingQueue loginRequestQueue = new LinkedBlockingQueue();
	/**
	 * Write lock table. The key is the CPE serial as a decimal string and the value is the owning
	 * session id as a decimal string, so serial 12 held by session 501 is stored as "12" to "501".
	 * Each serial has at most one owner.
	 */
	private HashMap<String, String> cpeWritersHash = new HashMap<String, String>();

	private CpeCapi() {
	}

	/**
	 * Synchronized so that two first callers cannot each create an instance; later calls return
	 * the stored one.
	 */
	public synchronized static CpeCapi getCpeCapiRef() {
		if (instance == null) {
			instance = new CpeCapi();
		}
		return instance;
	}

	/**
	 * Current thread id as text, used only in log lines to pair the entry and exit messages of one
	 * call.
	 */
	private String getThreadInfo() {
		return "" + Thread.currentThread().getId();
	}

	/**
	 * @see com.renrator.nms.cpe.capi.ICpeCapi#releaseReadWriteLockForCpe(int,
	 *      long)
	 */
	public synchronized CpeResult releaseReadWriteLockForCpe(int userSpecifiedCpeSerial, long sessionId)
			throws CpeException {

		// Drops the caller's write lock on one serial. It is synchronized with the acquire
		// methods, so the owner check and the removal happen as one step against the lock table.
		CpeSession session = null;
		CpeResult result = new CpeResult();
		// The status is set to true before the lookup and is never changed, so a release by a
		// non-owner, or of a free lock, also returns true.
		result.setReturnStatus(true);

		try {
			// For a serial with no entry the lookup yields null and the equals call throws, which
			// the catch below turns into a no-op. Only the owner's id removes the entry: "12" to
			// "501" is removed for session 501 and kept for session 502.
			if (!cpeWritersHash.get("" + userSpecifiedCpeSerial).equals("" + sessionId)) {
				Debug.print("Not Releasing lock for Cpe=" + userSpecifiedCpeSerial + " since clientId =" + sessionId
						+ " is not current owner");
			} else {
				cpeWritersHash.remove("" + userSpecifiedCpeSerial);
				Debug.print("Releasing lock for Cpe=" + userSpecifiedCpeSerial + " clientId =" + sessionId);
			}
		} catch (Exception e) {
			// do not handle below, since it is possible that no one was
			// already holding the lock
		}

		return result;
	}

	/**
	 * @see com.renrator.nms.cpe.capi.ICpeCapi#acquireReadWriteLockForCpe(int,
	 *      long, boolean)
	 */
	public synchronized CpeResult acquireReadWriteLockForCpe(int userSpecifiedCpeSerial, long sessionId,
			int tryingAccessRights) throws CpeException {
		CpeSession session = null;
		CpeResult result = new CpeResult();
		// The result doubles as a report of rights. Value 3 means read-write access was granted;
		// 1, 8 or 0 report the lower rights found. The status is true only when the lock is
		// granted.
		result.setValue(0);
		result.setReturnStatus(false); // Initialize to false

		// Get rid of old stale cpe sessions
		garbageCollectStaleCpeSessions();
		int cpeSerialInt = 0;
		try {

			// The stale-session sweep just before this releases the locks of long-idle sessions,
			// so an abandoned lock does not block this request. Rights come from the caller's
			// session ACL.
			CpeSessionManager cpeSessionMgr = CpeSessionManager.getInstance();
			CpeSession cpeSession = cpeSessionMgr.getCpeSession(sessionId);
			HashMap<Integer, String> cpeAccess = (HashMap<Integer, String>) cpeSession.getAcl();
			String pri = null;
			cpeSerialInt = userSpecifiedCpeSerial;
			// the ACL maps cpes to the rights of this user; the key -1 holds
			// the default rights for all cpes
			pri = cpeAccess.get(cpeSerialInt);
			// When neither the serial nor the default key has an entry, pri stays null and
			// Integer.parseInt throws; the catch then returns status false with value 0.
			if (pri == null) {
				Debug.print("" + cpeSerialInt + " not found in ACL.  Using default privileges.");
				// Get all cpes default allowed rights
				pri = cpeAccess.get("-1");
			}
			Debug.print("ACL for user " + cpeSession.getUserName() + "=" + pri);
			// both bits of 3 are needed for write access
			if ((Integer.parseInt(pri) & 3) != 3) {
				// This message is informational only; the status and value are set by the checks
				// that follow.
				result.setReturnMessage("User " + cpeSession.getUserName() + " does not have Write privileges.");
			}
			Debug.print("ACL for userSpecifiedCpeSerial " + cpeSerialInt + "=" + pri);
			// Worked examples of the rights mask. "7" gives 7&3=3, so value 3 and status true. "9"
			// gives 9&3=1, then 9&1=1, so value 1. "8" gives 8&3=0 and 8&1=0 but 8&8=8, so value
			// 8. "2" matches none of them and gives value 0.
			if ((Integer.parseInt(pri) & 3) == 3) {
				result.setValue(3);
				result.setReturnStatus(true);

			} else {
				if ((Integer.parseInt(pri) & 1) == 1) {
					result.setValue(1);
				} else if ((Integer.parseInt(pri) & 8) == 8) {
					result.setValue(8);
				} else {
					result.setValue(0);
				}
				result.setReturnStatus(false);
			}
		} catch (Exception e) { // Access Denied Exception for CpeNode
			Debug.print("Access Denied Exception" + e);
			Debug.error(e);
			result.setReturnStatus(false);
			return result;
		}
		if (result.getReturnStatus() == true) {
			String currentCpeWriterId = cpeWritersHash.get("" + userSpecifiedCpeSerial);

			// There is a conflict only when another session owns the lock. A session re-acquiring
			// its own lock passes and simply rewrites the same entry below.
			if ((currentCpeWriterId != null) && (!currentCpeWriterId.equals("" + sessionId))) {
				long sessionIdLong = 0;
				try {
					sessionIdLong = Long.parseLong(currentCpeWriterId);
					CpeSession cpeSession = CpeSessionManager.getInstance().getCpeSession(sessionIdLong);
					// Refused because of another owner: value 1, error code 1008, and the owner as
					// user@host in the message. For example, session 502 asking for serial 12
					// while 501 holds it gets 501's user and host name.
					result.setValue(1);
					result.setReturnStatus(false); // Set this back again to false.
					result.setErrorCode(1008);
					result.setReturnMessage("" + cpeSession.getUserName() + "@" + cpeSession.getHostName());
				} catch (Exception e) { // Access Denied Exception for CpeNode
					Debug.print("Access Denied Exception" + e);
					Debug.error(e);
					result.setReturnStatus(false); // Set this back again to false.
					return result;
				}

			}
		}
		// Status is still true here only when the caller has read-write rights and the lock is
		// either free or already its own.
		if (result.getReturnStatus() == true) {
			// if no one is holding this lock or this user is already the
			// current user holding this lock
			// we can safely provide this lock to the user for now.
			cpeWritersHash.put("" + userSpecifiedCpeSerial, "" + sessionId);
		}

		return result;
	}
	
	/**
	 * Read-only query of the lock table. It returns the owner as user@host in the message, or a
	 * fixed text when the serial is free; lookup failures are reported in the message instead of
	 * being thrown.
	 */
	public CpeResult getCurrentWriteUserForCpe(int userSpecifiedCpeSerial)throws CpeException {
		 CpeResult result = new CpeResult();
	    	try
		    {
	    		 String currentCpeWriterId = cpeWritersHash.get("" + userSpecifiedCpeSerial);
	    		if ( currentCpeWriterId != null){
	    			 long sessionIdLong = Long.parseLong(currentCpeWriterId);
	                 CpeSession cpeSession = CpeSessionManager.getInstance().getCpeSession(sessionIdLong);
	                 result.setReturnMessage("" + cpeSession.getUserName() + "@" + cpeSession.getHostName());
	    		}else
	    			result.setReturnMessage("No user has write access on this cpe now.");    			
		    }catch (Exception e)
		    {
		    	result.setReturnMessage("Error while retrieving current write user info:"+e.getMessage());		    	
		    }
		    
	    	
		
		return result;
	}

	/**
	 * @see com.renrator.nms.cpe.capi.ICpeCapi#forceAcquireReadWriteLockForCpe(int,
	 *      long, boolean)
	 */
	public synchronized CpeResult forceAcquireReadWriteLockForCpe(int userSpecifiedCpeSerial, long sessionId,
			int tryingAccessRights, String message) throws CpeException {
		// Uses the same rights check as acquireReadWriteLockForCpe. The difference is what happens
		// when another session owns the lock: besides refusing, it asks the owner by broadcasting
		// a request event. The lock can then only pass to the caller through
		// forceAcquireReadWriteLockForCpeResponse.
		CpeSession session = null;
		CpeResult result = new CpeResult();
		result.setValue(0);
		result.setReturnStatus(false); // Initialize to false

		garbageCollectStaleCpeSessions();

		int cpeSerialInt = userSpecifiedCpeSerial;
		try {

			CpeSessionManager cpeSessionMgr = CpeSessionManager.getInstance();
			CpeSession cpeSession = cpeSessionMgr.getCpeSession(sessionId);
			HashMap<Integer, String> userAcl = new HashMap<Integer, String>();
			userAcl = (HashMap<Integer, String>) cpeSession.getAcl();

			String priority = null;
			// Lookup order matches the plain acquire: the serial first, then the default entry. A
			// missing entry makes parseInt throw, and the catch returns status false.
			priority = userAcl.get(cpeSerialInt);
			if (priority == null) {
				Debug.print("" + userSpecifiedCpeSerial + " not found in ACL.  Using default privileges.");
				// Get all cpes default allowed rights
				priority = userAcl.get("-1");
			}
			Debug.print("ACL for user " + cpeSession.getUserName() + "=" + priority);
			if ((Integer.parseInt(priority) & 3) != 3) {
				result.setReturnMessage("User " + cpeSession.getUserName() + " does not have Write privileges.");
			}
			Debug.print("ACL for user " + cpeSession.getUserName() + "=" + priority);
			// Only both low bits of the mask grant the lock, mapped to values exactly as in the
			// plain acquire.
			if ((Integer.parseInt(priority) & 3) == 3) {
				result.setValue(3);
				result.setReturnStatus(true);

			} else {
				if ((Integer.parseInt(priority) & 1) == 1) {
					result.setValue(1);
				} else if ((Integer.parseInt(priority) & 8) == 8) {
					result.setValue(8);
				} else {
					result.setValue(0);
				}
				result.setReturnStatus(false);
			}
		} catch (Exception e) { // Access Denied Exception for CpeNode
			Debug.print("Access Denied Exception" + e);
			Debug.error(e);
			result.setReturnStatus(false);
			return result;
		}
		if (result.getReturnStatus() == true) {
			String currentCpeWriterId = cpeWritersHash.get("" + userSpecifiedCpeSerial);

			// Another session owns the lock. The lock is not taken here, whichever branch below
			// runs.
			if ((currentCpeWriterId != null) && (!currentCpeWriterId.equals("" + sessionId))) {
				long sessionIdLong = 0;
				try {
					sessionIdLong = Long.parseLong(currentCpeWriterId);
					String massagedCpeSerial = "" + userSpecifiedCpeSerial;
					CpeNodeCollection cpeCollection = CpeNodeCollection.getInstance();
					// Display name for the request text: the node's configured name when the node
					// is cached, otherwise text derived from the integer serial through its
					// IP-address string form.
					CpeNode node = cpeCollection.getCpeNode(userSpecifiedCpeSerial);
					String cpename = "";
					if (node != null) {
						cpename = node.getBasicCpeInfo().getCpeName();
					} else {
						cpename = RenratorUtil.convertIpToSerial(RenratorIpAddress
								.getIpAddressString(userSpecifiedCpeSerial));
					}
					CpeSession cpeSession = CpeSessionManager.getInstance().getCpeSession(sessionIdLong);
					// The owner is asked only when it is not inside an active transaction, such as
					// a configuration write. Otherwise the caller is told an operation is in
					// progress and nothing is published.
					if (!cpeSession.isTransactionActive()) {
						CpeSessionManager cpeSessionMgr = CpeSessionManager.getInstance();
						// cpeSession switches here from the owner's session to the caller's, whose
						// user and host go into the request text.
						cpeSession = cpeSessionMgr.getCpeSession(sessionId);
						NmsFaultOrConfigChange fault = new NmsFaultOrConfigChange();
						CpeResult tempResult = new CpeResult(false);
						fault.setTime(System.currentTimeMillis());

						String usersAskingText = "" + cpeSession.getUserName() + "@" + cpeSession.getHostName()
								+ " is requesting write access on cpe " + cpename + ".";
						// A null message makes trim throw, which the catch turns into a plain
						// refusal with no event.
						if (message.trim().length() > 0)
							usersAskingText += "\nUser message: " + message;
						tempResult.setReturnMessage(usersAskingText);
						fault.setResponse(tempResult);
						fault.setValue(sessionId);
						fault.setSecondValue(userSpecifiedCpeSerial);
						// Event type 68 with subtype 203 carries the request. The value is the
						// asking session, the second value is the serial, and the requestor id
						// field holds the current owner. These roles are the reverse of the type
						// 69 answer, where the value is the answering owner and the requestor
						// field is the asker.
						fault.setType(68);
						fault.setSubType(203);
						fault.setRequestorSessionId(sessionIdLong); // also send to current user
						publishToAllClients(fault);
					} else {
						result.setReturnMessage("Operation is in progress");
					}
					// Every path through this branch refuses, with value 1 and error 1008 as in
					// the plain acquire.
					result.setValue(1);
					result.setReturnStatus(false); // Set this back again to false.
					result.setErrorCode(1008);

				} catch (Exception e) { // Access Denied Exception for CpeNode
					Debug.print("Access Denied Exception" + e);
					Debug.error(e);
					result.setReturnStatus(false); // Set this back again to false.
					return result;
				}
			}

		}
		if (result.getReturnStatus() == true) {
			// If no one is holding this lock or this user is already the
			// current user holding this lock
			// we can safely provide this lock to the user for now.
			cpeWritersHash.put("" + userSpecifiedCpeSerial, "" + sessionId);

		}
		return result;
	}

	/**
	 * Handles the owner's answer to a forced request: clientIdLong is the answering owner and
	 * requestorSessionIdLong is the asking session. It re-checks the asker's rights, grants the
	 * lock to the asker only if no other session owns it at this moment, and publishes a type 69,
	 * subtype 203 event carrying the result on every path. The allow flag only picks the wording
	 * of the message.
	 */
	public synchronized CpeResult forceAcquireReadWriteLockForCpeResponse(int userSpecifiedCpeSerial,
			long clientIdLong, long requestorSessionIdLong, boolean allow, String message) throws CpeException {
		CpeSession session = null;
		CpeResult result = new CpeResult();
		result.setValue(0);
		result.setReturnStatus(false); // Initialize to false

		garbageCollectStaleCpeSessions();

		int cpeSerialInt = userSpecifiedCpeSerial;
		try {

			String massagedCpeSerial = "" + userSpecifiedCpeSerial;
			CpeNodeCollection cpeCollection = CpeNodeCollection.getInstance();
			CpeNode node = cpeCollection.getCpeNode(userSpecifiedCpeSerial);
			String cpename = "";
			if (node != null) {
				cpename = node.getBasicCpeInfo().getCpeName();
			} else {
				cpename = RenratorUtil.convertIpToSerial(RenratorIpAddress.getIpAddressString(userSpecifiedCpeSerial));
			}

			CpeSessionManager cpeSessionMgr = CpeSessionManager.getInstance();
			CpeSession cpeSessionRequestor = cpeSessionMgr.getCpeSession(requestorSessionIdLong);
			CpeSession cpeSessionClient = cpeSessionMgr.getCpeSession(clientIdLong);
			HashMap<Integer, String> userAcl = new HashMap<Integer, String>();

			// The message reads, for example, "User (admin@hostA) released write access on cpe
			// Lab-7". It is replaced below if the asker lacks write rights.
			String usersAskingText = "User (" + cpeSessionClient.getUserName() + "@" + cpeSessionClient.getHostName()
					+ ")";
			if (allow) {
				usersAskingText += " released write access on cpe " + cpename;
			} else {
				usersAskingText += " denied write access on cpe " + cpename;
			}

			if (message.trim().length() > 0)
				usersAskingText += "\nUser message: " + message;

			result.setReturnMessage(usersAskingText);
			userAcl = (HashMap<Integer, String>) cpeSessionRequestor.getAcl();

			String priority = null;
			priority = userAcl.get("" + cpeSerialInt);
			if (priority == null) {
				CpeLogManager.info(userSpecifiedCpeSerial + " not found in ACL.  Using default privileges.");
				// Get all cpes default allowed rights
				priority = userAcl.get("-1");
			}
			if ((Integer.parseInt(priority) & 3) != 3) {
				result.setReturnMessage("User " + cpeSessionRequestor.getUserName() + " does not have Write privileges.");
			}
			CpeLogManager.info("ACL for user " + cpeSessionRequestor.getUserName() + "=" + priority);
			if ((Integer.parseInt(priority) & 3) == 3) {
				result.setValue(3);
				result.setReturnStatus(true);

			} else {
				if ((Integer.parseInt(priority) & 1) == 1) {
					result.setValue(1);
				} else if ((Integer.parseInt(priority) & 8) == 8) {
					result.setValue(8);
				} else {
					result.setValue(0);
				}
				result.setReturnStatus(false);
			}
		} catch (Exception e) { // Access Denied Exception for CpeNode
			Debug.print("Access Denied Exception" + e);
			Debug.error(e);
			result.setReturnStatus(false);
		}
		if (result.getReturnStatus() == true) {
			String currentCpeWriterId = cpeWritersHash.get("" + userSpecifiedCpeSerial);

			// The comparison is against the asker. The lock therefore passes only when the table
			// has no entry for the serial or already names the asker; if the owner has not
			// released first, the answer carries error 1008.
			if ((currentCpeWriterId != null) && (!currentCpeWriterId.equals("" + requestorSessionIdLong))) {
				long sessionIdLong = 0;
				try {
					sessionIdLong = Long.parseLong(currentCpeWriterId);
					CpeSession cpeSession = CpeSessionManager.getInstance().getCpeSession(sessionIdLong);

					result.setValue(1);
					result.setReturnStatus(false); // Set this back again to false.
					result.setErrorCode(1008);
				} catch (Exception e) { // Access Denied Exception for CpeNode
					Debug.print("Access Denied Exception" + e);
					Debug.error(e);
					result.setReturnStatus(false); // Set this back again to false.
				}
			}
		}
		if (result.getReturnStatus() == true) {
			// If no one is holding this lock or this user is already the
			// current user holding this lock
			// we can safely provide this lock to the user for now.
			cpeWritersHash.put("" + userSpecifiedCpeSerial, "" + requestorSessionIdLong);
		}
		// The outcome event goes out whether or not the lock was granted, so the asking client
		// gets an answer either way.
		NmsFaultOrConfigChange eventToRequestor = new NmsFaultOrConfigChange();
		eventToRequestor.setTime(System.currentTimeMillis());
		eventToRequestor.setResponse(result);
		eventToRequestor.setValue(clientIdLong);
		eventToRequestor.setSecondValue(userSpecifiedCpeSerial);
		eventToRequestor.setType(69);
		eventToRequestor.setSubType(203);
		eventToRequestor.setRequestorSessionId(requestorSessionIdLong);
		publishToAllClients(eventToRequestor);
		return result;
	}

	/**
	 * Looks through all active client sessions of MRM and cleans up all the
	 * stale Cpe sessions
	 */
	public void garbageCollectStaleCpeSessions() {
		// Closes every CPE session whose general client session has been idle for more than 90000
		// ms. A last activity 100000 ms ago is closed, while one 60000 ms ago is kept; closing
		// releases that session's write locks. A single try surrounds the loop, so an exception
		// for one session stops the sweep for the rest.
		try {
			Object collections[] = CpeSessionManager.getInstance().values().toArray();

			long currentTime = System.currentTimeMillis();
			for (int i = 0; i < collections.length; i++) {
				CpeSession cpeSession = (CpeSession) collections[i];
			
				// Idle time comes from the general session manager's record, not from the activity
				// time that getCpeSession stamps on the CPE session.
				long lastAccessedTime = NmsSessionManager.getInstance().getSession(cpeSession.getSessionId(), 1)
						.getLastActivityTime();
				// sessions with a last activity time of 0 are never timed out
				if (lastAccessedTime != 0) {
					long inactivityTime = currentTime - lastAccessedTime;
					if ((inactivityTime) > 90000L)
					{
						Debug.print("Removing stale CPE Session " + cpeSession + " inactivityTime = " + inactivityTime);
						closeCpeSession(cpeSession.getSessionId());
					}
				}
			}
		} catch (Exception e) {
			CpeLogManager.error(e);
		}
	}

	/**
	 * @see com.renrator.nms.cpe.capi.ICpeCapi#closeCpeSession(int)
	 */
	public CpeResult closeCpeSession(long sessionId) throws CpeException {
		// Releases every write lock held by the session and returns null; the session itself is
		// not removed here. Keys are copied to an array first because releaseReadWriteLockForCpe
		// removes entries from the map being scanned, which would make a live key-set iterator
		// throw.
		CpeResult result = null;
		try {
			Debug.print("CpeCapi:Closing client session ..." + sessionId);
			try {
				// release every write lock held by this session
				Object cpeWritersHashKeys[] = cpeWritersHash.keySet().toArray();
				for (Object cpeSerialStr : cpeWritersHashKeys) {
					Object cpeWriterSession = cpeWritersHash.get(cpeSerialStr);
					if (cpeWriterSession.equals("" + sessionId)) {
						releaseReadWriteLockForCpe(Integer.parseInt(cpeSerialStr.toString()), sessionId);
					}

				}
			} catch (Exception e1) {
				// nothing to handle here.
			}
			Debug.print("CpeCapi:Closed connections in FtConnectionMgr successfully.");

		} catch (Exception e) {
			// nothing to handle here.
		}

		return result;
	}

	/**
	 * Session lookup with access option 1. It refreshes the session's activity time and checks no
	 * lock, so read-only calls use it. Serial 0 is passed only because option 1 never reads the
	 * serial.
	 */
	private CpeSession getCpeSession(long sessionId) throws CpeException {
		try {
			return getCpeSession(sessionId, 0, 1);
		} catch (CpeException e) {
			throw e;
		}
	}

	/**
	 * Bulk variant for node collections: it gathers each node's BasicCpeInfo into a list and
	 * applies the list overload's per-serial lock check.
	 */
	private CpeSession getCpeSession(long sessionId, Collection<CpeNode> CpeNodeCollection, int accessOpt)
			throws CpeException {
		ArrayList<BasicCpeInfo> basicCpeInfoCollection = new ArrayList<BasicCpeInfo>();
		Object coll[] = CpeNodeCollection.toArray();
		for (int i = 0; i < coll.length; i++) {
			CpeNode node = (CpeNode) coll[i];
			basicCpeInfoCollection.add(node.getBasicCpeInfo());
		}
		return getCpeSession(sessionId, basicCpeInfoCollection, accessOpt);
	}

	/**
	 * Returns the session, which is null when the id is unknown, after stamping its activity time.
	 * With option 2, every listed serial must be locked by this session; all failing serials are
	 * collected before a single exception is thrown.
	 */
	private CpeSession getCpeSession(long sessionId, List<BasicCpeInfo> basicCpeInfoCollection, int accessOpt)
			throws CpeException {
		final String debugStart = "[CpeCapi] getCpeSession";
		Object coll[] = basicCpeInfoCollection.toArray();
		CpeSession cpeSessionRequested = null;
		CpeSessionManager cpeSessionMgr = CpeSessionManager.getInstance();
		cpeSessionRequested = cpeSessionMgr.getCpeSession(sessionId);
		if (cpeSessionRequested != null) {
			cpeSessionRequested.setLastActivityTime(System.currentTimeMillis());
			CpeLogManager.info(debugStart + "lastActivityTime set to " + cpeSessionRequested.getLastActivityTime()
					+ " for session " + cpeSessionRequested + " and for operation " + accessOpt);
		}
		String sessionIdString = "" + sessionId;
		String deniedList = "";
		boolean permissionDenied = false;

		// operation 2 needs the write lock on every cpe; the SNMP agent session is exempt
		if (accessOpt == 2
				&& sessionId != RenratorUtil.getSnmpAgentId())
		{
			for (int i = 0; i < coll.length; i++) {
				BasicCpeInfo cpeInfo = (BasicCpeInfo) coll[i];
				int cpeSerial = cpeInfo.getCpeSerial();
				String cpeWriterSessionId = cpeWritersHash.get("" + cpeSerial);
				// A free serial fails too. equals against a null entry is false, so an unlocked
				// CPE is rejected the same way as one owned by another session.
				if (!sessionIdString.equals(cpeWriterSessionId)) {
					if (!permissionDenied) {
						deniedList = "Another user is managing the CPE/User does not have a lock to manage the CPE : ";
					}
					permissionDenied = true;
					if (cpeWriterSessionId != null)
						CpeLogManager.info("Another user is managing this CPE Serial " + cpeInfo.getCpeSerialStr() + "");
					else
						CpeLogManager.info("Cpe Serial " + cpeInfo.getCpeSerialStr() + " has no entry in cpeWritersHash");

					// With two failing CPEs, the message is the prefix text followed by both
					// serial strings, each ending with a comma.
					deniedList += cpeInfo.getCpeSerialStr() + ",";

				}
			}
			if (permissionDenied) {
				throw new CpeException(deniedList);
			}
		}
		return cpeSessionRequested;
	}

	/**
	 * Single-serial variant used by the write methods. With option 2 it throws one of two
	 * messages, distinguishing a lock owned by another session from no lock at all; any other
	 * option only refreshes the activity time.
	 */
	public CpeSession getCpeSession(long sessionId, int userSpecifiedCpeSerial, int accessOpt) throws CpeException {
		final String debugStart = "[RmiSvr]";

		CpeSession cpeSessionRequested = null;
		CpeSessionManager cpeSessionMgr = CpeSessionManager.getInstance();
		cpeSessionRequested = cpeSessionMgr.getCpeSession(sessionId);
		if (cpeSessionRequested != null) {
			cpeSessionRequested.setLastActivityTime(System.currentTimeMillis());
			CpeLogManager.info(debugStart + "lastActivityTime set to " + cpeSessionRequested.getLastActivityTime()
					+ " for session " + cpeSessionRequested + " and for operation " + accessOpt);

		}
		String sessionIdString = "" + sessionId;

		// operation 2 needs the write lock on the cpe; the SNMP agent session is exempt
		if (accessOpt == 2
				&& sessionId != RenratorUtil.getSnmpAgentId())
		{
			String cpeWriterSessionId = cpeWritersHash.get("" + userSpecifiedCpeSerial);
			if (!sessionIdString.equals(cpeWriterSessionId)) {
				if (cpeWriterSessionId != null)
					throw new CpeException("Another user is managing this Cpe.");
				else {
					CpeException e = new CpeException("User does not have a lock to manage this Cpe.");
					CpeLogManager.info("Cpe Serial " + userSpecifiedCpeSerial + " has no entry in cpeWritersHash");
					throw e;
				}
			}
		}
		return cpeSessionRequested;
	}

	/**
	 * @see com.renrator.nms.cpe.capi.ICpeCapi#manageCpeList(long,
	 *      java.util.ArrayList)
	 */
	public CpeResult manageCpeList(long sessionId, ArrayList<BasicCpeInfo> userSpecifiedCpeInfoCollection)
			throws CpeException {
		// Requires the write lock on every listed CPE, then hands the list to the consumer of the
		// login queue instead of acting on it here. Any failure, including a refused lock, is
		// logged and rethrown wrapped in a new CpeException.
		final String debugStart = "[CpeCapi::setCpeMgr]";
		try {
			CpeLogManager.info(debugStart + "Set manageCpeList enter");
			CpeLogManager.printList(userSpecifiedCpeInfoCollection);
			CpeSession cpeSession = getCpeSession(sessionId, userSpecifiedCpeInfoCollection, 2);

			CpeResult result = new CpeResult();
			// The session monitor orders this call against other calls on the same session. The
			// inner sessionLock monitor is the one waitForCpeLoginLogoffInfo waits on, and Java
			// requires it to be held for notifyAll.
			synchronized (cpeSession) {
				try {
					synchronized (sessionLock)
					{
						loginRequestQueue.put(userSpecifiedCpeInfoCollection);
						sessionLock.notifyAll();
					}

					result.setReturnStatus(true);
				} catch (Exception e) {
					CpeLogManager.error(e);
				}
			}
			CpeLogManager.info(debugStart + "Set manageCpeList exit");
			return result;
		} catch (Exception e) {
			CpeLogManager.error(e);
			throw new CpeException(e);
		}
	}

	/**
	 * Blocks the calling thread until a request is queued, then removes and returns the oldest
	 * one. The size check and take both run under sessionLock, and the only take in this class
	 * holds it too, so a request seen by the check is still there for take. It returns null if the
	 * wait is interrupted or take fails.
	 */
	public Object waitForCpeLoginLogoffInfo() {
		Object requestObj = null;
		try {
			synchronized (sessionLock) {
				// The loop re-tests the queue after every wake-up, so a spurious wake-up, or a
				// notify whose request was already taken, leads back to waiting.
				while (true) {
					if (loginRequestQueue.size() > 0) {
						break;
					}
					CpeLogManager.info("Waiting for a client to connect");
					Debug.print("Before Wait at CpeCapi:waitForNewSession");
					sessionLock.wait();
				}
				if (loginRequestQueue.size() > 0) {
					requestObj = loginRequestQueue.take();
				}
			}
			Debug.print("After Wait at CpeCapi:waitForNewSession");
			CpeLogManager.info("\nOK OK OK --- Valid client identified --- OK OK OK\n");
		} catch (Exception ex) {
			Debug.error(ex);
		}
		return requestObj;
	}

	/**
	 * Applies an SLA policy by editing a clone of the cached node and pushing it through
	 * setCpeNode, which needs the caller's write lock. Nothing is sent when the node is down or
	 * has no auto-config parameters, and the result then stays false.
	 */
	public CpeResult sendSlaPolicyToCpe(long sessionId, String fullSerial, SLAPolicy slaPolicy) throws CpeException {
		CpeResult result = new CpeResult(false);
		try {
			CpeNodeCollection cpeCollection = CpeNodeCollection.getInstance();

			// The full serial string is converted to an IP string and then to the integer key used
			// by the node collection.
			CpeNode cpeNode = cpeCollection.getCpeNode(RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(fullSerial)));
			CpeNode cpeNodeCopyForGUI = cpeNode.getClone();
			if (cpeNodeCopyForGUI != null) {
				CpeSysConfig cpeSysConfig = cpeNodeCopyForGUI.getCpeSysConfig();
				if (cpeSysConfig != null && cpeSysConfig.getCpeAutoConfigParam() != null) {
					cpeSysConfig.getCpeAutoConfigParam().setSlaUploadRate((short)slaPolicy.getMaxUploadRate());
					cpeSysConfig.getCpeAutoConfigParam().setSlaDownloadloadRate((short)slaPolicy.getMaxDownloadRate());
					
					// The guarantee type is 1 for a dedicated connection and 0 for any other
					// connection type.
					int dediated = 0;
					if(slaPolicy.getConnectionType() == SLAPolicy.ConnectionType.DEDICATED)
						dediated = 1;
					cpeSysConfig.getCpeAutoConfigParam().setSlaGuaranteeType((byte)dediated);
					
					if (cpeNodeCopyForGUI.isCpeNodeUp()) {
						result = setCpeNode(sessionId, cpeNodeCopyForGUI);
					}
				}
			}

		} catch (Exception e) {
			throw new CpeException(e.getMessage(), e);
		}
		return result;
	}

	/**
	 * Stores an auto-configuration either directly in the policy store or by sending it to the
	 * device. The direct path is taken for config state 1 when the device has not loaded (load
	 * status 0) or the cached node is unmanaged. Every other case saves to the policy store and
	 * then runs setCpeNode, which needs the write lock and a managed node.
	 */
	public CpeResult setAutoConfigCpeNode(long sessionId, CpeNode cpeNode) throws CpeException {
		CpeResult result = new CpeResult(false); // initialized to false
		// configCopy is the node's own configuration object, not a copy. configClone snapshots it,
		// change flags included, for the basic-info broadcast.
		CpeSysConfig configCopy = cpeNode.getCpeSysConfig();
		CpeSysConfig configClone = cpeNode.getCpeSysConfig().getClone();
		CpeNode cpeNodeFromCollection = CpeNodeCollection.getInstance().getCpeNode(cpeNode.getCpeSerial());
		if (cpeNodeFromCollection != null) {
			if (cpeNodeFromCollection.getBasicCpeInfo().getCpeManageStatus() == 1) {
				// Validation against the cached node runs only for a managed node; a failed
				// validation returns before anything is stored.
				result = cpeNodeFromCollection.validateCpeSysConfig(cpeNode.getCpeSysConfig());
				if (result.getReturnStatus() == false) {
					return result;
				}
			}
		}
		BasicCpeInfo basicCpeInfo = cpeNode.getBasicCpeInfo();
		if (basicCpeInfo.getCpeConfigState() == 1) {
			if (basicCpeInfo.getCpeLoadStatus() == 0
					|| (cpeNodeFromCollection != null && cpeNodeFromCollection.getBasicCpeInfo().getCpeManageStatus() == 0)) {
				try {
					// The direct path stores the configuration without contacting the device.
					// Caches and clients are updated only when the store reports success.
					boolean tmpResult = CpePolicyManager.getInstance().setCpeSysConfig(cpeNode.getCpeSysConfig());
					if (tmpResult) {
						HashMap macFilter = cpeNode.getCpeSysConfig().getCpeCommonParam().getMacFilter();
						Collection coll = macFilter.values();
						CpeMacFilterConfig cpeMacFilterConfig = null;
						// The clones form a separate list to iterate over, so removing entries
						// from macFilter never disturbs an iteration over that map's own values.
						ArrayList<CpeMacFilterConfig> tempCollection = new ArrayList<CpeMacFilterConfig>();
						for (Iterator it = coll.iterator(); it.hasNext();) { // Take a copy of all Cpe Mac Address filter
							// collection
							cpeMacFilterConfig = (CpeMacFilterConfig) it.next();
							tempCollection.add(cpeMacFilterConfig.getClone());
						}
						// drop the entries whose add flag is 0
						for (Iterator it = tempCollection.iterator(); it.hasNext();)
						{
							cpeMacFilterConfig = (CpeMacFilterConfig) it.next();
							if (cpeMacFilterConfig.getAclAddFlag() == 0) {
								macFilter.remove(cpeMacFilterConfig.getMacAddress());
							}
						}

						result.setReturnStatus(tmpResult);

						// The broadcast reads change flags from the snapshot. The live config's
						// flags are reset right after, and again in finally if anything throws.
						pulishBasicCpeInfoChangesToAllClients(cpeNodeFromCollection.getBasicCpeInfo(), configClone,
								result);
						configCopy.resetAllNodeConfigChgFlag();
						// The data cache and the node collection both receive the new
						// configuration before the full-node broadcast, so clients that re-read
						// after the event find it.
						CpeDataCollection.replaceCpeSysConfig(cpeNode.getCpeSysConfig());
						CpeNodeCollection.getInstance().replaceCpeSysConfig(cpeNode.getCpeSysConfig());
						publishToAllClients(cpeNode, result);

					}
					return result;
				} finally {
					configCopy.resetAllNodeConfigChgFlag();
				}
			}
		}
		// Fallback for loaded or managed auto-config devices and for other config states: the
		// configuration is saved to the policy store, then sent to the device through setCpeNode,
		// whose result is returned.
		CpePolicyManager.getInstance().setCpeSysConfig(cpeNode.getCpeSysConfig());
		// now call the regular setCpeNode for pre-config and loaded auto-config
		result = setCpeNode(sessionId, cpeNode);

		return result;
	}

	/**
	 * Pre-configured devices go straight to setCpeNode; this wrapper only adds a log line on
	 * success.
	 */
	public CpeResult setPreConfigCpeNode(long sessionId, CpeNode cpeNode) throws CpeException {
		CpeResult result = setCpeNode(sessionId, cpeNode);
		if (result.getReturnStatus())
			CpeLogManager.info("CPE SET SUCCESSFUL " + cpeNode);
		return result;
	}

	/**
	 * Sends a configuration to a managed device in one step and waits for its answer. It checks
	 * the write lock, serializes on the caller's session, and opens a session transaction and a
	 * parent CPE transaction. It then sends, waits, and on success refreshes the caches and
	 * broadcasts. The finally block closes both transactions on every return from the try, passing
	 * the final status to the parent.
	 */
	public CpeResult setCpeNode(long sessionId, CpeNode cpeNodeObj) throws CpeException {
		CpeSession cpeSession = null;
		CpeResult result = null;
		int transactionId = 0, parentTransactionId = 0;
		result = new CpeResult(true);
		cpeSession = getCpeSession(sessionId, cpeNodeObj.getCpeSerial(), 2);

		synchronized (cpeSession) {
			try {
				cpeSession.beginTransaction();
				parentTransactionId = CpeTransactionManager.beginCpeTransaction();

				CpeLogManager.info("setCpeNode called in thread " + getThreadInfo());
				CpeNodeCollection cpeCollection = CpeNodeCollection.getInstance();
				CpeNode cpeNode = cpeCollection.getCpeNode(cpeNodeObj.getCpeSerial());
				// Only nodes present in the collection with manage status 1 are written; any other
				// case returns a refusal message.
				if (cpeNode != null && cpeNode.getBasicCpeInfo().getCpeManageStatus() == 1) {
					CpeSysConfig cpeSysConfig = cpeNodeObj.getCpeSysConfig();
					// The snapshot is taken before sending because the inner finally resets the
					// change flags on the live config, and the broadcast after the wait still
					// needs them.
					CpeSysConfig cpeConfigCopy = cpeSysConfig.getClone();

					result = cpeNode.validateCpeSysConfig(cpeNodeObj.getCpeSysConfig());
					if (result.getReturnStatus() == false)
						return result;

					// Fresh transaction id. It is registered as pending before setConfig sends, so
					// the device's answer cannot arrive before the session expects it.
					transactionId = RenratorUtil.getNewTransactionId(777);
					try {
						cpeSession.addPendingTransaction(transactionId);
						cpeSysConfig.setConfig(transactionId, parentTransactionId);
						// Blocks for up to SINGLE_CONFIG_RESPONSE_TIMEOUT for the device's answer;
						// the stored result is then read by transaction id.
						cpeSession.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT);

					} catch (Exception ex) {
						// result is set to a failure first, so the outer finally ends the parent
						// transaction as failed even though a separate error result is returned.
						result = new CpeResult();
						result.setReturnStatus(false);
						CpeLogManager.error(ex);
						return RenratorCpeUtil.createErrorReturn(ex);
					} finally
					{
						cpeSysConfig.resetAllNodeConfigChgFlag();
					}

					result = cpeSession.getResultForTransaction(transactionId);
					// No stored answer for this transaction id counts as a failure.
					if (result == null) {
						result = new CpeResult(false);
					}

					if (result.getReturnStatus()) {
						try {
							// Success path, in order: update the basic info from the snapshot,
							// replace both cached configs, broadcast the full node, then clear any
							// matching conflict entry.
							pulishBasicCpeInfoChangesToAllClients(cpeNode.getBasicCpeInfo(), cpeConfigCopy, result);
							CpeDataCollection.replaceCpeSysConfig(cpeNodeObj.getCpeSysConfig());
							CpeNodeCollection.getInstance().replaceCpeSysConfig(cpeNodeObj.getCpeSysConfig());
							publishToAllClients(cpeNodeObj, result);
							publishCpeConflictResolvedToClients(cpeNodeObj.getCpeSysConfig(), result);
						} catch (Exception e) {
							result = new CpeResult();
							result.setReturnStatus(false);
							CpeLogManager.error(e);
							return RenratorCpeUtil.createErrorReturn(e);
						}
						// Successful configuration writes return value "0" to the client.
						result.setValue("0");
						return result;

					} else
					{
						// A failed write still broadcasts the basic info, with a false result.
						// That makes the helper keep the old credentials alongside any requested
						// ones.
						pulishBasicCpeInfoChangesToAllClients(cpeNode.getBasicCpeInfo(), cpeConfigCopy,
								new CpeResult(false));
						return result;
					}

				} else {
					result = new CpeResult();
					result.setReturnMessage("CPE Node requested change was not applied.");
					result.setReturnStatus(false);
					return result;
				}

			}
			catch (CpeException e) {
				throw e;
			} finally {
				// Runs on every return from the try block, including validation failures, so the
				// session transaction is closed each time. Failures in endCpeTransaction are only
				// logged.
				cpeSession.closeTransaction();

				try {
					CpeTransactionManager.endCpeTransaction(parentTransactionId, result.getReturnStatus());
				} catch (Exception ex) {
					CpeLogManager.error(ex);
				}

			}

		}// end of sync
	}

	/**
	 * Two-phase write for a device that is up. The configuration is sent, and it is committed only
	 * after the device accepts it; a refused send triggers a reject instead. Unlike setCpeNode, it
	 * checks isCpeNodeUp rather than the manage status, may move the managed IP address, and on
	 * success stores the passed node in the collection.
	 */
	public CpeResult setStandAloneCpeNode(long sessionId, CpeNode cpeNodeObj) throws CpeException {
		CpeSession cpeSession = null;
		CpeResult result = null;
		int transactionId = 0, parentTransactionId = 0;
		result = new CpeResult(true);

		cpeSession = getCpeSession(sessionId, cpeNodeObj.getCpeSerial(), 2);

		synchronized (cpeSession) {
			try {
				cpeSession.beginTransaction();
				parentTransactionId = CpeTransactionManager.beginCpeTransaction();

				CpeLogManager.info("setCpeNode called in thread " + getThreadInfo());
				CpeNodeCollection cpeCollection = CpeNodeCollection.getInstance();
				CpeNode cpeNode = cpeCollection.getCpeNode(cpeNodeObj.getCpeSerial());
				if (cpeNode != null && cpeNode.isCpeNodeUp()) {
					// origCpeConfig is the cached config from before the change and drives the IP
					// comparisons. cpeConfigCopy is the incoming config itself, not a clone.
					CpeSysConfig origCpeConfig = cpeNode.getCpeSysConfig();
					CpeSysConfig cpeConfigCopy = cpeNodeObj.getCpeSysConfig();
					result = cpeNode.validateCpeSysConfig(cpeNodeObj.getCpeSysConfig());
					if (result.getReturnStatus() == false)
						return result;

					transactionId = RenratorUtil.getNewTransactionId(777);
					try {
						cpeSession.addPendingTransaction(transactionId);
						cpeConfigCopy.setConfig(transactionId, parentTransactionId);
						cpeSession.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT);
					}
					catch (Exception ex) {
						result = new CpeResult();
						result.setReturnStatus(false);
						CpeLogManager.error(ex);
						return RenratorCpeUtil.createErrorReturn(ex);
					}

					result = cpeSession.getResultForTransaction(transactionId);
					if (result == null) {
						result = new CpeResult(false);
					}
					// disruptive changes are committed with flag 10
					int commitFlag = 0;
					if (cpeNodeObj.getCpeSysConfig().setDisruptiveChangeFlag()) {
						commitFlag = 10;
					}

					if (result.getReturnStatus()) {
						try {
							// Snapshot taken before the commit. It feeds the basic-info broadcast
							// and supplies the new LAN and WAN addresses that are compared with
							// the old config.
							CpeSysConfig tempCpeNode = cpeNodeObj.getCpeSysConfig().getClone();

							int commitTransactionId = RenratorUtil.getNewTransactionId(777);
							cpeNodeObj.getCpeSysConfig().commitConfig(commitTransactionId, commitFlag);
							cpeSession.addPendingTransaction(commitTransactionId);
							// The commit's own answer replaces the set result, so a refused commit
							// ends the call with status false.
							result = cpeSession.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT);
							result.setValue("" + commitFlag);

							if (result.getReturnStatus()) {
								boolean cpeInfoChanged = false;
								BasicCpeInfo cpeInfoForEvent = null;
								if (origCpeConfig.getCpeIpAddress() == origCpeConfig.getCpePreConfigParam()
										.getLanIpAddr()
										&& tempCpeNode.getCpePreConfigParam().getLanIpAddr() != origCpeConfig
												.getCpePreConfigParam().getLanIpAddr()) {
									// the cpe was managed on its LAN address and that address changed
									cpeNodeObj.getCpeSysConfig().setCpeIpAddress(
											cpeNodeObj.getCpeSysConfig().getCpePreConfigParam().getLanIpAddr());
									cpeInfoChanged = true;
								} else if (origCpeConfig.getCpeIpAddress() == origCpeConfig.getCpePreConfigParam()
										.getWanIpAddr()
										&& tempCpeNode.getCpePreConfigParam().getWanIpAddr() != origCpeConfig
												.getCpePreConfigParam().getWanIpAddr()) {
									// the cpe was managed on its WAN address and that address changed
									cpeNodeObj.getCpeSysConfig().setCpeIpAddress(
											cpeNodeObj.getCpeSysConfig().getCpePreConfigParam().getWanIpAddr());
									cpeInfoChanged = true;
								}

								if (cpeInfoChanged) {
									// keep managing this cpe at the new ip address
									int createCpeSerial = cpeConfigCopy.getCpeSerialInt();
									CpeInfoCollection cpeInfoCollection = CpeInfoCollection.getInstance();
									CpeInfo cpeInfo = cpeInfoCollection.getCpeInfo(createCpeSerial);
									if (cpeInfo != null) {
										cpeInfo.setCpeIpAddress(cpeNodeObj.getCpeSysConfig().getCpeIpAddress());
									}
									cpeNode.getBasicCpeInfo().setCpeIpAddress(
											cpeNodeObj.getCpeSysConfig().getCpeIpAddress());
									cpeInfoForEvent = cpeNode.getBasicCpeInfo();
								}

								pulishBasicCpeInfoChangesToAllClients(cpeNode.getBasicCpeInfo(), tempCpeNode, result);
								CpeLogManager.info("Commit returned a success for " + cpeNodeObj);

								CpeDataCollection.replaceCpeSysConfig(cpeNodeObj.getCpeSysConfig());
								CpeNodeCollection.getInstance().replaceCpeSysConfig(cpeNodeObj.getCpeSysConfig());
								publishToAllClients(cpeNodeObj, result);
								if (cpeInfoChanged && cpeInfoForEvent != null) {
									pulishCpeIpChangeToAllClients(cpeInfoForEvent, result);
								}
							} else {
								CpeLogManager.info("Error: Commit returned a failure for " + cpeNodeObj);
							}
						} catch (Exception e) {
							result = new CpeResult();
							result.setReturnStatus(false);
							CpeLogManager.error(e);
							return RenratorCpeUtil.createErrorReturn(e);
						}
						result.setValue("0");
					} else {
						// The device refused the set step, so a reject with a new transaction id
						// is sent. Reject errors are only logged, and the false result is
						// returned.
						try {
							CpeLogManager.info("Calling reject because result for transactionId =" + transactionId
									+ "was " + result);
							int rejectTransactionId = RenratorUtil.getNewTransactionId(777);
							cpeNodeObj.getCpeSysConfig().rejectConfig(rejectTransactionId);
						} catch (Exception e) {
							CpeLogManager.error(e);
						}
					}
				} else {
					// Node missing or down: nothing is sent, and the finally block ends the parent
					// transaction as failed.
					result = new CpeResult();
					result.setReturnMessage("Cpe Node is down, so requested change was not applied.");
					result.setReturnStatus(false);
				}
			}
			catch (CpeException e) {
				throw e;
			} finally {
				cpeSession.closeTransaction();
				try {
					CpeTransactionManager.endCpeTransaction(parentTransactionId, result.getReturnStatus());
				} catch (Exception ex) {
					CpeLogManager.error(ex);
				}
				// Runs after both transactions are closed. On success, the caller's node object,
				// including any moved IP address, becomes the cached node for the serial.
				if (result != null && result.getReturnStatus()) {
					// the passed in node replaces the one in the collection
					CpeNode tCpeNode = cpeNodeObj;
					CpeNodeCollection.getInstance().addCpeNode(tCpeNode, true);
				}

			}
		}// end of sync
		return result;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renrator.nms.cpe.capi.ICpeCapi#getApCpeList(long)
	 */
	public ApCpeList getApCpeList(long sessionId) throws CpeException {
		// Option-1 session check, which refreshes the activity time; the session monitor only
		// orders this call against others on the same session.
		try {
			CpeSession session = getCpeSession(sessionId);
			synchronized (session) {
				CpeLogManager.info("getApCpeList");
				return ApCpeList.getInstance();
			}
		} finally {
			CpeLogManager.info("getApCpeList returned in thread " + getThreadInfo());
		}
	}

	/**
	 * Replaces only the user name and password on the cached node's basic info, under the write
	 * lock. The parameter has the same name as its type; in expressions such as
	 * BasicCpeInfo.getCpeSerial(), Java resolves the name to the parameter. The local basicCpeInfo
	 * is the cached object being changed.
	 */
	public CpeResult changeCpeLoginInfo(long sessionId, BasicCpeInfo BasicCpeInfo) throws CpeException {

		CpeSession cpeSession = null;
		CpeResult result = new CpeResult(true);
		cpeSession = getCpeSession(sessionId, BasicCpeInfo.getCpeSerial(), 2);
		synchronized (cpeSession) {
			try {
				cpeSession.beginTransaction();
				CpeNodeCollection cpeNodeCollection = CpeNodeCollection.getInstance();
				CpeNode cpeNode = cpeNodeCollection.getCpeNode(BasicCpeInfo.getCpeSerial());
				// A serial that is not in the node collection makes this line throw, and the
				// finally still closes the session transaction.
				BasicCpeInfo basicCpeInfo = cpeNode.getBasicCpeInfo();
				basicCpeInfo.setUsername(BasicCpeInfo.getUsername());
				basicCpeInfo.setPassword(BasicCpeInfo.getPassword());
				// Reflect this setting when the device is cpe auto config
				if (basicCpeInfo.getCpeConfigState() == 1) {
					CpePolicyManager.getInstance().updateBasicCpeInfo(basicCpeInfo);
				}
				// The subtype 33 broadcast carries the changed basic info to every client.
				pulishBasicCpeInfoChangesToAllClients(basicCpeInfo, result);
			} finally {
				cpeSession.closeTransaction();
			}
		}
		return result;
	}

	/**
	 * Deleting a pre-config record needs only option 1, so no write lock is required. It removes
	 * the record and any cached node for the serial, then broadcasts subtype 32 with operation
	 * mask 0.
	 */
	public CpeResult removePreConfigCpeInfo(long sessionId, CpeInfo cpeInfo) throws CpeException {
		CpeSession cpeSession = null;
		CpeResult result = new CpeResult(true);
		cpeSession = getCpeSession(sessionId, cpeInfo.getCpeSerial(), 1);
		synchronized (cpeSession) {
			try {
				cpeSession.beginTransaction();
				CpeInfoCollection cpeInfoCollection = CpeInfoCollection.getInstance();
				cpeInfoCollection.deleteCpeInfo(cpeInfo.getCpeSerial());
				if (CpeNodeCollection.getInstance().getCpeNode(cpeInfo.getCpeSerial()) != null) {
					// The node is deleted only when it is cached, so removing a record without a
					// node only changes the record collection.
					CpeNodeCollection.getInstance().deleteCpeNode(cpeInfo.getCpeSerial(), true);
				}
				pulishCpeInfoChangesToAllClients(cpeInfo, result, (byte) 0);
			} finally {
				cpeSession.closeTransaction();
			}
		}
		return result;
	}

	/**
	 * Adds a pre-config record and broadcasts subtype 32 with mask 1. When a node for the serial
	 * is already cached, the record's credentials are copied onto it and broadcast as well.
	 */
	public CpeResult addPreConfigCpeInfo(long sessionId, CpeInfo cpeInfo) throws CpeException {
		CpeSession cpeSession = null;
		CpeResult result = new CpeResult(true);
		cpeSession = getCpeSession(sessionId, cpeInfo.getCpeSerial(), 1);
		synchronized (cpeSession) {
			try {
				cpeSession.beginTransaction();
				CpeInfoCollection cpeInfoCollection = CpeInfoCollection.getInstance();
				cpeInfoCollection.addCpeInfo(cpeInfo);
				pulishCpeInfoChangesToAllClients(cpeInfo, result, (byte) 1);

				CpeNodeCollection cpeNodeCollection = CpeNodeCollection.getInstance();
				CpeNode cpeNode = cpeNodeCollection.getCpeNode(cpeInfo.getCpeSerial());
				if (cpeNode != null) {
					BasicCpeInfo basicCpeInfo = cpeNode.getBasicCpeInfo();
					basicCpeInfo.setUsername(cpeInfo.getUsername());
					basicCpeInfo.setPassword(cpeInfo.getPassword());
					pulishBasicCpeInfoChangesToAllClients(basicCpeInfo, result);
				}
			} finally {
				cpeSession.closeTransaction();
			}
		}
		return result;

	}

	/**
	 * Every client broadcast in this class ends here. Holding the queue's lock while publishing
	 * keeps events from interleaving. Failures are logged, and the returned flag is false on every
	 * path.
	 */
	private boolean publishToAllClients(NmsFaultOrConfigChange configChange) {
		boolean retStatus = false;
		try {
			Mrm2RmiFaultsOrConfigChangesQueue queue = Mrm2RmiFaultsOrConfigChangesQueue.getInstance();

			// The synchronized block ensures that messages are
			// sent as atomic operation
			// (i.e.) one message sent cannot be interleaved with another
			synchronized (queue.getMrm2RmiLock()) {
				queue.publishEvent(configChange);
			}

		} catch (Exception ex) {
			CpeLogManager.error(ex);
		}
		return retStatus;
	}

	/**
	 * Wraps a CPE-level event in an outer event of type 70 and sets the inner event's type to 11
	 * before publishing.
	 */
	private boolean publishToAllClients(CpeFaultOrConfigChange configChange) {
		boolean retStatus = false;

		NmsFaultOrConfigChange mrmConfigChange = new NmsFaultOrConfigChange();
		mrmConfigChange.setType(70);
		mrmConfigChange.setValue((Object) configChange);

		configChange.setType(11);
		retStatus = publishToAllClients(mrmConfigChange);

		return retStatus;
	}

	/**
	 * Broadcasts a pre-config record change as subtype 32. The operation mask travels as the
	 * second value: 1 from addPreConfigCpeInfo and 0 from removePreConfigCpeInfo.
	 */
	private boolean pulishCpeInfoChangesToAllClients(CpeInfo cpeInfo, CpeResult result, byte operationMask) {
		boolean retStatus = false;
		try {
			int cpeSerial = cpeInfo.getCpeSerial();
			CpeFaultOrConfigChange configChange = new CpeFaultOrConfigChange();
			configChange.setConfigResponseBroadcast(true);
			configChange.setResponse(result);
			configChange.setValue(cpeInfo);
			configChange.setSrcSerialNo(cpeSerial);
			configChange.setSecondValue(operationMask);
			configChange.setSubType(32);
			// Each broadcast takes a fresh id from the same generator that device transactions
			// use.
			configChange.setTransactionId(RenratorUtil.getNewTransactionId(777));
			retStatus = publishToAllClients(configChange);
		} catch (Exception e) {
			CpeLogManager.error(e);
		}
		return retStatus;
	}

	/**
	 * Credential-change broadcast with subtype 33, used by changeCpeLoginInfo and
	 * addPreConfigCpeInfo.
	 */
	private boolean pulishBasicCpeInfoChangesToAllClients(BasicCpeInfo cpeInfo, CpeResult result) {
		boolean retStatus = false;
		try {
			int cpeSerial = cpeInfo.getCpeSerial();
			CpeFaultOrConfigChange configChange = new CpeFaultOrConfigChange();
			configChange.setConfigResponseBroadcast(true);
			configChange.setResponse(result);
			configChange.setValue(cpeInfo);
			configChange.setSrcSerialNo(cpeSerial);
			configChange.setSubType(33);
			configChange.setTransactionId(RenratorUtil.getNewTransactionId(777));
			retStatus = publishToAllClients(configChange);
		} catch (Exception e) {
			CpeLogManager.error(e);
		}
		return retStatus;
	}

	/**
	 * IP-change broadcast with subtype 40, sent by setStandAloneCpeNode after the managed address
	 * has moved.
	 */
	private boolean pulishCpeIpChangeToAllClients(BasicCpeInfo cpeInfo, CpeResult result) {
		boolean retStatus = false;
		try {
			int cpeSerial = cpeInfo.getCpeSerial();
			CpeFaultOrConfigChange configChange = new CpeFaultOrConfigChange();
			configChange.setConfigResponseBroadcast(true);
			configChange.setResponse(result);
			configChange.setValue(cpeInfo);
			configChange.setSrcSerialNo(cpeSerial);
			configChange.setSubType(40);
			configChange.setTransactionId(RenratorUtil.getNewTransactionId(777));
			retStatus = publishToAllClients(configChange);
		} catch (Exception e) {
			CpeLogManager.error(e);
		}
		return retStatus;
	}

	/**
	 * Clears a recorded conflict for the serial once the applied configuration matches the
	 * database side of the conflict, compared by auto-config string. It then announces the cleared
	 * conflict as subtype 38 with the conflict entry as value. With no conflict, or a different
	 * string, nothing is published and false is returned.
	 */
	private boolean publishCpeConflictResolvedToClients(CpeSysConfig cpeSysConfig, CpeResult result) {
		boolean retStatus = false;
		try {
			int cpeSerial = cpeSysConfig.getCpeSerialInt();
			CpeConflictList conflictList = CpeConflictList.getInstance();
			ConflictCpeSysConfig conflictSysConfig = conflictList.getCpeConflictInfo(cpeSerial);
			if (conflictSysConfig != null
					&& conflictSysConfig.getDbCpeSysConfig().getAutoConfigString()
							.equals(cpeSysConfig.getAutoConfigString())) {
				conflictList.removeCpeConflict(cpeSerial);

				CpeFaultOrConfigChange configChange = new CpeFaultOrConfigChange();
				configChange.setConfigResponseBroadcast(true);
				configChange.setResponse(result);
				configChange.setValue(conflictSysConfig);
				configChange.setSrcSerialNo(cpeSerial);
				configChange.setSubType(38);
				configChange.setTransactionId(RenratorUtil.getNewTransactionId(777));
				retStatus = publishToAllClients(configChange);
			}
		} catch (Exception e) {
			CpeLogManager.error(e);
		}
		return retStatus;
	}

	/**
	 * Updates the cached basic info from a configuration that was just sent, then broadcasts it as
	 * subtype 31. On success, only fields whose change bits are set are copied into the basic
	 * info, while an existing pre-config record receives all credential, name and query fields. On
	 * failure, only the credential bookkeeping changes. The broadcast goes out in both cases with
	 * the given result.
	 */
	private boolean pulishBasicCpeInfoChangesToAllClients(BasicCpeInfo basicCpeInfo, CpeSysConfig sysConfig,
			CpeResult result) {

		boolean retStatus = false;
		try {
			boolean credentialsChanged = false;
			CpeInfoCollection cpeInfoCollection = CpeInfoCollection.getInstance();
			// The pre-config record is looked up by the config's serial, while the event below is
			// keyed by the basic info's serial.
			int cpeSerial = sysConfig.getCpeSerialInt();
			CpeInfo cpeInfo = cpeInfoCollection.getCpeInfo(cpeSerial);
			if (result.getReturnStatus()) // good result
			{

				if (sysConfig.getCpeCommonParam().getChgStatus() != 0) {
					// Example: mask 0x46 is 0x40|4|2, so the name, query field 1 and query field 2
					// are copied and query field 3 is left unchanged.
					int commonParamMask = sysConfig.getCpeCommonParam().getChgStatus();
					// 0x40: node name, 2/4/8: query fields 1/2/3
					if ((commonParamMask & 0x40) != 0) {
						basicCpeInfo.setCpeName(sysConfig.getCpeCommonParam().getCpeNodeName());

						// This flag is set by name and query changes as well as credential
						// changes, and it decides whether the policy store is updated.
						credentialsChanged = true;
					}
					if ((commonParamMask & 2) != 0) {
						basicCpeInfo.setCpeSearchFiled1(sysConfig.getCpeCommonParam().getCpeQueryField1());
						credentialsChanged = true;
					}
					if ((commonParamMask & 4) != 0) {
						basicCpeInfo.setCpeSearchFiled2(sysConfig.getCpeCommonParam().getCpeQueryField2());
						credentialsChanged = true;
					}
					if ((commonParamMask & 8) != 0) {
						basicCpeInfo.setCpeSearchFiled3(sysConfig.getCpeCommonParam().getCpeQueryField3());
						credentialsChanged = true;
					}
				}

				// 4: user name changed, 8: password changed
				int userMgmtChgStatus = sysConfig.getCpeUserMgmt().getChgStatus();
				if (userMgmtChgStatus != 0) {
					// respect the changed flag
					if ((userMgmtChgStatus & 4) != 0) {
						basicCpeInfo.saveUserName(sysConfig.getCpeUserMgmt().getAdminUsername());
						credentialsChanged = true;
					}
					if ((userMgmtChgStatus & 8) != 0) {
						basicCpeInfo.setPassword(sysConfig.getCpeUserMgmt().getAdminPassword());
						credentialsChanged = true;
					}
				}
				if (basicCpeInfo.getCpeConfigState() == 1 && credentialsChanged == true) {
					// reflect this setting when the device is cpe auto config
					CpePolicyManager.getInstance().updateBasicCpeInfo(basicCpeInfo);

				}
				// The pre-config record is overwritten regardless of the change bits, so after a
				// success it mirrors the sent config.
				if (cpeInfo != null)
				{
					cpeInfo.saveUserName(sysConfig.getCpeUserMgmt().getAdminUsername());
					cpeInfo.setPassword(sysConfig.getCpeUserMgmt().getAdminPassword());
					cpeInfo.setCpeName(sysConfig.getCpeCommonParam().getCpeNodeName());
					cpeInfo.setCpeSearchFiled1(sysConfig.getCpeCommonParam().getCpeQueryField1());
					cpeInfo.setCpeSearchFiled2(sysConfig.getCpeCommonParam().getCpeQueryField2());
					cpeInfo.setCpeSearchFiled3(sysConfig.getCpeCommonParam().getCpeQueryField3());
				}

			} else {
				int userMgmtChgStatus = sysConfig.getCpeUserMgmt().getChgStatus();
				// Either bit 4 or bit 8 triggers saving both the user name and the password. A
				// mask of 8 alone still records the requested user name as well.
				if (userMgmtChgStatus != 0) {
					// respect the changed flag
					if ((userMgmtChgStatus & 4) != 0
							|| (userMgmtChgStatus & 8) != 0) {
						// keep the old credentials and remember the requested ones
						basicCpeInfo.saveOldUserName(basicCpeInfo.getUsername());
						basicCpeInfo.saveOldClearTextPwd(basicCpeInfo.retrieveClearTextPwd());

						basicCpeInfo.saveUserName(sysConfig.getCpeUserMgmt().getAdminUsername());
						basicCpeInfo.saveClearTextPwd(sysConfig.getCpeUserMgmt().getAdminPasswordMrm());
					}
				}
			}

			// Published on both the success and the failure path.
			CpeFaultOrConfigChange configChange = new CpeFaultOrConfigChange();
			configChange.setConfigResponseBroadcast(true);
			configChange.setResponse(result);
			configChange.setValue(basicCpeInfo);
			configChange.setSrcSerialNo(basicCpeInfo.getCpeSerial());
			configChange.setSubType(31);
			configChange.setTransactionId(RenratorUtil.getNewTransactionId(777));
			retStatus = publishToAllClients(configChange);

		} catch (Exception e) {
			CpeLogManager.error(e);
		}
		return retStatus;
	}

	/**
	 * Full-node broadcast. The inner event has type 6, the configuration as value and the basic
	 * info as second value. It is wrapped directly in an outer type 70 event, so it skips the type
	 * 11 marking done by the CPE-event overload.
	 */
	private boolean publishToAllClients(CpeNode CpeNode, CpeResult result) {
		boolean retStatus = false;
		try {

			CpeFaultOrConfigChange configChange = new CpeFaultOrConfigChange();
			configChange.setConfigResponseBroadcast(true);
			configChange.setResponse(result);
			configChange.setValue(CpeNode.getCpeSysConfig());
			configChange.setSecondValue(CpeNode.getBasicCpeInfo());
			configChange.setSrcSerialNo(CpeNode.getCpeSerial());
			configChange.setType(6);
			configChange.setTransactionId(RenratorUtil.getNewTransactionId(777));

			NmsFaultOrConfigChange configChange2 = new NmsFaultOrConfigChange();
			configChange2.setType(70);
			configChange2.setValue((Object) configChange);
			configChange2.setConfigResponseBroadcast(true);
			retStatus = publishToAllClients(configChange2);

		} catch (Exception e) {
			CpeLogManager.error(e);
		}
		return retStatus;
	}

	public CpeConflictList getCpeConflictList(long sessionId) throws CpeException {
		try {
			// Option-1 session check, then the shared conflict list instance is returned.
			CpeSession session = getCpeSession(sessionId);
			synchronized (session) {
				CpeLogManager.info("CpeCapi::getCpeConflictList");
				return CpeConflictList.getInstance();
			}
		} finally {
			CpeLogManager.info("getCpeFaultLogCollection returned in thread " + getThreadInfo());
		}
	}

	public CpeNodeCollection getCpeNodeCollection(long sessionId) throws CpeException {

		CpeLogManager.fine("[CPECL] getCpeNodeCollection");
		CpeSession cpeSession = null;
		try {
			// Only refreshes the session's activity time; the session is not used for locking
			// here.
			cpeSession = getCpeSession(sessionId);
		} finally {
			CpeLogManager.fine(" getCpeNodeCollection  returned in thread " + getThreadInfo());
		}
		return CpeNodeCollection.getInstance();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renrator.nms.cpe.capi.ICpeCapi#getCpeFaultLogCollection(int, long)
	 */
	public CpeFaultLogCollection getCpeFaultLogCollection(int userSpecifiedCpeSerial, long sessionId)
			throws CpeException {
		try {
			CpeSession session = getCpeSession(sessionId);
			synchronized (session) {
				CpeLogManager.info("getCpeFaultLogCollection: cpeSerial = " + userSpecifiedCpeSerial);
				// Fault log for one serial, obtained through the per-serial getInstance.
				return CpeFaultLogCollection.getInstance(userSpecifiedCpeSerial);
			}
		} finally {
			CpeLogManager.info("getCpeFaultLogCollection returned in thread " + getThreadInfo());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renrator.nms.cpe.capi.ICpeCapi#getRenratorCpeCollection(long)
	 */
	public RenratorCpeCollection getRenratorCpeCollection(long sessionId) throws CpeException {
		try {
			CpeSession session = getCpeSession(sessionId);
			synchronized (session) {
				CpeLogManager.info("getRenratorCpeCollection");
				return RenratorCpeCollection.getInstance();
			}
		} finally {
			CpeLogManager.info("getRenratorCpeCollection returned in thread " + getThreadInfo());
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renrator.nms.cpe.capi.ICpeCapi#getCpeNode(long, int, boolean)
	 */
	public CpeNode getCpeNode(long sessionId, int cpeSerialInt, boolean getLatest) throws CpeException {
		// Returns the cached node for the serial, optionally refreshing its configuration first.
		// An auto-config device that has not loaded is refreshed from the database; any other
		// device is asked for its full configuration, and the call waits for that transaction. A
		// failed session lookup before the try propagates unwrapped; later failures are wrapped in
		// CpeException.
		CpeSession cpeSession = getCpeSession(sessionId);
		try {
			synchronized (cpeSession) {
				CpeLogManager.info("getRemoteCpeNode (" + cpeSerialInt + ") called in thread " + getThreadInfo());
				CpeNode apObj = null;
				cpeSession.beginTransaction();
				CpeNodeCollection cpeCollection = CpeNodeCollection.getInstance();
				CpeNode cpeNode = cpeCollection.getCpeNode(cpeSerialInt);

				if (getLatest) {
					BasicCpeInfo basicCpeInfo = cpeNode.getBasicCpeInfo();
					CpeSysConfig sysConfig = CpeDataCollection.getCpeSysConfigFromCache(cpeSerialInt);

					if (basicCpeInfo.getCpeConfigState() == 1
							&& basicCpeInfo.getCpeLoadStatus() == 0) {
						// Get Config from db
						sysConfig.getCompleteConfigFromDB();
					} else {
						int transactionId = RenratorUtil.getNewTransactionId(777);
						cpeSession.addPendingTransaction(transactionId); // register the event to respond to
						sysConfig.setForceRefreshFromCpe(true);
						// 15000 is the refresh limit handed to getCompleteConfig; the wait that
						// follows uses SINGLE_CONFIG_RESPONSE_TIMEOUT.
						int forceRefreshTimeout = 15000;
						sysConfig.getCompleteConfig(transactionId, forceRefreshTimeout);
						cpeSession.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT);
					}
				}

				CpeLogManager.info("getRemoteCpeNode: cpeSerial = " + cpeSerialInt);

				apObj = cpeNode;
				return apObj;

			}
		} catch (Exception e) {
			CpeLogManager.warning("getRemoteCpeNode: Exception = " + e.getMessage());
			throw new CpeException(e);
		}

		finally {
			cpeSession.closeTransaction();

			CpeLogManager.info("getRemoteCpeNode returned in thread " + getThreadInfo());
		}

	}

	public CpeInfoCollection getCpeInfoCollection(long sessionId) throws CpeException {
		CpeSession cpeSession = null;
		try {
			cpeSession = getCpeSession(sessionId);
			synchronized (cpeSession) {
				CpeLogManager.info("getCpeInfoCollection");
				return CpeInfoCollection.getInstance();
			}
		} finally {
			CpeLogManager.info("getCpeInfoCollection returned in thread " + getThreadInfo());
		}

	}

	/**
	 * No session check. Removes the node for the serial from the collection and broadcasts subtype
	 * 34 with mask 0; an unknown serial does nothing and returns the default result.
	 */
	public CpeResult removeBasicCpeInfo(BasicCpeInfo basicCpeInfo) throws CpeException {
		CpeResult result = new CpeResult();
		int cpeSerialInt = 0;
		try {
			CpeNodeCollection nodeCollection = CpeNodeCollection.getInstance();
			cpeSerialInt = basicCpeInfo.getCpeSerialInt();

			CpeNode cpeNode = nodeCollection.getCpeNode(cpeSerialInt);

			if (cpeNode != null) {
				nodeCollection.deleteCpeNode(cpeSerialInt, true);
				publishPolicyManagerUpdateToClients(cpeNode, result, (byte) 0);
			}
		} catch (Exception e) {
			CpeLogManager.error(e);
			throw new CpeException(e.getMessage(), e);
		}
		return result;
	}

	/**
	 * No session check. Ensures a node exists for the serial, attaches the given basic info, loads
	 * its configuration from the database along with its diagnostics, and broadcasts subtype 34
	 * with mask 1. A stand-alone pre-config record is announced first through checkStandAloneCpe.
	 */
	public CpeResult addNewBasicCpeInfo(BasicCpeInfo basicCpeInfo) throws CpeException {
		CpeResult result = new CpeResult();
		try {
			CpeNodeCollection nodeCollection = CpeNodeCollection.getInstance();
			int cpeSerialInt = basicCpeInfo.getCpeSerial();
			checkStandAloneCpe(cpeSerialInt);
			CpeNode cpeNode = null;
			CpeInfo cpeInfo = null;
			cpeNode = nodeCollection.getCpeNode(cpeSerialInt);
			if (cpeNode == null) {
				cpeNode = new CpeNode(cpeSerialInt);
				nodeCollection.addCpeNode(cpeNode, true);
			}

			cpeNode.setBasicCpeInfo(basicCpeInfo);

			CpeSysConfig config = CpeDataCollection.getCpeSysConfigFromDB(basicCpeInfo);
			CpeSysDiagnostics diagnostics = CpeDataCollection.fetchCpeSysDiagnostics(cpeSerialInt);
			cpeNode.setCpeSysConfig(config);
			cpeNode.setCpeSysDiagnostics(diagnostics);

			result = new CpeResult(true);
			publishPolicyManagerUpdateToClients(cpeNode, result, (byte) 1);

		} catch (Exception e) {
			CpeLogManager.error(e);
			throw new CpeException(e.getMessage(), e);
		}

		return result;
	}

	/**
	 * For a serial whose pre-config record is stand-alone, builds a type 19 event carrying the
	 * record and hands it to the registered CPE event callback. With no record, a record that is
	 * not stand-alone, or no callback, nothing happens.
	 */
	private void checkStandAloneCpe(int cpeSerial) {
		CpeInfoCollection collection = CpeInfoCollection.getInstance();
		CpeInfo cpe = collection.getCpeInfo(cpeSerial);
		if (cpe != null) {
			if (cpe.isStandAloneCpe()) { /* only for new standalone Cpe */
				CpeFaultOrConfigChange cpeEvent = new CpeFaultOrConfigChange();
				cpeEvent.setType(19);
				cpeEvent.setValue(cpe);
				cpeEvent.setSrcSerialNo(cpeSerial);
				if (CpeDataCollection.isICPeTlvCallbackInterface()) {
					CpeDataCollection.cpeEventReceived(cpeEvent);
				}
			}
		}

	}

	/**
	 * Subtype 34 broadcast carrying the whole node. The mask in the second value is 1 after an add
	 * and 0 after a removal.
	 */
	private boolean publishPolicyManagerUpdateToClients(CpeNode cpeNode, CpeResult result, byte operationMask) {
		boolean retStatus = false;
		try {
			CpeFaultOrConfigChange configChange = new CpeFaultOrConfigChange();
			int cpeSerial = cpeNode.getCpeSerial();
			configChange.setConfigResponseBroadcast(true);
			configChange.setResponse(result);
			configChange.setValue(cpeNode);
			configChange.setSecondValue(operationMask);
			configChange.setSrcSerialNo(cpeSerial);
			configChange.setSubType(34);
			configChange.setTransactionId(RenratorUtil.getNewTransactionId(777));

			retStatus = publishToAllClients(configChange);

		} catch (Exception e) {
			CpeLogManager.error(e);
		}
		return retStatus;
	}

	public CpeResult setCpeInfoCollection(long sessionId, CpeInfoCollection cpeInfoCollection) throws CpeException {
		final String debugStart = "[CpeCapi::setCpeInfoCollection]";
		try {
			CpeLogManager.info(debugStart + "Set setCpeInfoCollection enter");
			CpeLogManager.info(debugStart + "Prining the received setCpeInfoCollection-");
			CpeLogManager.printHash(cpeInfoCollection);
			// Queues an entire pre-config collection for the login consumer; only the option-1
			// session check runs, with no write lock.
			CpeSession cpeSession = getCpeSession(sessionId); // just a safety check does not mean that we wanna
			// manage the cpe

			CpeResult result = new CpeResult();
			synchronized (cpeSession) {
				try {
					synchronized (sessionLock)
					{
						loginRequestQueue.put(cpeInfoCollection);
						sessionLock.notifyAll();
						result = new CpeResult();
					}
					result.setReturnStatus(true);
				} catch (Exception e) {
					CpeLogManager.error(e);
				}
			}

			CpeLogManager.info(debugStart + "Set setCpeInfoCollection exit");
			return result;
		} catch (Exception e) {
			CpeLogManager.error(e);
			throw new CpeException(e);
		}
	}

	/**
	 * Refuses when any stored record with the same IP address is already in login state 1, then
	 * fetches basic info from the device. When that works, the info is copied into cpeInfo and the
	 * record is queued for the login consumer. A CpeException becomes the result message instead
	 * of being thrown; other exceptions are wrapped and thrown.
	 */
	public CpeResult loginToCpeNode(long sessionId, CpeInfo cpeInfo) throws CpeException {
		final String debugStart = "[CpeCapi::setCpeMgr]";
		CpeResult result = new CpeResult();
		try {
			CpeLogManager.info(debugStart + "Set CpeMgr enter");
			CpeLogManager.info(debugStart + "Prining the received logintoCpeNode-");
			CpeSession cpeSession = getCpeSession(sessionId); // just a safety check does not mean that we wanna
			// manage the cpe

			synchronized (cpeSession) {
				CpeInfoCollection cpeInfoCollection = CpeInfoCollection.getInstance();
				for (Iterator cpeInfoIter = cpeInfoCollection.values().iterator(); cpeInfoIter.hasNext();) {
					CpeInfo cpeInfoTemp = (CpeInfo) cpeInfoIter.next();
					// The scan covers every stored record, the passed one included if it is
					// stored, so a second login for an address already in state 1 is refused.
					if (cpeInfoTemp != null && cpeInfo.getCpeIpAddress() == cpeInfoTemp.getCpeIpAddress()
							&& cpeInfoTemp.retreiveLoginState() == 1) {
						result.setReturnMessage("Cpe with the IP Address :"
								+ RenratorIpAddress.getIpAddressString(cpeInfo.getCpeIpAddress()) + " is already logged in.");
						return result;
					}

				}
				// The device query happens here, before queuing, so the consumer receives a record
				// already filled in from the device.
				BasicCpeInfo basicCpeInfo = CpeDataCollection.getBasicCpeInfo(cpeInfo);
				if (basicCpeInfo != null) {
					cpeInfo.copyBasicCpeInfo(basicCpeInfo);
				}
				if (basicCpeInfo != null) {
					synchronized (sessionLock)
					{
						loginRequestQueue.put(cpeInfo);
						sessionLock.notifyAll();
						result = new CpeResult();
					}
					result.setReturnStatus(true);
				} else {
					result.setReturnMessage("Unable to retrieve information from the Cpe");
				}

			}
			CpeLogManager.info(debugStart + "Set CpeInfoCollection exit");
			return result;
		} catch (CpeException e) {
			result.setReturnMessage(e.getMessage());
			return result;
		} catch (Exception e) {
			CpeLogManager.error(e);
			throw new CpeException(e);
		}
	}

	/**
	 * Log-off reuses the login queue: after the write lock check, the record is flagged as a
	 * log-off and queued. A null record returns the default result without queuing anything.
	 */
	public CpeResult logOffFromCpeNode(long sessionId, CpeInfo cpeInfo) throws CpeException {
		CpeSession cpeSession = null;
		CpeResult result = new CpeResult();

		if (cpeInfo != null) {
			cpeSession = getCpeSession(sessionId, cpeInfo.getCpeSerial(), 2);
			cpeInfo.setLogOff(true);
			synchronized (cpeSession) {
				try {
					synchronized (sessionLock)
					{
						loginRequestQueue.put(cpeInfo);
						sessionLock.notifyAll();
						result = new CpeResult();
					}
					result.setReturnStatus(true);
				} catch (Exception e) {
					Debug.error(e);
				}
			}
		}
		return result;
	}

	/**
	 * Fetches basic info from the device and returns it merged through copyBasicCpeInfo; no answer
	 * from the device becomes a CpeException.
	 */
	public BasicCpeInfo getBasicCpeInfo(long sessionId, CpeInfo cpeInfo) throws CpeException {
		try {
			getCpeSession(sessionId); // just a safety check does not mean that we wanna
			// manage the cpe
			BasicCpeInfo info = CpeDataCollection.getBasicCpeInfo(cpeInfo);
			if (info == null) {
				throw new Exception("Unable to retrieve information from the Cpe");
			}
			return cpeInfo.copyBasicCpeInfo(info);
		} catch (Exception e) {
			throw new CpeException(e);
		}
	}

	/**
	 * Sends an arbitrary message to a device that is up, under the write lock. When
	 * addToTransactions is set, the caller's transactionId is registered as pending before the
	 * send, and the final status comes from waiting for that id. Otherwise the send result is
	 * returned as it is.
	 */
	public CpeResult sendMessageToCpeNode(long sessionId, int cpeSerial, int messageType, Object primary,
			Object secondary, int critical, boolean addToTransactions, int transactionId, String message)
			throws CpeException {
		CpeSession cpeSession = null;
		CpeResult result = new CpeResult(true);
		cpeSession = getCpeSession(sessionId, cpeSerial, 2);

		try {
			synchronized (cpeSession) {
				cpeSession.beginTransaction();

				Debug.D2_AP("sendMessageToNode called in thread " + getThreadInfo());
				CpeNodeCollection cpeCollection = CpeNodeCollection.getInstance();
				CpeNode cpeNode = cpeCollection.getCpeNode(cpeSerial);
				// A serial that is not in the collection throws here, and the exception comes back
				// wrapped in CpeException.
				if (cpeNode.isCpeNodeUp()) {
					CpeSysConfig sysConfig = cpeNode.getCpeSysConfig();
					try {
						if (addToTransactions) {
							cpeSession.addPendingTransaction(transactionId);
						}
						result = CpeDataCollection.sendMessageToNode(sysConfig.getCpeSerialInt(), primary, secondary,
								messageType, critical, transactionId, message);
						if (addToTransactions) {
							result.setReturnStatus(cpeSession.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT)
									.getReturnStatus());
						}
					} catch (Exception e) {
						CpeLogManager.error(e);
						throw new CpeException(e);
					}
				} else {
					result = new CpeResult();
					result.setReturnMessage("Node is down, so requested message could not be sent.");
					result.setReturnStatus(false);
				}
			}

		} catch (Exception e) {
			CpeLogManager.error(e);
			throw new CpeException(e);
		} finally {
			cpeSession.closeTransaction();
		}
		return result;
	}

	/**
	 * Switches a device between auto and pre configuration. The flag is set on a clone of the
	 * cached node and pushed through the two-phase setStandAloneCpeNode, then the device is logged
	 * off. Only after both succeed are the stored record's config state and its login state 3 set.
	 */
	public CpeResult changeCpeConfigState(long sessionId, int cpeSerialInt, byte configState) throws CpeException {
		CpeResult result = new CpeResult();
		CpeNodeCollection cpeCollection = CpeNodeCollection.getInstance();
		CpeNode cpeNode = cpeCollection.getCpeNode(cpeSerialInt);
		CpeNode cpeNodeCopyForGUI = cpeNode.getClone();
		CpeSysConfig tCpeSysConfig = cpeNodeCopyForGUI.getCpeSysConfig();
		tCpeSysConfig.getCpeCommonParam().setAutoOrPreConfig(configState);
		result = setStandAloneCpeNode(sessionId, cpeNodeCopyForGUI);
		if (result.getReturnStatus()) {
			CpeInfo cpeInfo = CpeInfoCollection.getInstance().getCpeInfo(cpeSerialInt);
			// A clone is queued for log-off, so the stored record stays unchanged until the
			// log-off request has been queued.
			result = logOffFromCpeNode(sessionId, cpeInfo.getClone());
			if (result.getReturnStatus()) {
				cpeInfo.setCpeConfigState(configState);
				cpeInfo.applyLoginState(3);

			}
		}
		return result;

	}

	/**
	 * Keeps two AP maps in step for one CPE: the basic info's map from index to AP name, and the
	 * shared ApCpeList from AP name to a map of full serial to index. Disconnected APs are removed
	 * from both, and an AP's entry is dropped once no CPE is left under it. A given name map then
	 * replaces the CPE's list entirely and re-registers the serial under each AP. The status comes
	 * from the policy store update, and the basic info is broadcast as subtype 31.
	 */
	public CpeResult updateCpeApList(long sessionId, String cpeSerial, Map<Integer, String> apNamesMap,
			ArrayList<String> apsToDisconnect) throws CpeException {

		CpeSession cpeSession = null;
		CpeResult result = new CpeResult(true);
		try {
			// The full serial string becomes the integer key for the lock check and the node
			// lookup, while the ApCpeList maps keep the full serial string as their key.
			int serial = RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(cpeSerial));
			cpeSession = getCpeSession(sessionId, serial, 2);
			synchronized (cpeSession) {
				
				CpeNodeCollection cpeCollection = CpeNodeCollection.getInstance();
				CpeNode cpeNode = cpeCollection.getCpeNode(serial);

				if (cpeNode != null) {
					BasicCpeInfo cpeInfo = cpeNode.getBasicCpeInfo();
					if (apsToDisconnect != null && cpeInfo.getAPList() != null) {
						for (String apName : apsToDisconnect) {
							if (cpeInfo.getAPList().containsValue(apName)) {
								// values().remove drops only the first entry holding that name.
								cpeInfo.getAPList().values().remove(apName);
							}
							// getApCpeList synchronizes on the same session; Java monitors are
							// reentrant, so this nested call does not block.
							ApCpeList apCpeList = getApCpeList(sessionId);
							if (apCpeList != null) {
								Map cpeMap = (Map) apCpeList.get(apName);
								if (cpeMap != null) {
									cpeMap.remove(cpeSerial);
									if (cpeMap.size() == 0) {//no more cpe left for this ap
										apCpeList.remove(apName);
									}
								}
							}

						}
					}
					if (apNamesMap != null) {
						// A fresh map replaces the old list, so indexes missing from apNamesMap
						// disappear from this CPE. Their serial entries in ApCpeList are removed
						// only through apsToDisconnect.
						cpeInfo.setAPList(new HashMap<Integer, String>());
						for (Integer index : apNamesMap.keySet()) {
							String apName = apNamesMap.get(index);
							cpeInfo.getAPList().put(index, apName);
							
							ApCpeList apCpeList = getApCpeList(sessionId);
							if (apCpeList != null) {
								Map cpeMap = (Map) apCpeList.get(apName);
								if (cpeMap == null) {
									cpeMap = new HashMap();
									apCpeList.put(apName, cpeMap);
								}
								// Example: full serial S at index 2 on AP "ap1" adds S mapped to 2
								// under "ap1", creating that AP's map if S is its first CPE.
								cpeMap.put(cpeSerial, index);
							}
						}
					}
					result.setReturnStatus(CpePolicyManager.getInstance().updateApCpeList(cpeSerial, cpeInfo.getAPList()));
					publishBasicCpeInfoToClients(cpeInfo, result);
				}
			}
		} catch (Exception e) {
			CpeLogManager.error(e);
			throw new CpeException(e);
		} finally {
			if (cpeSession != null) {
				cpeSession.closeTransaction();
			}
		}
		return result;

	}

	/**
	 * Same subtype 31 broadcast as the three-argument basic-info helper, but without applying any
	 * configuration changes first.
	 */
	private boolean publishBasicCpeInfoToClients(BasicCpeInfo cpeInfo, CpeResult result) {
		boolean retStatus = false;
		try {
			int cpeSerial = cpeInfo.getCpeSerial();
			CpeFaultOrConfigChange configChange = new CpeFaultOrConfigChange();
			configChange.setConfigResponseBroadcast(true);
			configChange.setResponse(result);
			configChange.setValue(cpeInfo);
			configChange.setSrcSerialNo(cpeSerial);
			configChange.setSubType(31);
			configChange.setTransactionId(RenratorUtil.getNewTransactionId(777));

			retStatus = publishToAllClients(configChange);

		} catch (Exception e) {
			CpeLogManager.error(e);
		}
		return retStatus;
	}

}
