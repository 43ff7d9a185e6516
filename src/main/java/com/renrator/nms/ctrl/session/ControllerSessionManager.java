/*
 * Singleton registry of controller sessions. It is itself a HashMap keyed by the client id as a
 * decimal string, and it keeps a second map from transaction id to the session that sent it, so
 * asynchronous replies can be routed back to their session. Each method declared here is
 * synchronized.
 */
package com.renrator.nms.ctrl.session;

import com.renrator.nms.util.Debug;

import java.util.HashMap;

public class ControllerSessionManager extends HashMap<String, ControllerSession> {
	
	private static ControllerSessionManager instance = null;
	
	/**
	 * Entries change only through addTransaction and removeTransaction; closeSession leaves them
	 * in place.
	 */
	private HashMap<String,ControllerSession> sessionTransactionLookupHash 
	= new HashMap<String,ControllerSession>();
	
	private ControllerSessionManager()
	{
		
	}
	
	public static synchronized ControllerSessionManager getInstance()
	{
		if (instance == null)
		{
			instance = new ControllerSessionManager();
		}
		
		return instance;
	}

	public synchronized ControllerSession getControllerSession(long clientId) {
		String prefix = "ControllerSessionMgr::getControllerSession: ";

		ControllerSession session = this.get("" + clientId);

		return session;
	}
	
	public synchronized void addTransaction(int transactionId, ControllerSession session)
	{
		sessionTransactionLookupHash.put("" + transactionId, session);
	}

	public synchronized ControllerSession getSessionForTransaction(int transactionId)
	{
		return sessionTransactionLookupHash.get("" + transactionId);
	}
	
	/**
	 * Returns -1 when no session is registered for the transaction id.
	 */
	public synchronized long getSessionIdForTransaction(int transactionId)
	{
		long sessionId = -1;
		
		ControllerSession session = sessionTransactionLookupHash.get("" + transactionId);
		
		if (session != null)
			sessionId = session.getSessionId();
		
		return sessionId;
	}

	public synchronized void removeTransaction(int transactionId)
	{
		sessionTransactionLookupHash.remove("" + transactionId);
	}

	
	/**
	 * Replaces any session already stored for the same client id.
	 */
	public synchronized void addSession(long clientId, String userName, String hostName, Object acl) 
	{
		Debug.print("ControllerSessionMgr::addSession: " + "clientId=" + clientId);

		ControllerSession session = new ControllerSession(clientId, userName, hostName, acl);
		put("" + clientId, session);

	}
	
	public synchronized void closeSession(long clientId) 
	{
				Debug.print("ControllerSessionMgr::closeSession: " + "clientId=" + clientId);
				remove("" + clientId);
	}
	
}
