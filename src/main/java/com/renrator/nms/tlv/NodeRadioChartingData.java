/*
 * Plain serializable record of one radio interface's values at one timestamp: byte, packet, drop,
 * retry and error counts plus rssi, linkQual and noise, each with a getter and setter. Records
 * order by timeStamp only, so a sorted list of samples runs oldest first.
 */
package com.renrator.nms.tlv;

import java.io.Serializable;
import java.util.Date;

public class NodeRadioChartingData implements Comparable<NodeRadioChartingData>, TlvConstants, Serializable{
	private Date timeStamp;
	private byte ifIndex;
	private long opBytes;
	private long inBytes;
	private long drpPkt;
	private long retPkt;
	private long opPkt;
	private long inPkt;
	private long retFailPkt;
	private long txError;
	private long rxError;
	/**
	 * rssi, linkQual and noise are kept as long like the counters, with no range checked by the
	 * setters.
	 */
	private long rssi;
	private long linkQual;
	private long noise;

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

	public long getDrpPkt() {
		return drpPkt;
	}

	public void setDrpPkt(long drpPkt) {
		this.drpPkt = drpPkt;
	}

	public long getRetPkt() {
		return retPkt;
	}

	public void setRetPkt(long retPkt) {
		this.retPkt = retPkt;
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

	public long getRetFailPkt() {
		return retFailPkt;
	}

	public void setRetFailPkt(long retFailPkt) {
		this.retFailPkt = retFailPkt;
	}

	public long getTxError() {
		return txError;
	}

	public void setTxError(long txError) {
		this.txError = txError;
	}

	public long getRxError() {
		return rxError;
	}

	public void setRxError(long rxError) {
		this.rxError = rxError;
	}

	public long getRssi() {
		return rssi;
	}

	public void setRssi(long rssi) {
		this.rssi = rssi;
	}

	public long getLinkQual() {
		return linkQual;
	}

	public void setLinkQual(long linkQual) {
		this.linkQual = linkQual;
	}

	public long getNoise() {
		return noise;
	}

	public void setNoise(long noise) {
		this.noise = noise;
	}
	/**
	 * Both records need a non-null timeStamp or Date.compareTo throws NullPointerException;
	 * samples with the same timestamp compare as 0 whatever their values.
	 */
	public int compareTo(NodeRadioChartingData arg) {
		return  this.timeStamp.compareTo(arg.timeStamp);
	}

}
