/*
 * Decodes one radio interface's counters and signal readings from a BytesBuffer in the constructor
 * and persists them through the node system-diagnostics database operations. It runs the delete
 * for the mesh before each insert. Counters are held as longs and signal and usage readings as
 * ints. The interface index and both antenna values are narrowed to bytes, and several getters
 * widen int fields to long on return.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.tlv.BytesBuffer;
import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.util.sysdiag.NodeSysDiagnosticsDeleteOperations;
import com.renrator.nms.database.util.sysdiag.NodeSysDiagnosticsInsertOperations;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;

public class FmcMobileNodeRadioPerf implements Serializable,
        DbOperations, CisTlvConstants {

    private byte ifIndex;
    private long opBytes;
    private long inBytes;
    private long drpPkt;
    private long retPkt;
    private long opPkt;
    private long inPkt;
    private long retFailPkt;
    private long txError;
    private long rxError;
    private int rssi;
    private int linkQual;
    private int noise;
    private byte useAntennaTx;
    private byte useAntennaRx;
    private int bandwidth;
    private int liveChanUsage;

    /**
     * Reads 104 bytes when version is non-negative: an int ifIndex, nine longs from opBytes to
     * rxError in declaration order, then seven ints from rssi to liveChanUsage. A negative version
     * leaves every field 0. The stream carries no tags or lengths, so reordering any read shifts
     * every value after it.
     */
    public FmcMobileNodeRadioPerf(BytesBuffer bb, int version) {
        if (version >= 0) {
            // Narrowing an int to a byte keeps only its low 8 bits, so 2 stays 2 and 255 becomes
            // -1. useAntennaTx and useAntennaRx below are narrowed the same way.
            ifIndex = (byte) bb.removeInt();
            opBytes = bb.removeLong();
            inBytes = bb.removeLong();
            drpPkt = bb.removeLong();
            retPkt = bb.removeLong();
            opPkt = bb.removeLong();
            inPkt = bb.removeLong();
            retFailPkt = bb.removeLong();
            txError = bb.removeLong();
            rxError = bb.removeLong();
            // The signal readings and the two antenna values are read as four-byte ints, in this
            // order.
            rssi = bb.removeInt();
            linkQual = bb.removeInt();
            noise = bb.removeInt();
            useAntennaTx = (byte) bb.removeInt();
            useAntennaRx = (byte) bb.removeInt();
            bandwidth = bb.removeInt();
            liveChanUsage = bb.removeInt();
        }
    }

    public int getBandwidth() {
        return bandwidth;
    }

    public void setBandwidth(int bandwidth) {
        this.bandwidth = bandwidth;
    }

    public long getDrpPkt() {
        return drpPkt;
    }

    public void setDrpPkt(long drpPkt) {
        this.drpPkt = drpPkt;
    }

    /**
     * Returns the narrowed byte, so an ifIndex above 127 on the wire reads back negative.
     */
    public byte getIfIndex() {
        return ifIndex;
    }

    public void setIfIndex(byte ifIndex) {
        this.ifIndex = ifIndex;
    }

    public long getInBytes() {
        return inBytes;
    }

    public void setInBytes(long inBytes) {
        this.inBytes = inBytes;
    }

    public long getInPkt() {
        return inPkt;
    }

    public void setInPkt(long inPkt) {
        this.inPkt = inPkt;
    }

    /**
     * Widens the int field to long with its sign kept. getNoise and getRssi do the same, so a
     * stored rssi of -70 reads back as -70L.
     */
    public long getLinkQual() {
        return linkQual;
    }

    public void setLinkQual(int linkQual) {
        this.linkQual = linkQual;
    }

    public int getLiveChanUsage() {
        return liveChanUsage;
    }

    public void setLiveChanUsage(int liveChanUsage) {
        this.liveChanUsage = liveChanUsage;
    }

    public long getNoise() {
        return noise;
    }

    public void setNoise(int noise) {
        this.noise = noise;
    }

    public long getOpBytes() {
        return opBytes;
    }

    public void setOpBytes(long opBytes) {
        this.opBytes = opBytes;
    }

    public long getOpPkt() {
        return opPkt;
    }

    public void setOpPkt(long opPkt) {
        this.opPkt = opPkt;
    }

    public long getRetFailPkt() {
        return retFailPkt;
    }

    public void setRetFailPkt(long retFailPkt) {
        this.retFailPkt = retFailPkt;
    }

    public long getRetPkt() {
        return retPkt;
    }

    public void setRetPkt(long retPkt) {
        this.retPkt = retPkt;
    }

    public long getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public long getRxError() {
        return rxError;
    }

    public void setRxError(long rxError) {
        this.rxError = rxError;
    }

    public long getTxError() {
        return txError;
    }

    public void setTxError(long txError) {
        this.txError = txError;
    }

    public byte getUseAntennaRx() {
        return useAntennaRx;
    }

    public void setUseAntennaRx(byte useAntennaRx) {
        this.useAntennaRx = useAntennaRx;
    }

    public byte getUseAntennaTx() {
        return useAntennaTx;
    }

    public void setUseAntennaTx(byte useAntennaTx) {
        this.useAntennaTx = useAntennaTx;
    }

    @Override
    public void deleteFromDb(Connection cn, int meshId)
            throws NmsException {
        NodeSysDiagnosticsDeleteOperations.deleteFromDb(this, cn, meshId);
    }

    @Override
    public void insertIntoDb(Connection cn, int meshId)
            throws NmsException {
        // The delete runs first on the same connection and mesh, then this sample is inserted.
        deleteFromDb(cn, meshId);
        NodeSysDiagnosticsInsertOperations.insertIntoDb(this, cn, meshId);
    }

    @Override
    public void updateDb(Connection cn, int meshId)
            throws NmsException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void queryDb(Connection cn, int meshId, int nodeIp)
            throws NmsException {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
