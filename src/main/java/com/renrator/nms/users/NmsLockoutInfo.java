package com.renrator.nms.users;

import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

@SuppressWarnings("serial")
public class NmsLockoutInfo implements Serializable {

	private String userName;

	private int invalidAttempts;

	private ArrayList<Long> loginTimeStamp;

	private static long maxInvalidAttempts;

	public static void setMaxInvalidAttempts(long maxInvalidAttempts) {
		NmsLockoutInfo.maxInvalidAttempts = maxInvalidAttempts;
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
	 * @return the invalidAttempts
	 */
	public int getInvalidAttempts() {
		return invalidAttempts;
	}

	/**
	 * @param invalidAttempts
	 *            the invalidAttempts to set
	 */
	public void setInvalidAttempts(int invalidAttempts) {
		this.invalidAttempts = invalidAttempts;
	}

	/**
	 * @return loginTimeStamp
	 */
	public ArrayList<Long> getLoginTimeStamp() {
		return loginTimeStamp;
	}

	/**
	 * Records a failed login time, keeping at most maxInvalidAttempts entries.
	 */
	public void setLoginTimeStamp(Date date) {
		if (loginTimeStamp == null) {
			loginTimeStamp = new ArrayList<Long>();
		} else if (loginTimeStamp.size() >= maxInvalidAttempts) {
			do {
				loginTimeStamp.remove(0);
			} while (loginTimeStamp.size() != maxInvalidAttempts - 1);
		}
		loginTimeStamp.add(date.getTime());
	}

	/**
	 * @param loginTimeStamp
	 *            the loginTimeStamp to set
	 */
	public void setLoginTimeStamp(ArrayList<Long> loginTimeStamp) {
		this.loginTimeStamp = loginTimeStamp;
	}

}
