package com.renrator.smt.common;

/**
 * A small "value object" which encapsulates non-node, locally-provided 
 * informational data associated with a SMT. The values are currently contained
 * in a separate class from SmtFrame objects to reduce compile-time dependencies
 * and to allow for the possibility that it may not be the SmtFrame components
 * directly that provide this information.
 * 
 *
 */
public class FtSmtLocalInfo {
	
	// Indicates whether SMT client is currently connected to an FA server 
	// (used to provide connection status icon in SwingNodeTableFrame)
	private boolean connectionStatus;	
	private String connectionStatusMsg = "";
	private boolean soundEnabled;
	private int updateIntervalSeconds;	// Seconds between SMT Neighbor and .. TABLE update requests

	
	/**
	 * No checks here. A null message replaces the "" default, and the interval is kept as given,
	 * unlike FtSmtConfigInfo which forces it into 1..15.
	 */
	public FtSmtLocalInfo(boolean connectionStatus, String connectionStatusMsg, boolean soundEnabled, int updateIntervalSeconds) {
		this.connectionStatus = connectionStatus;
		this.connectionStatusMsg = connectionStatusMsg;
		this.soundEnabled = soundEnabled;
		this.updateIntervalSeconds = updateIntervalSeconds;
	}
	
	
	//----------------------
	// ACCESSOR METHODS 
	//----------------------
	
	public boolean getConnectionStatus() {
		return connectionStatus;
	}
	public String getConnectionStatusMsg() {
		return connectionStatusMsg;
	}
	
	// Returns true if we should emit noise upon error (clicks, real beeps, etc)
	// or false otherwise
	public boolean getSoundEnabled() {
		return soundEnabled;
	}
	
	public int getUpdateIntervalSeconds() {
		return updateIntervalSeconds;
	}
}
