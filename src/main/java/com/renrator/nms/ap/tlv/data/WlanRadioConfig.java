package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApTlvConstants;

import java.io.Serializable;

/**
 * Holds one radio's values. Change bits in chgStatus: 1 IP, 2 port, 4 periodicity, 8 cfop, 16 dap,
 * 32 rapd.
 */
public class WlanRadioConfig implements Cloneable, Serializable,
		ApTlvConstants {

	/*
	 * Nmap server IP address
	 */
	private int nmapServerIpAddr;

	/*
	 * Nmap server port
	 */
	private short nmapServerPort;

	/*
	 * Nmap service periodicity
	 */
	private int nmapPeriodicity;

	/*
	 * The configure value for CFOP feature setting
	 */
	private int cfopSetting;

	/*
	 * The configuration value for DAP feature changing
	 */
	private byte dapSetting;
	
	/*
	 * The configuration value for RAPD feature changing
	 */
	private byte rapdSetting;

	private int chgStatus;

	/**
	 * @return Returns the cfopSetting.
	 */
	public int getCfopSetting() {
		return cfopSetting;
	}

	/**
	 * @param cfopSetting
	 *            The cfopSetting to set.
	 */
	public void setCfopSetting(int cfopSetting, boolean load) {
		// A bit is raised only when the value actually differs, so setting the same value leaves
		// chgStatus unchanged.
		if (this.cfopSetting != cfopSetting) {
			this.cfopSetting = cfopSetting;
			// load=true is used for values read from the device or database, which are already in
			// sync and must not raise a flag.
			if (!load) {
				this.chgStatus |= 8;
			}
		}
	}

	/**
	 * Edits from the user go through here and always mark the change when the value differs.
	 */
	public void setCfopSetting(int cfopSetting) {
		setCfopSetting(cfopSetting, false);
	}
	/**
	 * @return Returns the dapSetting.
	 */
	public byte getDapSetting() {
		return dapSetting;
	}

	/**
	 * @param dapSetting
	 *            The dapSetting to set.
	 */
	public void setDapSetting(byte dapSetting, boolean load) {
		if (this.dapSetting != dapSetting) {
			this.dapSetting = dapSetting;
			if (!load) {
				this.chgStatus |= 16;
			}
		}
	}

	public void setDapSetting(byte dapSetting) {
		setDapSetting(dapSetting, false);
	}

	/**
	 * @return Returns the rapdSetting.
	 */
	public byte getRapdSetting() {
		return rapdSetting;
	}

	/**
	 * @param rapdSetting
	 *            The rapdSetting to set.
	 */
	public void setRapdSetting(byte rapdSetting, boolean load) {
		if (this.rapdSetting != rapdSetting) {
			this.rapdSetting = rapdSetting;
			if (!load) {
				this.chgStatus |= 32;
			}
		}
	}

	public void setRapdSetting(byte rapdSetting) {
		setRapdSetting(rapdSetting, false);
	}
	/**
	 * @return Returns the nmapServerIpAddr.
	 */
	public int getNmapServerIpAddr() {
		return nmapServerIpAddr;
	}

	/**
	 * @param nmapServerIpAddr
	 *            The nmapServerIpAddr to set.
	 */
	public void setNmapServerIpAddr(int nmapServerIpAddr, boolean load) {
		if (this.nmapServerIpAddr != nmapServerIpAddr) {
			this.nmapServerIpAddr = nmapServerIpAddr;
			if (!load) {
				this.chgStatus |= 1;
			}
		}
	}

	public void setNmapServerIpAddr(int nmapServerIpAddr) {
		setNmapServerIpAddr(nmapServerIpAddr, false);
	}

	/**
	 * @return Returns the nmapServerPort.
	 */
	public short getNmapServerPort() {
		return nmapServerPort;
	}

	/**
	 * @param nmapServerPort
	 *            The nmapServerPort to set.
	 */
	public void setNmapServerPort(short nmapServerPort, boolean load) {
		if (this.nmapServerPort != nmapServerPort) {
			this.nmapServerPort = nmapServerPort;
			if (!load) {
				this.chgStatus |= 2;
			}
		}
	}

	public void setNmapServerPort(short nmapServerPort) {
		setNmapServerPort(nmapServerPort, false);
	}

	/**
	 * @return Returns the nmapPeriodicity.
	 */
	public int getNmapPeriodicity() {
		return nmapPeriodicity;
	}

	/**
	 * @param nmapPeriodicity
	 *            The nmapPeriodicity to set.
	 */
	public void setNmapPeriodicity(int nmapPeriodicity, boolean load) {
		if (this.nmapPeriodicity != nmapPeriodicity) {
			this.nmapPeriodicity = nmapPeriodicity;
			if (!load) {
				this.chgStatus |= 4;
			}
		}
	}

	public void setNmapPeriodicity(int nmapPeriodicity) {
		setNmapPeriodicity(nmapPeriodicity, false);
	}

	public int getChgStatus() {
		return chgStatus;
	}

	/**
	 * This is the only way bits get cleared. The setters only ever add bits.
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}
}
