package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.Collection;

/**
 * Handle Individual rows of the "StandaloneApConfigTable".
 */
public class StandaloneApEntry extends RenratorTableEntry {

	private int apIp = 0;

	public int apIp() {
		return apIp;
	}
	
	/**
	 * Set Index OID value for StandaloneApConfigTable
	 */
	public void setIndex(int[] value) {
		// The index OID carries the AP's IP address, which is stored here packed into an int and
		// compared against StandaloneApInfo.getIpAddr.
		apIp = RenratorIpAddress.getIpAddress(value);
	}

	/**
	 * Get IP Address of Standalone Ap (same as index)
	 */
	public String getStandaloneApIpAddress() {
		return RenratorIpAddress.getIpAddressString(apIp);
	}
	/**
	 * Ignored; the IP Address of Standalone Ap is the row index.
	 * @param apIpAddress
	 */
	public synchronized void setStandaloneApIpAddress(String apIpAddress) {
	}


	/**
	 * Get StandaloneAp Node Status
	 */
	public Integer getStandaloneApNodeStatus() throws AgentException {

		if (getStandaloneApInfo() == null) {
			return new Integer(6);
		}
		if (getApNode() == null) {
			return new Integer(3);
		}
		else	// ap entry found in ap table
			return new Integer(1);
	}
	
	/**
	 * Set StandaloneAp Node Status
     * <value>active(1)</value>
     * <value>notInService(2)</value>
     * <value>notReady(3)</value>
     * <value>createAndGo(4)</value>
     * <value>createAndWait(5)</value>
     * <value>destroy(6)</value>
	 */
	public synchronized void setStandaloneApNodeStatus(Integer status) throws AgentException {
		if (status == null) throw new AgentException( "", (byte) 10 );

		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();

		StandaloneApInfo info = getStandaloneApInfo();

		switch (status.intValue()) {
		    case 1: /* active */
				// Activation creates and caches the info if the row was never prepared with
				// notReady. It then registers the info with the config manager in either case.
				if (info == null) {
					//Create and cache StandaloneApInfo
					info = new StandaloneApInfo();
					info.setIpAddr(apIp);
					
					configManager.addCachedObject(this.getClass().getName(), getInstanceOID(), info);
				}

				configManager.addStandaloneAp(info);
		    	break;
		    case 2: /* notInService */
		    case 4: /* createAndGo */
		    case 5: /* createAndWait */
		    	// These row-status actions are rejected outright.
		    	throw new AgentException( "", (byte) 12 );
		    case 3: /* notReady */ {
				// notReady only creates and caches the info; nothing is registered with the config
				// manager.
				if (info == null) {
					//Create and Cache StandaloneApInfo
					info = new StandaloneApInfo();
					info.setIpAddr(apIp);

					configManager.addCachedObject(this.getClass().getName(), getInstanceOID(), info);
				}
		    }
			break;
			case 6:	 /* destroy */
                // Destroying a row with no registered or cached info fails.
                if (info == null) throw new AgentException( "", (byte) 12 );

				// The config manager is asked to delete the AP only when the info is registered
				// with it. The cached entry is removed in every case.
				if (configManager.getStandAloneApMgr().values().contains(info))
					configManager.deleteStandaloneAp(info);

				configManager.removeCachedObject(this.getClass().getName(), getInstanceOID());
		        break;
			default:
		    	throw new AgentException( "", (byte) 10 );
		    }
	}

	/**
	 * Falls back to notInService (2) when the status lookup throws.
	 */
	public Integer getrowStatus() {
		Integer status = new Integer(2);
		try {
			status = getStandaloneApNodeStatus();
		} catch (AgentException ae) {
		}
		return status;
	}

	/**
	 * Any AgentException from the status change is dropped here, so callers of this method get no
	 * error.
	 */
	public void setrowStatus(Integer status) {		
		try {
			setStandaloneApNodeStatus(status);
		} catch (AgentException ae) {
		}
	}
	
	public ApNode getApNode() throws AgentException {

		StandaloneApInfo info = getStandaloneApInfo();
		// Resolves to no node when there is no info, no serial number, or a serial number that
		// converts to 0.
		if (info == null || info.getApSerialNo() == null) return null;

		final int apIndex = info.getApSerialNoInt();
		if (apIndex == 0) return null;

		RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();
		return configManager.getApNode(apIndex);
	}
	
	/**
	 * Registered standalone APs are searched first, matching on IP address. Rows that were only
	 * prepared, and never activated, are found in the per-class cache under this row's instance
	 * OID.
	 */
	public StandaloneApInfo getStandaloneApInfo() throws AgentException {
		final RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();
		Collection<StandaloneApInfo> values = (Collection<StandaloneApInfo>) (Collection) configManager.getStandAloneApMgr().values();
		for (StandaloneApInfo info : values)
			if (info.getIpAddr() == apIp())
				return info;

		return (StandaloneApInfo) configManager.getCachedObject(this.getClass().getName(), getInstanceOID());
	}

	public void saveConfig() throws AgentException {
	}

	@Override
	public boolean isModifiable() {
		// Only a notReady row, one whose info exists but has no AP node, counts as modifiable.
		return getrowStatus() == 3; // notReady
	}
}
