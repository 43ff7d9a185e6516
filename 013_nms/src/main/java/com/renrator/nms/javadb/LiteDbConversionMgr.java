/*
 * Creates the local database schema on first run and then upgrades it step by step to version
 * 1.04, keeping the current level in the DatabaseVersion table. initDatabase borrows one
 * connection from LiteDbConnectionMgr and reads the stored version. It then runs each upgrade
 * block whose starting version matches, and commits after each block. The connection pool must
 * already be open; LiteDbConnectionMgr.initializeDatabaseConnections(true) opens it and then calls
 * initDatabase itself. A private helper tests whether a column can be selected, and main runs a
 * standalone upgrade.
 */
package com.renrator.nms.javadb;

import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class LiteDbConversionMgr {

	/**
	 * Initialize the Database (create the schema) if it is not created and also upgrades the database to latest version.
	 * 
	 * @throws NmsException
	 */
	public synchronized static void initDatabase() throws NmsException {
		// One connection is held for the whole call. Intermediate releases pass false so it stays
		// checked out, and only the finally block returns it to the pool, with a rollback.
		Connection connection = null;

		String currentVersion = null;
		String versionRes = null;
		float currentNmsVersion = 0;
		try {
			connection = LiteDbConnectionMgr.getConnection();

			// The value "0.0" means no schema. It stays when the DatabaseVersion query throws (for
			// example when the table is absent) or returns no rows; if there are several rows, the
			// last one read wins.
			currentVersion = "0.0";
			versionRes = "0.0";
			currentNmsVersion = 0;
			Statement statement;

			try {
				String sqlStmt = "select version from DatabaseVersion";
				statement = connection.createStatement();
				ResultSet rs = statement.executeQuery(sqlStmt);

				while (rs.next()) {
					currentVersion = rs.getString("version");
				}
				rs.close();
				statement.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				// Rolling back here ends the transaction opened by the read on a connection with
				// auto-commit off, while keeping the connection for the upgrade steps below.
				LiteDbConnectionMgr.releaseConnection(connection, 2, false);
			}

			try {
				currentNmsVersion = Float.parseFloat(currentVersion);
			} catch (Exception e) {
				Debug.error(e);
			}

			// Steps are chained by reassigning currentVersion, so a fresh database runs every step
			// in one call: 0.0, then 1.0, 1.01, 1.02, 1.03 and 1.04. Matching is exact string
			// equality, so a stored value that matches no step leaves the schema as it is.
			if (0 == currentVersion.compareTo("0.0")) {
				statement = connection.createStatement();
				statement.executeUpdate("create table DatabaseVersion(version  varchar(10))");
				statement.executeUpdate("insert into DatabaseVersion values '1.0'");

				// Identity ids are generated by the database starting at 1, so inserts into these
				// tables must not supply the id column.
				statement.executeUpdate("create table RatFootPrint (" + " id            integer NOT NULL GENERATED ALWAYS AS IDENTITY (start with 1, increment by 1),"
						+ " sessionid     varchar(100)," + " mobilenodeip  integer, " + " staticnodeip  integer," + " timestamp     integer," + " rssi          integer,"
						+ " attachinfo    integer," + " channel       integer," + " remoteifid    integer," + " localifid     integer," + " rsvd          integer," + " hopcount      integer" + " )");

				statement.executeUpdate("create table RadioAnalysisToolConfig (" + " id            integer NOT NULL GENERATED ALWAYS AS IDENTITY (start with 1, increment by 1),"
						+ " mobilenodeip  integer, " + " sessionid     varchar(100)," + " sessionTime   bigint," + " interval      integer," + " period        integer,"
						+ " state         integer," + " startTime     integer" + " )");

				statement.executeUpdate("create table EventLogDB (" + " id                  integer NOT NULL GENERATED ALWAYS AS IDENTITY (start with 1, increment by 1),"
						+ " cisId               integer," + " eventid             integer, " + " eventts             timestamp, " + " eventloglevel       integer, " + " eventtype           integer, "
						+ " eventsrctype        integer, " + " eventsrc            varchar(32)," + " eventlogmsg         varchar(256)" + " )");

				statement.executeUpdate("create table EventLogDBSearchFilter (" + " id                 integer NOT NULL GENERATED ALWAYS AS IDENTITY (start with 1, increment by 1),"
						+ " cisId              integer," + " searchName         varchar(100)," + " searchString       varchar(100)" + " )");

				statement.close();
				// Each step ends with a commit that keeps the connection checked out. If any
				// statement in a step throws, this commit is skipped, and the outer handler
				// reports the failure while the finally block rolls back.
				LiteDbConnectionMgr.releaseConnection(connection, 1, false);
				versionRes = currentVersion = "1.0";
			}

			if (0 == currentVersion.compareTo("1.0")) {
				statement = connection.createStatement();
				// The version row is updated in the same step as the schema change, so both fall
				// under the commit at the end of the step.
				statement.executeUpdate("update DatabaseVersion set version = '1.01'");
				statement.executeUpdate("create table StickyNotes (" + " keyid           varchar(100)," + " note          varchar(255)," + " updateTS      timestamp default current_timestamp, "
						+ " createTS      timestamp default current_timestamp" + " )");

				LiteDbConnectionMgr.releaseConnection(connection, 1, false);
				versionRes = currentVersion = "1.01";
			}

			if (0 == currentVersion.compareTo("1.01")) {
				statement = connection.createStatement();
				statement.executeUpdate("update DatabaseVersion set version = '1.02'");

				// The exact version gate keeps this ALTER from running again on a table that
				// already has the column.
				statement.executeUpdate("ALTER TABLE EventLogDB ADD COLUMN cisserial varchar(255)");

				LiteDbConnectionMgr.releaseConnection(connection, 1, false);
				versionRes = currentVersion = "1.02";
			}

			if (0 == currentVersion.compareTo("1.02")) {
				statement = connection.createStatement();
				statement.executeUpdate("update DatabaseVersion set version = '1.03'");

				statement.executeUpdate("ALTER TABLE RatFootPrint ADD COLUMN rate integer");
				LiteDbConnectionMgr.releaseConnection(connection, 1, false);
				versionRes = currentVersion = "1.03";
			}

			/**
			 * Quartz Jobs
			 */
			if (0 == currentVersion.compareTo("1.03")) {
				String sqlStmt;
				// These tables follow the schema of the Quartz scheduler's JDBC job store. The
				// creation order matters: qrtz_triggers references qrtz_job_details, and each
				// per-type trigger table references qrtz_triggers, so a referenced table must
				// exist first.
				statement = connection.createStatement();
				statement.executeUpdate("update DatabaseVersion set version = '1.04'");

				sqlStmt = " create table qrtz_job_details" + " (" + " sched_name varchar(120) not null," + " job_name varchar(200) not null," + " job_group varchar(200) not null,"
						+ " description varchar(250) ," + " job_class_name varchar(250) not null," + " is_durable varchar(5) not null," + " is_nonconcurrent varchar(5) not null,"
						+ " is_update_data varchar(5) not null," + " requests_recovery varchar(5) not null," + " job_data blob," + " primary key (sched_name,job_name,job_group)" + " )";
				statement.executeUpdate(sqlStmt);

				sqlStmt = " create table qrtz_triggers" + "(" + " sched_name varchar(120) not null," + " trigger_name varchar(200) not null," + " trigger_group varchar(200) not null,"
						+ " job_name varchar(200) not null," + " job_group varchar(200) not null," + " description varchar(250)," + " next_fire_time bigint," + " prev_fire_time bigint,"
						+ " priority integer," + " trigger_state varchar(16) not null," + " trigger_type varchar(8) not null," + " start_time bigint not null," + " end_time bigint,"
						+ " calendar_name varchar(200)," + " misfire_instr smallint," + " job_data blob," + " primary key (sched_name,trigger_name,trigger_group),"
						+ " foreign key (sched_name,job_name,job_group) references qrtz_job_details(sched_name,job_name,job_group)" + " )";
				statement.executeUpdate(sqlStmt);

				sqlStmt = " create table qrtz_simple_triggers" + "(" + " sched_name varchar(120) not null," + " trigger_name varchar(200) not null," + " trigger_group varchar(200) not null,"
						+ " repeat_count bigint not null," + " repeat_interval bigint not null," + " times_triggered bigint not null," + " primary key (sched_name,trigger_name,trigger_group),"
						+ " foreign key (sched_name,trigger_name,trigger_group) references qrtz_triggers(sched_name,trigger_name,trigger_group)" + " )";
				statement.executeUpdate(sqlStmt);

				sqlStmt = " create table qrtz_cron_triggers" + "(" + " sched_name varchar(120) not null," + " trigger_name varchar(200) not null," + " trigger_group varchar(200) not null,"
						+ " cron_expression varchar(120) not null," + " time_zone_id varchar(80)," + " primary key (sched_name,trigger_name,trigger_group),"
						+ " foreign key (sched_name,trigger_name,trigger_group) references qrtz_triggers(sched_name,trigger_name,trigger_group)" + " )";
				statement.executeUpdate(sqlStmt);

				sqlStmt = " create table qrtz_simprop_triggers" + "   (" + "               sched_name varchar(120) not null," + "     trigger_name varchar(200) not null,"
						+ "     trigger_group varchar(200) not null," + "     str_prop_1 varchar(512)," + "     str_prop_2 varchar(512)," + "     str_prop_3 varchar(512)," + "     int_prop_1 int,"
						+ "     int_prop_2 int," + "     long_prop_1 bigint," + "     long_prop_2 bigint," + "     dec_prop_1 numeric(13,4)," + "     dec_prop_2 numeric(13,4),"
						+ "     bool_prop_1 varchar(5)," + "     bool_prop_2 varchar(5)," + "     primary key (sched_name,trigger_name,trigger_group)," + "     foreign key (sched_name,trigger_name,trigger_group) "
						+ "     references qrtz_triggers(sched_name,trigger_name,trigger_group)" + " )";
				statement.executeUpdate(sqlStmt);

				sqlStmt = " create table qrtz_blob_triggers" + "(" + " sched_name varchar(120) not null," + " trigger_name varchar(200) not null," + " trigger_group varchar(200) not null,"
						+ " blob_data blob," + " primary key (sched_name,trigger_name,trigger_group)," + " foreign key (sched_name,trigger_name,trigger_group) references qrtz_triggers(sched_name,trigger_name,trigger_group)" + " )";
				statement.executeUpdate(sqlStmt);

				sqlStmt = " create table qrtz_calendars" + "(" + " sched_name varchar(120) not null," + " calendar_name varchar(200) not null," + " calendar blob not null," + " primary key (sched_name,calendar_name)" + " )";
				statement.executeUpdate(sqlStmt);

				sqlStmt = " create table qrtz_paused_trigger_grps" + "   (" + "     sched_name varchar(120) not null," + "     trigger_group varchar(200) not null," + " primary key (sched_name,trigger_group)" + " )";
				statement.executeUpdate(sqlStmt);

				sqlStmt = " create table qrtz_fired_triggers" + "(" + " sched_name varchar(120) not null," + " entry_id varchar(95) not null," + " trigger_name varchar(200) not null,"
						+ " trigger_group varchar(200) not null," + " instance_name varchar(200) not null," + " fired_time bigint not null," + " priority integer not null," + " state varchar(16) not null,"
						+ " job_name varchar(200)," + " job_group varchar(200)," + " is_nonconcurrent varchar(5)," + " requests_recovery varchar(5)," + " primary key (sched_name,entry_id)" + " )";
				statement.executeUpdate(sqlStmt);

				sqlStmt = " create table qrtz_scheduler_state" + "   (" + "     sched_name varchar(120) not null," + "     instance_name varchar(200) not null," + "     last_checkin_time bigint not null,"
						+ "     checkin_interval bigint not null," + " primary key (sched_name,instance_name)" + " )";
				statement.executeUpdate(sqlStmt);

				sqlStmt = " create table qrtz_locks" + "   (" + "     sched_name varchar(120) not null," + "     lock_name varchar(40) not null," + " primary key (sched_name,lock_name)" + " )";
				statement.executeUpdate(sqlStmt);

				LiteDbConnectionMgr.releaseConnection(connection, 1, false);
				versionRes = currentVersion = "1.04";
			}
		} catch (Exception e) {
			Debug.error(e);
			// A batch failure carries its underlying cause in the chained next exception, so that
			// is logged too before the error is wrapped for the caller.
			if (e instanceof BatchUpdateException) {
				Debug.error(((BatchUpdateException) e).getNextException());
			}
			throw new NmsException(e.getMessage(), e);
		} finally {
			// The final rollback and return to the pool discards any uncommitted work of a failed
			// step. Errors from it are swallowed so they cannot replace the exception already
			// being thrown.
			try {
				if (connection != null) {
					LiteDbConnectionMgr.releaseConnection(connection, 2);
				}
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Probes whether a column exists by selecting it from the table. It returns true only if
	 * preparing, running and moving the cursor all complete without an exception; otherwise the
	 * error is printed and false is returned. Both names are concatenated directly into the SQL
	 * text.
	 */
	private static boolean checkColumn(Connection conn, String tableName, String columnName) {
		boolean result = false;

		try {
			PreparedStatement pstmt = conn.prepareStatement("select " + columnName + " from " + tableName);

			ResultSet rs = pstmt.executeQuery();

			rs.last();

			pstmt.close();

			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Standalone upgrade entry point. Because initializeDatabaseConnections(true) already runs
	 * initDatabase when the pool is first set up, the explicit call that follows finds the latest
	 * version and matches no step.
	 */
	public static void main(String[] args) {
		try {
			System.out.println("started upgrade");
			LiteDbConnectionMgr.initializeDatabaseConnections(true);
			LiteDbConversionMgr.initDatabase();
			LiteDbConnectionMgr.closeDbConnectionPool();
			System.out.println("finished upgrade");
		} catch (Exception e) {
			Debug.error(e);
		}

	}
}
