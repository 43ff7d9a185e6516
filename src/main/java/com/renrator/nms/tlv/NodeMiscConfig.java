/*
 * Holds one node's miscellaneous settings (versions, name, location, placement, memory sizes,
 * reset details, coordinates) and converts them to and from TLV entries. Setters called for a
 * local edit set one bit per field in the chgStatus mask. createTlvs turns each set bit into an
 * entry after a header entry whose length is the entry count, writes them into the creator's
 * buffer, and then either clears the mask (mode 0) or saves to the DB (mode 1). parseTlvs walks
 * extracted entries by type and stores each value, then inserts the object into the DB. The four
 * DB methods hand this object to static NmsNode*Operations helpers.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbNodeOperations;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeDeleteOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeInsertOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeSelectOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeUpdateOperations;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class NodeMiscConfig implements TlvConstants, Serializable, DbOperations, TlvCreateParseOperations {

    private String softwareVer = "";
    private String uncommitedVer = "";
    private String dispName = "";
    private String serNo = "";
    private String modelNo = "";
    private String location = "";
    private String bootVer = "";
    private String countryCode = "";
    
    private int phyLocX;
    private int phyLocY;
    private int phyLocA;
    
    private int nodeMemSize;//in MB
    private int nodeFlashSize;//in MB
    
    private String rolloverVer = "";
    
    private int resetReason;
    private int reset_additional_info;
    private String resetReasonStr = "";
    
    private int intModelNo;
    private int backupModelNo;

    /**
     * Set through setLastSetConfigTime, which marks bit 0x10000 even when called from parseTlvs;
     * createTlvs sends this value in mode 1.
     */
    private long lastSetConfigTime;
    private int prodSubId;

    private short nodeType;
    
    /**
     * Packs two 16-bit values: getHwVersion returns the low half and getHwRevision the high half.
     */
    private int hwVersion;
    private short mdpMode;

    /**
     * Bitmask of fields changed locally and still to be sent. Each fromNode-aware setter ORs in
     * its own bit only when the value differs and fromNode is false, and createTlvs emits one
     * entry per set bit. Example: on a fresh object, setDispName("A") then setPhyLocX(5) gives 0x2
     * | 0x80 = 0x82.
     */
    private int chgStatus = 0;
    private int latitude;
    private int longitude;
    private int altitude;    
    private int height;
    
    /**
     * Filled from entry type 204032, which may carry either 4 or 8 bytes.
     */
    private long svnVersion;
    
    /**
     * Zeroes the numeric fields, then gives the chgStatus bean property the "transient" attribute
     * so java.beans XMLEncoder leaves the change mask out of encoded output. An
     * IntrospectionException is only printed and the object is still built.
     */
    public NodeMiscConfig() {
    	intModelNo = 0;
    	backupModelNo = 0;
    	lastSetConfigTime = 0;
    	prodSubId = 0;
    	hwVersion = 0;
    	mdpMode = 0;
    	longitude = 0;
    	latitude = 0;
    	altitude = 0;
    	height = 0;
        try {
            BeanInfo info = Introspector.getBeanInfo(this.getClass());

            PropertyDescriptor[] descs = info.getPropertyDescriptors();

            for (int i = 0; i < descs.length; i++) {
                PropertyDescriptor desc = descs[i];
                String string = desc.getName();
                if (string.equals("chgStatus")) {
                    desc.setValue("transient", Boolean.TRUE);
                }
            }
        } catch (IntrospectionException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param dispName
     *            The dispName to set.
     */
    public void setDispName(String dispName, boolean fromNode) {
        // A null current name counts as changed; otherwise equals decides, so setting the same
        // name again leaves chgStatus untouched. With fromNode true the field is updated without
        // marking bit 0x2, so createTlvs does not send a name that came from the node back to it.
        if (this.dispName == null) {
            this.dispName = dispName;
            if(!fromNode){
            	chgStatus |= 0x2;
            }
        } else if (!this.dispName.equals(dispName)) {
        	this.dispName = dispName;
        	if(!fromNode){
        		chgStatus |= 0x2;
        	}
        }
    }
    /**
     * Local edit: marks bit 0x2 whenever the name differs.
     */
    public void setDispName(String dispName) {
    	setDispName(dispName,false);
    }
        
    /**
     * @param location
     *            The location to set.
     */
    public void setLocation(String location, boolean fromNode) {
        // Same rule as setDispName, using bit 0x10.
        if (this.location == null) {
            this.location = location;
            if(!fromNode){           
            	chgStatus |=  0x10;
            }
        } else if (!this.location.equals(location)) {
            this.location = location;
            if(!fromNode){     
            	chgStatus |=  0x10;
            }
        }
    }
    public void setLocation(String location) {
    	setLocation(location,false);
    }

    /**
     * @return Returns the location.
     */
    public String getLocation() {
        return location;
    }

    /**
     * @return Returns the dispName.
     */
    public String getDispName() {
    	// Returns the name passed through NmsclGuiUtils.rebrandedString. createTlvs sends this
    	// form, while getDisplayName returns the stored string unchanged.
    	return NmsclGuiUtils.rebrandedString(dispName);
    }

	public String getDisplayName() {
		return dispName;
	}
    /**
     * @return Returns the softwareVer.
     */
    public String getSoftwareVer() {
        return softwareVer;
    }

    /**
     * @param softwareVer
     *            The softwareVer to set.
     */
    public void setSoftwareVer(String softwareVer) {
        this.softwareVer = softwareVer;
    }

    /**
     * @return Returns the serNo.
     */
    public String getSerNo() {
        return serNo;
    }

    /**
     * @param serNo
     *            The serNo to set.
     */
    public void setSerNo(String serNo) {
        this.serNo = serNo;
    }

    /**
     * @param modelNo
     *            The modelNo to set.
     */
    public void setModelNo(String modelNo) {
        this.modelNo = modelNo;
    }

    /**
     * @return Returns the modelNo.
     */
    public String getModelNo() {
        return modelNo;
    }
    
    public void setIntModelNo(int intModelNo) {
        this.intModelNo = intModelNo;
    }
    public int getIntModelNo() {
        return intModelNo;
    }
    public void setBackupModelNo(int backupModelNo) {
        this.backupModelNo = backupModelNo;
    }
    public int getBackupModelNo() {
        return backupModelNo;
    }
  
    /**
     * @param chgStatus
     *            The chgStatus to set.
     */
    public void setChgStatus(int chgStatus) {
        // Replaces the whole mask. Bits such as 0x1, 0x4, 0x8, 0x20, 0x2000 or 0x800000 are set by
        // no setter here and reach createTlvs only through this method.
        this.chgStatus = chgStatus;
    }

    /**
     * @return Returns the chgStatus.
     */
    public int getChgStatus() {
        return chgStatus;
    }

    /**
     * @return Returns the bootVer.
     */
    public String getBootVer() {
        return bootVer;
    }

    /**
     * @param bootVer
     *            The bootVer to set.
     */
    public void setBootVer(String bootVer) {
        this.bootVer = bootVer;
    }

    /**
     * @return Returns the countryCode.
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * @param countryCode
     *            The countryCode to set.
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getPhyLocX() {
        return phyLocX;
    }

    public void setPhyLocX(int i) {
    	setPhyLocX(i,false);        
    }
    /**
     * Compares with !=, so repeating the current coordinate marks nothing, and bit 0x80 is set
     * only for a local change. Y and A follow the same rule with 0x100 and 0x200.
     */
    public void setPhyLocX(int i,boolean fromNode) {
    	if(phyLocX!=i){
            phyLocX = i;
            if(!fromNode){
            	chgStatus |= 0x80;        
            }
    	}
    }
    public int getPhyLocY() {
        return phyLocY;
    }

    public void setPhyLocY(int i) {
    	setPhyLocY(i,false);
    }
    public void setPhyLocY(int i,boolean fromNode) {
    	if(phyLocY!=i){
            phyLocY = i;
            if(!fromNode){
            	chgStatus |= 0x100;   
            }
    	}
    }
    public int getPhyLocA() {
        return phyLocA;
    }

    public void setPhyLocA(int i) {
    	setPhyLocA(i,false);
    }
    public void setPhyLocA(int i,boolean fromNode) {
    	if(phyLocA!=i){
            phyLocA = i;
            if(!fromNode){
            	chgStatus |= 0x200;   
            }
    	}
    }
    
    /**
     * @return Returns the nodeMemSize in MB.
     */
    public int getNodeMemSize() {
        return nodeMemSize;
    }

    /**
     * @param nodeMemSize
     *            The nodeMemSize to set in MB.
     */
    public void setNodeMemSize(int nodeMemSize) {
        this.nodeMemSize = nodeMemSize;
    }

    /**
     * @return Returns the nodeFlashSize in MB.
     */
    public int getNodeFlashSize() {
        return nodeFlashSize;
    }

    /**
     * @param nodeFlashSize
     *            The nodeFlashSize to set in MB.
     */
    public void setNodeFlashSize(int nodeFlashSize) {
        this.nodeFlashSize = nodeFlashSize;
    }

    /**
     * @return Returns the rolloverVer.
     */
    public String getRolloverVer() {
        return rolloverVer;
    }

    /**
     * @param rolloverVer
     *            The rolloverVer to set.
     */
    public void setRolloverVer(String rolloverVer) {
        this.rolloverVer = rolloverVer;
    }

    /**
     * @return Returns the resetReason.
     */
    public int getResetReason() {
        return resetReason;
    }

    /**
     * @param resetReason
     *            The resetReason to set.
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
    
    /**
     * @return Returns the resetReasonStr.
     */
    public String getResetReasonStr() {
        return resetReasonStr;
    }

    /**
     * @param resetReasonStr
     *            The resetReasonStr to set.
     */
    public void setResetReasonStr(String resetReasonStr) {
        this.resetReasonStr = resetReasonStr;
    }
    
    
    public long getLastSetConfigTime(){
    	return lastSetConfigTime;
    }
    
    /**
     * Marks bit 0x10000 unconditionally, with no fromNode flag and no equality check, so parseTlvs
     * also sets it whenever entry 204800 arrives.
     */
    public void setLastSetConfigTime(long lastSetConfigTime){
    	this.lastSetConfigTime = lastSetConfigTime;    	
		chgStatus |= 0x10000;
    }

    public int getProdSubId() {
		return prodSubId;
	}

	public void setProdSubId(int prodSubId) {
		this.prodSubId = prodSubId;
	}

	public short getNodeType(){
     	return nodeType;
    }
    
    /**
     * Bit 0x100000; createTlvs sends it only when the TLV version is 4 or higher.
     */
    public void setNodeType(short nodeType, boolean fromNode) {
        if(this.nodeType!=nodeType){
        	this.nodeType = nodeType;
        	if(!fromNode){
        		chgStatus |= 0x100000;
        	}
        }
    }
    
	/**
	 * Bit 0x1000000. The one-argument overload, which parseTlvs uses, passes fromNode false, so a
	 * parsed value that differs also marks the bit.
	 */
	public void setLatitude(int latitude, boolean fromNode) {
		if(this.latitude != latitude) {
			this.latitude = latitude;
			if(!fromNode) {
				chgStatus |= 0x1000000;
			}
		}
	}
	public void setLatitude(int latitude) {
		this.setLatitude(latitude,false);
	}
	public int getLatitude() {
		return latitude;
	}
	
    public void setNodeType(short nodeType){
    	 setNodeType(nodeType,false);
    }
	
	public void setLongitude(int longitude, boolean fromNode) {
		if(this.longitude != longitude) {
			this.longitude = longitude;
			if(!fromNode) {
				chgStatus |= 0x2000000;
			}
		}
	}
	public void setLongitude(int longitude) {
		this.setLongitude(longitude,false);
	}
	public int getLongitude() {
		return longitude;
	}
	
	public void setAltitude(int altitude, boolean fromNode) {
		if(this.altitude != altitude) {
			this.altitude = altitude;
			if(!fromNode) {
				chgStatus |= 0x4000000;
			}
		}
	}
	public void setAltitude(int altitude) {
		this.setAltitude(altitude,false);
	}
	public int getAltitude() {
		return altitude;
	}
	
	public void setHeight(int height, boolean fromNode) {
		if(this.height != height) {
			this.height = height;
			if(!fromNode) {
				chgStatus |= 0x8000000;
			}
		}
	}
	public void setHeight(int height) {
		this.setHeight(height,false);
	}
	public int getHeight() {
		return height;
	}

    /**
     * The four DbOperations methods pass this object and the caller's connection to the matching
     * static helper.
     */
    public void deleteFromDb(Connection conn, int nodeId) throws NmsException {
        NmsNodeDeleteOperations.deleteFromDb(this,conn,nodeId);
    }
    
    public void insertIntoDb(Connection conn, int nodeId) throws NmsException {
        NmsNodeInsertOperations.insertIntoDb(this,conn,nodeId);
    }
    
    public void updateDb(Connection conn, int nodeId) throws NmsException {
        NmsNodeUpdateOperations.updateDb(this,conn,nodeId);
    }
    public void queryDb(Connection conn, int nodeId, int instance) throws NmsException {
        NmsNodeSelectOperations.queryDb(this,conn,nodeId,instance);
    }

    /**
     * Reset reason codes; each value is the index of its text in fieldDescriptions.
     */
    public static final int FT_RESET_REASON_UNKNOWN = 0x00;
    public static final int FT_RESET_REASON_APPNOTRESP = 0x01;
    public static final int FT_RESET_REASON_WD_TIMER = 0x02;   
    public static final int FT_RESET_REASON_CONFIG = 0x03;   
    public static final int FT_RESET_REASON_UPGRADE = 0x04;   
    public static final int FT_RESET_REASON_USER_REQ = 0x05;   
    public static final int FT_RESET_REASON_ZEROIZE_USER_REQ = 0x06;
	public static final int FT_RESET_REASON_FIPS_ERROR = 0x07;
	public static final int FT_RESET_REASON_INVALID_EEPROM = 0x08;
	public static final int FT_RESET_REASON_RADIO_HANG = 0x09;
	public static final int FT_RESET_REASON_RADIO_DISCRIPTOR_LEAK = 0x0a;
	
	/**
	 * Values held in mdpMode and sent as a short under entry type 202496.
	 */
	public static final short FT_MDP_MODE_ENABLE = 0x00;	
	public static final short FT_MDP_MODE_DISABLE = 0x01;
	
    /**
     * Indexed by reset code in parseTlvs, so its order must match the FT_RESET_REASON_ constants
     * 0x00 through 0x0a.
     */
    public static final String[] fieldDescriptions = {
	"Unknown reason",
	"Application was not responding",
	"Watch dog timer or external reset",
    "Configuration change",
    "Code Upgrade",
    "User requested reboot",
    "FIPS Zeroize User Requested reboot",
    "FIPS Error",
    "Invalid EEPROM",
    "Radio Hang observed",
    "Radio Descriptor Leak"
    };
    /**
     * Appends one entry per change bit to buffArray and writes them at the creator's current
     * offset; returns false only when that write fails. buffArray is indexed from 0 by the running
     * count, so it must be empty on entry. In mode 0 the name, location and node type entries
     * carry value type 0 and no value, and the mask is cleared afterwards. In mode 1 values are
     * filled in, the mask is kept and the DB row is updated.
     */
    public boolean createTlvs(int nodeId, ArrayList<InsertTlvStruct> buffArray,
            TlvCreate tlvCreator, Connection dbConn) throws NmsException {
        short numTlvs;
        
        // Mode byte from the creator; only the values 0 and 1 are treated specially below.
        byte mode = tlvCreator.getGs(); 
        
        try {
	        
	        // Nothing changed: no header is added and the buffer and offset stay as they were, yet
	        // the call still reports success.
	        if(getChgStatus() == 0) {
		        return true;
	        }
	        // numTlvs counts the header too and always indexes the blank struct the next entry
	        // will fill. Every block below fills it, increments the count and appends a fresh
	        // blank, so one unused struct always trails the list.
	        numTlvs = 0;
	        //misc config header; its length later holds the number of tlvs
	        buffArray.add(new InsertTlvStruct());
	        buffArray.get(numTlvs).setTlvType(196608);
	        buffArray.get(numTlvs).setTlvValueType((byte) 0);
	        numTlvs++;
	        buffArray.add(new InsertTlvStruct());
	        
	        // Bit 0x1 adds entry 196864, the type parseTlvs reads as the software version, with
	        // value type 0 and no value in any mode.
	        if ((getChgStatus() & 0x1) != 0) {
	            buffArray.get(numTlvs).setTlvType(196864);
	            buffArray.get(numTlvs).setTlvValueType((byte) 0);
	            numTlvs++;
	            buffArray.add(new InsertTlvStruct());
	        }
	        if ((getChgStatus() & 0x2) != 0) {	        	
	        	// TLV version 0 peers get the C-string entry 197120 with a fixed length of 32.
	        	// Version 1 and up get entry 201216 with the UTF-8 byte count. A negative version
	        	// adds nothing for this bit.
	        	if(tlvCreator.getSc().getOc().getTlvVersion() == 0){
	        		//use old tlv
	                buffArray.get(numTlvs).setTlvType(197120);
	                buffArray.get(numTlvs).setTlvValueType((byte) 4);	                
	                if(mode==1){
	            		SetLogManager.info("node name changed on "+ nodeId);
		                buffArray.get(numTlvs).setTlvLen((short)32);
			        	// Names longer than 32 characters are cut to their first 32; shorter ones
			        	// still declare length 32.
			        	if(getDispName().length() <= 32){
		                	buffArray.get(numTlvs).setStrTlvValue(getDispName());
		                }else{
		                	buffArray.get(numTlvs).setStrTlvValue(getDispName().substring(0,32));                	
		                }
	                }else if (mode==0){
	                	buffArray.get(numTlvs).setTlvValueType((byte) 0);   
	                }
	                numTlvs++;
	                buffArray.add(new InsertTlvStruct());
	        	}else if(tlvCreator.getSc().getOc().getTlvVersion()>=1){	   
	        		//use new tlv
	                buffArray.get(numTlvs).setTlvType(201216); 
	                buffArray.get(numTlvs).setTlvValueType((byte) 7);
						
					if(mode == 1){
						SetLogManager.info("node name changed on "+ nodeId);
				        // Overwritten in both branches below.
				        buffArray.get(numTlvs).setTlvLen((short)32);
				        // Byte count of the whole name, used as the length only when the name has
				        // at most 32 characters. Example: "Node-7" is 6 bytes, so the length is 6.
				        int actualStrLen = getDispName().getBytes("UTF-8").length;
						if (getDispName().length() <= 32) {
		                	buffArray.get(numTlvs).setStrTlvValue(getDispName());
							buffArray.get(numTlvs).setTlvLen((short)actualStrLen);
		                }else{
		                	// Longer names are cut to 32 characters and declared as 32 bytes.
		                	buffArray.get(numTlvs).setStrTlvValue(getDispName().substring(0,32));
							buffArray.get(numTlvs).setTlvLen((short)32);	
		                }
					}else if(mode == 0){
						buffArray.get(numTlvs).setTlvValueType((byte) 0);
					}
	                numTlvs++;
	                buffArray.add(new InsertTlvStruct());
	        	}
	        }
	    if ((getChgStatus() & 0x10) != 0) {
			// Same version split as the name: entry 197888 with length 64 for version 0, and entry
			// 201472 with the byte count otherwise.
			if (tlvCreator.getSc().getOc().getTlvVersion() == 0) {
				//use old tlv
				buffArray.get(numTlvs).setTlvType(197888);
				buffArray.get(numTlvs).setTlvValueType((byte) 4);
				if (mode == 1) {
					SetLogManager.info("node location changed on " + nodeId);
					buffArray.get(numTlvs).setTlvLen((short) 64);
					// Cut by characters, like the version 0 name.
					if (getLocation().length() <= 64) {
						buffArray.get(numTlvs).setStrTlvValue(getLocation());
					} else {
						buffArray.get(numTlvs).setStrTlvValue(
								getLocation().substring(0, 64));
					}
				} else if (mode == 0){
					buffArray.get(numTlvs).setTlvValueType((byte) 0);
				}
				numTlvs++;
				buffArray.add(new InsertTlvStruct());
			} else if (tlvCreator.getSc().getOc().getTlvVersion() >= 1) {
				//use new tlv
				buffArray.get(numTlvs).setTlvType(201472);
				buffArray.get(numTlvs).setTlvValueType((byte) 7);
				if (mode == 1) {
					SetLogManager.info("node location changed on " + nodeId);
					buffArray.get(numTlvs).setTlvLen((short) 64);
			        // A location of up to 64 UTF-8 bytes is sent with its byte count, a longer one
			        // is cut by whole characters to at most 64 bytes and sent with its byte count.
			        int actualStrLen = getLocation().getBytes("UTF-8").length;
					
					if (actualStrLen <= MAX_NODE_LOCATION_LEN) {
						buffArray.get(numTlvs).setStrTlvValue(getLocation());						
						buffArray.get(numTlvs).setTlvLen((short)actualStrLen);
					} else {
						String loc = getLocation();
						// offsetByCodePoints(length, -1) is the start of the last code point, so
						// each pass drops one whole character and never half of a surrogate pair.
						// Example: if the limit is exceeded by one byte and the last character is
						// a 2-byte "é", one pass removes it and the loop stops.
						while (loc.getBytes("UTF-8").length > MAX_NODE_LOCATION_LEN) {
							loc = loc.substring(0, loc.offsetByCodePoints(loc.length(), -1));
						}
						buffArray.get(numTlvs).setStrTlvValue(loc);
						buffArray.get(numTlvs).setTlvLen((short)loc.getBytes("UTF-8").length);
					}
				} else if (mode == 0) {
					buffArray.get(numTlvs).setTlvValueType((byte) 0);
				}
				numTlvs++;
				buffArray.add(new InsertTlvStruct());
			}
		}
			
	        // Bits 0x4 and 0x8 add entries 197376 and 197632, read back as serial and model
	        // numbers, with no value.
	        if ((getChgStatus() & 0x4) != 0) {
	            buffArray.get(numTlvs).setTlvType(197376);
	            buffArray.get(numTlvs).setTlvValueType((byte) 0);  
	            numTlvs++;
	            buffArray.add(new InsertTlvStruct());
	        }
	        if ((getChgStatus() & 0x8) != 0) {
	            buffArray.get(numTlvs).setTlvType(197632);
	            buffArray.get(numTlvs).setTlvValueType((byte) 0);
	            numTlvs++;
	            buffArray.add(new InsertTlvStruct());
	        }
	        // Bit 0x8000 sends intModelNo as an int (value type 1) in any mode; bit 0x20000 below
	        // does the same for prodSubId.
	        if ((getChgStatus() & 0x8000) != 0) {
	            buffArray.get(numTlvs).setTlvType(200704);
	            buffArray.get(numTlvs).setTlvValueType((byte) 1);	            
	            buffArray.get(numTlvs).setITlvValue(getIntModelNo());
	            numTlvs++;
	            buffArray.add(new InsertTlvStruct());
	        }
	        
	        if ((getChgStatus() & 0x20000) != 0) {
	            buffArray.get(numTlvs).setTlvType(200960);
	            buffArray.get(numTlvs).setTlvValueType((byte) 1);	            
	            buffArray.get(numTlvs).setITlvValue(getProdSubId());
	            numTlvs++;
	            buffArray.add(new InsertTlvStruct());
	        }
	        
	        // Bits 0x20 and 0x40 add entries 198144 and 198400, read back as boot version and
	        // country code, with no value.
	        if ((getChgStatus() & 0x20) != 0) {
	            buffArray.get(numTlvs).setTlvType(198144);
	            buffArray.get(numTlvs).setTlvValueType((byte) 0);
	            numTlvs++;
	            buffArray.add(new InsertTlvStruct());
	        }
	        if ((getChgStatus() & 0x40) != 0) {
	            buffArray.get(numTlvs).setTlvType(198400);
	            buffArray.get(numTlvs).setTlvValueType((byte) 0);
	            numTlvs++;
	            buffArray.add(new InsertTlvStruct());
	        }
	        // Placement: bits 0x80, 0x100 and 0x200 send X, Y and A as ints in any mode; only X
	        // logs in mode 1.
	        if ((getChgStatus() & 0x80) != 0) {
		        if(mode==1)
		        	SetLogManager.info("node placement changed on "+ nodeId);
	            buffArray.get(numTlvs).setTlvType(198656);
	            buffArray.get(numTlvs).setTlvValueType((byte) 1);
	            buffArray.get(numTlvs).setITlvValue(getPhyLocX());
	            numTlvs++;
	            buffArray.add(new InsertTlvStruct());
	        }
	        if ((getChgStatus() & 0x100) != 0) {
	            buffArray.get(numTlvs).setTlvType(198912);
	            buffArray.get(numTlvs).setTlvValueType((byte) 1);	            
	            buffArray.get(numTlvs).setITlvValue(getPhyLocY());
	            numTlvs++;
	            buffArray.add(new InsertTlvStruct());
	        }
	        if ((getChgStatus() & 0x200) != 0) {
	            buffArray.get(numTlvs).setTlvType(199168);
	            buffArray.get(numTlvs).setTlvValueType((byte) 1);	            
	            buffArray.get(numTlvs).setITlvValue(getPhyLocA());
	            numTlvs++;
	            buffArray.add(new InsertTlvStruct());
	        }
	        // Bits 0x400 and 0x800 send memory and flash size in MB as ints.
	        if ((getChgStatus() & 0x400) != 0) {
	            buffArray.get(numTlvs).setTlvType(199424);
	            buffArray.get(numTlvs).setTlvValueType((byte) 1);	            
	            buffArray.get(numTlvs).setITlvValue(getNodeMemSize());
	            numTlvs++;
	            buffArray.add(new InsertTlvStruct());
	        }
	        if ((getChgStatus() & 0x800) != 0) {
	            buffArray.get(numTlvs).setTlvType(199680);
	            buffArray.get(numTlvs).setTlvValueType((byte) 1);	            
	            buffArray.get(numTlvs).setITlvValue(getNodeFlashSize());
	            numTlvs++;
	            buffArray.add(new InsertTlvStruct());
	        }
	        // Bit 0x1000 adds entry 199936, read back by parseTlvs as the rollover version, with
	        // no value.
	        if ((getChgStatus() & 0x1000) != 0) {
	            buffArray.get(numTlvs).setTlvType(199936);
	            buffArray.get(numTlvs).setTlvValueType((byte) 0);
	            
	            numTlvs++;
	            buffArray.add(new InsertTlvStruct());
	        }
	        // Bit 0x2000 sends the stored reset reason code as an int.
	        if ((getChgStatus() & 0x2000) != 0) {
	            buffArray.get(numTlvs).setTlvType(200192);
	            buffArray.get(numTlvs).setTlvValueType((byte) 1);
	            buffArray.get(numTlvs).setITlvValue(getResetReason());
	            
	            numTlvs++;
	            buffArray.add(new InsertTlvStruct());
	        }
	        // Node type needs TLV version 4; on older peers bit 0x100000 adds nothing.
	        if(tlvCreator.getSc().getOc().getTlvVersion() >= 4){
	        
			    if ((getChgStatus() & 0x100000) != 0) {
			            buffArray.get(numTlvs).setTlvType(201728);
			        // In mode 0 the entry carries no value; in mode 1 it carries the node type as
			        // a short.
			        if(mode==1){
			            buffArray.get(numTlvs).setTlvValueType((byte) 2);
			            buffArray.get(numTlvs).setSTlvValue(getNodeType());
			        }else if(mode==0){	
			        	buffArray.get(numTlvs).setTlvValueType((byte) 0);
			        }
			        
			        numTlvs++;
			        buffArray.add(new InsertTlvStruct());
			    }
		    
	        }
		    
	        // MDP mode needs TLV version 3 and sends its short value in any mode.
	        if(tlvCreator.getSc().getOc().getTlvVersion() >= 3){
			    if ((getChgStatus() & 0x400000) != 0) {
			        if(mode==1)
			        	SetLogManager.info("mdp mode changed on "+ nodeId);
				    buffArray.get(numTlvs).setTlvType(202496);
				    buffArray.get(numTlvs).setTlvValueType((byte) 2);
				    buffArray.get(numTlvs).setSTlvValue(getMdpMode());

				    numTlvs++;
				    buffArray.add(new InsertTlvStruct());
				}
    		}
    		
	    // Only for products GeminiNodeSysConfig recognises: bit 0x800000 sends the current clock
	    // as whole seconds in a long (value type 5). Example: a reading of 12,345 ms sends 12.
	    if (GeminiNodeSysConfig.isGeminiNode(tlvCreator.getSc().getOc().getTlvProdId())) {
		    if ((getChgStatus() & 0x800000) != 0) {
		        buffArray.get(numTlvs).setTlvType(202752);
		        buffArray.get(numTlvs).setTlvValueType((byte) 5);
		        //current time in seconds
		        buffArray.get(numTlvs).setLTlvValue(Calendar.getInstance().getTimeInMillis()/1000);
		        
		        numTlvs++;
		        buffArray.add(new InsertTlvStruct());
		    }
	    }
	    
	    // Bit 0x10000 sends a long. In mode 0 it is 0 when the shared config asked for a forced
	    // refresh, and that request is cleared so it applies once. Otherwise it is the time stored
	    // in the DB if checkForRows finds the node, else 0. Mode 1 sends this object's
	    // lastSetConfigTime.
	    if ((getChgStatus() & 0x10000) != 0) {
            buffArray.get(numTlvs).setTlvType(204800);
            buffArray.get(numTlvs).setTlvValueType((byte) 5);
            
            if(mode==0){
				if (tlvCreator.getSc().isForceRefreshFromNode()) {
					buffArray.get(numTlvs).setLTlvValue(0);
					tlvCreator.getSc().setForceRefreshFromNode(false);	                
				} else {
					// A result of -1 skips the DB read and sends 0.
					int nodeIndex = tlvCreator.getSc().getIm()[0].checkForRows(
							nodeId,1);
					if (nodeIndex != -1) {                    	
						buffArray.get(numTlvs).setLTlvValue(DbNodeOperations.getLastSetConfigTimeFromDb(nodeId));
					} else {
						buffArray.get(numTlvs).setLTlvValue(0);
					}
				}
            }
            else {
                buffArray.get(numTlvs).setLTlvValue(getLastSetConfigTime());
            }
            
            numTlvs++;
            buffArray.add(new InsertTlvStruct());
        }
	    
    		// Latitude, longitude, altitude and height each need TLV version 5 and send their int
    		// value in any mode, logging only in mode 1.
    		if(tlvCreator.getSc().getOc().getTlvVersion() >= 5){
    		    if ((getChgStatus() & 0x1000000) != 0) {
		        if(mode==1)
		        	SetLogManager.info("node latitude changed on "+ nodeId);
			    buffArray.get(numTlvs).setTlvType(203008);
			    buffArray.get(numTlvs).setTlvValueType((byte) 1);
			    buffArray.get(numTlvs).setITlvValue(getLatitude());

			    numTlvs++;
			    buffArray.add(new InsertTlvStruct());
             }
		}

    		if(tlvCreator.getSc().getOc().getTlvVersion() >= 5){
    		    if ((getChgStatus() & 0x2000000) != 0) {
		        if(mode==1)
		        	SetLogManager.info("node longitude changed on "+ nodeId);
			    buffArray.get(numTlvs).setTlvType(203264);
			    buffArray.get(numTlvs).setTlvValueType((byte) 1);
			    buffArray.get(numTlvs).setITlvValue(getLongitude());

			    numTlvs++;
			    buffArray.add(new InsertTlvStruct());
    		}
		}
    		
    		if(tlvCreator.getSc().getOc().getTlvVersion() >= 5){
    		    if ((getChgStatus() & 0x4000000) != 0) {
		        if(mode==1)
		        	SetLogManager.info("node altitude changed on "+ nodeId);
			    buffArray.get(numTlvs).setTlvType(203520);			    
			    buffArray.get(numTlvs).setTlvValueType((byte) 1);
			    buffArray.get(numTlvs).setITlvValue(getAltitude());

			    numTlvs++;
			    buffArray.add(new InsertTlvStruct());
    		}
		}
    		
    	if(tlvCreator.getSc().getOc().getTlvVersion() >= 5){
    		    if ((getChgStatus() & 0x8000000) != 0) {
		        if(mode==1)
		        	SetLogManager.info("node height changed on "+ nodeId);
			    buffArray.get(numTlvs).setTlvType(203776);			    
			    buffArray.get(numTlvs).setTlvValueType((byte) 1);
			    buffArray.get(numTlvs).setITlvValue(getHeight());

			    numTlvs++;
			    buffArray.add(new InsertTlvStruct());
    	    }
	     }
    	 
        	
	        //update the length in the first tlv
	        buffArray.get(0).setTlvLen(numTlvs);
	        	
	        // TlvInsert receives only the first numTlvs structs, leaving out the trailing blank
	        // one, and writes from the creator's current offset within getMaxBufLen.
	        TlvInsert tlvInserter =
	            new TlvInsert(tlvCreator.getBb(), tlvCreator.getOffset(),
	                    					tlvCreator.getMaxBufLen(), buffArray, numTlvs,tlvCreator.getFirstTlv());
	        if (tlvInserter.startInsert()) {
	            // On success the offset moves past the written entries and the creator's length
	            // follows it.
	            tlvCreator.setOffset(tlvInserter.getOffsetLength());
	            tlvCreator.setLength(tlvCreator.getOffset());
	        }
	        else {
	            NmsLogManager.getLogger().severe(
	                    "error inserting tlvs for node misc config "
	                            + tlvCreator.getOffset() + " numTlvs " + numTlvs);
	            // Failure leaves chgStatus as it was, so the same entries are built again on the
	            // next call.
	            return false;
	        }
	        
	        if(mode==0){
	        	// Mode 0 clears every bit, including bits whose entries were left out because of
	        	// the TLV version or product.
	        	setChgStatus(0);
	        }else if (mode==1){
	        	(tlvCreator.getSc().getMm()).setChgStatus((tlvCreator.getSc().getMm()).getChgStatus() | 0x1);
	        	if (DbConnectionMgr.isUseDbFlag() && dbConn!=null) {
					updateDb(dbConn, nodeId);
				}
	        }
	        
	        return true;
	        
        } catch (Exception e) {
            // Any exception, including UnsupportedEncodingException from getBytes and an
            // NmsException from updateDb, is rethrown as a new NmsException that carries the
            // message and the original as its cause.
            throw (NmsException) new NmsException(e.getMessage()).initCause(e);
        }
    }
    
    /**
     * Reads each extracted entry after the header into the matching field, then inserts this
     * object into the DB when DB use is on; unknown types are logged and skipped. Index 0 is the
     * header, so the loop starts at 1 and runs up to the parser's entry count.
     */
    public void parseTlvs(int nodeId, ArrayList<ExtractTlvStruct> buffArray,
            TlvParser tlvParser, Connection dbConn) throws NmsException {
    	
	    for (int i = 1; i < tlvParser.getNumTlvs(); i++) {
	        switch (buffArray.get(i).getTlvType()) {
	        case 196864:
	            setSoftwareVer(buffArray.get(i).getEbb().removeCString());
	            NmsLogManager.getLogger().fine(
	                    "software ver is \"" + getSoftwareVer() + "\"");
	            break;
	        case 197120:
	            // Uses the fromNode setter, so a name read from the node does not mark bit 0x2 and
	            // is not sent back.
	            setDispName(buffArray.get(i).getEbb().removeCString(),true);
	            NmsLogManager.getLogger().fine(
	                    "dispName is \"" + getDispName() + "\"");
	            break;
	        case 197376:
	            setSerNo(buffArray.get(i).getEbb().removeCString());
	            NmsLogManager.getLogger().fine(
	                    "serial num is \"" + getSerNo() + "\"");
	            break;
	        case 197632:
	            setModelNo(buffArray.get(i).getEbb().removeCString());
	            NmsLogManager.getLogger().fine(
	                    "model is \"" + getModelNo() + "\"");
	            break;
	        case 197888:
	            setLocation(buffArray.get(i).getEbb().removeCString(),true);
	            NmsLogManager.getLogger().fine(
	                    "location is \"" + getLocation() + "\"");
	            break;
	        case 198144:
	            setBootVer(buffArray.get(i).getEbb().removeCString());
	            NmsLogManager.getLogger().fine(
	                    "boot ver is \"" + getBootVer() + "\"");
	            break;
	        case 198400:
	            setCountryCode(buffArray.get(i).getEbb().removeCString());
	            NmsLogManager.getLogger().fine(
	                    "country code is \"" + getCountryCode() + "\"");
	            // The country code is also pushed into the radio config reached through the
	            // parser's shared config.
	            tlvParser.getSc().getMc().getNrc().setRadioCountryCode(
	                    		getCountryCode(), true);
	            break;
	        case 198656:
	            // fromNode true: placement read from the node marks no bits.
	            setPhyLocX(buffArray.get(i).getEbb().removeInt(),true);
	            NmsLogManager.getLogger().fine(
	                    "phy loc x is " + getPhyLocX());
	            break;
	        case 198912:
	            setPhyLocY(buffArray.get(i).getEbb().removeInt(),true);
	            NmsLogManager.getLogger().fine(
	                    "phy loc y is " + getPhyLocY());
	            break;
	        case 199168:
	            setPhyLocA(buffArray.get(i).getEbb().removeInt(),true);
	            NmsLogManager.getLogger().fine(
	                    "phy loc a is " + getPhyLocA());
	            break;
	        case 199424:
	            setNodeMemSize(buffArray.get(i).getEbb().removeInt());
	            NmsLogManager.getLogger().fine(
	                    "node mem size in MB is " + getNodeMemSize());
	            break;
	        case 199680:
	            setNodeFlashSize(buffArray.get(i).getEbb().removeInt());
	            NmsLogManager.getLogger().fine(
	                    "node flash size in MB is " + getNodeFlashSize());
	            break;
	        case 199936:
	            setRolloverVer(buffArray.get(i).getEbb().removeCString());
	            NmsLogManager.getLogger().fine(
	                    "rollover ver is \"" + getRolloverVer() + "\"");
	            break;
	        case 200192:
	            setResetReason(buffArray.get(i).getEbb().removeInt());
	            // Codes outside the table fall back to the unknown text. Example: 3 gives
	            // "Configuration change", while 42 or -1 give "Unknown reason".
	            if (getResetReason() >= 0 && getResetReason() < fieldDescriptions.length) {
	                setResetReasonStr(fieldDescriptions[getResetReason()]);
	            } else {
	                setResetReasonStr(fieldDescriptions[FT_RESET_REASON_UNKNOWN]);
	            }
	            NmsLogManager.getLogger().fine(
	                    "reset reason is " + getResetReasonStr());
	            break;
	        case 200448:
	            setReset_additional_info(buffArray.get(i).getEbb().removeInt());
	            NmsLogManager.getLogger().fine(
	                    "reset additonal info is " + getReset_additional_info());
	            break;
	        case 200704:
	            setIntModelNo(buffArray.get(i).getEbb().removeInt());
	            
	            //copy over to sd
	            tlvParser.getSd().setIntModelNo(getIntModelNo());
	            
	            NmsLogManager.getLogger().fine(
	            		"int model no is " + getIntModelNo());
	            break;
	            
	        case 200960:
	            setProdSubId(buffArray.get(i).getEbb().removeInt());	        
	            NmsLogManager.getLogger().fine(
	            		"prod sub id is " + getProdSubId());
	            break;
	            
	        case 201216:	        	
	        	// A zero length means an empty name: nothing is read from the buffer and the name
	        	// becomes "".
	        	if(buffArray.get(i).getTlvLen()>0){
	        		setDispName(buffArray.get(i).getEbb().removeString(),true);
	        	}else{
	        		setDispName("",true);
	        	}
	            NmsLogManager.getLogger().fine(
	                    "dispName is \"" + getDispName() + "\"");
	            break;
	            
	        case 201472:
	        	if(buffArray.get(i).getTlvLen()>0){
	        		setLocation(buffArray.get(i).getEbb().removeString(),true);
	        	}else{
	        		setLocation("",true);
	        	}
	            NmsLogManager.getLogger().fine(
	                    "location is \"" + getLocation() + "\"");
	            break;
	            
	        case 201728:
                // Edge nodes recognised by LeoAceNodeSysConfig keep their current node type and
                // the value is not read, so the log shows the value already held.
                if(!LeoAceNodeSysConfig.isLeoAceEdgeNode(tlvParser.getSc().getOc().getTlvProdId())) {
	                setNodeType(buffArray.get(i).getEbb().removeShort(),true);
                }
	            NmsLogManager.getLogger().fine(
	            		"Node Type is " + getNodeType());
    		    break;
    		    
	        case 201984:
	            setHwVersion(buffArray.get(i).getEbb().removeInt());
	            NmsLogManager.getLogger().fine(
		            "Hardware Version is" + getHwVersion());
	            break;
	            
	        case 202240:
	            setUncommitedVer(buffArray.get(i).getEbb().removeCString());
	            NmsLogManager.getLogger().fine("uncommited software ver is \"" + getUncommitedVer() + "\"");
	            break;
	            
	        case 202496:
	            // The one-argument setter passes fromNode false, so a parsed mode that differs
	            // marks bit 0x400000.
	            setMdpMode(buffArray.get(i).getEbb().removeShort());
		        NmsLogManager.getLogger().fine("mdp mode is " + getMdpMode());
	            break;
	            
	        case 203008:
	            // These four one-argument setters pass fromNode false, so each parsed coordinate
	            // that differs marks its bit, 0x1000000 through 0x8000000.
	            setLatitude(buffArray.get(i).getEbb().removeInt());
	            
            	NmsLogManager.getLogger().fine("node latitude is " + getLatitude());
            	break;    
            	
	        case 203264:
	            setLongitude(buffArray.get(i).getEbb().removeInt());
	            
            	NmsLogManager.getLogger().fine("node longitude is " + getLongitude());
            	break;
            	
	        case 203520:
	            setAltitude(buffArray.get(i).getEbb().removeInt());
            	NmsLogManager.getLogger().fine("node altitude is " + getAltitude());
            	break;
            	
	        case 203776:
	            setHeight(buffArray.get(i).getEbb().removeInt());
	            
            	NmsLogManager.getLogger().fine("node height is " + getHeight());
            	break;           
            	
	        case 204032:
            	// A 4-byte entry is read as an int and widened to long; any other length is read
            	// as a long.
            	if(buffArray.get(i).getTlvLen()==4) {
            		int svnVersion = buffArray.get(i).getEbb().removeInt();
            		setSvnVersion(svnVersion);
            	} else {
            		setSvnVersion(buffArray.get(i).getEbb().removeLong());
            	}
	            NmsLogManager.getLogger().fine("node svn version is " + getSvnVersion());
            	break;
	            
	        case 204288:
	            setBackupModelNo(buffArray.get(i).getEbb().removeInt());	           
	            NmsLogManager.getLogger().fine(
	            		"backup int model no is " + getBackupModelNo());
	            break;
	            
	        case 204800:
	        	// setLastSetConfigTime marks bit 0x10000 here as well; the log formats the value
	        	// as milliseconds.
	        	setLastSetConfigTime(buffArray.get(i).getEbb().removeLong());
	        	NmsLogManager.getLogger().fine("lastSetConfigTime is " + 
	        			new Date(getLastSetConfigTime()));
	            break;
	            
	        default:
	            NmsLogManager.getLogger()
	                    .severe("unknown sub-type in CFG_MISC_TLV");
	            break;
	        }
	    }

        // Runs once after all entries and inserts, rather than updates, this object's row when DB
        // use is on.
        if (DbConnectionMgr.isUseDbFlag()) {
		    insertIntoDb(dbConn,nodeId);
        }
    }
	
	public int getHwVersion() {
		// Low 16 bits. Example: 0x00030102 gives version 0x0102, which is 258.
		return hwVersion & 0xFFFF;	
	}
	public int getHwRevision() {
		// High 16 bits shifted down with sign: 0x00030102 gives 3, while a value with the top bit
		// set gives a negative revision, e.g. 0x80000000 gives -32768.
		return ((hwVersion & (~0xFFFF)) >> 16);	
	}
	public void setHwVersion(int hwVersion) {
		this.hwVersion = hwVersion;	
	}
	
    public String getUncommitedVer() {
		return uncommitedVer;
	}

	public void setUncommitedVer(String uncommitedVer) {
		this.uncommitedVer = uncommitedVer;
	}

	public short getMdpMode() {
		return mdpMode;
	}

	public void setMdpMode(short mdpMode) {
    	setMdpMode(mdpMode,false);		
	}
	
	/**
	 * Bit 0x400000; createTlvs sends it only to peers with TLV version 3 or higher.
	 */
	public void setMdpMode(short mdpMode, boolean fromNode) {
		if (this.mdpMode != mdpMode) {
			this.mdpMode = mdpMode;
    		if(!fromNode){
    			chgStatus |= 0x400000;
    		}
		}
	}
	
	public long getSvnVersion() {
		return svnVersion;
	}

	public void setSvnVersion(long svnVersion) {
		this.svnVersion = svnVersion;
	}

}
