// Stand-in for the SNMP toolkit's SnmpInt (INTEGER value).
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Variable;

public class SnmpInt extends SnmpVar {
    private final int value;

    public SnmpInt(int value) {
        this.value = value;
    }

    public int intValue() {
        return value;
    }

    public byte getType() {
        return SnmpAPI.INTEGER;
    }

    public Object getVarObject() {
        return Integer.valueOf(value);
    }

    public Object toValue() {
        return Integer.valueOf(value);
    }

    public Variable toVariable() {
        return new Integer32(value);
    }
}
