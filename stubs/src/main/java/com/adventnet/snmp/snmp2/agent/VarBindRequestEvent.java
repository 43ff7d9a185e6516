// Stand-in for the agent toolkit's VarBindRequestEvent: what a handler gets for one request (its
// varbinds, the SNMP version) and where it leaves its failures.
package com.adventnet.snmp.snmp2.agent;

import java.util.Vector;

public class VarBindRequestEvent {
    private final Vector varBindList;
    private final int version;
    private final boolean rollback;
    private Vector failedList = new Vector();

    public VarBindRequestEvent(Vector varBindList, int version, boolean rollback) {
        this.varBindList = varBindList;
        this.version = version;
        this.rollback = rollback;
    }

    public Vector getVarBindList() {
        return varBindList;
    }

    /** SNMP version of the request: 0 v1, 1 v2c, 3 v3. */
    public int getVersion() {
        return version;
    }

    public boolean isRollback() {
        return rollback;
    }

    public void setFailedList(Vector failedList) {
        this.failedList = failedList == null ? new Vector() : failedList;
    }

    public Vector getFailedList() {
        return failedList;
    }
}
