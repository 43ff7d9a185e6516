/*
 * Tracks one client's batch of controller requests. beginTransaction opens a transaction and each
 * sent request registers its id with addPendingTransaction. Callbacks report outcomes through
 * completePendingTransaction, and waitForPendingTransactions blocks on the session monitor until
 * every id is answered or the time limit passes. One flag records whether any reported result
 * failed, and the wait returns its negation as the overall status. After closeTransaction, the
 * calls that check for an active transaction throw.
 */
package com.renrator.nms.ctrl.session;

import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerExceptionStrings;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.util.Debug;

import java.util.HashMap;
import java.util.Iterator;

public class ControllerSession  implements ControllerExceptionStrings {
	/**
	 * Ids are stored as decimal strings for both key and value, so id 7 maps "7" to "7".
	 */
	private HashMap<String,String> pendingTransactions = new HashMap<String,String>();
	/**
	 * Holds each completed id's result, which may be null, once the id leaves the pending map.
	 */
	private HashMap<String,ControllerResult> transactionResults = new HashMap<String,ControllerResult>();
	private long sessionId;
	private boolean transactionActive = false;
	private boolean atleastOneOperationFailed = false;	// Set this to true if any request executed in this session fails .. 
	private boolean configInProgress = false;
	private long lastActivityTime = 0;
	private Object acl = null;
	private String userName = "";
	private String hostName = "";
	
	public static final int CONTROLLER_INACTIVE_SESSION_TIMEOUT_MSECS = 90000;
	
	public ControllerSession()
	{
		
	}
	
	public ControllerSession(long sessionId, String userName, String hostName, Object acl) {
		this.sessionId = sessionId;
		this.acl = acl;
		this.userName = userName;
		this.hostName = hostName;
	}
	
	public long getSessionId() {
		return sessionId;
	}
	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}
	
	private void checkForActiveTransaction() throws ControllerException {
		if (isTransactionActive() == false)
			throw new ControllerException("No active Controller transaction");
	}

	/**
	 * Throws while a transaction is still open, so closeTransaction must run between batches.
	 * Clears the pending ids and the failure flag.
	 */
	public synchronized void beginTransaction() throws ControllerException{
		if (isTransactionActive() == true)
			throw new ControllerException("A previous Controller transaction is not closed");
		
		transactionActive = true;
		atleastOneOperationFailed = false;
		pendingTransactions.clear();
		ControllerLogManager.info("Session begin transaction " + this.getSessionId());
				
	}

	/**
	 * Must follow beginTransaction. Registering the same id twice leaves a single entry.
	 */
	public synchronized void addPendingTransaction(int transactionId) throws ControllerException {
		checkForActiveTransaction();
		pendingTransactions.put("" + transactionId, "" + transactionId);
	}
	
	/**
	 * Also throws when no transaction is active, so a transaction closed during a wait ends the
	 * waiting loop with an exception.
	 */
	private boolean hasPendingOperations() throws ControllerException {
		checkForActiveTransaction();
		return (pendingTransactions.size() != 0);
	}
	
	public synchronized void completePendingTransaction(int transactionId, 
			ControllerResult result) throws ControllerException {
	    	 ControllerLogManager.info("Completed operation on " + transactionId +" result = " + result);   	 	
			// A missing or unsuccessful result marks the whole transaction as failed.
			if (result == null || result.getReturnStatus() == false) {
				// The flag is set even when the id is no longer pending, so a late failed callback
				// still marks the transaction failed.
				atleastOneOperationFailed = true; 
				ControllerLogManager.info("Atleast one operation failed .. ctrlResult=" + result);
			}

			//Need this check because if asynchronous messages come late for an operationId
			//that has already completed .. the asynch call back may call this function
			//and we need to ignore that case .. 
			if (pendingTransactions.get("" + transactionId) != null)
			{
				// Once operation is removed from pending list, waitForPendingTransactions may exit
				// and remove object pendingTransactions before the following statement is executed.
				// Hence for async call backs, store the return status in the sesson
				// rather than in pendingTransactions itself ..
				pendingTransactions.remove("" + transactionId);
				transactionResults.put("" + transactionId, result);
				this.notifyAll();	// Tell the waitForPendingTransactions latch to stop waiting on transactionId
			}
			printPendingTransactions();
	 }
		
	/**
	 * Returns the pending ids, each followed by a comma, in map order; ids 3 and 5 give "3,5," or
	 * "5,3,".
	 */
	private String printPendingTransactions() {
		ControllerLogManager.info(
		 "printPendingTransactions: Still waiting for response from");

		 try {
			 Iterator it = pendingTransactions.values().iterator();
			 StringBuffer buff = new StringBuffer();
			  while (it.hasNext())
			  {
				  String item = (String) it.next();
				  buff.append(item + ",");
			  }
			  ControllerLogManager.info(buff.toString());

			  return buff.toString();
		 }
		 catch (Exception e)
		 {
			 Debug.error(e);
			 return e.getMessage();
		 }
	}
	
	/**
	 * Returns a result whose status is true only if no reported result failed. Throws
	 * InterruptedException if ids are still pending once the elapsed time reaches timeoutMillis.
	 */
	public ControllerResult waitForPendingTransactions(int timeoutMillis) throws InterruptedException, ControllerException {
		ControllerResult result = new ControllerResult();
		checkForActiveTransaction();
		long startTime = System.currentTimeMillis();
		long currentTime = System.currentTimeMillis();
		int maxIterations = 0;
		boolean timedOut = false;
		
		synchronized(this) {
				ControllerLogManager.info(
				 "Before Wait at ControllerCapi:waitForPendingTransactions. Waiting for response from " + 
				  pendingTransactions.size() + " AP node(s)");
				
				ControllerLogManager.info(" waitForPendingTransactions called");

				while (hasPendingOperations()) {
					try {
						ControllerLogManager.info(" pendingTransactionsLock.wait called");
						// Each wait can last the full timeout, and the elapsed check runs only
						// after waking. With timeoutMillis 5000 and a wakeup at 4000 ms with ids
						// left, the next wait can run to about 9000 ms before the timeout is
						// raised.
						wait(timeoutMillis);
						ControllerLogManager.info(".");
					} catch (InterruptedException ie) {
					}

					// Interrupts are ignored. Elapsed time is measured from the start of the whole
					// wait, not from this iteration.
					timedOut = (System.currentTimeMillis() - startTime >= timeoutMillis);

					if (timedOut == true) {
							//  if the controller has failed at this time we will not get a response		
							if (hasPendingOperations()) {
								printPendingTransactions();
								throw new InterruptedException("Requested Operation timed out. This may happen if an Controller node \n" + 
									 "went down while the operation was in progress ..");
							}	
					}

				}

		}
		
		ControllerLogManager.info("After Wait at ControllerCapi:waitForPendingTransactions");

		result.setReturnStatus(!atleastOneOperationFailed);
		return result;
	}
	
	/**
	 * Returns null for an id that never completed or that completed with a null result.
	 */
	public synchronized ControllerResult getResultForTransaction(int transactionId) throws ControllerException {
		checkForActiveTransaction();
		return transactionResults.get("" + transactionId);
	}
			
	/**
	 * Pending ids and stored results stay in place; the next beginTransaction clears only the
	 * pending ids.
	 */
	public void closeTransaction()  {
		ControllerLogManager.info("Session close transaction " + this.getSessionId());
		
		transactionActive = false;
	}
	
	
	public long getLastActivityTime() {
		return lastActivityTime;
	}
	public void setLastActivityTime(long lastActivityTime) {
		this.lastActivityTime = lastActivityTime;
	}
	
	public Object getAcl() {
		return acl;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}
	public boolean isTransactionActive() {
		return transactionActive;
	}
}
