/*
 * Builds a small version 5.35 schema by hand in a scratch PostgreSQL schema, points the server's
 * configuration at it and runs DbConversionMgr.upgradeDatabase. setUp creates only the tables the
 * checks need: the version table, UrlRedirection with one row holding a four-byte file, and
 * MeshwideMiscConfig with one row. Over a separate JDBC connection, the test then checks three
 * things. The version must equal DBVERSION. The file must be in UrlRedirectionFile with its size
 * and bytes intact, and its column gone from UrlRedirection. The two added MeshwideMiscConfig
 * columns must read 0 on the existing row. tearDown closes the pool and drops the schema.
 */
package com.renrator.nms.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrator.nms.config.MrmConfigCollection;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the PostgreSQL conversion tool against the local server (database test, schema
 * hs_conv_test) holding a version 5.35 schema, and checks the steps up to the current version.
 */
public class PgConversionTest {

	/**
	 * Connects as postgres to database test with no schema selected; used to create and drop the
	 * scratch schema.
	 */
	private static final String ADMIN_URL = "jdbc:postgresql://127.0.0.1:5432/test?user=postgres";
	private static final String SCHEMA = "hs_conv_test";
	/**
	 * Four known bytes whose size and content must survive the move to UrlRedirectionFile.
	 */
	private static final byte[] FILE_DATA = { 1, 2, 3, 4 };

	@BeforeClass
	public static void setUp() throws Exception {
		File home = Files.createTempDirectory("pgconv").toFile();
		// user.home points to a new temporary directory for the rest of the JVM run.
		System.setProperty("user.home", home.getAbsolutePath());

		Connection c = DriverManager.getConnection(ADMIN_URL);
		Statement st = c.createStatement();
		// Dropping first clears what an earlier run left if it never reached tearDown.
		st.executeUpdate("drop schema if exists " + SCHEMA + " cascade");
		st.executeUpdate("create schema " + SCHEMA);
		// The search path sends the unqualified table names below into the scratch schema on this
		// connection.
		st.executeUpdate("set search_path to " + SCHEMA);
		st.executeUpdate("create table DatabaseVersion (version varchar(10))");
		st.executeUpdate("insert into DatabaseVersion values ('5.35')");
		st.executeUpdate("create table UrlRedirection (apSerialInt integer NOT NULL, vapName varchar, urlFileSize integer,"
				+ " urlFileData bytea NULL, urlFileCreated timestamp, dateTime timestamp DEFAULT(CURRENT_TIMESTAMP),"
				+ " primary key (apSerialInt, vapName))");
		st.executeUpdate("create table MeshwideMiscConfig (meshId integer NOT NULL, primary key (meshId))");
		st.executeUpdate("insert into MeshwideMiscConfig values (1)");
		PreparedStatement ps = c.prepareStatement(
				"insert into UrlRedirection (apSerialInt, vapName, urlFileSize, urlFileData, urlFileCreated) values (?, ?, ?, ?, now())");
		ps.setInt(1, 77);
		ps.setString(2, "guest");
		ps.setInt(3, FILE_DATA.length);
		ps.setBytes(4, FILE_DATA);
		ps.executeUpdate();
		c.close();

		MrmConfigCollection cfg = MrmConfigCollection.getInstance();
		cfg.setMrmProperty("dbName", "test");
		cfg.setMrmProperty("dbHostName", "127.0.0.1:5432");
		// currentSchema makes the pool's connections use the scratch schema that holds the version
		// table.
		cfg.setMrmProperty("dbConnFormatStr", "jdbc:postgresql://{1}/{0}?user=postgres&currentSchema=" + SCHEMA);
		DbConnectionMgr.setUseDbFlag(true);
		// The pool is opened only after the properties above are set, so its connections use them.
		DbConnectionMgr.initializeDatabaseConnections(true);
	}

	@AfterClass
	public static void tearDown() throws Exception {
		DbConnectionMgr.closeDbConnectionPool();
		DbConnectionMgr.setUseDbFlag(false);
		Connection c = DriverManager.getConnection(ADMIN_URL);
		c.createStatement().executeUpdate("drop schema if exists " + SCHEMA + " cascade");
		c.close();
	}

	@Test
	public void upgradesToCurrentVersionKeepingUrlFiles() throws Exception {
		DbConversionMgr.upgradeDatabase();

		// A fresh connection outside the pool reads the converted data.
		Connection c = DriverManager.getConnection(ADMIN_URL + "&currentSchema=" + SCHEMA);
		try {
			ResultSet rs = c.createStatement().executeQuery("select version from DatabaseVersion");
			assertTrue(rs.next());
			assertEquals(DbConnectionMgr.DBVERSION, rs.getString(1));

			PreparedStatement ps = c.prepareStatement("select urlFileSize, urlFileData from UrlRedirectionFile where apSerialInt = ? and vapName = ?");
			ps.setInt(1, 77);
			ps.setString(2, "guest");
			rs = ps.executeQuery();
			assertTrue(rs.next());
			assertEquals(FILE_DATA.length, rs.getInt(1));
			assertArrayEquals(FILE_DATA, rs.getBytes(2));

			// PostgreSQL stores unquoted identifiers in lower case, so information_schema is
			// searched with lower-case names.
			assertFalse(hasColumn(c, "urlredirection", "urlfiledata"));
			rs = c.createStatement().executeQuery("select tunnelQosNms, tunnelQosControl from MeshwideMiscConfig");
			assertTrue(rs.next());
			assertEquals(0, rs.getShort(1));
			assertEquals(0, rs.getShort(2));
		} finally {
			c.close();
		}
	}

	/**
	 * True when the column exists in the scratch schema; table and column must be given as stored,
	 * lower case for unquoted names.
	 */
	private static boolean hasColumn(Connection c, String table, String column) throws Exception {
		PreparedStatement ps = c.prepareStatement(
				"select 1 from information_schema.columns where table_schema = ? and table_name = ? and column_name = ?");
		ps.setString(1, SCHEMA);
		ps.setString(2, table);
		ps.setString(3, column);
		return ps.executeQuery().next();
	}
}
