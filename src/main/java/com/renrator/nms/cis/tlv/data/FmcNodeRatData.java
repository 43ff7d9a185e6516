package com.renrator.nms.cis.tlv.data;

import java.io.Serializable;

/**
 * A node in a radio analysis (spectrum) session: its IP address, serial number and display name.
 */
public class FmcNodeRatData implements Serializable {

	private int nodeIp;
	private String serialNo;
	private String dispName;

	public int getNodeIp() {
		return nodeIp;
	}

	public void setNodeIp(int nodeIp) {
		this.nodeIp = nodeIp;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public String getDispName() {
		return dispName;
	}

	public void setDispName(String dispName) {
		this.dispName = dispName;
	}
}
