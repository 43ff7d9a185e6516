// Stand-in for the SNMP toolkit's SnmpCounter64 (Counter64 value).
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Variable;

public class SnmpCounter64 extends SnmpVar {
    private final long value;

    /** The array holds the value in its first element (see utils.getLongArray). */
    public SnmpCounter64(long[] value) {
        this.value = (value == null || value.length == 0) ? 0 : value[0];
    }

    public byte getType() {
        return SnmpAPI.COUNTER64;
    }

    public Object getVarObject() {
        return Long.valueOf(value);
    }

    public Object toValue() {
        return Long.valueOf(value);
    }

    public Variable toVariable() {
        return new Counter64(value);
    }
}
