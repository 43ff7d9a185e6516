/*
 * Exposes one cpe's radio statistics as its access point reports them: byte, packet and error
 * counts in each direction, plus RSSI and data rate. Each getter calls getCpeStatsFromAp, which
 * walks the AP node's VAP performance lists for the station whose mac address matches this cpe,
 * and reads one field from it. When no station matches, the getter returns zero. The data setters
 * discard their argument, so these values come only from the AP report. The status setter hands
 * its value to the cpe node.
 */
package com.renrator.nms.snmp.cpe.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.tlv.data.ApStaStats;
import com.renrator.nms.ap.tlv.data.ApVapPerf;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;

import java.util.ArrayList;
import java.util.Iterator;

public class CpeStatisticsFromApEntry extends CpeEntry {
	public Long getInBytes() throws AgentException {
		// The lookup runs twice per read, once for the null test and once for the value, and each
		// run scans the AP's station lists again.
		return this.getCpeStatsFromAp()!=null?this.getCpeStatsFromAp().getNs_rx_bytes():0L;
	}

	public synchronized void setInBytes(Long arg0) {
	}

	public Long getInPackets()
		throws AgentException {
            return new Long(this.getCpeStatsFromAp()!=null?this.getCpeStatsFromAp().getNs_rx_data():0L);
	}

	public synchronized void setInPackets(Long arg0) {
	}

	public Long getReceiveErrors()
		throws AgentException {
        return this.getCpeStatsFromAp()!=null?this.getCpeStatsFromAp().getRxErrors():0L;
	}

	public synchronized void setReceiveErrors(Long arg0) {
	}

	public Long getOpBytes() throws AgentException {
		return this.getCpeStatsFromAp()!=null?this.getCpeStatsFromAp().getNs_tx_bytes():0L;
	}

	public synchronized void setOpBytes(Long arg0) {
	}

	public Long getOpPackets()
		throws AgentException {
            return new Long(this.getCpeStatsFromAp()!=null?this.getCpeStatsFromAp().getNs_tx_data():0L);
	}

	public synchronized void setOpPackets(Long arg0) {
	}

	public Long getTransmitErrors()
		throws AgentException {
        return this.getCpeStatsFromAp()!=null?this.getCpeStatsFromAp().getTxErrors():0L;
	}

	public synchronized void setTransmitErrors(Long arg0) {
	}

	public Integer getRssi()
		throws AgentException {
         return new Integer(this.getCpeStatsFromAp()!=null?this.getCpeStatsFromAp().getIsi_rssi():0);
	}

	public synchronized void setRssi(Long arg0) {
	}

	public Long getDataRate()
		throws AgentException {
	    return new Long(this.getCpeStatsFromAp()!=null?this.getCpeStatsFromAp().getIsi_txrate():0L);

	}

	public synchronized void setDataRate(Long arg0) {
	}

	/**
	 * <p>
	 * gets the row status for this CpeStatisticsFromApEntry.
	 * </p>
	 *
	 * @return the row status
	 * @throws AgentException
	 */
	public Integer getCpeStatisticsFromApStatus() throws AgentException {
		return super.getrowStatus();
	}

	/**
	 * A failure to apply the status is passed on to the caller, so the SET reports an error.
	 */
	public synchronized void setCpeStatisticsFromApStatus(Integer arg0) throws AgentException {
		// A failure to apply the status surfaces from here as an AgentException.
		this.setCpeNodeStatus(arg0);
	}

	/**
	 * Looks up the station statistics reported by this cpe's access point
	 * for the cpe's mac address; null when none matches.
	 */
	public ApStaStats getCpeStatsFromAp() throws AgentException {
	
	// This needs the cpe node and its AP serial to resolve to a known AP node. The scan goes VAP
	// by VAP and returns the first matching station in list order, so any later station with the
	// same mac is never seen.
	Iterator iterator = RenratorSnmpConfigManager.getConfigManager().getApNode(getCpeNode().getBasicCpeInfo().getApSerial())
		.getApSysDiagnostics().getVapPerf()
		.iterator();

	while(iterator.hasNext()) {

	    for(ApStaStats apStaStats : (ArrayList<ApStaStats>) (ArrayList) ((ApVapPerf) iterator.next()).getApStaStats()) {

		if (apStaStats.getIsi_macaddr() == getCpeNode().getBasicCpeInfo().getCpeMacAddress()) {
		    return apStaStats;
		}
	    }
	}
	// Null tells every getter to report zero instead of failing.
	return null;
    }
	
}
