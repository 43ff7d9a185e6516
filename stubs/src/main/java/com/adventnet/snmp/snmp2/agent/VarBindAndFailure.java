// Stand-in for the agent toolkit's VarBindAndFailure: a failure and the position of its varbind in the handler's list.
package com.adventnet.snmp.snmp2.agent;

public class VarBindAndFailure {
    private final AgentSnmpException exception;
    private final int index;

    public VarBindAndFailure(AgentSnmpException exception, int index) {
        this.exception = exception;
        this.index = index;
    }

    public AgentSnmpException getException() {
        return exception;
    }

    public int getIndex() {
        return index;
    }
}
