/*
 * Keeps a map of CisTopoInfo edges plus a sync-action byte meant for the three constants. addEdge
 * and removeEdge use getKey, while the bridge variants use getBridgeKey, so an edge must be
 * removed with the same kind of key it was added with; a repeated key replaces the earlier edge.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.tlv.TlvConstants;

import java.io.Serializable;
import java.util.HashMap;

public class CisTopoDiag implements TlvConstants, Serializable {

	public static final byte NO_SYNC_REQUIRED = 0;
    public static final byte AUTO_SYNC_REQUIRED = 1;
    public static final byte MANUAL_SYNC_REQUIRED = 2;
    
	private HashMap<String,CisTopoInfo> edges;
	private byte syncAction = 0;

	public CisTopoDiag() {

		edges = new HashMap<String,CisTopoInfo>();
	}
	
	public void addEdge(CisTopoInfo edge) {
		edges.put(edge.getKey(),edge);
	}
	
	public void addBridgeEdge(CisTopoInfo edge) {
		edges.put(edge.getBridgeKey(),edge);
	}
	
	
	public void removeEdge(CisTopoInfo edge) {
		edges.remove(edge.getKey());
	}
	
	public void removeBridgeEdge(CisTopoInfo edge) {
		edges.remove(edge.getBridgeKey());
	}
	
	public void removeAllEdges() {		
		edges.clear();
	}
	
    /**
     * Returns the map itself, so callers' changes affect this object.
     */
    public HashMap<String,CisTopoInfo> getEdges() {
		return edges;
	}

	public byte getSyncAction() {
		return syncAction;
	}

	public void setSyncAction(byte syncAction) {
		this.syncAction = syncAction;
	}


	public void setEdges(HashMap<String,CisTopoInfo> edges) {
		this.edges = edges;
	}
}
