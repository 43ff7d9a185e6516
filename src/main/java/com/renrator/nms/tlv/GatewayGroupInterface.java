/*
 * Holds one gateway group interface as single fields, starting every field at -1 and the change
 * mask at 0. Each setter stores a value only when it differs and, unless fromServer is true, sets
 * that field's own bit in chgStatus, so the mask shows exactly which fields a client edited.
 * setChgStatus replaces the whole mask, for example with 0 to clear it.
 */
package com.renrator.nms.tlv;

import java.io.Serializable;

/**
 * This class holds the Gateway Group Interface Configuration parameters for
 * the Central Server
 * 
 * 
 */
public class GatewayGroupInterface implements TlvConstants, Serializable {
	// Start :add/delete flag for GG Interface
	private byte addFlag;

	// group Id for interface
	private byte groupId;

	// Interface number
	private byte intfNum;

	// Interface IP
	private int intfIp;

	// IP mask
	private int intfIpMsk;

	// IP Defgw
	private int intfIpDefgw;

	// Node Id
	private byte nodeId;

	// Node IP
	private int nodeIp;

	/**
	 * Bits: 0x01 addFlag, 0x02 groupId, 0x04 intfNum, 0x08 intfIp, 0x10 intfIpMsk, 0x20
	 * intfIpDefgw, 0x40 nodeId, 0x80 nodeIp; for example, client edits of intfIp and nodeIp give
	 * 0x88.
	 */
	private int chgStatus;

	/**
	 * Unlike GatewayGroupConfig, addFlag also starts at -1 here, so a first setAddFlag(0) counts
	 * as a change.
	 */
	public GatewayGroupInterface() {
		this.addFlag = -1;// DEL;
		this.groupId = -1;// DEL;
		this.intfNum = -1;// DEL;
		this.intfIp = -1;// DEL;
		this.intfIpMsk = -1;// DEL;
		this.intfIpDefgw = -1;// DEL;
		this.nodeId = -1;// DEL;
		this.nodeIp = -1;// DEL;
		this.chgStatus = 0;// noChange
	}

	// Start :get/set for addFlag

	public void setAddFlag(byte addflag, boolean fromServer) {
		// An equal value is ignored and leaves the mask as it is; the one-argument overloads pass
		// fromServer as false, so they mark every real change.
		if (this.addFlag != addflag) {
			this.addFlag = addflag;
			if (!fromServer) {
				this.chgStatus |= 1;
			}
		}
	}

	public void setAddFlag(byte addflag) {
		this.setAddFlag(addflag, false);
	}

	public byte getAddFlag() {
		return this.addFlag;
	}

	public void setGroupId(byte grpid, boolean fromServer) {
		if (this.groupId != grpid) {
			this.groupId = grpid;
			if (!fromServer) {
				this.chgStatus |= 2;
			}
		}
	}

	public void setGroupId(byte grpid) {
		this.setGroupId(grpid, false);
	}

	public byte getGroupId() {
		return this.groupId;
	}

	// Start :set/get intfNum
	public void setIntfNum(byte intfnum, boolean fromServer) {
		if (this.intfNum != intfnum) {
			this.intfNum = intfnum;
			if (!fromServer) {
				this.chgStatus |= 4;
			}
		}
	}

	public void setIntfNum(byte intfnum) {
		this.setIntfNum(intfnum, false);
	}

	public byte getIntfNum() {
		return this.intfNum;
	}

	// Start :set/get intfIp
	public void setIntfIp(int ip, boolean fromServer) {
		if (this.intfIp != ip) {
			this.intfIp = ip;
			if (!fromServer) {
				this.chgStatus |= 8;
			}
		}
	}

	public void setIntfIp(int ip) {
		this.setIntfIp(ip, false);
	}

	public int getIntfIp() {
		return this.intfIp;
	}

	// Start :set/get intfIpMsk
	public void setIntfIpMsk(int mask, boolean fromServer) {
		if (this.intfIpMsk != mask) {
			this.intfIpMsk = mask;
			if (!fromServer) {
				this.chgStatus |= 0x10;
			}
		}
	}

	public void setIntfIpMsk(int mask) {
		this.setIntfIpMsk(mask, false);
	}

	public int getIntfIpMsk() {
		return this.intfIpMsk;
	}

	public void setIntfIpDefgw(int defgw, boolean fromServer) {
		if (this.intfIpDefgw != defgw) {
			this.intfIpDefgw = defgw;
			if (!fromServer) {
				this.chgStatus |= 0x20;
			}
		}
	}

	public void setIntfIpDefgw(int defgw) {
		this.setIntfIpDefgw(defgw, false);
	}

	public int getIntfIpDefgw() {
		return this.intfIpDefgw;
	}

	// Start :get/set for nodeId
	public void setNodeId(byte nodeid, boolean fromServer) {
		if (this.nodeId != nodeid) {
			this.nodeId = nodeid;
			if (!fromServer) {
				this.chgStatus |= 0x40;
			}
		}
	}

	public void setNodeId(byte nodeid) {
		this.setNodeId(nodeid, false);
	}

	public byte getNodeId() {
		return this.nodeId;
	}

	// Start :get/set for nodeIp
	public void setNodeIp(int nodeip, boolean fromServer) {
		// A value stored from the server with fromServer true gets no bit, and a later client set
		// of that same value marks nothing either, because it is no longer a change.
		if (this.nodeIp != nodeip) {
			this.nodeIp = nodeip;
			if (!fromServer) {
				this.chgStatus |= 0x80;
			}
		}
	}

	public void setNodeIp(int nodeip) {
		this.setNodeIp(nodeip, false);
	}

	public int getNodeIp() {
		return this.nodeIp;
	}

	public void setChgStatus(int chgstatus) {
		this.chgStatus = chgstatus;
	}

	public int getChgStatus() {
		return this.chgStatus;
	}
}
