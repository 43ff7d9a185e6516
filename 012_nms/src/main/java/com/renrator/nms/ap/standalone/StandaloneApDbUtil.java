/*
 * Stores standalone AP login records in the SApLoginInfo table and reads them back, doing nothing
 * (or returning null) whenever DbConnectionMgr says the database is not in use. The insert path
 * replaces the whole table in one transaction: it deletes every row, batches one insert per
 * record, then ends the transaction with code 1. On any exception each public method logs it, ends
 * the transaction through abortDbTransaction and rethrows it wrapped in an ApException. The select
 * path first counts the rows with a scrollable cursor, sizes the array from that count, then fills
 * it from a second query.
 */
package com.renrator.nms.ap.standalone;

import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.database.DbConnectionMgr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class StandaloneApDbUtil {

	public StandaloneApDbUtil() {		
	}
	
	/**
	 * Runs on the caller's connection, so the delete belongs to the same transaction as the
	 * inserts that follow it.
	 */
	private static void deleteSApLoginInfoFromDb(Connection conn) throws ApException {
		
		if(!DbConnectionMgr.isUseDbFlag()) return;
		
		try {
			PreparedStatement ps1 = conn.prepareStatement("delete from SApLoginInfo");
			ps1.execute();
			ps1.close();
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}
	
	/**
	 * An empty array leaves the table empty after the delete and an empty batch; a null array
	 * fails at length, and that failure is logged, ended with code 2 and rethrown as ApException.
	 */
	public static void insertSApLoginInfoIntoDb(StandaloneApInfo[] sapLoginInfoArray) throws ApException {
		
		if(!DbConnectionMgr.isUseDbFlag()) return;
		
		Connection conn = null;
		try {			
			conn = DbConnectionMgr.beginDbTransaction();
			deleteSApLoginInfoFromDb(conn);			
			PreparedStatement ps = conn.prepareStatement("insert into SApLoginInfo (serNo, ipAddress," +
                    " macAddress, groupName) values (?, ?, ?, ?)");
	        
	        for (int i = 0; i < sapLoginInfoArray.length; i++) {
	        	
	        	// setting here serial no, ip address, mac address and group name
	        	ps.setString(1, sapLoginInfoArray[i].getApSerialNo());
	        	ps.setInt(2, sapLoginInfoArray[i].getIpAddr());
	        	ps.setLong(3, sapLoginInfoArray[i].getApMac());
	        	
	        	// The group name is written exactly as the getter returns it, null or empty alike.
	        	if(sapLoginInfoArray[i].getApGroupName() != null && !sapLoginInfoArray[i].getApGroupName().equals(""))
	        		ps.setString(4, sapLoginInfoArray[i].getApGroupName());
	        	else
	        		ps.setString(4, sapLoginInfoArray[i].getApGroupName());	        		
	        	
	        	ps.addBatch();
	        }
	        
	        ps.executeBatch();
	        ps.close();
	        
	        // Code 1 is the completion used after every statement succeeded; the failure path uses
	        // 2 instead.
	        DbConnectionMgr.endDbTransaction(conn, 1);
		} catch (Exception e) {
			ApLogManager.error(e);
			abortDbTransaction(conn);
			throw new ApException(e.getMessage(), e);
		}
	}
	
	/**
	 * conn is null when beginDbTransaction itself threw, so there is nothing to end; errors here
	 * are swallowed so the caller sees the first exception.
	 */
	private static void abortDbTransaction(Connection conn) {
		if (conn == null) return;
		try {
			// 2 rolls back and returns the connection to the pool
			DbConnectionMgr.endDbTransaction(conn, 2);
		} catch (Exception ignore) {
		}
	}
	
	public static StandaloneApInfo[] selectSApLoginInfoFromDb() throws ApException {
		
		// Null, not an empty array, means the database is not in use.
		if(!DbConnectionMgr.isUseDbFlag()) return null;
		
		Connection conn = null;
		try {
			conn = DbConnectionMgr.beginDbTransaction();
			PreparedStatement ps = conn.prepareStatement("select serNo from SApLoginInfo",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ResultSet r = ps.executeQuery();
			// last() then getRow() gives the row count, for example 3 for three rows; with no rows
			// getRow() returns 0 and the array is empty.
			r.last();
			int numRows = r.getRow();			
			// Closing the statement also closes the counting result set.
			ps.close();
			
			StandaloneApInfo[] loginInfoArray = new StandaloneApInfo[numRows];
			int i = 0;
			
			ps = conn.prepareStatement("select serNo, ipAddress, macAddress, groupName from SApLoginInfo",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			r = ps.executeQuery();	        
	        
			while (r.next()) {
				// setting the serialno, ipaddress, macaddress and group name from database itself
				loginInfoArray[i] = new StandaloneApInfo();
				loginInfoArray[i].setApSerialNo(r.getString("serNo"));				
				loginInfoArray[i].setIpAddr(r.getInt("ipAddress"));
				loginInfoArray[i].setApMac(r.getLong("macAddress"));
	        	loginInfoArray[i].setApGroupName(r.getString("groupName"));
	            // Stops once numRows slots are filled, so rows added between the count and this
	            // query cannot overrun the array; if rows vanished in between, the trailing slots
	            // stay null.
	            if (++i == numRows) break;	            
	        }
	        
	        for (int k = 0; k < numRows; k++) r.close();
	        
	        ps.close();
	        DbConnectionMgr.endDbTransaction(conn, 1);
	        return loginInfoArray;
		} catch (Exception e) {
			ApLogManager.error(e);
			abortDbTransaction(conn);
			throw new ApException(e.getMessage(), e);
		}
	}
}
