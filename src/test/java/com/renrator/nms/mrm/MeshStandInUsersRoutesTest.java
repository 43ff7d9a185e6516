package com.renrator.nms.mrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrator.nms.crypt.Password;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.MobilityConfig;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeToNodePerformance;
import com.renrator.nms.tlv.NodeUserManagement;
import com.renrator.nms.tlv.StaticRouteCfg;
import com.renrator.nms.tlv.StaticRouteNodeCfg;
import com.renrator.nms.tlv.TopoEdgeInfo;
import com.renrator.nms.util.NodeIpToMeshIdHash;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.stubs.mesh.MeshNodeStandIn;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Static routes of both of the mesh stand-in's nodes over the radio link between them (the next
 * node as Static Routes finds it in the topology) with the mobility of both radios of both nodes,
 * and HotPort User Configuration, each saved through the lite server and read back from the nodes.
 * One mesh login serves both cases; the user case, whose mesh-wide save also sends the radio
 * settings, runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MeshStandInUsersRoutesTest {

	private static MeshNodeStandIn mesh;
	private static INmsConfigRemote remote;
	private static long clientId;
	private static int meshId;

	@BeforeClass
	public static void logIn() throws Exception {
		mesh = new MeshNodeStandIn("admin", "renrator", "127.0.0.1");
		remote = ServerTestSupport.meshSession(mesh);
		clientId = RenratorUtil.getClientId();
		meshId = NodeIpToMeshIdHash.getInstance().getMeshId(mesh.second.ip);
		while (remote.getNmsNode(meshId, clientId, mesh.second.ip, false) == null) {
			Thread.sleep(500);
		}
		assertTrue(remote.acquireReadWriteLockForMesh(meshId, clientId, 1200).getReturnStatus());
	}

	@AfterClass
	public static void close() {
		mesh.close();
		RenratorUtil.setModeHotviewLite(false);
	}

	@Test(timeout = 120000)
	public void staticRoutesOfBothNodesAndMobilityOfBothRadiosAreSavedAndReadBack() throws Exception {
		NmsNode head = remote.getNmsNode(meshId, clientId, mesh.head.ip, false);
		NmsNode second = remote.getNmsNode(meshId, clientId, mesh.second.ip, false);
		// Static Routes offers the bonded radios and, as next node, the neighbour of a bonded-radio
		// edge (StaticRoutePanel.updateNextNodeComboBox); the route leaves on interface 13 << 16
		assertEquals(1, head.getNodeSysConfig().getMc().getNodeRadioConfig2().getBonded());
		TopoEdgeInfo edge = head.getNodeSysDiagnostics().getTopo().getEdges().values().iterator().next();
		assertEquals(second.getNodeIp(), edge.getNeighborAddr());
		assertEquals(8, edge.getIfType());
		assertEquals(5, edge.getLocalPortNum());
		// the radio link to the neighbour is active (Statistics: Link Status) once the node reports it
		NodeToNodePerformance link;
		while ((link = remote.getNmsNode(meshId, clientId, mesh.head.ip, false).getNodeSysDiagnostics().getNnp()[0])
				.getStatFlag() == null || link.getStatFlag().length == 0) {
			Thread.sleep(500);
		}
		assertEquals(second.getNodeIp(), link.getNodeIpAddr((byte) 0));
		assertEquals(0, link.getStatFlag((byte) 0));
		// as StaticRoutePanel.doOk: route 1 of each node (all traffic from head to second, VLAN 100
		// from second to head; out on the radios, in on them) on both nodes
		NmsNode[] nodes = { head, second };
		for (int src = 0; src < 2; src++) {
			for (NmsNode node : nodes) {
				StaticRouteCfg route = new StaticRouteCfg();
				route.setRouteId((short) 1);
				route.setRouteLength((short) 1);
				route.setClassificationAndPortOrVlan(src * 2, src * 100);
				route.setOperation((byte) 1);
				route.setAddFlag((byte) 1);
				ArrayList<StaticRouteNodeCfg> hops = new ArrayList<StaticRouteNodeCfg>();
				for (byte order = 0; order < 2; order++) {
					StaticRouteNodeCfg hop = new StaticRouteNodeCfg();
					hop.setNodeIpAddr(nodes[(src + order) % 2].getNodeIp());
					hop.setInputIfId(order == 0 ? 0 : 13 << 16);
					hop.setOutputIfId(order == 0 ? 13 << 16 : 0);
					hop.setNodeOrder(order);
					hops.add(hop);
				}
				route.setStaticRouteNodeCfg(hops);
				node.getNodeSysConfig().getStaticRouteCfg().add(route);
			}
		}
		// as MobilityDirectionPanel.doOk: enabled, bidirectional, a threshold for each radio
		for (NmsNode node : nodes) {
			MobilityConfig[] mobility = node.getNodeSysConfig().getMobilityConfig();
			for (int radio = 0; radio < 2; radio++) {
				mobility[radio].setMobilityState((byte) 1);
				mobility[radio].setDirState((byte) 2);
				mobility[radio].setRadioIndex(5 + radio);
				mobility[radio].setRssiThreshold(-60 - 20 * radio - (node == head ? 0 : 5));
			}
		}
		NmsResult result = remote.setForMultipleNodes(meshId, clientId, Arrays.asList(head, second),
				new ArrayList<String>(), false);
		assertTrue(result.getReturnMessage(), result.getReturnStatus());
		for (NmsNode node : nodes) {
			NmsNode back = readBackAsAfterANewLogin(node);
			ArrayList<StaticRouteCfg> routes = back.getNodeSysConfig().getStaticRouteCfg();
			assertEquals(2, routes.size());
			assertEquals(head.getNodeIp(), routes.get(0).getSourceNodeIpAddr());
			assertEquals(second.getNodeIp(), routes.get(1).getSourceNodeIpAddr());
			assertEquals(100, routes.get(1).getClientPortOrVlanNum());
			assertEquals(13 << 16, routes.get(1).getStaticRouteNodeCfg().get(1).getInputIfId());
			MobilityConfig[] mobility = back.getNodeSysConfig().getMobilityConfig();
			for (int radio = 0; radio < 2; radio++) {
				assertEquals(5 + radio, mobility[radio].getRadioIndex());
				assertEquals(-60 - 20 * radio - (node == head ? 0 : 5), mobility[radio].getRssiThreshold());
			}
		}
		// as MobilityDirectionPanel.doOk with Enable cleared: each radio's settings sent for no radio
		for (NmsNode node : nodes) {
			for (MobilityConfig mobility : node.getNodeSysConfig().getMobilityConfig()) {
				mobility.disableState();
			}
		}
		result = remote.setForMultipleNodes(meshId, clientId, Arrays.asList(head, second), new ArrayList<String>(), false);
		assertTrue(result.getReturnMessage(), result.getReturnStatus());
		for (NmsNode node : nodes) {
			for (MobilityConfig mobility : readBackAsAfterANewLogin(node).getNodeSysConfig().getMobilityConfig()) {
				assertEquals(0, mobility.getMobilityState());
			}
		}
	}

	/** The node read back as after a new login: the server's mobility settings of the node start afresh. */
	private static NmsNode readBackAsAfterANewLogin(NmsNode node) throws Exception {
		MobilityConfig[] fresh = NodeDataCollection.getNodeSysConfigFromCache(node.getNodeIp()).getMobilityConfig();
		for (int radio = 0; radio < 2; radio++) {
			fresh[radio] = new MobilityConfig();
			fresh[radio].setChgStatus(0);
		}
		return remote.getNmsNode(meshId, clientId, node.getNodeIp(), true);
	}

	@Test(timeout = 120000)
	public void userConfigurationEnablesSupportWithANewPassword() throws Exception {
		MeshwideConfig mc = remote.getNmsNode(meshId, clientId, mesh.head.ip, true).getNodeSysConfig().getMc();
		NodeUserManagement users = mc.getNum();
		assertEquals(Arrays.asList("root", "support", "cli"),
				Arrays.asList(users.retrieveRootUsername(), users.retrieveKepoloUsername(), users.retrieveCliUsername()));
		// as HotportUserPanel.doOk: the Support user renamed and enabled, its new password DES-hashed
		String hash = Password.DESCrypt("support1", "xy");
		users.saveKepoloUsername("helpdesk");
		users.saveKepoloPassword(hash);
		users.setKepoloStatus((byte) 1);
		NmsResult result = remote.setMeshwideConfig(meshId, clientId, mc, new ArrayList<String>());
		assertTrue(result.getReturnMessage(), result.getReturnStatus());
		users = remote.getNmsNode(meshId, clientId, mesh.second.ip, true).getNodeSysConfig().getMc().getNum();
		assertEquals("helpdesk", users.retrieveKepoloUsername());
		assertEquals(hash, users.retrieveKepoloPassword());
		assertEquals(1, users.getKepoloStatus());
	}
}
