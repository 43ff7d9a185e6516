/*
 * Holds one channel and mode pair with an override flag. Channel and mode are boxed so they can be
 * null when unset.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;

import java.io.Serializable;

public class ControllerCAApChanList implements ControllerTlvConstants, Serializable {
	/**
	 * Defaults to 0, which matches neither OVERRIDE_TRUE (1) nor OVERRIDE_FALSE (2).
	 */
	private byte overrideFlag;
	private Short channel;
	private Short mode;
	
	public static final byte OVERRIDE_TRUE = 1;
	public static final byte OVERRIDE_FALSE = 2;
	
	public byte getOverrideFlag() {
		return overrideFlag;
	}
	public void setOverrideFlag(byte overrideFlag) {
		this.overrideFlag = overrideFlag;
	}
	public Short getChannel() {
		return channel;
	}
	public void setChannel(Short channel) {
		this.channel = channel;
	}
	public Short getMode() {
		return mode;
	}
	public void setMode(Short mode) {
		this.mode = mode;
	}
}
