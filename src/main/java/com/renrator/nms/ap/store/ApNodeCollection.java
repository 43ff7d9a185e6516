package com.renrator.nms.ap.store;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.RenratorUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * This class represents the collection of the ApNode objects.
 */
public class ApNodeCollection extends HashMap<String,ApNode> {

	/**
	 * Mesh-keyed caches of collections. Every getter forces the mesh id to 0, so only the key "0"
	 * is ever used.
	 */
	public static HashMap<String,ApNodeCollection> apInstanceHash;
	public static HashMap<String,ApNodeCollection> clientInstanceHash = null;
	public static HashMap<String,ApNodeCollection> agentInstanceHash = null;
	private static String[] allNodesIps;  
	private boolean initialized = false;
	private byte   progressCount = 0;
	private ArrayList<ApNode> apNodeArrayList;
	private static Object remoteLock = new Object();
	private static Object localLock = new Object();

	/**
	 * AddElement lock is used to ensure that only
	 * one apNode is added into the container at a time
	 */	
	private Object addElementLock = new String("addElementLock");

	private boolean   topologyDiscoveryComplete = false;
	private int meshId = 0;
	/**
	 * Entries are matched by deleteNode on the text before the first "_", which must be the AP
	 * serial number.
	 */
	private Set<String> radarDetectInfoSet = Collections.synchronizedSet(new HashSet<String>());
	private Set<String> subRadarDetectInfoSet = Collections.synchronizedSet(new HashSet<String>());

	/**
	 * Leaves the ordered list unset, so only the meshId constructor gives an instance that
	 * addApNode, clear and elementAt can use.
	 */
	public ApNodeCollection(){

	}

	/**
	 * Creates an empty collection for the given mesh.
	 * @param meshId
	 */
	public ApNodeCollection(int meshId){
		this.meshId = meshId;
		apNodeArrayList = new ArrayList<ApNode>();
	}

	/**
	 * This method returns the instance of AP Node collection class.
	 * @param meshId
	 * @return
	 */
	public static ApNodeCollection getInstance(int meshId){
		ApNodeCollection apNodeCollection = null;
		// all APs are kept in the collection of mesh 0
		meshId = 0;

		// localLock makes lazy creation of the map and the collection happen once, even with
		// concurrent callers.
		synchronized(localLock){
			if (apInstanceHash == null){
				apInstanceHash  = new HashMap<String,ApNodeCollection>();
			}
			apNodeCollection = apInstanceHash.get(""+meshId);
			if (apNodeCollection == null){
				ApLogManager.warning("Creating remote apNodeCollection for meshId "+meshId);
				apNodeCollection = new ApNodeCollection(meshId);
				apInstanceHash.put(""+meshId, apNodeCollection);
			}	
		}
		return apNodeCollection;
	}

	public static ApNodeCollection getRemoteInstance(int meshId) throws RemoteException {
		return getRemoteInstance(meshId, false);
	}
	/**
	 * Returns the instance of ApNodeCollection from server.
	 * If the calling program is the Agent code, then it returns
	 * a new agent instance.
	 * If the calling program is the client UI code, then it 
	 * returns ApNodeCollection instance, unique for each client. 
	 * @param meshId
	 * @return
	 * @throws RemoteException
	 */
	public static ApNodeCollection getRemoteInstance(int meshId, boolean forceFromServer) throws RemoteException {
		return getRemoteInstance(meshId, forceFromServer, false);
	}

	/**
	 * The cache is per process and split between the agent and the client, with a different client
	 * id for each. remoteLock serializes callers, so a slow RMI call blocks every other caller.
	 */
	public static ApNodeCollection getRemoteInstance(int meshId, boolean forceFromServer, boolean isSnmpAgent) throws RemoteException {
		synchronized(remoteLock ){
			ApNodeCollection apNodeCollection = null; 
			boolean enterCallFirstTime = true;


			int attempts = 0;
			int maxAttempts = 2;
			// Only an exception, including one for a null result, counts toward attempts. The loop
			// ends on a non-null result or on the third exception. For example, attempts 1 and 2
			// fail and sleep 1 s each, then attempt 3 fails and an empty collection is returned.
			do{ 

				attempts ++;
				try {
					apNodeCollection = null; 
					HashMap instanceHash = null;

					// all APs are kept in the collection of mesh 0
					meshId = 0;

					long clientId = 0;
					if (isSnmpAgent){
						if (agentInstanceHash== null){
							agentInstanceHash= new HashMap<String,ApNodeCollection> ();
						}
						instanceHash = agentInstanceHash;
						clientId = RenratorUtil.getSnmpAgentId();
					}else{
						if (clientInstanceHash== null){
							clientInstanceHash= new HashMap<String,ApNodeCollection> ();
						}
						instanceHash = clientInstanceHash;
						clientId = RenratorUtil.getClientId();
					}
					apNodeCollection = (ApNodeCollection)instanceHash.get(""+Integer.toString(meshId));
					// forceFromServer skips the cache and replaces the cached entry with the
					// server copy.
					if (apNodeCollection == null || forceFromServer){
						apNodeCollection = NmsRmiUtil.getRmiRemoteObject().getApNodeCollection(meshId,clientId);
						if (apNodeCollection != null){
							//for debug
							ApLogManager.info("EdgeDebug - End of print edges");
							
							instanceHash.put(""+Integer.toString(meshId), apNodeCollection);
						}
					}
					if (apNodeCollection == null){
						throw new RemoteException("No ApNodeCollection returned for mesh "+meshId);
					}
				} catch (Exception e)
				{
					ApLogManager.error(e);
					enterCallFirstTime = false;
					if (attempts > maxAttempts){
						//retry failed - return a dummy empty list so it does not crash. Most likely 
						// it will rectify by itself from next refresh attempts.
						ApLogManager.info("Reattempts for NmsCollection failurd. Returning empty collection for "+meshId);
						// This empty collection is not put in instanceHash, so the next call asks
						// the server again.
						return new ApNodeCollection(meshId); 
					}
					ApLogManager.info("Attempting recovery for ApCollection get failure for mesh "+meshId);
					try{
						Thread.sleep(1000);
					}catch(Exception e1){
						
					}
				}
			}while(apNodeCollection == null); 
			// enterCallFirstTime is false only if at least one attempt threw.
			if (enterCallFirstTime == false){
				ApLogManager.info("-********* Successfully recovered the ap collection after retry. *********-");
			}
			return apNodeCollection;
		}
	}
	
	/**
	 * If the serial number is already present, addApNode updates the stored node in place. The
	 * returned object is then the fetched copy, not the stored one.
	 */
	public ApNode refreshApNodeFromServer(long clientId, ApNode apNodeServer) throws RemoteException {
		ApNode apNodeClient=null;
		apNodeClient = NmsRmiUtil.getRmiRemoteObject().getApNode(meshId, clientId,apNodeServer.getSerialNo(),false);
		
		addApNode(""+apNodeClient.getSerialNo(),apNodeClient);
		return apNodeClient;
	}
	
	public ApNode refreshApNodeFromServer(long clientId, int node_Id) throws RemoteException {
		ApNode apNodeClient=null;
		apNodeClient = NmsRmiUtil.getRmiRemoteObject().getApNode(meshId, clientId,node_Id,false);
		
		// Looked up by node id, but stored under the serial number from its sys config.
		addApNode(""+apNodeClient.getApSysConfig().getSerialNo(),apNodeClient);
		return apNodeClient;
	}
	
	public void printCfg(int auditId, int level){
		long clientId = RenratorUtil.getClientId();
		try {
			for (ApNode apNode:this.values()){
				ApLogManager.info("EdgeDebug - Printing apNode on Client");
				apNode.printCfg(level);
				ApLogManager.info("EdgeDebug - Printing apNode on Server");
			}
		}catch (Exception e){
		}
		
	}
	
	/**
	 * The collection is emptied before the fetch. If the fetch or loop fails, the collection stays
	 * empty or partly filled, and the error is only logged.
	 */
	public void refreshAllApsFromServer(long clientId)    {
		/**
		 * Clear the collection
		 */
		ApNode apNodeServer = null;
		deleteAllApNodes();
		ApNode apNodeClient = null;
		try{
			ApNodeCollection apNodeCollectionServer = null; 
			apNodeCollectionServer = NmsRmiUtil.getRmiRemoteObject().getApNodeCollection(meshId,clientId);
			for (int cnt=0; cnt<apNodeCollectionServer.size(); cnt++){
				//can fail here
				apNodeServer = apNodeCollectionServer.elementAt(cnt);
				apNodeClient = apNodeServer;
				addApNode(""+apNodeClient.getSerialNo(),apNodeClient);
			}
		}catch (Exception e){
			ApLogManager.error(e);
		}
	}

	/**
	 * Deletes all the ApNodes from this collection
	 */
	@Override
	public void clear(){
		ApLogManager.info("~~~~~~~~~~~~~~~~~~~~~~~~~ Deleting ALL apNode from server collection. Current node count = "+size());
		// The map and the list are cleared together under the lock so they stay the same size.
		synchronized(addElementLock){
			super.clear();
			apNodeArrayList.clear();	
		}
	}

	/**
	 * checks how many Aps are up in this collection
	 * @return
	 */
	public int getApNodesUpCount(){
		ApNode apNode;
		int count =0;
		// Indexes the ordered list up to the map size, so this relies on the two sizes staying
		// equal.
		synchronized(addElementLock){
			for (int cnt=0; cnt < this.size(); cnt ++){
				apNode = this.elementAt(cnt);
				if (apNode.isApNodeUp()){
					count++;
				}
			}
		}
		return count;
	}


	/**
	 * Returns all the currently active Acess Points.(updated from diagnostics)
	 * @return
	 */
	public ArrayList<String> getApNodesUp(){
		ArrayList<String> list = new ArrayList<String>();
		ApNode apNode;
		synchronized(addElementLock){
			for (int cnt=0; cnt < this.size(); cnt ++){
				apNode = this.elementAt(cnt);
				if (apNode.isApNodeUp()){
					list.add(""+apNode.getSerialNo());
				}
			}
		}	
		return list;
	}
	
	public ArrayList<ApNode> getApNodesUpList(){
		ArrayList<ApNode> list = new ArrayList<ApNode>();
		ApNode apNode;
		synchronized(addElementLock){
			for (int cnt=0; cnt < this.size(); cnt ++){
				apNode = this.elementAt(cnt);
				if (apNode.isApNodeUp()){
					list.add(apNode);
				}
			}
		}	
		return list;
		
	}

	public ArrayList<ApNode> getDownApList(){
		ArrayList<ApNode> list = new ArrayList<ApNode>();
		ApNode apNode;
		synchronized(addElementLock){
			for (int cnt=0; cnt < this.size(); cnt ++){
				apNode = this.elementAt(cnt);
				if (!apNode.isApNodeUp()){
					list.add(apNode);
				}
			}
		}	
		return list;
	}
	
	/**
	 * This returns the info of all the currently up APs..
	 * @return
	 */
	public String getApNodesUpString(){
		StringBuffer buf = new StringBuffer();
		ApNode apNode;
		synchronized(addElementLock){
			for (int cnt=0; cnt < this.size(); cnt ++){
				apNode = this.elementAt(cnt);
				if (apNode.isApNodeUp()){
					buf.append(apNode.toString() + "\n");
				}
			}
		}	
		return buf.toString();
	}

	/**
	 * checks how many Aps are down in this collection
	 */
	public int getApNodesDownCount(){
		ApNode apNode;
		int count =0;
		synchronized(addElementLock){
			for (int cnt=0; cnt < this.size(); cnt ++){
				apNode = this.elementAt(cnt);
				if (!apNode.isApNodeUp()){
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Returns the serial numbers of all the currently down Access Points.
	 * @return
	 */
	public ArrayList<String> getApNodesDown(){
		ArrayList<String> list = new ArrayList<String>();
		ApNode apNode;
		synchronized(addElementLock){
			for (int cnt=0; cnt < this.size(); cnt ++){
				apNode = this.elementAt(cnt);
				if (!apNode.isApNodeUp()){
					list.add(""+apNode.getSerialNo());
				}
			}
		}	
		return list;
	}
	
	public ArrayList<ApNode> getApNodesDownList(){
		ArrayList<ApNode> list = new ArrayList<ApNode>();
		ApNode apNode;
		synchronized(addElementLock){
			for (int cnt=0; cnt < this.size(); cnt ++){
				apNode = this.elementAt(cnt);
				if (!apNode.isApNodeUp()){
					list.add(apNode);
				}
			}
		}	
		return list;
	}

	/**
	 * This returns the info of all the currently down APs..
	 * @return
	 */
	public String getApNodesDownString(){
		StringBuffer buf = new StringBuffer();
		ApNode apNode;
		synchronized(addElementLock){
			for (int cnt=0; cnt < this.size(); cnt ++){
				apNode = this.elementAt(cnt);
				if (!apNode.isApNodeUp()){
					buf.append(apNode.toString() + "\n");
				}
			}
		}	
		return buf.toString();
	}

	/**
	 * returns the reference to the apNode containing the serial number
	 * passed as parameter
	 * @param serialNo
	 * @return
	 */
	public ApNode getApNode(int serialNo){
		// Keys are the decimal text of the serial number.
		Object lock =  addElementLock;
		ApNode apNode = null;
		synchronized (lock) {
			apNode = get(""+serialNo);
		}
		return apNode;
	}
	
	public void replaceApSysConfig(ApSysConfig apSysConfig){
		get(""+apSysConfig.getSerialNo()).refreshApSysConfig();
	}

	/**
	 * Callers can wait() on this lock. It is notified on every add, update and delete, and by
	 * wakeUpAll.
	 */
	public Object getAddElementLock(){
		return addElementLock;
	}

	public void refreshAllApNodes(int meshId, long clientId, int gatewayPort) throws Exception{
		ApNode apNodeServer = null;

		try{
			ApNodeCollection apNodeCollectionServer = null; 
			apNodeCollectionServer = NmsRmiUtil.getRmiRemoteObject().getApNodeCollection(meshId,clientId);
			for (int cnt=0; cnt<apNodeCollectionServer.size(); cnt++){
				apNodeServer = apNodeCollectionServer.elementAt(cnt);
				addApNode(""+apNodeServer.getSerialNo(),apNodeServer);
			}			
		}catch (Exception e){
			ApLogManager.error(e);
			throw e;
		}
	}

	/**
	 * local method - get a copy of the ArrayList version of this collection
	 * @return
	 */
	public ArrayList<ApNode> getApNodeArrayList(){
		// Shallow copy: callers can iterate without seeing later adds or removes, but the ApNode
		// objects are shared.
		return (ArrayList<ApNode>)apNodeArrayList.clone();
	}

	
	public ApNode elementAt(int index){
		return apNodeArrayList.get(index);
	}
	
	public int indexOf(ApNode apNode){
		return apNodeArrayList.indexOf(apNode);
	}
	/**
	 * This function would make sure that apNodes are deleted.
	 */

	public void deleteAllApNodes(){
		// The keys are copied first, because deleteNode removes from the map while the loop runs.
		Object keys[]= this.keySet().toArray();
		for (int cnt=0; cnt< keys  .length;cnt++){
			deleteNode((String)keys[cnt]);
		}
	}		



	/**
	 * Adds the apNode, or updates the existing apNode with the same serial number.
	 * The arraylist version keeps the order of addition.
	 * @param serialNo
	 * @param apNode
	 */
	public void addApNode(String serialNo,
			ApNode apNode
	){
		try{
			ApLogManager.info("Adding apNode to server collection "+apNode+". Current node count = "+size());
			synchronized(addElementLock){
				ApNode localApNode = get(serialNo);
				if (localApNode == null){
					put(serialNo,apNode);  
					// Keeps the list free of duplicates, matching the map.
					if (!apNodeArrayList.contains(apNode)){
						apNodeArrayList.add(apNode);
					}
				}else{
					//Update the apSysConfig first
					localApNode.applyApSysConfig(apNode.getApSysConfig());
					//sets the continuous diagnostics in memory
					if (apNode.getApSysDiagnostics() != null){
						localApNode.setApSysDiagnostics(apNode.getApSysDiagnostics()); 
					}
				}
				// Waiters are woken for updates as well as new nodes.
				addElementLock.notifyAll();
			}
		}
		finally{
			// Runs in finally so that a size mismatch is still logged if the add throws.
			validateSizes();

		}
	}

	/**
	 * Wakes up all the threads waiting on the add element lock.
	 */
	public void wakeUpAll(){
		synchronized (addElementLock) {
			addElementLock.notifyAll();	
		}
	}

	/**
	 * @param serialNo
	 * @return node index in arraylist /-1 if nothing deleted
	 */
	public int deleteNode(String serialNo){
		// Returns -1 if the serial number is not in the list. Radar entries for that serial number
		// are still purged.
		int index = -1;

		synchronized (addElementLock) {
			ApNode node = get(serialNo);
			ApLogManager.info("~~~~~~~~~~~~~~~~~~~~~~~~~ Deleting apNode from server collection "+node+". Current node count = "+size());
			index  = apNodeArrayList.indexOf(node);
			if (index >= 0) {
				remove(serialNo);
				apNodeArrayList.remove(index);
				addElementLock.notifyAll();
			}
			//remove node apNode from radarDetectInfoSet
			if((radarDetectInfoSet != null) || (subRadarDetectInfoSet != null)){
				// Both sets are copied first, so that removing from them does not disturb the
				// loop.
				ArrayList<String> detectInfoList = new ArrayList<String>();
				detectInfoList.addAll(radarDetectInfoSet);
				detectInfoList.addAll(subRadarDetectInfoSet);
				
				for(String detectInfo : detectInfoList){
					if(detectInfo.split("_")[0].equals(serialNo)){
						radarDetectInfoSet.remove(detectInfo);
						subRadarDetectInfoSet.remove(detectInfo);
					}
				}
				
			}
			
		}
		validateSizes();
		return index;
	}

	/**
	 * Only logs a mismatch between the list and the map. It never repairs it.
	 */
	public void validateSizes(){
		if (apNodeArrayList.size() != super.size()){
			try{
				ApLogManager.warning("ApNodeCollection: sizes of arraylist and Hashmap do not match");
				ApLogManager.warning("HashMap Entries are");
				ApLogManager.printHash(this);
				ApLogManager.warning("ArrayList Entries are");
				ApLogManager.warning(apNodeArrayList.toString());
			}catch (Exception e){
				ApLogManager.error(e);
			}
		
		}
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}
	
	public boolean isInProgress(){
		return progressCount>0;
	}

	public void addInProgress() {
		progressCount++;
	}

	public void removeInProgress() {
		// An unmatched remove leaves the counter at zero instead of going negative.
		if ( progressCount > 0 ){
			progressCount--;
		}
	}

	public Set<String> getRadarDetectInfoSet() {
		return radarDetectInfoSet;
	}

	/**
	 * Replaces the synchronized set with whatever set is passed in.
	 */
	public void setRadarDetectInfoSet(Set<String> radarDetectInfoSet) {
		this.radarDetectInfoSet = radarDetectInfoSet;
	}
	
	/**
	 * Fetched from the server for this client each time. The result is not stored in this
	 * collection.
	 */
	public Set<String> getRemoteRadarDetectInfoSet() throws RemoteException {
			
		long clientId = RenratorUtil.getClientId();
		return  NmsRmiUtil.getRmiRemoteObject().getApRadarDetectInfoSet(clientId);
	}

	public Set<String> getSubRadarDetectInfoSet() {
		return subRadarDetectInfoSet;
	}

	public void setSubRadarDetectInfoSet(Set<String> subRadarDetectInfoSet) {
		this.subRadarDetectInfoSet = subRadarDetectInfoSet;
	}
	
	public Set<String> getRemoteSubRadarDetectInfoSet() throws RemoteException {
		long clientId = RenratorUtil.getClientId();
		return  NmsRmiUtil.getRmiRemoteObject().getApSubRadarDetectInfoSet(clientId);
	}		
}
