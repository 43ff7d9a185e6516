/*
 * Brokers client requests for network controllers. One shared instance checks each client
 * session's access-control list and hands out one write lock per controller id. Configuration
 * changes go through a set, wait, commit-or-reject exchange, tracked as pending transactions on
 * the ControllerSession. Writes need the calling session to own the entry in ctrlWritersHash,
 * which getCtrlSession checks for eventType 2, so acquireReadWriteLockForCtrl must come before any
 * set call. Login, logoff and manager requests are queued in loginRequestQueue under sessionLock
 * and handed to the thread blocked in waitForControllerLoginLogoffInfo, while results are
 * broadcast as change events to every client.
 */
package com.renrator.nms.ctrl.capi;

import com.renrator.nms.ap.capi.IApclCapi;
import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.ctrl.config.ControllerMgr;
import com.renrator.nms.ctrl.model.ControllerGroup;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.session.ControllerSession;
import com.renrator.nms.ctrl.session.ControllerSessionManager;
import com.renrator.nms.ctrl.store.ControllerDataCollection;
import com.renrator.nms.ctrl.store.ControllerFaultLogCollection;
import com.renrator.nms.ctrl.store.ControllerGroupMgr;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.store.ForeignMobileInfoCollection;
import com.renrator.nms.ctrl.store.MobileInfoCollection;
import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.LeoGwControllerSysConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerNeighborInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelInfo;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.ctrl.transaction.ControllerTransactionMgr;
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerFaultOrConfigChange;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.ctrl.util.RenratorControllerUtil;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.ConfigSerializationUtil;
import com.renrator.nms.rmi.Mrm2RmiFaultsOrConfigChangesQueue;
import com.renrator.nms.rmi.session.NmsSessionManager;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tpc.ApCGDResult;
import com.renrator.nms.tpc.ApCoverageInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The class implements the client-facing interface and inherits the TLV constants. It holds
 * per-process state, namely the write locks and the login queue, so it is reached only through
 * getControllerCapiRef.
 */
public class ControllerCapi implements IControllerCapi, ControllerTlvConstants {

	/**
	 * Milliseconds to wait for one node's set or commit response: 20000 ms is 20 seconds. Used by
	 * the single-node paths, and by sendMessageToControllerNode when waitForResponse is true.
	 */
	private int SINGLE_CONFIG_RESPONSE_TIMEOUT = 20000;
	/**
	 * Milliseconds (45 seconds) to wait for all pending sets, and again for all pending commits,
	 * in setForMultipleControllers. The two waits together can take up to 90 seconds.
	 */
	private int MULTIPLE_CONFIG_RESPONSE_TIMEOUT = 45000;
	private int CGD_STORAGE_RESULT_TIMEOUT = 30000;                              // 30 seconds Timeout
	/**
	 * Base commit delay in seconds for multi-node changes. Because it is zero, a non-disruptive
	 * change commits with delay 0 and a disruptive one gets only the computed part of the delay.
	 */
	private static final int PADDED_DELAY_IN_SECONDS = 0;
	private int UPGRADE_RESPONSE_TIMEOUT = 120 * 60000;
	/**
	 * Created on the first call to getControllerCapiRef and not replaced afterwards.
	 */
	private static ControllerCapi instance = null;	
	private static final int UPGRADE_THREAD_POOL_SIZE = 10;
	/**
	 * Monitor that pairs the producers (setControllerMgr, logOffController,
	 * reattemptControllerConnection, loginToControllerNode) with the consumer in
	 * waitForControllerLoginLogoffInfo. Every put is followed by notifyAll while this monitor is
	 * held.
	 */
	private Object sessionLock = new String("ControllerCapiSessionLock");
	/**
	 * Unbounded queue, so put does not block. It holds either a ControllerMgr or a ControllerInfo;
	 * the info's logOff flag tells the consumer whether to log in or out.
	 */
	private LinkedBlockingQueue<Object> loginRequestQueue = new LinkedBlockingQueue<Object>();
	/**
	 * Set through setApclCapiRef. The coverage start and stop methods read the AP computation list
	 * through it; a call made before it is set fails inside their try blocks and comes back as a
	 * failed result.
	 */
	private static IApclCapi iApclCapi = null;
	private ByteBuffer upgradeBuffer = null;
	private int attemptNumber = 0;
	private int chunkSize = 4000;
	
	/**
	 * Private, so the only instance is the one built by getControllerCapiRef.
	 */
	private ControllerCapi() {	
	}
	
	/**
	 * Synchronized so two first callers cannot each build an instance; later calls return the same
	 * object.
	 */
	public static synchronized ControllerCapi getControllerCapiRef() {
		if (instance==null) {
			instance = new ControllerCapi();
		}
	 	return instance;
	}
	
	/**
	 * Thread id as a string, used only to tag log lines so the entry and exit of concurrent calls
	 * can be matched.
	 */
	private String getThreadInfo() {
		return "" + Thread.currentThread().getId();
	}
	
	/**
	 * Static, so the reference is shared by every reader; it must be set before
	 * sendCGDStartMessage or sendCGDStopMessage is called.
	 */
	public static void setApclCapiRef(IApclCapi apclCapiRef) {
		iApclCapi=apclCapiRef;
	}

	
	/**
	 * Releases the write locks of sessions idle too long. For each controller session it reads the
	 * last activity time from the NMS session manager; if more than 90000 ms have passed, it calls
	 * closeControllerSession, which frees every lock entry that session owns. Example: now 200000
	 * and last activity 100000 give 100000 > 90000, so the locks are freed, while 60000 elapsed
	 * keeps them. A last activity time of zero is only logged. Any exception ends the sweep for
	 * the remaining sessions and is logged.
	 */
	public void garbageCollectStaleCtrlSessions() {
		try {	
			// Works on an array copy of the session values, taken once with one clock reading, so
			// every session is judged against the same current time.
			Object[] ctrlSessionArray = ControllerSessionManager.getInstance().values().toArray();
			ControllerSession ds = null;
			long currentTime = System.currentTimeMillis();
			long lastActivityTime, timeElapsed;
			
		    for (int i = 0; i < ctrlSessionArray.length; i++) {
				ds = (ControllerSession) ctrlSessionArray[i];
				// The session is looked up by id in the NMS session manager. An id not found there
				// throws, and the outer catch then ends the sweep.
				lastActivityTime = NmsSessionManager.getInstance().getSession(ds.getSessionId(), 1).getLastActivityTime();
				if (lastActivityTime!=0) {
					timeElapsed = currentTime - lastActivityTime;
					if (timeElapsed > 90 * 1000) { // inactive for more than 90 seconds
						ControllerLogManager.info("Removing stale Session " + ds + " inactivityTime = " + timeElapsed);
						// Only lock entries are removed here; the session object itself stays in
						// ControllerSessionManager.
						closeControllerSession(ds.getSessionId());
					}
				} else {
					ControllerLogManager.info("Session " + ds + " (session #" + i + " would have been removed since lastActivityTime is zero.");
				}
			}
		} catch (Exception ex) {
			ControllerLogManager.error(ex);
		}		
	}

	/**
	 * Write-lock table. Each key is a controller or mesh id as a decimal string and each value is
	 * the owning client session id as a decimal string, so each id has at most one writer. The
	 * synchronized acquire and release methods change it, getCtrlSession reads it to gate every
	 * set operation, and getCtrlWritersHash hands it out directly.
	 */
	private HashMap<String, String> ctrlWritersHash = new HashMap<String, String>();

	/**
	 * Grants the write lock when the caller's permission has both low bits set and no other
	 * session holds the id. The result value is 3 for write, 1 for read-only and 0 for none, and
	 * the status is true only when the lock was recorded. If another session holds the lock, the
	 * result is value 1, error code 1008 and the holder as user@host. A session that already holds
	 * the lock gets it again. Synchronized so the holder check and the put cannot interleave with
	 * another acquire or release.
	 */
	public synchronized ControllerResult acquireReadWriteLockForCtrl(int userSpecifiedMeshId, long _clientSessionId, int aclCode) throws ControllerException {
		Exception e = null;
		ControllerResult cr = new ControllerResult();
		cr.setValue(0);
		cr.setReturnStatus(false);
		
		//Garbage collect stale controller sessions
		garbageCollectStaleCtrlSessions();

		// Runs after the stale-session sweep, so a lock left by an idle session is already
		// released before the holder check below.
		try {
			ControllerSession cs = ControllerSessionManager.getInstance().getControllerSession(_clientSessionId);

			int aclWriteReport = -1;
			HashMap _acl = (HashMap) cs.getAcl();
			// The ACL is keyed by the id as a string, and an id not listed falls back to the "-1"
			// entry. If that entry is also missing, parseInt(null) throws and the catch returns
			// value 0 with status false.
			String perm = (String)_acl.get(""+userSpecifiedMeshId);
			if (perm==null) {
				ControllerLogManager.info(""+userSpecifiedMeshId +  " not found in ACL.  Using default privileges.");				
				perm = (String) _acl.get("-1");
			} 
			// Only the message is set here. The permission value is still computed and returned
			// below, so the caller can fall back to read-only.
			if ((Integer.parseInt(perm) & 0x03) != 0x03) {
				cr.setReturnMessage("User " + cs.getUserName()  +  " does not have Write privileges.");
			}
			
			ControllerLogManager.info("ACL for user " + cs.getUserName() + "=" + perm);
			
			// Only positive ids consult the controller nodes. Each node whose user management is
			// not an admin user clears bit value 2 from the permission. Example: perm "7" becomes
			// 7 & 0xFFFFFFFD = 5, and 5 & 3 = 1, so the result is read-only (value 1) instead of
			// write (value 3).
			if (userSpecifiedMeshId>0) {
				ControllerNodeCollection nodes = ControllerNodeCollection.getInstance(userSpecifiedMeshId);
				Set nodeSet = nodes.keySet();
				ControllerNode node = null;
				Iterator iter = nodeSet.iterator();
				while (iter.hasNext()) {
					Object _o = iter.next();
					// Collection keys are unique ids as decimal strings; each is parsed back to an
					// int to fetch its node.
					node = nodes.getControllerNode(Integer.parseInt((String)_o));				
					if (!node.getControllerSysConfig().getControllerUserMgmt().isAdminUser()) {
						//user can't change mesh config, so map admin user to login/read only user
						perm = Integer.toString( Integer.parseInt(perm) & 0xFFFFFFFD );
						
						// Compares with the empty message, so a missing-write-privilege message
						// set above takes precedence over this one.
						if (cr.getReturnMessage().equals("")) {
						    cr.setReturnMessage("MRM does not have Set privileges.");
						}
					}
			    }
			}
			ControllerLogManager.info("ACL for userSpecifiedMeshId " + userSpecifiedMeshId + "=" + perm);
			// Maps the permission bits to the result. Both bits give value 3 and status true, bit
			// value 1 alone gives value 1, and neither gives value 0. Example: perm "3" gives 3,
			// perm "1" or "5" gives 1, and perm "2" gives 2 & 3 = 2, which is not 3 and has bit 1
			// clear, so value 0.
			if ((Integer.parseInt(perm) & 0x03) == 0x03) {
				cr.setValue(3);
				cr.setReturnStatus(true);
			}
			else if ((Integer.parseInt(perm) & 0x01) == 0x01) {
				cr.setValue(1);
				cr.setReturnStatus(false);
			} else {
				cr.setValue(0);
				cr.setReturnStatus(false);
			}
			
		} catch (Exception ex) {
			// A failure in the session or ACL lookup, including an unknown session, leaves value 0
			// and returns status false without touching the lock table.
			ControllerLogManager.info("Access Denied Exception" + ex);
			ControllerLogManager.error(ex);
			cr.setReturnStatus(false);
			return cr;
		}	

		if (cr.getReturnStatus() == true) {
			// another session already holds the write lock on this controller
			String ss = ctrlWritersHash.get("" + userSpecifiedMeshId);
			// The owner is compared as a string. When the caller is itself the owner the branch is
			// skipped, and the put below rewrites the same entry.
			if ((ss != null) && (!ss.equals(("" + _clientSessionId)))) {
				long sessionId = 0;
				try {
					sessionId = Long.parseLong(ss);
					// The holder is looked up only to report who has the lock. If that session can
					// no longer be found, the caller gets a plain failure without the holder's
					// name.
					ControllerSession cs = ControllerSessionManager.getInstance().getControllerSession(sessionId);
					cr.setValue(1);
					cr.setReturnStatus(false);
					cr.setErrorCode(1008);
					cr.setReturnMessage(cs.getUserName() + "@" + cs.getHostName());
				} catch (Exception ex) {
					ControllerLogManager.info("Access Denied Exception" + ex);
					ControllerLogManager.error(ex);
					cr.setReturnStatus(false);
					return cr;
				}
			}
		}

		// The lock is recorded only after both the permission check and the holder check have
		// passed.
		if (cr.getReturnStatus() == true) {
			ctrlWritersHash.put("" + userSpecifiedMeshId, "" + _clientSessionId);
		}

		return cr;
		
	}
	
	/**
	 * Same permission and holder checks as acquireReadWriteLockForCtrl, but when another session
	 * holds the lock this call asks that holder to give it up instead of only reporting it. The
	 * caller does not get the lock here in that case: value 1, status false and error code 1008
	 * are returned either way. The message must not be null, because trim() on it throws inside
	 * the try and yields a failed result.
	 */
	public synchronized ControllerResult forceAcquireReadWriteLockForCtrl(int userSpecifiedMeshId, long _clientSessionId, int aclCode, String message) throws ControllerException {
		Exception e = null;
		ControllerResult cr = new ControllerResult();
		cr.setValue(0);
		cr.setReturnStatus(false);
		
		//Garbage collect stale controller sessions
		garbageCollectStaleCtrlSessions();

		try {
			ControllerSession cs = ControllerSessionManager.getInstance().getControllerSession(_clientSessionId);

			int aclWriteReport = -1;
			HashMap _acl = (HashMap) cs.getAcl();
			String perm = (String)_acl.get(""+userSpecifiedMeshId);
			if (perm==null) {
				ControllerLogManager.info(""+userSpecifiedMeshId +  " not found in ACL.  Using default privileges.");				
				perm = (String) _acl.get("-1");
			} 
			if ((Integer.parseInt(perm) & 0x03) != 0x03) {
				cr.setReturnMessage("User " + cs.getUserName()  +  " does not have Write privileges.");
			}
			
			ControllerLogManager.info("ACL for user " + cs.getUserName() + "=" + perm);
			
			if (userSpecifiedMeshId>0) {
				ControllerNodeCollection nodes = ControllerNodeCollection.getInstance(userSpecifiedMeshId);
				Set nodeSet = nodes.keySet();
				ControllerNode node = null;
				Iterator iter = nodeSet.iterator();
				while (iter.hasNext()) {
					Object _o = iter.next();
					node = nodes.getControllerNode(Integer.parseInt((String)_o));				
					if (!node.getControllerSysConfig().getControllerUserMgmt().isAdminUser()) {
						//user can't change mesh config, so map admin user to login/read only user
						perm = Integer.toString( Integer.parseInt(perm) & 0xFFFFFFFD );
						
						if (cr.getReturnMessage().equals("")) {
						    cr.setReturnMessage("MRM does not have Set privileges.");
						}
					}
			    }
			}
			ControllerLogManager.info("ACL for userSpecifiedMeshId " + userSpecifiedMeshId + "=" + perm);
			if ((Integer.parseInt(perm) & 0x03) == 0x03) {
				cr.setValue(3);
				cr.setReturnStatus(true);
			}
			else if ((Integer.parseInt(perm) & 0x01) == 0x01) {
				cr.setValue(1);
				cr.setReturnStatus(false);
			} else {
				cr.setValue(0);
				cr.setReturnStatus(false);
			}
			
		} catch (Exception ex) {
			ControllerLogManager.info("Access Denied Exception" + ex);
			ControllerLogManager.error(ex);
			cr.setReturnStatus(false);
			return cr;
		}	

		if (cr.getReturnStatus() == true) {
			// another session already holds the write lock on this controller
			String ss = ctrlWritersHash.get("" + userSpecifiedMeshId);
			if ((ss != null) && (!ss.equals(("" + _clientSessionId)))) {
				long sessionId = 0;
				try {
					sessionId = Long.parseLong(ss);
					
					// The holder's session is resolved only to read whether it has a transaction
					// open.
					ControllerSession lockedSession = ControllerSessionManager.getInstance().getControllerSession(sessionId);		     
					// Only a holder with no open transaction is asked. While the holder has one
					// open, the caller just gets the in-progress message.
					if (!lockedSession.isTransactionActive()) {
						ControllerSession cs = ControllerSessionManager.getInstance().getControllerSession(_clientSessionId);
						NmsFaultOrConfigChange nmsFaultOrConfigChange = new NmsFaultOrConfigChange();
			         	ControllerResult cr2 = new ControllerResult(false);
			         	nmsFaultOrConfigChange.setTime(System.currentTimeMillis());
			         	// The event carries the requester's user@host text and optional note as
			         	// its response message. It also carries the requester's session id as
			         	// value, the controller id as second value and the holder's session id as
			         	// requestor session id, which lets the receiving clients address it to the
			         	// holder.
			         	String notificationMessage = cs.getUserName() + "@" + cs.getHostName() + " is requesting write access on Controller " + userSpecifiedMeshId + ".";
			         	if (message.trim().length()>0) {
			         		notificationMessage += "\nUser message: " + message;
			         	}
			         	cr2.setReturnMessage(notificationMessage);
			         	nmsFaultOrConfigChange.setResponse(cr2);
			         	nmsFaultOrConfigChange.setValue(_clientSessionId);
			         	nmsFaultOrConfigChange.setSecondValue(userSpecifiedMeshId);
			         	nmsFaultOrConfigChange.setType(68);
			         	nmsFaultOrConfigChange.setSubType(202);
			         	nmsFaultOrConfigChange.setRequestorSessionId(sessionId);
			         	// Sent to every connected client through the shared event queue. The
			         	// holder's answer comes back through
			         	// forceAcquireReadWriteLockForCtrlResponse.
			         	publishToAllClients(nmsFaultOrConfigChange);
					} else {
						cr.setReturnMessage("Controller operation is in progress"); 
					}
					// Set after either branch, so the result is the same whether a request was
					// sent or the holder was busy; only the message differs.
					cr.setValue(1);
					cr.setReturnStatus(false);
					cr.setErrorCode(1008);
				} catch (Exception ex) {
					ControllerLogManager.info("Access Denied Exception" + ex);
					ControllerLogManager.error(ex);
					cr.setReturnStatus(false);
					return cr;
				}
			}
		}

		if (cr.getReturnStatus() == true) {
			ctrlWritersHash.put("" + userSpecifiedMeshId, "" + _clientSessionId);
		}

		return cr;
		
	}
	
	/**
	 * Handles the answer to a forced lock request. sessionId names the user in the notification
	 * text, and _clientSessionId is the session whose ACL and lock ownership are checked.
	 * isAccepted picks only the wording. Whether _clientSessionId is recorded as owner follows the
	 * same permission and holder checks as acquireReadWriteLockForCtrl. A type 69 event with the
	 * result is published to all clients whatever the outcome.
	 */
	public synchronized ControllerResult forceAcquireReadWriteLockForCtrlResponse(int userSpecifiedMeshId, long sessionId,  long _clientSessionId, boolean isAccepted, String message) throws ControllerException {
		Exception e = null;
		ControllerResult cr = new ControllerResult();
		cr.setValue(0);
		cr.setReturnStatus(false);
		
		//Garbage collect stale controller sessions
		garbageCollectStaleCtrlSessions();
		
		try {
			ControllerSession cs_response = ControllerSessionManager.getInstance().getControllerSession(_clientSessionId);
			ControllerSession cs_req = ControllerSessionManager.getInstance().getControllerSession(sessionId);
			int aclWriteReport = -1;
			
			// Built first, so the notification text stays in the result unless one of the
			// privilege messages below replaces it.
			String notificationMessage = "User (" + cs_req.getUserName() + "@" + cs_req.getHostName() +")";
			if (isAccepted) {
				notificationMessage = notificationMessage + " released write access on controller " + userSpecifiedMeshId;
			} else {
				notificationMessage = notificationMessage + " denied write access on controller " + userSpecifiedMeshId;
			}
			// The optional user note is appended on a new line. A null message throws here and is
			// caught below, leaving a failed result that is still published.
			if (message.trim().length() > 0) {
				notificationMessage += "\nUser message: " + message;
			}
			cr.setReturnMessage(notificationMessage);
			
			HashMap _acl = (HashMap) cs_response.getAcl();
			String perm = (String)_acl.get(""+userSpecifiedMeshId);
			if (perm==null) {
				ControllerLogManager.info(""+userSpecifiedMeshId +  " not found in ACL.  Using default privileges.");				
				perm = (String) _acl.get("-1");
			} 
			if ((Integer.parseInt(perm) & 0x03) != 0x03) {
				cr.setReturnMessage("User " + cs_response.getUserName()  +  " does not have Write privileges.");
			}
			
			ControllerLogManager.info("ACL for user " + cs_response.getUserName() + "=" + perm);
			
			if (userSpecifiedMeshId>0) {
				ControllerNodeCollection nodes = ControllerNodeCollection.getInstance(userSpecifiedMeshId);
				Set nodeSet = nodes.keySet();
				ControllerNode node = null;
				Iterator iter = nodeSet.iterator();
				while (iter.hasNext()) {
					Object _o = iter.next();
					node = nodes.getControllerNode(Integer.parseInt((String)_o));				
					if (!node.getControllerSysConfig().getControllerUserMgmt().isAdminUser()) {
						//user can't change mesh config, so map admin user to login/read only user
						perm = Integer.toString( Integer.parseInt(perm) & 0xFFFFFFFD );
						
						if (cr.getReturnMessage().equals("")) {
						    cr.setReturnMessage("MRM does not have Set privileges.");
						}
					}
			    }
			}
			ControllerLogManager.info("ACL for userSpecifiedMeshId " + userSpecifiedMeshId + "=" + perm);
			if ((Integer.parseInt(perm) & 0x03) == 0x03) {
				cr.setValue(3);
				cr.setReturnStatus(true);
			}
			else if ((Integer.parseInt(perm) & 0x01) == 0x01) {
				cr.setValue(1);
				cr.setReturnStatus(false);
			} else {
				cr.setValue(0);
				cr.setReturnStatus(false);
			}
			
		} catch (Exception ex) {
			// Unlike the acquire methods this catch does not return, so the failed result still
			// reaches the event published at the end.
			ControllerLogManager.info("Access Denied Exception" + ex);
			ControllerLogManager.error(ex);
			cr.setReturnStatus(false);
		}	

		if (cr.getReturnStatus() == true) {
			// another session already holds the write lock on this controller
			String ss = ctrlWritersHash.get("" + userSpecifiedMeshId);
			if ((ss != null) && (!ss.equals(("" + _clientSessionId)))) {
				long sessionId_req = 0;
				try {
					sessionId_req = Long.parseLong(ss);
					ControllerSession cs = ControllerSessionManager.getInstance().getControllerSession(sessionId_req);
					cr.setValue(1);
					cr.setReturnStatus(false);
					cr.setErrorCode(1008);
				} catch (Exception ex) {
					ControllerLogManager.info("Access Denied Exception" + ex);
					ControllerLogManager.error(ex);
					cr.setReturnStatus(false);
				}
			}
		}

		// Recorded only when the responding session has write permission and no other session
		// holds the lock.
		if (cr.getReturnStatus() == true) {
			ctrlWritersHash.put("" + userSpecifiedMeshId, "" + _clientSessionId);
		}
		// The event carries sessionId as value and _clientSessionId as requestor session id, with
		// the full result as its response.
		NmsFaultOrConfigChange nmsFaultOrConfigChange = new NmsFaultOrConfigChange();
     	nmsFaultOrConfigChange.setTime(System.currentTimeMillis());
     	nmsFaultOrConfigChange.setResponse(cr);
     	nmsFaultOrConfigChange.setValue(sessionId);
     	nmsFaultOrConfigChange.setSecondValue(userSpecifiedMeshId);
     	nmsFaultOrConfigChange.setType(69);
     	nmsFaultOrConfigChange.setSubType(202);
     	nmsFaultOrConfigChange.setRequestorSessionId(_clientSessionId);
     	publishToAllClients(nmsFaultOrConfigChange);
		return cr;
		
	}
	
	/**
	 * Reports the current lock holder as user@host with status true. It is not synchronized, so it
	 * reads whatever the table holds at that moment. With no holder the message says so. If the
	 * holder's session cannot be resolved, the error text is returned in the message instead of
	 * being thrown.
	 */
	public ControllerResult getCurrentWriteUserForController(int userSpecifiedMeshId) throws ControllerException {
		ControllerResult cr = new ControllerResult();
		try {
			String ss = ctrlWritersHash.get("" + userSpecifiedMeshId);
			if (ss!=null) {
				long sessionId = Long.parseLong(ss);
				ControllerSession cs = ControllerSessionManager.getInstance().getControllerSession(sessionId);
				cr.setReturnMessage(cs.getUserName() + "@" + cs.getHostName());
				cr.setReturnStatus(true);
			} else {
				cr.setReturnMessage("No user has write access on this controller now.");
			}
		} catch (Exception ex) {
			cr.setReturnMessage("Error while retrieving current write user info:" + ex.getMessage());
		}
		
		return cr;
		
	}
	
	/**
	 * Removes the lock only when the caller is its current owner; otherwise it logs and leaves the
	 * entry. The status is true in every case, including when no entry exists: equals is then
	 * called on null, and the empty catch swallows the exception. closeControllerSession calls
	 * this, possibly from inside a synchronized acquire method; the monitor is reentrant, so that
	 * nested call does not block.
	 */
	public synchronized ControllerResult releaseReadWriteLockForCtrl(int userSpecifiedMeshId, long _clientSessionId) throws ControllerException {
		ControllerResult cr = null;
		cr = new ControllerResult();
		cr.setReturnStatus(true);
		
		try {
			String ss = ctrlWritersHash.get("" + userSpecifiedMeshId);
			
			// Only the owner's own release removes the entry; a release from any other session
			// leaves it in place.
			if (ss.equals(("" + _clientSessionId))) {
					ctrlWritersHash.remove(""+ userSpecifiedMeshId);
					ControllerLogManager.info("Releasing mesh lock for ctrlId=" + userSpecifiedMeshId + " clientId =" + _clientSessionId);
			} 
			else
				ControllerLogManager.info("Not Releasing mesh lock for ctrlId=" + userSpecifiedMeshId + " since clientId =" + _clientSessionId + " is not current owner");

		} catch (Exception ex) {
		}	
		return cr;
	}
	
	/**
	 * The int arguments 0 and 1 bind to the public (long, int, int) overload. That refreshes the
	 * session's activity time and skips the write-lock check used for eventType 2.
	 */
	private ControllerSession getCtrlSession(long clientSessionId) throws ControllerException {
		return getCtrlSession(clientSessionId, 0, 1);
	}
	
	
	/**
	 * Multi-controller form of the lock check. It refreshes the session's activity time. For
	 * eventType 2 from any session other than the id returned by getSnmpAgentId, it also requires
	 * that every node's controller id is locked by this session. The first node that fails throws
	 * a ControllerException naming either another owner or a missing lock. It returns the session
	 * as found, which is null for an unknown id; callers that synchronize on a null result throw
	 * NullPointerException.
	 */
	private ControllerSession getCtrlSession(long _clientSessionId, Collection<ControllerNode> nodes, int eventType) throws ControllerException {
		String prefix = "[ControllerCapi] getCtrlSession";
		Object[] nodeArray = nodes.toArray();
		ControllerResult cr = null;

		ControllerSession ctrlSession = 
			ControllerSessionManager.getInstance().getControllerSession(_clientSessionId);
		
		// Only a session that was found has its activity time refreshed; a missing one still goes
		// through the lock check below.
		if (ctrlSession!=null) {
			ctrlSession.setLastActivityTime(System.currentTimeMillis());
			ControllerLogManager.info(prefix + "lastActivityTime set to " + ctrlSession.getLastActivityTime() 
					+ " for session " + ctrlSession 
					+ " and for operation " + eventType);
		}
		
		String ctrlSessionId = "" + _clientSessionId;
		// eventType 2 is a set operation, which requires the write lock
		if (eventType==2 &&
		    _clientSessionId != RenratorUtil.getSnmpAgentId()) {

			//Now check if the user account has write access to the Controller

			for (int i=0; i<nodeArray.length; i++) {
				int ctrlId = ((ControllerNode)nodeArray[i]).getCtrlId();

				String sessionOfUserManagingMesh = ctrlWritersHash.get("" + ctrlId);
				// ctrlSessionId.equals(null) is false, so a controller with no lock entry fails
				// the same way as one locked by someone else. The two cases differ only in the
				// message.
				if (!ctrlSessionId.equals(sessionOfUserManagingMesh)) {
					ControllerException ex = null;
					if (sessionOfUserManagingMesh!=null) {
						ex = new ControllerException("Another user is managing this Controller.");
					} else {
						ex = new ControllerException("User does not have a lock to manage this Controller.");
						ControllerLogManager.info("Mesh ID " + ctrlId + " has no entry in ctrlWritersHash");
					}
					throw ex;
				}
			}
		}

		return ctrlSession;
	}
	
	/**
	 * Single-controller form of the lock check, used by most write paths. eventType 1 only
	 * refreshes the activity time. eventType 2 also requires the caller to own the lock on ctrlId,
	 * unless the caller is the session with the getSnmpAgentId id.
	 */
	public ControllerSession getCtrlSession(long _clientSessionId, int ctrlId, int eventType) throws ControllerException {
		String prefix = "[RmiSvr]";
		Exception e = null;
		
		ControllerSession cs = ControllerSessionManager.getInstance().getControllerSession(_clientSessionId);
		if (cs!=null) {
			cs.setLastActivityTime(System.currentTimeMillis());
			ControllerLogManager.info(prefix + "lastActivityTime set to " + cs.getLastActivityTime() 
					+ " for session " + cs 
					+ " and for operation " + eventType);
		}
		
		String ctrlSessionId = "" + _clientSessionId;
		// eventType 2 is a set operation, which requires the write lock
		if (eventType==2 &&
		    _clientSessionId != RenratorUtil.getSnmpAgentId()) {

			//Now check if the user account has write access to the Controller

			
			String sessionOfUserManagingMesh = ctrlWritersHash.get("" + ctrlId);
			// Same rule as the collection overload: both a missing entry and another owner throw,
			// with different messages.
			if (!ctrlSessionId.equals(sessionOfUserManagingMesh)) {
				ControllerException ex = null;
				if (sessionOfUserManagingMesh!=null) {
					ex = new ControllerException("Another user is managing this Controller.");
				} else {
					ex = new ControllerException("User does not have a lock to manage this Controller.");
					ControllerLogManager.info("Mesh ID " + ctrlId + " has no entry in ctrlWritersHash");
				}
				throw ex;
			}
		}

		return cs;
	}
	
	/**
	 * Releases every write lock held by the session, then logs. The result is never assigned, so
	 * null is returned, and garbageCollectStaleCtrlSessions ignores it. Exceptions are swallowed,
	 * so a failure partway leaves the later locks in place.
	 */
	public ControllerResult closeControllerSession(long _clientSessionId) throws ControllerException {
		ControllerResult cr = null;
		Exception e = null;
		try {
				ControllerLogManager.info("ControllerCapi:Closing client session ..." + _clientSessionId);
				try {
					// Keys are copied to an array first because releaseReadWriteLockForCtrl
					// removes entries from the same map during the loop.
					Object[] ctrlId = ctrlWritersHash.keySet().toArray();				
					for (int i=0 ; i<ctrlId.length ; i++) {	
						if (ctrlWritersHash.get(ctrlId[i]).equals(""+_clientSessionId)) {
							releaseReadWriteLockForCtrl(Integer.parseInt(ctrlId[i].toString()), _clientSessionId);
						}
					}	
				} catch (Exception exc) {
				}
				ControllerLogManager.info("ControllerCapi:Closed connections in FtConnectionMgr successfully.");
			        		
			} catch (Exception ex) {
			}
			return cr;
	}
	
	/**
	 * Refreshes the session's activity time, then returns the controller's public info that
	 * ControllerDataCollection finds for data. A null lookup and any other failure are both
	 * rethrown as ControllerException.
	 */
	public ControllerInfo getControllerInfo(long clientSessionId, ControllerInfo data)
			throws ControllerException {
		try {
			ControllerSession ct = getCtrlSession(clientSessionId);
			
			ControllerInfo controllerInfo = null; 
			controllerInfo = ControllerDataCollection.getControllerPublicInfo(data);
			
			if (controllerInfo==null) {
				throw new Exception("Unable to retrieve information from the Controller");
			}
			return controllerInfo;
		} catch (Exception ex) {
			throw new ControllerException(ex);
		}
	}
	
	
	/**
	 * Returns the process-wide ControllerMgr after refreshing the session's activity; no lock is
	 * needed because nothing is changed.
	 */
	public ControllerMgr getControllerInfoMgr(long clientSessionId)
			throws ControllerException {
		try {
			ControllerSession ct = getCtrlSession(clientSessionId);
			ControllerMgr ctrlMgr = null; 
			ctrlMgr = ControllerMgr.getInstance();
			return ctrlMgr;
		} catch (Exception e) {
			throw new ControllerException(e);
		}
	}
	
	/**
	 * Queues a whole controller manager for the login consumer and reports status true once the
	 * object is in the queue. No write lock is checked. An unknown session makes the synchronized
	 * block throw, and that is rethrown as ControllerException.
	 */
	public ControllerResult setControllerMgr(long clientSessionId, ControllerMgr ctrlInfoMgr)
			throws ControllerException {
		String prefix = "[ControllerCapi::setControllerMgr]";

		try {
			ControllerLogManager.info(prefix + "Set ControllerMgr enter");
			ControllerLogManager.info(prefix + "Prining the received StandaloneApMgr-");
			ControllerLogManager.printHash(ctrlInfoMgr);
			
			ControllerSession ctrlSession = getCtrlSession(clientSessionId);
			ControllerResult controllerResult = new ControllerResult();

			// Takes the session's monitor first and sessionLock second, the same order as the
			// other producers, so one session's requests are queued one at a time.
			synchronized (ctrlSession) {
				try {
					synchronized (sessionLock) {
						// put on the unbounded queue returns at once, and notifyAll wakes a thread
						// blocked in waitForControllerLoginLogoffInfo.
						loginRequestQueue.put(ctrlInfoMgr);
						sessionLock.notifyAll();
						controllerResult = new ControllerResult();
				    }
					controllerResult.setReturnStatus(true);
				} catch (Exception e) {
					Debug.error(e);
				}
			}
			ControllerLogManager.info(prefix + "Set ControllerMgr exit");
			return controllerResult;
		} catch (Exception ex) {
			ControllerLogManager.error(ex);
			throw new ControllerException(ex);
		}
	}
	
	
	/**
	 * Resolves a controller id to its ControllerInfo through the head node's serial IP, then logs
	 * off a clone of that info. When no info is found, the returned result is a fresh one with
	 * nothing set.
	 */
	public ControllerResult logOffController(long clientSessionId, int ctrlId)
	throws ControllerException {
		ControllerResult controllerResult = new ControllerResult();
		
		ControllerMgr ctrlInfoMgr = ControllerMgr.getInstance();

		ControllerInfo ctrlInfo = null;
		
		ControllerDataCollection instance = ControllerDataCollection.getInstance();
		
		int serialIpAddress = ControllerDataCollection.getHeadNodeSerialIp(ctrlId);
		
		ctrlInfo = ctrlInfoMgr.getControllerInfo(serialIpAddress);
		
		// Clones the stored info, so the logOff flag set by the next call does not change
		// ControllerMgr's copy.
		if (ctrlInfo != null) {
			return logOffController(clientSessionId, ctrlInfo.getClone());
		} else {
			return controllerResult;
		}
	}

	
	/**
	 * Queues a logoff for ctrlInfo after checking that the caller holds the write lock on its
	 * controller id. The logOff flag is set on the passed object itself, which is why the callers
	 * in this class pass a clone. A null info returns an untouched result.
	 */
	public ControllerResult logOffController(long clientSessionId, ControllerInfo ctrlInfo)
			throws ControllerException {
		ControllerResult controllerResult = new ControllerResult();
		if(ctrlInfo != null){
			ControllerSession ctrlSession = getCtrlSession(clientSessionId, ctrlInfo.getCtrlId(), 2);	
			ctrlInfo.setLogOff(true);
			synchronized (ctrlSession) {
				try {
					synchronized (sessionLock) {
						loginRequestQueue.put(ctrlInfo);
						sessionLock.notifyAll();
						controllerResult = new ControllerResult();
				    }
					controllerResult.setReturnStatus(true);
				} 
				catch (Exception e) {
					Debug.error(e);
				}
			}
		}
		return controllerResult;
	}
	
	public ControllerResult setControllerNode(long clientSessionId, int ctrlId,
			ControllerNode node)
			throws ControllerException {
		Exception ex = null;
		ControllerResult cr = new ControllerResult(true);
		int myTransactionId=0;
	
		// With eventType 2 this throws before any transaction starts if the caller does not hold
		// the lock on ctrlId.
		ControllerSession _ct = getCtrlSession(clientSessionId, ctrlId, 2);
		synchronized (_ct) {
			try {
				// Two transactions run together. The process-wide one from
				// ControllerTransactionMgr supplies the id passed to setConfig, and the session's
				// own one collects per-message results. Both are closed in the finally block.
				myTransactionId = ControllerTransactionMgr.beginControllerTransaction();
				_ct.beginTransaction();

				int ctrlTransactionId;

				ControllerLogManager.info("setControllerNode called in thread " + getThreadInfo());

				int nodeId = 0;
					
				if (node.isCtrlNodeUp()) {
					ControllerSysConfig config = node.getControllerSysConfig();

					ControllerNodeCollection cnc = ControllerNodeCollection.getInstance(ctrlId);
					// The cached node with the same unique id validates the incoming config. A
					// failed validation returns at once, and the finally block still ends both
					// transactions.
					ControllerNode transientNode = cnc.getControllerNode(config.getCUniqueId());
					
					cr = transientNode.validateControllerSysConfig(node.getControllerSysConfig());
					if (!cr.getReturnStatus()) {
						return cr;
					}						
					// Each message to the controller takes a fresh id from that controller's
					// sequence; the set, the commit and the reject each use their own.
					ctrlTransactionId = RenratorUtil.getNewCtrlTransactionId(ctrlId);	
					
					try {
						ControllerLogManager.info("[ControllerCapi] New TransactionId : " + ctrlTransactionId);	
						// Registered before setConfig, so the session is already tracking this id
						// when the response arrives. The thread then waits up to 20 seconds for
						// it.
						_ct.addPendingTransaction(ctrlTransactionId);
						config.setConfig(ctrlTransactionId, myTransactionId);	
						// wait for Ctrl response
						_ct.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT);
					}
					catch (Exception e) {
						cr = new ControllerResult();
	                    cr.setReturnStatus(false);
	                    ControllerLogManager.error(e);
	                    return RenratorControllerUtil.createErrorReturn(e);
					}	
					
					// Result of the set phase, read by the set's transaction id. A null or false
					// result sends the flow to the reject branch.
					cr = _ct.getResultForTransaction(ctrlTransactionId);	
					boolean mustReboot = false;
					mustReboot |= node.getControllerSysConfig().isChgIsDisruptive();

					int delayInSecondsForReboot = 0;
					// A disruptive change makes the node commit with a 10-second delay; otherwise
					// the delay is 0. The delay is returned to the caller as the result value, for
					// example "10".
					if (mustReboot) {
						delayInSecondsForReboot = 10;
					}		
					
					if (cr!=null && cr.getReturnStatus()==true) {
						try {
							// Value "0" marks the start of the commit; the result object is then
							// replaced by the commit wait's result two lines later.
							cr.setValue("" + 0); // start of Commit so display the graph
							ctrlTransactionId = RenratorUtil.getNewCtrlTransactionId(ctrlId);
							node.getControllerSysConfig().commitConfig(ctrlTransactionId, delayInSecondsForReboot);
							// wait for Ctrl response
							_ct.addPendingTransaction(ctrlTransactionId);
							cr = _ct.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT);
							cr.setValue("" + delayInSecondsForReboot);
							
							if (cr!=null && cr.getReturnStatus()==true) {
								ControllerLogManager.info("Commit returned a success for " + node);								
								// On a successful commit, the new config replaces the cached copy
								// in both ControllerDataCollection and the controller's node
								// collection, and every client is told.
								ControllerDataCollection.replaceControllerSysConfig(node.getControllerSysConfig());
								ControllerNodeCollection cnc1 = ControllerNodeCollection.getInstance(ctrlId);
								cnc1.replaceControllerSysConfig(node.getControllerSysConfig());	
								publishToAllClients(node, cr);
							} else {
								ControllerLogManager.info("Error: Commit returned a failure for " + node);
							}
						} catch (Exception eReject) {
							cr = new ControllerResult();
							cr.setReturnStatus(false);
		                    ControllerLogManager.error(eReject);
		                    return RenratorControllerUtil.createErrorReturn(eReject);
						}
					} else {
						// A failed or missing set result is undone with a reject that uses a fresh
						// transaction id; a failed reject is only logged.
						try {
							ControllerLogManager.info("Calling reject because result for transactionId =" + ctrlTransactionId + "was " + cr);
							ctrlTransactionId = RenratorUtil.getNewCtrlTransactionId(ctrlId);
							node.getControllerSysConfig().rejectConfig(ctrlTransactionId);
						} catch (Exception exReject) {
							ControllerLogManager.error(exReject);
						}	
					}
				} else {
					// A down node is sent no messages at all, and the result is failed with an
					// explanatory message.
					cr = new ControllerResult();
					cr.setReturnMessage("Controller Node is down, so requested change was not applied.");
					cr.setReturnStatus(false);					
				}
				
			}
			catch (ControllerException e) {
				throw e;
			}	
			finally {
				//protect against an exception occurring mid-processing
				_ct.closeTransaction();
				// endControllerTransaction reads cr, so a null result throws here. That is caught
				// and logged, so the node update below still runs.
				try {
				    ControllerTransactionMgr.endControllerTransaction(myTransactionId, cr.getReturnStatus());
				} catch (Exception e) {
					ControllerLogManager.error(e);
				}
				// Only a successful result stores the submitted node object under its unique id in
				// the controller's collection.
				if (cr!=null && cr.getReturnStatus()==true)
					ControllerNodeCollection.getInstance(ctrlId).addControllerNode("" + node.getControllerSysConfig().getCUniqueId(), node);
			}

			return (cr);
		}
	}

	
	
	/**
	 * Changes a node's mesh-wide settings through its LEO node config. config must be a
	 * LeoGwControllerSysConfig, or the cast throws and the call fails with ControllerException.
	 * The fetched config is validated against conf, then up to three set-and-commit rounds copy
	 * conf into it. After a success, the node is asked to reboot if the mesh id stored on it for
	 * userSpecifiedMeshId differs from the one in conf.
	 */
	public ControllerResult setControllerNmsNode(long clientSessionId, int headNodeCtrlId, int userSpecifiedMeshId, ControllerNode node, MeshwideConfig conf)
				throws ControllerException {
			
	    Exception ex = null;
		ControllerResult cr = new ControllerResult(true);
		int myTransactionId=0;
		LeoNodeSysConfig leoNodeSysConfig= null;
		
		// The lock is checked on the head node's id. userSpecifiedMeshId is used only afterwards,
		// to pick the mesh info for the reboot check.
		ControllerSession _ct = getCtrlSession(clientSessionId, headNodeCtrlId, 2);
		synchronized (_ct) {
			try {
				myTransactionId = ControllerTransactionMgr.beginControllerTransaction();
				_ct.beginTransaction();

				int ctrlTransactionId;

				ControllerLogManager.info("setControllerNode called in thread " + getThreadInfo());

				if (node.isCtrlNodeUp()) {
					
					ControllerSysConfig config = node.getControllerSysConfig();
					
					try{
						ctrlTransactionId = RenratorUtil.getNewCtrlTransactionId(headNodeCtrlId);
						
					    leoNodeSysConfig = ((LeoGwControllerSysConfig)config).getLeoNodeSysConfig(ctrlTransactionId, myTransactionId);
					}
					catch(Exception e){
						throw new ControllerException(e);
					}
					
					// A null config returns the initial result, which was built with status true,
					// and no set is sent.
					if (leoNodeSysConfig == null){
						return cr;
					}
					
					// Validation compares the fetched current config with the requested one; a
					// failure returns its result without sending anything.
					cr = ((LeoGwControllerSysConfig)config).validateMeshwideConfig(leoNodeSysConfig,conf);
					
					if (!cr.getReturnStatus()) {
						return cr;
					}						
					
					// copyFrom reports whether another set/commit round is needed
					boolean keepGoing = true;
					
					int fail = 0;
					leoNodeSysConfig.getMc().getClone();
					// copyFrom returns whether another round is still needed, and each round sends
					// a set and then a commit. Example: if copyFrom returns true, true, then
					// false, three rounds run, with 5-second pauses after the first two. If it
					// still returned true after the third round, the fourth pass would stop with
					// "Too many set operations".
					while (keepGoing) {
						
						// The counter is raised before the limit check, so rounds 1 to 3 run and
						// the pass where fail reaches 4 aborts.
						fail++; 
						if (fail > 3) {
							cr.setReturnMessage("Too many set operations.  Request aborted.");
							cr.setReturnStatus(false);								
							break;
						}
						
						keepGoing = leoNodeSysConfig.getMc().copyFrom(conf);						
						ctrlTransactionId = RenratorUtil.getNewCtrlTransactionId(headNodeCtrlId);
				    				
						// The set uses a fresh id and the process transaction id. A null result
						// ends the loop with cr null; the finally block's status read then throws
						// and is logged.
						cr = ((LeoGwControllerSysConfig)config).setLeoNodeSysConfig(ctrlTransactionId, myTransactionId, leoNodeSysConfig);
						
						if (cr==null) {
							break;
						}
						
						ctrlTransactionId = RenratorUtil.getNewCtrlTransactionId(headNodeCtrlId);
						// The commit is passed the set's status, so a failed set still produces a
						// commit call that carries that failure. A null or failed commit ends the
						// loop.
						cr = ((LeoGwControllerSysConfig)config).commitLeoNodeSysConfig(ctrlTransactionId, cr.getReturnStatus(), leoNodeSysConfig);
			
						if (cr==null || cr.getReturnStatus()==false)  {
							break;
						}
						
						// Pauses 5 seconds only when another round follows; an interrupt during
						// the pause is ignored.
						if (keepGoing) {
							try {
							    Thread.sleep(5000);
							} catch (Exception exx) {
								
							}
						}
					}
				}
				else {
					cr = new ControllerResult();
					cr.setReturnMessage("Controller Node is down, so requested change was not applied.");
					cr.setReturnStatus(false);					
				}
				
			}
			catch (ControllerException e) {
				throw e;
			}	
			finally {
				//protect against an exception occurring mid-processing
				_ct.closeTransaction();
				try {
				    ControllerTransactionMgr.endControllerTransaction(myTransactionId, cr.getReturnStatus());
				    // Reboots after a success only when the mesh id stored on the node for
				    // userSpecifiedMeshId differs from the one requested in conf. An exception
				    // here, such as missing mesh info, is logged and does not change the result.
				    if((cr!=null && cr.getReturnStatus()==true) && (conf.getMmc().getUserSpecifiedMeshId() != node.getControllerSysConfig().getControllerMeshInfo(Integer.toString(userSpecifiedMeshId)).getMeshId()))	{
					    	node.getControllerSysConfig().sendControllerNodeReboot(5);
				    }
				} catch (Exception e) {
					ControllerLogManager.error(e);
				}
			}

			return (cr);
		}
	}
	
	/**
	 * Single-round version of setControllerNmsNode. It fetches the node's LEO node config, copies
	 * only the IP address and the user-specified mesh id from conf into it, and sends one set and
	 * one commit. The same reboot rule applies after a success. No validation and no retry loop
	 * are done.
	 */
	public ControllerResult setControllerMeshConfig(long clientSessionId, int headNodeCtrlId, int userSpecifiedMeshId, ControllerNode node, MeshwideConfig conf)
		throws ControllerException {
	
		Exception ex = null;
		ControllerResult cr = new ControllerResult(true);
		int myTransactionId=0;
		LeoNodeSysConfig leoNodeSysConfig= null;

		ControllerSession _ct = getCtrlSession(clientSessionId, headNodeCtrlId, 2);
		synchronized (_ct) {
			try {
				myTransactionId = ControllerTransactionMgr.beginControllerTransaction();
				_ct.beginTransaction();

				int ctrlTransactionId;
	
				ControllerLogManager.info("setControllerNode called in thread " + getThreadInfo());
	
				int nodeId = 0;
					
				if (node.isCtrlNodeUp()) {
												
					ControllerSysConfig config = node.getControllerSysConfig();
					try{
						
						ctrlTransactionId = RenratorUtil.getNewCtrlTransactionId(headNodeCtrlId);
					    leoNodeSysConfig = ((LeoGwControllerSysConfig)config).getLeoNodeSysConfig(ctrlTransactionId, myTransactionId);
					}
					catch(Exception e){
						// cr is replaced by a failed result before the throw, so the finally block
						// ends the process-wide transaction as failed.
						cr = new ControllerResult();
			            cr.setReturnMessage("Could not get Controller Node configuration, so requested change was not applied.");
			            cr.setReturnStatus(false);
						throw new ControllerException(e);
					}
					
					// A null config returns the initial status-true result without sending a set.
					if (leoNodeSysConfig == null){
						return cr;
					}
					
					leoNodeSysConfig.getMc().getClone();
           				    	    	
					// Only these two fields of conf are applied; all other mesh-wide settings keep
					// their fetched values.
					leoNodeSysConfig.getMc().getNia().setIpAddr(conf.getNia().getIpAddr());
           		    		    				    	    		
					leoNodeSysConfig.getMc().getMmc().setUserSpecifiedMeshId(conf.getMmc().getUserSpecifiedMeshId());
						
					// Set and commit each take their own fresh transaction id, and a null set
					// result is returned as is.
					cr = ((LeoGwControllerSysConfig)config).setLeoNodeSysConfig(RenratorUtil.getNewCtrlTransactionId(headNodeCtrlId), myTransactionId, leoNodeSysConfig);
															
					if (cr==null) {
							return cr;
					}
							
					ctrlTransactionId = RenratorUtil.getNewCtrlTransactionId(headNodeCtrlId);
										
					// The commit carries the set's status, and its result is what the caller
					// receives.
					cr = ((LeoGwControllerSysConfig)config).commitLeoNodeSysConfig(ctrlTransactionId, cr.getReturnStatus(), leoNodeSysConfig);
				
				} else {
					cr = new ControllerResult();
					cr.setReturnMessage("Controller Node is down, so requested change was not applied.");
					cr.setReturnStatus(false);					
				}	
			}
			catch (ControllerException e) {
				throw e;
			}	
			finally {
				//protect against an exception occurring mid-processing
				_ct.closeTransaction();
				try {
				    ControllerTransactionMgr.endControllerTransaction(myTransactionId, cr.getReturnStatus());
				    if((cr!=null && cr.getReturnStatus()==true) && (conf.getMmc().getUserSpecifiedMeshId() != node.getControllerSysConfig().getControllerMeshInfo(Integer.toString(userSpecifiedMeshId)).getMeshId())){
				    	
				    	node.getControllerSysConfig().sendControllerNodeReboot(5);
				  	
			    }
				} catch (Exception e) {
					ControllerLogManager.error(e);
				}
			}
		
			return (cr);
		}

	}
	
	/**
	 * Broadcasts one node's config and result. The config goes into a per-node change object (type
	 * 6, marked as a config response broadcast, with a fresh transaction id from the controller's
	 * sequence). That object is wrapped in a type 52 event published on the shared queue. The
	 * return value is false in every case, and failures are only logged.
	 */
	private boolean publishToAllClients(ControllerNode ctrlNode, ControllerResult cr) {
		boolean returnStatus = false;       
            
         //create and queue the event for listeners
         try {
 			int transactionId = 1;
         
	        int ctrlId = ctrlNode.getCtrlId();
	        int ctrlUniqueId = ctrlNode.getCUniqueId();
	         
	         //Special FaultOrConfig Change Object
	        ControllerFaultOrConfigChange controllerFaultOrConfigChange = new ControllerFaultOrConfigChange(ctrlUniqueId);         
	        
	        controllerFaultOrConfigChange.setConfigResponseBroadcast(true);
	        controllerFaultOrConfigChange.setResponse(cr);
	        controllerFaultOrConfigChange.setValue(ctrlNode.getControllerSysConfig());
	        controllerFaultOrConfigChange.setCUniqueId(ctrlNode.getCUniqueId());
	        controllerFaultOrConfigChange.setCtrlId(ctrlId);
	        controllerFaultOrConfigChange.setType(6); 
	        // Each broadcast takes one id from the same per-controller sequence used for set and
	        // commit messages.
	        transactionId = RenratorUtil.getNewCtrlTransactionId(ctrlId);
	        controllerFaultOrConfigChange.setTransactionId(transactionId);
	         
			//Publish to all clients
	        NmsFaultOrConfigChange nmsFaultOrConfigChange = new NmsFaultOrConfigChange();
        	nmsFaultOrConfigChange.setType(52);
        	nmsFaultOrConfigChange.setConfigResponseBroadcast(true);
        	nmsFaultOrConfigChange.setValue(controllerFaultOrConfigChange);
			
			Mrm2RmiFaultsOrConfigChangesQueue mrm2RmiFaultsOrConfigChangesQueue = Mrm2RmiFaultsOrConfigChangesQueue.getInstance();
			// Publishing happens while holding the queue's own lock, the same lock the other
			// overload uses.
			synchronized (mrm2RmiFaultsOrConfigChangesQueue.getMrm2RmiLock()) {
				mrm2RmiFaultsOrConfigChangesQueue.publishEvent(nmsFaultOrConfigChange);
			}
         } catch (Exception ex) {
    		ControllerLogManager.error(ex);
         }
		return returnStatus;
     }
	
	
	/**
	 * Publishes an already built event to all clients under the queue's lock. It returns false in
	 * every case and only logs failures.
	 */
	private boolean publishToAllClients(NmsFaultOrConfigChange nmsFaultOrConfigChange) {
		boolean returnStatus = false;       
            
         //create and queue the event for listeners
         try {
	        //Publish to all clients
			Mrm2RmiFaultsOrConfigChangesQueue mrm2RmiFaultsOrConfigChangesQueue = Mrm2RmiFaultsOrConfigChangesQueue.getInstance();
			synchronized (mrm2RmiFaultsOrConfigChangesQueue.getMrm2RmiLock()) {
				mrm2RmiFaultsOrConfigChangesQueue.publishEvent(nmsFaultOrConfigChange);
			}
         } catch (Exception ex) {
    		ControllerLogManager.error(ex);
         }
		return returnStatus;
     }
	

	/**
	 * Returns the controller's node collection, waiting while a login is still building it. Each
	 * attempt refreshes the session's activity time. An uninitialised collection with no login in
	 * progress is returned at once. Otherwise the method sleeps 2 seconds and retries, for at most
	 * 20 attempts (about 40 seconds), then returns the collection whether or not it is
	 * initialised.
	 */
	public ControllerNodeCollection getControllerNodeCollection(long clientSessionId, int ctrlId) throws ControllerException {
		ControllerLogManager.info("getControllerNodeCollection: ctrlId = " + ctrlId);
		try {
			
			//Wait for the ControllerNodeCollection to be initialized
			int i=0, _maxIterations = 20;
			ControllerNodeCollection cnc;
			do {
				i++;
				// An unknown session is not rejected here; the lookup only refreshes the activity
				// time of a session that is found.
				ControllerSession cs =  getCtrlSession(clientSessionId);
				ControllerLogManager.info("getControllerNodeCollection  called in thread " + getThreadInfo() + " attempt " + i + " ctrlId " + ctrlId);
				cnc = ControllerNodeCollection.getInstance(ctrlId);
				if (!cnc.isInitialized()) {
					// isInProgress separates a login that is still building the collection from
					// the case where no login is running; only the first is worth waiting for.
					if (!cnc.isInProgress()) {
						Debug.print("-- No login operation is in progress and ControllerNodeCollection is not initialized!!!");
						System.out.println("-- No login operation is in progress and ControllerNodeCollection is not initialized!!!");
						return cnc;
					}
					Debug.print("-- Still waiting for ControllerNodeCollection to initialize! ");
					System.out.println("-- Still waiting for ControllerNodeCollection to initialize! ");
					RenratorUtil.Sleep(2000);
				}
			} while (!cnc.isInitialized() && i < _maxIterations);
			
			return cnc;
		} finally {
			ControllerLogManager.info("getControllerNodeCollection  returned in thread " + getThreadInfo());
		}
	}
	

	/**
	 * Fetches the fault log collection for ctrlId after refreshing the session's activity; reads
	 * need no lock.
	 */
	public ControllerFaultLogCollection getControllerFaultLogCollection(long clientSessionId,int ctrlId)
		throws ControllerException {
		ControllerLogManager.info("getControllerFaultLogCollection");
		try {
			ControllerSession cs =  getCtrlSession(clientSessionId);
			ControllerLogManager.info("getControllerFaultLogCollection  called in thread " + getThreadInfo());
			return ControllerFaultLogCollection.getInstance(ctrlId); 
		} finally
		{
			ControllerLogManager.info("getControllerFaultLogCollection  returned in thread " + getThreadInfo());
		}
	}
	
	/**
	 * Same pattern as the other read accessors: refresh the session, then return the process-wide
	 * mobile info collection.
	 */
	public MobileInfoCollection getMobileInfoCollection(long clientSessionId)
		throws ControllerException {
		ControllerLogManager.info("getMobileInfoCollection");
		try {
			ControllerSession cs =  getCtrlSession(clientSessionId);
			ControllerLogManager.info("getMobileInfoCollection  called in thread " + getThreadInfo());
			return MobileInfoCollection.getInstance(); 
		} finally
		{
			ControllerLogManager.info("getMobileInfoCollection  returned in thread " + getThreadInfo());
		}
	}
	
	
	/**
	 * Same read pattern, returning the process-wide foreign mobile info collection.
	 */
	public ForeignMobileInfoCollection getForeignMobileInfoCollection(long clientSessionId)
		throws ControllerException {
		ControllerLogManager.info("getForeignMobileInfoCollection");
		try {
			ControllerSession cs =  getCtrlSession(clientSessionId);
			ControllerLogManager.info("getForeignMobileInfoCollection  called in thread " + getThreadInfo());
			return ForeignMobileInfoCollection.getInstance(); 
		} finally
		{
			ControllerLogManager.info("getForeignMobileInfoCollection  returned in thread " + getThreadInfo());
		}
	}
	
	/**
	 * Returns the entry of the mobile info collection keyed by the mesh id as a decimal string.
	 */
	public MeshMobileNodeList getMeshMobileNodeList(long clientSessionId, int meshId)
	throws ControllerException {
		ControllerLogManager.info("getMeshMobileNodeList: meshId = " + meshId);
		try {
			ControllerSession cs =  getCtrlSession(clientSessionId);
			ControllerLogManager.info("getMeshMobileNodeList  called in thread " + getThreadInfo());
			return MobileInfoCollection.getInstance().get("" + meshId); 
		} finally
		{
			ControllerLogManager.info("getMeshMobileNodeList  returned in thread " + getThreadInfo());
		}
	}
	
	
	/**
	 * Same read pattern, returning the process-wide controller collection.
	 */
	public RenratorControllerCollection getRenratorControllerCollection(long clientSessionId) 
	throws ControllerException {
		ControllerLogManager.info("getRenratorControllerCollection: clientId " + clientSessionId);
		try {
			ControllerSession cs =  getCtrlSession(clientSessionId);
			ControllerLogManager.info("getMeshMobileNodeList  called in thread " + getThreadInfo());
			return RenratorControllerCollection.getInstance();
		} finally
		{
			ControllerLogManager.info("getRenratorControllerCollection  returned in thread " + getThreadInfo());
		}
	}
	
	/**
	 * Re-queues ctrlInfo as a login request, clearing its logOff flag so the consumer treats it as
	 * a login rather than a logoff. A null info only sets a message, and its status stays at the
	 * ControllerResult default.
	 */
	public ControllerResult reattemptControllerConnection(long clientSessionId, ControllerInfo ctrlInfo) throws ControllerException{

		String prefix = "[ControllerCapi::reattemptControllerConnection]";

		try {
			ControllerLogManager.info(prefix + "Set reattemptControllerConnection enter");
			ControllerLogManager.info(prefix + "Prining the received reattemptControllerConnection-");
			
			ControllerSession ctrlSession = getCtrlSession(clientSessionId);
			ControllerResult controllerResult = new ControllerResult();

			synchronized (ctrlSession) {
				if(ctrlInfo != null){
					ctrlInfo.setLogOff(false);
					synchronized (sessionLock) {
						loginRequestQueue.put(ctrlInfo);
						sessionLock.notifyAll();
						controllerResult = new ControllerResult();
				    }
					controllerResult.setReturnStatus(true);
				}else {
					controllerResult.setReturnMessage("Unable to retrieve information from the Controller");					
				}
			}
			ControllerLogManager.info(prefix + "Set ControllerMgr exit");
			return controllerResult;
		} catch (Exception ex) {
			ControllerLogManager.error(ex);
			throw new ControllerException(ex);
		}
	
	}
	
	/**
	 * Returns a node from the head node's collection, first asking the controller for a full
	 * config when refreshFromController is true. The refresh takes the cached config for
	 * cUniqueId, registers a fresh transaction id, sets both refresh flags and waits up to 20
	 * seconds for the response. Any failure is rethrown as ControllerException, and the session
	 * transaction is closed in every case.
	 */
	public ControllerNode getControllerNode(long clientSessionId, int headNodeCtrlId, int cUniqueId, boolean refreshFromController) throws ControllerException{
		
		ControllerSession _ct = getCtrlSession(clientSessionId);
		synchronized (_ct) {
			ControllerNode controllerNode;
			try {
				ControllerLogManager.info("getControllerNode (" + cUniqueId + ") called in thread " + getThreadInfo());
				// The session transaction is opened before the refresh, so the pending id
				// registered below can be collected by waitForPendingTransactions.
				_ct.beginTransaction();
				if (refreshFromController == true) {
					int ctrlTransactionId;					
					ControllerSysConfig config = ControllerDataCollection.getControllerSysConfigFromCache(cUniqueId);
					ctrlTransactionId = RenratorUtil.getNewCtrlTransactionId(headNodeCtrlId);
					_ct.addPendingTransaction(ctrlTransactionId);
					config.setForceRefreshFromController(refreshFromController);
					config.setRefreshFromNode(refreshFromController);
					// 15000 is passed through unchanged; this thread's own wait uses
					// SINGLE_CONFIG_RESPONSE_TIMEOUT below.
					config.getCompleteConfig(ctrlTransactionId, 15000);
					_ct.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT);
				}
				// Read after the wait, so when a refresh was asked, the request and its wait
				// finish before the node is taken from the collection.
				controllerNode = ControllerNodeCollection.getInstance(headNodeCtrlId).getControllerNode(cUniqueId);
			} catch (Exception ex) {
				throw new ControllerException(ex);
			} finally
			{
				ControllerLogManager.info("getControllerNode (" + cUniqueId + ") returned in thread " + getThreadInfo());
				_ct.closeTransaction();
			}
			
			return controllerNode;
	   }
	
	}
	
	/**
	 * Builds tunnel settings for the head node and hands them to setControllerNode, so the caller
	 * must hold the write lock on headNodeCtrlId. The map is keyed by controller id strings. The
	 * head's own entry sets its tunnel endpoint and AES settings, and every other entry becomes a
	 * neighbour with its own tunnel config. With no head entry or an empty collection, nothing is
	 * sent and the initial status-true result is returned.
	 */
	public ControllerResult applyControllerTunnelConfig(long clientSessionId, int headNodeCtrlId, HashMap<String, ControllerTunnelConfig> controllerNbrInfoMap) 
	throws ControllerException {
		
		ControllerResult controllerResult = new ControllerResult(true);
		// A null map is the only input rejected outright, with a failed result.
		if (controllerNbrInfoMap != null) {
			ControllerNode transientControllerNode = null;
			String key = null;
			ControllerNodeCollection cnc = ControllerNodeCollection.getInstance(headNodeCtrlId);
			// The loop ends holding a clone of whichever node the key iteration visits last; the
			// changes are made to that clone, not to the cached node.
			Iterator iter = cnc.keySet().iterator();
			while (iter.hasNext()) {
				key = (String) iter.next();
				transientControllerNode = cnc.getControllerNode(Integer
						.parseInt(key));
				transientControllerNode = transientControllerNode.getClone();
			}	
			if (transientControllerNode != null) {	
				//Controller tunnel config will be stored within controller Nbr info of the head node!!!
			    ControllerTunnelConfig headNodeTunnelConfig = controllerNbrInfoMap.get("" + headNodeCtrlId);
			    if (headNodeTunnelConfig != null) {
			    	ControllerSysConfig headNodeTransientConfig = transientControllerNode.getControllerSysConfig();
			    	ControllerTunnelInfo headNodeControllerTunnelInfo = headNodeTransientConfig.getControllerTunnelInfo();
			    	// Address, mask and gateway are copied only when the current local address
			    	// differs from the requested one. The AES type and key are copied in every
			    	// case.
			    	if (headNodeControllerTunnelInfo.getLocalIpAddr() != headNodeTunnelConfig.getRemoteIpAddr()) {
			    		headNodeControllerTunnelInfo.setLocalIpAddr(headNodeTunnelConfig.getRemoteIpAddr());
			    		headNodeControllerTunnelInfo.setSubNetMask(headNodeTunnelConfig.getSubNetMask());
			    		headNodeControllerTunnelInfo.setGatewayIpAddr(headNodeTunnelConfig.getGatewayIpAddr());
			    	}
			    	headNodeControllerTunnelInfo.setCtrlAesType(headNodeTunnelConfig.getAesType());
			    	headNodeControllerTunnelInfo.saveClearTxtCtrlAesKey(headNodeTunnelConfig.retreiveAesKey());
			    	
			    	
			    	Iterator header = controllerNbrInfoMap.keySet().iterator();
					
			    	while(header.hasNext()) {
			    		int currHeadCtrlId=0;
			    		String headIdKey = (String)(header.next());
				    	currHeadCtrlId = Integer.parseInt(headIdKey);
				    	// The entry matching the head config's own controller id is skipped, so
				    	// the head is never added as its own neighbour.
				    	if(currHeadCtrlId != headNodeTransientConfig.getCtrlId()){
				    		ControllerTunnelConfig controllerTunnelConfig = controllerNbrInfoMap.get(headIdKey);					    		
				    		ControllerTunnelConfig tunnelConfig = new ControllerTunnelConfig(currHeadCtrlId);	
				    		// Each neighbour gets a new tunnel config built for its id and filled
				    		// through copyControllerTunnelConfig. The caller's map entry itself is
				    		// not attached to the node config.
				    		tunnelConfig.copyControllerTunnelConfig(controllerTunnelConfig);

				    		// tunnel interface ID is derived from both controller IDs
				    		tunnelConfig.setTunnelInterfaceId(RenratorControllerUtil.getTunnelInterfaceId(headNodeCtrlId,currHeadCtrlId));	

				    		ControllerNeighborInfo controllerNbrInfo = new ControllerNeighborInfo(currHeadCtrlId);
				    		// The add flag 0x01 is set on every neighbour tunnel config before it
				    		// is attached.
				    		tunnelConfig.setAddFlag((byte) 0x01);
				    		controllerNbrInfo.setCtrlTunnelConfig(tunnelConfig);
				    		// Neighbours are stored under the same id string as in the input map,
				    		// replacing any earlier neighbour with that id.
				    		headNodeTransientConfig.getControllerNeighborMap().put(headIdKey, controllerNbrInfo);
					    }
				    }
							    	
			    	// The modified clone goes through the full validate, set and commit sequence
			    	// of setControllerNode.
			    	controllerResult = setControllerNode(clientSessionId, headNodeCtrlId, transientControllerNode);
			    	
			    }
				
			}
		} else {
			controllerResult.setReturnMessage("ControllerTunnelConfig is null");
			controllerResult.setReturnStatus(false);
		}
		return controllerResult;
		
	}
	
	/**
	 * Consumer side of the login queue. It blocks on sessionLock until a request is queued, then
	 * takes it. The size is checked again after each wake-up because notifyAll wakes every waiter
	 * and only one of them gets the item. It returns null if the wait is interrupted or another
	 * exception occurs.
	 */
	public Object waitForControllerLoginLogoffInfo(){
		Object infoMgr = null;
		try
		{
			synchronized (sessionLock) {
		        while (true) {
		          if (loginRequestQueue.size() <= 0) {
		            ControllerLogManager.info("Waiting for a client to connect");
		            Debug.print("Before Wait at ControllerCapi:waitForNewSession");
		            sessionLock.wait();
		          }

		          if (loginRequestQueue.size() <= 0) continue;
		          // take does not block here: producers put under the same monitor, and the queue
		          // was just seen non-empty while holding it.
		          infoMgr = loginRequestQueue.take();
		          break;
		        }
		      }			
			Debug.print("After Wait at ControllerCapi:waitForNewSession");
			ControllerLogManager.info("\nOK OK OK --- Valid client identified --- OK OK OK\n");
		}catch(Exception e){
		  Debug.error(e);
		}
		
		return infoMgr;
	}
	
	/**
	 * Undoes the sets already sent to the first maxNodes nodes of col by sending each a reject
	 * with a fresh transaction id. Example: a failure at index 2 rejects nodes 0 and 1, while
	 * passing the full length rejects every node. A failed reject is logged and the loop
	 * continues.
	 */
	public void cleanupForSetConfigErrors(Collection<ControllerNode> col, int maxNodes) {
		ControllerLogManager.info("number of nodes with Set Complete are " + maxNodes);
		Object[] nodeArray = col.toArray();
		for (int i=0; i<maxNodes; i++) {
			try { 
				ControllerNode node = (ControllerNode)nodeArray[i];
				ControllerSysConfig config = node.getControllerSysConfig();
				
				// The transaction id comes from each node's own controller, because nodes in one
				// call may belong to different controllers.
				int ctrlTransactionId = RenratorUtil.getNewCtrlTransactionId(node.getCtrlId());
				config.rejectConfig(ctrlTransactionId);
			} catch (Exception rejectEx) {
				ControllerLogManager.error(rejectEx);
			}
		}
			
	}
	/**
	 * Builds a newline-separated list of nodes whose result, looked up by unique id, is missing or
	 * false. Nodes with a twin are printed in their unique form.
	 */
	private String getFailedNodeList(Object[] nodeArray, HashMap<String, ControllerResult> resultsByUniqueIdMap) {
		StringBuffer sb = new StringBuffer();
		ControllerResult cr;
		for (int i=0; i<nodeArray.length; i++) {
			ControllerNode node = (ControllerNode)nodeArray[i];
			ControllerSysConfig config = node.getControllerSysConfig();
			cr = resultsByUniqueIdMap.get("" + config.getCUniqueId());
			// A node with no entry in the map counts as failed, the same as one whose result is
			// false.
			if (cr==null || cr.getReturnStatus()==false) {
				if(node.hasTwin()){
					sb.append(node.toUniqueString());
				} else {
					sb.append(node.toString());
				}
				sb.append("\n");
			}
		}
		return sb.toString();
		
	}

	/**
	 * Copies every node, in order, into a list with no filtering by result, so the set-phase
	 * failure paths hand back all nodes of the request.
	 */
	private ArrayList<ControllerNode> getFailedNodeArrayForSet(Object[] nodeArray) {
		ArrayList<ControllerNode> al = new ArrayList<ControllerNode>();
		for (int i=0; i<nodeArray.length; i++) {
			ControllerNode node = (ControllerNode)nodeArray[i];
			al.add(node);
		}
		return al;		
	}

	/**
	 * Same filter as getFailedNodeList, but returns the nodes themselves; it supplies the second
	 * value of a failed commit phase.
	 */
	private ArrayList<ControllerNode> getFailedNodeArray(Object[] nodeArray, HashMap<String, ControllerResult> resultsByUniqueIdMap) {
		ArrayList<ControllerNode> al = new ArrayList<ControllerNode>();
		ControllerResult cr;
		for (int i=0; i<nodeArray.length; i++) {
			ControllerNode node = (ControllerNode)nodeArray[i];
			ControllerSysConfig config = node.getControllerSysConfig();
			cr = resultsByUniqueIdMap.get("" + config.getCUniqueId());
			if (cr==null || cr.getReturnStatus()==false) {
				al.add(node);
			}
		}
		return al;
		
	}
	
	

	/**
	 * True when the list holds the unique id as a decimal string; a null list means nothing is
	 * skipped.
	 */
	private boolean isPresent(ArrayList<String> skipList, int cUniqueId) {
		boolean isPresent = false;
		if (skipList!=null) {
			for (int i=0; i<skipList.size(); i++) {
				if (skipList.get(i).equals(""+cUniqueId)) {
					isPresent = true;
					break;
				}
			}
		}
		return isPresent;
	}

	/**
	 * Turns per-transaction results into per-node results. transactionIdsMap maps a transaction id
	 * string to a unique id string, and each result read from the session is stored under that
	 * unique id, replacing any earlier value. Example: {"17":"5"} puts the session's result for
	 * transaction 17 under "5". A parse or lookup failure stops the loop and is logged.
	 */
	private void correlateResults(ControllerSession _ct, HashMap<String, ControllerResult> resultsByUniqueIdMap, HashMap<String, String> transactionIdsMap) {
		
		try {	
			
			String[] keys = transactionIdsMap.keySet().toArray(new String[0]);
			int txn;
			ControllerResult cr;
	
			for (int i=0; i<keys.length; i++) {
				txn = Integer.parseInt(keys[i]);
				cr = _ct.getResultForTransaction(txn);
				resultsByUniqueIdMap.put(transactionIdsMap.get(keys[i]), cr);
			}
			
		} catch (Exception ex) {
			ControllerLogManager.severe("There was an error correlating the results for transactions!");
			ControllerLogManager.error(ex);
		}			
	
	}

	
	
	
	/**
	 * Default form: mode 0 and no group, so the group bookkeeping after the commit is skipped.
	 */
	public ControllerResult setForMultipleControllers(long clientSessionId, Collection<ControllerNode> col, ArrayList<String> skipList) 
	throws ControllerException {
		return setForMultipleControllers(clientSessionId, 0, null, col, skipList);
	}
	
	
	/**
	 * Applies a config change to many nodes in two phases under one session transaction. First
	 * each node is validated and sent a set; any failure rejects the sets already sent and
	 * returns. After waiting for all set results, each live node is sent a commit with a shared
	 * delay and the commit results are gathered. Caches are then updated for the nodes that
	 * committed, and each node's result is broadcast. The returned value is the commit delay as a
	 * string; on failure the second value lists nodes.
	 */
	public ControllerResult setForMultipleControllers(long clientSessionId, int mode, String groupName, Collection<ControllerNode> col, ArrayList<String> skipList) 
	throws ControllerException {
		ControllerResult cr = null;

		Object[] nodeArray = null;

		// Checks the write lock for every node's controller before anything is sent; one unlocked
		// controller aborts the whole call.
		ControllerSession _ct = getCtrlSession(clientSessionId, col, 2);
		HashMap<String, ControllerResult> resultsByUniqueIdMap = new HashMap<String, ControllerResult>();
		HashMap<String, String> transactionIdsMap = new HashMap<String, String>();
		int myTransactionId=0;
		// A null group name is turned into "", so the later comparisons and the group map lookup
		// never see null.
		if (groupName==null) {
			groupName="";
		}
		final int DELAY_IN_SECONDS = PADDED_DELAY_IN_SECONDS; //added to the default for a Commit op
		cr = new ControllerResult();
		cr.setReturnStatus(false);
		synchronized (_ct) {
			  try {
	                myTransactionId = ControllerTransactionMgr.beginControllerTransaction();
	                _ct.beginTransaction();

					int delayInSeconds = DELAY_IN_SECONDS;
					boolean mustReboot = false;
					
					// Start time of the set phase; its duration sizes the commit delay below.
					long start = Calendar.getInstance().getTimeInMillis();
					nodeArray = col.toArray();
					ControllerNode node = null;
					ControllerSysConfig config = null;
					int ctrlTransactionId = 0;
					//First Set the config for all controllers
					for (int i=0; i<nodeArray.length; i++) {
						node = (ControllerNode)nodeArray[i];
						Debug.print("CommitChange : Set called for node =" + node.toString());
						if (node.isCtrlNodeUp()) {
							config = node.getControllerSysConfig();
							
							// Nodes that simulate hardware are skipped in every phase and are sent
							// no messages.
							if (config.isSimulateHw()) {
								continue;
							}
							int ctrlId = node.getCtrlId();
							ControllerNodeCollection cnc = ControllerNodeCollection.getInstance(ctrlId);
							//check to see if there are any config rules violations
							cr = cnc.getControllerNode(node.getCUniqueId()).validateControllerSysConfig(node.getControllerSysConfig(), mode);

							
							// The cached node validates the new config for this mode. A failed
							// validation rejects the nodes before index i and returns the
							// validation result, with all nodes attached as the second value.
							if (cr.getReturnStatus()==true) {
								try {
									ctrlTransactionId = RenratorUtil.getNewCtrlTransactionId(ctrlId);	
									_ct.addPendingTransaction(ctrlTransactionId);
									// This id-to-node mapping is what lets correlateResults
									// attribute each response to its node after the wait.
									transactionIdsMap.put("" + ctrlTransactionId, "" + config.getCUniqueId());
									config.setConfig(ctrlTransactionId, myTransactionId);
									// One disruptive node is enough to make the commit delay
									// depend on how long the sets took.
									mustReboot = mustReboot | node.getControllerSysConfig().isChgIsDisruptive();
								} catch (Exception setCfgException) {
									cr = new ControllerResult();
									cr.setReturnStatus(false);
									Debug.error(setCfgException);
									cleanupForSetConfigErrors(col, i);
									cr.setSecondValue(getFailedNodeArrayForSet(nodeArray));
									return RenratorControllerUtil.createErrorReturn(setCfgException);
								}
							} else {
								cleanupForSetConfigErrors(col, i);
								cr.setSecondValue(getFailedNodeArrayForSet(nodeArray));
								return cr;
							} 
						} else {
							// A down node fails the whole call unless its unique id is in
							// skipList; a down node in skipList is only logged and gets no set.
							if (!isPresent(skipList, node.getCUniqueId())) {
								Exception setConfigFailureException = new Exception("Node " + node.toUniqueString() + " is down!");
								Debug.print("CommitChange : ~~~~~~~~~~ Failing because node was down for node =" + node.toUniqueString());
								cr.setReturnStatus(false);
								cleanupForSetConfigErrors(col, i);
								cr.setSecondValue(getFailedNodeArrayForSet(nodeArray));
								return RenratorControllerUtil.createErrorReturn(setConfigFailureException);
							} else {
								Debug.print("CommitChange : ~~~~~~~~~~ Skipping because node was down ! for node =" + node.toUniqueString());
							}
						}
					}

					
					boolean result=false, allNodesResultOk=true;
					try {
						System.out.println("CommitChange : **    waiting for results for Sets on session " + _ct);
						// One wait covers all pending set transactions. Its status is the overall
						// outcome, and correlateResults then gives each node its own result.
						cr = _ct.waitForPendingTransactions(MULTIPLE_CONFIG_RESPONSE_TIMEOUT);	
						result = cr.getReturnStatus();
						correlateResults(_ct, resultsByUniqueIdMap, transactionIdsMap);
					} catch (Exception setCompleteEx) {
						Debug.error(setCompleteEx);
						result=false;
					} finally {
						allNodesResultOk=true;
						// Every node that is neither skipped nor simulated must also have a true
						// result of its own; the first false one marks the set phase failed.
						if (result) {
							for (int i=0; i<nodeArray.length; i++) {
								node = (ControllerNode)nodeArray[i];
								if (isPresent(skipList, node.getCUniqueId())) {
									continue;
								}
								config = node.getControllerSysConfig();
								if (config.isSimulateHw()) {
									continue;
								}
								cr = resultsByUniqueIdMap.get("" + config.getCUniqueId());								
								if (cr.getReturnStatus()==false) {
									allNodesResultOk = false;
									break;
								}								
							}
						}
						
						// A failed set phase rejects the set on every node and returns a failed
						// result with all nodes attached, naming the failing ones in the message.
						// Nothing is committed.
						if (result==false || allNodesResultOk==false) {
							cr = new ControllerResult();
							cr.setReturnStatus(false);
							int numberOfSetCompleteNodes = 0;
							correlateResults(_ct, resultsByUniqueIdMap, transactionIdsMap);
							// The reject goes to every node, including those whose set succeeded,
							// since no commit will follow.
							cleanupForSetConfigErrors(col, nodeArray.length);
							cr.setSecondValue(getFailedNodeArrayForSet(nodeArray));
							cr.setReturnMessage("No changes were applied on the mesh. The changes failed on the following nodes \n" + getFailedNodeList(nodeArray, resultsByUniqueIdMap));
							return cr;
						} else {
							if (result) {
								// Both maps are cleared, so the commit phase correlates only its
								// own transaction ids.
								transactionIdsMap.clear();
								resultsByUniqueIdMap.clear();
							}
						}
					}
					
					long end = Calendar.getInstance().getTimeInMillis();
					Debug.print("%%%% Time elapsed for Sets was " + (end-start) + " result = " + result);
					
					//Added tuning factor for calculation
					double multiplicationFactor = 1.25;
					// Only a disruptive change gets a computed delay. Example: if the sets took
					// 8000 ms, 8000 × 1.25 / 1000 = 10.0, cast to 10, plus the base 0 gives 10
					// seconds. A non-disruptive change commits with delay 0.
					if (mustReboot) {
						delayInSeconds = (int)((end-start) * multiplicationFactor / 1000.0) + DELAY_IN_SECONDS;
						Debug.print("%%%% Delay in Seconds for Commit is " + delayInSeconds);
					}
					
					//Send the commit to all nodes
					cr = new ControllerResult();
					cr.setReturnStatus(true);
					// Starts true and is cleared by any of these: a commit that could not be sent,
					// a down node not in skipList, a failed overall wait, or any node with a false
					// result.
					boolean allCommitedOk = true;
					String reboottMsgForAllNodes = "Partial changes have been applied, and the mesh may now be in an inconsistent state.\nAcknowledgements were not received from the following nodes \n";
					int transactionId=0;
					// Down nodes are sent no commit; only down nodes outside skipList count
					// against the outcome.
					for (int i=0; i<nodeArray.length; i++) {
						node = (ControllerNode)nodeArray[i];
						if (node.isCtrlNodeUp()) {
							int ctrlId = node.getCtrlId();

							config = node.getControllerSysConfig();
							if (config.isSimulateHw())
								continue;

							transactionId = 0;
							try {
								transactionId = RenratorUtil.getNewCtrlTransactionId(ctrlId);							
								_ct.addPendingTransaction(transactionId);
								// Same id-to-node mapping as in the set phase, rebuilt for the
								// commit ids.
								transactionIdsMap.put("" + transactionId, "" + config.getCUniqueId());
								config.commitConfig(transactionId, delayInSeconds);
							} catch (Exception exComm) {
								Debug.error(exComm);
								ControllerResult commitFailure = new ControllerResult();
								commitFailure.setException(exComm);
								commitFailure.setReturnStatus(false);
								// A commit that could not be sent is recorded in
								// resultsByUniqueIdMap under its transaction id string rather than
								// under a unique id.
								resultsByUniqueIdMap.put("" + transactionId, commitFailure);
								allCommitedOk = false;
							}
						} else {
							if (!isPresent(skipList, node.getCUniqueId())) {
								allCommitedOk = false;
							}
						}
					}
					
					// The delay is placed in the result before the wait, so it is returned
					// whatever the commit outcome.
					cr.setValue(""+delayInSeconds);
					result = false;
					try {
						System.out.println("**    waiting for results for Commit on session " + _ct);
						// One wait covers every pending commit; a false overall status marks the
						// call failed before the per-node results are checked.
						result = _ct.waitForPendingTransactions(MULTIPLE_CONFIG_RESPONSE_TIMEOUT).getReturnStatus();
						if (!result) allCommitedOk = false;
						correlateResults(_ct, resultsByUniqueIdMap, transactionIdsMap);
						//Results Analysis
						for (int i=0; i<nodeArray.length; i++) {
							node = (ControllerNode)nodeArray[i];
							
							if (isPresent(skipList, node.getCUniqueId()))
								continue;							
							
							config = node.getControllerSysConfig();
							if (config.isSimulateHw())
								continue;
							// Any node whose correlated commit result is false marks the whole
							// call failed.
							if (resultsByUniqueIdMap.get("" + config.getCUniqueId()).getReturnStatus()==false) {
								allCommitedOk = false;
								break;
							}			
						}							
					} catch (Exception commitResultsEx) {
						Debug.error(commitResultsEx);
						allCommitedOk = false;
					} finally {
						//Now update the cache with the latest config
						ControllerGroup controllerGroup = null;
						// Group bookkeeping runs only when mode is 1 or 2 and the overall commit
						// wait succeeded. The named group is fetched, or created under groupName.
						if (result && (mode==1 || mode==2)) {
							if (ControllerGroupMgr.getInstance().containsKey(groupName)) {
								controllerGroup = ControllerGroupMgr.getInstance().get(groupName);
							} else {
								controllerGroup = new ControllerGroup();
								ControllerGroupMgr.getInstance().put(groupName, controllerGroup);								
							}
						}
						
						StringBuffer sb = new StringBuffer();
						// On success the second value is cleared; on failure it holds the nodes
						// whose commit result is missing or false.
						cr.setReturnStatus(allCommitedOk);
						if (allCommitedOk==true) {
							cr.setReturnMessage("Changes were applied successfully.");
							cr.setSecondValue(null);
						} else {
							correlateResults(_ct, resultsByUniqueIdMap, transactionIdsMap);
							cr.setReturnStatus(false);
							sb.append(reboottMsgForAllNodes);
							sb.append(getFailedNodeList(nodeArray, resultsByUniqueIdMap));
							cr.setReturnMessage(sb.toString());
							cr.setSecondValue(getFailedNodeArray(nodeArray, resultsByUniqueIdMap));
						}												
						// Each live, non-simulated node is handled on its own. Only nodes with a
						// true result update caches and groups, but every one is broadcast with
						// its own result. An exception for one node is logged and the loop
						// continues.
						for (int k=0; k<nodeArray.length; k++) {
							node = (ControllerNode)nodeArray[k];
							if (node.isCtrlNodeUp()) {
								int ctrlId = node.getCtrlId();
								ControllerSysConfig controllerSysConfig = node.getControllerSysConfig();
								
								if (controllerSysConfig.isSimulateHw()) {
									continue;
								}
								
								try {
									ControllerResult _cr = resultsByUniqueIdMap.get("" + controllerSysConfig.getCUniqueId());
									if (_cr.getReturnStatus() == true) {
										if (mode==1 || mode==2) {
											String newGroup = node.getControllerSysConfig().getControllerSpecificConfig().getCtrlGroupName();
											// A committed node whose group name now differs from
											// groupName is moved out of that group into "NOGROUP",
											// which is created when needed. A group left empty is
											// removed from the manager.
											if (!newGroup.equals(groupName)) {
												//Node does not belong to this group
												controllerGroup.removeController(controllerSysConfig.getCUniqueId());
												if (controllerGroup.size()==0) {
													ControllerGroupMgr.getInstance().remove(groupName);
												}
												ControllerGroup ungroupedControllers = ControllerGroupMgr.getInstance().get("NOGROUP");
												if (ungroupedControllers==null) {
													ungroupedControllers = new ControllerGroup();
													ControllerGroupMgr.getInstance().put("NOGROUP", ungroupedControllers);
												}
												if (!ungroupedControllers.containsKey(controllerSysConfig.getCUniqueId())) {
													ungroupedControllers.addController(controllerSysConfig.getCUniqueId(), ctrlId);
												}																							
											} else {
												// A committed node whose group name matches is added
												// to the named group if absent, and removed from
												// "NOGROUP" if it is there.
												if (!controllerGroup.containsKey(controllerSysConfig.getCUniqueId())) {
													controllerGroup.addController(controllerSysConfig.getCUniqueId(), ctrlId);
												}
												ControllerGroup ungroupedControllers = ControllerGroupMgr.getInstance().get("NOGROUP");
												if (ungroupedControllers!=null && ungroupedControllers.containsKey(controllerSysConfig.getCUniqueId())) {
													ungroupedControllers.removeController(controllerSysConfig.getCUniqueId());
													if (ungroupedControllers.size()==0) {
														ControllerGroupMgr.getInstance().remove(ungroupedControllers);
													}										
												}
											}																	
										}
										ControllerNodeCollection cnc = ControllerNodeCollection.getInstance(ctrlId);
										// The committed node object replaces the cached one in its
										// controller's node collection, and its config replaces
										// the cached config.
										cnc.addNodeWithoutDiag(""+node.getCUniqueId(), node);											
										ControllerDataCollection cdc = ControllerDataCollection.getInstance();
										ControllerDataCollection.replaceControllerSysConfig(node.getControllerSysConfig());										
									}
									publishToAllClients(node, _cr);
								} catch (Exception commitPublishEx) {
									Debug.error(commitPublishEx);
								}
							}								
						}
					}
			   } catch (Exception e) {
				//protect against an exception occurring mid-processing
				cr = new ControllerResult();
				// cr is replaced by a failed result, so the finally block ends the process-wide
				// transaction as failed before the wrapped exception is thrown.
				cr.setReturnStatus(false);
				throw new ControllerException(e);
			} finally {
				//protect against an exception occurring mid-processing
				_ct.closeTransaction();
				// The process-wide transaction is ended with the final status whether the call
				// returned early, finished or threw.
				try {
				    ControllerTransactionMgr.endControllerTransaction(myTransactionId, cr.getReturnStatus());
				} catch (Exception e) {
					Debug.error(e);
				}
			}

			return (cr);
		}
	
	}

	/**
	 * Changes a node's controller id. The node keyed by ctrlIdForNodeToModify in oldCtrlId's
	 * collection is cloned, given newCtrlId, and sent through setForMultipleControllers in mode 0.
	 * After a successful commit, the controller is logged off using a clone of its ControllerInfo.
	 * Once that succeeds, the stored info gets newCtrlId and login state 5.
	 */
	public ControllerResult setControllerId(long clientSessionId, int ctrlIdForNodeToModify, int oldCtrlId, int newCtrlId)
			throws ControllerException {
		
		ControllerResult cr = new ControllerResult();

		ControllerNodeCollection cnc = ControllerNodeCollection.getInstance(oldCtrlId);
		ArrayList<ControllerNode> trackedNodes = new ArrayList<ControllerNode>();
		ControllerNode controllerNodeToCtrlIdChange;
	
		controllerNodeToCtrlIdChange = cnc.getControllerNode(ctrlIdForNodeToModify).getClone();
		controllerNodeToCtrlIdChange.getControllerSysConfig().getControllerSpecificConfig().setCtrlId(newCtrlId);
		trackedNodes.add(controllerNodeToCtrlIdChange);
		
		cr = setForMultipleControllers(clientSessionId, trackedNodes, null);
		if (cr.getReturnStatus() == true) {
			// The info is looked up by the same value that served as the node key above.
			ControllerInfo info = ControllerMgr.getInstance().getControllerInfo(ctrlIdForNodeToModify);
			cr = logOffController(clientSessionId, info.getClone());
			if (cr.getReturnStatus() == true) {
  			      info.setCtrlId(newCtrlId);
			      // These changes are made to the info held by ControllerMgr, not to the clone
			      // that was queued for logoff.
			      info.applyLoginState(5);
			}						
		}

		return cr;		
	}
	

	/**
	 * Queues a login for ctrlInfo unless a known controller with the same IP address already has
	 * login state 1. Before queuing, the caller's object is filled with the id, unique id, serial
	 * number and product id from the controller's public info; if that info cannot be read,
	 * nothing is queued. A ControllerException is returned as a message, and any other exception
	 * is rethrown wrapped.
	 */
	public ControllerResult loginToControllerNode(long clientSessionId, ControllerInfo ctrlInfo) throws ControllerException {
		
		String prefix = "[ControllerCapi::setControllerMgr]" ;
		ControllerResult controllerResult = new ControllerResult();
		try {
			ControllerLogManager.info(prefix + "Set ControllerMgr enter");
			ControllerLogManager.info(prefix + "Prining the received logintoControllerNode-");
			
			ControllerSession ctrlSession = getCtrlSession(clientSessionId);

			synchronized (ctrlSession) {
				boolean alreadyLoggedIn = false;
				//Iterate over all controllers to check whether this controller is already logged in.
				Collection ctrlCollection = ControllerMgr.getInstance().values();
				Iterator ctrlItr = ctrlCollection.iterator();
				ControllerInfo ctrlInfoIter;
				while(ctrlItr.hasNext()){
					ctrlInfoIter = (ControllerInfo)ctrlItr.next();
					// The first known controller with the same address and login state 1 stops the
					// loop.
					if(ctrlInfoIter != null && ctrlInfo.getIpAddress() == ctrlInfoIter.getIpAddress() && ctrlInfoIter.retreiveLoginState() == 1)
					{	
						alreadyLoggedIn = true;
						break;
					}
				}
				
				if(!alreadyLoggedIn)
				{					
					ControllerInfo tempCtrlInfo = ControllerDataCollection.getControllerPublicInfo(ctrlInfo);
					 
					if(tempCtrlInfo != null){
						ctrlInfo.setCtrlId(tempCtrlInfo.getCtrlId());
						ctrlInfo.setCUniqueId(tempCtrlInfo.getCUniqueId());
						ctrlInfo.setSerialNo(tempCtrlInfo.getSerialNo());
						ctrlInfo.setProductId(tempCtrlInfo.getProductId());
					}
					
					if(tempCtrlInfo != null){
						synchronized (sessionLock) {
							loginRequestQueue.put(ctrlInfo);
							sessionLock.notifyAll();
							controllerResult = new ControllerResult();
					    }
						controllerResult.setReturnStatus(true);
					} else {
						controllerResult.setReturnMessage("Unable to retrieve information from the Controller");
					}
				}
				else {					
					// An already logged-in controller gets this message with the default status,
					// and nothing is queued.
					controllerResult.setReturnMessage("Controller with the IP Address :" + RenratorIpAddress.getIpAddressString(ctrlInfo.getIpAddress())+ " is already logged in.");
					return controllerResult;
				}
			}
			ControllerLogManager.info(prefix + "Set ControllerMgr exit");
			return controllerResult;
        } catch (ControllerException ctrlEx) {
        	controllerResult.setReturnMessage(ctrlEx.getMessage());
			return controllerResult;
        } catch (Exception ex) {
			ControllerLogManager.error(ex);
			throw new ControllerException(ex);
		}
	
	}
	
	
	/**
	 * Builds a type 9 status event for one node: subtype from notificationType, value memberVal,
	 * second value the unique id as a string. Its result carries msg, fltStat and an optional
	 * exception. The event is delivered only when ControllerDataCollection has a callback
	 * interface registered; otherwise it is dropped. Static, so it can be called without the
	 * instance.
	 */
	public static void sendControllerStatusMessage(String msg, long clientSessionId, int notificationType, int memberVal, ControllerNode node, boolean fltStat, Exception ex) {
		ControllerResult cr = new ControllerResult();
		cr.setReturnMessage(msg);		
		cr.setReturnStatus(fltStat);
		if(ex!=null) {
			cr.setException(ex);
		}
		ControllerFaultOrConfigChange nodeStatusMessage = new ControllerFaultOrConfigChange(node.getCUniqueId());
		nodeStatusMessage.setRequestorSessionId(clientSessionId);
		nodeStatusMessage.setType(9);
		nodeStatusMessage.setCtrlId(node.getCtrlId());
		nodeStatusMessage.setSubType(notificationType);
		nodeStatusMessage.setResponse(cr);
		nodeStatusMessage.setValue(new Integer(memberVal));
		nodeStatusMessage.setSecondValue(""+node.getCUniqueId());
		nodeStatusMessage.setCUniqueId(node.getCUniqueId());
		
		Debug.D2_AP("Sending status message to client(s) " + nodeStatusMessage);
		Debug.D2_AP("Sending status message to client(s) " + nodeStatusMessage);
		if (ControllerDataCollection.isIControllerTlvCallbackInterface()) {
			ControllerDataCollection.controllerEventReceived(nodeStatusMessage);
		}
	}
	
	/**
	 * Sends one message of type msgType to a node and requires the write lock on headNodeCtrlId.
	 * The caller supplies transactionId; with waitForResponse the id is registered first, and the
	 * wait result replaces the send result. A simulated node is sent nothing and returns the
	 * initial status-true result. For msgType 2, 5 or 6, a successful result is replaced by the
	 * result of logging off the controller found by cUniqueId.
	 */
	public ControllerResult sendMessageToControllerNode(long clientSessionId, int headNodeCtrlId, int cUniqueId, int msgType, Object data, Object dataExtra, int extraVal, boolean waitForResponse, int transactionId, String uploadFileName) throws ControllerException {
		Exception ex = null;
		ControllerResult cr = new ControllerResult(true);
		boolean reauthenticate = false;
		ControllerSession cs = getCtrlSession(clientSessionId, headNodeCtrlId, 2);			
		synchronized (cs) {
			try {
				cs.beginTransaction();

				int ctrlTransactionId;
	
				ControllerLogManager.info("sendMessageToControllerNode called in thread " + getThreadInfo());
	
				ControllerNodeCollection cnc = ControllerNodeCollection.getInstance(headNodeCtrlId);
				ControllerNode node = cnc.getControllerNode(cUniqueId);
	
				// these message types require logging off the controller afterwards
				if (msgType==2 ||
					msgType==5 ||
					msgType==6) {
					reauthenticate = true;
				}
				
				if (node.isCtrlNodeUp()) {
					ControllerSysConfig config = node.getControllerSysConfig();
					
					if (!config.isSimulateHw()) {
						try {
							if (waitForResponse) {
								cs.addPendingTransaction(transactionId);
							}
							
							// Sends through ControllerDataCollection by unique id; the boolean
							// returned is the final result only when no response is awaited.
							boolean result = ControllerDataCollection.sendMessageToCtrlNode(config.getCUniqueId(), data, dataExtra, msgType, extraVal, transactionId, uploadFileName);
							
							if (waitForResponse) {
								// Waits up to 20 seconds for the registered id.
								result = cs.waitForPendingTransactions(SINGLE_CONFIG_RESPONSE_TIMEOUT).getReturnStatus();
							}
							cr.setReturnStatus(result);
						} catch (Exception sendEx) {
							ControllerLogManager.error(sendEx);
							throw new ControllerException(sendEx);
						}
					}
						
				} else {
					cr = new ControllerResult();
					cr.setReturnMessage("Controller is down, so requested message could not be sent.");
					cr.setReturnStatus(false);					
				}
				
			} catch (Exception outerEx) {
				ControllerLogManager.error(outerEx);
				throw new ControllerException(outerEx);
			} finally {
				cs.closeTransaction();
				// Runs in finally, so the logoff follows the session transaction close; it is
				// skipped when the send failed or threw.
				if (reauthenticate == true && cr.getReturnStatus()==true)
					cr = logOffController(clientSessionId, ControllerMgr.getInstance().getControllerInfo(cUniqueId).getClone());
			}			   
			return cr;
		}		
		
	}
	
	/**
	 * Returns the process-wide group manager after refreshing the session's activity.
	 */
	public ControllerGroupMgr getControllerGroupMgr(long clientSessionId)
	        throws ControllerException {
	      try {
	        ControllerSession ct = getCtrlSession(clientSessionId);
	        ControllerLogManager.info("getControllerGroupMgr");
	        ControllerLogManager.info("getControllerGroupMgr  called in thread " + getThreadInfo());
	        ControllerGroupMgr keyValueCollection = ControllerGroupMgr.getInstance();
	        
	        return keyValueCollection;
	      } finally {
	        ControllerLogManager.info("getControllerGroupMgr  returned in thread " + getThreadInfo());
	      }
	    }
	
	
	/**
	 * Returns the group stored under the given name after refreshing the session's activity; no
	 * lock is needed.
	 */
	public ControllerGroup getControllerGroup(long clientSessionId, String userSpecifiedGroupName)
	        throws ControllerException {
	      try {
	        ControllerSession ct = getCtrlSession(clientSessionId);
	        ControllerLogManager.info("getControllerGroup");
	        ControllerLogManager.info("getControllerGroup  called in thread " + getThreadInfo());
	        ControllerGroup group = ControllerGroupMgr.getInstance().get(userSpecifiedGroupName);
	        
	        return group;
	      } finally {
	        ControllerLogManager.info("getControllerGroup  returned in thread " + getThreadInfo());
	      }
	    }

	
	/**
	 * Upgrade calls are passed straight to the node found in the head node's collection; no
	 * session or lock check is made here.
	 */
	public ControllerResult beginUpgrade(long clientSessionId, int headNodeCtrlId, int cUniqueId, int musicType, byte[] ctrlFile) {
		ControllerResult cr = new ControllerResult();
		ControllerNodeCollection cnc = ControllerNodeCollection.getInstance(headNodeCtrlId);
		ControllerNode node = cnc.getControllerNode(cUniqueId);
		return node.beginUpgrade(clientSessionId, musicType, ctrlFile);	
	}
	
	/**
	 * Passes the bytes and the total length to the node found by unique id, again without a
	 * session check.
	 */
	public ControllerResult sendBytes(int headNodeCtrlId, int cUniqueId, byte[] ctrlFile, int totalLength) {
		ControllerNodeCollection cnc = ControllerNodeCollection.getInstance(headNodeCtrlId);
		ControllerNode node = cnc.getControllerNode(cUniqueId);
		return node.sendBytes(ctrlFile, totalLength);
	}
	
	/**
	 * Finishes the upgrade on the node, passing the validateImage flag through unchanged.
	 */
	public ControllerResult endUpgrade(int headNodeCtrlId, int cUniqueId, byte validateImage) {
		ControllerNodeCollection cnc = ControllerNodeCollection.getInstance(headNodeCtrlId);
		ControllerNode node = cnc.getControllerNode(cUniqueId);
		return node.endUpgrade(validateImage);
	}
	
	
	/**
	 * Starts a file transfer on the controller's node. The write lock is required only when reboot
	 * is 2, and then the transfer result is replaced by the result of logging off the controller.
	 * A simulated node returns an untouched result, and a down node returns a failed one.
	 */
	public ControllerResult TransferFileToFromController(long clientSessionId, int userSpecifiedMeshId, String fileName, int transferMode, byte reboot) throws ControllerException {
		Exception ex = null;
		int transactionId;
		int cUniqueId=0;
		ControllerResult cr = new ControllerResult();
		ControllerSession cs = getCtrlSession(clientSessionId, userSpecifiedMeshId, reboot == 2 ? 2 : 1);	
		synchronized (cs) {
			try {
				cs.beginTransaction();

				int ctrlTransactionId;
	
				ControllerLogManager.info("sendMessageToControllerNode called in thread " + getThreadInfo());
	
				ControllerNodeCollection cnc = ControllerNodeCollection.getInstance(userSpecifiedMeshId);
				// Uses the unique id of the last node visited in the collection, so only one node
				// is targeted even if the collection holds several.
				for (ControllerNode tempNodeInst : cnc.values()) {
					cUniqueId = tempNodeInst.getCUniqueId();					
				}
					
				ControllerNode node = cnc.getControllerNode(cUniqueId);
				transactionId = RenratorUtil.getNewCtrlTransactionId(userSpecifiedMeshId);
					
				if (node.isCtrlNodeUp()) {
					ControllerSysConfig config = node.getControllerSysConfig();
					if (config.isSimulateHw()) {
						return cr;
					} 					
					
					try {
						// The id is registered as pending but no wait follows; the returned status
						// is the transfer call's own boolean.
						cs.addPendingTransaction(transactionId);
						boolean  result = config.TransferFileToFromController(transactionId, fileName, transferMode, reboot);
						cr.setReturnStatus(result);
						
						// With reboot 2 the logoff result replaces the transfer result, whatever
						// the transfer returned.
						if (reboot==2) {
							cr = logOffController(clientSessionId, ControllerMgr.getInstance().getControllerInfo(cUniqueId).getClone());
						}
					} catch (Exception sendEx) {
						ControllerLogManager.error(sendEx);
						throw new ControllerException(sendEx);
					}
						
				
				} else {
					cr = new ControllerResult();
					cr.setReturnMessage("Controller is down, so requested message could not be sent. cUniqueId: "+cUniqueId);
					cr.setReturnStatus(false);					
				}
				
			} catch (Exception outerEx) {
				ControllerLogManager.error(outerEx);
				throw new ControllerException(outerEx);
			} finally {
				cs.closeTransaction();
			}			   
			return cr;
		}		
		
	}
	
	/**
	 * Returns the byte data from the config of the last node visited in the controller's
	 * collection; no session check is made.
	 */
	public byte[] getCfd(long clientSessionId, int ctrlId){
		 Exception e = null;
		 int cUniqueId=0;
		 ControllerSysConfig config = null;
		 ControllerNodeCollection cnc = ControllerNodeCollection.getInstance(ctrlId);
		 for (ControllerNode tempNodeInst : cnc.values()) {
				cUniqueId = tempNodeInst.getCUniqueId();
			}
		config = cnc.getControllerNode(cUniqueId).getControllerSysConfig();	
		
		return config.getCfd();
	}
	
	/**
	 * Stores the bytes into the config of the last node visited in the collection, the same node
	 * getCfd reads.
	 */
	public void setCfd(long clientSessionId, int ctrlId, byte[] cfdbytes){
		 Exception e = null;
		 int cUniqueId=0;
		 ControllerSysConfig config = null;
		 ControllerNodeCollection cnc = ControllerNodeCollection.getInstance(ctrlId);
		 for (ControllerNode tempNodeInst : cnc.values()) {
				cUniqueId = tempNodeInst.getCUniqueId();
			}
		config = cnc.getControllerNode(cUniqueId).getControllerSysConfig();	
		config.setCfd(cfdbytes);
	}
	
	
	/**
	 * Sends a type 43 event to the callback interface for each non-null mobile entry, with the
	 * node's config and the mobile info attached. Entries whose controller collection or node
	 * cannot be found are skipped. The status is true in every case, and all events share this one
	 * result object.
	 */
	public ControllerResult deleteDownMobileNodes(long clientSessionId, Collection<ControllerMobileInfo> ctrlMobileInfoArray) throws ControllerException {
		Exception ex = null;
		ControllerResult cr = new ControllerResult();
		cr.setReturnStatus(false);
		ControllerSession cs = getCtrlSession(clientSessionId);			
		synchronized (cs) {
			cr.setReturnStatus(true);
			Object[] tempNodeInst = ctrlMobileInfoArray.toArray();
			
			ControllerMobileInfo t;
			for (int i=0; i<tempNodeInst.length; i++) {
				t = (ControllerMobileInfo)tempNodeInst[i];
				if(t==null) {
					continue;
				}
				// The controller id comes from the ControllerMgr entry for the mobile's unique id;
				// a missing entry throws and ends the call.
				ControllerNodeCollection cnc = ControllerNodeCollection.getInstance((ControllerMgr.getInstance().getControllerInfo(t.getCUniqueId()).getCtrlId()));
    			if(cnc == null) {
			       	continue;
			    }
			    ControllerNode node = cnc.getControllerNode(t.getCUniqueId());
        		if(node==null) {
			       	continue;
			    }

        		ControllerFaultOrConfigChange aClientFaultChangeEvent = new ControllerFaultOrConfigChange(t.getCUniqueId());
        		aClientFaultChangeEvent.setType(43);
        		aClientFaultChangeEvent.setCUniqueId(t.getCUniqueId());
        		aClientFaultChangeEvent.setCtrlId(node.getCtrlId());
        		aClientFaultChangeEvent.setValue(node.getControllerSysConfig());
        		aClientFaultChangeEvent.setSecondValue(t);
        		aClientFaultChangeEvent.setResponse(cr);
				if (ControllerDataCollection.isIControllerTlvCallbackInterface()) {
					ControllerDataCollection.controllerEventReceived(aClientFaultChangeEvent);
				}		
			}			   
			return cr;
		}		
		
	}
	/**
	 * Returns the live lock table itself, so changes made by the caller affect locking here.
	 */
	public HashMap<String, String> getCtrlWritersHash() {
		return ctrlWritersHash;
	}
	
	/**
	 * Returns the cached config with coverage results. It asks the controller for result resultId
	 * unless a cached result with status true exists and no refresh was requested. A fetched
	 * result is waited on for up to 30 seconds, applied to the node and broadcast. While a
	 * coverage computation is active on the node, only a message is returned.
	 */
	public ControllerResult getCGDStoredResults(long clientSessionId, int headNodeCtrlId, int cUniqueId, boolean refreshFromController, int resultId) throws ControllerException {
		ControllerResult cr = new ControllerResult();
		
		ControllerSession _ct = getCtrlSession(clientSessionId);
		synchronized (_ct) {
			try {
				ControllerNode ctrlNode = ControllerNodeCollection.getInstance(headNodeCtrlId).getControllerNode(cUniqueId);
				if(ctrlNode != null && !ctrlNode.isCoverageComputaionActive()){
						ControllerLogManager.info("getControllerNode (" + cUniqueId + ") called in thread " + getThreadInfo());
						_ct.beginTransaction();
						boolean refreshCgdData=true;
						ControllerSysConfig config = ControllerDataCollection.getControllerSysConfigFromCache(cUniqueId);
						ApCGDResult apCGDResult = null;
						if(config.getCgdInfo().getApCGDResult(resultId) != null) {
							apCGDResult = config.getCgdInfo().getApCGDResult(resultId);
						}
						
						// The controller is skipped only when a cached result exists with status
						// true; refreshFromController forces the fetch even then.
						if(apCGDResult!=null && apCGDResult.isResultStatus()){
							refreshCgdData=false;
						}
					
						if (refreshCgdData == false && refreshFromController == false) {
							cr.setReturnStatus(true);
							cr.setValue(config);
						}
						else {
							int ctrlTransactionId = RenratorUtil.getNewCtrlTransactionId(headNodeCtrlId);
							_ct.addPendingTransaction(ctrlTransactionId);
							config.sendGetCGDStoredResultMessage(ctrlTransactionId, resultId);
							_ct.waitForPendingTransactions(CGD_STORAGE_RESULT_TIMEOUT);
							
							ControllerDataCollection cdc = ControllerDataCollection.getInstance();
							
							// The cache is read again after the wait, so the returned and
							// broadcast config reflects the cache once the response period has
							// ended.
							ControllerSysConfig _config = ControllerDataCollection.getControllerSysConfigFromCache(cUniqueId);
							
							cr.setReturnStatus(true);
							cr.setValue(_config);
							
							ctrlNode.applyControllerSysConfig(_config);
							publishToAllClients(ctrlNode, cr);
						}
				}else {
					cr.setReturnMessage("Coverage Computaion is in progress. Please try again later!");
				}
												
			} catch (Exception ex) {
				throw new ControllerException(ex);
			} finally
			{
				ControllerLogManager.info("getControllerNode (" + cUniqueId + ") returned in thread " + getThreadInfo());
				_ct.closeTransaction();
			}

			return cr;
		}
	}
	
	/**
	 * Starts a coverage computation on a live node that has none running. The active flag is set
	 * before the start message, and each AP serial number in apList is recorded against cUniqueId
	 * in the AP module's computation list. A missing lock, a down node or a running computation
	 * gives a failed result rather than an exception.
	 */
	public ControllerResult sendCGDStartMessage(long clientSessionId, int headNodeCtrlId, int cUniqueId, int numberOfSamples, ArrayList<ApCoverageInfo> apList)
		 throws ControllerException {
		
		ControllerResult cr = new ControllerResult();
		cr.setReturnStatus(true);
		try {			
			ControllerSession _ct = getCtrlSession(clientSessionId, headNodeCtrlId, 2);
			synchronized (_ct) {		
				ControllerNode ctrlNode = ControllerNodeCollection.getInstance(headNodeCtrlId).getControllerNode(cUniqueId);
				if(ctrlNode != null && ctrlNode.isCtrlNodeUp()){
					if(!ctrlNode.isCoverageComputaionActive()){
						// The flag stays set until sendCGDStopMessage clears it, and
						// getCGDStoredResults refuses to run while it is set.
						ctrlNode.setCoverageComputaionActive(true);
						ctrlNode.getControllerSysConfig().sendCGDStartMessage(numberOfSamples, apList);
						HashMap apComputationList = iApclCapi.getApComputationList();
						if(apComputationList!= null) {
							Iterator itr = apList.iterator();
							while(itr.hasNext()) {
								ApCoverageInfo apCoverage = (ApCoverageInfo) itr.next();
								// Keys are AP serial numbers and values are the node's unique id,
								// both as strings; sendCGDStopMessage removes entries by that
								// value.
								apComputationList.put("" + apCoverage.getApSerialNumber(),"" + cUniqueId);
							}
						}	
					}else{
						cr.setReturnStatus(false);
						cr.setReturnMessage("Coverage Computaion already in progress, so requested message was not send to the controller.");
					}
				} else {
					cr.setReturnStatus(false);
					cr.setReturnMessage("Controller Node is down, so requested message was not send to the controller.");
				}
			}
		} catch (Exception ex) {
			cr.setReturnStatus(false);
			cr.setException(ex);
		}
		return cr;
	}
	

	/**
	 * Stops a coverage computation. A live node has its active flag cleared and is sent the stop
	 * message. The AP computation list entries for cUniqueId are removed whether or not the node
	 * is up.
	 */
	public ControllerResult sendCGDStopMessage(long clientSessionId, int headNodeCtrlId, int cUniqueId, int numberOfSamples)
	throws ControllerException {

		ControllerResult cr = new ControllerResult();
		cr.setReturnStatus(true);
		try {
			ControllerSession _ct = getCtrlSession(clientSessionId, headNodeCtrlId, 2);
			synchronized (_ct) {

				ControllerNode ctrlNode = ControllerNodeCollection.getInstance(headNodeCtrlId).getControllerNode(cUniqueId);

				if(ctrlNode != null && ctrlNode.isCtrlNodeUp()){
					ctrlNode.setCoverageComputaionActive(false);
					ctrlNode.getControllerSysConfig().sendCGDStopMessage(numberOfSamples);
				}
				
				HashMap apComputationList = iApclCapi.getApComputationList();
				if(apComputationList!= null) {
					// Iterates a shallow clone so entries can be removed from the original map
					// during the loop. Example: {"101":"7","102":"9"} with cUniqueId 7 removes
					// "101" and keeps "102".
					HashMap tempApComputationList = (HashMap) apComputationList.clone();
					Iterator itr = tempApComputationList.keySet().iterator();
					while(itr.hasNext()) {
						String apSerial = (String) itr.next();
						if(cUniqueId == Integer.parseInt(((String)tempApComputationList.get(apSerial)))) {
							apComputationList.remove(apSerial);
						}
					}
				}
			}
		} catch (Exception ex) {
			cr.setReturnStatus(false);
			cr.setException(ex);
		}
		return cr;
	}
	
	/**
	 * Saves the node's coverage result under a group name. The cached result's group id must equal
	 * groupKeyHash, and this is checked before the session and lock check. On success the result
	 * is named, added to the cached config, applied to the node and broadcast. Failures return a
	 * failed result with an exception.
	 */
	public ControllerResult saveApCGDResults(long clientSessionId, int headNodeCtrlId, int cUniqueId, int groupKeyHash, String userSpecifiedGroupName)
		 throws ControllerException {
		
		ControllerResult cr = new ControllerResult();
		cr.setReturnStatus(false);
		
		try {
			ControllerDataCollection cdc = ControllerDataCollection.getInstance();
			ApCGDResult apCGDResult = ControllerDataCollection.getApCGDResult(cUniqueId);
			if(apCGDResult.getGroupId() != groupKeyHash) {
				cr.setReturnStatus(false);
				cr.setException(new ControllerException("Cannot save AP coverage computation results at this time. Group Information is invalid."));
				return cr;
			}			
			
			ControllerSession _ct = getCtrlSession(clientSessionId, headNodeCtrlId, 2);
			synchronized (_ct) {		
				ControllerNode ctrlNode = ControllerNodeCollection.getInstance(headNodeCtrlId).getControllerNode(cUniqueId);
				if(ctrlNode != null && ctrlNode.isCtrlNodeUp()){
					// The node's answer decides success; only then is the local cache changed.
					cr = ctrlNode.getControllerSysConfig().saveCGDResultsMessage(groupKeyHash, userSpecifiedGroupName);
						
					if(cr.getReturnStatus()){
						cr.setReturnStatus(true);
						apCGDResult.setGroupName(userSpecifiedGroupName);
						ControllerSysConfig config = ControllerDataCollection.getControllerSysConfigFromCache(cUniqueId);
						config.getCgdInfo().addApCGDResult(apCGDResult);	
						ctrlNode.applyControllerSysConfig(config);
						cr.setValue(config);
						publishToAllClients(ctrlNode, cr);
					}else{
						cr.setReturnStatus(false);
						cr.setException(new ControllerException("Cannot save AP coverage computation results at this time."));
					}
					
				} else {
					cr.setReturnStatus(false);
					cr.setException(new ControllerException("Cannot save AP coverage computation results at this time. Controller is down."));
				}
			}
		} catch (Exception ex) {
			cr.setReturnStatus(false);
			cr.setException(ex);
		}
		
		return cr;
	}
	
	/**
	 * Deletes coverage result resultId on the node, then from the cached config. It also deletes
	 * the local coverage file for the result's group and broadcasts the new config. A missing
	 * result or a down node gives a failed result; a refusal from the node returns its result
	 * without changing the cache.
	 */
	public ControllerResult deleteApCGDResults(long clientSessionId, int headNodeCtrlId,int cUniqueId, int resultId) throws ControllerException {
		ControllerResult cr = new ControllerResult();
		cr.setReturnStatus(false);
		try {			
			ControllerSession _ct = getCtrlSession(clientSessionId, headNodeCtrlId, 2);
			synchronized (_ct) {		
				ControllerNode ctrlNode = ControllerNodeCollection.getInstance(headNodeCtrlId).getControllerNode(cUniqueId);
				if (ctrlNode != null && ctrlNode.isCtrlNodeUp()) {
					ApCGDResult apCGDResult = ctrlNode.getControllerSysConfig().getCgdInfo().getApCGDResult(resultId);
					if(apCGDResult!=null){
						cr = ctrlNode.getControllerSysConfig().deleteCGDResultsMessage(resultId, apCGDResult.getGroupName());
						
						if(cr.getReturnStatus()){
							cr.setReturnStatus(true);
							
							ControllerSysConfig config = ControllerDataCollection.getControllerSysConfigFromCache(cUniqueId);
							config.getCgdInfo().deleteApCGDResult(resultId);
							ctrlNode.applyControllerSysConfig(config);
							cr.setValue(config);
							// The file deletion's status is not checked, so a failed file delete
							// still leaves the call successful.
							deleteCoverageConfigObjectFile(headNodeCtrlId, cUniqueId, apCGDResult.getGroupName());
							publishToAllClients(ctrlNode, cr);
						}
					}else{
						cr.setReturnStatus(false);
						cr.setException(new ControllerException("AP coverage computation results not available for the group."));
					}
				} else {
					cr.setReturnStatus(false);
					cr.setException(new ControllerException("Cannot delete AP coverage computation results at this time. Controller is down."));
				}
				
			}
		} catch (Exception ex) {
			cr.setReturnStatus(false);
			cr.setException(ex);
		}
		return cr;
	}
	
	/**
	 * Removes one AP from coverage group groupId, allowed only while the group has more than two
	 * AP entries, that is at least three. The node is asked first. On success, the AP is removed
	 * from the cached result and its serial from the AP-to-group map, and the config is applied
	 * and broadcast.
	 */
	public ControllerResult deleteApFromCGDResults(long clientSessionId, int headNodeCtrlId,int cUniqueId, int groupId, int serialNo) throws ControllerException {
		
	 ControllerResult cr = new ControllerResult();
	cr.setReturnStatus(false);
	try {			
		ControllerSession _ct = getCtrlSession(clientSessionId, headNodeCtrlId, 2);
		synchronized (_ct) {		
			ControllerNode ctrlNode = ControllerNodeCollection.getInstance(headNodeCtrlId).getControllerNode(cUniqueId);
			if(ctrlNode != null && ctrlNode.isCtrlNodeUp()){
				ApCGDResult apCGDResult = ctrlNode.getControllerSysConfig().getCgdInfo().getApCGDResult(groupId);
				if(apCGDResult != null && apCGDResult.getApSphereInfoList().size() > 2){
					cr = ctrlNode.getControllerSysConfig().deleteApFromCGDResultsMessage(serialNo);
					
					if(cr.getReturnStatus()){
						cr.setReturnStatus(true);
						ControllerSysConfig config = ControllerDataCollection.getControllerSysConfigFromCache(cUniqueId);
						config.getCgdInfo().getApCGDResult(groupId).deleteAp(serialNo);
						// The map is keyed by Integer, so the serial is boxed before removal.
						config.getCgdInfo().getApGroupIdMap().remove(Integer.valueOf(serialNo));
						ctrlNode.applyControllerSysConfig(config);
						cr.setValue(config);
						publishToAllClients(ctrlNode, cr);
					}
				}else{
					cr.setReturnStatus(false);
					cr.setException(new ControllerException("Cannot delete AP from the group."));
				}
			} else {
				cr.setReturnStatus(false);
				cr.setException(new ControllerException("Cannot delete AP coverage computation results at this time. Controller is down."));
			}
		}
	} catch (Exception ex) {
		cr.setReturnStatus(false);
		cr.setException(ex);
	}
	return cr;
   }
	
	/**
	 * Deletes the stored coverage config for one node and group. The directory is the user's home,
	 * then the default GUI directory, then "cgdinfo"; it is created with a single mkdir if
	 * missing. The status is the result of File.delete, so a missing file gives false. A rejected
	 * group name gives a failed result carrying the IOException.
	 */
	private ControllerResult deleteCoverageConfigObjectFile(int headNodeCtrlId, int cUniqueId, String groupName) throws ControllerException {
		ControllerResult cr = new ControllerResult();
		try {
			String fileLocation = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory()
					+ File.separator
					+ "cgdinfo";
			String fileName = fileLocation + File.separator + cUniqueId + "_" + groupName + "_" + "CoverageConfig.dat";
			File file = new File(fileLocation);
			if (!file.exists()) {
				file.mkdir();
			}
			
			file = getCoverageConfigFile(fileLocation, cUniqueId, groupName);
			cr.setReturnStatus(file.delete());
			
		}catch (Exception e) {
			cr.setReturnStatus(false);
			cr.setException(e);
		}
		
		return cr;
		
	}
	
	/**
	 * Builds "<cUniqueId>_<groupName>_CoverageConfig.dat" inside fileLocation and rejects any name
	 * whose canonical path leaves that directory. Example: cUniqueId 7 and group "A" give
	 * 7_A_CoverageConfig.dat, while group "../x" resolves outside the directory and throws
	 * IOException.
	 */
	private File getCoverageConfigFile(String fileLocation, int cUniqueId, String groupName) throws IOException {
		File baseDir = new File(fileLocation);
		File file = new File(baseDir, cUniqueId + "_" + groupName + "_" + "CoverageConfig.dat");
		// The separator is appended so a sibling directory whose name starts with the same text
		// does not pass the prefix check.
		String basePath = baseDir.getCanonicalPath() + File.separator;
		if (!file.getCanonicalPath().startsWith(basePath)) {
			throw new IOException("Invalid group name: " + groupName);
		}
		return file;
	}
	
	/**
	 * Serializes obj to the coverage config file for the node and group, and requires the write
	 * lock on headNodeCtrlId. Any failure, including a missing lock, is returned as a failed
	 * result with the exception.
	 */
	public ControllerResult saveCoverageConfigObjectToFile(long clientSessionId, int headNodeCtrlId,int cUniqueId, String groupName, Object obj) throws ControllerException {
		ControllerResult cr = new ControllerResult();
		try {
		ControllerSession _ct = getCtrlSession(clientSessionId, headNodeCtrlId, 2);
		synchronized (_ct) {
			String fileLocation = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory() + File.separator
					+ "cgdinfo";
			String fileName = fileLocation + File.separator + cUniqueId + "_" + groupName + "_" + "CoverageConfig.dat";
			File file = new File(fileLocation);
			if (!file.exists()) {
				file.mkdir();
			}
			ConfigSerializationUtil.saveObjectToFile(obj, getCoverageConfigFile(fileLocation, cUniqueId, groupName));
			
			cr.setReturnStatus(true);
		}
		}catch (Exception e) {
			cr.setReturnStatus(false);
			cr.setException(e);
		}
		
		return cr;
	}
	
	/**
	 * Reads the stored coverage config for the node and group into the result value, and also
	 * requires the write lock. A missing file or rejected name gives a failed result with the
	 * exception.
	 */
	public ControllerResult readCoverageConfigObjectFromFile(long clientSessionId, int headNodeCtrlId,int cUniqueId, String groupName) throws ControllerException {
		ControllerResult cr = new ControllerResult();
		cr.setReturnStatus(false);
		try {
			ControllerSession _ct = getCtrlSession(clientSessionId, headNodeCtrlId, 2);
			synchronized (_ct) {
				String fileLocation = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory() + File.separator
						+ "cgdinfo";
				String fileName = fileLocation + File.separator + cUniqueId + "_" + groupName + "_" + "CoverageConfig.dat";
				File file = new File(fileLocation);
				if (!file.exists()) {
					file.mkdir();
				}
				
				
				Object obj = ConfigSerializationUtil.readObjectFromFile(getCoverageConfigFile(fileLocation, cUniqueId, groupName));
				cr.setValue(obj);
				cr.setReturnStatus(true);
			}
		}catch (Exception e) {
			cr.setReturnStatus(false);
			cr.setException(e);
		}
		
		return cr;
	}
}
