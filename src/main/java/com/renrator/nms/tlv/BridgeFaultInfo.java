package com.renrator.nms.tlv;

import java.io.Serializable;

/**
 * Bridge link fault of a node: bridge group, interface and the new link status (1 up).
 */
public class BridgeFaultInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private byte grp_id;
	private byte intf_id;
	private byte link_status;

	public byte getGrp_id() {
		return grp_id;
	}

	public void setGrp_id(byte grp_id) {
		this.grp_id = grp_id;
	}

	public byte getIntf_id() {
		return intf_id;
	}

	public void setIntf_id(byte intf_id) {
		this.intf_id = intf_id;
	}

	public void setLink_status(byte link_status) {
		this.link_status = link_status;
	}

	public String toString() {
		return "bridge group " + grp_id + " interface " + intf_id + (link_status == 1 ? " up" : " down");
	}
}
