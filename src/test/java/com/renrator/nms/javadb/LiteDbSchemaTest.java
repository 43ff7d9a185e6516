/*
 * Starts the embedded database with user.home and derby.system.home pointing at a fresh temp
 * folder, so the first-start path creates the schema. It then reads the JDBC metadata to check
 * that the expected tables exist and that DatabaseVersion holds 1.08. It checks the version again
 * after a second initialization. The class setup has to run before the first connection, or the
 * database would be created elsewhere.
 */
package com.renrator.nms.javadb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The embedded (Derby) database gets its tables on first start. The database lives under
 * user.home, which is pointed at a temp folder here.
 */
public class LiteDbSchemaTest {

	@BeforeClass
	public static void useTempHome() throws Exception {
		File home = Files.createTempDirectory("litedb").toFile();
		// Both properties must be set before LiteDbConnectionMgr first runs, so each run starts
		// from an empty folder.
		System.setProperty("user.home", home.getAbsolutePath());
		System.setProperty("derby.system.home", home.getAbsolutePath());
	}

	@Test
	public void firstStartCreatesSchemaAndRerunKeepsIt() throws Exception {
		LiteDbConnectionMgr.initializeDatabaseConnections(true);

		Connection conn = LiteDbConnectionMgr.getConnection();
		try {
			Set<String> tables = new HashSet<String>();
			ResultSet rs = conn.getMetaData().getTables(null, null, "%", new String[] { "TABLE" });
			while (rs.next()) {
				tables.add(rs.getString("TABLE_NAME"));
			}
			rs.close();
			// The names are upper case because Derby stores unquoted identifiers in upper case,
			// and getTables reports them that way.
			for (String t : new String[] { "DATABASEVERSION", "RATFOOTPRINT", "RADIOANALYSISTOOLCONFIG", "EVENTLOGDB",
					"STICKYNOTES", "QRTZ_TRIGGERS", "QRTZ_JOB_DETAILS", "SPECTRUMANALYSISCONFIG", "FTALARM" }) {
				assertTrue("missing table " + t, tables.contains(t));
			}
			assertEquals("1.08", version(conn));
		} finally {
			// Connections go back through the manager in finally blocks, so a failed assertion
			// still releases them.
			LiteDbConnectionMgr.releaseConnection(conn, 2);
		}

		// a second start finds the schema current and changes nothing
		LiteDbConversionMgr.initDatabase();
		conn = LiteDbConnectionMgr.getConnection();
		try {
			assertEquals("1.08", version(conn));
		} finally {
			LiteDbConnectionMgr.releaseConnection(conn, 2);
		}
	}

	/**
	 * Reads every row and keeps the last one. A table with several rows yields the last row
	 * returned, and an empty table yields null, which fails the comparison with 1.08.
	 */
	private static String version(Connection conn) throws Exception {
		ResultSet rs = conn.createStatement().executeQuery("select version from DatabaseVersion");
		String v = null;
		while (rs.next()) {
			v = rs.getString(1);
		}
		rs.close();
		return v;
	}
}
