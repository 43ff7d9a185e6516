package com.renrator.nms.alarm.database;

import com.renrator.nms.alarm.data.FaultSeverityInfo;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Name of the class : FaultSeverityDbUtil
 * 
 * <pre>
 * This class is responsible for writing all fault severity information to the database
 * </pre>
 * 
 */
public class FaultSeverityDbUtil {

	/**
	 * This function writes level of severity for system to the database
	 * 
	 * @param severity
	 * @throws NmsException
	 */
	public static void insertFaultSeverityIntoDb(FaultSeverityInfo severity[]) throws NmsException {

		if (!DbConnectionMgr.isUseDbFlag()) {
			return;
		}

		Connection conn = null;
		try {
			// Unlike the fault writers, an empty array is treated like null here. It is only
			// logged and the existing table is kept.
			if (severity != null && severity.length > 0) {
				conn = DbConnectionMgr.beginDbTransaction();

				// reset the table
				Statement st = conn.createStatement();
				// Cleared inside the same transaction as the inserts, so the table ends up holding
				// exactly the given levels.
				st.addBatch("delete from FaultSeverityList");
				st.executeBatch();
				st.close();

				// batch the inserts only after a reset; text values are bound as parameters
				PreparedStatement ps = conn.prepareStatement(
						"insert into FaultSeverityList (severityType, severityName, severityDesc) values (?, ?, ?)");
				for (int f = 0; f < severity.length; f++) {
					int type = severity[f].getCategoryType();
					// String.valueOf stores a null name or description as the text "null", not as
					// SQL NULL.
					String name = String.valueOf(severity[f].getCategoryStr());
					String desc = String.valueOf(severity[f].getDescription());
					ps.setInt(1, type);
					ps.setString(2, name);
					ps.setString(3, desc);
					ps.addBatch();
				}
				ps.executeBatch();
				ps.close();
				DbConnectionMgr.endDbTransaction(conn, 1);
			} else {
				Debug.print("FaultSeverityInfo array is empty");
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
	 * Retrieve all severity levels from the database
	 * 
	 * @return list of severities
	 * @throws NmsException
	 */
	public static FaultSeverityInfo[] selectFaultSeverityFromDb() throws NmsException {

		// null means the database is off. An empty table yields a zero-length array.
		if (!DbConnectionMgr.isUseDbFlag()) {
			return null;
		}

		Connection conn = null;
		try {

			conn = DbConnectionMgr.beginDbTransaction();

			// first determine how big
			PreparedStatement sql = conn.prepareStatement("select severityType from FaultSeverityList",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ResultSet result = sql.executeQuery();
			// Scrolling to the last row gives the row count, and it is 0 on an empty result.
			result.last();
			int elements = result.getRow();
			sql.close();

			int a = 0;
			FaultSeverityInfo severity[] = new FaultSeverityInfo[elements];
			// now create the array
			sql = conn.prepareStatement("select severityType, severityName, severityDesc from FaultSeverityList",
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			result = sql.executeQuery();
			while (result.next()) {
				int type = result.getInt("severityType");
				String name = result.getString("severityName");
				String desc = result.getString("severityDesc");
				// add object to array
				severity[a] = new FaultSeverityInfo(type, name, desc);
				a++;
				// Stops at the counted size so the index never runs past the array.
				if (a == elements) {
					break;
				}
			}
			result.close();
			sql.close();
			DbConnectionMgr.endDbTransaction(conn, 1);

			return severity;

		} catch (Exception ex) {
			Debug.error(ex);
			if (conn != null) {
				DbConnectionMgr.endDbTransaction(conn, 2);
			}
			throw new NmsException(ex.getMessage(), ex);
		}
	}
}
