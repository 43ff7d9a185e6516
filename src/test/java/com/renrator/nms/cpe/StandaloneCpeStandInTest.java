package com.renrator.nms.cpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.config.CpeInfoCollection;
import com.renrator.nms.cpe.client.view.panels.ScpeLoginDialog;
import com.renrator.nms.cpe.model.CpeNode;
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
			INmsConfigRemote remote = ServerTestSupport.adminSession();
			long client = RenratorUtil.getClientId();

			// Standalone CPE Configuration > Add: the CPE's basic info
			CpeInfo info = new CpeInfo();
			info.setCpeIpAddress(RenratorIpAddress.getIpAddress("127.0.0.3"));
			info.saveUserName("admin");
			info.saveClearTextPwd("renrator");
			info.setPreload(true);
			info.setStandAloneCpe(true);
			info.setWriteToFile(true);
			info = (CpeInfo) remote.getBasicCpeInfo(client, info);
			assertNotNull(info);
			assertEquals(SERIAL, info.getCpeSerialStr());

			// Apply
			CpeInfoCollection infos = remote.getCpeInfoCollection(client);
			infos.addCpeInfo(info);
			assertTrue(remote.setCpeInfoCollection(client, infos).getReturnStatus());

			CpeNode node = null;
			for (int k = 0; k < 60 && node == null; k++) {
				Thread.sleep(500);
				node = CpeNodeCollection.getInstance().getCpeNode(cpe.serialInt);
			}
			assertNotNull("CPE not loaded", node);
			for (int k = 0; k < 20 && node.getCpeSysConfig() == null; k++)
				Thread.sleep(500);
			assertEquals("cpe-00001", node.getCpeSysConfig().getCpeCommonParam().getCpeNodeName());

			// the inventory row and Standalone CPE Performance: type (config state), model,
			// firmware, MACs and an uptime counted from the CPE's start
			assertEquals(2, info.getCpeConfigState());
			assertEquals("HOTCLIENT 2100", node.getModelDescription());
			assertEquals("2.1.0", node.getCpeSysConfig().getCpeMiscConfig().getSwVersion());
			assertEquals(RenratorMacAddress.getStrMacAddress(cpe.mac), node.getCpeSysConfig().getCpeMiscConfig().getRadioMacAddr());
			assertNotNull(node.getCpeSysConfig().getCpeMiscConfig().getEthMacAddr());
			long up = System.currentTimeMillis() - node.getCpeSysConfig().getCpeCommonParam().getBootupTime();
			assertTrue("uptime " + up, up >= 0 && up < 120000);
		}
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
