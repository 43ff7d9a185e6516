/*
 * Keeps one license's values in plain mutable fields behind the LicenseInfo accessors, with no
 * checks, so negative counts and null strings are stored as given. Fields start as null, zero and
 * false until they are set. Every field is a String or a primitive, so an instance serializes
 * cleanly through KeyStoreMgr.encryptData or encrypt(Object).
 */
package com.renrator.nms.license;

public class ManagementLicenseInfo implements LicenseInfo {
	private String licenseKey;
	private String fileName;
	private int validHotPortCount;
	private int blackListCount;
	/**
	 * This flag is only stored; nothing here derives it from the other fields.
	 */
	private boolean validLicense;

	@Override
	public String getLicenseKey() {
		return licenseKey;
	}

	@Override
	public void setLicenseKey(String licenseKey) {
		this.licenseKey = licenseKey;
	}

	@Override
	public String getFileName() {
		return fileName;
	}

	@Override
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	@Override
	public int getValidHotPortCount() {
		return validHotPortCount;
	}

	@Override
	public void setValidHotPortCount(int validHotPortCount) {
		this.validHotPortCount = validHotPortCount;
	}

	@Override
	public int getBlackListCount() {
		return blackListCount;
	}

	@Override
	public void setBlackListCount(int blackListCount) {
		this.blackListCount = blackListCount;
	}

	@Override
	public boolean isValidLicense() {
		return validLicense;
	}

	@Override
	public void setValidLicense(boolean validLicense) {
		this.validLicense = validLicense;
	}
}
