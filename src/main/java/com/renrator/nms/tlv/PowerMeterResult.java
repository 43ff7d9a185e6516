package com.renrator.nms.tlv;

import java.io.Serializable;

/**
 * Power analysis result for one channel of a NodeChannelUsage: highest and lowest RSSI seen and
 * the MAC address of the station heard at the highest RSSI.
 */
public class PowerMeterResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private int maxRssi;
	private int minRssi;
	private long maxRssiMac;

	public int getMaxRssi() {
		return maxRssi;
	}

	public void setMaxRssi(int maxRssi) {
		this.maxRssi = maxRssi;
	}

	public void setMinRssi(int minRssi) {
		this.minRssi = minRssi;
	}

	public long getMaxRssiMac() {
		return maxRssiMac;
	}

	public void setMaxRssiMac(long maxRssiMac) {
		this.maxRssiMac = maxRssiMac;
	}
}
