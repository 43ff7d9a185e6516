// Stand-in for the SNMP toolkit's Snmp3Message: the v3 message header of a PDU (user and context).
package com.adventnet.snmp.snmp2;

public class Snmp3Message {
    byte[] userName;
    byte[] contextName = new byte[0];
}
