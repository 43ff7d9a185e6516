package com.renrator.nms.scheduler;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renrator.nms.javadb.LiteDbConnectionMgr;
import com.renrator.nms.javadb.LiteDbConversionMgr;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.quartz.SchedulerException;
import org.quartz.impl.StdSchedulerFactory;

/**
 * The job store is not ready at the first getInstance (a lite database without its tables yet);
 * once it is, the next getInstance starts the scheduler.
 */
public class ScheduleManagerTest {

	@Test
	public void failedFirstStartIsTriedAgain() throws Exception {
		File home = Files.createTempDirectory("scheduler").toFile();
		System.setProperty("user.home", home.getAbsolutePath());
		System.setProperty("derby.system.home", home.getAbsolutePath());
		LiteDbConnectionMgr.initializeDatabaseConnections(false);
		try {
			ScheduleManager.getInstance();
			fail("started without the job store tables");
		} catch (SchedulerException e) {
			// the tables are missing
		}
		LiteDbConversionMgr.initDatabase();
		ScheduleManager.getInstance();
		try {
			assertTrue(new StdSchedulerFactory().getScheduler("FTScheduler").isStarted());
		} finally {
			ScheduleManager.shutdownScheduler(true);
		}
	}
}
