package com.renrator.nms.tlv;

import java.io.Serializable;

/**
 * One neighbor entry, keyed by its IP, with the interfaces on each side of the link.
 */
public class NeighborTopology implements Serializable {

	private int neighborIp;
	private int localIf;
	private int remoteIf;
	private int ifType;
	
	public NeighborTopology (int neighborIp)
	{
		// ifType starts at 1 for every new neighbor, while localIf and remoteIf stay 0 until set.
		ifType = 1;
		this.neighborIp = neighborIp;
	}
	/**
	 * @return the neighborIp
	 */
	public int getNeighborIp() {
		return neighborIp;
	}
	/**
	 * @param neighborIp the neighborIp to set
	 */
	public void setNeighborIp(int neighborIp) {
		this.neighborIp = neighborIp;
	}
	/**
	 * @return the localIf
	 */
	public int getLocalIf() {
		return localIf;
	}
	/**
	 * @param localIf the localIf to set
	 */
	public void setLocalIf(int localIf) {
		this.localIf = localIf;
	}

	/**
	 * @return the remoteIf
	 */
	public int getRemoteIf() {
		return remoteIf;
	}
	/**
	 * @param remoteIf the remoteIf to set
	 */
	public void setRemoteIf(int remoteIf) {
		this.remoteIf = remoteIf;
	}
	
	/**
	 * @return the ifType
	 */
	public int getIfType() {
		return ifType;
	}
	/**
	 * @param ifType the ifType to set
	 */
	public void setIfType(int ifType) {
		this.ifType = ifType;
	}
	
}
