// Stand-in for the SNMP toolkit's SnmpTimeticks (TimeTicks value, hundredths of a second).
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.Variable;

public class SnmpTimeticks extends SnmpVar {
    private final long value;

    public SnmpTimeticks(long value) {
        this.value = value & 0xffffffffL;
    }

    public byte getType() {
        return SnmpAPI.TIMETICKS;
    }

    public Object getVarObject() {
        return Long.valueOf(value);
    }

    public Object toValue() {
        return Long.valueOf(value);
    }

    public Variable toVariable() {
        return new TimeTicks(value);
    }
}
