/*
 * Reads one radio interface's statistics from a BytesBuffer in a fixed order and exposes them
 * through getters and setters. When version is zero or more, the constructor consumes an int
 * ifIndex, nine long counters and then seven ints: rssi, linkQual, noise, useAntennaTx,
 * useAntennaRx, bandwidth and liveChanUsage. A negative version reads nothing, so every field
 * stays zero. Each read takes the next value, so moving or adding a field shifts every value after
 * it.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.tlv.BytesBuffer;

public class CisMobileNodeRadioStats
{
	private byte ifIndex;
	private long opBytes;
	private long inBytes;
	private long drpPkt;
	private long retPkt;
	private long opPkt;
	private long inPkt;
	private long retFailPkt; // retry failed packets
	private long txError;
	private long rxError;
	private int rssi;
	private int linkQual;
	private int noise;
	private byte useAntennaTx;
	private byte useAntennaRx;
	private int bandwidth;
	private int liveChanUsage;
	
	public CisMobileNodeRadioStats(BytesBuffer bb, int version)
	{
		if(version >= 0)
		{
			// The index is read as an int and narrowed to a byte, keeping only the low 8 bits, so
			// 300 becomes 44 and 200 becomes -56.
			ifIndex = (byte)bb.removeInt();
			opBytes = bb.removeLong();
			inBytes = bb.removeLong();
			drpPkt = bb.removeLong();
			retPkt = bb.removeLong();
			opPkt = bb.removeLong();
			inPkt = bb.removeLong();
			retFailPkt = bb.removeLong();
			txError = bb.removeLong();
			rxError = bb.removeLong();
			rssi = bb.removeInt();
			linkQual = bb.removeInt();
			noise = bb.removeInt();
			// Both antenna values are also read as ints and narrowed to bytes, so only their low 8
			// bits are kept.
			useAntennaTx = (byte)bb.removeInt();
			useAntennaRx = (byte)bb.removeInt();
			bandwidth = bb.removeInt();
			liveChanUsage = bb.removeInt();	
		}
	}

	public byte getIfIndex()
	{
		return ifIndex;
	}

	public void setIfIndex(byte ifIndex)
	{
		this.ifIndex = ifIndex;
	}

	public long getOpBytes()
	{
		return opBytes;
	}

	public void setOpBytes(long opBytes)
	{
		this.opBytes = opBytes;
	}

	public long getInBytes()
	{
		return inBytes;
	}

	public void setInBytes(long inBytes)
	{
		this.inBytes = inBytes;
	}

	public long getDrpPkt()
	{
		return drpPkt;
	}

	public void setDrpPkt(long drpPkt)
	{
		this.drpPkt = drpPkt;
	}

	public long getRetPkt()
	{
		return retPkt;
	}

	public void setRetPkt(long retPkt)
	{
		this.retPkt = retPkt;
	}

	public long getOpPkt()
	{
		return opPkt;
	}

	public void setOpPkt(long opPkt)
	{
		this.opPkt = opPkt;
	}

	public long getInPkt()
	{
		return inPkt;
	}

	public void setInPkt(long inPkt)
	{
		this.inPkt = inPkt;
	}

	public long getRetFailPkt()
	{
		return retFailPkt;
	}

	public void setRetFailPkt(long retFailPkt)
	{
		this.retFailPkt = retFailPkt;
	}

	public long getTxError()
	{
		return txError;
	}

	public void setTxError(long txError)
	{
		this.txError = txError;
	}

	public long getRxError()
	{
		return rxError;
	}

	public void setRxError(long rxError)
	{
		this.rxError = rxError;
	}
	
	public int getRssi()
	{
		return rssi;
	}

	public void setRssi(int rssi)
	{
		this.rssi = rssi;
	}

	public int getLinkQual()
	{
		return linkQual;
	}

	public void setLinkQual(int linkQual)
	{
		this.linkQual = linkQual;
	}

	public int getNoise()
	{
		return noise;
	}

	public void setNoise(int noise)
	{
		this.noise = noise;
	}

	public byte getUseAntennaTx()
	{
		return useAntennaTx;
	}

	public void setUseAntennaTx(byte useAntennaTx)
	{
		this.useAntennaTx = useAntennaTx;
	}

	public byte getUseAntennaRx()
	{
		return useAntennaRx;
	}

	public void setUseAntennaRx(byte useAntennaRx)
	{
		this.useAntennaRx = useAntennaRx;
	}

	public int getBandwidth()
	{
		return bandwidth;
	}

	public void setBandwidth(int bandwidth)
	{
		this.bandwidth = bandwidth;
	}

	public int getLiveChanUsage()
	{
		return liveChanUsage;
	}

	public void setLiveChanUsage(int liveChanUsage)
	{
		this.liveChanUsage = liveChanUsage;
	}	
}
