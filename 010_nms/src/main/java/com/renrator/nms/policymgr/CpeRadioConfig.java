package com.renrator.nms.policymgr;

import java.io.Serializable;

/**
 * Radio settings stored per CPE. A new instance has AUTO power and all numeric fields at 0.
 */
public class CpeRadioConfig implements Serializable {

    static final int AUTO = 0;
    static final int LOW = 10;
    static final int MEDIUM = 17;
    static final int HIGH = 26;
    private TransmitPower transmitPower;
    private byte antennaDiversity;
    private short txRate;
    private short rtsThreshold;
    private int range;

    public CpeRadioConfig() {
        transmitPower = TransmitPower.AUTO;
    }

    /**
     * @return the transmitPower
     */
    public TransmitPower getTransmitPower() {
        return transmitPower;
    }

    /**
     * @param transmitPower the transmitPower to set
     */
    public void setTransmitPower(TransmitPower transmitPower) {
        this.transmitPower = transmitPower;
    }

    /**
     * @return the antennaDiversity
     */
    public byte getAntennaDiversity() {
        return antennaDiversity;
    }

    /**
     * @param antennaDiversity the antennaDiversity to set
     */
    public void setAntennaDiversity(byte antennaDiversity) {
        this.antennaDiversity = antennaDiversity;
    }

    /**
     * @return the txRate
     */
    public short getTxRate() {
        return txRate;
    }

    /**
     * @param txRate the txRate to set
     */
    public void setTxRate(short txRate) {
        this.txRate = txRate;
    }

    /**
     * @return the rtsThreshold
     */
    public short getRtsThreshold() {
        return rtsThreshold;
    }

    /**
     * @param rtsThreshold the rtsThreshold to set
     */
    public void setRtsThreshold(short rtsThreshold) {
        this.rtsThreshold = rtsThreshold;
    }

    /**
     * @return the range
     */
    public int getRange() {
        return range;
    }

    /**
     * @param range the range to set
     */
    public void setRange(int range) {
        this.range = range;
    }

    /**
     * Java serialization stores enum constants by name, so renaming a constant breaks stored
     * objects. Only AUTO versus non-AUTO decides the override mode sent to the CPE.
     */
    public enum TransmitPower {

        AUTO, LOW, MEDIUM, HIGH
    };
}
