/*
 * Holds one row of the per-mobile-node QoS type table, keyed by a CIS node index and a
 * length-prefixed serial. Reads and writes the QoS type field of the FmcNodeQosConfig found under
 * the node IP derived from the serial, translating the stored codes 0, 1 and 3 to MIB values 1, 2
 * and 3. The stored type also sets how many priority rows the priority table's listener lists for
 * the node: 4 for type 1 and 8 for type 3. Row status and saveConfig follow the same base, stored
 * and cached rules as the priority entry, with the cache keyed by this class name.
 */
package com.renrator.nms.snmp.fmc.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.cis.tlv.data.FmcNodeQosConfig;
import com.renrator.nms.snmp.util.ConversionUtils;
import com.renrator.nms.util.RenratorUtil;

public class FmcMobileNodeQosTypeEntry extends FmcNodeConfigEntry {

	private String fmcSerialNumber;
	
	public static final int QOS_TYPE_NONE = 1;
	public static final int QOS_TYPE_PORT_BASED = 2;
	public static final int QOS_TYPE_802_11P_BASED = 3;
	
	public FmcMobileNodeQosTypeEntry() {
		super();
	}

	
	public String getFmcSerialNumber() {
		return fmcSerialNumber;
	}

	public void setIndex(int[] index) {
		super.setIndex(index);
		fmcSerialNumber = ConversionUtils.instArrayToVapName(index, 1);
	}

	/**
	 * A missing config raises code 5. Stored 1 reads as 2 and stored 3 reads as 3, while any other
	 * value, 0 or 2 for example, reads as 1.
	 */
	public Integer getFmcMobileNodeQosType() throws AgentException{
		FmcNodeQosConfig qosConfig = getFmcMobileNodeQosConfig();
		if (qosConfig == null)
			throw new AgentException("", (byte) 5);
		int value = qosConfig.getQosType();
		switch (value) {
		case 0x01:
			return new Integer(QOS_TYPE_PORT_BASED);
		case 0x03:
			return new Integer(QOS_TYPE_802_11P_BASED);
		}
		return new Integer(QOS_TYPE_NONE);
	}
	
	/**
	 * A null value and a missing config are both rejected with code 10 before anything changes.
	 * MIB values 1, 2 and 3 are then stored as 0, 1 and 3.
	 */
	public synchronized void setFmcMobileNodeQosType(Integer qosFilter) throws AgentException{
		if (qosFilter == null)
			throw new AgentException("", (byte) 10);
		if (getFmcMobileNodeQosConfig() == null)
			throw new AgentException("", (byte) 10);
		switch(qosFilter) {
			case QOS_TYPE_NONE:
				getFmcMobileNodeQosConfig().setQosType(0);
				break;
			case QOS_TYPE_PORT_BASED:
				getFmcMobileNodeQosConfig().setQosType(1);
				break;
			case QOS_TYPE_802_11P_BASED:
				getFmcMobileNodeQosConfig().setQosType(3);
				break;	
			default:
				throw new AgentException("", (byte) 10);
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
			// An empty serial reports 7. An AgentException from the lookup leaves the status at 2.
			if(!fmcSerialNumber.equals("")) {
				rowStatus = getMobileNodeQosStatus();
			} else {
				rowStatus = new Integer(7);
			}
		} catch (AgentException e) {
		}
		return rowStatus;
	}
	
	/**
	 * A stored entry status other than 1 is returned as is. Otherwise the result is 3 only when
	 * both the config and a cached copy exist, and 1 in every other case.
	 */
	public Integer getMobileNodeQosStatus() throws AgentException{
		Integer rowStatus = getFmcConfigEntryStatus();
		if (rowStatus.intValue() != 1)
			return rowStatus;
		if (getFmcMobileNodeQosConfig() == null)
			return new Integer(1);
		
		if (getCachedFmcMobilityNodeQosConfig() != null)
			return new Integer(3);
		return new Integer(1);		
	}
	
	public void setrowStatus( Integer status ) {
		// row status changes are ignored for this table
	}
	
	public FmcNodeQosConfig getCachedFmcMobilityNodeQosConfig() throws AgentException{
		// The key is the class name plus the instance OID expanded with 1, 32 and 34, the same key
		// that saveConfig removes.
		return (FmcNodeQosConfig) getConfigManager().getCachedObject(getClass().getName() , getConfigManager().getExpandedInst(getInstanceOID(), 1, 32, 34));
	}
	
	public void saveConfig() throws AgentException{
		// Skipped while an FMC config operation is in progress for this CIS index, and in that
		// case the cached copy is kept.
		if (!getConfigManager().isFmcConfigOperationsInProgress(fmcCisIndex())) {
			getConfigManager().applyFmcConfig(fmcCisIndex(), getConfigManager().getFmcNode(fmcCisIndex()), false, 0);
			getConfigManager().removeCachedObject(getClass().getName(), getConfigManager().getExpandedInst(getInstanceOID(), 1, 32, 34));
		}
	}
	
	protected FmcNodeQosConfig getFmcMobileNodeQosConfig() throws AgentException{
		Integer nodeIp = RenratorUtil.convertFullSerialToNodeIp(fmcSerialNumber);
		// Returns null when the map has no entry for the node IP. The qos type getter and setter
		// check the result for null before use.
		FmcNodeQosConfig fmcNodeQosConfig = getConfigManager().getFmcNode(fmcCisIndex()).getCisSysConfig().getFmcNodeQosConfigMap().get(nodeIp);
		if (fmcNodeQosConfig != null)
			return fmcNodeQosConfig;
		return null;
	}
	
}
