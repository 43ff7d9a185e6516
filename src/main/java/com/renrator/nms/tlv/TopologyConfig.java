package com.renrator.nms.tlv;

import java.io.Serializable;

/**
 * Topology requests pending for a node. Each chgStatus bit asks TlvCreate for one topology sub TLV
 * in the next get request; NodeSysConfig sets them all and TlvCreate clears them once sent.
 */
public class TopologyConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private int chgStatus;

    public int getChgStatus() {
        return chgStatus;
    }

    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }
}
