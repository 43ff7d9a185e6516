// Stand-in for the SNMP toolkit's SnmpCounter (Counter32 value).
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Variable;

public class SnmpCounter extends SnmpVar {
    private final long value;

    public SnmpCounter(long value) {
        this.value = value & 0xffffffffL;
    }

    public byte getType() {
        return SnmpAPI.COUNTER;
    }

    public Object getVarObject() {
        return Long.valueOf(value);
    }

    public Object toValue() {
        return Long.valueOf(value);
    }

    public Variable toVariable() {
        return new Counter32(value);
    }
}
