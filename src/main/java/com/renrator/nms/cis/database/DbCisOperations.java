/*
 * Static database helpers for CIS nodes: batch deletes of a node's configuration and event rows,
 * loading configuration sections into a CisSysConfig, reading and resetting the lastSetConfigTime
 * column, and inserting fault events. The delete and load methods work on a Connection the caller
 * supplies and leave commit and close to the caller. The other three open their own transaction
 * through DbConnectionMgr and return early when its use-DB flag is off. Every static synchronized
 * method shares the class lock, so calls to those methods run one at a time.
 */
package com.renrator.nms.cis.database;

import com.renrator.nms.cis.tlv.CisSysConfig;
import com.renrator.nms.cis.tlv.CisSysDiagnostics;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisFaultStruct;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.NmsLogManager;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

public class DbCisOperations {

    /**
     * Queues one delete per configuration table, each keyed by cUniqueId, and runs them as a
     * single batch. A BatchUpdateException or other SQLException is only logged and the method
     * returns normally. Any other exception is logged and rethrown as CisException.
     */
    public static synchronized void deleteCisConfigurationFromDb(Connection con, int cisUid) throws CisException {
        Statement stmt;
        SQLException e = null;
        try {
            stmt = con.createStatement();
            stmt.addBatch("delete from CisUserMgmt where cUniqueId = " + cisUid);
            stmt.addBatch("delete from CisSpecificInfo where cUniqueId = " + cisUid);
            stmt.addBatch("delete from CisMiscConfig where cUniqueId = " + cisUid);
            stmt.addBatch("delete from CisMobilityAclConfig where cUniqueId = " + cisUid);
            stmt.executeBatch();
            stmt.close();
        } catch (BatchUpdateException bue) {
            e = bue;
        } catch (SQLException se) {
            e = se;
        } catch (Exception ex)
        {
            NmsLogManager.getLogger().severe(ex);
            throw new CisException(ex.getMessage(), ex);
        }
        // Logs each link of the SQLException chain; the loop ends when getNextException returns
        // null, and does nothing when no SQL error occurred.
        while (e != null)
        {
            NmsLogManager.getLogger().severe(e);
            e = e.getNextException();
        }
    }

    /**
     * Same error handling as the configuration delete, but clears only the node's FtCisEvents
     * rows, the table insertIntoFtCisEvents writes to.
     */
    public static synchronized void deleteCisDiagnosticsFromDb(Connection con, int cisUid) throws CisException {
        Statement stmt;
        SQLException e = null;
        try {
            stmt = con.createStatement();
            stmt.addBatch("delete from FtCisEvents where cUniqueId = " + cisUid);
            stmt.executeBatch();
            stmt.close();
        } catch (BatchUpdateException bue) {
            e = bue;
        } catch (SQLException se) {
            e = se;
        } catch (Exception ex)
        {
            NmsLogManager.getLogger().severe(ex);
            throw new CisException(ex.getMessage(), ex);
        }
        while (e != null)
        {
            NmsLogManager.getLogger().severe(e);
            e = e.getNextException();
        }
    }

    /**
     * Loads only the mobility ACL section. A null cisSysConfig makes this a no-op, and cisSysDiag
     * is not read.
     */
    public static synchronized void loadCisAclInfoFromDb(Connection con, CisSysConfig cisSysConfig, CisSysDiagnostics cisSysDiag) throws CisException {
        try {
            if (cisSysConfig != null) {
                int cUniqueId = cisSysConfig.getCUniqueId();
                cisSysConfig.getMobilityAclConfig().queryDb(con, cUniqueId, 0);
            }
        } catch (Exception e) {
            NmsLogManager.getLogger().severe(e);
            throw new CisException(e.getMessage(), e);
        }
    }

    /**
     * Fills four configuration sections of cisSysConfig, in order, from rows matching its
     * cUniqueId. If one query throws, the later sections are not loaded and the failure reaches
     * the caller as CisException.
     */
    public static synchronized void loadCisInfoFromDb(Connection con, CisSysConfig cisSysConfig, CisSysDiagnostics cisSysDiag) throws CisException {
        try {
            if (cisSysConfig != null) {
                int cUniqueId = cisSysConfig.getCUniqueId();
                cisSysConfig.getCisSpecificConfig().queryDb(con, cUniqueId, 0);
                cisSysConfig.getCisMiscConfig().queryDb(con, cUniqueId, 0);
                cisSysConfig.getCisUserMgmt().queryDb(con, cUniqueId, 0);
                cisSysConfig.getRedundancyConfig().queryDb(con, cUniqueId, 0);
            }
            if (cisSysDiag != null) {
                cisSysDiag.getCUniqueId();
            }
        } catch (Exception e) {
            NmsLogManager.getLogger().severe(e);
            throw new CisException(e.getMessage(), e);
        }
    }

    /**
     * Returns 0 when the database is disabled or no row matches. If several rows match, the last
     * one read wins.
     */
    public static synchronized long getLastSetConfigTimeFromDb(int cisUid) throws CisException {
        long cisUniqueId = 0L;
        if (!DbConnectionMgr.isUseDbFlag())
            return cisUniqueId;
        Connection con = null;
        try {
            con = DbConnectionMgr.beginDbTransaction();
            // The two ints fill the result-set type and concurrency arguments of prepareStatement;
            // 1004 and 1007 are the JDBC values for scroll-insensitive and read-only.
            PreparedStatement stmt = con.prepareStatement("Select lastSetConfigTime from CisMiscConfig WHERE cUniqueId = " + cisUid, 1004, 1007);
            ResultSet rs = stmt.executeQuery();
            while (rs.next())
                cisUniqueId = rs.getLong(1);
            rs.close();
            stmt.close();
            DbConnectionMgr.endDbTransaction(con, 1);
        } catch (Exception e) {
            NmsLogManager.getLogger().severe(e);
            // On failure the transaction is ended with code 2 instead of the success path's 1. An
            // error while doing so is only logged, so the caller receives the original exception.
            try {
                if (con != null)
                    DbConnectionMgr.endDbTransaction(con, 2);
            } catch (Exception dbEx) {
                CisLogManager.error(dbEx);
            }
            throw new CisException(e.getMessage(), e);
        }
        return cisUniqueId;
    }

    /**
     * Writes one fault row in its own transaction. The description column is filled by asking the
     * fault struct to describe its own fault type.
     */
    public static synchronized void insertIntoFtCisEvents(int cisId, CisFaultStruct faultStruct)
            throws CisException {
        if (!DbConnectionMgr.isUseDbFlag())
            return;
        Connection con = null;
        try {
            con = DbConnectionMgr.beginDbTransaction();
            String query = "insert into FtCisEvents (cisId, cUniqueId, serialNoStr, severity, date, faultType, description) values (?, ?, ?, ?, ?, ?, ?)";
            PreparedStatement stmt = con.prepareStatement(query);
            stmt.setInt(1, cisId);
            stmt.setInt(2, faultStruct.getCUniqueId());
            stmt.setString(3, faultStruct.getSerialNoStr());
            stmt.setInt(4, faultStruct.getSeverity());
            stmt.setLong(5, faultStruct.getDate());
            stmt.setInt(6, faultStruct.getTypeOfFault());
            stmt.setString(7, faultStruct.getDescription(faultStruct.getTypeOfFault()));
            stmt.executeUpdate();
            stmt.close();
            DbConnectionMgr.endDbTransaction(con, 1);
        } catch (Exception e) {
            NmsLogManager.getLogger().severe(e);
            try {
                if (con != null)
                    DbConnectionMgr.endDbTransaction(con, 2);
            } catch (Exception dbEx) {
                CisLogManager.error(dbEx);

            }
            throw new CisException(e.getMessage(), e);
        }

    }

    /**
     * In one UPDATE, sets lastSetConfigTime to 0 and stamps dateTime with the current time for
     * every listed cUniqueId.
     */
    public static void resetLastSetConfigTimeForSelectedNodes(ArrayList<Integer> cisUids)
            throws CisException {
        if (!DbConnectionMgr.isUseDbFlag())
            return;
        Connection con = null;
        try {
            int size = cisUids.size();
            StringBuffer list = new StringBuffer("(");
            int i;
            // Builds the IN list by joining all ids but the last with commas, then closing with
            // the last id: [5, 7] gives "(5,7)". An empty list makes cisUids.get(0) throw before
            // any connection is opened, and that failure surfaces as CisException.
            for (i = 0; i < size - 1; i++)
                list.append((new StringBuilder(String.valueOf(cisUids.get(i).intValue()))).append(",").toString());

            list.append(cisUids.get(i).intValue() + ")");
            con = DbConnectionMgr.beginDbTransaction();
            String query = (new StringBuilder("UPDATE CisMiscConfig SET lastSetConfigTime = 0, dateTime = ? WHERE cUniqueId IN ")).append(list.toString()).toString();
            PreparedStatement stmt = con.prepareStatement(query);
            stmt.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));
            stmt.executeUpdate();
            stmt.close();
            DbConnectionMgr.endDbTransaction(con, 1);
        } catch (Exception e) {
            NmsLogManager.getLogger().severe(e);
            try {
                if (con != null)
                    DbConnectionMgr.endDbTransaction(con, 2);
            } catch (Exception dbEx) {
                CisLogManager.error(dbEx);

            }
            throw new CisException(e.getMessage(), e);
        }
    }
}
