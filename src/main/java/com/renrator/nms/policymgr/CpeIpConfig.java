/*
 * Holds a CPE WAN interface's IP address, netmask and gateway, each as an int, with getters and
 * setters.
 */
package com.renrator.nms.policymgr;

import java.io.Serializable;

/**
 * An encapsulation of ip config for the CPE WAN interface.
 */
public class CpeIpConfig implements Serializable
{
    private int wanIp;
    private int wanNetmask;
    private int wanGateway;

    /**
     * Leaves all three values at zero.
     */
    public CpeIpConfig()
    {
    }

    public CpeIpConfig(int wanIp, int wanNetmask, int wanGateway)
    {
        this.wanIp = wanIp;
        this.wanNetmask = wanNetmask;
        this.wanGateway = wanGateway;
    }

    public void setWanIp(int wanIp)
    {
        this.wanIp = wanIp;
    }

    public int getWanIp()
    {
        return wanIp;
    }

    public void setWanNetmask(int wanNetmask)
    {
        this.wanNetmask = wanNetmask;
    }

    public int getWanNetmask()
    {
        return wanNetmask;
    }

    public void setWanGateway(int wanGateway)
    {
        this.wanGateway = wanGateway;
    }

    public int getWanGateway()
    {
        return wanGateway;
    }
}
