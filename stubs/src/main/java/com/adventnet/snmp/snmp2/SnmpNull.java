// Stand-in for the SNMP toolkit's SnmpNull: the NULL value of request varbinds.
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.Null;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;

public class SnmpNull extends SnmpVar {
    public byte getType() {
        return SMIConstants.SYNTAX_NULL;
    }

    public Object getVarObject() {
        return null;
    }

    public Object toValue() {
        return null;
    }

    public Variable toVariable() {
        return new Null();
    }
}
