/*
 * Holds one shared set of route inputs: source and destination node addresses as ints, a cost and
 * an array of hop configs. Callers reach it through getInstance and reset it with clearData.
 */
package com.renrator.nms.client.util;

import com.renrator.nms.tlv.NodeHopConfig;

public class FmrpRouteParams {

	private int sourceNodeIp;
	private int destinationNodeIp;
	private int costVal;
	
	private NodeHopConfig nodeHopConfigs[];
	
	/**
	 * Created lazily by getInstance. After clearData nulls it, the next call builds a fresh object
	 * with zeroed ints and a null array.
	 */
	private static FmrpRouteParams instance;
	
	private FmrpRouteParams() {
	}
	
	public static FmrpRouteParams getInstance() {
		if(instance==null) {
			instance = new FmrpRouteParams();
		}
		return instance;
	}

	public int getSourceNodeIp() {
		return sourceNodeIp;
	}

	public void setSourceNodeIp(int sourceNodeIp) {
		this.sourceNodeIp = sourceNodeIp;
	}

	public int getDestinationNodeIp() {
		return destinationNodeIp;
	}

	public void setDestinationNodeIp(int destinationNodeIp) {
		this.destinationNodeIp = destinationNodeIp;
	}

	/**
	 * References fetched earlier keep their old values; only later getInstance calls see the new
	 * empty object.
	 */
	public void clearData() {
		instance = null;
	}

	public int getCostVal() {
		return costVal;
	}

	public void setCostVal(int costVal) {
		this.costVal = costVal;
	}

	public NodeHopConfig[] getNodeHopConfigs() {
		return nodeHopConfigs;
	}

	public void setNodeHopConfigs(NodeHopConfig[] nodeHopConfigs) {
		this.nodeHopConfigs = nodeHopConfigs;
	}
	
}
