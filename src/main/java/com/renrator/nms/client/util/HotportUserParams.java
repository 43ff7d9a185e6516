/*
 * Carries one account row for node password management: a type code, a name, new and old
 * passwords, a status byte and a flag marking the row as edited. toString labels the row from its
 * type code, and compareTo sorts rows by that text.
 */
package com.renrator.nms.client.util;

public class HotportUserParams implements Comparable<HotportUserParams>
{
	public static String ROOTUSER ="root";
	public static String SUPPORTUSER ="kepolo";
	public static String CLIUSER ="cli";
	
	public static final byte FT_NODE_PWD_MGR_ACC_ROOT	= 0x01;
	public static final byte FT_NODE_PWD_MGR_ACC_SUPPORT	= 0x02;
	public static final byte FT_NODE_PWD_MGR_ACC_CLI = 0x03;

	/**
	 * This is meant to be one of the three FT_NODE_PWD_MGR_ACC codes; any other value gives an
	 * empty label in toString.
	 */
	private byte userType;
	/**
	 * There is no setter, so the name is fixed at construction.
	 */
	private String userName;
	private String oldPassword;
	private String password;
	private byte userStatus;
	//For indicating whether the password status is modified in row or not.
	private boolean modifiedStatus;
	
	
	/**
	 * The new password comes before the old one here, unlike the order of the field declarations.
	 */
	public HotportUserParams(byte userType,String userName,String password,String oldPassword,byte userStatus,boolean modifiedStatus) 
	{
		this.userType = userType ; 
		this.userName = userName;
		this.password = password;
		this.oldPassword =oldPassword;
		this.userStatus =userStatus;
		this.modifiedStatus = modifiedStatus;
	}
	
	public void setUserType(byte userType) 
	{
		this.userType = userType;
	}
	
	public void setPasssword(String password) 
	{
		this.password = password;
	}
	
	public void setUserStatus(byte userStatus) 
	{
		this.userStatus = userStatus;
	}

	public byte getUserType() 
	{
		return userType;
	}
	
	public String getUserName() 
	{
		return userName;
	}
	
	public String getPassword() 
	{
		return password;
	}
	
	public byte getUserStatus() 
	{
		return userStatus;
	}
	
	public String toString() 
	{
		// The three checks are independent. A code that matches none leaves the label empty, which
		// gives "[  ] name". For example, code 0x01 with name "admin" yields "[ root ] admin".
		String userTypeStr = "";
		if (userType == FT_NODE_PWD_MGR_ACC_ROOT)
		{
			userTypeStr = ROOTUSER;
		}
        if (userType == FT_NODE_PWD_MGR_ACC_SUPPORT)
		{
			userTypeStr = SUPPORTUSER;
		}
        if (userType == FT_NODE_PWD_MGR_ACC_CLI)
		{
			userTypeStr = CLIUSER;
		}
		return "[ " + userTypeStr + " ] " + userName;
	}


	@Override
	public int compareTo(HotportUserParams anotherItem)
	{
		// Rows sort by type label and then by name. "[  ]" comes before "[ cli ]", "[ kepolo ]"
		// and "[ root ]" because a space sorts before letters. Rows with the same type and name
		// compare equal whatever their passwords.
		return this.toString().compareTo(anotherItem.toString());
	}

	public boolean isModifiedStatus() {
		return modifiedStatus;
	}

	public void setModifiedStatus(boolean modifiedStatus) {
		this.modifiedStatus = modifiedStatus;
	}

	public String getOldPassword() {
		return oldPassword;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}
	

}
