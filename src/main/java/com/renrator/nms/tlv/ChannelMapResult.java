/*
 * Holds the channel map per node: a reported node count and, for each node address key, that
 * node's channel records ordered by radio index.
 */
package com.renrator.nms.tlv;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ChannelMapResult implements Serializable{
    private int numNodes;
    /**
     * Starts empty so callers can insert on first use; numNodes is set separately and not kept in
     * step with the map size.
     */
    private HashMap<String, ArrayList<WorkingChannelResult>>caNodeChannelMap = new HashMap<String, ArrayList<WorkingChannelResult>>();
        
    public ChannelMapResult() {
    }

    public int getNumNodes() {
        return numNodes;
    }

    public void setNumNodes(int numNodes) {
        this.numNodes = numNodes;
    }

    public HashMap<String, ArrayList<WorkingChannelResult>> getCaNodeChannelMap() {
        return caNodeChannelMap;
    }

    public void setCaNodeChannelMap(HashMap<String, ArrayList<WorkingChannelResult>> caNodeMap) {
       this.caNodeChannelMap = caNodeMap;
    } 
}
