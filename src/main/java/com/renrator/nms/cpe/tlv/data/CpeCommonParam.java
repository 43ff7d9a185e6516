/*
 * Holds one CPE's common configuration values and records which of them have changed in a bit mask
 * (chgStatus), then moves those values between TLV buffers and database tables. Each two-argument
 * setter compares the new value with the current one, and on a real change ORs in the field's bit
 * unless the update is marked local only. validateCpeCommonParam and createTlvs read that mask so
 * that only changed fields are checked and encoded, and updateDb writes only the changed columns.
 * parseTlvs reads device sub-TLVs back into the fields through the local-only setters, so the mask
 * is not raised, and then rewrites the database row. The SQL methods store the scalar fields in
 * CpeCommonParam and the MAC filter keys in CpeMacFilter, both keyed by cpeSerialInt.
 */
package com.renrator.nms.cpe.tlv.data;

import com.renrator.nms.cpe.tlv.CpeTlvConstants;
import com.renrator.nms.cpe.tlv.CpeTlvCreate;
import com.renrator.nms.cpe.tlv.CpeTlvCreateParseOperations;
import com.renrator.nms.cpe.tlv.CpeTlvInsert;
import com.renrator.nms.cpe.tlv.CpeTlvParser;
import com.renrator.nms.cpe.tlv.ExtractTlvStruct;
import com.renrator.nms.cpe.tlv.InsertTlvStruct;
import com.renrator.nms.cpe.util.CpeException;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.SetLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Implements CpeTlvCreateParseOperations, so callers can drive createTlvs and parseTlvs through
 * that interface. Implements Cloneable, which getClone relies on.
 */
public class CpeCommonParam implements CpeTlvConstants,Serializable,Cloneable,CpeTlvCreateParseOperations{
	//TLV value fields
	private byte autoOrPreConfig = 1;
	/**
	 * Query fields 1 to 3 use change bits 2, 4 and 8. Validation limits them to
	 * MAX_CPE_QUERY_FIELD_LEN characters, and createTlvs truncates longer values to that length.
	 */
	private String cpeQueryField1;
	private String cpeQueryField2;
	private String cpeQueryField3;
	/**
	 * Tracked by change bit 0x10 and sent as the short-valued sub-TLV 132352.
	 */
	private short transmitPowerOverride;
	private byte transmitPowerOverrideMode;
	/**
	 * Tracked by change bit 0x40. Validation rejects a null, blank or over-long name.
	 */
	private String CpeNodeName;
	private byte macFilterType = 0;
	/**
	 * Keyed by MAC address held as a long. Its keys are what insertAclListIntoDb writes and what
	 * queryAclListDb fills.
	 */
	private HashMap<Long, CpeMacFilterConfig> macFilter = new HashMap<Long, CpeMacFilterConfig>();
	/**
	 * Filled only from parseTlvs (type 133632). It is not tracked in chgStatus and not stored by
	 * the database methods.
	 */
	private String softwareVer;
	//change bits: 0x1 auto/pre cfg, 0x2/0x4/0x8 query fields 1-3, 0x10 tx pwr override,
	//0x40 node name, 0x80 mac filter type, 0x400 tx pwr override mode and antenna diversity, 0x800 tx rate
	private int chgStatus;
	
	/**
	 * Shares change bit 0x400 with transmitPowerOverrideMode, so a change to either one sends both
	 * sub-TLVs and updates both columns.
	 */
	private byte antennaDiversity;
	/**
	 * Tracked by change bit 0x800 and sent as an int-valued sub-TLV.
	 */
	private int txRate;
	
	//private Vars
	private String uptime;
	/**
	 * Estimated boot moment in epoch milliseconds, derived by setUptime from the reported uptime.
	 */
	private long bootupTime;
	
	//CONSTANTS
	public static final short MAX_CPE_QUERY_FIELD_LEN 	= 32;
	/**
	 * Both limits count characters, not bytes. Validation and the truncation in createTlvs use
	 * them that way.
	 */
	public static final short MAX_CPE_NODE_NAME_LEN 	= 32;
	
	/**
	 * The mask starts at zero, so a new object produces no TLVs and no database update until a
	 * setter flags a change. autoOrPreConfig starts at 1 and macFilterType at 0 through their
	 * field initialisers.
	 */
	public CpeCommonParam(){
		transmitPowerOverride = 0;
		transmitPowerOverrideMode = 0;
		chgStatus = 0;
	}
	/**
	 * Expects at least three space-separated hexadecimal tokens: days, hours and minutes. Fewer
	 * tokens throw ArrayIndexOutOfBoundsException, and non-hex tokens throw NumberFormatException.
	 * The raw string is stored before parsing, so it stays set even when parsing fails.
	 */
	public void setUptime(String uptime){
		this.uptime = uptime;
		String[] arr = this.uptime.split(" ");
		
		int days 		= Integer.parseInt(arr[0],16);
		int hrs 		= Integer.parseInt(arr[1],16);
		int min 		= Integer.parseInt(arr[2],16);
		
		// The 1000L factors keep the arithmetic in long, so large day counts do not overflow int.
		// Example: "1 2 1e" gives 86400000 + 7200000 + 1800000 = 95400000 ms. Any seconds token is
		// ignored, so the result is only accurate to the minute.
		long bootupMillis = 1000L*60*60*24*days + 1000L*60*60*hrs + 1000L*60*min;
		
		// Boot time is the current clock minus the uptime, so the value depends on when the uptime
		// sub-TLV was parsed.
		bootupTime = System.currentTimeMillis() - bootupMillis;
	}
	/**
	 * Builds a colon-delimited summary that starts with a colon and ends with one. Null string
	 * fields print as "null". The ACL strings of the filters follow in HashMap iteration order,
	 * which is unspecified.
	 */
	public String getCpeCommonParamString()
	{
		StringBuffer strbuff = new StringBuffer();
		strbuff.append(":");
		strbuff.append(autoOrPreConfig);
		strbuff.append(":");
		strbuff.append(cpeQueryField1);
		strbuff.append(":");
		strbuff.append(cpeQueryField2);
		strbuff.append(":");
		strbuff.append(cpeQueryField3);
		strbuff.append(":");
		strbuff.append(transmitPowerOverrideMode);
		strbuff.append(":");
		strbuff.append(transmitPowerOverride);
		strbuff.append(":");
		strbuff.append(CpeNodeName);
		strbuff.append(":");
		strbuff.append(macFilterType);
		strbuff.append(":");
		strbuff.append(antennaDiversity);
		strbuff.append(":");
		strbuff.append(txRate);
		strbuff.append(":");
		// setMacFilter accepts any map reference, so this method guards against a null map before
		// iterating it.
		if(macFilter != null)
		{
			Iterator<CpeMacFilterConfig> mfIter = macFilter.values().iterator();
			while(mfIter.hasNext())
				strbuff.append(mfIter.next().getAclString()).append(":");
		}
		return strbuff.toString();
	}
	public String getUptime(){
		return uptime;
	}
	public long getBootupTime(){
		return bootupTime;
	}
	
	//gets and sets
	public byte getAutoOrPreConfig() {
		return autoOrPreConfig;
	}
	/**
	 * An unchanged value is a no-op. onlyLocalUpdation true, as parseTlvs passes for
	 * device-reported values, updates the field without raising bit 1, so the value is not sent
	 * back or written by updateDb.
	 */
	public void setAutoOrPreConfig(byte autoOrPreConfig, boolean onlyLocalUpdation) {
		if(this.autoOrPreConfig != autoOrPreConfig){
			this.autoOrPreConfig = autoOrPreConfig;
			if(!onlyLocalUpdation)
				chgStatus |= 1;
		}
	}
	//Default value sets the db updation flag true
	public void setAutoOrPreConfig(byte autoOrPreConfig) {
		// Marks the change for sending to the device and for the database update.
		this.setAutoOrPreConfig(autoOrPreConfig,false);
	}
	public String getCpeQueryField1() {
		return cpeQueryField1;
	}
	public void setCpeQueryField1(String cpeQueryField1, boolean onlyLocalUpdation) {
		// A null current value cannot call equals, so it is assigned without comparison. Setting
		// null over null therefore still raises bit 2. On a new object, setCpeQueryField1(null)
		// flags the field, and validation then fails with "Invalid Address 1 !".
		if(this.cpeQueryField1 == null){
			this.cpeQueryField1 = cpeQueryField1;
			if(!onlyLocalUpdation)
				chgStatus |= 2;
		}
		else{
			// equals returns false for a null argument, so replacing a non-null value with null
			// counts as a change.
			if(!this.cpeQueryField1.equals(cpeQueryField1)){
				this.cpeQueryField1 = cpeQueryField1;
				if(!onlyLocalUpdation)
					chgStatus |= 2;
			}
		}
	}
	//Default value sets the db updation flag true
	public void setCpeQueryField1(String cpeQueryField1) {
		this.setCpeQueryField1(cpeQueryField1,false);
	}
	public String getCpeQueryField2() {
		return cpeQueryField2;
	}
	public void setCpeQueryField2(String cpeQueryField2, boolean onlyLocalUpdation) {
		// Same null-safe comparison as query field 1, using change bit 4.
		if(this.cpeQueryField2 == null){
			this.cpeQueryField2 = cpeQueryField2;
			if(!onlyLocalUpdation)
				chgStatus |= 4;
		}
		else{
			if(!this.cpeQueryField2.equals(cpeQueryField2)){
				this.cpeQueryField2 = cpeQueryField2;
				if(!onlyLocalUpdation)
					chgStatus |= 4;
			}
		}
	}
	//Default value sets the db updation flag true
	public void setCpeQueryField2(String cpeQueryField2) {
		this.setCpeQueryField2(cpeQueryField2,false);
	}
	public String getCpeQueryField3() {
		return cpeQueryField3;
	}
	public void setCpeQueryField3(String cpeQueryField3, boolean onlyLocalUpdation) {
		// Same null-safe comparison as query field 1, using change bit 8.
		if(this.cpeQueryField3 == null){
			this.cpeQueryField3 = cpeQueryField3;
			if(!onlyLocalUpdation)
				chgStatus |= 8;
		}
		else{
			if(!this.cpeQueryField3.equals(cpeQueryField3)){
				this.cpeQueryField3 = cpeQueryField3;
				if(!onlyLocalUpdation)
					chgStatus |= 8;
			}
		}
	}
	//Default value sets the db updation flag true
	public void setCpeQueryField3(String cpeQueryField3) {
		this.setCpeQueryField3(cpeQueryField3,false);
	}
	public short getTransmitPowerOverride() {
		return transmitPowerOverride;
	}
	public void setTransmitPowerOverride(short transmitPowerOverride, boolean onlyLocalUpdation) {
		// Change bit 0x10 covers this field alone in createTlvs and updateDb.
		if(this.transmitPowerOverride != transmitPowerOverride){
			this.transmitPowerOverride = transmitPowerOverride;
			if(!onlyLocalUpdation)
				chgStatus |= 0x10;
		}
	}
	//Default value sets the db updation flag true
	public void setTransmitPowerOverride(short transmitPowerOverride) {
		this.setTransmitPowerOverride(transmitPowerOverride,false);
	}
		/**
		 * Delegates to the transmit power override setter, so it writes transmitPowerOverride and
		 * raises bit 0x10.
		 */
		public void setRadioChannelOverride(short transmitPowerOverride) {
			this.setTransmitPowerOverride(transmitPowerOverride,false);
		}
	public String getCpeNodeName() {
		return CpeNodeName;
	}
	public void setCpeNodeName(String cpeNodeName, boolean onlyLocalUpdation) 
	{
		// Same null-safe comparison as the query fields, using change bit 0x40.
		if(this.CpeNodeName == null){
			this.CpeNodeName = cpeNodeName;
			if(!onlyLocalUpdation)
				chgStatus |= 0x40;
		}
		else{
			if(!this.CpeNodeName.equals(cpeNodeName)){
				this.CpeNodeName = cpeNodeName;
				if(!onlyLocalUpdation)
					chgStatus |= 0x40;
			}
		}	
	}
	//Default value sets the db updation flag true
	public void setCpeNodeName(String cpeNodeName) {
		this.setCpeNodeName(cpeNodeName,false);
	}
	public byte getMacFilterType() {
		return macFilterType;
	}
	public void setMacFilterType(byte macFilterType, boolean onlyLocalUpdation) {
		// Change bit 0x80 is checked in validation (values 0, 1 and 2) and encoded as sub-TLV
		// 133120.
		if(this.macFilterType != macFilterType){
			this.macFilterType = macFilterType;
			if(!onlyLocalUpdation)
				chgStatus |= 0x80;
		}
	}
	//Default value sets the db updation flag true
	public void setMacFilterType(byte macFilterType) {
		this.setMacFilterType(macFilterType,false);
	}
	public byte getNumMacFilters() {
		// The size is narrowed to a byte, so a map with 200 entries reports -56.
		return (byte)macFilter.size();
	}
	/**
	 * Returns the live map. Additions or removals through it do not touch chgStatus.
	 */
	public HashMap<Long, CpeMacFilterConfig> getMacFilter() {
		return macFilter;
	}
	public void setMacFilter(HashMap<Long, CpeMacFilterConfig> macFilter) {
		this.macFilter = macFilter;
	}

	public String getSoftwareVer() {
		return softwareVer;
	}
	public void setSoftwareVer(String softwareVer) {
		this.softwareVer = softwareVer;
	}
	/**
	 * createTlvs reads the mask repeatedly while encoding, so it must not change in the middle of
	 * a call.
	 */
	public int getChgStatus() {
		return chgStatus;
	}
	/**
	 * Overwrites the whole mask. createTlvs uses setChgStatus(0) after a get to mark every field
	 * as handled.
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}
	/**
	 * Object.clone makes a shallow copy, so the clone shares the macFilter map with the original.
	 * If cloning throws, the error is logged and null is returned.
	 */
	public CpeCommonParam getClone()
	{
		CpeCommonParam cloneObj = null;
		try{
			cloneObj = (CpeCommonParam)this.clone();
		}
		catch(Exception e)
		{
			Debug.error(e);
		}
		return cloneObj;
	}
	/**
	 * Checks only fields whose change bit is set and returns at the first failure with status
	 * false and a message. Transmit power, mode, antenna diversity and tx rate are never
	 * range-checked here.
	 */
	public CpeResult validateCpeCommonParam()
	{
		CpeResult res = new CpeResult();
		res.setReturnStatus(false);
		
		// Example: autoOrPreConfig 6 with bit 1 set fails with "Invalid CPE Config Flag !". The
		// same 6 without bit 1 passes, because unflagged fields are skipped.
		if((chgStatus & 1) != 0)
		{
			// valid config modes are 1 to 5
			if((getAutoOrPreConfig() != 1)
					&& getAutoOrPreConfig() != 2
					&& getAutoOrPreConfig() != 3
					&& getAutoOrPreConfig() != 4
					&& getAutoOrPreConfig() != 5
					)
			{
				res.setReturnMessage("Invalid CPE Config Flag !");
				return res;
			}
		}
		if((chgStatus & 2) != 0)
		{
			// A 33-character value fails and a 32-character value passes. The limit counts
			// characters, not UTF-8 bytes.
			if(getCpeQueryField1() == null || 
			   getCpeQueryField1().length() > MAX_CPE_QUERY_FIELD_LEN)
			{
				res.setReturnMessage("Invalid Address 1 !");
				return res;
			}
		}
		if((chgStatus & 4) != 0)
		{
			if(getCpeQueryField2() == null || 
			   getCpeQueryField2().length() > MAX_CPE_QUERY_FIELD_LEN){
				res.setReturnMessage("Invalid Address 2 !");
				return res;
			}
		}
		if((chgStatus & 8) != 0)
		{
			if(getCpeQueryField3() == null || 
			   getCpeQueryField3().length() > MAX_CPE_QUERY_FIELD_LEN){
				res.setReturnMessage("Invalid Address 3 !");
				return res;
			}
		}
		if((chgStatus & 0x40) != 0){
			// The trim check rejects whitespace-only names such as "   ". The length limit is
			// applied to the untrimmed name.
			if(getCpeNodeName() == null || 
			   (getCpeNodeName().trim()).equals("") ||
			    getCpeNodeName().length() > MAX_CPE_NODE_NAME_LEN){
				res.setReturnMessage("Invalid CPE Name!");
				return res;
			}
		}
		if((chgStatus & 0x80) != 0)
		{
			
			// Only filter types 0, 1 and 2 are accepted.
			if((getMacFilterType() != 2) &&
				(getMacFilterType() != 1) &&
				(getMacFilterType() != 0)){
				res.setReturnMessage("Invalid MAC Filter Type!");
				return res;
			}
		}
		
		// Reached only when every flagged field passed its check.
		res.setReturnStatus(true);
		return res;
	}
	/*
	 * The gs flag of tlvOperations determines the operation (1 = set, 0 = get).
	 * Only the changed fields are included in the tlv.
	 * 
	 * create Tlvs will return true or false.
	 * if true is returned then the tlv was added to the bb (or nothing had changed)
	 */
	public boolean createTlvs(int cpeid, ArrayList<InsertTlvStruct> tlvList, 
			CpeTlvCreate tlvOperations,Connection dbConnection)
			throws CpeException
	{
		// 1 writes field values; 0 asks for them. For a get, string sub-TLVs are emitted with
		// value type 0, so only their type codes are sent.
		byte gsFlag = tlvOperations.getGs();
		// index counts filled entries and always names the next empty slot. Every filled slot is
		// followed by an appended blank one, so tlvList.get(index) always exists.
		int index = 0;
		try
		{
			// With an empty mask, nothing is appended to tlvList and the buffer offset is left
			// unchanged.
			if(getChgStatus() == 0) // no change required
			{
				return true;
			}
			//====================//===========================//===========================  
			// Create the common config tlv containing a sub tlv for each changed field.
			// the bb of the insert tlv will be updated.
			//====================//===========================//===========================
			tlvList.add(new InsertTlvStruct());
			// The header entry sits at position 0. Its length is later set to the number of filled
			// entries, header included.
			tlvList.get(index).setTlvType(131072);
			tlvList.get(index).setTlvValueType((byte)0);
			index++;  // Index will be incremented for all tlvs after this statement

			// Add preAuto cfg Tlv only if corresponding flag is set
			tlvList.add(new InsertTlvStruct());
			// Each block below follows the same steps: fill slot index, advance index, then append
			// a fresh blank slot for the next block.
			if((getChgStatus() & 1) != 0)
			{
				if(gsFlag == 1)SetLogManager.info("preautoconfig changed on "+cpeid);
				tlvList.get(index).setTlvType(131328);
				tlvList.get(index).setTlvValueType((byte)3);
				tlvList.get(index).setBTlvValue(getAutoOrPreConfig());
				index++;
	
				tlvList.add(new InsertTlvStruct());
			}
	
			// Add query1 Tlv only if corresponding flag is set
			if((getChgStatus() & 2) != 0)
			{
				tlvList.get(index).setTlvType(131584);
				tlvList.get(index).setTlvValueType((byte)7);
				// For a set, the length becomes the UTF-8 byte count when the value fits in 32
				// characters. Example: "abc" gives 3, and "héllo" (5 characters) gives 6. Longer
				// values are cut to 32 characters with length 32.
				if(gsFlag == 1) {
					SetLogManager.info("query1 changed on "+cpeid);
					tlvList.get(index).setTlvLen(MAX_CPE_QUERY_FIELD_LEN);
					String str = null;
					int len = getCpeQueryField1().getBytes("UTF-8").length;
				    if(getCpeQueryField1().length() <= MAX_CPE_QUERY_FIELD_LEN)
					{
				    	tlvList.get(index).setStrTlvValue(getCpeQueryField1());
						tlvList.get(index).setTlvLen((short)len);
					}
					else
					{
						tlvList.get(index).setStrTlvValue((getCpeQueryField1()).substring(0, MAX_CPE_QUERY_FIELD_LEN));
						tlvList.get(index).setTlvLen(MAX_CPE_QUERY_FIELD_LEN);
					}
				}else if(gsFlag == 0){
					// For a get, the value type is reset to 0 so that only the type code is sent.
					tlvList.get(index).setTlvValueType((byte)0);
				}
				index++;
	
				tlvList.add(new InsertTlvStruct());
			}
	
			// Add query2 Tlv only if corresponding flag is set
			if((getChgStatus() & 4) != 0)
			{
				tlvList.get(index).setTlvType(131840);
				tlvList.get(index).setTlvValueType((byte)7);
				// Same set and get handling as query field 1, applied to query field 2.
				if(gsFlag == 1) {
					SetLogManager.info("query2 changed on "+cpeid);
					tlvList.get(index).setTlvLen(MAX_CPE_QUERY_FIELD_LEN);
					String str = null;
					int len = getCpeQueryField2().getBytes("UTF-8").length;
				    if(getCpeQueryField2().length() <= MAX_CPE_QUERY_FIELD_LEN)
					{
				    	tlvList.get(index).setStrTlvValue(getCpeQueryField2());
						tlvList.get(index).setTlvLen((short)len);
					}
					else
					{
						tlvList.get(index).setStrTlvValue((getCpeQueryField2()).substring(0, MAX_CPE_QUERY_FIELD_LEN));
						tlvList.get(index).setTlvLen(MAX_CPE_QUERY_FIELD_LEN);
					}
				}else if(gsFlag == 0){
					tlvList.get(index).setTlvValueType((byte)0);
				}
				index++;
	
				tlvList.add(new InsertTlvStruct());
			}
	
			// Add query3 Tlv only if corresponding flag is set
			if((getChgStatus() & 8) != 0)
			{
				tlvList.get(index).setTlvType(132096);
				tlvList.get(index).setTlvValueType((byte)7);
				// Same set and get handling as query field 1, applied to query field 3.
				if(gsFlag == 1) {
					SetLogManager.info("query3 changed on "+cpeid);
					tlvList.get(index).setTlvLen(MAX_CPE_QUERY_FIELD_LEN);
					String str = null;
					int len = getCpeQueryField3().getBytes("UTF-8").length;
				    if(getCpeQueryField3().length() <= MAX_CPE_QUERY_FIELD_LEN)
					{
				    	tlvList.get(index).setStrTlvValue(getCpeQueryField3());
						tlvList.get(index).setTlvLen((short)len);
					}
					else
					{
						tlvList.get(index).setStrTlvValue((getCpeQueryField3()).substring(0, MAX_CPE_QUERY_FIELD_LEN));
						tlvList.get(index).setTlvLen(MAX_CPE_QUERY_FIELD_LEN);
					}
				}else if(gsFlag == 0){
					tlvList.get(index).setTlvValueType((byte)0);
				}
				index++;
	
				tlvList.add(new InsertTlvStruct());
			}
	
			// Add txPwr override mode Tlv only if corresponding flag is set
			if((getChgStatus() & 0x400) != 0)
			{
				if(gsFlag == 1)SetLogManager.info("tx pwr override mode changed on "+cpeid);
				tlvList.get(index).setTlvType(134144);
				tlvList.get(index).setTlvValueType((byte)3);
				tlvList.get(index).setBTlvValue(getTransmitPowerOverrideMode());
				index++;
	
				tlvList.add(new InsertTlvStruct());
			}
			// Sends the override as a short-valued sub-TLV.
			if((getChgStatus() & 0x10) != 0)
			{
				if(gsFlag == 1)SetLogManager.info("tx pwr override changed on "+cpeid);
				tlvList.get(index).setTlvType(132352);
				tlvList.get(index).setTlvValueType((byte)2);
				tlvList.get(index).setSTlvValue(getTransmitPowerOverride());
				index++;
	
				tlvList.add(new InsertTlvStruct());
			}
	
			//Add cpe node name Tlv only if corresponding flag is set
			if((getChgStatus() & 0x40) != 0)
			{
				tlvList.get(index).setTlvType(132864);
				tlvList.get(index).setTlvValueType((byte)7);
				// Same length rules as the query fields, using MAX_CPE_NODE_NAME_LEN.
				if(gsFlag == 1) {
					SetLogManager.info("cpe node name changed on "+cpeid);
					tlvList.get(index).setTlvLen(MAX_CPE_NODE_NAME_LEN);
					String str = null;
					int len = getCpeNodeName().getBytes("UTF-8").length;
					if(getCpeNodeName().length() <= MAX_CPE_NODE_NAME_LEN)
					{
						tlvList.get(index).setStrTlvValue(getCpeNodeName());
						tlvList.get(index).setTlvLen((short)len);
					}
					else
					{
						tlvList.get(index).setStrTlvValue((getCpeNodeName()).substring(0, MAX_CPE_NODE_NAME_LEN));
						tlvList.get(index).setTlvLen(MAX_CPE_NODE_NAME_LEN);
					}
				}else if(gsFlag == 0){
					tlvList.get(index).setTlvValueType((byte)0);
				}
				index++;
	
				tlvList.add(new InsertTlvStruct());
			}
	
			//Add MAC filter type Tlv only if corresponding flag is set
			if((getChgStatus() & 0x80) != 0)
			{
				if(gsFlag == 1)SetLogManager.info("macfilter type changed on "+cpeid);
				tlvList.get(index).setTlvType(133120);
				tlvList.get(index).setTlvValueType((byte)3);
				tlvList.get(index).setBTlvValue(getMacFilterType());
				index++;
	
				tlvList.add(new InsertTlvStruct());
			}
			// No setter in this class raises bit 0x100; it can only come from setChgStatus. It
			// sends macFilterType under a second type code.
			if((getChgStatus() & 0x100) != 0)
			{
				if(gsFlag == 1)SetLogManager.info("macfilter type changed on "+cpeid);
				tlvList.get(index).setTlvType(133376);
				tlvList.get(index).setTlvValueType((byte)3);
				tlvList.get(index).setBTlvValue(getMacFilterType());
				index++;
	
				tlvList.add(new InsertTlvStruct());
			}
			// The same bit 0x400 as the mode block, so both sub-TLVs go out together.
			if((getChgStatus() & 0x400) != 0)
			{
				if(gsFlag == 1)SetLogManager.info("ant div changed on "+cpeid);
				tlvList.get(index).setTlvType(134400);
				tlvList.get(index).setTlvValueType((byte)3);
				tlvList.get(index).setBTlvValue(getAntennaDiversity());
				index++;
	
				tlvList.add(new InsertTlvStruct());
			}
			// Sends txRate with the int-valued setter.
			if((getChgStatus() & 0x800) != 0)
			{
				if(gsFlag == 1)SetLogManager.info("tx rate changed on "+cpeid);
				tlvList.get(index).setTlvType(134656);
				tlvList.get(index).setTlvValueType((byte)1);
				tlvList.get(index).setITlvValue(getTxRate());
				index++;
	
				tlvList.add(new InsertTlvStruct());
			}
			// Bit 0x1000 is honoured only on a get and carries no value. parseTlvs hands a reply
			// of type 133888 to setUptime.
			if((getChgStatus() & 0x1000) != 0 && gsFlag == 0)
			{
				tlvList.get(index).setTlvType(133888);
				tlvList.get(index).setTlvValueType((byte)0);
				index++;

				tlvList.add(new InsertTlvStruct());
			}
			
			
			
			//====================//===========================//=========================== 
			// insert the tlv to the bb
			//====================//===========================//===========================
			tlvList.get(0).setTlvLen((short)index); // set the number of fields including the chg tlv
			
			// Example: with bits 1 and 0x40 set, the entries are the header, autoOrPreConfig and
			// the node name, so index and the header length are both 3. tlvList holds 4 entries,
			// and the trailing blank is excluded because only index entries are passed here.
			CpeTlvInsert insertObj = new CpeTlvInsert(
					tlvOperations.getBb(),
					tlvOperations.getOffset(),
					tlvOperations.getMaxBufLen(),
					tlvList,
					index,
					tlvOperations.getFirstTlv());
			// On failure the error is logged, false is returned and the offset is left unchanged.
			// The entries already added stay in tlvList.
			if(insertObj.startInsert())
			{
				// set the new offset
				tlvOperations.setOffset(insertObj.getOffsetLength());
				// The length tracks the new end offset, so the next writer appends after these
				// TLVs.
				tlvOperations.setLength(tlvOperations.getOffset());
				//update db fields and the cpe change status
				if(gsFlag == 1){
					// Only a set writes to the database, and only when database use is enabled.
					// updateDb reads the same chgStatus, so it must run before any clearing.
					if(DbConnectionMgr.isUseDbFlag()){
						updateDb(dbConnection ,cpeid);
					}
						
					//========================================
					if(((chgStatus & 1) != 0) ||
							((chgStatus & 2) != 0) ||
							((chgStatus & 4) != 0) ||
							((chgStatus & 8) != 0) ||
							((chgStatus & 0x40) != 0))
						tlvOperations.getCpeSc().getCpeMm().setChgStatus(
								tlvOperations.getCpeSc().getCpeMm().getChgStatus() | 1);
					// Together with the check above, this maps this object's bits onto the mask
					// reached through getCpeSc().getCpeMm(). Bits 1, 2, 4, 8 and 0x40 raise 1;
					// bits 0x10, 0x400 and 0x800 raise 0x20; bit 0x80 raises 0x10. Bits 0x100 and
					// 0x1000 are not mapped.
					if(((chgStatus & 0x10) != 0) ||
							((chgStatus & 0x400) != 0) ||
							((chgStatus & 0x400) != 0) ||
							((chgStatus & 0x800) != 0))
						tlvOperations.getCpeSc().getCpeMm().setChgStatus(
								tlvOperations.getCpeSc().getCpeMm().getChgStatus() | 0x20);
					if(((chgStatus & 0x80) != 0))
						tlvOperations.getCpeSc().getCpeMm().setChgStatus(
								tlvOperations.getCpeSc().getCpeMm().getChgStatus() | 0x10);
				}
				// The mask is cleared here only after a get. After a set it is left as it was for
				// the caller to handle.
				if(gsFlag == 0)
					setChgStatus(0);
			}
			else
			{
				CpeLogManager.severe("error inserting tlvs for cpe common config "+tlvOperations.getOffset()+" numTlvs "+index);
				return false;
			}
		}
		catch (Exception e) {
			// Any failure, including UTF-8 encoding or database errors, is rethrown as a
			// CpeException carrying only the message. Entries already added to tlvList remain
			// there.
			throw new CpeException(e.getMessage());
		}
		return true;
	}
	public void parseTlvs(int cpeid, ArrayList<ExtractTlvStruct> extractTlvList,
			CpeTlvParser tlvOperations, Connection dbConn) throws CpeException
	{
		try
		{
			// Starts at 1 to skip the header entry at position 0. The bound comes from
			// tlvOperations.getNumTlvs, not from the list size.
			for(int index = 1; index < tlvOperations.getNumTlvs(); index++)
			{
				switch(extractTlvList.get(index).getTlvType())
				{
				case 131328:
					// Device values go through the local-only setters, so they update fields
					// without raising change bits. Bits set earlier by other callers stay set.
					setAutoOrPreConfig(extractTlvList.get(index).getEbb().removeByte(),true);
					CpeLogManager.fine("preAuto cfg is "+getAutoOrPreConfig());
					break;
				case 131584:
					/*A zero length value clears the field*/
					if(extractTlvList.get(index).getTlvLen() > 0)
					{
						// A positive length means there are value bytes to read. A zero-length
						// value instead stores the empty string, which still differs from null.
						setCpeQueryField1(extractTlvList.get(index).getEbb().removeString(),true);
					}
					else
						setCpeQueryField1("",true);
					CpeLogManager.fine("query1 is "+getCpeQueryField1());
					break;
				case 131840:
					/*A zero length value clears the field*/
					if(extractTlvList.get(index).getTlvLen() > 0)
					{
						setCpeQueryField2(extractTlvList.get(index).getEbb().removeString(),true);
					}
					else
						setCpeQueryField2("",true);
					CpeLogManager.fine("query2 is "+getCpeQueryField2());
					break;
				case 132096:
					/*A zero length value clears the field*/
					if(extractTlvList.get(index).getTlvLen() > 0)
					{
						setCpeQueryField3(extractTlvList.get(index).getEbb().removeString(),true);
					}
					else
						setCpeQueryField3("",true);
					CpeLogManager.fine("query3 is "+getCpeQueryField3());
					break;
				case 132352:
					// Reads a short value into the override with the local-only setter.
					setTransmitPowerOverride(extractTlvList.get(index).getEbb().removeShort(),true);
					CpeLogManager.fine("tx pwr override is "+getTransmitPowerOverride());
					break;
				case 132864:
					/*A zero length value clears the field*/
					if(extractTlvList.get(index).getTlvLen() > 0)
					{
						setCpeNodeName(extractTlvList.get(index).getEbb().removeString(),true);
					}
					else
						setCpeNodeName("",true);
					CpeLogManager.fine("cpe node name is "+getCpeNodeName());
					break;
				case 133120:
					// The filter type is read as a byte with the local-only setter.
					setMacFilterType(extractTlvList.get(index).getEbb().removeByte(),true);
					CpeLogManager.fine("macfilter type is "+getMacFilterType());
					break;
				case 133632:
					// Software version and uptime are read as C strings. Neither passes through
					// chgStatus.
					setSoftwareVer(extractTlvList.get(index).getEbb().removeCString());
					CpeLogManager.fine("software ver is \""+getSoftwareVer()+"\"");
					break;
				case 133888:
					// setUptime can throw on a malformed string. That aborts the rest of the loop
					// and skips the database write, surfacing as a CpeException.
					setUptime(extractTlvList.get(index).getEbb().removeCString());
					CpeLogManager.fine("up time is \""+getUptime()+"\"");
					break;
				case 134144:
					// The mode, antenna diversity and tx rate sub-TLVs use local-only setters, so
					// bits 0x400 and 0x800 are not raised.
					setTransmitPowerOverrideMode(extractTlvList.get(index).getEbb().removeByte(),true);
					CpeLogManager.fine("tx pwr override mode is "+getTransmitPowerOverrideMode());
					break;
				case 134400:
					setAntennaDiversity(extractTlvList.get(index).getEbb().removeByte(),true);
					CpeLogManager.fine("ant div is "+getAntennaDiversity());
					break;
				case 134656:
					setTxRate(extractTlvList.get(index).getEbb().removeInt(),true);
					CpeLogManager.fine("tx rate is "+getTxRate());
					break;
				default:
					// An unknown type is logged and the loop moves on to the next entry.
					CpeLogManager.severe("unknown sub-type in CPE_COMMONCONFIG_TLV");
				}
			}
			
			// Writes only when database use is enabled and a connection was supplied. insertIntoDb
			// replaces the whole row with the current field values.
			if(DbConnectionMgr.isUseDbFlag()){
				if(dbConn != null)
				insertIntoDb(dbConn,cpeid);
			}
		}
		catch (Exception e) {
			throw new CpeException(e.getMessage());
		}
	}
	public byte getTransmitPowerOverrideMode() {
		return transmitPowerOverrideMode;
	}
	public void setTransmitPowerOverrideMode(byte transmitPowerOverrideMode) {
		this.setTransmitPowerOverrideMode(transmitPowerOverrideMode,false);
	}
	/**
	 * Change bit 0x400 is shared with antenna diversity.
	 */
	public void setTransmitPowerOverrideMode(byte transmitPowerOverrideMode, boolean onlyLocaleUpdation) {
		if(this.transmitPowerOverrideMode != transmitPowerOverrideMode){
			this.transmitPowerOverrideMode = transmitPowerOverrideMode;
			if(!onlyLocaleUpdation)
				chgStatus |= 0x400;
		}
	}
	public byte getAntennaDiversity() {
		return antennaDiversity;
	}
	public void setAntennaDiversity(byte antennaDiversity) {
		this.setAntennaDiversity(antennaDiversity,false);
	}
	/**
	 * Uses the same bit 0x400 as the override mode, so either change resends both values.
	 */
	public void setAntennaDiversity(byte antennaDiversity, boolean onlyLocaleUpdation) {
		if(this.antennaDiversity != antennaDiversity){
			this.antennaDiversity = antennaDiversity;
			if(!onlyLocaleUpdation)
				chgStatus |= 0x400;
		}
	}
	public int getTxRate() {
		return txRate;
	}
	public void setTxRate(int txRate) {
		this.setTxRate(txRate,false);
	}
	/**
	 * Change bit 0x800 covers tx rate alone.
	 */
	public void setTxRate(int txRate, boolean onlyLocaleUpdation) {
		if(this.txRate != txRate){
			this.txRate = txRate;
			if(!onlyLocaleUpdation)
				chgStatus |= 0x800;
		}
	}
	/**
	 * Removes every CpeCommonParam row for the given cpeSerialInt.
	 */
	public void deleteFromDb(Connection con,int cpeid)
	throws CpeException
	{
		try
		{
			PreparedStatement ps = con.prepareStatement("delete from CpeCommonParam where cpeSerialInt = ?");
			ps.setInt(1, cpeid);
			ps.executeUpdate();
			ps.close();
		}
		catch (Exception e) {
			Debug.error(e);
			throw new CpeException(e.getMessage(), e);
		}	
	}
	/**
	 * Deletes first, so repeated calls leave a single row per cpeSerialInt. The byte fields are
	 * widened to short when bound. softwareVer, uptime and macFilter are not stored here.
	 */
	public void insertIntoDb(Connection con,int cpeid)
	throws CpeException
	{
		try
		{
			deleteFromDb(con,cpeid);
			PreparedStatement ps = con.prepareStatement(
					"insert into CpeCommonParam (cpeSerialInt, " +
							"autoOrPreConfig, " +
							"cpeQueryField1, " +
							"cpeQueryField2, " +
							"cpeQueryField3, " +
							"transmitPowerOverrideMode, " + 
							"transmitPowerOverride, " + 
							"cpeNodeName, " + 
							"macFilterType, " + 
							"antennaDiversity, " +
							"txRate" +
						") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
			// Parameter positions 1 to 11 follow the column list in the statement above.
			ps.setInt(1, cpeid);
			ps.setShort(2,autoOrPreConfig);
			ps.setString(3,cpeQueryField1);
			ps.setString(4,cpeQueryField2);
			ps.setString(5,cpeQueryField3);
			ps.setShort(6,transmitPowerOverrideMode);
			ps.setShort(7,transmitPowerOverride);
			ps.setString(8,CpeNodeName);
			ps.setShort(9,macFilterType);
			ps.setShort(10, antennaDiversity);
			ps.setInt(11, txRate);
			ps.executeUpdate();
			ps.close();
		}
		catch (Exception e) {
			Debug.error(e);
			throw new CpeException(e.getMessage(), e);
		}	
	}
	/**
	 * Builds a SET clause from the flagged columns only and always ends it with dateTime, so the
	 * clause never ends in a comma. Example: bits 2 and 0x10 with override 5 and cpeid 7 give
	 * "update CpeCommonParam set cpeQueryField1 = ?, transmitPowerOverride =  5, dateTime = ?
	 * where cpeSerialInt = 7".
	 */
	public void updateDb(Connection con, int cpeid)
	throws CpeException
	{
		try
		{
			// A zero mask issues no statement. Bits such as 0x100 or 0x1000 add no column but
			// still refresh dateTime.
			if(chgStatus != 0)
			{
				StringBuffer strBufQuery = new StringBuffer("update CpeCommonParam set");
				// string values are bound as parameters in the order they are appended
				ArrayList<String> strParams = new ArrayList<String>();
				if((chgStatus & 1) != 0)
					strBufQuery.append(" autoOrPreConfig = " + " " + autoOrPreConfig+ ",");
				if((chgStatus & 2) != 0) {
					strBufQuery.append(" cpeQueryField1 = ?,");
					strParams.add(getCpeQueryField1());
				}
				if((chgStatus & 4) != 0) {
					strBufQuery.append(" cpeQueryField2 = ?,");
					strParams.add(getCpeQueryField2());
				}
				if((chgStatus & 8) != 0) {
					strBufQuery.append(" cpeQueryField3 = ?,");
					strParams.add(getCpeQueryField3());
				}
				if((chgStatus & 0x40) != 0) {
					strBufQuery.append(" cpeNodeName = ?,");
					strParams.add(getCpeNodeName());
				}
				if((chgStatus & 0x80) != 0)
					strBufQuery.append(" macFilterType = " + " " + macFilterType + ",");
				if((chgStatus & 0x10) != 0)
					strBufQuery.append(" transmitPowerOverride = " + " " + transmitPowerOverride + ",");
				if((chgStatus & 0x400) != 0)
					strBufQuery.append(" transmitPowerOverrideMode = " + " " + transmitPowerOverrideMode + ",");
				if((chgStatus & 0x400) != 0)
					strBufQuery.append(" antennaDiversity = " + " " + antennaDiversity + ",");
				if((chgStatus & 0x800) != 0)
					strBufQuery.append(" txRate = " + " " + txRate + ",");
				strBufQuery.append(" dateTime = ? where cpeSerialInt = " + cpeid);
				
				PreparedStatement ps = con.prepareStatement(strBufQuery.toString());
				// After the loop, paramIndex equals strParams.size() + 1, which is the position of
				// the dateTime placeholder. In the example above it is 2.
				int paramIndex = 1;
				for(String param : strParams)
					ps.setString(paramIndex++, param);
				ps.setTimestamp(paramIndex, new java.sql.Timestamp(Calendar.getInstance().getTimeInMillis()));

				ps.executeUpdate();
				ps.close();
			}
		}
		catch (Exception e) {
			Debug.error(e);
			throw new CpeException(e.getMessage(), e);
		}	
	}
	/**
	 * Assigns the fields directly rather than through the setters, so chgStatus is unchanged. With
	 * no matching row the fields keep their values. With several rows the last one read wins.
	 */
	public void queryDb(Connection con, int cpeid,int cpeType)
	throws CpeException
	{
		try
		{
			PreparedStatement ps = con.prepareStatement(
					"select " + 
					"autoOrPreConfig, " +
					"cpeQueryField1, " +
					"cpeQueryField2, " +
					"cpeQueryField3, " +
					"transmitPowerOverrideMode, " + 
					"transmitPowerOverride, " + 
					"cpeNodeName, " + 
					"macFilterType, " + 
					"antennaDiversity, " +
					"txRate" + 
					" from CpeCommonParam where cpeSerialInt = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			ps.setInt(1, cpeid);
			ResultSet rs = ps.executeQuery();
			
			while(rs.next())
			{
				// The stored short is narrowed to a byte. A stored 300, for example, reads back as
				// 44.
				autoOrPreConfig = (byte)rs.getShort("autoOrPreConfig");
				cpeQueryField1 = rs.getString("cpeQueryField1");
				cpeQueryField2 = rs.getString("cpeQueryField2");
				cpeQueryField3 = rs.getString("cpeQueryField3");
				transmitPowerOverrideMode = (byte)rs.getShort("transmitPowerOverrideMode");
				transmitPowerOverride = rs.getShort("transmitPowerOverride");
				CpeNodeName = rs.getString("cpeNodeName");
				macFilterType = (byte)rs.getShort("macFilterType");
				antennaDiversity = (byte)rs.getShort("antennaDiversity");
				txRate = rs.getInt("txRate");
			}
			rs.close();
			ps.close();
		}
		catch (Exception e) {
			Debug.error(e);
			throw new CpeException(e.getMessage(), e);
		}	
	}
	/**
	 * Removes every MAC filter row for the given cpeSerialInt.
	 */
	public void deleteAclListFromDb(Connection con,int cpeid)
	throws CpeException
	{
		try
		{
			PreparedStatement ps = con.prepareStatement("delete from CpeMacFilter where cpeSerialInt = ?");
			ps.setInt(1, cpeid);
			ps.executeUpdate();
			ps.close();
		}
		catch (Exception e) {
			CpeLogManager.error(e);
			throw new CpeException(e.getMessage(), e);
		}	
	}
	/**
	 * Rewrites the filter list from the map keys in a single batch. The map values are not read.
	 * An empty map deletes the rows and executes an empty batch.
	 */
	public void insertAclListIntoDb(Connection con,int cpeid)
	throws CpeException
	{
		try
		{
			deleteAclListFromDb(con,cpeid);
			PreparedStatement ps = con.prepareStatement("insert into CpeMacFilter (cpeSerialInt, macAddress) values (?, ?)");
			Iterator<Long> cpeIter = getMacFilter().keySet().iterator();
			while(cpeIter.hasNext())
			{
				ps.setInt(1, cpeid);
				// The key is unboxed to a long for the macAddress column.
				ps.setLong(2,(long)cpeIter.next());
				ps.addBatch();
			}
			ps.executeBatch();
			ps.close();
		}
		catch (Exception e) {
			CpeLogManager.error(e);
			throw new CpeException(e.getMessage(), e);
		}	
	}
	/**
	 * Applies per-entry changes for entries whose own change bit 2 is set. An add flag of 0
	 * deletes the row, 1 inserts it, and any other value does nothing. The entries' change bits
	 * are not cleared here.
	 */
	public void updateAclListDb(Connection con, int cpeid)
	throws CpeException
	{
		try
		{
			Iterator<Long> keyIter = getMacFilter().keySet().iterator();

			while(keyIter.hasNext())
			{
				long aclMacAddr = (long)keyIter.next();
				CpeMacFilterConfig config = getMacFilter().get(aclMacAddr);
				if((config.getChgStatus() & 2) != 0)
				{
					if(config.getAclAddFlag() == 0) //acl address to be deleted
					{
						PreparedStatement ps = con.prepareStatement("delete from CpeMacFilter where cpeSerialInt = ? and macAddress = ? ");
						ps.setInt(1, cpeid);
						// Uses the address held by the config rather than the map key.
						ps.setLong(2, config.getMacAddress());
						ps.executeUpdate();
						ps.close();	
					}
					else if(config.getAclAddFlag() == 1) //acl address to be added
					{
						PreparedStatement ps = con.prepareStatement("insert into CpeMacFilter (cpeSerialInt, macAddress) values (?, ?)");
						ps.setInt(1, cpeid);
						ps.setLong(2,config.getMacAddress());
						ps.executeUpdate();
						ps.close();
					}
				}
			}
		}
		catch (Exception e) {
			CpeLogManager.error(e);
			throw new CpeException(e.getMessage(), e);
		}	
	}
	/**
	 * Merges database rows into the existing map. Entries already present are kept and updated,
	 * and missing ones are created. Map entries with no matching row are left in place.
	 */
	public void queryAclListDb(Connection con, int cpeid,int cpeType)
	throws CpeException
	{
		try
		{
			PreparedStatement ps = con.prepareStatement(
					"select macAddress  from CpeMacFilter where cpeSerialInt = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			ps.setInt(1, cpeid);
			ResultSet rs = ps.executeQuery();
			
			while(rs.next())
			{
				long macAddr = rs.getLong("macAddress");
				CpeMacFilterConfig aclCfg = macFilter.get(macAddr);
				if (aclCfg == null) {
					aclCfg = new CpeMacFilterConfig();
					macFilter.put(macAddr, aclCfg);
				}
				// Sets the address with the second argument true for both new and existing
				// entries.
				aclCfg.setMacAddress(macAddr, true);
			}
			rs.close();
			ps.close();
		}
		catch (Exception e) {
			CpeLogManager.error(e);
			throw new CpeException(e.getMessage(), e);
		}
	}
}
