/*
 * Reads the schema level once from DatabaseVersion and then walks a fixed chain of `if` blocks on
 * a single connection. Each block tests the in-memory version text, queues its DDL together with
 * an update of the version row, and executes them as one JDBC batch. It then ends that transaction
 * and sets the text to the value it just wrote, so the next block matches in the same call. Some
 * blocks first run probes to skip objects that may already exist. checkColumn runs on the shared
 * connection and ends its transaction itself when the probe fails, while isTableExists takes a
 * connection of its own. main turns database use on around a single upgrade run and closes the
 * pool afterwards; any failure inside the upgrade reaches callers as an NmsException.
 */
package com.renrator.nms.database;

import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Brings the database schema up to the newest version by running, in file order, each step whose
 * start version matches. Only static methods are used, and the class keeps no state of its own.
 */
public class DbConversionMgr {
	/**
	 * Runs every schema step between the stored DatabaseVersion and the newest one, each step in
	 * its own batch. static synchronized lets only one thread in this JVM run it at a time; two
	 * overlapping runs would read the same version and both try the same DDL. Returns at once when
	 * database use is switched off.
	 */
	public static synchronized void upgradeDatabase() throws NmsException {
		// The flag is read on every call, not cached. When it is false the method returns before
		// the try, so no connection is taken and the finally block never runs.
		if(!DbConnectionMgr.isUseDbFlag()) {
			return;
		}

		// One connection serves every step. The code keeps using it after each endDbTransaction
		// call, so those calls must leave it open.
		Connection conn = null;
		// Everything from the version read to the last step sits inside this one try. An exception
		// in any step skips every later step in this call, because control jumps straight to the
		// catch at the end.
		try {
			// This connection is the only one the steps use, and the checkColumn probes run on it
			// too. Once conn is non-null, the finally block ends its transaction with code 2 on
			// every way out of the method.
			conn = DbConnectionMgr.beginDbTransaction();

			PreparedStatement stmt = conn.prepareStatement(
					"select version from DatabaseVersion", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			// If DatabaseVersion is missing or cannot be read, executeQuery throws here. The call
			// then ends through the catch as an NmsException before any step has run.
			java.sql.ResultSet resultSet = stmt.executeQuery();

			// Becomes "4.11.1" only once LinearGroupConfig and LinearGwiIpAddrList are known to
			// exist, either from the check below or from the 4.11 step in this call. The 4.20 step
			// reads it to decide whether to create them.
			String linearVersion = "0.0";
			// Holds the text of the current schema level. It is advanced in memory after each
			// successful step and is never read back from the table again during this call.
			String version = "0.0";
			// Set once from the starting text and never updated as steps run, so it always
			// describes where this call began.
			float versionNumber = 0;
			// When the table holds several rows, the last one returned wins. With no rows, version
			// stays "0.0", which no step below tests, so the method changes nothing.
			while(resultSet.next()) {
				// getString returns null for a SQL NULL. version would then be null, the first
				// compareTo below would throw NullPointerException, and the catch would turn it
				// into an NmsException.
				version = resultSet.getString("version");
			}
			// The result set and its statement are not used again; every step below builds its own
			// Statement from conn.
			resultSet.close();
			stmt.close();

			// Ends the version read before any DDL runs on the same connection.
			DbConnectionMgr.endDbTransaction(conn, 1, false);

			// A stored "4.11.1" has the two linear tables when the 4.11 step wrote it, but not
			// when a downgrade did (its 4210 step drops them).
			if(version.compareTo("4.11.1") == 0 && isTableExists("LinearGroupConfig")) {
				// Copying version here is the same as writing "4.11.1", since the test above has
				// just matched that text.
				linearVersion = version;
			}

			try {
				// This value only feeds the check in the 4.20 step. A version with two dots, such
				// as "4.11.1" or "4.21.1", makes parseFloat throw. The exception is logged and
				// versionNumber keeps 0; the upgrade is not stopped.
				versionNumber = Float.parseFloat(version);
			} catch (Exception e) {
				// For example, a stored "4.21.1" logs a NumberFormatException here on every call,
				// and the walk then goes on from the 4.21.1 step as usual.
				Debug.error(e);
			}
			// Each step assigns a new Statement from conn to this variable, so the SQL one step
			// queues never carries into the next step's batch.
			Statement batchStmt;
			// Each step is chosen by the exact text of the version, not its numeric value: "3.0"
			// does not match "3.00", and "4.1" does not match "4.10". A step writes the new
			// version in its own batch and then sets version to the same text, so the next test
			// matches and one call walks every step from the stored version to the newest. A new
			// step must go after the last one and test the text the previous step wrote.
			if(version.compareTo("1.0") == 0) {
				// The 1.0 step drops the fault and node performance tables and their sequences,
				// gives three perf tables an UpTime counter, and writes 1.1.
				batchStmt = conn.createStatement();
				// Tables and sequences dropped here lose all their rows; nothing is copied out
				// first.
				batchStmt.addBatch("drop table NodeFaults");
				batchStmt.addBatch("drop table PortFaults");
				batchStmt.addBatch("drop table nodeperformance");
				// NOT NULL columns are added with a default so existing rows get 0. Without one,
				// PostgreSQL refuses a NOT NULL column on a table that already has rows.
				batchStmt.addBatch("alter table NodeToNodePerformance add column UpTime bigint NOT NULL default 0");
				batchStmt.addBatch("alter table PortPerformance add column UpTime bigint NOT NULL default 0");
				batchStmt.addBatch("alter table RadioPerf add column UpTime bigint NOT NULL default 0");
				batchStmt.addBatch("drop sequence NodeFaults_SerNo_seq");
				batchStmt.addBatch("drop sequence portperformance_serno_seq");
				batchStmt.addBatch("drop sequence nodeperformance_serno_seq");
				// The version row is updated inside the same batch as the schema changes. If an
				// earlier statement in the batch fails, executeBatch throws and the Java
				// assignment to version below is never reached.
				batchStmt.addBatch("update DatabaseVersion set version = 1.1");
				// Statements run in the order they were queued. On a failure executeBatch throws
				// BatchUpdateException, the rest of this step is skipped, and the catch at the end
				// of the method reports it.
				batchStmt.executeBatch();
				batchStmt.close();
				// Each step ends its transaction with code 1 right after its batch, so the next
				// step starts a new transaction on the same connection.
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				// Moves the in-memory version to the value the batch just wrote, so the next
				// step's test matches in this same call.
				version = "1.1";
			}

			// The 1.1 step adds useAntennaTx and useAntennaRx to RadioPerf and antennaDiversity to
			// NodeSpecificRadioConfig. All three are NOT NULL with 0 for existing rows.
			if(version.compareTo("1.1") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table RadioPerf add column useAntennaTx smallint NOT NULL default 0");
				batchStmt.addBatch("alter table RadioPerf add column useAntennaRx smallint NOT NULL default 0");
				batchStmt.addBatch("alter table NodeSpecificRadioConfig add column antennaDiversity smallint NOT NULL default 0");
				batchStmt.addBatch("update DatabaseVersion set version = 1.2");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "1.2";
			}

			// The 1.2 step adds extMode to NodeSpecificRadioConfig. The very next step drops it
			// again and puts extMode on RadioConfig instead.
			if(version.compareTo("1.2") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table NodeSpecificRadioConfig add column extMode smallint NOT NULL default 0");
				batchStmt.addBatch("update DatabaseVersion set version = 1.3");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "1.3";
			}

			// The 1.3 step. A database stored at "1.2" passes through both steps in one call and
			// ends up with extMode only on RadioConfig.
			if(version.compareTo("1.3") == 0) {
				batchStmt = conn.createStatement();
				// extMode moves from NodeSpecificRadioConfig to RadioConfig. Values are not
				// carried over; every RadioConfig row starts at 0.
				batchStmt.addBatch("alter table NodeSpecificRadioConfig drop column extMode");
				batchStmt.addBatch("alter table RadioConfig add column extMode smallint NOT NULL default 0");
				batchStmt.addBatch("update DatabaseVersion set version = 1.4");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "1.4";
			}

			// The 1.4 step creates AccessPointConfig and writes 1.5.
			if(version.compareTo("1.4") == 0) {
				batchStmt = conn.createStatement();
				// The table is keyed on apIpAddress alone, so one row per access-point address.
				// Its nodeIpAddress column is what the 4.23 step copies into nodeSerial.
				batchStmt.addBatch("create table AccessPointConfig (" +
						"apIpAddress	integer		NOT NULL," +
						"name varchar, " +
						"url varchar, " +
						"nodeIpAddress	integer	NOT NULL," +
						"PRIMARY KEY (apIpAddress));"
				);
				batchStmt.addBatch("update DatabaseVersion set version = 1.5");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "1.5";
			}

			// A database at "1.55" takes this step too. It skips only the radioRate column near
			// the end, so such a database is expected to have that column already. Adding a column
			// that already exists makes PostgreSQL reject the statement, and the whole batch
			// fails.
			if(version.compareTo("1.55")==0 || version.compareTo("1.5") == 0) {
				// The step for "1.5" and "1.55" queues many statements in one batch. Any single
				// failing statement among them stops the whole step, and version keeps its start
				// text for the rest of this call.
				batchStmt = conn.createStatement();
				// ipRange goes onto the old NodeEthernetConfig here. The 3.17 step drops that
				// table and recreates it with ipRange again.
				batchStmt.addBatch("alter table NodeEthernetConfig add column ipRange integer NOT NULL default 0");
				batchStmt.addBatch("alter table MeshwideMiscConfig add column priorityEnable smallint NOT NULL default 0");

				// Capacity and logical-interface columns are added to both EthernetShortcutConfig
				// and GatewayInterfaceConfig; existing rows get 0.
				batchStmt.addBatch("alter table EthernetShortcutConfig add column capacity smallint NOT NULL default 0");
				batchStmt.addBatch("alter table EthernetShortcutConfig add column logicalIf smallint NOT NULL default 0");

				batchStmt.addBatch("alter table GatewayInterfaceConfig add column capacity smallint NOT NULL default 0");
				// This logicalIf column is dropped again further down in the same batch, so this
				// add must stay ahead of that drop or the drop fails.
				batchStmt.addBatch("alter table GatewayInterfaceConfig add column logicalIf smallint NOT NULL default 0");

				// The three gateway group tables are removed along with their rows; no step in
				// this method recreates any of them.
				batchStmt.addBatch("drop table GatewayGroupInterface");
				batchStmt.addBatch("drop table GatewayGroupConfig");
				batchStmt.addBatch("drop table GatewayGroupVersion");

				// PostgreSQL makes every primary key column NOT NULL, so sourceNodeIp cannot be
				// null even though its own line has no NOT NULL.
				batchStmt.addBatch("create table StaticRouteCfg (" +
						"nodeIpAddr		integer		NOT NULL," +
						"routeId		smallint	NOT NULL," +
						"routeLength     smallint," +
						"clientPort		integer," +
						"operation       smallint," +
						"sourceNodeIp		integer," +
						"dateTime		timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						"primary key (nodeIpAddr, routeId, sourceNodeIp));"
				);

				// This table has a foreign key into StaticRouteCfg, so it must stay after that
				// create in the batch. The referenced columns are that table's primary key, which
				// is what PostgreSQL requires of a foreign key target.
				batchStmt.addBatch("create table StaticRouteNodeCfg (" +
						"nodeIpAddr		integer		NOT NULL," +
						"routeId		smallint	NOT NULL, " +
						"routeNodeIpAddr     integer," +
						"inputIfId           integer," +
						"outputIfId          integer," +
						"nodeOrder           smallint," +
						"sourceNodeIp		    integer," +
						"dateTime		timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						"primary key (nodeIpAddr, routeId, routeNodeIpAddr, sourceNodeIp)," +
						"FOREIGN KEY (nodeIpAddr, routeId, sourceNodeIp) REFERENCES StaticRouteCfg (nodeIpAddr, routeId, sourceNodeIp)" +
						");"
				);

				// Here the table is keyed on the node and neighbour pair only. The 3.17 step drops
				// it and recreates it with lifIndex and rifIndex in the key.
				batchStmt.addBatch("create table LinkEiliminationConfig (" +
						"nodeIpAddr		integer		NOT NULL," +
						"neighborIpAddr		integer	NOT NULL," +
						"dateTime		timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						"primary key (nodeIpAddr, neighborIpAddr));"
				);

				// Replaces logicalIf with the two logical-interface columns added next. Old values
				// are not copied, and both new columns start at 0.
				batchStmt.addBatch("alter table GatewayInterfaceConfig drop column logicalIf");
				batchStmt.addBatch("alter table GatewayInterfaceConfig add column intfLogicalIf smallint NOT NULL default 0");
				batchStmt.addBatch("alter table GatewayInterfaceConfig add column svrLogicalIf smallint NOT NULL default 0");

				// The sequence has to exist before the table. The column default names it in
				// nextval, and PostgreSQL looks that name up when the table is created. Every
				// CREATE SEQUENCE followed by a table below follows the same rule.
				batchStmt.addBatch("CREATE SEQUENCE StaticRoutePerf_SerNo_seq");
				// ARRAY[48] records an intended length only; PostgreSQL does not enforce declared
				// array sizes, so a longer array is still accepted. The same holds for every sized
				// ARRAY column in this file.
				batchStmt.addBatch("create table StaticRoutePerf (" +
						"SerNo		integer		DEFAULT nextval('StaticRoutePerf_SerNo_seq') NOT NULL," +
						"nodeIpAddr		integer		NOT NULL," +
						"numRoutes       integer," +
						"routeId 	smallint	ARRAY[48]," +
						"srcIp           integer 	ARRAY[48]," +
						"rcvPkts		integer         ARRAY[48]," +
						"fwdPkts		integer         ARRAY[48]," +
						"dateTime		timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						"UpTime		bigint		NOT NULL DEFAULT 0," +
						"primary key (serNo));"
				);

				// Existing users get lockoutstatus false and lockouttime 0 from the defaults.
				batchStmt.addBatch("alter table MrmUserConfig add column lockoutstatus bool default false");
				// int8 is PostgreSQL's other name for bigint.
				batchStmt.addBatch("alter table MrmUserConfig add column lockouttime int8 default 0");

				// NodeUserManagement holds one row per node address. The 5.16 step later adds
				// telnetstatus here, copies sshstatus into it and then sets sshstatus to 1.
				batchStmt.addBatch("create table NodeUserManagement (" +
						" nodeIpAddr		integer		NOT NULL," +
						" rootusername		varchar," +
						" rootpassword		varchar," +
						" rootstatus	    integer," +
						" kepolousername		varchar," +
						" kepolopassword		varchar," +
						" kepolostatus		integer," +
						" cliusername		varchar," +
						" clipassword		varchar," +
						" clistatus			integer," +
						" sshstatus         integer," +
						" dateTime			timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						" primary key (nodeIpAddr));"
				);
				// Nullable with a default: existing rows get false, and later inserts may still
				// store null.
				batchStmt.addBatch("alter table RadioConfig add column essidCryptSts bool default false");

				// statFlag has no default, so it is null in every existing row.
				batchStmt.addBatch("alter table NodeToNodePerformance add column statFlag smallint ARRAY[32]");

				// A rename keeps the data: stored gwSrvIp values become gwSrvPriIp, and the new
				// secondary address starts at 0 for every row.
				batchStmt.addBatch("alter table GatewayServerConfig rename column gwSrvIp to gwSrvPriIp");
				// gwSrvSecIp, gwSrvFlag and syncLogicalIf start at 0 for existing rows.
				// syncTunnelName, added just below without a default, stays null.
				batchStmt.addBatch("alter table GatewayServerConfig add column gwSrvSecIp integer NOT NULL DEFAULT 0");
				batchStmt.addBatch("alter table GatewayServerConfig add column gwSrvFlag smallint NOT NULL DEFAULT 0");
				batchStmt.addBatch("alter table GatewayServerConfig add column syncLogicalIf smallint NOT NULL DEFAULT 0");
				batchStmt.addBatch("alter table GatewayServerConfig add column syncTunnelName varchar");

				// Existing values of intfSrvIp become the primary server address. intfSrvSecIp,
				// added below, starts at 0 for every row.
				batchStmt.addBatch("alter table GatewayInterfaceConfig rename column intfSrvIp to intfSrvPriIp");
				// This renames the column added earlier in this same batch, so it has to stay
				// after that add. The statements run in the order they were queued.
				batchStmt.addBatch("alter table GatewayInterfaceConfig rename column intfLogicalIf to intfPrimaryLogicalIf");
				batchStmt.addBatch("alter table GatewayInterfaceConfig add column intfSrvSecIp integer NOT NULL DEFAULT 0");
				batchStmt.addBatch("alter table GatewayInterfaceConfig add column intfSecondaryLogicalIf smallint NOT NULL DEFAULT 0");

				// virtualMeshId has no NOT NULL of its own but becomes non-null as part of the
				// key. A node can therefore hold several virtual meshes, one row per id.
				batchStmt.addBatch("create table VirtualMeshConfig (" +
						" nodeIpAddr		integer		NOT NULL," +
						" virtualMeshId           integer," +
						" meshIdCount             integer," +
						" meshIdPartOfVMeshId     integer           ARRAY[32]," +
						" primary key (nodeIpAddr, virtualMeshId));"
				);

				// Lower-case radioConfig on the next line names the same table as RadioConfig,
				// since unquoted identifiers fold to lower case. Both columns start at 0.
				batchStmt.addBatch("alter table MeshwideMiscConfig add column congestionControl smallint NOT NULL default 0");
				batchStmt.addBatch("alter table radioConfig add column authType smallint NOT NULL default 0");
				
				// Only the "1.5" path adds radioRate; the "1.55" path must not add it a second
				// time.
				if(version.compareTo("1.5") == 0) {
					batchStmt.addBatch("alter table radioConfig add column radioRate smallint NOT NULL default 0");
				}
				
				// This step goes from 1.5 or 1.55 straight to 2.11. No step tests any version in
				// between.
				batchStmt.addBatch("update DatabaseVersion set version = 2.11");
				// Runs the 1.5 or 1.55 batch; it contains radioRate only on the 1.5 path.
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				// Whichever of the two start versions matched, the chain continues from 2.11.
				version = "2.11";
			}

			// The 2.11 step adds reserveMac to MeshwideMiscConfig, 0 for existing rows.
			if(version.compareTo("2.11") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table MeshwideMiscConfig add column reserveMac integer NOT NULL default 0");
				batchStmt.addBatch("update DatabaseVersion set version = 2.12");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "2.12";
			}

			// The 2.12 step creates the access-point tables: one wide-config row and one misc row
			// per AP, plus several per-VAP tables keyed on (apSerialInt, vapName).
			if(version.compareTo("2.12") == 0) {
				batchStmt = conn.createStatement();

				// Keyed on apSerialInt alone for now. The 5.05 step adds ifIndex and widens the
				// key to (apSerialInt, ifIndex), and many later steps add columns here.
				batchStmt.addBatch("create table ApWideConfig (" +
						" apSerialInt	integer	NOT NULL," +
						" beaconInterval integer," +
						" autoChannel   smallint," +
						" countryCode   integer," +
						" radioChannel  smallint ," +
						" frequency     varchar," +
						" wirelessMode  smallint," +
						" wirelessOpMode smallint," +
						" pure11G       smallint," +
						" transmitPower varchar," +
						" dateTime		timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						" primary key (apSerialInt));"
				);

				// The 3.11 step adds thirteen nullable columns to this table. lastSetConfigTime
				// defaults to 0, so a row inserted without it reads 0, not null.
				batchStmt.addBatch("create table ApMiscConfig (" +
						" apSerialInt	integer	NOT NULL," +
						" apMac         varchar," +
						" apRadioMac    varchar," +
						" serialNo      varchar," +
						" swVersion     varchar," +
						" lastSetConfigTime bigint DEFAULT 0," +
						" dateTime		timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						" primary key (apSerialInt));"
				);

				// vapName has no NOT NULL of its own, but as part of the primary key it cannot be
				// null. Every VAP table in this step shares the (apSerialInt, vapName) key.
				batchStmt.addBatch(" create table VapConfig (" +
						" apSerialInt       integer NOT NULL," +
						" vapName           varchar," +
						" vapIpAddr         integer," +
						" vapIpMask         integer," +
						" SSID              varchar," +
						" opRate            integer," +
						" dtimInterval      smallint," +
						" fragThreshold     smallint," +
						" rtsThreshold      smallint," +
						" agingInterval     integer," +
						" suppressSSID      smallint," +
						" superG            smallint," +
						" vapState          smallint," +
						" vapBridgeState    smallint," +
						" vapAclPolicy      smallint," +
						" dateTime		timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						" primary key (apSerialInt,vapName));"
				);

				// One security row per VAP, under the same key as VapConfig.
				batchStmt.addBatch(" create table VapSecurityConfig (" +
						" apSerialInt       integer NOT NULL," +
						" vapName           varchar," +
						" keyInputType      smallint," +
						" authType          smallint," +
						" cipherSetting     smallint," +
						" encryptionSetting smallint," +
						" encryptionKey1    varchar," +
						" encryptionKey2    varchar," +
						" encryptionKey3    varchar," +
						" encryptionKey4    varchar," +
						" passPhrase        varchar," +
						" defaultKeyId      smallint," +
						" groupKeyUpdateInterval    integer," +
						" dateTime		timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						" primary key (apSerialInt,vapName));"
				);

				// Columns named as addresses or masks are integer here, as in most other tables of
				// this schema.
				batchStmt.addBatch(" create table VapDhcpConfig (" +
						" apSerialInt       integer NOT NULL," +
						" vapName           varchar," +
						" dhcpStartIPAddr   integer," +
						" dhcpEndIPAddr     integer," +
						" dhcpRenewalTime   integer," +
						" dhcpSubNetMask    integer," +
						" dhcpState         smallint," +
						" dhcpRelayServerIpAddr    integer," +
						" dhcpRelayState    smallint," +
						" dnsPrimary        integer," +
						" dnsSecondary      integer," +
						" dhcpRouterAddr    integer," +
						" dhcpInterface     varchar," +
						" dateTime	    timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						" primary key (apSerialInt,vapName));"
				);

				// Starts with one row per VAP. The 5.29 step adds serverType and moves the key to
				// (apSerialInt, vapName, serverType).
				batchStmt.addBatch(" create table VapRadiusConfig (" +
						" apSerialInt       integer NOT NULL," +
						" vapName           varchar," +
						" radiusIpAddr   integer," +
						" radiusPort     integer," +
						" radiusSecretKey   varchar," +
						" radiusState    smallint," +
						" dateTime	    timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						" primary key (apSerialInt,vapName));"
				);

				// aclMacAddr is part of the key, so a VAP may list many MAC values, each once, and
				// none of them may be null.
				batchStmt.addBatch(" create table VapAclConfig (" +
						" apSerialInt       integer NOT NULL," +
						" vapName           varchar," +
						" aclMacAddr   bigint," +
						" aclPolicy     smallint," +
						" dateTime	    timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						" primary key (apSerialInt,vapName,aclMacAddr));"
				);

				// The next step tests the text "3.00". The value written here and the text stored
				// in the version row must agree character for character.
				batchStmt.addBatch("update DatabaseVersion set version = 3.00");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "3.00";
			}
			// The 3.00 step adds ifIndex to NodeToNodePerformance. The 3.17 step later sets it to
			// 5 in every row.
			if(version.compareTo("3.00") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table NodeToNodePerformance add column ifIndex smallint NOT NULL default 0");
				batchStmt.addBatch("update DatabaseVersion set version = 3.01");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "3.01";
			}
			// The 3.01 step adds vapWdsMode and vapWdsState to VapConfig, both NOT NULL with 0 for
			// existing rows.
			if(version.compareTo("3.01") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table VapConfig add column vapWdsMode smallint NOT NULL default 0");
				batchStmt.addBatch("alter table VapConfig add column vapWdsState smallint NOT NULL default 0");
				batchStmt.addBatch("update DatabaseVersion set version = 3.02");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "3.02";
			}

			// The 3.02 step adds per-VAP bit and burst rates in VapDataRateConfig.
			if(version.compareTo("3.02") == 0) {
				batchStmt = conn.createStatement();

				batchStmt.addBatch(" create table VapDataRateConfig (" +
						" apSerialInt       integer NOT NULL," +
						" vapName           varchar," +
						" vapBitRate   integer," +
						" vapBurstRate integer," +
						" userBitRate   integer," +
						" userBurstRate integer," +
						" dateTime	    timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						" primary key (apSerialInt,vapName));"
				);
				batchStmt.addBatch("update DatabaseVersion set version = 3.03");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "3.03";
			}

			if(version.compareTo("3.03") == 0) {
				batchStmt = conn.createStatement();

				// One bssid per (apSerialInt, ifIndex). ifIndex cannot be null because it is a key
				// column.
				batchStmt.addBatch(" create table ApMiscBssidConfig (" +
						" apSerialInt       integer NOT NULL," +
						" ifIndex           integer," +
						" apBssid   bigint," +
						" dateTime	    timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						" primary key (apSerialInt,ifIndex));"
				);
				batchStmt.addBatch("update DatabaseVersion set version = 3.04");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "3.04";
			}

			// The 3.04 step adds natState and natIpAddress to VapConfig, 0 for existing rows.
			if(version.compareTo("3.04") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table VapConfig add column natState smallint NOT NULL default 0");
				batchStmt.addBatch("alter table VapConfig add column natIpAddress integer NOT NULL default 0");
				batchStmt.addBatch("update DatabaseVersion set version = 3.05");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "3.05";
			}

			// The 3.05 step creates five AP and VAP tables and the per-user AP access list, adds
			// radioRate to ApWideConfig, and seeds two access-list rows.
			if(version.compareTo("3.05") == 0) {
				batchStmt = conn.createStatement();

				batchStmt.addBatch(" create table VapAdvancedConfig (" +
						" apSerialInt       integer NOT NULL," +
						" vapName           varchar," +
						" iappPort   integer," +
						" iappPhyName varchar," +
						" iappState   integer," +
						" fastRoamingState smallint," +
						" icbSetting smallint," +
						" vlanState smallint," +
						" vlanTag integer," +
						" wmmState smallint," +
						" dateTime	    timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						" primary key (apSerialInt,vapName));"
				);
				batchStmt.addBatch(" create table ApUserManagement (" +
						" apSerialInt       integer NOT NULL," +
						" gusername           varchar," +
						" gpassword   varchar," +
						" dateTime	    timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						" primary key (apSerialInt));"
				);
				// port and protocol are both in the key, so an AP holds one row per port and
				// protocol pair.
				batchStmt.addBatch(" create table ApFirewallConfig (" +
						" apSerialInt       integer NOT NULL," +
						" port           integer," +
						" protocol   integer," +
						" dateTime	    timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						" primary key (apSerialInt, port, protocol));"
				);
				// Keyed on apSerialInt alone, so each AP holds at most one row here.
				batchStmt.addBatch(" create table ApIpSecConfig (" +
						" apSerialInt       integer NOT NULL," +
						" ipSecName           varchar," +
						" gwIpAddress   integer," +
						" passPhrase   varchar," +
						" state         smallint," +
						" dateTime	    timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						" primary key (apSerialInt));"
				);
				// The 5.05 step re-keys this table to (apSerialInt, ifIndex).
				batchStmt.addBatch(" create table ApAdvancedConfig (" +
						" apSerialInt       integer NOT NULL," +
						" nmapServerIpAddr        integer," +
						" nmapServerPort  smallint," +
						" nmapPeriodicity integer," +
						" cfopSetting  	integer," +
						" dapSetting	smallint," +
						" rapdSetting	smallint," +
						" dateTime	    timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						" primary key (apSerialInt));"
				);
				// The foreign key needs MrmUserConfig.username to be a key there. The two inserts
				// that follow must find their usernames in MrmUserConfig, or the whole batch
				// fails.
				batchStmt.addBatch(" create table MrmUserApAclist (" +
						" username	varchar," +
						" groupname       varchar NOT NULL," +
						" accessList      varchar," +
						" dateTime	    timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						" primary key (username, groupname)," +
						" FOREIGN KEY (username) REFERENCES MrmUserConfig (username)" +
						" );"
				);
				// This radioRate is integer, while the radioRate the 1.5 step added to radioConfig
				// is smallint.
				batchStmt.addBatch("alter table ApWideConfig add column radioRate integer NOT NULL default 0");
				// The three values fill username, groupname and accessList in column order, and
				// dateTime takes its default. groupname and accessList are varchar, so the quoted
				// numbers are stored as text.
				batchStmt.addBatch("insert into MrmUserApAclist values ('hv_admin', '-3', '3')");
				batchStmt.addBatch("insert into MrmUserApAclist values ('hv_guest', '-3', '1')");
				batchStmt.addBatch("update DatabaseVersion set version = 3.06");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "3.06";
			}
			// The 3.06 step creates two tables with the same layout, each keyed on bssid, so a
			// bssid appears at most once in each table.
			if(version.compareTo("3.06") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch(" create table TrustedApList (" +
						" bssid       bigint NOT NULL," +
						" essid           varchar," +
						" capabilities   integer," +
						" channel   integer," +
						" reportingApName   varchar," +
						" date   timestamp," +
						" dateTime	    timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						" primary key (bssid));"
				);
				batchStmt.addBatch(" create table RogueApList (" +
						" bssid       bigint NOT NULL," +
						" essid           varchar," +
						" capabilities   integer," +
						" channel   integer," +
						" reportingApName   varchar," +
						" date   timestamp," +
						" dateTime	    timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						" primary key (bssid));"
				);
				batchStmt.addBatch("update DatabaseVersion set version = 3.07");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "3.07";
			}
			if(version.compareTo("3.07") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table VapConfig add column bssid bigint NOT NULL default 0");
				// One firewall state row per AP.
				batchStmt.addBatch(" create table ApFirewallState (" +
						" apSerialInt       integer NOT NULL," +
						" state        smallint," +
						" dateTime	    timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						" primary key (apSerialInt));"
				);
				// One row per AP. The 3.10 step adds apVlanId, default 1.
				batchStmt.addBatch(" create table ApConfig (" +
						" apSerialInt       integer NOT NULL," +
						" subNetMask        integer," +
						" apName	varchar," +
						" apGroupName	varchar," +
						" apSerialNoStr	varchar," +
						" dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						" primary key (apSerialInt));"
				);
				batchStmt.addBatch("update DatabaseVersion set version = 3.08");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "3.08";
			}
			// The 3.08 step creates ApGroupLoginInfo and seeds its 'DEFAULT' row in the same
			// batch, so the insert must stay after the create.
			if(version.compareTo("3.08") == 0) {
				batchStmt = conn.createStatement();
				// Keyed on groupname, so each group has one login row, and a second insert for
				// 'DEFAULT' would break the key.
				batchStmt.addBatch(" create table ApGroupLoginInfo (" +
						" groupname       varchar," +
						" username        varchar," +
						" password        varchar," +
						" loadstatus      bool," +
						" dateTime	    timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						" primary key (groupname));"
				);
				// The four values fill groupname, username, password and loadstatus in column
				// order. The text 'TRUE' is accepted for the bool column, and dateTime takes its
				// default.
				batchStmt.addBatch("insert into ApGroupLoginInfo values('DEFAULT','vP/+64jvrIc=','XfOoZSGp6jRm3xBxxvdlNA==','TRUE')");
				batchStmt.addBatch("update DatabaseVersion set version = 3.09");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "3.09";
			}
			// The 3.09 step adds antennaUsed to ApWideConfig and creates the AP event table
			// together with its sequence.
			if(version.compareTo("3.09") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table ApWideConfig add column antennaUsed smallint NOT NULL default 0");
				batchStmt.addBatch(" CREATE SEQUENCE ApEventIndex_Seq;");
				// date is bigint rather than timestamp. SerNo takes the next ApEventIndex_Seq
				// value whenever an insert leaves it out.
				batchStmt.addBatch(" create table FtApEvents (" +
						"	SerNo		integer		DEFAULT nextval('ApEventIndex_Seq') NOT NULL," +
						"	meshId		integer," +
						"	nodeIpAddr	integer," +
						"   serialNoStr     varchar," +
						"   serialNo        integer," +
						"	severity	integer," +
						"	date		bigint," +
						"	faultType	integer," +
						"	description	varchar," +
						"	primary key (SerNo));"
				);

				batchStmt.addBatch("update DatabaseVersion set version = 3.10");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "3.10";
			}
			// The 3.10 step adds apVlanId to ApConfig.
			if(version.compareTo("3.10") == 0) {
				batchStmt = conn.createStatement();
				// Because the column is NOT NULL, existing ApConfig rows get apVlanId 1 through
				// the default.
				batchStmt.addBatch("alter table ApConfig add column apVlanId integer NOT NULL default 1");
				batchStmt.addBatch("update DatabaseVersion set version = 3.11");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "3.11";
			}
			// The 3.11 step adds thirteen nullable columns to ApMiscConfig and creates
			// SApLoginInfo, StaStats and three AP perf tables. Each of the last four gets a SerNo
			// sequence created just before it.
			if(version.compareTo("3.11") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table ApMiscConfig add column tlvVersion integer");
				batchStmt.addBatch("alter table ApMiscConfig add column statsRefreshInterval integer");
				batchStmt.addBatch("alter table ApMiscConfig add column location varchar");
				batchStmt.addBatch("alter table ApMiscConfig add column phyLocX integer");
				batchStmt.addBatch("alter table ApMiscConfig add column phyLocY integer");
				batchStmt.addBatch("alter table ApMiscConfig add column phyLocA integer");
				batchStmt.addBatch("alter table ApMiscConfig add column nodeMemSize integer");
				batchStmt.addBatch("alter table ApMiscConfig add column nodeFlashSize integer");
				batchStmt.addBatch("alter table ApMiscConfig add column rolloverVer varchar");
				batchStmt.addBatch("alter table ApMiscConfig add column intModelNo integer");
				batchStmt.addBatch("alter table ApMiscConfig add column modelNo varchar");
				batchStmt.addBatch("alter table ApMiscConfig add column prodSubId integer");
				batchStmt.addBatch("alter table ApMiscConfig add column bootVer varchar");
				//for controller
				batchStmt.addBatch("create table SApLoginInfo (" +
						"SerNo         varchar         NOT NULL," +
						"ipAddress         integer         NOT NULL," +
						"macAddress         bigint         NOT NULL," +
						"groupName         varchar," +
						"dateTime       timestamp    DEFAULT(CURRENT_TIMESTAMP)," +
						"primary key(serNo));"
				);

				batchStmt.addBatch("CREATE SEQUENCE StaStats_SerNo_seq;");
				// Most ns_ counters start as integer, and the 5.19 step widens eleven of them to
				// bigint; the byte and beacon counters are bigint from the start. Later steps add
				// serialNo, upTime (4.09) and apSerialInt (4.11.1).
				batchStmt.addBatch("create table StaStats (" +
						"	SerNo		integer		DEFAULT nextval('StaStats_SerNo_seq') NOT NULL," +
						"	apSerial	varchar		NOT NULL," +
						"	vapName         varchar         NOT NULL," +
						"   	isi_macaddr	bigint," +
						"	isi_freq	integer," +
						"	isi_flags	integer," +
						"	isi_state	integer," +
						"	isi_authmode	integer," +
						"	isi_rssi	integer," +
						"	isi_capinfo	integer," +
						"	isi_nrates	integer," +
						"	isi_txrate	integer," +
						"	isi_associd	integer," +
						"	isi_vlan	integer," +
						"	isi_opmode	integer," +
						"	isi_cipher	integer," +
						"	ns_rx_data	integer," +
						"	ns_rx_mgmt	integer," +
						"	ns_rx_ctrl	integer," +
						"	ns_rx_ucast	integer," +
						"	ns_rx_mcast	integer," +
						"	ns_rx_bytes	bigint," +
						"	ns_rx_beacons	bigint," +
						"	ns_rx_proberesp	integer," +
						"	ns_rx_noprivacy	integer," +
						"	ns_rx_wepfail	integer," +
						"	ns_rx_defrag	integer," +
						"	ns_rx_disassoc	integer," +
						"	ns_rx_deauth	integer," +
						"	ns_rx_decryptcrc	integer," +
						"	ns_rx_unauth	integer," +
						"	ns_rx_unencrypted	integer," +
						"	ns_tx_data	integer," +
						"	ns_tx_mgmt	integer," +
						"	ns_tx_ucast	integer," +
						"	ns_tx_mcast	integer," +
						"	ns_tx_bytes	bigint," +
						"	ns_tx_probereq	integer," +
						"	ns_rx_wds_data	integer," +
						"	ns_rx_wds_bytes	bigint," +
						"	ns_tx_wds_data	integer," +
						"	ns_tx_wds_bytes	bigint," +
						"	ns_tx_assoc	integer," +
						"	ns_tx_assoc_fail	integer," +
						"	ns_tx_auth	integer," +
						"	ns_tx_auth_fail	integer," +
						"	ns_tx_deauth	integer," +
						"	ns_tx_disassoc	integer," +
						"	ns_psq_drops	integer," +
						"	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						"	primary key (serNo));"
				);

				batchStmt.addBatch("CREATE SEQUENCE ApRadioPerf_SerNo_seq;");
				// ApRadioPerf, ApEthPerf and ApVapPerf share one column layout, except that
				// ApVapPerf adds vapName. The 4.09 step adds serialNo and upTime to all three.
				batchStmt.addBatch(
						"create table ApRadioPerf (" +
								"	SerNo		integer		DEFAULT nextval('ApRadioPerf_SerNo_seq') NOT NULL," +
								"	apSerial varchar," +
								"     txpkts bigint," +
								"     txerrors integer," +
								"     txbytes bigint," +
								"rxpkts bigint," +
								"     rxerrors integer," +
								"     rxbytes bigint," +
								"     drppkts integer," +
								"rxframes bigint," +
								"     rxmulticast bigint," +
								"     dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
								"	primary key (serNo));"
				);

				batchStmt.addBatch("CREATE SEQUENCE ApEthPerf_SerNo_seq;");
				batchStmt.addBatch(
						"create table ApEthPerf (" +
								"	SerNo		integer		DEFAULT nextval('ApEthPerf_SerNo_seq') NOT NULL," +
								"	apSerial varchar," +
								"     txpkts bigint," +
								"     txerrors integer," +
								"     txbytes bigint," +
								"rxpkts bigint," +
								"     rxerrors integer," +
								"     rxbytes bigint," +
								"     drppkts integer," +
								"rxframes bigint," +
								"     rxmulticast bigint," +
								"     dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
								"	primary key (serNo));"
				);

				batchStmt.addBatch("CREATE SEQUENCE ApVapPerf_SerNo_seq;");
				// No key covers apSerial and vapName, and rows are told apart only by SerNo, so
				// repeated samples for one VAP are all kept.
				batchStmt.addBatch("create table ApVapPerf (" +
						"	SerNo		integer		DEFAULT nextval('ApVapPerf_SerNo_seq') NOT NULL," +
						"	apSerial varchar," +
						"     vapName varchar," +
						"     txpkts bigint," +
						"     txerrors integer," +
						"txbytes bigint," +
						"     rxpkts bigint," +
						"     rxerrors integer," +
						"     rxbytes bigint," +
						"drppkts integer," +
						"     rxframes bigint," +
						"     rxmulticast bigint, " +
						"     dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						"	primary key (serNo));"
				);
				batchStmt.addBatch("update DatabaseVersion set version = 3.12");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "3.12";
			}
			// The 3.12 step adds SNMP settings to ApWideConfig. snmpState is nullable with default
			// 0, and the two community strings start as null.
			if(version.compareTo("3.12") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table ApWideConfig add column snmpState smallint default 0");
				batchStmt.addBatch("alter table ApWideConfig add column snmpRoCommunity varchar");
				batchStmt.addBatch("alter table ApWideConfig add column snmpRwCommunity varchar");
				batchStmt.addBatch("update DatabaseVersion set version = 3.13");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "3.13";
			}
			// The 3.13 step adds extMode to ApWideConfig, the same column name the 1.3 step put on
			// RadioConfig.
			if(version.compareTo("3.13") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table ApWideConfig add column extMode smallint NOT NULL default 0");
				// "3.131" comes after "3.13" and before "3.14" only because of where its step
				// sits. Which step runs next is decided by file order and exact text, not by
				// numeric size.
				batchStmt.addBatch("update DatabaseVersion set version = 3.131");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "3.131";
			}

			// The 3.131 step adds nodeType and roamingMode, then creates the controller, tunnel,
			// user, misc, info, event and mobile-event tables.
			if(version.compareTo("3.131") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table NodeMiscConfig add column nodeType smallint NOT NULL default 0");
				// roamingMode has no default, so it is null in every existing row.
				batchStmt.addBatch("alter table MeshwideMiscConfig add column roamingMode smallint");
				//for controller
				batchStmt.addBatch("create table ApControllerConfig (" +
						"apSerialInt       integer         NOT NULL," +
						"localIpAddr         integer," +
						"subNetMask        integer," +
						"gatewayIpAddr     integer," +
						"remoteIpAddr         integer," +
						"aesType         smallint," +
						"aesKey          varchar," +
						"apNodeType    smallint," +
						"apRoamingMode smallint," +
						"dateTime       timestamp    DEFAULT(CURRENT_TIMESTAMP)," +
						"primary key(apSerialInt));"
				);
				// One gateway controller row per node address.
				batchStmt.addBatch("create table GwControllerConfig (" +
						"nodeIpAddr         integer         NOT NULL," +
						"localIpAddr        integer," +
						"subNetMask         integer," +
						"gatewayIpAddr      integer," +
						"port               smallint," +
						"ctrlId             integer," +
						"ctrlIpAddr         integer," +
						"remoteIpAddr       integer," +
						"aesType            smallint," +
						"aesKey             varchar," +
						"tunnelName         varchar," +
						"dateTime           timestamp    DEFAULT(CURRENT_TIMESTAMP)," +
						"primary key(nodeIpAddr));"
				);
				// Keyed on (cUniqueId, ctrlId), so one controller unique id can hold a tunnel row
				// for each ctrlId.
				batchStmt.addBatch("create table ControllerNbrTunnelConfig (" +
						"cUniqueId        integer         NOT NULL," +
						"localIpAddr        integer," +
						"subNetMask         integer," +
						"gatewayIpAddr      integer," +
						"ctrlId             integer," +
						"tunnelInterfaceId  integer," +
						"remoteIpAddr       integer," +
						"aesType            smallint," +
						"aesKey             varchar," +
						"tunnelName         varchar," +
						"dateTime           timestamp    DEFAULT(CURRENT_TIMESTAMP)," +
						"primary key(cUniqueId, ctrlId));"
				);

				// Same layout as ControllerNbrTunnelConfig, with meshId in place of ctrlId in both
				// the columns and the key.
				batchStmt.addBatch("create table ControllerGwTunnelConfig (" +
						"cUniqueId        integer         NOT NULL," +
						"localIpAddr        integer," +
						"subNetMask         integer," +
						"gatewayIpAddr      integer," +
						"meshId             integer," +
						"tunnelInterfaceId  integer," +
						"remoteIpAddr       integer," +
						"aesType            smallint," +
						"aesKey             varchar," +
						"tunnelName         varchar," +
						"dateTime           timestamp    DEFAULT(CURRENT_TIMESTAMP)," +
						"primary key(cUniqueId, meshId));"
				);

				batchStmt.addBatch("create table ControllerTunnelInfo (" +
						"cUniqueId            integer         NOT NULL," +
						"localIpAddr            integer," +
						"subNetMask             integer," +
						"gatewayIpAddr          integer," +
						"ctrlAesType            smallint," +
						"ctrlAesKey             varchar," +
						"gwaySrvAesType         smallint," +
						"gwaySrvAesKey          varchar," +
						"dateTime               timestamp    DEFAULT(CURRENT_TIMESTAMP)," +
						"primary key(cUniqueId));"
				);

				batchStmt.addBatch("create table ControllerApTunnelInfo (" +
						"cUniqueId            integer         NOT NULL," +
						"localIpAddr            integer," +
						"subNetMask             integer," +
						"gatewayIpAddr          integer," +
						"aesType                smallint," +
						"aesKey                 varchar," +
						"controllerApOpMode     integer," +
						"dateTime               timestamp    DEFAULT(CURRENT_TIMESTAMP)," +
						"primary key(cUniqueId));"
				);

				// The key is (nodeIpAddr, dateTime), and dateTime defaults to CURRENT_TIMESTAMP,
				// which PostgreSQL fixes at the start of a transaction. Two events for one node
				// inserted in the same transaction would collide unless dateTime is given. The
				// 3.16 step later moves the key to (cUniqueId, nodeIpAddr, eventTime).
				batchStmt.addBatch("create table MobileNodeEvents (" +
						"nodeIpAddr         integer         NOT NULL," +
						"meshId             integer," +
						"staticIpAddr       integer," +
						"staticMeshId       integer," +
						"attachType         smallint," +
						"description        varchar," +
						"dateTime           timestamp    DEFAULT(CURRENT_TIMESTAMP)," +
						"primary key(nodeIpAddr,dateTime));"
				);

				// gusername defaults to 'guest', so a row inserted with only cUniqueId gets that
				// name.
				batchStmt.addBatch("create table ControllerUserMgmt (" +
						"cUniqueId    	     integer	NOT NULL," +
						"gusername           varchar DEFAULT('guest')," +
						"gpassword           varchar," +
						"dateTime		timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						"primary key (cUniqueId));"
				);

				batchStmt.addBatch("create table ControllerSpecificInfo (" +
						"cUniqueId   	integer	     NOT NULL," +
						"ctrlIpAddr   	integer," +
						"ctrlIpMask    	integer," +
						"gatewayIpAddr 	integer," +
						"ctrlName      	varchar," +
						"ctrlSerialNo  	varchar," +
						"ctrlId 	   	integer," +
						"dateTime		timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						"primary key (cUniqueId));"
				);

				// Its columns mirror ApMiscConfig after the 3.11 step, with controllerMac in place
				// of the two AP MAC columns. The 4.13 step adds channelAllocEnable.
				batchStmt.addBatch("create table ControllerMiscConfig (" +
						"cUniqueId    	integer	NOT NULL," +
						"controllerMac         varchar," +
						"serialNo      varchar," +
						"swVersion     varchar," +
						"lastSetConfigTime bigint DEFAULT 0," +
						"tlvVersion integer, " +
						"statsRefreshInterval integer, " +
						"location varchar, " +
						"phyLocX integer, " +
						"phyLocY integer, " +
						"phyLocA integer," +
						"nodeMemSize integer, " +
						"nodeFlashSize integer, " +
						"rolloverVer varchar, " +
						"intModelNo integer, " +
						"modelNo varchar, " +
						"prodSubId integer, " +
						"bootVer varchar," +
						"dateTime   timestamp   DEFAULT(CURRENT_TIMESTAMP)," +
						"primary key (cUniqueId));"
				);

				// Keyed on cUniqueId; ipAddress is required but not unique. The 3.15 step adds
				// serialNo and the 5.00 step adds productId.
				batchStmt.addBatch("create table ControllerInfo (" +
						"ipAddress      	  integer         NOT NULL," +
						"cUniqueId		  integer	  NOT NULL," +
						"ctrlId		          integer," +
						"preload            	  boolean," +
						"writeToFile        	  boolean," +
						"username           	  varchar," +
						"password           	  varchar," +
						"macAddress         	  varchar," +
						"dateTime		  timestamp	  DEFAULT(CURRENT_TIMESTAMP)," +
						"primary key (cUniqueId));"
				);

				batchStmt.addBatch(" CREATE SEQUENCE CtrlEventIndex_Seq;");
				// Numbered from CtrlEventIndex_Seq. It follows the FtApEvents layout, with ctrlId
				// and cUniqueId in place of meshId and nodeIpAddr and without serialNo.
				batchStmt.addBatch(" create table FtCtrlEvents (" +
						"	SerNo		integer		DEFAULT nextval('CtrlEventIndex_Seq') NOT NULL," +
						"	ctrlId		integer," +
						"	cUniqueId	integer," +
						"   serialNoStr     varchar," +
						"	severity	integer," +
						"	date		bigint," +
						"	faultType	integer," +
						"	description	varchar," +
						"	primary key (SerNo));"
				);

				batchStmt.addBatch("update DatabaseVersion set version = 3.14");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "3.14";
			}
			// The 3.14 step adds vlanId to MeshwideMiscConfig, 0 for existing rows.
			if(version.compareTo("3.14") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table MeshwideMiscConfig add column vlanId smallint NOT NULL default 0");
				batchStmt.addBatch("update DatabaseVersion set version = 3.15");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "3.15";
			}
			// The 3.15 step adds serialNo to ControllerInfo, null for existing rows.
			if(version.compareTo("3.15") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table ControllerInfo add column serialNo varchar");
				batchStmt.addBatch("update DatabaseVersion set version = 3.16");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "3.16";
			}
			// The 3.16 step widens the MobileNodeEvents key. The four new columns are nullable, so
			// every existing row holds null in them until the updates below run.
			if(version.compareTo("3.16") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table MobileNodeEvents add column cUniqueId integer");
				batchStmt.addBatch("alter table MobileNodeEvents add column eventTime timestamp");
				batchStmt.addBatch("alter table MobileNodeEvents add column nodeName varchar");
				batchStmt.addBatch("alter table MobileNodeEvents add column nodeSerialNo varchar");
				// A table has at most one primary key, so the old one is dropped before the wider
				// one is added. The name is PostgreSQL's default key name, the lower-cased table
				// name plus "_pkey". Unquoted identifiers fold to lower case, so the mixed case
				// here still matches.
				batchStmt.addBatch("alter table MobileNodeEvents drop constraint MobileNodeEvents_pkey");
				// Every existing row has a null cUniqueId here, because the column was just added
				// without a default. A primary key column cannot hold null, so this fill must run
				// before the key is added.
				batchStmt.addBatch("update MobileNodeEvents set cUniqueId = 0 where cUniqueId is null");
				// Each row's eventTime takes that row's own dateTime. The old key (nodeIpAddr,
				// dateTime) was unique, so the new key (0, nodeIpAddr, eventTime) is unique for
				// every existing row too.
				batchStmt.addBatch("update MobileNodeEvents set eventTime = dateTime where eventTime is null");
				// Adding the key also makes all three columns NOT NULL. Later inserts must
				// therefore supply cUniqueId and eventTime, since neither has a default.
				batchStmt.addBatch("alter table MobileNodeEvents add primary key (cUniqueId,nodeIpAddr,eventTime)");

				// One row per node, and vlanId is required.
				batchStmt.addBatch(" create table MeshwideVlanConfig (" +
						"nodeIpAddr	integer	NOT NULL," +
						"vlanId   smallint    NOT NULL, " +
						"status   integer," +
						"dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						"primary key (nodeIpAddr));"
				);

				batchStmt.addBatch("update DatabaseVersion set version = 3.17");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "3.17";
			}
			// The 3.17 step creates RadioConfig2 and NodeSpecificRadioConfig2, rebuilds three
			// tables with interface indexes, drops NodeCapability without recreating it, and moves
			// perf rows to ifIndex 5.
			if(version.compareTo("3.17") == 0) {
				batchStmt = conn.createStatement();
				// Each array is paired with a separate count column, for example
				// numBondedRadioChan with bondedRadioChan. Nothing in the schema ties the count to
				// the array length.
				batchStmt.addBatch(" create table RadioConfig2 (" +
						"	nodeIpAddr		integer		NOT NULL," +
						"	bonded			smallint," +
						"	primaryNodeChannelAlloc		integer,   " +
						"synthesisLevel	smallint," +
						"	numNodeListChannelAlloc smallint," +
						"	periodicity integer,   " +
						"nodeListChannelAlloc	integer	ARRAY[16]," +
						"	numUnbondedRadioChan    smallint," +
						"	unbondedRadioMode	smallint	ARRAY[6],   " +
						"unbondedRadioChan	smallint	ARRAY[6]," +
						"	numBondedRadioChan      smallint," +
						"	bondedRadioMode         smallint	ARRAY[2]," +
						"	bondedRadioChan         smallint	ARRAY[2]," +
						"	dateTime		timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						"	primary key (nodeIpAddr));"
				);

				// Keyed on (nodeIpAddr, ifIndex), so there is one row per radio interface; a row
				// inserted without ifIndex gets 5.
				batchStmt.addBatch(" create table NodeSpecificRadioConfig2 (" +
						"	nodeIpAddr		integer		NOT NULL," +
						"	ifIndex         smallint        NOT NULL DEFAULT 5," +
						"	radioMacAddr		varchar,   " +
						"radioTxPower		smallint," +
						"	radioSerialNum		varchar,   " +
						"radioType               varchar," +
						"	antennaDiversity        smallint," +
						"	antType                 smallint,   " +
						"radioRate               smallint," +
						"	manualOverrideRadioFlag     smallint," +
						"	manualOverrideRadioMode     smallint," +
						"	manualOverrideRadioChan     smallint," +
						"	dateTime		timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						"	primary key (nodeIpAddr, ifIndex));"
				);

				// Dropping and recreating a table discards all of its rows; nothing here copies
				// old data into the new layout. The same holds for LinkEiliminationConfig,
				// NodeCapability and NodeEthernetConfig below.
				batchStmt.addBatch("drop table RegionSpecificRadioBounds");
				// ifIndex defaults to 5 here as in NodeSpecificRadioConfig2, the same value older
				// perf rows receive later in this step.
				batchStmt.addBatch(" create table RegionSpecificRadioBounds (" +
						"	nodeIpAddr		integer		NOT NULL," +
						"	ifIndex         smallint        NOT NULL DEFAULT 5," +
						"	numProtocols	smallint,   " +
						"protocols	smallint	ARRAY[3]," +
						"	numChannels	smallint	ARRAY[3],   " +
						"channels	smallint	ARRAY[192]," +
						"	channelMaxPower	smallint	ARRAY[192]," +
						"	channelMinPower	smallint	ARRAY[192],   " +
						"boundsFlag	smallint	ARRAY[192]," +
						"	dateTime		timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						"	primary key (nodeIpAddr, ifIndex));"
				);

				batchStmt.addBatch("drop table LinkEiliminationConfig");
				// Both interface indexes default to 5 and are in the key, so an insert naming only
				// node and neighbour still succeeds, with 5 for each index.
				batchStmt.addBatch("create table LinkEiliminationConfig (" +
						"nodeIpAddr		integer		NOT NULL," +
						"lifIndex	smallint		NOT NULL DEFAULT 5," +
						"rifIndex	smallint		NOT NULL DEFAULT 5," +
						"neighborIpAddr		integer	NOT NULL," +
						"dateTime		timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						"primary key (nodeIpAddr, neighborIpAddr, lifIndex, rifIndex));"
				);

				// NodeCapability is dropped with its rows, and no step in this method creates it
				// again.
				batchStmt.addBatch("drop table NodeCapability");
				// Its place inside the batch does not matter to this method. version only becomes
				// "4.00" after executeBatch returns without throwing.
				batchStmt.addBatch("update DatabaseVersion set version = 4.00");

				batchStmt.addBatch("drop table NodeEthernetConfig");
				// The recreated table keeps ipRange NOT NULL DEFAULT 0, the column the 1.5 step
				// had added to the old table.
				batchStmt.addBatch("create table NodeEthernetConfig (" +
						"nodeIpAddr		integer		NOT NULL," +
						"qosType	smallint," +
						"macAddr      	varchar			Array[4]," +
						"ipRange        integer         NOT NULL DEFAULT 0," +
						"dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						"primary key (nodeIpAddr));"
				);

				// Rows that existed before this version get ifIndex 5. That is the same value the
				// ifIndex columns created in this step take by default.
				batchStmt.addBatch("update RadioPerf set ifIndex = 5");
				batchStmt.addBatch("update NodeToNodePerformance set ifIndex = 5");

				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.00";
			}

			// The 4.00 step creates GeminiVlanConfig, keyed on (nodeIpAddr, ifIndex), and
			// GeminiVlanInfo, keyed on (nodeIpAddr, ifIndex, vlanId).
			if(version.compareTo("4.00") == 0) {
				batchStmt = conn.createStatement();

				batchStmt.addBatch(" create table GeminiVlanConfig (" +
						"	nodeIpAddr		integer		NOT NULL," +
						"	ifIndex		smallint        NOT NULL, " +
						"pvid	smallint," +
						"	tagged smallint," +
						"	dateTime		timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						"	primary key (nodeIpAddr, ifIndex));"
				);

				batchStmt.addBatch(" create table GeminiVlanInfo (" +
						"	nodeIpAddr		integer		NOT NULL," +
						"	ifIndex         smallint        NOT NULL, " +
						"vlanId		smallint        NOT NULL," +
						"	vlanState	smallint," +
						"	dateTime		timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						"	primary key (nodeIpAddr, ifIndex, vlanId));"
				);
				batchStmt.addBatch("update DatabaseVersion set version = 4.01");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.01";
			}

			// The 4.01 step adds three columns to ControllerSpecificInfo, creates
			// NeighborMeshInfo, and adds dfsEnabled and caRecoveryEnable.
			if(version.compareTo("4.01") == 0) {
				batchStmt = conn.createStatement();

				batchStmt.addBatch("alter table ControllerSpecificInfo add column ctrlMgmtVlanTag integer");
				batchStmt.addBatch("alter table ControllerSpecificInfo add column ctrlMgmtVlanState smallint");
				batchStmt.addBatch("alter table ControllerSpecificInfo add column ctrlGroupName varchar");

				// homeMeshId is in the key with cUniqueId and meshId, so all three are non-null.
				// dfsEnable starts at 0.
				batchStmt.addBatch(" create table NeighborMeshInfo (" +
						"cUniqueId         integer         NOT NULL," +
						"meshId	    integer," +
						"homeMeshId        integer," +
						"dateTime   timestamp   DEFAULT(CURRENT_TIMESTAMP)," +
						"dfsEnable    smallint NOT NULL default 0," +
						"primary key (cUniqueId,meshId,homeMeshId));"
				);

				batchStmt.addBatch("update DatabaseVersion set version = 4.02");
				batchStmt.addBatch("alter table MeshwideMiscConfig add column dfsEnabled smallint NOT NULL DEFAULT 0");
				// DEFAULT(0) means the same as DEFAULT 0; the parentheses are optional.
				batchStmt.addBatch("alter table RadioConfig2 add column caRecoveryEnable smallint NOT NULL DEFAULT(0)");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.02";
			}

			// The 4.02 step adds mobilityDomain to MeshwideMiscConfig, null for existing rows.
			if(version.compareTo("4.02") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table MeshwideMiscConfig add column mobilityDomain varchar");
				batchStmt.addBatch("update DatabaseVersion set version = 4.03");
				batchStmt.executeBatch();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.03";
			}
			// The 4.03 step adds a count and a sixteen-element array. The count is NOT NULL with
			// 0, and the array starts as null.
			if(version.compareTo("4.03") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table MeshwideMiscConfig add column numReservedDfsChans smallint NOT NULL default 0");
				batchStmt.addBatch("alter table MeshwideMiscConfig add column reservedDfsChans smallint ARRAY[16]");
				batchStmt.addBatch("update DatabaseVersion set version = 4.04");
				batchStmt.executeBatch();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.04";
			}
			// The 4.04 step creates ApStationMobilityHistory.
			if(version.compareTo("4.04") == 0) {
				batchStmt = conn.createStatement();
				// Keyed on (cUniqueId, eventtime). Two events for one cUniqueId with the same
				// eventtime collide, and the second insert fails.
				batchStmt.addBatch("create table ApStationMobilityHistory (" +
						"cUniqueId           integer NOT NULL," +
						"eventtime           timestamp NOT NULL," +
						"apManagementIp      integer," +
						"stationMacAddress   varchar," +
						"bssid               bigint," +
						"homebssid           bigint," +
						"homeForeignStatus   integer," +
						"dateTime timestamp DEFAULT(CURRENT_TIMESTAMP)," +
						"primary key (cUniqueId, eventtime));"
				);
				batchStmt.addBatch("update DatabaseVersion set version = 4.05");
				batchStmt.executeBatch();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.05";
			}
			// The 4.05 step creates a list keyed on node, mode and channel, so each channel
			// appears once per mode for a node.
			if(version.compareTo("4.05") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("create table MeshwideMobileScanList (" +
						"nodeIpAddr           integer NOT NULL," +
						"mode         smallint NOT NULL," +
						"channel      smallint NOT NULL," +
						"dateTime timestamp DEFAULT(CURRENT_TIMESTAMP)," +
						"primary key (nodeIpAddr, mode, channel));"
				);
				batchStmt.addBatch("update DatabaseVersion set version = 4.06");
				batchStmt.executeBatch();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.06";
			}
			// The 4.06 step adds mobilityPassPhrase, null for existing rows.
			if(version.compareTo("4.06") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table MeshwideMiscConfig add column mobilityPassPhrase varchar");
				batchStmt.addBatch("update DatabaseVersion set version = 4.07");
				batchStmt.executeBatch();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.07";
			}
			// The 4.07 step adds interop, 0 for existing rows.
			if(version.compareTo("4.07") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table MeshwideMiscConfig add column interop smallint NOT NULL default 0");
				batchStmt.addBatch("update DatabaseVersion set version = 4.08");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.08";

			}
			// The 4.08 step creates the controller interface and tunnel stats tables, each
			// numbered from a sequence created just before it.
			if(version.compareTo("4.08") == 0) {
				batchStmt = conn.createStatement();
				//for controller
				batchStmt.addBatch("CREATE SEQUENCE ControllerIntfStats_SerNo_seq;");
				// Rows are told apart only by SerNo. Packet and byte counters are bigint, while
				// drop and error counters are integer.
				batchStmt.addBatch("create table ControllerIntfStats ( "+
						"SerNo    "+ "	integer	DEFAULT nextval('ControllerIntfStats_SerNo_seq') NOT NULL,	"+
						"cUniqueId      integer NOT NULL, "+
						"intfId	integer, "+
						"txpkts  bigint, "+
						"txbytes bigint,"+
						"txdrppkts integer,"+
						"rxpkts   bigint, "+
						"rxbytes  bigint,"+
						"rxdrppkts integer,"+
						"rxerrors integer,"+
						"dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),"+
						"primary key (SerNo) "+
						");");

				batchStmt.addBatch("CREATE SEQUENCE ControllerTunnelStats_SerNo_seq;");
				batchStmt.addBatch("create table ControllerTunnelStats ( "+
						"SerNo    "+ "	integer	DEFAULT nextval('ControllerTunnelStats_SerNo_seq') NOT NULL,	"+
						"cUniqueId      integer NOT NULL, "+
						"remoteIpAddress	integer, "+
						"tunneltxpkts  bigint, "+
						"tunneltxbytes bigint, "+
						"tunneltxdrppkts integer, "+
						"tunnelrxpkts   bigint, "+
						"tunnelrxbytes  bigint,"+
						"tunnelrxdrppkts integer,"+
						"tunnelrxerrors integer,"+
						"dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),"+
						"primary key (SerNo)"+
						");");
				batchStmt.addBatch("update DatabaseVersion set version = 4.09");
				batchStmt.executeBatch();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.09";
			}
			// The 4.09 step adds serialNo and upTime, both NOT NULL with 0 for existing rows, to
			// StaStats and the three AP perf tables.
			if(version.compareTo("4.09") == 0) {
				batchStmt = conn.createStatement();

				//for ap
				batchStmt.addBatch("alter table StaStats add column serialNo	integer    NOT NULL default 0");
				batchStmt.addBatch("alter table ApRadioPerf add column serialNo	integer       NOT NULL default 0");
				batchStmt.addBatch("alter table ApEthPerf add column serialNo	integer       NOT NULL default 0");
				batchStmt.addBatch("alter table ApVapPerf add column serialNo	integer       NOT NULL default 0");
				batchStmt.addBatch("alter table StaStats add column upTime	bigint    NOT NULL default 0");
				batchStmt.addBatch("alter table ApRadioPerf add column upTime	bigint    NOT NULL default 0");
				batchStmt.addBatch("alter table ApEthPerf add column upTime	bigint    NOT NULL default 0");
				batchStmt.addBatch("alter table ApVapPerf add column upTime	bigint    NOT NULL default 0");
				batchStmt.addBatch("update DatabaseVersion set version = 4.10");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.10";
			}
			// The 4.10 step adds nativeVlanId to VlanTrunk; existing rows get 1, not 0.
			if(version.compareTo("4.10") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table VlanTrunk add column nativeVlanId smallint NOT NULL DEFAULT 1");
				batchStmt.addBatch("update DatabaseVersion set version = 4.11");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.11";
			}
			// The 4.11 step creates the two linear gateway tables and writes the first version
			// text that has two dots.
			if(version.compareTo("4.11") == 0) {
				batchStmt = conn.createStatement();


				//for gateway_server
				batchStmt.addBatch("create table LinearGroupConfig ("+
						"nodeIpAddr         integer         NOT NULL,"+
						"state              integer         NOT NULL,"+
						"gwiIndex           integer,"+
						"gwiCount           integer,"+
						"groupName          varchar,"+
						"dateTime	    timestamp	DEFAULT(CURRENT_TIMESTAMP),"+
						"primary key (nodeIpAddr)"+
						");");
				// Keyed on (nodeIpAddr, ifIndex), so a node holds one gwiIpAddress per ifIndex.
				batchStmt.addBatch("create table LinearGwiIpAddrList ("+
						"nodeIpAddr         integer         NOT NULL,"+
						"ifIndex            integer         NOT NULL,"+
						"gwiIpAddress       integer,"+
						"dateTime	    timestamp	DEFAULT(CURRENT_TIMESTAMP),"+
						"primary key (nodeIpAddr, ifIndex)"+
						");");
				// This value is quoted because 4.11.1 is not a valid SQL numeric literal; the
				// other steps write a bare number. From here on the chain holds a version that
				// Float.parseFloat cannot read.
				batchStmt.addBatch("update DatabaseVersion set version = '4.11.1'");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.11.1";
				// Records that this call has already created LinearGroupConfig and
				// LinearGwiIpAddrList. The 4.20 step reads it so that it does not create them a
				// second time in the same run.
				linearVersion = "4.11.1";
			}			

			// The 4.11.1 step creates the CPE pre-config, diagnostics, VAP, security and AP-to-CPE
			// tables and adds apSerialInt to StaStats.
			if(version.compareTo("4.11.1") == 0) {
				batchStmt = conn.createStatement(); 

				batchStmt.addBatch("create table CpePreConfigParam ("+
						"cpeSerialInt        integer	NOT NULL,"+
						"lanIpAddr           integer,"+
						"lanDhcpServerState  smallint,"+
						"lanPoolStartAddr    integer,"+
						"lanPoolEndAddr      integer,"+
						"wanIpAddr           integer,"+
						"wanIpMask           integer,"+
						"wanIpGateway        integer,"+
						"wanDhcpClientEnable smallint,"+
						"dhcpRenewalTime     integer,"+
						"dnsPrimary          integer,"+
						"dnsSecondary        integer,"+
						"natState            smallint,"+
						"natIpAddr           integer,"+
						"radioMode           smallint,"+
						"radioChan           smallint,"+
						"dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),"+
						"primary key (cpeSerialInt)"+
						");");

				batchStmt.addBatch("CREATE SEQUENCE CpeDiagPerf_SerNo_seq;");
				// Neighbour MAC, RSSI and channel are stored as three separate ten-element arrays,
				// with numAps beside them. Nothing in the schema ties the arrays to each other or
				// to the count.
				batchStmt.addBatch("create table CpeDiagPerf ("+
						"SerNo          integer		DEFAULT nextval('CpeDiagPerf_SerNo_seq') NOT NULL,"+
						"cpeSerialInt          integer         NOT NULL,"+
						"numAps     	smallint,"+
						"rxBytes         bigint,"+
						"txBytes         bigint,"+
						"rxFrames        integer,"+
						"txFrames        integer,"+
						"rssiAssociatedAp    smallint,"+
						"rxErrors        integer,"+
						"txErrors        integer,"+
						"dataRate        smallint,"+
						"neighborApMacAddr      bigint    ARRAY[10],"+
						"neighborApRssi         smallint  ARRAY[10],"+
						"neighborApChannel      smallint  ARRAY[10],"+
						"dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),"+
						"primary key (SerNo)"+
						");");

				// CpeVapConfig and CpeSecurityConfig each hold one row per cpeSerialInt.
				batchStmt.addBatch("create table CpeVapConfig ("+
						"cpeSerialInt       integer	NOT NULL,"+
						"SSID              varchar,"+
						"opRate            integer,"+
						"fragThreshold     smallint,"+
						"rtsThreshold      smallint,"+
						"agingInterval     integer,"+
						"superG            smallint,"+
						"ipRange             integer,"+
						"dateTime	    timestamp	DEFAULT(CURRENT_TIMESTAMP),"+
						"primary key (cpeSerialInt)"+
						");");

				batchStmt.addBatch("create table CpeSecurityConfig ("+
						"cpeSerialInt       integer	NOT NULL,"+
						"keyInputType      smallint,"+
						"authType          smallint, "+
						"cipherSetting     smallint,"+
						"encryptionSetting smallint,"+
						"encryptionKey1    varchar,"+
						"encryptionKey2    varchar,"+
						"encryptionKey3    varchar,"+
						"encryptionKey4    varchar,"+
						"passPhrase        varchar,"+
						"defaultKeyId      smallint,"+
						"eapType           integer,"+
						"dateTime	        timestamp	DEFAULT(CURRENT_TIMESTAMP),"+
						"primary key (cpeSerialInt)"+
						");");

				// Keyed on (apSerialInt, cpeSerialInt), so a CPE may appear under several APs;
				// cpeSerialStr is required.
				batchStmt.addBatch("create table ApCpeConfig ("+
						"apSerialInt       integer	NOT NULL,"+
						"cpeSerialInt      integer	NOT NULL,"+
						"cpeSerialStr      varchar        NOT NULL,"+
						"priority          smallint,"+
						"apCpeSlaUploadRate         smallint,"+
						"apCpeSlaDownloadRate       smallint, "+
						"apCpeSlaGuaranteeType     smallint,"+
						"dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),"+
						"primary key (apSerialInt, cpeSerialInt)"+
						");");

				// Nullable with no default, so existing StaStats rows hold null.
				batchStmt.addBatch("alter table StaStats add column apSerialInt	integer");
				batchStmt.addBatch("update DatabaseVersion set version = 4.12");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.12";
			}	

			// The 4.12 step creates CpeInfo, CpeMiscConfig, CpeUserManagement and FtCpeEvents, the
			// SLA and CPE config tables, and the nas, radcheck, radreply, radgroupcheck,
			// radgroupreply and usergroup tables with their sequences and indexes.
			if(version.compareTo("4.12") == 0) {
				batchStmt = conn.createStatement();

				// Keyed on cpeSerial. macAddress here is bigint, while CpeMiscConfig stores its
				// MAC columns as varchar.
				batchStmt.addBatch("create table CpeInfo ("+
						"cpeSerial           integer	NOT NULL,"+
						"cpeProdId           integer,"+
						"cpeName             varchar,"+
						"cpeIpAddress        integer,"+
						"preload             boolean,"+
						"standAloneCpe       boolean,"+
						"writeToFile         boolean,"+
						"username            varchar,"+
						"password            varchar,"+
						"macAddress          bigint,"+
						"cpeSerialStr        varchar,"+
						"searchField1        varchar,"+
						"searchField2        varchar,"+
						"searchField3       varchar,"+
						"dateTime	    timestamp	DEFAULT(CURRENT_TIMESTAMP),"+
						"primary key (cpeSerial)"+
						");");

				batchStmt.addBatch("create table CpeMiscConfig ("+
						"cpeSerialInt	integer	NOT NULL,"+
						"swVersion     	varchar,"+
						"hwVersion         varchar,"+
						"radioMacAddr      varchar,"+
						"ethMacAddr        varchar,"+
						"tlvVersion 	   integer, "+
						"nodeMemSize 	   integer, "+
						"nodeFlashSize 	   integer, "+
						"intModelNo 	   integer, "+
						"modelNo           varchar, "+
						"prodSubId 	   integer, "+
						"bootVer           varchar,"+
						"lastSetConfigTime bigint DEFAULT 0,"+
						"dateTime   timestamp   DEFAULT(CURRENT_TIMESTAMP),"+
						"primary key (cpeSerialInt));"
						); 

				// Rows inserted without username or password take the column defaults.
				batchStmt.addBatch("create table CpeUserManagement ("+
						"cpeSerialInt	integer		NOT NULL,"+
						"username	varchar DEFAULT('admin'),"+
						"password	varchar DEFAULT('changeme'),"+
						"dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),"+
						"primary key (cpeSerialInt));");

				batchStmt.addBatch("CREATE SEQUENCE CpeEventIndex_Seq;");
				// CPE events follow the FtApEvents layout and are keyed on SerNo from
				// CpeEventIndex_Seq.
				batchStmt.addBatch("create table FtCpeEvents ( "+
						"SerNo       integer     DEFAULT nextval('CpeEventIndex_Seq') NOT NULL, "+
						"cpeSerial   integer, "+
						"serialNoStr     varchar, "+
						"severity    integer, "+
						"date        bigint, "+
						"faultType   integer, "+
						"description varchar, "+
						"primary key (SerNo) "+
						");");

				// vapCpeState starts at 0 on every existing VapConfig row.
				batchStmt.addBatch("alter table VapConfig add column vapCpeState smallint NOT NULL default 0");
				batchStmt.addBatch("update DatabaseVersion set version = 4.13");

				// Keyed on policyName, so each policy name appears once.
				batchStmt.addBatch("CREATE TABLE SLAPolicyTable ("+
						"	policyName	varchar NOT NULL,"+
						"	maxUploadRate	int4,"+
						"	maxDownloadRate	int4,"+
						"	connectionType	varchar,"+
						"primary key(policyName)"+
						");");

				batchStmt.addBatch("create index SLAPolicyTable_policyName on SLAPolicyTable (policyName)");

				// Keyed on the serial number string, unlike the integer-keyed Cpe tables the
				// 4.11.1 step creates.
				batchStmt.addBatch("CREATE TABLE CPEConfigTable ("+
						"	serialNumber	varchar NOT NULL,"+
						"	displayName	varchar,"+
						"	addressField1	varchar,"+
						"	addressField2	varchar,"+
						"	addressField3	varchar,"+
						"	userName	varchar,"+
						"	password	varchar,"+
						"	uploadRate	int4,"+
						"	downloadRate	int4,"+
						"	connectionType	varchar,"+
						"	macFilterType	varchar,"+
						"	transmitPower	varchar,"+

						"        antennaDiversity smallint,"+
						"        radioRate        smallint,"+
						"        rtsThreshold     smallint,"+
						"        ipRange            int4,"+
						"	wanIp		 int4,"+
						"	wanNetmask	 int4,"+
						"	wanGateway	 int4,"+
						"primary key(serialNumber)"+
						");");

				batchStmt.addBatch("create index CPEConfigTable_serialNumber on CPEConfigTable (serialNumber)");

				// One row per CPE serial and MAC pair, and both parts are NOT NULL.
				batchStmt.addBatch("CREATE TABLE MacFilterTable ("+
						"	cpeSerialNumber	varchar NOT NULL,"+
						"	macAddress	varchar NOT NULL,"+
						"primary key(cpeSerialNumber, macAddress)"+
						");");

				batchStmt.addBatch("create index MacFilterTable_cpeSerialNumber on MacFilterTable (cpeSerialNumber)"); 

				// Keyed on the AP and CPE serial strings, so each pairing holds a single priority.
				batchStmt.addBatch("CREATE TABLE APCpeAccessControlTable ("+
						"	apSerialNumber	varchar NOT NULL,"+
						"	cpeSerialNumber	varchar NOT NULL,"+
						"        priority        int4,"+
						"primary key(apSerialNumber, cpeSerialNumber)"+
						");");

				batchStmt.addBatch("create index APCpeAccessControlTable_apSerialNumber on APCpeAccessControlTable (apSerialNumber)");

				batchStmt.addBatch("CREATE SEQUENCE nas_seq_id"); 
				// type defaults to 'other'; nasname, shortname and secret must be supplied.
				batchStmt.addBatch("CREATE TABLE nas"+
						"	("+
						"	id		integer DEFAULT nextval('nas_seq_id') NOT NULL,"+
						"	nasname		varchar NOT NULL,"+
						"	shortname	varchar NOT NULL,"+
						"	type		varchar NOT NULL DEFAULT 'other',"+
						"	ports		int4,"+
						"	secret		varchar NOT NULL,"+
						"	community	varchar,"+
						"	description	varchar,"+
						"        primary key(id)"+
						");");

				batchStmt.addBatch("create index nas_nasname on nas (nasname)"); 
				batchStmt.addBatch("CREATE SEQUENCE radcheck_seq_id"); 
				// op defaults to '==' in radcheck and radgroupcheck and to '=' in radreply and
				// radgroupreply. Every text column defaults to the empty string, so NOT NULL is
				// the only rule enforced on their content.
				batchStmt.addBatch("CREATE TABLE radcheck ("+
						"	id		integer	DEFAULT nextval('radcheck_seq_id') NOT NULL," +
						"	UserName	varchar NOT NULL DEFAULT ''," +
						"	Attribute	varchar NOT NULL DEFAULT ''," +
						"	op		varchar NOT NULL  DEFAULT '=='," +
						"	Value		varchar NOT NULL DEFAULT ''," +
						"primary key(id)" +
						");"); 

				// Indexes the user name together with Attribute; the other three indexes follow
				// the same pattern for their name column.
				batchStmt.addBatch("create index radcheck_UserName on radcheck (UserName, Attribute)");
				batchStmt.addBatch("CREATE SEQUENCE radreply_seq_id"); 

				batchStmt.addBatch("CREATE TABLE radreply ("+
						"	id		integer DEFAULT nextval('radreply_seq_id') NOT NULL,"+
						"	UserName	varchar NOT NULL DEFAULT ''," +
						"	Attribute	varchar NOT NULL DEFAULT ''," +
						"	op		varchar  NOT NULL DEFAULT '='," +
						"	Value		varchar NOT NULL DEFAULT ''," +
						"primary key(id)" +
						");"); 

				batchStmt.addBatch("create index radreply_UserName on radreply (UserName, Attribute)"); 
				batchStmt.addBatch("CREATE SEQUENCE radgroupcheck_seq_id"); 

				batchStmt.addBatch("CREATE TABLE radgroupcheck ("+
						"	id		integer DEFAULT nextval('radgroupcheck_seq_id') NOT NULL,"+
						"	GroupName	varchar NOT NULL DEFAULT ''," +
						"	Attribute	varchar NOT NULL DEFAULT  ''," +
						"	op		varchar NOT NULL DEFAULT '=='," +
						"	Value		varchar NOT NULL DEFAULT ''," +
						"        primary key(id)" +
						");"); 

				batchStmt.addBatch("create index radgroupcheck_GroupName on radgroupcheck (GroupName,Attribute)"); 
				batchStmt.addBatch("CREATE SEQUENCE radgroupreply_seq_id"); 

				batchStmt.addBatch("CREATE TABLE radgroupreply ("+
						"	id		integer DEFAULT nextval('radgroupreply_seq_id') NOT NULL, "+
						"	GroupName	varchar NOT NULL DEFAULT '',"+
						"	Attribute	varchar NOT NULL DEFAULT '',"+
						"	op		varchar NOT NULL DEFAULT '=',"+
						"	Value		varchar NOT NULL DEFAULT '',"+
						"        primary key(id)"+
						");"); 

				batchStmt.addBatch("create index radgroupreply_GroupName on radgroupreply (GroupName,Attribute)"); 

				// Keyed on UserName, so in this table a user belongs to at most one group;
				// priority defaults to 0.
				batchStmt.addBatch("CREATE TABLE usergroup ("+
						"	UserName	varchar NOT NULL DEFAULT '',"+
						"	GroupName	varchar NOT NULL DEFAULT '',"+
						"	priority	INTEGER NOT NULL DEFAULT 0,"+
						"        primary key(UserName)"+
						");"); 

				batchStmt.addBatch("create index usergroup_UserName on usergroup (UserName)");

				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.13";
			}

			// The 4.13 step creates CpeCommonParam, CpeMacFilter, PingResults and IperfResults,
			// and adds channelAllocEnable to ControllerMiscConfig and proxyArpState to
			// ApWideConfig.
			if(version.compareTo("4.13") == 0) {
				batchStmt = conn.createStatement();	

				batchStmt.addBatch("create table CpeCommonParam ("+
						"cpeSerialInt   integer NOT NULL,"+
						"autoOrPreConfig    smallint,"+
						"cpeQueryField1     varchar,"+
						"cpeQueryField2     varchar,"+
						"cpeQueryField3     varchar,"+
						"transmitPowerOverrideMode smallint,"+
						"transmitPowerOverride smallint,"+
						"macFilterType     smallint,"+
						"antennaDiversity  smallint,"+
						"cpeNodeName       varchar,"+
						"txRate    integer,"+
						"dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),"+
						"primary key (cpeSerialInt)"+
						");");

				// macAddress is in the key, so it cannot be null and each MAC is listed once per
				// CPE.
				batchStmt.addBatch("create table CpeMacFilter ("+
						"cpeSerialInt   integer NOT NULL,"+
						"macAddress     bigInt,"+
						"dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),"+
						"primary key (cpeSerialInt, macAddress)"+
						");");	

				batchStmt.addBatch("alter table ControllerMiscConfig add column channelAllocEnable smallint");

				batchStmt.addBatch("CREATE SEQUENCE PingResults_SerNo_seq");
				// loss and the round-trip times are real, a single-precision float. Addresses and
				// serials are stored as text here, unlike the integer address columns of many
				// other tables.
				batchStmt.addBatch("create table PingResults ("+
						"SerNo   	integer		DEFAULT nextval('PingResults_SerNo_seq') NOT NULL,"+
						"fromIpAddr	varchar,"+
						"toIpAddr	varchar,"+
						"txPkts  	integer,"+
						"rxPkts  	integer,"+
						"loss    	real,"+
						"roundTripMin	real,"+
						"roundTripAvg	real,"+
						"roundTripMax	real,"+
						"fromSerial      varchar,"+
						"toSerial        varchar,"+
						"dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),"+
						"primary key (SerNo)"+
						");");	

				batchStmt.addBatch("CREATE SEQUENCE IperfResults_SerNo_seq");
				// Each row records two tests, with every field doubled under the suffixes 1 and 2.
				batchStmt.addBatch("create table IperfResults ("+
						"SerNo   	integer		DEFAULT nextval('IperfResults_SerNo_seq') NOT NULL,"+
						"fromIpAddr1	varchar,"+
						"toIpAddr1	varchar,"+
						"fromIpAddr2  	varchar,"+
						"toIpAddr2  	varchar,"+
						"protocol1    	varchar,"+
						"protocol2	varchar,"+
						"thruput1	real,"+
						"thruput2	real,"+
						"fromSerial1      varchar,"+
						"toSerial1        varchar,"+
						"fromSerial2      varchar,"+
						"toSerial2        varchar,"+
						"testType1        integer,"+
						"testType2        integer,"+
						"dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),"+
						"primary key (SerNo)"+
						");");

				batchStmt.addBatch("alter table ApWideConfig add column proxyArpState smallint NOT NULL default 0");
				batchStmt.addBatch("update DatabaseVersion set version = 4.14");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.14";
			}

			// The 4.14 step adds lanIpMask to CpePreConfigParam.
			if(version.compareTo("4.14") == 0) {
				batchStmt = conn.createStatement();	

				batchStmt.addBatch("alter table CpePreConfigParam add column lanIpMask integer");
				batchStmt.addBatch("update DatabaseVersion set version = 4.15");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.15";
			}

			// The 4.15 step adds radiusAcctPort, three DNS columns on ApWideConfig, and the
			// UrlRedirection table.
			if(version.compareTo("4.15") == 0) {
				batchStmt = conn.createStatement();

				batchStmt.addBatch("alter table VapRadiusConfig add column radiusAcctPort integer");

				batchStmt.addBatch("alter table ApWideConfig add column primaryDnsIp integer NOT NULL default 0");
				batchStmt.addBatch("alter table ApWideConfig add column secondaryDnsIp integer NOT NULL default 0");
				batchStmt.addBatch("alter table ApWideConfig add column dnsMode smallint NOT NULL default 0");

				// Keyed on (apSerialInt, vapName). Later steps add columns, retype dnsNameUrl to
				// ARRAY[32], and the 5.35 step moves the file columns out into UrlRedirectionFile.
				batchStmt.addBatch("create table UrlRedirection ("+
						"apSerialInt       integer NOT NULL,"+
						"vapName           varchar,"+
						"homePageUrl       varchar,"+
						"numDnsNameUrl     smallint,"+
						"dnsNameUrl        varchar ARRAY[4],"+
						"dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),"+
						"primary key (apSerialInt,vapName)"+
						");" );

				batchStmt.addBatch("update DatabaseVersion set version = 4.16");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.16";
			}

			// The 4.16 step adds mdpMode, 0 for existing rows.
			if(version.compareTo("4.16") == 0) {
				batchStmt = conn.createStatement();

				batchStmt.addBatch("alter table NodeMiscConfig add column mdpMode smallint NOT NULL DEFAULT 0"); 

				batchStmt.addBatch("update DatabaseVersion set version = 4.17");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.17";
			}

			// The 4.17 step adds loginSuccessUrl, null for existing rows.
			if(version.compareTo("4.17") == 0) {
				batchStmt = conn.createStatement();

				batchStmt.addBatch("alter table UrlRedirection add column loginSuccessUrl varchar"); 

				batchStmt.addBatch("update DatabaseVersion set version = 4.18");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.18";
			}

			// The 4.18 step adds countryCode to CpeMiscConfig.
			if(version.compareTo("4.18") == 0) {
				batchStmt = conn.createStatement();

				batchStmt.addBatch("alter table CpeMiscConfig add column countryCode smallint");

				batchStmt.addBatch("update DatabaseVersion set version = 4.19");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.19";
			}

			// The 4.19 step creates FtPolicyEvents. Its date column is varchar, not the bigint the
			// other Ft event tables use.
			if(version.compareTo("4.19") == 0) {
				batchStmt = conn.createStatement();

				batchStmt.addBatch("CREATE SEQUENCE PolicyEventIndex_Seq");
				batchStmt.addBatch("create table FtPolicyEvents (" +
						"SerNo    integer             DEFAULT nextval('PolicyEventIndex_Seq') NOT NULL," +
						"mac      bigint," +
						"apSerial integer," +
						"date     varchar," +
						"policyName varchar," +
						"alarmState integer," +
						"primary key (SerNo) " +
						");");

				batchStmt.addBatch("update DatabaseVersion set version = 4.20");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.20";
			}	

			if(version.compareTo("4.20") == 0) {
				batchStmt = conn.createStatement();

				// Trace of the test below. A stored "4.11.1" whose linear tables are gone gives
				// versionNumber 0 and leaves linearVersion at "0.0", so both creates are queued. A
				// stored "4.05" walks through the 4.11 step, which sets linearVersion, so neither
				// is queued. A stored "4.15" parses to about 4.15 and fails the first test.
				batchStmt.addBatch("update DatabaseVersion set version = 4.21");
				// versionNumber is the start version parsed near the top, not the version reached
				// during this call. It stays 0 whenever the stored text is not a plain decimal,
				// because Float.parseFloat throws on "4.11.1". It is a float compared with a
				// double literal: a stored "4.11" parses to 4.11f, which widens to about
				// 4.1100001, so the test is false for it. linearVersion equals "4.11.1" when the
				// 4.11 step ran earlier in this same call or a stored "4.11.1" has the tables.
				if((versionNumber < 4.11) && (linearVersion.compareTo("4.11.1") != 0)){
					// These are the same two tables the 4.11 step creates. They are added here
					// only under the start-version check above.
					batchStmt.addBatch("create table LinearGroupConfig ("+
							"nodeIpAddr         integer         NOT NULL,"+
							"state              integer         NOT NULL,"+
							"gwiIndex           integer,"+
							"gwiCount           integer,"+
							"groupName          varchar,"+
							"dateTime	    timestamp	DEFAULT(CURRENT_TIMESTAMP),"+
							"primary key (nodeIpAddr)"+
							");");
					batchStmt.addBatch("create table LinearGwiIpAddrList ("+
							"nodeIpAddr         integer         NOT NULL,"+
							"ifIndex            integer         NOT NULL,"+
							"gwiIpAddress       integer,"+
							"dateTime	    timestamp	DEFAULT(CURRENT_TIMESTAMP),"+
							"primary key (nodeIpAddr, ifIndex)"+
							");");
				}

				// The nextval text in the radacct create below must match this sequence name
				// exactly.
				batchStmt.addBatch("CREATE SEQUENCE radaccnt_seq_id;");


				// NASIPAddress and FramedIPAddress use PostgreSQL's INET type, and the start and
				// stop times are timestamps with time zone, unlike the integer addresses and plain
				// timestamps elsewhere in this schema.
				batchStmt.addBatch("CREATE TABLE radacct ("+
						"	RadAcctId			integer DEFAULT nextval('radaccnt_seq_id') NOT NULL,"+
						"	AcctSessionId			VARCHAR(32) NOT NULL,"+
						"	AcctUniqueId			VARCHAR(32) NOT NULL,"+
						"	UserName			VARCHAR(253),"+
						"	Realm				VARCHAR(64),"+
						"	NASIPAddress			INET NOT NULL,"+
						"	NASPortId			VARCHAR(15),"+
						"	NASPortType			VARCHAR(32),"+
						"	AcctStartTime			TIMESTAMP with time zone,"+
						"	AcctStopTime			TIMESTAMP with time zone,"+
						"	AcctSessionTime			BIGINT,"+
						"	AcctAuthentic			VARCHAR(32),"+
						"	ConnectInfo_start		VARCHAR(50),"+
						"	ConnectInfo_stop		VARCHAR(50),"+
						"	AcctInputOctets			BIGINT,"+
						"	AcctOutputOctets		BIGINT,"+
						"	CalledStationId			VARCHAR(50),"+
						"	CallingStationId		VARCHAR(50),"+
						"	AcctTerminateCause		VARCHAR(32),"+
						"	ServiceType			VARCHAR(32),"+
						"	FramedProtocol			VARCHAR(32),"+
						"	FramedIPAddress			INET,"+
						"	AcctStartDelay			BIGINT,"+
						"	AcctStopDelay			BIGINT,"+
						"	primary key(RadAcctId)"+
						");");

				batchStmt.addBatch("create index radacct_UserName on radacct (UserName);");

				// Keyed on policyName, which holds at most 64 characters.
				batchStmt.addBatch(
						"CREATE TABLE DisassocPolicyTable (" +
								"   policyName VARCHAR(64) NOT NULL," +
								"   policyType smallint," +
								"   policyValue int4," +
								"   monitoringTime int4," +
								"primary key(policyName)" +
								");");


				// Keyed on actionName, so there is one row per action name.
				batchStmt.addBatch(
						"CREATE TABLE PolicyActionTable (" +
								"   actionName VARCHAR(64) NOT NULL," +
								"   action smallint," +
								"   alarmEnable smallint," +
								"primary key(actionName)" +
								");");

				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.21";
			}

			// The 4.21 step creates VlanAclConfig and writes the second version text with two
			// dots, so a stored text from here on again fails parseFloat.
			if(version.compareTo("4.21") == 0) {
				batchStmt = conn.createStatement();	
				// vlanId is in the key, so each VAP holds one ACL policy row per VLAN.
				batchStmt.addBatch(" create table VlanAclConfig (" +
						" apSerialInt       integer NOT NULL," +
						" vapName           varchar," +
						" vlanId   integer," +
						" aclPolicy     smallint," +
						" dateTime	    timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						" primary key (apSerialInt,vapName,vlanId));"
				);

				batchStmt.addBatch("alter table VapConfig add column  vlanAclPolicy smallint");	

				// Quoted for the same reason as '4.11.1': a value with two dots is not a numeric
				// literal.
				batchStmt.addBatch("update DatabaseVersion set version = '4.21.1'");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.21.1";

			}

			// The 4.21.1 step creates GeminiMiscConfig, one row per node.
			if(version.compareTo("4.21.1") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("create table GeminiMiscConfig (" +
						"	nodeIpAddr		integer		NOT NULL," +
						"   hybridVlanState	smallint," +
						"   mobilityScanState	smallint," +
						"	dateTime		timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						"	primary key (nodeIpAddr));"
				);
				batchStmt.addBatch("update DatabaseVersion set version = 4.22");

				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.22";
			}

			// The 4.22 step adds three power-related columns and clears lastsetconfigtime.
			if(version.compareTo("4.22") == 0) {
				batchStmt = conn.createStatement();

				batchStmt.addBatch("alter table ApWideConfig add column dynamicPowerControl boolean");
				batchStmt.addBatch("alter table ApWideConfig add column operDataTxPower smallInt");
				batchStmt.addBatch("alter table VapConfig add column  vapTxPower smallint");
				// There is no where clause, so every nodemiscconfig row gets 0. The 5.00 step does
				// the same reset again.
				batchStmt.addBatch("update nodemiscconfig set lastsetconfigtime = 0");
				batchStmt.addBatch("update DatabaseVersion set version = 4.23");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.23";
			}

			// The 4.23 step creates the new gateway server tables and gives AccessPointConfig a
			// nodeSerial column.
			if(version.compareTo("4.23") == 0) {
				batchStmt = conn.createStatement();
				//for gateway_server
				batchStmt.addBatch("create table NewGatewayServerConfig ("+
						"nodeIpAddr         integer         NOT NULL,"+
						"groupId            smallint        NOT NULL,"+
						"groupName          varchar,"+
						"numIntf            smallint, "+
						"keyFlag            smallint,"+
						"keyStr             varchar, "+
						"gwSrvPriIp         integer, "+
						"gwSrvFlag          smallint,"+
						"gwSrvSecIp         integer, "+
						"gwSrvPortNum       integer, "+
						"gwSrvIpMask        integer, "+
						"gwSrvDefaultGwIp   integer, "+
						"gwRedundancyFlag   smallint,"+
						"dateTime	    timestamp DEFAULT(CURRENT_TIMESTAMP),"+
						"primary key (nodeIpAddr, groupId));"
						);
				// Keyed on nodeIpAddr alone, so each node holds one interface row even though
				// groupId is required.
				batchStmt.addBatch("create table NewGatewayInterfaceConfig ("+
						"nodeIpAddr         integer         NOT NULL,"+
						"groupId            smallint        NOT NULL,"+
						"groupName          varchar,"+
						"intfId             smallint, "+
						"intfIp             integer,"+
						"intfIpMsk          integer, "+
						"intfIpDefgw        integer,"+
						"intfPortNum        smallint, "+
						"capacity           integer, "+
						"intfSrvPriIp       integer, "+
						"intfSrvSecIp       integer, "+
						"gwRedundancyFlag   smallint, "+
						"dateTime	    timestamp DEFAULT(CURRENT_TIMESTAMP),"+
						"primary key (nodeIpAddr));"
						);
				// Keyed on (nodeIpAddr, groupId, intfId), so a server group lists its interfaces
				// one per intfId.
				batchStmt.addBatch("create table NewGatewaySrvInterface ("+
						"nodeIpAddr         integer         NOT NULL,"+
						"groupId            smallint        NOT NULL,"+
						"groupName          varchar,"+
						"intfId             smallint, "+
						"intfIp             integer,"+
						"intfIpMsk          integer, "+
						"intfIpDefgw        integer,"+
						"intfPortNum        smallint, "+
						"capacity           integer, "+
						"dateTime	    timestamp DEFAULT(CURRENT_TIMESTAMP),"+
						"primary key (nodeIpAddr, groupId, intfId));"
						);
				// NOT NULL with default 0, so the add succeeds on a table that already has rows;
				// the update that follows then replaces that 0.
				batchStmt.addBatch("alter table AccessPointConfig add column nodeSerial integer not null default 0");
				// This runs after nodeSerial exists and fills it for rows that predate it;
				// otherwise those rows would keep the default 0. Both columns are integers, so the
				// copy needs no conversion.
				batchStmt.addBatch("update AccessPointConfig set nodeserial = nodeipaddress");
				batchStmt.addBatch("update DatabaseVersion set version = 4.24");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.24";
			}      

			// The 4.24 step creates the DHCP server table and two map tables that depend on it by
			// foreign key.
			if(version.compareTo("4.24") == 0) {
				batchStmt = conn.createStatement();
				// grpName has no NOT NULL of its own but is part of the key, so every row needs a
				// group name.
				batchStmt.addBatch(
						"create table FwcsDhcpServerConfig ("+
								"cUniqueId	integer		NOT NULL,"+
								"grpName		varchar,"+
								"subNetMask	integer," +
								"primaryDns      integer, "+
								"secondaryDns    integer," +
								"tertiaryDns	integer, "+
								"vlanId          smallint, "+
								"leaseTime	integer,"+
								"routerIp	integer, "+
								"dateTime	timestamp 	DEFAULT(CURRENT_TIMESTAMP)," +
								"primary key (cUniqueId, grpName));");

				// This references FwcsDhcpServerConfig, so it must stay after that create. The
				// referenced pair (cUniqueId, grpName) is that table's primary key. The range
				// table below follows the same rule.
				batchStmt.addBatch(
						"create table FwcsDhcpMacIpMap ("+
								"cUniqueId	integer		NOT NULL,"+
								"grpName		varchar,"+
								"macAddr         bigint,"+
								"ipAddr		integer, "+
								"dateTime	timestamp 	DEFAULT(CURRENT_TIMESTAMP)," +
								"primary key (cUniqueId, grpName, macAddr),"+
								"FOREIGN KEY (cUniqueId, grpName) REFERENCES FwcsDhcpServerConfig (cUniqueId, grpName)" +
								");");

				// Ranges are keyed by startIp within a group, so two ranges in one group cannot
				// share a start address.
				batchStmt.addBatch(
						"create table FwcsDhcpIpRangeMap ("+
								"cUniqueId	integer		NOT NULL,"+
								"grpName		varchar,"+
								"startIp         integer,"+
								"endIp		integer, "+
								"dateTime	timestamp 	DEFAULT(CURRENT_TIMESTAMP)," +
								"primary key (cUniqueId, grpName, startIp),"+
								"FOREIGN KEY (cUniqueId, grpName) REFERENCES FwcsDhcpServerConfig (cUniqueId, grpName)" +
								");");

				batchStmt.addBatch("update DatabaseVersion set version = 4.25");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.25";
			}

			// The 4.25 step creates FwcsRadiusPerClientConfig.
			if(version.compareTo("4.25") == 0) {
				batchStmt = conn.createStatement();
				// Keyed on username alone, so each name has exactly one row.
				batchStmt.addBatch(
						"create table FwcsRadiusPerClientConfig ("+
								" username varchar,"+
								" password varchar,"+
								" authType smallint,"+
								" ldapServerIp integer,"+
								" dateTime timestamp DEFAULT(CURRENT_TIMESTAMP), " +
								" primary key(username));");

				batchStmt.addBatch("update DatabaseVersion set version = 4.26");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.26";
			}

			// apwideconfig in lower case names the same table as ApWideConfig.
			if(version.compareTo("4.26") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table apwideconfig add column antennaType smallint not null default 0");
				batchStmt.addBatch("update DatabaseVersion set version = 4.27");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.27";
			}

			// The 4.27 step creates FwcsVlanConfig, with one row per (cUniqueId, vlanId).
			if(version.compareTo("4.27") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("create table FwcsVlanConfig ( "+
						" cUniqueId	integer		NOT NULL," +
						" vlanId  smallint,"+
						" ipAddr integer,"+
						" netMask integer,"+
						" dateTime timestamp DEFAULT(CURRENT_TIMESTAMP), " +
						" primary key (cUniqueId, vlanId));");

				batchStmt.addBatch("update DatabaseVersion set version = 4.28");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.28";
			}

			// The 4.28 step adds antennaGain and cableLoss, both NOT NULL with 0 for existing
			// rows.
			if(version.compareTo("4.28") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table apwideconfig add column antennaGain smallint not null default 0");
				batchStmt.addBatch("alter table apwideconfig add column cableLoss smallint not null default 0");
				batchStmt.addBatch("update DatabaseVersion set version = 4.29");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.29";
			}

			// The 4.29 step adds multicastrate to VapConfig.
			if(version.compareTo("4.29") == 0) {
				batchStmt = conn.createStatement();
				// The new column is nullable with default 0, so existing rows get 0 and later
				// inserts may still store null.
				batchStmt.addBatch("alter table vapconfig add column multicastrate integer default 0");
				batchStmt.addBatch("update DatabaseVersion set version = 4.30");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.30";
			}

			// The 4.30 step creates wlanControllerConfig, one row per cUniqueId.
			if(version.compareTo("4.30") == 0) {
				batchStmt = conn.createStatement();
				//for controller
				batchStmt.addBatch("create table wlanControllerConfig (" +
						"cUniqueId           integer         NOT NULL," +
						"wlanControllerIp      integer," +
						"primary key (cUniqueId));");
				batchStmt.addBatch("update DatabaseVersion set version = 4.31");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.31";
			}    

			// The 4.31 step adds trunkState with no default, so existing rows hold null.
			if(version.compareTo("4.31") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table VapAdvancedConfig add column trunkState smallInt");
				batchStmt.addBatch("update DatabaseVersion set version = 4.32");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "4.32";
			}

			// The 4.32 step adds three bandwidth columns, and the 4.33 step probes for them again
			// before adding, so the two steps can run one after the other.
			if(version.compareTo("4.32") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table RadioConfig2 add column bondedRadioChanBW smallint ARRAY[2]");
				batchStmt.addBatch("alter table RadioConfig2 add column unbondedRadioChanBW smallint ARRAY[6]");
				batchStmt.addBatch("alter table NodeSpecificRadioConfig2 add column manualOverrideRadioChanBW smallint");
				batchStmt.addBatch("update DatabaseVersion set version = 4.33");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1);
				version = "4.33";
			}

			if(version.compareTo("4.33") == 0) {
				// Each column is probed before it is added, because adding a column that is
				// already there fails the whole batch. Each probe is a statement on conn, so its
				// transaction is ended before the next probe and before the batch.
				boolean hasAntennaGain = checkColumn(conn, "NodeSpecificRadioConfig2", "antennaGain");
				DbConnectionMgr.endDbTransaction(conn, 1);

				boolean hasChanBW = checkColumn(conn, "RadioConfig2", "bondedRadioChanBW");
				DbConnectionMgr.endDbTransaction(conn, 1);

				boolean hasUnbondChanBW = checkColumn(conn, "RadioConfig2", "unbondedRadioChanBW");
				DbConnectionMgr.endDbTransaction(conn, 1);

				boolean hasMOvrRadioChanBW = checkColumn(conn, "NodeSpecificRadioConfig2", "manualOverrideRadioChanBW");
				DbConnectionMgr.endDbTransaction(conn, 1);

				// Worked case: coming straight from the 4.32 step in this call, the three
				// bandwidth columns exist, so at most the antennaGain add and the version update
				// are queued.
				batchStmt = conn.createStatement();
				if (!hasAntennaGain) {
					batchStmt.addBatch("alter table NodeSpecificRadioConfig2 add column antennaGain smallint");
				}

				if (!hasChanBW) {
					batchStmt.addBatch("alter table RadioConfig2 add column bondedRadioChanBW smallint ARRAY[2]");
				}

				if (!hasUnbondChanBW) {
					batchStmt.addBatch("alter table RadioConfig2 add column unbondedRadioChanBW smallint ARRAY[6]");
				}

				if (!hasMOvrRadioChanBW) {
					batchStmt.addBatch("alter table NodeSpecificRadioConfig2 add column manualOverrideRadioChanBW smallint");
				}

				batchStmt.addBatch("update DatabaseVersion set version = 4.34");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1);
				version = "4.34";
			}

			// The 4.34 step adds radioState. The 5.08 step later gives it a default of 1.
			if(version.compareTo("4.34") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table NodeSpecificRadioConfig2 add column radioState smallint");
				batchStmt.addBatch("update DatabaseVersion set version = 4.35");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1);
				version = "4.35";
			}

			// The 4.35 step adds cpeStateFlag to VapConfig and clientMac to CpePreConfigParam.
			if(version.compareTo("4.35") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table VapConfig add column cpeStateFlag smallint");
				batchStmt.addBatch("alter table CpePreConfigParam add column clientMac bigint");
				batchStmt.addBatch("update DatabaseVersion set version = 4.36");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1);
				version = "4.36";
			}

			// A database at "4.38" goes through the same step as "4.36" and ends at "5.00".
			// fragThreshold is probed because such a database may already have it.
			if(version.compareTo("4.36") == 0 || version.compareTo("4.38") == 0) {
				// The probe runs before this step's batch is created, and its transaction is ended
				// on the next line whatever the outcome.
				boolean hasFragThreshold = checkColumn(conn, "NodeSpecificRadioConfig2", "fragThreshold");
				DbConnectionMgr.endDbTransaction(conn, 1);
				batchStmt = conn.createStatement();
				// LeoMiscConfig holds one row per node.
				batchStmt.addBatch("create table LeoMiscConfig (" +
						"	nodeIpAddr		integer		NOT NULL," +
						"   mobilityScanState	smallint," +
						"	dateTime		timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						"	primary key (nodeIpAddr));"
				);
				batchStmt.addBatch("create table HybridTrunk (" +
						"	nodeIpAddr		integer		NOT NULL," +
						"   ifIndex	smallint NOT NULL," +
						"   trunk	smallint," +
						"	dateTime		timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						"	primary key (nodeIpAddr, ifIndex));"
				);
				// vrrpId is in the key, so a node may hold several redundancy rows. The 5.26 step
				// adds stpDelay.
				batchStmt.addBatch("create table RedundancyConfig (" +
						"	nodeIpAddr		integer		NOT NULL," +
						"   redundancyState	smallint," +
						"   vrrpId	smallint NOT NULL,"+
						"	priIpAddress	integer,"+
						"	secIpAddress	integer," +
						"   gwServerType       smallint,"+
						"	dateTime		timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						"	primary key (nodeIpAddr, vrrpId));" 
				);
				// One row per node interface: aclState sits beside a bigint array declared with 64
				// elements.
				batchStmt.addBatch("create table VlanAcl (" +
						"	nodeIpAddr	integer		NOT NULL," +
						"   ifIndex	smallint NOT NULL,"+
						"   aclState    smallint," +
						"   acl	    bigint ARRAY[64],"+
						"	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						"	primary key (nodeIpAddr, ifIndex));"
				);
				// guardInterval and aggregationState are added without a probe, so a "4.38"
				// database taking this step must not already have them, or the batch fails.
				batchStmt.addBatch("alter table NodeSpecificRadioConfig2 add column guardInterval smallint");
				batchStmt.addBatch("alter table NodeSpecificRadioConfig2 add column aggregationState smallint");

				if(!hasFragThreshold){
					batchStmt.addBatch("alter table NodeSpecificRadioConfig2 add column fragThreshold smallint");
				}

				batchStmt.addBatch("alter table InterfaceManagerConfig add column jumboFrame smallint");
				batchStmt.addBatch("alter table MeshwideMiscConfig add column mCastState smallint");
				// centreFreq has the same declared size as the channel arrays of
				// RegionSpecificRadioBounds.
				batchStmt.addBatch("alter table RegionSpecificRadioBounds add column centreFreq smallint ARRAY[192]");

				batchStmt.addBatch("update DatabaseVersion set version = 5.00");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.00";
			}

			// The 5.00 step adds MTU and location columns, widens packet counter arrays to bigint,
			// creates CANodeRadioConfig, adds two columns elsewhere and resets lastsetconfigtime.
			if(version.compareTo("5.00") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table NewGatewayServerConfig add column mtuState smallint");
				batchStmt.addBatch("alter table NewGatewayServerConfig add column mtuByteSize integer");

				batchStmt.addBatch("alter table NodeMiscConfig add column latitude integer");
				batchStmt.addBatch("alter table NodeMiscConfig add column longitude integer");
				batchStmt.addBatch("alter table NodeMiscConfig add column altitude integer");
				batchStmt.addBatch("alter table NodeMiscConfig add column height integer"); 

				// The same widening for array columns: each element becomes bigint, so counts
				// above 2147483647 fit. Existing values are converted in place.
				batchStmt.addBatch("alter table StaticRoutePerf alter column rcvPkts type bigint ARRAY[48]");
				batchStmt.addBatch("alter table StaticRoutePerf alter column fwdPkts type bigint ARRAY[48]");
				batchStmt.addBatch("alter table NodeToNodePerformance alter column ipPkts type bigint ARRAY[32]");
				batchStmt.addBatch("alter table NodeToNodePerformance alter column opPkts type bigint ARRAY[32]");
				batchStmt.addBatch("alter table NodeToNodePerformance alter column ipBytes type bigint ARRAY[32]");
				batchStmt.addBatch("alter table NodeToNodePerformance alter column opBytes type bigint ARRAY[32]");
				batchStmt.addBatch("alter table NodeToNodePerformance alter column opPktsDrp type bigint ARRAY[32]");
				batchStmt.addBatch("alter table NodeToNodePerformance alter column totalRetries type bigint ARRAY[32]"); 

				// One row per node interface holding mode, chan and chbw.
				batchStmt.addBatch("create table CANodeRadioConfig (" +
						"	nodeIpAddr	integer		NOT NULL," +
						"   ifIndex	    smallint NOT NULL,"+
						"   mode        smallint," +
						"   chan        smallint," +
						"   chbw        smallint," +
						"	dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						"	primary key (nodeIpAddr, ifIndex));"
				);
				batchStmt.addBatch("alter table MeshwideMiscConfig add column leogeminiInterop smallint");
				batchStmt.addBatch("alter table ControllerInfo add column productId integer");
				// Every nodemiscconfig row gets 0 again, as in the 4.22 step.
				batchStmt.addBatch("update nodemiscconfig set lastsetconfigtime = 0");
				batchStmt.addBatch("update DatabaseVersion set version = 5.01");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.01";
			}

			// The 5.01 step adds a count and a 32-element allocation array beside the older
			// sixteen-element pair in RadioConfig2.
			if(version.compareTo("5.01") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table RadioConfig2 add column numNewNodeListChannelAlloc smallint");
				batchStmt.addBatch("alter table RadioConfig2 add column newNodeListChannelAlloc integer ARRAY[32]");
				batchStmt.addBatch("update DatabaseVersion set version = 5.02");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.02";
			}  

			// The 5.02 step creates NodeEthernetLoopConfig with a required cfgState.
			if(version.compareTo("5.02") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("create table NodeEthernetLoopConfig ("+
						"nodeIpAddr			integer		NOT NULL,"+
						"cfgState           smallint    NOT NULL,"+
						"dateTime		timestamp	DEFAULT(CURRENT_TIMESTAMP),"+
						"primary key (nodeIpAddr)"+
						")"
				);
				batchStmt.addBatch("update DatabaseVersion set version = 5.03");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.03";
			} 

			if(version.compareTo("5.03") == 0) {
				boolean hasCpeSerialInt = checkColumn(conn, "CpeApPriorityConfig", "cpeSerialInt");
				DbConnectionMgr.endDbTransaction(conn, 1);

				batchStmt = conn.createStatement();
				String sqlStr = "";
				// CpeApPriorityConfig is created only when the probe fails. Since a missing table
				// reads as a missing column, the probe on cpeSerialInt stands for the table as a
				// whole.
				if(!hasCpeSerialInt) {
					// Keyed on (cpeSerialInt, ifIndex), so there is one rssi and BSSID per CPE
					// interface.
					batchStmt.addBatch("create table CpeApPriorityConfig (" +
							"cpeSerialInt        integer	NOT NULL," +
							"rssi            smallint," +
							"ifIndex           smallint," +
							"BSSID           bigint," + 
							"dateTime            timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
							"primary key (cpeSerialInt, ifIndex));"
					);
				}

				batchStmt.addBatch("update DatabaseVersion set version = 5.04");

				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1);
				version = "5.04";
			}				

			// The 5.04 step creates FaultsList, FaultSeverityList, FaultEventList, FaultActionList
			// and FtAlarm, and adds an snr array to NodeToNodePerformance.
			if(version.compareTo("5.04") == 0) {
				batchStmt = conn.createStatement();		

				batchStmt.addBatch("create table FaultsList ("+
						"    faultName varchar NOT NULL,"+
						"    faultType integer,"+
						"    classType integer,"+
						"    faultCount integer,"+
						"    faults integer ARRAY[64],"+
						"    dateTime timestamp DEFAULT(CURRENT_TIMESTAMP),"+
						"    primary key (faultName)"+
						");"
				);

				batchStmt.addBatch("create table FaultSeverityList ("+
						"    severityType integer NOT NULL,"+
						"    severityName varchar NOT NULL,"+
						"    severityDesc varchar,"+
						"    dateTime timestamp DEFAULT(CURRENT_TIMESTAMP),"+
						"    primary key (severityType)"+
						");"
				);

				// classId starts as integer here and in FtAlarm. The 5.16 step retypes both to
				// varchar.
				batchStmt.addBatch("create table FaultEventList ("+
						"    faultIdentifier bigint NOT NULL,"+
						"    faultName varchar NOT NULL,"+
						"    faultType integer,"+
						"    classType integer,"+
						"    classId integer,"+
						"    faultCount integer,"+
						"    state integer,"+
						"    faults integer ARRAY[64],"+
						"    dateTime timestamp DEFAULT(CURRENT_TIMESTAMP),"+
						"    primary key (faultIdentifier)"+
						");"
				);

				// ifIndex is in the key, so one fault identifier may hold one action per
				// interface.
				batchStmt.addBatch("create table FaultActionList ("+
						"    faultIdentifier bigint NOT NULL,"+
						"    ifIndex integer,"+
						"    actionType integer,"+
						"    value varchar,"+
						"    secondValue varchar,"+
						"    dateTime timestamp DEFAULT(CURRENT_TIMESTAMP),"+
						"    primary key (faultIdentifier, ifIndex)"+
						");"
				);

				batchStmt.addBatch("create table FtAlarm ("+
						"    alarmIdentifier bigint NOT NULL,"+
						"    faultType integer,"+
						"    faultName varchar,"+
						"    classType integer,"+
						"    classId integer,"+
						"    fault integer,"+
						"    faultInfo varchar,"+
						"    updateTS timestamp,"+
						"    createTS timestamp,"+
						"    sourceIp integer,"+
						"    state integer,"+
						"    dateTime timestamp DEFAULT(CURRENT_TIMESTAMP),"+
						"    primary key (alarmIdentifier)"+
						");"
				);

				batchStmt.addBatch("alter table NodeToNodePerformance add column snr integer ARRAY[32]");							

				batchStmt.addBatch("update DatabaseVersion set version = 5.05");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1);
				version = "5.05";
			}      

			if(version.compareTo("5.05") == 0) {
				// Same probe pattern as the 5.03 step: a missing LinearMobilityConfig table reads
				// as a missing column, and only then is the table created.
				boolean hasNodeIpAddr = checkColumn(conn, "LinearMobilityConfig", "nodeIpAddr");
				DbConnectionMgr.endDbTransaction(conn, 1);

				batchStmt = conn.createStatement();
				String sqlStr = "";
				if(!hasNodeIpAddr) {
					batchStmt.addBatch(
							"create table LinearMobilityConfig ( " +
									"nodeIpAddr         integer         NOT NULL," +
									"state              integer         NOT NULL," +
									"nodeIndex          integer," +
									"nodeCount          integer," +
									"pathIndex          integer," +
									"radio1mac		    bigint," +
									"radio2mac		    integer," +
									"attachRssi         integer," +
									"detachRssi         integer," +
									"dateTime	        timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
									"primary key (nodeIpAddr) );"
					);
				}

				// The column is added NOT NULL with default 0 before the key changes. Every
				// existing row gets ifIndex 0, and because apSerialInt alone was unique, the new
				// key (apSerialInt, ifIndex) is unique too. The default-named key
				// apadvancedconfig_pkey is dropped first, since a table holds one primary key.
				batchStmt.addBatch("alter table ApAdvancedConfig add column ifIndex integer  NOT NULL default 0");
				batchStmt.addBatch("alter table ApAdvancedConfig drop constraint apadvancedconfig_pkey");
				batchStmt.addBatch("alter table ApAdvancedConfig add primary key (apSerialInt, ifIndex)");

				// Same order as for ApAdvancedConfig: add the NOT NULL column with default 0, drop
				// the default-named key, then add the wider key.
				batchStmt.addBatch("alter table ApWideConfig add column ifIndex integer  NOT NULL default 0");
				batchStmt.addBatch("alter table ApWideConfig drop constraint apwideconfig_pkey");
				batchStmt.addBatch("alter table ApWideConfig add primary key (apSerialInt, ifIndex)");

				// VapConfig gets ifIndex, 0 for existing rows, but unlike the two tables above its
				// primary key stays as it was.
				batchStmt.addBatch("alter table VapConfig add column ifIndex integer NOT NULL default 0");

				batchStmt.addBatch("alter table MeshwideMiscConfig add column stpBpduState smallint");

				batchStmt.addBatch("update DatabaseVersion set version = 5.06");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.06";
			}						

			// The 5.06 step creates MobilityView, StaticNodeList and MobileNodeList.
			if(version.compareTo("5.06") == 0) {
				// Ends whatever transaction the previous step left on conn before this step's
				// statement is created; no probe runs in this step.
				DbConnectionMgr.endDbTransaction(conn, 1);

				batchStmt = conn.createStatement();
				String sqlStr = "";				
				batchStmt.addBatch("create table MobilityView ("+
						"    viewId bigint NOT NULL,"+
						"    viewName varchar NOT NULL,"+
						"    description varchar,"+
						"    bgImagePath varchar,"+
						"    screenWidth integer,"+
						"    screenHeight integer,"+
						"    updateTS timestamp,"+
						"    createTS timestamp,"+
						"    dateTime timestamp DEFAULT(CURRENT_TIMESTAMP),"+
						"    primary key (viewId)"+
						");"
				);

				// Both node lists are keyed on (viewId, nodeIpAddr), so a node appears at most
				// once in each list per view.
				batchStmt.addBatch("create table StaticNodeList ("+
						"    viewId bigint NOT NULL,"+
						"    nodeIpAddr integer NOT NULL,"+
						"    nodeSerial varchar,"+
						"    locX integer,"+
						"    locY integer,"+
						"    roleId integer,"+
						"    dateTime timestamp DEFAULT(CURRENT_TIMESTAMP),"+
						"    primary key (viewId, nodeIpAddr)"+
						");"
				);

				batchStmt.addBatch("create table MobileNodeList ("+
						"    viewId bigint NOT NULL,"+
						"    nodeIpAddr integer NOT NULL,"+
						"    nodeSerial varchar,"+
						"    roleId integer,"+
						"    dateTime timestamp DEFAULT(CURRENT_TIMESTAMP),"+
						"    primary key (viewId, nodeIpAddr)"+
						");"
				);

				batchStmt.addBatch("update DatabaseVersion set version = 5.07");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.07";
			}
			// The 5.07 step adds noiseRssiThreshold to RadioConfig, null for existing rows.
			if(version.compareTo("5.07") == 0) {
				batchStmt = conn.createStatement();							
				batchStmt.addBatch("alter table RadioConfig add column noiseRssiThreshold integer");
				batchStmt.addBatch("update DatabaseVersion set version = 5.08");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.08";
			}
			// The 5.08 step creates DcuCommunicationConfig. The 5.14 step probes for this table
			// and creates it only if it is missing.
			if(version.compareTo("5.08") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("create table DcuCommunicationConfig ("+
						"    nodeIpAddr   integer   NOT NULL," +
						"    dcuNodeIpAddr   integer,"+
						"    dcuEnableFlag   smallint,"+
						"    dcuAutoSelectFlag smallint,"+
						"    serverNccIpUrl  varchar,"+
						"    dcuServerPort   integer,"+
						"    serverDnsIp     integer,"+
						"    serverDnsAlternateIp   integer,"+
						"    dateTime timestamp DEFAULT(CURRENT_TIMESTAMP),"+
						"    primary key (nodeIpAddr)"+
						");"
				);	
				// SET DEFAULT only affects rows inserted later; radioState values already stored
				// stay as they are.
				batchStmt.addBatch("alter table NodeSpecificRadioConfig2 alter column radioState set default 1");
				batchStmt.addBatch("alter table EthernetShortcutConfig add column mtuType smallint");
				batchStmt.addBatch("update DatabaseVersion set version = 5.09");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.09";
			} 
			// The 5.09 step adds igmpSnoopState and multiCastAgingTime, 0 for existing rows, and
			// creates NatPortFwdList.
			if(version.compareTo("5.09") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table ApWideConfig add column igmpSnoopState smallint  NOT NULL default 0");
				batchStmt.addBatch("alter table ApWideConfig add column multiCastAgingTime integer  NOT NULL default 0");
				// Keyed on (apSerialInt, vapName, ifIndex), so each VAP interface holds a single
				// row.
				batchStmt.addBatch("create table NatPortFwdList ("+
						"    apSerialInt       integer NOT NULL,"+
						"    vapName           varchar NOT NULL,"+
						"    ifIndex     integer     NOT NULL,"+
						"    appName varchar,"+
						"    startPort integer,"+
						"    endPort integer,"+
						"    protocol integer,"+
						"    ipAddress integer,"+
						"    dateTime timestamp DEFAULT(CURRENT_TIMESTAMP),"+
						"    primary key (apSerialInt, vapName,ifIndex)"+
						");"
				);
				batchStmt.addBatch("update DatabaseVersion set version = 5.10");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.10";
			}

			// The 5.10 step creates the CIS tables, MobileMeshInfoList and the radio analysis and
			// event log tables. The 5.11 step creates the same tables again wherever isTableExists
			// finds one missing.
			if(version.compareTo("5.10") == 0) {
				batchStmt = conn.createStatement();

				// Existing rows get clientLimit 64. The 5.11 step probes this column and adds it
				// only when missing, so both steps can run in one call.
				batchStmt.addBatch("alter table ApWideConfig add column clientLimit smallint  NOT NULL default 64");

				batchStmt.addBatch("create table CisInfo (" +
						"   ipAddress integer NOT NULL," +
						"   cUniqueId integer NOT NULL," +
						"   cisId integer," +
						"   preload boolean," +
						"   writeToFile boolean," +
						"   username varchar," +
						"   password varchar," +
						"   macAddress varchar," +
						"   serialNo varchar," +
						"   productId integer," +
						"   dateTime   timestamp   DEFAULT(CURRENT_TIMESTAMP)," +
						"   primary key (cUniqueId));");

				batchStmt.addBatch("create table NodeCisConfig (" +
						"nodeIpAddr            integer         NOT NULL," +
						"cisIpAddr     integer," +
						"cisIpMask     integer," +
						"cisGatewayIpAddr   integer," +
						"dateTime               timestamp    DEFAULT(CURRENT_TIMESTAMP)," +
						"primary key(nodeIpAddr));"
				);

				batchStmt.addBatch("create table CisMiscConfig ("+
						"cUniqueId    	integer	NOT NULL,"+
						"cisMac         varchar,"+
						"serialNo      varchar,"+
						"swVersion     varchar,"+
						"lastSetConfigTime bigint DEFAULT 0,"+
						"tlvVersion integer, "+
						"statsRefreshInterval integer, "+
						"location varchar, "+
						"phyLocX integer, "+
						"phyLocY integer, "+
						"phyLocA integer,"+
						"nodeMemSize integer, "+
						"nodeFlashSize integer, "+
						"rolloverVer varchar, "+
						"intModelNo integer, "+
						"modelNo varchar, "+
						"prodSubId integer, "+
						"bootVer varchar,"+
						"dateTime   timestamp   DEFAULT(CURRENT_TIMESTAMP),"+
						"primary key (cUniqueId));"
				);

				batchStmt.addBatch("create table CisUserMgmt ("+
						"cUniqueId    	     integer	NOT NULL,"+
						"gusername           varchar DEFAULT('guest'),"+
						"gpassword           varchar,"+
						"dateTime		timestamp	DEFAULT(CURRENT_TIMESTAMP),"+
						"primary key (cUniqueId));"
				);

				batchStmt.addBatch("create table CisSpecificInfo (" +
						"cUniqueId   	integer	     NOT NULL," +
						"cisIpAddr   	integer," +
						"cisIpMask    	integer," +
						"gatewayIpAddr 	integer," +
						"cisName      	varchar," +
						"cisSerialNo  	varchar," +
						"cisId 	   	integer," +
						"dateTime		timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						"primary key (cUniqueId));" 
				);  	                


				batchStmt.addBatch(" CREATE SEQUENCE CisEventIndex_Seq;");
				batchStmt.addBatch(" create table FtCisEvents (" +
						"	SerNo		integer		DEFAULT nextval('CisEventIndex_Seq') NOT NULL," +
						"	cisId		integer," +
						"	cUniqueId	integer," +
						"   serialNoStr     varchar," +
						"	severity	integer," +
						"	date		bigint," +
						"	faultType	integer," +
						"	description	varchar," +
						"	primary key (SerNo));"
				);

				batchStmt.addBatch("create table ControllerCisConfig (" +
						"cUniqueId            integer         NOT NULL," +
						"cisIpAddr     integer," +
						"cisIpMask     integer," +
						"cisGatewayIpAddr   integer," +
						"dateTime               timestamp    DEFAULT(CURRENT_TIMESTAMP)," +
						"primary key(cUniqueId));"
				);

				batchStmt.addBatch("create table CisMobilityAclConfig (" +
						"cUniqueId            integer         NOT NULL," +
						"serialNum     varchar," +
						"certName      varchar," +
						"dateTime               timestamp    DEFAULT(CURRENT_TIMESTAMP)," +
						"primary key(cUniqueId, serialNum));"
				);

				batchStmt.addBatch("create table MobileMeshInfoList (" +
						"    viewId bigint NOT NULL," +
						"    meshId integer NOT NULL," +
						"    meshName varchar," +
						"    dateTime timestamp DEFAULT(CURRENT_TIMESTAMP)," +
						"    primary key (viewId, meshId)" +
						");"
				);

				// As with every nextval default in this file, a sequence named RatFootPrint must
				// exist when this create runs. The 5.13 step later points id at RatFootPrint_id
				// instead.
				batchStmt.addBatch("create table RatFootPrint ( " +
						"id            INTEGER PRIMARY KEY DEFAULT nextval('RatFootPrint'), " +
						"sessionid     varchar(100), " +
						"mobilenodeip  integer, " +
						"staticnodeip  integer, " +
						"timestamp     integer, " +
						"rssi          integer, " +
						"attachinfo    integer, " +
						"channel       integer, " +
						"remoteifid    integer, " +
						"localifid     integer, " +
						"rsvd          integer, " +
						"hopcount      integer " +
						");"
				);

				// The same nextval rule holds here and for EventLogDB and EventLogDBSearchFilter
				// below: each needs a sequence of its own table's name at create time.
				batchStmt.addBatch("create table RadioAnalysisToolConfig ( " +
						"id            INTEGER PRIMARY KEY DEFAULT nextval('RadioAnalysisToolConfig'), " +
						"mobilenodeip  integer, " +
						"sessionid     varchar(100), " +
						"sessionTime   bigint, " +
						"interval      integer, " +
						"period        integer, " +
						"state         integer, " +
						"startTime     integer " +
						");"
				);

				batchStmt.addBatch("create table EventLogDB ( " +
						"id                  INTEGER PRIMARY KEY DEFAULT nextval('EventLogDB'), " +
						"cisId               integer    NOT NULL, " +
						"eventid             bigint,  " +
						"eventts             timestamp,  " +
						"eventloglevel       integer,  " +
						"eventtype           integer,  " +
						"eventsrctype        integer,  " +
						"eventsrc            varchar(100), " +
						"eventlogmsg         varchar(100) " +
						");"
				);

				batchStmt.addBatch("create table EventLogDBSearchFilter ( " +
						"id                  INTEGER PRIMARY KEY DEFAULT nextval('EventLogDBSearchFilter'), " +
						"cUniqueId               integer     NOT NULL, " +
						"searchName         varchar(100), " +
						"searchString       varchar(100) " +
						");"
				);



				batchStmt.addBatch("update DatabaseVersion set version = 5.11");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.11";
			}

			//PMP create table
			if(version.compareTo("5.11") == 0) {
				// The 5.11 step creates the two PMP tables, adds clientLimit if absent, and
				// re-creates any of the 5.10 tables that are missing.
				batchStmt = conn.createStatement();

				// These statements are only queued. addBatch keeps the SQL on the statement until
				// executeBatch, so the endDbTransaction after the clientLimit probe neither sends
				// nor drops them.
				batchStmt.addBatch("create table PmpNodeInfo (nodeIpAddr   integer NOT NULL,nodeType     integer,maxCount     integer,primary key(nodeIpAddr) );");
				batchStmt.addBatch("create table PmpNeighborConfig (nodeIpAddr   integer NOT NULL,neighborIpAddress    integer,neighborSerial       integer,primary key(nodeIpAddr) );");

				// This probe's transaction is ended right after it, before anything is sent, so a
				// failed probe does not block the batch.
				boolean hasClientLimit = checkColumn(conn, "ApWideConfig", "clientLimit");
				DbConnectionMgr.endDbTransaction(conn, 1);
				// Worked case: a database that took the 5.10 step in this call already has
				// clientLimit, so the probe returns true and nothing is queued. A database stored
				// at "5.11" without the column gets it here.
				if (!hasClientLimit) {
					batchStmt.addBatch("alter table ApWideConfig add column clientLimit smallint  NOT NULL default 64");
				}

				//CIS start
				if(!isTableExists("CisInfo")) {
					// When the 5.10 step ran in this same call, each isTableExists probe below
					// finds its table and queues nothing. The batch then holds the PMP tables and
					// the version update, plus clientLimit if it was missing.
					batchStmt.addBatch("create table CisInfo (" +
							"   ipAddress integer NOT NULL," +
							"   cUniqueId integer NOT NULL," +
							"   cisId integer," +
							"   preload boolean," +
							"   writeToFile boolean," +
							"   username varchar," +
							"   password varchar," +
							"   macAddress varchar," +
							"   serialNo varchar," +
							"   productId integer," +
							"   dateTime   timestamp   DEFAULT(CURRENT_TIMESTAMP)," +
							"   primary key (cUniqueId));");
				}

				if(!isTableExists("NodeCisConfig")) {
					batchStmt.addBatch("create table NodeCisConfig (" +
							"nodeIpAddr            integer         NOT NULL," +
							"cisIpAddr     integer," +
							"cisIpMask     integer," +
							"cisGatewayIpAddr   integer," +
							"dateTime               timestamp    DEFAULT(CURRENT_TIMESTAMP)," +
							"primary key(nodeIpAddr));"
					);
				} 

				if(!isTableExists("CisMiscConfig"))	{		
					batchStmt.addBatch("create table CisMiscConfig ("+
							"cUniqueId    	integer	NOT NULL,"+
							"cisMac         varchar,"+
							"serialNo      varchar,"+
							"swVersion     varchar,"+
							"lastSetConfigTime bigint DEFAULT 0,"+
							"tlvVersion integer, "+
							"statsRefreshInterval integer, "+
							"location varchar, "+
							"phyLocX integer, "+
							"phyLocY integer, "+
							"phyLocA integer,"+
							"nodeMemSize integer, "+
							"nodeFlashSize integer, "+
							"rolloverVer varchar, "+
							"intModelNo integer, "+
							"modelNo varchar, "+
							"prodSubId integer, "+
							"bootVer varchar,"+
							"dateTime   timestamp   DEFAULT(CURRENT_TIMESTAMP),"+
							"primary key (cUniqueId));"
					);
				} 

				if(!isTableExists("CisUserMgmt"))	{			
					batchStmt.addBatch("create table CisUserMgmt ("+
							"cUniqueId    	     integer	NOT NULL,"+
							"gusername           varchar DEFAULT('guest'),"+
							"gpassword           varchar,"+
							"dateTime		timestamp	DEFAULT(CURRENT_TIMESTAMP),"+
							"primary key (cUniqueId));"
					);
				} 

				if(!isTableExists("CisSpecificInfo"))	{			
					batchStmt.addBatch("create table CisSpecificInfo (" +
							"cUniqueId   	integer	     NOT NULL," +
							"cisIpAddr   	integer," +
							"cisIpMask    	integer," +
							"gatewayIpAddr 	integer," +
							"cisName      	varchar," +
							"cisSerialNo  	varchar," +
							"cisId 	   	integer," +
							"dateTime		timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
							"primary key (cUniqueId));" 
					);  	                
				}

				// The sequence is created only together with its table. When FtCisEvents exists,
				// CisEventIndex_Seq is taken to exist too, and creating it again would fail the
				// batch.
				if(!isTableExists("FtCisEvents"))	{			

					batchStmt.addBatch(" CREATE SEQUENCE CisEventIndex_Seq;");
					batchStmt.addBatch(" create table FtCisEvents (" +
							"	SerNo		integer		DEFAULT nextval('CisEventIndex_Seq') NOT NULL," +
							"	cisId		integer," +
							"	cUniqueId	integer," +
							"   serialNoStr     varchar," +
							"	severity	integer," +
							"	date		bigint," +
							"	faultType	integer," +
							"	description	varchar," +
							"	primary key (SerNo));"
					);
				} 

				if(!isTableExists("ControllerCisConfig"))		{
					batchStmt.addBatch("create table ControllerCisConfig (" +
							"cUniqueId            integer         NOT NULL," +
							"cisIpAddr     integer," +
							"cisIpMask     integer," +
							"cisGatewayIpAddr   integer," +
							"dateTime               timestamp    DEFAULT(CURRENT_TIMESTAMP)," +
							"primary key(cUniqueId));"
					);
				} 


				if(!isTableExists("CisMobilityAclConfig"))	{
					batchStmt.addBatch("create table CisMobilityAclConfig (" +
							"cUniqueId            integer         NOT NULL," +
							"serialNum     varchar," +
							"certName      varchar," +
							"dateTime               timestamp    DEFAULT(CURRENT_TIMESTAMP)," +
							"primary key(cUniqueId, serialNum));"
					);
				}

				if(!isTableExists("MobileMeshInfoList"))	{
					batchStmt.addBatch("create table MobileMeshInfoList (" +
							"    viewId bigint NOT NULL," +
							"    meshId integer NOT NULL," +
							"    meshName varchar," +
							"    dateTime timestamp DEFAULT(CURRENT_TIMESTAMP)," +
							"    primary key (viewId, meshId)" +
							");"
					);
				} 

				// These four creates keep the nextval defaults of the 5.10 step, so the same-named
				// sequences must exist for any of them that is created here.
				if(!isTableExists("RatFootPrint"))	{			 
					batchStmt.addBatch("create table RatFootPrint ( " +
							"id            INTEGER PRIMARY KEY DEFAULT nextval('RatFootPrint'), " +
							"sessionid     varchar(100), " +
							"mobilenodeip  integer, " +
							"staticnodeip  integer, " +
							"timestamp     integer, " +
							"rssi          integer, " +
							"attachinfo    integer, " +
							"channel       integer, " +
							"remoteifid    integer, " +
							"localifid     integer, " +
							"rsvd          integer, " +
							"hopcount      integer " +
							");"
					);
				} 

				if(!isTableExists("RadioAnalysisToolConfig"))	{				
					batchStmt.addBatch("create table RadioAnalysisToolConfig ( " +
							"id            INTEGER PRIMARY KEY DEFAULT nextval('RadioAnalysisToolConfig'), " +
							"mobilenodeip  integer, " +
							"sessionid     varchar(100), " +
							"sessionTime   bigint, " +
							"interval      integer, " +
							"period        integer, " +
							"state         integer, " +
							"startTime     integer " +
							");"
					);
				} 

				if(!isTableExists("EventLogDB"))	{
					batchStmt.addBatch("create table EventLogDB ( " +
							"id                  INTEGER PRIMARY KEY DEFAULT nextval('EventLogDB'), " +
							"cisId               integer    NOT NULL, " +
							"eventid             bigint,  " +
							"eventts             timestamp,  " +
							"eventloglevel       integer,  " +
							"eventtype           integer,  " +
							"eventsrctype        integer,  " +
							"eventsrc            varchar(100), " +
							"eventlogmsg         varchar(100) " +
							");"
					);
				} 

				if(!isTableExists("EventLogDBSearchFilter"))	{
					batchStmt.addBatch("create table EventLogDBSearchFilter ( " +
							"id                  INTEGER PRIMARY KEY DEFAULT nextval('EventLogDBSearchFilter'), " +
							"cUniqueId               integer     NOT NULL, " +
							"searchName         varchar(100), " +
							"searchString       varchar(100) " +
							");"
					);
				} 
				batchStmt.addBatch("update DatabaseVersion set version = 5.12");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.12";
			}

			// The 5.12 step adds bandwidth to RadioPerf and PortPerformance, null for existing
			// rows, and creates NodeMemCpu and CisRedundancyConfig.
			if(version.compareTo("5.12") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table RadioPerf add column bandwidth integer ");
				batchStmt.addBatch("alter table PortPerformance add column bandwidth integer ");

				// Keyed on nodeIpAddr alone. A second insert for the same node fails the key, so
				// only one memory and CPU row per node can be stored.
				batchStmt.addBatch(" create table NodeMemCpu (" +
						"  nodeIpAddr	integer	NOT NULL," +
						"  memTotal		bigint," +
						"  memUsed		bigint," +
						"  memFree		bigint," +
						"  cpuIdle               integer," +
						"  dateTime timestamp DEFAULT(CURRENT_TIMESTAMP)," +
						"  primary key(nodeIpAddr));"
				);

				// grpId is in the key, so a CIS unique id may hold several redundancy groups.
				batchStmt.addBatch("create table CisRedundancyConfig (" +
						"cUniqueId         integer         NOT NULL," +
						"redundancyState         smallint," +
						"grpId         smallint," +
						"priIpAddress  integer," +
						"secIpAddress  integer," +
						"fmcType	 smallint," +
						"dateTime 	timestamp	DEFAULT(CURRENT_TIMESTAMP)," +
						"primary key (cUniqueId,grpId)"+
						");"
				);

				batchStmt.addBatch("update DatabaseVersion set version = 5.13");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.13";
			}

			// The 5.13 step gives RatFootPrint and RadioAnalysisToolConfig id sequences of their
			// own.
			if(version.compareTo("5.13") == 0) {
				batchStmt = conn.createStatement();

				//alter table to add auto increment
				batchStmt.addBatch("CREATE SEQUENCE RatFootPrint_id");
				// Replaces the id default given when the table was created with the sequence just
				// created, so new rows take ids from RatFootPrint_id. The sequence must exist
				// before this ALTER.
				batchStmt.addBatch("ALTER TABLE RatFootPrint ALTER COLUMN id SET DEFAULT NEXTVAL('RatFootPrint_id');");

				batchStmt.addBatch("CREATE SEQUENCE RatConfig_id");
				// Same order for RadioAnalysisToolConfig: RatConfig_id is created on the line
				// above before the default refers to it.
				batchStmt.addBatch("ALTER TABLE RadioAnalysisToolConfig ALTER COLUMN id SET DEFAULT NEXTVAL('RatConfig_id');");

				batchStmt.addBatch("update DatabaseVersion set version = 5.14");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.14";
			}

			// The 5.14 step adds radioSilenceState and creates DcuCommunicationConfig only when
			// the COUNT(*) probe fails.
			if(version.compareTo("5.14") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table RadioConfig add column radioSilenceState integer ");

				// The COUNT(*) probe runs on conn itself. When it throws, the aborted transaction
				// is ended in the catch so the batch can still run on the same connection. The
				// alter queued just above stays in the batch, because nothing is sent before
				// executeBatch.
				try {
					PreparedStatement stmt1 = conn.prepareStatement("SELECT COUNT(*) FROM DcuCommunicationConfig;");
					// Success means the table is there, as the 5.08 step creates it, and the
					// create in the catch is skipped.
					stmt1.execute();
					// if results exist then skip next query.
				} catch (Exception e) {

					// else Create the table
					System.out.print(e.toString()); //print error
					// This must come before executeBatch: after a failed statement PostgreSQL
					// refuses further commands in the same transaction.
					DbConnectionMgr.endDbTransaction(conn, 2, false);

					// Same layout as the 5.08 create, so a database that reaches this point
					// without the table ends up with the same columns.
					batchStmt.addBatch("create table DcuCommunicationConfig ("+
							"    nodeIpAddr   integer   NOT NULL," +
							"    dcuNodeIpAddr   integer,"+
							"    dcuEnableFlag   smallint,"+
							"    dcuAutoSelectFlag smallint,"+
							"    serverNccIpUrl  varchar,"+
							"    dcuServerPort   integer,"+
							"    serverDnsIp     integer,"+
							"    serverDnsAlternateIp   integer,"+
							"    dateTime timestamp DEFAULT(CURRENT_TIMESTAMP),"+
							"    primary key (nodeIpAddr)"+
							");"
					);
				}	

				batchStmt.addBatch("update DatabaseVersion set version = 5.15");
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.15";
			}

			// The 5.15 step adds channelAllocEnable to CisMiscConfig when it is absent.
			if(version.compareTo("5.15") == 0) {
				String sqlStr = "";
				// This step does not end the probe's transaction itself. On failure checkColumn
				// ends it internally; on success the batch simply follows on conn.
				batchStmt = conn.createStatement();

				// Added only when absent, so a database that already has the column does not fail
				// the batch.
				boolean hasChannelAllocEnable = checkColumn(conn,"CisMiscConfig","channelAllocEnable");
				if(!hasChannelAllocEnable) {
					batchStmt.addBatch("alter table CisMiscConfig add column channelAllocEnable smallint");
				}
				batchStmt.addBatch("update DatabaseVersion set version = 5.16");

				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.16";
			}

			// The 5.16 step creates StickyNotes, nodeacllist, preapprovednodes and ntmgrapinfo,
			// switches EventLogDB and EventLogDBSearchFilter to their own sequences, adds
			// telnetstatus and retypes classId.
			if(version.compareTo("5.16") == 0) {
				String sqlStr = "";
				batchStmt = conn.createStatement();
				batchStmt.executeUpdate(sqlStr);
				//Node Sticky Notes
				batchStmt.addBatch("create table StickyNotes ( " +
						"keyid           varchar(100), " +
						"note          varchar(255), " +
						"updateTS      timestamp DEFAULT(CURRENT_TIMESTAMP),  " +
						"createTS      timestamp DEFAULT(CURRENT_TIMESTAMP), " +
						"primary key(keyid) )"
				); 

				// This table has no primary key, so duplicate rows are accepted.
				batchStmt.addBatch("create table nodeacllist ( " +
						"nodeserial      varchar(100), " +
						"nodeip          integer, " +
						"apname          varchar(100), " +
						"groupname       varchar(100), " +
						"nodeaclstatus   integer )"
				);

				// preapprovednodes takes its ids from this sequence. nodeserial, its only other
				// column, has no unique constraint.
				batchStmt.addBatch("CREATE SEQUENCE preapprovednodes_seq_id");
				batchStmt.addBatch("create table preapprovednodes ( " +
						"id              INTEGER PRIMARY KEY DEFAULT nextval('preapprovednodes_seq_id'), " +
						"nodeserial      varchar(100) )"
				);

				batchStmt.addBatch("CREATE SEQUENCE ntmgrapinfo_seq_id");
				// logtime defaults to CURRENT_TIMESTAMP, so events inserted in one transaction
				// share the same logtime.
				batchStmt.addBatch("create table ntmgrapinfo ( " +
						"id              INTEGER PRIMARY KEY DEFAULT nextval('ntmgrapinfo_seq_id'), " +
						"nodeserial      varchar(100), " +
						"eventinfo       varchar(255), " +
						"eventtype       integer, " +
						"logtime         timestamp DEFAULT(CURRENT_TIMESTAMP) )"
				);		  

				//alter table to add auto increment
				batchStmt.addBatch("CREATE SEQUENCE EventLogDB_id");
				// Same as for RatFootPrint: the sequence is created first, then the id default is
				// switched to it.
				batchStmt.addBatch("ALTER TABLE EventLogDB ALTER COLUMN id SET DEFAULT NEXTVAL('EventLogDB_id');");

				// EventLogDBSearchFilter gets its own sequence the same way; sqlStr holds the
				// ALTER text before it is queued.
				batchStmt.addBatch("CREATE SEQUENCE EventLogDBSearchFilter_id");
				sqlStr = "ALTER TABLE EventLogDBSearchFilter ALTER COLUMN id SET DEFAULT NEXTVAL('EventLogDBSearchFilter_id');";
				batchStmt.addBatch(sqlStr);

				// As in the 5.11 step, the statements above are only queued, so this probe and any
				// transaction end it causes happen before any of them is sent.
				boolean hasTelnetStatus = checkColumn(conn,"NodeUserManagement","telnetstatus");
				// The column is probed first for two reasons. The add fails the batch when the
				// column already exists. And the copy and reset below must run only when the
				// column is new, or a second run would overwrite values already set.
				if(!hasTelnetStatus) {
					batchStmt.addBatch("alter table NodeUserManagement add column telnetstatus integer");
					// This copy must run before the next statement sets sshstatus to 1. In the
					// other order every node would get telnetstatus 1 instead of its old ssh
					// status. The table is joined to itself on nodeipaddr, so each row takes its
					// own sshstatus.
					batchStmt.addBatch("update NodeUserManagement set telnetstatus = num2.sshstatus from  NodeUserManagement num2 where NodeUserManagement.nodeipaddr = num2.nodeipaddr"); 
					sqlStr = "update NodeUserManagement num1 set sshstatus = 1";
					batchStmt.addBatch(sqlStr);
				}

				batchStmt.addBatch(sqlStr);

				// Existing integer values become their decimal text, for example 12 becomes '12'.
				// Code that reads classId must then handle strings.
				batchStmt.addBatch("ALTER TABLE FaultEventList ALTER COLUMN classId TYPE varchar");
				// ftalarm is the FtAlarm table from the 5.04 step; unquoted names fold to lower
				// case.
				batchStmt.addBatch("ALTER TABLE ftalarm ALTER COLUMN classId TYPE varchar");  

				// cisserial holds up to 255 characters and is null for existing rows.
				batchStmt.addBatch("ALTER TABLE EventLogDB ADD COLUMN cisserial varchar(255)");

				batchStmt.addBatch("update DatabaseVersion set version = 5.17");  
				batchStmt.executeBatch();
				batchStmt.close();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.17";
			}

			// The 5.17 step creates CisIntfStats and CisTunnelStats.
			if(version.compareTo("5.17") == 0) {
				batchStmt = conn.createStatement();
				// for cis interface stats
				batchStmt.addBatch("CREATE SEQUENCE CisIntfStats_SerNo_seq;");
				// Same layout as ControllerIntfStats, and CisTunnelStats below matches
				// ControllerTunnelStats.
				batchStmt.addBatch("create table CisIntfStats ( "+
						"SerNo    "+ "	integer	DEFAULT nextval('CisIntfStats_SerNo_seq') NOT NULL,	"+
						"cUniqueId      integer NOT NULL, "+
						"intfId	integer, "+
						"txpkts  bigint, "+
						"txbytes bigint,"+
						"txdrppkts integer,"+
						"rxpkts   bigint, "+
						"rxbytes  bigint,"+
						"rxdrppkts integer,"+
						"rxerrors integer,"+
						"dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),"+
						"primary key (SerNo) "+
						");");

				// for Cis tunnel stats
				batchStmt.addBatch("CREATE SEQUENCE CisTunnelStats_SerNo_seq;");
				batchStmt.addBatch("create table CisTunnelStats ( "+
						"SerNo    "+ "	integer	DEFAULT nextval('CisTunnelStats_SerNo_seq') NOT NULL,	"+
						"cUniqueId      integer NOT NULL, "+
						"remoteIpAddress	integer, "+
						"tunneltxpkts  bigint, "+
						"tunneltxbytes bigint, "+
						"tunneltxdrppkts integer, "+
						"tunnelrxpkts   bigint, "+
						"tunnelrxbytes  bigint,"+
						"tunnelrxdrppkts integer,"+
						"tunnelrxerrors integer,"+
						"dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP),"+
						"primary key (SerNo)"+
						");");

				batchStmt.addBatch("update DatabaseVersion set version = 5.18");
				batchStmt.executeBatch();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.18";
			}

			// The 5.18 step adds two location columns to VapRadiusConfig, null for existing rows.
			if(version.compareTo("5.18") == 0) {
				batchStmt = conn.createStatement();

				batchStmt.addBatch("alter table VapRadiusConfig add column radiusWisprLocId varchar");
				batchStmt.addBatch("alter table VapRadiusConfig add column radiusWisprLocName varchar");

				batchStmt.addBatch("update DatabaseVersion set version = 5.19");
				batchStmt.executeBatch();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.19";
			}

			// The 5.19 step retypes the StaStats counters in place. stastats in lower case names
			// the same table.
			if(version.compareTo("5.19") == 0) {
				batchStmt = conn.createStatement();

				// Widens the station counters from integer to bigint. An integer column stops at
				// 2147483647, which a running packet counter can pass. One ALTER with several
				// clauses changes all the listed columns in a single statement.
				batchStmt.addBatch("ALTER TABLE stastats ALTER COLUMN ns_rx_data TYPE BIGINT,ALTER COLUMN ns_rx_mgmt TYPE BIGINT,ALTER COLUMN ns_rx_ctrl TYPE BIGINT,ALTER COLUMN ns_rx_ucast TYPE BIGINT,ALTER COLUMN ns_rx_mcast TYPE BIGINT,ALTER COLUMN ns_tx_data TYPE BIGINT,ALTER COLUMN ns_tx_mgmt TYPE BIGINT,ALTER COLUMN ns_tx_ucast TYPE BIGINT,ALTER COLUMN ns_tx_mcast TYPE BIGINT,ALTER COLUMN ns_rx_wds_data TYPE BIGINT,ALTER COLUMN ns_tx_wds_data TYPE BIGINT;");

				batchStmt.addBatch("update DatabaseVersion set version = 5.20");
				batchStmt.executeBatch();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.20";
			}

			// The 5.20 step adds rate to RatFootPrint and creates the scheduler tables and their
			// indexes.
			if(version.compareTo("5.20") == 0) {
				batchStmt = conn.createStatement();

				batchStmt.addBatch("ALTER TABLE RatFootPrint ADD COLUMN rate integer");

				//quartz scheduler tables		
				batchStmt.addBatch("CREATE TABLE qrtz_job_details  (" +
						"   SCHED_NAME VARCHAR(120) NOT NULL," +
						"   JOB_NAME  VARCHAR(200) NOT NULL," +
						"   JOB_GROUP VARCHAR(200) NOT NULL," +
						"   DESCRIPTION VARCHAR(250) NULL," +
						"   JOB_CLASS_NAME   VARCHAR(250) NOT NULL, " +
						"   IS_DURABLE BOOL NOT NULL," +
						"   IS_NONCONCURRENT BOOL NOT NULL," +
						"   IS_UPDATE_DATA BOOL NOT NULL," +
						"   REQUESTS_RECOVERY BOOL NOT NULL," +
						"   JOB_DATA BYTEA NULL," +
						"   PRIMARY KEY (SCHED_NAME,JOB_NAME,JOB_GROUP)" +
						")"
				);

				// This references qrtz_job_details, so it must follow that create. The simple,
				// cron, simprop and blob trigger tables in turn reference this one and must follow
				// it. Unquoted QRTZ_JOB_DETAILS folds to lower case and matches the table created
				// above.
				batchStmt.addBatch(  "CREATE TABLE qrtz_triggers  (" +
						"   SCHED_NAME VARCHAR(120) NOT NULL," +
						"   TRIGGER_NAME VARCHAR(200) NOT NULL," +
						"   TRIGGER_GROUP VARCHAR(200) NOT NULL," +
						"   JOB_NAME  VARCHAR(200) NOT NULL, " +
						"   JOB_GROUP VARCHAR(200) NOT NULL," +
						"   DESCRIPTION VARCHAR(250) NULL," +
						"   NEXT_FIRE_TIME BIGINT NULL," +
						"   PREV_FIRE_TIME BIGINT NULL," +
						"   PRIORITY INTEGER NULL," +
						"   TRIGGER_STATE VARCHAR(16) NOT NULL," +
						"   TRIGGER_TYPE VARCHAR(8) NOT NULL," +
						"   START_TIME BIGINT NOT NULL," +
						"   END_TIME BIGINT NULL," +
						"   CALENDAR_NAME VARCHAR(200) NULL," +
						"   MISFIRE_INSTR SMALLINT NULL," +
						"   JOB_DATA BYTEA NULL," +
						"   PRIMARY KEY (SCHED_NAME,TRIGGER_NAME,TRIGGER_GROUP)," +
						"   FOREIGN KEY (SCHED_NAME,JOB_NAME,JOB_GROUP) " +
						"REFERENCES QRTZ_JOB_DETAILS(SCHED_NAME,JOB_NAME,JOB_GROUP) " +
						")"
				);

				// Each trigger-type table reuses the (SCHED_NAME, TRIGGER_NAME, TRIGGER_GROUP) key
				// of qrtz_triggers, so a trigger has at most one row in each of them.
				batchStmt.addBatch("CREATE TABLE qrtz_simple_triggers  (" +
						"   SCHED_NAME VARCHAR(120) NOT NULL," +
						"   TRIGGER_NAME VARCHAR(200) NOT NULL," +
						"   TRIGGER_GROUP VARCHAR(200) NOT NULL," +
						"   REPEAT_COUNT BIGINT NOT NULL," +
						"   REPEAT_INTERVAL BIGINT NOT NULL," +
						"   TIMES_TRIGGERED BIGINT NOT NULL," +
						"   PRIMARY KEY (SCHED_NAME,TRIGGER_NAME,TRIGGER_GROUP)," +
						"   FOREIGN KEY (SCHED_NAME,TRIGGER_NAME,TRIGGER_GROUP) " +
						"REFERENCES QRTZ_TRIGGERS(SCHED_NAME,TRIGGER_NAME,TRIGGER_GROUP)" +
						")"
				);

				batchStmt.addBatch("CREATE TABLE qrtz_cron_triggers  (" +
						"   SCHED_NAME VARCHAR(120) NOT NULL," +
						"   TRIGGER_NAME VARCHAR(200) NOT NULL," +
						"   TRIGGER_GROUP VARCHAR(200) NOT NULL," +
						"   CRON_EXPRESSION VARCHAR(120) NOT NULL," +
						"   TIME_ZONE_ID VARCHAR(80)," +
						"   PRIMARY KEY (SCHED_NAME,TRIGGER_NAME,TRIGGER_GROUP)," +
						"   FOREIGN KEY (SCHED_NAME,TRIGGER_NAME,TRIGGER_GROUP) " +
						"REFERENCES QRTZ_TRIGGERS(SCHED_NAME,TRIGGER_NAME,TRIGGER_GROUP)" +
						")"
				);

				batchStmt.addBatch("CREATE TABLE qrtz_simprop_triggers " + 
						"(             " +
						"   SCHED_NAME VARCHAR(120) NOT NULL," +
						"   TRIGGER_NAME VARCHAR(200) NOT NULL," +
						"   TRIGGER_GROUP VARCHAR(200) NOT NULL," +
						"   STR_PROP_1 VARCHAR(512) NULL," +
						"   STR_PROP_2 VARCHAR(512) NULL," +
						"   STR_PROP_3 VARCHAR(512) NULL," +
						"   INT_PROP_1 INT NULL," +
						"   INT_PROP_2 INT NULL," +
						"   LONG_PROP_1 BIGINT NULL," +
						"   LONG_PROP_2 BIGINT NULL," +
						"   DEC_PROP_1 NUMERIC(13,4) NULL," +
						"   DEC_PROP_2 NUMERIC(13,4) NULL," +
						"   BOOL_PROP_1 BOOL NULL," +
						"   BOOL_PROP_2 BOOL NULL," +
						"   PRIMARY KEY (SCHED_NAME,TRIGGER_NAME,TRIGGER_GROUP)," +
						"   FOREIGN KEY (SCHED_NAME,TRIGGER_NAME,TRIGGER_GROUP)  " +
						"   REFERENCES QRTZ_TRIGGERS(SCHED_NAME,TRIGGER_NAME,TRIGGER_GROUP)" +
						")"
				);

				batchStmt.addBatch("CREATE TABLE qrtz_blob_triggers  (" +
						"   SCHED_NAME VARCHAR(120) NOT NULL," +
						"   TRIGGER_NAME VARCHAR(200) NOT NULL," +
						"   TRIGGER_GROUP VARCHAR(200) NOT NULL," +
						"   BLOB_DATA BYTEA NULL," +
						"   PRIMARY KEY (SCHED_NAME,TRIGGER_NAME,TRIGGER_GROUP)," +
						"   FOREIGN KEY (SCHED_NAME,TRIGGER_NAME,TRIGGER_GROUP)      " +
						"   REFERENCES QRTZ_TRIGGERS(SCHED_NAME,TRIGGER_NAME,TRIGGER_GROUP)" +
						")"
				);

				// This table and the four after it carry no foreign keys, so their place within
				// the batch does not matter.
				batchStmt.addBatch("CREATE TABLE qrtz_calendars  (" +
						"   SCHED_NAME VARCHAR(120) NOT NULL," +
						"   CALENDAR_NAME  VARCHAR(200) NOT NULL, " +
						"   CALENDAR BYTEA NOT NULL," +
						"   PRIMARY KEY (SCHED_NAME,CALENDAR_NAME)" +
						")"
				);		            
				batchStmt.addBatch("CREATE TABLE qrtz_paused_trigger_grps  (" +
						"   SCHED_NAME VARCHAR(120) NOT NULL," +
						"   TRIGGER_GROUP  VARCHAR(200) NOT NULL, " +
						"   PRIMARY KEY (SCHED_NAME,TRIGGER_GROUP)" +
						")"
				);		            

				batchStmt.addBatch("CREATE TABLE qrtz_fired_triggers   (" +
						"   SCHED_NAME VARCHAR(120) NOT NULL," +
						"   ENTRY_ID VARCHAR(95) NOT NULL," +
						"   TRIGGER_NAME VARCHAR(200) NOT NULL," +
						"   TRIGGER_GROUP VARCHAR(200) NOT NULL," +
						"   INSTANCE_NAME VARCHAR(200) NOT NULL," +
						"   FIRED_TIME BIGINT NOT NULL," +
						"   PRIORITY INTEGER NOT NULL," +
						"   STATE VARCHAR(16) NOT NULL," +
						"   JOB_NAME VARCHAR(200) NULL," +
						"   JOB_GROUP VARCHAR(200) NULL," +
						"   IS_NONCONCURRENT BOOL NULL," +
						"   REQUESTS_RECOVERY BOOL NULL," +
						"   PRIMARY KEY (SCHED_NAME,ENTRY_ID)" +
						")"
				);

				batchStmt.addBatch("CREATE TABLE qrtz_scheduler_state   ( " +
						"   SCHED_NAME VARCHAR(120) NOT NULL," +
						"   INSTANCE_NAME VARCHAR(200) NOT NULL," +
						"   LAST_CHECKIN_TIME BIGINT NOT NULL," +
						"   CHECKIN_INTERVAL BIGINT NOT NULL," +
						"   PRIMARY KEY (SCHED_NAME,INSTANCE_NAME)" +
						")"
				);		            

				batchStmt.addBatch("CREATE TABLE qrtz_locks  ( " +
						"   SCHED_NAME VARCHAR(120) NOT NULL," +
						"   LOCK_NAME  VARCHAR(40) NOT NULL, " +
						"   PRIMARY KEY (SCHED_NAME,LOCK_NAME)" +
						")"
				);		            



				// The indexes are queued after all the creates, because an index needs its table
				// to exist.
				batchStmt.addBatch("create index idx_qrtz_j_req_recovery on qrtz_job_details(SCHED_NAME,REQUESTS_RECOVERY)"); 
				batchStmt.addBatch("create index idx_qrtz_j_grp on qrtz_job_details(SCHED_NAME,JOB_GROUP)");

				batchStmt.addBatch("create index idx_qrtz_t_j on qrtz_triggers(SCHED_NAME,JOB_NAME,JOB_GROUP)");
				batchStmt.addBatch("create index idx_qrtz_t_jg on qrtz_triggers(SCHED_NAME,JOB_GROUP)");
				batchStmt.addBatch("create index idx_qrtz_t_c on qrtz_triggers(SCHED_NAME,CALENDAR_NAME)");
				batchStmt.addBatch("create index idx_qrtz_t_g on qrtz_triggers(SCHED_NAME,TRIGGER_GROUP)");
				batchStmt.addBatch("create index idx_qrtz_t_state on qrtz_triggers(SCHED_NAME,TRIGGER_STATE)");
				batchStmt.addBatch("create index idx_qrtz_t_n_state on qrtz_triggers(SCHED_NAME,TRIGGER_NAME,TRIGGER_GROUP,TRIGGER_STATE)");
				batchStmt.addBatch("create index idx_qrtz_t_n_g_state on qrtz_triggers(SCHED_NAME,TRIGGER_GROUP,TRIGGER_STATE)");
				batchStmt.addBatch("create index idx_qrtz_t_next_fire_time on qrtz_triggers(SCHED_NAME,NEXT_FIRE_TIME)");
				batchStmt.addBatch("create index idx_qrtz_t_nft_st on qrtz_triggers(SCHED_NAME,TRIGGER_STATE,NEXT_FIRE_TIME)");
				batchStmt.addBatch("create index idx_qrtz_t_nft_misfire on qrtz_triggers(SCHED_NAME,MISFIRE_INSTR,NEXT_FIRE_TIME)");
				batchStmt.addBatch("create index idx_qrtz_t_nft_st_misfire on qrtz_triggers(SCHED_NAME,MISFIRE_INSTR,NEXT_FIRE_TIME,TRIGGER_STATE)");
				batchStmt.addBatch("create index idx_qrtz_t_nft_st_misfire_grp on qrtz_triggers(SCHED_NAME,MISFIRE_INSTR,NEXT_FIRE_TIME,TRIGGER_GROUP,TRIGGER_STATE)");

				batchStmt.addBatch("create index idx_qrtz_ft_trig_inst_name on qrtz_fired_triggers(SCHED_NAME,INSTANCE_NAME)");
				batchStmt.addBatch("create index idx_qrtz_ft_inst_job_req_rcvry on qrtz_fired_triggers(SCHED_NAME,INSTANCE_NAME,REQUESTS_RECOVERY)");
				batchStmt.addBatch("create index idx_qrtz_ft_j_g on qrtz_fired_triggers(SCHED_NAME,JOB_NAME,JOB_GROUP)");
				batchStmt.addBatch("create index idx_qrtz_ft_jg on qrtz_fired_triggers(SCHED_NAME,JOB_GROUP)");
				batchStmt.addBatch("create index idx_qrtz_ft_t_g on qrtz_fired_triggers(SCHED_NAME,TRIGGER_NAME,TRIGGER_GROUP)");
				batchStmt.addBatch("create index idx_qrtz_ft_tg on qrtz_fired_triggers(SCHED_NAME,TRIGGER_GROUP)");
				batchStmt.addBatch("update DatabaseVersion set version = 5.21");  
				batchStmt.executeBatch();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.21";
			}

			// The 5.21 step adds vrrpState, 0 for existing rows.
			if(version.compareTo("5.21") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table MeshwideMiscConfig add column vrrpState smallint NOT NULL default 0");

				batchStmt.addBatch("update DatabaseVersion set version = 5.22");
				batchStmt.executeBatch();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.22";
			}

			if(version.compareTo("5.22") == 0) {
				batchStmt = conn.createStatement();

				String sqlStr ="create table PtpPeerNodeConfig ("
						+"nodeIpAddr   integer NOT NULL,"
						+"neighborIpAddress    integer,"
						+"neighborSerial       varchar,"
						+"dateTime timestamp DEFAULT(CURRENT_TIMESTAMP),"
						+"primary key(nodeIpAddr, neighborIpAddress) )";
				// neighborIpAddress is part of the key, so it cannot be null, and a node lists a
				// given neighbour once.
				batchStmt.addBatch("create table PtpPeerNodeConfig ("
						+"nodeIpAddr   integer NOT NULL,"
						+"neighborIpAddress    integer,"
						+"neighborSerial       varchar,"
						+"dateTime timestamp DEFAULT(CURRENT_TIMESTAMP),"
						+"primary key(nodeIpAddr, neighborIpAddress) )");	
				batchStmt.addBatch("update DatabaseVersion set version = 5.23");
				batchStmt.executeBatch();

				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.23";
			}

			// The 5.23 step creates link and neighbour tables whose keys span the node, the
			// neighbour and both interface indexes.
			if(version.compareTo("5.23") == 0) {
				batchStmt = conn.createStatement();

				// linkType is in the key, so one interface pair between two nodes may hold a row
				// per link type.
				batchStmt.addBatch("create table EdgeMeshLinksConfig (" 
						+"nodeIpAddr			integer		NOT NULL,"
						+"neighborIpAddress		integer,"
						+"neighborSerial		varchar,"
						+"localIfIndex	    	integer,"
						+"remoteIfIndex			integer,"
						+"linkType				integer,"
						+"primary key (nodeIpAddr, neighborIpAddress, localIfIndex, remoteIfIndex, linkType) )"
						);		

				batchStmt.addBatch("create table EdgeMeshNbrsConfig (" 
						+"nodeIpAddr			integer		NOT NULL,"
						+"neighborIpAddress		integer,"
						+"neighborSerial		varchar,"
						+"localIfIndex	    	integer,"
						+"remoteIfIndex			integer,"
						+"primary key (nodeIpAddr, neighborIpAddress, localIfIndex, remoteIfIndex) )"
						);

				batchStmt.addBatch("update DatabaseVersion set version = 5.24");
				batchStmt.executeBatch();

				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.24";
			}

			// The 5.24 step adds modeType and selectedLinkType, null for existing rows.
			if(version.compareTo("5.24") == 0) {
				batchStmt = conn.createStatement();

				batchStmt.addBatch("alter table EdgeMeshLinksConfig add column modeType integer");
				batchStmt.addBatch("alter table EdgeMeshLinksConfig add column selectedLinkType integer");
				batchStmt.addBatch("update DatabaseVersion set version = 5.25");
				batchStmt.executeBatch();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.25";			
			}

			// The 5.25 step adds tunnelQos, 0 for existing rows.
			if(version.compareTo("5.25") == 0) {
				batchStmt = conn.createStatement();

				batchStmt.addBatch("alter table MeshwideMiscConfig add column tunnelQos smallint NOT NULL default 0");

				batchStmt.addBatch("update DatabaseVersion set version = 5.26");
				batchStmt.executeBatch();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.26";			
			}

			// The 5.26 step adds stpDelay and authState, 0 for existing rows.
			if(version.compareTo("5.26") == 0) {
				batchStmt = conn.createStatement();

				batchStmt.addBatch("alter table RedundancyConfig add column stpDelay integer NOT NULL default 0");
				batchStmt.addBatch("alter table EdgeMeshNbrsConfig add column authState integer NOT NULL default 0");

				batchStmt.addBatch("update DatabaseVersion set version = 5.27");
				batchStmt.executeBatch();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.27";
			}

			// The 5.27 step adds rssi to EdgeMeshNbrsConfig, 0 for existing rows.
			if(version.compareTo("5.27") == 0) {
				batchStmt = conn.createStatement();

				batchStmt.addBatch("alter table EdgeMeshNbrsConfig add column rssi integer NOT NULL default 0");

				batchStmt.addBatch("update DatabaseVersion set version = 5.28");
				batchStmt.executeBatch();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.28";
			}
			// The 5.28 step adds tunnelQosMed and tunnelQosHigh, 0 for existing rows.
			if(version.compareTo("5.28") == 0) {
				batchStmt = conn.createStatement();

				batchStmt.addBatch("alter table MeshwideMiscConfig add column tunnelQosMed smallint NOT NULL default 0");
				batchStmt.addBatch("alter table MeshwideMiscConfig add column tunnelQosHigh smallint NOT NULL default 0");

				batchStmt.addBatch("update DatabaseVersion set version = 5.29");
				batchStmt.executeBatch();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.29";
			}

			// The 5.29 step creates ApUserProvisioning, adds authType and serverType to
			// VapRadiusConfig and re-keys it, and extends UrlRedirection.
			if(version.compareTo("5.29") == 0) {
				batchStmt = conn.createStatement();

				// for external user provisioning
				batchStmt.addBatch("create table ApUserProvisioning (" +
						"apSerialInt 	  integer	 NOT NULL," +
						"vapname	  varchar," +
						"username	  varchar," +
						"password	  varchar," +
						"expiryType	  integer," +
						"expiryLapseTime  integer," +
						"expiryDay	  integer," +
						"expiryMonth	  integer," +
						"expiryYear	  integer," +
						"expiryHr	  integer," +
						"expiryMin	  integer," +
						"maxSessions	  integer," +
						"dateTime         timestamp     DEFAULT(CURRENT_TIMESTAMP)," +
						"primary key (apSerialInt, vapName, username));"
				);

				// for radius server type and configuration
				batchStmt.addBatch("ALTER TABLE VapRadiusConfig ADD COLUMN authType integer,"+
						"ADD COLUMN serverType smallint NOT NULL default 0"
				);
				// serverType was just added NOT NULL with default 0, so every existing row gets 0.
				// The new key (apSerialInt, vapName, serverType) is then as unique as the old one.
				// The drop has to come first because a table holds one primary key.
				batchStmt.addBatch("alter table VapRadiusConfig drop constraint vapradiusconfig_pkey");
				// With this key a VAP may hold one RADIUS row per serverType value.
				batchStmt.addBatch("alter table VapRadiusConfig ADD primary key (apSerialInt,vapName,serverType)");

				// for url redirect
				batchStmt.addBatch("ALTER TABLE UrlRedirection ADD COLUMN radiusTimeout smallint,"+
						"ADD COLUMN radiusRetryCount smallint,"+
						"ALTER COLUMN dnsNameUrl TYPE varchar ARRAY[32]"
				);
				// These three UrlRedirection columns are nullable with no default.
				batchStmt.addBatch("ALTER TABLE UrlRedirection ADD COLUMN guestSessionTimeoutMin smallint");
				batchStmt.addBatch("ALTER TABLE UrlRedirection ADD COLUMN radiusAuthType integer");
				batchStmt.addBatch("ALTER TABLE UrlRedirection ADD COLUMN portalType integer"); 

				batchStmt.addBatch("update DatabaseVersion set version = 5.30");
				batchStmt.executeBatch();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.30";
			}

			// The 5.30 step adds the URL file columns, which the 5.35 step moves out again, and
			// airtimeFairness.
			if(version.compareTo("5.30") == 0) {
				batchStmt = conn.createStatement();

				batchStmt.addBatch("ALTER TABLE UrlRedirection ADD COLUMN urlFileSize integer");
				batchStmt.addBatch("ALTER TABLE UrlRedirection ADD COLUMN urlFileData bytea");
				batchStmt.addBatch("ALTER TABLE UrlRedirection ADD COLUMN urlFileCreated timestamp");
				//airtime fairness
				batchStmt.addBatch("ALTER TABLE ApWideConfig ADD COLUMN airtimeFairness smallint");

				batchStmt.addBatch("update DatabaseVersion set version = 5.31");
				batchStmt.executeBatch();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.31";
			}

			// The 5.31 step adds three nullable radio columns to ApWideConfig.
			if(version.compareTo("5.31") == 0) {
				batchStmt = conn.createStatement();
				
				batchStmt.addBatch("ALTER TABLE ApWideConfig ADD COLUMN radioType integer");
				batchStmt.addBatch("ALTER TABLE ApWideConfig ADD COLUMN radioBandType integer");
				batchStmt.addBatch("ALTER TABLE ApWideConfig ADD COLUMN radioTxRxChainType integer");
				
				batchStmt.addBatch("update DatabaseVersion set version = 5.32");
				batchStmt.executeBatch();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.32";
			}
			
			// The 5.32 step creates the native SNMP tables.
			if(version.compareTo("5.32") == 0) { 
				batchStmt = conn.createStatement();
				
				// Four trap address and port pairs sit in fixed columns, one row per AP.
				batchStmt.addBatch("create table NativeSnmpConfig (apSerialInt integer NOT NULL,snmpAgentState integer,snmpVersion integer,snmpAgentPort integer,trapIp1 integer,trapPort1 integer,trapIp2 integer,trapPort2 integer,trapIp3 integer,trapPort3 integer,trapIp4 integer,trapPort4 integer,snmpTimeStamp timestamp DEFAULT(CURRENT_TIMESTAMP),primary key (apSerialInt));");
				
				// Keyed on (apSerialInt, usmUsername), so usmUsername cannot be null and each AP
				// lists a user once.
				batchStmt.addBatch("create table NativeSnmpUsmConfig (apSerialInt integer NOT NULL,usmUsername varchar,usmSecurityLevel integer,usmAuthProtocol integer,usmPrivProtocol integer,usmAuthPassword varchar,usmPrivPassword varchar,usmTimeStamp timestamp DEFAULT(CURRENT_TIMESTAMP),primary key (apSerialInt,usmUsername));");
				
				batchStmt.addBatch("update DatabaseVersion set version = 5.33");
				batchStmt.executeBatch();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.33";
			}
			
			// The 5.33 step adds loginUrlFlag, null for existing rows.
			if(version.compareTo("5.33") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("ALTER TABLE UrlRedirection ADD COLUMN loginUrlFlag integer");
				batchStmt.addBatch("update DatabaseVersion set version = 5.34");
				batchStmt.executeBatch();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.34";
			}
			
			// The 5.34 step adds secRadiusConfigured, null for existing rows.
			if(version.compareTo("5.34") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("ALTER TABLE UrlRedirection ADD COLUMN secRadiusConfigured integer");
				batchStmt.addBatch("update DatabaseVersion set version = 5.35");
				batchStmt.executeBatch();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.35";
			}
			
			// The 5.35 step moves the URL file columns out of UrlRedirection into a table of their
			// own.
			if(version.compareTo("5.35") == 0) {
				batchStmt = conn.createStatement();
				// Keyed on (apSerialInt, vapName), the same pair that identifies a row in
				// UrlRedirection, so each row of the copy below has a single source row.
				batchStmt.addBatch("create table UrlRedirectionFile ( apSerialInt       integer NOT NULL, vapName           varchar, urlFileSize       integer, urlFileData     BYTEA NULL, urlFileCreated    timestamp, dateTime	timestamp	DEFAULT(CURRENT_TIMESTAMP), primary key (apSerialInt,vapName) );");
				// The file data is copied into UrlRedirectionFile before the three columns are
				// dropped below. Running the drops first would discard every stored file. Each
				// copied row keeps its apSerialInt and vapName, which form the new table's key, so
				// file and VAP stay paired.
				batchStmt.addBatch("insert into UrlRedirectionFile (apSerialInt, vapName, urlFileSize, urlFileData, urlFileCreated, dateTime) select apSerialInt, vapName, urlFileSize, urlFileData, urlFileCreated, dateTime FROM UrlRedirection");
				batchStmt.addBatch("alter table UrlRedirection drop column urlFileSize");
				batchStmt.addBatch("alter table UrlRedirection drop column urlFileData");
				batchStmt.addBatch("alter table UrlRedirection drop column urlFileCreated");
				// Written in the same batch as the copy and the drops, so version only moves to
				// 5.36 when all of them succeed.
				batchStmt.addBatch("update DatabaseVersion set version = 5.36");
				batchStmt.executeBatch();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.36";
			}
			
			// The 5.36 step is the newest. After it version reads "5.37", no test matches, and the
			// try block ends.
			if(version.compareTo("5.36") == 0) {
				batchStmt = conn.createStatement();
				batchStmt.addBatch("alter table MeshwideMiscConfig add column tunnelQosNms smallint NOT NULL default 0");
				batchStmt.addBatch("alter table MeshwideMiscConfig add column tunnelQosControl smallint NOT NULL default 0");
				batchStmt.addBatch("update DatabaseVersion set version = 5.37");
				batchStmt.executeBatch();
				DbConnectionMgr.endDbTransaction(conn, 1, false);
				version = "5.37";
			}

		} catch (Exception e) {
			// Logs the exception before it is wrapped and rethrown; the finally block still ends
			// conn's transaction after the throw.
			Debug.error(e);
			// For a batch failure, the error for the failing statement may be chained behind the
			// BatchUpdateException as its next exception, so both are logged.
			if(e instanceof BatchUpdateException) {
				Debug.error(((BatchUpdateException)e).getNextException());
			}
			// Callers see every failure as an NmsException with the original exception as its
			// cause.
			throw new NmsException(e.getMessage(), e);
		} finally {
			// conn is null only when beginDbTransaction itself threw, and then there is no
			// transaction to end.
			if(conn != null) {
				// Runs on every exit, including after the last step has already ended its
				// transaction with 1. Code 2 is also what the error paths in both helpers pass.
				DbConnectionMgr.endDbTransaction(conn, 2);
			}
		}
	}

	/**
	 * Uses its own connection from DbConnectionMgr. A failed probe therefore leaves alone the
	 * transaction on the caller's connection and the statements already queued there. Returns
	 * false when database use is switched off or when "SELECT COUNT(*)" on the table throws.
	 * tableName is pasted into the SQL text, so only literal names should be passed.
	 */
	private static boolean isTableExists(String tableName) throws NmsException {
		// With database use off, every table reads as missing.
		if(!DbConnectionMgr.isUseDbFlag()) {
			return false;
		}

		Connection conn = null;
		try {
			// Opened inside the try, so failing to get a connection also lands in the catch and
			// yields false.
			conn = DbConnectionMgr.beginDbTransaction();

			// For "CisInfo" the SQL is SELECT COUNT(*) FROM CisInfo. An unquoted name folds to
			// lower case, so the probe ignores case.
			PreparedStatement stmt1 = conn.prepareStatement("SELECT COUNT(*) FROM " + tableName);
			// The count itself is discarded; only whether the query runs matters.
			stmt1.executeQuery();

			stmt1.close();
			// The successful probe's transaction is ended with 1 before returning true.
			DbConnectionMgr.endDbTransaction(conn, 1, false);
			return true;

		} catch (Exception e) {
			// On failure the probe's transaction is ended with 2, so the aborted state is not left
			// on the connection.
			if(conn != null) {
				DbConnectionMgr.endDbTransaction(conn, 2);
			}
			System.out.print(e.toString()); //print error
		}
		// Reached only through the catch, since the try returns true on success.
		return false;
	}

	/**
	 * Returns true when "select column from table" runs and false when it throws for any reason,
	 * so a missing table also reads as a missing column. table and column are pasted into the SQL
	 * text, so only literal names should be passed. On failure it ends the current transaction on
	 * conn itself, and the caller goes on with the same connection.
	 */
	private static boolean checkColumn(Connection conn, String table, String column) throws NmsException {
		// Starts false and becomes true only after both the query and the scroll succeed.
		boolean result = false;
		try {
			// For RadioConfig2 and bondedRadioChanBW the SQL is select bondedRadioChanBW from
			// RadioConfig2; a table with no rows still counts as having the column.
			PreparedStatement stmtTemp=conn.prepareStatement("select "+column+" from "+table,ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);

			ResultSet rsTemp = stmtTemp.executeQuery();
			// last() needs a scrollable result set, which is why the statement is opened
			// TYPE_SCROLL_INSENSITIVE; a forward-only set would throw here. A missing table or
			// column makes executeQuery throw before this point, and that is the case this method
			// detects.
			rsTemp.last(); // moves cursor to the last row
			stmtTemp.close();
			result = true;
		} catch (Exception e) {
			// In PostgreSQL a failed statement leaves the transaction aborted, and every later
			// statement on the connection fails until the transaction ends. Ending it here with 2
			// is what lets the caller keep using conn after a negative probe.
			DbConnectionMgr.endDbTransaction(conn, 2, false);
			// The stack trace goes to standard error, and the probe still returns false.
			e.printStackTrace();
		}
		// A table with no rows still yields true, because the query runs and last() simply finds
		// no row.
		return result;
	}

	/**
	 * Stand-alone entry point. It switches database use on first, since upgradeDatabase returns at
	 * once when it is off, then switches it off and closes the pool afterwards. Errors are only
	 * logged, so a failed upgrade does not propagate out of main as an exception.
	 */
	public static void main(String args[]) {
		try {
			System.out.println("started upgrade");
			// Set first, because upgradeDatabase and isTableExists return at once while the flag
			// is false.
			DbConnectionMgr.setUseDbFlag(true);
			DbConnectionMgr.initializeDatabaseConnections(true);
			upgradeDatabase();
			DbConnectionMgr.setUseDbFlag(false);
			DbConnectionMgr.closeDbConnectionPool();
			System.out.println("finished upgrade");
		} catch (Exception e) {
			// On any exception the remaining calls in the try are skipped; the error is logged and
			// main returns normally.
			Debug.error(e);
		}
	}

}
