/*
 * Writes one snapshot of node, radio, port, static-route and controller diagnostics into the
 * database, with one static insertIntoDb overload per statistics type. For fixed nodes, the
 * methods turn the node id into its serial IP address and uptime through NodeDataCollection's
 * config cache, then bind those values with the object's counters. The mobile-node and controller
 * overloads store the given unique id as their key and do no cache lookup. The
 * NodeToNodePerformance and StaticRoutePerf overloads build their per-entry arrays straight into
 * the SQL text. Each call locks the statistics object, runs one INSERT and turns any failure
 * inside the try into NmsException after logging it.
 */
package com.renrator.nms.database.util.sysdiag;

import com.renrator.nms.cis.tlv.data.CisDetailedStatsCisInfo;
import com.renrator.nms.cis.tlv.data.CisDetailedStatsMeshInfo;
import com.renrator.nms.cis.tlv.data.FmcMobileNodePerformance;
import com.renrator.nms.cis.tlv.data.FmcMobileNodePortPerformance;
import com.renrator.nms.cis.tlv.data.FmcMobileNodeRadioPerf;
import com.renrator.nms.database.DbUtils;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeToNodePerformance;
import com.renrator.nms.tlv.PortPerformance;
import com.renrator.nms.tlv.RadioPerf;
import com.renrator.nms.tlv.StaticRoutePerf;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;

public class NodeSysDiagnosticsInsertOperations implements Serializable {
    /**
     * Adds one row that holds the scalar link summary plus parallel arrays with one element per
     * neighbour, all read from the locked object.
     */
    public static void insertIntoDb(NodeToNodePerformance perf, Connection conn, int nodeId) throws NmsException {
        synchronized (perf) {
            try {

                // An id that is missing from the cache fails here with a NullPointerException
                // inside the try, so the caller sees NmsException and no row is written.
                int nodeIp = NodeDataCollection.getNodeSysConfigFromCache(nodeId).getMySerialIp();
                // Per-neighbour values are inlined as SQL array literals; only the scalar columns are bound
                PreparedStatement ps = conn.
                        prepareStatement("insert into NodeToNodePerformance " +
                                "(nodeIpAddr, numNodes, uptime, ifIndex, nnodeIpAddr, " +
                                "nnodeMacAddr, rssi, txRate, ipPkts, opPkts, ipBytes, opBytes," +
                                " opPktsDrp, totalRetries, statFlag, snr) values (?, ?, ?, ?," +
                                "" + DbUtils.intToSqlArray(perf.getNnodeIpAddr()) + "," +
                                "" + DbUtils.longToSqlArray(perf.getNnodeMacAddr()) + "," +
                                "" + DbUtils.intToSqlArray(perf.getRssi()) + "," +
                                "" + DbUtils.intToSqlArray(perf.getTxRate()) + "," +
                                "" + DbUtils.longToSqlArray(perf.getIpPkts()) + "," +
                                "" + DbUtils.longToSqlArray(perf.getOpPkts()) + "," +
                                "" + DbUtils.longToSqlArray(perf.getIpBytes()) + "," +
                                "" + DbUtils.longToSqlArray(perf.getOpBytes()) + "," +
                                "" + DbUtils.longToSqlArray(perf.getOpPktsDrp()) + "," +
                                "" + DbUtils.longToSqlArray(perf.getTotalRetries()) + "," +
                                "" + DbUtils.shortToSqlArray(perf.getStatFlag()) + "," +
                                "" + DbUtils.intToSqlArray(perf.getSnr()) + ");");

                // Only four placeholders exist (node address, neighbour count, uptime, ifIndex);
                // every other column is already fixed in the SQL text, so adding a bound column
                // means adding a placeholder in the same position.
                ps.setInt(1, nodeIp);
                ps.setShort(2, (short) (perf.getNumNodes()));
                // The cache is queried a second time for the uptime; it comes from the node's
                // stored config, not from the performance object.
                ps.setLong(3, NodeDataCollection.getNodeSysConfigFromCache(nodeId).getOc().
                        getUptimeForStatsStorage());
                ps.setShort(4, (short) perf.getIfIndex());
                ps.executeUpdate();
                ps.close();
            } catch (Exception e) {
                Debug.error(e);
                throw new NmsException(e.getMessage(), e);
            }
        }
    }

    /**
     * Stores one row whose route ids, source addresses and packet counters are parallel arrays
     * written into the SQL, with node address, route count and uptime bound.
     */
    public static void insertIntoDb(StaticRoutePerf staticRoutePerf, Connection conn, int nodeId) throws NmsException {
        synchronized (staticRoutePerf) {
            // A null connection turns this call into a silent no-op. The other overloads have no
            // such check, so a null connection makes them throw NmsException from prepareStatement
            // instead.
            if (conn != null) {
                try {
                    int nodeIp = NodeDataCollection.getNodeSysConfigFromCache(nodeId).getMySerialIp();
                    PreparedStatement ps = conn.prepareStatement("insert into StaticRoutePerf (nodeIpAddr, " +
                            "numRoutes, " +
                            "uptime, routeId, srcIp, rcvPkts, fwdPkts) values (?, ?, ?," +
                            "" + DbUtils.shortToSqlArray(staticRoutePerf.getRouteId()) + "," +
                            "" + DbUtils.intToSqlArray(staticRoutePerf.getSrcIp()) + "," +
                            "" + DbUtils.longToSqlArray(staticRoutePerf.getRcvPkts()) + "," +
                            "" + DbUtils.longToSqlArray(staticRoutePerf.getFwdPkts()) + ");");

                    ps.setInt(1, nodeIp);
                    // The route count is bound as a full int, unlike the neighbour count of the
                    // link statistics, which is narrowed to short.
                    ps.setInt(2, staticRoutePerf.getNumRoutes());
                    ps.setLong(3, NodeDataCollection.getNodeSysConfigFromCache(nodeId).getOc().
                            getUptimeForStatsStorage());
                    ps.executeUpdate();
                    ps.close();
                } catch (Exception e) {
                    Debug.error(e);
                    throw new NmsException(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Inserts one row per port interface from plain scalar counters, so every column is a bound
     * placeholder.
     */
    public static void insertIntoDb(PortPerformance portPerf, Connection conn, int nodeId) throws NmsException {
        synchronized (portPerf) {
            try {
                int nodeIp = NodeDataCollection.getNodeSysConfigFromCache(nodeId).getMySerialIp();
                PreparedStatement ps = conn.prepareStatement("insert into PortPerformance (nodeIpAddr, " +
                        "ifIndex, opPkt, inPkt, opBytes, inBytes, colPkt, inDrpPkt, opDrpPkt, rxError, bandwidth, uptime" +
                        ") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

                // Parameter positions follow the column list exactly: node address, ifIndex, the
                // eight counters, bandwidth, then uptime in twelfth place.
                ps.setInt(1, nodeIp);
                ps.setShort(2, (short) portPerf.getIfIndex());
                ps.setLong(3, portPerf.getOpPkt());
                ps.setLong(4, portPerf.getInPkt());
                ps.setLong(5, portPerf.getOpBytes());
                ps.setLong(6, portPerf.getInBytes());
                ps.setLong(7, portPerf.getColPkt());
                ps.setLong(8, portPerf.getInDrpPkt());
                ps.setLong(9, portPerf.getOpDrpPkt());
                ps.setLong(10, portPerf.getRxError());
                ps.setInt(11, portPerf.getBandwidth());
                // Uptime comes from the node config cache, not from the port object.
                ps.setLong(12, NodeDataCollection.getNodeSysConfigFromCache(nodeId).getOc().
                        getUptimeForStatsStorage());

                ps.executeUpdate();
                ps.close();
            } catch (Exception e) {

                Debug.error(e);
                throw new NmsException(e.getMessage(), e);

            }
        }
    }

    /**
     * Inserts one radio interface row; nineteen placeholders, each bound in the order of the
     * column list.
     */
    public static void insertIntoDb(RadioPerf radioPerf, Connection conn, int nodeId) throws NmsException {
        synchronized (radioPerf) {
            try {
                int nodeIp = NodeDataCollection.getNodeSysConfigFromCache(nodeId).getMySerialIp();
                PreparedStatement ps = conn.prepareStatement
                        ("insert into RadioPerf (nodeIpAddr, ifIndex, opBytes, inBytes," +
                                " drpPkt, retPkt, opPkt, inPkt, " +
                                "retFailPkt, txError, rxError, rssi, linkQual, noise, uptime, " +
                                "useAntennaTx, useAntennaRx, bandwidth, liveChanUsage" +
                                ") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

                ps.setInt(1, nodeIp);
                ps.setShort(2, (short) radioPerf.getIfIndex());
                ps.setLong(3, radioPerf.getOpBytes());
                ps.setLong(4, radioPerf.getInBytes());
                ps.setLong(5, radioPerf.getDrpPkt());
                ps.setLong(6, radioPerf.getRetPkt());
                ps.setLong(7, radioPerf.getOpPkt());
                ps.setLong(8, radioPerf.getInPkt());
                ps.setLong(9, radioPerf.getRetFailPkt());
                ps.setLong(10, radioPerf.getTxError());
                ps.setLong(11, radioPerf.getRxError());
                // Signal readings share long bindings with the traffic counters.
                ps.setLong(12, radioPerf.getRssi());
                ps.setLong(13, radioPerf.getLinkQual());
                ps.setLong(14, radioPerf.getNoise());
                // Uptime is the fifteenth parameter because it sits between noise and useAntennaTx
                // in the column list; moving the column means renumbering every later binding.
                ps.setLong(15, NodeDataCollection.getNodeSysConfigFromCache(nodeId).getOc().
                        getUptimeForStatsStorage());
                // Antenna selections are narrowed to short before storage.
                ps.setShort(16, (short) radioPerf.getUseAntennaTx());
                ps.setShort(17, (short) radioPerf.getUseAntennaRx());
                ps.setInt(18, radioPerf.getBandwidth());
                ps.setInt(19, radioPerf.getLiveChanUsage());

                ps.executeUpdate();
                ps.close();
            } catch (Exception e) {

                Debug.error(e);
                throw new NmsException(e.getMessage(), e);

            }
        }
    }

    /**
     * Same radio columns as the fixed-node variant but without uptime, and the controller unique
     * id is stored in nodeIpAddr; that column and ifIndex are what the matching delete looks up.
     */
    public static void insertIntoDb(FmcMobileNodeRadioPerf mnRadioPerf, Connection conn, int cUniqueId) throws NmsException {
        synchronized (mnRadioPerf) {
            try {
                PreparedStatement ps = conn.prepareStatement
                        ("insert into CisMobileNodeRadioPerf (nodeIpAddr, ifIndex, opBytes, inBytes," +
                                " drpPkt, retPkt, opPkt, inPkt, " +
                                "retFailPkt, txError, rxError, rssi, linkQual, noise, " +
                                "useAntennaTx, useAntennaRx, bandwidth, liveChanUsage" +
                                ") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

                ps.setInt(1, cUniqueId);
                ps.setShort(2, (short) mnRadioPerf.getIfIndex());
                ps.setLong(3, mnRadioPerf.getOpBytes());
                ps.setLong(4, mnRadioPerf.getInBytes());
                ps.setLong(5, mnRadioPerf.getDrpPkt());
                ps.setLong(6, mnRadioPerf.getRetPkt());
                ps.setLong(7, mnRadioPerf.getOpPkt());
                ps.setLong(8, mnRadioPerf.getInPkt());
                ps.setLong(9, mnRadioPerf.getRetFailPkt());
                ps.setLong(10, mnRadioPerf.getTxError());
                ps.setLong(11, mnRadioPerf.getRxError());
                ps.setLong(12, mnRadioPerf.getRssi());
                ps.setLong(13, mnRadioPerf.getLinkQual());
                ps.setLong(14, mnRadioPerf.getNoise());
                // With no uptime column, positions from here on are one lower than in the
                // fixed-node radio insert.
                ps.setShort(15, (short) mnRadioPerf.getUseAntennaTx());
                ps.setShort(16, (short) mnRadioPerf.getUseAntennaRx());
                ps.setInt(17, mnRadioPerf.getBandwidth());
                ps.setInt(18, mnRadioPerf.getLiveChanUsage());

                ps.executeUpdate();
                ps.close();
            } catch (Exception e) {

                Debug.error(e);
                throw new NmsException(e.getMessage(), e);

            }
        }
    }

    /**
     * The mobile-node port row is keyed by the node id in nodeIpAddr and by portNo, and it has no
     * uptime column.
     */
    public static void insertIntoDb(FmcMobileNodePortPerformance mnPortPerf, Connection conn, int cUniqueId) throws NmsException {
        synchronized (mnPortPerf) {
            try {
                PreparedStatement ps = conn.prepareStatement
                        ("insert into CisMobileNodePortPerf (nodeIpAddr, portNo, opPkt, inPkt, opBytes, inBytes," +
                                " colPkt, inDrpPkt, opDrpPkt, rxError, bandwidth" +
                                ") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

                ps.setInt(1, cUniqueId);
                ps.setShort(2, (short) mnPortPerf.getPortNo());
                ps.setLong(3, mnPortPerf.getOpPkt());
                ps.setLong(4, mnPortPerf.getInPkt());
                ps.setLong(5, mnPortPerf.getOpBytes());
                ps.setLong(6, mnPortPerf.getInBytes());
                ps.setLong(7, mnPortPerf.getColPkt());
                ps.setLong(8, mnPortPerf.getInDrpPkt());
                ps.setLong(9, mnPortPerf.getOpDrpPkt());
                ps.setLong(10, mnPortPerf.getRxError());
                ps.setInt(11, mnPortPerf.getBandwidth());

                ps.executeUpdate();
                ps.close();
            } catch (Exception e) {

                Debug.error(e);
                throw new NmsException(e.getMessage(), e);

            }
        }
    }

    /**
     * Writes the controller's identity and configuration summary under its unique id; the serial
     * number and name are the only text columns.
     */
    public static void insertIntoDb(CisDetailedStatsCisInfo info, Connection conn, int cUniqueId) throws NmsException {
        synchronized (info) {
            try {
                PreparedStatement ps = conn.prepareStatement
                        ("insert into CisDetailedStatsCisInfo (cUniqueId, serialNumber, ipAddress, ipMask, fmcName, " +
                                "redundancyState, mgmtVlanState, mgmtVlanId, numMeshes" +
                                ") values (?, ?, ?, ?, ?, ?, ?, ?, ?)");

                ps.setInt(1, cUniqueId);
                ps.setString(2, info.getSerialNumber());
                // The address and mask are stored as ints, in whatever form the info object
                // provides them.
                ps.setInt(3, info.getIpAddress());
                ps.setInt(4, info.getIpMask());
                ps.setString(5, info.getFmcName());
                ps.setInt(6, info.getRedundancyState());
                ps.setInt(7, info.getMgmtVlanState());
                ps.setInt(8, info.getMgmtVlanId());
                ps.setInt(9, info.getNumMeshes());

                ps.executeUpdate();
                ps.close();
            } catch (Exception e) {

                Debug.error(e);
                throw new NmsException(e.getMessage(), e);

            }
        }
    }

    /**
     * Writes one row per mesh for the controller. The row holds the mesh name, the gateway and
     * management addresses, and the attached and configured mobile-node counts.
     */
    public static void insertIntoDb(CisDetailedStatsMeshInfo meshInfo, Connection conn, int cUniqueId) throws NmsException {
        synchronized (meshInfo) {
            try {
                PreparedStatement ps = conn.prepareStatement
                        ("insert into CisDetailedStatsMeshInfo (cUniqueId, meshId, meshName, gwsIp, mgmtIp, " +
                                "numStaticNodes, numAttachedMobileNodes, numAttachedHomeMobileNodes, numAttachedForeignMobileNodes, " +
                                "numConfiguredMobileNodes, numConfiguredHomeMobileNodes, numConfiguredRoamMobileNodes, numConfiguredDownMobileNodes" +
                                ") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

                // Every column except the name is bound as int, so the counts must fit that range.
                ps.setInt(1, cUniqueId);
                ps.setInt(2, meshInfo.getMeshId());
                ps.setString(3, meshInfo.getMeshName());
                ps.setInt(4, meshInfo.getGwsIp());
                ps.setInt(5, meshInfo.getMgmtIp());
                ps.setInt(6, meshInfo.getNumStaticNodes());
                ps.setInt(7, meshInfo.getNumAttachedMobileNodes());
                ps.setInt(8, meshInfo.getNumAttachedHomeMobileNodes());
                ps.setInt(9, meshInfo.getNumAttachedForeignMobileNodes());
                ps.setInt(10, meshInfo.getNumConfiguredMobileNodes());
                ps.setInt(11, meshInfo.getNumConfiguredHomeMobileNodes());
                ps.setInt(12, meshInfo.getNumConfiguredRoamMobileNodes());
                ps.setInt(13, meshInfo.getNumConfiguredDownMobileNodes());

                ps.executeUpdate();
                ps.close();
            } catch (Exception e) {

                Debug.error(e);
                throw new NmsException(e.getMessage(), e);

            }
        }
    }

    /**
     * Stores memory and CPU figures for a mobile node. The address is used as given rather than
     * resolved through the config cache, and no uptime is recorded.
     */
    public static void insertIntoDb(FmcMobileNodePerformance mnPerf, Connection conn, int nodeIp) throws NmsException {
        synchronized (mnPerf) {
            try {
                PreparedStatement ps = conn.prepareStatement
                        ("insert into NodeMemCpu (nodeIpAddr,memTotal,memUsed,memFree,cpuIdle) values (?, ?, ?, ?, ?)");

                ps.setInt(1, nodeIp);
                ps.setLong(2, mnPerf.getMemTotal());
                ps.setLong(3, mnPerf.getMemUsed());
                ps.setLong(4, mnPerf.getMemFree());
                // CPU idle is an int column, while the memory figures are long.
                ps.setInt(5, mnPerf.getCpuIdle());
                ps.executeUpdate();
                ps.close();
            } catch (Exception e) {

                // Same failure handling as every other overload: log first, then wrap in
                // NmsException so callers deal with a single exception type.
                Debug.error(e);
                throw new NmsException(e.getMessage(), e);

            }
        }
    }
}
