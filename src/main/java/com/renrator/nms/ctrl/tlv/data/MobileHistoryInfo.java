/*
 * Holds one snapshot of a mobile node's attachment fields, a timestamp and a readable description.
 * The two-argument constructor copies each field it sets from a ControllerMobileInfo, stamps the
 * current time and derives the description from the event code, while the no-argument constructor
 * and the setters fill fields one at a time. equals and hashCode are not overridden, so in the
 * HashSets of MobileNodeHistory two snapshots with equal fields are still separate entries.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.ctrl.util.ControllerFaultOrConfigChange;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One mobility event of a mobile node: where it was attached (local and static mesh, static IP,
 * attach type), when, and what happened.
 */
public class MobileHistoryInfo implements Serializable {

	private int cUniqueId;
	private int nodeIpAddr;
	private int localMeshId;
	private int staticIpAddress;
	private int staticMeshId;
	private short staticAttachType;
	private Timestamp ts;
	private String description;
	private String nodeName;
	private String nodeSerialNo;

	public MobileHistoryInfo() {
	}

	/**
	 * Records the node's current attachment, stamped now, for the mobility event type: 29 added,
	 * 30 removed, 31 moved, anything else updated.
	 */
	public MobileHistoryInfo(ControllerMobileInfo mobileInfo, int eventType) {
		this.cUniqueId = mobileInfo.getCUniqueId();
		this.nodeIpAddr = mobileInfo.getNodeIpAddr();
		this.localMeshId = mobileInfo.getLocalMeshId();
		this.staticIpAddress = mobileInfo.getStaticIpAddress();
		this.staticMeshId = mobileInfo.getStaticMeshId();
		this.staticAttachType = mobileInfo.getStaticAttachType();
		this.nodeName = mobileInfo.getNodeName();
		this.nodeSerialNo = mobileInfo.getNodeSerialNo();
		// The time is taken when this object is built and is not read from mobileInfo, so it marks
		// when the event was recorded.
		this.ts = new Timestamp(System.currentTimeMillis());
		// The description embeds localMeshId as it is at this point, e.g. mesh 7 with the removal
		// code gives "Mobile node removed from mesh 7". A later setLocalMeshId leaves the text
		// unchanged.
		switch (eventType) {
		case ControllerFaultOrConfigChange.FT_CTRL_NEW_MOBILE_NODE:
			description = "Mobile node added to mesh " + localMeshId;
			break;
		case ControllerFaultOrConfigChange.FT_CTRL_REM_MOBILE_NODE:
			description = "Mobile node removed from mesh " + localMeshId;
			break;
		case ControllerFaultOrConfigChange.FT_CTRL_MOVE_MOBILE_NODE:
			description = "Mobile node moved to mesh " + localMeshId;
			break;
		default:
			description = "Mobile node updated in mesh " + localMeshId;
			break;
		}
	}

	public void setCUniqueId(int cUniqueId) {
		this.cUniqueId = cUniqueId;
	}

	public int getNodeIpAddr() {
		return nodeIpAddr;
	}

	public void setNodeIpAddr(int nodeIpAddr) {
		this.nodeIpAddr = nodeIpAddr;
	}

	public int getLocalMeshId() {
		return localMeshId;
	}

	public void setLocalMeshId(int localMeshId) {
		this.localMeshId = localMeshId;
	}

	public int getStaticIpAddress() {
		return staticIpAddress;
	}

	public void setStaticIpAddress(int staticIpAddress) {
		this.staticIpAddress = staticIpAddress;
	}

	public int getStaticMeshId() {
		return staticMeshId;
	}

	public void setStaticMeshId(int staticMeshId) {
		this.staticMeshId = staticMeshId;
	}

	public short getStaticAttachType() {
		return staticAttachType;
	}

	public void setStaticAttachType(short staticAttachType) {
		this.staticAttachType = staticAttachType;
	}

	public Timestamp getTs() {
		return ts;
	}

	/**
	 * A null ts, as the no-argument constructor leaves it, lets
	 * MobileNodeHistory.cleanupMobileHistory pick this entry as oldest only when no entry in the
	 * set has a timestamp.
	 */
	public void setTs(Timestamp ts) {
		this.ts = ts;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeSerialNo() {
		return nodeSerialNo;
	}

	public void setNodeSerialNo(String nodeSerialNo) {
		this.nodeSerialNo = nodeSerialNo;
	}
}
