/*
 * Maintains the preapprovednodes table as a set of node serials. The load collects non-null
 * serials into a HashSet, so duplicate rows collapse to one entry. Add and remove each run a
 * single statement in their own transaction and log any failure without rethrowing.
 */
package com.renrator.nms.nt.mgr.db.postgre;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.nt.mgr.db.PreApprovedNodesDAO;
import com.renrator.nms.nt.mgr.util.NtMgrLogManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Set;

public class PreApprovedNodesDAO_PG_Impl implements PreApprovedNodesDAO
{

	/**
	 * Although the method declares Exception, the return in finally means the caller always
	 * receives the set, filled with the serials read before any failure.
	 */
	@Override
	public Set<String> loadPreApprovedNodeList() throws Exception {
		Set<String> apList = new HashSet<String>();
		Connection dbConn = null;
		try {
			dbConn = DbConnectionMgr.beginDbTransaction();
			String query = "select nodeserial from preapprovednodes";
			PreparedStatement stmt = dbConn.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = stmt.executeQuery();
			while (rs.next()) {
				String nodeSerial = rs.getString("nodeserial");
				// Rows with a NULL serial are skipped, so the set never holds null.
				if (nodeSerial != null) {
					apList.add(nodeSerial);
				}
			}
			DbConnectionMgr.endDbTransaction(dbConn, 1);
		} catch (Exception ex) {
			NtMgrLogManager.info("Could not load preapprovednodes from database" + ex);
			try {
				
				if (dbConn != null) {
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

	@Override
	public void addToApprovedNodeList(String nodeSerial)
	{
		Connection dbConn = null;
		try {
			dbConn = DbConnectionMgr.beginDbTransaction();
			// No existence check is made first, so adding a serial already present depends on the
			// table's own constraints. A rejected insert is only logged.
			PreparedStatement cstmt = dbConn.prepareStatement("insert into preapprovednodes (nodeserial) values (?)");
			cstmt.setString(1, nodeSerial);
			cstmt.execute();
		    cstmt.close();
		    DbConnectionMgr.endDbTransaction(dbConn, 1);
		} catch (Exception ex) {
			NtMgrLogManager.info("Error saving preapprovednodes info to database : " + ex);
		    try {
		    	
		        if (dbConn != null) {
		        	DbConnectionMgr.endDbTransaction(dbConn, 2);
		        }
		    } catch (Exception ignore) {
		        NtMgrLogManager.error(ignore);
		        }
		}
		
	}
		

	@Override
	public void removeFromApprovedNodeList(String nodeSerial) 
	{
	
		Connection dbConn = null;
		try {
			dbConn = DbConnectionMgr.beginDbTransaction();
			// Deleting a serial that is not in the table affects zero rows and still ends the
			// transaction with 1.
			PreparedStatement cstmt = dbConn.prepareStatement("delete from preapprovednodes where nodeserial = ?");
			cstmt.setString(1, nodeSerial);
			cstmt.execute();
		    cstmt.close();
		    DbConnectionMgr.endDbTransaction(dbConn, 1);
		} catch (Exception ex) {
			NtMgrLogManager.info("Error deleteing from preapprovednodes : " + ex);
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
