/*
 * Describes one named upgrade or activation schedule: its group, trigger time and the upgrade
 * requests split into mesh, AP and FMC node lists, with flags for the requested operation and
 * deferred activation. FtNmsSchedulerCollection builds these from stored jobs and fills the lists
 * through the getters, which hand out the live lists so additions land in place.
 */
package com.renrator.nms.upgrade;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class FtNmsUpgradeScheduler implements Serializable{

	private String schedulerGroup;
	private String name;
	private String description;
	/**
	 * Filled from the job's trigger time when loaded from the scheduler; 0 until set.
	 */
	private long scheduleTime;
	private ArrayList<UpgradeRequest> meshNodeList;
	private ArrayList<UpgradeRequest> apNodeList;
	private ArrayList<UpgradeRequest> fmcNodeList;
	private boolean activateLater;
	/**
	 * Not set in the constructor, so it starts at 0, the value of SCHEDULE_TYPE_UPGRADE.
	 */
	private byte schedulerType;
	private byte operationFlag;
	/**
	 * Transient, so it is not serialized; after deserialization it is null, since this class's
	 * constructor does not run then.
	 */
	private transient HashMap<String,File> imageFileMap;
	
	public static final byte SCHEDULE_TYPE_UPGRADE = 0;
	public static final byte SCHEDULE_TYPE_ACTIVATE = 1;
	
	public static final byte ADD_OPERATION = 0;
	public static final byte EDIT_OPERATION = 1;
	public static final byte REMOVE_OPERATION = 2;
	public static final byte STOP_OPERATION = 3;
	
	public FtNmsUpgradeScheduler(String schedulerGrp) {
		this.schedulerGroup = schedulerGrp;
		this.name = "";
		this.description = "";
		this.scheduleTime = 0;
		this.meshNodeList = new ArrayList<UpgradeRequest>();
		this.apNodeList = new ArrayList<UpgradeRequest>();
		this.fmcNodeList = new ArrayList<UpgradeRequest>();
		this.imageFileMap = new HashMap<String, File>();
		this.activateLater = false;
		// -1 matches none of the ADD, EDIT, REMOVE or STOP values, so no operation is set until
		// setOperationFlag is called.
		this.operationFlag = -1;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getScheduleTime() {
		return scheduleTime;
	}

	public void setScheduleTime(long scheduleTime) {
		this.scheduleTime = scheduleTime;
	}

	public ArrayList<UpgradeRequest> getMeshNodeList() {
		return meshNodeList;
	}

	public void setMeshNodeList(ArrayList<UpgradeRequest> meshNodeList) {
		this.meshNodeList = meshNodeList;
	}

	public ArrayList<UpgradeRequest> getApNodeList() {
		return apNodeList;
	}

	public void setApNodeList(ArrayList<UpgradeRequest> apNodeList) {
		this.apNodeList = apNodeList;
	}

	public ArrayList<UpgradeRequest> getFmcNodeList() {
		return fmcNodeList;
	}

	public void setFmcNodeList(ArrayList<UpgradeRequest> fmcNodeList) {
		this.fmcNodeList = fmcNodeList;
	}
	
	public boolean isActivateLater() {
		return activateLater;
	}

	public void setActivateLater(boolean activateLater) {
		this.activateLater = activateLater;
	}
	
	public String toString() {
		// Returns the name, which is "" for a scheduler whose name was never set.
		return getName();
	}
	
	public byte getSchedulerType() {
		return schedulerType;
	}
	
	public void setSchedulerType(byte schedulerType) {
		this.schedulerType = schedulerType;
	}
	
	public byte getOperationFlag() {
		return operationFlag;
	}
	
	public void setOperationFlag(byte operationFlag) {
		this.operationFlag = operationFlag;
	}
	
	public HashMap<String,File> getImageFileMap() {
		return imageFileMap;
	}
	
	public void setImageFileMap(HashMap<String,File> imageFileMap) {
		this.imageFileMap = imageFileMap;
	}

	public String getSchedulerGroup() {
		return schedulerGroup;
	}

	public void setSchedulerGroup(String schedulerGrp) {
		this.schedulerGroup = schedulerGrp;
	}
	
}
