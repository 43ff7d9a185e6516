package com.renrator.nms.util;

import java.io.Serializable;

/**
 * 
 * <p>Title:HotView NMS-CL  </p>
 * <p>Description:DiagnosticsParams is used to pass parameters between different
 * frames in HotView NMS-CL to refresh/respawn the next frame with the 
 * node IP and serial number of the selected node in the previous frame</p> 
 * 
 */

public class DiagnosticParams implements Serializable{

	private int toIpAddress = 0;
	private String toSerialNumber=null;
	private int fromIpAddress = 0;
	private String fromSerialNumber=null;

	public DiagnosticParams(int fromIpAddress, String fromSerialNumber, int toIpAddress, String toSerialNumber) {
		this.fromIpAddress = fromIpAddress;
		this.fromSerialNumber = fromSerialNumber;
		this.toSerialNumber = toSerialNumber;
		this.toIpAddress = toIpAddress;
	}

	public int getToIpAddress() {
		return toIpAddress;
	}

	public int getFromIpAddress() {
		return fromIpAddress;
	}

	public String getToSerialNumber() {
		return this.toSerialNumber;
	}

	public String getFromSerialNumber() {
		return this.fromSerialNumber;
	}

}
