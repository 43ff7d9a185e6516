/*
 * Stores, reads and parses FMC event log records for a CIS, and keeps named search filters for
 * them. parseTlvs(sysConfig, ...) decodes pipe-separated records from TLVs and raises alarms for
 * some event types through raiseAlarm and getEventDetails. It then batch-inserts the records into
 * EventLogDB with insertIntoDb. getFmcEventLogData reads them back 100 rows at a time, with SQL
 * built by getQueryString or getLiteDBQueryString. FmcEventLogDbSearch rows in
 * EventLogDBSearchFilter hold saved filter clauses that those builders append to the WHERE clause.
 * Each static method uses a DbConnectionMgr transaction when isUseDbFlag() is set and a
 * LiteDbConnectionMgr connection otherwise.
 */
package com.renrator.nms.tlv.data;

import com.renrator.nms.cis.store.CisDataCollection;
import com.renrator.nms.cis.tlv.CisSysConfig;
import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.CisTlvCreate;
import com.renrator.nms.cis.tlv.CisTlvCreateParseOptions;
import com.renrator.nms.cis.tlv.CisTlvParser;
import com.renrator.nms.cis.tlv.ExtractTlvStruct;
import com.renrator.nms.cis.tlv.InsertTlvStruct;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisFaultOrConfigChange;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.javadb.LiteDbConnectionMgr;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.ParseUtils;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Holds event log data. It is specific for FMC case.
 */
public class FmcEventLogData implements CisTlvConstants, Serializable, Cloneable, CisTlvCreateParseOptions,
        DbOperations {

    private int cisId;

    /**
     * Filled from sysConfig's misc config serial number during parsing and read back from the
     * cisserial column; toString leaves it out.
     */
    private String cisSerialNo;

    private int eventId;

    /**
     * Built during parsing from a count of seconds multiplied by 1000, so it never carries a
     * sub-second part from that path.
     */
    private Timestamp eventTimestamp;

    /**
     * Held as a byte, although getLogLevel widens it to int for the insert.
     */
    private byte logLevel;

    private byte eventType;

    private byte srcType;

    private String eventSource;

    private String eventLogMsg;

    /**
     * Removes every event log row for the cisId argument and ignores this object's own fields. A
     * failure is logged through Debug and rethrown as NmsException.
     */
    public void deleteFromDb(Connection connection, int cisId) throws NmsException {

        try {

            PreparedStatement pstmt = connection.prepareStatement("delete from EventLogDB where cisId = ?");
            pstmt.setInt(1, cisId);
            pstmt.executeUpdate();
            pstmt.close();

        } catch (Exception e) {

            Debug.error(e);

            throw new NmsException(e.getMessage(), e);
        }
    }

    /**
     * Writes all entries in one JDBC batch through a single prepared statement, and does not close
     * the caller's connection. Any failure, including one in executeBatch, is rethrown as
     * NmsException.
     */
    public void insertIntoDb(Connection connection, ArrayList<FmcEventLogData> eventLogDataList) throws NmsException {

        String query;

        PreparedStatement pstmt = null;

        query = new String(
                "INSERT INTO EventLogDB (cisId,eventid,eventts,eventloglevel,eventtype,eventsrctype,eventsrc,eventlogmsg, cisserial) values(?,?,?,?,?,?,?,?,?)");

        try {

            pstmt = connection.prepareStatement(query);

            for (FmcEventLogData evnt : eventLogDataList) {

                // Parameter positions follow the nine-column list in the INSERT, so the two must
                // change together.
                pstmt.setInt(1, evnt.getCisId());
                pstmt.setInt(2, evnt.getEventId());
                pstmt.setTimestamp(3, evnt.getEventTimestamp());
                pstmt.setInt(4, evnt.getLogLevel());
                pstmt.setInt(5, evnt.getEventType());
                pstmt.setInt(6, evnt.getSrcType());
                pstmt.setString(7, evnt.getEventSource());
                pstmt.setString(8, evnt.getEventLogMsg());
                pstmt.setString(9, evnt.getCisSerialNo());

                pstmt.addBatch();
            }

            pstmt.executeBatch();

        } catch (Exception e) {
            e.printStackTrace();
            throw new NmsException(e.getMessage(), e);
        } finally {
            // If prepareStatement failed, pstmt is still null; the exception that close then
            // throws is swallowed, so the earlier NmsException still propagates.
            try {
                pstmt.close();
            } catch (Exception ex) {
            }
        }
    }

    public void updateDb(Connection connection, int cisId) throws NmsException {
    }

    public void queryDb(Connection connection, int cisId, int cisElementIndex) throws NmsException {

    }

    @Override
    public String toString() {
        // Lists every field except cisSerialNo.
        return "FmcEventLogData{" + " cisId= " + getCisId() + "eventid= " + getEventId() + ", eventts="
                + getEventTimestamp() + ", eventloglevel=" + getLogLevel() + ", eventtype=" + getEventType()
                + ", eventsrctype=" + getSrcType() + ", eventsrc=" + getEventSource() + ", eventlogmsg="
                + getEventLogMsg() + '}';
    }

    /**
     * Returns at most 100 rows for cisId, highest id first, after skipping offset rows. It writes
     * cisId into the caller's eventLogDbSearch before building the query. Any failure is wrapped
     * in NmsException and no partial list is returned.
     */
    public static List<FmcEventLogData> getFmcEventLogData(int cisId, FmcEventLogDbSearch eventLogDbSearch,
            long offset) throws NmsException {

        // Set only on the LiteDbConnectionMgr path, where it selects the OFFSET/FETCH NEXT query
        // form instead of LIMIT/OFFSET.
        boolean usePostgr = false;

        Connection con = null;

        List<FmcEventLogData> eventLogDataList = new ArrayList<FmcEventLogData>();

        Statement stmt = null;

        try {

            boolean isUseDb = DbConnectionMgr.isUseDbFlag();
            ResultSet rs = null;

            String qryStr;

            if (isUseDb) {

                con = DbConnectionMgr.beginDbTransaction();
            } else {
                con = LiteDbConnectionMgr.getConnection();

                usePostgr = true;
            }

            stmt = con.createStatement();

            // Both query builders read cisId from the search object, so this assignment must come
            // before them.
            eventLogDbSearch.setCisId(cisId);

            if (usePostgr) {
                qryStr = getLiteDBQueryString(eventLogDbSearch, offset);
            } else {
                qryStr = getQueryString(eventLogDbSearch, offset);
            }

            rs = stmt.executeQuery(qryStr);

            while (rs.next()) {

                int eventid = rs.getInt("eventid");
                Timestamp eventts = rs.getTimestamp("eventts");
                // Columns are read as int and narrowed to byte, so out-of-range values wrap; for
                // example, 200 becomes -56.
                byte eventloglevel = (byte) rs.getInt("eventloglevel");
                byte eventtype = (byte) rs.getInt("eventtype");
                byte eventsrctype = (byte) rs.getInt("eventsrctype");
                String eventsrc = rs.getString("eventsrc");
                String eventlogmsg = rs.getString("eventlogmsg");
                String cisserial = rs.getString("cisserial");

                FmcEventLogData eventLogData = new FmcEventLogData();
                // cisId comes from the argument rather than the row; it matches the WHERE filter
                // anyway.
                eventLogData.setCisId(cisId);
                eventLogData.setEventId(eventid);
                eventLogData.setEventTimestamp(eventts);
                eventLogData.setLogLevel(eventloglevel);
                eventLogData.setEventType(eventtype);
                eventLogData.setSrcType(eventsrctype);
                eventLogData.setEventSource(eventsrc);
                eventLogData.setEventLogMsg(eventlogmsg);
                eventLogData.setCisSerialNo(cisserial);
                eventLogDataList.add(eventLogData);

            }

            // con is cleared before the transaction is ended. After that point the finally block
            // has nothing left to end or release, so it only acts when the read failed earlier.
            Connection doneCon = con;
            con = null;
            if (DbConnectionMgr.isUseDbFlag()) {
                DbConnectionMgr.endDbTransaction(doneCon, 1);
            } else {
                LiteDbConnectionMgr.releaseConnection(doneCon, 1);
            }

        } catch (Exception e) {
            throw new NmsException("Error while fetch Event Log DB", e);
        } finally {
            try {
                // stmt is still null if getting the connection failed; the exception from close is
                // ignored here.
                stmt.close();
            } catch (Exception e) {
            }
            if (con != null) {
                try {
                    if (DbConnectionMgr.isUseDbFlag()) {
                        DbConnectionMgr.endDbTransaction(con, 1);
                    } else {
                        LiteDbConnectionMgr.releaseConnection(con, 1);
                    }
                } catch (Exception e) {
                }
            }
        }

        return eventLogDataList;
    }

    /**
     * Builds a paged query in OFFSET n ROWS FETCH NEXT 100 ROWS ONLY form. The saved filter text
     * is appended verbatim after AND unless it is empty or the search is named DEFAULT. For
     * example, cisId 5, name "mine", query "eventtype = 4" and offset 200 give "SELECT * FROM
     * EventLogDB WHERE cisId = 5 AND eventtype = 4 order by id desc offset 200 rows fetch next 100
     * rows only".
     */
    public static String getLiteDBQueryString(FmcEventLogDbSearch eventLogDbSearch, long offset) {

        String query = "";

        query = "SELECT * FROM EventLogDB WHERE cisId = " + eventLogDbSearch.getCisId();

        if (eventLogDbSearch != null && !eventLogDbSearch.getQuery().isEmpty()
                && !eventLogDbSearch.getSearchName().equals("DEFAULT")) {
            query = query + " AND " + eventLogDbSearch.getQuery();
        }

        query = query + " order by id desc offset " + offset + " rows fetch next 100 rows only";

        return query;
    }

    /**
     * Builds the same filtered query in LIMIT/OFFSET form. With cisId 5, a DEFAULT search and
     * offset 0 it yields "SELECT * FROM EventLogDB WHERE cisId = 5 order by id desc limit 100
     * offset 0".
     */
    public static String getQueryString(FmcEventLogDbSearch eventLogDbSearch, long offset) {

        String query = "";

        query = "SELECT * FROM EventLogDB WHERE cisId = " + eventLogDbSearch.getCisId();

        if (eventLogDbSearch != null && !eventLogDbSearch.getQuery().isEmpty()
                && !eventLogDbSearch.getSearchName().equals("DEFAULT")) {
            query = query + " AND " + eventLogDbSearch.getQuery();
        }

        query = query + " order by id desc limit 100 offset " + offset;

        return query;
    }

    public void insertIntoDb(Connection connection, int cisId) throws NmsException {

    }

    /******************** GETTER SETTERS ***************************/
    public String getCisSerialNo() {
        return cisSerialNo;
    }

    public void setCisSerialNo(String cisSerialNo) {
        this.cisSerialNo = cisSerialNo;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public Timestamp getEventTimestamp() {
        return eventTimestamp;
    }

    public void setEventTimestamp(Timestamp eventTimestamp) {
        this.eventTimestamp = eventTimestamp;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(byte logLevel) {
        this.logLevel = logLevel;
    }

    public byte getEventType() {
        return eventType;
    }

    public void setEventType(byte eventType) {
        this.eventType = eventType;
    }

    public byte getSrcType() {
        return srcType;
    }

    public void setSrcType(byte srcType) {
        this.srcType = srcType;
    }

    public String getEventSource() {
        return eventSource;
    }

    public void setEventSource(String eventSource) {
        this.eventSource = eventSource;
    }

    public String getEventLogMsg() {
        return eventLogMsg;
    }

    public void setEventLogMsg(String eventLogMsg) {
        this.eventLogMsg = eventLogMsg;
    }

    public int getCisId() {
        return cisId;
    }

    public void setCisId(int cisId) {
        this.cisId = cisId;
    }

    /**
     * Builds no TLVs and returns true for every call.
     */
    public boolean createTlvs(int cisId, ArrayList<InsertTlvStruct> insertTlvList, CisTlvCreate tlvCreate,
            Connection connection) throws CisException {
        return true;
    }

    public void parseTlvs(int cisId, ArrayList<ExtractTlvStruct> extractTlvList, CisTlvParser tlvParser,
            Connection connection) throws CisException {
    }

    /**
     * Turns each FMC event log TLV into an FmcEventLogData appended to eventLogDatalist. It then
     * inserts the whole list, including any entries the caller already put there, in one batch.
     * With the DB flag set it needs the caller's non-null connection; otherwise it borrows a lite
     * connection for the insert. A parse failure throws CisException before anything is inserted.
     */
    public void parseTlvs(CisSysConfig sysConfig, int cisId, ArrayList<ExtractTlvStruct> extractTlvList,
            CisTlvParser tlvParser, Connection connection, ArrayList<FmcEventLogData> eventLogDatalist)
            throws CisException {

        try {

            String data = null;

            ArrayList<String> params = null;

            ExtractTlvStruct tlvStruct;

            // Iteration covers indexes 1 to getNumTlvs()-1, so entry 0 of extractTlvList is not
            // examined, and the list must hold at least getNumTlvs() entries.
            for (int idx = 1; idx < tlvParser.getNumTlvs(); ++idx) {
                tlvStruct = extractTlvList.get(idx);
                switch (tlvStruct.getTlvType()) {
                case 4064768: // FMC event log TLV

                    // The payload is read as one string of fields separated by "|": version,
                    // eventId, seconds, logLevel, eventType, sourceType, source and message.
                    data = tlvStruct.getEbb().removeString();

                    FmcEventLogData fmcEventLogData = new FmcEventLogData();
                    fmcEventLogData.setCisId(cisId);
                    fmcEventLogData.setCisSerialNo(sysConfig.getCisMiscConfig().getSerialNo());
                    // The entry joins the list before its payload is parsed. A record whose
                    // version is not "1.0" is therefore still stored, with only cisId and serial
                    // set and zero or null elsewhere.
                    eventLogDatalist.add(fmcEventLogData);

                    params = ParseUtils.parse(data, "|");

                    if (params != null && !params.isEmpty()) {
                        // Only version "1.0" is decoded. Fields 1 to 7 must all be present, or get
                        // throws and the whole parse fails.
                        if (params.get(0).equals("1.0")) {
                            fmcEventLogData.setEventId(Integer.valueOf(params.get(1)));
                            int temp = Integer.valueOf(params.get(2));
                            // The seconds value is widened to long before multiplying, so large
                            // inputs don't overflow int; for example, 2000000000 becomes
                            // 2000000000000 ms.
                            fmcEventLogData.setEventTimestamp(new Timestamp((long) temp * 1000));
                            // Byte.valueOf accepts only -128..127 here; any other text throws
                            // NumberFormatException, which ends the parse as a CisException.
                            fmcEventLogData.setLogLevel(Byte.valueOf(params.get(3)));
                            byte eventType = Byte.valueOf(params.get(4));
                            fmcEventLogData.setEventType(eventType);
                            byte sourceType = Byte.valueOf(params.get(5));
                            fmcEventLogData.setSrcType(sourceType);
                            String eventSource = params.get(6);
                            fmcEventLogData.setEventSource(eventSource);
                            fmcEventLogData.setEventLogMsg(params.get(7));
                            // Alarm errors are only logged, so a failing alarm keeps the record
                            // and lets the loop continue.
                            try {
                                raiseAlarm(sysConfig, eventType, sourceType, eventSource);
                            } catch (Exception ex) {
                                NmsLogManager.getLogger().info(
                                        "Exception while raising alarm for event source:" + eventSource + ": "
                                                + sourceType);
                                ex.printStackTrace();
                            }
                        }
                    }

                    break;

                }
            }

            // When no records were collected, no connection is requested and nothing is written.
            if (eventLogDatalist.size() > 0) {

                if (DbConnectionMgr.isUseDbFlag()) {
                    if (connection != null) {
                        insertIntoDb(connection, eventLogDatalist);
                    } else {
                        throw new Exception("Connection object not initialized.");
                    }
                } else {

                    // Borrowed only for this insert and released right after it, with the same
                    // release call the read methods use.
                    Connection liteconn = LiteDbConnectionMgr.getConnection();
                    insertIntoDb(liteconn, eventLogDatalist);

                    LiteDbConnectionMgr.releaseConnection(liteconn, 1);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            throw new CisException(e.getMessage(), e);
        }
    }

    /**
     * Reports an alarm through CisDataCollection only when getEventDetails mapped the event type
     * to a fault id above zero. The alarm carries sysConfig's cisId and unique id, not the cisId
     * passed to parseTlvs.
     */
    private void raiseAlarm(CisSysConfig sysConfig, byte eventType, byte sourceType, String eventSource) {

        EventDetailsForAlarm alramData = getEventDetails(eventType, sourceType, eventSource);

        if (alramData.getFaultTypeId() > 0) {
            CisFaultOrConfigChange cisFoCC = new CisFaultOrConfigChange(sysConfig.getCUniqueId());
            cisFoCC.setCisId(sysConfig.getCisId());
            cisFoCC.setFaultDescription(alramData.getFaultDescription());
            cisFoCC.setType(alramData.getFaultTypeId());
            cisFoCC.setSrcIpAddr(alramData.getSrcIpAddress());
            CisDataCollection.reportAlarm(cisFoCC);
        }
    }

    /**
     * Maps event types 3 to 7 to fault ids 59 to 63, and types 9 and 10 to ids 67 and 68, each
     * with a description naming eventSource. Any other type, such as 8, leaves faultTypeId at 0,
     * so no alarm follows. For example, type 4 with source "node7" yields id 60 and "Static Node
     * node7 down encountered."
     */
    private EventDetailsForAlarm getEventDetails(byte eventType, byte sourceType, String eventSource) {

        EventDetailsForAlarm alarmData = new EventDetailsForAlarm();

        switch (eventType) {
        case 3:
            alarmData.setFaultTypeId(59); // FMC_EVENT_STATIC_NODE_UP
            alarmData.setSrcIpAddress(RenratorIpAddress.getIpAddress(eventSource));
            alarmData.setFaultDescription("Static Node " + eventSource + " up encountered.");
            break;
        case 4:
            alarmData.setFaultTypeId(60); // FMC_EVENT_STATIC_NODE_DOWN
            alarmData.setSrcIpAddress(RenratorIpAddress.getIpAddress(eventSource));
            alarmData.setFaultDescription("Static Node " + eventSource + " down encountered.");

            break;
        case 5:
            alarmData.setFaultTypeId(61); // FMC_EVENT_MOBILE_NODE_UP
            alarmData.setSrcIpAddress(RenratorIpAddress.getIpAddress(eventSource));
            alarmData.setFaultDescription("Mobile Node " + eventSource + " up encountered.");

            break;
        case 6:
            alarmData.setFaultTypeId(62); // FMC_EVENT_MOBILE_NODE_DOWN
            alarmData.setSrcIpAddress(RenratorIpAddress.getIpAddress(eventSource));
            alarmData.setFaultDescription("Mobile Node " + eventSource + " down encountered.");
            break;
        case 7:
            alarmData.setFaultTypeId(63); // FMC_EVENT_MOBILE_NODE_ROAM
            alarmData.setSrcIpAddress(RenratorIpAddress.getIpAddress(eventSource));
            alarmData.setFaultDescription("Node Roam Event encountered on Mobile Node " + eventSource);
            break;
        case 9:
            alarmData.setFaultTypeId(67); // FMC_EVENT_MOBILE_AUTHEN_SUCCESS
            alarmData.setSrcIpAddress(RenratorIpAddress.getIpAddress(eventSource));
            alarmData.setFaultDescription("Authentication success encountered on Mobile Node " + eventSource);
            break;
        case 10:
            alarmData.setFaultTypeId(68); // FMC_EVENT_MOBILE_AUTHEN_FAILURE
            alarmData.setSrcIpAddress(RenratorIpAddress.getIpAddress(eventSource));
            alarmData.setFaultDescription("Authentication failure encountered on Mobile Node " + eventSource);
            break;

        default:
            break;
        }

        return alarmData;
    }

    /**
     * Carries one alarm's description, fault type id and source address as an int. A fresh
     * instance has faultTypeId 0, which raiseAlarm treats as no alarm.
     */
    public class EventDetailsForAlarm {

        String faultDescription;

        int faultTypeId;

        /**
         * Holds the int that RenratorIpAddress.getIpAddress returns for the event source string.
         */
        int srcIpAddress;

        public String getFaultDescription() {
            return faultDescription;
        }

        public void setFaultDescription(String faultDescription) {
            this.faultDescription = faultDescription;
        }

        public int getFaultTypeId() {
            return faultTypeId;
        }

        public void setFaultTypeId(int faultTypeId) {
            this.faultTypeId = faultTypeId;
        }

        public int getSrcIpAddress() {
            return srcIpAddress;
        }

        public void setSrcIpAddress(int srcIpAddress) {
            this.srcIpAddress = srcIpAddress;
        }

    }

    /**
     * Loads every saved filter row for cisId into FmcEventLogDbSearch objects; searchString
     * becomes the query later appended by the query builders. Any failure is rethrown as
     * NmsException.
     */
    public static List<FmcEventLogDbSearch> getFmcEventLogSearchList(int cisId) throws NmsException {

        Connection con = null;

        List<FmcEventLogDbSearch> eventLogSeachList = new ArrayList<FmcEventLogDbSearch>();

        Statement stmt = null;

        try {

            boolean isUseDb = DbConnectionMgr.isUseDbFlag();
            ResultSet rs = null;

            String qryStr;

            if (isUseDb) {

                con = DbConnectionMgr.beginDbTransaction();
            } else {
                con = LiteDbConnectionMgr.getConnection();
            }

            stmt = con.createStatement();

            qryStr = "SELECT * FROM EventLogDBSearchFilter where cisId = " + cisId;

            rs = stmt.executeQuery(qryStr);

            while (rs.next()) {

                FmcEventLogData fmcEventLogData = new FmcEventLogData();

                // FmcEventLogDbSearch is a non-static inner class, so a throwaway FmcEventLogData
                // serves as its enclosing instance.
                FmcEventLogDbSearch eventLogDBSearch = fmcEventLogData.new FmcEventLogDbSearch();

                String searchName = rs.getString("searchName");
                String searchString = rs.getString("searchString");

                eventLogDBSearch.setCisId(cisId);
                eventLogDBSearch.setSearchName(searchName);
                eventLogDBSearch.setQuery(searchString);

                eventLogSeachList.add(eventLogDBSearch);
            }

            if (DbConnectionMgr.isUseDbFlag()) {
                DbConnectionMgr.endDbTransaction(con, 1);
            } else {
                LiteDbConnectionMgr.releaseConnection(con, 1);
            }

        } catch (Exception e) {
            throw new NmsException("Error while fetch Event Log DB Search Filter", e);
        } finally {
            try {
                stmt.close();
            } catch (Exception e) {
            }
        }

        return eventLogSeachList;
    }

    /**
     * Inserts one filter row without checking for an existing row of the same name, so repeated
     * saves of one name each add a row from this code.
     */
    public static void saveFmcEventLogSearchList(FmcEventLogDbSearch eventLogDbSearch) throws NmsException {

        Connection con = null;

        try {

            boolean isUseDb = DbConnectionMgr.isUseDbFlag();

            if (isUseDb) {
                con = DbConnectionMgr.beginDbTransaction();
            } else {
                con = LiteDbConnectionMgr.getConnection();
            }

            // The filter's own cisId field is used, so the caller must set it first.
            eventLogDbSearch.insertEventSearchIntoDb(con, eventLogDbSearch.getCisId());

            if (DbConnectionMgr.isUseDbFlag()) {
                DbConnectionMgr.endDbTransaction(con, 1);
            } else {
                LiteDbConnectionMgr.releaseConnection(con, 1);
            }

        } catch (Exception e) {
            throw new NmsException("Error while fetch Event Log DB Search Filter", e);
        }
    }

    /**
     * Deletes every filter row that matches both cisId and searchName. A name with no match
     * deletes nothing and raises no error.
     */
    public static void deletFmcEventLogSearchList(int cisId, String searchName) throws NmsException {

        Connection con = null;

        try {

            boolean isUseDb = DbConnectionMgr.isUseDbFlag();

            if (isUseDb) {
                con = DbConnectionMgr.beginDbTransaction();
            } else {
                con = LiteDbConnectionMgr.getConnection();
            }

            FmcEventLogData data = new FmcEventLogData();

            FmcEventLogDbSearch fmcEventLogDbSearch = data.new FmcEventLogDbSearch();

            fmcEventLogDbSearch.deleteEventSearchFromDb(con, cisId, searchName);

            if (DbConnectionMgr.isUseDbFlag()) {
                DbConnectionMgr.endDbTransaction(con, 1);
            } else {
                LiteDbConnectionMgr.releaseConnection(con, 1);
            }

        } catch (Exception e) {
            throw new NmsException("Error while fetch Event Log DB Search Filter", e);
        }
    }

    /**
     * A named WHERE fragment used when paging event logs. The defaults, name "DEFAULT" and query
     * "*", make both query builders add no filter.
     */
    public class FmcEventLogDbSearch implements Serializable {

        /**
         * Only read when the query is non-empty, and then compared with equals, so it must be
         * non-null in that case.
         */
        private String searchName = "DEFAULT";

        private int cisId;

        /**
         * Placed directly after AND in the generated SQL, so it must be a boolean SQL expression
         * over EventLogDB columns. isEmpty is called on it first, so it must not be null.
         */
        private String query = "*";

        /**
         * Uses only its arguments, not this object's fields.
         */
        public void deleteEventSearchFromDb(Connection connection, int cisId, String searchName) throws NmsException {

            try {

                PreparedStatement pstmt = connection
                        .prepareStatement("delete from EventLogDBSearchFilter where cisId = ? AND searchName = ?");
                pstmt.setInt(1, cisId);
                pstmt.setString(2, searchName);
                pstmt.executeUpdate();
                pstmt.close();

            } catch (Exception e) {

                Debug.error(e);

                throw new NmsException(e.getMessage(), e);
            }
        }

        /**
         * Writes this object's name and query under the cisId argument rather than its own cisId
         * field.
         */
        public void insertEventSearchIntoDb(Connection connection, int cisId) throws NmsException {

            String query;

            PreparedStatement pstmt = null;

            query = new String("INSERT INTO EventLogDBSearchFilter (cisId,searchName,searchString) values(?,?,?)");

            try {

                pstmt = connection.prepareStatement(query);

                pstmt.setInt(1, cisId);
                pstmt.setString(2, this.getSearchName());
                pstmt.setString(3, this.getQuery());

                pstmt.executeUpdate();

            } catch (Exception e) {
                e.printStackTrace();
                throw new NmsException(e.getMessage(), e);
            } finally {
                try {
                    pstmt.close();
                } catch (Exception ex) {
                }
            }
        }

        /** GETTER SETTERS ****/
        public String getSearchName() {
            return searchName;
        }

        public void setSearchName(String searchName) {
            this.searchName = searchName;
        }

        public int getCisId() {
            return cisId;
        }

        public void setCisId(int cisId) {
            this.cisId = cisId;
        }

        public String getQuery() {
            return query;
        }

        public void setQuery(String query) {
            this.query = query;
        }

        @Override
        public String toString() {
            // Returns only the name, so two filters with the same name print identically.
            return getSearchName();
        }
    }
}
