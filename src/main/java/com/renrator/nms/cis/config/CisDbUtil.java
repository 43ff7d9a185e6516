/*
 * Persists CisInfo entries in the CisInfo table and reads them back through DbConnectionMgr.
 * Writing replaces the whole table: the delete and the batched insert run on one connection from
 * beginDbTransaction, which is ended with 1 on success and with 2 after any failure. Reading
 * counts the rows first and then fills an array of that size. Each method returns at once when
 * DbConnectionMgr.isUseDbFlag() is false, and the read returns null in that case.
 */
package com.renrator.nms.cis.config;

import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.database.DbConnectionMgr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class CisDbUtil {
	/*
	 * Called by insertcisInfoIntoDb(...) inside its transaction.
	 */
	private static void deleteCisInfoFromDb(Connection connection) throws CisException {
		if (!DbConnectionMgr.isUseDbFlag()) {
			return;
		}

		try {
			String sql = "delete from CisInfo";

			PreparedStatement pstmt = connection.prepareStatement(sql);

			pstmt.execute();
			pstmt.close();
		} catch (Exception e) {
			CisLogManager.error(e);
			// This CisException reaches the catch in insertcisInfoIntoDb, which ends the
			// transaction with 2 and wraps the exception once more.
			throw new CisException(e.getMessage(), e);
		}
	}

	/*
	 * Replaces all rows of the CisInfo table with the given entries.
	 */
	public static void insertcisInfoIntoDb(CisInfo[] controllers) throws CisException {
		if (!DbConnectionMgr.isUseDbFlag()) {
			return;
		}

		Connection connection = null;

		try {
			// The delete and every batched insert below run on this one connection, so they sit in
			// the same transaction.
			connection = DbConnectionMgr.beginDbTransaction();

			deleteCisInfoFromDb(connection);

			String sql = "insert into CisInfo ( ipAddress, cUniqueId, cisId, preload, "
					+ "writeToFile, username, password, macAddress, serialNo, productId) "
					+ " values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

			PreparedStatement pstmt = connection.prepareStatement(sql);

			// Adds one batch entry per element, binding the ten parameters in the column order of
			// the insert. An empty array adds no entries, so the table is left empty after the
			// delete. A null array throws a NullPointerException here and takes the failure path.
			for (int i = 0; i < controllers.length; i++) {
				pstmt.setInt(1, controllers[i].getIpAddress());
				pstmt.setInt(2, controllers[i].getCUniqueId());
				pstmt.setInt(3, controllers[i].getCisId());
				pstmt.setBoolean(4, controllers[i].isPreload());
				pstmt.setBoolean(5, controllers[i].isWriteToFile());
				pstmt.setString(6, controllers[i].getUsername());
				pstmt.setString(7, controllers[i].getPassword());
				pstmt.setString(8, controllers[i].getMacAddress());
				pstmt.setString(9, controllers[i].getSerialNo());
				pstmt.setInt(10, controllers[i].getProductId());

				pstmt.addBatch();
			}

			pstmt.executeBatch();
			pstmt.close();
			DbConnectionMgr.endDbTransaction(connection, 1);
		} catch (Exception e) {
			CisLogManager.error(e);
			try {
				// connection is still null only when beginDbTransaction itself failed, so there is
				// no transaction to end.
				if (connection != null) {
					DbConnectionMgr.endDbTransaction(connection, 2);
				}
			} catch (Exception ee) {
				CisLogManager.error(ee);
			}
			throw new CisException(e.getMessage(), e);
		}
	}

	/*
	 * Reads all rows of the CisInfo table; the row count is taken first to size the array.
	 */
	public static CisInfo[] selectCisInfoFromDb() throws CisException {
		if (!DbConnectionMgr.isUseDbFlag()) {
			return null;
		}

		Connection connection = null;

		try {
			connection = DbConnectionMgr.beginDbTransaction();

			String sql = "select cUniqueId from CisInfo";

			PreparedStatement pstmt = connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			ResultSet rset = pstmt.executeQuery();

			// Moving to the last row of the scroll-insensitive result lets getRow() give the row
			// count. An empty table gives 0 and a zero-length array.
			rset.last();

			int size = rset.getRow();

			pstmt.close();

			CisInfo[] cis = new CisInfo[size];

			int index = 0;

			sql = "select ipAddress, cUniqueId, cisId, preload, "
					+ "writeToFile, username, password, macAddress, serialNo, productId" + " from CisInfo";

			pstmt = connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			rset = pstmt.executeQuery();

			while (rset.next()) {
				cis[index] = new CisInfo();

				cis[index].setIpAddress(rset.getInt("ipAddress"));
				cis[index].setCUniqueId(rset.getInt("cUniqueId"));
				cis[index].setCisId(rset.getInt("cisId"));
				cis[index].setPreload(rset.getBoolean("preload"));
				cis[index].setWriteToFile(rset.getBoolean("writeToFile"));
				cis[index].setUsername(rset.getString("username"));
				cis[index].setPassword(rset.getString("password"));
				cis[index].setMacAddress(rset.getString("macAddress"));
				cis[index].setSerialNo(rset.getString("serialNo"));
				cis[index].setProductId(rset.getInt("productId"));

				index++;
				// Filling stops once the array is full, so extra rows that appear between the
				// count and this query cannot overrun it. If fewer rows come back, the trailing
				// slots stay null.
				if (index == cis.length) {
					break;
				}
			}

			for (int i = 0; i < cis.length; i++) {
				rset.close();
			}

			pstmt.close();

			DbConnectionMgr.endDbTransaction(connection, 1);

			return cis;
		} catch (Exception e) {
			CisLogManager.error(e);
			try {
				if (connection != null) {
					DbConnectionMgr.endDbTransaction(connection, 2);
				}
			} catch (Exception ee) {
				CisLogManager.error(ee);
			}
			throw new CisException(e.getMessage(), e);
		}
	}
}
