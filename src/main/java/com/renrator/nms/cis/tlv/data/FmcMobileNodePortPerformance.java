/*
 * Decodes one port's traffic counters from a BytesBuffer in the constructor and persists them
 * through the node system-diagnostics database operations. It deletes for the mesh before each
 * insert. Values are filled only by the constructor or the plain setters; nothing is derived or
 * checked.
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

public class FmcMobileNodePortPerformance implements Serializable,
        DbOperations, CisTlvConstants {

    private byte portNo;
    private long opPkt;
    private long inPkt;
    private long opBytes;
    private long inBytes;
    private long colPkt;
    private long inDrpPkt;
    private long opDrpPkt;
    private long rxError;
    private int bandwidth;

    /**
     * Reads 72 bytes when version is non-negative: an int port number, then eight longs in the
     * order opPkt, inPkt, opBytes, inBytes, colPkt, inDrpPkt, opDrpPkt and rxError, then an int
     * bandwidth. A negative version leaves every field 0. There are no tags or lengths, so the
     * read order must match the sender's exactly.
     */
    public FmcMobileNodePortPerformance(BytesBuffer bb, int version) {
        if (version >= 0) {
            // The port number arrives as a four-byte int but is kept as a byte, so only the low 8
            // bits survive: 3 stays 3, 200 becomes -56 and 260 becomes 4.
            portNo = (byte) bb.removeInt();
            opPkt = bb.removeLong();
            inPkt = bb.removeLong();
            opBytes = bb.removeLong();
            inBytes = bb.removeLong();
            colPkt = bb.removeLong();
            inDrpPkt = bb.removeLong();
            opDrpPkt = bb.removeLong();
            rxError = bb.removeLong();
            bandwidth = bb.removeInt();
        }
    }

    public int getBandwidth() {
        return bandwidth;
    }

    public void setBandwidth(int bandwidth) {
        this.bandwidth = bandwidth;
    }

    public long getColPkt() {
        return colPkt;
    }

    public void setColPkt(long colPkt) {
        this.colPkt = colPkt;
    }

    /**
     * Returns the narrowed byte, so any port number above 127 on the wire reads back as a
     * different value here.
     */
    public byte getPortNo() {
        return portNo;
    }

    public void setPortNo(byte portNo) {
        this.portNo = portNo;
    }

    public long getInBytes() {
        return inBytes;
    }

    public void setInBytes(long inBytes) {
        this.inBytes = inBytes;
    }

    public long getInDrpPkt() {
        return inDrpPkt;
    }

    public void setInDrpPkt(long inDrpPkt) {
        this.inDrpPkt = inDrpPkt;
    }

    public long getInPkt() {
        return inPkt;
    }

    public void setInPkt(long inPkt) {
        this.inPkt = inPkt;
    }

    public long getOpBytes() {
        return opBytes;
    }

    public void setOpBytes(long opBytes) {
        this.opBytes = opBytes;
    }

    public long getOpDrpPkt() {
        return opDrpPkt;
    }

    public void setOpDrpPkt(long opDrpPkt) {
        this.opDrpPkt = opDrpPkt;
    }

    public long getOpPkt() {
        return opPkt;
    }

    public void setOpPkt(long opPkt) {
        this.opPkt = opPkt;
    }

    public long getRxError() {
        return rxError;
    }

    public void setRxError(long rxError) {
        this.rxError = rxError;
    }

    @Override
    public void deleteFromDb(Connection cn, int meshId)
            throws NmsException {
        NodeSysDiagnosticsDeleteOperations.deleteFromDb(this, cn, meshId);
    }

    @Override
    public void insertIntoDb(Connection cn, int meshId)
            throws NmsException {
        // The delete runs first on the same connection and mesh, so the insert follows removal of
        // whatever rows that delete matches for this object.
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
