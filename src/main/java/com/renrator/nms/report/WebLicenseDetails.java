/*
 * Serializable holder that pairs a LicenseData object with a map of activation details keyed by
 * string. It also carries static helpers that convert between license type names and numeric ids.
 */
package com.renrator.nms.report;

import com.renrator.nms.license.LicenseData;

import java.io.Serializable;
import java.util.Map;

public class WebLicenseDetails implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static String ACTVATION_KEY = "ACTVATION_KEY";
	public static String ACTVATION_STATUS = "ACTVATION_STATUS";
	public static String ACTVATION_KEY_TYPE = "ACTVATION_KEY_TYPE";
	public static String ACTVATION_KEY_T_O_REQ = "ACTVATION_KEY_T_O_REQ";
	public static String ACTVATION_KEY_QTY = "ACTVATION_KEY_QTY";
	public static String ACTVATION_KEY_T_O_GEN = "ACTVATION_KEY_T_O_GEN";
	public static String ACTVATION_KEY_VALIDITY = "ACTVATION_KEY_VALIDITY";
	/**
	 * Numeric type ids returned by getLicenseTypeIdForAnalytics and mapped back to names by
	 * getLicenseTypeStringForAnalytics.
	 */
	public static int KEY_TYPE_MGMT =0;
	public static int KEY_TYPE_WLAN =1;
	public static int KEY_TYPE_MOBILITY =2;
	public static int KEY_TYPE_DUAL_RADIO =3;
	public static int KEY_TYPE_N_MODE =4;
	public static int KEY_TYPE_MESH =5;
	
	LicenseData licData = null;
	/**
	 * The setter stores the given map reference and the getter returns the same reference.
	 */
	Map<String,Map<String,Object>> keyActivationDetails =  null;
	
	public Map<String,Map<String,Object>> getKeyActivationDetails() {
		return keyActivationDetails;
	}
	public void setKeyActivationDetails(
			Map<String,Map<String,Object>> keyActivationDetails) {
		this.keyActivationDetails = keyActivationDetails;
	}
	
	
	public LicenseData getLicData() {
		return licData;
	}
	public void setLicData(LicenseData licData) {
		this.licData = licData;
	}

	/**
	 * Uses exact, case-sensitive matches and returns -1 for any other name. A null argument throws
	 * NullPointerException because equals is called on it. "NODES" maps to KEY_TYPE_MGMT, which is
	 * 0.
	 */
	public static int getLicenseTypeIdForAnalytics(String licType){
		if (licType.equals("WLAN")) {
			return KEY_TYPE_WLAN;
		} else if (licType.equals("MOBILITY")) {
			return KEY_TYPE_MOBILITY;
		} else if (licType.equals("DUALRADIO")) {
			return KEY_TYPE_DUAL_RADIO;
		} else if (licType.equals("WIRELESS-N")) {
			return KEY_TYPE_N_MODE;
		} else if (licType.equals("NODES")) {
			return KEY_TYPE_MGMT;
		} else if (licType.equals("MESH")) {
			return KEY_TYPE_MESH;
		}else {
			return -1;
		}
	}
	/**
	 * Id 0 yields "MANAGEMENT", not "NODES", so "NODES" converted to an id and back comes out as
	 * "MANAGEMENT". Ids outside 0 to 5 yield the empty string.
	 */
	public static String getLicenseTypeStringForAnalytics(int i){
		String licName ="";
		switch(i){
		case 0:
			licName="MANAGEMENT";
			break;
		case 1:
			licName="WLAN";
			break;
		case 2:
			licName="MOBILITY";
			break;
		case 3:
			licName="DUALRADIO";
			break;
		case 4:
			licName="WIRELESS-N";
			break;
		case 5:
			licName="MESH";
			break;
		}
		return licName;
	}
}
