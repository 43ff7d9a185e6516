/*
 * Holds a multicast IP and a list of node IPs kept as decimal strings, and moves them between
 * three forms: TLVs written into the buffer of a TlvCreate, TLVs read back through parseTlvs, and
 * rows of the MulticastConfig table. When the generation status is 1, createTlvs writes TLVs only
 * if chgStatus is non-zero, then mirrors the add or delete into the database. When it is 0 and the
 * getSc() flag is set, it writes a lone start TLV instead. parseTlvs rebuilds the fields from
 * extracted TLVs and registers the object when the add-flag TLV arrives. equals, hashCode and
 * compareTo all ignore node order.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.DbUtils;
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class MulticastConfig implements TlvConstants, Serializable,
        DbOperations,
        Cloneable, TlvCreateParseOperations, Comparable<MulticastConfig> {

    private int multicastIp = 0;
    /**
     * Each entry is the decimal text of an int node IP, and duplicates are allowed; the same list
     * object is handed out by getNodeIpArray, so outside changes show up here.
     */
    private ArrayList<String> nodeIpArray;
    /**
     * When 1, createTlvs writes the node count and node IP TLVs and inserts the row; when 0, it
     * writes only the flag and deletes the row.
     */
    private byte addFlag = 1;
    /**
     * A bit mask; any non-zero value makes createTlvs emit TLVs in generation status 1, and
     * nothing in this class clears it after output.
     */
    private int chgStatus;
    
    public static final int MAX_NODE_COUNT = 32;

    public MulticastConfig() {
        nodeIpArray = new ArrayList<String>();
        chgStatus = 0;
        //Marking the 'chgStatus' property as 'transient'
        try {
            // Introspector caches BeanInfo per class, so setting the "transient" attribute on the
            // shared descriptor makes java.beans encoders such as XMLEncoder skip chgStatus for
            // every instance.
            BeanInfo info = Introspector.getBeanInfo(this.getClass());
            PropertyDescriptor propertyDescriptors[] = info.getPropertyDescriptors();
            for (int i = 0; i < propertyDescriptors.length; i++) {
                PropertyDescriptor pd = propertyDescriptors[i];
                if (pd.getName().equals("chgStatus")) {
                    pd.setValue("transient", Boolean.TRUE);
                }
            }
        } catch (IntrospectionException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * @return the multicastIp
     */
    public int getMulticastIp() {
        return multicastIp;
    }

    /**
     * @param multicastIp the multicastIp to set
     */
    public void setMulticastIp(int multicastIp) {
        this.multicastIp = multicastIp;
    }

    /**
     * @return the numNodes
     */
    public byte getNumNodes() {
        // The size is cast to byte, so a list of more than 127 entries wraps to a negative count.
        return (byte) nodeIpArray.size();
    }

    /**
     * @return the nodeIpArray
     */
    public ArrayList<String> getNodeIpArray() {
        // Returns the live list rather than a copy.
        return nodeIpArray;
    }

    /**
     * @param nodeIpArray the nodeIpArray to set
     */
    public void setNodeIpArray(ArrayList<String> nodeIpArray) {
        this.nodeIpArray = nodeIpArray;
    }

    public void addNodeIp(int nodeIp) {
        // addNodeIp(42) stores "42"; delNodeIp and getNodeIp depend on this exact decimal form.
        nodeIpArray.add("" + nodeIp);
    }

    public void delNodeIp(int nodeIp) {
        // ArrayList.remove(Object) drops only the first equal string and does nothing when no
        // entry matches.
        nodeIpArray.remove("" + nodeIp);
    }

    public int getNodeIp(int nodeIpIndex) {
        // Throws NumberFormatException if a non-numeric string was placed in the list through
        // setNodeIpArray.
        return Integer.parseInt(nodeIpArray.get(nodeIpIndex));
    }

    /**
     * @param addFlag the addFlag to set
     */
    public void setAddFlag(byte addFlag, boolean fromFile) {
        this.addFlag = addFlag;
        if (fromFile == false) {
            // Changes made outside file loading set bit 8, which makes createTlvs emit TLVs on its
            // next run; parseTlvs passes true so that loading does not mark a change.
            chgStatus = chgStatus | 8;
        }
    }

    public void setAddFlag(byte addFlag) {
        setAddFlag(addFlag, false);
    }

    /**
     * @return the addFlag
     */
    public byte getAddFlag() {
        return addFlag;
    }

    public int getChgStatus() {
        return chgStatus;
    }

    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }

    public MulticastConfig getClone() {
        MulticastConfig clonedMulticast = null;

        try {
            // Object.clone copies the fields but shares the list, so the list is replaced with a
            // fresh one and refilled string by string. On failure this logs the error and returns
            // null.
            clonedMulticast = (MulticastConfig) clone();
            clonedMulticast.setNodeIpArray(new ArrayList<String>());
            for (byte nodeIndex = 0; nodeIndex
                    < getNodeIpArray().size(); nodeIndex++) {
                clonedMulticast.getNodeIpArray().
                        add(nodeIndex,
                        new String(getNodeIpArray().get(nodeIndex)));
            }
        } catch (Exception ex) {
            Debug.error(ex);
        }

        return clonedMulticast;
    }

    public void deleteFromDbOneMulticast(Connection c, int ipAddr,
            int multicastIp)
            throws NmsException {
        try {
            // Removes only the row that matches both the node address and the multicast IP,
            // leaving other multicast entries of the same node in place.
            PreparedStatement ps = c.prepareStatement(
                    "delete from MulticastConfig where nodeIpAddr = ? and multicastIp = ?");

            ps.setInt(1, ipAddr);
            ps.setInt(2, multicastIp);
            ps.executeUpdate();
            ps.close();

        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    public void deleteFromDb(Connection c, int ipAddr) throws NmsException {

        try {
            PreparedStatement ps = c.prepareStatement(
                    "delete from MulticastConfig where nodeIpAddr = ?");

            ps.setInt(1, ipAddr);
            ps.executeUpdate();
            ps.close();

        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    public void insertIntoDb(Connection c, int ipAddr) throws NmsException {

        try {
            // Deleting first makes the insert act as a replace, so a repeated save of the same
            // node and multicast IP leaves one row.
            deleteFromDbOneMulticast(c, ipAddr, this.getMulticastIp());

            // The node IP list is built into the SQL text with DbUtils.objectToSqlArray, while the
            // other three values are bound as parameters.
            PreparedStatement ps = c.prepareStatement(
                    "insert into MulticastConfig (nodeIpAddr, multicastIp, numNodes, "
                    + "nodeIpArray) values (?, "
                    + "?, ?, "
                    + DbUtils.objectToSqlArray(nodeIpArray.toArray())
                    + " );");

            ps.setInt(1, ipAddr);

            ps.setInt(2, getMulticastIp());
            ps.setInt(3, getNodeIpArray().size());
            ps.executeUpdate();
            ps.close();

        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    public void updateDb(Connection c, int ipAddr) throws NmsException {
    }

    public int queryDbForNumRows(Connection c, int ipAddr) throws NmsException {

        try {
            PreparedStatement ps = c.prepareStatement(
                    "select multicastIp from MulticastConfig where nodeIpAddr = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            ps.setInt(1, ipAddr);
            ResultSet rs = ps.executeQuery();

            // On the scrollable result, last() followed by getRow() gives the row count; with no
            // rows there is no current row and getRow() returns 0.
            rs.last();
            int numRows = rs.getRow();

            ps.close();

            return numRows;

        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    public void queryDb(Connection c, int ipAddr, int rowIndex)
            throws NmsException {

        try {
            PreparedStatement ps = c.prepareStatement(
                    "select multicastIp, numNodes, nodeIpArray from MulticastConfig where nodeIpAddr = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

            ps.setInt(1, ipAddr);
            ResultSet rs = ps.executeQuery();

            // JDBC rows are 1-based, so rowIndex 0 selects the first row.
            rs.absolute(rowIndex + 1);

            setMulticastIp(rs.getInt(1));
            // The stored count limits how many array elements are read back.
            byte numNodes = (byte) rs.getShort(2);
            int[] intArray;
            // PostgreSQL returns a real SQL array, while other databases return the array as text,
            // which is parsed separately.
            if (DbConnectionMgr.isPostgreSql()) {
                intArray =
                        DbUtils.sqlArrayToInt(rs.getArray("nodeIpArray"),
                        numNodes);
            } else {
                intArray =
                        DbUtils.sqlStringArrayToInt(rs.getString("nodeIpArray"),
                        numNodes);
            }

            for (int nodeIndex = 0; nodeIndex < numNodes; nodeIndex++) {
                // Appends without clearing, so this expects a fresh instance; calling it again on
                // the same object duplicates the nodes.
                nodeIpArray.add("" + intArray[nodeIndex]);
            }

            // A row in the table stands for an added entry, so the loaded object is marked as
            // added.
            addFlag = 1;


            rs.close();
            ps.close();
        } catch (Exception ex) {

            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    public boolean createTlvs(int nodeIpAddr,
            ArrayList<InsertTlvStruct> insertTlvStructArray,
            TlvCreate tlvCreate, Connection conn) throws NmsException {
        int insertArrayIndex = 0;
        short numTlvs;


        byte tlvGenStatus = tlvCreate.getGs();
        if (tlvGenStatus == 1) {
            if (getChgStatus() !=
                    0) {
                //Inserting TLV when the multicast configuration has changed
                SetLogManager.info("multicast config changed on " + nodeIpAddr);
                //Inserting start TLV
                insertArrayIndex = 0;
                // The indices used with get() assume the list arrives empty, so that index 0 is
                // the start TLV whose length later holds the TLV count.
                insertTlvStructArray.add(new InsertTlvStruct());
                insertTlvStructArray.get(insertArrayIndex).setTlvType(
                        2424832);
                insertTlvStructArray.get(insertArrayIndex).setTlvValueType(
                        (byte) 0);

                //Inserting multicast IP TLV
                insertArrayIndex = (short) (insertArrayIndex + 1);
                insertTlvStructArray.add(new InsertTlvStruct());
                insertTlvStructArray.get(insertArrayIndex).setTlvType(
                        2425088);
                insertTlvStructArray.get(insertArrayIndex).setTlvValueType(
                        (byte) 1);
                insertTlvStructArray.get(insertArrayIndex).setITlvValue(
                        getMulticastIp());

                //Inserting number of nodes TLV
                insertArrayIndex = (short) (insertArrayIndex + 1);
                insertTlvStructArray.add(new InsertTlvStruct());
                
                // With addFlag 0 the node count and node IP TLVs are left out, and the add flag
                // goes into the entry just added.
                if (getAddFlag() == 1) {
                    SetLogManager.info("multicast config added on " + nodeIpAddr);
                    insertTlvStructArray.get(insertArrayIndex).setTlvType(
                            2425344);
                    insertTlvStructArray.get(insertArrayIndex).setTlvValueType(
                            (byte) 3);
                    insertTlvStructArray.get(insertArrayIndex).setBTlvValue(
                            getNumNodes());

                    //Inserting one TLV per node IP
                    insertArrayIndex = (short) (insertArrayIndex + 1);

                    // One spare entry is always added ahead of the loop, and each pass fills it
                    // and then adds the next one, so the entry left after the loop receives the
                    // add flag.
                    insertTlvStructArray.add(new InsertTlvStruct());

                    for (int nodeIndex = 0; nodeIndex < getNumNodes();
                            nodeIndex++) {

                        insertTlvStructArray.get(insertArrayIndex).setTlvType(
                                2425600);
                        insertTlvStructArray.get(insertArrayIndex).
                                setTlvValueType(
                                (byte) 1);
                        insertTlvStructArray.get(insertArrayIndex).setITlvValue(
                                getNodeIp(nodeIndex));


                        insertArrayIndex = (short) (insertArrayIndex + 1);

                        insertTlvStructArray.add(new InsertTlvStruct());
                    }
                } //add-flag == 1
                //Inserting add flag
                insertTlvStructArray.get(insertArrayIndex).setTlvType(
                        2425856);
                insertTlvStructArray.get(insertArrayIndex).setTlvValueType(
                        (byte) 3);
                insertTlvStructArray.get(insertArrayIndex).setBTlvValue(
                        getAddFlag());
                // With addFlag 1 and two nodes: start 0, multicast IP 1, count 2, nodes 3 and 4,
                // flag 5, so numTlvs is 6. With addFlag 0 the flag sits at index 2, so numTlvs is
                // 3.
                numTlvs = (short) (insertArrayIndex + 1);

                //Empty entry following the last TLV
                insertTlvStructArray.add(new InsertTlvStruct());

                // The TLV count is carried in the length of the start entry.
                insertTlvStructArray.get(0).setTlvLen(numTlvs);

                TlvInsert tlvInsert =
                        new TlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(),
                        tlvCreate.getMaxBufLen(), insertTlvStructArray, numTlvs,
                        tlvCreate.getFirstTlv());
                // On failure the offset of tlvCreate is left unchanged and the method returns
                // false without touching the database or the getMm() status.
                if (!tlvInsert.startInsert()) {
                    NmsLogManager.getLogger().severe(
                            "error inserting tlvs for mutlicast config " +
                            tlvCreate.getOffset()
                            + " numTlvs " + numTlvs);
                    return false;
                }

                // Advances the shared write position past the new TLVs, so the next writer appends
                // after them, and keeps the length equal to that offset.
                tlvCreate.setOffset(tlvInsert.getOffsetLength());
                tlvCreate.setLength(tlvCreate.getOffset());

                // Sets bit 0x200 in the chgStatus of the object returned by getSc().getMm().
                tlvCreate.getSc().getMm().setChgStatus(
                        tlvCreate.getSc().getMm().getChgStatus() |
                        0x200);

                // The database follows the TLV output: flag 0 removes the row, and flag 1 replaces
                // it through insertIntoDb.
                if (DbConnectionMgr.isUseDbFlag()) {
                    if (getAddFlag() == 0) {

                        deleteFromDbOneMulticast(conn, nodeIpAddr,
                                this.getMulticastIp());
                    } else if (getAddFlag() == 1) {
                        insertIntoDb(conn, nodeIpAddr);
                    }
                }
            }
        } else if (tlvGenStatus == 0) {

            // In generation status 0 only the start TLV is written, with no multicast IP, no nodes
            // and no database change.
            if (tlvCreate.getSc().getMulticastConfig) {
                insertArrayIndex = 0;

                //Inserting start TLV
                insertTlvStructArray.add(new InsertTlvStruct());
                insertTlvStructArray.get(insertArrayIndex).setTlvType(
                        2424832);
                insertTlvStructArray.get(insertArrayIndex).setTlvValueType(
                        (byte) 0);

                // numTlvs is 1 here, with the empty entry after it.
                numTlvs = (short) (insertArrayIndex + 1);

                //Empty entry following the last TLV
                insertTlvStructArray.add(new InsertTlvStruct());
                insertTlvStructArray.get(0).setTlvLen(numTlvs);

                TlvInsert tlvInsert =
                        new TlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(),
                        tlvCreate.getMaxBufLen(), insertTlvStructArray, numTlvs,
                        tlvCreate.getFirstTlv());
                if (!tlvInsert.startInsert()) {
                    NmsLogManager.getLogger().severe(
                            "error inserting tlvs for mutlicast config " +
                            tlvCreate.getOffset()
                            + " numTlvs " + numTlvs);
                    return false;
                }

                tlvCreate.setOffset(tlvInsert.getOffsetLength());
                tlvCreate.setLength(tlvCreate.getOffset());
            }
        }
        return true;
    }

    public void parseTlvs(int nodeIpAddr,
            ArrayList<ExtractTlvStruct> extractTlvArray, TlvParser tlvParser,
            Connection conn) throws NmsException {
        // Index 0 is skipped and each later TLV is handled in order, so node IP TLVs accumulate in
        // nodeIpArray until the add-flag TLV arrives.
        for (int tlvIndex = 1;
                tlvIndex < tlvParser.getNumTlvs();
                tlvIndex++) {

            switch ((extractTlvArray.get(tlvIndex).getTlvType())) {//Switch Start
                case 2425088:

                    setMulticastIp(
                            extractTlvArray.get(tlvIndex).getEbb().removeInt());
                    NmsLogManager.getLogger().fine(
                            "multicast ip is " + getMulticastIp());

                    break;
                case 2425344:

                    // The count is consumed from the buffer only to log it; the node list is built
                    // from the node IP TLVs instead.
                    NmsLogManager.getLogger().fine("num nodes are " +
                            extractTlvArray.get(tlvIndex).getEbb().removeByte());
                    break;
                case 2425600:

                    int nodeId =
                            extractTlvArray.get(tlvIndex).getEbb().removeInt();


                    addNodeIp(nodeId);


                    NmsLogManager.getLogger().fine(
                            "node ip is " + nodeId);
                    break;
                case 2425856:

                    // The add-flag TLV completes the record: fromFile is true so chgStatus stays
                    // unchanged, and then the object is registered and saved.
                    setAddFlag(
                            extractTlvArray.get(tlvIndex).getEbb().removeByte(),
                            true);

                    NmsLogManager.getLogger().fine("mutlicast addFlag is " +
                            getAddFlag());
                    // The object itself is added, not a copy, so any later change to this instance
                    // shows in the collection returned by getSc().getMc().getMulticastConfig().
                    tlvParser.getSc().getMc().getMulticastConfig().add(this);
                    if (DbConnectionMgr.isUseDbFlag()) {
                        insertIntoDb(conn, nodeIpAddr);
                    }
                    break;
                default:
                    NmsLogManager.getLogger().severe(
                            "unknown sub-type in MULTICAST_TLV");
            } //end of switch
        }//end of for
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact same class, so a subclass instance never equals a MulticastConfig.
        if ((obj == null) || (obj.getClass() != this.getClass())) {
            return false;
        }
        int count = 0;
        // object must be MulticastConfig at this point
        MulticastConfig test = (MulticastConfig) obj;
        // Node order is ignored. Both lists must hold the same node IPs, each the same number of
        // times.
        boolean equal = (multicastIp == test.multicastIp);
        // Sorted copies compare the node lists as multisets: ["2","1"] equals ["1","2"], but
        // ["1","1"] does not equal ["1"]. addFlag and chgStatus are not compared.
        ArrayList<String> sortedNodes = new ArrayList<String>(nodeIpArray);
        ArrayList<String> sortedTestNodes = new ArrayList<String>(test.nodeIpArray);
        Collections.sort(sortedNodes);
        Collections.sort(sortedTestNodes);
        if (!sortedNodes.equals(sortedTestNodes)) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        int hash = 83;

        hash = 17 * hash + multicastIp;
        // Sorts the list in place, so each call reorders nodeIpArray; sorting is what gives equal
        // objects the same hash whatever the order of their nodes.
        Collections.sort(nodeIpArray);

        // For multicastIp 5 and no nodes the result is 17*83+5 = 1416, and each node string then
        // folds in as 17*hash plus its hashCode.
        for (Iterator it = nodeIpArray.iterator(); it.hasNext();) {
            hash = 17 * hash + ((String) it.next()).hashCode();
        }
        return hash;
    }

    public int compareTo(MulticastConfig multObj) {
        // Compares the hash codes as decimal text rather than as numbers, so a hash of 9 sorts
        // after a hash of 10 ("9" > "10"), and negative hashes, which start with '-', sort before
        // positive ones.
        return (
                Integer.toString(this.hashCode()).compareTo(Integer.
                toString(multObj.hashCode())));
    }
}
