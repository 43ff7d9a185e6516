/*
 * Holds the terms of a license: days, reboots, a time value, a count of nodes to manage, MRM and
 * mobility expiry times, default license types, and a license type per node. Per-node types live
 * in a map keyed by the node id as a string, with the type also stored as a string and parsed back
 * on each read. The class is Serializable, so the per-node map travels with the object.
 */
package com.renrator.nms.model;

import java.io.Serializable;
import java.util.HashMap;

public class NodeLicense implements java.io.Serializable {

    public NodeLicense() {
        super();
    }

    /**
     * Sets the day, reboot and time terms; the other fields keep their declared defaults.
     */
    public NodeLicense(int licenseDays, int licenseReboots, long licenseTime) {

        this.licenseDays = licenseDays;
        this.licenseReboots = licenseReboots;
        this.licenseTime = licenseTime;
    }

    /**
     * licenseTime stays 0 here.
     */
    public NodeLicense(int licenseDays, int licenseReboots) {

        this.licenseDays = licenseDays;
        this.licenseReboots = licenseReboots;
    }

    public int getLicenseDays() {
        return licenseDays;
    }

    public void setLicenseDays(int licenseDays) {
        this.licenseDays = licenseDays;
    }

    public long getLicenseTime() {
        return licenseTime;
    }

    public void setLicenseTime(long licenseTime) {

        this.licenseTime = licenseTime;
    }

    /**
     * A node with no entry makes Integer.parseInt(null) throw NumberFormatException, which is
     * caught, so unset nodes read as 1004; this fallback is a literal and does not consult
     * defaultLicenseType.
     */
    public int getLicenseType(int nodeId) {
        int type = 0;
        try {
            type = Integer.parseInt((String) licenseTypeHash.get(nodeId + ""));
        } catch (Exception ex) {
            // fall back to the default license type
            type = 1004;
        }
        return type;
    }

    /**
     * Both values are stored in decimal string form, so setLicenseType(12, 3) maps "12" to "3",
     * and getLicenseType(12) then returns 3.
     */
    public void setLicenseType(int nodeId, int licenseType) {
        licenseTypeHash.put(Integer.toString(nodeId), Integer.toString(licenseType));
    }

    public int getLicenseReboots() {
        return licenseReboots;
    }

    public void setLicenseReboots(int licenseReboots) {

        this.licenseReboots = licenseReboots;
    }

    public int getNodesToManage() {
        return nodesToManage;
    }

    public void setNodesToManage(int nodesToManage) {
        this.nodesToManage = nodesToManage;
    }

    /**
     * Counts up from 0 with no upper limit checked here.
     */
    public void incrementNodesToManage() {
        nodesToManage++;
    }

    public long getMrmExpiryTime() {
        return mrmExpiryTime;
    }

    public void setMrmExpiryTime(long mrmExpiryTime) {
        this.mrmExpiryTime = mrmExpiryTime;
    }

    public int getDefaultLicenseType() {
        return defaultLicenseType;
    }

    public void setDefaultLicenseType(int defaultLicenseType) {
        this.defaultLicenseType = defaultLicenseType;
    }

    public long getMobilityExpiryTime() {
        return mobilityExpiryTime;
    }

    public void setMobilityExpiryTime(long mobilityExpiryTime) {
        this.mobilityExpiryTime = mobilityExpiryTime;
    }

    public int getDefaultMobilityLicenseType() {
        return defaultMobilityLicenseType;
    }

    public void setDefaultMobilityLicenseType(int defaultMobilityLicenseType) {
        this.defaultMobilityLicenseType = defaultMobilityLicenseType;
    }

    private int licenseDays;
    private long licenseTime;
    private int licenseReboots;
    private int nodesToManage = 0;
    private long mrmExpiryTime;
    /**
     * -1 until set; unrelated to the 1004 fallback in getLicenseType.
     */
    private int defaultLicenseType = -1;
    private HashMap licenseTypeHash = new HashMap();

    //these attributes are used in mobility mode
    private long mobilityExpiryTime;
    /**
     * Also -1 until set, separate from defaultLicenseType.
     */
    private int defaultMobilityLicenseType = -1;

}
