/*
 * Holds one port's egress setting as an integer status plus a VLAN id, with one setter for each
 * status and a toString that turns the code into a label. The named setters write fixed codes: 1
 * Deny, 2 Tagged, 3 Untagged, 4 Disabled, 5 Blocked and 6 NA.
 */
package com.renrator.nms.ap.client.vlan;

public class VlanTablePortEgressInfo implements VlanTableConstants{

	private byte ifIndex;
	private int status = 0;
	private short vlanId = 1;

	public void refreshVlanTablePortStatusInfo(byte ifIndex, int status, short vlanId) {
		this.ifIndex = ifIndex;
		this.status = status;
		this.vlanId = vlanId;
	}

	public byte getIfIndex() {
		return ifIndex;
	}

	public void setIfIndex(byte ifIndex) {
		this.ifIndex = ifIndex;
	}

	/**
	 * Only the tagged state stores a VLAN id, and toString shows the id only for status 2; the
	 * other status setters leave vlanId as it was.
	 */
	public void setEgressStatusTagged(short egressVlanId) {
		status = 2;
		setVlanId(egressVlanId);
	}
	
	public void setEgressStatusDeny() {
		status = 1;
	}

	public void setEgressStatusUntagged() {
		status = 3;
	}

	public void setEgressStatusDisabled() {
		status = 4;
	}

	public void setEgressStatusBlocked() {
		status = 5;
	}

	public void setEgressStatusInvalid() {
		status = 6;
	}
	
	/**
	 * Writes any raw code, so a value outside 1 to 6 prints as Unknown.
	 */
	public void setIngressStatus(int status) {
		this.status = status;
	}
	
	public int getStatus() {
		return status;
	}

	public void setVlanId(short egressVlanId) {
		vlanId = egressVlanId;
	}
	
	public short getVlanId() {
		return vlanId;
	}

	@Override
	public String toString() {
		String message;
		if (status == 1) {
			message = "Deny"; 
		} else if (status == 3) {
			message = "Untagged";
		} else if (status == 2) {
			message = "Tagged with VLAN "+vlanId;
		} else if (status == 4) {
			message = "Disabled";
		} else if (status == 5) {
			message = "Blocked";
		} else if (status == 6) {
			message = "NA";
		} else {
			message = "Unknown";
		}
		return message;
	}
}
