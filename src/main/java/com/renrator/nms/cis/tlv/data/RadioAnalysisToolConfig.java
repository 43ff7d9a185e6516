/*
 * Turns a mobile node's radio analysis request into TLVs and reads stored footprint rows back from
 * the database. Callers set the node address, state, period and interval, then set a nonzero
 * chgStatus, and only then does createTlvs write anything into the shared CisTlvCreate buffer. A
 * successful write advances that buffer's offset and clears chgStatus, so the request goes out
 * once. getRatFootPrints checks the filter keys against getColumnNames, builds the SQL with
 * getQueryString, binds the values in the same key order, and maps each row to a RatFootPrint.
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
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Holds the start and stop request for a mobile node's radio analysis. It only produces TLVs; the
 * parse and database methods do nothing.
 */
public class RadioAnalysisToolConfig implements CisTlvConstants, Serializable, Cloneable, CisTlvCreateParseOptions, DbOperations
{
    /**
     * These are the values sent in the state TLV.
     */
    public static final int STOP = 0;
    public static final int START = 1;

    /**
     * Sent as the int value of the second TLV.
     */
    private int mobileNodeIp;
    /**
     * Interval and period are sent unchanged as the fifth and fourth TLVs; nothing here checks
     * their range.
     */
    private int interval;
    private int period;
    /**
     * Meant to hold STOP or START, but any int set here is sent as it stands in the third TLV.
     */
    private int state;
    /**
     * Bit mask of pending changes: 0 means nothing to send, and only bits within 0x3000 produce
     * TLVs.
     */
    private int chgStatus;

    public RadioAnalysisToolConfig()
    {
    }

    /**
     * chgStatus stays 0, so createTlvs sends nothing until setChgStatus is called with a nonzero
     * value.
     */
    public RadioAnalysisToolConfig(int mobileNodeIp, int interval, int period, int state)
    {
        this.mobileNodeIp = mobileNodeIp;
        this.interval = interval;
        this.period = period;
        this.state = state;
    }

    public int getInterval()
    {
        return interval;
    }

    public void setInterval(int interval)
    {
        this.interval = interval;
    }

    public int getMobileNodeIp()
    {
        return mobileNodeIp;
    }

    public void setMobileNodeIp(int mobileNodeIp)
    {
        this.mobileNodeIp = mobileNodeIp;
    }

    public int getPeriod()
    {
        return period;
    }

    public void setPeriod(int period)
    {
        this.period = period;
    }

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public int getChgStatus()
    {
        return chgStatus;
    }

    public void setChgStatus(int chgStatus)
    {
        this.chgStatus = chgStatus;
    }

    /**
     * Returns true both when the TLVs are written and when nothing is pending. It returns false
     * only when the insert fails, and then the offset and chgStatus stay unchanged.
     */
    public boolean createTlvs(int baseTlv, ArrayList<InsertTlvStruct> insertTlv, CisTlvCreate cisTlvCreate, Connection conn) throws CisException
    {
        int count=0;
        short totalTlv = 0;
        // When gs is not 1, the early return reports success even though no TLV was written.
        byte gs = cisTlvCreate.getGs();

        try
        {
            boolean ret;
            // Nothing is sent unless a change is pending and gs is 1.
            if (getChgStatus() == 0 || gs != 1)
            {
                return true;
            }

            // Adding the first struct before the bit test means insertTlv.get(0) still exists when
            // count stays 0.
            insertTlv.add(new InsertTlvStruct());

            // Only status bits 0x3000 produce output, five TLVs in total. With any other bits set,
            // count stays 0, an empty insert runs, and success still clears the status.
            if((getChgStatus() & 0x3000) != 0)
            {
                // The first TLV has value type 0 and carries no value, while the four after it
                // carry ints with value type 1. Their types rise in steps of 256.
                insertTlv.get(count).setTlvType(2162688);
                insertTlv.get(count).setTlvValueType((byte)0);
                count++;

                insertTlv.add(new InsertTlvStruct());
                insertTlv.get(count).setTlvType(2162944);
                insertTlv.get(count).setTlvValueType((byte)1);
                insertTlv.get(count).setITlvValue(getMobileNodeIp());
                count++;

                insertTlv.add(new InsertTlvStruct());
                insertTlv.get(count).setTlvType(2163200);
                insertTlv.get(count).setTlvValueType((byte)1);
                insertTlv.get(count).setITlvValue(getState());
                count++;

                insertTlv.add(new InsertTlvStruct());
                insertTlv.get(count).setTlvType(2163456);
                insertTlv.get(count).setTlvValueType((byte)1);
                insertTlv.get(count).setITlvValue(getPeriod());
                count++;

                insertTlv.add(new InsertTlvStruct());
                insertTlv.get(count).setTlvType(2163712);
                insertTlv.get(count).setTlvValueType((byte)1);
                insertTlv.get(count).setITlvValue(getInterval());
                count++;

                // The list ends with one extra empty struct. For chgStatus 0x1000 it holds six
                // structs, but totalTlv is 5.
                insertTlv.add(new InsertTlvStruct());
            }

            // set the total tlv
            totalTlv = (short)count;
            // The count rides on the first struct's length, so CisTlvInsert learns how many
            // entries to take from the list.
            insertTlv.get(0).setTlvLen(totalTlv);

            // start inserting the tlv
            CisTlvInsert cisTlvInsert = new CisTlvInsert(cisTlvCreate.getBb(), cisTlvCreate.getOffset(),
                    cisTlvCreate.getMaxBufLen(), insertTlv, totalTlv, cisTlvCreate.getFirstTlv());

            ret = cisTlvInsert.startInsert();
            if(ret)
            {
                // The offset moves to where this insert ended and the length is set to match, so
                // the next writer appends after these TLVs.
                cisTlvCreate.setOffset(cisTlvInsert.getOffsetLength());
                cisTlvCreate.setLength(cisTlvCreate.getOffset());
                // Cleared only on a successful insert, so a failed insert is retried on the next
                // call.
                setChgStatus(0);
                return true;
            }
            else
            {
                CisLogManager.severe("error inserting tlvs for user mgmt config "
                        + cisTlvCreate.getOffset() + " numTlvs " + totalTlv);
                return false;
            }
        }
        catch(Exception e)
        {
            // Only the message is kept, so any failure, including one from the insert, reaches the
            // caller as a CisException without its cause.
            throw new CisException(e.getMessage());
        }
    }

    public void parseTlvs(int baseTlv, ArrayList<ExtractTlvStruct> extractTlv, CisTlvParser cisTlvParse, Connection conn) throws CisException
    {
    }

    public void deleteFromDb(Connection conn, int nodeIp) throws NmsException
    {
    }

    public void insertIntoDb(Connection conn, int nodeIp) throws NmsException
    {
    }

    public void updateDb(Connection conn, int nodeIp) throws NmsException
    {
    }

    public void queryDb(Connection conn, int nodeIp, int options) throws NmsException
    {
    }

    /**
     * Returns the rows of RATFOOTPRINT whose columns equal the given property values, each bound
     * as a string. Every key must name an existing column, compared in upper case; otherwise a
     * CisException is thrown, and it is wrapped again by the catch.
     */
    public List<RatFootPrint> getRatFootPrints(int operation, Properties props) throws CisException
    {
        // Stays empty and is returned as is when no row matches.
        List<RatFootPrint> result = new ArrayList<RatFootPrint>();

        Connection conn = null;
        PreparedStatement stmt = null;
        try
        {
            conn = DbConnectionMgr.beginDbTransaction();

            // Names come back upper-cased, so a key "channel" is accepted for a column CHANNEL.
            List<String> columns = getColumnNames(conn);
            for(Iterator iterator = props.keySet().iterator(); iterator.hasNext(); )
            {
                String key = (String) iterator.next();
                // Keys are checked against the table's real columns because getQueryString puts
                // them into the SQL text directly.
                if(!columns.contains(key.toUpperCase()))
                {
                    throw new CisException("Unknown column " + key);
                }
            }

            // For props {channel=6, rssi=40} the text is "SELECT * FROM RATFOOTPRINT WHERE
            // channel=? AND rssi=? ;" in keySet order.
            stmt = conn.prepareStatement(getQueryString(props));
            int paramIndex = 1;
            // Binding walks the same keySet as getQueryString, so each ? receives the value of its
            // own key.
            for(Iterator iterator = props.keySet().iterator(); iterator.hasNext(); )
            {
                String key = (String) iterator.next();
                // Every value is bound as a string, even for int columns, and the driver does any
                // conversion.
                stmt.setString(paramIndex++, props.getProperty(key));
            }
            ResultSet rs = stmt.executeQuery();

            while(rs.next())
            {
                RatFootPrint ratFootPrint = new RatFootPrint();

                // Each row is read by column name: the session id as a string, every other field
                // as an int.
                String sessionId = rs.getString("SESSIONID");
                int mobileNodeIp = rs.getInt("mobileNodeIp");
                int timeStamp = rs.getInt("timestamp");
                int rssi = rs.getInt("rssi");
                int attachInfo = rs.getInt("attachInfo");
                int channel = rs.getInt("channel");
                int remoteIfid = rs.getInt("remoteIfid");
                int localIfId = rs.getInt("localIfId");
                int rsvd = rs.getInt("rsvd");
                int hopCount = rs.getInt("hotCount");

                ratFootPrint.setSessionId(sessionId);
                ratFootPrint.setMobileNodeIp(mobileNodeIp);
                ratFootPrint.setTimeStamp(timeStamp);
                ratFootPrint.setRssi(rssi);
                ratFootPrint.setAttachInfo(attachInfo);
                ratFootPrint.setChannel(channel);
                ratFootPrint.setRemoteIfId(remoteIfid);
                ratFootPrint.setLocalIfId(localIfId);
                ratFootPrint.setRsvd(rsvd);
                ratFootPrint.setHopCount(hopCount);

                result.add(ratFootPrint);
            }

            stmt.close();
            // With stmt nulled, a failure in endDbTransaction leads the catch only to end the
            // transaction again and not to close the statement a second time.
            stmt = null;
            DbConnectionMgr.endDbTransaction(conn,1);
            conn = null;
        }
        catch (Exception e)
        {
            // Errors during cleanup are ignored so that the CisException thrown below keeps the
            // original cause.
            if (stmt != null)
            {
                try { stmt.close(); } catch (Exception ignore) { }
            }
            if (conn != null)
            {
                try { DbConnectionMgr.endDbTransaction(conn,1); } catch (Exception ignore) { }
            }
            throw new CisException("Error while fetch RatFootPrints",e);
        }
        return result;
    }

    private String getQueryString(Properties props)
    {
        String query = "SELECT * FROM RATFOOTPRINT WHERE ";
        String sepStr = "";
        // Only column names are inserted into the text. The values go in as ? placeholders and are
        // bound by the caller.
        for(Iterator iterator = props.keySet().iterator(); iterator.hasNext(); )
        {
            String temp = (String) iterator.next();
            // Each key after the first is joined with AND, and one key gives a single condition.
            query+= sepStr + temp + "=? ";
            sepStr = " AND ";
        }

        return query + ";";
    }

    private static List<String> getColumnNames(Connection conn) throws SQLException
    {
        List<String> columns = new ArrayList<String>();
        Statement stmt = conn.createStatement();
        try
        {
            // The condition 1=0 matches no rows, so the query returns only the column metadata.
            ResultSet rs = stmt.executeQuery("SELECT * FROM RATFOOTPRINT WHERE 1=0");
            ResultSetMetaData md = rs.getMetaData();
            for(int i = 1; i <= md.getColumnCount(); i++)
            {
                // Upper-casing here, together with toUpperCase on each key, makes the key check
                // ignore case.
                columns.add(md.getColumnName(i).toUpperCase());
            }
        }
        finally
        {
            // Closing the statement also closes its result set, even when reading the metadata
            // throws.
            stmt.close();
        }
        return columns;
    }

    @Override
    public String toString()
    {
        // Leaves out chgStatus, so two objects with different pending changes print the same.
        return "RadioAnalysisTool{" +
                "mobileNodeIp=" + mobileNodeIp +
                ", interval=" + interval +
                ", period=" + period +
                ", state=" + state +
                '}';
    }
}
