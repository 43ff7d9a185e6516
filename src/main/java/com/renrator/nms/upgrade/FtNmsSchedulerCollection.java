/*
 * Keeps the in-memory registry of scheduled firmware upgrade and image activation jobs, keyed
 * first by group name and then by scheduler name. A lazily created single instance loads the
 * stored jobs of the two groups from UpgradeSchedulerUtils on first access. Add, update and delete
 * change this map and also the matching scheduled job, while stop asks
 * UpgradeSchedulerStatusDetails to halt each node listed in a scheduler. Most scheduling errors
 * are logged with Debug.error instead of being thrown, so callers see no failure from add, update
 * or stop.
 */
package com.renrator.nms.upgrade;

import com.renrator.nms.scheduler.ScheduleManager;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

public class FtNmsSchedulerCollection implements Serializable,Cloneable {
	
	/**
	 * The outer key is the group ("UpgradeGroup" or "ImageActivateGrp" in the loading code) and
	 * the inner key is the scheduler name; a later entry with the same name replaces the earlier
	 * one.
	 */
	private HashMap<String, HashMap<String, FtNmsUpgradeScheduler>> schedulerMap;
	private static FtNmsSchedulerCollection instance;
	
	private FtNmsSchedulerCollection() {
		schedulerMap = new HashMap<String, HashMap<String,FtNmsUpgradeScheduler>>();
	}
	
	/**
	 * The first call builds the instance and loads stored jobs; later calls return the same object
	 * without reloading.
	 */
	public static FtNmsSchedulerCollection getInstance() {
		if (instance == null) {
			instance = new FtNmsSchedulerCollection();
			instance.loadFtNmsUpgradeScheduler();
		}
		return instance;
	}
	
	public HashMap<String, HashMap<String, FtNmsUpgradeScheduler>> getUpgradeSchedulers() {
		// Returns the live map, so a caller's changes alter the shared registry.
		return schedulerMap;
	}

	public void addFtNmsUpgradeScheduler(FtNmsUpgradeScheduler ftNmsUpgradeScheduler) {
		// A group seen for the first time gets a new inner map, which is then stored under the
		// group name.
		HashMap<String, FtNmsUpgradeScheduler> hmap = schedulerMap.get(ftNmsUpgradeScheduler.getSchedulerGroup());
		if (hmap == null) {
			hmap = new HashMap<String, FtNmsUpgradeScheduler>();
		}
		hmap.put(ftNmsUpgradeScheduler.getName(), ftNmsUpgradeScheduler);
		schedulerMap.put(ftNmsUpgradeScheduler.getSchedulerGroup(), hmap);
		try {
			// Only the two known groups get a scheduled job; any other group is kept in the map
			// with no job. A scheduling exception is logged and the map entry stays.
			if(ftNmsUpgradeScheduler.getSchedulerGroup().equals("UpgradeGroup")) {
				UpgradeSchedulerUtils.scheduleUpgradeJob(ftNmsUpgradeScheduler);
			} else if(ftNmsUpgradeScheduler.getSchedulerGroup().equals("ImageActivateGrp")) {
				UpgradeSchedulerUtils.scheduleActivationJob(ftNmsUpgradeScheduler);
			}
		} catch(Exception exp) {
			Debug.error(exp);
		}
	}

	public void deleteFtNmsUpgradeScheduler(FtNmsUpgradeScheduler ftNmsUpgradeScheduler) throws NmsException {
		try {
			// The scheduled job is removed first; if it is running right now the method returns
			// and the map entry is kept. If removal throws, the error is logged and the entry is
			// still removed from the map below.
			ScheduleManager.JobOperStatus jobOperStatus = UpgradeSchedulerUtils.deleteScheduledJob(ftNmsUpgradeScheduler.getSchedulerGroup(), ftNmsUpgradeScheduler.getName());
			if(jobOperStatus == ScheduleManager.JobOperStatus.CURRENTLY_RUNNING) {
				return;
			}
		} 
		catch(Exception exp) {
			Debug.error(exp);
		}
		HashMap<String, FtNmsUpgradeScheduler> hmap = schedulerMap.get(ftNmsUpgradeScheduler.getSchedulerGroup());
		if (hmap != null && hmap.containsKey(ftNmsUpgradeScheduler.getName())) {
			hmap.remove(ftNmsUpgradeScheduler.getName());
		}
	}
	
	public void updateFtNmsUpgradeScheduler(FtNmsUpgradeScheduler ftNmsUpgradeScheduler) throws NmsException {
		HashMap<String, FtNmsUpgradeScheduler> hmap = schedulerMap.get(ftNmsUpgradeScheduler.getSchedulerGroup());
		// Only a scheduler already in the map is replaced; an unknown one is not added, yet its
		// job is still deleted and re-added below.
		if (hmap != null && hmap.containsKey(ftNmsUpgradeScheduler.getName())) {
			hmap.put(ftNmsUpgradeScheduler.getName(), ftNmsUpgradeScheduler);
			schedulerMap.put(ftNmsUpgradeScheduler.getSchedulerGroup(), hmap);
		}
		try {
			UpgradeSchedulerUtils.deleteAndAddScheduledJob(ftNmsUpgradeScheduler.getSchedulerGroup(), ftNmsUpgradeScheduler.getName(), ftNmsUpgradeScheduler);
		} catch(Exception exp) {
			Debug.error(exp);
		}
	}
	
	private void loadFtNmsUpgradeScheduler() {
		// An exception anywhere ends loading without a log; a group already put into schedulerMap
		// stays, and if the upgrade group fails the activation group is not loaded at all.
		try {
			String upgradeGroupName = "UpgradeGroup";
			// The result maps each scheduler name to its upgrade requests, keyed by node serial
			// number.
			HashMap<String, HashMap<Integer, UpgradeRequest>> groupSchedulerHashMap = UpgradeSchedulerUtils.getAllUpgradeSchedulerJobs(upgradeGroupName);
			HashMap<String, FtNmsUpgradeScheduler> hmap = schedulerMap.get(upgradeGroupName);
			if(hmap == null) {
				hmap = new HashMap<String, FtNmsUpgradeScheduler>();
			}
			for(String schedulerName : groupSchedulerHashMap.keySet()) {
				HashMap<Integer, UpgradeRequest> schedUpgReqHashMap = groupSchedulerHashMap.get(schedulerName);
				// The trigger time is applied only to schedulers created here, not to ones already
				// in the map.
				long scheduledTime = UpgradeSchedulerUtils.getTriggeredTimeOfJob(upgradeGroupName, schedulerName);
				FtNmsUpgradeScheduler ftNmsUpgradeScheduler = hmap.get(schedulerName);
				if(ftNmsUpgradeScheduler == null) {
					ftNmsUpgradeScheduler = new FtNmsUpgradeScheduler(upgradeGroupName);
					ftNmsUpgradeScheduler.setName(schedulerName);
					ftNmsUpgradeScheduler.setScheduleTime(scheduledTime);
				}
				Set<Integer> serialSet = schedUpgReqHashMap.keySet();
				for(Integer serial : serialSet) {
					UpgradeRequest upgradeRequest = schedUpgReqHashMap.get(serial);
					int productId = upgradeRequest.getNodeType();
					// Sort requests into mesh, AP and FMC lists by product id
					switch(productId) {
						case 1:
						case 2:
						case 6:
						case 8:
						case 11:
						case 12:
						case 14:
							ftNmsUpgradeScheduler.getMeshNodeList().add(upgradeRequest);
							break;
							
						case 3:
						case 7:
						case 10:
							ftNmsUpgradeScheduler.getApNodeList().add(upgradeRequest);
							break;
							
						case 13:
							ftNmsUpgradeScheduler.getFmcNodeList().add(upgradeRequest);
							break;
						// Product ids not listed above are dropped, so such nodes appear in none
						// of the scheduler's lists. Example: node type 7 goes to the AP list, 13
						// to the FMC list, 4 to none.
						default: 
							break;
					}
				}
				hmap.put(ftNmsUpgradeScheduler.getName(), ftNmsUpgradeScheduler);
			}
			schedulerMap.put(upgradeGroupName, hmap);
			upgradeGroupName = "ImageActivateGrp";
			groupSchedulerHashMap = UpgradeSchedulerUtils.getAllUpgradeSchedulerJobs(upgradeGroupName);
			hmap = schedulerMap.get(upgradeGroupName);
			if(hmap == null) {
				hmap = new HashMap<String, FtNmsUpgradeScheduler>();
			}
			for(String schedulerName : groupSchedulerHashMap.keySet()) {
				HashMap<Integer, UpgradeRequest> schedUpgReqHashMap = groupSchedulerHashMap.get(schedulerName);
				long scheduledTime = UpgradeSchedulerUtils.getTriggeredTimeOfJob(upgradeGroupName, schedulerName);
				FtNmsUpgradeScheduler ftNmsUpgradeScheduler = hmap.get(schedulerName);
				if(ftNmsUpgradeScheduler == null) {
					ftNmsUpgradeScheduler = new FtNmsUpgradeScheduler(upgradeGroupName);
					ftNmsUpgradeScheduler.setName(schedulerName);
					ftNmsUpgradeScheduler.setScheduleTime(scheduledTime);
				}
				Set<Integer> serialSet = schedUpgReqHashMap.keySet();
				for(Integer serial : serialSet) {
					UpgradeRequest upgradeRequest = schedUpgReqHashMap.get(serial);
					int productId = upgradeRequest.getNodeType();
					// Same product-id sorting into mesh, AP and FMC lists as for the upgrade group
					// above.
					switch(productId) {
					case 1:
					case 2:
					case 6:
					case 8:
					case 11:
					case 12:
					case 14:
						ftNmsUpgradeScheduler.getMeshNodeList().add(upgradeRequest);
						break;
						
					case 3:
					case 7:
					case 10:
						ftNmsUpgradeScheduler.getApNodeList().add(upgradeRequest);
						break;
						
					case 13:
						ftNmsUpgradeScheduler.getFmcNodeList().add(upgradeRequest);
						break;
					default: 
						break;
					}
				}
				hmap.put(ftNmsUpgradeScheduler.getName(), ftNmsUpgradeScheduler);
			}
			schedulerMap.put(upgradeGroupName, hmap);
		} catch(Exception exp) {
		}
	}

	public void stopFtNmsUpgradeScheduler(FtNmsUpgradeScheduler ftNmsUpgradeScheduler) throws NmsException {
		// One try wraps all three loops, so an exception for one node is logged and the remaining
		// nodes are not stopped; the map and the scheduled job are left unchanged.
		try {
			for(UpgradeRequest upgradeRequest : ftNmsUpgradeScheduler.getMeshNodeList()) {
				UpgradeSchedulerStatusDetails.stopNodeUpgrade(ftNmsUpgradeScheduler.getName(), upgradeRequest.getNodeUniqueId());
			}
			for(UpgradeRequest upgradeRequest : ftNmsUpgradeScheduler.getApNodeList()) {
				UpgradeSchedulerStatusDetails.stopNodeUpgrade(ftNmsUpgradeScheduler.getName(), upgradeRequest.getNodeUniqueId());
			}
			for(UpgradeRequest upgradeRequest : ftNmsUpgradeScheduler.getFmcNodeList()) {
				UpgradeSchedulerStatusDetails.stopNodeUpgrade(ftNmsUpgradeScheduler.getName(), upgradeRequest.getNodeUniqueId());
			}
		} catch (Exception e) {
			Debug.error(e);
		}
	}

}
