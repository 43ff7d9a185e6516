package com.renrator.nms.tlv;

import java.io.Serializable;

/**
 * CPU information of a node as shown by the client (processor name), with the change status
 * every configuration part carries.
 */
public class CpuInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String processor = "";
    private int chgStatus;

    public String getProcessor() {
        return processor;
    }

    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }
}
