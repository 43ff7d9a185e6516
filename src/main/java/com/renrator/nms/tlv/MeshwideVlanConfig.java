/*
 * Holds one node's mesh-wide VLAN settings, a VLAN id and a status integer, and moves them between
 * the database, outgoing TLV buffers and parsed TLV lists. The two-argument setters record which
 * field changed in the chgStatus bit mask, 0x1 for vlanId and 0x2 for status, and createTlvs
 * builds entries only while that mask is nonzero. parseTlvs stores values read from a node without
 * flagging them, then replaces the node's row through insertIntoDb, which deletes before it
 * inserts. Every database method keys its rows by the node's integer IP address.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsExceptionStrings;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

public class MeshwideVlanConfig implements TlvConstants, Serializable, Cloneable, DbOperations, TlvCreateParseOperations, NmsExceptionStrings {

    private int status;
    private short vlanId;
    /**
     * Bit mask of pending edits; the setters OR in 0x1 or 0x2, and zero means createTlvs and
     * updateDb have nothing to do.
     */
    private int chgStatus = 0;
    public static int MESH_VLAN_ENABLED = 1;
    public static int MESH_VLAN_DISABLED = 0;

    /** The lowest VLAN index allowed */
    public static final int MIN_VLAN_INDEX = 2;
    /** The highest VLAN index allowed */
    public static final int MAX_VLAN_INDEX = 4095;


    public MeshwideVlanConfig() {

        try {
            // Sets the java.beans "transient" attribute on the chgStatus property descriptor so
            // bean encoders such as XMLEncoder skip that property; if introspection fails, the
            // trace is printed and the object is still built.
            BeanInfo beanInfo = Introspector.getBeanInfo(getClass());

            // Get the property descriptors for the class
            PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();
            for (int i = 0; i < pds.length; i++) {
                PropertyDescriptor pd = pds[i];

                if (pd.getName().equals("chgStatus")) {
                    pd.setValue("transient", Boolean.TRUE);
                }
            }
        } catch (IntrospectionException e) {
            e.printStackTrace();
        }

    }

    /**
     * @return the status
     */
    public int getStatus() {
        return status;
    }

    /**
     * @param status the status to set
     * @param skipChgStatus when true, the change is not flagged in chgStatus
     */
    public void setStatus(int status, boolean skipChgStatus) {
        // A change is flagged only when the value really differs: setting status from 0 to 1 ORs
        // 0x2 into chgStatus, while setting 1 again leaves the mask as it was.
        if (this.status != status) {
            this.status = status;
            if (!skipChgStatus) {
                chgStatus |= 0x2;
            }
        }
    }

    public void setStatus(int status) {
        setStatus(status, false);
    }

    /**
     * @return the vlanId
     */
    public short getVlanId() {
        return vlanId;
    }

    /**
     * @param vlanId the vlanId to set
     * @param skipChgStatus when true, the change is not flagged in chgStatus
     */
    public void setVlanId(short vlanId, boolean skipChgStatus) {
        // As with status: moving vlanId from 2 to 10 sets bit 0x1, and writing the same id again
        // leaves chgStatus untouched.
        if (this.vlanId != vlanId) {
            this.vlanId = vlanId;
            if (!skipChgStatus) {
                chgStatus |= 0x1;
            }
        }
    }

    public void setVlanId(short vlanId) {
        setVlanId(vlanId, false);
    }

    /**
     * @return the chgStatus
     */
    public int getChgStatus() {
        return chgStatus;
    }

    /**
     * @param chgStatus the chgStatus to set
     */
    public void setChgStatus(int chgStatus) {
        // Replaces the whole mask rather than OR-ing into it; createTlvs passes 0 here to clear
        // all pending bits at once.
        this.chgStatus = chgStatus;
    }


    public MeshwideVlanConfig getClone() {
        MeshwideVlanConfig clone = null;
        try {
            // Field-by-field copy through Object.clone, so the pending chgStatus bits travel with
            // the copy; on failure the error is logged and null is returned.
            clone = (MeshwideVlanConfig)this.clone();
        } catch (Exception e) {
            Debug.error(e);
        }
        return clone;
    }

    public void deleteFromDb(Connection con, int ipAddr) throws NmsException {
        try {
            PreparedStatement pstmt = 
                con.prepareStatement("delete from MeshwideVlanConfig where nodeIpAddr = ?");

            // Removes every row for this node, so a later insert leaves a single row behind.
            pstmt.setInt(1, ipAddr);

            pstmt.executeUpdate();
            pstmt.close();

        } catch(Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    public void insertIntoDb(Connection con, int ipAddr) 
    throws NmsException {    
        try {
            // Deleting first keeps at most one row per node, so a repeated insert replaces the row
            // instead of adding another.
            deleteFromDb(con, ipAddr);

            PreparedStatement pstmt = 
                con.prepareStatement("insert into MeshwideVlanConfig " +
                "(nodeIpAddr, vlanId, status) values (?, ?, ?)");

            pstmt.setInt(1, ipAddr);
            pstmt.setShort(2, vlanId);
            pstmt.setInt(3, status);

            pstmt.executeUpdate();
            pstmt.close();
        } catch(Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }

    }

    public void updateDb(Connection con, int ipAddr) throws NmsException {
        try {
            // Rows are written only when a setter has flagged a change; with a zero mask the call
            // does nothing, not even the timestamp refresh.
            if (chgStatus != 0) {

                PreparedStatement pstmt = 
                    con.prepareStatement("update MeshwideVlanConfig " +
                    "set vlanId = ?, status = ?, dateTime = ?" +
                    " where nodeIpAddr = ?");

                pstmt.setShort(1, vlanId);
                pstmt.setInt(2, status);
                // The dateTime column gets the current time whenever a flagged change is written.
                pstmt.setTimestamp(3, new Timestamp(Calendar.getInstance().getTimeInMillis()));
                pstmt.setInt(4, ipAddr);

                pstmt.executeUpdate();
                pstmt.close();
            }
        } catch(Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    public void queryDb(Connection con, int ipAddr, int numEntries) throws NmsException {
        try {
            PreparedStatement pstmt =
                con.prepareStatement("select vlanId, status from MeshwideVlanConfig where nodeIpAddr = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY
                    );

            pstmt.setInt(1, ipAddr);
            ResultSet rs = pstmt.executeQuery();

            short _vlanId;
            // When several rows match, the last one read wins; when none match, vlanId and status
            // keep their earlier values.
            while (rs.next()) {
                _vlanId = rs.getShort("vlanId");
                vlanId = _vlanId;
                status = rs.getInt("status");
            }

            rs.close();
            pstmt.close();

        } catch(Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    /* (non-Javadoc)
     * @see com.renrator.nms.tlv.TlvCreateParseOperations#createTlvs(int, java.util.ArrayList, com.renrator.nms.tlv.TlvCreate, java.sql.Connection)
     */
    public boolean createTlvs(int ipAddr, ArrayList<InsertTlvStruct> insertTlvArray, TlvCreate tlvCreate, Connection con) 
    throws NmsException {

        boolean status;
        // gs picks the request form: 1 carries the current vlanId and status values, 0 sends the
        // same types without values, and any other value adds nothing.
        byte gs = tlvCreate.getGs();
        int numTlvs = 0;

        // only nodes with a supported TLV version and node type get the mesh vlan settings
        int versionCode = NodeSysConfig.checkTlvVersionAndNodeType(
            tlvCreate.getSc().getOc().getTlvVersion(), tlvCreate.getSc().getOc().getTlvProdId());

        // Entries are built only when something is pending and the version check returns 1 or 3;
        // in every other case the buffer is left alone and true is returned.
        if ((getChgStatus() != 0) && ((versionCode == 0x1) || (versionCode == 0x3))) {
            if (gs == 1) {
                SetLogManager.info("mesh vlan config changed on " + ipAddr);

                // The first entry carries no value; its length is later set to the number of
                // entries that follow it.
                insertTlvArray.add(new InsertTlvStruct());
                insertTlvArray.get(numTlvs).setTlvType(3735552);
                insertTlvArray.get(numTlvs).setTlvValueType((byte) 0);
                numTlvs++;

                insertTlvArray.add(new InsertTlvStruct());
                insertTlvArray.get(numTlvs).setTlvType(3735808);
                insertTlvArray.get(numTlvs).setTlvValueType((byte) 2);
                insertTlvArray.get(numTlvs).setSTlvValue(getVlanId());
                numTlvs++;

                insertTlvArray.add(new InsertTlvStruct());
                insertTlvArray.get(numTlvs).setTlvType(3736064);
                insertTlvArray.get(numTlvs).setTlvValueType((byte) 1);
                insertTlvArray.get(numTlvs).setITlvValue(getStatus());
                numTlvs++;

                insertTlvArray.add(new InsertTlvStruct());
                insertTlvArray.get(numTlvs).setTlvType(3736320);
                insertTlvArray.get(numTlvs).setTlvValueType((byte) 3);
                insertTlvArray.get(numTlvs).setBTlvValue((byte) 1);
                numTlvs++;

                // A trailing empty entry is added but not counted, so the first entry's length and
                // the count given to TlvInsert are both 4 here.
                insertTlvArray.add(new InsertTlvStruct());
                insertTlvArray.get(0).setTlvLen((short)numTlvs);

                // Writing starts at tlvCreate's current offset, so entries from earlier groups in
                // the same buffer are kept.
                TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(),
                    insertTlvArray, 
                    (short)numTlvs,
                    tlvCreate.getFirstTlv()
                    );

                status = tlvInsert.startInsert();
                if (!status) {
                    NmsLogManager.getLogger().severe("error inserting tlvs for mesh vlan config " + 
                        tlvCreate.getOffset() + " numTlvs " + numTlvs);
                    return false;
                }

                // The offset moves past what was written, and the length is set to that same
                // offset, so the next group starts right after this one.
                tlvCreate.setOffset(tlvInsert.getOffsetLength());
                tlvCreate.setLength(tlvCreate.getOffset());

                // ORs bit 8 into the chgStatus reached through getSc().getMm(), keeping the bits
                // already set there.
                tlvCreate.getSc().getMm().setChgStatus(tlvCreate.getSc().getMm().getChgStatus() | 8);


                // chgStatus is still nonzero at this point, so updateDb really writes; this path
                // does not clear the mask, so it stays set after the set form is sent.
                if (DbConnectionMgr.isUseDbFlag()) {
                    updateDb(con, ipAddr);
                }

            } else if (gs == 0) {
                // Same types as the set form but without the last one, all with value type 0 and
                // no value, so the count is 3.
                insertTlvArray.add(new InsertTlvStruct());
                insertTlvArray.get(numTlvs).setTlvType(3735552);
                insertTlvArray.get(numTlvs).setTlvValueType((byte) 0);
                numTlvs++;

                insertTlvArray.add(new InsertTlvStruct());
                insertTlvArray.get(numTlvs).setTlvType(3735808);
                insertTlvArray.get(numTlvs).setTlvValueType((byte) 0);
                numTlvs++;

                insertTlvArray.add(new InsertTlvStruct());
                insertTlvArray.get(numTlvs).setTlvType(3736064);
                insertTlvArray.get(numTlvs).setTlvValueType((byte) 0);
                numTlvs++;


                insertTlvArray.add(new InsertTlvStruct());
                insertTlvArray.get(0).setTlvLen((short)numTlvs);

                TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(),
                    insertTlvArray, 
                    (short)numTlvs,
                    tlvCreate.getFirstTlv()
                    );

                status = tlvInsert.startInsert();
                if (!status) {
                    NmsLogManager.getLogger().severe("error inserting tlvs for mesh vlan config " + 
                        tlvCreate.getOffset() + " numTlvs " + numTlvs);
                    return false;
                }

                tlvCreate.setOffset(tlvInsert.getOffsetLength());
                tlvCreate.setLength(tlvCreate.getOffset());


                // After the value-less form is sent, all pending bits are cleared, so a second
                // call with gs 0 builds nothing.
                setChgStatus(0);
            }
        }

        // Also reached when no entries were built, so true does not mean anything was written.
        return true;

    }

    /* (non-Javadoc)
     * @see com.renrator.nms.tlv.TlvCreateParseOperations#parseTlvs(int, java.util.ArrayList, com.renrator.nms.tlv.TlvParser, java.sql.Connection)
     */
    public void parseTlvs(int ipAddr,
        ArrayList<ExtractTlvStruct> extractTlvArray, TlvParser tlvParser, Connection con) 
    throws NmsException {

        int tlvCount = 0;
        // the first entry is skipped
        for (int i = 1; i < tlvParser.getNumTlvs(); i++) {

            switch (extractTlvArray.get(i).getTlvType()) {
            case 3735808:
                // skipChgStatus is true, so values coming from the node are stored without marking
                // them as pending edits to send back.
                setVlanId(extractTlvArray.get(i).getEbb().removeShort(), true);
                NmsLogManager.getLogger().fine("Mesh VlanId is " + getVlanId());
                break;
            case 3736064:
                setStatus(extractTlvArray.get(i).getEbb().removeInt(), true);
                NmsLogManager.getLogger().fine("Mesh Vlan Status is " + getStatus());
                break;
            default:
                // Unknown types are logged, and their bytes are not removed from the entry's
                // buffer.
                NmsLogManager.getLogger().severe("unknown sub-type in OTHER_TLV");
                break;
            }

            tlvCount++;

        }

        // The parsed values replace the node's row by delete then insert, even when nothing in
        // them changed.
        if (DbConnectionMgr.isUseDbFlag()) {
            insertIntoDb(con, ipAddr);
        }
    }


}
