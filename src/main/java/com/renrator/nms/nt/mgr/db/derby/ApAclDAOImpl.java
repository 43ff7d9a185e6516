/*
 * Reads and writes rows of the nodeacllist table, which pairs a node serial with an IP, AP name,
 * group name and an ACL status number. Each method borrows a connection from
 * NtMgrConnectionManager, runs one prepared statement or one batch, and hands the connection back
 * with releaseConnection, passing 1 on the normal path and 2 from the catch block. The two loaders
 * return HashMaps keyed by node serial and holding ApNodeDetails objects. Writers take either
 * plain serials or NodeDetails objects that are cast to ApNodeDetails. The class has no fields, so
 * its methods share no state and need no particular call order.
 */
package com.renrator.nms.nt.mgr.db.derby;

import com.renrator.nms.nt.common.mgr.model.ApNodeDetails;
import com.renrator.nms.nt.common.mgr.model.NodeDetails;
import com.renrator.nms.nt.mgr.db.AclDAO;
import com.renrator.nms.nt.mgr.db.NtMgrConnectionManager;
import com.renrator.nms.nt.mgr.util.NtMgrLogManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;

public class ApAclDAOImpl implements AclDAO {

	/**
	 * Builds a map from node serial to an ApNodeDetails that holds only the serial and the ACL
	 * status; the IP, AP name and group name columns are selected but not copied. When two rows
	 * share a serial, the later row replaces the earlier one in the map, and a null serial becomes
	 * the HashMap's null key.
	 */
	@Override
	public HashMap<String, NodeDetails> loadAclFromDb() throws Exception {
		HashMap<String, NodeDetails> apList = new HashMap<String, NodeDetails>();
		 Connection dbConn = null;		 
		 try {
			 dbConn = NtMgrConnectionManager.getConnection();
			 String query = "select nodeserial, nodeip, apname, groupname, nodeaclstatus from nodeacllist";
			 PreparedStatement stmt = dbConn.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			 ResultSet rs = stmt.executeQuery();					 
			 while(rs.next())
			 {
				NodeDetails nodeAclInfo = new ApNodeDetails();
				String nodeSerial = rs.getString("nodeserial");								
				// getInt yields 0 when the status column is SQL NULL, as JDBC specifies.
				int aclStatus = rs.getInt("nodeaclstatus");										
				nodeAclInfo.setNodeSerial(nodeSerial);									
				nodeAclInfo.setAclStatus(aclStatus);
				apList.put(nodeSerial, nodeAclInfo);
			 }
			 NtMgrConnectionManager.releaseConnection(dbConn, 1);
		 }
		 catch(Exception ex)
		 {
			 NtMgrLogManager.info("Could not aclinfo from database" + ex);
		     try{
		     	if (dbConn != null)
		     		NtMgrConnectionManager.releaseConnection(dbConn, 2);
		     }catch(Exception ignore){NtMgrLogManager.error(ignore);}
		     // The finally block below returns apList, and a return in finally discards this
		     // thrown exception, so the caller receives the rows read before the failure, possibly
		     // an empty map, rather than an error.
		     throw (new Exception(ex));
		} finally {	         
		      return apList;
		}	
	}

	/**
	 * Adds one row per serial in apList with ACL status fixed at 1 and the other columns left out,
	 * sending all rows as a single batch; an empty list runs an empty batch. Failures are only
	 * logged, so the caller cannot tell whether any rows were written.
	 */
	@Override
	public void insertAclToDb(List<String> apList) {
		 Connection dbConn = null;		 
		 try {
			 dbConn = NtMgrConnectionManager.getConnection();			 
			 PreparedStatement cstmt = dbConn.prepareStatement("insert into nodeacllist (nodeserial, nodeaclstatus) values (?,?)");
			 for(String value : apList) {
				 cstmt.setString(1, value);
				 cstmt.setInt(2, 1);		
				 cstmt.addBatch();
			 }
			 cstmt.executeBatch();
			 cstmt.close();
			 NtMgrConnectionManager.releaseConnection(dbConn, 1);
		 }
		 catch(Exception ex)
		 {
			 NtMgrLogManager.info("Error saving nodeacl info to database : " + ex);		 
		     try{
		     	if (dbConn != null)
		     		NtMgrConnectionManager.releaseConnection(dbConn, 2);
		     }catch(Exception ignore){NtMgrLogManager.error(ignore);}		     
		 }		
	}

	/**
	 * Inserts one complete row built from nodeDetails, using the status argument rather than any
	 * status held by the object.
	 */
	@Override
	public void insertAclEntryToDb(NodeDetails nodeDetails, int status) {
		// The cast sits outside the try block, so a NodeDetails that is not an ApNodeDetails
		// throws ClassCastException to the caller instead of being logged.
		ApNodeDetails nodeInfo = (ApNodeDetails)nodeDetails; 
		 Connection dbConn = null;		 
		 try {
			 dbConn = NtMgrConnectionManager.getConnection();			 
			 PreparedStatement cstmt = dbConn.prepareStatement("insert into nodeacllist (nodeserial, nodeip, apname, groupname, nodeaclstatus) values (?,?,?,?,?)");			 
			 cstmt.setString(1, nodeInfo.getNodeSerial());
			 cstmt.setInt(2, nodeInfo.getNodeIp());
			 cstmt.setString(3, nodeInfo.getApName());
			 cstmt.setString(4, nodeInfo.getGroupName());
			 cstmt.setInt(5, status);			 
			 cstmt.execute();
			 cstmt.close();
			 NtMgrConnectionManager.releaseConnection(dbConn, 1);
		 }
		 catch(Exception ex)
		 {
			 NtMgrLogManager.info("Error saving nodeacl info to database : " + ex);		 
		     try{
		     	if (dbConn != null)
		     		NtMgrConnectionManager.releaseConnection(dbConn, 2);
		     }catch(Exception ignore){NtMgrLogManager.error(ignore);}		     
		 }
	}

	/**
	 * Changes only the ACL status of the rows whose serial matches. The serial is written back
	 * with its own value, so it stays the same. When no row matches, nothing is updated and
	 * nothing is reported.
	 */
	@Override
	public void modifyAclEntryInDB(String nodeSerial, int status) {
		 Connection dbConn = null;		 
		 try {
			 dbConn = NtMgrConnectionManager.getConnection();
			 PreparedStatement cstmt = dbConn.prepareStatement("update nodeacllist set nodeSerial = ?, nodeaclstatus = ? where nodeSerial = ?");
			 cstmt.setString(1, nodeSerial);
			 cstmt.setInt(2, status);			 
			 cstmt.setString(3, nodeSerial);
			 cstmt.execute();
			 cstmt.close();
			 NtMgrConnectionManager.releaseConnection(dbConn, 1);
		 }
		 catch(Exception ex)
		 {
			 NtMgrLogManager.info("Error modifying nodeacl info to database : " + ex);		 
		     try{
		     	if (dbConn != null)
		     		NtMgrConnectionManager.releaseConnection(dbConn, 2);
		     }catch(Exception ignore){NtMgrLogManager.error(ignore);}		     
		 }
	}

	/**
	 * Deletes every row with the given serial; errors are logged and not rethrown.
	 */
	@Override
	public void deleteAclFromDb(String nodeSerial) {
	    try 
	     {
	         Connection dbConn = NtMgrConnectionManager.getConnection();
	         String delete = "delete from nodeacllist where nodeserial = ?";
	         PreparedStatement stmt = dbConn.prepareStatement(delete);
	         stmt.setString(1, nodeSerial);
	         stmt.executeUpdate();
	         stmt.close();
	         NtMgrConnectionManager.releaseConnection(dbConn, 1);
	     }
	     catch (Exception ex)
	     {
	        NtMgrLogManager.info("Error deleting nodeacl info from database : " + ex);
	     }
	}

	/**
	 * Rewrites the IP, AP name and group name of the row keyed by the object's own serial and
	 * leaves the ACL status untouched; the same serial fills both the set and the where
	 * parameters. As in insertAclEntryToDb, the cast is outside the try block.
	 */
	@Override
	public void modifyAclEntryInDB(NodeDetails nodeDetails) {
		ApNodeDetails nodeInfo = (ApNodeDetails)nodeDetails; 
		 Connection dbConn = null;		 
		 try {
			 dbConn = NtMgrConnectionManager.getConnection();
			 PreparedStatement cstmt = dbConn.prepareStatement("update nodeacllist set nodeSerial = ?, nodeip = ?, apname = ?, groupname = ? where nodeSerial = ?");
			 cstmt.setString(1, nodeInfo.getNodeSerial());
			 cstmt.setInt(2, nodeInfo.getNodeIp());
			 cstmt.setString(3, nodeInfo.getApName());
			 cstmt.setString(4, nodeInfo.getGroupName());
			 cstmt.setString(5, nodeInfo.getNodeSerial());			  
			 cstmt.execute();
			 cstmt.close();
			 NtMgrConnectionManager.releaseConnection(dbConn, 1);
		 }
		 catch(Exception ex)
		 {
			 NtMgrLogManager.info("Error modifying nodeacl info to database : " + ex);		 
		     try{
		     	if (dbConn != null)
		     		NtMgrConnectionManager.releaseConnection(dbConn, 2);
		     }catch(Exception ignore){NtMgrLogManager.error(ignore);}		     
		 }		
	}

	/**
	 * Works like loadAclFromDb, but keeps only rows with the given status and copies all five
	 * columns into each ApNodeDetails.
	 */
	@Override
	public HashMap<String, NodeDetails> loadNodeInfoFromDb(int status) {
		HashMap<String, NodeDetails> apList = new HashMap<String, NodeDetails>();
		 Connection dbConn = null;		 
		 try {
			 dbConn = NtMgrConnectionManager.getConnection();
			 String query = "select nodeserial, nodeip, apname, groupname, nodeaclstatus from nodeacllist where nodeaclstatus = ?";
			 PreparedStatement stmt = dbConn.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			 stmt.setInt(1, status);
			 ResultSet rs = stmt.executeQuery();					 
			 while(rs.next())
			 {
				ApNodeDetails nodeInfo = new ApNodeDetails();
				String nodeSerial = rs.getString("nodeserial");
				int nodeIp = rs.getInt("nodeip");
				String apName = rs.getString("apname");
				String groupName = rs.getString("groupname");
				int aclStatus = rs.getInt("nodeaclstatus");
				// Null text columns are skipped, so those fields keep whatever ApNodeDetails holds
				// after construction. A NULL nodeip arrives as 0 from getInt.
				if(nodeSerial != null)	
					nodeInfo.setNodeSerial(nodeSerial);
				if(apName != null)
					nodeInfo.setApName(apName);
				if(groupName != null)
					nodeInfo.setGroupName(groupName);				
				nodeInfo.setNodeIp(nodeIp);
				nodeInfo.setAclStatus(aclStatus);
				apList.put(nodeSerial, nodeInfo);
			 }
			 NtMgrConnectionManager.releaseConnection(dbConn, 1);
		 }
		 catch(Exception ex)
		 {
			 NtMgrLogManager.info("Could not aclinfo from database" + ex);
		     try{
		     	if (dbConn != null)
		     		NtMgrConnectionManager.releaseConnection(dbConn, 2);
		     }catch(Exception ignore){NtMgrLogManager.error(ignore);}
		} finally {	         
		      // A failed query therefore returns whatever entries were added before the error,
		      // since the catch block does not rethrow.
		      return apList;
		}
	}

}
