/*
 * Keeps the ACL password as a single key/value row in ntmgrconfig under the cfgtype ACL_PASSWORD.
 * The getter reads that row, and the setter calls the getter first to choose between an insert and
 * an update.
 */
package com.renrator.nms.nt.mgr.db.derby;

import com.renrator.nms.nt.mgr.db.NtMgrConfigDAO;
import com.renrator.nms.nt.mgr.db.NtMgrConnectionManager;
import com.renrator.nms.nt.mgr.util.NtMgrLogManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class NtMgrConfigDAOImpl implements NtMgrConfigDAO {

	/**
	 * Works as insert-or-update: a null result from getAclPassword is taken to mean no row exists,
	 * so one is inserted; otherwise the existing row's value is replaced.
	 */
	@Override
	public void setAclPassword(String aclPassword) {
		 Connection dbConn = null;		 
		 try {
			 dbConn = NtMgrConnectionManager.getConnection();
			 // getAclPassword opens its own connection, so two connections are held here at once.
			 // It also returns null when its query fails or when the stored value is NULL, and
			 // either case leads to the insert branch.
			 String pwd = getAclPassword();
			 if(pwd == null)
			 {
				 PreparedStatement cstmt = dbConn.prepareStatement("insert into ntmgrconfig (cfgtype, cfgvalue) values (?,?)");			 
				 cstmt.setString(1, "ACL_PASSWORD");
				 cstmt.setString(2, aclPassword);		 
				 cstmt.execute();
				 cstmt.close();
			 }
			 else
			 {
				 PreparedStatement cstmt = dbConn.prepareStatement("update ntmgrconfig set cfgvalue = ? where cfgtype = ?");			 
				 cstmt.setString(1, aclPassword);
				 cstmt.setString(2, "ACL_PASSWORD");		 
				 cstmt.execute();
				 cstmt.close();
			 }
			 NtMgrConnectionManager.releaseConnection(dbConn, 1);
		 }
		 catch(Exception ex)
		 {
			 NtMgrLogManager.info("Error saving ntmgrconfig info to database : " + ex);		 
		     try{
		     	if (dbConn != null)
		     		NtMgrConnectionManager.releaseConnection(dbConn, 2);
		     }catch(Exception ignore){NtMgrLogManager.error(ignore);}		     
		 }
	}

	@Override
	public String getAclPassword() {
		 Connection dbConn = null;
		 String configValue = null;
		 try {
			 dbConn = NtMgrConnectionManager.getConnection();
			 String query = "select cfgvalue from ntmgrconfig where cfgtype = ?";
			 PreparedStatement stmt = dbConn.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			 stmt.setString(1, "ACL_PASSWORD");
			 ResultSet rs = stmt.executeQuery();					 
			 // If several ACL_PASSWORD rows exist, the loop keeps the last one read; with no rows,
			 // null is returned.
			 while(rs.next())
			 {				 				 	
				configValue = rs.getString("cfgvalue");								
			 }
			 NtMgrConnectionManager.releaseConnection(dbConn, 1);
		 }
		 catch(Exception ex)
		 {
			 NtMgrLogManager.info("Could not load ntmgrconfig info from database" + ex);
		     try{
		     	if (dbConn != null)
		     		NtMgrConnectionManager.releaseConnection(dbConn, 2);
		     }catch(Exception ignore){NtMgrLogManager.error(ignore);}
		} finally {	         
		      return configValue;
		}
	}

}
