package com.renrator.nms.util;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Log files handed to createArchiveFile are removed only after they have been zipped.
 */
public class FileArchiveUtilTest {

	@BeforeClass
	public static void useTempHome() throws Exception {
		File home = Files.createTempDirectory("archive").toFile();
		System.setProperty("user.home", home.getAbsolutePath());
	}

	@Test
	public void sourceFilesStayWhenTheArchiveCannotBeWritten() throws Exception {
		// two logs of the same name from different folders cannot share one zip
		File first = new File(Files.createTempDirectory("node1").toFile(), "mrm.log");
		File second = new File(Files.createTempDirectory("node2").toFile(), "mrm.log");
		Files.write(first.toPath(), "first".getBytes());
		Files.write(second.toPath(), "second".getBytes());

		FileArchiveUtil.createArchiveFile("logs", new File[] { first, second });

		assertTrue(first.exists());
		assertTrue(second.exists());
	}
}
