/*
 * Pairs a node serial with one port's VLAN info; the default port info uses interface index 0
 * until setPortInfo replaces it.
 */
package com.renrator.nms.ap.client.vlan;

public class VlanTableInputPortInfo {

	private int nodeSerial;
	private VlanTablePortInfo portInfo;

	public VlanTableInputPortInfo() {
		byte ifIndex = 0;
		portInfo = new VlanTablePortInfo(ifIndex);
	}

	public int getNodeSerial() {
		return nodeSerial;
	}

	public void setNodeSerial(int nodeSerial) {
		this.nodeSerial = nodeSerial;
	}

	public VlanTablePortInfo getPortInfo() {
		return portInfo;
	}
	
	public void setPortInfo(VlanTablePortInfo portInfo) {
		this.portInfo = portInfo;
	}		
	
}
