package com.renrator.nms.ap.config;

import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;

/**
 * This class maintains the login info (username and password)
 * <br><br>
 */
public class ApGroupLoginInfo implements Serializable {

	private String username;
	private String password;
	private String guestUserName;
	private String guestPassword;
	private String groupName;
	private String chatString;
	/**
	 * Cleared by the manager's deleteApInfo; entries with false are skipped when the manager
	 * saves.
	 */
	private boolean writeToFile = true;
	private boolean preloadApGroup;
	private int meshId;

	private int context;


	private boolean logOff = false;


	/**
	 * No-argument constructor used for JavaBeans decoding; it leaves writeToFile true and
	 * preloadApGroup false, unlike the named constructors, which set both to true.
	 */
	public ApGroupLoginInfo() {
	}

	public ApGroupLoginInfo(String groupName) {
		this.groupName = groupName;
		this.writeToFile = true;
		this.preloadApGroup = true;
	}
	
	public ApGroupLoginInfo(String groupName, String username, String pwd) {
		this.groupName = groupName;
		this.writeToFile = true;
		this.preloadApGroup = true;
		saveUserName(username);
		saveClearTextPwd(pwd);
	}

	/**
	 * @return Returns the chatString.
	 */
	public String getChatString() {
		return chatString;
	}
	/**
	 * @param chatString The chatString to set.
	 */
	public void setChatString(String chatString) {
		this.chatString = chatString;
	}

	/**
	 * @return Returns the context.
	 */
	public int getContext() {
		return context;
	}
	/**
	 * @param context The context to set.
	 */
	public void setContext(int context) {
		this.context = context;
	}

	public String retrieveUserName() {
		String userName = null;
		try {
			// getUsername holds the encrypted form, so this decrypts it; with a null stored value
			// the result falls through to the empty-string default below.
			userName = RenratorUtil.getConfigEncrypter().decrypt(getUsername());
		} catch (StringEncrypter.EncryptionException e) {
			ApLogManager.severe("AP userName decryption failed");
		}
		if (userName == null ){
			userName = "";
		}
		return userName;
	}

	public void saveUserName(String username) {
		try {
			// If encryption fails, the failure is only logged and the stored username is left
			// unchanged.
			setUsername(RenratorUtil.getConfigEncrypter().encrypt(username));	
		} catch (StringEncrypter.EncryptionException e) {
			ApLogManager.severe("AP userName encryption failed");
		}
	}
	
	public void saveClearTextPwd(String password) {
		try {
			setPassword(RenratorUtil.getConfigEncrypter().encrypt(password));	
		} catch (StringEncrypter.EncryptionException e) {
			ApLogManager.severe("AP login password encryption failed");
		}
	}

	public void saveClearTextGuestPwd(String password) {
		try {
			// Encrypts before storing, whereas saveGuestPassword stores its argument unchanged;
			// callers of saveGuestPassword must therefore pass an already encrypted value.
			// saveGuestUserName stores plain text.
			saveGuestPassword(RenratorUtil.getConfigEncrypter().encrypt(password));	
		} catch (StringEncrypter.EncryptionException e) {
			ApLogManager.severe("AP login password encryption failed");
		}
	}

	public String retrieveClearTextPwd() {
		String clearTextPwd = null;
		try {
			clearTextPwd = RenratorUtil.getConfigEncrypter().decrypt(getPassword());
		} catch (StringEncrypter.EncryptionException e) {
			ApLogManager.severe("AP login password decryption failed");
		}
		if (clearTextPwd == null) {
			clearTextPwd = "";
		}
		return clearTextPwd;
	}
	
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public boolean isWriteToFile() {
		return writeToFile;
	}
	public void setWriteToFile(boolean writeToFile) {
		this.writeToFile = writeToFile;
	}
	
	public String retrieveGuestUserName() {
		return this.guestUserName;
	}
	public void saveGuestUserName(String guestUserName) {
		this.guestUserName = guestUserName;
	}
	/**
	 * Returns the stored guest password without decrypting it.
	 */
	public String retrieveGuestPassword() {
		return this.guestPassword;
	}
	
	public String retrieveClearTextGuestPwd(){
		String clearTextPwd = null;
		try {
			clearTextPwd = RenratorUtil.getConfigEncrypter().decrypt(this.guestPassword);
		} catch (StringEncrypter.EncryptionException e) {
			ApLogManager.severe("AP guest login password decryption failed");
		}
		if (clearTextPwd == null) {
			clearTextPwd = "";
		}
		return clearTextPwd;		
	}
	
	public void saveGuestPassword(String guestPassword) {
		this.guestPassword = guestPassword;
	}

	public boolean isPreloadApGroup() {
		return preloadApGroup;
	}

	public void setPreloadApGroup(boolean preloadApGroup) {
		this.preloadApGroup = preloadApGroup;
	}

	public int getMeshId() {
		return meshId;
	}

	public void setMeshId(int meshId) {
		this.meshId = meshId;
	}
	
	/**
	 * Builds "user:password:guestUser:guestPassword:" with a trailing colon. The first two fields
	 * are decrypted; the guest fields are used as stored. A null guest field is appended as
	 * "null", so user "a" with password "b" and no guest set gives "a:b:null:null:".
	 */
	public String getApGroupConfigString() {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(retrieveUserName());
		buffer.append(":");
		buffer.append(retrieveClearTextPwd());
		buffer.append(":");

		buffer.append(retrieveGuestUserName());
		buffer.append(":");
		buffer.append(retrieveGuestPassword());
		buffer.append(":");
		
		return buffer.toString();
	}
}
