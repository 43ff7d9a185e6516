/*
 * Carries a map from string keys to RadioLicenseConfig entries together with four int counts,
 * mgmtLicQty, drLicQty, nmLicQty and mobLicQty, each 0 until set. The counts are plain fields
 * beside the map entries and are not derived from them.
 */
package com.renrator.nms.license;

import com.renrator.nms.tlv.RadioLicenseConfig;

import java.util.HashMap;

public class LicenseData extends HashMap<String,RadioLicenseConfig>{

	private int mgmtLicQty;
	private int drLicQty;
	private int nmLicQty;
	private int mobLicQty;
	
	public int getMgmtLicQty() {
		return mgmtLicQty;
	}
	public void setMgmtLicQty(int mgmtLicQty) {
		this.mgmtLicQty = mgmtLicQty;
	}
	public int getDrLicQty() {
		return drLicQty;
	}
	public void setDrLicQty(int drLicQty) {
		this.drLicQty = drLicQty;
	}
	public int getNmLicQty() {
		return nmLicQty;
	}
	public void setNmLicQty(int nmLicQty) {
		this.nmLicQty = nmLicQty;
	}
	public int getMobLicQty() {
		return mobLicQty;
	}
	public void setMobLicQty(int mobLicQty) {
		this.mobLicQty = mobLicQty;
	}
	
	
}
