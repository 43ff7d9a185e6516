/*
 * Exposes a node's memory and CPU figures as table columns, reading each value afresh from the
 * node's diagnostics on every get call rather than caching it. The memory and CPU setters do
 * nothing, so writes to those columns change no state; only the status column is passed through to
 * NodeEntry's node status.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;

public class NodeCpuStatisticsEntry extends NodeEntry {
    // NODEMEMORYTOTAL
    public Long getNodeMemorytotal() throws AgentException {
    	long value = getNode().getNodeSysDiagnostics().getMemcpu().getMemTotal();
    	
    	return (new Long(value));
    }

    public synchronized void setNodeMemorytotal(Long val) {
    }

    // NODEMEMORYUSED
    public Long getNodeMemoryUsed() throws AgentException {
    	long value = getNode().getNodeSysDiagnostics().getMemcpu().getMemUsed();
    	
    	return (new Long(value));
    }

    public synchronized void setNodeMemoryUsed(Long val) {
    }

    // NODEMEMORYFREE
    public Long getNodeMemoryFree() throws AgentException {
    	long value = getNode().getNodeSysDiagnostics().getMemcpu().getMemFree();
    	
    	return (new Long(value));
    }

    public synchronized void setNodeMemoryFree(Long val) {
    }

    // NODECPUBUSY
    public Integer getNodeCpuIdle() throws AgentException {
    	// Returns the CPU busy percentage, derived from the idle percentage.
    	int value = 100 - getNode().getNodeSysDiagnostics().getMemcpu().getCpuIdle();
    	
    	// The subtraction turns an idle figure into a busy one: an idle reading of 85 gives 100 -
    	// 85 = 15.
    	return (new Integer(value));
    }

    public synchronized void setNodeCpuIdle(Integer val) {
    }

    // NODEMEMORYCPUSTATUS
    public Integer getNodeMemoryCpuStatus() throws AgentException {
    	// Status reads and writes both go to NodeEntry's node status, not to any memory or CPU
    	// field.
    	return getNodeStatus();
    }

    public synchronized void setNodeMemoryCpuStatus(Integer val) throws AgentException {
    	setNodeStatus(val);
    }
}
