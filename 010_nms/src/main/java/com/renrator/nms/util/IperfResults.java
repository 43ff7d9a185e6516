/*
 * Parses a two-direction throughput test report into one record, saves that record as a row of the
 * IperfResults table, and reads recent rows back for display. One of the two parse methods (TCP or
 * UDP) fills every field from the report bytes of an access-point or mesh-node file object. If the
 * database is enabled, the parse method then calls insertIntoDb inside its own transaction. The
 * static query method is independent of any instance. It returns recent rows as parallel
 * per-column lists keyed by column name.
 */
package com.renrator.nms.util;

import com.renrator.nms.ap.tlv.data.ApFileData;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeFileData;
import com.renrator.nms.tlv.NodeSysConfig;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

public class IperfResults implements Serializable, DbOperations {
    /**
     * The "1" fields describe the first direction of the test and the "2" fields the second; the
     * serials are filled only for mesh input and only in part (toSerial1 and fromSerial2).
     */
    private String fromSerial1;
    private String toSerial1;
    private String fromSerial2;
    private String toSerial2;
    private String fromIpAddr1;
    private String toIpAddr1;
    private String protocol1; // protocol1 and protocol2 will be TCP or UDP
    /**
     * Throughput in Mbits/sec; Kbits/sec readings are divided by 1000 when parsed.
     */
    private float thruput1;
    private String fromIpAddr2;
    private String toIpAddr2;
    private String protocol2; // protocol1 and protocol2 will be TCP or UDP
    private float thruput2;
    /**
     * Holds SIMULTANEOUS_IPERF or INDIVIDUAL_IPERF, set identically for both directions by the
     * parse methods.
     */
    private int testType1;
    private int testType2;

    /**
     * Stored as-is in the testType columns, so the numeric values must stay stable for rows
     * already saved.
     */
    public static final int SIMULTANEOUS_IPERF = 1;
    public static final int INDIVIDUAL_IPERF = 0;


    /**
     * @return the fromIpAddr1
     */
    public String getFromIpAddr1() {
        return fromIpAddr1;
    }

    /**
     * @param fromIpAddr1 the fromIpAddr1 to set
     */
    public void setFromIpAddr1(String fromIpAddr1) {
        this.fromIpAddr1 = fromIpAddr1;
    }

    /**
     * @return the toIpAddr1
     */
    public String getToIpAddr1() {
        return toIpAddr1;
    }

    /**
     * @param toIpAddr1 the toIpAddr1 to set
     */
    public void setToIpAddr1(String toIpAddr1) {
        this.toIpAddr1 = toIpAddr1;
    }

    /**
     * @return the protocol1
     */
    public String getProtocol1() {
        return protocol1;
    }

    /**
     * @param protocol1 the protocol1 to set
     */
    public void setProtocol1(String protocol1) {
        this.protocol1 = protocol1;
    }

    /**
     * @return the thruput1
     */
    public float getThruput1() {
        return thruput1;
    }

    /**
     * @param thruput1 the thruput1 to set
     */
    public void setThruput1(float thruput1) {
        this.thruput1 = thruput1;
    }

    public String getFromIpAddr2() {
        return fromIpAddr2;
    }

    public void setFromIpAddr2(String fromIpAddr2) {
        this.fromIpAddr2 = fromIpAddr2;
    }

    public String getToIpAddr2() {
        return toIpAddr2;
    }

    public void setToIpAddr2(String toIpAddr2) {
        this.toIpAddr2 = toIpAddr2;
    }

    public String getProtocol2() {
        return protocol2;
    }

    public void setProtocol2(String protocol2) {
        this.protocol2 = protocol2;
    }

    public float getThruput2() {
        return thruput2;
    }

    public void setThruput2(float thruput2) {
        this.thruput2 = thruput2;
    }

    public IperfResults() {
    }

    /**
     * appType must be "AP" (obj an ApFileData) or "MESH" (obj a NodeFileData); any other value
     * leaves fileName null and the "-d" check throws NullPointerException. Parsing errors
     * propagate to the caller, while database errors are logged and not rethrown.
     */
    public void parseIperfTcpCmdOutput(Object obj, String appType) throws Exception {
        Connection conn = null;
        String fileName = null;
        String fileData = null;
        // The report bytes are decoded with the platform default charset.
        if (appType.equals("AP")) {
            ApFileData file = (ApFileData) obj;
            fileData = new String(file.getFile_bytes());
            fileName = file.getSrcFilename();
        } else if (appType.equals("MESH")) {
            NodeFileData node = (NodeFileData) obj;
            fileData = new String(node.getFile_bytes());
            fileName = node.getSrcFilename();
        }

        // Check whether it is simultaneous fileName or not 
        if (fileName.contains("-d") == true) {
            // A "-d" anywhere in the source file name marks both directions as one simultaneous
            // run.
            testType1 = SIMULTANEOUS_IPERF;
            testType2 = SIMULTANEOUS_IPERF;
        } else {
            testType1 = INDIVIDUAL_IPERF;
            testType2 = INDIVIDUAL_IPERF;
        }


        // Slots 0 and 1 hold the two connection lines and slots 2 and 3 the two throughput lines;
        // more than four matches in total throw ArrayIndexOutOfBoundsException, and fewer leave
        // null slots that fail at the splits below.
        String[] tempFileData = new String[4];
        int jj = 0;
        Debug.print(fileData);
        String[] fileSplit = fileData.split("\n");
        // Set protocols will be TCP
        protocol1 = "TCP";
        protocol2 = "TCP";
        // Collect the connection lines
        for (int ii = 0; ii < fileSplit.length; ii++) {
            if (fileSplit[ii].contains("connected with")) {
                tempFileData[jj++] = fileSplit[ii];
            }
        }
        // Resetting to 2 makes the throughput lines land after the connection lines even if only
        // one connection line was found, so the slot layout stays fixed.
        jj = 2; // -d option gives two rows of Mb/s
        for (int ii = 0; ii < fileSplit.length; ii++) {
            if (fileSplit[ii].contains("Mbits/sec") || fileSplit[ii].contains("Kbits/sec")) {
                tempFileData[jj++] = fileSplit[ii];
            }
        }

        String[] ipAddr1 = tempFileData[0].split("\\s+");
        fromIpAddr1 = ipAddr1[3];
        toIpAddr1 = ipAddr1[8];

        String[] ipAddr2 = tempFileData[1].split("\\s+");
        // The second connection line is read with source and destination swapped, so both records
        // are expressed from the same viewpoint.
        fromIpAddr2 = ipAddr2[8];
        toIpAddr2 = ipAddr2[3];

        String[] splitString = tempFileData[2].split("\\s+");
        // Finds the first unit token; the number before it is the rate, e.g. "512 Kbits/sec" gives
        // 0.512 and "94.1 Mbits/sec" gives 94.1. If no unit is found the index stays 0 and reading
        // index -1 throws.
        int thruputIndex = 0;
        for (int ii = 0; ii < splitString.length; ii++) {
            if (splitString[ii].equals("Kbits/sec") || splitString[ii].equals("Mbits/sec")) {
                thruputIndex = ii;
                break;
            }
        }
        if (splitString[thruputIndex].equals("Kbits/sec")) {
            thruput1 = Float.parseFloat(splitString[thruputIndex - 1]) / 1000;
        } else {
            thruput1 = Float.parseFloat(splitString[thruputIndex - 1]);
        }

        splitString = tempFileData[3].split("\\s+");
        thruputIndex = 0;
        for (int ii = 0; ii < splitString.length; ii++) {
            if (splitString[ii].equals("Kbits/sec") || splitString[ii].equals("Mbits/sec")) {
                thruputIndex = ii;
                break;
            }
        }
        if (splitString[thruputIndex].equals("Kbits/sec")) {
            thruput2 = Float.parseFloat(splitString[thruputIndex - 1]) / 1000;
        } else {
            thruput2 = Float.parseFloat(splitString[thruputIndex - 1]);
        }
        // Only mesh reports are resolved to a node serial, by looking up the node cache with
        // fromIpAddr2; that one serial is used both as the second direction's source and the first
        // direction's destination.
        if (appType.equals("MESH")) {
            NodeSysConfig nodeSysConfig =
                    NodeDataCollection.getNodeSysConfigFromCache(RenratorIpAddress.getIpAddress(fromIpAddr2));
            if (nodeSysConfig != null) {
                fromSerial2 = nodeSysConfig.getNmc().getSerNo();
                toSerial1 = fromSerial2;
            } else {
                // An empty serial rather than null is stored when the node is not in the cache.
                fromSerial2 = "";
                toSerial1 = fromSerial2;
            }
        }
        // The record is inserted in a transaction of its own; endDbTransaction receives 1 after a
        // successful insert and 2 when the insert fails.
        if (DbConnectionMgr.isUseDbFlag() == true) {
            try {
                conn = DbConnectionMgr.beginDbTransaction();
                this.insertIntoDb(conn, 0);
                DbConnectionMgr.endDbTransaction(conn, 1);
            } catch (Exception exp) {
                if (conn != null) {
                    DbConnectionMgr.endDbTransaction(conn, 2);
                }
                Debug.error(exp);
            }
        }

    }

    /**
     * Same flow and preconditions as parseIperfTcpCmdOutput; only the protocol label and the way
     * throughput lines are picked differ.
     */
    public void parseIperfUdpCmdOutput(Object obj, String appType) throws Exception {
        Connection conn = null;
        String fileName = null;
        String fileData = null;
        if (appType.equals("AP")) {
            ApFileData file = (ApFileData) obj;
            fileData = new String(file.getFile_bytes());
            fileName = file.getSrcFilename();
        } else if (appType.equals("MESH")) {
            NodeFileData node = (NodeFileData) obj;
            fileData = new String(node.getFile_bytes());
            fileName = node.getSrcFilename();
        }

        // Check whether it is simultaneous fileName or not 
        if (fileName.contains("-d") == true) {
            testType1 = SIMULTANEOUS_IPERF;
            testType2 = SIMULTANEOUS_IPERF;
        } else {
            testType1 = INDIVIDUAL_IPERF;
            testType2 = INDIVIDUAL_IPERF;
        }

        String[] tempFileData = new String[4];
        int jj = 0;
        Debug.print(fileData);
        String[] fileSplit = fileData.split("\n");
        // Set protocols will be UDP
        protocol1 = "UDP";
        protocol2 = "UDP";
        // Collect the connection lines
        for (int ii = 0; ii < fileSplit.length; ii++) {
            if (fileSplit[ii].contains("connected with")) {
                tempFileData[jj++] = fileSplit[ii];
            }
        }
        jj = 2; // -d option gives two rows of Mb/s
        for (int ii = 0; ii < fileSplit.length; ii++) {
            // Throughput rows are picked by containing a "%" character instead of a rate unit, so
            // any other line with "%" would also take a slot and may overflow the four-slot array.
            if (fileSplit[ii].contains("%")) // search for percentage ... 
            {
                tempFileData[jj++] = fileSplit[ii];
            }
        }

        String[] ipAddr1 = tempFileData[0].split("\\s+");
        fromIpAddr1 = ipAddr1[3];
        toIpAddr1 = ipAddr1[8];

        String[] ipAddr2 = tempFileData[1].split("\\s+");
        fromIpAddr2 = ipAddr2[8];
        toIpAddr2 = ipAddr2[3];

        // The unit search still runs on the chosen lines, so each "%" line must also carry a
        // Kbits/sec or Mbits/sec token.
        String[] splitString = tempFileData[2].split("\\s+");
        int thruputIndex = 0;
        for (int ii = 0; ii < splitString.length; ii++) {
            if (splitString[ii].equals("Kbits/sec") || splitString[ii].equals("Mbits/sec")) {
                thruputIndex = ii;
                break;
            }
        }
        if (splitString[thruputIndex].equals("Kbits/sec")) {
            thruput1 = Float.parseFloat(splitString[thruputIndex - 1]) / 1000;
        } else {
            thruput1 = Float.parseFloat(splitString[thruputIndex - 1]);
        }

        splitString = tempFileData[3].split("\\s+");
        thruputIndex = 0;
        for (int ii = 0; ii < splitString.length; ii++) {
            if (splitString[ii].equals("Kbits/sec") || splitString[ii].equals("Mbits/sec")) {
                thruputIndex = ii;
                break;
            }
        }
        if (splitString[thruputIndex].equals("Kbits/sec")) {
            thruput2 = Float.parseFloat(splitString[thruputIndex - 1]) / 1000;
        } else {
            thruput2 = Float.parseFloat(splitString[thruputIndex - 1]);
        }

        if (appType.equals("MESH")) {
            NodeSysConfig nodeSysConfig =
                    NodeDataCollection.getNodeSysConfigFromCache(RenratorIpAddress.getIpAddress(fromIpAddr2));
            if (nodeSysConfig != null) {
                fromSerial2 = nodeSysConfig.getNmc().getSerNo();
                toSerial1 = fromSerial2;
            } else {
                fromSerial2 = "";
                toSerial1 = fromSerial2;
            }
        }
        if (DbConnectionMgr.isUseDbFlag() == true) {
            try {
                conn = DbConnectionMgr.beginDbTransaction();
                this.insertIntoDb(conn, 0);
                DbConnectionMgr.endDbTransaction(conn, 1);
            } catch (Exception exp) {
                if (conn != null) {
                    DbConnectionMgr.endDbTransaction(conn, 2);
                }
                Debug.error(exp);
            }
        }

    }

    /**
     * Has an empty body, so calling it changes nothing in the database.
     */
    public void deleteFromDb(Connection conn, int delFlag) throws NmsException {
    }

    /**
     * Writes all fourteen fields as one row. The caller owns the connection and its transaction,
     * and insertFlag is not read. Any failure is logged and rethrown as NmsException; when
     * executeUpdate fails, close is skipped.
     */
    public void insertIntoDb(Connection conn, int insertFlag) throws NmsException {
        try {
            PreparedStatement stmt = conn.prepareStatement("insert into IperfResults " +
                            "(fromIpAddr1, fromIpAddr2, toIpAddr1, toIpAddr2, protocol1, protocol2, thruput1, thruput2, " +
                            "fromSerial1, toSerial1, fromSerial2, toSerial2, testType1, testType2) " +
                            "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            stmt.setString(1, fromIpAddr1);
            stmt.setString(2, fromIpAddr2);
            stmt.setString(3, toIpAddr1);
            stmt.setString(4, toIpAddr2);
            stmt.setString(5, protocol1);
            stmt.setString(6, protocol2);
            // Unset fields are written as they are: null strings become SQL NULL, and floats and
            // ints default to 0.
            stmt.setFloat(7, thruput1);
            stmt.setFloat(8, thruput2);
            stmt.setString(9, fromSerial1);
            stmt.setString(10, toSerial1);
            stmt.setString(11, fromSerial2);
            stmt.setString(12, toSerial2);
            stmt.setInt(13, testType1);
            stmt.setInt(14, testType2);
            stmt.executeUpdate();
            stmt.close();
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    /**
     * Has an empty body, so calling it changes nothing in the database.
     */
    public void updateDb(Connection conn, int updateFlag) throws NmsException {
    }

    /**
     * Has an empty body and fills no fields.
     */
    public void queryDb(Connection conn, int queryFlag, int index) throws NmsException {
    }


    /**
     * Returns null when the database is disabled, an empty map when no rows match, and otherwise
     * one list per column plus a "dateTime" list. Index i in every list belongs to the same row,
     * newest first.
     */
    public static HashMap<String, ArrayList<Object>> queryIPerfDbForDisplay(int dataSetSize) throws NmsException {
        if (DbConnectionMgr.isUseDbFlag() == false)
            return null;

        Connection conn = null;
        try {
            int recSize = 0;
            // Rounds half of dataSetSize up to get the row limit: 7 gives 4 rows and 6 gives 3.
            if (dataSetSize % 2 != 0) {
                recSize = (dataSetSize / 2) + 1;
            } 
            else {
                recSize = (dataSetSize / 2);
            }

            // Define the columns to be fetched
            ArrayList<String> colInfo = new ArrayList<String>();
            // Each name here is both a selected column and a key in the returned map, and its
            // position must match the colValue index used in the read loop below.
            colInfo.add("fromIpAddr1");
            colInfo.add("fromSerial1");
            colInfo.add("toIpAddr1");
            colInfo.add("toSerial1");
            colInfo.add("protocol1");
            colInfo.add("thruput1");
            colInfo.add("testType1");
            colInfo.add("fromIpAddr2");
            colInfo.add("fromSerial2");
            colInfo.add("toIpAddr2");
            colInfo.add("toSerial2");
            colInfo.add("protocol2");
            colInfo.add("thruput2");
            colInfo.add("testType2");
            int colInfoSize = colInfo.size();

            // The return data structure
            HashMap<String, ArrayList<Object>> retMap = new HashMap<String, ArrayList<Object>>();
            ArrayList<Object> timeList = new ArrayList<Object>();

            // Start database transaction
            conn = DbConnectionMgr.beginDbTransaction();

            StringBuffer strBuf = new StringBuffer();
            strBuf.append("select ");

            // Builds "select fromIpAddr1, ..., testType2, dateTime from IperfResults order by
            // datetime desc limit ?"; the trailing ", " of each column is absorbed because
            // dateTime is appended last.
            for (int i = 0; i < colInfo.size(); i++) {
                strBuf.append((String) colInfo.get(i) + ", ");
            }
            strBuf.append("dateTime");
            strBuf.append(" from IperfResults");
            strBuf.append(" order by datetime desc limit ");
            strBuf.append("?");

            PreparedStatement psmtSelectIperfResults = conn.prepareStatement(strBuf.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // The row limit is bound as a parameter instead of being concatenated into the SQL
            // text.
            psmtSelectIperfResults.setInt(1, recSize);
            ResultSet rs = psmtSelectIperfResults.executeQuery();

            ArrayList<Object>[] colValue = new ArrayList[colInfoSize];
            for (int i = 0; i < colInfoSize; i++) {
                colValue[i] = new ArrayList<Object>();
            }
            while (rs.next()) {
                colValue[0].add(rs.getString("fromIpAddr1"));
                colValue[1].add(rs.getString("fromSerial1"));
                colValue[2].add(rs.getString("toIpAddr1"));
                colValue[3].add(rs.getString("toSerial1"));
                colValue[4].add(rs.getString("protocol1"));
                // Numeric columns are boxed as Float and Integer; a SQL NULL there reads back as
                // 0.
                colValue[5].add(rs.getFloat("thruput1"));
                colValue[6].add(rs.getInt("testType1"));
                colValue[7].add(rs.getString("fromIpAddr2"));
                colValue[8].add(rs.getString("fromSerial2"));
                colValue[9].add(rs.getString("toIpAddr2"));
                colValue[10].add(rs.getString("toSerial2"));
                colValue[11].add(rs.getString("protocol2"));
                colValue[12].add(rs.getFloat("thruput2"));
                colValue[13].add(rs.getInt("testType2"));
                timeList.add(rs.getTimestamp("dateTime"));
            }

            // Return the data
            for (int j = 0; j < colInfoSize; j++) {
                retMap.put(colInfo.get(j), colValue[j]);
            }

            // Timestamps go under a key of their own, parallel to the column lists.
            retMap.put("dateTime", timeList);

            rs.close();
            psmtSelectIperfResults.close();
            // The read-only transaction is closed with 1 before returning, and with 2 in the catch
            // block below.
            DbConnectionMgr.endDbTransaction(conn, 1);

            // Check the result of the query
            if(timeList.size() != 0) {
                return retMap;
            } else {
                return new HashMap<String, ArrayList<Object>>();
            }
        } catch (Exception ex) {
            Debug.error(ex);
            // The result set and statement are not closed on this path; only the transaction is
            // ended before the exception is wrapped.
            if (conn != null)
                DbConnectionMgr.endDbTransaction(conn, 2);
            throw new NmsException(ex.getMessage(), ex);
        }
    }


    /**
     * @return the fromSerial1
     */
    public String getFromSerial1() {
        return fromSerial1;
    }

    /**
     * @param fromSerial1 the fromSerial1 to set
     */
    public void setFromSerial1(String fromSerial1) {
        this.fromSerial1 = fromSerial1;
    }

    /**
     * @return the toSerial1
     */
    public String getToSerial1() {
        return toSerial1;
    }

    /**
     * @param toSerial1 the toSerial1 to set
     */
    public void setToSerial1(String toSerial1) {
        this.toSerial1 = toSerial1;
    }

    /**
     * @return the fromSerial2
     */
    public String getFromSerial2() {
        return fromSerial2;
    }

    /**
     * @param fromSerial2 the fromSerial2 to set
     */
    public void setFromSerial2(String fromSerial2) {
        this.fromSerial2 = fromSerial2;
    }

    /**
     * @return the toSerial2
     */
    public String getToSerial2() {
        return toSerial2;
    }

    /**
     * @param toSerial2 the toSerial2 to set
     */
    public void setToSerial2(String toSerial2) {
        this.toSerial2 = toSerial2;
    }

    /**
     * Reflects the "-d" check of the last parse call, or 0 (INDIVIDUAL_IPERF) if no parse method
     * has run.
     */
    public int getTestType1() {
        return testType1;
    }

    public void setTestType1(int testType1) {
        this.testType1 = testType1;
    }

    public int getTestType2() {
        return testType2;
    }

    public void setTestType2(int testType2) {
        this.testType2 = testType2;
    }
}
