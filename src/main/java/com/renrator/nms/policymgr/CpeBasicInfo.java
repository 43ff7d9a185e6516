/*
 * Holds a CPE's display name, three address fields and login credentials as plain strings with
 * getters and setters. A new instance starts with fixed placeholder text and a default login, and
 * each setter replaces one value with whatever it is given, null included.
 */
package com.renrator.nms.policymgr;

import java.io.Serializable;

/**
 * Containing basic information about the CPE
 */
public class CpeBasicInfo implements Serializable
{
    private String displayName;
    private String addrField1;
    private String addrField2;
    private String addrField3;
    private String userName;
    private String password;

    /**
     * Every field gets a non-null placeholder, so a fresh object can be displayed or saved before
     * anything is set.
     */
    public CpeBasicInfo()
    {
        // some default values
        displayName = "User friendly name for the CPE";
        addrField1 = "Building/street address";
        addrField2 = "City address";
        addrField3 = "State address";
        userName = "admin";
        password = "changeme";
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setAddrField1(String addrField1)
    {
        this.addrField1 = addrField1;
    }

    public String getAddrField1()
    {
        return addrField1;
    }

    public void setAddrField2(String addrField2)
    {
        this.addrField2 = addrField2;
    }

    public String getAddrField2()
    {
        return addrField2;
    }

    public void setAddrField3(String addrField3)
    {
        this.addrField3 = addrField3;
    }

    public String getAddrField3()
    {
        return addrField3;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getPassword()
    {
        return password;
    }
}
