/*
 * Builds a controller request payload of TLVs in a shared BytesBuffer from the change state held
 * in a ControllerSysConfig. startTlvCreation is the entry point. It resets the write position, may
 * write a 4-byte leading TLV, and then walks the configuration sections whose change status is
 * non-zero. Each section either adds its own TLVs or gets a tunnel, mesh or module manager group
 * built inline. Every inline group is staged in one InsertTlvStruct list and written at the
 * current offset by a new ControllerTlvInsert, after which offset and length move to that
 * inserter's end. Which sections run depends on reqType, on the model number from the misc config
 * and on the database flag, which is read once per call.
 */
package com.renrator.nms.ctrl.tlv;

import com.renrator.nms.ctrl.tlv.data.ApGroupCAInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshServerConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshTunnelConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelConfig;
import com.renrator.nms.ctrl.tlv.data.FwcsDhcpServerConfig;
import com.renrator.nms.ctrl.tlv.data.FwcsVlanConfig;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.ctrl.tlv.data.NeighborMeshInfo;
import com.renrator.nms.ctrl.tlv.data.NeighborMeshList;
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.ctrl.util.RenratorControllerUtil;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.upgrade.UpgradeManager;
import com.renrator.nms.util.Debug;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * Instances are stateful. offset, length, numTlvs, the loop counter i and the last inserter are
 * fields that every startTlvCreation call overwrites. A second build started on the same instance
 * before the first ends would reset the cursor under it. Each section's createTlvs receives this
 * object together with the shared staging list.
 */
public class ControllerTlvCreate
implements ControllerTlvConstants {
    private byte[] buffer;
    /**
     * Destination for the whole payload. The leading TLV is appended to it directly, and every
     * ControllerTlvInsert built in startTlvCreation is constructed over this same buffer.
     */
    private BytesBuffer bb;
    /**
     * Scratch struct that holds only the type and length of the leading TLV until both are
     * appended to bb as shorts.
     */
    private ControllerTlvMessageStruct pTlv;
    /**
     * Selects the leading TLV. startTlvCreation handles only the value 2 and returns false for
     * anything else unless reqType is 6. The value is also handed unchanged to every
     * ControllerTlvInsert.
     */
    private int firstTlv;
    /**
     * Set equal to offset after the leading TLV and after every inline group this class inserts,
     * so it reports the end of the last write.
     */
    private int length;
    /**
     * Current write position. Every inserter starts at this value. Because it is a short, the
     * highest position it can hold is 32767.
     */
    private short offset;
    /**
     * Count of entries staged for the group being built, which is also the index of the next entry
     * to fill. It is reset to 0 at the start of each inline group.
     */
    private short numTlvs;
    /**
     * Loop counter shared by the DHCP and VLAN loops in startTlvCreation. Being a field, its last
     * value outlives the call.
     */
    private int i;
    /**
     * Source of every change status, add flag, model number and map that startTlvCreation reads.
     * It also owns the module manager whose change bits are set and cleared here.
     */
    private ControllerSysConfig cSc;
    /**
     * Passed unchanged to each ControllerTlvInsert as the buffer limit for its group.
     */
    private int maxBufLen;
    /**
     * Inserter for the most recent inline group. It is replaced for every group and read back only
     * for its end offset.
     */
    private ControllerTlvInsert ti;
    /**
     * Request kind that picks the path through startTlvCreation. The values 0, 1, 2, 3, 4 and 6
     * are tested there, and any other value follows the same short path as 2 to 5.
     */
    private byte reqType;

    /**
     * Only stores its arguments and zeroes the cursor. Nothing is written to bb here, and
     * startTlvCreation zeroes offset, length and numTlvs again before it writes.
     */
    public ControllerTlvCreate(ControllerSysConfig cSc, BytesBuffer bb, int maxBufLen, int firstTlv, byte reqType) {
        this.bb = bb;
        this.firstTlv = firstTlv;
        this.offset = 0;
        this.length = 0;
        this.numTlvs = 0;
        this.pTlv = new ControllerTlvMessageStruct();
        this.cSc = cSc;
        this.maxBufLen = maxBufLen;
        this.reqType = reqType;
    }

    /**
     * The next startTlvCreation writes into whichever buffer is set here. Groups already written
     * stay in the old buffer.
     */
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

    /**
     * After a build this is the end offset of the last write this class made. For example, it is 4
     * when only the leading TLV went out.
     */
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

    /**
     * Every ControllerTlvInsert in startTlvCreation is built from this value. A change made
     * through setOffset therefore moves where the next inline group lands.
     */
    public short getOffset() {
        return this.offset;
    }

    public void setOffset(short offset) {
        this.offset = offset;
    }

    public ControllerSysConfig getCSc() {
        return this.cSc;
    }

    /**
     * Replacing the config changes where the next startTlvCreation reads every change flag and
     * section from.
     */
    public void setSc(ControllerSysConfig cSc) {
        this.cSc = cSc;
    }

    public int getMaxBufLen() {
        return this.maxBufLen;
    }

    public void setMaxBufLen(int maxBufLen) {
        this.maxBufLen = maxBufLen;
    }

    /**
     * Second accessor pair for reqType. getGs and getReqType return the same field, and setGs and
     * setReqType write it.
     */
    public byte getGs() {
        return this.reqType;
    }

    public void setGs(byte reqType) {
        this.reqType = reqType;
    }

    /**
     * Returns true when the build finishes. It returns false when firstTlv is unknown, when an
     * inline insert fails, or when a DHCP, VLAN or redundancy section reports failure. It throws
     * ControllerException when an upgrade is in progress or when anything inside raises an
     * exception. A false return can leave earlier groups already in bb and earlier change statuses
     * already cleared or set, because nothing is rolled back.
     */
    public boolean startTlvCreation(Connection connection) throws ControllerException {
        // Read once, so every insertIntoDb and deleteFromDb decision in this call sees the same
        // value.
        boolean useDbFlag = DbConnectionMgr.isUseDbFlag();
        // Every exception raised inside, including the upgrade ControllerException just below, is
        // caught at the end and rethrown as a new ControllerException with the same message and
        // the original as its cause.
        try {
            // Only reqType 1 and 2 are refused while an upgrade is in progress, checked by the
            // controller's unique id. Other request kinds proceed during an upgrade.
            if (this.reqType == 1 || this.reqType == 2) {
                UpgradeManager upgradeManager = UpgradeManager.getInstance();
                if (upgradeManager.isUpgradeInProgress(this.cSc.getCUniqueId())) {
                    throw new ControllerException("Upgrade is in progress for this node");
                }
            }
            // Reset before any write, so a reused instance does not start the first group after
            // the end offset left by its previous call.
            this.offset = 0;
            this.length = 0;
            this.numTlvs = 0;
            // One staging list for every inline group in this call, also passed to each section's
            // createTlvs. It is never cleared. Each add appends a fresh entry, so the list is
            // always longer than numTlvs before the next get. In later groups those gets reuse
            // entries that an earlier group already filled.
            ArrayList<InsertTlvStruct> arrayList = new ArrayList<InsertTlvStruct>();
            // reqType 6 writes no leading TLV and skips the firstTlv check, so its payload starts
            // with section TLVs at offset 0.
            if (this.reqType != 6) {
                // Any firstTlv other than 2 logs and returns false before anything is written to
                // bb.
                if (this.firstTlv == 2) {
                    // The type comes from pTlv.TLV_TYPE1 applied to a fixed constant, and the
                    // declared length is set to 1.
                    this.pTlv.setTlvType(this.pTlv.TLV_TYPE1(-917504));
                    this.pTlv.setTlvLen((short)1);
                    this.bb.appendShort(this.pTlv.getTlvType());
                    this.bb.appendShort(this.pTlv.getTlvLen());
                    // Two shorts take 4 bytes, so offset and length both become 4 after the
                    // leading TLV.
                    this.offset = (short)(this.offset + 4);
                    this.length = this.offset;
                    // reqType 4 adds user management TLVs right after the leading TLV. Because 4
                    // also passes the next test but not the 2-or-3 check, it then returns true
                    // without the module manager group or any other section.
                    if (this.reqType == 4) {
                        if (this.cSc.getControllerUserMgmt().getChgStatus() != 0) {
                            this.cSc.getControllerUserMgmt().createTlvs(this.cSc.getCUniqueId(), arrayList, this, connection);
                        }
                    }
                } else {
                    ControllerLogManager.severe("First TLV is unknown type");
                    return false;
                }
            }
            // Every reqType other than 0, 1 and 6 ends in this block. reqType 2 and 3 may add the
            // module manager group, and all of them return true without visiting the other
            // sections.
            if (this.reqType != 1 && this.reqType != 0 && this.reqType != 6) {
                // Report the pending module manager change flags
                if ((this.reqType == 2 || this.reqType == 3) && this.cSc.getCtrlMm().getChgStatus() != 0) {
                    // Entry 0 is the group header with value type 0. One entry follows per set
                    // change bit, in the fixed order of the checks below rather than in bit order.
                    // For chgStatus 0x801, bit 0x800 adds 0x140C00 with byte 12 and bit 1 adds
                    // 0x140100 with byte 0, so numTlvs ends at 3.
                    this.numTlvs = 0;
                    arrayList.add(new InsertTlvStruct());
                    arrayList.get(this.numTlvs).setTlvType(0x140000);
                    // Throughout this file, value type 0 carries no value, 1 is paired with
                    // setITlvValue, 3 with setBTlvValue, and 4 with setStrTlvValue plus an
                    // explicit length.
                    arrayList.get(this.numTlvs).setTlvValueType((byte)0);
                    ++this.numTlvs;
                    arrayList.add(new InsertTlvStruct());
                    if ((this.cSc.getCtrlMm().getChgStatus() & 0x800) != 0) {
                        arrayList.get(this.numTlvs).setTlvType(0x140C00);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)3);
                        arrayList.get(this.numTlvs).setBTlvValue((byte)12);
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                    }
                    if ((this.cSc.getCtrlMm().getChgStatus() & 0x400) != 0) {
                        arrayList.get(this.numTlvs).setTlvType(0x140B00);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)3);
                        arrayList.get(this.numTlvs).setBTlvValue((byte)10);
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                    }
                    if ((this.cSc.getCtrlMm().getChgStatus() & 8) != 0) {
                        arrayList.get(this.numTlvs).setTlvType(0x140400);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)3);
                        arrayList.get(this.numTlvs).setBTlvValue((byte)3);
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                    }
                    if ((this.cSc.getCtrlMm().getChgStatus() & 1) != 0) {
                        arrayList.get(this.numTlvs).setTlvType(0x140100);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)3);
                        arrayList.get(this.numTlvs).setBTlvValue((byte)0);
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                    }
                    if ((this.cSc.getCtrlMm().getChgStatus() & 0x4000) != 0) {
                        arrayList.get(this.numTlvs).setTlvType(0x140F00);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)3);
                        arrayList.get(this.numTlvs).setBTlvValue((byte)15);
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                    }
                    if ((this.cSc.getCtrlMm().getChgStatus() & 0x100) != 0) {
                        arrayList.get(this.numTlvs).setTlvType(0x140900);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)3);
                        arrayList.get(this.numTlvs).setBTlvValue((byte)8);
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                    }
                    if ((this.cSc.getCtrlMm().getChgStatus() & 0x80) != 0) {
                        arrayList.get(this.numTlvs).setTlvType(0x140800);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)3);
                        arrayList.get(this.numTlvs).setBTlvValue((byte)7);
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                    }
                    if ((this.cSc.getCtrlMm().getChgStatus() & 0x2000) != 0) {
                        arrayList.get(this.numTlvs).setTlvType(0x140E00);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)3);
                        arrayList.get(this.numTlvs).setBTlvValue((byte)14);
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                    }
                    // Bits 0x8000, 0x10000 and 0x20000, and bit 4 further down, each send the same
                    // getModule value as an int. They differ only in TLV type.
                    if ((this.cSc.getCtrlMm().getChgStatus() & 0x8000) != 0) {
                        arrayList.get(this.numTlvs).setTlvType(0x143000);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)1);
                        arrayList.get(this.numTlvs).setITlvValue(this.cSc.getCtrlMm().getModule());
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                    }
                    if ((this.cSc.getCtrlMm().getChgStatus() & 0x10000) != 0) {
                        arrayList.get(this.numTlvs).setTlvType(0x144000);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)1);
                        arrayList.get(this.numTlvs).setITlvValue(this.cSc.getCtrlMm().getModule());
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                    }
                    if ((this.cSc.getCtrlMm().getChgStatus() & 0x20000) != 0) {
                        arrayList.get(this.numTlvs).setTlvType(0x145000);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)1);
                        arrayList.get(this.numTlvs).setITlvValue(this.cSc.getCtrlMm().getModule());
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                    }
                    if ((this.cSc.getCtrlMm().getChgStatus() & 4) != 0) {
                        arrayList.get(this.numTlvs).setTlvType(0x140300);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)1);
                        arrayList.get(this.numTlvs).setITlvValue(this.cSc.getCtrlMm().getModule());
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                    }
                    // The header entry's length is the entry count including itself, which is 3 in
                    // the 0x801 example above.
                    arrayList.get(0).setTlvLen(this.numTlvs);
                    // The inserter receives the buffer, the current offset, the limit, the list,
                    // the entry count and firstTlv. Its getOffsetLength becomes the new offset
                    // only when startInsert succeeds.
                    this.ti = new ControllerTlvInsert(this.bb, this.offset, this.maxBufLen, arrayList, this.numTlvs, this.firstTlv);
                    if (this.ti.startInsert()) {
                        this.offset = this.ti.getOffsetLength();
                        this.length = this.offset;
                        // Change bits are cleared only after a successful insert. A failed insert
                        // returns false and leaves them set for a later request.
                        this.cSc.getCtrlMm().setChgStatus(0);
                    } else {
                        ControllerLogManager.severe("error inserting tlvs for module manager config " + this.offset + " numTlvs " + this.numTlvs);
                        return false;
                    }
                }
                return true;
            }
            // For reqType 1, the misc config records the current time in milliseconds as its last
            // set time before any section is visited.
            if (this.reqType == 1) {
                this.cSc.getControllerMiscConfig().setLastSetConfigTime(Calendar.getInstance().getTimeInMillis());
            }
            ControllerLogManager.info("Inside set req");
            // Each section below adds TLVs only when its change status is non-zero. The boolean
            // result of these createTlvs calls is not checked. In contrast, a false result from
            // the DHCP, VLAN and redundancy calls further down ends the build.
            if (this.cSc.getChgStatus() != 0) {
                this.cSc.createTlvs(this.cSc.getCUniqueId(), arrayList, this, connection);
            }
            if (this.cSc.getControllerSpecificConfig().getChgStatus() != 0) {
                this.cSc.getControllerSpecificConfig().createTlvs(this.cSc.getCUniqueId(), arrayList, this, connection);
            }
            if (this.cSc.getControllerCisConfig().getChgStatus() != 0) {
                this.cSc.getControllerCisConfig().createTlvs(this.cSc.getCUniqueId(), arrayList, this, connection);
            }
            // reqType 4 never reaches this call, because it returned after its own user management
            // call above, so the user management TLVs are not produced twice in one build.
            if (this.cSc.getControllerUserMgmt().getChgStatus() != 0) {
                this.cSc.getControllerUserMgmt().createTlvs(this.cSc.getCUniqueId(), arrayList, this, connection);
            }
            if (this.cSc.getControllerMiscConfig().getChgStatus() != 0) {
                this.cSc.getControllerMiscConfig().createTlvs(this.cSc.getCUniqueId(), arrayList, this, connection);
            }
            if (this.cSc.getControllerTunnelInfo().getChgStatus() != 0) {
                this.cSc.getControllerTunnelInfo().createTlvs(this.cSc.getCUniqueId(), arrayList, this, connection);
            }
            if (this.cSc.getControllerApTunnelInfo().getChgStatus() != 0) {
                this.cSc.getControllerApTunnelInfo().createTlvs(this.cSc.getCUniqueId(), arrayList, this, connection);
            }
            if (this.cSc.getMobilityDomainConfig().getChgStatus() != 0) {
                this.cSc.getMobilityDomainConfig().createTlvs(this.cSc.getCUniqueId(), arrayList, this, connection);
            }
            // Models 2024 and 2025 skip this entire group of sections, from the CGD info through
            // the CA current group. Every other model number visits it.
            if (this.cSc.getControllerMiscConfig().getIntModelNo() != 2024 && this.cSc.getControllerMiscConfig().getIntModelNo() != 2025) {
                if (this.cSc.getCgdInfo().getChgStatus() != 0) {
                    this.cSc.getCgdInfo().createTlvs(this.cSc.getCUniqueId(), arrayList, this, connection);
                }
                // DHCP server entries are handled only on model 2014. reqType 6 reaches this test
                // but matches neither branch, so it adds no DHCP TLVs.
                if (this.cSc.getControllerMiscConfig().getIntModelNo() == 2014) {
                    if (this.reqType == 1) {
                        // Entries whose addFlag is 0 after their createTlvs are collected and
                        // removed from the stored list only after the loop. Removing them inside
                        // the indexed loop would shift the following entries down and skip one.
                        ArrayList<FwcsDhcpServerConfig> removedDhcpConfigs = new ArrayList<FwcsDhcpServerConfig>();
                        for (i = 0; i < this.cSc.getFwcsDhcpServerConfig().size(); ++i) {
                            FwcsDhcpServerConfig fwcsDhcpServerConfig = this.cSc.getFwcsDhcpServerConfig().get(i);
                            // A false result from any entry ends the build at once. The TLVs of
                            // earlier entries stay in place, and nothing has been removed from the
                            // list yet.
                            if (!fwcsDhcpServerConfig.createTlvs(this.cSc.getCUniqueId(), arrayList, this, connection)) {
                                return false;
                            }
                            if (fwcsDhcpServerConfig.getAddFlag() != 0) continue;
                            removedDhcpConfigs.add(fwcsDhcpServerConfig);
                        }
                        for (i = 0; i < removedDhcpConfigs.size(); ++i) {
                            this.cSc.getFwcsDhcpServerConfig().remove(removedDhcpConfigs.get(i));
                        }
                    } else if (this.reqType == 0) {
                        // reqType 0 builds DHCP TLVs from a new, empty config object instead of
                        // walking the stored list.
                        FwcsDhcpServerConfig fwcsDhcpServerConfig = new FwcsDhcpServerConfig();
                        if (!fwcsDhcpServerConfig.createTlvs(this.cSc.getCUniqueId(), arrayList, this, connection)) {
                            return false;
                        }
                    }
                }
                // VLAN entries follow the DHCP pattern, with collect-then-remove under reqType 1
                // and a fresh empty object under reqType 0. This applies to every model reaching
                // this block, not only 2014.
                if (this.reqType == 1) {
                    ArrayList<FwcsVlanConfig> removedVlanConfigs = new ArrayList<FwcsVlanConfig>();
                    for (i = 0; i < this.cSc.getFwcsVlanConfig().size(); ++i) {
                        FwcsVlanConfig fwcsVlanConfig = this.cSc.getFwcsVlanConfig().get(i);
                        if (!fwcsVlanConfig.createTlvs(this.cSc.getCUniqueId(), arrayList, this, connection)) {
                            return false;
                        }
                        if (fwcsVlanConfig.getAddFlag() != 0) continue;
                        removedVlanConfigs.add(fwcsVlanConfig);
                    }
                    for (i = 0; i < removedVlanConfigs.size(); ++i) {
                        this.cSc.getFwcsVlanConfig().remove(removedVlanConfigs.get(i));
                    }
                } else if (this.reqType == 0) {
                    FwcsVlanConfig fwcsVlanConfig = new FwcsVlanConfig();
                    if (!fwcsVlanConfig.createTlvs(this.cSc.getCUniqueId(), arrayList, this, connection)) {
                        return false;
                    }
                }
                if (this.cSc.getFwcsRadiusDbConfig().getChgStatus() != 0) {
                    this.cSc.getFwcsRadiusDbConfig().createTlvs(this.cSc.getCUniqueId(), arrayList, this, connection);
                }
                if (this.cSc.getFwcsRadiusAuthCertConfig().getChgStatus() != 0) {
                    this.cSc.getFwcsRadiusAuthCertConfig().createTlvs(this.cSc.getCUniqueId(), arrayList, this, connection);
                }
                if (this.cSc.getControllerServiceMgrConfig().getChgStatus() != 0) {
                    this.cSc.getControllerServiceMgrConfig().createTlvs(this.cSc.getCUniqueId(), arrayList, this, connection);
                }
                // Each CA group in the map contributes TLVs only when changed, and the groups are
                // visited in the map's iteration order.
                for (ApGroupCAInfo apGroupCAInfo : this.cSc.getApGroupCAMap().values()) {
                    if (apGroupCAInfo.getChgStatus() == 0) continue;
                    apGroupCAInfo.createTlvs(this.cSc.getCUniqueId(), arrayList, this, connection);
                }
                if (this.cSc.getCaCurGrp().getChgStatus() != 0) {
                    this.cSc.getCaCurGrp().createTlvs(this.cSc.getCUniqueId(), arrayList, this, connection);
                }
            }
            // WLAN controller TLVs are added only for models 2008, 2024 and 2025, and only when
            // that config is changed.
            if ((this.cSc.getControllerMiscConfig().getIntModelNo() == 2008 || this.cSc.getControllerMiscConfig().getIntModelNo() == 2025 || this.cSc.getControllerMiscConfig().getIntModelNo() == 2024) && this.cSc.getWlanControllerConfig().getChgStatus() != 0) {
                this.cSc.getWlanControllerConfig().createTlvs(this.cSc.getCUniqueId(), arrayList, this, connection);
            }
            // On models 2024 and 2025, the redundancy config is always asked for TLVs, with no
            // change check, and a false result ends the build.
            if (this.cSc.getControllerMiscConfig().getIntModelNo() == 2025 || this.cSc.getControllerMiscConfig().getIntModelNo() == 2024) {
                if (!this.cSc.getRedundancyConfig().createTlvs(this.cSc.getCUniqueId(), arrayList, this, connection)) {
                    return false;
                }
            }
            // Each neighbor controller whose tunnel config is changed yields at most one group.
            // Under reqType 1 the group is an add or a delete chosen by addFlag, and under reqType
            // 0 it is the type-only form. reqType 6 skips every neighbor.
            for (String neighborKey : this.cSc.getControllerNeighborMap().keySet()) {
                if (this.cSc.getControllerNeighborMap().get(neighborKey).getCtrlTunnelConfig().getChgStatus() == 0) continue;
                ControllerTunnelConfig controllerTunnelConfig = this.cSc.getControllerNeighborMap().get(neighborKey).getCtrlTunnelConfig();
                // Under reqType 1, addFlag 1 builds the full add group and addFlag 0 a short
                // delete group. Any other value skips this neighbor without a write.
                byte addFlag = controllerTunnelConfig.getAddFlag();
                if (this.reqType == 1) {
                    if (addFlag == 1) {
                        // The add group has 11 entries: header, interface id, controller id, local
                        // IP, remote IP, mask and gateway as ints, then AES type as a byte, the
                        // key string, the name string and addFlag.
                        this.numTlvs = 0;
                        arrayList.add(new InsertTlvStruct());
                        arrayList.get(this.numTlvs).setTlvType(0x250000);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)0);
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                        // The interface id is computed from this controller's id and the
                        // neighbor's id and stored on the tunnel config before its value is
                        // staged.
                        controllerTunnelConfig.setTunnelInterfaceId(RenratorControllerUtil.getTunnelInterfaceId(this.cSc.getCtrlId(), controllerTunnelConfig.getCtrlId()));
                        arrayList.get(this.numTlvs).setTlvType(0x250900);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)1);
                        arrayList.get(this.numTlvs).setITlvValue(controllerTunnelConfig.getTunnelInterfaceId());
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                        arrayList.get(this.numTlvs).setTlvType(0x250100);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)1);
                        arrayList.get(this.numTlvs).setITlvValue(controllerTunnelConfig.getCtrlId());
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                        arrayList.get(this.numTlvs).setTlvType(0x250200);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)1);
                        arrayList.get(this.numTlvs).setITlvValue(controllerTunnelConfig.getLocalIpAddr());
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                        arrayList.get(this.numTlvs).setTlvType(0x250300);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)1);
                        arrayList.get(this.numTlvs).setITlvValue(controllerTunnelConfig.getRemoteIpAddr());
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                        arrayList.get(this.numTlvs).setTlvType(0x250400);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)1);
                        arrayList.get(this.numTlvs).setITlvValue(controllerTunnelConfig.getSubNetMask());
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                        arrayList.get(this.numTlvs).setTlvType(0x250500);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)1);
                        arrayList.get(this.numTlvs).setITlvValue(controllerTunnelConfig.getGatewayIpAddr());
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                        arrayList.get(this.numTlvs).setTlvType(0x250600);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)3);
                        arrayList.get(this.numTlvs).setBTlvValue(controllerTunnelConfig.getAesType());
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                        arrayList.get(this.numTlvs).setTlvType(0x250700);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)4);
                        // The key's own length is declared when it is at most 64 characters. A
                        // 70-character key is cut to its first 64 and declared as 64.
                        if (controllerTunnelConfig.retreiveAesKey().length() <= 64) {
                            arrayList.get(this.numTlvs).setTlvLen((short)controllerTunnelConfig.retreiveAesKey().length());
                            arrayList.get(this.numTlvs).setStrTlvValue(controllerTunnelConfig.retreiveAesKey());
                        } else {
                            arrayList.get(this.numTlvs).setTlvLen((short)64);
                            arrayList.get(this.numTlvs).setStrTlvValue(controllerTunnelConfig.retreiveAesKey().substring(0, 64));
                        }
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                        arrayList.get(this.numTlvs).setTlvType(0x250800);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)4);
                        // The name entry always declares length 32. A 40-character name is cut to
                        // its first 32, and a shorter name is sent as it is under the same
                        // declared length.
                        arrayList.get(this.numTlvs).setTlvLen((short)32);
                        if (controllerTunnelConfig.getTunnelName().length() <= 32) {
                            arrayList.get(this.numTlvs).setStrTlvValue(controllerTunnelConfig.getTunnelName());
                        } else {
                            arrayList.get(this.numTlvs).setStrTlvValue(controllerTunnelConfig.getTunnelName().substring(0, 32));
                        }
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                        arrayList.get(this.numTlvs).setTlvType(0x250A00);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)3);
                        arrayList.get(this.numTlvs).setBTlvValue(controllerTunnelConfig.getAddFlag());
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                        arrayList.get(0).setTlvLen(this.numTlvs);
                        this.ti = new ControllerTlvInsert(this.bb, this.offset, this.maxBufLen, arrayList, this.numTlvs, this.firstTlv);
                        if (this.ti.startInsert()) {
                            this.offset = this.ti.getOffsetLength();
                            this.length = this.offset;
                            // Success sets bit 0x800 on the module manager, which a later reqType
                            // 2 or 3 build reports as its 0x140C00 entry. The DB row is inserted
                            // only when the database flag was on, and only after the insert
                            // succeeded.
                            this.cSc.getCtrlMm().setChgStatus(this.cSc.getCtrlMm().getChgStatus() | 0x800);
                            if (useDbFlag) {
                                controllerTunnelConfig.insertIntoDb(connection, this.cSc.getCUniqueId());
                            }
                            continue;
                        }
                        ControllerLogManager.severe("error inserting tlvs for node radio config " + this.offset + " numTlvs " + this.numTlvs);
                        return false;
                    }
                    // The delete group has only 3 entries: header, the neighbor's controller id
                    // and addFlag, which is 0 here.
                    if (addFlag != 0) continue;
                    this.numTlvs = 0;
                    arrayList.add(new InsertTlvStruct());
                    arrayList.get(this.numTlvs).setTlvType(0x250000);
                    arrayList.get(this.numTlvs).setTlvValueType((byte)0);
                    ++this.numTlvs;
                    arrayList.add(new InsertTlvStruct());
                    arrayList.get(this.numTlvs).setTlvType(0x250100);
                    arrayList.get(this.numTlvs).setTlvValueType((byte)1);
                    arrayList.get(this.numTlvs).setITlvValue(controllerTunnelConfig.getCtrlId());
                    ++this.numTlvs;
                    arrayList.add(new InsertTlvStruct());
                    arrayList.get(this.numTlvs).setTlvType(0x250A00);
                    arrayList.get(this.numTlvs).setTlvValueType((byte)3);
                    arrayList.get(this.numTlvs).setBTlvValue(controllerTunnelConfig.getAddFlag());
                    ++this.numTlvs;
                    arrayList.add(new InsertTlvStruct());
                    arrayList.get(0).setTlvLen(this.numTlvs);
                    this.ti = new ControllerTlvInsert(this.bb, this.offset, this.maxBufLen, arrayList, this.numTlvs, this.firstTlv);
                    if (this.ti.startInsert()) {
                        this.offset = this.ti.getOffsetLength();
                        this.length = this.offset;
                        this.cSc.getCtrlMm().setChgStatus(this.cSc.getCtrlMm().getChgStatus() | 0x800);
                        // A successful delete also sets bit 0x800, and it removes the DB row only
                        // when the database flag was on.
                        if (!useDbFlag) continue;
                        controllerTunnelConfig.deleteFromDb(connection, this.cSc.getCUniqueId());
                        continue;
                    }
                    ControllerLogManager.severe("error inserting tlvs for node radio config " + this.offset + " numTlvs " + this.numTlvs);
                    return false;
                }
                // The reqType 0 group names the tunnel fields by type alone, with value type 0 and
                // no values, keyed by the neighbor's controller id. It has 9 entries in all and
                // omits the interface id and addFlag.
                if (this.reqType != 0) continue;
                this.numTlvs = 0;
                arrayList.add(new InsertTlvStruct());
                arrayList.get(this.numTlvs).setTlvType(0x250000);
                arrayList.get(this.numTlvs).setTlvValueType((byte)0);
                ++this.numTlvs;
                arrayList.add(new InsertTlvStruct());
                arrayList.get(this.numTlvs).setTlvType(0x250100);
                arrayList.get(this.numTlvs).setTlvValueType((byte)1);
                arrayList.get(this.numTlvs).setITlvValue(controllerTunnelConfig.getCtrlId());
                ++this.numTlvs;
                arrayList.add(new InsertTlvStruct());
                arrayList.get(this.numTlvs).setTlvType(0x250200);
                arrayList.get(this.numTlvs).setTlvValueType((byte)0);
                ++this.numTlvs;
                arrayList.add(new InsertTlvStruct());
                arrayList.get(this.numTlvs).setTlvType(0x250300);
                arrayList.get(this.numTlvs).setTlvValueType((byte)0);
                ++this.numTlvs;
                arrayList.add(new InsertTlvStruct());
                arrayList.get(this.numTlvs).setTlvType(0x250400);
                arrayList.get(this.numTlvs).setTlvValueType((byte)0);
                ++this.numTlvs;
                arrayList.add(new InsertTlvStruct());
                arrayList.get(this.numTlvs).setTlvType(0x250500);
                arrayList.get(this.numTlvs).setTlvValueType((byte)0);
                ++this.numTlvs;
                arrayList.add(new InsertTlvStruct());
                arrayList.get(this.numTlvs).setTlvType(0x250600);
                arrayList.get(this.numTlvs).setTlvValueType((byte)0);
                ++this.numTlvs;
                arrayList.add(new InsertTlvStruct());
                arrayList.get(this.numTlvs).setTlvType(0x250700);
                arrayList.get(this.numTlvs).setTlvValueType((byte)0);
                ++this.numTlvs;
                arrayList.add(new InsertTlvStruct());
                arrayList.get(this.numTlvs).setTlvType(0x250800);
                arrayList.get(this.numTlvs).setTlvValueType((byte)0);
                ++this.numTlvs;
                arrayList.add(new InsertTlvStruct());
                arrayList.get(0).setTlvLen(this.numTlvs);
                this.ti = new ControllerTlvInsert(this.bb, this.offset, this.maxBufLen, arrayList, this.numTlvs, this.firstTlv);
                if (this.ti.startInsert()) {
                    this.offset = this.ti.getOffsetLength();
                    this.length = this.offset;
                    // Of the three neighbor tunnel paths, only this reqType 0 path resets the
                    // tunnel config's change status.
                    controllerTunnelConfig.setChgStatus(0);
                    continue;
                }
                ControllerLogManager.severe("error inserting tlvs for node radio config " + this.offset + " numTlvs " + this.numTlvs);
                return false;
            }
            // For each mesh key, up to four parts are considered in this order: server config,
            // mobile node list, neighbor mesh list and mesh tunnel config. A key whose tunnel
            // config is unchanged still gets the first three.
            Iterator<String> iterator = this.cSc.getControllerMeshMap().keySet().iterator();
            while (iterator.hasNext()) {
                String meshKey = iterator.next();
                ControllerLogManager.info("Inside controller meshmap req ctrlId: " + this.cSc.getCtrlId() + " Mesh Id: " + meshKey);
                // The mesh server config is considered only on model 2024. It may be null, and it
                // is sent when changed or when only its interface changed.
                if (this.cSc.getControllerMiscConfig().getIntModelNo() == 2024) {
                    ControllerMeshServerConfig controllerMeshServerConfig = this.cSc.getControllerMeshMap().get(meshKey).getCtrlMeshServerConfig();
                    if (controllerMeshServerConfig != null && (controllerMeshServerConfig.getChgStatus() != 0 || controllerMeshServerConfig.isChangeIntfOnly())) {
                        controllerMeshServerConfig.createTlvs(this.cSc.getCUniqueId(), arrayList, this, connection);
                    }
                }
                // A changed mobile node list sends a 2-entry group, the header plus the mesh key
                // as an int, only under reqType 0. Under any other reqType its change status stays
                // set.
                if (this.cSc.getControllerMeshMap().get(meshKey).getMeshMobileList() != null && this.cSc.getControllerMeshMap().get(meshKey).getMeshMobileList().getChgStatus() != 0) {
                    MeshMobileNodeList meshMobileNodeList = this.cSc.getControllerMeshMap().get(meshKey).getMeshMobileList();
                    if (this.reqType == 0) {
                        this.numTlvs = 0;
                        arrayList.add(new InsertTlvStruct());
                        arrayList.get(this.numTlvs).setTlvType(0x260000);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)0);
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                        arrayList.get(this.numTlvs).setTlvType(0x260100);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)1);
                        // The map key is parsed as a decimal int, so a key of 12 sends 12. A
                        // non-numeric key throws NumberFormatException, which the catch below
                        // turns into ControllerException.
                        arrayList.get(this.numTlvs).setITlvValue(Integer.parseInt(meshKey));
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                        arrayList.get(0).setTlvLen(this.numTlvs);
                        this.ti = new ControllerTlvInsert(this.bb, this.offset, this.maxBufLen, arrayList, this.numTlvs, this.firstTlv);
                        if (this.ti.startInsert()) {
                            this.offset = this.ti.getOffsetLength();
                            this.length = this.offset;
                            meshMobileNodeList.setChgStatus(0);
                        } else {
                            ControllerLogManager.severe("error inserting tlvs for node radio config " + this.offset + " numTlvs " + this.numTlvs);
                            return false;
                        }
                    }
                }
                // A changed neighbor mesh list is sent only under reqType 1. Under other request
                // kinds it is left untouched, change status included.
                if (this.cSc.getControllerMeshMap().get(meshKey).getNeighborMeshList() != null && this.cSc.getControllerMeshMap().get(meshKey).getNeighborMeshList().getChgStatus() != 0) {
                    NeighborMeshList neighborMeshList = this.cSc.getControllerMeshMap().get(meshKey).getNeighborMeshList();
                    if (this.reqType == 1) {
                        // One group covers every changed neighbor in the list. Each neighbor
                        // contributes mesh id, home mesh id and addFlag, so two changed neighbors
                        // give numTlvs 1 + 2 × 3 = 7.
                        this.numTlvs = 0;
                        arrayList.add(new InsertTlvStruct());
                        arrayList.get(this.numTlvs).setTlvType(0x300000);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)0);
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                        for (NeighborMeshInfo neighborMeshInfo : neighborMeshList.values()) {
                            if (neighborMeshInfo.getChgStatus() == 0) continue;
                            byte addFlag = neighborMeshInfo.getAddFlag();
                            ControllerLogManager.info("Inside controller Neighbor Mesh Info add config: " + addFlag);
                            arrayList.add(new InsertTlvStruct());
                            arrayList.get(this.numTlvs).setTlvType(0x300100);
                            arrayList.get(this.numTlvs).setTlvValueType((byte)1);
                            arrayList.get(this.numTlvs).setITlvValue(neighborMeshInfo.getMeshId());
                            ++this.numTlvs;
                            arrayList.add(new InsertTlvStruct());
                            arrayList.get(this.numTlvs).setTlvType(0x300200);
                            arrayList.get(this.numTlvs).setTlvValueType((byte)1);
                            arrayList.get(this.numTlvs).setITlvValue(neighborMeshInfo.getHomeMeshId());
                            ++this.numTlvs;
                            arrayList.add(new InsertTlvStruct());
                            arrayList.get(this.numTlvs).setTlvType(0x300300);
                            arrayList.get(this.numTlvs).setTlvValueType((byte)3);
                            arrayList.get(this.numTlvs).setBTlvValue(neighborMeshInfo.getAddFlag());
                            ++this.numTlvs;
                            arrayList.add(new InsertTlvStruct());
                            // DB rows are inserted for addFlag 1 and deleted for addFlag 0 while
                            // the group is still being staged, before the inserter runs. Other
                            // addFlag values only send TLVs.
                            if (useDbFlag && addFlag == 1) {
                                neighborMeshInfo.insertIntoDb(connection, this.cSc.getCUniqueId());
                                continue;
                            }
                            if (!useDbFlag || addFlag != 0) continue;
                            neighborMeshInfo.deleteFromDb(connection, this.cSc.getCUniqueId());
                        }
                        // With no changed neighbor in the list, the group still goes out as a lone
                        // header with a count of 1.
                        arrayList.get(0).setTlvLen(this.numTlvs);
                        this.ti = new ControllerTlvInsert(this.bb, this.offset, this.maxBufLen, arrayList, this.numTlvs, this.firstTlv);
                        if (this.ti.startInsert()) {
                            this.offset = this.ti.getOffsetLength();
                            this.length = this.offset;
                            this.cSc.getCtrlMm().setChgStatus(this.cSc.getCtrlMm().getChgStatus() | 0x800);
                        } else {
                            ControllerLogManager.severe("error inserting tlvs for neighbor mesh config " + this.offset + " numTlvs " + this.numTlvs);
                            return false;
                        }
                    }
                }
                // A mesh entry with an unchanged tunnel config ends here. The tunnel handling that
                // follows mirrors the neighbor controller tunnel above, keyed by mesh id, with
                // types in the 0x240000 range.
                if (this.cSc.getControllerMeshMap().get(meshKey).getCtrlMeshTunnelConfig().getChgStatus() == 0) continue;
                ControllerMeshTunnelConfig controllerMeshTunnelConfig = this.cSc.getControllerMeshMap().get(meshKey).getCtrlMeshTunnelConfig();
                // Under reqType 1, addFlag 1 adds, 0 deletes and any other value skips. reqType 0
                // sends the type-only group, and reqType 6 skips.
                byte addFlag = controllerMeshTunnelConfig.getAddFlag();
                ControllerLogManager.info("Inside controller mesh tunnel config");
                if (this.reqType == 1) {
                    ControllerLogManager.info("Inside controller mesh tunnel add config: " + addFlag);
                    if (addFlag == 1) {
                        this.numTlvs = 0;
                        arrayList.add(new InsertTlvStruct());
                        arrayList.get(this.numTlvs).setTlvType(0x240000);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)0);
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                        // The interface id is derived from this controller's id and the mesh id,
                        // and it is stored on the mesh tunnel config before staging.
                        controllerMeshTunnelConfig.setTunnelInterfaceId(RenratorControllerUtil.getTunnelInterfaceId(this.cSc.getCtrlId(), controllerMeshTunnelConfig.getMeshId()));
                        arrayList.get(this.numTlvs).setTlvType(0x240900);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)1);
                        arrayList.get(this.numTlvs).setITlvValue(controllerMeshTunnelConfig.getTunnelInterfaceId());
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                        arrayList.get(this.numTlvs).setTlvType(0x240100);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)1);
                        arrayList.get(this.numTlvs).setITlvValue(controllerMeshTunnelConfig.getMeshId());
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                        arrayList.get(this.numTlvs).setTlvType(0x240200);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)1);
                        arrayList.get(this.numTlvs).setITlvValue(controllerMeshTunnelConfig.getLocalIpAddr());
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                        arrayList.get(this.numTlvs).setTlvType(0x240300);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)1);
                        arrayList.get(this.numTlvs).setITlvValue(controllerMeshTunnelConfig.getRemoteIpAddr());
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                        arrayList.get(this.numTlvs).setTlvType(0x240400);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)1);
                        arrayList.get(this.numTlvs).setITlvValue(controllerMeshTunnelConfig.getSubNetMask());
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                        arrayList.get(this.numTlvs).setTlvType(0x240500);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)1);
                        arrayList.get(this.numTlvs).setITlvValue(controllerMeshTunnelConfig.getGatewayIpAddr());
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                        arrayList.get(this.numTlvs).setTlvType(0x240600);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)3);
                        arrayList.get(this.numTlvs).setBTlvValue(controllerMeshTunnelConfig.getAesType());
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                        arrayList.get(this.numTlvs).setTlvType(0x240700);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)4);
                        // The key and name limits match the neighbor tunnel: the key is at most 64
                        // characters with its own length declared, and the name is cut to 32 with
                        // 32 always declared.
                        if (controllerMeshTunnelConfig.retrieveAesKey().length() <= 64) {
                            arrayList.get(this.numTlvs).setTlvLen((short)controllerMeshTunnelConfig.retrieveAesKey().length());
                            arrayList.get(this.numTlvs).setStrTlvValue(controllerMeshTunnelConfig.retrieveAesKey());
                        } else {
                            arrayList.get(this.numTlvs).setTlvLen((short)64);
                            arrayList.get(this.numTlvs).setStrTlvValue(controllerMeshTunnelConfig.retrieveAesKey().substring(0, 64));
                        }
						++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                        arrayList.get(this.numTlvs).setTlvType(0x240800);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)4);
                        arrayList.get(this.numTlvs).setTlvLen((short)32);
                        if (controllerMeshTunnelConfig.getTunnelName().length() <= 32) {
                            arrayList.get(this.numTlvs).setStrTlvValue(controllerMeshTunnelConfig.getTunnelName());
                        } else {
                            arrayList.get(this.numTlvs).setStrTlvValue(controllerMeshTunnelConfig.getTunnelName().substring(0, 32));
                        }
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                        arrayList.get(this.numTlvs).setTlvType(0x240A00);
                        arrayList.get(this.numTlvs).setTlvValueType((byte)3);
                        arrayList.get(this.numTlvs).setBTlvValue(controllerMeshTunnelConfig.getAddFlag());
                        ++this.numTlvs;
                        arrayList.add(new InsertTlvStruct());
                        // The full add group again has 11 entries, so the header length is 11.
                        arrayList.get(0).setTlvLen(this.numTlvs);
                        this.ti = new ControllerTlvInsert(this.bb, this.offset, this.maxBufLen, arrayList, this.numTlvs, this.firstTlv);
                        if (this.ti.startInsert()) {
                            this.offset = this.ti.getOffsetLength();
                            this.length = this.offset;
                            // Setting bit 0x800 here, as in the other tunnel and neighbor mesh
                            // paths, leaves the module manager report pending for a later reqType
                            // 2 or 3 build.
                            this.cSc.getCtrlMm().setChgStatus(this.cSc.getCtrlMm().getChgStatus() | 0x800);
                            if (useDbFlag) {
                                controllerMeshTunnelConfig.insertIntoDb(connection, this.cSc.getCUniqueId());
                            }
                            continue;
                        }
                        ControllerLogManager.severe("error inserting tlvs for node radio config " + this.offset + " numTlvs " + this.numTlvs);
                        return false;
                    }
                    // The delete group carries the header, the mesh id and addFlag 0, which is 3
                    // entries.
                    if (addFlag != 0) continue;
                    this.numTlvs = 0;
                    arrayList.add(new InsertTlvStruct());
                    arrayList.get(this.numTlvs).setTlvType(0x240000);
                    arrayList.get(this.numTlvs).setTlvValueType((byte)0);
                    ++this.numTlvs;
                    arrayList.add(new InsertTlvStruct());
                    arrayList.get(this.numTlvs).setTlvType(0x240100);
                    arrayList.get(this.numTlvs).setTlvValueType((byte)1);
                    arrayList.get(this.numTlvs).setITlvValue(controllerMeshTunnelConfig.getMeshId());
                    ++this.numTlvs;
                    arrayList.add(new InsertTlvStruct());
                    arrayList.get(this.numTlvs).setTlvType(0x240A00);
                    arrayList.get(this.numTlvs).setTlvValueType((byte)3);
                    arrayList.get(this.numTlvs).setBTlvValue(controllerMeshTunnelConfig.getAddFlag());
                    ++this.numTlvs;
                    arrayList.add(new InsertTlvStruct());
                    arrayList.get(0).setTlvLen(this.numTlvs);
                    this.ti = new ControllerTlvInsert(this.bb, this.offset, this.maxBufLen, arrayList, this.numTlvs, this.firstTlv);
                    if (this.ti.startInsert()) {
                        this.offset = this.ti.getOffsetLength();
                        this.length = this.offset;
                        this.cSc.getCtrlMm().setChgStatus(this.cSc.getCtrlMm().getChgStatus() | 0x800);
                        if (!useDbFlag) continue;
                        controllerMeshTunnelConfig.deleteFromDb(connection, this.cSc.getCUniqueId());
                        continue;
                    }
                    ControllerLogManager.severe("error inserting tlvs for node radio config " + this.offset + " numTlvs " + this.numTlvs);
                    return false;
                }
                // The reqType 0 type-only group has 9 entries keyed by mesh id. Only this path
                // resets the mesh tunnel config's change status.
                if (this.reqType != 0) continue;
                this.numTlvs = 0;
                arrayList.add(new InsertTlvStruct());
                arrayList.get(this.numTlvs).setTlvType(0x240000);
                arrayList.get(this.numTlvs).setTlvValueType((byte)0);
                ++this.numTlvs;
                arrayList.add(new InsertTlvStruct());
                arrayList.get(this.numTlvs).setTlvType(0x240100);
                arrayList.get(this.numTlvs).setTlvValueType((byte)1);
                arrayList.get(this.numTlvs).setITlvValue(controllerMeshTunnelConfig.getMeshId());
                ++this.numTlvs;
                arrayList.add(new InsertTlvStruct());
                arrayList.get(this.numTlvs).setTlvType(0x240200);
                arrayList.get(this.numTlvs).setTlvValueType((byte)0);
                ++this.numTlvs;
                arrayList.add(new InsertTlvStruct());
                arrayList.get(this.numTlvs).setTlvType(0x240300);
                arrayList.get(this.numTlvs).setTlvValueType((byte)0);
                ++this.numTlvs;
                arrayList.add(new InsertTlvStruct());
                arrayList.get(this.numTlvs).setTlvType(0x240400);
                arrayList.get(this.numTlvs).setTlvValueType((byte)0);
                ++this.numTlvs;
                arrayList.add(new InsertTlvStruct());
                arrayList.get(this.numTlvs).setTlvType(0x240500);
                arrayList.get(this.numTlvs).setTlvValueType((byte)0);
                ++this.numTlvs;
                arrayList.add(new InsertTlvStruct());
                arrayList.get(this.numTlvs).setTlvType(0x240600);
                arrayList.get(this.numTlvs).setTlvValueType((byte)0);
                ++this.numTlvs;
                arrayList.add(new InsertTlvStruct());
                arrayList.get(this.numTlvs).setTlvType(0x240700);
                arrayList.get(this.numTlvs).setTlvValueType((byte)0);
                ++this.numTlvs;
                arrayList.add(new InsertTlvStruct());
                arrayList.get(this.numTlvs).setTlvType(0x240800);
                arrayList.get(this.numTlvs).setTlvValueType((byte)0);
                ++this.numTlvs;
                arrayList.add(new InsertTlvStruct());
                arrayList.get(0).setTlvLen(this.numTlvs);
                this.ti = new ControllerTlvInsert(this.bb, this.offset, this.maxBufLen, arrayList, this.numTlvs, this.firstTlv);
                if (this.ti.startInsert()) {
                    this.offset = this.ti.getOffsetLength();
                    this.length = this.offset;
                    controllerMeshTunnelConfig.setChgStatus(0);
                    continue;
                }
                ControllerLogManager.severe("error inserting tlvs for node radio config " + this.offset + " numTlvs " + this.numTlvs);
                return false;
            }
        }
        catch (Exception exception) {
            Debug.error(exception);
            throw new ControllerException(exception.getMessage(), exception);
        }
        // Reached by reqType 0, 1 and 6 after every section has been visited. Every other reqType
        // returned inside the earlier block.
        return true;
    }
}
