package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.tlv.NodeRadioConfig2;
import com.renrator.nms.util.RenratorIpAddress;

/**
 * Corresponds to an entry in mesh radio channel optimization table 
 */
public class MeshRadioChannelOptimizationEntry extends NodeEntry {
	
	public MeshRadioChannelOptimizationEntry(){
		
	}
	
	/* snmp getters */

	/**
	 * returns the mesh radio controller node
	 * @return mesh radio controller node of type {@link Integer} corresponding to one of the 
	 * following values: primaryNode, backupNode, availableNode
	 * @throws AgentException
	 */
	public Integer getMeshRadioControllerNode() throws AgentException {
		// The primary check runs first, so a node that is both primary and in the exit list
		// reports primaryNode. A node matched by neither check reports availableNode.
		if(nodeIndex() == getRadioConfig2().getPrimaryNodeChannelAlloc())
		{
			return primaryNode;
		}
		else
		if(getRadioConfig2().getExitNodeListChannelAlloc().contains(RenratorIpAddress.getIpAddressString(nodeIndex())))
			return backupNode;
		else
			return availableNode;
		
	}

	/**
	 * returns the mesh radio channel optimization status
	 * @return the value from the set {@link #createOnly},{@link #createAndActivate},{@link #active},
	 * {@link #notInService},{@link #destroy}
	 * @throws AgentException
	 */
	public Integer getMeshRadioChannelOptimizationEntryStatus() throws AgentException {
		return getNodeStatus();
	}

	
	/* snmp setters */
	
	/**
	 * sets the mesh radio controller node
	 * @param value must be corresponding to one of the 
	 * following values: primaryNode, backupNode, availableNode
	 * @throws AgentException
	 */
	public synchronized void setMeshRadioControllerNode(Integer value) throws AgentException {
		// A null role is rejected with the same exception as an out-of-range role.
		if(value == null) {
			throw new AgentException("", (byte) 10);
		}
		
        switch (value.intValue()) {
        //primary controller
        case 1:
        	getRadioConfig2().setPrimaryNodeChannelAlloc(nodeIndex());
        	break;
        //backup controller
        case 2:
        	// This only adds to the exit list. Nothing here removes an earlier entry or skips a
        	// duplicate.
        	getRadioConfig2().getExitNodeListChannelAlloc().add(RenratorIpAddress.getIpAddressString(nodeIndex()));
        	break;
        //unallocated
        case 3:
        	// Role 3 leaves the radio configuration unchanged.
        	break;
        default:
	           throw new AgentException("", (byte) 10);
        }
	}

	/**
	 * sets the mesh radio channel optimization status
	 * @param value the value from the set {@link #createOnly},{@link #createAndActivate},{@link #active},
	 * {@link #notInService},{@link #destroy}
	 * @throws AgentException
	 */
	public synchronized void setMeshRadioChannelOptimizationEntryStatus(Integer value) throws AgentException {
		setNodeStatus(value);
	}
	
	
	/*
	 * Configuration methods
	 */

	/**
	 * returns the radio configuration
	 * @return NodeRadioConfig2 of the mesh configuration
	 * @throws AgentException
	 */
	public NodeRadioConfig2 getRadioConfig2() throws AgentException {
		// The mesh configuration is read on every call, so each getter sees the current radio
		// config.
		return getMeshConfig().getNodeRadioConfig2();
		
	}
	
	
	/* Controller node roles */
		
	public static final int primaryNode=1;
	public static final int backupNode=2;
	public static final int availableNode=3;
	
	
	
	/*
	 * Nothing to save for this entry
	 */
	public void saveConfig() throws AgentException {		
			// DONOT PERFORM ANY OPERATION
	}
}
