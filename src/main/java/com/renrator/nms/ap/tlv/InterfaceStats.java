package com.renrator.nms.ap.tlv;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * The Class InterfaceStats.
 */
public class InterfaceStats implements Serializable
{
	private String ifName;
	private BigInteger txPackets;
	private BigInteger rxPackets;
	private BigInteger txBytes;
	private BigInteger rxBytes;
	private long txError;
	private long rxError;
	private BigInteger rxFrames;
	private BigInteger rxMulticast;
	private BigInteger droppedPackets;

	/**
	 * Instantiates a new interface stats.
	 * 
	 * @param interfaceName
	 *            the interface name
	 */
	public InterfaceStats(String interfaceName)
	{
		this.ifName = interfaceName;
	}

	/**
	 * Instantiates a new interface stats.
	 * 
	 * @param buffer
	 *            the buffer
	 * @param version
	 *            the version
	 */
	public InterfaceStats(BytesBuffer buffer, int version)
	{
		// Every non-negative version reads the same layout. A negative version reads nothing,
		// leaving the name and all BigInteger counters null.
		if (version >= 0) {
			// The name field is 32 bytes, decoded in the platform charset. trim() also strips NUL
			// padding, because it removes every char at or below U+0020.
			this.ifName = new String(buffer.removeBytes(32).getBuffer()).trim();
			// Reads must stay in wire order, since each read advances the buffer. The full record
			// is 32 + 4*8 + 2*4 + 3*8 = 96 bytes.
			txPackets = new BigInteger(1, buffer.removeBytes(8).getBuffer());
			rxPackets = new BigInteger(1, buffer.removeBytes(8).getBuffer());
			txBytes = new BigInteger(1, buffer.removeBytes(8).getBuffer());
			rxBytes = new BigInteger(1, buffer.removeBytes(8).getBuffer());
			// The 4-byte unsigned counters are widened to long, so values up to 4294967295 stay
			// positive.
			txError = buffer.removeUnsignedInt();
			rxError = buffer.removeUnsignedInt();

			rxFrames = new BigInteger(1, buffer.removeBytes(8).getBuffer());
			rxMulticast = new BigInteger(1, buffer.removeBytes(8).getBuffer());
			droppedPackets = new BigInteger(1, buffer.removeBytes(8).getBuffer());
		}
	}

	/**
	 * Parses the interface bucket stats.
	 * 
	 * @param buffer
	 *            the buffer
	 * @param version
	 *            the version
	 */
	public void parseInterfaceBucketStats(BytesBuffer buffer, int version)
	{
		// Consumes only the four 8-byte counters (32 bytes). The name, error counts and other
		// counters keep their earlier values.
		if (version >= 0) {
			txPackets = new BigInteger(1, buffer.removeBytes(8).getBuffer());
			rxPackets = new BigInteger(1, buffer.removeBytes(8).getBuffer());
			txBytes = new BigInteger(1, buffer.removeBytes(8).getBuffer());
			rxBytes = new BigInteger(1, buffer.removeBytes(8).getBuffer());
		}
	}

	/**
	 * Gets the if name.
	 * 
	 * @return the if name
	 */
	public String getIfName()
	{
		return ifName;
	}

	/**
	 * Gets the tx packets.
	 * 
	 * @return the tx packets
	 */
	public BigInteger getTxPackets()
	{
		return txPackets;
	}

	/**
	 * Gets the rx packets.
	 * 
	 * @return the rx packets
	 */
	public BigInteger getRxPackets()
	{
		return rxPackets;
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
	 * Gets the tx errors.
	 * 
	 * @return the tx errors
	 */
	public long getTxErrors()
	{
		return txError;
	}

	/**
	 * Gets the rx errors.
	 * 
	 * @return the rx errors
	 */
	public long getRxErrors()
	{
		return rxError;
	}

	/**
	 * Gets the rx frames.
	 * 
	 * @return the rx frames
	 */
	public BigInteger getRxFrames()
	{
		return rxFrames;
	}

	/**
	 * Gets the rx multicast.
	 * 
	 * @return the rx multicast
	 */
	public BigInteger getRxMulticast()
	{
		return rxMulticast;
	}

	/**
	 * Gets the dropped packets.
	 * 
	 * @return the dropped packets
	 */
	public BigInteger getDroppedPackets()
	{
		return droppedPackets;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer(" ifName " + this.ifName);
		sb.append(" txPackets:" + this.txPackets);
		sb.append(" rxPackets:" + this.rxPackets);
		sb.append(" txBytes:" + this.txBytes);
		sb.append(" rxBytes:" + this.rxBytes);
		sb.append(" txError:" + this.txError);
		sb.append(" rxError:" + this.rxError);
		sb.append(" rxFrames:" + this.rxFrames);
		sb.append(" rxMulticast:" + this.rxMulticast);
		sb.append(" droppedPackets:" + this.droppedPackets);

		return sb.toString();
	}
}
