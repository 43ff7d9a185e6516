/*
 * Keeps the set of CIS objects, keyed by id, that is fetched over RMI. getRemoteInstance caches
 * one copy for the SNMP agent and one for the client in static fields, fetching under remoteLock
 * with a short retry. The add, remove and refresh methods keep the map and renratorCisArrayList in
 * step. setAgentCopy pushes the flag into every contained cis, so their node lookups use the same
 * side. A logged-out flag per cis id and an in-progress counter are kept alongside.
 */
package com.renrator.nms.cis.model;

import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The map is keyed by cisId as a string. renratorCisArrayList holds the same entries in insertion
 * order for index access. Both change together under addElementLock.
 */
public class RenratorCisCollection extends HashMap<String, RenratorCis> implements Serializable{

	/**
	 * Filled only by getInstance, which builds it locally rather than over RMI and marks it
	 * initialized at once.
	 */
	private static RenratorCisCollection instance = null;

	private static RenratorCisCollection clientInstance = null;
	private static RenratorCisCollection agentInstance = null;
	private String errorDesc = "";

	private boolean initialized = false;
	/**
	 * removeInProgress stops at zero; addInProgress has no cap, so past 127 the byte wraps
	 * negative and isInProgress turns false.
	 */
	private byte progressCount = 0;

	private ArrayList<RenratorCis> renratorCisArrayList;
	private boolean agentCopy = false;

	private static Object remoteLock = new Object();
	/**
	 * new String gives a distinct object rather than the interned literal; getAddElementLock hands
	 * it out so callers can hold the same monitor as add and remove.
	 */
	private Object addElementLock = new String("addElementLock");
	private HashMap<String,String> loggedOutCisList;			// To keep track of LoggedOutCis list
	
	public Object getAddElementLock() {
		return addElementLock;
	}

	private RenratorCisCollection(){
		super();
		renratorCisArrayList = new ArrayList<RenratorCis>();
		loggedOutCisList = new HashMap<String,String>();
	}

	public static RenratorCisCollection getInstance() {

		if(instance == null) {
			instance = new RenratorCisCollection();
			instance.setInitialized(true);
		}
		return instance;		
	}

	public static RenratorCisCollection getRemoteInstance() {
		return getRemoteInstance(false);		
	}

	public static RenratorCisCollection getRemoteInstance(boolean agentCopy) {
		RenratorCisCollection coll = null;
		int retry = 0;
		int maxReTry = 2;
		boolean success = true;
		// The whole fetch and retry runs under the static remoteLock, so concurrent callers wait
		// and then find the cached copy.
		synchronized(remoteLock){

			do{
				retry++;

				//To return null when shutdown initiated.
				if(RenratorUtil.isShutdownInitiated()){
					Debug.print("RenratorCisCollection.getRemoteInstance returning null since shutdown was detected.");
					return null;
				}

				try{

					// The agent copy is fetched once and kept; the client copy is fetched again
					// whenever it is missing or not initialized.
					if(agentCopy){

						if(agentInstance == null){
							
							agentInstance = NmsRmiUtil.getRmiRemoteObject().getRenratorCisCollection(RenratorUtil.getSnmpAgentId());
							agentInstance.setAgentCopy(true);
							Debug.print("Retrieved RenratorCisCollection for SNMP agent.");
						}

						coll = agentInstance;
					}
					else{

						boolean update = false;
						if(clientInstance == null){
							update = true;
						}else if(!clientInstance.isInitialized()){
							update = true;
						}

						if(update){
							clientInstance = NmsRmiUtil.getRmiRemoteObject().getRenratorCisCollection(RenratorUtil.getClientId());
							clientInstance.setAgentCopy(false);
						}

						coll = clientInstance;
					}


				}catch(Exception ex){
					Debug.error(ex);
					success = false;

					// retry counts 1, 2, 3: the first two failures sleep one second and loop, the
					// third (3 > 2) returns a new empty collection, which is not cached.
					if(retry > maxReTry){
						//Something wrong on the server side
						Debug.print("Reattempts for RenratorCisCollection failurd. Returning empty collection");											
						return new RenratorCisCollection();
					}


					Debug.print("Attempting recovery for RenratorCisCollection get failure");
					
					//Wait..
					try {
						Thread.sleep(1*1000);
					} catch (Exception e) {}

				}

			}while(coll == null);

			// success is false only when an earlier attempt threw and a later one then returned a
			// collection.
			if(!success){
				Debug.print("-********* Successfully recovered the renrator Cis collection after retry. *********-");
			}
		}

		return coll;	

	}
	/**
	 * Returns the cached client copy without fetching; it is null until getRemoteInstance has
	 * filled it.
	 */
	public static RenratorCisCollection getRemotePaintingInstance(){

		return clientInstance;


	}

	public void addRenratorCis(String cisId, RenratorCis cis, boolean isServer){

		synchronized(addElementLock){

			// An existing entry for cisId is kept and the new cis ignored, but the logged-out mark
			// is cleared in either case.
			RenratorCis cis_ = 	this.get(cisId);		

			if(cis_==null){
				cis.setAgentCopy(this.agentCopy);
				this.put(cisId,cis);
				renratorCisArrayList.add(cis);
				if(isServer){
					Debug.print("RenratorCisCollection: added Cis " + cis + " on server");
				}else {
					Debug.print("RenratorCisCollection: added Cis " + cis + " on client");
				}
			}
			
			removeLoggedOutCis(cisId);
			Debug.print("removed logout Cis "+cisId+ " from the Logouthash");
		}
	}

	public void removeRenratorCis(String cisId, boolean isServer){

		synchronized(addElementLock){

			RenratorCis cis = this.get(cisId);
			// With no entry for cisId, both the list and the map stay unchanged.
			renratorCisArrayList.remove(cis);
			this.remove(cisId);
		}

	}

	public RenratorCis refreshCisFromServer(int cisId)  throws RemoteException{
		RenratorCis returnCis = null;
		try{
			// Chooses the application id that matches the side this copy belongs to.
			long applicationId = this.agentCopy?RenratorUtil.getSnmpAgentId():RenratorUtil.getClientId();
			RenratorCisCollection fcColl_ = NmsRmiUtil.getRmiRemoteObject().getRenratorCisCollection(applicationId);
			fcColl_.setAgentCopy(this.agentCopy);
	
			int size_ = fcColl_.size();

			// i advances only on a miss; a match always breaks, so the loop ends. The result stays
			// null if the id is absent or the fetch throws.
			for (int i=0 ; i<size_ ; ){
				RenratorCis fc = fcColl_.elementAt(i);
				if(fc.getCisId() ==  cisId ){
					returnCis = fc;
					if(returnCis != null){
						// The fetched cis is stored only if no entry for that id exists; the
						// existing entry is kept, yet the caller still receives the freshly
						// fetched object.
						this.addRenratorCis(returnCis.getCisId()+"", returnCis,false);
						break;
					}
				}else{
					i++;
				}
			}
			
			
		}catch(Exception e){
			Debug.error(e);
		}

		return returnCis;
	}

	public ArrayList<RenratorCis> getRenratorCisArrayList()
	{
		return renratorCisArrayList;
	}

	public RenratorCis elementAt(int i)
	{
		return renratorCisArrayList.get(i);
	}

	public int indexOf(RenratorCis fc)
	{
		return renratorCisArrayList.indexOf(fc);
	}

	public boolean isInitialized() {
		return initialized;
	}
	
	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public boolean isInProgress() {
		return (progressCount>0);
	}
	public void addInProgress(){
		progressCount += 1;
	}
	public void removeInProgress(){
		if(progressCount > 0) progressCount -= 1;
	}

	public void setFailureDescription(String desc){
		errorDesc = desc;
	}

	public String getFailureDescription() {
		return errorDesc;
	}

	public void setAgentCopy(boolean agentCopy) {
		this.agentCopy = agentCopy;

		// Each contained cis gets the same flag, so its node-collection lookups go to the same
		// side as this collection.
		for(RenratorCis fCis : this.values()){
			fCis.setAgentCopy(agentCopy);
		}

	}

	/**
	 * Method gets the Logged out status of cis
	 * @param cisId
	 */
	public boolean getLoggedOutCis(int cisId) {
		// Only the exact string "true" counts as logged out; an unknown id or any other value
		// gives false.
		String logoutCis = loggedOutCisList.get(cisId+"");
		if(logoutCis!=null){
			if(logoutCis.equals("false")) return false;
			else if(logoutCis.equals("true")) return true;
			else return false;
		}else
			return false;
	}
	
	/**
	 * Method to add the logged out cis
	 * @param cisId
	 */
	public void addLoggedOutCis(int cisId){
		loggedOutCisList.put(cisId+"", "true"); 
	}
	
	/**
	 * Method to remove  Cis detail from logout ciscollection
	 * @param cisId
	 */
	public void removeLoggedOutCis(String cisId){
		loggedOutCisList.remove(cisId);
	}
	
	public void refreshAllFromServer(long applicationId) {

		RenratorCisCollection fcColl_ = null;

		// The map and renratorCisArrayList are emptied before the fetch, so a failure leaves both
		// empty.
		super.clear();
		renratorCisArrayList.clear();

		try{

			// The fetched entries are copied into the map and list in the order of the fetched
			// list, keyed by each cis id as a string.
			fcColl_ = NmsRmiUtil.getRmiRemoteObject().getRenratorCisCollection(applicationId);

			int size_ = fcColl_.size();

			for (int i=0 ; i<size_ ; i++ ){

				RenratorCis fc = fcColl_.elementAt(i);
				this.put(fc.getCisId()+"", fc);
				renratorCisArrayList.add(fc);
			}

		}catch(Exception ex){
			Debug.error(ex);
		}
	}
}
