/*
 * Keeps per-route traffic counters (route id, source IP, received and forwarded packet counts) in
 * four parallel arrays indexed by route. The arrays are sized by setStaticRoutePerfArrayLen and
 * stay null until then. parseTlvs fills the instance returned by
 * tlvParser.getSd().getStaticRoutePerf() from a count entry followed by per-route entries, then
 * calls insertIntoDb when routes were read. The remaining database and chart queries pass straight
 * to the NodeSysDiagnostics helpers. numRoutes stays -1 until a count entry is parsed.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.util.sysdiag.NodeSysDiagnosticsDeleteOperations;
import com.renrator.nms.database.util.sysdiag.NodeSysDiagnosticsInsertOperations;
import com.renrator.nms.database.util.sysdiag.NodeSysDiagnosticsSelectOperations;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

public class StaticRoutePerf implements TlvConstants, Serializable, DbOperations, TlvCreateParseOperations {

    /**
     * This is -1 until parsed, and parseTlvs inserts into the database only when it is above 0.
     */
    private int numRoutes;
    private short [] routeId;
    private int [] srcIp;
    private long [] rcvPkts;
    private long [] fwdPkts;
    
    public StaticRoutePerf() {
    	numRoutes = -1;
    }

    /**
     * Allocates fresh zeroed arrays and drops any earlier values. A negative len throws
     * NegativeArraySizeException, which parseTlvs avoids by clamping the count first. A length of
     * 0 puts every index out of range for hasRouteEntry.
     */
    public void setStaticRoutePerfArrayLen(int len) {
        routeId = new short[len];
        srcIp = new int[len];
        rcvPkts = new long[len];
        fwdPkts = new long[len];
    }

    public int getNumRoutes() {
        return numRoutes;
    }

    public void setNumRoutes(int numRoutes) {
        this.numRoutes = numRoutes;
    }

    /**
     * The index setters and getters throw NullPointerException before the arrays are allocated and
     * ArrayIndexOutOfBoundsException past their length. parseTlvs calls hasRouteEntry before each
     * of them.
     */
    public void setRouteId(int index, short routeId) {
        this.routeId[index] = routeId;
    }

    public int getRouteId(int index) {
        return routeId[index];
    }

    public void setSrcIp(int index, int srcIp) {
        this.srcIp[index] = srcIp;
    }

    public int getSrcIp(int index) {
        return srcIp[index];
    }

    public void setRvcPkts(int index, long rvcPkts) {
        this.rcvPkts[index] = rvcPkts;
    }

    public long getRcvPkts(int index) {
        return rcvPkts[index];
    }

    public void setFwdPkts(int index, long fwdPkts) {
        this.fwdPkts[index] = fwdPkts;
    }

    public long getFwdPkts(int index) {
        return fwdPkts[index];
    }

    public void deleteFromDb(Connection dbConnect, int myIpAddress) throws NmsException {
    	NodeSysDiagnosticsDeleteOperations.deleteFromDb(this, dbConnect, myIpAddress);
    }

    public void insertIntoDb(Connection dbConnect, int myIpAddress) throws NmsException {
    	NodeSysDiagnosticsInsertOperations.insertIntoDb(this, dbConnect, myIpAddress);
    }

    public void updateDb(Connection dbConnect, int myIpAddress) throws NmsException {
        //Not implemented
    }

    public void queryDb(Connection dbConnect, int myIpAddress, int dummy) throws NmsException {
    	NodeSysDiagnosticsSelectOperations.queryDb(this, dbConnect, myIpAddress, dummy);
    }

    public ResultSet queryDbForStaticRoutePerf(Connection dbConnect, int myIpAddress, short routeId) throws NmsException {
      	return NodeSysDiagnosticsSelectOperations.queryDbForStaticRoutePerf(dbConnect, myIpAddress, routeId);
    }

    public HashMap<String, Object> queryStaticRoutePerfDbForCharting(ArrayList<String> columnNames, int myIpAddress, int routeOrFlowId, short intDevIndex, long startTime, long endTime) throws NmsException {
    	return NodeSysDiagnosticsSelectOperations.queryStaticRoutePerfDbForCharting(columnNames, myIpAddress, routeOrFlowId, intDevIndex,  startTime,  endTime);
    }

	public boolean createTlvs(int ipAddress, ArrayList<InsertTlvStruct> insertTlvStruct, TlvCreate tlvCreate, Connection dbConnect) throws NmsException {
        //Not implemented
        return true;
	}

	/**
	 * Entries from index 1 are read in order, and routeIndex advances only on a forwarded-packets
	 * entry. Each route's id, source IP and received count must therefore come before its
	 * forwarded count. Entries arriving while no arrays exist, or after routeIndex has passed the
	 * array length, are logged and skipped.
	 */
	public void parseTlvs(int agencyId, ArrayList<ExtractTlvStruct> extractTlvStruct, TlvParser tlvParser, Connection dbConnect) throws NmsException {
        int routeIndex = 0;
        for (int tlvIndex = 1; tlvIndex < tlvParser.getNumTlvs(); tlvIndex++) {
            switch (extractTlvStruct.get(tlvIndex).getTlvType()) {
                case 1900800:
                    int parsedNumRoutes = extractTlvStruct.get(tlvIndex).getEbb().removeInt();
                    // every route entry needs at least one of the remaining tlvs
                    int maxRoutes = tlvParser.getNumTlvs() - tlvIndex - 1;
                    if (parsedNumRoutes < 0 || parsedNumRoutes > maxRoutes) {
                        NmsLogManager.getLogger().severe("invalid num routes " + parsedNumRoutes + " in STATIC_ROUTE_PERF");
                        parsedNumRoutes = 0;
                    }
                    tlvParser.getSd().getStaticRoutePerf().setNumRoutes(parsedNumRoutes);
                    NmsLogManager.getLogger().fine("num routes are " + tlvParser.getSd().getStaticRoutePerf().getNumRoutes());
                    tlvParser.getSd().getStaticRoutePerf().setStaticRoutePerfArrayLen(parsedNumRoutes);
                    break;
                case 1901056:
                    if (!hasRouteEntry(tlvParser.getSd().getStaticRoutePerf(), routeIndex)) {
                        NmsLogManager.getLogger().severe("route index " + routeIndex + " out of range in STATIC_ROUTE_PERF");
                        break;
                    }
                    tlvParser.getSd().getStaticRoutePerf().setRouteId(routeIndex, extractTlvStruct.get(tlvIndex).getEbb().removeShort());
                    NmsLogManager.getLogger().fine("routeId is " + tlvParser.getSd().getStaticRoutePerf().getRouteId(routeIndex));
                    break;
                case 1901312:
                    if (!hasRouteEntry(tlvParser.getSd().getStaticRoutePerf(), routeIndex)) {
                        NmsLogManager.getLogger().severe("route index " + routeIndex + " out of range in STATIC_ROUTE_PERF");
                        break;
                    }
                    tlvParser.getSd().getStaticRoutePerf().setSrcIp(routeIndex, extractTlvStruct.get(tlvIndex).getEbb().removeInt());
                    NmsLogManager.getLogger().fine("srcIp is " + tlvParser.getSd().getStaticRoutePerf().getSrcIp(routeIndex));
                    break;
                case 1901568:
                    if (!hasRouteEntry(tlvParser.getSd().getStaticRoutePerf(), routeIndex)) {
                        NmsLogManager.getLogger().severe("route index " + routeIndex + " out of range in STATIC_ROUTE_PERF");
                        break;
                    }
                    // A length of 8 is read with removeLong; any other length is read with
                    // removeInt.
                    if (extractTlvStruct.get(tlvIndex).getTlvLen() == 8) {
                        tlvParser.getSd().getStaticRoutePerf().setRvcPkts(routeIndex, extractTlvStruct.get(tlvIndex).getEbb().removeLong());
                    } else {
                        tlvParser.getSd().getStaticRoutePerf().setRvcPkts(routeIndex, extractTlvStruct.get(tlvIndex).getEbb().removeInt());
                    }
                    NmsLogManager.getLogger().fine("rcv pkts is " + tlvParser.getSd().getStaticRoutePerf().getRcvPkts(routeIndex));
                    break;
                case 1901824:
                    if (!hasRouteEntry(tlvParser.getSd().getStaticRoutePerf(), routeIndex)) {
                        NmsLogManager.getLogger().severe("route index " + routeIndex + " out of range in STATIC_ROUTE_PERF");
                        // The index still advances when this entry is skipped, as on the in-range
                        // path below.
                        routeIndex++;
                        break;
                    }
                    if (extractTlvStruct.get(tlvIndex).getTlvLen() == 8) {
                        tlvParser.getSd().getStaticRoutePerf().setFwdPkts(routeIndex, extractTlvStruct.get(tlvIndex).getEbb().removeLong());
                    } else {
                        tlvParser.getSd().getStaticRoutePerf().setFwdPkts(routeIndex, extractTlvStruct.get(tlvIndex).getEbb().removeInt());
                    }
                    NmsLogManager.getLogger().fine("fwd pkts are " + tlvParser.getSd().getStaticRoutePerf().getFwdPkts(routeIndex));
                    // fwd pkts is the last tlv of a route entry
                    routeIndex++;
                    break;
                default:
                    NmsLogManager.getLogger().severe("unknown sub-type in STATIC_ROUTE_PERF");
            }
        }

        if(com.renrator.nms.database.DbConnectionMgr.isUseDbFlag() == true) {
            // A count of 0 (including a clamped invalid count) skips the insert, and so does an
            // instance that never got a count and still holds -1. insertIntoDb runs on this object
            // with the IP from getSd(), not with the agencyId argument.
            if(tlvParser.getSd().getStaticRoutePerf().getNumRoutes() > 0)
                insertIntoDb(dbConnect, tlvParser.getSd().getMyIpAddress());
        }
    }

    /**
     * True only when all four arrays exist and the index fits each of them, because the array
     * setters can install arrays of different lengths.
     */
    private static boolean hasRouteEntry(StaticRoutePerf perf, int index) {
        return perf.routeId != null && perf.srcIp != null && perf.rcvPkts != null && perf.fwdPkts != null
                && index >= 0 && index < perf.routeId.length && index < perf.srcIp.length
                && index < perf.rcvPkts.length && index < perf.fwdPkts.length;
    }

    /**
     * The array getters return the backing arrays themselves, so writes through them change this
     * object, and the array setters store the caller's array.
     */
    public short[] getRouteId() {
        return routeId;
    }

    public void setRouteId(short[] routeId) {
        this.routeId = routeId;
    }

    public int[] getSrcIp() {
        return srcIp;
    }

    public void setSrcIp(int[] srcIp) {
        this.srcIp = srcIp;
    }

    public long[] getRcvPkts() {
        return rcvPkts;
    }

    public void setRcvPkts(long[] rcvPkts) {
        this.rcvPkts = rcvPkts;
    }

    public long[] getFwdPkts() {
        return fwdPkts;
    }

    public void setFwdPkts(long[] fwdPkts) {
        this.fwdPkts = fwdPkts;
    }    
}
