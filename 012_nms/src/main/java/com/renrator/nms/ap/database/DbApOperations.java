/*
 * Static helpers that move access-point data between the database and in-memory objects. They
 * delete an AP's configuration and diagnostics rows, load an ApSysConfig with its per-VAP configs,
 * read and reset the last set-config time, and insert fault and policy-alarm events. Methods that
 * take a Connection run on the caller's connection and leave its transaction to the caller. The
 * others first check DbConnectionMgr.isUseDbFlag, then open their own transaction with
 * beginDbTransaction and finish it with endDbTransaction. Failures are logged through
 * ApLogManager, and which of them are rethrown as ApException differs per method.
 */
package com.renrator.nms.ap.database;

import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApSysDiagnostics;
import com.renrator.nms.ap.tlv.data.PolicyAlarm;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApFaultStruct;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.database.DbConnectionMgr;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

public class DbApOperations {

	/**
	 * Removes all rows keyed by apSerialInt for this AP from the configuration and VAP tables, as
	 * one JDBC batch on the caller's connection. Nothing reaches the database until executeBatch
	 * sends the queued statements together. SQL errors, including batch failures, are only logged
	 * and are not rethrown. Only non-SQL exceptions come back to the caller as ApException.
	 */
	public synchronized static void deleteApConfigurationFromDb(Connection connection, int apSerial)
	throws ApException {
        Statement stmt;
        try 
        {  
            stmt = connection.createStatement();

            // user mgmt, firewall and ipsec are also part of ApSysConfig
            stmt.addBatch("delete from ApConfig where apSerialInt = " + apSerial);
            stmt.addBatch("delete from ApWideConfig where apSerialInt = " + apSerial);
            stmt.addBatch("delete from ApControllerConfig where apSerialInt = " + apSerial);
            stmt.addBatch("delete from ApMiscConfig where apSerialInt = " + apSerial);
            stmt.addBatch("delete from ApMiscBssidConfig where apSerialInt = " + apSerial);
            stmt.addBatch("delete from ApFirewallState where apSerialInt = " + apSerial);
            stmt.addBatch("delete from ApFirewallConfig where apSerialInt = " + apSerial);
            stmt.addBatch("delete from ApIpSecConfig where apSerialInt = " + apSerial);
            stmt.addBatch("delete from ApAdvancedConfig where apSerialInt = " + apSerial);
            stmt.addBatch("delete from ApUserManagement where apSerialInt = " + apSerial);
                        
            
            // There can be multiple vaps
            stmt.addBatch("delete from VapConfig where apSerialInt = " + apSerial);
            stmt.addBatch("delete from VapSecurityConfig where apSerialInt = " + apSerial);
            stmt.addBatch("delete from VapDhcpConfig where apSerialInt = " + apSerial);
            stmt.addBatch("delete from VapRadiusConfig where apSerialInt = " + apSerial);
            stmt.addBatch("delete from VapDataRateConfig where apSerialInt =" + apSerial);
            stmt.addBatch("delete from VapAclConfig where apSerialInt = " + apSerial);
            stmt.addBatch("delete from VapAdvancedConfig where apSerialInt = " + apSerial);
            
            stmt.addBatch("delete from ApControllerConfig where apSerialInt = " + apSerial );
            stmt.addBatch("delete from UrlRedirection where apSerialInt = " + apSerial);

            stmt.executeBatch();
            stmt.close();

        } 
        catch(BatchUpdateException bex) 
        {
            // BatchUpdateException is a subclass of SQLException, so this handler has to stay
            // ahead of the SQLException one. Both handlers walk the getNextException chain so that
            // every cause the driver chained gets logged.
            SQLException ex;
            for(ex = bex; ex != null; ex = ex.getNextException()){
            	ApLogManager.error(ex);
            }
        }
        catch (SQLException ex)
        {
            for(SQLException nextEx = ex; nextEx != null; nextEx = nextEx.getNextException()){
            	ApLogManager.error(nextEx);
            }
        }
        catch (Exception ex) 
        {
           ApLogManager.error(ex);
           throw new ApException(ex.getMessage(), ex);
        }
	}
	
	/**
	 * Uses the same batch pattern as deleteApConfigurationFromDb, but for the event and
	 * performance tables, which key the AP by serialNo instead of apSerialInt. SQL errors are
	 * logged and not rethrown, in the same way.
	 */
	public synchronized static void deleteApDiagnosticsFromDb(Connection connection, int apSerial)
	throws ApException {
        Statement stmt;
        try 
        {  
            stmt = connection.createStatement();
            stmt.addBatch("delete from FtApEvents where serialNo = " + apSerial);
            stmt.addBatch("delete from StaStats where serialNo = " + apSerial);
            stmt.addBatch("delete from ApRadioPerf where serialNo = " + apSerial);
            stmt.addBatch("delete from ApEthPerf where serialNo = " + apSerial);
            stmt.addBatch("delete from ApVapPerf where serialNo = " + apSerial);
            stmt.executeBatch();
            stmt.close();

        } 
        catch(BatchUpdateException bex) 
        {
            SQLException ex;
            for(ex = bex; ex != null; ex = ex.getNextException()){
            	ApLogManager.error(ex);
            }
        }
        catch (SQLException ex)
        {
            for(SQLException nextEx = ex; nextEx != null; nextEx = nextEx.getNextException()){
            	ApLogManager.error(nextEx);
            }
        }
        catch (Exception ex) 
        {
           ApLogManager.error(ex); 
           throw new ApException(ex.getMessage(), ex);
        }
	}
	
	/**
	 * Fills sysConfig and its sub-configurations from the database for the serial number sysConfig
	 * already holds; a null sysConfig makes this a no-op. The AP-wide objects are queried first,
	 * then the VAP names are read and each VAP is loaded into sysConfig's VAP map. Any exception
	 * stops the rest of the load and is rethrown as ApException, leaving sysConfig partly filled.
	 */
	public synchronized static void loadApInfoFromDb(Connection connection, ApSysConfig sysConfig, ApSysDiagnostics apSysDiagnostics)
    throws ApException {

        try {
            if (sysConfig != null) {
                int apSerial = sysConfig.getSerialNo();
                
	                sysConfig.queryDb(connection, apSerial, 0);
	                sysConfig.getApWc().queryDb(connection, apSerial, 0);
	                sysConfig.getApMc().queryDb(connection, apSerial, 0);
	                sysConfig.getApUserMgmt().queryDb(connection, apSerial, 0);
	                sysConfig.getApFwCfg().queryDb(connection, apSerial, 0);
	                sysConfig.getApIpSecConfig().queryDb(connection, apSerial, 0);
	                sysConfig.getApAdvancedConfig().queryDb(connection, apSerial, 0);
	                sysConfig.getApControllerConfig().queryDb(connection, apSerial, 0);
	                // The loop runs over the VAP names found in the database, not over the map, so
	                // VAPs that exist only in memory are neither reloaded nor removed.
	                ArrayList<String> vapNameList = loadVapInfoFromDb(connection, apSerial, 0);
	                VapConfig vapConfig;
	                String vapName;
	                HashMap<String, VapConfig> vapList = sysConfig.getVapConfigList();
	                for (Iterator<String> iterator = vapNameList.iterator(); iterator.hasNext();) {
	                    vapName = (String) iterator.next();
	                    vapConfig = vapList.get(vapName);
	                    if(vapConfig != null){
		                    vapConfig.queryDb(connection, apSerial, vapName, 0);
		                    vapConfig.queryAclListDb(connection, apSerial, vapName, 0);
		                    vapConfig.getSecurityConfig().queryDb(connection, apSerial, vapName, 0);
		                    vapConfig.getDhcpServerConfig().queryDb(connection, apSerial, vapName, 0);
		                    vapConfig.getRadiusConfig().queryDb(connection, apSerial, vapName, 0);
		                    vapConfig.getDataRateConfig().queryDb(connection, apSerial, vapName, 0);
		                    vapConfig.getAdvancedConfig().queryDb(connection, apSerial, vapName, 0);
		                    vapConfig.getUrlRedirection().queryDb(connection, apSerial, vapName, 0);
	                    }else{
		                    // A VAP found in the database but not yet in memory gets a new
		                    // VapConfig. It is put into the map before its queries run, so it
		                    // stays in the map even if one of those queries throws.
		                    vapConfig = new VapConfig(vapName);
	                    	vapList.put(vapName, vapConfig);
	                    	vapConfig.queryDb(connection, apSerial, vapName, 0);
		                    vapConfig.queryAclListDb(connection, apSerial, vapName, 0);
		                    vapConfig.getSecurityConfig().queryDb(connection, apSerial, vapName, 0);
		                    vapConfig.getDhcpServerConfig().queryDb(connection, apSerial, vapName, 0);
		                    vapConfig.getRadiusConfig().queryDb(connection, apSerial, vapName, 0);
		                    vapConfig.getDataRateConfig().queryDb(connection, apSerial, vapName, 0);
		                    vapConfig.getAdvancedConfig().queryDb(connection, apSerial, vapName, 0);
		                    vapConfig.getUrlRedirection().queryDb(connection, apSerial, vapName, 0);
	                    }
	                }
            }
        } catch (Exception ex) {
        	ApLogManager.error(ex);
            throw new ApException(ex.getMessage(), ex);
        }
    }
	
	/**
	 * Reads lastSetConfigTime from ApMiscConfig for one AP inside its own transaction. The result
	 * is 0 when the database is disabled or no row matches. If several rows match, the loop keeps
	 * the value from the last row read.
	 */
	public synchronized static long getLastSetConfigTimeFromDb(int apSerial)
    throws ApException {
        
		long lastSetConfigTime = 0;
		if(DbConnectionMgr.isUseDbFlag()){
	        try {
	        	Connection connection = DbConnectionMgr.beginDbTransaction();
	            PreparedStatement select = connection.prepareStatement("Select lastSetConfigTime from ApMiscConfig WHERE apSerialInt = " + apSerial, 
	                     ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY); 
	            ResultSet results = select.executeQuery();

	            while (results.next() == true) {
	                lastSetConfigTime = results.getLong(1);
	            }
	            results.close();
	            select.close();
	            
	            
	            DbConnectionMgr.endDbTransaction(connection, 1);
	        } 
	        catch (Exception ex) 
	        {
	        	ApLogManager.error(ex);
	            throw new ApException(ex.getMessage(), ex);
	        }
		}
		
		return lastSetConfigTime;
	}
	
	/**
	 * Inserts one fault row into FtApEvents in its own transaction, and does nothing when the
	 * database is disabled. The description text is looked up with the same fault type that is
	 * written to the faultType column.
	 */
	public synchronized static void insertIntoFtApEvents(int meshId, ApFaultStruct faultStruct)
    throws ApException { 

		if(DbConnectionMgr.isUseDbFlag()){
	        try {  
	        	Connection connection = DbConnectionMgr.beginDbTransaction();
	            PreparedStatement query = connection.prepareStatement("insert into FtApEvents (meshId, nodeIpAddr, serialNoStr, serialNo," +
						" severity, date, faultType, description) values (?, ?, ?, ?, ?, ?, ?, ?)");
	            query.setInt(1, meshId);
	            query.setInt(2, faultStruct.getIpAddr());
	            query.setString(3, faultStruct.getSerialNoStr());
	            query.setInt(4, faultStruct.getSerialNo());
	            query.setInt(5, faultStruct.getSeverity());
	            query.setLong(6, faultStruct.getDate());
	            query.setInt(7, faultStruct.getTypeOfFault());
	            query.setString(8, faultStruct.getDescription(faultStruct.getTypeOfFault()));
				query.executeUpdate();
				query.close();
				DbConnectionMgr.endDbTransaction(connection, 1);
	        }catch(Exception ex){
	        	ApLogManager.error(ex);
	        	throw new ApException(ex.getMessage(), ex);
	        }
		}
	}
	/**
	 * Inserts one policy alarm into FtPolicyEvents in its own transaction, and does nothing when
	 * the database is disabled. The date column gets the toString text of alarm.getTime(), so its
	 * format is whatever that object's toString produces.
	 */
	public synchronized static void insertIntoFtPolicyEvents(PolicyAlarm alarm)
    throws ApException { 
		
		if(DbConnectionMgr.isUseDbFlag()){
	        try {
	        	Connection connection = DbConnectionMgr.beginDbTransaction();
	            PreparedStatement query = connection.prepareStatement("insert into FtPolicyEvents (mac,apSerial, date, policyName, alarmState) values (?, ?, ?, ?, ?)");
	            
	            query.setLong(1, alarm.getMacAddress() );
	            query.setInt(2, alarm.getApSerial() );
	            query.setString(3, alarm.getTime().toString());
	            query.setString(4, alarm.getPolicyName());
	            query.setInt(5, alarm.getAlarmState() );
				query.executeUpdate();
				query.close();
				DbConnectionMgr.endDbTransaction(connection, 1);
	        }catch(Exception ex){
	        	ApLogManager.error(ex);
	        	throw new ApException(ex.getMessage(), ex);
	        }
		}
	}
	
	/**
	 * Returns the names of the VAPs stored in VapConfig for the AP, in result-set order, using the
	 * caller's connection and a bound serial parameter.
	 */
	public synchronized static ArrayList<String> loadVapInfoFromDb(Connection connection, int apSerial, int meshNodeId) throws ApException{

		// Created before the try so that the finally block can return it.
		ArrayList<String> vapNameList = new ArrayList<String>();
		
        try
        {
            PreparedStatement ps = connection.prepareStatement("select vapName from VapConfig where apSerialInt = ?"
                    ,ResultSet.TYPE_SCROLL_INSENSITIVE
                    ,ResultSet.CONCUR_READ_ONLY);

            ps.setInt(1,apSerial);
            
            ResultSet rs = ps.executeQuery();
            
            while(rs.next())
            {
            	vapNameList.add(rs.getString("vapName"));
            }
            rs.close();
            ps.close();

        }
        catch(Exception ex)
        {
        	ApLogManager.error(ex);
            throw new ApException(ex.getMessage(),ex);
        }finally{
            // errors are logged above; whatever was read so far is returned
            return vapNameList;
        }
	}
	
	/**
	 * Sets lastSetConfigTime to 0 and dateTime to the current time for every ApMiscConfig row
	 * whose apSerialInt is in the list, in one UPDATE inside its own transaction. Unlike the other
	 * methods here, it is not synchronized. An empty list makes the get(i) call after the loop
	 * throw IndexOutOfBoundsException, which becomes ApException before any connection is opened.
	 */
	public static void resetLastSetConfigTimeForSelectedNodes(ArrayList<Integer> apSerialsList) 
    throws ApException {

        if(!DbConnectionMgr.isUseDbFlag()) {
            return;
        }

        try 
        { 
            int arraySize = apSerialsList.size();

            // Builds the IN list by hand: each element except the last is followed by a comma, and
            // the last one closes the parenthesis. For [101, 102, 103] the loop appends "101," and
            // "102," and leaves i at 2, then "103)" completes "(101,102,103)". A one-element list
            // skips the loop and gives "(101)".
            StringBuffer apSerialsStringBuf = new StringBuffer("(");
            int i=0;
            for(i=0; i<arraySize-1; i++)
            {
                int tempSysId = apSerialsList.get(i);
                apSerialsStringBuf.append(tempSysId+",");
            }
            int tempNodeId = (int)apSerialsList.get(i);
            apSerialsStringBuf.append(tempNodeId+")");

            Connection connection = DbConnectionMgr.beginDbTransaction();
            PreparedStatement update = connection.prepareStatement("UPDATE ApMiscConfig SET lastSetConfigTime = 0, " +
            		"dateTime = ? WHERE apSerialInt IN "+apSerialsStringBuf.toString());
            // The timestamp comes from this process's clock at the moment the update runs.
            update.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));
            update.executeUpdate();
            update.close();
            
            DbConnectionMgr.endDbTransaction(connection, 1);

        }
        catch(Exception ex)
        {
        	ApLogManager.error(ex);
            throw new ApException(ex.getMessage(),ex);
        }
    }
}
