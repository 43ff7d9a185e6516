// Stand-in for the SNMP toolkit's SnmpAPI: type constants, the local engine ID and the USM user table.
package com.adventnet.snmp.snmp2;

import com.adventnet.snmp.snmp2.usm.USMUserTable;
import org.snmp4j.security.SecurityModel;

import java.security.SecureRandom;

public class SnmpAPI {
    public static final byte INTEGER = 2;
    public static final byte STRING = 4;
    public static final byte OCTETSTRING = 4;
    public static final byte OCTET_STRING = 4;
    public static final byte OBJID = 6;
    public static final byte IPADDRESS = 64;
    public static final byte COUNTER = 65;
    public static final byte GAUGE = 66;
    public static final byte TIMETICKS = 67;
    public static final byte COUNTER64 = 70;
    public static final byte GENERROR = 5;

    private byte[] engineID;
    private final SecurityProvider securityProvider = new SecurityProvider();

    public SnmpAPI() {
        // A local engine ID in the RFC 3411 "octets" format: enterprise 99999 with random bytes.
        byte[] rnd = new byte[8];
        new SecureRandom().nextBytes(rnd);
        engineID = new byte[5 + rnd.length];
        engineID[0] = (byte) 0x80;
        engineID[1] = 0x01;
        engineID[2] = (byte) 0x86;
        engineID[3] = (byte) 0x9f;
        engineID[4] = 0x05;
        System.arraycopy(rnd, 0, engineID, 5, rnd.length);
    }

    public void start() {
        // Nothing runs in the background: sessions send and receive on their own SNMP4J transports.
    }

    public void close() {
        securityProvider.table.clear();
    }

    public byte[] getSnmpEngineID() {
        return engineID.clone();
    }

    public void setSnmpEngineID(byte[] engineID) {
        if (engineID != null)
            this.engineID = engineID.clone();
    }

    public SecurityProvider getSecurityProvider() {
        return securityProvider;
    }

    /** Holds the security tables of this API; only the user-based model (3) exists. */
    public static class SecurityProvider {
        final USMUserTable table = new USMUserTable();

        public Object getTable(int securityModel) {
            return securityModel == SecurityModel.SECURITY_MODEL_USM ? table : null;
        }
    }
}
