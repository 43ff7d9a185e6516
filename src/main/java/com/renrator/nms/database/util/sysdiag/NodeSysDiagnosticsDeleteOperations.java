/*
 * Deletes stored per-node and per-controller diagnostic rows from the tables that
 * NodeSysDiagnosticsInsertOperations fills, with one static deleteFromDb overload per statistics
 * type. Each overload locks the object it is given, prepares a single DELETE, binds the key
 * values, executes it and closes the statement. Some overloads also read a key field (ifIndex or
 * portNo) from that object; the others use it only as the lock. Any failure inside the try is
 * logged through Debug and rethrown as NmsException with the original message and cause.
 */
package com.renrator.nms.database.util.sysdiag;

import com.renrator.nms.cis.tlv.data.CisDetailedStatsCisInfo;
import com.renrator.nms.cis.tlv.data.CisDetailedStatsMeshInfo;
import com.renrator.nms.cis.tlv.data.FmcMobileNodePerformance;
import com.renrator.nms.cis.tlv.data.FmcMobileNodePortPerformance;
import com.renrator.nms.cis.tlv.data.FmcMobileNodeRadioPerf;
import com.renrator.nms.tlv.NodeToNodePerformance;
import com.renrator.nms.tlv.PortPerformance;
import com.renrator.nms.tlv.RadioPerf;
import com.renrator.nms.tlv.StaticRoutePerf;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;

public class NodeSysDiagnosticsDeleteOperations implements Serializable {
    /**
     * Removes every NodeToNodePerformance row for the node; the object's contents are not read.
     * The insert side stores getMySerialIp() from the cached config of a node id, so callers must
     * pass that address here, not the node id.
     */
    public static void deleteFromDb(NodeToNodePerformance performance, Connection conn, int nodeIp) throws NmsException {
        // Passing a null object makes this synchronized statement throw NullPointerException
        // before the try is entered, so the caller gets it unwrapped instead of as NmsException.
        synchronized (performance) {
            try {
                PreparedStatement ps = conn.prepareStatement("delete from NodeToNodePerformance where nodeIpAddr" +
                        " = ?");
                ps.setInt(1, nodeIp);
                ps.executeUpdate();
                ps.close();
            } catch (Exception e) {
                Debug.error(e);
                throw new NmsException(e.getMessage(), e);
            }
        }
    }

    /**
     * Clears all static-route rows for the node in one statement, whatever the object's route
     * arrays hold.
     */
    public static void deleteFromDb(StaticRoutePerf staticRoutePerf, Connection conn, int nodeIp) throws NmsException {
        synchronized (staticRoutePerf) {
            try {
                PreparedStatement ps = conn.prepareStatement("delete from StaticRoutePerf where nodeIpAddr" +
                        " = ?");
                ps.setInt(1, nodeIp);
                ps.executeUpdate();
                ps.close();
            } catch (Exception e) {
                Debug.error(e);
                throw new NmsException(e.getMessage(), e);
            }
        }
    }

    /**
     * Deletes only the row for this interface. The ifIndex is cast to short the same way the
     * insert binds it, so the keys match; for example, an ifIndex of 65537 becomes 1 in both
     * places.
     */
    public static void deleteFromDb(PortPerformance portPerformance, Connection conn, int nodeIp) throws NmsException {
        synchronized (portPerformance) {
            try {
                PreparedStatement ps = conn.prepareStatement("delete from PortPerformance where nodeIpAddr " +
                        "= ? and ifIndex = ?");
                ps.setInt(1, nodeIp);
                ps.setShort(2, (short) portPerformance.getIfIndex());
                ps.executeUpdate();
                ps.close();
            } catch (Exception e) {
                Debug.error(e);
                throw new NmsException(e.getMessage(), e);
            }
        }
    }

    /**
     * Uses the same node-plus-ifIndex key as the port case, so only the radio interface carried by
     * the object is removed.
     */
    public static void deleteFromDb(RadioPerf radioPerf, Connection conn, int nodeIp) throws NmsException {
        synchronized (radioPerf) {
            try {
                PreparedStatement ps = conn.prepareStatement("delete from RadioPerf where nodeIpAddr" +
                        " = ? and ifIndex = ?");
                ps.setInt(1, nodeIp);
                ps.setShort(2, (short) radioPerf.getIfIndex());
                ps.executeUpdate();
                ps.close();
            } catch (Exception e) {
                Debug.error(e);
                throw new NmsException(e.getMessage(), e);
            }
        }
    }

    /**
     * The controller's unique id is bound to the nodeIpAddr column, because that is the column the
     * matching insert fills for mobile-node radio rows.
     */
    public static void deleteFromDb(FmcMobileNodeRadioPerf mnRadioPerf, Connection conn, int cUniqueId) throws NmsException {
        synchronized (mnRadioPerf) {
            try {
                PreparedStatement ps = conn.prepareStatement("delete from CisMobileNodeRadioPerf where nodeIpAddr = ? and ifIndex = ?");
                ps.setInt(1, cUniqueId);
                ps.setShort(2, (short) mnRadioPerf.getIfIndex());
                ps.executeUpdate();
                ps.close();
            } catch (Exception e) {

                Debug.error(e);
                throw new NmsException(e.getMessage(), e);

            }
        }
    }

    /**
     * Mobile-node port rows are keyed by portNo rather than ifIndex, matching the columns the
     * insert writes.
     */
    public static void deleteFromDb(FmcMobileNodePortPerformance mnPortPerf, Connection conn, int cUniqueId) throws NmsException {
        synchronized (mnPortPerf) {
            try {
                PreparedStatement ps = conn.prepareStatement("delete from CisMobileNodePortPerf where nodeIpAddr = ? and portNo = ?");
                ps.setInt(1, cUniqueId);
                ps.setShort(2, (short) mnPortPerf.getPortNo());
                ps.executeUpdate();
                ps.close();
            } catch (Exception e) {

                Debug.error(e);
                throw new NmsException(e.getMessage(), e);

            }
        }
    }

    /**
     * Removes every controller-info row for the controller; the object serves only as the lock.
     */
    public static void deleteFromDb(CisDetailedStatsCisInfo ciscInfo, Connection conn, int cUniqueId) throws NmsException {
        synchronized (ciscInfo) {
            try {
                PreparedStatement ps = conn.prepareStatement("delete from CisDetailedStatsCisInfo where cUniqueId = ?");
                ps.setInt(1, cUniqueId);
                ps.executeUpdate();
                ps.close();
            } catch (Exception e) {

                Debug.error(e);
                throw new NmsException(e.getMessage(), e);

            }
        }
    }

    /**
     * Removes all mesh rows for the controller at once, not just the mesh described by the object.
     */
    public static void deleteFromDb(CisDetailedStatsMeshInfo meshInfo, Connection conn, int cUniqueId) throws NmsException {
        synchronized (meshInfo) {
            try {
                PreparedStatement ps = conn.prepareStatement("delete from CisDetailedStatsMeshInfo where cUniqueId = ?");
                ps.setInt(1, cUniqueId);
                ps.executeUpdate();
                ps.close();
            } catch (Exception e) {

                Debug.error(e);
                throw new NmsException(e.getMessage(), e);

            }
        }
    }

    /**
     * Clears the NodeMemCpu rows for the address; the object is not read, only locked.
     */
    public static void deleteFromDb(FmcMobileNodePerformance mnPerf, Connection conn, int nodeIp) throws NmsException {
        synchronized (mnPerf) {
            try {
                PreparedStatement ps = conn.prepareStatement("delete from NodeMemCpu where nodeIpAddr = ? ");
                ps.setInt(1, nodeIp);
                ps.executeUpdate();
                ps.close();
            } catch (Exception e) {

                Debug.error(e);
                throw new NmsException(e.getMessage(), e);

            }
        }
    }
}
