/*
 * Holds one CPE's wireless diagnostic counters and a table of neighbour access points, filled by
 * parsing a list of extracted TLVs. parseTlvs walks the list, switches on each entry's type and
 * stores the value through the setters. The three neighbour arrays are parallel and are filled
 * through a single shared index. That index moves to the next slot only after a channel entry, so
 * one neighbour record is MAC, then RSSI, then channel. The AP-count TLV sizes the arrays and must
 * arrive before any neighbour entries, or those entries are logged and dropped. Of the database
 * methods only deleteFromDb does any work, and createTlvs writes nothing.
 */
package com.renrator.nms.cpe.tlv.data;

import com.renrator.nms.cpe.database.DbCpeInterface;
import com.renrator.nms.cpe.tlv.CpeTlvConstants;
import com.renrator.nms.cpe.tlv.CpeTlvCreate;
import com.renrator.nms.cpe.tlv.CpeTlvCreateParseOperations;
import com.renrator.nms.cpe.tlv.CpeTlvParser;
import com.renrator.nms.cpe.tlv.ExtractTlvStruct;
import com.renrator.nms.cpe.tlv.InsertTlvStruct;
import com.renrator.nms.cpe.util.CpeException;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.util.Debug;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;

public class CpeDiagPerformance implements Serializable, DbCpeInterface,
        CpeTlvConstants, CpeTlvCreateParseOperations {

    private long rxBytes;

    private long txBytes;

    private long rxFrames;

    private long txFrames;

    private int rssiAssociatedAp;

    private int rxErrors;

    private int txErrors;

    private int dataRate;

    /**
     * The three neighbour arrays are parallel, indexed by neighbour slot, and stay null until
     * setNeighborArrayLen allocates them.
     */
    private long[] neighborApMacAddr;

    private int[] neighborApRssi;

    private int[] neighborApChannel;

    /**
     * Stays -1 until an AP-count TLV with a non-negative value has been parsed.
     */
    private byte numAps = -1;

    /**
     * Allocates fresh arrays each time, discarding any neighbours already stored; a negative len
     * throws NegativeArraySizeException, and len 0 gives empty arrays that reject every neighbour
     * index.
     */
    public void setNeighborArrayLen(byte len) {
        neighborApMacAddr = new long[len];
        neighborApRssi = new int[len];
        neighborApChannel = new int[len];
        return;
    }

    /**
     * @return the rxBytes
     */
    public long getRxBytes() {
        return rxBytes;
    }

    /**
     * @param rxBytes
     *            the rxBytes to set
     */
    public void setRxBytes(long rxBytes) {
        this.rxBytes = rxBytes;
    }

    /**
     * @return the txBytes
     */
    public long getTxBytes() {
        return txBytes;
    }

    /**
     * @param txBytes
     *            the txBytes to set
     */
    public void setTxBytes(long txBytes) {
        this.txBytes = txBytes;
    }

    /**
     * @return the rxFrames
     */
    public long getRxFrames() {
        return rxFrames;
    }

    /**
     * @param rxFrames
     *            the rxFrames to set
     */
    public void setRxFrames(long rxFrames) {
        this.rxFrames = rxFrames;
    }

    /**
     * @return the txFrames
     */
    public long getTxFrames() {
        return txFrames;
    }

    /**
     * @param txFrames
     *            the txFrames to set
     */
    public void setTxFrames(long txFrames) {
        this.txFrames = txFrames;
    }

    /**
     * @return the rssiAssociatedAp
     */
    public int getRssiAssociatedAp() {
        return rssiAssociatedAp;
    }

    /**
     * @param rssiAssociatedAp
     *            the rssiAssociatedAp to set
     */
    public void setRssiAssociatedAp(int rssiAssociatedAp) {
        this.rssiAssociatedAp = rssiAssociatedAp;
    }

    /**
     * @return the rxErrors
     */
    public int getRxErrors() {
        return rxErrors;
    }

    /**
     * @param rxErrors
     *            the rxErrors to set
     */
    public void setRxErrors(int rxErrors) {
        this.rxErrors = rxErrors;
    }

    /**
     * @return the txErrors
     */
    public int getTxErrors() {
        return txErrors;
    }

    /**
     * @param txErrors
     *            the txErrors to set
     */
    public void setTxErrors(int txErrors) {
        this.txErrors = txErrors;
    }

    /**
     * @return the dataRate
     */
    public int getDataRate() {
        return dataRate;
    }

    /**
     * @param dataRate
     *            the dataRate to set
     */
    public void setDataRate(int dataRate) {
        this.dataRate = dataRate;
    }

    /**
     * @return the neighborApMacAddr at index i
     */
    public long getNeighborApMacAddr(byte i) {
        // Unchecked access: throws NullPointerException before the arrays are sized and
        // ArrayIndexOutOfBoundsException for a slot outside them.
        return neighborApMacAddr[i];
    }

    /**
     * @param macAddr
     *            the neighborApMacAddr to set at index i
     */
    public void setNeighborApMacAddr(byte i, long macAddr) {
        neighborApMacAddr[i] = macAddr;
    }

    /**
     * @return the neighborApRssi at index i
     */
    public int getNeighborApRssi(byte i) {
        return neighborApRssi[i];
    }

    /**
     * @param rssi
     *            the neighborApRssi to set at index i
     */
    public void setNeighborApRssi(byte i, int rssi) {
        neighborApRssi[i] = rssi;
    }

    /**
     * @return the neighborApChannel at index i
     */
    public int getNeighborApChannel(byte i) {
        return neighborApChannel[i];
    }

    /**
     * @param channel
     *            the neighborApChannel to set at index i
     */
    public void setNeighborApChannel(byte i, int channel) {
        neighborApChannel[i] = channel;
    }

    /**
     * Writes nothing and reports success, so callers carry on as if TLVs had been created.
     */
    public boolean createTlvs(int offset,
            ArrayList<InsertTlvStruct> insertArray, CpeTlvCreate arg,
            Connection con) throws CpeException {
        // do nothing
        return true;
    }

    public void parseTlvs(int offset,
            ArrayList<ExtractTlvStruct> extractArray, CpeTlvParser cpeParser,
            Connection con) throws CpeException {
        // Entry 0 of extractArray is never read; the bound comes from cpeParser.getNumTlvs(), not
        // from the list size.
        int tlvCnt = 1;
        // Shared neighbour slot for the MAC, RSSI and channel cases; it only advances after a
        // channel is stored.
        byte neighborCnt = 0;
        for (tlvCnt = 1; tlvCnt < cpeParser.getNumTlvs(); tlvCnt++) {
            switch (extractArray.get(tlvCnt).getTlvType()) {
            case 262400:
                // Counter TLVs are read with removeLong (8 bytes), while RSSI, error and rate TLVs
                // below use removeInt (4 bytes).
                setRxBytes(extractArray.get(tlvCnt).getEbb().removeLong());
                CpeLogManager.fine("rx bytes is " + getRxBytes());
                break;
            case 262656:
                setTxBytes(extractArray.get(tlvCnt).getEbb().removeLong());
                CpeLogManager.fine("tx bytes is " + getTxBytes());
                break;
            case 262912:
                setRxFrames(extractArray.get(tlvCnt).getEbb().removeLong());
                CpeLogManager.fine("rx frames is " + getRxFrames());
                break;
            case 263168:
                setTxFrames(extractArray.get(tlvCnt).getEbb().removeLong());
                CpeLogManager.fine("tx frames is " + getTxFrames());
                break;
            case 263424:
                setRssiAssociatedAp(extractArray.get(tlvCnt).getEbb()
                        .removeInt());
                CpeLogManager.fine("rssi for associated AP is "
                        + getRssiAssociatedAp());
                break;
            case 263680:
                setRxErrors(extractArray.get(tlvCnt).getEbb().removeInt());
                CpeLogManager.fine("rx errors is " + getRxErrors());
                break;
            case 263936:
                setTxErrors(extractArray.get(tlvCnt).getEbb().removeInt());
                CpeLogManager.fine("tx errors is " + getTxErrors());
                break;
            case 264192:
                setDataRate(extractArray.get(tlvCnt).getEbb().removeInt());
                CpeLogManager.fine("data rate is " + getDataRate());
                break;
            case 264448:
                // The value is removed from the buffer before the index check, so a dropped entry
                // is still consumed.
                long macAddr = extractArray.get(tlvCnt).getEbb().removeLong();
                if (!isNeighborIndexValid(neighborCnt)) {
                    CpeLogManager.severe("neighbor ap index out of range : "
                            + neighborCnt);
                    // This break leaves only the switch; the loop goes on with the next TLV.
                    break;
                }
                setNeighborApMacAddr(neighborCnt, macAddr);
                CpeLogManager.fine("neighbor ap mac addr is "
                        + Long.toHexString(macAddr));
                break;
            case 264704:
                int rssi = extractArray.get(tlvCnt).getEbb().removeInt();
                if (!isNeighborIndexValid(neighborCnt)) {
                    CpeLogManager.severe("neighbor ap index out of range : "
                            + neighborCnt);
                    break;
                }
                setNeighborApRssi(neighborCnt, rssi);
                CpeLogManager.fine("neighbor ap rssi is " + rssi);
                break;
            case 264960:
                int channel = extractArray.get(tlvCnt).getEbb().removeInt();
                if (!isNeighborIndexValid(neighborCnt)) {
                    CpeLogManager.severe("neighbor ap index out of range : "
                            + neighborCnt);
                    break;
                }
                // With a count of 2, the sequence MAC, RSSI, channel, MAC, RSSI, channel fills
                // slots 0 and 1; a third MAC finds the slot at 2, fails the check, and is logged
                // and dropped.
                setNeighborApChannel(neighborCnt, channel);
                // channel is the last entry of a neighbor record
                neighborCnt++;
                CpeLogManager.fine("neighbor ap channel is " + channel);
                break;
            case 265216:
                byte apCount = extractArray.get(tlvCnt).getEbb().removeByte();
                // A negative count is rejected, which leaves numAps and any existing arrays
                // unchanged.
                if (apCount < 0) {
                    CpeLogManager.severe("invalid num ap : " + apCount);
                    break;
                }
                setNumAps(apCount);
                CpeLogManager.fine("num ap is " + getNumAps());
                // Sizing happens only here, so neighbour entries parsed before this TLV fail the
                // index check.
                setNeighborArrayLen(numAps);
                break;
            default:
                // Unknown types are only logged; their value is not removed from the buffer.
                CpeLogManager
                        .severe("unknown sub-type in CPE_DIAG_STATS_TLV : "
                                + extractArray.get(tlvCnt).getTlvType());
            }

        }

    }

    /**
     * True only if all three arrays exist and i falls inside each of them, so one check covers the
     * MAC, RSSI and channel setters alike.
     */
    private boolean isNeighborIndexValid(byte i) {
        return neighborApMacAddr != null && neighborApRssi != null
                && neighborApChannel != null && i >= 0
                && i < neighborApMacAddr.length && i < neighborApRssi.length
                && i < neighborApChannel.length;
    }

    /**
     * Removes every CpeDiagPerf row for this cpeSerialInt; any failure is logged and rethrown
     * wrapped in CpeException.
     */
    public void deleteFromDb(Connection con, int cpeSerialInt)
            throws CpeException {
        try {
            PreparedStatement ps = con
                    .prepareStatement("delete from CpeDiagPerf where cpeSerialInt = ?");
            ps.setInt(1, cpeSerialInt);
            ps.executeUpdate();
            ps.close();
        } catch (Exception ex) {
            Debug.error(ex);
            throw new CpeException(ex.getMessage(), ex);
        }

    }

    /**
     * Empty body, so calls leave the database untouched; the same holds for updateDb and queryDb
     * below.
     */
    public void insertIntoDb(Connection con, int cpeSerialInt)
            throws CpeException {
    }

    public void updateDb(Connection con, int cpeSerialInt) throws CpeException {
    }

    public void queryDb(Connection con, int cpeSerialInt, int serialInt)
            throws CpeException {
    }

    /**
     * @return the numAps
     */
    public byte getNumAps() {
        return numAps;
    }

    /**
     * @param numAps
     *            the numAps to set
     */
    public void setNumAps(byte numAps) {
        // Only stores the count; the arrays are resized separately by setNeighborArrayLen, which
        // parseTlvs calls right after this.
        this.numAps = numAps;
    }

}
