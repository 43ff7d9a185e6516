/*
 * Runs the server's database code against a PostgreSQL scratch schema. setUp loads it from the 1.0
 * base script in the test resources and upgrades it with DbConversionMgr, once for the class. Each
 * test writes through one server path and reads back through another. Users go through NmsUsers
 * save and a fresh load, and severities through FaultSeverityDbUtil. Fault events go through
 * insertIntoFtEvents and the fault-log query of NmsRmiServerObject. CPE accounts, certificate
 * serials and DHCP groups are written and read back directly. The schema and the NmsUsers
 * singleton are shared, so rows written by one test remain for later ones.
 */
package com.renrator.nms.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.renrator.nms.alarm.FaultSeverityCollection;
import com.renrator.nms.alarm.data.FaultSeverityInfo;
import com.renrator.nms.alarm.database.FaultSeverityDbUtil;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.cpe.tlv.data.CpeUserManagement;
import com.renrator.nms.ctrl.tlv.BytesBuffer;
import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.ControllerTlvParser;
import com.renrator.nms.ctrl.tlv.ExtractTlvStruct;
import com.renrator.nms.ctrl.tlv.data.FwcsDhcpServerConfig;
import com.renrator.nms.database.util.security.SecurityDbUtil;
import com.renrator.nms.rmi.NmsRmiServerObject;
import com.renrator.nms.tlv.FtFaultStructure;
import com.renrator.nms.tlv.NmsFaultStruct;
import com.renrator.nms.users.NmsAclUtil;
import com.renrator.nms.users.NmsUser;
import com.renrator.nms.users.NmsUsers;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * "Use Database" on the local PostgreSQL server (database test, schema nms_mode_test): the
 * shipped 1.0 base schema, upgraded by the conversion tool, then users, alarm severities, fault
 * events, a CPE's accounts, a controller's DHCP groups and certificate serials written and read
 * back by the server's own classes.
 */
public class PgDatabaseModeTest {

	/**
	 * Superuser connection to database test with no schema selected, used to create and drop the
	 * scratch schema.
	 */
	private static final String ADMIN_URL = "jdbc:postgresql://127.0.0.1:5432/test?user=postgres";
	private static final String SCHEMA = "nms_mode_test";

	@BeforeClass
	public static void setUp() throws Exception {
		File home = Files.createTempDirectory("pgmode").toFile();
		System.setProperty("user.home", home.getAbsolutePath());

		Connection c = DriverManager.getConnection(ADMIN_URL);
		// Dropping first clears what an earlier run left if it never reached tearDown.
		c.createStatement().executeUpdate("drop schema if exists " + SCHEMA + " cascade");
		c.createStatement().executeUpdate("create schema " + SCHEMA);
		c.close();
		// A second connection with currentSchema set runs the base script, so its unqualified
		// tables land in the scratch schema.
		c = DriverManager.getConnection(ADMIN_URL + "&currentSchema=" + SCHEMA);
		InputStream in = PgDatabaseModeTest.class.getResourceAsStream("/files/PgBaseSchema-1.0.sql");
		// The whole script goes out in one execute call; getResourceAsStream returns null if the
		// script isn't on the class path, and readAllBytes then throws a NullPointerException.
		c.createStatement().execute(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		c.close();

		MrmConfigCollection cfg = MrmConfigCollection.getInstance();
		cfg.setMrmProperty("dbName", "test");
		cfg.setMrmProperty("dbHostName", "127.0.0.1:5432");
		cfg.setMrmProperty("dbConnFormatStr", "jdbc:postgresql://{1}/{0}?user={2}&currentSchema=" + SCHEMA);
		DbConnectionMgr.setUseDbFlag(true);
		DbConnectionMgr.initializeDatabaseConnections(true);
		// The upgrade runs once here, so every test sees the current schema;
		// schemaBuiltFromEmptyToCurrentVersion only checks the result.
		DbConversionMgr.upgradeDatabase();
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
	public void schemaBuiltFromEmptyToCurrentVersion() throws Exception {
		assertTrue(DbConnectionMgr.checkDbVersion());
	}

	@Test
	public void usersAndAlarmSeveritiesStoredAndReadBack() throws Exception {
		NmsUsers users = NmsUsers.getInstance();
		// The default admin account must be valid from the base script and upgrade alone, before
		// any user is added.
		assertTrue(users.isValidUser("hv_admin", "renrator").getReturnStatus());
		NmsUser user = new NmsUser();
		user.saveUserName("ops1");
		user.setPassword("Secret123");
		user.getAclConfig().put(NmsAclUtil.DEFAULT_MESH, "1");
		users.addUser(user);
		users.saveUsers(false);

		// A new NmsUsers rather than the singleton, so the values come from the database and not
		// from memory.
		NmsUsers reloaded = new NmsUsers();
		reloaded.loadUsers();
		assertTrue(reloaded.isValidUser("ops1", "Secret123").getReturnStatus());
		assertEquals("1", reloaded.getUser("ops1").getAclConfig().get(NmsAclUtil.DEFAULT_MESH));
		assertTrue(reloaded.isValidUser("hv_guest", "guest").getReturnStatus());

		FaultSeverityCollection severities = FaultSeverityCollection.getInstance();
		severities.addFaultSeverity(new FaultSeverityInfo(5, "Site", "Site specific faults"));
		severities.saveFaultSeverity(false);
		FaultSeverityInfo site = null;
		// Searches all stored severities for category 5; if several match, the last one is kept.
		for (FaultSeverityInfo info : FaultSeverityDbUtil.selectFaultSeverityFromDb()) {
			if (info.getCategoryType() == 5) {
				site = info;
			}
		}
		assertEquals("Site specific faults", site.getDescription());
	}

	@Test
	public void usersWithTheSamePasswordStoredUnderDifferentHashes() throws Exception {
		NmsUsers users = NmsUsers.getInstance();
		for (String name : new String[] { "ops2", "ops3" }) {
			NmsUser user = new NmsUser();
			user.saveUserName(name);
			user.setPassword("Secret123");
			users.addUser(user);
		}
		// a user stored before, with the one salt all hashes had
		NmsUser old = new NmsUser();
		old.saveUserName("ops4");
		// The stored value is a $1$ hash that carries its own salt, the same value
		// PasswordCryptTest expects from Password.crypt. Login for ops4 must therefore verify
		// against the salt in the stored hash.
		old.saveHashedPassword("$1$1HAL8$c0GrEzhi.vjOIVMrjpMdZ0");
		users.addUser(old);
		users.saveUsers(false);

		NmsUsers reloaded = new NmsUsers();
		reloaded.loadUsers();
		// The same password must give two different hashes, so each user gets its own salt; both
		// must still verify, and a one-character change must be refused.
		assertNotEquals(reloaded.getUser("ops2").retreiveHashedPassword(), reloaded.getUser("ops3").retreiveHashedPassword());
		assertTrue(reloaded.isValidUser("ops2", "Secret123").getReturnStatus());
		assertTrue(reloaded.isValidUser("ops3", "Secret123").getReturnStatus());
		assertFalse(reloaded.isValidUser("ops3", "Secret124").getReturnStatus());
		assertTrue(reloaded.isValidUser("ops4", "renrator").getReturnStatus());
	}

	@Test
	public void storedFaultEventFoundByFaultLogQuery() throws Exception {
		// The event is stored under the database index of mesh 7, not under 7 itself.
		int meshIndex = DbMeshOperations.getDbMeshIndexGivenUserSpecifiedMeshIndex(7, false);
		NmsFaultStruct fault = new NmsFaultStruct();
		fault.setIpAddr(0x7f000002);
		fault.setSeverity(2);
		fault.setDate(System.currentTimeMillis());
		fault.setTypeOfFault(5);
		fault.setDescription("Link down");
		DbNodeOperations.insertIntoFtEvents(meshIndex, fault);

		// FtEventLogSearchFilter is an inner class, so it is created through an FtFaultStructure
		// instance.
		FtFaultStructure.FtEventLogSearchFilter filter = new FtFaultStructure().new FtEventLogSearchFilter();
		filter.setUserSpecifiedMeshId("7");
		filter.setNodeSerialNumber(FtFaultStructure.ALL_SEARCH_STR);
		ArrayList<FtFaultStructure> found = new NmsRmiServerObject().queryDbForMeshFaults(filter.getSearchQueryString(), 0);
		// Exactly one event is expected, because no other test in this class writes faults for
		// mesh 7.
		assertEquals(1, found.size());
		assertEquals(0x7f000002, found.get(0).getNodeIpAddr());
		assertEquals("Link down", found.get(0).getDescription());
	}

	@Test
	public void faultLogQueryWithNoFilterFindsStoredEvent() throws Exception {
		NmsFaultStruct fault = new NmsFaultStruct();
		fault.setIpAddr(0x7f000003);
		fault.setSeverity(1);
		fault.setDate(System.currentTimeMillis());
		fault.setTypeOfFault(5);
		fault.setDescription("Radio down");
		DbNodeOperations.insertIntoFtEvents(DbMeshOperations.getDbMeshIndexGivenUserSpecifiedMeshIndex(8, false), fault);

		FtFaultStructure.FtEventLogSearchFilter filter = new FtFaultStructure().new FtEventLogSearchFilter();
		// Mesh "0" with ALL_SEARCH_STR is the unfiltered case; the event from the mesh 7 test may
		// also come back, so the test only looks for its own description.
		filter.setUserSpecifiedMeshId("0");
		filter.setNodeSerialNumber(FtFaultStructure.ALL_SEARCH_STR);
		boolean seen = false;
		for (FtFaultStructure f : new NmsRmiServerObject().queryDbForMeshFaults(filter.getSearchQueryString(), 0)) {
			seen |= "Radio down".equals(f.getDescription());
		}
		assertTrue(seen);
	}

	@Test
	public void changedCpeGuestAccountStoredAndReadBack() throws Exception {
		CpeUserManagement stored = new CpeUserManagement();
		stored.setUsername("guest", true);
		stored.setPassword("guestpw");
		stored.setAdminUsername("admin", true);
		// All steps use this one transaction connection, so the query sees the update before
		// endDbTransaction ends the transaction.
		Connection conn = DbConnectionMgr.beginDbTransaction();
		try {
			stored.insertIntoDb(conn, 4711);
			stored.setUsername("visitor");
			stored.updateDb(conn, 4711);

			CpeUserManagement loaded = new CpeUserManagement();
			// The password must read back as the plain value set, whatever form it has in the
			// table.
			loaded.queryDb(conn, 4711, 0);
			assertEquals("visitor", loaded.getUsername());
			assertEquals("guestpw", loaded.getPassword());
		} finally {
			DbConnectionMgr.endDbTransaction(conn, 2);
		}
	}

	@Test
	public void storedCertificateSerialsReplaced() throws Exception {
		SecurityDbUtil.insertSecuritySerial(Arrays.asList("1A2B"));
		// Deleting everything before the second insert must leave only the new serial, as a
		// one-element list.
		SecurityDbUtil.deleteAllSecuritySerial();
		SecurityDbUtil.insertSecuritySerial(Arrays.asList("3C4D"));
		assertEquals(Arrays.asList("3C4D"), SecurityDbUtil.querySecuritySerials());
	}

	@Test
	public void dhcpGroupReadAgainFromTheControllerIsStoredOnce() throws Exception {
		ControllerSysConfig cSc = new ControllerSysConfig(9, 0x0A000001, 1);
		// The DHCP list is set before parsing, because parseTlvs works on this ControllerSysConfig
		// through the parser.
		cSc.setFwcsDhcpServerConfig(new ArrayList<FwcsDhcpServerConfig>());
		Connection conn = DbConnectionMgr.beginDbTransaction();
		try {
			// the same get response on two refreshes: group "lan", router, one address range
			for (int i = 0; i < 2; i++) {
				ArrayList<ExtractTlvStruct> tlvs = new ArrayList<ExtractTlvStruct>();
				tlvs.add(tlv(ControllerTlvConstants.FWCS_DHCP_SERVER_CONFIG_TLV, new byte[0]));
				// The group name arrives NUL-terminated, as on the wire; the row count below looks
				// it up as "lan".
				tlvs.add(tlv(ControllerTlvConstants.FWCS_DHCP_SERVER_GRP_NAME, "lan\0".getBytes(StandardCharsets.US_ASCII)));
				// Addresses are 4-byte big-endian ints, which is ByteBuffer's default byte order.
				tlvs.add(tlv(ControllerTlvConstants.FWCS_DHCP_SERVER_ROUTER_IP, ByteBuffer.allocate(4).putInt(0x0A000001).array()));
				tlvs.add(tlv(ControllerTlvConstants.FWCS_DHCP_SERVER_START_IP, ByteBuffer.allocate(4).putInt(0x0A000020).array()));
				tlvs.add(tlv(ControllerTlvConstants.FWCS_DHCP_SERVER_END_IP, ByteBuffer.allocate(4).putInt(0x0A000030).array()));
				// Each round uses a new parser and a new FwcsDhcpServerConfig, so only the
				// database carries state from the first parse to the second.
				ControllerTlvParser tp = new ControllerTlvParser(cSc, null, null, 0);
				tp.setNumTlvs((short) tlvs.size());
				new FwcsDhcpServerConfig().parseTlvs(9, tlvs, tp, conn);
			}
			// After the second parse, each table must still hold one row for unique id 9 and group
			// "lan", not two.
			assertEquals(1, countGroupRows(conn, "FwcsDhcpServerConfig"));
			assertEquals(1, countGroupRows(conn, "FwcsDhcpIpRangeMap"));
		} finally {
			DbConnectionMgr.endDbTransaction(conn, 2);
		}
	}

	/**
	 * Builds an extracted entry by hand from a type and raw value bytes; the length field is left
	 * at its default.
	 */
	private static ExtractTlvStruct tlv(int type, byte[] value) {
		ExtractTlvStruct tlv = new ExtractTlvStruct();
		tlv.setTlvType(type);
		tlv.setEbb(new BytesBuffer(value));
		return tlv;
	}

	/**
	 * Counts the rows for unique id 9 and group "lan" in the given table. The table name is
	 * concatenated into the SQL because JDBC can't bind a table name as a parameter.
	 */
	private static int countGroupRows(Connection conn, String table) throws Exception {
		PreparedStatement ps = conn.prepareStatement("select count(*) from " + table + " where cUniqueId = ? and grpName = ?");
		ps.setInt(1, 9);
		ps.setString(2, "lan");
		ResultSet rs = ps.executeQuery();
		rs.next();
		return rs.getInt(1);
	}
}
