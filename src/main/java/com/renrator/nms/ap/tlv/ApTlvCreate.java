/*
 * Serializes the pending configuration changes of one access point into a TLV byte stream held in
 * a BytesBuffer, and the request type decides what is written. startTlvCreation first appends a
 * fixed header TLV. It then walks the ApSysConfig tree and, for each part whose change status and
 * TLV version qualify, either passes a shared InsertTlvStruct list and this object to that part's
 * createTlvs, or builds the entries itself and writes them through ApTlvInsert. offset and length
 * hold the running write position, and each insert moves them forward so the next block lands
 * behind it. Some blocks also prune the in-memory config: entries sent as deletions are removed
 * from their collections after iteration, and the firmware and module manager change flags are
 * cleared once written.
 */
package com.renrator.nms.ap.tlv;

import com.renrator.nms.ap.tlv.data.AclConfig;
import com.renrator.nms.ap.tlv.data.FirewallInfo;
import com.renrator.nms.ap.tlv.data.NatPortForwardingConfig;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.ap.tlv.data.VlanAclConfig;
import com.renrator.nms.ap.tlv.data.WlanRadioConfig;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.upgrade.UpgradeManager;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Builder for one outgoing TLV message. It is passed as this to each config part's createTlvs, and
 * it exposes its buffer, write position and limits through the accessors below.
 */
public class ApTlvCreate implements ApTlvConstants {


    private byte[] buffer;
    /**
     * Destination byte buffer: the header is appended to it directly, and every ApTlvInsert
     * created here writes into it.
     */
    private BytesBuffer bb;
    /**
     * Scratch struct used only to hold the header TLV's type and length before they are appended.
     */
    private ApTlvMessageStruct pTlv;
    /**
     * Kind of leading TLV: startTlvCreation accepts only 2 and returns false for any other value.
     * It is also handed to every ApTlvInsert.
     */
    private int firstTlv;
    /**
     * Bytes written so far; set equal to offset after the header and after each successful inline
     * insert.
     */
    private int length;
    /**
     * Current write position in bb, 4 after the header; as a short it cannot exceed 32767.
     */
    private short offset;
    /**
     * Entry count of the block being built inline. Each block resets it to 0, uses it as the next
     * list index while filling, and finally stores it as the container's length.
     */
    private short numTlvs;
    /**
     * Field used as the index by the NAT port forwarding loops; the ACL loops declare their own
     * local i instead.
     */
    private int i;
    /**
     * Full configuration of the target access point; its parts and their change statuses decide
     * which TLVs are produced.
     */
    private ApSysConfig apSc;
    /**
     * Size limit passed on to each ApTlvInsert.
     */
    private int maxBufLen;
    /**
     * Most recent inserter; each inline block creates a new one starting at the current offset.
     */
    private ApTlvInsert tlvInsert;
    /**
     * Request kind that selects the branches: 4 sends user management only, 0 and 1 send the full
     * configuration (1 also records the send time and adds NAT and ACL changes), and 2 and 3 send
     * module manager changes. Types 1 and 2 are refused while an upgrade is in progress.
     */
    private byte reqType;

    /**
     * Only stores its arguments and zeroes the counters; nothing is written to bb until
     * startTlvCreation runs.
     */
    public ApTlvCreate(ApSysConfig apSc, BytesBuffer bb, int maxBufLen, int firstTlv, byte reqType) {
        this.bb = bb;
        this.firstTlv = firstTlv;
        this.offset = 0;
        this.length = 0;
        this.numTlvs = 0;
        this.pTlv = new ApTlvMessageStruct();
        this.apSc = apSc;
        this.maxBufLen = maxBufLen;
        this.reqType = reqType;
    }

    public void setBb(BytesBuffer bb) {
        this.bb = bb;
    }

    public BytesBuffer getBb() {
        return this.bb;
    }

    public void setReqType(byte reqType) {
        this.reqType = reqType;
    }

    public byte getReqType() {
        return this.reqType;
    }

    public int getLength() {
        return this.length;
    }

    public int getFirstTlv() {
        return this.firstTlv;
    }

    public void setFirstTlv(int firstTlv) {
        this.firstTlv = firstTlv;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public short getOffset() {
        return this.offset;
    }

    public void setOffset(short offset) {
        this.offset = offset;
    }

    public ApSysConfig getApSc() {
        return this.apSc;
    }

    public void setSc(ApSysConfig apSc) {
        this.apSc = apSc;
    }

    public int getMaxBufLen() {
        return this.maxBufLen;
    }

    public void setMaxBufLen(int maxBufLen) {
        this.maxBufLen = maxBufLen;
    }

    /**
     * Alias of getReqType that reads the same field.
     */
    public byte getGs() {
        return this.reqType;
    }

    /**
     * Alias of setReqType that writes the same field.
     */
    public void setGs(byte reqType) {
        this.reqType = reqType;
    }

    /**
     * Builds the whole message and returns true, or returns false when firstTlv is not 2 or an
     * inline ApTlvInsert fails. On false, this method does not remove the header or any blocks
     * already appended to bb. Any exception is logged and rethrown as an ApException.
     */
    public boolean startTlvCreation(Connection con) throws ApException {
    	DbConnectionMgr.isUseDbFlag();
        ArrayList<InsertTlvStruct> al;
        try {
       	 // Request types 1 and 2 are refused while an upgrade runs for this serial number. The
       	 // throw is caught by the outer catch and wrapped again with the same message.
       	 if((reqType==1 || reqType==2) &&
      			 UpgradeManager.getInstance().isUpgradeInProgress(apSc.getSerialNo())){
       		 throw new ApException("Upgrade is in progress for this node");
       	 }
            // Counters are reset so a reused instance starts a fresh message, but bb itself is not
            // cleared here.
            offset =0;
            length = 0;
            numTlvs = 0;
            // Header: a type produced by TLV_TYPE1 and a length of 1, appended as two shorts, so 4
            // bytes are written and offset becomes 4.
            if (firstTlv == 2) {
                pTlv.setTlvType(pTlv.TLV_TYPE1(-917504));
                pTlv.setTlvLen((short) 1);
                bb.appendShort(pTlv.getTlvType());
                bb.appendShort(pTlv.getTlvLen());
                offset = (short) (offset + 4);
                length = offset;
            } else {
                ApLogManager.severe("First TLV is unknown type");
                return false;
            }

            // A single list is shared by every createTlvs call and every inline block in this
            // request.
            al = new ArrayList<InsertTlvStruct>();

            // Type 4 produces only user management TLVs, because none of the later branches match
            // it.
            if ((reqType == 4) && (apSc.getApUserMgmt().getChgStatus() != 0)) {
                apSc.getApUserMgmt().createTlvs(apSc.getSerialNo(), al, this, con);
            }
            if ((reqType == 1) || (reqType == 0)) {
                if (reqType == 1) {
                    apSc.getApMc().setLastSetConfigTime(Calendar.getInstance().getTimeInMillis()); //to save the time when the SetConfig is being sent to AP
                }
                // Each part below adds TLVs only when its change status is non-zero. The parts run
                // in this fixed order, which is the order in which they are handed the shared
                // list.
                if (apSc.getChgStatus() != 0) {
                    apSc.createTlvs(apSc.getSerialNo(), al, this, con);
                }

                if (apSc.getStationStats().getChgStatus() != 0) {
                    apSc.getStationStats().createTlvs(apSc.getSerialNo(), al, this, con);
                }

                // True if any radio config has changed
                boolean apRadioConfigAutoChannelSelectionFlag = false;
                // Stops at the first radio with a change. One changed radio is enough to force the
                // wireless config, even when that config's own status is 0.
                for (ApRadioConfig apRc : apSc.getApWc().getRadioConfigList()) {
                    if (apRc.getChgStatus() != 0) {
                        apRadioConfigAutoChannelSelectionFlag = true;
                        break;
                    }
                }
                if ((apSc.getApWc().getChgStatus() != 0)
                        || (apRadioConfigAutoChannelSelectionFlag == true)) {
                    apSc.getApWc().createTlvs(apSc.getSerialNo(), al, this, con);
                }

                // Controller config needs TLV version 4 or later; its last argument is true when
                // the node type is 1.
                if ((apSc.getApControllerConfig().getChgStatus() != 0)
                        &&
                        (apSc.getApMc().getTlvVersion() >= 4)) {
                    apSc.getApControllerConfig().createTlvs(apSc.getSerialNo(), al, this, con, (apSc.getApNodeType() == 1));
                }

                if (apSc.getApGc().getChgStatus() != 0) {
                    apSc.getApGc().createTlvs(apSc.getSerialNo(), al, this, con);
                }

                if (apSc.getApDhcpClient().getChgStatus() != 0) {
                    // Unlike the other parts, the DHCP client call receives no database
                    // connection.
                    apSc.getApDhcpClient().createTlvs(apSc.getSerialNo(), al, this);
                }

                if (apSc.getApMc().getChgStatus() != 0) {
                    apSc.getApMc().createTlvs(apSc.getSerialNo(), al, this, con);
                }

                if (apSc.getApRmCl().getChgStatus() != 0) {
                    apSc.getApRmCl().createTlvs(apSc.getSerialNo(), al, this, con);
                }
                
                if (apSc.getApNtMgrConfig().getChgStatus() != 0) {
                	apSc.getApNtMgrConfig().createTlvs(apSc.getSerialNo(), al, this, con);
                }
                
                if (apSc.getApNodeChannelUsage().getChgStatus() != 0) {
                	apSc.getApNodeChannelUsage().createTlvs(apSc.getSerialNo(), al, this, con);
                }

                boolean apRadioSettingsFlag = false;
                // Same any-radio-changed check as above, applied to the advanced config's radio
                // list.
                for (WlanRadioConfig wrc : apSc.getApAdvancedConfig().getRadioConfigList()) {
                    if (wrc.getChgStatus() != 0) {
                        apRadioSettingsFlag = true;
                        break;
                    }
                }
                if ((apSc.getApAdvancedConfig().getChgStatus() != 0) || (apRadioSettingsFlag)) {
                    apSc.getApAdvancedConfig().createTlvs(apSc.getSerialNo(), al, this, con);
                }

                if (apSc.getApUserMgmt().getChgStatus() != 0) {
                    apSc.getApUserMgmt().createTlvs(apSc.getSerialNo(), al, this, con);
                }
                if (apSc.getApIpSecConfig().getChgStatus() != 0) {
                    apSc.getApIpSecConfig().createTlvs(apSc.getSerialNo(), al, this, con);
                }
                
                // Firewall rules
                for(FirewallInfo thisFwInfo : apSc.getApFwCfg().getFirewallList()){
               	 // Any firewall entry whose operation is not -1 ORs bit 1 into the firewall status
               	 // and keeps the other bits. Pending entry operations therefore force the firewall
               	 // block even when its status was 0.
               	 if (thisFwInfo.getOperation() != -1 ){
               		 apSc.getApFwCfg().setChgStatus(1 | apSc.getApFwCfg().getChgStatus());
               	 }
                }
                
                if(apSc.getApFwCfg().getChgStatus() != 0){
                	apSc.getApFwCfg().createTlvs(apSc.getSerialNo(),al,this, con);
                }
                
                /* 
                * Firmware
                */
                if ((apSc.getApMc().getTlvVersion() >= 5) &&
                    (apSc.getApfd() != null) &&
                    (apSc.getApfd().getChgStatus() != 0)) {

                    // Firmware block; it needs TLV version 5 and a non-null file descriptor.
                    // Entries are filled by index, and a blank struct is appended after each
                    // increment so that the slot at numTlvs exists before it is set.
                    numTlvs = 0;
                    al.add(new InsertTlvStruct());
                    // Index 0 is a container TLV with no value; its length is set at the end to
                    // the entry count.
                    al.get(numTlvs).setTlvType(2228224);
                    al.get(numTlvs).setTlvValueType((byte) 0);
                    numTlvs++;
                    al.add(new InsertTlvStruct());
                    // Status bit 1 adds the source file name as a 128-byte string TLV, cut to its
                    // first 128 characters.
                    if ((apSc.getApfd().getChgStatus() & 1) != 0) {
                        al.get(numTlvs).setTlvType(2228480);
                        al.get(numTlvs).setTlvValueType((byte) 4);
                        al.get(numTlvs).setTlvLen((short) 128);
                        if (apSc.getApfd().getSrcFilename().length() <= 128) {
                            al.get(numTlvs).setStrTlvValue(apSc.getApfd().getSrcFilename());
                        } else {
                            al.get(numTlvs).setStrTlvValue(apSc.getApfd().getSrcFilename().substring(0, 128));
                        }
                        numTlvs++;
                        al.add(new InsertTlvStruct());
                    }
                    // Status bit 2 adds the offset as an int value.
                    if ((apSc.getApfd().getChgStatus() & 2) != 0) {
                        al.get(numTlvs).setTlvType(2228736);
                        al.get(numTlvs).setTlvValueType((byte) 1);
                        al.get(numTlvs).setITlvValue(apSc.getApfd().getOffset());
                        numTlvs++;
                        al.add(new InsertTlvStruct());
                    }
                    // Bit 0x10 adds the getUpdown byte, and it is written before the bit 8 entry.
                    if ((apSc.getApfd().getChgStatus() & 0x10) != 0) {
                        al.get(numTlvs).setTlvType(2229504);
                        al.get(numTlvs).setTlvValueType((byte) 3);
                        al.get(numTlvs).setBTlvValue(apSc.getApfd().getUpdown());
                        numTlvs++;
                        al.add(new InsertTlvStruct());
                    }
                    // Bit 8 adds a TLV with no value.
                    if ((apSc.getApfd().getChgStatus() & 8) != 0) {
                        al.get(numTlvs).setTlvType(2229248);
                        al.get(numTlvs).setTlvValueType((byte) 0);
                        numTlvs++;
                        al.add(new InsertTlvStruct());
                    }
                    // The count includes the container itself. For example, status 3 yields the
                    // container, the name and the offset, so the length is 3.
                    al.get(0).setTlvLen(numTlvs);

                    tlvInsert =
                            new ApTlvInsert(bb, offset, maxBufLen, al, numTlvs, firstTlv);
                    // On failure the firmware status stays set and false is returned, so the block
                    // is built again on the next request.
                    if (!tlvInsert.startInsert()) {
                        ApLogManager.severe("error inserting tlvs for file data " + offset +
                                " numTlvs " + numTlvs);
                        return false;
                    }
                    // Later blocks are appended after this one; length mirrors offset.
                    offset = tlvInsert.getOffsetLength();
                    length = offset;

                    // Cleared only after a successful insert.
                    apSc.getApfd().setChgStatus(0);
                }

                if (apSc.getApMc().getTlvVersion() >= 5) {
                    // Both CPE lists need TLV version 5; the first one is skipped when it is null.
                    if (apSc.getFtApCpeConfigList() != null && apSc.getFtApCpeConfigList().getChgStatus() != 0) {
                        apSc.getFtApCpeConfigList().createTlvs(apSc.getSerialNo(), al, this, con);
                    }
                    if (apSc.getApCpeDissocPolicyCfgList().getChgStatus() != 0) {
                        apSc.getApCpeDissocPolicyCfgList().createTlvs(apSc.getSerialNo(), al,
                            this, con);
                    }
                }

                HashMap<String, VapConfig> vapConfigList = apSc.getVapConfigList();
                String wlanName;
                // Names of VAPs marked for deletion. They are removed after the loop, because
                // removing from the map while iterating its key set would throw
                // ConcurrentModificationException.
                ArrayList<String> deleteVapConfigList = new ArrayList<String>();
                
                
                // For each VAP, the settings, security, DHCP, RADIUS, data rate and advanced parts
                // are sent when changed. Request type 1 then adds NAT, VLAN ACL and MAC ACL
                // changes for that VAP.
                for (Iterator itr = vapConfigList.keySet().iterator(); itr.hasNext(); ) {
                    wlanName = (String) itr.next();
                    VapConfig vapc = vapConfigList.get(wlanName);
                    
                    /*
                    * WLAN Settings
                    */

                    if (vapc.getChgStatus() != 0) {
                        vapc.createTlvs(apSc.getSerialNo(), al, this, con);
                    }

                    /*
                    * Security Settings
                    */

                    if (vapc.getSecurityConfig().getChgStatus() != 0) {
                        // Security also receives the VAP object itself and its name.
                        vapc.getSecurityConfig().createTlvs(apSc.getSerialNo(), vapc, wlanName, al, this, con);
                    }

                    /*
                    * DHCP Settings
                    */
                    if (vapc.getDhcpServerConfig().getChgStatus() != 0) {
                        vapc.getDhcpServerConfig().createTlvs(apSc.getSerialNo(), wlanName, al, this, con);
                    }

                    /*
                    * Radius Servers Settings
                    */
                    if (vapc.getRadiusConfig().getChgStatus() != 0) {
                        vapc.getRadiusConfig().createTlvs(apSc.getSerialNo(), wlanName, al, this, con);
                    }
                    /*
                    * Data Rates Settings
                    */
                    if (vapc.getDataRateConfig().getChgStatus() != 0) {
                        vapc.getDataRateConfig().createTlvs(apSc.getSerialNo(), wlanName, al, this, con);
                    }
                    /*
                    * Advanced Settings
                    */
                    if (vapc.getAdvancedConfig().getChgStatus() != 0) {
                        vapc.getAdvancedConfig().createTlvs(apSc.getSerialNo(), wlanName, al, this, con);
                    }
                    // URL redirection needs TLV version 5 and uses its own changed check instead
                    // of a change status.
                    if ((apSc.getApMc().getTlvVersion() >= 5) &&
                        (vapc.getUrlRedirection().isUrlRedirectionConfigChanged())) {
                        vapc.getUrlRedirection().createTlvs(apSc.getSerialNo(), wlanName, al, this, con);
                    }

                    boolean natChanged = false;
                    // NAT port forwarding needs request type 1 and TLV version 9. A single changed
                    // entry is enough to resend the whole list.
                    if (reqType == 1) {
                        // NAT Firewall Settings Per WLAN
                        if (apSc.getApMc().getTlvVersion() >= 9) {
                            for (NatPortForwardingConfig natConfig : vapc.getNatPortForwardingConfig()) {
                                if (natConfig.getChgStatus() != 0) {
                                    natChanged = true;
                                    break;
                                }
                            }
                            // Send all port forwarding entries under one NAT settings TLV
                            if (natChanged) {
                                // Entries with validity 0 are collected here and removed after the
                                // loop. Entries whose validity is neither 0 nor 1 are neither sent
                                // nor removed.
                                ArrayList<NatPortForwardingConfig> portConfigListForDeletion = new ArrayList<NatPortForwardingConfig>();
                                numTlvs = 0;
                                // Value-less container at index 0, filled the same way as in the
                                // firmware block.
                                al.add(new InsertTlvStruct());
                                al.get(numTlvs).setTlvType(10223616);
                                al.get(numTlvs).setTlvValueType((byte) 0);
                                numTlvs++;
                                al.add(new InsertTlvStruct());

                                // iterate through port forwarding config list
                                for (i = 0; i < vapc.getNatPortForwardingConfig().size(); i++) {
                                    NatPortForwardingConfig natConfig = vapc.getNatPortForwardingConfig().get(i);
                                    // if entry is deleted from GUI add it to deletion list
                                    if (natConfig.isValid() == 1) {
                                        al.get(numTlvs).setTlvType(10224128);
                                        al.get(numTlvs).setTlvValueType((byte) 1);
                                        al.get(numTlvs).setITlvValue(natConfig.getIndex());
                                        ApLogManager.info("NAT PORT FWD Index is " + natConfig.getIndex());
                                        numTlvs++;
                                        al.add(new InsertTlvStruct());

                                        al.get(numTlvs).setTlvType(10225664);
                                        al.get(numTlvs).setTlvValueType((byte) 3);
                                        al.get(numTlvs).setBTlvValue(natConfig.isValid());
                                        ApLogManager.info("NAT PORT FWD VALID is " + natConfig.isValid());
                                        numTlvs++;
                                        al.add(new InsertTlvStruct());

                                        al.get(numTlvs).setTlvType(10224384);
                                        al.get(numTlvs).setTlvValueType((byte) 4);
                                        // The application name is a 16-byte string field, cut to
                                        // 16 characters.
                                        al.get(numTlvs).setTlvLen((short) 16);
                                        if (natConfig.getAppName().length() <= 16) {
                                            al.get(numTlvs).setStrTlvValue(natConfig.getAppName());
                                        } else {
                                            al.get(numTlvs).setStrTlvValue(natConfig.getAppName().substring(0, 16));
                                        }
                                        numTlvs++;
                                        ApLogManager.info("NAT PORT FWD APP Name is " + natConfig.getAppName());
                                        al.add(new InsertTlvStruct());

                                        al.get(numTlvs).setTlvType(10224640);
                                        al.get(numTlvs).setTlvValueType((byte) 1);
                                        al.get(numTlvs).setITlvValue(natConfig.getStartPort());
                                        ApLogManager.info("NAT PORT FWD Start Port is " + natConfig.getStartPort());
                                        numTlvs++;
                                        al.add(new InsertTlvStruct());

                                        al.get(numTlvs).setTlvType(10224896);
                                        al.get(numTlvs).setTlvValueType((byte) 1);
                                        al.get(numTlvs).setITlvValue(natConfig.getEndPort());
                                        ApLogManager.info("NAT PORT FWD End Port is " + natConfig.getEndPort());
                                        numTlvs++;
                                        al.add(new InsertTlvStruct());

                                        al.get(numTlvs).setTlvType(10225152);
                                        al.get(numTlvs).setTlvValueType((byte) 3);
                                        al.get(numTlvs).setBTlvValue(natConfig.getProtocol());
                                        ApLogManager.info("NAT PORT FWD Protocol is " + natConfig.getProtocol());
                                        numTlvs++;
                                        al.add(new InsertTlvStruct());

                                        al.get(numTlvs).setTlvType(10225408);
                                        al.get(numTlvs).setTlvValueType((byte) 1);
                                        al.get(numTlvs).setITlvValue(natConfig.getIpAddress());
                                        ApLogManager.info("NAT PORT FWD IP Address is " + natConfig.getIpAddress());
                                        numTlvs++;
                                        al.add(new InsertTlvStruct());
                                    }
                                    if (natConfig.isValid() == 0) {
                                        portConfigListForDeletion.add(natConfig);
                                    }
                                }
                                // The VAP name closes the block as a 32-byte string, cut to 32
                                // characters.
                                al.get(numTlvs).setTlvType(10223872);
                                al.get(numTlvs).setTlvValueType((byte) 4);
                                al.get(numTlvs).setTlvLen((short) 32);
                                if (wlanName.length() <= 32) {
                                    al.get(numTlvs).setStrTlvValue(wlanName);
                                } else {
                                    al.get(numTlvs).setStrTlvValue(wlanName.substring(0, 32));
                                }
                                numTlvs++;
                                ApLogManager.info("NAT PORT FWD VAP Name is " + wlanName);
                                al.add(new InsertTlvStruct());
                                // Length counts the container, seven entries per valid rule and
                                // the name: two valid entries give 1 + 14 + 1 = 16.
                                al.get(0).setTlvLen(numTlvs);

                                al.get(0).setTlvLen(numTlvs);

                                // Written at once as its own block at the current offset.
                                tlvInsert = new ApTlvInsert(bb, offset, maxBufLen, al, numTlvs, firstTlv);

                                if (!tlvInsert.startInsert()) {
                                    ApLogManager.severe("error inserting tlvs for file data " + offset +
                                            " numTlvs " + numTlvs);
                                    return false;
                                }
                                offset = tlvInsert.getOffsetLength();
                                length = offset;

                                // Mark the module manager settings as changed
                                apSc.getApMm().setChgStatus(apSc.getApMm().getChgStatus() | 1);
                                // remove All ports from deletion list
                                for (i = 0; i < portConfigListForDeletion.size(); i++) {
                                    // Deleted entries leave the in-memory list only after the
                                    // block is written. The module manager bit 1 set just before
                                    // is not sent in this request, since that block runs only for
                                    // types 2 and 3.
                                    vapc.getNatPortForwardingConfig().remove(portConfigListForDeletion.get(i));
                                }
                                if (DbConnectionMgr.isUseDbFlag()) {
                                    // The database copy is refreshed after the removal, when
                                    // database use is enabled.
                                    vapc.updateNatPortFwdListDb(con, apSc.getSerialNo());
                                }
                            }
                        }
                    }

                    // VLAN ACL
                    if (reqType == 1) {
                        // VLAN ACL changes: deletions (add flag 0) go into the list before
                        // additions (add flag 1), and the deleted VLAN ids are remembered for
                        // removal.
                        ArrayList<Short> vlanAclCfgListForDeletion = new ArrayList<Short>();
                        // First send VLAN ACLs whose add flag is 0 and whose status has changed
                        for (short vlanId : vapc.getVlanAclConfigList().keySet()) {
                            VlanAclConfig vlanCfg = vapc.getVlanAclConfigList().get(vlanId);
                            if (vlanCfg != null && vlanCfg.getChgStatus() != 0 && vlanCfg.getVlanAclAddFlag() == 0) {
                                vlanCfg.createTlvs(apSc.getSerialNo(), wlanName, al, this);
                                vlanAclCfgListForDeletion.add(vlanCfg.getVlanId());
                            }
                        }
                        // Second pass over the same map, for additions; entries with any other add
                        // flag value are skipped.
                        for (short vlanId : vapc.getVlanAclConfigList().keySet()) {
                            VlanAclConfig vlanCfg = vapc.getVlanAclConfigList().get(vlanId);
                            if (vlanCfg != null && vlanCfg.getChgStatus() != 0 && vlanCfg.getVlanAclAddFlag() == 1) {
                                vlanCfg.createTlvs(apSc.getSerialNo(), wlanName, al, this);
                            }
                        }
                        if (DbConnectionMgr.isUseDbFlag()) {
                            // The database update runs before the deleted entries are removed from
                            // the map.
                            vapc.updateVlanAclListDb(con, apSc.getSerialNo());
                        }
                        // Remove the entries whose deletion was sent to the AP
                        for (int i = 0; i < vlanAclCfgListForDeletion.size(); i++) {
                            // Removed after both passes, because removing inside the key set loops
                            // would throw ConcurrentModificationException.
                            vapc.getVlanAclConfigList().remove(vlanAclCfgListForDeletion.get(i));
                        }
                    }
                    // MAC ACL
                    if (reqType == 1) {
                        // MAC ACLs follow the same two passes, keyed by MAC address, except that
                        // any non-zero add flag counts as an addition.
                        ArrayList<Long> macAclCfgListForDeletion = new ArrayList<Long>();
                        // First send MAC ACLs whose add flag is 0 and whose status has changed
                        for (long macAddr : vapc.getAclConfigList().keySet()) {
                            AclConfig aclCfg = vapc.getAclConfigList().get(macAddr);
                            if (aclCfg != null && aclCfg.getChgStatus() != 0 && aclCfg.getAclAddFlag() == 0) {
                                aclCfg.createTlvs(apSc.getSerialNo(), wlanName, al, this);
                                macAclCfgListForDeletion.add(aclCfg.getMacAddress());
                            }
                        }
                        for (long macAddr : vapc.getAclConfigList().keySet()) {
                            AclConfig aclCfg = vapc.getAclConfigList().get(macAddr);
                            if (aclCfg != null && aclCfg.getChgStatus() != 0 && aclCfg.getAclAddFlag() != 0) {
                                aclCfg.createTlvs(apSc.getSerialNo(), wlanName, al, this);
                            }
                        }
                        if (DbConnectionMgr.isUseDbFlag()) {
                            // Same order as for VLAN ACLs: the database update first, then removal
                            // of the sent deletions.
                            vapc.updateAclListDb(con, apSc.getSerialNo());
                        }
                        // Remove the entries whose deletion was sent to the AP
                        for (int i = 0; i < macAclCfgListForDeletion.size(); i++) {
                            vapc.getAclConfigList().remove(macAclCfgListForDeletion.get(i));
                        }
                    }

                    // A VAP add flag of 0 marks the whole VAP for removal after its TLVs have been
                    // produced.
                    if (vapc.getVapAddFlag() == 0) {
                        deleteVapConfigList.add(wlanName);
                    }
                }
                for (String wlan : deleteVapConfigList) {
                    apSc.getVapConfigList().remove(wlan);
                }

                if (apSc.getOtherConfig().getChgStatus() != 0) {
                    apSc.getOtherConfig().createTlvs(apSc.getSerialNo(), al, this, con);
                }

                if ((reqType == 0) && (apSc.getApMc().getTlvVersion() >= 10)) {
                	// Full-config reads (type 0) on TLV version 10 or later end with a value-less
                	// container whose length is 1, counting only itself.
                	numTlvs = 0;
                	al.add(new InsertTlvStruct());
                	al.get(numTlvs).setTlvType(10354688);
                	al.get(numTlvs).setTlvValueType((byte) 0);
                	numTlvs++;
                	al.add(new InsertTlvStruct());                	
                	al.get(0).setTlvLen(numTlvs);
                	tlvInsert =
                		new ApTlvInsert(bb, offset, maxBufLen, al, numTlvs, firstTlv);

                	if (!tlvInsert.startInsert()) {
                		ApLogManager.severe("error inserting tlvs for apSc config " + offset +
                				" numTlvs " + numTlvs);
                		return false;
                	}
                	offset = tlvInsert.getOffsetLength();
                	length = offset;                	
                	
                }
            }

            // Module manager block for types 2 and 3. It adds one byte TLV with a fixed value per
            // set status bit, in the order 1, 2, 0x100, 0x200, 0x1000, 0x2000, 0x4000, 0x8000;
            // other bits add nothing.
            if ((reqType == 2) || (reqType == 3)) {
                if (apSc.getApMm().getChgStatus() != 0) {

                    numTlvs = 0;
                    al.add(new InsertTlvStruct());
                    al.get(numTlvs).setTlvType(1310720);
                    al.get(numTlvs).setTlvValueType((byte) 0);
                    numTlvs++;
                    al.add(new InsertTlvStruct());
                    if ((apSc.getApMm().getChgStatus() & 1) != 0) {
                        al.get(numTlvs).setTlvType(1313792);
                        al.get(numTlvs).setTlvValueType((byte) 3);
                        al.get(numTlvs).setBTlvValue((byte) 1);
                        numTlvs++;
                        al.add(new InsertTlvStruct());
                    }

                    if ((apSc.getApMm().getChgStatus() & 2) != 0) {
                        al.get(numTlvs).setTlvType(1310976);
                        al.get(numTlvs).setTlvValueType((byte) 3);
                        al.get(numTlvs).setBTlvValue((byte) 0);
                        numTlvs++;
                        al.add(new InsertTlvStruct());
                    }

                    if ((apSc.getApMm().getChgStatus() & 0x100) != 0) {
                        al.get(numTlvs).setTlvType(1313024);
                        al.get(numTlvs).setTlvValueType((byte) 3);
                        al.get(numTlvs).setBTlvValue((byte) 7);
                        numTlvs++;
                        al.add(new InsertTlvStruct());
                    }
                    if ((apSc.getApMm().getChgStatus() & 0x200) != 0) {
                        al.get(numTlvs).setTlvType(1312768);
                        al.get(numTlvs).setTlvValueType((byte) 3);
                        al.get(numTlvs).setBTlvValue((byte) 8);
                        numTlvs++;
                        al.add(new InsertTlvStruct());
                    }
                    if ((apSc.getApMm().getChgStatus() & 0x1000) != 0) {
                        al.get(numTlvs).setTlvType(1314048);
                        al.get(numTlvs).setTlvValueType((byte) 3);
                        al.get(numTlvs).setBTlvValue((byte) 9);
                        numTlvs++;
                        al.add(new InsertTlvStruct());
                    }
                    if ((apSc.getApMm().getChgStatus() & 0x2000) != 0) {
                        al.get(numTlvs).setTlvType(1314304);
                        al.get(numTlvs).setTlvValueType((byte) 3);
                        al.get(numTlvs).setBTlvValue((byte) 33);
                        numTlvs++;
                        al.add(new InsertTlvStruct());
                    }
                    if ((apSc.getApMm().getChgStatus() & 0x4000) != 0) {
                        al.get(numTlvs).setTlvType(1314560);
                        al.get(numTlvs).setTlvValueType((byte) 3);
                        al.get(numTlvs).setBTlvValue((byte) 34);
                        numTlvs++;
                        al.add(new InsertTlvStruct());
                    }
                    if ((apSc.getApMm().getChgStatus() & 0x8000) != 0) {
                        al.get(numTlvs).setTlvType(1314816);
                        al.get(numTlvs).setTlvValueType((byte) 3);
                        al.get(numTlvs).setBTlvValue((byte) 36);
                        numTlvs++;
                        al.add(new InsertTlvStruct());
                    }
                    // For example, status 0x101 yields the container, the bit 1 TLV and the bit
                    // 0x100 TLV, so the length is 3.
                    al.get(0).setTlvLen(numTlvs);

                    tlvInsert =
                            new ApTlvInsert(bb, offset, maxBufLen, al, numTlvs, firstTlv);
                    // The status is cleared only on success; on failure it stays set and false is
                    // returned.
                    if (tlvInsert.startInsert()) {
                        offset = tlvInsert.getOffsetLength();
                        length = offset;
                        apSc.getApMm().setChgStatus(0);
                    } else {
                        ApLogManager.severe("error inserting tlvs for module manager config " + offset +
                                " numTlvs " + numTlvs);
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            // Every exception, including an ApException thrown above, is logged and replaced by a
            // new ApException that keeps the message and the cause.
            ApLogManager.error(e);
            throw new ApException(e.getMessage(), e);
        }
        // Also true when no block qualified; bb then holds only the 4-byte header from this call.
        return true;
    }
}
