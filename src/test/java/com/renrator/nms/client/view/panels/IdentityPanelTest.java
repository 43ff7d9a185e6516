package com.renrator.nms.client.view.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assume.assumeFalse;

import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.mrm.ServerTestSupport;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The Network tab of Configure Mesh on a mesh in controller mode: OK with the controller domain
 * pass phrase left empty is refused; OK with the phrase untouched keeps the stored one, also in
 * static mode. Needs a display (the tab reports input errors in message boxes).
 */
public class IdentityPanelTest {

	@Test(timeout = 60000)
	public void emptyPassPhraseInControllerModeIsRefused() throws Exception {
		MeshwideConfig mc = controllerModeMesh();
		assertFalse(openAndOk(mc));
	}

	@Test(timeout = 60000)
	public void untouchedPassPhraseInStaticModeKeepsTheStoredOne() throws Exception {
		MeshwideConfig mc = controllerModeMesh();
		mc.getMmc().saveClearTxtMobilityPassPhrase("0a1b2c");
		RenratorUtil.setModeStatic(true);
		try {
			openAndOk(mc);
		} finally {
			RenratorUtil.setModeStatic(false);
		}
		assertEquals("0a1b2c", mc.getMmc().retreiveMobilityPassPhrase());
	}

	private static MeshwideConfig controllerModeMesh() {
		MeshwideConfig mc = new MeshwideConfig();
		mc.getMmc().setUserSpecifiedMeshId(1);
		mc.getUm().setMeshName("mesh");
		mc.getNia().setIpAddr(RenratorIpAddress.getIpAddress("10.0.0.1"));
		mc.getNia().setIpMask(RenratorIpAddress.getIpAddress("255.255.255.0"));
		mc.getNia().setIpGateway(RenratorIpAddress.getIpAddress("10.0.0.254"));
		mc.getMmc().setRoamingMode((short) 1);
		mc.getMmc().setMobilityDomain("domain");
		return mc;
	}

	/** Opens the tab on a one-node mesh with this configuration and presses OK. */
	private static boolean openAndOk(MeshwideConfig mc) throws Exception {
		assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
		// the client's main window, of which the tab reads only the current mesh (none: -1)
		ServerTestSupport.bareMainWindow(true);

		int headIp = mc.getNia().getIpAddr();
		NodeSysConfig config = new NodeSysConfig(headIp, true);
		config.setMc(mc);
		// product 2010, TLV version 8: the pass phrase field is shown
		config.getOc().setTlvVersion(2010 << 8 | 8);
		NmsNodeCollection nodes = new NmsNodeCollection();
		nodes.put("" + headIp, new NmsNode(headIp, config));
		nodes.setHeadNodeIp(headIp);
		Field hash = NmsNodeCollection.class.getDeclaredField("clientInstanceHash");
		hash.setAccessible(true);
		if (NmsNodeCollection.getClientInstanceHash() == null)
			hash.set(null, new HashMap<String, NmsNodeCollection>());
		NmsNodeCollection.getClientInstanceHash().put("-1", nodes);

		final HashMap<String, MeshwideConfig> mcMap = new HashMap<String, MeshwideConfig>();
		mcMap.put("" + headIp, mc);
		ServerTestSupport.answerMessageBoxes();
		final AtomicBoolean ok = new AtomicBoolean();
		try {
			SwingUtilities.invokeAndWait(() -> {
				IdentityPanel panel = new IdentityPanel(mcMap);
				try {
					ok.set(panel.doOk(null));
				} catch (NullPointerException noServer) {
					// an accepted OK goes on to log the save at the server, which this test does not run
					ok.set(true);
				}
			});
		} finally {
			NmsNodeCollection.getClientInstanceHash().remove("-1");
			ServerTestSupport.bareMainWindow(false);
		}
		return ok.get();
	}
}
