/*
 * Maps the radio columns of one SNMP row onto configuration objects, translating between SNMP
 * codes and stored values. Each accessor picks its source by whether getCpeNode() returns a node.
 * With a node it goes through getCpeSysConfig(); otherwise it goes through
 * getCpeConfig().getRadioConfig(). Setters are synchronized and reject null with AgentException.
 * Getters throw AgentException for stored values they cannot map.
 */
package com.renrator.nms.snmp.cpe.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.policymgr.CpeRadioConfig;

public class CpeRadioEntry extends CpeEntry
{
	/**
	 * SNMP antenna codes. Stored diversity is 0 but is reported as 3, while 1 and 2 pass through
	 * unchanged.
	 */
	public static final int ANTENNA_TYPE_DIVERSITY = 3;
	public static final int ANTENNA_TYPE_ANTENNA2 = 2;
	public static final int ANTENNA_TYPE_ANTENNA1 = 1;
	
	
	/**
	 * returns the antenna type: diversity, Antenna1 or Antenna2
	 */
	
	public Integer getCpeRadioAntennaType() throws AgentException		
	{
		if(super.getCpeNode() != null) {
			// On both paths, stored 0 becomes 3, stored 1 and 2 are returned as they are, and
			// anything else throws.
			switch(this.getCpeNode().getCpeSysConfig().getCpeCommonParam().getAntennaDiversity()) {
				case 0 : return new Integer(ANTENNA_TYPE_DIVERSITY);
				case 1 : return new Integer(ANTENNA_TYPE_ANTENNA1);
				case 2 : return new Integer(ANTENNA_TYPE_ANTENNA2);
				default: throw new AgentException("",(byte)10);
			}
		} else {
			switch(this.getCpeConfig().getRadioConfig().getAntennaDiversity()) {
				case 0 : return new Integer(ANTENNA_TYPE_DIVERSITY);
				case 1 : return new Integer(ANTENNA_TYPE_ANTENNA1);
				case 2 : return new Integer(ANTENNA_TYPE_ANTENNA2);
				default: throw new AgentException("",(byte)10);
			}
		}
		
	}
	
	
	
	public synchronized void setCpeRadioAntennaType(Integer opValue) throws AgentException		
	{
		if(opValue == null) {
			throw new AgentException("",(byte)10);
		}
		if(super.getCpeNode() != null) {
			// Inverse of the getter: 3 is stored as 0, so setting 3 and then reading gives 3 back.
			// Values other than 1 to 3 throw before anything is stored.
			switch(opValue.intValue())
			{
				case 1 : this.getCpeNode().getCpeSysConfig().getCpeCommonParam().setAntennaDiversity((byte)1); break;//Antenna1
				case 2 : this.getCpeNode().getCpeSysConfig().getCpeCommonParam().setAntennaDiversity((byte)2); break;
				case 3 : this.getCpeNode().getCpeSysConfig().getCpeCommonParam().setAntennaDiversity((byte)0); break;
				default: throw new AgentException("",(byte)10);
			}
		} else {
			switch(opValue.intValue())
			{
				case 1 : this.getCpeConfig().getRadioConfig().setAntennaDiversity((byte)1); break;//Antenna1
				case 2 : this.getCpeConfig().getRadioConfig().setAntennaDiversity((byte)2); break;
				case 3 : this.getCpeConfig().getRadioConfig().setAntennaDiversity((byte)0); break;
				default: throw new AgentException("",(byte)10);
			}
		}
	}
	
	/**
	 * returns the cpeRadio Range
	 */
	
	public Integer getCpeRadioExtRange() throws AgentException		
	{
		if(super.getCpeNode() != null) {
			return new Integer(this.getCpeNode().getCpeSysConfig().getCpeVapConfig().getRange());
		} else {
			return this.getCpeConfig().getRadioConfig().getRange();
		}
	}
	
	
	
	public synchronized void setCpeRadioExtRange(Integer opValue) throws AgentException		
	{
		if(opValue == null) {
			throw new AgentException("",(byte)10);
		}
		if(super.getCpeNode() != null) {
			// Any int is passed on, with no bounds checked here; on the node path the range lives
			// in the VAP config, not the common params.
			this.getCpeNode().getCpeSysConfig().getCpeVapConfig().setRange(opValue.intValue());
		} else {
			this.getCpeConfig().getRadioConfig().setRange(opValue.intValue());
		}
	}
	
	
	/**
	 * return TX Power Override Mode
	 */
	
	public Integer getCpeRadioTxPowerOverRide() throws AgentException		
	{
		// The stored mode is offset by one on the way out, so stored 0 reads as 1. Without a node
		// there is no stored mode, and 0 is returned.
		if(super.getCpeNode() != null) {
			return new Integer(this.getCpeNode().getCpeSysConfig().getCpeCommonParam().getTransmitPowerOverrideMode() + 1);
		} else {
			return 0;
		}
	}
	
	
	
	public synchronized void setCpeRadioTxPowerOverRide(Integer opValue) throws AgentException		
	{
		if(opValue == null) {
			throw new AgentException("",(byte)10);
		}
		// The override mode has no config-only storage, so a set without a node throws.
		if(super.getCpeNode() == null) {
			throw new AgentException("",(byte)10);
		}
		// Subtracts one to undo the getter's offset, so SNMP 1 stores 0; the byte cast keeps only
		// the low eight bits.
		this.getCpeNode().getCpeSysConfig().getCpeCommonParam().setTransmitPowerOverrideMode((byte)(opValue.intValue() - 1));
	}
	
	
	/**
	 * return transmit power
	 */
	
	public Integer getCpeRadioTxPower() throws AgentException		
	{
		if(super.getCpeNode() != null) {
			// The node path returns the stored override value directly, while the config path
			// returns the enum constant's ordinal.
			return new Integer(this.getCpeNode().getCpeSysConfig().getCpeCommonParam().getTransmitPowerOverride());
		} else {
			return this.getCpeConfig().getRadioConfig().getTransmitPower().ordinal();
		}
	}
	
	
	
	public synchronized void setCpeRadioTxPower(Integer opValue) throws AgentException		
	{
		if(opValue == null) {
			throw new AgentException("",(byte)10);
		}
		if(super.getCpeNode() != null) {
			// shortValue keeps only the low 16 bits of the int.
			this.getCpeNode().getCpeSysConfig().getCpeCommonParam().setTransmitPowerOverride(opValue.shortValue());
		} else {
			// Starts at HIGH, so any value other than 1, 2 or 3 also stores HIGH; 2 gives MEDIUM
			// and 3 gives LOW.
			CpeRadioConfig.TransmitPower txPower = CpeRadioConfig.TransmitPower.HIGH;
			if(opValue.intValue() == 1)
				txPower = CpeRadioConfig.TransmitPower.HIGH;
			if(opValue.intValue() == 2)
				txPower = CpeRadioConfig.TransmitPower.MEDIUM;
			if(opValue.intValue() == 3)
				txPower = CpeRadioConfig.TransmitPower.LOW;
			this.getCpeConfig().getRadioConfig().setTransmitPower(txPower);
		}
	}
	/**
	 * return threshold value
	 */
	
	public Integer getCpeRadioRtsCtsThreshold() throws AgentException		
	{
		if(super.getCpeNode() != null) {
			return new Integer(this.getCpeNode().getCpeSysConfig().getCpeVapConfig().getRtsThreshold());
		} else {
			return new Integer(this.getCpeConfig().getRadioConfig().getRtsThreshold());
		}
	}
	
	
	
	public synchronized void setCpeRadioRtsCtsThreshold(Integer opValue) throws AgentException		
	{
		// Accepts 64 to 2346 inclusive; e.g. 63 or 2347 throws before either path is touched.
		if((opValue == null) || (opValue.intValue() < 64) || (opValue.intValue() > 2346)) {
			throw new AgentException("",(byte)10);
		}
		if(super.getCpeNode() != null) {
			this.getCpeNode().getCpeSysConfig().getCpeVapConfig().setRtsThreshold(opValue.shortValue());
		} else {
			this.getCpeConfig().getRadioConfig().setRtsThreshold(opValue.shortValue());
		}
	}
	
	
	/**
	 * Row status reads and writes are handed to the base class's row status handling.
	 */
	public Integer getCpeRadioStatus() throws AgentException		
	{
		return super.getrowStatus();
	}

	
	public synchronized void setCpeRadioStatus(Integer opValue) throws AgentException		
	{
		super.setCpeNodeStatus(opValue);
	}
	
	
	
}
