/*
 * Stores users and their two ACL maps in three tables (MrmUserConfig, MrmUserAclist,
 * MrmUserApAclist) and reads them back. Each method runs inside a DbConnectionMgr transaction that
 * ends with code 1 on success, or with code 2 when an exception is caught and rethrown as
 * NmsException. Both methods do nothing when DbConnectionMgr's database flag is off; the read then
 * returns null. A write replaces all stored rows. A read sizes its result array from a row count
 * and then queries the ACL tables once per user.
 */
package com.renrator.nms.users;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class NmsUserDbUtil
{
  
  /**
   * Replaces the whole stored user set with the given array; the deletes and all inserts share one
   * transaction, so an error ends it with code 2 instead of leaving a partial set.
   */
  public static void insertAllUserIntoDb(NmsUser[] nmsUsers) throws NmsException {
  	if (!DbConnectionMgr.isUseDbFlag()) {
  		return;
  	}
    
     Connection conn = null;
    try
    {
    	// A null or empty array returns before any transaction starts, so the stored rows are kept
    	// rather than wiped.
    	if (nmsUsers == null || nmsUsers.length <=0 ) {
			Debug.print("NmsUsers array is empty"); 
			return;
		}
    	
      conn = DbConnectionMgr.beginDbTransaction();

      //Start inserting into Table.
      Statement stmt = conn.createStatement();
      
      // Deletes every row, not just rows for the given users, so any user missing from the array
      // is dropped from the database.
      stmt.addBatch("delete from MrmUserAclist");
      stmt.addBatch("delete from MrmUserApAclist");
      stmt.addBatch("delete from MrmUserConfig");
      stmt.executeBatch();
      stmt.close();

      PreparedStatement userStmt = conn.prepareStatement(
      		"insert into MrmUserConfig (username, pwd, lockoutstatus, lockouttime) values (?, ?, ?, ?)");
      PreparedStatement aclStmt = conn.prepareStatement(
      		"insert into MrmUserAclist (username, meshIndex, accessList) values (?, ?, ?)");
      PreparedStatement apAclStmt = conn.prepareStatement(
      		"insert into MrmUserApAclist (username, groupname, accessList) values (?, ?, ?)");
            
      for(int i=0;i<nmsUsers.length;i++) {
      	String userName = String.valueOf(nmsUsers[i].retreiveUserName());
      	String hashedPassword = String.valueOf(nmsUsers[i].getHashedPassword());
      	boolean lockoutStatus = nmsUsers[i].isLockoutStatus();
      	long lockoutTime = nmsUsers[i].getLockoutTime();
      	userStmt.setString(1, userName);
      	userStmt.setString(2, hashedPassword);
      	userStmt.setBoolean(3, lockoutStatus);
      	userStmt.setLong(4, lockoutTime);
      	userStmt.addBatch();
      	
      	/*save ACL info*/
      	int size = nmsUsers[i].getAclConfig().size();
      	// Keys are copied to an array and each value is looked up again; every map entry becomes
      	// one row with the key in meshIndex and the value in accessList.
      	String[] meshIndex = nmsUsers[i].getAclConfig().keySet().toArray(new String[0]);
      	
      	for (int k = 0; k < size; k++) {
      		String ruleSet = String.valueOf(nmsUsers[i].getAclConfig().get(meshIndex[k]));
      		String mesh = String.valueOf(meshIndex[k]);
      		aclStmt.setString(1, userName);
      		aclStmt.setString(2, mesh);
      		aclStmt.setString(3, ruleSet);
      		aclStmt.addBatch();
      	}
      	
      	/*save AP ACL info*/
      	int apct = nmsUsers[i].getApAclConfig().size();
      	String[] groups = nmsUsers[i].getApAclConfig().keySet().toArray(new String[0]);
      	
      	// Same scheme for the AP map, with the group key stored in groupname.
      	for (int k = 0; k < apct; k++) {
      		String ruleSet = String.valueOf(nmsUsers[i].getApAclConfig().get(groups[k]));
      		String mesh = String.valueOf(groups[k]);
      		apAclStmt.setString(1, userName);
      		apAclStmt.setString(2, mesh);
      		apAclStmt.setString(3, ruleSet);
      		apAclStmt.addBatch();
      	}
      }
      
      // All three batches run only after every user has been queued; user rows go first, then mesh
      // ACL rows, then AP ACL rows.
      userStmt.executeBatch();
      aclStmt.executeBatch();
      apAclStmt.executeBatch();
      userStmt.close();
      aclStmt.close();
      apAclStmt.close();
      
      //Commit the transaction.
      DbConnectionMgr.endDbTransaction(conn, 1);
        
    }
    catch (Exception ex) {
    	Debug.error(ex);
      //rollback
    	if (conn != null) {
    		DbConnectionMgr.endDbTransaction(conn, 2);    		
    	}
      throw new NmsException(ex.getMessage(), ex);
    }   
  }
  
  /**
   * Rebuilds NmsUser objects from MrmUserConfig, then fills each user's ACL and AP ACL maps from
   * the two list tables, matching rows by username.
   */
  public static NmsUser[] selectUsersFromDb() throws NmsException 
  {
	  
	 NmsUser[] nmsUsers = null;
	  
	  if (!DbConnectionMgr.isUseDbFlag()) {
  		return nmsUsers;
  	}
     
    Connection conn = null;
    try
    {
      conn = DbConnectionMgr.beginDbTransaction();

      PreparedStatement ps = conn.prepareStatement("select username from MrmUserConfig", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      ResultSet rs = ps.executeQuery();
      
      // The scroll-insensitive cursor lets last() report the row count; with three users the
      // cursor lands on row 3, and that sizes the array.
      rs.last();
      int rowCount = rs.getRow();
      ps.close();
      nmsUsers = new NmsUser[rowCount];
      int i = 0;
      
      ps = conn.prepareStatement("select * from MrmUserConfig", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
      rs = ps.executeQuery();
      while (rs.next()) {
    	  nmsUsers[i] = new NmsUser();
    	  nmsUsers[i].saveUserName(rs.getString("username"));
    	  nmsUsers[i].setHashedPassword(rs.getString("pwd"));
    	  nmsUsers[i].setLockoutStatus(rs.getBoolean("lockoutstatus"));
    	  nmsUsers[i].setLockoutTime(rs.getLong("lockouttime"));
    	  i++;
    	  // Stops at rowCount, so rows that appear between the count query and this one cannot
    	  // overrun the array.
    	  if (i == rowCount)
    		  break;
      }
      
      // One query per user; each row becomes a map entry keyed by meshIndex, and a later row with
      // the same key overwrites an earlier one.
      for (i = 0; i < rowCount; i++) {
    	  ps = conn.prepareStatement("select * from MrmUserAclist where username = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        ps.setString(1, nmsUsers[i].retreiveUserName());
        rs = ps.executeQuery();
        while (rs.next()) {
        	String meshIndex = rs.getString("meshIndex");
        	String accessList = rs.getString("accessList");
        	nmsUsers[i].getAclConfig().put(meshIndex, accessList);
        }  
      }
      rs.close();
      ps.close();
      
      // Same per-user pass for AP groups, keyed by groupname.
      for (i = 0; i < rowCount; i++) {
    	  ps = conn.prepareStatement("select * from MrmUserApAclist where username = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        ps.setString(1, nmsUsers[i].retreiveUserName());
        rs = ps.executeQuery();
        while (rs.next()) {
        	String groupname = rs.getString("groupname");
        	String accessList = rs.getString("accessList");
        	nmsUsers[i].getApAclConfig().put(groupname, accessList);
        }  
      }
      rs.close();
      ps.close();     

      // Commits even though only reads were done; any failure above ends the transaction with code
      // 2 and rethrows.
      DbConnectionMgr.endDbTransaction(conn, 1);
    }
    catch (Exception ex) {
    	Debug.error(ex);
      //rollback
    	if (conn != null) {
    		DbConnectionMgr.endDbTransaction(conn, 2);    		
    	}
      throw new NmsException(ex.getMessage(), ex);
    }   
    
    return nmsUsers;
  } 
}
