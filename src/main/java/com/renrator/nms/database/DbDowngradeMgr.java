/*
 * Reverses schema upgrades by walking the database recorded in the DatabaseVersion table down one
 * version at a time until a requested version is reached. downgradeToRelease turns one of two
 * release names into a number on the same ×1000 scale and passes it to downgradeToDatabaseVersion.
 * That method reads the stored version, converts it to that scale and enters a fall-through switch
 * at the matching case. Each step there sends one JDBC batch holding its schema changes followed
 * by the new version row, hands the batch to DbConnectionMgr.endDbTransaction, then checks the
 * target before falling into the next lower step. main switches the DbConnectionMgr use flag on,
 * opens the connections, dispatches on its arguments and closes the pool again; both downgrade
 * methods do nothing while that flag is off.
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
 * No fields are kept here; the methods share state only through DbConnectionMgr's use flag and
 * connections, and the two synchronized methods also share this class's monitor, so two downgrades
 * cannot run at once through these entry points.
 */
public class DbDowngradeMgr {
    /**
     * Only two release names are known, each tied to a fixed database version; any other name
     * leaves the database untouched and returns normally. The nested call to
     * downgradeToDatabaseVersion takes the same class monitor again, which Java allows because
     * monitors are reentrant.
     */
    public static synchronized void downgradeToRelease(String toVersion) throws NmsException {
        // When the database is not in use, nothing is done and no error is raised. A null release
        // name fails only after this check.
        if (!DbConnectionMgr.isUseDbFlag()) {
            return;
        }

        int dbVersion = 0;

        // equals is exact and case-sensitive, so surrounding spaces or any other spelling of the
        // name fall through to the final else.
        if (toVersion.equals("4.5.0.0")) {
            // Same ×1000 scale as downgradeToDatabaseVersion: 4210 is "4.21".
            dbVersion = 4210;
        }
        else if (toVersion.equals("4.3.0.0")) {
            // On the walk down, the 4080 step writes 4.07 and then tests 4070, so this release
            // stops right there; a database stored below 4.07 returns at the target check instead.
            dbVersion = 4070;
        }
        else {
            // Returns normally, so main still prints "finished downgrade" for a release name it
            // does not recognise.
            return;
        }

        downgradeToDatabaseVersion(dbVersion);
    }

    /**
     * Steps the schema down one version at a time, from the version stored in DatabaseVersion to
     * toVersion, both on the ×1000 scale. The target must be one of the values tested after a step
     * (5360, 5350, ..., 4220, 4211, 4210, ..., 4120, 4111, 4110, ..., 4000). Any other value never
     * stops the fall-through and runs every step to the bottom of the switch. A target above the
     * stored version returns without changes. Any failure is logged and rethrown as NmsException.
     */
    public static synchronized void downgradeToDatabaseVersion(int toVersion) throws NmsException {
        // Tested before any connection is requested, so with the flag off no JDBC call is made and
        // toVersion is never examined.
        if (!DbConnectionMgr.isUseDbFlag()) {
            return;
        }

        // Declared outside the try so the finally block can reach it; if beginDbTransaction
        // throws, it is still null and the finally block skips the release call.
        Connection conn = null;
        try {
            // This one connection carries the version query and every step below; each
            // endDbTransaction(conn, 1, false) call is followed by more work on the same conn,
            // never on a new one.
            conn = DbConnectionMgr.beginDbTransaction();
            // The statement is created scroll-insensitive and read-only, though the loop below
            // only moves forward through the rows.
            PreparedStatement versionQueryStmt = conn.prepareStatement("select version from DatabaseVersion", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            ResultSet resultSet = versionQueryStmt.executeQuery();

            String versionStr = "0.0";

            // If the table holds several rows, the last one read wins. With no rows, versionStr
            // stays "0.0", which gives 0 and makes any positive target return early.
            while (resultSet.next()) {
                // getString returns null for a SQL NULL, and the compareTo calls below would then
                // throw NullPointerException, which the catch turns into NmsException before any
                // schema change is made.
                versionStr = resultSet.getString("version");
            }

            resultSet.close();
            versionQueryStmt.close();
            // The version read is ended as its own transaction before any schema step runs on the
            // same connection.
            DbConnectionMgr.endDbTransaction(conn, 1, false);

            int currentVersion = 0;
            // Stays true for every stored value except "4.11.1", nothing later changes it, and the
            // 4111 case is the one place that reads it.
            boolean dbTableExists = true;

            // The two three-part versions cannot be parsed as a float, so they are mapped by hand.
            // "4.21.1" becomes 4211, between 4.21 and 4.22, and "4.11.1" becomes 4111.
            if (versionStr.compareTo("4.21.1") == 0) {
                // A database whose stored text is "4.21.1", as the 4220 step writes it, enters the
                // switch at case 4211 and so does not repeat the GeminiMiscConfig drop.
                currentVersion = 4211;
            }
            else if (versionStr.compareTo("4.11.1") == 0) {
                // The 4120 step writes this same string, so a walk that stopped there with target
                // 4111 resumes at this value on a later call, and the guarded 4111 block then
                // runs.
                currentVersion = 4111;
                // Only a stored "4.11.1" clears this flag, so the guarded 4111 step runs only when
                // the walk starts there. Arriving at 4111 from a higher step skips that block and
                // goes straight on to 4110.
                dbTableExists = false;
            }
            else {
                // Any other non-numeric text throws NumberFormatException here, and the catch
                // turns it into NmsException before any schema change.
                float version = Float.parseFloat(versionStr);
                // Float.parseFloat("5.37") is not exactly 5.37, so the product can land a fraction
                // off 5370, and Math.round brings it back. A dropped trailing zero does no harm:
                // "4.2" and "4.20" both give 4200, and "5.02" gives 5020.
                currentVersion = Math.round(Float.valueOf(version) * 1000);
            }
            // A target above the stored version means there is nothing to undo.
            if (toVersion > currentVersion) {
                // For example, a stored "5.30" gives 5300: a target of 5340 returns here, while a
                // target of 5100 enters the switch at case 5300 and walks down from there.
                return;
            }

            // Each step undoes one schema version and falls through to the next lower one
            // until the requested version is reached.
            switch (currentVersion) {
                // Case N undoes schema version N and, in the same batch, writes version (N - 10) /
                // 1000. It then stops if that number is the target; otherwise control falls into
                // case N - 10. The exceptions are 4220, which writes "4.21.1" and tests 4211;
                // 4211, which writes 4.21 and tests 4210; and 4120, which writes "4.11.1" and
                // tests 4111.
                case 5370:
                    // addBatchStmt is declared only in this first case but used by every later
                    // one. A switch jumping straight into a later case still compiles because each
                    // case assigns it before use.
                    Statement addBatchStmt = conn.createStatement();
                    // Statements in a batch run in the order they were added, so a later entry can
                    // rely on an earlier one; the 5360 and 5300 steps below depend on that.
                    addBatchStmt.addBatch("alter table MeshwideMiscConfig DROP column tunnelQosNms");
                    addBatchStmt.addBatch("alter table MeshwideMiscConfig DROP column tunnelQosControl");
                    // The version row is updated in the same batch and after the schema changes,
                    // so it moves together with this step.
                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.36");
                    // A failing statement makes executeBatch throw BatchUpdateException, so this
                    // step's close and endDbTransaction(conn, 1, false) calls are skipped and
                    // control passes to the catch and then to the finally block.
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    // Each step ends its own batch through endDbTransaction before the next step
                    // starts, instead of one transaction for the whole walk.
                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    // 5360 is 5.36, the value this batch just wrote. Most later checks follow the
                    // same pattern and test the value their own batch wrote, so a walk that stops
                    // leaves that value in DatabaseVersion.
                    if (toVersion == 5360) {
                        return;
                    }
                // Entered directly when the stored version is 5.36, and reached by fall-through
                // from case 5370 otherwise.
                case 5360:
                    addBatchStmt = conn.createStatement();
                    // Re-creates the three file columns in UrlRedirection; the 5310 step further
                    // down drops them again, so a walk that passes both adds, fills and then
                    // removes them.
                    addBatchStmt.addBatch("alter table UrlRedirection add column urlFileSize integer");
                    addBatchStmt.addBatch("alter table UrlRedirection add column urlFileData bytea");
                    addBatchStmt.addBatch("alter table UrlRedirection add column urlFileCreated timestamp DEFAULT(CURRENT_TIMESTAMP)");
                    // Copies the file fields back into UrlRedirection, matched on (apserialint,
                    // vapname). It has to run before UrlRedirectionFile is dropped on the next
                    // line. Rows with no match keep null size and data, and urlFileCreated keeps
                    // the timestamp its default filled in when the column was added.
                    addBatchStmt.addBatch("UPDATE urlredirection AS t1 SET urlFileData = t2.urlFileData , urlFileSize = t2.urlFileSize, urlFileCreated = t2.urlFileCreated FROM urlredirectionfile AS t2 WHERE t1.apserialint = t2.apserialint and t1.vapname = t2.vapname;");
                    addBatchStmt.addBatch("drop table UrlRedirectionFile");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.35");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5350) {
                        return;
                    }
                case 5350:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("ALTER TABLE UrlRedirection DROP COLUMN secRadiusConfigured");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.34");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5340) {
                        return;
                    }
                case 5340:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("ALTER TABLE UrlRedirection DROP COLUMN loginUrlFlag");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.33");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5330) {
                        return;
                    }
                case 5330:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("drop table NativeSnmpConfig");
                    addBatchStmt.addBatch("drop table NativeSnmpUsmConfig");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.32");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5320) {
                        return;
                    }
                case 5320:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("ALTER TABLE ApWideConfig DROP COLUMN radioType");
                    addBatchStmt.addBatch("ALTER TABLE ApWideConfig DROP COLUMN radioBandType");
                    addBatchStmt.addBatch("ALTER TABLE ApWideConfig DROP COLUMN radioTxRxChainType");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.31");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5310) {
                        return;
                    }
                case 5310:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("ALTER TABLE ApWideConfig DROP COLUMN airtimeFairness");
                    // These are the same file columns the 5360 step put back; on any walk that
                    // reaches this step they leave UrlRedirection here.
                    addBatchStmt.addBatch("ALTER TABLE UrlRedirection DROP COLUMN urlFileCreated");
                    addBatchStmt.addBatch("ALTER TABLE UrlRedirection DROP COLUMN urlFileData");
                    addBatchStmt.addBatch("ALTER TABLE UrlRedirection DROP COLUMN urlFileSize");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.30");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5300) {
                        return;
                    }
                case 5300:
                    addBatchStmt = conn.createStatement();
                    // A table has only one primary key, so the old one goes first. The key is
                    // rebuilt on (apSerialInt, vapName) after the columns are dropped.
                    addBatchStmt.addBatch("alter table VapRadiusConfig drop constraint vapradiusconfig_pkey");
                    // One ALTER TABLE may carry several comma-separated actions; this one drops
                    // both columns while the table has no primary key, between the constraint drop
                    // above and the new key below.
                    addBatchStmt.addBatch("ALTER TABLE VapRadiusConfig DROP COLUMN authType, DROP COLUMN serverType");
                    addBatchStmt.addBatch("alter table VapRadiusConfig ADD primary key (apSerialInt,vapName)");
                    addBatchStmt.addBatch("ALTER TABLE UrlRedirection DROP COLUMN portalType");
                    addBatchStmt.addBatch("ALTER TABLE UrlRedirection DROP COLUMN radiusAuthType");
                    addBatchStmt.addBatch("ALTER TABLE UrlRedirection DROP COLUMN guestSessionTimeoutMin");
                    // Besides dropping two columns, dnsNameUrl is turned back into a varchar
                    // array; PostgreSQL does not enforce a declared array size, so existing arrays
                    // keep their length.
                    addBatchStmt.addBatch("ALTER TABLE UrlRedirection DROP COLUMN radiusTimeout, DROP COLUMN radiusRetryCount, ALTER COLUMN dnsNameUrl TYPE varchar ARRAY[4]");
                    addBatchStmt.addBatch("drop table ApUserProvisioning");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.29");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5290) {
                        return;
                    }
                case 5290:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("alter table MeshwideMiscConfig DROP column tunnelQosHigh");
                    addBatchStmt.addBatch("alter table MeshwideMiscConfig DROP column tunnelQosMed");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.28");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5280) {
                        return;
                    }
                case 5280:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("alter table EdgeMeshNbrsConfig DROP column rssi");

                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.27");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5270) {
                        return;
                    }
                case 5270:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("alter table EdgeMeshNbrsConfig DROP column authState");
                    // RedundancyConfig loses only stpDelay here; the 5000 step further down drops
                    // the whole table.
                    addBatchStmt.addBatch("alter table RedundancyConfig DROP column stpDelay");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.26");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5260) {
                        return;
                    }
                case 5260:
                    addBatchStmt = conn.createStatement();
                    // MeshwideMiscConfig loses its tunnelQos columns over several steps: two in
                    // the 5370 step, two in the 5290 step and this last one here.
                    addBatchStmt.addBatch("alter table MeshwideMiscConfig DROP column tunnelQos");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.25");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5250) {
                        return;
                    }
                case 5250:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("alter table EdgeMeshLinksConfig DROP column selectedLinkType");
                    addBatchStmt.addBatch("alter table EdgeMeshLinksConfig DROP column modeType");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.24");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5240) {
                        return;
                    }
                case 5240:
                    addBatchStmt = conn.createStatement();

                    // Both tables lost columns in the 5280, 5270 and 5250 steps just above, so a
                    // walk through all of them alters the tables first and then drops them here.
                    addBatchStmt.addBatch("drop table EdgeMeshNbrsConfig");
                    addBatchStmt.addBatch("drop table EdgeMeshLinksConfig");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.23");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5230) {
                        return;
                    }
                case 5230:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("drop table PtpPeerNodeConfig");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.22");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5220) {
                        return;
                    }
                case 5220:
                    addBatchStmt = conn.createStatement();

                    addBatchStmt.addBatch("alter table MeshwideMiscConfig DROP column vrrpState");

                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.21");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5210) {
                        return;
                    }
                case 5210:
                    addBatchStmt = conn.createStatement();
                    // The indexes go first because dropping a table also drops its indexes, after
                    // which a drop index on the same name would fail and end the batch.
                    addBatchStmt.addBatch("drop index idx_qrtz_ft_tg");
                    addBatchStmt.addBatch("drop index idx_qrtz_ft_t_g");
                    addBatchStmt.addBatch("drop index idx_qrtz_ft_jg");
                    addBatchStmt.addBatch("drop index idx_qrtz_ft_j_g");
                    addBatchStmt.addBatch("drop index idx_qrtz_ft_inst_job_req_rcvry");
                    addBatchStmt.addBatch("drop index idx_qrtz_ft_trig_inst_name");
                    addBatchStmt.addBatch("drop index idx_qrtz_t_nft_st_misfire_grp");
                    addBatchStmt.addBatch("drop index idx_qrtz_t_nft_st_misfire");
                    addBatchStmt.addBatch("drop index idx_qrtz_t_nft_misfire");
                    addBatchStmt.addBatch("drop index idx_qrtz_t_nft_st");
                    addBatchStmt.addBatch("drop index idx_qrtz_t_next_fire_time");
                    addBatchStmt.addBatch("drop index idx_qrtz_t_n_g_state");
                    addBatchStmt.addBatch("drop index idx_qrtz_t_n_state");
                    addBatchStmt.addBatch("drop index idx_qrtz_t_state");
                    addBatchStmt.addBatch("drop index idx_qrtz_t_g");
                    addBatchStmt.addBatch("drop index idx_qrtz_t_c");
                    addBatchStmt.addBatch("drop index idx_qrtz_t_jg");
                    addBatchStmt.addBatch("drop index idx_qrtz_t_j");
                    addBatchStmt.addBatch("drop index idx_qrtz_j_grp");
                    addBatchStmt.addBatch("drop index idx_qrtz_j_req_recovery");

                    // qrtz_triggers and qrtz_job_details come after the tables listed before them;
                    // with no CASCADE given, a table still referenced by a foreign key from
                    // another table cannot be dropped, so any referencing table has to be gone
                    // first.
                    addBatchStmt.addBatch("drop table qrtz_locks");
                    addBatchStmt.addBatch("drop table qrtz_scheduler_state");
                    addBatchStmt.addBatch("drop table qrtz_fired_triggers");
                    addBatchStmt.addBatch("drop table qrtz_paused_trigger_grps");
                    addBatchStmt.addBatch("drop table qrtz_calendars");
                    addBatchStmt.addBatch("drop table qrtz_blob_triggers");
                    addBatchStmt.addBatch("drop table qrtz_simprop_triggers");
                    addBatchStmt.addBatch("drop table qrtz_cron_triggers");
                    addBatchStmt.addBatch("drop table qrtz_simple_triggers");
                    addBatchStmt.addBatch("drop table qrtz_triggers");
                    addBatchStmt.addBatch("drop table qrtz_job_details");

                    // Not part of the scheduler tables, but it belongs to the same 5.21 step and
                    // so moves with the same version row.
                    addBatchStmt.addBatch("ALTER TABLE RatFootPrint DROP COLUMN rate");

                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.20");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5200) {
                        return;
                    }
                case 5200:
                    addBatchStmt = conn.createStatement();

                    // Narrows these counters to INT. Any stored value outside the INT range makes
                    // this statement, and so the whole batch, fail.
                    addBatchStmt.addBatch("ALTER TABLE stastats ALTER COLUMN ns_rx_data TYPE INT,"
                            + "ALTER COLUMN ns_rx_mgmt TYPE INT,"
                            + "ALTER COLUMN ns_rx_ctrl TYPE INT,"
                            + "ALTER COLUMN ns_rx_ucast TYPE INT,"
                            + "ALTER COLUMN ns_rx_mcast TYPE INT,"
                            + "ALTER COLUMN ns_tx_data TYPE INT,"
                            + "ALTER COLUMN ns_tx_mgmt TYPE INT,"
                            + "ALTER COLUMN ns_tx_ucast TYPE INT,"
                            + "ALTER COLUMN ns_tx_mcast TYPE INT,"
                            + "ALTER COLUMN ns_rx_wds_data TYPE INT,"
                            + "ALTER COLUMN ns_tx_wds_data TYPE INT;");

                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.19");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5190) {
                        return;
                    }
                case 5190:
                    addBatchStmt = conn.createStatement();

                    // RESTRICT is also PostgreSQL's default for DROP COLUMN: a dependent object
                    // such as a view makes the drop fail instead of being removed along with the
                    // column.
                    addBatchStmt.addBatch("ALTER TABLE VapRadiusConfig DROP COLUMN radiusWisprLocId RESTRICT");
                    addBatchStmt.addBatch("ALTER TABLE VapRadiusConfig DROP COLUMN radiusWisprLocName RESTRICT");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.18");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5180) {
                        return;
                    }
                case 5180:
                    addBatchStmt = conn.createStatement();

                    addBatchStmt.addBatch("drop table CisIntfStats");
                    // Each table goes before its sequence; dropping the table removes its column
                    // defaults, so a sequence used only by that table is no longer referenced when
                    // its own drop runs. The 5170, 4140, 4130, 4120 and 4090 steps use the same
                    // order.
                    addBatchStmt.addBatch("drop SEQUENCE CisIntfStats_SerNo_seq");
                    addBatchStmt.addBatch("drop table CisTunnelStats");
                    addBatchStmt.addBatch("drop SEQUENCE CisTunnelStats_SerNo_seq");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.17");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5170) {
                        return;
                    }
                case 5170:
                    addBatchStmt = conn.createStatement();

                    addBatchStmt.addBatch("drop table StickyNotes");
                    addBatchStmt.addBatch("drop table nodeacllist");
                    addBatchStmt.addBatch("drop table preapprovednodes");
                    addBatchStmt.addBatch("DROP SEQUENCE preapprovednodes_seq_id;");
                    addBatchStmt.addBatch("drop table ntmgrapinfo");
                    addBatchStmt.addBatch("DROP SEQUENCE ntmgrapinfo_seq_id;");
                    // The id default has to point away from EventLogDB_id before that sequence can
                    // be dropped. A sequence still referenced by a column default cannot be
                    // dropped without CASCADE.
                    addBatchStmt.addBatch("ALTER TABLE EventLogDB ALTER COLUMN id SET DEFAULT NEXTVAL('EventLogDB');");
                    addBatchStmt.addBatch("DROP SEQUENCE EventLogDB_id;");
                    addBatchStmt.addBatch("ALTER TABLE EventLogDBSearchFilter ALTER COLUMN id SET DEFAULT NEXTVAL('EventLogDBSearchFilter');");
                    addBatchStmt.addBatch("DROP SEQUENCE EventLogDBSearchFilter_id;");
                    addBatchStmt.addBatch("alter table NodeUserManagement DROP COLUMN sshstatus");
                    // The existing sshstatus column is dropped first so its name is free for the
                    // rename.
                    addBatchStmt.addBatch("alter table NodeUserManagement RENAME COLUMN telnetstatus TO sshstatus");
                    // EventLogDB has its id default changed and its cisserial column dropped in
                    // this step, and the 5110 step further down drops the whole table.
                    addBatchStmt.addBatch("ALTER TABLE EventLogDB DROP COLUMN cisserial");

                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.16");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5160) {
                        return;
                    }
                case 5160:
                    addBatchStmt = conn.createStatement();

                    // Only the stored version moves here; this step has no schema change to undo.
                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.15");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5150) {
                        return;
                    }
                case 5150:
                    addBatchStmt = conn.createStatement();

                    addBatchStmt.addBatch("alter table RadioConfig drop column radioSilenceState");

                    // When the target is below 5090, this table is left for the 5090 step, which
                    // drops it on the way down.
                    if (toVersion >= 5090) {
                        // On a walk that stops at 5090 or above, this is the only step that
                        // removes the table, since the walk ends before the 5090 step runs.
                        addBatchStmt.addBatch("drop table DcuCommunicationConfig;");
                    }

                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.14");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5140) {
                        return;
                    }
                case 5140:
                    addBatchStmt = conn.createStatement();

                    // The default is moved off RatFootPrint_id before that sequence is dropped,
                    // for the same dependency reason.
                    addBatchStmt.addBatch("ALTER TABLE RatFootPrint ALTER COLUMN id SET DEFAULT NEXTVAL('RatFootPrint');");
                    addBatchStmt.addBatch("DROP SEQUENCE RatFootPrint_id;");

                    // The new default names a sequence called RadioAnalysisToolConfig, and the one
                    // above names RatFootPrint; the 5110 step drops both tables and then drops
                    // those two sequence names with "if exists".
                    addBatchStmt.addBatch("ALTER TABLE RadioAnalysisToolConfig ALTER COLUMN id SET DEFAULT NEXTVAL('RadioAnalysisToolConfig');");
                    addBatchStmt.addBatch("DROP SEQUENCE RatConfig_id;");

                    addBatchStmt.addBatch("alter table ApWideConfig drop column clientLimit");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.13");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5130) {
                        return;
                    }
                case 5130:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("alter table RadioPerf drop column bandwidth");
                    addBatchStmt.addBatch("alter table PortPerformance drop column bandwidth");
                    addBatchStmt.addBatch("drop table CisRedundancyConfig");
                    addBatchStmt.addBatch("drop table NodeMemCpu");
                    // Seven renames in one batch restore the older column names; a rename fails if
                    // the table already has a column with the new name, which would end the whole
                    // batch.
                    addBatchStmt.addBatch("alter table ApMiscBssidConfig rename column ifIndex to index");
                    addBatchStmt.addBatch("alter table CpeApPriorityConfig rename column ifIndex to index");
                    addBatchStmt.addBatch("alter table CPEConfigTable rename column ipRange to range");
                    addBatchStmt.addBatch("alter table CpeVapConfig rename column ipRange to range");
                    addBatchStmt.addBatch("alter table FaultActionList rename column ifIndex to index");
                    addBatchStmt.addBatch("alter table LinearGwiIpAddrList rename column ifIndex to index");
                    addBatchStmt.addBatch("alter table NodeEthernetConfig rename column ipRange to range");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.12");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5120) {
                        return;
                    }
                case 5120:
                    addBatchStmt = conn.createStatement();

                    addBatchStmt.addBatch("drop table PmpNodeInfo");
                    addBatchStmt.addBatch("drop table PmpNeighborConfig");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.11");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5110) {
                        return;
                    }
                case 5110:
                    addBatchStmt = conn.createStatement();

                    addBatchStmt.addBatch("drop table CisInfo");
                    addBatchStmt.addBatch("drop table CisMiscConfig");
                    addBatchStmt.addBatch("drop table NodeCisConfig");
                    addBatchStmt.addBatch("drop table CisUserMgmt");
                    addBatchStmt.addBatch("drop table CisSpecificInfo");
                    addBatchStmt.addBatch("drop table FtCisEvents");
                    addBatchStmt.addBatch("drop table ControllerCisConfig");
                    addBatchStmt.addBatch("drop table CisMobilityAclConfig");
                    addBatchStmt.addBatch("drop sequence CisEventIndex_Seq");

                    addBatchStmt.addBatch("drop table MobileMeshInfoList");

                    // Both tables are dropped whole here even though the 5140 step only moved
                    // their id defaults; the sequences those defaults name are dropped right
                    // after.
                    addBatchStmt.addBatch("drop table RatFootPrint");
                    addBatchStmt.addBatch("drop table RadioAnalysisToolConfig");
                    // Run after the two tables, so the defaults that referred to these sequences
                    // are already gone; "if exists" lets the step go on when no sequence of that
                    // name is present.
                    addBatchStmt.addBatch("drop sequence IF EXISTS RadioAnalysisToolConfig");
                    addBatchStmt.addBatch("drop sequence IF EXISTS RatFootPrint");
                    // EventLogDB and EventLogDBSearchFilter, whose id defaults the 5170 step
                    // pointed at new sequences, are removed completely here.
                    addBatchStmt.addBatch("drop table EventLogDB");
                    addBatchStmt.addBatch("drop table EventLogDBSearchFilter");

                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.10");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5100) {
                        return;
                    }
                case 5100:
                    addBatchStmt = conn.createStatement();

                    addBatchStmt.addBatch("alter table ApWideConfig drop column igmpSnoopState");
                    addBatchStmt.addBatch("alter table ApWideConfig drop column multiCastAgingTime");
                    addBatchStmt.addBatch("drop table NatPortFwdList");

                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.09");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5090) {
                        return;
                    }
                case 5090:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("alter table EthernetShortcutConfig drop column mtuType");
                    // Reached only when the target is below 5090, which is also when the 5150 step
                    // skipped this drop, so a walk through both steps drops the table once.
                    addBatchStmt.addBatch("drop table DcuCommunicationConfig");
                    // The 4350 step drops the same column only when the walk started below 5090,
                    // so a walk that passes this step does not try to drop it a second time.
                    addBatchStmt.addBatch("alter table NodeSpecificRadioConfig2 drop column radioState");

                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.08");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5080) {
                        return;
                    }
                case 5080:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("alter table RadioConfig drop column noiseRssiThreshold");

                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.07");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5070) {
                        return;
                    }
                case 5070:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("drop table MobilityView");
                    addBatchStmt.addBatch("drop table LinearMobilityConfig");
                    // Same pattern: the old primary key is dropped, ifIndex is removed, and the
                    // key is rebuilt on apSerialInt alone. Only one primary key may exist at a
                    // time.
                    addBatchStmt.addBatch("alter table ApAdvancedConfig drop constraint apadvancedconfig_pkey");
                    addBatchStmt.addBatch("alter table ApAdvancedConfig drop column ifIndex");
                    addBatchStmt.addBatch("alter table ApAdvancedConfig add primary key (apSerialInt)");
                    addBatchStmt.addBatch("alter table ApWideConfig drop constraint apwideconfig_pkey");
                    addBatchStmt.addBatch("alter table ApWideConfig drop column ifIndex");
                    addBatchStmt.addBatch("alter table ApWideConfig add primary key (apSerialInt)");
                    // VapConfig keeps its primary key; only the ifIndex column is removed, unlike
                    // the two tables above.
                    addBatchStmt.addBatch("alter table VapConfig drop column ifIndex");
                    addBatchStmt.addBatch("drop table StaticNodeList");
                    addBatchStmt.addBatch("drop table MobileNodeList");

                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.06");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5060) {
                        return;
                    }
                case 5060:
                    addBatchStmt = conn.createStatement();
                    // On reaching case 5060, currentVersion below 5070 means the walk started at
                    // 5.06 itself; a walk that came through case 5070 already made these changes
                    // and skips them here.
                    if (currentVersion < 5070) {
                        addBatchStmt.addBatch("drop table LinearMobilityConfig");
                        addBatchStmt.addBatch("alter table ApAdvancedConfig drop constraint apadvancedconfig_pkey");
                        addBatchStmt.addBatch("alter table ApAdvancedConfig drop column ifIndex");
                        addBatchStmt.addBatch("alter table ApAdvancedConfig add primary key (apSerialInt)");
                        addBatchStmt.addBatch("alter table ApWideConfig drop constraint apwideconfig_pkey");
                        addBatchStmt.addBatch("alter table ApWideConfig drop column ifIndex");
                        addBatchStmt.addBatch("alter table ApWideConfig add primary key (apSerialInt)");
                        addBatchStmt.addBatch("alter table VapConfig drop column ifIndex");
                    }
                    addBatchStmt.addBatch("alter table MeshwideMiscConfig drop column stpBpduState");

                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.05");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5050) {
                        return;
                    }
                case 5050:
                    addBatchStmt = conn.createStatement();
                    // FaultActionList, dropped here, had its column renamed back to index by the
                    // 5130 step on a walk that started above 5.13.
                    addBatchStmt.addBatch("drop table FaultsList");
                    addBatchStmt.addBatch("drop table FaultSeverityList");
                    addBatchStmt.addBatch("drop table FaultActionList");
                    addBatchStmt.addBatch("drop table FaultEventList");
                    addBatchStmt.addBatch("drop table FtAlarm");
                    // NodeToNodePerformance keeps its other columns; the 5010 step further down
                    // converts several of them back to integer arrays.
                    addBatchStmt.addBatch("alter table NodeToNodePerformance drop column snr");

                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.04");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5040) {
                        return;
                    }
                case 5040:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("drop table CpeApPriorityConfig");

                    addBatchStmt.addBatch("update DatabaseVersion set version = 5.03");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5030) {
                        return;
                    }
                case 5030:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("drop table NodeEthernetLoopConfig;");
                    // This step and those down to the 5000 step write the version as quoted text,
                    // the others unquoted; in both cases the next read goes through the same
                    // Float.parseFloat path, where "5.02" becomes 5020.
                    addBatchStmt.addBatch("update DatabaseVersion set version = '5.02'");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5020) {
                        return;
                    }
                case 5020:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("alter table RadioConfig2 drop column numNewNodeListChannelAlloc");
                    addBatchStmt.addBatch("alter table RadioConfig2 drop column newNodeListChannelAlloc");
                    addBatchStmt.addBatch("update DatabaseVersion set version = '5.01'");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5010) {
                        return;
                    }
                case 5010:
                    addBatchStmt = conn.createStatement();
                    // NewGatewayServerConfig loses its two mtu columns here, and the 4240 step
                    // further down drops the whole table.
                    addBatchStmt.addBatch("alter table NewGatewayServerConfig drop column mtuState");
                    addBatchStmt.addBatch("alter table NewGatewayServerConfig drop column mtuByteSize");
                    addBatchStmt.addBatch("alter table NodeMiscConfig drop column latitude");
                    addBatchStmt.addBatch("alter table NodeMiscConfig drop column longitude");
                    addBatchStmt.addBatch("alter table NodeMiscConfig drop column altitude");
                    addBatchStmt.addBatch("alter table NodeMiscConfig drop column height");
                    // Turns these counters back into integer arrays; PostgreSQL does not enforce
                    // the declared sizes 48 and 32, and a stored element outside the integer range
                    // makes the cast, and so the batch, fail.
                    addBatchStmt.addBatch("alter table StaticRoutePerf alter column rcvPkts type integer ARRAY[48]");
                    addBatchStmt.addBatch("alter table StaticRoutePerf alter column fwdPkts type integer ARRAY[48]");
                    addBatchStmt.addBatch("alter table NodeToNodePerformance alter column ipPkts type integer ARRAY[32]");
                    addBatchStmt.addBatch("alter table NodeToNodePerformance alter column opPkts type integer ARRAY[32]");
                    addBatchStmt.addBatch("alter table NodeToNodePerformance alter column ipBytes type integer ARRAY[32]");
                    addBatchStmt.addBatch("alter table NodeToNodePerformance alter column opBytes type integer ARRAY[32]");
                    addBatchStmt.addBatch("alter table NodeToNodePerformance alter column opPktsDrp type integer ARRAY[32]");
                    addBatchStmt.addBatch("alter table NodeToNodePerformance alter column totalRetries type integer ARRAY[32]");
                    addBatchStmt.addBatch("drop table CANodeRadioConfig");
                    addBatchStmt.addBatch("alter table MeshwideMiscConfig drop column leogeminiInterop");
                    addBatchStmt.addBatch("alter table ControllerInfo drop column productId");
                    addBatchStmt.addBatch("update DatabaseVersion set version = '5.00'");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 5000) {
                        return;
                    }
                case 5000:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("drop table LeoMiscConfig");
                    addBatchStmt.addBatch("drop table HybridTrunk");
                    addBatchStmt.addBatch("drop table VlanAcl");
                    addBatchStmt.addBatch("drop table RedundancyConfig");
                    addBatchStmt.addBatch("alter table MeshwideMiscConfig drop column mCastState");
                    addBatchStmt.addBatch("alter table RegionSpecificRadioBounds drop column centreFreq");
                    addBatchStmt.addBatch("alter table NodeSpecificRadioConfig2 drop column guardInterval");
                    addBatchStmt.addBatch("alter table NodeSpecificRadioConfig2 drop column aggregationState");
                    addBatchStmt.addBatch("alter table NodeSpecificRadioConfig2 drop column fragThreshold");
                    addBatchStmt.addBatch("alter table InterfaceManagerConfig drop column jumboFrame");
                    addBatchStmt.addBatch("update DatabaseVersion set version = '4.36'");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4360) {
                        return;
                    }
                case 4360:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("alter table VapConfig drop column cpeStateFlag");
                    addBatchStmt.addBatch("alter table CpePreConfigParam drop column clientMac");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.35");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4350) {
                        return;
                    }
                case 4350:
                    addBatchStmt = conn.createStatement();
                    // Only a walk that started below 5090 still has this column here, because the
                    // 5090 step drops it on a walk that passes through that step.
                    if (currentVersion < 5090) {
                        addBatchStmt.addBatch("alter table NodeSpecificRadioConfig2 drop column radioState");
                    }
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.34");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4340) {
                        return;
                    }
                case 4340:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("alter table NodeSpecificRadioConfig2 drop column antennaGain");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.33");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4330) {
                        return;
                    }
                case 4330:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("alter table RadioConfig2 drop column bondedRadioChanBW");
                    addBatchStmt.addBatch("alter table RadioConfig2 drop column unbondedRadioChanBW");
                    addBatchStmt.addBatch("alter table NodeSpecificRadioConfig2 drop column manualOverrideRadioChanBW");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.32");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4320) {
                        return;
                    }
                case 4320:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("alter table VapAdvancedConfig drop column trunkState");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.31");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4310) {
                        return;
                    }
                case 4310:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("drop table wlanControllerConfig");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.30");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4300) {
                        return;
                    }
                case 4300:
                    addBatchStmt = conn.createStatement();
                    // Unquoted names are folded to lower case, so vapconfig here and VapConfig in
                    // other steps name the same table.
                    addBatchStmt.addBatch("alter table vapconfig drop column multicastrate");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.29");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4290) {
                        return;
                    }
                case 4290:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("alter table ApWideConfig drop column antennaGain");
                    addBatchStmt.addBatch("alter table ApWideConfig drop column cableLoss");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.28");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4280) {
                        return;
                    }
                case 4280:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("drop table FwcsVlanConfig");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.27");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4270) {
                        return;
                    }
                case 4270:
                    addBatchStmt = conn.createStatement();
                    // Same case folding: apwideconfig and ApWideConfig are one table.
                    addBatchStmt.addBatch("alter table apwideconfig drop column antennaType");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.26");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4260) {
                        return;
                    }
                case 4260:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("drop table FwcsRadiusPerClientConfig");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.25");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4250) {
                        return;
                    }
                case 4250:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("drop table FwcsDhcpIpRangeMap;");
                    addBatchStmt.addBatch("drop table FwcsDhcpMacIpMap");
                    addBatchStmt.addBatch("drop table FwcsDhcpServerConfig");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.24");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4240) {
                        return;
                    }
                case 4240:
                    addBatchStmt = conn.createStatement();
                    // NewGatewayServerConfig goes last of the three gateway tables, after the two
                    // interface tables in the same batch.
                    addBatchStmt.addBatch("alter table AccessPointConfig drop column nodeSerial");
                    addBatchStmt.addBatch("drop table NewGatewaySrvInterface");
                    addBatchStmt.addBatch("drop table NewGatewayInterfaceConfig");
                    addBatchStmt.addBatch("drop table NewGatewayServerConfig");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.23");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4230) {
                        return;
                    }
                case 4230:
                    addBatchStmt = conn.createStatement();
                    // Resets lastsetconfigtime on every row of nodemiscconfig, not just selected
                    // nodes.
                    addBatchStmt.addBatch("update nodemiscconfig set lastsetconfigtime = 0");
                    addBatchStmt.addBatch("alter table VapConfig drop column vapTxPower");
                    addBatchStmt.addBatch("alter table ApWideConfig drop column operDataTxPower");
                    addBatchStmt.addBatch("alter table ApWideConfig drop column dynamicPowerControl");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.22");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4220) {
                        return;
                    }
                case 4220:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("drop table GeminiMiscConfig");
                    // Writes the three-part string that the parser above maps to 4211, so the
                    // check below tests 4211 rather than 4210.
                    addBatchStmt.addBatch("update DatabaseVersion set version = '4.21.1'");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    // 4211 matches only the hand-mapped value of "4.21.1"; main produces it for
                    // "-d 4.21.1", and the walk then stops with that string stored.
                    if (toVersion == 4211) {
                        return;
                    }
                // Entered directly when the stored text is "4.21.1", because the parser maps that
                // string to 4211, or by fall-through from case 4220.
                case 4211:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("alter table VapConfig drop column vlanAclPolicy");
                    addBatchStmt.addBatch("drop table VlanAclConfig");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.21");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4210) {
                        return;
                    }
                case 4210:
                    addBatchStmt = conn.createStatement();
                    // Same index-before-table order as the 5210 step, so the index still exists
                    // when its drop runs.
                    addBatchStmt.addBatch("drop index radacct_UserName");
                    addBatchStmt.addBatch("drop TABLE radacct");
                    addBatchStmt.addBatch("drop SEQUENCE radaccnt_seq_id;");
                    addBatchStmt.addBatch("drop TABLE DisassocPolicyTable");
                    addBatchStmt.addBatch("drop TABLE PolicyActionTable");
                    addBatchStmt.addBatch("drop table LinearGroupConfig");
                    addBatchStmt.addBatch("drop table LinearGwiIpAddrList");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.20");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4200) {
                        return;
                    }
                case 4200:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("drop table FtPolicyEvents");
                    addBatchStmt.addBatch("drop SEQUENCE PolicyEventIndex_Seq;");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.19");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4190) {
                        return;
                    }
                case 4190:
                    addBatchStmt = conn.createStatement();
                    // CpeMiscConfig loses this column here and is dropped whole by the 4130 step,
                    // so the change lasts only on a walk that stops between the two.
                    addBatchStmt.addBatch("alter table CpeMiscConfig drop column countryCode");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.18");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4180) {
                        return;
                    }
                case 4180:
                    addBatchStmt = conn.createStatement();
                    // UrlRedirection itself is dropped by the 4160 step two steps down, so this
                    // column drop lasts only on a walk that stops at 4.17 or 4.16.
                    addBatchStmt.addBatch("alter table UrlRedirection drop column loginSuccessUrl");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.17");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4170) {
                        return;
                    }
                case 4170:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("alter table NodeMiscConfig drop column mdpMode");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.16");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4160) {
                        return;
                    }
                case 4160:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("alter table VapRadiusConfig drop column radiusAcctPort");
                    addBatchStmt.addBatch("alter table ApWideConfig drop column primaryDnsIp");
                    addBatchStmt.addBatch("alter table ApWideConfig drop column secondaryDnsIp");
                    addBatchStmt.addBatch("alter table ApWideConfig drop column dnsMode");
                    // The whole UrlRedirection table goes here; a walk that stops above 4.15 keeps
                    // it, without the columns removed by the steps above.
                    addBatchStmt.addBatch("drop table UrlRedirection");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.15");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4150) {
                        return;
                    }
                case 4150:
                    addBatchStmt = conn.createStatement();
                    // CpePreConfigParam is dropped whole by the 4120 step; this column drop and
                    // the clientMac drop in the 4360 step last only on walks that stop before it.
                    addBatchStmt.addBatch("alter table CpePreConfigParam drop column lanIpMask");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.14");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4140) {
                        return;
                    }
                case 4140:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("drop table CpeCommonParam");
                    addBatchStmt.addBatch("drop table CpeMacFilter");
                    addBatchStmt.addBatch("alter table ControllerMiscConfig drop column channelAllocEnable");
                    addBatchStmt.addBatch("drop table PingResults");
                    addBatchStmt.addBatch("drop SEQUENCE PingResults_SerNo_seq");
                    addBatchStmt.addBatch("drop table IperfResults");
                    addBatchStmt.addBatch("drop SEQUENCE IperfResults_SerNo_seq");
                    addBatchStmt.addBatch("alter table ApWideConfig drop column proxyArpState");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.13");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4130) {
                        return;
                    }
                case 4130:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("drop table CpeInfo");
                    addBatchStmt.addBatch("drop table CpeMiscConfig");
                    addBatchStmt.addBatch("drop table CpeUserManagement");
                    addBatchStmt.addBatch("drop table FtCpeEvents");
                    addBatchStmt.addBatch("drop SEQUENCE CpeEventIndex_Seq");
                    addBatchStmt.addBatch("alter table VapConfig drop column vapCpeState");
                    // Every index in this step is dropped before the tables below, which would
                    // otherwise take their indexes with them and make these statements fail.
                    addBatchStmt.addBatch("drop index SLAPolicyTable_policyName");
                    addBatchStmt.addBatch("drop index CPEConfigTable_serialNumber");
                    addBatchStmt.addBatch("drop index MacFilterTable_cpeSerialNumber");
                    addBatchStmt.addBatch("drop index APCpeAccessControlTable_apSerialNumber");
                    addBatchStmt.addBatch("drop index nas_nasname");
                    addBatchStmt.addBatch("drop index radcheck_UserName");
                    addBatchStmt.addBatch("drop index radreply_UserName");
                    addBatchStmt.addBatch("drop index radgroupreply_GroupName");
                    addBatchStmt.addBatch("drop index radgroupcheck_GroupName");
                    addBatchStmt.addBatch("drop index usergroup_UserName");
                    addBatchStmt.addBatch("drop table SLAPolicyTable");
                    addBatchStmt.addBatch("drop table CPEConfigTable");
                    addBatchStmt.addBatch("drop table MacFilterTable");
                    addBatchStmt.addBatch("drop table APCpeAccessControlTable");
                    addBatchStmt.addBatch("drop table nas");
                    addBatchStmt.addBatch("drop table radcheck");
                    addBatchStmt.addBatch("drop table radreply");
                    addBatchStmt.addBatch("drop table radgroupcheck");
                    addBatchStmt.addBatch("drop table radgroupreply");
                    addBatchStmt.addBatch("drop table usergroup");
                    // These sequences come after their tables, so the column defaults that use
                    // them are already gone.
                    addBatchStmt.addBatch("drop SEQUENCE nas_seq_id");
                    addBatchStmt.addBatch("drop SEQUENCE radcheck_seq_id");
                    addBatchStmt.addBatch("drop SEQUENCE radreply_seq_id");
                    addBatchStmt.addBatch("drop SEQUENCE radgroupcheck_seq_id");
                    addBatchStmt.addBatch("drop SEQUENCE radgroupreply_seq_id");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.12");
                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4120) {
                        return;
                    }
                case 4120:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("drop table CpePreConfigParam");
                    addBatchStmt.addBatch("drop table CpeDiagPerf");
                    addBatchStmt.addBatch("drop SEQUENCE CpeDiagPerf_SerNo_seq");
                    addBatchStmt.addBatch("drop table CpeVapConfig");
                    addBatchStmt.addBatch("drop table CpeSecurityConfig");
                    addBatchStmt.addBatch("drop table ApCpeConfig");
                    // StaStats loses apSerialInt here, and the 4100 step further down drops
                    // serialNo and upTime from it as well.
                    addBatchStmt.addBatch("alter table StaStats drop column apSerialInt");
                    // Writes the string that maps to 4111. dbTableExists is still true on this
                    // path, so the guarded 4111 block is skipped and the 4110 step follows.
                    addBatchStmt.addBatch("update DatabaseVersion set version = '4.11.1'");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    // A target of 4111, as main builds for "-d 4.11.1", stops the walk here with
                    // "4.11.1" stored.
                    if (toVersion == 4111) {
                        return;
                    }
                // Entered directly when the stored text is "4.11.1", or by fall-through from case
                // 4120.
                case 4111:
                    // "if exists" because these two tables may already be gone. The 4210 step
                    // drops the same tables on the way down.
                    if (dbTableExists == false) {
                        addBatchStmt = conn.createStatement();
                        addBatchStmt.addBatch("drop table if exists LinearGroupConfig");
                        addBatchStmt.addBatch("drop table if exists LinearGwiIpAddrList");
                        addBatchStmt.addBatch("update DatabaseVersion set version = 4.11");

                        addBatchStmt.executeBatch();
                        addBatchStmt.close();

                        DbConnectionMgr.endDbTransaction(conn, 1, false);
                    }
                    if (toVersion == 4110) {
                        return;
                    }
                case 4110:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("alter table VlanTrunk drop column nativeVlanId");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.10");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4100) {
                        return;
                    }
                case 4100:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("alter table StaStats drop column serialNo");
                    addBatchStmt.addBatch("alter table ApRadioPerf drop column serialNo");
                    addBatchStmt.addBatch("alter table ApEthPerf drop column serialNo");
                    addBatchStmt.addBatch("alter table ApVapPerf drop column serialNo");
                    addBatchStmt.addBatch("alter table StaStats drop column upTime");
                    addBatchStmt.addBatch("alter table ApRadioPerf drop column upTime");
                    addBatchStmt.addBatch("alter table ApEthPerf drop column upTime");
                    addBatchStmt.addBatch("alter table ApVapPerf drop column upTime");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.09");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4090) {
                        return;
                    }
                case 4090:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("drop table ControllerIntfStats");
                    addBatchStmt.addBatch("drop SEQUENCE ControllerIntfStats_SerNo_seq");
                    addBatchStmt.addBatch("drop table ControllerTunnelStats");
                    addBatchStmt.addBatch("drop SEQUENCE ControllerTunnelStats_SerNo_seq");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.08");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4080) {
                        return;
                    }
                case 4080:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("alter table MeshwideMiscConfig drop column interop");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.07");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4070) {
                        return;
                    }
                case 4070:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("alter table MeshwideMiscConfig drop column mobilityPassPhrase");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.06");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4060) {
                        return;
                    }
                case 4060:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("drop table MeshwideMobileScanList");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.05");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4050) {
                        return;
                    }
                case 4050:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("drop table ApStationMobilityHistory");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.04");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4040) {
                        return;
                    }
                case 4040:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("alter table MeshwideMiscConfig drop column numReservedDfsChans");
                    addBatchStmt.addBatch("alter table MeshwideMiscConfig drop column reservedDfsChans");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.03");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4030) {
                        return;
                    }
                case 4030:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("alter table MeshwideMiscConfig drop column mobilityDomain");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.02");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4020) {
                        return;
                    }
                case 4020:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("alter table ControllerSpecificInfo drop column ctrlMgmtVlanTag");
                    addBatchStmt.addBatch("alter table ControllerSpecificInfo drop column ctrlMgmtVlanState");
                    addBatchStmt.addBatch("alter table ControllerSpecificInfo drop column ctrlGroupName");
                    // The leading space in the statement text is ignored by the SQL parser, so
                    // this drop runs like the others.
                    addBatchStmt.addBatch(" drop table NeighborMeshInfo");
                    addBatchStmt.addBatch("alter table MeshwideMiscConfig drop column dfsEnabled");
                    addBatchStmt.addBatch("alter table RadioConfig2 drop column caRecoveryEnable");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.01");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    if (toVersion == 4010) {
                        return;
                    }
                case 4010:
                    addBatchStmt = conn.createStatement();
                    addBatchStmt.addBatch("drop table GeminiVlanConfig");
                    addBatchStmt.addBatch("drop table GeminiVlanInfo");
                    addBatchStmt.addBatch("update DatabaseVersion set version = 4.00");

                    addBatchStmt.executeBatch();
                    addBatchStmt.close();

                    DbConnectionMgr.endDbTransaction(conn, 1, false);

                    // 4000 is the lowest value any check tests; a lower target never stops the
                    // walk and control passes into default after this step.
                    if (toVersion == 4000) {
                        return;
                    }

                // A stored version with no matching case, such as one above 5370 or between two
                // cases, lands here and nothing is changed.
                default:
                    break;
            }
        }
        catch (Exception e) {
            // For a failed batch, the SQL error of the failing statement is chained as the next
            // exception, so it is logged as well.
            Debug.error(e);
            if (e instanceof BatchUpdateException) {
                Debug.error(((BatchUpdateException) e).getNextException());
            }
            // The original exception becomes the cause, so callers can still reach the SQL error
            // behind a failed batch.
            throw new NmsException(e.getMessage(), e);
        }
        finally {
            // Runs on every exit, including the early returns inside the switch and after a
            // failure, so the connection is always passed back through endDbTransaction(conn, 2).
            if (conn != null) {
                // The two-argument form is used only here; it runs after the catch has logged and
                // built the NmsException and before that exception reaches the caller.
                DbConnectionMgr.endDbTransaction(conn, 2);
            }
        }
    }

    /**
     * Command-line entry. A single argument is a release name passed to downgradeToRelease. "-d
     * <version>" gives a stored database version such as "5.30" or "4.21.1". Any other
     * two-argument form, or more than two arguments, does nothing but still prints "finished
     * downgrade". Errors are only logged, and the process then ends normally.
     */
    public static void main(String[] args) {
        try {
            // With no arguments, the usage line is printed and the process exits with status 1
            // before any database setup.
            if (args.length < 1) {
                System.out.println("usage: DbDowngradeMgr <toVersion> (Eg: DbDowngradeMgr 4.5.0.0)");
                System.exit(1);
            }

            System.out.println("started downgrade");

            // Both downgrade methods return at once while this flag is off, so it must be set
            // before either is called.
            DbConnectionMgr.setUseDbFlag(true);
            // Runs before the arguments are read further, so a connection setup failure goes
            // straight to the catch and no downgrade is tried.
            DbConnectionMgr.initializeDatabaseConnections(true);

            // A single argument is always treated as a release name, so a bare database version
            // such as "5.30" matches neither known release and changes nothing.
            if (args.length == 1) {
                downgradeToRelease(args[0]);
            }
            else if (args.length == 2) {
                // compareTo == 0 is an exact, case-sensitive match, so "-D" or any other flag
                // leaves both downgrade methods uncalled.
                if (args[0].compareTo("-d") == 0) {
                    String toVersion = args[1];
                    float version = 0;

                    int dbVersion = 0;

                    // Same parsing as for the stored version: the two three-part strings are
                    // mapped by hand, and anything else is multiplied by 1000 and rounded, so
                    // "5.3" gives 5300.
                    if (toVersion.compareTo("4.21.1") == 0) {
                        // Maps to the value the 4220 step tests, so the walk stops once "4.21.1"
                        // is stored.
                        dbVersion = 4211;
                    }
                    else if (toVersion.compareTo("4.11.1") == 0) {
                        // Maps to the value the 4120 step tests, so the walk stops right after
                        // "4.11.1" is written.
                        dbVersion = 4111;
                    }
                    else {
                        // A non-numeric argument throws here and is only logged by the catch
                        // below.
                        version = Float.parseFloat(toVersion);
                        // For example "4.2" gives 4200, and the walk stops after the 4210 step
                        // writes 4.20.
                        dbVersion = Math.round(Float.valueOf(version) * 1000);
                    }
                    downgradeToDatabaseVersion(dbVersion);
                }
            }

            // Skipped when a downgrade throws, because control goes straight to the catch.
            DbConnectionMgr.setUseDbFlag(false);
            DbConnectionMgr.closeDbConnectionPool();

            System.out.println("finished downgrade");
        }
        catch (Exception e) {
            Debug.error(e);
        }
    }
}
