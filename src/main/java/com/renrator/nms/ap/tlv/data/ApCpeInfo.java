/*
 * Holds what an AP reports about one CPE as plain values behind paired accessors. The only derived
 * value is the numeric serial, which getCpeSerial computes from the stored serial string on each
 * call rather than keeping a field of its own.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;

/**
 * One CPE as its AP reports it in the CPE information TLVs.
 */
public class ApCpeInfo implements Serializable {

	/**
	 * Sole source of the serial: changing it changes what getCpeSerial returns, and null makes
	 * that number 0.
	 */
	private String cpeSerialStr;
	private int cpeIpAddress;
	private int cpeTlvVersion;
	private byte cpeConfigInfo;
	private long cpeMacAddress;
	private int cpeIpMask;
	private int cpeGwIpAddr;
	private String cpeSearchFiled1;
	private String cpeSearchFiled2;
	private String cpeSearchFiled3;
	private String cpeSwVersion;
	private int cpeProdId;
	private String cpeName;

	/**
	 * The serial as a number, derived from the full serial string the same way as
	 * BasicCpeInfo.getCpeSerialInt; 0 when the string is missing or cannot be converted.
	 */
	public int getCpeSerial() {
		if (cpeSerialStr != null) {
			try {
				// The string goes through RenratorUtil.convertFullSerialToIp, and that result
				// through RenratorIpAddress.getIpAddress, whose int is returned. An exception from
				// either call is logged with the offending string and falls through to the 0
				// below.
				return RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(cpeSerialStr));
			} catch (Exception e) {
				ApLogManager.severe("ApCpeInfo::getCpeSerial: from cpeSerialStr <" + cpeSerialStr + "> => Failed.");
			}
		}
		// A null string and a failed conversion both end here, so 0 does not tell them apart.
		return 0;
	}

	public String getCpeSerialStr() {
		return cpeSerialStr;
	}

	public void setCpeSerialStr(String cpeSerialStr) {
		this.cpeSerialStr = cpeSerialStr;
	}

	public int getCpeIpAddress() {
		return cpeIpAddress;
	}

	public void setCpeIpAddress(int cpeIpAddress) {
		this.cpeIpAddress = cpeIpAddress;
	}

	public int getCpeTlvVersion() {
		return cpeTlvVersion;
	}

	public void setCpeTlvVersion(int cpeTlvVersion) {
		this.cpeTlvVersion = cpeTlvVersion;
	}

	public byte getCpeConfigInfo() {
		return cpeConfigInfo;
	}

	public void setCpeConfigInfo(byte cpeConfigInfo) {
		this.cpeConfigInfo = cpeConfigInfo;
	}

	public long getCpeMacAddress() {
		return cpeMacAddress;
	}

	public void setCpeMacAddress(long cpeMacAddress) {
		this.cpeMacAddress = cpeMacAddress;
	}

	public int getCpeIpMask() {
		return cpeIpMask;
	}

	public void setCpeIpMask(int cpeIpMask) {
		this.cpeIpMask = cpeIpMask;
	}

	public int getCpeGwIpAddr() {
		return cpeGwIpAddr;
	}

	public void setCpeGwIpAddr(int cpeGwIpAddr) {
		this.cpeGwIpAddr = cpeGwIpAddr;
	}

	public String getCpeSearchFiled1() {
		return cpeSearchFiled1;
	}

	public void setCpeSearchFiled1(String cpeSearchFiled1) {
		this.cpeSearchFiled1 = cpeSearchFiled1;
	}

	public String getCpeSearchFiled2() {
		return cpeSearchFiled2;
	}

	public void setCpeSearchFiled2(String cpeSearchFiled2) {
		this.cpeSearchFiled2 = cpeSearchFiled2;
	}

	public String getCpeSearchFiled3() {
		return cpeSearchFiled3;
	}

	public void setCpeSearchFiled3(String cpeSearchFiled3) {
		this.cpeSearchFiled3 = cpeSearchFiled3;
	}

	public String getCpeSwVersion() {
		return cpeSwVersion;
	}

	public void setCpeSwVersion(String cpeSwVersion) {
		this.cpeSwVersion = cpeSwVersion;
	}

	public int getCpeProdId() {
		return cpeProdId;
	}

	public void setCpeProdId(int cpeProdId) {
		this.cpeProdId = cpeProdId;
	}

	public String getCpeName() {
		return cpeName;
	}

	public void setCpeName(String cpeName) {
		this.cpeName = cpeName;
	}
}
