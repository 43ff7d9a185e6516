/*
 * Keeps the nodes of one mesh in a map keyed by the decimal string of each node's int IP, plus a
 * parallel list in insertion order that elementAt and indexOf read and that most scans walk from 0
 * to size(). Static registries hold one collection per mesh id: a local registry built by
 * getInstance, and client and agent caches filled by RMI fetches in getRemoteInstance. addNode,
 * deleteNode and clear change map and list together under addElementLock and notify threads
 * waiting on that lock; validateSizes logs when the two drift apart. Reachability works in two
 * steps: a depth-first walk from the head node over topology edges sets per-node connected flags,
 * then nodes left unflagged are marked down and their connections closed. getMeshNodeInfo reduces
 * node model numbers to flags, and getRenratorMeshType maps those flags to the mesh-type constant
 * behind the isXOnly queries.
 */
package com.renrator.nms.model;

import com.renrator.nms.ap.store.ApDataCollection;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ctrl.store.MobileInfoCollection;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.EthernetShortcutConfig;
import com.renrator.nms.tlv.GatewayServerConfig;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeSpecificRadioConfig2;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.tlv.TopoEdgeInfo;
import com.renrator.nms.tlv.TopologyDiag;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.FtUsedIpConfig;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;

/**
 * Extending HashMap lets get, put, remove and values act on the node table directly. A direct put
 * or remove from outside changes only the map and leaves the list behind; addNode, deleteNode and
 * clear update both.
 */
public class NmsNodeCollection  extends HashMap<String, NmsNode> implements Serializable {
	
	/**
	 * Local registry keyed by "" + meshId, created lazily under localLock by getInstance or
	 * getNmsNodeCollection.
	 */
	private static HashMap<String,NmsNodeCollection> instanceHash = null;
	/**
	 * Cache of collections fetched over RMI for a non-agent caller, keyed by
	 * Integer.toString(meshId), which is the same text as "" + meshId.
	 */
	private static HashMap<String,NmsNodeCollection> clientInstanceHash = null;
	/**
	 * Same cache for the SNMP agent path (isAgent true); its fetches send
	 * RenratorUtil.getSnmpAgentId() instead of the client id.
	 */
	private static HashMap<String,NmsNodeCollection> agentInstanceHash = null;
	
	/**
	 * Entries are read as strings whose text before the first "_" is a node key; deleteNode uses
	 * that prefix to purge the entries of a removed node. The synchronized wrapper makes each
	 * single add or remove atomic when called from different threads.
	 */
	private final Set<String>  radarDetectInfoSet = Collections.synchronizedSet(new HashSet<String>());
	private final Set<String>  subRadarDetectInfoSet = Collections.synchronizedSet(new HashSet<String>());
	
	private static  String[] allNodesIps = null;
	
	/**
	 * Insertion-ordered mirror of the map values. Loops bounded by size(), which is the map's
	 * size, index this list, so the two sizes must match or elementAt throws.
	 */
	private ArrayList<NmsNode> nmsNodeArrayList;
	
	/**
	 * Serializes every getRemoteInstance call, including the one-second sleeps between retries, so
	 * callers for other meshes also wait.
	 */
	private static final Object remoteLock = new Object();
	/**
	 * Guards lazy creation of instanceHash and the get-or-create step in getInstance.
	 */
	private static final Object localLock = new Object();
	
	/**
	 * new String creates a distinct object, so this monitor is not shared with the interned
	 * literal of the same text. It guards map and list changes and the reachability walks, and it
	 * is the object notifyAll is called on after nodes change.
	 */
	private Object addElementLock = new String("addElementLock");
	
	private boolean topologyDiscoveryComplete = false;
	
	/**
	 * Set by getRemoteInstance; printCfg uses it to pick the SNMP agent id or the client id when
	 * it calls the server.
	 */
	private boolean agentCopy = false;
	
	/***********************************************************************
	 *   The head node of this mesh.  Other nodes in this mesh
	 *   connect to this node.
	 */
	private int headNodeIp = 0;
	private int meshIp = 0;
	
	/**
	 * Sent in the server calls of the refresh methods and the remote radar-set getters.
	 */
	private int meshId;
	

	/**
	 * Leaves meshId at 0, so remote calls from an instance built here use mesh 0 unless setMeshId
	 * is called; the factories use the private constructor instead.
	 */
	public NmsNodeCollection(){
		this.nmsNodeArrayList = new ArrayList<NmsNode>();
	}

    /**
     * Returns null until getInstance or getNmsNodeCollection first creates the map.
     */
    public static HashMap<String,NmsNodeCollection> getInstanceHash() {
        return instanceHash;
    }

    /**
     * Returns null until getRemoteInstance runs once for a non-agent caller.
     */
    public static HashMap<String,NmsNodeCollection> getClientInstanceHash() {
        return clientInstanceHash;
    }

    /**
     * Get-or-create under localLock, so two threads asking for the same mesh receive the same
     * object. For meshId 7 the key is "7".
     */
    public static NmsNodeCollection getInstance(int meshId){

		NmsNodeCollection nmsNodeCollection = null;

		synchronized(localLock){
			if(instanceHash == null){
				instanceHash = new HashMap<String,NmsNodeCollection>();
			}
			nmsNodeCollection = instanceHash.get("" + meshId);
			if(nmsNodeCollection == null){
				Debug.print("Creating remote nmsNodeCollection for meshId " + meshId );
				nmsNodeCollection = new NmsNodeCollection(meshId);
				// A new collection is empty, so both sizes are 0 and nothing is logged.
				nmsNodeCollection.validateSizes();
				instanceHash.put("" + meshId, nmsNodeCollection );	
			}
		}
		
		return nmsNodeCollection;
	}
	
	/**
	 * Lookup only: a missing mesh is logged and null is returned; nothing is created except the
	 * empty outer map.
	 */
	public static NmsNodeCollection getNmsNodeCollection(int meshId) {
	
		NmsNodeCollection nmsNodeCollection = null;
	
	
		synchronized(localLock){
			if(instanceHash == null){
				instanceHash = new HashMap<String,NmsNodeCollection>();
			}
			nmsNodeCollection = instanceHash.get("" + meshId);
			if(nmsNodeCollection == null){
				Debug.print("nmsNodeCollection for meshId " + meshId + " doesn't exist");	
			}
		}
		
		return nmsNodeCollection;
	}

	/**
	 * Non-agent form; the cached copy is reused when present.
	 */
	@SuppressWarnings("finally")
	public static NmsNodeCollection getRemoteInstance(int meshId) throws RemoteException {
		return NmsNodeCollection.getRemoteInstance(meshId, false);
	}
	

	/**
	 * Uses the cache when present; forceRefresh is false.
	 */
	public static NmsNodeCollection getRemoteInstance(int meshId, boolean isAgent) throws RemoteException {
		return NmsNodeCollection.getRemoteInstance(meshId, isAgent, false);
	}
	
	/**
	 * Returns the cached copy for this mesh, or on a miss or forceRefresh fetches it from the
	 * server, rebuilds its list if needed and caches it. Each failed pass logs the exception;
	 * passes 1 and 2 sleep one second and retry, and on pass 3 reattempts is 3 > 2, so a new empty
	 * collection is returned without being cached. The server is therefore tried at most three
	 * times per call. A null result from the server fails at the printCfg call and counts as a
	 * failure.
	 */
	@SuppressWarnings("finally")
	public static NmsNodeCollection getRemoteInstance(int meshId, boolean isAgent, boolean forceRefresh) throws RemoteException {
		NmsNodeCollection nmsNodeCollection = null;
		int reattempts = 0;
		final int MAX_REATTEMPTS = 2;
		boolean recoverySucceeded = true;
		
		synchronized(remoteLock){
		
		// A non-positive mesh id is only logged; the lookup and fetch still go ahead.
		if (meshId <= 0 )
			Debug.print("getRemoteInstance: Meshid = " + meshId );
		
		do{
			reattempts++;
			try{
				HashMap instHashMap = null;
				long clientId = 0;
				if(isAgent){
					if(agentInstanceHash == null){
						agentInstanceHash = new HashMap<String,NmsNodeCollection>();
					}	
					instHashMap = agentInstanceHash;
					clientId = RenratorUtil.getSnmpAgentId(); 
				}else{
					if(clientInstanceHash == null){
						clientInstanceHash = new HashMap<String,NmsNodeCollection>();
					}
					instHashMap = clientInstanceHash;
					clientId = RenratorUtil.getClientId(); 
				}
				nmsNodeCollection = (NmsNodeCollection)instHashMap.get(Integer.toString(meshId));
				// forceRefresh skips the cached copy and replaces it in the cache after the fetch.
				if(nmsNodeCollection == null || forceRefresh == true){
					nmsNodeCollection = NmsRmiUtil.getRmiRemoteObject().getNmsNodeCollection(meshId, clientId);
					
					NmsLogManager.getLogger().fine("EdgeDebug - Printing edge info for all nodes on the client after a response from server");
					// printCfg makes one more remote call for every node whatever the log level,
					// so fetching N nodes costs N extra round trips.
					nmsNodeCollection.printCfg(meshId, 0);
					NmsLogManager.getLogger().fine("EdgeDebug - End of print edges");
					// When the received list does not match the map size, it is rebuilt from the
					// map values, so its order then follows map iteration order rather than
					// insertion order.
					if(nmsNodeCollection.nmsNodeArrayList.size()!=nmsNodeCollection.size()){
						nmsNodeCollection.nmsNodeArrayList.clear();
						Collection<NmsNode> nmsNodeArrayList =nmsNodeCollection.values();
						for (Iterator<NmsNode> it = nmsNodeArrayList.iterator() ; it.hasNext() ;) {
							NmsNode nmsNode = it.next();
							nmsNodeCollection.nmsNodeArrayList.add(nmsNode);
						}
					}
					nmsNodeCollection.validateSizes();
					instHashMap.put(Integer.toString(meshId), nmsNodeCollection);
					// Set after the printCfg call above, so that call used whatever agentCopy
					// value the received object carried.
					nmsNodeCollection.setAgentCopy(isAgent);
				}
			} catch (Exception ex){
				recoverySucceeded = false;
				Debug.error(ex);
				if(reattempts > MAX_REATTEMPTS){
					Debug.print("Reattempts for NmsCollection failurd. Returning empty collection for " + meshId );
					// The empty fallback is not put in the cache, so the next call tries the
					// server again.
					nmsNodeCollection = new NmsNodeCollection(meshId);
				}else{
					Debug.print("Attempting recovery for NmsCollection get failure for mesh " + meshId );
					try{
						Thread.sleep(1000);
					}catch(Exception ignore){
						
					}
					// continue jumps to the loop condition, so a retry happens only while
					// nmsNodeCollection is still null. If the failure came after the fetch had
					// assigned it, the loop ends and that uncached object is returned.
					continue;
				}
				return nmsNodeCollection;
			}
		} while (nmsNodeCollection == null);
		
		// recoverySucceeded is false here only if at least one pass failed before a later pass
		// succeeded.
		if(recoverySucceeded == false ){
			Debug.print("-********* Successfully recovered the nms collection after retry. *********-");
			}
		
		return nmsNodeCollection;
		
	}
		
	}
	
	
	/**
	 * Drops the cached client and agent copies, so the next getRemoteInstance for this mesh
	 * fetches from the server. The null checks cover caches that were never created.
	 */
	public static void clearRemoteInstance(int meshId) throws RemoteException {
		if(agentInstanceHash != null)
		agentInstanceHash.remove(Integer.toString(meshId));
		
		if(clientInstanceHash != null)
		clientInstanceHash.remove(Integer.toString(meshId));
	}
	/*************************************************************************************
	 *  Prints the config of every node both on the client and on the server,
	 *  so the two can be compared.
	 */
	public void printCfg(int meshId, int level){
		
		Collection<NmsNode> values = this.values();
		Iterator<NmsNode> i = values.iterator();
		// The server looks up the copy by caller id, so an agent copy must send the agent id
		// rather than the client id.
		long clientId = 0;
		if(agentCopy == true)
			clientId = RenratorUtil.getSnmpAgentId(); 
		else
			clientId = RenratorUtil.getClientId();
		// Any exception, including one from the first remote call, ends the loop silently, and
		// later nodes are not printed.
		try{
			while (i.hasNext()) {
				NmsNode nmsNode = i.next();
				//Print what is in the local collection and match it with what is in the server edge mesh collection
				NmsLogManager.getLogger().fine("EdgeDebug - Printing nmsNode on Client");
				nmsNode.printCfg(level);
				
				NmsLogManager.getLogger().fine("EdgeDebug - Printing nmsNode on Server");
				NmsRmiUtil.getRmiRemoteObject().printNodeCfg(meshId, clientId, nmsNode.getNodeIp(), level);
			}
		
		}catch (Exception ex){
			// ignored
		}
		
		
	}

    /**
     * Delegates with forceRefresh false.
     */
    public NmsNode refreshNodeFromServer(long clientId, NmsNode node) throws RemoteException {
    	return refreshNodeFromServer(clientId, node, false);
	}

	/**
	 * Asks the server for one node of this.meshId by the given node's IP. A non-null result is
	 * merged through addNode, which inserts it or updates the existing entry; a null result leaves
	 * the collection unchanged and is returned to the caller.
	 */
	public NmsNode refreshNodeFromServer(long clientId, NmsNode node, boolean forceRefresh) throws RemoteException {
		NmsNode nmsNode  = null;
		nmsNode = NmsRmiUtil.getRmiRemoteObject().getNmsNode(this.meshId, clientId, node.getNodeIp(),forceRefresh);
		if( nmsNode != null){
			addNode(""+ nmsNode.getNodeIp(), nmsNode); 
		}
		return nmsNode;
	}
	
	/**
	 * Fetches the whole server copy and merges each node through addNode. Nodes held here but
	 * missing from the server copy are kept. Failures, including a null server result that fails
	 * at size(), are logged and not rethrown.
	 */
	public void refreshAllNodesFromServer(long clientId) {
		NmsNodeCollection nmsNodeCollection = null; 
		try {
			nmsNodeCollection = 
				NmsRmiUtil.getRmiRemoteObject().getNmsNodeCollection(
						this.meshId, clientId);
			
			// Indexes the received object through its own list, so this relies on that object's
			// list matching its map.
			for(int ii=0; ii<nmsNodeCollection.size(); ii++){
				NmsNode nmsNode = nmsNodeCollection.elementAt(ii);
				addNode(""+ nmsNode.getNodeIp(), nmsNode);
			}	
			
		} catch (Exception e) {
			Debug.error(e);
		} 
	}

	/**
	 * Clears map and list together under addElementLock so they keep equal sizes; unlike addNode
	 * and deleteNode, it does not notify waiters.
	 */
	@Override
	public void clear(){
		Debug.print("~~~~~~~~~~~~~~~~~~~~~~~~~ Deleting ALL nmsNode" + 
				" from server collection. " +
				"Current node count = " + this.size() );
		synchronized(this.addElementLock){
			super.clear();
			nmsNodeArrayList.clear();
		}
	}

	/**
	 * Used by the factories; meshId is fixed here and sent in later server calls.
	 */
	private NmsNodeCollection(int meshId){
		super();
		this.meshId = meshId;
		this.nmsNodeArrayList = new ArrayList<NmsNode>();
	}
	
	/**
	 * Counts the nodes where isNodeUp() is true, walking the list in insertion order;
	 * getNodesDownCount counts the rest, so the two always add up to size().
	 */
	public int getNodesUpCount() {
		int count = 0;
		for(int i = 0; i < this.size(); i++){
			NmsNode node = elementAt(i);
			if(node.isNodeUp()){
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Walks the nodes in insertion order. A candidate must be up, a Leo or LeoAce MIMO node, not a
	 * gateway server and neither 900 MHz variant. The first candidate with more than one radio is
	 * returned at once; otherwise the last one-radio candidate seen is returned, or null if none
	 * matched. For the order A(1 radio), B(1), C(2) the result is C; with only A and B it is B.
	 */
	public NmsNode getFirstNModeNode() {
		NmsNode nmsNode = null;
		for(int i = 0; i < this.size(); i++){
			NmsNode temp = elementAt(i);
			if(temp.isNodeUp()){
				if(temp.isLeoNodeMimo() || temp.isLeoAceNodeMimo()) {
					if(!temp.isGwServer() && (!temp.isLeo900MHzNode() && !temp.isLeoAceNode900Mhz())) {
						nmsNode = temp;
						// prefer a node with more than one radio
						if(nmsNode.getNumRadios() > 1) {
							return nmsNode;
						}
					} 
				
				} 
			}
		}
		return nmsNode;
		
	}
	
	public int getNodesDownCount() {
		int count = 0;
		for(int i = 0; i < this.size(); i++){
			NmsNode node = elementAt(i);
			if(!node.isNodeUp()){
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Returns IPs as signed decimal strings, the same form as the map keys, so each result can be
	 * passed to get or deleteNode.
	 */
	public ArrayList<String> getNodesDown() {
		ArrayList<String> result = new ArrayList<String>();
		for(int i = 0; i < this.size(); i++){
			NmsNode node = elementAt(i);
			if(!node.isNodeUp()){
				result.add("" + node.getNodeIp());
			}
		}
		return result;
	}
	
	
	/**
	 * Adds to the local down nodes the mobile nodes listed for the given mesh in
	 * MobileInfoCollection whose IP is not a key here; such nodes count as down. A mobile IP is
	 * added only when absent from the map, so it cannot repeat a local entry. If the remote fetch
	 * fails, the error is logged and the local part is still returned.
	 */
	public ArrayList<String> getNodesDown(int meshId) {
		ArrayList<String> result = new ArrayList<String>();
		for(int i = 0; i < this.size(); i++){
			NmsNode node = elementAt(i);
			if(!node.isNodeUp()){
				result.add("" + node.getNodeIp());
			}
		}
		//add mobile ids as well
		try {
			//Get all mobile nodes
			MobileInfoCollection mobileInfoCollection = MobileInfoCollection.getRemoteInstance();
			Set set = mobileInfoCollection.keySet();
			Iterator it = set.iterator();
		
			
			while (it.hasNext()) {
				String key = (String) it.next();
				//if the mesh id is different, continue
				if(Integer.parseInt(key) != meshId) continue;
				MeshMobileNodeList nodeList = mobileInfoCollection.get(key);
				Collection<ControllerMobileInfo> cliNodes = nodeList.values();
				Iterator cliIt = cliNodes.iterator();

				//loop thru the nodes
				while(cliIt.hasNext()) {
					ControllerMobileInfo mobileInfo = (ControllerMobileInfo)cliIt.next();
					int ipAddr = mobileInfo.getNodeIpAddr();
					NmsNode node = get(""+ ipAddr);
					//nodes that are not present in the collection, are "down"
					if(node == null) {
						result.add("" + ipAddr);
					}
				}
			}	

		}catch (Exception ex) {
			Debug.error(ex);
		}
		return result;
	}
	
	/**
	 * Local down nodes come out one per line via toString; mobile nodes missing from the map are
	 * appended as name-serialNo.
	 */
	public String getNodesDownString(int meshId) {
		StringBuffer result = new StringBuffer();
		
		for(int i = 0; i < this.size(); i++){
			NmsNode node = elementAt(i);
			if(!node.isNodeUp()){
				result.append(node.toString() + "\n");
			}
		}
		
		//add mobile ids as well
		try {
			//Get all mobile nodes
			MobileInfoCollection mobileInfoCollection = MobileInfoCollection.getRemoteInstance();
			Set set = mobileInfoCollection.keySet();
			Iterator it = set.iterator();
		
			
			while (it.hasNext()) {
				String key = (String) it.next();
				//if the mesh id is different, continue
				if(Integer.parseInt(key) != meshId) continue;
				MeshMobileNodeList nodeList = mobileInfoCollection.get(key);
				Collection<ControllerMobileInfo> cliNodes = nodeList.values();
				Iterator cliIt = cliNodes.iterator();

				//loop thru the nodes
				while(cliIt.hasNext()) {
					ControllerMobileInfo mobileInfo = (ControllerMobileInfo)cliIt.next();
					int ipAddr = mobileInfo.getNodeIpAddr();
					NmsNode node = get(""+ ipAddr);
					//nodes that are not present in the collection, are "down"
					if(node == null) {
						result.append( mobileInfo.getNodeName() + "-" + mobileInfo.getNodeSerialNo());
						
					}
				}
			}	

		}catch (Exception ex) {
			Debug.error(ex);
		}

		
		return result.toString();
	}


    /**
     * Same filter as getNodesDown, but returns the node objects themselves, in insertion order.
     */
    public ArrayList<NmsNode> getNodesDownList(){
    	ArrayList<NmsNode> result = new ArrayList<NmsNode>();
    	
    	for(int i = 0; i < this.size(); i++){
			NmsNode node = elementAt(i);
			if(!node.isNodeUp()){
				result.add(node);
			}
		}
		return result;
    }

	
	/**
	 * Local nodes only; no remote mobile lookup is made.
	 */
	public String getNodesDownString() {
		StringBuffer result = new StringBuffer();
		
		for(int i = 0; i < this.size(); i++){
			NmsNode node = elementAt(i);
			if(!node.isNodeUp()){
				result.append(node.toString() + "\n");
			}
		}
		
		return result.toString();
	}

	/**
	 * The lookup holds addElementLock, so it never sees addNode or deleteNode halfway through. IP
	 * 12345 is looked up under the key "12345".
	 */
	public NmsNode getNmsNode(int nodeIp){
		NmsNode nmsNode = null;
		synchronized(this.addElementLock){
			nmsNode = get("" +nodeIp);
		}
		return nmsNode;
	}

	/**
	 * Looks up the node by the config's own IP and tells that node to refresh; the passed config
	 * object is not stored here. If no node has that IP, a NullPointerException is thrown.
	 */
	public void replaceNodeSysConfig(NodeSysConfig nodeSysConfig) {
		NmsNode nmsNode = null;
		String key = "" + nodeSysConfig.getMyIpAddress();
		nmsNode = get(key);
		nmsNode.refreshNodeSysConfig();
		
	}

	/**
	 * Callers can wait on this object; addNode, addNodeWithoutDiag, deleteNode and wakeUpAll call
	 * notifyAll on it.
	 */
	public Object getAddElementLock() {
		return addElementLock;
	}

	/**
	 * Builds the reverse-direction edge: its neighbor is the reporting source and its interface
	 * type is copied; other fields keep their defaults.
	 */
	public TopoEdgeInfo getReportingNode(TopoEdgeInfo topoEdge, int source){
		TopoEdgeInfo reportingNode = new TopoEdgeInfo();
		reportingNode.setNeighborAddr(source);
		reportingNode.setIfType(topoEdge.getIfType());
		return reportingNode;
	}
	
	/**
	 * Removes the edge from the source node's topology. A missing source node throws inside the
	 * try and is only logged.
	 */
	public void nodeReportedDown(TopoEdgeInfo topoEdge, int source) {
		try{
			NmsNode nmsNode = get("" + source);
			NmsNode neighbor = get("" + topoEdge.getNeighborAddr());
			nmsNode.getNodeSysDiagnostics().getTopo().removeEdge(topoEdge);
			
			Debug.print("-------------- RemovingEdge " + 
					RenratorIpAddress.getIpAddressString(source) +
					" to " + RenratorIpAddress.getIpAddressString(topoEdge.getNeighborAddr()));
			
		}catch(Exception ex){
			Debug.error(ex);
		}
		
	}

	/**
	 * Adds the edge to the source node's topology; as in nodeReportedDown, a missing source node
	 * is only logged.
	 */
	public void nodeReportedUp(TopoEdgeInfo topoEdge, int source) {
		try{
			NmsNode nmsNode = get("" + source);
			nmsNode.getNodeSysDiagnostics().getTopo().addEdge(topoEdge);
					
		}catch(Exception ex){
			Debug.error(ex);
		}
		
	}

	/**
	 * Excluded entries must be decimal IP strings, matched against "" + getNodeIp(); the HashMap
	 * serves as a set. Every other node has its config change flags reset and then receives the
	 * given meshwide config.
	 */
	public void refreshMeshwideConfig(MeshwideConfig mc, ArrayList<String> excludedList) {
		HashMap exclHash = new HashMap();
		//Add the excluded nodeIds to the exclude hash
		for(int i = 0; i<excludedList.size(); i++ ){
			exclHash.put(excludedList.get(i), excludedList.get(i));
		}
		
		for(int i = 0; i < size(); i++){
			if(exclHash.get("" + elementAt(i).getNodeIp()) == null){ 
				NodeSysConfig nodeSysConfig = elementAt(i).getNodeSysConfig();
				nodeSysConfig.resetAllNodeConfigChgFlag(false);
				nodeSysConfig.setMc(mc);
			}			
		}
	}
	
	/**
	 * Like refreshAllNodesFromServer, but sends an option to the server and rethrows any failure
	 * after logging it.
	 */
	@SuppressWarnings("finally")
	public void refreshAllNodes(int meshId, long clientId, int option) throws Exception {
		NmsNodeCollection nmsNodeCollection = null; 
		try {
			nmsNodeCollection = 
				NmsRmiUtil.getRmiRemoteObject().refreshAllNodes(meshId, clientId, option);
			
			for(int ii=0; ii<nmsNodeCollection.size(); ii++){
				NmsNode nmsNode = nmsNodeCollection.elementAt(ii);
				addNode(""+ nmsNode.getNodeIp(), nmsNode);
			}	
			
		} catch (Exception e) {
			Debug.error(e);
			throw e;
		} 
	}
	

	public boolean isTopologyDiscoveryComplete() {
		return topologyDiscoveryComplete;
	}
	

	public void setTopologyDiscoveryComplete(boolean topologyDiscoveryComplete) {
		this.topologyDiscoveryComplete = topologyDiscoveryComplete;
	}

	/**
	 * Returns a shallow copy: callers can change the list freely, but the node objects are shared
	 * with this collection.
	 */
	public ArrayList<NmsNode> getNmsNodeArrayList() {
		return (ArrayList<NmsNode>)nmsNodeArrayList.clone();
	}
	
	public void populateDummyData(){
	}


	/*****************************************************************************************************
	 * PURPOSE: Get NmsNode by index, in the order the nodes were added.
	 *
	 * @param index - index to access
	 * @return NmsNode object
	 */
	public NmsNode elementAt(int index){
		// Throws IndexOutOfBoundsException for an index at or beyond the list size.
		return nmsNodeArrayList.get(index);
	}
	/*****
	 * PURPOSE: Index of the given node in insertion order, or -1 if absent.
	 
	 * @param nmsNode
	 * @return
	 */
	public int indexOf(NmsNode nmsNode){
		// Uses NmsNode.equals, so it finds an equal node even when it is a different object.
		return nmsNodeArrayList.indexOf(nmsNode);
	}
	
	/***************************************************************************************************
	 * PURPOSE: Removes another node that has the same serial number as the given node.
	 * @param node  node being added
	 */
	public void deleteNodesWithDuplicateSerialNumber(NmsNode node){
		if(node ==null || node.getNodeSysConfig() ==null ){
			return ;
		}
		String newSerialNo = node.getNodeSysConfig().getNmc().getSerNo();
		NmsNode dupNode = null;
		for (NmsNode nmsNode : NmsNodeCollection.this.values()) {
			if(nmsNode!=null && nmsNode.getNodeSysConfig() !=null && nmsNode.getNodeSysConfig().getNmc() !=null ){
					String oldSerialNo = nmsNode.getNodeSysConfig().getNmc().getSerNo();
					if(oldSerialNo!=null && oldSerialNo.equals(newSerialNo)){
						// A node with the same IP is the entry being updated, not a duplicate.
						if(nmsNode.getNodeIp() != node.getNodeIp()){
							//Found a duplicate node
							dupNode = nmsNode;
							// The loop stops at the first duplicate and the deletion runs after
							// it, so the map is never changed while its values are being iterated.
							break;
						}
					}
			}
		}
		//Delete The duplicate node
		if(dupNode !=null){
			Debug.print("Duplicate NMS node already Present : "+dupNode+"["+RenratorIpAddress.getIpAddressString(dupNode.getNodeIp())+"]");
			// A duplicate that is up is deleted unless it is the active gateway server, which is
			// kept; a duplicate that is down is always deleted below.
			if(dupNode.isNodeUp()){
				Debug.print("Duplicate node is also UP!!!");
				if(!dupNode.isActiveGwServer()){
					String dupNodeIp=""+dupNode.getNodeIp();
					Debug.print("Deleting duplicate node!!!");
					// Resets the duplicate's stored config in NodeDataCollection before removing
					// it here.
					NodeDataCollection.resetNodeSysConfig(dupNode.getNodeIp());
					deleteNode(dupNodeIp);
				}
				return;
			}
			String dupNodeIp=""+dupNode.getNodeIp();
			Debug.print("Deleting duplicate node!!!");
			NodeDataCollection.resetNodeSysConfig(dupNode.getNodeIp());
			deleteNode(dupNodeIp);
		}
	
	}

	/**
	 * Under the lock, first removes any other-IP node with the same serial number, then inserts
	 * the node when the key is new, or else merges into the existing object. Merging keeps the
	 * existing object, so references held elsewhere stay valid: its config, head flag and, when
	 * non-null, diagnostics are replaced. Calling addNode("12345", n) twice inserts once and
	 * merges once, so the size stays 1.
	 */
	public void addNode(String key, NmsNode nmsNode) {
		try{
			Debug.print("Adding nmsNode " + nmsNode + 
					" to server collection meshId " + this.meshId + ". " +
					"Current node count = " + this.size() );
			synchronized(this.addElementLock){
				if(nmsNode!=null){
					deleteNodesWithDuplicateSerialNumber(nmsNode);
				}
				NmsNode node = null;
				node = get(key);
				if(node == null){
					put(key, nmsNode);
					// Map and list grow together; this is the only place a node enters the list
					// apart from the rebuild in getRemoteInstance.
					nmsNodeArrayList.add(nmsNode);
				} else{
					//If the node already exists, just update the nodesyscfgs.
					node.applyNodeSysConfig(nmsNode.getNodeSysConfig());
					node.setHeadNode(nmsNode.isHeadNode());
					if(nmsNode.getNodeSysDiagnostics()!=null){
						node.setNodeSysDiagnostics(nmsNode.getNodeSysDiagnostics());
					}
				}

				// Wakes threads waiting on addElementLock after every insert or merge.
				this.addElementLock.notifyAll();
			}
		}
		finally{
			// Runs in finally so a mismatch is logged even when the merge throws.
			validateSizes();
		}
	}

	/**
	 * Only updates a node that already exists, copying config and head flag; diagnostics are
	 * untouched and an unknown key adds nothing. Waiters are notified either way.
	 */
	public void addNodeWithoutDiag(String key, NmsNode nmsNode) {
		synchronized(this.addElementLock){
			NmsNode node = null;
			node = get(key);
			
			//If the node already exists, just update the nodesyscfgs.
			if(node != null){
				node.applyNodeSysConfig(nmsNode.getNodeSysConfig());
				node.setHeadNode(nmsNode.isHeadNode());
			}
			
			this.addElementLock.notifyAll();
		}
	}
	
	public void wakeUpAll(){
		synchronized(this.addElementLock){
			this.addElementLock.notifyAll();
		}
	}
	
	/**
	 * Returns the node's former list index, or -1 if the key was absent. Map and list entries are
	 * removed together under the lock and waiters are woken. The radar purge runs even when the
	 * node was absent: for key "12345" it removes "12345_36" but keeps "123456_36", because the
	 * whole prefix before "_" must match.
	 */
	public int deleteNode(String key) {
		int index = -1;
		synchronized(this.addElementLock){

			NmsNode node = get(key);

			if(node != null  && node.isNodeUp() ){
				if(node.isMobileNode()) {
				    Debug.print("Deleted Mobile Node " + node + " from NmsNodeCollection");
				}else {
				    Debug.print("User action deleted " + node + " when the node was up and running");
				}
			}
			Debug.print("~~~~~~~~~~~~~~~~~~~~~~~~~ Deleting nmsNode " + 
					node + 
					" from server collection meshId " + this.meshId + ". " +
					"Current node count = " + this.size() );
			index = nmsNodeArrayList.indexOf(node);
			if(index >= 0){
				remove(key);
				nmsNodeArrayList.remove(index);
				this.addElementLock.notifyAll();
			}
			
			if( radarDetectInfoSet != null || subRadarDetectInfoSet != null ){
				// Iterates a snapshot of both sets, so the removals below do not disturb the
				// iteration.
				ArrayList<String> list = new ArrayList<String>();
				list.addAll(radarDetectInfoSet);
				list.addAll(subRadarDetectInfoSet);
				for(String key1: list){
					String temp[] = key1.split("_");
					if(temp[0].equals(key)){
						radarDetectInfoSet.remove(key1);
						subRadarDetectInfoSet.remove(key1);
					}
				}
			}
		}

		// Checked after the lock is released.
		validateSizes();
		return index;
	}

	public int getHeadNodeIp() {
		return headNodeIp;
	}

	/**
	 * Returns null while headNodeIp, 0 until set, is not a key in the map.
	 */
	public NmsNode getHeadNode(){
		return getNmsNode(headNodeIp);
	}
	/**
	 * When the head node is a gateway server, this looks for an up node that is not one, walking
	 * in insertion order. The first Leo or LeoAce match stops the scan; otherwise the last
	 * matching node is kept. If nothing matches, the gateway head itself is returned; a null or
	 * non-gateway head is returned unchanged.
	 */
	public NmsNode getWirelessHeadNode() {
		NmsNode headNode = getHeadNode();
		if(headNode != null && headNode.isGwServer()){
			for(int i=0; i<this.size(); i++){
				NmsNode tempHead = elementAt(i);
				if(tempHead.isNodeUp() && !tempHead.isGwServer()){ 
					headNode = tempHead;
					if(headNode instanceof LeoNmsNode || 
							headNode instanceof LeoAceNmsNode) {
							break;
					}
				}
			}
		}
		return headNode;
	}
	
	/**
	   * Returns the nmsnode with the given pmForRadioIdx and supported protocols for stations
	   * @param  radioIndex    nmc radio index
	   * @param  protocol		 Protocol (ABGN)
	   * @return NmsNode 
	   */
	public NmsNode getNmsNodeForRadioIdx(int radioIndex, byte protocol) {
		for (Iterator<NmsNode> i = this.values().iterator() ; i.hasNext() ; ) {
			NmsNode nmsNode = i.next();
			// radioIndex must be within every node's radio bounds array, or the scan throws
			// ArrayIndexOutOfBoundsException. Nodes are visited in map order, so the first match
			// is not the insertion-order first.
			short numProtocols=nmsNode.getNodeSysConfig().getBr()[radioIndex].getNumProtocols();
			for(byte j=0;j<numProtocols;j++){
				// Finding the nodes which supports the given protocol
				if(nmsNode.getNodeSysConfig().getBr()[radioIndex].getProtocol(j)==protocol){
					// Finding the node for which channelcounts is greater than zero for the supported protocol
					if(nmsNode.getNodeSysConfig().getBr()[radioIndex].getNumChannels(j)>0){
						return nmsNode;
					}
				}
			}
		}
		return null;
	}
	
	
	/**
	   * Returns the protocol Index for the nmsnode with the given pmForRadioIdx and supported protocols for stations
	   * @param  radioIndex    nmc radio index
	   * @param  protocol		 Protocol (ABGN)
	   * @return protocol Index 
	   */
	public byte radioBoundsGetProtocolIdx(int radioIndex, byte protocol) {
		for (Iterator<NmsNode> i = this.values().iterator() ; i.hasNext() ; ) {
			NmsNode nmsNode = i.next();
			short numProtocols=nmsNode.getNodeSysConfig().getBr()[radioIndex].getNumProtocols();
			for(byte j=0;j<numProtocols;j++){
				// Finding the nodes which supports the given protocol
				if(nmsNode.getNodeSysConfig().getBr()[radioIndex].getProtocol(j)==protocol){
					// Finding the node for which channelcounts is greater than zero for the supported protocol
					if(nmsNode.getNodeSysConfig().getBr()[radioIndex].getNumChannels(j)>0){
						// Returns the protocol slot j of the first node, in map order, that
						// supports the protocol with at least one channel; other nodes may use a
						// different slot.
						return j;
					}
				}
			}
		}
		return -1;
	}
	
	/**
	   * Returns the channel idx value for the nmsnode with the given pmForRadioIdx and protocol
	   * @param  radioIndex    nmc radio index
	   * @param  channel		 channel value
	   * @param  protocol		 Protocol (ABGN)
	   * @return channel idx 
	   */
	public byte radioBoundsGetChannelIdx(int radioIndex, short channel, byte protocol) {
		for (Iterator<NmsNode> i = this.values().iterator() ; i.hasNext() ; ) {
			NmsNode nmsNode = i.next();
			 // Each node resolves its own protocol slot; nodes without the protocol are skipped.
			 byte protocolIdx = nmsNode.getNodeSysConfig().radioBoundsGetProtocolIdx(radioIndex, protocol);
			 if(protocolIdx == -1)continue;
			 short numChannels = nmsNode.getNodeSysConfig().getBr()[radioIndex].getNumChannels(protocolIdx);
			 for(byte j=0;j<numChannels;j++){
				 if(nmsNode.getNodeSysConfig().getBr()[radioIndex].getChannel(protocolIdx,j)==channel){
					 // Returns the channel's position in the protocol's channel list of the first
					 // node, in map order, that has it.
					 return j;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Without a head node this returns null and does not scan. Otherwise it returns the first up
	 * Gemini 900 MHz node in insertion order, or falls back to the wireless head node.
	 */
	public NmsNode get900MhzNode() {
		NmsNode headNode = getHeadNode();
		if(headNode != null){
			for(int i=0; i<this.size(); i++){
				NmsNode node = elementAt(i);
				//check for 900Mhz gemini
				if(node.isNodeUp() && node.isGemini900MHzNode()){ 
					return node;
				}
			}
			//if a 900Mhz radio is not present get wireless headnode
			headNode = getWirelessHeadNode();
		}
		return headNode;
	}
	
	/**
	 * Returns the head node if it has at least two radios; otherwise the first up node with
	 * exactly two radios; otherwise the wireless head node. A null head node gives null.
	 */
	public NmsNode  getDualRadioHeadNode() {
		NmsNode headNode = getHeadNode();
		if(headNode != null){
			if(headNode.getNumRadios() < 2) {
				for(int i=0; i<this.size(); i++){
					NmsNode node = elementAt(i);
					if(node.isNodeUp() && node.getNumRadios() == 2){
						return node;
					}
				}
			//if a dual radio is not present get wireless headnode	
			headNode = getWirelessHeadNode();
			}
		}
		
		return headNode;
	}
	
	/**
	 * True when the mesh type is TAURUS_ONLY, unless the wireless head node is a Taurus node whose
	 * interoperability flag is 1. A null wireless head fails the instanceof test, so the flag
	 * stays true.
	 */
	public boolean isTaurusOnly() {
		boolean taurusOnly = RenratorUtil.RENRATOR_MESH_TAURUS_ONLY.equals( getRenratorMeshType() );
		if(taurusOnly){
			NmsNode candidateHeadOnly = this.getWirelessHeadNode();
			taurusOnly = ! ((candidateHeadOnly instanceof TaurusNmsNode) && 
					candidateHeadOnly.getNodeSysConfig().getMc().getMmc().getInterOperability() == 1);
		}
		return taurusOnly;
	}
	/**
	 * Same rule as isTaurusOnly, for Gemini nodes and GEMINI_ONLY.
	 */
	public boolean isGeminiOnly() {
		boolean geminiOnly = RenratorUtil.RENRATOR_MESH_GEMINI_ONLY.equals(getRenratorMeshType());
		if(geminiOnly){
			NmsNode candidateHeadOnly = this.getWirelessHeadNode();
			geminiOnly = ! ((candidateHeadOnly instanceof GeminiNmsNode) && 
					candidateHeadOnly.getNodeSysConfig().getMc().getMmc().getInterOperability() == 1);
		}
		return geminiOnly;
	}
	/**
	 * Each type query rebuilds MeshNodeInfo by scanning every node, so the cost grows with the
	 * node count.
	 */
	public boolean isLeoOnly() {
		return RenratorUtil.RENRATOR_MESH_LEO_ONLY.equals(getRenratorMeshType());
	}
	
	public boolean isLeoAce900MHzOnly() {
		return RenratorUtil.RENRATOR_MESH_LEO_ACE_900_MHZ_ONLY.equals(getRenratorMeshType());
	}
	
	public boolean isLeoAceOnly() {
		return RenratorUtil.RENRATOR_MESH_LEO_ACE_ONLY.equals(getRenratorMeshType());
	}
	
	/**
	 * Any node in the collection counts, whether up or down.
	 */
	public boolean isLeoAcePresent() {
		for (Iterator<NmsNode> i = this.values().iterator() ; i.hasNext() ; ) {
			
			NmsNode nmsNode = i.next();	
			if(nmsNode.isLeoAceNode()) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isLeoNodePresent() {
		for (Iterator<NmsNode> i = this.values().iterator() ; i.hasNext() ; ) {
			
			NmsNode nmsNode = i.next();	
			if(nmsNode.isLeoNode()) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isLeoAceBridge() {

		return RenratorUtil.RENRATOR_MESH_LEO_ACE_BRIDGE_ONLY.equals(getRenratorMeshType());
	}

	public boolean isCtrlGwsPresent() {
		for (Iterator<NmsNode> i = this.values().iterator() ; i.hasNext() ; ) {
			
			NmsNode nmsNode = i.next();	
			if(nmsNode.isControllerGwServer()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the first controller gateway server in map order, or null.
	 */
	public NmsNode getCtrlGwsNode() {
		NmsNode gwsNode = null;
		for (Iterator<NmsNode> i = this.values().iterator() ; i.hasNext() ; ) {
			
			NmsNode nmsNode = i.next();	
			if(nmsNode.isControllerGwServer()) {
				gwsNode = nmsNode;
				break;
			}
		}
		return gwsNode;
	}
	
	/**
	 * True only when the mesh holds Leo nodes from both listed model groups. Models 2019 and 2024
	 * join one group or the other according to isLeoServerABG. For example, nodes of models 2029
	 * and 2022 give true; 2029 and 2045 alone give false, since both are in the first group.
	 */
	public boolean isLeoTypeMeshMixedABG() {
		boolean firstTypeABG = false; 
		boolean secondTypeBG = false;
		for (Iterator<NmsNode> i = this.values().iterator() ; i.hasNext() ; ) {

			NmsNode nmsNode = i.next();
			if (nmsNode.isLeoNode()) {
				int modelNo = nmsNode.getNodeSysConfig().getNmc().getIntModelNo();
				switch(modelNo){
				case 2029:
				case 2030:
				case 2027:
				case 2028:
				case 2045:
				case 2046:
					firstTypeABG = true;
					break;
					
				case 2022:
				case 2023:
				case 2020:
				case 2021:
				case 2041:
				case 2042:
					secondTypeBG = true;
					break;
				case 2019:
				case 2024:
					// Non-short-circuit OR on booleans accumulates across nodes; each such node
					// adds exactly one side.
					firstTypeABG = firstTypeABG |  nmsNode.isLeoServerABG(modelNo);
					secondTypeBG = secondTypeBG |  !nmsNode.isLeoServerABG(modelNo);
				}
			}
		}
		
		return (firstTypeABG && secondTypeBG);
	}
	
	/**
	 * Same test for 900 MHz Leo nodes, with its own grouping: 2045 and 2046 in one group, 2041 to
	 * 2044 in the other.
	 */
	public boolean isLeo900TypeMeshMixedABG() {
		boolean leo900FirstTypeABG = false;
		boolean leo900SecondTypeBG = false;
		for (Iterator<NmsNode> i = this.values().iterator() ; i.hasNext() ; ) {

			NmsNode nmsNode = i.next();
			if (nmsNode.isLeo900MHzNode()) {
				int modelNo = nmsNode.getNodeSysConfig().getNmc().getIntModelNo();
				switch(modelNo){
				
				case 2045:
				case 2046:
					leo900SecondTypeBG = true;
					break;
				case 2041:
				case 2042:
				case 2043:
				case 2044:
					leo900FirstTypeABG = true;
					break;
					
					
				}
			}
		}
		
		return (leo900SecondTypeBG && leo900FirstTypeABG);
	}
	
	/**
	 * The interop flags come only from the wireless head node's meshwide config; every other flag
	 * comes from a per-node model-number classification in map order. Apart from the 2019 and 2024
	 * branch, flags only ever turn on, so a flag reports whether any node matched.
	 */
	public MeshNodeInfo getMeshNodeInfo() {
		boolean leoNode = false;
		boolean leoABG = false;
		boolean node900MHz = false;
		boolean geminiNode = false;
		boolean taurusNode = false;
		boolean otherNode = false;
		boolean leo900Mhz = false;
		boolean leoAceNode = false;
		boolean leoAceABG = false;
		boolean leoAce900MHz = false;
		boolean leoAceBridge = false;
		boolean leoAceNonBridge = false;
		boolean leoAceEdgeNode = false;
		boolean leoGeminiInterop = false;
		boolean interOpType = false;
		
		// getWirelessHeadNode returns null without a head node; then neither interop flag is set.
		NmsNode wirelessHeadNode = getWirelessHeadNode();
		if(wirelessHeadNode != null && wirelessHeadNode.nodeSysConfig.getMc().getMmc().getLeoGeminiInterOperability() == 1) { // check for true flag
			leoGeminiInterop = true;

		}
		if(wirelessHeadNode != null && wirelessHeadNode.nodeSysConfig.getMc().getMmc().getInterOperability() == 1) { // check for true flag
			interOpType = true;

		}
		
		
		
		for (Iterator<NmsNode> i = this.values().iterator() ; i.hasNext() ; ) {

			NmsNode nmsNode = i.next();
			int modelNo = nmsNode.getNodeSysConfig().getNmc().getIntModelNo();
			switch(modelNo){
				case 2015:
				case 2016:
				case 2017:
				case 2018:
					node900MHz = true;
					break;
				default:
					// The branches are tried in order and the first match wins, so a model that
					// meets several tests is counted only under the earliest one.
					if( LeoNodeSysConfig.isLeoNodeMIMO(modelNo) && (!LeoNodeSysConfig.isLeoNode900Mhz(modelNo))) {
						leoNode = true;
						
					} else if (modelNo == 2019 || 
							modelNo == 2024 ) {
					
						// These two are assigned, not set, so the last 2019 or 2024 node scanned
						// in map order decides both flags and can override flags set by earlier
						// nodes.
						leoABG =  nmsNode.isLeoServerABG(modelNo);
						leoNode = !nmsNode.isLeoServerABG(modelNo);
						
					}   else if(GeminiNodeSysConfig.isGeminiNodeABG(modelNo)) {
						geminiNode = true;
					   
					} else if(TaurusNodeSysConfig.isTaurusNode(modelNo)) {
						taurusNode = true;
					} else if(modelNo == 2009) {
						// Model 2009 is classified radio by radio: type 6 or 8 on the first radio
						// sets node900MHz, and every other radio, including a first radio of
						// another type, sets geminiNode. Types [6, 1] set both flags. The type
						// string is parsed as an int, so non-numeric text throws out of
						// getMeshNodeInfo.
						NodeSpecificRadioConfig2[] nodeSpecificRadioConfig2s = nmsNode.getNodeSysConfig().getNodeSpecificRadioConfig2();
						if(nodeSpecificRadioConfig2s != null && nodeSpecificRadioConfig2s.length > 0) {
							for(int k=0; k<nodeSpecificRadioConfig2s.length; k++) {
								int radioType = Integer.parseInt(nmsNode.getNodeSysConfig().getNodeSpecificRadioConfig2()[k].getType());
								if ((radioType == 6 || radioType == 8) 
										&& k == 0) {
									node900MHz = true;
								} else {
									geminiNode = true;
								}

							}
						}else {
							// if the value is not set consider it as geminiNode by default
							geminiNode = true;
						}
					} else if(LeoNodeSysConfig.isLeoNodeABG(modelNo)
							&& !(LeoNodeSysConfig.isLeoNode900Mhz(modelNo))) {
						leoABG = true;
						 
					} else if (LeoNodeSysConfig.isLeoNode900Mhz(modelNo)) {
						leo900Mhz = true;
					} 
					else if (LeoAceNodeSysConfig.isLeoAceNode(modelNo) && (!LeoAceNodeSysConfig.isLeoAceNode900Mhz(modelNo))) {
						
						// LeoAce non-900 models are placed as bridge, then mesh, then edge, and
						// only otherwise as a generic LeoAce node.
						if (LeoAceNodeSysConfig.isLeoAceBridgeNode(modelNo)) {
							leoAceBridge = true;
						} 
						else if (LeoAceNodeSysConfig.isLeoAceMeshNode(modelNo)) {
							leoAceNonBridge = true;
						}
						else if (LeoAceNodeSysConfig.isLeoAceEdgeNode(modelNo)) {
							leoAceEdgeNode = true;
						}
						else {
							leoAceNode = true;
						}
					}
					else if (LeoAceNodeSysConfig.isLeoAceNodeABG(modelNo) && (!LeoAceNodeSysConfig.isLeoAceNode900Mhz(modelNo))) {
						
						leoAceABG = true;
					}
					else if (LeoAceNodeSysConfig.isLeoAceNode900Mhz(modelNo)) {
						leoAce900MHz= true;
					}else {
						otherNode = true;
					}
			}
			

		}
		MeshNodeInfo meshNodeInfo = new MeshNodeInfo();
		meshNodeInfo.setTaurusNode(taurusNode);
		meshNodeInfo.setGeminiNode(geminiNode);
		meshNodeInfo.set900MHz(node900MHz);
		meshNodeInfo.setLeoNode(leoNode);
		meshNodeInfo.setLeo900Mhz(leo900Mhz);
		meshNodeInfo.setLeoABG(leoABG);
		meshNodeInfo.setLeoAceNode(leoAceNode);
		meshNodeInfo.setLeoAceABG(leoAceABG);
		meshNodeInfo.setLeoAce900MHz(leoAce900MHz);
		meshNodeInfo.setLeoAceBridge(leoAceBridge);
		meshNodeInfo.setLeoAceNonBridge(leoAceNonBridge);
		meshNodeInfo.setLeoAceEdgeNode(leoAceEdgeNode);
		meshNodeInfo.setInterop(interOpType);
		meshNodeInfo.setLeoGeminiInterop(leoGeminiInterop);
		meshNodeInfo.setOtherNode(otherNode);
		
		return meshNodeInfo;
		
	}

	/**
	 * Recomputes the node info from the current nodes on every call; nothing is cached.
	 */
	private String getRenratorMeshType() {
		return getRenratorMeshType(getMeshNodeInfo());
	}
	
	/**
	 * Checks in priority order: Leo-Gemini interop, then interop, then each single-family type,
	 * which needs its own flag set and the others clear, then MIXED if any listed flag is set,
	 * else NONE. For example, gemini with node900MHz matches no single-family branch and gives
	 * MIXED. LEO_ONLY accepts leoNode and leoABG together. leoAceBridge with leoAceNonBridge gives
	 * BRIDGE_ONLY, because that branch comes first and does not exclude the non-bridge flag.
	 */
	public static String getRenratorMeshType(MeshNodeInfo meshNodeInfo) {
		
		boolean leoNode = meshNodeInfo.isLeoNode();
		boolean leoABG = meshNodeInfo.isLeoABG();
		boolean node900MHz = meshNodeInfo.is900MHz();
		boolean geminiNode = meshNodeInfo.isGeminiNode();
		boolean taurusNode = meshNodeInfo.isTaurusNode();
		boolean otherNode = meshNodeInfo.isOtherNode();
		boolean interOpType = meshNodeInfo.isInterop();
		boolean leoAceNode = meshNodeInfo.isLeoAceNode();
		boolean leoAceABG = meshNodeInfo.isLeoAceABG();
		boolean leoAce900MHz = meshNodeInfo.isLeoAce900MHz();
		boolean leoGeminiInterop = meshNodeInfo.isLeoGeminiInterop();
		
		boolean leo900Mhz = meshNodeInfo.isLeo900Mhz();
		boolean leoAceBridge = meshNodeInfo.isLeoAceBridge();
		boolean leoAceNonBridge = meshNodeInfo.isLeoAceNonBridge();
		
		
		// Interop flags read from the head's config take precedence over the node mix.
		if (leoGeminiInterop) 
		{
			return RenratorUtil.RENRATOR_MESH_LEO_GEMINI_INTEROP;
		}
		if (interOpType) 
		{
			return RenratorUtil.RENRATOR_MESH_INTEROP;
		} 
		else if(taurusNode && !node900MHz && !geminiNode && !leoNode   
				 && !leoABG && !leo900Mhz && 
				!leoAceNode && !leoAceABG && !leoAce900MHz)
		{
			return RenratorUtil.RENRATOR_MESH_TAURUS_ONLY;
		} 
		else if(geminiNode && !node900MHz && !taurusNode && !leoNode&& 
				!leoABG && !leo900Mhz  && 
				!leoAceNode && !leoAceABG && !leoAce900MHz) 
		{
			return RenratorUtil.RENRATOR_MESH_GEMINI_ONLY;	
			
		} 
		else if(node900MHz && !geminiNode && !taurusNode && !leoNode
				&& !leoABG && !leo900Mhz && !leoAceNode && !leoAceABG && !leoAce900MHz) 
		{
			return RenratorUtil.RENRATOR_MESH_900_MHZ_ONLY;			
		} 
		else if((leoNode || leoABG) && !node900MHz && !geminiNode && !taurusNode 
				&& !leo900Mhz && !leoAceNode 
				&& !leoAceABG && !leoAce900MHz)
		{
			return RenratorUtil.RENRATOR_MESH_LEO_ONLY;			
		}
		else if(leo900Mhz && !node900MHz && !geminiNode && !taurusNode && 
				!leoNode && !leoABG && !leoAceNode && !leoAceABG && !leoAce900MHz) 

		{
			return RenratorUtil.RENRATOR_MESH_LEO_900_MHZ_ONLY;	
		}
		else if((leoAceNode || leoAceABG) && (!node900MHz && !geminiNode && !taurusNode
				&& !leoNode && !leoABG && !leo900Mhz && !leoAce900MHz))
		{
			return RenratorUtil.RENRATOR_MESH_LEO_ACE_ONLY;
		}
		else if(leoAce900MHz && (!taurusNode && !node900MHz && !geminiNode && !leoNode && !leoABG && !leo900Mhz &&
					!leoAceNode && !leoAceABG)) 

		{
			return RenratorUtil.RENRATOR_MESH_LEO_ACE_900_MHZ_ONLY;	
		}
		else if(leoAceBridge && (!node900MHz && !geminiNode && !taurusNode
					&& !leoNode && !leoABG && !leo900Mhz && !leoAceNode && !leoAceABG && !leoAce900MHz) ) 
		{
			return RenratorUtil.RENRATOR_MESH_LEO_ACE_BRIDGE_ONLY;
		}
		
		else if(leoAceNonBridge 
				&& ( !node900MHz && !geminiNode && !taurusNode && !leoNode && !leoABG && !leo900Mhz && !leoAceNode && !leoAceABG && !leoAce900MHz)) {
					return RenratorUtil.RENRATOR_MESH_LEO_ACE_NON_BRIDGE_ONLY;
				}
		
		else if( taurusNode || geminiNode || node900MHz || leoNode ||  leoABG 
				|| leo900Mhz || leoAce900MHz || leoAceNode)
		{
			return RenratorUtil.RENRATOR_MESH_MIXED;
		} 
		else
		{
			return RenratorUtil.RENRATOR_NONE;
		}
	}
	
	public boolean isAnyNonGwsLeoNode() {
		for (Iterator<NmsNode> i = this.values().iterator() ; i.hasNext() ; ) {
			
			NmsNode nmsNode = i.next();	
			if(nmsNode.isLeoNode() && ! nmsNode.isGwServer()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the first active gateway server in map order, or null; getLeoGws below tests
	 * isGwServer instead.
	 */
	public NmsNode getGwsNode() {
		NmsNode node = null;
		for (Iterator<NmsNode> i = this.values().iterator() ; i.hasNext() ; ) {
			
			NmsNode temp = i.next();	
			if(temp.isActiveGwServer()) {
				node = temp;
				break;
			}
		}
		return node;
	}
	
	public NmsNode getLeoGws() {
		NmsNode leoGateway = null;
		for (Iterator<NmsNode> i = this.values().iterator() ; i.hasNext() ; ) {
			
			NmsNode temp = i.next();	
			if(temp.isLeoNode() && temp.isGwServer()) {
				leoGateway = temp;
				break;
			}
		}
		return leoGateway;
	}
	
	public boolean isAnyGeminiGws() {
		for (Iterator<NmsNode> i = this.values().iterator() ; i.hasNext() ; ) {
			
			NmsNode nmsNode = i.next();	
			if(nmsNode.isGeminiNode() && nmsNode.isGwServer()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The cast requires the config of every Gemini node to be a GeminiNodeSysConfig.
	 */
	public boolean isAnyGeminiGwiWithRedundancy() {
		for (Iterator<NmsNode> i = this.values().iterator() ; i.hasNext() ; ) {
			
			NmsNode nmsNode = i.next();	
			if(nmsNode.isGeminiNode() && ((GeminiNodeSysConfig)nmsNode.getNodeSysConfig()).getNewGatewayInterfaceConfig().getGwRedundancyFlag()==1) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Same cast requirement; the test is a linear group with a positive gateway interface count.
	 */
	public boolean isAnyGeminiGwsWithLinearRedundancy() {
		for (Iterator<NmsNode> i = this.values().iterator() ; i.hasNext() ; ) {
			
			NmsNode nmsNode = i.next();	
			if(nmsNode.isGeminiNode() && ((GeminiNodeSysConfig) nmsNode.getNodeSysConfig()).getLinearGrpConfig().getGwiCount() >0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Applies only to a MIXED mesh. It finds the first Leo gateway server in map order and returns
	 * true when that server's Leo-Gemini interop value is non-zero and at least one Gemini node is
	 * present. The interop value is read from the Leo gateway, not from the Gemini nodes.
	 */
	public boolean isLGIMeshWithLeoGwsDisabled() {
		NmsNode leoGws = null;
		if (isMixedNodeMesh()) {
			for(Iterator<NmsNode> i = this.values().iterator() ; i.hasNext() ; ) {
				NmsNode nmsNode = i.next();
				if (nmsNode.isLeoNode() && nmsNode.isGwServer()) {
					leoGws = nmsNode;
					break;
				}
			}
		} if (leoGws != null) {
			 
			for(Iterator<NmsNode> i = this.values().iterator() ; i.hasNext() ; ) {
				NmsNode nmsNode = i.next();
				byte leoGeminiInterOp = leoGws.getNodeSysConfig().getMc().getMmc().getLeoGeminiInterOperability();
				if ((nmsNode.isGeminiNode()) && (leoGeminiInterOp != 0)) {
					return true;
				}
			}
		}
		return false;	
		
	}
	public boolean isMixedNodeMesh() {
		String renratorMesh = getRenratorMeshType();
		return RenratorUtil.RENRATOR_MESH_MIXED.equals(renratorMesh);
		
	}
	
	public boolean isLeoGeminiInterOperability() {
		
		String renratorMesh = getRenratorMeshType();
		return RenratorUtil.RENRATOR_MESH_LEO_GEMINI_INTEROP.equals(renratorMesh);
		
	}
	/************************************************************************************
	 *  Returns the meshwide config of the head node, or null if there is no head node.
	 * @return
	 */
	public MeshwideConfig getHeadMeshConfig() {
		MeshwideConfig config = null;
		NmsNode nmsNode = getNmsNode(this.headNodeIp);
		// With no head node the result is null, whether or not other nodes exist.
		if(nmsNode == null){
			Debug.print("Using alternate since headnode was null in meshId " + this.meshId);
			Iterator<NmsNode> i = this.values().iterator();
			if(i.hasNext()){
				NmsNode node = i.next();
				return null;
			}
		}else{
			config = nmsNode.getNodeSysConfig().getMc();
		}
		return config; 
		
	}
	/**
	 * Stores only the IP; getHeadNode resolves it on each call, so a head set before its node is
	 * added reads as null until then.
	 */
	public void setHeadNodeIp(int headNodeIp) {
		this.headNodeIp = headNodeIp;
		Debug.print("setHeadNodeIp: mesh " + this.meshId + " head node is " + RenratorIpAddress.getIpAddressString(headNodeIp));
	}
	
	/************************************************************************************************
	 * PURPOSE: This function  is to check if a link to a head node is possible 
	 
	 * @param topoEdge
	 * @param nmsNode
	 * @param setNodeFaultAlarm
	 */
	public void checkConnectiosToHeadNode (NmsNode topoEdge, NmsNode nmsNode, boolean setNodeFaultAlarm ){
		synchronized(this.addElementLock){
			markConnectionToHeadNode(topoEdge, nmsNode, setNodeFaultAlarm);
		}
	}
	/****************************************************************************************************
	 * PURPOSE: This function is to check if a link to a head node is present 
	 
	 * @param setNodeFaultAlarm
	 */
	public void checkConnectionsFromHeadNode(boolean setNodeFaultAlarm){
		synchronized(this.addElementLock){
			for(int i=0; i<this.size(); i++){
				NmsNode nmsNode = elementAt(i);
				if(nmsNode.isControllerMode()) {
					if((nmsNode.isMobileNode()) &&
						(nmsNode.getNodeSysConfig().getNodeMobileInfo().getStaticMeshId() != this.getNmsNode(this.getHeadNodeIp()).getMeshId())) {
							// if the mobile node belongs to mesh different to head node, make it reachable from head node
							nmsNode.setConnectedFromHeadNode(true);
							nmsNode.setVisited(true);
					} else { 				
						nmsNode.setConnectedFromHeadNode(false);
						nmsNode.setVisited(false);
					}
				} else {
					nmsNode.setConnectedFromHeadNode(false);
					nmsNode.setVisited(false);
				}
			}

			// A minRssi of 0 turns off the RSSI filter, so every edge to a known node is followed.
			markConnectionsForNode(this.getNmsNode(this.getHeadNodeIp()), 0, 0);
			setNodesWithoutConnectionsFromHeadNode(setNodeFaultAlarm);
		}		
	}
	/**********************************************************************************
	 * PURPOSE: Marks the node as down and disconnected from the head node.
	 * @param nodeIp
	 * @param setNodeFaultAlarm
	 */
	public void disconnectFromHeadNode(int nodeIp, boolean setNodeFaultAlarm) {
		NmsNode nmsNode = getNmsNode(nodeIp);
		if(nmsNode != null && nmsNode.isNodeUp()){
			nmsNode.setNodeUp(false,6);

			nmsNode.setConnectedFromHeadNode(false);
			if(setNodeFaultAlarm){
				try{

					NmsResult result = new NmsResult(setNodeFaultAlarm);
					
					NmsFaultOrConfigChange tlv = new NmsFaultOrConfigChange(nmsNode, 
							result, 
							401);
					tlv.setSrcIp(nmsNode.getNodeIp());
					tlv.setMeshId(nmsNode.getMeshId());
					// If node is a bridge mode node, set the network type accordingly
					if(nmsNode.isLeoAceBridgeNode()){
						// Bridge-mode LeoAce nodes report under network type 2.
						tlv.setNetworkType(2);
					}
					NodeDataCollection.reportAlarm(tlv);
					
					// Clear out the AP details of this node
					Iterator<NodeApInfo> ftApIt = nmsNode.getNodeSysConfig().getFtApInfoHash().values().iterator();
					
					while(ftApIt.hasNext()) {
						NodeApInfo apInfo = ftApIt.next();
						resetAp(apInfo);
					}
					
					FtConnectionMgr.getInstance().closeConnection(1, 
							RenratorIpAddress.getIpAddressString(nmsNode.getNodeIp()));

					
				}catch (Exception ex){
					Debug.error(ex);
				}
			}
		}
		
	}
	/*************************************************************************************************
	 * PURPOSE: Marks every node that was not reached from the head node as down.
	 *
	 * @param setNodeFaultAlarm
	 */
	public void setNodesWithoutConnectionsFromHeadNode(boolean setNodeFaultAlarm){
		//Now go thru and look for nodes we never touched from head node.
		for(int i=0; i<this.size(); i++){
			NmsNode nodeToVerify = elementAt(i);
			if(nodeToVerify.isConnectedFromHeadNode() == false){
				nodeToVerify.setNodeUp(false,6);
				if(setNodeFaultAlarm){					
					closeConnectiontoNode(nodeToVerify);						
				}
			}
		}
	}
	
	/****************************************************************************************************
	 * PURPOSE: This method is to send alarm to client(nms-gui) and to actions to close a connection between client and node   
	
	 * @param nmsNode
	 */
	private void closeConnectiontoNode(final NmsNode nmsNode){
		try{
			NmsResult result = new NmsResult(true);

			NmsFaultOrConfigChange tlv = new NmsFaultOrConfigChange(nmsNode, 
					result, 
					401);
			tlv.setSrcIp(nmsNode.getNodeIp());
			tlv.setMeshId(nmsNode.getMeshId());
			// If node is a bridge mode node, set the network type accordingly
			if(nmsNode!=null && nmsNode.isLeoAceBridgeNode()){
				tlv.setNetworkType(2);
			}
			if (FtConnectionMgr.getInstance().findConnection(RenratorIpAddress.getIpAddressString(nmsNode.getNodeIp())) != null){
			  NodeDataCollection.reportAlarm(tlv);
			}
			// Clear out the AP details of this node
			Debug.print("Debugclose:Closing Connection to "+nmsNode+" along with its any of the associated APs");
			Iterator<NodeApInfo> ftApIt = nmsNode.getNodeSysConfig().getFtApInfoHash().values().iterator();
			
			while(ftApIt.hasNext()) {
				NodeApInfo apInfo = ftApIt.next();
				resetAp(apInfo);
			}
			
			// Close the connection on a separate thread
			new Thread(){
				@Override
				public void run() {
					try{
						FtConnectionMgr.getInstance().closeConnection(1, 
								RenratorIpAddress.getIpAddressString(nmsNode.getNodeIp()));

					}catch (Exception ex){
						Debug.error(ex);
					}
				}
			}.start();
			
		}catch (Exception ex){
			Debug.error(ex);
		}
		if(nmsNode.isBridgeNode()){
			// Update the status of Bridges as changed
			RenratorMeshCollection.getInstance().updateAllEdges();
		}
	}
	
	/*****************************************************************************************************
	 * PURPOSE: Looks for a path from topoEdge to the head node that does not use the link between
	 * topoEdge and nmsNode. If there is none, all nodes reached are marked as down.
	 
	 * @param topoEdge
	 * @param nmsNode
	 * @param setNodeFaultAlarm
	 */
	private synchronized void markConnectionToHeadNode (NmsNode topoEdge, NmsNode nmsNode, boolean setNodeFaultAlarm){
		boolean keepGoing = true;
		if(topoEdge == null){
			return;
		}
		// Keep track of nodes we have visited so we dont double count nodes
		HashMap tempHash = new HashMap();
		// Start from the given node
		Stack stack = new Stack();
		stack.push("" + topoEdge.getNodeIp());
		tempHash.put("" + topoEdge.getNodeIp(), topoEdge);
		if(topoEdge.getNodeIp() == headNodeIp){
			keepGoing=false;
		}
		//PURPOSE: Go thru all tree nodes and create the stack and tempHash entries.
		while(stack.empty() == false && keepGoing){
			String nodeIp = (String)stack.pop();
			NmsNode parent = getNmsNode(Integer.parseInt(nodeIp));
			// A missing or down node is not expanded, but an entry already in tempHash stays there
			// and is marked down if the head node is never reached.
			if( parent == null || !parent.isNodeUp()){
				continue;
			}
			Object topoList[] = 
				parent.getNodeSysDiagnostics().getTopo().getEdges().values().toArray();
			for(int j=0; j<topoList.length; j++){
				TopoEdgeInfo edge = (TopoEdgeInfo)topoList[j];
				int key = edge.getNeighborAddr();
	
				// Skip the link between the two given nodes
				boolean a = (parent.getNodeIp() != topoEdge.getNodeIp() ||
						key != nmsNode.getNodeIp() );

				boolean b = (parent.getNodeIp() != nmsNode.getNodeIp() ||
						key != topoEdge.getNodeIp());
				
				if( a && b && tempHash.containsKey("" + key) == false ){									
					NmsNode nmsNode1 = getNmsNode(key);
					//Make sure the childnode and its parent is up before we look at it.
					if(nmsNode1 != null && nmsNode1.isNodeUp()){
						ArrayList links = (ArrayList)nmsNode1.getNodeSysDiagnostics().getTopo().getNeighborLinks().get(parent.getNodeIp());
						if(nmsNode1 != null &&
								links != null){
							if(!links.isEmpty()) {
								// Controller-mode mobile nodes from another static mesh are
								// neither pushed nor recorded, so the search does not pass through
								// them.
								if((nmsNode1.isControllerMode()) &&
										(nmsNode1.isMobileNode()) &&
										(nmsNode1.getNodeSysConfig().getNodeMobileInfo().
												getStaticMeshId() != this.getNmsNode(this.getHeadNodeIp()).getMeshId())) {
							
								} 
								else {
									if (key == headNodeIp){
										keepGoing=false;
										// break leaves only the edge loop; keepGoing false then
										// ends the outer while.
										break;
									}
									stack.push("" + key);
									tempHash.put("" + key, nmsNode1);
								}
							}
						}
					}
				}
			}
		}
		
		if(keepGoing){
			//PURPOSE: head node was not reached, mark all visited nodes down
			Collection tempColl = tempHash.values();
			for (Iterator i = tempColl.iterator() ; i.hasNext() ; ) {
				NmsNode child = (NmsNode) i.next();
				child.setConnectedFromHeadNode(false);
				child.setNodeUp(false,6);
				if(setNodeFaultAlarm){
					closeConnectiontoNode(child);
				}
			}
		}
	}

	/******************************************************************************************
	 * PURPOSE:  Marks all nodes reachable from the given node as connected 
	 
	 * @param nmsNode
	 * @param minRssi
	 */
	
	private synchronized void markConnectionsForNode (NmsNode nmsNode, int minRssi, int sinr){
		if(nmsNode == null){
			return;
		}
		// Load up head node first and then go mark nodes
		Stack stack = new Stack();
		stack.push("" + nmsNode.getNodeIp());
		while(stack.empty() == false  ){
			String nodeIp = (String)stack.pop();
			NmsNode parent = getNmsNode(Integer.parseInt(nodeIp));
			if(parent.isConnectedFromHeadNode()){
				continue;
			}
			Object topoList[] = 
				parent.getNodeSysDiagnostics().getTopo().getEdges().values().toArray();
			//Mark connection true and put children on stack
			parent.setConnectedFromHeadNode(true);
			if(parent.isVisited()){
				continue;
			}
			parent.setVisited(true);
			for(int j=0; j<topoList.length; j++){
				TopoEdgeInfo edge = (TopoEdgeInfo)topoList[j];
				int key = edge.getNeighborAddr();
	
				NmsNode childNode = getNmsNode(key);
				if(minRssi != 0){
					int rssi = 0;
					//PURPOSE: Compute the maximum rssi for this node to its parent
					for(int k=0; k<parent.getNodeSysDiagnostics().getNnp().length; k++){
						int tempRssi = parent.getNodeSysDiagnostics().getNnp()[k].getRssiForEdge(key);
						if(tempRssi > rssi){
							rssi = tempRssi;
						}
					}
					// rssi of 0 means there is no data for this edge
					if(rssi != 0){
						if( rssi < minRssi ){

							continue;
							
						} 
					}                
				}
				if(childNode != null &&
						childNode.isConnectedFromHeadNode() == false){
					stack.push("" + key);
				}
			}
		}
	}
	/***********************************************************************************************************************
	 * PURPOSE: User set rssi for mark all mesh node connect or not
	 
	 * @param minRssi
	 */
	public ArrayList<String> checkForUserSetRssiLevel(int minRssi, int sinr){
		ArrayList<String> result = new ArrayList<String>();
		synchronized(this.addElementLock){
			//PURPOSE: First, unvisit all nodes
			for(int i=0; i<this.size(); i++){
				NmsNode nmsNode = elementAt(i);
				nmsNode.setConnectedFromHeadNode(false);
				nmsNode.setVisited(false);
			}

			markConnectionsForNode(this.getNmsNode(this.getHeadNodeIp()), minRssi, sinr);
			for(int i=0; i<this.size(); i++){
				NmsNode nmsNode = elementAt(i);
				if(nmsNode.isNodeUp()){
					if(nmsNode.isConnectedFromHeadNode() == false){
						result.add("" + nmsNode.getNodeIp());
					}
				}
			}
		}
		return result;
	}
	
	public int getMeshId() {
		return meshId;
	}

	public void setMeshId(int meshId) {
		this.meshId = meshId;
	}

	public void setAgentCopy(boolean agentCopy) {
		this.agentCopy = agentCopy;
	}

	/**************************************************************************************************
	 * PURPOSE: This function is to check the size of hashmap and ArrayList, it is used for debug purpose
	 */
	public void validateSizes(){
		if(nmsNodeArrayList.size() != super.size()){
			
			try{
				Debug.print("NmsNodeCollection: sizes of arraylist and Hashmap do not match");
				
				Debug.print("HashMap Entries are");
				Debug.printHash(this);
				
				Debug.print("ArrayList Entries are");
				Debug.print(this.nmsNodeArrayList);
			}catch(Exception ex){
				Debug.error(ex);
			}
			
		}
		
	}
	
	/**
	 * Builds an AP event for this AP's serial number carrying the AP record as its value, and
	 * passes it to ApDataCollection's callback interface.
	 */
	private void resetAp(NodeApInfo apInfo) { //Clear up AP data
		ApFaultOrConfigChange tlv = new ApFaultOrConfigChange(apInfo.getApSerialNoInt());
		tlv.setType(21);
		tlv.setSubType(1);
		tlv.setValue(apInfo);

		ApDataCollection.getIApTlvCallbackInterface().apEventReceived(tlv);
	}

	/**
	 * Returns the live synchronized set; under Collections.synchronizedSet rules, a caller
	 * iterating it must synchronize on the set.
	 */
	public Set<String> getSubRadarDetectInfoSet() {
		return subRadarDetectInfoSet;
	}

	/**
	 * Returns the server's set for this meshId, separate from the local one.
	 */
	public Set<String> getRemoteSubRadarDetectInfoSet() throws RemoteException{
		
		return NmsRmiUtil.getRmiRemoteObject().getSubRadarDetectInfoSet(meshId);
	}

	public Set<String> getRadarDetectInfoSet() {
		return radarDetectInfoSet;
	}
	
	

	public Set<String> getRemoteRadarDetectInfoSet() throws RemoteException{
		
		return NmsRmiUtil.getRmiRemoteObject().getRadarDetectInfoSet(meshId);
	}
	
	/**
	 * Counts only up nodes; with no up node the result is 0.
	 */
	public int getMaxNumRadios(){
		int radioCount=0;
		for (int i = 0; i < size(); i++) {
			 NmsNode nmsNode=elementAt(i);
			if(nmsNode.isNodeUp() && nmsNode.getNumRadios() >radioCount)
				radioCount =nmsNode.getNumRadios();
		}
		
		return radioCount;
	}
	
	/**
	 * True if any node matches the Gemini TLV 5+, Leo or LeoAce mesh test.
	 */
	public boolean useNewGatewayServerConfig(){//return true if an Gemini 5.00 or Leo NMSNode  or LeoAce NmsNode is present in collection
		boolean gwsInterfaceFlag=false;
		for (Iterator<NmsNode> i = NmsNodeCollection.this.values().iterator() ; i.hasNext() ; ) {
			NmsNode nmsNode = i.next();
			if(nmsNode.isGeminiNodeWithTlvVersion5AndMore() || nmsNode.isLeoNode() || nmsNode.isLeoAceMeshNode()) {
				gwsInterfaceFlag=true;
			}
		}
		return gwsInterfaceFlag;
		
	}
	
	/**
	 * Purpose: Rewrites the local pif of the edge to the given neighbor with the primary or
	 * secondary linear root pif, for Gemini nodes that are not gateway servers.
	 */
	public static void changeGatewayInterfaceTopoInfo(int ip, boolean isPrimaryLgi, NmsNode devNmsNode){
		// Acts only on a Gemini node that is not a gateway server and has Leo-Gemini interop off.
		if(devNmsNode.isGwServer())return ;//Only running for GeminiNodes which are not gwserver
		NodeSysConfig cfg= devNmsNode.getNodeSysConfig();
		if( !(cfg instanceof GeminiNodeSysConfig))return ;
		if(cfg.getMc().getMmc().isLeoGeminiInterOperable())return ;
		int lnxGwsRootPif=0;
		if (isPrimaryLgi) {
			lnxGwsRootPif = 1;
		} else {
			lnxGwsRootPif = 2;
		}
		TopologyDiag topoDiag=devNmsNode.getNodeSysDiagnostics().getTopo();
		TopoEdgeInfo oldEdge=null;
		TopoEdgeInfo newEdge=null;
		for (TopoEdgeInfo edge:topoDiag.getEdges().values()) {
			if(edge.getNeighborAddr() ==ip){
				oldEdge=edge;
				newEdge=edge.getClone();
				// Replaces the low byte of the local pif with 1 for primary or 2 for secondary:
				// 0x00000305 becomes 0x00000301 or 0x00000302. A clone is edited and the old edge
				// is kept as found.
				newEdge.setLocalPif(((newEdge.getLocalPif()&0xFFFFFF00)|lnxGwsRootPif));
			}
		}
		// The swap happens after the loop, so the edge map is not changed while it is iterated; if
		// several edges point to ip, only the last one found is replaced.
		if(oldEdge !=null){
			topoDiag.removeEdge(oldEdge);
			topoDiag.addEdge(newEdge);
		}
	}
	 public int getMeshIp() {
			return meshIp;
		}

		public void setMeshIp(int meshIp) {
			this.meshIp = meshIp;
		} 
	 
	 /**
	 * Returns the up nodes reachable from the head node and from the up mobile nodes.
	 */
	 public Stack<NmsNode> getNodeStack() {
		 Stack<NmsNode> stack= new Stack<NmsNode>();
		 	
		 	Stack<NmsNode> stackMobileNodes= new Stack<NmsNode>();
			
			for(int i=0; i<this.size(); i++){
				 NmsNode node = elementAt(i);
				 if(node.isNodeUp() && node.isControllerMode() &&
				  		(node.isMobileNode())){
					 stackMobileNodes.push(node);
				 } }
			stackMobileNodes.push(getHeadNode());

			while(stackMobileNodes.isEmpty() == false){

				NmsNode rootNode = stackMobileNodes.pop();
				if(stack.contains(rootNode)){
					continue;
				}else{
					stack.push(rootNode);
				}
				NodeSysConfig config = rootNode.getNodeSysConfig();
				
				HashMap edges =NodeDataCollection.getInstance().getNodeSysDiagnostics(config.getMyIpAddress()).getTopo().getEdges();
				NmsLogManager.getLogger().info("Found Connected Node Count=" + edges.size());
				if(rootNode.isControllerMode() && (rootNode.isMobileNode())){
					continue;
				}
				
				// Add all children to stack
				for(Object tlvObj : edges.values().toArray()){
					TopoEdgeInfo edge = (TopoEdgeInfo)tlvObj;
					// Controller-mode roots skip edges with mobile type 1.
					if(rootNode.isControllerMode() &&
						(rootNode.isMobileNode() || 
					edge.getMobilType()==1)){
					  continue;
					}
					NmsNode childNode = this.getNmsNode(edge.getNeighborAddr());
					if(childNode != null &&
							childNode.isNodeUp() &&
							!stackMobileNodes.contains(childNode) &&
							!stack.contains(childNode)){
					 stackMobileNodes.push(childNode);
					}
				}
			}
			return stack;
		}
	/**
	 * @return an HashMap with NodeIp as its key and FtUsedIpConfig as its value.
	 */
	public HashMap<Integer, FtUsedIpConfig> getUsedIpConfig() {
		HashMap<Integer, FtUsedIpConfig> ipConfigHash = new HashMap<Integer, FtUsedIpConfig>();
		for (Iterator<NmsNode> ite = this.values().iterator(); ite.hasNext();) {
			NmsNode nmsNode = ite.next();
			int nodeIp = nmsNode.getNodeIp();
			FtUsedIpConfig ipConfig = new FtUsedIpConfig(nodeIp);
			int intIdx = 1;
			int tempNodeIp = 0;
			MeshwideConfig mc = nmsNode.getNodeSysConfig().getMc();
			for (byte i = 0; i < mc.getBridgeGroupConfig().size(); i++) {
				if (!mc.isValidBridgeGroup(i)) {
					continue;
				}
				BridgeGroupConfig bgc = mc
						.getBridgeGroupConfig().get(i);
				for (byte j = 0; j < bgc.getSize(); j++) {
					if (bgc.getIntfAddFlag(j) == 1) {
						tempNodeIp = bgc.getIntfNodeIp(j);
						// Only bridge-group interfaces whose node IP equals this node are recorded
						// for it.
						if (tempNodeIp == nodeIp) {
							ipConfig.getLocalIpMap().put(bgc.getIntfIp(j),
									intIdx);
							ipConfig.getRemoteIpMap().put(
									bgc.getIntfRemoteIp(j), intIdx);
						}
					} else {
						continue;
					}
				}
			}
			// The index advances whether or not the category added anything, so a node with only
			// shortcut entries still records them under 2.
			intIdx++;
			for (EthernetShortcutConfig esc : nmsNode.getNodeSysConfig()
					.getEthernetShortcutConfig()) {
				if (esc.getAddFlag() == 1) {
					ipConfig.getLocalIpMap().put(esc.getLocalIp(), intIdx);
					ipConfig.getRemoteIpMap().put(esc.getRemoteIp(), intIdx);
				}
			}
			intIdx++;
			// Gemini TLV 5+ and Leo nodes use the single new gateway interface, adding the
			// secondary server IP only when the redundancy flag is 1; other nodes read the
			// per-server list, which is skipped entirely for gateway servers.
			if (nmsNode.isGeminiNodeWithTlvVersion5AndMore()
					|| nmsNode.isLeoNode()) {
				NewGatewayInterfaceConfig nsysCfg = nmsNode.getNodeSysConfig()
						.getNewGatewayInterfaceConfig();
				if (nsysCfg.isValidGatewayIntf()) {
					ipConfig.getLocalIpMap().put(nsysCfg.getIntfIp(), intIdx);
					ipConfig.getRemoteIpMap().put(nsysCfg.getIntfSrvPriIp(),
							intIdx);
					if (nsysCfg.getGwRedundancyFlag() == 1) {
						ipConfig.getRemoteIpMap().put(
								nsysCfg.getIntfSrvSecIp(), intIdx);
					}
				}
			} else {
				for (byte i = 0; i < nmsNode.getNodeSysConfig()
						.getGatewayServerConfig().size(); i++) {
					GatewayServerConfig gwServerConfig = nmsNode
							.getNodeSysConfig().getGatewayServerConfig().get(i);
					if (!nmsNode.getNodeSysConfig().isValidGatewayServer(i)) {
						continue;
					}
					if (nmsNode.isGwServer()) {
						continue;
					}
					for (byte j = 0; j < gwServerConfig.getSize(); j++) {
						if (gwServerConfig.getIntfAddFlag(j) == 1) {
							ipConfig.getLocalIpMap().put(
									gwServerConfig.getIntfIp(j), intIdx);
							ipConfig.getRemoteIpMap().put(
									gwServerConfig.getIntfSrvPriIp(j), intIdx);
							if (gwServerConfig.getGwSrvFlag() == 1) {
								ipConfig.getRemoteIpMap().put(
										gwServerConfig.getIntfSrvSecIp(j),
										intIdx);
							}
						} else {
							continue;
						}
					}
				}
			}

			intIdx++;
			ipConfigHash.put(nodeIp, ipConfig);
		}
		return (HashMap<Integer, FtUsedIpConfig>) ipConfigHash.clone();
	}
	
	/**
	 * LeoACE Mesh mode
	 * @return true, if the first up node is a LeoACE bridge node in PTMP mode
	 */
	public boolean isLeoAceBridgeWithPMPConfig()
	{
		for(NmsNode nmsNode: this.values()){
			if(nmsNode.isNodeUp()){
				if(nmsNode instanceof LeoAceNmsNode) {
					NodeSysConfig cfg = nmsNode.getNodeSysConfig();
					if(LeoAceNodeSysConfig.isLeoAceBridgeNode(cfg.getNmc().getIntModelNo()) && 
						((LeoAceNodeSysConfig)cfg).getPmpNodeInfo().getNodeType() != 0){
						return true;
					}
				}
				break;
			}
		}
		return false;
	}

}
