/*
 * Sorts NodeDetails, keyed by serial, into three static concurrent maps for the managed, unmanaged
 * and blocked states. Each set method puts a node into one map and removes its serial from the
 * others, so while the maps change only through these setters a serial sits in at most one of
 * them. buildCacheDetails and getPreApprovedNodeListToClient ask the manager's remote interface
 * for nodes, add the ones missing from NtClientApNodeCollection, and return StandaloneApInfo
 * entries only for the nodes newly added.
 */
package com.renrator.nms.nt.client;

import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.nt.common.mgr.model.ApNodeDetails;
import com.renrator.nms.nt.common.mgr.model.NodeDetails;
import com.renrator.nms.util.Debug;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class NtClientNodeDetailsCache {
	
	private static Map<String, NodeDetails> managedNodeDetails = new ConcurrentHashMap<String, NodeDetails>();
	private static Map<String, NodeDetails> unmanagedNodeDetails = new ConcurrentHashMap<String, NodeDetails>();
	private static Map<String, NodeDetails> blockedNodeDetails = new ConcurrentHashMap<String, NodeDetails>();
	
	/**
	 * Assigns through this to static fields: clears all three maps, then copies each non-null
	 * argument into them.
	 */
	private NtClientNodeDetailsCache(Map<String, NodeDetails> managedNodeDetails, Map<String, NodeDetails> unmanagedNodeDetails , Map<String, NodeDetails> blockedNodeDetails){
		this.clearCacheDetails();
		if(managedNodeDetails != null)
		    this.managedNodeDetails.putAll(managedNodeDetails);
		if(unmanagedNodeDetails != null)
			this.unmanagedNodeDetails.putAll(unmanagedNodeDetails);		
		if(blockedNodeDetails != null)
		    this.blockedNodeDetails.putAll(blockedNodeDetails);
	}
	
	/**
	 * Returns the live map, so changes by the caller bypass the setters.
	 */
	public static Map<String, NodeDetails> getBlockedNodeDetails(){
		
		return blockedNodeDetails;
	}
	
    public static Map<String, NodeDetails> getManagedNodeDetails(){
		return managedNodeDetails;
		
	}
	
	public static Map<String, NodeDetails> getUnmanagedNodeDetails(){
		
		return unmanagedNodeDetails;
	}
	
	public static void setManagedNodeDetail(NodeDetails nodeDetails){
		
		managedNodeDetails.put(nodeDetails.getNodeSerial(),nodeDetails);
		
		// remove returns null when the serial was not unmanaged, and only then is the blocked map
		// checked.
		if(unmanagedNodeDetails.remove(nodeDetails.getNodeSerial()) == null){
		    blockedNodeDetails.remove(nodeDetails.getNodeSerial());
		}
	}

	public static void setUnmanagedNodeDetail(NodeDetails nodeDetails){
		
		unmanagedNodeDetails.put(nodeDetails.getNodeSerial(),nodeDetails);
		// The managed map is checked first, and the blocked map only when the serial was not
		// there.
		if(managedNodeDetails.remove(nodeDetails.getNodeSerial()) == null){
            blockedNodeDetails.remove(nodeDetails.getNodeSerial());
        }
	}

	public static void setBlockedNodeDetail(NodeDetails nodeDetails){
        
	    blockedNodeDetails.put(nodeDetails.getNodeSerial(),nodeDetails);
        // The managed map is checked first, and the unmanaged map only when the serial was not
        // there.
        if(managedNodeDetails.remove(nodeDetails.getNodeSerial()) == null){
            unmanagedNodeDetails.remove(nodeDetails.getNodeSerial());
        }
    }
	
	public static void clearCacheDetails (){
		
		managedNodeDetails.clear();
		unmanagedNodeDetails.clear();
		blockedNodeDetails.clear();
	}
	
    public static HashMap<String, StandaloneApInfo> getPreApprovedNodeListToClient() {
        HashMap<String, StandaloneApInfo> map = new HashMap<String, StandaloneApInfo>();
        try {
            String key = null ;
            StandaloneApInfo value = null;
            ApLogManager.info("Adding PreApproved Node List to NtMgrApDataCollection Map");
            // The remote set is cast unchecked; an element that is not a String fails during
            // iteration and lands in the catch below.
            Set<String> nodeSet = (Set<String>) (Set) NtMgrUtil.clientGetRemoteInterface().getPreApprovedNodeList();
            Iterator<String> nodeSetIter = nodeSet.iterator();
            String nodeSerial = null;
            while(nodeSetIter.hasNext()){
                nodeSerial = nodeSetIter.next();
                // A serial already in the collection is skipped; a new one gets a bare node
                // holding only its serial, so its other fields keep their defaults.
                if(NtClientApNodeCollection.getInstance().getApNode(nodeSerial)==null){
                    NtClientApNode ntClientApNode = new NtClientApNode();
                    ntClientApNode.setNtMgrApSerialStr(nodeSerial);
                    NtClientApNodeCollection.getInstance().addApNode(nodeSerial,ntClientApNode);
                    ApNodeDetails apNodeDetails = new ApNodeDetails();
                    apNodeDetails.setNodeSerial(nodeSerial);
                    key = nodeSerial;
                    value = StandaloneApInfo.getStatndaloneApInfoInstance(apNodeDetails,true);
                    map.put(key, value);
                }
            }
        }catch(Exception e){
            // Any failure, including the remote call, is logged, and the entries built so far are
            // returned, so the map may be partial or empty.
            Debug.error(e);
        }
        return map;
        
    }
    
    
	public static HashMap<String, StandaloneApInfo> buildCacheDetails(){
		String key = null;
		StandaloneApInfo value = null;
		HashMap<String, StandaloneApInfo> apInfoList = new HashMap<String, StandaloneApInfo>(); 		
		    try {
		        Map<String, ApNodeDetails> apNodeDetails =
		                (Map<String, ApNodeDetails>) (Map) NtMgrUtil.clientGetRemoteInterface().loadNodeInfoFromNtMgr(1);		        
		        NtClientApNodeCollection nodeCollection = NtClientApNodeCollection.getInstance();
		        Set<String> keySet = apNodeDetails.keySet();
		        Iterator<String> keyIter = keySet.iterator();		           
		        while(keyIter.hasNext()){		        	
		           String nodeKey = keyIter.next();
		           ApNodeDetails nodeDetails = apNodeDetails.get(nodeKey);
		           // Existing nodes are left as they are; new ones are filled through
		           // createNtClientApNode, which applies the group default and MAC formatting.
		           if(nodeCollection.getApNode(nodeKey) == null){
		               NtClientApNode ntClientApNode = new NtClientApNode();
		               ntClientApNode.createNtClientApNode(nodeDetails);              
		               nodeCollection.addApNode(nodeKey,ntClientApNode);
		               key = nodeKey;
	                   value = StandaloneApInfo.getStatndaloneApInfoInstance(nodeDetails,true);
	                   apInfoList.put(key, value);
		           }
		        }
		    }catch(Exception e){
		        Debug.error(e);	        
		    }	    			    
		    return apInfoList;  
	}
}
