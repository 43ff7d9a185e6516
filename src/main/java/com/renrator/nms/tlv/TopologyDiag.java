/*
 * Tracks one node's topology links and applies flap squelching to them. addEdge and removeEdge
 * move a TopoEdgeInfo between the edges and downEdges maps, both keyed by getKey. They keep
 * neighborLinks listing each neighbour's keys and update the edge's up/down counts, timestamps and
 * back-to-back count. When the stored edge under the same key has a matching remotePif, that
 * stored object is kept so its history carries over. Bridge edges go into the same edges map under
 * getBridgeKey and skip all of this bookkeeping.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.util.Debug;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class TopologyDiag implements TlvConstants, Serializable {
	private HashMap<String, TopoEdgeInfo> edges;
	private HashMap<String, TopoEdgeInfo> downEdges;
	private HashMap<Integer, ArrayList<String>>neighborLinks;
	private byte syncAction = 0;
	public static final byte NO_SYNC_REQUIRED = 0;
	public static final byte AUTO_SYNC_REQUIRED = 1;
	public static final byte MANUAL_SYNC_REQUIRED = 2;
	
	
	public TopologyDiag() {
		this.edges = new HashMap<String, TopoEdgeInfo>();
		this.downEdges = new HashMap<String, TopoEdgeInfo>();
		this.neighborLinks = new HashMap<Integer, ArrayList<String>>();
	}
	
	public void addEdge(TopoEdgeInfo edgeInfo) {
		TopoEdgeInfo downEdge = null;
		if(getDownEdges().containsKey(edgeInfo.getKey())) {
			//This edge was recently removed.
			downEdge = getDownEdges().remove(edgeInfo.getKey());
			// When remotePif matches, the stored down edge replaces the passed object, so the
			// passed object's other field values are not kept. Otherwise the history leaves with
			// the removed down edge.
			if (downEdge.getRemotePif() == edgeInfo.getRemotePif()) {
				// reuse the stored edge so its up/down history is kept
				edgeInfo = downEdge;
			}
		}
		edges.put(edgeInfo.getKey(), edgeInfo);
		ArrayList<String> links = getNeighborLinks().get(edgeInfo.getNeighborAddr());
		if (links == null) {
			links = new ArrayList<String>();
			getNeighborLinks().put(edgeInfo.getNeighborAddr(), links);
		}
		if (!links.contains(edgeInfo.getKey())) {
			links.add(edgeInfo.getKey());
		}
			// The up time is set before the comparisons below, which read it as the current
			// moment.
			edgeInfo.addUpCount();
			edgeInfo.setLastEdgeUpTime(new Date());
			if (edgeInfo.getLastEdgeDownTime() != null) {
				// An up within 5 seconds of the last down is back to back: down at t=0 and up at
				// 3000 ms gives 0 + 5000 > 3000. Squelch itself is turned on only in removeEdge.
				if ((edgeInfo.getLastEdgeDownTime().getTime() + (TopoEdgeInfo.BACK_TO_BACK_INTERVAL * 1000)) >  edgeInfo.getLastEdgeUpTime().getTime()) {
					System.out.println("Back to Back event");
					Debug.print("Back to Back");
					edgeInfo.setBack2BackEvent();
					if (edgeInfo.getNumBack2BackEvents() > TopoEdgeInfo.SQUELCH_THRESHOLD) {
					}
				}else if ((edgeInfo.getLastEdgeDownTime().getTime() + (TopoEdgeInfo.SQUELCH_CLEAR_INTERVAL * 1000)) <  edgeInfo.getLastEdgeUpTime().getTime() && edgeInfo.isSquelched()) {
					System.out.println("Squelch Cleared!!!!");
					Debug.print("Squelch Cleared !!");
					edgeInfo.resetBack2BackEvent();
					edgeInfo.setSquelched(false);
				}
			}
			
	}
	
	public void addBridgeEdge(TopoEdgeInfo edgeInfo) {
		edges.put(edgeInfo.getBridgeKey(), edgeInfo);
	}
	
	public void removeEdge(TopoEdgeInfo edgeInfo) {
		TopoEdgeInfo downEdge = null;
		// An edge absent from edges is still recorded: the passed object itself gets the down
		// count and goes into downEdges.
		if(edges.containsKey(edgeInfo.getKey())) {
			downEdge =	edges.remove(edgeInfo.getKey());
			ArrayList<String> links = getNeighborLinks().get(edgeInfo.getNeighborAddr());
			if (links != null) {
				if (links.contains(edgeInfo.getKey())){
					links.remove(edgeInfo.getKey());
				}
			}
			if (downEdge.getRemotePif() == edgeInfo.getRemotePif()) {
				// reuse the stored edge so its up/down history is kept
				edgeInfo = downEdge;
			}
		}
		edgeInfo.addDownCount();
		edgeInfo.setLastEdgeDownTime(new Date());
		getDownEdges().put(edgeInfo.getKey(), edgeInfo);
		if (edgeInfo.getLastEdgeUpTime() != null) {
			// Mirrors addEdge with up and down swapped. Both methods increment the same count, so
			// squelch sets on the third back-to-back event, when the count of 3 exceeds
			// SQUELCH_THRESHOLD of 2.
			if ((edgeInfo.getLastEdgeUpTime().getTime() + (TopoEdgeInfo.BACK_TO_BACK_INTERVAL * 1000)) >  edgeInfo.getLastEdgeDownTime().getTime()) {
				edgeInfo.setBack2BackEvent();
				if (edgeInfo.getNumBack2BackEvents() > TopoEdgeInfo.SQUELCH_THRESHOLD) {
					edgeInfo.setSquelched(true);
					System.out.println("Squelch !!!");
					Debug.print("Back to Back event exceeded thresholed Squelch  !! : " + edgeInfo.getNumBack2BackEvents());
				}
			}else if ((edgeInfo.getLastEdgeUpTime().getTime() + (TopoEdgeInfo.SQUELCH_CLEAR_INTERVAL * 1000)) <  edgeInfo.getLastEdgeDownTime().getTime() && edgeInfo.isSquelched()) {
				System.out.println("Squelch Cleared!!!!");
				edgeInfo.resetBack2BackEvent();
				edgeInfo.setSquelched(false);
			}
		}
		
	}
	
	public void removeBridgeEdge(TopoEdgeInfo edgeInfo) {
		edges.remove(edgeInfo.getBridgeKey());
	}
	
	public void removeAllEdges() {
		// downEdges is left as it is, so down history survives a full clear.
		edges.clear();
		this.getNeighborLinks().clear();
	}
	
	public HashMap<String, TopoEdgeInfo> getEdges() {
		// The live map is returned, so changes made by callers alter this diagram directly.
		return edges;
	}

	/**
	 * @return the syncAction
	 */
	public byte getSyncAction() {
		return syncAction;
	}

	/**
	 * @param syncAction the syncAction to set
	 */
	public void setSyncAction(byte syncAction) {
		this.syncAction = syncAction;
	}
	
	/**
	 * @param edges the edges to set
	 */
	public void setEdges(HashMap<String, TopoEdgeInfo> edges) {
		// neighborLinks is not rebuilt to match the new map.
		this.edges = edges;
	}
	
	public ArrayList<TopoEdgeInfo> getSquelchedEdges() {
		ArrayList<TopoEdgeInfo> squelchedEdges = new ArrayList<TopoEdgeInfo>();
		// Both maps are scanned, so squelched edges are reported whether they are currently up or
		// down.
		for (String edgeKey : this.edges.keySet()) {
			if(edges.get(edgeKey).isSquelched()) {
				squelchedEdges.add(edges.get(edgeKey));
			}
		}
		for (String downEdgeKey : this.downEdges.keySet()) {
			if(downEdges.get(downEdgeKey).isSquelched()) {
				squelchedEdges.add(downEdges.get(downEdgeKey));
			}
		}
		return squelchedEdges;
	}

	/**
	 * @return the downEdges
	 */
	public HashMap<String, TopoEdgeInfo> getDownEdges() {
		return downEdges;
	}

	/**
	 * @return the neighborLinks
	 */
	public HashMap<Integer, ArrayList<String>> getNeighborLinks() {
		return neighborLinks;
	}
}
