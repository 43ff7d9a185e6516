/*
 * Records one entry of a station's mobility history: its MAC address string, the bssidMac and
 * homeBssidMac values stored as longs, the AP management IP, homeForeignStatus, cUniqueId and a
 * timestamp. ApStationMobilityHistory compares these timestamps to choose which entry to remove
 * once it holds 100 entries.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.util.ControllerLogManager;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Calendar;

public class ApStationMobilityInfo implements ControllerTlvConstants, Serializable, Cloneable {
	private String statMacAddress;
	private long bssidMac;
	private long homeBssidMac;
	private int apManagementIp;
	private int homeForeignStatus; 
	private Timestamp ts = null;
	private int cUniqueId;
        
	
	
	public ApStationMobilityInfo() {
		// Stamped with the creation time, so entries built this way are ordered by creation when
		// the history looks for its oldest entry.
		ts = new Timestamp(Calendar.getInstance().getTimeInMillis());
		// Starts as an empty string rather than null.
		statMacAddress = "";
	}
	
	/**
	 * Does not chain to the no-argument constructor, so ts stays null and the history cleanup only
	 * picks this entry when no entry has a timestamp.
	 */
	public ApStationMobilityInfo(String macAddress) {
		this.setStatMacAddress(macAddress);
	}

	public String getStatMacAddress() {
		return statMacAddress;
	}

	public void setStatMacAddress(String statMacAddress) {
		this.statMacAddress = statMacAddress;
	}
	
	public int getApManagementIp() {
		return apManagementIp;
	}

	public void setApManagementIp(int apManagementIp) {
		this.apManagementIp = apManagementIp;
	}

	public int getHomeForeignStatus() {
		return homeForeignStatus;
	}

	public void setHomeForeignStatus(int homeForeignStatus) {
		this.homeForeignStatus = homeForeignStatus;
	}

	public Timestamp getTs() {
		return ts;
	}
	
	public void setTs(Timestamp ts) {
		this.ts = ts;
	}
	
	/**
	 * Shallow copy: the clone shares the same mutable Timestamp object, so calling setTime on one
	 * changes both, while setTs on one replaces only its own reference.
	 */
	public ApStationMobilityInfo getClone() {
        ApStationMobilityInfo obj = null;
        try {
            obj = (ApStationMobilityInfo) this.clone();
        } catch (Exception e) {
            ControllerLogManager.severe(e);
        }
        return obj;
    }    
	
	public long getBssidMacAddress() {
		return bssidMac;
	}
	public void setBssidMacAddress(long bssidMac) {
		this.bssidMac = bssidMac;
	}
	public long getHomeBssidMacAddress() {
		return homeBssidMac;
	}
	public void setHomeBssidMacAddress(long homeBssidMac) {
		this.homeBssidMac = homeBssidMac;
	}

	public int getCUniqueId() {
		return cUniqueId;
	}

	public void setCUniqueId(int cUniqueId) {
		this.cUniqueId = cUniqueId;
	}
	
	
	
}
