package com.renrator.nms.alarm.database;

import com.renrator.nms.alarm.data.FaultEventInfo;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbUtils;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Name of the class : FaultEventDbUtil
 * 
 * <pre>
 * This class is responsible for writing all faults instances to the database
 * </pre>
 * 
 */
public class FaultEventDbUtil {

	/**
	 * Stores all faults instances to database
	 * 
	 * @param faults
	 * @throws NmsException
	 */
	public static void insertFaultEventIntoDb(FaultEventInfo[] faults) throws NmsException {

		// With the database switched off, nothing is written and no error is raised.
		if (!DbConnectionMgr.isUseDbFlag()) {
			return;
		}

		Connection conn = null;
		try {
			if (faults != null) {
				conn = DbConnectionMgr.beginDbTransaction();

				// reset the table
				Statement st = conn.createStatement();
				// The table is cleared and refilled in one transaction. A null array leaves it
				// untouched, and an empty array leaves it empty.
				st.addBatch("delete from FaultsList");
				st.executeBatch();
				st.close();

				// insert only after a reset; the name is bound as a parameter
				for (int f = 0; f < faults.length; f++) {
					// Neither classIdentifier nor any identifier is stored here, so loaded faults
					// have a null classIdentifier.
					String faultName = String.valueOf(faults[f].getFaultName());
					int classType = faults[f].getClassType();
					int faultType = faults[f].getFaultType();
					// Saved so the loader reads back exactly this many codes.
					int faultCount = faults[f].getFaults().size();
					PreparedStatement ps = conn.prepareStatement(
							"insert into FaultsList (faultName, faultType, classType, faultCount, faults) values (?, ?, ?, ?,"
							+ DbUtils.intToSqlArray(faults[f].getFaults().toArray()) + ")");
					ps.setString(1, faultName);
					ps.setInt(2, faultType);
					ps.setInt(3, classType);
					ps.setInt(4, faultCount);
					ps.executeUpdate();
					ps.close();
				}
				DbConnectionMgr.endDbTransaction(conn, 1);
			} else {
				Debug.print("FaultEventInfo array is empty");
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
	 * Loads all list of fault instances from the database
	 * 
	 * @return all list of fault instances
	 * @throws NmsException
	 */
	public static FaultEventInfo[] selectFaultEventFromDb() throws NmsException {

		// null means the database is off. An empty table yields a zero-length array.
		if (!DbConnectionMgr.isUseDbFlag()) {
			return null;
		}

		Connection conn = null;
		try {

			conn = DbConnectionMgr.beginDbTransaction();

			// first determine how big
			PreparedStatement sql = conn.prepareStatement("select faultName from FaultsList",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ResultSet result = sql.executeQuery();
			// Scrolling to the last row gives the row count, and it is 0 on an empty result.
			result.last();
			int elements = result.getRow();
			sql.close();

			FaultEventInfo[] faults = new FaultEventInfo[elements];
			int a = 0;
			// now create the array
			sql = conn.prepareStatement("select faultName, faultType, classType, faultCount, faults from FaultsList",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			result = sql.executeQuery();
			while (result.next()) {
				// add object to array
				faults[a] = new FaultEventInfo();
				faults[a].setFaultType(result.getInt("faultType"));
				faults[a].setFaultName(result.getString("faultName"));
				faults[a].setClassType(result.getInt("classType"));

				// extract original arrays
				int faultCount = result.getInt("faultCount");
				int[] faultsArr;
				// PostgreSQL returns a real array. Other databases return text, which is parsed
				// using the stored count.
				if (DbConnectionMgr.isPostgreSql()) {
					faultsArr = DbUtils.sqlArrayToInt(result.getArray("faults"), faultCount);
				} else {
					faultsArr = DbUtils.sqlStringArrayToInt(result.getString("faults"), faultCount);
				}
				// add fault values to result array
				faults[a].getFaults().clear();
				for (int i = 0; i < faultsArr.length; i++) {
					faults[a].getFaults().add(Integer.valueOf(faultsArr[i]));
				}
				a++;
				// Stops at the counted size so the index never runs past the array.
				if (a == elements) {
					break;
				}
			}
			result.close();
			sql.close();
			DbConnectionMgr.endDbTransaction(conn, 1);

			return faults;

		} catch (Exception ex) {
			Debug.error(ex);
			if (conn != null) {
				DbConnectionMgr.endDbTransaction(conn, 2);
			}
			throw new NmsException(ex.getMessage(), ex);
		}
	}
}
