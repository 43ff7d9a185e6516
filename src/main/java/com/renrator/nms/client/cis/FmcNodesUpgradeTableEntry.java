/*
 * Upgrade table row that adds a serial number and an activate-later flag to the base entry.
 * Activate-later starts false in both constructors.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.client.model.UpgradeTableEntry;

public class FmcNodesUpgradeTableEntry extends UpgradeTableEntry {

	private String serialNumber;
	private boolean activateLater;

	public FmcNodesUpgradeTableEntry(int nodeUniqueId, String nodeDispName, String serialNumber) {
		// Passes an empty firmware version string to the full constructor.
		this(nodeUniqueId, nodeDispName, "", serialNumber);
	}

	public FmcNodesUpgradeTableEntry(int nodeUniqueId, String nodeDispName, String fwVersion, String serialNumber) {
		super(nodeUniqueId, nodeDispName, fwVersion);
		setActivateLater(false);
		setSerialNumber(serialNumber);
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public boolean isActivateLater() {
		return activateLater;
	}

	public void setActivateLater(boolean activateLater) {
		this.activateLater = activateLater;
	}

}
