package com.renrator.nms.ap.client.view.infodisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.mrm.ServerTestSupport;
import com.renrator.nms.util.RenratorIpAddress;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The AP-controller tunnel settings: OK with the tunnel checkbox unticked saves the tunnel off.
 */
public class ApCtrlTunnelEditorPanelTest {

	@BeforeClass
	public static void useTempHome() throws Exception {
		File home = Files.createTempDirectory("aptunnel").toFile();
		System.setProperty("user.home", home.getAbsolutePath());
		ServerTestSupport.answerMessageBoxes();
	}

	@Test
	public void okWithTheTunnelOffIsSaved() {
		ApSysConfig config = new ApSysConfig(1, RenratorIpAddress.getIpAddress("127.0.0.2"), true);
		// the tunnel is off, so the panel opens with the box unticked and the address fields empty
		ApCtrlTunnelEditorPanel panel = new ApCtrlTunnelEditorPanel(config, true);

		assertTrue(panel.doOk(null));
		assertEquals(0, config.getApControllerConfig().getApRoamingMode());
	}
}
