package com.renrator.nms.client.view.mobility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrator.nms.mob.view.MobilityViewCollection;
import com.renrator.nms.mob.view.MobilityViewConfig;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Finishing the wizard for an ordinary (non-CIS) mobility view must store the view under the name
 * that was entered.
 */
public class MobilityViewConfigPanelTest {

	@BeforeClass
	public static void useTempHome() throws Exception {
		File home = Files.createTempDirectory("mobview").toFile();
		System.setProperty("user.home", home.getAbsolutePath());
	}

	@Test
	public void nonCisViewKeepsItsName() {
		MobilityViewConfig config = new MobilityViewConfig();
		config.setViewName("Floor1");
		MobilityViewConfigPanel panel = new MobilityViewConfigPanel(config, MobilityViewCollection.getInstance());

		assertTrue(panel.executeAtFinish());
		assertEquals("Floor1", config.getViewName());
	}
}
