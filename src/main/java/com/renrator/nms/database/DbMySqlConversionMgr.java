/*
 * Sets up or checks a MySQL schema through JDBC connections borrowed from DbConnectionMgr.
 * upgradeMySqlDatabase uses metadata to look for the databaseversion table. If the table exists,
 * it reads the stored version text into a float. If not, it calls createTables. createTables
 * queues CREATE TABLE IF NOT EXISTS statements and then seed INSERTs on one Statement, and sends
 * them in a single executeBatch, so the order of the queue decides which tables exist when each
 * later statement runs. Both methods log a failure, wrap it in NmsException, and end their
 * connection in finally; main turns the use-db flag on, opens the pool, runs the upgrade and
 * closes the pool.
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
 * Declares no fields. The only state its methods share is the class-wide lock taken by the two
 * synchronized static methods and whatever DbConnectionMgr keeps behind beginDbTransaction and
 * endDbTransaction.
 */
public class DbMySqlConversionMgr
{
	/**
	 * Reads the stored schema version. If no DatabaseVersion table is found, it builds the whole
	 * schema through createTables instead. Being static and synchronized, it shares one class lock
	 * with createTables, so within one JVM neither can run alongside the other. The call to
	 * createTables from inside this method re-enters the same lock.
	 */
	public synchronized static void upgradeMySqlDatabase() throws NmsException
	{
		
		// When the database is switched off, this returns before opening any connection. main sets
		// the flag first for this reason.
		if(!DbConnectionMgr.isUseDbFlag())
			  return;

		// Starts as null so the finally block can tell whether beginDbTransaction handed back a
		// connection. If that call throws, nothing is ended and the exception goes straight to the
		// catch.
		Connection connection = null;
		// Declared outside the try so the read path can assign it. It is closed right after its
		// query on that path, and the create path never assigns it at all.
		PreparedStatement sPrepStmt = null;
		// Taken from the same connection and used once, only to ask whether the version table is
		// present.
		DatabaseMetaData dbmd = null;
		// Starts as the text "0.0", so a version table that exists but holds no rows parses to
		// 0.0f. That is the same value a parse failure leaves behind.
		String sversion = "0.0";
		// Stays 0.0f when the table is missing, when it is empty, or when it holds text that
		// Float.parseFloat rejects, so this value alone cannot tell those cases apart.
		float version = 0.0f;	
		
		// Everything raised in this block reaches the single catch below. That includes the
		// NmsException thrown by createTables, which is then wrapped again: the caller gets a new
		// NmsException with the same message, and the inner one becomes its cause.
		try{
			// If this throws, connection is still null, so the finally block skips its end call.
			connection	= DbConnectionMgr.beginDbTransaction();
			// Only getTables is called on the metadata; nothing else from it is read.
			dbmd =   connection.getMetaData();
		  
			// A non-empty result means some table matches this name pattern. Catalog and schema
			// are null, so they do not narrow the search.
			ResultSet rs = dbmd .getTables(null, null, "databaseversion",null);
		
			// The name pattern contains no % or _ wildcard characters, so JDBC treats it as a
			// literal table name. The first matching row is enough to choose the read path; the
			// tables result set is not walked any further.
			if(rs.next())
			{
				// Asks for a scrollable, read-only cursor, although the loop below only moves
				// forward with next(). There is no WHERE clause, so every row in the table is
				// returned.
				sPrepStmt = connection.prepareStatement("select version from databaseversion", ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
				// The query runs on the same connection that the read path ends a few lines later,
				// so its result set is drained and closed before that end call.
				ResultSet sResultSet = sPrepStmt.executeQuery();
				// If there are several rows, the last one read wins. The query has no ORDER BY, so
				// which row that is rests with the server. An empty table leaves sversion at
				// "0.0".
				while(sResultSet.next()){
					// Reads the column by its label. Example: rows '5.10' and '5.20' returned in
					// that order leave sversion as "5.20"; returned the other way round, they
					// leave "5.10".
					sversion =  sResultSet.getString("version") ;
				}
				// The result set is closed before its statement, and both are closed before the
				// transaction is ended. If an exception is thrown between the query and these
				// calls, they are skipped and only the connection is ended, in finally.
				sResultSet.close();
				sPrepStmt.close();
				// The read path ends the connection here. The finally block below still runs its
				// own end call on the same connection afterwards.
				DbConnectionMgr.endDbTransaction(connection, 1, false);				
				
				// A nested try keeps a bad version string out of the outer catch. That catch would
				// otherwise turn it into NmsException and stop the whole upgrade.
				try{
				   // Text that Float.parseFloat rejects is only logged, and version stays 0.0f
				   // instead of the upgrade failing. "5.20" gives 5.2f.
				   version = Float.parseFloat(sversion);
				}catch(Exception fe){
					// Example: stored text 'v5' makes parseFloat throw NumberFormatException,
					// which is logged here. A null from the column would make it throw
					// NullPointerException, which is logged in the same way, because both are
					// caught as Exception.
					Debug.error(fe);	
				}
			}
			else{
				// createTables takes its own connection from beginDbTransaction while this one is
				// still open. It returns, or throws, before this connection is ended on the next
				// line.
				createTables();
				// Reached only if createTables returned without throwing. If it throws, this line
				// is skipped and the outer connection is ended only by the finally block. This
				// path uses the two-argument overload, while the read path uses the three-argument
				// one with false.
				DbConnectionMgr.endDbTransaction(connection, 1);				
			}									
			
		}catch(Exception ex){			
			// Logging happens here, before the wrap, so the error is recorded even if the caller
			// ignores the thrown NmsException. When the failure came from createTables, the inner
			// error was already logged there, so the log then holds both the inner exception and
			// its wrapper.
			Debug.error(ex);
			// createTables already logs its own BatchUpdateException and wraps it in NmsException,
			// so this check only catches batch errors raised directly in this method.
			if(ex instanceof BatchUpdateException){
				// The chained next exception can carry the driver's error for the statement that
				// was rejected, so it is logged alongside the outer one.
				Debug.error(((BatchUpdateException)ex).getNextException());
			}
			// The original exception is kept as the cause, so callers can still reach the SQL
			// error behind the NmsException.
			throw new NmsException(ex.getMessage(), ex);			
		}finally{
			// This runs on success as well as failure, so after an explicit end call above the
			// connection is ended a second time, with 2.
			if(connection != null){
				// Runs after the catch has built its NmsException, so on failure the connection is
				// ended here before that exception leaves the method.
				DbConnectionMgr.endDbTransaction(connection, 2);
				// Resets a local that goes out of scope when the method returns right after.
				connection   = null;
			}			
		}
	}
	
	/**
	 * Queues every CREATE TABLE on one Statement, then the seed rows for logins, access lists and
	 * the schema version, and sends them all with a single executeBatch. It does not check the
	 * use-db flag itself, so a direct call always reaches the database.
	 */
	public synchronized static void createTables() throws NmsException
	{
		// Each statement is built into this one variable and handed to addBatch before the next
		// assignment. Java strings are immutable, so reassigning the variable does not change any
		// text already queued.
		String sql = "";
		// Stays null until beginDbTransaction returns, which lets the finally block skip the end
		// call when no connection was obtained.
		Connection connection = null;
		
		try {
			// Takes a connection of its own from DbConnectionMgr. When the call comes from
			// upgradeMySqlDatabase, that method still holds its connection at this point, so two
			// are in use at once.
			connection	= DbConnectionMgr.beginDbTransaction();
			// One Statement carries every queued CREATE and INSERT, so all of them run on this
			// connection in a single executeBatch call at the end.
			Statement sStatement = connection.createStatement();
						
			// INT(11) is a signed 32-bit column. The (11) is only a display width, so values run
			// from -2147483648 to 2147483647. In the same way, SMALLINT(6) holds -32768 to 32767
			// and BIGINT(20) holds signed 64-bit values.
			sql = "CREATE  TABLE IF NOT EXISTS `accesspointconfig` (" +
					"`apipaddress` INT(11) NOT NULL ," +
					"`name` LONGTEXT NULL DEFAULT NULL ," +
					"`url` LONGTEXT NULL DEFAULT NULL ," +
					"`nodeipaddress` INT(11) NOT NULL ," +
					"`nodeserial` INT(11) NOT NULL ," +					
					"PRIMARY KEY (`apipaddress`) );";			
			// First statement in the batch. accesspointconfig is one of the tables with no
			// datetime column, so its rows carry no server-maintained change time. apipaddress
			// alone is the key, which allows one row per address value.
			sStatement.addBatch(sql);
			// Because datetime is TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE
			// CURRENT_TIMESTAMP, MySQL fills it on insert and refreshes it on every update that
			// changes the row. Writers need not supply it, and any column change moves it.
			sql = "CREATE  TABLE IF NOT EXISTS `apadvancedconfig` (" +
					"`apserialint` INT(11) NOT NULL ," +
					"`ifindex` INT(11) NOT NULL DEFAULT '0' ," +
					"`nmapserveripaddr` INT(11) NULL DEFAULT NULL ," +
					"`nmapserverport` SMALLINT(6) NULL DEFAULT NULL ," +
					"`nmapperiodicity` INT(11) NULL DEFAULT NULL ," +
					"`cfopsetting` INT(11) NULL DEFAULT NULL ," +
					"`dapsetting` SMALLINT(6) NULL DEFAULT NULL ," +
					"`rapdsetting` SMALLINT(6) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`apserialint`, `ifindex`) );";
			// ifindex is a key column that defaults to 0. An insert that omits it lands on
			// (apserialint, 0), so a second such insert for the same serial is a duplicate-key
			// error.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `apconfig` (" +
					"`apserialint` INT(11) NOT NULL ," +
					"`subnetmask` INT(11) NULL DEFAULT NULL ," +
					"`apname` LONGTEXT NULL DEFAULT NULL ," +
					"`apgroupname` LONGTEXT NULL DEFAULT NULL ," +
					"`apserialnostr` LONGTEXT NULL DEFAULT NULL ," +
					"`apvlanid` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`apserialint`) );";
			// Keyed by apserialint alone, so each serial has at most one row. The LONGTEXT name
			// and group columns are not indexed.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `apcontrollerconfig` (" +
					"`apserialint` INT(11) NOT NULL ," +
					"`localipaddr` INT(11) NULL DEFAULT NULL ," +
					"`subnetmask` INT(11) NULL DEFAULT NULL ," +
					"`gatewayipaddr` INT(11) NULL DEFAULT NULL ," +
					"`remoteipaddr` INT(11) NULL DEFAULT NULL ," +
					"`aestype` SMALLINT(6) NULL DEFAULT NULL ," +
					"`aeskey` LONGTEXT NULL DEFAULT NULL ," +
					"`apnodetype` SMALLINT(6) NULL DEFAULT NULL ," +
					"`aproamingmode` SMALLINT(6) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`apserialint`) );";
			// Uses the same single-column key as apconfig, so the two tables can be joined on
			// apserialint. No foreign key links them, so either one may hold a serial that the
			// other lacks.
			sStatement.addBatch(sql);
			// MySQL cannot index a LONGTEXT column whole, so every LONGTEXT key column names a
			// 255-character prefix. Uniqueness is judged on that prefix only: two serial numbers
			// that agree in their first 255 characters count as the same key.
			sql = "CREATE  TABLE IF NOT EXISTS `apcpeaccesscontroltable` (" +
					"`apserialnumber` LONGTEXT NOT NULL ," +
					"`cpeserialnumber` LONGTEXT NOT NULL ," +
					"`priority` INT(11) NULL DEFAULT NULL ," +
					"PRIMARY KEY (`apserialnumber`(255), `cpeserialnumber`(255)) ," +
					"INDEX `apcpeaccesscontroltable_apserialnumber` (`apserialnumber`(255) ASC) );";
			// Both key columns are NOT NULL LONGTEXT with 255-character prefixes, and the table
			// has no datetime column. The extra index on apserialnumber gives lookups by that
			// column alone an index of their own.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `apcpeconfig` (" +
					"`apserialint` INT(11) NOT NULL ," +
					"`cpeserialint` INT(11) NOT NULL ," +
					"`cpeserialstr` LONGTEXT NOT NULL ," +
					"`priority` SMALLINT(6) NULL DEFAULT NULL ," +
					"`apcpeslauploadrate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`apcpesladownloadrate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`apcpeslaguaranteetype` SMALLINT(6) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`apserialint`, `cpeserialint`) );";
			// The key is the pair of integer serials. cpeserialstr is NOT NULL with no default, so
			// inserts must supply it; in strict SQL mode an insert that leaves it out fails.
			sStatement.addBatch(sql);
			// serno is an AUTO_INCREMENT primary key. Inserts leave it out and each row gets the
			// next number, so this table gains one row per sample rather than keeping one row per
			// device.
			sql = "CREATE  TABLE IF NOT EXISTS `apethperf` (" +
					"`serno` INT(11) NOT NULL AUTO_INCREMENT ," +
					"`apserial` LONGTEXT NULL DEFAULT NULL ," +
					"`serialno` INT(11) NOT NULL DEFAULT '0' ," +
					"`txpkts` BIGINT(20) NULL DEFAULT NULL ," +
					"`txerrors` INT(11) NULL DEFAULT NULL ," +
					"`txbytes` BIGINT(20) NULL DEFAULT NULL ," +
					"`rxpkts` BIGINT(20) NULL DEFAULT NULL ," +
					"`rxerrors` INT(11) NULL DEFAULT NULL ," +
					"`rxbytes` BIGINT(20) NULL DEFAULT NULL ," +
					"`drppkts` INT(11) NULL DEFAULT NULL ," +
					"`rxframes` BIGINT(20) NULL DEFAULT NULL ," +
					"`rxmulticast` BIGINT(20) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"`uptime` BIGINT(20) NOT NULL DEFAULT '0' ," +
					"PRIMARY KEY (`serno`) );";
			// serialno and uptime are NOT NULL with default 0, so samples written without them
			// store 0 rather than NULL. Byte and packet counters use BIGINT, while error and drop
			// counters are INT, capped at 2147483647.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `apfirewallconfig` (" +
					"`apserialint` INT(11) NOT NULL ," +
					"`port` INT(11) NOT NULL ," +
					"`protocol` INT(11) NOT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`apserialint`, `port`, `protocol`) );";
			// Every column except datetime is part of the key, so a row only records that a (port,
			// protocol) pair exists for a serial. Inserting the same pair twice is a duplicate-key
			// error.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `apfirewallstate` (" +
					"`apserialint` INT(11) NOT NULL ," +
					"`state` SMALLINT(6) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`apserialint`) );";
			// Holds a single state value per apserialint. No key ties it to apfirewallconfig.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `apgrouplogininfo` (" +
					"`groupname` LONGTEXT NOT NULL ," +
					"`username` LONGTEXT NULL DEFAULT NULL ," +
					"`password` LONGTEXT NULL DEFAULT NULL ," +
					"`loadstatus` TINYINT(1) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`groupname`(255)) );";
			// Keyed by a 255-character prefix of groupname. The seed INSERT near the end of the
			// batch adds the 'DEFAULT' group here. loadstatus is TINYINT(1), a one-byte column
			// that holds -128 to 127 whatever its display width.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `apipsecconfig` (" +
					"`apserialint` INT(11) NOT NULL ," +
					"`ipsecname` LONGTEXT NULL DEFAULT NULL ," +
					"`gwipaddress` INT(11) NULL DEFAULT NULL ," +
					"`passphrase` LONGTEXT NULL DEFAULT NULL ," +
					"`state` SMALLINT(6) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`apserialint`) );";
			// The key allows one row per apserialint, so each serial can hold only one ipsecname
			// in this table.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `apmiscbssidconfig` (" +
					"`apserialint` INT(11) NOT NULL ," +
					"`ifindex` INT(11) NOT NULL ," +
					"`apbssid` BIGINT(20) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`apserialint`, `ifindex`) );";
			// The key is (apserialint, ifindex), and ifindex has no default, so every insert must
			// name it. apbssid is BIGINT, a signed 64-bit value.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `apmiscconfig` (" +
					"`apserialint` INT(11) NOT NULL ," +
					"`apmac` LONGTEXT NULL DEFAULT NULL ," +
					"`apradiomac` LONGTEXT NULL DEFAULT NULL ," +
					"`serialno` LONGTEXT NULL DEFAULT NULL ," +
					"`swversion` LONGTEXT NULL DEFAULT NULL ," +
					"`lastsetconfigtime` BIGINT(20) NULL DEFAULT '0' ," +
					"`tlvversion` INT(11) NULL DEFAULT NULL ," +
					"`statsrefreshinterval` INT(11) NULL DEFAULT NULL ," +
					"`location` LONGTEXT NULL DEFAULT NULL ," +
					"`phylocx` INT(11) NULL DEFAULT NULL ," +
					"`phylocy` INT(11) NULL DEFAULT NULL ," +
					"`phyloca` INT(11) NULL DEFAULT NULL ," +
					"`nodememsize` INT(11) NULL DEFAULT NULL ," +
					"`nodeflashsize` INT(11) NULL DEFAULT NULL ," +
					"`rolloverver` LONGTEXT NULL DEFAULT NULL ," +
					"`intmodelno` INT(11) NULL DEFAULT NULL ," +
					"`modelno` LONGTEXT NULL DEFAULT NULL ," +
					"`prodsubid` INT(11) NULL DEFAULT NULL ," +
					"`bootver` LONGTEXT NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`apserialint`) );";
			// lastsetconfigtime is nullable with default 0: if an insert leaves it out it becomes
			// 0, but an explicit NULL is kept. None of the LONGTEXT version, location or model
			// columns is indexed.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `apradioperf` (" +
					"`serno` INT(11) NOT NULL AUTO_INCREMENT ," +
					"`apserial` LONGTEXT NULL DEFAULT NULL ," +
					"`serialno` INT(11) NOT NULL DEFAULT '0' ," +
					"`txpkts` BIGINT(20) NULL DEFAULT NULL ," +
					"`txerrors` INT(11) NULL DEFAULT NULL ," +
					"`txbytes` BIGINT(20) NULL DEFAULT NULL ," +
					"`rxpkts` BIGINT(20) NULL DEFAULT NULL ," +
					"`rxerrors` INT(11) NULL DEFAULT NULL ," +
					"`rxbytes` BIGINT(20) NULL DEFAULT NULL ," +
					"`drppkts` INT(11) NULL DEFAULT NULL ," +
					"`rxframes` BIGINT(20) NULL DEFAULT NULL ," +
					"`rxmulticast` BIGINT(20) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"`uptime` BIGINT(20) NOT NULL DEFAULT '0' ," +
					"PRIMARY KEY (`serno`) );";
			// Has the same columns as apethperf. Each sample becomes a new row with its own serno,
			// and nothing in this schema limits how many rows build up.
			sStatement.addBatch(sql);
			// The key includes eventtime, a DATETIME without fractional seconds. Two events for
			// the same cuniqueid within one second therefore share a key, and only the first is
			// accepted.
			sql = "CREATE  TABLE IF NOT EXISTS `apstationmobilityhistory` (" +
					"`cuniqueid` INT(11) NOT NULL ," +
					"`eventtime` DATETIME NOT NULL ," +
					"`apmanagementip` INT(11) NULL DEFAULT NULL ," +
					"`stationmacaddress` LONGTEXT NULL DEFAULT NULL ," +
					"`bssid` BIGINT(20) NULL DEFAULT NULL ," +
					"`homebssid` BIGINT(20) NULL DEFAULT NULL ," +
					"`homeforeignstatus` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`cuniqueid`, `eventtime`) );";
			// stationmacaddress is unindexed LONGTEXT, while bssid and homebssid are BIGINT, like
			// the other bssid columns in this schema.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `apusermanagement` (" +
					"`apserialint` INT(11) NOT NULL ," +
					"`gusername` LONGTEXT NULL DEFAULT NULL ," +
					"`gpassword` LONGTEXT NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`apserialint`) );";
			// One gusername and gpassword pair per apserialint. The same pair of columns appears
			// in controllerusermgmt and usermanagement, keyed by their own ids.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `apvapperf` (" +
					"`serno` INT(11) NOT NULL AUTO_INCREMENT ," +
					"`apserial` LONGTEXT NULL DEFAULT NULL ," +
					"`serialno` INT(11) NOT NULL DEFAULT '0' ," +
					"`vapname` LONGTEXT NULL DEFAULT NULL ," +
					"`txpkts` BIGINT(20) NULL DEFAULT NULL ," +
					"`txerrors` INT(11) NULL DEFAULT NULL ," +
					"`txbytes` BIGINT(20) NULL DEFAULT NULL ," +
					"`rxpkts` BIGINT(20) NULL DEFAULT NULL ," +
					"`rxerrors` INT(11) NULL DEFAULT NULL ," +
					"`rxbytes` BIGINT(20) NULL DEFAULT NULL ," +
					"`drppkts` INT(11) NULL DEFAULT NULL ," +
					"`rxframes` BIGINT(20) NULL DEFAULT NULL ," +
					"`rxmulticast` BIGINT(20) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"`uptime` BIGINT(20) NOT NULL DEFAULT '0' ," +
					"PRIMARY KEY (`serno`) );";
			// Adds vapname to the apethperf layout. vapname is in no key or index, so rows for
			// different VAP names share the table and differ only in that column.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `apwideconfig` (" +
					"`apserialint` INT(11) NOT NULL ," +
					"`ifindex` INT(11) NOT NULL DEFAULT '0' ," +
					"`beaconinterval` INT(11) NULL DEFAULT NULL ," +
					"`autochannel` SMALLINT(6) NULL DEFAULT NULL ," +
					"`countrycode` INT(11) NULL DEFAULT NULL ," +
					"`radiochannel` SMALLINT(6) NULL DEFAULT NULL ," +
					"`frequency` LONGTEXT NULL DEFAULT NULL ," +
					"`wirelessmode` SMALLINT(6) NULL DEFAULT NULL ," +
					"`wirelessopmode` SMALLINT(6) NULL DEFAULT NULL ," +
					"`pure11g` SMALLINT(6) NULL DEFAULT NULL ," +
					"`transmitpower` LONGTEXT NULL DEFAULT NULL ," +
					"`radiorate` INT(11) NULL DEFAULT NULL ," +
					"`antennaused` SMALLINT(6) NULL DEFAULT NULL ," +
					"`snmpstate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`snmprocommunity` LONGTEXT NULL DEFAULT NULL ," +
					"`snmprwcommunity` LONGTEXT NULL DEFAULT NULL ," +
					"`extmode` SMALLINT(6) NOT NULL DEFAULT '0' ," +
					"`proxyarpstate` SMALLINT(6) NOT NULL DEFAULT '0' ," +
					"`primarydnsip` INT(11) NOT NULL DEFAULT '0' ," +
					"`secondarydnsip` INT(11) NOT NULL DEFAULT '0' ," +
					"`dnsmode` SMALLINT(6) NOT NULL DEFAULT '0' ," +
					"`dynamicpowercontrol` TINYINT(1) NULL DEFAULT NULL ," +
					"`operdatatxpower` SMALLINT(6) NULL DEFAULT NULL ," +
					"`antennatype` SMALLINT(6) NULL DEFAULT NULL ," +
					"`antennagain` SMALLINT(6) NULL DEFAULT NULL ," +
					"`cableloss` SMALLINT(6) NULL DEFAULT NULL ," +
					"`igmpSnoopState` SMALLINT(6) NULL DEFAULT NULL ," +
					"`multicastagingtime` SMALLINT(6) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`apserialint`, `ifindex`) );";
			// Many columns here are NOT NULL DEFAULT '0', so an insert that leaves them out stores
			// 0. The mixed-case igmpSnoopState can be written under any spelling in column lists.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `bridgegroupconfig` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`grpid` SMALLINT(6) NOT NULL ," +
					"`grpname` LONGTEXT NULL DEFAULT NULL ," +
					"`numintf` SMALLINT(6) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`, `grpid`) );";
			// The key (nodeipaddr, grpid) is the index that the foreign key of
			// bridgegroupinterface points at. Changing these key columns or their types breaks the
			// creation of that table.
			sStatement.addBatch(sql);
			// The foreign key needs bridgegroupconfig to exist when this statement runs, so that
			// table stays ahead of this one in the batch. Each row here needs a parent with the
			// same (nodeipaddr, grpid).
			sql = "CREATE  TABLE IF NOT EXISTS `bridgegroupinterface` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`grpid` SMALLINT(6) NOT NULL ," +
					"`intfid` SMALLINT(6) NOT NULL ," +
					"`intfip` INT(11) NULL DEFAULT NULL ," +
					"`intfipmsk` INT(11) NULL DEFAULT NULL ," +
					"`intfipdefgw` INT(11) NULL DEFAULT NULL ," +
					"`intfremoteip` INT(11) NULL DEFAULT NULL ," +
					"`intfnodeip` INT(11) NULL DEFAULT NULL ," +
					"`intfremotemeshid` INT(11) NULL DEFAULT NULL ," +
					"`intfkeyflag` SMALLINT(6) NULL DEFAULT NULL ," +
					"`intfkeystr` LONGTEXT NULL DEFAULT NULL ," +
					"`intftype` SMALLINT(6) NULL DEFAULT NULL ," +
					"`intfportnum` SMALLINT(6) NULL DEFAULT NULL ," +
					"`intfessid` LONGTEXT NULL DEFAULT NULL ," +
					"`intfradiomode` SMALLINT(6) NULL DEFAULT NULL ," +
					"`intfradiochan` SMALLINT(6) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`, `grpid`, `intfid`) ," +
					"CONSTRAINT `bridgegroupinterface_nodeipaddr_fkey`" +
					"FOREIGN KEY (`nodeipaddr` , `grpid` )" +
					"REFERENCES `bridgegroupconfig` (`nodeipaddr` , `grpid` ));";
			// No ENGINE clause is given, so the server's default storage engine is used. The
			// foreign key is enforced only if that engine supports foreign keys; under one that
			// ignores them, no parent check happens on insert.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `canoderadioconfig` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`ifindex` SMALLINT(6) NOT NULL ," +
					"`mode` SMALLINT(6) NULL DEFAULT NULL ," +
					"`chan` SMALLINT(6) NULL DEFAULT NULL ," +
					"`chbw` SMALLINT(6) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`, `ifindex`) );";
			// The key is (nodeipaddr, ifindex), and ifindex is a SMALLINT with no default, so each
			// insert names a value from -32768 to 32767.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `controlleraptunnelinfo` (" +
					"`cuniqueid` INT(11) NOT NULL ," +
					"`localipaddr` INT(11) NULL DEFAULT NULL ," +
					"`subnetmask` INT(11) NULL DEFAULT NULL ," +
					"`gatewayipaddr` INT(11) NULL DEFAULT NULL ," +
					"`aestype` SMALLINT(6) NULL DEFAULT NULL ," +
					"`aeskey` LONGTEXT NULL DEFAULT NULL ," +
					"`controllerapopmode` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`cuniqueid`) );";
			// Keyed by cuniqueid alone, so each controller id has one row. aeskey is unindexed
			// LONGTEXT.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `controllergwtunnelconfig` (" +
					"`cuniqueid` INT(11) NOT NULL ," +
					"`localipaddr` INT(11) NULL DEFAULT NULL ," +
					"`subnetmask` INT(11) NULL DEFAULT NULL ," +
					"`gatewayipaddr` INT(11) NULL DEFAULT NULL ," +
					"`port` SMALLINT(6) NULL DEFAULT NULL ," +
					"`meshid` INT(11) NOT NULL ," +
					"`tunnelinterfaceid` INT(11) NULL DEFAULT NULL ," +
					"`remoteipaddr` INT(11) NULL DEFAULT NULL ," +
					"`aestype` SMALLINT(6) NULL DEFAULT NULL ," +
					"`aeskey` LONGTEXT NULL DEFAULT NULL ," +
					"`tunnelname` LONGTEXT NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`cuniqueid`, `meshid`) );";
			// With the key (cuniqueid, meshid), a controller id can hold one row per meshid.
			// meshid has no default, so each insert must supply it.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `controllerinfo` (" +
					"`ipaddress` INT(11) NOT NULL ," +
					"`cuniqueid` INT(11) NOT NULL ," +
					"`ctrlid` INT(11) NULL DEFAULT NULL ," +
					"`preload` TINYINT(1) NULL DEFAULT NULL ," +
					"`writetofile` TINYINT(1) NULL DEFAULT NULL ," +
					"`username` LONGTEXT NULL DEFAULT NULL ," +
					"`password` LONGTEXT NULL DEFAULT NULL ," +
					"`macaddress` LONGTEXT NULL DEFAULT NULL ," +
					"`serialno` LONGTEXT NULL DEFAULT NULL ," +
					"`productid` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`cuniqueid`) );";
			// cuniqueid is the key, while ipaddress is NOT NULL but not unique, so two rows may
			// share an address. The credential columns are plain LONGTEXT.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `controllerintfstats` (" +
					"`serno` INT(11) NOT NULL AUTO_INCREMENT ," +
					"`cuniqueid` INT(11) NOT NULL ," +
					"`intfid` INT(11) NULL DEFAULT NULL ," +
					"`txpkts` BIGINT(20) NULL DEFAULT NULL ," +
					"`txbytes` BIGINT(20) NULL DEFAULT NULL ," +
					"`txdrppkts` INT(11) NULL DEFAULT NULL ," +
					"`rxpkts` BIGINT(20) NULL DEFAULT NULL ," +
					"`rxbytes` BIGINT(20) NULL DEFAULT NULL ," +
					"`rxdrppkts` INT(11) NULL DEFAULT NULL ," +
					"`rxerrors` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`serno`) );";
			// Samples are keyed by an AUTO_INCREMENT serno. cuniqueid is NOT NULL but not indexed,
			// so selecting one controller's samples means reading the whole table.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `controllermiscconfig` (" +
					"`cuniqueid` INT(11) NOT NULL ," +
					"`controllermac` LONGTEXT NULL DEFAULT NULL ," +
					"`serialno` LONGTEXT NULL DEFAULT NULL ," +
					"`swversion` LONGTEXT NULL DEFAULT NULL ," +
					"`lastsetconfigtime` BIGINT(20) NULL DEFAULT '0' ," +
					"`tlvversion` INT(11) NULL DEFAULT NULL ," +
					"`statsrefreshinterval` INT(11) NULL DEFAULT NULL ," +
					"`location` LONGTEXT NULL DEFAULT NULL ," +
					"`phylocx` INT(11) NULL DEFAULT NULL ," +
					"`phylocy` INT(11) NULL DEFAULT NULL ," +
					"`phyloca` INT(11) NULL DEFAULT NULL ," +
					"`nodememsize` INT(11) NULL DEFAULT NULL ," +
					"`nodeflashsize` INT(11) NULL DEFAULT NULL ," +
					"`rolloverver` LONGTEXT NULL DEFAULT NULL ," +
					"`intmodelno` INT(11) NULL DEFAULT NULL ," +
					"`modelno` LONGTEXT NULL DEFAULT NULL ," +
					"`prodsubid` INT(11) NULL DEFAULT NULL ," +
					"`bootver` LONGTEXT NULL DEFAULT NULL ," +
					"`channelallocenable` SMALLINT(6) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`cuniqueid`) );";
			// Holds the apmiscconfig columns plus channelallocenable, keyed by cuniqueid.
			// CisMiscConfig, later in the batch, declares much the same list in mixed case, with
			// cisMac where this table has controllermac.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `controllernbrtunnelconfig` (" +
					"`cuniqueid` INT(11) NOT NULL ," +
					"`localipaddr` INT(11) NULL DEFAULT NULL ," +
					"`subnetmask` INT(11) NULL DEFAULT NULL ," +
					"`gatewayipaddr` INT(11) NULL DEFAULT NULL ," +
					"`port` SMALLINT(6) NULL DEFAULT NULL ," +
					"`ctrlid` INT(11) NOT NULL ," +
					"`tunnelinterfaceid` INT(11) NULL DEFAULT NULL ," +
					"`remoteipaddr` INT(11) NULL DEFAULT NULL ," +
					"`aestype` SMALLINT(6) NULL DEFAULT NULL ," +
					"`aeskey` LONGTEXT NULL DEFAULT NULL ," +
					"`tunnelname` LONGTEXT NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`cuniqueid`, `ctrlid`) );";
			// The key (cuniqueid, ctrlid) lets one controller id store one row per ctrlid. ctrlid
			// has no default.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `controllerspecificinfo` (" +
					"`cuniqueid` INT(11) NOT NULL ," +
					"`ctrlipaddr` INT(11) NULL DEFAULT NULL ," +
					"`ctrlipmask` INT(11) NULL DEFAULT NULL ," +
					"`gatewayipaddr` INT(11) NULL DEFAULT NULL ," +
					"`ctrlname` LONGTEXT NULL DEFAULT NULL ," +
					"`ctrlgroupname` LONGTEXT NULL DEFAULT NULL ," +
					"`ctrlserialno` LONGTEXT NULL DEFAULT NULL ," +
					"`ctrlid` INT(11) NULL DEFAULT NULL ," +
					"`ctrlmgmtvlantag` INT(11) NULL DEFAULT NULL ," +
					"`ctrlmgmtvlanstate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`cuniqueid`) );";
			// One row per cuniqueid. Here ctrlid is nullable and not indexed, while in
			// controllernbrtunnelconfig it is part of the key.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `controllertunnelinfo` (" +
					"`cuniqueid` INT(11) NOT NULL ," +
					"`localipaddr` INT(11) NULL DEFAULT NULL ," +
					"`subnetmask` INT(11) NULL DEFAULT NULL ," +
					"`gatewayipaddr` INT(11) NULL DEFAULT NULL ," +
					"`ctrlaestype` SMALLINT(6) NULL DEFAULT NULL ," +
					"`ctrlaeskey` LONGTEXT NULL DEFAULT NULL ," +
					"`gwaysrvaestype` SMALLINT(6) NULL DEFAULT NULL ," +
					"`gwaysrvaeskey` LONGTEXT NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`cuniqueid`) );";
			// Keeps two AES type and key pairs in a single row per cuniqueid, one with the ctrl
			// prefix and one with the gwaysrv prefix.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `controllertunnelstats` (" +
					"`serno` INT(11) NOT NULL AUTO_INCREMENT ," +
					"`cuniqueid` INT(11) NOT NULL ," +
					"`remoteipaddress` INT(11) NULL DEFAULT NULL ," +
					"`tunneltxpkts` BIGINT(20) NULL DEFAULT NULL ," +
					"`tunneltxbytes` BIGINT(20) NULL DEFAULT NULL ," +
					"`tunneltxdrppkts` INT(11) NULL DEFAULT NULL ," +
					"`tunnelrxpkts` BIGINT(20) NULL DEFAULT NULL ," +
					"`tunnelrxbytes` BIGINT(20) NULL DEFAULT NULL ," +
					"`tunnelrxdrppkts` INT(11) NULL DEFAULT NULL ," +
					"`tunnelrxerrors` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`serno`) );";
			// A sample table laid out like controllerintfstats, keyed by serno. Neither cuniqueid
			// nor remoteipaddress is indexed.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `controllerusermgmt` (" +
					"`cuniqueid` INT(11) NOT NULL ," +
					"`gusername` LONGTEXT NULL DEFAULT NULL ," +
					"`gpassword` LONGTEXT NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`cuniqueid`) );";
			// Holds one gusername and gpassword row per cuniqueid.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `cpeappriorityconfig` (" +
					"`cpeserialint` INT(11) NOT NULL ," +
					"`rssi` SMALLINT(6) NULL DEFAULT NULL ," +
					"`ifindex` SMALLINT(6) NOT NULL ," +
					"`bssid` BIGINT(20) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`cpeserialint`, `ifindex`) );";
			// ifindex is NOT NULL with no default and is part of the key, while rssi and bssid are
			// nullable payload.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `cpecommonparam` (" +
					"`cpeserialint` INT(11) NOT NULL ," +
					"`autoorpreconfig` SMALLINT(6) NULL DEFAULT NULL ," +
					"`cpequeryfield1` LONGTEXT NULL DEFAULT NULL ," +
					"`cpequeryfield2` LONGTEXT NULL DEFAULT NULL ," +
					"`cpequeryfield3` LONGTEXT NULL DEFAULT NULL ," +
					"`transmitpoweroverridemode` SMALLINT(6) NULL DEFAULT NULL ," +
					"`transmitpoweroverride` SMALLINT(6) NULL DEFAULT NULL ," +
					"`macfiltertype` SMALLINT(6) NULL DEFAULT NULL ," +
					"`antennadiversity` SMALLINT(6) NULL DEFAULT NULL ," +
					"`cpenodename` LONGTEXT NULL DEFAULT NULL ," +
					"`txrate` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`cpeserialint`) );";
			// The three cpequeryfield columns are unindexed LONGTEXT. The table holds one row per
			// cpeserialint.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `cpeconfigtable` (" +
					"`serialnumber` LONGTEXT NOT NULL ," +
					"`displayname` LONGTEXT NULL DEFAULT NULL ," +
					"`addressfield1` LONGTEXT NULL DEFAULT NULL ," +
					"`addressfield2` LONGTEXT NULL DEFAULT NULL ," +
					"`addressfield3` LONGTEXT NULL DEFAULT NULL ," +
					"`username` LONGTEXT NULL DEFAULT NULL ," +
					"`password` LONGTEXT NULL DEFAULT NULL ," +
					"`uploadrate` INT(11) NULL DEFAULT NULL ," +
					"`downloadrate` INT(11) NULL DEFAULT NULL ," +
					"`connectiontype` LONGTEXT NULL DEFAULT NULL ," +
					"`macfiltertype` LONGTEXT NULL DEFAULT NULL ," +
					"`transmitpower` LONGTEXT NULL DEFAULT NULL ," +
					"`antennadiversity` SMALLINT(6) NULL DEFAULT NULL ," +
					"`radiorate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`rtsthreshold` SMALLINT(6) NULL DEFAULT NULL ," +
					"`iprange` INT(11) NULL DEFAULT NULL ," +
					"`wanip` INT(11) NULL DEFAULT NULL ," +
					"`wannetmask` INT(11) NULL DEFAULT NULL ," +
					"`wangateway` INT(11) NULL DEFAULT NULL ," +
					"PRIMARY KEY (`serialnumber`(255)) );";
			// Unlike most tables here, this one is keyed by a LONGTEXT serial string, compared on
			// its first 255 characters, and it has no datetime column, so its rows record no
			// change time.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `cpediagperf` (" +
					"`serno` INT(11) NOT NULL AUTO_INCREMENT ," +
					"`cpeserialint` INT(11) NOT NULL ," +
					"`numaps` SMALLINT(6) NULL DEFAULT NULL ," +
					"`rxbytes` BIGINT(20) NULL DEFAULT NULL ," +
					"`txbytes` BIGINT(20) NULL DEFAULT NULL ," +
					"`rxframes` INT(11) NULL DEFAULT NULL ," +
					"`txframes` INT(11) NULL DEFAULT NULL ," +
					"`rssiassociatedap` SMALLINT(6) NULL DEFAULT NULL ," +
					"`rxerrors` INT(11) NULL DEFAULT NULL ," +
					"`txerrors` INT(11) NULL DEFAULT NULL ," +
					"`datarate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`neighborapmacaddr` LONGTEXT NULL DEFAULT NULL ," +
					"`neighboraprssi` LONGTEXT NULL DEFAULT NULL ," +
					"`neighborapchannel` LONGTEXT NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`serno`) );";
			// Each sample keeps its neighbor data in LONGTEXT columns, as strings. rxframes and
			// txframes are INT rather than BIGINT, so they are capped at 2147483647.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `cpeinfo` (" +
					"`cpeserial` INT(11) NOT NULL ," +
					"`cpeprodid` INT(11) NULL DEFAULT NULL ," +
					"`cpename` LONGTEXT NULL DEFAULT NULL ," +
					"`cpeipaddress` INT(11) NULL DEFAULT NULL ," +
					"`preload` TINYINT(1) NULL DEFAULT NULL ," +
					"`standalonecpe` TINYINT(1) NULL DEFAULT NULL ," +
					"`writetofile` TINYINT(1) NULL DEFAULT NULL ," +
					"`username` LONGTEXT NULL DEFAULT NULL ," +
					"`password` LONGTEXT NULL DEFAULT NULL ," +
					"`macaddress` BIGINT(20) NULL DEFAULT NULL ," +
					"`cpeserialstr` LONGTEXT NULL DEFAULT NULL ," +
					"`searchfield1` LONGTEXT NULL DEFAULT NULL ," +
					"`searchfield2` LONGTEXT NULL DEFAULT NULL ," +
					"`searchfield3` LONGTEXT NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`cpeserial`) );";
			// Keyed by the integer cpeserial. cpeserialstr holds a text serial with no uniqueness
			// rule, and the three TINYINT(1) flags take one byte each.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `cpemacfilter` (" +
					"`cpeserialint` INT(11) NOT NULL ," +
					"`macaddress` BIGINT(20) NOT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`cpeserialint`, `macaddress`) );";
			// Both columns form the key, so a macaddress value is listed once per cpeserialint.
			// macaddress is BIGINT here, while macfiltertable further down keeps it as LONGTEXT.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `cpemiscconfig` (" +
					"`cpeserialint` INT(11) NOT NULL ," +
					"`swversion` LONGTEXT NULL DEFAULT NULL ," +
					"`hwversion` LONGTEXT NULL DEFAULT NULL ," +
					"`radiomacaddr` LONGTEXT NULL DEFAULT NULL ," +
					"`ethmacaddr` LONGTEXT NULL DEFAULT NULL ," +
					"`tlvversion` INT(11) NULL DEFAULT NULL ," +
					"`nodememsize` INT(11) NULL DEFAULT NULL ," +
					"`nodeflashsize` INT(11) NULL DEFAULT NULL ," +
					"`intmodelno` INT(11) NULL DEFAULT NULL ," +
					"`modelno` LONGTEXT NULL DEFAULT NULL ," +
					"`prodsubid` INT(11) NULL DEFAULT NULL ," +
					"`bootver` LONGTEXT NULL DEFAULT NULL ," +
					"`countrycode` SMALLINT(6) NULL DEFAULT NULL ," +
					"`lastsetconfigtime` BIGINT(20) NULL DEFAULT '0' ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`cpeserialint`) );";
			// lastsetconfigtime defaults to 0, as in apmiscconfig. countrycode is SMALLINT here
			// but LONGTEXT in nodemiscconfig, so values copied between the two need converting.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `cpepreconfigparam` (" +
					"`cpeserialint` INT(11) NOT NULL ," +
					"`lanipaddr` INT(11) NULL DEFAULT NULL ," +
					"`lanipmask` INT(11) NULL DEFAULT NULL ," +
					"`landhcpserverstate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`lanpoolstartaddr` INT(11) NULL DEFAULT NULL ," +
					"`lanpoolendaddr` INT(11) NULL DEFAULT NULL ," +
					"`wanipaddr` INT(11) NULL DEFAULT NULL ," +
					"`wanipmask` INT(11) NULL DEFAULT NULL ," +
					"`wanipgateway` INT(11) NULL DEFAULT NULL ," +
					"`wandhcpclientenable` SMALLINT(6) NULL DEFAULT NULL ," +
					"`dhcprenewaltime` INT(11) NULL DEFAULT NULL ," +
					"`dnsprimary` INT(11) NULL DEFAULT NULL ," +
					"`dnssecondary` INT(11) NULL DEFAULT NULL ," +
					"`natstate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`natipaddr` INT(11) NULL DEFAULT NULL ," +
					"`radiomode` SMALLINT(6) NULL DEFAULT NULL ," +
					"`radiochan` SMALLINT(6) NULL DEFAULT NULL ," +
					"`clientmac` BIGINT(20) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`cpeserialint`) );";
			// The address and mask columns are INT and clientmac is BIGINT. The table holds one
			// row per cpeserialint.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `cpesecurityconfig` (" +
					"`cpeserialint` INT(11) NOT NULL ," +
					"`keyinputtype` SMALLINT(6) NULL DEFAULT NULL ," +
					"`authtype` SMALLINT(6) NULL DEFAULT NULL ," +
					"`ciphersetting` SMALLINT(6) NULL DEFAULT NULL ," +
					"`encryptionsetting` SMALLINT(6) NULL DEFAULT NULL ," +
					"`encryptionkey1` LONGTEXT NULL DEFAULT NULL ," +
					"`encryptionkey2` LONGTEXT NULL DEFAULT NULL ," +
					"`encryptionkey3` LONGTEXT NULL DEFAULT NULL ," +
					"`encryptionkey4` LONGTEXT NULL DEFAULT NULL ," +
					"`passphrase` LONGTEXT NULL DEFAULT NULL ," +
					"`defaultkeyid` SMALLINT(6) NULL DEFAULT NULL ," +
					"`eaptype` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`cpeserialint`) );";
			// The four key columns and the passphrase are nullable LONGTEXT. The table holds one
			// row per cpeserialint.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `cpeusermanagement` (" +
					"`cpeserialint` INT(11) NOT NULL ," +
					"`username` LONGTEXT NULL DEFAULT NULL ," +
					"`password` LONGTEXT NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`cpeserialint`) );";
			// Holds one username and password row per cpeserialint.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `cpevapconfig` (" +
					"`cpeserialint` INT(11) NOT NULL ," +
					"`ssid` LONGTEXT NULL DEFAULT NULL ," +
					"`oprate` INT(11) NULL DEFAULT NULL ," +
					"`fragthreshold` SMALLINT(6) NULL DEFAULT NULL ," +
					"`rtsthreshold` SMALLINT(6) NULL DEFAULT NULL ," +
					"`aginginterval` INT(11) NULL DEFAULT NULL ," +
					"`superg` SMALLINT(6) NULL DEFAULT NULL ," +
					"`iprange` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`cpeserialint`) );";
			// The key is cpeserialint alone, so each cpeserialint has one VAP row here.
			sStatement.addBatch(sql);
			// version is the key, so the table holds one row per distinct version text and may
			// hold several. upgradeMySqlDatabase reads whichever row comes last.
			sql = "CREATE  TABLE IF NOT EXISTS `databaseversion` (" +
					"`version` LONGTEXT NOT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`version`(255)) );";
			// Queued ahead of the INSERT at the end of the batch that fills it. If that INSERT ran
			// before this CREATE, it would fail on a missing table.
			sStatement.addBatch(sql);
			// policyname is VARCHAR(64), which fits in an index whole, so this key needs no prefix
			// length.
			sql = "CREATE  TABLE IF NOT EXISTS `disassocpolicytable` (" +
					"`policyname` VARCHAR(64) NOT NULL ," +
					"`policytype` SMALLINT(6) NULL DEFAULT NULL ," +
					"`policyvalue` INT(11) NULL DEFAULT NULL ," +
					"`monitoringtime` INT(11) NULL DEFAULT NULL ," +
					"PRIMARY KEY (`policyname`) );";
			// Has no datetime column. policytype, policyvalue and monitoringtime are all nullable.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `encryptionobject` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`aesflag` SMALLINT(6) NULL DEFAULT NULL ," +
					"`aeskey` LONGTEXT NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`) );";
			// Holds one aesflag and aeskey row per nodeipaddr.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `ethernetshortcutconfig` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`portnum` SMALLINT(6) NULL DEFAULT NULL ," +
					"`tunnelname` LONGTEXT NOT NULL ," +
					"`localip` INT(11) NULL DEFAULT NULL ," +
					"`localmask` INT(11) NULL DEFAULT NULL ," +
					"`localgw` INT(11) NULL DEFAULT NULL ," +
					"`remoteip` INT(11) NULL DEFAULT NULL ," +
					"`encryptionstate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`encrkey` LONGTEXT NULL DEFAULT NULL ," +
					"`mtutype` SMALLINT(6) NULL DEFAULT NULL ," +
					"`capacity` SMALLINT(6) NOT NULL DEFAULT '0' ," +
					"`logicalif` SMALLINT(6) NOT NULL DEFAULT '0' ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`, `tunnelname`(255)) );";
			// The key is nodeipaddr plus a tunnelname prefix, so a node holds one row per tunnel
			// name. portnum is nullable and outside the key. capacity and logicalif default to 0.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `faultactionlist` (" +
					"`faultidentifier` BIGINT(20) NOT NULL ," +
					"`ifindex` INT(11) NOT NULL ," +
					"`actiontype` INT(11) NULL DEFAULT NULL ," +
					"`value` LONGTEXT NULL DEFAULT NULL ," +
					"`secondvalue` LONGTEXT NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`faultidentifier`, `ifindex`) );";
			// The key is (faultidentifier, ifindex). faultidentifier is BIGINT, the same type as
			// the key of faulteventlist, but no foreign key links the two tables.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `faulteventlist` (" +
					"`faultidentifier` BIGINT(20) NOT NULL ," +
					"`faultname` LONGTEXT NOT NULL ," +
					"`faulttype` INT(11) NULL DEFAULT NULL ," +
					"`classtype` INT(11) NULL DEFAULT NULL ," +
					"`classid` LONGTEXT NULL DEFAULT NULL ," +
					"`faultcount` INT(11) NULL DEFAULT NULL ," +
					"`state` INT(11) NULL DEFAULT NULL ," +
					"`faults` LONGTEXT NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`faultidentifier`) );";
			// faultname is NOT NULL but outside the key, so two identifiers may carry the same
			// name.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `faultseveritylist` (" +
					"`severitytype` INT(11) NOT NULL ," +
					"`severityname` LONGTEXT NOT NULL ," +
					"`severitydesc` LONGTEXT NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`severitytype`) );";
			// The INT severitytype is the key, and severityname must be given on every insert.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `faultslist` (" +
					"`faultname` LONGTEXT NOT NULL ," +
					"`faulttype` INT(11) NULL DEFAULT NULL ," +
					"`classtype` INT(11) NULL DEFAULT NULL ," +
					"`faultcount` INT(11) NULL DEFAULT NULL ," +
					"`faults` LONGTEXT NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`faultname`(255)) );";
			// Here a faultname prefix is the key, while in faulteventlist faultname is only
			// payload.
			sStatement.addBatch(sql);
			// Here datetime is declared NULL, unlike most tables in this schema, so a row can hold
			// an explicit NULL in it.
			sql = "CREATE  TABLE IF NOT EXISTS `ftalarm` (" +
					"`alarmidentifier` BIGINT(20) NOT NULL ," +
					"`faulttype` INT(11) NULL DEFAULT NULL ," +
					"`faultname` LONGTEXT NULL DEFAULT NULL ," +
					"`classtype` INT(11) NULL DEFAULT NULL ," +
					"`classid` LONGTEXT NULL DEFAULT NULL ," +
					"`fault` INT(11) NULL DEFAULT NULL ," +
					"`faultinfo` LONGTEXT NULL DEFAULT NULL ," +
					"`updatets` TIMESTAMP NULL ," +
					"`createts` TIMESTAMP NULL ," +
					"`sourceip` INT(11) NULL DEFAULT NULL ," +
					"`state` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`alarmidentifier`) );";
			// updatets and createts are TIMESTAMP NULL with no default or ON UPDATE clause, so
			// they hold only what the writer stores.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `ftapevents` (" +
					"`serno` INT(11) NOT NULL AUTO_INCREMENT ," +
					"`meshid` INT(11) NULL DEFAULT NULL ," +
					"`nodeipaddr` INT(11) NULL DEFAULT NULL ," +
					"`serialnostr` LONGTEXT NULL DEFAULT NULL ," +
					"`serialno` INT(11) NULL DEFAULT NULL ," +
					"`severity` INT(11) NULL DEFAULT NULL ," +
					"`date` BIGINT(20) NULL DEFAULT NULL ," +
					"`faulttype` INT(11) NULL DEFAULT NULL ," +
					"`description` LONGTEXT NULL DEFAULT NULL ," +
					"PRIMARY KEY (`serno`) );";
			// Event rows have no datetime column. date is BIGINT, so the event time is whatever
			// number the writer stores.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `ftcpeevents` (" +
					"`serno` INT(11) NOT NULL AUTO_INCREMENT ," +
					"`cpeserial` INT(11) NULL DEFAULT NULL ," +
					"`serialnostr` LONGTEXT NULL DEFAULT NULL ," +
					"`severity` INT(11) NULL DEFAULT NULL ," +
					"`date` BIGINT(20) NULL DEFAULT NULL ," +
					"`faulttype` INT(11) NULL DEFAULT NULL ," +
					"`description` LONGTEXT NULL DEFAULT NULL ," +
					"PRIMARY KEY (`serno`) );";
			// Uses the same event layout, keyed by an AUTO_INCREMENT serno, with cpeserial in
			// place of the mesh and node columns.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `ftctrlevents` (" +
					"`serno` INT(11) NOT NULL AUTO_INCREMENT ," +
					"`ctrlid` INT(11) NULL DEFAULT NULL ," +
					"`cuniqueid` INT(11) NULL DEFAULT NULL ," +
					"`serialnostr` LONGTEXT NULL DEFAULT NULL ," +
					"`severity` INT(11) NULL DEFAULT NULL ," +
					"`date` BIGINT(20) NULL DEFAULT NULL ," +
					"`faulttype` INT(11) NULL DEFAULT NULL ," +
					"`description` LONGTEXT NULL DEFAULT NULL ," +
					"PRIMARY KEY (`serno`) );";
			// Controller events. ctrlid and cuniqueid are both nullable and unindexed.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `ftevents` (" +
					"`serno` INT(11) NOT NULL AUTO_INCREMENT ," +
					"`meshid` INT(11) NULL DEFAULT NULL ," +
					"`nodeipaddr` INT(11) NULL DEFAULT NULL ," +
					"`severity` INT(11) NULL DEFAULT NULL ," +
					"`date` BIGINT(20) NULL DEFAULT NULL ," +
					"`faulttype` INT(11) NULL DEFAULT NULL ," +
					"`description` LONGTEXT NULL DEFAULT NULL ," +
					"PRIMARY KEY (`serno`) );";
			// Same shape as ftapevents, without the two serial columns.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `ftpolicyevents` (" +
					"`serno` INT(11) NOT NULL AUTO_INCREMENT ," +
					"`mac` BIGINT(20) NULL DEFAULT NULL ," +
					"`apserial` INT(11) NULL DEFAULT NULL ," +
					"`date` LONGTEXT NULL DEFAULT NULL ," +
					"`policyname` LONGTEXT NULL DEFAULT NULL ," +
					"`alarmstate` INT(11) NULL DEFAULT NULL ," +
					"PRIMARY KEY (`serno`) );";
			// date is LONGTEXT here, while the other event tables above store date as BIGINT, so
			// readers cannot treat the two kinds of column alike.
			sStatement.addBatch(sql);
			// fwcsdhcpiprangemap and fwcsdhcpmacipmap both reference (cuniqueid, grpname). grpname
			// is VARCHAR(255) in all three tables so the foreign keys can match, and this table is
			// queued ahead of both.
			sql = "CREATE  TABLE IF NOT EXISTS `fwcsdhcpserverconfig` (" +
					"`cuniqueid` INT(11) NOT NULL ," +
					"`grpname` VARCHAR(255) NOT NULL ," +
					"`subnetmask` INT(11) NULL DEFAULT NULL ," +
					"`primarydns` INT(11) NULL DEFAULT NULL ," +
					"`secondarydns` INT(11) NULL DEFAULT NULL ," +
					"`tertiarydns` INT(11) NULL DEFAULT NULL ," +
					"`vlanid` SMALLINT(6) NULL DEFAULT NULL ," +
					"`leasetime` INT(11) NULL DEFAULT NULL ," +
					"`routerip` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`cuniqueid`, `grpname`) );";
			// The key (cuniqueid, grpname) is what both child tables reference. Because grpname is
			// VARCHAR(255), it is indexed whole, with no prefix.
			sStatement.addBatch(sql);
			// Each row needs a parent row in fwcsdhcpserverconfig with the same (cuniqueid,
			// grpname). startip is part of the key, so one group can hold several ranges, but
			// never two ranges with the same start.
			sql = "CREATE  TABLE IF NOT EXISTS `fwcsdhcpiprangemap` (" +
					"`cuniqueid` INT(11) NOT NULL ," +
					"`grpname` VARCHAR(255) NOT NULL ," +
					"`startip` INT(11) NOT NULL ," +
					"`endip` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`cuniqueid`, `grpname`, `startip`) ," +
					"CONSTRAINT `fwcsdhcpiprangemap_cuniqueid_fkey`" +
					"FOREIGN KEY (`cuniqueid` , `grpname` )" +
					"REFERENCES `fwcsdhcpserverconfig` (`cuniqueid` , `grpname` ));";
			// endip is nullable, so a range row may hold only its start address.
			sStatement.addBatch(sql);
			// Each row needs a parent row in fwcsdhcpserverconfig with the same (cuniqueid,
			// grpname). A MAC address appears at most once per group.
			sql = "CREATE  TABLE IF NOT EXISTS `fwcsdhcpmacipmap` (" +
					"`cuniqueid` INT(11) NOT NULL ," +
					"`grpname` VARCHAR(255) NOT NULL ," +
					"`macaddr` BIGINT(20) NOT NULL ," +
					"`ipaddr` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`cuniqueid`, `grpname`, `macaddr`) ," +
					"CONSTRAINT `fwcsdhcpmacipmap_cuniqueid_fkey`" +
					"FOREIGN KEY (`cuniqueid` , `grpname` )" +
					"REFERENCES `fwcsdhcpserverconfig` (`cuniqueid` , `grpname` ));";
			// macaddr is BIGINT and part of the key, while ipaddr is nullable.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `fwcsradiusperclientconfig` (" +
					"`username` LONGTEXT NOT NULL ," +
					"`password` LONGTEXT NULL DEFAULT NULL ," +
					"`authtype` SMALLINT(6) NULL DEFAULT NULL ," +
					"`ldapserverip` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`username`(255)) );";
			// Keyed by the first 255 characters of username.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `fwcsvlanconfig` (" +
					"`cuniqueid` INT(11) NOT NULL ," +
					"`vlanid` SMALLINT(6) NOT NULL ," +
					"`ipaddr` INT(11) NULL DEFAULT NULL ," +
					"`netmask` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`cuniqueid`, `vlanid`) );";
			// With the key (cuniqueid, vlanid), a controller id lists each VLAN id once.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `gatewayserverconfig` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`grpid` SMALLINT(6) NOT NULL ," +
					"`grpname` LONGTEXT NULL DEFAULT NULL ," +
					"`numintf` SMALLINT(6) NULL DEFAULT NULL ," +
					"`keyflag` SMALLINT(6) NULL DEFAULT NULL ," +
					"`keystr` LONGTEXT NULL DEFAULT NULL ," +
					"`gwsrvpriip` INT(11) NULL DEFAULT NULL ," +
					"`gwsrvsecip` INT(11) NOT NULL DEFAULT '0' ," +
					"`gwsrvflag` SMALLINT(6) NOT NULL DEFAULT '0' ," +
					"`synclogicalif` SMALLINT(6) NOT NULL DEFAULT '0' ," +
					"`synctunnelname` LONGTEXT NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`, `grpid`) );";
			// gwsrvsecip, gwsrvflag and synclogicalif are NOT NULL DEFAULT '0'. The key is the
			// pair that the foreign key of gatewayinterfaceconfig names.
			sStatement.addBatch(sql);
			// The foreign key needs gatewayserverconfig to exist first, so that table is queued
			// earlier. Each interface row needs a server row with the same (nodeipaddr, grpid).
			sql = "CREATE  TABLE IF NOT EXISTS `gatewayinterfaceconfig` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`grpid` SMALLINT(6) NOT NULL ," +
					"`intfid` SMALLINT(6) NOT NULL ," +
					"`intfip` INT(11) NULL DEFAULT NULL ," +
					"`intfipmsk` INT(11) NULL DEFAULT NULL ," +
					"`intfipdefgw` INT(11) NULL DEFAULT NULL ," +
					"`intfsrvpriip` INT(11) NULL DEFAULT NULL ," +
					"`intfsrvipmsk` INT(11) NULL DEFAULT NULL ," +
					"`intfsrvdefgw` INT(11) NULL DEFAULT NULL ," +
					"`intfnodeip` INT(11) NULL DEFAULT NULL ," +
					"`intfportnum` SMALLINT(6) NULL DEFAULT NULL ," +
					"`intfsrvportnum` INT(11) NULL DEFAULT NULL ," +
					"`intftunlname` LONGTEXT NULL DEFAULT NULL ," +
					"`capacity` SMALLINT(6) NOT NULL DEFAULT '0' ," +
					"`intfprimarylogicalif` SMALLINT(6) NOT NULL DEFAULT '0' ," +
					"`svrlogicalif` SMALLINT(6) NOT NULL DEFAULT '0' ," +
					"`intfsrvsecip` INT(11) NOT NULL DEFAULT '0' ," +
					"`intfsecondarylogicalif` SMALLINT(6) NOT NULL DEFAULT '0' ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`, `grpid`, `intfid`) ," +
					"CONSTRAINT `gatewayinterfaceconfig_nodeipaddr_fkey`" +
					"FOREIGN KEY (`nodeipaddr` , `grpid` )" +
					"REFERENCES `gatewayserverconfig` (`nodeipaddr` , `grpid` ));";
			// Five of the interface columns are NOT NULL DEFAULT '0', so rows written without them
			// hold 0.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `geminimiscconfig` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`hybridvlanstate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`mobilityscanstate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`) );";
			// Has the same columns as leomiscconfig below, but the two are separate tables with
			// nothing linking them.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `geminivlanconfig` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`ifindex` SMALLINT(6) NOT NULL ," +
					"`pvid` SMALLINT(6) NULL DEFAULT NULL ," +
					"`tagged` SMALLINT(6) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`, `ifindex`) );";
			// The key is (nodeipaddr, ifindex), so each node interface has one pvid and tagged
			// row.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `geminivlaninfo` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`ifindex` SMALLINT(6) NOT NULL ," +
					"`vlanid` SMALLINT(6) NOT NULL ," +
					"`vlanstate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`, `ifindex`, `vlanid`) );";
			// Uses a three-column key, so each VLAN id is stored once per node interface.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `gwcontrollerconfig` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`localipaddr` INT(11) NULL DEFAULT NULL ," +
					"`subnetmask` INT(11) NULL DEFAULT NULL ," +
					"`gatewayipaddr` INT(11) NULL DEFAULT NULL ," +
					"`port` SMALLINT(6) NULL DEFAULT NULL ," +
					"`ctrlid` INT(11) NULL DEFAULT NULL ," +
					"`ctrlipaddr` INT(11) NULL DEFAULT NULL ," +
					"`remoteipaddr` INT(11) NULL DEFAULT NULL ," +
					"`aestype` SMALLINT(6) NULL DEFAULT NULL ," +
					"`aeskey` LONGTEXT NULL DEFAULT NULL ," +
					"`tunnelname` LONGTEXT NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`) );";
			// Holds one controller tunnel row per nodeipaddr.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `hybridtrunk` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`ifindex` SMALLINT(6) NOT NULL ," +
					"`trunk` SMALLINT(6) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`, `ifindex`) );";
			// The key is (nodeipaddr, ifindex), and trunk is nullable.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `interfacemanagerconfig` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`ifindex` SMALLINT(6) NOT NULL ," +
					"`portenable` SMALLINT(6) NULL DEFAULT NULL ," +
					"`portspeed` SMALLINT(6) NULL DEFAULT NULL ," +
					"`portduplex` SMALLINT(6) NULL DEFAULT NULL ," +
					"`portpri` SMALLINT(6) NULL DEFAULT NULL ," +
					"`portautoneg` SMALLINT(6) NULL DEFAULT NULL ," +
					"`silkscreenifindex` SMALLINT(6) NULL DEFAULT NULL ," +
					"`jumboframe` SMALLINT(6) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`, `ifindex`) );";
			// Holds the port settings for each (nodeipaddr, ifindex), all nullable.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `iperfresults` (" +
					"`serno` INT(11) NOT NULL AUTO_INCREMENT ," +
					"`fromipaddr1` LONGTEXT NULL DEFAULT NULL ," +
					"`toipaddr1` LONGTEXT NULL DEFAULT NULL ," +
					"`fromipaddr2` LONGTEXT NULL DEFAULT NULL ," +
					"`toipaddr2` LONGTEXT NULL DEFAULT NULL ," +
					"`protocol1` LONGTEXT NULL DEFAULT NULL ," +
					"`protocol2` LONGTEXT NULL DEFAULT NULL ," +
					"`thruput1` DOUBLE NULL DEFAULT NULL ," +
					"`thruput2` DOUBLE NULL DEFAULT NULL ," +
					"`fromserial1` LONGTEXT NULL DEFAULT NULL ," +
					"`toserial1` LONGTEXT NULL DEFAULT NULL ," +
					"`fromserial2` LONGTEXT NULL DEFAULT NULL ," +
					"`toserial2` LONGTEXT NULL DEFAULT NULL ," +
					"`testtype1` INT(11) NULL DEFAULT NULL ," +
					"`testtype2` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`serno`) );";
			// The throughput values are DOUBLE, so fractional results are kept. Each test result
			// becomes a new row keyed by serno.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `leomiscconfig` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`hybridvlanstate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`mobilityscanstate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`) );";
			// Has the same columns as geminimiscconfig, in a separate table.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `lineargroupconfig` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`state` INT(11) NOT NULL ," +
					"`gwiindex` INT(11) NULL DEFAULT NULL ," +
					"`gwicount` INT(11) NULL DEFAULT NULL ," +
					"`groupname` LONGTEXT NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`) );";
			// state is NOT NULL with no default, so every insert must provide it.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `lineargwiipaddrlist` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`ifindex` INT(11) NOT NULL ," +
					"`gwiipaddress` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`, `ifindex`) );";
			// Holds one gwiipaddress per (nodeipaddr, ifindex).
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `linearmobilityconfig` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`state` INT(11) NOT NULL ," +
					"`nodeindex` INT(11) NULL DEFAULT NULL ," +
					"`nodecount` INT(11) NULL DEFAULT NULL ," +
					"`pathindex` INT(11) NOT NULL ," +
					"`radio1mac` BIGINT(20) NULL DEFAULT NULL ," +
					"`radio2mac` BIGINT(20) NULL DEFAULT NULL ," +
					"`attachrssi` INT(11) NULL DEFAULT NULL ," +
					"`detachrssi` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`, `pathindex`) );";
			// The key is (nodeipaddr, pathindex). state and pathindex have no default and must be
			// supplied.
			sStatement.addBatch(sql);
			// lifindex and rifindex are key columns that default to 5. Inserts that omit them all
			// share that value.
			sql = "CREATE  TABLE IF NOT EXISTS `linkeiliminationconfig` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`lifindex` SMALLINT(6) NOT NULL DEFAULT '5' ," +
					"`rifindex` SMALLINT(6) NOT NULL DEFAULT '5' ," +
					"`neighboripaddr` INT(11) NOT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`, `lifindex`, `rifindex`, `neighboripaddr`) );";
			// Every column except datetime is in the key, so a row only records that the four-part
			// combination exists.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `macfilterconfig` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`macaddr` BIGINT(20) NOT NULL ," +
					"`mactype` SMALLINT(6) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`, `macaddr`) );";
			// The key is (nodeipaddr, macaddr), and mactype is nullable payload.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `macfiltertable` (" +
					"`cpeserialnumber` LONGTEXT NOT NULL ," +
					"`macaddress` LONGTEXT NOT NULL ," +
					"PRIMARY KEY (`cpeserialnumber`(255), `macaddress`(255)) ," +
					"INDEX `macfiltertable_cpeserialnumber` (`cpeserialnumber`(255) ASC) );";
			// Keyed by two 255-character prefixes, with no datetime column. The separate index
			// serves lookups by cpeserialnumber alone.
			sStatement.addBatch(sql);
			// meshindex is an AUTO_INCREMENT SMALLINT, so generated values cannot go past 32767.
			// Once that value is used, the next insert that relies on the counter fails.
			sql = "CREATE  TABLE IF NOT EXISTS `meshindexmap` (" +
					"`meshindex` SMALLINT(6) NOT NULL AUTO_INCREMENT ," +
					"`userspecifiedmeshid` SMALLINT(6) NOT NULL ," +
					"`meshcapabilities` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`meshindex`) );";
			// userspecifiedmeshid is NOT NULL but not unique, so two meshindex values may map to
			// the same id.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `meshlogininfo` (" +
					"`meshid` SMALLINT(6) NOT NULL ," +
					"`meship` INT(11) NULL DEFAULT NULL ," +
					"`username` LONGTEXT NULL DEFAULT NULL ," +
					"`password` LONGTEXT NULL DEFAULT NULL ," +
					"`preloadmesh` SMALLINT(6) NULL DEFAULT NULL ," +
					"`manualaddmesh` SMALLINT(6) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`meshid`) );";
			// meshid is a SMALLINT key. The seed row near the end of the batch uses meshid 0.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `meshposition` (" +
					"`meshindex` SMALLINT(6) NOT NULL ," +
					"`posx` INT(11) NULL DEFAULT NULL ," +
					"`posy` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`meshindex`) );";
			// meshindex has the same SMALLINT type as in meshindexmap, but there is no foreign
			// key, so a position row may exist without a matching mapping row.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `meshwidemiscconfig` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`statscollecttime` INT(11) NULL DEFAULT NULL ," +
					"`meshid` INT(11) NULL DEFAULT NULL ," +
					"`priorityenable` SMALLINT(6) NOT NULL DEFAULT '0' ," +
					"`congestioncontrol` SMALLINT(6) NOT NULL DEFAULT '0' ," +
					"`reservemac` INT(11) NOT NULL DEFAULT '0' ," +
					"`roamingmode` SMALLINT(6) NULL DEFAULT NULL ," +
					"`mobilitydomain` LONGTEXT NULL DEFAULT NULL ," +
					"`mobilitypassphrase` LONGTEXT NULL DEFAULT NULL ," +
					"`vlanid` SMALLINT(6) NULL DEFAULT NULL ," +
					"`dfsenabled` SMALLINT(6) NOT NULL DEFAULT '0' ," +
					"`numreserveddfschans` SMALLINT(6) NOT NULL DEFAULT '0' ," +
					"`reserveddfschans` LONGTEXT NULL DEFAULT NULL ," +
					"`interop` SMALLINT(6) NOT NULL DEFAULT '0' ," +
					"`mcaststate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`leogeminiinterop` SMALLINT(6) NULL DEFAULT NULL ," +
					"`stpbpdustate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`) );";
			// Several flags are NOT NULL DEFAULT '0', and the key is nodeipaddr alone.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `meshwidemobilescanlist` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`mode` SMALLINT(6) NOT NULL ," +
					"`channel` SMALLINT(6) NOT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`, `mode`, `channel`) );";
			// All three columns form the key, so each (mode, channel) pair appears once per node.
			sStatement.addBatch(sql);
			// The key is nodeipaddr alone, so each node has one row here whatever vlanid it holds.
			sql = "CREATE  TABLE IF NOT EXISTS `meshwidevlanconfig` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`vlanid` SMALLINT(6) NOT NULL ," +
					"`status` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`) );";
			// vlanid is NOT NULL with no default, so inserts must supply it even though it is not
			// part of the key.
			sStatement.addBatch(sql);
			// The key includes a DATETIME with whole-second precision. Two events for the same
			// cuniqueid and node in the same second count as duplicates.
			sql = "CREATE  TABLE IF NOT EXISTS `mobilenodeevents` (" +
					"`cuniqueid` INT(11) NOT NULL ," +
					"`eventtime` DATETIME NOT NULL ," +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`meshid` INT(11) NULL DEFAULT NULL ," +
					"`staticipaddr` INT(11) NULL DEFAULT NULL ," +
					"`staticmeshid` INT(11) NULL DEFAULT NULL ," +
					"`attachtype` SMALLINT(6) NULL DEFAULT NULL ," +
					"`description` LONGTEXT NULL DEFAULT NULL ," +
					"`nodename` LONGTEXT NULL DEFAULT NULL ," +
					"`nodeserialno` LONGTEXT NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`cuniqueid`, `eventtime`, `nodeipaddr`) );";
			// nodename and nodeserialno are unindexed LONGTEXT payload.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `mobilenodelist` (" +
					"`viewid` BIGINT(20) NOT NULL ," +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`nodeserial` LONGTEXT NULL DEFAULT NULL ," +
					"`roleid` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`viewid`, `nodeipaddr`) );";
			// The key is (viewid, nodeipaddr). viewid is BIGINT like the key of mobilityview, but
			// no foreign key joins the two tables.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `mobilityview` (" +
					"`viewid` BIGINT(20) NOT NULL ," +
					"`viewname` LONGTEXT NOT NULL ," +
					"`description` LONGTEXT NULL DEFAULT NULL ," +
					"`bgimagepath` LONGTEXT NULL DEFAULT NULL ," +
					"`screenwidth` INT(11) NULL DEFAULT NULL ," +
					"`screenheight` INT(11) NULL DEFAULT NULL ," +
					"`updatets` TIMESTAMP NULL ," +
					"`createts` TIMESTAMP NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`viewid`) );";
			// viewname is required but not unique, so two views may share a name.
			sStatement.addBatch(sql);
			// This table must be created before mrmuseraclist and mrmuserapaclist, because both
			// reference username. Its VARCHAR(255) type has to stay equal to theirs.
			sql = "CREATE  TABLE IF NOT EXISTS `mrmuserconfig` (" +
					"`username` VARCHAR(255) NOT NULL ," +
					"`pwd` LONGTEXT NOT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"`lockoutstatus` TINYINT(1) NULL DEFAULT '0' ," +
					"`lockouttime` BIGINT(20) NULL DEFAULT '0' ," +
					"PRIMARY KEY (`username`) );";
			// lockoutstatus and lockouttime default to 0, so the seed users inserted later start
			// with both at 0.
			sStatement.addBatch(sql);
			// MySQL needs a foreign key column and the key it references to have matching types,
			// and the reference must use a whole-column index. LONGTEXT can only be indexed by
			// prefix, so username is VARCHAR(255) both here and in mrmuserconfig. Changing the
			// type on one side alone breaks the constraint.
			sql = "CREATE  TABLE IF NOT EXISTS `mrmuseraclist` (" +
					"`username` VARCHAR(255) NOT NULL ," +
					"`meshindex` LONGTEXT NOT NULL ," +
					"`accesslist` LONGTEXT NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`username`, `meshindex`(255)) ," +
					"CONSTRAINT `mrmuseraclist_username_fkey`" +
					"FOREIGN KEY (`username` )" +
					"REFERENCES `mrmuserconfig` (`username` ));";
			// meshindex is LONGTEXT here, although meshindexmap stores meshindex as SMALLINT, so
			// the two do not join without converting the type.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `mrmuserapaclist` (" +
					"`username` VARCHAR(255) NOT NULL ," +
					"`groupname` LONGTEXT NOT NULL ," +
					"`accesslist` LONGTEXT NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`username`, `groupname`(255)) ," +
					"CONSTRAINT `mrmuserapaclist_username_fkey`" +
					"FOREIGN KEY (`username` )" +
					"REFERENCES `mrmuserconfig` (`username` ));";
			// Carries the same username foreign key as mrmuseraclist, with groupname in place of
			// meshindex.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `multicastconfig` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`multicastip` INT(11) NOT NULL ," +
					"`numnodes` INT(11) NULL DEFAULT NULL ," +
					"`nodeiparray` LONGTEXT NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`, `multicastip`) );";
			// The key is (nodeipaddr, multicastip). nodeiparray keeps its node list inside one
			// LONGTEXT column rather than in a child table.
			sStatement.addBatch(sql);
			// The index on nasname is not unique, so several rows may share a name. Only the first
			// 255 characters are indexed.
			sql = "CREATE  TABLE IF NOT EXISTS `nas` (" +
					"`id` INT(11) NOT NULL AUTO_INCREMENT ," +
					"`nasname` LONGTEXT NOT NULL ," +
					"`shortname` LONGTEXT NOT NULL ," +
					"`type` LONGTEXT NOT NULL ," +
					"`ports` INT(11) NULL DEFAULT NULL ," +
					"`secret` LONGTEXT NOT NULL ," +
					"`community` LONGTEXT NULL DEFAULT NULL ," +
					"`description` LONGTEXT NULL DEFAULT NULL ," +
					"PRIMARY KEY (`id`) ," +
					"INDEX `nas_nasname` (`nasname`(255) ASC) );";
			// secret, shortname and type are NOT NULL with no default, so every insert must supply
			// them.
			sStatement.addBatch(sql);
			// startport, endport and protocol are not part of the key, so each (apserialint,
			// vapname, ifindex) holds a single forwarding entry.
			sql = "CREATE  TABLE IF NOT EXISTS `natportfwdlist` (" +
					"`apserialint` INT(11) NOT NULL ," +
					"`vapname` LONGTEXT NOT NULL ," +
					"`ifindex` INT(11) NOT NULL ," +
					"`appname` LONGTEXT NULL DEFAULT NULL ," +
					"`startport` INT(11) NOT NULL ," +
					"`endport` INT(11) NOT NULL ," +
					"`protocol` INT(11) NOT NULL ," +
					"`ipaddress` INT(11) NOT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`apserialint`, `vapname`(255), `ifindex`) );";
			// ipaddress, startport, endport and protocol are NOT NULL with no default.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `neighbormeshinfo` (" +
					"`cuniqueid` INT(11) NOT NULL ," +
					"`meshid` INT(11) NOT NULL ," +
					"`homemeshid` INT(11) NOT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`cuniqueid`, `meshid`, `homemeshid`) );";
			// All three columns form the key, so a row only records that the triple exists.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `newgatewayinterfaceconfig` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`groupid` SMALLINT(6) NOT NULL ," +
					"`groupname` LONGTEXT NULL DEFAULT NULL ," +
					"`intfid` SMALLINT(6) NULL DEFAULT NULL ," +
					"`intfip` INT(11) NULL DEFAULT NULL ," +
					"`intfipmsk` INT(11) NULL DEFAULT NULL ," +
					"`intfipdefgw` INT(11) NULL DEFAULT NULL ," +
					"`intfportnum` SMALLINT(6) NULL DEFAULT NULL ," +
					"`capacity` INT(11) NULL DEFAULT NULL ," +
					"`intfsrvpriip` INT(11) NULL DEFAULT NULL ," +
					"`intfsrvsecip` INT(11) NULL DEFAULT NULL ," +
					"`gwredundancyflag` SMALLINT(6) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`) );";
			// The key is nodeipaddr alone, so each node holds one row. intfid is nullable here,
			// while in newgatewaysrvinterface it is part of the key.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `newgatewayserverconfig` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`groupid` SMALLINT(6) NOT NULL ," +
					"`groupname` LONGTEXT NULL DEFAULT NULL ," +
					"`numintf` SMALLINT(6) NULL DEFAULT NULL ," +
					"`keyflag` SMALLINT(6) NULL DEFAULT NULL ," +
					"`keystr` LONGTEXT NULL DEFAULT NULL ," +
					"`gwsrvpriip` INT(11) NULL DEFAULT NULL ," +
					"`gwsrvflag` SMALLINT(6) NULL DEFAULT NULL ," +
					"`gwsrvsecip` INT(11) NULL DEFAULT NULL ," +
					"`gwsrvportnum` INT(11) NULL DEFAULT NULL ," +
					"`gwsrvipmask` INT(11) NULL DEFAULT NULL ," +
					"`gwsrvdefaultgwip` INT(11) NULL DEFAULT NULL ," +
					"`gwredundancyflag` SMALLINT(6) NULL DEFAULT NULL ," +
					"`mtustate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`mtubytesize` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`, `groupid`) );";
			// The key is (nodeipaddr, groupid), and all the gateway server fields are nullable.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `newgatewaysrvinterface` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`groupid` SMALLINT(6) NOT NULL ," +
					"`groupname` LONGTEXT NULL DEFAULT NULL ," +
					"`intfid` SMALLINT(6) NOT NULL ," +
					"`intfip` INT(11) NULL DEFAULT NULL ," +
					"`intfipmsk` INT(11) NULL DEFAULT NULL ," +
					"`intfipdefgw` INT(11) NULL DEFAULT NULL ," +
					"`intfportnum` SMALLINT(6) NULL DEFAULT NULL ," +
					"`capacity` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`, `groupid`, `intfid`) );";
			// The key is (nodeipaddr, groupid, intfid). No foreign key ties this table to
			// newgatewayserverconfig.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `nmsipaddressconfig` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`ipaddr` INT(11) NULL DEFAULT NULL ," +
					"`ipmask` INT(11) NULL DEFAULT NULL ," +
					"`ipgateway` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`) );";
			// Holds one ipaddr, mask and gateway row per nodeipaddr.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `nodeethernetconfig` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`qostype` SMALLINT(6) NULL DEFAULT NULL ," +
					"`macaddr` LONGTEXT NULL DEFAULT NULL ," +
					"`iprange` INT(11) NOT NULL DEFAULT '0' ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`) );";
			// iprange is NOT NULL DEFAULT '0', and macaddr is LONGTEXT.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `nodeethernetloopconfig` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`cfgstate` SMALLINT(6) NOT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`) );";
			// cfgstate is NOT NULL with no default, so each insert must give it.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `nodemiscconfig` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`softwarever` LONGTEXT NULL DEFAULT NULL ," +
					"`dispname` LONGTEXT NULL DEFAULT NULL ," +
					"`serno` LONGTEXT NULL DEFAULT NULL ," +
					"`modelno` LONGTEXT NULL DEFAULT NULL ," +
					"`node_location` LONGTEXT NULL DEFAULT NULL ," +
					"`bootver` LONGTEXT NULL DEFAULT NULL ," +
					"`countrycode` LONGTEXT NULL DEFAULT NULL ," +
					"`phylocx` INT(11) NULL DEFAULT NULL ," +
					"`phylocy` INT(11) NULL DEFAULT NULL ," +
					"`phyloca` INT(11) NULL DEFAULT NULL ," +
					"`rolloverver` LONGTEXT NULL DEFAULT NULL ," +
					"`resetreason` INT(11) NULL DEFAULT NULL ," +
					"`reset_additional_info` INT(11) NULL DEFAULT NULL ," +
					"`resetreasonstr` LONGTEXT NULL DEFAULT NULL ," +
					"`intmodelno` INT(11) NULL DEFAULT NULL ," +
					"`lastsetconfigtime` BIGINT(20) NULL DEFAULT NULL ," +
					"`prodsubid` INT(11) NULL DEFAULT NULL ," +
					"`nodetype` SMALLINT(6) NULL DEFAULT NULL ," +
					"`mdpmode` SMALLINT(6) NOT NULL DEFAULT '0' ," +
					"`latitude` INT(11) NULL DEFAULT NULL ," +
					"`longitude` INT(11) NULL DEFAULT NULL ," +
					"`altitude` INT(11) NULL DEFAULT NULL ," +
					"`height` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`) );";
			// latitude, longitude, altitude and height are INT, so they store whole numbers only
			// and a fractional value is rounded on insert. mdpmode is NOT NULL DEFAULT '0'.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `nodememcpu` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`memtotal` BIGINT(20) NULL DEFAULT NULL ," +
					"`memused` BIGINT(20) NULL DEFAULT NULL ," +
					"`memfree` BIGINT(20) NULL DEFAULT NULL ," +
					"`cpuidle` BIGINT(20) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`) );";
			// The key is nodeipaddr, so the table holds one memory and CPU row per node.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `nodespecificradioconfig` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`radiomacaddr` LONGTEXT NULL DEFAULT NULL ," +
					"`radiotxpower` SMALLINT(6) NULL DEFAULT NULL ," +
					"`radioserialnum` LONGTEXT NULL DEFAULT NULL ," +
					"`radiotype` LONGTEXT NULL DEFAULT NULL ," +
					"`antennadiversity` SMALLINT(6) NOT NULL DEFAULT '0' ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`) );";
			// antennadiversity is NOT NULL DEFAULT '0', unlike in nodespecificradioconfig2, where
			// it is nullable.
			sStatement.addBatch(sql);
			// ifindex defaults to 5 and is part of the key. Rows inserted without it share
			// (nodeipaddr, 5), which allows one such row per node.
			sql = "CREATE  TABLE IF NOT EXISTS `nodespecificradioconfig2` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`ifindex` SMALLINT(6) NOT NULL DEFAULT '5' ," +
					"`radiomacaddr` LONGTEXT NULL DEFAULT NULL ," +
					"`radiotxpower` SMALLINT(6) NULL DEFAULT NULL ," +
					"`radioserialnum` LONGTEXT NULL DEFAULT NULL ," +
					"`radiotype` LONGTEXT NULL DEFAULT NULL ," +
					"`antennadiversity` SMALLINT(6) NULL DEFAULT NULL ," +
					"`anttype` SMALLINT(6) NULL DEFAULT NULL ," +
					"`radiorate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`manualoverrideradioflag` SMALLINT(6) NULL DEFAULT NULL ," +
					"`manualoverrideradiomode` SMALLINT(6) NULL DEFAULT NULL ," +
					"`manualoverrideradiochan` SMALLINT(6) NULL DEFAULT NULL ," +
					"`manualoverrideradiochanbw` SMALLINT(6) NULL DEFAULT NULL ," +
					"`antennagain` SMALLINT(6) NULL DEFAULT NULL ," +
					"`radiostate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`fragthreshold` SMALLINT(6) NULL DEFAULT NULL ," +
					"`guardinterval` SMALLINT(6) NULL DEFAULT NULL ," +
					"`aggregationstate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`, `ifindex`) );";
			// Most radio settings here are nullable SMALLINT. The key pairs the node with ifindex.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `nodetonodeperformance` (" +
					"`serno` INT(11) NOT NULL AUTO_INCREMENT ," +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`ifindex` SMALLINT(6) NULL DEFAULT NULL ," +
					"`numnodes` SMALLINT(6) NULL DEFAULT NULL ," +
					"`nnodeipaddr` LONGTEXT NULL DEFAULT NULL ," +
					"`nnodemacaddr` LONGTEXT NULL DEFAULT NULL ," +
					"`rssi` LONGTEXT NULL DEFAULT NULL ," +
					"`txrate` LONGTEXT NULL DEFAULT NULL ," +
					"`ippkts` LONGTEXT NULL DEFAULT NULL ," +
					"`oppkts` LONGTEXT NULL DEFAULT NULL ," +
					"`ipbytes` LONGTEXT NULL DEFAULT NULL ," +
					"`opbytes` LONGTEXT NULL DEFAULT NULL ," +
					"`oppktsdrp` LONGTEXT NULL DEFAULT NULL ," +
					"`totalretries` LONGTEXT NULL DEFAULT NULL ," +
					"`statflag` LONGTEXT NULL DEFAULT NULL ," +
					"`snr` LONGTEXT NULL DEFAULT NULL ," +
					"`uptime` BIGINT(20) NOT NULL DEFAULT '0' ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`serno`) );";
			// Keeps the per-neighbor values as LONGTEXT strings, one sample per row. uptime
			// defaults to 0.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `nodeusermanagement` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`rootusername` LONGTEXT NULL DEFAULT NULL ," +
					"`rootpassword` LONGTEXT NULL DEFAULT NULL ," +
					"`rootstatus` INT(11) NULL DEFAULT NULL ," +
					"`kepolousername` LONGTEXT NULL DEFAULT NULL ," +
					"`kepolopassword` LONGTEXT NULL DEFAULT NULL ," +
					"`kepolostatus` INT(11) NULL DEFAULT NULL ," +
					"`cliusername` LONGTEXT NULL DEFAULT NULL ," +
					"`clipassword` LONGTEXT NULL DEFAULT NULL ," +
					"`clistatus` INT(11) NULL DEFAULT NULL ," +
					"`sshstatus` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`) );";
			// Holds three sets of username, password and status per nodeipaddr.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `pingresults` (" +
					"`serno` INT(11) NOT NULL AUTO_INCREMENT ," +
					"`fromipaddr` LONGTEXT NULL DEFAULT NULL ," +
					"`toipaddr` LONGTEXT NULL DEFAULT NULL ," +
					"`txpkts` INT(11) NULL DEFAULT NULL ," +
					"`rxpkts` INT(11) NULL DEFAULT NULL ," +
					"`loss` DOUBLE NULL DEFAULT NULL ," +
					"`roundtripmin` DOUBLE NULL DEFAULT NULL ," +
					"`roundtripavg` DOUBLE NULL DEFAULT NULL ," +
					"`roundtripmax` DOUBLE NULL DEFAULT NULL ," +
					"`fromserial` LONGTEXT NULL DEFAULT NULL ," +
					"`toserial` LONGTEXT NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`serno`) );";
			// loss and the round-trip values are DOUBLE, so fractions are kept. Each result is a
			// new row.
			sStatement.addBatch(sql);
			// The policyactiontable statement is built but not added to the batch.
			sql = "CREATE  TABLE IF NOT EXISTS `policyactiontable` (" +
					"`actionname` VARCHAR(64) NOT NULL ," +
					"`action` SMALLINT(6) NULL DEFAULT NULL ," +
					"`alarmenable` SMALLINT(6) NULL DEFAULT NULL ," +
					"PRIMARY KEY (`actionname`) );";
			sql = "CREATE  TABLE IF NOT EXISTS `pmpnodeinfo` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`nodetype` SMALLINT(6) NULL DEFAULT NULL ," +
					"`maxcount` SMALLINT(6) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`) );";
			// Holds one nodetype and maxcount row per nodeipaddr.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `pmpneighborconfig` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`neighboripaddress` INT(11) NULL DEFAULT NULL ," +
					"`neighborserial` SMALLINT(6) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`, `neighboripaddress`) );";
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `portperformance` (" +
					"`serno` INT(11) NOT NULL AUTO_INCREMENT ," +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`ifindex` SMALLINT(6) NOT NULL ," +
					"`oppkt` BIGINT(20) NULL DEFAULT NULL ," +
					"`inpkt` BIGINT(20) NULL DEFAULT NULL ," +
					"`opbytes` BIGINT(20) NULL DEFAULT NULL ," +
					"`inbytes` BIGINT(20) NULL DEFAULT NULL ," +
					"`colpkt` BIGINT(20) NULL DEFAULT NULL ," +
					"`indrppkt` BIGINT(20) NULL DEFAULT NULL ," +
					"`opdrppkt` BIGINT(20) NULL DEFAULT NULL ," +
					"`rxerror` BIGINT(20) NULL DEFAULT NULL ," +
					"`bandwidth` INT(11) NOT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"`uptime` BIGINT(20) NOT NULL DEFAULT '0' ," +
					"PRIMARY KEY (`serno`) );";
			// bandwidth is NOT NULL with no default, so every sample must supply it. The traffic
			// counters are BIGINT.
			sStatement.addBatch(sql);
			// username is VARCHAR(253), short enough to be indexed whole, so no prefix length is
			// given.
			sql = "CREATE  TABLE IF NOT EXISTS `radacct` (" +
					"`radacctid` INT(11) NOT NULL AUTO_INCREMENT ," +
					"`acctsessionid` VARCHAR(32) NOT NULL ," +
					"`acctuniqueid` VARCHAR(32) NOT NULL ," +
					"`username` VARCHAR(253) NULL DEFAULT NULL ," +
					"`realm` VARCHAR(64) NULL DEFAULT NULL ," +
					"`nasipaddress` LONGTEXT NOT NULL ," +
					"`nasportid` VARCHAR(15) NULL DEFAULT NULL ," +
					"`nasporttype` VARCHAR(32) NULL DEFAULT NULL ," +
					"`acctstarttime` TIMESTAMP NULL ," +
					"`acctstoptime` TIMESTAMP NULL ," +
					"`acctsessiontime` BIGINT(20) NULL DEFAULT NULL ," +
					"`acctauthentic` VARCHAR(32) NULL DEFAULT NULL ," +
					"`connectinfo_start` VARCHAR(50) NULL DEFAULT NULL ," +
					"`connectinfo_stop` VARCHAR(50) NULL DEFAULT NULL ," +
					"`acctinputoctets` BIGINT(20) NULL DEFAULT NULL ," +
					"`acctoutputoctets` BIGINT(20) NULL DEFAULT NULL ," +
					"`calledstationid` VARCHAR(50) NULL DEFAULT NULL ," +
					"`callingstationid` VARCHAR(50) NULL DEFAULT NULL ," +
					"`acctterminatecause` VARCHAR(32) NULL DEFAULT NULL ," +
					"`servicetype` VARCHAR(32) NULL DEFAULT NULL ," +
					"`framedprotocol` VARCHAR(32) NULL DEFAULT NULL ," +
					"`framedipaddress` LONGTEXT NULL DEFAULT NULL ," +
					"`acctstartdelay` BIGINT(20) NULL DEFAULT NULL ," +
					"`acctstopdelay` BIGINT(20) NULL DEFAULT NULL ," +
					"`xascendsessionsvrkey` VARCHAR(32) NULL DEFAULT NULL ," +
					"PRIMARY KEY (`radacctid`) ," +
					"INDEX `radacct_username` (`username` ASC) );";
			// acctsessionid and acctuniqueid are NOT NULL VARCHAR(32) but have no unique index, so
			// the same value can appear in several rows.
			sStatement.addBatch(sql);
			// The index on (username, attribute) is not unique, so one user can have many rows,
			// including repeated attributes. Each column is indexed on its first 255 characters.
			sql = "CREATE  TABLE IF NOT EXISTS `radcheck` (" +
					"`id` INT(11) NOT NULL AUTO_INCREMENT ," +
					"`username` LONGTEXT NOT NULL ," +
					"`attribute` LONGTEXT NOT NULL ," +
					"`op` LONGTEXT NOT NULL ," +
					"`value` LONGTEXT NOT NULL ," +
					"PRIMARY KEY (`id`) ," +
					"INDEX `radcheck_username` (`username`(255) ASC, `attribute`(255) ASC) );";
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `radgroupcheck` (" +
					"`id` INT(11) NOT NULL AUTO_INCREMENT ," +
					"`groupname` LONGTEXT NOT NULL ," +
					"`attribute` LONGTEXT NOT NULL ," +
					"`op` LONGTEXT NOT NULL ," +
					"`value` LONGTEXT NOT NULL ," +
					"PRIMARY KEY (`id`) ," +
					"INDEX `radgroupcheck_groupname` (`groupname`(255) ASC, `attribute`(255) ASC) );";
			// Has the same layout and non-unique index as radcheck, keyed by groupname instead of
			// username.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `radgroupreply` (" +
					"`id` INT(11) NOT NULL AUTO_INCREMENT ," +
					"`groupname` LONGTEXT NOT NULL ," +
					"`attribute` LONGTEXT NOT NULL ," +
					"`op` LONGTEXT NOT NULL ," +
					"`value` LONGTEXT NOT NULL ," +
					"PRIMARY KEY (`id`) ," +
					"INDEX `radgroupreply_groupname` (`groupname`(255) ASC, `attribute`(255) ASC) );";
			// Has the same layout and index as radgroupcheck.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `radioconfig` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`wepflag` SMALLINT(6) NULL DEFAULT NULL ," +
					"`wepkey` LONGTEXT NULL DEFAULT NULL ," +
					"`radiochan` SMALLINT(6) NULL DEFAULT NULL ," +
					"`essid` LONGTEXT NULL DEFAULT NULL ," +
					"`radiomode` SMALLINT(6) NULL DEFAULT NULL ," +
					"`rtsctsenableflag` SMALLINT(6) NULL DEFAULT NULL ," +
					"`noiserssithreshold` INT(11) NULL DEFAULT NULL ," +
					"`rssithreshold` INT(11) NULL DEFAULT NULL ," +
					"`radioSilenceState` INT(11) NULL DEFAULT NULL ," +
					"`hysteresisdelta` SMALLINT(6) NULL DEFAULT NULL ," +
					"`radiocountrycode` LONGTEXT NULL DEFAULT NULL ," +
					"`extmode` SMALLINT(6) NOT NULL DEFAULT '0' ," +
					"`radiorate` SMALLINT(6) NOT NULL DEFAULT '0' ," +
					"`authtype` SMALLINT(6) NOT NULL DEFAULT '0' ," +
					"`essidcryptsts` TINYINT(1) NULL DEFAULT '0' ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`) );";
			// Holds one row per node. essidcryptsts is nullable with default 0, and extmode,
			// radiorate and authtype are NOT NULL DEFAULT '0'.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `radioconfig2` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`bonded` SMALLINT(6) NULL DEFAULT NULL ," +
					"`primarynodechannelalloc` INT(11) NULL DEFAULT NULL ," +
					"`synthesislevel` SMALLINT(6) NULL DEFAULT NULL ," +
					"`numnodelistchannelalloc` SMALLINT(6) NULL DEFAULT NULL ," +
					"`numnewnodelistchannelalloc` SMALLINT(6) NULL DEFAULT NULL ," +
					"`periodicity` INT(11) NULL DEFAULT NULL ," +
					"`nodelistchannelalloc` LONGTEXT NULL DEFAULT NULL ," +
					"`newnodelistchannelalloc` LONGTEXT NULL DEFAULT NULL ," +
					"`numunbondedradiochan` SMALLINT(6) NULL DEFAULT NULL ," +
					"`unbondedradiomode` LONGTEXT NULL DEFAULT NULL ," +
					"`unbondedradiochan` LONGTEXT NULL DEFAULT NULL ," +
					"`unbondedradiochanbw` LONGTEXT NULL DEFAULT NULL ," +
					"`numbondedradiochan` SMALLINT(6) NULL DEFAULT NULL ," +
					"`bondedradiomode` LONGTEXT NULL DEFAULT NULL ," +
					"`bondedradiochan` LONGTEXT NULL DEFAULT NULL ," +
					"`bondedradiochanbw` LONGTEXT NULL DEFAULT NULL ," +
					"`carecoveryenable` SMALLINT(6) NOT NULL DEFAULT '0' ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`) );";
			// The channel lists are LONGTEXT strings, and carecoveryenable is NOT NULL DEFAULT
			// '0'.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `radioperf` (" +
					"`serno` INT(11) NOT NULL AUTO_INCREMENT ," +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`ifindex` SMALLINT(6) NOT NULL DEFAULT '0' ," +
					"`opbytes` BIGINT(20) NULL DEFAULT NULL ," +
					"`inbytes` BIGINT(20) NULL DEFAULT NULL ," +
					"`drppkt` BIGINT(20) NULL DEFAULT NULL ," +
					"`retpkt` BIGINT(20) NULL DEFAULT NULL ," +
					"`oppkt` BIGINT(20) NULL DEFAULT NULL ," +
					"`inpkt` BIGINT(20) NULL DEFAULT NULL ," +
					"`retfailpkt` BIGINT(20) NULL DEFAULT NULL ," +
					"`txerror` BIGINT(20) NULL DEFAULT NULL ," +
					"`rxerror` BIGINT(20) NULL DEFAULT NULL ," +
					"`rssi` BIGINT(20) NULL DEFAULT NULL ," +
					"`linkqual` BIGINT(20) NULL DEFAULT NULL ," +
					"`noise` BIGINT(20) NULL DEFAULT NULL ," +
					"`uptime` BIGINT(20) NOT NULL DEFAULT '0' ," +
					"`useantennatx` SMALLINT(6) NOT NULL DEFAULT '0' ," +
					"`useantennarx` SMALLINT(6) NOT NULL DEFAULT '0' ," +
					"`bandwidth` INT(11) NOT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`serno`) );";
			// bandwidth is NOT NULL with no default, while ifindex defaults to 0.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `radreply` (" +
					"`id` INT(11) NOT NULL AUTO_INCREMENT ," +
					"`username` LONGTEXT NOT NULL ," +
					"`attribute` LONGTEXT NOT NULL ," +
					"`op` LONGTEXT NOT NULL ," +
					"`value` LONGTEXT NOT NULL ," +
					"PRIMARY KEY (`id`) ," +
					"INDEX `radreply_username` (`username`(255) ASC, `attribute`(255) ASC) );";
			// Has the same layout and index as radcheck.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `redundancyconfig` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`redundancystate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`vrrpid` SMALLINT(6) NOT NULL ," +
					"`priipaddress` INT(11) NULL DEFAULT NULL ," +
					"`secipaddress` INT(11) NULL DEFAULT NULL ," +
					"`gwservertype` SMALLINT(6) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`, `vrrpid`) );";
			// The key is (nodeipaddr, vrrpid), and vrrpid has no default.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `regionspecificradiobounds` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`ifindex` SMALLINT(6) NOT NULL DEFAULT '5' ," +
					"`numprotocols` SMALLINT(6) NULL DEFAULT NULL ," +
					"`protocols` LONGTEXT NULL DEFAULT NULL ," +
					"`numchannels` LONGTEXT NULL DEFAULT NULL ," +
					"`channels` LONGTEXT NULL DEFAULT NULL ," +
					"`channelmaxpower` LONGTEXT NULL DEFAULT NULL ," +
					"`channelminpower` LONGTEXT NULL DEFAULT NULL ," +
					"`boundsflag` LONGTEXT NULL DEFAULT NULL ," +
					"`centrefreq` LONGTEXT NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`, `ifindex`) );";
			// ifindex defaults to 5 and is part of the key, as in nodespecificradioconfig2.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `rogueaplist` (" +
					"`bssid` BIGINT(20) NOT NULL ," +
					"`essid` LONGTEXT NULL DEFAULT NULL ," +
					"`capabilities` INT(11) NULL DEFAULT NULL ," +
					"`channel` INT(11) NULL DEFAULT NULL ," +
					"`reportingapname` LONGTEXT NULL DEFAULT NULL ," +
					"`date` TIMESTAMP NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`bssid`) );";
			// Keyed by the BIGINT bssid. date is TIMESTAMP NULL with no default.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `saplogininfo` (" +
					"`serno` LONGTEXT NOT NULL ," +
					"`ipaddress` INT(11) NOT NULL ," +
					"`macaddress` BIGINT(20) NOT NULL ," +
					"`groupname` LONGTEXT NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`serno`(255)) );";
			// serno here is a LONGTEXT column keyed on its first 255 characters, not the
			// AUTO_INCREMENT integer that other tables use under that name.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `slapolicytable` (" +
					"`policyname` LONGTEXT NOT NULL ," +
					"`maxuploadrate` INT(11) NULL DEFAULT NULL ," +
					"`maxdownloadrate` INT(11) NULL DEFAULT NULL ," +
					"`connectiontype` LONGTEXT NULL DEFAULT NULL ," +
					"PRIMARY KEY (`policyname`(255)) );";
			// Keyed by a policyname prefix, with no datetime column.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `stastats` (" +
					"`serno` INT(11) NOT NULL AUTO_INCREMENT ," +
					"`apserial` LONGTEXT NOT NULL ," +
					"`serialno` INT(11) NOT NULL DEFAULT '0' ," +
					"`vapname` LONGTEXT NOT NULL ," +
					"`isi_macaddr` BIGINT(20) NULL DEFAULT NULL ," +
					"`isi_freq` INT(11) NULL DEFAULT NULL ," +
					"`isi_flags` INT(11) NULL DEFAULT NULL ," +
					"`isi_state` INT(11) NULL DEFAULT NULL ," +
					"`isi_authmode` INT(11) NULL DEFAULT NULL ," +
					"`isi_rssi` INT(11) NULL DEFAULT NULL ," +
					"`isi_capinfo` INT(11) NULL DEFAULT NULL ," +
					"`isi_nrates` INT(11) NULL DEFAULT NULL ," +
					"`isi_txrate` INT(11) NULL DEFAULT NULL ," +
					"`isi_associd` INT(11) NULL DEFAULT NULL ," +
					"`isi_vlan` INT(11) NULL DEFAULT NULL ," +
					"`isi_opmode` INT(11) NULL DEFAULT NULL ," +
					"`isi_cipher` INT(11) NULL DEFAULT NULL ," +
					"`ns_rx_data` BIGINT(20) NULL DEFAULT NULL ," +
					"`ns_rx_mgmt` BIGINT(20) NULL DEFAULT NULL ," +
					"`ns_rx_ctrl` BIGINT(20) NULL DEFAULT NULL ," +
					"`ns_rx_ucast` BIGINT(20) NULL DEFAULT NULL ," +
					"`ns_rx_mcast` BIGINT(20) NULL DEFAULT NULL ," +
					"`ns_rx_bytes` BIGINT(20) NULL DEFAULT NULL ," +
					"`ns_rx_beacons` BIGINT(20) NULL DEFAULT NULL ," +
					"`ns_rx_proberesp` INT(11) NULL DEFAULT NULL ," +
					"`ns_rx_noprivacy` INT(11) NULL DEFAULT NULL ," +
					"`ns_rx_wepfail` INT(11) NULL DEFAULT NULL ," +
					"`ns_rx_defrag` INT(11) NULL DEFAULT NULL ," +
					"`ns_rx_disassoc` INT(11) NULL DEFAULT NULL ," +
					"`ns_rx_deauth` INT(11) NULL DEFAULT NULL ," +
					"`ns_rx_decryptcrc` INT(11) NULL DEFAULT NULL ," +
					"`ns_rx_unauth` INT(11) NULL DEFAULT NULL ," +
					"`ns_rx_unencrypted` INT(11) NULL DEFAULT NULL ," +
					"`ns_tx_data` BIGINT(20) NULL DEFAULT NULL ," +
					"`ns_tx_mgmt` BIGINT(20) NULL DEFAULT NULL ," +
					"`ns_tx_ucast` BIGINT(20) NULL DEFAULT NULL ," +
					"`ns_tx_mcast` BIGINT(20) NULL DEFAULT NULL ," +
					"`ns_tx_bytes` BIGINT(20) NULL DEFAULT NULL ," +
					"`ns_tx_probereq` INT(11) NULL DEFAULT NULL ," +
					"`ns_rx_wds_data` BIGINT(20) NULL DEFAULT NULL ," +
					"`ns_rx_wds_bytes` BIGINT(20) NULL DEFAULT NULL ," +
					"`ns_tx_wds_data` BIGINT(20) NULL DEFAULT NULL ," +
					"`ns_tx_wds_bytes` BIGINT(20) NULL DEFAULT NULL ," +
					"`ns_tx_assoc` INT(11) NULL DEFAULT NULL ," +
					"`ns_tx_assoc_fail` INT(11) NULL DEFAULT NULL ," +
					"`ns_tx_auth` INT(11) NULL DEFAULT NULL ," +
					"`ns_tx_auth_fail` INT(11) NULL DEFAULT NULL ," +
					"`ns_tx_deauth` INT(11) NULL DEFAULT NULL ," +
					"`ns_tx_disassoc` INT(11) NULL DEFAULT NULL ," +
					"`ns_psq_drops` INT(11) NULL DEFAULT NULL ," +
					"`apserialint` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"`uptime` BIGINT(20) NOT NULL DEFAULT '0' ," +
					"PRIMARY KEY (`serno`) );";
			// apserial and vapname are NOT NULL LONGTEXT, while apserialint is nullable. Each
			// sample is one row keyed by serno.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `staticnodelist` (" +
					"`viewid` BIGINT(20) NOT NULL ," +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`nodeserial` LONGTEXT NULL DEFAULT NULL ," +
					"`locx` INT(11) NULL DEFAULT NULL ," +
					"`locy` INT(11) NULL DEFAULT NULL ," +
					"`roleid` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`viewid`, `nodeipaddr`) );";
			// Uses the same key as mobilenodelist and adds the locx and locy columns.
			sStatement.addBatch(sql);
			// The key includes sourcenodeip, so the same route id can appear once per source node.
			// staticroutenodecfg references this full three-column key.
			sql = "CREATE  TABLE IF NOT EXISTS `staticroutecfg` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`routeid` SMALLINT(6) NOT NULL ," +
					"`routelength` SMALLINT(6) NULL DEFAULT NULL ," +
					"`clientport` INT(11) NULL DEFAULT NULL ," +
					"`operation` SMALLINT(6) NULL DEFAULT NULL ," +
					"`sourcenodeip` INT(11) NOT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`, `routeid`, `sourcenodeip`) );";
			sStatement.addBatch(sql);
			// The foreign key columns (nodeipaddr, routeid, sourcenodeip) need an index that
			// starts with them. The primary key here starts with (nodeipaddr, routeid,
			// routenodeipaddr), so it cannot serve, and the explicit INDEX lists them in the order
			// of the referenced key in staticroutecfg. staticroutecfg must be created before this
			// table.
			sql = "CREATE  TABLE IF NOT EXISTS `staticroutenodecfg` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`routeid` SMALLINT(6) NOT NULL ," +
					"`routenodeipaddr` INT(11) NOT NULL ," +
					"`inputifid` INT(11) NULL DEFAULT NULL ," +
					"`outputifid` INT(11) NULL DEFAULT NULL ," +
					"`nodeorder` SMALLINT(6) NULL DEFAULT NULL ," +
					"`sourcenodeip` INT(11) NOT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`, `routeid`, `routenodeipaddr`, `sourcenodeip`) ," +
					"INDEX `staticroutenodecfg_nodeipaddr_fkey` (`nodeipaddr` ASC, `routeid` ASC, `sourcenodeip` ASC) ," +
					"CONSTRAINT `staticroutenodecfg_nodeipaddr_fkey`" +
					"FOREIGN KEY (`nodeipaddr` , `routeid` , `sourcenodeip` )" +
					"REFERENCES `staticroutecfg` (`nodeipaddr` , `routeid` , `sourcenodeip` ));";
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `staticrouteperf` (" +
					"`serno` INT(11) NOT NULL AUTO_INCREMENT ," +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`numroutes` INT(11) NULL DEFAULT NULL ," +
					"`routeid` LONGTEXT NULL DEFAULT NULL ," +
					"`srcip` LONGTEXT NULL DEFAULT NULL ," +
					"`rcvpkts` LONGTEXT NULL DEFAULT NULL ," +
					"`fwdpkts` LONGTEXT NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"`uptime` BIGINT(20) NOT NULL DEFAULT '0' ," +
					"PRIMARY KEY (`serno`) );";
			// Keeps the route data as LONGTEXT per sample. uptime defaults to 0.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `trustedaplist` (" +
					"`bssid` BIGINT(20) NOT NULL ," +
					"`essid` LONGTEXT NULL DEFAULT NULL ," +
					"`capabilities` INT(11) NULL DEFAULT NULL ," +
					"`channel` INT(11) NULL DEFAULT NULL ," +
					"`reportingapname` LONGTEXT NULL DEFAULT NULL ," +
					"`date` TIMESTAMP NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`bssid`) );";
			// Has the same column layout as rogueaplist, in a separate table.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `urlredirection` (" +
					"`apserialint` INT(11) NOT NULL ," +
					"`vapname` LONGTEXT NOT NULL ," +
					"`homepageurl` LONGTEXT NULL DEFAULT NULL ," +
					"`loginsuccessurl` LONGTEXT NULL DEFAULT NULL ," +
					"`numdnsnameurl` SMALLINT(6) NULL DEFAULT NULL ," +
					"`dnsnameurl` LONGTEXT NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`apserialint`, `vapname`(255)) );";
			// The key is apserialint plus a vapname prefix, so each VAP has one redirection row.
			sStatement.addBatch(sql);
			// The key is username alone, so each user has at most one row here and therefore a
			// single groupname.
			sql = "CREATE  TABLE IF NOT EXISTS `usergroup` (" +
					"`username` LONGTEXT NOT NULL ," +
					"`groupname` LONGTEXT NOT NULL ," +
					"`priority` INT(11) NOT NULL DEFAULT '0' ," +
					"PRIMARY KEY (`username`(255)) );";
			// priority is NOT NULL DEFAULT '0'.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `usermanagement` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`gusername` LONGTEXT NULL DEFAULT NULL ," +
					"`gpassword` LONGTEXT NULL DEFAULT NULL ," +
					"`meshname` LONGTEXT NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`) );";
			// Holds one credential and meshname row per nodeipaddr.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `vapaclconfig` (" +
					"`apserialint` INT(11) NOT NULL ," +
					"`vapname` LONGTEXT NOT NULL ," +
					"`aclmacaddr` BIGINT(20) NOT NULL ," +
					"`aclpolicy` SMALLINT(6) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`apserialint`, `vapname`(255), `aclmacaddr`) );";
			// The key has three parts, including aclmacaddr, so each aclmacaddr value appears once
			// per VAP.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `vapadvancedconfig` (" +
					"`apserialint` INT(11) NOT NULL ," +
					"`vapname` LONGTEXT NOT NULL ," +
					"`iappport` INT(11) NULL DEFAULT NULL ," +
					"`iappphyname` LONGTEXT NULL DEFAULT NULL ," +
					"`iappstate` INT(11) NULL DEFAULT NULL ," +
					"`fastroamingstate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`icbsetting` SMALLINT(6) NULL DEFAULT NULL ," +
					"`vlanstate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`vlantag` INT(11) NULL DEFAULT NULL ," +
					"`wmmstate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`trunkstate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`apserialint`, `vapname`(255)) );";
			// Like the other vap tables below, it is keyed by apserialint plus a 255-character
			// prefix of vapname.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `vapconfig` (" +
					"`apserialint` INT(11) NOT NULL ," +
					"`ifindex` INT(11) NULL DEFAULT NULL ," +
					"`vapname` LONGTEXT NOT NULL ," +
					"`vapipaddr` INT(11) NULL DEFAULT NULL ," +
					"`vapipmask` INT(11) NULL DEFAULT NULL ," +
					"`ssid` LONGTEXT NULL DEFAULT NULL ," +
					"`oprate` INT(11) NULL DEFAULT NULL ," +
					"`dtiminterval` SMALLINT(6) NULL DEFAULT NULL ," +
					"`fragthreshold` SMALLINT(6) NULL DEFAULT NULL ," +
					"`rtsthreshold` SMALLINT(6) NULL DEFAULT NULL ," +
					"`aginginterval` INT(11) NULL DEFAULT NULL ," +
					"`suppressssid` SMALLINT(6) NULL DEFAULT NULL ," +
					"`superg` SMALLINT(6) NULL DEFAULT NULL ," +
					"`vapstate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`vapbridgestate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`vapaclpolicy` SMALLINT(6) NULL DEFAULT NULL ," +
					"`vapwdsmode` SMALLINT(6) NULL DEFAULT NULL ," +
					"`vapwdsstate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`natstate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`natipaddress` INT(11) NULL DEFAULT NULL ," +
					"`bssid` BIGINT(20) NULL DEFAULT NULL ," +
					"`vapcpestate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`vaptxpower` SMALLINT(6) NULL DEFAULT NULL ," +
					"`vlanaclpolicy` SMALLINT(6) NULL DEFAULT NULL ," +
					"`multicastrate` INT(11) NULL DEFAULT NULL ," +
					"`cpestateflag` SMALLINT(6) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`apserialint`, `vapname`(255)) );";
			// ifindex is nullable and outside the key, so a VAP row may have no interface index.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `vapdatarateconfig` (" +
					"`apserialint` INT(11) NOT NULL ," +
					"`vapname` LONGTEXT NOT NULL ," +
					"`vapbitrate` INT(11) NULL DEFAULT NULL ," +
					"`vapburstrate` INT(11) NULL DEFAULT NULL ," +
					"`userbitrate` INT(11) NULL DEFAULT NULL ," +
					"`userburstrate` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`apserialint`, `vapname`(255)) );";
			// The four rate columns are nullable INT.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `vapdhcpconfig` (" +
					"`apserialint` INT(11) NOT NULL ," +
					"`vapname` LONGTEXT NOT NULL ," +
					"`dhcpstartipaddr` INT(11) NULL DEFAULT NULL ," +
					"`dhcpendipaddr` INT(11) NULL DEFAULT NULL ," +
					"`dhcprenewaltime` INT(11) NULL DEFAULT NULL ," +
					"`dhcpsubnetmask` INT(11) NULL DEFAULT NULL ," +
					"`dhcpstate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`dhcprelayserveripaddr` INT(11) NULL DEFAULT NULL ," +
					"`dhcprelaystate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`dnsprimary` INT(11) NULL DEFAULT NULL ," +
					"`dnssecondary` INT(11) NULL DEFAULT NULL ," +
					"`dhcprouteraddr` INT(11) NULL DEFAULT NULL ," +
					"`dhcpinterface` LONGTEXT NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`apserialint`, `vapname`(255)) );";
			// All of the DHCP settings are nullable.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `vapradiusconfig` (" +
					"`apserialint` INT(11) NOT NULL ," +
					"`vapname` LONGTEXT NOT NULL ," +
					"`radiusipaddr` INT(11) NULL DEFAULT NULL ," +
					"`radiusport` INT(11) NULL DEFAULT NULL ," +
					"`radiussecretkey` LONGTEXT NULL DEFAULT NULL ," +
					"`radiusstate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`radiusacctport` INT(11) NULL DEFAULT NULL ," +
					"`radiusWisprLocId` LONGTEXT NULL DEFAULT NULL ," +
					"`radiusWisprLocName` LONGTEXT NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`apserialint`, `vapname`(255)) );";
			// radiussecretkey and the two radiusWispr columns are LONGTEXT.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `vapsecurityconfig` (" +
					"`apserialint` INT(11) NOT NULL ," +
					"`vapname` LONGTEXT NOT NULL ," +
					"`keyinputtype` SMALLINT(6) NULL DEFAULT NULL ," +
					"`authtype` SMALLINT(6) NULL DEFAULT NULL ," +
					"`ciphersetting` SMALLINT(6) NULL DEFAULT NULL ," +
					"`encryptionsetting` SMALLINT(6) NULL DEFAULT NULL ," +
					"`encryptionkey1` LONGTEXT NULL DEFAULT NULL ," +
					"`encryptionkey2` LONGTEXT NULL DEFAULT NULL ," +
					"`encryptionkey3` LONGTEXT NULL DEFAULT NULL ," +
					"`encryptionkey4` LONGTEXT NULL DEFAULT NULL ," +
					"`passphrase` LONGTEXT NULL DEFAULT NULL ," +
					"`defaultkeyid` SMALLINT(6) NULL DEFAULT NULL ," +
					"`groupkeyupdateinterval` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`apserialint`, `vapname`(255)) );";
			// Holds the same key and passphrase columns as cpesecurityconfig, keyed per VAP.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `virtualmeshconfig` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`virtualmeshid` INT(11) NOT NULL ," +
					"`virtualmeshname` LONGTEXT NULL DEFAULT NULL ," +
					"`meshidcount` INT(11) NULL DEFAULT NULL ," +
					"`meshidpartofvmeshid` LONGTEXT NULL DEFAULT NULL ," +
					"PRIMARY KEY (`nodeipaddr`, `virtualmeshid`) );";
			// Has no datetime column. The key is (nodeipaddr, virtualmeshid).
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `vlanacl` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`ifindex` SMALLINT(6) NOT NULL ," +
					"`aclstate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`acl` LONGTEXT NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`, `ifindex`) );";
			// acl holds one LONGTEXT value per (nodeipaddr, ifindex).
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `vlanaclconfig` (" +
					"`apserialint` INT(11) NOT NULL ," +
					"`vapname` LONGTEXT NOT NULL ," +
					"`vlanid` INT(11) NOT NULL ," +
					"`aclpolicy` SMALLINT(6) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`apserialint`, `vapname`(255), `vlanid`) );";
			// vlanid is part of the key, so a VAP lists each vlanid once.
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `vlanconfig` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`ifindex` SMALLINT(6) NOT NULL ," +
					"`vlanno` SMALLINT(6) NULL DEFAULT NULL ," +
					"`tagged` SMALLINT(6) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`, `ifindex`) );";
			// The key is (nodeipaddr, ifindex), and vlanno is nullable.
			sStatement.addBatch(sql);
			// nativevlanid is 1 when an insert omits it.
			sql = "CREATE  TABLE IF NOT EXISTS `vlantrunk` (" +
					"`nodeipaddr` INT(11) NOT NULL ," +
					"`trunk` SMALLINT(6) NULL DEFAULT NULL ," +
					"`ifindex` SMALLINT(6) NOT NULL ," +
					"`mid` SMALLINT(6) NULL DEFAULT NULL ," +
					"`mflag` SMALLINT(6) NULL DEFAULT NULL ," +
					"`nativevlanid` SMALLINT(6) NOT NULL DEFAULT '1' ," +
					"`datetime` TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP ," +
					"PRIMARY KEY (`nodeipaddr`, `ifindex`) );";
			sStatement.addBatch(sql);
			sql = "CREATE  TABLE IF NOT EXISTS `wlancontrollerconfig` (" +
					"`cuniqueid` INT(11) NOT NULL ," +
					"`wlancontrollerip` INT(11) NULL DEFAULT NULL ," +
					"PRIMARY KEY (`cuniqueid`) );";
			// Has no datetime column. wlancontrollerip is nullable.
			sStatement.addBatch(sql);
			
			// MySQL column names ignore case. Whether CisMiscConfig and cismiscconfig name the
			// same table depends on the server's lower_case_table_names setting, so on a
			// case-sensitive server, code reading these tables must spell them exactly as created
			// here.
			sql = "CREATE  TABLE IF NOT EXISTS CisMiscConfig (" +
					"cUniqueId    INT(11)  NOT NULL,"+
					"cisMac         LONGTEXT," +
					"serialNo      LONGTEXT," +
					"swVersion     LONGTEXT," +
					"lastSetConfigTime BIGINT DEFAULT 0," +
					"tlvVersion INT(11)," +
					"statsRefreshInterval INT(11)," +
					"location LONGTEXT," +
					"phyLocX INT(11)," +
					"phyLocY INT(11)," +
					"phyLocA INT(11)," +
					"nodeMemSize INT(11)," +
					"nodeFlashSize INT(11)," +
					"rolloverVer LONGTEXT," +
					"intModelNo INT(11)," +
					"modelNo LONGTEXT," +
					"prodSubId INT(11)," +
					"bootVer LONGTEXT," +
					"channelAllocEnable SMALLINT," +
					"`dateTime`   TIMESTAMP   DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP," +
					"PRIMARY KEY (cUniqueId));";
			// lastSetConfigTime is BIGINT DEFAULT 0, and columns without NOT NULL accept NULL.
			sStatement.addBatch(sql);
			
			// The PRIMARY KEY clause names grpId while the column is declared as grpid. The key
			// still resolves, because column names are matched without regard to case.
			sql="CREATE TABLE IF NOT EXISTS CisRedundancyConfig (" +
					"cUniqueId INT(11) NOT NULL," +
					"`redundancystate` SMALLINT(6) NULL DEFAULT NULL ," +
					"`grpid` SMALLINT(6) NOT NULL ," +
					"`priipaddress` INT(11) NULL DEFAULT NULL ," +
					"`secipaddress` INT(11) NULL DEFAULT NULL ," +
					"`fmcType` INT(11) NULL DEFAULT NULL ," +
					"`dateTime` TIMESTAMP DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,"+
					"PRIMARY KEY (cUniqueId, grpId));";
			sStatement.addBatch(sql);
			
			// gusername is 'guest' when an insert leaves it out. The \t sequences are plain
			// whitespace in the SQL.
			sql="CREATE TABLE IF NOT EXISTS CisUserMgmt (" +
					"cUniqueId\tINT(11)\t\tNOT NULL," +
					"gusername\t\tVARCHAR(255)\tDEFAULT 'guest'," +
					"gpassword\t\tLONGTEXT," +
					"`dateTime`\tTIMESTAMP DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP," +
					"PRIMARY KEY (cUniqueId));";
			sStatement.addBatch(sql);
		
			// Has the same shape as controllerspecificinfo, with cis-prefixed column names.
			sql="CREATE TABLE IF NOT EXISTS CisSpecificInfo (" +
					"cUniqueId INT(11)     NOT NULL," +
					"cisIpAddr INT(11)," +
					"cisIpMask INT(11)," +
					"gatewayIpAddr INT(11)," +
					"cisName LONGTEXT," +
					"cisGroupName LONGTEXT," +
					"cisSerialNo LONGTEXT," +
					"cisId INT(11)," +
					"cisMgmtVlanTag INT(11)," +
					"cisMgmtVlanState SMALLINT," +
					"`dateTime`    TIMESTAMP   DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP," +
					"PRIMARY KEY (cUniqueId));";
			sStatement.addBatch(sql);
			
			// date is quoted so MySQL reads it as a column name rather than the DATE keyword.
			sql="CREATE TABLE IF NOT EXISTS FtCisEvents (" +
					"SerNo       INT(11) NOT NULL AUTO_INCREMENT," +
					"cisId      INT(11)," +
					"cUniqueId   INT(11)," +
					"serialNoStr     LONGTEXT," +
					"severity    INT(11)," +
					"`date`        BIGINT," +
					"faultType   INT(11)," +
					"description LONGTEXT," +
					"PRIMARY KEY (SerNo));";
			sStatement.addBatch(sql);
			
			// Keyed by cUniqueId. It holds the same IP address, mask and gateway triple as
			// NodeCisConfig, which is keyed by nodeIpAddr instead.
			sql="CREATE TABLE IF NOT EXISTS ControllerCisConfig (" +
					"cUniqueId INT(11) NOT NULL," +
					"cisIpAddr INT(11)," +
					"cisIpMask INT(11)," +
					"cisGatewayIpAddr INT(11)," +
					"`dateTime` TIMESTAMP DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP," +
					"PRIMARY KEY(cUniqueId));";
			sStatement.addBatch(sql);
			
			// serialNum has no NOT NULL of its own, but as a primary key column MySQL makes it NOT
			// NULL.
			sql="CREATE TABLE IF NOT EXISTS CisMobilityAclConfig (" +
					"cUniqueId INT(11) NOT NULL," +
					"serialNum VARCHAR(255),"+
					"certName LONGTEXT," +
					"`dateTime` TIMESTAMP DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP," +
					"PRIMARY KEY(cUniqueId, serialNum));";
			sStatement.addBatch(sql);
			
			// viewId is BIGINT like the viewid keys above, but nothing links the tables.
			sql="CREATE TABLE IF NOT EXISTS MobileMeshInfoList (" +
					"viewId BIGINT NOT NULL," +
					"meshId INT(11) NOT NULL," +
					"meshName LONGTEXT," +
					"`dateTime` TIMESTAMP DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP," +
					"PRIMARY KEY (viewId, meshId));";
			sStatement.addBatch(sql);

			// The backticks make DATETIME read as a column name rather than the type keyword.
			sql="CREATE TABLE IF NOT EXISTS NodeCisConfig (" +
					"nodeIpAddr INT(11) NOT NULL," +
					"cisIpAddr INT(11)," +
					"cisIpMask INT(11)," +
					"cisGatewayIpAddr INT(11)," +
					"`DATETIME` TIMESTAMP DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP," +
					"PRIMARY KEY(nodeIpAddr));";
			sStatement.addBatch(sql);
			
			// TIMESTAMP is quoted because it is a type keyword. Here it is only the name of an
			// INT(11) column.
			sql="CREATE TABLE IF NOT EXISTS RATFOOTPRINT (" +
					"ID            INT(11)  NOT NULL AUTO_INCREMENT," + 
					"MOBILENODEIP  INT(11)," +
					"`TIMESTAMP`     INT(11)," +
					"RSSI          INT(11)," +
					"ATTACHINFO    INT(11)," +
					"CHANNEL       INT(11)," +
					"IFID          INT(11)," +
					"RSVD          INT(11)," +  
					"HOPCOUNT      INT(11)," + 
					"PRIMARY KEY (ID));";
			sStatement.addBatch(sql);
			
			// INTERVAL is a reserved word in MySQL, so the column name must stay quoted wherever
			// it is used.
			sql="CREATE TABLE IF NOT EXISTS RadioAnalysisToolConfig (" +
					"id            INT(11) NOT NULL AUTO_INCREMENT," +         
					"mobilenodeip  INT(11)       NOT NULL," +
					"sessionid     VARCHAR(100)," +
					"sessionTime   BIGINT," +               
					"`interval`      INT(11)," +
					"period        INT(11)," + 
					"state         INT(11)," +
					"startTime     INT(11)," + 
					"PRIMARY KEY (id));";
			sStatement.addBatch(sql);
			
			// In MySQL, BOOLEAN is a synonym for TINYINT(1), so preload and writeToFile end up
			// with the same type as the TINYINT(1) flags in controllerinfo.
			sql="CREATE TABLE IF NOT EXISTS CisInfo (" +
					"ipAddress INT(11) NOT NULL," +
					"cUniqueId INT(11) NOT NULL," +
					"cisId INT(11)," +
					"preload BOOLEAN," +
					"writeToFile BOOLEAN," +
					"username VARCHAR(255)," +
					"PASSWORD VARCHAR(255)," +
					"macAddress LONGTEXT," +
					"serialNo LONGTEXT," +
					"productId INT(11)," +
					"`DATETIME`  TIMESTAMP DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP," +
					"PRIMARY KEY (cUniqueId));";
			sStatement.addBatch(sql);	
		
			// INT(8) has the same range as INT(11); the number is only a display width.
			sql="CREATE TABLE IF NOT EXISTS DcuCommunicationConfig("+
					"nodeIpAddr      INT(11)  NOT NULL,"+
					"dcuNodeIpAddr\tINT(11) ,"+
					"dcuEnableFlag   SMALLINT,"+
					"dcuAutoSelectFlag SMALLINT,"+
					"serverNccIpUrl  LONGTEXT,"+
					"dcuServerPort   INT(8),"+
					"serverDnsIp     INT(11) ,"+
					"serverDnsAlternateIp INT(11) ,"+
					"`dateTime`\tTIMESTAMP  DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,"+
					"PRIMARY KEY (nodeIpAddr));";
			sStatement.addBatch(sql);
			
			// The primary key is declared inline on id instead of in a separate PRIMARY KEY
			// clause.
			sql="CREATE TABLE IF NOT EXISTS EventLogDB ("+
					"id                  INT(11) PRIMARY KEY AUTO_INCREMENT," +
					"cisId               INT(11)       NOT NULL," +
					"eventid             BIGINT," +
					"eventts             TIMESTAMP," +
					"eventloglevel       INT(11),"+
					"eventtype           INT(11),"+
					"eventsrctype        INT(11),"+
					"eventsrc            VARCHAR(100),"+
					"eventlogmsg         VARCHAR(100));";
			// eventsrc and eventlogmsg are VARCHAR(100): longer text is rejected in strict SQL
			// mode and truncated with a warning otherwise.
			sStatement.addBatch(sql);
			
			sql="CREATE TABLE IF NOT EXISTS EventLogDBSearchFilter ("+
					"id                 INT(11) PRIMARY KEY AUTO_INCREMENT," +
					"cisId              INT(11) NOT NULL," +
					"searchName         VARCHAR(100) NOT NULL," +
					"searchString       VARCHAR(100)"+
					");";
			// searchName is NOT NULL but not unique, so the same name can be saved more than once.
			sStatement.addBatch(sql);
			
			// keyId is the primary key, so MySQL makes it NOT NULL even though it is not declared
			// so. PRIMARY KEY(keyid) still finds keyId because column names ignore case.
			sql="CREATE TABLE IF NOT EXISTS StickyNotes ("+
					"keyId       VARCHAR(100),"+
					"note        VARCHAR(255),"+
					"updateTS    TIMESTAMP,"+
					"createTs    TIMESTAMP,"+
					"PRIMARY KEY(keyid));";
			sStatement.addBatch(sql);
			
			// With no primary or unique key, this table accepts duplicate rows, including
			// identical ones.
			sql="CREATE TABLE IF NOT EXISTS NodeAclList ("+
					"nodeSerial      VARCHAR(100),"+
					"nodeIp          INT(11),"+
					"apName          VARCHAR(100),"+
					"groupName       VARCHAR(100),"+
					"nodeAclStatus   INT(11));";
			sStatement.addBatch(sql);
			
			sql="CREATE TABLE IF NOT EXISTS PreApprovedNodes ("+
					"id              INT(11) PRIMARY KEY AUTO_INCREMENT,"+
					"nodeSerial      VARCHAR(100)"+
					");";
			// nodeSerial has no unique index, so the same serial can be listed more than once.
			sStatement.addBatch(sql);
		
			sql="CREATE TABLE IF NOT EXISTS NtMgrApInfo ("+
					"id              INT(11) PRIMARY KEY AUTO_INCREMENT,"+
					"nodeSerial      VARCHAR(100),"+
					"eventInfo       VARCHAR(255),"+
					"eventType       INT(11),"+
					"logTime         TIMESTAMP"+
					");";
			// Rows are keyed by an AUTO_INCREMENT id, so each logged event adds a row.
			sStatement.addBatch(sql);
			
			sql="CREATE TABLE IF NOT EXISTS CisIntfStats (" +
					"`serno` INT(11) PRIMARY KEY AUTO_INCREMENT ," +
					"`cuniqueid` INT(11) NOT NULL ," +
					"`intfid` INT(11) NULL DEFAULT NULL ," +
					"`txpkts` BIGINT(20) NULL DEFAULT NULL ," +
					"`txbytes` BIGINT(20) NULL DEFAULT NULL ," +
					"`txdrppkts` INT(11) NULL DEFAULT NULL ," +
					"`rxpkts` BIGINT(20) NULL DEFAULT NULL ," +
					"`rxbytes` BIGINT(20) NULL DEFAULT NULL ," +
					"`rxdrppkts` INT(11) NULL DEFAULT NULL ," +
					"`rxerrors` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP);";
			// Holds the same counters as controllerintfstats, but the key is declared inline on
			// serno and datetime is a bare TIMESTAMP with no DEFAULT or ON UPDATE clause written
			// out.
			sStatement.addBatch(sql);
			
			sql="CREATE TABLE IF NOT EXISTS CisTunnelStats (" +
					"`serno` INT(11) PRIMARY KEY AUTO_INCREMENT ," +
					"`cuniqueid` INT(11) NOT NULL ," +
					"`remoteipaddress` INT(11) NULL DEFAULT NULL ," +
					"`tunneltxpkts` BIGINT(20) NULL DEFAULT NULL ," +
					"`tunneltxbytes` BIGINT(20) NULL DEFAULT NULL ," +
					"`tunneltxdrppkts` INT(11) NULL DEFAULT NULL ," +
					"`tunnelrxpkts` BIGINT(20) NULL DEFAULT NULL ," +
					"`tunnelrxbytes` BIGINT(20) NULL DEFAULT NULL ," +
					"`tunnelrxdrppkts` INT(11) NULL DEFAULT NULL ," +
					"`tunnelrxerrors` INT(11) NULL DEFAULT NULL ," +
					"`datetime` TIMESTAMP);";
			// Holds the same counters as controllertunnelstats, declared the same way as
			// CisIntfStats above.
			sStatement.addBatch(sql);
			
			// First seed INSERT, queued after every CREATE. It has to run before the acl INSERTs
			// below, because their foreign keys check username against this table.
			sql="INSERT INTO MrmUserConfig (username, pwd) VALUES ('hv_admin', 'Bl61EdGDHsV4KP6ADr4pSpEYsgFBk/mDWNOQnBZd/O0=');";
			sStatement.addBatch(sql);
			// username is the key, so each seed user can be inserted only once. A second run of
			// the batch fails at the first of these rows.
			sql="INSERT INTO MrmUserConfig (username, pwd) VALUES ('hv_guest', 'Bl61EdGDHsXSh4rjmH3fG/BuzKwXuYMr+FYBOel3l5A=');";
			sStatement.addBatch(sql);
			
			// mrmuseraclist has a foreign key from username to mrmuserconfig, checked on each
			// insert, so each row here needs that username to exist in mrmuserconfig when it runs.
			// meshindex and accesslist are LONGTEXT, so the values are written as quoted text. The
			// key is (username, meshindex(255)), so the same pair can be inserted only once.
			sql="INSERT INTO MrmUserAclist (username, meshindex, accesslist)  VALUES ('hv_admin', '-1', '3');";
			sStatement.addBatch(sql);
			// Same user as the row before, with a different meshindex, so the (username,
			// meshindex) key accepts both.
			sql="INSERT INTO MrmUserAclist (username, meshindex, accesslist) VALUES ('hv_admin', '-2', '7');";
			sStatement.addBatch(sql);
			// mrmuserapaclist has the same foreign key on username. Its key is (username,
			// groupname(255)), so each user and group pair is accepted once.
			sql="INSERT INTO MrmUserApAclist (username, groupname, accesslist) VALUES ('hv_admin', '-3', '3');";
			sStatement.addBatch(sql);
			
			// The guest rows repeat the meshindex and groupname values of the admin rows with a
			// different accesslist text. Because username is part of each key, they do not collide
			// with the admin rows.
			sql="INSERT INTO MrmUserAclist (username, meshindex, accesslist) VALUES ('hv_guest', '-1', '1');";
			sStatement.addBatch(sql);
			sql="INSERT INTO MrmUserAclist (username, meshindex, accesslist) VALUES ('hv_guest', '-2', '1');";
			sStatement.addBatch(sql);
			sql="INSERT INTO MrmUserApAclist (username, groupname, accesslist) VALUES ('hv_guest', '-3', '1');";
			sStatement.addBatch(sql);
			
			// Unlike the CREATE statements, the INSERTs have no guard against existing data.
			// meshid is the primary key of meshlogininfo, so a second run cannot add this row
			// again. The table names in these INSERTs are mixed case, while the CREATE statements
			// used lowercase. They reach the same tables only where the server compares table
			// names without regard to case.
			sql = "INSERT INTO MeshLoginInfo(`meshid`, `meship` , `username`, `password`, `preloadmesh`, `manualaddmesh`) " +
	                 "VALUES (0, -1062674282, 'admin', 'XfOoZSGp6jRm3xBxxvdlNA==',1,1);";
			sStatement.addBatch(sql);
			// groupname is the primary key of apgrouplogininfo, compared on its first 255
			// characters, so a second 'DEFAULT' row is rejected as a duplicate.
			sql = "INSERT INTO ApGroupLoginInfo(`groupname`, `username`, `password`, `loadstatus`) " +
				"VALUES('DEFAULT','vP/+64jvrIc=','XfOoZSGp6jRm3xBxxvdlNA==',1);";
			sStatement.addBatch(sql);
			
			// upgradeMySqlDatabase reads this text back and runs it through Float.parseFloat, so
			// '5.20' comes back as 5.2f and the trailing zero is lost. version is the key of
			// databaseversion, so running createTables again on the same database meets a
			// duplicate key on this row.
			sql = "INSERT INTO DatabaseVersion (VERSION) VALUES ('5.20');";
			sStatement.addBatch(sql);

			// executeBatch runs the queued statements in the order they were added. So a parent
			// table must stay ahead of any table whose FOREIGN KEY names it, and each INSERT must
			// stay after the CREATE of its table. In MySQL, CREATE TABLE commits implicitly.
			// Tables created before a failing statement therefore remain, whatever the
			// end-of-transaction calls do afterwards, and the IF NOT EXISTS clauses let a rerun
			// pass over them.
			sStatement.executeBatch();
			// Reached only after executeBatch has returned without throwing.
			sStatement.close();
			// Ends the connection with the same three-argument form the read path uses, before the
			// finally block makes its own end call.
			DbConnectionMgr.endDbTransaction(connection, 1, false);			
		}catch (Exception e){
			// Logs the exception here. When the caller is upgradeMySqlDatabase, the NmsException
			// that wraps it is logged again there.
			Debug.error(e);
			if(e instanceof BatchUpdateException){
				// The chained next exception can hold the driver's error for the failing
				// statement, so it is logged before the exception is wrapped.
				Debug.error(((BatchUpdateException)e).getNextException());
			}
			// The cause is kept so that callers of NmsException can still reach the underlying SQL
			// error.
			throw new NmsException(e.getMessage(), e);
		}finally{
			// This runs after both success and failure. On success the connection was already
			// ended above, and it is ended again here with 2.
			if(connection != null){
				DbConnectionMgr.endDbTransaction(connection, 2);
				connection   = null;
			}			
		}
	}
	
	/**
	 * Stand-alone entry point that runs the schema check or creation once against the configured
	 * database.
	 */
	public static void main(String[] s)
	{
	 // Setup, upgrade and shutdown all run inside this one try, so a failure in any of them is
	 // only logged.
	 try{
	  // Prints to standard output, not through Debug, so the start is visible even without a log.
	  System.out.println("started upgrade");
	  // This must come before the upgrade call; otherwise upgradeMySqlDatabase returns at its flag
	  // check without doing anything.
	  DbConnectionMgr.setUseDbFlag(true);
	  // Opens the pool that beginDbTransaction draws from. It has to run before the upgrade,
	  // because both upgradeMySqlDatabase and createTables take connections through
	  // DbConnectionMgr.
	  DbConnectionMgr.initializeDatabaseConnections(true);
	  // Either reads the stored version or creates the tables and seed rows. It returns nothing,
	  // so main never sees the parsed version.
	  upgradeMySqlDatabase();
	  // These lines are reached only if the upgrade succeeded. On an exception the pool stays
	  // open, the flag stays set, and the error is only logged, so main still returns normally.
	  DbConnectionMgr.setUseDbFlag(false);
   // Runs after the flag is cleared, and only on the success path.
   DbConnectionMgr.closeDbConnectionPool();
   // On failure this line is skipped, so the output shows the start message with no matching
   // finish message.
   System.out.println("finished upgrade");
  }catch(Exception e){
   // NmsException from the upgrade is caught here as Exception and logged. Nothing is rethrown.
   Debug.error(e);
  }
	}
}
