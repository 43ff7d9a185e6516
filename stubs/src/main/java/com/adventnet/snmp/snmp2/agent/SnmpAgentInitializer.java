// Stand-in for the agent toolkit's SnmpAgentInitializer: notification settings of the agent.
package com.adventnet.snmp.snmp2.agent;

public class SnmpAgentInitializer {
    private static boolean targetComNotifSupport = false;

    /** True when notifications go through the SNMP-TARGET/NOTIFICATION MIB tables (not used here). */
    public static boolean getTargetComNotifSupport() {
        return targetComNotifSupport;
    }

    /** The v3 compliance tables are not kept by this stand-in; targets live in the agent itself. */
    public static void initializeV3ComplianceTables() {
    }
}
