package com.renrator.nms.rmi;

/**
 * This interface provides an Snmp configuration abstraction to network management.
 * It declares methods for configuring SNMP users, targets and the SNMP agent.
 */
public interface SnmpConfigRemote {

    /**
     * None of these methods declares a checked exception, so implementations can only report
     * failure through the returned NmsResult or a return value.
     */
    public NmsResult changePrivPassword(String ipAddress, String oldPassword,
	String newPassword);

    public NmsResult changeAuthPassword(String ipAddress, String oldPassword,
	String newPassword);

    /**
     * addTarget and delTarget each take the whole host list in one call.
     */
    public NmsResult addTarget(String targetHosts[], int recordLevel);

    public NmsResult delTarget(String[] targetHosts, int recordLevel);

    public NmsResult addUser(String ipAddress, String authPassword, String privPassword,
	String authProtocol, String AccessLevel);

    public NmsResult delUser(String ipAddress);

    public Object[][] getUsers();

    public int getUserCount();

    public Object[][] getTargets();

    public int getTargetCount();

    public NmsResult startSnmpAgent();

    public NmsResult shutDownSnmpAgent();

    public boolean isSnmpAgentUp();
}
