/*
 * Pairs an IP address with an update interval. Both are fixed at construction and exposed only
 * through getters.
 */
package com.renrator.smt.common;

public class FtSmtSetInfo {

    private String  ipAddr;
    int             updateInterval;
    
    public FtSmtSetInfo(String ipAddr, int updateInterval)
    {
        this.ipAddr = ipAddr;
        this.updateInterval   = updateInterval;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public int getUpdateInterval() {
        return updateInterval;
    }

  
}
