package com.renrator.nms.policymgr;

import java.io.Serializable;

/**
 * A RADIUS client (NAS) entry of the RADIUS database's nas table.
 */
public class NasConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private String nasName;
	private String shortName;
	private String type;
	private Integer port;
	private String secret;
	private String community;
	private String description;
	private Integer acctPort;

	public NasConfig() {
	}

	/**
	 * A NAS known by its IP address (used as both name and short name) and shared secret.
	 */
	public NasConfig(String nasName, String secret) {
		this.nasName = nasName;
		this.shortName = nasName;
		this.secret = secret;
	}

	public String getNasName() {
		return nasName;
	}

	public void setNasName(String nasName) {
		this.nasName = nasName;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getType() {
		return type;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setAcctPort(int acctPort) {
		this.acctPort = acctPort;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getCommunity() {
		return community;
	}

	public String getDescription() {
		return description;
	}
}
