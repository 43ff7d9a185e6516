/*
 * Keeps the process-wide set of open sessions, keyed by the decimal string of the session id. Each
 * session also has two lock objects, one for AP and one for CPE, and a separate map links
 * transaction ids to their sessions. addSession creates a session together with both locks and
 * ignores an id that is already present; closeSession removes all three. Transaction entries are
 * added and removed separately and remain after their session closes. The manager's own methods
 * all synchronize on the single instance.
 */
package com.renrator.nms.rmi.session;

import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsAccessDeniedException;

import java.util.HashMap;

public class NmsSessionManager extends HashMap<String, NmsSession>{
	private static NmsSessionManager instance = null;
	private HashMap<String, NmsSession> sessionTransactionLookupHash = new HashMap<String, NmsSession>();
	private HashMap<String, Object> sessionApLock = new HashMap<String, Object>();
	private HashMap<String, Object> sessionCpeLock = new HashMap<String, Object>();
	
	public static synchronized NmsSessionManager getInstance() {
		if(instance == null) {
			instance = new NmsSessionManager();
		}
		return instance;
	}
	/**
	 * Returns null for an id with no open session.
	 */
	public synchronized NmsSession getSession(long sessionId, int groupId) throws NmsAccessDeniedException {
		return this.get(""+sessionId);
        }
	
	public synchronized Object getSessionLockForAp(long sessionId, int groupId) throws NmsAccessDeniedException {
		return this.sessionApLock.get(""+sessionId);
	}
	
	public synchronized Object getSessionLockForCpe(long sessionId, int groupId) throws NmsAccessDeniedException {
		return this.sessionCpeLock.get(""+sessionId);
	}
	
	public synchronized void addTransaction(int transactionId, NmsSession session) {
		this.sessionTransactionLookupHash.put(""+transactionId, session);
	}
	
	public synchronized NmsSession getSessionForTransaction(int transactionId) {
		return this.sessionTransactionLookupHash.get("" + transactionId);
	}
	
	/**
	 * Returns -1 when the transaction id is unknown.
	 */
	public synchronized long getSessionIdForTransaction(int transactionId) {
		long sessionId =-1;
		NmsSession session = sessionTransactionLookupHash.get(""+transactionId);
		if(session != null) {
			sessionId = session.getSessionId();
		}
		return sessionId;
	}
	
	public synchronized void removeTransaction(int transactionId) {
		this.sessionTransactionLookupHash.remove("" + transactionId);
	}

	public synchronized void addSession(long clientSessionId, String userName, String hostName, Object acl) {
		NmsSession session = this.get(""+clientSessionId);
            if (session == null) {
		session = new NmsSession(clientSessionId, userName, hostName, acl);
		this.put(""+clientSessionId, session);
		this.sessionApLock.put(""+clientSessionId, new Object());
		this.sessionCpeLock.put(""+clientSessionId, new Object());
            } else{
                Debug.print("session already exists, not adding");
            }
	}
	
	public synchronized void closeSession(long clientSessionId) {
		NmsSession session = this.get(""+clientSessionId);
		if(session != null) {
			this.remove(""+clientSessionId);
			this.sessionApLock.remove("" + clientSessionId);
			this.sessionCpeLock.remove("" + clientSessionId);
		}
	}
}
