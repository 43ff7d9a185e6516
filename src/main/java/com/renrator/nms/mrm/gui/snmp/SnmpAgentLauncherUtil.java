/*
 * Declares a public class with no fields, methods or constructors.
 */
package com.renrator.nms.mrm.gui.snmp;

public class SnmpAgentLauncherUtil {
}
