/*
 * Holds one node's identity, network and hardware fields, ACL state and uptime text. It can be
 * copied with getClone and serialized. Identity is the serial alone: equals and hashCode use only
 * nodeSerial, so maps and sets keep one entry per serial whatever the other fields hold. The ACL
 * checks compare aclStatus with the NtMgrConstants states, and NtMgrDbNodeDetails adds event
 * fields on top.
 */
package com.renrator.nms.nt.common.mgr.model;

import com.renrator.common.logging.FtDebug;
import com.renrator.nms.nt.common.NtMgrConstants;

import java.io.Serializable;

public class NodeDetails implements Cloneable, Serializable{
	
	/**
	 * Must stay non-null, because equals and hashCode call methods on it; the constructor starts
	 * it as an empty string.
	 */
	private String nodeSerial;
	private int nodeIp;
	private int status;
	/**
	 * Holds one of the NtMgrConstants ACL states; it defaults to 0, which isBlockedNode reports as
	 * blocked.
	 */
	private int aclStatus;
	private int productId;
	private int productSubId;
	/**
	 * Unlike the address and firmware strings, this starts as null until it is set.
	 */
	private String aclPassword;
	private String upTime;
	
	private boolean aclStatusChanged;
	
	/**
	 * Defaults to an empty string, so these getters return non-null text before any setter runs.
	 */
	private String ethMacAddress = "";
	private String radio1Address = "";
	private String radio2Address = "";
	private int countryCode;
	private String firmwareVersion = "";
	private int hardwareVersion;
	
	public NodeDetails() {

		nodeSerial = "";
		upTime = ""; //initially uptime cell of tree should be blank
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

	public void setStatus(int nodeStatus) {
		this.status = nodeStatus;
	}

	public int getAclStatus() {
		return aclStatus;
	}

	public void setAclStatus(int aclStatus) {
		this.aclStatus = aclStatus;
	}
	
	public boolean isManagedNode(){
		return aclStatus == NtMgrConstants.MANAGED_NODE;
	}
	
	public boolean isBlockedNode(){
		return aclStatus == NtMgrConstants.BLOCKED_NODE;
	}
	
	public boolean isUnManagedNode(){
		return aclStatus == NtMgrConstants.UNMANAGED_NODE;
	}
	
	public boolean isRemovedNode(){
		return aclStatus == NtMgrConstants.REMOVED_NODE;
	}
	
	@Override
	public boolean equals(Object obj) {

		// instanceof also accepts subclasses, so an NtMgrDbNodeDetails and a plain NodeDetails
		// with the same serial compare equal in both directions.
		if(!(obj instanceof NodeDetails))
			return false;
		
		NodeDetails ntMgrNodeDetails = (NodeDetails)obj;
		
		return this.getNodeSerial().equals(ntMgrNodeDetails.getNodeSerial());
	}
	
	@Override
	public int hashCode() {

		// Matches equals: nodes with equal serials give equal hashes.
		return this.getNodeSerial().hashCode();
	}

	
	/**
	 * Object.clone copies fields one by one, so mutable objects such as a subclass Timestamp are
	 * shared, not copied. The runtime class is kept. On any exception the error is logged and null
	 * is returned.
	 */
	public NodeDetails getClone(){
		
		NodeDetails nodeDetails = null;
		
		try {
		     nodeDetails = (NodeDetails)clone();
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
