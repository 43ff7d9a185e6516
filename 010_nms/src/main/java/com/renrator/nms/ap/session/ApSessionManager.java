/*
 * Keeps live AP sessions in this map, keyed by the decimal text of the client id, plus a second
 * map from transaction id text to the session that owns that transaction. getInstance lazily
 * builds one shared manager. Sessions are added and closed by client id, and transactions are
 * registered, looked up and removed separately. Every method declared here is synchronized on the
 * manager, so both maps change under the same lock.
 */
package com.renrator.nms.ap.session;

import com.renrator.nms.util.Debug;

import java.util.HashMap;

public class ApSessionManager extends HashMap<String, ApSession>{
	private static ApSessionManager instance = null;
	
	/**
	 * Kept apart from the session map: closing a session leaves any of its transaction entries in
	 * place until removeTransaction is called.
	 */
	private HashMap<String, ApSession> sessionTransactionLookupHash = null;
	
	// -----------------------------------------------------------------------------
	
	public ApSessionManager() {
		super();
		
		sessionTransactionLookupHash = new HashMap<String, ApSession>();
	}
	
	public static synchronized ApSessionManager getInstance() {
		if (instance == null) {
			instance = new ApSessionManager();
		}
		return instance;
	}
	
	public synchronized ApSession getApSession(long clientId) {
		String funcName = "ApSessionManager::getApSession: ";
		
		// The key is built the same way as in addSession, so client 42 looks up "42"; an unknown
		// id yields null.
		return get("" + clientId);
	}

	public synchronized void addTransaction(int transId, ApSession session) {
		sessionTransactionLookupHash.put(""+transId, session);
	}
	
	public synchronized ApSession getSessionForTransaction(int transId) {
		return sessionTransactionLookupHash.get(""+transId);
	}
	
	public synchronized long getSessionIdForTransaction(int transId) {
		// -1 is returned when no session is registered for the transaction.
		long sessionId = -1;
		
		ApSession session = sessionTransactionLookupHash.get(""+transId);
		if (session != null) {
			sessionId = session.getSessionId ();
		}
		return sessionId;
	}
	
	public synchronized void removeTransaction(int transId) {
		sessionTransactionLookupHash.remove(""+transId);
	}
	
	// add a session keyed by the client id
	public synchronized void addSession(long clientId, String userName, String password, Object info) {
		String funcName = "ApSessionManager::addSession: ";
		Debug.D2_AP (funcName + "clientId=" + clientId);
		
		// create the session
		ApSession session = new ApSession (clientId, userName, password, info);
		
		// A second addSession for the same client id replaces the earlier session.
		put ("" + clientId, session);
	}
	
	// remove the session
	public synchronized void closeSession(long clientId) {
		String funcName = "ApSessionManager::closeSession: ";
		Debug.D2_AP (funcName + "clientId=" + clientId);
		
		remove ("" + clientId);
	}
}
