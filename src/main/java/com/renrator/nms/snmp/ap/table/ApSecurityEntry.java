/*
 * Exposes one access point's security settings as an SNMP table row: firewall and IPsec on/off,
 * the IPsec gateway address and the passphrase. Each accessor looks the node up afresh through the
 * config manager's node collection by apNodeIndex, then reads or writes its firewall or IPsec
 * config. On/off states are stored as 1/0 and shown as 1/2. Setters reject null, and unknown
 * on/off values, with AgentException code 10. Row status follows the same rules as ApRadioEntry.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.util.RenratorIpAddress;

public class ApSecurityEntry extends ApEntry {
	/**
	 * Enable (1) is stored as 1 and disable (2) as 0 in both the firewall and IPsec configs.
	 */
	private final int TRUTH_VALUE_ENABLE = 1;
	private final int TRUTH_VALUE_DISABLE = 2;

	public ApSecurityEntry() {
	}

	public Integer getApSecurityFirewallEnable() throws AgentException {
		// Stored 0 reports 2 (disabled); a stored value other than 0 or 1 fails with code 12.
		switch (getConfigManager().getApNodeCollection().getApNode(
				apNodeIndex()).getApSysConfig().getApFwCfg()
				.getState()) {
		case 1:
			return new Integer(TRUTH_VALUE_ENABLE);
		case 0:
			return new Integer(TRUTH_VALUE_DISABLE);
		default:
			throw new AgentException("", (byte) 12);
		}
	}

	public synchronized void setApSecurityFirewallEnable(Integer enableFW)
			throws AgentException {
		if (enableFW == null)
			throw new AgentException("", (byte) 10);
		switch (enableFW.intValue()) {
		case TRUTH_VALUE_ENABLE:
			getConfigManager()
					.getApNodeCollection().getApNode(
							apNodeIndex()).getApSysConfig().getApFwCfg()
					.setState((byte)1);
			break;
		case TRUTH_VALUE_DISABLE:
			getConfigManager()
					.getApNodeCollection().getApNode(
							apNodeIndex()).getApSysConfig().getApFwCfg()
					.setState((byte)0);
			break;
		default:
			throw new AgentException("", (byte) 10);
		}
	}

	public Integer getApSecurityVpnEnable() throws AgentException {
		// The same mapping as the firewall, applied to the IPsec config state.
		switch (getConfigManager().getApNodeCollection().getApNode(
				apNodeIndex()).getApSysConfig().getApIpSecConfig()
				.getState()) {
		case 1:
			return new Integer(TRUTH_VALUE_ENABLE);
		case 0:
			return new Integer(TRUTH_VALUE_DISABLE);
		default:
			throw new AgentException("", (byte) 12);
		}
	}

	public synchronized void setApSecurityVpnEnable(Integer enableVPN)
			throws AgentException {
		if (enableVPN == null)
			throw new AgentException("", (byte) 10);
		switch (enableVPN.intValue()) {
		case TRUTH_VALUE_ENABLE:
			getConfigManager()
					.getApNodeCollection().getApNode(
							apNodeIndex()).getApSysConfig().getApIpSecConfig()
					.setState((byte)1);
			break;
		case TRUTH_VALUE_DISABLE:
			getConfigManager()
					.getApNodeCollection().getApNode(
							apNodeIndex()).getApSysConfig().getApIpSecConfig()
					.setState((byte)0);
			break;
		default:
			throw new AgentException("", (byte) 10);
		}
	}

	public String getApSecurityVpnRemoteIp() throws AgentException {
		// The stored gateway address is converted to a string by RenratorIpAddress.
		return RenratorIpAddress.getIpAddressString(getConfigManager().getApNodeCollection().getApNode(
				apNodeIndex()).getApSysConfig().getApIpSecConfig()
				.getGwIpAddress());
	}

	public synchronized void setApSecurityVpnRemoteIp(String remoteIp)
			throws AgentException {
		if (remoteIp == null)
			throw new AgentException("", (byte) 10);
		// The string is parsed into the stored address form before it is saved; null is rejected
		// first.
		getConfigManager().getApNodeCollection().getApNode(
				apNodeIndex()).getApSysConfig().getApIpSecConfig()
				.setGwIpAddress(RenratorIpAddress.getIpAddress(remoteIp));
	}

	public String getApSecurityVpnPassphrase() throws AgentException {
		return getConfigManager().getApNodeCollection().getApNode(
				apNodeIndex()).getApSysConfig().getApIpSecConfig()
				.getPassPhrase();
	}

	public synchronized void setApSecurityVpnPassphrase(String passPhrase)
			throws AgentException {
		if (passPhrase == null)
			throw new AgentException("", (byte) 10);
		// The passphrase is stored as given, and the getter returns it unchanged.
		getConfigManager().getApNodeCollection().getApNode(
				apNodeIndex()).getApSysConfig().getApIpSecConfig()
				.setPassPhrase(passPhrase);
	}

	public Integer getApSecurityStatus() throws AgentException {
		Integer rowstatus = super.getrowStatus();
		if ((rowstatus.intValue() == 7)
				|| (rowstatus.intValue() == 6)) {
			return rowstatus;
		}

		// Stays 2 when the node lookup throws; an index of 0 or a missing node gives 7 instead.
		Integer nodeState = new Integer(2);

		try {
			if (apNodeIndex() != 0 && getApNode() != null)
				nodeState = getApNodeStatus();
			else
				nodeState = new Integer(7);
		} catch (AgentException e) {
		}
		return nodeState;
	}

	public synchronized void setApSecurityStatus(Integer status)
			throws AgentException {
		// A status SET changes the AP node's status through ApEntry.
		setApNodeStatus(status);
	}
}
