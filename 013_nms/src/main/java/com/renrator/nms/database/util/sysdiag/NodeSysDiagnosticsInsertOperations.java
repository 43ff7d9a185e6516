/*
 * Inserts one row of node diagnostics into one of four tables, with one overload per TLV type.
 * Each overload looks up the node's cached system config and uses it for the serial IP, which
 * becomes the nodeIpAddr column, and for the uptime stamp. The neighbour and route tables hold
 * array columns, which are written into the SQL text with the DbUtils helpers, and only their
 * scalar columns are bound. The port and radio overloads bind every value. Any failure, including
 * a failed cache lookup, is logged and rethrown as NmsException.
 */
package com.renrator.nms.database.util.sysdiag;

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

	public NodeSysDiagnosticsInsertOperations() {
	}

	
	public static void insertIntoDb(NodeToNodePerformance ndPer, Connection conn, int nodeIp) throws NmsException {

		synchronized (ndPer) {
			try {
				// The row is keyed by the serial IP from the cached config, not by nodeIp itself,
				// so the cache must already hold this node's config.
				int serialIpAddr = NodeDataCollection.getNodeSysConfigFromCache(nodeIp).getMySerialIp();

				PreparedStatement ps = null;
				// Only the first four columns are placeholders, and the twelve array columns are
				// inlined as SQL literals in the same order as the column list, so adding a column
				// means changing both lists together.
				ps = conn.prepareStatement("insert into NodeToNodePerformance (nodeIpAddr"
						+ ", numNodes, uptime, ifIndex, nnodeIpAddr, nnodeMacAddr, rssi, txRate, ipPkts, opPkts, ipBytes"
						+ ", opBytes, opPktsDrp, totalRetries, statFlag, snr)" + " values" + " (?, ?, ?, ?,"
						+ DbUtils.intToSqlArray(ndPer.getNnodeIpAddr()) + ","
						+ DbUtils.longToSqlArray(ndPer.getNnodeMacAddr()) + ","
						+ DbUtils.intToSqlArray(ndPer.getRssi()) + "," + DbUtils.intToSqlArray(ndPer.getTxRate()) + ","
						+ DbUtils.longToSqlArray(ndPer.getIpPkts()) + "," + DbUtils.longToSqlArray(ndPer.getOpPkts())
						+ "," + DbUtils.longToSqlArray(ndPer.getIpBytes()) + ","
						+ DbUtils.longToSqlArray(ndPer.getOpBytes()) + ","
						+ DbUtils.longToSqlArray(ndPer.getOpPktsDrp()) + ","
						+ DbUtils.longToSqlArray(ndPer.getTotalRetries()) + ","
						+ DbUtils.shortToSqlArray(ndPer.getStatFlag()) + "," + DbUtils.intToSqlArray(ndPer.getSnr())
						+ ");");

				// The binding order here must match the four placeholders: serial IP, node count,
				// uptime, then ifIndex.
				int i = 1;
				ps.setInt(i++, serialIpAddr);
				ps.setShort(i++, (short) ndPer.getNumNodes());
				// Uptime is read from the cache again here instead of reusing the earlier lookup.
				ps.setLong(i++, NodeDataCollection.getNodeSysConfigFromCache(nodeIp).getOc().getUptimeForStatsStorage());
				ps.setShort(i++, (short) ndPer.getIfIndex());

				ps.executeUpdate();
				ps.close();
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
	}

	public static void insertIntoDb(StaticRoutePerf sRoutePer, Connection conn, int nodeIp) throws NmsException {

		synchronized (sRoutePer) {
			// This overload alone checks conn and does nothing when it is null. In the other
			// overloads a null conn fails at prepareStatement, and that failure surfaces as
			// NmsException.
			if (conn != null) {
				try {
					int serialIpAddr = NodeDataCollection.getNodeSysConfigFromCache(nodeIp).getMySerialIp();
					
					PreparedStatement ps = null;
					// The routeId, srcIp, rcvPkts and fwdPkts arrays are inlined, which leaves
					// three bound placeholders.
					ps = conn.prepareStatement("insert into StaticRoutePerf (nodeIpAddr, numRoutes, uptime"
							+ ", routeId, srcIp, rcvPkts, fwdPkts)" + " values"
							+ " (?, ?, ?," + DbUtils.shortToSqlArray(sRoutePer.getRouteId())
							+ "," + DbUtils.intToSqlArray(sRoutePer.getSrcIp()) + ","
							+ DbUtils.longToSqlArray(sRoutePer.getRcvPkts()) + ","
							+ DbUtils.longToSqlArray(sRoutePer.getFwdPkts()) + ");");

					int i = 1;
					ps.setInt(i++, serialIpAddr);
					// The route count is bound as an int, while the neighbour overload narrows its
					// node count to a short.
					ps.setInt(i++, sRoutePer.getNumRoutes());
					ps.setLong(i++, NodeDataCollection.getNodeSysConfigFromCache(nodeIp).getOc().getUptimeForStatsStorage());

					ps.executeUpdate();
					ps.close();
				} catch (Exception e) {
					Debug.error(e);
					throw new NmsException(e.getMessage(), e);
				}
			}
		}
	}

	public static void insertIntoDb(PortPerformance portPer, Connection conn, int nodeIp) throws NmsException {

		synchronized (portPer) {
			try {
				int serialIpAddr = NodeDataCollection.getNodeSysConfigFromCache(nodeIp).getMySerialIp();
				
				PreparedStatement ps = null;
				// There are twelve placeholders, and uptime comes last in the column list, so it
				// is bound last.
				ps = conn.prepareStatement("insert into PortPerformance (nodeIpAddr, ifIndex"
						+ ", opPkt, inPkt, opBytes, inBytes, colPkt, inDrpPkt, opDrpPkt, rxError"
						+ ", bandwidth, uptime) values"
						+ " (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

				int i = 1;
				ps.setInt(i++, serialIpAddr);
				ps.setShort(i++, (short) portPer.getIfIndex());
				ps.setLong(i++, portPer.getOpPkt());
				ps.setLong(i++, portPer.getInPkt());
				ps.setLong(i++, portPer.getOpBytes());
				ps.setLong(i++, portPer.getInBytes());
				ps.setLong(i++, portPer.getColPkt());
				ps.setLong(i++, portPer.getInDrpPkt());
				ps.setLong(i++, portPer.getOpDrpPkt());
				ps.setLong(i++, portPer.getRxError());
				// Bandwidth is bound as an int, and every counter before it is bound as a long.
				ps.setInt(i++, portPer.getBandwidth());
				ps.setLong(i++, NodeDataCollection.getNodeSysConfigFromCache(nodeIp).getOc().getUptimeForStatsStorage());

				ps.executeUpdate();
				ps.close();
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
	}

	public static void insertIntoDb(RadioPerf radioPer, Connection conn, int nodeIp) throws NmsException {

		synchronized (radioPer) {
			try {
				int serialIpAddr = NodeDataCollection.getNodeSysConfigFromCache(nodeIp).getMySerialIp();
				
				PreparedStatement ps = null;
				// There are eighteen placeholders, and uptime sits fifteenth, between noise and
				// useAntennaTx, so the bindings follow this column order rather than grouping the
				// counters together.
				ps = conn.prepareStatement("insert into RadioPerf (nodeIpAddr, ifIndex"
						+ ", opBytes, inBytes, drpPkt, retPkt, opPkt, inPkt, retFailPkt, txError, rxError, rssi, linkQual"
						+ ", noise, uptime, useAntennaTx, useAntennaRx, bandwidth)"
						+ " values" + " (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

				int i = 1;
				ps.setInt(i++, serialIpAddr);
				ps.setShort(i++, (short) radioPer.getIfIndex());
				ps.setLong(i++, radioPer.getOpBytes());
				ps.setLong(i++, radioPer.getInBytes());
				ps.setLong(i++, radioPer.getDrpPkt());
				ps.setLong(i++, radioPer.getRetPkt());
				ps.setLong(i++, radioPer.getOpPkt());
				ps.setLong(i++, radioPer.getInPkt());
				ps.setLong(i++, radioPer.getRetFailPkt());
				ps.setLong(i++, radioPer.getTxError());
				ps.setLong(i++, radioPer.getRxError());
				// RSSI, link quality and noise are widened to long like the packet counters.
				ps.setLong(i++, radioPer.getRssi());
				ps.setLong(i++, radioPer.getLinkQual());
				ps.setLong(i++, radioPer.getNoise());
				ps.setLong(i++, NodeDataCollection.getNodeSysConfigFromCache(nodeIp).getOc().getUptimeForStatsStorage());
				// The antenna selectors and ifIndex are narrowed to short, so only their low 16
				// bits are stored.
				ps.setShort(i++, (short) radioPer.getUseAntennaTx());
				ps.setShort(i++, (short) radioPer.getUseAntennaRx());
				ps.setInt(i++, radioPer.getBandwidth());

				ps.executeUpdate();
				ps.close();
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
	}
}
