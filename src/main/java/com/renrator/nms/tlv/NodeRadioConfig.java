/*
 * Holds one node's radio settings, records which settings were edited in the chgStatus bitmask,
 * stores them in the RadioConfig table, and converts them to and from TLV lists. Most settings
 * have a two-argument setter. It assigns the value only when the value differs, and it raises the
 * setting's bit only when isLoaded is false. parseTlvs passes true, so values read from the device
 * are applied without being marked as edits. createTlvs reads the mask and emits only the edited
 * settings. After a successful get it clears the mask; after a successful set it calls updateDb,
 * which writes only the flagged column groups. The ESSID is kept in plain form in memory and is
 * encrypted for the database when essidEncryptStatus is true.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;

import java.beans.BeanInfo;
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

/**
 * Radio configuration settings
 */

public class NodeRadioConfig implements TlvConstants, Serializable, Cloneable, DbOperations,TlvCreateParseOperations{
	private byte wepFlag;
	/**
	 * Holds whatever was last stored, with no marker for which form it is in. setWepKeyMrm stores
	 * the encrypted form, setWepKey stores its argument unchanged, and queryDb stores the column
	 * value unchanged. getWepKeyMrm always tries to decrypt it.
	 */
	private String wepKey;
	private String ssid;
	private short radioChan;
	/**
	 * Kept in plain form here. insertIntoDb and updateDb encrypt it when essidEncryptStatus is
	 * true, and queryDb decrypts it when the loaded essidCryptSts column is true.
	 */
	private String essid;
	/**
	 * Stored in the essidCryptSts column. It is sent to the device as byte 1 or 0 through
	 * retreiveEssidEncryptStatus.
	 */
	private boolean essidEncryptStatus;
	private byte radioMode;
	private byte erpMode;
	private byte radarAvoid;
	private int radioFragThresh;
	private int rtsCtsThresh;
	private byte rtsCtsEnableFlag;
	private int rssiThreshold;
	private int noiseRssiThreshold;
	private byte hysteresisDelta;
	/**
	 * The two-argument setter stores the value after RenratorUtil.stripLeadingZerosGivenIntString.
	 * The lowercase setradioCountryCode stores it unchanged.
	 */
	private String radioCountryCode;
	/**
	 * Only a value of 1 raises a bit, and that bit is 0x40000, the country-code bit. So this byte
	 * travels to the device only together with the country code.
	 */
	private byte setFactDef;
	private byte extMode;
	private byte radioRate;
	private byte authType;
	/**
	 * Changing this or radioSilenceDuration as an edit raises both 0x2000000 and 0x4000000, so
	 * createTlvs reconsiders both radio silence TLVs together.
	 */
	private int radioSilenceState;
	private int radioSilenceDuration;
	// Change flags: 0x1 wep/auth, 0x4 ssid, 0x20 essid/channel/mode, 0x40 erp, 0x80 radar avoid,
	// 0x100 frag threshold, 0x200 rts/cts threshold, 0x8000 rts/cts enable, 0x10000 rssi/hysteresis,
	// 0x40000 country code, 0x400000 ext mode, 0x800000 radio rate, 0x1000000 noise rssi,
	// 0x2000000 radio silence state, 0x4000000 radio silence duration
	private int chgStatus;

	/**
	 * Several fields start at -1, and the country code starts at the string "-1". Because the
	 * setters assign only on a difference, the first real value from a user or the device
	 * registers as a change unless it equals these defaults. Fields left at 0 behave the same way,
	 * except that a first value of 0 is not seen as a change.
	 */
	public NodeRadioConfig(){
		radioMode = -1;
		wepFlag = -1;
		radioChan = -1;
		radarAvoid = -1;
		erpMode = -1;
		rtsCtsThresh = -1;
		radioFragThresh = -1;
		rtsCtsEnableFlag = 0;
		rssiThreshold = 0;
		noiseRssiThreshold = 0;
		hysteresisDelta = 0;
		radioCountryCode = "-1";
		extMode = 0;
		authType = 0;
		radioRate = 1;
		radioSilenceState = 0;
		radioSilenceDuration = 0;
		chgStatus = 0;		

		// Marks the chgStatus bean property with the standard "transient" attribute, so java.beans
		// encoders such as XMLEncoder skip the edit mask when they persist the object.
		try {
			BeanInfo beanInfo = Introspector.getBeanInfo(getClass());
			PropertyDescriptor[] perDescs = beanInfo.getPropertyDescriptors();
			for (int i = 0; i < perDescs.length; i++) {
				PropertyDescriptor per = perDescs[i];
				String name = per.getName();
				if (name.equals("chgStatus"))
					per.setValue("transient", Boolean.TRUE);
			}
		} catch (IntrospectionException e) {
			// Only the trace is printed. The object stays usable, but chgStatus is then not marked
			// transient.
			e.printStackTrace();
		}
	}
	/**
	 * Gets the radioCountryCode attribute of the NodeRadioConfig object
	 * 
	 * @return The radioCountryCode value
	 */
	public  String getradioCountryCode() {
		// Returns the field as stored. getRadioCountryCode instead passes it through
		// stripLeadingZerosGivenIntString first.
		return radioCountryCode;
	}

	/**
	 * Sets the radioCountryCode attribute of the NodeRadioConfig object
	 * 
	 * @param radioCountryCode
	 *            The new radioCountryCode value
	 */
	public  void setradioCountryCode(String radioCountryCode) {
		// Assigns directly. Unlike setRadioCountryCode, it raises no 0x40000 bit and skips the
		// leading-zero normalisation, so updateDb and createTlvs will not pick up this change.
		this.radioCountryCode = radioCountryCode;
	}
	
	/**
	 * Gets the rtsCtsEnableFlag attribute of the NodeRadioConfig object
	 * 
	 * @return The rtsCtsEnableFlag value
	 */
	public  byte getrtsCtsEnableFlag() {
		return rtsCtsEnableFlag;
	}

	/**
	 * Sets the rtsCtsEnableFlag attribute of the NodeRadioConfig object
	 * 
	 * @param rtsCtsEnableFlag
	 *            The new rtsCtsEnableFlag value
	 */
	public  void setrtsCtsEnableFlag(byte rtsCtsEnableFlag) {
		// Assigns directly without raising 0x8000, so the value reaches neither updateDb nor
		// createTlvs unless something else sets that bit.
		this.rtsCtsEnableFlag = rtsCtsEnableFlag;
	}
	
		/**
		 * A typical change-tracked setter. Example: after construction wepFlag is -1.
		 * setWepFlag(1) finds 1 != -1, stores 1 and ORs 1 into chgStatus. A second call with 1
		 * changes nothing. With isLoaded true the value is stored but the mask is left alone.
		 */
		public void setWepFlag (byte aWepFlag, boolean isLoaded) {
		if ( wepFlag != aWepFlag ) {
			wepFlag = aWepFlag;
			if ( !isLoaded ) chgStatus |=1; 
		}
	}

	/**
	 * The one-argument form counts as a user edit and always passes isLoaded false.
	 */
	public void setWepFlag(byte aWepFlag) {setWepFlag (aWepFlag, false);}
	
	/**
	 * Get value
	 *
	 * @return the value
	 */
	public byte getWepFlag() {
		return wepFlag;
	}
	
	/**
	 * Get value
	 *
	 * @return the value
	 */
	public byte getAuthType() {
		return authType;
	}

	/**
	 * Set value
	 *
	 * @param aAuthType - the value
	 */
	public void setAuthType(byte aAuthType) {setAuthType (aAuthType, false);}

	
	/**
	 * Shares bit 1 with wepFlag and wepKey. updateDb therefore writes wepFlag, wepKey and authType
	 * in one group, and createTlvs emits them together.
	 */
	public void setAuthType (byte aAuthType, boolean isLoaded) {
		if ( authType != aAuthType ) {
			authType = aAuthType;
			if ( !isLoaded ) chgStatus |=1; 
		}
	}


	/**
	 * Encrypts the plain key before comparing, so the comparison and the stored value are both in
	 * encrypted form. If encryption throws, the error is logged and the method returns with wepKey
	 * and chgStatus untouched.
	 */
	public void setWepKeyMrm(String aWepKey, boolean isLoaded) {
		String newWepKey = null;
		try {
			newWepKey = RenratorUtil.getConfigEncrypter().encrypt(aWepKey);
		} catch (StringEncrypter.EncryptionException ex) {
			NmsLogManager.getLogger().severe("TLV encryption failed");
			return;
		}

		// When no key is held yet, any result is taken as a change, including a first assignment.
		if ( wepKey == null ) {
			wepKey = newWepKey;
			if ( !isLoaded ) chgStatus |=1; 
		}
		else if ( !wepKey.equals(newWepKey) ) {
			wepKey = newWepKey;
			if ( !isLoaded ) chgStatus |=1; 
		}
	}

	public void setWepKeyMrm(String aWepKey) {setWepKeyMrm (aWepKey, false);}

	/**
	 * Stores the argument as is, without encryption and without raising any change bit.
	 */
	public void setWepKey(String aWepKey) {
		wepKey = aWepKey;
	}

	/**
	 * Returns the decrypted key, or null when decryption throws (the failure is logged). Callers
	 * such as createTlvs then dereference that result.
	 */
	public String getWepKeyMrm() {
		String newWepKey = null;
		try {
			newWepKey = RenratorUtil.getConfigEncrypter().decrypt(wepKey);
		} catch (StringEncrypter.EncryptionException ex) {
			NmsLogManager.getLogger().severe("TLV decryption failed");
		}
		return newWepKey;
	}

	public String getWepKey() {
		return wepKey;
	}

	/**
	 * A null current value counts as different, so the first call always stores and flags. When
	 * ssid is set and aSsid is null, equals returns false, and the field becomes null and is
	 * flagged.
	 */
	public void setSsid (String aSsid, boolean isLoaded) {
		if ( ssid == null ) {
			ssid = aSsid;
			if ( !isLoaded ) chgStatus |=4; 
		}
		else if ( !ssid.equals(aSsid) ) {
			ssid = aSsid;
			if ( !isLoaded ) chgStatus |=4; 
		}
	}

	public void setSsid(String aSsid) {setSsid (aSsid, false);}
	
	/**
	 * Get value
	 *
	 * @return the value
	 */
	public String getSsid() {
		return ssid;
	}

	/**
	 * Bit 0x20 is shared with radioChan, radioMode and essidEncryptStatus. A change to any of them
	 * makes updateDb rewrite all four columns and makes createTlvs rebuild the whole ESSID group.
	 */
	public void setEssid (String aEssid, boolean isLoaded) {
		if ( essid == null ) {
			essid = aEssid;
			if ( !isLoaded ) chgStatus |=0x20; 
		}
		else if ( !essid.equals(aEssid) ) {
			essid = aEssid;
			if ( !isLoaded ) chgStatus |=0x20; 
		}
	}

	public void setEssid (String aEssid) {setEssid (aEssid, false);}
	
	/**
	 * Get value
	 *
	 * @return the value
	 */
	public String getEssid() {
		return essid;
	}

	/**
	 * Compares primitives directly. The starting value of -1 means the first loaded or edited
	 * channel always differs unless it is also -1.
	 */
	public void setRadioChan (short aRadioChan, boolean isLoaded) {
		if ( radioChan != aRadioChan ) {
			radioChan = aRadioChan;
			if ( !isLoaded ) chgStatus |=0x20; 
		}
	}

	public void setRadioChan (short aRadioChan) {setRadioChan (aRadioChan, false);}
	
	/**
	 * Get value
	 *
	 * @return the value
	 */
	public short getRadioChan() {
		return radioChan;
	}

	/**
	 * Part of the 0x20 group. createTlvs emits radio mode only for the product-id check in
	 * TaurusNodeSysConfig with sub-version 0.
	 */
	public void setRadioMode (byte aRadioMode, boolean isLoaded) {
		if ( radioMode != aRadioMode ) {
			radioMode = aRadioMode;
			if ( !isLoaded ) chgStatus |=0x20; 
		}
	}
		
	/**
	 * Set value
	 *
	 * @param aRadioMode The value
	 */
	public void setRadioMode (byte aRadioMode) {setRadioMode (aRadioMode, false);}

	/**
	 * Get value
	 *
	 * @return the value
	 */
	public byte getRadioMode() {
		return radioMode;
	}

	/**
	 * Set value
	 *
	 * @param aErpMode The value
	 */
	public void setErpMode (byte aErpMode, boolean isLoaded) {
		// Bit 0x40 is read only by createTlvs. updateDb and insertIntoDb have no erpMode column,
		// so this setting is sent to the device but not stored in the table.
		if ( erpMode != aErpMode ) {
			erpMode = aErpMode;
			if ( !isLoaded ) chgStatus |=0x40; 
		}
	}

	/**
	 * Set value
	 *
	 * @param aErpMode The value
	 */
	public void setErpMode (byte aErpMode) {setErpMode (aErpMode, false);}

	/**
	 * Get value
	 *
	 * @return the value
	 */
	public byte getErpMode() {
		return erpMode;
	}

	/**
	 * Set value
	 *
	 * @param aRadarAvoid The value
	 */
	public void setRadarAvoid (byte aRadarAvoid, boolean isLoaded) {
		// Bit 0x80, like the ERP bit, affects only createTlvs output. The table has no radar-avoid
		// column.
		if ( radarAvoid != aRadarAvoid ) {
			radarAvoid = aRadarAvoid;
			if ( !isLoaded ) chgStatus |=0x80; 
		}
	}

	/**
	 * Set value
	 *
	 * @param aRadarAvoid The value
	 */
	public void setRadarAvoid (byte aRadarAvoid) {setRadarAvoid (aRadarAvoid, false);}

	/**
	 * Get value
	 *
	 * @return the value
	 */
	public byte getRadarAvoid() {
		return radarAvoid;
	}

	public void setRadioFragThresh (int aRadioFragThresh, boolean isLoaded) {
		// Bit 0x100 drives a single integer TLV in createTlvs. This value is not persisted by the
		// database methods.
		if ( radioFragThresh != aRadioFragThresh ) {
			radioFragThresh = aRadioFragThresh;
			if ( !isLoaded ) chgStatus |=0x100; 
		}
	}

	/**
	 * Set value
	 *
	 * @param aRadioFragThresh - the value
	 */
	public void setRadioFragThresh (int aRadioFragThresh) {setRadioFragThresh (aRadioFragThresh, false);}
	
	/**
	 * Get value
	 *
	 * @return the value
	 */
	public int getRadioFragThresh() {
		return radioFragThresh;
	}

	public void setRtsCtsThresh (int aRtsCtsThresh, boolean isLoaded) {
		// Bit 0x200 drives a single integer TLV in createTlvs. Like the fragmentation threshold,
		// it has no column in RadioConfig.
		if ( rtsCtsThresh != aRtsCtsThresh ) {
			rtsCtsThresh = aRtsCtsThresh;
			if ( !isLoaded ) chgStatus |=0x200; 
		}
	}

	/**
	 * Set value
	 *
	 * @param aRtsCtsThresh - the value
	 */
	public void setRtsCtsThresh (int aRtsCtsThresh) {setRtsCtsThresh (aRtsCtsThresh, false);}
	
	/**
	 * Get value
	 *
	 * @return the value
	 */
	public int getRtsCtsThresh() {
		return rtsCtsThresh;
	}

	/**
	 * Get value
	 *
	 * @return the value
	 */
	public byte getRtsCtsEnableFlag() {
		return rtsCtsEnableFlag;
	}

	/**
	 * Set value
	 *
	 * @param aRtsCtsEnableFlag The value
	 */
	public void setRtsCtsEnableFlag(byte aRtsCtsEnableFlag, boolean isLoaded) {
		// Bit 0x8000 is read by both updateDb (rtsCtsEnableFlag column) and createTlvs (one byte
		// TLV right after the header).
		if ( aRtsCtsEnableFlag != rtsCtsEnableFlag ) {
			rtsCtsEnableFlag = aRtsCtsEnableFlag;
			if ( !isLoaded ) chgStatus |=0x8000; 
		}
	}

	/**
	 * Set value
	 *
	 * @param aRtsCtsEnableFlag The value
	 */
	public void setRtsCtsEnableFlag(byte aRtsCtsEnableFlag) {setRtsCtsEnableFlag(aRtsCtsEnableFlag, false);}

	/**
	 * Get value
	 *
	 * @return the value
	 */
	public int getRssiThreshold() {
		return rssiThreshold;
	}

	/**
	 * Set value
	 *
	 * @param aRssiThreshold The value
	 */
	public void setRssiThreshold (int aRssiThreshold, boolean isLoaded) {
		// Shares 0x10000 with hysteresisDelta. Editing either one makes createTlvs emit both the
		// integer threshold and the hysteresis byte, and makes updateDb write both columns.
		if ( aRssiThreshold != rssiThreshold ) {
			rssiThreshold = aRssiThreshold;
			if ( !isLoaded ) chgStatus |=0x10000; 
		}
	}

	/**
	 * Set value
	 *
	 * @param aRssiThreshold The value
	 */
	public void setRssiThreshold (int aRssiThreshold) {setRssiThreshold(aRssiThreshold, false);}

	/**
	 * Get value
	 *
	 * @return the value
	 */
	public int getNoiseRssiThreshold() {
		return noiseRssiThreshold;
	}
	/**
	 * Maps the stored number to a label. 2 gives "Normal", 1 gives "Medium", and every other
	 * value, including the default 0, gives "Aggressive".
	 */
	public String getNoiseRssiThresholdStr() {
		String noiseRssiThreshold1 = "Aggressive";
		
		if(noiseRssiThreshold == 2) noiseRssiThreshold1 = "Normal";
		else if(noiseRssiThreshold == 1) noiseRssiThreshold1 = "Medium";
		
		return noiseRssiThreshold1;
	}

	/**
	 * Set value
	 *
	 * @param aNoiseRssiThreshold The value
	 */
	public void setNoiseRssiThreshold (int aNoiseRssiThreshold, boolean isLoaded) {
		// Bit 0x1000000 is honoured by updateDb unconditionally. createTlvs additionally requires
		// TLV version 11 or later and a matching product id.
		if ( aNoiseRssiThreshold != noiseRssiThreshold ) {
			noiseRssiThreshold = aNoiseRssiThreshold;
			if (!isLoaded) chgStatus |= 0x1000000;
		}
	}

	/**
	 * Set value
	 *
	 * @param aNoiseRssiThreshold The value
	 */
	public void setNoiseRssiThreshold(int aNoiseRssiThreshold) {setNoiseRssiThreshold(aNoiseRssiThreshold, false);}

	/**
	 * Get value
	 *
	 * @return the value
	 */
	public byte getHysteresisDelta() {
		return hysteresisDelta;
	}

	/**
	 * Set value
	 *
	 * @param aHysteresisDelta The value
	 */
	public void setHysteresisDelta (byte aHysteresisDelta, boolean isLoaded) {
		// Shares 0x10000 with rssiThreshold, so the pair is always written and sent together.
		if ( aHysteresisDelta != hysteresisDelta ) {
			hysteresisDelta = aHysteresisDelta;
			if ( !isLoaded ) chgStatus |=0x10000; 
		}
	}

	/**
	 * Set value
	 *
	 * @param aHysteresisDelta The value
	 */
	public void setHysteresisDelta (byte aHysteresisDelta) {setHysteresisDelta(aHysteresisDelta, false);}

	/**
	 * Get value
	 *
	 * @return the value
	 */
	public String getRadioCountryCode() {
		// Normalises on every read. createTlvs measures and truncates this normalised string, not
		// the raw field.
		return RenratorUtil.stripLeadingZerosGivenIntString(
				radioCountryCode);
	}

	/**
	 * Set value
	 *
	 * @param radioCountryCode The value
	 */
	public void setRadioCountryCode(String radioCountryCode) {setRadioCountryCode(radioCountryCode, false);}
	
	/**
	 * Set value
	 * 
	 * @param aRadioCountryCode The value
	 * @param isLoaded The value
	 */
	public void setRadioCountryCode(String aRadioCountryCode, boolean isLoaded) {
		// The field holds the normalised form, but the comparison uses the raw argument. An
		// argument that normalisation would alter is therefore counted as a change even when it
		// normalises to the stored value. A null field, possible after queryDb or the lowercase
		// setter, always counts as different.
		if ( radioCountryCode == null ) {
			radioCountryCode = RenratorUtil.stripLeadingZerosGivenIntString(
					aRadioCountryCode);
			if ( !isLoaded ) chgStatus |=0x40000; 
		}
		else if ( !radioCountryCode.equals(aRadioCountryCode) ) {
			radioCountryCode = RenratorUtil.stripLeadingZerosGivenIntString(
					aRadioCountryCode);
			if ( !isLoaded ) chgStatus |=0x40000; 
		}
	}

	/**
	 * Get value
	 *
	 * @return the value
	 */
	public byte getExtMode() {
		return extMode;
	}

	/**
	 * Set value
	 *
	 * @param aExtMode The value
	 */
	public void setExtMode(byte aExtMode) {setExtMode(aExtMode, false);}
	
	/**
	 * Set value
	 * 
	 * @param aExtMode The value
	 * @param isLoaded The value
	 */
	public void setExtMode(byte aExtMode, boolean isLoaded) {
		// Bit 0x400000 causes updateDb to write extMode. createTlvs emits it only for TLV version
		// 1 or later.
		if ( extMode != aExtMode ) {
			extMode = aExtMode;
			if ( !isLoaded ) chgStatus |=0x400000; 
		}
	}

	/**
	 * Get value
	 *
	 * @return the value
	 */
	public byte getRadioRate() {
		return radioRate;
	}

	/**
	 * Set value
	 *
	 * @param aRadioRate The value
	 */
	public void setRadioRate(byte aRadioRate) {
		setRadioRate (aRadioRate, false);
	}
	
	/**
	 * Raises 0x800000. createTlvs checks that bit on the NodeRadioConfig reached through
	 * getSc().getMc().getNrc(), not on this object's own mask.
	 */
	public void setRadioRate(byte aRadioRate, boolean isLoaded) {
		if ( radioRate != aRadioRate ) {
			radioRate = aRadioRate;
			if ( !isLoaded ) chgStatus |=0x800000; 
		}
	}

	/**
	 * Replaces the whole mask at once. createTlvs calls this with 0 after a successful get, which
	 * discards every pending edit flag.
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	public int getChgStatus() {
		return chgStatus;
	}

	/**
	 * Method getClone.
	 * 
	 * @return NodeRadioConfig
	 */
	public NodeRadioConfig getClone() {
		// Object.clone copies all fields, including chgStatus, and the three strings are then
		// given their own String instances. If clone throws, the error is logged and null is
		// returned, so callers must handle a null result.
		NodeRadioConfig anObj = null;

		try {
			anObj = (NodeRadioConfig) this.clone();
			if (this.wepKey != null)
				anObj.wepKey = new String (this.wepKey);
			if (this.ssid != null)
				anObj.ssid = new String (this.ssid);
			if (this.essid != null)
				anObj.essid = new String (this.essid);
		} catch (Exception e) {
			Debug.error(e);
		}

		return anObj;
	}

	/**
	 * Get value
	 *
	 * @return the value
	 */
	public byte getSetFactDef() {
		return setFactDef;
	}

	/**
	 * Set value
	 *
	 * @param setFactDef The value
	 */
	public void setSetFactDef(byte setFactDef) {
		this.setFactDef = setFactDef;
		// Stores any value, but only 1 raises 0x40000. Other values do not clear the bit, so an
		// earlier request of 1 stays pending until the mask is reset.
		if ( this.setFactDef == 1) chgStatus |=0x40000;  
	}
	/**
	 * Deletes object from database.
	 * 
	 * @param aConn
	 * @param ipAddr
	 * @throws NmsException
	 */
	public void deleteFromDb(Connection aConn, int ipAddr) throws NmsException {

		// Removes every RadioConfig row for the node's address. Any failure is logged and rethrown
		// as NmsException with the original as cause.
		try {
			PreparedStatement pstmt =
				aConn.prepareStatement("delete from RadioConfig where nodeIpAddr = ?");
			
			pstmt.setInt(1, ipAddr);
			pstmt.executeUpdate();
			pstmt.close();
		} catch (Exception ex) {
			Debug.error(ex);
			throw new NmsException (ex.getMessage(), ex);
		}
	}

	/**
	 * Inserts object into database.
	 * 
	 * @param aConn
	 * @param ipAddr
	 * @throws NmsException
	 */
	public void insertIntoDb(Connection aConn, int ipAddr) throws NmsException {
		try {
			// Starts from the plain ESSID and replaces it with the encrypted form only when
			// encryption is enabled. An encryption failure aborts the insert before anything is
			// deleted.
			String encryptedEssid = essid;
			if (essidEncryptStatus) {
				try 
				{
					encryptedEssid = RenratorUtil.getConfigEncrypter().encrypt(essid);
				} catch (StringEncrypter.EncryptionException ex) {
					NmsLogManager.getLogger().severe("TLV encryption failed");
					throw new NmsException (ex.getMessage(), ex);
				}
			}

			// Deleting first means that repeated inserts for the same nodeIpAddr replace the row
			// instead of accumulating rows.
			deleteFromDb(aConn, ipAddr);  // in case a previous was not deleted
			PreparedStatement pstmt = aConn.prepareStatement (
		        "insert into RadioConfig (" 
	        	+ "nodeIpAddr, wepFlag, wepKey"
                        + ", radioChan, essid, radioMode" 
                        + ",  rtsCtsEnableFlag, rssiThreshold, hysteresisDelta"
                        + ", radioCountryCode, extMode, essidCryptSts"
                        + ", radioRate, authType, noiseRssiThreshold, radioSilenceState"
                        + ") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			
			// The placeholder order must match the column list above. Byte fields are widened with
			// setShort, hysteresisDelta uses setInt, and essidEncryptStatus is bound as a boolean
			// to essidCryptSts. erpMode, radarAvoid, the two thresholds, setFactDef and
			// radioSilenceDuration are not stored.
			pstmt.setInt(1, ipAddr);
			pstmt.setShort(2, wepFlag);
			pstmt.setString(3, wepKey);
			pstmt.setShort(4, radioChan);
			pstmt.setString(5, encryptedEssid);
			pstmt.setShort(6, radioMode);
			pstmt.setShort(7, rtsCtsEnableFlag);
			pstmt.setInt(8, rssiThreshold);
			pstmt.setInt(9, hysteresisDelta);
			pstmt.setString(10, radioCountryCode);
			pstmt.setShort(11, extMode);
			pstmt.setBoolean(12, essidEncryptStatus);
			pstmt.setShort(13, radioRate);
			pstmt.setShort(14, authType);
			pstmt.setInt(15, noiseRssiThreshold);
			pstmt.setInt(16, radioSilenceState);

			pstmt.executeUpdate();
			pstmt.close();
		} catch (Exception ex) {
			Debug.error(ex);
			throw new NmsException (ex.getMessage(), ex);
		}
	}

	/**
	 * Updates object in database.
	 * 
	 * @param aConn
	 * @param ipAddr
	 * @throws NmsException
	 */
	public void updateDb(Connection aConn, int ipAddr) throws NmsException {
		try {
			// Encrypts the ESSID under the same rule as insertIntoDb. If encryption throws,
			// nothing is written.
			String encryptedEssid = essid;
			if (essidEncryptStatus) {
				try 
				{
					encryptedEssid = RenratorUtil.getConfigEncrypter().encrypt(essid);
				} catch (StringEncrypter.EncryptionException ex) {
					NmsLogManager.getLogger().severe("TLV encryption failed");
					throw new NmsException (ex.getMessage(), ex);
				}
			}
			
			// With an empty mask no statement is built. Bits that have no column group (0x40,
			// 0x80, 0x100, 0x200, 0x4000000) still lead to a statement, but one that updates only
			// dateTime.
			if ( chgStatus != 0 ) {
				// Numeric values are concatenated into the SQL text. String values are collected
				// in strParams in append order for the ? placeholders. Every fragment ends with a
				// comma, so the closing dateTime clause completes the list. Example: with mask
				// 0x40001 the SQL reads "wepFlag = … ,wepKey = ?, authType = …, radioCountryCode =
				// ?, dateTime = ? where nodeIpAddr = ?". The key binds to 1, the country code to
				// 2, the time to 3 and the address to 4.
				StringBuffer aUpdSql = new StringBuffer ("update RadioConfig set");
				ArrayList<String> strParams = new ArrayList<String>();
				
				if ( (chgStatus & 1) != 0 ) {
					aUpdSql.append (" wepFlag =  " + wepFlag + " ,wepKey = ?, authType = " + authType + ",");
					strParams.add(wepKey);
				}
				if ( (chgStatus & 0x8000) != 0 ) {
					aUpdSql.append (" rtsCtsEnableFlag =  " + rtsCtsEnableFlag + ",");
				}
				if ( (chgStatus & 0x10000) != 0 ) {
					aUpdSql.append (" rssiThreshold =  " + rssiThreshold + " ,hysteresisDelta = "
							+ hysteresisDelta + ",");
				}
				if ( (chgStatus & 0x1000000) != 0 ) {
					aUpdSql.append (" noiseRssiThreshold =  " + noiseRssiThreshold + ",");
				}
				if ( (chgStatus & 0x20) != 0 ) {
					aUpdSql.append (" radioMode =  " + radioMode + " ,radioChan = " 
							+ radioChan + ", essid = ?"
							+",essidCryptSts = "+essidEncryptStatus +", ");
					strParams.add(encryptedEssid);
				}
				if ( (chgStatus & 0x40000) != 0 ) {
					aUpdSql.append (" radioCountryCode =  ?,");
					strParams.add(radioCountryCode);
				}
				if ( (chgStatus & 0x400000) != 0 ) {
					aUpdSql.append (" extMode =  " + extMode + ",");
				}
				if ( (chgStatus & 0x800000) != 0 ) {
					aUpdSql.append (" radioRate =  " + radioRate + ",");
				}

				if ( (chgStatus & 0x2000000) != 0 ) {
					aUpdSql.append (" radioSilenceState =  " + radioSilenceState + ",");
				}
				aUpdSql.append (" dateTime = ? where nodeIpAddr = ?");
				PreparedStatement pstmt =
					aConn.prepareStatement(aUpdSql.toString());
		
				// String parameters take indexes from 1 in the order they were appended. The
				// timestamp and the node address always take the last two positions.
				int paramIdx = 1;
				for (String strParam : strParams) {
					pstmt.setString(paramIdx++, strParam);
				}
				// The dateTime column records the time of this write, taken from the default-zone
				// calendar.
				Timestamp aTimestamp = new Timestamp 
	                           (Calendar.getInstance().getTimeInMillis());
				pstmt.setTimestamp (paramIdx++, aTimestamp);				
				pstmt.setInt(paramIdx, ipAddr);
				
				pstmt.executeUpdate();
				pstmt.close();
			}
		} catch (Exception ex) {
			Debug.error(ex);
			throw new NmsException (ex.getMessage(), ex);
		}
	}

	/**
	 * Queries object from database.
	 * 
	 * @param aConn
	 * @param ipAddr
	 * @throws NmsException
	 */
	public void queryDb(Connection aConn, int ipAddr, int testTry)
			throws NmsException {
		// Reads every row for the node. If several rows match, the last one wins. If none match,
		// the other fields keep their values but essid becomes null, because encryptedEssid stays
		// null. chgStatus is not changed by a load.
		String encryptedEssid = null;
		try {

			PreparedStatement pstmt = aConn.prepareStatement (
                                       "select wepFlag, wepKey," 
                                    + " radioChan, " 
                                    + " essid, radioMode, "
                                    + "rtsCtsEnableFlag, rssiThreshold, "
                                    + "hysteresisDelta, radioCountryCode, " 
                                    + "extMode, essidCryptSts, radioRate, "
                                    + "authType, noiseRssiThreshold, radioSilenceState "  
                                    + "from RadioConfig where nodeIpAddr = ?", 
                                       ResultSet.TYPE_SCROLL_INSENSITIVE, 
                                       ResultSet.CONCUR_READ_ONLY);
			
			pstmt.setInt(1, ipAddr);
			ResultSet rs = pstmt.executeQuery();

			while (rs.next()) 
			{
				wepFlag = (byte) rs.getShort(1);			
				wepKey = rs.getString(2);
				radioChan = rs.getShort(3);
				encryptedEssid = rs.getString(4);
				radioMode = (byte) rs.getShort(5);				
				rtsCtsEnableFlag = (byte) rs.getShort(6);
				rssiThreshold = rs.getInt(7);
				hysteresisDelta = (byte) rs.getShort(8);
				radioCountryCode = rs.getString(9);
				extMode = (byte) rs.getShort(10);
				essidEncryptStatus = rs.getBoolean(11);
				radioRate = (byte) rs.getShort(12);	
				authType = (byte) rs.getShort(13);
				noiseRssiThreshold = rs.getInt(14);
				radioSilenceState = rs.getInt(15);
			} 
			rs.close();
			pstmt.close();

			// The ESSID is decided after the loop. It is decrypted only when the loaded
			// essidCryptSts flag is true, and a decryption failure throws NmsException.
			essid = encryptedEssid;
			if (essidEncryptStatus) {
				try {
					essid = RenratorUtil.getConfigEncrypter().decrypt(
							encryptedEssid);
				} catch (StringEncrypter.EncryptionException ex) {
					NmsLogManager.getLogger().severe("TLV decryption failed");
					throw new NmsException (ex.getMessage(), ex);
				}
			}
		} catch (Exception ex) {
			Debug.error(ex);
			throw new NmsException (ex.getMessage(), ex);
		}
	}

	public boolean createTlvs (int ipAddr, ArrayList<InsertTlvStruct> tlvList, TlvCreate tlvCreate, Connection aConn) throws NmsException{
		// k is the index of the list entry currently being filled. Each emitted TLV fills slot k,
		// increments k and appends a fresh struct, so the list always ends with one unfilled spare
		// entry.
		short numTlvs,k = 0;
		// opType: 1 = set, 0 = get
		byte opType = tlvCreate.getGs();
		try{
			// Nothing is pending, so nothing is written to the buffer and the call reports
			// success.
			if(getChgStatus() == 0){
				return true;
			}
			// header tlv
			k = 0; 
			// Slot 0 is the header. Its length is set later to the final count, which includes the
			// header itself. Example: if only 0x8000 is set, the header takes slot 0 and the
			// RTS/CTS flag takes slot 1, so numTlvs and the header length are both 2.
			tlvList.add(new InsertTlvStruct());
			tlvList.get(k).setTlvType(262144);
			tlvList.get(k).setTlvValueType((byte) 0);
			k++;
			tlvList.add(new InsertTlvStruct());
			if((getChgStatus() & 0x8000) != 0){
				if (opType == 1){
					SetLogManager.info("rts cts changed on "+ ipAddr);
				}
				tlvList.get(k).setTlvType(266240);
				tlvList.get(k).setTlvValueType((byte) 3);
				tlvList.get(k).setBTlvValue(getRtsCtsEnableFlag());
				k++;
				tlvList.add(new InsertTlvStruct());
			}
			// One change bit yields two entries: the integer RSSI threshold followed by the
			// hysteresis byte.
			if(((getChgStatus() & 0x10000) != 0) ){
				if (opType == 1){
					SetLogManager.info("rssi threshold or/and hyst delta changed on "+ ipAddr);
				}
				tlvList.get(k).setTlvType(270336);
				tlvList.get(k).setTlvValueType((byte) 1);
				tlvList.get(k).setITlvValue(getRssiThreshold());
				k++;
				tlvList.add(new InsertTlvStruct());
				tlvList.get(k).setTlvType(274432);
				tlvList.get(k).setTlvValueType((byte) 3);
				tlvList.get(k).setBTlvValue(getHysteresisDelta());
				k++;
				tlvList.add(new InsertTlvStruct());
			}
			// Radio silence TLVs are considered only when the product-id checks match and the TLV
			// version is 12 or later.
			if( (LeoNodeSysConfig.isLeoNode(tlvCreate.getSc().getOc().getTlvProdId()) &&
					          !LeoNodeSysConfig.isLeoNode900Mhz(tlvCreate.getSc().getOc().getTlvProdId()))
					|| LeoAceNodeSysConfig.isLeoAceMeshNode(tlvCreate.getSc().getOc().getTlvProdId()) || 
					 LeoAceNodeSysConfig.isLeoAceEdgeNode(tlvCreate.getSc().getOc().getTlvProdId())){
				if (tlvCreate.getSc().getOc().getTlvVersion() >= 12){
					if ((getChgStatus() & 0x2000000) != 0) {
						tlvList.get(k).setTlvType(268800);
						if (opType == 1) {
							SetLogManager.info("Radio Silence State on " + ipAddr);
							tlvList.get(k).setTlvValueType((byte) 1);
							//write the radio silence state.
							tlvList.get(k).setITlvValue(getRadioSilenceState());
						} else if (opType == 0) {
							tlvList.get(k).setTlvValueType((byte) 0);
						}						
						k++;
						tlvList.add(new InsertTlvStruct());
					}	
					// radio silence duration only for TLV version 13 and later
					if ((getChgStatus() & 0x4000000) != 0) {
						if(tlvCreate.getSc().getOc().getTlvVersion() >= 13)
						if((getRadioSilenceState()) != 0 || getRadioSilenceDuration() <= 0){
							tlvList.get(k).setTlvType(269056);
							if (opType == 1) {
								SetLogManager.info("Radio Silence Duration on " + ipAddr);
								tlvList.get(k).setTlvValueType((byte) 1);
								//write the radio silence duration.
								tlvList.get(k).setITlvValue(getRadioSilenceDuration());
							} else if (opType == 0) {
								tlvList.get(k).setTlvValueType((byte) 0);
							}						
							k++;
							tlvList.add(new InsertTlvStruct());							
						}
					}
				}
			}
			// The country code is declared with length 32, but its value is cut to at most 8
			// characters. It is always followed by the factory-default byte, and then the
			// last-set-config time held under getSc().getNmc() is zeroed.
			if((getChgStatus() & 0x40000) != 0){
				if (opType == 1){
					SetLogManager.info("country code changed on "+ ipAddr);
				}
				tlvList.get(k).setTlvType(266496);
				tlvList.get(k).setTlvValueType((byte) 4);
				tlvList.get(k).setTlvLen((short)32);
				if (getRadioCountryCode().length() <= 8)
					tlvList.get(k).setStrTlvValue(getRadioCountryCode());
				else
					tlvList.get(k).setStrTlvValue(getRadioCountryCode().substring(0, 8));
				k++;
				tlvList.add(new InsertTlvStruct());
				tlvList.get(k).setTlvType(266752);
				tlvList.get(k).setTlvValueType((byte) 3);
				tlvList.get(k).setBTlvValue(getSetFactDef());
				k++;
				tlvList.add(new InsertTlvStruct());
				tlvCreate.getSc().getNmc().setLastSetConfigTime(0L);
			}
			// The 0x20 group. On a product matching TaurusNodeSysConfig with sub-version 0,
			// channel and mode go first. Version 2 or later adds the encryption-status byte.
			// Version 1 or later sends the ESSID as value type 7 with a measured length, and older
			// versions send value type 4 with a fixed 32.
			if((getChgStatus() & 0x20) != 0){
				if (TaurusNodeSysConfig.isTaurusNode(tlvCreate.getSc().getOc().getTlvProdId())){
					if(tlvCreate.getSc().getOc().getTlvSubVersion() == 0){
						tlvList.get(k).setTlvType(263168);
						tlvList.get(k).setTlvValueType((byte) 2);
						tlvList.get(k).setSTlvValue(getRadioChan());
						k++;
						tlvList.add(new InsertTlvStruct());
						tlvList.get(k).setTlvType(263680);
						tlvList.get(k).setTlvValueType((byte) 3);
						tlvList.get(k).setBTlvValue(getRadioMode());
						k++;
						tlvList.add(new InsertTlvStruct());
				}            

				}
				if (tlvCreate.getSc().getOc().getTlvVersion() >= 2){
					tlvList.get(k).setTlvType(267776);
					tlvList.get(k).setTlvValueType((byte) 3);
					if (opType == 1){
						SetLogManager.info("essid encrypt changed on "+ ipAddr);
						tlvList.get(k).setBTlvValue(retreiveEssidEncryptStatus());
					} else if(opType == 0){
						tlvList.get(k).setTlvValueType((byte) 0);
					}
					k++;
					tlvList.add(new InsertTlvStruct());
				}
				if (tlvCreate.getSc().getOc().getTlvVersion() >= 1){
					tlvList.get(k).setTlvType(267008);
					tlvList.get(k).setTlvValueType((byte) 7);
					if (opType == 1){
						SetLogManager.info("essid changed on "+ ipAddr);
						tlvList.get(k).setTlvLen((short)32);
						int origlen = 0;
						// The length is the UTF-8 byte count, while the cut is made in characters.
						// Example: "café" has 4 characters but 5 bytes, so the TLV length is 5. An
						// ESSID longer than 32 characters is cut to 32 characters and its length
						// is fixed at 32.
						origlen = getEssid().getBytes("UTF-8").length;
						if(getEssid().length() <= 32){
							tlvList.get(k).setStrTlvValue(getEssid());
							tlvList.get(k).setTlvLen((short)origlen);
						} else {
							tlvList.get(k).setStrTlvValue(getEssid().substring(0, 32));
							tlvList.get(k).setTlvLen((short)32);
						}
					} else if(opType == 0){
						tlvList.get(k).setTlvValueType((byte) 0);
					}
					k++;
					tlvList.add(new InsertTlvStruct());
				} else {
					tlvList.get(k).setTlvType(263424);
					tlvList.get(k).setTlvValueType((byte) 4);
					if (opType == 1){
						SetLogManager.info("essid changed on "+ ipAddr);
						tlvList.get(k).setTlvLen((short)32);
						if(getEssid().length() <= 32){
							tlvList.get(k).setStrTlvValue(getEssid());
						} else {
							tlvList.get(k).setStrTlvValue(getEssid().substring(0, 32));
						}
					} else if(opType == 0){
						tlvList.get(k).setTlvValueType((byte) 0);
					}
					k++;
					tlvList.add(new InsertTlvStruct());
				}
			}
			// WEP flag first, then authType for version 2 or later. On a set, the key is included
			// only when the flag is 1. It is decrypted through getWepKeyMrm and cut to 64
			// characters. On a get, a key request entry with value type 0 is added instead.
			if((getChgStatus() & 1) != 0){
				tlvList.get(k).setTlvType(262400);
				tlvList.get(k).setTlvValueType((byte) 3);
				tlvList.get(k).setBTlvValue(getWepFlag());
				k++;
				tlvList.add(new InsertTlvStruct());
				if (tlvCreate.getSc().getOc().getTlvVersion() >= 2){
					tlvList.get(k).setTlvType(268288);
					tlvList.get(k).setTlvValueType((byte) 3);
					tlvList.get(k).setBTlvValue(getAuthType());
					k++;
					tlvList.add(new InsertTlvStruct());
				}
				if (opType == 1){
					SetLogManager.info("wep changed on "+ ipAddr);
					if(getWepFlag() == 1){
						tlvList.add(new InsertTlvStruct());
						tlvList.get(k).setTlvType(262656);
						tlvList.get(k).setTlvValueType((byte) 4);
						tlvList.get(k).setTlvLen((short)64);
						if(getWepKeyMrm().length() <= 64){
							tlvList.get(k).setStrTlvValue(getWepKeyMrm());
						} else {
							tlvList.get(k).setStrTlvValue(getWepKeyMrm().substring(0, 64));
						}
						k++;
						tlvList.add(new InsertTlvStruct());
					}
				}else if(opType == 0){
					tlvList.get(k).setTlvType(262656);
					tlvList.get(k).setTlvValueType((byte) 4);
					tlvList.get(k).setTlvValueType((byte) 0);
					k++;
					tlvList.add(new InsertTlvStruct());
				}
			}
			// The SSID is cut to 32 characters on a set. On a get, only a request entry with value
			// type 0 is added.
			if((getChgStatus() & 4) != 0){
				tlvList.get(k).setTlvType(262912);
				tlvList.get(k).setTlvValueType((byte) 4);   
				if (opType == 1){
					tlvList.get(k).setTlvLen((short)32);
					if(getSsid().length() <= 32){
						tlvList.get(k).setStrTlvValue(getSsid());
					} else {
						tlvList.get(k).setStrTlvValue(getSsid().substring(0, 32));
					}
				}else if(opType == 0){
					tlvList.get(k).setTlvValueType((byte) 0);
				}
				k++;
				tlvList.add(new InsertTlvStruct());
			}
			// The ERP, radar-avoid and two threshold entries carry the current values for both set
			// and get, with no version or product check.
			if((getChgStatus() & 0x40) != 0){
				tlvList.get(k).setTlvType(263936);
				tlvList.get(k).setTlvValueType((byte) 3);
				tlvList.get(k).setBTlvValue(getErpMode());
				k++;
				tlvList.add(new InsertTlvStruct());
			}
			if((getChgStatus() & 0x80) != 0){
				tlvList.get(k).setTlvType(264192);
				tlvList.get(k).setTlvValueType((byte) 3);
				tlvList.get(k).setBTlvValue(getRadarAvoid());
				k++;
				tlvList.add(new InsertTlvStruct());
			}
			if((getChgStatus() & 0x100) != 0){
				tlvList.get(k).setTlvType(264448);
				tlvList.get(k).setTlvValueType((byte) 1);
				tlvList.get(k).setITlvValue(getRadioFragThresh());
				k++;
				tlvList.add(new InsertTlvStruct());
			}
			if((getChgStatus() & 0x200) != 0){
				tlvList.get(k).setTlvType(264704);
				tlvList.get(k).setTlvValueType((byte) 1);
				tlvList.get(k).setITlvValue(getRtsCtsThresh());
				k++;
				tlvList.add(new InsertTlvStruct());
			}
			// The extension mode is sent only to devices reporting TLV version 1 or later.
			if(tlvCreate.getSc().getOc().getTlvVersion() >= 1){
				if((getChgStatus() & 0x400000) != 0){
					if (opType == 1){
						SetLogManager.info("ext mode changed on "+ ipAddr);
					}
					tlvList.get(k).setTlvType(267520);
					tlvList.get(k).setTlvValueType((byte) 3);
					tlvList.get(k).setBTlvValue(getExtMode());
					k++;
					tlvList.add(new InsertTlvStruct());
				}
			}
			// The radio rate requires TLV version 2 or later and the TaurusNodeSysConfig product
			// check. Both its bit and its value are taken from the NodeRadioConfig reached through
			// getMc().getNrc().
			if((tlvCreate.getSc().getOc().getTlvVersion() >= 2)){
				if((TaurusNodeSysConfig.isTaurusNode(tlvCreate.getSc().getOc().getTlvProdId()))){
					if((tlvCreate.getSc().getMc().getNrc().getChgStatus() & 0x800000) != 0){
						tlvList.get(k).setTlvType(268032);
						tlvList.get(k).setTlvValueType((byte) 3);
						tlvList.get(k).setBTlvValue(tlvCreate.getSc().getMc().getNrc().getRadioRate());
						k++;
						tlvList.add(new InsertTlvStruct());
					}                
				}
			}
			// The noise RSSI threshold needs its bit, TLV version 11 or later, a false result from
			// NmsclGuiUtils.isHotViewDCUSupport, and a product id that passes either Leo check. As
			// the last entry, it appends no spare struct.
			if(((getChgStatus() & 0x1000000) != 0) && (tlvCreate.getSc().getOc().getTlvVersion() >= 11) && (!NmsclGuiUtils.isHotViewDCUSupport())
					&& ((LeoNodeSysConfig.isLeoNode(tlvCreate.getSc().getOc().getTlvProdId())) || (LeoAceNodeSysConfig.isLeoAceNode(tlvCreate.getSc().getOc().getTlvProdId())))){
				if (opType == 1){
					SetLogManager.info("noise rssi threshold on "+ ipAddr);
				}
				tlvList.get(k).setTlvType(268544);
				tlvList.get(k).setTlvValueType((byte) 1);
				tlvList.get(k).setITlvValue(getNoiseRssiThreshold());
				k++;  
			}		         
			// numTlvs counts the header plus every filled entry. The unfilled trailing struct is
			// excluded.
			numTlvs = k;
			tlvList.get(0).setTlvLen(numTlvs);
			// TlvInsert writes numTlvs entries into the shared buffer, starting at the current
			// offset and bounded by the maximum buffer length.
			TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), 
					tlvCreate.getMaxBufLen(), tlvList, numTlvs, tlvCreate.getFirstTlv());
			if (tlvInsert.startInsert()){
				// On success the buffer offset and the message length both advance to the end of
				// what was written.
				tlvCreate.setOffset(tlvInsert.getOffsetLength());
				tlvCreate.setLength(tlvCreate.getOffset());
				if(opType == 0){
					setChgStatus(0);
				} else if(opType == 1){
					// A set also ORs 4 into the mask of the object from getSc().getMm(), and then
					// persists the flagged column groups when the database is in use.
					tlvCreate.getSc().getMm().setChgStatus(tlvCreate.getSc().getMm().getChgStatus() | 4);
					if (DbConnectionMgr.isUseDbFlag()) {
						updateDb(aConn, ipAddr);
					}
				}
				return true;
			} else {
				// On insert failure the mask is left as it was, so the same changes remain pending
				// for a later call.
				NmsLogManager.getLogger().severe("error inserting tlvs for mesh radio config "+tlvCreate.getOffset() + " numTlvs " + numTlvs);
				return false;
			}
		} catch (Exception e){
			// Any exception, including an NmsException from updateDb, is rethrown carrying only
			// its message.
			throw new NmsException (e.getMessage());
		}
	}
	public void parseTlvs (int ipAddr, ArrayList<ExtractTlvStruct> tlvList, TlvParser tlvParser, Connection aConn) 
	throws NmsException{
		int nTlv;
	
		// Index 0 is the header, so parsing starts at 1. Each entry's value is read from its own
		// buffer. Setters are called with isLoaded true, so device values never raise change bits.
		for (nTlv = 1; nTlv < tlvParser.getNumTlvs(); nTlv ++) {
			switch (tlvList.get(nTlv).getTlvType()) {
				case 262400:
					setWepFlag(tlvList.get(nTlv).getEbb().removeByte(), true);
					NmsLogManager.getLogger().fine("wep flag is "+getWepFlag());
					break;			
				case 262656:
						setWepKeyMrm(tlvList.get(nTlv).getEbb().removeCString(), true);
					break;			
				case 263424:
						setEssid (tlvList.get(nTlv).getEbb().removeCString(), true);
						NmsLogManager.getLogger().fine("essid is "+getEssid());
					break;	
				case 267008:
						// A zero-length ESSID entry is stored as an empty string without reading
						// its buffer.
						if(tlvList.get(nTlv).getTlvLen() > 0){
							setEssid (tlvList.get(nTlv).getEbb().removeString(), true);
						} else {
							setEssid("", true);
						}
						NmsLogManager.getLogger().fine("essid is "+getEssid());
					break;
				case 267776:
						// Uses the non-flagging loader, so a device-reported encryption status
						// does not trigger an update back to the device.
						loadEssidEncryptStatus(tlvList.get(nTlv).getEbb().removeByte());
						NmsLogManager.getLogger().fine("essid encryption status is " + isEssidEncryptStatus());
					break;			
				case 262912:
						setSsid (tlvList.get(nTlv).getEbb().removeCString(), true);
						NmsLogManager.getLogger().fine("ssid is "+getSsid());
					break;
				case 263168:
						setRadioChan (tlvList.get(nTlv).getEbb().removeShort(), true);
						NmsLogManager.getLogger().fine("radioChan is "+getRadioChan());
					break;			
				case 263680:
						setRadioMode (tlvList.get(nTlv).getEbb().removeByte(), true);
						NmsLogManager.getLogger().fine("radio mode is "+getRadioMode());
					break;			
				case 267264:
						// Some entry types belong to the object from getSc().getNsrc(). They are
						// routed there and persisted with it after the loop.
						tlvParser.getSc().getNsrc().setAntennaDiversity (tlvList.get(nTlv).getEbb().removeByte(), true);	
						NmsLogManager.getLogger().fine("antDiv is "+tlvParser.getSc().getNsrc().getAntennaDiversity());
					break;			
				case 264960:
					String macAddr = tlvList.get(nTlv).getEbb().removeCString();
					// Each insertion shifts the later text by one, so separators land at positions
					// 2, 5, 8, 11 and 14. Example: "001122334455" becomes "00:11:22:33:44:55".
					int i, j;
					StringBuffer tmpStr = new StringBuffer(macAddr);
					// insert ':' separators between the hex byte pairs
					for (i = 0, j = 2; i < 5; i ++, j += 3)
						tmpStr.insert(j, ':');
					tlvParser.getSc().getNsrc().setRadioMacAddr(tmpStr.toString());
					NmsLogManager.getLogger().fine("radio mac addr is "+tlvParser.getSc().getNsrc().getRadioMacAddr());
					break;			
				case 265472:
					tlvParser.getSc().getNsrc().setRadioTxPower (tlvList.get(nTlv).getEbb().removeByte(), true);
					NmsLogManager.getLogger().fine("radioTxPower is "+tlvParser.getSc().getNsrc().getRadioTxPower());
					break;			
				case 265216:
					tlvParser.getSc().getNsrc().setRadioAckTimeout (tlvList.get(nTlv).getEbb().removeInt(), true);
					NmsLogManager.getLogger().fine("radioAckTimeout is "+tlvParser.getSc().getNsrc().getRadioAckTimeout());
					break;			
				case 263936:
						setErpMode (tlvList.get(nTlv).getEbb().removeByte(), true);
						NmsLogManager.getLogger().fine("erp mode is "+getErpMode());
					break;			
				case 264192:
						setRadarAvoid (tlvList.get(nTlv).getEbb().removeByte(), true);
						NmsLogManager.getLogger().fine("radarAvoid is "+getRadarAvoid());
						break;			
				case 264448:
						setRadioFragThresh (tlvList.get(nTlv).getEbb().removeInt(), true);
						NmsLogManager.getLogger().fine("radioFragThresh is "+getRadioFragThresh());
						break;			
				case 264704:
					setRtsCtsThresh (tlvList.get(nTlv).getEbb().removeInt(), true);
					NmsLogManager.getLogger().fine("rtsCtsThresh is "+getRtsCtsThresh());
					break;			
				case 266240:
						setRtsCtsEnableFlag(tlvList.get(nTlv).getEbb().removeByte(), true);
						NmsLogManager.getLogger().fine("rtsCtsEnableFlag is "+
								getRtsCtsEnableFlag());
					break;			
				case 267520:
						setExtMode (tlvList.get(nTlv).getEbb().removeByte(), true);
						NmsLogManager.getLogger().fine("extMode is "+getExtMode());
					break;			
				case 265728:
					tlvParser.getSc().getNsrc().setSerialNum(tlvList.get(nTlv).getEbb().removeCString());
					NmsLogManager.getLogger().fine("radio ser no is "+ tlvParser.getSc().getNsrc().getSerialNum());
					break;
				case 265984:
					tlvParser.getSc().getNsrc().setType(tlvList.get(nTlv).getEbb().removeCString());
					NmsLogManager.getLogger().info("radio type is "+ tlvParser.getSc().getNsrc().getType());
					break;
				case 268032:
					setRadioRate(tlvList.get(nTlv).getEbb().removeByte(), true);
					NmsLogManager.getLogger().info("radioRate is "+ getRadioRate());
					break;
				case 268288:
					setAuthType(tlvList.get(nTlv).getEbb().removeByte(), true);
					NmsLogManager.getLogger().fine("auth type is "+ getAuthType());
					break;
				case 268544:
					setNoiseRssiThreshold(tlvList.get(nTlv).getEbb().removeInt(), true);
					NmsLogManager.getLogger().fine("noise rssi Threshold is "+ getNoiseRssiThreshold());
					break;
				case 268800:
					setRadioSilenceState(tlvList.get(nTlv).getEbb().removeInt(), true);
					NmsLogManager.getLogger().fine("Radio Silence State is "+ getRadioSilenceState());
					break;
				case 269056:
					setRadioSilenceDuration(tlvList.get(nTlv).getEbb().removeInt(), true);
					NmsLogManager.getLogger().fine("Radio Silence Duration is "+ getRadioSilenceDuration());
					break;
				case 270336:
					setRssiThreshold(tlvList.get(nTlv).getEbb().removeInt(), true);
					NmsLogManager.getLogger().fine("rssiThreshold is "+ getRssiThreshold());
					break;
				case 274432:
					setHysteresisDelta(tlvList.get(nTlv).getEbb().removeByte(), true);
					NmsLogManager.getLogger().fine("hysteresisDelta is "+ getHysteresisDelta());
					break;
				default:
					// An unknown type is only logged. Parsing continues with the next entry.
					NmsLogManager.getLogger().severe("unknown sub-type in CFG_RADIO_TLV");
			}
		}
		// After parsing, the full row is replaced for both this object and the getNsrc() object,
		// whether or not any value changed.
		if (DbConnectionMgr.isUseDbFlag()) {
			insertIntoDb(aConn, ipAddr);
			tlvParser.getSc().getNsrc().insertIntoDb(aConn, ipAddr);
		}
	}
	/**
	 * Returns the ESSID encryption status as a byte value.
	 * 
	 * @return byte value: 1 in case of essid encry enabled, 0 for essid encry disabled 
	 */
	public byte retreiveEssidEncryptStatus(){
		// Converts the boolean to the byte sent in the encryption-status TLV: 1 when enabled,
		// otherwise 0.
		byte retVal = 0;
		if(isEssidEncryptStatus()){
			retVal = 1;
		}
		return retVal;
	}
	/**
	 * Loads the ESSID encryption status from a byte value without marking it as changed. <br>
	 * 
	 * 1 sets the status to true, 0 sets it to false; any other value leaves the status unchanged.
	 */
	public void loadEssidEncryptStatus(byte byteValue){
		if(byteValue == 0){
			essidEncryptStatus = false;
		}else if(byteValue == 1){
			essidEncryptStatus = true;
		}
	}
	/**
	 * gets the ESSID encryption option status.
	 * @return the essidEncryptStatus
	 */
	public boolean isEssidEncryptStatus() {
		return essidEncryptStatus;
	}
	/** 
	 * sets the ESSID encryption option status with the boolean value passed by the argument.
	 * @param essidEncryptStatus the essidEncryptStatus to set
	 */
	public void setEssidEncryptStatus(boolean essidEncryptStatus) {
		// Has no isLoaded form. Any real change raises 0x20, which makes updateDb rewrite mode,
		// channel, ESSID and essidCryptSts together and makes createTlvs resend the whole ESSID
		// group.
		if(this.essidEncryptStatus !=essidEncryptStatus){
			this.essidEncryptStatus = essidEncryptStatus;
			chgStatus	|= 0x20;
		}
	}
	/**
	 * This returns the state of the Radio Silence.
	 * @return Radio Silence State.
	 */
	public int getRadioSilenceState() {
		return radioSilenceState;
	}
	/**
	 * sets the state of the Radio Silence.
	 * @param aRadarSilenceState Radio Silence State.
	 */
	public void setRadioSilenceState(int aRadarSilenceState) {
		setRadioSilenceState(aRadarSilenceState, false);
	}
	
	public void setRadioSilenceState(int aRadioSilenceState, boolean isLoaded) {
		// An edit of the state also flags the duration bit, so createTlvs re-evaluates the
		// duration rule that depends on this state.
		if (this.radioSilenceState != aRadioSilenceState) {
			radioSilenceState = aRadioSilenceState;
			if (!isLoaded) {
				chgStatus |= 0x2000000;
				chgStatus |= 0x4000000;
			}
		}
	}

	/**
	 * This returns the duration of the Radio Silence.
	 * @return Radio Silence duration.
	 */
	public int getRadioSilenceDuration() {
		return radioSilenceDuration;
	}
	/**
	 * sets the duration of the Radio Silence. 
	 * @param aRadarSilenceDuration Radio Silence duration.
	 */
	public void setRadioSilenceDuration(int aRadarSilenceDuration) {
		setRadioSilenceDuration(aRadarSilenceDuration, false);
	}

	public void setRadioSilenceDuration(int aRadio_silence_duration, boolean isLoaded) {
		// An edit of the duration also flags the state bit, so the state TLV is resent alongside
		// any duration TLV.
		if (radioSilenceDuration != aRadio_silence_duration) {
			radioSilenceDuration = aRadio_silence_duration;
			if (!isLoaded) {
				chgStatus |= 0x4000000;
				chgStatus |= 0x2000000;
			}
		}
	}
}
