/*
 * Reads the schema version from the DatabaseVersion table and, only when it is exactly 4.21, drops
 * a set of tables, sequences, columns and an index in one batch, then records the version as 4.07.
 * Both steps take a pool connection through DbConnectionMgr.beginDbTransaction and commit it with
 * endDbTransaction, action 1. main is a standalone entry point that turns database use on, opens
 * the pool, runs the downgrade, then clears the flag and calls closeDbConnectionPool.
 */
package com.renrator.nms.database;

import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

public class DbDowngradeMgr {

	public static synchronized void downgradeDatabase() throws NmsException{
		// Returns at once when database use is off, for example in HotView Lite mode, where
		// initialization leaves the flag false.
		if(!DbConnectionMgr.isUseDbFlag())
			return;
        // Stays "0.0" if the table has no rows, so the downgrade branch is not taken; with several
        // rows the last one read wins.
        String fromValue = "0.0";
        String downgradeTarget = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try{
            Connection connection = DbConnectionMgr.beginDbTransaction();
            pstmt = connection.prepareStatement("select version from DatabaseVersion",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
            rs = pstmt.executeQuery();
            while(rs.next()){
                fromValue = rs.getString("version");
            }
            rs.close();
            pstmt.close();
            // Committing releases the read connection back to the pool before a second one is
            // taken into the same variable.
            DbConnectionMgr.endDbTransaction(connection, 1);
            // Any other version, including the "0.0" default, leaves the schema untouched and the
            // method returns normally.
            if(fromValue.compareTo("4.21") == 0){
                connection = DbConnectionMgr.beginDbTransaction();
                Statement stmt = connection.createStatement();
                stmt.addBatch("alter table MeshwideMiscConfig drop column interop");
                stmt.addBatch("drop table ControllerIntfStats;");
                stmt.addBatch("drop SEQUENCE ControllerIntfStats_SerNo_seq");
                stmt.addBatch("drop table ControllerTunnelStats;");
                stmt.addBatch("drop SEQUENCE ControllerTunnelStats_SerNo_seq");
                stmt.addBatch("alter table StaStats drop column serialNo");
                stmt.addBatch("alter table ApRadioPerf drop column serialNo");
                stmt.addBatch("alter table ApEthPerf drop column serialNo");
                stmt.addBatch("alter table ApVapPerf drop column serialNo");
                stmt.addBatch("alter table StaStats drop column upTime");
                stmt.addBatch("alter table ApRadioPerf drop column upTime");
                stmt.addBatch("alter table ApEthPerf drop column upTime");
                stmt.addBatch("alter table ApVapPerf drop column upTime");
                stmt.addBatch("alter table VlanTrunk drop column nativeVlanId;");
                stmt.addBatch("drop table LinearGroupConfig");
                stmt.addBatch("drop table LinearGwiIpAddrList");
                
                stmt.addBatch("drop table CpePreConfigParam");
                stmt.addBatch("drop table CpeDiagPerf");
                stmt.addBatch("drop SEQUENCE CpeDiagPerf_SerNo_seq;");
                stmt.addBatch("drop table CpeVapConfig");
                stmt.addBatch("drop table CpeSecurityConfig");
                stmt.addBatch("drop table ApCpeConfig");
                stmt.addBatch("alter table StaStats drop column apSerialInt");
                stmt.addBatch("drop table CpeInfo");
                stmt.addBatch("drop table CpeMiscConfig");
                stmt.addBatch("drop table CpeUserManagement");
                stmt.addBatch("drop table FtCpeEvents");
                stmt.addBatch("drop SEQUENCE CpeEventIndex_Seq;");
                stmt.addBatch("alter table VapConfig drop column vapCpeState");
                // Anything this script executes on the connection happens before every statement
                // queued above, since those run only at executeBatch below.
                SqlScript.executeSqlScript(connection, "policyMgrDrop.sql");
                stmt.addBatch("drop table CpeCommonParam");
                stmt.addBatch("drop table CpeMacFilter");
                stmt.addBatch("alter table ControllerMiscConfig drop column channelAllocEnable");
                stmt.addBatch("drop table PingResults");
                stmt.addBatch("drop SEQUENCE PingResults_SerNo_seq");
                stmt.addBatch("drop table IperfResults");
                stmt.addBatch("drop SEQUENCE IperfResults_SerNo_seq");
                stmt.addBatch("alter table ApWideConfig drop column proxyArpState");
                stmt.addBatch("alter table VapRadiusConfig drop column radiusAcctPort");
                stmt.addBatch("alter table ApWideConfig drop column primaryDnsIp");
                stmt.addBatch("alter table ApWideConfig drop column secondaryDnsIp");
                stmt.addBatch("alter table ApWideConfig drop column dnsMode");
                stmt.addBatch("drop table UrlRedirection");
                stmt.addBatch("alter table NodeMiscConfig drop column mdpMode");
                stmt.addBatch("drop table FtPolicyEvents");
                stmt.addBatch("drop SEQUENCE PolicyEventIndex_Seq;");
                stmt.addBatch("drop index radacct_UserName");
                stmt.addBatch("drop TABLE radacct");
                stmt.addBatch("drop SEQUENCE radaccnt_seq_id;");
                stmt.addBatch("drop TABLE DisassocPolicyTable");
                stmt.addBatch("drop TABLE PolicyActionTable");
                // After this, checkDbVersion's string comparison with DBVERSION "4.21" fails, so a
                // normal initialization rejects the database.
                stmt.addBatch("update DatabaseVersion set version = 4.07");
                // Pool connections have auto-commit off, so nothing from the batch is committed
                // until endDbTransaction on the next lines.
                stmt.executeBatch();
                stmt.close();
                DbConnectionMgr.endDbTransaction(connection, 1);
                downgradeTarget = "4.07";
            }
        }catch(Exception e){
            Debug.error(e);
            // getNextException holds the chained SQLException from the driver, which is logged in
            // addition to the batch exception itself.
            if(e instanceof BatchUpdateException)
                Debug.error(((BatchUpdateException) e).getNextException());
            throw new NmsException(e.getMessage(),e);
        }
	}


    
	public static void main(String[] args) {
		try {
			System.out.println("started downgrade");
			
			
            // Set first because initializeDatabaseConnections(true) does not read dbUsageFlag from
            // the configuration and opens the pool only when the flag is already true.
            DbConnectionMgr.setUseDbFlag(true);
            // Passing true also makes openDbConnectionPool skip checkDbVersion, so the pool opens
            // whatever version the schema holds.
            DbConnectionMgr.initializeDatabaseConnections(true);
			
			downgradeDatabase();
			
			DbConnectionMgr.setUseDbFlag(false);
            DbConnectionMgr.closeDbConnectionPool();
			
			System.out.println("finished downgrade"); 
			
		} catch (Exception e) {
			// Failures are only logged; main neither rethrows nor sets an exit status.
			Debug.error(e);
		}
	}


}
