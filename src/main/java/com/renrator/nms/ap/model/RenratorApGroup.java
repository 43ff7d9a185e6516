package com.renrator.nms.ap.model;

import java.io.Serializable;

public class RenratorApGroup implements Serializable {
	public static final int DENY = 0;
	public static final int READ_ONLY = 1;
	public static final int READ_WRITE = 2;
	/**
	 * Access levels; a new group starts as INVALID_STATE (4) until setAccess is called.
	 */
	public static final int INVALID_STATE = 4;
	
	private int access;
	private String groupName;
	
	private Object addElementLock = new String("addElementLock");
	
	public RenratorApGroup(String groupName) {
		setGroupName(groupName);
		setAccess(INVALID_STATE);
	}

	/**
	 * @return Returns the access.
	 */
	public int getAccess() {
		return access;
	}

	/**
	 * @param access The access to set.
	 */
	public void setAccess(int access) {
		this.access = access;
	}

	/**
	 * @return Returns the groupName.
	 */
	public String getGroupName() {
		return groupName;
	}

	/**
	 * @param groupName The groupName to set.
	 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

}
