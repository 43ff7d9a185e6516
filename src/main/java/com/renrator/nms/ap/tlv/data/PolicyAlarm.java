/*
 * Plain serializable record of one policy alarm: the policy name, client MAC, alarm state,
 * reporting AP serial and time.
 */
package com.renrator.nms.ap.tlv.data;

import java.io.Serializable;
import java.util.Date;

public class PolicyAlarm implements Serializable
{
	/**
	 * Values meant for alarmState; the setter accepts any int.
	 */
	public static final int ALARM_GENERATED 	= 1;
	public static final int ALARM_CLEARED 		= 2;
	
	private String policyName;
	private long macAddress;
	private int alarmState;
	private int apSerial;
	private Date alarmTime;
	
	
	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}
	
	
	public String getPolicyName() {
		return policyName;
	}
	
	
	public void setMacAddress(long macAddress) {
		this.macAddress = macAddress;
	}
	
	
	public long getMacAddress() {
		return macAddress;
	}
	
	
	public void setAlarmState(int alarmState) {
		this.alarmState = alarmState;
	}
	
	
	public int getAlarmState() {
		return alarmState;
	}
	
	
	public void setApSerial(int apSerial) {
		this.apSerial = apSerial;
	}
	
	
	public int getApSerial() {
		return apSerial;
	}
	
	
	public void setTime(Date alarmTime) {
		this.alarmTime = alarmTime;
	}
	
	
	public Date getTime() {
		return alarmTime;
	}
	
	
	/**
	 * Prints the MAC in hex without leading zeros and the time with Date's default format, or null
	 * if it is unset.
	 */
	public String toString(){
		String str;
		
		str= "policyName:"		+ policyName + 
			"  client mac:"		+ Long.toHexString(macAddress) + 
			" alarmStae:"		+ this.alarmState + 
			" ApSerial:"		+ this.apSerial + 
			" timeStamp:"		+this.alarmTime;
		return str;
	}
}
