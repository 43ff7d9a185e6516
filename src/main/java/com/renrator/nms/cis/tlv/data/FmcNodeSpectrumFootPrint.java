/*
 * Represents one spectrum-analysis footprint sample for a mobile node. The reading constructor
 * decodes a fixed-layout sample from a byte buffer and, when given a connection, stores it as a
 * database row tagged with a session id. createTlvs produces only a GET request that names the
 * mobile node by its IP.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.tlv.BytesBuffer;
import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.CisTlvCreate;
import com.renrator.nms.cis.tlv.CisTlvCreateParseOptions;
import com.renrator.nms.cis.tlv.CisTlvInsert;
import com.renrator.nms.cis.tlv.CisTlvParser;
import com.renrator.nms.cis.tlv.ExtractTlvStruct;
import com.renrator.nms.cis.tlv.InsertTlvStruct;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;

public class FmcNodeSpectrumFootPrint implements CisTlvConstants, Serializable, Cloneable, CisTlvCreateParseOptions, DbOperations {

    private int mobileNodeIp;
    private int timeStamp;
    private int ifId;
    private byte mode;
    private short channel;
    private String sessionId;
    private int channelUsage;

    public FmcNodeSpectrumFootPrint() {

    }

    /**
     * Reads fields in buffer order: int timestamp, int interface id, one byte mode, short channel,
     * int usage, 15 bytes in all. Reordering these calls would misread every later field. A
     * negative index skips reading and leaves the fields at zero.
     */
    public FmcNodeSpectrumFootPrint(BytesBuffer bb, int index, int nodeIp, Connection cnctn, String sessionId) throws CisException {
        try {
            mobileNodeIp = nodeIp;
            this.sessionId = sessionId;

            if (index >= 0) {
                timeStamp = bb.removeInt();
                ifId = bb.removeInt();
                mode = bb.removeByte();
                channel = bb.removeShort();
                channelUsage = bb.removeInt();
                // With a null connection the sample exists only in memory. Otherwise nodeIp is
                // passed as insertIntoDb's index argument, which that method does not read.
                if (cnctn != null) {
                    insertIntoDb(cnctn, nodeIp);
                }
            }
        } catch (Exception e) {
            CisLogManager.error(e);
            throw new CisException(e.getMessage(), e);
        }
    }

    public short getChannel() {
        return channel;
    }

    public void setChannel(short channel) {
        this.channel = channel;
    }

    public int getChannelUsage() {
        return channelUsage;
    }

    public void setChannelUsage(int channelUsage) {
        this.channelUsage = channelUsage;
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

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public boolean createTlvs(int tlvType, ArrayList<InsertTlvStruct> ists, CisTlvCreate ctc, Connection cnctn) throws CisException {
        byte gs = ctc.getGs();
        short numTlvs = 0;

        try {
            // only GET requests carry TLVs
            if (gs == 0) {
                // Record 0 is a value-type-0 container, and record 1 carries the mobile node IP as
                // an int.
                ists.add(new InsertTlvStruct());
                ists.get(numTlvs).setTlvType(2424832);
                ists.get(numTlvs).setTlvValueType((byte) 0);
                numTlvs++;

                ists.add(new InsertTlvStruct());
                ists.get(numTlvs).setTlvType(2425344);
                ists.get(numTlvs).setTlvValueType((byte) 1);
                ists.get(numTlvs).setITlvValue(getMobileNodeIp());
                numTlvs++;

                // This spare entry is added but not counted, so only the two records numTlvs
                // reports are inserted, and the container length is set to 2.
                ists.add(new InsertTlvStruct());
                ists.get(0).setTlvLen(numTlvs);
                CisTlvInsert cti = new CisTlvInsert(ctc.getBb(), ctc.getOffset(), ctc.getMaxBufLen(), ists, numTlvs, ctc.getFirstTlv());
                if (cti.startInsert() == true) {
                    // Moves the shared offset and length past the inserted records so the next
                    // writer appends after them.
                    ctc.setOffset(cti.getOffsetLength());
                    ctc.setLength(ctc.getOffset());
                    return true;
                } else {
                    CisLogManager.severe("error inserting tlvs for CIS_NODE_SA_FOOTPRINT_TLV " + ctc.getOffset() + " numTlvs " + numTlvs);
                    return false;
                }
            }

        } catch (Exception e) {
            throw new CisException(e.getMessage());
        }

        // SET and any other gs value write nothing and report success.
        return true;
    }

    @Override
    public void parseTlvs(int i, ArrayList<ExtractTlvStruct> etss, CisTlvParser ctp, Connection cnctn) throws CisException {

    }

    @Override
    public void deleteFromDb(Connection cnctn, int i) throws NmsException {

    }

    /**
     * Writes one row only when a session id is set; without one it returns without doing anything.
     * The index argument is not read. Any failure is logged and rethrown as NmsException carrying
     * the cause.
     */
    @Override
    public void insertIntoDb(Connection cnctn, int index) throws NmsException {
        try {
            String sql;
            PreparedStatement pstmt;

            if (getSessionId() != null) {
                sql = "INSERT INTO SpectrumAnalysisFootprint (SESSIONID, MOBILENODEIP, TIMESTAMP, IFID, MODE, CHANNEL, CHANNELUSAGE) values (?, ?, ?, ?, ?, ?, ?)";
                pstmt = cnctn.prepareStatement(sql);

                pstmt.setString(1, getSessionId());
                pstmt.setInt(2, getMobileNodeIp());
                pstmt.setInt(3, getTimeStamp());
                pstmt.setInt(4, getIfId());
                pstmt.setByte(5, getMode());
                pstmt.setShort(6, getChannel());
                pstmt.setInt(7, getChannelUsage());

                pstmt.executeUpdate();
                pstmt.close();
            }
        } catch (Exception e) {
            CisLogManager.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    @Override
    public void updateDb(Connection cnctn, int i) throws NmsException {

    }

    @Override
    public void queryDb(Connection cnctn, int i, int i1) throws NmsException {

    }

    @Override
    public String toString() {
        // sessionId is left out of the text.
        return "SpectrumFootPrint{"
            + "mobileNodeIp= " + mobileNodeIp + ", timeStamp=" + timeStamp + ", ifId=" + ifId
            + ", mode=" + mode + ", channel=" + channel + ", channelUsage=" + channelUsage + '}';
    }
}
