/*
 * Adds a QoS slot to a node row as the third index part, and reports and sets that slot's
 * priority. Priorities are packed as 4-bit fields in the node's Nce range value, one field per
 * slot. When the node's raw QoS type is 1 (port based), the per-port entry in getIm() is also read
 * and written. Row status follows the node row, except that slot 0 reports 7.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;

public class NodeQosEntry extends NodeEntry {

    public static final int PRIORITY_HIGH   = 3;
    public static final int PRIORITY_MEDIUM = 2;
    public static final int PRIORITY_LOW    = 1;

    /**
     * One-based slot number from position 2 of the row index; 0 until setIndex runs.
     */
    private byte qosIndex = 0;

    /**
     * Zero-based slot, used both as the 4-bit field number in the range value and as the getIm()
     * position.
     */
    public byte qosIndex() {
        return (byte)(qosIndex - 1);
    }

    public void setIndex(int[] index) {
    	super.setIndex(index);
        qosIndex = (byte)index[2];
    }

    public Integer getNodeQosIndex(){
        return new Integer(qosIndex);
    }

    public synchronized void setNodeQosIndex(Integer qosIndex){ }

    /**
     * Example: qosIndex 3 gives slot 2 and shift 8; a range of 0x0432 gives (0x0432 >> 8) & 0xf =
     * 4, which reports PRIORITY_LOW. Raw 2, 3 and 4 map to high, medium and low; any other raw
     * value fails with code 10.
     */
    public Integer getNodeQosPriority() throws AgentException {
        byte qosType = this.getNode().getNodeSysConfig().getNce().getQosType();
        int pri = (this.getNode().getNodeSysConfig().getNce().getRange() >> (4*this.qosIndex())) & 0xf;

        // For port-based QoS, the port entry's priority replaces the value taken from the range
        // field.
        if(qosType == 1) {
            pri = this.getNode().getNodeSysConfig().getIm()[qosIndex()].getPortPriority();
        }

        switch(pri) {
            case 2: return new Integer(PRIORITY_HIGH);
            case 3: return new Integer(PRIORITY_MEDIUM);
            case 4: return new Integer(PRIORITY_LOW);
            default:throw new AgentException("", (byte) 10);
        }
    }

    public synchronized void setNodeQosPriority(Integer qosPriority) throws AgentException {
        if(qosPriority == null) throw new AgentException("", (byte) 10);

        byte qosType = this.getNode().getNodeSysConfig().getNce().getQosType();
        // Clears only this slot's field. Example: qosIndex 2 (slot 1) with range 0x0242 gives
        // 0x0202; MEDIUM then ORs in 3 << 4 and gives 0x0232.
        int pri =  this.getNode().getNodeSysConfig().getNce().getRange() & ~(0xf << 4*this.qosIndex()) ;

        switch(qosPriority.intValue()) {
            case PRIORITY_HIGH: {
                pri |= (2 << (4*this.qosIndex()));
                if(qosType == 1) {
                    this.getNode().getNodeSysConfig().getIm()[qosIndex()].setPortPriority((byte)2);
                }
            }break;
            case PRIORITY_LOW: {
                pri |= (4 << (4*this.qosIndex()));
                if(qosType == 1) {
                    this.getNode().getNodeSysConfig().getIm()[qosIndex()].setPortPriority((byte)4);
                }
            }break;
            case PRIORITY_MEDIUM: {
                pri |= (3 << (4*this.qosIndex()));
                if(qosType == 1) {
                    this.getNode().getNodeSysConfig().getIm()[qosIndex()].setPortPriority((byte)3);
                }
            }break;
            default:throw new AgentException("", (byte) 10);
        }
        // The range field is written back for every accepted value, even when the port entry was
        // also updated.
        this.getNode().getNodeSysConfig().getNce().setRange(pri,false);
    }

    public Integer getNodeQosStatus() throws AgentException {
        return this.getNodeStatus();
    }

    public synchronized void setNodeQosStatus(Integer status) throws AgentException {
        this.setNodeStatus(status);
    }

    /**
     * Runs the node-level check first. A slot index of 0 reports 7, and an AgentException leaves
     * the default 2.
     */
    public Integer getrowStatus() {
        Integer status = super.getrowStatus();
        if(status.intValue() == 7 || status.intValue() == 6) {
            return status;
        }
        status = new Integer(2);
        try {
            if(qosIndex == 0) {
                status = new Integer(7);
            }
            else {
                status = this.getNodeQosStatus();
            }
        }
        catch(AgentException agentEx) {

        }
        return status;
    }

    public void setrowStatus(Integer val) {
        try {
            this.setNodeQosStatus(val);
        }
        catch(AgentException agentEx) {
        }
    }
}
