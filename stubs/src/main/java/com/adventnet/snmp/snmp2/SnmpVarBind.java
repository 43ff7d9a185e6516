// Stand-in for the SNMP toolkit's SnmpVarBind: an OID with its value.
package com.adventnet.snmp.snmp2;

public class SnmpVarBind {
    private SnmpOID objectID;
    private SnmpVar variable;

    public SnmpVarBind(SnmpOID objectID, SnmpVar variable) {
        this.objectID = objectID;
        this.variable = variable;
    }

    public SnmpOID getObjectID() {
        return objectID;
    }

    public void setObjectID(SnmpOID objectID) {
        this.objectID = objectID;
    }

    public SnmpVar getVariable() {
        return variable;
    }

    public void setVariable(SnmpVar variable) {
        this.variable = variable;
    }

    public String toString() {
        return objectID + " = " + variable;
    }
}
