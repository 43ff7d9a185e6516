// Stand-in for the SNMP toolkit's SnmpOID (OBJECT IDENTIFIER value).
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

public class SnmpOID extends SnmpVar {
    private final int[] value;

    /** Dotted text with or without a leading dot; an unparsable text gives an OID whose toValue() is null. */
    public SnmpOID(String text) {
        int[] v = null;
        if (text != null) {
            String t = text.trim();
            if (t.startsWith("."))
                t = t.substring(1);
            if (!t.isEmpty()) {
                String[] parts = t.split("\\.");
                v = new int[parts.length];
                try {
                    for (int i = 0; i < parts.length; i++)
                        v[i] = (int) Long.parseLong(parts[i]);
                } catch (NumberFormatException e) {
                    v = null;
                }
            }
        }
        value = v;
    }

    public SnmpOID(int[] value) {
        this.value = value == null ? null : value.clone();
    }

    public byte getType() {
        return SnmpAPI.OBJID;
    }

    public Object getVarObject() {
        return toString();
    }

    /** The sub-identifiers as int[], or null for an invalid OID. */
    public Object toValue() {
        return value == null ? null : value.clone();
    }

    public Variable toVariable() {
        return new OID(value == null ? new int[0] : value);
    }

    public String toString() {
        if (value == null)
            return "";
        StringBuilder sb = new StringBuilder();
        for (int v : value)
            sb.append('.').append(v & 0xffffffffL);
        return sb.toString();
    }
}
