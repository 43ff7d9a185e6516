/*
 * Pairs a group name with an access level.
 */
package com.renrator.nms.ap.model;

import java.io.Serializable;

public class RenratorApGroup implements Serializable
{
	public static final int DENY = 0;
	public static final int READ_ONLY = 1;
	public static final int READ_WRITE = 2;
	public static final int INVALID_STATE = 4;
	
	private int access;
	private String groupName;
	
	/**
	 * A new group starts at INVALID_STATE (4), outside the three access levels, until setAccess is
	 * called.
	 */
	public RenratorApGroup(String groupName) {
		setGroupName(groupName);
		setAccess(INVALID_STATE);
	}
	
	public int getAccess() {
		return access;
	}
	
	public void setAccess(final int access) {
		this.access = access;
	}
	
	public String getGroupName() {
		return groupName;
	}
	
	public void setGroupName(final String groupName) {
		this.groupName = groupName;
	}
}
