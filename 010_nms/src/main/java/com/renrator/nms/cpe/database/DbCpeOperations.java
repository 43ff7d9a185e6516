/*
 * Reads, deletes and writes per-CPE rows through JDBC. Methods that open their own connection get
 * it from DbConnectionMgr.beginDbTransaction and call endDbTransaction with code 1 on success. On
 * any exception they call it with code 2 and rethrow the error wrapped in CpeException. When
 * DbConnectionMgr.isUseDbFlag() is false they skip the database: the delete logs a warning, the
 * time lookup returns 0 and the two inserts return at once. The overloads that take a Connection
 * leave the transaction to the caller, so several of them can share one. Every method except
 * resetLastSetConfigTimeForSelectedNodes is static synchronized, so those calls serialize on the
 * class object.
 */
package com.renrator.nms.cpe.database;

import com.renrator.nms.cpe.tlv.CpeSysConfig;
import com.renrator.nms.cpe.tlv.CpeSysDiagnostics;
import com.renrator.nms.cpe.util.CpeException;
import com.renrator.nms.cpe.util.CpeFaultStruct;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.database.DbConnectionMgr;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

public class DbCpeOperations
{
    /**
     * Runs the Connection overload inside a transaction of its own. A CpeException thrown by that
     * overload is caught here as well, so it is logged again, ended with code 2 and wrapped a
     * second time.
     */
    public static synchronized void deleteCpeConfigurationFromDb(int aCpeSerial) throws CpeException
    {
        Connection connection = null;
        
        try
        {
            if (DbConnectionMgr.isUseDbFlag())
            {
                connection = DbConnectionMgr.beginDbTransaction();
                deleteCpeConfigurationFromDb(connection, aCpeSerial);
        
                // commit
                DbConnectionMgr.endDbTransaction(connection, 1);
            }
            else
            {
            	CpeLogManager.warning("deleteCpeConfigurationFromDb: Unable to delete Cpe Information from Db.");
            }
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

    /**
     * Uses the caller's connection and neither commits nor ends the transaction. The eight deletes
     * are queued on one Statement and sent together by executeBatch. Seven tables are matched on
     * cpeSerialInt and FtCpeEvents on cpeSerial; for serial 42 the fourth entry is "delete from
     * CpeMacFilter where cpeSerialInt = 42".
     */
    public static synchronized void deleteCpeConfigurationFromDb(Connection connection, int aCpeSerial) throws CpeException
    {
        try
        {
            Statement statement = connection.createStatement();

            String strQuery;
        
            strQuery = "delete from CpeUserManagement";
            strQuery += " where cpeSerialInt = " + aCpeSerial;
            statement.addBatch(strQuery);
        
            strQuery = "delete from CpePreConfigParam";
            strQuery += " where cpeSerialInt = " + aCpeSerial;
            statement.addBatch(strQuery);
        
            strQuery = "delete from CpeCommonParam";
            strQuery += " where cpeSerialInt = " + aCpeSerial;
            statement.addBatch(strQuery);
        
            strQuery = "delete from CpeMacFilter";
            strQuery += " where cpeSerialInt = " + aCpeSerial;
            statement.addBatch(strQuery);
        
            strQuery = "delete from CpeSecurityConfig";
            strQuery += " where cpeSerialInt = " + aCpeSerial;
            statement.addBatch(strQuery);

            strQuery = "delete from CpeVapConfig";
            strQuery += " where cpeSerialInt = " + aCpeSerial;
            statement.addBatch(strQuery);

            strQuery = "delete from CpeMiscConfig";
            strQuery += " where cpeSerialInt = " + aCpeSerial;
            statement.addBatch(strQuery);
            
            strQuery = "delete from FtCpeEvents";
            strQuery += " where cpeSerial = " + aCpeSerial;
            statement.addBatch(strQuery);
            
            // The per-statement update counts returned by executeBatch are ignored, so a serial
            // with no rows in any table still completes normally.
            statement.executeBatch();
            statement.close();
        }
        catch (BatchUpdateException b)
        {
            // SQL failures are logged through the whole chained-exception list and rethrown,
            // so the calling overload rolls back.
            for (SQLException ex = b; ex != null; ex = ex.getNextException())
            {
            	CpeLogManager.error(ex);
            }
            throw new CpeException(b.getMessage(), b);
        }
        catch (SQLException s)
        {
            for (SQLException ex = s; ex != null; ex = ex.getNextException())
            {
            	CpeLogManager.error(ex);
            }
            throw new CpeException(s.getMessage(), s);
        }
        catch (Exception e)
        {
        	CpeLogManager.error(e);
            throw new CpeException(e.getMessage(), e);
        }
    }
   
    /**
     * Fills the parts of aCpeSysConfig from rows for its own serial, all on the caller's
     * connection. A null config makes this a no-op, and aCpeSysDiagnostics is not read. Common
     * parameters and the access list load first, then misc, pre-config, VAP and VAP security. Only
     * the pre-config part is checked for null; the others are dereferenced directly, so a missing
     * one ends in a CpeException.
     */
    public static synchronized void loadCpeInfoFromDb(Connection connection, CpeSysConfig aCpeSysConfig, CpeSysDiagnostics aCpeSysDiagnostics) throws CpeException
    {
        try
        {
            if (aCpeSysConfig != null)
            {
                int cpeSerialInt = aCpeSysConfig.getCpeSerialInt();
                
                // load common param
                loadCpeCommonParam(connection, aCpeSysConfig, cpeSerialInt);

                // load misc config
                aCpeSysConfig.getCpeMiscConfig().queryDb(connection, cpeSerialInt, 0);

                // load pre-config param
                if (aCpeSysConfig.getCpePreConfigParam() != null)
                    aCpeSysConfig.getCpePreConfigParam().queryDb(connection, cpeSerialInt, 0);
                
                // load vap config
                aCpeSysConfig.getCpeVapConfig().queryDb(connection, cpeSerialInt, 0);

                // load security config
                aCpeSysConfig.getCpeVapConfig().getCpeSecurityConfig().queryDb(connection, cpeSerialInt, 0);
            }
        }
        catch (Exception e)
        {
            CpeLogManager.error(e);
            throw new CpeException(e.getMessage(), e);
        }
    }

    /**
     * Loads the common parameters and then their access control list on the caller's connection.
     * Unlike the other queryDb calls in this class, which pass 0 as the last argument, the first
     * call passes cpeSerialInt in both positions.
     */
    public static synchronized void loadCpeCommonParam(Connection connection, CpeSysConfig aCpeSysConfig, int cpeSerialInt) throws CpeException
    {
        try
        {
            if (aCpeSysConfig != null)
            {
                // load common param
                aCpeSysConfig.getCpeCommonParam().queryDb(connection, cpeSerialInt, cpeSerialInt);

                // load access control list
                aCpeSysConfig.getCpeCommonParam().queryAclListDb(connection, cpeSerialInt, 0);
            }
        }
        catch (Exception e)
        {
            CpeLogManager.error(e);
            throw new CpeException(e.getMessage(), e);
        }
    }

    /**
     * Returns the stored lastSetConfigTime for one CPE, read in a short transaction of its own.
     * The result is 0 when the database is disabled or no row matches. If several rows match, the
     * loop keeps overwriting longVal, so the value from the last row read is returned.
     */
    public static synchronized long getLastSetConfigTimeFromDb(int cpeSerialInt) throws CpeException
    {
        long longVal = 0;
        Connection connection = null;

        if (DbConnectionMgr.isUseDbFlag())
        {
            try
            {
                connection = DbConnectionMgr.beginDbTransaction();
               
                String strQuery;
                PreparedStatement preparedstatement;

                //check whether configuration is modified for a particular cpe or not                
                strQuery = "Select lastSetConfigTime from CpeMiscConfig WHERE cpeSerialInt = " + cpeSerialInt;
                
                preparedstatement = connection.prepareStatement(strQuery, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                ResultSet rs = preparedstatement.executeQuery();

                while (rs.next())
                {
                    longVal = rs.getLong(1);
                }
                
                rs.close();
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

        return longVal;
    }
    
    /**
     * Sets lastSetConfigTime to 0 and stamps dateTime with the current time on every CpeMiscConfig
     * row whose serial is in the list, as one transaction. For the list [3, 7, 9] the clause
     * becomes "IN (3,7,9)". An empty list throws IndexOutOfBoundsException at the final get before
     * a connection is opened, so it reaches the caller as CpeException with nothing to roll back.
     */
    public static void resetLastSetConfigTimeForSelectedNodes(ArrayList<Integer> aShardingIdsArr) throws CpeException
    {
        if (! DbConnectionMgr.isUseDbFlag())
            return;

        Connection connection = null;
        try
        {
            int arrSize = aShardingIdsArr.size();
            StringBuffer str = new StringBuffer("(");
            int i;
            // Appends every id but the last with a trailing comma. After the loop i equals
            // arrSize-1, which the next line uses to add the last id and the closing parenthesis.
            for (i=0; i<arrSize-1; i++)
            {
                str.append("" + aShardingIdsArr.get(i).intValue() + ",");
            }
            str.append(""+aShardingIdsArr.get(i).intValue()+")");

            connection = DbConnectionMgr.beginDbTransaction();

            PreparedStatement preparedstatement = connection.prepareStatement("UPDATE CpeMiscConfig SET lastSetConfigTime = 0, dateTime = ? WHERE cpeSerialInt IN " + str.toString());
            // The one timestamp is taken once per call, so every updated row gets the same
            // dateTime.
            preparedstatement.setTimestamp(1,  new Timestamp(Calendar.getInstance().getTimeInMillis()));
            preparedstatement.executeUpdate();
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

    /**
     * Inserts one fault row for the given serial in its own transaction. The description column
     * holds getDescription called with the fault's own type. Failures are logged with severe
     * rather than error before the code 2 path runs.
     */
    public static synchronized void insertIntoFtCpeEvents(int aCpeSerialNo, CpeFaultStruct faultStruct) throws CpeException
    {
        if (! DbConnectionMgr.isUseDbFlag())
            return;
       
   // database interaction
        Connection connection = null;
    
        try
        {
            connection = DbConnectionMgr.beginDbTransaction();

            PreparedStatement preparedstatement = connection.prepareStatement("insert into FtCpeEvents (cpeSerial, serialNoStr, severity, date, faultType, description) values (?, ?, ?, ?, ?, ?)");

            String descrStr = null;
            preparedstatement.setInt(1, aCpeSerialNo);
            preparedstatement.setString(2, faultStruct.getSerialNoStr());
            preparedstatement.setInt(3, faultStruct.getSeverity());
            preparedstatement.setLong(4, faultStruct.getDate());
            preparedstatement.setInt(5, faultStruct.getTypeOfFault());
            descrStr = faultStruct.getDescription(faultStruct.getTypeOfFault());           
            preparedstatement.setString(6, descrStr);

            preparedstatement.executeUpdate();
            preparedstatement.close();

            // commit
            DbConnectionMgr.endDbTransaction(connection, 1);
        }
        catch (Exception e)
        {
        	CpeLogManager.severe(e);
            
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
