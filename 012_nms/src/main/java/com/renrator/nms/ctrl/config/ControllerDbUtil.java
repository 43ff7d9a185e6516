/*
 * Persists the list of known controllers in the ControllerInfo table and reads it back, doing
 * nothing when DbConnectionMgr reports the database is disabled. Saving replaces the table
 * wholesale, because the private delete runs on the same transaction connection before the batch
 * insert. Loading counts the rows first to size the result array, then fills it from a second
 * query. Each failure is logged and rethrown as a ControllerException wrapping the original cause.
 */
package com.renrator.nms.ctrl.config;

import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.database.DbConnectionMgr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class ControllerDbUtil {

	/**
	 * Takes the caller's connection rather than opening one, so the delete joins the caller's
	 * transaction.
	 */
	private static void deleteControllerInfoFromDb(Connection con) throws ControllerException {
		// When the database is disabled this returns silently and leaves the table untouched.
		if (! DbConnectionMgr.isUseDbFlag())  return;
		try {
			PreparedStatement selectStmt = con.prepareStatement("delete from ControllerInfo");
			selectStmt.execute();
			selectStmt.close();
		} catch (Exception ex) {
			ControllerLogManager.error(ex);
			throw new ControllerException(ex.getMessage(), ex);
		}
	}

	/**
	 * An empty array still clears the table and inserts nothing, leaving it empty after the
	 * commit.
	 */
	public static void insertctrlInfoIntoDb(ControllerInfo[] ctrlInfo) throws ControllerException {
		if (! DbConnectionMgr.isUseDbFlag())  return;
		try {
			Connection con = DbConnectionMgr.beginDbTransaction();	
			deleteControllerInfoFromDb(con);
			
			// Columns bind in the order shown: three ints, two booleans, then four strings.
			// Username and password are written as ControllerInfo holds them, which is the
			// encrypted form when they were set through saveUserName and saveClearTextPwd.
			PreparedStatement s = con.prepareStatement("insert into ControllerInfo ( ipAddress, cUniqueId, ctrlId, preload, writeToFile, username, password, macAddress, serialNo)  values (?, ?, ?, ?, ?, ?, ?, ?, ?)");
	
			for (int index =0; index < ctrlInfo.length; index++) {
				s.setInt(1, ctrlInfo[index].getIpAddress());
				s.setInt(2, ctrlInfo[index].getCUniqueId());				
				s.setInt(3, ctrlInfo[index].getCtrlId());	
				s.setBoolean(4, ctrlInfo[index].isPreload());	
				s.setBoolean(5, ctrlInfo[index].isWriteToFile());	
				s.setString(6, ctrlInfo[index].getUsername());
				s.setString(7, ctrlInfo[index].getPassword());
				s.setString(8, ctrlInfo[index].getMacAddress());
				s.setString(9, ctrlInfo[index].getSerialNo());
				
				// Rows are queued here and sent together by the single executeBatch call after the
				// loop.
				s.addBatch();
			}
			s.executeBatch();
			s.close();
			
			DbConnectionMgr.endDbTransaction(con, 1);
		} catch (Exception ex) {
			ControllerLogManager.error(ex);
			throw new ControllerException(ex.getMessage(), ex);
		}
	}

	
	public static ControllerInfo[] selectControllerInfoFromDb() throws ControllerException {
		// Returns null, not an empty array, when the database is disabled, so callers must check
		// for null.
		if (! DbConnectionMgr.isUseDbFlag())  return null;
		try {
			Connection con = DbConnectionMgr.beginDbTransaction();	
			// ==========================================
			// Get Row Count for the Collection Size
			// ==========================================
			PreparedStatement selectStmt = con.prepareStatement("select cUniqueId from ControllerInfo", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);	
			ResultSet ctrlSnapshot = selectStmt.executeQuery();
			ctrlSnapshot.last();	 
			int rowCount = ctrlSnapshot.getRow();
			selectStmt.close();
			ControllerInfo[] ctrlInfoArr = new ControllerInfo[rowCount];
			int index = 0;
			selectStmt = con.prepareStatement("select ipAddress, cUniqueId, ctrlId, preload, writeToFile, username, password, macAddress, serialNo from ControllerInfo", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);	
			ctrlSnapshot = selectStmt.executeQuery();	
			while (ctrlSnapshot.next()) {
				ctrlInfoArr[index] = new ControllerInfo();
				ctrlInfoArr[index].setIpAddress(ctrlSnapshot.getInt("ipAddress"));
				ctrlInfoArr[index].setCUniqueId(ctrlSnapshot.getInt("cUniqueId"));
				ctrlInfoArr[index].setCtrlId(ctrlSnapshot.getInt("ctrlId"));
				ctrlInfoArr[index].setPreload(ctrlSnapshot.getBoolean("preload"));
				ctrlInfoArr[index].setWriteToFile(ctrlSnapshot.getBoolean("writeToFile"));
				ctrlInfoArr[index].setUsername(ctrlSnapshot.getString("username"));
				ctrlInfoArr[index].setPassword(ctrlSnapshot.getString("password"));
				ctrlInfoArr[index].setMacAddress(ctrlSnapshot.getString("macAddress"));
				ctrlInfoArr[index++].setSerialNo(ctrlSnapshot.getString("serialNo"));
				// Stops once the array is full, so rows appearing between the count and the second
				// query cannot index past its end; fewer rows leave trailing null entries.
				if (index == rowCount) break;		// break out of loop when all rows converted.
			}
			for (int count = 0; count < rowCount; count++)
				ctrlSnapshot.close();
			selectStmt.close();
			
			DbConnectionMgr.endDbTransaction(con, 1);			
			return ctrlInfoArr;
		} catch (Exception ex) {
			ControllerLogManager.error(ex);
			throw new ControllerException(ex.getMessage(), ex);
		}
	}
	
}
