/*
 * Per-node variant of DfsAuthentication that adds a node serial and a radio MAC address as
 * strings, both null until set.
 */
package com.renrator.nms.util;

import java.io.Serializable;

public class DfsNodeAuthentication extends DfsAuthentication implements Serializable {
	private static final long serialVersionUID = 1L;

	private String nodeSerial;
	private String radioMacAddress;
	
	public String getNodeSerial() {
		return nodeSerial;
	}
	public void setNodeSerial(String nodeSerial) {
		this.nodeSerial = nodeSerial;
	}
	public String getRadioMacAddress() {
		return radioMacAddress;
	}
	public void setRadioMacAddress(String radioMacAddress) {
		this.radioMacAddress = radioMacAddress;
	}
	
	
}
