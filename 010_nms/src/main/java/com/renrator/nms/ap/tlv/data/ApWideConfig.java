/*
 * Holds the radio-wide and node-wide settings of one access point (beacon interval, country code,
 * channel and radio mode, transmit power, SNMP, DNS, proxy ARP, antenna and cable figures) and
 * moves them between device TLV messages, a database table and other instances. Setters that take
 * a suppressChg flag record each changed setting as a bit in chgStatus. createTlvs turns the
 * flagged settings into set or get TLV entries, updateDb writes only the flagged columns, and
 * validateApWideConfig checks only the flagged settings. parseTlvs applies values reported by the
 * device without flagging them and may rewrite the whole row through insertIntoDb. createTlvs does
 * not call validateApWideConfig, so a caller that wants checks runs it first.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.ApTlvCreate;
import com.renrator.nms.ap.tlv.ApTlvCreateParseOperations;
import com.renrator.nms.ap.tlv.ApTlvInsert;
import com.renrator.nms.ap.tlv.ApTlvParser;
import com.renrator.nms.ap.tlv.ExtractTlvStruct;
import com.renrator.nms.ap.tlv.InsertTlvStruct;
import com.renrator.nms.ap.tlv.ThinApSysConfig;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.tlv.NodeSpecificRadioConfig;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.RadioModeTable;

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
import java.util.HashMap;
import java.util.Iterator;

public class ApWideConfig implements Cloneable,Serializable, ApTlvConstants,ApTlvCreateParseOperations{
	public static final int AP_MIN_ANTENNA_GAIN = 1;
	public static final int AP_MAX_ANTENNA_GAIN = 26;
	
	public static final int AP_MIN_CABLE_LOSS = 0;
	public static final int AP_MAX_CABLE_LOSS = 15;

	private int beaconInterval;
	private int countryCode;
	
	private int radioChannel;
	private byte autoChannel;
	private String frequency;
	private byte wirelessMode;
	private byte wirelessOpMode;
	private byte factoryDefault;
	private int radioRate = 0;
	private byte pure11G;
	private byte antennaUsed;
	private String transmitPower;
	/**
	 * Receives the whole TLV list in parseTlvs when its second entry carries the nmap type.
	 * getClone copies this reference, so a clone and its source share one queue.
	 */
	private NmapInfoQueue nmapInfoQueue;

	private byte snmpState;
	private String snmpRoCommunity;
	private String snmpRwCommunity;
	
	/**
	 * Bitmask of settings changed since the last send or reset: 1 beacon, 2 country, 4 radio group
	 * (channel, auto channel, auto channel number, mode, rate, pure11G), 8 frequency, 0x40 factory
	 * default, 0x200 transmit power, 0x400 antenna used, 0x800 SNMP state, 0x1000 and 0x2000 the
	 * two communities, 0x10000 extended mode, 0x40000 proxy ARP, 0x80000 DNS group, 0x100000
	 * dynamic power, 0x400000 antenna type, 0x800000 gain, 0x1000000 cable loss. Bit 0x20000 is
	 * tested in createTlvs but is set here only through setChgStatus.
	 */
	private int chgStatus;
	
	//Extended Mode
	private byte extMode;
	
	private byte proxyArpState;
	
	/**
	 * Filled only from the radio type TLV in parseTlvs or by setRadioType; it selects the result
	 * of getMinTxPower and isTrimodeAP and is neither flagged nor stored in the table.
	 */
	private int radioType;
	
	private byte dnsMode;
	private int primaryDnsIp;
	private int secondaryDnsIp;
	
	private boolean dynamicPowerControl;
	
	/**
	 * Set from the device in parseTlvs and by its setter, which has no suppressChg form and sets
	 * no chgStatus bit, so a change here is never sent back to the AP.
	 */
	private byte operDataTxPower;
	/**
	 * Shares chgStatus bit 4 with the rest of the radio group. parseTlvs also copies the value it
	 * receives into radioChannel.
	 */
	private int autoChannelNo;
	private byte antennaType;
	private byte antennaGain;
	
	private byte cableLoss;
	
	public static final int MIN_TRANSMISSION_POWER = 0;
	/**
	 * Inclusive bounds used by validateBeaconInterval, for example 25 and 500 pass and 24 and 501
	 * fail.
	 */
	public static final int MIN_BEACON_INTERVAL = 25;
	public static final int MAX_BEACON_INTERVAL = 500;
	/**
	 * Values for dnsMode. The constructor starts with the static value 0.
	 */
	public static final byte DNS_MODE_DYNAMIC = 1;
	public static final byte DNS_MODE_STATIC = 0;
	
	
	/**
	 * Starts with beacon 100, channel 6, wireless mode 2 and an empty transmit power string.
	 * frequency and both SNMP communities stay null until set, and the validators and createTlvs
	 * read them.
	 */
	public ApWideConfig() {
		beaconInterval = 100;
		countryCode = 0;
		radioChannel = 6;
		autoChannel = 0;
		wirelessMode = 2;
		pure11G = 0;
		transmitPower = "";
		nmapInfoQueue = new NmapInfoQueue();
		extMode = 0;
		primaryDnsIp = 0;
		secondaryDnsIp = 0;
		dnsMode = 0;
		//need to mark chgStatus variable transient for bean transfer
		try{
			// Introspector caches BeanInfo per class, so marking the descriptor here affects later
			// introspection of this class, such as by java.beans encoders that skip properties
			// whose "transient" attribute is TRUE.
			BeanInfo bi =  Introspector.getBeanInfo(this.getClass());
			PropertyDescriptor pd[] = bi.getPropertyDescriptors();
			for(int i=0;i<pd.length;i++){
				   if(pd[i].getName().equals("chgStatus")){
					   pd[i].setValue("transient",Boolean.TRUE);
				   }
			   }
		}catch(IntrospectionException ie){
			// A failure to introspect is only printed; the object is still fully constructed with
			// its defaults.
			ie.printStackTrace();
		}
	}

	public int getBeaconInterval() {
		return beaconInterval;
	}

	/**
	 * Compares with the current value first, so setting an equal value leaves chgStatus alone.
	 * Passing suppressChg true stores a new value without flagging it; parseTlvs does this for
	 * values that came from the device. The same pattern holds for every two-argument setter here
	 * unless noted.
	 */
	public void setBeaconInterval(int beaconInterval,boolean suppressChg) {
		if(this.beaconInterval !=  beaconInterval) {
			this.beaconInterval = beaconInterval;
			if(!suppressChg) {
				chgStatus = chgStatus | 1;
			}
		}
	}

	/**
	 * One-argument form always flags a real change, which is what user edits and copyApWideConfig
	 * rely on.
	 */
	public void setBeaconInterval(int beaconInterval) {
		setBeaconInterval(beaconInterval, false);
	}
	/**
	 * Range check on the stored field, so the value must be set before validateApWideConfig runs.
	 */
	private boolean validateBeaconInterval() {
		if(beaconInterval >=  MIN_BEACON_INTERVAL && beaconInterval <= MAX_BEACON_INTERVAL) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Null fails; otherwise up to 31 characters pass, matching the 31-character cut createTlvs
	 * applies to longer community strings.
	 */
	private boolean validateRoCommunity(){
		if(snmpRoCommunity== null) {
			return false;
		}
		else if(snmpRoCommunity.length()<32) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Same rule as the read-only community: non-null and shorter than 32 characters.
	 */
	private boolean validateRwCommunity(){
		if(snmpRwCommunity == null) {
			return false;
		}
		else if(snmpRwCommunity.length()<32) {
			return true;
		} else {
			return false;
		}
	}
	public int getRadioChannel() {
		return radioChannel;
	}

	/**
	 * Uses bit 4, which is shared by the whole radio group, so changing only the channel still
	 * makes createTlvs send mode, channel, rate and auto channel together.
	 */
	public void setRadioChannel(int radioChannel,boolean suppressChg) {
		if(this.radioChannel != radioChannel ) {
			this.radioChannel = radioChannel;
			if(!suppressChg) {
				chgStatus = chgStatus | 4;
			}
		}
	}

	public void setRadioChannel(int radioChannel) {
		setRadioChannel(radioChannel, false);
	}
	private boolean validateRadioChannel() {
		//TODO implement channel validations
		return true;
	}

	public int getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(int countryCode, boolean suppressChg) {
		if(this.countryCode !=  countryCode) {
			this.countryCode = countryCode;
			if(!suppressChg) {
				chgStatus = chgStatus | 2;
			}
		}
	}

	public void setCountryCode(int countryCode) {
		setCountryCode(countryCode, false);
	}
	private boolean validateCountryCode() {
		//TODO implement country code validations
		return true;
	}

	public byte getAutoChannel() {
		return autoChannel;
	}

	/**
	 * Also flags bit 4, so it is sent and stored together with the other radio group fields.
	 */
	public void setAutoChannel(byte autoChannel,boolean suppressChg) {
		if(this.autoChannel !=  autoChannel) {
			this.autoChannel = autoChannel;
			if(!suppressChg) {
				chgStatus = chgStatus | 4;
			}
		}
	}

	public void setAutoChannel(byte autoChannel) {
		setAutoChannel(autoChannel, false);
	}

	public int getAutoChannelNo() {
		return autoChannelNo;
	}

	/**
	 * Flags bit 4 like the other radio group fields; this value is read back from the device with
	 * its own TLV in the get path.
	 */
	public void setAutoChannelNo(int autoChannelNo, boolean suppressChg) {
		if(this.autoChannelNo != autoChannelNo){
			this.autoChannelNo = autoChannelNo;
			if(!suppressChg) {
				chgStatus = chgStatus | 4;
			}
		}
	}

	public void setAutoChannelNo(int autoChannelNo) {
		setAutoChannelNo(autoChannelNo, false);
	}
	
	public String getFrequency() {
		return frequency;
	}

	/**
	 * A null current value counts as a change even when the new value is also null; otherwise
	 * String.equals decides. Bit 8 is the only flag that makes createTlvs send the frequency.
	 */
	public void setFrequency(String frequency,boolean suppressChg) {
		if(this.frequency == null) {
			this.frequency = frequency;
			if(!suppressChg) {
				chgStatus = chgStatus | 8;
			}
		}
		else if(!this.frequency.equals(frequency)) {
			this.frequency = frequency;
			if(!suppressChg) {
				chgStatus = chgStatus | 8;
			}
		}
	}

	public void setFrequency(String frequency) {
		setFrequency(frequency, false);
	}
	private boolean validateFrequency( ) {
		//TODO implement frequency validation?
		return true;
	}
	
	public byte getWirelessMode() {
		return wirelessMode;
	}

	public void setWirelessMode(byte wirelessMode,boolean suppressChg) {
		if(this.wirelessMode !=  wirelessMode) {
			this.wirelessMode = wirelessMode;
			if(!suppressChg) {
				chgStatus = chgStatus | 4;
			}
		}
	}

	public void setWirelessMode(byte wirelessMode) {
		setWirelessMode(wirelessMode, false);
	}
	/**
	 * Rejects the current mode whenever pure11G is 1, whatever mode is set.
	 */
	private boolean validateWirelessMode() {
		if(getPure11G() == 1) {
			return false;
		}
		return true;
	}
	/**
	 * Pure 11G is refused when wirelessMode is 0 or 1.
	 */
	private boolean validatePure11g() {
		if(wirelessMode == 0 ||
		   wirelessMode== 1) {
				return false;
		}
		return true;
	}
	/**
	 * Reports turbo for modes 3, 5 and 6 only; mode 4 gives false here.
	 */
	public boolean validateTurboMode() {
		boolean turboMode = false;
		if (wirelessMode == 3
				|| wirelessMode == 5
				|| wirelessMode == 6) {
			turboMode = true;

		}
		return turboMode;
	}
	/**
	 * Replaces the whole mask. Passing 0 drops all pending changes; createTlvs does this itself
	 * after a get is queued.
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	public int getChgStatus() {
		return chgStatus;
	}
	
	public byte getFactoryDefault() {
		return factoryDefault;
	}

	/**
	 * Bit 0x40; createTlvs sends the byte as given, and getApWideConfigString and the database row
	 * do not include it.
	 */
	public void setFactoryDefault(byte factoryDefault,boolean suppressChg) {
		if(this.factoryDefault !=  factoryDefault) {
			this.factoryDefault = factoryDefault;
			if(!suppressChg) {
				chgStatus = chgStatus | 0x40;
			}
		}
	}

	public void setFactoryDefault(byte factoryDefault) {
		setFactoryDefault(factoryDefault, false);
	}
	
	public int getRadioRate() {
		return radioRate;
	}

	public void setRadioRate(int radioRate,boolean suppressChg) {
		if(this.radioRate !=  radioRate) {
			this.radioRate = radioRate;
			if(!suppressChg) {
				chgStatus = chgStatus | 4;
			}
		}
	}

	public void setRadioRate(int radioRate) {
		setRadioRate(radioRate, false);
	}
	
	public byte getAntennaUsed() {
		return antennaUsed;
	}

	public void setAntennaUsed(byte antennaUsed,boolean suppressChg) {
		if(this.antennaUsed !=  antennaUsed) {
			this.antennaUsed = antennaUsed;
			if(!suppressChg) {
				chgStatus = chgStatus | 0x400;
			}
		}
	}

	public void setAntennaUsed(byte antennaUsed) {
		setAntennaUsed(antennaUsed, false);
	}
	
	public byte getPure11G() {
		return pure11G;
	}

	public void setPure11G(byte pure11G,boolean suppressChg) {
		if(this.pure11G !=  pure11G) {
			this.pure11G = pure11G;
			if(!suppressChg) {
				chgStatus = chgStatus | 4;
			}
		}
	}

	public void setPure11G(byte pure11g) {
		setPure11G(pure11g, false);
	}

	public String getTransmitPower() {
		return transmitPower;
	}

	/**
	 * Same null-then-equals comparison as setFrequency, using bit 0x200. The value is a string and
	 * is parsed as an integer only in validateApWideConfig.
	 */
	public void setTransmitPower(String transmitPower, boolean suppressChg) {
		if(this.transmitPower == null) {
			this.transmitPower = transmitPower;
			if(!suppressChg) {
				chgStatus = chgStatus | 0x200;
			}
		}
		else if(!this.transmitPower.equals(transmitPower)) {
			this.transmitPower = transmitPower;
			if(!suppressChg) {
				chgStatus = chgStatus | 0x200;
			}
		}
	}

	public void setTransmitPower(String transmitPower) {
		setTransmitPower(transmitPower, false);
	}
	
	public byte getSnmpState() {
		return snmpState;
	}
	
	public void setSnmpState(byte snmpState) {
		setSnmpState(snmpState, false);
	}

	public void setSnmpState(byte snmpState,boolean suppressChg) {
		if(this.snmpState !=  snmpState) {
			this.snmpState = snmpState;
			if(!suppressChg) {
				chgStatus = chgStatus | 0x800;
			}
		}
	}
	
	public String getSnmpRoCommunity() {
		return snmpRoCommunity;
	}
	public void setSnmpRoCommunity(String snmpRoCommunity ) {
		setSnmpRoCommunity(snmpRoCommunity, false);
	}
	/**
	 * Flags bit 0x1000 when the old value is null or differs, so assigning null over null still
	 * flags it.
	 */
	public void setSnmpRoCommunity(String snmpRoCommunity ,boolean suppressChg) {
		if(this.snmpRoCommunity == null || !this.snmpRoCommunity.equals(snmpRoCommunity)) {
			this.snmpRoCommunity = snmpRoCommunity;
			if(!suppressChg) {
				chgStatus = chgStatus | 0x1000;
			}
		}
	}
	
	public String getSnmpRwCommunity() {
		return snmpRwCommunity;
	}
	
	public void setSnmpRwCommunity(String snmpRwCommunity ) {
		setSnmpRwCommunity(snmpRwCommunity, false);
	}
	
	public void setSnmpRwCommunity(String snmpRwCommunity ,boolean suppressChg) {
		// Flags bit 0x2000 when the old value is null or differs, so assigning null over null
		// still flags it.
		if(this.snmpRwCommunity == null || !this.snmpRwCommunity.equals(snmpRwCommunity)) {
			this.snmpRwCommunity = snmpRwCommunity;
			if(!suppressChg) {
				chgStatus = chgStatus | 0x2000;
			}
		}
	}

	
	public void setDynamicPowerControl(boolean dynamicPowerControl){
		setDynamicPowerControl(dynamicPowerControl, false);
	}
	
	/**
	 * Stores and flags without comparing, so every call with suppressChg false sets bit 0x100000
	 * even if the state is unchanged.
	 */
	public void setDynamicPowerControl(boolean dynamicPowerControl, boolean suppressChg) {
		this.dynamicPowerControl = dynamicPowerControl;
		if(!suppressChg) {
			chgStatus = chgStatus | 0x100000;
		}
	}
	
	public boolean getDynamicPowerControl(){
		return this.dynamicPowerControl;
	}
	
	public byte getOperatingDataTxPower() {
		return operDataTxPower;
	}
	/**
	 * Writes the field directly and sets no chgStatus bit, so the value is only stored or shown.
	 */
	public void setOperatingDataTxPower(byte operatingDataTxPower) {
		this.operDataTxPower = operatingDataTxPower;
	}
	/**
	 * Joins the values with ':' and leaves a trailing ':'. Null strings print as "null", and
	 * frequency and factoryDefault are not included. With the constructor defaults and nothing
	 * else set the text starts "100:0:6:0:2:0:0:0:0::".
	 */
	public String getApWideConfigString() {
		StringBuffer sb = new StringBuffer();
		sb.append(beaconInterval);
		sb.append(":");
		sb.append(countryCode);
		sb.append(":");
		sb.append(radioChannel);
		sb.append(":");
		sb.append(autoChannel);
		sb.append(":");
		sb.append(wirelessMode);
		sb.append(":");
		sb.append(wirelessOpMode);
		sb.append(":");
		sb.append(radioRate);
		sb.append(":");
		sb.append(pure11G);
		sb.append(":");
		sb.append(antennaUsed);
		sb.append(":");
		sb.append(transmitPower);
		sb.append(":");
		sb.append(snmpState);
		sb.append(":");
		sb.append(snmpRoCommunity );
		sb.append(":");
		sb.append(snmpRwCommunity );
		sb.append(":");
		sb.append(extMode);
		sb.append(":");
		sb.append(proxyArpState);
		sb.append(":");
		sb.append(primaryDnsIp);
		sb.append(":");
		sb.append(secondaryDnsIp);
		sb.append(":");
		sb.append(dnsMode);
		sb.append(":");
		sb.append(antennaType);
		sb.append(":");
		sb.append(antennaGain);
		sb.append(":");
		sb.append(cableLoss);
		sb.append(":");
		return sb.toString();
	}
	
	
	/**
	 * Appends the TLV entries for this object to iTS and writes them into the buffer held by
	 * apTlvCr. For a set, each flagged field goes with its value; for a get, each flagged field
	 * goes with value type 0 and no value. Returns false when the buffer insert fails, true
	 * otherwise, including when nothing is flagged or the command is neither set nor get. Any
	 * exception is logged and rethrown as ApException.
	 */
	public boolean createTlvs(int apSerialInt,ArrayList<InsertTlvStruct> iTS, ApTlvCreate apTlvCr,Connection cn) throws ApException {
		short tlvId = 0;
		// Command byte taken from the creator: 1 builds the set list with values, 0 builds the get
		// list, and any other value appends nothing.
		byte command = apTlvCr.getGs();
		//generate tlv structures
		try {
			if(command == 1) {
				// With no bits set nothing is appended, so nothing is sent and no offset changes.
				if(getChgStatus() != 0) {
					// Entry 0 is a header whose length is filled in at the end with the entry
					// count. The list grows one step ahead: after each entry is filled, tlvId
					// moves on and a fresh struct is added, so get(tlvId) always has a slot to
					// fill.
					tlvId = 0;
					iTS.add(new InsertTlvStruct());
					iTS.get(tlvId).setTlvType(7471104);
					iTS.get(tlvId).setTlvValueType((byte)0);
					tlvId++;
					iTS.add(new InsertTlvStruct());
					// Example with chgStatus 0x3: entry 1 is the country code, entry 2 is the
					// beacon interval, tlvId ends at 3, and the header length becomes 3.
					if((getChgStatus() & 2) != 0) {
						iTS.get(tlvId).setTlvType(7471616);
						iTS.get(tlvId).setTlvValueType((byte)1);
						iTS.get(tlvId).setITlvValue(getCountryCode());
						tlvId++;
						iTS.add(new InsertTlvStruct());
					}
					if((getChgStatus() & 8) != 0) {
						iTS.get(tlvId).setTlvType(7472128);
						iTS.get(tlvId).setTlvValueType((byte)4);
						iTS.get(tlvId).setTlvLen((short)32);
						// The frequency length field is fixed at 32 and the text is cut to its
						// first 32 characters, for example a 40-character string keeps characters
						// 0 to 31. A null frequency throws here, and the catch turns that into
						// ApException.
						if(getFrequency().length()<=32) {
							iTS.get(tlvId).setStrTlvValue(getFrequency());
						}
						else {
							iTS.get(tlvId).setStrTlvValue(getFrequency().substring(0,32));
						}
						tlvId++;
						iTS.add(new InsertTlvStruct());
					}
					// One bit sends four entries in this order: wireless mode (byte), channel
					// (int), radio rate (int), auto channel (byte).
					if((getChgStatus() & 4) != 0) {	
						iTS.add(new InsertTlvStruct());
						iTS.get(tlvId).setTlvType(7472896);
						iTS.get(tlvId).setTlvValueType((byte)3);
						iTS.get(tlvId).setBTlvValue(getWirelessMode());
						tlvId++;
						iTS.get(tlvId).setTlvType(7471872);
						iTS.get(tlvId).setTlvValueType((byte)1);
						iTS.get(tlvId).setITlvValue(getRadioChannel());
						tlvId++;
						iTS.add(new InsertTlvStruct());
						iTS.get(tlvId).setTlvType(7475456);
						iTS.get(tlvId).setTlvValueType((byte)1);
						iTS.get(tlvId).setITlvValue(getRadioRate());
						tlvId++;
						iTS.add(new InsertTlvStruct());
						iTS.get(tlvId).setTlvType(7472640);
						iTS.get(tlvId).setTlvValueType((byte)3);
						iTS.get(tlvId).setBTlvValue(getAutoChannel());
						tlvId++;
						iTS.add(new InsertTlvStruct());
					}
					if((getChgStatus() & 1) != 0) {
						iTS.get(tlvId).setTlvType(7471360);
						iTS.get(tlvId).setTlvValueType((byte)1);
						iTS.get(tlvId).setITlvValue(getBeaconInterval());
						tlvId++;
						iTS.add(new InsertTlvStruct());
					}
					if((getChgStatus() & 0x400) != 0) {
						iTS.get(tlvId).setTlvType(7475712);
						iTS.get(tlvId).setTlvValueType((byte)3);
						iTS.get(tlvId).setBTlvValue(getAntennaUsed());
						tlvId++;
						iTS.add(new InsertTlvStruct());
					}
					if((getChgStatus() & 0x40) != 0) {
						iTS.get(tlvId).setTlvType(7473152);
						iTS.get(tlvId).setTlvValueType((byte)3);
						iTS.get(tlvId).setBTlvValue(getFactoryDefault());
						tlvId++;
						iTS.add(new InsertTlvStruct());
					}
					// The length defaults to 5 for values longer than 5, which are cut to 5
					// characters. Shorter values use their own length, for example "17" gives
					// length 2 and "123456" gives "12345" with length 5.
					if((getChgStatus() & 0x200) != 0) {
						iTS.get(tlvId).setTlvType(7473664);
						iTS.get(tlvId).setTlvValueType((byte)4);
						iTS.get(tlvId).setTlvLen((short)5);
						if(getTransmitPower().length()<=5) {
							iTS.get(tlvId).setTlvLen((short)getTransmitPower().length());
							iTS.get(tlvId).setStrTlvValue(getTransmitPower());
						}
						else {
							iTS.get(tlvId).setStrTlvValue(getTransmitPower().substring(0,5));
						}
						tlvId++;
						iTS.add(new InsertTlvStruct());
					}
					//Since 2nd tlv version this tlv onwards
					if(apTlvCr.getApSc().getApMc().getTlvVersion() >= 2) {
						if((getChgStatus() & 0x800) != 0) {
							iTS.get(tlvId).setTlvType(7475968);
							iTS.get(tlvId).setTlvValueType((byte)3);
							iTS.get(tlvId).setBTlvValue(getSnmpState());
							tlvId++;
							iTS.add(new InsertTlvStruct());
						}
						// The length is the full string length, and strings of 32 or more
						// characters are cut to their first 31 characters, which
						// validateRoCommunity and validateRwCommunity would already have refused.
						if((getChgStatus() & 0x1000) != 0) {
							iTS.get(tlvId).setTlvType(7476224);
							iTS.get(tlvId).setTlvValueType((byte)4);
							iTS.get(tlvId).setTlvLen((short)getSnmpRoCommunity().length());
							if(getSnmpRoCommunity().length()<32) {
								iTS.get(tlvId).setStrTlvValue(getSnmpRoCommunity());
							}
							else {
								iTS.get(tlvId).setStrTlvValue(getSnmpRoCommunity().substring(0,31));
							}
							tlvId++;
							iTS.add(new InsertTlvStruct());
						}
						if((getChgStatus() & 0x2000) != 0) {
							iTS.get(tlvId).setTlvType(7476480);
							iTS.get(tlvId).setTlvValueType((byte)4);
							iTS.get(tlvId).setTlvLen((short)getSnmpRwCommunity().length());
							if(getSnmpRwCommunity().length()<32) {
								iTS.get(tlvId).setStrTlvValue(getSnmpRwCommunity());
							}
							else {
								iTS.get(tlvId).setStrTlvValue(getSnmpRwCommunity().substring(0,31));
							}
							tlvId++;
							iTS.add(new InsertTlvStruct());
						}				
					}//get tlv version >= 2
					
					//Since 3rd tlv version this tlv onwards
					if(apTlvCr.getApSc().getApMc().getTlvVersion() >= 3) {
						if((getChgStatus() & 0x10000) != 0) {
							iTS.get(tlvId).setTlvType(7476736);
							iTS.get(tlvId).setTlvValueType((byte)3);
							iTS.get(tlvId).setBTlvValue(getExtMode());
							tlvId++;
							iTS.add(new InsertTlvStruct());
						}
					}
					
					//Since 5th tlv version this tlv onwards --- proxy arp info
					if(apTlvCr.getApSc().getApMc().getTlvVersion() >= 5) {
						if((getChgStatus() & 0x40000) != 0) {
							iTS.get(tlvId).setTlvType(7477248);
							iTS.get(tlvId).setTlvValueType((byte)3);
							iTS.get(tlvId).setBTlvValue(getProxyArpState());
							tlvId++;
							iTS.add(new InsertTlvStruct());
						}
					
					if((getChgStatus() & 0x80000) != 0) {
						iTS.get(tlvId).setTlvType(7477504);
						iTS.get(tlvId).setTlvValueType((byte)1);
						iTS.get(tlvId).setITlvValue(getPrimaryDnsIp());
						tlvId++;
						iTS.add(new InsertTlvStruct());
						iTS.get(tlvId).setTlvType(7477760);
						iTS.get(tlvId).setTlvValueType((byte)1);
						iTS.get(tlvId).setITlvValue(getSecondaryDnsIp());
						tlvId++;
						iTS.add(new InsertTlvStruct());
						iTS.get(tlvId).setTlvType(7478016);
						iTS.get(tlvId).setTlvValueType((byte)3);
						iTS.get(tlvId).setBTlvValue(getDnsMode());
						tlvId++;
						iTS.add(new InsertTlvStruct());
					}
					}
					
					// Dynamic power control needs version 6 or higher and is sent as 1 for true, 0
					// for false.
					if((getChgStatus() & 0x100000) != 0) {
					if(apTlvCr.getApSc().getApMc().getTlvVersion() >= 6){
						iTS.get(tlvId).setTlvType(7478272);
						iTS.get(tlvId).setTlvValueType((byte)3);
						byte state = 0;
						if(getDynamicPowerControl()) {
							state = 1;
						}
						iTS.get(tlvId).setBTlvValue(state);
						tlvId++;
						iTS.add(new InsertTlvStruct());
					}
					}
					
					//Change / insertion Antenna type
					if((getChgStatus() & 0x400000) != 0) {
						iTS.get(tlvId).setTlvType(7479040);
						iTS.get(tlvId).setTlvValueType((byte)3);
						iTS.get(tlvId).setBTlvValue(antennaType);
						tlvId++;
						iTS.add(new InsertTlvStruct());
					}
					
					//Change / insertion Antenna Gain
					if((getChgStatus() & 0x800000) != 0) {
						iTS.get(tlvId).setTlvType(7479296);
						iTS.get(tlvId).setTlvValueType((byte)3);
						iTS.get(tlvId).setBTlvValue(antennaGain);
						tlvId++;
						iTS.add(new InsertTlvStruct());
					}
					
					//Change / insertion Cable Loss
					if((getChgStatus() & 0x1000000) != 0) {
						iTS.get(tlvId).setTlvType(7479552);
						iTS.get(tlvId).setTlvValueType((byte)3);
						iTS.get(tlvId).setBTlvValue(cableLoss);
						tlvId++;
						iTS.add(new InsertTlvStruct());
					}
					
					
					// tlvId now counts the header plus every filled entry. The trailing unfilled
					// struct is not counted and is not passed on, because ApTlvInsert receives
					// tlvId as the number of entries.
					iTS.get(0).setTlvLen(tlvId);

					// Writes the entries into the creator's buffer starting at its current offset
					// and within its maximum length.
					ApTlvInsert tlvInsert = new ApTlvInsert(apTlvCr.getBb(),apTlvCr.getOffset(),apTlvCr.getMaxBufLen(),iTS,tlvId,apTlvCr.getFirstTlv());
					if(tlvInsert.startInsert()) {
						// The new offset becomes both the write position for the next writer and
						// the message length.
						apTlvCr.setOffset(tlvInsert.getOffsetLength());
						apTlvCr.setLength(apTlvCr.getOffset());
						// Flags bit 1 in the chgStatus of the object returned by getApMm on the
						// same system config, presumably so that a later step knows something was
						// queued; this object's own chgStatus is kept so updateDb below can use
						// it.
						apTlvCr.getApSc().getApMm().setChgStatus(apTlvCr.getApSc().getApMm().getChgStatus() | 1);
					} else {
						ApLogManager.severe("error inserting tlvs for apWc config " +
								  apTlvCr.getOffset() + " numTlvs " + tlvId);
						return false;
					}
					// With the database in use, only the flagged columns are updated; chgStatus is
					// not cleared in the set path.
					if(DbConnectionMgr.isUseDbFlag()){
						updateDb(cn, apSerialInt);
					}
				}
			} else {
				//TLV get command
				if(command == 0) {
					// The get path uses the same list-building rules but asks for values: each
					// entry has value type 0 and no payload. It does not ask for dynamic power
					// control or antenna type, and its order differs from the set path.
					if(getChgStatus() != 0) {
						tlvId =0 ;
						iTS.add(new InsertTlvStruct());
						iTS.get(tlvId).setTlvType(7471104);
						iTS.get(tlvId).setTlvValueType((byte)0);
						tlvId++;
						iTS.add(new InsertTlvStruct());						
						if((getChgStatus() & 1) != 0) {
							iTS.get(tlvId).setTlvType(7471360);
							iTS.get(tlvId).setTlvValueType((byte)0);
							tlvId++;
							iTS.add(new InsertTlvStruct());
						}
						if((getChgStatus() & 2) != 0) {
							iTS.get(tlvId).setTlvType(7471616);
							iTS.get(tlvId).setTlvValueType((byte)0);
							tlvId++;
							iTS.add(new InsertTlvStruct());
						}
						// Bit 4 asks for channel, auto channel, wireless mode, radio rate and the
						// auto channel number; the device's reply for that last one also updates
						// radioChannel in parseTlvs.
						if((getChgStatus() & 4) != 0) {
							iTS.get(tlvId).setTlvType(7471872);
							iTS.get(tlvId).setTlvValueType((byte)0);
							tlvId++;
							iTS.add(new InsertTlvStruct());
							iTS.get(tlvId).setTlvType(7472640);
							iTS.get(tlvId).setTlvValueType((byte)0);
							tlvId++;
							iTS.add(new InsertTlvStruct());
							iTS.get(tlvId).setTlvType(7472896);
							iTS.get(tlvId).setTlvValueType((byte)0);
							tlvId++;
							iTS.add(new InsertTlvStruct());
							iTS.get(tlvId).setTlvType(7475456);
							iTS.get(tlvId).setTlvValueType((byte)0);
							tlvId++;
							iTS.add(new InsertTlvStruct());
							iTS.get(tlvId).setTlvType(7478784);
							iTS.get(tlvId).setTlvValueType((byte)0);
							tlvId++;
							iTS.add(new InsertTlvStruct());
						}
						if((getChgStatus() & 8) != 0) {
							iTS.get(tlvId).setTlvType(7472128);
							iTS.get(tlvId).setTlvValueType((byte)0);
							tlvId++;
							iTS.add(new InsertTlvStruct());
						}
						if((getChgStatus() & 0x400) != 0) {
							iTS.get(tlvId).setTlvType(7475712);
							iTS.get(tlvId).setTlvValueType((byte)0);
							tlvId++;
							iTS.add(new InsertTlvStruct());
						}
						if((getChgStatus() & 0x40) != 0) {
							iTS.get(tlvId).setTlvType(7473152);
							iTS.get(tlvId).setTlvValueType((byte)0);
							tlvId++;
							iTS.add(new InsertTlvStruct());
						}
						if((getChgStatus() & 0x200) != 0) {
							iTS.get(tlvId).setTlvType(7473664);
							iTS.get(tlvId).setTlvValueType((byte)0);
							tlvId++;
							iTS.add(new InsertTlvStruct());
						}
						//Since 2nd tlv version this tlv onwards
						if(apTlvCr.getApSc().getApMc().getTlvVersion() >= 2) {
							if((getChgStatus() & 0x800) != 0) {
								iTS.get(tlvId).setTlvType(7475968);
								iTS.get(tlvId).setTlvValueType((byte)0);
								tlvId++;
								iTS.add(new InsertTlvStruct());
							}
							if((getChgStatus() & 0x1000) != 0) {
								iTS.get(tlvId).setTlvType(7476224);
								iTS.get(tlvId).setTlvValueType((byte)0);
								tlvId++;
								iTS.add(new InsertTlvStruct());
							}
							if((getChgStatus() & 0x2000) != 0) {
								iTS.get(tlvId).setTlvType(7476480);
								iTS.get(tlvId).setTlvValueType((byte)0);
								tlvId++;
								iTS.add(new InsertTlvStruct());
							}				
						}//get tlv version >= 2
						
						
						//Since 3rd tlv version this tlv onwards
						if(apTlvCr.getApSc().getApMc().getTlvVersion() >= 3) {
							if((getChgStatus() & 0x10000) != 0) {
								iTS.get(tlvId).setTlvType(7476736);
								iTS.get(tlvId).setTlvValueType((byte)0);
								tlvId++;
								iTS.add(new InsertTlvStruct());
							}
						}//get tlv version >= 3
						
						//Since 5th tlv version this tlv onwards
						if(apTlvCr.getApSc().getApMc().getTlvVersion() >= 5) {
							if((getChgStatus() & 0x40000) != 0) {
								iTS.get(tlvId).setTlvType(7477248);
								iTS.get(tlvId).setTlvValueType((byte)0);
								tlvId++;
								iTS.add(new InsertTlvStruct());
							}
						}//get tlv version >= 5
						
						
						//Radio type
						if(apTlvCr.getApSc().getApMc().getTlvVersion() >= 3) {
							if((getChgStatus() & 0x20000) != 0) {
								iTS.get(tlvId).setTlvType(7476992);
								iTS.get(tlvId).setTlvValueType((byte)0);
								tlvId++;
								iTS.add(new InsertTlvStruct());
							}
						}//get tlv version >= 3
						
						//DNS info
						if(apTlvCr.getApSc().getApMc().getTlvVersion() >= 5) {
							if((getChgStatus() & 0x80000) != 0) {
								iTS.get(tlvId).setTlvType(7477504);
								iTS.get(tlvId).setTlvValueType((byte)0);
								tlvId++;
								iTS.add(new InsertTlvStruct());
								iTS.get(tlvId).setTlvType(7477760);
								iTS.get(tlvId).setTlvValueType((byte)0);
								tlvId++;
								iTS.add(new InsertTlvStruct());
								iTS.get(tlvId).setTlvType(7478016);
								iTS.get(tlvId).setTlvValueType((byte)0);
								tlvId++;
								iTS.add(new InsertTlvStruct());
							}
						}//get tlv version >= 5
					
					//Get Antenna Gain
					if((getChgStatus() & 0x800000) != 0) {
						iTS.get(tlvId).setTlvType(7479296);
						iTS.get(tlvId).setTlvValueType((byte)0);
						tlvId++;
						iTS.add(new InsertTlvStruct());
					}
					
					//Get Cable Loss
					if((getChgStatus() & 0x1000000) != 0) {
						iTS.get(tlvId).setTlvType(7479552);
						iTS.get(tlvId).setTlvValueType((byte)0);
						tlvId++;
						iTS.add(new InsertTlvStruct());
					}
						iTS.get(0).setTlvLen(tlvId);

						ApTlvInsert tlvInsert = new ApTlvInsert(apTlvCr.getBb(),apTlvCr.getOffset(),apTlvCr.getMaxBufLen(),iTS,tlvId,apTlvCr.getFirstTlv());
						if(tlvInsert.startInsert()) {
							apTlvCr.setOffset(tlvInsert.getOffsetLength());
							apTlvCr.setLength(apTlvCr.getOffset());
							// After a get is queued, every pending flag is dropped, so a following
							// set sends nothing until fields change again.
							setChgStatus(0);
						} else {
							ApLogManager.severe("error inserting tlvs for apSc config " +
									apTlvCr.getOffset() + " numTlvs " + tlvId);
							return false;
						}
					}//if(getChgStatus() != 0) 
				}
			}
		}catch(Exception ex) {
			// Any exception, including a null field read above or an index error, is logged and
			// rethrown as ApException with the same message.
			ApLogManager.error(ex);
			throw new ApException(ex.getMessage(),ex);
		}
		return true;
	}



	/**
	 * Applies one received AP-wide TLV message to this object. Entry 0 is the header and is
	 * skipped. Each later entry is read from its own buffer as an int, byte or C string according
	 * to its type and stored with change tracking suppressed, so received values never set
	 * chgStatus bits. Unknown types are logged as severe and skipped. Errors are logged and
	 * rethrown as ApException.
	 */
	@Override
	public void parseTlvs(int nodeSerialInt,
			ArrayList<ExtractTlvStruct> eTS, ApTlvParser tlvParser,Connection cn) throws ApException {
		try {
			// When the second entry has the nmap type, the whole list belongs to nmapInfoQueue and
			// none of the settings below are read.
			if(eTS.get(1).getTlvType() == 7473920) {
				//parse all the nmap info
				nmapInfoQueue.parseTlvs( nodeSerialInt,eTS,  tlvParser, cn);
			} else {
				boolean paramChanged  = false;
				// Stops at the parser's count rather than eTS.size(), so only the entries the
				// parser reports are read.
				for(int count = 1;count < tlvParser.getNumTlvs();count++) {
					switch(eTS.get(count).getTlvType()) {
					case 7471360:
						setBeaconInterval(eTS.get(count).getEbb().removeInt(),true);
						ApLogManager.info("AP Beacon Interval is " + getBeaconInterval());
						paramChanged = true;
						break;
					// Country code, extended mode, radio type, proxy ARP, DNS, power and antenna
					// values do not set paramChanged, so a message carrying only those does not
					// rewrite the database row.
					case 7471616:
						setCountryCode(eTS.get(count).getEbb().removeInt(),true);
						ApLogManager.info("AP Country Code is " + getCountryCode());
						break;
					case 7471872:
						setRadioChannel(eTS.get(count).getEbb().removeInt(),true);
						ApLogManager.info("AP channel is " + getRadioChannel());
						paramChanged = true;
						break;
					case 7472128:
						// A zero-length string TLV has no bytes to read, so an empty string is
						// stored instead of calling removeCString. The same rule holds for
						// transmit power and both communities.
						if(eTS.get(count).getTlvLen()>0) {
							setFrequency(eTS.get(count).getEbb().removeCString(),true);
						}
						else {
							setFrequency("",true);
						}
						ApLogManager.info("AP Frequency is " + getFrequency());
						paramChanged = true;
						break;
					case 7472640:
						setAutoChannel(eTS.get(count).getEbb().removeByte(),true);
						ApLogManager.info("AP Auto Channel is " + getAutoChannel());
						paramChanged = true;
						break;
					case 7472896:
						setWirelessMode(eTS.get(count).getEbb().removeByte(),true);
						ApLogManager.info("AP Wireless Radio Mode is " + getWirelessMode());
						paramChanged = true;
						break;
					case 7473408:
						setPure11G(eTS.get(count).getEbb().removeByte(),true);
						ApLogManager.info("VAP Pure11G is " + getPure11G());
						paramChanged = true;
						break;
					case 7473664:
						if(eTS.get(count).getTlvLen()>0) {
							setTransmitPower(eTS.get(count).getEbb().removeCString(),true);
						}
						else {
							setTransmitPower("",true);
						}
						ApLogManager.info("AP Transmit Power is " + getTransmitPower());
						paramChanged = true;
						break;
					case 7475456:
						setRadioRate(eTS.get(count).getEbb().removeInt(),true);
						ApLogManager.info("Radio rate is " + getRadioRate());
						paramChanged = true;
						break;
					case 7475712:
						setAntennaUsed(eTS.get(count).getEbb().removeByte(),true);
						ApLogManager.info("AP Antenna Used is " + getAntennaUsed());
						paramChanged = true;
						break;
					case 7475968:
						setSnmpState(eTS.get(count).getEbb().removeByte(),true);
						ApLogManager.info("SNMP State is " + getSnmpState());
						paramChanged = true;
						break;
					case 7476224:
						if(eTS.get(count).getTlvLen() > 0){
							setSnmpRoCommunity(eTS.get(count).getEbb().removeCString(),true);
						}
						else {
							setSnmpRoCommunity("", true);
						}
						ApLogManager.info("AP SNMP Read-only community is " + getSnmpRoCommunity());
						paramChanged = true;
						break;
					case 7476480:
						if(eTS.get(count).getTlvLen() > 0){
							setSnmpRwCommunity(eTS.get(count).getEbb().removeCString(),true);
						}
						else {
							setSnmpRwCommunity("", true);
						}
						ApLogManager.info("AP SNMP Read-write community is " + getSnmpRwCommunity());
						paramChanged = true;
						break;
					case 7476736:
						setExtMode(eTS.get(count).getEbb().removeByte(),true);
						ApLogManager.info("AP Extended Mode is " + getExtMode());
						break;
					case 7476992:
						// Radio type arrives as text and is parsed as a decimal int; text that is
						// not a number throws NumberFormatException, which the catch turns into
						// ApException.
						String radioType = eTS.get(count).getEbb().removeCString();
						setRadioType(Integer.parseInt(radioType));
						ApLogManager.info("AP Radio Type is " + radioType);
						break;
					case 7477248:
						setProxyArpState(eTS.get(count).getEbb().removeByte(),true);
						ApLogManager.info("AP Proxy ARP State is " + getProxyArpState());
						break;
					case 7477504:
						setPrimaryDnsIp(eTS.get(count).getEbb().removeInt(), true);
						ApLogManager.info("Primary DNS Ip is " + getPrimaryDnsIp());
						break;
					case 7477760:
						setSecondaryDnsIp(eTS.get(count).getEbb().removeInt(), true);
						ApLogManager.info("Secondary DNS Ip is " + getSecondaryDnsIp());
						break;
					case 7478016:
						setDnsMode(eTS.get(count).getEbb().removeByte(), true);
						ApLogManager.info("Dns Mode is " + getDnsMode());
						break;
					case 7478272:
						byte dynPowereState = eTS.get(count).getEbb().removeByte();
						ApLogManager.info(" data power control state " + dynPowereState);
						// Only the byte 1 counts as enabled; any other value is stored as false.
						dynamicPowerControl = dynPowereState == 1;
						break;
					case 7478528:
						operDataTxPower = eTS.get(count).getEbb().removeByte();
						ApLogManager.info("Operating Tx power " + operDataTxPower);
						break;
					case 7478784:
						// The auto channel number is written straight to the field and also copied
						// into radioChannel without flagging either.
						autoChannelNo = eTS.get(count).getEbb().removeInt();
						setRadioChannel(autoChannelNo, true);
						ApLogManager.info("Operating Auto Channel no: " + autoChannelNo);
						break;
					case 7479040:
						// Antenna type, gain and cable loss are assigned directly, bypassing their
						// setters, so no chgStatus bit is set.
						antennaType = eTS.get(count).getEbb().removeByte();
						ApLogManager.info("Antenna type : " + antennaType);
						break;
					case 7479296:
						antennaGain = eTS.get(count).getEbb().removeByte();
						ApLogManager.info("Antenna gain : " + antennaGain);
						break;	
					case 7479552:
						cableLoss = eTS.get(count).getEbb().removeByte();
						ApLogManager.info("Cable Loss : " + cableLoss);
						break;
					default:
						ApLogManager.severe("unknown sub-type " + eTS.get(count).getTlvType() + " in apwide config tlv");
						break;
					}
				}
				// On a change the whole row is replaced through insertIntoDb, not patched through
				// updateDb, because no chgStatus bits were set.
				if(DbConnectionMgr.isUseDbFlag()) {
					if(paramChanged) {
						insertIntoDb(cn, nodeSerialInt);
					}
				}
			}

		} catch (Exception ex) {
			ApLogManager.error(ex);
			throw new ApException(ex.getMessage(),ex);
		}
	}
	/**
	 * Uses Object.clone, so primitive and String fields are copied and nmapInfoQueue is shared
	 * with the source. Returns null after logging if cloning fails.
	 */
	public ApWideConfig getClone() {
		ApWideConfig apDb = null;
		try {
			apDb = (ApWideConfig) this.clone();
		} catch(Exception ex) {
			ApLogManager.error(ex);
		}
		return apDb;
	}
	/**
	 * Removes every row for this serial. insertIntoDb calls it first so only one row per serial
	 * remains.
	 */
	public void deleteFromDb(Connection cn,int apSerialInt) throws ApException {
		try {
			PreparedStatement preparedStatement= cn.prepareStatement("delete from ApWideConfig where apSerialInt = ?");
			preparedStatement.setInt(1,apSerialInt);
			preparedStatement.executeUpdate();
			preparedStatement.close();
		} catch(Exception ex) {
			ApLogManager.error(ex);
			throw new ApException(ex.getMessage(),ex);
		} 
	}
	/**
	 * Replaces the row: delete, then insert all 24 columns from the current fields, including
	 * values that are not flagged. Byte fields are widened to short, keeping their sign, for
	 * example byte -1 is stored as -1.
	 */
	public void insertIntoDb(Connection cn,int apSerialInt) throws ApException {
		try {
			deleteFromDb(cn,apSerialInt);
			PreparedStatement preparedStatement= cn.prepareStatement("insert into ApWideConfig (apSerialInt, beaconInterval, countryCode, radioChannel, autoChannel, frequency, wirelessMode, pure11G, transmitPower, radioRate, antennaUsed, snmpState, snmpRoCommunity, snmpRwCommunity, extMode, proxyArpState, primaryDnsIp, secondaryDnsIp, dnsMode, dynamicPowerControl, operDataTxPower, antennaType, antennaGain, cableLoss) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?,?,?,?)");
				preparedStatement.setInt(1, apSerialInt);
				preparedStatement.setInt(2,beaconInterval);
				preparedStatement.setInt(3,countryCode);
				// radioChannel is narrowed to short, so channel numbers above 32767 would not be
				// stored as given.
				preparedStatement.setShort(4,(short) radioChannel);
				preparedStatement.setShort(5,(short) autoChannel);
				preparedStatement.setString(6,frequency);
				preparedStatement.setShort(7,(short) wirelessMode);
				preparedStatement.setShort(8,(short)pure11G);
				preparedStatement.setString(9,transmitPower);
				preparedStatement.setInt(10, radioRate);
				preparedStatement.setShort(11,(short)antennaUsed);
				preparedStatement.setShort(12,(short)snmpState);
				preparedStatement.setString(13,snmpRoCommunity);
				preparedStatement.setString(14,snmpRwCommunity);
				preparedStatement.setShort(15,(short)this.extMode);
				preparedStatement.setShort(16,(short)proxyArpState);
				preparedStatement.setInt(17,primaryDnsIp);
				preparedStatement.setInt(18,secondaryDnsIp);
				preparedStatement.setShort(19,(short)dnsMode);
				preparedStatement.setBoolean(20,dynamicPowerControl);
				preparedStatement.setShort(21,(short)operDataTxPower);
				preparedStatement.setShort(22, (short)antennaType);
				preparedStatement.setShort(23, (short)antennaGain);
				preparedStatement.setShort(24, (short)cableLoss);
				preparedStatement.executeUpdate();
				preparedStatement.close();
		}catch(Exception ex) {
			ApLogManager.error(ex);
			throw new ApException(ex.getMessage(),ex);
		}
	}
	/**
	 * Builds an UPDATE that sets only the columns whose chgStatus bits are set and always sets
	 * dateTime to the current time. Does nothing when chgStatus is 0. The mask is read but not
	 * cleared here.
	 */
	public void updateDb(Connection cn,int apSerialInt) throws ApException {
		try {
			if(chgStatus != 0) {
				// Each column clause ends with a comma, and the dateTime clause always follows, so
				// the list never ends in a dangling comma. Example with chgStatus 0x401 and serial
				// 7: "update ApWideConfig set beaconInterval =  100, antennaUsed =  1, dateTime =
				// ? where apSerialInt = 7".
				StringBuffer queryString = new  StringBuffer("update ApWideConfig set");
			if((chgStatus & 1)!= 0) {
				queryString.append(" beaconInterval =  " + beaconInterval +",");
			}
			if((chgStatus & 0x400)!= 0) {
				queryString.append(" antennaUsed =  " + antennaUsed + ",");
			}
			if((chgStatus & 2)!= 0) {
				queryString.append(" countryCode =  " + countryCode +",");
			}
			if((chgStatus & 4)!= 0) {
				queryString.append(" radioChannel =  " + radioChannel +",");
				queryString.append(" autoChannel =  " + autoChannel + ",");
				queryString.append(" wirelessMode =  " + wirelessMode + ",");
				queryString.append(" radioRate = " + radioRate + ",");
				queryString.append(" pure11G =  " + pure11G + ",");
			}
			if((chgStatus & 8)!= 0) {
				// String columns are quoted in the SQL text itself, so each value first goes
				// through escapeSeqForApostrophe before being placed between the quotes.
				queryString.append(" frequency =  '" + RenratorUtil.escapeSeqForApostrophe(frequency) +"',");
			}
			if((chgStatus & 0x200)!= 0) {
				queryString.append(" transmitPower =  '" + RenratorUtil.escapeSeqForApostrophe(transmitPower)+"',");
			}
			if((chgStatus & 0x800)!= 0) {
				queryString.append(" snmpState =  " + snmpState + ",");
			}
			if((chgStatus & 0x1000)!= 0) {
				queryString.append(" snmpRoCommunity =  '" + RenratorUtil.escapeSeqForApostrophe(snmpRoCommunity) + "',");
			}
			if((chgStatus & 0x2000)!= 0) {
				queryString.append(" snmpRwCommunity =  '" + RenratorUtil.escapeSeqForApostrophe(snmpRwCommunity) + "',");
			}
			if((chgStatus & 0x10000)!= 0) {
				queryString.append(" extMode =  " + extMode + ",");
			}
			if((chgStatus & 0x40000)!= 0) {
				queryString.append(" proxyArpState =  " + proxyArpState + ",");
			}
			if((chgStatus & 0x80000)!= 0) {
				queryString.append(" primaryDnsIp =  " + primaryDnsIp + ",");
				queryString.append(" secondaryDnsIp =  " + secondaryDnsIp + ",");
				queryString.append(" dnsMode =  " + dnsMode + ",");
			}
			if((chgStatus & 0x100000)!= 0) {
				queryString.append(" dynamicPowerControl = " + dynamicPowerControl + ",");
			}
			if((chgStatus & 0x400000)!= 0) {
				queryString.append(" antennaType = " + antennaType + ",");
			}
			if((chgStatus & 0x800000)!= 0) {
				queryString.append(" antennaGain = " + antennaGain + ",");
			}
			if((chgStatus & 0x1000000)!= 0) {
				queryString.append(" cableLoss = " + cableLoss + ",");
			}
				queryString.append(" dateTime = ? where apSerialInt = " + apSerialInt);
				PreparedStatement preparedStatement= cn.prepareStatement(queryString.toString());
				// The only bound parameter is dateTime, set from the local clock in milliseconds.
				preparedStatement.setTimestamp(1,new Timestamp(Calendar.getInstance().getTimeInMillis()));
				preparedStatement.executeUpdate();
				preparedStatement.close();
			}
		} catch(Exception ex) {
			ApLogManager.error(ex);
			throw new ApException(ex.getMessage(),ex);
		}
	}
	/**
	 * Loads the row for this serial into the fields by direct assignment, so chgStatus is not
	 * touched. With no row the fields keep their values; with several rows the last one read wins.
	 * radioType and frequency-related change flags are not affected.
	 */
	public void queryDb(Connection cn,int apSerialInt,int chgStatus) throws ApException {
		try {
			PreparedStatement preparedStatement = cn.prepareStatement("select beaconInterval, countryCode, radioChannel, autoChannel, frequency, wirelessMode, pure11G, transmitPower, radioRate, antennaUsed, snmpState, snmpRoCommunity, snmpRwCommunity, extMode, proxyArpState, primaryDnsIp, secondaryDnsIp, dnsMode, dynamicPowerControl, operDataTxPower, antennaType, antennaGain, cableLoss from ApWideConfig where apSerialInt = ?",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			preparedStatement.setInt(1,apSerialInt);
			ResultSet rs = preparedStatement.executeQuery();
			// Short columns are narrowed back to byte, reversing the widening done by
			// insertIntoDb.
			while(rs.next()) { 
				beaconInterval = rs.getInt("beaconInterval");
				countryCode = rs.getInt("countryCode");
				radioChannel = rs.getShort("radioChannel");
				autoChannel = (byte)rs.getShort("autoChannel");
				frequency = rs.getString("frequency");
				wirelessMode = (byte)rs.getShort("wirelessMode");
				pure11G = (byte)rs.getShort("pure11G");
				transmitPower = rs.getString("transmitPower");
				radioRate  = rs.getInt("radioRate");
				antennaUsed  = (byte)rs.getShort("antennaUsed");
				snmpState = (byte)rs.getShort("snmpState");
				snmpRoCommunity = rs.getString("snmpRoCommunity");
				snmpRwCommunity = rs.getString("snmpRwCommunity");
				extMode = (byte)rs.getShort("extMode");
				proxyArpState = (byte)rs.getShort("proxyArpState");
				primaryDnsIp = rs.getInt("primaryDnsIp");
				secondaryDnsIp = rs.getInt("secondaryDnsIp");
				dnsMode = (byte)rs.getShort("dnsMode");
				dynamicPowerControl = rs.getBoolean("dynamicPowerControl");
				operDataTxPower = (byte)rs.getShort("operDataTxPower");
				antennaType = (byte) rs.getShort("antennaType");
				antennaGain = (byte) rs.getShort("antennaGain");
				cableLoss = (byte) rs.getShort("cableLoss");
			}
			rs.close();
			preparedStatement.close();
		} catch(Exception ex) {
			ApLogManager.error(ex);
			throw new ApException(ex.getMessage(),ex);
		}
	}
	public NmapInfoQueue getNmapInfoQueue() {
		return nmapInfoQueue;
	}
	public void setNmapInfoQueue(NmapInfoQueue nmapInfoQueue) {
		this.nmapInfoQueue = nmapInfoQueue;
	}

	public byte getExtMode() {
		return extMode;
	}

	public void setExtMode(byte extMode) {
		setExtMode(extMode, false);
	}
	
	/**
	 * Flags bit 0x10000 only when the value differs; createTlvs sends it only for TLV version 3 or
	 * higher.
	 */
	public void setExtMode(byte extMode,boolean suppressChg){
		if(this.extMode != extMode){
			this.extMode = extMode;
			if(!suppressChg){
				chgStatus = chgStatus | 0x10000;
			}
		}
	}
	
	public int getRadioType() {
		return radioType;
	}

	/**
	 * Plain assignment with no change bit, so the radio type is never sent in a set.
	 */
	public void setRadioType(int radioType) {
		this.radioType = radioType;
	}
	
	/**
	 * Looks up a display name in the shared radio type map; for an unmapped number it logs at info
	 * level and returns the number as text, for example 9 gives "9".
	 */
	public static String getRadioTypeString(Integer type){
		String result = NodeSpecificRadioConfig.radioTypeMap.get(type);
		if(result != null) {
			return result;
		} else {
			ApLogManager.info("Radio type " + type + " unknown.");
			return type.toString();
		}
	}
	
	public void copyApWideConfig(ApWideConfig apWc) {
		copyApWideConfig(apWc, false);
	}
	
	/**
	 * Copies settings from apWc through the flagging setters, so every value that differs becomes
	 * a pending change here. Null community strings and a null transmit power in the source are
	 * skipped, keeping the current ones. Frequency, factory default, auto channel number, radio
	 * type, operating power and the nmap queue are not copied.
	 */
	public void copyApWideConfig(ApWideConfig apWc, boolean omitThinParams) {
		setAutoChannel(apWc.getAutoChannel());
		setBeaconInterval(apWc.getBeaconInterval());
		setRadioRate(apWc.getRadioRate());
		setPure11G(apWc.getPure11G());
		setAntennaUsed(apWc.getAntennaUsed());
		setSnmpState(apWc.getSnmpState());
		setProxyArpState(apWc.getProxyArpState());
		
		if(apWc.getSnmpRoCommunity() != null) {
			setSnmpRoCommunity(apWc.getSnmpRoCommunity());
		}
		if(apWc.getSnmpRwCommunity() != null) {
			setSnmpRwCommunity(apWc.getSnmpRwCommunity());
		}
		
		// When omitThinParams is true, wireless mode, channel, transmit power and country code
		// keep their current values and flags.
		if(omitThinParams == false) {
			setWirelessMode(apWc.getWirelessMode());
			setRadioChannel(apWc.getRadioChannel());
			if(apWc.getTransmitPower() != null) {
				setTransmitPower(apWc.getTransmitPower());
			}
			setCountryCode(apWc.getCountryCode());
		}
		
		setExtMode(apWc.getExtMode());
		setPrimaryDnsIp(apWc.getPrimaryDnsIp());
		setSecondaryDnsIp(apWc.getSecondaryDnsIp());
		setDnsMode(apWc.getDnsMode());
		// These four setters flag without comparing, so each copy marks dynamic power, antenna
		// type, gain and cable loss as changed even when they match.
		setDynamicPowerControl(apWc.getDynamicPowerControl());
		setAntennaType(apWc.getAntennaType());
		setAntennaGain(apWc.getAntennaGain());
		setCableLoss(apWc.getCableLoss());
	} 

	/**
	 * Checks only the settings whose chgStatus bits are set and returns on the first failure with
	 * a message and status false. With no bits set, or with every check passing, the status is
	 * true.
	 */
	public ApResult validateApWideConfig(ApSysConfig apSc) {
		ApResult result = new ApResult();
		result.setReturnStatus(false);
		
		byte radioMode = getWirelessMode();
		int channel = getRadioChannel();
		// The power ceiling depends on the current wireless mode and channel, so it reflects any
		// pending radio-group change.
		int maxPower = apSc.getApRmCl().getMaxTransmitPower(radioMode, channel);
		String sTransmitPower = getTransmitPower();
		int iTransmitPower = 0;
		
		int beaconInterval = getBeaconInterval();
		if(getChgStatus() != 0) {
			if((chgStatus & 1)!= 0) {
				if(!validateBeaconInterval()) {
					result.setReturnMessage("HotPoint Beacon interval " + beaconInterval + " for node " + apSc.getApName() + " must be in the range [ " + 
							ApWideConfig.MIN_BEACON_INTERVAL + " - " + ApWideConfig.MAX_BEACON_INTERVAL + " ] .");
					return result;
				}
			}
		
			if((chgStatus & 0x200)!= 0) {
				try {
					// Integer.valueOf throws NumberFormatException for null, empty or non-numeric
					// text, so each of these reports the range message here, for example "" or
					// "abc".
					iTransmitPower = Integer.valueOf(sTransmitPower);
				} catch(NumberFormatException nfx) {
					result.setReturnMessage("HotPoint Transmission power " +  sTransmitPower  +" for node " + apSc.getApName() + " must be in the range [" + getMinTxPower() + "-" +
							maxPower + "] .");
					return result;
				}
				// A parsed value must lie between 1 and maxPower inclusive; with maxPower 20, "0"
				// and "21" fail and "20" passes.
				if(sTransmitPower == null || sTransmitPower.trim().equals("") || iTransmitPower < 1 || iTransmitPower > maxPower) {
					result.setReturnMessage("HotPoint Transmission power " +  sTransmitPower  +" for node " + apSc.getApName() + " must be in the range [" + getMinTxPower() + "-" +
							maxPower + "] .");
					return result;
				}
			}
			
			// For a thin AP any SNMP community change is refused and the SNMP state may only be
			// set to 0; other APs accept states 0 or 1 and communities of fewer than 32
			// characters.
			if(apSc instanceof ThinApSysConfig) {
				if((chgStatus & 0x800)!= 0) {
					if(snmpState != 0) {
						result.setReturnMessage("Invalid Snmp state! Cannot Configure on Thin AP");
						return result;
					}
				} 
				if(((chgStatus & 0x1000)!= 0) ||
				   ((chgStatus & 0x2000)!= 0)) {
					result.setReturnMessage("Invalid Snmp community string! Cannot Configure on Thin AP");
					return result;
				}	
			} else {
				if((chgStatus & 0x800)!= 0) {
					if(snmpState != 1 && snmpState != 0) {
						result.setReturnMessage("Invalid Snmp state!");
						return result;
					}
				} 
				if((chgStatus & 0x1000)!= 0) {
					if(!validateRoCommunity()) {
						result.setReturnMessage("Invalid Snmp Read-only community string");
						return result;
					}
				}

				if((chgStatus & 0x2000)!= 0) {
					if(!validateRwCommunity()) {
						result.setReturnMessage("Invalid Snmp Read-write community string");
						return result;
					}
				}
			}			
			
			// Radio group checks run only when bit 4 is set.
			if((chgStatus & 4)!= 0) {	
				// Mode 8 skips the mode, channel, rate and turbo checks entirely.
				if(radioMode == 8) {
					//here to say Auto mode
				} else if(apSc.getApRmCl().getRadioMode().contains(new Byte(radioMode))) {
					ArrayList<Integer> channels = apSc.getApRmCl().getChannel(radioMode);
					// The channel must be in the list for the mode only when auto channel is 0;
					// with auto channel on any channel value passes.
					if (autoChannel == 0 && !channels.contains(new Integer(radioChannel))) {
						result.setReturnMessage("Invalid Radio Channel");
						return result;
					}
					// Rates below 1000 are checked against the old rate table and larger ones
					// against the current table, for example 54 uses the old table and 54000 the
					// current one.
					if(radioRate < 1000) {
						if(!RadioModeTable.getOldDataRatesForMode(radioMode).contains(new Integer(radioRate))) {
							result.setReturnMessage("Invalid Radio rate");
							return result;
						}
					} else {
						if(!RadioModeTable.getDataRatesForMode(radioMode).contains(new Integer(radioRate))) {
							result.setReturnMessage("Invalid Radio rate");
							return result;
						}
					}
					
					// For modes 3 to 6 every VAP must have WDS state 1 and there must be at least
					// one VAP. Example: one VAP with state 1 and one with 0 sets nonTurboMode and
					// fails; an empty VAP list leaves turboMode false and also fails.
					if(radioMode == 3 ||
							radioMode == 4 ||
							radioMode == 5||
							radioMode == 6 ){
						
						boolean turboMode = false;
						boolean nonTurboMode = false;
						HashMap vapList = apSc.getVapConfigList();
						Iterator i = vapList.keySet().iterator();
						while(i.hasNext()){
							String key = (String)i.next();
							VapConfig vapConfig = (VapConfig)vapList.get(key);
							if(vapConfig.getWdsState() == 1) {
								turboMode = true;
							} else {
								nonTurboMode = true;
							}
						}
						if(!turboMode || nonTurboMode){
							result.setReturnMessage("Turbo Mode not allowed on non-WDS VAP");
							return result;
						}
					}
					
				} else {
					result.setReturnMessage("Invalid Radio mode");
					return result;
				}
			}
		}
		// Status becomes true only once every applicable check has passed without returning early.
		result.setReturnStatus(true);
		return result;
	}

	public byte getProxyArpState() {
		return proxyArpState;
	}

	public void setProxyArpState(byte proxyArpState) {
		setProxyArpState(proxyArpState, false);
	}
	
	/**
	 * Flags bit 0x40000 only when the value differs; the TLV is sent for version 5 or higher.
	 */
	public void setProxyArpState(byte proxyArpState,boolean suppressChg) {
		if(this.proxyArpState !=  proxyArpState) {
			this.proxyArpState = proxyArpState;
			if(!suppressChg) {
				chgStatus = chgStatus | 0x40000;
			}
		}
	}

	public int getPrimaryDnsIp() {
		return primaryDnsIp;
	}

	public void setPrimaryDnsIp(int primaryDnsIp) {
		this.setPrimaryDnsIp(primaryDnsIp, false);
	}
	
	/**
	 * Primary DNS, secondary DNS and DNS mode share bit 0x80000, so changing one sends and stores
	 * all three.
	 */
	public void setPrimaryDnsIp(int primaryDnsIp, boolean suppressChg){
		if(this.primaryDnsIp != primaryDnsIp) {
			this.primaryDnsIp = primaryDnsIp;
			if(!suppressChg) {
				chgStatus = chgStatus | 0x80000;
			}
		}
	}
	
	public int getSecondaryDnsIp() {
		return secondaryDnsIp;
	}

	public void setSecondaryDnsIp(int secondaryDnsIp) {
		this.setSecondaryDnsIp(secondaryDnsIp, false);
	}
	
	public void setSecondaryDnsIp(int secondaryDnsIp, boolean suppressChg){
		if(this.secondaryDnsIp != secondaryDnsIp) {
			this.secondaryDnsIp = secondaryDnsIp;
			if(!suppressChg) {
				chgStatus = chgStatus | 0x80000;
			}
		}
	}

	public byte getDnsMode() {
		return dnsMode;
	}

	public void setDnsMode(byte dnsMode) {
		this.setDnsMode(dnsMode, false);
	}
	
	public void setDnsMode(byte dnsMode, boolean suppressChg){
		if(this.dnsMode != dnsMode) {
			this.dnsMode = dnsMode;
			if(!suppressChg) {
				chgStatus = chgStatus | 0x80000;
			}
		}
	}
	
	public void setAntennaType(byte antennaType) {
		this.setAntennaType(antennaType, false);
	}
	/**
	 * Flags bit 0x400000 on every call with suppressChg false, without comparing to the stored
	 * value.
	 */
	public void setAntennaType(byte antennaType, boolean suppressChg) {
		this.antennaType = antennaType;
		if(!suppressChg) {
			chgStatus = chgStatus | 0x400000;
		}
	}
	
	public byte getAntennaType(){
		return antennaType;
	}
	
	/*
	 * Get min tx power supported based on radio type
	 */
	public int getMinTxPower() {
		// Lower power limit by radio type: 1 gives 12, 2 and 5 give 5, and 0, 4 and every other
		// value give 1.
		int minTxPower = 0;
		switch(radioType) {
		case 0:
			minTxPower = 1;
			break;
		case 1:
			minTxPower = 12;
			break;
		case 2:
			minTxPower = 5;
			break;
		case 4:
			minTxPower = 1;
			break;
		case 5:
			minTxPower = 5;
			break;
		default:
			minTxPower = 1;
		}
		return minTxPower;
	}
	
	/**
	 * True only for radio types 0 and 5, the two values treated as trimode here.
	 */
	public boolean isTrimodeAP(){
		if(radioType == 0 || 
				radioType == 5){
			return true;
		}
		return false;
	}

	public byte getAntennaGain() {
		return antennaGain;
	}

	public void setAntennaGain(byte antennaGain) {
		this.setAntennaGain(antennaGain, false);
	}
	
	/**
	 * Stores and flags bit 0x800000 without comparing; no range check is made here against the
	 * gain bounds above.
	 */
	public void setAntennaGain(byte antennaGain, boolean suppressChg) {
			this.antennaGain = antennaGain;
			if(!suppressChg) {
				chgStatus = chgStatus | 0x800000;
			}
	}
	
	public byte getCableLoss() {
		return cableLoss;
	}

	public void setCableLoss(byte cableLoss) {
		this.setCableLoss(cableLoss, false);
	}
	
	/**
	 * Stores and flags bit 0x1000000 without comparing, so every unsuppressed call marks the cable
	 * loss to be sent.
	 */
	public void setCableLoss(byte cableLoss, boolean suppressChg) {
		this.cableLoss = cableLoss;
		if(!suppressChg) {
			chgStatus = chgStatus | 0x1000000;
		}
	}
}
