/*
 * Brings the embedded database schema up to date by reading the stored version string and running
 * each pending upgrade step in order. Every step is guarded by an exact match on the version the
 * step before it leaves, so a fresh database, read as "0.0", runs all nine steps, while one at
 * "1.05" runs only the last three. Each step creates or alters tables and updates the single
 * DatabaseVersion row through a Statement on one connection from LiteDbConnectionMgr. Any SQL
 * failure in the steps stops the rest and is rethrown as NmsException; main runs the upgrade on
 * its own between opening and closing the connection pool.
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
	 * Class-level synchronization makes concurrent callers in one JVM run one after another, so
	 * the second caller sees the version the first one left.
	 */
	public static synchronized void initDatabase() throws NmsException {
		Connection con = null;
		try {
            con = LiteDbConnectionMgr.getConnection();
            // Stays "0.0" when the version query fails or returns no rows, as on a fresh database
            // without the DatabaseVersion table; that value triggers the full creation step.
            String prevVersionStr = "0.0";
            float curVersion = (float)0.0;
            
            
            try {
            	
            	String sql = "select version from DatabaseVersion";
            	Statement stmt = con.createStatement();
    			ResultSet rs = stmt.executeQuery(sql);
            	
    			// If there are several rows, the last one read wins.
    			while(rs.next()) {
    				prevVersionStr = rs.getString("version");
    			}
    			rs.close();
    			stmt.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				LiteDbConnectionMgr.releaseConnection(con, 2, false);
			}
                        
            try {
                curVersion = Float.parseFloat(prevVersionStr);
            } catch(Exception e) {
                Debug.error(e);
            }
            
            // Guards compare exact strings, not numbers: a stored "1.05" skips every step up to
            // the one guarded by "1.05", and a value that matches no guard, such as "1.5", runs no
            // step at all.
            if (prevVersionStr.compareTo("0.0") == 0) {
            	             	                        	
            	Statement st = con.createStatement();
            	// varchar(10) bounds every version string stored in this table.
            	st.executeUpdate("create table DatabaseVersion(version  varchar(10))");
            	// The new version row starts at "1.0", the value the next guard expects.
            	st.executeUpdate("insert into DatabaseVersion values '1.0'");
                // Identity ids are generated by the database, starting at 1 and rising by 1, so
                // inserts must not supply them.
                st.executeUpdate("create table RatFootPrint ( id            integer NOT NULL GENERATED ALWAYS AS IDENTITY (start with 1, increment by 1), sessionid     varchar(100), mobilenodeip  integer,  staticnodeip  integer, timestamp     integer, rssi          integer, attachinfo    integer, channel       integer, remoteifid    integer, localifid     integer, rsvd          integer, hopcount      integer )");
            	st.executeUpdate("create table RadioAnalysisToolConfig ( id            integer NOT NULL GENERATED ALWAYS AS IDENTITY (start with 1, increment by 1), mobilenodeip  integer,  sessionid     varchar(100), sessionTime   bigint, interval      integer, period        integer, state         integer, startTime     integer )");
                st.executeUpdate("create table EventLogDB ( id                  integer NOT NULL GENERATED ALWAYS AS IDENTITY (start with 1, increment by 1), cisId               integer, eventid             integer,  eventts             timestamp,  eventloglevel       integer,  eventtype           integer,  eventsrctype        integer,  eventsrc            varchar(32), eventlogmsg         varchar(256) )");
            	st.executeUpdate("create table EventLogDBSearchFilter ( id                 integer NOT NULL GENERATED ALWAYS AS IDENTITY (start with 1, increment by 1), cisId              integer, searchName         varchar(100), searchString       varchar(100) )");
                
             	st.close();
            	
            	LiteDbConnectionMgr.releaseConnection(con, 1, false);
                // Advancing the local copy lets the next guard fire in the same call, so one run
                // chains every pending step.
                prevVersionStr = "1.0";
            }
            
            if (prevVersionStr.compareTo("1.0") == 0) {
             	
            	Statement st = con.createStatement();
            	
             	// From here on, steps change the single version row with update rather than
             	// insert.
             	st.executeUpdate("update DatabaseVersion set version = '1.01'");
            	// StickyNotes has no id column; both timestamps default to the insert time.
            	st.executeUpdate("create table StickyNotes ( keyid           varchar(100), note          varchar(255), updateTS      timestamp default current_timestamp,  createTS      timestamp default current_timestamp )");

               	LiteDbConnectionMgr.releaseConnection(con, 1, false);
             	prevVersionStr = "1.01";
            }
                    
            if (prevVersionStr.compareTo("1.01") == 0) {
         	
               	Statement st = con.createStatement();
            	
             	st.executeUpdate("update DatabaseVersion set version = '1.02'");
            	st.executeUpdate("ALTER TABLE EventLogDB ADD COLUMN cisserial varchar(255)");
            	
               	LiteDbConnectionMgr.releaseConnection(con, 1, false);
            	prevVersionStr = "1.02";
            }
            
            if (prevVersionStr.compareTo("1.02") == 0) {
 
            	Statement st = con.createStatement();
            	
            	st.executeUpdate("update DatabaseVersion set version = '1.03'");
            	st.executeUpdate("ALTER TABLE RatFootPrint ADD COLUMN rate integer");
            	
               	LiteDbConnectionMgr.releaseConnection(con, 1, false);
            	prevVersionStr = "1.03";
            }
            
            if (prevVersionStr.compareTo("1.03") == 0) {
                 
            	Statement st = con.createStatement();
            	
            	st.executeUpdate("update DatabaseVersion set version = '1.04'");
            	// Created first because the trigger table below references it through a foreign
            	// key on scheduler name, job name and group.
            	st.executeUpdate(" create table qrtz_job_details ( sched_name varchar(120) not null, job_name varchar(200) not null, job_group varchar(200) not null, description varchar(250) , job_class_name varchar(250) not null, is_durable varchar(5) not null, is_nonconcurrent varchar(5) not null, is_update_data varchar(5) not null, requests_recovery varchar(5) not null, job_data blob, primary key (sched_name,job_name,job_group) )");
            	
            	// Must exist before the simple, cron, simprop and blob trigger tables, whose
            	// foreign keys reference its key columns.
            	st.executeUpdate(" create table qrtz_triggers( sched_name varchar(120) not null, trigger_name varchar(200) not null, trigger_group varchar(200) not null, job_name varchar(200) not null, job_group varchar(200) not null, description varchar(250), next_fire_time bigint, prev_fire_time bigint, priority integer, trigger_state varchar(16) not null, trigger_type varchar(8) not null, start_time bigint not null, end_time bigint, calendar_name varchar(200), misfire_instr smallint, job_data blob, primary key (sched_name,trigger_name,trigger_group), foreign key (sched_name,job_name,job_group) references qrtz_job_details(sched_name,job_name,job_group) )");
            	
            	st.executeUpdate(" create table qrtz_simple_triggers( sched_name varchar(120) not null, trigger_name varchar(200) not null, trigger_group varchar(200) not null, repeat_count bigint not null, repeat_interval bigint not null, times_triggered bigint not null, primary key (sched_name,trigger_name,trigger_group), foreign key (sched_name,trigger_name,trigger_group) references qrtz_triggers(sched_name,trigger_name,trigger_group) )");
            	
            	st.executeUpdate(" create table qrtz_cron_triggers( sched_name varchar(120) not null, trigger_name varchar(200) not null, trigger_group varchar(200) not null, cron_expression varchar(120) not null, time_zone_id varchar(80), primary key (sched_name,trigger_name,trigger_group), foreign key (sched_name,trigger_name,trigger_group) references qrtz_triggers(sched_name,trigger_name,trigger_group) )");
            	
            	st.executeUpdate(" create table qrtz_simprop_triggers   (               sched_name varchar(120) not null,     trigger_name varchar(200) not null,     trigger_group varchar(200) not null,     str_prop_1 varchar(512),     str_prop_2 varchar(512),     str_prop_3 varchar(512),     int_prop_1 int,     int_prop_2 int,     long_prop_1 bigint,     long_prop_2 bigint,     dec_prop_1 numeric(13,4),     dec_prop_2 numeric(13,4),     bool_prop_1 varchar(5),     bool_prop_2 varchar(5),     primary key (sched_name,trigger_name,trigger_group),     foreign key (sched_name,trigger_name,trigger_group)      references qrtz_triggers(sched_name,trigger_name,trigger_group) )");
            	
            	st.executeUpdate(" create table qrtz_blob_triggers( sched_name varchar(120) not null, trigger_name varchar(200) not null, trigger_group varchar(200) not null, blob_data blob, primary key (sched_name,trigger_name,trigger_group), foreign key (sched_name,trigger_name,trigger_group) references qrtz_triggers(sched_name,trigger_name,trigger_group) )");
            	
            	// The calendar, paused-group, fired-trigger, scheduler-state and lock tables
            	// reference no other table, so their order among themselves is free.
            	st.executeUpdate(" create table qrtz_calendars( sched_name varchar(120) not null, calendar_name varchar(200) not null, calendar blob not null, primary key (sched_name,calendar_name) )");
            	
            	st.executeUpdate(" create table qrtz_paused_trigger_grps   (     sched_name varchar(120) not null,     trigger_group varchar(200) not null, primary key (sched_name,trigger_group) )");
            	
            	st.executeUpdate(" create table qrtz_fired_triggers( sched_name varchar(120) not null, entry_id varchar(95) not null, trigger_name varchar(200) not null, trigger_group varchar(200) not null, instance_name varchar(200) not null, fired_time bigint not null, priority integer not null, state varchar(16) not null, job_name varchar(200), job_group varchar(200), is_nonconcurrent varchar(5), requests_recovery varchar(5), primary key (sched_name,entry_id) )");
            	
            	st.executeUpdate(" create table qrtz_scheduler_state   (     sched_name varchar(120) not null,     instance_name varchar(200) not null,     last_checkin_time bigint not null,     checkin_interval bigint not null, primary key (sched_name,instance_name) )");
            	
            	st.executeUpdate(" create table qrtz_locks   (     sched_name varchar(120) not null,     lock_name varchar(40) not null, primary key (sched_name,lock_name) )");
             	
               	LiteDbConnectionMgr.releaseConnection(con, 1, false);        	
            	prevVersionStr = "1.04";
            }
        
            
            if (prevVersionStr.compareTo("1.04") == 0) {
            	Statement st = con.createStatement();
            	// Adds a timestamp column to each of the four tables created at version 1.0; new
            	// rows default to the insert time.
            	st.executeUpdate("alter table RadioAnalysisToolConfig add column dateTime timestamp default current_timestamp");
            	st.executeUpdate("alter table RadioAnalysisToolConfig add column runningStatus integer");
            	st.executeUpdate("alter table RadioAnalysisToolConfig add column cisUniqueId integer");
            	st.executeUpdate("alter table RatFootPrint add column dateTime timestamp default current_timestamp");
            	st.executeUpdate("alter table EventLogDB add column dateTime timestamp default current_timestamp");
            	st.executeUpdate("alter table EventLogDBSearchFilter add column dateTime timestamp default current_timestamp");
            	// In this step and later ones, the version row is updated after the schema changes
            	// it records.
            	st.executeUpdate("update DatabaseVersion set version = '1.05'" );
            	LiteDbConnectionMgr.releaseConnection(con,
            			1, false);
            	prevVersionStr = "1.05";
            }
            
            if (prevVersionStr.compareTo("1.05") == 0) {
            	Statement st = con.createStatement();
            	// Both spectrum tables are created already carrying the dateTime columns, and for
            	// the config table the runningStatus and cisUniqueId columns, that the previous
            	// step added to the older tables.
            	st.executeUpdate("create table SpectrumAnalysisFootprint ( id            INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (start with 1, increment by 1), sessionid     varchar(100), mobilenodeip  integer, timestamp     integer, ifid          integer, mode          smallint, channel       smallint, channelusage  integer, dateTime timestamp DEFAULT CURRENT_TIMESTAMP )");
            	st.executeUpdate(" create table SpectrumAnalysisConfig ( id            INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (start with 1, increment by 1), mobilenodeip  integer, sessionid     varchar(100), sessionTime   bigint, period        integer, state         integer, startTime     integer, dateTime timestamp DEFAULT CURRENT_TIMESTAMP , runningStatus integer, cisUniqueId integer )");
            	st.executeUpdate("update DatabaseVersion set version = '1.06'" );
            	LiteDbConnectionMgr.releaseConnection(con,
            			1, false);
            	prevVersionStr = "1.06";
            }
            
            if (prevVersionStr.compareTo("1.06") == 0) {

            	Statement st = con.createStatement();
            	// The column has no default, so existing rows get null.
            	st.executeUpdate("alter table RatFootPrint add column ratTimestamp timestamp");
            	st.executeUpdate("update DatabaseVersion set version = '1.07'" );
            	LiteDbConnectionMgr.releaseConnection(con,
            			1, false);
            	prevVersionStr = "1.07";
            }
            
            if (prevVersionStr.compareTo("1.07") == 0) {
                Statement st = con.createStatement();
                // alarmIdentifier is the primary key and is not generated, so callers must supply
                // a unique value for each alarm.
                st.executeUpdate("create table FtAlarm (    alarmIdentifier bigint NOT NULL,    faultType integer,    faultName varchar(100),    classType integer,    classId varchar(100),    fault integer,    faultInfo varchar(250),    updateTS timestamp DEFAULT CURRENT_TIMESTAMP,    createTS timestamp DEFAULT CURRENT_TIMESTAMP,    sourceIp integer,    state integer,    dateTime timestamp DEFAULT CURRENT_TIMESTAMP,    primary key (alarmIdentifier))");
                st.executeUpdate("update DatabaseVersion set version = '1.08'" );
                LiteDbConnectionMgr.releaseConnection(con, 1, false);
                // A new step follows the same pattern: guard on "1.08", apply its changes, update
                // the row and advance prevVersionStr.
                prevVersionStr = "1.08";
            }
			
        } catch (Exception ex) {
            Debug.error(ex);
            // getNextException carries the chained SQL error, which a batch failure's own message
            // may not show.
            if(ex instanceof java.sql.BatchUpdateException) {
            	Debug.error(((java.sql.BatchUpdateException)ex).getNextException());
            }
            // Wrapping the error aborts all remaining steps; the caller gets the original message
            // and cause.
            throw new NmsException(ex.getMessage(), ex);
        }finally {
            try {
        		// Errors from the final release are ignored, so they cannot replace an exception
        		// thrown above.
        		if (con != null)
        			LiteDbConnectionMgr.releaseConnection(con, 2);
            } catch (Exception e) {
            }
        }
	}
	
	/**
	 * Checks whether columnName can be selected from tableName; any exception, for an unknown
	 * table or column or from the driver, is printed and gives false. Both names are put into the
	 * SQL text as given.
	 */
	private static boolean checkColumn(Connection con, String tableName, String columnName){
		
		boolean checkColumn = false;
				
		String sql = "select "+ columnName +" from " + tableName;
					
		try{
			
			PreparedStatement ps = con.prepareStatement(sql);
			ResultSet rs = ps.executeQuery();
			rs.last();
			ps.close();

		return true;
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
	return checkColumn;
	}
	

	/**
	 * Runs the upgrade on its own: the pool is opened with the true flag before initDatabase and
	 * closed after it, and any error is only logged.
	 */
	public static void main(String args[]) {
		try {
			System.out.println("started upgrade");
			LiteDbConnectionMgr.initializeDatabaseConnections(true);
			LiteDbConversionMgr.initDatabase();
			LiteDbConnectionMgr.closeDbConnectionPool();
			System.out.println("finished upgrade");
		} catch (Exception ex) {
			Debug.error(ex);
		}
	}
}
