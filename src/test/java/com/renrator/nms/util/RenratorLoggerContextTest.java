package com.renrator.nms.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrator.nms.gui.NmsclGuiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

/**
 * The first start copies the bundled logback.xml into the settings folder.
 */
public class RenratorLoggerContextTest {

	@Test
	public void firstStartStoresTheVersionOfTheCopiedFile() throws Exception {
		File home = Files.createTempDirectory("logback").toFile();
		System.setProperty("user.home", home.getAbsolutePath());
		File settings = new File(home, NmsclGuiUtils.getUserDefaultDirectory());
		settings.mkdir();

		RenratorLoggerContext.getLoggerContext();

		assertTrue(new File(settings, "logback.xml").exists());
		// the next start reads this version and keeps the file (and what the user edits in it)
		Properties stored = new Properties();
		File nmsProperties = new File(settings, "NmsProperties.ftb");
		if (nmsProperties.exists()) {
			try (InputStream in = new FileInputStream(nmsProperties)) {
				stored.load(in);
			}
		}
		assertEquals("3", stored.getProperty("logbackFileVersion"));
	}
}
