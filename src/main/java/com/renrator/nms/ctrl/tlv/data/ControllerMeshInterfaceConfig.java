/*
 * Holds one mesh interface's settings (interface id, IP, mask, default gateway, port number,
 * capacity, group name) together with an add/delete flag and a change-status word. Changing the
 * flag through setIntfAddFlag with isRead false stores 16384 in chgStatus to mark the object
 * modified. resetChgStatus later clears both the flag and chgStatus, and when the flag was 0 it
 * first puts the interface values back to the constructor defaults. getClone copies every field
 * and gives the copy its own group name string.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.util.Debug;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;

public class ControllerMeshInterfaceConfig implements ControllerTlvConstants,
		Serializable, Cloneable {
	private byte groupId;

	private byte intfId;

	private int intfIp;

	private int intfIpMsk;

	private int intfIpDefgw;

	private byte intfPortNum;

	private int capacity;

	private String groupName;

	private byte intfAddFlag;

	private int chgStatus;

	public static final byte DEFAULT_OPERATION = -1;

	/**
	 * Numeric fields start at -1 and the flag at DEFAULT_OPERATION, the same values resetChgStatus
	 * restores for a deleted interface; groupId keeps the Java default 0. The loop sets the
	 * "transient" attribute on the chgStatus property descriptor, which java.beans encoders such
	 * as XMLEncoder read to leave that property out.
	 */
	public ControllerMeshInterfaceConfig() {
		intfId = -1;
		intfIp = -1;
		intfIpMsk = -1;
		intfIpDefgw = -1;
		intfPortNum = -1;
		groupName = "";
		intfAddFlag = DEFAULT_OPERATION;
		capacity = 0;
		chgStatus = 0;
		try {
			BeanInfo beanInfo = Introspector.getBeanInfo(getClass());
			PropertyDescriptor[] props = beanInfo.getPropertyDescriptors();

			for (int i = 0; i < props.length; i++) {
				PropertyDescriptor pd = props[i];
				if (pd.getName().equals("chgStatus")) {
					pd.setValue("transient", Boolean.TRUE);
				}
			}

		} catch (IntrospectionException e) {
			e.printStackTrace();
		}

	}

	public ControllerMeshInterfaceConfig(String groupName) {
		this();
		this.groupName = groupName;
	}

	public byte getIntfAddFlag() {
		return intfAddFlag;
	}

	public void setIntfAddFlag(byte intfAddFlag) {
		setIntfAddFlag(intfAddFlag, false);
	}

	public void resetIntfAddFlag() {
		intfAddFlag = DEFAULT_OPERATION;
	}

	/**
	 * Nothing happens when the flag is unchanged, so setting the same flag twice leaves chgStatus
	 * alone. With isRead true the flag changes without marking, and setChgStatus replaces the
	 * whole word rather than adding a bit.
	 */
	public void setIntfAddFlag(byte intfAddFlag, boolean isRead) {
		if (this.intfAddFlag != intfAddFlag) {
			this.intfAddFlag = intfAddFlag;
			// mark the mesh interface config as modified
			if (!isRead)
				setChgStatus(16384);
		}
	}

	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	/**
	 * The flag must be tested before resetIntfAddFlag runs, because afterwards it is always
	 * DEFAULT_OPERATION; groupId is not among the cleared values.
	 */
	public void resetChgStatus() {
		// flag 0: interface info was deleted, clear all values
		if (getIntfAddFlag() == 0) {
			setIntfId((byte) -1);
			setIntfIp(-1);
			setIntfIpMsk(-1);
			setIntfIpDefgw(-1);
			setIntfPortNum((byte) -1);
			setGroupName("");
			intfAddFlag = DEFAULT_OPERATION;
			setCapacity(0);
		}
		resetIntfAddFlag();
		setChgStatus(0);
	}

	/**
	 * True only when intfIp is neither -1 nor 0 and the group name is non-null and non-empty; a
	 * freshly built object (IP -1, name "") gives false.
	 */
	public boolean isValidGatewayIntf() {

		if (getIntfIp() != -1 && getIntfIp() != 0 && getGroupName() != null
				&& (getGroupName() == null || !getGroupName().equals(""))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * clone() copies the fields one to one and the group name is then replaced by a new String
	 * with the same text; if cloning throws, the error is logged and null is returned.
	 */
	public ControllerMeshInterfaceConfig getClone() {
		ControllerMeshInterfaceConfig mintObj = null;
		try {
			mintObj = (ControllerMeshInterfaceConfig) this.clone();
			if (this.getGroupName() != null)
				mintObj.setGroupName(new String(this.getGroupName()));
		} catch (Exception e) {
			Debug.error(e);
		}

		return mintObj;
	}

	public byte getGroupId() {
		return groupId;
	}

	public void setGroupId(byte groupId) {
		this.groupId = groupId;
	}

	public byte getIntfId() {
		return intfId;
	}

	public void setIntfId(byte intfId) {
		this.intfId = intfId;
	}

	public int getIntfIp() {
		return intfIp;
	}

	public void setIntfIp(int intfIp) {
		this.intfIp = intfIp;
	}

	public int getIntfIpMsk() {
		return intfIpMsk;
	}

	public void setIntfIpMsk(int intfIpMsk) {
		this.intfIpMsk = intfIpMsk;
	}

	public int getIntfIpDefgw() {
		return intfIpDefgw;
	}

	public void setIntfIpDefgw(int intfIpDefgw) {
		this.intfIpDefgw = intfIpDefgw;
	}

	public byte getIntfPortNum() {
		return intfPortNum;
	}

	public void setIntfPortNum(byte intfPortNum) {
		this.intfPortNum = intfPortNum;
	}

	public int getCapacity() {
		return capacity;
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

}
