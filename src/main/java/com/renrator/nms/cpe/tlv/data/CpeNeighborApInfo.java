/*
 * Serializable holder for one neighbour access point's SSID, MAC address as a long, RSSI and
 * channel, filled by CpeAllNeighborInfo.parseTlvs from the values held when that AP's MAC TLV is
 * read, with no checks in its setters.
 */
package com.renrator.nms.cpe.tlv.data;

import java.io.Serializable;

public class CpeNeighborApInfo implements Serializable
{
	private String neibhborApSsid;
	private long neighborApMacAddr;
	private int neighborApRssi;
	private int neighborApChannel;

	public String getNeibhborApSsid() {
		return neibhborApSsid;
	}

	public void setNeibhborApSsid(String neibhborApSsid) {
		this.neibhborApSsid = neibhborApSsid;
	}

	public long getNeighborApMacAddr() {
		return neighborApMacAddr;
	}

	public void setNeighborApMacAddr(long neighborApMacAddr) {
		this.neighborApMacAddr = neighborApMacAddr;
	}

	public int getNeighborApRssi() {
		return neighborApRssi;
	}

	public void setNeighborApRssi(int neigborApRssi) {
		this.neighborApRssi = neigborApRssi;
	}

	public int getNeighborApChannel() {
		return neighborApChannel;
	}

	public void setNeighborApChannel(int neighborApChannel) {
		this.neighborApChannel = neighborApChannel;
	}
}
