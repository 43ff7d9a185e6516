/*
 * Tracks open NMS transactions by number, each owning the database connection returned by
 * DbConnectionMgr.beginDbTransaction. beginNmsTransaction takes the next number, stores the
 * connection under it and returns the number. The caller later passes that number to
 * endNmsTransaction, which removes the entry and commits or rolls back its connection.
 */
package com.renrator.nms.transaction;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.sql.Connection;
import java.util.HashMap;

public class NmsTransactionMgr {
	
	public static NmsTransactionMgr instance = new NmsTransactionMgr();
	
	//Shared instance of the transaction manager
	public static NmsTransactionMgr getInstance(){
		return instance;
	}
	
	/**
	 * Starts at 1 and grows by one for each transaction, so numbers are not reused while the
	 * process runs.
	 */
	private static int nmsTransactionId = 1;
	
	//HashMap for storing open transactions by id
	private HashMap <String, NmsTransaction> nmsTransactionMap = new HashMap<String, NmsTransaction>(5);
	
	private static int getNmsTransactionId(){
		return nmsTransactionId++;
	}
	
	public static void createMapEntry(int nmsTransactionId, NmsTransaction nmsTransaction){
		// The key is the decimal string of the number, so 7 is stored under "7"; an existing entry
		// with the same key is replaced.
		NmsTransactionMgr.getInstance().nmsTransactionMap.put(nmsTransactionId + "", nmsTransaction);
	}
	
	public static NmsTransaction getMapEntry(int nmsTransactionId){
		return NmsTransactionMgr.getInstance().nmsTransactionMap.get(nmsTransactionId + "");
	}
	
	public static NmsTransaction removeMapEntry(int nmsTransactionId){
		return NmsTransactionMgr.getInstance().nmsTransactionMap.remove(nmsTransactionId + "");
	}
	
	public static final int TRANS_COMMIT = 1;
	public static final int TRANS_ROLLBACK = 2;
	
	
	/**
	 * Synchronized on the class so that taking a number and storing its entry happen together.
	 */
	public static synchronized int beginNmsTransaction() throws NmsException {
		int nmsTransactionId = getNmsTransactionId();
		NmsTransaction nmsTransaction = new NmsTransaction();
		nmsTransaction.setDbConn(DbConnectionMgr.beginDbTransaction());
		createMapEntry(nmsTransactionId, nmsTransaction);
		return nmsTransactionId;
	}
	
	/**
	 * The number must come from beginNmsTransaction and not have been ended already; otherwise
	 * there is no entry to take the connection from. true maps to TRANS_COMMIT (1) and false to
	 * TRANS_ROLLBACK (2).
	 */
	public static synchronized void endNmsTransaction(int nmsTransactionId, boolean operation) throws NmsException {
		NmsTransaction nmsTransaction = removeMapEntry(nmsTransactionId);
		Connection dbConn = nmsTransaction.getDbConn();
		int finalOperation = operation?TRANS_COMMIT:TRANS_ROLLBACK;
		DbConnectionMgr.endDbTransaction(dbConn, finalOperation);
		Debug.print("endNmsTransaction called with transId "+nmsTransactionId + " operation "+finalOperation);
	}

}
