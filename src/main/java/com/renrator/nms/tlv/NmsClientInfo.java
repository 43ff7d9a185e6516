/*
 * Serializable record of one client session: an id, an opaque acl object, user and host names,
 * session start and last-activity times, and three string lists.
 */
package com.renrator.nms.tlv;

import java.io.Serializable;
import java.util.ArrayList;

public class NmsClientInfo implements Serializable, Cloneable {
	private String clientId; 
	
	private Object acl = null;
	
	private String userName = "";
	
	private String hostName = "";
	
	/**
	 * Both times stay 0 until set; their units come from the caller.
	 */
	private long sessionStartTime = 0;
	
	private long lastActivityTime = 0;

	/**
	 * The three lists start empty; getters return the live list so callers change it in place, and
	 * setters store the given reference.
	 */
	private ArrayList<String>meshList = new ArrayList<String>();
	
	private ArrayList<String>apGroupList = new ArrayList<String>();
	
	private ArrayList<String>ctrlList = new ArrayList<String>();
	
	public NmsClientInfo() {
		
	}
	
	public NmsClientInfo(String clientId, String userName, 
			String hostName, Object acl) {
		// Chaining to the empty constructor leaves the lists empty and the times at 0 before the
		// four values are assigned.
		this();
		this.clientId = clientId;
		this.acl = acl;
		this.userName = userName;
		this.hostName = hostName;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public Object getAcl() {
		return acl;
	}

	public void setAcl(Object acl) {
		this.acl = acl;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public long getLastActivityTime() {
		return lastActivityTime;
	}

	public void setLastActivityTime(long lastActivityTime) {
		this.lastActivityTime = lastActivityTime;
	}

	public ArrayList<String> getMeshList() {
		return meshList;
	}

	public void setMeshList(ArrayList<String> meshList) {
		this.meshList = meshList;
	}

	public ArrayList<String> getApGroupList() {
		return apGroupList;
	}

	public void setApGroupList(ArrayList<String> apGroupList) {
		this.apGroupList = apGroupList;
	}

	public ArrayList<String> getCtrlList() {
		return ctrlList;
	}

	public void setCtrlList(ArrayList<String> ctrlList) {
		this.ctrlList = ctrlList;
	}

	public long getSessionStartTime() {
		return sessionStartTime;
	}

	public void setSessionStartTime(long sessionStartTime) {
		this.sessionStartTime = sessionStartTime;
	}
}
