package com.renrator.nms.tlv;

import com.renrator.nms.util.Debug;

import java.io.Serializable;

/**
 * This class will hold the Gateway Interface parameters value
 * 
 * 
 */
public class GatewayInterfaceConfig implements TlvConstants, Serializable,
		Cloneable {
	// Gateway Interface Id
	private byte intfId;

	// Gateway Interface IP
	private int intfIp;

	// Gateway Interface Ip Mask
	private int intfIpMsk;

	// Gateway Interface IP Defgw
	private int intfIpDefgw;

	// Gateway Interface parent node Ip
	private int intfNodeIp;

	// Gateway Interface parent node Port Number
	private byte intfPortNum;

	// Gateway Interface primary server ip
	private int intfSrvPriIp;

	// Gateway interface secondary server ip
	private int intfSrvSecIp;

	// Gateway interface server ip mask
	private int intfSrvIpMsk;

	// Gateway interface server default gateway
	private int intfSrvDefgw;

	// Gateway Interface Server Port Number
	private byte intfSrvPortNum;

	// Gateway Interface tunnel name
	private String intfTunlName;

	// Gateway Interface add/del flsg
	private byte intfAddFlag;

	/**
	 * These four fields start at 0, not at -1 like the other fields.
	 */
	private byte capacity;

	private byte primaryLogicalIf;

	private byte secondaryLogicalIf;

	private byte intfSvrLogicalIf;

	/**
	 * Only bit 1 is used, set by setIntfAddFlag for local changes; the other setters store values
	 * without marking any change.
	 */
	private int intfChgStatus;

	/**
	 * -1, or null for the tunnel name, marks a field as unset.
	 */
	public GatewayInterfaceConfig() {
		intfId = -1; // DEL;
		intfIp = -1; // DEL;
		intfIpMsk = -1; // DEL;
		intfIpDefgw = -1; // DEL;
		intfNodeIp = -1; // DEL;
		intfPortNum = -1; // DEL;
		intfSrvPriIp = -1; // DEL;
		intfSrvSecIp = -1; // DEL;
		intfSrvIpMsk = -1; // DEL;
		intfSrvDefgw = -1; // DEL;
		intfSrvPortNum = -1; // DEL;
		intfTunlName = null; // DEL
		intfAddFlag = -1; // DEL
		capacity = 0;
		primaryLogicalIf = 0;
		secondaryLogicalIf = 0;
		intfSvrLogicalIf = 0;
		intfChgStatus = 0;// noChange
	}

	/**
	 * Only the tunnel name is copied into a new String; every other field is a primitive. Returns
	 * null, after logging, if cloning throws.
	 */
	public GatewayInterfaceConfig getClone() {
		GatewayInterfaceConfig obj = null;

		try {
			obj = (GatewayInterfaceConfig) clone();
			if (intfTunlName != null)
				obj.intfTunlName = new String(intfTunlName);
		} catch (Exception e) {
			Debug.error(e);
		}
		return obj;
	}

	// Start : get/set for intfId
	public byte getIntfId() {
		return this.intfId;
	}

	public void setIntfId(byte id) {
		this.intfId = id;
	}

	// Start : get/set for intfIp
	public int getIntfIp() {
		return this.intfIp;
	}

	public void setIntfIp(int ip) {
		this.intfIp = ip;
	}

	// Start : get/set for intfIpMsk
	public int getIntfIpMsk() {
		return this.intfIpMsk;
	}

	public void setIntfIpMsk(int mask) {
		this.intfIpMsk = mask;
	}

	// Start : get/set for intfIpDefgw
	public int getIntfIpDefgw() {
		return this.intfIpDefgw;
	}

	public void setIntfIpDefgw(int defgw) {
		this.intfIpDefgw = defgw;
	}

	// Start : get/set for intfNodeIp
	public int getIntfNodeIp() {
		return this.intfNodeIp;
	}

	public void setIntfNodeIp(int ip) {
		this.intfNodeIp = ip;
	}

	// Start : get/set for intfPortNum
	public byte getIntfPortNum() {
		return this.intfPortNum;
	}

	public void setIntfPortNum(byte portNum) {
		this.intfPortNum = portNum;
	}

	// Start : get/set for intfSrvPriIp
	public int getIntfSrvPriIp() {
		return this.intfSrvPriIp;
	}

	public void setIntfSrvPriIp(int ip) {
		this.intfSrvPriIp = ip;
	}

	// Start : get/set for intfSrvSecIp
	public int getIntfSrvSecIp() {
		return this.intfSrvSecIp;
	}

	public void setIntfSrvSecIp(int ip) {
		this.intfSrvSecIp = ip;
	}

	// Start : get/set for intfSrvPortNum
	public byte getIntfSrvPortNum() {
		return this.intfSrvPortNum;
	}

	public void setIntfSrvPortNum(byte portNum) {
		this.intfSrvPortNum = portNum;
	}

	// Start : get/set for intfAddFlag
	public byte getIntfAddFlag() {
		return this.intfAddFlag;
	}

	public void setIntfAddFlag(byte flag, boolean fromServer) {
		// Equal values are ignored; a value passed with fromServer is stored without setting bit
		// 1.
		if (this.intfAddFlag != flag) {
			this.intfAddFlag = flag;
			if (!fromServer)
				intfChgStatus |= 1;
		}
	}

	public void setIntfAddFlag(byte flag) {
		this.setIntfAddFlag(flag, false);
	}

	public int getIntfChgStatus() {
		return intfChgStatus;
	}

	public void setIntfChgStatus(int intfChgStatus) {
		this.intfChgStatus = intfChgStatus;
	}

	public int getIntfSrvIpMsk() {
		return intfSrvIpMsk;
	}

	public void setIntfSrvIpMsk(int intfSrvIpMsk) {
		this.intfSrvIpMsk = intfSrvIpMsk;
	}

	public int getIntfSrvDefgw() {
		return intfSrvDefgw;
	}

	public void setIntfSrvDefgw(int intfSrvDefgw) {
		this.intfSrvDefgw = intfSrvDefgw;
	}

	public String getIntfTunlName() {
		return intfTunlName;
	}

	public void setIntfTunlName(String intfTunlName) {
		this.intfTunlName = intfTunlName;
	}

	public byte getIntfCapacity() {
		return this.capacity;
	}

	public void setIntfCapacity(byte capacity) {
		this.capacity = capacity;
	}

	public byte getIntfPrimaryLogicalIf() {
		return this.primaryLogicalIf;
	}

	public void setIntfPrimaryLogicalIf(byte primaryLogicalIf) {
		this.primaryLogicalIf = primaryLogicalIf;
	}

	public byte getIntfSecondaryLogicalIf() {
		return this.secondaryLogicalIf;
	}

	public void setIntfSecondaryLogicalIf(byte secondaryLogicalIf) {
		this.secondaryLogicalIf = secondaryLogicalIf;
	}

	public byte getIntfSvrLogicalIf() {
		return this.intfSvrLogicalIf;
	}

	public void setIntfSvrLogicalIf(byte intfSvrLogicalIf) {
		this.intfSvrLogicalIf = intfSvrLogicalIf;
	}

	/**
	 * Values print as signed decimals, so unset fields show -1 and an address above 0x7FFFFFFF
	 * shows negative, e.g. 0xC0A80001 prints as -1062731775.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();

		buf.append("GatewayInterfaceCofnig : \n");
		buf.append(" intfId ");
		buf.append(intfId);
		buf.append("\n");
		buf.append(" intfIp ");
		buf.append(intfIp);
		buf.append("\n");
		buf.append(" intfIpMsk ");
		buf.append(intfIpMsk);
		buf.append("\n");
		buf.append(" intfIpDefgw ");
		buf.append(intfIpDefgw);
		buf.append("\n");
		buf.append(" intfNodeIp ");
		buf.append(intfNodeIp);
		buf.append("\n");
		buf.append(" intfPortNum ");
		buf.append(intfPortNum);
		buf.append("\n");
		buf.append(" intfSrvPriIp ");
		buf.append(intfSrvPriIp);
		buf.append("\n");
		buf.append(" intfSrvSecIp ");
		buf.append(intfSrvSecIp);
		buf.append("\n");
		buf.append(" intfSrvDefgw ");
		buf.append(intfSrvDefgw);
		buf.append("\n");
		buf.append(" intfSrvPortNum ");
		buf.append(intfSrvPortNum);
		buf.append("\n");
		buf.append(" intfAddFlag ");
		buf.append(intfAddFlag);
		buf.append("\n");
		buf.append(" capacity ");
		buf.append(capacity);
		buf.append("\n");
		buf.append(" primaryLogicalIf ");
		buf.append(primaryLogicalIf);
		buf.append("\n");
		buf.append(" secondaryLogicalIf ");
		buf.append(secondaryLogicalIf);
		buf.append("\n");
		buf.append(" intfSvrLogicalIf ");
		buf.append(intfSvrLogicalIf);
		buf.append("\n");
		buf.append(" intfChgStatus ");
		buf.append(intfChgStatus);
		buf.append("\n");

		return buf.toString();
	}
}
