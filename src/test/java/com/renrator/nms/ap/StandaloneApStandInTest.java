package com.renrator.nms.ap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.ApDataCollection;
import com.renrator.nms.ap.store.ApSerialHash;
import com.renrator.nms.ap.store.RogueApHash;
import com.renrator.nms.ap.store.VapGroupMgr;
import com.renrator.nms.ap.tlv.ApNodeChannelUsage;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApSysDiagnostics;
import com.renrator.nms.ap.tlv.data.StandalonePublicInfo;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.cpe.config.BasicCpeInfo;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.mrm.ServerTestSupport;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.users.NmsAclUtil;
import com.renrator.nms.util.DiagnosticParams;
import com.renrator.nms.util.IperfResults;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.stubs.ap.ApStandIn;
import com.renrator.stubs.cpe.CpeStandIn;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A lite server with its device managers loads a standalone access point from the stand-in on
 * 127.0.0.2 the way the client's Standalone AP Configuration and group login do.
 */
public class StandaloneApStandInTest {

	static final String SERIAL = "WAB071334500001";

	private static INmsConfigRemote remote;

	@Test(timeout = 180000)
	public void standaloneApLoadsWithGroupsAndConfiguration() throws Exception {
		ServerTestSupport.startLiteWithDevices();
		try (ApStandIn ap = new ApStandIn("127.0.0.2", SERIAL, "apgroup", "admin", "renrator")) {
			INmsConfigRemote remote = ServerTestSupport.adminSession();
			long client = RenratorUtil.getClientId();
			int ip = RenratorIpAddress.getIpAddress("127.0.0.2");

			// Standalone AP Configuration > Add: the AP's public info
			StandalonePublicInfo info = remote.getStandaloneApInfo(client, ip);
			assertNotNull(info);
			assertEquals(SERIAL, info.getSerialNo());
			assertEquals("apgroup", info.getGroupName());
			// where no device answers the panel gets null and asks for the serial by hand
			assertNull(remote.getStandaloneApInfo(client, RenratorIpAddress.getIpAddress("127.0.0.9")));

			// Apply, with the AP write lock the client takes first
			assertTrue(remote.acquireReadWriteLockForMesh(NmsAclUtil.STANDALONE_AP_CONFIGURATOIN, client, 1200).getReturnStatus());
			StandaloneApInfo sap = new StandaloneApInfo();
			sap.setIpAddr(ip);
			sap.setApSerialNo(info.getSerialNo());
			sap.setApMac(RenratorMacAddress.getLongMacAddress(info.getMacAddress()));
			sap.setApGroupName(info.getGroupName());
			sap.setPreloadAp(true);
			StandaloneApMgr mgr = remote.getStandaloneApMgr(client);
			mgr.clear();
			mgr.addSApLoginInfo(sap);
			assertTrue(remote.setStandaloneApMgr(client, mgr).getReturnStatus());

			// Load Standalone Access Point: group login, once the server knows the AP; a wrong
			// password is reported
			for (int k = 0; k < 40 && !ApSerialHash.getInstance().containsKey("" + sap.getApSerialNoInt()); k++)
				Thread.sleep(500);
			assertFalse(remote.loginIntoAp(client, sap, "admin", "wrong", false).getReturnStatus());
			assertTrue(remote.loginIntoAp(client, sap, "admin", "renrator", false).getReturnStatus());

			ApNode node = null;
			for (int k = 0; k < 60 && node == null; k++) {
				Thread.sleep(500);
				node = ApNodeCollection.getInstance(0).getApNode(sap.getApSerialNoInt());
			}
			assertNotNull("AP not loaded", node);
			assertEquals("ap-00001", node.getApSysConfig().getApName());
			assertTrue(ApGroupCollection.getInstance().containsKey("apgroup"));
			assertTrue(VapGroupMgr.getInstance().getVapGroup("apgroup").containsKey("vap-data"));
			assertEquals("guest", node.getApSysConfig().getVapConfigList().get("vap-guest").getSSID());
			int serial = sap.getApSerialNoInt();

			// AP configuration, with the group's write lock: a changed AP name goes to the AP (SET, COMMIT)
			assertTrue(remote.acquireReadWriteLockForApGroup("apgroup", client, 1200).getReturnStatus());
			ApNode edited = node.getClone();
			edited.getApSysConfig().setApName("renamed");
			assertTrue(remote.setApNode(0, client, edited).getReturnStatus());
			for (int k = 0; k < 20 && !ap.apName().equals("renamed"); k++)
				Thread.sleep(500);
			assertEquals("renamed", ap.apName());

			// statistics: get all stats, the AP pushes counters that grow
			ApSysDiagnostics diag = ApDataCollection.getApSysDiagnostics(serial);
			long before = diag.getEthPerf().getRxpkts();
			assertTrue(remote.sendMessageToApNode(0, client, serial, 7, null, null, 1, false).getReturnStatus());
			for (int k = 0; k < 20 && diag.getEthPerf().getRxpkts() <= before; k++)
				Thread.sleep(500);
			assertTrue(diag.getEthPerf().getRxpkts() > before);

			// rogue AP list from NMAP_NOTIFY
			assertTrue(ap.pushNmap());
			RogueApHash rogues = null;
			for (int k = 0; k < 20 && (rogues == null || rogues.size() < 2); k++) {
				Thread.sleep(500);
				rogues = remote.getRogueApHash(client);
			}
			assertTrue(rogues.toString(), rogues.containsKey("" + 0x0018C2AA0001L) && rogues.containsKey("" + 0x0018C2AA0002L));

			// a CPE behind the AP: its config-ready event, the server loads it through the AP
			ap.cpe = new CpeStandIn("127.0.0.4", "WAB071338000002", "admin", "renrator", false);
			assertTrue(ap.pushCpe());
			CpeNode cpeNode = null;
			for (int k = 0; k < 40 && cpeNode == null; k++) {
				Thread.sleep(500);
				cpeNode = CpeNodeCollection.getInstance().getCpeNode(ap.cpe.serialInt);
			}
			assertNotNull("CPE behind the AP not loaded", cpeNode);
			// Manage CPE Nodes: with the CPE's write lock its configuration comes through the AP
			assertTrue(remote.acquireReadWriteLockForCpe(ap.cpe.serialInt, client, 1200).getReturnStatus());
			BasicCpeInfo manage = cpeNode.getBasicCpeInfo().getClone();
			manage.setCpeManageStatus(1);
			assertTrue(remote.manageCpeList(client, new ArrayList<BasicCpeInfo>(List.of(manage))).getReturnStatus());
			for (int k = 0; k < 40 && cpeNode.getCpeSysConfig() == null; k++) {
				Thread.sleep(500);
				cpeNode = CpeNodeCollection.getInstance().getCpeNode(ap.cpe.serialInt);
			}
			assertEquals("cpe-00002", cpeNode.getCpeSysConfig().getCpeCommonParam().getCpeNodeName());

			// reboot: the AP drops its links and is reported down
			assertTrue(remote.sendMessageToApNode(0, client, serial, 1, null, null, 1, false).getReturnStatus());
			for (int k = 0; k < 20 && node.isApNodeUp(); k++) {
				Thread.sleep(500);
				node = ApNodeCollection.getInstance(0).getApNode(serial);
			}
			assertFalse(node.isApNodeUp());
		}
	}

	/** VAP Group Configuration (and Access Point > Edit) asks for a VAP page; the AP stays up. */
	@Test(timeout = 180000)
	public void vapGroupConfigurationKeepsTheApUp() throws Exception {
		ServerTestSupport.startLiteWithDevices();
		try (ApStandIn ap = new ApStandIn("127.0.0.21", "WAB071334500021", "jobgroup", "admin", "renrator")) {
			ApNode node = load("127.0.0.21");
			ApNode after = session().getVapPagePreviewDetails(0, RenratorUtil.getClientId(),
					node.getSerialNo(), "vap-data", true);
			assertTrue(after.isApNodeUp());
			assertEquals("data", after.getApSysConfig().getVapConfigList().get("vap-data").getSSID());
			assertTrue(send(node, 7, null, null).getReturnStatus());
		}
	}

	/** Country Code: the AP keeps the code, and Refresh configuration shows it and its CPE. */
	@Test(timeout = 180000)
	public void countryCodeAndCpeListShowAfterRefresh() throws Exception {
		ServerTestSupport.startLiteWithDevices();
		try (ApStandIn ap = new ApStandIn("127.0.0.22", "WAB071334500022", "jobgroup", "admin", "renrator")) {
			ApNode node = load("127.0.0.22");
			ap.cpe = new CpeStandIn("127.0.0.23", "WAB071338000022", "admin", "renrator", false);
			assertTrue(ap.pushCpe());
			ApSysConfig cfg = ApDataCollection.getApSysConfigFromCache(node.getSerialNo());
			for (int k = 0; k < 20 && cfg.getFtApCpeList().get("" + ap.cpe.serialInt) == null; k++)
				Thread.sleep(250);
			assertTrue(send(node, 6, Integer.valueOf(124), null).getReturnStatus());
			ApNode refreshed = session().getApNode(0, RenratorUtil.getClientId(), node.getSerialNo(), true);
			assertEquals(124, refreshed.getApSysConfig().getApWc().getCountryCode());
			assertNotNull(refreshed.getApSysConfig().getFtApCpeList().get("" + ap.cpe.serialInt));
		}
	}

	/** Run Diagnostic Tests, ping: the CPE behind the AP answers, another address does not. */
	@Test(timeout = 180000)
	public void pingReachesOnlyTheCpeBehindTheAp() throws Exception {
		ServerTestSupport.startLiteWithDevices();
		try (ApStandIn ap = new ApStandIn("127.0.0.24", "WAB071334500024", "jobgroup", "admin", "renrator")) {
			ApNode node = load("127.0.0.24");
			ap.cpe = new CpeStandIn("127.0.0.25", "WAB071338000024", "admin", "renrator", false);
			ApSysConfig cfg = ApDataCollection.getApSysConfigFromCache(node.getSerialNo());
			for (int target : new int[] { ap.cpe.serialInt, RenratorIpAddress.getIpAddress("127.0.0.26") }) {
				diagnose(node, cfg, 10, target);
				assertEquals(target == ap.cpe.serialInt ? 5 : 0, cfg.getPingResults().getRxPkts());
			}
		}
	}

	/** Run Diagnostic Tests, iperf (TCP, UDP): rates both ways to the CPE behind the AP only. */
	@Test(timeout = 180000)
	public void iperfReachesOnlyTheCpeBehindTheAp() throws Exception {
		ServerTestSupport.startLiteWithDevices();
		try (ApStandIn ap = new ApStandIn("127.0.0.32", "WAB071334500032", "jobgroup", "admin", "renrator")) {
			ApNode node = load("127.0.0.32");
			ap.cpe = new CpeStandIn("127.0.0.33", "WAB071338000032", "admin", "renrator", false);
			ApSysConfig cfg = ApDataCollection.getApSysConfigFromCache(node.getSerialNo());
			IperfResults iperf = cfg.getIperfResults();
			diagnose(node, cfg, 8, RenratorIpAddress.getIpAddress("127.0.0.34"));
			assertEquals(0, iperf.getThruput1(), 0);
			diagnose(node, cfg, 8, ap.cpe.serialInt);
			assertEquals(RenratorIpAddress.getIpAddressString(ap.cpe.serialInt), iperf.getToIpAddr1());
			assertTrue(iperf.getThruput1() > 0 && iperf.getThruput2() > 0);
			// UDP, held to the 30 Mbits/sec the server asks for
			diagnose(node, cfg, 9, ap.cpe.serialInt);
			assertEquals("UDP", iperf.getProtocol1());
			assertTrue(iperf.getThruput1() > 0 && iperf.getThruput1() <= 30 && iperf.getThruput2() <= 30);
		}
	}

	/** Advanced Tools > Spectrum Analysis: the usage of the AP's radio channel. */
	@Test(timeout = 180000)
	public void spectrumAnalysisShowsTheRadioChannel() throws Exception {
		ServerTestSupport.startLiteWithDevices();
		try (ApStandIn ap = new ApStandIn("127.0.0.27", "WAB071334500027", "jobgroup", "admin", "renrator")) {
			ApNode node = load("127.0.0.27");
			ApNodeChannelUsage usage = new ApNodeChannelUsage();
			usage.setRadioIndex((byte) 0);
			usage.setAnalysisType(ApNodeChannelUsage.SPECTRUM_ANALYSIS);
			assertTrue(send(node, 15, usage, null).getReturnStatus());
			ApSysConfig cfg = ApDataCollection.getApSysConfigFromCache(node.getSerialNo());
			for (int k = 0; k < 20 && cfg.getApNodeChannelUsage().getChannelsUsage() == null; k++)
				Thread.sleep(250);
			assertEquals(6, cfg.getApNodeChannelUsage().getRadioChan()[0]);
			// the AP and one of its two rogues use channel 6
			assertEquals(Byte.valueOf((byte) 66), cfg.getApNodeChannelUsage().getChannelsUsage()[0]);
		}
	}

	/** Upgrade Software: the image goes over, and after the activation the AP runs its version. */
	@Test(timeout = 180000)
	public void upgradedApComesBackWithTheImageVersion() throws Exception {
		ServerTestSupport.startLiteWithDevices();
		try (ApStandIn ap = new ApStandIn("127.0.0.28", "WAB071334500028", "jobgroup", "admin", "renrator")) {
			ApNode node = load("127.0.0.28");
			// header: magic, version, header length, magic; then the image
			ByteBuffer image = ByteBuffer.allocate(70000);
			image.putInt(1179210309).put("4.6.1.0".getBytes()).position(36);
			image.putInt(56).position(52);
			image.putInt(1414087749);
			File f = File.createTempFile("ap-", ".bin");
			Files.write(f.toPath(), image.array());
			INmsConfigRemote remote = session();
			ArrayList<Integer> nodes = new ArrayList<Integer>(List.of(node.getSerialNo()));
			long client = RenratorUtil.getClientId();
			assertTrue(remote.sendMessageToUpgradeApNode(0, client, 2, f.getPath(), 1, false, new ArrayList<String>(), nodes).getReturnStatus());
			assertTrue(remote.sendMessageToUpgradeApNode(0, client, 3, f.getPath(), 10, false, new ArrayList<String>(), nodes).getReturnStatus());
			node = reloadAfterDown(node, "127.0.0.28");
			assertEquals("4.6.1.0", node.getApSysConfig().getApMc().getSwVersion());
		}
	}

	/** Factory reset: the AP goes down and comes back with its first configuration. */
	@Test(timeout = 180000)
	public void factoryResetRestoresTheFirstConfiguration() throws Exception {
		ServerTestSupport.startLiteWithDevices();
		try (ApStandIn ap = new ApStandIn("127.0.0.29", "WAB071334500029", "jobgroup", "admin", "renrator")) {
			ApNode node = load("127.0.0.29");
			assertTrue(send(node, 6, Integer.valueOf(124), null).getReturnStatus());
			assertTrue(send(node, 5, null, null).getReturnStatus());
			node = reloadAfterDown(node, "127.0.0.29");
			assertEquals(840, node.getApSysConfig().getApWc().getCountryCode());
		}
	}

	/** A CPE behind the AP: its Statistics come through the AP, and a reboot shows it down and up. */
	@Test(timeout = 180000)
	public void cpeBehindTheApShowsStatisticsAndReboots() throws Exception {
		ServerTestSupport.startLiteWithDevices();
		try (ApStandIn ap = new ApStandIn("127.0.0.30", "WAB071334500030", "jobgroup", "admin", "renrator")) {
			ApNode apNode = load("127.0.0.30");
			ap.cpe = new CpeStandIn("127.0.0.31", "WAB071338000030", "admin", "renrator", false);
			assertTrue(ap.pushCpe());
			int cpe = ap.cpe.serialInt;
			CpeNode node = null;
			for (int k = 0; k < 40 && node == null; k++) {
				Thread.sleep(250);
				node = CpeNodeCollection.getInstance().getCpeNode(cpe);
			}
			// Manage CPE Nodes, as the first test does
			INmsConfigRemote remote = session();
			long client = RenratorUtil.getClientId();
			assertTrue(remote.acquireReadWriteLockForCpe(cpe, client, 1200).getReturnStatus());
			BasicCpeInfo manage = node.getBasicCpeInfo().getClone();
			manage.setCpeManageStatus(1);
			assertTrue(remote.manageCpeList(client, new ArrayList<BasicCpeInfo>(List.of(manage))).getReturnStatus());
			waitForCpe(cpe, true);
			assertTrue(remote.sendMessageToCpeNode(client, cpe, 2, 5, 60, 0, false).getReturnStatus());
			node = CpeNodeCollection.getInstance().getCpeNode(cpe);
			for (int k = 0; k < 20 && node.getCpeSysDiagnostics().getCpeDiagPerformance().getRxFrames() == 0; k++)
				Thread.sleep(250);
			assertTrue(node.getCpeSysDiagnostics().getCpeDiagPerformance().getRxFrames() > 0);
			assertTrue(remote.sendMessageToCpeNode(client, cpe, 1, null, null, 0, false).getReturnStatus());
			waitForCpe(cpe, false);
			// and back in the AP's CPE list
			ApSysConfig cfg = ApDataCollection.getApSysConfigFromCache(apNode.getSerialNo());
			for (int k = 0; k < 40 && cfg.getFtApCpeList().get("" + cpe) == null; k++)
				Thread.sleep(250);
			assertNotNull(cfg.getFtApCpeList().get("" + cpe));
			// back unmanaged (the server resets that when it is gone): Manage CPE Nodes brings it up
			for (int k = 0; k < 40 && (node = CpeNodeCollection.getInstance().getCpeNode(cpe)) == null; k++)
				Thread.sleep(250);
			manage = node.getBasicCpeInfo().getClone();
			manage.setCpeManageStatus(1);
			assertTrue(remote.manageCpeList(client, new ArrayList<BasicCpeInfo>(List.of(manage))).getReturnStatus());
			waitForCpe(cpe, true);
		}
	}

	/** Load Standalone Access Point of the stand-in at ip, as the first test does. */
	private static ApNode load(String address) throws Exception {
		INmsConfigRemote remote = session();
		long client = RenratorUtil.getClientId();
		int ip = RenratorIpAddress.getIpAddress(address);
		StandalonePublicInfo info = remote.getStandaloneApInfo(client, ip);
		assertTrue(remote.acquireReadWriteLockForMesh(NmsAclUtil.STANDALONE_AP_CONFIGURATOIN, client, 1200).getReturnStatus());
		StandaloneApInfo sap = new StandaloneApInfo();
		sap.setIpAddr(ip);
		sap.setApSerialNo(info.getSerialNo());
		sap.setApMac(RenratorMacAddress.getLongMacAddress(info.getMacAddress()));
		sap.setApGroupName(info.getGroupName());
		sap.setPreloadAp(true);
		// the access points of earlier tests are gone: the list holds this one only
		StandaloneApMgr mgr = remote.getStandaloneApMgr(client);
		mgr.clear();
		mgr.addSApLoginInfo(sap);
		assertTrue(remote.setStandaloneApMgr(client, mgr).getReturnStatus());
		remote.releaseReadWriteLockForMesh(NmsAclUtil.STANDALONE_AP_CONFIGURATOIN, client);
		for (int k = 0; k < 40 && !ApSerialHash.getInstance().containsKey("" + sap.getApSerialNoInt()); k++)
			Thread.sleep(250);
		assertTrue(remote.loginIntoAp(client, sap, "admin", "renrator", false).getReturnStatus());
		ApNode node = null;
		for (int k = 0; k < 60 && (node == null || !node.isApNodeUp()); k++) {
			Thread.sleep(250);
			node = ApNodeCollection.getInstance(0).getApNode(sap.getApSerialNoInt());
		}
		assertTrue("AP not loaded", node != null && node.isApNodeUp());
		assertTrue(remote.acquireReadWriteLockForApGroup("jobgroup", client, 1200).getReturnStatus());
		return node;
	}

	/** One admin session for the class, so that the locks its tests take stay its own. */
	private static INmsConfigRemote session() throws Exception {
		if (remote == null)
			remote = ServerTestSupport.adminSession();
		return remote;
	}

	/** Waits until the AP is reported down, then loads it again. */
	private static ApNode reloadAfterDown(ApNode node, String address) throws Exception {
		int serial = node.getSerialNo();
		for (int k = 0; k < 40 && node.isApNodeUp(); k++) {
			Thread.sleep(250);
			node = ApNodeCollection.getInstance(0).getApNode(serial);
		}
		assertFalse(node.isApNodeUp());
		Thread.sleep(1000);
		return load(address);
	}

	private static void waitForCpe(int serial, boolean up) throws Exception {
		CpeNode node = null;
		for (int k = 0; k < 80 && (node == null || node.isCpeNodeUp() != up); k++) {
			Thread.sleep(250);
			node = CpeNodeCollection.getInstance().getCpeNode(serial);
		}
		assertEquals(up, node != null && node.isCpeNodeUp());
	}

	/** Runs diagnostic job (ping, iperf) from the AP to target and waits for its output. */
	private static void diagnose(ApNode node, ApSysConfig cfg, int job, int target) throws Exception {
		cfg.getApfd().setFile_bytes(null);
		DiagnosticParams params = new DiagnosticParams(cfg.getMyIpAddress(), cfg.getApSerialNoStr(), target, "");
		assertTrue(send(node, job, Integer.valueOf(target), params).getReturnStatus());
		for (int k = 0; k < 20 && cfg.getApfd().getFile_bytes() == null; k++)
			Thread.sleep(250);
		Thread.sleep(250);
	}

	private static ApResult send(ApNode node, int job, Object value, Object value2) throws Exception {
		return session().sendMessageToApNode(0, RenratorUtil.getClientId(), node.getSerialNo(), job,
				value, value2, 0, false);
	}
}
