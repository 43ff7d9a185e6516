/*
 * Holds one access point's miscellaneous settings and status, and moves them between three places:
 * TLV buffers exchanged with the device, the ApMiscConfig and ApMiscBssidConfig tables, and
 * callers using bean getters and setters. When a value changes, a setter called without
 * refreshMode, or with it false, ORs a field-specific bit into chgStatus. Most fields that
 * parseTlvs reads pass refreshMode true, so values read from the device leave those bits alone.
 * createTlvs reads chgStatus to pick which TLVs to emit. With gs 1 it writes values and updates
 * the changed columns through updateDb; with gs 0 it lists type entries and clears chgStatus once
 * the buffer is written. parseTlvs fills fields from an extracted TLV list and then rewrites the
 * database rows through insertIntoDb, and queryDb loads the same columns back without touching
 * chgStatus.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.database.DbApOperations;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.ApTlvCreate;
import com.renrator.nms.ap.tlv.ApTlvCreateParseOperations;
import com.renrator.nms.ap.tlv.ApTlvInsert;
import com.renrator.nms.ap.tlv.ApTlvParser;
import com.renrator.nms.ap.tlv.ExtractTlvStruct;
import com.renrator.nms.ap.tlv.InsertTlvStruct;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.RenratorMacAddress;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class ApMiscConfig implements Cloneable, Serializable,
		ApTlvConstants, ApTlvCreateParseOperations {
	private String apMac;
	private String apRadioMac;
	private String serialNo;
	private String swVersion;
    private String uncommitedVer;
	/**
	 * Setting this field always ORs bit 0x10000, even when the value is unchanged; it is sent and
	 * stored as a long.
	 */
	private long lastSetConfigTime;
	/**
	 * Raw text as reported, three hex numbers separated by spaces; apBootupTime is derived from it
	 * when it is set.
	 */
	private String uptime;
	/**
	 * Wall-clock milliseconds at which the device started, computed by setUptime; it stays 0 until
	 * a setUptime call gets past its parsing.
	 */
	private long apBootupTime;
	/**
	 * Gates which TLVs createTlvs emits: 2 or higher for most fields, and 5, 10 or 12 for the
	 * time-related ones; it is loaded from and stored to the database but never set by parseTlvs.
	 */
	private int tlvVersion;
	/**
	 * Sixteen BSSID slots held as long values; parseTlvs and queryDb fill them from index 0
	 * upward, and insertIntoDb always writes all 16 rows, so slots never set go out as 0.
	 */
	private long[] apBssid = new long[16];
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
	private int prodSubId = 0;
	private String bootVer;
	/**
	 * Only the value 1 counts as standalone in isStandaloneAp, while createTlvs sends the raw int.
	 */
	private int standAlone;
	private int hwVersion;
	private int hwRevision;
	private long timeToSet;
    private String ntpTime;
    /**
     * Bit set of pending changes. The setters here set 1 swVersion, 4 serialNo, 0x80, 0x100 and
     * 0x200 phyLocX, Y and A, 0x10000 lastSetConfigTime, 0x80000 location, 0x100000 apMac,
     * 0x200000 apRadioMac, 0x2000000 statsRefreshInterval and 0x20000000 ntpTime; the other bits
     * tested in createTlvs arrive only through setChgStatus.
     */
    private int  chgStatus;
    private int urlCustomizedFreeSpace;
    /**
     * Reset-reason codes; each one is the index of its text in fieldDescriptions, so the two lists
     * must stay aligned.
     */
    public static final int FT_RESET_REASON_UNKNOWN = 0;
    public static final int FT_RESET_REASON_APPNOTRESP = 1;
    public static final int FT_RESET_REASON_WD_TIMER = 2;
    public static final int FT_RESET_REASON_CONFIG = 3;
    public static final int FT_RESET_REASON_UPGRADE = 4;
    public static final int FT_RESET_REASON_USER_REQ = 5;
    public static final int FT_RESET_REASON_NODE_CFG = 6;
    public static final int FT_AP_NETWORK_ID = 0;
    
    
	/**
	 * Indexed by reset-reason code, so a new code needs its text appended at the matching
	 * position.
	 */
	public static final String[] fieldDescriptions = {
        "Unknown reason",
        "Application was not responding",
        "Watch dog timer or external reset",
        "Configuration change",
        "Code Upgrade",
        "User requested reboot",
        "Node Config change" };

	/**
	 * Runs bean introspection on every construction to tag the chgStatus property descriptor with
	 * the java.beans "transient" attribute, which encoders such as XMLEncoder honour by skipping
	 * the property. An IntrospectionException only prints a stack trace, and the object is still
	 * built with default field values.
	 */
	public ApMiscConfig() { 
	    // mark chgStatus as a transient bean property
	    try {
	        PropertyDescriptor propertyDescriptors[] = Introspector.getBeanInfo(getClass()).getPropertyDescriptors();
	        
	        for(int index=0; index<propertyDescriptors.length; index++) {
	            PropertyDescriptor propertyDescriptor = propertyDescriptors[index];
	            
	            if (propertyDescriptor.getName().equals("chgStatus")) {
                    propertyDescriptor.setValue("transient", Boolean.TRUE);
                } 
	        }
	        
	    } catch (IntrospectionException e) {
	        e.printStackTrace();
	    }
	}

	/**
     * @return the ntpTime
     */
    public String getNtpTime() {
        return ntpTime;
    }

    /**
     * @param ntpTime the ntpTime to set
     */
    public void setNtpTime(String ntpTime) {
        // The public form always passes refreshMode false, so a caller's change flags bit
        // 0x20000000, which createTlvs with gs 0 tests at tlvVersion 10 or above.
        setNtpTime(ntpTime, false);
    }
    
    private void setNtpTime(String ntpTime, boolean refreshMode) {
        // check for refresh mode - set status as "not changed" (don't set bit)
        if (this.ntpTime != ntpTime) {
            this.ntpTime = ntpTime;
            if (refreshMode == false) chgStatus |= 0x20000000;
        }
    }

    public String getApMac() {
		return apMac;
	}

	public void setApMac(String apMac) {
		setApMac(apMac, false);
	}

	/**
	 * Private, and the only call shown goes through setApMac(String), so a changed MAC, including
	 * one parsed from the device, sets 0x100000.
	 */
	private void setApMac(String apMac, boolean refreshMode) {
        // check for refresh mode - set status as "not changed" (don't set bit)
        if (this.apMac != apMac) {
            this.apMac = apMac;
            if (refreshMode == false) chgStatus |= 0x100000;
        }
    }

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
        setSerialNo(serialNo, false);
    }
	
	/**
	 * parseTlvs calls this with refreshMode true, so a serial number read from the device is
	 * stored without flagging bit 4; bit 4 makes createTlvs with gs 0 list the serial number type.
	 */
	public void setSerialNo(String serialNo, boolean refreshMode) {
        // check for refresh mode - set status as "not changed" (don't set bit)
        if (this.serialNo != serialNo) {
            this.serialNo = serialNo;
            if (refreshMode == false) chgStatus |= 4;
        }
    }

	public String getApRadioMac() {
		return apRadioMac;
	}

	public void setApRadioMac(String apRadioMac) {
		setApRadioMac(apRadioMac, false);
	}

	public void setApRadioMac(String apRadioMac, boolean refreshMode) {
        // Same reference test as the other String setters; bit 0x200000 makes createTlvs with gs 0
        // list the radio MAC type.
        if (this.apRadioMac != apRadioMac) {
            this.apRadioMac = apRadioMac;
            if (refreshMode == false) chgStatus |= 0x200000;
        }
    }
	
	public String getSwVersion() {
		return swVersion;
	}

	public void setSwVersion(String swVersion) {
        setSwVersion(swVersion, false);
	}
	
	/**
	 * parseTlvs passes refreshMode true here; bit 1 is what makes createTlvs with gs 0 list the
	 * software version type.
	 */
	public void setSwVersion(String swVersion, boolean refreshMode) {
        if (this.swVersion != swVersion) {
            this.swVersion = swVersion;
            if (refreshMode == false) chgStatus |= 1;
        }
    }

	public int getHwVersion() {
		return hwVersion;
	}

	public void setHwVersion(int hwVersion) {
		// Hardware version and revision have no change bit, and they are neither sent by
		// createTlvs nor stored in the database.
		if (this.hwVersion != hwVersion) {
			this.hwVersion = hwVersion;
		}
	}

	public int getHwRevision() {
		return hwRevision;
	}

	public void setHwRevision(int hwRevision) {
		if (this.hwRevision != hwRevision) {
			this.hwRevision = hwRevision;
		}
	}
	
	public long getLastSetConfigTime() {
		return lastSetConfigTime;
	}

	public void setLastSetConfigTime(long lastSetConfigTime) {
		this.lastSetConfigTime = lastSetConfigTime;
		// ORing without comparing means that even re-setting the same time marks it: with gs 1
		// createTlvs sends this value and updateDb writes the column.
		chgStatus |= 0x10000;
	}

	public int getChgStatus() {
		return chgStatus;
	}
	/**
	 * Replaces every bit at once; createTlvs uses setChgStatus(0) after a successful gs 0 build,
	 * and callers need it to raise the bits that no setter here sets.
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}
	public long[] getApBssid() {
		// Returns the live array, not a copy, so the caller's writes change this object.
		return apBssid;
	}

	public long getApBssid(int apBssidIndex) {
		return apBssid[apBssidIndex];
	}

	/**
	 * The index must be 0 to 15; outside that range the array access throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setApBssid(long apBssid, int apBssidIndex) {
		this.apBssid[apBssidIndex] = apBssid;
	}

	public String getUptime() {
		return uptime;
	}

	/**
	 * Parses the three hex fields as days, hours and minutes and back-dates apBootupTime from the
	 * current clock. Example: "1 2 3f" is 86400000 + 7200000 + 63 * 60000 = 97380000 ms, so the
	 * boot time is now minus 97380000.
	 */
	public void setUptime(String uptime) {
		// The text is stored before parsing, so input with fewer than three fields or non-hex
		// digits throws after uptime has already been replaced and leaves apBootupTime unchanged.
		this.uptime = uptime;

		// uptime is "days hours minutes" in hex
		String[] uptime1 = uptime.split(" ");
		// Multiplying by the long literal 1000l makes the arithmetic long; 30 days is 2592000000
		// ms, which is more than an int can hold.
		long daysInMs = (Integer.parseInt(uptime1[0], 16) * 1000l * 60 * 60 * 24);
		long hoursInMs = (Integer.parseInt(uptime1[1], 16) * 1000l * 60 * 60);
		long minInMs = (Integer.parseInt(uptime1[2], 16) * 1000l * 60);

		apBootupTime = System.currentTimeMillis() - (daysInMs + hoursInMs + minInMs);
	}

	public int getTlvVersion() {
		return tlvVersion;
	}

	public void setTlvVersion(int tlvVersion) {
		this.tlvVersion = tlvVersion;
	}

	public long getUptimeForStatsStorage() {
		// If setUptime never got past its parsing, apBootupTime is 0 and this returns the raw
		// current epoch milliseconds.
		return System.currentTimeMillis() - getApBootupTime();
	}

	public long getApBootupTime() {
		return apBootupTime;
	}

	public int getStatsRefreshInterval() {
		return statsRefreshInterval;
	}

	public void setStatsRefreshInterval(int statsRefreshInterval) {
        setStatsRefreshInterval(statsRefreshInterval, false);
	}

	public void setStatsRefreshInterval(int statsRefreshInterval, boolean refreshMode) {
        if (this.statsRefreshInterval != statsRefreshInterval) {
            this.statsRefreshInterval = statsRefreshInterval;
            // With bit 0x2000000 set, createTlvs with gs 1 sends the interval as an int TLV at
            // tlvVersion 2 or higher, and updateDb writes the column.
            if (refreshMode == false) chgStatus |= 0x2000000;
        }
	}
	
	public void setLocation(String location, boolean refreshMode) {
        // Unlike the reference checks in the other setters, location is compared by text. A null
        // current value always counts as a change, and so does a null argument against a non-null
        // value, because equals(null) is false.
        if (this.location == null) { 	 
            this.location = location;
            if (refreshMode == false) chgStatus |= 0x80000;
        } else if (!this.location.equals(location)) {
            this.location = location;
            if (refreshMode == false) chgStatus |= 0x80000;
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
	
	public void setPhyLocX(int phyLocX, boolean refreshMode) {
        if (this.phyLocX != phyLocX) {
            this.phyLocX = phyLocX;
            if (refreshMode == false) chgStatus |= 0x80;
        }
	}
	
	public int getPhyLocY() {
		return phyLocY;
	}

	public void setPhyLocY(int phyLocY) {
		setPhyLocY(phyLocY, false);
	}
	
	public void setPhyLocY(int phyLocY, boolean refreshMode) {
        if (this.phyLocY != phyLocY) {
            this.phyLocY = phyLocY;
            if (refreshMode == false) chgStatus |= 0x100;
        }
	}
	
	public int getPhyLocA() {
		return phyLocA;
	}

	public void setPhyLocA(int phyLocA) {
	    setPhyLocA(phyLocA, false);
	}
	
	public void setPhyLocA(int phyLocA, boolean refreshMode) {
        if (this.phyLocA != phyLocA) {
            this.phyLocA = phyLocA;
            if (refreshMode == false) chgStatus |= 0x200;
        }
	}

	public void setStandAlone(int standAlone) {
		this.standAlone = standAlone;
	}
	
	public boolean isStandaloneAp(){
    	// Only exactly 1 means standalone; 0 and every other value give false.
    	return standAlone==1?true:false;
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

	public ApMiscConfig getClone() {
		ApMiscConfig apMiscConfig = null;
		try {
			// Object.clone makes a shallow copy: Strings are shared, and apBssid is the same array
			// in both objects, so setApBssid on the clone changes the original. Any exception is
			// logged and null is returned, so callers must check for null.
			apMiscConfig = (ApMiscConfig) this.clone();
		} catch (Exception e) {
		    ApLogManager.error(e);
		}
		return apMiscConfig;
	}

    /**
     * Appends this block's TLVs to the list and writes them into apTlvCreate's buffer at its
     * current offset, with gs choosing the form. The list must be empty on entry because entries
     * are addressed by numTlvs, which counts from 0. Each branch keeps one blank entry at the end:
     * after a TLV is filled, numTlvs moves on and a new blank entry is added, so the list ends
     * with numTlvs + 1 entries and only numTlvs of them go to ApTlvInsert. A gs other than 0 or 1
     * writes nothing and returns true.
     */
    public boolean createTlvs(int deviceSerial, ArrayList<InsertTlvStruct> insertTlvList, ApTlvCreate apTlvCreate, Connection conn) throws ApException {
        // Build a list of tlvs. This list will be used after
        // this tlv definition to actually build tlvs
        byte gs = apTlvCreate.getGs();
	    // A short because it becomes the header's length field; the count includes the header
	    // itself.
	    short numTlvs = 0;
		try {
		    // gs 1 sends values for the flagged fields and does not clear chgStatus in this
		    // branch.
		    if(gs == 1) {
    			// add first tlv (length will be filled in later)
    		    insertTlvList.add(new InsertTlvStruct());
    		    // Header entry with value type 0; its length is later set to the TLV count
    		    // including itself. Example: with only 0x10000 flagged, the header says 2.
    		    insertTlvList.get(numTlvs).setTlvType(8650752);
    		    insertTlvList.get(numTlvs++).setTlvValueType((byte) 0);
    		    
                // 3: built up list of remaining tlvs to be inserted into buffer		    
                insertTlvList.add(new InsertTlvStruct());
    		    // Sent at any tlvVersion; the other value-carrying entries in this branch need
    		    // tlvVersion 2 or more.
    		    if ((getChgStatus() & 0x10000) != 0) {
        		    insertTlvList.get(numTlvs).setTlvType(8656384);
        		    insertTlvList.get(numTlvs).setTlvValueType((byte) 5);
        		    insertTlvList.get(numTlvs++).setLTlvValue(getLastSetConfigTime());
    		        insertTlvList.add(new InsertTlvStruct());
    		    }
    
                if (getTlvVersion() >= 2 && (getChgStatus() & 0x2000000) != 0) {
                    insertTlvList.get(numTlvs).setTlvType(8657408);
                    insertTlvList.get(numTlvs).setTlvValueType((byte) 1);
                    insertTlvList.get(numTlvs++).setITlvValue(getStatsRefreshInterval());
                   insertTlvList.add(new InsertTlvStruct()); //add at end of each if statement
                   // Each field sent here also ORs a bit into the chgStatus of the object from
                   // getApSc().getApMm(): this field and the three physical-location fields use
                   // 0x200, and location uses 2.
                   apTlvCreate.getApSc().getApMm().setChgStatus(apTlvCreate.getApSc().getApMm().getChgStatus() | 0x200);
    		    }
    		    
                if (getTlvVersion() >= 2 && (getChgStatus() & 0x200) != 0) {
                    insertTlvList.get(numTlvs).setTlvType(8653312);
                    insertTlvList.get(numTlvs).setTlvValueType((byte) 1);
                    insertTlvList.get(numTlvs++).setITlvValue(getPhyLocA());
                    insertTlvList.add(new InsertTlvStruct());
                    apTlvCreate.getApSc().getApMm().setChgStatus(apTlvCreate.getApSc().getApMm().getChgStatus() | 0x200);
                }

                if (getTlvVersion() >= 2 && (getChgStatus() & 0x80) != 0) {
                    // The types 8652800, 8653056 and 8653312 carry phyLocX, phyLocY and phyLocA as
                    // ints, and parseTlvs reads the same types back with refreshMode true.
                    insertTlvList.get(numTlvs).setTlvType(8652800);
                    insertTlvList.get(numTlvs).setTlvValueType((byte) 1);
                    insertTlvList.get(numTlvs++).setITlvValue(getPhyLocX());
                    insertTlvList.add(new InsertTlvStruct());
                    apTlvCreate.getApSc().getApMm().setChgStatus(apTlvCreate.getApSc().getApMm().getChgStatus() | 0x200);
                }

                if (getTlvVersion() >= 2 && (getChgStatus() & 0x100) != 0) {
                    insertTlvList.get(numTlvs).setTlvType(8653056);
                    insertTlvList.get(numTlvs).setTlvValueType((byte) 1);
                    insertTlvList.get(numTlvs++).setITlvValue(getPhyLocY());
                    insertTlvList.add(new InsertTlvStruct());
                    apTlvCreate.getApSc().getApMm().setChgStatus(apTlvCreate.getApSc().getApMm().getChgStatus() | 0x200);
                }

                if (getTlvVersion() >= 2 && (getChgStatus() & 0x80000) != 0) {
                    insertTlvList.get(numTlvs).setTlvType(8655616);
                    insertTlvList.get(numTlvs).setTlvValueType((byte) 7);
                    // This length is replaced below.
                    insertTlvList.get(numTlvs).setTlvLen((short) 64);
                    
                    // Text over 64 UTF-8 bytes is cut by whole characters to at most 64 bytes;
                    // the length is the UTF-8 byte count of what is sent.
                    String loc = getLocation();
                    // Each pass drops the final code point, found by stepping one code point back
                    // from the end, so a surrogate pair leaves as a whole. Example with a 64-byte
                    // limit: 63 ASCII letters plus a two-byte accented letter make 65 bytes, and
                    // one pass removes the accented letter, leaving 63 bytes and a length of 63. A
                    // null location throws here and ends up as an ApException.
                    while (loc.getBytes("UTF-8").length > MAX_NODE_LOCATION_LEN) {
                        loc = loc.substring(0, loc.offsetByCodePoints(loc.length(), -1));
                    }
                    insertTlvList.get(numTlvs).setStrTlvValue(loc);
                    insertTlvList.get(numTlvs).setTlvLen((short) loc.getBytes("UTF-8").length);

                    numTlvs++;
                    insertTlvList.add(new InsertTlvStruct()); //add at end of if statement

                    apTlvCreate.getApSc().getApMm().setChgStatus(apTlvCreate.getApSc().getApMm().getChgStatus() | 2);
                }

                // 4: update the number of tlvs in the first tlv
                insertTlvList.get(0).setTlvLen(numTlvs);

                // 5: build tlvs in buffer based on above list and increment offset and length accordingly
                ApTlvInsert tlvInsert = new ApTlvInsert(apTlvCreate.getBb(), apTlvCreate.getOffset(), apTlvCreate.getMaxBufLen(), insertTlvList, numTlvs, apTlvCreate.getFirstTlv());

                // On a false return the method logs and returns before changing the offset, the
                // length or the database, so the builder's position stays where it was.
                if (!tlvInsert.startInsert()) {
                    ApLogManager.severe("error inserting tlvs for apWc config " + apTlvCreate.getOffset() + " numTlvs " + numTlvs);
                    return false;
                }

                // advance offset past the inserted tlvs
                apTlvCreate.setOffset(tlvInsert.getOffsetLength());
                // Length follows the new offset, so it marks the end of all the data written to
                // the buffer so far.
                apTlvCreate.setLength(apTlvCreate.getOffset());

                apTlvCreate.getApSc().getApMm().setChgStatus(apTlvCreate.getApSc().getApMm().getChgStatus() | 2);

                // Runs only when the database is enabled and a connection is given; updateDb runs
                // while chgStatus still holds the bits that choose its columns.
                if (DbConnectionMgr.isUseDbFlag() && conn != null) {
                    updateDb(conn, deviceSerial);
                }

    		    return true;		        
		    } else if (gs == 0) {
		        // When nothing is flagged, no header is written at all, unlike gs 1, which always
		        // writes at least the header.
		        if (getChgStatus() == 0) {
		            return true;
		        }

                // add first tlv (length will be filled in later)
                insertTlvList.add(new InsertTlvStruct());
                // From here most flags add an entry carrying only a type with value type 0;
                // parseTlvs has cases for the same type numbers, such as 8655872 for the AP MAC
                // and 8651520 for the serial number.
                insertTlvList.get(numTlvs).setTlvType(8650752);
                insertTlvList.get(numTlvs++).setTlvValueType((byte) 0);
                
                insertTlvList.add(new InsertTlvStruct());
                if ((getChgStatus() & 0x100000) != 0) {
                    insertTlvList.get(numTlvs).setTlvType(8655872);
                    insertTlvList.get(numTlvs++).setTlvValueType((byte) 0);
                    insertTlvList.add(new InsertTlvStruct());
                }

                if ((getChgStatus() & 4) != 0) {
                    insertTlvList.get(numTlvs).setTlvType(8651520);
                    insertTlvList.get(numTlvs++).setTlvValueType((byte) 0);
                    insertTlvList.add(new InsertTlvStruct());
                }

                if ((getChgStatus() & 1) != 0) {
                    insertTlvList.get(numTlvs).setTlvType(8651008);
                    insertTlvList.get(numTlvs++).setTlvValueType((byte) 0);
                    insertTlvList.add(new InsertTlvStruct());
                }

                if ((getChgStatus() & 0x200000) != 0) {
                    insertTlvList.get(numTlvs).setTlvType(8656128);
                    insertTlvList.get(numTlvs++).setTlvValueType((byte) 0);
                    insertTlvList.add(new InsertTlvStruct());
                }

                if ((getChgStatus() & 0x400000) != 0) {
                    insertTlvList.get(numTlvs).setTlvType(8656640);
                    insertTlvList.get(numTlvs++).setTlvValueType((byte) 0);

                    insertTlvList.add(new InsertTlvStruct());
                }

                if ((getChgStatus() & 0x10000) != 0) {
                    insertTlvList.get(numTlvs).setTlvType(8656384);
                    insertTlvList.get(numTlvs).setTlvValueType((byte) 5);
                    // forceRefreshFromAp is one-shot: it sends 0 instead of the stored time and
                    // clears the flag, so the next build reads the time from the database through
                    // DbApOperations.
                    if(apTlvCreate.getApSc().isForceRefreshFromAp()) {
                        insertTlvList.get(numTlvs).setLTlvValue(0L);
                        apTlvCreate.getApSc().setForceRefreshFromAp(false);
                    } else {
                        insertTlvList.get(numTlvs).setLTlvValue(DbApOperations.getLastSetConfigTimeFromDb(deviceSerial));
                    }
                    numTlvs++;
                    insertTlvList.add(new InsertTlvStruct());
                }

                // Entries from here on need tlvVersion 2 or higher; with a lower version their
                // bits are skipped but are still cleared by setChgStatus(0) at the end.
                if (getTlvVersion() >= 2 && (getChgStatus() & 0x800000) != 0) {
                    insertTlvList.get(numTlvs).setTlvType(8656896);
                    insertTlvList.get(numTlvs++).setTlvValueType((byte) 0);
                    insertTlvList.add(new InsertTlvStruct());
                }

                if (getTlvVersion() >= 2 && (getChgStatus() & 0x1000000) != 0) {
                    insertTlvList.get(numTlvs).setTlvType(8657152);
                    insertTlvList.get(numTlvs++).setTlvValueType((byte) 0);
                    insertTlvList.add(new InsertTlvStruct());
                }

                if (getTlvVersion() >= 2 && (getChgStatus() & 0x2000000) != 0) {
                    insertTlvList.get(numTlvs).setTlvType(8657408);
                    insertTlvList.get(numTlvs++).setTlvValueType((byte) 0);
                    insertTlvList.add(new InsertTlvStruct());
                }

                if (getTlvVersion() >= 2 && (getChgStatus() & 0x80000) != 0) {
                    insertTlvList.get(numTlvs).setTlvType(8655616);
                    insertTlvList.get(numTlvs).setTlvValueType((byte) 7);
                    insertTlvList.get(numTlvs++).setTlvValueType((byte) 0);
                    insertTlvList.add(new InsertTlvStruct());
                }

                if (getTlvVersion() >= 2 && (getChgStatus() & 8) != 0) {
                    insertTlvList.get(numTlvs).setTlvType(8651776);
                    insertTlvList.get(numTlvs++).setTlvValueType((byte) 0);
                    insertTlvList.add(new InsertTlvStruct());
                }

                if (getTlvVersion() >= 2 && (getChgStatus() & 0x8000) != 0) {
                    insertTlvList.get(numTlvs).setTlvType(8654848);
                    insertTlvList.get(numTlvs).setTlvValueType((byte) 1);
                    insertTlvList.get(numTlvs++).setITlvValue(getIntModelNo());
                    insertTlvList.add(new InsertTlvStruct());
                }

                if (getTlvVersion() >= 2 && (getChgStatus() & 0x20000) != 0) {
                    insertTlvList.get(numTlvs).setTlvType(8655104);
                    insertTlvList.get(numTlvs).setTlvValueType((byte) 1);
                    insertTlvList.get(numTlvs++).setITlvValue(getProdSubId());
                    insertTlvList.add(new InsertTlvStruct());
                }

                if (getTlvVersion() >= 2 && (getChgStatus() & 0x20) != 0) {
                    insertTlvList.get(numTlvs).setTlvType(8652288);
                    insertTlvList.get(numTlvs++).setTlvValueType((byte) 0);
                    insertTlvList.add(new InsertTlvStruct());
                }

                if (getTlvVersion() >= 2 && (getChgStatus() & 0x80) != 0) {
                    insertTlvList.get(numTlvs).setTlvType(8652800);
                    insertTlvList.get(numTlvs).setTlvValueType((byte) 1);
                    insertTlvList.get(numTlvs++).setITlvValue(getPhyLocX());
                    insertTlvList.add(new InsertTlvStruct());
                }

                if (getTlvVersion() >= 2 && (getChgStatus() & 0x100) != 0) {
                    insertTlvList.get(numTlvs).setTlvType(8653056);
                    insertTlvList.get(numTlvs).setTlvValueType((byte) 1);
                    insertTlvList.get(numTlvs++).setITlvValue(getPhyLocY());
                    insertTlvList.add(new InsertTlvStruct());
                }

                if (getTlvVersion() >= 2 && (getChgStatus() & 0x200) != 0) {
                    insertTlvList.get(numTlvs).setTlvType(8653312);
                    insertTlvList.get(numTlvs).setTlvValueType((byte) 1);
                    insertTlvList.get(numTlvs++).setITlvValue(getPhyLocA());
                    insertTlvList.add(new InsertTlvStruct());
                }

                if (getTlvVersion() >= 2 && (getChgStatus() & 0x400) != 0) {
                    insertTlvList.get(numTlvs).setTlvType(8653568);
                    insertTlvList.get(numTlvs).setTlvValueType((byte) 1);
                    insertTlvList.get(numTlvs++).setITlvValue(getNodeMemSize());
                    insertTlvList.add(new InsertTlvStruct());
                }

                if (getTlvVersion() >= 2 && (getChgStatus() & 0x800) != 0) {
                    insertTlvList.get(numTlvs).setTlvType(8653824);
                    insertTlvList.get(numTlvs).setTlvValueType((byte) 1);
                    insertTlvList.get(numTlvs++).setITlvValue(getNodeFlashSize());
                    insertTlvList.add(new InsertTlvStruct());
                }

                if (getTlvVersion() >= 2 && (getChgStatus() & 0x1000) != 0) {
                    insertTlvList.get(numTlvs).setTlvType(8654080);
                    insertTlvList.get(numTlvs++).setTlvValueType((byte) 0);
                    insertTlvList.add(new InsertTlvStruct());
                }

                if (getTlvVersion() >= 2 && (getChgStatus() & 0x2000) != 0) {
                    insertTlvList.get(numTlvs).setTlvType(8654336);
                    insertTlvList.get(numTlvs).setTlvValueType((byte) 1);
                    insertTlvList.get(numTlvs++).setITlvValue(getResetReason());
                    insertTlvList.add(new InsertTlvStruct());
                }

                if (getTlvVersion() >= 2 && (getChgStatus() & 0x4000000) != 0) {
                    insertTlvList.get(numTlvs).setTlvType(8657664);
                    insertTlvList.get(numTlvs).setTlvValueType((byte) 1);
                    // Sends the raw standAlone field; setStandAlone stores it without flagging
                    // 0x4000000, so the caller must set that bit.
                    insertTlvList.get(numTlvs++).setITlvValue(standAlone);
                    insertTlvList.add(new InsertTlvStruct());
                }
                // Bit 0x10000000 drives two groups: the three time-zone TLVs at tlvVersion 12 or
                // higher, and the current time at tlvVersion 5 or higher, so a version from 5 to
                // 11 sends only the time.
                if (getTlvVersion() >= 12 && (getChgStatus() & 0x10000000) != 0) {
                    int savings;
                    Calendar calendar = Calendar.getInstance();
                    
                    insertTlvList.get(numTlvs) .setTlvType(8659200);
                    insertTlvList.get(numTlvs).setTlvValueType((byte) 1);
                    TimeZone tz = calendar.getTimeZone();
                    savings = tz.getDSTSavings();//returns milliseconds
                    insertTlvList.get(numTlvs++).setITlvValue(savings);
                    insertTlvList.add(new InsertTlvStruct());
                    
                    insertTlvList.get(numTlvs) .setTlvType(8659456);
                    insertTlvList.get(numTlvs).setTlvValueType((byte) 1);
                    calendar.getTimeZone();
                    // The offset comes in milliseconds and is turned into whole minutes below; for
                    // example 3600000 becomes 60 and -18000000 becomes -300.
                    int offset =TimeZone.getDefault().getOffset(1, calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH),
                            calendar.get(Calendar.DAY_OF_WEEK),
                            calendar.get(Calendar.MILLISECOND));
                    // offset in minutes
                    offset = offset/(1000*60);
                    
                    insertTlvList.get(numTlvs++).setITlvValue(offset);
                    insertTlvList.add(new InsertTlvStruct());
                    
                    insertTlvList.get(numTlvs) .setTlvType(8659712);
                    insertTlvList.get(numTlvs).setTlvValueType((byte) 4);
                    // A text TLV with value type 4 carrying the default time zone ID; its length
                    // is the ID's character count.
                    insertTlvList.get(numTlvs).setStrTlvValue(calendar.getTimeZone().getID());
                    int len = calendar.getTimeZone().getID().length();
                    insertTlvList.get(numTlvs++).setTlvLen((short) len);
                    insertTlvList.add(new InsertTlvStruct());
                }
                if (getTlvVersion() >= 5 && (getChgStatus() & 0x10000000) != 0) {
                    insertTlvList.get(numTlvs).setTlvType(8658432);
                    insertTlvList.get(numTlvs).setTlvValueType((byte) 5);
                    // Current time in whole seconds; the division truncates, so 5999 ms gives 5.
                    insertTlvList.get(numTlvs++).setLTlvValue(Calendar.getInstance().getTimeInMillis() / 1000);
                    insertTlvList.add(new InsertTlvStruct());
                }
                // Bit 0x20000000 is set by setNtpTime, including when parseTlvs stores the
                // device's ntp time; at tlvVersion 10 or higher this sends the current time in
                // seconds.
                if (getTlvVersion() >= 10 && (getChgStatus() & 0x20000000) != 0) {
                    insertTlvList.get(numTlvs).setTlvType(8658688);
                    insertTlvList.get(numTlvs).setTlvValueType((byte) 5);
                    insertTlvList.get(numTlvs++).setLTlvValue(Calendar.getInstance().getTimeInMillis() / 1000);
                    insertTlvList.add(new InsertTlvStruct());
                }
                // Listed by type only; parseTlvs reads type 8659968 back as an int into
                // urlCustomizedFreeSpace.
                if (getTlvVersion() >= 12 && (getChgStatus() & 0x40000000) != 0) {
                    insertTlvList.get(numTlvs).setTlvType(8659968);
                    insertTlvList.get(numTlvs++).setTlvValueType((byte) 0);
                    insertTlvList.add(new InsertTlvStruct());
                }


                
                // 4: update the number of tlvs in the first tlv
                insertTlvList.get(0).setTlvLen(numTlvs);

                // 5: build tlvs in buffer based on above list and increment offset and length accordingly
                ApTlvInsert tlvInsert = new ApTlvInsert(apTlvCreate.getBb(), apTlvCreate.getOffset(), apTlvCreate.getMaxBufLen(), insertTlvList, numTlvs, apTlvCreate.getFirstTlv());

                // On failure chgStatus keeps its bits, so a later call lists the same fields
                // again.
                if (!tlvInsert.startInsert()) {
                    ApLogManager.severe("error inserting tlvs for apWc config " + apTlvCreate.getOffset() + " numTlvs " + numTlvs);
                    return false;
                }

                // advance offset past the inserted tlvs
                apTlvCreate.setOffset(tlvInsert.getOffsetLength());
                apTlvCreate.setLength(apTlvCreate.getOffset());
                
                // Cleared only after a successful insert; the gs 1 branch never clears chgStatus.
                setChgStatus(0);
		    }
        	
			return true;
		} catch (Exception e) {
		    ApLogManager.error(e);
		    // Any exception, including SQL errors from DbApOperations or updateDb and encoding
		    // errors, is logged and rewrapped; by then the list may already hold entries added
		    // before the failure.
		    throw new ApException(e.getMessage(), e);
		}        
	}

	/**
	 * Walks the extracted TLVs by type, stores each known one, then replaces this device's
	 * database rows. Index 0 is skipped as the block header, and getNumTlvs() sets the bound, so
	 * it must not exceed the list size. Unknown types fall to default and are ignored, and
	 * failures inside the MAC, uptime, BSSID and ntp cases are logged without stopping the loop.
	 */
	public void parseTlvs(int deviceSerial, ArrayList<ExtractTlvStruct> tlvList, ApTlvParser tlvParser, Connection conn) throws ApException {
		// Next free apBssid slot; each bssid TLV fills one slot in arrival order, starting again
		// at 0 on every call.
		int bssidCount = 0;
		try {
			for (int i = 1; i < tlvParser.getNumTlvs(); i++) {
                switch (tlvList.get(i).getTlvType()) {
                    case 8655872: // ap mac address
                        String apMacAddr = "";
                        try {
                            apMacAddr = tlvList.get(i).getEbb().removeCString();
                            StringBuffer str = new StringBuffer(apMacAddr);
                            // Turns 12 bare hex digits into colon form by inserting at 2, 5, 8, 11
                            // and 14, each index counting the colons already added; 001122334455
                            // becomes 00:11:22:33:44:55. Input shorter than 10 characters makes
                            // insert throw, and the catch logs the length that was received.
                            for (int j = 0, k = 2; j < 5; j++, k = k + 2 + 1) {
                                str.insert(k, ':');
                            }
                            
                            // Unlike the serial number and software version cases, this call goes
                            // through the flagging setter and so sets bit 0x100000.
                            setApMac(str.toString());
                            ApLogManager.info("ap mac addr is " + getApMac());
                            
                        } catch (Exception e) {
                            ApLogManager.info("ERROR ap mac addr is " + apMacAddr + " length = " + apMacAddr.length());
                            ApLogManager.severe(e);
                        }
                            break;
                            
                    case 8651520: // serial number
                        // refreshMode true stores the device's value without flagging bit 4, so a
                        // value just read is not listed again by createTlvs.
                        setSerialNo(tlvList.get(i).getEbb().removeCString(), true);
                        ApLogManager.info("AP Serial no is " + getSerialNo());
                        break;
                            
                    case 8651008: // software version
                        setSwVersion(tlvList.get(i).getEbb().removeCString(), true);
                        ApLogManager.info("AP sofware version is " + getSwVersion());

                        break;
                        
                    case 8656896: // uptime
                        try {
                            // A zero-length value reaches setUptime as an empty string: its parse
                            // throws and the catch logs it, leaving uptime empty and apBootupTime
                            // at its earlier value.
                            if(tlvList.get(i).getTlvLen() > 0) {
                                setUptime(tlvList.get(i).getEbb().removeString());
                            } else {
                                setUptime("");
                            }
                            ApLogManager.info("Uptime for " + getSerialNo() +"= " + getUptime());
                            
                        } catch (Exception e) {
                            ApLogManager.error(e);
                        }
                        break;
                        
                    case 8656128: // radio mac address
                        String apRadioMacAddr = "";
                        try {
                            apRadioMacAddr = tlvList.get(i).getEbb().removeCString();
                            StringBuffer str = new StringBuffer(apRadioMacAddr);
                            for (int j = 0, k = 2; j < 5; j++, k = k + 2 + 1) {
                                str.insert(k, ':');
                            }
                            
                            // As with the AP MAC, the flagging setter is used, so this sets bit
                            // 0x200000.
                            setApRadioMac(str.toString());
                            ApLogManager.info("ap radio mac addr is " + getApRadioMac());
                            
                        } catch (Exception e) {
                            ApLogManager.info("ERROR ap radio mac addr is " + apRadioMacAddr + " length = " + apRadioMacAddr.length());
                            ApLogManager.severe(e);
                        }
                        break;

                    case 8652288: // boot version
                        setBootVer(tlvList.get(i).getEbb().removeCString());
                        ApLogManager.info("boot ver is \"" + getBootVer() + "\"");
                        
                        break;
                    case 8654080: // rollover version
                        setRolloverVer(tlvList.get(i).getEbb().removeCString());
                        ApLogManager.info("rollover ver is \"" + getRolloverVer() + "\"");
                        
                        break;
                    case 8658176: // uncommitted software version
                        setUncommitedVer(tlvList.get(i).getEbb().removeCString());
                        ApLogManager.info("uncommited software ver is \"" + getUncommitedVer() + "\"");
                        
                        break;
                                    
                    case 8651776: // model
						
                        setModelNo(tlvList.get(i).getEbb().removeCString());
                        ApLogManager.info("model is \"" + getModelNo() + "\"");
						
						break;
					case 8654848: // int model no
						
						setIntModelNo(tlvList.get(i).getEbb().removeInt());
						// Also copied to the object from tlvParser.getApSd(), so both hold the
						// same model number.
						tlvParser.getApSd().setIntModelNo(getIntModelNo());
						ApLogManager.info("int model no is " + getIntModelNo());
						
						break;
					case 8652800: // phy loc x
						// refreshMode true keeps the device's coordinates from setting 0x80, 0x100
						// or 0x200, here and in the next two cases.
						setPhyLocX(tlvList.get(i).getEbb().removeInt(), true);
						ApLogManager.info("phy loc x is " + getPhyLocX());
						
						break;
					case 8653056: // phy loc y
						setPhyLocY(tlvList.get(i).getEbb().removeInt(), true);
						ApLogManager.info("phy loc y is " + getPhyLocY());
						
						break;
					case 8653312: // phy loc a
						setPhyLocA(tlvList.get(i).getEbb().removeInt(), true);
						ApLogManager.info("phy loc a is " + getPhyLocA());
						
						break;
					case 8657920: // hardware version
                        setHwVersion(tlvList.get(i).getEbb().removeInt());
                        ApLogManager.info("Hardware Version is" + getHwVersion());
                        break;
                    case 8658944: // hardware revision
                        setHwRevision(tlvList.get(i).getEbb().removeInt());
                        ApLogManager.info("Hardware Revision is" + getHwRevision());
                        break;
					case 8655104: // prod sub id
						setProdSubId(tlvList.get(i).getEbb().removeInt());
						ApLogManager.info("prod sub id is " + getProdSubId());
						
						break;
				
					case 8653568: // node memory size
					     setNodeMemSize(tlvList.get(i).getEbb().removeInt());
					    ApLogManager.info("node mem size in MB is " + getNodeMemSize());
                        
					    break;
					case 8653824: // node flash size
					    setNodeFlashSize(tlvList.get(i).getEbb().removeInt());
						ApLogManager.info("node flash size in MB is " + getNodeFlashSize());
						
						break;
					case 8654336: // reset reason
						setResetReason(tlvList.get(i).getEbb().removeInt());
						// resetReason indexes fieldDescriptions; a value outside 0 to 6 is
						// described as an unknown reason.
						int reason = getResetReason();
						setResetReasonStr(reason >= 0 && reason < fieldDescriptions.length
								? fieldDescriptions[reason] : fieldDescriptions[FT_RESET_REASON_UNKNOWN]);
						
						ApLogManager.info("reset reason is " + getResetReasonStr());
						
						break;
					case 8654592: // reset additional info
						setReset_additional_info(tlvList.get(i).getEbb().removeInt());
                        ApLogManager.info("reset additonal info is " + getReset_additional_info());
                        
                        break;

					case 8656640: // bssid
						String bssid = "";
						
						try {
							bssid = tlvList.get(i).getEbb().removeCString();
							StringBuffer str = new StringBuffer(bssid);
							for (int j = 0, k = 2; j < 5; j++, k = k + 2 + 1) {
								str.insert(k, ':');
							}
							// Arguments are evaluated left to right, so if formatting or
							// conversion throws, bssidCount is not advanced. A 17th BSSID throws
							// inside setApBssid after the increment, is logged, and leaves slots 0
							// to 15 as they were.
							setApBssid(RenratorMacAddress.getLongMacAddress(str.toString()), bssidCount++); 
							// bssidCount - 1 is the slot just written.
							ApLogManager.info("FT AP BSSID:" + RenratorMacAddress.getStrMacAddress(getApBssid(bssidCount - 1)));
							
						} catch (Exception e) {
						    ApLogManager.severe(e);
						}
						
						break;

                    case 8657408: // stats refresh interval
                        // refreshMode true, so the interval read from the device does not set
                        // 0x2000000.
                        setStatsRefreshInterval(tlvList.get(i).getEbb().removeInt(), true);
                        ApLogManager.info("Stats refresh interval is " + getStatsRefreshInterval());
                        
                        break;
                        
				    case 8655616: // location
					    if(tlvList.get(i).getTlvLen() > 0) {
					        // Stored with refreshMode true; an empty value stores "", and
					        // setLocation changes the field only when the text differs.
					        setLocation(tlvList.get(i).getEbb().removeString(), true);
					    } else {
					        setLocation("", true);
					    }
                        ApLogManager.info("location is \"" + getLocation() + "\"");
						break;
					case 8658688: // ntp time
                        try {
                            if(tlvList.get(i).getTlvLen() > 0) {
                                // The flagging setter is used, so the ntp time from the device
                                // sets 0x20000000, which createTlvs with gs 0 and tlvVersion 10 or
                                // higher turns into a current-time TLV.
                                setNtpTime(tlvList.get(i).getEbb().removeString());
                            } else {
                                setNtpTime("");
                            }
                            ApLogManager.info("AP Time for " + getSerialNo() +"= " + getNtpTime());
                            
                        } catch (Exception e) {
                            ApLogManager.error(e);
                        }
                        
                        break;
					 case 8659968: // url customization free space
	                        setUrlCustomizedFreeSpace(tlvList.get(i).getEbb().removeInt());
	                        ApLogManager.info("URL Customization free size status is " + getUrlCustomizedFreeSpace());
	                    break;
					default : break;
                    
				}
			}

            // Reached only if no case let an exception escape; the full rewrite goes through
            // insertIntoDb, which deletes first.
            if (DbConnectionMgr.isUseDbFlag() && conn != null) {
                insertIntoDb(conn, deviceSerial);
            }
        } catch (Exception e) {
            ApLogManager.error(e);
            throw new ApException(e.getMessage(), e);
		}
	}

	/**
	 * Removes this device's rows from both tables by apSerialInt, and finding no matching rows is
	 * not an error. Any failure skips the remaining statement and is rethrown as ApException.
	 */
	public void deleteFromDb(Connection conn, int deviceSerial) throws ApException {
		PreparedStatement pst = null;
		
		try {
			// ApMiscConfig
			pst = conn.prepareStatement("delete from ApMiscConfig where apSerialInt = ?");
			pst.setInt(1, deviceSerial);
			pst.executeUpdate(); 
			pst.close();
			
			// ApMiscBssidConfig
			pst = conn.prepareStatement("delete from ApMiscBssidConfig where apSerialInt = ?");
			pst.setInt(1, deviceSerial);
			pst.executeUpdate(); 
			pst.close();
		} catch (Exception e) {
            ApLogManager.error(e);
            throw new ApException(e.getMessage(), e);
            
		}
	}
	
	/**
	 * Replaces rather than merges: deleteFromDb runs first, then one ApMiscConfig row built from
	 * 19 values and 16 ApMiscBssidConfig rows, one per slot with ifIndex 0 to 15. Fields such as
	 * uptime, hardware version, resetReason and ntpTime are not written, and chgStatus is neither
	 * read nor changed.
	 */
	public void insertIntoDb(Connection conn, int deviceSerial) throws ApException {
		PreparedStatement pst = null;
		
		try {
			// A failed delete throws ApException, which the catch below logs and wraps again
			// before any insert runs.
			deleteFromDb(conn, deviceSerial);
			
			// ApMiscConfig
			pst = conn.prepareStatement("insert into ApMiscConfig (apSerialInt, apMac, apRadioMac, serialNo, swVersion, lastSetConfigTime," +
					"tlvVersion, statsRefreshInterval, location, phyLocX, phyLocY, phyLocA, nodeMemSize, nodeFlashSize, rolloverVer," +
                    "intModelNo, modelNo, prodSubId, bootVer) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

			// Each parameter number must match its column's position in the insert's column list,
			// so both change together.
			pst.setInt(1, deviceSerial);
			pst.setString(2, apMac);
			pst.setString(3, apRadioMac);
			pst.setString(4, serialNo);
			pst.setString(5, swVersion);
			pst.setLong(6, lastSetConfigTime);
			pst.setInt(7, tlvVersion);
			pst.setInt(8, statsRefreshInterval);
			pst.setString(9, location);
			pst.setInt(10, phyLocX);
			pst.setInt(11, phyLocY);
			pst.setInt(12, phyLocA);
			pst.setInt(13, nodeMemSize);
			pst.setInt(14, nodeFlashSize);
			pst.setString(15, rolloverVer);
			
			pst.setInt(16, intModelNo);
			pst.setString(17, modelNo);
			pst.setInt(18, prodSubId);
			pst.setString(19, bootVer);
			
			pst.executeUpdate(); 
			pst.close();
			
			// ApMiscBssidConfig
			for (int i = 0; i < apBssid.length; i++) {
			    // Prepared, run and closed once per slot, inside the loop.
			    pst = conn.prepareStatement("insert into ApMiscBssidConfig (apSerialInt, ifIndex, apBssid) values (?, ?, ?)");
                pst.setInt(1, deviceSerial);
                pst.setInt(2, i);
                pst.setLong(3, apBssid[i]);
                
                pst.executeUpdate(); 
                pst.close();
			}
			
	    } catch (Exception e) {
            ApLogManager.error(e);
            throw new ApException(e.getMessage(), e);
            
        }
	}

    /**
     * Writes only the columns whose chgStatus bits are set, plus dateTime, for one device. Numbers
     * are placed in the SQL text and location goes through a bound parameter. dateTime is always
     * the last placeholder, so every fragment can end with a comma. Example: with chgStatus
     * 0x80080, phyLocX 5 and device 42, the text is "update ApMiscConfig set location = ?, phyLocX
     * = 5, dateTime = ? where apSerialInt = 42", with location bound first and the timestamp
     * second.
     */
    public void updateDb(Connection conn, int deviceSerial) throws ApException {
	    PreparedStatement pst = null;
        
	    try {
            // chgStatus 0 skips the update; any other bit, even one with no column here, still
            // updates dateTime.
            if (chgStatus != 0 ) {
                
                StringBuffer str = new StringBuffer("update ApMiscConfig set");
                boolean locationChanged = (chgStatus & 0x80000) != 0;
                
                if ((chgStatus & 0x2000000) != 0) str.append(" statsRefreshInterval = " + statsRefreshInterval + ",");
                if (locationChanged) str.append(" location = ?,");
                if ((chgStatus & 0x80) != 0) str.append(" phyLocX = " + phyLocX + ",");
                if ((chgStatus & 0x100) != 0) str.append(" phyLocY = " + phyLocY + ",");
                if ((chgStatus & 0x200) != 0) str.append(" phyLocA = " + phyLocA + ",");
                if ((chgStatus & 0x10000) != 0) str.append(" lastSetConfigTime = " + " " + lastSetConfigTime + ",");

                str.append(" dateTime = ? where apSerialInt = " + deviceSerial);
                
                pst = conn.prepareStatement(str.toString());
                int paramIndex = 1;
                if (locationChanged) pst.setString(paramIndex++, location);
                // paramIndex is 2 when location was bound and 1 otherwise, matching the order of
                // the placeholders.
                pst.setTimestamp(paramIndex, new java.sql.Timestamp(Calendar.getInstance().getTimeInMillis()));

                pst.executeUpdate();
                pst.close();
            }
	    } catch (Exception e) {
	        ApLogManager.error(e);
	        throw new ApException(e.getMessage(), e);
	    }
    }
		
	/**
	 * Loads the stored columns straight into fields without going through the setters, so
	 * chgStatus is untouched and fields without a column keep their values. With no matching row
	 * nothing changes; with several rows, the last one read wins.
	 */
	public void queryDb(Connection conn, int deviceSerial, int networkId) throws ApException {
		PreparedStatement pst = null;
		ResultSet rs = null;
		
		try {
			pst = conn.prepareStatement("select apMac, apRadioMac, serialNo, swVersion, lastSetConfigTime," +
					"tlvVersion, statsRefreshInterval, location, phyLocX, phyLocY, phyLocA,nodeMemSize, nodeFlashSize, rolloverVer, intModelNo, modelNo, prodSubId," +
                    "bootVer from ApMiscConfig where apSerialInt = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			
            pst.setInt(1, deviceSerial);
            rs = pst.executeQuery();
				
			while (rs.next()) {
                    apMac = rs.getString("apMac");
                    apRadioMac = rs.getString("apRadioMac");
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
			} 
            
			rs.close();
			pst.close();
			
			
			pst = conn.prepareStatement("select apBssid from ApMiscBssidConfig where apSerialInt = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			pst.setInt(1, deviceSerial);
			rs = pst.executeQuery();
			
			// BSSIDs fill slots from 0 in the order the database returns them, since the query has
			// no ORDER BY; a 17th row throws in setApBssid and is wrapped as ApException.
			int i = 0;
			
			while (rs.next()) {
				setApBssid(rs.getLong("apBssid"), i++);
			}
			
            rs.close();
            pst.close();
			
	    } catch (Exception e) {
            ApLogManager.error(e);
            throw new ApException(e.getMessage(), e);
            
        }
	}
	
	/**
	 * Fails only when the location is flagged as changed and longer than 512 characters.
	 * createTlvs still sends at most 64 UTF-8 bytes of it when gs is 1.
	 */
	public ApResult validateApMiscConfig() {
		ApResult apResult = new ApResult();
		// Starts as failure so the early return carries false; with the location bit set and a
		// null location, length() throws here.
		apResult.setReturnStatus(false);
		if ((getChgStatus() & 0x80000) != 0  && getLocation().length() > 512) {
					apResult.setReturnMessage("HotPoint Location " + getLocation() + " for node "
							+ this + " must be " + 512 + " characters or less.");
					return apResult;
				}
		
		apResult.setReturnStatus(true);
		return apResult;
	}

    public String getUncommitedVer() {
        return uncommitedVer;
    }

    /**
     * Set only by parseTlvs from type 8658176; it has no change bit and no database column.
     */
    public void setUncommitedVer(String uncommitedVer) {
        this.uncommitedVer = uncommitedVer;
    }

    public long getTimeToSet() {
        return timeToSet;
    }

    /**
     * Stored and returned only; nothing else in this class reads timeToSet.
     */
    public void setTimeToSet(long timeToSet) {
        this.timeToSet = timeToSet;
    }

    /**
     * @return the urlCustomizedFreeSpace
     */
    public int getUrlCustomizedFreeSpace() {
        return urlCustomizedFreeSpace;
    }

    /**
     * @param urlCustomizedFreeSpace the urlCustomizedFreeSpace to set
     */
    public void setUrlCustomizedFreeSpace(int urlCustomizedFreeSpace) {
        // Filled by parseTlvs from type 8659968 and not stored in the database.
        this.urlCustomizedFreeSpace = urlCustomizedFreeSpace;
    }

}
