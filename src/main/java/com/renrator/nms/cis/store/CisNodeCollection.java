/*
 * Holds controller nodes keyed by the decimal string of their unique id, with a parallel ArrayList
 * that gives them a positional order for elementAt and the up and down counts. Both structures
 * change together under addElementLock, and validateSizes logs when their sizes differ. Static
 * maps cache one local collection per id and, for remote use, one collection per mesh id fetched
 * from the server for the client and another for the SNMP agent. getRemoteInstance fills those
 * caches over RMI with retries, and the refresh methods merge single nodes fetched from the server
 * into an existing collection.
 */
package com.renrator.nms.cis.store;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.CisSysConfig;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class CisNodeCollection extends HashMap<String, CisNode>
implements Serializable {
	/**
	 * Local collections per cis id, created on demand by getInstance.
	 */
	public static HashMap<String,CisNodeCollection> cisInstanceHash = null;
	/**
	 * Collections fetched from the server for the client and the SNMP agent, keyed by mesh id;
	 * only initialized collections are stored.
	 */
	public static HashMap<String,CisNodeCollection>clientInstanceHash=null;
	public static HashMap<String,CisNodeCollection>agentInstanceHash=null;
	private static String allNodesIps[];
	private boolean initialized = false;// State variable to check if the collection is initialized
	/**
	 * Count of in-progress marks; isInProgress is true while it is above zero.
	 */
	private byte progressCount;

	/**
	 * Holds the same nodes as the map, in insertion order; indices from elementAt and indexOf
	 * refer to this list.
	 */
	private ArrayList<CisNode> cisNodeArrayList;
	private static Object remoteLock = new Object();
	private static Object localLock = new Object();

	/**
	 * Guards the map and list together and is notified after each add or delete; it is a fresh
	 * String object, so it is not shared through interning.
	 */
	private Object addElementLock = new String("addElementLock");
	private boolean topologyDiscoveryComplete = false;
	private int cisId = 0;
	public CisNodeCollection() {
		super();
		this.progressCount = 0;
		cisNodeArrayList = new ArrayList<CisNode>();
	}
	private CisNodeCollection(int cisId) {
		super();
		this.cisId = cisId;
		this.progressCount = 0;
		cisNodeArrayList = new ArrayList<CisNode>();
	}

	public static CisNodeCollection getInstance(int cisId) {
		CisNodeCollection collection = null;
		synchronized (localLock) {
			if (cisInstanceHash == null) {
				cisInstanceHash = new HashMap<String, CisNodeCollection>();
			}
			collection = cisInstanceHash.get(cisId + "");

			if (collection == null) {
				CisLogManager.warning("Creating remote CisNodeCollection for cisId " + cisId);
				collection = new CisNodeCollection(cisId );
				cisInstanceHash.put(cisId + "", collection);
			}
			return collection;
		}
	}

	/**
	 * Scans every node and compares the configured IP as an int; if several match, the last one
	 * seen wins, and -1 means none matched.
	 */
	public static int getCUniqueId(int cisId, int cIP) {
		int cUniqueId = -1;
		CisNodeCollection coll = CisNodeCollection.getInstance(cisId);

		if (coll != null) {
			Collection<CisNode> allNodes = coll.values();
			Iterator<CisNode> iteratorNodes = allNodes.iterator();
			while (iteratorNodes.hasNext()) {
				CisNode node = iteratorNodes.next();
				if (node.getCisSysConfig().getMyIpAddress() == cIP) {
					cUniqueId = node.getCUniqueId();
				}
			}
		}
		return cUniqueId;
	}

	

	public static CisNodeCollection getRemoteInstance(int meshId)
	throws RemoteException {
		return getRemoteInstance(meshId, false);
	}

	public static CisNodeCollection getRemoteInstance(int meshId, boolean refresh)
	throws RemoteException {
			return getRemoteInstance(meshId, refresh, false);
	}
	public static CisNodeCollection getRemoteInstance(int meshId, boolean refresh,
			boolean isSnmpRemoteCall)
	throws RemoteException {
		CisNodeCollection collection = null;
		boolean doFirst = true;
		boolean recoveryNeeded = false;
		synchronized (remoteLock) {
			long sessionId = 0;

			int remoteCallsAttempt = 0;
			int maxRemoteCallAttempts = 2;
			if(meshId<=0)	CisLogManager.info("getRemoteInstance: Meshid = "+meshId);
			while (doFirst || collection == null) {
				doFirst = false;
				remoteCallsAttempt++;
				try {
					HashMap<String, CisNodeCollection>localRemoteInstanceHash;
					if (isSnmpRemoteCall) {
						// Agent and client calls use separate caches and ids, so the same mesh id
						// can have two different cached collections.
						if(agentInstanceHash==null)agentInstanceHash= new HashMap<String, CisNodeCollection>();
						localRemoteInstanceHash=agentInstanceHash;
						sessionId = RenratorUtil.getSnmpAgentId();
					} else {
						if(clientInstanceHash==null)clientInstanceHash= new HashMap<String, CisNodeCollection>();
						localRemoteInstanceHash=clientInstanceHash;
						sessionId = RenratorUtil.getClientId();
					}
					collection = localRemoteInstanceHash.get(Integer.toString(meshId));
					// A fetched collection is cached only once it reports initialized; an
					// uninitialized one is still returned but is fetched again on the next call.
					if (collection == null || refresh) {
						collection = NmsRmiUtil.getRmiRemoteObject().getCisNodeCollection(sessionId, meshId);
						if(collection!=null){
							if (collection.isInitialized()) {
								CisLogManager.info("EdgeDebug - End of print edges");
								localRemoteInstanceHash.put(Integer.toString(meshId), collection);
							}
						}
						else{
							// A null result is treated as a failed attempt: after three failures
							// in a row, with one-second pauses after the first two, a new empty
							// collection for this mesh id is returned and not cached.
							throw new RemoteException("No CisNodeCollection returned for "+meshId);
						}
					}
				} catch (Exception ex) {
					CisLogManager.error(ex);
					recoveryNeeded = true;
					if (remoteCallsAttempt > maxRemoteCallAttempts) {
						CisLogManager
						.info("Reattempts for CisNodeCollection failurd. Returning empty collection for " + meshId);
						return new CisNodeCollection(meshId);
					} else {
						CisLogManager
						.info("Attempting recovery for CisNodeCollection get failure for cis "
								+ meshId);
						try {
							Thread.sleep(1000);
						} catch (Exception ignore) {
						}
					}

				}

			}

			if (recoveryNeeded)
				CisLogManager .info("-********* Successfully recovered the cis collection after retry. *********-");
			return collection;
		}
	}


	/**
	 * @return the initialized
	 */
	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * @param initialized the initialized to set
	 */
	public void setInitialized(boolean initialized) {
		this.initialized = initialized;
	}

	public CisNode refreshCisNodeFromServer( long sessionId, CisNode cisNode) throws RemoteException {
		CisNode newCisNode = null; /* who, ever we work with server, we mainly work with rmi , i.e. remote objects */
		// The node is fetched for this collection's cisId and merged by addCisNode; if the id was
		// already present, the stored node is the existing one updated in place, not the returned
		// object.
		newCisNode = NmsRmiUtil.getRmiRemoteObject().getCisNode(sessionId, cisId,
				cisNode.getCUniqueId(), false);
		this.addCisNode(newCisNode.getCUniqueId() + "", newCisNode);
		return newCisNode;
	}

	public CisNode refreshCisNodeFromServer( long sessionId, int cUniqueId,
			boolean isSnmpAgentCall) throws RemoteException {
		CisNode newCisNode = null; /* who, ever we work with server, we mainly work with rmi , i.e. remote objects */
		newCisNode = NmsRmiUtil.getRmiRemoteObject().getCisNode(sessionId, cisId,
				cUniqueId, isSnmpAgentCall);

		this.addCisNode(newCisNode.getCUniqueId() + "", newCisNode);
		return newCisNode;
	}

	public int getNodesUpCount() {
		int nodesUpCount = 0;
		// Walks the list rather than the map, so the count relies on the two staying in step.
		for (int i = 0; i < cisNodeArrayList.size(); i++) {
			CisNode cisNode = this.elementAt(i);
			if (cisNode.isCisNodeUp() == true) {
				nodesUpCount++;
			}
		}
		return nodesUpCount;
	}

	public int getNodesDownCount() {
		int nodesDownCount = 0;
		for (int i = 0; i < cisNodeArrayList.size(); i++) {
			CisNode cisNode = this.elementAt(i);
			if (cisNode.isCisNodeUp() == false) {
				nodesDownCount++;
			}
		}
		return nodesDownCount;
	}

	public ArrayList<String> getCisNodesDown() {

		ArrayList<String> alist = new ArrayList<String>();
		for (int i = 0; i < cisNodeArrayList.size(); i++) {
			CisNode cisNode = this.elementAt(i);
			if (cisNode.isCisNodeUp() == false) {
				// Each down node is listed by its toString text.
				alist.add(cisNode.toString() + "");
			}
		}
		return alist;
	}

	public void deleteAllCisNodes(){
		// Iterates over a clone's key set because deleteCisNode removes entries from this map, and
		// removing entries while iterating this map's own key set would throw
		// ConcurrentModificationException.
		CisNodeCollection nodes = (CisNodeCollection)this.clone();
		java.util.Set<String> keys = nodes.keySet();
		for(String key : keys){
			deleteCisNode(key);
		}
	}
	public int deleteCisNode(String cUniqueId){
		CisNode cisNode;
		int nodeIndex;
		synchronized(addElementLock){
			cisNode = get(cUniqueId);
			CisLogManager.info("~~~~~~~~~~~~~~~~~~~~~~~~~ Deleting controllerNode from server collection " + cisNode + 
					". Current node count = " + this.size());

			// If the looked-up node is not in the list, nothing is removed from either structure
			// and -1 is returned; otherwise the return value is its former list position.
			nodeIndex = cisNodeArrayList.indexOf(cisNode);
			if(nodeIndex>=0){
				remove(cUniqueId);
				cisNodeArrayList.remove(nodeIndex);
				addElementLock.notifyAll();
			}
		}
		validateSizes();
		return nodeIndex;
	}


	public CisNode elementAt(int index){
		return cisNodeArrayList.get(index);
	}
	public int indexOf(CisNode o){
		return cisNodeArrayList.indexOf(o);
	}

	public void validateSizes(){
		if(cisNodeArrayList.size() != super.size()){
			try{
				CisLogManager.warning("CisNodeCollection: sizes of arraylist and Hashmap do not match");
				CisLogManager.warning("HashMap Entries are");
				CisLogManager.printHash(this);
				CisLogManager.warning("ArrayList Entries are");
				CisLogManager.warning(cisNodeArrayList.toString());
			}catch(Exception ex){
				CisLogManager.severe(ex);
			}
		}
	}
	public void addCisNode(String cUniqueId, CisNode cisNode) {
		try{
			CisLogManager.info("Adding controller to server collection " + cisNode + 
					". Current node count = " + this.size());

			synchronized(addElementLock){

				// A new id is added to both the map and the list; an existing node is updated in
				// place from the incoming one, keeping the same object, and its diagnostics are
				// replaced only when the incoming node carries them.
				CisNode  existingCisNode = get(cUniqueId);
				if(existingCisNode==null){
					put(cUniqueId,  cisNode);
					if(cisNodeArrayList.contains(cisNode)==false){
						cisNodeArrayList.add(cisNode);
					}
				}else{
					existingCisNode.applyCisSysConfig(cisNode.getCisSysConfig());
					if(cisNode.getCisSysDiagnostics()!=null){
						existingCisNode.setCisSysDiagnostics(cisNode.getCisSysDiagnostics());
					}

				}
				addElementLock.notifyAll();	
			}
		}finally{
			// Runs in finally, so a size mismatch is logged even if the add throws.
			validateSizes();
		}
		
	
	}
	
	public void addNodeWithoutDiag(String cUniqueId, CisNode cisNode){
		/**
		 * To improve performance use this instead of addCisNode
		 * when synch move operation is required and diagnostics 
		 * is not needed
		 */
		synchronized(addElementLock){
			// Expects the id to be present already; only the configuration is copied, and
			// diagnostics are left as they were.
			CisNode exNode = get(cUniqueId);
			exNode.applyCisSysConfig(cisNode.getCisSysConfig());
			addElementLock.notifyAll();
		}
	}
	public void replaceCisSysConfig(CisSysConfig cisSysConfig) {
		// The config supplies only the id; the node updates its configuration through its own
		// refreshCisSysConfig.
		CisNode cisNode = get("" + cisSysConfig.getCUniqueId());
		cisNode.refreshCisSysConfig();
	}

	public CisNode getCisNode(int cUniqueId) {
		CisNode cisNode = null;
		synchronized(addElementLock)
		{		
			cisNode = get(""+cUniqueId);
	
		}
		return cisNode;
	}

	public CisNode getActiveCisNode() {
		CisNode activeCisNode = null;
		synchronized(addElementLock){
			Set<String> cisNodes = this.keySet();
			// If several nodes report active, the last one in the map's iteration order is
			// returned; the result is null when none is active.
			for (String cUniqueId : cisNodes) {
				CisNode cisNode = get(cUniqueId);
				if (cisNode != null) {
					if (cisNode.isActiveCis() == true) {
						activeCisNode = cisNode;
					} 
		
	
				}
			}
		}
		return activeCisNode;
	}

	public boolean isInProgress() {
		return progressCount > 0;
	}

	public void addInProgress() {
		progressCount++;
	}

	public void removeInProgress() {
		// Never goes below zero, so extra removes have no effect.
		if (progressCount > 0) {
			progressCount--;
		}
	}

}
