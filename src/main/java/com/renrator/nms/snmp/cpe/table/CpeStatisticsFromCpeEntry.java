/*
 * Exposes one CPE node's traffic counters, RSSI, data rate and row status as the columns of a
 * statistics table row. Each getter walks
 * getCpeNode().getCpeSysDiagnostics().getCpeDiagPerformance() on every call, so the entry keeps no
 * copy of these values. The setters for the statistics columns have empty bodies. Only the status
 * setter has an effect, forwarding to the inherited setCpeNodeStatus.
 */
package com.renrator.nms.snmp.cpe.table;

import com.adventnet.utilities.common.AgentException;

public class CpeStatisticsFromCpeEntry extends CpeEntry {

	

	public Long getCpeInBytes() throws AgentException {

		return getCpeNode().getCpeSysDiagnostics().getCpeDiagPerformance()
				.getRxBytes();
	}

	public synchronized void setCpeInBytes(Long cpeInBytes) {
	}

	

	public Long getCpeInPackets() throws AgentException {

		return getCpeNode().getCpeSysDiagnostics().getCpeDiagPerformance()
				.getRxFrames();
	}

	public synchronized void setCpeInPackets(Long cpeInPackets) {
	}

	

	/**
	 * Receive errors, transmit errors, RSSI and data rate are boxed with new Long or new Integer
	 * around the performance getters' results.
	 */
	public Long getCpeReceiveErrors() throws AgentException {

		return new Long(getCpeNode().getCpeSysDiagnostics()
				.getCpeDiagPerformance().getRxErrors());
	}

	public synchronized void setCpeReceiveErrors(Long cpeReceiveErrors) {
	}

	

	public Long getCpeOpBytes() throws AgentException {

		return getCpeNode().getCpeSysDiagnostics().getCpeDiagPerformance()
				.getTxBytes();
	}

	public synchronized void setCpeOpBytes(Long cpeOpBytes) {
	}

	

	public Long getCpeOpPackets() throws AgentException {

		return getCpeNode().getCpeSysDiagnostics().getCpeDiagPerformance()
				.getTxFrames();
	}

	public synchronized void setCpeOpPackets(Long cpeOpPackets) {
	}

	

	public Long getCpeTransmitErrors() throws AgentException {

		return new Long(getCpeNode().getCpeSysDiagnostics()
				.getCpeDiagPerformance().getTxErrors());
	}

	public synchronized void setCpeTransmitErrors(Long cpeTransmitErrors) {
	}

	

	public Integer getCpeRssi() throws AgentException {

		return new Integer(getCpeNode().getCpeSysDiagnostics()
				.getCpeDiagPerformance().getRssiAssociatedAp());
	}

	public synchronized void setCpeRssi(Long cpeRssi) {
	}

	

	public Long getCpeDataRate() throws AgentException {

		return new Long(getCpeNode().getCpeSysDiagnostics()
				.getCpeDiagPerformance().getDataRate());
	}

	public synchronized void setCpeDataRate(Long cpeDataRate) {
	}

	

	/**
	 * Returns the row status kept by the parent class, the same value the handler reports for
	 * column 20.
	 */
	public Integer getCpeStatisticsFromCpeStatus() throws AgentException {

		return super.getrowStatus();

	}

	/**
	 * A failed setCpeNodeStatus is passed on to the caller, so the SNMP set fails when the
	 * node status did not change.
	 */
	public synchronized void setCpeStatisticsFromCpeStatus(
			Integer cpeStatisticsFromCpeStatus) throws AgentException {

		setCpeNodeStatus(cpeStatisticsFromCpeStatus);
	}


}
