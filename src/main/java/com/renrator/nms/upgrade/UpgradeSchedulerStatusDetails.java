/*
 * Static registry of upgrade progress keyed by schedule identity, holding a status record, a
 * realtime result cache, and a set of stopped node ids per identity. initialize must run before
 * update and updateExecutionStatus, since both skip identities with no entry. stopNodeUpgrade
 * fills the stop list that the job checks before committing each node. clearOtherStatusDetails
 * drops the cache and stop list, while clearAllUpgradeSchedulerStatus also removes the status
 * record.
 */
package com.renrator.nms.upgrade;

import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.util.TreeMap;
import java.util.TreeSet;

public class UpgradeSchedulerStatusDetails implements Serializable
{
	
	// Static status container will be added nodes upgrade status for each scheduled upgrade
	private static final TreeMap<String, UpgradeSchedulerStatusDTO> upgradeSchedulerStatus = new TreeMap<String, UpgradeSchedulerStatusDTO>();
	private static final TreeMap<String, UpgradeRealtimeResultsCache> upgradeRealtimeStatus = new TreeMap<String, UpgradeRealtimeResultsCache>();
	/**
	 * An identity's set is created on its first stopNodeUpgrade, so no entry means no node was
	 * stopped.
	 */
	private static final TreeMap<String, TreeSet<Integer>> upgradeStoppedNodes = new TreeMap<String, TreeSet<Integer>>();
	
	public static synchronized void initialize(String identityName, long timeOfSchedule, int taskCount) {
		// An existing entry is kept as is, so calling again with another fire time or task count
		// changes nothing.
		if(!getUpgradeSchedulerStatus().containsKey(identityName)) {
			UpgradeSchedulerStatusDTO schedulerStatusDTO= new UpgradeSchedulerStatusDTO(identityName, timeOfSchedule, taskCount);
			schedulerStatusDTO.setExecutionStatus((short) 0);
			getUpgradeSchedulerStatus().put(identityName, schedulerStatusDTO);
			
			UpgradeRealtimeResultsCache upgradeRealtimeStatusDTO= new UpgradeRealtimeResultsCache(identityName);
			getUpgradeRealtimeStatus().put(identityName, upgradeRealtimeStatusDTO);
		}
	}
	
		
	public static synchronized void update(String identityName, int nodeUniqueId, UpgradeResult result)
	{
		try {
			// One clone goes into both containers. The caller's error message is cleared only
			// after that, so the stored copy keeps it.
			UpgradeResult resultCopy= (UpgradeResult) result.clone();
			
			if(getUpgradeSchedulerStatus().containsKey(identityName))
				getUpgradeSchedulerStatus().get(identityName).addLatestUpgradeStatus(nodeUniqueId, resultCopy);
			
			if(getUpgradeRealtimeStatus().containsKey(identityName))
				getUpgradeRealtimeStatus().get(identityName).addResult(nodeUniqueId, resultCopy);
			
			result.setErrorMsg("");
		} catch (Exception e) {
			NmsLogManager.getLogger().severe(e);
		}
		
	}
	
	public static synchronized void updateExecutionStatus(String identityName, byte status)
	{
		try
		{
			if(getUpgradeSchedulerStatus().containsKey(identityName))
				getUpgradeSchedulerStatus().get(identityName).setExecutionStatus(status);
		} catch (Exception e) {
			NmsLogManager.getLogger().severe(e);
		}		
	}
	
	public static synchronized int getTaskCount(String identityName) {
		if(getUpgradeSchedulerStatus().containsKey(identityName))
			return getUpgradeSchedulerStatus().get(identityName).getTaskCount();
		else
			return 0;
	}
	
	/**
	 * Returns the live map without taking the class lock; the synchronized methods here use it
	 * while holding that lock.
	 */
	public static TreeMap<String, UpgradeSchedulerStatusDTO> getUpgradeSchedulerStatus() {
		return upgradeSchedulerStatus;
	}

	/**
	 * Unlike initialize, this overwrites any existing record; the job uses it to restore the
	 * record saved in job data.
	 */
	public static synchronized void replaceUpgradeSchedulerStatus(String identityName, UpgradeSchedulerStatusDTO statusDTO) {
		upgradeSchedulerStatus.put(identityName, statusDTO);
	}
	
	public static TreeMap<String, UpgradeRealtimeResultsCache> getUpgradeRealtimeStatus() {
		return upgradeRealtimeStatus;
	}
	
	public static synchronized void stopNodeUpgrade(String identityName, int nodeUniqueId) {
		if(!upgradeStoppedNodes.containsKey(identityName))
			upgradeStoppedNodes.put(identityName, new TreeSet<Integer>());

		upgradeStoppedNodes.get(identityName).add(nodeUniqueId);

		// The stopped node is recorded at once with progress 0 and error code 183. The nested call
		// to the synchronized update is allowed because the thread already holds the class lock.
		UpgradeResult result = new UpgradeResult();
		result.setNodeUniqueId(nodeUniqueId);
		result.setProgress((byte) 0);
		result.setErrorCode(183);

		UpgradeSchedulerStatusDetails.update(identityName, nodeUniqueId, result);
	}
	
	public static synchronized boolean isNodeInStopList(String identityName, int nodeUniqueId) {
		if(upgradeStoppedNodes.containsKey(identityName) && upgradeStoppedNodes.get(identityName).contains(nodeUniqueId))
			return true;
		else
			return false;
	}
	
	public static synchronized void clearAllUpgradeSchedulerStatus(String identityName)
	{
		try
		{
			getUpgradeSchedulerStatus().remove(identityName);
			// Together with the removal above, this drops the identity from all three containers.
			clearOtherStatusDetails(identityName);
		} catch (Exception e) {
			NmsLogManager.getLogger().severe(e);
		}
	}
	
	public static synchronized void clearOtherStatusDetails(String identityName)
	{
		try
		{
			getUpgradeRealtimeStatus().remove(identityName);
			upgradeStoppedNodes.remove(identityName);
		} catch (Exception e) {
			NmsLogManager.getLogger().severe(e);
		}
	}
	
}
