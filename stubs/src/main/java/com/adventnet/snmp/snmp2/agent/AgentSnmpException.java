// Stand-in for the agent toolkit's AgentSnmpException: an SNMP error status for one varbind, or a
// v2 exception value (noSuchObject, noSuchInstance, endOfMibView) when the status is 0.
package com.adventnet.snmp.snmp2.agent;

public class AgentSnmpException extends Exception {
    /** v2 varbind exception tags. */
    public static final int NO_SUCH_OBJECT = 0x80, NO_SUCH_INSTANCE = 0x81, END_OF_MIB_VIEW = 0x82;

    private final byte errorStatus;
    private final int exceptionType;

    public AgentSnmpException(String message, byte errorStatus) {
        this(message, errorStatus, 0);
    }

    AgentSnmpException(String message, byte errorStatus, int exceptionType) {
        super(message);
        this.errorStatus = errorStatus;
        this.exceptionType = exceptionType;
    }

    public byte getErrorStatus() {
        return errorStatus;
    }

    /** 0, or one of the v2 exception tags. */
    public int getExceptionType() {
        return exceptionType;
    }
}
