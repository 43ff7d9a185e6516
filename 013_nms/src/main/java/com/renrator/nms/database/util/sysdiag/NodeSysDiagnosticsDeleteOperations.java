/*
 * Deletes a node's stored diagnostic rows from four tables, with one overload per TLV type. Each
 * overload locks the TLV object it is given, binds the node address as passed, and runs one
 * DELETE. The port and radio overloads remove only the row for that object's interface index. Any
 * failure is logged and rethrown as NmsException.
 */
package com.renrator.nms.database.util.sysdiag;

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

	
	public NodeSysDiagnosticsDeleteOperations() {
	}

	public static void deleteFromDb(NodeToNodePerformance ndPer, Connection conn, int nodeIp) throws NmsException {
		// Locking the TLV object keeps this delete from running alongside another block that is
		// synchronized on the same instance, such as the matching insert.
		synchronized (ndPer) {
			try {
				PreparedStatement ps = null;
				// This removes every NodeToNodePerformance row for the node, because the table's
				// rows are keyed by node address alone.
				ps = conn.prepareStatement("delete from NodeToNodePerformance where nodeIpAddr = ?");
				ps.setInt(1, nodeIp);
				ps.executeUpdate();
				ps.close();
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
	}

	public static void deleteFromDb(StaticRoutePerf sRoutePer, Connection conn, int nodeIp) throws NmsException {
		synchronized (sRoutePer) {
			try {
				PreparedStatement ps = null;
				// The route object is used only as the lock, and all of the node's StaticRoutePerf
				// rows are removed.
				ps = conn.prepareStatement("delete from StaticRoutePerf where nodeIpAddr = ?");
				ps.setInt(1, nodeIp);
				ps.executeUpdate();
				ps.close();
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}

	}

	public static void deleteFromDb(PortPerformance portPer, Connection conn, int nodeIp) throws NmsException {
		synchronized (portPer) {
			try {
				PreparedStatement ps = null;
				// The node address and interface index together pick out one port's rows.
				ps = conn.prepareStatement("delete from PortPerformance where nodeIpAddr = ? and ifIndex = ?");
				ps.setInt(1, nodeIp);
				// The cast keeps the low 16 bits, so an ifIndex of 40000 is bound as -25536.
				ps.setShort(2, (short) portPer.getIfIndex());
				ps.executeUpdate();
				ps.close();
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}

	}

	public static void deleteFromDb(RadioPerf radioPer, Connection conn, int nodeIp) throws NmsException {
		synchronized (radioPer) {
			try {
				PreparedStatement ps = null;
				// The key is the same as for ports, so only the radio interface carried by
				// radioPer is deleted.
				ps = conn.prepareStatement("delete from RadioPerf where nodeIpAddr = ? and ifIndex = ?");
				ps.setInt(1, nodeIp);
				ps.setShort(2, (short) radioPer.getIfIndex());
				ps.executeUpdate();
				ps.close();
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}

	}
}
