/*
 * Adds per-radio performance counters to a radio row. Each getter fetches the node's diagnostics
 * again and reads the RadioPerf at the zero-based slot from getRadio, so its value reflects the
 * diagnostics at the moment of the call. The counter setters have empty bodies and leave the data
 * untouched. The statistics row status reads and writes the radio status that RadioEntry takes
 * from the node status.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.tlv.RadioPerf;

public class RadioStatisticsEntry extends RadioEntry {
	
	public Long getRadioOpBytes() throws AgentException{
		return new Long(getRadioPerformance().getOpBytes());
	}
	public synchronized void setRadioOpBytes(Long value) {}

	public Long getRadioInBytes() throws AgentException{
		return new Long(getRadioPerformance().getInBytes());
	}
	public synchronized void setRadioInBytes(Long value) {}

	public Long getRadioDropPackets() throws AgentException{
		return new Long(getRadioPerformance().getDrpPkt());
	}
	public synchronized void setRadioDropPackets(Long value) {}

	public Long getRadioRetPackets() throws AgentException{
		return new Long(getRadioPerformance().getRetPkt());
	}
	public synchronized void setRadioRetPackets(Long value) {}

	public Long getRadioOpPackets() throws AgentException{
		return new Long(getRadioPerformance().getOpPkt());
	}
	public synchronized void setRadioOpPackets(Long value) {}

	public Long getRadioInPackets() throws AgentException{
		return new Long(getRadioPerformance().getInPkt());
	}
	public synchronized void setRadioInPackets(Long value) {}

	public Long getRadioTxErrors() throws AgentException{
		return new Long(getRadioPerformance().getTxError());
	}
	public synchronized void setRadioTxErrors(Long value) {}

	public Long getRadioRxErrors() throws AgentException{
		return new Long(getRadioPerformance().getRxError());
	}
	public synchronized void setRadioRxErrors(Long value) {}

	public Long getRadioRetFailPackets() throws AgentException{
		return new Long(getRadioPerformance().getRetFailPkt());
	}
	public synchronized void setRadioRetFailPackets(Long value) {}

	public Integer getRadioRssi() throws AgentException{
		return new Integer((int)getRadioPerformance().getRssi());
	}
	public synchronized void setRadioRssi(Integer value) {}

	public Integer getRadioLinkQuality() throws AgentException{
		return new Integer((int)getRadioPerformance().getLinkQual());
	}
	public synchronized void setRadioLinkQuality(Integer value) {}

	public Integer getRadioNoise() throws AgentException{
		return new Integer((int)getRadioPerformance().getNoise());
	}
	public synchronized void setRadioNoise(Integer value) {}

	public Integer getRadioUsedAntenna() throws AgentException{
		return new Integer(getRadioPerformance().getUseAntennaRx());
	}
	public synchronized void setRadioUsedAntenna(Integer value) {}

	/**
	 * Delegates both ways to the radio status rather than keeping a separate statistics status.
	 */
	public Integer getRadioStatisticsRowStatus() throws AgentException{
		return getRadioStatus();
	}
	
	public synchronized void setRadioStatisticsRowStatus(Integer value) throws AgentException{
		setRadioStatus(value);
	}
	
	/**
	 * Radio 1 reads element 0; on a row whose index is not yet set, the slot is -1 and the array
	 * access throws.
	 */
	public RadioPerf getRadioPerformance() throws AgentException{
		return getNode().getNodeSysDiagnostics().getRp()[getRadio()];
	}

}
