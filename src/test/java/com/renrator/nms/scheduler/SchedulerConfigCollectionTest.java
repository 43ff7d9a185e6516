/*
 * Checks that the Quartz properties built once the lite database connections are initialised name
 * a JDBC driver class that accepts the data source URL they also give, so the job store's data
 * source and its driver agree.
 */
package com.renrator.nms.scheduler;

import static org.junit.Assert.assertTrue;

import com.renrator.nms.javadb.LiteDbConnectionMgr;

import java.io.File;
import java.nio.file.Files;
import java.sql.Driver;
import java.util.Properties;

import org.junit.Test;

/**
 * Without the database flag the job store's data source takes the lite database.
 */
public class SchedulerConfigCollectionTest {

	@Test
	public void liteDataSourceDriverTakesItsUrl() throws Exception {
		// A fresh temporary directory becomes both user.home and derby.system.home, and both are
		// set before the connections are initialised, so the lite database lives in a throwaway
		// place.
		File home = Files.createTempDirectory("scheduler").toFile();
		System.setProperty("user.home", home.getAbsolutePath());
		System.setProperty("derby.system.home", home.getAbsolutePath());
		LiteDbConnectionMgr.initializeDatabaseConnections(false);
		Properties quartz = SchedulerConfigCollection.getInstance().getQuartzProperties();
		Driver driver = (Driver) Class.forName(quartz.getProperty("org.quartz.dataSource.qtrzDSource.driver"))
				.getDeclaredConstructor().newInstance();
		assertTrue(driver.acceptsURL(quartz.getProperty("org.quartz.dataSource.qtrzDSource.URL")));
	}
}
