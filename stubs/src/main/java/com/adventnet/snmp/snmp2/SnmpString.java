// Stand-in for the SNMP toolkit's SnmpString (OCTET STRING value).
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

import java.nio.charset.StandardCharsets;

public class SnmpString extends SnmpVar {
    private final byte[] bytes;

    public SnmpString(String value) {
        this.bytes = value == null ? new byte[0] : value.getBytes(StandardCharsets.ISO_8859_1);
    }

    public SnmpString(byte[] value) {
        this.bytes = value == null ? new byte[0] : value.clone();
    }

    public byte[] toBytes() {
        return bytes.clone();
    }

    public byte getType() {
        return SnmpAPI.STRING;
    }

    public Object getVarObject() {
        return new String(bytes, StandardCharsets.ISO_8859_1);
    }

    public Object toValue() {
        return getVarObject();
    }

    public Variable toVariable() {
        return new OctetString(bytes);
    }
}
