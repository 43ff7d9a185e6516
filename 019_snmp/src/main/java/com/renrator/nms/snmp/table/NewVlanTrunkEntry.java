/*
 * Exposes one node's VLAN trunk settings as an SNMP table row: which port is the trunk, its
 * management VLAN id, and a row status. Every accessor reads the VlanTrunk array fresh through
 * getVlanTrunkArr and treats the first element whose trunk flag is 1 as the trunk.
 * setVlanTrunkPortNo refuses to mark a second trunk. The management VLAN setter finds its element
 * through getVlanTrunkPortNo, so a trunk port must be chosen first. Status 1 and status 6 push the
 * whole node config through the config manager.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.tlv.VlanTrunk;

public class NewVlanTrunkEntry extends NodeEntry {

	public static final int PORT_1_INDEX =  0;
	public static final int PORT_2_INDEX =  1;
	public static final int PORT_3_INDEX =  2;
	public static final int PORT_4_INDEX =  3;
	private boolean activated = false; 
	private boolean deActivated = false; 
	public static final int NO_MGMT_VLAN = 1;
	
	public Integer getVlanTrunkPortNo() throws AgentException {
		
		int port_no = 0;
		VlanTrunk[] tLs = getVlanTrunkArr();

		for(VlanTrunk t : tLs) {
			if(t.getTrunk() == 1) {
				// The reported port is the element's ifIndex plus one, so an ifIndex of 2 reads as
				// port 3.
				port_no = new Byte(t.getIfIndex()).intValue() + 1;
				return port_no;
			} 
		} 
		// A result of 0 means that no element carries the trunk flag.
		return new Byte((byte) 0).intValue(); 
	}
	

	public synchronized void setVlanTrunkPortNo(Integer vlanTrunkPortNo)  throws AgentException {
		
		if( vlanTrunkPortNo==null) {
			throw new AgentException("", (byte) 10);
		}
		
		VlanTrunk[] tLs = getVlanTrunkArr();

		int portNo = vlanTrunkPortNo.intValue();
		// portNo is a one-based array position, so with four elements only 1 to 4 pass. A value of
		// 0 or 5 fails with code 10.
		if(portNo < 1 || portNo > tLs.length) {
			throw new AgentException("", (byte) 10);
		}

		// Only one trunk may exist at a time. The current one has to be destroyed with status 6
		// before another port can be chosen.
		for(VlanTrunk t : tLs) {
			if(t.getTrunk() == 1) {
				throw new AgentException("", (byte) 10);
			}
		}
		
		tLs[portNo-1].setTrunk((byte) 1);
	}

	
	public Integer getVlanTrunkMgmtVlanId() throws AgentException {
		
		VlanTrunk[] tLs = getVlanTrunkArr();		 
		for(VlanTrunk t : tLs) {
			if(t.getTrunk() == 1) {
				return new Short(t.getMgmtId()).intValue();
			}
		}
		
		// With no trunk the value 1 is reported, the same value as NO_MGMT_VLAN.
		return new Integer(1);
	}

	
	public synchronized void setVlanTrunkMgmtVlanId(Integer mgmtVlanId) throws AgentException {
		
		if( mgmtVlanId==null) {
			throw new AgentException("", (byte) 10);
		}

		// A result of 0 means there is no trunk yet. Any other result, minus one, is used below as
		// the array index.
		int portNo = getVlanTrunkPortNo();
		
		if(portNo == 0) {
			throw new AgentException("", (byte) 10);
		}
		
		VlanTrunk t = getVlanTrunkArr()[portNo-1];
		
		t.setMgmtFlag((byte) 1); 
		t.setMgmtId(mgmtVlanId.shortValue());
	}

	
	public Integer getNewVlanTrunkStatus() throws AgentException {
		// bit 0x02 of the change status set: the trunk reports not ready (3), otherwise active (1)
		VlanTrunk[] tLs = getVlanTrunkArr();
		
		for(VlanTrunk t : tLs) {
			if(t.getTrunk() == 1 && (t.getChgStatus() & 0x02) != 0) {
				return new Integer(3);
			}
			else if(t.getTrunk() == 1 && (t.getChgStatus() & 0x02) == 0) {
				return new Integer(1);
			}
		}
				
		// With no trunk element the status is reported as 3, not ready.
		return new Integer(3);
	}

	
	public synchronized void setNewVlanTrunkStatus(Integer vlanTrunkStatus) throws AgentException {
		switch(vlanTrunkStatus.intValue()) {
			case 1 :  // activate all
				// This applies the entire node config for this mesh index, not only the trunk
				// settings.
				getConfigManager().applyNodeConfig(meshIndex(), getNode());
				break;
		
			case 3 :  // ready for activation
				// Status 3 is accepted but changes nothing.
				break;
		
			case 6 :  // destroy: drop the trunk and apply
				int trunkPortNo = getVlanTrunkPortNo();
				if(trunkPortNo == 0) {
					throw new AgentException("", (byte) 10);
				}
				// Clearing the flag drops the trunk, and the apply that follows sends the change
				// to the node.
				getVlanTrunkArr()[trunkPortNo - 1].setTrunk((byte) 0);
				getConfigManager().applyNodeConfig(meshIndex(), getNode());				
				break;

			default:
				throw new AgentException("", (byte) 10);
		}
	}

	 
	public void saveConfig() throws AgentException {
	}

	
	/**
	 * Any AgentException from the status setter is swallowed here, so a rejected status gives the
	 * caller no error.
	 */
	public void setrowStatus(Integer new_status) {
		try {
			setNewVlanTrunkStatus(new_status);
		}
		catch(AgentException ex) {}
	} 

	
	public VlanTrunk[] getVlanTrunkArr() throws AgentException {
	
		// Each call reads the array from the node's current system config. Setters change its
		// elements in place.
		return getNode().getNodeSysConfig().getVt();
	}
}
