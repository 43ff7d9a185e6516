/*
 * Holds one footprint record of eight int values, filled from a list of already extracted sub-TLVs
 * and optionally stored as one row in a RatFootPrint table. parseTlvs walks the list and matches
 * each entry's type to a field. It reads one int from that entry's buffer, then hands the filled
 * object to insertIntoDb when database use is switched on and a connection is given. insertIntoDb
 * binds the eight fields to a single insert statement. Failures on either path are logged and
 * rethrown wrapped, so callers see a CisException or an NmsException with the original cause
 * attached.
 */
package com.renrator.nms.tlv.data;

import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.CisTlvCreate;
import com.renrator.nms.cis.tlv.CisTlvCreateParseOptions;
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
import java.util.ArrayList;

public class CisRatFootPrint
        implements CisTlvConstants, Serializable, Cloneable, CisTlvCreateParseOptions, DbOperations {
    public int getAttachInfo() {
        return attachInfo;
    }

    public void setAttachInfo(int attachInfo) {
        this.attachInfo = attachInfo;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getHopCount() {
        return hopCount;
    }

    public void setHopCount(int hopCount) {
        this.hopCount = hopCount;
    }

    public int getIfId() {
        return ifId;
    }

    public void setIfId(int ifId) {
        this.ifId = ifId;
    }

    public int getMobileNodeIp() {
        return mobileNodeIp;
    }

    public void setMobileNodeIp(int mobileNodeIp) {
        this.mobileNodeIp = mobileNodeIp;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getRsvd() {
        return rsvd;
    }

    public void setRsvd(int rsvd) {
        this.rsvd = rsvd;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * All eight fields start at zero, so a sub-TLV missing from the input leaves its field at zero
     * on a new object, or at the value from an earlier parse if the same object is parsed again.
     */
    private int mobileNodeIp;
    private int rssi;
    private int hopCount;
    private int ifId;
    private int attachInfo;
    private int channel;
    private int rsvd;
    private int timeStamp;

    public boolean createTlvs(int profileId, ArrayList<InsertTlvStruct> tlvArray, CisTlvCreate tlv, Connection connection)
            throws CisException {
        return true;
    }

    /**
     * The loop bound comes from tlv.getNumTlvs(), not from the list size, so extractTlvArray must
     * hold at least that many entries or get() throws and the catch below turns it into a
     * CisException.
     */
    public void parseTlvs(int listIndex, ArrayList<ExtractTlvStruct> extractTlvArray, CisTlvParser tlv, Connection connection)
            throws CisException {
        try {
            int i;
            // sub-TLVs start after the first entry
            for (i = 1; i < tlv.getNumTlvs(); i++) {
                // Each recognised type takes exactly one int from its entry's buffer; if a type
                // occurs twice, the later value overwrites the earlier one.
                switch (extractTlvArray.get(i).getTlvType()) {
                    case 2097408:
                        setTimeStamp(extractTlvArray.get(i).getEbb().removeInt());
                        CisLogManager.fine("RatFootPrint ParseTlv timeStamp=" + getTimeStamp());
                        break;

                    case 2097664:
                        setMobileNodeIp(extractTlvArray.get(i).getEbb().removeInt());
                        CisLogManager.fine("RatFootPrint ParseTlv mobileNodeIp=" + getMobileNodeIp());
                        break;

                    case 2097920:
                        setRssi(extractTlvArray.get(i).getEbb().removeInt());
                        CisLogManager.fine("RatFootPrint ParseTlv rssi=" + getRssi());
                        break;

                    case 2098176:
                        setHopCount(extractTlvArray.get(i).getEbb().removeInt());
                        CisLogManager.fine("RatFootPrint ParseTlv hotCount=" + getHopCount());
                        break;

                    case 2098432:
                        setIfId(extractTlvArray.get(i).getEbb().removeInt());
                        CisLogManager.fine("RatFootPrint ParseTlv ifId=" + getIfId());
                        break;

                    case 2098688:
                        setAttachInfo(extractTlvArray.get(i).getEbb().removeInt());
                        CisLogManager.fine("RatFootPrint ParseTlv attachInfo=" + getAttachInfo());
                        break;

                    case 2098944:
                        setChannel(extractTlvArray.get(i).getEbb().removeInt());
                        CisLogManager.fine("RatFootPrint ParseTlv channel=" + getChannel());
                        break;

                    case 2099200:
                        setRsvd(extractTlvArray.get(i).getEbb().removeInt());
                        CisLogManager.fine("RatFootPrint ParseTlv rsvd=" + getRsvd());
                        break;
                    // An unknown type is logged and skipped without reading its buffer, and
                    // parsing goes on with the next entry instead of failing.
                    default:
                        CisLogManager.severe("RatFootPrint ParseTlv Unknown sub-type :type=" + extractTlvArray.get(i).getTlvType());
                        break;
                }
            }
            // The insert runs only after every entry has been read, so the stored row carries the
            // complete parsed set; with the flag off or a null connection the object is only
            // filled in memory.
            if ((DbConnectionMgr.isUseDbFlag()) && (connection != null)) {
                insertIntoDb(connection, listIndex);
            }

        } catch (Exception e) {
            // Any failure, such as an exhausted buffer or a missing list entry, is printed, logged
            // and rethrown as a CisException that keeps the original exception as its cause.
            e.printStackTrace();
            CisLogManager.error(e);
            throw new CisException(e.getMessage(), e);
        }
    }

    public void deleteFromDb(Connection connection, int NodeIp) throws NmsException {
    }

    /**
     * Writes one new row per call from the current field values, so calling it twice for the same
     * object inserts two rows; any SQL error is logged and rethrown as an NmsException.
     */
    public void insertIntoDb(Connection connection, int NodeIp) throws NmsException {
        try {
            PreparedStatement pStmt = connection.prepareStatement("insert into RatFootPrint (mobileNodeIp, timeStamp, rssi, hopCount, ifid, attachInfo, channel, rsvd) values (?, ?, ?, ?, ?, ?, ?, ?)");

            // Parameters follow the column list of the statement, not the order the fields are
            // declared in, so timeStamp is bound second and ifId fifth.
            pStmt.setInt(1, getMobileNodeIp());
            pStmt.setInt(2, getTimeStamp());
            pStmt.setInt(3, getRssi());
            pStmt.setInt(4, getHopCount());
            pStmt.setInt(5, getIfId());
            pStmt.setInt(6, getAttachInfo());
            pStmt.setInt(7, getChannel());
            pStmt.setInt(8, getRsvd());

            pStmt.executeUpdate();
            pStmt.close();
        } catch (Exception e) {
            CisLogManager.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    public void updateDb(Connection connection, int NodeIp) throws NmsException {
    }

    public void queryDb(Connection connection, int nodeIp, int profileId) throws NmsException {
    }

    /**
     * Prints all eight fields in the same order as the insert columns, which makes a logged record
     * easy to match against its stored row.
     */
    @Override
    public String toString() {
        return "RatFootPrint{" +
                "mobileNodeIp= " + this.mobileNodeIp +
                ", timeStamp=" + this.timeStamp +
                ", rssi=" + this.rssi +
                ", hotCount=" + this.hopCount +
                ", ifId=" + this.ifId +
                ", attachInfo=" + this.attachInfo +
                ", channel=" + this.channel +
                ", rsvd=" + this.rsvd +
                '}';
    }
}
