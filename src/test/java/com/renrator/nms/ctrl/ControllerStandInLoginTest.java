/*
 * Drives the server's controller handling end to end against a ControllerStandIn device on a
 * loopback address, using one licensed server session opened for the class. Most tests first call
 * add(), which logs in, registers the controller, loads its configuration and takes the write
 * lock, but only when the node is not yet in the collection. Later tests therefore reuse the same
 * node and whatever earlier tests left in it. Tests then call server operations and check either
 * what the device received or the node's state. Many values arrive later, so the tests poll them
 * with waitFor.
 */
package com.renrator.nms.ctrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.ctrl.config.ControllerMgr;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.store.ControllerDataCollection;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.tlv.ControllerSysDiagnostics;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshInfo;
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.ctrlrm.CtrlrmMain;
import com.renrator.nms.mrm.ServerTestSupport;
import com.renrator.nms.rmi.NmsRmiServerObject;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.stubs.ctrl.ControllerStandIn;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The server's controller code against the controller stand-in on 127.0.0.4. The server runs in
 * licensed mode (lite mode disables Add Controller); without a licence file AddControllerListener
 * and LoadCtrlThread stop the add, so after the public info step of Add Controller and
 * CtrlrmMain.loginController the test runs what LoadCtrlThread runs behind its check.
 */
public class ControllerStandInLoginTest {

	/**
	 * Session id used to open the licensed session and then passed to each server call that takes
	 * a session.
	 */
	private static final long SESSION = 4711;
	private static ControllerStandIn device;
	private static NmsRmiServerObject server;

	/**
	 * One server session and one device serve the whole class; only the device is closed
	 * afterwards.
	 */
	@BeforeClass
	public static void startServerAndController() throws Exception {
		server = ServerTestSupport.licensedSession(SESSION);
		device = new ControllerStandIn("127.0.0.4", "admin", "renrator");
	}

	@AfterClass
	public static void stopController() throws Exception {
		// device is still null if opening the server session threw first.
		if (device != null) {
			device.close();
		}
	}

	@Test(timeout = 120000)
	public void controllerIsAddedWithItsConfiguration() throws Exception {
		ControllerNode node = add();
		assertEquals("standin-controller", node.getControllerSysConfig().getControllerSpecificConfig().getCtrlName());
		assertEquals("127.0.0.4", node.getControllerSysConfig().getFwcsRadiusDbConfig().getDbServerIp());
		ControllerMeshInfo mesh = node.getControllerSysConfig().getControllerMeshMap().get("1");
		assertEquals("tunnel-mesh1", mesh.getCtrlMeshTunnelConfig().getTunnelName());
		assertEquals("10.0.4.254", RenratorIpAddress.getIpAddressString(node.getControllerSysConfig().getControllerTunnelInfo().getGatewayIpAddr()));
		assertEquals("dhcp-group", node.getControllerSysConfig().getFwcsDhcpServerConfig().get(0).getGrpName());
	}

	@Test(timeout = 120000)
	public void changedRadiusSettingShowsAfterReopening() throws Exception {
		ControllerNode node = ServerTestSupport.copy(add());
		node.getControllerSysConfig().getFwcsRadiusDbConfig().setDbName("radius-2");
		int tunnel = RenratorIpAddress.getIpAddress("10.0.4.2");
		node.getControllerSysConfig().getControllerTunnelInfo().setLocalIpAddr(tunnel);
		ControllerResult result = server.setControllerNode(SESSION, 1004, node);
		assertTrue(result.getReturnMessage(), result.getReturnStatus());
		// What the device received for the two changed fields: the name is read as text and the
		// tunnel address as a 4-byte big-endian int, which must equal the int from getIpAddress.
		assertEquals("radius-2", ControllerStandIn.text(device.values(ControllerStandIn.RADIUS_DB_TLV | 0x200).get(0)));
		assertEquals(tunnel, ByteBuffer.wrap(device.values(ControllerStandIn.CTRL_TUNNEL_TLV | 0x100).get(0)).getInt());
		// reopening reads the controller again (GET)
		ControllerNode reopened = server.getControllerNode(SESSION, 1004, device.getUniqueId(), true);
		assertEquals("radius-2", reopened.getControllerSysConfig().getFwcsRadiusDbConfig().getDbName());
		assertEquals(tunnel, reopened.getControllerSysConfig().getControllerTunnelInfo().getLocalIpAddr());
	}

	@Test(timeout = 120000)
	public void statisticsChange() throws Exception {
		add();
		ControllerResult result = server.sendMessageToControllerNode(SESSION, 1004, device.getUniqueId(), 3, null, null, 0, false);
		assertTrue(result.getReturnMessage(), result.getReturnStatus());
		ControllerSysDiagnostics diagnostics = ControllerDataCollection.getControllerSysDiagnostics(device.getUniqueId());
		// Statistics fill in later, so the test waits for interface "0" to appear, sends the same
		// message again and waits for its received-packet count to grow; the 120 s timeout ends a
		// wait that never succeeds.
		waitFor(() -> diagnostics.getCtrlIntfStats().get("0") != null);
		long received = diagnostics.getCtrlIntfStats().get("0").getRxpkts();
		server.sendMessageToControllerNode(SESSION, 1004, device.getUniqueId(), 3, null, null, 0, false);
		waitFor(() -> diagnostics.getCtrlIntfStats().get("0").getRxpkts() > received);
	}

	@Test(timeout = 120000)
	public void mobileNodeShows() throws Exception {
		ControllerNode node = add();
		device.addMobileNode(1, RenratorIpAddress.getIpAddress("127.0.1.9"), "mobile-9", "MOB00000009");
		// The mobile list is keyed by the address's int value written as a decimal string, so the
		// lookup builds its key the same way.
		waitFor(() -> node.getControllerSysConfig().getControllerMeshMap().get("1").getMeshMobileList()
				.get("" + RenratorIpAddress.getIpAddress("127.0.1.9")) != null);
		assertEquals("mobile-9", node.getControllerSysConfig().getControllerMeshMap().get("1").getMeshMobileList()
				.get("" + RenratorIpAddress.getIpAddress("127.0.1.9")).getNodeName());
	}

	@Test(timeout = 120000)
	public void rebootDropsAndRestoresTheLink() throws Exception {
		ControllerNode node = add();
		ControllerResult result = server.sendMessageToControllerNode(SESSION, 1004, device.getUniqueId(), 1, null, null, 0, false);
		assertTrue(result.getReturnMessage(), result.getReturnStatus());
		// Waiting for the down state first matters, or the loop below could end at once on the
		// node that was still up before the reboot.
		waitFor(() -> !node.isCtrlNodeUp());
		// the retry thread's LoadCtrlThread stops at the licence check: what it runs after the check
		ControllerInfo info = ControllerMgr.getInstance().getControllerInfo(device.getUniqueId());
		// Reloads the configuration, sleeping 1 s after each failed attempt, until the node is
		// marked up again.
		while (!node.isCtrlNodeUp()) {
			try {
				ControllerDataCollection.getControllerSysConfig(info);
			} catch (IOException | ControllerException e) {
				Thread.sleep(1000);
			}
		}
	}

	@Test(timeout = 120000)
	public void factoryResetRestoresTheFirstTable() throws Exception {
		// The name is changed first so that the value read after the reset can be told apart from
		// the changed one.
		ControllerNode node = add();
		ControllerNode changed = ServerTestSupport.copy(node);
		changed.getControllerSysConfig().getFwcsRadiusDbConfig().setDbName("radius-3");
		assertTrue(server.setControllerNode(SESSION, 1004, changed).getReturnStatus());
		ControllerResult result = server.sendMessageToControllerNode(SESSION, 1004, device.getUniqueId(), 2, null, null, 2, false);
		assertTrue(result.getReturnMessage(), result.getReturnStatus());
		assertEquals("radius", reopenAfterReboot(node).getControllerSysConfig().getFwcsRadiusDbConfig().getDbName());
	}

	@Test(timeout = 120000)
	public void upgradedControllerComesBackWithTheImageVersion() throws Exception {
		ControllerNode node = add();
		// A 104-byte header with the seven-byte version text at offset 4; the declared size is
		// that header plus the 500-byte body sent next.
		byte[] header = new byte[104];
		System.arraycopy("4.6.1.2".getBytes(), 0, header, 4, 7);
		assertTrue(server.beginUpgrade(SESSION, 1004, device.getUniqueId(), 104 + 500, header).getReturnStatus());
		assertTrue(server.sendBytes(1004, device.getUniqueId(), new byte[500], 104).getReturnStatus());
		ControllerResult result = server.endUpgrade(1004, device.getUniqueId(), (byte) 1);
		assertTrue(result.getReturnMessage(), result.getReturnStatus());
		assertEquals("4.6.1.2", reopenAfterReboot(node).getControllerSysConfig().getControllerMiscConfig().getSwVersion());
	}

	@Test(timeout = 120000)
	public void setControllerIdShowsAtTheNextLogin() throws Exception {
		try (ControllerStandIn other = new ControllerStandIn("127.0.0.7", "admin", "renrator")) {
			add(other, "127.0.0.7");
			ControllerResult result = server.setControllerId(SESSION, other.getUniqueId(), 1007, 1017);
			assertTrue(result.getReturnMessage(), result.getReturnStatus());
			// A new ControllerInfo collects the id the server hands out at the next login, which
			// must be the 1017 just set.
			ControllerInfo info = info("127.0.0.7", "renrator");
			assertTrue(server.loginToControllerNode(SESSION, info).getReturnStatus());
			assertEquals(1017, info.getCtrlId());
		}
	}

	@Test(timeout = 120000)
	public void wrongPasswordIsRefused() throws Exception {
		try (ControllerStandIn other = new ControllerStandIn("127.0.0.6", "admin", "other")) {
			ControllerInfo info = info("127.0.0.6", "renrator");
			// The first login step still succeeds with the wrong password; the refusal shows only
			// when the configuration is loaded, after which the login state stored for the
			// device's unique id must be 2.
			assertTrue(server.loginToControllerNode(SESSION, info).getReturnStatus());
			CtrlrmMain.getInstance().loginController(info);
			try {
				ControllerDataCollection.getControllerSysConfig(info);
				fail("login accepted");
			} catch (ControllerException e) {
				assertEquals(2, ControllerMgr.getInstance().getControllerInfo(other.getUniqueId()).retreiveLoginState());
			}
		}
	}

	@Test(timeout = 120000)
	public void addressWithoutControllerIsReported() throws Exception {
		ControllerResult result = server.loginToControllerNode(SESSION, info("127.0.0.9", "renrator"));
		assertFalse(result.getReturnStatus());
		assertFalse(result.getReturnMessage().isEmpty());
	}

	/**
	 * Adds the shared device, which falls under controller id 1004.
	 */
	private static ControllerNode add() throws Exception {
		return add(device, "127.0.0.4");
	}

	private static synchronized ControllerNode add(ControllerStandIn controller, String address) throws Exception {
		int ctrlId = 1000 + Integer.parseInt(address.substring(address.lastIndexOf('.') + 1));
		ControllerNodeCollection nodes = ControllerNodeCollection.getInstance(ctrlId);
		if (nodes.getControllerNode(controller.getUniqueId()) == null) {
			ControllerInfo info = info(address, "renrator");
			ControllerResult result = server.loginToControllerNode(SESSION, info);
			assertTrue(result.getReturnMessage(), result.getReturnStatus());
			// The login must report the device's own unique id, because that id is the key for the
			// node lookups below.
			assertEquals(controller.getUniqueId(), info.getCUniqueId());
			// registers the controller; its LoadCtrlThread stops at the licence check
			CtrlrmMain.getInstance().loginController(info);
			// what LoadCtrlThread runs after the check: login, then the complete configuration
			ControllerDataCollection.getControllerSysConfig(info);
			// Polls until the node is in the collection before taking the lock.
			waitFor(() -> nodes.getControllerNode(controller.getUniqueId()) != null);
			// the write lock the client takes to change or operate the controller
			ControllerResult lock = server.acquireReadWriteLockForCtrl(ctrlId, SESSION, 2);
			assertTrue(lock.getReturnMessage(), lock.getReturnStatus());
		}
		return nodes.getControllerNode(controller.getUniqueId());
	}

	/**
	 * Once the controller went down: what the retry thread's LoadCtrlThread runs behind the licence
	 * check (or Add Controller again, once logged off) until it is up, then the controller reopened.
	 */
	private static ControllerNode reopenAfterReboot(ControllerNode before) throws Exception {
		// Waits for the down state first, so the node that was up before the reboot doesn't end
		// the loop below early.
		waitFor(() -> !before.isCtrlNodeUp());
		ControllerNodeCollection nodes = ControllerNodeCollection.getInstance(1004);
		// Loops until the node is both present and up. If the info is gone or logged off it adds
		// the controller again; otherwise it reloads the configuration. A failed attempt,
		// including a failed assertion inside add(), waits 1 s and retries.
		while (nodes.getControllerNode(device.getUniqueId()) == null || !nodes.getControllerNode(device.getUniqueId()).isCtrlNodeUp()) {
			try {
				ControllerInfo info = ControllerMgr.getInstance().getControllerInfo(device.getUniqueId());
				if (info == null || info.isLogOff()) {
					add();
				} else {
					ControllerDataCollection.getControllerSysConfig(info);
				}
			} catch (IOException | ControllerException | AssertionError e) {
				Thread.sleep(1000);
			}
		}
		return server.getControllerNode(SESSION, 1004, device.getUniqueId(), true);
	}

	/**
	 * Login details for the admin account at the given address, with the address stored in its int
	 * form.
	 */
	private static ControllerInfo info(String address, String password) {
		ControllerInfo info = new ControllerInfo();
		info.setIpAddress(RenratorIpAddress.getIpAddress(address));
		info.saveUserName("admin");
		info.saveClearTextPwd(password);
		return info;
	}

	/**
	 * Polls every 200 ms with no limit of its own; each test's 120 s timeout is what stops a
	 * condition that never becomes true.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		while (!condition.getAsBoolean()) {
			Thread.sleep(200);
		}
	}
}
