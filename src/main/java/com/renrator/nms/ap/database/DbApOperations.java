/*
 * Reads and writes access-point data in relational tables through JDBC. Methods that take a
 * Connection work inside the caller's transaction and never begin or end one. The others open
 * their own transaction through DbConnectionMgr, do nothing when isUseDbFlag is false, and end it
 * with code 1 after success or code 2 from the catch path. loadApInfoFromDb is the main read path:
 * it fills an ApSysConfig from the per-AP tables and uses loadNativeSnmpUsersFromDb and
 * loadVapInfoFromDb for the list-shaped data. Failures are logged through ApLogManager and mostly
 * rethrown wrapped in ApException.
 */
package com.renrator.nms.ap.database;

import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApSysDiagnostics;
import com.renrator.nms.ap.tlv.data.ApNativeSnmpConfig;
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

/**
 * Every method except resetLastSetConfigTimeForSelectedNodes is static synchronized, so those
 * calls serialize on the class object. The nested calls that loadApInfoFromDb makes to other
 * methods here re-enter that same lock.
 */
public class DbApOperations {

	/**
	 * 
	 * Function name:deleteApConfigurationFromDb
	 * Description: This method deletes all the configuration data of an ap from the database
	 * Parameters:Connection conn,int apSerialNo
	 * @param conn
	 * @param apSerialNo
	 * @throws ApException
	 */
	public synchronized static void deleteApConfigurationFromDb(Connection conn, int apSerialNo) throws ApException {
		Statement stmt;
		try {
			stmt = conn.createStatement();
			// The int serial number is concatenated into each statement. Every delete is keyed on
			// apSerialInt, and all of them go to the database together as one batch.
			stmt.addBatch("delete from ApConfig where apSerialInt = " + apSerialNo);
			stmt.addBatch("delete from ApWideConfig where apSerialInt = "  + apSerialNo);
			stmt.addBatch("delete from ApControllerConfig where apSerialInt = " + apSerialNo);
			stmt.addBatch("delete from ApMiscConfig where apSerialInt = " + apSerialNo);
			stmt.addBatch("delete from ApMiscBssidConfig where apSerialInt = " + apSerialNo);
			stmt.addBatch("delete from ApFirewallState where apSerialInt = "  + apSerialNo);
			stmt.addBatch("delete from ApFirewallConfig where apSerialInt = "  + apSerialNo);
			stmt.addBatch("delete from ApIpSecConfig where apSerialInt = "  + apSerialNo);
			stmt.addBatch("delete from ApAdvancedConfig where apSerialInt = "  + apSerialNo);
			stmt.addBatch("delete from ApUserManagement where apSerialInt = "  + apSerialNo);
			stmt.addBatch("delete from VapConfig where apSerialInt = "  + apSerialNo);
			stmt.addBatch("delete from VapSecurityConfig where apSerialInt = "  + apSerialNo);
			stmt.addBatch("delete from VapDhcpConfig where apSerialInt = "  + apSerialNo);
			stmt.addBatch("delete from VapRadiusConfig where apSerialInt = " + apSerialNo);
			stmt.addBatch("delete from VapDataRateConfig where apSerialInt =" + apSerialNo);
			stmt.addBatch("delete from VapAclConfig where apSerialInt = "  + apSerialNo);
			stmt.addBatch("delete from VapAdvancedConfig where apSerialInt = "  + apSerialNo);
			stmt.addBatch("delete from ApControllerConfig where apSerialInt = " + apSerialNo);
			stmt.addBatch("delete from UrlRedirection where apSerialInt = " + apSerialNo);
			stmt.addBatch("delete from ApUserProvisioning where apSerialInt = " + apSerialNo);
		    // The batch runs in the order the statements were added. This method neither commits
		    // nor rolls back, so whether earlier deletes persist after a later one fails is left
		    // to the caller's transaction handling.
		    stmt.executeBatch();
			stmt.close();
		} catch (BatchUpdateException bue) {
			SQLException e = bue;
			// Walks the chain of linked SQLExceptions through getNextException so that each error
			// in the chain is logged before the first one is wrapped and rethrown.
			while (e != null) {
				ApLogManager.error(e);
				e = e.getNextException();
				ApLogManager.error(e);
			}
			throw new ApException(bue.getMessage(), bue);
		} catch (SQLException sqle) {
			SQLException e = sqle;
			while (e != null) {
				ApLogManager.error(e);
				e = e.getNextException();
				ApLogManager.error(e);
			}
			throw new ApException(sqle.getMessage(), sqle);
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}

	}
	
	/**
	 * Removes only the UrlRedirectionFile rows for the AP, with the same batch execution and error
	 * handling as deleteApConfigurationFromDb. The caller owns the connection.
	 */
	public synchronized static void deleteApCustomUrlConfigurationFromDb(Connection conn, int apSerialNo) throws ApException {
			Statement stmt;
			try {
				stmt = conn.createStatement();
				stmt.addBatch("delete from UrlRedirectionFile where apSerialInt = " + apSerialNo);
				stmt.executeBatch();
				stmt.close();
			} catch (BatchUpdateException bue) {
				SQLException e = bue;
				while (e != null) {
					ApLogManager.error(e);
					e = e.getNextException();
					ApLogManager.error(e);
				}
				throw new ApException(bue.getMessage(), bue);
			} catch (SQLException sqle) {
				SQLException e = sqle;
				while (e != null) {
					ApLogManager.error(e);
					e = e.getNextException();
					ApLogManager.error(e);
				}
				throw new ApException(sqle.getMessage(), sqle);
			} catch (Exception e) {
				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			}
		}

	/**
	 * @param conn
	 * @param serialNo
	 * 
	 *            Description: This function deletes ap diagnostics data for a
	 *            particular ap from db
	 */
	public synchronized static void deleteApDiagnosticsFromDb(Connection conn, int serialNo)
			throws ApException {
		// The diagnostics tables are keyed on a serialNo column, not on the apSerialInt column
		// that the configuration deletes use.
		Statement stmt;
		try {
			stmt = conn.createStatement();
			stmt.addBatch("delete from FtApEvents where serialNo = " + serialNo);
			stmt.addBatch("delete from StaStats where serialNo = " + serialNo);
			stmt.addBatch("delete from ApRadioPerf where serialNo = " + serialNo);
			stmt.addBatch("delete from ApEthPerf where serialNo = " + serialNo);
			stmt.addBatch("delete from ApVapPerf where serialNo = " + serialNo);
			stmt.executeBatch();
			stmt.close();
		} catch (BatchUpdateException bue) {
			SQLException e = bue;
			while (e != null) {
				ApLogManager.error(e);
				e = e.getNextException();
				ApLogManager.error(e);
			}
		} catch (SQLException sqle) {
			SQLException e = sqle;
			while (e != null) {
				ApLogManager.error(e);
				e = e.getNextException();
				ApLogManager.error(e);
			}
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}

	}

	/**
	 * 
	 * Function name:loadApInfoFromDb
	 * Description:This function loads all the data of ap from db in ApSysConfig object
	 * Parameters:Connection conn,ApSysConfig apSysCfg,ApSysDiagnostics apSysDiags
	 * @param conn
	 * @param apSysCfg
	 * @param apSysDiags
	 * @throws ApException
	 */
	public synchronized static void loadApInfoFromDb(Connection conn, ApSysConfig apSysCfg, ApSysDiagnostics apSysDiags)
			throws ApException {

		// Any exception from the nested queryDb calls is logged and wrapped in a new ApException,
		// including an ApException thrown by the helper loaders.
		try {
			// A null apSysCfg makes the method return without touching the database.
			if (apSysCfg != null) {
				int serialNo = apSysCfg.getSerialNo();
				apSysCfg.queryDb(conn, serialNo, 0);
				// The radio count read here bounds the loop below. For a count of 2, the wide and
				// advanced configuration are queried for radioId 0 and then 1.
				int nRadios = apSysCfg.getApWc().queryNumRadios(conn, serialNo);

				// for each of the radios load data from the db.
				for (int radioId = 0; radioId < nRadios; radioId++) {
					apSysCfg.getApWc().queryDb(conn, serialNo, radioId);
					apSysCfg.getApAdvancedConfig().queryDb(conn, serialNo, radioId);
				}
				
				apSysCfg.getApWc().querySnmpCfgDb(conn, serialNo);
				// The SNMP users read from NativeSnmpUsmConfig are appended to the list the wide
				// config already holds. That list is not cleared first.
				ArrayList<ApNativeSnmpConfig> nativeSnmpUserList = loadNativeSnmpUsersFromDb(conn, serialNo, 0);
				for (ApNativeSnmpConfig cfg : nativeSnmpUserList){
					apSysCfg.getApWc().getApNativeSnmpConfig().add(cfg);
				}
				apSysCfg.getApMc().queryDb(conn, serialNo, 0);
				apSysCfg.getApUserMgmt().queryDb(conn, serialNo, 0);
				apSysCfg.getApFwCfg().queryDb(conn, serialNo, 0);
				apSysCfg.getApIpSecConfig().queryDb(conn, serialNo, 0);
				apSysCfg.getApControllerConfig().queryDb(conn, serialNo, 0);
				// load the Vap config details from db.
				ArrayList<String> vapConfig = loadVapInfoFromDb(conn, serialNo, 0);
				Iterator it = vapConfig.iterator();
				HashMap vapCfgList = apSysCfg.getVapConfigList();
				// for each of the vaps present
				while (it.hasNext()) {
					String vapName = (String) it.next();
					// load the vap details from db.
					VapConfig vapCfg = (VapConfig) vapCfgList.get(vapName);
					// A VAP that is already in the map is refreshed in place, so references to
					// that VapConfig held elsewhere see the reloaded values.
					if (vapCfg != null) {
						vapCfg.queryDb(conn, serialNo, vapName, 0);
						vapCfg.queryAclListDb(conn, serialNo, vapName, 0);
						vapCfg.getSecurityConfig().queryDb(conn, serialNo, vapName, 0);
						vapCfg.getDhcpServerConfig().queryDb(conn, serialNo, vapName, 0);
						vapCfg.getRadiusConfig().queryDb(conn, serialNo, vapName, (byte)0);
						vapCfg.getDataRateConfig().queryDb(conn, serialNo, vapName, 0);
						vapCfg.getAdvancedConfig().queryDb(conn, serialNo, vapName, 0);
						vapCfg.getUrlRedirection().queryDb(conn, serialNo, vapName, 0);
						vapCfg.getUrlRedirection().queryUrlFileDb(conn, serialNo, vapName, 0);
						vapCfg.queryUserProvisionConfigDb(conn, serialNo, vapName, 0);
						vapCfg.getUrlRedirection().getPriRadiusConfig().queryDb(conn, serialNo, vapName, (byte)1);
						vapCfg.getUrlRedirection().getSecRadiusConfig().queryDb(conn, serialNo, vapName, (byte)2);
						vapCfg.queryVlanAclListDb(conn, serialNo, vapName, 0);
						vapCfg.queryNatPortFwdListDb(conn, serialNo, vapName, 0);
					} else {
						// A VAP found in the database but missing from the map gets a new
						// VapConfig, which is put into the map before its queries run. Both
						// branches then issue the same sequence of sub-queries.
						vapCfg = new VapConfig(vapName);
						vapCfgList.put(vapName, vapCfg);
						vapCfg.queryDb(conn, serialNo, vapName, 0);
						vapCfg.queryAclListDb(conn, serialNo, vapName, 0);
						vapCfg.getSecurityConfig().queryDb(conn, serialNo, vapName, 0);
						vapCfg.getDhcpServerConfig().queryDb(conn, serialNo, vapName, 0);
						vapCfg.getRadiusConfig().queryDb(conn, serialNo, vapName, (byte)0);
						vapCfg.getDataRateConfig().queryDb(conn, serialNo, vapName, 0);
						vapCfg.getAdvancedConfig().queryDb(conn, serialNo, vapName, 0);
						vapCfg.getUrlRedirection().queryDb(conn, serialNo, vapName, 0);
						vapCfg.getUrlRedirection().queryUrlFileDb(conn, serialNo, vapName, 0);
						vapCfg.queryUserProvisionConfigDb(conn, serialNo, vapName, 0);
						vapCfg.getUrlRedirection().getPriRadiusConfig().queryDb(conn, serialNo, vapName, (byte)1);
						vapCfg.getUrlRedirection().getSecRadiusConfig().queryDb(conn, serialNo, vapName, (byte)2);
						vapCfg.queryVlanAclListDb(conn, serialNo, vapName, 0);
						vapCfg.queryNatPortFwdListDb(conn, serialNo, vapName, 0);
					}
				}

			}

		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}

	/**
	 * @param apSerialNo
	 * @return the last set config time stored for the ap, or 0 if none
	 */
	public synchronized static long getLastSetConfigTimeFromDb(int apSerialNo) throws ApException {

		Connection connLoadTopo = null;
		long lastSetConfigTime = 0;
		
		// With the database disabled, the method returns 0 without opening a connection.
		if((DbConnectionMgr.isUseDbFlag() == false))
		{
			return lastSetConfigTime;
		}

		try {
			String query = "Select lastSetConfigTime from ApMiscConfig WHERE apSerialInt = " + apSerialNo;
			// This method opens and ends its own transaction, unlike the Connection-taking methods
			// above.
			connLoadTopo = DbConnectionMgr.beginDbTransaction();
            PreparedStatement pstmt = connLoadTopo.prepareStatement(query,
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            ResultSet rs = pstmt.executeQuery();
			// If several rows match, the last one read wins. With no rows, the result stays 0.
			while (rs.next()) {
				lastSetConfigTime = rs.getLong(1);	
			}
			rs.close();
			pstmt.close();
			DbConnectionMgr.endDbTransaction(connLoadTopo, 1);
		} catch (Exception ex) {
			ApLogManager.error(ex);
			// Ending the transaction on the failure path is guarded separately, so an error there
			// is only logged and the original exception is still the one that is wrapped and
			// thrown.
			try{
			if(connLoadTopo != null)
				DbConnectionMgr.endDbTransaction(connLoadTopo, 2);
			}
			catch(Exception rollbackException){
				ApLogManager.error(rollbackException);
			}
			throw new ApException(ex.getMessage(), ex);
		}

		return lastSetConfigTime;

	}
	
	/**
	 * Writes one fault row in its own transaction. When the database flag is off, it returns
	 * without writing.
	 */
	public synchronized static void insertIntoFtApEvents(int nodeIpIntAddress, ApFaultStruct faultStruct) throws ApException {

		Connection connApFaultEvents = null;

		if((DbConnectionMgr.isUseDbFlag() == false))
		{
			return;
		}

		
		try {
			
			connApFaultEvents = DbConnectionMgr.beginDbTransaction();
			// Values are bound by position. The caller's node address goes into meshId, and the
			// other seven values come from the fault struct.
			PreparedStatement ps = connApFaultEvents.prepareStatement("insert into FtApEvents (meshId, nodeIpAddr, serialNoStr, serialNo, severity, date, faultType, description) values (?, ?, ?, ?, ?, ?, ?, ?)"); 
			ps.setInt(1, nodeIpIntAddress);
			ps.setInt(2, faultStruct.getIpAddr());
			ps.setString(3, faultStruct.getSerialNoStr());
			ps.setInt(4, faultStruct.getSerialNo());
			ps.setInt(5, faultStruct.getSeverity());
			ps.setLong(6, faultStruct.getDate());
			ps.setInt(7, faultStruct.getTypeOfFault());
			// The stored description is derived from the fault type by passing the same type value
			// written to column 7 into getDescription.
			ps.setString(8, faultStruct.getDescription(faultStruct.getTypeOfFault()));
			ps.executeUpdate();
			ps.close();
			DbConnectionMgr.endDbTransaction(connApFaultEvents, 1);
		} catch (Exception ex) {
			ApLogManager.error(ex);
			try{
			if(connApFaultEvents != null)
				DbConnectionMgr.endDbTransaction(connApFaultEvents, 2);
			}
			catch(Exception rollbackException){
				ApLogManager.error(rollbackException);
			}
			throw new ApException(ex.getMessage(), ex);
		}

	}
	
	/**
	 * Reads through the caller's connection and never ends a transaction. Each matching row yields
	 * a new ApNativeSnmpConfig, and no rows gives an empty list rather than null.
	 */
	public synchronized static ArrayList<ApNativeSnmpConfig> loadNativeSnmpUsersFromDb(Connection conn, int serialNo, int mode)throws ApException{
		ArrayList<ApNativeSnmpConfig> usmUserList = new ArrayList<ApNativeSnmpConfig>();

		try {
			String query = "select usmUserName, usmSecurityLevel, usmAuthProtocol, usmPrivProtocol, usmAuthPassword, usmPrivPassword from NativeSnmpUsmConfig where apSerialInt = ?";
			PreparedStatement pstmt = conn.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			pstmt.setInt(1, serialNo);
			ResultSet rs = pstmt.executeQuery();
			while(rs.next()){
				ApNativeSnmpConfig nativeSnmpUser = new ApNativeSnmpConfig();
				nativeSnmpUser.setUsmUserName(rs.getString("usmUserName"));
				// The security level and protocol columns are read with getByte, so stored values
				// must fit a Java byte (-128 to 127).
				nativeSnmpUser.setUsmSecurityLevel(rs.getByte("usmSecurityLevel"));
				nativeSnmpUser.setUsmAuthProto(rs.getByte("usmAuthProtocol"));
				nativeSnmpUser.setUsmPrivProto(rs.getByte("usmPrivProtocol"));
				nativeSnmpUser.setUsmAuthPwd(rs.getString("usmAuthPassword"));
				nativeSnmpUser.setUsmPrivPwd(rs.getString("usmPrivPassword"));
				usmUserList.add(nativeSnmpUser);
			}
			rs.close();
			pstmt.close();
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
		
		return usmUserList;
	}
	
	/**
	 * Writes one policy alarm row in its own transaction. When the database flag is off, it
	 * returns without writing.
	 */
	public synchronized static void insertIntoFtPolicyEvents(PolicyAlarm policyAlm)throws ApException{

		Connection connApFaultEvents = null;

		if (!(DbConnectionMgr.isUseDbFlag())) {
			return;
		}
		try {
			connApFaultEvents = DbConnectionMgr.beginDbTransaction();
			PreparedStatement ps = connApFaultEvents.prepareStatement("insert into FtPolicyEvents (mac,apSerial, date, policyName, alarmState) values (?, ?, ?, ?, ?)");
			ps.setLong(1, policyAlm.getMacAddress());
			ps.setInt(2, policyAlm.getApSerial());
			// The date column receives the toString form of whatever getTime returns, not a
			// numeric or timestamp value.
			ps.setString(3, policyAlm.getTime().toString());
			ps.setString(4, policyAlm.getPolicyName());
			ps.setInt(5, policyAlm.getAlarmState());
			
			ps.executeUpdate();
			ps.close();
			DbConnectionMgr.endDbTransaction(connApFaultEvents, 1);
		} catch (Exception ex) {
			ApLogManager.error(ex);
			try {
				if (connApFaultEvents != null)
					DbConnectionMgr
							.endDbTransaction(connApFaultEvents, 2);
			} catch (Exception rollbackException) {
				ApLogManager.error(rollbackException);
			}
			throw new ApException(ex.getMessage(), ex);
		}
	}

	/**
	 * Function name:loadVapInfoFromDb Description:This function loads the vap
	 * info from the VapConfig table and returns the arraylist containing vap
	 * names. On a database error the names read so far are returned.
	 * 
	 * Parameters:Connection conn,int serialNo,int nvaps
	 * 
	 * @param conn
	 * @param serialNo
	 * @param nvaps
	 */
	public synchronized static ArrayList<String> loadVapInfoFromDb(Connection conn, int serialNo, int nvaps)
			throws ApException {

		// The list is created before the query so the finally block always has a value to return,
		// even when no rows were read.
		ArrayList<String> vapNames = new ArrayList<String>();

		try {
			// The query has no ORDER BY, so names come back in whatever order the database returns
			// them, and VAPs are later loaded in that order.
			String query = "select vapName from VapConfig where apSerialInt = ?";
			PreparedStatement pstmt = conn.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			pstmt.setInt(1, serialNo);
			ResultSet rs = pstmt.executeQuery();
			while (rs.next()) {
				vapNames.add(rs.getString("vapName"));
			}
			rs.close();
			pstmt.close();

		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		} finally {
			// returning here discards any exception thrown above
			return vapNames;
		}

	}

	

	/**
	 * @throws ApException
	 *             Function : To set the setConfigTime to 0 in database for a
	 *             set of nodes (which are given as arguments in an arraylist)
	 */
	public static void resetLastSetConfigTimeForSelectedNodes(ArrayList<Integer> selectedNodeList) throws ApException {

		Connection connApFaultEvents = null;
		if ((DbConnectionMgr.isUseDbFlag() == false)) {
			return;
		}
		try {
			// The serial numbers are written into the IN clause as literal text. Only the
			// timestamp is a bound parameter.
			int listSize = selectedNodeList.size();
			StringBuffer strBuf = new StringBuffer("(");
			int j = 0;
			// The loop appends every element except the last, each followed by a comma, and the
			// last one closes the parenthesis. For example, [5, 7, 9] becomes "(5,7,9)", and a
			// single [5] skips the loop with j at 0 and gives "(5)".
			for (j = 0; j < listSize - 1; j++) {
				strBuf.append("" + selectedNodeList.get(j).intValue() + ",");
			}
			// An empty list makes get(0) throw here, before any connection is opened. The catch
			// then logs the exception and rethrows it as ApException while connApFaultEvents is
			// still null.
			strBuf.append("" + selectedNodeList.get(j).intValue() + ")");

			connApFaultEvents = DbConnectionMgr.beginDbTransaction();
			String query = "UPDATE ApMiscConfig SET lastSetConfigTime = 0, dateTime = ? WHERE apSerialInt IN "
					+ strBuf.toString();
			PreparedStatement pstmt = connApFaultEvents.prepareStatement(query);
			// Each updated row gets the current wall-clock time in dateTime while
			// lastSetConfigTime is set to 0. Once the update is committed, a later
			// getLastSetConfigTimeFromDb reads 0 for these APs.
			pstmt.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));
			pstmt.executeUpdate();
			pstmt.close();
			DbConnectionMgr.endDbTransaction(connApFaultEvents, 1);
		} catch (Exception ex) {
			ApLogManager.error(ex);
			try {
				if (connApFaultEvents != null)
					DbConnectionMgr.endDbTransaction(connApFaultEvents, 2);
			} catch (Exception rollbackException) {
				ApLogManager.error(rollbackException);
			}
			throw new ApException(ex.getMessage(), ex);
		}
	}
	
    
	
}
