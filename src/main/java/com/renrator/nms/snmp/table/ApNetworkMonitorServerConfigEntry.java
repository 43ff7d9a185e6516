/*
 * Presents one AP node's network-monitor server settings as an SNMP table row. The IP, port and
 * password accessors read and write straight through to the ApNtMgrConfig that getApNtMgrConfig
 * reaches from the AP node, and each setter rejects null with AgentException code 10 before
 * changing anything. Row status returns 6 or 7 from the base row status; any other value is
 * replaced by the AP node's own status.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.tlv.ApNtMgrConfig;
import com.renrator.nms.snmp.ap.table.ApEntry;

public class ApNetworkMonitorServerConfigEntry extends ApEntry {

	public String getNetworkMonitorServerIp()  throws AgentException {
		return getApNtMgrConfig().getNtMgrIpAddress();
	}
	
	public synchronized void setNetworkMonitorServerIp(String networkMonitorServerIp)  throws AgentException {
		if (networkMonitorServerIp == null) 	throw new AgentException("", (byte) 10);
		getApNtMgrConfig().setNtMgrIpAddress(networkMonitorServerIp);
	}
	
	public Integer getNetworkMonitorServerPort() throws AgentException {
		return getApNtMgrConfig().getNtMgrPort();
	}

	public synchronized void setNetworkMonitorServerPort(Integer networkMonitorServerPort) throws AgentException {
		if (networkMonitorServerPort == null) 	throw new AgentException("", (byte) 10);
		getApNtMgrConfig().setNtMgrPort(networkMonitorServerPort);
	}

	public String getNetworkMonitorServerPwd() throws AgentException {
		return getApNtMgrConfig().getNtMgrPassword();
	}
	
	public synchronized void setNetworkMonitorServerPwd(String networkMonitorServerPwd) throws AgentException {
		if (networkMonitorServerPwd == null) 	throw new AgentException("", (byte) 10);
		getApNtMgrConfig().setNtMgrPassword(networkMonitorServerPwd);
	}

	/**
	 * @return the network monitor server row status
	 * 
	 * @throws AgentException
	 */

	public Integer getApNetworkMonitorConfigStatus()  throws AgentException {
		// A base status of 7 or 6 is returned unchanged. Any other value falls through to the AP
		// node lookup below.
		Integer networkMonitorServerStatus = super.getrowStatus() ;
		if (networkMonitorServerStatus.intValue() == 7 ||
			networkMonitorServerStatus.intValue() == 6)
			return networkMonitorServerStatus;
		// The value 2 is kept only when the lookup below throws AgentException.
		Integer result = new Integer(2);
		try {
			// An AP node index of 0, or no AP node, gives 7. Otherwise the AP node's status is
			// returned.
			result = 0 == apNodeIndex() ||	null == getApNode()?new Integer(7):getApNodeStatus() ;
		} catch (AgentException agentException) {
		}
		return result ;
	}

	/**
	 * @param networkMonitorServerStatus the network monitor server row status to set
	 * 
	 * @throws AgentException
	 */
	public synchronized void setApNetworkMonitorConfigStatus(Integer networkMonitorServerStatus) throws AgentException {
		// The status is forwarded to the AP node.
		setApNodeStatus(networkMonitorServerStatus) ; 
	}
	
	/**
	 * Every field accessor walks this chain again on each call, so reads and writes always act on
	 * the AP node's current config object.
	 */
	public ApNtMgrConfig getApNtMgrConfig() throws AgentException {
		return getApNode().getApSysConfig().getApNtMgrConfig();

	}
}
