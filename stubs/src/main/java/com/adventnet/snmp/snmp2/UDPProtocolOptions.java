// Stand-in for the SNMP toolkit's UDPProtocolOptions: remote host and port of a session.
package com.adventnet.snmp.snmp2;

public class UDPProtocolOptions {
    private String remoteHost;
    private int remotePort = 162;

    public UDPProtocolOptions() {
    }

    public UDPProtocolOptions(String remoteHost) {
        this.remoteHost = remoteHost;
    }

    public void setRemoteHost(String remoteHost) {
        this.remoteHost = remoteHost;
    }

    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }

    public String getRemoteHost() {
        return remoteHost;
    }

    public int getRemotePort() {
        return remotePort;
    }
}
