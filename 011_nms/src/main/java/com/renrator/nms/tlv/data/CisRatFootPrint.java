/*
 * Holds one RAT footprint record for a mobile node. It can fill that record from a byte buffer,
 * write it as a row of the RATFOOTPRINT table, and emit a container TLV plus a mobile-node-IP TLV
 * into an outgoing buffer. The parsing constructor reads the fields in a fixed order and, when
 * given a connection, calls insertIntoDb at once, so parsing and persisting happen in one step.
 * createTlvs writes through a CisTlvInsert and moves the offset of the shared CisTlvCreate
 * forward. Records sort by their relative timeStamp.
 */
package com.renrator.nms.tlv.data;

import com.renrator.nms.cis.tlv.BytesBuffer;
import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.CisTlvCreate;
import com.renrator.nms.cis.tlv.CisTlvCreateParseOptions;
import com.renrator.nms.cis.tlv.CisTlvInsert;
import com.renrator.nms.cis.tlv.CisTlvParser;
import com.renrator.nms.cis.tlv.ExtractTlvStruct;
import com.renrator.nms.cis.tlv.InsertTlvStruct;
import com.renrator.nms.cis.tlv.data.RadioAnalysisToolConfig;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.ArrayList;

/**
 * Also serves as a plain bean; fields the constructor does not read (localIfId, remoteIfId, rsvd,
 * ratTimestamp) stay at their defaults unless a setter assigns them.
 */
public class CisRatFootPrint implements CisTlvConstants, Serializable, Cloneable, CisTlvCreateParseOptions, DbOperations, Comparable<CisRatFootPrint> {

    private int mobileNodeIp;
    private int rssi;
    private int hopCount;
    private int ifId;
    private int attachInfo;
    private int channel;
    private int rsvd;
    private int timeStamp;
    private String sessionId;
    private int localIfId;
    private int remoteIfId;
    private int staticNodeIp;
    private int dataRate;
    private Timestamp ratTimestamp;

    public CisRatFootPrint() {

    }

    /**
     * Consumes exactly 14 bytes in this order: a short timeStamp, an int staticNodeIp, four single
     * bytes (rssi, hopCount, ifId, attachInfo), then a short channel and a short dataRate. Any
     * failure, including one from the database insert, is logged and rethrown as a CisException
     * that keeps the cause.
     */
    public CisRatFootPrint(BytesBuffer bb, int tlvLen, int mobileNodeIp, Connection dbCon, String sessionId) throws CisException {
        try {
            // These are assigned before the length check, so they are kept even when nothing is
            // read from the buffer.
            this.mobileNodeIp = mobileNodeIp;
            this.sessionId = sessionId;
            // Only the sign of tlvLen is checked; a negative value leaves every parsed field at 0
            // and skips the insert.
            if(tlvLen >= 0){
                timeStamp = bb.removeShort();
                staticNodeIp = bb.removeInt();
                rssi = bb.removeByte();
                hopCount = bb.removeByte();
                ifId = bb.removeByte();
                attachInfo = bb.removeByte();
                channel = bb.removeShort();
                dataRate = bb.removeShort();
                // A null connection gives an object that is parsed but never stored.
                if (dbCon != null) {
                    insertIntoDb(dbCon, mobileNodeIp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CisLogManager.error(e);
            throw new CisException(e.getMessage(), e);
        }
    }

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

    public int getLocalIfId() {
        return localIfId;
    }

    public void setLocalIfId(int localIfId) {
        this.localIfId = localIfId;
    }

    public int getRemoteIfId() {
        return remoteIfId;
    }

    public void setRemoteIfId(int remoteIfId) {
        this.remoteIfId = remoteIfId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getStaticNodeIp() {
        return staticNodeIp;
    }

    public void setStaticNodeIp(int staticNodeIp) {
        this.staticNodeIp = staticNodeIp;
    }

    public int getDataRate() {
        return dataRate;
    }

    public void setDataRate(int dataRate) {
        this.dataRate = dataRate;
    }

    public Timestamp getRatTimestamp() {
        return ratTimestamp;
    }

    public void setRatTimestamp(Timestamp ratTimestamp) {
        this.ratTimestamp = ratTimestamp;
    }

    /**
     * Builds TLVs only when the create context's gs is 0; any other gs returns true and writes
     * nothing. Exceptions are rethrown as a CisException that carries only the message.
     */
    public boolean createTlvs(int index, ArrayList<InsertTlvStruct> insertTlvArr, CisTlvCreate ct, Connection dbCon) throws CisException {
        boolean ret = false;
        byte gs = ct.getGs();
        try {
            if (gs == 0) {
                // numTlvs is both the index of the next entry and the count passed to the
                // inserter.
                short numTlvs = 0;
                // RAT footprint container TLV
                insertTlvArr.add(new InsertTlvStruct());
                // The post-increment reads entry 0 and then sets numTlvs to 1, so numTlvs - 1
                // refers to the same entry on the next line.
                insertTlvArr.get(numTlvs++).setTlvType(2359296);
                insertTlvArr.get(numTlvs - 1).setTlvValueType((byte) 0);

                insertTlvArr.add(new InsertTlvStruct());
                insertTlvArr.get(numTlvs++).setTlvType(2359808);
                insertTlvArr.get(numTlvs - 1).setTlvValueType((byte) 1);
                insertTlvArr.get(numTlvs - 1).setITlvValue(getMobileNodeIp());

                // This entry is not counted: numTlvs stays at 2, so the inserter is told about
                // entries 0 and 1 only.
                insertTlvArr.add(new InsertTlvStruct());

                // The container's length is the number of counted entries, here 2.
                insertTlvArr.get(0).setTlvLen(numTlvs);

                CisTlvInsert ct1 = new CisTlvInsert(ct.getBb(), ct.getOffset(),
                        ct.getMaxBufLen(), insertTlvArr, numTlvs, ct.getFirstTlv());
                // On success the context's offset and length both move to the inserter's end
                // offset, so the next writer continues from there.
                if (ct1.startInsert()) {
                    ct.setOffset(ct1.getOffsetLength());
                    ct.setLength(ct.getOffset());
                    ret = true;
                } else {
                    CisLogManager.severe("error inserting tlvs for CIS_NODE_RAT_FOOTPRINT_TLV " + ct.getOffset() + " numTlvs " + numTlvs);
                }
            } else {
                ret = true;
            }
        } catch (Exception ae){
        	throw new CisException(ae.getMessage());
        }
        return ret;

    }

    public void parseTlvs(int index, ArrayList<ExtractTlvStruct> tlvArr, CisTlvParser ctp, Connection con) throws CisException {

    }

    public void deleteFromDb(Connection dbConnection, int mobileNodeIp) throws NmsException {

    }

    /**
     * Does nothing when sessionId is null. Every other value comes from this object's fields,
     * bound in the same order as the column list.
     */
    public void insertIntoDb(Connection dbConnection, int mobileNodeIp) throws NmsException {
        String insert = null;
        try {
            if (this.getSessionId() != null) {
                insert = "INSERT INTO RATFOOTPRINT (SESSIONID, MOBILENODEIP, STATICNODEIP, TIMESTAMP, RSSI, HOPCOUNT, REMOTEIFID, LOCALIFID, ATTACHINFO, CHANNEL, RSVD, RATE, RATTIMESTAMP) "
                        + "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                PreparedStatement pStmt = dbConnection
                        .prepareStatement(insert);
                pStmt.setString(1, this.getSessionId());
                pStmt.setInt(2, this.getMobileNodeIp());
                pStmt.setInt(3, this.getStaticNodeIp());
                pStmt.setInt(4, this.getTimeStamp());
                pStmt.setInt(5, this.getRssi());
                pStmt.setInt(6, this.getHopCount());
                pStmt.setInt(7, this.getRemoteIfId());
                pStmt.setInt(8, this.getLocalIfId());
                pStmt.setInt(9, this.getAttachInfo());
                pStmt.setInt(10, this.getChannel());
                pStmt.setInt(11, this.getRsvd());
                pStmt.setInt(12, this.getDataRate());
                // RATTIMESTAMP is the session start time decoded from sessionId plus timeStamp
                // read as seconds. For example, a session time T and a timeStamp of 90 give T +
                // 90000 ms.
                pStmt.setTimestamp(13,
                        new Timestamp(RadioAnalysisToolConfig.getSessionTimeFromAppendedId(getSessionId()) + this.getTimeStamp() * 1000));
                pStmt.executeUpdate();
                pStmt.close();
            }
        } catch (Exception e) {
            CisLogManager.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    public void updateDb(Connection dbConnection, int mobileNodeIp) throws NmsException {

    }

    public void queryDb(Connection dbConnection, int mobileNodeIp, int sessionId) throws NmsException {

    }

    @Override
	public String toString() {
        // Shows only the radio fields and mobileNodeIp; sessionId, staticNodeIp, dataRate and the
        // interface ids do not appear.
        return "RatFootPrint{"
                + "mobileNodeIp= " + mobileNodeIp
                + ", timeStamp=" + timeStamp
                + ", rssi=" + rssi
                + ", hotCount=" + hopCount
                + ", ifId=" + ifId
                + ", attachInfo=" + attachInfo
                + ", channel=" + channel
                + ", rsvd=" + rsvd
                + '}';
    }

    /**
     * Sorts in ascending timeStamp order. For example, 5 compared with 12 gives a negative result,
     * so the record with 5 comes first.
     */
    public int compareTo(CisRatFootPrint o) {
        return new Integer(this.timeStamp).compareTo(o.getTimeStamp());
    }
}
