/*
 * Stores network-management configuration in a SQL database through connections from
 * DbConnectionMgr: CPE settings with their MAC filter lists and AP access lists, SLA policies, NAS
 * entries, disassociation policies, policy actions and policy alarms. CPE writes are mirrored into
 * the RADIUS tables radcheck, radreply and usergroup, so a CPE's serial number is its RADIUS user
 * name, authenticated with EAP, and its settings travel as reply attributes. Many public methods
 * come in pairs: one checks isUseDbFlag, begins a transaction, delegates to an overload taking a
 * Connection, and ends the transaction. Those overloads can share one connection, as addCPEConfig
 * and setCPEConfig do. Replacing writes delete the existing rows by key before inserting.
 */
package com.renrator.nms.policymgr;

import com.renrator.nms.ap.tlv.data.PolicyAlarm;
import com.renrator.nms.cpe.store.ApCpeList;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.NmsException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds no data of its own apart from the singleton reference and the alarm limit. Each call
 * either fetches its own connection or uses one passed in, so callers can share the one instance.
 */
public class PolicyManager {

	/**
	 * Lazily built instance, set inside the synchronized block of getInstance and returned on each
	 * later call.
	 */
	private static PolicyManager reference;
	/**
	 * Row cap for getPolicyAlarms, concatenated into its SQL as the limit clause. With 1000, the
	 * query returns at most the 1000 newest alarms. Because it is public, static and mutable, a
	 * change takes effect on the next call.
	 */
	public static int policyAlarmLimit = 1000;
	
    /**
     * Connections are initialized before the two seeding steps, which query the database. Any
     * Exception from these steps, including the NmsException thrown when the database flag is off,
     * is printed and swallowed, so construction does not fail and getInstance still returns an
     * instance.
     */
    private PolicyManager() {
    	try {
			DbConnectionMgr.initializeDatabaseConnections(false);
			initializeRadGroupCheck();
			initializeUserGroup();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	public static void main(String[] args) {
	}
	
    /**
     * Uses double-checked locking. The unsynchronized test skips the lock once the instance
     * exists. The second test inside the lock stops two threads that both saw null from each
     * running the constructor, whose database seeding happens only on this first creation.
     */
    public static PolicyManager getInstance() {
    	if (reference == null) {
    		synchronized(PolicyManager.class) {
    			if (reference == null) {
    				reference = new PolicyManager();
    			}
    		}
    	}
    	return reference;
    }

	/**
	 * Runs the Connection overload inside its own transaction. With the database flag off, it
	 * throws NmsException before any connection is opened.
	 */
	public void addSLAPolicy(SLAPolicy slaPolicy) throws NmsException, SQLException {
		if (!DbConnectionMgr.isUseDbFlag()) {
			throw new NmsException("Database connectivity not enabled/iniatialized.");
		}
		Connection con = DbConnectionMgr.beginDbTransaction();
		addSLAPolicy(con, slaPolicy);
		DbConnectionMgr.endDbTransaction(con, 1);
	}
	
	/**
	 * Replaces any policy of the same name. The delete runs first, so calling this twice with one
	 * name leaves one row from the second call, not two. The connection type is stored as its enum
	 * text, which getAllSLAPolicies turns back with ConnectionType.valueOf, so the two must agree.
	 */
	public void addSLAPolicy(Connection con, SLAPolicy slaPolicy) throws NmsException, SQLException {
		//First delete existing entries (if any)
		deleteSLAPolicy(con, slaPolicy.getName());
		
		PreparedStatement pstmt = con.prepareStatement("insert into SLAPolicyTable (policyName, maxUploadRate, maxDownloadRate, connectionType) values(?,?,?,?)");
		pstmt.setString(1, slaPolicy.getName());
		pstmt.setInt(2, slaPolicy.getMaxUploadRate());
		pstmt.setInt(3, slaPolicy.getMaxDownloadRate());
		pstmt.setString(4, slaPolicy.getConnectionType().toString());
		pstmt.executeUpdate();
		pstmt.close();
	}
	
	public void deleteSLAPolicy(String policyName) throws NmsException, SQLException {
		if (!DbConnectionMgr.isUseDbFlag()) {
			throw new NmsException("Database connectivity not enabled/iniatialized.");
		}
		Connection con = DbConnectionMgr.beginDbTransaction();
		deleteSLAPolicy(con, policyName);
		DbConnectionMgr.endDbTransaction(con, 1);
	}
	
	/**
	 * Deleting a name that has no row is not an error, since the statement simply affects nothing.
	 * This lets addSLAPolicy call it unconditionally.
	 */
	public void deleteSLAPolicy(Connection con, String policyName) throws NmsException, SQLException {
		String stmt = "delete from SLAPolicyTable where policyName=?";
		PreparedStatement sqlStmt = con.prepareStatement(stmt);
		sqlStmt.setString(1, policyName);
		sqlStmt.execute();
		sqlStmt.close();
	}
	
	/**
	 * Updates in place by policy name, which acts as the key and is not itself changed. Unlike
	 * addSLAPolicy, a name with no row inserts nothing and raises no error.
	 */
	public void updateSLAPolicy(SLAPolicy slaPolicy) throws NmsException, SQLException {
		if (!DbConnectionMgr.isUseDbFlag()) {
			throw new NmsException("Database connectivity not enabled/iniatialized.");
		}
		Connection con = DbConnectionMgr.beginDbTransaction();
		String stmt = "update SLAPolicyTable set maxUploadRate=?, " +
				      "maxDownloadRate=?, " +
				      "connectionType=? " + 
				      "where policyName=?";
		PreparedStatement sqlStmt = con.prepareStatement(stmt);
		sqlStmt.setInt(1, slaPolicy.getMaxUploadRate());
		sqlStmt.setInt(2, slaPolicy.getMaxDownloadRate());
		sqlStmt.setString(3, slaPolicy.getConnectionType().toString());
		sqlStmt.setString(4, slaPolicy.getName());
		sqlStmt.execute();
		sqlStmt.close();
		DbConnectionMgr.endDbTransaction(con, 1);
	}
	
	/**
	 * Removes only the main CPE row. deleteCPEConfig is the method that also clears the MAC
	 * filter, AP access and RADIUS rows for a serial number.
	 */
	public void deleteCpeConfigTable(Connection con, String serialNumber) throws NmsException, SQLException {
		String stmt = "delete from CPEConfigTable where serialNumber=?";
		PreparedStatement sqlStmt = con.prepareStatement(stmt);
		sqlStmt.setString(1, serialNumber);
		sqlStmt.execute();
		sqlStmt.close();

	}
	
	/**
	 * Rewrites the main CPE row. Any row for the serial number is deleted first, then one row is
	 * inserted, with the 19 placeholders in the column order of the SQL. Radio and IP config are
	 * dereferenced without a null check, so they must be set, while SLA and MAC filters may be
	 * null and get default values. Enum fields are stored as their text, which createCPEConfig
	 * parses back with valueOf.
	 */
	private void insertCpeConfigTable(Connection con, CPEConfig cpeConfig) throws NmsException, SQLException {
		String serialNumber = cpeConfig.getSerialNumber();
		deleteCpeConfigTable(con, serialNumber);
		
		PreparedStatement pstmt = con.prepareStatement("insert into CPEConfigTable " + 
				"(serialNumber, displayName, addressField1, addressField2, addressField3, userName, password, uploadRate, " + 
				"downloadRate, connectionType, macFilterType, transmitPower, antennaDiversity,radioRate,rtsThreshold,range, wanIp,  " +
				" wanNetmask, wanGateway) values(?,?,?,?,?,?,?,?,?,?,?,?," +
				"?,?,?,?,?,?,?)"); 
							 
		pstmt.setString(1, serialNumber);
		
		CpeBasicInfo basicInfo = cpeConfig.getBasicInfo();
		pstmt.setString(2, basicInfo.getDisplayName());
		pstmt.setString(3, basicInfo.getAddrField1());
		pstmt.setString(4, basicInfo.getAddrField2());
		pstmt.setString(5, basicInfo.getAddrField3());
		pstmt.setString(6, basicInfo.getUserName());
		pstmt.setString(7, basicInfo.getPassword());
		
		// A CPE with no SLA gets the values of a freshly built SLAPolicy, the same defaults
		// populateRadiusDb writes into radreply.
		SLAPolicy slaPolicy = cpeConfig.getSLAConfig();
		if (slaPolicy == null) {
			slaPolicy = new SLAPolicy();//Default value
		}
		pstmt.setInt(8, slaPolicy.getMaxUploadRate());
		pstmt.setInt(9, slaPolicy.getMaxDownloadRate());
		pstmt.setString(10, slaPolicy.getConnectionType().toString());
		
		// With no MAC filters object, DENY is written as the filter type. The filter list table is
		// left alone because insertMacFilterTable returns early on null.
		MacFilters macFilters = cpeConfig.getMacFilters();
		if (macFilters == null) {
			pstmt.setString(11, MacFilters.FilterType.DENY.toString());
		} else {
			pstmt.setString(11, macFilters.getFilterType().toString());
		}
		
		CpeRadioConfig radioConf = cpeConfig.getRadioConfig();
		pstmt.setString(12, radioConf.getTransmitPower().toString());
		// Antenna diversity is stored as a short. createCPEConfig reads it back as a short and
		// casts it to byte.
		pstmt.setShort(13, (short) radioConf.getAntennaDiversity());
		pstmt.setShort(14, radioConf.getTxRate());
		pstmt.setShort(15, radioConf.getRtsThreshold());
		pstmt.setInt(16, radioConf.getRange());
		
		CpeIpConfig cpeIpConfig = cpeConfig.getIpConfig();
		// The WAN address, netmask and gateway are stored here as ints, whereas the radreply rows
		// carry the string form produced by getIpAddressString.
		pstmt.setInt(17, cpeIpConfig.getWanIp());
		pstmt.setInt(18, cpeIpConfig.getWanNetmask());
		pstmt.setInt(19, cpeIpConfig.getWanGateway());
		
		pstmt.executeUpdate();
		pstmt.close();
	}
	
	public void deleteMacFilterTable(Connection con, String cpeSerialNumber) throws NmsException, SQLException {
		String stmt = "delete from MacFilterTable where cpeSerialNumber=?";
		PreparedStatement sqlStmt = con.prepareStatement(stmt);
		sqlStmt.setString(1, cpeSerialNumber);
		sqlStmt.execute();
		sqlStmt.close();
	}
	
	/**
	 * Replaces the filter list of one CPE. A null filters object returns before the delete, so
	 * existing rows stay; an empty list deletes them and inserts none. One statement is reused,
	 * with the serial number bound once and only the address text changing per row, so a list of
	 * three addresses runs three inserts.
	 */
	private void insertMacFilterTable(Connection con, String cpeSerialNumber, MacFilters macFilters) throws NmsException, SQLException {
		if (macFilters == null) {
			return;
		}
		deleteMacFilterTable(con, cpeSerialNumber);
		
		ArrayList<Long> platformList = macFilters.getFilterList();
		PreparedStatement pstmt = con.prepareStatement("insert into MacFilterTable " + 
				"(cpeSerialNumber, macAddress) values(?,?)");
		pstmt.setString(1, cpeSerialNumber);
		
		for (int count=0; count<platformList.size(); count++) {
			pstmt.setString(2, RenratorMacAddress.getStrMacAddress(platformList.get(count)));
			pstmt.executeUpdate();
		}
		pstmt.close();
	}
	
	/**
	 * Builds a map from priority to AP serial number for one CPE. Because priority is the key, two
	 * rows with the same priority collapse into one entry, and the row read last wins. A CPE with
	 * no rows gives an empty map.
	 */
	public Map<Integer, String> getCpeApList(String cpeSerialNumber) throws NmsException, SQLException
	{
		Map<Integer, String> apList = new HashMap<Integer, String>();

		if(!DbConnectionMgr.isUseDbFlag())
		{
			throw new NmsException("Database connectivity not enabled/iniatialized.");
		}

		Connection con = DbConnectionMgr.beginDbTransaction();

		String stmt = "select * from APCpeAccessControlTable where cpeSerialNumber=?";
		PreparedStatement sqlStmt = con.prepareStatement(stmt);
		sqlStmt.setString(1, cpeSerialNumber);
		ResultSet rs = sqlStmt.executeQuery();

		while (rs.next())
		{
			apList.put(rs.getInt("priority"), rs.getString("apSerialNumber"));//Keyed by priority
		}

		rs.close();
		sqlStmt.close();

		DbConnectionMgr.endDbTransaction(con, 1);

		return apList;
	}
	
	/**
	 * Clears the AP access rows of one CPE, which is the first half of the replace done in
	 * insertApCpe.
	 */
	public void deleteApCpe(Connection con, String cpeSerialNumber) throws NmsException, SQLException
	{

		PreparedStatement stmt = con.prepareStatement("delete from APCpeAccessControlTable where " +
				"cpeserialnumber= ?"); 
		stmt.setString(1, cpeSerialNumber);
		stmt.executeUpdate();
		stmt.close();
	}

	/**
	 * Public entry that runs the private replace in its own transaction after the database flag
	 * check.
	 */
	public void insertApCpe(String cpeSerialNumber, Map<Integer, String> apList) throws NmsException, SQLException
	{

		if(!DbConnectionMgr.isUseDbFlag())
		{
			throw new NmsException("Database connectivity not enabled/iniatialized.");
		}

		Connection con = DbConnectionMgr.beginDbTransaction();

		insertApCpe(con, cpeSerialNumber, apList);

		DbConnectionMgr.endDbTransaction(con, 1);
	}

	/**
	 * Replaces the CPE's AP list by deleting the old rows and then inserting one row per map
	 * entry. Rows are inserted in the map's key-set order, not sorted by priority, since each row
	 * stores its own priority. The CPE serial is bound once as parameter 2. apList is dereferenced
	 * after the delete, so it must be non-null; an empty map leaves the CPE with no AP rows.
	 */
	private void insertApCpe(Connection con, String cpeSerialNumber, Map<Integer, String> apList) throws NmsException, SQLException
	{
		deleteApCpe(con, cpeSerialNumber);

		PreparedStatement stmt = con.prepareStatement("insert into " +
				"APCpeAccessControlTable (apserialnumber,cpeserialnumber,priority) values" +
				"(?,?,?)");
		stmt.setString(2,cpeSerialNumber);
		
		Set<Integer> set = apList.keySet();
		for( Integer priority: set)
		{
			String apSerialNumber = apList.get(priority);
			
			stmt.setString(1, apSerialNumber);
			stmt.setInt(3, priority);
			stmt.executeUpdate();
		}
		stmt.close();
	}

	/**
	 * Removes one AP from the access list of every CPE that names it. By contrast, deleteApCpe
	 * clears all APs of one CPE.
	 */
	public void deleteApFromApCpeTable(String apSerialNumber) throws NmsException, SQLException {
		if (!DbConnectionMgr.isUseDbFlag()) {
			throw new NmsException("Database connectivity not enabled/iniatialized.");
		}		
		Connection con = DbConnectionMgr.beginDbTransaction();
		String stmt = "delete from APCpeAccessControlTable where apSerialNumber=?";
		PreparedStatement sqlStmt = con.prepareStatement(stmt);
		sqlStmt.setString(1, apSerialNumber);
		sqlStmt.execute();
		sqlStmt.close();
		DbConnectionMgr.endDbTransaction(con, 1);
	}
	/**
	 * Writes a whole CPE in one transaction: the main row, the MAC filter list, the AP list and
	 * the RADIUS rows. Each step deletes before inserting, so adding a serial number that already
	 * exists overwrites it instead of adding duplicates. The AP list must be non-null, because
	 * insertApCpe dereferences it.
	 */
	public void addCPEConfig(CPEConfig cpeConf) throws NmsException, SQLException {
		if (!DbConnectionMgr.isUseDbFlag()) {
			throw new NmsException("Database connectivity not enabled/iniatialized.");
		}
		Connection con = DbConnectionMgr.beginDbTransaction();
		String cpeSerialNumber = cpeConf.getSerialNumber();
		
		insertCpeConfigTable(con, cpeConf);
		insertMacFilterTable(con, cpeSerialNumber, cpeConf.getMacFilters());
		insertApCpe(con, cpeSerialNumber, cpeConf.getAPList());
		
		//Update radius database for EAP authentication of the CPE user.
		populateRadiusDb(con, cpeConf);
		
		DbConnectionMgr.endDbTransaction(con, 1);
	}
	
	/**
	 * Rebuilds the RADIUS rows for one CPE, whose serial number is its RADIUS user name. After
	 * deleting the old rows, it inserts two radcheck rows (a user name match and an EAP auth type)
	 * and one usergroup row placing the CPE in DEFAULT at priority 0. It then inserts 19 radreply
	 * rows: six basic, five radio, two MAC filter, three SLA and three IP.
	 */
	private void populateRadiusDb(Connection con, CPEConfig cpeConf) throws NmsException, SQLException {
		deleteRadiusDb(con, cpeConf.getSerialNumber());
		
		PreparedStatement pstmt0 = con.prepareStatement("insert into radcheck (UserName, Attribute, op, Value) values(?,?,?,?)");
		pstmt0.setString(1, cpeConf.getSerialNumber());
		pstmt0.setString(2, "User-Name");
		pstmt0.setString(3, "==");
		pstmt0.setString(4, cpeConf.getSerialNumber());
		pstmt0.executeUpdate();
		
		// The same statement is reused for the second check row. The user name bound as parameter
		// 1 stays set, so only the attribute, operator and value change.
		pstmt0.setString(2, "Auth-Type");
		pstmt0.setString(3, ":=");
		pstmt0.setString(4, "EAP");
		pstmt0.executeUpdate();
		
		pstmt0.close();
		
		PreparedStatement pstmt1 = con.prepareStatement("insert into usergroup (UserName,GroupName,priority) values(?,?,?)");
		pstmt1.setString(1, cpeConf.getSerialNumber());
		pstmt1.setString(2, "DEFAULT");
		pstmt1.setInt(3, 0);
		pstmt1.executeUpdate();

		pstmt1.close();
		
		// Parameter order here is Attribute, Value, UserName, op. The user name and the = operator
		// are bound once below, and each insertRadreply overload binds only parameters 1 and 2
		// before each executeUpdate.
		PreparedStatement pstmtReply = con.prepareStatement("insert into radreply (Attribute, Value, UserName, op) values(?,?,?,?)");
		//Update parameters, which remain fixed
		pstmtReply.setString(3, cpeConf.getSerialNumber());
		pstmtReply.setString(4, "=");
		
		// Attribute rows are inserted in this order. As in insertCpeConfigTable, a null SLA or
		// null MAC filters are written with the defaults of a new SLAPolicy or MacFilters.
		insertRadreply(pstmtReply, cpeConf.getBasicInfo());
		insertRadreply(pstmtReply, cpeConf.getRadioConfig());
		insertRadreply(pstmtReply, cpeConf.getMacFilters() != null ? cpeConf.getMacFilters() : new MacFilters());
		insertRadreply(pstmtReply, cpeConf.getSLAConfig() != null ? cpeConf.getSLAConfig() : new SLAPolicy());
		insertRadreply(pstmtReply, cpeConf.getIpConfig());
		
		pstmtReply.close();
	}
	
	/**
	 * Adds six rows, one per basic-info field, taking each value as the string the getter returns.
	 */
	private void insertRadreply(PreparedStatement pstmtReply, CpeBasicInfo basicInfo) throws SQLException {
		pstmtReply.setString(1, "Renrator-Display-Name");
		pstmtReply.setString(2, basicInfo.getDisplayName());
		pstmtReply.executeUpdate();
		
		pstmtReply.setString(1, "Renrator-Address-Field1");
		pstmtReply.setString(2, basicInfo.getAddrField1());
		pstmtReply.executeUpdate();
		
		pstmtReply.setString(1, "Renrator-Address-Field2");
		pstmtReply.setString(2, basicInfo.getAddrField2());
		pstmtReply.executeUpdate();
		
		pstmtReply.setString(1, "Renrator-Address-Field3");
		pstmtReply.setString(2, basicInfo.getAddrField3());
		pstmtReply.executeUpdate();
		
		pstmtReply.setString(1, "Renrator-HV-User-Name");
		pstmtReply.setString(2, basicInfo.getUserName());
		pstmtReply.executeUpdate();
		
		pstmtReply.setString(1, "Renrator-HV-Password");
		pstmtReply.setString(2, basicInfo.getPassword());
		pstmtReply.executeUpdate();
	}
	
	/**
	 * Adds three rows for the WAN address, netmask and gateway, each converted from its stored int
	 * form by getIpAddressString. The updateRadreply overload for IP config writes the same
	 * conversions.
	 */
	private void insertRadreply(PreparedStatement pstmtReply, CpeIpConfig cpeIpConfig) throws SQLException {
		pstmtReply.setString(1, "Renrator-CPE-WAN-IPAddress");
	    pstmtReply.setString(2, RenratorIpAddress.getIpAddressString(cpeIpConfig.getWanIp()) + "");
		pstmtReply.executeUpdate();
		
		pstmtReply.setString(1, "Renrator-CPE-WAN-Netmask");
	    pstmtReply.setString(2, RenratorIpAddress.getIpAddressString(cpeIpConfig.getWanNetmask()) + "");
		pstmtReply.executeUpdate();
		
		pstmtReply.setString(1, "Renrator-CPE-WAN-Gateway");
	    pstmtReply.setString(2, RenratorIpAddress.getIpAddressString(cpeIpConfig.getWanGateway()) + "");
		pstmtReply.executeUpdate();
	}
	
	/**
	 * Maps the transmit power setting to the number sent in radreply: AUTO gives 0, LOW 5, MEDIUM
	 * 15 and HIGH 26. A constant matched by none of the four branches also gives 0, and a null
	 * argument throws NullPointerException at the first equals. Both the insert and the update
	 * paths call this, so MEDIUM is stored as the text 15 either way.
	 */
	public static int getTransmitPowerValue(CpeRadioConfig.TransmitPower transmitPower){
		int retValue = 0;
		
		if(transmitPower.equals(CpeRadioConfig.TransmitPower.AUTO))
		{
			retValue = 0;
		}
		else if(transmitPower.equals(CpeRadioConfig.TransmitPower.LOW))
		{
			retValue = 5;
		}
		else if(transmitPower.equals(CpeRadioConfig.TransmitPower.MEDIUM))
		{
			retValue = 15;
		}
		else if(transmitPower.equals(CpeRadioConfig.TransmitPower.HIGH))
		{
			retValue = 26;
		}
		return retValue;
	}
	/**
	 * Adds five rows. Transmit power goes out as the mapped number, not the enum name stored in
	 * CPEConfigTable, and the other numbers are turned into decimal text by concatenation.
	 */
	private void insertRadreply(PreparedStatement pstmtReply, CpeRadioConfig radioConf) throws SQLException {
		pstmtReply.setString(1, "Renrator-Transmit-Power");
		pstmtReply.setString(2, getTransmitPowerValue(radioConf.getTransmitPower()) + "");
		pstmtReply.executeUpdate();
		
		pstmtReply.setString(1, "Renrator-Radio-Range");
		pstmtReply.setString(2, radioConf.getRange() + "");
		pstmtReply.executeUpdate();
		
		pstmtReply.setString(1, "Renrator-Antenna-Diversity");
		pstmtReply.setString(2, radioConf.getAntennaDiversity() + "");
		pstmtReply.executeUpdate();
		
		pstmtReply.setString(1, "Renrator-Transmit-Rate");
		pstmtReply.setString(2, radioConf.getTxRate() + "");
		pstmtReply.executeUpdate();
		
		pstmtReply.setString(1, "Renrator-RTS-Threshold");
		pstmtReply.setString(2, radioConf.getRtsThreshold() + "");
		pstmtReply.executeUpdate();
	}
			
	/**
	 * Sends the filter type as 1 for ALLOW and 0 for anything else, then the whole address list as
	 * one string from encodeMacList. Exactly two rows are added whatever the list length.
	 */
	private void insertRadreply(PreparedStatement pstmtReply, MacFilters macFilters) throws SQLException {
		int macFilterTypeVal = 0;
		if (macFilters.getFilterType() == MacFilters.FilterType.ALLOW) {
			macFilterTypeVal = 1;
		}
		pstmtReply.setString(1, "Renrator-Mac-Filter-Type");
		pstmtReply.setString(2, macFilterTypeVal + "");
		pstmtReply.executeUpdate();
		
		String macFilterList = encodeMacList(macFilters.getFilterList());
		pstmtReply.setString(1, "Renrator-Mac-Filter-List");
		pstmtReply.setString(2, macFilterList);
		pstmtReply.executeUpdate();

	}
			
	/**
	 * Adds the upload rate, download rate and connection type rows; SHARED is sent as 0 and any
	 * other type as 1.
	 */
	private void insertRadreply(PreparedStatement pstmtReply, SLAPolicy slaConf) throws SQLException {
		pstmtReply.setString(1, "Renrator-SLA-Upload-Rate");
		pstmtReply.setString(2, slaConf.getMaxUploadRate() + "");
		pstmtReply.executeUpdate();
		
		pstmtReply.setString(1, "Renrator-SLA-Download-Rate");
		pstmtReply.setString(2, slaConf.getMaxDownloadRate() + "");
		pstmtReply.executeUpdate();
		
		pstmtReply.setString(1, "Renrator-SLA-Connection-Type");
		int connType = 1;
		if (slaConf.getConnectionType().equals(SLAPolicy.ConnectionType.SHARED)) {
			connType = 0;
		} 
		pstmtReply.setString(2, connType + "");
		pstmtReply.executeUpdate();

	}
	
	/**
	 * Encodes the addresses as one string. Each value becomes lower-case hex, left-padded with
	 * zeros to 12 digits, and the pieces are joined with no separator. For 0x1A2B, toHexString
	 * gives 1a2b (length 4), so eight zeros are added to give 000000001a2b, and two addresses give
	 * 24 characters. An empty list gives the empty string, and a value needing more than 12 hex
	 * digits is appended unpadded.
	 */
	private String encodeMacList(ArrayList<Long> platformList) {
		int count = 0;
		int listSize = platformList.size();
		
		StringBuffer encodedMacList = new StringBuffer();
		while (count < listSize) {
			String platform = Long.toHexString(platformList.get(count).longValue());
			int len = platform.length();
			if (len < 12) {
				int i = 0;
				String zero = "0";
				// Prepends one zero per pass, 12 minus the original length times in all.
				for (i=0; i < 12-len; i++) {
					platform = zero + platform;
				}
			}
			encodedMacList.append(platform);
			count++;
		}

		return encodedMacList.toString();	
	}
	
	/**
	 * Transactional wrapper; the Connection overload lists the six tables it clears.
	 */
	public void deleteCPEConfig(String cpeSerialNumber) throws NmsException, SQLException {
		if (!DbConnectionMgr.isUseDbFlag()) {
			throw new NmsException("Database connectivity not enabled/iniatialized.");
		}
		Connection con = DbConnectionMgr.beginDbTransaction();
		deleteCPEConfig(con, cpeSerialNumber);
		DbConnectionMgr.endDbTransaction(con, 1);
	}
	
	/**
	 * Removes a user's rows from radcheck, radreply and usergroup. populateRadiusDb calls this
	 * first so that re-adding a CPE does not duplicate rows. The radgroupcheck rows of the DEFAULT
	 * group are not touched.
	 */
	public void deleteRadiusDb(Connection con, String username) throws NmsException, SQLException {
		String stmt = "delete from radcheck where UserName=?";
		PreparedStatement sqlStmt = con.prepareStatement(stmt);
		sqlStmt.setString(1, username);
		sqlStmt.execute();
		sqlStmt.close();
		
		stmt = "delete from radreply where UserName=?";
		sqlStmt = con.prepareStatement(stmt);
		sqlStmt.setString(1, username);
		sqlStmt.execute();
		sqlStmt.close();
		
		stmt = "delete from usergroup where UserName=?";
		sqlStmt = con.prepareStatement(stmt);
		sqlStmt.setString(1, username);
		sqlStmt.execute();
		
		sqlStmt.close();

	}
	
	/**
	 * Clears one CPE from six tables: its main row, MAC filter list, AP access rows and its rows
	 * in the three RADIUS tables. A serial number missing from some or all of the tables is not an
	 * error.
	 */
	public void deleteCPEConfig(Connection con, String cpeSerialNumber) throws NmsException, SQLException {
		String stmt = "delete from CPEConfigTable where serialNumber=?";
		PreparedStatement sqlStmt = con.prepareStatement(stmt);
		sqlStmt.setString(1, cpeSerialNumber);
		sqlStmt.execute();
		sqlStmt.close();
		
		stmt = "delete from MacFilterTable where cpeSerialNumber=?";
		sqlStmt = con.prepareStatement(stmt);
		sqlStmt.setString(1, cpeSerialNumber);
		sqlStmt.execute();
		sqlStmt.close();
		
		stmt = "delete from APCpeAccessControlTable where cpeSerialNumber=?";
		sqlStmt = con.prepareStatement(stmt);
		sqlStmt.setString(1, cpeSerialNumber);
		sqlStmt.execute();
		sqlStmt.close();
		
		//Delete CPE configuration from the radius tables as well
		stmt = "delete from radcheck where UserName=?";
		sqlStmt = con.prepareStatement(stmt);
		sqlStmt.setString(1, cpeSerialNumber);
		sqlStmt.execute();
		sqlStmt.close();
		
		stmt = "delete from radreply where UserName=?";
		sqlStmt = con.prepareStatement(stmt);
		sqlStmt.setString(1, cpeSerialNumber);
		sqlStmt.execute();
		sqlStmt.close();
		
		stmt = "delete from usergroup where UserName=?";
		sqlStmt = con.prepareStatement(stmt);
		sqlStmt.setString(1, cpeSerialNumber);
		sqlStmt.execute();

		sqlStmt.close();

	}
	
	/**
	 * Inserts or updates one CPE, choosing by its row count in CPEConfigTable. With a count of 0,
	 * it writes the main row, filter list and RADIUS rows. Otherwise it runs the five section
	 * updates, each rewriting its CPEConfigTable columns and radreply rows. Neither branch writes
	 * the AP list, unlike addCPEConfig and the single-argument updateCPEConfig. On the update
	 * branch, SLA and MAC filters are dereferenced, so they must be non-null.
	 */
	public void setCPEConfig(CPEConfig cpeConf) throws NmsException, SQLException {
		if (!DbConnectionMgr.isUseDbFlag()) {
			throw new NmsException("Database connectivity not enabled/iniatialized.");
		}
		Connection con = DbConnectionMgr.beginDbTransaction();
		int count = 0;
		
		String stmt = "select count(serialNumber) as count from CPEConfigTable where " +
				    "serialNumber =?";
		PreparedStatement sqlStmt = con.prepareStatement(stmt);
		sqlStmt.setString(1, cpeConf.getSerialNumber());
		ResultSet rs = sqlStmt.executeQuery();

		// A count query yields one row, so count takes that row's value, and it stays 0 only if no
		// row comes back.
		while (rs.next()) {
			count = rs.getInt("count");
		}
		
		rs.close();
		sqlStmt.close();

		if (count == 0) {
			String cpeSerialNumber = cpeConf.getSerialNumber();
			
			//Add CPE configuration block in database for the first time
			insertCpeConfigTable(con, cpeConf);
			insertMacFilterTable(con, cpeSerialNumber, cpeConf.getMacFilters());
			
			//Update radius database for EAP authentication of the CPE user.
			populateRadiusDb(con, cpeConf);
		} else {
			updateCPEConfig(con, cpeConf.getSerialNumber(), cpeConf.getBasicInfo());
			updateCPEConfig(con, cpeConf.getSerialNumber(), cpeConf.getRadioConfig());
			updateCPEConfig(con, cpeConf.getSerialNumber(), cpeConf.getSLAConfig());
			updateCPEConfig(con, cpeConf.getSerialNumber(), cpeConf.getMacFilters());
			updateCPEConfig(con, cpeConf.getSerialNumber(), cpeConf.getIpConfig());
		}
		DbConnectionMgr.endDbTransaction(con, 1);
	}
	
	/**
	 * Updates an existing CPE section by section in one transaction, then replaces its AP list.
	 * SLA is skipped when null, but MAC filters are dereferenced and must be set. No row is
	 * inserted for an unknown serial number: the updates match nothing, though insertApCpe still
	 * writes the AP rows.
	 */
	public void updateCPEConfig(CPEConfig cpeConf) throws NmsException, SQLException {
		if (!DbConnectionMgr.isUseDbFlag()) {
			throw new NmsException("Database connectivity not enabled/iniatialized.");
		}
		Connection con = DbConnectionMgr.beginDbTransaction();
		
		String serialNumber = cpeConf.getSerialNumber();
		CpeBasicInfo basicInfo = cpeConf.getBasicInfo();
		SLAPolicy slaConf = cpeConf.getSLAConfig();
		MacFilters macFilters = cpeConf.getMacFilters();
		CpeRadioConfig radioConf = cpeConf.getRadioConfig();
		CpeIpConfig  ipConfig = cpeConf.getIpConfig();
		
		updateCPEConfig(con, serialNumber, basicInfo);
		updateCPEConfig(con, serialNumber, radioConf);
		updateCPEConfig(con, serialNumber, macFilters);
		updateCPEConfig(con, serialNumber, ipConfig);
		
		if (slaConf != null) {
			updateCPEConfig(con, serialNumber, slaConf);			
		}
		
		insertApCpe(con, serialNumber, cpeConf.getAPList());
		DbConnectionMgr.endDbTransaction(con, 1);
	}
	
	/**
	 * Seeds the DEFAULT group in radgroupcheck. count starts at 1, so a query returning no row
	 * inserts nothing. The two rows (user name not DEFAULT, auth type Reject) are added only when
	 * the count is 0. Because of this check, repeated construction does not duplicate them.
	 */
	private void initializeRadGroupCheck() throws NmsException, SQLException {

		if (!DbConnectionMgr.isUseDbFlag()) {

			throw new NmsException("Database connectivity not enabled/iniatialized.");
		}

		Connection con = DbConnectionMgr.beginDbTransaction();
		int count = 1;

		String stmt = "select count(GroupName) as count from radgroupcheck where " +
		"GroupName ='" + "DEFAULT" + "'";
		Statement sqlStmt = con.createStatement();
		ResultSet rs = sqlStmt.executeQuery(stmt);

		while (rs.next()) {
			count = rs.getInt("count");
		}


		if(count == 0) {
			//	Add radius default group check
			PreparedStatement pstmt = con.prepareStatement("insert into radgroupcheck " +
			"(GroupName,Attribute,op,Value) values (?,?,?,?)");
			pstmt.setString(1, "DEFAULT");
			// Placeholders are bound by index, so setting parameter 3 before 2 makes no
			// difference.
			pstmt.setString(3, "!=");
			pstmt.setString(2, "User-Name");
			pstmt.setString(4, "DEFAULT");
			pstmt.executeUpdate();
			// The statement is reused for the second row; re-binding parameter 1 repeats the value
			// already set.
			pstmt.setString(1, "DEFAULT");
			pstmt.setString(2, "Auth-Type");
			pstmt.setString(3, ":=");
			pstmt.setString(4, "Reject");
			pstmt.executeUpdate();

			pstmt.close();
		}

		DbConnectionMgr.endDbTransaction(con, 1);
	}
	
	/**
	 * Adds the DEFAULT user to the DEFAULT group at priority 0 when usergroup has no row for that
	 * user name. As in initializeRadGroupCheck, count starts at 1, so an empty result inserts
	 * nothing.
	 */
	private void initializeUserGroup() throws NmsException, SQLException {

		if (!DbConnectionMgr.isUseDbFlag()) {

			throw new NmsException("Database connectivity not enabled/iniatialized.");
		}

		Connection con = DbConnectionMgr.beginDbTransaction();
		int count = 1;

		String stmt = "select count(UserName) as count from usergroup where " +
		"UserName ='" + "DEFAULT" + "'";
		Statement sqlStmt = con.createStatement();
		ResultSet rs = sqlStmt.executeQuery(stmt);

		while (rs.next()) {
			count = rs.getInt("count");
		}


		if(count == 0) {
			String insertStmt = "insert into usergroup " +
			"(UserName,GroupName,priority) values(?,?,?)";
			con.prepareStatement(insertStmt);
			con.prepareStatement(insertStmt);
			PreparedStatement pstmt = con.prepareStatement(insertStmt);


			pstmt.setString(1, "DEFAULT");
			pstmt.setString(2, "DEFAULT");
		    pstmt.setInt(3, 0);
		    pstmt.executeUpdate(); 

		    pstmt.close();
		}


		DbConnectionMgr.endDbTransaction(con, 1);
	}
	
	/**
	 * Refreshes every radreply section of one CPE in the order basic, radio, MAC, SLA, IP. Each
	 * section overload uses the Statement only to reach its connection. All five sections are
	 * dereferenced, so none may be null.
	 */
	private void updateRadreply(Connection con, CPEConfig cpeConf) throws NmsException, SQLException {
		Statement stmt = con.createStatement();
		
		CpeBasicInfo basicInfo = cpeConf.getBasicInfo();
		updateRadreply(cpeConf.getSerialNumber(), stmt, basicInfo);
		
		CpeRadioConfig radioConf = cpeConf.getRadioConfig();
		updateRadreply(cpeConf.getSerialNumber(), stmt, radioConf);
		
		MacFilters macFilters = cpeConf.getMacFilters();
		updateRadreply(cpeConf.getSerialNumber(), stmt, macFilters);
		
		SLAPolicy slaConf = cpeConf.getSLAConfig();
		updateRadreply(cpeConf.getSerialNumber(), stmt, slaConf);
		
		CpeIpConfig ipConfig = cpeConf.getIpConfig();
		updateRadreply(cpeConf.getSerialNumber(), stmt, ipConfig);
		
		stmt.close();
	}
	
	//Values are stored as their text form, the way string concatenation renders them
	private void updateRadreplyValue(PreparedStatement pstmt, String attribute, Object value) throws SQLException {
		pstmt.setString(1, String.valueOf(value));
		pstmt.setString(2, attribute);
		pstmt.executeUpdate();
	}
	
	/**
	 * Updates the six basic-info rows of one user. The user name is bound once, and each helper
	 * call changes only the value and the attribute.
	 */
	private void updateRadreply(String serialNumber, Statement stmt, CpeBasicInfo basicInfo) throws NmsException, SQLException {
		PreparedStatement pstmt = stmt.getConnection().prepareStatement("update radreply set Value=? where Attribute=? and UserName=?");
		pstmt.setString(3, serialNumber);
		updateRadreplyValue(pstmt, "Renrator-Display-Name", basicInfo.getDisplayName());
		updateRadreplyValue(pstmt, "Renrator-Address-Field1", basicInfo.getAddrField1());
		updateRadreplyValue(pstmt, "Renrator-Address-Field2", basicInfo.getAddrField2());
		updateRadreplyValue(pstmt, "Renrator-Address-Field3", basicInfo.getAddrField3());
		updateRadreplyValue(pstmt, "Renrator-HV-User-Name", basicInfo.getUserName());
		updateRadreplyValue(pstmt, "Renrator-HV-Password", basicInfo.getPassword());
		pstmt.close();
	}
	
	/**
	 * Updates the three WAN rows using the same getIpAddressString conversion as the insert path.
	 */
	private void updateRadreply(String serialNumber, Statement stmt, CpeIpConfig ipConfig) throws NmsException, SQLException {
		PreparedStatement pstmt = stmt.getConnection().prepareStatement("update radreply set Value=? where Attribute=? and UserName=?");
		pstmt.setString(3, serialNumber);
		updateRadreplyValue(pstmt, "Renrator-CPE-WAN-IPAddress", RenratorIpAddress.getIpAddressString(ipConfig.getWanIp()));
		
		updateRadreplyValue(pstmt, "Renrator-CPE-WAN-Netmask", RenratorIpAddress.getIpAddressString(ipConfig.getWanNetmask()));
		
		updateRadreplyValue(pstmt, "Renrator-CPE-WAN-Gateway", RenratorIpAddress.getIpAddressString(ipConfig.getWanGateway()));
		pstmt.close();
	}

	/**
	 * Updates the five radio rows, sending transmit power through the same getTransmitPowerValue
	 * mapping as the insert path, so LOW is stored as 5 on both paths.
	 */
	private void updateRadreply(String serialNumber, Statement stmt, CpeRadioConfig radioConf) throws NmsException, SQLException {
		PreparedStatement pstmt = stmt.getConnection().prepareStatement("update radreply set Value=? where Attribute=? and UserName=?");
		pstmt.setString(3, serialNumber);
	    updateRadreplyValue(pstmt, "Renrator-Transmit-Power", getTransmitPowerValue(radioConf.getTransmitPower()));
	    
	    updateRadreplyValue(pstmt, "Renrator-Radio-Range", radioConf.getRange());
	    
	    updateRadreplyValue(pstmt, "Renrator-Antenna-Diversity", radioConf.getAntennaDiversity());
	    
	    updateRadreplyValue(pstmt, "Renrator-Transmit-Rate", radioConf.getTxRate());
		
	    updateRadreplyValue(pstmt, "Renrator-RTS-Threshold", radioConf.getRtsThreshold());
		pstmt.close();
	}
			
	/**
	 * Keeps the insert encoding: ALLOW becomes 1 and any other type 0, and the list text is
	 * rebuilt by encodeMacList from the full current list.
	 */
	private void updateRadreply(String serialNumber, Statement stmt, MacFilters macFilters) throws NmsException, SQLException {
		int macFilterType = 0;
		if (macFilters.getFilterType() == MacFilters.FilterType.ALLOW) {
			macFilterType = 1;
		}
		PreparedStatement pstmt = stmt.getConnection().prepareStatement("update radreply set Value=? where Attribute=? and UserName=?");
		pstmt.setString(3, serialNumber);
		updateRadreplyValue(pstmt, "Renrator-Mac-Filter-Type", macFilterType);
		
	
		String macFilterList = encodeMacList(macFilters.getFilterList());
		updateRadreplyValue(pstmt, "Renrator-Mac-Filter-List", macFilterList);
		pstmt.close();
	}
			
	/**
	 * Updates the three SLA rows; SHARED maps to 0 and any other connection type to 1, matching
	 * insertRadreply.
	 */
	private void updateRadreply(String serialNumber, Statement stmt, SLAPolicy slaConf) throws NmsException, SQLException {
		PreparedStatement pstmt = stmt.getConnection().prepareStatement("update radreply set Value=? where Attribute=? and UserName=?");
		pstmt.setString(3, serialNumber);
	    updateRadreplyValue(pstmt, "Renrator-SLA-Upload-Rate", slaConf.getMaxUploadRate());
			    
	    updateRadreplyValue(pstmt, "Renrator-SLA-Download-Rate", slaConf.getMaxDownloadRate());
			    
	    int connType = 1;
		if (slaConf.getConnectionType().equals(SLAPolicy.ConnectionType.SHARED)) {
			connType = 0;			
		} 
	    updateRadreplyValue(pstmt, "Renrator-SLA-Connection-Type", connType);
		pstmt.close();
	}
	
	/**
	 * Transactional wrapper around the basic-info update, so the table row and its radreply rows
	 * change together.
	 */
	public void updateCPEConfig(String cpeSerialNumber, CpeBasicInfo basicInfo) throws NmsException, SQLException {
		if (!DbConnectionMgr.isUseDbFlag()) {
			throw new NmsException("Database connectivity not enabled/iniatialized.");
		}
		Connection con = DbConnectionMgr.beginDbTransaction();
		updateCPEConfig(con, cpeSerialNumber, basicInfo);
		DbConnectionMgr.endDbTransaction(con, 1);
	}

	/**
	 * Rewrites the six basic-info columns, then the matching radreply rows, both through the
	 * caller's connection.
	 */
	public void updateCPEConfig(Connection con, String cpeSerialNumber, CpeBasicInfo basicInfo) 
	              throws NmsException, SQLException {
		PreparedStatement pstmt = con.prepareStatement("update CPEConfigTable set displayName=?, " +
				    "addressField1=?, addressField2=?, addressField3=?, userName=?, password=? " +
				    "where serialNumber=?");
		
		pstmt.setString(1, basicInfo.getDisplayName());
		pstmt.setString(2, basicInfo.getAddrField1());
		pstmt.setString(3, basicInfo.getAddrField2());
		pstmt.setString(4, basicInfo.getAddrField3());
		pstmt.setString(5, basicInfo.getUserName());
		pstmt.setString(6, basicInfo.getPassword());
		pstmt.setString(7, cpeSerialNumber);
		pstmt.executeUpdate();
		pstmt.close();
		

		Statement stmt = con.createStatement();
		updateRadreply(cpeSerialNumber, stmt, basicInfo);
		stmt.close();
	}
	
	/**
	 * Updates the three WAN int columns, then the radreply rows that hold their string forms.
	 */
	public void updateCPEConfig(Connection con, String cpeSerialNumber, CpeIpConfig ipConfig) 
	              throws NmsException, SQLException {
		PreparedStatement pstmt = con.prepareStatement("update CPEConfigTable set wanIp=?, wanNetmask=?, wanGateway=?  " +
			    "where serialNumber=?");
		
		pstmt.setInt(1, ipConfig.getWanIp());
		pstmt.setInt(2, ipConfig.getWanNetmask());
		pstmt.setInt(3, ipConfig.getWanGateway());
		
		pstmt.setString(4, cpeSerialNumber);
		pstmt.executeUpdate();
		pstmt.close();
		

		Statement stmt = con.createStatement();
		updateRadreply(cpeSerialNumber, stmt, ipConfig);
		stmt.close();
	}


	public void updateCPEConfig(String cpeSerialNumber, CpeRadioConfig radioConf) throws NmsException, SQLException {
		if (!DbConnectionMgr.isUseDbFlag()) {
			throw new NmsException("Database connectivity not enabled/iniatialized.");
		}
		Connection con = DbConnectionMgr.beginDbTransaction();
		updateCPEConfig(con, cpeSerialNumber, radioConf);
		DbConnectionMgr.endDbTransaction(con, 1);
	}
	
	/**
	 * Stores the transmit power enum name in the table while radreply gets the mapped number.
	 * Antenna diversity is cast to short as in insertCpeConfigTable.
	 */
	public void updateCPEConfig(Connection con, String cpeSerialNumber, CpeRadioConfig radioConf) 
	              throws NmsException, SQLException {
		PreparedStatement pstmt = con.prepareStatement("update CPEConfigTable set transmitPower=?, antennaDiversity=?, " +
	              "radioRate=?, rtsThreshold=?,range=? " +
	    		  "where serialNumber=?");
		
	    pstmt.setString(1, radioConf.getTransmitPower().toString());
		pstmt.setShort(2, (short) radioConf.getAntennaDiversity());
		pstmt.setShort(3, radioConf.getTxRate());
		pstmt.setShort(4, radioConf.getRtsThreshold());
		pstmt.setInt(5, radioConf.getRange());

		pstmt.setString(6, cpeSerialNumber);
		pstmt.executeUpdate();
		pstmt.close();
		
		Statement stmt = con.createStatement();
		updateRadreply(cpeSerialNumber, stmt, radioConf);
		stmt.close();
	}


	public void updateCPEConfig(String cpeSerialNumber, SLAPolicy slaPolicy) throws NmsException, SQLException {
		if (!DbConnectionMgr.isUseDbFlag()) {
			throw new NmsException("Database connectivity not enabled/iniatialized.");
		}
		Connection con = DbConnectionMgr.beginDbTransaction();
		updateCPEConfig(con, cpeSerialNumber, slaPolicy);
		DbConnectionMgr.endDbTransaction(con, 1);
	}
	
	/**
	 * Writes to the uploadRate and downloadRate columns of CPEConfigTable, not to SLAPolicyTable,
	 * whose columns are named maxUploadRate and maxDownloadRate. It then updates the three SLA
	 * radreply rows.
	 */
	public void updateCPEConfig(Connection con, String cpeSerialNumber, SLAPolicy slaPolicy)
	              throws NmsException, SQLException {
		PreparedStatement pstmt = con.prepareStatement("update CPEConfigTable set uploadRate=?, downloadRate=?, " +
			    "connectionType=? " +
			    "where serialNumber=?");
		
		pstmt.setInt(1, slaPolicy.getMaxUploadRate());
		pstmt.setInt(2, slaPolicy.getMaxDownloadRate());
		pstmt.setString(3, slaPolicy.getConnectionType().toString());
		pstmt.setString(4, cpeSerialNumber);
		pstmt.executeUpdate();
		pstmt.close();
		
		Statement stmt = con.createStatement();
		updateRadreply(cpeSerialNumber, stmt, slaPolicy);
		stmt.close();
	}

	/**
	 * Transactional wrapper; the filter list rows are replaced as part of this update.
	 */
	public void updateCPEConfig(String cpeSerialNumber, MacFilters macFilters) throws NmsException, SQLException {
		if (!DbConnectionMgr.isUseDbFlag()) {
			throw new NmsException("Database connectivity not enabled/iniatialized.");
		}
		Connection con = DbConnectionMgr.beginDbTransaction();
		updateCPEConfig(con, cpeSerialNumber, macFilters);
		DbConnectionMgr.endDbTransaction(con, 1);
	}
	            
	/**
	 * Updates the type column, replaces the filter list rows, then updates the two radreply rows.
	 * The filter type is read before the null check in insertMacFilterTable, so macFilters must be
	 * non-null here.
	 */
	public void updateCPEConfig(Connection con, String cpeSerialNumber, MacFilters macFilters) 
	              throws NmsException, SQLException {
		PreparedStatement pstmt = con.prepareStatement("update CPEConfigTable set macFilterType=? " +
			    "where serialNumber=?");
		
		pstmt.setString(1, macFilters.getFilterType().toString());
		pstmt.setString(2, cpeSerialNumber);
		pstmt.executeUpdate();
		pstmt.close();
		
		insertMacFilterTable(con, cpeSerialNumber, macFilters);
		Statement stmt = con.createStatement();
		updateRadreply(cpeSerialNumber, stmt, macFilters);
		stmt.close();
	}
	
	/**
	 * Lists the serial numbers first, then builds each CPE with createCPEConfig on the same
	 * connection, so each entry costs three more queries. Entries follow the order in which rows
	 * come back, and no rows gives an empty array.
	 */
	public CPEConfig[] getAllCPEConfig() throws NmsException, SQLException {
		ArrayList<CPEConfig> cpeList = new ArrayList<CPEConfig>();
		if (!DbConnectionMgr.isUseDbFlag()) {
			throw new NmsException("Database connectivity not enabled/iniatialized.");
		}
		
		Connection con = DbConnectionMgr.beginDbTransaction();
		String stmt = "select serialNumber from CPEConfigTable";
		Statement sqlStmt = con.createStatement();
		ResultSet rs = sqlStmt.executeQuery(stmt);

		while (rs.next()) {
			cpeList.add(createCPEConfig(con, rs.getString("serialNumber")));
		}
		
		sqlStmt.close();
		rs.close();
		
		DbConnectionMgr.endDbTransaction(con, 1);
		
		return cpeList.toArray(new CPEConfig[0]);
	}
	
	/**
	 * Rebuilds one CPE from three tables: the main row, then its MAC addresses, then its AP list
	 * keyed by priority. A missing main row throws NmsException. Enum columns are parsed with
	 * valueOf, which throws IllegalArgumentException for text that is not a constant name, so the
	 * stored text must be what insertCpeConfigTable wrote.
	 */
	private CPEConfig createCPEConfig(Connection con, String cpeSerialNumber) throws SQLException, NmsException {
		String stmt = "select * from CPEConfigTable where serialNumber=?";
		PreparedStatement sqlStmt = con.prepareStatement(stmt);
		sqlStmt.setString(1, cpeSerialNumber);
		ResultSet rs = sqlStmt.executeQuery();
		
		CpeBasicInfo basicInfo = new CpeBasicInfo();
		CpeRadioConfig cpeRadioConf = new CpeRadioConfig();
		SLAPolicy slaPolicy = new SLAPolicy();
		MacFilters macFilters = new MacFilters();
		CpeIpConfig ipConfig = new CpeIpConfig();
		
		if(rs.next()) {
			rs.getString("serialNumber");
			//Update commonly used variables
			basicInfo.setDisplayName(rs.getString("displayName"));
			basicInfo.setAddrField1(rs.getString("addressField1"));
			basicInfo.setAddrField2(rs.getString("addressField2"));
			basicInfo.setAddrField3(rs.getString("addressField3"));
			basicInfo.setUserName(rs.getString("userName"));
			basicInfo.setPassword(rs.getString("password"));
			
			ipConfig.setWanIp(rs.getInt("wanIp"));
			ipConfig.setWanNetmask(rs.getInt("wanNetmask"));
			ipConfig.setWanGateway(rs.getInt("wanGateway"));
			//Radio parameters
			cpeRadioConf.setTransmitPower(CpeRadioConfig.TransmitPower.valueOf(rs.getString("transmitPower")));
			// The short is narrowed to byte, so a stored value above 127 wraps; for example, 200
			// comes back as -56.
			cpeRadioConf.setAntennaDiversity((byte)rs.getShort("antennaDiversity"));
			cpeRadioConf.setTxRate(rs.getShort("radioRate"));
			cpeRadioConf.setRtsThreshold(rs.getShort("rtsThreshold"));
			cpeRadioConf.setRange(rs.getInt("range"));
			
			slaPolicy.setMaxUploadRate(rs.getInt("uploadRate"));
			slaPolicy.setMaxDownloadRate(rs.getInt("downloadRate"));
			slaPolicy.setConnectionType(SLAPolicy.ConnectionType.valueOf(rs.getString("connectionType")));
			
			macFilters.setFilterType(MacFilters.FilterType.valueOf(rs.getString("macFilterType")));
		} else {
			throw new NmsException("CPE does not exist in the database");
		}
		sqlStmt.close();
		
		CPEConfig cpeConf = new CPEConfig(cpeSerialNumber, basicInfo, cpeRadioConf);
		cpeConf.setSLAConfig(slaPolicy);
		cpeConf.setIpConfig(ipConfig);
		
		// Addresses are read as text and converted with getLongMacAddress; the text was written by
		// getStrMacAddress in insertMacFilterTable. They are added to the same MacFilters object
		// whose type was set above, and the object is attached once the list is complete.
		stmt = "select macAddress from MacFilterTable where " +
        "cpeSerialNumber=?";
		sqlStmt = con.prepareStatement(stmt);
		sqlStmt.setString(1, cpeSerialNumber);
		rs = sqlStmt.executeQuery();

		while (rs.next()) {
			macFilters.addMacAddress(RenratorMacAddress.getLongMacAddress(rs.getString("macAddress")));
		}
		cpeConf.setMacFilters(macFilters);
		rs.close();
		sqlStmt.close();
		
		stmt = "select * from APCpeAccessControlTable where " +
        	   "cpeSerialNumber=?";
		sqlStmt = con.prepareStatement(stmt);
		sqlStmt.setString(1, cpeSerialNumber);
		rs = sqlStmt.executeQuery();
		// Keyed by priority as in getCpeApList, so rows that share a priority collapse to the last
		// one read.
		Map<Integer, String> apList = new HashMap<Integer, String>();
		
		while (rs.next()) {
			apList.put(rs.getInt("priority"), rs.getString("apSerialNumber"));
		}
		
		sqlStmt.close();
		rs.close();
		
		cpeConf.setAPList(apList);
			
		return cpeConf;
	}
	
	/**
	 * Returns the object that createCPEConfig builds inside one transaction; an unknown serial
	 * number surfaces as the NmsException from createCPEConfig.
	 */
	public CPEConfig getCPEConfig(String cpeSerialNumber) throws NmsException, SQLException {
		CPEConfig cpeConf = new CPEConfig(cpeSerialNumber);
		
		if (!DbConnectionMgr.isUseDbFlag()) {
			throw new NmsException("Database connectivity not enabled/iniatialized.");
		}
		Connection con = DbConnectionMgr.beginDbTransaction();
		cpeConf = createCPEConfig(con, cpeSerialNumber);
		DbConnectionMgr.endDbTransaction(con, 1); 
		return cpeConf;
	}
	
	
	 /**
	  * Works in two passes: first the distinct AP serial numbers, then one query per AP for its
	  * CPE serials and priorities. An exception while reading one AP is logged through
	  * CpeLogManager, and that AP is left out of the result because the put is the last step of
	  * the try. The remaining APs are still read.
	  */
	 public ApCpeList getApCpeList() throws NmsException, SQLException  //map<apSn, Map<cpeSerial, priority>>
	 {
	    	ApCpeList apCpeList = new ApCpeList();
	    	
	    	if (!DbConnectionMgr.isUseDbFlag()) {
				throw new NmsException("Database connectivity not enabled/iniatialized.");
			}
			Connection con = DbConnectionMgr.beginDbTransaction();
	    	String stmt = "select distinct apSerialNumber from APCpeAccessControlTable";
			Statement sqlStmt = con.createStatement();
			
			ResultSet rs = sqlStmt.executeQuery(stmt);
			ArrayList<String> apList = new ArrayList<String>();
			
			while (rs.next()) 
			{
				apList.add(rs.getString(1));
			}
			
			rs.close();
			sqlStmt.close();
			
			for(String apSn : apList )
			{
				try
				{
					String query = " select distinct cpeSerialNumber, priority from APCpeAccessControlTable where apSerialNumber = ?";
					PreparedStatement stmt0 = con.prepareStatement(query);
					stmt0.setString(1, apSn);
					
				
					rs = stmt0.executeQuery();
					Map<String, Integer> cpeList = new HashMap<String, Integer>();
					
					while (rs.next()) 
					{
						// If one CPE is listed under this AP at two priorities, both distinct rows
						// come back and the one read last wins.
						cpeList.put(rs.getString("cpeSerialNumber"), rs.getInt("priority"));
					}	
					
					apCpeList.put(apSn, cpeList);
				}
				catch(Exception ex)
				{
					CpeLogManager.error(ex);
				}
			}
			
			DbConnectionMgr.endDbTransaction(con, 1); 
			return apCpeList;
		}
	 
	/**
	 * Rebuilds each policy from its row. The connection type text goes through
	 * ConnectionType.valueOf, so it must match what addSLAPolicy and updateSLAPolicy stored.
	 */
	public SLAPolicy[] getAllSLAPolicies() throws NmsException, SQLException {
		ArrayList<SLAPolicy> slaPolicyList = new ArrayList<SLAPolicy>();
		if (!DbConnectionMgr.isUseDbFlag()) {
			throw new NmsException("Database connectivity not enabled/iniatialized.");
		}
		Connection con = DbConnectionMgr.beginDbTransaction();
		
		Statement stmt = con.createStatement();
		ResultSet rs = stmt.executeQuery("select * from SLAPolicyTable");
		
		while (rs.next()) {
			SLAPolicy slaPolicy = new SLAPolicy();
			slaPolicy.setName(rs.getString("policyName"));
			slaPolicy.setMaxUploadRate(rs.getInt("maxUploadRate"));
			slaPolicy.setMaxDownloadRate(rs.getInt("maxDownloadRate"));
			slaPolicy.setConnectionType(SLAPolicy.ConnectionType.valueOf(rs.getString("connectionType")));
			slaPolicyList.add(slaPolicy);
		}
		DbConnectionMgr.endDbTransaction(con, 1);
		
		return slaPolicyList.toArray(new SLAPolicy[0]);
	}
	
	/**
	 * Returns the CPE serial numbers in the order the rows come back, without the priority. An AP
	 * with no rows gives an empty list.
	 */
	public ArrayList<String> getCpeAccessListForAP(String apSerialNumber) throws NmsException, SQLException {
		ArrayList<String> cpeAccessList = new ArrayList<String>();
		
		if (!DbConnectionMgr.isUseDbFlag()) {
			throw new NmsException("Database connectivity not enabled/iniatialized.");
		}
		Connection con = DbConnectionMgr.beginDbTransaction();
		
		String stmt = "select cpeSerialNumber from APCpeAccessControlTable where apSerialNumber=?";
		PreparedStatement sqlStmt = con.prepareStatement(stmt);
		sqlStmt.setString(1, apSerialNumber);
		ResultSet rs = sqlStmt.executeQuery();
		
		while (rs.next()) {
			cpeAccessList.add(rs.getString("cpeSerialNumber"));
		}
		
		DbConnectionMgr.endDbTransaction(con, 1);
		return cpeAccessList;
	}
	
	/**
	 * Adds or updates a NAS row, depending on whether a row with the same name already exists.
	 * Text fields pass through String.valueOf, so a null field is stored as the text null. The
	 * port is bound with setObject, which takes its SQL type from the value. The name is the key
	 * and is not changed by the update branch.
	 */
	public void setNasConfig(NasConfig nasConfig) throws NmsException, SQLException {
		if (!DbConnectionMgr.isUseDbFlag()) {
			throw new NmsException("Database connectivity not enabled/iniatialized.");
		}
		Connection con = DbConnectionMgr.beginDbTransaction();
		
		String stmt = "select nasname from nas where nasname=?";
		PreparedStatement sqlStmt = con.prepareStatement(stmt);
		sqlStmt.setString(1, nasConfig.getNasName());
		ResultSet rs = sqlStmt.executeQuery();
		
		//Add or update the nas object
		PreparedStatement updStmt;
		if (rs.next()) {
			//Update
			stmt = "update nas set shortName=?, type=?, " +
					"ports=?, secret=?, community=?" +
					", description=?" +
					" where nasName=?";
			updStmt = con.prepareStatement(stmt);
			updStmt.setString(1, String.valueOf(nasConfig.getShortName()));
			updStmt.setString(2, String.valueOf(nasConfig.getType()));
			updStmt.setObject(3, nasConfig.getPort());
			updStmt.setString(4, String.valueOf(nasConfig.getSecret()));
			updStmt.setString(5, String.valueOf(nasConfig.getCommunity()));
			updStmt.setString(6, String.valueOf(nasConfig.getDescription()));
			updStmt.setString(7, nasConfig.getNasName());
		} else {
			stmt = "insert into nas (nasName, shortName, type, ports, secret, community, description) " +
					"values(?,?,?,?,?,?,?)";
			updStmt = con.prepareStatement(stmt);
			updStmt.setString(1, String.valueOf(nasConfig.getNasName()));
			updStmt.setString(2, String.valueOf(nasConfig.getShortName()));
			updStmt.setString(3, String.valueOf(nasConfig.getType()));
			updStmt.setObject(4, nasConfig.getPort());
			updStmt.setString(5, String.valueOf(nasConfig.getSecret()));
			updStmt.setString(6, String.valueOf(nasConfig.getCommunity()));
			updStmt.setString(7, String.valueOf(nasConfig.getDescription()));
		}
		updStmt.executeUpdate();
		updStmt.close();
		sqlStmt.close();
		
		DbConnectionMgr.endDbTransaction(con, 1);

	}
	
	public void getAccountingData() {
	}
	
	/**
	 * Deletes the NAS row by name. Unlike setNasConfig, it does not check the database flag first.
	 */
	public void removeNasConfig(String nasName) throws NmsException, SQLException {
		Connection con = DbConnectionMgr.beginDbTransaction();
		
		String stmt = "delete from nas where nasname=?";
		PreparedStatement sqlStmt = con.prepareStatement(stmt);
		sqlStmt.setString(1, nasName);
		sqlStmt.execute();
		
		DbConnectionMgr.endDbTransaction(con, 1);
	}
	
	/**
	 * Returns true when at least one CPEConfigTable row has the serial number; only whether a
	 * first row exists is tested.
	 */
	public boolean isCPEConfigExist(String cpeSerialNumber) throws NmsException, SQLException	{
		int count = 0;
		boolean status= false;
		Connection con = DbConnectionMgr.beginDbTransaction();

		String stmt = "select * from CPEConfigTable where serialNumber=?";
		PreparedStatement sqlStmt = con.prepareStatement(stmt);
		sqlStmt.setString(1, cpeSerialNumber);
		ResultSet rs = sqlStmt.executeQuery();
		
		if(rs.next()) {
			status = true;
		}
		
		DbConnectionMgr.endDbTransaction(con, 1);
		return status;
	}

	/**
	 * Inserts without deleting first, unlike addSLAPolicy, so the result for a name already
	 * present depends on the table's constraints. Policy type is stored as a byte and read back
	 * with getByte.
	 */
	public void addDisassocPolicy(DisassociationPolicy policy) throws NmsException, SQLException {
		Connection con = DbConnectionMgr.beginDbTransaction();
		
		PreparedStatement pstmt = con.prepareStatement("insert into DisassocPolicyTable " + 
				"(policyName, policyType, policyValue, monitoringTime) values(?,?,?,?)");
		pstmt.setString(1, policy.getPolicyName());
		pstmt.setByte(2, policy.getPolicyType()); 
		pstmt.setInt(3, policy.getPolicyValue());
		pstmt.setInt(4, policy.getMonitoringTime());
		pstmt.executeUpdate();
		pstmt.close();
		
		DbConnectionMgr.endDbTransaction(con, 1);
	}

	/**
	 * Updates by policy name; a name with no row changes nothing.
	 */
	public void updateDisassocPolicy(DisassociationPolicy policy) throws NmsException, SQLException {
		Connection con = DbConnectionMgr.beginDbTransaction();
		
		PreparedStatement pstmt = con.prepareStatement("update DisassocPolicyTable set " +
			    "policyType=?, policyValue=?, monitoringTime=? " +
			    "where policyName=?"); 
		
		pstmt.setByte(1, policy.getPolicyType()); 
		pstmt.setInt(2, policy.getPolicyValue());
		pstmt.setInt(3, policy.getMonitoringTime());
		pstmt.setString(4, policy.getPolicyName());
		pstmt.executeUpdate();
		pstmt.close();
		
		DbConnectionMgr.endDbTransaction(con, 1);
	}

	public void removeDisassocPolicy(String policyName) throws NmsException, SQLException {
		Connection con = DbConnectionMgr.beginDbTransaction();
		
		String stmt = " delete from DisassocPolicyTable" +
				" where policyName=?";  
		PreparedStatement sqlStmt = con.prepareStatement(stmt);
		sqlStmt.setString(1, policyName);
		sqlStmt.execute();
		sqlStmt.close();
		DbConnectionMgr.endDbTransaction(con, 1);
	}

	/**
	 * Keyed by policy name, so if two rows share a name, the one read last wins.
	 */
	public HashMap<String, DisassociationPolicy> getAllDisassocPolicies() throws NmsException, SQLException {
		HashMap<String, DisassociationPolicy> disassocPolicyMap = new HashMap<String, DisassociationPolicy>();
		Connection con = DbConnectionMgr.beginDbTransaction();
		
		String stmt = "select * from DisassocPolicyTable";
		Statement sqlStmt = con.createStatement();
		ResultSet rs = sqlStmt.executeQuery(stmt);

		while (rs.next()) {
			String policyName = rs.getString("policyName");
			DisassociationPolicy disassocPolicy = new DisassociationPolicy(policyName);
			disassocPolicy.setPolicyType(rs.getByte("policyType"));
			disassocPolicy.setPolicyValue(rs.getInt("policyValue"));
			disassocPolicy.setMonitoringTime(rs.getInt("monitoringTime"));
			disassocPolicyMap.put(policyName, disassocPolicy);
		}
		sqlStmt.close();
		DbConnectionMgr.endDbTransaction(con, 1);
		return disassocPolicyMap;
	}

	/**
	 * The alarm flag is stored as byte 1 for true and 0 for false. getAllPolicyActions reads it
	 * back as true only when the stored value equals 1.
	 */
	public void addPolicyAction(PolicyAction action) throws NmsException, SQLException {
		Connection con = DbConnectionMgr.beginDbTransaction();
		
		PreparedStatement pstmt = con.prepareStatement("insert into PolicyActionTable " + 
				"(actionName, action, alarmEnable) values(?,?,?)");
		pstmt.setString(1, action.getActionName());
		pstmt.setByte(2, action.getAction()); 
		pstmt.setByte(3, (byte)(action.isAlarmEnable() ? 1 : 0));
		pstmt.executeUpdate();
		pstmt.close();
		
		DbConnectionMgr.endDbTransaction(con, 1);
	}

	public void removePolicyAction(String actionName) throws NmsException, SQLException {
		Connection con = DbConnectionMgr.beginDbTransaction();
		
		String stmt = " delete from PolicyActionTable" +
				" where actionName=?";  
		PreparedStatement sqlStmt = con.prepareStatement(stmt);
		sqlStmt.setString(1, actionName);
		sqlStmt.execute();
		sqlStmt.close();
		DbConnectionMgr.endDbTransaction(con, 1);
	}

	/**
	 * Updates the action and alarm flag by action name, using the same 1 or 0 encoding as
	 * addPolicyAction.
	 */
	public void updatePolicyAction(PolicyAction action) throws NmsException, SQLException {
		Connection con = DbConnectionMgr.beginDbTransaction();
		
		PreparedStatement pstmt = con.prepareStatement("update PolicyActionTable set " +
			    "action=?, alarmEnable=? where actionName=?"); 
		
		pstmt.setByte(1, action.getAction()); 
		pstmt.setByte(2, (byte)(action.isAlarmEnable() ? 1 : 0));
		pstmt.setString(3, action.getActionName());
		pstmt.executeUpdate();
		pstmt.close();
		
		DbConnectionMgr.endDbTransaction(con, 1);
	}

	/**
	 * Builds a map keyed by action name; any stored alarmEnable other than 1 reads as false.
	 */
	public HashMap<String, PolicyAction> getAllPolicyActions() throws NmsException, SQLException {
		HashMap<String, PolicyAction> policyActionMap = new HashMap<String, PolicyAction>();
		Connection con = DbConnectionMgr.beginDbTransaction();
		
		String stmt = "select * from PolicyActionTable";
		Statement sqlStmt = con.createStatement();
		ResultSet rs = sqlStmt.executeQuery(stmt);

		while (rs.next()) {
			String actionName = rs.getString("actionName");
			PolicyAction policyAction = new PolicyAction(actionName);
			policyAction.setAction(rs.getByte("action"));
			policyAction.setAlarmEnable(rs.getByte("alarmEnable") == 1);
			policyActionMap.put(actionName, policyAction);
		}
		sqlStmt.close();
		DbConnectionMgr.endDbTransaction(con, 1);
		return policyActionMap;
	}

	/**
	 * Reads the newest alarms first, ordered by the date column and capped at policyAlarmLimit
	 * rows. The date text is parsed in the form that java.util.Date's toString produces.
	 */
	public ArrayList<PolicyAlarm> getPolicyAlarms() throws NmsException, SQLException {
		ArrayList<PolicyAlarm> list = new ArrayList<PolicyAlarm>();
		Connection con = DbConnectionMgr.beginDbTransaction();
		String stmt = "select * from FtPolicyEvents order by date desc limit " + policyAlarmLimit;
		Statement sqlStmt = con.createStatement();
		ResultSet rs = sqlStmt.executeQuery(stmt);
		
		while (rs.next()) {
			PolicyAlarm policyAlarm = new PolicyAlarm();
			SimpleDateFormat sf = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy");
			
			policyAlarm.setMacAddress(rs.getLong("mac"));
			policyAlarm.setApSerial(rs.getInt("apSerial"));
			try {
				// A date that does not parse leaves the alarm's time unset, and the alarm is still
				// added to the list.
				policyAlarm.setTime(sf.parse(rs.getString("date")));
			} catch (Exception exp) {}
			
			policyAlarm.setPolicyName(rs.getString("policyName"));
			policyAlarm.setAlarmState(rs.getInt("alarmState"));
			list.add(policyAlarm);
		}
		sqlStmt.close();
		DbConnectionMgr.endDbTransaction(con, 1);
		
		return list;
	}
	
	/**
	 * Empties the alarm table with truncate instead of deleting by key.
	 */
	public void clearPolicyAlarms() throws NmsException, SQLException {
		Connection con = DbConnectionMgr.beginDbTransaction();
		String stmt = "truncate table FtPolicyEvents";
		Statement sqlStmt = con.createStatement();
		sqlStmt.execute(stmt);
		sqlStmt.close();
		DbConnectionMgr.endDbTransaction(con, 1);
	}
}
