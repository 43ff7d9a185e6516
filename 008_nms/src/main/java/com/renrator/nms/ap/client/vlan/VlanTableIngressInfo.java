/*
 * Holds one port's ingress setting (interface index, status code and VLAN id) and turns it into a
 * label: status 1 is Trunk, 2 Hybrid Trunk, 3 Tagged and 4 Untagged, while any other value,
 * including the default 0, is Unknown.
 */
package com.renrator.nms.ap.client.vlan;

public class VlanTableIngressInfo implements VlanTableConstants {

	private byte ifIndex;
	private int status = 0;
	private short vlanId = 1;

	public void setVlanTableIngressInfo(byte ifIndex, int status, short vlanId) {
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
			message = "Trunk"; 
		}else if (status == 2){
			message = "Hybrid Trunk";
		} else if (status == 3) {
			// Only the tagged label shows the VLAN id; for example, status 3 with vlanId 20 gives
			// "Tagged (20)".
			message = "Tagged ("+vlanId+")";
		} else if (status == 4) {
			message = "Untagged";
		} else {
			message = "Unknown";
		}
		return message;
	}
}
