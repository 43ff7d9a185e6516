/*
 * Carries the data kept for one access point: its serial in string and int form, two IP addresses,
 * a tunnel interface id and status, and a group name, each with a getter and setter. getClone
 * hands callers an independent copy.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.util.ControllerLogManager;

import java.io.Serializable;

/**
 * this class represents the Access Point.
 */
public class ControllerApInfo implements ControllerTlvConstants, Serializable, Cloneable {
	
	/**
	 * Defaults to an empty string, as apGroupName does, so its getter returns an empty string
	 * rather than null before the setter runs.
	 */
	private String apSerialNo = "";
	
	private int apSerialInt;

	private int apIpAddress;
	
	public ControllerApInfo() {
	}
	/**
	 * Sets only the int serial; the string serial and all other fields keep their defaults.
	 */
	public ControllerApInfo(int apSrlInt) {
		super();
		this.apSerialInt = apSrlInt;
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

	private int localIpAddress;
	
	private int tunnelInterfaceId;
	
	private byte tunnelStatus;
	
	private String apGroupName = "";
	
	/**
	 * Shallow copy through Object.clone: every field is a primitive or an immutable String, so the
	 * copy shares nothing mutable with the original. Because the class implements Cloneable,
	 * Object.clone does not throw here; the catch would log the error and return null.
	 */
	public ControllerApInfo getClone() {
		ControllerApInfo obj = null;
		try {
			obj = (ControllerApInfo) this.clone();
		} catch (Exception e) {
			ControllerLogManager.severe(e);
		}
		return obj;
	}
	
}
