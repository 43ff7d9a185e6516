/*
 * Static JDBC helpers keep per-CPE rows keyed by cpeSerialInt: they delete a CPE's rows across the
 * config tables and the event table, load those tables into a CpeSysConfig, read or reset
 * lastSetConfigTime in CpeMiscConfig, and insert fault events. Methods that take no Connection
 * open one with DbConnectionMgr.beginDbTransaction and end it with code 1 (commit) on success. On
 * failure they log, end it with 2 (rollback) and rethrow as CpeException. When isUseDbFlag is
 * false they skip the database instead. Methods handed a Connection leave commit and rollback to
 * their caller. Most methods are static synchronized, so those calls are serialized on the class.
 */
package com.renrator.nms.cpe.database;

import com.renrator.nms.cpe.tlv.CpeSysConfig;
import com.renrator.nms.cpe.tlv.CpeSysDiagnostics;
import com.renrator.nms.cpe.tlv.data.CpeApPriorityConfig;
import com.renrator.nms.cpe.util.CpeException;
import com.renrator.nms.cpe.util.CpeFaultStruct;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.database.DbConnectionMgr;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * database operations for the CPE
 */

public class DbCpeOperations {

	/** Delete a CPE Configuration from DB */
	public static synchronized void deleteCpeConfigurationFromDb(int cpeSerialInt) throws CpeException {
		Connection connection = null;
		try {
			if (DbConnectionMgr.isUseDbFlag()) {
				// Passes the open transaction to the overload below, so all nine deletes are
				// committed or rolled back together by this method.
				connection = DbConnectionMgr.beginDbTransaction();
				deleteCpeConfigurationFromDb(connection, cpeSerialInt);
				// 1 = commit
				DbConnectionMgr.endDbTransaction(connection, 1);
			} else {
				// With the database disabled nothing is deleted, and the caller gets no exception,
				// only a logged warning.
				CpeLogManager.warning("deleteCpeConfigurationFromDb: Unable to delete Cpe Information from Db.");
			}
		} catch (Exception e) {
			CpeLogManager.error(e);
			try {
				if (connection != null) {
					// 2 = rollback
					DbConnectionMgr.endDbTransaction(connection, 2);
				}
			} catch (Exception e1) {
				CpeLogManager.error(e1);
			}
			// The rethrow comes after the rollback attempt, so callers see a CpeException even
			// when the rollback itself also failed.
			throw new CpeException(e.getMessage(), e);
		}
	}

	/** Delete a CPE Configuration from DB within a transaction */
	public static synchronized void deleteCpeConfigurationFromDb(Connection dbConnection, int cpeSerialInt) throws CpeException {
		try {
			// The deletes are queued on one statement and sent together by executeBatch; this
			// overload never commits, so the transaction stays in the caller's hands.
			Statement stmt = dbConnection.createStatement();

			String cmd = "delete from CpeUserManagement where cpeSerialInt = " + cpeSerialInt;
			stmt.addBatch(cmd);

			cmd = "delete from CpePreConfigParam where cpeSerialInt = " + cpeSerialInt;
			stmt.addBatch(cmd);

			cmd = "delete from CpeCommonParam where cpeSerialInt = " + cpeSerialInt;
			stmt.addBatch(cmd);

			cmd = "delete from CpeMacFilter where cpeSerialInt = " + cpeSerialInt;
			stmt.addBatch(cmd);

			cmd = "delete from CpeSecurityConfig where cpeSerialInt = " + cpeSerialInt;
			stmt.addBatch(cmd);

			cmd = "delete from CpeVapConfig where cpeSerialInt = " + cpeSerialInt;
			stmt.addBatch(cmd);

			cmd = "delete from CpeMiscConfig where cpeSerialInt = " + cpeSerialInt;
			stmt.addBatch(cmd);

			cmd = "delete from CpeApPriorityConfig where cpeSerialInt = " + cpeSerialInt;
			stmt.addBatch(cmd);

			// The event table matches on a column named cpeSerial rather than cpeSerialInt, but it
			// receives the same value.
			cmd = "delete from FtCpeEvents where cpeSerial = " + cpeSerialInt;
			stmt.addBatch(cmd);

			stmt.executeBatch();
			stmt.close();
		} catch (BatchUpdateException bue) {
			// SQL failures are logged with every chained exception and rethrown as CpeException,
			// so the caller rolls back.
			SQLException ex = bue;
			while (ex != null) {
				CpeLogManager.error(ex);
				ex = ex.getNextException();
			}
			throw new CpeException(bue.getMessage(), bue);
		} catch (SQLException sqle) {
			SQLException ex = sqle;
			while (ex != null) {
				CpeLogManager.error(ex);
				ex = ex.getNextException();
			}
			throw new CpeException(sqle.getMessage(), sqle);
		} catch (Exception e) {
			CpeLogManager.error(e);
			throw new CpeException(e.getMessage(), e);
		}
	}

	/** Load CPE configuration information from database for the given cpeSerialInt */
	public static synchronized void loadCpeInfoFromDb(Connection connection, CpeSysConfig cpeSysConfig, CpeSysDiagnostics cpeSysDiagnostics)
			throws CpeException {
		try {
			// A null cpeSysConfig makes the whole load a no-op. Otherwise tables load in a fixed
			// order: common params, AP priority, misc, pre-config only when that object exists,
			// VAP, and last the VAP's security config.
			if (cpeSysConfig != null) {
				/** Obtain the database id (cpeSerialInt) for this CPE.
				 *  The id is stored as a parameter in CpeSysConfig object */
				int cpeSerialInt = cpeSysConfig.getCpeSerialInt();
				loadCpeCommonParam(connection, cpeSysConfig, cpeSerialInt);
				loadCpeApPriorityConfig(connection, cpeSysConfig, cpeSerialInt);
				//Load misc information
				cpeSysConfig.getCpeMiscConfig().queryDb(connection, cpeSerialInt, 0);

				//Load pre-configuration parameters
				if (cpeSysConfig.getCpePreConfigParam() != null) {
					cpeSysConfig.getCpePreConfigParam().queryDb(connection, cpeSerialInt, 0);
				}

				//Load VapConfigInfo
				cpeSysConfig.getCpeVapConfig().queryDb(connection, cpeSerialInt, 0);

				//Load security config of the VapConfig
				cpeSysConfig.getCpeVapConfig().getCpeSecurityConfig().queryDb(connection, cpeSerialInt, 0);

			}

		} catch (Exception e) {
			CpeLogManager.error(e);
			throw new CpeException(e.getMessage(), e);
		}
	}

	public static synchronized void loadCpeCommonParam(Connection connection, CpeSysConfig cpeSysConfig, int cpeSerialInt) throws CpeException {
		try {
			if (cpeSysConfig != null) {
				// The serial goes in as both the second and third argument here, while the ACL
				// query and the other loaders pass 0 as the third.
				cpeSysConfig.getCpeCommonParam().queryDb(connection, cpeSerialInt, cpeSerialInt);
				cpeSysConfig.getCpeCommonParam().queryAclListDb(connection, cpeSerialInt, 0);
			}
		} catch (Exception e) {
			CpeLogManager.error(e);
			throw new CpeException(e.getMessage(), e);
		}
	}

	public static synchronized void loadCpeApPriorityConfig(Connection connection, CpeSysConfig cpeSysConfig, int cpeSerialInt) throws CpeException {
		try {
			if (cpeSysConfig != null) {
				try {
					ResultSet resultSet = null;

					int index = 0;
					String getIfIndexQuery = "select ifIndex from CpeApPriorityConfig where cpeSerialInt = ?";
					// Phase one reads only the ifIndex values and adds one fresh entry per row.
					// Phase two runs after this statement is closed and has each entry load its
					// own columns by its index.
					PreparedStatement preparedStatement = connection.prepareStatement(getIfIndexQuery, ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);
					preparedStatement.setInt(1, cpeSerialInt);
					resultSet = preparedStatement.executeQuery();
					while (resultSet.next()) {
						// The column is read as a short and narrowed to byte, so values outside
						// -128..127 wrap; 200, for example, becomes -56.
						byte ifIndex = (byte) resultSet.getShort("ifIndex");
						CpeApPriorityConfig apPriorityConfig = new CpeApPriorityConfig();
						apPriorityConfig.setIndex(ifIndex, true);

						cpeSysConfig.getCpeApPriorityConfig().add(ifIndex, apPriorityConfig);
					}
					resultSet.close();
					preparedStatement.close();
					for (CpeApPriorityConfig apPriorityConfig : cpeSysConfig.getCpeApPriorityConfig()) {
						int ifIndex = apPriorityConfig.getIndex();
						apPriorityConfig.queryDb(connection, cpeSerialInt, ifIndex);
					}

				} catch (Exception e) {
					CpeLogManager.error(e);
					throw new CpeException(e.getMessage(), e);
				}
			}
		} catch (Exception e) {
			// An exception from the inner block is logged a second time here and wrapped in a
			// further CpeException.
			CpeLogManager.error(e);
			throw new CpeException(e.getMessage(), e);
		}
	}

	/** Get the last System Config time of this node.
	 *  This method returns 0 if no time is stored for the node. */
	public static synchronized long getLastSetConfigTimeFromDb(int cpeSerialInt) throws CpeException {
		// Stays 0 when the database is disabled or no row matches; with several matching rows, the
		// last one read wins.
		long lastSetConfigTime = 0;
		if (DbConnectionMgr.isUseDbFlag()) {
			Connection dbConnection = null;
			try {
				dbConnection = DbConnectionMgr.beginDbTransaction();
				String queryString = "Select lastSetConfigTime from CpeMiscConfig " + "WHERE cpeSerialInt = " + cpeSerialInt;
				PreparedStatement fetchStmt = dbConnection.prepareStatement(queryString, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				ResultSet resultSet = fetchStmt.executeQuery();
				while (resultSet.next()) {
					lastSetConfigTime = resultSet.getLong(1);
				}
				resultSet.close();
				fetchStmt.close();
				// Even this read-only query runs inside a transaction, which is ended with commit.
				DbConnectionMgr.endDbTransaction(dbConnection, 1);
			} catch (Exception e) {
				CpeLogManager.error(e);
				try {
					if (dbConnection != null) {
						DbConnectionMgr.endDbTransaction(dbConnection, 2);
					}
				} catch (Exception e1) {
					CpeLogManager.error(e1);
				}
				throw new CpeException(e.getMessage(), e);
			}
		}
		return lastSetConfigTime;
	}

	/** Resets the 'lastSetConfigTime' for all the nodes in the given list */
	public static void resetLastSetConfigTimeForSelectedNodes(ArrayList<Integer> nodeIndexList) throws CpeException {
		if (!DbConnectionMgr.isUseDbFlag()) {
			return;
		}
		Connection connection = null;
		try {
			int size = nodeIndexList.size();
			int nodeSerial = 0;
			// Builds the IN list by appending every id but the last with a trailing comma, then
			// closing with the last one: [5, 7, 9] gives (5,7,9), and [5] skips the loop and gives
			// (5). An empty list fails at get(0) before any connection exists, so the catch only
			// logs and wraps it.
			StringBuffer updateStatementStr = new StringBuffer("(");
			int index;
			for (index = 0; index < (size - 1); index++) {
				nodeSerial = (nodeIndexList.get(index).intValue());
				updateStatementStr.append("" + nodeSerial + ",");
			}
			nodeSerial = (nodeIndexList.get(index).intValue());
			updateStatementStr.append("" + nodeSerial + ")");
			connection = DbConnectionMgr.beginDbTransaction();

			PreparedStatement updateStmt = connection.prepareStatement("UPDATE CpeMiscConfig SET " + "lastSetConfigTime = 0, " + "dateTime = ? "
					+ "WHERE cpeSerialInt IN " + updateStatementStr.toString());

			// Every listed row gets the current time in dateTime while lastSetConfigTime is
			// zeroed.
			updateStmt.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));

			updateStmt.executeUpdate();
			updateStmt.close();
			DbConnectionMgr.endDbTransaction(connection, 1);
		} catch (Exception e) {
			CpeLogManager.error(e);
			try {
				if (connection != null) {
					DbConnectionMgr.endDbTransaction(connection, 2);
				}
			} catch (Exception e1) {
				CpeLogManager.error(e1);
			}
			throw new CpeException(e.getMessage(), e);
		}
	}

	/** To insert records in FtCpeEvents Table. */
	public static synchronized void insertIntoFtCpeEvents(int cpeSerialInt, CpeFaultStruct cpeFaultStruct) throws CpeException {
		Connection connection = null;
		// A disabled database makes the insert return without doing anything.
		if (!DbConnectionMgr.isUseDbFlag()) {
			return;
		}
		try {
			connection = DbConnectionMgr.beginDbTransaction();
			String insertQueryString = "insert into FtCpeEvents " + "(cpeSerial, serialNoStr, severity, date, faultType, description) "
					+ "values (?, ?, ?, ?, ?, ?)";
			PreparedStatement insertStmt = connection.prepareStatement(insertQueryString);
			insertStmt.setInt(1, cpeSerialInt);
			insertStmt.setString(2, cpeFaultStruct.getSerialNoStr());
			insertStmt.setInt(3, cpeFaultStruct.getSeverity());
			insertStmt.setLong(4, cpeFaultStruct.getDate());
			insertStmt.setInt(5, cpeFaultStruct.getTypeOfFault());
			// The stored description is the one the fault struct derives from its own fault type.
			insertStmt.setString(6, cpeFaultStruct.getDescription(cpeFaultStruct.getTypeOfFault()));
			insertStmt.executeUpdate();
			insertStmt.close();
			DbConnectionMgr.endDbTransaction(connection, 1);
		} catch (Exception e) {
			// Insert failures are logged at severe level rather than the error level used
			// elsewhere in this class.
			CpeLogManager.severe(e);
			try {
				if (connection != null) {
					DbConnectionMgr.endDbTransaction(connection, 2);
				}
			} catch (Exception e1) {
				CpeLogManager.error(e1);
			}
			throw new CpeException(e.getMessage(), e);
		}
	}

}
