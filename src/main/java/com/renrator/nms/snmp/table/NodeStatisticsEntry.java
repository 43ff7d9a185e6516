/*
 * Supplies one node's statistics-table values by reading that node's system diagnostics through
 * two groups. getNp() gives FER, RSSI, noise, retransmission and packet counts, and getNf() gives
 * radio, MAC interface, software, temperature and battery errors. Nothing is stored in this class;
 * each getter goes through getNode() every time it is called, and any AgentException passes to the
 * caller. The counter setters do nothing, and row status is simply the node status inherited from
 * NodeEntry.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;

public class NodeStatisticsEntry extends NodeEntry {
	public NodeStatisticsEntry() {}

	public Long getNodeFerErrors() throws AgentException {
		return new Long(getNode().getNodeSysDiagnostics().getNp().getFerErrors());
	}

	/**
	 * NodeStatisticsTableRequestHandler.setVarbind never calls this or the other counter setters;
	 * it refuses those columns with not-writable before any entry write.
	 */
	public synchronized void setNodeFerErrors(Long val) {
		// Do nothing; can't write.
	}

	/**
	 * The explicit cast narrows the diagnostic value to int for the SnmpInt column, so a source
	 * value outside the int range would not come through intact; noise interference is narrowed
	 * the same way.
	 */
	public Integer getNodeRssi() throws AgentException {
		return new Integer((int) getNode().getNodeSysDiagnostics().getNp().getRssi());
	}

	public synchronized void setNodeRssi(Integer val) {
		// Do nothing; can't write.
	}

	public Integer getNodeNoiseInterference() throws AgentException {
		return new Integer((int) getNode().getNodeSysDiagnostics().getNp().getNoiseInterf());
	}

	public synchronized void setNodeNoiseInterference(Integer val) {
		// Do nothing; can't write.
	}

	public Long getNodeRetransmissions() throws AgentException {
		return new Long(getNode().getNodeSysDiagnostics().getNp().getRetransmit());
	}

	public synchronized void setNodeRetransmissions(Long val) {
		// Do nothing; can't write.
	}

	public Long getNodeOpPackets() throws AgentException {
		return new Long(getNode().getNodeSysDiagnostics().getNp().getOpPkt());
	}

	public synchronized void setNodeOpPackets(Long val) {
		// Do nothing; can't write.
	}

	public Long getNodeInPackets() throws AgentException {
		return new Long(getNode().getNodeSysDiagnostics().getNp().getInPkt());
	}

	public synchronized void setNodeInPackets(Long val) {
		// Do nothing; can't write.
	}

	public Long getNodeWirelessOpPackets() throws AgentException {
		return new Long(getNode().getNodeSysDiagnostics().getNp().getWlOpPkt());
	}

	public synchronized void setNodeWirelessOpPackets(Long val) {
		// Do nothing; can't write.
	}

	public Long getNodeWirelessInPackets() throws AgentException {
		return new Long(getNode().getNodeSysDiagnostics().getNp().getWlInPkt());
	}

	public synchronized void setNodeWirelessInPackets(Long val) {
		// Do nothing; can't write.
	}

	/**
	 * From this getter onward, values come from the getNf() group instead of getNp().
	 */
	public Long getNodeRadioErrors() throws AgentException {
		return new Long(getNode().getNodeSysDiagnostics().getNf().getRadioError());
	}

	public synchronized void setNodeRadioErrors(Long val) {
		// Do nothing; can't write.
	}

	public Long getNodeMacIntfErrors() throws AgentException {
		return new Long(getNode().getNodeSysDiagnostics().getNf().getMacIfError());
	}

	public synchronized void setNodeMacIntfErrors(Long val) {
		// Do nothing; can't write.
	}

	public Long getNodeMajorSoftwareErrors() throws AgentException {
		return new Long(getNode().getNodeSysDiagnostics().getNf().getMajorSwError());
	}

	public synchronized void setNodeMajorSoftwareErrors(Long val) {
		// Do nothing; can't write.
	}

	public Long getNodeMinorSoftwareErrors() throws AgentException {
		return new Long(getNode().getNodeSysDiagnostics().getNf().getMinorSwError());
	}

	public synchronized void setNodeMinorSoftwareErrors(Long val) {
		// Do nothing; can't write.
	}

	public Long getNodeTemperatureOverRunErrors() throws AgentException {
		return new Long(getNode().getNodeSysDiagnostics().getNf().getOverTempError());
	}

	public synchronized void setNodeTemperatureOverRunErrors(Long val) {
		// Do nothing; can't write.
	}

	public Long getNodeBatteryLowErrors() throws AgentException {
		return new Long(getNode().getNodeSysDiagnostics().getNf().getLowBatteryError());
	}

	public synchronized void setNodeBatteryLowErrors(Long val) {
		// Do nothing; can't write.
	}

	/**
	 * Row status is not a separate value: both reading and writing go to getNodeStatus and
	 * setNodeStatus inherited from NodeEntry. These are the same methods the node table uses for
	 * its status column.
	 */
	public Integer getNodeStatisticsRowStatus() throws AgentException {
		return getNodeStatus();
	}

	public synchronized void setNodeStatisticsRowStatus(Integer val) throws AgentException {
		setNodeStatus(val);
	}
}
