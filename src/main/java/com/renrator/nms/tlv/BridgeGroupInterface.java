/*
 * Holds the settings of one bridge-group interface as plain fields with getters and setters, plus
 * a copy method and a short text form. No setter checks or converts its value; each one stores
 * exactly what it is given. Callers that change one interface without touching a shared instance
 * can work on the copy from getClone.
 */
package com.renrator.nms.tlv;

import java.io.Serializable;

/**
 * One interface of a bridge group (BridgeGroupConfig keeps them by interface id). Byte and short
 * fields start at -1, meaning unset; intfChgStatus bit 1 marks a changed add flag.
 */
public class BridgeGroupInterface implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * Byte is signed, so ids above 127 read back and print as negative numbers.
     */
    private byte intfId = -1;
    private int intfIp;
    private int intfIpMsk;
    private int intfIpDefgw;
    private int intfRemoteIp;
    private int intfNodeIp;
    /**
     * The other int fields start at 0, but this one starts at -1.
     */
    private int intfRemoteMeshId = -1;
    private byte intfKeyFlag = -1;
    private String intfKeyStr;
    private byte intfType = -1;
    private byte intfPortNum = -1;
    private String intfEssid;
    private byte intfRadioMode = -1;
    private short intfRadioChan = -1;
    private byte intfAddFlag = -1;
    /**
     * Starts at 0, so a new instance has no change bits set.
     */
    private int intfChgStatus;

    public byte getIntfId() { return intfId; }
    public void setIntfId(byte intfId) { this.intfId = intfId; }

    public int getIntfIp() { return intfIp; }
    public void setIntfIp(int intfIp) { this.intfIp = intfIp; }

    public int getIntfIpMsk() { return intfIpMsk; }
    public void setIntfIpMsk(int intfIpMsk) { this.intfIpMsk = intfIpMsk; }

    public int getIntfIpDefgw() { return intfIpDefgw; }
    public void setIntfIpDefgw(int intfIpDefgw) { this.intfIpDefgw = intfIpDefgw; }

    public int getIntfRemoteIp() { return intfRemoteIp; }
    public void setIntfRemoteIp(int intfRemoteIp) { this.intfRemoteIp = intfRemoteIp; }

    public int getIntfNodeIp() { return intfNodeIp; }
    public void setIntfNodeIp(int intfNodeIp) { this.intfNodeIp = intfNodeIp; }

    public int getIntfRemoteMeshId() { return intfRemoteMeshId; }
    public void setIntfRemoteMeshId(int intfRemoteMeshId) { this.intfRemoteMeshId = intfRemoteMeshId; }

    public byte getIntfKeyFlag() { return intfKeyFlag; }
    public void setIntfKeyFlag(byte intfKeyFlag) { this.intfKeyFlag = intfKeyFlag; }

    public String getIntfKeyStr() { return intfKeyStr; }
    public void setIntfKeyStr(String intfKeyStr) { this.intfKeyStr = intfKeyStr; }

    public byte getIntfType() { return intfType; }
    public void setIntfType(byte intfType) { this.intfType = intfType; }

    public byte getIntfPortNum() { return intfPortNum; }
    public void setIntfPortNum(byte intfPortNum) { this.intfPortNum = intfPortNum; }

    public String getIntfEssid() { return intfEssid; }
    public void setIntfEssid(String intfEssid) { this.intfEssid = intfEssid; }

    public byte getIntfRadioMode() { return intfRadioMode; }
    public void setIntfRadioMode(byte intfRadioMode) { this.intfRadioMode = intfRadioMode; }

    public short getIntfRadioChan() { return intfRadioChan; }
    public void setIntfRadioChan(short intfRadioChan) { this.intfRadioChan = intfRadioChan; }

    public byte getIntfAddFlag() { return intfAddFlag; }
    public void setIntfAddFlag(byte intfAddFlag) { this.intfAddFlag = intfAddFlag; }

    public int getIntfChgStatus() { return intfChgStatus; }
    public void setIntfChgStatus(int intfChgStatus) { this.intfChgStatus = intfChgStatus; }

    /**
     * Object.clone makes a field-by-field copy. Every field is a primitive or an immutable String,
     * so setters called on the copy never affect the original.
     */
    public BridgeGroupInterface getClone() {
        try {
            return (BridgeGroupInterface) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    public String toString() {
        // Only four fields appear here, each printed as a signed number. A fresh instance prints
        // "intf -1 type -1 port -1 add -1".
        return "intf " + intfId + " type " + intfType + " port " + intfPortNum + " add " + intfAddFlag;
    }
}
