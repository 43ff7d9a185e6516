package com.renrator.nms.license;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Stored through Java serialization with no fixed version id, so changing the fields changes the
 * default id, and instances stored earlier no longer deserialize.
 */
public class HotportDualRadioLicense implements Serializable {

	private long timeStamp;
	private String licenseKey;
	private ArrayList<String> validHotPortList;
	private ArrayList<String> blackList;	
	
	/**
	 * Off unless set.
	 */
	private boolean overrideLicenseKey = false;
	
	/**
	 * @return the timeStamp
	 */
	public long getTimeStamp() {
		return timeStamp;
	}
	/**
	 * @param timeStamp the timeStamp to set
	 */
	public void setTimeStamp(long timeStamp) {
		this.timeStamp = timeStamp;
	}
	/**
	 * @return the licenseKey
	 */
	public String getLicenseKey() {
		return licenseKey;
	}
	/**
	 * @param licenseKey the licenseKey to set
	 */
	public void setLicenseKey(String licenseKey) {
		this.licenseKey = licenseKey;
	}
	/**
	 * @return the validHotPortList
	 */
	public ArrayList<String> getValidHotPortList() {
		return validHotPortList;
	}
	/**
	 * @param validHotPortList the validHotPortList to set
	 */
	public void setValidHotPortList(ArrayList<String> validHotPortList) {
		this.validHotPortList = validHotPortList;
	}
	/**
	 * @return the blackList
	 */
	public ArrayList<String> getBlackList() {
		return blackList;
	}
	/**
	 * @param blackList the blackList to set
	 */
	public void setBlackList(ArrayList<String> blackList) {
		this.blackList = blackList;
	}
	/**
	 * @return the overrideLicenseKey
	 */
	public boolean isOverrideLicenseKey() {
		return overrideLicenseKey;
	}
	/**
	 * @param overrideLicenseKey the overrideLicenseKey to set
	 */
	public void setOverrideLicenseKey(boolean overrideLicenseKey) {
		this.overrideLicenseKey = overrideLicenseKey;
	}
	/**
	 * Both lists start empty rather than null, but the setters accept any list, including null.
	 */
	public HotportDualRadioLicense(){		
		validHotPortList = new ArrayList<String>();
		blackList = new ArrayList<String>();
	}
}
