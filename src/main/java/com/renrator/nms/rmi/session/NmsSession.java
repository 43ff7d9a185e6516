/*
 * Holds one client session: who opened it (user, host, access object), when it started and was
 * last active, a per-handle access map, and at most one open transaction at a time. A caller opens
 * a transaction with beginTransaction, registers each outstanding operation id with
 * addPendingTransaction, then blocks in waitForPendingTransactions. Meanwhile other threads report
 * outcomes through completePendingTransaction, which removes the id, stores its result and wakes
 * the waiter on this object's monitor. The combined status is false if any reported result was
 * null or failed, and closeTransaction ends the transaction.
 */
package com.renrator.nms.rmi.session;

import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsExceptionStrings;

import java.util.HashMap;
import java.util.Iterator;

public class NmsSession implements NmsExceptionStrings {
	private long sessionId;

	/**
	 * Key and value are both the decimal string of an operation id; an entry lives only until that
	 * id's result is reported.
	 */
	private HashMap<String, String> pendingTransactions = new HashMap<String, String>();

	/**
	 * Keyed by id string; beginTransaction does not clear this map, so results from earlier
	 * transactions remain.
	 */
	private HashMap<String, NmsResult> transactionResults = new HashMap<String, NmsResult>();

	private boolean transactionActive = false;
	/**
	 * Set by completePendingTransaction for any null or failed result and reset only by
	 * beginTransaction.
	 */
	private boolean atleastOneOperationFailed = false;

	private boolean configInProgress = false;

	private boolean upgradeInProgress = false;
	
	private Object acl = null;

	private String userName = "";

	private String hostName = "";

	private long lastActivityTime = 0;

	private long sessionStartTime = 0;
	
	/**
	 * 90000 ms is 90 seconds; nothing in this class reads it.
	 */
	public static final int NMS_INACTIVE_SESSION_TIMEOUT_MSECS = 90000; //1.5 mins
	
	/**
	 * Maps a hashCode string to an access level string; a second addAccess with the same hashCode
	 * replaces the earlier level.
	 */
	private HashMap<String, String> currentAccess = null;
	
	public NmsSession(long idx, String name, String host, Object pacl) {

		this.sessionId = idx;
		this.acl = pacl;
		this.userName = name;
		this.hostName = host;
		this.sessionStartTime = System.currentTimeMillis();
		currentAccess = new HashMap<String, String>();
	}
	
	public void addAccess(int hashCode, int access){
		currentAccess.put(hashCode + "", access + "");
		
	}

	public void removeAccess(int hashCode){
		currentAccess.remove(hashCode + "");
	}
	
	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * Every transaction operation calls this, so using one before beginTransaction or after
	 * closeTransaction throws.
	 */
	private void checkForActiveTransaction() throws NmsException {
		if (!this.isTransactionActive()) {
			throw new NmsException("Configuration could not be saved");
		}
	}

	/**
	 * A second begin without a close throws; clearing the pending set starts the id set fresh for
	 * this transaction.
	 */
	public void beginTransaction() throws NmsException {
		if (this.isTransactionActive()) {
			throw new NmsException("A previous transaction is not closed");
		}
		this.transactionActive = true;
		this.atleastOneOperationFailed = false;
		pendingTransactions.clear();
	}

	public synchronized void addPendingTransaction(int noUniqueId) throws NmsException {
		checkForActiveTransaction();
		pendingTransactions.put(noUniqueId + "", noUniqueId + "");
	}

	private boolean hasPendingOperations() throws NmsException {
		checkForActiveTransaction();

		return (pendingTransactions.size() != 0);
	}

	/**
	 * A report for an id that was never registered still marks failure, but stores no result and
	 * wakes no one. For example, completing unregistered id 7 with a false status fails the whole
	 * transaction silently.
	 */
	public synchronized void completePendingTransaction(int id, NmsResult result)
			throws NmsException {
		Debug.print("Completed operation on " + id + " result = "
				+ result);
		if (result == null || result.getReturnStatus() == false) {
			this.atleastOneOperationFailed = true;
		}
		if (pendingTransactions.get(id + "") != null) {
			pendingTransactions.remove(id + "");
			transactionResults.put(id + "", result);
			// The method holds the monitor that waitForPendingTransactions waits on. notifyAll is
			// only sent when a pending entry was actually removed.
			this.notifyAll();
			Debug.print("notified");
		}

		printPendingTransactions();

	}

	
	/**
	 * Joins pending ids with trailing commas, e.g. "3,5,"; if iteration throws, the exception's
	 * message is logged and returned instead.
	 */
	private  String printPendingTransactions() {
		Debug.print("printPendingTransactions: Still waiting for response from");
		// This could throw ConcurrentModificationException
		try {
			Iterator<String> operationsIterator = pendingTransactions.values().iterator();
			StringBuffer sb = new StringBuffer();


			while (operationsIterator.hasNext()) {
				String operation = operationsIterator.next();
				sb.append(operation + ",");
			}
			Debug.print(sb.toString());
			return sb.toString();
		}
		catch (Exception e) {
			Debug.error(e);
			return e.getMessage();
		}
	}

	/**
	 * maxMillisToWait bounds the total time measured from startTime, not each wait call: a wakeup
	 * after 30 ms of a 100 ms budget loops and waits again. Interrupts are swallowed and only lead
	 * to a re-check. A zero budget makes wait(0) block until a notify, after which it times out.
	 */
	public NmsResult waitForPendingTransactions(int maxMillisToWait)
			throws InterruptedException, NmsException {
		NmsResult transactionSuccess = new NmsResult();
		checkForActiveTransaction();
		boolean timeoutOccurred = false;
		long startTime = System.currentTimeMillis();
		long currentTime = 0;
		int i = 0;

		synchronized (this) {

			Debug.print("Before Wait at NmsRmiServerObject:waitForPendingTransactions. "
					+ "Waiting for response from " + pendingTransactions.size() + " node(s)");
			Debug.print(" waitForPendingTransactions called");
			while (true) {

				if (!hasPendingOperations()) {
					// no pending operations, bailout
					break;
				}
				try {
					Debug.print(" pendingTransactionsLock.wait called");
					wait(maxMillisToWait);
					Debug.print(".");
				} catch (InterruptedException e) {
				}
				// check timeout again
				currentTime = System.currentTimeMillis();

				if (currentTime - startTime >= maxMillisToWait) {
					timeoutOccurred = true;
					break;
				}
			}

			if (timeoutOccurred) {
				// A completion may land right at the budget's edge, so an empty pending set after
				// timeout still counts as success.
				if (hasPendingOperations()) {// again !! just in case
					throw new InterruptedException("Requested Operation "
										+ "timed out. This may happen if a node \n"
										+ " in the mesh went down while the operation was in progress ..");
				}
			}
		}

		Debug.print("After Wait at NmsRmiServerObject:waitForPendingTransactions");

		// Once nothing pends, only the failure flag decides the returned status.
		transactionSuccess.setReturnStatus(!atleastOneOperationFailed);
		return transactionSuccess;
	}

	/**
	 * Returns null for an id whose result has not been reported.
	 */
	public NmsResult getResultForTransaction(int id) throws NmsException {
		checkForActiveTransaction();
		return this.transactionResults.get(id + "");

	}

	/**
	 * Leaves pending ids and stored results in place; the next beginTransaction clears only the
	 * pending set.
	 */
	public void closeTransaction() {
		this.transactionActive = false;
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

	/**
	 * @param acl
	 *            The acl to set.
	 */
	public void setAcl(Object acl) {
		this.acl = acl;
	}

	/**
	 * @return Returns the userName.
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName
	 *            The userName to set.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return Returns the hostName.
	 */
	public String getHostName() {
		return hostName;
	}

	/**
	 * @param hostName
	 *            The hostName to set.
	 */
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	/**
	 * @return Returns the transactionActive.
	 */
	public boolean isTransactionActive() {
		return this.transactionActive;
	}
	
	public long getSessionStartTime(){
		return sessionStartTime;
	}
	
}
