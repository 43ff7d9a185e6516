/*
 * Sets up the SQL Server schema when database storage is switched on, or reads the stored schema
 * version when the schema is already there. upgradeMsSqlDatabase looks up the version table
 * through JDBC metadata. If it finds the table, it reads the version string; if not, it calls
 * createTables. createTables queues every CREATE TABLE, the sequence drops and creates, the
 * default constraints and the seed rows on one Statement, then sends them all with a single
 * executeBatch. Both public methods are static synchronized, so they share the class lock;
 * createTables can re-enter it from upgradeMsSqlDatabase. Each method takes its own connection
 * from DbConnectionMgr.beginDbTransaction, returns it through endDbTransaction, logs failures
 * through Debug and rethrows them as NmsException.
 */
package com.renrator.nms.database;

import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Creates the MSSQL tables when the database has none yet; on an existing
 * database only the stored database version is read.
 */

public class DbMsSqlConversionMgr {
	/**
	 * Entry point for the schema check. It returns nothing: on success the schema either already
	 * held the version table, whose value was then read, or was built by createTables. Because it
	 * is synchronized on the class, two callers in one JVM run it one after the other, never
	 * interleaved. Any exception in the try block, including the NmsException thrown out of
	 * createTables, is logged and rethrown as a new NmsException that keeps the original as its
	 * cause.
	 */
	public static synchronized void upgradeMsSqlDatabase() throws NmsException {
		// With the flag off, the method returns before asking for a connection, so no database
		// work happens at all; main sets the flag to true before calling in.
		if(!DbConnectionMgr.isUseDbFlag()) {
			// Nothing has been opened yet, so the finally block does not run on this path and no
			// connection needs handing back.
			return;
		}
		// Starts as null so the finally block can tell whether beginDbTransaction ever returned a
		// connection. If that call throws, sqlConn stays null and endDbTransaction is skipped.
		Connection sqlConn = null;
		// Set only by the metadata lookup below; it chooses between reading the version and
		// creating the whole schema.
		boolean dbExists = false;		
		try {
			// First, check for the existence of database tables using the
			// DatabaseVersion table.
			sqlConn = DbConnectionMgr.beginDbTransaction();
			// JDBC metadata describes the tables this connection can see, so the check works
			// without querying the table itself, which would fail if the table were absent.
			DatabaseMetaData metaData = sqlConn.getMetaData();
			// A null catalog and a null schema pattern place no limit on either, and a null types
			// array accepts every table type. The third argument is a name pattern, and the driver
			// decides how its case is matched.
			ResultSet rs = metaData.getTables(null, null, "DatabaseVersion", null);
			// One row is enough to prove the table exists; how many rows come back beyond the
			// first is not examined.
			if (rs.next()) {
				dbExists = true;
			}
			// True means an existing install: only the version is read and no DDL runs. False
			// means a fresh database and leads to createTables.
			if(dbExists) {
				// get the current version
				PreparedStatement prepStmt = sqlConn.prepareStatement("select version from DatabaseVersion",
				                                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				// Every row of the version table is fetched; the statement is scroll-insensitive
				// and read-only because the result is only read forward once.
				rs = prepStmt.executeQuery();
				// Keeps 0.0F when parsing below fails, so a broken version string leaves a zero
				// rather than an exception.
				float foundVer = 0.0F;
				// Default version text, used as is when the table has no rows. For example, an
				// empty table leaves "0.0", which parses to 0.0F.
				String verHigh = "0.0";
				// Declared with the same default as verHigh; nothing below assigns or reads it.
				String verLow = "0.0";
				// Each iteration overwrites verHigh, so the value from the last row returned wins.
				// The query has no ORDER BY, so with several rows the server's return order
				// decides which one that is; with the single '5.20' row inserted by createTables,
				// verHigh becomes "5.20".
				while (rs.next()) {
					// The column is read by label, so this depends on the version table keeping a
					// column named version.
					verHigh = rs.getString("version");
				}
				// The result set and statement are closed before the connection is handed back, so
				// nothing stays open on it afterwards.
				rs.close();
				// Closing the prepared statement here releases its server-side resources before
				// endDbTransaction runs on the same connection.
				prepStmt.close();
				// Hands the connection to DbConnectionMgr with the three-argument form, as
				// createTables also does after its batch. The finally block later calls the
				// two-argument form with 2 on this same connection.
				DbConnectionMgr.endDbTransaction(sqlConn, 1, false);
				// Parsing happens only after the connection work has ended, so a bad value cannot
				// affect the transaction calls above.
				try {
					// "5.20" yields 5.2F. Text that is not a valid float, such as "5.2a", throws
					// NumberFormatException, and null throws NullPointerException; both are caught
					// just below.
					foundVer = Float.parseFloat(verHigh);
				} catch (Exception exp) {
					// The parse failure is only logged and not rethrown, so a bad version string
					// does not make the method fail; foundVer stays 0.0F.
					Debug.error(exp);
				}
			} else {
				// This is a fresh install: create all tables
				createTables();
				// createTables takes a second connection of its own, so the connection opened here
				// is only used for the metadata lookup and then handed back with argument 1. If
				// createTables throws, this line is skipped and control goes to the catch block.
				DbConnectionMgr.endDbTransaction(sqlConn, 1);
			}
			
		} catch (Exception exp) {
			// Catches every Exception, checked or runtime, from the lookup, the version read or
			// createTables.
			Debug.error(exp);
			// A batch failure comes from createTables' executeBatch; when it reaches here it is
			// already wrapped in NmsException, so this test only matches a BatchUpdateException
			// raised directly in this method.
			if(exp instanceof BatchUpdateException) 
				Debug.error(((BatchUpdateException)exp).getNextException());
			// Rethrows with the original message and the cause attached, so callers see one
			// checked type whatever failed.
			throw new NmsException(exp.getMessage(), exp);
		} finally {
			// Runs after both the success and the failure paths. On success this connection has
			// already gone through endDbTransaction once in the try block, and here it is passed
			// again with 2.
			if(sqlConn != null) {
				// Only reached when beginDbTransaction succeeded, since sqlConn is otherwise still
				// null.
				DbConnectionMgr.endDbTransaction(sqlConn, 2);
			}
		}
	}
	
	
	/**
	 * Reports whether information_schema lists a table with the given schema and name. It returns
	 * true when the query yields at least one row, and false when it yields none or when anything
	 * throws. No method in this class calls it.
	 */
	private static boolean checkTable(Connection sqlConn,String schemaName,String tableName) {
		// Stays false unless the query runs and returns a row, so any failure before the last()
		// call reads as "table absent".
		boolean status = false;
		try {
		// Both values are bound as parameters rather than concatenated into the SQL, so quotes in
		// a schema or table name cannot change the query text.
		PreparedStatement prepStmt = sqlConn.prepareStatement("SELECT table_name FROM information_schema.tables " +
				"WHERE table_schema = ? AND table_name = ?",
                ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		// Parameter 1 is the table_schema filter; a null schemaName binds SQL NULL, and
		// "table_schema = NULL" matches no row.
		prepStmt.setString(1, schemaName);
		// Parameter 2 is the table_name filter; the comparison follows the server's collation for
		// case.
		prepStmt.setString(2, tableName);
		// The statement was prepared scroll-insensitive, which last() below needs; a forward-only
		// result set does not support moving to the last row.
		ResultSet resultSet = prepStmt.executeQuery();
		
			// last() moves to the final row and returns true if there is one, false for an empty
			// result. For example, a matching table gives true and an absent one gives false.
			status = resultSet.last();

		// Closing the statement also closes its result set. This line is skipped if an exception
		// is thrown above, and the method still returns.
		prepStmt.close();	
	} catch (Exception e) {
		// The failure is printed to standard error rather than through Debug, and is not rethrown,
		// so callers only see false.
		e.printStackTrace();
	}
	// Either the last() result, or false if anything threw before it.
	return status;
	}
	
	/**
	 * Builds the whole schema in one pass. Every statement is queued with addBatch and nothing
	 * reaches the server until executeBatch. The order matters: tables are queued before the ALTER
	 * TABLE defaults that name them, sequences are dropped then created before those defaults
	 * refer to them, and the seed INSERTs come after their tables. It does not check for existing
	 * tables, and SQL Server rejects CREATE TABLE for a name that already exists, so running it on
	 * a populated database ends in the catch block.
	 */
	public static synchronized void createTables() throws NmsException {
		Connection sqlConn = null;
		try {
			// A connection separate from any the caller holds; it is handed back in the same two
			// steps as in upgradeMsSqlDatabase.
			sqlConn = DbConnectionMgr.beginDbTransaction();
			// One plain Statement carries the whole batch, since none of the SQL takes parameters;
			// each addBatch only appends text to it.
			Statement stmt = sqlConn.createStatement();
	// Sets the column conventions that recur throughout the schema: addresses and serials are
	// often INT, names and strings are NVARCHAR(255), and nearly every table has a datetime column
	// with DEFAULT GETDATE(), which fills in the insert time when a row leaves it out. Each
	// PRIMARY KEY makes a second insert with the same key values fail.
	stmt.addBatch("CREATE TABLE [accesspointconfig] ([apipaddress] INT NOT NULL, [name] NVARCHAR(255), [url] NVARCHAR(255), [nodeipaddress] INT NOT NULL, [nodeserial] INT NOT NULL, PRIMARY KEY ([apipaddress]) );");
	//End of table 'accesspointconfig'
	
	stmt.addBatch("CREATE TABLE [apadvancedconfig] ([apserialint] INT NOT NULL, [ifindex] INT NOT NULL, [nmapserveripaddr] INT, [nmapserverport] INT, [nmapperiodicity] INT, [cfopsetting] INT, [dapsetting] INT, [rapdsetting] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([apserialint], [ifindex]) );");
	//End of table 'apadvancedconfig'
	
	stmt.addBatch("CREATE TABLE [apconfig] ([apserialint] INT NOT NULL, [subnetmask] INT, [apname] NVARCHAR(255), [apgroupname] NVARCHAR(255), [apserialnostr] NVARCHAR(255), [apvlanid] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([apserialint]) );");
	//End of table 'apconfig'
	
	stmt.addBatch("CREATE TABLE [apcontrollerconfig] ([apserialint] INT NOT NULL, [localipaddr] INT, [subnetmask] INT, [gatewayipaddr] INT, [remoteipaddr] INT, [aestype] INT, [aeskey] NVARCHAR(255), [apnodetype] INT, [aproamingmode] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([apserialint]) );");
	//End of table 'apcontrollerconfig'
	
	stmt.addBatch("CREATE TABLE [apcpeaccesscontroltable] ([apserialnumber] NVARCHAR(255) NOT NULL, [cpeserialnumber] NVARCHAR(255) NOT NULL, [priority] INT, PRIMARY KEY ([apserialnumber], [cpeserialnumber]) );");
	//End of table 'apcpeaccesscontroltable'
	stmt.addBatch("CREATE INDEX [apcpeaccesscontroltable_apserialnumber] ON [apcpeaccesscontroltable] ([apserialnumber]) ");

	// The key is the pair of AP and CPE serial integers, so one AP–CPE pairing can hold only one
	// row; cpeserialstr is NOT NULL and must be supplied although it is not part of the key.
	stmt.addBatch("CREATE TABLE [apcpeconfig] ([apserialint] INT NOT NULL, [cpeserialint] INT NOT NULL, [cpeserialstr] NVARCHAR(255) NOT NULL, [priority] INT, [apcpeslauploadrate] INT, [apcpesladownloadrate] INT, [apcpeslaguaranteetype] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([apserialint], [cpeserialint]) );");
	//End of table 'apcpeconfig'
	
	stmt.addBatch("CREATE TABLE [apethperf] ([serno] INT NOT NULL, [apserial] NVARCHAR(255), [serialno] INT NOT NULL, [txpkts] BIGINT, [txerrors] INT, [txbytes] BIGINT, [rxpkts] BIGINT, [rxerrors] INT, [rxbytes] BIGINT, [drppkts] INT, [rxframes] BIGINT, [rxmulticast] BIGINT, [datetime] DATETIME DEFAULT GETDATE(), [uptime] BIGINT NOT NULL, PRIMARY KEY ([serno]) );");
	//End of table 'apethperf'
	
	stmt.addBatch("CREATE TABLE [apfirewallconfig] ([apserialint] INT NOT NULL, [port] INT NOT NULL, [protocol] INT NOT NULL, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([apserialint], [port], [protocol]) );");
	//End of table 'apfirewallconfig'
	
	stmt.addBatch("CREATE TABLE [apfirewallstate] ([apserialint] INT NOT NULL, [state] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([apserialint]) );");
	//End of table 'apfirewallstate'
	
	stmt.addBatch("CREATE TABLE [apgrouplogininfo] ([groupname] NVARCHAR(255) NOT NULL, [username] NVARCHAR(255), [password] NVARCHAR(255), [loadstatus] NVARCHAR(1), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([groupname]) );");
	//End of table 'apgrouplogininfo'
	
	stmt.addBatch("CREATE TABLE [apipsecconfig] ([apserialint] INT NOT NULL, [ipsecname] NVARCHAR(255), [gwipaddress] INT, [passphrase] NVARCHAR(255), [state] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([apserialint]) );");
	//End of table 'apipsecconfig'
	
	stmt.addBatch("CREATE TABLE [apmiscbssidconfig] ([apserialint] INT NOT NULL, [ifindex] INT NOT NULL, [apbssid] BIGINT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([apserialint], [ifindex]) );");
	//End of table 'apmiscbssidconfig'
	
	stmt.addBatch("CREATE TABLE [apmiscconfig] ([apserialint] INT NOT NULL, [apmac] NVARCHAR(255), [apradiomac] NVARCHAR(255), [serialno] NVARCHAR(255), [swversion] NVARCHAR(255), [lastsetconfigtime] BIGINT, [tlvversion] INT, [statsrefreshinterval] INT, [location] NVARCHAR(255), [phylocx] INT, [phylocy] INT, [phyloca] INT, [nodememsize] INT, [nodeflashsize] INT, [rolloverver] NVARCHAR(255), [intmodelno] INT, [modelno] NVARCHAR(255), [prodsubid] INT, [bootver] NVARCHAR(255), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([apserialint]) );");
	//End of table 'apmiscconfig'
	
	stmt.addBatch("CREATE TABLE [apradioperf] ([serno] INT NOT NULL, [apserial] NVARCHAR(255), [serialno] INT NOT NULL, [txpkts] BIGINT, [txerrors] INT, [txbytes] BIGINT, [rxpkts] BIGINT, [rxerrors] INT, [rxbytes] BIGINT, [drppkts] INT, [rxframes] BIGINT, [rxmulticast] BIGINT, [datetime] DATETIME DEFAULT GETDATE(), [uptime] BIGINT NOT NULL, PRIMARY KEY ([serno]) );");
	//End of table 'apradioperf'
	
	stmt.addBatch("CREATE TABLE [apstationmobilityhistory] ([cuniqueid] INT NOT NULL, [eventtime] DATETIME NOT NULL, [apmanagementip] INT, [stationmacaddress] NVARCHAR(255), [bssid] BIGINT, [homebssid] BIGINT, [homeforeignstatus] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([cuniqueid], [eventtime]) );");
	//End of table 'apstationmobilityhistory'
	
	stmt.addBatch("CREATE TABLE [apusermanagement] ([apserialint] INT NOT NULL, [gusername] NVARCHAR(255), [gpassword] NVARCHAR(255), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([apserialint]) );");
	//End of table 'apusermanagement'
	
	stmt.addBatch("CREATE TABLE [apvapperf] ([serno] INT NOT NULL, [apserial] NVARCHAR(255), [serialno] INT NOT NULL, [vapname] NVARCHAR(255), [txpkts] BIGINT, [txerrors] INT, [txbytes] BIGINT, [rxpkts] BIGINT, [rxerrors] INT, [rxbytes] BIGINT, [drppkts] INT, [rxframes] BIGINT, [rxmulticast] BIGINT, [datetime] DATETIME DEFAULT GETDATE(), [uptime] BIGINT NOT NULL, PRIMARY KEY ([serno]) );");
	//End of table 'apvapperf'
	
	stmt.addBatch("CREATE TABLE [apwideconfig] ([apserialint] INT NOT NULL, [ifindex] INT NOT NULL, [beaconinterval] INT, [autochannel] INT, [countrycode] INT, [radiochannel] INT, [frequency] NVARCHAR(255), [wirelessmode] INT, [wirelessopmode] INT, [pure11g] INT, [transmitpower] NVARCHAR(255), [radiorate] INT, [antennaused] INT, [snmpstate] INT, [snmprocommunity] NVARCHAR(255), [snmprwcommunity] NVARCHAR(255), [extmode] INT NOT NULL, [proxyarpstate] INT NOT NULL, [primarydnsip] INT NOT NULL, [secondarydnsip] INT NOT NULL, [dnsmode] INT NOT NULL, [dynamicpowercontrol] NVARCHAR(1), [operdatatxpower] INT, [antennatype] INT, [antennagain] INT, [cableloss] INT, [igmpsnoopstate] INT, [multicastagingtime] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([apserialint], [ifindex]) );");
	//End of table 'apwideconfig'
	
	stmt.addBatch("CREATE TABLE [bridgegroupconfig] ([nodeipaddr] INT NOT NULL, [grpid] INT NOT NULL, [grpname] NVARCHAR(255), [numintf] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr], [grpid]) );");
	//End of table 'bridgegroupconfig'
	
	stmt.addBatch("CREATE TABLE [bridgegroupinterface] ([nodeipaddr] INT NOT NULL, [grpid] INT NOT NULL, [intfid] INT NOT NULL, [intfip] INT, [intfipmsk] INT, [intfipdefgw] INT, [intfremoteip] INT, [intfnodeip] INT, [intfremotemeshid] INT, [intfkeyflag] INT, [intfkeystr] NVARCHAR(255), [intftype] INT, [intfportnum] INT, [intfessid] NVARCHAR(255), [intfradiomode] INT, [intfradiochan] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr], [grpid], [intfid]) );");
	//End of table 'bridgegroupinterface'
	
	stmt.addBatch("CREATE TABLE [canoderadioconfig] ([nodeipaddr] INT NOT NULL, [ifindex] INT NOT NULL, [mode] INT, [chan] INT, [chbw] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr], [ifindex]) );");
	//End of table 'canoderadioconfig'
	
	stmt.addBatch("CREATE TABLE [cisinfo] ([ipaddress] INT NOT NULL, [cuniqueid] INT NOT NULL, [cisid] INT, [preload] NVARCHAR(1), [writetofile] NVARCHAR(1), [username] NVARCHAR(255), [password] NVARCHAR(255), [macaddress] NVARCHAR(255), [serialno] NVARCHAR(255), [productid] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([cuniqueid]) );");
	//End of table 'cisinfo'
	
	stmt.addBatch("CREATE TABLE [cisredundancyconfig] ([cuniqueid] INT NOT NULL,[redundancystate] INT,[grpid] INT NOT NULL,[priipaddress] INT,[secipaddress] INT,[fmctype] INT,[datetime] DATETIME DEFAULT GETDATE(),PRIMARY KEY ([cuniqueid], [grpid]))");
	//End of table 'cisredundancyconfig'
	
	stmt.addBatch("CREATE TABLE [cismiscconfig] ([cuniqueid] INT NOT NULL, [cismac] NVARCHAR(255), [serialno] NVARCHAR(255), [swversion] NVARCHAR(255), [lastsetconfigtime] BIGINT, [tlvversion] INT, [statsrefreshinterval] INT, [location] NVARCHAR(255), [phylocx] INT, [phylocy] INT, [phyloca] INT, [nodememsize] INT, [nodeflashsize] INT, [rolloverver] NVARCHAR(255), [intmodelno] INT, [modelno] NVARCHAR(255), [prodsubid] INT, [bootver] NVARCHAR(255), [channelallocenable] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([cuniqueid]) );");
	//End of table 'cismiscconfig'
	
	stmt.addBatch("CREATE TABLE [cismobilityaclconfig] ([cuniqueid] INT NOT NULL, [serialnum] NVARCHAR(255) NOT NULL, [certname] NVARCHAR(255), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([cuniqueid], [serialnum]) );");
	//End of table 'cismobilityaclconfig'
	
	stmt.addBatch("CREATE TABLE [cisspecificinfo] ([cuniqueid] INT NOT NULL, [cisipaddr] INT, [cisipmask] INT, [gatewayipaddr] INT, [cisname] NVARCHAR(255), [cisgroupname] NVARCHAR(255), [cisserialno] NVARCHAR(255), [cisid] INT, [cismgmtvlantag] INT, [cismgmtvlanstate] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([cuniqueid]) );");
	//End of table 'cisspecificinfo'
	
	stmt.addBatch("CREATE TABLE [cisusermgmt] ([cuniqueid] INT NOT NULL, [gusername] NVARCHAR(255), [gpassword] NVARCHAR(255), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([cuniqueid]) );");
	//End of table 'cisusermgmt'
	
	stmt.addBatch("CREATE TABLE [controlleraptunnelinfo] ([cuniqueid] INT NOT NULL, [localipaddr] INT, [subnetmask] INT, [gatewayipaddr] INT, [aestype] INT, [aeskey] NVARCHAR(255), [controllerapopmode] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([cuniqueid]) );");
	//End of table 'controlleraptunnelinfo'
	
	stmt.addBatch("CREATE TABLE [controllercisconfig] ([cuniqueid] INT NOT NULL, [cisipaddr] INT, [cisipmask] INT, [cisgatewayipaddr] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([cuniqueid]) );");
	//End of table 'controllercisconfig'
	
	stmt.addBatch("CREATE TABLE [controllergwtunnelconfig] ([cuniqueid] INT NOT NULL, [localipaddr] INT, [subnetmask] INT, [gatewayipaddr] INT, [port] INT, [meshid] INT NOT NULL, [tunnelinterfaceid] INT, [remoteipaddr] INT, [aestype] INT, [aeskey] NVARCHAR(255), [tunnelname] NVARCHAR(255), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([cuniqueid], [meshid]) );");
	//End of table 'controllergwtunnelconfig'
	
	stmt.addBatch("CREATE TABLE [controllerinfo] ([ipaddress] INT NOT NULL, [cuniqueid] INT NOT NULL, [ctrlid] INT, [preload] NVARCHAR(1), [writetofile] NVARCHAR(1), [username] NVARCHAR(255), [password] NVARCHAR(255), [macaddress] NVARCHAR(255), [serialno] NVARCHAR(255), [productid] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([cuniqueid]) );");
	//End of table 'controllerinfo'
	
	stmt.addBatch("CREATE TABLE [controllerintfstats] ([serno] INT NOT NULL, [cuniqueid] INT NOT NULL, [intfid] INT, [txpkts] BIGINT, [txbytes] BIGINT, [txdrppkts] INT, [rxpkts] BIGINT, [rxbytes] BIGINT, [rxdrppkts] INT, [rxerrors] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([serno]) );");
	//End of table 'controllerintfstats'
	
	stmt.addBatch("CREATE TABLE [controllermiscconfig] ([cuniqueid] INT NOT NULL, [controllermac] NVARCHAR(255), [serialno] NVARCHAR(255), [swversion] NVARCHAR(255), [lastsetconfigtime] BIGINT, [tlvversion] INT, [statsrefreshinterval] INT, [location] NVARCHAR(255), [phylocx] INT, [phylocy] INT, [phyloca] INT, [nodememsize] INT, [nodeflashsize] INT, [rolloverver] NVARCHAR(255), [intmodelno] INT, [modelno] NVARCHAR(255), [prodsubid] INT, [bootver] NVARCHAR(255), [channelallocenable] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([cuniqueid]) );");
	//End of table 'controllermiscconfig'
	
	stmt.addBatch("CREATE TABLE [controllernbrtunnelconfig] ([cuniqueid] INT NOT NULL, [localipaddr] INT, [subnetmask] INT, [gatewayipaddr] INT, [port] INT, [ctrlid] INT NOT NULL, [tunnelinterfaceid] INT, [remoteipaddr] INT, [aestype] INT, [aeskey] NVARCHAR(255), [tunnelname] NVARCHAR(255), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([cuniqueid], [ctrlid]) );");
	//End of table 'controllernbrtunnelconfig'
	
	stmt.addBatch("CREATE TABLE [controllerspecificinfo] ([cuniqueid] INT NOT NULL, [ctrlipaddr] INT, [ctrlipmask] INT, [gatewayipaddr] INT, [ctrlname] NVARCHAR(255), [ctrlgroupname] NVARCHAR(255), [ctrlserialno] NVARCHAR(255), [ctrlid] INT, [ctrlmgmtvlantag] INT, [ctrlmgmtvlanstate] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([cuniqueid]) );");
	//End of table 'controllerspecificinfo'
	
	stmt.addBatch("CREATE TABLE [controllertunnelinfo] ([cuniqueid] INT NOT NULL, [localipaddr] INT, [subnetmask] INT, [gatewayipaddr] INT, [ctrlaestype] INT, [ctrlaeskey] NVARCHAR(255), [gwaysrvaestype] INT, [gwaysrvaeskey] NVARCHAR(255), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([cuniqueid]) );");
	//End of table 'controllertunnelinfo'
	
	stmt.addBatch("CREATE TABLE [controllertunnelstats] ([serno] INT NOT NULL, [cuniqueid] INT NOT NULL, [remoteipaddress] INT, [tunneltxpkts] BIGINT, [tunneltxbytes] BIGINT, [tunneltxdrppkts] INT, [tunnelrxpkts] BIGINT, [tunnelrxbytes] BIGINT, [tunnelrxdrppkts] INT, [tunnelrxerrors] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([serno]) );");
	//End of table 'controllertunnelstats'
	
	stmt.addBatch("CREATE TABLE [controllerusermgmt] ([cuniqueid] INT NOT NULL, [gusername] NVARCHAR(255), [gpassword] NVARCHAR(255), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([cuniqueid]) );");
	//End of table 'controllerusermgmt'
	
	stmt.addBatch("CREATE TABLE [cpeappriorityconfig] ([cpeserialint] INT NOT NULL, [rssi] INT, [ifindex] INT NOT NULL, [bssid] BIGINT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([cpeserialint], [ifindex]) );");
	//End of table 'cpeappriorityconfig'
	
	stmt.addBatch("CREATE TABLE [cpecommonparam] ([cpeserialint] INT NOT NULL, [autoorpreconfig] INT, [cpequeryfield1] NVARCHAR(255), [cpequeryfield2] NVARCHAR(255), [cpequeryfield3] NVARCHAR(255), [transmitpoweroverridemode] INT, [transmitpoweroverride] INT, [macfiltertype] INT, [antennadiversity] INT, [cpenodename] NVARCHAR(255), [txrate] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([cpeserialint]) );");
	//End of table 'cpecommonparam'
	
	stmt.addBatch("CREATE TABLE [cpeconfigtable] ([serialnumber] NVARCHAR(255) NOT NULL, [displayname] NVARCHAR(255), [addressfield1] NVARCHAR(255), [addressfield2] NVARCHAR(255), [addressfield3] NVARCHAR(255), [username] NVARCHAR(255), [password] NVARCHAR(255), [uploadrate] INT, [downloadrate] INT, [connectiontype] NVARCHAR(255), [macfiltertype] NVARCHAR(255), [transmitpower] NVARCHAR(255), [antennadiversity] INT, [radiorate] INT, [rtsthreshold] INT, [iprange] INT, [wanip] INT, [wannetmask] INT, [wangateway] INT, PRIMARY KEY ([serialnumber]) );");
	//End of table 'cpeconfigtable'
	// not added to the batch
	String cpeconfigtableIndex = "CREATE INDEX [cpeconfigtable_serialnumber] ON [cpeconfigtable] ([serialnumber]) ";
	
	// serno has no default in this statement; its value comes from cpediagperf_serno_seq through
	// the ALTER TABLE queued later. Until the whole batch has run, an insert that leaves serno out
	// fails the NOT NULL check.
	stmt.addBatch("CREATE TABLE [cpediagperf] ([serno] INT NOT NULL, [cpeserialint] INT NOT NULL, [numaps] INT, [rxbytes] BIGINT, [txbytes] BIGINT, [rxframes] INT, [txframes] INT, [rssiassociatedap] INT, [rxerrors] INT, [txerrors] INT, [datarate] INT, [neighborapmacaddr] NVARCHAR(255), [neighboraprssi] NVARCHAR(255), [neighborapchannel] NVARCHAR(255), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([serno]) );");
	//End of table 'cpediagperf'
	
	stmt.addBatch("CREATE TABLE [cpeinfo] ([cpeserial] INT NOT NULL, [cpeprodid] INT, [cpename] NVARCHAR(255), [cpeipaddress] INT, [preload] NVARCHAR(1), [standalonecpe] NVARCHAR(1), [writetofile] NVARCHAR(1), [username] NVARCHAR(255), [password] NVARCHAR(255), [macaddress] BIGINT, [cpeserialstr] NVARCHAR(255), [searchfield1] NVARCHAR(255), [searchfield2] NVARCHAR(255), [searchfield3] NVARCHAR(255), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([cpeserial]) );");
	//End of table 'cpeinfo'
	
	stmt.addBatch("CREATE TABLE [cpemacfilter] ([cpeserialint] INT NOT NULL, [macaddress] BIGINT NOT NULL, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([cpeserialint], [macaddress]) );");
	//End of table 'cpemacfilter'
	
	stmt.addBatch("CREATE TABLE [cpemiscconfig] ([cpeserialint] INT NOT NULL, [swversion] NVARCHAR(255), [hwversion] NVARCHAR(255), [radiomacaddr] NVARCHAR(255), [ethmacaddr] NVARCHAR(255), [tlvversion] INT, [nodememsize] INT, [nodeflashsize] INT, [intmodelno] INT, [modelno] NVARCHAR(255), [prodsubid] INT, [bootver] NVARCHAR(255), [countrycode] INT, [lastsetconfigtime] BIGINT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([cpeserialint]) );");
	//End of table 'cpemiscconfig'
	
	stmt.addBatch("CREATE TABLE [cpepreconfigparam] ([cpeserialint] INT NOT NULL, [lanipaddr] INT, [lanipmask] INT, [landhcpserverstate] INT, [lanpoolstartaddr] INT, [lanpoolendaddr] INT, [wanipaddr] INT, [wanipmask] INT, [wanipgateway] INT, [wandhcpclientenable] INT, [dhcprenewaltime] INT, [dnsprimary] INT, [dnssecondary] INT, [natstate] INT, [natipaddr] INT, [radiomode] INT, [radiochan] INT, [clientmac] BIGINT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([cpeserialint]) );");
	//End of table 'cpepreconfigparam'
	
	stmt.addBatch("CREATE TABLE [cpesecurityconfig] ([cpeserialint] INT NOT NULL, [keyinputtype] INT, [authtype] INT, [ciphersetting] INT, [encryptionsetting] INT, [encryptionkey1] NVARCHAR(255), [encryptionkey2] NVARCHAR(255), [encryptionkey3] NVARCHAR(255), [encryptionkey4] NVARCHAR(255), [passphrase] NVARCHAR(255), [defaultkeyid] INT, [eaptype] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([cpeserialint]) );");
	//End of table 'cpesecurityconfig'
	
	stmt.addBatch("CREATE TABLE [cpeusermanagement] ([cpeserialint] INT NOT NULL, [username] NVARCHAR(255), [password] NVARCHAR(255), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([cpeserialint]) );");
	//End of table 'cpeusermanagement'
	
	stmt.addBatch("CREATE TABLE [cpevapconfig] ([cpeserialint] INT NOT NULL, [ssid] NVARCHAR(255), [oprate] INT, [fragthreshold] INT, [rtsthreshold] INT, [aginginterval] INT, [superg] INT, [ipRange] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([cpeserialint]) );");
	//End of table 'cpevapconfig'
	
	stmt.addBatch("CREATE TABLE [databaseversion] ([version] NVARCHAR(255) NOT NULL, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([version]) );");
	//End of table 'databaseversion'
	
	stmt.addBatch("CREATE TABLE [dcucommunicationconfig] ([nodeipaddr] INT NOT NULL, [dcunodeipaddr] INT, [dcuenableflag] INT, [dcuautoselectflag] INT, [servernccipurl] NVARCHAR(255), [dcuserverport] INT, [serverdnsip] INT, [serverdnsalternateip] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr]) );");
	//End of table 'dcucommunicationconfig'
	
	stmt.addBatch("CREATE TABLE [disassocpolicytable] ([policyname] NVARCHAR(64) NOT NULL, [policytype] INT, [policyvalue] INT, [monitoringtime] INT, PRIMARY KEY ([policyname]) );");
	//End of table 'disassocpolicytable'
	
	stmt.addBatch("CREATE TABLE [encryptionobject] ([nodeipaddr] INT NOT NULL, [aesflag] INT, [aeskey] NVARCHAR(255), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr]) );");
	//End of table 'encryptionobject'
	
	stmt.addBatch("CREATE TABLE [ethernetshortcutconfig] ([nodeipaddr] INT NOT NULL, [portnum] INT, [tunnelname] NVARCHAR(255) NOT NULL, [localip] INT, [localmask] INT, [localgw] INT, [remoteip] INT, [encryptionstate] INT, [encrkey] NVARCHAR(255), [mtutype] INT, [capacity] INT NOT NULL, [logicalif] INT NOT NULL, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr], [tunnelname]) );");
	//End of table 'ethernetshortcutconfig'
	
	stmt.addBatch("CREATE TABLE [eventlogdb] ([id] INT NOT NULL, [cisid] INT NOT NULL, [eventid] BIGINT, [eventts] DATETIME DEFAULT GETDATE(), [eventloglevel] INT, [eventtype] INT, [eventsrctype] INT, [eventsrc] NVARCHAR(100), [eventlogmsg] NVARCHAR(100), PRIMARY KEY ([id]) );");
	//End of table 'eventlogdb'
	
	stmt.addBatch("CREATE TABLE [eventlogdbsearchfilter] ([cisid] INT NOT NULL, [searchname] NVARCHAR(100) NOT NULL, [searchstring] NVARCHAR(100), PRIMARY KEY ([cisid]) );");
	//End of table 'eventlogdbsearchfilter'
	
	stmt.addBatch("CREATE TABLE [faultactionlist] ([faultidentifier] BIGINT NOT NULL, [ifindex] INT NOT NULL, [actiontype] INT, [value] NVARCHAR(255), [secondvalue] NVARCHAR(255), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([faultidentifier], [ifindex]) );");
	//End of table 'faultactionlist'
	
	stmt.addBatch("CREATE TABLE [faulteventlist] ([faultidentifier] BIGINT NOT NULL, [faultname] NVARCHAR(255) NOT NULL, [faulttype] INT, [classtype] INT, [classid] NVARCHAR(255), [faultcount] INT, [state] INT, [faults] NVARCHAR(MAX), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([faultidentifier]) );");
	//End of table 'faulteventlist'
	
	stmt.addBatch("CREATE TABLE [faultseveritylist] ([severitytype] INT NOT NULL, [severityname] NVARCHAR(255) NOT NULL, [severitydesc] NVARCHAR(255), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([severitytype]) );");
	//End of table 'faultseveritylist'
	
	stmt.addBatch("CREATE TABLE [faultslist] ([faultname] NVARCHAR(255) NOT NULL, [faulttype] INT, [classtype] INT, [faultcount] INT, [faults] NVARCHAR(MAX), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([faultname]) );");
	//End of table 'faultslist'
	
	stmt.addBatch("CREATE TABLE [ftalarm] ([alarmidentifier] BIGINT NOT NULL, [faulttype] INT, [faultname] NVARCHAR(255), [classtype] INT, [classid] NVARCHAR(255), [fault] INT, [faultinfo] NVARCHAR(255), [updatets] DATETIME DEFAULT GETDATE(), [createts] DATETIME DEFAULT GETDATE(), [sourceip] INT, [state] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([alarmidentifier]) );");
	//End of table 'ftalarm'
	
	stmt.addBatch("CREATE TABLE [ftapevents] ([serno] INT NOT NULL, [meshid] INT, [nodeipaddr] INT, [serialnostr] NVARCHAR(255), [serialno] INT, [severity] INT, [date] BIGINT, [faulttype] INT, [description] NVARCHAR(255), PRIMARY KEY ([serno]) );");
	//End of table 'ftapevents'
	
	stmt.addBatch("CREATE TABLE [ftcisevents] ([serno] INT NOT NULL, [cisid] INT, [cuniqueid] INT, [serialnostr] NVARCHAR(255), [severity] INT, [date] BIGINT, [faulttype] INT, [description] NVARCHAR(255), PRIMARY KEY ([serno]) );");
	//End of table 'ftcisevents'
	
	stmt.addBatch("CREATE TABLE [ftcpeevents] ([serno] INT NOT NULL, [cpeserial] INT, [serialnostr] NVARCHAR(255), [severity] INT, [date] BIGINT, [faulttype] INT, [description] NVARCHAR(255), PRIMARY KEY ([serno]) );");
	//End of table 'ftcpeevents'
	
	stmt.addBatch("CREATE TABLE [ftctrlevents] ([serno] INT NOT NULL, [ctrlid] INT, [cuniqueid] INT, [serialnostr] NVARCHAR(255), [severity] INT, [date] BIGINT, [faulttype] INT, [description] NVARCHAR(255), PRIMARY KEY ([serno]) );");
	//End of table 'ftctrlevents'
	
	stmt.addBatch("CREATE TABLE [ftevents] ([serno] INT NOT NULL, [meshid] INT, [nodeipaddr] INT, [severity] INT, [date] BIGINT, [faulttype] INT, [description] NVARCHAR(255), PRIMARY KEY ([serno]) );");
	//End of table 'ftevents'
	
	stmt.addBatch("CREATE TABLE [ftpolicyevents] ([serno] INT NOT NULL, [mac] BIGINT, [apserial] INT, [date] NVARCHAR(255), [policyname] NVARCHAR(255), [alarmstate] INT, PRIMARY KEY ([serno]) );");
	//End of table 'ftpolicyevents'
	
	stmt.addBatch("CREATE TABLE [fwcsdhcpiprangemap] ([cuniqueid] INT NOT NULL, [grpname] NVARCHAR(255) NOT NULL, [startip] INT NOT NULL, [endip] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([cuniqueid], [grpname], [startip]) );");
	//End of table 'fwcsdhcpiprangemap'
	
	stmt.addBatch("CREATE TABLE [fwcsdhcpmacipmap] ([cuniqueid] INT NOT NULL, [grpname] NVARCHAR(255) NOT NULL, [macaddr] BIGINT NOT NULL, [ipaddr] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([cuniqueid], [grpname], [macaddr]) );");
	//End of table 'fwcsdhcpmacipmap'
	
	stmt.addBatch("CREATE TABLE [fwcsdhcpserverconfig] ([cuniqueid] INT NOT NULL, [grpname] NVARCHAR(255) NOT NULL, [subnetmask] INT, [primarydns] INT, [secondarydns] INT, [tertiarydns] INT, [vlanid] INT, [leasetime] INT, [routerip] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([cuniqueid], [grpname]) );");
	//End of table 'fwcsdhcpserverconfig'
	
	stmt.addBatch("CREATE TABLE [fwcsradiusperclientconfig] ([username] NVARCHAR(255) NOT NULL, [password] NVARCHAR(255), [authtype] INT, [ldapserverip] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([username]) );");
	//End of table 'fwcsradiusperclientconfig'
	
	stmt.addBatch("CREATE TABLE [fwcsvlanconfig] ([cuniqueid] INT NOT NULL, [vlanid] INT NOT NULL, [ipaddr] INT, [netmask] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([cuniqueid], [vlanid]) );");
	//End of table 'fwcsvlanconfig'
	
	stmt.addBatch("CREATE TABLE [gatewayinterfaceconfig] ([nodeipaddr] INT NOT NULL, [grpid] INT NOT NULL, [intfid] INT NOT NULL, [intfip] INT, [intfipmsk] INT, [intfipdefgw] INT, [intfsrvpriip] INT, [intfsrvipmsk] INT, [intfsrvdefgw] INT, [intfnodeip] INT, [intfportnum] INT, [intfsrvportnum] INT, [intftunlname] NVARCHAR(255), [capacity] INT NOT NULL, [intfprimarylogicalif] INT NOT NULL, [svrlogicalif] INT NOT NULL, [intfsrvsecip] INT NOT NULL, [intfsecondarylogicalif] INT NOT NULL, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr], [grpid], [intfid]) );");
	//End of table 'gatewayinterfaceconfig'
	
	stmt.addBatch("CREATE TABLE [gatewayserverconfig] ([nodeipaddr] INT NOT NULL, [grpid] INT NOT NULL, [grpname] NVARCHAR(255), [numintf] INT, [keyflag] INT, [keystr] NVARCHAR(255), [gwsrvpriip] INT, [gwsrvsecip] INT NOT NULL, [gwsrvflag] INT NOT NULL, [synclogicalif] INT NOT NULL, [synctunnelname] NVARCHAR(255), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr], [grpid]) );");
	//End of table 'gatewayserverconfig'
	
	stmt.addBatch("CREATE TABLE [geminimiscconfig] ([nodeipaddr] INT NOT NULL, [hybridvlanstate] INT, [mobilityscanstate] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr]) );");
	//End of table 'geminimiscconfig'
	
	stmt.addBatch("CREATE TABLE [geminivlanconfig] ([nodeipaddr] INT NOT NULL, [ifindex] INT NOT NULL, [pvid] INT, [tagged] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr], [ifindex]) );");
	//End of table 'geminivlanconfig'
	
	stmt.addBatch("CREATE TABLE [geminivlaninfo] ([nodeipaddr] INT NOT NULL, [ifindex] INT NOT NULL, [vlanid] INT NOT NULL, [vlanstate] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr], [ifindex], [vlanid]) );");
	//End of table 'geminivlaninfo'
	
	stmt.addBatch("CREATE TABLE [gwcontrollerconfig] ([nodeipaddr] INT NOT NULL, [localipaddr] INT, [subnetmask] INT, [gatewayipaddr] INT, [port] INT, [ctrlid] INT, [ctrlipaddr] INT, [remoteipaddr] INT, [aestype] INT, [aeskey] NVARCHAR(255), [tunnelname] NVARCHAR(255), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr]) );");
	//End of table 'gwcontrollerconfig'
	
	stmt.addBatch("CREATE TABLE [hybridtrunk] ([nodeipaddr] INT NOT NULL, [ifindex] INT NOT NULL, [trunk] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr], [ifindex]) );");
	//End of table 'hybridtrunk'
	
	stmt.addBatch("CREATE TABLE [interfacemanagerconfig] ([nodeipaddr] INT NOT NULL, [ifindex] INT NOT NULL, [portenable] INT, [portspeed] INT, [portduplex] INT, [portpri] INT, [portautoneg] INT, [silkscreenifindex] INT, [jumboframe] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr], [ifindex]) );");
	//End of table 'interfacemanagerconfig'
	
	stmt.addBatch("CREATE TABLE [iperfresults] ([serno] INT NOT NULL, [fromipaddr1] NVARCHAR(255), [toipaddr1] NVARCHAR(255), [fromipaddr2] NVARCHAR(255), [toipaddr2] NVARCHAR(255), [protocol1] NVARCHAR(255), [protocol2] NVARCHAR(255), [thruput1] REAL, [thruput2] REAL, [fromserial1] NVARCHAR(255), [toserial1] NVARCHAR(255), [fromserial2] NVARCHAR(255), [toserial2] NVARCHAR(255), [testtype1] INT, [testtype2] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([serno]) );");
	//End of table 'iperfresults'
	
	stmt.addBatch("CREATE TABLE [leomiscconfig] ([nodeipaddr] INT NOT NULL, [hybridvlanstate] INT, [mobilityscanstate] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr]) );");
	//End of table 'leomiscconfig'
	
	stmt.addBatch("CREATE TABLE [lineargroupconfig] ([nodeipaddr] INT NOT NULL, [state] INT NOT NULL, [gwiindex] INT, [gwicount] INT, [groupname] NVARCHAR(255), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr]) );");
	//End of table 'lineargroupconfig'
	
	stmt.addBatch("CREATE TABLE [lineargwiipaddrlist] ([nodeipaddr] INT NOT NULL, [ifindex] INT NOT NULL, [gwiipaddress] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr], [ifindex]) );");
	//End of table 'lineargwiipaddrlist'
	
	stmt.addBatch("CREATE TABLE [linearmobilityconfig] ([nodeipaddr] INT NOT NULL, [state] INT NOT NULL, [nodeindex] INT, [nodecount] INT, [pathindex] INT NOT NULL, [radio1mac] BIGINT, [radio2mac] BIGINT, [attachrssi] INT, [detachrssi] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr], [pathindex]) );");
	//End of table 'linearmobilityconfig'
	
	stmt.addBatch("CREATE TABLE [linkeiliminationconfig] ([nodeipaddr] INT NOT NULL, [lifindex] INT NOT NULL, [rifindex] INT NOT NULL, [neighboripaddr] INT NOT NULL, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr], [neighboripaddr], [lifindex], [rifindex]) );");
	//End of table 'linkeiliminationconfig'
	
	stmt.addBatch("CREATE TABLE [macfilterconfig] ([nodeipaddr] INT NOT NULL, [macaddr] BIGINT NOT NULL, [mactype] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr], [macaddr]) );");
	//End of table 'macfilterconfig'
	
	stmt.addBatch("CREATE TABLE [macfiltertable] ([cpeserialnumber] NVARCHAR(255) NOT NULL, [macaddress] NVARCHAR(255) NOT NULL, PRIMARY KEY ([cpeserialnumber], [macaddress]) );");
	//End of table 'macfiltertable'
	// not added to the batch
	String macfiltertableIndex = "CREATE INDEX [macfiltertable_cpeserialnumber] ON [macfiltertable] ([cpeserialnumber]) GO";
	
	// meshindex is the key and gets its value from meshindex_seq through a default added later.
	// userspecifiedmeshid is NOT NULL with no default, so every insert must supply it.
	stmt.addBatch("CREATE TABLE [meshindexmap] ([meshindex] INT NOT NULL, [userspecifiedmeshid] INT NOT NULL, [meshcapabilities] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([meshindex]) );");
	//End of table 'meshindexmap'
	
	stmt.addBatch("CREATE TABLE [meshlogininfo] ([meshid] INT NOT NULL, [meship] INT, [username] NVARCHAR(255), [password] NVARCHAR(255), [preloadmesh] INT, [manualaddmesh] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([meshid]) );");
	//End of table 'meshlogininfo'
	
	stmt.addBatch("CREATE TABLE [meshposition] ([meshindex] INT NOT NULL, [posx] INT, [posy] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([meshindex]) );");
	//End of table 'meshposition'
	
	stmt.addBatch("CREATE TABLE [meshwidemiscconfig] ([nodeipaddr] INT NOT NULL, [statscollecttime] INT, [meshid] INT, [priorityenable] INT NOT NULL, [congestioncontrol] INT NOT NULL, [reservemac] INT NOT NULL, [roamingmode] INT, [mobilitydomain] NVARCHAR(255), [mobilitypassphrase] NVARCHAR(255), [vlanid] INT, [dfsenabled] INT NOT NULL, [numreserveddfschans] INT NOT NULL, [reserveddfschans] NVARCHAR(255), [interop] INT NOT NULL, [mcaststate] INT, [leogeminiinterop] INT, [stpbpdustate] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr]) );");
	//End of table 'meshwidemiscconfig'
	
	stmt.addBatch("CREATE TABLE [meshwidemobilescanlist] ([nodeipaddr] INT NOT NULL, [mode] INT NOT NULL, [channel] INT NOT NULL, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr], [mode], [channel]) );");
	//End of table 'meshwidemobilescanlist'
	
	stmt.addBatch("CREATE TABLE [meshwidevlanconfig] ([nodeipaddr] INT NOT NULL, [vlanid] INT NOT NULL, [status] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr]) );");
	//End of table 'meshwidevlanconfig'
	
	stmt.addBatch("CREATE TABLE [mobilemeshinfolist] ([viewid] BIGINT NOT NULL, [meshid] INT NOT NULL, [meshname] NVARCHAR(255), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([viewid], [meshid]) );");
	//End of table 'mobilemeshinfolist'
	
	stmt.addBatch("CREATE TABLE [mobilenodeevents] ([cuniqueid] INT NOT NULL, [eventtime] DATETIME NOT NULL, [nodeipaddr] INT NOT NULL, [meshid] INT, [staticipaddr] INT, [staticmeshid] INT, [attachtype] INT, [description] NVARCHAR(255), [nodename] NVARCHAR(255), [nodeserialno] NVARCHAR(255), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([cuniqueid], [nodeipaddr], [eventtime]) );");
	//End of table 'mobilenodeevents'
	
	stmt.addBatch("CREATE TABLE [mobilenodelist] ([viewid] BIGINT NOT NULL, [nodeipaddr] INT NOT NULL, [nodeserial] NVARCHAR(255), [roleid] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([viewid], [nodeipaddr]) );");
	//End of table 'mobilenodelist'
	
	stmt.addBatch("CREATE TABLE [mobilityview] ([viewid] BIGINT NOT NULL, [viewname] NVARCHAR(255) NOT NULL, [description] NVARCHAR(255), [bgimagepath] NVARCHAR(255), [screenwidth] INT, [screenheight] INT, [updatets] DATETIME DEFAULT GETDATE(), [createts] DATETIME DEFAULT GETDATE(), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([viewid]) );");
	//End of table 'mobilityview'
	
	stmt.addBatch("CREATE TABLE [mrmuseraclist] ([username] NVARCHAR(255) NOT NULL, [meshindex] NVARCHAR(255) NOT NULL, [accesslist] NVARCHAR(255), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([username], [meshindex]) );");
	//End of table 'mrmuseraclist'
	
	stmt.addBatch("CREATE TABLE [mrmuserapaclist] ([username] NVARCHAR(255) NOT NULL, [groupname] NVARCHAR(255) NOT NULL, [accesslist] NVARCHAR(255), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([username], [groupname]) );");
	//End of table 'mrmuserapaclist'
	
	stmt.addBatch("CREATE TABLE [mrmuserconfig] ([username] NVARCHAR(255) NOT NULL, [pwd] NVARCHAR(255) NOT NULL, [datetime] DATETIME DEFAULT GETDATE(), [lockoutstatus] NVARCHAR(1), [lockouttime] BIGINT, PRIMARY KEY ([username]) );");
	//End of table 'mrmuserconfig'
	
	stmt.addBatch("CREATE TABLE [multicastconfig] ([nodeipaddr] INT NOT NULL, [multicastip] INT NOT NULL, [numnodes] INT, [nodeiparray] NVARCHAR(255), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr], [multicastip]) );");
	//End of table 'multicastconfig'
	
	stmt.addBatch("CREATE TABLE [nas] ([id] INT NOT NULL, [nasname] NVARCHAR(255) NOT NULL, [shortname] NVARCHAR(255) NOT NULL, [type] NVARCHAR(255) NOT NULL, [ports] INT, [secret] NVARCHAR(255) NOT NULL, [community] NVARCHAR(255), [description] NVARCHAR(255), PRIMARY KEY ([id]) );");
	//End of table 'nas'
	// not added to the batch
	String nasIndex = "CREATE INDEX [nas_nasname] ON [nas] ([nasname]) GO";
	
	// Rows are unique per AP serial, VAP name and interface index. Because vapname is part of the
	// key it must be NOT NULL, which the column declares.
	stmt.addBatch("CREATE TABLE [natportfwdlist] ([apserialint] INT NOT NULL, [vapname] NVARCHAR(255) NOT NULL, [ifindex] INT NOT NULL, [appname] NVARCHAR(255), [startport] INT, [endport] INT, [protocol] INT, [ipaddress] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([apserialint], [vapname], [ifindex]) );");
	//End of table 'natportfwdlist'
	
	stmt.addBatch("CREATE TABLE [neighbormeshinfo] ([cuniqueid] INT NOT NULL, [meshid] INT NOT NULL, [homemeshid] INT NOT NULL, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([cuniqueid], [meshid], [homemeshid]) );");
	//End of table 'neighbormeshinfo'
	
	stmt.addBatch("CREATE TABLE [newgatewayinterfaceconfig] ([nodeipaddr] INT NOT NULL, [groupid] INT NOT NULL, [groupname] NVARCHAR(255), [intfid] INT, [intfip] INT, [intfipmsk] INT, [intfipdefgw] INT, [intfportnum] INT, [capacity] INT, [intfsrvpriip] INT, [intfsrvsecip] INT, [gwredundancyflag] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr]) );");
	//End of table 'newgatewayinterfaceconfig'
	
	stmt.addBatch("CREATE TABLE [newgatewayserverconfig] ([nodeipaddr] INT NOT NULL, [groupid] INT NOT NULL, [groupname] NVARCHAR(255), [numintf] INT, [keyflag] INT, [keystr] NVARCHAR(255), [gwsrvpriip] INT, [gwsrvflag] INT, [gwsrvsecip] INT, [gwsrvportnum] INT, [gwsrvipmask] INT, [gwsrvdefaultgwip] INT, [gwredundancyflag] INT, [mtustate] INT, [mtubytesize] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr], [groupid]) );");
	//End of table 'newgatewayserverconfig'
	
	stmt.addBatch("CREATE TABLE [newgatewaysrvinterface] ([nodeipaddr] INT NOT NULL, [groupid] INT NOT NULL, [groupname] NVARCHAR(255), [intfid] INT NOT NULL, [intfip] INT, [intfipmsk] INT, [intfipdefgw] INT, [intfportnum] INT, [capacity] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr], [groupid], [intfid]) );");
	//End of table 'newgatewaysrvinterface'
	
	stmt.addBatch("CREATE TABLE [nmsipaddressconfig] ([nodeipaddr] INT NOT NULL, [ipaddr] INT, [ipmask] INT, [ipgateway] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr]) );");
	//End of table 'nmsipaddressconfig'
	
	stmt.addBatch("CREATE TABLE [nodecisconfig] ([nodeipaddr] INT NOT NULL, [cisipaddr] INT, [cisipmask] INT, [cisgatewayipaddr] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr]) );");
	//End of table 'nodecisconfig'
	
	stmt.addBatch("CREATE TABLE [nodeethernetconfig] ([nodeipaddr] INT NOT NULL, [qostype] INT, [macaddr] NVARCHAR(255), [iprange] INT NOT NULL, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr]) );");
	//End of table 'nodeethernetconfig'
	
	stmt.addBatch("CREATE TABLE [nodeethernetloopconfig] ([nodeipaddr] INT NOT NULL, [cfgstate] INT NOT NULL, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr]) );");
	//End of table 'nodeethernetloopconfig'
	
	stmt.addBatch("CREATE TABLE [nodemiscconfig] ([nodeipaddr] INT NOT NULL, [softwarever] NVARCHAR(255), [dispname] NVARCHAR(255), [serno] NVARCHAR(255), [modelno] NVARCHAR(255), [node_location] NVARCHAR(255), [bootver] NVARCHAR(255), [countrycode] NVARCHAR(255), [phylocx] INT, [phylocy] INT, [phyloca] INT, [rolloverver] NVARCHAR(255), [resetreason] INT, [reset_additional_info] INT, [resetreasonstr] NVARCHAR(255), [intmodelno] INT, [lastsetconfigtime] BIGINT, [prodsubid] INT, [nodetype] INT, [mdpmode] INT NOT NULL, [latitude] INT, [longitude] INT, [altitude] INT, [height] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr]) );");
	//End of table 'nodemiscconfig'
	
	stmt.addBatch("CREATE TABLE [nodememcpu] ([nodeipaddr] INT NOT NULL, [memtotal] BIGINT, [memused] BIGINT, [memfree] BIGINT, [cpuidle] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr]) );");
	//End of table 'nodememcpu'
	
	stmt.addBatch("CREATE TABLE [nodespecificradioconfig] ([nodeipaddr] INT NOT NULL, [radiomacaddr] NVARCHAR(255), [radiotxpower] INT, [radioserialnum] NVARCHAR(255), [radiotype] NVARCHAR(255), [antennadiversity] INT NOT NULL, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr]) );");
	//End of table 'nodespecificradioconfig'
	
	stmt.addBatch("CREATE TABLE [nodespecificradioconfig2] ([nodeipaddr] INT NOT NULL, [ifindex] INT NOT NULL, [radiomacaddr] NVARCHAR(255), [radiotxpower] INT, [radioserialnum] NVARCHAR(255), [radiotype] NVARCHAR(255), [antennadiversity] INT, [anttype] INT, [radiorate] INT, [manualoverrideradioflag] INT, [manualoverrideradiomode] INT, [manualoverrideradiochan] INT, [manualoverrideradiochanbw] INT, [antennagain] INT, [fragthreshold] INT, [guardinterval] INT, [aggregationstate] INT, [radiostate] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr], [ifindex]) );");
	//End of table 'nodespecificradioconfig2'
	
	stmt.addBatch("CREATE TABLE [nodetonodeperformance] ([serno] INT NOT NULL, [nodeipaddr] INT NOT NULL, [ifindex] INT, [numnodes] INT, [nnodeipaddr] NVARCHAR(MAX), [nnodemacaddr] NVARCHAR(MAX), [rssi] NVARCHAR(MAX), [txrate] NVARCHAR(MAX), [ippkts] NVARCHAR(MAX), [oppkts] NVARCHAR(MAX), [ipbytes] NVARCHAR(MAX), [opbytes] NVARCHAR(MAX), [oppktsdrp] NVARCHAR(MAX), [totalretries] NVARCHAR(MAX), [statflag] NVARCHAR(MAX), [snr] NVARCHAR(MAX), [uptime] BIGINT NOT NULL DEFAULT 0, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([serno]) );");
	//End of table 'nodetonodeperformance'
	
	stmt.addBatch("CREATE TABLE [nodeusermanagement] ([nodeipaddr] INT NOT NULL, [rootusername] NVARCHAR(255), [rootpassword] NVARCHAR(255), [rootstatus] INT, [kepolousername] NVARCHAR(255), [kepolopassword] NVARCHAR(255), [kepolostatus] INT, [cliusername] NVARCHAR(255), [clipassword] NVARCHAR(255), [clistatus] INT, [sshstatus] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr]) );");
	//End of table 'nodeusermanagement'
	
	stmt.addBatch("CREATE TABLE [pingresults] ([serno] INT NOT NULL, [fromipaddr] NVARCHAR(255), [toipaddr] NVARCHAR(255), [txpkts] INT, [rxpkts] INT, [loss] REAL, [roundtripmin] REAL, [roundtripavg] REAL, [roundtripmax] REAL, [fromserial] NVARCHAR(255), [toserial] NVARCHAR(255), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([serno]) );");
	//End of table 'pingresults'
	
	stmt.addBatch("CREATE TABLE [policyactiontable] ([actionname] NVARCHAR(64) NOT NULL, [action] INT, [alarmenable] INT, PRIMARY KEY ([actionname]) );");
	//End of table 'policyactiontable'
	
	stmt.addBatch("CREATE TABLE [pmpnodeinfo] ([nodeipaddr] INT NOT NULL,[nodetype] INT,[maxcount] INT,[datetime] DATETIME DEFAULT GETDATE(),PRIMARY KEY ([nodeipaddr]));");
	// End of table 'pmpnodeinfo'
	
	// not added to the batch
	String pmpneighborconfigTable = "CREATE TABLE [pmpneighborconfig] ([nodeipaddr] INT NOT NULL,[neighboripaddress] INT,[neighborserial] INT,[datetime] DATETIME DEFAULT GETDATE(),PRIMARY KEY ([nodeipaddr]));";
	
	// Like the other performance tables here, uptime is BIGINT NOT NULL with no default, so every
	// insert must supply it. serno is filled from portfaults_serno_seq, whose name does not follow
	// the table's name.
	stmt.addBatch("CREATE TABLE [portperformance] ([serno] INT NOT NULL, [nodeipaddr] INT NOT NULL, [ifindex] INT NOT NULL, [oppkt] BIGINT, [inpkt] BIGINT, [opbytes] BIGINT, [inbytes] BIGINT, [colpkt] BIGINT, [indrppkt] BIGINT, [opdrppkt] BIGINT, [rxerror] BIGINT, [bandwidth] INT NOT NULL, [datetime] DATETIME DEFAULT GETDATE(), [uptime] BIGINT NOT NULL, PRIMARY KEY ([serno]) );");
	//End of table 'portperformance'
	
	stmt.addBatch("CREATE TABLE [radacct] ([radacctid] INT NOT NULL, [acctsessionid] NVARCHAR(32) NOT NULL, [acctuniqueid] NVARCHAR(32) NOT NULL, [username] NVARCHAR(253), [realm] NVARCHAR(64), [nasipaddress] NVARCHAR(255) NOT NULL, [nasportid] NVARCHAR(15), [nasporttype] NVARCHAR(32), [acctstarttime] DATETIME DEFAULT GETDATE(), [acctstoptime] DATETIME DEFAULT GETDATE(), [acctsessiontime] BIGINT, [acctauthentic] NVARCHAR(32), [connectinfo_start] NVARCHAR(50), [connectinfo_stop] NVARCHAR(50), [acctinputoctets] BIGINT, [acctoutputoctets] BIGINT, [calledstationid] NVARCHAR(50), [callingstationid] NVARCHAR(50), [acctterminatecause] NVARCHAR(32), [servicetype] NVARCHAR(32), [framedprotocol] NVARCHAR(32), [framedipaddress] NVARCHAR(255), [acctstartdelay] BIGINT, [acctstopdelay] BIGINT, [xascendsessionsvrkey] NVARCHAR(32), PRIMARY KEY ([radacctid]) );");
	//End of table 'radacct'
	// not added to the batch
	String radacctIndex = "CREATE INDEX [radacct_username] ON [radacct] ([username]) GO";
	
	// id is filled later from radcheck_seq_id; username, attribute, op and value are all NOT NULL,
	// so an insert must give all four.
	stmt.addBatch("CREATE TABLE [radcheck] ([id] INT NOT NULL, [username] NVARCHAR(255) NOT NULL, [attribute] NVARCHAR(255) NOT NULL, [op] NVARCHAR(255) NOT NULL, [value] NVARCHAR(255) NOT NULL, PRIMARY KEY ([id]) );");
	//End of table 'radcheck'
	// not added to the batch
	String radcheckIndex = "CREATE INDEX [radcheck_username] ON [radcheck] ([username], [attribute]) GO";
	
	// Same layout as radcheck but keyed for groups; id later defaults from radgroupcheck_seq_id.
	stmt.addBatch("CREATE TABLE [radgroupcheck] ([id] INT NOT NULL, [groupname] NVARCHAR(255) NOT NULL, [attribute] NVARCHAR(255) NOT NULL, [op] NVARCHAR(255) NOT NULL, [value] NVARCHAR(255) NOT NULL, PRIMARY KEY ([id]) );");
	//End of table 'radgroupcheck'
	// not added to the batch
	String radgroupcheckIndex = "CREATE INDEX [radgroupcheck_groupname] ON [radgroupcheck] ([groupname], [attribute]) GO";
	
	// Same layout again; id later defaults from radgroupreply_seq_id.
	stmt.addBatch("CREATE TABLE [radgroupreply] ([id] INT NOT NULL, [groupname] NVARCHAR(255) NOT NULL, [attribute] NVARCHAR(255) NOT NULL, [op] NVARCHAR(255) NOT NULL, [value] NVARCHAR(255) NOT NULL, PRIMARY KEY ([id]) );");
	//End of table 'radgroupreply'
	// not added to the batch
	String radgroupreplyIndex = "CREATE INDEX [radgroupreply_groupname] ON [radgroupreply] ([groupname], [attribute]) GO";
	
	// id later defaults from ratconfig_id, a sequence whose name does not match this table; the
	// two are tied only by the ALTER TABLE near the end of the batch.
	stmt.addBatch("CREATE TABLE [radioanalysistoolconfig] ([id] INT NOT NULL, [mobilenodeip] INT, [sessionid] NVARCHAR(100), [sessiontime] BIGINT, [interval] INT, [period] INT, [state] INT, [starttime] INT, PRIMARY KEY ([id]) );");
	//End of table 'radioanalysistoolconfig'
	
	stmt.addBatch("CREATE TABLE [radioconfig] ([nodeipaddr] INT NOT NULL, [wepflag] INT, [wepkey] NVARCHAR(255), [radiochan] INT, [essid] NVARCHAR(255), [radiomode] INT, [rtsctsenableflag] INT, [noiserssithreshold] INT, [radioSilenceState] INT, [rssithreshold] INT, [hysteresisdelta] INT, [radiocountrycode] NVARCHAR(255), [extmode] INT NOT NULL, [radiorate] INT NOT NULL, [authtype] INT NOT NULL, [essidcryptsts] NVARCHAR(1), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr]) );");
	//End of table 'radioconfig'
	
	stmt.addBatch("CREATE TABLE [radioconfig2] ([nodeipaddr] INT NOT NULL, [bonded] INT, [primarynodechannelalloc] INT, [synthesislevel] INT, [numnodelistchannelalloc] INT, [numnewnodelistchannelalloc] INT, [periodicity] INT, [nodelistchannelalloc] NVARCHAR(255), [newnodelistchannelalloc] NVARCHAR(MAX), [numunbondedradiochan] INT, [unbondedradiomode] NVARCHAR(255), [unbondedradiochan] NVARCHAR(255), [unbondedradiochanbw] NVARCHAR(255), [numbondedradiochan] INT, [bondedradiomode] NVARCHAR(255), [bondedradiochan] NVARCHAR(255), [bondedradiochanbw] NVARCHAR(255), [carecoveryenable] INT NOT NULL, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr]) );");
	//End of table 'radioconfig2'
	
	stmt.addBatch("CREATE TABLE [radioperf] ([serno] INT NOT NULL, [nodeipaddr] INT NOT NULL, [ifindex] INT NOT NULL, [opbytes] BIGINT, [inbytes] BIGINT, [drppkt] BIGINT, [retpkt] BIGINT, [oppkt] BIGINT, [inpkt] BIGINT, [retfailpkt] BIGINT, [txerror] BIGINT, [rxerror] BIGINT, [rssi] BIGINT, [linkqual] BIGINT, [noise] BIGINT, [uptime] BIGINT NOT NULL, [useantennatx] INT NOT NULL, [useantennarx] INT NOT NULL, [bandwidth] INT NOT NULL, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([serno]) );");
	//End of table 'radioperf'
	
	stmt.addBatch("CREATE TABLE [radreply] ([id] INT NOT NULL, [username] NVARCHAR(255) NOT NULL, [attribute] NVARCHAR(255) NOT NULL, [op] NVARCHAR(255) NOT NULL, [value] NVARCHAR(255) NOT NULL, PRIMARY KEY ([id]) );");
	//End of table 'radreply'
	// not added to the batch
	String radreplyIndex = "CREATE INDEX [radreply_username] ON [radreply] ([username], [attribute]) GO";
	
	// id later defaults from ratfootprint_id. Every other column is nullable, so an insert may
	// give as little as none of them once that default is in place.
	stmt.addBatch("CREATE TABLE [ratfootprint] ([id] INT NOT NULL, [sessionid] NVARCHAR(255), [mobilenodeip] INT, [staticnodeip] INT, [timestamp] INT, [rssi] INT, [attachinfo] INT, [channel] INT, [remoteifid] INT, [localifid] INT, [rsvd] INT, [hopcount] INT, PRIMARY KEY ([id]) );");
	//End of table 'ratfootprint'
	
	stmt.addBatch("CREATE TABLE [redundancyconfig] ([nodeipaddr] INT NOT NULL, [redundancystate] INT, [vrrpid] INT NOT NULL, [priipaddress] INT, [secipaddress] INT, [gwservertype] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr], [vrrpid]) );");
	//End of table 'redundancyconfig'
	
	stmt.addBatch("CREATE TABLE [regionspecificradiobounds] ([nodeipaddr] INT NOT NULL, [ifindex] INT NOT NULL, [numprotocols] INT, [protocols] NVARCHAR(255), [numchannels] NVARCHAR(255), [channels] NVARCHAR(MAX), [channelmaxpower] NVARCHAR(MAX), [channelminpower] NVARCHAR(MAX), [boundsflag] NVARCHAR(MAX), [centrefreq] NVARCHAR(MAX), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr], [ifindex]) );");
	//End of table 'regionspecificradiobounds'
	
	stmt.addBatch("CREATE TABLE [rogueaplist] ([bssid] BIGINT NOT NULL, [essid] NVARCHAR(255), [capabilities] INT, [channel] INT, [reportingapname] NVARCHAR(255), [date] DATETIME DEFAULT GETDATE(), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([bssid]) );");
	//End of table 'rogueaplist'
	
	stmt.addBatch("CREATE TABLE [saplogininfo] ([serno] NVARCHAR(255) NOT NULL, [ipaddress] INT NOT NULL, [macaddress] BIGINT NOT NULL, [groupname] NVARCHAR(255), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([serno]) );");
	//End of table 'saplogininfo'
	
	stmt.addBatch("CREATE TABLE [slapolicytable] ([policyname] NVARCHAR(255) NOT NULL, [maxuploadrate] INT, [maxdownloadrate] INT, [connectiontype] NVARCHAR(255), PRIMARY KEY ([policyname]) );");
	//End of table 'slapolicytable'
	// not added to the batch
	String slapolicytableIndex = "CREATE INDEX [slapolicytable_policyname] ON [slapolicytable] ([policyname]) GO";
	
	// The widest table in the schema. apserial, serialno and vapname are NOT NULL, and uptime is
	// BIGINT NOT NULL with no default, so inserts must supply all four; serno comes from
	// stastats_serno_seq.
	stmt.addBatch("CREATE TABLE [stastats] ([serno] INT NOT NULL, [apserial] NVARCHAR(255) NOT NULL, [serialno] INT NOT NULL, [vapname] NVARCHAR(255) NOT NULL, [isi_macaddr] BIGINT, [isi_freq] INT, [isi_flags] INT, [isi_state] INT, [isi_authmode] INT, [isi_rssi] INT, [isi_capinfo] INT, [isi_nrates] INT, [isi_txrate] INT, [isi_associd] INT, [isi_vlan] INT, [isi_opmode] INT, [isi_cipher] INT, [ns_rx_data] BIGINT, [ns_rx_mgmt] BIGINT, [ns_rx_ctrl] BIGINT, [ns_rx_ucast] BIGINT, [ns_rx_mcast] BIGINT, [ns_rx_bytes] BIGINT, [ns_rx_beacons] BIGINT, [ns_rx_proberesp] INT, [ns_rx_noprivacy] INT, [ns_rx_wepfail] INT, [ns_rx_defrag] INT, [ns_rx_disassoc] INT, [ns_rx_deauth] INT, [ns_rx_decryptcrc] INT, [ns_rx_unauth] INT, [ns_rx_unencrypted] INT, [ns_tx_data] BIGINT, [ns_tx_mgmt] BIGINT, [ns_tx_ucast] BIGINT, [ns_tx_mcast] BIGINT, [ns_tx_bytes] BIGINT, [ns_tx_probereq] INT, [ns_rx_wds_data] BIGINT, [ns_rx_wds_bytes] BIGINT, [ns_tx_wds_data] BIGINT, [ns_tx_wds_bytes] BIGINT, [ns_tx_assoc] INT, [ns_tx_assoc_fail] INT, [ns_tx_auth] INT, [ns_tx_auth_fail] INT, [ns_tx_deauth] INT, [ns_tx_disassoc] INT, [ns_psq_drops] INT, [apserialint] INT, [datetime] DATETIME DEFAULT GETDATE(), [uptime] BIGINT NOT NULL, PRIMARY KEY ([serno]) );");
	//End of table 'stastats'
	
	stmt.addBatch("CREATE TABLE [staticnodelist] ([viewid] BIGINT NOT NULL, [nodeipaddr] INT NOT NULL, [nodeserial] NVARCHAR(255), [locx] INT, [locy] INT, [roleid] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([viewid], [nodeipaddr]) );");
	//End of table 'staticnodelist'
	
	stmt.addBatch("CREATE TABLE [staticroutecfg] ([nodeipaddr] INT NOT NULL, [routeid] INT NOT NULL, [routelength] INT, [clientport] INT, [operation] INT, [sourcenodeip] INT NOT NULL, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr], [routeid], [sourcenodeip]) );");
	//End of table 'staticroutecfg'
	
	stmt.addBatch("CREATE TABLE [staticroutenodecfg] ([nodeipaddr] INT NOT NULL, [routeid] INT NOT NULL, [routenodeipaddr] INT NOT NULL, [inputifid] INT, [outputifid] INT, [nodeorder] INT, [sourcenodeip] INT NOT NULL, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr], [routeid], [routenodeipaddr], [sourcenodeip]) );");
	//End of table 'staticroutenodecfg'
	
	stmt.addBatch("CREATE TABLE [staticrouteperf] ([serno] INT NOT NULL, [nodeipaddr] INT NOT NULL, [numroutes] INT, [routeid] NVARCHAR(MAX), [srcip] NVARCHAR(MAX), [rcvpkts] NVARCHAR(MAX), [fwdpkts] NVARCHAR(MAX), [datetime] DATETIME DEFAULT GETDATE(), [uptime] BIGINT NOT NULL, PRIMARY KEY ([serno]) );");
	//End of table 'staticrouteperf'
	
	stmt.addBatch("CREATE TABLE [trustedaplist] ([bssid] BIGINT NOT NULL, [essid] NVARCHAR(255), [capabilities] INT, [channel] INT, [reportingapname] NVARCHAR(255), [date] DATETIME DEFAULT GETDATE(), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([bssid]) );");
	//End of table 'trustedaplist'
	
	stmt.addBatch("CREATE TABLE [urlredirection] ([apserialint] INT NOT NULL, [vapname] NVARCHAR(255) NOT NULL, [homepageurl] NVARCHAR(255), [loginsuccessurl] NVARCHAR(255), [numdnsnameurl] INT, [dnsnameurl] NVARCHAR(255), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([apserialint], [vapname]) );");
	//End of table 'urlredirection'
	
	stmt.addBatch("CREATE TABLE [usergroup] ([username] NVARCHAR(255) NOT NULL, [groupname] NVARCHAR(255) NOT NULL, [priority] INT NOT NULL, PRIMARY KEY ([username]) );");
	//End of table 'usergroup'
	// not added to the batch
	String usergroupIndex = "CREATE INDEX [usergroup_username] ON [usergroup] ([username]) GO";
	
	// Keyed on the node address alone, so each node holds one row of these credentials.
	stmt.addBatch("CREATE TABLE [usermanagement] ([nodeipaddr] INT NOT NULL, [gusername] NVARCHAR(255), [gpassword] NVARCHAR(255), [meshname] NVARCHAR(255), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr]) );");
	//End of table 'usermanagement'
	
	stmt.addBatch("CREATE TABLE [vapaclconfig] ([apserialint] INT NOT NULL, [vapname] NVARCHAR(255) NOT NULL, [aclmacaddr] BIGINT NOT NULL, [aclpolicy] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([apserialint], [vapname], [aclmacaddr]) );");
	//End of table 'vapaclconfig'
	
	stmt.addBatch("CREATE TABLE [vapadvancedconfig] ([apserialint] INT NOT NULL, [vapname] NVARCHAR(255) NOT NULL, [iappport] INT, [iappphyname] NVARCHAR(255), [iappstate] INT, [fastroamingstate] INT, [icbsetting] INT, [vlanstate] INT, [vlantag] INT, [wmmstate] INT, [trunkstate] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([apserialint], [vapname]) );");
	//End of table 'vapadvancedconfig'
	
	stmt.addBatch("CREATE TABLE [vapconfig] ([apserialint] INT NOT NULL, [ifindex] INT, [vapname] NVARCHAR(255) NOT NULL, [vapipaddr] INT, [vapipmask] INT, [ssid] NVARCHAR(255), [oprate] INT, [dtiminterval] INT, [fragthreshold] INT, [rtsthreshold] INT, [aginginterval] INT, [suppressssid] INT, [superg] INT, [vapstate] INT, [vapbridgestate] INT, [vapaclpolicy] INT, [vapwdsmode] INT, [vapwdsstate] INT, [natstate] INT, [natipaddress] INT, [bssid] BIGINT, [vapcpestate] INT, [vaptxpower] INT, [vlanaclpolicy] INT, [multicastrate] INT, [cpestateflag] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([apserialint], [vapname]) );");
	//End of table 'vapconfig'
	
	stmt.addBatch("CREATE TABLE [vapdatarateconfig] ([apserialint] INT NOT NULL, [vapname] NVARCHAR(255) NOT NULL, [vapbitrate] INT, [vapburstrate] INT, [userbitrate] INT, [userburstrate] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([apserialint], [vapname]) );");
	//End of table 'vapdatarateconfig'
	
	stmt.addBatch("CREATE TABLE [vapdhcpconfig] ([apserialint] INT NOT NULL, [vapname] NVARCHAR(255) NOT NULL, [dhcpstartipaddr] INT, [dhcpendipaddr] INT, [dhcprenewaltime] INT, [dhcpsubnetmask] INT, [dhcpstate] INT, [dhcprelayserveripaddr] INT, [dhcprelaystate] INT, [dnsprimary] INT, [dnssecondary] INT, [dhcprouteraddr] INT, [dhcpinterface] NVARCHAR(255), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([apserialint], [vapname]) );");
	//End of table 'vapdhcpconfig'
	
	stmt.addBatch("CREATE TABLE [vapradiusconfig] ([apserialint] INT NOT NULL, [vapname] NVARCHAR(255) NOT NULL, [radiusipaddr] INT, [radiusport] INT, [radiussecretkey] NVARCHAR(255), [radiusstate] INT, [radiusacctport] INT, [radiusWisprLocId] NVARCHAR(255), [radiusWisprLocName] NVARCHAR(255), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([apserialint], [vapname]) );");
	//End of table 'vapradiusconfig'
	
	stmt.addBatch("CREATE TABLE [vapsecurityconfig] ([apserialint] INT NOT NULL, [vapname] NVARCHAR(255) NOT NULL, [keyinputtype] INT, [authtype] INT, [ciphersetting] INT, [encryptionsetting] INT, [encryptionkey1] NVARCHAR(255), [encryptionkey2] NVARCHAR(255), [encryptionkey3] NVARCHAR(255), [encryptionkey4] NVARCHAR(255), [passphrase] NVARCHAR(255), [defaultkeyid] INT, [groupkeyupdateinterval] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([apserialint], [vapname]) );");
	//End of table 'vapsecurityconfig'
	
	stmt.addBatch("CREATE TABLE [virtualmeshconfig] ([nodeipaddr] INT NOT NULL, [virtualmeshid] INT NOT NULL, [virtualmeshname] NVARCHAR(255), [meshidcount] INT, [meshidpartofvmeshid] NVARCHAR(MAX), PRIMARY KEY ([nodeipaddr], [virtualmeshid]) );");
	//End of table 'virtualmeshconfig'
	
	stmt.addBatch("CREATE TABLE [vlanacl] ([nodeipaddr] INT NOT NULL, [ifindex] INT NOT NULL, [aclstate] INT, [acl] NVARCHAR(MAX), [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr], [ifindex]) );");
	//End of table 'vlanacl'
	
	stmt.addBatch("CREATE TABLE [vlanaclconfig] ([apserialint] INT NOT NULL, [vapname] NVARCHAR(255) NOT NULL, [vlanid] INT NOT NULL, [aclpolicy] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([apserialint], [vapname], [vlanid]) );");
	//End of table 'vlanaclconfig'
	
	stmt.addBatch("CREATE TABLE [vlanconfig] ([nodeipaddr] INT NOT NULL, [ifindex] INT NOT NULL, [vlanno] INT, [tagged] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr], [ifindex]) );");
	//End of table 'vlanconfig'
	
	stmt.addBatch("CREATE TABLE [vlantrunk] ([nodeipaddr] INT NOT NULL, [trunk] INT, [ifindex] INT NOT NULL, [mid] INT, [mflag] INT, [nativevlanid] INT NOT NULL, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([nodeipaddr], [ifindex]) );");
	//End of table 'vlantrunk'
	
	stmt.addBatch("CREATE TABLE [wlancontrollerconfig] ([cuniqueid] INT NOT NULL, [wlancontrollerip] INT, PRIMARY KEY ([cuniqueid]) );");
	//End of table 'wlancontrollerconfig'
	
	stmt.addBatch("CREATE TABLE [stickynotes] ([keyId]       NVARCHAR(100), [note]        NVARCHAR(255), [updateTS]    DATETIME DEFAULT GETDATE(), [createTs]    DATETIME DEFAULT GETDATE(), PRIMARY KEY([keyid]) );");
    //End of table 'stickynotes'

	stmt.addBatch("CREATE TABLE [nodeacllist] ([nodeSerial]      NVARCHAR(100), [nodeIp]          INT NOT NULL, [apName]          NVARCHAR(100), [groupName]       NVARCHAR(100), [nodeAclStatus]   INT );");
	//End of table 'nodeacllist'

	stmt.addBatch("CREATE TABLE [preapprovednodes] ( [id]              INT NOT NULL, [nodeSerial]      NVARCHAR(100), PRIMARY KEY([id]) );");
	//End of table 'preapprovednodes'

	stmt.addBatch("CREATE TABLE [ntmgrapinfo] ( [id]              INT NOT NULL, [nodeSerial]      NVARCHAR(100), [eventInfo]       NVARCHAR(255), [eventType]       INT, [logTime]         DATETIME DEFAULT GETDATE(), PRIMARY KEY([id]) );");
	//End of table 'ntmgrapinfo'

	stmt.addBatch("CREATE TABLE [cisintfstats] ( [serno] INT NOT NULL, [cuniqueid] INT NOT NULL, [intfid] INT, [txpkts] BIGINT, [txbytes] BIGINT, [txdrppkts] INT, [rxpkts] BIGINT, [rxbytes] BIGINT, [rxdrppkts] INT, [rxerrors] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([serno]) );");
	//End of table 'cisintfstats'

	stmt.addBatch("CREATE TABLE [cistunnelstats] ([serno] INT NOT NULL, [cuniqueid] INT NOT NULL, [remoteipaddress] INT, [tunneltxpkts] BIGINT, [tunneltxbytes] BIGINT, [tunneltxdrppkts] INT, [tunnelrxpkts] BIGINT, [tunnelrxbytes] BIGINT, [tunnelrxdrppkts] INT, [tunnelrxerrors] INT, [datetime] DATETIME DEFAULT GETDATE(), PRIMARY KEY ([serno]) );");
	//End of table 'cistunnelstats'

	stmt.addBatch("IF OBJECT_ID('apethperf_serno_seq', 'SO') IS NOT NULL DROP SEQUENCE apethperf_serno_seq;");
	// Together with its neighbours, checks for a sequence object under each name (type 'SO' in
	// OBJECT_ID) and drops it if found. This lets the CREATE SEQUENCE statements below succeed
	// even when a sequence of that name is already there, and restart numbering at 1.
	stmt.addBatch("IF OBJECT_ID('apeventindex_seq', 'SO') IS NOT NULL DROP SEQUENCE apeventindex_seq;");
	// Sequences are separate schema objects, not parts of their tables, so they can outlive the
	// tables and need this explicit check.
	stmt.addBatch("IF OBJECT_ID('apradioperf_serno_seq', 'SO') IS NOT NULL DROP SEQUENCE apradioperf_serno_seq;");
	stmt.addBatch("IF OBJECT_ID('apvapperf_serno_seq', 'SO') IS NOT NULL DROP SEQUENCE apvapperf_serno_seq;");
	// ciseventindex_seq later feeds ftcisevents.serno; the event sequences are named by event
	// kind, not by table.
	stmt.addBatch("IF OBJECT_ID('ciseventindex_seq', 'SO') IS NOT NULL DROP SEQUENCE ciseventindex_seq;");
	stmt.addBatch("IF OBJECT_ID('controllerintfstats_serno_seq', 'SO') IS NOT NULL DROP SEQUENCE controllerintfstats_serno_seq;");
	stmt.addBatch("IF OBJECT_ID('controllertunnelstats_serno_seq', 'SO') IS NOT NULL DROP SEQUENCE controllertunnelstats_serno_seq;");
	stmt.addBatch("IF OBJECT_ID('cpediagperf_serno_seq', 'SO') IS NOT NULL DROP SEQUENCE cpediagperf_serno_seq;");
	stmt.addBatch("IF OBJECT_ID('cpeeventindex_seq', 'SO') IS NOT NULL DROP SEQUENCE cpeeventindex_seq;");
	stmt.addBatch("IF OBJECT_ID('ctrleventindex_seq', 'SO') IS NOT NULL DROP SEQUENCE ctrleventindex_seq;");
	stmt.addBatch("IF OBJECT_ID('eventindex_seq', 'SO') IS NOT NULL DROP SEQUENCE eventindex_seq;");
	stmt.addBatch("IF OBJECT_ID('policyeventindex_seq', 'SO') IS NOT NULL DROP SEQUENCE policyeventindex_seq;");
	// iperfresults_serno_seq is recreated below and then bound to iperfresults.serno.
	stmt.addBatch("IF OBJECT_ID('iperfresults_serno_seq', 'SO') IS NOT NULL DROP SEQUENCE iperfresults_serno_seq;");
	stmt.addBatch("IF OBJECT_ID('meshindex_seq', 'SO') IS NOT NULL DROP SEQUENCE meshindex_seq;");
	// nas_seq_id later feeds nas.id, a column named id rather than serno.
	stmt.addBatch("IF OBJECT_ID('nas_seq_id', 'SO') IS NOT NULL DROP SEQUENCE nas_seq_id;");
	stmt.addBatch("IF OBJECT_ID('nodetonodeperformance_serno_seq', 'SO') IS NOT NULL DROP SEQUENCE nodetonodeperformance_serno_seq;");
	stmt.addBatch("IF OBJECT_ID('pingresults_serno_seq', 'SO') IS NOT NULL DROP SEQUENCE pingresults_serno_seq;");
	// portfaults_serno_seq is the sequence that portperformance.serno draws from, despite the
	// different name.
	stmt.addBatch("IF OBJECT_ID('portfaults_serno_seq', 'SO') IS NOT NULL DROP SEQUENCE portfaults_serno_seq;");
	// The sequence name is spelled radaccnt_seq_id, and the default for radacct.radacctid below
	// uses exactly this spelling.
	stmt.addBatch("IF OBJECT_ID('radaccnt_seq_id', 'SO') IS NOT NULL DROP SEQUENCE radaccnt_seq_id;");
	stmt.addBatch("IF OBJECT_ID('radcheck_seq_id', 'SO') IS NOT NULL DROP SEQUENCE radcheck_seq_id;");
	stmt.addBatch("IF OBJECT_ID('radgroupcheck_seq_id', 'SO') IS NOT NULL DROP SEQUENCE radgroupcheck_seq_id;");
	stmt.addBatch("IF OBJECT_ID('radgroupreply_seq_id', 'SO') IS NOT NULL DROP SEQUENCE radgroupreply_seq_id;");
	stmt.addBatch("IF OBJECT_ID('radioperf_serno_seq', 'SO') IS NOT NULL DROP SEQUENCE radioperf_serno_seq;");
	stmt.addBatch("IF OBJECT_ID('radreply_seq_id', 'SO') IS NOT NULL DROP SEQUENCE radreply_seq_id;");
	stmt.addBatch("IF OBJECT_ID('stastats_serno_seq', 'SO') IS NOT NULL DROP SEQUENCE stastats_serno_seq;");
	stmt.addBatch("IF OBJECT_ID('staticrouteperf_serno_seq', 'SO') IS NOT NULL DROP SEQUENCE staticrouteperf_serno_seq;");
	// preapprovednodes_id and ntmgrapinfo_id serve tables added near the end of the table list;
	// each is dropped if present and recreated below.
	stmt.addBatch("IF OBJECT_ID('preapprovednodes_id', 'SO') IS NOT NULL DROP SEQUENCE preapprovednodes_id;");
	stmt.addBatch("IF OBJECT_ID('ntmgrapinfo_id', 'SO') IS NOT NULL DROP SEQUENCE ntmgrapinfo_id;");
	// The two cis statistics sequences are handled last, matching the order in which their tables
	// are created.
	stmt.addBatch("IF OBJECT_ID('cisintfstats_serno_seq', 'SO') IS NOT NULL DROP SEQUENCE cisintfstats_serno_seq;");
	stmt.addBatch("IF OBJECT_ID('cistunnelstats_serno_seq', 'SO') IS NOT NULL DROP SEQUENCE cistunnelstats_serno_seq;");

	// Each sequence is int-typed, starts at 1 and steps by 1, so the first NEXT VALUE FOR gives 1,
	// the next 2, and so on, fitting the INT key columns. No CYCLE is given, so once a sequence
	// passes 2147483647, NEXT VALUE FOR raises an error instead of wrapping.
	stmt.addBatch("CREATE SEQUENCE apethperf_serno_seq AS int START WITH 1 INCREMENT BY 1");
	stmt.addBatch("CREATE SEQUENCE apeventindex_seq AS int START WITH 1 INCREMENT BY 1");
	stmt.addBatch("CREATE SEQUENCE apradioperf_serno_seq AS int START WITH 1 INCREMENT BY 1");
	stmt.addBatch("CREATE SEQUENCE apvapperf_serno_seq AS int START WITH 1 INCREMENT BY 1");
	stmt.addBatch("CREATE SEQUENCE ciseventindex_seq AS int START WITH 1 INCREMENT BY 1");
	stmt.addBatch("CREATE SEQUENCE controllerintfstats_serno_seq AS int START WITH 1 INCREMENT BY 1");
	stmt.addBatch("CREATE SEQUENCE controllertunnelstats_serno_seq AS int START WITH 1 INCREMENT BY 1");
	stmt.addBatch("CREATE SEQUENCE cpediagperf_serno_seq AS int START WITH 1 INCREMENT BY 1");
	stmt.addBatch("CREATE SEQUENCE cpeeventindex_seq AS int START WITH 1 INCREMENT BY 1");
	stmt.addBatch("CREATE SEQUENCE ctrleventindex_seq AS int START WITH 1 INCREMENT BY 1");
	// eventindex_seq feeds ftevents.serno.
	stmt.addBatch("CREATE SEQUENCE eventindex_seq AS int START WITH 1 INCREMENT BY 1");
	stmt.addBatch("CREATE SEQUENCE policyeventindex_seq AS int START WITH 1 INCREMENT BY 1");
	stmt.addBatch("CREATE SEQUENCE iperfresults_serno_seq AS int START WITH 1 INCREMENT BY 1");
	// meshindex_seq feeds meshindexmap.meshindex.
	stmt.addBatch("CREATE SEQUENCE meshindex_seq AS int START WITH 1 INCREMENT BY 1");
	stmt.addBatch("CREATE SEQUENCE nas_seq_id AS int START WITH 1 INCREMENT BY 1");
	stmt.addBatch("CREATE SEQUENCE nodetonodeperformance_serno_seq AS int START WITH 1 INCREMENT BY 1");
	stmt.addBatch("CREATE SEQUENCE pingresults_serno_seq AS int START WITH 1 INCREMENT BY 1");
	// portfaults_serno_seq is created here and bound to portperformance below.
	stmt.addBatch("CREATE SEQUENCE portfaults_serno_seq AS int START WITH 1 INCREMENT BY 1");
	stmt.addBatch("CREATE SEQUENCE radaccnt_seq_id AS int START WITH 1 INCREMENT BY 1");
	stmt.addBatch("CREATE SEQUENCE radcheck_seq_id AS int START WITH 1 INCREMENT BY 1");
	stmt.addBatch("CREATE SEQUENCE radgroupcheck_seq_id AS int START WITH 1 INCREMENT BY 1");
	stmt.addBatch("CREATE SEQUENCE radgroupreply_seq_id AS int START WITH 1 INCREMENT BY 1");
	stmt.addBatch("CREATE SEQUENCE radioperf_serno_seq AS int START WITH 1 INCREMENT BY 1");
	stmt.addBatch("CREATE SEQUENCE radreply_seq_id AS int START WITH 1 INCREMENT BY 1");
	stmt.addBatch("CREATE SEQUENCE stastats_serno_seq AS int START WITH 1 INCREMENT BY 1");
	stmt.addBatch("CREATE SEQUENCE staticrouteperf_serno_seq AS int START WITH 1 INCREMENT BY 1");
	// ratfootprint_id and ratconfig_id are created here for ratfootprint.id and
	// radioanalysistoolconfig.id.
	stmt.addBatch("CREATE SEQUENCE ratfootprint_id AS int START WITH 1 INCREMENT BY 1");
	// ratconfig_id is the sequence behind radioanalysistoolconfig.id.
	stmt.addBatch("CREATE SEQUENCE ratconfig_id AS int START WITH 1 INCREMENT BY 1");
	// preapprovednodes_id is the sequence behind preapprovednodes.id.
	stmt.addBatch("CREATE SEQUENCE preapprovednodes_id AS int START WITH 1 INCREMENT BY 1");
	stmt.addBatch("CREATE SEQUENCE ntmgrapinfo_id AS int START WITH 1 INCREMENT BY 1");
	// These two sequences feed cisintfstats.serno and cistunnelstats.serno.
	stmt.addBatch("CREATE SEQUENCE cisintfstats_serno_seq AS int START WITH 1 INCREMENT BY 1");
	stmt.addBatch("CREATE SEQUENCE cistunnelstats_serno_seq AS int START WITH 1 INCREMENT BY 1");

	// Adds a named default constraint, so an INSERT that leaves serno out takes NEXT VALUE FOR the
	// sequence. An INSERT that supplies serno skips the sequence. For example, inserting serno 5
	// by hand means that when the sequence reaches 5, the insert using it breaks the primary key.
	stmt.addBatch("ALTER TABLE apethperf ADD CONSTRAINT apethperf_serno_default DEFAULT (NEXT VALUE FOR  apethperf_serno_seq) FOR serno;");
	// ftapevents draws from apeventindex_seq, so the table and sequence names differ; a rename
	// must update both this line and the sequence statements.
	stmt.addBatch("ALTER TABLE ftapevents ADD CONSTRAINT ftapevents_serno_default DEFAULT (NEXT VALUE FOR  apeventindex_seq) FOR serno;");
	stmt.addBatch("ALTER TABLE apradioperf ADD CONSTRAINT apradioperf_serno_default DEFAULT (NEXT VALUE FOR  apradioperf_serno_seq) FOR serno;");
	stmt.addBatch("ALTER TABLE apvapperf ADD CONSTRAINT apvapperf_serno_default DEFAULT (NEXT VALUE FOR  apvapperf_serno_seq) FOR serno;");
	// ftcisevents.serno is tied to ciseventindex_seq here.
	stmt.addBatch("ALTER TABLE ftcisevents ADD CONSTRAINT ftcisevents_serno_default DEFAULT (NEXT VALUE FOR  ciseventindex_seq) FOR serno;");
	stmt.addBatch("ALTER TABLE controllerintfstats ADD CONSTRAINT controllerintfstats_serno_default DEFAULT (NEXT VALUE FOR  controllerintfstats_serno_seq) FOR serno;");
	stmt.addBatch("ALTER TABLE controllertunnelstats ADD CONSTRAINT controllertunnelstats_serno_default DEFAULT (NEXT VALUE FOR  controllertunnelstats_serno_seq) FOR serno;");
	stmt.addBatch("ALTER TABLE cpediagperf ADD CONSTRAINT cpediagperf_serno_default DEFAULT (NEXT VALUE FOR  cpediagperf_serno_seq) FOR serno;");
	// ftcpeevents.serno is tied to cpeeventindex_seq.
	stmt.addBatch("ALTER TABLE ftcpeevents ADD CONSTRAINT ftcpeevents_serno_default DEFAULT (NEXT VALUE FOR  cpeeventindex_seq) FOR serno;");
	// ftctrlevents.serno is tied to ctrleventindex_seq.
	stmt.addBatch("ALTER TABLE ftctrlevents ADD CONSTRAINT ftctrlevents_serno_default DEFAULT (NEXT VALUE FOR  ctrleventindex_seq) FOR serno;");
	// ftevents.serno is tied to eventindex_seq.
	stmt.addBatch("ALTER TABLE ftevents ADD CONSTRAINT ftevents_serno_default DEFAULT (NEXT VALUE FOR  eventindex_seq) FOR serno;");
	// ftpolicyevents.serno is tied to policyeventindex_seq.
	stmt.addBatch("ALTER TABLE ftpolicyevents ADD CONSTRAINT ftpolicyevents_serno_default DEFAULT (NEXT VALUE FOR  policyeventindex_seq) FOR serno;");
	stmt.addBatch("ALTER TABLE iperfresults ADD CONSTRAINT iperfresults_serno_default DEFAULT (NEXT VALUE FOR  iperfresults_serno_seq) FOR serno;");
	// The constraint name ends in _serno_default, but it sets the default for the meshindex
	// column.
	stmt.addBatch("ALTER TABLE meshindexmap ADD CONSTRAINT meshindexmap_serno_default DEFAULT (NEXT VALUE FOR  meshindex_seq) FOR meshindex;");
	// nas.id gets its default from nas_seq_id; the constraint is named nas_serno_default even
	// though the column is id.
	stmt.addBatch("ALTER TABLE nas ADD CONSTRAINT nas_serno_default DEFAULT (NEXT VALUE FOR  nas_seq_id) FOR id;");
	stmt.addBatch("ALTER TABLE nodetonodeperformance ADD CONSTRAINT nodetonodeperformance_serno_default DEFAULT (NEXT VALUE FOR  nodetonodeperformance_serno_seq) FOR serno;");
	stmt.addBatch("ALTER TABLE pingresults ADD CONSTRAINT pingresults_serno_default DEFAULT (NEXT VALUE FOR  pingresults_serno_seq) FOR serno;");
	// Binds portfaults_serno_seq to portperformance.serno, the one place where that sequence is
	// used.
	stmt.addBatch("ALTER TABLE portperformance ADD CONSTRAINT portperformance_serno_default DEFAULT (NEXT VALUE FOR  portfaults_serno_seq) FOR serno;");
	// radacct.radacctid draws from radaccnt_seq_id, matching the spelling used when the sequence
	// was created.
	stmt.addBatch("ALTER TABLE radacct ADD CONSTRAINT radacct_serno_default DEFAULT (NEXT VALUE FOR  radaccnt_seq_id) FOR radacctid;");
	// The RADIUS tables radcheck, radgroupcheck, radgroupreply and radreply each get their own id
	// sequence.
	stmt.addBatch("ALTER TABLE radcheck ADD CONSTRAINT radcheck_serno_default DEFAULT (NEXT VALUE FOR  radcheck_seq_id) FOR id;");
	stmt.addBatch("ALTER TABLE radgroupcheck ADD CONSTRAINT radgroupcheck_serno_default DEFAULT (NEXT VALUE FOR  radgroupcheck_seq_id) FOR id;");
	stmt.addBatch("ALTER TABLE radgroupreply ADD CONSTRAINT radgroupreply_serno_default DEFAULT (NEXT VALUE FOR  radgroupreply_seq_id) FOR id;");
	stmt.addBatch("ALTER TABLE radioperf ADD CONSTRAINT radioperf_serno_default DEFAULT (NEXT VALUE FOR  radioperf_serno_seq) FOR serno;");
	stmt.addBatch("ALTER TABLE radreply ADD CONSTRAINT radreply_serno_default DEFAULT (NEXT VALUE FOR  radreply_seq_id) FOR id;");
	stmt.addBatch("ALTER TABLE stastats ADD CONSTRAINT stastats_serno_default DEFAULT (NEXT VALUE FOR  stastats_serno_seq) FOR serno;");
	stmt.addBatch("ALTER TABLE staticrouteperf ADD CONSTRAINT staticrouteperf_serno_default DEFAULT (NEXT VALUE FOR  staticrouteperf_serno_seq) FOR serno;");
	// ratfootprint.id is tied to ratfootprint_id.
	stmt.addBatch("ALTER TABLE ratfootprint ADD CONSTRAINT ratfootprint_id_default DEFAULT (NEXT VALUE FOR  ratfootprint_id) FOR id;");
	// radioanalysistoolconfig.id draws from ratconfig_id.
	stmt.addBatch("ALTER TABLE radioanalysistoolconfig ADD CONSTRAINT ratconfig_id_default DEFAULT (NEXT VALUE FOR  ratconfig_id) FOR id;");
	// preapprovednodes.id is tied to preapprovednodes_id.
	stmt.addBatch("ALTER TABLE preapprovednodes ADD CONSTRAINT preapprovednodes_id_default DEFAULT (NEXT VALUE FOR  preapprovednodes_id) FOR id;");
	// ntmgrapinfo.id is tied to ntmgrapinfo_id.
	stmt.addBatch("ALTER TABLE ntmgrapinfo ADD CONSTRAINT ntmgrapinfo_id_default DEFAULT (NEXT VALUE FOR  ntmgrapinfo_id) FOR id;");
	// The last two defaults tie the cis statistics tables to their sequences; these must follow
	// both the CREATE TABLE and the CREATE SEQUENCE statements.
	stmt.addBatch("ALTER TABLE cisintfstats ADD CONSTRAINT cisintfstats_serno_default DEFAULT (NEXT VALUE FOR  cisintfstats_serno_seq) FOR serno;");
	// cistunnelstats.serno is tied to cistunnelstats_serno_seq, the last default in the batch.
	stmt.addBatch("ALTER TABLE cistunnelstats ADD CONSTRAINT cistunnelstats_serno_default DEFAULT (NEXT VALUE FOR  cistunnelstats_serno_seq) FOR serno;");


	// This is the row that upgradeMsSqlDatabase reads on later runs; "5.20" parses to 5.2F there.
	// version is the primary key, so inserting the same version text again fails.
	stmt.addBatch("INSERT INTO [databaseversion] ([version]) VALUES ('5.20')");

	// The text begins with the T-SQL line-comment marker, so to the server the INSERT after it is
	// comment text.
	stmt.addBatch("--INSERT INTO [eventlogdbsearchfilter] ([cisid], [searchname], [searchstring]) VALUES (-1, 'DEFAULT', '')");

	// Seeds one meshlogininfo row with key meshid 0, setting preloadmesh and manualaddmesh to 1.
	// The other values are stored exactly as written.
	stmt.addBatch("INSERT INTO [meshlogininfo] ([meshid], [meship], [username], [password], [preloadmesh], [manualaddmesh]) VALUES (0, -1062674282, 'admin', 'XfOoZSGp6jRm3xBxxvdlNA==', 1, 1)");

	// Seeds the group row named 'DEFAULT'; loadstatus '1' fits the NVARCHAR(1) column, and the
	// other values are stored as given.
	stmt.addBatch("INSERT INTO [apgrouplogininfo] ([groupname], [username], [password], [loadstatus]) VALUES ('DEFAULT', 'vP/+64jvrIc=', 'XfOoZSGp6jRm3xBxxvdlNA==', '1')");

	// This line and the following mrmuseraclist, mrmuserapaclist and mrmuserconfig lines all begin
	// with the T-SQL comment marker, like the eventlogdbsearchfilter line above.
	stmt.addBatch("--INSERT INTO [mrmuseraclist] ([username], [meshindex], [accesslist]) VALUES ('hv_admin', '-1', '3')");

	stmt.addBatch("--INSERT INTO [mrmuseraclist] ([username], [meshindex], [accesslist]) VALUES ('hv_admin', '-2', '7')");

	stmt.addBatch("--INSERT INTO [mrmuseraclist] ([username], [meshindex], [accesslist]) VALUES ('hv_guest', '-1', '1')");

	stmt.addBatch("--INSERT INTO [mrmuseraclist] ([username], [meshindex], [accesslist]) VALUES ('hv_guest', '-2', '1')");

	stmt.addBatch("--INSERT INTO [mrmuserapaclist] ([username], [groupname], [accesslist]) VALUES ('hv_admin', '-3', '3')");

	stmt.addBatch("--INSERT INTO [mrmuserapaclist] ([username], [groupname], [accesslist]) VALUES ('hv_guest', '-3', '1')");

	// Also begins with the comment marker, like the one below it.
	stmt.addBatch("--INSERT INTO [mrmuserconfig] ([username], [pwd]) VALUES ('hv_admin', 'Bl61EdGDHsV4KP6ADr4pSpEYsgFBk/mDWNOQnBZd/O0=')");

	stmt.addBatch("--INSERT INTO [mrmuserconfig] ([username], [pwd]) VALUES ('hv_guest', 'Bl61EdGDHsXSh4rjmH3fG/BuzKwXuYMr+FYBOel3l5A=')");

			// Sends every queued statement to the server in order. If one fails, the driver raises
			// BatchUpdateException, and the catch block logs both it and its next chained
			// exception.
			stmt.executeBatch();
			// Only reached when the whole batch returned without an exception; on failure the
			// Statement is not closed here.
			stmt.close();
			// Same three-argument call as in upgradeMsSqlDatabase, made only after executeBatch
			// has returned.
			DbConnectionMgr.endDbTransaction(sqlConn, 1, false);
		} catch (Exception exp) {
			// Logs the failure. When createTables was called from upgradeMsSqlDatabase, the
			// NmsException thrown here is caught and wrapped a second time there.
			Debug.error(exp);
			// For batches, the chained exception from getNextException often holds the SQL Server
			// error for the statement that failed, so it is logged separately.
			if(exp instanceof BatchUpdateException) 
				Debug.error(((BatchUpdateException)exp).getNextException());
			// The message and cause are kept, so the original BatchUpdateException stays reachable
			// through getCause.
			throw new NmsException(exp.getMessage(), exp);
		} finally {
			// As in upgradeMsSqlDatabase, runs on every path, including after the successful
			// endDbTransaction call above.
			if(sqlConn != null) {
				// The second hand-back of this method's own connection, with argument 2.
				DbConnectionMgr.endDbTransaction(sqlConn, 2);
			}
		}		
	}

	/**
	 * Standalone runner for the schema step. It turns database use on, opens the connection pool,
	 * runs the check or creation, then turns the flag off and closes the pool.
	 */
	public static void main(String[] args) {
		try {
			// Progress text for the console; the matching "finished" line prints only if every
			// step succeeds.
			System.out.println("started upgrade");
			// set flag to use Database for storing tables
			DbConnectionMgr.setUseDbFlag(true);
			// Must come after setUseDbFlag(true) and before upgradeMsSqlDatabase, which asks
			// DbConnectionMgr for a connection.
			DbConnectionMgr.initializeDatabaseConnections(true);

			// With the flag set above, the early return in upgradeMsSqlDatabase is not taken.
			upgradeMsSqlDatabase();
			// Turning the flag off again means later calls to upgradeMsSqlDatabase in this JVM
			// return at once.
			DbConnectionMgr.setUseDbFlag(false);
			// Closes the pool opened above, once the schema work has ended.
			DbConnectionMgr.closeDbConnectionPool();
			System.out.println("finished upgrade");
		} catch(Exception exp) {
			// Any exception from the steps above is only logged, so on failure the flag reset, the
			// pool close and the "finished" line are all skipped.
			Debug.error(exp);
		}
	}

}
