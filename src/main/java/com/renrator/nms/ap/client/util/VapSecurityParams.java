/*
 * Holds one set of security settings as a plain mutable bean with a getter and setter per value
 * and no checks on what is stored. Values come either from the full constructor or one setter at a
 * time after the empty constructor.
 */
package com.renrator.nms.ap.client.util;

public class VapSecurityParams
{
	/**
	 * Numeric fields start at -1 and strings at the empty string until a setter or the full
	 * constructor assigns them.
	 */
	private byte keyInputType = -1;
	private byte authType = -1;
	private byte cipher = -1;
	private String passphrase = "";
	private byte encryptionState = -1;
	private byte defaultKey = -1;
	private String encrypKey1 = "";
	private String encrypKey2 = "";
	private String encrypKey3 = "";
	private String encrypKey4 = "";
	private int groupKeyInterval = -1;
	/**
	 * The RADIUS address is held as a single int, not as text.
	 */
	private int radiusIp = -1;
	private int radiusPort = -1;
	private int radiusAcctPort = -1;
	private String radiusKey = "";

	public VapSecurityParams()
	{
	}

	/**
	 * Parameter order differs from field order, starting with encryptionState, keyInputType,
	 * cipher, authType and defaultKey, so callers must follow this signature. Each setter only
	 * assigns, so the order of the calls below does not matter, and a null argument replaces the
	 * empty-string default.
	 */
	public VapSecurityParams(byte encryptionState, byte keyInputType, byte cipher, byte authType, byte defaultKey,
			String passphrase, String encrypKey1, String encrypKey2, String encrypKey3, String encrypKey4,
			int groupKeyInterval, int radiusIp, int radiusPort, int radiusAcctPort, String radiusKey)
	{
		setAuthType(authType);
		setCipher(cipher);
		setDefaultKey(defaultKey);
		setEncrypKey1(encrypKey1);
		setEncrypKey2(encrypKey2);
		setEncrypKey3(encrypKey3);
		setEncrypKey4(encrypKey4);
		setEncryptionState(encryptionState);
		setGroupKeyInterval(groupKeyInterval);
		setKeyInputType(keyInputType);
		setPassphrase(passphrase);
		setRadiusIp(radiusIp);
		setRadiusPort(radiusPort);
		setRadisKey(radiusKey);
		setRadiusAcctPort(radiusAcctPort);
	}

	public byte getKeyInputType()
	{
		return keyInputType;
	}

	public void setKeyInputType(byte keyInputType)
	{
		this.keyInputType = keyInputType;
	}

	public byte getAuthType()
	{
		return authType;
	}

	public void setAuthType(byte authType)
	{
		this.authType = authType;
	}

	public byte getCipher()
	{
		return cipher;
	}

	public void setCipher(byte cipher)
	{
		this.cipher = cipher;
	}

	public String getPassphrase()
	{
		return passphrase;
	}

	public void setPassphrase(String passphrase)
	{
		this.passphrase = passphrase;
	}

	public byte getEncryptionState()
	{
		return encryptionState;
	}

	public void setEncryptionState(byte encryptionState)
	{
		this.encryptionState = encryptionState;
	}

	public byte getDefaultKey()
	{
		return defaultKey;
	}

	public void setDefaultKey(byte defaultKey)
	{
		this.defaultKey = defaultKey;
	}

	public String getEncrypKey1()
	{
		return encrypKey1;
	}

	public void setEncrypKey1(String encrypKey1)
	{
		this.encrypKey1 = encrypKey1;
	}

	public String getEncrypKey2()
	{
		return encrypKey2;
	}

	public void setEncrypKey2(String encrypKey2)
	{
		this.encrypKey2 = encrypKey2;
	}

	public String getEncrypKey3()
	{
		return encrypKey3;
	}

	public void setEncrypKey3(String encrypKey3)
	{
		this.encrypKey3 = encrypKey3;
	}

	public String getEncrypKey4()
	{
		return encrypKey4;
	}

	public void setEncrypKey4(String encrypKey4)
	{
		this.encrypKey4 = encrypKey4;
	}

	public int getGroupKeyInterval()
	{
		return groupKeyInterval;
	}

	public void setGroupKeyInterval(int groupKeyInterval)
	{
		this.groupKeyInterval = groupKeyInterval;
	}

	public int getRadiusIp()
	{
		return radiusIp;
	}

	public void setRadiusIp(int radiusIp)
	{
		this.radiusIp = radiusIp;
	}

	public int getRadiusPort()
	{
		return radiusPort;
	}

	public void setRadiusPort(int radiusPort)
	{
		this.radiusPort = radiusPort;
	}

	/**
	 * Reads and writes the radiusKey field under this spelling, which the constructor also uses.
	 */
	public String getRadisKey()
	{
		return radiusKey;
	}

	public void setRadisKey(String radiusKey)
	{
		this.radiusKey = radiusKey;
	}

	public int getRadiusAcctPort()
	{
		return radiusAcctPort;
	}

	public void setRadiusAcctPort(int radiusAcctPort)
	{
		this.radiusAcctPort = radiusAcctPort;
	}
}
