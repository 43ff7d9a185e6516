/*
 * Tracks one client session: who opened it, its access level per group, and a batch of
 * asynchronous operations. A caller opens a batch with beginTransaction and registers each
 * operation id with addPendingTransaction. It then blocks in waitForPendingTransactions while
 * other threads report each outcome through completePendingTransaction, which stores the result
 * and wakes the waiter. The object's own monitor is the lock shared by both sides of that handoff.
 * getResultForTransaction reads a stored outcome, and closeTransaction ends the batch;
 * beginTransaction throws until that is done.
 */
package com.renrator.nms.rmi.session;

import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsExceptionStrings;

import java.util.HashMap;
import java.util.Iterator;

public class NmsSession implements NmsExceptionStrings {
    private boolean transactionActive = false;
    /**
     * Ids still awaiting a result, held as decimal strings in both key and value; beginTransaction
     * empties it.
     */
    private HashMap<String, String> pendingTransactions;
    /**
     * Reported outcomes keyed by id string. beginTransaction does not clear it, so results from
     * earlier batches stay readable until the same id is reported again.
     */
    private HashMap<String, NmsResult> transactionResults;
    /**
     * Set when any reported result is null or unsuccessful, even for an id that was not pending;
     * only beginTransaction resets it.
     */
    private boolean atleastOneOperationFailed = false;
    private long sessionId;
    private long lastActivityTime = 0;
    private long sessionStartTime = 0;
    private String userName = "";
    private String hostName = "";
    private boolean configInProgress = false;
    private boolean upgradeInProgress = false;
    /**
     * 90000 ms is 90 seconds.
     */
    public static final int NMS_INACTIVE_SESSION_TIMEOUT_MSECS = 90000;
    private Object acl = null;
    /**
     * Group id to access level, both held as decimal strings.
     */
    private HashMap<String, String> currentAccess = null;

    public NmsSession(long sessionId, String userName, String hostName, Object acl) {
        pendingTransactions = new HashMap<String, String>();
        transactionResults = new HashMap<String, NmsResult>();
        this.sessionId = sessionId;
        this.acl = acl;
        this.userName = userName;
        this.hostName = hostName;
        sessionStartTime = System.currentTimeMillis();
        currentAccess = new HashMap<String, String>();
    }

    /**
     * A group already present gets its level replaced, e.g. addAccess(3, 1) then addAccess(3, 2)
     * leaves "3" mapped to "2".
     */
    public void addAccess(int groupId, int level) {
        currentAccess.put("" + groupId, "" + level);
    }

    public void removeAccess(int groupId) {
        currentAccess.remove("" + groupId);
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    private void checkForActiveTransaction() throws NmsException {
        if (!isTransactionActive()) {
            throw new NmsException("No Active transaction. Use beginTransaction()");
        }
    }

    /**
     * Opening a batch while one is open throws; otherwise the pending ids and the failure flag are
     * cleared, so the new batch's status reflects only its own operations.
     */
    public void beginTransaction() throws NmsException {
        if (isTransactionActive()) {
            throw new NmsException("A previous transaction is not closed");
        } else {
            transactionActive = true;
            atleastOneOperationFailed = false;
            pendingTransactions.clear();
        }
    }

    /**
     * Throws unless a batch is open; adding the same id twice keeps one entry, so a single
     * completion clears it.
     */
    public void addPendingTransaction(int transactionId) throws NmsException {
        checkForActiveTransaction();
        pendingTransactions.put("" + transactionId, "" + transactionId);
    }

    /**
     * Also throws when no batch is open, so a waiter whose batch was closed meanwhile throws
     * NmsException at its next check.
     */
    private boolean hasPendingOperations() throws NmsException {
        checkForActiveTransaction();
        return (pendingTransactions.size() != 0);
    }

    /**
     * Needs no open batch. The failure flag is set before the id is checked; only an id that is
     * still pending is moved to transactionResults and wakes waiters.
     */
    public void completePendingTransaction(int transactionId, NmsResult result) throws NmsException {
        Debug.print("Completed operation on " + transactionId + " result = " + result);
        if ((result == null) || (result.getReturnStatus() != true)) {
            atleastOneOperationFailed = true;
        }
        if (pendingTransactions.get("" + transactionId) != null) {
            pendingTransactions.remove("" + transactionId);
            transactionResults.put("" + transactionId, result);
            // notifyAll requires this object's monitor, the same one waitForPendingTransactions
            // waits on; calling it without the lock throws IllegalMonitorStateException.
            synchronized (this) {
                notifyAll();
                Debug.print("notified");
            }
        }
        printPendingTransactions();
    }

    /**
     * Joins the pending id strings, each followed by a comma, e.g. "4,7,"; on an exception it logs
     * the exception and returns its message.
     */
    private String printPendingTransactions() {
        Debug.print("printPendingTransactions: Still waiting for response from");
        try {
            Iterator itr = pendingTransactions.values().iterator();
            StringBuffer sbuf = new StringBuffer();
            while (itr.hasNext()) {
                sbuf.append((String) itr.next() + ",");
            }
            Debug.print(sbuf.toString());
            return sbuf.toString();
        } catch (Exception e) {
            Debug.error(e);
            return e.getMessage();
        }
    }

    /**
     * Waits in rounds of up to timeoutMsecs each but measures time from entry, so it throws only
     * when a wake-up finds ids still pending and the total time is at least timeoutMsecs. With
     * 3000, a completion at 1000 ms starts a second round that can last until about 4000 ms before
     * the throw.
     */
    public NmsResult waitForPendingTransactions(int timeoutMsecs)
        throws InterruptedException, NmsException {
        NmsResult result = new NmsResult();
        checkForActiveTransaction();
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        int responsesReceived = 0;
        synchronized (this) {
            Debug.print("Before Wait at NmsRmiServerObject:waitForPendingTransactions. Waiting for response from " +
                this.pendingTransactions.size() + " node(s)");
            Debug.print(" waitForPendingTransactions called");
            // wait releases the monitor so completePendingTransaction can enter; the loop rechecks
            // after spurious wake-ups and after notifications that leave other ids pending.
            while (hasPendingOperations()) {
                try {
                    Debug.print(" pendingTransactionsLock.wait called");
                    // With a timeoutMsecs of 0, wait blocks until notified, and because the
                    // elapsed time is always at least 0, any wake-up that leaves ids pending
                    // throws.
                    wait(timeoutMsecs);
                    Debug.print(".");
                } catch (InterruptedException e) {
                }

                boolean timeoutOccurred = (System.currentTimeMillis() - startTime >= timeoutMsecs);
                if (timeoutOccurred && hasPendingOperations()) {
                    throw new InterruptedException("Requested Operation timed out" +
                        ". This may happen if a node \n in the mesh went down while the operation was in progress ..");
                }
            }
        }
        Debug.print("After Wait at NmsRmiServerObject:waitForPendingTransactions");
        // The status is true only when no result reported since beginTransaction was null or
        // failing.
        result.setReturnStatus(atleastOneOperationFailed ? false : true);
        return result;
    }

    public NmsResult getResultForTransaction(int transactionId) throws NmsException {
        checkForActiveTransaction();
        return transactionResults.get("" + transactionId);
    }

    /**
     * Pending ids and results stay in place; the next beginTransaction clears the pending ones.
     */
    public void closeTransaction() {
        transactionActive = false;
    }

    public long getLastActivityTime() {
        return this.lastActivityTime;
    }

    public void setLastActivityTime(long time) {
        this.lastActivityTime = time;
    }

    public Object getAcl() {
        return acl;
    }

    public void setAcl(Object acl) {
        this.acl = acl;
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

    public long getSessionStartTime() {
        return sessionStartTime;
    }
}
