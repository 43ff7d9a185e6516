/*
 * Points user.home to a new temp folder and creates the settings folder in it. It then logs one
 * record through the server logger and one through the client logger, and finds both in the server
 * event log file.
 */
package com.renrator.nms.util;

import static org.junit.Assert.assertTrue;

import com.renrator.nms.gui.NmsclGuiUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The server and client loggers share the event log file.
 */
public class ThreadLogManagerTest {

	@Test
	public void clientRecordsAreLoggedAfterTheServerLogger() throws Exception {
		File home = Files.createTempDirectory("eventlog").toFile();
		// Set before either logger is first used in this test, so the log files are looked for
		// under the temp folder.
		System.setProperty("user.home", home.getAbsolutePath());
		File settings = new File(home, NmsclGuiUtils.getUserDefaultDirectory());
		settings.mkdir();

		ThreadLogManager.info(ThreadLogManager.SERVER_LOGGER, "server record");
		ThreadLogManager.info(ThreadLogManager.CLIENT_LOGGER, "client record");

		String log = new String(Files.readAllBytes(new File(settings, "logs/event.server.log.0").toPath()));
		assertTrue(log.contains("server record"));
		assertTrue(log.contains("client record"));
	}
}
