/*
 * Implements the heartbeat DAO with JDBC statements on SrvReduHeartbeatInfo, measuring row age in
 * seconds with the database clock through now() and EPOCH extraction. Rows are keyed by server
 * UID; freshness is judged against SERVER_INACTIVE_TIME_ALLOWED_SEC and purging against
 * ALLOWED_OLDER_ENTRIES_SEC. Every query runs on the connection opened by startTransaction, so one
 * instance serves one transaction.
 */
package com.renrator.nms.srv.redundancy;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.NmsException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ServerRedundancyDBDAOImpl implements ServerRedundancyDAO {
	
	/**
	 * Null until startTransaction; the end methods skip work while it is null, but every query
	 * method needs it set.
	 */
	private Connection dbConn = null;
	
	public ServerRedundancyDBDAOImpl(){}
	
	@Override
	public void chkAndAddServerEntry() throws Exception {
		//Chk if an entry for local server exists
		if (isCurrentServerExist()){
			// Existing row: refresh it as active if no other server holds a fresh active row,
			// otherwise only bump its timestamp.
			String serverID = isActiveServerExist();
			if (serverID == null || ServerRedundancyManager.serverUID.equals(serverID)){
				// The count is ignored here; the update touches the row only if it is already
				// marked active.
				updateActiveServerHeartbeat();
			}else{
				updateTimeForStandby();
			}
		}else {
			//Setup new entry. Possibly Active or standby
			int activityStatus = ServerRedundancyManager.SERVER_STANDBY;
			String serverID = isActiveServerExist();

			if (serverID == null){
				activityStatus = ServerRedundancyManager.SERVER_ACTIVE;
			}
			addNewServerEntry((short)activityStatus);
		}
	}
	
	/**
	 * Returns the UID of a row marked active and updated less than 100 s ago, or null if none.
	 * With several such rows the query has no ordering, so which UID comes back is up to the
	 * database.
	 */
	public String isActiveServerExist() throws Exception {
		String serverID = null;
		PreparedStatement preparedStmnt = dbConn
				.prepareStatement("SELECT srvuid from SrvReduHeartbeatInfo "+
									" WHERE EXTRACT(EPOCH FROM (now() - SrvUpdatedTime)) < ? "+
									"AND SrvActivityStatus = ?");
		preparedStmnt.setLong(1, ServerRedundancyManager.SERVER_INACTIVE_TIME_ALLOWED_SEC);
		preparedStmnt.setShort(2, ServerRedundancyManager.SERVER_ACTIVE);
		
		ResultSet rSet = preparedStmnt.executeQuery();

		if(rSet.next()) {
			serverID = rSet.getString("srvuid");
		}

		preparedStmnt.close();
		return serverID;
	}
	
	@Override
	public void addNewServerEntry(short acitvityStatus) throws Exception {
		PreparedStatement preparedStmnt = dbConn.prepareStatement("INSERT INTO SrvReduHeartbeatInfo"+
									"(srvaddr, srvactivitystatus, srvuid) VALUES(?, ?, ?) ");

		// Called from within getInstance, this re-enters the same lock on the same thread; Java
		// monitors are reentrant and the instance is already assigned, so it returns at once.
		preparedStmnt.setString(1, ServerRedundancyManager.getInstance().getLocalAddress());
		preparedStmnt.setShort(2, acitvityStatus);
		preparedStmnt.setString(3, ServerRedundancyManager.serverUID);
		preparedStmnt.execute();
		preparedStmnt.close();
	}
	public void updateTimeForStandby() throws Exception {
		PreparedStatement preparedStmnt = dbConn.prepareStatement("UPDATE SrvReduHeartbeatInfo "+
									"SET SrvUpdatedTime = now()"+
									" WHERE SrvUID = ? ");
		
		preparedStmnt.setString(1, ServerRedundancyManager.serverUID);
		preparedStmnt.execute();
		preparedStmnt.close();
	}

	@Override
	public void deleteOlderEntries() throws Exception {	
		PreparedStatement preparedStmnt = dbConn.prepareStatement(" DELETE from SrvReduHeartbeatInfo"+
				" WHERE EXTRACT(EPOCH FROM (now() - SrvUpdatedTime)) > ? ");
		preparedStmnt.setLong(1, ServerRedundancyManager.ALLOWED_OLDER_ENTRIES_SEC);
		preparedStmnt.execute();
		preparedStmnt.close();
		
	}

	@Override
	public void startTransaction() throws NmsException {
		dbConn = DbConnectionMgr.beginDbTransaction();
	}

	@Override
	public void endSucessesTransaction() throws NmsException {
		if(dbConn != null)
			DbConnectionMgr.endDbTransaction(dbConn,
					1);
	}

	@Override
	public void endFailureTransaction() throws NmsException {
		if(dbConn != null)
			DbConnectionMgr.endDbTransaction(dbConn,
					2);
	}
	
	@Override
	public int updateActiveServerHeartbeat() throws Exception {
		// Matches only this server's row and only while it is active, so the count is non-zero for
		// a live active server and zero once it is demoted or deleted.
		PreparedStatement preparedStmnt = dbConn.prepareStatement("UPDATE SrvReduHeartbeatInfo "+
				"SET SrvUpdatedTime = now()"+
				" WHERE SrvUID = ? AND SrvActivityStatus = ?");
		preparedStmnt.setString(1, ServerRedundancyManager.serverUID);
		preparedStmnt.setShort(2, ServerRedundancyManager.SERVER_ACTIVE);
		int updCount = preparedStmnt.executeUpdate();
		preparedStmnt.close();
		return updCount;
	}
	
	@Override
	public boolean updateAsStandbyServer() throws Exception {
		// Counted before the demotion so the two counts can be compared.
		int total = activeServerCount();
		PreparedStatement preparedStmnt = dbConn.prepareStatement(
				"UPDATE SrvReduHeartbeatInfo SET SrvActivityStatus = ?, "+
				"StatusUpdateBySrv2 = ?, "+
				"StatusTimeUpdateBySrv2 = now() "+
				"WHERE " +
				"EXTRACT(EPOCH FROM (now() - SrvUpdatedTime)) > ? "+
				"AND SrvActivityStatus = ?");
		preparedStmnt.setShort(1, ServerRedundancyManager.SERVER_STANDBY);
		preparedStmnt.setString(2, ServerRedundancyManager.getInstance().getLocalAddress());
		preparedStmnt.setLong(3, ServerRedundancyManager.SERVER_INACTIVE_TIME_ALLOWED_SEC);
		preparedStmnt.setShort(4, ServerRedundancyManager.SERVER_ACTIVE);
		
		int updCount = preparedStmnt.executeUpdate();

		preparedStmnt.close();
		// Zero active rows also gives false, since 0 equals 0; two active rows with one stale
		// gives updCount 1 against total 2 and returns true.
		return (updCount == total ? false: true);//false if every active entry was set to standby
	}
	
	@Override
	public int activeServerCount() throws Exception {
		int count = 0;
		PreparedStatement preparedStmnt = dbConn.prepareStatement("SELECT COUNT (*) AS count from SrvReduHeartbeatInfo WHERE SrvActivityStatus = ? ");
		preparedStmnt.setShort(1, ServerRedundancyManager.SERVER_ACTIVE);
		ResultSet rSet = preparedStmnt.executeQuery();
		// COUNT yields one row, so the loop reads that single value.
		while(rSet.next()) {
			count = rSet.getInt("count");
		}
		preparedStmnt.close();
		return count;
	}

	private boolean isCurrentServerExist() throws SQLException {
		boolean serverExist = false;
		PreparedStatement preparedStmnt = dbConn.prepareStatement(
												"SELECT srvuid from SrvReduHeartbeatInfo "+
												"WHERE srvuid = ?");
		preparedStmnt.setString(1, ServerRedundancyManager.serverUID);

		ResultSet rSet = preparedStmnt.executeQuery();
		// Any matching row sets the flag; duplicate rows make no difference.
		while(rSet.next()) {
			serverExist = true;
		}
		preparedStmnt.close();
		return serverExist;
	}
	
	@Override
	public int updateAsActiveServer() throws Exception {
		// Forces this server's row to active with a fresh timestamp, whatever other active rows
		// exist; returns 0 if the row does not exist.
		PreparedStatement preparedStmnt = dbConn.prepareStatement("UPDATE" +
				" SrvReduHeartbeatInfo SET SrvUpdatedTime = now(), SrvActivityStatus = ?, "+
		"StatusUpdateBySrv2 = ?  WHERE SrvUID = ? "); 
		preparedStmnt.setShort(1, ServerRedundancyManager.SERVER_ACTIVE);
		preparedStmnt.setString(2, "");
		preparedStmnt.setString(3, ServerRedundancyManager.serverUID);
		int updCount = preparedStmnt.executeUpdate(); 
		preparedStmnt.close();
		return updCount;
	}

	@Override
	public boolean isCurrentServerActive() throws Exception{
		String serverID = isActiveServerExist();//get active Server
		// Also true when no fresh active row exists at all, so a server can report itself active
		// before any row claims it.
		if (serverID == null || ServerRedundancyManager.serverUID.equals(serverID)){
			return true;
		}
		return false;
	}

}
