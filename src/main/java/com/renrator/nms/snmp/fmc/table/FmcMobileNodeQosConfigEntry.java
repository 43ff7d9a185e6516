/*
 * Holds one row of the per-mobile-node QoS priority table, keyed by a CIS node index, a
 * length-prefixed serial number and a 1-based QoS index, all decoded in setIndex. Priority reads
 * and writes go to the FmcNodeQosConfig found in the CIS node's QoS config map under the node IP
 * derived from the serial. Each QoS index owns one 4-bit nibble of the range value, and when the
 * QoS type is 1 a per-port CoS field is used too. Row status combines the base status, the stored
 * entry status and whether a cached copy exists under the expanded instance OID. saveConfig
 * applies the node config and drops that cached copy.
 */
package com.renrator.nms.snmp.fmc.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.cis.tlv.data.FmcNodeQosConfig;
import com.renrator.nms.snmp.util.ConversionUtils;
import com.renrator.nms.util.RenratorUtil;

public class FmcMobileNodeQosConfigEntry extends FmcNodeConfigEntry {

	private String fmcSerialNumber;
	/**
	 * 1-based QoS index from the row index; while it is 0, getrowStatus reports 7.
	 */
	private byte qosIndex = 0;
	
	public static final int PRIORITY_HIGH = 3;
	public static final int PRIORITY_MEDIUM = 2;
	public static final int PRIORITY_LOW = 1;
	
	public FmcMobileNodeQosConfigEntry() {
		super();
	}

	public String getFmcSerialNumber() {
		return fmcSerialNumber;
	}

	public void setIndex(int[] index) {
		super.setIndex(index);
		fmcSerialNumber = ConversionUtils.instArrayToVapName(index, 1);
		// The index holds the node index at [0], the serial length at [1], the serial after that,
		// and then the QoS index; with a 3-character serial, index[1]+2 = 5, so the QoS index is
		// read from index[5].
		qosIndex = (byte) index[index[1] + 2];
	}

	// maps the node qos index to the internal index which is 0 based 
	public byte qosIndex() {
		// For example, QoS index 3 becomes 2, which selects port 3 and bits 8 to 11 of the range.
		return (byte) (qosIndex - 1);
	}
	
	public Integer getMobileNodeqosIndex() {
		return new Integer(qosIndex);
	}
	
	public Integer getNodeQosPriority() throws AgentException{
		byte qosType = (byte) getFmcMobileNodeQosPriorityConfig().getQosType();
		// Each internal index selects one nibble. For internal index 2 the shift is 8, so a range
		// of 0x432 yields (0x432 >> 8) & 0xF = 4.
		int priority = ((getFmcMobileNodeQosPriorityConfig().getRange() >> (qosIndex() * 4)) & 0xF);
		// For QoS type 1 the per-port CoS replaces the nibble value. Internal indexes 0 to 2 pick
		// ports 1 to 3, and any higher index falls to port 4.
		if (qosType == 1) {
			priority = PRIORITY_HIGH;
			if (qosIndex() == 0) {
				priority = getFmcMobileNodeQosPriorityConfig().getPort1Cos();
			} else if (qosIndex() == 1) {
				priority = getFmcMobileNodeQosPriorityConfig().getPort2Cos();
			} else if (qosIndex() == 2) {
				priority = getFmcMobileNodeQosPriorityConfig().getPort3Cos();
			} else {
				priority = getFmcMobileNodeQosPriorityConfig().getPort4Cos();
			}
		}
		// Stored codes 2, 3 and 4 become MIB values 3, 2 and 1 (high, medium, low). Any other code
		// ends in an AgentException with code 10.
		switch (priority) {
		case 0x02:
			return new Integer(PRIORITY_HIGH);
		case 0x03:
			return new Integer(PRIORITY_MEDIUM);
		case 0x04:
			return new Integer(PRIORITY_LOW);
		}
			
		throw new AgentException("", (byte) 10);
	}
	
	public synchronized void setNodeQosPriority(Integer priority) throws AgentException{
		if (priority == null)
			throw new AgentException("", (byte) 10);
		byte qosType = (byte) getFmcMobileNodeQosPriorityConfig().getQosType();
		// Clears only this index's nibble before the new code is OR-ed in. With internal index 1
		// the mask clears bits 4 to 7, so 0x321 becomes 0x301.
		int range = (int) (getFmcMobileNodeQosPriorityConfig().getRange() & ~((0xFL) << (this.qosIndex() * 4)));
		// This is the inverse of the getter's mapping: MIB 1, 2 and 3 store codes 4, 3 and 2. For
		// type 1, the port CoS is written with the same code.
		switch(priority) {
			case PRIORITY_LOW:
				range = (range | (0x04 << (this.qosIndex() * 4)));
				if (qosType == 1) {
					setPortPriorityQos((byte)0x04);
				}
				break;
			case PRIORITY_MEDIUM:
				range = (range | (0x03 << (this.qosIndex() * 4)));
				if (qosType == 1) {
					setPortPriorityQos((byte)0x03);
				}
				break;
			case PRIORITY_HIGH:
				range = (range | (0x02 << (this.qosIndex() * 4)));
				if (qosType == 1) {
					setPortPriorityQos((byte)0x02);
				}
				break;
			default:
				throw new AgentException("", (byte) 10);
		}
		// The range is written after any port CoS update, so both fields carry the same code.
		getFmcMobileNodeQosPriorityConfig().setRange(range , false);
	}
	
	/**
	 * The lookup is by node IP within this row's CIS node. It returns null when the map has no
	 * entry for that IP.
	 */
	protected FmcNodeQosConfig getFmcMobileNodeQosPriorityConfig() throws AgentException{
		Integer nodeIp = RenratorUtil.convertFullSerialToNodeIp(fmcSerialNumber);
		FmcNodeQosConfig fmcNodeQosConfig = getConfigManager().getFmcNode(fmcCisIndex()).getCisSysConfig().getFmcNodeQosConfigMap().get(nodeIp);
		if (fmcNodeQosConfig != null)
			return fmcNodeQosConfig;
		return null;
	}
	
	/**
	 * Uses the same port selection as getNodeQosPriority, so reads and writes for one index touch
	 * the same port field.
	 */
	public void setPortPriorityQos(byte priority) throws AgentException{
		if (qosIndex() == 0) {
			getFmcMobileNodeQosPriorityConfig().setPort1Cos(priority);
		} else if (qosIndex() == 1) {
			getFmcMobileNodeQosPriorityConfig().setPort2Cos(priority);
		} else if (qosIndex() == 2) {
			getFmcMobileNodeQosPriorityConfig().setPort3Cos(priority);				
		} else {
			getFmcMobileNodeQosPriorityConfig().setPort4Cos(priority);
		}
	}
	
	/**
	 * Runs only while no FMC config operation is in progress for this CIS index; otherwise nothing
	 * is applied and the cached copy stays. Removing the cached copy makes the status go from 3
	 * back to 1.
	 */
	public void saveConfig() throws AgentException{
		if (!getConfigManager().isFmcConfigOperationsInProgress(fmcCisIndex())) {
			getConfigManager().applyFmcConfig(fmcCisIndex(), getConfigManager().getFmcNode(fmcCisIndex()), false, 0);
			getConfigManager().removeCachedObject(getClass().getName(), getConfigManager().getExpandedInst(getInstanceOID(), 1, 32, 34));
		}
	}
	
	/**
	 * Rows in state 6 or 7 report the base row status; otherwise the status
	 * is derived from the stored and the cached qos configuration.
	 */
	public Integer getrowStatus() {
		Integer rowStatus = super.getrowStatus();
		if( (rowStatus.intValue() == 7) || (rowStatus.intValue() == 6) ) {
			return rowStatus;
		}
		
		rowStatus =  new Integer(2);
		try {
			// An AgentException from the status lookup is swallowed and leaves the status at 2.
			if(qosIndex != 0) {
				rowStatus = getMobileNodeQosPriorityStatus();
			} else {
				rowStatus = new Integer(7);
			}
		} catch (AgentException e) {
		}
		return rowStatus;
	}
	
	/**
	 * A stored entry status other than 1 is returned unchanged. Otherwise the result is 1 when no
	 * config exists or no cached copy exists, and 3 while a cached copy exists.
	 */
	public Integer getMobileNodeQosPriorityStatus() throws AgentException{
		Integer rowStatus = getFmcConfigEntryStatus();
		if (rowStatus.intValue() != 1)
			return rowStatus;
		
		if (getFmcMobileNodeQosPriorityConfig() == null)
			return new Integer(1);
		
		if (getCachedFmcMobilityQosNodeConfig() != null)
			return new Integer(3);
		return new Integer(1);
		
	}
	
	public void setrowStatus( Integer status ) {
		// row status changes are ignored for this table
	}
	
	/**
	 * The cache key is the class name plus the instance OID expanded with 1, 32 and 34. saveConfig
	 * removes the same key.
	 */
	public FmcNodeQosConfig getCachedFmcMobilityQosNodeConfig() throws AgentException{
		return (FmcNodeQosConfig) getConfigManager().getCachedObject(getClass().getName() , getConfigManager().getExpandedInst(getInstanceOID(), 1, 32, 34));
	}
	
}
