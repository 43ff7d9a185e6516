/*
 * Serializable value holder for ifIndex, mode, chan, chbw and flags, whose getters and setters
 * store and return values as given, with no checks or change tracking.
 */
package com.renrator.nms.tlv;

import java.io.Serializable;

public class WorkingChannelResult implements Serializable{
	private byte ifIndex;
	private byte mode;
    private short chan;
    private byte chbw;
    private int flags;
	public byte getIfIndex() {
		return ifIndex;
	}
	public void setIfIndex(byte ifIndex) {
		this.ifIndex = ifIndex;
	}
	public byte getMode() {
		return mode;
	}
	public void setMode(byte mode) {
		this.mode = mode;
	}
	public short getChan() {
		return chan;
	}
	public void setChan(short chan) {
		this.chan = chan;
	}
	public byte getChbw() {
		return chbw;
	}
	public void setChbw(byte chbw) {
		this.chbw = chbw;
	}
	public int getFlags() {
		return flags;
	}
	public void setFlags(int flags) {
		this.flags = flags;
	}

}
