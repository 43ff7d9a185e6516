/*
 * Saves and loads the rules that tie each fault event to its actions, using two tables joined by
 * faultIdentifier: FaultEventList holds one row per rule and FaultActionList one row per action.
 * Saving deletes all rows in both tables, then rewrites them from the array within one
 * transaction, so the stored set is replaced rather than merged. Loading sizes the array from a
 * row count, fills each rule, then queries its actions. With the database flag off, both methods
 * return without touching the database.
 */
package com.renrator.nms.alarm.database;

import com.renrator.nms.alarm.data.ActionInfo;
import com.renrator.nms.alarm.data.FaultEventActionInfo;
import com.renrator.nms.alarm.data.FaultEventInfo;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbUtils;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Iterator;

/**
 * Name of the class : FaultEventActionDbUtil
 * 
 * <pre>
 * This class is responsible for inserting or retrieving faults and actions it to or from database.
 * </pre>
 * 
 */
public class FaultEventActionDbUtil {

	/**
	 * Inserts faults and corresponding actions in the database.
	 * 
	 * @param faultsAction
	 * @throws NmsException
	 */
	public static void insertFaultEventActionIntoDb(FaultEventActionInfo faultsAction[]) throws NmsException {

		if (!DbConnectionMgr.isUseDbFlag()) {
			return;
		}

		Connection conn = null;
		try {

			// A null array skips the transaction and leaves both tables as they were; an empty
			// array still clears them.
			if (faultsAction != null) {

				conn = DbConnectionMgr.beginDbTransaction();

				// reset the tables
				Statement st = conn.createStatement();
				// Both tables are emptied before any insert, so stored rules absent from the array
				// are gone after a save.
				st.addBatch("delete from FaultEventList");
				st.addBatch("delete from FaultActionList");
				st.executeBatch();
				st.close();

				// insert only after a reset; text values are bound as parameters
				PreparedStatement actionSt = conn.prepareStatement(
						"insert into FaultActionList (faultIdentifier, ifIndex, actionType, value, secondValue) values (?, ?, ?, ?, ?)");
				for (int f = 0; f < faultsAction.length; f++) {
					FaultEventInfo fault = faultsAction[f].getFaults();
					long faultIdentifier = faultsAction[f].getFaultIdentifier();
					// String.valueOf turns a null name into the text "null" rather than failing.
					String faultName = String.valueOf(fault.getFaultName());
					int classType = fault.getClassType();
					// The class identifier is stored as its string form and read back as a String,
					// so a non-String identifier does not return with its original type.
					String classId = String.valueOf(fault.getClassIdentifier());
					int faultType = fault.getFaultType();
					byte state = faultsAction[f].getState();
					int faultCount = fault.getFaults().size();
					// The fault numbers are written into the SQL text by DbUtils.intToSqlArray, so
					// that text differs per rule and a new statement is prepared for each.
					PreparedStatement faultSt = conn.prepareStatement(
							"insert into FaultEventList (faultIdentifier, faultName, faultType, classType, classId, faultCount, state, faults) values (?, ?, ?, ?, ?, ?, ?,"
							+ DbUtils.intToSqlArray(fault.getFaults().toArray()) + ")");
					faultSt.setLong(1, faultIdentifier);
					faultSt.setString(2, faultName);
					faultSt.setInt(3, faultType);
					faultSt.setInt(4, classType);
					faultSt.setString(5, classId);
					faultSt.setInt(6, faultCount);
					faultSt.setByte(7, state);
					faultSt.executeUpdate();
					faultSt.close();

					// ifIndex numbers actions from 1 within each rule and restarts for the next: a
					// rule with three actions gives rows 1, 2 and 3.
					int ac = 0;
					for (Iterator<ActionInfo> iter = faultsAction[f].getActions().iterator(); iter.hasNext();) {
						ac++;
						ActionInfo action = iter.next();
						int actionType = action.getActionType();
						String value = String.valueOf(action.getValue());
						String secondValue = String.valueOf(action.getSecondValue());
						actionSt.setLong(1, faultIdentifier);
						actionSt.setInt(2, ac);
						actionSt.setInt(3, actionType);
						actionSt.setString(4, value);
						actionSt.setString(5, secondValue);
						actionSt.addBatch();
					}
				}
				// Action rows for every rule go in a single batch, sent after the last
				// FaultEventList insert.
				actionSt.executeBatch();
				actionSt.close();
				DbConnectionMgr.endDbTransaction(conn, 1);
			} else {
				Debug.print("FaultEventActionInfo array is empty");
			}
		} catch (Exception ex) {
			Debug.error(ex);
			if (conn != null) {
				DbConnectionMgr.endDbTransaction(conn, 2);
			}
			throw new NmsException(ex.getMessage(), ex);
		}
	}

	/**
	 * Retrieves faults and corresponding actions from the database.
	 * 
	 * @return return array of faults and corresponding actions
	 * @throws NmsException
	 */
	public static FaultEventActionInfo[] selectFaultEventActionFromDb() throws NmsException {

		// Returns null, not an empty array, when the database is disabled.
		if (!DbConnectionMgr.isUseDbFlag()) {
			return null;
		}

		Connection conn = null;
		try {

			conn = DbConnectionMgr.beginDbTransaction();

			// first determine how big
			PreparedStatement sql = conn.prepareStatement(
					"select faultIdentifier from FaultEventList",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ResultSet result = sql.executeQuery();
			// The last row's number serves as the row count: four rows yield 4, an empty table 0.
			result.last();
			int elements = result.getRow();
			sql.close();

			FaultEventActionInfo faultsAction[] = new FaultEventActionInfo[elements];
			int a = 0;
			// now create the array
			sql = conn.prepareStatement(
					"select faultIdentifier, faultName, faultType, classType, classId, faultCount, state, faults from FaultEventList",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			result = sql.executeQuery();
			while (result.next()) {
				faultsAction[a] = new FaultEventActionInfo();

				// add object to array
				faultsAction[a].setFaultIdentifier(result.getLong("faultIdentifier"));
				faultsAction[a].setState((byte)result.getInt("state"));
				FaultEventInfo fault = faultsAction[a].getFaults();
				fault.setFaultType(result.getInt("faultType"));
				fault.setFaultName(result.getString("faultName"));
				fault.setClassType(result.getInt("classType"));
				fault.setClassIdentifier(result.getString("classId"));

				// extract original arrays
				int faultCount = result.getInt("faultCount");
				int[] faults;
				// PostgreSQL returns the faults column as an SQL array; otherwise it comes back as
				// text and is parsed into faultCount integers.
				if (DbConnectionMgr.isPostgreSql()) {
					faults = DbUtils.sqlArrayToInt(result.getArray("faults"), faultCount);
				} else {
					faults = DbUtils.sqlStringArrayToInt(result.getString("faults"), faultCount);
				}
				// add fault values to result array
				fault.getFaults().clear();
				for (int i = 0; i < faults.length; i++) {
					fault.getFaults().add(Integer.valueOf(faults[i]));
				}
				a++;
				// Stopping at elements keeps writes inside the array if the second query returns
				// more rows than were counted.
				if (a == elements) {
					break;
				}
			}
			result.close();
			sql.close();

			// Each rule's actions are fetched by faultIdentifier; ifIndex is not selected, so
			// their order is whatever the database returns.
			for (int i = 0; i < elements; i++) {
				faultsAction[i].getActions().clear();
				sql = conn.prepareStatement(
								"select faultIdentifier, actionType, value, secondValue from FaultActionList where faultIdentifier = ?",
								ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				sql.setLong(1, faultsAction[i].getFaultIdentifier());
				result = sql.executeQuery();
				while (result.next()) {
					int actionType = result.getInt("actionType");
					String value = result.getString("value");
					String secondValue = result.getString("secondValue");

					faultsAction[i].getActions().add(new ActionInfo(actionType, value, secondValue));
				}
			}
			result.close();
			sql.close();
			DbConnectionMgr.endDbTransaction(conn, 1);
			return faultsAction;

		} catch (Exception ex) {
			Debug.error(ex);
			if (conn != null) {
				DbConnectionMgr.endDbTransaction(conn, 2);
			}
			throw new NmsException(ex.getMessage(), ex);
		}

	}
}
