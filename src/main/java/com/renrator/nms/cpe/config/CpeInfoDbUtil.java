/*
 * Stores and reloads the whole CpeInfo table. The insert method empties the table and
 * batch-inserts the given array on a single connection between beginDbTransaction and
 * endDbTransaction. The select method counts the rows with a scrollable cursor, allocates an array
 * of that size, then reads the fourteen columns with a second query. Both return early when
 * isUseDbFlag() is false: the insert does nothing and the select returns null.
 */
package com.renrator.nms.cpe.config;

import com.renrator.nms.cpe.util.CpeException;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.database.DbConnectionMgr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class CpeInfoDbUtil
{
    /**
     * Removes every CpeInfo row on the caller's connection without ending the transaction. The
     * only caller has already passed the same flag check, and errors are logged here and wrapped
     * before the caller logs them again.
     */
    private static void deleteCpeInfoFromDb(Connection connection) throws CpeException
    {
        if (! DbConnectionMgr.isUseDbFlag())
            return;
             
        try
        {
            PreparedStatement preparedStatement = 
            connection.prepareStatement("delete from CpeInfo");
            
            preparedStatement.execute();
            preparedStatement.close();
        }
        catch (Exception e)
        {
            CpeLogManager.error(e);
            throw new CpeException(e.getMessage(), e);
        }
    }
    
    public static void insertCpeInfoIntoDb(CpeInfo[] aCpeInfoArr) throws CpeException
    {
        if (! DbConnectionMgr.isUseDbFlag())
            return;
        
   // database interaction
        Connection connection = null;
    
        try
        {
            connection = DbConnectionMgr.beginDbTransaction();
            
            // The delete and the inserts run on the same connection, and the single commit follows
            // them, so a failure in either goes down the code 2 path.
            deleteCpeInfoFromDb(connection);

        PreparedStatement preparedstatement;
        preparedstatement = connection.prepareStatement("insert into CpeInfo ( cpeIpAddress, cpeSerial, standAloneCpe, preload, writeToFile,  username, password, macAddress, cpeSerialStr, searchField1, searchField2, searchField3, cpeProdId, cpeName )  values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        
        // Setter indexes must follow the column order in the insert text; for example, index 8 is
        // macAddress bound as a long. An empty array still runs the delete and an empty batch, so
        // the table ends up empty.
        for (int i = 0; i < aCpeInfoArr.length; i++)
        {
            preparedstatement.setInt(1, aCpeInfoArr[i].getCpeIpAddress());
            preparedstatement.setInt(2, aCpeInfoArr[i].getCpeSerial());
            preparedstatement.setBoolean(3, aCpeInfoArr[i].isStandAloneCpe());
            preparedstatement.setBoolean(4, aCpeInfoArr[i].isPreload());
            preparedstatement.setBoolean(5, aCpeInfoArr[i].isWriteToFile());
  
            preparedstatement.setString(6, aCpeInfoArr[i].getUsername());
            preparedstatement.setString(7, aCpeInfoArr[i].getPassword());

            preparedstatement.setLong(8, aCpeInfoArr[i].getCpeMacAddress());
            preparedstatement.setString(9, aCpeInfoArr[i].getCpeSerialStr());
            preparedstatement.setString(10, aCpeInfoArr[i].getCpeSearchFiled1());
            preparedstatement.setString(11, aCpeInfoArr[i].getCpeSearchFiled2());
            preparedstatement.setString(12, aCpeInfoArr[i].getCpeSearchFiled3());
            preparedstatement.setInt(13, aCpeInfoArr[i].getCpeProdId());
            preparedstatement.setString(14, aCpeInfoArr[i].getCpeName());
            preparedstatement.addBatch();
        }

        preparedstatement.executeBatch();
        preparedstatement.close();
    
            // commit
            DbConnectionMgr.endDbTransaction(connection, 1);
        }
        catch (Exception e)
        {
            CpeLogManager.error(e);
            
            try
            {
                // roll back
                if (connection != null)
                    DbConnectionMgr.endDbTransaction(connection, 2);
            }
            catch (Exception e1)
            {
                CpeLogManager.error(e1);
            }

            throw new CpeException(e.getMessage(), e);
        }
    
    }

    public static CpeInfo[] selectCpeInfoFromDb() throws CpeException
    {
        if (! DbConnectionMgr.isUseDbFlag())
            return null;
        
   // database interaction
        Connection connection = null;
    
        try
        {
            connection = DbConnectionMgr.beginDbTransaction();
       
        PreparedStatement preparedstatement = 
        connection.prepareStatement("select cpeSerial from CpeInfo", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
              
        ResultSet rs = preparedstatement.executeQuery();
        
        // last() moves to the final row and getRow() returns its 1-based number, which is the row
        // count. With no rows last() returns false and getRow() returns 0, giving an empty array.
        rs.last();
        int numCpe = rs.getRow();
        // Closing the statement also closes the counting ResultSet, which is then replaced by the
        // second query's result.
        preparedstatement.close();

   // database interaction
        CpeInfo[] aCpeInfoArr = new CpeInfo[numCpe];
        
        int count = 0;

        preparedstatement = connection.prepareStatement("select cpeIpAddress, cpeSerial, standAloneCpe, preload, writeToFile, username, password,  macAddress, cpeSerialStr, searchField1, searchField2, searchField3, cpeProdId, cpeName from CpeInfo", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        
        rs = preparedstatement.executeQuery();

        while (rs.next())
        {
        	aCpeInfoArr[count] = new CpeInfo();
        	
        	aCpeInfoArr[count].setCpeIpAddress(rs.getInt("cpeIpAddress"));
             
        	aCpeInfoArr[count].setCpeSerial(rs.getInt("cpeSerial"));
        	aCpeInfoArr[count].setStandAloneCpe(rs.getBoolean("standAloneCpe"));
        	aCpeInfoArr[count].setPreload(rs.getBoolean("preload"));
        	aCpeInfoArr[count].setWriteToFile(rs.getBoolean("writeToFile"));
        	
        	aCpeInfoArr[count].setUsername(rs.getString("username"));
        	aCpeInfoArr[count].setPassword(rs.getString("password"));
        	aCpeInfoArr[count].setCpeMacAddress(rs.getLong("macAddress"));
        	aCpeInfoArr[count].setCpeSerialStr(rs.getString("cpeSerialStr"));
        	aCpeInfoArr[count].setCpeSearchFiled1(rs.getString("searchField1"));
        	aCpeInfoArr[count].setCpeSearchFiled2(rs.getString("searchField2"));
        	aCpeInfoArr[count].setCpeSearchFiled3(rs.getString("searchField3"));
        	aCpeInfoArr[count].setCpeProdId(rs.getInt("cpeProdId"));
        	aCpeInfoArr[count].setCpeName(rs.getString("cpeName"));
        	count++;

        	// Stops once the array is full, so rows added between the two queries cannot overflow
        	// it. If rows were removed in between, the trailing slots stay null.
        	if (count == numCpe)
        		break;
        }
        
        // Closing an already closed ResultSet has no effect, so only the first pass does anything.
        // With zero rows the set is closed when the statement is.
        for (int i=0; i<numCpe; i++)
            rs.close();
        
        preparedstatement.close();

            // commit
            DbConnectionMgr.endDbTransaction(connection, 1);
    
            // The array is returned only after the commit call succeeds; if that call throws, the
            // caller gets a CpeException instead.
            return aCpeInfoArr;
        }
        catch (Exception e)
        {
            CpeLogManager.error(e);
            
            try
            {
                // roll back
                if (connection != null)
                    DbConnectionMgr.endDbTransaction(connection, 2);
            }
            catch (Exception e1)
            {
                CpeLogManager.error(e1);
            }

            throw new CpeException(e.getMessage(), e);
        }
    }
}
