// Stand-in for the agent toolkit's ForwardingEntry: one v1/v2c trap receiver (host, port, community).
package com.adventnet.snmp.snmp2.agent;

public class ForwardingEntry {
    private final String host;
    private final int port;
    private final String community;

    public ForwardingEntry(String host, int port, String community) {
        this.host = host;
        this.port = port;
        this.community = community;
    }

    public String getV1v2ManagerHost() {
        return host;
    }

    public int getV1v2ManagerPort() {
        return port;
    }

    public String getV1v2ManagerCommunity() {
        return community;
    }
}
