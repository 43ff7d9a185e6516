/*
 * Computes, for one ingress port on a selected node, an egress status for every port on the other
 * nodes. refreshVlanTableInfo drives the steps in order: it clears both lists, rebuilds the
 * ingress info and input port, and marks the input port allowed or denied. Then, for every node
 * that is up and passes isLeoNode, except the selected one, it builds egress status and port info
 * for that node's four ports. refreshVlanTableEgressInfo settles disabled, blocked and invalid
 * ports itself and passes tagged or untagged ingress to VlanTableInfoUtil. The getters hand out
 * the live lists, so a later refresh clears what callers hold.
 */
package com.renrator.nms.ap.client.vlan;

import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.util.Debug;
import com.renrator.nms.validation.FtLimitConstants;

import java.util.ArrayList;

public class VlanTableInfo implements FtLimitConstants,VlanTableConstants {

    private VlanTableIngressInfo ingressInfo = null;
    private VlanTableInputPortInfo inputPort = null;
    /**
     * Filled in step with egressInfoList, so entry k of each list describes the same node.
     */
    private ArrayList<VlanTableOutputPortInfo> outputPortList;
    private ArrayList<VlanTableEgressInfo> egressInfoList;
    private final NmsNodeCollection nmsNodeCollection;

    public VlanTableInfo(final NmsNodeCollection nmsNodeCollection) {
        this.ingressInfo = null;
        this.outputPortList = new ArrayList<VlanTableOutputPortInfo>();
        this.egressInfoList = new ArrayList<VlanTableEgressInfo>();
        this.nmsNodeCollection = nmsNodeCollection;
    }

    /**
     * Disabled takes precedence over blocked, then invalid, and a match on either port decides;
     * e.g. a blocked input with a disabled output gives Disabled. Only tagged or untagged ingress
     * reaches VlanTableInfoUtil; any other ingress status leaves egressInfo as constructed.
     */
    private void refreshVlanTableEgressInfo(final VlanTablePortInfo inputPort,
            final VlanTablePortInfo outputPort, final VlanTableIngressInfo ingressInfo,
            final VlanTablePortEgressInfo egressInfo) {

        //Check for status of Port
        if (inputPort.getPortType() == VLAN_PORT_DISABLED || outputPort.getPortType() == VLAN_PORT_DISABLED) {
            egressInfo.setEgressStatusDisabled();
            return;
        }        
       
        if (inputPort.getPortType() == VLAN_PORT_BLOCKED || outputPort.getPortType() == VLAN_PORT_BLOCKED) {
            egressInfo.setEgressStatusBlocked();
            return;
        }
        
        if(inputPort.getPortType() == VLAN_PORT_INVALID || outputPort.getPortType() == VLAN_PORT_INVALID) {
            egressInfo.setEgressStatusInvalid();
            return;
        }

        if (ingressInfo.getStatus() == INGRESS_STATUS_TAGGED) {
            VlanTableInfoUtil.updateVlanTableTaggedInfo(inputPort, outputPort, ingressInfo, egressInfo);
        } else if (ingressInfo.getStatus() == INGRESS_STATUS_UNTAGGED) {
            VlanTableInfoUtil.updateVlanTableUntaggedInfo(inputPort, outputPort, ingressInfo, egressInfo);
        }
    }

    /**
     * Replaces both ingressInfo and inputPort on every call. It records the selected node's IP as
     * the input port's nodeSerial, which refreshVlanTableInfo later uses to skip that node.
     */
    private void refreshVlanTableIngressInfo(final NmsNode selectedNode, final byte ifIndex,
            final int status, final short vlanId) {

        ingressInfo = new VlanTableIngressInfo();
        ingressInfo.setVlanTableIngressInfo(ifIndex, status, vlanId);

        inputPort = new VlanTableInputPortInfo();
        VlanTablePortInfo portInfo = VlanTableInfoUtil.getVlanPortInfo(selectedNode, ifIndex);

        inputPort.setNodeSerial(selectedNode.getNodeIp());

        inputPort.setPortInfo(portInfo);

    }
    
    /**
     * Starts from Allow, and only tagged ingress can turn it to Deny: a tagged or untagged member
     * port that lacks the ingress VLAN is denied. E.g. tagged VLAN 20 on a tagged port with
     * members 1 and 10 is denied, while untagged ingress is always allowed.
     */
    private void validateVlanTablePortInfo(final VlanTablePortInfo inputPort, final VlanTableIngressInfo ingressInfo) {
        
        inputPort.setStatus(VLAN_PORT_STATUS_ALLOW);
        
        if(ingressInfo.getStatus() == INGRESS_STATUS_TAGGED) {
            if(inputPort.isTaggedPort() && (!inputPort.containsVlanMember(ingressInfo.getVlanId())))
                inputPort.setStatus(VLAN_PORT_STATUS_DENY);
            
            else if(inputPort.isUntaggedPort() && (!inputPort.containsVlanMember(ingressInfo.getVlanId())))
                inputPort.setStatus(VLAN_PORT_STATUS_DENY);
        }
    }

    public void refreshVlanTableInfo(final int currentMeshId, final NmsNode selectedNode,
            final byte ifIndex, final int status, final short vlanId) throws Exception {

        try {
            egressInfoList.clear();
            outputPortList.clear();
            refreshVlanTableIngressInfo(selectedNode, ifIndex, status, vlanId);
            // Must follow the rebuild above because it reads the fresh inputPort and ingressInfo
            // fields.
            validateVlanTablePortInfo(inputPort.getPortInfo(), ingressInfo);
            
            for (NmsNode nmsNode : nmsNodeCollection.values()) {

                if (nmsNode.isNodeUp() && nmsNode.isLeoNode()) {

                        // Skips the selected node itself, so it never appears as an output node.
                        if(inputPort.getNodeSerial() != nmsNode.getNodeIp()) {
                            
                            VlanTableEgressInfo nodeEgressInfo = new VlanTableEgressInfo();

                            VlanTablePortEgressInfo[] tempEgressInfo = new VlanTablePortEgressInfo[4];

                            VlanTableOutputPortInfo nodeOutputPortInfo = new VlanTableOutputPortInfo(VLAN_PORT_TYPE_OUTPUT);

                            VlanTablePortInfo[] tempOutputPortInfo = new VlanTablePortInfo[4];
                            
                            // Four ports per node; port index i is passed as the ifIndex to
                            // getVlanPortInfo.
                            for (byte i = 0; i < 4; i++) {

                                tempEgressInfo[i] = new VlanTablePortEgressInfo();
                                VlanTablePortInfo outPort = VlanTableInfoUtil.getVlanPortInfo(nmsNode, i);
                                refreshVlanTableEgressInfo(inputPort.getPortInfo(), outPort, ingressInfo, tempEgressInfo[i]);

                                tempOutputPortInfo[i] = outPort;
                            }

                            nodeEgressInfo.setNodeSerial(nmsNode.getNodeIp());
                            nodeEgressInfo.setPortInfo(tempEgressInfo);

                            nodeOutputPortInfo.setNodeSerial(nmsNode.getNodeIp());
                            nodeOutputPortInfo.setPortInfo(tempOutputPortInfo);

                            egressInfoList.add(nodeEgressInfo);
                            outputPortList.add(nodeOutputPortInfo);
                        }
                    
                }
            }
        } catch (Exception ex) {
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
     * Linear search that returns the first entry whose nodeSerial equals nodeIp, or null when none
     * does, as for the selected node or a node that was down at the last refresh.
     */
    public VlanTableOutputPortInfo getOutputPortFromIp(int nodeIp) {
        for (VlanTableOutputPortInfo outputPort: outputPortList) {
            if (outputPort.getNodeSerial() == nodeIp) {
                return outputPort;
            }
        }
        return null;
    }
    
 /************************ Printing the Info ***********************************/
    
    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("Egress Information\n"); 
        for(byte ifIndex=0;ifIndex<4;ifIndex++) {
          stringBuffer.append("egressInfo");
           stringBuffer.append("\n");
        }
        
        return stringBuffer.toString();
    }

}
