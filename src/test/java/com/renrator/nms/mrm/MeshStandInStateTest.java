package com.renrator.nms.mrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrator.nms.client.view.panels.ShowMulticastPanel;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.DualRadioVlanConfig;
import com.renrator.nms.tlv.EthernetShortcutConfig;
import com.renrator.nms.tlv.LinkEliminationConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.MulticastConfig;
import com.renrator.nms.tlv.NmsFaultStruct;
import com.renrator.nms.tlv.NodeFaults;
import com.renrator.nms.tlv.NodeRadioConfig2;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.NodeIpToMeshIdHash;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.stubs.mesh.MeshNodeStandIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The state the mesh jobs read back from the mesh stand-in through a lite server that dials
 * devices: the node's Ethernet port and its VLANs (two saved one after the other survive a
 * refresh), a changed admin password (the server's login after the head node reboots takes it),
 * a node configured as gateway server and back, Optimize Channel Assignment moving the radio (the
 * nodes report it running, then done), the radio settings of a mesh-wide save, two multicast
 * groups removed again (the bridge groups after them are accepted), two bridge groups, Ethernet
 * direct names and a link eliminated then restored.
 * One mesh login serves all cases (a lite server loads one mesh); the password case, whose head
 * node reboot has the server load the mesh again, runs last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MeshStandInStateTest {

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
		waitUntilUp();
		assertTrue(remote.acquireReadWriteLockForMesh(meshId, clientId, 1200).getReturnStatus());
	}

	/** Waits until the server has both nodes up on its map. */
	private static void waitUntilUp() throws Exception {
		for (int ip : new int[] { mesh.head.ip, mesh.second.ip }) {
			NmsNode node;
			while ((node = remote.getNmsNode(meshId, clientId, ip, false)) == null || !node.isNodeUp()) {
				Thread.sleep(500);
			}
		}
	}

	/**
	 * Waits until the nodes report the radio link as the given type (1 a single radio's, 8 bonded
	 * radios', on port 5) and are up again after their radios restarted in the new mode.
	 */
	private static void waitForRadioLink(int type, int... ips) throws Exception {
		for (int ip : ips) {
			NmsNode node;
			while ((node = remote.getNmsNode(meshId, clientId, ip, false)) == null
					|| node.getNodeSysDiagnostics().getTopo().getEdges().isEmpty()
					|| !node.getNodeSysDiagnostics().getTopo().getEdges().values().stream()
							.allMatch(e -> e.getIfType() == type && e.getLocalPortNum() == 5)) {
				Thread.sleep(500);
			}
		}
		waitUntilUp();
	}

	/** The node as the server reads it back (a node whose configuration it cannot read is down). */
	private static NmsNode readBack(int ip) throws Exception {
		NmsNode node = remote.getNmsNode(meshId, clientId, ip, true);
		assertTrue(node.isNodeUp());
		return node;
	}

	@AfterClass
	public static void close() throws Exception {
		try {
			mesh.close();
		} finally {
			RenratorUtil.setModeHotviewLite(false);
		}
	}

	@Test(timeout = 240000)
	public void portVlansSavedOneAfterTheOtherSurviveARefresh() throws Exception {
		int second = mesh.second.ip;
		NmsNode node = remote.getNmsNode(meshId, clientId, second, true);
		assertEquals(1, node.getNodeSysConfig().getIm()[0].getPortEnable());
		assertEquals(1, node.getNodeSysConfig().getIm()[0].getSilkScreenIfIndex());
		for (short vlan : new short[] { 10, 20 }) {
			node.getNodeSysConfig().getVlanConfig()[0].addVlanInfo(vlan);
			NmsResult result = remote.setNmsNode(meshId, clientId, node);
			assertTrue(result.getReturnMessage(), result.getReturnStatus());
			node = remote.getNmsNode(meshId, clientId, second, true);
		}
		DualRadioVlanConfig port = node.getNodeSysConfig().getVlanConfig()[0];
		assertEquals(2, port.getVlanInfoList().size());
		assertEquals(10, port.getVlanInfoList().get(0).getVlanId());
		assertEquals(20, port.getVlanInfoList().get(1).getVlanId());
	}

	@Test(timeout = 240000)
	public void userAccountsChangedAdminPasswordLogsIn() throws Exception {
		// Configure Mesh > User Accounts: the new password hashed as the client does it
		MeshwideConfig mc = remote.getNmsNode(meshId, clientId, mesh.head.ip, true).getNodeSysConfig().getMc();
		mc.getUm().setAdminPasswordMrm(Password.crypt("changed", "$1$1HAL8"));
		mc.setPwdChanged(true, "changed");
		NmsResult result = remote.setMeshwideConfig(meshId, clientId, mc, new ArrayList<String>());
		assertTrue(result.getReturnMessage(), result.getReturnStatus());
		// the mesh's login details after the commit, as ConfigDialog.setLoginInfo sets them
		remote.setLoginPassword(meshId, clientId, "changed");
		remote.setLoginInfo(meshId, clientId, new LoginInfo(null, "changed", 0));

		// the head node reboots and the server logs in again, with the changed password
		assertTrue(remote.sendMessageToNode(meshId, clientId, mesh.head.ip, 1, null, null, 0, false).getReturnStatus());
		NmsNode head;
		while ((head = remote.getNmsNode(meshId, clientId, mesh.head.ip, false)) != null && head.isNodeUp()) {
			Thread.sleep(500);
		}
		waitUntilUp();
	}

	@Test(timeout = 240000)
	public void nodeBecomesGatewayServerAndBack() throws Exception {
		int second = mesh.second.ip;
		// as Configure this node as a Gateway Server: mode 1 for a mesh node, 0 for a server
		for (byte mode : new byte[] { 1, 0 }) {
			assertTrue(remote.sendMessageToNode(meshId, clientId, second, 13, Byte.valueOf(mode), null, 0, false)
					.getReturnStatus());
			NmsNode node;
			do {
				Thread.sleep(1000);
				node = remote.getNmsNode(meshId, clientId, second, false);
			} while (node == null || !node.isNodeUp() || node.isGwServer() != (mode == 1));
			assertEquals(mode == 1 ? 2009 : 2010, node.getNodeSysConfig().getNmc().getIntModelNo());
		}
	}

	@Test(timeout = 240000)
	public void optimizeChannelAssignmentMovesTheRadio() throws Exception {
		// automatic channel assignment with candidates 6 and 11 (802.11g), the head allocating
		for (int ip : new int[] { mesh.head.ip, mesh.second.ip }) {
			NmsNode node = remote.getNmsNode(meshId, clientId, ip, true);
			NodeRadioConfig2 radio = node.getNodeSysConfig().getMc().getNodeRadioConfig2();
			radio.setBonded((byte) 0);
			radio.setPrimaryNodeChannelAlloc(mesh.head.ip);
			radio.setUnbondedRadioChanMode(new ArrayList<String>(Arrays.asList("6", "11")),
					new ArrayList<String>(Arrays.asList("2", "2")));
			NmsResult result = remote.setNmsNode(meshId, clientId, node);
			assertTrue(result.getReturnMessage(), result.getReturnStatus());
			// the radio link is now a single radio's (type 1 on port 5), as Static Routes looks it up
			waitForRadioLink(1, ip);
		}
		assertTrue(remote.sendMessageToMesh(meshId, clientId, 19, null, 10, false, new ArrayList<String>())
				.getReturnStatus());
		// the server lists the head node's start and end (no failed node), the end once it has reset
		// the mesh to load it again
		Collection<NmsFaultStruct> faults;
		while ((faults = remote.getFaultLogCollection(meshId, clientId).values()).stream()
				.noneMatch(f -> f.getTypeOfFault() == 49 && f.getIpAddr() == mesh.head.ip)) {
			Thread.sleep(500);
		}
		assertTrue(faults.stream().anyMatch(f -> f.getTypeOfFault() == 48 && f.getIpAddr() == mesh.head.ip));
		assertTrue(faults.stream().anyMatch(f -> f.getTypeOfFault() == 49 && f.getIpAddr() == mesh.head.ip
				&& f.getFreqAllocIpAddrList().isEmpty()));
		// loaded again, both nodes report the assignment done
		for (int ip : new int[] { mesh.head.ip, mesh.second.ip }) {
			NmsNode node;
			while ((node = remote.getNmsNode(meshId, clientId, ip, false)) == null || !node.isNodeUp()
					|| node.getNodeSysDiagnostics().getNf().getFreqAllocState() != NodeFaults.CA_PROCESS_ST_ASSIGNED) {
				Thread.sleep(500);
			}
		}
		// the new channel, with the candidate list kept (a read during a refresh may see it emptied)
		NodeRadioConfig2 radio;
		do {
			Thread.sleep(1000);
			radio = remote.getNmsNode(meshId, clientId, mesh.second.ip, false).getNodeSysConfig().getMc().getNodeRadioConfig2();
		} while (radio.getBondedRadioChan((byte) 5) != 11 || radio.getUnbondedRadioChan().size() != 2);
	}

	@Test(timeout = 240000)
	public void radioSettingsSurviveAMeshwideSave() throws Exception {
		// Configure Mesh > Wireless: the server sends both radios' settings
		MeshwideConfig mc = remote.getNmsNode(meshId, clientId, mesh.head.ip, true).getNodeSysConfig().getMc();
		mc.getNodeRadioConfig2().setBonded((byte) 1);
		mc.getNodeRadioConfig2().setBondedRadioChanMode((byte) 5, (short) 1, (short) 2);
		NmsResult result = remote.setMeshwideConfig(meshId, clientId, mc, new ArrayList<String>());
		assertTrue(result.getReturnMessage(), result.getReturnStatus());
		waitForRadioLink(8, mesh.head.ip, mesh.second.ip);
		NodeRadioConfig2 radio = readBack(mesh.second.ip).getNodeSysConfig().getMc().getNodeRadioConfig2();
		assertEquals(1, radio.getBondedRadioChan((byte) 5));
		assertEquals(2, radio.getBondedRadioMode((byte) 5));
	}

	@Test(timeout = 240000)
	public void addedMulticastGroupsRemovedStayRemoved() throws Exception {
		// Mesh > Multicast Groups: New Multicast 239.1.1.1 (head) and 239.2.2.2 (node), then Edit
		// Multicast > Remove All > Save on each, the map of node type and config as the client sends it;
		// runs before the bridge groups, which a multicast group left on the nodes refuses
		int[][] groups = { { 0xef010101, mesh.head.ip }, { 0xef020202, mesh.second.ip } };
		for (int add = 1; add >= 0; add--) {
			for (int[] g : groups) {
				NodeSysConfig sc = readBack(mesh.head.ip).getNodeSysConfig();
				MulticastConfig group = new MulticastConfig();
				if (add == 1) {
					group.setMulticastIp(g[0]);
					group.addNodeIp(g[1]);
					sc.getMc().getMulticastConfig().add(group);
				} else {
					group = ShowMulticastPanel.getMulticastConfig(g[0], sc.getMc());
				}
				group.setAddFlag((byte) add);
				HashMap<String, MeshwideConfig> map = new HashMap<String, MeshwideConfig>();
				map.put(sc.getNodeType(), sc.getMc());
				NmsResult result = remote.setMeshwideConfig(meshId, clientId, map, new ArrayList<String>());
				assertTrue(result.getReturnMessage(), result.getReturnStatus());
			}
			assertEquals(add * 2, readBack(mesh.second.ip).getNodeSysConfig().getMc().getMulticastConfig().size());
		}
	}

	@Test(timeout = 240000)
	public void bridgeGroupsSurviveARefresh() throws Exception {
		// Mesh > Bridge Groups: one group on each node's Ethernet port, to meshes 5 and 7
		MeshwideConfig mc = remote.getNmsNode(meshId, clientId, mesh.head.ip, true).getNodeSysConfig().getMc();
		for (byte i = 0; i < 2; i++) {
			BridgeGroupConfig group = mc.getBridgeGroup(i);
			group.setGrpId(i);
			group.setAddFlag((byte) 1);
			group.setGrpName("bg" + (i + 1));
			group.setNumIntf((byte) 1);
			group.addIntf((byte) 0);
			group.setIntfId(0, (byte) 0);
			group.setIntfNodeIp(0, i == 0 ? mesh.head.ip : mesh.second.ip);
			group.setIntfIp(0, 0x0a000101 + i);
			group.setIntfIpMsk(0, 0xffffff00);
			group.setIntfRemoteIp(0, 0x0a000164);
			group.setIntfRemoteMeshId(0, 5 + 2 * i);
			group.setIntfPortNum(0, (byte) 1);
			group.setIntfAddFlag(0, (byte) 1);
		}
		NmsResult result = remote.setMeshwideConfig(meshId, clientId, mc, new ArrayList<String>());
		assertTrue(result.getReturnMessage(), result.getReturnStatus());
		mc = readBack(mesh.second.ip).getNodeSysConfig().getMc();
		assertTrue(mc.isValidBridgeGroup(0) && mc.isValidBridgeGroup(1));
		assertEquals("bg2", mc.getBridgeGroup((byte) 1).getGrpName());
	}

	@Test(timeout = 240000)
	public void ethernetDirectNamesSurviveARefresh() throws Exception {
		// Mesh > Ethernet Directs: two tunnels from the head's port 1
		NmsNode head = remote.getNmsNode(meshId, clientId, mesh.head.ip, true);
		for (String name : new String[] { "ed1", "ed2" }) {
			EthernetShortcutConfig direct = new EthernetShortcutConfig();
			direct.setPortNum((byte) 1);
			direct.setAddFlag((byte) 1);
			direct.setTunnelName(name);
			direct.setRemoteIp(mesh.second.ip);
			head.getNodeSysConfig().getEthernetShortcutConfig().add(direct);
		}
		NmsResult result = remote.setForMultipleNodes(meshId, clientId, Collections.singletonList(head),
				new ArrayList<String>(), false);
		assertTrue(result.getReturnMessage(), result.getReturnStatus());
		head = remote.getNmsNode(meshId, clientId, mesh.head.ip, true);
		assertEquals(2, head.getNodeSysConfig().getEthernetShortcutConfig().size());
		assertEquals("ed2", head.getNodeSysConfig().getEthernetShortcutConfig().get(1).getTunnelName());
	}

	@Test(timeout = 240000)
	public void linkEliminatedThenRestored() throws Exception {
		// Tools > Link Elimination: the head's link to the node eliminated, then restored
		for (byte add = 1; add >= 0; add--) {
			NmsNode head = remote.getNmsNode(meshId, clientId, mesh.head.ip, true);
			ArrayList<LinkEliminationConfig> links = head.getNodeSysConfig().getLinkEliminationConfig();
			if (add == 1) {
				links.add(new LinkEliminationConfig());
				links.get(0).setNeighborIpAddr(mesh.second.ip);
			}
			assertEquals(1, links.size());
			links.get(0).setAddFlag(add);
			NmsResult result = remote.setForMultipleNodes(meshId, clientId, Collections.singletonList(head),
				new ArrayList<String>(), false);
			assertTrue(result.getReturnMessage(), result.getReturnStatus());
		}
		assertEquals(0, remote.getNmsNode(meshId, clientId, mesh.head.ip, true).getNodeSysConfig()
				.getLinkEliminationConfig().size());
	}
}
