/*
 * Stores and loads MeshLoginInfo records in the MeshLoginInfo table through DbConnectionMgr
 * transactions. Each public method returns at once when database use is switched off; the select
 * returns null in that case. Otherwise it opens a transaction with beginDbTransaction and ends it
 * with code 1 on success. On any exception it logs, passes the connection to rollbackAndRelease
 * and rethrows the error as an NmsException that wraps the cause. Inserts work as replacements:
 * the single insert first deletes the row with the same meshId, and the bulk insert first empties
 * the whole table.
 */
package com.renrator.nms.config;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class MrmConfigDbUtil 
{
	/**
	 * Removes the row keyed by the mesh's user-specified id; if no row has that id, the delete
	 * affects zero rows and still commits without error.
	 */
	static public void deleteMeshLoginInfoFromDb(MeshLoginInfo meshInfo) throws NmsException
	{	
		if (!DbConnectionMgr.isUseDbFlag()) return;
		Connection conn = null;
		
		try {
			Statement stmt;

			int meshId = meshInfo.getUserSpecifiedMeshId();
			
			// Acquire a connection
			conn = DbConnectionMgr.beginDbTransaction();
			
			// Delete the existing entry
			stmt = conn.createStatement();
			// meshId is an int, so it is concatenated straight into the SQL text rather than bound
			// as a parameter.
			stmt.addBatch("delete from MeshLoginInfo where meshId = " + meshId);
			stmt.executeBatch();
			stmt.close();

			// Close the connection (1 = commit)
			DbConnectionMgr.endDbTransaction(conn, 1);		
		}catch (Exception e) {
			Debug.error(e);
			// conn is still null if beginDbTransaction itself threw; rollbackAndRelease returns
			// early in that case.
			rollbackAndRelease(conn);
			throw new NmsException(e.getMessage(), e);
		}	
	}
	
	/**
	 * The delete and the insert happen between one begin/end pair, so a failed insert takes the
	 * code-2 path for the delete as well.
	 */
	static public void insertMeshLoginInfoIntoDb(MeshLoginInfo meshInfo) throws NmsException
	{
		Connection conn = null;
		if (!DbConnectionMgr.isUseDbFlag()) return;
		
		try {
			Statement stmt;
			PreparedStatement prepStmt;

			conn = DbConnectionMgr.beginDbTransaction();
			// meshId is narrowed to short when bound to column 1 below, so ids outside
			// -32768..32767 wrap, e.g. 70000 is stored as 4464.
			int meshId 		= meshInfo.getUserSpecifiedMeshId(); 
			int meshIp 		= meshInfo.getMeshIp(); 
			String userName	= meshInfo.retrieveUserName(); 
			String passwd 	= meshInfo.getPassword(); 
			// The flag is stored as 1 or 0; selectMeshesFromDb turns only the value 1 back into
			// true.
			int preLoadMesh	= meshInfo.isPreLoadedMesh() ? 1 : 0;

			// Delete the existing entry
			stmt = conn.createStatement();
			stmt.addBatch("delete from MeshLoginInfo where meshId = " + meshId);
			stmt.executeBatch();
			stmt.close();

			// Preform the insertion
			prepStmt = conn.prepareStatement("insert into MeshLoginInfo (meshId, meshIp, userName, password, preLoadMesh, manualAddMesh) values (?, ?, ?, ?, ?, ?)");

			// Set the statement
			prepStmt.setShort(1, (short)meshId);
			prepStmt.setInt(2, meshIp);
			prepStmt.setString(3, userName);
			prepStmt.setString(4, passwd);
			prepStmt.setInt(5, preLoadMesh);
			// manualAddMesh is always written as 0, and selectMeshesFromDb always sets it to false
			// on load.
			prepStmt.setShort(6, (short)0);

			// Preform the insert
			prepStmt.executeUpdate();

			// Close the statement
			prepStmt.close();

			// End the transaction (1 = commit)
			DbConnectionMgr.endDbTransaction(conn, 1);
		}catch (Exception e) {
			Debug.error(e);
			rollbackAndRelease(conn);
			throw new NmsException(e.getMessage(), e);
		}		
	}
	
	/**
	 * An empty array leaves the table empty after commit. A null array makes meshes.length throw
	 * inside the try, so the delete is handed to rollbackAndRelease.
	 */
	static public void insertAllMeshLoginInfoIntoDb(MeshLoginInfo[] meshes) throws NmsException
	{
		Connection conn = null;
		if (!DbConnectionMgr.isUseDbFlag()) return;
		
		try {
			Statement stmt = null;
			PreparedStatement prepStmt = null;
			conn = DbConnectionMgr.beginDbTransaction();
			
			stmt = conn.createStatement();
			stmt.addBatch("delete from MeshLoginInfo");
			stmt.executeBatch();
			stmt.close();

			prepStmt = conn.prepareStatement("insert into MeshLoginInfo (meshId, meshIp, userName, password, preLoadMesh, manualAddMesh) values (?, ?, ?, ?, ?, ?)");

			for (int i = 0; i < meshes.length; i++) {
				int muid 		= meshes[i].getUserSpecifiedMeshId(); 
				int meshIp 		= meshes[i].getMeshIp(); 
				String userName	= meshes[i].retrieveUserName();
				String passwd 	= meshes[i].getPassword(); 
				int preLoadMesh	= meshes[i].isPreLoadedMesh() ? 1 : 0;

				// Unlike the single insert, meshId is bound here as a full int with no short
				// narrowing.
				prepStmt.setInt(1, muid);
				prepStmt.setInt(2, meshIp);
				prepStmt.setString(3, userName);
				prepStmt.setString(4, passwd);
				prepStmt.setInt(5, preLoadMesh);
				prepStmt.setInt(6, 0);
				
				prepStmt.addBatch();
			}
			
			// One executeBatch sends every queued row; addBatch has already captured each row's
			// parameters, so the same statement is reused for each element.
			prepStmt.executeBatch();
			prepStmt.close();
			
			DbConnectionMgr.endDbTransaction(conn, 1);
		}catch (Exception e) {
			Debug.error(e);
			rollbackAndRelease(conn);
			throw new NmsException(e.getMessage(), e);
		}
	}
	
	/**
	 * Counts the rows first and then reads them, sizing the result array from that count; an empty
	 * table gives an empty array.
	 */
	static public MeshLoginInfo[] selectMeshesFromDb() throws NmsException
	{
		if (!DbConnectionMgr.isUseDbFlag()) return null;
		Connection conn = null;
		
		try {
			conn = DbConnectionMgr.beginDbTransaction();

			int maxCount = 0;
			PreparedStatement prepStmt = conn.prepareStatement("select meshId from MeshLoginInfo", 
					ResultSet.TYPE_SCROLL_INSENSITIVE, 
					ResultSet.CONCUR_READ_ONLY);
			ResultSet rset = prepStmt.executeQuery();
			// The scrollable result set lets last() and getRow() give the row count; with no rows,
			// getRow() returns 0.
			rset.last();
			maxCount = rset.getRow();
			prepStmt.close();
		
			MeshLoginInfo[] meshArray = new MeshLoginInfo[maxCount];
			int i = 0;
			prepStmt = conn.prepareStatement("select * from MeshLoginInfo", 
											 ResultSet.TYPE_SCROLL_INSENSITIVE, 
											 ResultSet.CONCUR_READ_ONLY);
			rset = prepStmt.executeQuery();
			
			while (rset.next()) {
				meshArray[i] = new MeshLoginInfo();
	
				// Read as a short, matching the short written by insertMeshLoginInfoIntoDb.
				int meshId = rset.getShort("meshId");
				int meshIp = rset.getInt("meshIp");
				String userName = rset.getString("userName");
				String passwd = rset.getString("password");
				int preLoadMesh = rset.getInt("preLoadMesh");
				
				meshArray[i].setUserSpecifiedMeshId(meshId);
				meshArray[i].setMeshIp(meshIp);
				meshArray[i].saveUserName(userName);
				meshArray[i].setPassword(passwd);
				meshArray[i].setPreLoadedMesh(preLoadMesh == 1 ? true : false);
				meshArray[i].setManualAddMesh(false);
				
				// Stops once the array is full, so extra rows that appear between the two queries
				// are ignored; if fewer rows come back, the trailing slots stay null.
				if (++i == maxCount) break;
			}
			
			// Ended with the commit code even though the transaction only reads.
			DbConnectionMgr.endDbTransaction(conn, 1);
	
			return meshArray;
		}catch (Exception e) {
			Debug.error(e);
			rollbackAndRelease(conn);
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Ends the transaction with code 2 instead of the commit code 1, and logs and swallows any
	 * failure so that the caller's original exception is the one rethrown.
	 */
	private static void rollbackAndRelease(Connection conn)
	{
		if (conn == null) return;
		try {
			DbConnectionMgr.endDbTransaction(conn, 2);
		} catch (Exception ex) {
			Debug.error(ex);
		}
	}
}
