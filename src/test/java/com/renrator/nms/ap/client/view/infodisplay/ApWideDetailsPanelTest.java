/*
 * Checks that the review panel built from an AP system config contains a component whose titled
 * border carries the localised title of the AP-controller tunnel section. The class setup points
 * user.home at a fresh temporary directory before any panel is built. A recursive helper walks the
 * Swing component tree to find the section.
 */
package com.renrator.nms.ap.client.view.infodisplay;

import static org.junit.Assert.assertTrue;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JComponent;
import javax.swing.border.TitledBorder;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The review of an AP configuration before it is applied lists the AP-controller tunnel section.
 */
public class ApWideDetailsPanelTest {

	@BeforeClass
	public static void useTempHome() throws Exception {
		File home = Files.createTempDirectory("apdetails").toFile();
		System.setProperty("user.home", home.getAbsolutePath());
	}

	/**
	 * Searches depth first and stops at the first match. A container whose border has a different
	 * title is still descended into, so the section may sit at any nesting level.
	 */
	private static boolean hasSection(Container container, String title) {
		for (Component child : container.getComponents()) {
			// The wanted title is the receiver of equals, so a titled border with a null title
			// simply fails to match.
			if (child instanceof JComponent && ((JComponent) child).getBorder() instanceof TitledBorder
					&& title.equals(((TitledBorder) ((JComponent) child).getBorder()).getTitle()))
				return true;
			if (child instanceof Container && hasSection((Container) child, title))
				return true;
		}
		return false;
	}

	@Test
	public void tunnelSectionIsShown() {
		ApSysConfig config = new ApSysConfig(1, RenratorIpAddress.getIpAddress("127.0.0.2"), true);
		ApWideDetailsPanel panel = new ApWideDetailsPanel(config, "review", true);

		assertTrue(hasSection(panel, ApGuiUtils.getBundleString("AP-Controller_Tunnel_Configuration")));
	}
}
