/*
 * Each getter calls getRefreshedApNode, then getApSysDiagnostics, then getEthPerf for a wired
 * column or getRadioPerf for a wireless one. It returns a Long, which
 * ApStatisticsTableRequestHandler wraps as a Counter64. The entry caches no values, and an
 * AgentException raised during the node lookup passes straight to the caller. The status getter
 * and setter skip the diagnostics and use the node status held by ApEntry.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;

/**
 * Entry of the AP statistics table. The wired and wireless counters are read
 * from the diagnostics of the refreshed AP node; the setters ignore their input.
 *
 * @see ApStatisticsTableRequestHandler
 * @see ApStatisticsTableModelListener
 */
public class ApStatisticsEntry extends ApEntry {
    //Wired
    public  Long getApWiredInBytes() throws AgentException
    {
        // Byte and packet counts pass through as Long values; the three error getters below widen
        // their value instead.
        return getRefreshedApNode().getApSysDiagnostics().getEthPerf().getRxbytes();
    }
    public synchronized void setApWiredInBytes(Long ApWiredInBytes)
    {
        return ;
    }

    public  Long getApWiredInPackets() throws AgentException
    {
        return getRefreshedApNode().getApSysDiagnostics().getEthPerf().getRxpkts();
    }
    public synchronized void setApWiredInPackets(Long apWiredInPackets)
    {
        return;
    }
    public  Long getApWiredReceiveErrors() throws AgentException
    {
        // The error count arrives as an int-sized value, so it is boxed and widened to fit the
        // Long return type; for example, 7 becomes 7L.
        return new Integer(getRefreshedApNode().getApSysDiagnostics().getEthPerf().getRxerrors()).longValue();
    }

    public synchronized void setApWiredReceiveErrors(Long ApWiredErrors)
    {

        return;
    }
    public  Long getApWiredOpBytes() throws AgentException
    {
        return getRefreshedApNode().getApSysDiagnostics().getEthPerf().getTxbytes();
    }

    public synchronized void setApWiredOpBytes(Long ApWiredOpBytes)
    {
        return;
    }
    public  Long getApWiredOpPackets() throws AgentException
    {
        return getRefreshedApNode().getApSysDiagnostics().getEthPerf().getTxpkts();
    }
    public synchronized void setApWiredOpPackets(Long ApWiredOpPackets)
    {
        return;
    }
    public  Long getApWiredTransmitErrors() throws  AgentException
    {
        return new Integer(getRefreshedApNode().getApSysDiagnostics().getEthPerf().getTxerrors()).longValue();
    }
    public synchronized void setApWiredTransmitErrors(Long ApWiredTransmitErrors)
    {
        return;
    }

    //Wireless
    public  Long getApWirelessInBytes() throws AgentException
    {
        // Wireless columns mirror the wired ones but read the radio performance record instead of
        // the Ethernet one.
        return getRefreshedApNode().getApSysDiagnostics().getRadioPerf().getRxbytes();
    }
    public synchronized void setApWirelessInBytes(Long ApWirelessInBytes)
    {
        return ;
    }

    public  Long getApWirelessInPackets() throws AgentException
    {
        return getRefreshedApNode().getApSysDiagnostics().getRadioPerf().getRxpkts();
    }
    public synchronized void setApWirelessInPackets(Long ApWirelessInPackets)
    {
        return;
    }
    public  Long getApWirelessReceiveErrors() throws AgentException
    {
        return new Integer(getRefreshedApNode().getApSysDiagnostics().getRadioPerf().getRxerrors()).longValue();
    }

    public synchronized void setApWirelessReceiveErrors(Long ApWirelessReceiveErrors)
    {

        return;
    }
    public  Long getApWirelessOpBytes() throws AgentException
    {
        return getRefreshedApNode().getApSysDiagnostics().getRadioPerf().getTxbytes();
    }
    public synchronized void setApWirelessOpBytes(Long ApWirelessOpBytes)
    {
        return;
    }
    public  Long getApWirelessOpPackets() throws AgentException
    {
        return getRefreshedApNode().getApSysDiagnostics().getRadioPerf().getTxpkts();
    }
    public synchronized void setApWirelessOpPackets(Long ApWirelessOpPackets)
    {
        return;
    }
    public  Long getApWirelessTransmitErrors() throws AgentException
    {
        return new Integer(getRefreshedApNode().getApSysDiagnostics().getRadioPerf().getTxerrors()).longValue();
    }
    public synchronized void setApWirelessTransmitErrors(Long ApWirelessTransmitErrors)
    {
        return;
    }
    
    /**
     * Status comes from ApEntry's node status, not from the diagnostics.
     */
    public  Integer getApStatisticsStatus() throws AgentException
    {
        return getApNodeStatus();
    }
    public synchronized void setApStatisticsStatus(Integer fwd) throws AgentException
    {
        // Unlike the counter setters, this one passes the value on, and it can throw
        // AgentException from ApEntry.
        setApNodeStatus(fwd);
    }
}
