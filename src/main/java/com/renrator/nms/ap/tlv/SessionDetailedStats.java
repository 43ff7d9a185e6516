package com.renrator.nms.ap.tlv;

import com.renrator.nms.util.RenratorMacAddress;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * The Class SessionDetailedStats.
 */
public class  SessionDetailedStats extends SessionStats implements Serializable
{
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
	private long txPackets;
	private long rxPackets;
	private BigInteger rxBytes;
	private BigInteger txBytes;

	/**
	 * Leaves every field at its default: strings and BigIntegers null, numbers zero.
	 */
	public SessionDetailedStats()
	{
	}

	/**
	 * Instantiates a new session detailed stats.
	 * 
	 * @param buffer
	 *            the buffer
	 * @param version
	 *            the version
	 */
	public SessionDetailedStats(BytesBuffer buffer, int version)
	{
		// A negative version consumes nothing from the buffer and leaves all fields at their
		// defaults. Any other version reads fields strictly in wire order.
		if (version >= 0) {

			clientIndex = buffer.removeInt();
			// The 6 raw MAC bytes are packed into a long, then formatted as a string. The BSSID is
			// handled the same way.
			byte[] macAddr = buffer.removeBytes(6).getBuffer();
			macAddress = new String(RenratorMacAddress.getStrMacAddress(RenratorMacAddress.getLongMacAddress(macAddr))).trim();
			// The association id is an unsigned 16-bit value, so it is held in an int to keep
			// 65535 positive.
			assocId = buffer.removeUnsignedShort();
			assocTime = buffer.removeInt();
			authenticationTime = buffer.removeInt();
			disAssocTime = buffer.removeInt();

			sessionDuration = buffer.removeInt();
			// These are fixed-width text fields: vap 32, ssid 32, serial 16 and radio mode 32
			// bytes. trim() removes NUL and space padding.
			vap = new String(buffer.removeBytes(32).getBuffer()).trim();
			ssid = new String(buffer.removeBytes(32).getBuffer()).trim();
			byte[] bssidBuf = buffer.removeBytes(6).getBuffer();
			bssid = new String(RenratorMacAddress.getStrMacAddress(RenratorMacAddress.getLongMacAddress(bssidBuf))).trim();
			apSerialNo = new String(buffer.removeBytes(16).getBuffer()).trim();
			apRadioMode = new String(buffer.removeBytes(32).getBuffer()).trim();
			channel = buffer.removeShort();
			avgDataRate = buffer.removeInt();

			avgRssi = buffer.removeInt();
			signalNoiseRatio = buffer.removeInt();

			// Version 2 and later send 8-byte packet counters; earlier versions send 4-byte
			// unsigned ones. That makes the record 192 bytes for version 2 and up, against 184
			// bytes before. A wrong version check misaligns everything read after this point.
			if (version >= 2) {
				txPackets = buffer.removeLong();
				rxPackets = buffer.removeLong();
			} else {
				txPackets = buffer.removeUnsignedInt();
				rxPackets = buffer.removeUnsignedInt();
			}
			// Byte counters are read as 8-byte unsigned big-endian values in every version.
			txBytes = new BigInteger(1, buffer.removeBytes(8).getBuffer());
			rxBytes = new BigInteger(1, buffer.removeBytes(8).getBuffer());
		}
	}

	/**
	 * Gets the client index.
	 * 
	 * @return the client index
	 */
	public int getClientIndex()
	{
		return clientIndex;
	}

	/**
	 * Gets the mac address.
	 * 
	 * @return the mac address
	 */
	public String getMacAddress()
	{
		return macAddress;
	}

	/**
	 * Gets the assoc id.
	 * 
	 * @return the assoc id
	 */
	public int getAssocId()
	{
		return assocId;
	}

	/**
	 * Gets the assoc time.
	 * 
	 * @return the assoc time
	 */
	public int getAssocTime()
	{
		return assocTime;
	}

	/**
	 * Gets the dissoc time.
	 * 
	 * @return the dissoc time
	 */
	public int getDissocTime()
	{
		return disAssocTime;
	}

	/**
	 * Gets the session duration.
	 * 
	 * @return the session duration
	 */
	public int getSessionDuration()
	{
		return sessionDuration;
	}

	/**
	 * Gets the ssid.
	 * 
	 * @return the ssid
	 */
	public String getSsid()
	{
		return ssid;
	}

	/**
	 * Gets the authentication time.
	 * 
	 * @return the authentication time
	 */
	public int getAuthenticationTime()
	{
		return authenticationTime;
	}

	/**
	 * Gets the vap.
	 * 
	 * @return the vap
	 */
	public String getVap()
	{
		return vap;
	}

	/**
	 * Gets the bssid.
	 * 
	 * @return the bssid
	 */
	public String getBssid()
	{
		return bssid;
	}

	/**
	 * Gets the ap serial no.
	 * 
	 * @return the ap serial no
	 */
	public String getApSerialNo()
	{
		return apSerialNo;
	}

	/**
	 * Gets the ap radio mode.
	 * 
	 * @return the ap radio mode
	 */
	public String getApRadioMode()
	{
		return apRadioMode;
	}

	/**
	 * Gets the channel.
	 * 
	 * @return the channel
	 */
	public short getChannel()
	{
		return channel;
	}

	/**
	 * Gets the avg data rate.
	 * 
	 * @return the avg data rate
	 */
	public int getAvgDataRate()
	{
		return avgDataRate;
	}

	/**
	 * Gets the avg rssi.
	 * 
	 * @return the avg rssi
	 */
	public int getAvgRssi()
	{
		return avgRssi;
	}

	/**
	 * Gets the signal noise ratio.
	 * 
	 * @return the signal noise ratio
	 */
	public int getSignalNoiseRatio()
	{
		return signalNoiseRatio;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer(" client index " + this.clientIndex);
		sb.append(" mac address:" + this.macAddress);
		sb.append(" association id:" + this.assocId);
		sb.append(" association time:" + this.assocTime);
		sb.append(" authentication time:" + this.authenticationTime);
		sb.append(" disassociation time:" + this.disAssocTime);
		sb.append(" session duration:" + this.sessionDuration);
		sb.append(" vap:" + this.vap);
		sb.append(" ssid:" + this.ssid);
		sb.append(" bssid:" + this.bssid);
		sb.append(" ap serial number:" + this.apSerialNo);
		sb.append(" ap radio mode:" + this.apRadioMode);
		sb.append(" channel:" + this.channel);
		sb.append(" average data rate:" + this.avgDataRate);
		sb.append(" signal to noise ratio:" + this.signalNoiseRatio);
		sb.append(" txBytes:" + this.txBytes);
		sb.append(" rxBytes:" + this.rxBytes);
		sb.append(" txPackets:" + this.txPackets);
		sb.append(" rxPackets:" + this.rxPackets);

		return sb.toString();
	}

	/**
	 * Gets the tx packets.
	 * 
	 * @return the tx packets
	 */
	public long getTxPackets()
	{
		return txPackets;
	}

	/**
	 * Gets the rx packets.
	 * 
	 * @return the rx packets
	 */
	public long getRxPackets()
	{
		return rxPackets;
	}

	/**
	 * Gets the rx bytes.
	 * 
	 * @return the rx bytes
	 */
	public BigInteger getRxBytes()
	{
		return rxBytes;
	}

	/**
	 * Gets the tx bytes.
	 * 
	 * @return the tx bytes
	 */
	public BigInteger getTxBytes()
	{
		return txBytes;
	}
}
