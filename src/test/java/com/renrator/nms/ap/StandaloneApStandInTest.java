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
import com.renrator.nms.ap.tlv.ApSysDiagnostics;
import com.renrator.nms.ap.tlv.data.StandalonePublicInfo;
import com.renrator.nms.cpe.config.BasicCpeInfo;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.mrm.ServerTestSupport;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.stubs.ap.ApStandIn;
import com.renrator.stubs.cpe.CpeStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A lite server with its device managers loads a standalone access point from the stand-in on
 * 127.0.0.2 the way the client's Standalone AP Configuration and group login do.
 */
public class StandaloneApStandInTest {

	static final String SERIAL = "WAB071334500001";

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
			assertTrue(remote.acquireReadWriteLockForMesh(-4, client, 1200).getReturnStatus());
			StandaloneApInfo sap = new StandaloneApInfo();
			sap.setIpAddr(ip);
			sap.setApSerialNo(info.getSerialNo());
			sap.setApMac(RenratorMacAddress.getLongMacAddress(info.getMacAddress()));
			sap.setApGroupName(info.getGroupName());
			sap.setPreloadAp(true);
			StandaloneApMgr mgr = remote.getStandaloneApMgr(client);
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
			ApNode edited = (ApNode) node.getClone();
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
}
