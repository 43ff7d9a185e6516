/*
 * Keeps the nodes of one mesh in a HashMap keyed by the decimal string of each node's int IP,
 * mirrored by an ArrayList of the same NmsNode objects that gives index access through elementAt.
 * Static caches hold one collection per mesh id: getInstance builds server-side ones locally,
 * while getRemoteInstance fetches client or agent copies over RMI with retries. addNode and
 * deleteNode change the map and list together under addElementLock and notify threads waiting on
 * that lock. Reachability works in three steps: reset the connected/visited flags, walk topology
 * edges from the head node, then mark every unreached node down. Other methods classify the mesh
 * type from model numbers and look up radio protocol and channel indexes.
 */
package com.renrator.nms.model;

import com.renrator.nms.ap.store.ApDataCollection;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ctrl.store.MobileInfoCollection;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TopoEdgeInfo;
import com.renrator.nms.tlv.TopologyDiag;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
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

public class NmsNodeCollection extends HashMap<String,NmsNode> implements Serializable 
{
	/**
	 * Server-side cache keyed by the mesh id string, created lazily by getInstance under
	 * localLock.
	 */
	public static HashMap<String, NmsNodeCollection> instanceHash = null;
	/**
	 * Client-side copies fetched over RMI, keyed like instanceHash; filled under remoteLock and
	 * emptied per mesh by clearRemoteInstance.
	 */
	public static HashMap<String, NmsNodeCollection> clientInstanceHash = null;
	/**
	 * Agent-side copies, filled and cleared the same way as clientInstanceHash but fetched with
	 * the SNMP agent id.
	 */
	public static HashMap<String, NmsNodeCollection> agentInstanceHash = null;
	/**
	 * Returned as is by getRadarDetectInfoSet, so every caller shares this one synchronized set.
	 */
	private final Set<String> radarDetectInfoSet = Collections.synchronizedSet(new HashSet<String>()); 

	private static String[] allNodesIps;
	
	/**
	 * Parallel list in insertion order holding the same NmsNode objects as the map values. Loops
	 * bounded by size(), which is the map size, index into this list, so they rely on both having
	 * the same size.
	 */
	private ArrayList<NmsNode> nmsNodeArrayList;

	/**
	 * Static, so remote lookups for all meshes run one at a time, including the one-second sleeps
	 * between retries.
	 */
	private static Object remoteLock = new Object();
	/**
	 * Static, so local creation for every mesh is serialized.
	 */
	private static Object localLock = new Object();
	/**
	 * A fresh String object rather than a literal, so it is not the interned instance that other
	 * code could also lock on. Callers can synchronize on it and wait for additions through
	 * getAddElementLock.
	 */
	private Object addElementLock = new String("addElementLock");
	private boolean topologyDiscoveryComplete = false;
	
	/**
	 * This determines if this NmsNodeCollection is a copy from an external nms agent
	 */
	private boolean agentCopy = false;	
	/**
	 * ip of the head node
	 */
	private int headNodeIp = 0; 
	
	/**
	 * Sent in every RMI call and log line; stays 0 when the public no-argument constructor is
	 * used.
	 */
	private int meshId;
	
	
	/**
	 * Leaves meshId and headNodeIp at 0.
	 */
	public NmsNodeCollection()
	{
		super();
		nmsNodeArrayList = new ArrayList<NmsNode>();
	}
	
	
	/**
	 * This is for local access.
	 * @return instance of NmsNodeCollection for given meshId
	 */
	public static NmsNodeCollection getInstance(int meshId)
	{
		// On first request for a mesh, the map and the collection are created, so every later
		// server-side caller for that mesh gets the same object. Mesh 7 is stored under the key
		// "7".
		NmsNodeCollection instance = null;
		//This is server side query
		synchronized(localLock){
			if(null == instanceHash)
				instanceHash = new HashMap<String, NmsNodeCollection>();
			instance = instanceHash.get( "" + meshId);
			if(null == instance)
			{
				Debug.print("Creating remote nmsNodeCollection for meshId "+meshId);
				instance = new NmsNodeCollection(meshId);
				instance.validateSizes();
				instanceHash.put("" + meshId, instance);
			}

		}
		
		return instance;
	}
	
	public static NmsNodeCollection getRemoteInstance(int meshId) throws RemoteException 
	{
		return getRemoteInstance(meshId, false);
	}
	
	/**
	 * This is for remote access. Retries a few times before returning an empty collection.
	 * @param isAgent This determines if this is a client or agent
	 */
	public static NmsNodeCollection getRemoteInstance(int meshId, boolean isAgent) 
									throws RemoteException 
	{
		// Runs at most three RMI attempts. A failure while tries is 1 or 2 sleeps for one second
		// and loops again, and the third failure returns a new empty collection that is not
		// cached. A null result from the server throws in printCfg and counts as a failed try.
		NmsNodeCollection instance = null;
		int tries = 0;
		int totalChances = 2;
		//This is client side query
		synchronized(remoteLock)
		{
			if(meshId <= 0)
				Debug.print("getRemoteInstance: Meshid = "+meshId);
			// Cleared on the first failure, so a later success is logged as a recovery.
			boolean starting = true;
			do
			{
				tries++;
				try
				{
					HashMap<String,NmsNodeCollection> hashmap = null;
					long agentId =0;
					// The flag chooses both the cache and the id sent to the server: the SNMP
					// agent id for agents, the client id otherwise.
					if(isAgent)
					{
						if(null == agentInstanceHash)
							agentInstanceHash = new HashMap<String, NmsNodeCollection>();
						hashmap = agentInstanceHash;
						agentId = RenratorUtil.getSnmpAgentId();
					}
					else
					{
						if(null == clientInstanceHash)
							clientInstanceHash = new HashMap<String, NmsNodeCollection>();
						hashmap = clientInstanceHash;
						agentId = RenratorUtil.getClientId();
					}
					
					instance = hashmap.get( Integer.toString(meshId) );
					if(null == instance)
					{
						// The server is contacted only on a cache miss. Cached copies are reused
						// until clearRemoteInstance removes them.
						instance = NmsRmiUtil.getRmiRemoteObject().getNmsNodeCollection(meshId, agentId);
						
						NmsLogManager.getLogger().fine("EdgeDebug - Printing edge info for all nodes on the client after a response from server");
						// printCfg also makes one RMI call per node, so a cache miss costs one
						// extra server call for each node.
						instance.printCfg(meshId, 0);
						NmsLogManager.getLogger().fine("EdgeDebug - End of print edges");
						
						/* Rebuild the arraylist from the hashMap when their sizes differ.
						 * The arraylist then shares the nmsNode objects of the hashMap. 
						 */ 
						if(instance.nmsNodeArrayList.size() !=  instance.size())
						{
							instance.nmsNodeArrayList.clear();
							
							for(NmsNode node : instance.values())
								instance.nmsNodeArrayList.add(node);
						}
	
						instance.validateSizes();
						hashmap.put( Integer.toString(meshId), instance);
						// Set after caching; printCfg uses it to choose which id to send to the
						// server.
						instance.setAgentCopy(isAgent);
					}
				}
				catch (Exception e)
				{	
					Debug.error(e);
					starting = false;
					if(tries > totalChances)
					{
						Debug.print("Reattempts for NmsCollection failurd. Returning empty collection for "+meshId);
						return (new NmsNodeCollection(meshId));
					}
					else
						Debug.print("Attempting recovery for NmsCollection get failure for mesh "+meshId);
		
					// An interrupt during the wait is ignored, and the loop retries.
					try{Thread.sleep(1000); }catch(Exception ea){}	
					
					continue;
				}
				
	
			}
			while(instance == null);	
			
			if(!starting)
				Debug.print("-********* Successfully recovered the nms collection after retry. *********-");
			
			return instance;
		}
	}
	
	/**
	 * Drops the cached client and agent copies of the mesh, so the next getRemoteInstance fetches
	 * fresh data. A cache that was never created is skipped.
	 */
	public static void clearRemoteInstance(int meshId) throws RemoteException 
	{
		if(null != agentInstanceHash)
			agentInstanceHash.remove(Integer.toString(meshId));
		
		if(null != clientInstanceHash)
			clientInstanceHash.remove(Integer.toString(meshId));
	}
	
	/**
	 * Logs each node locally, then asks the server to print its copy of the same node with the
	 * matching client or agent id, so both sides appear in the logs. Any exception ends the loop
	 * without a message.
	 */
	public void printCfg(int meshId, int topoOnly)
	{
		long id = (agentCopy) ? RenratorUtil.getSnmpAgentId(): RenratorUtil.getClientId();
		try
		{
			for(NmsNode node : this.values())
			{
				NmsLogManager.getLogger().fine("EdgeDebug - Printing nmsNode on Client");
				node.printCfg(topoOnly);
				NmsLogManager.getLogger().fine("EdgeDebug - Printing nmsNode on Server");
				NmsRmiUtil.getRmiRemoteObject().printNodeCfg(meshId, id,
						node.getNodeIp(), topoOnly);
			}
		}
		catch(Exception ea) {};
	}
	
	/**
	 * Fetches one node by IP. addNode inserts it when its key is new, but otherwise merges it into
	 * the cached object, so the returned object may not be the one stored in the map.
	 * RemoteException propagates to the caller.
	 */
	public NmsNode refreshNodeFromServer(long agentId, NmsNode node) throws RemoteException 
	{
		//The returned nmsNode is fetched from the server and merged into this collection.
		NmsNode returnNode = null;
		returnNode = NmsRmiUtil.getRmiRemoteObject().getNmsNode(meshId, agentId, node.getNodeIp(), false);
		if (returnNode != null)
		{
			this.addNode("" + returnNode.getNodeIp(), returnNode);
		}
		return returnNode;
	}	
	
	
	/**
	 * Merges each server node through addNode. Nodes missing on the server stay here. A failure is
	 * logged and ends the merge, leaving any nodes already merged in place.
	 */
	public void refreshAllNodesFromServer(long agentId)
	{
		NmsNodeCollection serverNodes = null;
		try {
			serverNodes = NmsRmiUtil.getRmiRemoteObject().getNmsNodeCollection(meshId, agentId);
			
			for (int i = 0; i < serverNodes.size(); i ++)
			{
				NmsNode newNode = serverNodes.elementAt(i);
				this.addNode("" + newNode.getNodeIp(), newNode);
			}
		} catch (Exception e) {
			Debug.error(e);
		}
	}
	/**
	 * Overrides HashMap.clear so the list is emptied with the map under the same lock. Waiting
	 * threads are not notified.
	 */
	public void clear()
	{
		Debug.print("~~~~~~~~~~~~~~~~~~~~~~~~~ Deleting ALL nmsNode from server collection. Current node count = "+this.size());
		synchronized(addElementLock)
		{
			super.clear();
			nmsNodeArrayList.clear();
		}
	}
	/**
	 * Used by getInstance, and as the uncached empty result after repeated remote failures.
	 */
	private NmsNodeCollection(int meshId)
	{
		super();
		this.meshId = meshId;
		nmsNodeArrayList = new ArrayList<NmsNode>();
		
	}
	/**
	 * Reads the list by index; the size() bound assumes the list matches the map.
	 */
	public int getNodesUpCount(){
		int count = 0;
		for(int i=0; i<this.size(); i++){
    		NmsNode node = this.elementAt(i);
    		if(node.isNodeUp()){
    			count++;
    		}
    	}
		return count;
	}
	public int getNodesDownCount(){
		int count = 0;
		for(int i=0; i<this.size(); i++){
    		NmsNode node = this.elementAt(i);
    		if(!node.isNodeUp()){
    			count++;
    		}
    	}
		return count;
	}
	
	/**
	 * Returns each down node's IP in the same decimal string form used for the map keys.
	 */
	public ArrayList<String> getNodesDown(){
		ArrayList<String> down =  new ArrayList<String>();
		for(int i=0; i<this.size(); i++){
    		NmsNode node = this.elementAt(i);
    		if(!node.isNodeUp()){
    			down.add(node.getNodeIp() + "");
    		}
    	}
		return down;
	}
	
	
	/**
	 * Lists the down nodes plus the mobile nodes of the given mesh that are missing from this collection.
	 */
	public ArrayList<String> getNodesDown(int meshId) 
	{
		ArrayList<String> down =  new ArrayList<String>();
		for(int i=0; i<this.size(); i++)
		{
    		NmsNode node = this.elementAt(i);
    		if(!node.isNodeUp())
    			down.add(node.getNodeIp() + "");	
  		}
		
		try
		{
			MobileInfoCollection ctrlMobileInfoCollection = MobileInfoCollection.getRemoteInstance();
			Iterator itr = ctrlMobileInfoCollection.keySet().iterator();
			while(itr.hasNext())
			{
				String meshIpStr = (String)itr.next();
				if(Integer.parseInt(meshIpStr) == meshId)
				{
					MeshMobileNodeList mobileNodeList = ctrlMobileInfoCollection.get(meshIpStr);
					Collection<ControllerMobileInfo> mobileInfoValues = mobileNodeList.values();
					for(ControllerMobileInfo mobileInfo : mobileInfoValues)
					{
						int mobileIp = mobileInfo.getNodeIpAddr();
						NmsNode nmsNode = this.get("" + mobileIp);
						if(null == nmsNode)
							down.add("" + mobileIp);
					}
					break;
				}
			}
		}
		catch(Exception ea)
		{
			Debug.error(ea);
		}
		
		return down;
	}
	
	/**
	 * Down nodes appear one per line through toString. Mobile nodes missing from the map are
	 * appended as name-serial with no separator between entries.
	 */
	public String getNodesDownString(int meshId)
	{
		StringBuffer down =  new StringBuffer();
		for(int i=0; i<this.size(); i++){
    		NmsNode node = this.elementAt(i);
    		if(!node.isNodeUp()){
    			down.append(node.toString()+"\n");
    		}
    	}
		try
		{
			MobileInfoCollection ctrlMobileInfoCollection = MobileInfoCollection.getRemoteInstance();
			Iterator itr = ctrlMobileInfoCollection.keySet().iterator();
			while(itr.hasNext())
			{
				String meshIpStr = (String)itr.next();
				if(Integer.parseInt(meshIpStr) == meshId)
				{
					MeshMobileNodeList mobileNodeList = ctrlMobileInfoCollection.get(meshIpStr);
					Collection<ControllerMobileInfo> mobileInfoValues = mobileNodeList.values();
					for(ControllerMobileInfo mobileInfo : mobileInfoValues)
					{
						int mobileIp = mobileInfo.getNodeIpAddr();
						NmsNode nmsNode = this.get("" + mobileIp);
						if(null == nmsNode)
							down.append(mobileInfo.getNodeName() +"-"+ mobileInfo.getNodeSerialNo());
					}
					break;
				}
			}
		}
		catch(Exception ea)
		{
			Debug.error(ea);
		}
		return down.toString();
	}
	
	public ArrayList<NmsNode> getNodesDownList(){
		ArrayList<NmsNode> down =  new ArrayList<NmsNode>();
		for(int i=0; i<this.size(); i++){
    		NmsNode node = this.elementAt(i);
    		if(!node.isNodeUp()){
    			down.add(node);
    		}
    	}
		return down;
	}
	
	public String getNodesDownString(){
		StringBuffer down =  new StringBuffer();
		for(int i=0; i<this.size(); i++){
    		NmsNode node = this.elementAt(i);
    		if(!node.isNodeUp()){
    			down.append(node.toString()+"\n");
    		}
    	}
		return down.toString();
	}
	
	/**
	 * Returns null when no node is stored under that IP.
	 */
	public NmsNode getNmsNode(int nodeIp)
	{
		NmsNode nmsNode = null;
		synchronized(addElementLock)
		{
			nmsNode =  this.get("" + nodeIp);
		}
		return nmsNode;
	}
	
	/**
	 * The node for the config's own IP must already be in the collection. The node refreshes its
	 * own config; the argument is used only for the IP.
	 */
	public void replaceNodeSysConfig(NodeSysConfig config){
		NmsNode node = null;
		node = this.get("" + config.getMyIpAddress());
		node.refreshNodeSysConfig();
	}
	
	/**
	 * addNode, addNodeWithoutDiag, deleteNode and wakeUpAll each call notifyAll on this object, so
	 * waiters must synchronize on it.
	 */
	public Object getAddElementLock()
	{
		return addElementLock;
	}
	
	/**
	 * Builds the reverse edge that points back to the reporting node with the same interface type.
	 * All other fields keep the defaults of a new TopoEdgeInfo.
	 */
	public TopoEdgeInfo getReportingNode(TopoEdgeInfo info, int reportingIp)
	{
		TopoEdgeInfo newInfo = new TopoEdgeInfo();
		newInfo.setNeighborAddr(reportingIp);
		newInfo.setIfType(info.getIfType());
		return newInfo;
		
	}
	
	/**
	 * Removes the edge from the reporting node's topology. A reporting node that is unknown or has
	 * no diagnostics throws, and the exception is logged and caught.
	 */
	public void nodeReportedDown(TopoEdgeInfo info, int reportingIp){
		NmsNode node = null;
		NmsNode neighbor = null;
		try
		{
			node = this.get("" + reportingIp);
			neighbor = this.get("" + info.getNeighborAddr());
			node.getNodeSysDiagnostics().getTopo().removeEdge(info);
			Debug.print("-------------- RemovingEdge " + RenratorIpAddress.getIpAddressString(reportingIp)
					+ " to " + RenratorIpAddress.getIpAddressString(info.getNeighborAddr()));
		}catch(Exception e)
		{
			Debug.error(e);
		}
	}
	
	/**
	 * Adds the edge to the reporting node's topology; failures are handled as in nodeReportedDown.
	 */
	public void nodeReportedUp(TopoEdgeInfo info, int reportingIp){
		NmsNode node = null;
		try
		{
			node = this.get("" + reportingIp);
			node.getNodeSysDiagnostics().getTopo().addEdge(info);
		}catch(Exception e)
		{
			Debug.error(e);
		}
	}
	
	/**
	 * Excluded IPs go into a map for lookup and are compared with "" + nodeIp, so list entries
	 * must use that same decimal form. Every other node first has its change flags reset, then
	 * gets the meshwide config.
	 */
	public void refreshMeshwideConfig(MeshwideConfig mc, ArrayList<String> excludedNmsNodesList){
		HashMap<String, String> excludeNodes = new HashMap<String, String>();
		
		for (int i = 0; i < excludedNmsNodesList.size(); i++){
			excludeNodes.put(excludedNmsNodesList.get(i), excludedNmsNodesList.get(i));
		}
		
		for (int i = 0; i < this.size(); i++){
			if (excludeNodes.get(""+ this.elementAt(i).getNodeIp()) == null){
				NodeSysConfig nsc = this.elementAt(i).getNodeSysConfig();
				nsc.resetAllNodeConfigChgFlag(false);
				nsc.setMc(mc);
			}
		}
	}
	
	/**
	 * Works like refreshAllNodesFromServer but passes nodeType to the server and rethrows any
	 * failure after logging it.
	 */
	public void refreshAllNodes(int collectionMeshId, long agentId, int nodeType) throws Exception
	{
		try
		{
			NmsNodeCollection serverCollection = NmsRmiUtil.getRmiRemoteObject().refreshAllNodes(collectionMeshId, agentId, nodeType);
			for(int i = 0; i < serverCollection.size(); i++)
			{
				NmsNode nmsNode = serverCollection.elementAt(i);
				this.addNode(nmsNode.getNodeIp() + "", nmsNode);
			}
		}
		catch(Exception e)
		{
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
	 * ArrayList.clone is shallow: later adds and removes do not change the returned list, but it
	 * holds the same NmsNode objects.
	 */
	public ArrayList<NmsNode> getNmsNodeArrayList() 
	{
		return (ArrayList<NmsNode>)nmsNodeArrayList.clone();
	}
	
	public void populateDummyData()
	{
	}
	/**
	 * Indexes the list in insertion order without taking addElementLock.
	 */
	public NmsNode elementAt(int index)
	{
		return nmsNodeArrayList.get(index);
	}
	
	public int indexOf(NmsNode nmsNode)
	{
		return nmsNodeArrayList.indexOf(nmsNode);
	}
	
	/**
	 * Finds the first other node, with a different IP, that has the same serial number, and
	 * removes it. A down duplicate is always removed. An up duplicate is kept only when it is the
	 * active gateway server. A null incoming serial matches nothing.
	 */
	public void deleteNodesWithDuplicateSerialNumber(NmsNode node)
	{
		if (node == null || node.getNodeSysConfig() == null)		
		{			
			return;		
		}		
		
		String serNo = node.getNodeSysConfig().getNmc().getSerNo();		
		Iterator itr = this.values().iterator();		
		NmsNode deleteNode = null;		
		
		while(itr.hasNext())		
		{			
			NmsNode nmsNode = (NmsNode)itr.next();			
			
			if (nmsNode == null || nmsNode.getNodeSysConfig() == null || 			
					nmsNode.getNodeSysConfig().getNmc() == null)			
			{				
				continue;			 			
			}  					
			
			String nmsNodeSerNo = nmsNode.getNodeSysConfig().getNmc().getSerNo();						
			if (nmsNodeSerNo != null && nmsNodeSerNo.equals(serNo) && nmsNode.getNodeIp() != node.getNodeIp())						
			{							
				deleteNode = nmsNode;				
				// Stopping before deleteNode keeps the map from being changed while its iterator
				// is still in use.
				break;						
			}		
		}		
		
		if (deleteNode != null) 
		{			
			Debug.print("Duplicate NMS node already Present : " + deleteNode + "[" + 					
				RenratorIpAddress.getIpAddressString(deleteNode.getNodeIp()) + "]");			
			if (deleteNode.isNodeUp())
			{
				Debug.print("Duplicate node is also UP!!!");
				boolean deleteNmsNode = true;				
				if (deleteNode.isActiveGwServer())
				{
					deleteNmsNode = false;
				}
				if (deleteNmsNode) {
					String nodeIpStr = deleteNode.getNodeIp() + "";					
					Debug.print("Deleting duplicate node!!!");				
					// The node's stored system config is reset before the node is removed from
					// this collection.
					NodeDataCollection.resetNodeSysConfig(deleteNode.getNodeIp()); 				
					this.deleteNode(nodeIpStr);
				}
			}
			else
			{
				String nodeIpStr = deleteNode.getNodeIp() + "";	
				Debug.print("Deleting duplicate node!!!");				
				NodeDataCollection.resetNodeSysConfig(deleteNode.getNodeIp()); 				
				this.deleteNode(nodeIpStr);
			}
		}    
	} 
	
	/**
	 * Adds the node, or updates the cached node stored under the same key.
	 */
	public void addNode(String key, NmsNode node)
	{
		try
		{		
			Debug.print("Adding nmsNode "+node+" to server collection meshId "+this.meshId+". Current node count = "+this.size());
			synchronized(addElementLock)
			{
				if(node != null)
				{
					// A null node skips the duplicate check.
					deleteNodesWithDuplicateSerialNumber(node);
				}
				
				NmsNode nmsNode = this.get(key);
				if(nmsNode == null)
				{
					this.put(key, node);
					nmsNodeArrayList.add(node);
				}
				else
				{
					//update the contents of the cached node with the new node.
					nmsNode.applyNodeSysConfig(node.getNodeSysConfig());
					nmsNode.setHeadNode(node.isHeadNode());
					if(node.getNodeSysDiagnostics() != null)
						nmsNode.setNodeSysDiagnostics(node.getNodeSysDiagnostics());
				}
				
				/*
				 * Wake up threads waiting for elements to be added.
				 */
				addElementLock.notifyAll();
			}
		}finally
		{
			validateSizes();
		}
	}

	/**
	 * Only updates a node that is already present. It never inserts, runs no duplicate-serial
	 * check and leaves diagnostics untouched, but it still notifies waiters.
	 */
	public void addNodeWithoutDiag(String key, NmsNode node)
	{		
		synchronized(addElementLock)
		{
			NmsNode nmsNode = this.get(key);
			if(nmsNode != null)
			{
				//update the contents of the cached node with the new node.
				nmsNode.applyNodeSysConfig(node.getNodeSysConfig());
				nmsNode.setHeadNode(node.isHeadNode());
			}
			
			/*
			 * Wake up threads waiting for elements to be added.
			 */
			addElementLock.notifyAll();
		}
	}	
	
	/**
	 * Notifies waiters without changing anything, so they can check their condition again.
	 */
	public void wakeUpAll()
	{
		synchronized(addElementLock)
		{
			addElementLock.notifyAll();
		}
	}
	
	/**
	 * Returns the list index that was removed, or -1 when the key is absent. Map and list entries
	 * are removed together only when the node is found in the list. The up-node messages are only
	 * logged and do not stop the delete.
	 */
	public int deleteNode(String key)
	{
		NmsNode nmsNode;
		int index = -1;
		synchronized(addElementLock)
		{
			nmsNode = this.get(key);
			if(nmsNode != null && nmsNode.isNodeUp())
			{
				if(nmsNode.isMobileNode())
				{
					Debug.print("Deleted Mobile Node "+nmsNode+" from NmsNodeCollection");
				}
				else
				{
					Debug.print("User action deleted "+nmsNode+" when the node was up and running");
				}
			}
			Debug.print("~~~~~~~~~~~~~~~~~~~~~~~~~ Deleting nmsNode "+nmsNode+" from server collection meshId "+
						this.meshId+". Current node count = "+this.size());
			index = this.nmsNodeArrayList.indexOf(nmsNode);
			if(index>= 0)
			{
				this.remove(key);
				this.nmsNodeArrayList.remove(index);
				addElementLock.notifyAll();
			}
		}
		// Runs after the lock is released.
		validateSizes();
		return index;
	}
	
	public int getHeadNodeIp()
	{
		return headNodeIp;
	}
	
	/**
	 * Returns null when no node is stored under headNodeIp, including the initial 0.
	 */
	public NmsNode getHeadNode()
	{
		return getNmsNode(headNodeIp);
	}
	
	/**
	 * When the head is a gateway server, returns the first up node in list order that is not one.
	 * If there is none, or the head is missing or not a gateway server, returns the head, which
	 * may be null.
	 */
	public NmsNode getWirelessHeadNode()
	{
		NmsNode node = getHeadNode();
		
		if(node != null && node.isGwServer())
		{
			for(int i = 0; i < this.size(); i ++)
			{
				node = this.elementAt(i);
				if(node.isNodeUp() && !node.isGwServer())
					return node;
			}	
		}
		
		return getHeadNode();
	}



	/**
	 * Returns the first node, in HashMap iteration order, whose radio at radioIdx offers the
	 * protocol with at least one channel. Iteration order is unspecified, so when several nodes
	 * match, which one is returned is not defined. radioIdx must be within getBr() for every node
	 * visited.
	 */
	public NmsNode getNmsNodeForRadioIdx(int radioIdx,
										 byte protocolType)
	{
		for (NmsNode node : this.values())
		{
			int protocolCount = node.getNodeSysConfig().getBr()[radioIdx].getNumProtocols();
			
			for (byte pr = 0; pr < protocolCount; pr++)
			{
				if (node.getNodeSysConfig().getBr()[radioIdx].getProtocol(pr) == protocolType &&
					node.getNodeSysConfig().getBr()[radioIdx].getNumChannels(pr) > 0)							
				{
					return node;
				}
			}			
		}

		return null;
	}	
	

	
	
	
	/**
	 * Same search as getNmsNodeForRadioIdx, but returns the protocol slot index from the first
	 * matching node, or -1. The slot can differ between nodes.
	 */
	public byte radioBoundsGetProtocolIdx(int radioIdx,
										  byte protocolType)
	{
		for (NmsNode node : this.values())
		{
			int protocolCount = node.getNodeSysConfig().getBr()[radioIdx].getNumProtocols();
			
			for (byte pr = 0; pr < protocolCount; pr++)
			{
				if (node.getNodeSysConfig().getBr()[radioIdx].getProtocol(pr) == protocolType &&
					node.getNodeSysConfig().getBr()[radioIdx].getNumChannels(pr) > 0)
				{
					return(byte)pr;
				}
			}			
		}		
		
		return -1;
	}		
	
	
	

	
	/**
	 * Returns the channel slot from the first node that holds the channel under that protocol. For
	 * a channel list {1, 6, 11}, channel 6 gives 1. Nodes without the protocol are skipped, and -1
	 * means no node has the channel.
	 */
	public byte radioBoundsGetChannelIdx(int radioIdx, 
										 short channel,
										 byte protocolType)
	{
		for (NmsNode node : this.values())
		{
			byte protocolIdx = node.getNodeSysConfig().radioBoundsGetProtocolIdx(radioIdx, protocolType);
			
			if (protocolIdx == -1)
			{
				continue;
			}
			
			int channelCount = node.getNodeSysConfig().getBr()[radioIdx].getNumChannels(protocolIdx);			

			
			for (byte ch = 0; ch < channelCount; ch++)
			{				
				if (node.getNodeSysConfig().getBr()[radioIdx].getChannel(protocolIdx, ch) == channel)
				{
					return (byte)ch;
				}
			}					
			
		}

		return -1;
	}
	
	/**
	 * A head with fewer than two radios is replaced by the first up node with exactly two. If
	 * there is none, the result comes from getWirelessHeadNode. A null head, or a head with two or
	 * more radios, is returned unchanged.
	 */
	public NmsNode getDualRadioHeadNode()
	{
		NmsNode node = getHeadNode();
		
		if(node != null && node.getNumRadios() < 2)
		{
			for(int i = 0; i < this.size(); i ++)
			{
				node = this.elementAt(i);
				if(node.isNodeUp() && node.getNumRadios() == 2)
					return node;
			}	
			return getWirelessHeadNode();
		}
		
		return getHeadNode();
	}	
	
	/**
	 * True only when the wireless head node is a TaurusNmsNode and its interoperability value is
	 * 0.
	 */
	public boolean isTaurusOnly()
	{
		NmsNode node = getWirelessHeadNode();
		if(!(node instanceof TaurusNmsNode))
		{
			return false;
		}
		else
		{
			return (node.getNodeSysConfig().getMc().getMmc().getInterOperability() == 0);
		}
	}
	/**
	 * True only when the wireless head node is a GeminiNmsNode and its interoperability value is
	 * 0.
	 */
	public boolean isGeminiOnly()
	{
		NmsNode node = getWirelessHeadNode();
		if(!(node instanceof GeminiNmsNode))
		{
			return false;
		}
		else
		{
			return (node.getNodeSysConfig().getMc().getMmc().getInterOperability() == 0);
		}
	}	
	
	/**
	 * Precedence: interoperability on the wireless head node wins, then 900 MHz combined with any
	 * other type gives mixed, then a single type. Models not listed add nothing; if none is
	 * recognized, the result is RENRATOR_NONE. For example, models 2015 and 2001 give mixed, and
	 * 2001 alone gives Taurus only.
	 */
	public String getRenratorMeshType()
	{
		boolean ninehundredMhz = false;
		boolean geminiMesh = false;
		boolean taurusMesh = false;

		boolean mixedModeMesh = false;					
		NmsNode wirelessHeadNode = getWirelessHeadNode();
		// Read only from the wireless head node; any value other than 1 counts as off.
		boolean interOperability = (wirelessHeadNode != null && wirelessHeadNode.getNodeSysConfig().getMc().getMmc().getInterOperability() == 1) ? true:false;		
		Iterator itr = this.values().iterator();


		while(itr.hasNext())
		{
			NmsNode node2 = (NmsNode)itr.next();
			Integer nodeModel = node2.getNodeSysConfig().getNmc().getIntModelNo();
			// 900 MHz models
			if (nodeModel == 2015 || nodeModel == 2016){
				ninehundredMhz = true;
			// Gemini models
			}else if (nodeModel == 2006 ||
					nodeModel == 2007 ||
					nodeModel == 2010 ||
					nodeModel == 2011){
				geminiMesh = true;
			// Taurus models
			}else if (nodeModel == 2001 || 
					nodeModel == 2002 || 
					nodeModel == 2003 || 
					nodeModel == 2004 || 
					nodeModel == 2005){
				taurusMesh = true;
			// GPoint model: its radios after the first decide the type
			}else if (nodeModel == 2009){
				for (int i = 1; i < NmsNode.getRadioCount(node2.getNodeSysConfig().getNmc().getIntModelNo() + ""); i++)
				{
					// The radio type string is parsed as an int, so a value that is not numeric
					// throws NumberFormatException to the caller.
					if (Integer.parseInt(node2.getNodeSysConfig().getNodeSpecificRadioConfig2()[i].getType()) == 6)
						ninehundredMhz = true;
					else
						geminiMesh = true;
				}
			}

		}

		/*
			* If the head node is in interoperability mode then the mesh type is interoperability
			* else it can be a combination of 1,2,3 or none
			*/

		if (interOperability) {
			return ( RenratorUtil.RENRATOR_MESH_INTEROP);
		}

		/*
			* if this is the combination of 900 MHz devices and Gemini/Taurus
			* then it should be mixed mesh
			*/

		if (ninehundredMhz) {
			if (geminiMesh || taurusMesh) {
				return ( RenratorUtil.RENRATOR_MESH_MIXED);
			}
		}

		/*
			* if only one type of device is present then it is a single mesh
			* Only ninehundredMhz set then 900Mhz mesh else none
			*/	

		if (!ninehundredMhz && !geminiMesh && taurusMesh) {
			return ( RenratorUtil.RENRATOR_MESH_TAURUS_ONLY);
		} 
		
		else if(!ninehundredMhz && geminiMesh && !taurusMesh) {
			return ( RenratorUtil.RENRATOR_MESH_GEMINI_ONLY);
		}
		else if(ninehundredMhz && !geminiMesh && !taurusMesh) {
			return ( RenratorUtil.RENRATOR_MESH_900_MHZ_ONLY);
		}
		else {
			return ( RenratorUtil.RENRATOR_NONE);
		}
	}
	
	
	
	/**
	 * Same model classification as getRenratorMeshType, but interoperability is ignored.
	 */
	public boolean isMixedNodeMesh()
	{
		boolean mixedModeMesh = false;
		boolean ninehundredMhz = false;
		boolean geminiMesh = false;
		boolean taurusMesh = false;	
		Iterator itr = this.values().iterator();
		while(itr.hasNext())
		{
			NmsNode node2 = (NmsNode)itr.next();
			Integer nodeModel = node2.getNodeSysConfig().getNmc().getIntModelNo();
			// 900 MHz models
			if (nodeModel == 2015 || nodeModel == 2016){
				ninehundredMhz = true;
			// Gemini models
			}else if (nodeModel == 2006 ||
					nodeModel == 2007 ||
					nodeModel == 2010 ||
					nodeModel == 2011){
				geminiMesh = true;
			// Taurus models
			}else if (nodeModel == 2001 || 
					nodeModel == 2002 || 
					nodeModel == 2003 || 
					nodeModel == 2004 || 
					nodeModel == 2005){
				taurusMesh = true;
			// GPoint model: its radios after the first decide the type
			}else if (nodeModel == 2009){
				for (int i = 1; i < NmsNode.getRadioCount(node2.getNodeSysConfig().getNmc().getIntModelNo() + ""); i++)
				{
					if (Integer.parseInt(node2.getNodeSysConfig().getNodeSpecificRadioConfig2()[i].getType()) == 6)
						ninehundredMhz = true;
					else
						geminiMesh = true;
				}
			}

		}

		/*
		* if this is the combination of 900 MHz devices and Gemini/Taurus
		* then it should be mixed mesh
		*/

		if (ninehundredMhz) {
			if (geminiMesh || taurusMesh) {
				mixedModeMesh = true;
			}
		}
		return mixedModeMesh;
	}
	
	/**
	 * Returns null when no node is stored under headNodeIp.
	 */
	public MeshwideConfig getHeadMeshConfig()
	{
		NmsNode headNode = getNmsNode(headNodeIp);
		
		if(headNode == null)
		{
			Debug.print("Using alternate since headnode was null in meshId "+meshId);
			for(Iterator itr = values().iterator(); itr.hasNext(); )
			{
				headNode = (NmsNode)itr.next();
				break;
			}
			return null;
		}
		return headNode.getNodeSysConfig().getMc();
	}
	
	/**
	 * Only stores the IP; whether a node is present under it is not checked.
	 */
	public void setHeadNodeIp(int headNodeIp)
	{
		this.headNodeIp = headNodeIp;
		Debug.print("setHeadNodeIp: mesh "+this.meshId+" head node is "+RenratorIpAddress.getIpAddressString(headNodeIp));
	}

	/**
	 * True as soon as any node passes both isGeminiNode and isGeminiNodeWithTlvVersion5AndMore; an
	 * empty collection gives false.
	 */
	public boolean useNewGatewayServerConfig()
	{
		boolean lessthan5 = false;
		
		Iterator itr = this.values().iterator();
		while(itr.hasNext())
		{
			NmsNode nmsNode = (NmsNode)itr.next();
			if(nmsNode.isGeminiNode() && nmsNode.isGeminiNodeWithTlvVersion5AndMore())
				lessthan5 = true;
		}

		return lessthan5;
	}

	
	/**
	 * Resets the flags, walks reachability from the head node with no RSSI filter, then marks
	 * unreached nodes down, all under addElementLock. A controller-mode mobile node needs the head
	 * node to be present, because its static mesh id is compared with the head node's mesh id.
	 */
	public void checkConnectionsFromHeadNode(boolean modifyGraph){
		synchronized(this.addElementLock)
		{
			//Reset the connected status; controller mode mobile nodes of another static mesh count as connected
			for(int i = 0; i < this.size(); i ++)
			{
				NmsNode nmsNode = this.elementAt(i);
				if(nmsNode.isControllerMode())
				{
					if(nmsNode.isMobileNode() && nmsNode.getNodeSysConfig().
									getNodeMobileInfo().getStaticMeshId() != this.getNmsNode(this.getHeadNodeIp()).getMeshId())
					{
						// Pre-marked as connected and visited, so the walk never expands these
						// nodes and the following step does not mark them down.
						nmsNode.setConnectedFromHeadNode(true);
						nmsNode.setVisited(true);
					}
					else
					{
						nmsNode.setConnectedFromHeadNode(false);
						nmsNode.setVisited(false);
					}
				}
				else
				{
					nmsNode.setConnectedFromHeadNode(false);
					nmsNode.setVisited(false);
				}	
			}
			markConnectionsForNode(this.getNmsNode(this.getHeadNodeIp()),0,0);
			setNodesWithoutConnectionsFromHeadNode(modifyGraph);
		}
	}
	
	/**
	 * Disconnects the given node from Headnode.
	 * @param nodeIp
	 * @param updateGraph when true resets the node's aps and closes its connection.
	 */
	public void disconnectFromHeadNode(int nodeIp, boolean updateGraph)
	{
		NmsNode nmsNode = getNmsNode(nodeIp);
		boolean nodeUp = nmsNode.isNodeUp();
		
		if(nodeUp)
		{
			nmsNode.setNodeUp(false, 6);
			nmsNode.setConnectedFromHeadNode(false);
			
			if(updateGraph)
			{
				try
				{
					for (NodeApInfo apInfo : nmsNode.getNodeSysConfig().getFtApInfoHash().values())
					{
						resetAp(apInfo);
					}
					
					FtConnectionMgr.getInstance().closeConnection(RenratorIpAddress.getIpAddressString(nmsNode.getNodeIp()));
				}catch(Exception ea)
				{
					Debug.error(ea);
				}
			}
		}
	}
	
	/**
	 * Marks every node without the connected flag down, even one already down. With modifyGraph,
	 * its APs are reset and its FT connection is closed; a bridge node also makes the mesh
	 * collection recompute all edges.
	 */
	public void setNodesWithoutConnectionsFromHeadNode(boolean modifyGraph)
	{
		Debug.print("setNodesWithoutConnectionsFromHeadNode: onServer is "+modifyGraph);
		for(int i = 0; i < this.size(); i++)
		{
			NmsNode nmsNode = this.elementAt(i);
			Debug.print("setNodesWithoutConnectionsFromHeadNode: nmsNode is "+nmsNode.toString());
			
			if(!nmsNode.isConnectedFromHeadNode())
			{	
				nmsNode.setNodeUp(false, 6);
				if(modifyGraph)
				{
					try
					{
						for (NodeApInfo apInfo : nmsNode.getNodeSysConfig().getFtApInfoHash().values())
						{
							resetAp(apInfo);
						}
						
						FtConnectionMgr.getInstance().closeConnection(RenratorIpAddress.getIpAddressString(nmsNode.getNodeIp()));
					}catch(Exception ea)
					{
						Debug.error(ea);
					}
					
					if(nmsNode.isBridgeNode())
					{
						RenratorMeshCollection.getInstance().updateAllEdges();
					}
				}
			}
		}
	}

	
	/**
	 * Marks this nmsNode and all other nodes that are reachable from it
	 * as connected(connectedFromHeadNode), walking the topology edges with a stack.
	 * @param nmsNode
	 */
	private synchronized void markConnectionsForNode(NmsNode nmsNode, int minRssi, int maxRssi){
		if(nmsNode == null)
			return;
		
		Stack<String> stack = new Stack<String>();
		stack.push("" + nmsNode.getNodeIp());
	
		while(!stack.empty()){
		
			int nodeIp = Integer.parseInt(stack.pop());
			NmsNode tempNmsNode = this.getNmsNode(nodeIp);
			Debug.print("markConnectionsForNode: nmsNode is "+tempNmsNode.toString());
			if(!tempNmsNode.isConnectedFromHeadNode())
			{
				Object[] topos = tempNmsNode.getNodeSysDiagnostics().getTopo().getEdges().values().toArray();
				tempNmsNode.setConnectedFromHeadNode(true);
				
				//visited is independent of connectedFromHeadNode: true if the node was traversed or is the start node
				if(tempNmsNode.isVisited())
					continue;
				
				tempNmsNode.setVisited(true);
				/*
				 * filter out node by RSSI level
				 */
				for(int i = 0; i < topos.length; i++){
					int edgeIp = ((TopoEdgeInfo)topos[i]).getNeighborAddr();
					Debug.print("markConnectionsForNode: edgeIp is "+RenratorIpAddress.getIpAddressString(edgeIp));
					NmsNode edgeNmsNode = this.getNmsNode(edgeIp);
					// With a nonzero minRssi, the highest RSSI for the edge is taken across all
					// getNnp entries. The edge is dropped only when that highest value is nonzero
					// and below minRssi. For minRssi 30, readings 12 and 25 give 25, and the edge
					// is dropped. All-zero readings keep the edge, and negative readings never
					// raise the highest value above 0.
					if (minRssi != 0)
					{
						int maxRssiLevel = 0;
						for (int j = 0; j < tempNmsNode.getNodeSysDiagnostics().getNnp().length; j++)
						{
							int currentRssi = tempNmsNode.getNodeSysDiagnostics().getNnp()[j].getRssiForEdge(edgeIp);
							if (currentRssi > maxRssiLevel)
							{
								maxRssiLevel = currentRssi;
							}
						}

						//filter out
						if (maxRssiLevel != 0 && maxRssiLevel < minRssi)
						{
							continue;
						}
					}
					
					if(edgeNmsNode != null && !edgeNmsNode.isConnectedFromHeadNode())
					{
						stack.push("" + edgeIp);
					}
				}
			}
		}
	}

	
	
	//Returns the up nodes that are not reachable from the head node at the given rssi level.
	public synchronized ArrayList<String> checkForUserSetRssiLevel(int minRssi, int maxRssi)
	{
		ArrayList<String> disconnectedNodes = new ArrayList<String>();
		for(int i = 0; i < this.size(); i ++)
		{
			NmsNode nmsNode = this.elementAt(i);
			nmsNode.setConnectedFromHeadNode(false);
			nmsNode.setVisited(false);
		}
		markConnectionsForNode(this.getNmsNode(this.getHeadNodeIp()), minRssi, maxRssi);
		
		for(int i = 0; i < this.size(); i ++)
		{
			NmsNode nmsNode = this.elementAt(i);	
			
			if(!nmsNode.isNodeUp())
				continue;
			
			if(!nmsNode.isConnectedFromHeadNode())
			{
				disconnectedNodes.add(nmsNode.getNodeIp() + "");
			}
		}
		
		return disconnectedNodes;
	}
	
	public int getMeshId()
	{
		return meshId;
	}
	public void setMeshId(int meshId)
	{
		this.meshId = meshId;
	}
	
	public void setAgentCopy(boolean agentCopy) 
	{
		this.agentCopy = agentCopy;
	}

	
	/**
	 * this is only meant for debugging
	 */
	public void validateSizes()
	{
		if(nmsNodeArrayList.size() != super.size())
		{
			try
			{
				Debug.print("NmsNodeCollection: sizes of arraylist and Hashmap do not match");
				Debug.print("HashMap Entries are");
				Debug.printHash(this);
				Debug.print("ArrayList Entries are");
				Debug.print(nmsNodeArrayList);
			}catch(Exception ea)
			{
				Debug.error(ea);
			}
		}
	}
	
	/**
	 * Wraps the AP info in a fault-or-config-change event with fixed type and subtype, and
	 * delivers it through the AP callback interface.
	 */
	private void resetAp(NodeApInfo apInfo)
	{
		ApFaultOrConfigChange apFault = new ApFaultOrConfigChange();
		apFault.setType(21);
		apFault.setSubType(1);
		apFault.setValue(apInfo);
		
		ApDataCollection.getIApTlvCallbackInterface().apEventReceived(apFault);					
	}
	
	public Set<String> getRadarDetectInfoSet() {
		return this.radarDetectInfoSet;
	}	
	
	/**
	 * Asks the server for its set for this mesh instead of returning the local one.
	 */
	public Set<String> getRemoteRadarDetectInfoSet() throws RemoteException {
		return NmsRmiUtil.getRmiRemoteObject().getRadarDetectInfoSet(meshId);
	}	
	
	
	
	/**
	 * Only up nodes count; the result is 0 when no node is up.
	 */
	public int getMaxNumRadios()
	{
		int maxRadios = 0;
		
		for(int i = 0; i < this.size(); i ++)
		{
			NmsNode nmsNode = this.elementAt(i);	
			
			if(!nmsNode.isNodeUp())
				continue;
			
			if(nmsNode.getNumRadios() > maxRadios)
				maxRadios = nmsNode.getNumRadios();
		}	
		
		return maxRadios;
	}
	/**
	 * Applies only to nodes that are not gateway servers and have a GeminiNodeSysConfig. For the
	 * edge to changedNeighborIp, the low byte of the local pif becomes 0x01 when primaryEnabled is
	 * true and 0x02 otherwise, and the upper 24 bits are kept. For example, 0x00000A02 with
	 * primaryEnabled true becomes 0x00000A01.
	 */
	public static void changeGatewayInterfaceTopoInfo(int changedNeighborIp, boolean primaryEnabled, NmsNode nmsNode)
	{
		if(nmsNode.isGwServer())
		{
			return;
		}
		
		NodeSysConfig ntc = nmsNode.getNodeSysConfig();
		if(ntc instanceof GeminiNodeSysConfig)
		{
			GeminiNodeSysConfig gnsc = (GeminiNodeSysConfig)ntc;
			int pif = 0;
			if(primaryEnabled)
			{
				pif = 0x01;
			}
			else
			{
				pif = 0x02;
			}
			
			TopologyDiag topoDiag = nmsNode.getNodeSysDiagnostics().getTopo();
			Collection<TopoEdgeInfo> edges = topoDiag.getEdges().values();
			TopoEdgeInfo oldOne = null;
			TopoEdgeInfo clone = null;
			for(TopoEdgeInfo edge : edges)
			{
				if(edge.getNeighborAddr() == changedNeighborIp)
				{
					oldOne = edge;
					// The clone is edited instead of the stored edge, and the swap happens after
					// the loop, so the edge collection is not changed while it is being iterated.
					// When several edges match, only the last one found is replaced.
					clone = edge.getClone();
					int pifOld = clone.getLocalPif();
					pifOld = 0xFFFFFF00 & pifOld;
					clone.setLocalPif(pif | pifOld);
				}
			}
			
			if(null != oldOne)
			{
				topoDiag.removeEdge(oldOne);
				topoDiag.addEdge(clone);
			}
	
		}
	}
	
}
