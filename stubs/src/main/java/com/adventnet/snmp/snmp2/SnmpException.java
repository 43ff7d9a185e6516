// Stand-in for the SNMP toolkit's SnmpException, backed by SNMP4J.
package com.adventnet.snmp.snmp2;

public class SnmpException extends Exception {
    public SnmpException(String message) {
        super(message);
    }
}
