/*
 * Mutable holder for one drawn edge: endpoint IPs stored as ints, interface numbers, node objects,
 * per-end stats, a VAP name and the line geometry. Equality and hashing use only the two IPs and
 * two interface numbers. Changing any of those four while an instance sits in a hash-based
 * collection breaks lookups for it.
 */
package com.renrator.nms.client.view.imagemap;

import java.awt.geom.Line2D;

public class FtGraphEdgeParam {

	private int sourceIf;
	private int sourceIp;
	private Object sourceNode = null;
	private int destIf;
	private int destIp;
	private Object destNode = null;
	private Line2D edgeLink;
	/**
	 * Starts as an empty string, so the getter returns an empty string rather than null until a
	 * setter call replaces it.
	 */
	private String edgeVapName = "";
	private Object srcStats = null;
	private Object destStats = null;

	/**
	 * edgeLink is left null and edgeVapName stays empty, so both must be set separately.
	 */
	public FtGraphEdgeParam(int sourceIp, Object source, int sourcePort, Object srcStats,
			int destIp,  Object dest ,int destPort, Object destStats  ) {

		this.sourceIf = sourcePort;
		this.destIf = destPort;
		this.sourceNode = source;
		this.destNode = dest;
		this.sourceIp= sourceIp;
		this.destIp= destIp;
		this.srcStats = srcStats;
		this.destStats =destStats;
	}

	public String toString() {
		// When a node is null, the int IP is printed in decimal instead. For example, source IP 5,
		// interface 0, with no node gives "Edge 5 port 0 to ...".
		String sourceStr = getSourceNode() != null ? getSourceNode().toString() : ""+getSourceIp();
		String destStr = getDestNode() != null ? getDestNode().toString() : "" +getDestIp();
		return "Edge "+sourceStr+" port "+getSourceIf()+" to "+ destStr +" port "+getDestIf();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Comparing exact classes means a subclass instance never equals a plain FtGraphEdgeParam,
		// which keeps equals symmetric.
		if ((obj == null) || (obj.getClass() != this.getClass())) {
			return false;
		}

		FtGraphEdgeParam that = (FtGraphEdgeParam) obj;
		return this.getSourceIp() == that.getSourceIp() && this.getSourceIf() == that.getSourceIf() && this.getDestIp() ==that.getDestIp() 	&& this.getDestIf() == that.getDestIf();

	}

	@Override
	public int hashCode() {
		// With all four values zero the result is 7 × 31⁴ = 6464647. Large IP values overflow and
		// wrap silently, which is harmless for hashing.
		int hash = 7;
		hash = 31 * hash + this.getSourceIp();
		hash = 31 * hash + this.getSourceIf();
		hash = 31 * hash + this.getDestIp();
		hash = 31 * hash + this.getDestIf();
		return hash;
	}

	public int getSourceIf() {
		return sourceIf;
	}

	public void setSourceIf(int sourceIf) {
		this.sourceIf = sourceIf;
	}

	public Object getSourceNode() {
		return sourceNode;
	}

	public void setSourceNode(Object sourceNode) {
		this.sourceNode = sourceNode;
	}

	public int getDestIf() {
		return destIf;
	}

	public void setDestIf(int destIf) {
		this.destIf = destIf;
	}

	public Object getDestNode() {
		return destNode;
	}

	public void setDestNode(Object destNode) {
		this.destNode = destNode;
	}

	public int getSourceIp() {
		return sourceIp;
	}

	public void setSourceIp(int sourceIp) {
		this.sourceIp = sourceIp;
	}

	public int getDestIp() {
		return destIp;
	}

	public void setDestIp(int destIp) {
		this.destIp = destIp;
	}

	public Line2D getEdgeLink() {
		return edgeLink;
	}

	public void setEdgeLink(Line2D edgeLink) {
		this.edgeLink = edgeLink;
	}

	public String getEdgeVapName() {
		return edgeVapName;
	}

	public void setEdgeVapName(String edgeVapName) {
		this.edgeVapName = edgeVapName;
	}

	public Object getSrcStats() {
		return srcStats;
	}

	public void setSrcStats(Object srcStats) {
		this.srcStats = srcStats;
	}

	public Object getDestStats() {
		return destStats;
	}

	public void setDestStats(Object destStats) {
		this.destStats = destStats;
	}

}
