package com.renrator.nms.cpe.config;

/**
 * A CPE known to the server: its basic identity plus how it is managed. Stored in the CpeInfo
 * table with standAloneCpe, preload and writeToFile.
 */
public class CpeInfo extends BasicCpeInfo {

	/** Reached directly by its own IP address rather than through its AP. */
	private boolean standAloneCpe;
	private boolean preload;
	private boolean writeToFile = true;
	private boolean logOff = false;
	/** Where the login was started from; the client login sets 2. */
	private int loginContext;
	/** Login progress as set by the login code: 1, 2 or 3 (not logged in). */
	private int loginState = 3;

	public CpeInfo() {
		super();
	}

	/**
	 * Copies the basic fields, the IP address and the stored credentials of basicCpeInfo.
	 */
	public CpeInfo(BasicCpeInfo basicCpeInfo) {
		super();
		copyBasicCpeInfo(basicCpeInfo);
		setCpeIpAddress(basicCpeInfo.getCpeIpAddress());
		setUsername(basicCpeInfo.getUsername());
		setPassword(basicCpeInfo.getPassword());
	}

	public boolean isStandAloneCpe() {
		return standAloneCpe;
	}

	public void setStandAloneCpe(boolean standAloneCpe) {
		this.standAloneCpe = standAloneCpe;
	}

	public boolean isPreload() {
		return preload;
	}

	public void setPreload(boolean preload) {
		this.preload = preload;
	}

	public boolean isWriteToFile() {
		return writeToFile;
	}

	public void setWriteToFile(boolean writeToFile) {
		this.writeToFile = writeToFile;
	}

	public boolean isLogOff() {
		return logOff;
	}

	public void setLogOff(boolean logOff) {
		this.logOff = logOff;
	}

	public int getLoginContext() {
		return loginContext;
	}

	public void setLoginContext(int loginContext) {
		this.loginContext = loginContext;
	}

	public int retreiveLoginState() {
		return loginState;
	}

	public void applyLoginState(int loginState) {
		this.loginState = loginState;
	}

	/**
	 * A copy of this CpeInfo, made by BasicCpeInfo.getClone.
	 */
	public CpeInfo getClone() {
		return (CpeInfo) super.getClone();
	}
}
