/*
 * Holds one access point radio's settings, records which groups of settings changed in the
 * chgStatus bitmask, and checks the flagged groups against device capabilities. Each setter that
 * takes a silent flag stores the value and, unless silent, ORs a group bit into chgStatus. Most of
 * these setters flag only when the value really differs, but the antenna type, gain, cable loss,
 * aggregation, band and chain setters flag even an unchanged value. validateApRadioConfig reads
 * chgStatus and runs only the checks for the flagged bits, so the setters must run before it.
 * Nothing here clears the mask except setChgStatus. Static maps turn band and Tx/Rx chain codes
 * into display strings and back again.
 */
package com.renrator.nms.ap.tlv;

import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.tlv.NodeSpecificRadioConfig2;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RadioModeTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ApRadioConfig implements Cloneable, Serializable, ApTlvConstants{

	/**
	 * Radio interface index, passed to every capability lookup in validateApRadioConfig to pick
	 * this radio's modes, channels and power limit.
	 */
	private byte ifIndex;
	private int beaconInterval; 

	private int radioChannel;
	private byte autoChannel;
	/**
	 * Stays null until setFrequency is first called, because the constructor does not set it.
	 */
	private String frequency;

	private byte wirelessMode;
	private byte wirelessOpMode;
	private byte clientLimit;
	private byte extMode;
	/**
	 * Kept as text; validation parses it as a decimal integer only when bit 0x200 is flagged.
	 */
	private String transmitPower; 
	private boolean dynamicPowerControl;
	private byte airtimeFairness;

	private int radioType;
	private int radioBandType;
	private int radioTxRxChainType;
	
	private int radioRate = 0;
	private byte pure11G;

	private int autoChannelNo;
	private byte antennaType;
	private byte antennaUsed;
	private byte shortGuardInterval;
	private byte aggregation;
	private byte antennaGain;		
	private byte cableLoss;

	private byte operDataTxPower;
	/**
	 * Change mask: 1 beacon, 4 mode/channel/rate group, 8 frequency, 0x20 airtime, 0x100 client
	 * limit, 0x200 transmit power, 0x400 antenna used, 0x10000 ext mode, 0x20000 band and chain,
	 * 0x100000 dynamic power, 0x400000 antenna type, 0x800000 gain, 0x1000000 cable loss,
	 * 0x10000000 aggregation, 0x20000000 guard interval. Only bits 1, 4 and 0x200 are checked by
	 * validateApRadioConfig.
	 */
	private int chgStatus;
	
	/**
	 * The getters below return these live maps, so any entry a caller adds or removes is seen by
	 * every later lookup in every instance.
	 */
	private static HashMap<Integer, String> radioBandMap = new HashMap<Integer, String>();
	private static HashMap<Integer, String> radioBandMapUS842 = new HashMap<Integer, String>();
	private static HashMap<Integer, String> radioTxRxChainMap = new HashMap<Integer, String>();
	

	public static HashMap<Integer, String> getRadioBandMap() {
		return radioBandMap;
	}

	public static HashMap<Integer, String> getRadioBandMapUS842() {
		return radioBandMapUS842;
	}

	public static HashMap<Integer, String> getRadioTxRxChainMap() {
		return radioTxRxChainMap;
	}

	static {
		
		// Band codes combine as bits: 12 = 4 | 8, the dual-band entry.
		getRadioBandMap().put(4, "2.4 GHz Only");
		getRadioBandMap().put(8, "5 GHz Only");
		getRadioBandMap().put(12, "Dual Band (2.4 GHz and 5 GHz)");
		
		getRadioBandMapUS842().put(4, "2.4 GHz Only");
		getRadioBandMapUS842().put(8, "4.9 GHz Only");
		getRadioBandMapUS842().put(12, "Dual Band (2.4 GHz and 4.9 GHz)");

		// Chain codes are port bits: 64 + 128 + 256 = 448, all three ports.
		getRadioTxRxChainMap().put(448, "All Three Ports");	
		getRadioTxRxChainMap().put(64, "Port 1 Only");
		getRadioTxRxChainMap().put(128, "Port 2 Only");
		getRadioTxRxChainMap().put(256, "Port 3 Only");
		
	}
	
	/**
	 * chgStatus starts at 0, so a new object passes validateApRadioConfig until a setter flags
	 * something.
	 */
	public ApRadioConfig(){
		this.beaconInterval = 100;
		this.radioChannel = 6;
		this.autoChannel = 0;
		this.wirelessMode = 2;
		this.pure11G = 0;
		this.transmitPower="";
		this.extMode=0;
		this.clientLimit= 64;
	}


	public int getBeaconInterval() {
		return beaconInterval;
	}

	/**
	 * configChange works as a silent flag: when it is true, the value is stored but bit 1 is not
	 * set.
	 */
	public void setBeaconInterval(int beaconInterval,boolean configChange) {
		if(this.beaconInterval != beaconInterval){
			this.beaconInterval = beaconInterval;
			if(!configChange)
				chgStatus |= 1; 
		}
	}

	public void setBeaconInterval(int beaconInterval) {
		setBeaconInterval(beaconInterval, false);
	}

	/**
	 * Inclusive range: 100 and 500 pass, 99 and 501 fail.
	 */
	private boolean validateBeaconInterval() {
		boolean status = false;

		if(beaconInterval>=100 && beaconInterval <=500)
			status = true;

		return status;
	}

	public int getRadioChannel() {
		return radioChannel;
	}

	public void setRadioChannel(int radioChannel,boolean silent) {
		if(this.radioChannel != radioChannel){
			this.radioChannel = radioChannel;
			if(!silent)
				chgStatus |= 4;
		}
	}

	public void setRadioChannel(int radioChannel) {
		setRadioChannel(radioChannel,false);
	}

	public byte getAutoChannel() {
		return autoChannel;
	}

	/**
	 * This setter shares bit 4 with the channel, mode, rate, pure11G and auto-channel-number
	 * setters, so changing any of them reruns the whole mode/channel/rate check.
	 */
	public void setAutoChannel(byte autoChannel,boolean silent) {
		if(this.autoChannel != autoChannel){
			this.autoChannel = autoChannel;
			if(!silent)
				chgStatus |= 4;
		}
	}

	public void setAutoChannel(byte autoChannel) {
		setAutoChannel(autoChannel, false);
	}

	public byte getClientLimit() {
		return clientLimit;
	}

	public void setClientLimit(byte clientLimit,boolean silent) {
		if(this.clientLimit != clientLimit){
			this.clientLimit = clientLimit;
			if(!silent)
				chgStatus |= 0x100;
		}
	}

	public void setClientLimit(byte clientLimit) {
		setClientLimit(clientLimit, false);
	}

	public int getAutoChannelNo() {
		return autoChannelNo;
	}

	public void setAutoChannelNo(int autoChannelNo,boolean silent) {
		if(this.autoChannelNo != autoChannelNo){
			this.autoChannelNo = autoChannelNo;
			if(!silent)
				chgStatus |= 4;
		}
	}

	public void setAutoChannelNo(int autoChannelNo) {
		setAutoChannelNo(autoChannelNo,false);
	}

	public String getFrequency() {
		return frequency;
	}

	/**
	 * When the current value is null, the new value is stored and flagged even if it is also null.
	 * Otherwise equals decides, so a null new value over a non-null one counts as a change.
	 */
	public void setFrequency(String frequency,boolean silent) {
		if(this.frequency == null){
			this.frequency = frequency;
			if(!silent)
				chgStatus |= 8;
		} else{
			if(!this.frequency.equals(frequency)){
				this.frequency = frequency;
				if(!silent)
					chgStatus |= 8;
			}
		}
	}

	public void setFrequency(String frequency) {
		setFrequency(frequency, false);
	} 
	private boolean validateFrequency() {
		boolean status = true;

		return status;
	}

	public byte getWirelessMode() {
		return wirelessMode;
	}

	public void setWirelessMode(byte wirelessMode,boolean silent) {
		if(this.wirelessMode != wirelessMode){
			this.wirelessMode = wirelessMode;
			if(!silent)
				chgStatus |= 4;
		}
	}

	public void setWirelessMode(byte wirelessMode) {
		setWirelessMode(wirelessMode,false);
	}

	/**
	 * False exactly when pure11G is 1, whatever the mode is.
	 */
	private boolean validateWirelessMode() {
		boolean status = false;
		if(getPure11G()==1) status = false;
		else status = true;

		return status;
	}

	/**
	 * True for every mode except 0 and 1.
	 */
	private boolean validatePure11g() {
		boolean status = false;
		if(wirelessMode!=0 && wirelessMode!=1)
			status = true;

		return status;
	}


	/**
	 * Covers modes 3, 5 and 6. The turbo rule in validateApRadioConfig also includes mode 4.
	 */
	public boolean validateTurboMode() {
		boolean turbo = false;


		if(wirelessMode == 3 ||
				wirelessMode == 5 ||
				wirelessMode == 6
		)
			turbo = true;

		return turbo;
	}

	public int getRadioRate() {
		return radioRate;
	}

	public void setRadioRate(int radioRate,boolean silent) {
		if(this.radioRate != radioRate){
			this.radioRate = radioRate;
			if(!silent)
				chgStatus |= 4;
		}
	}

	public void setRadioRate(int radioRate) {
		setRadioRate(radioRate,false);
	}

	public byte getAntennaUsed() {
		return antennaUsed;
	}

	public void setAntennaUsed(byte antennaUsed,boolean silent) {
		if(this.antennaUsed != antennaUsed){
			this.antennaUsed = antennaUsed;
			if(!silent)
				chgStatus |= 0x400;
		}
	}

	public void setAntennaUsed(byte antennaUsed) {
		setAntennaUsed(antennaUsed, false);
	}

	public byte getPure11G() {
		return pure11G;
	}

	public void setPure11G(byte pure11G,boolean silent) {
		if(this.pure11G != pure11G){
			this.pure11G = pure11G;
			if(!silent)
				chgStatus |= 4;
		}
	}

	public void setPure11G(byte pure11G) {
		setPure11G(pure11G, false);
	}

	public String getTransmitPower() {
		return transmitPower;
	}

	/**
	 * Same null and equals handling as setFrequency. The constructor's "" means a first call with
	 * null still flags 0x200.
	 */
	public void setTransmitPower(String transmitPower,boolean silent) {
		if(this.transmitPower == null){
			this.transmitPower = transmitPower;
			if(!silent)
				chgStatus |= 0x200;
		} else{
			if(!this.transmitPower.equals(transmitPower)){
				this.transmitPower = transmitPower;
				if(!silent)
					chgStatus |= 0x200;
			}
		}
	}

	public void setTransmitPower(String transmitPower) {
		setTransmitPower(transmitPower,false);
	}


	public void setAntennaType(byte antennaType) {
		setAntennaType(antennaType,false);
	}

	public void setAntennaType(byte antennaType,boolean silent) {
		this.antennaType = antennaType;
		if(!silent)
			this.chgStatus |= 0x400000;
	}

	public byte getAntennaType() {
		return antennaType;
	}

	public int getRadioType() {
		return radioType;
	}

	public void setRadioType(int radioType) {
		this.radioType = radioType;
	}
	/**
	 * Unknown types are logged, and the number comes back as text, e.g. 42 gives "42".
	 */
	public static String getRadioTypeString(Integer _radioType) {


		// NodeSpecificRadioConfig2 is used
		String str =  NodeSpecificRadioConfig2.getRadioTypeString(_radioType);
		if(str!=null){
			return str; 
		} else{
			ApLogManager.info("Radio type "+_radioType+" unknown.");
			return _radioType.toString();
		}
	}

	public byte getAntennaGain() {
		return antennaGain;
	}

	public void setAntennaGain(byte antennaGain) {
		setAntennaGain(antennaGain,false);
	}

	public void setAntennaGain(byte antennaGain,boolean silent) {
		this.antennaGain = antennaGain;
		if(!silent)
			this.chgStatus |= 0x800000;
	}

	public byte getCableLoss() {
		return cableLoss;
	}

	public void setCableLoss(byte cableLoss) {
		setCableLoss(cableLoss,false);
	}

	public void setCableLoss(byte cableLoss,boolean silent) {
		this.cableLoss = cableLoss;
		if(!silent)
			this.chgStatus |= 0x1000000;
	}

	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	public void setDynamicPowerControl(boolean dynamicPowerControl) {
		setDynamicPowerControl(dynamicPowerControl,false);

	}

	public void setDynamicPowerControl(boolean dynamicPowerControl,boolean silent) {
		if(this.dynamicPowerControl != dynamicPowerControl){
			this.dynamicPowerControl = dynamicPowerControl;
			if(!silent)
				this.chgStatus |= 0x100000;
		}
	}

	public boolean getDynamicPowerControl() {
		return dynamicPowerControl;
	}

	public void setAirtimeFairness(byte airtimeFairness) {
		setAirtimeFairness(airtimeFairness,false);

	}

	public void setAirtimeFairness(byte airtimeFairness,boolean silent) {
		if(this.airtimeFairness != airtimeFairness){
			this.airtimeFairness = airtimeFairness;
			if(!silent)
				this.chgStatus |= 0x20;
		}
	}

	public byte getAirtimeFairness() {
		return airtimeFairness;
	}

	public byte getExtMode() {
		return extMode;
	}

	public void setExtMode(byte extMode) {
		setExtMode(extMode,false);
	}

	public void setExtMode(byte extMode,boolean silent) {
		if(this.extMode != extMode){
			this.extMode = extMode;
			if(!silent)
				this.chgStatus |= 0x10000;
		}
	}

	public byte getAggregation() {
		return aggregation;
	}

	public void setAggregation(byte aggregation,boolean silent) {
		this.aggregation = aggregation;
		if(!silent)
			this.chgStatus |= 0x10000000;
	}

	public void setAggregation(byte aggregation) {
		setAggregation(aggregation,false);
	}

	public byte getShortGuardInterval() {
		return shortGuardInterval;
	}

	public void setShortGuardInterval(byte shortGuardInterval,boolean silent) {
		if(this.shortGuardInterval != shortGuardInterval){
			this.shortGuardInterval = shortGuardInterval;
			if(!silent)
				this.chgStatus |= 0x20000000;
		}
	}

	public void setShortGuardInterval(byte shortGuardInterval) {
		setShortGuardInterval(shortGuardInterval,false);
	}

	/**
	 * Lower power bound by radioType. Type 1 gives 12, types 2 and 5 give 5, and any other type,
	 * listed or not, gives 1.
	 */
	public int getMinTxPower() {
		int minTxPower = 1;
		switch(radioType){
		case 0: minTxPower = 1; break;
		case 1: minTxPower = 12; break;
		case 2: minTxPower = 5; break;
		case 4: minTxPower = 1; break;
		case 5: minTxPower = 5; break;
		}
		return minTxPower;
	}
	/**
	 * Runs the checks in order (beacon, power, mode group) and returns at the first failure, with
	 * status false and a message. A zero mask skips every check and returns status true.
	 */
	public ApResult validateApRadioConfig(ApSysConfig apSysConfig){

		ApResult ap = new ApResult();
		ap.setReturnStatus(false);


		int maxTxPower = 0;
		int intTransPower = 0;
		int radioChannel = getRadioChannel();

		if(getChgStatus()!=0){
			if( (chgStatus & 1)!=0 && ! validateBeaconInterval()){
				ap.setReturnMessage("HotPoint Beacon interval "+beaconInterval+" for node "+this+" must be in the range [ "+100+ " - "		+500+" ] .");
				return ap;
			}
			if( (chgStatus & 0x200) !=0){
				// The upper bound comes from the capability table for this interface, mode and
				// channel, so the same power can pass on one channel and fail on another.
				maxTxPower = apSysConfig.getApRmCl().getMaxTransmitPower(ifIndex, wirelessMode, radioChannel);

				try {
					// A null, empty or non-numeric string (including one with spaces around it)
					// throws here and gets the same range message as an out-of-range number.
					intTransPower = Integer.valueOf(transmitPower).intValue();
				}catch (NumberFormatException e) {
					ap.setReturnMessage("HotPoint Transmission power "+transmitPower+" for node "+apSysConfig.getApName()+" must be in the range ["+getMinTxPower() +"-"+maxTxPower+"] .");
					return ap;
				}

				// Worked case: radioType 1 with a table maximum of 20 rejects "10" (below 12) and
				// "25", and accepts "15".
				if(transmitPower == null || transmitPower.trim().equals("") || intTransPower < getMinTxPower() || intTransPower > maxTxPower){
					ap.setReturnMessage("HotPoint Transmission power "+transmitPower+" for node "+apSysConfig.getApName()+" must be in the range ["+getMinTxPower() +"-"+maxTxPower+"] .");
					return ap;
				}
			}
			if( (chgStatus & 4) !=0){

				// Mode 8 passes the mode group without any lookups.
				if(wirelessMode == 8 ){
					// mode, channel and rate are not checked for this mode
				} else if(apSysConfig.getApRmCl().getRadioMode(ifIndex).contains(wirelessMode)){
					ArrayList<Integer> al = apSysConfig.getApRmCl().getChannel(ifIndex,wirelessMode);
					boolean chkChannel = false;

					// A nonzero autoChannel accepts the channel without consulting the allowed
					// list.
					if((autoChannel != 0) || al.contains(this.radioChannel)) {
						chkChannel = true;
					}
					if(chkChannel){
						int tlvVersion = apSysConfig.getApMc().getTlvVersion();
						ArrayList<Integer> radioRateAl = null;
						boolean rateFlag = false;

						// the table of valid rates depends on the AP's TLV version
						if(tlvVersion<=5){

							radioRateAl = RadioModeTable.getOldDataRatesForMode(wirelessMode);
							if(radioRateAl.contains(radioRate)){
								rateFlag = true;
							}

						} else if(tlvVersion<= 9){				
							radioRateAl = RadioModeTable.getDataRatesForMode(wirelessMode);

							if(radioRateAl.contains(radioRate)){
								rateFlag = true;
							}
						} else {

							radioRateAl = RadioModeTable.getNewDataRatesForMode(wirelessMode);
							if((tlvVersion>=11) && (wirelessMode == 7)){
								radioRateAl.add(6000);
								radioRateAl.add(9000);	
							}

							if(radioRateAl.contains(radioRate)){
								rateFlag = true;
							}

						}
						if(rateFlag){
							// Modes 3 to 6 also need a VAP check.
							if(wirelessMode == 3 ||
									wirelessMode == 4 ||
									wirelessMode == 5 ||
									wirelessMode == 6
							){
								// Every VAP must have WDS state 1, and at least one VAP must
								// exist. An empty map leaves allVap false and fails, and VAPs with
								// states 1 and 0 fail through onlywdsTurboMode.
								boolean onlywdsTurboMode = true;
								boolean allVap = false;

								// turbo mode needs at least one VAP and WDS enabled on every VAP
								HashMap<String,VapConfig> vcfgHm = apSysConfig.getVapConfigList();
								Set<String> vcfgKeySet = vcfgHm.keySet();
								for (String vcfgIfName : vcfgKeySet) {
									VapConfig vapCfg = vcfgHm.get(vcfgIfName);
									int wdsStatus = vapCfg.getWdsState();
									if(wdsStatus == 1){
										allVap = true;
									} else{
										onlywdsTurboMode = false;
									}
								}
								if(allVap && onlywdsTurboMode){
									rateFlag = true;
								} else {
									ap.setReturnMessage("Turbo Mode not allowed on non-WDS VAP");
									return ap;
								}
							}
						} else {
							ap.setReturnMessage("Invalid Radio rate");
							return ap;
						}
					}
					else{
						ap.setReturnMessage("Invalid Radio Channel");
						return ap;
					}
				}	
				else{			
					ap.setReturnMessage("Invalid Radio mode");	
					return ap;
				}
			}
		}
		ap.setReturnStatus(true);
		return ap;
	} 

	public boolean isPublicSafetyWirelessMode(){
		boolean status = false;

		status = isPublicSafetyWirelessMode(wirelessMode);
		return status;
	}

	/**
	 * Exactly modes 9, 10, 11, 18, 19, 20, 21 and 22 count. Every other value returns false.
	 */
	public static boolean isPublicSafetyWirelessMode(byte wirelessMode){
		boolean status = false;

		if (wirelessMode == 9 ||
				wirelessMode == 10 || 
				wirelessMode == 11 ||
				wirelessMode == 18 || 
				wirelessMode == 21 || 
				wirelessMode == 22 ||
				wirelessMode == 19 || 
				wirelessMode == 20
				)
			status = true;

		return status;
	}


	public byte getOperDataTxPower() {
		return operDataTxPower;
	}

	public void setOperDataTxPower(byte snmpDataTxPower) {
		this.operDataTxPower = snmpDataTxPower;
	}

	public byte getIfIndex() {
		return ifIndex;
	}

	public void setIfIndex(byte ifIndex) {
		this.ifIndex = ifIndex;
	}

	/**
	 * Modes 13, 16 and 17 map to 2. Any other mode is returned unchanged, e.g. 7 stays 7.
	 */
	public static byte getApNModeConversionToABG(byte nMode){

		switch(nMode){
		case 13:
		case 16:
		case 17: return 2;
		default: break;
		}
		return nMode;
	}

	public int getRadioBandType() {
		return radioBandType;
	}

	public void setRadioBandType(int radioBandType) {
		setRadioBandType(radioBandType, false);
	}
	/**
	 * Shares bit 0x20000 with setRadioTxRxChainType, so a change to either one looks the same in
	 * chgStatus.
	 */
	public void setRadioBandType(int radioBandType, boolean silent) {
		this.radioBandType = radioBandType;
		if(!silent)
			this.chgStatus |= 0x20000;
	}
	
	/**
	 * An unknown code is logged and falls back to the dual-band text for key 12, e.g. 6 yields
	 * "Dual Band (2.4 GHz and 5 GHz)".
	 */
	public static String getRadioBandTypeString(Integer _radioBandType) {


		String str =  getRadioBandMap().get(_radioBandType);
		if(str!=null){
			return str; 
		} else{
			Debug.print("Radio band type "+_radioBandType+" unknown.");
			return getRadioBandMap().get(12);
		}
	}

	public static String getRadioBandTypeUS842String(Integer _radioBandType) {


		String str =  getRadioBandMapUS842().get(_radioBandType);
		if(str!=null){
			return str; 
		} else{
			Debug.print("Radio band type "+_radioBandType+" unknown.");
			return getRadioBandMapUS842().get(12);
		}
	}

	/**
	 * Linear scan with exact, case-sensitive equals. No match, including a null name, returns -1.
	 */
	public static int getRadioBandTypeFromDisp(String displayName) {
		int radioBandType=-1;
		Iterator<Integer> keys = getRadioBandMap().keySet().iterator();
		while( keys.hasNext() ){
			Integer key = keys.next();
			String radioBandString =  getRadioBandMap().get(key);
			
			if(radioBandString.equals(displayName)){
				radioBandType = key;
				break;
			}
			
		} 
		return radioBandType;
	}
	
	/**
	 * Same scan over the US842 map, so "4.9 GHz Only" gives 8 here but -1 from
	 * getRadioBandTypeFromDisp.
	 */
	public static int getRadioBandTypeFromDispUS842(String displayName) {
		int radioBandType=-1;
		Iterator<Integer> keys = getRadioBandMapUS842().keySet().iterator();
		while( keys.hasNext() ){
			Integer key = keys.next();
			String radioBandString =  getRadioBandMapUS842().get(key);
			
			if(radioBandString.equals(displayName)){
				radioBandType = key;
				break;
			}
			
		} 
		return radioBandType;
	}

	public int getRadioTxRxChainType() {
		return radioTxRxChainType;
	}

	public void setRadioTxRxChainType(int radioTxRxChainType) {
		setRadioTxRxChainType(radioTxRxChainType, false);
	}

	public void setRadioTxRxChainType(int radioTxRxChainType, boolean silent) {
		this.radioTxRxChainType = radioTxRxChainType;
		if(!silent)
			this.chgStatus |= 0x20000;
	}

	/**
	 * radioIndex is used only when the chain code is not found in the map.
	 */
	public static String getRadioTxRxChainTypeString(Integer _radioTxRxChain, int radioIndex) {

		String str =  getRadioTxRxChainMap().get(_radioTxRxChain);
		
		if(str!=null){
			return str; 
		} else{
			Debug.print("Radio Tx Rx Chain type "+_radioTxRxChain+" unknown.");
			if(radioIndex==0){
				return getRadioTxRxChainMap().get(4);
			}else{
				return getRadioTxRxChainMap().get(8);
			}
		}
	}
	
	/**
	 * Exact-match reverse lookup. "Port 2 Only" gives 128, and any unmatched text gives -1.
	 */
	public static int getRadioTxRxChainTypeFromDisp(String displayName) {
		int tRChainType=-1;
		Iterator<Integer> keys = getRadioTxRxChainMap().keySet().iterator();
		while( keys.hasNext() ){
			Integer key = keys.next();
			String radioTxRx =  getRadioTxRxChainMap().get(key);
			
			if(radioTxRx.equals(displayName)){
				tRChainType = key;
				break;
			}
			
		} 
		return tRChainType;
	}
}
