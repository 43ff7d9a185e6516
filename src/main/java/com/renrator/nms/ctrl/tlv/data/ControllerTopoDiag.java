/*
 * Collects topology edges in a map keyed by string, plus a sync action byte that starts as
 * NO_SYNC_REQUIRED. addEdge and removeEdge use getKey while the bridge variants use getBridgeKey,
 * so an edge has to be removed by the same family that added it. Adding under an existing key
 * replaces the earlier edge. getEdges returns the live map, and setEdges adopts the caller's map.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.tlv.TlvConstants;

import java.io.Serializable;
import java.util.HashMap;

public class ControllerTopoDiag implements TlvConstants, Serializable {

	public static final byte NO_SYNC_REQUIRED = 0;

	public static final byte AUTO_SYNC_REQUIRED = 1;

	public static final byte MANUAL_SYNC_REQUIRED = 2;

	private HashMap<String, ControllerTopoInfo> edges;

	private byte syncAction;

	public ControllerTopoDiag() {
		edges = new HashMap<String, ControllerTopoInfo>();
		syncAction = NO_SYNC_REQUIRED;

	}

	public void addEdge(ControllerTopoInfo edgeInfo) {
		edges.put(edgeInfo.getKey(), edgeInfo);
	}

	public void addBridgeEdge(ControllerTopoInfo brInfo) {
		edges.put(brInfo.getBridgeKey(), brInfo);
	}

	public void removeEdge(ControllerTopoInfo edgeInfo) {
		edges.remove(edgeInfo.getKey());

	}

	public void removeBridgeEdge(ControllerTopoInfo brInfo) {
		edges.remove(brInfo.getBridgeKey());
	}

	public void removeAllEdges() {
		edges.clear();

	}

	public HashMap<String, ControllerTopoInfo> getEdges() {
		return edges;
	}

	public byte getSyncAction() {
		return syncAction;
	}

	public void setSyncAction(byte syncAction) {
		this.syncAction = syncAction;
	}

	public void setEdges(HashMap<String, ControllerTopoInfo> edges) {
		this.edges = edges;
	}

}
