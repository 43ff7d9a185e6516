/*
 * Exposes one radio of an AP node as an SNMP table row, translating between SNMP enumerations and
 * the raw values held in the node's configuration. Each accessor resolves the node through
 * getApNode() and then finds the per-radio config by the zero-based radio index. For most settings
 * that config comes from the wireless config; for the rogue settings it comes from the advanced
 * config's radio list at the same index. Getters map stored values to SNMP codes and throw
 * AgentException for values outside the mapping, while setters check for null and ranges before
 * writing into the config object. Only the country code setter also sends a message to the node,
 * and setIndex must run before any accessor so the radio index is known.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.tlv.ApRadioConfig;
import com.renrator.nms.ap.tlv.data.ApDfsEvent;
import com.renrator.nms.ap.tlv.data.WlanRadioConfig;

/**
 * Radio table row of an AP node; the values are read from and written to the ApRadioConfig objects.
 */
public class ApRadioEntry extends ApEntry {

    /**
     * SNMP codes for on/off settings: 1 means enabled and 2 disabled, while the stored config uses
     * 1 and 0, so getters and setters translate between the two.
     */
    public static final int AUTO_CHANNEL_ENABLED       = 1;
    public static final int AUTO_CHANNEL_DISABLED      = 2;
    public static final int ROGUE_DETECTION_ENABLED    = 1;
    public static final int ROGUE_DETECTION_DISABLED   = 2;

    /**
     * SNMP levels 1 to 3 correspond to stored values 0 to 2 in the rogue detection level
     * accessors.
     */
    public static final int ROGUE_DETECTION_LEVEL_LOW    = 1;
    public static final int ROGUE_DETECTION_LEVEL_MEDIUM = 2;
    public static final int ROGUE_DETECTION_LEVEL_HIGH   = 3;
    
    public static final int RADIOMODE_108G_STATIC = 1;
    public static final int RADIOMODE_11A         = 2;
    public static final int RADIOMODE_TURBO_STATIC= 3;
    public static final int RADIOMODE_11B         = 4;
    public static final int RADIOMODE_11G         = 5;
    public static final int RADIOMODE_PUREG       = 6;
    public static final int RADIOMODE_AUTO        = 7;

    public static final int ANTENNA_TYPE_DIVERSITY = 3;
    public static final int ANTENNA_TYPE_ANTENNA2  = 2;
    public static final int ANTENNA_TYPE_ANTENNA1  = 1;
    
    /**
     * Inclusive bounds checked by setApRadioBeaconInterval: 100 and 500 are accepted, while 99 and
     * 501 are rejected with error code 10.
     */
    public static final int MIN_BEACON_INTERVAL  = 100;
    public static final int MAX_BEACON_INTERVAL  = 500;
    
    /**
     * Inclusive bounds checked by setApRadioTransmitPower before the value is stored as a string.
     */
    public static final int MIN_TRANMIT_POWER        = 12;
    public static final int MAX_TRANMIT_POWER        = 20;
    
    /**
     * Inclusive bounds for setApConcurrentClientLimit; the upper bound of 64 keeps the value
     * within the byte it is narrowed to.
     */
    public static final int MIN_CONCURRENT_CLIENT = 1;
    public static final int MAX_CONCURRENT_CLIENT = 64;
    
    
    
    int      ifIndex;
    /**
     * One-based radio number taken from the second index component; it stays 0 until setIndex
     * runs.
     */
    private byte apwirelessRadioIndex;
    public ApRadioEntry(){
    	ifIndex=0;
    	apwirelessRadioIndex=0;
    }
    /**
     * Converts the one-based SNMP radio number to the zero-based radio index used for every config
     * lookup, e.g. radio 2 gives 1; before setIndex it yields -1.
     */
    public byte getapwirelessRadioIndex(){
    	return (byte) (apwirelessRadioIndex-1) ;
    }
    
    /**
     * Stores the AP node part through the parent and keeps id[1] as the radio number, so id must
     * hold at least two components.
     */
    public void setIndex(int[] id){
    	super.setIndex(id);
    	apwirelessRadioIndex=(byte) id[1];
	}
    /**
     * ApCountryCode
     */
    public Integer getApRadioCountryCode() throws AgentException {
        // The country code is held in the node's wireless config rather than per radio, so every
        // radio row of the same node reports the same value.
        return getApNode().getApSysConfig().getApWc().getCountryCode();
    }
    /**
     * A null write fails with error code 10, the code every setter in this class uses for a
     * rejected write.
     */
    public synchronized void setApRadioCountryCode(Integer val) throws AgentException {
        if(val==null){
            throw new AgentException("", (byte) 10);
        }
        
        // Updates the cached config first, then pushes the new code to the node with message code
        // 6; the other setters only change the config object.
        getApNode().getApSysConfig().getApWc().setCountryCode(val);
        getConfigManager().sendMessageToApNode(apNodeIndex(), 6, val);
    }
    
    /**
     * ApRadioMode. The SNMP value is the wireless mode plus one.
     */
    public Integer getApRadioMode() throws AgentException {
    
    	getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex());
    	// Stored modes are zero-based while SNMP values start at 1, e.g. a stored mode of 4 is
    	// reported as 5.
    	byte num=getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex()).getWirelessMode();
    	return new Integer(num+1);
    }
    public synchronized void setApRadioMode(Integer val) throws AgentException {
        if(val==null){
            throw new AgentException("", (byte) 10);
        }
    	   // Reverses the getter's offset, so SNMP value 5 is stored as 4; the value is narrowed
    	   // to a byte without a range check.
    	   getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex()).setWirelessMode((byte)(val.byteValue()-1));
    }

    /**
     * ApChannelAutoSelectEnable
     */
    public Integer getApChannelAutoSelectEnable() throws AgentException {
        int val=0;
        // Stored 1 means automatic channel selection is on and 0 means off; any other stored value
        // is reported with error code 12.
        val=getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex()).getAutoChannel();
        
        
            switch(val){
            case 0:
                return new Integer(AUTO_CHANNEL_DISABLED);
            case 1:
                return new Integer(AUTO_CHANNEL_ENABLED);
            }        
            throw new AgentException("", (byte) 12);
    }
    public synchronized void setApChannelAutoSelectEnable(Integer val) throws AgentException {
    	
        ApRadioConfig rc= getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex());
        
        // Writes are refused with error code 10 when the radio's wireless mode equals 8, as they
        // are in the channel and data rate setters.
        if(val==null || rc.getWirelessMode()==8){
            throw new AgentException("", (byte) 10);
        }
        
            switch(val.intValue()){
            case AUTO_CHANNEL_ENABLED:
                rc.setAutoChannel((byte)1);
                break;
            case AUTO_CHANNEL_DISABLED:
                rc.setAutoChannel((byte)0);
                break;
            default:
                throw new AgentException("", (byte) 10);
            }
   }

    /**
     * ApRadioChannel. Returns the automatically chosen channel if auto channel is enabled, otherwise the configured channel.
     */
    public Integer getApRadioChannel() throws AgentException {
        Integer val=0;
        
            // Reuses the enablement getter, so an unexpected stored auto channel value surfaces as
            // that getter's AgentException rather than as a channel; with auto selection on, the
            // chosen channel is read instead of the configured one.
            int k=getApChannelAutoSelectEnable();
            if(k==AUTO_CHANNEL_ENABLED){
                val= getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex()).getAutoChannelNo();
            }else if(k==AUTO_CHANNEL_DISABLED){
                val= getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex()).getRadioChannel();
            }      
        
        return val;
    }
    public synchronized void setApRadioChannel(Integer channel) throws AgentException {
    	ApRadioConfig rc= getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex());
        
        if(channel==null || rc.getWirelessMode()==8){
            throw new AgentException("", (byte) 10);
        }
        
        // A fixed channel can only be written after auto selection has been disabled, so callers
        // must turn auto channel off first.
        if(rc.getAutoChannel()==(byte)1){
            throw new AgentException("", (byte) 10);
        }
        
        rc.setRadioChannel(channel);
    }
    
    /**
     * ApRadioDataRate
     */
    public Integer getApRadioDataRate() throws AgentException {
        Integer  rate=0;
        
            rate= getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex()).getRadioRate();
        // The stored rate is converted by the config manager into the value reported over SNMP.
        rate=getConfigManager().getDataRateFromDisplay(rate);
        
        
        return rate;
    }
    
    public synchronized void setApRadioDataRate(Integer rate) throws AgentException {
    	
    	ApRadioConfig rc= getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex());
        
        if(rate==null || rc.getWirelessMode()==8){
            throw new AgentException("", (byte) 10);
        }
        // The config manager converts the SNMP rate into its stored form; a result of 0 means the
        // rate had no mapping, and it is rejected.
        rate=getConfigManager().setDataRateFromDisplay(rate);
        if(rate==0){
            throw new AgentException("", (byte) 10);
        }
        rc.setRadioRate(rate.intValue());
      }
    

	/**
     * ApRadioTransmitPower
     */
    public Integer getApRadioTransmitPower() throws AgentException {
        Integer power=0;
        
            // Transmit power is stored as text and parsed here; Integer.parseInt throws
            // NumberFormatException if the stored text is not a decimal number.
            power= Integer.parseInt(getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex()).getTransmitPower());
        
        return power;
    }
    
    public synchronized void setApRadioTransmitPower(Integer power) throws AgentException {
        if(power==null){
            throw new AgentException("", (byte) 10);
        }
        
        // For example, 20 is accepted and 21 rejected; an accepted value is stored back as its
        // decimal string.
        if(power<MIN_TRANMIT_POWER || power>MAX_TRANMIT_POWER){
            throw new AgentException("", (byte) 10);
        }            
        getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex()).setTransmitPower(power.toString());
    }
    /**
     * ApRadioBeaconInterval
     */
    public Integer getApRadioBeaconInterval() throws AgentException {
        return getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex()).getBeaconInterval();
        
       
    }
    public synchronized void setApRadioBeaconInterval(Integer interval) throws AgentException {
        if(interval==null){
            throw new AgentException("", (byte) 10);
        }
        
        if(interval<MIN_BEACON_INTERVAL || interval>MAX_BEACON_INTERVAL){
            throw new AgentException("", (byte) 10);
        }   
        
        
        getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex()).setBeaconInterval(interval);
    }
    
    /**
     * ApDot11nAntennaType
     */
    public Integer getApRadioAntennaType() throws AgentException {
        ApRadioConfig config=getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex());
        
        int antennatype=config.getAntennaUsed();
            
            // Stored 0 selects diversity and is reported as 3, while stored 1 and 2 keep their
            // value, so only diversity is renumbered.
            switch(antennatype){
            case 0:
                 return new Integer(ANTENNA_TYPE_DIVERSITY);
            case 1:
                 return new Integer(ANTENNA_TYPE_ANTENNA1);
            case 2:
                return new Integer(ANTENNA_TYPE_ANTENNA2);
            default:
                 throw new AgentException("", (byte) 10);
            }
            
    }
    
    public synchronized void setApRadioAntennaType(Integer val) throws AgentException {
           if(val==null){
            throw new AgentException("", (byte) 10);
        }
       
           ApRadioConfig config=getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex());
   
            // Inverse of the getter: SNMP 3 is stored as 0, while 1 and 2 are stored unchanged.
            switch(val.intValue()){
            case ANTENNA_TYPE_DIVERSITY:
                 config.setAntennaUsed((byte)0);
                 break;
            case ANTENNA_TYPE_ANTENNA1:
                config.setAntennaUsed((byte)1);
                 break;
            case ANTENNA_TYPE_ANTENNA2:
                config.setAntennaUsed((byte)2);
                 break;
            default:
                 throw new AgentException("", (byte) 10);
            }
    }
    /**
     * ApMimo Aggregation
     */
    public Integer getApMimoAggregation() throws AgentException {
        
    	ApRadioConfig config=getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex());
        
        // Stored 1 is reported as 1 (on) and stored 0 as 2 (off); short guard interval and air
        // time fairness use the same mapping.
        switch(config.getAggregation()){
           case 0:
               return new Integer(2);
            case 1:
               return new Integer(1);
        }
        throw new AgentException("", (byte) 10);
    }
    
     public synchronized void setApMimoAggregation(Integer val) throws AgentException {
           if(val==null){
            throw new AgentException("", (byte) 10);
        }
           
            // SNMP 1 stores 1 and SNMP 2 stores 0; any other value fails with error code 10.
            switch(val.intValue()){
            case 1:
                getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex()).setAggregation((byte)1);
            	break;
            case 2:
            	getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex()).setAggregation((byte)0);
            	break;
            default:
                     throw new AgentException("", (byte) 10);
            }
    }
    
    /**
     * ApMimo ShortGuardInterval
     */
    
    public Integer getApMimoShortGuardInterval() throws AgentException {
        ApRadioConfig config=getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex());
        
        switch(config.getShortGuardInterval()){
            
           case 0:
              return new Integer(2);
            case 1:
              return new Integer(1);
              
        }
        throw new AgentException("", (byte) 10);
    }
    
     public synchronized void setApMimoShortGuardInterval(Integer val) throws AgentException {
        
           if(val==null){
            throw new AgentException("", (byte) 10);
        }
          
             // Same 1 to 1, 2 to 0 mapping as aggregation, so the getter and setter round-trip.
             switch(val.intValue()){
            case 1:
                getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex()).setShortGuardInterval((byte)1);
            	break;
            case 2:
            	getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex()).setShortGuardInterval((byte)0);
            	break;
            default:
                     throw new AgentException("", (byte) 10);
            }

    }
    /**
     * ApRogueApDetection
     */
    
    public Integer getApRogueApDetection() throws AgentException {
    	
    	// Rogue detection settings come from the advanced config's radio list rather than the
    	// wireless config, looked up by the same zero-based radio index, so the list needs an
    	// entry for every radio in the table.
    	WlanRadioConfig config=getApNode().getApSysConfig().getApAdvancedConfig().getRadioConfigList().get(this.getapwirelessRadioIndex());
    	
    	// Stored 1 is reported as enabled (1) and stored 0 as disabled (2).
    	switch(config.getRapdSetting()){
        
        case 0:
            return new Integer(ROGUE_DETECTION_DISABLED);
        case 1:
           return new Integer(ROGUE_DETECTION_ENABLED);
     
        }
     throw new AgentException("", (byte) 10);
 }
    
    public synchronized void setApRogueApDetection(Integer val) throws AgentException {
       
        if(val==null){
            throw new AgentException("", (byte) 10);
        }
        WlanRadioConfig config=getApNode().getApSysConfig().getApAdvancedConfig().getRadioConfigList().get(this.getapwirelessRadioIndex());
    	
            switch(val.intValue()){
            case ROGUE_DETECTION_ENABLED:
            	config.setRapdSetting((byte)1);
            	break;
            case ROGUE_DETECTION_DISABLED:
            	config.setRapdSetting((byte)0);
            	break;
            default:
                     throw new AgentException("", (byte) 10);
            }
    }
    
    /**
     * ApRogueApDetectionPeriodicty
     */
    
    public Integer getApRogueApDetectionPeriodicty() throws AgentException {
        // Periodicity is passed through unchanged in both directions, with no mapping or range
        // check.
        return (getApNode().getApSysConfig().getApAdvancedConfig().getRadioConfigList().get(this.getapwirelessRadioIndex())).getNmapPeriodicity();
        
     }
    
    public synchronized void setApRogueApDetectionPeriodicty(Integer val) throws AgentException {
        
        WlanRadioConfig config=getApNode().getApSysConfig().getApAdvancedConfig().getRadioConfigList().get(this.getapwirelessRadioIndex());
       
            config.setNmapPeriodicity(val);
        }
    
    
    /**
     * ApRogueApDetectionLevel
     */
     
    public Integer getApRogueApDetectionLevel() throws AgentException {
        Integer val=0;
        
    	WlanRadioConfig config=getApNode().getApSysConfig().getApAdvancedConfig().getRadioConfigList().get(this.getapwirelessRadioIndex());
        // Stored levels 0, 1 and 2 map to the SNMP values low, medium and high (1, 2, 3).
        val=config.getCfopSetting();
        
            switch(val){
            case 0:
                return new Integer(ROGUE_DETECTION_LEVEL_LOW);
            case 1:
                return new Integer(ROGUE_DETECTION_LEVEL_MEDIUM);
            case 2:
                return new Integer(ROGUE_DETECTION_LEVEL_HIGH);
            }
            throw new AgentException("", (byte) 10);
        
    }
    
    public synchronized void setApRogueApDetectionLevel(Integer val) throws AgentException {
        if(val==null){
            throw new AgentException("", (byte) 10);
        }
       
        WlanRadioConfig config=getApNode().getApSysConfig().getApAdvancedConfig().getRadioConfigList().get(this.getapwirelessRadioIndex());
       
            // Inverse of the level getter: SNMP 1 to 3 are stored as 0 to 2.
            switch(val.intValue()){
            case ROGUE_DETECTION_LEVEL_LOW:
                config.setCfopSetting(0);
                 break;
            case ROGUE_DETECTION_LEVEL_MEDIUM:
                config.setCfopSetting(1);
               break;
            case ROGUE_DETECTION_LEVEL_HIGH:
                 config.setCfopSetting(2);
                 break;
            default:
                     throw new AgentException("", (byte) 10);
            }
    }
  
     /**
     * ApRadioExtRange
     */
   public Integer getApRadioExtRange() throws AgentException {
        // The stored byte is returned as is, so a negative byte yields a negative SNMP value.
        byte val=getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex()).getExtMode();
            return new Integer(val);
    }
    
    public synchronized void setApRadioExtRange(Integer val) throws AgentException {
        if(val==null){
            throw new AgentException("", (byte) 10);
        }
        
       	// byteValue keeps only the low 8 bits, so for example 300 would be stored as 44; no range
       	// check is applied.
       	getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex()).setExtMode((val.byteValue()));
   }
    
    /**
     * Row status of the radio; unless the row itself reports 6 or 7, the status of the AP node is used.
     */
    public Integer getApRadioStatus() throws AgentException {
        // Row status values 7 and 6 from the parent take precedence and are returned as they are.
        Integer status=super.getrowStatus();
        
        if (status.intValue() == 7 ||
                status.intValue() == 6) {
            return status;
        }
        // This default of 2 remains if the node lookup or node status lookup throws, because that
        // AgentException is swallowed below.
        status = 2;
        try {
            // Without a node index or node object the row reports 7; otherwise it mirrors the
            // status of the owning AP node.
            if(this.apNodeIndex()!=0&&this.getApNode()!=null){
            	status = this.getApNodeStatus();
            }else{
            	status = 7;
            }
         } catch (AgentException e) {
        }
        
        return status;
    }

    
    
   public synchronized void setApRadioStatus(Integer val) throws AgentException {
        // Setting a radio's status changes the status of the whole AP node, so it affects every
        // radio row of that node.
        this.setApNodeStatus(val);

    } 
  

    /**
     * ApAntennaGain
     */
    public Integer getApAntennaGain() throws AgentException {
        // Antenna gain and cable loss are single bytes widened to int here, and their setters
        // narrow the SNMP value back with byteValue, dropping any bits above the low 8.
        return (int) getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex()).getAntennaGain();
    }
    public synchronized void setApAntennaGain(Integer val) throws AgentException {
         if(val==null){
            throw new AgentException("", (byte) 10);
        }
        getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex()).setAntennaGain(val.byteValue());
    }
    
    /**
     * ApCableLoss
     */
    public Integer getApCableLoss() throws AgentException {
        return (int) getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex()).getCableLoss();
    }
    /**
     * Null is rejected, but no range is checked, so values outside a byte wrap when narrowed.
     */
    public synchronized void setApCableLoss(Integer val) throws AgentException {
           if(val==null){
            throw new AgentException("", (byte) 10);
        }
      
            getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex()).setCableLoss(val.byteValue());
    }
    
    /**
     * ApConcurrentClientLimits
     */
    public Integer getApConcurrentClientLimit() throws AgentException {
           // The client limit is read from a byte in the radio config; the setter keeps it within
           // 1 to 64.
           return (int)getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex()).getClientLimit();
    }
    /**
     * Reports the channel the radio actually runs on: the auto-selected channel when auto channel
     * is 1. Otherwise it uses the configured channel, unless a DFS event for this radio has an
     * operating channel that differs from its radar detection channel. E.g. configured 52 with
     * event operating 36 and radar 52 gives 36; if both event channels were equal, 52 would be
     * kept.
     */
    public Integer getApOperatingRadioChannel() throws AgentException {
        int operatingchan=getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex()).getRadioChannel();
       if( getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex()).getAutoChannel()==1){
    	 operatingchan= getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex()).getAutoChannelNo();
       }else{
    	   	// DFS events are looked up by the zero-based radio index; a null event leaves the
    	   	// configured channel in place.
    	   	ApDfsEvent event=getApNode().getApSysConfig().getDfsEvent().get(this.getapwirelessRadioIndex());
    	   	if(event!=null){
    	   		if(event.getOperFreqChan()!=event.getRadarDetectRadioChan()){
    	   			operatingchan=event.getOperFreqChan();
    	   		}
    	   	}
       }
       
       return operatingchan;
    }
    public synchronized void setApConcurrentClientLimit(Integer val) throws AgentException {
        if(val==null){
            throw new AgentException("", (byte) 10);
        }
            
        if(val<MIN_CONCURRENT_CLIENT || val>MAX_CONCURRENT_CLIENT){
                throw new AgentException("", (byte) 10);
        }
        
        // The range check above ensures the value fits in a byte, so byteValue does not alter it.
        getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex()).setClientLimit(val.byteValue());
    }    
    
    /**
     * ApWifi TimeFairness
     **/
    public Integer getApAirTimeFairness() throws AgentException {
    	// Same mapping as aggregation: stored 1 reports 1, stored 0 reports 2, and anything else
    	// fails with error code 10.
    	int val=getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex()).getAirtimeFairness();
    		switch(val){
           case 0:
               return new Integer(2);
            case 1:
               return new Integer(1);
        }
        throw new AgentException("", (byte) 10);
    }
    
     public synchronized void setApAirTimeFairness(Integer val) throws AgentException {
           if(val==null){
            throw new AgentException("", (byte) 10);
        }
           
            // SNMP 1 stores 1 and SNMP 2 stores 0, the inverse of the getter above.
            switch(val.intValue()){
            case 1:
                getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex()).setAirtimeFairness((byte)1);
            	break;
            case 2:
            	getApNode().getApSysConfig().getApWc().getRadioConfigByIfnum(this.getapwirelessRadioIndex()).setAirtimeFairness((byte)0);
            	break;
            default:
                     throw new AgentException("", (byte) 10);
            }
    }
    
}
