/*
 * Pairs a node serial with VLAN info for four ports, created for interface indexes 0 to 3.
 */
package com.renrator.nms.ap.client.vlan;

import com.renrator.nms.validation.FtLimitConstants;

public class VlanTableOutputPortInfo implements VlanTableConstants, FtLimitConstants {

	private int nodeSerial;
	private VlanTablePortInfo[] portInfo = new VlanTablePortInfo[4];

	public VlanTableOutputPortInfo(int portType) {
		byte ifIndex;
		for(ifIndex = 0; ifIndex < 4; ifIndex++) {
			portInfo[ifIndex] = new VlanTablePortInfo(ifIndex);
		}
	}

	public int getNodeSerial() {
		return nodeSerial;
	}

	public void setNodeSerial(int nodeSerial) {
		this.nodeSerial = nodeSerial;
	}

	public VlanTablePortInfo getFirstPortInfo() {
		return portInfo[0];
	}
	
	public VlanTablePortInfo[] getPortInfo() {
		return portInfo;
	}
	
	public void setPortInfo(VlanTablePortInfo[] portInfo) {
		this.portInfo = portInfo;
	}		

	/**
	 * Replaces only slot 0, the one getFirstPortInfo returns; the other slots are left as they
	 * are.
	 */
	public void setPortInfo(VlanTablePortInfo portInfo) {
		this.portInfo[0] = portInfo;
	}	
}
