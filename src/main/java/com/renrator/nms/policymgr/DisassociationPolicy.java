/*
 * Holds one named disassociation policy with a type byte, a value and a monitoring time, and
 * prints all four in toString.
 */
package com.renrator.nms.policymgr;

import java.io.Serializable;

public class DisassociationPolicy implements Serializable {

    private String policyName;
    private byte policyType;
    private int policyValue;
    private int monitoringTime;
    
    /**
     * Declared bounds for an RSSI value and, below, for an idle timeout; the setters in this class
     * store any value without checking against them.
     */
    public static final int MIN_RSSI_VAL = -96;
    public static final int MAX_RSSI_VAL = -50;
    
    public static final int MIN_IDLE_TIME_OUT_VAL = 1;
    public static final int MAX_IDLE_TIME_OUT_VAL = 60;

    /**
     * Only the name is set here; type, value and monitoring time stay at zero until their setters
     * are called.
     */
    public DisassociationPolicy(String policyName) {
        this.policyName = policyName;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public String getPolicyName() {
        return policyName;
    }

    public void setPolicyType(byte policyType) {
        this.policyType = policyType;
    }

    public byte getPolicyType() {
        return policyType;
    }

    public void setPolicyValue(int policyValue) {
        this.policyValue = policyValue;
    }

    public int getPolicyValue() {
        return policyValue;
    }

    public void setMonitoringTime(int monitoringTime) {
        this.monitoringTime = monitoringTime;
    }

    public int getMonitoringTime() {
        return monitoringTime;
    }

    public String toString() {

        return "name:" + policyName + " type:" + policyType + "  value:" + policyValue + " monitoringTime:"
                + monitoringTime;
    }
}
