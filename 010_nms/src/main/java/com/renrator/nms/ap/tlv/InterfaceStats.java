/*
 * Holds one network interface's traffic counters. They are either parsed from a BytesBuffer record
 * or created empty under a name and filled later by parseInterfaceBucketStats. The wide counters
 * are read as 8-byte slots into BigInteger, while the two error counts are read as ints and
 * widened to long.
 */
package com.renrator.nms.ap.tlv;

import java.io.Serializable;
import java.math.BigInteger;

public class InterfaceStats implements Serializable {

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
	 * Starts with every BigInteger counter null and both error counts 0. parseInterfaceBucketStats
	 * later fills only the tx/rx packet and byte counters, so frames, multicast and dropped stay
	 * null.
	 */
	public InterfaceStats( String interfaceName ) {

		this.ifName = interfaceName;
	}

	public InterfaceStats( BytesBuffer msg, int dataLength ) {

		if ( dataLength >= 0 ) {

			// The interface name fills a 32-byte slot, trimmed of padding.
			this.ifName = new String( msg.removeBytes( 32 ).getBuffer() ).trim();

			// new BigInteger(byte[]) reads the 8 bytes as big-endian two's complement. For
			// example, 00 00 00 00 00 00 01 00 gives 256, and a first byte of 0x80 or above gives
			// a negative value.
			this.txPackets = new BigInteger( msg.removeBytes( 8 ).getBuffer() );

			this.rxPackets = new BigInteger( msg.removeBytes( 8 ).getBuffer() );

			this.txBytes = new BigInteger( msg.removeBytes( 8 ).getBuffer() );

			this.rxBytes = new BigInteger( msg.removeBytes( 8 ).getBuffer() );

			this.txError = msg.removeInt();

			this.rxError = msg.removeInt();

			this.rxFrames = new BigInteger( msg.removeBytes( 8 ).getBuffer() );

			this.rxMulticast = new BigInteger( msg.removeBytes( 8 ).getBuffer() );

			this.droppedPackets = new BigInteger( msg.removeBytes( 8 ).getBuffer() );

		}

	}

	/**
	 * Reads tx packets, rx packets, tx bytes and rx bytes as four 8-byte slots (32 bytes in all).
	 * The name and the other counters keep their values.
	 */
	public void parseInterfaceBucketStats( BytesBuffer msg, int dataLength ) {

		if ( dataLength >= 0 ) {

			this.txPackets = new BigInteger( msg.removeBytes( 8 ).getBuffer() );

			this.rxPackets = new BigInteger( msg.removeBytes( 8 ).getBuffer() );

			this.txBytes = new BigInteger( msg.removeBytes( 8 ).getBuffer() );

			this.rxBytes = new BigInteger( msg.removeBytes( 8 ).getBuffer() );

		}

	}

	/**
	 * @return the ifName
	 */
	public String getIfName() {

		return ifName;
	}

	/**
	 * @return the txPackets
	 */
	public BigInteger getTxPackets() {

		return txPackets;
	}

	/**
	 * @return the rxPackets
	 */
	public BigInteger getRxPackets() {

		return rxPackets;
	}

	/**
	 * @return the txBytes
	 */
	public BigInteger getTxBytes() {

		return txBytes;
	}

	/**
	 * @return the rxBytes
	 */
	public BigInteger getRxBytes() {

		return rxBytes;
	}

	/**
	 * @return the txError
	 */
	public long getTxErrors() {

		return txError;
	}

	/**
	 * @return the rxError
	 */
	public long getRxErrors() {

		return rxError;
	}

	/**
	 * @return the rxFrames
	 */
	public BigInteger getRxFrames() {

		return rxFrames;
	}

	/**
	 * @return the rxMulticast
	 */
	public BigInteger getRxMulticast() {

		return rxMulticast;
	}

	/**
	 * @return the droppedPackets
	 */
	public BigInteger getDroppedPackets() {

		return droppedPackets;
	}

	@Override
	public String toString() {

		StringBuffer stats = new StringBuffer( " ifName " + this.ifName );
		stats.append( " txPackets:" + this.txPackets );
		stats.append( " rxPackets:" + this.rxPackets );
		stats.append( " txBytes:" + this.txBytes );
		stats.append( " rxBytes:" + this.rxBytes );
		stats.append( " txError:" + this.txError );
		stats.append( " rxError:" + this.rxError );
		stats.append( " rxFrames:" + this.rxFrames );
		stats.append( " rxMulticast:" + this.rxMulticast );
		stats.append( " droppedPackets:" + this.droppedPackets );
		return stats.toString();

	}

}
