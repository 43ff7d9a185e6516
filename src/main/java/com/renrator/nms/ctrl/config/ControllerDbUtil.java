/*
 * Persists the controller list in the ControllerInfo table and loads it back, each call within one
 * database transaction. Writing replaces the whole table: all rows are deleted, the array is
 * inserted as one batch, and the result is committed. Reading counts the rows first, sizes the
 * array from that count, then fills it from a second query. With database use switched off,
 * writing does nothing and reading returns null. Any failure is logged, rolled back when a
 * connection was opened, and rethrown as ControllerException.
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
	 * Runs on the caller's connection and transaction, so the delete is committed or rolled back
	 * together with the inserts that follow.
	 */
	private static void deleteControllerInfoFromDb(Connection conn) throws ControllerException {
		if ( !DbConnectionMgr.isUseDbFlag() ) {
			return;
		}

		try {
			PreparedStatement stmt = conn.prepareStatement("delete from ControllerInfo");
			stmt.execute();
			stmt.close();

		} catch (Exception e) {
			ControllerLogManager.error(e);
			throw new ControllerException(e.getMessage(), e);
		}
	}

	public static void insertctrlInfoIntoDb(ControllerInfo[] ctrls) throws ControllerException {

		if ( !DbConnectionMgr.isUseDbFlag() ) {
			return;
		}

		Connection conn = null;
		try {
			conn = DbConnectionMgr.beginDbTransaction();

			// An empty array still clears the table, so the commit leaves it empty.
			deleteControllerInfoFromDb(conn);

			String sql = "insert into ControllerInfo ( ipAddress, cUniqueId, ctrlId, preload, writeToFile, username, password, macAddress, serialNo, productId)  "
					+ "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			PreparedStatement stmt = conn.prepareStatement(sql);

			for (int i = 0; i < ctrls.length; i++) {
				stmt.setInt(1, ctrls[i].getIpAddress());
				stmt.setInt(2, ctrls[i].getCUniqueId());
				stmt.setInt(3, ctrls[i].getCtrlId());
				stmt.setBoolean(4, ctrls[i].isPreload());
				stmt.setBoolean(5, ctrls[i].isWriteToFile());
				// Username and password are stored as held in the object, which is the encrypted
				// form when they were set through its save methods.
				stmt.setString(6, ctrls[i].getUsername());
				stmt.setString(7, ctrls[i].getPassword());
				stmt.setString(8, ctrls[i].getMacAddress());
				stmt.setString(9, ctrls[i].getSerialNo());
				stmt.setInt(10, ctrls[i].getProductId());
				stmt.addBatch();
			}

			stmt.executeBatch();
			stmt.close();

			// 1 commits the transaction
			DbConnectionMgr.endDbTransaction(conn, 1);

		} catch (Exception e) {
			ControllerLogManager.error(e);
			// A rollback failure is only logged, so the original error is the one rethrown.
			try {
				if (conn != null ){
					// 2 rolls the transaction back
					DbConnectionMgr.endDbTransaction(conn, 2);
				}
			} catch (Exception e1) {
				ControllerLogManager.error(e1);
			}
			throw new ControllerException(e.getMessage(), e);
		}
	}

	public static ControllerInfo[] selectControllerInfoFromDb() throws ControllerException {

		if ( !DbConnectionMgr.isUseDbFlag() ) {
			return null;
		}

		Connection conn = null;
		try {
			conn = DbConnectionMgr.beginDbTransaction();

			String sql = "select cUniqueId from ControllerInfo";
			PreparedStatement stmt = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = stmt.executeQuery();
			// The scroll-insensitive result set allows jumping to the last row, whose row number
			// is the row count. An empty table gives 0 and so a zero-length array.
			rs.last();
			int numRows = rs.getRow();
			stmt.close();

			ControllerInfo[] ctrls = new ControllerInfo[numRows];
			
			int index = 0;
			sql = "select ipAddress, cUniqueId, ctrlId, preload, writeToFile, username, password, macAddress, serialNo, productId from ControllerInfo";
			stmt = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			rs = stmt.executeQuery();
			while (rs.next()) {
				ctrls[index] = new ControllerInfo();
				ctrls[index].setIpAddress(rs.getInt("ipAddress"));
				ctrls[index].setCUniqueId(rs.getInt("cUniqueId"));
				ctrls[index].setCtrlId(rs.getInt("ctrlId"));
				ctrls[index].setPreload(rs.getBoolean("preload"));
				ctrls[index].setWriteToFile(rs.getBoolean("writeToFile"));
				ctrls[index].setUsername(rs.getString("username"));
				ctrls[index].setPassword(rs.getString("password"));
				ctrls[index].setMacAddress(rs.getString("macAddress"));
				ctrls[index].setSerialNo(rs.getString("serialNo"));
				ctrls[index].setProductId(rs.getInt("productId"));
				index++;
				// Stops at the counted size so rows added between the two queries cannot overflow
				// the array. If rows disappear in between, the trailing entries stay null.
				if (index == numRows) {
					break;
				}
			}

			for (int i = 0; i < numRows; i++) {
				rs.close();
			}

			stmt.close();

			DbConnectionMgr.endDbTransaction(conn, 1);
			return ctrls;

		} catch (Exception e) {
			ControllerLogManager.error(e);
			try {
				if (conn != null){
					DbConnectionMgr.endDbTransaction(conn, 2);
				}
			} catch (Exception e1) {
				ControllerLogManager.error(e1);
			}
			throw new ControllerException(e.getMessage(), e);
		}
	}
}
