package com.renrator.nms.users;

import com.renrator.nms.crypt.Password;
import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("serial")
public class NmsUser implements Serializable {

	private String userName; // User name
	private String hashedPassword; // Password

	private HashMap<String, String> aclConfig = null;
	private HashMap<String, String> apAclConfig = null;

	private boolean lockoutStatus = false;
	private long lockoutTime;
	private long lockoutPeriod;

	/**
	 * Construct a new User instance.
	 */
	public NmsUser() {
		setAclConfig(new HashMap<String, String>());
		setApAclConfig(new HashMap<String, String>());
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @return the plain-text userName
	 */
	public String retreiveUserName() {
		String userNameText = null;
		try {
			userNameText = RenratorUtil.getConfigEncrypter().decrypt(this.userName);
		} catch (StringEncrypter.EncryptionException ex) {
			NmsLogManager.getLogger().severe("Username decryption failed");
		}
		return userNameText;
	}
	
	/**
	 * @param userName
	 *            the userName to set
	 */
	public void saveUserName(String userName) {
		try {
			this.userName = RenratorUtil.getConfigEncrypter().encrypt(userName);
		} catch (StringEncrypter.EncryptionException ex) {
			NmsLogManager.getLogger().severe("Username encryption failed");
		}
	}

	/**
	 * @return the plain-text hashedPassword
	 */
	public String retreiveHashedPassword() {
		String passwordText = null;
		try {
			passwordText = RenratorUtil.getConfigEncrypter().decrypt(this.hashedPassword);
		} catch (StringEncrypter.EncryptionException ex) {
			NmsLogManager.getLogger().severe("User password decryption failed");
		}
		return passwordText;
	}
	
	/**
	 * @param password
	 *            the password to set
	 */
	public void saveHashedPassword(String password) {
		try {
			this.hashedPassword = RenratorUtil.getConfigEncrypter().encrypt(password);
		} catch (StringEncrypter.EncryptionException ex) {
			NmsLogManager.getLogger().severe("User password encryption failed");
		}
	}	

	/**
	 * @return the hashedPassword
	 */
	public String getHashedPassword() {
		return hashedPassword;
	}

	/**
	 * @param hashedPassword
	 *            the password to set
	 */
	public void setHashedPassword(String hashedPassword) {
		this.hashedPassword = hashedPassword;
	}

	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(String password) {
		// in-line Crypt encoding, with a salt of its own
		this.hashedPassword = Password.crypt(password, Password.newMd5CryptSalt());
		saveHashedPassword(hashedPassword);
	}

	public void loadAcls() {
	}

	/**
	 * @return the aclConfig
	 */
	public HashMap<String, String> getAclConfig() {
		return aclConfig;
	}

	/**
	 * @param aclConfig
	 *            the aclConfig to set
	 */
	public void setAclConfig(HashMap<String, String> aclConfig) {
		this.aclConfig = aclConfig;
	}

	/**
	 * @return the lockout status
	 */
	public boolean isLockoutStatus() {
		if (lockoutStatus) {
			long lockoutTimeDuration = System.currentTimeMillis() - lockoutTime;
			if (TimeUnit.SECONDS.convert(lockoutTimeDuration, TimeUnit.MILLISECONDS) > lockoutPeriod) {
				lockoutStatus = false;
			}
		}
		return lockoutStatus;
	}

	/**
	 * @param lockoutStatus
	 *            the lockout status to set
	 */
	public void setLockoutStatus(boolean lockoutStatus) {
		this.lockoutStatus = lockoutStatus;
	}

	/**
	 * @param lockoutTime
	 *            the lockout time to set
	 */
	public void setLockoutTime(long lockoutTime) {
		this.lockoutTime = lockoutTime;
	}

	/**
	 * 
	 * @return lockout time
	 */
	public long getLockoutTime() {
		return lockoutTime;
	}

	/**
	 * @param lockoutPeriod
	 *            the lockout period in seconds
	 */
	public void setLockoutPeriod(long lockoutPeriod) {
		this.lockoutPeriod = lockoutPeriod;
	}

	/**
	 * @return the apAclConfig
	 */
	public HashMap<String, String> getApAclConfig() {
		return apAclConfig;
	}

	/**
	 * @param apAclConfig
	 *            the apAclConfig to set
	 */
	public void setApAclConfig(HashMap<String, String> apAclConfig) {
		this.apAclConfig = apAclConfig;
	}
	
}
