/*
 * Serves SNMP get and set requests on the per-vap hotspot configuration table. It translates
 * between the column sub-ids declared here and the getters and setters of VapHotspotConfigEntry.
 * The constructor gives the parent a VapHotspotConfigTableModelListener, which produces the row
 * keys and creates the entries. getVarbind and setVarbind convert each cell to or from SnmpInt or
 * SnmpString. Two maps, built on first use, give each column name its sub-id and its SNMP type
 * code. Columns 1 to 20 and 30 are defined.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.Hashtable;

public class VapHotspotConfigTableRequestHandler extends RenratorTableRequestHandler {
	/**
	 * Column sub-ids within a row. The same values are the case labels in getVarbind and
	 * setVarbind and the entries returned by getSubidList.
	 */
	public static final int HOTSPOTPORTALTYPE = 1;
	public static final int HOTSPOTURLTYPE = 2;
	public static final int HOTSPOTREDIRECTPAGEURL = 3;
	public static final int HOTSPOTHOMEPAGEURL = 4;
	public static final int HOTSPOTAUTHTYPE = 5;
	
	public static final int HOTSPOTRADIUSIPADDRESS = 6;
	public static final int HOTSPOTRADIUSPORT = 7;
	public static final int HOTSPOTRADIUSACCTPORT = 8;
	public static final int HOTSPOTRADIUSSECRETKEY = 9;
	public static final int HOTSPOTRADIUSTIMEOUT = 10;
	public static final int HOTSPOTRADIUSRETRYCOUNT = 11;
	public static final int HOTSPOTBACKUPRADIUSFLAG = 12;
	
	public static final int HOTSPOTBACKUPRADIUSIPADDRESS = 13;
	public static final int HOTSPOTBACKUPRADIUSPORT = 14;
	public static final int HOTSPOTBACKUPRADIUSACCTPORT = 15;
	public static final int HOTSPOTBACKUPRADIUSSECRETKEY = 16;
	
	public static final int HOTSPOTGUESTSESSIONTIMEOUT = 17;
	public static final int HOTSPOTCUSTOMIZEDFILEUPLOADPATH = 18;
	public static final int HOTSPOTCUSTOMIZEDFREESPACE = 19;
	public static final int HOTSPOTCONFIGAPPLY = 20;
	/**
	 * The status column is 30, so no column uses 21 to 29; it matches getStatusColumn in the
	 * listener.
	 */
	public static final int HOTSPOTCONFIGSTATUS = 30;
	
	/**
	 * Computed once when the class loads, from the table's relative sub-ids. getOidRep hands this
	 * same array to every caller, so callers must not change its elements.
	 */
	private static int hotspotConfigTableOidRep[] = getTableOidRep(new int[]{2, 2, 6, 1, 1});
    
    public static int[] getHotspotConfigTableOidRep(){
    	return hotspotConfigTableOidRep;
    }
	
    public int[] getOidRep(){
		return getHotspotConfigTableOidRep();
	}
	
	/**
	 * A new array is built on each call, listing all 21 columns in ascending order, with the
	 * status column 30 last.
	 */
	protected int[] getSubidList(){
		return new int[] {HOTSPOTPORTALTYPE,HOTSPOTURLTYPE,HOTSPOTREDIRECTPAGEURL,HOTSPOTHOMEPAGEURL,HOTSPOTAUTHTYPE,
				HOTSPOTRADIUSIPADDRESS,HOTSPOTRADIUSPORT,HOTSPOTRADIUSACCTPORT,HOTSPOTRADIUSSECRETKEY,
				HOTSPOTRADIUSTIMEOUT,HOTSPOTRADIUSRETRYCOUNT,HOTSPOTBACKUPRADIUSFLAG,
				HOTSPOTBACKUPRADIUSIPADDRESS,HOTSPOTBACKUPRADIUSPORT,HOTSPOTBACKUPRADIUSACCTPORT,
				HOTSPOTBACKUPRADIUSSECRETKEY,HOTSPOTGUESTSESSIONTIMEOUT,HOTSPOTCUSTOMIZEDFILEUPLOADPATH,
				HOTSPOTCUSTOMIZEDFREESPACE,HOTSPOTCONFIGAPPLY,HOTSPOTCONFIGSTATUS};
	}
	RenratorSnmpAgent agentName = null;
	public VapHotspotConfigTableRequestHandler(RenratorSnmpAgent agentName1){
		// Each handler gets its own listener instance, and that listener's two-part index of ap
		// node and vap name defines the rows this handler serves.
		setRenratorTableListener(new VapHotspotConfigTableModelListener());
		agentName=agentName1;
	}
	
	/**
	 * Both maps are keyed by the upper-case column names. Each is filled on its first request and
	 * then returned as the same instance.
	 */
	private Hashtable objectHash;
	private Hashtable objectTypeHash;
	
	@Override
	public Hashtable getObjectHash() {		
		// The map is filled only on the first call; every later call returns the same map without
		// rebuilding it.
		if(objectHash == null){
			objectHash = new Hashtable();
			
			objectHash.put("HOTSPOTPORTALTYPE",new Integer(HOTSPOTPORTALTYPE));
			objectHash.put("HOTSPOTURLTYPE",new Integer(HOTSPOTURLTYPE));
			objectHash.put("HOTSPOTREDIRECTPAGEURL", new Integer(HOTSPOTREDIRECTPAGEURL));
			objectHash.put("HOTSPOTHOMEPAGEURL", new Integer(HOTSPOTHOMEPAGEURL)); 
			objectHash.put("HOTSPOTAUTHTYPE", new Integer(HOTSPOTAUTHTYPE));
			objectHash.put("HOTSPOTRADIUSIPADDRESS", new Integer(HOTSPOTRADIUSIPADDRESS));
			objectHash.put("HOTSPOTRADIUSPORT", new Integer(HOTSPOTRADIUSPORT)); 
			objectHash.put("HOTSPOTRADIUSACCTPORT", new Integer(HOTSPOTRADIUSACCTPORT));
			objectHash.put("HOTSPOTRADIUSSECRETKEY", new Integer(HOTSPOTRADIUSSECRETKEY));
			objectHash.put("HOTSPOTRADIUSTIMEOUT", new Integer(HOTSPOTRADIUSTIMEOUT));
			objectHash.put("HOTSPOTRADIUSRETRYCOUNT", new Integer(HOTSPOTRADIUSRETRYCOUNT)); 
			objectHash.put("HOTSPOTBACKUPRADIUSFLAG", new Integer(HOTSPOTBACKUPRADIUSFLAG));
			objectHash.put("HOTSPOTBACKUPRADIUSIPADDRESS", new Integer(HOTSPOTBACKUPRADIUSIPADDRESS));
			objectHash.put("HOTSPOTBACKUPRADIUSPORT", new Integer(HOTSPOTBACKUPRADIUSPORT));
			objectHash.put("HOTSPOTBACKUPRADIUSACCTPORT", new Integer(HOTSPOTBACKUPRADIUSACCTPORT));
			objectHash.put("HOTSPOTBACKUPRADIUSSECRETKEY", new Integer(HOTSPOTBACKUPRADIUSSECRETKEY));
			objectHash.put("HOTSPOTGUESTSESSIONTIMEOUT", new Integer(HOTSPOTGUESTSESSIONTIMEOUT));
			objectHash.put("HOTSPOTCUSTOMIZEDFILEUPLOADPATH", new Integer(HOTSPOTCUSTOMIZEDFILEUPLOADPATH));
			objectHash.put("HOTSPOTCUSTOMIZEDFREESPACE", new Integer(HOTSPOTCUSTOMIZEDFREESPACE));
			objectHash.put("HOTSPOTCONFIGAPPLY", new Integer(HOTSPOTCONFIGAPPLY));
			objectHash.put("HOTSPOTCONFIGSTATUS",new Integer(HOTSPOTCONFIGSTATUS));
		}
		return objectHash;
	}
	
	// 2 = integer, 4 = octet string
	public Hashtable getObjectTypeHash() {
		if(objectTypeHash == null){
			objectTypeHash = new Hashtable();
			 
			// HOTSPOTINDEX appears in this map but has no entry in getObjectHash.
			objectTypeHash.put("HOTSPOTINDEX",new Integer(2));
			objectTypeHash.put("HOTSPOTPORTALTYPE",new Integer(2));
			objectTypeHash.put("HOTSPOTURLTYPE",new Integer(2));
			objectTypeHash.put("HOTSPOTREDIRECTPAGEURL", new Integer(4));
			objectTypeHash.put("HOTSPOTHOMEPAGEURL", new Integer(4)); 
			objectTypeHash.put("HOTSPOTAUTHTYPE", new Integer(2));
			// The ip address columns are typed as octet strings, matching the SnmpString that
			// getVarbind returns for them.
			objectTypeHash.put("HOTSPOTRADIUSIPADDRESS", new Integer(4));
			objectTypeHash.put("HOTSPOTRADIUSPORT", new Integer(2)); 
			objectTypeHash.put("HOTSPOTRADIUSACCTPORT", new Integer(2));
			objectTypeHash.put("HOTSPOTRADIUSSECRETKEY", new Integer(4));
			objectTypeHash.put("HOTSPOTRADIUSTIMEOUT", new Integer(2));
			objectTypeHash.put("HOTSPOTRADIUSRETRYCOUNT", new Integer(2)); 
			objectTypeHash.put("HOTSPOTBACKUPRADIUSFLAG", new Integer(2));
			objectTypeHash.put("HOTSPOTBACKUPRADIUSIPADDRESS", new Integer(4));
			objectTypeHash.put("HOTSPOTBACKUPRADIUSPORT", new Integer(2));
			objectTypeHash.put("HOTSPOTBACKUPRADIUSACCTPORT", new Integer(2));
			objectTypeHash.put("HOTSPOTBACKUPRADIUSSECRETKEY", new Integer(4));
			objectTypeHash.put("HOTSPOTGUESTSESSIONTIMEOUT", new Integer(2));
			objectTypeHash.put("HOTSPOTCUSTOMIZEDFILEUPLOADPATH", new Integer(4));
			objectTypeHash.put("HOTSPOTCUSTOMIZEDFREESPACE", new Integer(2));
			objectTypeHash.put("HOTSPOTCONFIGAPPLY",new Integer(2));
			objectTypeHash.put("HOTSPOTCONFIGSTATUS",new Integer(2));
			
		}
		return objectTypeHash;
	}
	
	
	 /**
	  * Builds the value of one cell in an already created row. The entry must be a
	  * VapHotspotConfigEntry, otherwise the cast throws ClassCastException. Integer columns are
	  * wrapped in SnmpInt and text columns in SnmpString, read straight from the entry's getters.
	  */
	 @Override
	    public SnmpVar getVarbind(RenratorTableEntry entry, int column, boolean isGet,
	    		 int index)throws AgentException, AgentSnmpException{
		
		 VapHotspotConfigEntry hotspotConfigEntry = (VapHotspotConfigEntry)entry;
			switch(column){
		
		case HOTSPOTPORTALTYPE :
			return new SnmpInt(hotspotConfigEntry.getHotspotPortalType());
		case HOTSPOTURLTYPE:
			return new SnmpInt(hotspotConfigEntry.getHotspotUrlType());
		case HOTSPOTREDIRECTPAGEURL :
			return new SnmpString(hotspotConfigEntry.getHotspotRedirectPageUrl());
		case HOTSPOTHOMEPAGEURL:
			return new SnmpString(hotspotConfigEntry.getHotspotHomePageUrl());
		case HOTSPOTAUTHTYPE:
			return new SnmpInt(hotspotConfigEntry.getHotspotAuthType());
		case HOTSPOTRADIUSIPADDRESS :
			// The entry's intValue for the address is turned into text by
			// RenratorIpAddress.getIpAddressString, so a manager reads the address as an octet
			// string and not as an SNMP IpAddress.
			return new SnmpString(RenratorIpAddress.getIpAddressString(hotspotConfigEntry.getHotspotRadiusIpAddress().intValue()));
		case HOTSPOTRADIUSPORT:
			return new SnmpInt(hotspotConfigEntry.getHotspotRadiusPort());
		case HOTSPOTRADIUSACCTPORT:
			return new SnmpInt(hotspotConfigEntry.getHotspotRadiusAcctPort());
		case HOTSPOTRADIUSSECRETKEY :
			return new SnmpString(hotspotConfigEntry.getHotspotRadiusSecretKey());
		case HOTSPOTRADIUSTIMEOUT:
			return new SnmpInt(hotspotConfigEntry.getHotspotRadiusTimeout());
		case HOTSPOTRADIUSRETRYCOUNT:
			return new SnmpInt(hotspotConfigEntry.getHotspotRadiusRetryCount());
		case HOTSPOTBACKUPRADIUSFLAG:
			return new SnmpInt(hotspotConfigEntry.getHotspotBackupRadiusFlag());
		case HOTSPOTBACKUPRADIUSIPADDRESS :
			// The backup server's address goes through the same integer-to-text conversion as the
			// primary one.
			return new SnmpString(RenratorIpAddress.getIpAddressString(hotspotConfigEntry.getHotspotBackupRadiusIpAddress().intValue()));
		case HOTSPOTBACKUPRADIUSPORT:
			return new SnmpInt(hotspotConfigEntry.getHotspotBackupRadiusPort());
		case HOTSPOTBACKUPRADIUSACCTPORT:
			return new SnmpInt(hotspotConfigEntry.getHotspotBackupRadiusAcctPort());
		case HOTSPOTBACKUPRADIUSSECRETKEY :
			return new SnmpString(hotspotConfigEntry.getHotspotBackupRadiusSecretKey());
		case HOTSPOTGUESTSESSIONTIMEOUT:
			return new SnmpInt(hotspotConfigEntry.getHotspotGuestSessionTimeout());
		case HOTSPOTCUSTOMIZEDFILEUPLOADPATH :
			return new SnmpString(hotspotConfigEntry.getHotspotCustomizedUploadFilePath());
		case HOTSPOTCUSTOMIZEDFREESPACE:
			return new SnmpInt(hotspotConfigEntry.getHotspotCustomizedFreeSpace());
		case HOTSPOTCONFIGAPPLY:
			return new SnmpInt(hotspotConfigEntry.getVapHotspotConfigApply());
		case HOTSPOTCONFIGSTATUS:
			return new SnmpInt(hotspotConfigEntry.getHotspotConfigStatus());
			
		// An undefined column, such as 25, answers noSuchInstance for the requested index; the
		// null return follows only because the compiler requires a value on this path.
		default:
			AgentUtil.throwNoSuchInstance(index);                  
        	return null;
		}
		
	 }
	    
		  
/**
 * Writes one decoded value into the entry and changes nothing else. Each writable column first
 * checks the class of the SnmpVar and reports wrongType on a mismatch, before it casts and unwraps
 * the value.
 */
@Override
public void setVarbind(RenratorTableEntry entry, int column, SnmpVar value, int index)
        throws AgentException, AgentSnmpException{
	VapHotspotConfigEntry hotspotConfigEntry = (VapHotspotConfigEntry)entry;
	switch (column) {               
case HOTSPOTPORTALTYPE :
	if (!(value instanceof SnmpInt)) {
	AgentUtil.throwWrongType(index);
	}
	hotspotConfigEntry.setHotspotPortalType(((SnmpInt)value).intValue());
	break;

case HOTSPOTURLTYPE:
	if (!(value instanceof SnmpInt)) {
	AgentUtil.throwWrongType(index);
	}
	hotspotConfigEntry.setHotspotUrlType(((SnmpInt)value).intValue());
	break;

case HOTSPOTREDIRECTPAGEURL :
	if (!(value instanceof SnmpString)) {
	AgentUtil.throwWrongType(index);
	}
	// The value's getVarObject is cast to String and stored as given; this method applies no
	// length or format check.
	String redirectPageUrl = (String) value.getVarObject();
	hotspotConfigEntry.setHotspotRedirectPageUrl(redirectPageUrl);
	break;

case HOTSPOTHOMEPAGEURL :
	if (!(value instanceof SnmpString)) {
	AgentUtil.throwWrongType(index);
	}
	String homePageUrl = (String) value.getVarObject();
	hotspotConfigEntry.setHotspotHomePageUrl(homePageUrl);
	break;

case HOTSPOTAUTHTYPE:
	if (!(value instanceof SnmpInt)) {
	AgentUtil.throwWrongType(index);
	}
	hotspotConfigEntry.setHotspotAuthType(((SnmpInt)value).intValue());
	break;

case HOTSPOTRADIUSIPADDRESS :
	if (!(value instanceof SnmpString)) {
	AgentUtil.throwWrongType(index);
	}
	String radiusIpAddress = (String) value.getVarObject();
		
	// The text is parsed by RenratorIpAddress.getIpAddress into the form the entry stores, the
	// reverse of the conversion in getVarbind.
	hotspotConfigEntry.setHotspotRadiusIpAddress(RenratorIpAddress.getIpAddress(radiusIpAddress));
	break;

case HOTSPOTRADIUSPORT:
	if (!(value instanceof SnmpInt)) {
	AgentUtil.throwWrongType(index);
	}
	hotspotConfigEntry.setHotspotRadiusPort(((SnmpInt)value).intValue());
	break;

case HOTSPOTRADIUSACCTPORT:
	if (!(value instanceof SnmpInt)) {
	AgentUtil.throwWrongType(index);
	}
	hotspotConfigEntry.setHotspotRadiusAcctPort(((SnmpInt)value).intValue());
	break;

case HOTSPOTRADIUSSECRETKEY :
	if (!(value instanceof SnmpString)) {
	AgentUtil.throwWrongType(index);
	}
	String radiusSecretKey = (String) value.getVarObject();
	hotspotConfigEntry.setHotspotRadiusSecretKey(radiusSecretKey);
	break;

case HOTSPOTRADIUSTIMEOUT:
	if (!(value instanceof SnmpInt)) {
	AgentUtil.throwWrongType(index);
	}
	hotspotConfigEntry.setHotspotRadiusTimeout(((SnmpInt)value).intValue());
	break;

case HOTSPOTRADIUSRETRYCOUNT:
	if (!(value instanceof SnmpInt)) {
	AgentUtil.throwWrongType(index);
	}
	hotspotConfigEntry.setHotspotRadiusRetryCount(((SnmpInt)value).intValue());
	break;

case HOTSPOTBACKUPRADIUSFLAG:
	if (!(value instanceof SnmpInt)) {
	AgentUtil.throwWrongType(index);
	}
	hotspotConfigEntry.setHotspotBackupRadiusFlag(((SnmpInt)value).intValue());
	break;

case HOTSPOTBACKUPRADIUSIPADDRESS :
	if (!(value instanceof SnmpString)) {
	AgentUtil.throwWrongType(index);
	}
	String backupRadiusIpAddress = (String) value.getVarObject();
	// The backup address is parsed the same way as the primary one, so both are stored in the same
	// form.
	hotspotConfigEntry.setHotspotBackupRadiusIpAddress(RenratorIpAddress.getIpAddress(backupRadiusIpAddress));
	break;

case HOTSPOTBACKUPRADIUSPORT:
	if (!(value instanceof SnmpInt)) {
	AgentUtil.throwWrongType(index);
	}
	hotspotConfigEntry.setHotspotBackupRadiusPort(((SnmpInt)value).intValue());
	break;

case HOTSPOTBACKUPRADIUSACCTPORT:
	if (!(value instanceof SnmpInt)) {
	AgentUtil.throwWrongType(index);
	}
	hotspotConfigEntry.setHotspotBackupRadiusAcctPort(((SnmpInt)value).intValue());
	break;

case HOTSPOTBACKUPRADIUSSECRETKEY :
	if (!(value instanceof SnmpString)) {
	AgentUtil.throwWrongType(index);
	}
	String backupRadiusSecretKey = (String) value.getVarObject();
	hotspotConfigEntry.setHotspotBackupRadiusSecretKey(backupRadiusSecretKey);
	break;

case HOTSPOTGUESTSESSIONTIMEOUT:
	if (!(value instanceof SnmpInt)) {
	AgentUtil.throwWrongType(index);
	}
	hotspotConfigEntry.setHotspotGuestSessionTimeout(((SnmpInt)value).intValue());
	break;

case HOTSPOTCUSTOMIZEDFILEUPLOADPATH :
	if (!(value instanceof SnmpString)) {
	AgentUtil.throwWrongType(index);
	}
	String customizedUploadFile = (String) value.getVarObject();
	hotspotConfigEntry.setHotspotCustomizedUploadFilePath(customizedUploadFile);
	break;

// Free space can be read through getVarbind, but any attempt to set it reports notWritable,
// whatever the value's type.
case HOTSPOTCUSTOMIZEDFREESPACE:
	AgentUtil.throwNotWritable(index);
	break;

// The apply column only stores the integer in the entry, with the same SnmpInt check as the other
// integer columns.
case HOTSPOTCONFIGAPPLY:
	if (!(value instanceof SnmpInt)) {
	AgentUtil.throwWrongType(index);
	}
	hotspotConfigEntry.setVapHotspotConfigApply(((SnmpInt)value).intValue());
	break;

// The status column is writable like the data columns and gets the same SnmpInt type check before
// it is stored.
case HOTSPOTCONFIGSTATUS:			
	if (!(value instanceof SnmpInt)) {
    AgentUtil.throwWrongType(index);
	}
	hotspotConfigEntry.setHotspotConfigStatus(((SnmpInt)value).intValue());
	break;

// Any column outside the defined set answers noSuchInstance instead of changing the entry.
default:
	AgentUtil.throwNoSuchInstance(index);
	break;
	}							
}
}
