/*
 * Stores alarm records in the FtAlarm table over JDBC: it deletes by alarm identifier, inserts,
 * updates state and update time, and reads every row back. Each public method returns at once when
 * DbConnectionMgr.isUseDbFlag() is false; the select returns null in that case. Each
 * single-argument method opens its own transaction with beginDbTransaction and ends it with
 * endDbTransaction. On success it commits. If an exception is caught after the transaction opened,
 * it rolls back and rethrows the exception as NmsException. The two-argument delete runs on a
 * connection the caller supplies and does not end it, which lets the insert remove an old row and
 * write the new one in a single transaction.
 */
package com.renrator.nms.alarm.database;

import com.renrator.nms.alarm.data.FtAlarmInfo;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class FtAlarmDbUtil
{
	/**
	 * Wraps the connection-taking overload in a transaction of its own; with a null fault the
	 * inner method only logs, and the empty transaction is still committed.
	 */
	public static void deleteFtAlarmIntoDb(FtAlarmInfo fault) throws NmsException {
		
		if (!DbConnectionMgr.isUseDbFlag())
			return;
		
		Connection transaction = null;

		try {
			transaction = DbConnectionMgr.beginDbTransaction();

			deleteFtAlarmIntoDb(transaction, fault);

			// 1 = commit
			DbConnectionMgr.endDbTransaction(transaction, 1);

		} catch (Exception e) {
			Debug.error(e);

			// The transaction is still null when beginDbTransaction itself threw, and then there
			// is nothing to roll back.
			if (transaction != null) {

				// 2 = roll back
				DbConnectionMgr.endDbTransaction(transaction, 2);
			}
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Neither commits nor rolls back: the caller owns the connection and decides. Failures are
	 * logged and rethrown as NmsException so the caller's handler can roll back.
	 */
	public static void deleteFtAlarmIntoDb(Connection transaction,
			FtAlarmInfo fault) throws NmsException {
		
		if (!DbConnectionMgr.isUseDbFlag())
			return;
		
		try {

			if (fault != null) {
				String strDeleteAlarm = "delete from FtAlarm "
						+ " where alarmIdentifier = ?";

				PreparedStatement psDeleteAlarm = transaction
						.prepareStatement(strDeleteAlarm);

				// Deleting an identifier that has no row affects zero rows and does not count as
				// an error.
				psDeleteAlarm.setLong(1, fault.getAlarmIdentifier());

				psDeleteAlarm.executeUpdate();

				psDeleteAlarm.close();
			} else {
				Debug.print("FaultSeverityInfo array is empty");
			}

		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);

		}
	}

	public static void insertFtAlarmIntoDb(FtAlarmInfo fault)
			throws NmsException {

		if (!DbConnectionMgr.isUseDbFlag())
			return;
		
		Connection transaction = null;

		try {

			// With a null fault no transaction is begun, so the catch has nothing to end, and the
			// method just logs and returns.
			if (fault != null) {

				transaction = DbConnectionMgr.beginDbTransaction();
				// Removing any row with the same identifier first lets an insert replace an
				// existing alarm; because both statements share the transaction, a failed insert
				// also rolls back the delete.
				FtAlarmDbUtil.deleteFtAlarmIntoDb(transaction, fault);
				String strInsertAlarm = "insert into FtAlarm "
						+ "(alarmIdentifier, faultType, faultName, classType, "
						+ " classId, fault, faultInfo, createTS, state, sourceIp) "
						+ "values" + "( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

				PreparedStatement psInsertAlarm = transaction
						.prepareStatement(strInsertAlarm);

				psInsertAlarm.setLong(1, fault.getAlarmIdentifier());
				psInsertAlarm.setInt(2, fault.getFaultType());
				psInsertAlarm.setString(3, fault.getFaultName());
				psInsertAlarm.setInt(4, fault.getClassType());
				// The class identifier is turned into a string by concatenation, so identifier 7
				// is stored as "7" in classId.
				psInsertAlarm
						.setString(5, "" + fault.getClassIdentifier());
				psInsertAlarm.setInt(6, fault.getFault());
				psInsertAlarm.setString(7, fault.getFaultInfo());
				psInsertAlarm.setTimestamp(8, fault.getCreateTS());
				psInsertAlarm.setInt(9, fault.getState());
				psInsertAlarm.setInt(10, fault.getSrcIp());

				psInsertAlarm.executeUpdate();

				psInsertAlarm.close();

				// 1 = commit
				DbConnectionMgr.endDbTransaction(transaction, 1);
			} else {
				Debug.print("FaultSeverityInfo array is empty");
			}

		} catch (Exception e) {
			Debug.error(e);
			if (transaction != null) {
				// 2 = roll back
				DbConnectionMgr.endDbTransaction(transaction, 2);
			}
			throw new NmsException(e.getMessage(), e);
		}

	}

	public static void updateFtAlarmIntoDb(FtAlarmInfo fault)
			throws NmsException {

		if (!DbConnectionMgr.isUseDbFlag())
			return;
		
		Connection transaction = null;

		try {

			if (fault != null) {
				transaction = DbConnectionMgr.beginDbTransaction();
				// Only state and updateTS change and the other columns keep their inserted values;
				// if no row matches, zero rows are updated and the transaction still commits.
				String strInsertAlarm = "update FtAlarm set state = ?, "
						+ " updateTS = ?" + " where alarmIdentifier = ?";

				PreparedStatement psUpdateAlarm = transaction
						.prepareStatement(strInsertAlarm);

				psUpdateAlarm.setInt(1, fault.getState());
				psUpdateAlarm.setTimestamp(2, fault.getUpdateTS());
				psUpdateAlarm.setLong(3, fault.getAlarmIdentifier());

				psUpdateAlarm.executeUpdate();

				psUpdateAlarm.close();

				// 1 = commit
				DbConnectionMgr.endDbTransaction(transaction, 1);
			} else {
				Debug.print("FaultSeverityInfo array is empty");
			}

		} catch (Exception e) {
			Debug.error(e);
			if (transaction != null) {
				// 2 = roll back
				DbConnectionMgr.endDbTransaction(transaction, 2);
			}
			throw new NmsException(e.getMessage(), e);
		}

	}

	/**
	 * Returns null when the database is disabled and a zero-length array when the table is empty.
	 */
	public static FtAlarmInfo[] selectFtAlarmFromDb() throws NmsException {

		if (!DbConnectionMgr.isUseDbFlag())
			return null;
			
		int index = 0;

		Connection transaction = null;

		try {

			transaction = DbConnectionMgr.beginDbTransaction();

			String strSelectAlarm = "select alarmIdentifier from FtAlarm";

			// The result set is scroll-insensitive so that rs.last() can jump to the final row.
			// getRow() then gives that row's 1-based number, which is the row count, or 0 when
			// there are no rows.
			PreparedStatement pstate = transaction.prepareStatement(
					strSelectAlarm, ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			// get the result set
			ResultSet rs = pstate.executeQuery();

			rs.last();

			int nSize = rs.getRow();

			pstate.close();

			FtAlarmInfo[] faultSeverityInfo = null;

			// The array is sized from the first query; for example, 3 rows give length 3, and the
			// second query fills it.
			faultSeverityInfo = new FtAlarmInfo[nSize];

			String strQuery = "select alarmIdentifier, faultType, faultName, classType, classId"
					+ ", fault, faultInfo, updateTS, createTS, sourceIp, state from FtAlarm";

			// create the statement
			pstate = transaction.prepareStatement(strQuery,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			// get the result set
			rs = pstate.executeQuery();

			while (rs.next()) {

				faultSeverityInfo[index] = new FtAlarmInfo();

				faultSeverityInfo[index].setAlarmIdentifier(rs
						.getLong("alarmIdentifier"));
				faultSeverityInfo[index].setClassType(rs
						.getInt("classType"));
				faultSeverityInfo[index]
						.setClassIdentifier(rs.getString("classId"));
				faultSeverityInfo[index].setFaultType(rs
						.getInt("faultType"));
				faultSeverityInfo[index].setFaultName(rs
						.getString("faultName"));
				faultSeverityInfo[index].setFault(rs.getInt("fault"));
				faultSeverityInfo[index].setFaultInfo(rs
						.getString("faultInfo"));
				faultSeverityInfo[index]
						.setCreateTS(rs.getTimestamp("createTS"));
				faultSeverityInfo[index]
						.setUpdateTS(rs.getTimestamp("updateTS"));
				faultSeverityInfo[index].setSrcIp(rs.getInt("sourceIp"));
				faultSeverityInfo[index].setState(rs.getInt("state"));
				
				index++;

				// If the second query returns more rows than were counted, filling stops at nSize
				// and never indexes past the end. If it returns fewer, the remaining entries stay
				// null.
				if (index == nSize) {
					break;
				}
			}

			rs.close();

			pstate.close();

			// 1 = commit
			DbConnectionMgr.endDbTransaction(transaction, 1);

			return faultSeverityInfo;

		} catch (Exception e) {
			Debug.error(e);

			if (transaction != null) {

				// 2 = roll back
				DbConnectionMgr.endDbTransaction(transaction, 2);
			}
			throw new NmsException(e.getMessage(), e);
		}
	}
}
