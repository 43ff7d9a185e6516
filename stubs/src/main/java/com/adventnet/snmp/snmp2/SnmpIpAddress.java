// Stand-in for the SNMP toolkit's SnmpIpAddress (IpAddress value).
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Variable;

public class SnmpIpAddress extends SnmpVar {
    private final byte[] addr = new byte[4];

    /** Takes a dotted address; anything that is not four numbers gives 0.0.0.0. */
    public SnmpIpAddress(String value) {
        if (value == null)
            return;
        String[] parts = value.trim().split("\\.");
        if (parts.length != 4)
            return;
        try {
            for (int i = 0; i < 4; i++)
                addr[i] = (byte) Integer.parseInt(parts[i]);
        } catch (NumberFormatException e) {
            java.util.Arrays.fill(addr, (byte) 0);
        }
    }

    public byte getType() {
        return SnmpAPI.IPADDRESS;
    }

    public Object getVarObject() {
        return (addr[0] & 0xff) + "." + (addr[1] & 0xff) + "." + (addr[2] & 0xff) + "." + (addr[3] & 0xff);
    }

    public Object toValue() {
        return getVarObject();
    }

    public Variable toVariable() {
        return new IpAddress(addr);
    }
}
