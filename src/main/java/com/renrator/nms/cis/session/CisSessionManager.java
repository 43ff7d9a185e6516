package com.renrator.nms.cis.session;

import com.renrator.nms.util.Debug;

import java.util.HashMap;

/**
 * Singleton map from session id, as a decimal string, to its session. A second map finds the
 * session that owns a transaction id.
 */
public class CisSessionManager extends HashMap<String, CisSession> {
	private static CisSessionManager instance;
	private HashMap<String, CisSession> sessionTransactionLookupHash; // The
																		// hash
																		// is
																		// used
																		// to
																		// lookup
																		// a
																		// session
																		// based
																		// on a
																		// transaction

	private CisSessionManager() {
		super();
		sessionTransactionLookupHash = new HashMap<String, CisSession>();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized CisSessionManager getInstance() {
		if (instance == null)
			instance = new CisSessionManager();
		return instance;

	}

	public synchronized CisSession getCisSession(long sessionId) {
		CisSession entry = null;
		String fnName = "CisSessionMgr::getCisSession: ";
		entry = this.get("" + sessionId);

		return entry;

	}

	// Add a transaction to the session. This creates an internal hash
	// which allows quickly identifying the session for a transaction.
	public synchronized void addTransaction(int transactionId, CisSession session) {
		sessionTransactionLookupHash.put(transactionId + "", session);
	}

	// Return the session for a given transactionId
	public synchronized CisSession getSessionForTransaction(int transactionId) {
		return sessionTransactionLookupHash.get(transactionId + "");
	}

	// Return the session id for a given transactionId
	public synchronized long getSessionIdForTransaction(int transactionId) {
		long sessionId = -1;
		CisSession session = sessionTransactionLookupHash.get(transactionId
				+ "");
		if (session != null) {
			sessionId = session.getSessionId();
		}
		return sessionId;
	}

	// Removes the entry of a transaction from the session hash lookup.
	public synchronized void removeTransaction(int transactionId) {
		sessionTransactionLookupHash.remove("" + transactionId);
	}

	public synchronized void addSession(long sessionId, String userName, String hostName,
			Object acl) {
		Debug.print("CisSessionMgr::addSession: " + "clientId="
				+ sessionId);

		CisSession session = new CisSession(sessionId, userName, hostName, acl);
		// Replaces any session already stored under this id, together with its transaction state.
		this.put(sessionId + "", session);
	}

	public synchronized void closeSession(long sessionId) {
		Debug.print("CisSessionMgr::closeSession: " + "clientId="
				+ sessionId);
		// Transaction entries that point to this session stay in the lookup hash until
		// removeTransaction is called for each of them.
		this.remove(sessionId + "");
	}
}
