/*
 * Holds licence settings to send to an AP, together with licence values the AP reports back. Each
 * one-argument setter of an outgoing field sets a chgStatus bit: 0x200 time, 0x400 flag, 0x800
 * days, 0x1000 reboots, 0x40000 enable. createTlvs turns the set bits into entries in
 * insertStruct, writes them through ApTlvInsert at the create object's offset, and clears
 * chgStatus only on success. Which fields are sent depends on create.getGs(): zero sends flag,
 * days, reboots and time, and non-zero sends only the enable byte. parseTlvs fills the ap* fields,
 * whose setters leave chgStatus alone.
 */
package com.renrator.nms.ap.tlv;

import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

/**
 * ApOtherConfig class is containing licensing configurations.
 * 
 * 
 */
public class ApOtherConfig implements ApTlvConstants, Serializable, ApTlvCreateParseOperations {
   
    /**
     * These outgoing values are read only by createTlvs, and only when their chgStatus bit is set.
     */
    private long licenseTime;   
    private byte licenseFlag; 
    private int  licenseDays; 
    private int licenseReboots;
    //ap will receive these values  
    private long apLicenseTime;   
    private int  apLicenseDays; 
    private int  apLicenseReboots;
    
    private boolean licenseEnable;
    
    
//used internal in application
    private int chgStatus = 0;
    /**
     * method to set chg status
     * @param chgStatus
     */
    public void setChgStatus(int chgStatus) {
        // Replaces the whole mask; setChgStatus(0) discards every pending change so that nothing
        // is sent.
        this.chgStatus = chgStatus;
    }

    /**
     * method to return chg status
     * @return chg status
     */
    public int getChgStatus() {
        return chgStatus;
    }


    /**
     * return licenseTime.
     * 
     * @return the licenseTime
     */
    public long getLicenseTime() {
        return licenseTime;
    }
    
    /**
     * set licenseTime.
     * 
     * @param licenseTime
     */
    public void setLicenseTime(long licenseTime, boolean internalSet) {
        // The value is stored and the bit set even when it equals the current value. Passing
        // internalSet true updates the value without queuing it for sending.
        this.licenseTime = licenseTime;
        if (!internalSet) {
            chgStatus |= 0x200;
        }
    }

    public void setLicenseTime(long licenseTime) {
        this.setLicenseTime(licenseTime, false);
    }

    
     /**
     * return license flag.
     * 
     * @return licenseFlag
     */
    public byte getLicenseFlag() {
        return licenseFlag;
    }
    
    /**
     * set license flag.
     * 
     * @param licenseFlag
     */
    public void setLicenseFlag(byte licenseFlag, boolean internalSet) {
        this.licenseFlag = licenseFlag;
        if (!internalSet) {
            chgStatus |= 0x400;
        }
    }
    
    public void setLicenseFlag(byte licenseFlag) {
        this.setLicenseFlag(licenseFlag, false);
    }

    /**
     * return if license is enable.
     * 
     * @return license is enable true or false.
     */
    public boolean isLicenseEnable() {
        return licenseEnable;
    }

    /**
     * 
     * set license is enable.
     * @param licenseEnable
     */
    public void setLicenseEnable(boolean licenseEnable) {
        this.setLicenseEnable(licenseEnable, false);
    }

    /**
     * 
     * set license is enable.
     * @param licenseEnable
     */
    public void setLicenseEnable(boolean licenseEnable, boolean internalSet) {
        // Bit 0x40000 is examined only when create.getGs() is non-zero.
        this.licenseEnable = licenseEnable;
        if (!internalSet) {
            chgStatus |= 0x40000;
        }
    }

    /**
     * get licenseDays value.
     * @return the licenseDays
     */
    public int getLicenseDays() {
        return licenseDays;
    }

    /**
     * set license days value.
     * @param licenseDays
     */
    public void setLicenseDays(int licenseDays, boolean internalSet) {
        this.licenseDays = licenseDays;
        if (!internalSet) {
            chgStatus |= 0x800;
        }
    }

    public void setLicenseDays(int licenseDays) {
        this.setLicenseDays(licenseDays, false);
    }

    /**
     * get license reboots.
     * @return the licenseReboots
     */
    public int getLicenseReboots() {
        return licenseReboots;
    }

    /**
     * set license reboots value.
     * @param licenseReboots
     */
    public void setLicenseReboots(int licenseReboots, boolean internalSet) {
        this.licenseReboots = licenseReboots;
        if (!internalSet) {
            chgStatus |= 0x1000;
        }
    }

    public void setLicenseReboots(int licenseReboots) {
        this.setLicenseReboots(licenseReboots, false);
    }

    @Override
    public boolean createTlvs(int serial, ArrayList<InsertTlvStruct> insertStruct, ApTlvCreate create, Connection conn) throws ApException {
        // Starts true, so a call with chgStatus 0 writes nothing and still reports success.
        boolean success = true;

        byte gs = create.getGs();
       
        if (getChgStatus() != 0) {
            // top level
            short numTlvs = 0;
            // insertStruct must be empty on entry, because entries are addressed by numTlvs
            // starting at 0. Index 0 is the header, whose length is filled in later.
            insertStruct.add(new InsertTlvStruct());
            insertStruct.get(numTlvs).setTlvType(393216);
            insertStruct.get(numTlvs).setTlvValueType((byte) 0);
            numTlvs++;

            // One blank entry is always appended ahead of use, so the list ends with an unused
            // entry past numTlvs. For example, gs 0 with bits 0x400 and 0x200 set gives header,
            // flag, time, blank: numTlvs is 3 and the list size is 4.
            insertStruct.add(new InsertTlvStruct());
            if (gs == 0) {

                // Entries are always emitted in the order flag, days, reboots, time, whatever
                // order the setters ran in. Each value type code pairs with its setter: 3 with
                // setBTlvValue, 1 with setITlvValue, 5 with setLTlvValue.
                if ((getChgStatus() & 0x400) != 0) {
                    insertStruct.get(numTlvs).setTlvType(396032);
                    insertStruct.get(numTlvs).setTlvValueType((byte) 3);
                    insertStruct.get(numTlvs).setBTlvValue(getLicenseFlag());
                    ++numTlvs;
                    insertStruct.add(new InsertTlvStruct());
                }
                if ((getChgStatus() & 0x800) != 0) {
                    insertStruct.get(numTlvs).setTlvType(396288);
                    insertStruct.get(numTlvs).setTlvValueType((byte) 1);
                    insertStruct.get(numTlvs).setITlvValue(getLicenseDays());
                    ++numTlvs;
                    insertStruct.add(new InsertTlvStruct());
                }
                if ((getChgStatus() & 0x1000) != 0) {
                    insertStruct.get(numTlvs).setTlvType(396544);
                    insertStruct.get(numTlvs).setTlvValueType((byte) 1);
                    insertStruct.get(numTlvs).setITlvValue(getLicenseReboots());
                    ++numTlvs;
                    insertStruct.add(new InsertTlvStruct());
                }
                if ((getChgStatus() & 0x200) != 0) {
                    insertStruct.get(numTlvs).setTlvType(395776);
                    insertStruct.get(numTlvs).setTlvValueType((byte) 5);
                    insertStruct.get(numTlvs).setLTlvValue(getLicenseTime());
                    ++numTlvs;
                    insertStruct.add(new InsertTlvStruct());
                }

            } else {
                // With gs non-zero, bits 0x200 to 0x1000 are ignored but still cleared after a
                // successful insert. If none of this branch's bits are set, only the header is
                // written, with numTlvs 1.
                if ((getChgStatus() & 0x40000) != 0) {
                    insertStruct.get(numTlvs).setTlvType(409600);
                    insertStruct.get(numTlvs).setTlvValueType((byte) 3);
                    // The boolean is sent as byte 1 for true and 0 for false.
                    if (isLicenseEnable()) {
                        insertStruct.get(numTlvs).setBTlvValue((byte) 1);
                    } else {
                        insertStruct.get(numTlvs).setBTlvValue((byte) 0);
                    }
                    ++numTlvs;
                    insertStruct.add(new InsertTlvStruct());
                }
            }
            // The header length is numTlvs, which counts the header itself but not the trailing
            // blank entry.
            insertStruct.get(0).setTlvLen(numTlvs);
            ApTlvInsert apTlvInsert = new ApTlvInsert(create.getBb(), create.getOffset(), create.getMaxBufLen(), insertStruct, numTlvs, create
                    .getFirstTlv());
            success = apTlvInsert.startInsert();
            if (success == false) {
                NmsLogManager.getLogger().severe("error inserting tlvs for node other config " + create.getOffset() + " numTlvs " + numTlvs);
            } else {
                // On success, the offset moves to the end of the inserted data and the length is
                // set equal to it. On failure, chgStatus is kept, so the same values are sent
                // again on the next call and false is returned.
                create.setOffset(apTlvInsert.getOffsetLength());
                create.setLength(create.getOffset());
                // reset change bits
                setChgStatus(0);
            }
        }
        return success;
    }
   	
    @Override
    public void parseTlvs(int serial, ArrayList<ExtractTlvStruct> extractStruct, ApTlvParser parser, Connection conn) throws ApException {

        try {
            // Index 0 is skipped; entries 1 to getNumTlvs() minus 1 are checked. These type codes
            // are the ones createTlvs writes for time, days and reboots, but here they fill the
            // ap* fields. Any other type is ignored.
            for (int i = 1; i < parser.getNumTlvs(); i++) {
                switch (extractStruct.get(i).getTlvType()) {
                case 395776:
                    // Each value is read from that entry's own buffer, so a short buffer throws.
                    // Fields set before the failure keep their new values, and the error surfaces
                    // as ApException.
                    setApLicenseTime(extractStruct.get(i).getEbb().removeLong());
                    ApLogManager.info("license time is " + getApLicenseTime());
                    break;
                case 396288:
                    setApLicenseDays(extractStruct.get(i).getEbb().removeInt());
                    ApLogManager.info("license days is " + getApLicenseDays());
                    break;

                case 396544:
                    setApLicenseReboots(extractStruct.get(i).getEbb().removeInt());
                    ApLogManager.info("license reboots is " + getApLicenseReboots());
                    break;
                }
            }
        } catch (Exception e) {
            ApLogManager.error(e);
            throw new ApException(e.getMessage(), e);
        }
    }

    /**
     * time ap is licensed
     * @return the apLicenseTime
     */
    public long getApLicenseTime() {
        return apLicenseTime;
    }

    /**
     * time ap is licensed
     * @param apLicenseTime
     */
    public void setApLicenseTime(long apLicenseTime) {
        // These setters do not touch chgStatus, so values the AP reports are never queued for
        // sending.
        this.apLicenseTime = apLicenseTime;
    }

    /**
     * license days of ap
     * @return the apLicenseDays
     */
    public int getApLicenseDays() {
        return apLicenseDays;
    }

    /**
     * license days of ap
     * @param apLicenseDays
     */
    public void setApLicenseDays(int apLicenseDays) {
        this.apLicenseDays = apLicenseDays;
    }

    /**
     * license reboots of ap
     * @return the apLicenseReboots
     */
    public int getApLicenseReboots() {
        return apLicenseReboots;
    }

    /**
     * license reboots of ap
     * @param apLicenseReboots
     */
    public void setApLicenseReboots(int apLicenseReboots) {
        this.apLicenseReboots = apLicenseReboots;
    }
}
