/*
 * Holds one virtual mesh's id, name and member mesh ids, and turns it into TLV records for a
 * node's buffer and into rows of the VirtualMeshConfig table. Setters called with no_chg false OR
 * bit 4 into chgStatus. When the TlvCreate's gs is 1 and that mask is nonzero, createTlvs builds a
 * set sequence and writes it with TlvInsert. It then deletes or rewrites the database row
 * according to addFlag, and drops removed entries from the owning config list. When gs is 0 and
 * the system config asks for it, only a header record is written. queryDbForNumRows and queryDb
 * read rows back by index.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.DbUtils;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

/**
 * Object class for Virtual Mesh configuration.
 */

public class VirtualMeshConfig implements TlvConstants, Serializable, DbOperations, Cloneable {

    /**
     * Member mesh ids. addMeshIdPartOfMeshId keeps them unique, but setMeshIdPartOfVMeshId stores
     * whatever list it is given, by reference.
     */
    private ArrayList<Integer> meshIdPartOfVMeshId = new ArrayList<Integer>();
    private int virtualMeshId;
    private String virtualMeshName; // User friendly name of virtual mesh
    /**
     * Pending-change bit mask. The setters here only ever set bit 4, and createTlvs emits records
     * only while the mask is nonzero.
     */
    private int chgStatus;
    /**
     * Stays -1 until set. createTlvs treats 1 as an add (sends the name record and inserts into
     * the database) and 0 as a removal (deletes the row and removes the entry from the owning
     * list).
     */
    private byte addFlag = -1;  // this is the addFlag
    /**
     * Recomputed from the list size at the start of createTlvs. insertIntoDb writes the list size
     * directly instead of this field.
     */
    private int meshIdCount; // this is not sent over the wire, but created from the above
    /**
     * Rebuilt on every getVMeshDisplayName call, so a value stored through the setter is replaced
     * on the next get.
     */
    private String vMeshDisplayName;

    /**
    *
    * constructor
    */
    public VirtualMeshConfig() {
        // An id of -1 means unset, so the first setVirtualMeshId with any real id differs from it
        // and counts as a change.
        virtualMeshId = -1;
        chgStatus = 0;
        meshIdCount = 0;

        try {
            // Tags the chgStatus property descriptor with the "transient" attribute that
            // java.beans.XMLEncoder checks, so bean encoding leaves out the change mask. An
            // introspection failure is only printed.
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

    /**
     * Only an actual id change is recorded. With no_chg true the new id is stored without setting
     * bit 4.
     */
    public void setVirtualMeshId(int virtualMeshId, boolean no_chg) {
        if (this.virtualMeshId != virtualMeshId) {
            this.virtualMeshId = virtualMeshId;
            if (!no_chg) {
                setChgStatus(getChgStatus() | 4);
            }
        }
    }

    public void setVirtualMeshId(int virtualMeshId) {
        setVirtualMeshId(virtualMeshId, false);
    }

    public int getVirtualMeshId() {
        return virtualMeshId;
    }

    /**
     * This is used as a bit pattern to determine if a particular tlv has
     * changed. The tlv is set to build unti it is set to 0.
     */

    public int getChgStatus() {
        return chgStatus;
    }

    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }

    /**
     * Unlike setVirtualMeshId, this sets bit 4 even when the flag value is unchanged.
     */
    public void setAddFlag(byte addFlag, boolean no_chg) {
        this.addFlag = addFlag;
        if (!no_chg) {
            chgStatus |= 4;
        }
    }

    public void setAddFlag(byte addFlag) {
        setAddFlag(addFlag, false);
    }

    public byte getAddFlag() {
        return addFlag;
    }

    public ArrayList<Integer> getMeshIdPartOfVMeshId() {
        return meshIdPartOfVMeshId;
    }

    public void setMeshIdPartOfVMeshId(ArrayList<Integer> meshIdPartOfVMeshId) {
        this.meshIdPartOfVMeshId = meshIdPartOfVMeshId;
    }

    public void addMeshIdPartOfMeshId(int meshId) {
        // contains compares the autoboxed Integer by value, so a mesh id already in the list is
        // ignored.
        if (!meshIdPartOfVMeshId.contains(meshId)) {
            meshIdPartOfVMeshId.add(meshId);
        }
    }

    public void delMeshIdPartOfMeshId(int meshId) {
        // Boxing with Integer.valueOf selects remove(Object), which removes by value. Deleting
        // mesh 3 from [3, 7] leaves [7], instead of treating 3 as an index.
        meshIdPartOfVMeshId.remove(Integer.valueOf(meshId));
    }

    public String getVirtualMeshName() {
        return virtualMeshName;
    }

    public void setVirtualMeshName(String virtualMeshName) {
        this.virtualMeshName = virtualMeshName;
    }

    public VirtualMeshConfig getClone() {
        VirtualMeshConfig virualMeshConfig = null;
        byte cnt = 0;
        try {
            // The Object.clone copy shares the member list, so it is swapped for a new list before
            // the ids are copied. Any failure is logged and null is returned.
            virualMeshConfig = (VirtualMeshConfig) this.clone();
            // So we do not change the original object
            virualMeshConfig.setMeshIdPartOfVMeshId(new ArrayList<Integer>());
            for (cnt = 0; cnt < this.getMeshIdPartOfVMeshId().size(); cnt++) {
                virualMeshConfig.getMeshIdPartOfVMeshId().add(cnt,
                        new Integer(this.getMeshIdPartOfVMeshId().get(cnt)
                                .intValue()));
            }
        } catch (Exception e) {
            Debug.error(e);
        }

        return virualMeshConfig;

    }

    public boolean createTlvs(int nodeIp, ArrayList<InsertTlvStruct> tlvList,
            TlvCreate tlv, Connection con) throws NmsException {
        short numTlvs;
        int offset2;

        byte gs = tlv.getGs();

        ArrayList<VirtualMeshConfig> deleteItems = new ArrayList<VirtualMeshConfig>();
        // Keeps meshIdCount in step with the list before any records are built.
        meshIdCount = getMeshIdPartOfVMeshId().size();

        if (gs == 1) {
            if (getChgStatus() != 0) {
                SetLogManager.info("Virtual Mesh Config changed on " + nodeIp);
                numTlvs = 0;
                // Index 0 is the header record with no value. Its length is later set to the
                // number of records. Each filled record is followed by a fresh empty entry that
                // the next record reuses.
                tlvList.add(new InsertTlvStruct());
                // Only bit 4 produces content. A nonzero mask without bit 4 sends just the header,
                // with a count of 1. For addFlag 1, name "core" and meshes [5, 9], six records
                // follow in order: header, id, name, 5, 9, flag.
                if ((getChgStatus() & 4) != 0) {

                    tlvList.get(numTlvs).setTlvType(2031616);
                    tlvList.get(numTlvs).setTlvValueType((byte) 0);
                    numTlvs++;

                    tlvList.add(new InsertTlvStruct());
                    tlvList.get(numTlvs).setTlvType(2031872);
                    tlvList.get(numTlvs).setTlvValueType((byte) 1);

                    tlvList.get(numTlvs).setITlvValue(getVirtualMeshId());
                    numTlvs++;

                    tlvList.add(new InsertTlvStruct());
                    if (getAddFlag() == 1) {

                        SetLogManager.info("Virtual Mesh Config added on "
                                + nodeIp);

                        tlvList.get(numTlvs).setTlvType(2032640);

                        tlvList.get(numTlvs).setTlvValueType((byte) 7);
                        // The fixed length of 32 is overwritten just below by the branch that
                        // picks the real length.
                        tlvList.get(numTlvs).setTlvLen((short) 32);

                        byte[] tempVirtualMeshName = null;
                        try {
                            tempVirtualMeshName = getVirtualMeshName().getBytes(
                                    "UTF-8");

                        } catch (UnsupportedEncodingException e) {
                            Debug.error(e);
                        }
                        int tempVirtualNameLen = tempVirtualMeshName.length;

                        // Names of up to 32 characters are sent whole, with their UTF-8 byte count
                        // as the length. Longer names are cut to their first 32 characters, with
                        // length 32.
                        if (getVirtualMeshName().length() <= 32) {
                            tlvList.get(numTlvs).setStrTlvValue(
                                    getVirtualMeshName());
                            tlvList.get(numTlvs).setTlvLen(
                                    (short) tempVirtualNameLen);
                        } else {

                            tlvList.get(numTlvs).setStrTlvValue(
                                    getVirtualMeshName().substring(0, 32));
                            tlvList.get(numTlvs).setTlvLen((short) 32);
                        }
                        numTlvs++;

                        tlvList.add(new InsertTlvStruct());
                    }

                    // One integer record per member mesh, in list order. An empty list adds none.
                    for (int i = 0; i < getMeshIdPartOfVMeshId().size(); i++) {
                        tlvList.get(numTlvs).setTlvType(2032128);
                        tlvList.get(numTlvs).setTlvValueType((byte) 1);
                        tlvList.get(numTlvs).setITlvValue(
                                getMeshIdPartOfVMeshId().get(i));
                        numTlvs++;
                        tlvList.add(new InsertTlvStruct());
                    }

                    // The add flag closes the sequence as a one-byte value, including when it is 0
                    // for a removal.
                    tlvList.get(numTlvs).setTlvType(2032384);
                    tlvList.get(numTlvs).setTlvValueType((byte) 3);
                    tlvList.get(numTlvs).setBTlvValue(getAddFlag());

                    numTlvs++;
                    tlvList.add(new InsertTlvStruct());

                }
                if (gs == 1) {

                    // The header length carries the record count, for example 6 in the trace
                    // above.
                    tlvList.get(0).setTlvLen(numTlvs);
                    TlvInsert tlvStart = new TlvInsert(tlv.getBb(), tlv
                            .getOffset(), tlv.getMaxBufLen(),
                            tlvList, numTlvs, tlv.getFirstTlv());
                    // If insertion fails, the method returns before touching the database or the
                    // owning list.
                    if (!tlvStart.startInsert()) {
                        NmsLogManager.getLogger().severe(
                                "error inserting tlvs for virtual mesh config "
                                        + tlv.getOffset() + " numTlvs "
                                        + numTlvs);
                        return false;
                    } else {
                        // Moves the write offset past the inserted data. The buffer length is then
                        // set to that offset.
                        tlv.setOffset(tlvStart.getOffsetLength());
                    }

                }
                if (gs == 1) {
                    // Handle change in bb here too
                    tlv.setLength(tlv.getOffset());

                    if (getAddFlag() == 0) {
                        SetLogManager.info("Virtual Mesh Config removed on "
                                + nodeIp);
                        // Removal is deferred to the loop after this block, which removes the
                        // entry from the list held by tlv.getSc().getMc().
                        deleteItems.add(this);
                    }
                    // Sets bit 0x200 in the change mask of the object returned by getMm.
                    tlv.getSc().getMm().setChgStatus(
                            tlv.getSc().getMm().getChgStatus()
                                    | 0x200);
                    // The database is synced only when the global flag allows it. Flag 0 deletes
                    // the row, flag 1 deletes and reinserts it, and any other value such as -1
                    // leaves the table alone.
                    if (DbConnectionMgr.isUseDbFlag()) {
                        if (getAddFlag() == 0) {
                            deleteFromDbOneVirtualMesh(con, tlv.getSc()
                                    .getMySerialIp(), getVirtualMeshId());
                        } else if (getAddFlag() == 1) {
                            insertIntoDb(con, tlv.getSc().getMySerialIp());
                        }
                    }

                }
            }
            // just to delete from list;....
            for (int i = 0; i < deleteItems.size(); i++) {
                // remove matches by equals, which this class does not override, so only this exact
                // instance is removed.
                tlv.getSc().getMc().getVirtualMeshConfig().remove(
                        deleteItems.get(i));
            }

        }
        // get all virtualMeshes
        else if (gs == 0 && tlv.getSc().getVirtualMeshConfig) {

            offset2 = 0;
            tlvList.add(new InsertTlvStruct());

            tlvList.get(offset2).setTlvType(2031616);
            tlvList.get(offset2).setTlvValueType((byte) 0);
            offset2++;

            tlvList.add(new InsertTlvStruct());
            tlvList.get(0).setTlvLen((short) offset2);

            TlvInsert tlvStart = new TlvInsert(tlv.getBb(), tlv.getOffset(), tlv
                    .getMaxBufLen(), tlvList, (short) offset2, tlv
                    .getFirstTlv());
            if (!tlvStart.startInsert()) {
                NmsLogManager.getLogger().severe(
                        "error inserting tlvs for virtual mesh config "
                                + tlv.getOffset() + " numTlvs " + offset2);
                return false;
            } else {
                tlv.setOffset(tlvStart.getOffsetLength());
            }

            // Handle change in bb here too
            tlv.setLength(tlv.getOffset());

        }
        return true;
    }

    /**
     * Deletes only the row for this node and mesh id. Any SQL failure is logged and rethrown as
     * NmsException.
     */
    public void deleteFromDbOneVirtualMesh(Connection con, int serverIp,
            int virtualMeshId) throws NmsException {
        try {
            PreparedStatement stmt = con
                    .prepareStatement("delete from VirtualMeshConfig where nodeIpAddr = ? and virtualMeshId = ?");
            stmt.setInt(1, serverIp);
            stmt.setInt(2, virtualMeshId);
            stmt.executeUpdate();
            stmt.close();
        } catch (Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    };

    /**
     * Removes every virtual mesh row stored for the node.
     */
    public void deleteFromDb(Connection con, int serverIp) throws NmsException {
        try {
            PreparedStatement stmt = con
                    .prepareStatement("delete from VirtualMeshConfig where nodeIpAddr = ?");
            stmt.setInt(1, serverIp);
            stmt.executeUpdate();
            stmt.close();
        } catch (Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    };

    /**
     * Deleting first makes this an overwrite for the (node, id) pair. The member-id array is built
     * into the SQL text by DbUtils.intToSqlArray, while the scalar values are bound as parameters.
     * The count column gets the current list size.
     */
    public void insertIntoDb(Connection con, int serverIp) throws NmsException {
        try {
            // this deletes from the vmeshconfig
            deleteFromDbOneVirtualMesh(con, serverIp, virtualMeshId);
            String sqlStr = "insert into VirtualMeshConfig (nodeIpAddr, virtualMeshId, virtualMeshName,"
                    + " meshIdCount, meshIdPartOfVMeshId) values (?, ?, ?, ?, "
                    + DbUtils.intToSqlArray(meshIdPartOfVMeshId.toArray())
                    + " );";

            PreparedStatement stmt = con.prepareStatement(sqlStr);
            stmt.setInt(1, serverIp);
            stmt.setInt(2, virtualMeshId);
            stmt.setString(3, virtualMeshName);
            stmt.setInt(4, meshIdPartOfVMeshId.size());
            stmt.executeUpdate();

            stmt.close();
        } catch (Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }

    };

    /** dummy */
    public void updateDb(Connection con, int serverIp) throws NmsException {
    };

    /**
     * The scrollable result is moved to its last row, and that row's number is the row count. With
     * no rows there is no current row, so getRow gives 0.
     */
    public int queryDbForNumRows(Connection con, int serverIp)
            throws NmsException {
        try {
            PreparedStatement stmt = con.prepareStatement(
                    "select virtualMeshId from VirtualMeshConfig where nodeIpAddr = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            stmt.setInt(1, serverIp);
            ResultSet rs = stmt.executeQuery();
            rs.last();
            int rows = rs.getRow();
            stmt.close();
            return rows;
        } catch (Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    /**
     * row is zero-based, while JDBC rows start at 1, so row 0 reads the first row returned for the
     * node.
     */
    public void queryDb(Connection con, int serverIp, int row)
            throws NmsException {
        try {
            PreparedStatement stmt = con
                    .prepareStatement(
                            "select virtualMeshId, virtualMeshName, meshIdCount, meshIdPartOfVMeshId from VirtualMeshConfig where nodeIpAddr = ?",
                            ResultSet.TYPE_SCROLL_INSENSITIVE,
                            ResultSet.CONCUR_READ_ONLY);
            stmt.setInt(1, serverIp);
            ResultSet rs = stmt.executeQuery();
            rs.absolute(row + 1);
            int index = 1;

            virtualMeshId = rs.getInt(index++);
            virtualMeshName = rs.getString(index++);
            // The stored count is read as a short, narrowed to a byte, and used to bound how many
            // array elements are parsed.
            byte numMeshes = (byte) rs.getShort(index++);

            int meshIdInts[] = null;

            // PostgreSQL returns a native SQL array. Other databases return the column as text,
            // which DbUtils parses.
            if (DbConnectionMgr.isPostgreSql()) {
                Array tmp = rs.getArray("meshIdPartOfVMeshId");
                meshIdInts = DbUtils.sqlArrayToInt(tmp, numMeshes);
            } else {
                String tmp = rs.getString("meshIdPartOfVMeshId");
                meshIdInts = DbUtils.sqlStringArrayToInt(tmp, numMeshes);

            }
            // Ids are appended to the existing list, so a fresh object is expected, or earlier ids
            // remain.
            for (int i = 0; i < numMeshes; i++) {
                meshIdPartOfVMeshId.add(meshIdInts[i]);
            }

            // A loaded entry counts as added, so a later createTlvs would send it as an add.
            // Assigning the field directly leaves chgStatus untouched.
            addFlag = 1;

            rs.close();

            stmt.close();
        } catch (Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    public String getVMeshDisplayName() {
        // For id 7 and name "lab" this gives "BC Group ID 7 ( lab ) ".
        vMeshDisplayName = "BC Group ID "+ Integer.toString(this.virtualMeshId) + " ( " + virtualMeshName + " ) ";
        return vMeshDisplayName;
    }

    public void setVMeshDisplayName(String meshDisplayName) {
        vMeshDisplayName = meshDisplayName;
    }

}
