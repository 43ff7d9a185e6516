/*
 * Keeps the ACL password as the cfgvalue of the ntmgrconfig row whose cfgtype is ACL_PASSWORD.
 * setAclPassword first reads the current value through getAclPassword, inserts a new row when that
 * read returns null, and updates the existing row otherwise.
 */
package com.renrator.nms.nt.mgr.db.postgre;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.nt.mgr.db.NtMgrConfigDAO;
import com.renrator.nms.nt.mgr.util.NtMgrLogManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class NtMgrConfigDAO_PG_Impl implements NtMgrConfigDAO{

	@Override
	public void setAclPassword(String aclPassword)
	{
		Connection dbConn = null;
		try {
			dbConn = DbConnectionMgr.beginDbTransaction();
			// getAclPassword begins and ends its own transaction through DbConnectionMgr while
			// dbConn is still open. A stored NULL cfgvalue, or a failed read, also returns null
			// and leads down the insert branch.
			String pwd = getAclPassword();
			if (pwd == null){
				PreparedStatement cstmt = dbConn.prepareStatement("insert into ntmgrconfig (cfgtype, cfgvalue) values (?,?)");
			    cstmt.setString(1, "ACL_PASSWORD");
			    cstmt.setString(2, aclPassword);
			    cstmt.execute();
			    cstmt.close();
			}else{
				PreparedStatement cstmt = dbConn.prepareStatement("update ntmgrconfig set cfgvalue = ? where cfgtype = ?");
				cstmt.setString(1, aclPassword);
				cstmt.setString(2, "ACL_PASSWORD");
				cstmt.execute();			   
				cstmt.close();
			}
			DbConnectionMgr.endDbTransaction(dbConn, 1);
		} catch (Exception ex) {
			NtMgrLogManager.info("Error saving ntmgrconfig info to database : " + ex);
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
	@SuppressWarnings("ConvertToTryWithResources")
	public String getAclPassword()
	{
		Connection dbConn = null;
		String configValue = null;
		try {
			dbConn = DbConnectionMgr.beginDbTransaction();
			String query = "select cfgvalue from ntmgrconfig where cfgtype = ?";
			PreparedStatement stmt = dbConn.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			stmt.setString(1, "ACL_PASSWORD");
			ResultSet rs = stmt.executeQuery();
			// If more than one ACL_PASSWORD row exists, the loop keeps overwriting configValue, so
			// the last row returned wins.
			while(rs.next()){
				configValue = rs.getString("cfgvalue");
			}			
			DbConnectionMgr.endDbTransaction(dbConn, 1);
		} catch (Exception ex) {
			NtMgrLogManager.info("Could not load ntmgrconfig info from database" + ex);
		    try {
		    	if (dbConn != null) {
		    		DbConnectionMgr.endDbTransaction(dbConn, 2);
		    	}
			} catch (Exception ignore) {
				NtMgrLogManager.error(ignore);
			}
		} finally {
			// Returns null when no row matches or when the read failed; callers cannot tell the
			// two cases apart.
			return configValue;
		}
	}
	

}
