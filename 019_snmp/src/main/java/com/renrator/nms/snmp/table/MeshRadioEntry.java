/*
 * Presents one mesh's radio settings as table columns, with a getter and setter per column that
 * convert between the table's enumerated values and the raw fields kept in NodeRadioConfig,
 * NodeRadioConfig2 and the first node's region bounds. The config objects are reached through
 * getMeshConfig, getConfigManager and meshIndex, which come from MeshConfigEntry. Setters check
 * the incoming Integer and throw AgentException with a numeric code on null or unacceptable input;
 * otherwise they write the field in place. Yes/no columns use 1 and 2, while the stored flags use
 * 1 and 0. The only state held on the entry itself is the auto-discovery status: its setter starts
 * a refresh and its getter later resolves the result by asking the config manager.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.tlv.NodeRadioConfig;
import com.renrator.nms.tlv.NodeRadioConfig2;
import com.renrator.nms.tlv.RegionSpecificRadioBounds;
import com.renrator.nms.util.Debug;

/**
 * Setters are synchronized on this entry, so two writes to the same row cannot interleave, but
 * getters take no lock.
 */
public class MeshRadioEntry extends MeshConfigEntry {
	/**
	 * Table values 1 to 6 for radio range. The radio-range getter and setter map each one to a
	 * stored extMode one lower, from 0 to 5.
	 */
	public static final byte RADIO_RANGE_HALF_M = 1;
	public static final byte RADIO_RANGE_1M = 2;
	public static final byte RADIO_RANGE_3M = 3;
	public static final byte RADIO_RANGE_5M = 4;
	public static final byte RADIO_RANGE_7M = 5;
	public static final byte RADIO_RANGE_9M = 6;
	
	/**
	 * Table values for the radio protocol. Protocols 1 to 4 correspond to stored radio modes 0 to
	 * 3, and RADIO_DISABLED is reported for any other mode.
	 */
	public static final int RADIO_802_11_A = 1;
	public static final int RADIO_802_11_B = 2;
	public static final int RADIO_802_11_G = 3;
	public static final int RADIO_802_11_49 = 4;
	public static final int RADIO_DISABLED = 10;
	
    /**
     * Yes/no encoding used by the ERP, radar, RTS/CTS and ESSID-encrypt columns. The stored flags
     * use 1 for yes and 0 for no.
     */
    public static final int TRUTHVALUE_YES = 1;
    public static final int TRUTHVALUE_NO = 2;   
    
    /**
     * Numeric country codes. setMeshCountryCode accepts only those listed in validCountryCodes,
     * and CTRY_UNINITIALIZED is not listed, so writing 0 is refused.
     */
    private static final  int CTRY_UNINITIALIZED       = 0;	
    private static final  int CTRY_ALBANIA        =   8;		
    private static final  int CTRY_ALGERIA        =  12;		
    private static final  int CTRY_ARGENTINA      =  32;		
    private static final  int CTRY_ARMENIA        =  51;		
    private static final  int CTRY_AUSTRALIA      =  36;	
    private static final  int CTRY_AUSTRIA        =  40;
    private static final  int CTRY_AZERBAIJAN     =  31;		
    private static final  int CTRY_BAHRAIN        =  48;		
    private static final  int CTRY_BELARUS        = 112;		
    private static final  int CTRY_BELGIUM        =  56;		
    private static final  int CTRY_BELIZE         =  84;		
    private static final  int CTRY_BOLIVIA        =  68;		
    private static final  int CTRY_BRAZIL         =  76;		
    private static final  int CTRY_BRUNEI_DARUSSALAM =  96;  /* Brunei Darussalam */
    private static final  int CTRY_BULGARIA       = 100;		
    private static final  int CTRY_CANADA         = 124;		
    private static final  int CTRY_CHILE          = 152;		
    private static final  int CTRY_CHINA          = 156;		
    private static final  int CTRY_COLOMBIA       = 170;		
    private static final  int CTRY_COSTA_RICA     = 188;		
    private static final  int CTRY_CROATIA        = 191;		
    private static final  int CTRY_CYPRUS         = 196;		
    private static final  int CTRY_CZECH          = 203;		
    private static final  int CTRY_DENMARK        = 208;		
    private static final  int CTRY_DOMINICAN_REPUBLIC = 214;	
    private static final  int CTRY_ECUADOR        = 218;		
    private static final  int CTRY_EGYPT          =	818; 	
    private static final  int CTRY_EL_SALVADOR    = 222;		
    private static final  int CTRY_ESTONIA        = 233;		
    private static final  int CTRY_FAEROE_ISLANDS = 234;		
    private static final  int CTRY_FINLAND        = 246;		
    private static final  int CTRY_FRANCE         = 250;		
    private static final  int CTRY_FRANCE2        = 255;		
    private static final  int CTRY_GEORGIA        = 268;		
    private static final  int CTRY_GERMANY        = 276;		
    private static final  int CTRY_GREECE         = 300;		
    private static final  int CTRY_GUATEMALA      = 320;		
    private static final  int CTRY_HONDURAS       = 340;		
    private static final  int CTRY_HONG_KONG      = 344;		
    private static final  int CTRY_HUNGARY        = 348;		
    private static final  int CTRY_ICELAND        = 352;		
    private static final  int CTRY_INDIA          = 356;		
    private static final  int CTRY_INDONESIA      = 360;		
    private static final  int CTRY_IRAN           = 364;		
    private static final  int CTRY_IRAQ           = 368;		
    private static final  int CTRY_IRELAND        = 372;		
    private static final  int CTRY_ISRAEL         = 376;		
    private static final  int CTRY_ITALY          = 380;		
    private static final  int CTRY_JAMAICA        = 388;		
    private static final  int CTRY_JAPAN          = 392;		
    private static final  int CTRY_JAPAN1         = 393;		
    private static final  int CTRY_JAPAN2         = 394;		
    private static final  int CTRY_JAPAN3         = 395;		
    private static final  int CTRY_JAPAN4         = 396;		
    private static final  int CTRY_JAPAN5         = 397;		
    private static final  int CTRY_JORDAN         = 400;		
    private static final  int CTRY_KAZAKHSTAN     = 398;		
    private static final  int CTRY_KENYA          = 404;    
    private static final  int CTRY_KOREA_NORTH    = 408;	    
    private static final  int CTRY_KOREA_ROC      = 410;		
    private static final  int CTRY_KOREA_ROC2     = 411; 	
    private static final  int CTRY_KUWAIT         = 414;		
    private static final  int CTRY_LATVIA         = 428;		
    private static final  int CTRY_LEBANON        = 422;		
    private static final  int CTRY_LIBYA          = 434;		
    private static final  int CTRY_LIECHTENSTEIN  = 438;		
    private static final  int CTRY_LITHUANIA      = 440;		
    private static final  int CTRY_LUXEMBOURG     = 442;		
    private static final  int CTRY_MACAU          = 446;		
    private static final  int CTRY_MACEDONIA      = 807;	
    private static final  int CTRY_MALAYSIA       = 458;		
    private static final  int CTRY_MEXICO         = 484;		
    private static final  int CTRY_MONACO         = 492;		
    private static final  int CTRY_MOROCCO        = 504;		
    private static final  int CTRY_NETHERLANDS    = 528;		
    private static final  int CTRY_NEW_ZEALAND    = 554;		
    private static final  int CTRY_NICARAGUA      = 558;		
    private static final  int CTRY_NORWAY         = 578;		
    private static final  int CTRY_OMAN           = 512;		
    private static final  int CTRY_PAKISTAN       = 586;		
    private static final  int CTRY_PANAMA         = 591;		
    private static final  int CTRY_PARAGUAY       = 600;		
    private static final  int CTRY_PERU           = 604;		
    private static final  int CTRY_PHILIPPINES    = 608;		
    private static final  int CTRY_POLAND         = 616;		
    private static final  int CTRY_PORTUGAL       = 620;		
    private static final  int CTRY_PUERTO_RICO    = 630;		
    private static final  int CTRY_QATAR          = 634;		
    private static final  int CTRY_ROMANIA        = 642;		
    private static final  int CTRY_RUSSIA         = 643;		
    private static final  int CTRY_SAUDI_ARABIA   = 682;		
    private static final  int CTRY_SINGAPORE      = 702;		
    private static final  int CTRY_SLOVAKIA       = 703;		
    private static final  int CTRY_SLOVENIA       = 705;		
    private static final  int CTRY_SOUTH_AFRICA   = 710;		
    private static final  int CTRY_SPAIN          = 724;		
    private static final  int CTRY_SWEDEN         = 752;		
    private static final  int CTRY_SWITZERLAND    = 756;		
    private static final  int CTRY_SYRIA          = 760;		
    private static final  int CTRY_TAIWAN         = 158;		
    private static final  int CTRY_THAILAND       = 764;		
    private static final  int CTRY_TRINIDAD_Y_TOBAGO = 780;	
    private static final  int CTRY_TUNISIA        = 788;		
    private static final  int CTRY_TURKEY         = 792;		
    private static final  int CTRY_UAE            = 784;        
    private static final  int CTRY_UKRAINE        = 804;    	
    private static final  int CTRY_UNITED_KINGDOM = 826;		
    private static final  int CTRY_UNITED_STATES  = 840;
    private static final  int CTRY_URUGUAY        = 858;		
    private static final  int CTRY_UZBEKISTAN     = 860;		
    private static final  int CTRY_VENEZUELA      = 862;		
    private static final  int CTRY_VIET_NAM       = 704;		
    private static final  int CTRY_YEMEN          = 887;		
    private static final  int CTRY_ZIMBABWE       = 716;

    /**
     * Scanned linearly by setMeshCountryCode. Order does not matter, and a value listed twice
     * would still only match once per call.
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
    	CTRY_BELGIUM,
    	CTRY_BELIZE,
    	CTRY_BOLIVIA,
    	CTRY_BRAZIL,
    	CTRY_BRUNEI_DARUSSALAM,
    	CTRY_BULGARIA,
    	CTRY_CANADA,
    	CTRY_CHILE,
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
    	CTRY_UZBEKISTAN,
    	CTRY_VENEZUELA,
    	CTRY_VIET_NAM,
    	CTRY_YEMEN,
    	CTRY_ZIMBABWE
    };

    /**
     * Table values for bonding. The stored bonded byte 0 reads as UNBONDED_MODE, and any nonzero
     * byte reads as BONDED_MODE.
     */
    private static final int UNBONDED_MODE = 2;
    private static final int BONDED_MODE = 1;
    
    //This object, MESH_ACCESS_POINT_STATUS, can be in the following states 
    //NO_OP(1); 
    //AUTO_DISCOVER_ACCESSPOINT (2); below state is used only internally.
    //AUTO_DISCOVERY_COMPELETE(3); below state is used only internally
    //AUTO_DISCOVERY_IN_PROGRESS(4); This state is used only internally . This is displayed whenever the 
    //                                user is trying to auto discover.
    //REVERT_TO_NO_OP(5); This state is used only internally.
    private Integer autoDiscoverAccessPoints  = new Integer(5);
    
	public MeshRadioEntry() {
		super();
	}

    //essid
	public String getMeshEssId() throws AgentException {
	       return getRadioConfig().getEssid (); 
	    
	}

	/**
	 * Accepts an ESSID of 1 to 32 characters. Null gets code 10, while an empty string or a
	 * 33-character string gets code 8.
	 */
	public synchronized void setMeshEssId(String val) throws AgentException {
		if(val  == null){
			throw new AgentException("Null value",(byte) 10);
		}
		if ((32 >= val.length()) &&
		    (val.length() > 0)) {
	        getRadioConfig().setEssid(val); 
		}else{
			throw new AgentException("",(byte) 8);
		}
	}

	//countryCode
	public Integer getMeshCountryCode() throws AgentException {
		// The country code is stored as a string. Text that does not parse is logged and reported
		// as 0, a value the setter will not take back.
		int countryCode = 0;
		try {
			countryCode = Integer.parseInt(getRadioConfig().getRadioCountryCode ());
		} catch (NumberFormatException e) {					
			Debug.error(e);
		}
		return  new Integer(countryCode);
	}

	/**
	 * The verifyCountryCode check runs before the null check, so on a mesh where it returns true
	 * even a null value gets code 12 rather than 10. A match such as 840 is stored as the string
	 * "840", sets the factory-default flag to 1 and marks an NMS reboot as required. An unlisted
	 * value such as 1 gets code 10.
	 */
	public synchronized void setMeshCountryCode(Integer val) throws AgentException {
		
		//Verifying whether set operation is allowed or not
		if(getConfigManager().verifyCountryCode (meshIndex(), false)){
			throw new AgentException("",(byte) 12);
		}
		
		if(val  == null){
			throw new AgentException("",(byte) 10);
		}
		
		for(int i = 0; i <  validCountryCodes.length; i ++){
			if(validCountryCodes[i] == val.intValue()){
				getRadioConfig ().setRadioCountryCode(val.toString());
				getRadioConfig ().setSetFactDef((byte) 1);
				getMeshConfig().setNmsRebootRequired(true);
				return;
			}
		}
		throw new AgentException("",(byte) 10);
		
	}

	//primaryradioprotocol
	public Integer getMeshPrimaryRadioProtocol() throws AgentException {
        //map radio mode to protocol value
        switch(getRadioConfig ().getRadioMode ()){
        // The protocol is the radio mode plus one: mode 2 reports RADIO_802_11_G (3). Modes
        // outside 0 to 3 fall to the default and read as RADIO_DISABLED (10).
        case 0 :
        	 //"IEEE 802.11a";
        	return new Integer(RADIO_802_11_A);
        case 1 :
        	 //"IEEE 802.11b";
        	return new Integer(RADIO_802_11_B);
        case 2:
        	 //"IEEE 802.11b/g";
        	return new Integer(RADIO_802_11_G);
        case 3:
        	 //"IEEE 802.11 4.9";
        	return new Integer(RADIO_802_11_49);
        default:
        	return new Integer(RADIO_DISABLED);
        }
	}

	/**
	 * Inverse of the getter: protocol 1 to 4 is stored as mode 0 to 3. RADIO_DISABLED is not a
	 * case here, so writing 10 is refused with code 10, like any other unmatched value. Changing
	 * the mode does not recheck the stored data rate.
	 */
	public synchronized void setMeshPrimaryRadioProtocol(Integer val) throws AgentException {
		if(val  == null){
			throw new AgentException("",(byte) 10);
		}
		switch (val) {
		case RADIO_802_11_A :
		     //"IEEE 802.11a";
			getRadioConfig ().setRadioMode((byte) 0);
			break;
		case RADIO_802_11_B :
		     //"IEEE 802.11b";
			getRadioConfig ().setRadioMode((byte) 1);
			break;
		case RADIO_802_11_G:
	         //"IEEE 802.11b/g";
			getRadioConfig ().setRadioMode((byte) 2);
			break;
		case RADIO_802_11_49:
		     //"IEEE 802.11 4.9";
			getRadioConfig ().setRadioMode((byte) 3);
			break;
		default:
			throw new AgentException("",(byte) 10);
			   
		}
	}

	//secondaryRadioProtocol
	public Integer getMeshSecondaryRadioProtocol() throws AgentException {
    	// Always reports RADIO_DISABLED. The matching setter accepts any value and changes
    	// nothing, so writes do not fail.
    	return new Integer(RADIO_DISABLED);
	}

	public synchronized void setMeshSecondaryRadioProtocol(Integer val) throws AgentException {
		//Object is read-only
	}

	//primaryChannel
	public Integer getMeshMaxPrimaryChannelIndex() throws AgentException {
		// Finds the protocol index for the current radio mode in the first node's region bounds. A
		// negative index (no matching protocol) reports 0; otherwise the channel count for that
		// protocol is returned.
		byte radioMode = getRadioConfig().getRadioMode();
        RegionSpecificRadioBounds rsrb = getRadioBounds();
        byte index = ConfigSearchUtils.getProtocolIndex(rsrb, radioMode);
        
        return new Integer (index < 0 ? 0 : (int) rsrb.getNumChannels(index));
	}
	
	/**
	 * Accepts any value without storing it or raising an error.
	 */
	public synchronized void setMeshMaxPrimaryChannelIndex(Integer val) {
			//ReadOnly value cannot be set. So approach to changing channel is different
	}
	

	//secondaryChannel
	public Integer getMeshMaxSecondaryChannelIndex() throws AgentException {
		//Secondary radio does not apply to our devices
		return new Integer(0);
	}

	/**
	 * Accepts any value without storing it or raising an error.
	 */
	public synchronized void setMeshMaxSecondaryChannelIndex(Integer val) {
		//Secondary radio does not apply to our devices
	}

	/**
	 * Returns the stored channel unchanged, with no mapping.
	 */
	public Integer getMeshPrimaryRadioChannelNum() throws AgentException {
		return new Integer(getRadioConfig ().getRadioChan ());
	}

	/**
	 * No range check is made here. shortValue keeps the low 16 bits, so 65537 would be stored as
	 * channel 1.
	 */
	public synchronized void setMeshPrimaryRadioChannelNum(Integer val) throws AgentException {
		if(val  == null){
			throw new AgentException("",(byte) 10);
		}
        //Update NRC
		getRadioConfig ().setRadioChan(val.shortValue());
	}

	//secondary channeel
	public Integer getMeshSecondaryRadioChannelNum() throws AgentException {
	    //Secondary radio does not apply to our devices
		return new Integer(0);
	}

	public synchronized void setMeshSecondaryRadioChannelNum(Integer val)
			throws AgentException {
		//Secondary radio does not apply to our devices
	}

	/**
	 * Only a stored flag of exactly 1 reads as yes; 0 or any other byte reads as TRUTHVALUE_NO.
	 */
	public Integer getMeshRadioErpMode() throws AgentException {
		return new Integer(getRadioConfig ().getErpMode()
				== 1 ? TRUTHVALUE_YES : TRUTHVALUE_NO);
	}

	/**
	 * TRUTHVALUE_YES stores 1 and TRUTHVALUE_NO stores 0. Anything else, such as 0, gets code 10.
	 */
	public synchronized void setMeshRadioErpMode(Integer val) throws AgentException {
		if(val  == null){
			throw new AgentException("",(byte) 10);
		}
		switch (val) {
		case TRUTHVALUE_YES :
			getRadioConfig ().setErpMode((byte) 1);
			break;
		case TRUTHVALUE_NO :
			getRadioConfig ().setErpMode((byte) 0);
			break;
		default:
			throw new AgentException("",(byte) 10);
			   
		}		
	}

	/**
	 * Only a stored flag of exactly 1 reads as yes; any other byte reads as no.
	 */
	public Integer getMeshRadioRadarAvoid() throws AgentException {
        return new Integer(getRadioConfig ().getRadarAvoid () == 1 ? TRUTHVALUE_YES : TRUTHVALUE_NO);
	}

	/**
	 * Stores 1 for yes and 0 for no. Other values get code 10 and leave the flag unchanged.
	 */
	public synchronized void setMeshRadioRadarAvoid(Integer val) throws AgentException {
		if(val  == null){
			throw new AgentException("",(byte) 10);
		}
		switch (val) {
		case TRUTHVALUE_YES :
			getRadioConfig ().setRadarAvoid((byte) 1);
			break;
		case TRUTHVALUE_NO :
			getRadioConfig ().setRadarAvoid((byte) 0);

			break;
		default:
			throw new AgentException("",(byte) 10);
			   
		}		
	}

	/**
	 * extMode 1 to 5 maps to table values 2 to 6. Mode 0 and any unexpected byte keep the initial
	 * RADIO_RANGE_HALF_M; for example, extMode 3 reports RADIO_RANGE_5M (4).
	 */
	public Integer getMeshRadioRange() throws AgentException {
		int rangeCode = getRadioConfig ().getExtMode();
		int retVal = RADIO_RANGE_HALF_M; 	
		switch (rangeCode) {
		case 1:
			retVal = RADIO_RANGE_1M;
			break;
		case 2:
			retVal = RADIO_RANGE_3M;
			break;
		case 3:
			retVal = RADIO_RANGE_5M;
			break;
		case 4:
			retVal = RADIO_RANGE_7M;
			break;
		case 5:
			retVal = RADIO_RANGE_9M;
			break;
		default:
			break;
		}
		return new Integer(retVal);
	}

	/**
	 * Stores the table value minus one, so RADIO_RANGE_7M (5) writes extMode 4. Values outside 1
	 * to 6 get code 10.
	 */
	public synchronized void setMeshRadioRange(Integer val) throws AgentException {
		if(val  == null){
			throw new AgentException("",(byte) 10);
		}
		
		switch (val.intValue()) {
		case RADIO_RANGE_HALF_M :
			getRadioConfig ().setExtMode((byte) 0);
			break;
		case RADIO_RANGE_1M :
			getRadioConfig ().setExtMode((byte) 1);			
			break;
			
		case RADIO_RANGE_3M :
			getRadioConfig ().setExtMode((byte) 2);			
			break;
			
		case RADIO_RANGE_5M :
			getRadioConfig ().setExtMode((byte) 3);			
			break;
			
		case RADIO_RANGE_7M :
			getRadioConfig ().setExtMode((byte) 4);			
			break;
		case RADIO_RANGE_9M :
			getRadioConfig ().setExtMode((byte) 5);			
			break;
			
		default:
			throw new AgentException("",(byte) 10);
			   
		}
	}

	/**
	 * Only a stored flag of 1 reads as TRUTHVALUE_YES.
	 */
	public Integer getMeshRadioRtsCtsEnable() throws AgentException {
		return new Integer(getRadioConfig ().getRtsCtsEnableFlag()
				== 1 ? TRUTHVALUE_YES : TRUTHVALUE_NO);
	
	}

	/**
	 * Stores 1 for yes and 0 for no. Other values get code 10.
	 */
	public synchronized void setMeshRadioRtsCtsEnable(Integer val) throws AgentException {
		if(val  == null){
			throw new AgentException("",(byte) 10);
		}
		
		switch (val) {
		case TRUTHVALUE_YES :
			getRadioConfig ().setRtsCtsEnableFlag((byte) 1);
			break;
		case TRUTHVALUE_NO :
			getRadioConfig ().setRtsCtsEnableFlag ((byte) 0);			
			break;
		default:
			throw new AgentException("",(byte) 10);
		}
	}

	public Integer getMeshRadioRtcCtsThreshold() throws AgentException {   
		return new Integer(getRadioConfig ().getRtsCtsThresh());
	}

	/**
	 * Both ends of the range are inclusive: 1 and 4000 are stored, while 0 and 4001 get code 10.
	 */
	public synchronized void setMeshRadioRtcCtsThreshold(Integer val) throws AgentException {
        if (val == null) {
            throw new AgentException("", (byte) 10);
        }
        // Set the rts/CTS threshold, we must do this regardless of the radio
        // mode. The value range is 1 - 4000
        if (val.intValue() >= 1 && val.intValue() <= 4000) {
        	 getRadioConfig ().setRtsCtsThresh(val);
     	
        } else {
            throw new AgentException("", (byte) 10);
        }		
	}

	public Integer getMeshRadioFragThreshold() throws AgentException {
		return new Integer(getRadioConfig ().getRadioFragThresh());
	}

	/**
	 * Same inclusive 1 to 4000 rule as the RTS/CTS threshold, but stored in the fragmentation
	 * field.
	 */
	public synchronized void setMeshRadioFragThreshold(Integer val) throws AgentException {
        if (val == null) {
            throw new AgentException("",(byte) 10);
        }
        // The value range is 1 - 4000
        if (val.intValue() >= 1 && val.intValue() <= 4000) {
        	getRadioConfig ().setRadioFragThresh(val);
        } else {
            throw new AgentException("",(byte) 10);
        }
	
	}

	public Integer getMeshRssiThreshold() throws AgentException {
		return new Integer(getRadioConfig ().getRssiThreshold());
	}

	/**
	 * Both bounds are inclusive: -93 and -55 are accepted, while -54 or -94 get code 10.
	 */
	public synchronized void setMeshRssiThreshold(Integer val) throws AgentException {
		if (val == null) {
			throw new AgentException("",(byte) 10);
		}
	   if((val.intValue() >= -93) && (val.intValue() <= -55)) {
           getRadioConfig ().setRssiThreshold(val);
	   } else {
		   throw new AgentException("",(byte) 10);
		}		
	}

	public Integer getMeshRssiHysteresisDelta() throws AgentException {
		return new Integer(getRadioConfig ().getHysteresisDelta ());
	}

	/**
	 * The range test runs on byteValue, so the value is cut to 8 bits first. For example, 257
	 * becomes 1, passes the check and is stored as 1.
	 */
	public synchronized void setMeshRssiHysteresisDelta(Integer val) throws AgentException {
		if(val  == null){
			throw new AgentException("",(byte) 10);
		}
	   if((val.byteValue() >= 1) && (val.byteValue() <= 6)) {
        	 getRadioConfig ().setHysteresisDelta(val.byteValue());
	   } else {
		   throw new AgentException("",(byte) 10);
	   }
	}

    /**
     * The field starts at 5. While it holds 4 (discovery running), each read asks the config
     * manager whether the mesh still has an operation in progress. Once none is running, the field
     * becomes 3 if the last operation failed and 5 otherwise. Any other value is returned as
     * stored.
     */
    public Integer getMeshAccessPointAutoDiscover() throws AgentException {
       if(autoDiscoverAccessPoints.intValue() == 4){
    	   if(!getConfigManager ().isConfigOperationInProgress (meshIndex())){
    		   autoDiscoverAccessPoints =  new Integer(getConfigManager().isLastConfigOperationFailed(meshIndex())
    				   ? 3 : 5);   				   
    	   }
       }
	   return autoDiscoverAccessPoints;
	}

     /**
      * Only 1 or 2 start discovery; any other non-null value gets code 12, not 10. The field is
      * set to 4 before refreshMesh, so reads made during the refresh already see the in-progress
      * state and start polling.
      */
     public synchronized void setMeshAccessPointAutoDiscover(Integer val) throws AgentException{
    	if(val == null){
    		throw new AgentException("",(byte) 10);
    	}
        //Start auto discovery unless a config operation is already running.
    	if((val.intValue() == 1) || (val.intValue() == 2)){
    	    if(getConfigManager ().isConfigOperationInProgress (meshIndex())){
	    		throw new AgentException("",(byte) 12);
	    	}
    	    autoDiscoverAccessPoints = new Integer(4);
    	    getConfigManager ().refreshMesh (meshIndex());	    	   	    	   
    	}else{
    		throw new AgentException("",(byte) 12);
    	}
    }
    
	/**
	 * Reads the same NodeRadioConfig that getRadioConfig returns, taken directly from the mesh
	 * config.
	 */
	public Integer getMeshEssidEncrypt() throws AgentException {
		return new Integer(getMeshConfig().getNrc().isEssidEncryptStatus() ? TRUTHVALUE_YES : TRUTHVALUE_NO);
	}

	public synchronized void setMeshEssidEncrypt(Integer val) throws AgentException {
		if(val  == null){
			throw new AgentException("",(byte) 10);
		}	
		switch (val) {
		case TRUTHVALUE_NO:
			getMeshConfig().getNrc().setEssidEncryptStatus(false);
			break;
		case TRUTHVALUE_YES:
			getMeshConfig().getNrc().setEssidEncryptStatus(true);
			break;
		default:
			throw new AgentException("",(byte) 10);

		}
	}

	public Integer getMeshRadioDataRate() throws AgentException {
		
        return new Integer(getMeshConfig().getNrc().getRadioRate());
	}

	/**
	 * The accepted rate codes depend on the radio mode stored at the time of the call. Modes 0 and
	 * 3 take 1, 5 and 7 to 12; mode 1 takes 1 to 4 and 6; mode 2 takes 1 to 12; any other mode
	 * takes only 1. So the protocol should be set before the rate: with mode 1, a rate of 5 gets
	 * code 10.
	 */
	public synchronized void setMeshRadioDataRate(Integer val) throws AgentException {
		
		if(val  == null){
			throw new AgentException("",(byte) 10);
		}
		//check if the value is acceptable for radio mode
		byte mode = getMeshConfig().getNrc().getRadioMode();
				
		boolean success = false;
		switch (mode) {
		case 0:
		case 3:
			// The test uses byteValue, so 257 is treated as 1 and stored as 1.
			switch (val.byteValue()) {
			case 1:
			case 5:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
				success = true;
				break;
			}
			break;
		case 1:
			switch (val.byteValue()) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 6:
				success = true;
				break;
			}
			break;
		case 2:
			switch (val.byteValue()) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
				success = true;
				break;
			}
			break;
		// Modes outside 0 to 3 fall here, where rate code 1 is the only one accepted.
		default:
			switch (val.byteValue()) {
			case 1:
				success = true;
				break;
			}
			break;
		}

		if(!success) {
			throw new AgentException("",(byte) 10);
		}
		
		getMeshConfig().getNrc().setRadioRate(val.byteValue());

	}
	
	/**
	 * The stored byte is widened to an int. Zero reads as UNBONDED_MODE (2), and any other value,
	 * negative ones included, reads as BONDED_MODE (1).
	 */
	public Integer getMeshRadioBondedMode() throws AgentException {

		if (new Byte(getRadioConfig2().getBonded()).intValue() ==  0) {
			return new Integer(UNBONDED_MODE);
		}
		return new Integer(BONDED_MODE);
	}

	/**
	 * UNBONDED_MODE stores 0. BONDED_MODE stores val.byteValue(), which is 1 on this branch, so
	 * the stored byte is always 0 or 1 after a successful set.
	 */
	public synchronized void setMeshRadioBondedMode(Integer val) throws AgentException {
		if (val == null) {
			throw new AgentException("", (byte) 10);
		}

		if (val.intValue() == UNBONDED_MODE) {
			byte bLevel = 0;
			getRadioConfig2().setBonded(bLevel);
		} else if (val.intValue() == BONDED_MODE) {
			getRadioConfig2().setBonded(val.byteValue());
		}else{
			throw new AgentException("", (byte) 10);
		}	
	}
	
	/**
	 * The byte is widened with its sign, so a stored 0xFF reads back as -1.
	 */
	public Integer getMeshRadioSynthesisLevel() throws AgentException {

		return new Byte(getRadioConfig2().getSynthesisLevel()).intValue();
	}

	/**
	 * No range check is made. byteValue keeps the low 8 bits, so 300 is stored as 44.
	 */
	public synchronized void setMeshRadioSynthesisLevel(Integer val)
			throws AgentException {
		if (val == null) {
			throw new AgentException("", (byte) 10);
		}
		getRadioConfig2().setSynthesisLevel(val.byteValue());
	}	

	/**
	 * Row status is handled entirely by MeshConfigEntry; this column only delegates to it.
	 */
	public Integer getMeshRadioEntryStatus() throws AgentException {
		return getMeshConfigEntryStatus ();
	}

	public synchronized void setMeshRadioEntryStatus(Integer val)throws AgentException {
		setMeshConfigEntryStatus (val);
	}

	/**
	 * The same object that getMeshConfig().getNrc() returns, so the two paths used in this class
	 * read and write the same fields.
	 */
	public NodeRadioConfig getRadioConfig() throws AgentException{
	    return getMeshConfig ().getNrc ();
	}
	
	public NodeRadioConfig2 getRadioConfig2() throws AgentException{
	    return getMeshConfig ().getNodeRadioConfig2 ();
	}
	
	/**
	 * Bounds come from the first node of the mesh, and only element 0 of its getBr() array is
	 * consulted.
	 */
	public RegionSpecificRadioBounds getRadioBounds() throws AgentException{
		return getConfigManager ().getFirstNode(meshIndex()).getNodeSysConfig ().getBr ()[0];
	}

}
