/*
 * Stores network management settings in a relational database that also holds the RADIUS tables
 * radcheck, radreply, usergroup, radgroupcheck and nas. The settings are SLA policies, per-CPE
 * settings with MAC filters and AP access lists, per-client RADIUS credentials, NAS entries,
 * disassociation policies, policy actions and policy alarm events. getInstance creates one
 * instance lazily, and building it seeds default group rows. Most public methods without a
 * Connection parameter open their own transaction through DbConnectionMgr and call the
 * Connection-taking helpers that run the SQL. They end the transaction with 1 on success or 2
 * after a failure and rethrow the error as NmsException. CPE writes keep CPEConfigTable and
 * MacFilterTable in step with the radcheck, radreply and usergroup rows keyed by the CPE serial
 * number, so the two sides must be changed together.
 */
package com.renrator.nms.policymgr;

import com.renrator.nms.ap.tlv.data.PolicyAlarm;
import com.renrator.nms.cpe.store.ApCpeList;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.FailedRadDbRetryThread;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.NmsException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps no instance fields. All state lives in the database and in DbConnectionMgr, so every
 * result depends only on what the tables hold at the time of the call.
 */
public class PolicyManager {

	/**
	 * Set lazily by getInstance and never reset, so the constructor's seeding runs at most once
	 * while this class stays loaded.
	 */
	private static PolicyManager reference;

	/**
	 * Row cap concatenated into the alarm query in getPolicyAlarms. It is public and mutable, so a
	 * new value applies from the next call; with 1000, at most the 1000 newest events are
	 * returned.
	 */
	public static int policyAlarmLimit = 1000;
	/**
	 * Created once, inside the same locked block that builds the single instance. It is not used
	 * anywhere else in this class.
	 */
	private static FailedRadDbRetryThread failedRadDbRetryThread = null;

	/**
	 * Opens the RADIUS connection pool and seeds the DEFAULT group check rows and the DEFAULT user
	 * group row. Any failure is only printed, including the NmsException raised when the database
	 * flag is off. The instance is still created, and later calls report the problem through their
	 * own checks.
	 */
	private PolicyManager() {
		super();
		try {
			DbConnectionMgr.initializeRadiusDatabaseConnections(false);
			// Seeding must come after the pool is initialized, because both seeding helpers begin
			// their own transactions on that pool.
			initializeRadGroupCheck();
			initializeUserGroup();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void main(String[] args) {
	}

	/**
	 * Double-checked creation. The outer test skips locking once the instance exists. The inner
	 * test stops a thread that waited on the lock from building a second instance and a second
	 * retry thread.
	 */
	public static PolicyManager getInstance() {
		if (reference == null) {
			synchronized (PolicyManager.class) {
				if (reference == null) {
					reference = new PolicyManager();
					failedRadDbRetryThread = new FailedRadDbRetryThread();
				}
			}
		}
		return reference;
	}

	/**
	 * Runs the connection overload in its own transaction. Every wrapper in this class has the
	 * same shape. With the database flag off, it throws NmsException at once. Otherwise it ends
	 * the transaction with 1 after success. On any exception it closes the pool when the message
	 * contains backend or refused, ends the transaction with 2 if a connection was obtained, and
	 * rethrows wrapped in NmsException.
	 */
	public void addSLAPolicy(SLAPolicy config) throws NmsException,
			SQLException {
		// The flag is tested before any connection is requested, so with the flag off no
		// transaction is begun and nothing needs ending.
		if (DbConnectionMgr.isUseRadDbFlag()) {
			Connection connection = null;
			try {
				connection = DbConnectionMgr.beginRadiusDbTransaction();
				addSLAPolicy(connection, config);
				DbConnectionMgr.endRadiusDbTransaction(connection, 1);
			} catch (Exception e) {
				// Only these two message texts close the whole pool. Any other failure leaves the
				// pool open and only ends this transaction with 2.
				if (e.getMessage().contains("backend")
						|| e.getMessage().contains("refused")) {
					DbConnectionMgr.closeRadDbConnectionPool();
				}
				if (connection != null) {
					DbConnectionMgr.endRadiusDbTransaction(connection, 2);
				}
				// Wrapping means SQL failures reach the caller as NmsException carrying the cause,
				// not as a bare SQLException.
				throw new NmsException(e);
			}
		} else {
			throw new NmsException(
					"Database connectivity not enabled/iniatialized.");
		}
	}

	/**
	 * Replace-by-name: the row with the same policy name is deleted first, so adding a name twice
	 * leaves one row with the latest rates. The caller owns the connection and its transaction;
	 * this method neither ends nor closes it.
	 */
	public void addSLAPolicy(Connection conn, SLAPolicy config)
			throws NmsException, SQLException {
		deleteSLAPolicy(conn, config.getName());
		String query = "insert into SLAPolicyTable (policyName, maxUploadRate, maxDownloadRate, connectionType) values(?,?,?,?)";
		PreparedStatement pstmt = conn.prepareStatement(query);
		pstmt.setString(1, config.getName());
		pstmt.setInt(2, config.getMaxUploadRate());
		pstmt.setInt(3, config.getMaxDownloadRate());
		// The connection type is stored as its toString text. getAllSLAPolicies reads it back with
		// valueOf, so the two must stay compatible.
		pstmt.setString(4, config.getConnectionType().toString());
		pstmt.executeUpdate();
		pstmt.close();
	}

	public void deleteSLAPolicy(String policyName) throws NmsException,
			SQLException {
		if (DbConnectionMgr.isUseRadDbFlag()) {
			Connection connection = null;
			try {
				connection = DbConnectionMgr.beginRadiusDbTransaction();
				deleteSLAPolicy(connection, policyName);
				DbConnectionMgr.endRadiusDbTransaction(connection, 1);
			} catch (Exception e) {
				if (e.getMessage().contains("backend")
						|| e.getMessage().contains("refused")) {
					DbConnectionMgr.closeRadDbConnectionPool();
				}
				if (connection != null) {
					DbConnectionMgr.endRadiusDbTransaction(connection, 2);
				}
				throw new NmsException(e);
			}
		} else {
			throw new NmsException(
					"Database connectivity not enabled/iniatialized.");
		}
	}

	/**
	 * Deleting a name that has no row changes nothing and raises no error. addSLAPolicy relies on
	 * this before every insert.
	 */
	public void deleteSLAPolicy(Connection conn, String policyName)
			throws NmsException, SQLException {
		PreparedStatement pstmt = conn
				.prepareStatement("delete from SLAPolicyTable where policyName=?");
		pstmt.setString(1, policyName);
		pstmt.execute();
		pstmt.close();
	}

	/**
	 * Updates in place by policy name. An unknown name matches no row and the call still succeeds,
	 * so unlike addSLAPolicy this method never creates a policy.
	 */
	public void updateSLAPolicy(SLAPolicy policy) throws NmsException,
			SQLException {
		if (DbConnectionMgr.isUseRadDbFlag()) {

			Connection connection = null;
			try {
				connection = DbConnectionMgr.beginRadiusDbTransaction();
				PreparedStatement pstmt = connection
						.prepareStatement("update SLAPolicyTable set maxUploadRate=?, maxDownloadRate=?, connectionType=? where policyName=?");
				pstmt.setInt(1, policy.getMaxUploadRate());
				pstmt.setInt(2, policy.getMaxDownloadRate());
				pstmt.setString(3, policy.getConnectionType().toString());
				pstmt.setString(4, policy.getName());
				pstmt.execute();

				pstmt.close();
				DbConnectionMgr.endRadiusDbTransaction(connection, 1);
			} catch (Exception e) {
				if (e.getMessage().contains("backend")
						|| e.getMessage().contains("refused")) {
					DbConnectionMgr.closeRadDbConnectionPool();
				}
				if (connection != null) {
					DbConnectionMgr.endRadiusDbTransaction(connection, 2);
				}
				throw new NmsException(e);
			}
		} else {
			throw new NmsException(
					"Database connectivity not enabled/iniatialized.");
		}
	}

	/**
	 * Removes only the CPEConfigTable row. The MAC filter, AP and RADIUS rows for the serial
	 * remain until their own delete methods run.
	 */
	public void deleteCpeConfigTable(Connection conn, String serialNumber)
			throws NmsException, SQLException {
		PreparedStatement pstmt = conn
				.prepareStatement("delete from CPEConfigTable where serialNumber=?");
		pstmt.setString(1, serialNumber);
		pstmt.execute();
		pstmt.close();

	}

	/**
	 * Writes one CPEConfigTable row per serial, deleting any old row first. Basic, radio and IP
	 * settings must be present. A missing SLA falls back to the rates and type of a new SLAPolicy,
	 * and missing MAC filters store the DENY type.
	 */
	private void insertCpeConfigTable(Connection conn, CPEConfig config)
			throws NmsException, SQLException {
		String serialNumber = config.getSerialNumber();
		deleteCpeConfigTable(conn, serialNumber);
		PreparedStatement pstmt = conn
				.prepareStatement("insert into CPEConfigTable (serialNumber, displayName, addressField1, addressField2, addressField3, userName, password, uploadRate, downloadRate, connectionType, macFilterType, transmitPower, antennaDiversity,radioRate,rtsThreshold,ipRange, wanIp, wanNetmask, wanGateway) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		pstmt.setString(1, serialNumber);

		CpeBasicInfo basicInfo = config.getBasicInfo();
		pstmt.setString(2, basicInfo.getDisplayName());
		pstmt.setString(3, basicInfo.getAddrField1());
		pstmt.setString(4, basicInfo.getAddrField2());
		pstmt.setString(5, basicInfo.getAddrField3());
		pstmt.setString(6, basicInfo.getUserName());
		pstmt.setString(7, basicInfo.getPassword());

		SLAPolicy slaConfig = config.getSLAConfig();
		if (slaConfig == null) {
			slaConfig = new SLAPolicy();
		}
		pstmt.setInt(8, slaConfig.getMaxUploadRate());
		pstmt.setInt(9, slaConfig.getMaxDownloadRate());
		pstmt.setString(10, slaConfig.getConnectionType().toString());

		MacFilters macFilters = config.getMacFilters();
		if (macFilters == null) {
			pstmt.setString(11, MacFilters.FilterType.DENY.toString());
		} else {
			pstmt.setString(11, macFilters.getFilterType().toString());
		}

		CpeRadioConfig radioConfig = config.getRadioConfig();
		// Transmit power is stored here as the enum text, while the radreply rows get the numeric
		// level from getTransmitPowerValue. For MEDIUM, this table holds MEDIUM and radreply holds
		// 15.
		pstmt.setString(12, radioConfig.getTransmitPower().toString());
		pstmt.setShort(13, (short) radioConfig.getAntennaDiversity());
		pstmt.setShort(14, radioConfig.getTxRate());
		pstmt.setShort(15, radioConfig.getRtsThreshold());
		// The radio range goes into the ipRange column. createCPEConfig reads the same column back
		// into setRange.
		pstmt.setInt(16, radioConfig.getRange());

		CpeIpConfig ipConfig = config.getIpConfig();
		// WAN address, netmask and gateway are stored here as int values. They are turned into
		// text by RenratorIpAddress only for the radreply rows.
		pstmt.setInt(17, ipConfig.getWanIp());
		pstmt.setInt(18, ipConfig.getWanNetmask());
		pstmt.setInt(19, ipConfig.getWanGateway());

		pstmt.executeUpdate();
		pstmt.close();
	}

	/**
	 * Removes every MAC filter row of the CPE. insertMacFilterTable calls it before rewriting the
	 * list, and deleteCPEConfig repeats the same delete.
	 */
	public void deleteMacFilterTable(Connection conn, String cpeSerialNumber)
			throws NmsException, SQLException {
		PreparedStatement pstmt = conn
				.prepareStatement("delete from MacFilterTable where cpeSerialNumber=?");
		pstmt.setString(1, cpeSerialNumber);
		pstmt.execute();
		pstmt.close();

	}

	/**
	 * Replaces the CPE's MAC list. A null argument does nothing and leaves the old rows in place.
	 * An empty list deletes all rows and inserts none. Each element must be a Long, or the cast
	 * throws ClassCastException after some rows may already be inserted.
	 */
	private void insertMacFilterTable(Connection conn, String cpeSerialNumber,
			MacFilters macFilters) throws NmsException, SQLException {
		if (macFilters != null) {
			deleteMacFilterTable(conn, cpeSerialNumber);
			ArrayList macList = macFilters.getFilterList();
			PreparedStatement pstmt = conn
					.prepareStatement("insert into MacFilterTable (cpeSerialNumber, macAddress) values(?,?)");
			// The serial is bound once. A JDBC parameter keeps its value across executions until
			// it is reset or cleared, so only the address changes per row.
			pstmt.setString(1, cpeSerialNumber);
			for (int i = 0; i < macList.size(); i++) {
				long macLong = ((Long) macList.get(i)).longValue();
				String strMacAddresss;
				// Stored as the text from RenratorMacAddress. createCPEConfig turns it back into a
				// long with getLongMacAddress.
				strMacAddresss = RenratorMacAddress.getStrMacAddress(macLong);
				pstmt.setString(2, strMacAddresss);
				pstmt.executeUpdate();

			}
			pstmt.close();

		}

	}

	/**
	 * Builds a map from priority to AP serial for one CPE. Priority is the key, so two rows with
	 * the same priority leave only the row read last. No rows give an empty map, not an error.
	 */
	public Map<Integer, String> getCpeApList(String cpeSerialNumber)
			throws NmsException, SQLException {
		Map<Integer, String> map = new HashMap<Integer, String>();

		if (DbConnectionMgr.isUseRadDbFlag()) {
			Connection connection = null;
			try {
				connection = DbConnectionMgr.beginRadiusDbTransaction();
				PreparedStatement pstmt = connection
						.prepareStatement("select * from APCpeAccessControlTable where cpeSerialNumber=?");
				pstmt.setString(1, cpeSerialNumber);
				ResultSet rs = pstmt.executeQuery();
				while (rs.next()) {
					map.put(rs.getInt("priority"), rs
							.getString("apSerialNumber"));
				}
				rs.close();
				pstmt.close();
				DbConnectionMgr.endRadiusDbTransaction(connection, 1);
			} catch (Exception e) {
				if (e.getMessage().contains("backend")
						|| e.getMessage().contains("refused")) {
					DbConnectionMgr.closeRadDbConnectionPool();
				}
				if (connection != null) {
					DbConnectionMgr.endRadiusDbTransaction(connection, 2);
				}
				throw new NmsException(e);
			}
		} else {
			throw new NmsException(
					"Database connectivity not enabled/iniatialized.");
		}
		return map;

	}

	/**
	 * Removes every AP entry of the CPE on the caller's connection. It is the first step of the
	 * insertApCpe overload that takes a connection.
	 */
	public void deleteApCpe(Connection connection, String cpeSerialNumber)
			throws NmsException, SQLException {

		PreparedStatement stmt = connection
				.prepareStatement("delete from APCpeAccessControlTable where cpeserialnumber= ?");
		stmt.setString(1, cpeSerialNumber);
		stmt.executeUpdate();
		stmt.close();
	}

	/**
	 * Replaces the AP list of one CPE. The delete and every insert run on one connection and end
	 * in a single transaction call.
	 */
	public void insertApCpe(String cpeSerialNumber,
			Map<Integer, String> apCpeList) throws NmsException, SQLException {

		if (DbConnectionMgr.isUseRadDbFlag()) {
			Connection connection = null;
			try {
				connection = DbConnectionMgr.beginRadiusDbTransaction();
				insertApCpe(connection, cpeSerialNumber, apCpeList);
				DbConnectionMgr.endRadiusDbTransaction(connection, 1);
			} catch (Exception e) {
				if (e.getMessage().contains("backend")
						|| e.getMessage().contains("refused")) {
					DbConnectionMgr.closeRadDbConnectionPool();
				}
				if (connection != null) {
					DbConnectionMgr.endRadiusDbTransaction(connection, 2);
				}
				throw new NmsException(e);
			}
		} else {
			throw new NmsException(
					"Database connectivity not enabled/iniatialized.");
		}

	}

	/**
	 * Delete-then-insert: the old rows are removed, then one row is written per map entry, with
	 * the key as the priority. For a map of 1 to AP-A and 2 to AP-B, two rows result. A null map
	 * throws after the delete has already run.
	 */
	private void insertApCpe(Connection conn, String cpeSerialNumber,
			Map<Integer, String> apCpeList) throws NmsException, SQLException {
		deleteApCpe(conn, cpeSerialNumber);
		PreparedStatement pstmt = conn
				.prepareStatement("insert into APCpeAccessControlTable (apserialnumber,cpeserialnumber,priority) values(?,?,?)");
		String apSerialNumber;
		// The CPE serial is the same for every row, so it is bound once outside the loop. Only the
		// AP serial and the priority are rebound per entry.
		pstmt.setString(2, cpeSerialNumber);
		for (Integer priority : apCpeList.keySet()) {
			apSerialNumber = apCpeList.get(priority);

			pstmt.setString(1, apSerialNumber);
			pstmt.setInt(3, priority);

			pstmt.executeUpdate();
		}
		pstmt.close();
	}

	/**
	 * removes all entries of the AP(given AP's serial number as parameter) in ApcpeAccessControlTable table
	 * 
	 * @param apSerialNumber
	 * @throws NmsException
	 * @throws SQLException
	 */
	public void deleteApFromApCpeTable(String apSerialNumber) throws NmsException, SQLException {
		// Rows are matched by AP serial only, so every CPE that listed this AP loses that entry,
		// whatever its priority.
		if (DbConnectionMgr.isUseRadDbFlag()) {
			Connection connection = null;
			try {
				connection = DbConnectionMgr.beginRadiusDbTransaction();
				PreparedStatement pstmt = connection
						.prepareStatement("delete from APCpeAccessControlTable where apSerialNumber=?");
				pstmt.setString(1, apSerialNumber);
				pstmt.execute();
				pstmt.close();
				DbConnectionMgr.endRadiusDbTransaction(connection, 1);
			} catch (Exception e) {
				if (e.getMessage().contains("backend") || e.getMessage().contains("refused")) {
					DbConnectionMgr.closeRadDbConnectionPool();
				}
				if (connection != null) {
					DbConnectionMgr.endRadiusDbTransaction(connection, 2);
				}
				throw new NmsException(e);
			}
		} else {
			throw new NmsException("Database connectivity not enabled/iniatialized.");
		}
	}

	/**
	 * Writes a full CPE in one transaction in this order: CPEConfigTable, MacFilterTable, AP list,
	 * then the RADIUS rows. Each step deletes the serial's old rows first, so calling it again for
	 * an existing serial rewrites the rows. The exception is a null MAC filter set, which leaves
	 * the old MAC rows in place.
	 */
	public void addCPEConfig(CPEConfig config) throws NmsException,
			SQLException {
		if (DbConnectionMgr.isUseRadDbFlag()) {
			Connection connection = null;
			try {
				connection = DbConnectionMgr.beginRadiusDbTransaction();

				String cpeSerialNumber = config.getSerialNumber();
				insertCpeConfigTable(connection, config);
				insertMacFilterTable(connection, cpeSerialNumber, config
						.getMacFilters());
				// The AP list must be non-null, because insertApCpe iterates over its keys after
				// deleting the old entries.
				insertApCpe(connection, cpeSerialNumber, config.getAPList());
				populateRadiusDb(connection, config);
				DbConnectionMgr.endRadiusDbTransaction(connection, 1);
			} catch (Exception e) {
				if (e.getMessage().contains("backend")
						|| e.getMessage().contains("refused")) {
					DbConnectionMgr.closeRadDbConnectionPool();
				}
				if (connection != null) {
					DbConnectionMgr.endRadiusDbTransaction(connection, 2);
				}
				throw new NmsException(e);
			}
		} else {
			throw new NmsException(
					"Database connectivity not enabled/iniatialized.");
		}

	}

	/**
	 * Adds one radcheck row, one radreply row and one usergroup row for the client's username on
	 * the caller's connection. Nothing is deleted first, so re-adding a username needs the old
	 * rows removed beforehand, as deleteRadiusClientDb does.
	 */
	public void addRadiusClientDb(Connection conn,
			FwcsRadiusPerClientConfig clientConfig) throws NmsException,
			SQLException {
		PreparedStatement pstmt = conn
				.prepareStatement("insert into radcheck (UserName, Attribute, op, Value) values(?,?,?,?)");

		// auth types 4 and 5 are checked through EAP instead of a password
		if (clientConfig.getAuthType() == 4
				|| clientConfig.getAuthType() == 5) {
			pstmt.setString(1, clientConfig.getUsername());
			pstmt.setString(2, "Auth-Type");
			pstmt.setString(3, ":=");
			pstmt.setString(4, "EAP");
		} else {
			// Any other auth type stores the password under User-Password with the == operator.
			// updateRadiusClientDb later rewrites only this row.
			pstmt.setString(1, clientConfig.getUsername());
			pstmt.setString(2, "User-Password");
			pstmt.setString(3, "==");
			pstmt.setString(4, clientConfig.getPassword());
		}
		pstmt.executeUpdate();
		pstmt.close();

		// insert radreply table
		pstmt = conn
				.prepareStatement("insert into radreply (Attribute, Value, UserName, op) values(?,?,?,?)");

		// Username and operator are the same for every reply row, so they are bound before the
		// attribute and value.
		pstmt.setString(3, clientConfig.getUsername());
		pstmt.setString(4, "=");

		// The only reply attribute written for a client is Idle-Timeout, with the text value 600.
		pstmt.setString(1, "Idle-Timeout");
		pstmt.setString(2, "600");
		pstmt.executeUpdate();

		pstmt.close();

		// The client joins the VALID group at priority 0, the same group that populateRadiusDb
		// gives each CPE.
		String queryString = "insert into usergroup (UserName,GroupName,priority) values(?,?,?)";
		PreparedStatement pstmt1 = conn.prepareStatement(queryString);
		pstmt1 = conn.prepareStatement(queryString);

		pstmt1.setString(1, clientConfig.getUsername());
		pstmt1.setString(2, "VALID");
		pstmt1.setInt(3, 0);
		pstmt1.executeUpdate();
		pstmt1.close();
	}

	/**
	 * Removes the username from radcheck, radreply, usergroup and FwcsRadiusPerClientConfig on the
	 * caller's connection. A username with no rows changes nothing and raises no error.
	 */
	public void deleteRadiusClientDb(Connection conn, String clientUsername)
			throws NmsException, SQLException {
		PreparedStatement pstmt = conn
				.prepareStatement("delete from radcheck where UserName=?");
		pstmt.setString(1, clientUsername);
		pstmt.execute();
		pstmt.close();

		pstmt = conn.prepareStatement("delete from radreply where UserName=?");
		pstmt.setString(1, clientUsername);
		pstmt.execute();
		pstmt.close();

		pstmt = conn.prepareStatement("delete from usergroup where UserName=?");
		pstmt.setString(1, clientUsername);
		pstmt.execute();
		pstmt.close();

		conn.createStatement();
		pstmt = conn
				.prepareStatement("delete from FwcsRadiusPerClientConfig where username=?");
		pstmt.setString(1, clientUsername);
		pstmt.execute();
		pstmt.close();
	}

	/**
	 * Rewrites only the User-Password value. A client stored with auth type 4 or 5 has an
	 * Auth-Type row instead, so for that client the update matches no row. The auth type and LDAP
	 * address are not carried into radcheck here.
	 */
	public void updateRadiusClientDb(Connection conn,
			FwcsRadiusPerClientConfig clientConfig) throws NmsException,
			SQLException {
		PreparedStatement pstmt = conn
				.prepareStatement("update radcheck set Value=? where UserName=? AND Attribute = 'User-Password'");
		pstmt.setString(1, clientConfig.getPassword());
		pstmt.setString(2, clientConfig.getUsername());

		pstmt.execute();
		pstmt.close();

	}

	/**
	 * Removes the client table row and the RADIUS rows of the username together, through
	 * deleteRadiusClientDb, within one transaction.
	 */
	public void deleteClientConfigTable(String clientUsername)
			throws NmsException, SQLException {
		if (DbConnectionMgr.isUseRadDbFlag()) {
			Connection connection = null;
			try {
				connection = DbConnectionMgr.beginRadiusDbTransaction();
				deleteRadiusClientDb(connection, clientUsername);
				DbConnectionMgr.endRadiusDbTransaction(connection, 1);
			} catch (Exception e) {
				if (e.getMessage().contains("backend")
						|| e.getMessage().contains("refused")) {
					DbConnectionMgr.closeRadDbConnectionPool();
				}
				if (connection != null) {
					DbConnectionMgr.endRadiusDbTransaction(connection, 2);
				}
				throw new NmsException(e);
			}
		} else {
			throw new NmsException(
					"Database connectivity not enabled/iniatialized.");
		}
	}

	/**
	 * Stores the auth type narrowed to short and the LDAP server address as an int.
	 * getAllClientConfig reverses both conversions when reading.
	 */
	public void insertClientConfigTable(Connection conn,
			FwcsRadiusPerClientConfig clientConfig) throws NmsException,
			SQLException {
		PreparedStatement pstmt = conn
				.prepareStatement("insert into FwcsRadiusPerClientConfig (username,password,authType,ldapServerIp) values(?,?,?,?)");

		pstmt.setString(1, clientConfig.getUsername());
		pstmt.setString(2, clientConfig.getPassword());
		pstmt.setShort(3, (short) clientConfig.getAuthType());
		pstmt.setInt(4, clientConfig.getLdapServerIp());
		pstmt.executeUpdate();
		pstmt.close();
	}

	/**
	 * Reads every stored client and returns an empty list for an empty table. The auth type comes
	 * back as a short cast to byte, so a stored value outside the byte range would wrap.
	 */
	public ArrayList<FwcsRadiusPerClientConfig> getAllClientConfig()
			throws NmsException, SQLException {
		ArrayList<FwcsRadiusPerClientConfig> clients = new ArrayList<FwcsRadiusPerClientConfig>();
		if (DbConnectionMgr.isUseRadDbFlag()) {
			Connection connection = null;
			try {
				connection = DbConnectionMgr.beginRadiusDbTransaction();
				String queryString = "select * from FwcsRadiusPerClientConfig";
				Statement stmt = connection.createStatement();
				ResultSet rs = stmt.executeQuery(queryString);
				FwcsRadiusPerClientConfig clientConfig;
				while (rs.next()) {
					clientConfig = new FwcsRadiusPerClientConfig();
					clientConfig.setUsername(rs.getString("username"));
					clientConfig.setPassword(rs.getString("password"));
					clientConfig.setLdapServerIp(rs.getInt("ldapServerIp"));
					clientConfig.setAuthType((byte) rs.getShort("authType"));
					clients.add(clientConfig);
				}
				stmt.close();
				rs.close();
				DbConnectionMgr.endRadiusDbTransaction(connection, 1);
				return clients;
			} catch (Exception e) {
				if (e.getMessage().contains("backend")
						|| e.getMessage().contains("refused")) {
					DbConnectionMgr.closeRadDbConnectionPool();
				}
				if (connection != null) {
					DbConnectionMgr.endRadiusDbTransaction(connection, 2);
				}
				throw new NmsException(e);
			}
		} else {
			throw new NmsException(
					"Database connectivity not enabled/iniatialized.");
		}

	}

	/**
	 * Updates password, LDAP address and auth type in the client table, then the RADIUS password
	 * row, in one transaction. An unknown username updates no rows in either table and still
	 * succeeds.
	 */
	public void updateClientConfig(FwcsRadiusPerClientConfig clientConfig)
			throws NmsException, SQLException {
		if (DbConnectionMgr.isUseRadDbFlag()) {
			Connection connection = null;
			try {
				connection = DbConnectionMgr.beginRadiusDbTransaction();
				PreparedStatement pstmt = connection
						.prepareStatement("update FwcsRadiusPerClientConfig set password=?, ldapServerIp=?, authType=? where username=?");
				pstmt.setString(1, clientConfig.getPassword());
				pstmt.setInt(2, clientConfig.getLdapServerIp());
				pstmt.setShort(3, (short) clientConfig.getAuthType());
				pstmt.setString(4, clientConfig.getUsername());
				pstmt.executeUpdate();
				pstmt.close();
				updateRadiusClientDb(connection, clientConfig);
				DbConnectionMgr.endRadiusDbTransaction(connection, 1);
			} catch (Exception e) {
				if (e.getMessage().contains("backend")
						|| e.getMessage().contains("refused")) {
					DbConnectionMgr.closeRadDbConnectionPool();
				}
				if (connection != null) {
					DbConnectionMgr.endRadiusDbTransaction(connection, 2);
				}
				throw new NmsException(e);
			}
		} else {
			throw new NmsException(
					"Database connectivity not enabled/iniatialized.");
		}
	}

	/**
	 * Inserts the client table row before the RADIUS rows, in one transaction. A failure in either
	 * step ends the transaction with 2.
	 */
	public void addClientConfig(FwcsRadiusPerClientConfig clientConfig)
			throws NmsException, SQLException {
		if (DbConnectionMgr.isUseRadDbFlag()) {
			Connection connection = null;
			try {
				connection = DbConnectionMgr.beginRadiusDbTransaction();
				insertClientConfigTable(connection, clientConfig);
				addRadiusClientDb(connection, clientConfig);
				DbConnectionMgr.endRadiusDbTransaction(connection, 1);
			} catch (Exception e) {
				if (e.getMessage().contains("backend")
						|| e.getMessage().contains("refused")) {
					DbConnectionMgr.closeRadDbConnectionPool();
				}
				if (connection != null) {
					DbConnectionMgr.endRadiusDbTransaction(connection, 2);
				}
				throw new NmsException(e);
			}
		} else {
			throw new NmsException(
					"Database connectivity not enabled/iniatialized.");
		}
	}

	/**
	 * Rebuilds every RADIUS row for one CPE, using its serial as the RADIUS user name. Old rows
	 * are deleted first. Then two radcheck rows, one usergroup row and the radreply attributes are
	 * written.
	 */
	private void populateRadiusDb(Connection conn, CPEConfig config)
			throws NmsException, SQLException {
		deleteRadiusDb(conn, config.getSerialNumber());
		PreparedStatement pstmt = conn
				.prepareStatement("insert into radcheck (UserName, Attribute, op, Value) values(?,?,?,?)");

		// insert radcheck table
		pstmt.setString(1, config.getSerialNumber());

		// The serial is bound once as UserName for both radcheck rows. The first row checks
		// User-Name == serial, and the second forces Auth-Type := EAP.
		pstmt.setString(2, "User-Name");
		pstmt.setString(3, "==");
		pstmt.setString(4, config.getSerialNumber());
		pstmt.executeUpdate();

		// Reusing the statement keeps parameter 1 from the previous row, so only attribute,
		// operator and value are rebound.
		pstmt.setString(2, "Auth-Type");
		pstmt.setString(3, ":=");
		pstmt.setString(4, "EAP");
		pstmt.executeUpdate();
		pstmt.close();

		// insert usergroup table
		pstmt = conn
				.prepareStatement("insert into usergroup (UserName,GroupName,priority) values(?,?,?)");
		// Like a RADIUS client, each CPE joins the VALID group at priority 0.
		pstmt.setString(1, config.getSerialNumber());
		pstmt.setString(2, "VALID");
		pstmt.setInt(3, 0);
		pstmt.executeUpdate();
		pstmt.close();

		// insert radreply table
		pstmt = conn
				.prepareStatement("insert into radreply (Attribute, Value, UserName, op) values(?,?,?,?)");

		// Parameters 3 and 4 stay fixed for every radreply row written below. The insertRadreply
		// overloads rebind only parameters 1 and 2.
		pstmt.setString(3, config.getSerialNumber());
		pstmt.setString(4, "=");
		// The radreply rows are written in this order: basic info, radio, MAC filter, SLA, IP.
		// Each call runs one insert per attribute on the same statement. As in
		// insertCpeConfigTable, a null SLA or null MAC filters are written with the defaults of a
		// new SLAPolicy or MacFilters.
		insertRadreply(pstmt, config.getBasicInfo());
		insertRadreply(pstmt, config.getRadioConfig());
		insertRadreply(pstmt, config.getMacFilters() != null ? config.getMacFilters() : new MacFilters());
		insertRadreply(pstmt, config.getSLAConfig() != null ? config.getSLAConfig() : new SLAPolicy());
		insertRadreply(pstmt, config.getIpConfig());
		pstmt.close();

	}

	/**
	 * Writes six radreply rows, one per basic info field. The attribute names match the ones that
	 * updateRadreply later uses in its where clause.
	 */
	private void insertRadreply(PreparedStatement pstmt, CpeBasicInfo basicInfo)
			throws SQLException {
		pstmt.setString(1, "Renrator-Display-Name");
		pstmt.setString(2, basicInfo.getDisplayName());
		pstmt.executeUpdate();

		pstmt.setString(1, "Renrator-Address-Field1");
		pstmt.setString(2, basicInfo.getAddrField1());
		pstmt.executeUpdate();

		pstmt.setString(1, "Renrator-Address-Field2");
		pstmt.setString(2, basicInfo.getAddrField2());
		pstmt.executeUpdate();

		pstmt.setString(1, "Renrator-Address-Field3");
		pstmt.setString(2, basicInfo.getAddrField3());
		pstmt.executeUpdate();

		pstmt.setString(1, "Renrator-HV-User-Name");
		pstmt.setString(2, basicInfo.getUserName());
		pstmt.executeUpdate();

		pstmt.setString(1, "Renrator-HV-Password");
		pstmt.setString(2, basicInfo.getPassword());
		pstmt.executeUpdate();

	}

	/**
	 * Writes the WAN address, netmask and gateway as three rows, each rendered by
	 * RenratorIpAddress. The trailing + "" turns the result into a String for setString.
	 */
	private void insertRadreply(PreparedStatement pstmt, CpeIpConfig ipConfig)
			throws SQLException {
		pstmt.setString(1, "Renrator-CPE-WAN-IPAddress");
		pstmt.setString(2, RenratorIpAddress.getIpAddressString(ipConfig
				.getWanIp())
				+ "");
		pstmt.executeUpdate();

		pstmt.setString(1, "Renrator-CPE-WAN-Netmask");
		pstmt.setString(2, RenratorIpAddress.getIpAddressString(ipConfig
				.getWanNetmask())
				+ "");
		pstmt.executeUpdate();

		pstmt.setString(1, "Renrator-CPE-WAN-Gateway");
		pstmt.setString(2, RenratorIpAddress.getIpAddressString(ipConfig
				.getWanGateway())
				+ "");
		pstmt.executeUpdate();

	}

	/**
	 * Maps the enum to the numeric level written to radreply: LOW gives 5, MEDIUM gives 15 and
	 * HIGH gives 26. Any other constant leaves 0. A null argument throws NullPointerException,
	 * because equals is called on it.
	 */
	public static int getTransmitPowerValue(
			CpeRadioConfig.TransmitPower TransmitPower) {
		int input = 0;
		final int LOW = 5;
		final int MEDIUM = 15;
		final int HIGH = 26;
		if (TransmitPower.equals(CpeRadioConfig.TransmitPower.LOW))
			input = LOW;
		else if (TransmitPower.equals(CpeRadioConfig.TransmitPower.MEDIUM))
			input = MEDIUM;
		else if (TransmitPower.equals(CpeRadioConfig.TransmitPower.HIGH))
			input = HIGH;
		return input;
	}

	/**
	 * Writes five radio rows. Numbers become decimal text through string concatenation, so a range
	 * of 300 is stored as the text 300.
	 */
	private void insertRadreply(PreparedStatement pstmt, CpeRadioConfig config)
			throws SQLException {
		pstmt.setString(1, "Renrator-Transmit-Power");
		pstmt.setString(2, getTransmitPowerValue(config.getTransmitPower())
				+ "");
		pstmt.executeUpdate();

		pstmt.setString(1, "Renrator-Radio-Range");
		pstmt.setString(2, config.getRange() + "");
		pstmt.executeUpdate();

		pstmt.setString(1, "Renrator-Antenna-Diversity");
		pstmt.setString(2, config.getAntennaDiversity() + "");
		pstmt.executeUpdate();

		pstmt.setString(1, "Renrator-Transmit-Rate");
		pstmt.setString(2, config.getTxRate() + "");
		pstmt.executeUpdate();

		pstmt.setString(1, "Renrator-RTS-Threshold");
		pstmt.setString(2, config.getRtsThreshold() + "");
		pstmt.executeUpdate();

	}

	/**
	 * Writes two rows. The filter type is 1 for ALLOW and 0 for any other type. The whole MAC list
	 * is written as one hex string from encodeMacList.
	 */
	private void insertRadreply(PreparedStatement pstmt, MacFilters macFilters)
			throws SQLException {
		boolean filterType = macFilters.getFilterType() == MacFilters.FilterType.ALLOW;
		pstmt.setString(1, "Renrator-Mac-Filter-Type");
		pstmt.setString(2, (filterType ? 1 : 0) + "");
		pstmt.executeUpdate();

		pstmt.setString(1, "Renrator-Mac-Filter-List");
		pstmt
				.setString(2, encodeMacList(macFilters
						.getFilterList()));
		pstmt.executeUpdate();

	}

	/**
	 * Writes three SLA rows. An upload rate of 512 is stored as the text 512. The connection type
	 * is 0 for SHARED and 1 for every other type.
	 */
	private void insertRadreply(PreparedStatement pstmt, SLAPolicy slaConfig)
			throws SQLException {
		pstmt.setString(1, "Renrator-SLA-Upload-Rate");
		pstmt.setString(2, slaConfig.getMaxUploadRate() + "");
		pstmt.executeUpdate();

		pstmt.setString(1, "Renrator-SLA-Download-Rate");
		pstmt.setString(2, slaConfig.getMaxDownloadRate() + "");
		pstmt.executeUpdate();

		pstmt.setString(1, "Renrator-SLA-Connection-Type");
		boolean connectionType = !(slaConfig.getConnectionType()
				.equals(SLAPolicy.ConnectionType.SHARED));
		pstmt.setString(2, (connectionType ? 1 : 0) + "");
		pstmt.executeUpdate();

	}

	/**
	 * Concatenates each MAC as 12 lowercase hex digits, left-padded with zeros. The entry 0x1A2B3C
	 * gives 1a2b3c, which becomes 0000001a2b3c; two entries give 24 characters. An empty list
	 * yields an empty string. A value needing more than 12 hex digits is appended whole, without
	 * padding or cutting. Elements must be Long.
	 */
	private String encodeMacList(ArrayList macList) {
		int noOfMacs = macList.size();

		String MacString;
		StringBuffer targetMacHexString = new StringBuffer();
		for (int i = 0; i < noOfMacs; i++) {
			Long l = (Long) macList.get(i);
			MacString = Long.toHexString(l.longValue());
			int length = MacString.length();
			if (length < 12) {
				// Prepends 12 - length zeros one at a time. A value that already has 12 digits
				// skips the loop.
				for (int j = 0; j < 12 - length; j++) {
					MacString = '0' + MacString;
				}
			}
			targetMacHexString.append(MacString);
		}

		return targetMacHexString.toString();
	}

	/**
	 * Wraps the connection overload, so all six tables for the serial are cleared in one
	 * transaction. An unknown serial deletes nothing and still succeeds.
	 */
	public void deleteCPEConfig(String cpeSerialNumber) throws NmsException,
			SQLException {
		if (DbConnectionMgr.isUseRadDbFlag()) {
			Connection connection = null;
			try {
				connection = DbConnectionMgr.beginRadiusDbTransaction();
				deleteCPEConfig(connection, cpeSerialNumber);
				DbConnectionMgr.endRadiusDbTransaction(connection, 1);
			} catch (Exception e) {
				if (e.getMessage().contains("backend")
						|| e.getMessage().contains("refused")) {
					DbConnectionMgr.closeRadDbConnectionPool();
				}
				if (connection != null) {
					DbConnectionMgr.endRadiusDbTransaction(connection, 2);
				}
				throw new NmsException(e);
			}
		} else {
			throw new NmsException(
					"Database connectivity not enabled/iniatialized.");
		}

	}

	/**
	 * Clears the serial's radcheck, radreply and usergroup rows. populateRadiusDb calls it first,
	 * so a rebuild does not add to earlier reply rows.
	 */
	public void deleteRadiusDb(Connection conn, String cpeSerialNumber)
			throws NmsException, SQLException {
		PreparedStatement pstmt = conn
				.prepareStatement("delete from radcheck where UserName=?");
		pstmt.setString(1, cpeSerialNumber);
		pstmt.execute();
		pstmt.close();
		pstmt = conn.prepareStatement("delete from radreply where UserName=?");
		pstmt.setString(1, cpeSerialNumber);
		pstmt.execute();
		pstmt.close();
		pstmt = conn.prepareStatement("delete from usergroup where UserName=?");
		pstmt.setString(1, cpeSerialNumber);
		pstmt.execute();
		pstmt.close();

	}

	/**
	 * Deletes the config, MAC filter and AP rows, then the RADIUS rows. It repeats the statements
	 * of deleteRadiusDb instead of calling it, so any change to RADIUS cleanup has to be made in
	 * both places.
	 */
	public void deleteCPEConfig(Connection conn, String cpeSerialNumber)
			throws NmsException, SQLException {
		PreparedStatement pstmt = conn
				.prepareStatement("delete from CPEConfigTable where serialNumber=?");
		pstmt.setString(1, cpeSerialNumber);
		pstmt.execute();
		pstmt.close();
		pstmt = conn
				.prepareStatement("delete from MacFilterTable where cpeSerialNumber=?");
		pstmt.setString(1, cpeSerialNumber);
		pstmt.execute();
		pstmt.close();
		pstmt = conn
				.prepareStatement("delete from APCpeAccessControlTable where cpeSerialNumber=?");
		pstmt.setString(1, cpeSerialNumber);
		pstmt.execute();
		pstmt.close();
		pstmt = conn.prepareStatement("delete from radcheck where UserName=?");
		pstmt.setString(1, cpeSerialNumber);
		pstmt.execute();
		pstmt.close();
		pstmt = conn.prepareStatement("delete from radreply where UserName=?");
		pstmt.setString(1, cpeSerialNumber);
		pstmt.execute();
		pstmt.close();
		pstmt = conn.prepareStatement("delete from usergroup where UserName=?");
		pstmt.setString(1, cpeSerialNumber);
		pstmt.execute();
		pstmt.close();

	}

	/**
	 * Insert-or-update by serial. With no row, it writes CPEConfigTable, the MAC filters and the
	 * RADIUS rows, but not the AP list. With a row, it updates the five sections through the
	 * connection overloads, each of which also updates the matching radreply rows.
	 */
	public void setCPEConfig(CPEConfig config) throws NmsException,
			SQLException {
		if (DbConnectionMgr.isUseRadDbFlag()) {
			int count = 0;
			Connection connection = null;
			try {
				connection = DbConnectionMgr.beginRadiusDbTransaction();
				PreparedStatement pstmt = connection
						.prepareStatement("select count(serialNumber) as count from CPEConfigTable where serialNumber =?");
				pstmt.setString(1, config.getSerialNumber());
				ResultSet rs = pstmt.executeQuery();
				// The count query returns one row, so the loop runs once. count stays 0 only when
				// that row reports no match.
				while (rs.next()) {
					count = rs.getInt("count");
				}
				rs.close();
				pstmt.close();
				// New CPE: the insert helpers substitute defaults for a missing SLA or MAC filter
				// set, so partial configs are accepted on this path.
				if (count == 0) {
					String cpeSerialNumber = config.getSerialNumber();
					insertCpeConfigTable(connection, config);
					insertMacFilterTable(connection, cpeSerialNumber, config
							.getMacFilters());
					populateRadiusDb(connection, config);
				} else {
					// Existing CPE: the SLA and MAC filters must be non-null here, because the
					// update overloads read them without substituting defaults.
					updateCPEConfig(connection, config.getSerialNumber(), config
							.getBasicInfo());
					updateCPEConfig(connection, config.getSerialNumber(), config
							.getRadioConfig());
					updateCPEConfig(connection, config.getSerialNumber(), config
							.getSLAConfig());
					updateCPEConfig(connection, config.getSerialNumber(), config
							.getMacFilters());
					updateCPEConfig(connection, config.getSerialNumber(), config
							.getIpConfig());
				}
				DbConnectionMgr.endRadiusDbTransaction(connection, 1);
			} catch (Exception e) {
				if (e.getMessage().contains("backend")
						|| e.getMessage().contains("refused")) {
					DbConnectionMgr.closeRadDbConnectionPool();
				}
				if (connection != null) {
					DbConnectionMgr.endRadiusDbTransaction(connection, 2);
				}
				throw new NmsException(e);
			}
		} else {
			throw new NmsException(
					"Database connectivity not enabled/iniatialized.");
		}
	}

	/**
	 * Updates an existing CPE section by section in one transaction, then replaces its AP list. A
	 * missing SLA is skipped and the stored rates stay as they were. MAC filters and the AP list
	 * must be present. With no CPEConfigTable row, every update matches nothing, but insertApCpe
	 * still inserts AP rows.
	 */
	public void updateCPEConfig(CPEConfig config) throws NmsException,
			SQLException {
		if (DbConnectionMgr.isUseRadDbFlag()) {
			Connection connection = null;
			try {
				connection = DbConnectionMgr.beginRadiusDbTransaction();

				String serialNumber = config.getSerialNumber();
				CpeBasicInfo basicInfo = config.getBasicInfo();
				SLAPolicy slaConfig = config.getSLAConfig();
				MacFilters macFilters = config.getMacFilters();
				CpeRadioConfig radioConfig = config.getRadioConfig();
				CpeIpConfig ipConfig = config.getIpConfig();

				updateCPEConfig(connection, serialNumber, basicInfo);
				updateCPEConfig(connection, serialNumber, radioConfig);
				updateCPEConfig(connection, serialNumber, macFilters);
				updateCPEConfig(connection, serialNumber, ipConfig);
				if (slaConfig != null) {
					updateCPEConfig(connection, serialNumber, slaConfig);
				}
				insertApCpe(connection, serialNumber, config.getAPList());
				DbConnectionMgr.endRadiusDbTransaction(connection, 1);
			} catch (Exception e) {
				if (e.getMessage().contains("backend")
						|| e.getMessage().contains("refused")) {
					DbConnectionMgr.closeRadDbConnectionPool();
				}
				if (connection != null) {
					DbConnectionMgr.endRadiusDbTransaction(connection, 2);
				}
				throw new NmsException(e);
			}
		} else {
			throw new NmsException(
					"Database connectivity not enabled/iniatialized.");
		}
	}

	/**
	 * Seeds three radgroupcheck rows once. For group DEFAULT it writes a User-Name != DEFAULT
	 * check and an Auth-Type := Reject row; for group VALID, a User-Name != DEFAULT check. Only
	 * the DEFAULT group is counted, so when DEFAULT rows exist the VALID row is not added even if
	 * it is missing.
	 */
	private void initializeRadGroupCheck() throws NmsException, SQLException {
		if (DbConnectionMgr.isUseRadDbFlag()) {
			Connection connection = null;
			try {
				connection = DbConnectionMgr.beginRadiusDbTransaction();
				Statement stmt = connection.createStatement();
				// Starting at 1 means that if the count query returns no row, nothing is inserted.
				int count = 1;
				ResultSet rs = stmt
						.executeQuery("select count(GroupName) as count from radgroupcheck where GroupName ='DEFAULT'");
				while (rs.next()) {
					count = rs.getInt("count");
				}
				if (count == 0) {

					PreparedStatement pstmt = connection
							.prepareStatement("insert into radgroupcheck (GroupName,Attribute,op,Value) values(?,?,?,?)");
					pstmt.setString(1, "DEFAULT");
					// The parameters are bound out of column order, but each index still matches
					// the GroupName, Attribute, op, Value list.
					pstmt.setString(3, "!=");
					pstmt.setString(2, "User-Name");
					pstmt.setString(4, "DEFAULT");
					pstmt.executeUpdate();

					pstmt.setString(1, "DEFAULT");
					pstmt.setString(3, ":=");
					pstmt.setString(2, "Auth-Type");
					pstmt.setString(4, "Reject");
					pstmt.executeUpdate();

					pstmt.setString(1, "VALID");
					pstmt.setString(3, "!=");
					pstmt.setString(2, "User-Name");
					pstmt.setString(4, "DEFAULT");
					pstmt.executeUpdate();

					pstmt.close();

				}
				DbConnectionMgr.endRadiusDbTransaction(connection, 1);
			} catch (Exception e) {
				if (e.getMessage().contains("backend")
						|| e.getMessage().contains("refused")) {
					DbConnectionMgr.closeRadDbConnectionPool();
				}
				if (connection != null) {
					DbConnectionMgr.endRadiusDbTransaction(connection, 2);
				}
				throw new NmsException(e);
			}
		} else {
			throw new NmsException(
					"Database connectivity not enabled/iniatialized.");
		}
	}

	/**
	 * Seeds the DEFAULT user into the DEFAULT group at priority 0, only when usergroup has no
	 * DEFAULT user row yet. It uses the same count guard as initializeRadGroupCheck.
	 */
	private void initializeUserGroup() throws NmsException, SQLException {
		if (DbConnectionMgr.isUseRadDbFlag()) {
			Connection connection = null;
			try {
				connection = DbConnectionMgr.beginRadiusDbTransaction();
				Statement stmt = connection.createStatement();
				int count = 1;
				ResultSet rs = stmt
						.executeQuery("select count(UserName) as count from usergroup where UserName ='DEFAULT'");
				while (rs.next()) {
					count = rs.getInt("count");
				}
				if (count == 0) {
					String queryString = "insert into usergroup (UserName,GroupName,priority) values(?,?,?)";
					PreparedStatement pstmt1 = connection
							.prepareStatement(queryString);
					pstmt1 = connection.prepareStatement(queryString);
					pstmt1 = connection.prepareStatement(queryString);

					pstmt1.setString(1, "DEFAULT");
					pstmt1.setString(2, "DEFAULT");
					pstmt1.setInt(3, 0);
					pstmt1.executeUpdate();
					pstmt1.close();

				}
				DbConnectionMgr.endRadiusDbTransaction(connection, 1);
			} catch (Exception e) {
				if (e.getMessage().contains("backend")
						|| e.getMessage().contains("refused")) {
					DbConnectionMgr.closeRadDbConnectionPool();
				}
				if (connection != null) {
					DbConnectionMgr.endRadiusDbTransaction(connection, 2);
				}
				throw new NmsException(e);
			}
		} else {
			throw new NmsException(
					"Database connectivity not enabled/iniatialized.");
		}
	}

	/**
	 * Updates every radreply section of a CPE through one Statement, which the section overloads
	 * use only to reach its connection. All five sections are read without null checks, so each
	 * must be present.
	 */
	private void updateRadreply(Connection conn, CPEConfig config)
			throws NmsException, SQLException {
		Statement stmt = conn.createStatement();

		CpeBasicInfo basicInfo = config.getBasicInfo();
		updateRadreply(config.getSerialNumber(), stmt, basicInfo);
		CpeRadioConfig radioConfig = config.getRadioConfig();
		updateRadreply(config.getSerialNumber(), stmt, radioConfig);
		MacFilters macFilters = config.getMacFilters();
		updateRadreply(config.getSerialNumber(), stmt, macFilters);
		SLAPolicy slaConfig = config.getSLAConfig();
		updateRadreply(config.getSerialNumber(), stmt, slaConfig);
		CpeIpConfig ipConfig = config.getIpConfig();
		updateRadreply(config.getSerialNumber(), stmt, ipConfig);
		stmt.close();

	}

	/**
	 * Overwrites the six basic info reply values for one serial. An update never inserts, so the
	 * rows must already exist from populateRadiusDb, and a missing attribute row stays missing.
	 */
	private void updateRadreply(String cpeSerialNumber, Statement stmt,
			CpeBasicInfo basicInfo) throws NmsException, SQLException {
		PreparedStatement pstmt = stmt.getConnection()
				.prepareStatement("update radreply set Value=? where Attribute=? and UserName=?");
		// The serial is bound once. Each following pair of setters picks the new value and the
		// attribute whose row it replaces.
		pstmt.setString(3, cpeSerialNumber);
		pstmt.setString(1, basicInfo.getDisplayName());
		pstmt.setString(2, "Renrator-Display-Name");
		pstmt.executeUpdate();
		pstmt.setString(1, basicInfo.getAddrField1());
		pstmt.setString(2, "Renrator-Address-Field1");
		pstmt.executeUpdate();
		pstmt.setString(1, basicInfo.getAddrField2());
		pstmt.setString(2, "Renrator-Address-Field2");
		pstmt.executeUpdate();
		pstmt.setString(1, basicInfo.getAddrField3());
		pstmt.setString(2, "Renrator-Address-Field3");
		pstmt.executeUpdate();
		pstmt.setString(1, basicInfo.getUserName());
		pstmt.setString(2, "Renrator-HV-User-Name");
		pstmt.executeUpdate();
		pstmt.setString(1, basicInfo.getPassword());
		pstmt.setString(2, "Renrator-HV-Password");
		pstmt.executeUpdate();
		pstmt.close();
	}

	/**
	 * Updates existing radreply rows only. The values are rendered with RenratorIpAddress, so they
	 * match the text written by insertRadreply.
	 */
	private void updateRadreply(String cpeSerialNumber, Statement stmt,
			CpeIpConfig ipConfig) throws NmsException, SQLException {
		PreparedStatement pstmt = stmt.getConnection()
				.prepareStatement("update radreply set Value=? where Attribute=? and UserName=?");
		pstmt.setString(3, cpeSerialNumber);
		pstmt.setString(1, RenratorIpAddress.getIpAddressString(ipConfig
				.getWanIp())
				+ "");
		pstmt.setString(2, "Renrator-CPE-WAN-IPAddress");
		pstmt.executeUpdate();
		pstmt.setString(1, RenratorIpAddress.getIpAddressString(ipConfig
				.getWanNetmask())
				+ "");
		pstmt.setString(2, "Renrator-CPE-WAN-Netmask");
		pstmt.executeUpdate();
		pstmt.setString(1, RenratorIpAddress.getIpAddressString(ipConfig
				.getWanGateway())
				+ "");
		pstmt.setString(2, "Renrator-CPE-WAN-Gateway");
		pstmt.executeUpdate();
		pstmt.close();
	}

	/**
	 * Mirrors the radio insert. The transmit power goes through getTransmitPowerValue, so HIGH is
	 * written as 26. The other fields are written as decimal text.
	 */
	private void updateRadreply(String cpeSerialNumber, Statement stmt,
			CpeRadioConfig radioConfig) throws NmsException, SQLException {

		PreparedStatement pstmt = stmt.getConnection()
				.prepareStatement("update radreply set Value=? where Attribute=? and UserName=?");
		pstmt.setString(3, cpeSerialNumber);

		pstmt.setString(1, getTransmitPowerValue(radioConfig.getTransmitPower())
				+ "");
		pstmt.setString(2, "Renrator-Transmit-Power");
		pstmt.executeUpdate();

		pstmt.setString(1, radioConfig.getRange() + "");
		pstmt.setString(2, "Renrator-Radio-Range");
		pstmt.executeUpdate();
		pstmt.setString(1, radioConfig.getAntennaDiversity() + "");
		pstmt.setString(2, "Renrator-Antenna-Diversity");
		pstmt.executeUpdate();
		pstmt.setString(1, radioConfig.getTxRate() + "");
		pstmt.setString(2, "Renrator-Transmit-Rate");
		pstmt.executeUpdate();
		pstmt.setString(1, radioConfig.getRtsThreshold() + "");
		pstmt.setString(2, "Renrator-RTS-Threshold");
		pstmt.executeUpdate();
		pstmt.close();

	}

	/**
	 * Rewrites the filter type flag, 1 for ALLOW and 0 otherwise, and the encoded list. An empty
	 * filter list sets the list value to an empty string.
	 */
	private void updateRadreply(String cpeSerialNumber, Statement stmt,
			MacFilters macFilters) throws NmsException, SQLException {
		boolean filterType = macFilters.getFilterType() == MacFilters.FilterType.ALLOW;
		PreparedStatement pstmt = stmt.getConnection()
				.prepareStatement("update radreply set Value=? where Attribute=? and UserName=?");
		pstmt.setString(3, cpeSerialNumber);
		pstmt.setString(1, (filterType ? 1 : 0) + "");
		pstmt.setString(2, "Renrator-Mac-Filter-Type");
		pstmt.executeUpdate();
		String str = encodeMacList(macFilters
				.getFilterList());
		pstmt.setString(1, str);
		pstmt.setString(2, "Renrator-Mac-Filter-List");
		pstmt.executeUpdate();
		pstmt.close();

	}

	/**
	 * Rewrites the three SLA values, using the same flag as the insert: 0 for SHARED and 1
	 * otherwise.
	 */
	private void updateRadreply(String cpeSerialNumber, Statement stmt,
			SLAPolicy slaConfig) throws NmsException, SQLException {
		PreparedStatement pstmt = stmt.getConnection()
				.prepareStatement("update radreply set Value=? where Attribute=? and UserName=?");
		pstmt.setString(3, cpeSerialNumber);
		pstmt.setString(1, slaConfig.getMaxUploadRate() + "");
		pstmt.setString(2, "Renrator-SLA-Upload-Rate");
		pstmt.executeUpdate();

		pstmt.setString(1, slaConfig.getMaxDownloadRate() + "");
		pstmt.setString(2, "Renrator-SLA-Download-Rate");
		pstmt.executeUpdate();

		boolean connectionType = !(slaConfig.getConnectionType()
				.equals(SLAPolicy.ConnectionType.SHARED));
		pstmt.setString(1, (connectionType ? 1 : 0) + "");
		pstmt.setString(2, "Renrator-SLA-Connection-Type");
		pstmt.executeUpdate();
		pstmt.close();

	}

	/**
	 * Single-section wrapper: updates the basic info columns and their reply rows in one
	 * transaction.
	 */
	public void updateCPEConfig(String cpeSerialNumber, CpeBasicInfo basicInfo)
			throws NmsException, SQLException {
		if (DbConnectionMgr.isUseRadDbFlag()) {
			Connection connection = null;
			try {

				connection = DbConnectionMgr.beginRadiusDbTransaction();
				updateCPEConfig(connection, cpeSerialNumber, basicInfo);
				DbConnectionMgr.endRadiusDbTransaction(connection, 1);
			} catch (Exception e) {
				if (e.getMessage().contains("backend")
						|| e.getMessage().contains("refused")) {
					DbConnectionMgr.closeRadDbConnectionPool();
				}
				if (connection != null) {
					DbConnectionMgr.endRadiusDbTransaction(connection, 2);
				}
				throw new NmsException(e);
			}
		} else {
			throw new NmsException(
					"Database connectivity not enabled/iniatialized.");
		}
	}

	/**
	 * Updates the CPEConfigTable columns, then the matching radreply rows, on the caller's
	 * connection. The Statement exists only to hand the connection to updateRadreply and is closed
	 * right after.
	 */
	public void updateCPEConfig(Connection connection,
			String cpeSerialNumber, CpeBasicInfo basicInfo) throws NmsException,
			SQLException {
		PreparedStatement pstmt = connection
				.prepareStatement("update CPEConfigTable set displayName=?, "
						+ "addressField1=?, addressField2=?, addressField3=?, "
						+ "userName=?, password=? where serialNumber=?");
		pstmt.setString(1, basicInfo.getDisplayName());
		pstmt.setString(2, basicInfo.getAddrField1());
		pstmt.setString(3, basicInfo.getAddrField2());
		pstmt.setString(4, basicInfo.getAddrField3());
		pstmt.setString(5, basicInfo.getUserName());
		pstmt.setString(6, basicInfo.getPassword());
		pstmt.setString(7, cpeSerialNumber);

		pstmt.executeUpdate();
		pstmt.close();

		Statement stmt = connection.createStatement();
		updateRadreply(cpeSerialNumber, stmt, basicInfo);
		stmt.close();
	}

	/**
	 * Same two-step update for the WAN columns. Values are stored as ints in the table and as
	 * RenratorIpAddress text in radreply.
	 */
	public void updateCPEConfig(Connection connection,
			String cpeSerialNumber, CpeIpConfig ipConfig) throws NmsException,
			SQLException {
		PreparedStatement pstmt = connection
				.prepareStatement("update CPEConfigTable set wanIp=?, "
						+ "wanNetmask=?, wanGateway=?  where serialNumber=?");
		pstmt.setInt(1, ipConfig.getWanIp());
		pstmt.setInt(2, ipConfig.getWanNetmask());
		pstmt.setInt(3, ipConfig.getWanGateway());
		pstmt.setString(4, cpeSerialNumber);
		pstmt.executeUpdate();
		pstmt.close();

		Statement stmt = connection.createStatement();
		updateRadreply(cpeSerialNumber, stmt, ipConfig);
		stmt.close();
	}

	/**
	 * Radio wrapper that runs the table update and the reply update in one transaction.
	 */
	public void updateCPEConfig(String cpeSerialNumber, CpeRadioConfig config)
			throws NmsException, SQLException {
		if (DbConnectionMgr.isUseRadDbFlag()) {
			Connection connection = null;
			try {
				connection = DbConnectionMgr.beginRadiusDbTransaction();
				updateCPEConfig(connection, cpeSerialNumber, config);
				DbConnectionMgr.endRadiusDbTransaction(connection, 1);
			} catch (Exception e) {
				if (e.getMessage().contains("backend")
						|| e.getMessage().contains("refused")) {
					DbConnectionMgr.closeRadDbConnectionPool();
				}
				if (connection != null) {
					DbConnectionMgr.endRadiusDbTransaction(connection, 2);
				}
				throw new NmsException(e);
			}
		} else {
			throw new NmsException(
					"Database connectivity not enabled/iniatialized.");
		}
	}

	/**
	 * Transmit power is written as enum text to the table and, through updateRadreply, as its
	 * numeric level to radreply. Both statements run on the same connection and transaction.
	 */
	public void updateCPEConfig(Connection connection,
			String cpeSerialNumber, CpeRadioConfig config) throws NmsException,
			SQLException {
		PreparedStatement pstmt = connection
				.prepareStatement("update CPEConfigTable set transmitPower=?, "
						+ "antennaDiversity=?, radioRate=?, rtsThreshold=?, "
						+ "ipRange=? where serialNumber=?");
		pstmt.setString(1, config.getTransmitPower().toString());
		// Antenna diversity is narrowed to short for the column. createCPEConfig casts it back to
		// byte when reading.
		pstmt.setShort(2, (short) config.getAntennaDiversity());
		pstmt.setShort(3, config.getTxRate());
		pstmt.setShort(4, config.getRtsThreshold());
		pstmt.setInt(5, config.getRange());
		pstmt.setString(6, cpeSerialNumber);

		pstmt.executeUpdate();
		pstmt.close();

		Statement stmt = connection.createStatement();
		updateRadreply(cpeSerialNumber, stmt, config);
		stmt.close();
	}

	/**
	 * SLA wrapper. A null policy throws inside the transaction, which then ends with 2.
	 */
	public void updateCPEConfig(String cpeSerialNumber, SLAPolicy config)
			throws NmsException, SQLException {
		if (DbConnectionMgr.isUseRadDbFlag()) {
			Connection connection = null;
			try {
				connection = DbConnectionMgr.beginRadiusDbTransaction();
				updateCPEConfig(connection, cpeSerialNumber, config);
				DbConnectionMgr.endRadiusDbTransaction(connection, 1);
			} catch (Exception e) {
				if (e.getMessage().contains("backend")
						|| e.getMessage().contains("refused")) {
					DbConnectionMgr.closeRadDbConnectionPool();
				}
				if (connection != null) {
					DbConnectionMgr.endRadiusDbTransaction(connection, 2);
				}
				throw new NmsException(e);
			}
		} else {
			throw new NmsException(
					"Database connectivity not enabled/iniatialized.");
		}
	}

	/**
	 * Copies the policy's rates and type into the CPE's own columns. The CPE row holds values, not
	 * a link to a named SLAPolicyTable row, so updateSLAPolicy does not change it.
	 */
	public void updateCPEConfig(Connection connection,
			String cpeSerialNumber, SLAPolicy config) throws NmsException,
			SQLException {
		PreparedStatement pstmt = connection
				.prepareStatement("update CPEConfigTable set "
						+ "uploadRate=?, downloadRate=?, connectionType=?  where serialNumber=?");
		pstmt.setInt(1, config.getMaxUploadRate());
		pstmt.setInt(2, config.getMaxDownloadRate());
		pstmt.setString(3, config.getConnectionType().toString());
		pstmt.setString(4, cpeSerialNumber);
		pstmt.executeUpdate();
		pstmt.close();

		Statement stmt = connection.createStatement();
		updateRadreply(cpeSerialNumber, stmt, config);
		stmt.close();
	}

	/**
	 * MAC filter wrapper. It runs the type update, the list replacement and the reply update in
	 * one transaction.
	 */
	public void updateCPEConfig(String cpeSerialNumber, MacFilters config)
			throws NmsException, SQLException {
		if (DbConnectionMgr.isUseRadDbFlag()) {
			Connection connection = null;
			try {
				connection = DbConnectionMgr.beginRadiusDbTransaction();
				updateCPEConfig(connection, cpeSerialNumber, config);
				DbConnectionMgr.endRadiusDbTransaction(connection, 1);
			} catch (Exception e) {
				if (e.getMessage().contains("backend")
						|| e.getMessage().contains("refused")) {
					DbConnectionMgr.closeRadDbConnectionPool();
				}
				if (connection != null) {
					DbConnectionMgr.endRadiusDbTransaction(connection, 2);
				}
				throw new NmsException(e);
			}
		} else {
			throw new NmsException(
					"Database connectivity not enabled/iniatialized.");
		}
	}

	/**
	 * Runs three steps on one connection: the type column, the MacFilterTable rows through
	 * insertMacFilterTable (delete then insert), and the two reply rows. The argument must be
	 * non-null, because its type is read before anything else.
	 */
	public void updateCPEConfig(Connection conn, String cpeSerialNumber,
			MacFilters macFilters) throws NmsException, SQLException {
		PreparedStatement pstmt = conn
				.prepareStatement("update CPEConfigTable set "
						+ "macFilterType=? where serialNumber=?");
		pstmt.setString(1, macFilters.getFilterType().toString());
		pstmt.setString(2, cpeSerialNumber);
		pstmt.executeUpdate();
		pstmt.close();

		insertMacFilterTable(conn, cpeSerialNumber, macFilters);

		Statement stmt = conn.createStatement();
		updateRadreply(cpeSerialNumber, stmt, macFilters);
		stmt.close();
	}

	/**
	 * Loads every CPE by reading all serials and calling createCPEConfig for each on the same
	 * connection, while the serial result set is still open. Returns a zero-length array when the
	 * table is empty.
	 */
	public CPEConfig[] getAllCPEConfig() throws NmsException, SQLException {
		ArrayList configs = new ArrayList();
		if (DbConnectionMgr.isUseRadDbFlag()) {
			Connection connection = null;
			try {
				connection = DbConnectionMgr.beginRadiusDbTransaction();
				String queryString = "select serialNumber from CPEConfigTable";
				Statement stmt = connection.createStatement();
				ResultSet rs = stmt.executeQuery(queryString);
				while (rs.next()) {
					CPEConfig config = createCPEConfig(connection, rs
							.getString("serialNumber"));
					configs.add(config);
				}
				stmt.close();
				rs.close();
				DbConnectionMgr.endRadiusDbTransaction(connection, 1);
			} catch (Exception e) {
				if (e.getMessage().contains("backend")
						|| e.getMessage().contains("refused")) {
					DbConnectionMgr.closeRadDbConnectionPool();
				}
				if (connection != null) {
					DbConnectionMgr.endRadiusDbTransaction(connection, 2);
				}
				throw new NmsException(e);
			}
		} else {
			throw new NmsException(
					"Database connectivity not enabled/iniatialized.");
		}
		return (CPEConfig[]) configs.toArray(new CPEConfig[0]);
	}

	/**
	 * Assembles a CPEConfig from CPEConfigTable, MacFilterTable and APCpeAccessControlTable. Enum
	 * columns are parsed with valueOf, so the stored text must exactly match a constant name, or
	 * IllegalArgumentException is thrown. A serial without a row raises NmsException.
	 */
	private CPEConfig createCPEConfig(Connection connection,
			String cpeSerialNumber) throws SQLException, NmsException {
		PreparedStatement pstmt = connection
				.prepareStatement("select * from CPEConfigTable where serialNumber=?");
		pstmt.setString(1, cpeSerialNumber);
		ResultSet rs = pstmt.executeQuery();
		CPEConfig config;
		// Each section object starts as a new default, and only a found row fills it.
		CpeBasicInfo basicInfo = new CpeBasicInfo();
		CpeRadioConfig radioConfig = new CpeRadioConfig();
		SLAPolicy slaPolicy = new SLAPolicy();
		MacFilters macFilters = new MacFilters();
		CpeIpConfig ipConfig = new CpeIpConfig();
		// Only the first matching config row is read.
		if (rs.next()) {
			rs.getString("serialNumber");
			basicInfo.setDisplayName(rs.getString("displayName"));
			basicInfo.setAddrField1(rs.getString("addressField1"));
			basicInfo.setAddrField2(rs.getString("addressField2"));
			basicInfo.setAddrField3(rs.getString("addressField3"));
			basicInfo.setUserName(rs.getString("userName"));
			basicInfo.setPassword(rs.getString("password"));
			ipConfig.setWanIp(rs.getInt("wanIp"));
			ipConfig.setWanNetmask(rs.getInt("wanNetmask"));
			ipConfig.setWanGateway(rs.getInt("wanGateway"));
			radioConfig.setTransmitPower(CpeRadioConfig.TransmitPower
					.valueOf(rs.getString("transmitPower")));
			radioConfig.setAntennaDiversity((byte) rs
					.getShort("antennaDiversity"));
			radioConfig.setTxRate(rs.getShort("radioRate"));
			radioConfig.setRtsThreshold(rs.getShort("rtsThreshold"));
			radioConfig.setRange(rs.getInt("ipRange"));

			slaPolicy.setMaxUploadRate(rs.getInt("uploadRate"));
			slaPolicy.setMaxDownloadRate(rs.getInt("downloadRate"));
			slaPolicy.setConnectionType(SLAPolicy.ConnectionType.valueOf(rs
					.getString("connectionType")));

			macFilters.setFilterType(MacFilters.FilterType.valueOf(rs
					.getString("macFilterType")));

			// The constructor takes the basic and radio settings. SLA, IP, MAC filters and the AP
			// list are attached by setters afterwards.
			config = new CPEConfig(cpeSerialNumber, basicInfo, radioConfig);
			config.setSLAConfig(slaPolicy);
			config.setIpConfig(ipConfig);

			pstmt = connection
					.prepareStatement("select macAddress from MacFilterTable where cpeSerialNumber=?");
			pstmt.setString(1, cpeSerialNumber);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				String strMacAddresss = rs.getString("macAddress");
				// Each stored MAC string is converted back to the long form that MacFilters and
				// encodeMacList work with.
				long macLong = RenratorMacAddress
						.getLongMacAddress(strMacAddresss);
				macFilters.addMacAddress(macLong);
			}
			config.setMacFilters(macFilters);
			rs.close();
			pstmt.close();

			pstmt = connection
					.prepareStatement("select * from APCpeAccessControlTable where cpeSerialNumber=?");
			pstmt.setString(1, cpeSerialNumber);
			rs = pstmt.executeQuery();
			// Keyed by priority as in getCpeApList, so rows sharing a priority keep only the one
			// read last.
			Map<Integer, String> apList = new HashMap<Integer, String>();
			while (rs.next()) {
				apList.put(rs.getInt("priority"), rs
						.getString("apSerialNumber"));
			}
			rs.close();
			pstmt.close();
			config.setAPList(apList);
		}

		else
			throw new NmsException("CPE does not exist in the database");

		return config;
	}

	/**
	 * The CPEConfig built first is overwritten by the result of createCPEConfig before it is
	 * returned. A missing CPE reaches the caller as an NmsException wrapping the one thrown by
	 * createCPEConfig.
	 */
	public CPEConfig getCPEConfig(String cpeSerialNumber) throws NmsException,
			SQLException {
		CPEConfig config = new CPEConfig(cpeSerialNumber);
		if (DbConnectionMgr.isUseRadDbFlag()) {
			Connection connection = null;
			try {
				connection = DbConnectionMgr.beginRadiusDbTransaction();
				config = createCPEConfig(connection, cpeSerialNumber);
				DbConnectionMgr.endRadiusDbTransaction(connection, 1);
			} catch (Exception e) {
				if (e.getMessage().contains("backend")
						|| e.getMessage().contains("refused")) {
					DbConnectionMgr.closeRadDbConnectionPool();
				}
				if (connection != null) {
					DbConnectionMgr.endRadiusDbTransaction(connection, 2);
				}
				throw new NmsException(e);
			}
		} else {
			throw new NmsException(
					"Database connectivity not enabled/iniatialized.");
		}
		return config;
	}

	/**
	 * Builds an index from AP to CPE. It reads the distinct AP serials, then, for each AP, a map
	 * from CPE serial to priority. The CPE serial is the key, so a CPE listed twice for one AP
	 * keeps only the priority read last.
	 */
	public ApCpeList getApCpeList() throws NmsException, SQLException {
		ApCpeList apCpeList = new ApCpeList();

		if (DbConnectionMgr.isUseRadDbFlag()) {
			Connection connection = null;
			try {
				connection = DbConnectionMgr.beginRadiusDbTransaction();
				String queryString = "select distinct apSerialNumber from APCpeAccessControlTable";
				Statement stmt = connection.createStatement();
				ResultSet rs = stmt.executeQuery(queryString);
				ArrayList apList = new ArrayList();
				while (rs.next()) {
					apList.add(rs.getString(1));
				}
				rs.close();
				stmt.close();

				Iterator<String> iterator = apList.iterator();
				while (iterator.hasNext()) {
					// Errors for one AP are logged through CpeLogManager and skipped. The
					// remaining APs are still loaded, and the transaction still ends with 1.
					try {
						String apSerialNumber = iterator.next();
						PreparedStatement pstmt = connection
								.prepareStatement(" select distinct cpeSerialNumber, priority from APCpeAccessControlTable where apSerialNumber = ?");
						pstmt.setString(1, apSerialNumber);
						rs = pstmt.executeQuery();
						Map<String, Integer> cpeList = new HashMap<String, Integer>();
						while (rs.next()) {
							cpeList.put(rs.getString("cpeSerialNumber"), rs
									.getInt("priority"));
						}
						apCpeList.put(apSerialNumber, cpeList);
					} catch (Exception ex) {
						CpeLogManager.error(ex);

					}
				}
				DbConnectionMgr.endRadiusDbTransaction(connection, 1);
			} catch (Exception e) {
				if (e.getMessage().contains("backend")
						|| e.getMessage().contains("refused")) {
					DbConnectionMgr.closeRadDbConnectionPool();
				}
				if (connection != null) {
					DbConnectionMgr.endRadiusDbTransaction(connection, 2);
				}
				throw new NmsException(e);
			}
		} else {
			throw new NmsException(
					"Database connectivity not enabled/iniatialized.");
		}
		return apCpeList;
	}

	/**
	 * Lists every SLA policy. An unrecognised connectionType text makes valueOf throw, which fails
	 * the whole call.
	 */
	public SLAPolicy[] getAllSLAPolicies() throws NmsException, SQLException {
		ArrayList policies = new ArrayList();
		if (DbConnectionMgr.isUseRadDbFlag()) {
			Connection connection = null;
			try {
				connection = DbConnectionMgr.beginRadiusDbTransaction();
				String queryString = "select * from SLAPolicyTable";
				Statement stmt = connection.createStatement();
				ResultSet rs = stmt.executeQuery(queryString);
				SLAPolicy policy;
				while (rs.next()) {
					policy = new SLAPolicy();
					policy.setName(rs.getString("policyName"));
					policy.setMaxUploadRate(rs.getInt("maxUploadRate"));
					policy.setMaxDownloadRate(rs.getInt("maxDownloadRate"));
					policy.setConnectionType(SLAPolicy.ConnectionType
							.valueOf(rs.getString("connectionType")));
					policies.add(policy);
				}
				DbConnectionMgr.endRadiusDbTransaction(connection, 1);
			} catch (Exception e) {
				if (e.getMessage().contains("backend")
						|| e.getMessage().contains("refused")) {
					DbConnectionMgr.closeRadDbConnectionPool();
				}
				if (connection != null) {
					DbConnectionMgr.endRadiusDbTransaction(connection, 2);
				}
				throw new NmsException(e);
			}
		} else {
			throw new NmsException(
					"Database connectivity not enabled/iniatialized.");
		}
		return (SLAPolicy[]) policies.toArray(new SLAPolicy[0]);
	}

	/**
	 * Returns the serial of each CPE that names this AP, one per row, in no guaranteed order. The
	 * list is empty for an unknown AP.
	 */
	public ArrayList<String> getCpeAccessListForAP(String apSerialNumber)
			throws NmsException, SQLException {

		ArrayList<String> policies = new ArrayList<String>();
		if (DbConnectionMgr.isUseRadDbFlag()) {
			Connection connection = null;
			try {
				connection = DbConnectionMgr.beginRadiusDbTransaction();
				PreparedStatement pstmt = connection
						.prepareStatement("select cpeSerialNumber from APCpeAccessControlTable where apSerialNumber=?");
				pstmt.setString(1, apSerialNumber);
				ResultSet rs = pstmt.executeQuery();
				while (rs.next()) {
					policies.add(rs.getString("cpeSerialNumber"));
				}
				DbConnectionMgr.endRadiusDbTransaction(connection, 1);
			} catch (Exception e) {
				if (e.getMessage().contains("backend")
						|| e.getMessage().contains("refused")) {
					DbConnectionMgr.closeRadDbConnectionPool();
				}
				if (connection != null) {
					DbConnectionMgr.endRadiusDbTransaction(connection, 2);
				}
				throw new NmsException(e);
			}
		} else {
			throw new NmsException(
					"Database connectivity not enabled/iniatialized.");
		}
		return policies;
	}

	/**
	 * Lists NAS entries with only the short name, NAS name and secret filled in. With the database
	 * flag off it returns an empty list instead of throwing, unlike the CPE and policy reads.
	 */
	public ArrayList<NasConfig> getNasConfig() throws NmsException,
			SQLException {
		ArrayList<NasConfig> nasconfig = new ArrayList<NasConfig>();
		if (DbConnectionMgr.isUseRadDbFlag()) {
			Connection connection = null;
			try {
				connection = DbConnectionMgr.beginRadiusDbTransaction();
				String queryString = "select * from nas";
				Statement stmt = connection.createStatement();
				ResultSet rs = stmt.executeQuery(queryString);
				NasConfig deviceNas;
				int i = 0;
				while (rs.next()) {
					deviceNas = new NasConfig();
					deviceNas.setShortName(rs.getString("shortName"));
					deviceNas.setNasName(rs.getString("nasname"));
					deviceNas.setSecret(rs.getString("secret"));
					nasconfig.add(deviceNas);
					i++;
				}
				DbConnectionMgr.endRadiusDbTransaction(connection, 1);
			} catch (Exception e) {
				if (e.getMessage().contains("backend")
						|| e.getMessage().contains("refused")) {
					DbConnectionMgr.closeRadDbConnectionPool();
				}
				if (connection != null) {
					DbConnectionMgr.endRadiusDbTransaction(connection, 2);
				}
				throw new NmsException(e);
			}
		}
		return nasconfig;
	}

	/**
	 * Deletes the NAS row by nasname. With the database flag off, nothing happens and no exception
	 * is raised.
	 */
	public void delNasConfig(String name) throws NmsException, SQLException {
		if (DbConnectionMgr.isUseRadDbFlag()) {
			Connection connection = null;
			try {
				connection = DbConnectionMgr.beginRadiusDbTransaction();
				PreparedStatement pstmt = connection
						.prepareStatement("delete from nas where nasname=?");
				pstmt.setString(1, name);
				pstmt.executeUpdate();
				pstmt.close();
				DbConnectionMgr.endRadiusDbTransaction(connection, 1);
			} catch (Exception e) {
				if (e.getMessage().contains("backend")
						|| e.getMessage().contains("refused")) {
					DbConnectionMgr.closeRadDbConnectionPool();
				}
				if (connection != null) {
					DbConnectionMgr.endRadiusDbTransaction(connection, 2);
				}
				throw new NmsException(e);
			}
		}
	}

	/**
	 * Removes every row from nas. Like delNasConfig, it does nothing when the database flag is
	 * off.
	 */
	public void delAllNasConfig() throws NmsException, SQLException {
		if (DbConnectionMgr.isUseRadDbFlag()) {
			Connection connection = null;
			try {
				connection = DbConnectionMgr.beginRadiusDbTransaction();
				PreparedStatement pstmt = connection
						.prepareStatement("delete from nas");
				pstmt.executeUpdate();
				pstmt.close();
				DbConnectionMgr.endRadiusDbTransaction(connection, 1);
			} catch (Exception e) {
				if (e.getMessage().contains("backend")
						|| e.getMessage().contains("refused")) {
					DbConnectionMgr.closeRadDbConnectionPool();
				}
				if (connection != null) {
					DbConnectionMgr.endRadiusDbTransaction(connection, 2);
				}
				throw new NmsException(e);
			}
		}
	}

	/**
	 * Upsert by nasname: an existing row selects the update text, otherwise the insert text is
	 * used. Both statements list their seven parameters in the same order with nasName last, so
	 * one set of bindings serves either.
	 */
	public void setNasConfig(NasConfig config) throws NmsException,
			SQLException {
		if (DbConnectionMgr.isUseRadDbFlag()) {
			Connection connection = null;
			try {
				connection = DbConnectionMgr.beginRadiusDbTransaction();
				String queryString;
				PreparedStatement pstmt = connection
						.prepareStatement("select nasname from nas where nasname=?");
				pstmt.setString(1, config.getNasName());
				ResultSet rs = pstmt.executeQuery();
				if (rs.next()) {
					queryString = "update nas set shortName=?, type=?, ports=?, secret=?, community=?, description=? where nasName=?";
				} else {
					queryString = "insert into nas (shortName, type, ports, secret, community, description, nasName)"
							+ " values(?,?,?,?,?,?,?)";
				}
				pstmt.close();
				pstmt = connection.prepareStatement(queryString);
				pstmt.setString(1, config.getShortName());
				// Type, community and description go through string concatenation, so each is
				// stored as its string form. The port is passed with setObject, leaving the
				// conversion to the driver.
				pstmt.setString(2, config.getType() + "");
				pstmt.setObject(3, config.getPort());
				pstmt.setString(4, config.getSecret());
				pstmt.setString(5, config.getCommunity() + "");
				pstmt.setString(6, config.getDescription() + "");
				pstmt.setString(7, config.getNasName());
				pstmt.executeUpdate();
				pstmt.close();
				DbConnectionMgr.endRadiusDbTransaction(connection, 1);
			} catch (Exception e) {
				if (e.getMessage().contains("backend")
						|| e.getMessage().contains("refused")) {
					DbConnectionMgr.closeRadDbConnectionPool();
				}
				if (connection != null) {
					DbConnectionMgr.endRadiusDbTransaction(connection, 2);
				}
				throw new NmsException(e);
			}
		} else {
			throw new NmsException(
					"Database connectivity not enabled/iniatialized.");
		}
	}

	public void getAccountingData() {
	}

	/**
	 * Deletes a NAS row by nasname, as delNasConfig does, but opens the transaction without
	 * consulting the database flag.
	 */
	public void removeNasConfig(String host) throws NmsException, SQLException {
		Connection connection = null;
		try {
			connection = DbConnectionMgr.beginRadiusDbTransaction();
			PreparedStatement pstmt = connection
					.prepareStatement("delete from nas where nasname=?");
			pstmt.setString(1, host);
			pstmt.execute();
			DbConnectionMgr.endRadiusDbTransaction(connection, 1);
		} catch (Exception e) {
			if (e.getMessage().contains("backend")
					|| e.getMessage().contains("refused")) {
				DbConnectionMgr.closeRadDbConnectionPool();
			}
			if (connection != null) {
				DbConnectionMgr.endRadiusDbTransaction(connection, 2);
			}
			throw new NmsException(e);
		}
	}

	/**
	 * Returns true when at least one CPEConfigTable row has the serial. This method, and every
	 * method below it, opens a transaction without checking the database flag.
	 */
	public boolean isCPEConfigExist(String cpeSerialNumber)
			throws NmsException, SQLException {
		int count = 0;
		Connection connection = null;
		try {
			connection = DbConnectionMgr.beginRadiusDbTransaction();
			PreparedStatement pstmt = connection
					.prepareStatement("select * from CPEConfigTable where serialNumber=?");
			pstmt.setString(1, cpeSerialNumber);
			ResultSet rs = pstmt.executeQuery();

			boolean result = rs.next();
			DbConnectionMgr.endRadiusDbTransaction(connection, 1);
			return result;
		} catch (Exception e) {
			if (e.getMessage().contains("backend")
					|| e.getMessage().contains("refused")) {
				DbConnectionMgr.closeRadDbConnectionPool();
			}
			if (connection != null) {
				DbConnectionMgr.endRadiusDbTransaction(connection, 2);
			}
			throw new NmsException(e);
		}
	}

	/**
	 * Inserts a new disassociation policy without deleting first. Whether a repeated name fails or
	 * adds a second row depends on the table's constraints.
	 */
	public void addDisassocPolicy(DisassociationPolicy disassocPolicy)
			throws NmsException, SQLException {
		Connection connection = null;

		try {
			connection = DbConnectionMgr.beginRadiusDbTransaction();
			PreparedStatement pstmt = connection
					.prepareStatement("insert into DisassocPolicyTable "
							+ "(policyName, policyType, policyValue, monitoringTime) values(?,?,?,?)");

			pstmt.setString(1, disassocPolicy.getPolicyName());
			pstmt.setByte(2, disassocPolicy.getPolicyType());
			pstmt.setInt(3, disassocPolicy.getPolicyValue());
			pstmt.setInt(4, disassocPolicy.getMonitoringTime());
			pstmt.executeUpdate();
			pstmt.close();
			DbConnectionMgr.endRadiusDbTransaction(connection, 1);
		} catch (Exception e) {
			if (e.getMessage().contains("backend")
					|| e.getMessage().contains("refused")) {
				DbConnectionMgr.closeRadDbConnectionPool();
			}
			if (connection != null) {
				DbConnectionMgr.endRadiusDbTransaction(connection, 2);
			}
			throw new NmsException(e);
		}
	}

	/**
	 * Updates type, value and monitoring time by policy name. An unknown name updates nothing and
	 * raises no error.
	 */
	public void updateDisassocPolicy(DisassociationPolicy disassocPolicy)
			throws NmsException, SQLException {
		Connection connection = null;
		try {
			connection = DbConnectionMgr.beginRadiusDbTransaction();
			PreparedStatement pstmt = connection
					.prepareStatement("update DisassocPolicyTable set policyType=?, policyValue=?,"
							+ " monitoringTime=? where policyName=?");

			pstmt.setByte(1, disassocPolicy.getPolicyType());
			pstmt.setInt(2, disassocPolicy.getPolicyValue());
			pstmt.setInt(3, disassocPolicy.getMonitoringTime());
			pstmt.setString(4, disassocPolicy.getPolicyName());
			pstmt.executeUpdate();
			pstmt.close();
			DbConnectionMgr.endRadiusDbTransaction(connection, 1);
		} catch (Exception e) {
			if (e.getMessage().contains("backend")
					|| e.getMessage().contains("refused")) {
				DbConnectionMgr.closeRadDbConnectionPool();
			}
			if (connection != null) {
				DbConnectionMgr.endRadiusDbTransaction(connection, 2);
			}
			throw new NmsException(e);
		}
	}

	/**
	 * Deletes by policy name. An absent name is not an error.
	 */
	public void removeDisassocPolicy(String policyName) throws NmsException,
			SQLException {
		Connection connection = null;
		try {
			connection = DbConnectionMgr.beginRadiusDbTransaction();
			PreparedStatement pstmt = connection
					.prepareStatement(" delete from DisassocPolicyTable where policyName=?");
			pstmt.setString(1, policyName);
			pstmt.execute();
			pstmt.close();
			DbConnectionMgr.endRadiusDbTransaction(connection, 1);
		} catch (Exception e) {
			if (e.getMessage().contains("backend")
					|| e.getMessage().contains("refused")) {
				DbConnectionMgr.closeRadDbConnectionPool();
			}
			if (connection != null) {
				DbConnectionMgr.endRadiusDbTransaction(connection, 2);
			}
			throw new NmsException(e);
		}
	}

	/**
	 * Returns policies keyed by name. If the table held two rows with one name, the row read last
	 * would win.
	 */
	public HashMap<String, DisassociationPolicy> getAllDisassocPolicies()
			throws NmsException, SQLException {
		HashMap<String, DisassociationPolicy> disassocPolicies = new HashMap<String, DisassociationPolicy>();
		Connection connection = null;
		try {
			connection = DbConnectionMgr.beginRadiusDbTransaction();
			String queryString = "select * from DisassocPolicyTable";
			Statement stmt = connection.createStatement();
			ResultSet rs = stmt.executeQuery(queryString);
			DisassociationPolicy disassocPolicy;
			String policyName;
			while (rs.next()) {
				policyName = rs.getString("policyName");
				disassocPolicy = new DisassociationPolicy(policyName);
				disassocPolicy.setPolicyType(rs.getByte("policyType"));
				disassocPolicy.setPolicyValue(rs.getInt("policyValue"));
				disassocPolicy.setMonitoringTime(rs.getInt("monitoringTime"));
				disassocPolicies.put(policyName, disassocPolicy);
			}
			stmt.close();
			DbConnectionMgr.endRadiusDbTransaction(connection, 1);
		} catch (Exception e) {
			if (e.getMessage().contains("backend")
					|| e.getMessage().contains("refused")) {
				DbConnectionMgr.closeRadDbConnectionPool();
			}
			if (connection != null) {
				DbConnectionMgr.endRadiusDbTransaction(connection, 2);
			}
			throw new NmsException(e);
		}
		return disassocPolicies;
	}

	/**
	 * Stores the alarm flag as byte 1 for enabled and 0 for disabled. getAllPolicyActions reads it
	 * back with the same encoding.
	 */
	public void addPolicyAction(PolicyAction policyAction) throws NmsException,
			SQLException {
		Connection connection = null;
		try {
			connection = DbConnectionMgr.beginRadiusDbTransaction();
			PreparedStatement pstmt = connection
					.prepareStatement("insert into PolicyActionTable (actionName, action, alarmEnable) values(?,?,?)");

			pstmt.setString(1, policyAction.getActionName());
			pstmt.setByte(2, policyAction.getAction());
			pstmt.setByte(3, (byte) (policyAction.isAlarmEnable() ? 1 : 0));
			pstmt.executeUpdate();
			pstmt.close();
			DbConnectionMgr.endRadiusDbTransaction(connection, 1);
		} catch (Exception e) {
			if (e.getMessage().contains("backend")
					|| e.getMessage().contains("refused")) {
				DbConnectionMgr.closeRadDbConnectionPool();
			}
			if (connection != null) {
				DbConnectionMgr.endRadiusDbTransaction(connection, 2);
			}

			throw new NmsException(e);
		}
	}

	public void removePolicyAction(String actionName) throws NmsException,
			SQLException {
		Connection connection = null;
		try {
			connection = DbConnectionMgr.beginRadiusDbTransaction();
			PreparedStatement pstmt = connection
					.prepareStatement(" delete from PolicyActionTable where actionName=?");
			pstmt.setString(1, actionName);
			pstmt.execute();
			pstmt.close();
			DbConnectionMgr.endRadiusDbTransaction(connection, 1);
		} catch (Exception e) {
			if (e.getMessage().contains("backend")
					|| e.getMessage().contains("refused")) {
				DbConnectionMgr.closeRadDbConnectionPool();
			}
			if (connection != null) {
				DbConnectionMgr.endRadiusDbTransaction(connection, 2);
			}
			throw new NmsException(e);
		}
	}

	/**
	 * Updates the action and alarm flag by action name, using the same 1 or 0 encoding as
	 * addPolicyAction.
	 */
	public void updatePolicyAction(PolicyAction policyAction)
			throws NmsException, SQLException {
		Connection connection = null;
		try {
			connection = DbConnectionMgr.beginRadiusDbTransaction();
			PreparedStatement pstmt = connection
					.prepareStatement("update PolicyActionTable set action=?, alarmEnable=?"
							+ " where actionName=?");

			pstmt.setByte(1, policyAction.getAction());
			pstmt.setByte(2, (byte) (policyAction.isAlarmEnable() ? 1 : 0));
			pstmt.setString(3, policyAction.getActionName());
			pstmt.executeUpdate();
			pstmt.close();
			DbConnectionMgr.endRadiusDbTransaction(connection, 1);
		} catch (Exception e) {
			if (e.getMessage().contains("backend")
					|| e.getMessage().contains("refused")) {
				DbConnectionMgr.closeRadDbConnectionPool();
			}
			if (connection != null) {
				DbConnectionMgr.endRadiusDbTransaction(connection, 2);
			}
			throw new NmsException(e);
		}
	}

	/**
	 * Reads actions keyed by name. An alarmEnable byte of exactly 1 means enabled; any other
	 * value, such as 2, means disabled.
	 */
	public HashMap<String, PolicyAction> getAllPolicyActions()
			throws NmsException, SQLException {
		HashMap<String, PolicyAction> policyActions = new HashMap<String, PolicyAction>();
		Connection connection = null;
		try {
			connection = DbConnectionMgr.beginRadiusDbTransaction();
			String queryString = "select * from PolicyActionTable";
			Statement stmt = connection.createStatement();
			ResultSet rs = stmt.executeQuery(queryString);
			PolicyAction policyAction;
			String actionName;
			while (rs.next()) {
				actionName = rs.getString("actionName");
				policyAction = new PolicyAction(actionName);
				policyAction.setAction(rs.getByte("action"));
				policyAction
						.setAlarmEnable(rs.getByte("alarmEnable") == (byte) 1 ? true
								: false);
				policyActions.put(actionName, policyAction);
			}
			stmt.close();
			DbConnectionMgr.endRadiusDbTransaction(connection, 1);
		} catch (Exception e) {
			if (e.getMessage().contains("backend")
					|| e.getMessage().contains("refused")) {
				DbConnectionMgr.closeRadDbConnectionPool();
			}
			if (connection != null) {
				DbConnectionMgr.endRadiusDbTransaction(connection, 2);
			}
			throw new NmsException(e);
		}
		return policyActions;
	}

	/**
	 * Returns up to policyAlarmLimit events, newest date first. The limit is concatenated into the
	 * SQL text, not bound as a parameter.
	 */
	public ArrayList<PolicyAlarm> getPolicyAlarms() throws NmsException,
			SQLException {
		ArrayList<PolicyAlarm> alarms = new ArrayList<PolicyAlarm>();
		Connection connection = null;
		try {
			connection = DbConnectionMgr.beginRadiusDbTransaction();
			String queryString = "select * from FtPolicyEvents order by date desc limit "
					+ policyAlarmLimit;
			Statement stmt = connection.createStatement();
			ResultSet rs = stmt.executeQuery(queryString);
			PolicyAlarm alarm;
			while (rs.next()) {
				alarm = new PolicyAlarm();
				// The pattern matches the text form produced by java.util.Date.toString. Day and
				// month names are parsed in the default locale.
				SimpleDateFormat sdf = new SimpleDateFormat(
						"EEE MMM dd HH:mm:ss z yyyy");
				alarm.setMacAddress(rs.getLong("mac"));
				// apSerial is read as an int, while AP serial numbers elsewhere in this class are
				// strings.
				alarm.setApSerial(rs.getInt("apSerial"));

				try {
					alarm.setTime(sdf.parse(rs.getString("date")));
				} catch (Exception parseException) {
					// an unparsable date leaves the alarm time unset
				}
				alarm.setPolicyName(rs.getString("policyName"));
				alarm.setAlarmState(rs.getInt("alarmState"));
				alarms.add(alarm);
			}
			stmt.close();
			DbConnectionMgr.endRadiusDbTransaction(connection, 1);
		} catch (Exception e) {
			if (e.getMessage().contains("backend")
					|| e.getMessage().contains("refused")) {
				DbConnectionMgr.closeRadDbConnectionPool();
			}
			if (connection != null) {
				DbConnectionMgr.endRadiusDbTransaction(connection, 2);
			}
			throw new NmsException(e);
		}
		return alarms;
	}

	/**
	 * Empties FtPolicyEvents with truncate, which removes every event, including those beyond
	 * policyAlarmLimit.
	 */
	public void clearPolicyAlarms() throws NmsException, SQLException {
		Connection connection = null;
		try {
			connection = DbConnectionMgr.beginRadiusDbTransaction();
			String queryString = "truncate table FtPolicyEvents";
			Statement stmt = connection.createStatement();
			stmt.execute(queryString);
			stmt.close();
			DbConnectionMgr.endRadiusDbTransaction(connection, 1);
		} catch (Exception e) {
			if (e.getMessage().contains("backend")
					|| e.getMessage().contains("refused")) {
				DbConnectionMgr.closeRadDbConnectionPool();
			}
			if (connection != null) {
				DbConnectionMgr.endRadiusDbTransaction(connection, 2);
			}
			throw new NmsException(e);
		}
	}
}
