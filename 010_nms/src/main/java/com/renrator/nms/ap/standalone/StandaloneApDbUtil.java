/*
 * Saves and reloads standalone AP login records in the SApLoginInfo table. When DbConnectionMgr
 * reports the database is not in use, the methods do nothing, and the select returns null. The
 * insert replaces the whole table in one transaction: it deletes all rows, then batch-inserts the
 * given records. It commits with code 1, or rolls back with code 2 on any failure. The select
 * counts rows first, sizes an array to that count, then fills it from a second query; failures are
 * logged and rethrown as ApException.
 */
package com.renrator.nms.ap.standalone;

import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.database.DbConnectionMgr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class StandaloneApDbUtil {
	
	/**
	 * Uses the caller's connection, so the delete belongs to the caller's transaction and is
	 * undone with it on rollback.
	 */
	private static void deleteSApLoginInfoFromDb(Connection cn) throws ApException {
		
		if (DbConnectionMgr.isUseDbFlag() == false)
			return;
		
		try {
			PreparedStatement ps = cn.prepareStatement ("delete from SApLoginInfo");
			ps.execute();
			ps.close ();
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}
	/**
	 * An empty array still clears the table, because the delete runs before the loop.
	 */
	public static void insertSApLoginInfoIntoDb(StandaloneApInfo[] params) throws ApException {
		
		if (DbConnectionMgr.isUseDbFlag() == false)
			return;
		
		Connection cn = null;
		try {
			// get a connection
			cn = DbConnectionMgr.beginDbTransaction();
			
			// delete
			deleteSApLoginInfoFromDb(cn);
			
			PreparedStatement ps = cn.prepareStatement("insert into SApLoginInfo (serNo, ipAddress, macAddress, groupName) values (?, ?, ?, ?)");
			for (int i = 0; i < params.length; i++) {
				ps.setString(1, params[i].getApSerialNo());
				// IP address and MAC are stored as numeric columns (int and long), matching the
				// getters used when reading back.
				ps.setInt(2, params[i].getIpAddr());
				ps.setLong(3, params[i].getApMac());
				if (params[i].getApGroupName() == null || params[i].getApGroupName().equals("")) {
					ps.setString(4, params[i].getApGroupName());
				} else {
					ps.setString(4, params[i].getApGroupName());
				}
				ps.addBatch();
			}
			ps.executeBatch();
			ps.close ();
			
			// end the transaction (commit)
			DbConnectionMgr.endDbTransaction(cn, 1);
			
		}  catch (Exception e) {
			ApLogManager.error(e);
			try {
				// end the transaction (rollback)
				if (cn != null) {
					// Rollback errors are only logged, so the caller receives the original failure
					// rather than the rollback one.
					DbConnectionMgr.endDbTransaction(cn, 2);			
				}
			} catch (Exception e2){
				// ignore 
				ApLogManager.error(e2);
			}
			throw new ApException(e.getMessage(), e);
		}
	}
	
	public static StandaloneApInfo[] selectSApLoginInfoFromDb() throws ApException {
		
		if (DbConnectionMgr.isUseDbFlag() == false)
			return null;
		
		Connection cn = null;
		try {
			// get a connection
			cn = DbConnectionMgr.beginDbTransaction();
			
			PreparedStatement psRC = cn.prepareStatement("select serNo from SApLoginInfo", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ResultSet rsRC = psRC.executeQuery();
			// Jumping to the last row makes getRow return the row count; on an empty table there
			// is no current row and the count is 0.
			rsRC.last();
			int rowCount = rsRC.getRow();
			psRC.close ();
			
			StandaloneApInfo[] result = new StandaloneApInfo[rowCount];
			int i = 0;
			
			PreparedStatement ps = cn.prepareStatement("select serNo, ipAddress, macAddress, groupName from SApLoginInfo", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				result[i] = new StandaloneApInfo();
				result[i].setApSerialNo(rs.getString("serNo"));
				result[i].setIpAddr(rs.getInt("ipAddress"));
				result[i].setApMac(rs.getLong("macAddress"));
				result[i].setApGroupName(rs.getString("groupName"));
				// Stops once the array is full, so rows added between the two queries cannot
				// overflow it; if rows vanish instead, the trailing slots stay null.
				if(++i == rowCount) break;
			}
			
			for (i = 0; i < rowCount; i++) {
				rs.close();
			}
			ps.close ();
			
			// end the transaction (commit)
			DbConnectionMgr.endDbTransaction(cn, 1);
			
			return result;
		}  catch (Exception e) {
			ApLogManager.error(e);
			try {
				// end the transaction (rollback)
				if (cn != null) {
					DbConnectionMgr.endDbTransaction(cn, 2);			
				}
			} catch (Exception e2){
				// ignore 
				ApLogManager.error(e2);
			}
			throw new ApException(e.getMessage(), e);
		}
	}


}
