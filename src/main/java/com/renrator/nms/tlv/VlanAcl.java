/*
 * Holds one VLAN ACL entry: an interface index, a one-byte state and 64 long words of ACL bits,
 * which is 512 bytes on the wire. A change mask marks the state with bit 2 and the list with bit
 * 4. The index-taking createTlvs writes a TLV sequence for one ACL slot into the TlvCreate buffer
 * through TlvInsert, carrying values for a set and value-less requests for a get. parseTlvs walks
 * a reply and uses its index record to pick an entry in the system config's VlanAcl array. It
 * stores the list and state that follow into that entry without marking changes, then saves it.
 * The database methods delegate to the LeoNode operation classes.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.util.syscfg.LeoNodeDeleteOperations;
import com.renrator.nms.database.util.syscfg.LeoNodeInsertOperations;
import com.renrator.nms.database.util.syscfg.LeoNodeSelectOperations;
import com.renrator.nms.database.util.syscfg.LeoNodeUpdateOperations;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class VlanAcl implements TlvConstants, Serializable,
        DbOperations, TlvCreateParseOperations {

    /**
     * Stays -1 until parseTlvs assigns the slot index from a reply.
     */
    private byte ifIndex = -1;
    private byte aclState;
    /**
     * 64 words of 8 bytes each, matching the 512-byte buffer from getAclByteArray and the list
     * record length.
     */
    private ArrayList<Long> aclList = new ArrayList<Long>(64);
    /**
     * Bit 2 means the state changed and bit 4 means the ACL list changed. createTlvs reads both.
     */
    private int chgStatus;

    public VlanAcl() {
        // A new entry always starts with 64 zero words, so the byte and long conversions fill
        // every slot.
        for (int i = 0; i < 64; i++) {
            aclList.add(new Long(0));
        }
        aclState = 0;
        chgStatus = 0;
        // Sets the same "transient" bean attribute on chgStatus so bean encoding skips the change
        // mask.
        try {
            PropertyDescriptor properties[] = Introspector.getBeanInfo(this
                    .getClass()).getPropertyDescriptors();
            for (int ii = 0; ii < properties.length; ii++) {
                PropertyDescriptor pd = properties[ii];
                if (pd.getName().equals("chgStatus")) {
                    pd.setValue("transient", Boolean.TRUE);
                }
            }
        } catch (IntrospectionException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<Long> getAclList() {
        return aclList;
    }

    /**
     * Each word becomes 8 bytes from RenratorUtil.long2byte, placed at offset 8 × i. Word 1, for
     * example, fills bytes 8 to 15.
     */
    public byte[] getAclByteArray() {
        byte[] b = new byte[512];
        int offset = 0;
        for (int i = 0; i < aclList.size(); i++) {
            System.arraycopy(RenratorUtil.long2byte(aclList.get(i)), 0,
                    b, offset, 8);
            offset += 8;
        }
        return b;
    }

    /**
     * Sized for 64 words. A shorter list leaves the remaining slots 0.
     */
    public long[] getAclLongArray() {
        long[] longarray = new long[64];
        for (int i = 0; i < aclList.size(); i++) {
            longarray[i] = aclList.get(i);
        }
        return longarray;
    }

    /**
     * Splits the buffer into 8-byte chunks, so a 512-byte buffer gives 64 words. A length that is
     * not a multiple of 8 makes the last arraycopy throw IndexOutOfBoundsException.
     */
    public ArrayList<Long> getAclArrayList(byte[] byteA) {
        ArrayList<Long> arrayList = new ArrayList<Long>();
        for (int i = 0; i < byteA.length; i += 8) {
            byte[] b = new byte[8];
            System.arraycopy(byteA, i, b, 0, 8);
            long v = RenratorUtil.byte2long(b);
            arrayList.add(v);

        }
        return arrayList;
    }

    public ArrayList<Long> getAclArrayList(long[] longA) {
        ArrayList<Long> arrayList = new ArrayList<Long>();
        for (int i = 0; i < longA.length; i++) {

            arrayList.add(longA[i]);

        }
        return arrayList;
    }

    /**
     * A null on either side gives false, even when both are null. Values are compared with
     * longValue, not by Long reference.
     */
    public static final boolean compareAclList(ArrayList<Long> arrayA,
            ArrayList<Long> arrayB) {
        if (arrayA == null)
            return false;
        if (arrayB == null)
            return false;
        if (arrayA.size() != arrayB.size()) {
            return false;
        }
        for (int i = 0; i < arrayA.size(); i++) {
            if (arrayA.get(i).longValue() != arrayB.get(i).longValue()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The given list is stored by reference, and only when its contents differ. An equal list
     * leaves both the stored reference and chgStatus unchanged.
     */
    public void setAclList(ArrayList<Long> aclList, boolean no_chg) {

        if (!compareAclList(this.aclList, aclList)) {
            this.aclList = aclList;
            if (!no_chg) {
                this.chgStatus |= 4;
            }
        }

    }

    public void setAclList(ArrayList<Long> aclList) {
        setAclList(aclList, false);
    }

    public int getChgStatus() {
        return chgStatus;
    }

    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }

    public byte getIfIndex() {
        return ifIndex;
    }

    public void setIfIndex(byte ifIndex) {
        this.ifIndex = ifIndex;
    }

    public void deleteFromDb(Connection con, int serverIp) throws NmsException {
        LeoNodeDeleteOperations.deleteFromDb(this, con, serverIp);
    }

    public void insertIntoDb(Connection con, int serverIp) throws NmsException {
        LeoNodeInsertOperations.insertIntoDb(this, con, serverIp);
    }

    public void updateDb(Connection con, int serverIp) throws NmsException {
        LeoNodeUpdateOperations.updateDb(this, con, serverIp);
    }

    public void queryDb(Connection con, int serverIp, int row)
            throws NmsException {
        LeoNodeSelectOperations.queryDb(this, con, serverIp, row);
    }

    /**
     * This overload writes nothing and reports success. The one that takes an index does the work.
     */
    public boolean createTlvs(int nodeIp, ArrayList<InsertTlvStruct> modeTlv,
            TlvCreate tlv, Connection con) throws NmsException {
        return true;
    }

    /**
     * index is the ACL slot, sent as a one-byte value. Nothing is written while chgStatus is 0,
     * for sets and gets alike.
     */
    public boolean createTlvs(int nodeIp, ArrayList<InsertTlvStruct> cikTlv,
            TlvCreate tlv, Connection con, int index) throws NmsException {

        short numTlvs;
        byte gs = tlv.getGs();
        if (getChgStatus() != 0) {
            if (gs == 1) {
                SetLogManager.info("VLAN Trunk config changed on " + nodeIp);
                // The set path writes a header, the index, the state if bit 2 is set, and the
                // 512-byte list if bit 4 is set. A mask of 6 gives four records.
                numTlvs = 0;
                // Part of Trunk Mode Tlv
                cikTlv.add(new InsertTlvStruct());
                cikTlv.get(numTlvs).setTlvType(4325376);
                cikTlv.get(numTlvs).setTlvValueType((byte) 0);
                numTlvs++;

                // Part of VLan ACL Tlv
                cikTlv.add(new InsertTlvStruct());
                cikTlv.get(numTlvs).setTlvType(4325632);
                cikTlv.get(numTlvs).setTlvValueType((byte) 3);
                cikTlv.get(numTlvs).setBTlvValue((byte) index);
                numTlvs++;
                cikTlv.add(new InsertTlvStruct());
                if ((getChgStatus() & 2) != 0) {
                    // Part of VLan ACL Tlv
                    cikTlv.get(numTlvs).setTlvType(4326144);
                    cikTlv.get(numTlvs).setTlvValueType((byte) 3);
                    cikTlv.get(numTlvs).setBTlvValue(getAclState());
                    numTlvs++;
                    cikTlv.add(new InsertTlvStruct());
                }
                if ((getChgStatus() & 4) != 0) {
                    cikTlv.get(numTlvs).setTlvType(4325888);
                    cikTlv.get(numTlvs).setTlvValueType((byte) 6);
                    cikTlv.get(numTlvs).setTlvLen((short) 512);
                    cikTlv.get(numTlvs).setBinTlvValue(getAclByteArray());
                    numTlvs++;
                    cikTlv.add(new InsertTlvStruct());
                }
            } else {
                // in case of GETs

                numTlvs = 0;
                cikTlv.add(new InsertTlvStruct());
                cikTlv.get(numTlvs).setTlvType(4325376);
                cikTlv.get(numTlvs).setTlvValueType((byte) 0);
                numTlvs++;

                // Part of VLan ACL Tlv
                cikTlv.add(new InsertTlvStruct());
                cikTlv.get(numTlvs).setTlvType(4325632);
                cikTlv.get(numTlvs).setTlvValueType((byte) 3);
                cikTlv.get(numTlvs).setBTlvValue((byte) index);
                numTlvs++;
                cikTlv.add(new InsertTlvStruct());

                if ((getChgStatus() & 2) != 0) {
                    // Part of VLan ACL Tlv
                    cikTlv.get(numTlvs).setTlvType(4326144);
                    cikTlv.get(numTlvs).setTlvValueType((byte) 0);
                    numTlvs++;
                    cikTlv.add(new InsertTlvStruct());
                }
                if ((getChgStatus() & 4) != 0) {
                    cikTlv.get(numTlvs).setTlvType(4325888);
                    cikTlv.get(numTlvs).setTlvValueType((byte) 0);
                    numTlvs++;
                    cikTlv.add(new InsertTlvStruct());
                }

            }

            // Update the tlvLen in advance
            cikTlv.get(0).setTlvLen(numTlvs);
            TlvInsert tlvStart = new TlvInsert(tlv.getBb(), tlv
                    .getOffset(), tlv.getMaxBufLen(), cikTlv,
                    numTlvs, tlv.getFirstTlv());
            if (!tlvStart.startInsert()) {
                NmsLogManager.getLogger().severe(
                        "error inserting tlvs for vlan trunk "
                                + tlv.getOffset() + " numTlvs " + numTlvs);
                return false;
            } else {
                tlv.setOffset(tlvStart.getOffsetLength());

            }

            tlv.setLength(tlv.getOffset());
            // After a get is written, the mask is cleared. After a set, the mask stays, bit 8 is
            // set on the getMm object, and the database row is updated when database use is
            // enabled.
            if (gs == 0) {
                setChgStatus(0);
            } else if (gs == 1) {
                tlv.getSc().getMm().setChgStatus(
                        tlv.getSc().getMm().getChgStatus()
                                | 8);
                if (DbConnectionMgr.isUseDbFlag()) {
                    updateDb(con, nodeIp);
                }
            }
        }
        return true;
    }

    public void parseTlvs(int nodeIp, ArrayList<ExtractTlvStruct> modeTlv,
            TlvParser parser, Connection con) throws NmsException {

        // parse out the trunkmode tlv
        byte subTlv;
        byte buf[] = null;
        NodeSysConfig sc = parser.getSc();
        byte trunkIndex = -1;
        // Starts at 1 to skip the header record at index 0.
        for (int i = 1; i < parser.getNumTlvs(); i++) {
            switch (modeTlv.get(i).getTlvType()) {

            case 4325632:

                subTlv = modeTlv.get(i).getEbb().removeByte();
                // An invalid index resets trunkIndex to -1, so the list and state records that
                // follow it are skipped.
                if (!isAclIndex(sc, subTlv)) {
                    NmsLogManager.getLogger().severe(
                            "invalid vlan acl idx " + subTlv);
                    trunkIndex = -1;
                    break;
                }
                trunkIndex = subTlv;
                sc.getVlanAcl()[subTlv].setIfIndex(subTlv);
                NmsLogManager.getLogger().fine("vlan acl idx is " + subTlv);
                break;

            case 4325888:

                // The 512-byte payload is read before the index check.
                buf = modeTlv.get(i).getEbb().removeBytes(512).getBuffer();
                if (!isAclIndex(sc, trunkIndex)) {
                    NmsLogManager.getLogger().severe(
                            "vlan acl list without valid idx " + trunkIndex);
                    break;
                }
                // no_chg true stores parsed values without marking them as changed.
                sc.getVlanAcl()[trunkIndex].setAclList(getAclArrayList(buf),
                        true);
                NmsLogManager.getLogger().fine(
                        sc.getVlanAcl()[trunkIndex].getAclList());
                break;

            case 4326144:

                subTlv = modeTlv.get(i).getEbb().removeByte();
                if (!isAclIndex(sc, trunkIndex)) {
                    NmsLogManager.getLogger().severe(
                            "vlan acl state without valid idx " + trunkIndex);
                    break;
                }
                sc.getVlanAcl()[trunkIndex].setAclState(subTlv, true);
                NmsLogManager.getLogger().fine(
                        "vlan acl state is "
                                + sc.getVlanAcl()[trunkIndex].getAclState());
                break;

            default:
                NmsLogManager.getLogger().severe(
                        "unknown sub-type in HYBRID_TRUNK_TLV");
                break;
            }
        }
        // Only the entry for the last valid index is saved. Index records for slots 2 and then 5
        // save only slot 5.
        if (DbConnectionMgr.isUseDbFlag() && isAclIndex(sc, trunkIndex)) {
            sc.getVlanAcl()[trunkIndex].insertIntoDb(con, nodeIp);
        }

    }

    /**
     * Guards against a missing array and against out-of-range values. For an array of length 8 it
     * accepts 0 to 7, and negative bytes are rejected.
     */
    private static boolean isAclIndex(NodeSysConfig sc, int idx) {
        return sc.getVlanAcl() != null && idx >= 0
                && idx < sc.getVlanAcl().length;
    }

    public byte getAclState() {
        return aclState;
    }

    public void setAclState(byte aclState) {
        setAclState(aclState, false);
    }

    public void setAclState(byte aclState, boolean no_chg) {
        // Bit 2 is set only when the state actually differs and no_chg is false.
        if (aclState != this.aclState) {
            this.aclState = aclState;
            if (!no_chg) {
                this.chgStatus |= 2;
            }
        }
    }
}
