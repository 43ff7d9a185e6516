package com.renrator.nms.mrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.tlv.NmsFaultStruct;
import com.renrator.nms.tlv.NodeChartingRequest;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeEthernetLoopEventData;
import com.renrator.nms.tlv.NodeFmrpRoute;
import com.renrator.nms.tlv.NodeMessageInfo;
import com.renrator.nms.tlv.NodeRadioChartingData;
import com.renrator.nms.util.IperfResults;
import com.renrator.nms.util.NodeIpToMeshIdHash;
import com.renrator.nms.util.PingResults;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.stubs.mesh.MeshNodeStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The mesh node jobs beyond configuration against the mesh stand-in, as the lite client starts
 * them: configuration backup and restore, diagnostic tests, log download, the statistics chart,
 * the FMRP route and the Ethernet loop test. One mesh login serves all cases.
 */
public class MeshStandInJobsTest {

	/**
	 * Set once in login and shared by every test; the class teardown closes it.
	 */
	private static MeshNodeStandIn mesh;
	private static INmsConfigRemote remote;
	private static long clientId;
	private static int meshId;

	@BeforeClass
	public static void login() throws Exception {
		mesh = new MeshNodeStandIn("admin", "renrator", "127.0.0.1");
		remote = ServerTestSupport.meshSession(mesh);
		// This client ID accompanies every remote call and the mesh lock, so it has to stay the
		// same for the whole class.
		clientId = RenratorUtil.getClientId();
		// The node must be loaded before the next line can look up its mesh ID.
		upNode(mesh.second.ip);
		meshId = NodeIpToMeshIdHash.getInstance().getMeshId(mesh.second.ip);
		// the mesh tab takes the write lock
		assertTrue(remote.acquireReadWriteLockForMesh(meshId, clientId, 1200).getReturnStatus());
	}

	@AfterClass
	public static void close() {
		if (mesh != null) {
			mesh.close();
		}
		// Clears the static lite-mode flag so that it does not carry into other test classes
		// running in the same JVM.
		RenratorUtil.setModeHotviewLite(false);
	}

	/** The node as the server has it, once it is loaded and up (after a reboot of an earlier case). */
	private static NmsNode upNode(int ip) throws Exception {
		// The loop has no limit of its own; a node that never comes up is stopped only by the
		// caller's timeout.
		while (true) {
			if (NodeDataCollection.isNodeLoaded(ip)) {
				// The mesh ID is looked up on each pass instead of reading meshId, because login
				// calls this method before meshId is set.
				NmsNode node = remote.getNmsNode(NodeIpToMeshIdHash.getInstance().getMeshId(ip), clientId, ip, false);
				if (node != null && node.isNodeUp()) {
					return node;
				}
			}
			Thread.sleep(500);
		}
	}

	/** Waits until the server has the node down. */
	private static void downNode(int ip) throws Exception {
		NmsNode node;
		// The wait ends when the node is reported down or is no longer returned at all.
		while ((node = remote.getNmsNode(meshId, clientId, ip, false)) != null && node.isNodeUp()) {
			Thread.sleep(200);
		}
	}

	@Test(timeout = 180000)
	public void restoredBackupBringsTheOldNameBackAfterTheReboot() throws Exception {
		int second = mesh.second.ip;
		NmsNode node = upNode(second);
		String name = node.getNodeSysConfig().getNmc().getDispName();
		// Direction 2 returns the backup bytes as the result value, and those bytes are sent back
		// below with direction 1 as the restore.
		NmsResult backup = remote.TransferFileToFromNode(clientId, meshId, second, (byte) 2, null);
		assertTrue(backup.getReturnMessage(), backup.getReturnStatus());

		// Renaming after the backup makes the restore visible, because the old name can only
		// return through the restored configuration.
		node.getNodeSysConfig().getNmc().setDispName("renamed");
		assertTrue(remote.setNmsNode(meshId, clientId, node).getReturnStatus());
		NmsResult restore = remote.TransferFileToFromNode(clientId, meshId, second, (byte) 1, (byte[]) backup.getValue());
		assertTrue(restore.getReturnMessage(), restore.getReturnStatus());
		// Only faults with an index at or after this mark count, so link events from earlier tests
		// are ignored.
		long from = remote.getFaultLogCollection(meshId, clientId).getMaxIndex();
		// the client then asks the node to take the configuration by a reboot (message type 3)
		NodeMessageInfo reboot = new NodeMessageInfo();
		reboot.setMessageType(NodeMessageInfo.REPLACE_CONFIG);
		reboot.setValue1(1);
		assertTrue(remote.sendMessageToNodes(clientId, new ArrayList<Integer>(Arrays.asList(second)), 36, reboot, null, 0,
				true).getReturnStatus());
		// Waiting for the node to go down confirms that the reboot started before the loop polls
		// for the restored name.
		downNode(second);
		while (!name.equals(upNode(second).getNodeSysConfig().getNmc().getDispName())) {
			Thread.sleep(1000);
		}
		// Current Faults: the head node's radio link to the node down (16), then up again (15)
		Collection<NmsFaultStruct> faults = remote.getFaultLogCollection(meshId, clientId).values();
		// Takes the earliest down event for the node after the mark. If there is none, the minimum
		// falls back to Long.MAX_VALUE, so no up event can follow it and the next assertion fails.
		long down = faults.stream().filter(f -> f.getTypeOfFault() == 16 && f.getIpAddr() == second
				&& f.getFaultIndexFromStartOfNms() >= from).mapToLong(f -> f.getFaultIndexFromStartOfNms()).min().orElse(Long.MAX_VALUE);
		// The up event must have a higher index than that down event, so an up event from before
		// the reboot does not count.
		assertTrue(faults.stream().anyMatch(f -> f.getTypeOfFault() == 15 && f.getIpAddr() == second
				&& f.getFaultIndexFromStartOfNms() > down));
	}

	@Test(timeout = 120000)
	public void pingReachesAnUpNodeAndLosesEverythingToARebootingOne() throws Exception {
		int head = mesh.head.ip, second = mesh.second.ip;
		upNode(second);
		// The results object is fetched from the head's cache once and then polled, so this only
		// works if the server updates that same instance.
		PingResults ping = NodeDataCollection.getNodeSysConfigFromCache(head).getPingResults();
		assertTrue(remote.sendMessageToNode(meshId, clientId, head, 25, Integer.valueOf(second), null, 0, false)
				.getReturnStatus());
		// Stops only at exactly five received packets, and the loss must then be 0.
		while (ping.getRxPkts() != 5) {
			Thread.sleep(200);
		}
		assertEquals(RenratorIpAddress.getIpAddressString(second), ping.getToIpAddr());
		assertEquals(0, ping.getLoss(), 0);

		// The result of this request is not checked; downNode confirms its effect by waiting until
		// the node is down.
		remote.sendMessageToNode(meshId, clientId, second, 1, null, null, 0, false);
		downNode(second);
		assertTrue(remote.sendMessageToNode(meshId, clientId, head, 25, Integer.valueOf(second), null, 0, false)
				.getReturnStatus());
		// With the target down, the loss reaches 100 and no packets come back.
		while (ping.getLoss() != 100) {
			Thread.sleep(200);
		}
		assertEquals(0, ping.getRxPkts());
	}

	@Test(timeout = 120000)
	public void iperfReportsTheNodesRatesInBothDirections() throws Exception {
		int head = mesh.head.ip, second = mesh.second.ip;
		upNode(second);
		// The results are read from the cache of the second node, which runs the test toward the
		// head.
		IperfResults iperf = NodeDataCollection.getNodeSysConfigFromCache(second).getIperfResults();
		// simultaneous TCP, then UDP
		assertTrue(remote.sendMessageToNode(meshId, clientId, second, 26, Integer.valueOf(head), null, 0, false)
				.getReturnStatus());
		// The first run is over once protocol1 reads TCP, and positive throughput in both fields
		// shows traffic in each direction.
		while (!"TCP".equals(iperf.getProtocol1())) {
			Thread.sleep(200);
		}
		assertTrue(iperf.getThruput1() > 0 && iperf.getThruput2() > 0);
		assertTrue(remote.sendMessageToNode(meshId, clientId, second, 24, Integer.valueOf(head), null, 0, false)
				.getReturnStatus());
		// The same object must switch to UDP, which is how the second run's arrival is detected.
		while (!"UDP".equals(iperf.getProtocol1())) {
			Thread.sleep(200);
		}
		assertTrue(iperf.getThruput1() > 0 && iperf.getThruput2() > 0);
	}

	@Test(timeout = 60000)
	public void radioChartStreamsTheNodesCountersUntilStopped() throws Exception {
		NmsNode node = upNode(mesh.head.ip);
		// as RealtimeChartPanel asks for a radio chart of interface 5
		NodeChartingRequest request = node.getNodeSysConfig().getNcr();
		// These setters change the node's own chart request, which requestStatisticsData then
		// sends; command 1 starts the stream here and command 2 later ends it.
		request.setChart_type(1);
		request.setCommand(1);
		request.setDuration(10);
		request.setFrequency(1);
		request.setIfnum(5);
		request.setChgStatus(1);
		remote.requestStatisticsData(node, 1, 5, null);
		NodeRadioChartingData first, next;
		// Two separate non-null samples are needed, and a larger output byte count in the second
		// shows that the counters advance.
		while ((first = remote.getRadioChartingData(node, 5)) == null) {
			Thread.sleep(200);
		}
		while ((next = remote.getRadioChartingData(node, 5)) == null) {
			Thread.sleep(200);
		}
		assertTrue(next.getOpBytes() > first.getOpBytes());

		request.setCommand(2);
		request.setChgStatus(1);
		remote.requestStatisticsData(node, 1, 5, null);
		// After the stop, any samples still pending are drained by the spin loop without sleeping,
		// and after two more seconds no new sample may appear.
		Thread.sleep(1500);
		while (remote.getRadioChartingData(node, 5) != null) {
		}
		Thread.sleep(2000);
		assertNull(remote.getRadioChartingData(node, 5));
	}

	@Test(timeout = 60000)
	public void logDownloadWritesTheNodesLog() throws Exception {
		NmsNode node = upNode(mesh.head.ip);
		// as NodeLogDownloadDialog (Ctrl+Shift+F9) asks for a file of the node's log folder
		assertTrue(remote.sendMessageToNode(meshId, clientId, node.getNodeIp(), 20, "/ft/log/messages", null, 0, false)
				.getReturnStatus());
		// saved as name_serial_file, "_u" marking a file of /ft/log (NodeFileData)
		String logs = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory()
				+ File.separator + "logs";
		// The folder is the logsDirectory property, falling back to the logs folder under
		// user.home and the user's default directory.
		File log = new File(PersistenceManager.getInstance().getNmsProperty("logsDirectory", logs), node.getNodeSysConfig()
				.getNmc().getDispName() + "_" + node.getNodeSysConfig().getNmc().getSerNo() + "_messages_u");
		// The file can exist before its content is written, so the loop also waits for the
		// expected text.
		while (!log.exists() || !new String(Files.readAllBytes(log.toPath())).contains("booted, firmware")) {
			Thread.sleep(200);
		}
	}

	@Test(timeout = 60000)
	public void fmrpRouteGoesOverTheRadioLink() throws Exception {
		int head = mesh.head.ip, second = mesh.second.ip;
		upNode(second);
		assertTrue(remote.sendMessageToNode(meshId, clientId, head, 30, Integer.valueOf(second), null, 0, false)
				.getReturnStatus());
		NodeFmrpRoute[] routes;
		// The route map is keyed by destination, and null means the route reply has not arrived
		// yet.
		while ((routes = NodeDataCollection.getNodeSysConfigFromCache(head).getSourceDestFmrpMap().get(second)) == null) {
			Thread.sleep(200);
		}
		// the source itself (address 0), then the destination
		assertEquals(2, routes[0].getNoOfNodes());
		assertEquals(0, routes[0].getNodeHopConfig()[0].getNodeIp());
		assertEquals(second, routes[0].getNodeHopConfig()[1].getNodeIp());
	}

	@Test(timeout = 60000)
	public void ethernetLoopTestFindsNoLoop() throws Exception {
		int[] nodes = { mesh.head.ip, mesh.second.ip };
		upNode(nodes[1]);
		// No result is checked for the start command; each node's outcome is polled from the
		// diagnostics cache instead.
		remote.sendEthLoopStartCommandToMesh(meshId);
		// each node reports its wired port up and no loop (the loop table stays empty)
		for (int ip : nodes) {
			NodeEthernetLoopEventData loop;
			// Only the first port entry is read, and the checks wait until that port reports
			// PORT_UP.
			while ((loop = NodeDataCollection.getNodeSysDiagnostics(ip).getPf()[0].getEthLoopData())
					.getPort_state() != NodeEthernetLoopEventData.PORT_UP) {
				Thread.sleep(200);
			}
			assertEquals(0, loop.getNum_loops());
			assertTrue(loop.getRemoteInfo().isEmpty());
		}
	}
}
