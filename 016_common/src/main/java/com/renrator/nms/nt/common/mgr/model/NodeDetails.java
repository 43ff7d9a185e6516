/*
 * Serializable, cloneable value object holding one node's identity, address, ACL status, hardware
 * and firmware details. Identity is the serial number alone: equals and hashCode use only
 * nodeSerial, so copies with different IPs or states still match in sets and maps. The ACL
 * predicates compare aclStatus against the NtMgrConstants codes, and getClone gives a
 * field-by-field copy.
 */
package com.renrator.nms.nt.common.mgr.model;

import com.renrator.common.logging.FtDebug;
import com.renrator.nms.nt.common.NtMgrConstants;

import java.io.Serializable;

public class NodeDetails implements Cloneable,Serializable {
	/**
	 * Sole identity key; it must not be set to null, because equals and hashCode call methods on
	 * it.
	 */
	private String nodeSerial = "";
	private int nodeIp = 0;
	private int status = 0;
	/**
	 * Default 0 equals BLOCKED_NODE, so isBlockedNode() is true on a new instance.
	 */
	private int aclStatus = 0;
	private int productId = 0;
	private int productSubId = 0;	
	/**
	 * Unlike the other String fields this one has no default and stays null until set.
	 */
	private String aclPassword;
	private String upTime = "";
	private boolean aclStatusChanged = false;

	
	
	private String ethMacAddress = ""; 
	private String radio1Address = "";
	private String radio2Address = "";
	private int countryCode = 0;
	private String firmwareVersion = "";
	private int hardwareVersion = 0;
	

	
	public NodeDetails(){
		
	}

	public String getNodeSerial() {
		return nodeSerial;
	}

	public void setNodeSerial(String nodeSerial) {
		this.nodeSerial = nodeSerial;
	}

	public int getNodeIp() {
		return nodeIp;
	}

	public void setNodeIp(int nodeIp) {
		this.nodeIp = nodeIp;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getAclStatus() {
		return aclStatus;
	}

	public void setAclStatus(int aclStatus) {
		this.aclStatus = aclStatus;
	}
	
	/**
	 * For 0, 1 or 2 exactly one of the three predicates is true; any other value makes all three
	 * false.
	 */
	public boolean isManagedNode (){
		return this.aclStatus == NtMgrConstants.MANAGED_NODE;
	}
	
	public boolean isBlockedNode (){
		return this.aclStatus == NtMgrConstants.BLOCKED_NODE;
	}

	public boolean isUnManagedNode (){
		return this.aclStatus == NtMgrConstants.UNMANAGED_NODE;
	}

	/*
	 * nodes are identified by their serial number
	 */
	@Override
	public boolean equals(Object obj) {
		// instanceof is false for null, so equals(null) returns false without touching the serial.
		if (obj instanceof NodeDetails) {
			final NodeDetails ntMgrNodeDetails = (NodeDetails) obj;
			// Two nodes with serial "A1" are equal even if their IP, status or firmware differ.
			return getNodeSerial().equals(ntMgrNodeDetails.getNodeSerial());
		} else {
			return false;
		}
	}
	
	@Override
	public int hashCode() {
		// Hashes the same field equals compares, keeping the two consistent for hash collections.
		return getNodeSerial().hashCode();
	}
	


	/**
	 * Returns a shallow copy; every field is a primitive or immutable String, so the copy is
	 * independent. On failure it logs and returns null, so callers must check.
	 */
	public NodeDetails getClone() {
		NodeDetails nodeDetails = null;
		try {
			nodeDetails = (NodeDetails) clone();
		} catch (Exception e) {
			FtDebug.error(e);
		}
		return nodeDetails;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public int getProductSubId() {
		return productSubId;
	}

	public void setProductSubId(int productSubId) {
		this.productSubId = productSubId;
	}

	public String getAclPassword() {
		return aclPassword;
	}

	public void setAclPassword(String aclPassword) {
		this.aclPassword = aclPassword;
	}

	public String getUpTime() {
		return upTime;
	}

	public void setUpTime(String upTime) {
		this.upTime = upTime;
	}

	public boolean isAclStatusChanged() {
		return aclStatusChanged;
	}

	/**
	 * Not updated by setAclStatus; callers must set this flag themselves when the status changes.
	 */
	public void setAclStatusChanged(boolean aclStatusChanged) {
		this.aclStatusChanged = aclStatusChanged;
	}

	public String getEthMacAddress() {
		return ethMacAddress;
	}

	public void setEthMacAddress(String ethMacAddress) {
		this.ethMacAddress = ethMacAddress;
	}

	public String getRadio1Address() {
		return radio1Address;
	}

	public void setRadio1Address(String radio1Address) {
		this.radio1Address = radio1Address;
	}

	public String getRadio2Address() {
		return radio2Address;
	}

	public void setRadio2Address(String radio2Address) {
		this.radio2Address = radio2Address;
	}

	public int getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(int countryCode) {
		this.countryCode = countryCode;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public int getHardwareVersion() {
		return hardwareVersion;
	}

	public void setHardwareVersion(int hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}
	
	
	
}
