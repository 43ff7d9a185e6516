package com.renrator.nms.ap.tlv.data;

import java.io.Serializable;

/**
 * One AP firewall rule: a port and a protocol (1 TCP, 2 UDP). The operation marks what the next
 * set request does with it: 0 delete, 1 add; any other value (NO_OPERATION) means unchanged. Two
 * rules are equal when port and protocol match.
 */
public class FirewallInfo implements Serializable {

	public static final byte NO_OPERATION = -1;

	private int firewallPort;
	private int protocol;
	private byte operation = NO_OPERATION;

	public FirewallInfo() {
	}

	public FirewallInfo(int firewallPort, int protocol) {
		this.firewallPort = firewallPort;
		this.protocol = protocol;
	}

	public int getFirewallPort() {
		return firewallPort;
	}

	public void setFirewallPort(int firewallPort) {
		this.firewallPort = firewallPort;
	}

	public int getProtocol() {
		return protocol;
	}

	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}

	public byte getOperation() {
		return operation;
	}

	public void setOperation(byte operation) {
		this.operation = operation;
	}

	/**
	 * Marks the rule unchanged after its add or delete has been sent.
	 */
	public void resetOperation() {
		this.operation = NO_OPERATION;
	}

	/**
	 * Port and protocol as "port,protocol", used in the AP configuration string.
	 */
	public String getFirewallString() {
		return firewallPort + "," + protocol;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof FirewallInfo)) {
			return false;
		}
		FirewallInfo other = (FirewallInfo) obj;
		return firewallPort == other.firewallPort && protocol == other.protocol;
	}

	public int hashCode() {
		return firewallPort * 31 + protocol;
	}
}
