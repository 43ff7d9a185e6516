/*
 * Plain serializable record for one station. It stores the MAC address as a long, the
 * authentication and cipher modes as bytes, and the frequency, power, association id and RSSI as
 * ints. Setters store values unchecked, and every field starts at zero.
 */
package com.renrator.nms.ap.model;

import java.io.Serializable;

public class StaStat implements Serializable
{
	private long macAddress;
	private byte authMode;
	private byte cipherMode;
    private int frequency;
	private int power;
	private int assocId;
    private int rssi;
	
    
    
	public long getMacAddress() {
		return macAddress;
	}
	public void setMacAddress(long macAddress) {
		this.macAddress = macAddress;
	}
	public byte getAuthMode() {
		return authMode;
	}
	public void setAuthMode(byte authModeEnum) {
		this.authMode = authModeEnum;
	}
	public byte getCipherMode() {
		return cipherMode;
	}
	public void setCipherMode(byte cipherMode) {
		this.cipherMode = cipherMode;
	}
	public int getFrequency() {
		return frequency;
	}
	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}
	public int getPower() {
		return power;
	}
	public void setPower(int power) {
		this.power = power;
	}
	public int getAssocId() {
		return assocId;
	}
	public void setAssocId(int assocId) {
		this.assocId = assocId;
	}
	public int getRssi() {
		return rssi;
	}
	public void setRssi(int rssi) {
		this.rssi = rssi;
	}

    
    
}
