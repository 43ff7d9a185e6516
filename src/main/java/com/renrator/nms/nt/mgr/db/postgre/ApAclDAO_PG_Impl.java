/*
 * Reads and writes rows of the nodeacllist table, keyed by node serial. Each method opens a
 * transaction through DbConnectionMgr and runs one prepared statement or one batch. It then ends
 * the transaction with 1 on success, or logs the failure and ends it with 2. Loads build HashMaps
 * keyed by serial, so a later row with the same serial replaces an earlier one. Write methods log
 * and swallow exceptions and return normally either way. Methods taking NodeDetails cast it to
 * ApNodeDetails before the try, so another subtype throws ClassCastException before any connection
 * is taken.
 */
package com.renrator.nms.nt.mgr.db.postgre;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.nt.common.mgr.model.ApNodeDetails;
import com.renrator.nms.nt.common.mgr.model.NodeDetails;
import com.renrator.nms.nt.mgr.db.AclDAO;
import com.renrator.nms.nt.mgr.util.NtMgrLogManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;

public class ApAclDAO_PG_Impl implements AclDAO {

	/**
	 * Builds a map from serial to an ApNodeDetails that holds only the serial and the ACL status;
	 * nodeip, apname and groupname are selected but never read. Although the method declares
	 * Exception, the return in finally means the caller always gets the map, filled up to the row
	 * that failed.
	 */
	@Override
	public HashMap<String, NodeDetails> loadAclFromDb() throws Exception {
		HashMap<String, NodeDetails> apList = new HashMap<String, NodeDetails>();
		Connection dbConn = null;
		try {
			dbConn = DbConnectionMgr.beginDbTransaction();
			String query = "select nodeserial, nodeip, apname, groupname, nodeaclstatus from nodeacllist";
			PreparedStatement stmt = dbConn.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				NodeDetails nodeAclInfo = new ApNodeDetails();
				String nodeSerial = rs.getString("nodeserial");
				// A NULL nodeaclstatus comes back from getInt as 0.
				int aclStatus = rs.getInt("nodeaclstatus");
                nodeAclInfo.setNodeSerial(nodeSerial);
                nodeAclInfo.setAclStatus(aclStatus);
				// HashMap accepts a null key, so a row with a NULL serial is stored under null.
				apList.put(nodeSerial, nodeAclInfo);
			}
			// The transaction is ended with 1 only after every row has been read; an exception
			// midway goes to the catch and ends it with 2 instead.
			DbConnectionMgr.endDbTransaction(dbConn, 1);
		} catch (Exception ex) {
			NtMgrLogManager.info("Could not aclinfo from database" + ex);
			try {
				
				if (dbConn != null) {
					// dbConn stays null when beginDbTransaction itself threw, and then there is
					// nothing to end.
					DbConnectionMgr.endDbTransaction(dbConn, 2);
				}
			} catch (Exception ignore) {
				NtMgrLogManager.error(ignore);
			}
			throw new Exception(ex);
		} finally {
			// returning here also discards the exception thrown above
			return apList;
		}
	}

	/**
	 * Returns only rows whose nodeaclstatus equals status, with all four columns copied into each
	 * entry. For example, status 1 yields every serial stored by insertAclToDb that has not been
	 * changed since.
	 */
	@Override
	@SuppressWarnings("ConvertToTryWithResources")
	public HashMap<String, NodeDetails> loadNodeInfoFromDb(int status) {
		HashMap<String, NodeDetails> apList = new HashMap<String, NodeDetails>();
		Connection dbConn = null;
		try {
			dbConn = DbConnectionMgr.beginDbTransaction();
			String query = "select nodeserial, nodeip, apname, groupname, nodeaclstatus from nodeacllist where nodeaclstatus = ?";
			PreparedStatement stmt = dbConn.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			stmt.setInt(1, status);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				ApNodeDetails nodeInfo = new ApNodeDetails();
				String nodeSerial = rs.getString("nodeserial");
				// nodeip is read as an int, so a NULL column becomes 0 and is still set on the
				// entry.
				int nodeIp = rs.getInt("nodeip");
				String apName = rs.getString("apname");
				String groupName = rs.getString("groupname");
				int aclStatus = rs.getInt("nodeaclstatus");
				// These null checks leave the ApNodeDetails defaults in place for NULL text
				// columns rather than setting null.
				if (nodeSerial != null) {
					nodeInfo.setNodeSerial(nodeSerial);
				}
				if (apName != null) {
					nodeInfo.setApName(apName);
				}
				if (groupName != null) {
					nodeInfo.setGroupName(groupName);
				}
				nodeInfo.setNodeIp(nodeIp);
				nodeInfo.setAclStatus(aclStatus);
				// The put runs even when nodeSerial is null, so such a row lands under the null
				// key.
				apList.put(nodeSerial, nodeInfo);
			}
			DbConnectionMgr.endDbTransaction(dbConn, 1);
		} catch (Exception ex) {
			NtMgrLogManager.info("Could not aclinfo from database" + ex);
		    try {
		    	if (dbConn != null) {
		    		DbConnectionMgr.endDbTransaction(dbConn, 2);
		    	}
			} catch (Exception ignore) {
				NtMgrLogManager.error(ignore);
			}
		} finally {
			// After a failure the caller still receives the map, holding whatever rows were read
			// before the exception.
			return apList;
		}
	}

	/**
	 * Inserts every serial in apList with nodeaclstatus 1 and leaves the other columns unset. An
	 * empty list runs an empty batch and then ends the transaction normally. A null list throws
	 * inside the try and is only logged.
	 */
	@Override
	public void insertAclToDb(List<String> apList) {
		Connection dbConn = null;
		try {
			dbConn = DbConnectionMgr.beginDbTransaction();
			PreparedStatement cstmt = dbConn.prepareStatement("insert into nodeacllist (nodeserial, nodeaclstatus) values (?,?)");
			for (String value : apList) {
			    cstmt.setString(1, value);
			    // Status is fixed at 1 for every row here; insertAclEntryToDb is the path that
			    // takes a caller-supplied status.
			    cstmt.setInt(2, 1);
			    cstmt.addBatch();
			}
			// The whole list goes to the database in one executeBatch within one transaction. If
			// it throws, the catch ends that transaction with 2 rather than 1.
			cstmt.executeBatch();
		    cstmt.close();
		    DbConnectionMgr.endDbTransaction(dbConn, 1);
		} catch (Exception ex) {
			NtMgrLogManager.info("Error saving nodeacl info to database : " + ex);
			 try {
				 if (dbConn != null) {
					 DbConnectionMgr.endDbTransaction(dbConn, 2);
				 }
			 } catch (Exception ignore) {
				 NtMgrLogManager.error(ignore);
			 }
		 }
	}
	

	/**
	 * Writes all five columns from the entry, but the status column comes from the status
	 * argument, not from the entry's own ACL status.
	 */
	@Override
	public void insertAclEntryToDb(NodeDetails nodeDetails, int status) {
		ApNodeDetails nodeInfo = (ApNodeDetails) nodeDetails;
		Connection dbConn = null;
		try {
			dbConn = DbConnectionMgr.beginDbTransaction();
			PreparedStatement cstmt = dbConn.prepareStatement("insert into nodeacllist (nodeserial, nodeip, apname, groupname, nodeaclstatus) values (?,?,?,?,?)");
			cstmt.setString(1, nodeInfo.getNodeSerial());
			cstmt.setInt(2, nodeInfo.getNodeIp());
			cstmt.setString(3, nodeInfo.getApName());
			cstmt.setString(4, nodeInfo.getGroupName());
			cstmt.setInt(5, status);
			cstmt.execute();
		    cstmt.close();
		    DbConnectionMgr.endDbTransaction(dbConn, 1);
		} catch (Exception ex) {
			NtMgrLogManager.info("Error saving nodeacl info to database : " + ex);
			 try {
				 if (dbConn != null) {
				     DbConnectionMgr.endDbTransaction(dbConn, 2);
				 }
			 } catch (Exception ignore) {
				 NtMgrLogManager.error(ignore);
			 }
		 }
	}

	/**
	 * The serial is both the match key and the new value, so only nodeaclstatus actually changes.
	 * When no row has that serial, the update touches zero rows and completes without error.
	 */
	@Override
	public void modifyAclEntryInDB(String nodeSerial, int status) {
		Connection dbConn = null;
		try {
			dbConn = DbConnectionMgr.beginDbTransaction();
			PreparedStatement cstmt = dbConn.prepareStatement("update nodeacllist set nodeSerial = ?, nodeaclstatus = ? where nodeSerial = ?");
			cstmt.setString(1, nodeSerial);
			cstmt.setInt(2, status);
			cstmt.setString(3, nodeSerial);
			cstmt.execute();
		    cstmt.close();
		    DbConnectionMgr.endDbTransaction(dbConn, 1);
		} catch (Exception ex) {
			NtMgrLogManager.info("Error modifying nodeacl info to database : " + ex);
			 try {
				 if (dbConn != null) {
				     DbConnectionMgr.endDbTransaction(dbConn, 2);
				 }
			 } catch (Exception ignore) {
				 NtMgrLogManager.error(ignore);
			 }
		 }
	}

	/**
	 * dbConn is declared inside the try, so the catch cannot reach it; on failure it only logs and
	 * makes no endDbTransaction call.
	 */
	@Override
	public void deleteAclFromDb(String nodeSerial) {
		try {
			Connection dbConn = DbConnectionMgr.beginDbTransaction();
			String delete = "delete from nodeacllist where nodeserial = ?";
			PreparedStatement stmt = dbConn.prepareStatement(delete);
			stmt.setString(1, nodeSerial);
			stmt.executeUpdate();
			stmt.close();
			DbConnectionMgr.endDbTransaction(dbConn, 1);
		} catch (Exception ex) {
			NtMgrLogManager.info("Error deleting nodeacl info from database : " + ex);
		}
	}
	
	/**
	 * Matches the row by the entry's serial and overwrites nodeip, apname and groupname.
	 * nodeaclstatus is left as stored, so a status change needs the (String, int) overload.
	 */
	@Override
	public void modifyAclEntryInDB(NodeDetails nodeDetails) {
		ApNodeDetails nodeInfo = (ApNodeDetails) nodeDetails;
		Connection dbConn = null;
		try {
			dbConn = DbConnectionMgr.beginDbTransaction();
			PreparedStatement cstmt = dbConn.prepareStatement("update nodeacllist set nodeSerial = ?, nodeip = ?, apname = ?, groupname = ? where nodeSerial = ?");
			cstmt.setString(1, nodeInfo.getNodeSerial());
			cstmt.setInt(2, nodeInfo.getNodeIp());
			cstmt.setString(3, nodeInfo.getApName());
			cstmt.setString(4, nodeInfo.getGroupName());
			cstmt.setString(5, nodeInfo.getNodeSerial());
			cstmt.execute();
		    cstmt.close();
		    DbConnectionMgr.endDbTransaction(dbConn, 1);
		} catch (Exception ex) {
			NtMgrLogManager.info("Error modifying nodeacl info to database : " + ex);
			 try {
				 if (dbConn != null) {
				     DbConnectionMgr.endDbTransaction(dbConn, 2);
				 }
			 } catch (Exception ignore) {
				 NtMgrLogManager.error(ignore);
			 }
		 }
	}

}
