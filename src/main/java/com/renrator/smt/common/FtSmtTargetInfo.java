/*
 * Serializable snapshot of one target node's readings: current, minimum and maximum RSSI, an RSSI
 * threshold and window, a preformatted distance string, and bearing and tilt values. Every field
 * is set in the constructor and read back through getters only.
 */
package com.renrator.smt.common;

import java.io.Serializable;

public class FtSmtTargetInfo implements Serializable{

    private String serial;
    private int currentRssi;
    private int rssiThreshold;
    private int rssiWindow;
    private int minRssi;
    private int maxRssi;
    private String distanceString;
    private double bearingFormatted; 
    private double tiltAngleFormatted;

    /**
     * The parameter order differs from the field order. Min and max RSSI come before threshold and
     * window, so positional callers must follow this signature rather than the field list.
     */
    public FtSmtTargetInfo(String serial, int currentRssi, int minRssi, int maxRssi,
                        int rssiThreshold, int rssiWindow,
                        String distanceString, double bearingFormatted, double tiltAngleFormatted)
    {
        this.serial = serial;
        this.currentRssi = currentRssi;
        this.minRssi = minRssi;
        this.maxRssi = maxRssi;
        this.rssiThreshold = rssiThreshold;
        this.rssiWindow = rssiWindow;
        this.distanceString = distanceString;
        this.bearingFormatted = bearingFormatted;
        this.tiltAngleFormatted = tiltAngleFormatted;
    }

    public String getDistanceString() {
        // Returned exactly as supplied; no unit conversion or formatting happens here.
        return distanceString;
    }

    public double getBearingFormatted() {
        return bearingFormatted;
    }

    public double getTiltAngleFormmatted() {
        return tiltAngleFormatted;
    }


    public String getSerial() {
        return serial;
    }
    
    public int getCurrentRssi() {
        return currentRssi;
    }

    public int getMinRssi() {
        return minRssi;
    }

    public int getMaxRssi() {
        return maxRssi;
    }

    public int getRssiThreshold() {
        return rssiThreshold;
    }

    public int getRssiWindow() {
        return rssiWindow;
    }
}
