/*
 * Holds the radio settings for one CPE as plain fields, which CpePolicyManager copies to and from
 * the device-side parameter objects.
 */
package com.renrator.nms.policymgr;

import java.io.Serializable;

public class CpeRadioConfig implements Serializable {

    public static enum TransmitPower {
        AUTO, LOW, MEDIUM, HIGH
    };

    /**
     * Integer levels that sit beside the TransmitPower names; nothing in this class maps one to
     * the other.
     */
    static final int AUTO = 0;
    static final int LOW = 5;
    static final int MEDIUM = 15;
    static final int HIGH = 26;

    /**
     * New objects start at AUTO, and setCpeSysConfig relies on this because it never sets transmit
     * power.
     */
    private TransmitPower transmitPower = TransmitPower.AUTO;
    private byte antennaDiversity;
    private short txRate;
    private short rtsThreshold;
    private int range;

    public TransmitPower getTransmitPower() {
        return transmitPower;
    }

    public void setTransmitPower(TransmitPower transmitPower) {
        this.transmitPower = transmitPower;
    }

    public byte getAntennaDiversity() {
        return antennaDiversity;
    }

    public void setAntennaDiversity(byte antennaDiversity) {
        this.antennaDiversity = antennaDiversity;
    }

    public short getTxRate() {
        return txRate;
    }

    public void setTxRate(short txRate) {
        this.txRate = txRate;
    }

    public short getRtsThreshold() {
        return rtsThreshold;
    }

    public void setRtsThreshold(short rtsThreshold) {
        this.rtsThreshold = rtsThreshold;
    }

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }
}
