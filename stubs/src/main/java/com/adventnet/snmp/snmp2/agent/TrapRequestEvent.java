// Stand-in for the agent toolkit's TrapRequestEvent: description of one notification to send.
package com.adventnet.snmp.snmp2.agent;

import java.util.Vector;

public class TrapRequestEvent {
    private final Object source;
    private final Vector varBinds;
    private final int trapType;
    private final String trapOID;
    private final int trapId;
    private long timeTicks;
    private boolean subAgent;

    public TrapRequestEvent(Object source, Vector varBinds, int trapType, String trapOID, int trapId) {
        this.source = source;
        this.varBinds = varBinds;
        this.trapType = trapType;
        this.trapOID = trapOID;
        this.trapId = trapId;
    }

    public void setTimeTicks(long timeTicks) {
        this.timeTicks = timeTicks;
    }

    public void setSubAgent(boolean subAgent) {
        this.subAgent = subAgent;
    }
}
