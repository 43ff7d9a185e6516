package com.renrator.nms.ap.transaction;

import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.transaction.NmsTransaction;
import com.renrator.nms.transaction.NmsTransactionMgr;

/**
 * AP-side entry to the NMS transactions: each AP transaction is an NmsTransaction holding its
 * database connection, with failures reported as ApException.
 */
public class ApTransactionMgr {

	public static int beginApTransaction() throws ApException {
		try {
			return NmsTransactionMgr.beginNmsTransaction();
		} catch (Exception ex) {
			throw new ApException(ex.getMessage(), ex);
		}
	}

	/**
	 * Commits when commitFlag is true, otherwise rolls back.
	 */
	public static void endApTransaction(int apTransactionId, boolean commitFlag) throws ApException {
		try {
			NmsTransactionMgr.endNmsTransaction(apTransactionId, commitFlag);
		} catch (Exception ex) {
			throw new ApException(ex.getMessage(), ex);
		}
	}

	public static NmsTransaction getMapEntry(int apTransactionId) {
		return NmsTransactionMgr.getMapEntry(apTransactionId);
	}
}
