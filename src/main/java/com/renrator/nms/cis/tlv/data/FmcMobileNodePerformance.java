/*
 * Decodes one node's CPU and memory sample from a BytesBuffer in the constructor and stores it
 * through the node system-diagnostics database operations. insertIntoDb runs the matching delete
 * for the same connection and mesh before the insert, so each call replaces rather than adds to
 * whatever rows that delete matches for this object.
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

public class FmcMobileNodePerformance implements Serializable,
        DbOperations, CisTlvConstants {

    private long memTotal;
    private long memUsed;
    private long memFree;
    private int cpuIdle;

    /**
     * Reads 28 bytes when version is non-negative: the int cpuIdle first, then memTotal, memUsed
     * and memFree as three longs. A negative version leaves all four fields at 0.
     */
    public FmcMobileNodePerformance(BytesBuffer bb, int version) {
        if (version >= 0) {
            cpuIdle = bb.removeInt();
            memTotal = bb.removeLong();
            memUsed = bb.removeLong();
            memFree = bb.removeLong();
        }
    }

    public int getCpuIdle() {
        return cpuIdle;
    }

    public void setCpuIdle(int cpuIdle) {
        this.cpuIdle = cpuIdle;
    }

    public long getMemFree() {
        return memFree;
    }

    public void setMemFree(long memFree) {
        this.memFree = memFree;
    }

    public long getMemTotal() {
        return memTotal;
    }

    public void setMemTotal(long memTotal) {
        this.memTotal = memTotal;
    }

    public long getMemUsed() {
        return memUsed;
    }

    public void setMemUsed(long memUsed) {
        this.memUsed = memUsed;
    }

    @Override
    public void deleteFromDb(Connection cn, int meshId)
            throws NmsException {
        NodeSysDiagnosticsDeleteOperations.deleteFromDb(this, cn, meshId);
    }

    @Override
    public void insertIntoDb(Connection cn, int meshId)
            throws NmsException {
        // The delete must stay before the insert, on the same connection and mesh, so that the
        // insert writes fresh data for this sample.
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
