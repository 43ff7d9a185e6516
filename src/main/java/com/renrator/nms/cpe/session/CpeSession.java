/*
 * Tracks one client session and runs a batch of asynchronous CPE operations as a transaction. A
 * caller opens it with beginTransaction and registers each operation id with
 * addPendingTransaction. It then blocks in waitForPendingTransactions while other threads report
 * outcomes through completePendingTransaction, which stores the result, drops the id and wakes the
 * waiter through this object's monitor. Results are then read per id, and closeTransaction ends
 * the batch.
 */
package com.renrator.nms.cpe.session;

import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.util.Debug;

import java.util.HashMap;
import java.util.Iterator;

public class CpeSession implements com.renrator.nms.cpe.util.CpeExceptionStrings
{
  private long sessionId;
  /**
   * Ids still awaiting an answer; key and value are both the id's decimal string, e.g. 42 is
   * stored as "42" -> "42".
   */
  private HashMap<String,String> pendingTransactions = new HashMap<String,String>();
  /**
   * Outcome of each completed id, kept across transactions because beginTransaction clears only
   * the pending set.
   */
  private HashMap<String,CpeResult> transactionResults = new HashMap<String,CpeResult>();
  private boolean transactionActive = false;
  /**
   * Sticky failure flag for the current transaction: any failed or null result sets it, and only
   * beginTransaction resets it.
   */
  private boolean atleastOneOperationFailed = false;
  private boolean configInProgress = false;
  private long lastActivityTime = 0;
  
  private Object acl = null;
  private String userName = "";
  private String hostName = "";
  
  //Session timeout = 1 and half minutes
  public static final int CPE_INACTIVE_SESSION_TIMEOUT_MSECS = 1 * 60 * 1000 + 30*1000;
  
  public CpeSession(){}

  public CpeSession(long sessionId, String userName, String hostName ,Object acl)
  {
    this.sessionId = sessionId;
    this.acl = acl;
    this.userName = userName;
    this.hostName = hostName;
  }

  public long getSessionId()
  {
    return sessionId;
  }

  public void setSessionId(long sessionId)
  {
    this.sessionId = sessionId;
  }

  /**
   * Guard used by the add, wait and result methods; after closeTransaction, or before the first
   * beginTransaction, they throw CpeException.
   */
  private void checkForActiveTransaction()
                                   throws com.renrator.nms.cpe.util.CpeException
  {
    if(isTransactionActive() == false)
      throw new com.renrator.nms.cpe.util.CpeException("No active CPE transaction");
  }

  public void beginTransaction()
                        throws com.renrator.nms.cpe.util.CpeException
  {
    if(isTransactionActive() == true)
      throw new com.renrator.nms.cpe.util.CpeException("A previous CPE transaction is not closed");

    transactionActive = true;
    atleastOneOperationFailed = false;
    pendingTransactions.clear();
    CpeLogManager.info("Session begin transaction " + this.getSessionId());
  }
  
  public synchronized void addPendingTransaction(int transactionId)
                             throws com.renrator.nms.cpe.util.CpeException
  {
    checkForActiveTransaction();
    pendingTransactions.put(""+transactionId, ""+transactionId);
  }

  private boolean hasPendingOperations()
                                throws com.renrator.nms.cpe.util.CpeException
  {
    checkForActiveTransaction();

    return (pendingTransactions.size() != 0);
  }

  public synchronized void completePendingTransaction(int transactionId, CpeResult result)
  {
    CpeLogManager.info("Completed operation on " + transactionId + " result = " + result);
    // A null result counts as a failure, and the flag is set even when the id was not pending.
    if(result == null || result.getReturnStatus() == false)
    {
      atleastOneOperationFailed = true;
      CpeLogManager.info("Atleast one operation failed .. ctrlResult=" +result );
    }

    // set the result of the operation as the result for the transaction

    if ( pendingTransactions.get(""+transactionId) != null )
    {
      pendingTransactions.remove(""+transactionId);  
      transactionResults.put(""+transactionId, result);
        synchronized(this) {
        notifyAll();  
      }
    }
    printPendingTransactions();
  }

  private String printPendingTransactions()
  {
    CpeLogManager.info("printPendingTransactions: Still waiting for response from");

    try
    {
      Iterator iter = pendingTransactions.values().iterator();
      // Builds a comma-terminated list such as "3,7," for ids 3 and 7; it is empty when nothing is
      // pending.
      StringBuffer ret = new StringBuffer();
      while(iter.hasNext())
      {
        ret.append( (String)iter.next() + "," );
      }
      CpeLogManager.info( ret.toString() );
      
      return ret.toString();
    }
    catch(Exception e)
    {
      Debug.error(e);
      return e.getMessage();
    }
  }

  /**
   * Returns at once when nothing is pending. The timeout bounds the total wait measured from
   * startTime, not each wait call: with timeout 5000, a wake-up at 3000 ms with one id left waits
   * again, and if that id is still pending at 8000 ms InterruptedException is thrown. The returned
   * status is true only if no completion since beginTransaction reported failure.
   */
  public CpeResult waitForPendingTransactions(int timeout)
                        throws InterruptedException, com.renrator.nms.cpe.util.CpeException
  {
    CpeResult ctrlResult = new CpeResult();
    checkForActiveTransaction();
    long startTime = System.currentTimeMillis();
    long currentTime = System.currentTimeMillis();

    // Waiting on this monitor pairs with notifyAll in completePendingTransaction; since that
    // method is synchronized, completions can only run while this thread has released the monitor
    // inside wait.
    synchronized(this)
    {
      CpeLogManager.info("Before Wait at CpeCapi:waitForPendingTransactions. Waiting for response from " +
          pendingTransactions.size() + " Cpe node(s)");
          
      CpeLogManager.info(" waitForPendingTransactions called");

      // keep waiting until every pending operation has answered or the timeout expires
      while(hasPendingOperations())
      {
        try
        {
          CpeLogManager.info(" pendingTransactionsLock.wait called");
          this.wait(timeout);
          CpeLogManager.info(".");
        }
        catch(InterruptedException e)
        {
          // keep waiting; the timeout check below ends the loop
        }

        // timed out with operations still pending: leave the loop by throwing InterruptedException
        currentTime = System.currentTimeMillis();
        if(currentTime - startTime >= timeout && hasPendingOperations())
        {
          printPendingTransactions();
          throw new InterruptedException("Requested Operation timed out. " +
          "This may happen if an CPE node \n" +
          "went down while the operation was in progress ..");
        }
      } // End while
    }// End synchronized(this)

    CpeLogManager.info("After Wait at CpeCapi:waitForPendingTransactions");
    ctrlResult.setReturnStatus(atleastOneOperationFailed == false? true: false);

    return ctrlResult;
  }

  public CpeResult getResultForTransaction(int transactionId)
                            throws com.renrator.nms.cpe.util.CpeException
  {
    checkForActiveTransaction();
    return transactionResults.get(""+transactionId);
  }

  public void closeTransaction()
  {
    CpeLogManager.info("Session close transaction " + this.getSessionId());
    transactionActive = false;
  }

  public void setLastActivityTime(long currentTime)
  {
    lastActivityTime = currentTime;
  }

  public long getLastActivityTime()
  {
    return lastActivityTime;
  }
  
  public Object getAcl()
  {
    return acl;
  }
  
  public String getUserName()
  {
    return userName;
  }
  
  public void setUserName(String userName)
  {
    this.userName = userName;
  }
  
  public String getHostName()
  {
    return hostName;
  }
  
  public void setHostName(String hostName)
  {
    this.hostName = hostName;
  }

  public boolean isTransactionActive()
  {
    return transactionActive;
  }
}
