/*
 * Plain serializable record of one port's packet, byte, drop, collision and receive-error counters
 * at one timestamp, with a getter and setter per field. compareTo orders records by timeStamp
 * alone, so sorting a list of them puts the samples in time order.
 */
package com.renrator.nms.tlv;

import java.io.Serializable;
import java.util.Date;

public class NodePortChartingData implements Comparable<NodePortChartingData>, Serializable, TlvConstants{
	private Date timeStamp;
	private byte ifIndex;
	private long opPkt;
	private long inPkt;
	private long opBytes;
	private long inBytes;
	private long colPkt;
	private long inDrpPkt;
	private long opDrpPkt;
	private long rxError;

	public Date getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(Date timeStamp) {
		this.timeStamp = timeStamp;
	}

	public byte getIfIndex() {
		return ifIndex;
	}

	public void setIfIndex(byte ifIndex) {
		this.ifIndex = ifIndex;
	}

	public long getOpPkt() {
		return opPkt;
	}

	public void setOpPkt(long opPkt) {
		this.opPkt = opPkt;
	}

	public long getInPkt() {
		return inPkt;
	}

	public void setInPkt(long inPkt) {
		this.inPkt = inPkt;
	}

	public long getOpBytes() {
		return opBytes;
	}

	public void setOpBytes(long opBytes) {
		this.opBytes = opBytes;
	}

	public long getInBytes() {
		return inBytes;
	}

	public void setInBytes(long inBytes) {
		this.inBytes = inBytes;
	}

	public long getColPkt() {
		return colPkt;
	}

	public void setColPkt(long colPkt) {
		this.colPkt = colPkt;
	}

	public long getInDrpPkt() {
		return inDrpPkt;
	}

	public void setInDrpPkt(long inDrpPkt) {
		this.inDrpPkt = inDrpPkt;
	}

	public long getOpDrpPkt() {
		return opDrpPkt;
	}

	public void setOpDrpPkt(long opDrpPkt) {
		this.opDrpPkt = opDrpPkt;
	}

	public long getRxError() {
		return rxError;
	}

	public void setRxError(long rxError) {
		this.rxError = rxError;
	}

	/**
	 * Both records need a non-null timeStamp or Date.compareTo throws NullPointerException; equal
	 * timestamps compare as 0 even when the counters differ.
	 */
	public int compareTo(NodePortChartingData arg) {
		return  this.timeStamp.compareTo(arg.timeStamp);
	}
}
