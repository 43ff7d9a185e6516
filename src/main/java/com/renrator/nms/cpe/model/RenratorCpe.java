/*
 * Records one CPE serial and the access level granted on it, chosen from the DENY, READ_ONLY,
 * READ_WRITE and INVALID_STATE constants.
 */
package com.renrator.nms.cpe.model;

import java.io.Serializable;

/**
 * @description Renrator cpe access permission representation
 * 
 */ 
public class RenratorCpe implements Serializable {
    
    public static final int DENY = 0x0; 

    public static final int READ_ONLY = 0x1;

    public static final int READ_WRITE = 0x2;
    
    public static final int INVALID_STATE = 0x4;


    /**
     * Starts as INVALID_STATE and stays so until setAccess assigns a level; setAccess stores any
     * int without checking it against the constants.
     */
    private int access = INVALID_STATE;

    private int cpeSerial;

    
    
   public RenratorCpe(int cpeSerial) {
       this.cpeSerial = cpeSerial;
       setAccess(INVALID_STATE);
   }

    public int getAccess() {
        return access;
    }

    public void setAccess(int access) {
        this.access = access;
    }

    public int getCpeSerial() {
        return cpeSerial;
    }

    public void setCpeSerial(int cpeSerial) {
        this.cpeSerial = cpeSerial;
    }
    
    
    
}
