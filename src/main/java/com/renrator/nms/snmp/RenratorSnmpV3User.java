package com.renrator.nms.snmp;

/**
 * One SNMPv3 USM user as stored in the user file by RenratorSnmpAgentV3User (an XMLEncoder bean).
 * Passwords are kept encrypted with the config encrypter. Protocols: auth 20 none, 21 MD5, 22 SHA;
 * priv 51 none, 49 DES, 50 AES. Security level 0 noAuthNoPriv, 1 authNoPriv, 3 authPriv.
 */
public class RenratorSnmpV3User {
	private String userName;
	private int authProtocol;
	private int privProtocol;
	private String authPwd;
	private String privPwd;
	private int securityLevel;
	private String contextName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getAuthProtocol() {
		return authProtocol;
	}

	public void setAuthProtocol(int authProtocol) {
		this.authProtocol = authProtocol;
	}

	public int getPrivProtocol() {
		return privProtocol;
	}

	public void setPrivProtocol(int privProtocol) {
		this.privProtocol = privProtocol;
	}

	public String getAuthPwd() {
		return authPwd;
	}

	public void setAuthPwd(String authPwd) {
		this.authPwd = authPwd;
	}

	public String getPrivPwd() {
		return privPwd;
	}

	public void setPrivPwd(String privPwd) {
		this.privPwd = privPwd;
	}

	public int getSecurityLevel() {
		return securityLevel;
	}

	public void setSecurityLevel(int securityLevel) {
		this.securityLevel = securityLevel;
	}

	public String getContextName() {
		return contextName;
	}

	public void setContextName(String contextName) {
		this.contextName = contextName;
	}
}
