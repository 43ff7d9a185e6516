package com.renrator.nms.license;

/**
 * Plain holder for one license check result. No field is derived from another, so validLicense is
 * only what the caller set and is not worked out from the counts or the key.
 */
public class DualRadioLicenseInfo implements LicenseInfo {

	private String licenseKey;	
	private String fileName;	
	/**
	 * Counts start at 0 and the strings at null until a setter runs.
	 */
	private int validHotPortCount;
	private int blackListCount;
	private boolean validLicense;
	
	public String getLicenseKey() {
		return licenseKey;
	}
	public void setLicenseKey(String licenseKey) {
		this.licenseKey = licenseKey;
	}
	
	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}
	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	/**
	 * @return the validHotPortCount
	 */
	public int getValidHotPortCount() {
		return validHotPortCount;
	}
	/**
	 * @param validHotPortCount the validHotPortCount to set
	 */
	public void setValidHotPortCount(int validHotPortCount) {
		this.validHotPortCount = validHotPortCount;
	}
	/**
	 * @return the blackListCount
	 */
	public int getBlackListCount() {
		return blackListCount;
	}
	/**
	 * @param blackListCount the blackListCount to set
	 */
	public void setBlackListCount(int blackListCount) {
		this.blackListCount = blackListCount;
	}
	
	/**
	 * @return the validLicense
	 */
	public boolean isValidLicense() {
		return validLicense;
	}
	/**
	 * @param validLicense the validLicense to set
	 */
	public void setValidLicense(boolean validLicense) {
		this.validLicense = validLicense;
	}
}
