/*
 * Tracks one client's batch of AP operations and the user, host and access object behind it.
 * beginTransaction opens a batch, addPendingTransaction registers each transaction id,
 * completePendingTransaction records each result and wakes waiters, and waitForPendingTransactions
 * blocks until nothing is pending or the timeout passes. The batch counts as successful only if no
 * result was null or reported failure. Transaction ids are kept as strings in both maps, and
 * results stay in transactionResults across batches.
 */
package com.renrator.nms.ap.session;

import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApExceptionStrings;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;

import java.util.HashMap;
import java.util.Iterator;

public class ApSession implements ApExceptionStrings {

	/**
	 * 90,000 ms is 90 seconds.
	 */
	public static final int AP_INACTIVE_SESSION_TIMEOUT_MSECS = 90000;
	private long sessionId;
	private HashMap<String, String> pendingTransactions = new HashMap<String, String>();
	private HashMap<String, ApResult> transactionResults = new HashMap<String, ApResult>();

	private boolean transactionActive = false;
	private boolean atleastOneOperationFailed = false;
	private boolean configInProgress = false;

	private long lastActivityTime = 0;
	private Object acl = null;
	private String userName = "";
	private String hostName = "";

	public ApSession(long sessionId, String anUserName, String aHostName, Object acl) {
		this.sessionId = sessionId;
		this.acl = acl;
		userName = anUserName;
		hostName = aHostName;
	}
	
	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}
	
	private void checkForActiveTransaction() throws ApException {
		if (!isTransactionActive()) {
			throw new ApException("No active AP transaction");
		}
	}

	/**
	 * Resets the failure flag and pending ids but not transactionResults; it throws when called
	 * twice without closeTransaction.
	 */
	public void beginTransaction() throws ApException {
		if (isTransactionActive()) {
			throw new ApException("A previous AP transaction is not closed");
		}
		transactionActive = true;
		atleastOneOperationFailed = false;
		pendingTransactions.clear();
		ApLogManager.info("Session begin transaction "+ getSessionId());
	}

	public synchronized void addPendingTransaction(int transactionId) throws ApException {
		checkForActiveTransaction();
		pendingTransactions.put(transactionId+"", transactionId+"");
	}

	private boolean hasPendingOperations() throws ApException {
		checkForActiveTransaction();
		return pendingTransactions.size() != 0;
	}
	
	/**
	 * A null or failed result marks the batch failed even when the id is not pending, but only
	 * pending ids get their result stored and wake waiters. The method already holds this object's
	 * monitor, so the inner block just re-enters it.
	 */
	public synchronized void completePendingTransaction(int transactionId, ApResult apResult) throws ApException 
	{
		ApLogManager.info("Completed operation on "+ transactionId + " result = "+apResult);

		if ((apResult == null) || (apResult.getReturnStatus() == false))
		{
			atleastOneOperationFailed = true;			
			ApLogManager.info("Atleast one operation failed .. apResult=" + apResult);
		}

		if(pendingTransactions.get(transactionId+"")!=null)
		{
			pendingTransactions.remove(transactionId+"");
			transactionResults.put(transactionId+"", apResult);
			
			synchronized (this) {
				notifyAll();
			}
		}
		
		printPendingTransactions();
	}
	
	private String printPendingTransactions(){

		ApLogManager.info("printPendingTransactions: Still waiting for response from");

		try{
			Iterator iterator=pendingTransactions.values().iterator();
			StringBuffer buffer=new StringBuffer();
			
			while(iterator.hasNext()) buffer.append(iterator.next()+",");
			ApLogManager.info(buffer.toString());
			return buffer.toString();
		}
		catch(Exception e){
			ApLogManager.error(e);
			return e.getMessage();
		}
	}
	
	/**
	 * wait releases the monitor, which lets the synchronized completePendingTransaction run while
	 * this thread waits. The deadline counts from entry: with a timeout of 5000, a wake-up at 5000
	 * ms or later with ids still pending throws InterruptedException, while an interrupt is
	 * swallowed and the loop goes on.
	 */
	public ApResult waitForPendingTransactions(int timeout) throws InterruptedException, ApException {
		ApResult apResult = new ApResult();
		checkForActiveTransaction();
		long timestamp = System.currentTimeMillis();
		synchronized(this) {			
			ApLogManager.info("Before Wait at ApclCapi:waitForPendingTransactions. "
					+ "Waiting for response from " + pendingTransactions.size() + " AP node(s)");
			ApLogManager.info(" waitForPendingTransactions called");
			while (hasPendingOperations()) {				
				try {
					ApLogManager.info(" pendingTransactionsLock.wait called");
					wait(timeout);
					ApLogManager.info(".");
				} catch (InterruptedException e) {
				}
				long t2 = System.currentTimeMillis();

				if (t2 - timestamp >= timeout) {
					// Re-checking at the deadline lets a completion that arrived just in time
					// count as success.
					if (hasPendingOperations()) {
						throw new InterruptedException("Requested Operation timed out. "
								+"This may happen if an AP node \n"
								+"went down while the operation was in progress ..");
					}
				}
			}
		}
		ApLogManager.info("After Wait at ApclCapi:waitForPendingTransactions");
		apResult.setReturnStatus(!atleastOneOperationFailed);
		return apResult;
	}

	/**
	 * Null when the id never completed while pending.
	 */
	public ApResult getResultForTransaction(int transactionId) throws ApException {
		checkForActiveTransaction();
		return transactionResults.get(transactionId+ "");
	}

	/**
	 * Pending ids are left as they are; the next beginTransaction clears them.
	 */
	public void closeTransaction() {
		ApLogManager.info("Session close transaction "+ getSessionId());
		transactionActive = false;
	}
	
	private long getLastActivityTime() {
		return lastActivityTime;
	}

	private void setLastActivityTime(long t) {
		this.lastActivityTime = t;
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
	
	public boolean isTransactionActive()
	{
		return transactionActive;
	}
}
