/*
 * Persists mesh login records in the MeshLoginInfo table and reads them back as MeshLoginInfo
 * objects. Every method first checks DbConnectionMgr.isUseDbFlag() and does nothing (or returns
 * null) when it is false. Otherwise it runs its work inside one transaction opened by
 * beginDbTransaction and closed by endDbTransaction, passing 1 after success and 2 from the
 * failure path. All methods are static synchronized, so a delete-then-insert here cannot
 * interleave with another method of this class. Any exception is logged through Debug.error and
 * rethrown as an NmsException that keeps the original as its cause.
 */
package com.renrator.nms.config;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

// This class is used to handle MRM configuration DB related functions

public class MrmConfigDbUtil {

    public static synchronized void deleteMeshLoginInfoFromDb(MeshLoginInfo meshLoginInfo) throws NmsException {
        
        if (DbConnectionMgr.isUseDbFlag() == false) {
            return;
        }
	    
	    Connection connection = null;

	    try {
	        
	        // Read before the transaction begins, so a failing getter leaves connection null and
	        // the catch path skips endDbTransaction.
	        int meshId = meshLoginInfo.getUserSpecifiedMeshId();
	        
		    connection = DbConnectionMgr.beginDbTransaction();

		    // create a Statement from the connection
		    Statement statement = connection.createStatement();
		    statement.addBatch("delete from MeshLoginInfo where meshId = " + meshId);
		    statement.executeBatch();
		    statement.close();
		    DbConnectionMgr.endDbTransaction(connection, 1);

		} catch (Exception exception) {
		    
		    Debug.error(exception);
	
		    // The connection is null only when the failure came before or inside
		    // beginDbTransaction, and then there is no transaction to end.
		    if (connection != null) {
		        
		        DbConnectionMgr.endDbTransaction(connection, 2);
		    }
		    
			throw new NmsException(exception.getMessage(), exception);
		}
    }
    
    /**
     * Replaces the row for one mesh: any existing row with the same meshId is deleted and a fresh
     * one inserted, with both statements in the same transaction.
     */
    public static synchronized void insertMeshLoginInfoIntoDb(MeshLoginInfo meshLoginInfo) throws NmsException {

        if (DbConnectionMgr.isUseDbFlag() == false) {
            return;
        }
    
	    Connection connection = null;
	    
		try {
			       
	        connection = DbConnectionMgr.beginDbTransaction();
	        
			int meshId = meshLoginInfo.getUserSpecifiedMeshId();
            int meshIp = meshLoginInfo.getMeshIp();
            String userName = meshLoginInfo.retrieveUserName();
            String password = meshLoginInfo.getPassword();
            // Stored as an integer flag, 1 when preloaded and otherwise 0; selectMeshesFromDb maps
            // only 1 back to true.
            int preloadMesh = 0;

            if (meshLoginInfo.isPreLoadedMesh()) {
            
                preloadMesh = 1;
            }

	        // create a Statement from the connection
            Statement statement = connection.createStatement();
            statement.addBatch("delete from MeshLoginInfo where meshId = " + meshId);
            statement.executeBatch();
            statement.close();

            // create a prepared statement from the connection
            PreparedStatement preparedStatement = 
                connection.prepareStatement("insert into MeshLoginInfo (meshId, meshIp, userName, password, preLoadMesh, manualAddMesh) values (?, ?, ?, ?, ?, ?)");

            // set the parameter
            preparedStatement.setShort(1, (short)meshId);
            // The setShort just above casts meshId to short, so ids outside -32768..32767 wrap
            // (for example, 40000 becomes -25536); the bulk insert binds it with setInt instead.
            preparedStatement.setInt(2, meshIp);
            preparedStatement.setString(3, userName);
            preparedStatement.setString(4, password);
            preparedStatement.setInt(5, preloadMesh);
            // manualAddMesh is written as 0 here, and selectMeshesFromDb sets it false whatever
            // the stored value.
            preparedStatement.setShort(6, (short)0);

            // insert the row
            preparedStatement.executeUpdate();
    
            // clean up
            preparedStatement.close();
		    DbConnectionMgr.endDbTransaction(connection, 1);
	
		} catch (Exception exception) {
		    
		    Debug.error(exception);
	
		    if (connection != null) {
		        
		        DbConnectionMgr.endDbTransaction(connection, 2);
		    }
		    
			throw new NmsException(exception.getMessage(), exception);
		}
    }
    
    /**
     * Replaces the whole table: every row is deleted, then each array element is inserted in one
     * batch, all in one transaction. An empty array leaves the table empty. A null array or
     * element throws after the delete and takes the failure path. Duplicate meshIds are not
     * filtered here.
     */
    public static synchronized void insertAllMeshLoginInfoIntoDb(MeshLoginInfo[] meshLoginInfo) throws NmsException {

        if (DbConnectionMgr.isUseDbFlag() == false) {
            return;
        }
		
	    Connection connection = null;

		try {
	        connection = DbConnectionMgr.beginDbTransaction();
	        
	        // create a Statement from the connection
	        Statement statement = connection.createStatement();
	        statement.addBatch("delete from MeshLoginInfo");
	        statement.executeBatch();
	        statement.close();

	        // bound parameters keep quotes in user names or passwords out of the SQL text
	        PreparedStatement preparedStatement = 
	            connection.prepareStatement("insert into MeshLoginInfo (meshId, meshIp, userName, password, preLoadMesh, manualAddMesh) values (?, ?, ?, ?, ?, ?)");
	
	        // Each pass rebinds all six parameters on the one prepared statement and queues them
	        // with addBatch; executeBatch below sends the queued rows.
	        for (int index = 0; index < meshLoginInfo.length; ++index) {
	            
	            int meshId = meshLoginInfo[index].getUserSpecifiedMeshId();
	            int meshIp = meshLoginInfo[index].getMeshIp();
	            String userName = meshLoginInfo[index].retrieveUserName();
	            String password = meshLoginInfo[index].getPassword();
                int preloadMesh = 0;
	
	            if (meshLoginInfo[index].isPreLoadedMesh()) {
	                
	                preloadMesh = 1;
	            }
	
                preparedStatement.setInt(1, meshId);
                preparedStatement.setInt(2, meshIp);
                preparedStatement.setString(3, userName);
                preparedStatement.setString(4, password);
                preparedStatement.setInt(5, preloadMesh);
                preparedStatement.setInt(6, 0);
                
	            preparedStatement.addBatch();
	        }
	
	        preparedStatement.executeBatch();
	        preparedStatement.close();
            DbConnectionMgr.endDbTransaction(connection, 1);
	
		} catch (Exception exception) {
		    
		    Debug.error(exception);

		    if (connection != null) {

		        DbConnectionMgr.endDbTransaction(connection, 2);
		    }
		    
			throw new NmsException(exception.getMessage(), exception);
		}
    }
    
    /**
     * Loads every row in two passes: a count query scrolled to its last row sizes the array, then
     * a second query fills it. An empty table yields a zero-length array, because getRow reports 0
     * when there is no current row.
     */
    public static synchronized MeshLoginInfo[] selectMeshesFromDb() throws NmsException {
        
        if (DbConnectionMgr.isUseDbFlag() == false) {
            return null;
        }
	    
	    Connection connection = null;

	    try {

		    connection = DbConnectionMgr.beginDbTransaction();

		    int numberOfMeshes = 0;
		    PreparedStatement preparedStatement = 
		        connection.prepareStatement("select meshId from MeshLoginInfo", ResultSet.TYPE_SCROLL_INSENSITIVE,
		            ResultSet.CONCUR_READ_ONLY);
		    ResultSet resultSet = preparedStatement.executeQuery();
		    // With 3 rows, for example, last() moves to row 3 and getRow gives 3, so the array
		    // gets 3 slots.
		    resultSet.last();
		    numberOfMeshes = resultSet.getRow();
		    preparedStatement.close();
		    MeshLoginInfo[] returnMeshLoginInfo = new MeshLoginInfo[numberOfMeshes];
	
		    int count = 0;

		    preparedStatement = 
		        connection.prepareStatement("select * from MeshLoginInfo", ResultSet.TYPE_SCROLL_INSENSITIVE,
		            ResultSet.CONCUR_READ_ONLY);
		    resultSet = preparedStatement.executeQuery();
		    while (resultSet.next()) {
	
		        returnMeshLoginInfo[count] = new MeshLoginInfo();
	
		        returnMeshLoginInfo[count].setUserSpecifiedMeshId(resultSet.getShort("meshId"));
		        returnMeshLoginInfo[count].setMeshIp(resultSet.getInt("meshIp"));
		        returnMeshLoginInfo[count].saveUserName(resultSet.getString("userName"));
		        returnMeshLoginInfo[count].setPassword(resultSet.getString("password"));
	
		        int isMeshPreLoaded = resultSet.getInt("preLoadMesh");
		        // Any stored value other than 1 reads as not preloaded.
		        if (isMeshPreLoaded == 1) {
		            
		            returnMeshLoginInfo[count].setPreLoadedMesh(true);
		        }
		        else {
		            
		            returnMeshLoginInfo[count].setPreLoadedMesh(false);
		        }
		        returnMeshLoginInfo[count].setManualAddMesh(false);
		        
		        ++count;

		        // Stops once the array is full, so rows added between the two queries cannot
		        // overrun it; fewer rows leave trailing null slots.
		        if (count == numberOfMeshes) {
		            
		            break;
		        }
		    }
		    
	        DbConnectionMgr.endDbTransaction(connection, 1);
		    return returnMeshLoginInfo;
		    
		} catch (Exception exception) {

		    Debug.error(exception);
		    
		    if (connection != null) {
		        
		        DbConnectionMgr.endDbTransaction(connection, 2);
		    }
		    
			throw new NmsException(exception.getMessage(), exception);
		}
    }
}
