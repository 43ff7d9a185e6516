/*
 * Describes one link from this controller to a neighbor: neighbor address, link status, packed
 * local and remote interface words, interface type, version and redundancy data, a transient RSSI
 * flag and a display location. localPif packs the logical interface in bits 0-15, the port number
 * in bits 16-23 and the super interface in bits 24-31. getKey and toString join those parts with
 * the neighbor address and interface type, while getBridgeKey uses neighbor address, link status
 * and interface type.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Point;
import java.io.Serializable;

public class ControllerTopoInfo implements Serializable, Cloneable {

	/**
	 * device address of the neighbor node
	 */
	private int neighborAddr;

	private byte linkStatus;

	/**
	 * local if->lif_num, port_num, super_if
	 */
	private int localPif;

	/**
	 * remote if->lif_num, port_num, super_if
	 */
	private int remotePif;

	/**
	 * if type
	 */
	private byte ifType;

	/**
	 * neighbor version of controller
	 */
	private int neighborVer;

	private int localVif;

	private int remoteVif;

	private int localCtrlId;

	/**
	 * low nibble holds the version mismatch flag, high nibble the product type
	 */
	private byte verMismatch;

	/**
	 * rssi above the threshold
	 */
	private transient boolean edgeAboveRssiThreshold;

	private byte redundancyState;

	private Point location;

	public static final byte CTRL_SERVER_ACTIVE = 0;

	public static final byte CTRL_SERVER_STANDBY = 1;

	/**
	 * redundancyState starts at -1, so it matches neither CTRL_SERVER constant until set; location
	 * starts null.
	 */
	public ControllerTopoInfo() {
		neighborAddr = 0;
		linkStatus = 0;
		localPif = 0;
		remotePif = 0;
		ifType = 1;
		neighborVer = -1;
		localVif = 0;
		remoteVif = 0;
		redundancyState = -1;
		localCtrlId = 0;
		verMismatch = 0;

	}

	public byte getLinkStatus() {
		return linkStatus;
	}

	public void setLinkStatus(byte linkStatus) {
		this.linkStatus = linkStatus;
	}

	public int getLocalPif() {
		return localPif;
	}

	public void setLocalPif(int localPif) {
		this.localPif = localPif;
	}

	public int getRemotePif() {
		return remotePif;
	}

	public void setRemotePif(int remotePif) {
		this.remotePif = remotePif;
	}

	public int getLocalLogicalIf() {
		return localPif & 0x0000FFFF;
	}

	public int getLocalPortNum() {
		return (localPif >> 16) & 0x000000FF;
	}

	public int getLocalSuperIf() {
		return (localPif >> 24) & 0x000000FF;
	}

	public byte getIfType() {
		return ifType;
	}

	public void setIfType(byte ifType) {
		this.ifType = ifType;
	}

	public int getNeighborAddr() {
		return neighborAddr;
	}

	public void setNeighborAddr(int neighborAddr) {
		this.neighborAddr = neighborAddr;
	}

	public int getNeighborVer() {
		return neighborVer;
	}

	public void setNeighborVer(int neighborVer) {
		this.neighborVer = neighborVer;
	}

	public int getLocalVif() {
		return localVif;
	}

	public void setLocalVif(int localVif) {
		this.localVif = localVif;
	}

	public int getRemoteVif() {
		return remoteVif;
	}

	public void setRemoteVif(int remoteVif) {
		this.remoteVif = remoteVif;
	}

	/**
	 * For example, neighborAddr 167772161, ifType 1 and localPif 0x0203000A give
	 * "167772161_1_2_3_10" (super 2, port 3, logical 10). Masking after the shift keeps each part
	 * non-negative even when the top bit of localPif is set.
	 */
	public String getKey() {
		return neighborAddr + "_"
				+ ifType + "_" + getLocalSuperIf() + "_"
				+ getLocalPortNum() + "_" + getLocalLogicalIf();
	}

	public String getBridgeKey() {
		return neighborAddr + "_" + linkStatus
				+ "_" + ifType;
	}

	/**
	 * Same layout as getKey, but with the neighbor written as a dotted IP string.
	 */
	public String toString() {
		return RenratorIpAddress.getIpAddressString(neighborAddr) + "_"
				+ ifType + "_"
				+ getLocalSuperIf() + "_" + getLocalPortNum() + "_"
				+ getLocalLogicalIf();
	}

	public String toDisplayString() {
		return RenratorUtil.convertIpToFullSerial(RenratorIpAddress
				.getIpAddressString(neighborAddr));
	}

	/**
	 * Because the field is transient, it is not kept through Java serialization and comes back
	 * false.
	 */
	public boolean isEdgeAboveRssiThreshold() {
		return edgeAboveRssiThreshold;
	}

	public void setEdgeAboveRssiThreshold(boolean edgeAboveRssiThreshold) {
		this.edgeAboveRssiThreshold = edgeAboveRssiThreshold;
	}

	public int getLocalCtrlId() {
		return localCtrlId;
	}

	public void setLocalCtrlId(int localCtrlId) {
		this.localCtrlId = localCtrlId;
	}

	/**
	 * For example, 0x21 gives a mismatch of 1 and a product type of 2. The 0x0f mask drops the
	 * sign bits of a negative byte, so 0xF1 gives a product type of 15.
	 */
	public byte getVerMismatch() {
		return (byte) (verMismatch & 0x0f); // low nibble

	}

	public void setVerMismatch(byte verMismatch) {
		this.verMismatch = verMismatch;
	}

	public byte getProductType() {
		return (byte) ((verMismatch >> 4) & 0x0f); // high nibble
	}

	/**
	 * The copy is shallow, so the clone shares the same Point object as location; if cloning
	 * fails, the error is logged and null is returned.
	 */
	public ControllerTopoInfo getClone() {
		ControllerTopoInfo topoInfo = null;

		try {
			topoInfo = (ControllerTopoInfo) this.clone();
		} catch (Exception e) {
			ControllerLogManager.severe(e);
		}

		return topoInfo;
	}

	public byte getRedundancyState() {
		return redundancyState;
	}

	public void setRedundancyState(byte redundancyState) {
		this.redundancyState = redundancyState;
	}

	public Point getLocation() {
		return location;
	}

	public void setLocation(final Point location) {
		this.location = location;
	}

}
