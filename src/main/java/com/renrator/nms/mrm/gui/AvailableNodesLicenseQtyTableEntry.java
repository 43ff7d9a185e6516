package com.renrator.nms.mrm.gui;

/**
 * One row of the license quantity table: a license type and its consolidated (unused) quantity.
 */
public class AvailableNodesLicenseQtyTableEntry {

	private String licType;
	private String consolidatedLicQty;

	public String getLicType() {
		return licType;
	}

	public void setLicType(String licType) {
		this.licType = licType;
	}

	public String getConsolidatedLicQty() {
		return consolidatedLicQty;
	}

	public void setConsolidatedLicQty(String consolidatedLicQty) {
		this.consolidatedLicQty = consolidatedLicQty;
	}
}
