/*
 * Describes one port's VLAN configuration: its type code from the VLAN type values, its primary or
 * native VLAN id, its member VLAN list, an allow/deny status and a VlanAcl. The is...Port checks
 * classify portType, and each get...String method walks them in its own order to pick a table
 * label. They return EGRESS_STATUS_INVALID_STR ("NA") where a column does not apply and
 * UNKNOWN_VALUE for codes they do not cover, such as the default 0.
 */
package com.renrator.nms.ap.client.vlan;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tlv.VlanAcl;

import java.util.ArrayList;
import java.util.Iterator;

public class VlanTablePortInfo implements VlanTableConstants
{
		private int portType;
		/**
		 * Starts at 0, unlike the other info classes, which default to DEFAULT_VLAN_ID.
		 */
		private short vlanId=0;
		private byte ifIndex = 0;
		private VlanAcl vlanAcl = new VlanAcl();
		/**
		 * Starts empty, so getVlanListString prints "-" until VLANs are added.
		 */
		private ArrayList <Short> vlanList = new ArrayList <Short> (0);
		private int status;

		public VlanTablePortInfo(byte ifIndex)
		{
			this.ifIndex=ifIndex;
		}
		
		/**
		 * Sets type and VLAN id together; the member list and status are set separately.
		 */
		public void setVlanTablePortConfigInfo(int portType, short vlanId)
		{
			this.portType=portType;
			this.vlanId=vlanId;
		}
		
		public int getPortType() 
		{
			return portType;
		}

		public void setPortType(int portType) 
		{
			this.portType = portType;
		}

		public short getVlanId() 
		{
			return vlanId;
		}

		public void setVlanId(short vlanId) 
		{
			this.vlanId = vlanId;
		}

		public byte getIfIndex() 
		{
			return ifIndex;
		}

		public void setIfIndex(byte ifIndex) 
		{
			this.ifIndex = ifIndex;
		}

		public VlanAcl getVlanAcl() 
		{
			return vlanAcl;
		}

		public void setVlanAcl(VlanAcl vlanAcl) 
		{
			this.vlanAcl = vlanAcl;
		}
		
		/**
		 * Returns the field itself, so adding to the returned list changes this port's members;
		 * setVlanList likewise keeps the caller's list rather than a copy.
		 */
		public ArrayList<Short> getVlanList() 
		{
			return vlanList;
		}

		public void setVlanList(ArrayList<Short> vlanList) 
		{
			this.vlanList = vlanList;
		}
		
		public boolean isUntaggedPort()
		{
			return (portType == VLAN_UNTAGGED_MEM_VLAN_ONE || portType == VLAN_UNTAGGED_MEM_VLAN_N); 
		}
		
		public boolean isTaggedPort()
		{
			return (portType == VLAN_TAGGED_MEM_VLAN_N || portType == VLAN_TAGGED_MEM_VLAN_ONE); 
		}
		
		public boolean isTrunkPort()
		{
			return (portType == VLAN_TRUNK_MEM_N || portType == VLAN_TRUNK_MEM_ONE); 
		}
		
		public boolean isHybridPort()
		{
			return portType == VLAN_HYBRID_TRUNK; 
		}
		
		public boolean isDisabled()
		{
			return portType == VLAN_PORT_DISABLED;
		}
		
		public boolean isBlocked()
		{
			return portType == VLAN_PORT_BLOCKED;
		}
		
		public boolean isInvalid()
		{
			return portType == VLAN_PORT_INVALID;
		}
		
		/**
		 * The short is boxed to Short and matched by value through equals, so 10 matches a stored
		 * 10.
		 */
		public boolean containsVlanMember(short vlanId)
		{
			return getVlanList().contains(vlanId);
		}
		public int getStatus()
		{
			return status;
		}

		public void setStatus(int status)
		{
			this.status=status;
		}

		public String getVlanIdString()
		{
			// Checked first so an invalid port reports "NA" before any other branch; blocked ports
			// and type 0 fall through to UNKNOWN_VALUE.
			if(isInvalid())
				return EGRESS_STATUS_INVALID_STR;
			if(isTrunkPort() || isTaggedPort() || isHybridPort())
			{
				return getVlanId() +"";
			}
			else if(isDisabled() || isUntaggedPort())
			{
				return EGRESS_STATUS_INVALID_STR;
			}
			else
			{
				return UNKNOWN_VALUE;
			}
		}

		public String getVlanTagString()
		{
			{
				if(isInvalid())
					return EGRESS_STATUS_INVALID_STR;
				else if(isTrunkPort() || isHybridPort())
				{
					return EGRESS_STATUS_INVALID_STR;
				}
				else if(isTaggedPort())
				{
					// Tagged ports show the "Enabled" label and untagged ports "Disabled"; trunk,
					// hybrid, disabled, blocked and invalid ports show "NA".
					return Utils.getBundleString("Enabled");
				}
				else if(isUntaggedPort())
				{
					return Utils.getBundleString("Disabled");
				}
				else if(isDisabled() || isBlocked())
				{
					return EGRESS_STATUS_INVALID_STR;
				}
				else
					return UNKNOWN_VALUE;
			}
		}

		public String getVlanTypeString()
		{

			if(isInvalid())
				return EGRESS_STATUS_INVALID_STR;
			else if(isTrunkPort())
			{
				return Utils.getBundleString("Trunk");
			}
			else if(isHybridPort())
			{
				return Utils.getBundleString("Hybrid_Trunk");
			}			
			else if(isTaggedPort() || isUntaggedPort())
			{
				// Tagged and untagged ports share the "Interface" label.
				return Utils.getBundleString("Interface");
			}
			else if(isDisabled())
			{
				return Utils.getBundleString("Port_Disabled");
			}
			else if(isBlocked())
			{
				return Utils.getBundleString("Port_Blocked");
			}
			else
				return UNKNOWN_VALUE;
		}

		public String getVlanStatusString()
		{
			// Reads status, not portType, so the result does not depend on the port type checks.
			if(status==VLAN_PORT_STATUS_ALLOW)
				return VLAN_PORT_STATUS_ALLOW_STR;
			else if(status== VLAN_PORT_STATUS_DENY)
				return VLAN_PORT_STATUS_DENY_STR;
			else
				return UNKNOWN_VALUE;
		}

		public String getVlanListString()
		{
			if(isInvalid())
				return EGRESS_STATUS_INVALID_STR;
			if(isTrunkPort() || isHybridPort())
			{
				return EGRESS_STATUS_INVALID_STR;
			}
			else if(isTaggedPort() || isUntaggedPort())
			{	
				// Joins members in list order with ", " before every one but the first, e.g. [10,
				// 20] gives "10, 20", and an empty list gives "-". Only tagged and untagged ports
				// reach this loop, so a null list stored through setVlanList throws here.
				StringBuffer vlan_list =new StringBuffer();
				Iterator <Short> itr = vlanList.iterator();
				while(itr.hasNext())
				{
					if(vlan_list.length() > 0){
						vlan_list.append(", ");
					}
					vlan_list.append(itr.next());
					
				}
				if(vlan_list.length() == 0)
					vlan_list.append("-");
				return vlan_list.toString();
			}
			else if(isDisabled() || isBlocked())
			{
				return EGRESS_STATUS_INVALID_STR;
			}
			else
				return UNKNOWN_VALUE;
			
		}
		
		public String toString()
		{
			// Uses fixed English text instead of bundle labels. Only the N untagged and tagged
			// types append the member list, e.g. type 2 with VLAN 5 and list [5, 7] gives
			// "Untagged, Primary VLAN: 5, VLAN list: 5, 7"; both trunk types print only the native
			// VLAN, and VLAN_HYBRID_TRUNK has no branch, so it reaches "Unknown".
			if(portType== VLAN_UNTAGGED_MEM_VLAN_ONE) {
				
				return "Untagged, Primary VLAN: "+getVlanId();
			}
			else if(portType== VLAN_UNTAGGED_MEM_VLAN_N)
				return "Untagged, Primary VLAN: "+getVlanId()+", VLAN list: "+getVlanListString();
			else if(portType== VLAN_TAGGED_MEM_VLAN_ONE)
				return "Tagged, Primary VLAN: "+getVlanId();
			else if(portType== VLAN_TAGGED_MEM_VLAN_N)
				return "Tagged, Primary VLAN: "+getVlanId()+", VLAN list: "+getVlanListString();
			else if(portType== VLAN_TRUNK_MEM_ONE)
				return "Trunk, Native VLAN: "+getVlanId();
			else if(portType== VLAN_TRUNK_MEM_N)
				return "Trunk, Native VLAN: "+getVlanId();
			else if(portType == VLAN_PORT_DISABLED)
				return "Port Disabled";
			else if(portType == VLAN_PORT_BLOCKED)
				return "Port Blocked";
			else if(portType == VLAN_PORT_INVALID)
				return "NA";
			else
				return "Unknown";

		}
	}
