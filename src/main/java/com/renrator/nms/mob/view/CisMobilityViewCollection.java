package com.renrator.nms.mob.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps which clients have which FMC mesh views and mobility views open, and the nodes shown in
 * the open mobility views, so node events are only handled while some view shows them.
 */
public class CisMobilityViewCollection {

	private static CisMobilityViewCollection instance = null;

	/** mesh view id to the clients that have it open */
	private final Map<Integer, Set<Long>> meshViews = new HashMap<Integer, Set<Long>>();

	/** mobility view name to the clients that have it open */
	private final Map<String, Set<Long>> mobilityViews = new HashMap<String, Set<Long>>();

	/** node IP address to the open views ("clientId:viewName") that show it */
	private final Map<Integer, Set<String>> nodeViews = new HashMap<Integer, Set<String>>();

	private CisMobilityViewCollection() {
	}

	public static synchronized CisMobilityViewCollection getInstance() {
		if (instance == null) {
			instance = new CisMobilityViewCollection();
		}
		return instance;
	}

	public synchronized void addMeshView(int viewId, long clientId) {
		Set<Long> clients = meshViews.get(viewId);
		if (clients == null) {
			clients = new HashSet<Long>();
			meshViews.put(viewId, clients);
		}
		clients.add(clientId);
	}

	/**
	 * @return true if the client had the mesh view open
	 */
	public synchronized boolean removeMeshView(int viewId, long clientId) {
		Set<Long> clients = meshViews.get(viewId);
		if (clients == null || !clients.remove(clientId)) {
			return false;
		}
		if (clients.isEmpty()) {
			meshViews.remove(viewId);
		}
		return true;
	}

	public synchronized boolean isMeshViewExists(int viewId) {
		return meshViews.containsKey(viewId);
	}

	public synchronized boolean isMobilityViewExists(String viewName) {
		return mobilityViews.containsKey(viewName);
	}

	/**
	 * @param nodeIpAddr the node's IP address
	 * @return true if an open mobility view shows the node
	 */
	public synchronized boolean isNodePresent(int nodeIpAddr) {
		return nodeViews.containsKey(nodeIpAddr);
	}

	/**
	 * Records that the client has the mobility view open, showing these nodes.
	 */
	public synchronized void addNodeListViewInfo(ArrayList<NodeInfo> nodes, long clientId, String viewName) {
		Set<Long> clients = mobilityViews.get(viewName);
		if (clients == null) {
			clients = new HashSet<Long>();
			mobilityViews.put(viewName, clients);
		}
		clients.add(clientId);
		String viewKey = clientId + ":" + viewName;
		for (NodeInfo node : nodes) {
			Set<String> views = nodeViews.get(node.getNodeIpAddr());
			if (views == null) {
				views = new HashSet<String>();
				nodeViews.put(node.getNodeIpAddr(), views);
			}
			views.add(viewKey);
		}
	}

	/**
	 * Records that the client closed the mobility view showing these nodes.
	 */
	public synchronized void removeNodeViewInfo(ArrayList<NodeInfo> nodes, long clientId, String viewName) {
		Set<Long> clients = mobilityViews.get(viewName);
		if (clients != null) {
			clients.remove(clientId);
			if (clients.isEmpty()) {
				mobilityViews.remove(viewName);
			}
		}
		String viewKey = clientId + ":" + viewName;
		for (NodeInfo node : nodes) {
			Set<String> views = nodeViews.get(node.getNodeIpAddr());
			if (views != null) {
				views.remove(viewKey);
				if (views.isEmpty()) {
					nodeViews.remove(node.getNodeIpAddr());
				}
			}
		}
	}
}
