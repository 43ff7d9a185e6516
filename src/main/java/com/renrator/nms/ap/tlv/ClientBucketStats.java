/*
 * Holds per-interface client statistics decoded from one sub-TLV. setBucketStats reads a 32-byte
 * interface name and a 6-byte BSSID, then eight ClientsStatsDetailed buckets in turn from the same
 * buffer; the getters expose the results.
 */
package com.renrator.nms.ap.tlv;

import com.renrator.nms.util.RenratorMacAddress;

import java.io.Serializable;

public class ClientBucketStats implements Serializable {
	
	private String ifName;
	private String bssid;
	
	/**
	 * The buckets are created eagerly and never reassigned, so the getters never return null, even
	 * before parsing.
	 */
	private ClientsStatsDetailed curHrClientBkt = new ClientsStatsDetailed();
	private ClientsStatsDetailed curDayClientBkt = new ClientsStatsDetailed();
	private ClientsStatsDetailed curWeekClientBkt = new ClientsStatsDetailed();
	private ClientsStatsDetailed curMonthClientBkt = new ClientsStatsDetailed();
	
	private ClientsStatsDetailed lastHrClientBkt = new ClientsStatsDetailed();
	private ClientsStatsDetailed lastDayClientBkt = new ClientsStatsDetailed();
	private ClientsStatsDetailed lastWeekClientBkt = new ClientsStatsDetailed();
	private ClientsStatsDetailed lastMonthClientBkt = new ClientsStatsDetailed();

	
	
	
	
	public void setBucketStats(BytesBuffer bb, int subTlvLength) {
		// Only a negative length skips parsing, which leaves the names null and the buckets at
		// their defaults.
		if (subTlvLength >= 0) {
			
			
			byte[] ifname = bb.removeBytes(32).getBuffer();
	    	// trim drops the padding of the fixed 32-byte field, because it strips every character
	    	// up to U+0020, NUL included; the bytes are decoded with the platform default charset.
	    	ifName = new String(ifname).trim();
	    	
			byte longMacAddrctemp[] = bb.removeBytes(6).getBuffer();
			// The 6 raw bytes are converted to a long and then to the library's string form of the
			// MAC.
			bssid = new String(RenratorMacAddress.getStrMacAddress(RenratorMacAddress.getLongMacAddress(longMacAddrctemp))).trim();
			
			
			// Each call consumes its bucket from bb, so this order must match the wire order;
			// swapping two calls would put one bucket's data into another.
			curHrClientBkt.parseClientBucketStats(bb, subTlvLength);
			curDayClientBkt.parseClientBucketStats(bb, subTlvLength);
			curWeekClientBkt.parseClientBucketStats(bb, subTlvLength);
			curMonthClientBkt.parseClientBucketStats(bb, subTlvLength);
			lastHrClientBkt.parseClientBucketStats(bb, subTlvLength);
			lastDayClientBkt.parseClientBucketStats(bb, subTlvLength);
			lastWeekClientBkt.parseClientBucketStats(bb, subTlvLength);
			lastMonthClientBkt.parseClientBucketStats(bb, subTlvLength);
		}
	}
	
	public ClientsStatsDetailed getCurHrClientBkt() {
		return curHrClientBkt;
	}
	public ClientsStatsDetailed getCurDayClientBkt() {
		return curDayClientBkt;
	}
	public ClientsStatsDetailed getCurWeekClientBkt() {
		return curWeekClientBkt;
	}
	public ClientsStatsDetailed getCurMonthClientBkt() {
		return curMonthClientBkt;
	}
	
	public ClientsStatsDetailed getLastHrClientBkt() {
		return lastHrClientBkt;
	}
	public ClientsStatsDetailed getLastDayClientBkt() {
		return lastDayClientBkt;
	}
	public ClientsStatsDetailed getLastWeekClientBkt() {
		return lastWeekClientBkt;
	}
	public ClientsStatsDetailed getLastMonthClientBkt() {
		return lastMonthClientBkt;
	}
	
	
	public String getIfName() {
		return ifName;
	}
	
	public String getBssid() {
		return bssid;
	}
}
