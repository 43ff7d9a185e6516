/*
 * Presents one radio of one mesh node as an SNMP row and translates between SNMP values and the
 * node's TLV configuration objects. The third index component picks the radio. getRadio turns it
 * into a zero-based slot, which indexes the per-radio arrays: region bounds,
 * NodeSpecificRadioConfig2, and the bonded mode and channel arrays. The inherited
 * nodeSysConfigType picks the data source. With type 1, mode, channel and rate come from the
 * mesh-wide NodeRadioConfig, and node settings come from the single NodeSpecificRadioConfig. With
 * other types, the manual-override flag chooses between the radio's own override settings and the
 * mesh-wide bonded arrays. Setters reject null or out-of-range values with AgentException code 10.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.tlv.NodeRadioConfig;
import com.renrator.nms.tlv.NodeRadioConfig2;
import com.renrator.nms.tlv.NodeSpecificRadioConfig;
import com.renrator.nms.tlv.NodeSpecificRadioConfig2;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.RegionSpecificRadioBounds;

public class RadioEntry extends NodeEntry {

	/**
	 * Percent range accepted by setRadioTransmitPower; values outside 25..100 are refused.
	 */
	public static final int RADIO_MAX_TX_POWER = 100;
	public static final int RADIO_MIN_TX_POWER = 25;
	
	
	public static final int RADIO_ANTENNA_1 = 1;
	public static final int RADIO_ANTENNA_2 = 2;
	public static final int RADIO_ANTENNA_DIVERSITY = 3;
	
	public static final int TRUTHVALUE_YES = 1;
	public static final int TRUTHVALUE_NO = 2;
	
	/**
	 * TLV encoding of the manual-override flag: 1 makes mode and channel come from the radio's own
	 * override settings, and 0 makes them come from the mesh-wide bonded arrays.
	 */
	public static final int MANUAL_FLAG = 1;
	public static final int MESHWIDE_FLAG = 0;
	
	/**
	 * SNMP encoding of the same flag; the override getter and setter translate between the two, so
	 * TLV 1 is SNMP 2 and TLV 0 is SNMP 1.
	 */
	public static final int MANUAL_FLAG_SNMP = 2;
	public static final int MESHWIDE_FLAG_SNMP = 1;
	
	
	/**
	 * SNMP mode values, each one above its TLV value 0 to 3. getRadioMode reports RADIO_DISABLED
	 * for any TLV mode outside 0..3, and setRadioMode refuses it.
	 */
	public static final int RADIO_802_11_A = 1;
	public static final int RADIO_802_11_B = 2;
	public static final int RADIO_802_11_G = 3;
	public static final int RADIO_802_11_49 = 4;
	public static final int RADIO_DISABLED =10;
	
	/**
	 * One-based radio number taken from the row index; it stays 0 until setIndex runs, and
	 * getrowStatus checks for that 0.
	 */
	private byte radio = 0;

	/**
	 * Returns radio index starting from 0
	 */
	public byte getRadio(){
		// Subtracting one gives the slot into the per-radio arrays: radio 1 is slot 0 and radio 2
		// is slot 1. Before setIndex runs, the result is -1.
		return (byte)(radio-1);
	}
	/**
	 *  The third index component is the radio number, starting from 1
	 */
	public void setIndex(int[] index){
		super.setIndex(index);
		radio = (byte)index[2];
	}
	
	public Integer getRadioIndex(){
		return new Integer(radio);
	}
    public synchronized void setRadioIndex(Integer value) {
    	
    }
    
    // nodeSysConfigType 1 is the old single radio config, 2 the per radio config
    public String getRadioMacAddress() throws AgentException{
    	if(nodeSysConfigType == 1)
    		return getNodeRadioConfig().getRadioMacAddr();
    	else
    		return getNodeRadioConfig2().getRadioMacAddr();
    }
    
    public synchronized void setRadioMacAddress(String value) {
    	
    }
    
    public String getRadioSerialNo() throws AgentException{    	
    	if(nodeSysConfigType == 1)
    		return getNodeRadioConfig().getSerialNum();
    	else
    		return getNodeRadioConfig2().getSerialNum();
    }
    
    public synchronized void setRadioSerialNo(String value) {}
    
    /**
     * Only the single-radio config carries an ACK timeout; for other config types the getter
     * returns -1.
     */
    public Integer getRadioAckTimeout() throws AgentException{
    	if(nodeSysConfigType == 1)
    		return new Integer(getNodeRadioConfig().getRadioAckTimeout());
    	else
    		return new Integer(-1);
    }
    /**
     * Writes are allowed only when the config type is not 2 and the value is 1 to 100; null, type
     * 2 and every other value raise code 10.
     */
    public synchronized void setRadioAckTimeout(Integer value) throws AgentException{
    	if(value == null || nodeSysConfigType == 2) throw new AgentException("",(byte) 10);
		else if(value.intValue()>=1 && value.intValue()<=100)
			getNodeRadioConfig().setRadioAckTimeout(value);
		else
			throw new AgentException("",(byte) 10);
    }
    
    
    /**
     * Reports transmit power as a percentage of the allowed range for the current protocol and
     * channel. The region bounds are searched for the protocol index of the current mode and the
     * channel index of the current channel. These come from the mesh-wide config for type 1, and
     * from the radio's override mode and channel otherwise. The clipped node power is then scaled:
     * with min 5, max 25 and clipped power 20, (20-5)*100/(25-5) gives 75, and integer division
     * drops any remainder.
     */
    public Integer getRadioTransmitPower() throws AgentException{
    	RegionSpecificRadioBounds rsrb=getRadioBounds();
    	int maxPwr =0 , minPwr =0;
    	if(nodeSysConfigType == 1){
    		byte protocolIndex = ConfigSearchUtils.getProtocolIndex(rsrb, getRadioConfig().getRadioMode());
    		byte channelIndex = ConfigSearchUtils.getChannelIndex(rsrb, protocolIndex, getRadioConfig().getRadioChan());
    		maxPwr = rsrb.getMaxPower(protocolIndex, channelIndex);
    		minPwr = rsrb.getMinPower(protocolIndex, channelIndex);
    	}else{
    		byte protocolIndex = ConfigSearchUtils.getProtocolIndex(rsrb,getNodeRadioConfig2().getManualOverrideRadioMode());
    		byte channelIndex = ConfigSearchUtils.getChannelIndex(rsrb,protocolIndex, getNodeRadioConfig2().getManualOverrideRadioChan());
    		maxPwr = rsrb.getMaxPower(protocolIndex, channelIndex);
    		minPwr = rsrb.getMinPower(protocolIndex, channelIndex);
    	}
    	
    	return new Integer( ((getNode().getClippedRadioTxPower(getRadio()) -minPwr)*100) /(maxPwr-minPwr));
    }
    /**
     * Inverse of getRadioTransmitPower: a percent from 25 to 100 is mapped into the same bounds as
     * min + percent*(max-min)/100 and stored as a byte. With min 5, max 25 and 75 percent, the
     * result is 5 + 1500/100 = 20. Type 1 writes the node's NodeSpecificRadioConfig; other types
     * write the radio's NodeSpecificRadioConfig2.
     */
    public synchronized void setRadioTransmitPower(Integer value) throws AgentException{
    	if(value == null || value.intValue() < RADIO_MIN_TX_POWER || value.intValue() > RADIO_MAX_TX_POWER ) throw new AgentException("",(byte) 10);
    	RegionSpecificRadioBounds rsrb = getRadioBounds();
    	int maxPwr =0 , minPwr =0;
    	if(nodeSysConfigType == 1){
    		byte protocolIndex = ConfigSearchUtils.getProtocolIndex(rsrb,getRadioConfig().getRadioMode());
    		byte channelIndex = ConfigSearchUtils.getChannelIndex(rsrb,protocolIndex, getRadioConfig().getRadioChan());
    		maxPwr = rsrb.getMaxPower(protocolIndex, channelIndex);
    		minPwr = rsrb.getMinPower(protocolIndex, channelIndex);
    		getNodeRadioConfig().setRadioTxPower((byte)(minPwr +  (value.intValue() *(maxPwr-minPwr))/100 ));
    	}
    	else{
    		byte protocolIndex = ConfigSearchUtils.getProtocolIndex(rsrb,getNodeRadioConfig2().getManualOverrideRadioMode());
    		byte channelIndex = ConfigSearchUtils.getChannelIndex(rsrb,protocolIndex, getNodeRadioConfig2().getManualOverrideRadioChan());
    		maxPwr = rsrb.getMaxPower(protocolIndex, channelIndex);
    		minPwr = rsrb.getMinPower(protocolIndex, channelIndex);
    		getNodeRadioConfig2().setRadioTxPower( (byte)(minPwr +  (value.intValue() *(maxPwr-minPwr))/100 ));
    	}
    }
    
    
    /**
     * TLV diversity values 1 and 2 map to the two fixed antennas; every other stored value,
     * including 0, is reported as RADIO_ANTENNA_DIVERSITY (3).
     */
    public Integer getRadioAntennaType() throws AgentException{
    	if(nodeSysConfigType == 1)
    		switch(getNodeRadioConfig().getAntennaDiversity()){
    			case 1:
    				return new Integer(RADIO_ANTENNA_1);
    			case 2:
    				return new Integer(RADIO_ANTENNA_2);
    			default:
    				return new Integer(RADIO_ANTENNA_DIVERSITY);
    		}
    	else
    		switch(getNodeRadioConfig2().getAntennaDiversity()){
				case 1:
					return new Integer(RADIO_ANTENNA_1);
				case 2:
					return new Integer(RADIO_ANTENNA_2);
				default:
					return new Integer(RADIO_ANTENNA_DIVERSITY);
    		}
    	
    }
    
    
    /**
     * Inverse of the getter's mapping: SNMP 3 is stored as TLV 0, which the getter reports as 3
     * again. Any SNMP value other than 1, 2 or 3 raises code 10.
     */
    public synchronized void setRadioAntennaType(Integer value) throws AgentException{
    	if(value == null) throw new AgentException("",(byte) 10);
		if(nodeSysConfigType == 1){
			switch(value){
	    		case RADIO_ANTENNA_1 :
	    			getNodeRadioConfig().setAntennaDiversity((byte) 1);
	    			break;
	    		case RADIO_ANTENNA_2 :
	    			getNodeRadioConfig().setAntennaDiversity((byte) 2);
	    			break;
	    		case RADIO_ANTENNA_DIVERSITY:
	    			// 0 lets the radio use either antenna
	    			getNodeRadioConfig().setAntennaDiversity((byte) 0);
	    			break;
	    		default:
	    			throw new AgentException("",(byte) 10);
			}
		}
		else{
			switch(value){
	    		case RADIO_ANTENNA_1 :
	    			getNodeRadioConfig2().setAntennaDiversity((byte) 1);
	    			break;
	    		case RADIO_ANTENNA_2 :
	    			getNodeRadioConfig2().setAntennaDiversity((byte) 2);
        			break;
	    		case RADIO_ANTENNA_DIVERSITY:
	    			getNodeRadioConfig2().setAntennaDiversity((byte) 0);
	    			break;
	    		default:
	    			throw new AgentException("",(byte) 10);
			}
		}
    }
    
    /**
     * Type 1 always reports 5; other types report 5 for radio 1 and 6 for any other radio number.
     */
    public Integer getRadioLogicalIndex() throws AgentException{
    	
    	if(nodeSysConfigType == 1)
    		return new Integer(5);
    	else{
    		if(radio == 1)
    			return new Integer(5);
    		else
    			return new Integer(6);
    	}
    		
    		
    	
    }
    public synchronized void setRadioLogicalIndex(Integer value) {}
    
    /**
     * Type 1 reads the rate from the mesh-wide NodeRadioConfig, and other types from the radio's
     * NodeSpecificRadioConfig2. The byte is sign-extended, so stored values above 127 come back
     * negative.
     */
    public Integer getRadioDataRate() throws AgentException{
    	if(nodeSysConfigType == 1)
    		return new Byte(getRadioConfig().getRadioRate()).intValue();
    	else
    		return new Byte(getNodeRadioConfig2().getRadioRate()).intValue();
    }
    
    public synchronized void setRadioDataRate(Integer value) throws AgentException{
    	if(value == null ) throw new AgentException("",(byte) 10);
    	if(nodeSysConfigType == 1){
    		// byteValue keeps only the low 8 bits, so 300, for example, is stored as 44.
    		getRadioConfig().setRadioRate(value.byteValue());
    		
    	}
    	else{
    		getNodeRadioConfig2().setRadioRate(value.byteValue());
    	}
    }
    
    /**
     * Type 1 has no override flag and reports 0. Otherwise TLV flag 1 becomes SNMP 2 and any other
     * TLV value becomes SNMP 1, so the result is always 1 or 2.
     */
    public Integer getRadioManualOverRiding() throws AgentException{
    	
    	if(nodeSysConfigType == 1)
    		 return 0;
    	else{
    		if(getNodeRadioConfig2().getManualOverrideRadioFlag()== MANUAL_FLAG)
    			return new Integer(MANUAL_FLAG_SNMP);
    		else
    			return new Integer(MESHWIDE_FLAG_SNMP);
    	}
    }
    /**
     * Refused for null and for type 1. SNMP 1 stores TLV 0, SNMP 2 stores TLV 1, and any other
     * value raises code 10.
     */
    public synchronized void setRadioManualOverRiding(Integer value) throws AgentException{
    	if(value == null || nodeSysConfigType== 1)
    			throw new AgentException("", (byte) 10);
    	else if(value.intValue() == MESHWIDE_FLAG_SNMP)
    		 getNodeRadioConfig2().setManualOverrideRadioFlag(new Integer(MESHWIDE_FLAG).byteValue());
    	else if(value.intValue() == MANUAL_FLAG_SNMP)
    		getNodeRadioConfig2().setManualOverrideRadioFlag(new Integer(MANUAL_FLAG).byteValue());
    	else
    		throw new AgentException("", (byte) 10);
    }
    
    /**
     * Type 1 reads the mesh-wide mode. With manual override, the radio's override mode is read.
     * With mesh-wide mode, this radio's slot in the bonded mode array is read. When none of these
     * branches applies, mode stays at -1 and is reported as RADIO_DISABLED.
     */
    public Integer getRadioMode() throws AgentException{
    	int mode = -1;
    	if(nodeSysConfigType == 1)
    		mode = new Byte(getRadioConfig().getRadioMode()).intValue();
    	else if(getRadioManualOverRiding().intValue() == MANUAL_FLAG_SNMP)
    		mode =new Byte(getNodeRadioConfig2().getManualOverrideRadioMode()).intValue();
    	else if(getRadioManualOverRiding().intValue() == MESHWIDE_FLAG_SNMP)
    		mode =new Short(getRadioConfig2().getBondedRadioMode()[getRadio()]).intValue();
    	
    	// TLV modes start from 0, SNMP modes from 1
    	switch(mode){
    		case 0:
    			return new Integer(RADIO_802_11_A);
    		case 1:
    			return new Integer(RADIO_802_11_B);
    		case 2:
    			return new Integer(RADIO_802_11_G);
    		case 3:
    			return new Integer(RADIO_802_11_49);
    		default:
    			return new Integer(RADIO_DISABLED);
    	}
    	
    }
    /**
     * SNMP modes 1..4 become TLV 0..3 and are passed to setMode; RADIO_DISABLED and every other
     * value raise code 10.
     */
    public synchronized void setRadioMode(Integer value) throws AgentException{
    	if(value== null) throw new AgentException("",(byte) 10);
    	switch(value.intValue()){
			case RADIO_802_11_A:
				setMode((byte) 0);
				break;
			case RADIO_802_11_B:
				setMode((byte) 1);
				break;
			case RADIO_802_11_G:
				setMode((byte) 2);
				break;
			case RADIO_802_11_49:
				setMode((byte) 3);
				break;
			default:
				throw new AgentException("",(byte) 10);
    	}
    	
    }
    
    /**
     * Uses the same source choice as getRadioMode; the last branch returns 0 only when the
     * override flag is neither 1 nor 2.
     */
    public Integer getRadioChannel() throws AgentException{
    	if(nodeSysConfigType == 1)
    		return new Short(getRadioConfig().getRadioChan()).intValue();
    	else{
    		if(getRadioManualOverRiding().intValue() == MANUAL_FLAG_SNMP)
    			return new Short(getNodeRadioConfig2().getManualOverrideRadioChan()).intValue();
    		else if(getRadioManualOverRiding().intValue() == MESHWIDE_FLAG_SNMP)
    			return new Short(getRadioConfig2().getBondedRadioChan()[getRadio()]).intValue();
    		else return new Short((short)0).intValue();
    	}
    	
    }
    
    /**
     * In mesh-wide mode, the bonded entry is written as a channel and mode pair, so the current
     * mode is read and converted to TLV form first. If the radio reports RADIO_DISABLED, that
     * conversion raises code 10 and no channel is written. The interface index comes from
     * NodeSysConfig, given the zero-based slot.
     */
    public synchronized void setRadioChannel(Integer value) throws AgentException{
    	if(value == null ) throw new AgentException("",(byte) 10);
		if(nodeSysConfigType == 1)
    		getRadioConfig().setRadioChan(value.shortValue());
    	else{
    		if(getRadioManualOverRiding().intValue() == MANUAL_FLAG_SNMP)
    			getNodeRadioConfig2().setManualOverrideRadioChan(value.shortValue());
    		else if(getRadioManualOverRiding().intValue() == MESHWIDE_FLAG_SNMP)
    			getRadioConfig2().setBondedRadioChanMode(NodeSysConfig.getRadioIfIndexGivenRadioNum(getRadio()),value.shortValue(),getRadioModeAsPerTlvConstants(getRadioMode().intValue()));
    	}
    	
    }
    
    
    /**
     * Radio status is read and written as the inherited node status.
     */
    public Integer getRadioStatus() throws AgentException{
    	return getNodeStatus();
    }
    
    public synchronized void setRadioStatus(Integer value) throws AgentException{
    	setNodeStatus(value);
    }
    
    /**
     * An inherited row status of 6 or 7 is returned unchanged. Otherwise the result starts at 2,
     * then becomes the radio status once the radio number is set, or 7 while the number is still
     * 0; if reading the radio status fails, the 2 stays. For example, an inherited status of 1 on
     * radio 2 gives getRadioStatus(), and on an unindexed row it gives 7.
     */
    public Integer getrowStatus(){
    	Integer value=super.getrowStatus();
    	if(value.intValue()!= 7 && value.intValue()!= 6){
    		value=new Integer(2);
    		try{
    			if(radio!=0)
    				value=getRadioStatus();
    			else
    				value=new Integer(7);
    		}catch (AgentException e) {
			}
    	}
    	return value;
    	
    }
    /**
     * The AgentException from setRadioStatus is caught and dropped, so the caller gets no sign
     * that a value was refused.
     */
    public void setrowStatus(Integer value)  {
    	try{
    		setRadioStatus(value);
    	}catch (AgentException e) {
		}
    }
    
    /**
     * Mesh-wide radio config, reached through getMeshConfig; type 1 reads mode, channel and rate
     * from it.
     */
    public NodeRadioConfig getRadioConfig() throws AgentException {
    	return getMeshConfig().getNrc();
    }
    
    public NodeRadioConfig2 getRadioConfig2() throws AgentException {
    	return getMeshConfig().getNodeRadioConfig2();
    }
    
    /**
     * The bounds come from the first node of this entry's mesh, not from this node, and are
     * indexed by the zero-based radio slot.
     */
    public RegionSpecificRadioBounds getRadioBounds() throws AgentException{
    	return getConfigManager().getFirstNode(meshIndex()).getNodeSysConfig().getBr()[getRadio()];
    }
    
    /**
     * Node-specific radio config used for type 1; it has no per-radio index.
     */
    public NodeSpecificRadioConfig getNodeRadioConfig() throws AgentException{
    	return getNode().getNodeSysConfig().getNsrc();
    }
    
    /**
     * This node's per-radio config at the zero-based slot, used when the type is not 1.
     */
    public NodeSpecificRadioConfig2 getNodeRadioConfig2() throws AgentException {
    	return getNode().getNodeSysConfig().getNodeSpecificRadioConfig2()[getRadio()];
    }
    
    /**
     * Writes a TLV mode (0..3) to the same source getRadioMode reads. In mesh-wide mode, the
     * current channel is read first and written back together with the new mode, because the
     * bonded entry stores both.
     */
    private void setMode(byte value) throws AgentException{
    	if(nodeSysConfigType == 1)
    		getRadioConfig().setRadioMode(value);
    	else if (getRadioManualOverRiding().intValue() == MANUAL_FLAG_SNMP)
    		getNodeRadioConfig2().setManualOverrideRadioMode(value);
    	else if (getRadioManualOverRiding().intValue() == MESHWIDE_FLAG_SNMP)
    		getRadioConfig2().setBondedRadioChanMode(NodeSysConfig.getRadioIfIndexGivenRadioNum(getRadio()),getRadioChannel().shortValue(),new Byte(value).shortValue());
    }
    
    /**
     * Maps SNMP modes 1..4 to TLV 0..3 as shorts; other values, such as RADIO_DISABLED (10), raise
     * code 10.
     */
    private short getRadioModeAsPerTlvConstants(int mode) throws AgentException {
    	switch(mode)
    	{
    	case RADIO_802_11_A:
    		return new Byte((byte) 0).shortValue();
    	case RADIO_802_11_B:
    		return new Byte((byte) 1).shortValue();
    	case RADIO_802_11_G:
    		return new Byte((byte) 2).shortValue();
    	case RADIO_802_11_49:
    		return new Byte((byte) 3).shortValue();
    	default :
    		throw new AgentException("",(byte) 10);
    	}
    }
	
}
