package com.renrator.nms.mnmtransport;

import java.security.cert.X509Certificate;

/**
 * Certificate with its mesh id, head-node flag, IP address, status and node type.
 */
public class FtCertificate {
	X509Certificate certificate = null;
	String status = "";
	int meshId = 0;
	String ipAddr = "";

	// NOTE: must also add to NODE_TYPE_STRINGS below when changing these values

	// Node types
	public static final int NODE_TYPE_UNKNOWN = 0;
	public static final int NODE_TYPE_MESH = 1;
	public static final int NODE_TYPE_AP = 2;
	/**
	 * Equals the length of NODE_TYPE_STRINGS, one past the last valid type.
	 */
	public static final int NODE_TYPE_MAX = 3; // always last

	// The node type string
	public static String[] NODE_TYPE_STRINGS = { "NODE_TYPE_UNKNOWN",
			"NODE_TYPE_MESH", "NODE_TYPE_AP" };

	// Node's mesh or ap
	private int nodeType = NODE_TYPE_UNKNOWN;

	boolean isHeadNode = false;

	/**
	 * The node type starts as mesh, not unknown.
	 */
	public FtCertificate(X509Certificate cert, int meshId, boolean isHead,
			String ipAddr) {
		this.certificate = cert;
		this.meshId = meshId;
		this.isHeadNode = isHead;
		this.ipAddr = ipAddr;

		// Node type defaults to mesh
		setNodeType(NODE_TYPE_MESH);
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public X509Certificate getX509Certificate() {
		return certificate;
	}

	public int getMeshId() {
		return meshId;
	}

	public boolean isHeadNode() {
		return isHeadNode;
	}

	public String getIpAddr() {
		return ipAddr;
	}

	/**
	 * Null keeps the current address. The constructor does not filter null.
	 */
	public void setIpAddr(String ipAddr) {
		if (ipAddr == null)
			return; // no ip addr given.
		this.ipAddr = ipAddr;
	}

	public int getNodeType() {
		return nodeType;
	}

	public void setNodeType(int type) {
		this.nodeType = type;
	}

	/**
	 * isFW has no effect. Once set to AP, the type is never reverted here.
	 */
	public void processNodeType(boolean isFW, boolean isAP) {
		if (isAP == true) {
			setNodeType(NODE_TYPE_AP);
		} // otherwise the node type is left unchanged
	}

	/**
	 * setNodeType does no range check, so any type outside 0..2 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getNodeTypeStr() {
		return NODE_TYPE_STRINGS[getNodeType()];
	}

}
