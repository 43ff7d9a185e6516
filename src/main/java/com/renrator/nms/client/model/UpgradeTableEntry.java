/*
 * Holds one node's row in an upgrade listing, pairing identity and version text with an upgrade
 * selection flag, a node type, a group id and an UpgradeResult. The constructor marks the node for
 * upgrade, gives it a fresh UpgradeResult and node type 1. The other members are plain accessors.
 * Equality depends on the unique id alone.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.upgrade.UpgradeResult;

public class UpgradeTableEntry {

	private int nodeUniqueId;
	private String nodeDisplayName;
	private String firmwareVersion;
	private boolean upgradeFlag;
	private UpgradeResult result;
	private byte nodeType;
	private String uncommittedVersion;
	private String nodeGroupId;
	
	/**
	 * uncommittedVersion and nodeGroupId are not set here and stay null until their setters run.
	 */
	public UpgradeTableEntry(int nodeUniqueId,String nodeDispName,String fwVersion){
		upgradeFlag=true;
		result=new UpgradeResult();
		nodeType=1;	// Default
		
		this.nodeUniqueId=nodeUniqueId;
		this.nodeDisplayName=nodeDispName;
		this.firmwareVersion=fwVersion;
	}
	
	public int getNodeUniqueId() {
		return nodeUniqueId;
	}
	public void setNodeUniqueId(int nodeUniqueId) {
		this.nodeUniqueId = nodeUniqueId;
	}
	public String getNodeDisplayName() {
		return nodeDisplayName;
	}
	public void setNodeDisplayName(String nodeDisplayName) {
		this.nodeDisplayName = nodeDisplayName;
	}
	public String getFirmwareVersion() {
		return firmwareVersion;
	}
	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}
	
	public boolean getUpgradeFlag() {
		return upgradeFlag;
	}
	public void setUpgradeFlag(boolean upgradeFlag) {
		this.upgradeFlag = upgradeFlag;
	}
	public byte getNodeType() {
		return nodeType;
	}
	public void setNodeType(byte nodeType) {
		this.nodeType = nodeType;
	}
	public UpgradeResult getResult() {
		return result;
	}
	public void setResult(UpgradeResult result) {
		this.result = result;
	}
	
	/**
	 * Two entries are equal when they have the exact same runtime class and the same nodeUniqueId,
	 * whatever their names, versions, flags or results; the getClass comparison means a subclass
	 * instance never equals a base-class instance.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if ((obj == null) || (obj.getClass() != this.getClass())) {
			return false;
		}
		UpgradeTableEntry tableEntry = (UpgradeTableEntry) obj;
		if (this.getNodeUniqueId() == tableEntry.getNodeUniqueId()) {
			return true;
		} else {
			return false;
		}
	}
	public String getUncommittedVersion() {
		return uncommittedVersion;
	}
	public void setUncommittedVersion(String uncommittedVersion) {
		this.uncommittedVersion = uncommittedVersion;
	}

	public String getNodeGroupId() {
		return nodeGroupId;
	}

	public void setNodeGroupId(String nodeGroupId) {
		this.nodeGroupId = nodeGroupId;
	}

}
