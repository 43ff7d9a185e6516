package com.renrator.nms.cpe.transaction;

import com.renrator.nms.cpe.util.CpeException;
import com.renrator.nms.transaction.NmsTransaction;
import com.renrator.nms.transaction.NmsTransactionMgr;

/**
 * CPE-side entry to the NMS transactions: each CPE transaction is an NmsTransaction holding its
 * database connection, with failures reported as CpeException.
 */
public class CpeTransactionManager {

	public static int beginCpeTransaction() throws CpeException {
		try {
			return NmsTransactionMgr.beginNmsTransaction();
		} catch (Exception ex) {
			throw new CpeException(ex.getMessage(), ex);
		}
	}

	/**
	 * Commits when commitFlag is true, otherwise rolls back.
	 */
	public static void endCpeTransaction(int cpeTransactionId, boolean commitFlag) throws CpeException {
		try {
			NmsTransactionMgr.endNmsTransaction(cpeTransactionId, commitFlag);
		} catch (Exception ex) {
			throw new CpeException(ex.getMessage(), ex);
		}
	}

	public static NmsTransaction getMapEntry(int cpeTransactionId) {
		return NmsTransactionMgr.getMapEntry(cpeTransactionId);
	}
}
