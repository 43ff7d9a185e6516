/*
 * Serializable holder for a configured channel, a default mode and a default channel, each
 * starting at -1 until set.
 */
package com.renrator.nms.util;

import java.io.Serializable;

public class ChannelInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * -1 serves as the unset marker for all three fields.
	 */
	private Short configuredChannel = (short) -1;
	private Byte defaultMode = (byte) -1;
	private Short defaultChannel = (short) -1;
	
	public ChannelInfo() {
	}
	
	/**
	 * The int argument is narrowed by cast, so values outside short range wrap: 40000 becomes
	 * -25536.
	 */
	public ChannelInfo(int configuredChannel) {
		this.configuredChannel = (short) configuredChannel;
	}
	
	/**
	 * defaultMode is stored as given and may be null; defaultChannel wraps the same way as
	 * configuredChannel.
	 */
	public ChannelInfo(int configuredChannel, Byte defaultMode, int defaultChannel) {
		this.configuredChannel = (short) configuredChannel;
		this.defaultMode = defaultMode;
		this.defaultChannel = (short) defaultChannel;
	}

	public Short getConfiguredChannel() {
		return configuredChannel;
	}
	public void setConfiguredChannel(Short configuredChannel) {
		this.configuredChannel = configuredChannel;
	}

	/**
	 * @return the defaultChannel 
	 */
	public Short getDefaultChannel() {
		return defaultChannel;
	}

	/**
	 * @param defaultChannel the defaultChannel to set
	 */
	public void setDefaultChannel(Short defaultChannel) {
		this.defaultChannel = defaultChannel;
	}

	/**
	 * @return the defaultMode 
	 */
	public Byte getDefaultMode() {
		return defaultMode;
	}

	/**
	 * @param defaultMode the defaultMode to set
	 */
	public void setDefaultMode(Byte defaultMode) {
		this.defaultMode = defaultMode;
	}
}
