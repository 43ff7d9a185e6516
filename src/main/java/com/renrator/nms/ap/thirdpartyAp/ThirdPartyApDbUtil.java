/*
 * Keeps the AccessPointConfig table in step with ThirdPartyApConfig objects: it deletes rows by AP
 * IP, replaces a row, loads every row, or loads the rows of one node. The first three methods
 * return at once when DbConnectionMgr.isUseDbFlag is false. They open their own transaction and
 * end it with code 1 after the statements succeed, or with code 2 in the catch block when a
 * connection was obtained. Their errors go to Debug.error and are not thrown. queryApsPerNodeInDb
 * instead works on a connection owned by the caller and rethrows any failure.
 */
package com.renrator.nms.ap.thirdpartyAp;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class ThirdPartyApDbUtil {

    /**
     * Private so that only the static methods are used.
     */
    private ThirdPartyApDbUtil(){}

    /**
     * Removes every row whose apIpAddress equals the given int. The caller gets no sign of
     * failure, because exceptions are logged and swallowed.
     */
    public static void deleteEntryFromDb(int apIpAddress) {
        if (!DbConnectionMgr.isUseDbFlag()) {
            return;
        }
        Connection conn = null;
        try {
            conn = DbConnectionMgr.beginDbTransaction();
            PreparedStatement pstmt;
            String stmt = "delete from AccessPointConfig where apIpAddress=" + apIpAddress;
            pstmt = conn.prepareStatement(stmt);
            pstmt.execute();
            pstmt.close();
            // Code 1 is reached only after the delete has executed; any exception skips it and
            // goes to the catch block.
            DbConnectionMgr.endDbTransaction(conn, 1);
        } catch (Exception e) {
            Debug.error(e);
            try {
                if (conn != null) {
                    DbConnectionMgr.endDbTransaction(conn, 2);
                }
            } catch (Exception e1) {
                Debug.error(e1);
            }
        }
    }

    /**
     * The node IP and serial come from the parameters, not from the config object; macAddress,
     * addFlag, manualEntry and chgStatus are not stored.
     */
    public static void insertManualApIntoDb(ThirdPartyApConfig thirdPartyAp, int serial, int nodeIpAddress) {
        if (!DbConnectionMgr.isUseDbFlag()) {
            return;
        }
        int apIpAddress = thirdPartyAp.getIpAddress();
        String url = thirdPartyAp.getUrl();
        String snmpName = thirdPartyAp.getName();
        Connection conn = null;
        try {
            // The delete runs and ends in its own transaction before this one begins, so if the
            // insert then fails, no row remains for this IP.
            deleteEntryFromDb(thirdPartyAp.getIpAddress());
            conn = DbConnectionMgr.beginDbTransaction();
            PreparedStatement pstmt = conn
                    .prepareStatement("insert into AccessPointConfig (apIpAddress,name,url, nodeIpAddress, nodeSerial) values (?, ?, ?, ?, ?)");
            pstmt.setInt(1, apIpAddress);
            pstmt.setString(2, snmpName);
            pstmt.setString(3, url);
            pstmt.setInt(4, nodeIpAddress);
            pstmt.setInt(5, serial);
            pstmt.executeUpdate();
            pstmt.close();
            DbConnectionMgr.endDbTransaction(conn, 1);
        } catch (Exception e) {
            Debug.error(e);
            try {
                if (conn != null) {
                    DbConnectionMgr.endDbTransaction(conn, 2);
                }
            } catch (Exception e1) {
                Debug.error(e1);
            }
        }
    }

    /**
     * Returns null when the database is disabled or beginDbTransaction throws. After a later
     * failure it returns the rows gathered so far, which may be an empty list.
     */
    public static ArrayList<ThirdPartyApConfig> loadManualApsFromDb() {
        if (!DbConnectionMgr.isUseDbFlag()) {
            return null;
        }
        Connection conn = null;
        ArrayList<ThirdPartyApConfig> thirdPartyApList = null;
        try {
            conn = DbConnectionMgr.beginDbTransaction();
            thirdPartyApList = new ArrayList<ThirdPartyApConfig>();
            PreparedStatement pstmt;
            String stmt = "select * from AccessPointConfig";
            pstmt = conn.prepareStatement(stmt, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                // The one-argument setters are used, so each value that differs from the
                // constructor default sets its chgStatus bit. For example, addFlag 1 differs from
                // -1 and always sets bit 8, so loaded objects come back with a non-zero chgStatus.
                ThirdPartyApConfig thirdPartyAp = new ThirdPartyApConfig();
                thirdPartyAp.setIpAddress(rs.getInt("apIpAddress"));
                thirdPartyAp.setUrl(rs.getString("url"));
                thirdPartyAp.setName(rs.getString("name"));
                thirdPartyAp.setManualEntry(true);
                thirdPartyAp.setNodeIpAddress(rs.getInt("nodeIpAddress"));
                thirdPartyAp.setNodeSerial(rs.getInt("nodeSerial"));
                thirdPartyAp.setAddFlag((byte) 1);
                thirdPartyApList.add(thirdPartyAp);
            }
            rs.close();
            pstmt.close();
            DbConnectionMgr.endDbTransaction(conn, 1);
        } catch (Exception e) {
            Debug.error(e);
            try {
                if (conn != null) {
                    DbConnectionMgr.endDbTransaction(conn, 2);
                }
            } catch (Exception e1) {
                Debug.error(e1);
            }
        }
        return thirdPartyApList;
    }
    
    /**
     * Filters only by nodeSerial. The nodeIpAddress argument is copied into every result, and
     * nodeSerial is never set on the results, so it stays 0. The connection is neither begun nor
     * ended here. Zero matching rows give an empty list, and any failure is logged and rethrown as
     * NmsException wrapping the cause.
     */
    public static ArrayList<ThirdPartyApConfig> queryApsPerNodeInDb(final Connection conn, int nodeSerial, int nodeIpAddress) throws NmsException   {
        ArrayList<ThirdPartyApConfig> thirdPartyApList = new ArrayList<ThirdPartyApConfig>();
        try  {
            PreparedStatement pstmt;
            final String sql = "select apIpAddress, url, name from AccessPointConfig where nodeSerial = ?";
            pstmt = conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pstmt.setInt(1,nodeSerial);
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                ThirdPartyApConfig thirdPartyAp = new ThirdPartyApConfig();
                // Columns are read by position, in the order the select lists them: apIpAddress,
                // url, name.
                thirdPartyAp.setIpAddress(rs.getInt(1));
                thirdPartyAp.setUrl(rs.getString(2));
                thirdPartyAp.setName(rs.getString(3));
                thirdPartyAp.setNodeIpAddress(nodeIpAddress);
                thirdPartyAp.setManualEntry(true);
                thirdPartyAp.setAddFlag((byte) 1);
                thirdPartyApList.add(thirdPartyAp);
            }
            rs.close();
            pstmt.close();
        } catch(Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
        return thirdPartyApList;
    }
}
