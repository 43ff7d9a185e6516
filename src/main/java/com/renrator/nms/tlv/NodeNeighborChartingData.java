/*
 * Holds one timestamped sample of link statistics for a single neighbor on one interface: signal
 * readings, transmit rate, and packet, byte, drop and retry counters. compareTo orders samples by
 * timestamp, so sorting a collection of them puts the samples in time order. Every other member is
 * a plain bean accessor with no checks.
 */
package com.renrator.nms.tlv;

import java.io.Serializable;
import java.util.Date;

/**
 * This class contains a set of charting data for a single neighbor.
 *
 */

public class NodeNeighborChartingData
	implements Comparable<NodeNeighborChartingData>, TlvConstants, Serializable
{

    /**
     * The Date passed to setTimeStamp is stored as a reference, not copied, so changing that Date
     * later moves this sample within any sorted order it is already part of.
     */
    private Date timeStamp;
    private byte ifIndex;
	private int nnodeIpAddr;
	private long nnodeMacAddr;
	private int rssi;
	private int snr;
	private int txRate;

    private long ipPkts;
    private long opPkts;
    private long ipBytes;
    private long opBytes;
    private long opPktsDrp;
    private long totalRetries;


    /**
     * Orders by timeStamp only, earliest first. A null timeStamp on either side throws
     * NullPointerException. Two samples with the same time compare as 0 even though equals is not
     * overridden, so a sorted set keeps only one of them.
     */
    public int compareTo(NodeNeighborChartingData o)
    {
        return getTimeStamp().compareTo(o.getTimeStamp());
    }


    public Date getTimeStamp()
    {
        return timeStamp;
    }

    public void setTimeStamp(Date timeStamp)
    {
        this.timeStamp = timeStamp;
    }

    public byte getIfIndex()
    {
        return ifIndex;
    }

    public void setIfIndex(byte ifIndex)
    {
        this.ifIndex = ifIndex;
    }

    public int getNnodeIpAddr()
    {
        return nnodeIpAddr;
    }

    public void setNnodeIpAddr(int nnodeIpAddr)
    {
        this.nnodeIpAddr = nnodeIpAddr;
    }

    public long getNnodeMacAddr()
    {
        return nnodeMacAddr;
    }

    public void setNnodeMacAddr(long nnodeMacAddr)
    {
        this.nnodeMacAddr = nnodeMacAddr;
    }

    public int getRssi()
    {
        return rssi;
    }

    public void setRssi(int rssi)
    {
        this.rssi = rssi;
    }
    /**
     * With this getter and setter pair, bean introspection reports the property under the name
     * "SNR" rather than "snr", because both leading letters are capitals.
     */
    public int getSNR()
    {
        return snr;
    }

    public void setSNR(int snr)
    {
        this.snr = snr;
    }

    public int getTxRate()
    {
        return txRate;
    }

    public void setTxRate(int txRate)
    {
        this.txRate = txRate;
    }

    public long getIpPkts()
    {
        return ipPkts;
    }

    public void setIpPkts(long ipPkts)
    {
        this.ipPkts = ipPkts;
    }

    public long getOpPkts()
    {
        return opPkts;
    }

    public void setOpPkts(long opPkts)
    {
        this.opPkts = opPkts;
    }

    public long getIpBytes()
    {
        return ipBytes;
    }

    public void setIpBytes(long ipBytes)
    {
        this.ipBytes = ipBytes;
    }

    public long getOpBytes()
    {
        return opBytes;
    }

    public void setOpBytes(long opBytes)
    {
        this.opBytes = opBytes;
    }

    public long getOpPktsDrp()
    {
        return opPktsDrp;
    }

    public void setOpPktsDrp(long opPktsDrp)
    {
        this.opPktsDrp = opPktsDrp;
    }

    public long getTotalRetries()
    {
        return totalRetries;
    }

    public void setTotalRetries(long totalRetries)
    {
        this.totalRetries = totalRetries;
    }




}
