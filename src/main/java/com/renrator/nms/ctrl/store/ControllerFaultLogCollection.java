/*
 * Keeps a rolling log of controller faults in a map keyed by a running index as a string, capped
 * at 1000 entries with the oldest evicted first. Each factory forces the mesh id to 0, so all
 * callers share one local log and one RMI-fetched log whatever id they pass. add assigns the next
 * index, stamps it on the fault and wakes threads waiting on the lock exposed by
 * getAddElementLock.
 */
package com.renrator.nms.ctrl.store;

import com.renrator.nms.ctrl.util.ControllerFaultStruct;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashMap;

public class ControllerFaultLogCollection extends HashMap<String, ControllerFaultStruct> implements Serializable{
	
	public static HashMap<String, ControllerFaultLogCollection> instanceHash = null;
	public static HashMap<String, ControllerFaultLogCollection> remoteInstanceHash = null;
	private static Object localLock = new Object();
	private static Object remoteLock = new Object();
	private int ctrlId;
	private Object addElementLock = new String("addElementLock");
	private int maxEntries = 1000;
	/**
	 * Index the next fault will receive; add only ever raises it.
	 */
	private long maxIndex = 0;
	/**
	 * Lowest index that may still be stored; entries below it have been evicted or cleared.
	 */
	private long newStartIndex = 0;
	/**
	 * Last accepted event id; add rejects any id not greater than it.
	 */
	private int eventId = 0;

	

	public static ControllerFaultLogCollection getInstance(int meshId){
		ControllerFaultLogCollection ctrl = null;
		meshId = 0;//always uses mesh 0
		synchronized(localLock){
			if(instanceHash == null){
				instanceHash = new HashMap<String, ControllerFaultLogCollection>();
			}
			ctrl = instanceHash.get(""+meshId);
			if(ctrl ==null){
				ctrl = new ControllerFaultLogCollection(meshId);
				instanceHash.put(""+meshId, ctrl);
			}
		}
					
		return ctrl;		
	}

	public static ControllerFaultLogCollection getRemoteInstance(int meshId) throws RemoteException {
		return getRemoteInstance(meshId, false);
	}
	
	/**
	 * Failures that throw are retried after one-second pauses, and the third such failure
	 * (tryCount 3 > retryLimit 2) returns a new empty log that is not cached. recreate forces a
	 * fresh fetch, and its result replaces the cached one.
	 */
	public static ControllerFaultLogCollection getRemoteInstance(int meshId, boolean recreate) throws RemoteException {

		ControllerFaultLogCollection ctrlFaultLogCollection = null;
		meshId = 0;//always uses mesh 0
		int tryCount = 0;
		int retryLimit = 2;

		synchronized(remoteLock){
			boolean failedOnce = false;
			do{
				tryCount ++;
				try{
					if (remoteInstanceHash == null) {
						remoteInstanceHash = new HashMap<String, ControllerFaultLogCollection>();
					}
					
					ctrlFaultLogCollection = remoteInstanceHash.get(Integer.toString(meshId));
					if (ctrlFaultLogCollection == null || recreate) {
						ctrlFaultLogCollection = NmsRmiUtil.getRmiRemoteObject().getControllerFaultLogCollection(RenratorUtil.getClientId(), meshId);
						remoteInstanceHash.put(Integer.toString(meshId),ctrlFaultLogCollection);
					}	

				}
				catch(Exception e){
					ControllerLogManager.error(e);
					failedOnce = true;
					if(tryCount >retryLimit){
						ControllerLogManager.warning("Reattempts for ControllerFaultLogCollection failed. Returning empty collection for "+meshId);
						return new ControllerFaultLogCollection(meshId);	
					}
					else{
						ControllerLogManager.warning("Attempting recovery for ControllerFaultLogCollection get failure for mesh "+meshId);

						try{
							Thread.sleep(1000);
						}
						catch(Exception e1){}

					}

				}
			}while(ctrlFaultLogCollection == null);

			if(failedOnce){
				ControllerLogManager.warning("-********* Successfully recovered the ctrlfaultcollection after retry. *********-");
			}
			
			return ctrlFaultLogCollection;
		}
	}
		
	/**
	 * Refetches the log unconditionally and replaces the cached one; a RemoteException is logged
	 * and leaves the cache as it was.
	 */
	public static void refreshFaults(int meshId){
		meshId = 0;//always uses mesh 0
		try{			
			ControllerFaultLogCollection ctrlFaultLogCollection = NmsRmiUtil.getRmiRemoteObject().getControllerFaultLogCollection(RenratorUtil.getClientId(), meshId);
			if(remoteInstanceHash == null){
				remoteInstanceHash = new HashMap<String, ControllerFaultLogCollection> ();
			}
			
			remoteInstanceHash.put(Integer.toString(meshId), ctrlFaultLogCollection);
			
		} catch (RemoteException e) {
			ControllerLogManager.error(e);
		}
	
	
		
	}
	

	private ControllerFaultLogCollection(int ctrlId){
		this.ctrlId = ctrlId;
				
	}
		
	public ControllerFaultStruct get(long index){
		return super.get(""+index);
		
	}
	
	/**
	 * Returns false for a stale or repeated eventId. When the log is full, entries are evicted
	 * from newStartIndex upward. With keys 0 to 999, newStartIndex 0 and maxIndex 1000, key 0 is
	 * removed and newStartIndex becomes 1; the fault is then stored at 1000, leaving maxIndex at
	 * 1001. The loop also stops when newStartIndex reaches maxIndex, so it ends even if keys in
	 * the window are absent.
	 */
	public boolean add(ControllerFaultStruct faultStruct, int eventId){
		
		synchronized (addElementLock) {
			if(this.eventId >= eventId){
				return false;
			}	
			while(size() == maxEntries && newStartIndex < maxIndex){
				remove(""+newStartIndex);
				newStartIndex ++;				
			}			
			
			super.put(""+maxIndex,faultStruct);
			this.eventId = eventId;
			faultStruct.setFaultIndexFromStartOfNms(maxIndex++);
			
			ControllerLogManager.info("Adding a new fault "+faultStruct);
			
			
			addElementLock.notifyAll();
			return true;
		}
		
	}
	
	public Object getAddElementLock(){
		return addElementLock;
	}

	/**
	 * Moves newStartIndex up to maxIndex so that indices after a clear continue from where they
	 * were.
	 */
	public void clear(){
		newStartIndex = maxIndex;
		super.clear();
	}

	public long getMaxIndex() {
		return maxIndex;
	}
	
	public long getNewStartIndex(){
		return newStartIndex;
	}


	/**
	 * Changes only the next index; newStartIndex and the stored keys are left as they are.
	 */
	public void setMaxIndex(long maxIndex) {
		this.maxIndex = maxIndex;
	}


	
	
	
}
