/*
 * Holds one link elimination entry for a neighbor node (interface indexes, neighbor address and an
 * add/delete flag) and converts it to and from TLVs. createTlvs builds a parent TLV and its child
 * entries in the caller's list, passes them to TlvInsert to write into the TlvCreate buffer, then
 * advances the offset and records the change on the node config. parseTlvs walks the extracted
 * child entries and fills this object. Only a change to addFlag sets the change bit that
 * createTlvs checks before writing config TLVs. Deleting a whole node's rows is delegated to
 * NmsNodeDeleteOperations.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeDeleteOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

/**
 * Tlv link elimination configuration. These tlvs add or delete the elimination
 * of the link to a neighbor node.
 */
public class LinkEliminationConfig implements TlvConstants, Serializable, Cloneable,
        DbOperations, TlvCreateParseOperations {
    //middleware data
    private byte lifIndex = 5;
    /**
     * Like lifIndex, defaults to 5 until a node or caller sets it.
     */
    private byte rifIndex = 5;
    private int neighborIpAddr = 0;
    private byte addFlag = 0;

    /**
     * Bit mask of pending edits; setAddFlag sets bit value 2, which createTlvs tests before
     * writing config TLVs, and the constructor hides it from XMLEncoder.
     */
    private int chgStatus = 0;

    public LinkEliminationConfig() {
        // Marks the chgStatus property transient in the bean descriptor so XMLEncoder leaves it
        // out of saved XML; Introspector caches BeanInfo per class, so later encoding sees the
        // mark.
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
            // An introspection failure is only printed, and the object is still built, just
            // without the transient mark.
            e.printStackTrace();
        }
    }

    /**
     * get the Link Elimination neighbor ip address.
     */
    public int getNeighborIpAddr() {
        return neighborIpAddr;
    }

    public void setNeighborIpAddr(int neighborIpAddr){
        this.neighborIpAddr = neighborIpAddr;
    }

    public byte getAddFlag() {
        return addFlag;
    }

    /**
     * set Link Eliminate configuration.
     *
     * @param addFlag - 1 to set new link elimination config and
     *                  0 to delete link elimination config.
     * @param noChgStatus - true if this method won't modify chgStatus.
     */
    public void setAddFlag(byte addFlag, boolean noChgStatus) {
        // Setting the value it already holds returns early, so the change bit is set only on a
        // real change.
        if (this.addFlag == addFlag) return;
        this.addFlag = addFlag;
        // Parsing passes true so values read from a node do not show up as pending edits.
        if (!noChgStatus)
            this.chgStatus |= 2;
    }

     public void setAddFlag(byte addFlag) {
        setAddFlag(addFlag, false);
    }

    /**
     * get the change status
     */
    public int getChgStatus() {
        return chgStatus;
    }

    /**
     * Replaces the whole mask, so passing 0 clears every pending change bit.
     */
    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }

    /**
     * Clones this object; returns null if cloning fails
     */
    public LinkEliminationConfig getClone() {
        LinkEliminationConfig cloneObj = null;
        try {
            // Because the class implements Cloneable, Object.clone succeeds; all fields are
            // primitives, so the copy shares no state with this object.
            cloneObj = (LinkEliminationConfig) clone();
        }
        catch (Exception e) {
            Debug.error(e);
        }
        return cloneObj;
    }

    public void deleteFromDbOneLink(Connection conn, int serialIp, int neighborIpAddr,
            byte lifIdx, byte rifIdx) throws NmsException {
    }

    public void deleteFromDb(Connection conn, int serialIp) throws NmsException {
        NmsNodeDeleteOperations.deleteFromDb(this, conn, serialIp);
    }

    public void insertIntoDb(Connection conn, int Ip) throws NmsException {
    }

    public void updateDb(Connection conn, int Ip) throws NmsException {
    }

    public int queryDbForNumRows(Connection conn, int serialIp)throws NmsException {
        return 0;
    }

    public void queryDb(Connection conn, int serialIp, int ithRecord) throws NmsException {
    }

    public boolean createTlvs(int serialIp, ArrayList<InsertTlvStruct> arrayList, TlvCreate tlvCreate,
                              Connection conn) throws NmsException {
        // gs picks the branch: 1 writes the configured entry, 0 writes only the bare parent TLV
        // when the node config's getLinkEliminationConfig flag is set, and any other value writes
        // nothing and returns true.
        byte gs = tlvCreate.getGs();
        TlvInsert ti;
        int numTlvs;
        try {
            if (gs == 1) { //Config
                SetLogManager.info("link elim changed on " + serialIp);
                // Only the addFlag change bit (2) triggers output; without it nothing is written,
                // although the change line above is still logged.
                if ((getChgStatus() & 2) != 0) {
                    SetLogManager.info("link elim added on " + serialIp);
                    // The list is indexed from 0 by numTlvs, so it must be empty on entry; each
                    // step fills the entry at numTlvs, increments it and appends the next blank
                    // entry, which leaves one unused trailing entry outside the count.
                    numTlvs = 0;
                    arrayList.add(new InsertTlvStruct());
                    arrayList.get(numTlvs).setTlvType(1835008);
                    arrayList.get(numTlvs++).setTlvValueType((byte) 0);

                    arrayList.add(new InsertTlvStruct());
                    //get the tlvVersion of the node
                    int myTlvVersion = NodeSysConfig.checkTlvVersionAndNodeType(tlvCreate.getSc().getOc().getTlvVersion(),
                            tlvCreate.getSc().getOc().getTlvProdId());

                    //only these versions carry the lifIndex and rifIndex
                    if (myTlvVersion == 2 || myTlvVersion == 3 || myTlvVersion == 4
                            || tlvCreate.getSc().getOc().getTlvSubVersion() >= 1){

                        // Value type 3 carries a byte, matching the removeByte call that reads it
                        // back in parseTlvs.
                        arrayList.get(numTlvs).setTlvType(1835776);
                        arrayList.get(numTlvs).setTlvValueType((byte) 3);
                        arrayList.get(numTlvs++).setBTlvValue(getLifIndex());
                        arrayList.add(new InsertTlvStruct());

                        arrayList.get(numTlvs).setTlvType(1836032);
                        arrayList.get(numTlvs).setTlvValueType((byte) 3);
                        arrayList.get(numTlvs++).setBTlvValue(getRifIndex());
                        arrayList.add(new InsertTlvStruct());
                    }

                    SetLogManager.info("link elim neighbor ipaddr on " + getNeighborIpAddr());
                    arrayList.get(numTlvs).setTlvType(1835264);
                    // Value type 1 carries an int, which parseTlvs reads back with removeInt.
                    arrayList.get(numTlvs).setTlvValueType((byte) 1);
                    arrayList.get(numTlvs++).setITlvValue(getNeighborIpAddr());

                    arrayList.add(new InsertTlvStruct());
                    SetLogManager.info("link elim addFlag on " + getAddFlag());
                    arrayList.get(numTlvs).setTlvType(1835520);
                    arrayList.get(numTlvs).setTlvValueType((byte) 3);
                    arrayList.get(numTlvs++).setBTlvValue(getAddFlag());
                    arrayList.add(new InsertTlvStruct());

                    //set the parent tlv length
                    arrayList.get(0).setTlvLen((short) numTlvs);

                    // The parent length counts every entry including itself: parent, lifIndex,
                    // rifIndex, neighbor and addFlag give 5, and without the indexes neighbor and
                    // addFlag sit at positions 1 and 2, giving 3.
                    ti = new TlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(), arrayList,
                            (short) numTlvs, tlvCreate.getFirstTlv());
                    // On failure the offset and length stay unchanged, the node's change mask is
                    // not updated and no database call is made.
                    if (ti.startInsert() == false) {
                        NmsLogManager.getLogger().severe("error inserting tlvs for link elimination config " +
                                tlvCreate.getOffset() + " numTlvs " + numTlvs);
                        return false;
                    }

                    // The length is set equal to the new offset, so the buffer's used length ends
                    // after the last inserted TLV.
                    tlvCreate.setOffset(ti.getOffsetLength());
                    tlvCreate.setLength(tlvCreate.getOffset());
                    // remembering what has been modified
                    tlvCreate.getSc().getMm().setChgStatus(tlvCreate.getSc().getMm().getChgStatus() | 0x2000);

                    // addFlag 0 removes this one link's row and 1 inserts it; any other value
                    // leaves the database untouched.
                    if (DbConnectionMgr.isUseDbFlag()) {
                        if (getAddFlag() == 0) {
                            deleteFromDbOneLink(conn, tlvCreate.getSc().getMySerialIp(), getNeighborIpAddr(),
                                    getLifIndex(), getRifIndex());
                        } else if (getAddFlag() == 1) //addFlag
                            insertIntoDb(conn, tlvCreate.getSc().getMySerialIp());
                    }
                }
            }
            else if (gs == 0 && tlvCreate.getSc().getLinkEliminationConfig) { //New
                // Only the parent TLV is written, with length 1 and no children.
                numTlvs = 0;
                arrayList.add(new InsertTlvStruct());
                arrayList.get(numTlvs).setTlvType(1835008);
                arrayList.get(numTlvs++).setTlvValueType((byte) 0);

                arrayList.add(new InsertTlvStruct());
                arrayList.get(0).setTlvLen((short) numTlvs);

                ti = new TlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(), arrayList,
                        (short) numTlvs, tlvCreate.getFirstTlv());

                if (ti.startInsert() == true) {
                    tlvCreate.setOffset(ti.getOffsetLength());
                    tlvCreate.setLength(tlvCreate.getOffset());
                }
                else {
                    NmsLogManager.getLogger().severe("error inserting tlvs for link elimination config " +
                            tlvCreate.getOffset() + " numTlvs " + numTlvs);
                    return false;
                }
            }
        }
        catch (Exception e) {
            // Every exception, database ones included, is rethrown as NmsException carrying only
            // the original message.
            throw new NmsException(e.getMessage());
        }
        return true;
    }


    public void parseTlvs(int serialIp, ArrayList<ExtractTlvStruct> arrayList, TlvParser tlvParser,
                          Connection conn) throws NmsException {
        // Starts at 1 because entry 0 is the parent TLV; an unknown sub-type is logged and
        // skipped, and the loop goes on.
        for (int i = 1; i < tlvParser.getNumTlvs(); ++i) {
            switch (arrayList.get(i).getTlvType()) {
                case 1835776:
                    setLifIndex(arrayList.get(i).getEbb().removeByte());
                    NmsLogManager.getLogger().fine("link elimination lifIndex is " + getLifIndex());
                    break;
                case 1836032:
                    setRifIndex(arrayList.get(i).getEbb().removeByte());
                    NmsLogManager.getLogger().fine("link elimination rifIndex is " + getRifIndex());
                    break;
                case 1835264:
                    setNeighborIpAddr(arrayList.get(i).getEbb().removeInt());
                    NmsLogManager.getLogger().fine("link elimination neighborIp is " + getNeighborIpAddr());
                    // The neighbor entry completes a link. It is marked as added without a change
                    // bit, and this instance itself, not a copy, goes into the node config's
                    // collection, so sub-TLVs later in the loop still change the stored entry.
                    setAddFlag((byte) 1, true);
                    tlvParser.getSc().getLinkEliminationConfig().add(this);

                    // The row is written at this point, so it holds the lifIndex and rifIndex
                    // parsed so far, or their default of 5.
                    if (DbConnectionMgr.isUseDbFlag())
                        insertIntoDb(conn, serialIp);

                    break;
                default:
                    NmsLogManager.getLogger().severe("unknown sub-type in LINK_EILIMINATE_TLV");

            }
        }
    }

    public byte getLifIndex() {
        return lifIndex;
    }

    public void setLifIndex(byte lifIndex) {
        this.lifIndex = lifIndex;
    }

    public byte getRifIndex() {
        return rifIndex;
    }

    public void setRifIndex(byte rifIndex) {
        this.rifIndex = rifIndex;
    }
}
