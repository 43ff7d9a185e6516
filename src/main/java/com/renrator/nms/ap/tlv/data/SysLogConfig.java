/*
 * Plain holder for syslog settings (state, file, server, server port) plus a change status and an
 * add flag, read and written only through getters and setters with no validation.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApTlvConstants;

import java.io.Serializable;

public class SysLogConfig implements Cloneable, Serializable, ApTlvConstants {
	private int syslogState;
	private int syslogFile;
	private int syslogServer;
	private int syslogServerPort;
	private int chgStatus;
	/**
	 * Starts at -1 while every other field starts at 0, so an instance whose addFlag was never set
	 * can be told apart.
	 */
	private int addFlag = -1;

	public int getSyslogState() {
		return syslogState;
	}

	public void setSyslogState(int syslogState) {
		this.syslogState = syslogState;
	}

	public int getSyslogFile() {
		return syslogFile;
	}

	public void setSyslogFile(int syslogFile) {
		this.syslogFile = syslogFile;
	}	
	
	public int getSyslogServer() {
		return syslogServer;
	}

	public void setSyslogServer(int syslogServer) {
		this.syslogServer = syslogServer;
	}
	
	public int getSyslogServerPort() {
		return syslogServerPort;
	}

	public void setSyslogServerPort(int syslogServerPort) {
		this.syslogServerPort = syslogServerPort;
	}
	
	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	public int getAddFlag() {
		return addFlag;
	}

	public void setAddFlag(int addFlag) {
		this.addFlag = addFlag;
	}
	
}
