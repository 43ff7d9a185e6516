/*
 * Maintains the preapprovednodes table, a plain list of node serials. The loader gathers the
 * serials into a HashSet, and the add and remove methods each run one statement for a single
 * serial. Each call borrows and returns its own connection, so no state is kept between calls.
 */
package com.renrator.nms.nt.mgr.db.derby;

import com.renrator.nms.nt.mgr.db.NtMgrConnectionManager;
import com.renrator.nms.nt.mgr.db.PreApprovedNodesDAO;
import com.renrator.nms.nt.mgr.util.NtMgrLogManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Set;

public class PreApprovedNodesDAOImpl implements PreApprovedNodesDAO {

	/**
	 * Null serials are skipped, and repeated serials collapse into one set entry.
	 */
	@Override
	public Set<String> loadPreApprovedNodeList() throws Exception {
		Set<String> apList = new HashSet<String>();
		 Connection dbConn = null;		 
		 try {
			 dbConn = NtMgrConnectionManager.getConnection();
			 String query = "select nodeserial from preapprovednodes";
			 PreparedStatement stmt = dbConn.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);			 
			 ResultSet rs = stmt.executeQuery();					 
			 while(rs.next())
			 {				 				 				
				String nodeSerial = rs.getString("nodeserial");								
				if(nodeSerial != null)									
					apList.add(nodeSerial);								
			 }
			 NtMgrConnectionManager.releaseConnection(dbConn, 1);
		 }
		 catch(Exception ex)
		 {
			 NtMgrLogManager.info("Could not load preapprovednodes from database" + ex);
		     try{
		     	if (dbConn != null)
		     		NtMgrConnectionManager.releaseConnection(dbConn, 2);
		     }catch(Exception ignore){NtMgrLogManager.error(ignore);}
		     // Because finally returns apList, this exception is discarded and the caller receives
		     // the serials read before the failure.
		     throw (new Exception(ex));
		} finally {	         
		      return apList;
		}
	}

	/**
	 * Inserts the serial without checking for an existing row; any error is only logged.
	 */
	@Override
	public void addToApprovedNodeList(String nodeSerial) {
		 Connection dbConn = null;		 
		 try {
			 dbConn = NtMgrConnectionManager.getConnection();			 
			 PreparedStatement cstmt = dbConn.prepareStatement("insert into preapprovednodes (nodeserial) values (?)");			 
			 cstmt.setString(1, nodeSerial);					 
			 cstmt.execute();
			 cstmt.close();			 
			 NtMgrConnectionManager.releaseConnection(dbConn, 1);
		 }
		 catch(Exception ex)
		 {
			 NtMgrLogManager.info("Error saving preapprovednodes info to database : " + ex);		 
		     try{
		     	if (dbConn != null)
		     		NtMgrConnectionManager.releaseConnection(dbConn, 2);
		     }catch(Exception ignore){NtMgrLogManager.error(ignore);}		     
		 }
	}

	/**
	 * Deletes every row with this serial. A serial that is not present causes no error.
	 */
	@Override
	public void removeFromApprovedNodeList(String nodeSerial) {
		 Connection dbConn = null;		 
		 try {
			 dbConn = NtMgrConnectionManager.getConnection();			 
			 PreparedStatement cstmt = dbConn.prepareStatement("delete from preapprovednodes where nodeserial = ?");			 
			 cstmt.setString(1, nodeSerial);					 
			 cstmt.execute();
			 cstmt.close();			 
			 NtMgrConnectionManager.releaseConnection(dbConn, 1);
		 }
		 catch(Exception ex)
		 {
			 NtMgrLogManager.info("Error deleteing from preapprovednodes : " + ex);		 
		     try{
		     	if (dbConn != null)
		     		NtMgrConnectionManager.releaseConnection(dbConn, 2);
		     }catch(Exception ignore){NtMgrLogManager.error(ignore);}		     
		 }
	}

}
