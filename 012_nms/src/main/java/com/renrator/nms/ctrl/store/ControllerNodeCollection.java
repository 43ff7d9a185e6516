/*
 * Holds the controller nodes of one controller id in two stores: a map keyed by unique id and a
 * list kept in insertion order, so nodes can be found by id or walked by index. Static factories
 * hand out one shared collection per id. getInstance builds local collections on demand, while
 * getRemoteInstance fetches them over RMI and caches them separately for the client side and the
 * agent side. Adds and deletes take addElementLock, change both stores together and wake any
 * waiters on that lock; validateSizes then logs any drift between the two stores.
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
import java.util.Iterator;

public class ControllerNodeCollection extends HashMap<String, ControllerNode> implements Serializable {
   
    /**
     * Local collections made by getInstance, keyed by the controller id as a decimal string.
     */
    public static HashMap<String,ControllerNodeCollection> ctrlInstanceHash = null; 
    /**
     * Caches of RMI-fetched collections keyed by mesh id string; getRemoteInstance uses this one
     * unless isAgent is set, in which case it uses agentInstanceHash.
     */
    public static HashMap<String,ControllerNodeCollection> clientInstanceHash = null;
    public static HashMap<String,ControllerNodeCollection> agentInstanceHash = null;
    
    private boolean initialized = false;
    /**
     * Count of open in-progress marks; isInProgress is true while it is above zero.
     */
    private byte progressCount = 0;
    /**
     * Insertion-ordered copy of the map's values, used for index access by elementAt and indexOf.
     */
    private ArrayList<ControllerNode> ctrlNodeArrayList ;
    private static String[] allNodesIps;
    private static Object remoteLock = new Object();
    private static Object localLock  = new Object();
    /**
     * new String makes a monitor object owned by this instance alone, so separate collections do
     * not contend on one shared interned literal.
     */
    private Object addElementLock = new String("addElementLock");
	private boolean topologyDiscoveryComplete = false;
	
    private int ctrlId=0;
    
    public ControllerNodeCollection() {
    	ctrlNodeArrayList = new ArrayList<ControllerNode>();      
    }

    private ControllerNodeCollection(int ctrlId) {
    	this.ctrlId = ctrlId;
    	ctrlNodeArrayList = new ArrayList<ControllerNode>();     
    }

    /**
     * Returns the local collection for ctrlId, creating the map and the entry on first use;
     * localLock makes concurrent first calls for one id receive the same object.
     */
    public static ControllerNodeCollection getInstance(int ctrlId){
    	
    	ControllerNodeCollection ctrlNodeColln = null;
    	
    	synchronized(localLock){
		
    		if( ctrlInstanceHash ==null){
    			ctrlInstanceHash=new HashMap<String,ControllerNodeCollection>();
    		}
			ctrlNodeColln= ctrlInstanceHash.get(""+ctrlId);	
			if(ctrlNodeColln==null){	
				ControllerLogManager.warning("Creating remote ControllerNodeCollection for ctrlId "+ctrlId);
				ctrlNodeColln= new ControllerNodeCollection(ctrlId);
					  
		       
				ctrlInstanceHash.put(""+ctrlId, ctrlNodeColln);
			}

		
		}
    	return ctrlNodeColln;
	
    }
    
    public static ControllerNodeCollection getRemoteInstance(int meshId) throws RemoteException{
 		return  getRemoteInstance(meshId,false);
 	}
    
public static ControllerNodeCollection getRemoteInstance(int meshId, boolean recreate)  throws RemoteException{
	return   getRemoteInstance(meshId,recreate,false);
}

/**
 * Returns the cached remote collection for meshId, or fetches it when absent or when recreate is
 * set. A fetched collection is cached only if it is initialized, so an uninitialized one is
 * returned but fetched again on the next call. A null reply is turned into a RemoteException so it
 * joins the retry path: each failure sleeps one second, and the third failure (tryCount 3 >
 * retryLimit 2) returns a new empty collection, which is not cached.
 */
public static ControllerNodeCollection getRemoteInstance(int meshId, boolean recreate, boolean isAgent)  throws RemoteException{
    	
    	ControllerNodeCollection ctrlNodeColln=null;
    	int tryCount =0;
    	int retryLimit =2;

    	synchronized(remoteLock){

    		if(meshId <= 0)
    		{
    			 	ControllerLogManager.info("getRemoteInstance: Meshid = "+meshId);			 
    		}

    		boolean failedOnce = false;
    		do{
    			try{
    				tryCount ++;	
					HashMap instanceHash = null;	
					long fmsId = 0;
					// The agent side uses its own cache and identifies itself with the SNMP agent
					// id; the client side uses the client id.
					if(isAgent){
						
						if (agentInstanceHash == null){
	    					agentInstanceHash = new HashMap<String,ControllerNodeCollection>();
	    				}
						instanceHash = agentInstanceHash;
						fmsId = RenratorUtil.getSnmpAgentId();						
					}
					else{
					
	    				if( clientInstanceHash ==null){
		    			clientInstanceHash=new HashMap<String,ControllerNodeCollection>();
		    			}
	    			instanceHash = clientInstanceHash;
	    			fmsId = RenratorUtil.getClientId();
					}

    				ctrlNodeColln = (ControllerNodeCollection)instanceHash.get(Integer.toString(meshId));

    				if (ctrlNodeColln == null || recreate){
						ctrlNodeColln =  NmsRmiUtil.getRmiRemoteObject().getControllerNodeCollection(fmsId, meshId);
						if(ctrlNodeColln != null){
							if(ctrlNodeColln.isInitialized()){
								ControllerLogManager.info("EdgeDebug - End of print edges");
 								instanceHash.put(Integer.toString(meshId),ctrlNodeColln);
							}
						}
						else{
							throw new RemoteException("No ControllerNodeCollection returned for "+meshId);
						}
    				}

    			} 
    			catch(Exception e){
    				ControllerLogManager.error(e);
    				failedOnce = true;
    				if(tryCount > retryLimit){
    					ControllerLogManager.info("Reattempts for ControllerNodeCollection failurd. Returning empty collection for "+meshId);
    					return new ControllerNodeCollection(meshId);	
    				}
    				else{
    					ControllerLogManager.info("Attempting recovery for ControllerNodeCollection get failure for ctrl "+meshId);

    					try{
    						Thread.sleep(1000);
    					}
    					catch(Exception e1){}

    				}

    			}
    		}while(ctrlNodeColln == null);

    		if(failedOnce){
    			ControllerLogManager.info("-********* Successfully recovered the ctrl collection after retry. *********-");
    		}

    		return ctrlNodeColln;
    	}

    }
    
    public boolean isInitialized(){
    	return initialized;
    }
  

    public void setInitialized(boolean initialized) {
            this.initialized = initialized;      

    }
	
	/**
	 * Fetches the node with the given node's cUniqueId and merges it in through addControllerNode.
	 * When an entry already exists, the map keeps the existing object and only its config and
	 * diagnostics are updated, so the returned object is the fetched copy, not the stored one.
	 */
	public ControllerNode refreshControllerNodeFromServer(long fmsId, ControllerNode ctrlNode) throws RemoteException{
		ControllerNode controllerNode =null;

			  controllerNode = NmsRmiUtil.getRmiRemoteObject().getControllerNode(fmsId, ctrlId, ctrlNode.getCUniqueId(), false);
			  addControllerNode(""+controllerNode.getCUniqueId(),controllerNode);
	
		return controllerNode;
	}

	 
	/**
	 * Same fetch and merge as the overload above, looked up by id instead of by node.
	 */
	public ControllerNode refreshControllerNodeFromServer(long fmsId, int cUniqueId) throws RemoteException {

		ControllerNode controllerNode =null;
		
		controllerNode = NmsRmiUtil.getRmiRemoteObject().getControllerNode(fmsId, ctrlId, cUniqueId, false);
		addControllerNode(""+controllerNode.getCUniqueId(),controllerNode);
			
		return controllerNode;
	}

	/**
	 * Indexes the list while bounding the loop with the map's size, so the count relies on both
	 * stores holding the same number of nodes.
	 */
	public int getNodesUpCount(){
		int count = 0;
		for(int i=0;i<size();i++){
			if (elementAt(i).isCtrlNodeUp()){
				count++;
			}
		}
		return count;
	}

	public int getNodesDownCount(){
		int count = 0;
		for(int i=0;i<size();i++){
			if (!elementAt(i).isCtrlNodeUp()){
				count++;
			}
		}
		return count;
	}
	
	

	/**
	 * Returns the toString of each down node in list order; the result is empty when all nodes are
	 * up or the collection is empty.
	 */
	public ArrayList<String> getCtrlNodesDown() {
		ArrayList<String> list = new ArrayList<String>();
		for (int i=0;i<size();i++){
			ControllerNode node = elementAt(i);
			
			if (!node.isCtrlNodeUp()) {
				list.add((node.toString())+"");
			}
		}
		
		return list;
	}
	
	/**
	 * Walks the keys of a shallow clone because deleteControllerNode removes from this map, and
	 * removing while iterating this map's own key set would throw ConcurrentModificationException.
	 */
	public void deleteAllControllerNodes(){
		ControllerNodeCollection controllerNodesColn = (ControllerNodeCollection)clone();
		
		Iterator iter = controllerNodesColn.keySet().iterator();
		while(iter.hasNext()){
			String prevCtrlNodeName = (String)iter.next();		
			deleteControllerNode(prevCtrlNodeName);
		}
	}
	
	/**
	 * Removes the node under ctrlNodeName from both stores and returns its former list index, or
	 * -1 when the name is unknown, in which case nothing changes. The size check runs after the
	 * lock is released.
	 */
	public int deleteControllerNode(String ctrlNodeName){
		int ctrlNodeIndex = -1;
		synchronized (addElementLock) {
			ControllerNode deletedCtrlNode = get(ctrlNodeName);
  		ControllerLogManager.info("~~~~~~~~~~~~~~~~~~~~~~~~~ Deleting controllerNode from server collection "+deletedCtrlNode+". Current node count = "+size());
			ctrlNodeIndex = ctrlNodeArrayList.indexOf(deletedCtrlNode);
			if(ctrlNodeIndex >= 0){
				remove(ctrlNodeName);
				ctrlNodeArrayList.remove(ctrlNodeIndex);
				addElementLock.notifyAll();		
			}		
		}	
		
		validateSizes();
		return ctrlNodeIndex;
	}
	
	public ControllerNode elementAt(int index){
			return (ControllerNode)ctrlNodeArrayList.get(index);		
	}	
	
	public int indexOf(ControllerNode node){
		return ctrlNodeArrayList.indexOf(node);
	}
	
	/**
	 * Only logs a mismatch between the list and map sizes; it repairs neither store.
	 */
	public void validateSizes(){
		if(ctrlNodeArrayList.size() != super.size()){
			try{
				ControllerLogManager.warning("ControllerNodeCollection: sizes of arraylist and Hashmap do not match");
				ControllerLogManager.warning("HashMap Entries are");			
				ControllerLogManager.printHash(this);
				ControllerLogManager.warning("ArrayList Entries are");
				ControllerLogManager.warning((ctrlNodeArrayList.toString())+"");
			}
			catch(Exception e){
				ControllerLogManager.severe(e);
			}
		}
	}
	
	
	/**
	 * A node under a new id goes into both stores, skipping the list append when an equal node is
	 * already listed. For an existing id the stored object is kept and updated in place with the
	 * new config and, when present, new diagnostics, so its list position stays the same. The
	 * finally block runs the size check even if logging or merging throws.
	 */
	public void addControllerNode(String unique_Id, ControllerNode controllerNode) {

			try{
   			 ControllerLogManager.info("Adding controller to server collection "+controllerNode+". Current node count = "+size());
			synchronized(addElementLock){
				ControllerNode existingControllerNode = get(unique_Id);
								
				if(existingControllerNode == null){				
					super.put(unique_Id, controllerNode);
					if(!ctrlNodeArrayList.contains(controllerNode)){
						ctrlNodeArrayList.add(controllerNode);
					}
				}else{
					existingControllerNode.applyControllerSysConfig(controllerNode.getControllerSysConfig());
					if(controllerNode.getControllerSysDiagnostics()!=null)
					{
					    existingControllerNode.setControllerSysDiagnostics(controllerNode.getControllerSysDiagnostics());
					}
				}
				
				addElementLock.notifyAll();
			}
		}
		finally{
			validateSizes();
		}
	}
	
	/**
	 * Updates only the config of an already stored node; the id must already be present.
	 */
	public void addNodeWithoutDiag(String unique_Id, ControllerNode controllerNode) {
		synchronized(addElementLock){
			ControllerNode existingControllerNode = get(unique_Id);
							
			existingControllerNode.applyControllerSysConfig(controllerNode.getControllerSysConfig());
			
			addElementLock.notifyAll();
		}
	}

	
	/**
	 * Looks up the node by the config's cUniqueId and has that node refresh its own config.
	 */
	public void replaceControllerSysConfig(ControllerSysConfig controllerSysConfig) {
		int cUniqueId = controllerSysConfig.getCUniqueId();
		ControllerNode controllerNode = get(""+cUniqueId);
		
		controllerNode.refreshControllerSysConfig();
	}
	
	
	
	 
	
	/**
	 * Reads under addElementLock so the lookup does not interleave with an add or delete.
	 */
	public ControllerNode getControllerNode(int cUniqueId){
		ControllerNode controllerNode = null;
		synchronized(addElementLock){
			controllerNode = get(""+cUniqueId);
		}
		return controllerNode;
	}
	
	public boolean isInProgress() {
		return progressCount > 0;
	}
	
	public void addInProgress(){
		progressCount ++;
	}
	
	/**
	 * Stops at zero, so unmatched removes cannot drive the count negative.
	 */
	public void removeInProgress(){
		if(progressCount > 0){
			progressCount --;
		}
	}

}
