/*
 * Reads one Ethernet port's counters from a BytesBuffer in a fixed order and exposes them through
 * getters and setters. When version is zero or more, the constructor consumes an int port number,
 * eight long counters and an int bandwidth, in that order; a negative version reads nothing and
 * leaves every field at zero.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.tlv.BytesBuffer;

public class CisMobileNodeEthernetStats
{
	private byte portNo;
	private long opPkt;
	private long inPkt;
	private long opBytes;
	private long inBytes;
	private long colPkt;
	private long inDrpPkt;
	private long opDrpPkt;
	private long rxError;
	private int bandwidth;
	
	public CisMobileNodeEthernetStats(BytesBuffer bb, int version)
	{
		// Each remove call consumes the next value, so this order must match the buffer layout or
		// every later field is misread.
		if(version >= 0)
		{
			// The port is read as an int and narrowed to a byte, keeping only the low 8 bits: 5
			// stays 5, but 200 becomes -56.
			portNo = (byte)bb.removeInt();
			opPkt = bb.removeLong();
			inPkt = bb.removeLong();
			opBytes = bb.removeLong();
			inBytes = bb.removeLong();
			colPkt = bb.removeLong();
			inDrpPkt = bb.removeLong();
			opDrpPkt = bb.removeLong();
			rxError = bb.removeLong();
			bandwidth = bb.removeInt();
		}
	}

	public byte getPortNo()
	{
		return portNo;
	}

	public void setPortNo(byte portNo)
	{
		this.portNo = portNo;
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

	public long getColPkt()
	{
		return colPkt;
	}

	public void setColPkt(long colPkt)
	{
		this.colPkt = colPkt;
	}

	public long getInDrpPkt()
	{
		return inDrpPkt;
	}

	public void setInDrpPkt(long inDrpPkt)
	{
		this.inDrpPkt = inDrpPkt;
	}

	public long getOpDrpPkt()
	{
		return opDrpPkt;
	}

	public void setOpDrpPkt(long opDrpPkt)
	{
		this.opDrpPkt = opDrpPkt;
	}

	public long getRxError()
	{
		return rxError;
	}

	public void setRxError(long rxError)
	{
		this.rxError = rxError;
	}

	public int getBandwidth()
	{
		return bandwidth;
	}

	public void setBandwidth(int bandwidth)
	{
		this.bandwidth = bandwidth;
	}
}
