/*
 * Pairs a MAC address held in a long with an IP address held in an int, along with an add flag and
 * a change bitmask. Changing the add flag through the tracked setter sets bit 8, and equals and
 * hashCode ignore the change bitmask.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;

import java.io.Serializable;

/**
 *Dtco defines mac ip corelation data<br/>
 *
 */
public class FwcsDhcpMacIpMap implements ControllerTlvConstants,Serializable, Cloneable {

    private long macAddr;
    private int ipAddr;
    private byte addFlag;
    private int chgStatus;

    public FwcsDhcpMacIpMap() {
    macAddr = 0;
    ipAddr = 0;
    addFlag = 1;
    chgStatus = 0;
    }

    public FwcsDhcpMacIpMap(long macAddr, int ipAddr) {
    this.macAddr = macAddr;
    this.ipAddr = ipAddr;
    addFlag = 1;
    chgStatus = 0;
    }

    public long getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(long macAddr) {
        this.macAddr = macAddr;
    }

    public int getIpAddr() {
        return ipAddr;
    }

    public void setIpAddr(int ipAddr) {
        this.ipAddr = ipAddr;
    }

    public byte getAddFlag() {
        return addFlag;
    }

    /**
     * Only a real change of value with tracking on sets bit 8; passing the current flag again does
     * nothing.
     */
    public void setAddFlag(byte addFlag, boolean noSaveChgStatus) {
        if(this.addFlag !=  addFlag)
        {
            this.addFlag = addFlag;
            if(noSaveChgStatus != true)
                chgStatus |= 8;
        }
    }
    
    public void setAddFlag(byte addFlag) {
        setAddFlag(addFlag, false);
    }
    
    public int getChgStatus() {
    	return chgStatus;
    }
    
    public void setChgStatus(int chgStatus) {
    	this.chgStatus = chgStatus;
    }

    public int hashCode() {
	    int result = 93;

	    result = 18 * result + getAddFlag();
	    // The int literal 0xFFFFFFFF widens to a long of all ones, so the mask keeps every bit and
	    // the int cast keeps the low 32 bits; for MAC 0x100000002 this adds 2.
	    result = 18 * result + (int)(getMacAddr() & 0xFFFFFFFF);
	    // Shift binds tighter than &, so this takes the upper 32 bits; for MAC 0x100000002 it adds
	    // 1. Defaults (MAC 0, IP 0, flag 1) give 1675, 30150, 542700 and then 9768600.
	    result = 18 * result + (int)(getMacAddr() >> 32 & 0xFFFFFFFF);
	    result = 18 * result + getIpAddr();

	    return result;
    }

    public boolean equals(Object other) {
	    if(this == other)
	    return true;

	    if(other == null || other.getClass() != this.getClass())
	        return false;

	    FwcsDhcpMacIpMap rhs = (FwcsDhcpMacIpMap) other;

	    return getIpAddr() == rhs.getIpAddr()
		    && getMacAddr() == rhs.getMacAddr() &&
		    getAddFlag() == rhs.getAddFlag();
    }



}
