/*
 * Adds per-port traffic counters to a PortEntry row, reading each from the PortPerformance slot at
 * port() in the node's system diagnostics. Every getter reads the diagnostics again on each call,
 * while the matching setters have empty bodies, so the counters are read-only. Row status is
 * delegated to the inherited port status.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.tlv.PortPerformance;

public class PortStatisticsEntry extends PortEntry {

    public Long getPortOpPackets() throws AgentException {
        // Each counter is boxed into a new Long so the SNMP layer receives an object.
        return new Long (getPortPerformance().getOpPkt());
    }
    public synchronized void setPortOpPackets(Long value) { }

    public Long getPortInPackets() throws AgentException {
        return new Long (getPortPerformance().getInPkt());
    }
    public synchronized void setPortInPackets(Long value) { }

    public Long getPortOpBytes() throws AgentException {
        return new Long (getPortPerformance().getOpBytes());
    }
    public synchronized void setPortOpBytes(Long value) { }

    public Long getPortInBytes() throws AgentException {
        return new Long (getPortPerformance().getInBytes());
    }
    public synchronized void setPortInBytes(Long value) { }

    public Long getPortCollidedPackets() throws AgentException {
        return new Long (getPortPerformance().getColPkt());
    }
    public synchronized void setPortCollidedPackets(Long value) { }

    public Long getPortInDropPackets() throws AgentException {
        return new Long (getPortPerformance().getInDrpPkt());
    }
    public synchronized void setPortInDropPackets(Long value) { }

    public Long getPortOutDropPackets() throws AgentException {
        return new Long (getPortPerformance().getOpDrpPkt());
    }
    public synchronized void setPortOutDropPackets(Long value) { }

    public Long getPortRxErrors() throws AgentException {
        return new Long (getPortPerformance().getRxError());
    }
    public synchronized void setPortRxErrors(Long value) { }

    /**
     * The division is integer division, so 5000 becomes 4 and anything below 1024 becomes 0.
     */
    public Integer getPortBandwidth() throws AgentException {
        // Reported in units of 1024
        return new Integer(getPortPerformance().getBandwidth() / 1024);
    }
    public synchronized void setPortBandwidth(int portBandwidth) { }
    
    public Integer getPortStatisticsRowStatus() throws AgentException {
        // Uses the same node-and-link rule as the port table, so both tables report one status for
        // a port.
        return getPortStatus();
    }
    public synchronized void setPortStatisticsRowStatus(Integer status) throws AgentException {
        setPortStatus(status);
    }

    public PortPerformance getPortPerformance() throws AgentException {
        // Indexed by port(), so setIndex must have given this row its port number first.
        return getNode().getNodeSysDiagnostics().getPp()[port()];
    }
}
