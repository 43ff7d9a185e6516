// Stand-in for the agent toolkit's AgentNode: the MIB object a varbind was matched to inside a handler.
package com.adventnet.snmp.snmp2.agent;

public class AgentNode {
    private final int subId;

    public AgentNode(int subId) {
        this.subId = subId;
    }

    public int getSubId() {
        return subId;
    }

    /** The leaf object this node stands for (nodes handed to handlers are always leaves). */
    public AgentNode getNearestLeafCell(int[] oid) {
        return this;
    }
}
