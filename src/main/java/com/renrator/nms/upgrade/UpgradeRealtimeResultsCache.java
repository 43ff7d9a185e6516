/*
 * Collects upgrade results per node for one named run, appending each new result to that node's
 * list so its history stays in arrival order.
 */
package com.renrator.nms.upgrade;

import java.util.LinkedList;
import java.util.TreeMap;

/**
 * This class is used for storing all the realtime upgrade results
 * keyed by the node number.
 */
public class UpgradeRealtimeResultsCache {
    String identityName;
    /**
     * Kept sorted by node id; getRealtimeStatuses returns this same map, so callers see and can
     * change the live contents.
     */
    final TreeMap<Integer,LinkedList<UpgradeResult>> realtimeStatuses = new TreeMap<Integer,LinkedList<UpgradeResult>>();

    public UpgradeRealtimeResultsCache(String identityName){
        this.identityName = identityName;
    }
    public String getIdentityName() {
        return identityName;
    }

    public void setIdentityName(String identityName) {
        this.identityName = identityName;
    }

    public TreeMap<Integer, LinkedList<UpgradeResult>> getRealtimeStatuses() {
        return realtimeStatuses;
    }
    
    /**
     * The first result for a node creates its list.
     */
    public void addResult(Integer nodeId, UpgradeResult result){
    	if(!realtimeStatuses.containsKey(nodeId)){
    		realtimeStatuses.put(nodeId, new LinkedList<UpgradeResult>());
    	}
    	realtimeStatuses.get(nodeId).add(result);
    }
}
