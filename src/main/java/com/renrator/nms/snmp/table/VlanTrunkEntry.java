/*
 * Exposes trunk settings for two ports of a node as SNMP columns, reading and writing through
 * getTrunkConfig with index 0 for port 3 and 1 for port 4. Trunk columns map the stored byte 1 to
 * TRUTHVALUE_YES and any other byte to NO. Management VLAN columns pair a flag byte with an id,
 * and the value 1 means no management VLAN. Row status is delegated unchanged to the node status.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;

public class VlanTrunkEntry extends NodeEntry {

    public static final int TRUTHVALUE_YES = 1;
    public static final int TRUTHVALUE_NO = 2;
    public static final int PORT_3_INDEX = 0;
    public static final int PORT_4_INDEX = 1;
    public static final int NO_MGMT_VLAN = 1;

    public Integer getVlanTrunkOnPort3() throws AgentException {

        return new Integer(getTrunkConfig(PORT_3_INDEX).getTrunk() == 1 ? 1 : 2);
    }

    /**
     * Null, or any value other than 1 and 2, raises code 10. YES stores byte 1 and NO stores byte
     * 0.
     */
    public synchronized void setVlanTrunkOnPort3(Integer value) throws AgentException {

        if (value == null) {
            throw new AgentException("", (byte) 10);
        }

        switch (value.intValue()) {

            case TRUTHVALUE_YES:
                getTrunkConfig(PORT_3_INDEX).setTrunk((byte) 1);
                break;
            case TRUTHVALUE_NO:
                getTrunkConfig(PORT_3_INDEX).setTrunk((byte) 0);
                break;
            default:
                throw new AgentException("", (byte) 10);
        }
    }

    public Integer getVlanTrunkOnPort4() throws AgentException {

        return new Integer(getTrunkConfig(PORT_4_INDEX).getTrunk() == 1 ? 1 : 2);
    }

    /**
     * Uses the same rules as port 3, applied to trunk config index 1.
     */
    public synchronized void setVlanTrunkOnPort4(Integer value) throws AgentException {

        if (value == null) {
            throw new AgentException("", (byte) 10);
        }

        switch (value.intValue()) {

            case TRUTHVALUE_YES:
                getTrunkConfig(PORT_4_INDEX).setTrunk((byte) 1);
                break;
            case TRUTHVALUE_NO:
                getTrunkConfig(PORT_4_INDEX).setTrunk((byte) 0);
                break;
            default:
                throw new AgentException("", (byte) 10);
        }
    }

    /**
     * With the flag byte at 1 the stored id is returned; otherwise NO_MGMT_VLAN (1) is returned.
     */
    public Integer getVlanTrunkMgmtVlanIdOnPort3() throws AgentException {
        return new Integer(getTrunkConfig(PORT_3_INDEX).getMgmtFlag() == 1 ? (int) getTrunkConfig(PORT_3_INDEX).getMgmtId() : NO_MGMT_VLAN);
    }

    /**
     * Writing 1 clears the flag and leaves the old id stored, which is why the setter never stores
     * id 1. Any other value sets the flag and stores the value cast to short, so 70000 becomes
     * 4464.
     */
    public synchronized void setVlanTrunkMgmtVlanIdOnPort3(Integer value) throws AgentException {
        if (value == null) {
            throw new AgentException("", (byte) 10);
        }
        if (value.intValue() == 1) {
            getTrunkConfig(PORT_3_INDEX).setMgmtFlag((byte) 0);
        } else {

            getTrunkConfig(PORT_3_INDEX).setMgmtFlag((byte) 1);
            getTrunkConfig(PORT_3_INDEX).setMgmtId(value.shortValue());
        }
    }

    public Integer getVlanTrunkMgmtVlanIdOnPort4() throws AgentException {
        return new Integer(getTrunkConfig(PORT_4_INDEX).getMgmtFlag() == 1 ? (int) getTrunkConfig(PORT_4_INDEX).getMgmtId() : NO_MGMT_VLAN);
    }

    /**
     * Uses the same flag and id rules as port 3, applied to trunk config index 1.
     */
    public synchronized void setVlanTrunkMgmtVlanIdOnPort4(Integer value) throws AgentException {
        if (value == null) {
            throw new AgentException("", (byte) 10);
        }
        if (value.intValue() == 1) {
            getTrunkConfig(PORT_4_INDEX).setMgmtFlag((byte) 0);
        } else {

            getTrunkConfig(PORT_4_INDEX).setMgmtFlag((byte) 1);
            getTrunkConfig(PORT_4_INDEX).setMgmtId(value.shortValue());
        }
    }

    /**
     * Row status reads and writes pass straight to the node's own status.
     */
    public Integer getVlanTrunkStatus() throws AgentException {
        return getNodeStatus();

    }

    public synchronized void setVlanTrunkStatus(Integer status) throws AgentException {
        setNodeStatus(status);
    }
}
