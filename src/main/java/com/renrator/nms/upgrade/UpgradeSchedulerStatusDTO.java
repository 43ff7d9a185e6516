/*
 * Serializable record of one scheduled upgrade, held in the static status map and in the job's
 * data. It carries the identity, the scheduled fire time in milliseconds, an execution status
 * code, the task count, and the latest result per node.
 */
package com.renrator.nms.upgrade;

import java.io.Serializable;
import java.util.TreeMap;

public class UpgradeSchedulerStatusDTO implements Serializable
{
	private static final long serialVersionUID = 1L;
	String identityName;
	long timeOfSchedule;
	short executionStatus;
	/**
	 * The TreeMap orders results by node id, and a newer result for a node replaces the older one.
	 */
	TreeMap<Integer, UpgradeResult> latestUpgradeStatus= new TreeMap<Integer, UpgradeResult>();
	int taskCount;
	
	/**
	 * executionStatus starts at 0 until set.
	 */
	public UpgradeSchedulerStatusDTO(String identityName, long timeOfSchedule, int taskCount) {
		this.identityName= identityName;
		this.timeOfSchedule= timeOfSchedule;
		this.taskCount= taskCount;
	}
	
	public short getExecutionStatus() {
		return executionStatus;
	}

	public void setExecutionStatus(short executionStatus) {
		this.executionStatus = executionStatus;
	}

	public String getIdentityName() {
		return identityName;
	}
	
	public void setIdentityName(String identityName) {
		this.identityName = identityName;
	}
	
	/**
	 * Returns the live map rather than a copy, so changes by callers alter this record.
	 */
	public TreeMap<Integer, UpgradeResult> getLatestUpgradeStatus() {
		return latestUpgradeStatus;
	}
	
	public void addLatestUpgradeStatus(Integer nodeUniqueId, UpgradeResult upgradeResult) {
		this.latestUpgradeStatus.put(nodeUniqueId, upgradeResult);
	}

	public long getTimeOfSchedule() {
		return timeOfSchedule;
	}

	public void setTimeOfSchedule(long timeOfSchedule) {
		this.timeOfSchedule = timeOfSchedule;
	}

	public int getTaskCount() {
		return taskCount;
	}
	
}
