package com.renrator.nms.ap.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.renrator.nms.gui.NmsclGuiUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Without the main database the AP group logins are read from an XML file in the user directory;
 * a file left empty by an interrupted save still gives the built-in DEFAULT group login.
 */
public class ApGroupLoginInfoLoadTest {

	@BeforeClass
	public static void useTempHome() throws Exception {
		File home = Files.createTempDirectory("aplogin").toFile();
		System.setProperty("user.home", home.getAbsolutePath());
	}

	@Test
	public void emptyLoginFileGivesTheDefaultGroup() throws Exception {
		File dir = new File(System.getProperty("user.home"), NmsclGuiUtils.getUserDefaultDirectory());
		dir.mkdirs();
		Files.write(new File(dir, "ApLoginInfo.xml").toPath(), new byte[0]);

		ApGroupLoginInfoMgr logins = ApGroupLoginInfoMgr.getInstance();

		ApGroupLoginInfo group = logins.getApInfo("DEFAULT");
		assertNotNull(group);
		assertEquals("admin", group.retrieveUserName());
	}
}
