/*
 * Exposes one mesh's radio settings as pairs of getters and setters, translating between the
 * values a management table uses and the values stored in NodeRadioConfig and NodeRadioConfig2,
 * both reached through the inherited getMeshConfig(). Every setter is synchronized and checks its
 * input before writing, throwing AgentException with a numeric code on null or out-of-range values
 * so that a rejected call leaves the stored setting as it was. Several settings are coupled: the
 * protocol and channel setters each read the other value back to recompute the bonded bandwidth,
 * and a country code change also sets a factory-default flag and marks the mesh for reboot. Access
 * point auto-discovery keeps a status value in this object, which the setter sets to 4 when it
 * starts a mesh refresh and the getter resolves to 3 or 5 once the config manager reports that the
 * operation has ended.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.tlv.NodeRadioConfig;
import com.renrator.nms.tlv.NodeRadioConfig2;
import com.renrator.nms.tlv.RegionSpecificRadioBounds;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;

/**
 * Holds no radio values of its own apart from the auto-discover status; most accessors go through
 * meshIndex(), getConfigManager() and getMeshConfig() from MeshConfigEntry on each call, so they
 * always see the current mesh configuration.
 */
public class MeshRadioEntry extends MeshConfigEntry {
	
	/**
	 * Table codes for radio range. Each code from 1 to 18 is stored as the extended mode value one
	 * lower, e.g. RADIO_RANGE_7M (5) is stored as 4; codes 19 and 20 have no mapping in either
	 * range method.
	 */
	public static final byte RADIO_RANGE_HALF_M = 1;
	public static final byte RADIO_RANGE_1M = 2;
	public static final byte RADIO_RANGE_3M = 3;
	public static final byte RADIO_RANGE_5M = 4;
	public static final byte RADIO_RANGE_7M = 5;
	public static final byte RADIO_RANGE_9M = 6;
	public static final byte RADIO_RANGE_11M = 7;
	public static final byte RADIO_RANGE_13M = 8;
	public static final byte RADIO_RANGE_15M = 9;
	public static final byte RADIO_RANGE_17M = 10;
	public static final byte RADIO_RANGE_19M = 11;
	public static final byte RADIO_RANGE_21M = 12;
	public static final byte RADIO_RANGE_23M = 13;
	public static final byte RADIO_RANGE_25M = 14;
	public static final byte RADIO_RANGE_27M = 15;
	public static final byte RADIO_RANGE_29M = 16;
	public static final byte RADIO_RANGE_31M = 17;
	public static final byte RADIO_RANGE_33M = 18;
	public static final byte RADIO_RANGE_35M = 19;
	public static final byte RADIO_RANGE_37M = 20;
	
	public static final int RADIO_802_11_A = 1;
	public static final int RADIO_802_11_B = 2;
	public static final int RADIO_802_11_G = 3;
	public static final int RADIO_802_11_49 = 4;
	public static final int RADIO_DISABLED = 25; 
	
	/**
	 * Slot numbers passed to every NodeRadioConfig2 bonded-radio call, choosing the primary or the
	 * secondary radio's entry.
	 */
	public static final byte PRIMARY_INDEX = 5;
	public static final byte SECONDARY_INDEX = 6;
	
	/**
	 * Table encoding of yes/no values. The flag setters store 1 for YES and 0 for NO and reject
	 * any other value; most flag getters report YES only when the stored flag is exactly 1.
	 */
	public static final int TRUTHVALUE_YES = 1;
	public static final int TRUTHVALUE_NO = 2;
	
	/**
	 * Table codes for the synthesis level, stored as noise thresholds 0, 1 and 2 for codes 1, 2
	 * and 3 respectively. Any stored value other than 0 or 1 reads back as
	 * RSSI_NORMAL_NOISE_THRESH.
	 */
	public static final int RSSI_MEDIUM_NOISE_THRESH = 2;
	public static final int RSSI_NORMAL_NOISE_THRESH = 3;
    public static final int RSSI_AGG_HIGH_NOISE_THRESH = 1;
    
    // Numeric country codes accepted by the radio
     
	private static final int CTRY_UNINITIALIZED = 0x00;
    private static final int CTRY_ALBANIA = 0x08;
    private static final int CTRY_ALGERIA = 0x0C;
    private static final int CTRY_ARGENTINA = 0x20;
    private static final int CTRY_ARMENIA = 0x33;
    private static final int CTRY_AUSTRALIA = 0x24;
    private static final int CTRY_AUSTRIA = 0x28;
    private static final int CTRY_AZERBAIJAN = 0x1F;
    private static final int CTRY_BAHRAIN = 0x30;
    private static final int CTRY_BELARUS = 0x70;
    private static final int CTRY_BELGIUM = 0x38;
    private static final int CTRY_BELIZE = 0x54;
    private static final int CTRY_BOLIVIA = 0x44;
    private static final int CTRY_BRAZIL = 0x4C;
    private static final int CTRY_BRUNEI_DARUSSALAM = 0x60;
    private static final int CTRY_BULGARIA = 0x64;
    private static final int CTRY_CANADA = 0x7C;
    private static final int CTRY_CHILE = 0x98;
    private static final int CTRY_CHINA = 0x9C;
    private static final int CTRY_COLOMBIA = 0xAA;
    private static final int CTRY_COSTA_RICA = 0xBC;
    private static final int CTRY_CROATIA = 0xBF; 
    private static final int CTRY_CYPRUS = 0xC4;
    private static final int CTRY_CZECH = 0xCB;
    private static final int CTRY_DENMARK = 0xD0;
    private static final int CTRY_DOMINICAN_REPUBLIC = 0xD6;
    private static final int CTRY_ECUADOR = 0xDA; 
    private static final int CTRY_EGYPT = 0x332; 
    private static final int CTRY_EL_SALVADOR = 0xDE;
    private static final int CTRY_ESTONIA = 0xE9;
    private static final int CTRY_FAEROE_ISLANDS = 0xEA;
    private static final int CTRY_FINLAND = 0xF6;
    private static final int CTRY_FRANCE = 0xFA;
    private static final int CTRY_FRANCE2 = 0xFF;
    private static final int CTRY_GEORGIA = 0x10C;
    private static final int CTRY_GERMANY = 0x114;
    private static final int CTRY_GREECE = 0x12C;
    private static final int CTRY_GUATEMALA = 0x140;
    private static final int CTRY_HONDURAS = 0x154;
    private static final int CTRY_HONG_KONG = 0x158;
    private static final int CTRY_HUNGARY = 0x15C;
    private static final int CTRY_ICELAND = 0x160;
    private static final int CTRY_INDIA = 0x164;
    private static final int CTRY_INDONESIA = 0x168;
    private static final int CTRY_IRAN = 0x16C;
    private static final int CTRY_IRAQ = 0x170;
    private static final int CTRY_IRELAND = 0x174;
    private static final int CTRY_ISRAEL = 0x178;
    private static final int CTRY_ITALY = 0x17C;
    private static final int CTRY_JAMAICA = 0x184;
    private static final int CTRY_JAPAN = 0x188;
    private static final int CTRY_JAPAN1 = 0x189;
    private static final int CTRY_JAPAN2 = 0x18A;
    private static final int CTRY_JAPAN3 = 0x18B;
    private static final int CTRY_JAPAN4 = 0x18C;
    private static final int CTRY_JAPAN5 = 0x18D;
    private static final int CTRY_JORDAN = 0x190;
    private static final int CTRY_KAZAKHSTAN = 0x18E;
    private static final int CTRY_KENYA = 0x194;
    private static final int CTRY_KOREA_NORTH = 0x198;
    private static final int CTRY_KOREA_ROC = 0x19A;
    private static final int CTRY_KOREA_ROC2 = 0x19B;
    private static final int CTRY_KUWAIT = 0x19E;
    private static final int CTRY_LATVIA = 0x1AC;
    private static final int CTRY_LEBANON = 0x1A6;
    private static final int CTRY_LIBYA = 0x1B2;
    private static final int CTRY_LIECHTENSTEIN = 0x1B6;
    private static final int CTRY_LITHUANIA = 0x1B8;
    private static final int CTRY_LUXEMBOURG = 0x1BA;
    private static final int CTRY_MACAU = 0x1BE;
    private static final int CTRY_MACEDONIA = 0x327;
    private static final int CTRY_MALAYSIA = 0x1CA;
    private static final int CTRY_MEXICO = 0x1E4;
    private static final int CTRY_MONACO = 0x1EC;
    private static final int CTRY_MOROCCO = 0x1F8;
    private static final int CTRY_NETHERLANDS = 0x210;
    private static final int CTRY_NEW_ZEALAND = 0x22A; 
    private static final int CTRY_NICARAGUA = 0x22E;
    private static final int CTRY_NORWAY = 0x242;
    private static final int CTRY_OMAN = 0x200;
    private static final int CTRY_PAKISTAN = 0x24A;
    private static final int CTRY_PANAMA = 0x24F;
    private static final int CTRY_PARAGUAY = 0x258; 
    private static final int CTRY_PERU = 0x25C;
    private static final int CTRY_PHILIPPINES = 0x260;
    private static final int CTRY_POLAND = 0x268;
    private static final int CTRY_PORTUGAL = 0x26C;
    private static final int CTRY_PUERTO_RICO = 0x276;
    private static final int CTRY_QATAR = 0x27A;
    private static final int CTRY_ROMANIA = 0x282;
    private static final int CTRY_RUSSIA = 0x283;
    private static final int CTRY_SAUDI_ARABIA = 0x2AA;
    private static final int CTRY_SINGAPORE = 0x2BE;
    private static final int CTRY_SLOVAKIA = 0x2BF;
    private static final int CTRY_SLOVENIA = 0x2C1;
    private static final int CTRY_SOUTH_AFRICA = 0x2C6;
    private static final int CTRY_SPAIN = 0x2D4;
    private static final int CTRY_SWEDEN = 0x2F0;
    private static final int CTRY_SWITZERLAND = 0x2F4;
    private static final int CTRY_SYRIA = 0x2F8;
    private static final int CTRY_TAIWAN = 0x9E;
    private static final int CTRY_THAILAND = 0x2FC;
    private static final int CTRY_TRINIDAD_Y_TOBAGO = 0x30C;
    private static final int CTRY_TUNISIA = 0x314;
    private static final int CTRY_TURKEY = 0x318;
    private static final int CTRY_UAE = 0x310;
    private static final int CTRY_UKRAINE = 0x324;
    private static final int CTRY_UNITED_KINGDOM = 0x33A;
    private static final int CTRY_UNITED_STATES = 0x348;
    private static final int CTRY_URUGUAY = 0x35A;
    private static final int CTRY_UZBEKISTAN = 0x35C; // Uzbekistan 
    private static final int CTRY_VENEZUELA = 0x35E;
    private static final int CTRY_VIET_NAM = 0x2C0;
    private static final int CTRY_YEMEN = 0x377;
    private static final int CTRY_ZIMBABWE = 0x2CC;
    
    
    /**
     * Whitelist for setMeshCountryCode, searched linearly until the first match, so the order of
     * entries does not matter. CTRY_UNINITIALIZED is not in it, so a code of 0 is always rejected.
     */
    private static final int[] validCountryCodes = {  
    	CTRY_ALBANIA,
    	CTRY_ALGERIA,
    	CTRY_ARGENTINA,
    	CTRY_ARMENIA,
    	CTRY_AUSTRALIA,
    	CTRY_AUSTRIA,
    	CTRY_AZERBAIJAN,
    	CTRY_BAHRAIN,
    	CTRY_BELARUS,
    	CTRY_BELGIUM ,
    	CTRY_BELIZE, 
    	CTRY_BOLIVIA, 
    	CTRY_BRAZIL,  
    	CTRY_BRUNEI_DARUSSALAM, 
    	CTRY_BULGARIA, 
    	CTRY_CANADA,   
    	CTRY_CHILE ,  
    	CTRY_CHINA, 
    	CTRY_COLOMBIA,   
    	CTRY_COSTA_RICA, 
    	CTRY_CROATIA,   
    	CTRY_CYPRUS,  
    	CTRY_CZECH, 
    	CTRY_DENMARK,  
    	CTRY_DOMINICAN_REPUBLIC, 
    	CTRY_ECUADOR,  
    	CTRY_EGYPT,  
    	CTRY_EL_SALVADOR, 
    	CTRY_ESTONIA,  
    	CTRY_FAEROE_ISLANDS,
    	CTRY_FINLAND, 
    	CTRY_FRANCE, 
    	CTRY_FRANCE2,  
    	CTRY_GEORGIA, 
    	CTRY_GERMANY, 
    	CTRY_GREECE,  
    	CTRY_GUATEMALA, 
    	CTRY_HONDURAS,  
    	CTRY_HONG_KONG, 
    	CTRY_HUNGARY,    
    	CTRY_ICELAND, 
    	CTRY_INDIA, 
    	CTRY_INDONESIA, 
    	CTRY_IRAN,   
    	CTRY_IRAQ,   
    	CTRY_IRELAND,  
    	CTRY_ISRAEL, 
    	CTRY_ITALY,  
    	CTRY_JAMAICA, 
    	CTRY_JAPAN, 
    	CTRY_JAPAN1,   
    	CTRY_JAPAN2,  
    	CTRY_JAPAN3,  
    	CTRY_JAPAN4, 
    	CTRY_JAPAN5, 
    	CTRY_JORDAN,  
    	CTRY_KAZAKHSTAN, 
    	CTRY_KENYA,  
    	CTRY_KOREA_NORTH, 
    	CTRY_KOREA_ROC,  
    	CTRY_KOREA_ROC2, 
    	CTRY_KUWAIT,  
    	CTRY_LATVIA,  
    	CTRY_LEBANON,  
    	CTRY_LIBYA, 
    	CTRY_LIECHTENSTEIN,   
    	CTRY_LITHUANIA,  
    	CTRY_LUXEMBOURG, 
    	CTRY_MACAU,  
    	CTRY_MACEDONIA, 
    	CTRY_MALAYSIA, 
    	CTRY_MEXICO, 
    	CTRY_MONACO, 
    	CTRY_MOROCCO, 
    	CTRY_NETHERLANDS, 
    	CTRY_NEW_ZEALAND, 
    	CTRY_NICARAGUA,  
    	CTRY_NORWAY, 
    	CTRY_OMAN,   
    	CTRY_PAKISTAN,  
    	CTRY_PANAMA,  
    	CTRY_PARAGUAY,  
    	CTRY_PERU,    
    	CTRY_PHILIPPINES,  
    	CTRY_POLAND,  
    	CTRY_PORTUGAL,  
    	CTRY_PUERTO_RICO,  
    	CTRY_QATAR,   
    	CTRY_ROMANIA, 
    	CTRY_RUSSIA,  
    	CTRY_SAUDI_ARABIA,  
    	CTRY_SINGAPORE,  
    	CTRY_SLOVAKIA, 
    	CTRY_SLOVENIA, 
    	CTRY_SOUTH_AFRICA,  
    	CTRY_SPAIN, 
    	CTRY_SWEDEN, 
    	CTRY_SWITZERLAND,  
    	CTRY_SYRIA,  
    	CTRY_TAIWAN,  
    	CTRY_THAILAND,  
    	CTRY_TRINIDAD_Y_TOBAGO, 
    	CTRY_TUNISIA,  
    	CTRY_TURKEY, 
    	CTRY_UAE, 
    	CTRY_UKRAINE, 
    	CTRY_UNITED_KINGDOM, 
    	CTRY_UNITED_STATES, 
    	CTRY_URUGUAY, 
    	CTRY_UZBEKISTAN, // Uzbekistan 
    	CTRY_VENEZUELA, 
    	CTRY_VIET_NAM, 
    	CTRY_YEMEN,  
    	CTRY_ZIMBABWE,     
    };
    
    /**
     * Table values for the bonded mode: the getter reports 2 when the stored bonded byte is 0 and
     * 1 for any other stored value.
     */
    private static final int UNBONDED_MODE = 2;
    // 4 = discovery in progress, 3 = last discovery failed, 5 = idle / completed
    private Integer autoDiscoverAccessPoints = new Integer(5);
    private static final int BONDED_MODE = 1;

    public String getMeshEssId() throws AgentException {
    	return getRadioConfig().getEssid();
    }
    
    /**
     * Null is checked first so that length() is never called on null; it fails with code 10, while
     * an empty ESSID or one longer than 31 characters fails with code 8. A valid ESSID is stored
     * as given.
     */
    public synchronized void setMeshEssId(String essId) throws AgentException {
    	if (essId == null) {
    		throw new AgentException("Null value", (byte) 10);
    	}

    	if ((31 < essId.length()) || (essId.length() <= 0)) {
    		throw new AgentException("", (byte) 8);
    	}
    	
    	getRadioConfig().setEssid(essId);
    }

    /**
     * The code is stored as a decimal string, because the setter writes Integer.toString of the
     * value, e.g. "840" reads back as 840 (0x348). A string that does not parse is logged through
     * Debug.error and reported as 0, a value the setter itself would refuse.
     */
    public Integer getMeshCountryCode() throws AgentException {
    	int code = 0;
    	try {
    		code = Integer.parseInt(getRadioConfig().getRadioCountryCode());
    	}
    	catch (NumberFormatException e){
    		Debug.error(e);
    	}
    	return new Integer(code);
    }
    
    /**
     * Checks run in this order: the change is refused with code 12 whenever verifyCountryCode
     * returns true, even before the null check, then null fails with 10, then any value not in
     * validCountryCodes fails with 10. Only after all three pass are the three config writes made.
     */
    public synchronized void setMeshCountryCode(Integer value) throws AgentException {
    	
    	if (getConfigManager().verifyCountryCode(meshIndex(), false)) {
    		throw new AgentException("", (byte) 12);	
    	}
    	
    	
    	if (value == null) {
    		throw new AgentException("", (byte) 10);
    	}
    	    	    	
    	boolean validCode = false;
    	
    	for(int i = 0; i < validCountryCodes.length; ++i) {
    		if (validCountryCodes[i] == value.intValue()) {
    			validCode = true;
    			break;
    		}
    	}
    	    	
    	if (!validCode) {
    		throw new AgentException("", (byte) 10);	
    	}
    	    	
    	// Stored in decimal, e.g. CTRY_UNITED_STATES (0x348) becomes "840"; the factory-default
    	// flag and the reboot-required mark are set only on this success path.
    	getRadioConfig().setRadioCountryCode(value.toString());
    	getRadioConfig().setSetFactDef((byte) 1);
    	getMeshConfig().setNmsRebootRequired(true);
    }

    /**
     * Returns the raw bonded mode of the primary slot with no offset added;
     * setMeshPrimaryRadioChannelNum passes this raw value back as the mode it keeps.
     */
    public Integer  getPrimaryRadioProtocol() throws AgentException {
		return new Integer((int) getRadioConfig2().getBondedRadioMode(PRIMARY_INDEX));
    }
    
    
    /**
     * The table protocol is the stored bonded mode plus AUTO_RADIO_MODE_BASE, so stored mode 0
     * reads as 1 and stored mode 13 reads as 14, the same 1 to 14 range that the setter accepts.
     */
    public Integer getMeshPrimaryRadioProtocol() throws AgentException{
	
   final short AUTO_RADIO_MODE_BASE = 1; 
	
    	short protocol = (short) (getRadioConfig2().getBondedRadioMode(PRIMARY_INDEX) + AUTO_RADIO_MODE_BASE);
    	return new Integer(protocol); 

    } 
    
    /**
     * Accepts 1 to 14 and subtracts the base to get the stored mode, e.g. 3 becomes mode 2. It
     * reads the current primary channel, computes the bandwidth for the new mode on that channel,
     * writes channel and mode together, then writes the bandwidth, so the channel stays the same
     * while the bandwidth follows the mode.
     */
    public synchronized void setMeshPrimaryRadioProtocol(Integer value) throws AgentException {
    
    	if (value == null) {
    		throw new AgentException("", (byte) 10);
    	}
    	
    	int protocol = value.intValue();
    	
        if ((protocol <= 0) || (protocol >  14)) {
            throw new AgentException("", (byte) 10);	
        }
        
        final short AUTO_RADIO_MODE_BASE = 1;
        
        short chanMode = (short) (protocol - AUTO_RADIO_MODE_BASE);
        short bandWidth = (short) NodeRadioConfig2.getChannelBandWidth(chanMode, getMeshPrimaryRadioChannelNum().shortValue());
        getRadioConfig2().setBondedRadioChanMode(PRIMARY_INDEX, getMeshPrimaryRadioChannelNum().shortValue(), chanMode);
        getRadioConfig2().setBondedRadioBw(PRIMARY_INDEX, bandWidth);
    }

    /**
     * Raw bonded mode of the secondary slot, without the +1 offset;
     * setMeshSecondaryRadioChannelNum keeps this value when it changes the channel.
     */
    public Integer getSecondaryRadioProtocol() throws AgentException{
	return new Integer((int) getRadioConfig2().getBondedRadioMode(SECONDARY_INDEX));
    } 

    /**
     * Same offset as the primary getter: stored secondary mode plus 1, so stored 0 reads as 1.
     */
    public Integer getMeshSecondaryRadioProtocol() throws AgentException{
	
   final short AUTO_RADIO_MODE_BASE = 1; 
   
    	short protocol = (short) (getRadioConfig2().getBondedRadioMode(SECONDARY_INDEX) + AUTO_RADIO_MODE_BASE);
    	return new Integer(protocol); 

    } 
    
    /**
     * Uses the same 1 to 14 range and the same offset as the primary setter, e.g. 5 is stored as
     * mode 4. It writes only the channel and mode of the secondary slot, keeping its current
     * channel; the secondary bandwidth is written by setMeshSecondaryRadioChannelNum.
     */
    public synchronized void setMeshSecondaryRadioProtocol(Integer value) throws AgentException {
       	if (value == null) {
    		throw new AgentException("", (byte) 10);
    	}
    	
    	int protocol = value.intValue();
    	
        if ((protocol <= 0) || (protocol >  14)) {
            throw new AgentException("", (byte) 10);	
        }
        
        final short AUTO_RADIO_MODE_BASE = 1;
        
        getRadioConfig2().setBondedRadioChanMode(SECONDARY_INDEX, getMeshSecondaryRadioChannelNum().shortValue(), (short) (protocol - AUTO_RADIO_MODE_BASE));
    } 

    /**
     * Finds the protocol index for the radio mode in NodeRadioConfig within the region bounds of
     * the mesh's first node. A negative index, meaning the mode was not found there, gives 0;
     * otherwise the result is the number of channels the bounds list for that protocol.
     */
    public Integer getMeshMaxPrimaryChannelIndex() throws AgentException {
    	final byte radioMode = getRadioConfig().getRadioMode();
    	final RegionSpecificRadioBounds radioBounds = getRadioBounds();
    	
    	byte protocolIndex = ConfigSearchUtils.getProtocolIndex(radioBounds, radioMode);
    	int maxPrimaryIndex = protocolIndex < 0 ? 0 :  radioBounds.getNumChannels(protocolIndex);
    	return new Integer(maxPrimaryIndex);
    }
    
    /**
     * Accepts any value, including null, and stores nothing, so writes to this column have no
     * effect.
     */
    public synchronized void setMeshMaxPrimaryChannelIndex(Integer value) {
    	//nothing
    }
    
    /**
     * Always reports 0, whatever the configuration holds.
     */
    public Integer getMeshMaxSecondaryChannelIndex() throws AgentException {
    	return new Integer(0);
    }
    
    public synchronized void setMeshMaxSecondaryChannelIndex(Integer value) {
    	//nothing
    }
       
    /**
     * Reads the channel of the primary bonded slot in NodeRadioConfig2, not the NodeRadioConfig
     * radio channel that the setter also writes.
     */
    public Integer getMeshPrimaryRadioChannelNum() throws AgentException {
    		short bondedRadioChan = getRadioConfig2().getBondedRadioChan(PRIMARY_INDEX);
	return new Integer(bondedRadioChan);
    }

    /**
     * Null fails with code 10; there is no range check on the channel here. The new channel is
     * written to NodeRadioConfig and to the primary bonded slot, keeping the slot's current raw
     * mode, and the bandwidth is then recomputed from that mode and the new channel, using the
     * same argument order as setMeshPrimaryRadioProtocol.
     */
    public synchronized void setMeshPrimaryRadioChannelNum(Integer value) throws AgentException {
    	if (value == null) {
    		throw new AgentException("", (byte) 10);
    	}
    	
	getRadioConfig().setRadioChan(value.shortValue());

   short bandWidth = (short) NodeRadioConfig2.getChannelBandWidth(getPrimaryRadioProtocol().shortValue(), value.shortValue());
   	getRadioConfig2().setBondedRadioChanMode(PRIMARY_INDEX, value.shortValue(), getPrimaryRadioProtocol().shortValue()); 	
    	getRadioConfig2().setBondedRadioBw(PRIMARY_INDEX, bandWidth);

    }

   /**
    * Reads the channel of the secondary bonded slot in NodeRadioConfig2.
    */
   public Integer getMeshSecondaryRadioChannelNum() throws AgentException {
    		short bondedRadioChan = getRadioConfig2().getBondedRadioChan(SECONDARY_INDEX);
	return new Integer(bondedRadioChan);
    }

    /**
     * Like the primary setter, it first writes the value to the single NodeRadioConfig radio
     * channel, then writes the channel to the secondary bonded slot with its current raw mode and
     * sets that slot's bandwidth for the mode and the new channel.
     */
    public synchronized void setMeshSecondaryRadioChannelNum(Integer value) throws AgentException {
    	if (value == null) {
    		throw new AgentException("", (byte) 10);
    	}
    	
	getRadioConfig().setRadioChan(value.shortValue());

   short bandWidth = (short) NodeRadioConfig2.getChannelBandWidth(getSecondaryRadioProtocol().shortValue(), value.shortValue());
   	getRadioConfig2().setBondedRadioChanMode(SECONDARY_INDEX, value.shortValue(), getSecondaryRadioProtocol().shortValue()); 	
    	getRadioConfig2().setBondedRadioBw(SECONDARY_INDEX, bandWidth);

    }

    
    /**
     * Reports YES only for a stored ERP mode of exactly 1; any other stored value reads as NO.
     */
    public Integer getMeshRadioErpMode()  throws AgentException {
    	return new Integer(getRadioConfig().getErpMode() == 1 ? TRUTHVALUE_YES : TRUTHVALUE_NO);
    }
    
    public synchronized void setMeshRadioErpMode(Integer value)  throws AgentException {
    	if (value == null) {
    		throw new AgentException("", (byte) 10);
    	}
    	
    	switch (value.intValue()) {
    	case TRUTHVALUE_YES: getRadioConfig().setErpMode((byte) 1); break;
    	case TRUTHVALUE_NO: getRadioConfig().setErpMode((byte) 0); break;
    	default:  throw new AgentException("", (byte) 10);
    	}
    } 
    
    /**
     * Reports YES only when the stored radar-avoid flag is exactly 1.
     */
    public Integer getMeshRadioRadarAvoid()  throws AgentException {
    	return new Integer(getRadioConfig().getRadarAvoid() == 1 ? TRUTHVALUE_YES : TRUTHVALUE_NO);
    }
    
    /**
     * Stores 1 for YES and 0 for NO; any other value fails with code 10 and leaves the flag
     * unchanged.
     */
    public synchronized void setMeshRadioRadarAvoid(Integer value)  throws AgentException {
    	if (value == null) {
    		throw new AgentException("", (byte) 10);
    	}
    	
    	switch (value.intValue()) {
    	case TRUTHVALUE_YES: getRadioConfig().setRadarAvoid((byte) 1); break;
    	case TRUTHVALUE_NO: getRadioConfig().setRadarAvoid((byte) 0); break;
    	default:  throw new AgentException("", (byte) 10);
    	}
    }  
        
    /**
     * The inverse of setMeshRadioRange: a stored extended mode n from 1 to 17 is reported as n +
     * 1, e.g. 4 becomes 5 (RADIO_RANGE_7M). Stored 0 and any value outside 1 to 17 fall to the
     * default and read as RADIO_RANGE_HALF_M (1).
     */
    public Integer getMeshRadioRange()  throws AgentException {
    	switch (getRadioConfig().getExtMode()) {
    	case 1: return new Integer(RADIO_RANGE_1M);
    	case 2: return new Integer(RADIO_RANGE_3M);
    	case 3: return new Integer(RADIO_RANGE_5M);
    	case 4: return new Integer(RADIO_RANGE_7M);
    	case 5: return new Integer(RADIO_RANGE_9M);
    	case 6: return new Integer(RADIO_RANGE_11M);
    	case 7: return new Integer(RADIO_RANGE_13M);
    	case 8: return new Integer(RADIO_RANGE_15M);
    	case 9: return new Integer(RADIO_RANGE_17M);
    	case 10: return new Integer(RADIO_RANGE_19M);
    	case 11: return new Integer(RADIO_RANGE_21M);
    	case 12: return new Integer(RADIO_RANGE_23M);
    	case 13: return new Integer(RADIO_RANGE_25M);
    	case 14: return new Integer(RADIO_RANGE_27M);
    	case 15: return new Integer(RADIO_RANGE_29M);
    	case 16: return new Integer(RADIO_RANGE_31M);
    	case 17: return new Integer(RADIO_RANGE_33M);
    	
    	default: return new Integer(RADIO_RANGE_HALF_M);
    	}
   
    }
          
    /**
     * Only range codes 1 to 18 have a case, and each stores the code minus one, e.g.
     * RADIO_RANGE_HALF_M (1) stores 0. Codes 19 and 20 and any other value reach the default and
     * fail with code 10.
     */
    public synchronized void setMeshRadioRange(Integer value)  throws AgentException {
    	if (value == null) {
    		throw new AgentException("", (byte) 10);
    	}
    	
    	switch (value.intValue()) {
    	case RADIO_RANGE_HALF_M: getRadioConfig().setExtMode((byte) 0); break;
    	case RADIO_RANGE_1M: getRadioConfig().setExtMode((byte) 1); break;
    	case RADIO_RANGE_3M: getRadioConfig().setExtMode((byte) 2); break;
    	case RADIO_RANGE_5M: getRadioConfig().setExtMode((byte) 3); break;
    	case RADIO_RANGE_7M: getRadioConfig().setExtMode((byte) 4); break;
    	case RADIO_RANGE_9M: getRadioConfig().setExtMode((byte) 5); break;
        case RADIO_RANGE_11M: getRadioConfig().setExtMode((byte) 6); break;
    	case RADIO_RANGE_13M: getRadioConfig().setExtMode((byte) 7); break;
    	case RADIO_RANGE_15M: getRadioConfig().setExtMode((byte) 8); break;
    	case RADIO_RANGE_17M: getRadioConfig().setExtMode((byte) 9); break;
    	case RADIO_RANGE_19M: getRadioConfig().setExtMode((byte) 10); break;
    	case RADIO_RANGE_21M: getRadioConfig().setExtMode((byte) 11); break;
    	case RADIO_RANGE_23M: getRadioConfig().setExtMode((byte) 12); break;
    	case RADIO_RANGE_25M: getRadioConfig().setExtMode((byte) 13); break;
    	case RADIO_RANGE_27M: getRadioConfig().setExtMode((byte) 14); break;
    	case RADIO_RANGE_29M: getRadioConfig().setExtMode((byte) 15); break;
    	case RADIO_RANGE_31M: getRadioConfig().setExtMode((byte) 16); break;
    	case RADIO_RANGE_33M: getRadioConfig().setExtMode((byte) 17); break;
  	
     	
    	default:  throw new AgentException("", (byte) 10);
    	}

    }

    /**
     * Reports YES only when the stored RTS/CTS flag is exactly 1.
     */
    public Integer getMeshRadioRtsCtsEnable()  throws AgentException {
    	return new Integer(getRadioConfig().getRtsCtsEnableFlag() == 1 ? TRUTHVALUE_YES : TRUTHVALUE_NO);
    }
    
    public synchronized void setMeshRadioRtsCtsEnable(Integer value)  throws AgentException {
    	if (value == null) {
    		throw new AgentException("", (byte) 10);
    	}
    	
    	switch (value.intValue()) {
    	case TRUTHVALUE_YES: getRadioConfig().setRtsCtsEnableFlag((byte) 1); break;
    	case TRUTHVALUE_NO: getRadioConfig().setRtsCtsEnableFlag((byte) 0); break;
    	default:  throw new AgentException("", (byte) 10);
    	}
    }
    
    /**
     * Returns the stored RTS/CTS threshold unchanged, with no translation.
     */
    public Integer getMeshRadioRtcCtsThreshold()  throws AgentException {
    	return new Integer(getRadioConfig().getRtsCtsThresh());
    } 
 
    /**
     * Accepts 1 to 4000 inclusive. The range is checked before the write, so a rejected value
     * leaves the stored threshold as it was.
     */
    public synchronized void setMeshRadioRtcCtsThreshold(Integer value)  throws AgentException {
    	if (value == null) {
    		throw new AgentException("", (byte) 10);
    	}
    	
    	if ((value.intValue() < 1) || (value.intValue() > 4000)) {
    		throw new AgentException("", (byte) 10);
    	}
       		
    	getRadioConfig().setRtsCtsThresh(value.intValue());
    }
    
    public Integer getMeshRadioFragThreshold()  throws AgentException {
    	return new Integer(getRadioConfig().getRadioFragThresh());
    } 
 
    /**
     * Uses the same 1 to 4000 bound as the RTS/CTS threshold and passes the Integer on to
     * setRadioFragThresh as it is.
     */
    public synchronized void setMeshRadioFragThreshold(Integer value)  throws AgentException {
    	if (value == null) {
    		throw new AgentException("", (byte) 10);
    	}
    	
    	
    	if ((value.intValue() < 1) || (value.intValue() > 4000)) {
    		throw new AgentException("", (byte) 10);
    	}
    		    	
    	getRadioConfig().setRadioFragThresh(value);
    }
   
    public Integer getMeshRssiThreshold()  throws AgentException {
    	return new Integer(getRadioConfig().getRssiThreshold());
    } 
 
    /**
     * Accepts -93 to -55 inclusive, e.g. -60 is stored, while -50 and -94 fail with code 10.
     */
    public synchronized void setMeshRssiThreshold(Integer value)  throws AgentException {
    	if (value == null) {
    		throw new AgentException("", (byte) 10);
    	}
    	    	
    	if ((value.intValue() < -93) || (value.intValue() > -55)) {
    		throw new AgentException("", (byte) 10);
    	}
    	    		
    	getRadioConfig().setRssiThreshold(value.intValue());
    }
    
    public Integer getMeshRssiHysteresisDelta()  throws AgentException {
    	return new Integer(getRadioConfig().getHysteresisDelta());
    } 
 
    /**
     * Accepts 1 to 6; the bounds are compared against the byte form of the value, which is also
     * the form that is stored.
     */
    public synchronized void setMeshRssiHysteresisDelta(Integer value)  throws AgentException {
    	if (value == null) {
    		throw new AgentException("", (byte) 10);
    	}
    	
    	if ((value.byteValue() < 1) || (value.byteValue() > 6)) {
    		throw new AgentException("", (byte) 10);
    	}
    	getRadioConfig().setHysteresisDelta(value.byteValue());
    }

    /**
     * Resolves the status lazily. A 4 set by the setter stays until the config manager no longer
     * reports an operation in progress for this mesh; the first read after that replaces it with 3
     * if the last operation failed and 5 otherwise. Later reads return the stored result without
     * asking again, and the initial 5 is returned unchanged.
     */
    public Integer getMeshAccessPointAutoDiscover()  throws AgentException {
    	// once the refresh has finished, report whether it failed or completed
    	if (autoDiscoverAccessPoints.intValue() == 4 && 
    			!getConfigManager().isConfigOperationInProgress(meshIndex())) {
    		autoDiscoverAccessPoints = new Integer(getConfigManager().isLastConfigOperationFailed(meshIndex()) ? 
    				3 : 5);
    	}
    	return autoDiscoverAccessPoints;
    }
    
    
    /**
     * Values 1 and 2 both start a refresh; any other value fails with code 12. A second request
     * while any config operation is running on this mesh also fails with 12, so this path never
     * starts a refresh on top of another one.
     */
    public synchronized void setMeshAccessPointAutoDiscover(Integer value)  throws AgentException {
    	if (value == null) {
    		throw new AgentException("", (byte) 10);
    	}
    	
    	if (value.intValue() != 1 &&   
    			value.intValue() != 2) {
    		throw new AgentException("", (byte) 12);
    	}
    	
    	if (getConfigManager().isConfigOperationInProgress(meshIndex())){
    		//error if an existing config operation is in progress
    		throw new AgentException("", (byte) 12);
    	}
    	
    	
    	// Set before refreshMesh is called, so that a read made during the refresh already sees 4
    	// and the getter can tell when the operation ends. If refreshMesh throws, the status stays
    	// 4 until the getter sees that no operation is in progress.
    	this.autoDiscoverAccessPoints = new Integer(4);
    	 
    	getConfigManager().refreshMesh(meshIndex());
    	
    }
    
    
    /**
     * Reads the encryption status straight from NodeRadioConfig as a boolean and maps it to YES or
     * NO.
     */
    public Integer getMeshEssidEncrypt()  throws AgentException {
    	return new Integer(getMeshConfig().getNrc().isEssidEncryptStatus() ? TRUTHVALUE_YES : TRUTHVALUE_NO);
    } 
 
    public synchronized void setMeshEssidEncrypt(Integer value)  throws AgentException {
    	if (value == null) {
    		throw new AgentException("", (byte) 10);
    	}
    	
    	switch (value.intValue()) {
    	case TRUTHVALUE_YES: getMeshConfig().getNrc().setEssidEncryptStatus(true); break;
    	case TRUTHVALUE_NO: getMeshConfig().getNrc().setEssidEncryptStatus(false); break;
    	default:  throw new AgentException("", (byte) 10);
    	}
    	    
    } 

    /**
     * Returns the stored rate index as it is; the setter decides which indices are allowed.
     */
    public Integer getMeshRadioDataRate()  throws AgentException {
    	return new Integer(getMeshConfig().getNrc().getRadioRate());
    } 
 
    /**
     * The allowed rate indices depend on the stored radio mode: mode 1 takes 1, 2, 3, 4 and 6;
     * mode 2 takes 1 to 12; modes 0 and 3 take 1, 5 and 7 to 12; any other mode takes only 1. Rate
     * 1 is accepted in every mode, e.g. mode 3 with rate 6 fails with code 10 and leaves the
     * stored rate unchanged.
     */
    public synchronized void setMeshRadioDataRate(Integer value)  throws AgentException {
    	if (value == null) {
    		throw new AgentException("", (byte) 10);
    	}
    	
    	// allowed rates depend on the current radio mode
    	switch (getMeshConfig().getNrc().getRadioMode()) {
        case 1:
    		switch(value.byteValue())
        	{  
            case 1: case 2: case 3: case 4: case 6:
        		getMeshConfig().getNrc().setRadioRate(value.byteValue()); 
        		break;
        	default:
        		throw new AgentException("", (byte) 10);
        	}
    		break;
    		
    	case 2:
    		switch(value.byteValue())
        	{
        	case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: 
        	case 9: case 10: case 11: case 12:
        		getMeshConfig().getNrc().setRadioRate(value.byteValue()); 
        		break;
        	default:
        		throw new AgentException("", (byte) 10);
        	}
        	break;
        case 0: 
        case 3: 
        	switch(value.byteValue())
        	{
        	case 1: case 5: case 7: case 8: case 9: case 10: case 11: case 12:
        		getMeshConfig().getNrc().setRadioRate(value.byteValue()); 
        		break;
        	default:
        		throw new AgentException("", (byte) 10);
        	}
        	break;
        default:
        	switch(value.byteValue())
        	{
        	case 1:
        		getMeshConfig().getNrc().setRadioRate(value.byteValue()); 
        		break;
        	default:
        		throw new AgentException("", (byte) 10);
        	}
        	break;
    	}
    }

    /**
     * A stored bonded byte of 0 reads as UNBONDED_MODE (2) and any other value as BONDED_MODE (1).
     */
    public Integer getMeshRadioBondedMode()  throws AgentException {
        if (new Byte(getRadioConfig2().getBonded()).intValue() == 0)
		return new Integer(UNBONDED_MODE);
	else return new Integer(BONDED_MODE);
    } 
 
    /**
     * UNBONDED_MODE (2) stores 0, BONDED_MODE (1) stores the value's own byte, 1, and anything
     * else fails with code 10. Round trip: setting 1 stores 1, which the getter reads back as 1.
     */
    public synchronized void setMeshRadioBondedMode(Integer value)  throws AgentException {
    	if (value == null) {
    		throw new AgentException("", (byte) 10);
    	}
    	
	    if (value.intValue() == UNBONDED_MODE) {
	    	Integer disabled = 0;
		getRadioConfig2().setBonded(disabled.byteValue());} 
	    else if (value.intValue() == BONDED_MODE) {
    		getRadioConfig2().setBonded(value.byteValue());
    	} else {
	    	throw new AgentException("", (byte) 10);
    	}
    }

    /**
     * Maps stored threshold 0 to 1 and stored 1 to 2; anything else, including 2, reads as 3. The
     * stored value is fetched again for the second comparison.
     */
    public Integer getMeshRadioSynthesisLevel()  throws AgentException {
    	if (new Integer(getMeshConfig().getNrc().getNoiseRssiThreshold()).
    			intValue() == 0)
    		return new Integer(RSSI_AGG_HIGH_NOISE_THRESH);
    	else if (new Integer(getMeshConfig().getNrc().getNoiseRssiThreshold()).intValue() == 1)
    		return new Integer(RSSI_MEDIUM_NOISE_THRESH);
    	else 
    	return new Integer(RSSI_NORMAL_NOISE_THRESH);
    } 
 
    /**
     * The inverse of the getter: code 1 stores 0, code 2 stores 1, code 3 stores 2, and any other
     * code fails with code 10.
     */
    public synchronized void setMeshRadioSynthesisLevel(Integer value)  throws AgentException {
	if (value == null) {
    		throw new AgentException("", (byte) 10);
    	}
    	
    	if (value.intValue() == RSSI_AGG_HIGH_NOISE_THRESH) {
    		getMeshConfig().getNrc().setNoiseRssiThreshold(0);}
    	
    	else if (value.intValue() == RSSI_MEDIUM_NOISE_THRESH){
    		getMeshConfig().getNrc().setNoiseRssiThreshold(1);}
    	
    	else if (value.intValue() == RSSI_NORMAL_NOISE_THRESH) {
    		getMeshConfig().getNrc().setNoiseRssiThreshold(2);}
    	
    	else 
    		throw new AgentException("", (byte) 10);
    }

    /**
     * Unlike the other flag getters, any nonzero stored silence state reads as YES; only 0 reads
     * as NO.
     */
    public Integer getMeshRadioSilenceEnable()   throws AgentException{
    	if (new Integer(getRadioConfig().getRadioSilenceState()).intValue() == 0)
    		return new Integer(TRUTHVALUE_NO);
    	else 
    	return new Integer(TRUTHVALUE_YES);
    } 
 
    /**
     * Stores 1 for YES and 0 for NO; the silence timer methods test for exactly 1.
     */
    public synchronized void setMeshRadioSilenceEnable(Integer value)  throws AgentException {
    	if (value == null) {
    		throw new AgentException("", (byte) 10);
    	}
    	
    	switch (value.intValue()) {
    	case TRUTHVALUE_YES: getRadioConfig().setRadioSilenceState(1); break;
    	case TRUTHVALUE_NO: getRadioConfig().setRadioSilenceState(0); break;
    	default:  throw new AgentException("", (byte) 10);
    	}

    }
    
    /**
     * Reports the stored duration only while the silence state is exactly 1; otherwise it reports
     * 0, whatever duration is stored.
     */
    public Integer getMeshRadioSilenceTimer()  throws AgentException {
    	if (getRadioConfig().getRadioSilenceState() == 1)
    		return new Integer(getRadioConfig().getRadioSilenceDuration());
    	else
    	    return new Integer(0);
    } 
 
    /**
     * The 1 to 300 range is checked first; then, if the silence state is not 1, 0 is stored
     * instead of the value. Silence must be enabled before the timer is set, e.g. with state 0 a
     * value of 60 stores 0.
     */
    public synchronized void setMeshRadioSilenceTimer(Integer value)  throws AgentException {
        if (value == null) {
    		throw new AgentException("", (byte) 10);
    	}
    	
    	if ((value.intValue() < 1) || (value.intValue() > 300)) {
    		throw new AgentException("", (byte) 10);
    	}

    	if (getRadioConfig().getRadioSilenceState() == 1) {
    		getRadioConfig().setRadioSilenceDuration(value.intValue());}
    	
    	else {
    		getRadioConfig().setRadioSilenceDuration(0); 
    	}
    }
 
    /**
     * Delegates to the status inherited from MeshConfigEntry, so this row shares its entry status
     * with the mesh config entry.
     */
    public Integer getMeshRadioEntryStatus() throws AgentException {
    	return getMeshConfigEntryStatus();
    }
    
    public synchronized void setMeshRadioEntryStatus(Integer value) throws AgentException {
    	setMeshConfigEntryStatus(value);
    }
    
    /**
     * Returns the reserved DFS channel list that getMmc() holds for this mesh's configuration.
     */
    public ArrayList<String> getMeshDfsBlackList() throws AgentException {
    	return getMeshConfig().getMmc().getReservedDfsChans();
    }
    
    /**
     * Every NodeRadioConfig access in this class comes through here, so each call fetches the mesh
     * configuration again instead of caching it.
     */
    public NodeRadioConfig getRadioConfig() throws AgentException {
    	return getMeshConfig().getNrc();
    }    

    public NodeRadioConfig2 getRadioConfig2 () throws AgentException{
        return getMeshConfig().getNodeRadioConfig2();
    }
    		
    /**
     * Uses the first node of this mesh and the first element of its bounds array; this needs at
     * least one node and a non-empty array, and only getMeshMaxPrimaryChannelIndex calls it.
     */
    public RegionSpecificRadioBounds getRadioBounds() throws AgentException {
    	return getConfigManager().getFirstNode(meshIndex()).getNodeSysConfig().getBr()[0];
    }
    
}
