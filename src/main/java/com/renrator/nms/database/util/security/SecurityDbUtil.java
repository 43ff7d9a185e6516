/*
 * Reads and writes security data kept in three tables: one settings row holding a level and an
 * option, a set of serial strings, and one row holding a trust store as binary data. Each public
 * method first checks DbConnectionMgr.isUseDbFlag() and returns early when it is false, with null
 * from the query methods. Otherwise it opens a transaction with beginDbTransaction and runs its
 * statement. It then calls endDbTransaction with 1 after success, or with 2 after any exception,
 * which is logged and rethrown as NmsException. The settings row and trust store row are both
 * addressed by SECURITY_TABLE_ID, and the UPDATE statements never create that row.
 */
package com.renrator.nms.database.util.security;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Performs SQL operations on the security tables of the database
 *
 */
public class SecurityDbUtil implements Serializable {

    /**
     * Fixed id of the single row read and updated in both SecurityInfo and SecurityTrustStoreInfo.
     */
    private static final int SECURITY_TABLE_ID = 1;


    //security information
    public static void updateSecurityInfo(int securityLevel , int securityOption) throws NmsException {
        // With the database switched off, the call writes nothing and raises no error.
        if (!DbConnectionMgr.isUseDbFlag()) {
            return;
        }
        Connection conn = null;
        try {
            conn = DbConnectionMgr.beginDbTransaction();
            // Time of the call, stored as the row's dateTime.
            java.sql.Timestamp date = new java.sql.Timestamp(Calendar.getInstance().getTimeInMillis());
            PreparedStatement psmt = conn.prepareStatement("UPDATE SecurityInfo SET securityLevel=?, securityOption=?, dateTime=? WHERE id=?");

            int i = 1;
            psmt.setInt(i++, securityLevel);
            psmt.setInt(i++, securityOption);
            psmt.setTimestamp(i++, date);
            psmt.setInt(i++, SECURITY_TABLE_ID);

            // If no row has id SECURITY_TABLE_ID, this updates zero rows, and the method still
            // returns normally because the count is not checked.
            psmt.executeUpdate();
            psmt.close();
            DbConnectionMgr.endDbTransaction(conn, 1);
           }
            catch (Exception e) {
                Debug.error(e);
                // conn stays null when beginDbTransaction itself threw, so there is no transaction
                // to end.
                if (conn != null) {
                    DbConnectionMgr.endDbTransaction(conn, 2);
                }
                throw new NmsException(e.getMessage(), e);
        }

    }

    /**
     * Returns a two-element array {securityLevel, securityOption}, or null when the database is
     * not in use.
     */
    public static int[] querySecurityInfo() throws NmsException {
        if (!DbConnectionMgr.isUseDbFlag()) {
            return null;
        }
        Connection conn = null;
        try {
            conn = DbConnectionMgr.beginDbTransaction();
            PreparedStatement psmt = conn.prepareStatement("SELECT securityLevel, securityOption FROM SecurityInfo WHERE id=?");
            psmt.setInt(1, SECURITY_TABLE_ID);
            ResultSet rs = psmt.executeQuery();
            // If no row matches, the array keeps its default {0, 0}, which callers cannot tell
            // apart from stored zeros.
            int[] securityInfo = new int[2];
            // Each matching row overwrites both slots, so the last row read wins.
            while(rs.next())  {
                securityInfo[0] = rs.getInt("securityLevel");
                securityInfo[1] = rs.getInt("securityOption");
            }

            rs.close();
            psmt.close();
            DbConnectionMgr.endDbTransaction(conn, 1);
            return securityInfo;
        } catch (Exception e) {
            Debug.error(e);
            if (conn != null) {
                DbConnectionMgr.endDbTransaction(conn, 2);
            }
            throw new NmsException(e.getMessage(), e);
        }
    }

    // security Serial
     public static void deleteSecuritySerial(List<String> serialList) throws NmsException {
        if (!DbConnectionMgr.isUseDbFlag()) {
            return;
        }
        Connection conn = null;
        try {

            conn = DbConnectionMgr.beginDbTransaction();
            PreparedStatement psmt = conn.prepareStatement("DELETE FROM SecuritySerialInfo WHERE serial = ?");
            java.sql.Timestamp date = new java.sql.Timestamp(Calendar.getInstance().getTimeInMillis());

            // Each serial becomes one batch entry, so all deletes are sent together by the
            // executeBatch below. A serial that is not in the table deletes nothing.
            for (String serial : serialList) {
                try {
                    psmt.setString(1, serial);
                    psmt.addBatch();

                     
                }
                catch (Exception e) {

                }
            }
            // A null serialList never reaches this point: the for-each throws
            // NullPointerException, which the outer catch ends with code 2 and wraps in
            // NmsException.
            psmt.executeBatch();
            psmt.close();
            DbConnectionMgr.endDbTransaction(conn, 1);

        }
        catch (Exception e) {
            Debug.error(e);
            if (conn != null) {
                DbConnectionMgr.endDbTransaction(conn, 2);
            }
            throw new NmsException(e.getMessage(), e);
        }
    }

    /**
     * Unconditional delete that empties SecuritySerialInfo in one statement.
     */
    public static void deleteAllSecuritySerial() throws NmsException {
        if (!DbConnectionMgr.isUseDbFlag()) {
            return;
        }
        Connection conn = null;
        try {

            conn = DbConnectionMgr.beginDbTransaction();
            PreparedStatement psmt = conn.prepareStatement("DELETE FROM SecuritySerialInfo");

            psmt.executeUpdate();
            psmt.close();
            DbConnectionMgr.endDbTransaction(conn, 1);

        }
        catch (Exception e) {
            Debug.error(e);
            if (conn != null) {
                DbConnectionMgr.endDbTransaction(conn, 2);
            }
            throw new NmsException(e.getMessage(), e);
        }
    }


    public static void insertSecuritySerial(List<String> serialList) throws NmsException {
        if (!DbConnectionMgr.isUseDbFlag()) {
            return;
        }

        Connection conn = null;
        try {
            conn = DbConnectionMgr.beginDbTransaction();
            // This timestamp is joined into the SQL text through Timestamp.toString instead of
            // being bound, so every row in the batch gets the same dateTime.
            java.sql.Timestamp date = new java.sql.Timestamp(Calendar.getInstance().getTimeInMillis());
            // inserts the serial only if it is not stored yet
            PreparedStatement psmt = conn.prepareStatement("INSERT INTO SecuritySerialInfo(serial, dateTime) SELECT ?, '" + date + "' WHERE " +
                                      "NOT EXISTS ( SELECT serial FROM SecuritySerialInfo " +
                                      "WHERE serial = ?)");


            // Both placeholders get the same serial. The first is the value to insert and the
            // second feeds the NOT EXISTS check. For example, with "A1" already stored, its entry
            // inserts zero rows.
            for (String serial : serialList) {
                try {

                    psmt.setString(1, serial);
                    psmt.setString(2, serial);
                    psmt.addBatch();

                }
                catch (Exception e) {

                }
            }
            
            psmt.executeBatch();
            psmt.close();
            DbConnectionMgr.endDbTransaction(conn, 1);

        }
        catch (Exception e) {
            Debug.error(e);
            if (conn != null) {
                DbConnectionMgr.endDbTransaction(conn, 2);
            }
            throw new NmsException(e.getMessage(), e);
        }
    }

    /**
     * Returns every stored serial, in whatever order the database yields. The list is empty when
     * the table is empty, and null when the database is not in use.
     */
    public static List<String> querySecuritySerials() throws NmsException {
        if (!DbConnectionMgr.isUseDbFlag()) {
            return null;
        }
        Connection conn = null;
        try {
            conn = DbConnectionMgr.beginDbTransaction();
            PreparedStatement psmt = conn.prepareStatement("SELECT serial FROM SecuritySerialInfo");

            ResultSet rs = psmt.executeQuery();
            // Filled only after the query succeeds, so callers get either a complete list or an
            // exception.
            List<String> serialList = new ArrayList<String>();
            while(rs.next())  {              
                serialList.add(rs.getString("serial"));
            }

            rs.close();
            psmt.close();
            DbConnectionMgr.endDbTransaction(conn, 1);
            return serialList;
        } catch (Exception e) { 
            Debug.error(e);
            if (conn != null) {
                DbConnectionMgr.endDbTransaction(conn, 2);
            }
            throw new NmsException(e.getMessage(), e);
        }
    }



    //update security trust store
     public static void updateSecurityTrustStore(String fileName) throws NmsException {
        if (!DbConnectionMgr.isUseDbFlag()) {
            return;
        }
        Connection conn = null;
        FileInputStream fis = null;

        try {
            conn = DbConnectionMgr.beginDbTransaction();
            java.sql.Timestamp date = new java.sql.Timestamp(Calendar.getInstance().getTimeInMillis());
            // A missing or unreadable file makes FileInputStream throw here, after the transaction
            // is open, so the catch ends it with code 2.
            File file = new File(fileName);
            fis = new FileInputStream(file);
            PreparedStatement psmt = conn.prepareStatement("UPDATE SecurityTrustStoreInfo SET trustStore=?, dateTime=? WHERE id=?");

            int i = 1;
            // The driver reads the stream during executeUpdate, which is why fis stays open until
            // after the update. The file length is cast to int as the byte count to read.
            psmt.setBinaryStream(i++, fis, (int)file.length());
            psmt.setTimestamp(i++, date);
            psmt.setInt(i++, SECURITY_TABLE_ID);

            psmt.executeUpdate();
            psmt.close();
            // The stream is closed after the update has consumed it and before the transaction
            // ends.
            fis.close();
            DbConnectionMgr.endDbTransaction(conn, 1);
           }
            catch (Exception e) {
                Debug.error(e);
                if (conn != null) {
                    DbConnectionMgr.endDbTransaction(conn, 2);
                }
                // On failure the stream is closed too. Any IOException from that close is dropped,
                // so the exception that is wrapped and rethrown is the original one.
                if (fis != null) {
                    try {
                        fis.close();
                        } catch (IOException ioe) {
                    }
                }
                throw new NmsException(e.getMessage(), e);
        }
    }


    /**
     * Returns the raw trust store bytes. The result is null when the database is not in use, when
     * no row has SECURITY_TABLE_ID, or when the stored value is SQL NULL.
     */
    public static byte[] querySecurityTrustStore() throws NmsException {
        if (!DbConnectionMgr.isUseDbFlag()) {
            return null;
        }
        Connection conn = null;
        // Starts as null, so a query that returns no row yields null rather than an empty array.
        byte[] dataBytes = null;
        try {
            conn = DbConnectionMgr.beginDbTransaction();
            PreparedStatement psmt = conn.prepareStatement("SELECT trustStore FROM SecurityTrustStoreInfo WHERE id=?");
            psmt.setInt(1, SECURITY_TABLE_ID);
            ResultSet rs = psmt.executeQuery();

            if (rs != null) {
                while (rs.next()) {
                    // As with the settings query, a later matching row would replace an earlier
                    // one.
                    dataBytes = rs.getBytes(1);
                }
                

                rs.close();
            }

            psmt.close();
            DbConnectionMgr.endDbTransaction(conn, 1);

            return dataBytes;

        } catch (Exception e) {
            Debug.error(e);
            if (conn != null) {
                DbConnectionMgr.endDbTransaction(conn, 2);
            }
            throw new NmsException(e.getMessage(), e);
        }
    }
    


}
