// Stand-in for the agent toolkit's AgentException: a checked error carrying an SNMP error code.
package com.adventnet.utilities.common;

public class AgentException extends Exception {
    private final int errorCode;

    public AgentException(String message, byte errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getExceptionString() {
        return "error " + errorCode + (getMessage() == null || getMessage().isEmpty() ? "" : ": " + getMessage());
    }
}
