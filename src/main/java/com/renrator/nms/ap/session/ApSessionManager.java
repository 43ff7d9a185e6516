/*
 * Holds client sessions keyed by client id as a string, plus a second map from transaction id to
 * the session that created it, so a transaction id can be resolved back to its session. A single
 * instance is built on first use, and every instance method here synchronizes on that manager.
 */
package com.renrator.nms.ap.session;

import com.renrator.nms.util.Debug;

import java.util.HashMap;

public class ApSessionManager extends HashMap<String,ApSession>{

	private HashMap<String,ApSession> sessionTransactionLookupHash = new HashMap<String,ApSession>();

	private static ApSessionManager instance = null;
	
	public static synchronized ApSessionManager getInstance() {
		
		if(instance == null) instance = new ApSessionManager();		
		return instance;		
	}
	
	public synchronized ApSession getApSession(long clientId)
	{
        Debug.D2_AP("ApSessionManager::getApSession: " + "clientId=" + clientId);
        
		return get(clientId + "");
	}

	/*
	 * This method is used to store information about the ApSession object for 
	 * which the particular transaction is created. 
	 */
	public synchronized void addTransaction(int transactionId, ApSession apSession){
		sessionTransactionLookupHash.put(transactionId+"", apSession);
	}
	
	public synchronized ApSession getSessionForTransaction(int transactionId){
		return sessionTransactionLookupHash.get(transactionId+"");
	}
	
	/**
	 * Returns -1 when no session is registered for the transaction.
	 */
	public synchronized long getSessionIdForTransaction(int transactionId){
		
		long sessionId = -1;
		ApSession apSession = sessionTransactionLookupHash.get(transactionId+"");
		
		if(apSession != null)
			sessionId = apSession.getSessionId();
				
		return sessionId;
	}
	
	public synchronized void removeTransaction(int transactionId){
		sessionTransactionLookupHash.remove(transactionId+"");
	}
	
	/**
	 * Replaces any session already held for the same client id, discarding its transaction state.
	 */
	public synchronized void addSession(long clientId, String anUserName,  String aHostName, Object acl)
	{		
        Debug.D2_AP("ApSessionManager::addSession: " + "clientId=" + clientId);

		ApSession apSession = new ApSession(clientId, anUserName, aHostName, acl);
		put(clientId+"",apSession);	 		
	}
	
	/**
	 * Transaction mappings that point at the removed session stay until removeTransaction is
	 * called for each id.
	 */
	public synchronized void closeSession(long clientId)
	{		
        Debug.D2_AP("ApSessionManager::closeSession: " + "clientId=" + clientId);
		remove(clientId+"");		
	}	
}
