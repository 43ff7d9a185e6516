/*
 * Carries the outcome of an LCET run as a serializable bean: a return status byte plus parallel
 * arrays giving, for each entry, the from and to node name, IP address and radio interface, and
 * the average RSSI, bandwidth and best rate. Getters hand out the stored arrays themselves and
 * setters replace them by reference, so array contents are shared with callers. It implements the
 * database operations interface, but those bodies do nothing.
 */
package com.renrator.nms.util;

import com.renrator.nms.database.DbOperations;

import java.io.Serializable;
import java.sql.Connection;

public class LcetResults implements Serializable, DbOperations {

    /**
     * Status codes for returnStatus. All four fit in the byte field, and a freshly built object
     * holds zero, which matches none of them.
     */
    public static final int LCET_FAIL = 1;
    public static final int LCET_FAIL_CHAN_UTIL_HIGH = 2;
    public static final int LCET_ALREADY_RUNNING = 3;
    public static final int LCET_WAIT_TO_RUN_LCET_AGAIN = 4;
    private byte returnStatus;
    private String[] fromNodeName;
    private String[] fromIpAddr;
    private byte[] fromRadioIntf;
    private String[] toNodeName;
    private String[] toIpAddr;
    private byte[] toRadioIntf;
    private int[] avgRssi;      //TODO see how to address null value
    private int[] bandwidth;
    private int[] bestRate;

    /**
     * Every array starts with two slots, so indexes 0 and 1 can be read before any setter runs:
     * strings read as null and numbers as zero.
     */
    public LcetResults() {
        fromNodeName = new String[2];
        fromIpAddr = new String[2];
        fromRadioIntf = new byte[2];

        toNodeName = new String[2];
        toIpAddr = new String[2];
        toRadioIntf = new byte[2];

        avgRssi = new int[2];
        bandwidth = new int[2];
        bestRate = new int[2];

    }

    /**
     * Returns the stored array itself, so writes through it change this object.
     */
    public String[] getFromIpAddr() {
        return fromIpAddr;
    }

    public void setFromIpAddr(String[] fromIpAddr) {
        this.fromIpAddr = fromIpAddr;
    }

    public byte[] getFromRadioIntf() {
        return fromRadioIntf;
    }

    public void setFromRadioIntf(byte[] fromRadioIntf) {
        this.fromRadioIntf = fromRadioIntf;
    }

    public String[] getToIpAddr() {
        return toIpAddr;
    }

    public void setToIpAddr(String[] toIpAddr) {
        this.toIpAddr = toIpAddr;
    }

    public byte[] getToRadioIntf() {
        return toRadioIntf;
    }

    /**
     * Stores the array that getToRadioIntf returns; the reference is kept as given.
     */
    public void setToRaioIntf(byte[] toRadioIntf) {
        this.toRadioIntf = toRadioIntf;
    }

    public int[] getAvgRssi() {
        return avgRssi;
    }

    public void setAvgRssi(int[] arr) {
        avgRssi = arr;
    }

    public int[] getBandwidth() {
        return bandwidth;
    }

    public void setBandwidth(int[] bandwidth) {
        this.bandwidth = bandwidth;
    }

    public int[] getBestRate() {
        return bestRate;
    }

    public void setBestRate(int[] bestRate) {
        this.bestRate = bestRate;
    }

    public String[] getFromNodeName() {
        return fromNodeName;
    }

    public void setFromNodeName(String[] fromNodeName) {
        this.fromNodeName = fromNodeName;
    }

    public String[] getToNodeName() {
        return toNodeName;
    }

    public void setToNodeName(String[] toNodeName) {
        this.toNodeName = toNodeName;
    }

    public byte getReturnStatus() {
        return returnStatus;
    }

    public void setReturnStatus(byte returnStatus) {
        this.returnStatus = returnStatus;
    }

    /**
     * All four database operations have empty bodies, so calling them neither uses the connection
     * nor throws NmsException.
     */
    @Override
    public void deleteFromDb(Connection con, int id) throws NmsException {
    }

    @Override
    public void insertIntoDb(Connection con, int id) throws NmsException {
    }

    @Override
    public void updateDb(Connection con, int id) throws NmsException {
    }

    @Override
    public void queryDb(Connection con, int id, int flags) throws NmsException {
    }
}
