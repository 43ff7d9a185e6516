/*
 * Decodes one client entry from a sub-TLV into read-only fields, read in wire order: index,
 * 32-byte VAP name, 32-byte SSID, 6-byte MAC, RSSI and IP address.
 */
package com.renrator.nms.ap.tlv;

import com.renrator.nms.util.RenratorMacAddress;

import java.io.Serializable;

public class ClientStats  implements Serializable {

	
	private int clientIndex;
	private String vapName;
	private String ssid;
	private String macAddress;
	private int rssi;
	private int ipAddress;

	
	/**
	 * Leaves every field at its default, zero or null.
	 */
	public ClientStats() {
	}
	
	public ClientStats(BytesBuffer bb, int subTlvLength) {
		
		// A negative length skips all reads, which gives the same empty object as the no-argument
		// constructor.
		if ((subTlvLength >= 0)) {
			clientIndex = bb.removeInt();
			
			byte[] vapname = bb.removeBytes(32).getBuffer();
	    	// The fixed-width names are trimmed so that padding up to U+0020, NUL included, is
	    	// removed.
	    	vapName = new String(vapname).trim();
	    	
	    	byte[] ssidname = bb.removeBytes(32).getBuffer();
	    	ssid = new String(ssidname).trim();
	    	
	    	byte longMacAddrctemp[] = bb.removeBytes(6).getBuffer();
			macAddress = new String(RenratorMacAddress.getStrMacAddress(RenratorMacAddress.getLongMacAddress(longMacAddrctemp))).trim();
	    	
			rssi = bb.removeInt();
			// The IP address is kept as a raw int, and toString prints it in that form.
			ipAddress = bb.removeInt();
		}
	}

	public int getClientIndex() {
		return clientIndex;
	}

	public String getVapName() {
		return vapName;
	}

	public String getSsid() {
		return ssid;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public int getRssi() {
		return rssi;
	}

	public int getIpAddress() {
		return ipAddress;
	}

	
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer(" client index:" + clientIndex);
		sb.append(" vap name:" + vapName);
		sb.append(" ssid :" + ssid);
		sb.append(" mac address:" + macAddress);
		sb.append(" rssi:" + rssi);
		sb.append(" ip address:" + ipAddress);
		
		return sb.toString();
	}
}
