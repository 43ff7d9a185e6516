/*
 * Carries a node's IP address and serial together with a radio selection number. All three are set
 * once in the constructor, and the class exposes only getters.
 */
package com.renrator.smt.common;

public class FtSmtSelectInfo {

    private String ipAddr;
    private String serial;
    int radioSelection;

    public FtSmtSelectInfo(String ipAddr, String serial, int radioSelection) {
        this.ipAddr = ipAddr;
        this.serial = serial;
        this.radioSelection = radioSelection;
    } 

    public String getIpAddr() {
        return ipAddr;
    }

    public String getSerial() {
        return serial;
    }
    public int getRadioSelection() {
        return radioSelection;
    }
}
