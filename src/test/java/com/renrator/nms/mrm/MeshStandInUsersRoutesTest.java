package com.renrator.nms.mrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrator.nms.crypt.Password;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.tlv.MeshwideConfig;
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
 * A static route over the radio link between the mesh stand-in's nodes (the next node as Static
 * Routes finds it in the topology) and HotPort User Configuration, each saved through the lite
 * server and read back from the nodes. One mesh login serves both cases; the user case, whose
 * mesh-wide save also sends the radio settings, runs last.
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
	public void staticRouteOverTheRadioLinkIsSavedAndReadBack() throws Exception {
		NmsNode head = remote.getNmsNode(meshId, clientId, mesh.head.ip, false);
		NmsNode second = remote.getNmsNode(meshId, clientId, mesh.second.ip, false);
		// Static Routes offers the bonded radios and, as next node, the neighbour of a bonded-radio
		// edge (StaticRoutePanel.updateNextNodeComboBox); the route leaves on interface 13 << 16
		assertEquals(1, head.getNodeSysConfig().getMc().getNodeRadioConfig2().getBonded());
		TopoEdgeInfo edge = head.getNodeSysDiagnostics().getTopo().getEdges().values().iterator().next();
		assertEquals(second.getNodeIp(), edge.getNeighborAddr());
		assertEquals(8, edge.getIfType());
		assertEquals(5, edge.getLocalPortNum());
		// as StaticRoutePanel.doOk: the route (head out on the radios, second in on them) on both nodes
		for (NmsNode node : new NmsNode[] { head, second }) {
			StaticRouteCfg route = new StaticRouteCfg();
			route.setRouteId((short) 1);
			route.setRouteLength((short) 1);
			route.setClassificationAndPortOrVlan(0, 0);
			route.setOperation((byte) 1);
			route.setAddFlag((byte) 1);
			ArrayList<StaticRouteNodeCfg> hops = new ArrayList<StaticRouteNodeCfg>();
			for (byte order = 0; order < 2; order++) {
				StaticRouteNodeCfg hop = new StaticRouteNodeCfg();
				hop.setNodeIpAddr(order == 0 ? head.getNodeIp() : second.getNodeIp());
				hop.setInputIfId(order == 0 ? 0 : 13 << 16);
				hop.setOutputIfId(order == 0 ? 13 << 16 : 0);
				hop.setNodeOrder(order);
				hops.add(hop);
			}
			route.setStaticRouteNodeCfg(hops);
			node.getNodeSysConfig().getStaticRouteCfg().add(route);
		}
		NmsResult result = remote.setForMultipleNodes(meshId, clientId, Arrays.asList(head, second),
				new ArrayList<String>(), false);
		assertTrue(result.getReturnMessage(), result.getReturnStatus());
		StaticRouteCfg back = remote.getNmsNode(meshId, clientId, mesh.second.ip, true).getNodeSysConfig()
				.getStaticRouteCfg().get(0);
		assertEquals(1, back.getRouteId());
		assertEquals(head.getNodeIp(), back.getSourceNodeIpAddr());
		assertEquals(13 << 16, back.getStaticRouteNodeCfg().get(1).getInputIfId());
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
