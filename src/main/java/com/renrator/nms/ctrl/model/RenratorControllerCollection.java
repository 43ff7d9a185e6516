/*
 * Keeps controllers in a HashMap keyed by id string, and keeps a list of the same controllers in
 * insertion order that backs elementAt and indexOf. getInstance hands out a local singleton, while
 * getRemoteInstance fetches a client or SNMP-agent copy over RMI, retries on failure and caches it
 * in a static field. Adds and removes change the map and the list together under addElementLock,
 * and the refresh methods refetch from the server. A separate map records logged-out controller
 * ids, and a controller's entry in it is cleared whenever that controller is added.
 */
package com.renrator.nms.ctrl.model;

import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class RenratorControllerCollection extends HashMap<String,RenratorController> implements Serializable {

	private static RenratorControllerCollection instance = null;
	/**
	 * The client copy is refetched whenever it is null or not initialized, but the agent copy only
	 * while it is null.
	 */
	private static RenratorControllerCollection clientInstance = null;
	private static RenratorControllerCollection agentInstance = null;

	private String errorDesc = "";
	private boolean initialized = false;
	private byte progressCount = 0;
	/**
	 * Must change together with the map, since elementAt and indexOf read positions from this list
	 * and not from the map.
	 */
	private ArrayList<RenratorController> renratorCtrlArrayList;
	private boolean agentCopy = false;
	private static Object remoteLock = new Object();
	/**
	 * getAddElementLock returns this object, so callers can synchronize on the same lock that add
	 * and remove use.
	 */
	private Object addElementLock = new String("addElementLock");
	/**
	 * Keyed by controller id as a string. addLoggedOutController only ever stores the value
	 * "true".
	 */
	private HashMap<String, String> loggedOutCtrlList;
public Object getAddElementLock() {
		return addElementLock;
	}
	private RenratorControllerCollection() {
		this.renratorCtrlArrayList = new ArrayList<RenratorController>();
		loggedOutCtrlList = new HashMap<String, String>();
	}
	/**
	 * Creates the collection lazily on first call and marks it initialized, so later calls return
	 * the same object.
	 */
	public static RenratorControllerCollection getInstance() {
		if(instance == null) {
			instance = new RenratorControllerCollection();
			instance.setInitialized(true);
		}
		return instance;
	}

	public static RenratorControllerCollection getRemoteInstance() {
		return getRemoteInstance(false);
	}

	/**
	 * Every attempt first increments retries and then checks for shutdown, which returns null.
	 * With tries=2, attempts 1 and 2 fail, log and sleep one second each, and a third failure
	 * returns a new empty collection. That collection is never stored in the static fields, so the
	 * next call fetches again.
	 */
	public static RenratorControllerCollection getRemoteInstance(boolean isAgent) {
		RenratorControllerCollection controllerCollection = null;
		int retries=0;
		int tries=2;
		synchronized (remoteLock) {
			boolean inSunny = true;
			boolean fetchFromServer = false;
			do {
				// Retry the remote fetch in a loop until a collection is obtained or the retries run out.
				retries+=1;
				
				if(RenratorUtil.isShutdownInitiated()) {
					Debug.print("RenratorControllerCollection.getRemoteInstance returning null since shutdown was detected.");
					return null;
				}

			try {
				if(isAgent) {
					if(agentInstance == null) {
						agentInstance = NmsRmiUtil.getRmiRemoteObject().getRenratorControllerCollection(RenratorUtil.getSnmpAgentId());
						agentInstance.setAgentCopy(true);

						Debug.print("Retrieved RenratorControllerCollection for SNMP agent.");
					}
					controllerCollection = agentInstance;
				} else {
					// Reset on every pass so that a successful fetch in an earlier pass cannot
					// force another one.
					fetchFromServer = false;
					if(clientInstance == null) {
						fetchFromServer = true;
					} else if(clientInstance.isInitialized() == false) {
						fetchFromServer = true;
					}

					if(fetchFromServer) {
						clientInstance = NmsRmiUtil.getRmiRemoteObject().getRenratorControllerCollection(RenratorUtil.getClientId());
						// setAgentCopy also pushes the flag down to every controller in the
						// fetched map.
						clientInstance.setAgentCopy(false);
					}
					controllerCollection = clientInstance;
				}
			} catch(Exception ex) {
				Debug.error(ex);
				
				inSunny = false;
				if(retries>tries)
				{
					Debug.print("Reattempts for RenratorControllerCollection failurd. Returning empty collection");
					return new RenratorControllerCollection();
				}
				else
				{
					Debug.print("Attempting recovery for RenratorControllerCollection get failure");
					try {
						Thread.sleep(1000);
					} catch (Exception ex1) {
					}
				}
			}
			}while(controllerCollection==null);
			// inSunny is false if any attempt threw, even though a later attempt succeeded.
			if(inSunny==false)
			{
				Debug.print("-********* Successfully recovered the renrator Controller collection after retry. *********-");
			}
			return controllerCollection;
		}
	}

	/**
	 * Returns the cached client copy without fetching, so it is null until getRemoteInstance has
	 * succeeded for a client.
	 */
	public static RenratorControllerCollection getRemotePaintingInstance() {
		return clientInstance;
	}

	/**
	 * A key that is already present keeps its existing controller and the new one is ignored.
	 * addToSnmpModels only changes the log text. The logged-out entry for the key is removed in
	 * both cases.
	 */
	public void addRenratorController(String key, RenratorController controller, boolean addToSnmpModels) {
		synchronized (addElementLock) {
			if(get(key) == null) {
				controller.setAgentCopy(agentCopy);
				put(key, controller);
				renratorCtrlArrayList.add(controller);
				if(addToSnmpModels) {
					Debug.print("RenratorControllerCollection: added Controller " +	controller +  " on server");
				} else {
					Debug.print("RenratorControllerCollection: added Controller " +	controller +  " on client");
				}
			}
		
		removeLoggedOutController(key);
		Debug.print("removed logout Controller " +	key +  " from the Logouthash");
		}
	}

	/**
	 * The controller is removed from the list by equality and from the map by key, both while
	 * holding the same lock as adds.
	 */
	public void removeRenratorController(String key, boolean removeFromSnmpModels) {
		synchronized (addElementLock) {
			RenratorController controller = get(key);
			renratorCtrlArrayList.remove(controller);
			remove(key);
			
		}
	}

	/**
	 * Fetches the whole remote collection and searches it for the first controller whose ctrlId
	 * equals nodeId, then adds that controller here. If the key already exists, the map keeps the
	 * old object but the fetched one is still returned. The method returns null if nothing matches
	 * or the fetch throws.
	 */
	public RenratorController refreshControllerFromServer(int nodeId) throws RemoteException {
		RenratorController controller = null;

		try {
			// An agent copy asks with the SNMP agent id, and any other copy asks with the client
			// id.
			long id = this.agentCopy ? RenratorUtil.getSnmpAgentId() : RenratorUtil.getClientId();
			RenratorControllerCollection renratorControllerCollection = NmsRmiUtil.getRmiRemoteObject().getRenratorControllerCollection(id);
			renratorControllerCollection.setAgentCopy(this.agentCopy);
			RenratorController tempObject = null;
			for(int i=0; i<renratorControllerCollection.size(); i++) {
				tempObject = renratorControllerCollection.elementAt(i);
				if(tempObject.getCtrlId() == nodeId) {
					controller = tempObject;
					addRenratorController("" + controller.getCtrlId(), controller, false);
					break;
				}
			}

		} catch(Exception ex) {
			Debug.error(ex);
			return controller;
		}

		return controller;
	}

	public ArrayList<RenratorController> getRenratorControllerArrayList() {
		return renratorCtrlArrayList;
	}

	public RenratorController elementAt(int pos) {

		return renratorCtrlArrayList.get(pos);
	}

	public int indexOf(RenratorController controller) {
		return renratorCtrlArrayList.indexOf(controller);
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	/**
	 * progressCount counts nested addInProgress calls, and removeInProgress never takes it below
	 * zero.
	 */
	public boolean isInProgress() {
		if(progressCount > 0) {
			return true;
		}
		return false;
	}

	public void addInProgress() {
		progressCount++;
	}

	public void removeInProgress() {
		if(progressCount > 0) {
			progressCount--;
		}
	}

	public void setFailureDescription(String errorDesc)
	{
		this.errorDesc = errorDesc;
	}
	public String getFailureDescription()
	{
		return errorDesc;
	}
	/**
	 * The flag is pushed to the controllers held in the map values, not through the list.
	 */
	public void setAgentCopy(boolean agentCopy) {
		this.agentCopy = agentCopy;
		Iterator<RenratorController> ctrlIterator = this.values().iterator();
		RenratorController renratorController = null;
		while(ctrlIterator.hasNext()) {
			renratorController = ctrlIterator.next();
			renratorController.setAgentCopy(agentCopy);
		}
	}
	/**
	 * Returns true only when the stored value is "true". An absent id returns false.
	 */
	public boolean getLoggedOutController(int ctrlId){
		String value = loggedOutCtrlList.get(""+ctrlId);
		if(value != null){
			if(value.equals("false")){
				return false;
			}else if(value.equals("true")){
				return true;
			}
		}
		
		return false;
	}
	public void addLoggedOutController(int ctrlId){
		loggedOutCtrlList.put(""+ctrlId, "true");
	}
	
	public void removeLoggedOutController(String ctrlId){
		loggedOutCtrlList.remove(ctrlId);
	}
	
	/**
	 * The map and the list behind elementAt and indexOf are both rebuilt. If the
	 * fetch fails, both stay empty.
	 */
	public void refreshAllFromServer(long serverId) {
		RenratorControllerCollection renratorControllerCollection = null;
		// Both containers are cleared before the fetch, so stale controllers do not survive a
		// refresh.
		super.clear();
		renratorCtrlArrayList.clear();
		RenratorController tempObject = null;
		try {
			renratorControllerCollection = NmsRmiUtil.getRmiRemoteObject().getRenratorControllerCollection(serverId);
			// Map keys are rebuilt from getCtrlId. If the same ctrlId appears twice, the map keeps
			// the later entry while the list keeps both.
			for(int i=0; i<renratorControllerCollection.size(); i++) {
				tempObject = renratorControllerCollection.elementAt(i);
				super.put(tempObject.getCtrlId() + "", tempObject);
				renratorCtrlArrayList.add(tempObject);
			}
		} catch(Exception ex) {
			Debug.error(ex);
		}
	}
}
