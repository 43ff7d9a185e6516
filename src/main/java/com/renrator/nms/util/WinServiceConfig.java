/*
 * Mutable holder of five independent values for one service, four strings plus an integer start
 * type, each read and written through its own getter and setter with no validation or derived
 * state.
 */
package com.renrator.nms.util;

/**
 * Settings of an installed Windows service, as reported by "sc qc".
 */
public class WinServiceConfig {

	private String name;
	private String displayName;
	private String binPath;
	private String objectName;
	/** Numeric start type: 2 automatic, 3 manual, 4 disabled. */
	private int startType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getBinPath() {
		return binPath;
	}

	public void setBinPath(String binPath) {
		this.binPath = binPath;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public int getStartType() {
		return startType;
	}

	/**
	 * Stores the code as passed, so a value other than 2, 3 or 4 is kept unchanged.
	 */
	public void setStartType(int startType) {
		this.startType = startType;
	}
}
