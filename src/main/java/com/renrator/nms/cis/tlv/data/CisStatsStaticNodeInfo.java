package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.tlv.BytesBuffer;

import java.io.Serializable;

/**
 * One static node of a mesh in a CIS detailed statistics response, laid out like the mobile node
 * entries: IP address, 15-byte serial number, name length and name, status.
 */
public class CisStatsStaticNodeInfo implements Serializable {

	private int ipAddress;
	private String serialNumber;
	private String nodeName;
	private int status;

	public CisStatsStaticNodeInfo(BytesBuffer bb, int version) {
		if (version >= 0) {
			ipAddress = bb.removeInt();
			serialNumber = new String(bb.removeBytes(15).getBuffer()).trim();
			int len = bb.removeInt();
			nodeName = len > 0 ? new String(bb.removeBytes(len).getBuffer()).trim() : "";
			status = bb.removeInt();
		}
	}
}
