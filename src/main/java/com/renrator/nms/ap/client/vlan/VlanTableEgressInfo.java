/*
 * Per-node holder that pairs a node serial, which VlanTableInfo fills from the node IP, with the
 * egress status of each of the node's ports. Equality and hash use only nodeSerial, so two entries
 * for the same node compare equal whatever their port arrays hold.
 */
package com.renrator.nms.ap.client.vlan;

/**************** Data Structure for VLAN Table Info **********************/
public class VlanTableEgressInfo {
    private int nodeSerial;
    private VlanTablePortEgressInfo[] portInfo;
    
    public int getNodeSerial() {
        return nodeSerial;
    }
    
    public void setNodeSerial(int nodeSerial) {
        this.nodeSerial = nodeSerial;
    }
    
    public VlanTablePortEgressInfo[] getPortInfo() {
        return portInfo;
    }
    
    public void setPortInfo(VlanTablePortEgressInfo[] portInfo) {
        this.portInfo = portInfo;
    }

    /**
     * Derived from nodeSerial alone, consistent with equals: 41 * 3 + serial, so serial 10 gives
     * 133.
     */
    @Override
    public int hashCode() {
        int hash = 3;
        hash = 41 * hash + this.nodeSerial;
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof VlanTableEgressInfo) {
            VlanTableEgressInfo egressObj = (VlanTableEgressInfo) obj;
            return egressObj.getNodeSerial() == this.getNodeSerial();
        }
        return false;
    }

}
