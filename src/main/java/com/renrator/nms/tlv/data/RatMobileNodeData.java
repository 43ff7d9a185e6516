/*
 * Serializable holder for a mobile node's display name, serial number and an int nodeIp, with
 * plain getters and setters that do no checking or conversion.
 */
package com.renrator.nms.tlv.data;

import java.io.Serializable;

public class RatMobileNodeData implements Serializable {
	
	private int nodeIp;
	private String dispName;
	private String serialNo;
	
	public int getNodeIp() {
		return nodeIp;
	}
	public void setNodeIp(int nodeIp) {
		this.nodeIp = nodeIp;
	}
	public String getDispName() {
		return dispName;
	}
	public void setDispName(String dispName) {
		this.dispName = dispName;
	}
	
	public String getSerialNo() {
		return serialNo;
	}
	
	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

}
