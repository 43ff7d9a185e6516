/*
 * Decodes a detailed client session record from a BytesBuffer in one fixed read sequence. It
 * declares its own private copies of the base session fields, and the accessors marked @Override
 * return these copies. Because only the no-argument SessionStats constructor runs, the base
 * class's own fields stay at their defaults. Both the MAC and the BSSID arrive here as 6 raw bytes
 * and go through the same RenratorMacAddress conversion.
 */
package com.renrator.nms.ap.tlv;

import com.renrator.nms.util.RenratorMacAddress;

import java.io.Serializable;

public class SessionDetailedStats extends SessionStats implements Serializable {

	private int clientIndex;

	private String macAddress;

	private int assocId;

	private int assocTime;

	private int authenticationTime;

	private int disAssocTime;

	private int sessionDuration;

	private String vap;

	private String ssid;

	private String bssid;

	private String apSerialNo;

	private String apRadioMode;

	private short channel;

	private int avgDataRate;

	private int avgRssi;

	private int signalNoiseRatio;

	private int txPackets;

	private int rxPackets;

	private long rxBytes;

	private long txBytes;

	public SessionDetailedStats() {

	}

	public SessionDetailedStats( BytesBuffer msg, int dataLength ) {

		// Only a negative dataLength skips parsing. Otherwise the number of bytes consumed is
		// fixed by the reads below, which must follow the sender's layout.
		if ( dataLength >= 0 ) {

			this.clientIndex = msg.removeInt();

			// The client MAC comes as 6 raw bytes, turned into a long and then into text.
			byte[] mac = msg.removeBytes( 6 ).getBuffer();
			this.macAddress = new String( RenratorMacAddress.getStrMacAddress( RenratorMacAddress
					.getLongMacAddress( mac ) ) ).trim();

			// The association id uses the unsigned-short read and is kept in an int, whereas
			// channel below uses the signed short read.
			this.assocId = msg.removeUnsignedShort();

			this.assocTime = msg.removeInt();

			this.authenticationTime = msg.removeInt();

			this.disAssocTime = msg.removeInt();

			this.sessionDuration = msg.removeInt();

			// vap and ssid are consecutive 32-byte slots, each trimmed of padding.
			this.vap = new String( msg.removeBytes( 32 ).getBuffer() ).trim();

			this.ssid = new String( msg.removeBytes( 32 ).getBuffer() ).trim();

			// The mac array is reused for the BSSID's 6 raw bytes. ClientsStatsDetailed, by
			// contrast, reads the BSSID as a 24-byte text slot.
			mac = msg.removeBytes( 6 ).getBuffer();
			this.bssid = new String( RenratorMacAddress.getStrMacAddress( RenratorMacAddress
					.getLongMacAddress( mac ) ) ).trim();

			// The AP serial number fills a 16-byte slot and the radio mode after it fills 32
			// bytes.
			this.apSerialNo = new String( msg.removeBytes( 16 ).getBuffer() ).trim();

			this.apRadioMode = new String( msg.removeBytes( 32 ).getBuffer() ).trim();

			this.channel = msg.removeShort();

			this.avgDataRate = msg.removeInt();

			this.avgRssi = msg.removeInt();

			this.signalNoiseRatio = msg.removeInt();

			// Packet counts are ints. The byte totals after them are longs read tx first, then rx,
			// which is the opposite of the field declaration order.
			this.txPackets = msg.removeInt();

			this.rxPackets = msg.removeInt();

			this.txBytes = msg.removeLong();

			this.rxBytes = msg.removeLong();
		}

	}

	/**
	 * @return the clientIndex
	 */
	@Override
	public int getClientIndex() {

		return clientIndex;
	}

	/**
	 * @return the macAddress
	 */
	@Override
	public String getMacAddress() {

		return macAddress;
	}

	/**
	 * @return the assocId
	 */
	@Override
	public int getAssocId() {

		return assocId;
	}

	/**
	 * @return the assocTime
	 */
	@Override
	public int getAssocTime() {

		return assocTime;
	}

	/**
	 * @return the disAssocTime
	 */
	public int getDissocTime() {

		return disAssocTime;
	}

	/**
	 * @return the sessionDuration
	 */
	@Override
	public int getSessionDuration() {

		return sessionDuration;
	}

	/**
	 * @return the ssid
	 */
	@Override
	public String getSsid() {

		return ssid;
	}

	/**
	 * @return the authenticationTime
	 */
	public int getAuthenticationTime() {

		return authenticationTime;
	}

	/**
	 * @return the vap
	 */
	public String getVap() {

		return vap;
	}

	/**
	 * @return the bssid
	 */
	public String getBssid() {

		return bssid;
	}

	/**
	 * @return the apSerialNo
	 */
	public String getApSerialNo() {

		return apSerialNo;
	}

	/**
	 * @return the apRadioMode
	 */
	public String getApRadioMode() {

		return apRadioMode;
	}

	/**
	 * @return the channel
	 */
	public short getChannel() {

		return channel;
	}

	/**
	 * @return the avgDataRate
	 */
	public int getAvgDataRate() {

		return avgDataRate;
	}

	/**
	 * @return the avgRssi
	 */
	@Override
	public int getAvgRssi() {

		return avgRssi;
	}

	/**
	 * @return the signalNoiseRatio
	 */
	public int getSignalNoiseRatio() {

		return signalNoiseRatio;
	}

	/**
	 * Prints the parsed values as space-separated label:value pairs, with byte totals before
	 * packet counts.
	 */
	@Override
	public String toString() {

		StringBuffer stats = new StringBuffer( " client index " + this.clientIndex );
		stats.append( " mac address:" + this.macAddress );
		stats.append( " association id:" + this.assocId );
		stats.append( " association time:" + this.assocTime );
		stats.append( " authentication time:" + this.authenticationTime );
		stats.append( " disassociation time:" + this.disAssocTime );
		stats.append( " session duration:" + this.sessionDuration );
		stats.append( " vap:" + this.vap );
		stats.append( " ssid:" + this.ssid );
		stats.append( " bssid:" + this.bssid );
		stats.append( " ap serial number:" + this.apSerialNo );
		stats.append( " ap radio mode:" + this.apRadioMode );
		stats.append( " channel:" + this.channel );
		stats.append( " average data rate:" + this.avgDataRate );
		stats.append( " signal to noise ratio:" + this.signalNoiseRatio );
		stats.append( " txBytes:" + this.txBytes );
		stats.append( " rxBytes:" + this.rxBytes );
		stats.append( " txPackets:" + this.txPackets );
		stats.append( " rxPackets:" + this.rxPackets );
		return stats.toString();
	}

	/**
	 * @return the txPackets
	 */
	public int getTxPackets() {

		// Filled only by the parsing constructor; SessionStats has no matching accessor, so this
		// one carries no @Override.
		return txPackets;
	}

	/**
	 * @return the rxPackets
	 */
	public int getRxPackets() {

		return rxPackets;
	}

	/**
	 * @return the rxBytes
	 */
	public long getRxBytes() {

		return rxBytes;
	}

	/**
	 * @return the txBytes
	 */
	public long getTxBytes() {

		return txBytes;
	}

}
