/*
 * Holds one port's ingress setting (interface index, ingress status code and VLAN id) and turns it
 * into a display label in toString; status starts at 0 and the VLAN id at DEFAULT_VLAN_ID until a
 * setter runs.
 */
package com.renrator.nms.ap.client.vlan;

public class VlanTableIngressInfo implements
		VlanTableConstants {
		private byte ifIndex;
		private int status=0;
		private short vlanId=DEFAULT_VLAN_ID;

		public void setVlanTableIngressInfo(byte ifIndex,int status, short vlanId)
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
			// Only the tagged case shows the VLAN id, e.g. status 3 with vlanId 10 gives the
			// Tagged label followed by " (10)"; status 0 or any code above 4 gives UNKNOWN_VALUE.
			if(status==INGRESS_STATUS_TRUNK)
			{
				message=INGRESS_STATUS_TRUNK_STR;			
			}
			else if(status==INGRESS_STATUS_HYBRID)
			{
				message=INGRESS_STATUS_HYBRID_STR;
			}
			else if(status==INGRESS_STATUS_TAGGED)
			{
				message=INGRESS_STATUS_TAGGED_STR+" ("+vlanId+")";
			}
			else if(status==INGRESS_STATUS_UNTAGGED)
			{
				message=INGRESS_STATUS_UNTAGGED_STR;
			}
			else
			{
				message=UNKNOWN_VALUE;
			}
			return message;
		}		
	}
