/*
 * Writes the whole user list into three tables and reads it back. insertAllUserIntoDb replaces
 * every row in one transaction: batched deletes, then one user row per NmsUser and one row per
 * entry of each of its two ACL maps. selectUsersFromDb rebuilds NmsUser objects from the same
 * tables. Both return at once when the database flag is off and wrap any failure in NmsException.
 */
package com.renrator.nms.users;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class NmsUserDbUtil {
	/**
	 * The array is the complete new state: users missing from it lose their rows, and an empty
	 * array leaves all three tables empty.
	 */
	public static void insertAllUserIntoDb(NmsUser[] users) throws NmsException
	{
		if (!DbConnectionMgr.isUseDbFlag()) {
			return;
		}
		
		Connection conn = null;
		Statement stmt = null;
		PreparedStatement userStmt = null;
		PreparedStatement aclStmt = null;
		PreparedStatement apAclStmt = null;
		try {
			// Every statement runs on this one connection; the success path ends it with code 1
			// and the catch block with code 2.
			conn = DbConnectionMgr.beginDbTransaction();
			stmt = conn.createStatement();
			
			String deleteSql = "delete from MrmUserAclist";
			stmt.addBatch(deleteSql);
			
			deleteSql = "delete from MrmUserApAclist";
			stmt.addBatch(deleteSql);
			
			deleteSql = "delete from MrmUserConfig";
			stmt.addBatch(deleteSql);
			
			userStmt = conn.prepareStatement(
					"insert into MrmUserConfig (username, pwd, lockoutstatus, lockouttime) values (?, ?, ?, ?)");
			aclStmt = conn.prepareStatement(
					"insert into MrmUserAclist (username, meshIndex, accessList) values (?, ?, ?)");
			apAclStmt = conn.prepareStatement(
					"insert into MrmUserApAclist (username, groupname, accessList) values (?, ?, ?)");
			
			for(int i = 0; i<users.length; i++)
			{
				// The username column gets the decrypted name, while pwd gets the stored password
				// string unchanged; selectUsersFromDb re-encrypts the name with saveUserName and
				// keeps pwd as read, so a round trip keeps both forms.
				String username = String.valueOf(users[i].retreiveUserName());
				String password = String.valueOf(users[i].getHashedPassword());
				boolean lockoutstatus = users[i].isLockoutStatus();
				long lockouttime = users[i].getLockoutTime();
				userStmt.setString(1, username);
				userStmt.setString(2, password);
				userStmt.setBoolean(3, lockoutstatus);
				userStmt.setLong(4, lockouttime);
				userStmt.addBatch();
				
				int aclCount = users[i].getAclConfig().size();
				// Keys are copied to an array so each index j pairs one key with its value;
				// String.valueOf turns a null value into "null".
				String[] indexKeys = users[i].getAclConfig().keySet().toArray(new String[0]);
				for(int j = 0; j < aclCount; j++)
				{
					String key = indexKeys[j];
					String access = String.valueOf(users[i].getAclConfig().get(key));
					String index = String.valueOf(indexKeys[j]);
					aclStmt.setString(1, username);
					aclStmt.setString(2, index);
					aclStmt.setString(3, access);
					aclStmt.addBatch();
				}
				
				aclCount = users[i].getApAclConfig().size();
				indexKeys = users[i].getApAclConfig().keySet().toArray(new String[0]);
				for(int j = 0; j < aclCount; j++)
				{
					String key = indexKeys[j];
					String access = String.valueOf(users[i].getApAclConfig().get(key));
					String index = String.valueOf(indexKeys[j]);
					apAclStmt.setString(1, username);
					apAclStmt.setString(2, index);
					apAclStmt.setString(3, access);
					apAclStmt.addBatch();
				}
			}						
			// The delete batch runs before any insert, so new rows never meet old rows for the
			// same user.
			stmt.executeBatch();
			stmt.close();
			// users first, then their access lists
			userStmt.executeBatch();
			userStmt.close();
			aclStmt.executeBatch();
			aclStmt.close();
			apAclStmt.executeBatch();
			apAclStmt.close();
			DbConnectionMgr.endDbTransaction(conn, 1);
		}
		catch(Exception exp)
		{
			// Statements may be null or already closed here; closeQuietly only logs close errors,
			// so the transaction is still ended and the original exception rethrown.
			Debug.error(exp);
			closeQuietly(stmt);
			closeQuietly(userStmt);
			closeQuietly(aclStmt);
			closeQuietly(apAclStmt);
			if (conn != null) {
				try {
					DbConnectionMgr.endDbTransaction(conn, 2);
				} catch (Exception e) {
					Debug.error(e);
				}
			}
			throw new NmsException(exp.getMessage(), exp);
		}
	}	
	
	private static void closeQuietly(Statement s)
	{
		if (s != null) {
			try {
				s.close();
			} catch (Exception e) {
				Debug.error(e);
			}
		}
	}
	
	public static NmsUser[] selectUsersFromDb() throws NmsException
	{
		// Returns null rather than an empty array when the database is not in use.
		if (!DbConnectionMgr.isUseDbFlag()) {
			return null;
		}
		
		try {
			Connection conn = DbConnectionMgr.beginDbTransaction();
			String sql = "select username from MrmUserConfig";
			// The scrollable cursor lets last() and getRow() count users to size the array; with
			// no rows getRow gives 0 and an empty array is returned.
			PreparedStatement preparedStatement = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ResultSet resultSet = preparedStatement.executeQuery();
			resultSet.last();  
			int rowCount = resultSet.getRow();
			preparedStatement.close();
			
			int index = 0;
			NmsUser[] users = new NmsUser[rowCount];
			sql = "select * from MrmUserConfig";
			preparedStatement = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			resultSet = preparedStatement.executeQuery();
			while(resultSet.next())
			{
				users[index] = new NmsUser();
				users[index].saveUserName(resultSet.getString("username"));
				users[index].setHashedPassword(resultSet.getString("pwd"));
				users[index].setLockoutStatus(resultSet.getBoolean("lockoutstatus"));
				users[index].setLockoutTime(resultSet.getLong("lockouttime"));				
				index++;
				
				// Stops at the counted size, so rows added between the two queries cannot overflow
				// the array.
				if(index == rowCount)
				{
					break;
				}
			}
			
			for(int i = 0; i < rowCount; i++)
			{
				// One ACL and one AP ACL query per user, keyed by plain-text name; three users
				// cost 2 + 3 + 3 = 8 queries.
				sql = "select * from MrmUserAclist where username = ?";
				preparedStatement = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				preparedStatement.setString(1, users[i].retreiveUserName());
				resultSet = preparedStatement.executeQuery();
				while(resultSet.next())
				{
					String indexRetrieved = resultSet.getString("meshIndex");
					String accessRetrieved = resultSet.getString("accessList");
					users[i].getAclConfig().put(indexRetrieved, accessRetrieved);
				}
			}
			
			resultSet.close();
			preparedStatement.close();
			for(int i=0; i<rowCount; i++)
			{
				sql = "select * from MrmUserApAclist where username = ?";
				preparedStatement = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				preparedStatement.setString(1, users[i].retreiveUserName());
				resultSet = preparedStatement.executeQuery();
				while(resultSet.next())
				{
					String indexRetrieved = resultSet.getString("groupname");
					String accessRetrieved = resultSet.getString("accessList");
					users[i].getApAclConfig().put(indexRetrieved, accessRetrieved);
				}
			}
			
			resultSet.close();
			preparedStatement.close();
			DbConnectionMgr.endDbTransaction(conn, 1);

			return users;
		}
		catch(Exception exp)
		{
			Debug.error(exp);
			throw new NmsException(exp.getMessage(), exp);
		}
	}
}
