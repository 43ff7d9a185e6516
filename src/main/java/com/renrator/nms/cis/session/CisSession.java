package com.renrator.nms.cis.session;

import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisExceptionStrings;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.util.Debug;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Tracks one client's controller session: at most one open transaction, the operation ids still
 * awaited in it, and the result stored for each completed operation.
 */
public class CisSession implements CisExceptionStrings {

	private long sessionId; // The session id
	private HashMap<String, String> pendingTransactions; // The operationId's
															// still pending
	private HashMap<String, CisResult> transactionResults; // The results per
															// operationId
	private boolean transactionActive;
	/**
	 * Set by any completed operation whose result is null or failed. Only beginTransaction clears
	 * it, so it covers the whole transaction.
	 */
	private boolean atleastOneOperationFailed;
	/**
	 * waitForPendingTransactions reads this flag and clears it after using it to restart its
	 * timeout clock.
	 */
	private boolean configInProgress;
	private long lastActivityTime;
	private Object acl;
	private String userName;
	private String hostName;

	// Controller times out the session if there is no activity in this session
	// after this time.
	public static final int CONTROLLER_INACTIVE_SESSION_TIMEOUT_MSECS = 90000;

	public CisSession() {
		this.pendingTransactions = new HashMap<String, String>();
		this.transactionResults = new HashMap<String, CisResult>();
		this.transactionActive = false;
		this.atleastOneOperationFailed = false;
		this.configInProgress = false;
		this.lastActivityTime = 0;
		this.acl = null;
		userName = "";
		hostName = "";
	}

	public CisSession(long sessionId, String userName, String hostName, Object acl) {
		// Runs the no-arg constructor first so both maps exist before the fields are filled in.
		this();
		this.sessionId = sessionId;
		this.acl = acl;
		this.userName = userName;
		this.hostName = hostName;
	}

	/**
	 * @return Returns the sessionId.
	 */
	public long getSessionId() {
		return sessionId;
	}

	/**
	 * @param sessionId
	 *            The sessionId to set.
	 */
	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	private void checkForActiveTransaction() throws CisException
	{
		if (isTransactionActive() == false) {
			throw new CisException("No active Controller transaction");
		}		
	}
	// Beginning a transaction is very straightforward
	// 1. Make sure that there is no on going transaction for this session
	public void beginTransaction() throws CisException {
		if (isTransactionActive() == true) // Trans in progress
		{
			throw new CisException("A previous Controller transaction is not closed");
		}
		
		// Only the pending set is reset here; results from earlier transactions stay in
		// transactionResults.
		transactionActive = true; // New Transaction
		atleastOneOperationFailed = false;

		pendingTransactions.clear();
		CisLogManager.info("Session begin transaction "+getSessionId());
	}

	// 1. Make sure that there is an ongoing transaction.
	// 2. Add it to the list of pending transactions.
	/**
	 * @param operationId
	 *            The pending operation to add.
	 */
	public synchronized void addPendingTransaction(int operationId) throws CisException {
		checkForActiveTransaction();
		// The id is stored as a decimal string in both key and value. Adding the same id twice
		// leaves a single entry.
		pendingTransactions.put(operationId + "", operationId + "");
	}

	private boolean hasPendingOperations() throws CisException {
		checkForActiveTransaction();
		return pendingTransactions.size() != 0;
	}

	public synchronized void completePendingTransaction(int operationId, CisResult result)
			throws CisException {
		CisLogManager.info("Completed operation on " + operationId+ " result = "+result);
		
		// A null result counts as a failure, the same as a false return status. This holds even
		// for an id that is no longer pending.
		if (result == null ||  result.getReturnStatus() == false) {
			atleastOneOperationFailed = true;
			CisLogManager.info("Atleast one operation failed .. cisResult="+result);
		}
		// First go ahead and remove it from the list.
		if (pendingTransactions.get(operationId + "") != null) {
			pendingTransactions.remove(operationId + "");
			transactionResults.put(operationId + "", result);
	
         	// Wake up the wait thread.
			this.notifyAll();
		}
		printPendingTransactions();
	}
	private String printPendingTransactions() {
		CisLogManager.info("printPendingTransactions: Still waiting for response from");
		try {
			Iterator itr = pendingTransactions.values().iterator();
			StringBuffer temp = new StringBuffer();
			while (itr.hasNext()) {
				temp.append((((String) itr.next()) + ","));
			}
			CisLogManager.info(temp.toString());
			return temp.toString();
		} catch (Exception ex) {
			Debug.error(ex);
			return ex.getMessage();
		}
	}

	// If there are pending transactions, wait for them.
	public CisResult waitForPendingTransactions(int timeoutInMillis)
			throws InterruptedException, CisException {
		CisResult cisResult = new CisResult();

		checkForActiveTransaction();
		long startTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();

		boolean timedOut = false;
		int waitingCount = 0;

		synchronized (this) {

			CisLogManager.info("Before Wait at CisCapi:waitForPendingTransactions. Waiting for response from "
					+ pendingTransactions.size() + " FMC node(s)");

			CisLogManager.info(" waitForPendingTransactions called");

			while (hasPendingOperations()) {
				try {

					CisLogManager.info(" pendingTransactionsLock.wait called");
					// wait releases the monitor so completions can get in. It may return on any
					// notify or early, so the loop rechecks the pending set and the elapsed time.
					this.wait(timeoutInMillis);

					CisLogManager.info(".");
				} catch (InterruptedException ex) {
					// An interrupted wait falls through to the timeout check
				}
	
				// While key "214748" is pending and configInProgress is set, the flag is cleared
				// and the clock restarts. Each setConfigInProgress(true) therefore grants at most
				// one extra period. Example: with a 30000 ms timeout, a restart at 30000 ms moves
				// the earliest timeout to about 60000 ms.
				if (pendingTransactions.get("214748") != null && configInProgress) {
					configInProgress = false;
					startTime = System.currentTimeMillis(); // Extending the timeout
				}

				endTime = System.currentTimeMillis();
				// Elapsed time counts from the start or the last restart, not per wait, so
				// notifies for other ids do not push the deadline back.
				timedOut = (endTime - startTime) >= timeoutInMillis;
				if (timedOut && hasPendingOperations())
				{
					printPendingTransactions();
					throw new InterruptedException(
								"Requested Operation timed out. This may happen if an FMC node \nwent down while the operation was in progress ..");
				}
			}
		}

		CisLogManager.info("After Wait at CisCapi:waitForPendingTransactions");
		cisResult.setReturnStatus(!atleastOneOperationFailed);
		return cisResult;
	}

	// Get the result for this operation
	public CisResult getResultForTransaction(int operationId)
			throws CisException {
		checkForActiveTransaction();
		return transactionResults.get("" + operationId);
	}

	// Close the current transaction.
	public void closeTransaction() {
		CisLogManager.info("Session close transaction "+getSessionId());
		// Pending ids and stored results are left in place; the next beginTransaction clears the
		// pending set.
		transactionActive = false;
	}

	/**
	 * @return Returns the lastActivityTime.
	 */
	public long getLastActivityTime() {
		return lastActivityTime;
	}

	/**
	 * @param lastActivityTime
	 *            The lastActivityTime to set.
	 */
	public void setLastActivityTime(long lastActivityTime) {
		this.lastActivityTime = lastActivityTime;
	}

	/**
	 * @return Returns the acl.
	 */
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
	public boolean isTransactionActive(){
		return transactionActive;
	}
	
	public boolean isConfigInProgress() {
		return configInProgress;
	}

	public void setConfigInProgress(boolean configInProgress) {
		// Set under the session monitor, the same one held by the waiting loop that reads and
		// clears it.
		synchronized (this) {
			this.configInProgress = configInProgress;
		}
	}
}
