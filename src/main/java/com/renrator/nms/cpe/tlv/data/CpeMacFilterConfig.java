/*
 * Models one MAC access-control entry: the MAC address held as a long, an add flag, and a
 * chgStatus bit mask. The setters record which field changed, with bit 4 for the MAC and bit 2 for
 * the flag. createTlvs checks that mask and, when the flag has changed and gs is 1, builds a
 * parent TLV with a MAC sub-TLV and a flag sub-TLV. It writes them through CpeTlvInsert into the
 * buffer carried by tlvArg and then advances that argument's offset and length. getClone gives a
 * copy that callers can change without touching this one.
 */
package com.renrator.nms.cpe.tlv.data;

import com.renrator.nms.cpe.tlv.CpeTlvConstants;
import com.renrator.nms.cpe.tlv.CpeTlvCreate;
import com.renrator.nms.cpe.tlv.CpeTlvInsert;
import com.renrator.nms.cpe.tlv.InsertTlvStruct;
import com.renrator.nms.cpe.util.CpeException;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.util.RenratorMacAddress;

import java.io.Serializable;
import java.util.ArrayList;

public class CpeMacFilterConfig implements Cloneable, Serializable,
        CpeTlvConstants {

    /**
     * mac address as long
     */
    private long macAddress;

    /**
     * -1 is the default value; resetAclAddFlag restores it without marking a change.
     */
    private byte aclAddFlag = -1;

    /**
     * Bit mask of changed fields; this class only ever ORs bits in and never clears them.
     */
    private int chgStatus;

    public static final int MAX_ACL_LIMIT = 20;

    public CpeMacFilterConfig() {
        super();
    }

    /**
     * @return the macAddress
     */
    public long getMacAddress() {
        return macAddress;
    }

    /**
     * @param macAddress
     *            the macAddress to set
     */
    public void setMacAddress(long macAddress, boolean noChgStatus) {
        // A change is marked only when the value really differs, and only if noChgStatus is false;
        // for example, chgStatus 2 plus a new MAC becomes 6.
        if (this.macAddress != macAddress) {
            this.macAddress = macAddress;
            if (noChgStatus == false) {
                setChgStatus(getChgStatus() | 4);
            }
        }
    }

    /**
     * @param macAddress
     *            the macAddress to set
     */
    public void setMacAddress(long macAddress) {
        setMacAddress(macAddress, false);
    }

    /**
     * @return the aclAddFlag
     */
    public byte getAclAddFlag() {
        return aclAddFlag;
    }

    /**
     * @param aclAddFlag
     *            the aclAddFlag to set
     */
    public void setAclAddFlag(byte aclAddFlag, boolean noChgStatus) {
        if (this.aclAddFlag != aclAddFlag) {
            this.aclAddFlag = aclAddFlag;
            if (noChgStatus == false) {
                setChgStatus(getChgStatus() | 2);
            }
        }
    }

    /**
     * @param aclAddFlag
     *            the aclAddFlag to set
     */
    public void setAclAddFlag(byte aclAddFlag) {
        setAclAddFlag(aclAddFlag, false);
    }

    /**
     * Passes noChgStatus true, so the reset never sets bit 2 and createTlvs will not emit it.
     */
    public void resetAclAddFlag() {
        setAclAddFlag((byte) -1, true);
    }

    /**
     * @return the chgStatus
     */
    public int getChgStatus() {
        return chgStatus;
    }

    /**
     * @param chgStatus
     *            the chgStatus to set
     */
    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;

    }

    /**
     * 
     * @return string representation of acl mac address
     */
    public String getAclString() {
        // The MAC is appended as a decimal long, not in colon-hex form; for example, MAC 255 with
        // flag 1 gives "255:1".
        StringBuffer sbuff = new StringBuffer();
        sbuff.append(this.macAddress);
        sbuff.append(":");
        sbuff.append(this.aclAddFlag);
        return sbuff.toString();
    }

    public boolean createTlvs(int offset, ArrayList<InsertTlvStruct> tlvList,
            CpeTlvCreate tlvArg) throws CpeException {
        // Only gs 1 builds TLVs; any other value falls through and returns true with tlvList
        // untouched.
        byte gs = tlvArg.getGs();

        try {
            if (gs == 1) {
                CpeTlvInsert cpeTlvInsert;
                // Only the flag bit gates output, so a changed MAC alone (bit 4) produces no TLVs.
                if ((getChgStatus() & 2) == 0) {
                    // no change
                    return true;
                }

                // Index 0 is used directly, so tlvList must be empty on entry for the parent and
                // sub-TLVs to land at indexes 0, 1 and 2.
                tlvList.add(new InsertTlvStruct());
                tlvList.get(0).setTlvType(524288);
                tlvList.get(0).setTlvValueType((byte) 0);

                short cnt = (short) 1;

                tlvList.add(new InsertTlvStruct());
                tlvList.get(cnt).setTlvType(524544);
                tlvList.get(cnt).setTlvValueType((byte) 5);
                tlvList.get(cnt).setLTlvValue(getMacAddress());
                CpeLogManager.info("ACL MAC Address is "
                        + RenratorMacAddress.getStrMacAddress(getMacAddress()));

                cnt++;
                tlvList.add(new InsertTlvStruct());
                tlvList.get(cnt).setTlvType(525056);
                tlvList.get(cnt).setTlvValueType((byte) 3);
                tlvList.get(cnt).setBTlvValue(getAclAddFlag());
                CpeLogManager.info("ACL Add Flag is " + getAclAddFlag());

                cnt++;
                tlvList.add(new InsertTlvStruct());
                // cnt is 3 here, counting the parent plus the two sub-TLVs; the same count is
                // passed to CpeTlvInsert.
                tlvList.get(0).setTlvLen(cnt);

                cpeTlvInsert = new CpeTlvInsert(tlvArg.getBb(),
                        tlvArg.getOffset(), tlvArg.getMaxBufLen(), tlvList,
                        cnt, tlvArg.getFirstTlv());

                // On success the offset moves to the end of what was written and the buffer length
                // is set to match. Bit 0x10 is then ORed into the chgStatus of the object returned
                // by getCpeSc().getCpeMm().
                if (cpeTlvInsert.startInsert()) {
                    tlvArg.setOffset(cpeTlvInsert.getOffsetLength());

                    // set the bytebuffer length
                    tlvArg.setLength(tlvArg.getOffset());
                    tlvArg.getCpeSc().getCpeMm().setChgStatus(
                            tlvArg.getCpeSc().getCpeMm().getChgStatus()
                                    | 0x10);
                    return true;
                } else {
                    CpeLogManager.severe("error inserting tlvs for cpe common "
                            + "config " + tlvArg.getOffset() + " numTlvs "
                            + cnt);
                    return false;
                }
            }
        } catch (Exception ex) {
            CpeLogManager.error(ex);
            throw new CpeException(ex.getMessage(), ex);
        }
        return true;
    }

    /**
     * Object.clone gives a field-by-field copy; since every field is primitive, the copy shares
     * nothing with this object. It returns null only after logging a failure.
     */
    public CpeMacFilterConfig getClone() {
        CpeMacFilterConfig areacpycfg = null;
        try {
            areacpycfg = (CpeMacFilterConfig) clone();
            return areacpycfg;
        } catch (Exception ex) {
            CpeLogManager.error(ex);
        }
        return null;
    }

}
