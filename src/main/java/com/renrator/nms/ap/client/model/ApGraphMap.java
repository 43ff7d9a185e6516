/*
 * Holds one access point's values for a graph view: its IP, parent IP, MAC, serial, URL, type, CPE
 * count and up state, each set and read through plain accessors. Equality and hash code both
 * depend on the serial number alone, so two instances with the same serial collide in hash-based
 * collections even when their other fields differ. The byte constants are the values apType is
 * compared against, and the int constants are panel IDs.
 */
package com.renrator.nms.ap.client.model;

public class ApGraphMap {
	
	private int apNodeIp = 0;
		
	private long macAddress = 0;
	
	private int parentNodeIp=0;
	
	private int apSerialNo = 0;
	
	private String apUrl = "";
	
	/**
	 * Starts at -1, which is none of the three type constants below, until a type is set.
	 */
	private byte apType = -1;
	
	private int apCpeCount = 0;
	
	private boolean apUp = false;
	
	public static final byte THIRD_PARTY_AP = 0;
	
	public static final byte FT_INTEGRATED_AP = 1;

	public static final byte FT_STANDALONE_AP = 2;
	
	public static final int AP_NETWORK_PANEL_ID =  0;
	
	public static final int NT_AP_GROUP_PANEL_ID =  300;
	
	public long getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(long macAddress) {
		this.macAddress = macAddress;
	}

	public int getParentNodeIp() {
		return parentNodeIp;
	}

	public void setParentNodeIp(int parentNodeIp) {
		this.parentNodeIp = parentNodeIp;
	}

	public int getApNodeIp() {
		return apNodeIp;
	}

	public void setApNodeIp(int apNodeIp) {
		this.apNodeIp = apNodeIp;
	}

	public int getApSerialNo() {
		return apSerialNo;
	}

	public void setApSerialNo(int apSerialNo) {
		this.apSerialNo = apSerialNo;
	}

	public String getApUrl() {
		return apUrl;
	}

	public void setApUrl(String apUrl) {
		this.apUrl = apUrl;
	}

	public byte getApType() {
		return apType;
	}

	public void setApType(byte apType) {
		this.apType = apType;
	}

	public int getApCpeCount() {
		return apCpeCount;
	}

	public void setApCpeCount(int apCpeCount) {
		this.apCpeCount = apCpeCount;
	}

	public boolean isApUp() {
		return apUp;
	}

	public void setApUp(boolean apUp) {
		this.apUp = apUp;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
		    return true;
		} else if ((obj == null) || (obj.getClass() !=  this.getClass())) {
			return false;
		}

		ApGraphMap that = (ApGraphMap) obj;

		// Only the serial number decides equality; the exact class check means a subclass instance
		// is never equal to a base instance.
		return (this.apSerialNo == that.apSerialNo);
	}

	@Override
	public int hashCode() {
		// Uses only the serial, matching equals: serial 5 gives 17 * 86 + 5 = 1467.
		int hash = 86;
		hash = 17 * hash + this.apSerialNo;
		return hash;
	}
	

}
