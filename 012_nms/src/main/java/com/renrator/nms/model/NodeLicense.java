/*
 * Holds node license limits (days, reboots, license time, nodes to manage, expiry time) plus a
 * table of license types keyed by id. That table stores both id and value as decimal strings, and
 * getLicenseType parses the value back, returning 1004 when the id has no entry or its value does
 * not parse.
 */
package com.renrator.nms.model;

import java.io.Serializable;
import java.util.HashMap;

public class NodeLicense implements Serializable
{
    private int licenseDays;
    private long licenseTime;
    private int licenseReboots;
    private int nodesToManage = 0;
    private long mrmExpiryTime;
    /**
     * Starts at -1 and is independent of the 1004 fallback used by getLicenseType.
     */
    private int defaultLicenseType = -1;
    private HashMap<String, String> licenseTypeHash = new HashMap<String, String>();
    
    public NodeLicense (int licenseDays, int licenseReboots, long licenseTime)
    {
        this.licenseDays = licenseDays;
        this.licenseReboots = licenseReboots;
        this.licenseTime = licenseTime;
    }
    
    /**
     * Leaves days, reboots and both times at 0.
     */
    public NodeLicense() 
    {
    }

    /**
     * Leaves licenseTime at 0.
     */
    public NodeLicense(int licenseDays, int licenseReboots)
    {
        this.licenseDays = licenseDays;
        this.licenseReboots = licenseReboots;
    }

    public int getLicenseDays()
    {
        return licenseDays;
    }

    public void setLicenseDays(int licenseDays)
    {
        this.licenseDays = licenseDays;
    }

    public long getLicenseTime()
    {
        return licenseTime;
    }

    public void setLicenseTime(long licenseTime)
    {
        this.licenseTime = licenseTime;
    }

    /**
     * A missing id gives null, and Integer.parseInt(null) throws, so both that case and a
     * malformed value fall into the catch; e.g. after setLicenseType(3, 1), id 3 gives 1 and an
     * unset id 4 gives 1004.
     */
    public int getLicenseType(int id)
    {
        try
        {
            return Integer.parseInt(licenseTypeHash.get(id + ""));
        }
        catch (Exception e)
        {
            return 1004;
        }
    }

    /**
     * A later call with the same id overwrites the earlier value.
     */
    public void setLicenseType(int id, int enabled)
    {
        licenseTypeHash.put(Integer.toString(id), Integer.toString(enabled));
    }

    public int getLicenseReboots()
    {
        return licenseReboots;
    }

    public void setLicenseReboots(int licenseReboots)
    {
        this.licenseReboots = licenseReboots;
    }
    
    public int getNodesToManage()
    {
        return nodesToManage;
    }

    public void setNodesToManage(int nodesToManage)
    {
        this.nodesToManage = nodesToManage;
    }

    public long getMrmExpiryTime()
    {
        return mrmExpiryTime;
    }

    public void setMrmExpiryTime(long mrmExpiryTime)
    {
        this.mrmExpiryTime = mrmExpiryTime;
    }

    public int getDefaultLicenseType()
    {
        return defaultLicenseType;
    }

    public void setDefaultLicenseType(int defaultLicenseType)
    {
        this.defaultLicenseType = defaultLicenseType;
    }
}
