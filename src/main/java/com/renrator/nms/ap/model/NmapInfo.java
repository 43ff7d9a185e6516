/*
 * Holds one scan report of a wireless network: its BSSID, ESSID, channel, capability value, the
 * name of the reporting access point and a timestamp.
 */
package com.renrator.nms.ap.model;

import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.util.RenratorMacAddress;

import java.io.Serializable;
import java.util.Date;

public class NmapInfo implements Serializable,Cloneable
{
	/**
	 * Defaults to the creation time of the object, and essid defaults to "N/A".
	 */
	private Date date = new Date(System.currentTimeMillis());
	private long bssid;
	private String essid = "N/A";
	private int capabilities;
	private int channel;
	private String reportingApName;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public long getBssid() {
		return bssid;
	}

	public void setBssid(long bssid) {
		this.bssid = bssid;
	}

	public String getEssid() {
		return essid;
	}

	public void setEssid(String essid) {
		this.essid = essid;
	}

	public int getCapabilities() {
		return capabilities;
	}

	public void setCapabilities(int capabilities) {
		this.capabilities = capabilities;
	}
	
	/**
	 * Object.clone is shallow, so the copy shares the same Date object with the original. Any
	 * failure is logged and null is returned.
	 */
	public NmapInfo getClone()
	{
		NmapInfo nmapInfoClone = null;
		try
		{ 
			nmapInfoClone = (NmapInfo)clone();
		}
		catch (Exception ex)
		{
			ApLogManager.error(ex);
		}
		return nmapInfoClone;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	/**
	 * The BSSID is printed through the MAC address formatter rather than as a number.
	 */
	public String toString() {
		return "<NmapInfo> BSSID=" + RenratorMacAddress.getStrMacAddress(bssid) + " Channel=" + channel + " Essid=" + essid + " Capabilities=" + capabilities + " Date=" + date + " reportingAp="+getReportingApName();
	}
	public String getReportingApName()
	{
		return reportingApName;
	}
	public void setReportingApName(String reportingApName)
	{
		this.reportingApName = reportingApName;
	}
}
