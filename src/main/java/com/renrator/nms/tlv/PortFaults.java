/*
 * A plain data holder for one port's index, link status, speed, duplex and auto-negotiation
 * values, plus Ethernet loop event data. The accessors read and write fields directly, with no
 * checks and no change tracking.
 */
package com.renrator.nms.tlv;

import java.io.Serializable;

public class  PortFaults implements TlvConstants, Serializable {

    /**
     * port index
     */
    private byte ifIndex;

    /**
     * linkstatus
     */
    private int linkStatus = 0x2;

    /**
     * link speed
     */
    private int linkSpeed;

    /**
     * duplex
     */
    private int linkDuplex;

    /**
     * auto neg state
     */
    private int linkAutoNegState;

    /**
     * loop data 
     */
    private NodeEthernetLoopEventData ethLoopData;

    public PortFaults() {
        super();
        // ethLoopData starts as a new object, so the getter returns non-null until a setter call
        // replaces it.
        ethLoopData = new NodeEthernetLoopEventData();
    }

    public void setIfIndex(byte ifIndex) {
        this.ifIndex = ifIndex;
    }

    public byte getIfIndex() {
        return ifIndex;
    }

    /**
     * linkStatus starts at 2 rather than 0, and the setter accepts any int.
     */
    public int getLinkStatus() {
        return linkStatus;
    }

    public void setLinkStatus(int linkStatus) {
        this.linkStatus = linkStatus;
    }

    public int getLinkSpeed() {
        return linkSpeed;
    }

    public void setLinkSpeed(int linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    public int getLinkDuplex() {
        return linkDuplex;
    }

    public void setLinkDuplex(int linkDuplex) {
        this.linkDuplex = linkDuplex;
    }

    public int getLinkAutoNegState() {
        return linkAutoNegState;
    }

    public void setLinkAutoNegState(int linkAutoNegState) {
        this.linkAutoNegState = linkAutoNegState;
    }

    public NodeEthernetLoopEventData getEthLoopData() {
        return ethLoopData;
    }

    /**
     * Stores the given object itself, not a copy, and accepts null.
     */
    public void setEthLoopData(NodeEthernetLoopEventData ethLoopData) {
        this.ethLoopData = ethLoopData;
    }

}
