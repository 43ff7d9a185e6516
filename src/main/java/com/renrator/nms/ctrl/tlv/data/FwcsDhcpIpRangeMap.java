/*
 * Holds one DHCP address range as a start and end IP, each held in an int, plus an add flag and a
 * change bitmask that records when the flag is altered. Equality and hashing use only start, end
 * and add flag, so change bits never affect map or set lookups.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;

import java.io.Serializable;

/**
 * IP range data<br/>
 * 
 */
public class FwcsDhcpIpRangeMap implements ControllerTlvConstants,Serializable, Cloneable {
	
    private int startIp;
    private int endIp;
    private byte addFlag;
    /**
     * Bitmask of pending changes: setAddFlag ORs in bit 2, and only setChgStatus can clear it.
     */
    private int chgStatus;

    public FwcsDhcpIpRangeMap() {
	    startIp = 0;
	    endIp = 0;
	    addFlag = 1;
	    chgStatus = 0;
    }

    public FwcsDhcpIpRangeMap(int startIp, int endIp) {
	    this.startIp = startIp;
	    this.endIp = endIp;
	    addFlag = 1;
	    chgStatus = 0;
    }

    public byte getAddFlag() {
	    return addFlag;
    }

    /**
     * Sets bit 2 only when the flag really changes and tracking is not skipped; repeating the
     * current value leaves chgStatus alone, so setAddFlag(1) on a fresh object keeps it at 0.
     */
    public void setAddFlag(byte addFlag, boolean noSaveChgStatus) {
	    if(this.addFlag !=  addFlag)
	    {
	        this.addFlag = addFlag;
	        if(noSaveChgStatus != true)
	            chgStatus |= 2;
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

   public int getStartIp() {
	    return startIp;
   }

    public void setStartIp(int startIp) {
	    this.startIp = startIp;
    }

    public int getEndIp() {
	    return endIp;
    }

    public void setEndIp(int endIp) {
	    this.endIp = endIp;
    }

    /**
     * Arithmetic wraps on overflow. The defaults (0, 0, flag 1) give 93*18+1 = 1675, then 30150
     * and 542700.
     */
    public int hashCode() {
	    int result = 93;

	    result = 18 * result + getAddFlag();
	    result = 18 * result + getEndIp();
	    result = 18 * result + getStartIp();

	    return result;
    }

    public boolean equals(Object other) {
	    if(this == other)
	    return true;

	    if(other == null || other.getClass() != this.getClass())
	        return false;

	    FwcsDhcpIpRangeMap rhs = (FwcsDhcpIpRangeMap) other;

	    return getStartIp() == rhs.getStartIp()
		    && getEndIp() == rhs.getEndIp()
		    && getAddFlag() == rhs.getAddFlag();
    }

}
