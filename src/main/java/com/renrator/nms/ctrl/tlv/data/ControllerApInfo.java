/*
 * Plain holder for one AP's identity and addresses: its serial as both an int and a string, group
 * name, MAC, AP and local IPv4 addresses stored as ints, tunnel interface and status, and a tag
 * for which list it belongs to. getClone returns a field-by-field copy.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.util.ControllerLogManager;

import java.io.Serializable;

public class ControllerApInfo implements ControllerTlvConstants, Serializable, Cloneable {
	private int apSerialInt;
	/**
	 * The string fields start empty rather than null.
	 */
	private String apSerialNo = "";
	private String apGroupName = "";
	private String apMacAddress = "";
	private int apIpAddress;
	private int localIpAddress;
	
	private int tunnelInterfaceId;
	private byte tunnelStatus;
	/**
	 * Expected to be TUNNEL_AP_INFO_LIST or APCOMM_AP_INFO_LIST; it is 0 until set.
	 */
	private int apListType; // TunnelApInfo List or ApCommApInfo List
	
	public static final int TUNNEL_AP_INFO_LIST = 1;
	public static final int APCOMM_AP_INFO_LIST = 2;
	
	public ControllerApInfo() {
	}
	
	public ControllerApInfo(int apSerialInt) {
		this.apSerialInt = apSerialInt;
	}

	public String getApSerialNo() {
		return apSerialNo;
	}

	public void setApSerialNo(String apSerialNo) {
		this.apSerialNo = apSerialNo;
	}

	public int getApIpAddress() {
		return apIpAddress;
	}

	public void setApIpAddress(int apIpAddress) {
		this.apIpAddress = apIpAddress;
	}
	
	public int getLocalIpAddress() {
		return localIpAddress;
	}

	public void setLocalIpAddress(int localIpAddress) {
		this.localIpAddress = localIpAddress;
	}

	public int getApSerialInt() {
		return apSerialInt;
	}

	public void setApSerialInt(int apSerialInt) {
		this.apSerialInt = apSerialInt;
	}


	public int getApListType() {
		return apListType;
	}

	public void setApListType(int apListType) {
		this.apListType = apListType;
	}

	public int getTunnelInterfaceId() {
		return tunnelInterfaceId;
	}

	public void setTunnelInterfaceId(int tunnelInterfaceId) {
		this.tunnelInterfaceId = tunnelInterfaceId;
	}

	public byte getTunnelStatus() {
		return tunnelStatus;
	}

	public void setTunnelStatus(byte tunnelStatus) {
		this.tunnelStatus = tunnelStatus;
	}

	public String getApGroupName() {
		return apGroupName;
	}

	public void setApGroupName(String apGroupName) {
		this.apGroupName = apGroupName;
	}

	/**
	 * Object.clone makes a shallow copy. Every field is either a primitive or an immutable String,
	 * so the copy shares no mutable state with the original. Because the class implements
	 * Cloneable, clone should not throw; if it does, the error is logged and null is returned.
	 */
	public ControllerApInfo getClone() {
		ControllerApInfo clone = null;

		try {
			clone = (ControllerApInfo)this.clone();
		} catch (Exception ex) {
			ControllerLogManager.severe(ex);
		}

		return clone;
	}

	public String getApMacAddress() {
		return apMacAddress;
	}

	public void setApMacAddress(String apMacAddress) {
		this.apMacAddress = apMacAddress;
	}
}
