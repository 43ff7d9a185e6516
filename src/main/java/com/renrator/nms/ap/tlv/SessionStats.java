/*
 * Decodes the base session record for one client from a BytesBuffer in a fixed read sequence and
 * exposes the values through getters. SessionDetailedStats extends it but calls only the
 * no-argument constructor, and overrides most getters with its own fields.
 */
package com.renrator.nms.ap.tlv;

import com.renrator.nms.util.RenratorMacAddress;

import java.io.Serializable;

/**
 * This class represents the session stats.
 * 
 * 
 */
public class SessionStats implements Serializable {

	private int clientIndex;

	private String macAddress;

	private String ssid;

	private int assocId;

	private int assocTime;

	private int disAssocTime;

	private int sessionDuration;

	private int avgRssi;

	public SessionStats() {

	}

	public SessionStats( BytesBuffer msg, int dataLength ) {

		// A negative dataLength leaves all fields at their defaults. Otherwise the reads below fix
		// the record layout: index, 6-byte MAC, 32-byte SSID, unsigned-short association id, then
		// four ints.
		if ( dataLength >= 0 ) {

			this.clientIndex = msg.removeInt();

			// The MAC arrives as 6 raw bytes and is converted to text by way of a long.
			byte[] mac = msg.removeBytes( 6 ).getBuffer();
			this.macAddress = new String( RenratorMacAddress.getStrMacAddress( RenratorMacAddress
					.getLongMacAddress( mac ) ) ).trim();

			this.ssid = new String( msg.removeBytes( 32 ).getBuffer() ).trim();

			this.assocId = msg.removeUnsignedShort();

			this.assocTime = msg.removeInt();

			this.disAssocTime = msg.removeInt();

			this.sessionDuration = msg.removeInt();

			this.avgRssi = msg.removeInt();
		}

	}

	/**
	 * @return the clientIndex
	 */
	public int getClientIndex() {

		return clientIndex;
	}

	/**
	 * @return the macAddress
	 */
	public String getMacAddress() {

		return macAddress;
	}

	/**
	 * @return the ssid
	 */
	public String getSsid() {

		return ssid;
	}

	/**
	 * @return the assocId
	 */
	public int getAssocId() {

		return assocId;
	}

	/**
	 * @return the assocTime
	 */
	public int getAssocTime() {

		return assocTime;
	}

	/**
	 * @return the disAssocTime
	 */
	public int getDisAssocTime() {

		return disAssocTime;
	}

	/**
	 * @return the sessionDuration
	 */
	public int getSessionDuration() {

		return sessionDuration;
	}

	/**
	 * @return the avgRssi
	 */
	public int getAvgRssi() {

		return avgRssi;
	}

	/**
	 * Prints every field, in read order, as space-separated label:value pairs.
	 */
	@Override
	public String toString() {

		StringBuffer stats = new StringBuffer( " client index " + this.clientIndex );
		stats.append( " mac address:" + this.macAddress );
		stats.append( " ssid:" + this.ssid );
		stats.append( " association id:" + this.assocId );
		stats.append( " association time:" + this.assocTime );
		stats.append( " disassociation time:" + this.disAssocTime );
		stats.append( " session duration:" + this.sessionDuration );
		stats.append( " average rssi:" + this.avgRssi );
		return stats.toString();
	}
}
