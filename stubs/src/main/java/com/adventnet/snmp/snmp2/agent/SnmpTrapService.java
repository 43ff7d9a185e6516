// Stand-in for the agent toolkit's SnmpTrapService: the agent's trap sender; a non-null one enables notifications.
package com.adventnet.snmp.snmp2.agent;

public class SnmpTrapService {
}
