package com.renrator.nms.tlv;

import java.io.Serializable;

/**
 * One VLAN on a port of a DualRadioVlanConfig: id, state (1 active, 0 removed) and the pending
 * operation (1 add, 0 delete, DEFAULT_OPERATION nothing to send). Entries are identified by id.
 */
public class VlanInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Neither 0 (delete) nor 1 (add), so createTlvs skips an entry holding it. */
    public static final byte DEFAULT_OPERATION = -1;

    private short vlanId;
    private byte vlanState;
    private byte operation;

    public VlanInfo(short vlanId) {
        this(vlanId, (byte) 1);
    }

    public VlanInfo(short vlanId, byte vlanState) {
        this.vlanId = vlanId;
        this.vlanState = vlanState;
        this.operation = DEFAULT_OPERATION;
    }

    public short getVlanId() {
        return vlanId;
    }

    public byte getVlanState() {
        return vlanState;
    }

    public void setVlanState(byte vlanState) {
        this.vlanState = vlanState;
    }

    public byte getOperation() {
        return operation;
    }

    public void setOperation(byte operation) {
        this.operation = operation;
    }

    public void resetOperation() {
        operation = DEFAULT_OPERATION;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof VlanInfo) && ((VlanInfo) obj).vlanId == vlanId;
    }

    @Override
    public int hashCode() {
        return vlanId;
    }
}
