/*
 * Builds the TLV-encoded request for one CIS node in a shared byte buffer. A caller creates it
 * with the node's CisSysConfig, the buffer, a maximum length, the first-TLV kind and a request
 * type, then calls startTlvCreation. That method writes an optional message header. Then,
 * depending on the request type, it appends one group of TLVs for each configuration object whose
 * change status is non-zero. Some groups are handed to the objects' own createTlvs methods, which
 * receive this instance; the rest are built inline as InsertTlvStruct lists and written by
 * CisTlvInsert. After each inline group the running offset and length advance, and the change
 * status that produced the group is cleared.
 */
package com.renrator.nms.cis.tlv;

import com.renrator.nms.cis.tlv.data.CisMobilityDomainConfig;
import com.renrator.nms.cis.tlv.data.CisRadioAnalysisToolConfig;
import com.renrator.nms.cis.tlv.data.CisUpgradeInfo;
import com.renrator.nms.cis.tlv.data.FmcNodeAdvConfig;
import com.renrator.nms.cis.tlv.data.FmcNodeMacFilterConfig;
import com.renrator.nms.cis.tlv.data.FmcNodePortConfig;
import com.renrator.nms.cis.tlv.data.FmcNodeQosConfig;
import com.renrator.nms.cis.tlv.data.FmcNodeVlanConfig;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.ctrl.tlv.data.CisMeshInfo;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.mob.view.MobilityViewCollection;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.mob.view.NodeInfo;
import com.renrator.nms.upgrade.UpgradeManager;
import com.renrator.nms.util.Debug;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;

public class CisTlvCreate implements CisTlvConstants {
    private byte[] buffer;
    /**
     * Every header and TLV group in a request is appended here. It reaches CisTlvInsert and the
     * delegated createTlvs calls through getBb, so its content builds up over a whole
     * startTlvCreation run.
     */
    private BytesBuffer bb; // Buffer to hold all info of request for a particular
                            // CIS

    private CisTlvMessageStruct pTlv; // Tlv header description

    /**
     * Unless the request type is 6, startTlvCreation accepts only the value 2 here and returns
     * false for any other value. It is also handed unchanged to every CisTlvInsert.
     */
    private int firstTlv; // First TLV

    /**
     * offset and length are reset to 0 at the start of each startTlvCreation. After each
     * successful group both take the same value, so length equals offset between groups.
     */
    private int length; // Length of current msg pointed to
    private short offset; // in buffer

    /**
     * Counter for one inline group. It is reset to 0 at the start of the group, counts the header
     * entry plus the value entries, and ends up as the header entry's length.
     */
    private short numTlvs;
    private int i;

    private CisSysConfig cSc; // CIS system ADT for one request
    private int maxBufLen;

    /**
     * Replaced by a new CisTlvInsert for every inline group, built from the current buffer, offset
     * and maximum length.
     */
    private CisTlvInsert ti; // Class to insert TLVs (similar to push in stack)
    /**
     * startTlvCreation checks these values: 1 and 2 are refused while an upgrade runs; 6 skips the
     * header; 4 adds user management after the header; 0, 1 and 6 build the configuration section;
     * 2 and 3 build the module manager group.
     */
    private byte gs; // Request type

    /**
     * Only stores the arguments; nothing is written to bb until startTlvCreation runs, and that
     * method resets offset, length and numTlvs again.
     */
    public CisTlvCreate(CisSysConfig cSc, BytesBuffer bb, int maxBufLen,
            int firstTlv, byte gs) {
        this.bb = bb;
        this.firstTlv = firstTlv;
        this.offset = 0;
        this.length = 0;
        this.numTlvs = 0;
        // Reused as a scratch holder for the header's type and length when firstTlv is 2.
        this.pTlv = new CisTlvMessageStruct();
        this.cSc = cSc;
        this.maxBufLen = maxBufLen;
        this.gs = gs;
    }

    public void setBb(BytesBuffer bb) {
        this.bb = bb;
    }

    public BytesBuffer getBb() {
        return bb;
    }

    /**
     * setReqType and setGs both write the same gs field, as do getReqType and getGs for reading.
     */
    public void setReqType(byte gs) {
        this.gs = gs;
    }

    public byte getReqType() {
        return gs;
    }

    public int getLength() {
        return length;
    }

    public int getFirstTlv() {
        return firstTlv;
    }

    public void setFirstTlv(int firstTlv) {
        this.firstTlv = firstTlv;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public short getOffset() {
        return offset;
    }

    public void setOffset(short offset) {
        this.offset = offset;
    }

    public CisSysConfig getCSc() {
        return cSc;
    }

    public void setSc(CisSysConfig cSc) {
        this.cSc = cSc;
    }

    public int getMaxBufLen() {
        return maxBufLen;
    }

    public void setMaxBufLen(int maxBufLen) {
        this.maxBufLen = maxBufLen;
    }

    public byte getGs() {
        return gs;
    }

    public void setGs(byte gs) {
        this.gs = gs;
    }

    /**
     * Returns true once every applicable group is in bb, or when nothing had changed. It returns
     * false when firstTlv is unknown or any inline insertion fails; groups already written stay in
     * bb. For example, gs 5 with firstTlv 2 writes only the header and returns true, since no
     * later branch matches 5.
     */
    public boolean startTlvCreation(Connection connection) throws CisException {
        DbConnectionMgr.isUseDbFlag();
        try {

            // This exception is raised inside the try block, so the catch at the end wraps it in a
            // new CisException that keeps the same message.
            if ((gs == 1 || gs == 2)
                    && UpgradeManager.getInstance().isUpgradeInProgress(
                            cSc.getCUniqueId())) {
                throw new CisException("Upgrade is in progress for this node");
            }

            // Resetting here lets one instance serve repeated requests. bb itself is not cleared
            // here; new bytes are appended to whatever it holds.
            offset = 0;
            length = 0;
            numTlvs = 0;

            // One list is shared by every delegated createTlvs call and by every inline group.
            // Inline groups overwrite it by index from 0 rather than clearing it, so it can hold
            // more elements than the current group uses.
            ArrayList<InsertTlvStruct> tlvList = new ArrayList<InsertTlvStruct>();

            if (gs != 6) {
                if (firstTlv == 2) {
                    pTlv.setTlvType(pTlv.TLV_TYPE1(-917504));
                    pTlv.setTlvLen((short) 1);
                    bb.appendShort(pTlv.getTlvType());
                    bb.appendShort(pTlv.getTlvLen());
                    // Two shorts were appended, so offset moves by 4, and length becomes 4 before
                    // any group is added.
                    offset += 4;
                    length = offset;

                    // For gs 4, user management is the only content after the header, because none
                    // of the sections below run for 4.
                    if (gs == 4) {
                        if (cSc.getCisUserMgmt().getChgStatus() != 0) {
                            cSc.getCisUserMgmt().createTlvs(cSc.getCUniqueId(),
                                    tlvList, this, connection);
                        }
                    }
                } else {
                    // Nothing has been written to bb yet on this path, because the header is
                    // appended only in the branch above.
                    CisLogManager.severe("First TLV is unknown type");
                    return false;
                }
            }


            if (gs == 1 || gs == 0 || gs == 6) {
                if (gs == 1) {
                    // Only gs 1 records the time, and it does so before any TLV is built. A
                    // failure later in the request does not undo it.
                    cSc.getCisMiscConfig().setLastSetConfigTime(
                            Calendar.getInstance().getTimeInMillis());
                }
                /* System config */
                CisLogManager.info("Inside set req");
                // Each block in this section follows the same rule. An object contributes only
                // when its change status is non-zero, and it receives this instance so it appends
                // through the same buffer and offset as the inline groups.
                if (cSc.getChgStatus() != 0) {

                    cSc.createTlvs(cSc.getCUniqueId(), tlvList, this, connection);

                }
                /* Specific config data */
                if (cSc.getCisSpecificConfig().getChgStatus() != 0) {
                    cSc.getCisSpecificConfig().createTlvs(cSc.getCUniqueId(),
                            tlvList, this, connection);
                }
                /* User Management */
                if (cSc.getCisUserMgmt().getChgStatus() != 0) {
                    cSc.getCisUserMgmt().createTlvs(cSc.getCUniqueId(), tlvList,
                            this, connection);
                }
                if (cSc.getCisMiscConfig().getChgStatus() != 0) {
                    cSc.getCisMiscConfig().createTlvs(cSc.getCUniqueId(),
                            tlvList, this, connection);
                }
                /* Mobility ACL */
                if (cSc.getMobilityAclConfig().getChgStatus() != 0) {

                    cSc.getMobilityAclConfig().createTlvs(cSc.getCUniqueId(),
                            tlvList, this, connection);
                }


                // Mobility domains and mesh entries are written in the iteration order of their
                // maps' values. Each entry is checked on its own.
                for (CisMobilityDomainConfig mobilityDomainConfig : cSc
                        .getCisMobilityDomainConfigMap().values()) {
                    if (mobilityDomainConfig.getChgStatus() != 0) {
                        mobilityDomainConfig.createTlvs(cSc.getCUniqueId(),
                                tlvList, this, connection);
                    }
                }
                
                for(CisMeshInfo nodeInfo : cSc.getCisMeshInfoMap().values()){
                    if(nodeInfo.getChgStatus() != 0){
                        nodeInfo.createTlvs(cSc.getCUniqueId(), tlvList, this, connection);
                    }
                }
                
                // Radio analysis entries are considered only when the node's own change status has
                // bit 0x1000 or 0x2000 set. Each entry must then also carry a non-zero status of
                // its own.
                if ((cSc.getChgStatus() & 0x3000) != 0) {

                    for (CisRadioAnalysisToolConfig wiLiteEntry : cSc
                            .getRatConfigMap().values()) {

                        if (wiLiteEntry.getChgStatus() != 0) {
                            wiLiteEntry.createTlvs(cSc.getCUniqueId(), tlvList,
                                    this, connection);
                        }
                    }

                }
                
              
                
                /* ETHConfig Port */
                for (FmcNodePortConfig portConfig : cSc
                        .getFmcNodePortConfigMap().values()) {
                    // Bit 1 triggers all five Ethernet groups. Each group also has its own bit: 4
                    // for port, 8 for QoS, 0x10 for VLAN, 0x20 for MAC filter and 0x40 for
                    // advanced.
                    if (((portConfig.getChgStatus() & 1) != 0)
                            || ((portConfig.getChgStatus() & 4) != 0)) {

                        portConfig.createTlvs(cSc.getCUniqueId(), tlvList,
                                this, connection);
                    }
                }
                /*ETH QOS Config*/
                for (FmcNodeQosConfig qosConfig : cSc
                        .getFmcNodeQosConfigMap().values()) {
                    if (((qosConfig.getChgStatus() & 1) != 0)
                            || ((qosConfig.getChgStatus() & 8) != 0)) {

                        qosConfig.createTlvs(cSc.getCUniqueId(), tlvList,
                                this, connection);
                    }
                }
                /*ETH VLAN Config*/
                for (FmcNodeVlanConfig vlanconfig : cSc
                        .getFmcNodeVlanConfigMap().values()) {
                    if (((vlanconfig.getChgStatus() & 1) != 0)
                            || ((vlanconfig.getChgStatus() & 0x10) != 0)) {

                        vlanconfig.createTlvs(cSc.getCUniqueId(), tlvList,
                                this, connection);
                    }
                }
                /*ETH MacFilter Config*/
                for (FmcNodeMacFilterConfig macfilterconfig : cSc
                        .getFmcNodeMacFilterConfigMap().values()) {
                    // MAC filter and advanced entries are sent only when the node's TLV version is
                    // above 1. The check is repeated for each entry, but its result is the same
                    // for all of them.
                    if (getCSc().getCisMiscConfig().getTlvVersion() > 1) {
                        if (((macfilterconfig.getChgStatus() & 1) != 0)
                                || ((macfilterconfig.getChgStatus() & 0x20) != 0)) {
                            macfilterconfig.createTlvs(cSc.getCUniqueId(),
                                    tlvList, this, connection);

                        }
                    }
                }
                /*ETH Advance Config*/

                for (FmcNodeAdvConfig advconfig : cSc
                        .getFmcNodeAdvConfigMap().values()) {
                    if (getCSc().getCisMiscConfig().getTlvVersion() > 1) {
                        if (((advconfig.getChgStatus() & 1) != 0)
                                || ((advconfig.getChgStatus() & 0x40) != 0)) {
                            advconfig.createTlvs(cSc.getCUniqueId(), tlvList,
                                    this, connection);
                        }
                    }
                }
                if((cSc.getFmcEventLogStatus().getChgStatus() & 1)!=0)
                	{
                	cSc.getFmcEventLogStatus().createTlvs(cSc.getCisId(), tlvList, this, connection);
                	}
                
               

                if (cSc.getRedundancyConfig().getChgStatus() != 0) {
                    cSc.getRedundancyConfig().createTlvs(cSc.getCUniqueId(),
                            tlvList, this, connection);
                }

                // Standby redundancy data needs both its own change and a redundancy state of 1. A
                // change made in any other state stays pending.
                if (cSc.getCisStandbyRedundancyInfo().getChgStatus() != 0
                        && cSc.getRedundancyConfig().getRedundancyState() == 1) {
                    cSc.getCisStandbyRedundancyInfo().createTlvs(
                            cSc.getCUniqueId(), tlvList, this, connection);
                }
                // Views come from a process-wide collection, not from cSc, so the same views are
                // checked for every node that builds a request.
                for (MobilityViewConfig mobilityView : MobilityViewCollection
                        .getInstance().getViews().values()) {

                    if ((mobilityView.getChgStatus() & 0x10) != 0) {
                        // Static node addresses come first, then mobile ones. Duplicates are kept,
                        // and each address becomes its own entry.
                        ArrayList<NodeInfo> staticNodesList = mobilityView
                                .getStaticNodeList();
                        ArrayList<NodeInfo> mobileNodesList = mobilityView
                                .getMobilieNodeList();
                        ArrayList<Integer> donotassignNodesList = new ArrayList<Integer>();
                        for (NodeInfo nodeInfo : staticNodesList) {
                            donotassignNodesList.add(nodeInfo.getNodeIpAddr());
                        }
                        for (NodeInfo nodeInfo : mobileNodesList) {
                            donotassignNodesList.add(nodeInfo.getNodeIpAddr());
                        }
                        // Header entry of the group, with value type 0. After each filled entry a
                        // spare element is appended, so tlvList.get(numTlvs) always exists for the
                        // next write.
                        numTlvs = 0;
                        tlvList.add(new InsertTlvStruct());
                        tlvList.get(numTlvs).setTlvType(1572864);
                        tlvList.get(numTlvs).setTlvValueType((byte) 0);
                        numTlvs++;
                        tlvList.add(new InsertTlvStruct());
                        for (int ipAddr : donotassignNodesList) {
                            tlvList.get(numTlvs).setTlvType(1573120);
                            tlvList.get(numTlvs).setTlvValueType((byte) 1);
                            tlvList.get(numTlvs).setITlvValue(ipAddr);
                            numTlvs++;
                            tlvList.add(new InsertTlvStruct());

                        }
                        // The header length counts itself plus the addresses. For example, 2
                        // static nodes and 1 mobile node give entries 0 to 3, so numTlvs is 4.
                        tlvList.get(0).setTlvLen(numTlvs);
                        ti = new CisTlvInsert(this.getBb(), this.getOffset(),
                                this.getMaxBufLen(), tlvList, numTlvs,
                                this.getFirstTlv());
                        // On failure, offset, length and the view's change status are left as they
                        // were, so the view is still marked changed.
                        if (ti.startInsert() == false) {

                            CisLogManager
                                    .severe("error inserting tlvs for user mgmt config "
                                            + this.getOffset()
                                            + " numTlvs "
                                            + numTlvs);

                            return false;
                        }

                        // The insert reports where its writing ended, and the next group starts
                        // there.
                        this.setOffset(ti.getOffsetLength());
                        this.setLength(this.getOffset());
                        // Because the collection is shared, clearing the status here means any
                        // later request, for this or another node, skips the view until its status
                        // is set again.
                        mobilityView.setChgStatus(0);
                    }
                }



                // The upgrade group is driven by bits 1 and 8 of the node's change status. That
                // status is not cleared here; only the per-entry statuses are reset below.
                if ((cSc.getChgStatus() & 1) != 0
                        || (cSc.getChgStatus() & 8) != 0) {
                    numTlvs = 0;
                    tlvList.add(new InsertTlvStruct());
                    // When both bits are set, bit 8 decides the header type, but the entries for
                    // both bits are still added for each changed upgrade entry.
                    if ((cSc.getChgStatus() & 8) != 0) {
                        tlvList.get(numTlvs).setTlvType(3932160);

                    } else {
                        tlvList.get(numTlvs).setTlvType(3869952);

                    }

                    tlvList.get(numTlvs).setTlvValueType((byte) 0);
                    numTlvs++;
                    tlvList.add(new InsertTlvStruct());
                    for (CisUpgradeInfo cisUpgradeInfo : cSc.getCisNodesUpgradeRequest()) {
                        if (cisUpgradeInfo.getChgStatus() !=0 ) {
                            if ((cSc.getChgStatus() & 1) != 0) {

                                tlvList.get(numTlvs).setTlvType(3866880);
                                tlvList.get(numTlvs).setTlvValueType((byte) 7);
                                // Only the first 15 characters of the serial number are sent, with
                                // a fixed length of 15. For example, a 20-character serial is cut
                                // to its first 15.
                                tlvList.get(numTlvs).setStrTlvValue(
                                        (cisUpgradeInfo.getSerialNumber())
                                                .substring(0, 15));
                                tlvList.get(numTlvs).setTlvLen((short) 15);
                                numTlvs++;
                                tlvList.add(new InsertTlvStruct());
                                tlvList.get(numTlvs).setTlvType(3867136);
                                tlvList.get(numTlvs).setTlvValueType((byte) 1);
                                tlvList.get(numTlvs).setITlvValue(
                                        cisUpgradeInfo.getNodeType());
                                numTlvs++;
                                tlvList.add(new InsertTlvStruct());
                            }

                            // The bit 8 entries follow the bit 1 entries for the same upgrade
                            // record, so each record's entries stay next to each other.
                            if ((cSc.getChgStatus() & 8) != 0) {
                                tlvList.get(numTlvs).setTlvType(3933184);
                                tlvList.get(numTlvs).setTlvValueType((byte) 1);
                                tlvList.get(numTlvs).setITlvValue(
                                        cisUpgradeInfo.getNodeType());
                                numTlvs++;
                                tlvList.add(new InsertTlvStruct());

                                tlvList.get(numTlvs).setTlvType(3932416);
                                tlvList.get(numTlvs).setTlvValueType((byte) 1);
                                tlvList.get(numTlvs).setITlvValue(
                                        cisUpgradeInfo.getListType());
                                numTlvs++;
                                tlvList.add(new InsertTlvStruct());

                            }
                        }
                    }
                    // For example, with bits 1 and 8 set and two changed records: 1 header plus 4
                    // entries per record gives numTlvs 9.
                    tlvList.get(0).setTlvLen(numTlvs);
                    ti = new CisTlvInsert(this.getBb(), this.getOffset(),
                            this.getMaxBufLen(), tlvList, numTlvs,
                            this.getFirstTlv());
                    if (ti.startInsert() == false) {

                        CisLogManager
                                .severe("error inserting tlvs for user mgmt config "
                                        + this.getOffset()
                                        + " numTlvs "
                                        + numTlvs);

                        return false;
                    }

                    this.setOffset(ti.getOffsetLength());
                    this.setLength(this.getOffset());
                    // Every record is reset after a successful insert, including those whose
                    // status was already 0 and contributed nothing.
                    for (CisUpgradeInfo cisUpgradeInfo : cSc.getCisNodesUpgradeRequest()) {

                    cisUpgradeInfo.setChgStatus(0);
                    }
                }

                // The file data group is skipped when the node has no file data object, and also
                // when that object has no pending change.
                if (cSc.getCisFd() != null
                        && cSc.getCisFd().getChgStatus() != 0) {

                    numTlvs = 0;
                    tlvList.add(new InsertTlvStruct());
                    tlvList.get(numTlvs).setTlvType(2228224);
                    tlvList.get(numTlvs).setTlvValueType((byte) 0);
                    numTlvs++;
                    tlvList.add(new InsertTlvStruct());

                    // Entries are added in the order of these checks (bits 1, 2, 0x10, 8), not in
                    // bit order, so their order in the message follows the code.
                    if ((cSc.getCisFd().getChgStatus() & 1) != 0) {
                        tlvList.get(numTlvs).setTlvType(2228480);
                        tlvList.get(numTlvs).setTlvValueType((byte) 4);
                        // The declared length is always 128. Longer filenames are cut: a
                        // 200-character name is sent as its first 128 characters, while a
                        // 50-character name is sent whole under the same declared length.
                        tlvList.get(numTlvs).setTlvLen((short) 128);
                        if (cSc.getCisFd().getSrcFilename().length() <= 128) {
                            tlvList.get(numTlvs).setStrTlvValue(
                                    cSc.getCisFd().getSrcFilename());
                        } else {
                            tlvList.get(numTlvs).setStrTlvValue(
                                    (cSc.getCisFd().getSrcFilename()).substring(
                                            0, 128));
                        }

                        numTlvs++;
                        tlvList.add(new InsertTlvStruct());
                    }

                    if ((cSc.getCisFd().getChgStatus() & 2) != 0) {
                        tlvList.get(numTlvs).setTlvType(2228736);
                        tlvList.get(numTlvs).setTlvValueType((byte) 1);
                        tlvList.get(numTlvs).setITlvValue(
                                cSc.getCisFd().getOffset());
                        numTlvs++;
                        tlvList.add(new InsertTlvStruct());
                    }

                    if ((cSc.getCisFd().getChgStatus() & 0x10) != 0) {
                        tlvList.get(numTlvs).setTlvType(2229504);
                        tlvList.get(numTlvs).setTlvValueType((byte) 3);
                        tlvList.get(numTlvs).setBTlvValue(
                                cSc.getCisFd().getUpdown());
                        numTlvs++;
                        tlvList.add(new InsertTlvStruct());
                    }

                    // Bit 8 adds an entry of value type 0, like the group header, with no value
                    // set.
                    if ((cSc.getCisFd().getChgStatus() & 8) != 0) {
                        tlvList.get(numTlvs).setTlvType(2229248);
                        tlvList.get(numTlvs).setTlvValueType((byte) 0);
                        numTlvs++;
                        tlvList.add(new InsertTlvStruct());

                    }

                    tlvList.get(0).setTlvLen(numTlvs);
                    // This group reads the fields directly rather than through the getters; the
                    // values are the same.
                    ti = new CisTlvInsert(bb, offset, maxBufLen, tlvList,
                            numTlvs, firstTlv);
                    if (ti.startInsert() == false) {

                        CisLogManager
                                .severe("error inserting tlvs for file data "
                                        + offset + " numTlvs " + numTlvs);

                        return false;
                    }

                    offset = ti.getOffsetLength();
                    length = offset;
                    // Clearing the status only after a successful insert means a failed attempt
                    // leaves the file data pending for the next request.
                    cSc.getCisFd().setChgStatus(0);
                }

            }
            // The module manager group is built only for gs 2 and 3, after any header. gs 2 is
            // refused earlier while an upgrade is in progress.
            if (gs == 2 || gs == 3) {
                if (cSc.getCisMm().getChgStatus() != 0) {
                    numTlvs = 0;
                    tlvList.add(new InsertTlvStruct());
                    tlvList.get(numTlvs).setTlvType(1310720);
                    tlvList.get(numTlvs).setTlvValueType((byte) 0);
                    numTlvs++;
                    tlvList.add(new InsertTlvStruct());

                    // Each flag here adds a byte-valued entry with a fixed constant; only the
                    // entry type and constant differ. Entries appear in the order of these checks
                    // (0x800, 0x400, 8, 1, 0x4000, 0x100, 0x80, 0x2000), not in bit order.
                    if ((cSc.getCisMm().getChgStatus() & 0x800) != 0) {

                        tlvList.get(numTlvs).setTlvType(1313792);
                        tlvList.get(numTlvs).setTlvValueType((byte) 3);
                        tlvList.get(numTlvs).setBTlvValue((byte) 12);
                        numTlvs++;
                        tlvList.add(new InsertTlvStruct());

                    }

                    if ((cSc.getCisMm().getChgStatus() & 0x400) != 0) {

                        tlvList.get(numTlvs).setTlvType(1313536);
                        tlvList.get(numTlvs).setTlvValueType((byte) 3);
                        tlvList.get(numTlvs).setBTlvValue((byte) 10);
                        numTlvs++;
                        tlvList.add(new InsertTlvStruct());

                    }

                    if ((cSc.getCisMm().getChgStatus() & 8) != 0) {
                        tlvList.get(numTlvs).setTlvType(1311744);
                        tlvList.get(numTlvs).setTlvValueType((byte) 3);
                        tlvList.get(numTlvs).setBTlvValue((byte) 3);
                        numTlvs++;
                        tlvList.add(new InsertTlvStruct());

                    }

                    if ((cSc.getCisMm().getChgStatus() & 1) != 0) {

                        tlvList.get(numTlvs).setTlvType(1310976);
                        tlvList.get(numTlvs).setTlvValueType((byte) 3);
                        tlvList.get(numTlvs).setBTlvValue((byte) 0);
                        numTlvs++;
                        tlvList.add(new InsertTlvStruct());

                    }

                    if ((cSc.getCisMm().getChgStatus() & 0x4000) != 0) {

                        tlvList.get(numTlvs).setTlvType(1314560);
                        tlvList.get(numTlvs).setTlvValueType((byte) 3);
                        tlvList.get(numTlvs).setBTlvValue((byte) 15);
                        numTlvs++;
                        tlvList.add(new InsertTlvStruct());

                    }

                    if ((cSc.getCisMm().getChgStatus() & 0x100) != 0) {

                        tlvList.get(numTlvs).setTlvType(1313024);
                        tlvList.get(numTlvs).setTlvValueType((byte) 3);
                        tlvList.get(numTlvs).setBTlvValue((byte) 8);
                        numTlvs++;
                        tlvList.add(new InsertTlvStruct());

                    }

                    if ((cSc.getCisMm().getChgStatus() & 0x80) != 0) {

                        tlvList.get(numTlvs).setTlvType(1312768);
                        tlvList.get(numTlvs).setTlvValueType((byte) 3);
                        tlvList.get(numTlvs).setBTlvValue((byte) 7);
                        numTlvs++;
                        tlvList.add(new InsertTlvStruct());

                    }

                    if ((cSc.getCisMm().getChgStatus() & 0x2000) != 0) {

                        tlvList.get(numTlvs).setTlvType(1314304);
                        tlvList.get(numTlvs).setTlvValueType((byte) 3);
                        tlvList.get(numTlvs).setBTlvValue((byte) 14);
                        numTlvs++;
                        tlvList.add(new InsertTlvStruct());

                    }

                    if ((cSc.getCisMm().getChgStatus() & 0x8000) != 0) {

                        // The int-valued entries that follow all carry the same getModule value
                        // under different entry types.
                        tlvList.get(numTlvs).setTlvType(1323008);
                        tlvList.get(numTlvs).setTlvValueType((byte) 1);
                        tlvList.get(numTlvs).setITlvValue(
                                cSc.getCisMm().getModule());
                        numTlvs++;
                        tlvList.add(new InsertTlvStruct());

                    }

                    if ((cSc.getCisMm().getChgStatus() & 0x10000) != 0) {

                        tlvList.get(numTlvs).setTlvType(1327104);
                        tlvList.get(numTlvs).setTlvValueType((byte) 1);
                        tlvList.get(numTlvs).setITlvValue(
                                cSc.getCisMm().getModule());
                        numTlvs++;
                        tlvList.add(new InsertTlvStruct());

                    }

                    if ((cSc.getCisMm().getChgStatus() & 0x20000) != 0) {
                        tlvList.get(numTlvs)
                                .setTlvType(1331200);
                        tlvList.get(numTlvs).setTlvValueType((byte) 1);
                        tlvList.get(numTlvs).setITlvValue(
                                cSc.getCisMm().getModule());
                        numTlvs++;
                        tlvList.add(new InsertTlvStruct());

                    }

                    if ((cSc.getCisMm().getChgStatus() & 0x30000) != 0) {

                        tlvList.get(numTlvs)
                                .setTlvType(1335296);
                        tlvList.get(numTlvs).setTlvValueType((byte) 1);
                        tlvList.get(numTlvs).setITlvValue(
                                cSc.getCisMm().getModule());
                        numTlvs++;
                        tlvList.add(new InsertTlvStruct());

                    }

                    if ((cSc.getCisMm().getChgStatus() & 4) != 0) {

                        tlvList.get(numTlvs).setTlvType(1311488);
                        tlvList.get(numTlvs).setTlvValueType((byte) 1);
                        tlvList.get(numTlvs).setITlvValue(
                                cSc.getCisMm().getModule());
                        numTlvs++;
                        tlvList.add(new InsertTlvStruct());

                    }

                    // For example, if only bits 1 and 0x8000 are set, the list holds the header,
                    // the byte entry with value 0 and the module entry, so numTlvs is 3.
                    tlvList.get(0).setTlvLen(numTlvs);
                    ti = new CisTlvInsert(bb, offset, maxBufLen, tlvList,
                            numTlvs, firstTlv);
                    if (ti.startInsert() == false) {

                        CisLogManager
                                .severe("error inserting tlvs for module manager config "
                                        + offset + " numTlvs " + numTlvs);

                        return false;
                    }

                    offset = ti.getOffsetLength();
                    length = offset;
                    // Reset only after a successful insert; on failure the flags stay set and the
                    // method returns false above.
                    cSc.getCisMm().setChgStatus(0);
                }

            }
            if (gs == 0) {

            }

        } catch (Exception e) {
            // Any exception, including the upgrade check's CisException and runtime failures
            // inside delegated createTlvs, is logged. It is then rethrown as a CisException with
            // the original message and cause, so callers see one exception type.
            Debug.error(e);
            throw new CisException(e.getMessage(), e);

        }
        return true;
    }
}
