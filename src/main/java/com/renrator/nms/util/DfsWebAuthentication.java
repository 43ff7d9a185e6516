/*
 * Variant of DfsAuthentication that carries one node serial string.
 */
package com.renrator.nms.util;

public class DfsWebAuthentication extends DfsAuthentication {
	private static final long serialVersionUID = 1L;
	private String nodeSerial;
	public String getNodeSerial() {
		return nodeSerial;
	}
	public void setNodeSerial(String nodeSerial) {
		this.nodeSerial = nodeSerial;
	}
}
