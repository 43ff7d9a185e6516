/*
 * Maps group names to ApGroup objects. It keeps a local singleton and two cached remote copies,
 * one for ordinary clients and one for SNMP agent requests, each fetched over RMI for a mesh.
 * removeApFromGroup drops an AP serial number from every group under elementLock and deletes
 * groups it leaves empty, and getElementLock exposes that lock to callers. The remote caches are
 * static and not keyed by meshId, so a copy cached for one mesh is returned for another until
 * refresh is true.
 */
package com.renrator.nms.ap.store;

import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.RenratorUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class VapGroupMgr extends HashMap<String, ApGroup> {

	private static VapGroupMgr instance = null;
	private static VapGroupMgr clientInstance = null;
	private static VapGroupMgr agentInstance = null;
	private static Object remoteLock = new Object();
	/**
	 * Per-instance lock. new String gives a distinct object rather than a shared interned literal.
	 */
	private Object elementLock = new String("elementLock");

	private VapGroupMgr() {
	}

	public static VapGroupMgr getInstance() {
		if (instance == null) {
			instance = new VapGroupMgr();
		}
		return instance;
	}


	/**
	 * Collects the keys of emptied groups first and removes them after the loop, because removing
	 * entries while the key iterator is live could make it throw ConcurrentModificationException.
	 * A group is deleted only when its size is 0 after the removal.
	 */
	public void removeApFromGroup(int apSerialNo){
		ArrayList<String> groupDeleteList = new ArrayList<String>();

		synchronized(elementLock){
			Set<String> keySet = this.keySet();
			Iterator<String> itr = keySet.iterator();   
			String key = "";

			while (itr.hasNext()) 
			{
				key = itr.next();
				ApGroup tmpGroup = this.get(key);
				if(null != tmpGroup){
					tmpGroup.removeApNodeSerialNo(apSerialNo);
					if(0 == tmpGroup.size()){
						groupDeleteList.add(key);
					}
				}

			}

			for(int i=0;i <groupDeleteList.size();i++){		
				this.remove(groupDeleteList.get(i));		
			}
		}

	}
	
	public static VapGroupMgr getRemoteInstance(int meshId) throws RemoteException {
		return getRemoteInstance(meshId, false);
	}

	public static VapGroupMgr getRemoteInstance(int meshId, boolean refresh)
	throws RemoteException {
		return getRemoteInstance(meshId, refresh, false);
	}
	
	/**
	 * isSnmpAgentRequest picks both the id and the cache: the agent id fills agentInstance, and
	 * the client id fills clientInstance. The retry rule matches the other stores: up to three
	 * attempts with one second pauses, then a new empty manager that neither cache keeps.
	 */
	public static VapGroupMgr getRemoteInstance(int meshId, boolean refresh, boolean isSnmpAgentRequest)
	   throws RemoteException 
	{
		VapGroupMgr result = null;
		int count = 0;
		int RETRY_COUNT = 2;
		long startMillis = 0;
		boolean isFirstRun = true;
		
		synchronized(remoteLock) {
			do {
				count++;
				try {
					long clientId;
					if(isSnmpAgentRequest) {
						clientId = RenratorUtil.getSnmpAgentId();
						if((null==agentInstance) || refresh) {
							agentInstance = 
							   NmsRmiUtil.getRmiRemoteObject().getVapGroupMgr(meshId,clientId);
						}
						result = agentInstance;
					}
					else {
						clientId = RenratorUtil.getClientId();					
						if((null==clientInstance) || refresh) {
							clientInstance = 
							   NmsRmiUtil.getRmiRemoteObject().getVapGroupMgr(meshId,clientId);
						}
						result = clientInstance;
					}
					if(null == result) {
						throw new RemoteException("VapGroupMgr not available");
					}
				}
				catch (Exception e) {
					ApLogManager.error(e);
					isFirstRun = false;
					
					//if max attempts reached, return new collection
					if (count > RETRY_COUNT) {
						ApLogManager.info("Reattempts for VapGroupMgr failurd. Returning empty collection");
						return new VapGroupMgr();
					}
					
					//sleep for 1 second for next retry
					ApLogManager.info("Attempting recovery for VapGroupMgr get failure for mesh ");
					try {
						Thread.sleep(1000);
					} catch (Exception ignore) {}
				}
			} while (result == null);

			if(!isFirstRun)
			{
				ApLogManager.info("-********* Successfully recovered the VapGroupMgr " + 
				   "after retry. *********-");
			}
			return result;
		}
	}

	/**
	 * Replaces clientInstance with a fresh copy for the given mesh and client id, without taking
	 * remoteLock. On failure the old cache remains.
	 */
	public void refreshVapGroupMgrFromServer(int meshId, long clientId){
		ApGroup vapGroup = null;
		try {
			clientInstance = NmsRmiUtil.getRmiRemoteObject().getVapGroupMgr(meshId,clientId);
			
		} catch (Exception e) {
			ApLogManager.error(e);
		}
	}

	/**
	 * Forces a refresh of the chosen cache, then fetches one named group and replaces it in that
	 * cache. A null group leaves the name removed. The group fetch uses the clientId argument,
	 * while the refresh uses the id chosen inside getRemoteInstance.
	 */
	public void refreshVapGroupFromServer(int meshId, long clientId, String groupName, boolean isSnmpAgentRequest){
		try {
			VapGroupMgr vapGroupMgr = VapGroupMgr.getRemoteInstance(meshId, true, isSnmpAgentRequest);
			ApGroup apGroup = NmsRmiUtil.getRmiRemoteObject().getVapGroup(meshId, clientId, groupName);
			vapGroupMgr.remove(groupName);
			if(null != apGroup){
				vapGroupMgr.put(groupName, apGroup);
			}
		} catch (Exception e) {
			ApLogManager.error(e);
		}
		
	}

	/**
	 * Holding this lock keeps removeApFromGroup, which synchronizes on it, from changing the map
	 * meanwhile.
	 */
	public Object getElementLock(){
		return this.elementLock;
	}
}
