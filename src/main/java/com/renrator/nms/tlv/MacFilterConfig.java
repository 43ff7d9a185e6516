/*
 * Holds one MAC filter entry of a node (MAC address, protocol type and add/delete flag), stores it
 * in and reads it from the MacFilterConfig table, and converts it to and from TLVs. Each setter
 * records its own change bit, and createTlvs writes a parent TLV with three children when any bit
 * is set, then updates the node's change mask and the database. parseTlvs fills this object from
 * extracted entries and, once the flag entry arrives, stores a copy on the node config. equals and
 * hashCode use only the address and type, so entries that differ only in addFlag count as the same
 * filter.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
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
import java.util.ArrayList;

/**
 * <p> Title: MacFilterConfig </p>
 * <p> Tlv MAC filter configuration. These tlvs turn on/off the LAN Tx of any traffic source or
 * destined for the specified MAC address. These TLVs set the MAC address, the protocol type
 * and the flag for the Mac address being added or deleted.
 */
public class MacFilterConfig implements TlvConstants, Serializable, Cloneable,
DbOperations, TlvCreateParseOperations {
    //middleware data
    private long macAddr;
    /**
     * Protocol type; equals compares it, and the table stores it as a short.
     */
    private byte type;
    /**
     * Defaults to 1 (add), and queryDb also forces 1 for every row it reads back.
     */
    private byte addFlag = 1;

    /**
     * Change bits: 1 for macAddr, 2 for type and 4 for addFlag; createTlvs writes config TLVs when
     * any bit is set.
     */
    private int chgStatus = 0;

    public MacFilterConfig() {
        // Hides chgStatus from XMLEncoder through the cached bean descriptor; a failure is only
        // printed.
        try {//set up transient attributes for XMLEncoder
            BeanInfo info = Introspector.getBeanInfo(getClass());
            PropertyDescriptor[] propertyDescriptors = info.getPropertyDescriptors();
            for (int i = 0; i < propertyDescriptors.length; ++i) {
                PropertyDescriptor pd = propertyDescriptors[i];
                if (pd.getName().equals("chgStatus")) {
                    pd.setValue("transient", Boolean.TRUE);
                }//end if the property is transient
            }
        }
        catch (IntrospectionException e) {
            e.printStackTrace();
        }
    }

    /**
     * set Mac address
     */
    public void setMacAddr(long macAddr, boolean noChgStatus) {
        // An equal value returns early, so no change bit is set.
        if (this.macAddr == macAddr) return;
        this.macAddr = macAddr;
        if (!noChgStatus)
            this.chgStatus |= 1;
    }

    public void setMacAddr(long macAddr) {
        setMacAddr(macAddr, false);
    }


    /**
     * get Mac filter address
     */
    public long getMacAddr() {
        return macAddr;
    }

    /**
     * set mac filter configuration.
     */
    public void setAddFlag(byte addFlag, boolean noChgStatus) {
        if (this.addFlag == addFlag) return;
        this.addFlag = addFlag;
        if (!noChgStatus)
            this.chgStatus |= 4;
    }

    public void setAddFlag(byte addFlag) {
        setAddFlag(addFlag, false);
    }

    /**
     * get Mac filter addFlag
     */
    public byte getAddFlag() {
        return addFlag;
    }

    /**
     * get the change status
     */
    public int getChgStatus() {
        return chgStatus;
    }

    /**
     * Replaces the whole mask, so 0 clears all three change bits.
     */
    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }

    public byte getType() {
        return type;
    }
    /**
     * set protocol type
     */
    public void setType(byte type, boolean noChgStatus) {
        if (this.type == type) return;
        this.type = type;
        if (!noChgStatus)
            this.chgStatus |= 2;
    }


    public void setType(byte type) {
        setType(type, false);
    }
    /**
     * Clones this object; returns null if cloning fails
     */
    public MacFilterConfig getClone() {
        MacFilterConfig cloneObj = null;
        try {
            // Cloneable is implemented, so Object.clone succeeds, and all fields are primitives,
            // so the copy is independent.
            cloneObj = (MacFilterConfig) clone();
        }
        catch (Exception e) {
            Debug.error(e);
        }
        return cloneObj;
    }

    /**
     * compare this MacFilterConfig object with another one
     *
     * @param other Object - Object to compare with this object
     * @return boolean - returns true if the Mac address and type match
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || other.getClass() != this.getClass())
            return false;
        MacFilterConfig macFilterConfig = (MacFilterConfig) other;
        // addFlag is ignored, so an add and a delete of the same address and type are equal.
        return !(macAddr != macFilterConfig.macAddr || type != macFilterConfig.type);

    }

    /**
     * when equals() method is overided, hashCode() method should also be overided so that equal
     * MacFilterConfig objects have equal hashCode
     *
     * @return int - hashCode generated based on the Mac address and type
     */
    @Override
    public int hashCode() {
        int result;
        result = 7;
        // Example: macAddr 0 and type 2 give 31*7+0 = 217, then 31*217+2 = 6729; type is a signed
        // byte, so a negative type lowers the result.
        result = 31 * result + Long.valueOf(macAddr).hashCode();
        result = 31 * result + type;
        return result;
    }

    public void deleteFromDbOneMacFilter(Connection conn, int serialIp, long macAddr)
            throws NmsException {
        try {

// Removes every row for this node and address, whatever its type.
PreparedStatement psQuery =  conn.prepareStatement("delete from MacFilterConfig where "+
                "nodeIpAddr = ? and macAddr = ?");
        psQuery.setInt(1, serialIp);
        psQuery.setLong(2, macAddr);
        psQuery.executeUpdate();

        psQuery.close();
        }
        catch (Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    /**
     * Removes all MAC filter rows of the node.
     */
    public void deleteFromDb(Connection conn, int serialIp) throws NmsException {
        try {
PreparedStatement           psQuery =  conn.prepareStatement("delete from MacFilterConfig where "+
                                            "nodeIpAddr = ?");
                psQuery.setInt(1, serialIp);
                psQuery.executeUpdate();
                psQuery.close();
        }
        catch(Exception e){
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    public void insertIntoDb(Connection conn, int serialIp) throws NmsException {
                try {
            // Deleting first means this path leaves at most one row per node and address, so
            // inserting an existing filter replaces its type instead of adding a second row.
            deleteFromDbOneMacFilter(conn, serialIp, macAddr);


            PreparedStatement psQuery = conn.prepareStatement(
                    "insert into MacFilterConfig " +
                    "(nodeIpAddr, macAddr, macType) " +
                    "values (?, ?, ?)");
             psQuery.setInt(1, serialIp);
            psQuery.setLong(2, macAddr);
            // The signed byte widens to short, and queryDb's cast back to byte restores the same
            // value.
            psQuery.setShort(3, (short) type);
            psQuery.executeUpdate();

            psQuery.close();
        }catch(Exception e){
                    Debug.error(e);
                    throw new NmsException(e.getMessage(), e);
        }
    }

    public void updateDb(Connection conn, int Ip) throws NmsException {
        // nothing to update
    }

    public int queryDbForNumRows(Connection conn, int serialIp) throws NmsException {
        try {
            // A scroll-insensitive result set is needed so that last() can jump to the final row.
            PreparedStatement psQuery = conn.prepareStatement("select macAddr, macType from MacFilterConfig where nodeIpAddr = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            psQuery.setInt(1, serialIp);
            ResultSet rsQuery = psQuery.executeQuery();

            rsQuery.last();

            // The last row's number equals the row count; with no rows, last() finds no row and
            // getRow returns 0.
            int rowCount = rsQuery.getRow();

            psQuery.close();

            return rowCount;

        }
        catch(Exception e){
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    public void queryDb(Connection conn, int serialIp, int ithRecord) throws NmsException {
        try {
            PreparedStatement psQuery = conn.prepareStatement("select macAddr, macType from MacFilterConfig where nodeIpAddr = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            psQuery.setInt(1, serialIp);
            ResultSet rsQuery = psQuery.executeQuery();

            // ithRecord counts from 0 while JDBC rows start at 1; an index past the end leaves no
            // current row, so getLong throws and the error is rethrown as NmsException.
            rsQuery.absolute(ithRecord + 1);

            // The fields are set directly, bypassing the setters, so loading from the database
            // sets no change bits.
            macAddr = rsQuery.getLong(1);
            type = (byte) rsQuery.getShort(2);
            addFlag = 1;

            rsQuery.close();
            psQuery.close();

        }
        catch (Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }
    public boolean createTlvs(int serialIp, ArrayList<InsertTlvStruct> arrayList, TlvCreate tlvCreate,
            Connection conn) throws NmsException {
        TlvInsert ti;
        int numTlvs;
        // gs 1 writes the configured entry, 0 writes the bare parent TLV when the node config's
        // getMacFilterConfig flag is set, and other values write nothing.
        byte gs = tlvCreate.getGs();
        NodeSysConfig sc = tlvCreate.getSc();

        if(gs == 1){ //Config
            // A change to the address, the type or the flag triggers output.
            if(getChgStatus() != 0){
                SetLogManager.info("mac filter config changed on " + serialIp);
                //no tlvs are sent to a standby leo gateway server
                if (!sc.isLeoNode() ||
                        (!RenratorUtil.RENRATOR_LEO_SERVER.equals(
                        RenratorUtil.getProductType(sc.getNmc().getIntModelNo())) ||
                        (!sc.getNewGatewayServerConfig().isStandbyGwServer()))) {

                    // TLVs are skipped only when isLeoNode is true, the model maps to the server
                    // product type tested, and the gateway config marks this node as the standby
                    // server. Entries end as parent, address (value type 5, a long), type and flag
                    // (value type 3, bytes), so numTlvs and the parent length are 4, with a blank
                    // fifth entry left unused; the list must be empty on entry.
                    numTlvs = 0;
                    arrayList.add(new InsertTlvStruct());
                    arrayList.get(numTlvs).setTlvType(1048576);
                    arrayList.get(numTlvs++).setTlvValueType((byte) 0);
                    arrayList.add(new InsertTlvStruct());
                    arrayList.get(numTlvs).setTlvType(1048832);
                    arrayList.get(numTlvs).setTlvValueType((byte) 5);
                    arrayList.get(numTlvs++).setLTlvValue(getMacAddr());
                    arrayList.add(new InsertTlvStruct());
                    arrayList.get(numTlvs).setTlvType(1049088);
                    arrayList.get(numTlvs).setTlvValueType((byte) 3);
                    arrayList.get(numTlvs++).setBTlvValue(getType());
                    arrayList.add(new InsertTlvStruct());
                    arrayList.get(numTlvs).setTlvType(1049344);
                    arrayList.get(numTlvs).setTlvValueType((byte) 3);
                    arrayList.get(numTlvs++).setBTlvValue(getAddFlag());
                    arrayList.add(new InsertTlvStruct());

                    //set the parent tlv length
                    arrayList.get(0).setTlvLen((short) numTlvs);

                    ti = new TlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(), arrayList,
                            (short) numTlvs, tlvCreate.getFirstTlv());
                    // On failure the method returns before the node's change mask or the database
                    // is touched.
                    if (ti.startInsert() == false) {
                        NmsLogManager.getLogger().severe("error inserting tlvs for mac filter config " +
                                tlvCreate.getOffset() + " numTlvs " + numTlvs);
                        return false;
                    }

                    tlvCreate.setOffset(ti.getOffsetLength());
                    tlvCreate.setLength(tlvCreate.getOffset());
                }
                // This is reached even when TLVs were skipped for a standby server, so the node's
                // mask and the database still record the change.
                tlvCreate.getSc().getMm().setChgStatus(tlvCreate.getSc().getMm().getChgStatus() | 0x200);

                if (DbConnectionMgr.isUseDbFlag()) {
                    // addFlag 0 deletes the rows for this address and 1 inserts or replaces the
                    // row; other values leave the table untouched.
                    if (getAddFlag() == 0) {
                        deleteFromDbOneMacFilter(conn, serialIp, getMacAddr());
                    } else if (getAddFlag() == 1) //addFlag
                        insertIntoDb(conn, serialIp);
                }
            }
        }else if(gs == 0 && tlvCreate.getSc().getMacFilterConfig){
                // Only the parent TLV is written, with length 1 and no children.
                numTlvs = 0;
                arrayList.add(new InsertTlvStruct());
                arrayList.get(numTlvs).setTlvType(1048576);
                arrayList.get(numTlvs++).setTlvValueType((byte) 0);

                arrayList.add(new InsertTlvStruct());
                arrayList.get(0).setTlvLen((short) numTlvs);

                ti = new TlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(), arrayList, (short) numTlvs,
                        tlvCreate.getFirstTlv());

                if (ti.startInsert() == true) {
                    tlvCreate.setOffset(ti.getOffsetLength());
                    tlvCreate.setLength(tlvCreate.getOffset());
                }else {
                        NmsLogManager.getLogger().severe("error inserting tlvs for mac filter config " +
                                tlvCreate.getOffset() + " numTlvs " + numTlvs);
                        return false;
                    }
        }
        // Also returns true when nothing was written, such as gs 1 with no change bits or an
        // unrecognised gs.
        return true;
    }

    public void parseTlvs(int serialIp, ArrayList<ExtractTlvStruct> arrayList, TlvParser tlvParser,
                          Connection conn) throws NmsException {
        // Starts at 1 because entry 0 is the parent TLV; an unknown sub-type is logged and the
        // loop continues.
        for (int i = 1; i < tlvParser.getNumTlvs(); ++i) {

            switch (arrayList.get(i).getTlvType()) {
                case 1048832:
                    // noChgStatus is true for every parsed field, so values read from a node are
                    // not pending edits.
                    setMacAddr(arrayList.get(i).getEbb().removeLong(), true);
                    NmsLogManager.getLogger().fine("mac filter addr is " + Long.toHexString(getMacAddr()));
                    break;
                case 1049088:
                    setType(arrayList.get(i).getEbb().removeByte(), true);
                    NmsLogManager.getLogger().fine("mac filter type is " + getType());
                    break;
                case 1049344:
                    setAddFlag(arrayList.get(i).getEbb().removeByte(), true);
                    NmsLogManager.getLogger().fine("mac filter addFlag is " + getAddFlag());

                    // The flag entry completes a filter, so the address and type must come earlier
                    // in the list. contains uses equals, so a filter with the same address and
                    // type is not added twice. A clone is stored so that later entries overwrite
                    // this instance, not the stored copy.
                    if(!tlvParser.getSc().getMc().getMacFilterConfig().contains(this)){
                                tlvParser.getSc().getMc().getMacFilterConfig().add(getClone());
                    }

                    // The row is written even when an equal filter was already listed;
                    // insertIntoDb's delete-then-insert keeps it to one row.
                    if(DbConnectionMgr.isUseDbFlag())
                        this.insertIntoDb(conn, serialIp);

                    break;
                default:
                    NmsLogManager.getLogger().severe("unknown sub-type in MAC_FILTER_TLV");
            }
        }
    }
}
