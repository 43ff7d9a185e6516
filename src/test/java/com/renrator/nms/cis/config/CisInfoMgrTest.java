package com.renrator.nms.cis.config;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The CIS login list is read from CisInfo.xml under user.home, which is pointed at a temp folder
 * here.
 */
public class CisInfoMgrTest {

	@Test
	public void emptyCisInfoFileLoadsAsNoEntries() throws Exception {
		File home = Files.createTempDirectory("cisinfo").toFile();
		System.setProperty("user.home", home.getAbsolutePath());
		File dir = new File(home, ".renrator");
		dir.mkdir();
		new File(dir, "CisInfo.xml").createNewFile();

		assertTrue(CisInfoMgr.getInstance().isEmpty());
	}
}
