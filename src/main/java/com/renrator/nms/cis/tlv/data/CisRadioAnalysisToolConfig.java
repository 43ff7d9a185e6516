/*
 * Holds the settings for a radio analysis run on one mobile node (its address, interval, period
 * and state) and turns them into TLV records for a create buffer. It also reads stored footprint
 * rows from the RATFOOTPRINT table, filtered on column/value pairs that the caller chooses.
 * createTlvs acts only when chgStatus is non-zero and create.getGs() returns 1. getRatFootPrints
 * checks the filter column names against the table before it builds the query, and binds the
 * values as parameters.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.CisTlvCreate;
import com.renrator.nms.cis.tlv.CisTlvCreateParseOptions;
import com.renrator.nms.cis.tlv.CisTlvInsert;
import com.renrator.nms.cis.tlv.CisTlvParser;
import com.renrator.nms.cis.tlv.ExtractTlvStruct;
import com.renrator.nms.cis.tlv.InsertTlvStruct;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.tlv.data.RatFootPrint;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

public class CisRadioAnalysisToolConfig
        implements CisTlvConstants, Serializable, Cloneable, CisTlvCreateParseOptions, DbOperations {

    private int mobileNodeIp;
    private int interval;
    private int period;
    private int state;
    /**
     * Bit mask of pending changes; only bits within 0x3000 cause records to be written, and a
     * successful write clears the whole value.
     */
    private int chgStatus;
    
    public CisRadioAnalysisToolConfig() {
    }

    /**
     * Leaves chgStatus at 0, so nothing is written until setChgStatus marks a change.
     */
    public CisRadioAnalysisToolConfig(int mobileNodeIp, int interval, int period, int state) {
        this.mobileNodeIp = mobileNodeIp;
        this.interval = interval;
        this.period = period;
        this.state = state;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getMobileNodeIp() {
        return mobileNodeIp;
    }

    public void setMobileNodeIp(int mobileNodeIp) {
        this.mobileNodeIp = mobileNodeIp;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getChgStatus() {
        return chgStatus;
    }
    
    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }

    /**
     * Returns true with nothing appended when chgStatus is 0 or getGs() is not 1; in the second
     * case chgStatus is kept. Entries are filled by index from 0, so tlvInsertTree must be empty
     * on entry. Example: chgStatus 0x1000 gives 0x1000 & 0x3000 = 0x1000, so five records are
     * written (header, node address, state, period, interval) and numTlvs is 5. chgStatus 0x0001
     * gives 0, so numTlvs and the header length are 0 and the insert runs with no records.
     */
    public boolean createTlvs(int oType, ArrayList<InsertTlvStruct> tlvInsertTree, CisTlvCreate create, Connection con)
            throws CisException {
        byte gs = create.getGs();
        try {
            if (getChgStatus() == 0)
                return true;

            if (gs == 1)
            {
                int i = 0;
                tlvInsertTree.add(new InsertTlvStruct());

                if ((getChgStatus() & 0x3000) != 0) {
                    // The header has value type 0, and its length field later receives the record
                    // count including itself.
                    tlvInsertTree.get(i).setTlvType(2162688);
                    tlvInsertTree.get(i).setTlvValueType((byte) 0);
                    i += 1;

                    tlvInsertTree.add(new InsertTlvStruct());

                    tlvInsertTree.get(i).setTlvType(2162944);
                    tlvInsertTree.get(i).setTlvValueType((byte) 1);
                    tlvInsertTree.get(i).setITlvValue(getMobileNodeIp());
                    i += 1;

                    tlvInsertTree.add(new InsertTlvStruct());

                    tlvInsertTree.get(i).setTlvType(2163200);
                    tlvInsertTree.get(i).setTlvValueType((byte) 1);
                    tlvInsertTree.get(i).setITlvValue(getState());
                    i += 1;

                    tlvInsertTree.add(new InsertTlvStruct());

                    tlvInsertTree.get(i).setTlvType(2163456);
                    tlvInsertTree.get(i).setTlvValueType((byte) 1);
                    tlvInsertTree.get(i).setITlvValue(getPeriod());
                    i += 1;

                    tlvInsertTree.add(new InsertTlvStruct());

                    tlvInsertTree.get(i).setTlvType(2163712);
                    tlvInsertTree.get(i).setTlvValueType((byte) 1);
                    tlvInsertTree.get(i).setITlvValue(getInterval());
                    i += 1;

                    tlvInsertTree.add(new InsertTlvStruct());
                }
                // filling length
                short numTlvs = (short) i;
                tlvInsertTree.get(0).setTlvLen(numTlvs);

                CisTlvInsert tlvInsert = new CisTlvInsert(create.getBb(), create.getOffset(), create.getMaxBufLen(),
                        tlvInsertTree, numTlvs, create.getFirstTlv());
                // On failure chgStatus is kept, so the change stays pending, and false is
                // returned.
                if (!tlvInsert.startInsert()) {
                    CisLogManager.severe(
                        "error inserting tlvs for user mgmt config " + create.getOffset() + " numTlvs " + numTlvs);
                    return false;
                }

                // Advances the shared offset past the written bytes so the next writer appends
                // after them; the total length tracks the offset.
                create.setOffset(tlvInsert.getOffsetLength());
                create.setLength(create.getOffset());

                setChgStatus(0);
            }

        } catch (Exception e) {
            throw new CisException(e.getMessage());
        }

        return true;
    }

    public void parseTlvs(int oType, ArrayList<ExtractTlvStruct> tlvExtractTree, CisTlvParser tlvParse, Connection con)
            throws CisException {
    }

    public void deleteFromDb(Connection con, int arg1)
            throws NmsException {
    }

    public void insertIntoDb(Connection con, int arg1)
            throws NmsException {
    }

    public void updateDb(Connection con, int arg1)
            throws NmsException {
    }

    public void queryDb(Connection con, int arg1, int arg2)
            throws NmsException {
    }

    /**
     *
     * This is method is used to fetch RatFootPrints records from RatFootPrint table in NMS database.
     *
     * @param rUniqueId
     *            Radio UniqueID.
     * @param conditions
     *            Column names mapped to the values the fetched records must have.
     *
     * @return A List of RatFootPrint objects
     * @throws CisException
     */

    public List<RatFootPrint> getRatFootPrints(final int rUniqueId, final Properties conditions)
            throws CisException {
        List<RatFootPrint> ratfootPrintList = new ArrayList<RatFootPrint>();
        Connection con = null;
        PreparedStatement stmt = null;
        try {
            // Once a connection is open, it is always ended with endDbTransaction(con, 1): here on
            // success, or in the finally block after a failure, where errors from that call are
            // ignored.
            con = DbConnectionMgr.beginDbTransaction();
            // Column names are placed straight into the SQL text, so they are checked against the
            // table first; an unknown name throws before any statement is prepared.
            checkColumns(con, conditions);
            stmt = con.prepareStatement(getQueryString(conditions));
            int index = 1;
            // Values are bound as strings in keySet order, the same order getQueryString used, so
            // the Properties object must not change between the two walks.
            for (Object param1 : conditions.keySet()) {
                stmt.setString(index++, conditions.getProperty((String) param1));
            }

            ResultSet rs = stmt.executeQuery();

            // Each row becomes one RatFootPrint built from nine columns read by name.
            while (rs.next()) {
                RatFootPrint fp = new RatFootPrint();
                int mobileNodeIp = rs.getInt("mobileNodeIp");
                int tsStamp = rs.getInt("timestamp");
                int rssi = rs.getInt("rssi");
                int attachInfo = rs.getInt("attachInfo");
                int channel = rs.getInt("channel");
                int remoteIfId = rs.getInt("remoteIfid");
                int localIfId = rs.getInt("localIfId");
                int rsvd = rs.getInt("rsvd");
                int hopCount = rs.getInt("hotCount");

                fp.setMobileNodeIp(mobileNodeIp);
                fp.setTimeStamp(tsStamp);
                fp.setRssi(rssi);
                fp.setAttachInfo(attachInfo);
                fp.setChannel(channel);
                fp.setRemoteIfId(remoteIfId);
                fp.setLocalIfId(localIfId);
                fp.setRsvd(rsvd);
                fp.setHopCount(hopCount);

                ratfootPrintList.add(fp);


            }
            // References are set to null after release so the finally block does not close or end
            // them a second time.
            stmt.close();
            stmt = null;
            DbConnectionMgr.endDbTransaction(con, 1);
            con = null;
        } catch (Exception e) {
            throw new CisException("Error while fetch RatFootPrints", e);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException ignored) {
                }
            }
            if (con != null) {
                try {
                    DbConnectionMgr.endDbTransaction(con, 1);
                } catch (Exception ignored) {
                }
            }
        }
        return ratfootPrintList;
    }

    /**
     * Joins the keys as key=? with AND between them. For keys rssi then channel in iteration
     * order, the text becomes SELECT * FROM RATFOOTPRINT WHERE rssi=?  AND channel=? ; with two
     * spaces before AND.
     */
    private String getQueryString(final Properties conditions) {
        String query = "SELECT * FROM RATFOOTPRINT WHERE ";
        String str = "";
        for (Object param1 : conditions.keySet()) {
            String key = (String) param1;
            query += (str + key + "=? ");
            str = " AND ";
        }
        query += ";";
        return query;
    }

    /**
     * Reads the table's column names from the metadata of a WHERE 1=0 query, which returns no
     * rows. It upper-cases both those names and each key with Locale.ROOT, so matching ignores
     * case and does not depend on the default locale. The statement is closed even if the metadata
     * query fails.
     */
    private void checkColumns(final Connection con, final Properties conditions) throws SQLException {
        Set<String> columns = new HashSet<String>();
        Statement stmt = con.createStatement();
        try {
            ResultSetMetaData md = stmt.executeQuery("SELECT * FROM RATFOOTPRINT WHERE 1=0").getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                columns.add(md.getColumnName(i).toUpperCase(Locale.ROOT));
            }
        } finally {
            stmt.close();
        }
        for (Object param1 : conditions.keySet()) {
            String key = (String) param1;
            if (!columns.contains(key.toUpperCase(Locale.ROOT))) {
                throw new SQLException("Unknown column " + key);
            }
        }
    }

    /**
     * chgStatus is left out of the text.
     */
    @Override
    public String toString() {
        return "RadioAnalysisTool{" + "mobileNodeIp=" + mobileNodeIp + ", interval=" + interval + ", period=" + period
                + ", state=" + state + '}';
    }

}
