/*
 * Adds read-only packet counters to a hop row, taken from the static-route performance record in
 * the diagnostics of the hop's node. Each read locates the route in that record by route number,
 * and the counters read 0 when it is absent.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.StaticRoutePerf;

public class StaticRouteNodeStatisticsEntry extends StaticRouteNodeEntry {

	/**
	 * A position of 16 or more, including the not-found value, gives 0 without reading the record.
	 */
	public Long getStaticRouteNodeRcvPackets() throws AgentException {
		int staticPerformanceIndex = getStaticRoutePerformanceIndex();
		return new Long(staticPerformanceIndex < 16 ? getStaticRoutePerformance().getRcvPkts(staticPerformanceIndex):0L);
	}

	public synchronized void setStaticRouteNodeRcvPackets(Long val) {
	}

	public Long getStaticRouteNodeFwdPackets() throws AgentException {
		int staticPerformanceIndex = getStaticRoutePerformanceIndex();
		return new Long(staticPerformanceIndex  < 16 ? getStaticRoutePerformance().getFwdPkts(staticPerformanceIndex):0L);
	}

	public synchronized void setStaticRouteNodeFwdPackets(Long val){
	}

	public Integer getStaticRouteNodeStatisticsEntryStatus() throws AgentException{
		return getStaticRouteNodeEntryStatus();
	}

	public synchronized void setStaticRouteNodeStatisticsEntryStatus(Integer val) throws AgentException{
		setStaticRouteNodeEntryStatus(val);
	}

	// returns 16 when the route has no performance record on this node
	public int getStaticRoutePerformanceIndex() throws AgentException {
		// Scans positions 0 to getNumRoutes() minus one and returns the first whose route ID
		// equals this route number.
		if (null != getStaticRoutePerformance()) {
			for (int i = 0; i < getStaticRoutePerformance().getNumRoutes(); ++i){
				if (getStaticRoutePerformance().getRouteId(i) == staticRouteIndex() ) {
					return i;
				}
			}
		}
		return 16;
	}

	/**
	 * Returns null when the hop's node cannot be resolved, which makes the performance index 16.
	 */
	public StaticRoutePerf getStaticRoutePerformance() throws AgentException {
		NmsNode node = getNode();
		return node != null? node.getNodeSysDiagnostics().getStaticRoutePerf() : null;
	}

}
