/*
 * Keeps controller groups by group id. getInstance returns one local manager made on first use,
 * while getRemoteInstance fetches a manager over RMI under remoteLock and caches it separately for
 * the client side and the agent side. The refresh methods replace either the whole cached client
 * manager or a single group within it.
 */
package com.renrator.nms.ctrl.store;

import com.renrator.nms.ctrl.model.ControllerGroup;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.RenratorUtil;

import java.rmi.RemoteException;
import java.util.HashMap;

public class ControllerGroupMgr extends HashMap<String, ControllerGroup> {
	
	private static ControllerGroupMgr instance = null;	
	
	private static ControllerGroupMgr clientInstance = null;
	private static ControllerGroupMgr agentInstance = null;
	private static Object remoteLock = new Object();
	
	private ControllerGroupMgr(){
		
	}
	
	public static ControllerGroupMgr getInstance(){
		if(instance == null){
			instance = new ControllerGroupMgr();
		}
		
		return instance;
	}
	
	/**
	 * Drops the group itself once its last controller is removed; an unknown group id is ignored.
	 */
	public void removeControllerFromGroup(String groupId, int ctrlId){
		ControllerGroup group = this.get(groupId);
		if(group!=null){
			group.removeController(ctrlId);
			
			if(group.size()==0){
				super.remove(""+groupId);			
			}
		}
		
	}

	public static ControllerGroupMgr getRemoteInstance()  throws RemoteException {		
		return getRemoteInstance(false);
	}
	
	public static ControllerGroupMgr getRemoteInstance(boolean recreate)  throws RemoteException {
		return getRemoteInstance(recreate, false);
	}
	
	/**
	 * When isClient is true, the agent cache and the SNMP agent id are used; otherwise the client
	 * cache and the client id. recreate forces a fetch. A null reply is thrown as a
	 * RemoteException so it is retried after a one-second pause, and the third failure returns a
	 * new empty manager that is not cached.
	 */
	public static ControllerGroupMgr getRemoteInstance(boolean recreate, boolean isClient) throws RemoteException {
		
		ControllerGroupMgr ctrlGroup = null;
		long fmsId = 0;
		int tryCount = 0;
		int retryLimit = 2;
		boolean failedOnce = false;
		// Will check the client or snmpagent connection and creates the instance
		synchronized(remoteLock){
			
			do{					
			
				try{
					tryCount ++;					
					if (isClient) {
						fmsId = RenratorUtil.getSnmpAgentId();
						if(agentInstance == null || recreate){
							agentInstance = NmsRmiUtil.getRmiRemoteObject().getControllerGroupMgr(fmsId);
						} 
						ctrlGroup = agentInstance;
					}
					else {
						fmsId = RenratorUtil.getClientId();
						if (clientInstance == null || recreate) {
							clientInstance = NmsRmiUtil.getRmiRemoteObject().getControllerGroupMgr(fmsId);
						}
						ctrlGroup = clientInstance;
					}
					if(ctrlGroup == null){
						throw new RemoteException("No ControllerGroupMgr returned for "+fmsId);
					}

				}
				catch(Exception e){
					ControllerLogManager.error(e);
					failedOnce = true;
					if(tryCount > retryLimit){
						ControllerLogManager.info("Reattempts for ControllerGroupMgr failurd. Returning empty collection");
						return new ControllerGroupMgr();
					}
					else{
						ControllerLogManager.info("Attempting recovery for ControllerGroupMgr get failure for mesh ");

						try{
							Thread.sleep(1000);
						}
						catch(Exception e1){}

					}

				}

			}while(ctrlGroup==null);

			if(failedOnce){
				ControllerLogManager.info("-********* Successfully recovered the ControllerGroupMgr after retry. *********-");
			}
			
		}
		

		return ctrlGroup;
	}
	
	/**
	 * Replaces the cached client manager with the one for fmsId and leaves the agent cache
	 * untouched; a fetch that throws is logged and the cache keeps its old value.
	 */
	public void refreshControllerGroupMgrFromServer(long fmsId) {
		
		try {
			clientInstance = NmsRmiUtil.getRmiRemoteObject().getControllerGroupMgr(fmsId);
			
		} catch (Exception e) {
			ControllerLogManager.error(e);
			
		}
	}
	
	/**
	 * Removes the group from the cached client manager and puts back the server's copy only when
	 * one is returned, so a group the server no longer has is dropped.
	 */
	public void refreshControllerGroupFromServer( long fmsId, String group){
	
		try {
			ControllerGroupMgr controllerGroupMgr = ControllerGroupMgr.getRemoteInstance();
			ControllerGroup ctrlGroup = NmsRmiUtil.getRmiRemoteObject().getControllerGroup(fmsId, group);
			
			controllerGroupMgr.remove(group);
			
			if(ctrlGroup != null){
				controllerGroupMgr.put(group, ctrlGroup);
			}
		}
		catch (Exception e) {
			ControllerLogManager.error(e);
		}
	}
}
