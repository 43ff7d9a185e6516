package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.ap.table.ApTableModelListener;

/**
 * TableModelListener for the AP network monitor server table. This class
 * receives information about requested snmp operation from TableRequestHandler
 * and creates or deletes the appropriate entry based on the Requests.
 * Extends the ApTableModelListener.
 */
public class ApNetworkMonitorServerTableModelListener
				extends ApTableModelListener {
	/**
	 * The row index is a single integer sub-id, the AP node index. It must agree with the one
	 * INTEGER type given to resolveIndex.
	 */
	public static final int INDEX_SIZE = 1;

	/**
	 * Constructor of ApNetworkMonitorServerTableModelListener.
	 */
	public ApNetworkMonitorServerTableModelListener() {}

	/**
	 * A fresh entry is built from the instance OID alone. No configuration is read until a column
	 * is accessed.
	 */
	protected ApNetworkMonitorServerConfigEntry createEntry(int[] instanceOID) {
		ApNetworkMonitorServerConfigEntry networkMonitorServerConfigEntry = new ApNetworkMonitorServerConfigEntry() ;
		networkMonitorServerConfigEntry.setInstanceOID(instanceOID) ;
		return networkMonitorServerConfigEntry ;
	}

	public int getFirstColumn() {
		return ApNetworkMonitorServerTableRequestHandler.APNETWORKMONITORSERVERIP;
	}

	public int getStatusColumn() {
		return ApNetworkMonitorServerTableRequestHandler.APNETWORKMONITORSERVERSTATUS;
	}

	public int getIndexSize() {
		return INDEX_SIZE;
	}

	public SnmpVar[] getIndexVar(int[] instanceOid) throws AgentException {
		return AgentUtil.resolveIndex(
			instanceOid,
			new byte[] { SnmpAPI.INTEGER});
	}

	/**
	 * Walk order comes from the config manager: the next row is the AP node index that follows
	 * instanceOid[0].
	 */
	protected int[] getNextIndex(int[] instanceOid) throws AgentException {
		int nodeIndex = instanceOid[0] ;
		return new int[] { RenratorSnmpConfigManager.getConfigManager().getNextApNodeIndex(nodeIndex) } ;
	}

	protected int[] getFirstIndex() throws AgentException {
		// Starting from 0 asks the config manager for the lowest AP node index.
		return new int[] { RenratorSnmpConfigManager.getConfigManager().getNextApNodeIndex(0) } ;
	}
}
