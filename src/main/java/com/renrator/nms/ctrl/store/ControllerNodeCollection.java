/*
 * Keeps the controller nodes of one controller id, keyed by the string form of each node's
 * cUniqueId, with a parallel ArrayList so nodes can also be read by position. Static registries
 * map a controller id string to its collection. getInstance fills one registry locally, while
 * getRemoteInstance caches collections fetched over RMI, one registry for the SNMP agent and one
 * for other clients. Single-node adds, deletes and lookups synchronize on addElementLock, and
 * validateSizes logs when the map and the list drift apart in size. A byte counter tracks
 * operations in progress.
 */
package com.renrator.nms.ctrl.store;

import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Collection representing the complete node set
 */
@SuppressWarnings("serial")
public class ControllerNodeCollection extends HashMap<String, ControllerNode> implements Serializable{
	/**
	 * Local registry used by getInstance, created lazily under localLock.
	 */
	public static HashMap<String,ControllerNodeCollection> ctrlInstanceHash = null;
	/**
	 * RMI caches keyed by Integer.toString(ctrlId), which yields the same strings as the ""+ctrlId
	 * keys of the local registry.
	 */
	public static HashMap<String,ControllerNodeCollection> clientInstanceHash = null;
	public static HashMap<String,ControllerNodeCollection> agentInstanceHash = null;
	private static String[] allNodesIps = null;
	private boolean initialized = false;
	private byte progressCount = 0;
	/**
	 * Position-ordered twin of the map's values; addControllerNode and deleteControllerNode update
	 * both under addElementLock.
	 */
	private ArrayList<ControllerNode> ctrlNodeArrayList;
	private static Object remoteLock = new Object();
	private static Object localLock = new Object();
	private Object addElementLock = new String("addElementLock");
	private boolean topologyDiscoveryComplete=false;
	private int ctrlId=0;
	
	public ControllerNodeCollection(){
		ctrlNodeArrayList=new ArrayList<ControllerNode>();
	}
	
	private ControllerNodeCollection(int ctrlId) {
		this.ctrlId=ctrlId;
		ctrlNodeArrayList=new ArrayList<ControllerNode>();

	}

	
	/**
	 * Never returns null: an unknown id gets a new empty collection, registered under that id,
	 * with a warning logged.
	 */
	public static ControllerNodeCollection getInstance(int ctrlId){
		ControllerNodeCollection meshNodeCollection = null;
		synchronized (localLock) {
			if(ctrlInstanceHash == null)
				ctrlInstanceHash = new HashMap<String, ControllerNodeCollection>();

			meshNodeCollection = ctrlInstanceHash.get(""+ ctrlId);

			if(meshNodeCollection == null){
				ControllerLogManager.warning("Creating remote ControllerNodeCollection for ctrlId "+ctrlId);
				meshNodeCollection = new ControllerNodeCollection(ctrlId);
				ctrlInstanceHash.put(""+ctrlId, meshNodeCollection);
			}		
		}

		return meshNodeCollection;


	}
	
	/**
	 * Scans every node for a matching IP. With several matches the last one iterated wins, and -1
	 * means none. An unknown ctrlId also registers an empty collection through getInstance.
	 */
	public static int getCUniqueId(int ctrlId, int nodeIpAddress){
		int cUniqueId=-1;
		ControllerNodeCollection controllerNodeCollection=getInstance(ctrlId);
		if(controllerNodeCollection!=null){
			for(ControllerNode controllerNode:controllerNodeCollection.values()){
				if(controllerNode.getControllerSysConfig().getMyIpAddress()==nodeIpAddress){
					cUniqueId=controllerNode.getCUniqueId();
				}
			}
		}
		return cUniqueId;
	}
	
	public static ControllerNodeCollection getRemoteInstance(int ctrlId) throws RemoteException{
		return getRemoteInstance(ctrlId, false);
	}
	
	public static ControllerNodeCollection getRemoteInstance(int ctrlId,boolean getNewOne) throws RemoteException{
		return getRemoteInstance(ctrlId, getNewOne,false);
	}

	/**
	 * Returns the cached collection unless none is cached or getServerVersion forces a fetch. A
	 * fetched collection is cached only when initialized; an uninitialized one is still returned
	 * but will be fetched again next time. Every caller serializes on remoteLock, including during
	 * the one-second sleeps between attempts.
	 */
	public static ControllerNodeCollection getRemoteInstance(int ctrlId, boolean getServerVersion,boolean fromSnmpServer) throws RemoteException{
		ControllerNodeCollection controllerNodeCollection = null;
		// Attempts 1 and 2 fail into a sleep and a retry; the third failure (3 > 2) returns a new
		// empty collection instead of throwing.
		int retryCount=0;
		int maxRetries=2;
		synchronized (remoteLock) {
			if (ctrlId <= 0) {
				ControllerLogManager.info( "getRemoteInstance: Meshid = " + ctrlId );
			}
			boolean success = true;
			do{
				retryCount++;
				try{
					HashMap<String,ControllerNodeCollection> ctrlCollectionHash=null;
					long clientId=0;

					if(fromSnmpServer){
						if(agentInstanceHash == null){
							agentInstanceHash = new HashMap<String, ControllerNodeCollection>();
						}
						ctrlCollectionHash=  agentInstanceHash;
						clientId=RenratorUtil.getSnmpAgentId();
					}else{
						if(clientInstanceHash == null){
							clientInstanceHash = new HashMap<String, ControllerNodeCollection>();

						}
						ctrlCollectionHash= clientInstanceHash;
						clientId=RenratorUtil.getClientId();
					}

					controllerNodeCollection =ctrlCollectionHash.get(Integer.toString(ctrlId));
					if(controllerNodeCollection == null  ||   getServerVersion){
						controllerNodeCollection = NmsRmiUtil.getRmiRemoteObject().getControllerNodeCollection(clientId, ctrlId);
						if(controllerNodeCollection == null){
							throw new RemoteException("No ControllerNodeCollection returned for "+ctrlId);
						}
						if(controllerNodeCollection.isInitialized()){
							ControllerLogManager.info("EdgeDebug - End of print edges");
							ctrlCollectionHash.put(Integer.toString(ctrlId), controllerNodeCollection);
						}

					}
				}catch(Exception e) {
					ControllerLogManager.error(e);
					success = false;
					if(retryCount>maxRetries){
						ControllerLogManager.info("Reattempts for ControllerNodeCollection failurd. Returning empty collection for "+ctrlId);
						return new ControllerNodeCollection(ctrlId);
					}else{
						ControllerLogManager.info("Attempting recovery for ControllerNodeCollection get failure for ctrl "+ctrlId);

						try{
							//sleep a second and try again
							Thread.sleep(1 * 1000);
						}catch(Exception ignore){}
					}
				}
			}while (controllerNodeCollection == null);
			// success is false only when some attempt threw, so reaching here means a retry
			// recovered.
			if(!success){
				ControllerLogManager.info("-********* Successfully recovered the ctrl collection after retry. *********-");
			}
		}

		return  controllerNodeCollection;

	}
	
	public boolean isInitialized() {
		return initialized;
	}

	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}
	
	/**
	 * Returns the object fetched over RMI; if the key already existed, the stored node is the
	 * older object updated through addControllerNode, not this one.
	 */
	public ControllerNode refreshControllerNodeFromServer(long clientId, ControllerNode controllerNode) throws RemoteException{
		ControllerNode toBeReturned=null;
		toBeReturned=NmsRmiUtil.getRmiRemoteObject().getControllerNode(clientId, ctrlId, controllerNode.getCUniqueId(),false);
		addControllerNode(""+toBeReturned.getCUniqueId(), toBeReturned);
		return toBeReturned;
	}
	
	public ControllerNode refreshControllerNodeFromServer(long clientId, int cUniqueId, boolean addDiagnostics) throws RemoteException{
		ControllerNode toBeReturned=null;
		toBeReturned=NmsRmiUtil.getRmiRemoteObject().getControllerNode(clientId, ctrlId, cUniqueId, addDiagnostics);
		addControllerNode(""+toBeReturned.getCUniqueId(), toBeReturned);
		return toBeReturned;
	}
	
	
	/**
	 * Walks the list by index up to the map's size, so it relies on the two sizes matching.
	 */
	public int getNodesUpCount(){
		int nodesUpCount = 0;
		for (int i = 0; i <this.size(); i++) {
			ControllerNode controllerNode = elementAt(i);
			if (controllerNode.isCtrlNodeUp()) {
				nodesUpCount++;
			}
		}
		return nodesUpCount;
	}
	
	public int getNodesDownCount(){
		int nodesDownCount = 0;
		for (int i = 0; i <this.size(); i++) {
			ControllerNode controllerNode = elementAt(i);
			if (!controllerNode.isCtrlNodeUp()) {
				nodesDownCount++;
			}
		}
		return nodesDownCount;
	}
	
	public ArrayList<String> getCtrlNodesDown(){
		ArrayList<String> ctrlNodesDown = new ArrayList<String>();
		for (int i = 0; i <this.size(); i++) {
			ControllerNode controllerNode = this.elementAt(i);
			if (!controllerNode.isCtrlNodeUp()) {
				ctrlNodesDown.add(""+controllerNode.toString());
			}
		}
		return ctrlNodesDown;
	}
	
	public ArrayList<ControllerNode> getDownCtrlNodes(){
		ArrayList<ControllerNode> ctrlNodesDown = new ArrayList<ControllerNode>();
		for (int i = 0; i <this.size(); i++) {
			ControllerNode controllerNode =  this.elementAt(i);
			if (!controllerNode.isCtrlNodeUp()) {
				ctrlNodesDown.add(controllerNode);
			}
		}
		return ctrlNodesDown;
	}
	
	public void deleteAllControllerNodes(){
		// Iterates a clone's key set because deleteControllerNode removes entries from this map,
		// which would break iteration over the map's own key set.
		for(Object object:((ControllerNodeCollection)clone()).keySet()){
			deleteControllerNode(object+"");
		}
	}
	
	public void deleteDownNodes(){
		for(Object object:((ControllerNodeCollection)clone()).keySet()){
			if(!get(object).isCtrlNodeUp()){
				deleteControllerNode(object+"");
			}
		}
	}
	
	/**
	 * Returns the node's former list position, or -1 when the node is not in the list, in which
	 * case the map entry is left as well. For example, deleting key "7" whose node sits at
	 * position 2 removes it from both and returns 2.
	 */
	public int deleteControllerNode(String node){
		int index=-1;
		synchronized (addElementLock) {
			ControllerNode controllerNode=get(node);
			ControllerLogManager.info("~~~~~~~~~~~~~~~~~~~~~~~~~ Deleting controllerNode from server collection "+controllerNode+". Current node count = "+size());
			index=ctrlNodeArrayList.indexOf(controllerNode);

			if(index>=0){
				remove(node);
				ctrlNodeArrayList.remove(index);

				addElementLock.notifyAll();
			}
		}
		// Checked after the lock is released.
		validateSizes();
		return index;
	}
	
	public ControllerNode elementAt(int index){
		return ctrlNodeArrayList.get(index);
	}
	
	public int indexOf(ControllerNode controllerNode){
		return ctrlNodeArrayList.indexOf(controllerNode);
	}
	
	/**
	 * Only logs the mismatch and both contents; neither structure is repaired.
	 */
	public void validateSizes() {
		if(ctrlNodeArrayList.size()!=super.size()){
			try{
				ControllerLogManager.warning("ControllerNodeCollection: sizes of arraylist and Hashmap do not match");
				ControllerLogManager.warning("HashMap Entries are");
				ControllerLogManager.printHash(this);
				ControllerLogManager.warning("ArrayList Entries are");
				ControllerLogManager.warning(ctrlNodeArrayList.toString());
			}catch (Exception e) {
				ControllerLogManager.severe( e);			
			}
		}
	}
	
	/**
	 * A new key adds the node to the map and, if it is absent, to the list. An existing key keeps
	 * the stored object and copies the incoming config into it, plus diagnostics only when they
	 * are non-null, so references held elsewhere stay current. validateSizes runs in finally even
	 * if that merge throws.
	 */
	public void addControllerNode(String index,ControllerNode node) {
		try{
			ControllerLogManager.info("Adding controller to server collection "+node+". Current node count = "+size());
			synchronized(addElementLock) {
				ControllerNode insertedControllerNode = get(index);
				if(insertedControllerNode==null) {
					put(index, node);
					if(!ctrlNodeArrayList.contains(node)){
						ctrlNodeArrayList.add(node);
					}
				}else {
					insertedControllerNode.applyControllerSysConfig(node.getControllerSysConfig());
					if(node.getControllerSysDiagnostics() != null) {
						insertedControllerNode.setControllerSysDiagnostics(node.getControllerSysDiagnostics());
					}
				}
				addElementLock.notifyAll();
			}
		}finally{
			validateSizes();
		}
	}

	/*
	 * Applies config but not the diagnostic info
	 */
	public void addNodeWithoutDiag(String index,ControllerNode node) {
		// The key must already be present; for an absent key get returns null and the next line
		// throws NullPointerException.
		synchronized (addElementLock) {
			ControllerNode insertedControllerNode=get(index);
			insertedControllerNode.applyControllerSysConfig(node.getControllerSysConfig());
			addElementLock.notifyAll();

		}
	}
	
	/**
	 * Only the config's cUniqueId is used, to find the node, which then refreshes its own config;
	 * the key must already exist.
	 */
	public void replaceControllerSysConfig(ControllerSysConfig controllerSysConfig){
		ControllerNode controllerNode=get(""+controllerSysConfig.getCUniqueId());
		controllerNode.refreshControllerSysConfig();
	}
	
	public  ControllerNode getControllerNode(int cUniqueId) {
		 ControllerNode controllerNode =  null;
			synchronized (addElementLock) {
				controllerNode=get(""+cUniqueId);
			}
		
		return controllerNode;
	}
	
	public boolean isInProgress(){
		return progressCount > 0;
	}
	
	/**
	 * Byte counter: after 127 increments the next one wraps it to -128, which isInProgress reads
	 * as not in progress.
	 */
	public void addInProgress(){
		++progressCount;
	}
	
	/**
	 * Never goes below 0, so an unmatched remove leaves the counter at zero.
	 */
	public void removeInProgress(){
		if(progressCount > 0)
			--progressCount;
	}
	
}
