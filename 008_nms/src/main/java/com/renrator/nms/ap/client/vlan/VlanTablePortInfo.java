/*
 * Describes one port's VLAN setup for the table view: a port type code, a primary or native VLAN
 * id, a member VLAN list, an ACL and an allow/deny status. The is-predicates group the type codes.
 * Each get...String method checks them in a fixed order, invalid first, to pick the text for its
 * column, so any type outside 1 to 10, including the default 0, ends as Unknown. An instance is
 * made for one interface index and filled through setters, and callers may add members straight
 * into the list that getVlanList returns.
 */
package com.renrator.nms.ap.client.vlan;

import com.renrator.nms.tlv.VlanAcl;

import java.util.ArrayList;

public class VlanTablePortInfo implements VlanTableConstants {

	// 1/2 untagged, 3/4 tagged, 5/6 trunk, 7 hybrid trunk, 8 disabled, 9 blocked, 10 invalid
	private int portType;
	private short vlanId = 0;
	private byte ifIndex = 0;

	/**
	 * Starts as a fresh VlanAcl; for trunk and hybrid ports, getVlanPortInfo swaps in the node's
	 * ACL for the interface.
	 */
	private VlanAcl vlanAcl = new VlanAcl();

	private ArrayList<Short> vlanList = new ArrayList<Short>(0);
	/**
	 * Read by getVlanStatusString: 1 means Allow, 2 Deny, and anything else Unknown.
	 */
	private int status;

	public VlanTablePortInfo(byte ifIndex){
		this.ifIndex = ifIndex;
	}

	/**
	 * Sets the type and the VLAN id together; the member list and the ACL are left as they were.
	 */
	public void setVlanTablePortConfigInfo(int portType, short vlanId) {
		this.portType = portType;
		this.vlanId = vlanId;
	}

	public int getPortType() {
		return portType;
	}

	public void setPortType(int portType) {
		this.portType = portType;
	}

	public short getVlanId() {
		return vlanId;
	}

	public void setVlanId(short vlanId) {
		this.vlanId = vlanId;
	}

	public byte getIfIndex() {
		return ifIndex;
	}

	public void setIfIndex(byte ifIndex) {
		this.ifIndex = ifIndex;
	}

	public VlanAcl getVlanAcl() {
		return vlanAcl;
	}

	public void setVlanAcl(VlanAcl vlanAcl) {
		this.vlanAcl = vlanAcl;
	}

	/**
	 * Returns the live list, so a caller's additions change this port's members.
	 */
	public ArrayList<Short> getVlanList() {
		return vlanList;
	}

	public void setVlanList(ArrayList<Short> vlanList) {
		this.vlanList = vlanList;
	}


	public boolean isUntaggedPort() {
		return (portType == 2 || portType == 1);
	}

	public boolean isTaggedPort() {
		return (portType == 4 || portType == 3);
	}

	public boolean isTrunkPort() {
		return (portType == 6 || portType == 5);
	}

	public boolean isHybridPort() {
		return (portType == 7);
	}
	
	public boolean isDisabled() {
		return (portType == 8);
	}
	
	public boolean isBlocked() {
		return (portType == 9);
	}

	public boolean isInvalid() {
		return (portType == 10);
	}

	/**
	 * The short argument is boxed to Short, so it matches stored Short elements by value.
	 */
	public boolean containsVlanMember(short vlanId) {
		return getVlanList().contains(vlanId);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getVlanIdString() {
		if (isInvalid()) {
			return "NA";
		} else if (isTrunkPort() || isTaggedPort() || isHybridPort()) {
			return getVlanId() + "";
		} else if (isDisabled() || isUntaggedPort()) {
			return "NA";
		}
		return "Unknown";
	}

	public String getVlanTagString() {
		if (isInvalid()) {
			return "NA";
		} else if (isTrunkPort() || isHybridPort()) {
			return "NA";
		} else if (isTaggedPort()) {
			return "Enabled";
		} else if (isUntaggedPort()) {
			return "Disabled";
		} else if (isDisabled() || isBlocked()) {
			return "NA";
		}
		return "Unknown";
	}

	public String getVlanTypeString() {
		if (isInvalid()) {
			return "NA";
		} else if (isTrunkPort()) {
			return "Trunk";
		} else if (isHybridPort()) {
			return "Hybrid Trunk";
		} else if (isTaggedPort() || isUntaggedPort()) {
			return "Interface";
		} else if (isDisabled()) {
			return "Port Disabled";
		} else if (isBlocked()) {
			return "Port Blocked";
		}
		return "Unknown";
	}

	public String getVlanStatusString() {
		if (status == 1) {
			return "Allow";
		} else if (status == 2) {
			return "Deny";
		}
		return "Unknown";
	}

	/**
	 * Joins the member VLANs in list order with ", ", so [1, 20] gives "1, 20" and an empty list
	 * gives "-". Only tagged and untagged ports show a list.
	 */
	public String getVlanListString() {
		if (isInvalid()) {
			return "NA";
		} else if (isTrunkPort() || isHybridPort()) {
			return "NA";
		} else if (isTaggedPort() || isUntaggedPort()) {
			StringBuffer vlanString = new StringBuffer();
        	for (Short s : vlanList) {
				if(vlanString.length() > 0){
					vlanString.append(", ");
				}
        		vlanString.append(s);
			}
			if(vlanString.length() == 0){
				vlanString.append("-");
			}
        	return vlanString.toString();
		} else if (isDisabled() || isBlocked()) {
			return "NA";
		}
		return "Unknown";
	}

	@Override	
	public String toString() {
		// Types 1, 3, 5 and 6 show only the VLAN id; types 2 and 4 also append the text from
		// getVlanListString.
		if(portType == 1){
			return "Untagged, Primary VLAN: "+getVlanId();
		}
		if(portType == 2){
			return "Untagged, Primary VLAN: "+getVlanId()+", VLAN list: "+ getVlanListString();
		} else if(portType == 3) {
			return "Tagged, Primary VLAN: "+getVlanId();
		}  else if(portType == 4) {
			return "Tagged, Primary VLAN: "+getVlanId()+", VLAN list: "+getVlanListString();
		} else if(portType == 5) {
			return "Trunk, Native VLAN: "+getVlanId();
		} else if(portType == 6) {
			return "Trunk, Native VLAN: "+getVlanId();
		} else if(portType == 8) {
			return "Port Disabled";
		} else if(portType == 9) {
			return "Port Blocked";
		} else if(portType == 10) {
			return "NA";
		}
		return "Unknown";
	}
}
