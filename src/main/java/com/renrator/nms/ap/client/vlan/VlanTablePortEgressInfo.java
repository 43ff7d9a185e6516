/*
 * Holds one port's egress setting (interface index, egress status code and VLAN id) and renders it
 * as text in toString. Each named setter stores one fixed EGRESS_STATUS_ code; only
 * setEgressStatusTagged also updates the VLAN id, and the others leave the previous id in place,
 * which toString then ignores.
 */
package com.renrator.nms.ap.client.vlan;

public class VlanTablePortEgressInfo implements
		VlanTableConstants {
		private byte ifIndex;
		private int status=0;
		private short vlanId=DEFAULT_VLAN_ID;

		/**
		 * Overwrites all three fields at once with no check on status, so an out-of-range code
		 * later renders as UNKNOWN_VALUE.
		 */
		public void refreshVlanTablePortStatusInfo(byte ifIndex,int status, short vlanId)
		{
			this.ifIndex=ifIndex;
			this.status=status;
			this.vlanId=vlanId;
		}
		
		public byte getIfIndex()
		{
			return ifIndex;
		}

		public void setIfIndex(byte ifIndex)
		{
			this.ifIndex=ifIndex;
		}
		
		public void setEgressStatusTagged(short egressVlanId)
		{
			status=EGRESS_STATUS_ALLOW_TAGGED;
			setVlanId(egressVlanId);
		}
		
		public void setEgressStatusDeny()
		{
			status=EGRESS_STATUS_DENY;
		}
		
		public void setEgressStatusUntagged()
		{	
			status=EGRESS_STATUS_ALLOW_UNTAGGED;
		}
		
		public void setEgressStatusDisabled()
		{
			status=EGRESS_STATUS_DISABLED;
		}
		
		public void setEgressStatusBlocked()
		{
			status=EGRESS_STATUS_BLOCKED;
		}
		
		public void setEgressStatusInvalid()
		{
			status=EGRESS_STATUS_INVALID;
		}
		
		/**
		 * Stores any int as the status without checking it, just as refreshVlanTablePortStatusInfo
		 * does.
		 */
		public void setIngressStatus(int status)
		{
			this.status=status;
		}

		public int getStatus()
		{
			return status;
		}

		public void setVlanId(short egressVlanId)
		{
			this.vlanId=egressVlanId;
		}
		
		public short getVlanId()
		{
			return vlanId;
		}
		
		public String toString() 
		{
			String message;
			if(status==EGRESS_STATUS_DENY)
			{
				message=EGRESS_STATUS_DENY_STR;			
			}
			else if(status==EGRESS_STATUS_ALLOW_UNTAGGED)
			{
			message=EGRESS_STATUS_ALLOW_UNTAGGED_STR;
			}
			else if(status==EGRESS_STATUS_ALLOW_TAGGED)
			{
				// e.g. status 2 with vlanId 20 gives the Tagged label followed by " with VLAN 20".
				message=EGRESS_STATUS_ALLOW_TAGGED_STR+" with VLAN "+vlanId;
			}
			else if(status==EGRESS_STATUS_DISABLED)
			{
			message=EGRESS_STATUS_DISABLED_STR;
			}
			else if(status==EGRESS_STATUS_BLOCKED)
			{
			message=EGRESS_STATUS_BLOCKED_STR;
			}
			else if(status==EGRESS_STATUS_INVALID)
			{
			message=EGRESS_STATUS_INVALID_STR;
			}
			else
			{
			message=UNKNOWN_VALUE;
			}
			return message;
		}		
	}
