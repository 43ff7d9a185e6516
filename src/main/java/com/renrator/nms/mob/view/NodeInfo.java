/*
 * Describes one node in a mobility view: an IP address held as an int, a serial string, a role
 * code and an x/y location that MobilityViewConfig writes to its node tables.
 */
package com.renrator.nms.mob.view;

import java.io.Serializable;

public class NodeInfo implements Serializable, Cloneable{

	private int nodeIpAddr;
	private String nodeSerialStr;
	private int locX;
	private int locY;
	private int role;
	
	
	/**
	 * locX and locY keep their default of 0 here. insertMobileNodeList writes no location, but
	 * insertStaticNodeList would store those zeros.
	 */
	public NodeInfo(int nodeIpAddr, String nodeSerialStr, int role) {
		super();
		this.nodeIpAddr = nodeIpAddr;
		this.nodeSerialStr = nodeSerialStr;
		this.role = role;
	}
	

	public NodeInfo(int nodeIpAddr, String nodeSerialStr, int locX,
			int locY, int role) {
		super();
		this.nodeIpAddr = nodeIpAddr;
		this.nodeSerialStr = nodeSerialStr;
		this.locX = locX;
		this.locY = locY;
		this.role = role;
	}


	public int getNodeIpAddr() {
		return nodeIpAddr;
	}

	public void setNodeIpAddr(int nodeIpAddr) {
		this.nodeIpAddr = nodeIpAddr;
	}

	public String getNodeSerialStr() {
		return nodeSerialStr;
	}

	public void setNodeSerialStr(String nodeSerialStr) {
		this.nodeSerialStr = nodeSerialStr;
	}

	public int getLocX() {
		return locX;
	}

	public void setLocX(int locX) {
		this.locX = locX;
	}

	public int getLocY() {
		return locY;
	}

	public void setLocY(int locY) {
		this.locY = locY;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	
	
}
