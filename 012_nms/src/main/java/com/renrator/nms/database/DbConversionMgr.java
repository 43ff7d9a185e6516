/*
 * Brings an existing database schema up to the newest layout this code knows, version 4.21. It
 * reads the current version string from the DatabaseVersion table, then runs a chain of upgrade
 * steps, each keyed to one exact version string. Each step batches its statements on one shared
 * connection, writes the next version into DatabaseVersion in that same batch, passes the
 * connection to DbConnectionMgr.endDbTransaction, and moves the in-memory version forward so the
 * following step matches. One call can therefore climb many versions in order, while a version
 * that no step matches leaves the schema untouched. The main method wraps the upgrade with the
 * pool setup and shutdown needed when it runs standalone.
 */
package com.renrator.nms.database;

import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Has only static members and no fields, so all state for an upgrade run lives in the local
 * variables of upgradeDatabase and in the connection it borrows from DbConnectionMgr.
 */
public class DbConversionMgr {
    /**
     * Static and synchronized, so it locks on the class and two threads in one JVM cannot run the
     * chain at the same time. A second caller waits, then starts from whatever version it reads.
     * Any exception raised inside the try, whether from SQL, the batch, or the script runner,
     * reaches the caller wrapped in an NmsException.
     */
    public static synchronized void upgradeDatabase() throws NmsException {
        // When the use-db flag is off, the method returns before any connection is taken, so
        // nothing is read or changed. main sets the flag to true before calling, so the standalone
        // run always gets past this check.
        if (!DbConnectionMgr.isUseDbFlag()) {
            return;
        }
        
        try {
            // The connection is taken once and reused for the version read and for every step
            // below. The endDbTransaction(c, 1) calls later on do not replace it, so every
            // statement in this method runs on this same c.
            Connection c = DbConnectionMgr.beginDbTransaction();
            
            // A scrollable, read-only result set is requested, but the loop below only calls
            // next(), so a forward-only pass is all the code uses.
            PreparedStatement getVersion = c.prepareStatement("select version from DatabaseVersion",
               ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            ResultSet rs = getVersion.executeQuery();
            
            // Both values start at "0.0". If DatabaseVersion has no rows they stay at "0.0", no
            // step below compares equal to "0.0", and the method ends after the read without
            // changing the schema.
            String dbFromVersion = "0.0";
            String dbToVersion = "0.0";
            // Starts as "0.0" and becomes "4.11.1" only when the 4.11 step runs during this same
            // call. The 4.20 step reads it to decide whether the linear tables were just created.
            String linearToVersion = dbFromVersion;
            
            // Each row overwrites both variables, so with several rows the last one the query
            // returns wins. With one row it is simply that value. dbFromVersion keeps the starting
            // value, and dbToVersion is the cursor that every step advances.
            while (rs.next()) {
                dbFromVersion = rs.getString("version");
                dbToVersion = dbFromVersion;
            }
            
            // The result set and statement are closed before the connection is handed to
            // endDbTransaction, so no open cursor from the read is left on c while the steps run.
            rs.close();
            getVersion.close();
            DbConnectionMgr.endDbTransaction(c, 1);
            
            // compareTo(...) == 0 holds only for identical strings, so the match is textual, not
            // numeric: "1.10" would not enter the "1.1" step, and neither would a value with
            // trailing spaces. Each step assigns the next version to dbToVersion at its end, so
            // the next if matches at once. Example: a database at "3.13" runs 3.13 to "3.131",
            // then 3.131 to "3.14", and so on down to "4.21", all in one call.
            if(dbToVersion.compareTo("1.0") == 0) {
                Statement alterTable = c.createStatement();
                
                // Step 1.0 to 1.1 drops three tables and three sequences, discarding their rows,
                // and adds UpTime to three performance tables. Columns are added as NOT NULL with
                // a default. PostgreSQL refuses a NOT NULL column without a default on a table
                // that already has rows, and with the default every existing row gets 0. Later
                // steps follow the same pattern.
                alterTable.addBatch("drop table NodeFaults");
                alterTable.addBatch("drop table PortFaults");
                alterTable.addBatch("drop table nodeperformance");
                alterTable.addBatch("alter table NodeToNodePerformance add column UpTime bigint NOT NULL default 0");
                alterTable.addBatch("alter table PortPerformance add column UpTime bigint NOT NULL default 0");
                alterTable.addBatch("alter table RadioPerf add column UpTime bigint NOT NULL default 0");
                alterTable.addBatch("drop sequence NodeFaults_SerNo_seq");
                alterTable.addBatch("drop sequence portperformance_serno_seq");
                alterTable.addBatch("drop sequence nodeperformance_serno_seq");
                // The new version is written in the same batch as the schema changes, as an
                // unquoted numeric literal. The Java side sets dbToVersion directly instead of
                // reading the table again, so within one call the in-memory value, not the table,
                // picks the next step.
                alterTable.addBatch("update DatabaseVersion set version = 1.1");
                // executeBatch sends the statements in the order they were added. If one fails, a
                // BatchUpdateException (a SQLException) is thrown and caught at the bottom, so
                // this step's endDbTransaction call, the dbToVersion assignment and all later
                // steps are not reached.
                alterTable.executeBatch();
                alterTable.close();
                // Each step hands the connection to DbConnectionMgr with the same argument used
                // after the version read, then goes on issuing statements on c in the next step.
                DbConnectionMgr.endDbTransaction(c, 1);
                dbToVersion = "1.1";
            }
            
            if(dbToVersion.compareTo("1.1") == 0) {
                Statement alterTable = c.createStatement();
                
                // Step 1.1 to 1.2 adds two antenna flags to RadioPerf and an antennaDiversity flag
                // to NodeSpecificRadioConfig, all smallint defaulting to 0 on existing rows.
                alterTable.addBatch("alter table RadioPerf add column useAntennaTx smallint NOT NULL default 0");
                alterTable.addBatch("alter table RadioPerf add column useAntennaRx smallint NOT NULL default 0");
                alterTable.addBatch("alter table NodeSpecificRadioConfig add column antennaDiversity smallint NOT NULL default 0");
                alterTable.addBatch("update DatabaseVersion set version = 1.2");
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c, 1);
                dbToVersion = "1.2";
            }
            
            if(dbToVersion.compareTo("1.2") == 0) {
                Statement alterTable = c.createStatement();
                
                // Step 1.2 to 1.3 adds extMode to NodeSpecificRadioConfig. The very next step
                // drops it again, so a database passing both ends up with extMode only on
                // RadioConfig.
                alterTable.addBatch("alter table NodeSpecificRadioConfig add column extMode smallint NOT NULL default 0");
                alterTable.addBatch("update DatabaseVersion set version = 1.3");
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c, 1);
                dbToVersion = "1.3";
            }
            
            if(dbToVersion.compareTo("1.3") == 0) {
                Statement alterTable = c.createStatement();
                
                // Step 1.3 to 1.4 moves extMode from the per-node radio table to RadioConfig.
                // Values are not copied across: the dropped column's data is lost and every
                // RadioConfig row starts at 0.
                alterTable.addBatch("alter table NodeSpecificRadioConfig drop column extMode");
                alterTable.addBatch("alter table RadioConfig add column extMode smallint NOT NULL default 0");
                alterTable.addBatch("update DatabaseVersion set version = 1.4");
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c, 1);
                dbToVersion = "1.4";
            }

            if(dbToVersion.compareTo("1.4") == 0) {
                Statement alterTable = c.createStatement();
                
                // Step 1.4 to 1.5 creates AccessPointConfig with one row per apIpAddress. The tabs
                // and the trailing semicolon in the text are accepted by the server as part of a
                // single statement.
                alterTable.addBatch("create table AccessPointConfig " +
                        "(apIpAddress\tinteger\t\tNOT NULL," +
                        "name varchar, url varchar, nodeIpAddress integer NOT NULL,PRIMARY KEY (apIpAddress));");
                alterTable.addBatch("update DatabaseVersion set version = 1.5");
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c, 1);
                dbToVersion = "1.5";
            }
            
            // Databases at either "1.55" or "1.5" take this step, and both end at "2.11". The only
            // difference is the radioRate column further down. A database at "1.55" reaches here
            // directly, because no earlier step produces that value.
            if(dbToVersion.compareTo("1.55") == 0 || dbToVersion.compareTo("1.5") == 0) {
                Statement alterTable = c.createStatement();
                
                // NodeEthernetConfig gains range here. The 4.00 step later drops and rebuilds this
                // table with its own range column, so the values set from this point on do not
                // survive that step.
                alterTable.addBatch("alter table NodeEthernetConfig add column range integer NOT NULL default 0");
                alterTable.addBatch("alter table MeshwideMiscConfig add column priorityEnable smallint NOT NULL default 0");
                // The logicalIf column added to GatewayInterfaceConfig two lines below is dropped
                // again later in this same batch. Only the EthernetShortcutConfig copy of
                // logicalIf remains after the step.
                alterTable.addBatch("alter table EthernetShortcutConfig add column capacity smallint NOT NULL default 0");
                alterTable.addBatch("alter table EthernetShortcutConfig add column logicalIf smallint NOT NULL default 0");
                alterTable.addBatch("alter table GatewayInterfaceConfig add column capacity smallint NOT NULL default 0");
                alterTable.addBatch("alter table GatewayInterfaceConfig add column logicalIf smallint NOT NULL default 0");
                // The three gateway-group tables and all their rows are removed. Nothing in this
                // step moves their data elsewhere first.
                alterTable.addBatch("drop table GatewayGroupInterface");
                alterTable.addBatch("drop table GatewayGroupConfig");
                alterTable.addBatch("drop table GatewayGroupVersion");
                
                // StaticRouteCfg has to be added to the batch before StaticRouteNodeCfg, because
                // the latter's foreign key refers to these three key columns and the referenced
                // table must already exist. sourceNodeIp is part of the key, so the same routeId
                // may appear once per source node.
                alterTable.addBatch("create table StaticRouteCfg" +
                                    " (nodeIpAddr\tinteger\t\tNOT NULL," +
                                    "routeId\t\tsmallint\tNOT NULL," +
                                    "routeLength     smallint," +
                                    "clientPort\tinteger," +
                                    "operation       smallint," +
                                    "sourceNodeIp\tinteger," +
                                    "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP)," +
                                    "primary key (nodeIpAddr, routeId, sourceNodeIp));");

                // Each route node row belongs to one StaticRouteCfg row through the composite
                // foreign key, and routeNodeIpAddr in the key lets one route list many nodes. The
                // database rejects any insert here whose route row is absent.
                alterTable.addBatch("create table StaticRouteNodeCfg" +
                                    " (nodeIpAddr\tinteger\t\tNOT NULL," +
                                    "routeId\t\tsmallint\tNOT NULL, " +
                                    "routeNodeIpAddr     integer,"+
                                    "inputIfId           integer,"+
                                    "outputIfId          integer,"+
                                    "nodeOrder           smallint,"+
                                    "sourceNodeIp\t    integer," +
                                    "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP)," +
                                    "primary key (nodeIpAddr, routeId, routeNodeIpAddr, sourceNodeIp)," +
                                    "FOREIGN KEY (nodeIpAddr, routeId, sourceNodeIp) REFERENCES StaticRouteCfg (nodeIpAddr, routeId, sourceNodeIp));");

                // The table is created here keyed by node and neighbor. The 4.00 step drops it by
                // this exact spelled name and rebuilds it with interface indexes, so the name must
                // stay identical in both places.
                alterTable.addBatch("create table LinkEiliminationConfig" +
                                    " (nodeIpAddr\tinteger\t\tNOT NULL," +
                                    "neighborIpAddr\t\tinteger\tNOT NULL," +
                                    "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP)," +
                                    "primary key (nodeIpAddr, neighborIpAddr));");

                // Order inside the batch matters here: logicalIf was added earlier in this batch
                // and is removed now, while intfLogicalIf added next is renamed further down to
                // intfPrimaryLogicalIf. Moving the rename above this add would make the batch fail
                // on a missing column.
                alterTable.addBatch("alter table GatewayInterfaceConfig drop column logicalIf");
                alterTable.addBatch("alter table GatewayInterfaceConfig add column intfLogicalIf smallint NOT NULL default 0");
                alterTable.addBatch("alter table GatewayInterfaceConfig add column svrLogicalIf smallint NOT NULL default 0");
                // The sequence has to exist before the table whose SerNo default calls nextval on
                // it. PostgreSQL folds the unquoted name to lower case both here and inside the
                // quoted nextval argument's lookup, so the two refer to the same sequence.
                alterTable.addBatch("CREATE SEQUENCE StaticRoutePerf_SerNo_seq");
                // PostgreSQL does not enforce the declared ARRAY[48] sizes; they only document the
                // intended bound. SerNo comes from the sequence, so inserts may leave it out and
                // each new row takes the next number.
                alterTable.addBatch("create table StaticRoutePerf" +
                                            " (SerNo\t\tinteger\t\tDEFAULT nextval('StaticRoutePerf_SerNo_seq') NOT NULL," +
                                            "nodeIpAddr\tinteger\t\tNOT NULL," +
                                            "numRoutes       integer," +
                                            "routeId \tsmallint\tARRAY[48]," +
                                            "srcIp           integer \tARRAY[48]," +
                                            "rcvPkts\t\tinteger         ARRAY[48]," +
                                            "fwdPkts\t\tinteger         ARRAY[48]," +
                                            "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP)," +
                                            "UpTime\t\tbigint\t\tNOT NULL DEFAULT 0," +
                                            "primary key (serNo));");

                // Lockout status and time are added with defaults, false and 0, so existing users
                // read as not locked out. The columns are nullable, so an explicit null is still
                // allowed.
                alterTable.addBatch("alter table MrmUserConfig add column lockoutstatus bool default false");
                alterTable.addBatch("alter table MrmUserConfig add column lockouttime int8 default 0");
                // One row per node address holds three credential pairs with a status each, plus
                // an ssh status, all nullable.
                alterTable.addBatch("create table NodeUserManagement ( nodeIpAddr\tinteger\tNOT NULL, " +
                                            "rootusername\tvarchar, " +
                                            "rootpassword\tvarchar, " +
                                            "rootstatus    integer, " +
                                            "kepolousername\tvarchar, " +
                                            "kepolopassword\tvarchar, " +
                                            "kepolostatus\tinteger, " +
                                            "cliusername\tvarchar, " +
                                            "clipassword\tvarchar, " +
                                            "clistatus\tinteger, " +
                                            "sshstatus     integer, " +
                                            "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), " +
                                            "primary key (nodeIpAddr));");
                                            
                alterTable.addBatch("alter table RadioConfig add column essidCryptSts bool default false");
                // Unlike most columns in this step, statFlag is nullable with no default, so
                // existing NodeToNodePerformance rows read null until written.
                alterTable.addBatch("alter table NodeToNodePerformance add column statFlag smallint ARRAY[32]");
                
                // The rename keeps the existing values under the new name gwSrvPriIp. Any SQL
                // still using gwSrvIp fails after this step. The added secondary address and flag
                // default to 0.
                alterTable.addBatch("alter table GatewayServerConfig rename column gwSrvIp to gwSrvPriIp");
                alterTable.addBatch("alter table GatewayServerConfig add column gwSrvSecIp integer NOT NULL DEFAULT 0");
                alterTable.addBatch("alter table GatewayServerConfig add column gwSrvFlag smallint NOT NULL DEFAULT 0");
                alterTable.addBatch("alter table GatewayServerConfig add column syncLogicalIf smallint NOT NULL DEFAULT 0");
                alterTable.addBatch("alter table GatewayServerConfig add column syncTunnelName varchar");
                // Both renames keep their data. intfLogicalIf was created earlier in this same
                // batch, so it holds only its default when renamed to intfPrimaryLogicalIf.
                alterTable.addBatch("alter table GatewayInterfaceConfig rename column intfSrvIp to intfSrvPriIp");
                alterTable.addBatch("alter table GatewayInterfaceConfig rename column intfLogicalIf to intfPrimaryLogicalIf");
                alterTable.addBatch("alter table GatewayInterfaceConfig add column intfSrvSecIp integer NOT NULL DEFAULT 0");
                alterTable.addBatch("alter table GatewayInterfaceConfig add column intfSecondaryLogicalIf smallint NOT NULL DEFAULT 0");

                // VirtualMeshConfig allows many virtual mesh ids per node through its two-column
                // key. meshIdPartOfVMeshId is an undersized-on-paper array that PostgreSQL does
                // not bound.
                alterTable.addBatch("create table VirtualMeshConfig ( nodeIpAddr\tinteger\tNOT NULL, " +
                                                    "virtualMeshId           integer, "+
                                                    "meshIdCount             integer, "+
                                                    "meshIdPartOfVMeshId     integer           ARRAY[32], "+
                                                    "primary key (nodeIpAddr, virtualMeshId));");

                alterTable.addBatch("alter table MeshwideMiscConfig add column congestionControl smallint NOT NULL default 0");
                alterTable.addBatch("alter table radioConfig add column authType smallint NOT NULL default 0");
                // radioRate is added only when the step started from exactly "1.5". A database
                // entering from "1.55" gets no radioRate statement, so the batch does not try to
                // add a column there.
                if(dbToVersion.compareTo("1.5") == 0)
                    alterTable.addBatch("alter table radioConfig add column radioRate smallint NOT NULL default 0");
                // This step jumps straight from 1.5 (or 1.55) to 2.11. No step handles anything
                // between those values, so a database holding, say, "2.0" matches nothing.
                alterTable.addBatch("update DatabaseVersion set version = 2.11");
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c, 1);
                dbToVersion = "2.11";
            }
            
            if(dbToVersion.compareTo("2.11") == 0) {
                Statement alterTable = c.createStatement();
                
                // Step 2.11 to 2.12 adds reserveMac to MeshwideMiscConfig, defaulting to 0 on
                // existing rows.
                alterTable.addBatch("alter table MeshwideMiscConfig add column reserveMac integer NOT NULL default 0");
                alterTable.addBatch("update DatabaseVersion set version = 2.12");
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c, 1);
                dbToVersion = "2.12";
            }
            
            if(dbToVersion.compareTo("2.12") == 0) {
                Statement alterTable = c.createStatement();
                
                // Step 2.12 to 3.00 creates the access point tables. ApWideConfig and ApMiscConfig
                // hold one row per integer AP serial, and frequency and transmitPower are stored
                // as text rather than numbers.
                alterTable.addBatch("create table ApWideConfig ( apSerialInt\tinteger\tNOT NULL, " +
                        "beaconInterval integer, "+
                        "autoChannel   smallint, " +
                        "countryCode   integer, "+
                        "radioChannel  smallint , " +
                        "frequency     varchar, "+
                        "wirelessMode  smallint, "+
                        "wirelessOpMode smallint, "+
                        "pure11G       smallint, "+
                        "transmitPower varchar, "+
                        "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), " +
                        "primary key (apSerialInt));");                

                alterTable.addBatch("create table ApMiscConfig ( apSerialInt\tinteger\tNOT NULL, " +
                        "apMac         varchar, "+
                        "apRadioMac    varchar, "+
                        "serialNo      varchar, "+
                        "swVersion     varchar, "+
                        "lastSetConfigTime bigint DEFAULT 0, "+
                        "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), " +
                        "primary key (apSerialInt));");
                
                // The VAP tables below are all keyed by (apSerialInt, vapName), so one access
                // point may hold several named VAPs, each with at most one row in VapConfig,
                // VapSecurityConfig, VapDhcpConfig and VapRadiusConfig.
                alterTable.addBatch(" create table VapConfig ( apSerialInt       integer NOT NULL, "+
                        "vapName           varchar, "+
                        "vapIpAddr         integer, "+
                        "vapIpMask         integer, "+
                        "SSID              varchar, "+
                        "opRate            integer, "+
                        "dtimInterval      smallint, "+
                        "fragThreshold     smallint, "+
                        "rtsThreshold      smallint, "+
                        "agingInterval     integer, "+
                        "suppressSSID      smallint, "+
                        "superG            smallint, "+
                        "vapState          smallint, "+
                        "vapBridgeState    smallint, "+
                        "vapAclPolicy      smallint, "+
                        "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), "+
                        "primary key (apSerialInt,vapName));");
                
                alterTable.addBatch(" create table VapSecurityConfig ( apSerialInt       integer NOT NULL, "+
                        "vapName           varchar, "+
                        "keyInputType      smallint, "+
                        "authType          smallint, "+
                        "cipherSetting     smallint, "+
                        "encryptionSetting smallint, "+
                        "encryptionKey1    varchar, "+
                        "encryptionKey2    varchar, "+
                        "encryptionKey3    varchar, "+
                        "encryptionKey4    varchar, "+
                        "passPhrase        varchar, "+
                        "defaultKeyId      smallint, "+
                        "groupKeyUpdateInterval    integer, "+
                        "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), "+
                        "primary key (apSerialInt,vapName));");
                
                alterTable.addBatch(" create table VapDhcpConfig ( apSerialInt       integer NOT NULL, "+
                        "vapName           varchar, "+
                        "dhcpStartIPAddr   integer, "+
                        "dhcpEndIPAddr     integer, "+
                        "dhcpRenewalTime   integer, "+
                        "dhcpSubNetMask    integer, "+
                        "dhcpState         smallint, "+
                        "dhcpRelayServerIpAddr    integer, "+
                        "dhcpRelayState    smallint, "+
                        "dnsPrimary        integer, "+
                        "dnsSecondary      integer, "+
                        "dhcpRouterAddr    integer, "+
                        "dhcpInterface     varchar, "+
                        "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), "+
                        "primary key (apSerialInt,vapName));");
                
                alterTable.addBatch(" create table VapRadiusConfig ( apSerialInt       integer NOT NULL, "+
                        "vapName           varchar, "+
                        "radiusIpAddr   integer, "+
                        "radiusPort     integer, "+
                        "radiusSecretKey   varchar, "+
                        "radiusState    smallint, "+
                        "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), "+
                        "primary key (apSerialInt,vapName));");  
                
                // The key adds aclMacAddr, so a VAP keeps a list of MAC addresses, each at most
                // once. A second row for the same AP, VAP and MAC is rejected by the key.
                alterTable.addBatch(" create table VapAclConfig ( apSerialInt       integer NOT NULL, "+
                        "vapName           varchar, "+
                        "aclMacAddr   bigint, "+
                        "aclPolicy     smallint, "+
                        "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), "+
                        "primary key (apSerialInt,vapName,aclMacAddr));"); 

                
                // The SQL literal 3.00 and the Java string "3.00" are set separately. The next
                // step compares against the Java string, so within this call the match depends
                // only on the assignment below.
                alterTable.addBatch("update DatabaseVersion set version = 3.00");
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c, 1);
                dbToVersion = "3.00";
            }
            
            if(dbToVersion.compareTo("3.00") == 0) {
                Statement alterTable = c.createStatement();
                
                // Step 3.00 to 3.01 adds ifIndex with default 0. The 4.00 step later sets this
                // column to 5 on every existing row.
                alterTable.addBatch("alter table NodeToNodePerformance add column ifIndex smallint NOT NULL default 0");
                alterTable.addBatch("update DatabaseVersion set version = 3.01");
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c, 1);
                dbToVersion = "3.01";
            }
            
            if(dbToVersion.compareTo("3.01") == 0) {
                Statement alterTable = c.createStatement();
                
                // Step 3.01 to 3.02 adds two WDS fields to VapConfig, both defaulting to 0.
                alterTable.addBatch("alter table VapConfig add column vapWdsMode smallint NOT NULL default 0");
                alterTable.addBatch("alter table VapConfig add column vapWdsState smallint NOT NULL default 0");
                alterTable.addBatch("update DatabaseVersion set version = 3.02");
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c, 1);
                dbToVersion = "3.02";
            }
            
            if(dbToVersion.compareTo("3.02") == 0)
            {
                Statement alterTable = c.createStatement();
                // Step 3.02 to 3.03 creates per-VAP rate settings, one row per AP and VAP name.
                alterTable.addBatch(" create table VapDataRateConfig ( apSerialInt       integer NOT NULL, "+
                        "vapName           varchar, "+
                        "vapBitRate   integer, "+
                        "vapBurstRate integer, "+
                        "userBitRate   integer, "+
                        "userBurstRate integer, "+
                        "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), "+
                        "primary key (apSerialInt,vapName));");
                alterTable.addBatch("update DatabaseVersion set version = 3.03");
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c,1);
                dbToVersion = "3.03";
            }
            
            if(dbToVersion.compareTo("3.03") == 0) {
                Statement alterTable = c.createStatement();
                // Step 3.03 to 3.04 keeps a list of BSSIDs per AP, ordered and keyed by the column
                // named index, so each position holds one value.
                alterTable.addBatch(" create table ApMiscBssidConfig ( apSerialInt       integer NOT NULL, "+
                        "index           integer, "+
                        "apBssid   bigint, "+
                        "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), "+
                        "primary key (apSerialInt,index));");
                alterTable.addBatch("update DatabaseVersion set version = 3.04");
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c, 1);
                dbToVersion = "3.04";
            }
            
            if(dbToVersion.compareTo("3.04") == 0) {
                Statement alterTable = c.createStatement();
                
                // Step 3.04 to 3.05 adds NAT state and address to VapConfig, both 0 on existing
                // rows.
                alterTable.addBatch("alter table VapConfig add column natState smallint NOT NULL default 0");
                alterTable.addBatch("alter table VapConfig add column natIpAddress integer NOT NULL default 0");
                alterTable.addBatch("update DatabaseVersion set version = 3.05");
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c, 1);
                dbToVersion = "3.05";
            }
            
            if(dbToVersion.compareTo("3.05") == 0) {
                Statement alterTable = c.createStatement();

                // Step 3.05 to 3.06 creates advanced VAP settings and several per-AP tables.
                // Except VapAdvancedConfig, ApFirewallConfig and MrmUserApAclist, each keeps one
                // row per AP serial, so ApIpSecConfig allows only one tunnel entry per AP.
                alterTable.addBatch(" create table VapAdvancedConfig ( apSerialInt       integer NOT NULL, "+
                        "vapName           varchar, "+
                        "iappPort   integer, "+
                        "iappPhyName varchar, "+
                        "iappState   integer, "+
                        "fastRoamingState smallint, "+
                        "icbSetting smallint, "+
                        "vlanState smallint, "+
                        "vlanTag integer, "+
                        "wmmState smallint, "+
                        "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), "+
                       "primary key (apSerialInt,vapName));");

                alterTable.addBatch(" create table ApUserManagement ( apSerialInt       integer NOT NULL, "+
                        "gusername           varchar, "+
                        "gpassword   varchar, "+
                        "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), "+
                        "primary key (apSerialInt));");

                // The firewall key is (apSerialInt, port, protocol), so an AP lists many port and
                // protocol pairs, each at most once.
                alterTable.addBatch(" create table ApFirewallConfig ( apSerialInt       integer NOT NULL, "+
                        "port           integer, "+
                        "protocol   integer, "+
                        "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), "+
                        "primary key (apSerialInt, port, protocol));");

                alterTable.addBatch(" create table ApIpSecConfig ( apSerialInt       integer NOT NULL, "+
                        "ipSecName           varchar, "+
                        "gwIpAddress   integer, "+
                        "passPhrase   varchar, "+
                        "state         smallint, "+
                        "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), "+
                        "primary key (apSerialInt));");

                alterTable.addBatch(" create table ApAdvancedConfig ( apSerialInt       integer NOT NULL, "+
                        "nmapServerIpAddr        integer, "+
                        "nmapServerPort  smallint, "+
                        "nmapPeriodicity integer, "+
                        "cfopSetting  \tinteger, "+
                        "dapSetting\tsmallint, "+
                        "rapdSetting\tsmallint, "+
                        "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), "+
                        "primary key (apSerialInt));");

                // The foreign key ties every access-list row to an existing MrmUserConfig
                // username. Under PostgreSQL's default rule, deleting a user who still has rows
                // here is refused.
                alterTable.addBatch(" create table MrmUserApAclist ( username\tvarchar, "+
                        "groupname       varchar         NOT NULL, "+
                        "accessList      varchar, "+
                        "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), "+
                        "primary key (username, groupname), " +
                        "FOREIGN KEY (username) REFERENCES MrmUserConfig (username) );");

                alterTable.addBatch("alter table ApWideConfig add column radioRate integer NOT NULL default 0");
                // These inserts give no column list, so the values fill username, groupname and
                // accessList in creation order, and dateTime takes its default. Both usernames
                // must already exist in MrmUserConfig, or the foreign key rejects the insert and
                // the whole step's batch fails.
                alterTable.addBatch("insert into MrmUserApAclist values ('hv_admin', '-3', '3')");
                alterTable.addBatch("insert into MrmUserApAclist values ('hv_guest', '-3', '1')");
                alterTable.addBatch("update DatabaseVersion set version = 3.06");
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c, 1);
                dbToVersion = "3.06";
            }
            
            if(dbToVersion.compareTo("3.06") == 0) {
                Statement alterTable = c.createStatement();
                // Step 3.06 to 3.07 creates two lists with the same layout, each keyed by bssid,
                // so a BSSID appears at most once per list. Nothing in the schema stops the same
                // BSSID appearing in both.
                alterTable.addBatch(" create table TrustedApList ( bssid       bigint NOT NULL, "+
                        "essid           varchar, "+
                        "capabilities   integer, "+
                        "channel   integer, "+
                        "reportingApName   varchar, "+
                        "date   timestamp, "+
                        "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), "+
                        "primary key (bssid));");
                
                alterTable.addBatch(" create table RogueApList ( bssid       bigint NOT NULL, "+
                        "essid           varchar, "+
                        "capabilities   integer, "+
                        "channel   integer, "+
                        "reportingApName   varchar, "+
                        "date   timestamp, "+
                        "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), "+
                        "primary key (bssid));");
                
                alterTable.addBatch("update DatabaseVersion set version = 3.07");
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c,1);
                dbToVersion = "3.07";
            }
            
            if(dbToVersion.compareTo("3.07") == 0) {
                Statement alterTable = c.createStatement();
                
                // Step 3.07 to 3.08 adds bssid to VapConfig, defaulting to 0, and creates a per-AP
                // firewall state and a per-AP naming and group table.
                alterTable.addBatch("alter table VapConfig add column bssid bigint NOT NULL default 0");
                alterTable.addBatch(" create table ApFirewallState ( apSerialInt       integer NOT NULL, "+
                        "state        smallint, "+
                        "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), "+
                        "primary key (apSerialInt));");
                
                alterTable.addBatch(" create table ApConfig ( apSerialInt       integer NOT NULL, " +
                        "subNetMask        integer, "+
                        "apName  varchar, "+
                        "apGroupName varchar, "+
                        "apSerialNoStr  \tvarchar, "+
                        "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), " +
                        "primary key (apSerialInt));");
                alterTable.addBatch("update DatabaseVersion set version = 3.08");
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c, 1);
                dbToVersion = "3.08";
            }
            
            if(dbToVersion.compareTo("3.08") == 0) {
                Statement alterTable = c.createStatement();
                
                // Step 3.08 to 3.09 stores one login row per AP group name.
                alterTable.addBatch(" create table ApGroupLoginInfo ( groupname       varchar, "+
                        "username        varchar, "+
                        "password        varchar, "+
                        "loadstatus      bool, "+
                        "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), "+
                        "primary key (groupname));");
                
                // With no column list, the four values go to groupname, username, password and
                // loadstatus in creation order, and dateTime takes its default. The text 'TRUE' is
                // cast by the server to the bool column. A second insert for the same group name
                // would violate the key.
                alterTable.addBatch("insert into ApGroupLoginInfo values('DEFAULT','vP/+64jvrIc=','XfOoZSGp6jRm3xBxxvdlNA==','TRUE')");
                                       
                alterTable.addBatch("update DatabaseVersion set version = 3.09");
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c,1);
                dbToVersion = "3.09";
            }
            
            if(dbToVersion.compareTo("3.09") == 0) {
                Statement alterTable = c.createStatement();
                
                // Step 3.09 to 3.10 adds antennaUsed to ApWideConfig and creates the AP event
                // table after its sequence, whose nextval supplies SerNo.
                alterTable.addBatch("alter table ApWideConfig add column antennaUsed smallint NOT NULL default 0");

                alterTable.addBatch(" CREATE SEQUENCE ApEventIndex_Seq;");
                alterTable.addBatch(" create table FtApEvents (" +
                        "\tSerNo\t\tinteger\t\tDEFAULT nextval('ApEventIndex_Seq') NOT NULL," +
                        "\tmeshId\t\tinteger," +
                        "\tnodeIpAddr\tinteger,"+
                        "    serialNoStr     varchar,"+
                        "    serialNo        integer,"+
                        "\tseverity\tinteger," +
                        "\tdate\t\tbigint," +
                        "\tfaultType\tinteger," +
                        "\tdescription\tvarchar," +
                        "\tprimary key (SerNo));");
                alterTable.addBatch("update DatabaseVersion set version = 3.10");
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c,1);
                dbToVersion = "3.10";
            }
            
            if(dbToVersion.compareTo("3.10") == 0) {
                Statement alterTable = c.createStatement();
                
                // Step 3.10 to 3.11 adds apVlanId with default 1, so existing AP rows get 1 rather
                // than 0.
                alterTable.addBatch("alter table ApConfig add column apVlanId integer NOT NULL default 1");

                alterTable.addBatch("update DatabaseVersion set version = 3.11");
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c,1);
                dbToVersion = "3.11";
            }
            
            if(dbToVersion.compareTo("3.11") == 0) {
                Statement alterTable = c.createStatement();
                
                // Step 3.11 to 3.12 adds inventory and location fields with no defaults, so
                // existing ApMiscConfig rows hold null in each of them until written.
                alterTable.addBatch("alter table ApMiscConfig add column tlvVersion integer");
                alterTable.addBatch("alter table ApMiscConfig add column statsRefreshInterval integer");
                alterTable.addBatch("alter table ApMiscConfig add column location varchar");
                alterTable.addBatch("alter table ApMiscConfig add column phyLocX integer");
                alterTable.addBatch("alter table ApMiscConfig add column phyLocY integer");
                alterTable.addBatch("alter table ApMiscConfig add column phyLocA integer");
                
                alterTable.addBatch("alter table ApMiscConfig add column nodeMemSize integer");
                alterTable.addBatch("alter table ApMiscConfig add column nodeFlashSize integer");
                alterTable.addBatch("alter table ApMiscConfig add column rolloverVer varchar");
                alterTable.addBatch("alter table ApMiscConfig add column intModelNo integer");
                alterTable.addBatch("alter table ApMiscConfig add column modelNo varchar");
                alterTable.addBatch("alter table ApMiscConfig add column prodSubId integer");
                alterTable.addBatch("alter table ApMiscConfig add column bootVer varchar");

                // Unlike the AP tables above, SApLoginInfo is keyed by a text SerNo, and its rows
                // need an address and MAC present.
                alterTable.addBatch("create table SApLoginInfo (SerNo varchar NOT NULL," +
                        "ipAddress integer NOT NULL," +
                        "macAddress bigint NOT NULL," +
                        "groupName varchar," +
                        "dateTime timestamp DEFAULT(CURRENT_TIMESTAMP)," +
                        "primary key(serNo));");
                
                // StaStats takes its SerNo from this sequence, so the sequence must be created
                // first in the batch. Each row is one station snapshot for an AP serial and VAP
                // name.
                alterTable.addBatch("CREATE SEQUENCE StaStats_SerNo_seq;");
                alterTable.addBatch("create table StaStats (SerNo\t\tinteger\t\tDEFAULT nextval('StaStats_SerNo_seq') NOT NULL," +
                        "apSerial\tvarchar\t\tNOT NULL,"+
                        "vapName         varchar         NOT NULL,"+
                        "isi_macaddr bigint,"+
                        "isi_freq integer,"+
                        "isi_flags  integer,"+
                        "isi_state integer,"+
                        "isi_authmode integer,"+
                        "isi_rssi integer,"+
                        "isi_capinfo integer,"+
                        "isi_nrates integer,"+
                        "isi_txrate integer,"+
                        "isi_associd integer,"+
                        "isi_vlan integer,"+
                        "isi_opmode integer,"+
                        "isi_cipher integer,"+
                        "ns_rx_data integer,"+
                        "ns_rx_mgmt integer,"+
                        "ns_rx_ctrl integer,"+   
                        "ns_rx_ucast integer,"+
                        "ns_rx_mcast integer,"+ 
                        "ns_rx_bytes bigint,"+
                        "ns_rx_beacons bigint,"+
                        "ns_rx_proberesp integer,"+
                        "ns_rx_noprivacy integer,"+
                        "ns_rx_wepfail integer,"+
                        "ns_rx_defrag integer,"+
                        "ns_rx_disassoc integer,"+
                        "ns_rx_deauth integer,"+
                        "ns_rx_decryptcrc integer,"+
                        "ns_rx_unauth integer,"+
                        "ns_rx_unencrypted integer,"+
                        "ns_tx_data integer,"+
                        "ns_tx_mgmt integer,"+
                        "ns_tx_ucast integer,"+
                        "ns_tx_mcast integer,"+
                        "ns_tx_bytes bigint,"+
                        "ns_tx_probereq integer,"+
                        "ns_rx_wds_data integer,"+         
                        "ns_rx_wds_bytes bigint,"+         
                        "ns_tx_wds_data integer,"+         
                        "ns_tx_wds_bytes bigint,"+         
                        "ns_tx_assoc integer,"+            
                        "ns_tx_assoc_fail integer,"+
                        "ns_tx_auth integer,"+              
                        "ns_tx_auth_fail integer,"+         
                        "ns_tx_deauth integer,"+            
                        "ns_tx_disassoc integer,"+          
                        "ns_psq_drops integer,"+   
                        "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP),"+  
                        "primary key (serNo));");
                // ApRadioPerf, ApEthPerf and ApVapPerf share one counter layout, each with its own
                // sequence created just before it. ApVapPerf adds vapName. The 4.09 step adds
                // serialNo and upTime to all three.
                alterTable.addBatch("CREATE SEQUENCE ApRadioPerf_SerNo_seq;");
                alterTable.addBatch("create table ApRadioPerf (SerNo\t\tinteger\t\tDEFAULT nextval('ApRadioPerf_SerNo_seq') NOT NULL," +
                        "apSerial varchar," +
                        "     txpkts bigint," +
                        "     txerrors integer," +
                        "     txbytes bigint," +
                        "rxpkts bigint," +
                        "     rxerrors integer," +
                        "     rxbytes bigint," +
                        "     drppkts integer," +
                        "rxframes bigint," +
                        "     rxmulticast bigint," +
                        "     dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP)," +
                        "primary key (serNo));");
                
                alterTable.addBatch("CREATE SEQUENCE ApEthPerf_SerNo_seq;");
                alterTable.addBatch("create table ApEthPerf (SerNo\t\tinteger\t\tDEFAULT nextval('ApEthPerf_SerNo_seq') NOT NULL," +
                        "apSerial varchar," +
                        "     txpkts bigint," +
                        "     txerrors integer," +
                        "     txbytes bigint," +
                        "rxpkts bigint," +
                        "     rxerrors integer," +
                        "     rxbytes bigint," +
                        "     drppkts integer," +
                        "rxframes bigint," +
                        "     rxmulticast bigint," +
                        "     dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP)," +
                        "primary key (serNo));");
                
                alterTable.addBatch("CREATE SEQUENCE ApVapPerf_SerNo_seq;");
                alterTable.addBatch("create table ApVapPerf (SerNo\t\tinteger\t\tDEFAULT nextval('ApVapPerf_SerNo_seq') NOT NULL," +
                        "apSerial varchar," +
                        "     vapName varchar," +
                        "     txpkts bigint," +
                        "     txerrors integer," +
                        "txbytes bigint," +
                        "     rxpkts bigint," +
                        "     rxerrors integer," +
                        "     rxbytes bigint," +
                        "drppkts integer," +
                        "     rxframes bigint," +
                        "     rxmulticast bigint," +
                        " dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP)," +
                        "primary key (serNo));");
                
                alterTable.addBatch("update DatabaseVersion set version = 3.12");
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c,1);
                dbToVersion = "3.12";
            }
            
            if(dbToVersion.compareTo("3.12") == 0) {
                Statement alterTable = c.createStatement();
                
                // Step 3.12 to 3.13 adds SNMP state with default 0 and two nullable community
                // strings.
                alterTable.addBatch("alter table ApWideConfig add column snmpState smallint default 0");
                alterTable.addBatch("alter table ApWideConfig add column snmpRoCommunity varchar");
                alterTable.addBatch("alter table ApWideConfig add column snmpRwCommunity varchar");
                
                alterTable.addBatch("update DatabaseVersion set version = 3.13");
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c,1);
                dbToVersion = "3.13";
            }

            if(dbToVersion.compareTo("3.13") == 0) {
                Statement alterTable = c.createStatement();

                // Step 3.13 to 3.131 adds extMode to ApWideConfig. The three-decimal version
                // "3.131" only matches the next step because the strings are compared exactly, not
                // as numbers.
                alterTable.addBatch("alter table ApWideConfig add column extMode smallint NOT NULL default 0");

                alterTable.addBatch("update DatabaseVersion set version = 3.131");
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c,1);
                dbToVersion = "3.131";
            }

            if(dbToVersion.compareTo("3.131") == 0) {
                Statement alterTable = c.createStatement();

                // Step 3.131 to 3.14 adds node type and roaming mode, then creates the controller
                // tables. roamingMode has no default or NOT NULL, so existing rows hold null.
                alterTable.addBatch("alter table NodeMiscConfig add column nodeType smallint NOT NULL default 0");
                alterTable.addBatch("alter table MeshwideMiscConfig add column roamingMode smallint");
                alterTable.addBatch("create table ApControllerConfig (apSerialInt integer NOT NULL," +
                        "localIpAddr integer," +
                        "subNetMask integer," +
                        "gatewayIpAddr integer," +
                        "remoteIpAddr integer," +
                        "aesType smallint," +
                        "aesKey varchar," +
                        "apNodeType   smallint," +
                        "apRoamingMode   smallint," +
                        "dateTime timestamp DEFAULT(CURRENT_TIMESTAMP)," +
                        "primary key(apSerialInt));");
                alterTable.addBatch("create table GwControllerConfig (nodeIpAddr integer NOT NULL," +
                        "localIpAddr integer," +
                        "subNetMask integer," +
                        "gatewayIpAddr integer," +
                        "port smallint," +
                        "ctrlId integer," +
                        "ctrlIpAddr integer," +
                        "remoteIpAddr integer," +
                        "aesType smallint," +
                        "aesKey varchar," +
                        "tunnelName varchar," +
                        "dateTime timestamp DEFAULT(CURRENT_TIMESTAMP)," +
                        "primary key(nodeIpAddr));");
                // The neighbor tunnel table keys on (cUniqueId, ctrlId) and the gateway tunnel
                // table on (cUniqueId, meshId), so one controller holds one tunnel row per
                // neighbor controller or per mesh.
                alterTable.addBatch("create table ControllerNbrTunnelConfig (cUniqueId integer NOT NULL," +
                "localIpAddr integer," +
                "subNetMask integer," +
                "gatewayIpAddr integer," +
                "ctrlId integer," +
                "tunnelInterfaceId integer," +
                "remoteIpAddr integer," +
                "aesType smallint," +
                "aesKey varchar," +
                "tunnelName varchar," +
                "dateTime timestamp DEFAULT(CURRENT_TIMESTAMP)," +
                "primary key(cUniqueId, ctrlId));");
                alterTable.addBatch("create table ControllerGwTunnelConfig (cUniqueId integer NOT NULL," +
                "localIpAddr integer," +
                "subNetMask integer," +
                "gatewayIpAddr integer," +
                "meshId integer," +
                "tunnelInterfaceId integer," +
                "remoteIpAddr integer," +
                "aesType smallint," +
                "aesKey varchar," +
                "tunnelName varchar," +
                "dateTime timestamp DEFAULT(CURRENT_TIMESTAMP)," +
                "primary key(cUniqueId, meshId));");
                alterTable.addBatch("create table ControllerTunnelInfo (cUniqueId integer NOT NULL," +
                "localIpAddr integer," +
                "subNetMask integer," +
                "gatewayIpAddr integer," +
                "ctrlAesType smallint," +
                "ctrlAesKey varchar," +
                "gwaySrvAesType smallint,"+
                "gwaySrvAesKey varchar,"+
                "dateTime timestamp DEFAULT(CURRENT_TIMESTAMP)," +
                "primary key(cUniqueId));");
                alterTable.addBatch("create table ControllerApTunnelInfo (cUniqueId integer NOT NULL," +
                "localIpAddr integer," +
                "subNetMask integer," +
                "gatewayIpAddr integer," +
                "aesType smallint," +
                "aesKey varchar," +
                "controllerApOpMode integer,"+
                "dateTime timestamp DEFAULT(CURRENT_TIMESTAMP)," +
                "primary key(cUniqueId));");
                // MobileNodeEvents starts keyed by (nodeIpAddr, dateTime). The 3.16 step drops
                // this key and replaces it.
                alterTable.addBatch("create table MobileNodeEvents (nodeIpAddr integer NOT NULL," +
                "meshId integer," +
                "staticIpAddr integer," +
                "staticMeshId integer," +
                "attachType smallint," +
                "description varchar," +
                "dateTime timestamp DEFAULT(CURRENT_TIMESTAMP)," +
                "primary key(nodeIpAddr,dateTime));");
                alterTable.addBatch("create table ControllerUserMgmt (cUniqueId   integer     NOT NULL," +
                "gusername       varchar DEFAULT('guest')," +
                "gpassword       varchar," +
                "dateTime    timestamp   DEFAULT(CURRENT_TIMESTAMP)," +
                "primary key (cUniqueId));");
                alterTable.addBatch("create table ControllerSpecificInfo (cUniqueId integer     NOT NULL," +
                "ctrlIpAddr integer," +
                "ctrlIpMask integer," +
                "gatewayIpAddr integer," +
                "ctrlName varchar," +
                "ctrlSerialNo varchar," +
                "ctrlId integer," +
                "dateTime    timestamp   DEFAULT(CURRENT_TIMESTAMP)," +
                "primary key (cUniqueId));");
                alterTable.addBatch("create table ControllerMiscConfig (cUniqueId    integer NOT NULL," +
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
                "primary key (cUniqueId));");
                alterTable.addBatch("create table ControllerInfo (ipAddress integer NOT NULL," +
                        "cUniqueId integer NOT NULL," +
                        "ctrlId integer," +
                        "preload boolean," +
                        "writeToFile boolean," +
                        "username varchar," +
                        "password varchar," +
                        "macAddress varchar," +
                        "dateTime   timestamp   DEFAULT(CURRENT_TIMESTAMP)," +
                        "primary key (cUniqueId));");
                // FtCtrlEvents needs this sequence for its SerNo default, so the sequence comes
                // first.
                alterTable.addBatch(" CREATE SEQUENCE CtrlEventIndex_Seq;");
                alterTable.addBatch(" create table FtCtrlEvents (" +
                        "\tSerNo\t\tinteger\t\tDEFAULT nextval('CtrlEventIndex_Seq') NOT NULL," +
                        "\tctrlId\t\tinteger," +
                        "\tcUniqueId\tinteger,"+
                        "    serialNoStr     varchar,"+
                        "\tseverity\tinteger," +
                        "\tdate\t\tbigint," +
                        "\tfaultType\tinteger," +
                        "\tdescription\tvarchar," +
                        "\tprimary key (SerNo));");
                
                alterTable.addBatch("update DatabaseVersion set version = 3.14");
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c, 1);
                dbToVersion = "3.14";
            }
            
            if(dbToVersion.compareTo("3.14") == 0) {
                Statement alterTable = c.createStatement();
                
                // Step 3.14 to 3.15 adds vlanId to MeshwideMiscConfig, defaulting to 0.
                alterTable.addBatch("alter table MeshwideMiscConfig add column vlanId smallint NOT NULL default 0");
                alterTable.addBatch("update DatabaseVersion set version = 3.15");
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c, 1);
                dbToVersion = "3.15";
            }
            
            if(dbToVersion.compareTo("3.15") == 0) {
                Statement alterTable = c.createStatement();
                
                // Step 3.15 to 3.16 adds a nullable serialNo to ControllerInfo.
                alterTable.addBatch("alter table ControllerInfo add column serialNo varchar");
                alterTable.addBatch("update DatabaseVersion set version = 3.16");
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c, 1);
                dbToVersion = "3.16";
            }
            
            if(dbToVersion.compareTo("3.16") == 0) {
                Statement alterTable = c.createStatement();
                
                // Step 3.16 to 3.17 adds the columns before the key that uses them, and drops the
                // old key first because a table holds one primary key. MobileNodeEvents_pkey is
                // PostgreSQL's default constraint name for the key created in the 3.131 step, and
                // the unquoted name folds to the stored lower-case form.
                alterTable.addBatch("alter table MobileNodeEvents add column cUniqueId integer");
                alterTable.addBatch("alter table MobileNodeEvents add column eventTime timestamp");
                alterTable.addBatch("alter table MobileNodeEvents add column nodeName varchar");
                alterTable.addBatch("alter table MobileNodeEvents add column nodeSerialNo varchar");
                alterTable.addBatch("alter table MobileNodeEvents drop constraint MobileNodeEvents_pkey");
                alterTable.addBatch("alter table MobileNodeEvents add primary key (cUniqueId,nodeIpAddr,eventTime)");
                // One VLAN row per node is created here, keyed by nodeIpAddr alone.
                alterTable.addBatch(" create table MeshwideVlanConfig (nodeIpAddr\tinteger\tNOT NULL," +
                            "vlanId   smallint    NOT NULL, "+
                            "status   integer," +
                            "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP)," +
                            "primary key (nodeIpAddr));");
                alterTable.addBatch("update DatabaseVersion set version = 3.17");
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c, 1);
                dbToVersion = "3.17";
            }
            
            if(dbToVersion.compareTo("3.17") == 0) {
                Statement alterTable = c.createStatement();
                // Step 3.17 to 4.00 introduces per-interface radio tables. RadioConfig2 holds
                // bonded and unbonded channel lists per node, with array sizes that PostgreSQL
                // does not enforce.
                alterTable.addBatch(" create table RadioConfig2 (" +
                                    "\tnodeIpAddr\tinteger\t\tNOT NULL," +
                                    "\tbonded\t\tsmallint," +
                                    "\tprimaryNodeChannelAlloc\t\tinteger,"+
                                    "   synthesisLevel\tsmallint," +
                                    "\tnumNodeListChannelAlloc smallint,"+
                                    "\tperiodicity integer," +
                                    "   nodeListChannelAlloc\tinteger\tARRAY[16],"+
                                    "\tnumUnbondedRadioChan    smallint," +
                                    "\tunbondedRadioMode\tsmallint\tARRAY[6]," +
                                    "   unbondedRadioChan\tsmallint\tARRAY[6]," +
                                    "\tnumBondedRadioChan      smallint," +
                                    "\tbondedRadioMode         smallint\tARRAY[2]," +
                                    "\tbondedRadioChan         smallint\tARRAY[2]," +
                                    "\tdateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP)," +
                                    "\tprimary key (nodeIpAddr));");
                
                // Keyed by (nodeIpAddr, ifIndex). ifIndex defaults to 5, the same value the end of
                // this step writes into the old performance rows.
                alterTable.addBatch(" create table NodeSpecificRadioConfig2 (" +
                                    "\tnodeIpAddr\tinteger\t\tNOT NULL," +
                                    "\tifIndex         smallint        NOT NULL DEFAULT 5," +
                                    "\tradioMacAddr\t\tvarchar," +
                                    "   radioTxPower\t\tsmallint," +
                                    "\tradioSerialNum\t\tvarchar," +
                                    "   radioType               varchar," +
                                    "\tantennaDiversity        smallint," +
                                    "\tantType                 smallint," +
                                    "   radioRate               smallint," +
                                    "\tmanualOverrideRadioFlag     smallint," +
                                    "\tmanualOverrideRadioMode     smallint," +
                                    "\tmanualOverrideRadioChan     smallint," +
                                    "\tdateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP)," +
                                    "\tprimary key (nodeIpAddr, ifIndex));");
                // The old bounds table and all its rows are removed and rebuilt with ifIndex in
                // the key, so bounds are stored per radio interface from here on.
                alterTable.addBatch("drop table RegionSpecificRadioBounds");
                
                alterTable.addBatch(" create table RegionSpecificRadioBounds (" +
                                    "\tnodeIpAddr\tinteger\t\tNOT NULL," +
                                    "\tifIndex         smallint        NOT NULL DEFAULT 5," +
                                    "\tnumProtocols\tsmallint," +
                                    "   protocols\tsmallint\tARRAY[3]," +
                                    "\tnumChannels\tsmallint\tARRAY[3]," +
                                    "   channels\tsmallint\tARRAY[192]," +
                                    "\tchannelMaxPower\tsmallint\tARRAY[192]," +
                                    "\tchannelMinPower\tsmallint\tARRAY[192]," +
                                    "   boundsFlag\tsmallint\tARRAY[192]," +
                                    "\tdateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP)," +
                                    "\tprimary key (nodeIpAddr, ifIndex));");
                
                // Drop and recreate discard every existing link-elimination row. The new key adds
                // both interface indexes, each defaulting to 5.
                alterTable.addBatch("drop table LinkEiliminationConfig");
                alterTable.addBatch("create table LinkEiliminationConfig" +
                            " (nodeIpAddr\tinteger\t\tNOT NULL," +
                            "lifIndex\tsmallint\t\tNOT NULL DEFAULT 5,"+
                            "rifIndex\tsmallint\t\tNOT NULL DEFAULT 5,"+
                            "neighborIpAddr\t\tinteger\tNOT NULL," +
                            "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP)," +
                            "primary key (nodeIpAddr, neighborIpAddr, lifIndex, rifIndex));");
                
                // NodeCapability is dropped without replacement in this step, and its rows are
                // lost.
                alterTable.addBatch("drop table NodeCapability");

                // The version update sits in the middle of the batch. The statements after it do
                // not read DatabaseVersion, so its position changes nothing about what they do.
                alterTable.addBatch("update DatabaseVersion set version = 4.00");
                
                // NodeEthernetConfig is rebuilt: earlier rows and any columns added by past steps
                // are gone, and range returns as a fresh column defaulting to 0.
                alterTable.addBatch("drop table NodeEthernetConfig");
                alterTable.addBatch("create table NodeEthernetConfig (nodeIpAddr\tinteger\t\tNOT NULL," +
                                    "qosType\tsmallint," +
                                    "macAddr      varchar         Array[4]," +
                                    "range        integer         NOT NULL DEFAULT 0," +
                                    "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP)," +
                                    "primary key (nodeIpAddr));");
                
                // Every existing row in both performance tables gets ifIndex 5, matching the
                // default of 5 used by the per-interface tables created above.
                alterTable.addBatch("update RadioPerf set ifIndex = 5");
                alterTable.addBatch("update NodeToNodePerformance set ifIndex = 5");
                
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c,1);
                dbToVersion = "4.00";
            }
            
            if(dbToVersion.compareTo("4.00") == 0) {
                Statement alterTable = c.createStatement();
                // Step 4.00 to 4.01 creates a per-interface VLAN setting table and a per-interface
                // VLAN list keyed by (nodeIpAddr, ifIndex, vlanId).
                alterTable.addBatch(" create table GeminiVlanConfig (" +
                                    "\tnodeIpAddr\tinteger\t\tNOT NULL," +
                                    "\tifIndex\t\tsmallint        NOT NULL,"+ 
                                    "   pvid\tsmallint," +
                                    "\ttagged smallint," +
                                    "\tdateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP)," +
                                    "\tprimary key (nodeIpAddr, ifIndex));");
                alterTable.addBatch(" create table GeminiVlanInfo (" +
                                    "\tnodeIpAddr\tinteger\t\tNOT NULL," +
                                    "\tifIndex         smallint        NOT NULL," +
                                    "   vlanId\t\tsmallint        NOT NULL," +
                                    "\tvlanState\tsmallint," +
                                    "\tdateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP)," +
                                    "\tprimary key (nodeIpAddr, ifIndex, vlanId));");
                alterTable.addBatch("update DatabaseVersion set version = 4.01");
                
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c,1);
                dbToVersion = "4.01";
            }
            
            if(dbToVersion.compareTo("4.01") == 0) {
                Statement alterTable = c.createStatement();
                
                // Step 4.01 to 4.02 extends ControllerSpecificInfo with nullable management VLAN
                // and group fields. The last alter in the batch needs RadioConfig2, which exists
                // only after the 4.00 step.
                alterTable.addBatch("alter table ControllerSpecificInfo add column ctrlMgmtVlanTag integer");
                alterTable.addBatch("alter table ControllerSpecificInfo add column ctrlMgmtVlanState smallint");
                alterTable.addBatch("alter table ControllerSpecificInfo add column ctrlGroupName varchar");
                alterTable.addBatch(" create table NeighborMeshInfo (cUniqueId integer NOT NULL," +
                                    "meshId integer," +
                                    "homeMeshId integer," +
                                    "dateTime   timestamp   DEFAULT(CURRENT_TIMESTAMP)," +
                                    "dfsEnable  smallint NOT NULL default 0,"+
                                    "primary key (cUniqueId,meshId,homeMeshId));");
                
                alterTable.addBatch("update DatabaseVersion set version = 4.02");
        
                // These two alters come after the version update in the batch but still run in
                // this step, before executeBatch returns.
                alterTable.addBatch("alter table MeshwideMiscConfig add column dfsEnabled smallint NOT NULL DEFAULT 0");
                alterTable.addBatch("alter table RadioConfig2 add column caRecoveryEnable smallint NOT NULL DEFAULT(0)");

                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c,1);
                dbToVersion = "4.02";
            }
            
            if(dbToVersion.compareTo("4.02") == 0) {
                Statement alterTable = c.createStatement();
                
                // Step 4.02 to 4.03 adds a nullable mobilityDomain text to MeshwideMiscConfig.
                alterTable.addBatch("alter table MeshwideMiscConfig add column mobilityDomain varchar");

                alterTable.addBatch("update DatabaseVersion set version = 4.03");

                alterTable.executeBatch();
                DbConnectionMgr.endDbTransaction(c,1);
                dbToVersion = "4.03";
            }

            if(dbToVersion.compareTo("4.03") == 0) {
                Statement alterTable = c.createStatement();
                
                // Step 4.03 to 4.04 adds a reserved DFS channel count, defaulting to 0, and a
                // nullable list of channels.
                alterTable.addBatch("alter table MeshwideMiscConfig add column numReservedDfsChans smallint NOT NULL default 0");
                alterTable.addBatch("alter table MeshwideMiscConfig add column reservedDfsChans smallint ARRAY[16]");
                
                alterTable.addBatch("update DatabaseVersion set version = 4.04");

                alterTable.executeBatch();
                DbConnectionMgr.endDbTransaction(c,1);
                dbToVersion = "4.04";
            }

            if(dbToVersion.compareTo("4.04") == 0) {
                Statement alterTable = c.createStatement();
                
                // Step 4.04 to 4.05 records station mobility per controller, keyed by (cUniqueId,
                // eventtime), so two events for one controller at the same instant collide.
                alterTable.addBatch("create table ApStationMobilityHistory (cUniqueId           integer NOT NULL," +
                                    "eventtime           timestamp NOT NULL," +
                                    "apManagementIp      integer," +
                                    "stationMacAddress   varchar," +
                                    "bssid               bigint," +
                                    "homebssid           bigint," +
                                    "homeForeignStatus   integer," +
                                    "dateTime timestamp DEFAULT(CURRENT_TIMESTAMP)," +
                                    "primary key (cUniqueId, eventtime));");

                alterTable.addBatch("update DatabaseVersion set version = 4.05");

                alterTable.executeBatch();
                DbConnectionMgr.endDbTransaction(c,1);
                dbToVersion = "4.05";
            }
            if(dbToVersion.compareTo("4.05") == 0) {
                Statement alterTable = c.createStatement();
                
                // Step 4.05 to 4.06 lists scan channels per node, each mode and channel pair at
                // most once.
                alterTable.addBatch("create table MeshwideMobileScanList (nodeIpAddr           integer NOT NULL," +
                                    "mode         smallint NOT NULL," +
                                    "channel      smallint NOT NULL," +
                                    "dateTime timestamp DEFAULT(CURRENT_TIMESTAMP)," +
                                    "primary key (nodeIpAddr, mode, channel));");

                alterTable.addBatch("update DatabaseVersion set version = 4.06");

                alterTable.executeBatch();
                DbConnectionMgr.endDbTransaction(c,1);
                dbToVersion = "4.06";
            }
            if(dbToVersion.compareTo("4.06") == 0) {
                Statement alterTable = c.createStatement();
                
                // Step 4.06 to 4.07 adds a nullable mobilityPassPhrase to MeshwideMiscConfig.
                alterTable.addBatch("alter table MeshwideMiscConfig add column mobilityPassPhrase varchar");

                alterTable.addBatch("update DatabaseVersion set version = 4.07");

                alterTable.executeBatch();
                DbConnectionMgr.endDbTransaction(c,1);
                dbToVersion = "4.07";
            }
            if(dbToVersion.compareTo("4.07") == 0) {
                Statement alterTable = c.createStatement();
                
                // Step 4.07 to 4.08 adds interop to MeshwideMiscConfig, defaulting to 0.
                alterTable.addBatch("alter table MeshwideMiscConfig add column interop smallint NOT NULL default 0");

                alterTable.addBatch("update DatabaseVersion set version = 4.08");

                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c,1);
                dbToVersion = "4.08";
            }
            if(dbToVersion.compareTo("4.08") == 0) {
                Statement alterTable = c.createStatement();
                
                // Step 4.08 to 4.09 creates controller interface and tunnel statistics tables,
                // each after the sequence that feeds its SerNo default.
                alterTable.addBatch("CREATE SEQUENCE ControllerIntfStats_SerNo_seq;");
                alterTable.addBatch("create table ControllerIntfStats ( SerNo integer DEFAULT nextval('ControllerIntfStats_SerNo_seq') NOT NULL, " +
                                    "cUniqueId  integer NOT NULL, " +
                                    "intfId integer, " +  
                                    "txpkts bigint, " +
                                    "txbytes bigint, " +
                                    "txdrppkts integer, " +
                                    "rxpkts bigint, " +
                                    "rxbytes bigint, " +
                                    "rxdrppkts integer, " +
                                    "rxerrors integer, " +
                                    "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), " +
                                    "primary key (SerNo) );");
                
                
                alterTable.addBatch("CREATE SEQUENCE ControllerTunnelStats_SerNo_seq;");
                alterTable.addBatch("create table ControllerTunnelStats ( SerNo integer DEFAULT nextval('ControllerTunnelStats_SerNo_seq') NOT NULL, " +
                                    "cUniqueId  integer NOT NULL, " +
                                    "remoteIpAddress integer, " +
                                    "tunneltxpkts bigint, " +
                                    "tunneltxbytes bigint, " +
                                    "tunneltxdrppkts integer, " +
                                    "tunnelrxpkts bigint, " +
                                    "tunnelrxbytes bigint, " +
                                    "tunnelrxdrppkts integer, " +
                                    "tunnelrxerrors integer, " +
                                    "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), " +
                                    "primary key (SerNo) );");
                
                alterTable.addBatch("update DatabaseVersion set version = 4.09");
                
                alterTable.executeBatch();
                DbConnectionMgr.endDbTransaction(c,1);
                dbToVersion = "4.09";
            }
            if(dbToVersion.compareTo("4.09") == 0) {
                Statement alterTable = c.createStatement();
                
                // Step 4.09 to 4.10 adds serialNo and upTime to the four AP statistics tables from
                // the 3.11 step, all defaulting to 0 so existing rows satisfy NOT NULL.
                alterTable.addBatch("alter table StaStats add column serialNo integer NOT NULL default 0");
                alterTable.addBatch("alter table ApRadioPerf add column serialNo integer NOT NULL default 0");
                alterTable.addBatch("alter table ApEthPerf add column serialNo integer NOT NULL default 0");
                alterTable.addBatch("alter table ApVapPerf add column serialNo integer NOT NULL default 0");
                
                alterTable.addBatch("alter table StaStats add column upTime bigint NOT NULL default 0");
                alterTable.addBatch("alter table ApRadioPerf add column upTime bigint NOT NULL default 0");
                alterTable.addBatch("alter table ApEthPerf add column upTime bigint NOT NULL default 0");
                alterTable.addBatch("alter table ApVapPerf add column upTime bigint NOT NULL default 0");
                
                alterTable.addBatch("update DatabaseVersion set version = 4.10");
                
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c,1);
                dbToVersion = "4.10";
            }
            if(dbToVersion.compareTo("4.10") == 0) {
                Statement alterTable = c.createStatement();
                
                // Step 4.10 to 4.11 alters VlanTrunk, which no step here creates, so the table
                // must already be present or the batch fails. Existing rows get nativeVlanId 1.
                alterTable.addBatch("alter table VlanTrunk add column nativeVlanId smallint NOT NULL DEFAULT 1");
                
                alterTable.addBatch("update DatabaseVersion set version = 4.11");
                
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c,1);
                dbToVersion = "4.11";
            }

            if(dbToVersion.compareTo("4.11") == 0) {

                Statement alterTable = c.createStatement();

                // Step 4.11 to 4.11.1 creates the linear group tables. The 4.20 step holds an
                // identical copy of these definitions, so a change here has to be repeated there.
                alterTable.addBatch("create table LinearGroupConfig ( " +
                        "nodeIpAddr integer NOT NULL, " +
                        "state integer NOT NULL, " +
                        "gwiIndex integer, " +
                        "gwiCount integer, " +
                        "groupName varchar, " +
                        "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), " +
                        "primary key (nodeIpAddr) );");

                alterTable.addBatch("create table LinearGwiIpAddrList ( " +
                        "nodeIpAddr integer NOT NULL, " +
                        "index integer NOT NULL, " +
                        "gwiIpAddress integer, " +
                        "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), " +
                        "primary key (nodeIpAddr, index) );");

                // '4.11.1' is quoted because it is not a valid numeric literal, while the other
                // updates write bare numbers.
                alterTable.addBatch("update DatabaseVersion set version = '4.11.1'");
                
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c,1);
                dbToVersion = "4.11.1";
                // Recording this lets the 4.20 step skip its own create of the linear tables when
                // they were made earlier in this call.
                linearToVersion = "4.11.1";
            }

            if(dbToVersion.compareTo("4.11.1") == 0) {
                Statement alterTable = c.createStatement();
                // Step 4.11.1 to 4.12 creates the CPE tables, each keyed by the integer CPE
                // serial, and an AP-to-CPE map keyed by (apSerialInt, cpeSerialInt).
                alterTable.addBatch("create table CpePreConfigParam ( " +
                    "cpeSerialInt        integer\tNOT NULL, " +
                    "lanIpAddr           integer, " +
                    "lanDhcpServerState  smallint, " +
                    "lanPoolStartAddr    integer, " +
                    "lanPoolEndAddr      integer, " +
                    "wanIpAddr           integer, " +
                    "wanIpMask           integer, " +
                    "wanIpGateway        integer, " +
                    "wanDhcpClientEnable smallint, " +
                    "dhcpRenewalTime     integer, " +
                    "dnsPrimary          integer, " +
                    "dnsSecondary        integer, " +
                    "natState            smallint, " +
                    "natIpAddr           integer, " +
                    "radioMode           smallint, " +
                    "radioChan           smallint, " +
                    "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), " +
                    "primary key (cpeSerialInt) );");

                alterTable.addBatch("CREATE SEQUENCE CpeDiagPerf_SerNo_seq;");
                // The diagnostics table takes SerNo from the sequence created just before it. Its
                // three neighbor arrays are meant to be read index by index.
                alterTable.addBatch("create table CpeDiagPerf ( " +
                        "SerNo integer DEFAULT nextval('CpeDiagPerf_SerNo_seq') NOT NULL, " +
                        "cpeSerialInt  integer NOT NULL, " +
                        "numAps  \tsmallint, " +
                        "rxBytes         bigint, " +
                        "txBytes         bigint, " +
                        "rxFrames        integer, " +
                        "txFrames        integer, " +
                        "rssiAssociatedAp    smallint, " +
                        "rxErrors        integer, " +
                        "txErrors        integer, " +
                        "dataRate        smallint, " +
                        "neighborApMacAddr\tbigint\tARRAY[10], " +
                        "neighborApRssi\tsmallint\tARRAY[10], " +
                        "neighborApChannel       smallint\tARRAY[10], " +
                        "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), " +
                        "primary key (SerNo) );");

                alterTable.addBatch("create table CpeVapConfig ( " +
                    "cpeSerialInt      integer\tNOT NULL, " +
                    "SSID              varchar, " +
                    "opRate            integer, " +
                    "fragThreshold     smallint, " +
                    "rtsThreshold      smallint, " +
                    "agingInterval     integer, " +
                    "superG            smallint, " +
                    "range             integer, " +
                    "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), " +
                    "primary key (cpeSerialInt) );");

                alterTable.addBatch("create table CpeSecurityConfig ( " +
                    "cpeSerialInt      integer\tNOT NULL, " +
                    "keyInputType      smallint, " +
                    "authType          smallint, " +
                    " cipherSetting     smallint, " +
                    "encryptionSetting smallint, " +
                    "encryptionKey1    varchar, " +
                    "encryptionKey2    varchar, " +
                    "encryptionKey3    varchar, " +
                    "encryptionKey4    varchar, " +
                    "passPhrase        varchar, " +
                    "defaultKeyId      smallint, " +
                    "eapType           integer, " +
                    "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), " +
                    "primary key (cpeSerialInt) );");

                alterTable.addBatch("create table ApCpeConfig ( " +
                    "apSerialInt       integer\tNOT NULL, " +
                    "cpeSerialInt      integer\tNOT NULL, " +
                    "cpeSerialStr      varchar       NOT NULL, " +
                    "priority          smallint, " +
                    "apCpeSlaUploadRate        smallint, " +
                    "apCpeSlaDownloadRate      smallint, " +
                    " apCpeSlaGuaranteeType     smallint, " +
                    "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), " +
                    "primary key (apSerialInt, cpeSerialInt) );");

                // apSerialInt is added to StaStats as a nullable integer with no default, so rows
                // written before this step hold null.
                alterTable.addBatch("alter table StaStats add column apSerialInt integer");

                alterTable.addBatch("update DatabaseVersion set version = 4.12");

                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c,1);
                dbToVersion = "4.12";
            }
            if(dbToVersion.compareTo("4.12") == 0) {
                Statement alterTable = c.createStatement();

                // Step 4.12 to 4.13 creates CPE inventory, settings, user and event tables, and
                // adds vapCpeState to VapConfig, defaulting to 0.
                alterTable.addBatch("create table CpeInfo ( " +
                    "cpeSerial           integer\tNOT NULL, " +
                    "cpeProdId           integer, " +
                    "cpeName             varchar, " +
                    "cpeIpAddress        integer, " +
                    "preload             boolean, " +
                    "standAloneCpe       boolean, " +
                    "writeToFile         boolean, " +
                    "username            varchar, " +
                    "password            varchar, " +
                    "macAddress          bigint, " +
                    "cpeSerialStr        varchar, " +
                    "searchField1        varchar, " +
                    "searchField2        varchar, " +
                    "searchField3        varchar, " +
                    "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), " +
                    "primary key (cpeSerial) );");

                alterTable.addBatch("create table CpeMiscConfig ( " +
                    "cpeSerialInt\tinteger\tNOT NULL, " +
                    "swVersion     \tvarchar, " +
                    "hwVersion         varchar, " +
                    "radioMacAddr      varchar, " +
                    "ethMacAddr        varchar, " +
                    "tlvVersion \tinteger, " +
                    " nodeMemSize \tinteger, " +
                    " nodeFlashSize \tinteger, " +
                    " intModelNo \tinteger, " +
                    " modelNo           varchar, " +
                    " prodSubId \tinteger, " +
                    " bootVer           varchar, " +
                    "lastSetConfigTime bigint DEFAULT 0, " +
                    "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), " +
                    "primary key (cpeSerialInt));");

                alterTable.addBatch("create table CpeUserManagement " +
                    "(cpeSerialInt\tinteger\t\tNOT NULL," +
                    "username\tvarchar\tDEFAULT('admin')," +
                    "password\tvarchar DEFAULT('password_placeholder')," +
                    "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP)," +
                    "primary key (cpeSerialInt));");

                // FtCpeEvents needs this sequence for its SerNo default. Like the AP and
                // controller event tables, date is a bigint here.
                alterTable.addBatch("CREATE SEQUENCE CpeEventIndex_Seq;");
                alterTable.addBatch("create table FtCpeEvents ( " +
                    "SerNo       integer     DEFAULT nextval('CpeEventIndex_Seq') NOT NULL, " +
                    "cpeSerial   integer, " +
                    "serialNoStr     varchar, " +
                    "severity    integer, " +
                    "date        bigint, " +
                    "faultType   integer, " +
                    "description varchar, " +
                    "primary key (SerNo) );");

                alterTable.addBatch("alter table VapConfig add column vapCpeState smallint NOT NULL default 0");

                alterTable.addBatch("update DatabaseVersion set version = 4.13");

                alterTable.executeBatch();
                alterTable.close();
                // The SQL script runs after the batch on the same connection c and before
                // endDbTransaction, so its work belongs to the 4.13 step. If it throws, the catch
                // below handles it and dbToVersion stays at "4.12".
                SqlScript.executeSqlScript(c, "policyMgrCreate.sql");
                DbConnectionMgr.endDbTransaction(c, 1);
                dbToVersion = "4.13";
            }

            if(dbToVersion.compareTo("4.13") == 0) {
                Statement alterTable = c.createStatement();

                // Step 4.13 to 4.14 creates CPE common parameters and a MAC filter list keyed by
                // (cpeSerialInt, macAddress), so a MAC is listed at most once per CPE.
                alterTable.addBatch("create table CpeCommonParam ( " +
                    "cpeSerialInt   integer NOT NULL, " +
                    "autoOrPreConfig    smallint, " +
                    "cpeQueryField1     varchar, " +
                    "cpeQueryField2     varchar, " +
                    "cpeQueryField3     varchar, " +
                    "transmitPowerOverrideMode smallint, " +
                    "transmitPowerOverride smallint, " +
                    "macFilterType     smallint, " +
                    "antennaDiversity  smallint, " +
                    "cpeNodeName       varchar, " +
                    "txRate    integer, " +
                    "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), " +
                    "primary key (cpeSerialInt) );");

                alterTable.addBatch("create table CpeMacFilter ( " +
                    "cpeSerialInt   integer NOT NULL, " +
                    "macAddress     bigInt, " +
                    "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), " +
                    "primary key (cpeSerialInt, macAddress) );");

                alterTable.addBatch("alter table ControllerMiscConfig add column channelAllocEnable smallint");
                // PingResults and IperfResults each take SerNo from a sequence created just before
                // them. Addresses and serials are stored as text, and loss, round-trip times and
                // throughput as real.
                alterTable.addBatch("CREATE SEQUENCE PingResults_SerNo_seq");
                alterTable.addBatch("create table PingResults ( " +
                    "SerNo   \tinteger\t\tDEFAULT nextval('PingResults_SerNo_seq') NOT NULL, " +
                    "fromIpAddr\tvarchar,toIpAddr\tvarchar,txPkts  \tinteger,rxPkts  \tinteger,loss    \treal,roundTripMin\treal,roundTripAvg\treal,roundTripMax\treal,fromSerial      varchar,toSerial        varchar, " +
                    "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), " +
                    "primary key (SerNo) );");

                alterTable.addBatch("CREATE SEQUENCE IperfResults_SerNo_seq");
                alterTable.addBatch("create table IperfResults ( " +
                    "SerNo   \tinteger\t\tDEFAULT nextval('IperfResults_SerNo_seq') NOT NULL, " +
                    "fromIpAddr1\tvarchar,toIpAddr1\tvarchar,fromIpAddr2  \tvarchar,toIpAddr2  \tvarchar,protocol1    \tvarchar,protocol2\tvarchar,thruput1\treal,thruput2\treal,fromSerial1      varchar,toSerial1        varchar,fromSerial2      varchar,toSerial2        varchar,testType1        integer,testType2        integer, " +
                    "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), " +
                    "primary key (SerNo) );");

                // proxyArpState is added to ApWideConfig, defaulting to 0.
                alterTable.addBatch("alter table ApWideConfig add column proxyArpState smallint NOT NULL default 0");

                alterTable.addBatch("update DatabaseVersion set version = 4.14");

                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c, 1);
                dbToVersion = "4.14";
            }

            if(dbToVersion.compareTo("4.14") == 0) {
                Statement alterTable = c.createStatement();

                // Step 4.14 to 4.15 adds a nullable lanIpMask to CpePreConfigParam.
                alterTable.addBatch("alter table CpePreConfigParam add column lanIpMask integer");

                alterTable.addBatch("update DatabaseVersion set version = 4.15");

                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c, 1);
                dbToVersion = "4.15";
            }
            if(dbToVersion.compareTo("4.15") == 0) {
                Statement alterTable = c.createStatement();

                // Step 4.15 to 4.16 adds a nullable RADIUS accounting port and three DNS fields
                // defaulting to 0, then creates URL redirection per AP and VAP.
                alterTable.addBatch("alter table VapRadiusConfig add column radiusAcctPort integer");
                alterTable.addBatch("alter table ApWideConfig add column primaryDnsIp integer NOT NULL default 0");
                alterTable.addBatch("alter table ApWideConfig add column secondaryDnsIp integer NOT NULL default 0");
                alterTable.addBatch("alter table ApWideConfig add column dnsMode smallint NOT NULL default 0");

                alterTable.addBatch("create table UrlRedirection ( " +
                    "apSerialInt       integer NOT NULL, " +
                    "vapName           varchar, " +
                    "homePageUrl       varchar, " +
                    "numDnsNameUrl     smallint, " +
                    "dnsNameUrl        varchar ARRAY[4], " +
                    "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), " +
                    "primary key (apSerialInt,vapName) );");

                alterTable.addBatch("update DatabaseVersion set version = 4.16");

                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c, 1);
                dbToVersion = "4.16";
            }
            if(dbToVersion.compareTo("4.16") == 0) {
                Statement alterTable = c.createStatement();

                // Step 4.16 to 4.17 adds mdpMode to NodeMiscConfig, defaulting to 0.
                alterTable.addBatch("alter table NodeMiscConfig add column mdpMode smallint NOT NULL DEFAULT 0");

                alterTable.addBatch("update DatabaseVersion set version = 4.17");

                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c, 1);
                dbToVersion = "4.17";
            }
            
            if(dbToVersion.compareTo("4.17") == 0) {
                Statement alterTable = c.createStatement();

                // Step 4.17 to 4.18 extends UrlRedirection from the 4.15 step with a nullable
                // loginSuccessUrl.
                alterTable.addBatch("alter table UrlRedirection add column loginSuccessUrl varchar");
                
                alterTable.addBatch("update DatabaseVersion set version = 4.18");
                
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c, 1);
                dbToVersion = "4.18";
            }
            if(dbToVersion.compareTo("4.18") == 0) {
                Statement alterTable = c.createStatement();
                
                // Step 4.18 to 4.19 adds a nullable countryCode to CpeMiscConfig.
                alterTable.addBatch("alter table CpeMiscConfig add column countryCode smallint");
                
                alterTable.addBatch("update DatabaseVersion set version = 4.19");
                
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c, 1);
                dbToVersion = "4.19";
            }
            if(dbToVersion.compareTo("4.19") == 0) {
                Statement alterTable = c.createStatement();
                
                // Step 4.19 to 4.20 creates the policy event table after its sequence. Here date
                // is varchar, while the other event tables hold it as bigint, so code reading
                // events cannot assume one type across them.
                alterTable.addBatch("CREATE SEQUENCE PolicyEventIndex_Seq;");
                alterTable.addBatch("create table FtPolicyEvents (" +
                                    "SerNo integer DEFAULT nextval('PolicyEventIndex_Seq') NOT NULL," +
                                    "mac\tbigint," +
                                    "apSerial integer," +
                                    "date\t varchar," +
                                    " policyName varchar," +
                                    "alarmState integer," +
                                    "primary key (SerNo) );");

                alterTable.addBatch("update DatabaseVersion set version = 4.20");
                
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c, 1);
                dbToVersion = "4.20";
            }
            if(dbToVersion.compareTo("4.20") == 0) {
                Statement alterTable = c.createStatement();
                // Step 4.20 to 4.21 adds the version update first. It runs at the head of the
                // batch, before the table creates that follow.
                alterTable.addBatch("update DatabaseVersion set version = 4.21");
                
                // The linear tables exist already when the 4.11 step ran in this upgrade or in an earlier one
                if(linearToVersion.compareTo("4.11.1") != 0 && !tableExists(c, "lineargroupconfig")) {
                    // These definitions match the 4.11 step's exactly, so both places produce the
                    // same tables whichever route a database took.
                    alterTable.addBatch("create table LinearGroupConfig ( " +
                        "nodeIpAddr integer NOT NULL, " +
                        "state integer NOT NULL, " +
                        "gwiIndex integer, " +
                        "gwiCount integer, " +
                        "groupName varchar, " +
                        "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), " +
                        "primary key (nodeIpAddr) );");

                    alterTable.addBatch("create table LinearGwiIpAddrList ( " +
                        "nodeIpAddr integer NOT NULL, " +
                        "index integer NOT NULL, " +
                        "gwiIpAddress integer, " +
                        "dateTime\ttimestamp\tDEFAULT(CURRENT_TIMESTAMP), " +
                        "primary key (nodeIpAddr, index) );");
                }

                // radacct takes RadAcctId from this sequence. Its VARCHAR lengths are enforced by
                // the server, unlike the array sizes above, and the INET columns accept only valid
                // IP addresses.
                alterTable.addBatch("CREATE SEQUENCE radaccnt_seq_id;");
                alterTable.addBatch("CREATE TABLE radacct ( "+
                        "RadAcctId\t\tinteger DEFAULT nextval('radaccnt_seq_id') NOT NULL, "+
                        "AcctSessionId\t\tVARCHAR(32) NOT NULL, "+
                        "AcctUniqueId\t\tVARCHAR(32) NOT NULL, "+
                        "UserName\t\tVARCHAR(253), "+
                        "Realm\t\t\tVARCHAR(64), "+
                        "NASIPAddress\t\tINET NOT NULL, "+
                        "NASPortId\t\tVARCHAR(15), "+
                        "NASPortType\t\tVARCHAR(32), "+
                        "AcctStartTime\t\tTIMESTAMP with time zone, "+
                        "AcctStopTime\t\tTIMESTAMP with time zone, "+
                        "AcctSessionTime\t\tBIGINT, "+
                        "AcctAuthentic\t\tVARCHAR(32), "+
                        "ConnectInfo_start\tVARCHAR(50), "+
                        "ConnectInfo_stop\tVARCHAR(50), "+
                        "AcctInputOctets\t\tBIGINT, "+
                        "AcctOutputOctets\tBIGINT, "+
                        "CalledStationId\t\tVARCHAR(50), "+
                        "CallingStationId\tVARCHAR(50), "+
                        "AcctTerminateCause\tVARCHAR(32), "+
                        "ServiceType\t\tVARCHAR(32), "+
                        "FramedProtocol\t\tVARCHAR(32), "+
                        "FramedIPAddress\t\tINET, "+
                        "AcctStartDelay\t\tBIGINT, "+
                        "AcctStopDelay\t\tBIGINT, "+
                        "primary key(RadAcctId) );");
                // The index on UserName lets lookups by user name avoid a full scan of radacct.
                alterTable.addBatch("create index radacct_UserName on radacct (UserName);");
                
                // The disassociation policy and policy action tables each keep one row per name,
                // through their primary keys.
                alterTable.addBatch("CREATE TABLE DisassocPolicyTable ( "+
                        "policyName\tVARCHAR(64) NOT NULL, "+
                        "policyType\tsmallint, "+
                        "policyValue\tint4, "+
                        "monitoringTime\tint4, "+
                        "primary key(policyName) );");                
               
                alterTable.addBatch("CREATE TABLE PolicyActionTable ( "+
                        "actionName\tVARCHAR(64) NOT NULL, "+
                        "action\tsmallint, "+
                        "alarmEnable\tsmallint, "+
                        "primary key(actionName) );");
                       
                alterTable.executeBatch();
                alterTable.close();
                DbConnectionMgr.endDbTransaction(c, 1);
                dbToVersion = "4.21";
            }
        } catch (Exception ex) {
            // Every failure is logged first, whichever statement or call raised it.
            Debug.error(ex);
            // A batch failure's own message can be general. getNextException returns the
            // SQLException chained to it, which can carry the server's error for the statement
            // that failed, so it is logged as well.
            if(ex instanceof BatchUpdateException) {
                BatchUpdateException bex = (BatchUpdateException)ex;
                Debug.error(bex.getNextException());
            }
           
            // The exception is rethrown wrapped with its message and cause. Steps whose
            // endDbTransaction already ran are not undone by this method, and the in-memory
            // version is dropped with the stack frame.
            throw new NmsException(ex.getMessage(), ex);
        }
    }
    
    /**
     * Looks up a table by name through the JDBC metadata with no catalog or schema filter, so a
     * match in any visible schema counts. Callers pass the lower-case name, because PostgreSQL
     * stores unquoted names folded to lower case and getTables matches the pattern as given. The
     * name holds no '_' or '%', so it is not treated as a wildcard pattern.
     */
    private static boolean tableExists(Connection c, String name) throws SQLException {
        ResultSet tables = c.getMetaData().getTables(null, null, name, null);
        // The result is true when the metadata query returns at least one row. The result set is
        // closed before returning the flag.
        boolean found = tables.next();
        tables.close();
        return found;
    }

    /**
     * Runs the upgrade as a standalone program: it enables database use so upgradeDatabase does
     * not return early, opens the connection pool, upgrades, then clears the flag and closes the
     * pool. Any exception, including the NmsException from the upgrade, is logged here, and the
     * calls after the failing one are not made.
     */
    public static void main(String[] args) {
        try {
            System.out.println("started upgrade");
            DbConnectionMgr.setUseDbFlag(true);
            // The pool has to be initialized before upgradeDatabase, which takes its connection
            // from DbConnectionMgr.beginDbTransaction.
            DbConnectionMgr.initializeDatabaseConnections(true);
            upgradeDatabase();
            DbConnectionMgr.setUseDbFlag(false);
            DbConnectionMgr.closeDbConnectionPool();
            System.out.println("finished upgrade");
        } catch(Exception e) {
            Debug.error(e);
        }
    }
}
