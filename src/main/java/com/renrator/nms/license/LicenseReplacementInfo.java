/*
 * Serializable value object that pairs an old serial number with its replacement, optionally with
 * a RadioLicenseConfig; LicenseReplacementRequest keeps an ordered list of these.
 */
package com.renrator.nms.license;

import com.renrator.nms.tlv.RadioLicenseConfig;

import java.io.Serializable;

public class LicenseReplacementInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String oldSerialNumber;
    private String newSerialNumber;
    private RadioLicenseConfig radioLicenseConfig;
    
    /**
     * Leaves all three fields null for the setters to fill.
     */
    public LicenseReplacementInfo() {
        
    }

    /**
     * Leaves radioLicenseConfig null, so callers of getRadioLicenseConfig must handle a null
     * result.
     */
    public LicenseReplacementInfo(String oldSerialNumber, String newSerialNumber) {
        this.oldSerialNumber = oldSerialNumber;
        this.newSerialNumber = newSerialNumber;
    }
     
    public LicenseReplacementInfo(String oldSerialNumber, String newSerialNumber, RadioLicenseConfig radioLicenseConfig) {
        this.oldSerialNumber = oldSerialNumber;
        this.newSerialNumber = newSerialNumber;
        this.radioLicenseConfig = radioLicenseConfig;
    }

    public String getOldSerialNumber() {
        return oldSerialNumber;
    }

    public void setOldSerialNumber(String oldSerialNumber) {
        this.oldSerialNumber = oldSerialNumber;
    }

    public String getNewSerialNumber() {
        return newSerialNumber;
    }

    public void setNewSerialNumber(String newSerialNumber) {
        this.newSerialNumber = newSerialNumber;
    }

    public RadioLicenseConfig getRadioLicenseConfig() {
        return radioLicenseConfig;
    }

    /**
     * Stores the given reference as is, so later changes to that config object are seen through
     * this holder.
     */
    public void setRadioLicenseConfig(RadioLicenseConfig radioLicenseConfig) {
        this.radioLicenseConfig = radioLicenseConfig;
    }
}
