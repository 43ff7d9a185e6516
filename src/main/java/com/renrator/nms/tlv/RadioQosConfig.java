/*
 * Holds the QoS settings for one priority level: a rate-limiting status, average and burst rates
 * and a latency limit, plus a bitmask recording which of those four have changed. Each
 * one-argument setter sets its bit only when the value really differs, while the two-argument
 * forms can store a value without flagging it. copyFrom merges another config through the flagging
 * setters, and the four database methods pass this object and its node, radio and service-class
 * keys to shared select, insert, update and delete helpers.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.util.syscfg.NmsNodeDeleteOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeInsertOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeSelectOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeUpdateOperations;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;

public class RadioQosConfig implements Serializable, Cloneable, TlvConstants
{
    /**
     * The priority is set only through the constructor or its setter and never touches chgStatus.
     */
    private int qosPriority;
    private byte rateStatus;    //1-->enabled
    private long averageRate;
    private long maxBurstRate;
    private int maxLatency;
    /**
     * Bits are 0x01 rate status, 0x02 average rate, 0x04 max burst rate and 0x08 max latency;
     * changing the average rate and latency from a fresh object gives 0x02 | 0x08 = 0x0A. Bits are
     * only added here and are cleared only through setChgStatus.
     */
    private int chgStatus;

    public RadioQosConfig()
    {
    }

    public RadioQosConfig(int qosPriority )
    {
        this.qosPriority=qosPriority;
    }

    public int getQosPriority()
    {
        return qosPriority;
    }

    public void setQosPriority(int qosPriority)
    {
        this.qosPriority=qosPriority;
    }

    public byte getRateStatus() {
        return rateStatus;
    }

    public void setRateStatus(byte rateStatus) {
        setRateStatus( rateStatus, false );
    }

    // skipChangeFlag: when true, the value is updated without marking it in chgStatus
    public void setRateStatus(byte rateStatus, boolean skipChangeFlag)
    {
        // Setting an unchanged value leaves chgStatus alone, so a set bit always means the stored
        // value changed.
        if( this.rateStatus != rateStatus )
        {
            this.rateStatus=rateStatus;
            if (!skipChangeFlag)
                this.chgStatus|=0x01;
        }
    }

    public long getAverageRate() {
        return averageRate;
    }

    public void setAverageRate(long averageRate) {
        setAverageRate(averageRate, false);
    }

    public void setAverageRate(long averageRate, boolean skipChangeFlag)
    {
        if(this.averageRate != averageRate )
        {
            this.averageRate = averageRate;
            if (!skipChangeFlag)
                this.chgStatus |= 0x02;
        }
    }

    public long getMaxBurstRate() {
        return maxBurstRate;
    }

    public void setMaxBurstRate(long maxBurstRate) {
        setMaxBurstRate(maxBurstRate, false);
    }

    public void setMaxBurstRate(long maxBurstRate, boolean skipChangeFlag)
    {
        if(this.maxBurstRate != maxBurstRate )
        {
            this.maxBurstRate = maxBurstRate;
            if (!skipChangeFlag)
                this.chgStatus |= 0x04;
        }
    }

    public int getMaxLatency() {
        return maxLatency;
    }

    public void setMaxLatency(int maxLatency) {
        setMaxLatency(maxLatency, false);
    }

    public void setMaxLatency(int maxLatency, boolean skipChangeFlag)
    {
        if(this.maxLatency != maxLatency )
        {
            this.maxLatency = maxLatency;
            if (!skipChangeFlag)
                this.chgStatus |= 0x08;
        }
    }

    public RadioQosConfig getClone()
    {
        // All fields are primitives, so the shallow clone shares no state and also carries over
        // the current chgStatus; if clone throws, the error is logged and null is returned.
        RadioQosConfig cloneObj = null;
        try
        {
            cloneObj = (RadioQosConfig) clone();

        }
        catch(Exception e)
        {
            NmsLogManager.getLogger().severe(e);
        }

        return cloneObj;
    }

    public int getChgStatus()
    {
        return chgStatus;
    }

    public void setChgStatus(int chgStatus)
    {
        this.chgStatus = chgStatus;
    }

    public void copyFrom(RadioQosConfig other)
    {
        // Neither qosPriority nor chgStatus is copied; differing values raise bits in this
        // object's own chgStatus.
        this.setRateStatus(other.getRateStatus());

        // rate settings are only copied when rate limiting is enabled
        if( other.getRateStatus() == 1 )
        {
            // When the other status is not 1, this object keeps its own rate, burst and latency
            // values unchanged.
            this.setAverageRate(other.getAverageRate());
            this.setMaxBurstRate(other.getMaxBurstRate());
            this.setMaxLatency(other.getMaxLatency());
        }
    }

    public void deleteFromDb(Connection con, int nodeId, short radioNo, int serviceClass) throws NmsException
    {
        NmsNodeDeleteOperations.deleteFromDb(this, con, nodeId, radioNo, serviceClass);
    }

    public void insertIntoDb(Connection con, int nodeId, short radioNo, int serviceClass) throws NmsException
    {
        NmsNodeInsertOperations.insertIntoDb(this, con, nodeId, radioNo, serviceClass);
    }

    public void updateDb(Connection con, int nodeId, short radioNo, int serviceClass) throws NmsException
    {
        NmsNodeUpdateOperations.updateDb(this, con, nodeId, radioNo, serviceClass);
    }

    /**
     * Unlike the other three database methods, radioNo arrives here as an int rather than a short.
     */
    public void queryDb(Connection con, int nodeId, int radioNo, int serviceClass) throws NmsException
    {
        NmsNodeSelectOperations.queryDb(this, con, nodeId, radioNo, serviceClass);
    }
}
