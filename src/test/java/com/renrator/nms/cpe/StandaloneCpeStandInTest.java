package com.renrator.nms.cpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.config.CpeInfoCollection;
import com.renrator.nms.cpe.client.view.panels.ScpeLoginDialog;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.tlv.CpeSysConfig;
import com.renrator.nms.cpe.tlv.data.CpeApPriorityConfig;
import com.renrator.nms.cpe.tlv.data.CpeNeighborApInfo;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.mrm.ServerTestSupport;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.stubs.cpe.CpeStandIn;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A lite server with its device managers adds and loads a standalone CPE from the stand-in on
 * 127.0.0.3 the way the client's Standalone CPE Configuration does.
 */
public class StandaloneCpeStandInTest {

	static final String SERIAL = "WAB071338000001";

	@Test(timeout = 180000)
	public void standaloneCpeLoadsWithConfiguration() throws Exception {
		ServerTestSupport.startLiteWithDevices();
		try (CpeStandIn cpe = new CpeStandIn("127.0.0.3", SERIAL, "admin", "renrator")) {
			CpeInfo info = add(ServerTestSupport.adminSession(), "127.0.0.3");
			assertEquals(SERIAL, info.getCpeSerialStr());
			CpeNode node = loaded(cpe);
			assertEquals("cpe-00001", node.getCpeSysConfig().getCpeCommonParam().getCpeNodeName());

			// the inventory row and Standalone CPE Performance: type (config state), model,
			// firmware, MACs and an uptime counted from the CPE's start
			assertEquals(2, info.getCpeConfigState());
			assertEquals("HOTCLIENT 2100", node.getModelDescription());
			assertEquals("2.1.0", node.getCpeSysConfig().getCpeMiscConfig().getSwVersion());
			assertEquals(RenratorMacAddress.getStrMacAddress(cpe.mac), node.getCpeSysConfig().getCpeMiscConfig().getRadioMacAddr());
			assertNotNull(node.getCpeSysConfig().getCpeMiscConfig().getEthMacAddr());
			// Country Code...: the country it starts in
			assertEquals(840, node.getCpeSysConfig().getCpeMiscConfig().getCountryCode());
			long up = System.currentTimeMillis() - node.getCpeSysConfig().getCpeCommonParam().getBootupTime();
			assertTrue("uptime " + up, up >= 0 && up < 120000);
		}
	}

	/**
	 * CPE Settings (name, key), Radio Settings (SSID) and the AP Priority List (two entries, at
	 * the CPE's TLV version) saved as the client does, then read back by Refresh CPE.
	 */
	@Test(timeout = 180000)
	public void savedConfigurationComesBackOnRefresh() throws Exception {
		ServerTestSupport.startLiteWithDevices();
		try (CpeStandIn cpe = new CpeStandIn("127.0.0.8", "WAB071338000008", "admin", "renrator")) {
			INmsConfigRemote remote = ServerTestSupport.adminSession();
			long client = RenratorUtil.getClientId();
			add(remote, "127.0.0.8");
			loaded(cpe);
			assertTrue(remote.acquireReadWriteLockForCpe(cpe.serialInt, client, 1200).getReturnStatus());
			CpeNode node = remote.getCpeNode(client, cpe.serialInt, false);
			CpeSysConfig sc = node.getCpeSysConfig();
			sc.getCpeCommonParam().setCpeNodeName("roof");
			sc.getCpeCommonParam().setCpeQueryField1("key-1");
			sc.getCpeVapConfig().setSSID("field-net");
			for (int k = 0; k < 2; k++) {
				CpeApPriorityConfig ap = new CpeApPriorityConfig();
				ap.setBSSID(0x0018C2AA0001L + k);
				ap.setRSSI(30);
				ap.setIndex((byte) k);
				ap.setAddFlag(1);
				sc.getCpeApPriorityConfig().add(ap);
			}
			assertTrue(remote.setStandAloneCpeNode(client, node).getReturnStatus());

			sc = remote.getCpeNode(client, cpe.serialInt, true).getCpeSysConfig();
			assertEquals("roof", sc.getCpeCommonParam().getCpeNodeName());
			assertEquals("key-1", sc.getCpeCommonParam().getCpeQueryField1());
			assertEquals("field-net", sc.getCpeVapConfig().getSSID());
			assertEquals(2, sc.getCpeApPriorityConfig().size());
			assertEquals(0x0018C2AA0002L, sc.getCpeApPriorityConfig().get(1).getBSSID());
		}
	}

	/** AP Neighbors: the access points the CPE hears, after Refresh CPE. */
	@Test(timeout = 180000)
	public void neighboursTheCpeHearsAreShown() throws Exception {
		ServerTestSupport.startLiteWithDevices();
		try (CpeStandIn cpe = new CpeStandIn("127.0.0.9", "WAB071338000009", "admin", "renrator")) {
			INmsConfigRemote remote = ServerTestSupport.adminSession();
			add(remote, "127.0.0.9");
			loaded(cpe);
			synchronized (cpe) {
				cpe.neighbors.add(new Object[] { 0x0018C2BB0001L, "north", 6, -60 });
				cpe.neighbors.add(new Object[] { 0x0018C2BB0002L, "south", 11, -70 });
			}
			Map<Long, CpeNeighborApInfo> aps = remote.getCpeNode(RenratorUtil.getClientId(), cpe.serialInt, true)
					.getCpeSysDiagnostics().getCpeAllNeighborInfo().getApInfo();
			assertEquals(2, aps.size());
			assertEquals("south", aps.get(0x0018C2BB0002L).getNeibhborApSsid());
			assertEquals(11, aps.get(0x0018C2BB0002L).getNeighborApChannel());
		}
	}

	/** Standalone CPE Configuration > Add (the CPE's basic info at ip) and Apply. */
	private static CpeInfo add(INmsConfigRemote remote, String ip) throws Exception {
		long client = RenratorUtil.getClientId();
		CpeInfo info = new CpeInfo();
		info.setCpeIpAddress(RenratorIpAddress.getIpAddress(ip));
		info.saveUserName("admin");
		info.saveClearTextPwd("renrator");
		info.setPreload(true);
		info.setStandAloneCpe(true);
		info.setWriteToFile(true);
		info = (CpeInfo) remote.getBasicCpeInfo(client, info);
		assertNotNull(info);
		CpeInfoCollection infos = remote.getCpeInfoCollection(client);
		infos.addCpeInfo(info);
		assertTrue(remote.setCpeInfoCollection(client, infos).getReturnStatus());
		return info;
	}

	/** The CPE's node once the server has loaded its configuration. */
	private static CpeNode loaded(CpeStandIn cpe) throws Exception {
		CpeNode node = null;
		for (int k = 0; k < 60 && (node == null || node.getCpeSysConfig() == null); k++) {
			Thread.sleep(500);
			node = CpeNodeCollection.getInstance().getCpeNode(cpe.serialInt);
		}
		assertNotNull("CPE not loaded", node.getCpeSysConfig());
		return node;
	}

	/**
	 * The lite start's Manage Options "Standalone CPE" (RenratorNMS.RunNmsLite): its login dialog
	 * opens before the main window exists and loads the CPE at the address entered.
	 */
	@Test(timeout = 180000)
	public void liteStartLoginLoadsStandaloneCpe() throws Exception {
		assumeFalse(GraphicsEnvironment.isHeadless());
		ServerTestSupport.startLiteWithDevices();
		RenratorUtil.setModeStandAloneCpe(true);
		try (CpeStandIn cpe = new CpeStandIn("127.0.0.7", "WAB071338000007", "admin", "renrator")) {
			ServerTestSupport.adminSession();
			CpeInfo context = new CpeInfo();
			context.setLoginContext(2);
			SwingUtilities.invokeLater(() -> new ScpeLoginDialog(new JFrame(), true, context).setVisible(true));
			List<Component> fields = new ArrayList<Component>();
			for (int k = 0; k < 40 && fields.size() < 4; k++) {
				Thread.sleep(250);
				fields.clear();
				for (java.awt.Window w : java.awt.Window.getWindows())
					if (w instanceof ScpeLoginDialog && w.isShowing())
						collect(w, fields);
			}
			SwingUtilities.invokeAndWait(() -> {
				String[] values = { "127.0.0.7", "admin", "renrator" };
				int n = 0;
				for (Component f : fields)
					if (f instanceof JTextField)
						((JTextField) f).setText(values[n++]);
				for (Component f : fields)
					if (f instanceof JButton)
						((JButton) f).doClick();
			});
			CpeNode node = null;
			for (int k = 0; k < 60 && (node == null || node.getCpeSysConfig() == null); k++) {
				Thread.sleep(500);
				node = CpeNodeCollection.getInstance().getCpeNode(cpe.serialInt);
			}
			assertEquals("cpe-00007", node.getCpeSysConfig().getCpeCommonParam().getCpeNodeName());
			assertTrue(node.getBasicCpeInfo() instanceof CpeInfo);
			// its inventory row: type and model from the CPE's own table
			assertEquals(2, node.getBasicCpeInfo().getCpeConfigState());
			assertEquals("HOTCLIENT 2100", node.getModelDescription());
		}
	}

	/** The dialog's address, user and password fields in order and its Login button. */
	private static void collect(Container c, List<Component> fields) {
		for (Component k : c.getComponents()) {
			if (k instanceof JTextField && k.isVisible()
					|| k instanceof JButton && "Login".equals(((JButton) k).getText()))
				fields.add(k);
			else if (k instanceof Container)
				collect((Container) k, fields);
		}
	}
}
