package com.renrator.nms.model;

import com.renrator.nms.util.RenratorIpAddress;

import java.io.Serializable;

/**
 * @file LoginInfo.java
 * @brief Stores login information for a session. This is used when valid credentials
 *        are entered by a user. These updates are used by client to keep track
 *        of user's login information such as ip address, username, 
 *        context etc. This is useful as this is a single point of contact between user
 *        and back-end. So, this information helps linking user to back-end.
 */
public class LoginInfo implements Serializable {
	
	/** Store chat string. */
	private String chatString;  
	
	/** Stores user name. */
	private String username; 
	
	/** Stores user password. */
	private String password;  	 
	
	/** Stores user ip address. */
	private int ipAddress;  
	
	/** Stores user context. */
	private int context;      
	
	/** Stores mesh id against current mrm. */
	private int meshId;
	
	private int forceMeshId;
	
	/** Stores user specified meshId*/
	private int userSpecifiedMeshId;
	
	private boolean preLoad = false; 
	
	/** 
	 * Specifies if user logging in is originating from a browser.  
	 * Used only during login; not stored as part of login info globally.
	 */
	private transient boolean bridgeInterface = false; 
	
	/**
	 * Specifies if a fake password is being used to get the meshes available at
	 * agent (due to the IP being shared by multiple firmware versions). Used only during login;
	 * not stored as part of login info globally.
	 */
	private transient boolean fakePasswordToGetMeshes = false; 
	
	/** Stores client specified id. */
	private transient long clientId;  
	
	/** Whether the user has logged off. */
	private boolean logOff = false;  
	
	/*Global variables that store different context name */
	public final static int UNKNOWN_CONTEXT   = 0x00;
	public final static int MRM_CONTEXT       = 0x01;
	public final static int NMS_NODE_CONTEXT  = 0x02;
	public final static int MRM_CONFIG_CONTEXT= 0x03;
	
	/** Default constructor. */
	public LoginInfo() {
		this(null, null, 0);
	}

	public LoginInfo(String name, String aPwd, int ip) {
		username = name;
		password = aPwd;
		ipAddress = ip;
	}

	public void setChatString(String chatString) {
		this.chatString = chatString;
	}

	public String getChatString() {
		return chatString;
	}

	public void setUsername(String name) {
		username = name;
	}

	public String getUsername() {
		return username;
	}

	public void setPassword(String aPwd) {
		password = aPwd;
	}

	public String getPassword() {
		return password;
	}

	public int getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(int ip) {
		ipAddress = ip;
	}    

	public int getContext() {
		return context;
	}

	public void setContext(int context) {
		this.context = context;
	}

	public int getMeshId() {
		return meshId;
	}

	public void setMeshId(int meshId) {
		this.meshId = meshId;
	}

	public boolean isBridgeInterface() {
		return bridgeInterface;
	}

	public void setBridgeInterface(boolean bridgeInterface) {
		this.bridgeInterface = bridgeInterface;
	}    
	
	@Override
	public String toString() {
		return "LoginInfo for " + RenratorIpAddress.getIpAddressString(ipAddress) + "Mesh Id : " + meshId  +  
				"UserSpecified Mesh Id : " + userSpecifiedMeshId;
	}

	public boolean isFakePasswordToGetMeshes() {
		return fakePasswordToGetMeshes;
	}

	public void setFakePasswordToGetMeshes(boolean fakePasswordToGetMeshes) {
		this.fakePasswordToGetMeshes = fakePasswordToGetMeshes;
	}  
        
	public boolean getFakePasswordToGetMeshes(){
	    return fakePasswordToGetMeshes;
	}

	public boolean isLogOff() {
		return logOff;
	}

	public void setLogOff(boolean logOff) {
		this.logOff = logOff;
	}

	public int getUserSpecifiedMeshId() {
		return userSpecifiedMeshId;
	}

	public void setUserSpecifiedMeshId(int userSpecifiedMeshId) {
		this.userSpecifiedMeshId = userSpecifiedMeshId;
	}

	public boolean isPreLoad() {
		return preLoad;
	}

	public void setPreLoad(boolean preLoad) {
		this.preLoad = preLoad;
	}

	public int getForceMeshId() {
		return forceMeshId;
	}

	public void setForceMeshId(int forceMeshId) {
		this.forceMeshId = forceMeshId;
	}      
	
	public long getClientId() {
		return clientId;
	}

	public void setClientId(long id) {
		this.clientId = id;
	}   
}
