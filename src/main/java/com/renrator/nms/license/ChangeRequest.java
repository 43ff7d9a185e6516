package com.renrator.nms.license;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A request to change the hotports a license key covers. The customer saves it (encrypted) with
 * the original and the wanted serial lists; the approved file comes back holding the approved list.
 */
public class ChangeRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String company;
	private String licenseKey;
	private int licenseCount;
	private ArrayList<String> originalList = new ArrayList<String>();
	private ArrayList<String> newList = new ArrayList<String>();
	private ArrayList<String> approvedList = new ArrayList<String>();

	public void setCompany(String company) {
		this.company = company;
	}

	public String getLicenseKey() {
		return licenseKey;
	}

	public void setLicenseKey(String licenseKey) {
		this.licenseKey = licenseKey;
	}

	public void setLicenseCount(int licenseCount) {
		this.licenseCount = licenseCount;
	}

	public ArrayList<String> getOriginalList() {
		return originalList;
	}

	public void setOriginalList(ArrayList<String> originalList) {
		this.originalList = originalList;
	}

	public void setNewList(ArrayList<String> newList) {
		this.newList = newList;
	}

	public ArrayList<String> getApprovedList() {
		return approvedList;
	}
}
