/*
 * Computes, for one ingress port on a selected node and one VLAN, an egress status for each of
 * ports 0 to 3 on every other eligible node in the collection. refreshVlanTableInfo is the entry
 * point. It rebuilds the ingress record and the input port, stamps a status on the input port,
 * then walks the node collection. For each node it fills one egress record and one output-port
 * record and appends them to two lists in step. These fields are shared state replaced on each
 * refresh, so the getters and getOutputPortFromIp reflect only the last refresh.
 */
package com.renrator.nms.ap.client.vlan;

import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.util.Debug;
import com.renrator.nms.validation.FtLimitConstants;

import java.util.ArrayList;

public class VlanTableInfo implements FtLimitConstants, VlanTableConstants {
	/**
	 * Replaced by refreshVlanTableIngressInfo on each refresh; null until the first refresh unless
	 * set through setIngressInfo.
	 */
	private VlanTableIngressInfo ingressInfo = null;
	private VlanTableInputPortInfo inputPort = null;
	//there will be output ports for each node
	private ArrayList<VlanTableOutputPortInfo> outputPortList = new ArrayList<VlanTableOutputPortInfo>();
	/**
	 * Holds one entry per node that passed the filters in refreshVlanTableInfo, in the same order
	 * as outputPortList, so the same index in both lists names the same node.
	 */
	private ArrayList<VlanTableEgressInfo> egressInfoList= new ArrayList<VlanTableEgressInfo>();
	/**
	 * The same collection object is read through values() on every refresh.
	 */
	private final NmsNodeCollection nmsNodeCollection;

	/**
	 * @param nmsNodeCollection - the nodes whose ports are evaluated as output ports
	 */
	public VlanTableInfo(final NmsNodeCollection nmsNodeCollection) {
		this.nmsNodeCollection = nmsNodeCollection;
	}

	/**
	 * To get the status of a VLAN traffic entering from a particular input port
	 * and going out from a particular output port
	 * @param inputPort is the input info
	 * @param outputPort is the output info
	 * @param ingressInfo - the ingress traffic information
	 * @param egressInfo - the vlan table output object to be filled with status
	 */
	private void refreshVlanTableEgressInfo(VlanTablePortInfo inputPort, VlanTablePortInfo outputPort, VlanTableIngressInfo ingressInfo, VlanTablePortEgressInfo egressInfo) {
		// Port types are checked in a fixed order, with 8 on either side winning over 9 and 9 over
		// 10. For example, input type 9 with output type 8 ends in setEgressStatusDisabled, not
		// blocked. Each match returns before the ingress status is looked at.
		if (inputPort.getPortType() == 8 || outputPort.getPortType() == 8) {
			egressInfo.setEgressStatusDisabled();
			return;
		}
		if (inputPort.getPortType() == 9 || outputPort.getPortType() == 9) {
			egressInfo.setEgressStatusBlocked();
			return;
		}
		if (inputPort.getPortType() == 10 || outputPort.getPortType() == 10) {
			egressInfo.setEgressStatusInvalid();
			return;
		}
		// The ingress status picks the tagged or untagged rule in VlanTableInfoUtil only when no
		// port-type match occurred. Any status other than 3 or 4 leaves egressInfo as it was
		// constructed.
		if (ingressInfo.getStatus() == 3) {
			VlanTableInfoUtil.updateVlanTableTaggedInfo(inputPort, outputPort, ingressInfo, egressInfo);
		}else if (ingressInfo.getStatus() == 4) {
			VlanTableInfoUtil.updateVlanTableUntaggedInfo(inputPort, outputPort, ingressInfo, egressInfo);
		}
	}
	
	/**
	 * Builds the ingress information and the input port of the selected node
	 * @param selectedNode
	 * @param ifIndex
	 * @param status
	 * @param vlanId
	 */
	private void refreshVlanTableIngressInfo(NmsNode selectedNode, byte ifIndex, int status, short vlanId) {
		// Fresh objects are built rather than the old ones being changed, so objects handed out
		// earlier by getIngressInfo or getInputPort keep their earlier contents.
		this.ingressInfo = new VlanTableIngressInfo();
		this.ingressInfo.setVlanTableIngressInfo(ifIndex, status, vlanId);
		
		this.inputPort = new VlanTableInputPortInfo();
		VlanTablePortInfo portInfo = VlanTableInfoUtil.getVlanPortInfo(selectedNode, ifIndex);
		// The node IP stored here as the serial is what refreshVlanTableInfo compares against each
		// node's IP to skip the selected node.
		this.inputPort.setNodeSerial(selectedNode.getNodeIp());
		this.inputPort.setPortInfo(portInfo);
	}

	/**
	 * Resets the port status to 1, then sets 2 only when the ingress status is 3 and the port,
	 * tagged or untagged, lacks the ingress VLAN as a member. For any other ingress status the
	 * port stays at 1.
	 */
	private void validateVlanTablePortInfo(VlanTablePortInfo inputPort, VlanTableIngressInfo ingressInfo) {
		inputPort.setStatus(1);
		if (ingressInfo.getStatus() == 3) {
			if (inputPort.isTaggedPort() && !inputPort.containsVlanMember(ingressInfo.getVlanId())) {
				inputPort.setStatus(2);
			}else if (inputPort.isUntaggedPort() && !inputPort.containsVlanMember(ingressInfo.getVlanId())) {
				inputPort.setStatus(2);
			}
		}
	}
		
	public void refreshVlanTableInfo(int currentMeshId, NmsNode selectedNode, byte ifIndex, int status, short vlanId) throws Exception {
		try {
			// Both lists are cleared first, so an exception partway through leaves them holding
			// only the nodes handled before it.
			egressInfoList.clear();
			outputPortList.clear();
			// Must run before validateVlanTablePortInfo and the node loop, which both read the
			// inputPort and ingressInfo set here.
			refreshVlanTableIngressInfo(selectedNode, ifIndex, status, vlanId);
			validateVlanTablePortInfo(inputPort.getPortInfo(), ingressInfo);
			
			for (NmsNode nmsNode : this.nmsNodeCollection.values()) {
				// Nodes that are down, fail isLeoNode, are inactive gateway servers, or are the
				// selected node itself get no entry in either list.
				if (!nmsNode.isNodeUp()) continue;
				if (!nmsNode.isLeoNode()) continue;
				if (nmsNode.isGwServer() && !nmsNode.isActiveGwServer()) continue;
				if (inputPort.getNodeSerial() == nmsNode.getNodeIp()) continue;
				
				VlanTableEgressInfo nodeEgressInfo = new VlanTableEgressInfo();
				// The array size of four matches the port loop below, where indexes 0 to 3 are
				// passed as the byte ifIndex to getVlanPortInfo.
				VlanTablePortEgressInfo[] tempEgressInfo = new VlanTablePortEgressInfo[4];
				VlanTableOutputPortInfo nodeOutputPortInfo = new VlanTableOutputPortInfo(2);
				VlanTablePortInfo[] tempOutputPortInfo = new VlanTablePortInfo[4];
				
				for (byte i = 0; i < 4; i++) {
					tempEgressInfo[i] = new VlanTablePortEgressInfo();
					
					//TODO see if we can have this outside the loop
					VlanTablePortInfo outPort =  VlanTableInfoUtil.getVlanPortInfo(nmsNode, i);
					// Each output port is paired with the same input port and ingress record, so
					// one node yields four egress results, one per port index.
					refreshVlanTableEgressInfo(this.inputPort.getPortInfo(), outPort, this.ingressInfo, tempEgressInfo[i]);
					tempOutputPortInfo[i] = outPort; 
				}
				nodeEgressInfo.setNodeSerial(nmsNode.getNodeIp());
				nodeEgressInfo.setPortInfo(tempEgressInfo);
				nodeOutputPortInfo.setNodeSerial(nmsNode.getNodeIp());
				nodeOutputPortInfo.setPortInfo(tempOutputPortInfo);
				// Both records are appended in the same iteration, which keeps the two lists
				// index-aligned.
				this.egressInfoList.add(nodeEgressInfo);
				this.outputPortList.add(nodeOutputPortInfo);
			}
		}catch (Exception ex) {
			// The original exception goes to the Debug log; callers receive a new Exception
			// carrying only the fixed message.
			Debug.error(ex);
			throw new Exception("Error refreshing VLAN table information");
		}
	}
	
	public VlanTableIngressInfo getIngressInfo() {
		return ingressInfo;
	}
	public void setIngressInfo(VlanTableIngressInfo ingressInfo) {
		this.ingressInfo = ingressInfo;
	}
	public ArrayList<VlanTableEgressInfo> getEgressInfoList() {
		return egressInfoList;
	}
	
	public void setEgressInfoList(ArrayList<VlanTableEgressInfo> egressInfoList) {
		this.egressInfoList = egressInfoList;
	}
	
	public ArrayList<VlanTableOutputPortInfo> getOutputPortList() {
		return outputPortList;
	}
	
	public void setOutputPortList(ArrayList<VlanTableOutputPortInfo> outputPortList) {
		this.outputPortList = outputPortList;
	}
	
	public VlanTableInputPortInfo getInputPort() {
		return inputPort;
	}
	
	public void setInputPort(VlanTableInputPortInfo inputPort) {
		this.inputPort = inputPort;
	}
	
	/**
	 * Searches linearly over the output ports from the last refresh and returns the first one
	 * whose serial equals nodeIp. Returns null if that node was filtered out or no refresh has
	 * run.
	 */
	public VlanTableOutputPortInfo getOutputPortFromIp(int nodeIp) {
		for (VlanTableOutputPortInfo outputPort : this.outputPortList) {
			if (outputPort.getNodeSerial() == nodeIp) {
				return outputPort;
			}
		}
		return null;
	}
	
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("Egress Information");
		stringBuffer.append("\n");
		
		for (byte ifIndex = 0; ifIndex < 4; ifIndex++) {
			stringBuffer.append("egressInfo");
			stringBuffer.append("\n");
		}
		return stringBuffer.toString();
	}
}
