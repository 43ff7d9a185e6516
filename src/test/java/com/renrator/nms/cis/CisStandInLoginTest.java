/*
 * Drives the server's CIS operations by calling NmsRmiServerObject directly against a
 * CisNodeStandIn device: adding and logging in, renaming, factory reset, changing the CIS id, the
 * event log, mobile node and firmware lists, mesh details, an image upgrade through the scheduler,
 * port settings, backup and restore, and a logout racing a down event. Every test goes through
 * add, which loops until the node is in CisNodeCollection and up, then takes the read-write lock.
 * rename copies the current node, changes its name and sends it with setCisNode, and the values
 * the device holds are read back to confirm what reached it.
 */
package com.renrator.nms.cis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renrator.nms.cis.config.CisInfo;
import com.renrator.nms.cis.config.CisInfoMgr;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.store.CisDataCollection;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.cis.tlv.data.CisUpgradeInfo;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisFaultOrConfigChange;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.cisrm.CisrmMain;
import com.renrator.nms.mrm.ServerTestSupport;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.LargeFilePacket;
import com.renrator.nms.rmi.NmsRmiServerObject;
import com.renrator.nms.tlv.data.FmcEventLogData;
import com.renrator.nms.upgrade.FtNmsUpgradeScheduler;
import com.renrator.nms.upgrade.UpgradeManager;
import com.renrator.nms.upgrade.UpgradeRequest;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.stubs.cis.CisNodeStandIn;
import com.renrator.stubs.ctrl.ControllerStandIn;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The server's CIS code against the CIS node stand-in on 127.0.0.5. The server runs in licensed
 * mode, whose device managers run; without a licence file AddCisListener and LoadCisThread stop
 * the add, so after the public info step of Add CIS and CisrmMain.loginCis the test runs what
 * LoadCisThread runs behind its check (login, MASTER_HELLO, GET).
 */
public class CisStandInLoginTest {

	/**
	 * The session passed to licensedSession and to every server call.
	 */
	private static final long SESSION = 4712;
	private static CisNodeStandIn device;
	private static NmsRmiServerObject server;

	@BeforeClass
	public static void startServerAndCis() throws Exception {
		server = ServerTestSupport.licensedSession(SESSION);
		// The device takes the admin credentials that info() sends at login.
		device = new CisNodeStandIn("127.0.0.5", "admin", "renrator");
	}

	@AfterClass
	public static void stopCis() throws Exception {
		// Null when startServerAndCis failed before the device was created.
		if (device != null) {
			device.close();
		}
	}

	@Test(timeout = 120000)
	public void cisNodeIsAddedAndAChangedNameShowsAfterReopening() throws Exception {
		CisNode node = add();
		assertEquals("cis-group", node.getCisSysConfig().getCisSpecificConfig().getCisGroupName());
		rename("cis-renamed");
		// Confirms that the rename reached the device by the value it holds under SPECIFIC_TLV |
		// 0x600.
		assertEquals("cis-renamed", ControllerStandIn.text(device.values(ControllerStandIn.SPECIFIC_TLV | 0x600).get(0)));
		// Asks the server for the node of CIS 2005 again; its name must match what the device
		// holds.
		CisNode reopened = server.getCisNode(SESSION, 2005, device.getUniqueId(), true);
		assertEquals("cis-renamed", reopened.getCisSysConfig().getCisSpecificConfig().getCisName());
	}

	@Test(timeout = 120000)
	public void factoryResetRestoresTheFirstTable() throws Exception {
		CisNode node = add();
		rename("cis-before-reset");
		// Sends message 2 to the device; the test expects it to reboot, which the loop below waits
		// for.
		CisResult result = server.sendMessageToCisNode(SESSION, 2005, device.getUniqueId(), 2, null, null, 2, false, 0);
		assertTrue(result.getReturnMessage(), result.getReturnStatus());
		// Polls until the server marks the node down, so that the add below logs in again after
		// the reset instead of returning the node that was still up.
		while (node.isCisNodeUp()) {
			Thread.sleep(200);
		}
		assertEquals("standin-cis", add().getCisSysConfig().getCisSpecificConfig().getCisName());
	}

	@Test(timeout = 120000)
	public void setCisIdShowsAtTheNextLogin() throws Exception {
		try (CisNodeStandIn other = new CisNodeStandIn("127.0.0.8", "admin", "renrator")) {
			add(other, "127.0.0.8");
			// Changes the CIS id from 2008, which add derives from the address, to 2018.
			CisResult result = server.setCisId(SESSION, other.getUniqueId(), 2008, 2018);
			assertTrue(result.getReturnMessage(), result.getReturnStatus());
			CisInfo info = info("127.0.0.8");
			// The new id shows only after a login, which fills it into info.
			assertTrue(server.loginToCisNode(SESSION, info).getReturnStatus());
			assertEquals(2018, info.getCisId());
		}
	}

	@Test(timeout = 120000)
	public void eventLogListsTheEventsTheCisSent() throws Exception {
		add();
		// its first NODE_UPTIME and STATS come 20 s after it started
		List<?> events;
		// Polls until the event log has entries; the test timeout bounds the wait.
		do {
			CisResult result = server.getFmcEventLogDataFromFmc(SESSION, 2005, device.getUniqueId());
			assertTrue(result.getReturnMessage(), result.getReturnStatus());
			events = (List<?>) result.getValue();
			// Sleeps a second only while nothing has arrived.
			Thread.sleep(events.isEmpty() ? 1000 : 0);
		} while (events.isEmpty());
		assertEquals("127.0.0.5", ((FmcEventLogData) events.get(0)).getEventSource());
	}

	@Test(timeout = 120000)
	public void mobileNodesAndTheirFirmwareAreListed() throws Exception {
		add();
		device.addMobileNode(1, RenratorIpAddress.getIpAddress("127.0.1.9"), "mobile-9", "MOB00000009");
		CisResult list = server.getFmcFmwUpgradeList(SESSION, device.getUniqueId(), 2005, new ArrayList<CisUpgradeInfo>());
		assertTrue(list.getReturnMessage(), list.getReturnStatus());
		// The mobile node just added on mesh 1 is the first entry listed.
		assertEquals("MOB00000009", ((CisUpgradeInfo) ((List<?>) list.getValue()).get(0)).getSerialNumber());
		CisResult status = server.getFmcNodesUpgradeStatus(SESSION, device.getUniqueId(), 2005, new ArrayList<CisUpgradeInfo>());
		assertTrue(status.getReturnMessage(), status.getReturnStatus());
		assertEquals(1, ((List<?>) status.getValue()).size());
	}

	@Test(timeout = 120000)
	public void mobilityViewWizardListsTheNodesOfASelectedMesh() throws Exception {
		add();
		device.addMobileNode(3, RenratorIpAddress.getIpAddress("127.0.1.10"), "mobile-10", "MOB00000010");
		// the wizard offers the meshes of the CIS read again, then asks the CIS for their nodes
		assertNotNull(server.getCisNode(SESSION, 2005, device.getUniqueId(), true).getCisSysConfig().getCisMeshInfo(3));
		// Asks the CIS for the nodes of mesh 3 only.
		CisResult result = server.getCisNodeDetails(SESSION, device.getUniqueId(), 2005, new int[] { 3 });
		assertTrue(result.getReturnMessage(), result.getReturnStatus());
		List<String> serials = new ArrayList<>();
		for (Object node : (List<?>) result.getValue()) {
			serials.add(((CisNodeInfo) node).getNodeSerial());
		}
		assertTrue(serials.toString(), serials.contains("MOB00000010"));
	}

	@Test(timeout = 180000)
	public void upgradedCisComesBackWithTheImageVersion() throws Exception {
		CisNode node = add();
		// a CIS image: magic, version, boot version, header length, reserved, magic, data
		File image = new File(Files.createTempDirectory("upgrade").toFile(), "cis-4.6.2.0.bin");
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(image))) {
			out.writeInt(1330074970);
			// The version is zero-padded to a 16-byte field; it is what the node must report after
			// the upgrade.
			out.write(Arrays.copyOf("4.6.2.0".getBytes(), 16));
			out.write(new byte[16]);
			// The fields before the data add up to 4 + 16 + 16 + 4 + 12 + 4 = 56 bytes, which is
			// the header length written here.
			out.writeInt(56);
			out.write(new byte[12]);
			out.writeInt(1414612317);
			out.write(new byte[50000]);
		}
		// Upgrade FMC opens the upgrade scheduler: the image goes up, a scheduler for the CIS runs
		INmsConfigRemote remote = ServerTestSupport.adminSession();
		// Uploads the image before the scheduler that names it is inserted.
		assertTrue(LargeFilePacket.sendLargeFile(image.getPath()).getReturnStatus());
		// The same type, 13, is passed to getImageHeader below.
		UpgradeRequest request = new UpgradeRequest((byte) 13, device.getUniqueId());
		request.setMeshId(2005);
		request.setActivationFlag(true);
		request.setImageFile(image.getPath());
		request.setImageFileName(image.getName());
		request.setFileLenth(image.length());
		request.setImageHeader(UpgradeManager.getImageHeader(image, 13));
		FtNmsUpgradeScheduler scheduler = new FtNmsUpgradeScheduler("UpgradeGroup");
		scheduler.setName("upgrade cis");
		// Scheduled for the current time, so it is due at once.
		scheduler.setScheduleTime(System.currentTimeMillis());
		scheduler.getFmcNodeList().add(request);
		scheduler.setOperationFlag(FtNmsUpgradeScheduler.ADD_OPERATION);
		// Inserting with ADD_OPERATION starts the upgrade; the node going down below shows that it
		// reached the device.
		assertTrue(remote.insertFtNmsUpgradeScheduler(RenratorUtil.getClientId(), scheduler).getReturnStatus());
		while (node.isCisNodeUp()) {
			Thread.sleep(200);
		}
		// After the reboot, add logs in again and reads the software version the node now reports.
		assertEquals("4.6.2.0", add().getCisSysConfig().getCisMiscConfig().getSwVersion());
	}

	@Test(timeout = 120000)
	public void nodeConfigurationsOfTheSelectedMobileNodeOnly() throws Exception {
		add();
		device.addMobileNode(1, RenratorIpAddress.getIpAddress("127.0.1.11"), "mobile-11", "MOB00000011");
		device.addMobileNode(1, RenratorIpAddress.getIpAddress("127.0.1.12"), "mobile-12", "MOB00000012");
		// The mobile node's key in the port config map is derived from its serial.
		int selected = RenratorUtil.convertFullSerialToNodeIp("MOB00000011");
		CisNode node = server.getNodePortConfigFmc(SESSION, 2005, device.getUniqueId(), selected, "MOB00000011");
		// the stand-in's node has its second port off (the server's default is on)
		assertEquals(0, node.getCisSysConfig().getFmcNodePortConfigMap().get(selected).getNodePortConfigs()[1].getPortEnable());
		// Only the selected node's port config is fetched, so the other serial has no entry in the
		// map.
		assertNull(node.getCisSysConfig().getFmcNodePortConfigMap().get(RenratorUtil.convertFullSerialToNodeIp("MOB00000012")));
	}

	@Test(timeout = 180000)
	public void backupIsRestoredAfterAChange() throws Exception {
		add();
		rename("cis-backed-up");
		// The last argument picks the direction: 1 here brings backup.cfg from the CIS, and 2
		// below sends it back.
		CisResult backup = server.TransferFileToFromCis(SESSION, 2005, "backup.cfg", 0, (byte) 1);
		assertTrue(backup.getReturnMessage(), backup.getReturnStatus());
		byte[] file = server.getCisCfd(SESSION, 2005);
		assertNotNull(file);
		rename("cis-changed");
		// The saved bytes are handed back to the server before the restore transfer sends them.
		server.setCisCfd(SESSION, 2005, file);
		CisResult restore = server.TransferFileToFromCis(SESSION, 2005, "backup.cfg", 0, (byte) 2);
		assertTrue(restore.getReturnMessage(), restore.getReturnStatus());
		// The restored file undoes the later rename on the device.
		assertEquals("cis-backed-up", ControllerStandIn.text(device.values(ControllerStandIn.SPECIFIC_TLV | 0x600).get(0)));
	}

	@Test(timeout = 120000)
	public void logoutWhileADownEventOfTheCisRunsEndsBoth() throws Exception {
		try (CisNodeStandIn other = new CisNodeStandIn("127.0.0.6", "admin", "renrator")) {
			add(other, "127.0.0.6");
			// Fetched before the logout thread starts, since removeCiss takes this record.
			CisInfo info = CisInfoMgr.getInstance().getCisInfo(other.getUniqueId());
			// the CIS's connection reports it down; a pool thread takes the event under the
			// CIS's own lock and is held there until the logout waits for that lock too
			HeldDownEvent down = new HeldDownEvent(other.getUniqueId());
			down.setType(CisFaultOrConfigChange.COMM_CIS_NODE_DOWN);
			down.setCisId(2006);
			down.setSrcIpAddr(RenratorIpAddress.getIpAddress("127.0.0.6"));
			// processCisFaultOrConfigChange hands the event to a pool thread; await returns once
			// that thread has reached getSrcIpAddr and is held there.
			CisrmMain.getInstance().processCisFaultOrConfigChange(down);
			HeldDownEvent.held.await();
			// The logout runs on its own thread so that the test can watch whether it blocks.
			Thread logout = new Thread(() -> CisrmMain.getInstance().removeCiss(info), "logout");
			logout.setDaemon(true);
			logout.start();
			// Waits until the logout thread is blocked with handleCisDownEvent on its stack, that
			// is, waiting on the lock the held event keeps, before letting the event go on.
			while (logout.getState() != Thread.State.BLOCKED || !Arrays.toString(logout.getStackTrace()).contains("handleCisDownEvent")) {
				Thread.sleep(10);
			}
			// Releases the held event; the logout should then get the lock and finish.
			HeldDownEvent.go.countDown();
			// A bounded join, so that threads waiting for each other fail the assertion instead of
			// hanging until the test timeout.
			logout.join(20000);
			assertFalse("the logout and the down event wait for each other", logout.isAlive());
		}
	}

	/** A down event whose processing stops, under the CIS's lock, until the test lets it go on. */
	private static class HeldDownEvent extends CisFaultOrConfigChange {
		/**
		 * Counted down when processing reaches getSrcIpAddr, telling the test that the event is
		 * held. Both latches are static with a count of one, so they serve a single held event per
		 * run.
		 */
		static final CountDownLatch held = new CountDownLatch(1);
		/**
		 * Counted down by the test to let the held processing return.
		 */
		static final CountDownLatch go = new CountDownLatch(1);

		HeldDownEvent(int cUniqueId) {
			super(cUniqueId);
		}

		/**
		 * The getter is where processing stops; the overriding keeps the event's address and only
		 * adds the wait.
		 */
		@Override
		public int getSrcIpAddr() {
			held.countDown();
			try {
				go.await();
			} catch (InterruptedException e) {
				// Restores the interrupt flag that catching the exception cleared.
				Thread.currentThread().interrupt();
			}
			return super.getSrcIpAddr();
		}
	}

	private static void rename(String name) throws Exception {
		// add makes sure the node is up and takes the read-write lock before the change is sent.
		CisNode changed = ServerTestSupport.copy(add());
		changed.getCisSysConfig().getCisSpecificConfig().setCisName(name);
		CisResult result = server.setCisNode(SESSION, 2005, changed);
		assertTrue(result.getReturnMessage(), result.getReturnStatus());
	}

	private static CisNode add() throws Exception {
		return add(device, "127.0.0.5");
	}

	/** Add CIS, then what LoadCisThread runs behind the licence check (retried while the CIS reboots). */
	private static synchronized CisNode add(CisNodeStandIn cis, String address) throws Exception {
		int cisId = 2000 + Integer.parseInt(address.substring(address.lastIndexOf('.') + 1));
		CisNodeCollection nodes = CisNodeCollection.getInstance(cisId);
		// Repeats until the node exists and is up; a reboot after a reset or an upgrade leaves it
		// down for a while.
		while (nodes.getCisNode(cis.getUniqueId()) == null || !nodes.getCisNode(cis.getUniqueId()).isCisNodeUp()) {
			try {
				CisInfo info = CisInfoMgr.getInstance().getCisInfo(cis.getUniqueId());
				// Logs in only when there is no login record or its state is not 1; otherwise the
				// existing login is reused.
				if (info == null || info.retreiveLoginState() != 1) {
					info = info(address);
					CisResult result = server.loginToCisNode(SESSION, info);
					assertTrue(result.getReturnMessage(), result.getReturnStatus());
					// 2026 is the product id the device reports; a mismatch is caught below and
					// the loop tries again.
					assertEquals(2026, info.getProductId());
					CisrmMain.getInstance().loginCis(info);
				}
				// Starts the configuration read; the loop after it waits up to 50 × 200 ms = 10 s
				// for the node to appear in the collection.
				CisDataCollection.getCisSysConfig(info);
				for (int i = 0; i < 50 && nodes.getCisNode(cis.getUniqueId()) == null; i++) {
					Thread.sleep(200);
				}
			} catch (IOException | CisException | AssertionError e) {
				Thread.sleep(1000);
			}
		}
		// Takes the read-write lock for this CIS under the session before handing the node back.
		CisResult lock = server.acquireReadWriteLockForCis(cisId, SESSION, 2);
		assertTrue(lock.getReturnMessage(), lock.getReturnStatus());
		return nodes.getCisNode(cis.getUniqueId());
	}

	private static CisInfo info(String address) {
		// The credentials every device in this class is opened with.
		CisInfo info = new CisInfo();
		info.setIpAddress(RenratorIpAddress.getIpAddress(address));
		info.saveUserName("admin");
		info.saveClearTextPwd("renrator");
		return info;
	}
}
