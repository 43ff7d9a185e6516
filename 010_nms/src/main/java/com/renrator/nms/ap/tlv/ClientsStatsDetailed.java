/*
 * Decodes one client's detailed wireless statistics from a BytesBuffer and exposes them through
 * getters. The main constructor reads every field from the buffer in one fixed sequence, so the
 * reads must match the sender's record layout exactly. parseClientBucketStats can later refresh
 * the four unicast counters on the same object from a shorter record. Text values come from
 * fixed-width byte slots trimmed of padding, and address values are converted through
 * RenratorMacAddress.
 */
package com.renrator.nms.ap.tlv;

import com.renrator.nms.util.RenratorMacAddress;

import java.io.Serializable;

/**
 * This class represents the client stats.
 * 
 * 
 */
public class ClientsStatsDetailed extends ClientStats implements Serializable {

	private int stationId;

	private String ssid;

	/**
	 * Text form of the 6 raw address bytes read by the constructor, as produced by
	 * RenratorMacAddress.
	 */
	private String macAddress;

	private int ipAddress;

	/**
	 * Arrives as a 24-byte text slot rather than raw bytes, and is reformatted by
	 * RenratorMacAddress.getColonMacAddress after trimming.
	 */
	private String bssid;

	private short freq;

	private short channel;

	private short txPower;

	private int vlanTag;

	private int clientType;

	private int assocTime;

	private int authenticationTime;

	private String apName;

	private String cipherType;

	private byte authentication;

	private String radioMode;

	private int dataRate;

	private int avgDataRate;

	private int rssi;

	private int avgRssi;

	/**
	 * Stored already shifted by -256 from the raw value read from the buffer; noiseLevel is
	 * handled the same way.
	 */
	private int signalLevel;

	private int noiseLevel;

	private int signalNoiseRatio;

	private int rxDataFrame;

	private int rxMgmtFrame;

	private long rxDataCounts;

	private int rxMgmtBytes;

	private int rxWdsData;

	private int rxWdsBytes;

	private int rxCtrlFrames;

	private int rxCtrlBytes;

	/**
	 * This field and the tx packet, tx byte and rx byte unicast counters are the only fields
	 * parseClientBucketStats overwrites.
	 */
	private int rxUnicastpkts;

	private int rxMulticastPkts;

	private int rxUnicastBytes;

	private int rxMulticastBytes;

	private int txDataFrame;

	private int txMgmtFrame;

	private long txDataCounts;

	private int txMgmtBytes;

	private int txWdsData;

	private int txWdsBytes;

	private int txUnicastpkts;

	private int txMulticastPkts;

	private int txUnicastBytes;

	private int txMulticastBytes;
	
	/**
	 * The user-data counters sit at the very end of the record, after all tx counters, so they are
	 * read last.
	 */
	private long rxUserDataBytes;

	private int rxUserDataFrames;
	
	private long txUserDataBytes;

	private int txUserDataFrames;

	/**
	 * Creates empty client stats.
	 */
	public ClientsStatsDetailed() {

	}

	/**
	 * Parses the message to get the client data.
	 * 
	 * @param msg --
	 *            message buffer.
	 * @param dataLength --
	 *            Length of data in bytes.
	 */
	public ClientsStatsDetailed( BytesBuffer msg, int dataLength ) {

		// Only a negative dataLength skips parsing, and the value is not used otherwise. The
		// number of bytes taken from msg is therefore set entirely by the reads below, and every
		// field keeps its Java default (0 or null) when parsing is skipped.
		if ( dataLength >= 0 ) {

			this.stationId = msg.removeInt();

			// The SSID fills a fixed 32-byte slot, decoded with the platform default charset.
			// String.trim drops leading and trailing characters up to U+0020, which removes
			// zero-byte or space padding.
			this.ssid = new String( msg.removeBytes( 32 ).getBuffer() ).trim();

			// The client MAC arrives as 6 raw bytes, converted to a long and then to text by
			// RenratorMacAddress.
			byte[] mac = msg.removeBytes( 6 ).getBuffer();

			this.macAddress = new String( RenratorMacAddress
			        .getStrMacAddress( RenratorMacAddress
			                .getLongMacAddress( mac ) ) ).trim();

			this.ipAddress = msg.removeInt();

			// Unlike the client MAC, the BSSID is a 24-byte text slot, trimmed before it is
			// reformatted with colons.
			this.bssid = RenratorMacAddress.getColonMacAddress( new String(
			        msg.removeBytes( 24 ).getBuffer() ).trim() );

			// rssi is read here, straight after the BSSID, although it is declared much later. The
			// read order follows the record layout, not the field order.
			this.rssi = msg.removeInt();

			this.freq = msg.removeShort();

			this.channel = msg.removeShort();

			this.txPower = msg.removeShort();

			this.vlanTag = msg.removeInt();

			this.clientType = msg.removeInt();

			this.assocTime = msg.removeInt();

			this.authenticationTime = msg.removeInt();

			this.apName = new String( msg.removeBytes( 32 ).getBuffer() )
			        .trim();

			this.cipherType = new String( msg.removeBytes( 8 ).getBuffer() )
			        .trim();

			// A single byte sits between the 8-byte cipher slot and the 32-byte radio mode slot.
			// Removing or widening this read would shift every field after it.
			this.authentication = msg.removeByte();

			this.radioMode = new String( msg.removeBytes( 32 ).getBuffer() )
			        .trim();

			this.dataRate = msg.removeInt();

			this.avgDataRate = msg.removeInt();

			this.avgRssi = msg.removeInt();

			// The raw value is shifted down by 256, so a raw 190 is stored as -66 and a raw 256 as
			// 0.
			this.signalLevel = msg.removeInt() - 256;

			// Same -256 shift as signalLevel. The signal-to-noise ratio read next is stored as
			// read, with no shift.
			noiseLevel = msg.removeInt() - 256;

			signalNoiseRatio = msg.removeInt();

			this.rxDataFrame = msg.removeInt();

			this.rxMgmtFrame = msg.removeInt();

			// This count is read as a long, unlike its int neighbours. Reading it as an int would
			// misplace every later field.
			this.rxDataCounts = msg.removeLong();

			this.rxMgmtBytes = msg.removeInt();

			this.rxWdsData = msg.removeInt();

			this.rxWdsBytes = msg.removeInt();

			this.rxCtrlFrames = msg.removeInt();

			this.rxCtrlBytes = msg.removeInt();

			this.rxUnicastpkts = msg.removeInt();

			this.rxMulticastPkts = msg.removeInt();

			this.rxUnicastBytes = msg.removeInt();

			this.rxMulticastBytes = msg.removeInt();

			this.txDataFrame = msg.removeInt();

			this.txMgmtFrame = msg.removeInt();

			this.txDataCounts = msg.removeLong();

			this.txMgmtBytes = msg.removeInt();

			this.txWdsData = msg.removeInt();

			this.txWdsBytes = msg.removeInt();

			this.txUnicastpkts = msg.removeInt();

			this.txMulticastPkts = msg.removeInt();

			this.txUnicastBytes = msg.removeInt();

			this.txMulticastBytes = msg.removeInt();
			
			// The user-data counters alternate long byte totals and int frame counts, with the rx
			// pair read before the tx pair.
			this.rxUserDataBytes = msg.removeLong();
			
			this.rxUserDataFrames = msg.removeInt();
			
			this.txUserDataBytes = msg.removeLong();
			
			this.txUserDataFrames = msg.removeInt();
		}

	}
	
	/**
	 * Overwrites only the four unicast counters, from a record laid out as tx packets, tx bytes,
	 * rx packets, rx bytes. That order differs from the full record, and every other field keeps
	 * its value. As in the constructor, a non-negative dataLength is the only gate, and exactly
	 * four int reads are made.
	 */
	public void parseClientBucketStats( BytesBuffer msg, int dataLength ) {

		if ( dataLength >= 0 ) {
			this.txUnicastpkts = msg.removeInt();

			this.txUnicastBytes = msg.removeInt();

			this.rxUnicastpkts = msg.removeInt();

			this.rxUnicastBytes = msg
			        .removeInt();

		}

	}

	/**
	 * @return the bssid
	 */
	public String getBssid() {

		return bssid;
	}

	/**
	 * @return the freq
	 */
	public short getFreq() {

		return freq;
	}

	/**
	 * @return the channel
	 */
	public short getChannel() {

		return channel;
	}

	/**
	 * @return the txPower
	 */
	public short getTxPower() {

		return txPower;
	}

	/**
	 * @return the vlanTag
	 */
	public int getVlanTag() {

		return vlanTag;
	}

	/**
	 * @return the clientType
	 */
	public int getClientType() {

		return clientType;
	}

	/**
	 * @return the assocTime
	 */
	public int getAssocTime() {

		return assocTime;
	}

	/**
	 * @return the authenticationTime
	 */
	public int getAuthenticationTime() {

		return authenticationTime;
	}

	/**
	 * @return the apName
	 */
	public String getApName() {

		return apName;
	}

	/**
	 * @return the cipherType
	 */
	public String getCipherType() {

		return cipherType;
	}

	/**
	 * @return the authentication
	 */
	public byte getAuthentication() {

		return authentication;
	}

	/**
	 * @return the radioMode
	 */
	public String getRadioMode() {

		return radioMode;
	}

	/**
	 * @return the dataRate
	 */
	public int getDataRate() {

		return dataRate;
	}

	/**
	 * @return the avgDataRate
	 */
	public int getAvgDataRate() {

		return avgDataRate;
	}

	/**
	 * @return the rssi
	 */
	@Override
	public int getRssi() {

		// Overrides the ClientStats accessor and returns the rssi read from the full record, not
		// avgRssi.
		return rssi;

	}

	/**
	 * @return the signalLevel
	 */
	public int getSignalLevel() {

		return signalLevel;
	}

	/**
	 * @return the noiseLevel
	 */
	public int getNoiseLevel() {

		return noiseLevel;
	}

	/**
	 * @return the signalNoiseRatio
	 */
	public int getSignalNoiseRatio() {

		return signalNoiseRatio;
	}

	/**
	 * @return the rxDataFrame
	 */
	public int getRxDataFrame() {

		return rxDataFrame;
	}

	/**
	 * @return the rxMgmtFrame
	 */
	public int getRxMgmtFrame() {

		return rxMgmtFrame;
	}

	/**
	 * @return the rxDataCounts
	 */
	public long getRxDataCounts() {

		return rxDataCounts;
	}

	/**
	 * @return the rxMgmtBytes
	 */
	public int getRxMgmtBytes() {

		return rxMgmtBytes;
	}

	/**
	 * @return the rxWdsData
	 */
	public int getRxWdsData() {

		return rxWdsData;
	}

	/**
	 * @return the rxWdsBytes
	 */
	public int getRxWdsBytes() {

		return rxWdsBytes;
	}

	/**
	 * @return the rxCtrlFrames
	 */
	public int getRxCtrlFrames() {

		return rxCtrlFrames;
	}

	/**
	 * @return the rxCtrlBytes
	 */
	public int getRxCtrlBytes() {

		return rxCtrlBytes;
	}

	/**
	 * @return the rxUnicastpkts
	 */
	public int getRxUnicastpkts() {

		return rxUnicastpkts;
	}

	/**
	 * @return the rxMulticastPkts
	 */
	public int getRxMulticastPkts() {

		return rxMulticastPkts;
	}

	/**
	 * @return the rxUnicastBytes
	 */
	public int getRxUnicastBytes() {

		return rxUnicastBytes;
	}

	/**
	 * @return the rxMulticastBytes
	 */
	public int getRxMulticastBytes() {

		return rxMulticastBytes;
	}

	/**
	 * @return the txDataFrame
	 */
	public int getTxDataFrame() {

		return txDataFrame;
	}

	/**
	 * @return the txMgmtFrame
	 */
	public int getTxMgmtFrame() {

		return txMgmtFrame;
	}

	/**
	 * @return the txDataCounts
	 */
	public long getTxDataCounts() {

		return txDataCounts;
	}

	/**
	 * @return the txMgmtBytes
	 */
	public int getTxMgmtBytes() {

		return txMgmtBytes;
	}

	/**
	 * @return the txWdsData
	 */
	public int getTxWdsData() {

		return txWdsData;
	}

	/**
	 * @return the txWdsBytes
	 */
	public int getTxWdsBytes() {

		return txWdsBytes;
	}

	/**
	 * @return the txUnicastpkts
	 */
	public int getTxUnicastpkts() {

		return txUnicastpkts;
	}

	/**
	 * @return the txMulticastPkts
	 */
	public int getTxMulticastPkts() {

		return txMulticastPkts;
	}

	/**
	 * @return the txUnicastBytes
	 */
	public int getTxUnicastBytes() {

		return txUnicastBytes;
	}

	/**
	 * @return the txMulticastBytes
	 */
	public int getTxMulticastBytes() {

		return txMulticastBytes;
	}

	/**
	 * @return the avgRssi
	 */
	public int getAvgRssi() {

		return avgRssi;
	}

	/**
	 * @return the stationId
	 */
	public int getStationId() {

		return stationId;
	}

	/**
	 * @return the ssid
	 */
	@Override
	public String getSsid() {

		// Like getRssi, this replaces the ClientStats accessor with the value parsed by this
		// class.
		return ssid;
	}

	/**
	 * @return the macAddress
	 */
	@Override
	public String getMacAddress() {

		return macAddress;
	}

	/**
	 * @return the ipAddress
	 */
	@Override
	public int getIpAddress() {

		// Returned as the raw int read from the buffer; no dotted text form is built here.
		return ipAddress;
	}

	/**
	 * @return the string representation of the Client object.
	 */
	@Override
	public String toString() {

		// Builds one line of space-separated label:value pairs. A default-constructed object
		// prints zeros and "null" for the text fields. The user-data counters are printed tx
		// first, the reverse of their read order.
		StringBuffer stats = new StringBuffer(
		        " station Id:" + this.stationId );

		stats.append( " ssid :" + this.ssid );

		stats.append( " mac address:" + this.macAddress );

		stats.append( " ip address:" + this.ipAddress );

		stats.append( " bssid:" + this.bssid );

		stats.append( " frequency:" + this.freq );

		stats.append( " channel:" + this.channel );

		stats.append( " tx power:" + this.txPower );

		stats.append( " vlan tag:" + this.vlanTag );

		stats.append( " client type:" + this.clientType );

		stats.append( " association time:" + this.assocTime );

		stats.append( " authentication time:" + this.authenticationTime );

		stats.append( " radio mode:" + this.radioMode );

		stats.append( " ap name:" + this.apName );

		stats.append( " cipher type:" + this.cipherType );

		stats.append( " authentication flag:" + this.authentication );

		stats.append( " data rate:" + this.dataRate );

		stats.append( " average data rate:" + this.avgDataRate );

		stats.append( " rssi:" + this.rssi );

		stats.append( " average rssi:" + this.avgRssi );

		stats.append( " signal level:" + this.signalLevel );

		stats.append( " noise level:" + this.noiseLevel );

		stats.append( " signal to noise ratio:" + this.signalNoiseRatio );

		stats.append( " rx data frame:" + this.rxDataFrame );

		stats.append( " rx management frame:" + this.rxMgmtFrame );

		stats.append( " rx data counts:" + this.rxDataCounts );

		stats.append( " rx management bytes:" + this.rxMgmtBytes );

		stats.append( " rx wds data:" + this.rxWdsData );

		stats.append( " rx wds bytes:" + this.rxWdsBytes );

		stats.append( " rx control frames:" + this.rxCtrlFrames );

		stats.append( " rx control bytes:" + this.rxCtrlBytes );

		stats.append( " rx unicast packets:" + this.rxUnicastpkts );

		stats.append( " rx multitcast packets:" + this.rxMulticastPkts );

		stats.append( " rx unicast bytes:" + this.rxUnicastBytes );

		stats.append( " rx multitcast bytes:" + this.rxMulticastBytes );

		stats.append( " tx data frame:" + this.txDataFrame );

		stats.append( " tx management frame:" + this.txMgmtFrame );

		stats.append( " tx data counts:" + this.txDataCounts );

		stats.append( " tx management bytes:" + this.txMgmtBytes );

		stats.append( " tx wds data:" + this.txWdsData );

		stats.append( " tx wds bytes:" + this.txWdsBytes );

		stats.append( " tx unicast packets:" + this.txUnicastpkts );

		stats.append( " tx multitcast packets:" + this.txMulticastPkts );

		stats.append( " tx unicast bytes:" + this.txUnicastBytes );

		stats.append( " tx multitcast bytes:" + this.txMulticastBytes );

		stats.append( " tx user data bytes:" + this.txUserDataBytes);

		stats.append( " tx user data frames:" + this.txUserDataFrames);

		stats.append( " rx user data bytes:" + this.rxUserDataBytes);
		
		stats.append( " rx user data frames:" + this.rxUserDataFrames);
		
		return stats.toString();
	}

	/**
	 * @return the rxUserDataBytes
	 */
	public long getRxUserDataBytes() {
		// Filled only by the full-record constructor; parseClientBucketStats leaves it unchanged.
		return rxUserDataBytes;
	}

	/**
	 * @return the rxUserDataFrames
	 */
	public int getRxUserDataFrames() {
		return rxUserDataFrames;
	}

	/**
	 * @return the txUserDataBytes
	 */
	public long getTxUserDataBytes() {
		return txUserDataBytes;
	}

	/**
	 * @return the txUserDataFrames
	 */
	public int getTxUserDataFrames() {
		return txUserDataFrames;
	}

}
