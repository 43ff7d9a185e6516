/*
 * Holds one node's miscellaneous configuration and status, and records locally changed fields as
 * bits in chgStatus so they can be sent in a TLV buffer and saved to the CisMiscConfig table. Most
 * setters come in pairs: the plain one marks a bit, and the fromTlv variant, used by parseTlvs,
 * stores the value without marking anything. createTlvs reads the bits to pick TLVs. When gs is 1
 * it writes full values and then calls updateDb. When gs is 0 it writes mostly value-less entries
 * and clears chgStatus. insertIntoDb, updateDb and queryDb copy a fixed subset of fields to and
 * from the table.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.database.DbCisOperations;
import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.CisTlvCreate;
import com.renrator.nms.cis.tlv.CisTlvCreateParseOptions;
import com.renrator.nms.cis.tlv.CisTlvInsert;
import com.renrator.nms.cis.tlv.CisTlvParser;
import com.renrator.nms.cis.tlv.ExtractTlvStruct;
import com.renrator.nms.cis.tlv.InsertTlvStruct;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Cloneable supports getClone. Object.clone makes a shallow copy, so a clone shares the
 * manualTimeSetting Date object with the original.
 */
public class CisMiscConfig implements Cloneable, Serializable, CisTlvConstants, CisTlvCreateParseOptions{

	private String cisMac;
	private String serialNo;
	private String swVersion;
	private String uncommitedVer;
	/**
	 * setLastSetConfigTime marks bit 0x10000 on every call, even when the value is unchanged.
	 */
	private long lastSetConfigTime;
	private String uptime;
	/**
	 * Derived in setUptime as the current clock minus the reported uptime. It stays 0 until
	 * setUptime succeeds.
	 */
	private long controllerBootupTime;
	private int tlvVersion;
	private int statsRefreshInterval;
	private String location;
	private int phyLocX;
	private int phyLocY;
	private int phyLocA;
	private int nodeMemSize;
	private int nodeFlashSize;
	private String rolloverVer;
	private int resetReason;
	private int reset_additional_info;
	private String resetReasonStr;
	private int intModelNo; 
	private String modelNo;
	private int prodSubId;
	private String bootVer;
	/**
	 * Kept as a byte here, but bound and read as a short in the database methods.
	 */
	private byte channelAllocEnable;
	private int capability;
	/**
	 * Bit mask of locally changed fields. Setters in this class set 1 for swVersion, 4 for
	 * serialNo, 0x40 for the refresh interval, 0x80/0x100/0x200 for X/Y/A, 0x10000 for
	 * lastSetConfigTime, 0x80000 for location, 0x100000 for cisMac, 0x1000000 for
	 * channelAllocEnable and 0x2000000 for the manual time. createTlvs also tests other bits, such
	 * as 8, 0x20 and 0x2000, which only setChgStatus can set.
	 */
	private int chgStatus;
	private Date manualTimeSetting;
	/**
	 * Current clock minus the manual time, captured when the manual time is set. getFmcTime
	 * subtracts it from the clock to advance the manual time.
	 */
	private long differencialTime;
	/**
	 * Used by both createTlvs and parseTlvs when formatting and parsing the manual time, so both
	 * directions read the string in the same zone.
	 */
	private String timezone = "UTC";
	
	/**
	 * These values are indexes into fieldDescriptions; parseTlvs maps any other reset reason to
	 * index FT_RESET_REASON_UNKNOWN.
	 */
	public static final int FT_RESET_REASON_UNKNOWN        = 0;
	public static final int FT_RESET_REASON_APPNOTRESP     = 1;
	public static final int FT_RESET_REASON_WD_TIMER       = 2;
	public static final int FT_RESET_REASON_CONFIG         = 3;
	public static final int FT_RESET_REASON_UPGRADE        = 4;
	public static final int FT_RESET_REASON_USER_REQ       = 5;

	public static final int MIN_CIS_ID = 2001;
	public static final int MAX_CIS_ID = 2100;
	
	/**
	 * Month, day, 24-hour hour, minute and year, then a dot and the seconds. A four-digit year
	 * gives 15 characters, which is the TLV length createTlvs writes.
	 */
	public static final String MANUAL_TIME_SETTING_FORMATTER = "MMddHHmmyyyy.ss";
    /**
     * Position n describes reset reason n, so this order must match the FT_RESET_REASON_* values.
     */
    public static final String[] fieldDescriptions = { "Unknown reason",
								    				   "Application was not responding",
								    				   "Watch dog timer or external reset",
								    				   "Configuration change",
								    				   "Code Upgrade",
								    				   "User requested reboot" };

	public CisMiscConfig() {
		super();
		prodSubId = 0;
	}

	public String getCisMac() {
	
	    return cisMac;
	}

	/**
	 * Always counts as a local change, so a differing MAC marks bit 0x100000.
	 */
	public void setCisMac(String cisMac) {
	
		setCisMac(cisMac, false);
	    
	}
	
	/**
	 * When the current MAC is null, any call marks the change, even one passing null. A non-null
	 * current value replaced by null also counts as a change, because equals(null) is false.
	 */
	private void setCisMac(String cisMac, boolean fromTlv) {
	    
		if (this.cisMac == null) {
	    	this.cisMac = cisMac;
			if (!fromTlv) {
		    	chgStatus |= 0x100000;
			}
	    } else if (!this.cisMac.equals(cisMac)) {
	    	this.cisMac = cisMac;
			if (!fromTlv) {
		    	chgStatus |= 0x100000;
			}
	    }

	}
	public String getSerialNo() {
	    
	    return serialNo;
	}

	public void setSerialNo(String serialNo) {

		setSerialNo(serialNo, false);
	}

	/**
	 * Same change rule as setCisMac, using bit 4. The first assignment, from null, always counts
	 * as a change.
	 */
	public void setSerialNo(String serialNo, boolean fromTlv) {
	    
	    if (this.serialNo == null) {
	    	this.serialNo = serialNo;
			if (!fromTlv) {
		    	chgStatus |= 4;
			}
	    } else if (!this.serialNo.equals(serialNo)) {
	    	this.serialNo = serialNo;
			if (!fromTlv) {
				chgStatus |= 4;
			}
	    }
	}
	public String getSwVersion() {
		
	    return swVersion;
	}

	public void setSwVersion(String swVersion) {
	    setSwVersion(swVersion, false);
	    
	}
	/**
	 * Bit 1 marks a changed software version. A null current value makes any call a change.
	 */
	public void setSwVersion(String swVersion, boolean fromTlv) {
		if (this.swVersion == null) {
			this.swVersion = swVersion;
			if (!fromTlv) {
				chgStatus |= 1;
			}
		} else if (!this.swVersion.equals(swVersion)) {
			this.swVersion = swVersion;
			if (!fromTlv) {
				chgStatus |= 1;
			}
		}

	}

	public long getLastSetConfigTime() {
	    return lastSetConfigTime;
	}
	
	/**
	 * No comparison is made, so createTlvs sees this field as changed after any call.
	 */
	public void setLastSetConfigTime(long lastSetConfigTime) {
		this.lastSetConfigTime = lastSetConfigTime;
		chgStatus |= 0x10000;
	    
	}

	public int getChgStatus() {
	    return chgStatus;
	}
	
	/**
	 * Replaces the whole mask instead of OR-ing into it. createTlvs calls it with 0 after a
	 * successful gs 0 pass.
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
		
	}
	
	public String getUptime() {
		return uptime;
	}

	public void setUptime(String uptime) {
		// convert the uptime format in the form of
		// days(hex) hours(hex) min(hex) to the controller bootup time
		// (current time - uptime)
		this.uptime = uptime;

		// The string needs at least three space-separated hex fields. Fewer throws an index error,
		// and "" fails in parseInt after uptime has already been assigned, leaving
		// controllerBootupTime unchanged.
		String[] hexDaysHoursMins = uptime.split(" ");
		// The long multipliers keep every product in long arithmetic. Example: "a 2 1e" is 10
		// days, 2 hours and 30 minutes, which is 864000000 + 7200000 + 1800000 = 873000000 ms.
		long uptimeInMillis = (Integer.parseInt(hexDaysHoursMins[0], 16) * (24 * 60 * 60 * 1000L)) +
		   				      (Integer.parseInt(hexDaysHoursMins[1], 16) * (60 * 60 * 1000L)) +
		   				      (Integer.parseInt(hexDaysHoursMins[2], 16) * (60 * 1000L)) ;

		controllerBootupTime = System.currentTimeMillis() - uptimeInMillis;
	}
	
	public int getTlvVersion() {
		return tlvVersion;
	}

	public void setTlvVersion(int tlvVersion) {
		this.tlvVersion = tlvVersion;
	}
	
	/**
	 * Milliseconds since the derived bootup time. Before any setUptime call the bootup time is 0,
	 * so this returns the raw current time in milliseconds.
	 */
	public long getUptimeForStatsStorage() {
		return (System.currentTimeMillis() - getCisBootupTime());
	}

	public long getCisBootupTime() {
	    return controllerBootupTime;
	}
	
	public int getStatsRefreshInterval() {
		return statsRefreshInterval;
	}
	public void setStatsRefreshInterval(int statsRefreshInterval) {
		setStatsRefreshInterval(statsRefreshInterval, false);		    
	}
	
	/**
	 * Compares int values, so passing the current value, including the initial 0, leaves bit 0x40
	 * clear.
	 */
	public void setStatsRefreshInterval(int statsRefreshInterval, boolean fromTlv) {
		if (this.statsRefreshInterval != statsRefreshInterval) {
			this.statsRefreshInterval = statsRefreshInterval;
			if (!fromTlv) {
				chgStatus |= 0x40;
			}
		}
	}
	
	/**
	 * Same null-aware change rule as the string setters, using bit 0x80000. createTlvs relies on
	 * this bit to decide whether to send the location.
	 */
	public void setLocation(String location, boolean fromTlv) {
		if(this.location == null) {		
			this.location = location;
			if (!fromTlv) {
				chgStatus |= 0x80000;
			}
		} else if (!this.location.equals(location)){		
			this.location = location;
			if (!fromTlv) {
				chgStatus |= 0x80000;		
			}
		}
	}
	
	public void setLocation(String location) {
		setLocation(location, false);
	}
	
	public String getLocation() {
		return location;
	}

 	public void setModelNo(String modelNo) {
		this.modelNo = modelNo;		
	}
 	
	public String getModelNo() {
		return modelNo;
	}
	
	
	public void setIntModelNo(int intModelNo) {		
		this.intModelNo = intModelNo;
	}
	
	public int getIntModelNo() {
		return intModelNo;
	}
	

	public int getPhyLocX() {
		return phyLocX;
	}
	public void setPhyLocX(int phyLocX) {
		setPhyLocX(phyLocX, false);
	}
	
	/**
	 * X, Y and A follow the same int comparison pattern, with bits 0x80, 0x100 and 0x200
	 * respectively.
	 */
	public void setPhyLocX(int phyLocX, boolean fromTlv) {
		if (this.phyLocX != phyLocX) {
			this.phyLocX = phyLocX;
			if (!fromTlv) {
				chgStatus |= 0x80;
			}
		}
	}

	public int getPhyLocY() {
		return phyLocY;
	}
	public void setPhyLocY(int phyLocY) {
		setPhyLocY(phyLocY, false);
	}
	
	/**
	 * Marks bit 0x100 for a local change.
	 */
	public void setPhyLocY(int phyLocY, boolean fromTlv) {
		if (this.phyLocY != phyLocY) {
			this.phyLocY = phyLocY;
			if (!fromTlv) {
				chgStatus |= 0x100;
			}
		}
	}

	public int getPhyLocA() {
		return phyLocA;
	}
	public void setPhyLocA(int phyLocA) {
		setPhyLocA(phyLocA, false);
	}
	
	/**
	 * Marks bit 0x200 for a local change.
	 */
	public void setPhyLocA(int phyLocA, boolean fromTlv) {
		if (this.phyLocA != phyLocA) {
			this.phyLocA = phyLocA;
			if (!fromTlv) {
				chgStatus |= 0x200;
			}
		}
	}

	public int getNodeMemSize() {
	    return nodeMemSize;
	}
	
	public void setNodeMemSize(int nodeMemSize) {
		this.nodeMemSize = nodeMemSize;
	}
	
	public int getNodeFlashSize() {
	    return nodeFlashSize;
	}
	
	public void setNodeFlashSize(int nodeFlashSize) {
		this.nodeFlashSize = nodeFlashSize;
	}
	
	public String getRolloverVer() {
	    return rolloverVer;
	}
	
	public void setRolloverVer(String rolloverVer) {
		this.rolloverVer = rolloverVer;
	}

	public int getResetReason() {
	    return resetReason;
	}
	
	/**
	 * Does not update resetReasonStr. parseTlvs derives the text right after calling this.
	 */
	public void setResetReason(int resetReason) {
		this.resetReason = resetReason;
	}
	
	public int getReset_additional_info() {
		return reset_additional_info;
	}
	
	public void setReset_additional_info(int reset_additional_info) {
		this.reset_additional_info = reset_additional_info;
	}
	
	public String getResetReasonStr() {
	    return resetReasonStr;
	}
	
	public void setResetReasonStr(String resetReasonStr) {
		this.resetReasonStr = resetReasonStr;
	}

	public int getProdSubId() {
	    return prodSubId;
	}
	
	public void setProdSubId(int prodSubId) {
		this.prodSubId = prodSubId;
	}

	public String getBootVer() {
	    return bootVer;
	}
	
	public void setBootVer(String bootVer) {
		this.bootVer = bootVer;
	}
	public Date getManualTimeSetting() {
		return manualTimeSetting;
	}
	public void setManualTimeSetting(Date manualTimeSetting) {
		setManualTimeSetting(manualTimeSetting, false);
	}
	/**
	 * A null argument throws from the equals call. Date equality compares milliseconds, so an
	 * equal instant changes nothing, and the differential time is recomputed only on a real
	 * change.
	 */
	private void setManualTimeSetting(Date manualTimeSetting, boolean fromTlv) {
		if(!manualTimeSetting.equals(this.manualTimeSetting)){
			this.manualTimeSetting = manualTimeSetting;
			setDifferencialTime(System.currentTimeMillis()-manualTimeSetting.getTime());
			if (!fromTlv) {
				chgStatus |= 0x2000000;
			}
		}
	}
	/**
	 * Returns null if cloning throws. The exception is logged, not rethrown.
	 */
	public CisMiscConfig getClone() {
		CisMiscConfig apConfig = null;
		try {
				apConfig = (CisMiscConfig) this.clone();
		} catch (Exception e) {
			CisLogManager.error(e);
		}
		return apConfig;
	}
	
    /**
     * Fills slots by index starting at 0, so tlvs must be empty on entry. Slot 0 is a header whose
     * length becomes the final tlvIndex. Each written entry fills slot tlvIndex, then appends the
     * next empty slot, so the list always ends with one spare slot, and tlvIndex is the count
     * given to CisTlvInsert. A gs value other than 0 or 1, or gs 0 with no changes, adds nothing
     * and returns true.
     */
    public boolean createTlvs(int uniqueId, ArrayList<InsertTlvStruct> tlvs, CisTlvCreate cisTlvCreate, Connection localTestDBConnection) throws CisException {
    
    	short tlvIndex = 0;
    	byte gs = cisTlvCreate.getGs();
    	try {
			// Writes current values for changed fields in a fixed order. chgStatus is not cleared
			// here, and updateDb at the end relies on the bits still being set. Each block also
			// ORs a bit into the change mask of the CisMm object reached through the create
			// context.
			if (gs == 1) {
				tlvs.add(new InsertTlvStruct());
				tlvs.get(tlvIndex).setTlvType(2555904);
				tlvs.get(tlvIndex).setTlvValueType((byte) 0);
				tlvIndex++;
				tlvs.add(new InsertTlvStruct());
				
				
				
				// Value type 5 carries the long timestamp.
				if ((this.getChgStatus() & 0x10000) != 0) {	
					tlvs.get(tlvIndex).setTlvType(2561280);
					tlvs.get(tlvIndex).setTlvValueType((byte) 5);
					tlvs.get(tlvIndex).setLTlvValue(this.getLastSetConfigTime());
					tlvIndex++;
					tlvs.add(new InsertTlvStruct());
					cisTlvCreate.getCSc().getCisMm().setChgStatus(cisTlvCreate.getCSc().getCisMm().getChgStatus() | 1);
				}
				
		
		        if ((this.getChgStatus() & 0x40) != 0) {
		        	tlvs.get(tlvIndex).setTlvType(2557696);
		        	tlvs.get(tlvIndex).setTlvValueType((byte) 1);
		        	tlvs.get(tlvIndex).setITlvValue(this.getStatsRefreshInterval());
		        	tlvIndex++;
		        	tlvs.add(new InsertTlvStruct());
		        	cisTlvCreate.getCSc().getCisMm().setChgStatus(cisTlvCreate.getCSc().getCisMm().getChgStatus() | 0x80);
		        }
		        
		        if ((this.getChgStatus() & 0x200) != 0) {
		        	tlvs.get(tlvIndex).setTlvType(2558464);
		        	tlvs.get(tlvIndex).setTlvValueType((byte) 1);
		        	tlvs.get(tlvIndex).setITlvValue(this.getPhyLocA());
		        	tlvIndex++;
		        	tlvs.add(new InsertTlvStruct());
		        	cisTlvCreate.getCSc().getCisMm().setChgStatus(cisTlvCreate.getCSc().getCisMm().getChgStatus() | 0x80);
		        }
		        
		        if ((this.getChgStatus() & 0x80) != 0) {
		        	tlvs.get(tlvIndex).setTlvType(2557952);
		        	tlvs.get(tlvIndex).setTlvValueType((byte) 1);
		        	tlvs.get(tlvIndex).setITlvValue(this.getPhyLocX());
		        	tlvIndex++;
		        	tlvs.add(new InsertTlvStruct());
		        	cisTlvCreate.getCSc().getCisMm().setChgStatus(cisTlvCreate.getCSc().getCisMm().getChgStatus() | 0x80);
		        }

		        if ((this.getChgStatus() & 0x100) != 0) {
		        	tlvs.get(tlvIndex).setTlvType(2558208);
		        	tlvs.get(tlvIndex).setTlvValueType((byte) 1);
		        	tlvs.get(tlvIndex).setITlvValue(this.getPhyLocY());
		        	tlvIndex++;
		        	tlvs.add(new InsertTlvStruct());
		        	cisTlvCreate.getCSc().getCisMm().setChgStatus(cisTlvCreate.getCSc().getCisMm().getChgStatus() | 0x80);
		        }

		        if ((this.getChgStatus() & 0x80000) != 0) {
		        	tlvs.get(tlvIndex).setTlvType(2560768);
		        	tlvs.get(tlvIndex).setTlvValueType((byte) 7);
		        	tlvs.get(tlvIndex).setTlvLen((short) 64);
					Object bufString = null;
		    		
		    		// Up to 64 UTF-8 bytes are sent, cut by whole characters, and the length is the
		    		// UTF-8 byte count of what is sent. "Lab 2" gives 5. Location must be non-null
		    		// whenever bit 0x80000 is set.
		    		String loc = getLocation();
		    		while (loc.getBytes("UTF-8").length > MAX_NODE_LOCATION_LEN) {
		    			loc = loc.substring(0, loc.offsetByCodePoints(loc.length(), -1));
		    		}
		    		tlvs.get(tlvIndex).setStrTlvValue(loc);
		    		tlvs.get(tlvIndex).setTlvLen((short) loc.getBytes("UTF-8").length);
		        	tlvIndex++;
		        	tlvs.add(new InsertTlvStruct());
		        	cisTlvCreate.getCSc().getCisMm().setChgStatus(cisTlvCreate.getCSc().getCisMm().getChgStatus() | 1);
		        }
		        
		        if ((this.getChgStatus() & 0x1000000) != 0) { 
		        	tlvs.get(tlvIndex).setTlvType(2562304);
		        	tlvs.get(tlvIndex).setTlvValueType((byte) 3);
		        	tlvs.get(tlvIndex).setBTlvValue(this.getChannelAllocEnable());
		        	tlvIndex++;
		        	tlvs.add(new InsertTlvStruct());
		        	cisTlvCreate.getCSc().getCisMm().setChgStatus(cisTlvCreate.getCSc().getCisMm().getChgStatus() | 0x4000);
		        }
		        
		        // Sent only when the tlvVersion of the CisMiscConfig held by the create context is
		        // above 2. The string is built with the same pattern and zone that parseTlvs uses
		        // to read it.
		        if ((this.getChgStatus() & 0x2000000) != 0 && cisTlvCreate.getCSc().getCisMiscConfig().getTlvVersion() > 2 ) {
		        	tlvs.get(tlvIndex).setTlvType(2562816);
					tlvs.get(tlvIndex).setTlvValueType((byte) 7);
					SimpleDateFormat dateFormat = new SimpleDateFormat(MANUAL_TIME_SETTING_FORMATTER );
					dateFormat.setTimeZone(TimeZone.getTimeZone(getTimezone()));
					String manualTimeSetting = dateFormat.format(getManualTimeSetting());
					tlvs.get(tlvIndex).setStrTlvValue(manualTimeSetting);
					tlvs.get(tlvIndex).setTlvLen((short) manualTimeSetting.length());
					tlvIndex++;
					tlvs.add(new InsertTlvStruct());
		        }
	
		        // Example: two changed fields give tlvIndex 3 (header + 2), and that 3 is stored
		        // as the header length.
		        tlvs.get(0).setTlvLen(tlvIndex);
		        
		        CisTlvInsert cisTlvInsert = new CisTlvInsert(cisTlvCreate.getBb(),
		        		cisTlvCreate.getOffset(),
		        		cisTlvCreate.getMaxBufLen(),
		        		tlvs, tlvIndex,
		        		cisTlvCreate.getFirstTlv());
		        
		        if (!cisTlvInsert.startInsert()) {
		        	CisLogManager.severe("error inserting tlvs for apWc config " + cisTlvCreate.getOffset() + " numTlvs " + tlvIndex);
		        	return false;
		        }
		       
		        // The new end offset becomes both the next write position and the buffer length.
		        cisTlvCreate.setOffset(cisTlvInsert.getOffsetLength());
		        cisTlvCreate.setLength(cisTlvCreate.getOffset());
		       
		       	// update db with local config if flag is set for this
		       	if (DbConnectionMgr.isUseDbFlag() && localTestDBConnection != null) {
		       		updateDb(localTestDBConnection, uniqueId);
		       	}
		        
			} else if (gs == 0 && this.getChgStatus() != 0) {
			
				tlvs.add(new InsertTlvStruct());
				tlvs.get(tlvIndex).setTlvType(2555904);
				tlvs.get(tlvIndex).setTlvValueType((byte) 0);
				tlvIndex++;
				tlvs.add(new InsertTlvStruct());
				
				if ((this.getChgStatus() & 0x100000) != 0) {
		    		tlvs.get(tlvIndex).setTlvType(2561024);
		    		tlvs.get(tlvIndex).setTlvValueType((byte) 0);
	    			tlvIndex++;
	    			tlvs.add(new InsertTlvStruct());
	    		}
				if ((this.getChgStatus() & 4) != 0) {
					tlvs.get(tlvIndex).setTlvType(2556672);
					tlvs.get(tlvIndex).setTlvValueType((byte) 0);
					tlvIndex++;
					tlvs.add(new InsertTlvStruct());
				}

				if ((this.getChgStatus() & 1) != 0) {
					tlvs.get(tlvIndex).setTlvType(2556160);
					tlvs.get(tlvIndex).setTlvValueType((byte) 0);
					tlvIndex++;
					tlvs.add(new InsertTlvStruct());
				}

				// A pending force-refresh sends 0 and clears the flag, so only one pass sends 0.
				// Otherwise the value comes from the database for uniqueId, not from this object's
				// field.
				if ((this.getChgStatus() & 0x10000) != 0) {	
					tlvs.get(tlvIndex).setTlvType(2561280);
					tlvs.get(tlvIndex).setTlvValueType((byte) 5);
					if (cisTlvCreate.getCSc().isForceRefreshFromCis()){
						tlvs.get(tlvIndex).setLTlvValue(0);
						cisTlvCreate.getCSc().setForceRefreshFromCis(false);
					} else {
						tlvs.get(tlvIndex).setLTlvValue(
								DbCisOperations.getLastSetConfigTimeFromDb(uniqueId));
					}
					tlvIndex++;
					tlvs.add(new InsertTlvStruct());
				}

				if ((this.getChgStatus() & 0x200000) != 0) {
					tlvs.get(tlvIndex).setTlvType(2561536);
					tlvs.get(tlvIndex).setTlvValueType((byte) 0);
					tlvIndex++;
					tlvs.add(new InsertTlvStruct());
				}

				if ((this.getChgStatus() & 0x400000) != 0) {
					tlvs.get(tlvIndex).setTlvType(2561792);
					tlvs.get(tlvIndex).setTlvValueType((byte) 0);
					tlvIndex++;
					tlvs.add(new InsertTlvStruct());
				}

				if ((this.getChgStatus() & 0x40) != 0) {
					tlvs.get(tlvIndex).setTlvType(2557696);
					tlvs.get(tlvIndex).setTlvValueType((byte) 0);
					tlvIndex++;
					tlvs.add(new InsertTlvStruct());
				}
				if ((this.getChgStatus() & 0x80000) != 0) {
					tlvs.get(tlvIndex).setTlvType(2560768);
					tlvs.get(tlvIndex).setTlvValueType((byte) 7);
					tlvs.get(tlvIndex).setTlvValueType((byte) 0);
					tlvIndex++;
					tlvs.add(new InsertTlvStruct());
				}
				if ((this.getChgStatus() & 8) != 0) {
					tlvs.get(tlvIndex).setTlvType(2556928);
					tlvs.get(tlvIndex).setTlvValueType((byte) 0);
					tlvIndex++;
					tlvs.add(new InsertTlvStruct());
				}
				if ((this.getChgStatus() & 0x8000) != 0) {
					tlvs.get(tlvIndex).setTlvType(2560000);
					tlvs.get(tlvIndex).setTlvValueType((byte) 1);
					tlvs.get(tlvIndex).setITlvValue(this.getIntModelNo());
					tlvIndex++;
					tlvs.add(new InsertTlvStruct());
				}
				if ((this.getChgStatus() & 0x20000) != 0) {
					tlvs.get(tlvIndex).setTlvType(2560256);
					tlvs.get(tlvIndex).setTlvValueType((byte) 1);
					tlvs.get(tlvIndex).setITlvValue(this.getProdSubId());
					tlvIndex++;
					tlvs.add(new InsertTlvStruct());
				}

				if ((this.getChgStatus() & 0x20) != 0) {
					tlvs.get(tlvIndex).setTlvType(2557440);
					tlvs.get(tlvIndex).setTlvValueType((byte) 0);
					tlvIndex++;
					tlvs.add(new InsertTlvStruct());
				}
				if ((this.getChgStatus() & 0x80) != 0) {
			        	tlvs.get(tlvIndex).setTlvType(2557952);
			        	tlvs.get(tlvIndex).setTlvValueType((byte) 1);
			        	tlvs.get(tlvIndex).setITlvValue(this.getPhyLocX());
			        	tlvIndex++;
			        	tlvs.add(new InsertTlvStruct());
			        }
			
			        if ((this.getChgStatus() & 0x100) != 0) {
			        	tlvs.get(tlvIndex).setTlvType(2558208);
			        	tlvs.get(tlvIndex).setTlvValueType((byte) 1);
			        	tlvs.get(tlvIndex).setITlvValue(this.getPhyLocY());
			        	tlvIndex++;
			        	tlvs.add(new InsertTlvStruct());
			        }

				if ((this.getChgStatus() & 0x200) != 0) {
					tlvs.get(tlvIndex).setTlvType(2558464);
					tlvs.get(tlvIndex).setTlvValueType((byte) 1);
					tlvs.get(tlvIndex).setITlvValue(this.getPhyLocA());
					tlvIndex++;
					tlvs.add(new InsertTlvStruct());
				}
				if ((this.getChgStatus() & 0x400) != 0) {
					tlvs.get(tlvIndex).setTlvType(2558720);
					tlvs.get(tlvIndex).setTlvValueType((byte) 1);
					tlvs.get(tlvIndex).setITlvValue(this.getNodeMemSize());
					tlvIndex++;
					tlvs.add(new InsertTlvStruct());
				}
				if ((this.getChgStatus() & 0x1000) != 0) {
					tlvs.get(tlvIndex).setTlvType(2559232);
					tlvs.get(tlvIndex).setTlvValueType((byte) 0);
					tlvIndex++;
					tlvs.add(new InsertTlvStruct());
				}
				if ((this.getChgStatus() & 0x2000) != 0) {
					tlvs.get(tlvIndex).setTlvType(2559488);
					tlvs.get(tlvIndex).setTlvValueType((byte) 1);
					tlvs.get(tlvIndex).setITlvValue(this.getResetReason());
					tlvIndex++;
					tlvs.add(new InsertTlvStruct());
				}
				
				// Same tlvVersion guard as the gs 1 branch, but without a value.
				if ((getChgStatus() & 0x2000000) != 0 && cisTlvCreate.getCSc().getCisMiscConfig().getTlvVersion() > 2 ) {
					tlvs.get(tlvIndex).setTlvType(2562816);
					tlvs.get(tlvIndex).setTlvValueType((byte) 0);
					tlvIndex++;
					tlvs.add(new InsertTlvStruct());
				}
				tlvs.get(0).setTlvLen(tlvIndex);
		        
		        CisTlvInsert cisTlvInsert = new CisTlvInsert(cisTlvCreate.getBb(),
		        		cisTlvCreate.getOffset(),
		        		cisTlvCreate.getMaxBufLen(),
		        		tlvs, tlvIndex,
		        		cisTlvCreate.getFirstTlv());
	
		        // On failure this returns before chgStatus is cleared, so the changed bits survive
		        // for the next attempt.
		        if (!cisTlvInsert.startInsert()) {
		        	CisLogManager.severe("error inserting tlvs for apWc config " + cisTlvCreate.getOffset() + " numTlvs " + tlvIndex);
		        	return false;
		        }
	
		        cisTlvCreate.setOffset(cisTlvInsert.getOffsetLength());
		        cisTlvCreate.setLength(cisTlvCreate.getOffset());	
		        
		        // Cleared only after a successful insert. Later calls with gs 0 then add nothing
		        // until a setter marks a field again.
		        this.setChgStatus(0);
			} 
	
			return true;
    	} catch (Exception e) {
    		CisLogManager.error(e);
    		throw new CisException(e.getMessage(), e);
    	}
    }
    
	/**
	 * Starts at 1 to skip the header entry, and is bounded by the parser's count rather than the
	 * list size. Each case consumes its value from the entry's buffer. Unmatched types are
	 * skipped. Most cases use the fromTlv setters, so parsed values do not mark chgStatus.
	 */
	public void parseTlvs(int uniqueId, ArrayList<ExtractTlvStruct> tlvs, CisTlvParser cisTlvParser, Connection localTestDBConnection) throws CisException {
    	try {
	    	for (int i = 1; i < cisTlvParser.getNumTlvs(); i++) {
	    		switch(tlvs.get(i).getTlvType()) {
			    	case 2561024:
			    		// Inserts a colon after every two characters, five times. "001122334455"
			    		// becomes "00:11:22:33:44:55". Input shorter than 10 characters makes
			    		// insert throw, which ends parsing through the outer catch.
			    		String apMac = tlvs.get(i).getEbb().removeCString();
			    		StringBuffer sb = new StringBuffer(apMac);
			    		int startIndex = 2;
			    		for (int numCols = 0; numCols < 5; numCols++) {
			    			sb.insert(startIndex, ':');
			    			startIndex +=3;
			    		}
			    		this.setCisMac(sb.toString());
			    		CisLogManager.info("FMC mac addr is " + this.getCisMac());
			    		break;
			    	case 2556672:
			    		this.setSerialNo(tlvs.get(i).getEbb().removeCString(), true);
			    		CisLogManager.info("AP Serial no is " + this.getSerialNo());
			    		break;
	
			    	case 2556160:
			    		this.setSwVersion(tlvs.get(i).getEbb().removeCString(), true);
			    		CisLogManager.info("FMC sofware version is " + this.getSwVersion());
			    		break;
			    	case 2562048:
			    		this.setUncommitedVer(tlvs.get(i).getEbb().removeCString());
			    		CisLogManager.info("FMC uncommited software ver is \"" + this.getUncommitedVer() + "\"");
			    		break;
			    	case 2561536:
			    		// This inner catch logs uptime failures so the remaining TLVs are still
			    		// parsed. A zero-length value sets uptime to "", which fails the hex parse
			    		// in setUptime and is logged here.
			    		try {
				    		if ( tlvs.get(i).getTlvLen() > 0){
				    			this.setUptime(tlvs.get(i).getEbb().removeString());
				    		}else{
				    			this.setUptime("");
				    		}
				    		CisLogManager.info("FMC Uptime for " + this.getSerialNo() + "= " + this.getUptime());
			    		} catch ( Exception e ){
			    			CisLogManager.error(e);
			    		}
			    		
			    		break;
			    	case 2562560:
			    		this.setCapability(tlvs.get(i).getEbb().removeInt());
			    		CisLogManager.info("FMC capability is " + this.getCapability());
			    		break;
			    	case 2560000:
			    		this.setIntModelNo(tlvs.get(i).getEbb().removeInt());
		    			// Errors from copying the model number into the parser's CSd object are
		    			// ignored, and parsing continues.
		    			try {
		    				cisTlvParser.getCSd().setIntModelNo(getIntModelNo());
						} catch (Exception e) {
						}
	
							
			    		CisLogManager.info("FMC int model no is " + this.getIntModelNo());
	
			    		break;
			    	case 2560256:
			    		this.setProdSubId(tlvs.get(i).getEbb().removeInt());
			    		CisLogManager.info("FMC prod sub id is " + this.getProdSubId());
			    		break;
			    	case 2556928:
			    		this.setModelNo(tlvs.get(i).getEbb().removeCString());
			    		CisLogManager.info("FMC model is \"" + this.getModelNo() + "\"");
			    		break;
				    case 2557696:
				    	this.setStatsRefreshInterval(tlvs.get(i).getEbb().removeInt(), true);
				    	CisLogManager.info("FMC Stats refresh interval is " + this.getStatsRefreshInterval());
				        break;
				    case 2560768:
				    	// A zero-length value stores "" without reading the buffer. The fromTlv
				    	// call leaves bit 0x80000 clear.
				    	if ( tlvs.get(i).getTlvLen() >0){
				    		this.setLocation(tlvs.get(i).getEbb().removeString(), true);
				    	}else{
				    		this.setLocation("", true);
				    	}
				    	CisLogManager.info("FMC location is \"" + this.getLocation() + "\"");
				        break;
				    case 2557952:
				    	this.setPhyLocX(tlvs.get(i).getEbb().removeInt(), true);
				    	CisLogManager.info("FMC phy loc x is " + this.getPhyLocX());
				        break;
				    case 2558208:
				    	this.setPhyLocY(tlvs.get(i).getEbb().removeInt(), true);
				    	CisLogManager.info("FMC phy loc y is " + this.getPhyLocY());
				        break;
				    case 2558464:
				    	this.setPhyLocA(tlvs.get(i).getEbb().removeInt(), true);
				    	CisLogManager.info("FMC phy loc a is " + this.getPhyLocA());
				        break;
				    case 2558720: //node mem size is in MB
				    	this.setNodeMemSize(tlvs.get(i).getEbb().removeInt());
				    	CisLogManager.info("FMC node mem size in MB is " + this.getNodeMemSize());		    	
				    	break;
				    case 2558976: // node flash size in MB
				    	this.setNodeFlashSize(tlvs.get(i).getEbb().removeInt());
				    	CisLogManager.info("FMC node flash size in MB is " + this.getNodeFlashSize());
				    	break;
				    case 2559232:
				    	this.setRolloverVer(tlvs.get(i).getEbb().removeCString());
				    	CisLogManager.info("FMC rollover ver is \"" + this.getRolloverVer() + "\"");
				        break;
				    case 2559488:
				    	this.setResetReason(tlvs.get(i).getEbb().removeInt());
				    	// The reset reason is used as an index into fieldDescriptions, so only 0
				    	// to 5 resolve. Any other value is described as an unknown reason.
				    	int reason = this.getResetReason();
				    	this.setResetReasonStr((reason >= 0 && reason < fieldDescriptions.length)
				    			? fieldDescriptions[reason]
				    			: fieldDescriptions[FT_RESET_REASON_UNKNOWN]);
				    	CisLogManager.info("FMC reset reason is " + this.getResetReasonStr());
				        break;
				        
					case 2559744:
						this.setReset_additional_info(tlvs.get(i).getEbb().removeInt());		    	
						CisLogManager.info("FMC reset additonal info is " + this.getReset_additional_info());
						break;
	
				    case 2557440:
				    	this.setBootVer(tlvs.get(i).getEbb().removeCString());
				    	CisLogManager.info("FMC boot ver is \"" + this.getBootVer() + "\"");
				        break;
				    case 2562304:
				    	this.setChannelAllocEnable(tlvs.get(i).getEbb().removeByte(), true);
				    	CisLogManager.info("FMC channel alloc enable is " + this.getChannelAllocEnable());
				    	break;
				    // A string that does not match the pattern throws ParseException, which the
				    // outer catch rethrows, so later TLVs are not parsed. The private setter also
				    // recomputes differencialTime.
				    case 2562816 :
				    	String timeInString = tlvs.get(i).getEbb().removeCString();
				    	SimpleDateFormat dateFormat = new SimpleDateFormat(MANUAL_TIME_SETTING_FORMATTER );
				    	dateFormat.setTimeZone(TimeZone.getTimeZone(getTimezone()));
				    	Date date = dateFormat.parse(timeInString);
				    	this.setManualTimeSetting(date, true);
				    	CisLogManager.info("FMC time is " + this.getManualTimeSetting());
				    	break;
	    		}
	    			
	    	}
	    	
	    	// inserting to db for local Test
	    	if (DbConnectionMgr.isUseDbFlag() && localTestDBConnection != null) {
	    		insertIntoDb(localTestDBConnection, uniqueId);
	    	}
    	}catch(Exception e) {
    		CisLogManager.error(e);
    		throw new CisException(e.getMessage(), e);
    	}
    }
	
	/**
	 * Deletes the misc config and the bssid config rows for the given unique id.
	 * 
	 * @param conn
	 * @throws CisException
	 */
	public void deleteFromDb(Connection conn, int uniqueId) throws CisException {
		try {
			// Both deletes use the same uniqueId. The second table is keyed on apSerialInt.
			PreparedStatement stmt = conn.prepareStatement("delete from CisMiscConfig where cUniqueId = ?");
			int i = 1;
			stmt.setInt(i++, uniqueId);
			stmt.executeUpdate();
			stmt.close();
			
			//delete the bssid config for cis
			stmt = conn.prepareStatement("delete from ApMiscBssidConfig where apSerialInt = ?");
			i = 1;
			stmt.setInt(i++, uniqueId);
			stmt.executeUpdate();
			stmt.close();
		} catch (Exception e) {
			CisLogManager.error(e);
			throw new CisException(e.getMessage(), e);
		}
	}
	
	public void insertIntoDb(Connection conn, int uniqueId) throws CisException {
		try {
			// Delete-then-insert keeps at most one row per uniqueId from this method.
			// uncommitedVer, uptime, the reset fields, capability and the manual time are not
			// stored.
			deleteFromDb(conn, uniqueId);
			int i = 1;
			// The 19 placeholders are bound in order through the counter i, so the column list and
			// the set calls below must stay in the same order.
			PreparedStatement stmt = conn.prepareStatement(
					"insert into CisMiscConfig (cUniqueId, cisMac, serialNo, swVersion, lastSetConfigTime," +
					"tlvVersion, statsRefreshInterval, location, phyLocX, phyLocY, phyLocA, " +
					"nodeMemSize, nodeFlashSize, rolloverVer," +
					"intModelNo, modelNo, prodSubId, bootVer, channelAllocEnable) values " +
					"(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			stmt.setInt(i++, uniqueId);
			stmt.setString(i++, cisMac);
			stmt.setString(i++, serialNo);
			stmt.setString(i++, swVersion);
			stmt.setLong(i++, lastSetConfigTime);
			stmt.setInt(i++, tlvVersion);
			stmt.setInt(i++,statsRefreshInterval);
			stmt.setString(i++,location);
			stmt.setInt(i++,phyLocX);
			stmt.setInt(i++,phyLocY);
			stmt.setInt(i++,phyLocA);
			stmt.setInt(i++,nodeMemSize);
			stmt.setInt(i++,nodeFlashSize);
			stmt.setString(i++,rolloverVer);
			stmt.setInt(i++,intModelNo);
			stmt.setString(i++, modelNo);
			stmt.setInt(i++,prodSubId);
			stmt.setString(i++,bootVer);
			
			// channelAllocEnable
			stmt.setShort(i++, channelAllocEnable);
			
			stmt.executeUpdate();
			stmt.close();
		} catch (Exception e) {
			CisLogManager.error(e);
			throw new CisException(e.getMessage(), e);
		}
	} 

	/**
	 * Builds a SET list from chgStatus. Only interval, location, X/Y/A, channel allocation and
	 * lastSetConfigTime are written. Example: bits 0x40 and 0x80 with interval 30 and X 5 give
	 * "update CisMiscConfig set statsRefreshInterval = 30, phyLocX = 5, dateTime = ? where
	 * cUniqueId = 7".
	 */
	public void updateDb(Connection conn, int uniqueId) throws CisException {
		try{
			
			// write the changed fields to the db
			if(chgStatus != 0){
				StringBuffer putStmt = new StringBuffer("update CisMiscConfig set");
				if((chgStatus & 0x40) != 0){
					putStmt.append(" statsRefreshInterval = " + statsRefreshInterval + ",");
				}
				
				if((chgStatus & 0x80000) != 0){
					// The location is passed through the apostrophe-escaping helper before being
					// placed between quotes.
					putStmt.append(" location = '" + RenratorUtil.escapeSeqForApostrophe(location) + "',");
				}
				
				if((chgStatus & 0x80) != 0){
					putStmt.append(" phyLocX = " + phyLocX + ",");
				}
				
				if((chgStatus & 0x100) != 0){
					putStmt.append(" phyLocY = " + phyLocY + ",");
				}
				
				if((chgStatus & 0x200) != 0){
					putStmt.append(" phyLocA = " + phyLocA + ",");
				}
				
				// added for channel allocation enable
				if((chgStatus & 0x1000000) != 0){
					putStmt.append(" channelAllocEnable = " + channelAllocEnable + ",");
				}
				
				if((chgStatus & 0x10000) != 0){
					putStmt.append(" lastSetConfigTime =  " + lastSetConfigTime + ","  );
				}
				
				
				// Every earlier clause ends with a comma, and this clause always follows, so the
				// list is well formed.
				putStmt.append(" dateTime = ? where cUniqueId = " + uniqueId);
				PreparedStatement stmt = conn.prepareStatement(putStmt.toString());	
				stmt.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));
				stmt.executeUpdate();
				stmt.close();
			}
		} catch(Exception e){
			CisLogManager.error(e);
			throw new CisException(e.getMessage(), e);
		}
	}

	/**
	 * If no row matches, the fields keep their current values. If several rows match, the last one
	 * read wins. chgStatus is not touched.
	 */
	public void queryDb(Connection conn, int uniqueId, int remote) throws CisException {
		try {
			PreparedStatement stmt = conn.prepareStatement(
					"select cisMac, serialNo, swVersion, lastSetConfigTime," +
					"tlvVersion, statsRefreshInterval, location, phyLocX, phyLocY, phyLocA," +
					"nodeMemSize, nodeFlashSize, rolloverVer, " +
					"intModelNo, modelNo, prodSubId," +
					"bootVer, channelAllocEnable from CisMiscConfig where cUniqueId = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			int i = 1;
			stmt.setInt(i++, uniqueId);		
			ResultSet rs = stmt.executeQuery();
			
			while(rs.next()) {
				cisMac = rs.getString("cisMac");
				serialNo = rs.getString("serialNo");
				swVersion = rs.getString("swVersion");
				lastSetConfigTime = rs.getLong("lastSetConfigTime");
				tlvVersion = rs.getInt("tlvVersion");
				statsRefreshInterval = rs.getInt("statsRefreshInterval");
				location = rs.getString("location");
				phyLocX = rs.getInt("phyLocX");
				phyLocY = rs.getInt("phyLocY");
				phyLocA = rs.getInt("phyLocA");
				nodeMemSize = rs.getInt("nodeMemSize");
				nodeFlashSize = rs.getInt("nodeFlashSize");
				rolloverVer = rs.getString("rolloverVer");
				intModelNo = rs.getInt("intModelNo");
				modelNo = rs.getString("modelNo");
				prodSubId = rs.getInt("prodSubId");
				bootVer = rs.getString("bootVer");
				// The stored short is narrowed back to a byte, matching how insertIntoDb wrote it.
				channelAllocEnable = (byte) rs.getShort("channelAllocEnable");
			}
			rs.close();
			stmt.close();
		} catch (Exception e) {
			CisLogManager.error(e);
			throw new CisException(e.getMessage(), e);
		}
	}
	
	/**
	 * Status starts false and becomes true only when every check passes. Location length counts
	 * Java chars, not bytes, and is checked only when bit 0x80000 is set.
	 */
	public CisResult validateCisMiscConfig() {
		CisResult cisResult = new CisResult();
		cisResult.setReturnStatus(false);
		if((chgStatus & 0x80000) != 0) {
			if (getLocation().length() > 512){
				cisResult.setReturnMessage("FMC Location " + getLocation() + " for node " + this +  " must be 512 characters or less."); 
				return cisResult;
			}
		}

		cisResult.setReturnStatus(true);
		return cisResult;
	}
	/**
	 * @return the uncommitedVer
	 */
	public String getUncommitedVer() {
		return uncommitedVer;
	}
	/**
	 * @param uncommitedVer the uncommitedVer to set
	 */
	public void setUncommitedVer(String uncommitedVer) {
		this.uncommitedVer = uncommitedVer;
	}
	
	public byte getChannelAllocEnable() {
		return channelAllocEnable;
	}
	
	/**
	 * Byte comparison. A local change marks bit 0x1000000, which both createTlvs and updateDb
	 * test.
	 */
	public void setChannelAllocEnable(byte channelAllocEnable, boolean fromTlv) {
		if(this.channelAllocEnable != channelAllocEnable ){
			this.channelAllocEnable = channelAllocEnable;
			if (!fromTlv) {
				chgStatus |= 0x1000000;
			}
		} 
	}
	
	public void setChannelAllocEnable(byte channelAllocEnable) {
		this.setChannelAllocEnable(channelAllocEnable, false);
	}
	
	public int getCapability() {
		return capability;
	}
	
	public void setCapability(int capability) {
		this.capability =  capability;
	}
	public long getDifferencialTime() {
		return differencialTime;
	}
	/**
	 * Set only from setManualTimeSetting, so it stays 0 until a manual time is set.
	 */
	private void setDifferencialTime(long differencialTime) {
		this.differencialTime = differencialTime;
	}
	
	public String getTimezone() {
		return timezone;
	}
	
	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}
	
	/**
	 * Example: a manual time of 10:00 set while the clock reads 10:05 gives a difference of 5
	 * minutes. An hour later, at 11:05, this returns 11:00.
	 */
	public Date getFmcTime(){
		return new Date(System.currentTimeMillis() - getDifferencialTime());
	}
}
