/*
 * Tracks open transactions by id. beginCisTransaction takes the next number from a static counter,
 * opens a database transaction through DbConnectionMgr and stores its connection in a map keyed by
 * the id's decimal string. endCisTransaction removes that entry and commits or rolls back its
 * connection. Callers pair each begin with one end using the returned id. Only begin and end are
 * synchronized on the class; the public map helpers are not.
 */
package com.renrator.nms.cis.transaction;

import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.Debug;

import java.util.HashMap;

public class CisTransactionMgr {
	public static CisTransactionMgr instance = new CisTransactionMgr();

	private HashMap<String, CisTransaction> cisTransactionMap = new HashMap<String, CisTransaction>(
			5);

	private static int cisTransactionId = 1;

	public static final int TRANS_COMMIT = 1;
	public static final int TRANS_ROLLBACK = 2;

	public static CisTransactionMgr getInstance() {
		return instance;
	}

	private static int getCisTransactionId() {
		// Post-increment, so the first id is 1, then 2; this is called only from the synchronized
		// beginCisTransaction.
		return cisTransactionId++;

	}

	public static void createMapEntry(int cisTransactionId,
			CisTransaction cisTransaction) {
		instance.cisTransactionMap.put(cisTransactionId + "", cisTransaction);
	}

	public static CisTransaction getMapEntry(int key) {
		return instance.cisTransactionMap.get(key + "");

	}

	public static CisTransaction removeMapEntry(int key) {
		return instance.cisTransactionMap.remove(key + "");
	}

	public static synchronized int beginCisTransaction() throws CisException {
		try {
			int cisTransactionId = getCisTransactionId();
			CisTransaction cisTransaction = new CisTransaction();
			cisTransaction.setDbConn(DbConnectionMgr.beginDbTransaction());
			createMapEntry(cisTransactionId, cisTransaction);
			return cisTransactionId;
		} catch (Exception ex) {
			throw new CisException(ex.getMessage(), ex);
		}
	}

	public static synchronized void endCisTransaction(int cisTransactionId,
			boolean commitFlag) throws CisException {
		try {
			// The entry is removed before the database transaction ends, so a failure while ending
			// still drops it. An unknown id yields null, and the resulting exception is wrapped as
			// CisException.
			CisTransaction cisTransaction = removeMapEntry(cisTransactionId);
			DbConnectionMgr.endDbTransaction(cisTransaction.getDbConn(),
					commitFlag == true ? TRANS_COMMIT : TRANS_ROLLBACK);
			Debug.print("endCisTransaction called with transId "
					+ cisTransactionId);
		} catch (Exception ex) {
			throw new CisException(ex.getMessage(), ex);
		}
	}
}
