/*
 * Keeps the process-wide registry of client sessions, keyed by the decimal string of the client id
 * in the map this class itself extends. A second map links each transaction id to its owning
 * session, so a completion can be routed to the session waiting on it. All access methods
 * synchronize on the single instance.
 */
package com.renrator.nms.cpe.session;

import com.renrator.nms.util.Debug;

import java.util.HashMap;

public class CpeSessionManager extends HashMap<String, CpeSession> 
{
  private static CpeSessionManager instance = null;

  private HashMap<String, CpeSession> sessionTransactionLookupHash = new HashMap<String,CpeSession>();

  private CpeSessionManager(){}

  /**
   * Lazily creates the single instance; synchronizing on the class makes concurrent first calls
   * share one object.
   */
  public static synchronized CpeSessionManager getInstance()
  {
    if(instance == null)
    {
      instance = new CpeSessionManager();
    }

    return instance;
  }

  public synchronized CpeSession getCpeSession(long clientId)
  {
    String funcName = "CpeSessionManager::getCpeSession: " ;

    return get("" + clientId);
  }
  
  public synchronized void addTransaction(int transactionId, CpeSession cSession)
  {
    sessionTransactionLookupHash.put(""+transactionId, cSession);
  }
  
  public synchronized CpeSession getSessionForTransaction(int transactionId)
  {
    return sessionTransactionLookupHash.get(""+transactionId);
  }
  
  public synchronized long getSessionIdForTransaction(int transactionId)
  {
    CpeSession cSession = sessionTransactionLookupHash.get(""+transactionId);
    // -1 means no session is registered for that transaction.
    long cSessionId = -1;
    
    if(cSession != null)
      cSessionId = cSession.getSessionId();
    
    return cSessionId;
  }

  public synchronized void removeTransaction(int transactionId)
  {
    sessionTransactionLookupHash.remove(""+transactionId);
  }
  
  public synchronized void addSession(long clientId, String userName, String hostName,Object acl)
  {
    Debug.print("CpeSessionManager::addSession: " 
          + "clientId=" + clientId);
    com.renrator.nms.cpe.session.CpeSession cpeSession = new com.renrator.nms.cpe.session.CpeSession(clientId, userName, hostName, acl);
    // Replaces any existing session with the same client id.
    put("" + clientId, cpeSession);
  }
  
  public synchronized void closeSession(long clientId)
  {
    Debug.print("CpeSessionManager::closeSession: " 
          + "clientId=" + clientId);
    remove("" +clientId);
  }
}
