// Stand-in for the SNMP toolkit's SnmpVar: base of the value types, converting to and from SNMP4J variables.
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.Variable;

public abstract class SnmpVar {

    /** ASN.1 type tag of this value (2 INTEGER, 4 OCTET STRING, 6 OID, 64 IpAddress, 65 Counter, 67 TimeTicks, 70 Counter64). */
    public abstract byte getType();

    /** The value as a Java object (Integer, String, Long, int[] ...). */
    public abstract Object getVarObject();

    public abstract Object toValue();

    /** The value as an SNMP4J variable. */
    public abstract Variable toVariable();

    /**
     * Builds a value of the given type from its text. Strings in single quotes are taken without the quotes.
     */
    public static SnmpVar createVariable(String value, byte type) throws SnmpException {
        if (value == null)
            throw new SnmpException("null value");
        try {
            switch (type) {
            case SnmpAPI.INTEGER:
                return new SnmpInt(Integer.parseInt(value.trim()));
            case SnmpAPI.STRING:
                if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'"))
                    value = value.substring(1, value.length() - 1);
                return new SnmpString(value);
            case SnmpAPI.OBJID: {
                SnmpOID oid = new SnmpOID(value);
                if (oid.toValue() == null)
                    throw new SnmpException("invalid OID " + value);
                return oid;
            }
            case SnmpAPI.IPADDRESS:
                return new SnmpIpAddress(value);
            case SnmpAPI.COUNTER:
            case SnmpAPI.GAUGE:
                return new SnmpCounter(Long.parseLong(value.trim()));
            case SnmpAPI.TIMETICKS:
                return new SnmpTimeticks(Long.parseLong(value.trim()));
            case SnmpAPI.COUNTER64:
                return new SnmpCounter64(new long[] { Long.parseLong(value.trim()) });
            default:
                throw new SnmpException("unsupported type " + type);
            }
        } catch (NumberFormatException e) {
            throw new SnmpException("invalid value " + value + " for type " + type);
        }
    }

    /** Converts an SNMP4J variable into the matching value type (null for types the agent does not handle). */
    public static SnmpVar fromVariable(Variable v) {
        if (v instanceof Integer32)
            return new SnmpInt(((Integer32) v).getValue());
        if (v instanceof IpAddress)
            return new SnmpIpAddress(((IpAddress) v).getInetAddress().getHostAddress());
        if (v instanceof OctetString)
            return new SnmpString(((OctetString) v).getValue());
        if (v instanceof OID)
            return new SnmpOID(((OID) v).getValue());
        if (v instanceof TimeTicks)
            return new SnmpTimeticks(((TimeTicks) v).getValue());
        if (v instanceof Counter64)
            return new SnmpCounter64(new long[] { ((Counter64) v).getValue() });
        if (v instanceof Counter32 || v instanceof Gauge32)
            return new SnmpCounter(v.toLong());
        return null;
    }

    public String toString() {
        return String.valueOf(getVarObject());
    }
}
