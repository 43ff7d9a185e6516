/*
 * Reads a footprint of three ints (mobile node IP, interface id, dt) from a TLV byte buffer and
 * stores it in the DTFootPrint table, keyed by the numeric id of the RATSessions row whose
 * sessionId matches. The session row is looked up first and created only when absent, so every
 * footprint of one session string shares a single key. Static helpers use the same lookup to read
 * back all footprints of a session, opening and closing their own connection, or to delete them
 * together with their session row.
 */
package com.renrator.nms.tlv.data;

import com.renrator.nms.cis.tlv.BytesBuffer;
import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.javadb.LiteDbConnectionMgr;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class CisDTFootPrint implements CisTlvConstants, Serializable,
		Cloneable, DbOperations {

	private int mobileNodeIp;
	private int ifId;
	private int dt;
	private String sessionId;

	public CisDTFootPrint() {
	}

	/**
	 * Fields are read only when nmsVersion is 2 or more; otherwise nothing is consumed from the
	 * buffer and the object keeps zero ints and a null sessionId. The three removeInt calls must
	 * stay in this order because they follow the wire layout.
	 */
	public CisDTFootPrint(BytesBuffer bb, int nmsVersion, int dbOption,
			Connection con, String sessionId) throws CisException {
		try {
			if (nmsVersion >= 2) {
				this.sessionId = sessionId;
				mobileNodeIp = bb.removeInt();
				ifId = bb.removeInt();
				dt = bb.removeInt();

				// A null connection gives a parsed object without storing it.
				if (con != null) {
					insertIntoDb(con, dbOption);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			CisLogManager.error(e);
			// Any failure here, including the NmsException from insertIntoDb, reaches the caller
			// as a CisException.
			throw new CisException(e.getMessage(), e);
		}
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public int getMobileNodeIp() {
		return mobileNodeIp;
	}

	public void setMobileNodeIp(int mobileNodeIp) {
		this.mobileNodeIp = mobileNodeIp;
	}

	public int getIfId() {
		return ifId;
	}

	public void setIfId(int ifId) {
		this.ifId = ifId;
	}

	public int getDt() {
		return dt;
	}

	public void setDt(int dt) {
		this.dt = dt;
	}

	public void deleteFromDb(Connection con, int dbOption) throws NmsException {

	}

	/**
	 * Returns the id of the first matching row, or -1 when no row matches or the query throws, so
	 * callers read -1 as "no session".
	 */
	private static int getSessionIdKey(Connection con, String sessionId) {
		int id = -1;
		try {
			String query = "Select RATSessions.id FROM RATSessions WHERE sessionId = ?";
			PreparedStatement stmt = con.prepareStatement(query);
			stmt.setString(1, sessionId);

			ResultSet rset = stmt.executeQuery();
			while (rset.next()) {
				id = rset.getInt("id");
				break;
			}
			stmt.close();
		} catch (SQLException e) {
			CisLogManager.warning("Inseting session to RATSESSIONS failed" + e);
		}

		return id;
	}

	/**
	 * Reuses an existing session id. When there is none, it inserts a row and takes the
	 * database-generated key. The result stays -1 if the insert fails or no key comes back.
	 */
	private int insertSession(Connection con) {
		int sessionIdkey = getSessionIdKey(con, sessionId);

		try {
			if (sessionIdkey == -1) {
				String INSERT_RATSESSIONS_SQL = "INSERT INTO RATSessions(sessionid) values (?)";
				PreparedStatement stmt = con.prepareStatement(INSERT_RATSESSIONS_SQL,
						Statement.RETURN_GENERATED_KEYS);
				stmt.setString(1, sessionId);

				stmt.execute();
				ResultSet rs = stmt.getGeneratedKeys();
				
				if (rs.next())
				    sessionIdkey = rs.getInt(1);
				
				stmt.close();
			}
		} catch (SQLException e) {
			CisLogManager.warning("Inseting session to RATSESSIONS failed" + e);
		}

		return sessionIdkey;
	}

	@Override
	public void insertIntoDb(Connection con, int dbOption) throws NmsException {
		try {
			// A null sessionId stores nothing, because there would be no session row to key the
			// footprint on.
			if (getSessionId() == null) {
				return;
			}
			int sessionid = insertSession(con);
			// -1 means the session could neither be found nor created, so the footprint is dropped
			// with only the warning logged by insertSession.
			if (sessionid != -1) {
				// insert the data
				String INSERT_DTFOOTPRINT_SQL = "INSERT INTO DTFootPrint "
						+ "(sessionidkey, " + "mobilenodeip, " + "ifid, "
						+ "dt) values " + "(?, ?, ?, ?)";
				PreparedStatement preparedStmt = con
						.prepareStatement(INSERT_DTFOOTPRINT_SQL);

				preparedStmt.setInt(1, sessionid);
				preparedStmt.setInt(2, getMobileNodeIp());
				preparedStmt.setInt(3, getIfId());
				preparedStmt.setInt(4, getDt());
				preparedStmt.executeUpdate();
				preparedStmt.close();
			}

		} catch (Exception e) {
			CisLogManager.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	@Override
	public void updateDb(Connection con, int dbOption) throws NmsException {

	}

	@Override
	public void queryDb(Connection con, int dbOption, int dbOption2)
			throws NmsException {

	}

	/**
	 * The connection source is chosen by isUseDbFlag, and the finally block checks the same flag
	 * to end the transaction or release the connection. An unknown session gives an empty list
	 * rather than an error.
	 */
	public static List<CisDTFootPrint> getDTFootPrints(String sessionId)
			throws CisException {
		List<CisDTFootPrint> dtFootPrints = new ArrayList<CisDTFootPrint>();

		Statement stmt = null;
		ResultSet rSet = null;
		Connection con = null;
		try {
			if (DbConnectionMgr.isUseDbFlag()) {
				con = DbConnectionMgr.beginDbTransaction();
			} else {
				con = LiteDbConnectionMgr.getConnection();
			}

			int sessionid = getSessionIdKey(con, sessionId);

			if (sessionid != -1) {
				stmt = con.createStatement();
				// The key is an int read from the database, so concatenating it into the SQL text
				// cannot add other SQL.
				rSet = stmt
						.executeQuery("SELECT * FROM DTFootPrint WHERE sessionidkey="
								+ sessionid);
				while (rSet.next()) {
					CisDTFootPrint dt = new CisDTFootPrint();
					dt.setSessionId(sessionId);
					dt.setMobileNodeIp(rSet.getInt("mobilenodeip"));
					dt.setIfId(rSet.getInt("ifid"));
					dt.setDt(rSet.getInt("dt"));
					dtFootPrints.add(dt);
				}
			}
		} catch (Exception e) {
			throw new CisException("Error while fetch DTFootPrints", e);
		} finally {
			try {
				if (stmt != null) {
					stmt.close();
				}
			} catch (Exception e) {
			}
			try {
				if (con != null) {
					if (DbConnectionMgr.isUseDbFlag()) {
						DbConnectionMgr.endDbTransaction(con, 1);
					} else {
						LiteDbConnectionMgr.releaseConnection(con, 1);
					}
				}
			} catch (Exception e) {
			}
		}

		return dtFootPrints;
	}

	public static void deleteDTFootPrint(Connection con, String sessionId) {
		try {
			int id = getSessionIdKey(con, sessionId);

			if (id != -1) {
				Statement stmt = con.createStatement();

				// Footprints are deleted before their session row, so none are left pointing at a
				// removed id. Failures are only logged, and the caller gets no signal.
				stmt.addBatch("delete from DTFootPrint where sessionidkey = "
						+ id);
				stmt.addBatch("delete from RATSessions where id = " + id);

				stmt.executeBatch();
				stmt.close();
			}
		} catch (Exception e) {
			CisLogManager.warning("Failed to delete DT footprints from DB");
		}
	}

	public String toString() {
		return "DTFootPrint{" + "mobileNodeIp= " + mobileNodeIp
				+ ", sessionid=" + sessionId + ", ifif=" + ifId + ", DT=" + dt
				+ "}";
	}

}
