package com.renrator.nms.ctrl.tlv.data;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The mobile nodes of one mesh, keyed by the decimal string of each node's IP address. The change
 * status marks the list for the next request to the controller.
 */
public class MeshMobileNodeList extends HashMap<String, ControllerMobileInfo> implements Serializable {

	private int chgStatus;

	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}
}
