/*
 * Supplies per-VAP traffic counters for one row of the VAP statistics table, on top of the VAP
 * identity and status storage inherited from VapSpecificConfigEntry. Every counter getter goes
 * through requireVapPerf, which calls getVapPerf with the row's VAP name. getVapPerf fetches the
 * AP node through the config manager's getRefreshedApNode on each call and scans its diagnostics
 * list for that VAP. The counter setters have empty bodies, so the counters cannot be changed
 * through this class.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.tlv.data.ApVapPerf;
import com.renrator.nms.snmp.util.ConfigSearchUtils;

import java.util.ArrayList;

public class ApVapStatisticsEntry extends VapSpecificConfigEntry {

	public String getApVapGroupName() throws AgentException {
		return vapName();
	}
	
	public Long getApVapInBytes() throws AgentException {
		return requireVapPerf().getRxbytes();
	}
	public synchronized void setApVapInBytes(Long value) {
	}
	
	public Long getApVapInPackets() throws AgentException {
		return requireVapPerf().getRxpkts();
	}
	public synchronized void setApVapInPackets(Long value) {
	}
	
	public Long getApVapReceiveErrors() throws AgentException {
		// The error counts come back as int and are widened to Long, so 7 becomes 7L; the byte and
		// packet counts are already Long.
		return new Integer(requireVapPerf().getRxerrors()).longValue();
	}
	public synchronized void setApVapReceiveErrors(Long value) {
	}
	
	public Long getApVapOpBytes() throws AgentException {
		return requireVapPerf().getTxbytes();
	}
	public synchronized void setApVapOpBytes(Long value) {
	}
	
	public Long getApVapOpPackets() throws AgentException {
		return requireVapPerf().getTxpkts();
	}
	public synchronized void setApVapOpPackets(Long value) {
	}
	
	public Long getApVapTransmitErrors() throws AgentException {
		return new Integer(requireVapPerf().getTxerrors()).longValue();
	}
	public synchronized void setApVapTransmitErrors(Long value) {
	}
	
	public Integer getApVapStatisticsStatus() throws AgentException {
		return getVapSpecificConfigStatus();
	}
	public synchronized void setApVapStatisticsStatus(Integer value) throws AgentException {
		setVapSpecificConfigStatus(value);
	}
	

	/**
	 * Returns the first entry whose name equals vapName (case-sensitive, via String.equals), or
	 * null when none matches, which requireVapPerf turns into an AgentException.
	 */
	public ApVapPerf getVapPerf(String vapName) throws AgentException {
		for(ApVapPerf vapPerf : (ArrayList<ApVapPerf>) (ArrayList) getConfigManager().getRefreshedApNode(apNodeIndex()).getApSysDiagnostics().getVapPerf()) {
			if(vapPerf.getVapName().equals(vapName)) { return vapPerf; }
		}
		return null;
	}
	private ApVapPerf requireVapPerf() throws AgentException {
		ApVapPerf vapPerf = getVapPerf(vapName());
		if(vapPerf == null) {
			// not an SNMP error status, so the agent reports no such instance
			throw new AgentException("", (byte) 22);
		}
		return vapPerf;
	}
	public Integer getNumberOfClientStation() throws AgentException {
		
		return ConfigSearchUtils.getNumberApStationMac(apNodeIndex(),vapName());

	}
	
}
