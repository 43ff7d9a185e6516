/*
 * Declares a serializable set of license values (key, file name, hot port count, blacklist count
 * and a validity flag), each with a getter and a setter.
 */
package com.renrator.nms.license;

import java.io.Serializable;

public interface LicenseInfo extends Serializable{
	public String getLicenseKey();
	public void setLicenseKey(String licenseKey);
	public String getFileName();
	public void setFileName(String fileName);
	public int getValidHotPortCount();
	public void setValidHotPortCount(int validHotPortCount);
	public int getBlackListCount();
	public void setBlackListCount(int blackListCount);
	public boolean isValidLicense();
	public void setValidLicense(boolean validLicense); 
}
