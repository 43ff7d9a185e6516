/*
 * Holds one static route: its id, length, client port word, operation and add flag, plus an
 * ordered list of route nodes. It moves that route between three forms: rows in the StaticRouteCfg
 * and StaticRouteNodeCfg tables, a TLV sequence written into a buffer by createTlvs and read back
 * by parseTlvs, and a colon-separated string. Setters called without the parse flag set bits in
 * chgStatus, and createTlvs reads those bits to pick what to emit and which database write
 * follows. The source node (the node with order 0) is part of every table key, so the node list
 * should be filled before any keyed database call.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;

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
import java.util.Iterator;

public class StaticRouteCfg implements TlvConstants, Serializable, DbOperations, TlvCreateParseOperations {

    private short routeId;
    private short routeLength;
    /**
     * Packs two values: the traffic classification in bits 16 and up, and the port or VLAN number
     * in the low 16 bits. The constructor sets -1, which is not one of the three classifications.
     */
    private int clientPort;
    private byte operation;
    private byte addFlag;
    /**
     * Change bits: 0x08 means the operation changed and 0x10 means the add flag changed. Zero
     * means createTlvs has nothing to send for the route.
     */
    private int chgStatus;
    /**
     * Route nodes in list order; the node whose nodeOrder is 0 gives the source IP used in every
     * database key.
     */
    private ArrayList< StaticRouteNodeCfg> staticRouteNodeCfg;
    private final String DELIMITER=":";
    
    /**
     * Values for the high half of clientPort, as written by setClassificationAndPortOrVlan and
     * read by getTrafficClassification.
     */
    public  final static int ALL_TRAFFIC_CLASSIFICATION = 0;
    public  final static int PER_PORT_TRAFFIC_CLASSIFICATION = 1;
    public  final static int VLAN_TRAFFIC_CLASSIFICATION = 2;

    
    /**
     * Starts with no change bits, operation 1, add flag 0 and an empty node list, so a new object
     * produces no TLVs until a setter marks a change.
     */
    public StaticRouteCfg()  {
        super();
        this.routeId = 0;
        this.routeLength = 0;
        this.clientPort = -1;
        this.addFlag = 0;
        this.operation = 1;
        this.chgStatus=0;
        staticRouteNodeCfg = new ArrayList <StaticRouteNodeCfg> ();
        try {
            // Tags the chgStatus bean property descriptor with the "transient" attribute. An
            // IntrospectionException is only printed, and construction still completes.
            PropertyDescriptor[] propertyDescription = Introspector
                    .getBeanInfo(getClass()).getPropertyDescriptors();
            for (int loop = 0; loop < propertyDescription.length; loop++) {
                PropertyDescriptor desc = propertyDescription[loop];
                String name = desc.getName();
                if (name.equals("chgStatus"))
                    desc.setValue("transient", Boolean.TRUE);
            }
        }
        catch (IntrospectionException e) {
           e.printStackTrace();
        }

    }
    /**
     * @return the routeid
     */
    public short getRouteId() {
        return routeId;
    }
    /**
     * @param routeId the routeId to set
     */
    public void setRouteId(short routeId) {
        this.routeId = routeId;
    }
    /**
     * @return the routeLength
     */
    public short getRouteLength() {
        return routeLength;
    }
    /**
     * @param routeLength the routeLength to set
     */
    public void setRouteLength(short routeLength) {
        this.routeLength = routeLength;
    }
    /**
     * @return the port number
     */
    public int getClientPort() {
        return this.clientPort;
    }
    /**
     * @param clientPort to set
     */
    public void setClientPort(int clientPort) { 
        this.clientPort = clientPort;
    }

    /**
     * Builds clientPort from a classification and a port or VLAN, keeping only the low 16 bits of
     * port_vlan. Any status other than the three constants leaves clientPort unchanged.
     */
    public void setClassificationAndPortOrVlan(int status, int port_vlan ) {
        if (status == ALL_TRAFFIC_CLASSIFICATION) this.clientPort = 0;
        else if (status == PER_PORT_TRAFFIC_CLASSIFICATION) {
            // Example: port 5 gives 0x10000 | 5 = 0x10005 (65541). getClientPortOrVlanNum then
            // returns 5 and getTrafficClassification returns 1.
            this.clientPort = (0x10000 | (port_vlan & 0xFFFF));
        }
        else if (status == VLAN_TRAFFIC_CLASSIFICATION) {
            // Example: VLAN 100 gives 0x20000 | 0x64 = 0x20064. Bits above 16 in the input are
            // masked off first, so 0x12345 is stored as VLAN 0x2345.
            this.clientPort = (0x20000 | (port_vlan & 0xFFFF));
        }
    }
    public int getClientPortOrVlanNum() {
        // With the constructor default of -1, this returns 0xFFFF.
        return (this.clientPort & 0xFFFF);
    }
    public int getTrafficClassification() {
        // The shift is arithmetic, and the mask removes sign bits. So -1 yields 0xFFFF here, not
        // -1.
        return ((this.clientPort >> 16) & 0xFFFF);
    }
    /**
     * @return the staticRouteNodeCfg
     */
    public ArrayList<StaticRouteNodeCfg> getStaticRouteNodeCfg() {
        // Returns the list object itself, so callers that add to it change this route's nodes
        // directly.
        return staticRouteNodeCfg;
    }
    /**
     * @param staticRouteNodeCfg the staticRouteNodeCfg to set
     */
    public void setStaticRouteNodeCfg(
            ArrayList<StaticRouteNodeCfg> staticRouteNodeCfg) {
        // Keeps the given reference. Later reads, DB writes and TLV creation all use that
        // caller-owned list.
        this.staticRouteNodeCfg = staticRouteNodeCfg;
    }
    /**
     * @return the operation
     */
    public byte getOperation() {
        return operation;
    }
    /**
     * @param operation the operation to set
     */
    public void setOperation(byte operation, boolean parseFlag) {
        // A change bit is set only when the value actually differs. Setting the current value
        // again leaves chgStatus untouched.
        if (this.operation != operation) {
            this.operation = operation;
            // 0x08 marks an operation change
            if (!parseFlag)
                this.chgStatus |= 0x08;
        }
    }
    public void setOperation(byte operation) {
        // A plain setter call counts as a local change, so createTlvs will emit an operation
        // update.
        this.setOperation(operation, false);
    }
    /**
     * @return the addFlag
     */
    public byte getAddFlag() {
        return addFlag;
    }
    /**
     * @param addFlag the addFlag to set
     */

    public void setAddFlag(byte addFlag, boolean parseFlag) {
        if (this.addFlag != addFlag) {
            this.addFlag = addFlag;
            // 0x10 marks an add/remove change
            if (!parseFlag)
                this.chgStatus |= 0x10;
        }
    }
    public void setAddFlag(byte addFlag) {
        // Like setOperation(byte), this marks chgStatus with 0x10 whenever the value differs.
        this.setAddFlag(addFlag, false);
    }

    public int getChgStatus() {
        return this.chgStatus;
    }
    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }
    
    public int getSourceNodeIpAddr () {
        // Returns the IP of the first node whose order is 0. It returns -1 when the list is empty
        // or no node has order 0, and that -1 is then used as the sourceNodeIp key by the database
        // methods.
        int sourceIpAddr = -1;
        for (int loop = 0; loop < staticRouteNodeCfg.size(); loop++) {
            if (this.staticRouteNodeCfg.get(loop).getNodeOrder() == 0) {
                sourceIpAddr = this.staticRouteNodeCfg.get(loop).getNodeIpAddr();
                break;
            }
        }
        return sourceIpAddr;
    }
    
    /**
     * Removes this route id for the given node across every source IP, unlike
     * deleteFromDbOneRoute. Any SQL failure is logged and rethrown as NmsException.
     */
    public void deleteFromDb(Connection dbCon, int myNodeIpAddr) throws NmsException {
        PreparedStatement pst;
        try {
            // Node rows are deleted before the route row, each with its own prepared statement.
            String sqlstmtStaticRouteNodeCfg = "delete from StaticRouteNodeCfg where nodeIpAddr = ? and routeId = ?";
            pst = dbCon.prepareStatement(sqlstmtStaticRouteNodeCfg);
            pst.setInt(1, myNodeIpAddr);
            pst.setShort(2, routeId);         
            pst.executeUpdate();
            pst.close();
            
            String sqlstmtStaticRouteCfg = "delete from StaticRouteCfg where nodeIpAddr = ? and routeId = ?";
            pst = dbCon.prepareStatement(sqlstmtStaticRouteCfg);
            pst.setInt(1, myNodeIpAddr);
            pst.setShort(2, routeId);         
            pst.executeUpdate();
            pst.close();
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    /**
     * Same two deletes as deleteFromDb, but limited to one source IP, so routes with the same id
     * from other sources stay in the tables.
     */
    public void deleteFromDbOneRoute(Connection dbCon, int myNodeIpAddr, int sourceNodeIp) throws NmsException {
        PreparedStatement pst;
        try {
            String sqlstmtStaticRouteNodeCfg = "delete from StaticRouteNodeCfg where nodeIpAddr = ? and routeId = ? and sourceNodeIp = ?";
            pst = dbCon.prepareStatement(sqlstmtStaticRouteNodeCfg);
            pst.setInt(1, myNodeIpAddr);
            pst.setShort(2, routeId);         
            pst.setInt(3, sourceNodeIp);
            pst.executeUpdate();
            pst.close();
            
            String sqlstmtStaticRouteCfg = "delete from StaticRouteCfg where nodeIpAddr = ? and routeId = ? and sourceNodeIp = ?";
            pst = dbCon.prepareStatement(sqlstmtStaticRouteCfg);
            pst.setInt(1, myNodeIpAddr);
            pst.setShort(2, routeId);         
            pst.setInt(3, sourceNodeIp);
            pst.executeUpdate();
            pst.close();
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }
    
    
    public void insertIntoDb(Connection dbCon, int myNodeIpAddr) throws NmsException {
        PreparedStatement pst;
        try {
            // Clears any earlier copy of this route for the same node and source first. Because of
            // this, calling insertIntoDb again replaces the rows instead of adding duplicates.
            deleteFromDbOneRoute(dbCon, myNodeIpAddr, getSourceNodeIpAddr());
            String sqlstmtStaticRouteCfg = "insert into StaticRouteCfg (nodeIpAddr, routeId, routeLength, " +
                    "clientPort, operation, sourceNodeIp) values (?, ?, ?, ?, ?, ?)";
            pst = dbCon.prepareStatement(sqlstmtStaticRouteCfg);
            pst.setInt(1, myNodeIpAddr);
            pst.setShort(2, routeId);         
            pst.setShort(3, routeLength);
            pst.setInt(4, clientPort);
            pst.setShort(5, (short)operation);
            // The source IP is worked out from the node list on each use, so every row gets the
            // same value only while the list is not changed during the insert.
            pst.setInt(6, getSourceNodeIpAddr());
            pst.executeUpdate();
            pst.close();
            
            // Writes one StaticRouteNodeCfg row per node in list order. Each row stores the node's
            // own order value, not its position in the list.
            for (byte loop = 0; loop < staticRouteNodeCfg.size(); loop++) {
                String sqlstmtStaticRouteNodeCfg = "insert into StaticRouteNodeCfg (nodeIpAddr, routeId, routeNodeIpaddr, " +
                    "inputIfId, outputIfId, nodeOrder, sourceNodeIp) values (?, ?, ?, ?, ?, ?, ?)";
                pst = dbCon.prepareStatement(sqlstmtStaticRouteNodeCfg);
                pst.setInt(1, myNodeIpAddr);
                pst.setShort(2, routeId);         
                pst.setInt(3, staticRouteNodeCfg.get(loop).getNodeIpAddr());
                pst.setInt(4, staticRouteNodeCfg.get(loop).getInputIfId());
                pst.setInt(5, staticRouteNodeCfg.get(loop).getOutputIfId());
                pst.setShort(6, (short)staticRouteNodeCfg.get(loop).getNodeOrder());
                pst.setInt(7, getSourceNodeIpAddr());
                pst.executeUpdate();
                pst.close();
            }
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    /**
     * Only the operation and the dateTime column change. The row is found by node, route id and
     * the current source IP, so a node list with no order-0 node matches rows stored with source
     * -1.
     */
    public void updateDb(Connection dbCon, int myNodeIpAddr) throws NmsException {
        PreparedStatement pst;
        String sqlstmt = "update StaticRouteCfg set operation = ?, dateTime = ? where nodeIpAddr = ? " +
                        "and routeId = ? and sourceNodeIp = ?";
        try {
            pst = dbCon.prepareStatement(sqlstmt);
            pst.setShort(1, (short)operation);
            pst.setTimestamp(2, new Timestamp(Calendar.getInstance().getTimeInMillis()));
            pst.setInt(3, myNodeIpAddr);
            pst.setShort(4, routeId);
            pst.setInt(5, getSourceNodeIpAddr());
            pst.executeUpdate();
            pst.close();
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    public void queryDb(Connection dbCon, int myNodeIpAddr, int sourceNodeIpAddr) throws NmsException {
    }

    /**
     * Loads the route-level fields for one route and sets addFlag to 1 directly, without touching
     * chgStatus. If several rows match, the last one wins. If none match, every field keeps its
     * old value.
     */
    public void queryDbRoutes(Connection dbCon, int myNodeIpAddr, int sourceNodeIpAddr, short routeId) throws NmsException {
        String sqlstmt;
        PreparedStatement pst;
        ResultSet rs;
        try {
            sqlstmt = "select routeId, routeLength, clientPort, operation from StaticRouteCfg " +
                    "where nodeIpAddr = ? and sourceNodeIp = ? and routeId = ?";
            pst = dbCon.prepareStatement(sqlstmt, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pst.setInt(1, myNodeIpAddr);
            pst.setInt(2, sourceNodeIpAddr);
            pst.setShort(3, routeId);
            rs = pst.executeQuery();
            while (rs.next()) {
                this.routeId = rs.getShort(1);
                this.routeLength = rs.getShort(2);
                this.clientPort = rs.getInt(3);
                this.operation = (byte)rs.getShort(4);
                this.addFlag = 1;
            }
            rs.close();
            pst.close();
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }
    /**
     * Counts this node's StaticRouteCfg rows by moving a scrollable cursor to the last row and
     * reading its row number. An empty result leaves no current row, so the count is 0.
     */
    public int queryDbForNumRows(Connection dbCon, int myNodeIpAddr) throws NmsException {
        String sqlstmt;
        PreparedStatement pst;
        ResultSet rs;
        int rows = 0;
        try {
            sqlstmt = "select sourceNodeIp from StaticRouteCfg " +
            "where nodeIpAddr = ?";
            pst = dbCon.prepareStatement(sqlstmt, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pst.setInt(1, myNodeIpAddr);
            rs = pst.executeQuery();
            // last() needs the TYPE_SCROLL_INSENSITIVE statement created above; a forward-only
            // result set would not allow it.
            rs.last();
            rows = rs.getRow();
            pst.close();
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
        return rows;
    }
    
    /**
     * Fills the two caller-supplied arrays in parallel, one slot per row, starting at index 0.
     * Each array must have at least as many slots as queryDbForNumRows reports. An overrun throws
     * and is rethrown as NmsException.
     */
    public void queryDbForSourceIp(Connection dbCon, int myNodeIpAddr, int []sourceIpAddr, short[] routeIdList) throws NmsException {
        String sqlstmt;
        PreparedStatement pst;
        ResultSet rs;
        int rows = 0;
        try {
            sqlstmt = "select sourceNodeIp, routeId from StaticRouteCfg " +
            "where nodeIpAddr = ?";
            pst = dbCon.prepareStatement(sqlstmt, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pst.setInt(1, myNodeIpAddr);
            rs = pst.executeQuery();
            while (rs.next()) {
                sourceIpAddr[rows] = rs.getInt(1);
                routeIdList[rows] = rs.getShort(2);
                rows++;
            }
            rs.close();
            pst.close();
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    /**
     * Appends the stored nodes for one route in ascending nodeOrder. Nodes already in the list are
     * kept, so calling it twice doubles the list.
     */
    public void queryDbRouteNodes(Connection dbCon, int myNodeIpAddr, int sourceNodeIpAddr, short routeId) throws NmsException {
        String sqlstmt;
        PreparedStatement pst;
        ResultSet rs;
        try {
            sqlstmt = "select routeNodeIpaddr, inputIfId, outputIfId, nodeOrder from StaticRouteNodeCfg " +
                    "where nodeIpAddr = ? and sourceNodeIp = ? and routeId = ? order by nodeOrder asc";
            pst = dbCon.prepareStatement(sqlstmt, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pst.setInt(1, myNodeIpAddr);
            pst.setInt(2, sourceNodeIpAddr);
            pst.setShort(3, routeId);
            rs = pst.executeQuery();
            while (rs.next()) {
                StaticRouteNodeCfg routeNode = new StaticRouteNodeCfg();
                routeNode.setNodeIpAddr(rs.getInt(1));
                routeNode.setInputIfId(rs.getInt(2));
                routeNode.setOutputIfId(rs.getInt(3));
                routeNode.setNodeOrder((byte)rs.getShort(4));
                staticRouteNodeCfg.add(routeNode);
            }
            rs.close();
            pst.close();
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    /**
     *creates tlv from the data
     */
    public boolean createTlvs(int myIp,
                              ArrayList<InsertTlvStruct> insertTlvStructs,
                              TlvCreate tlvId,
                              Connection dbCon)  throws NmsException {
        TlvInsert tlvInsert;
        boolean result = false;
        short numTlvsInTlvType = 0;
        try {
            // Only values 1 and 0 emit anything. Any other value returns true without writing.
            switch (tlvId.getGs()) {
            case 1:
                // With no change bits there is nothing to send, and the method reports success
                // with the buffer unchanged.
                if (this.getChgStatus() == 0) return true;
                int indx = 0;
                // The add/remove case is checked first. When both 0x10 and 0x08 are set, only this
                // branch runs, and the operation change is not sent separately.
                if ((this.getChgStatus() & 0x10) != 0) {
                    // route added or removed
                    insertTlvStructs.add(new InsertTlvStruct());
                    // Each step fills the entry at indx and then appends a blank entry, so the
                    // next step always has a slot. Indexing starts at 0, so the list is expected
                    // to be empty on entry, and it ends with one unused trailing entry.
                    insertTlvStructs.get(indx).setTlvType(1703936);
                    insertTlvStructs.get(indx).setTlvValueType((byte) 0);
                    numTlvsInTlvType++;
                    indx++;
                    insertTlvStructs.add(new InsertTlvStruct());
                    insertTlvStructs.get(indx).setTlvType(1705216);
                    insertTlvStructs.get(indx).setTlvValueType((byte) 3);
                    insertTlvStructs.get(indx).setBTlvValue(this.getAddFlag());
                    numTlvsInTlvType++;
                    indx++;
                    insertTlvStructs.add(new InsertTlvStruct());
                    // Added route: container, add flag, length and client port, then four entries
                    // per node, then the route id. Example: two nodes give 1 + 1 + 1 + 1 + 8 + 1 =
                    // 13 TLVs.
                    if (this.getAddFlag() == 1) {
                        SetLogManager.info("Static route cfg added on " +  myIp);
                        insertTlvStructs.get(indx).setTlvType(1704448);
                        insertTlvStructs.get(indx).setTlvValueType((byte) 2);
                        insertTlvStructs.get(indx).setSTlvValue(this.getRouteLength());
                        numTlvsInTlvType++;
                        indx++;
                        insertTlvStructs.add(new InsertTlvStruct());
                        insertTlvStructs.get(indx).setTlvType(1704704);
                        insertTlvStructs.get(indx).setTlvValueType((byte) 1);
                        insertTlvStructs.get(indx).setITlvValue(this.getClientPort());
                        numTlvsInTlvType++;
                        indx++;
                        // This blank slot is the one the first node's order entry fills. If the
                        // node list is empty, it becomes the slot for the route id.
                        insertTlvStructs.add(new InsertTlvStruct());
                        // per node: order, ip address, input port, output port
                        for (int loop = 0; loop < staticRouteNodeCfg.size(); loop++) {
                            insertTlvStructs.get(indx).setTlvType(1706240);
                            insertTlvStructs.get(indx).setTlvValueType((byte) 3);
                            insertTlvStructs.get(indx).setBTlvValue(staticRouteNodeCfg.get(loop).getNodeOrder());
                            numTlvsInTlvType++;
                            indx++;
                            insertTlvStructs.add(new InsertTlvStruct());
                            insertTlvStructs.get(indx).setTlvType(1705472);
                            insertTlvStructs.get(indx).setTlvValueType((byte) 1);
                            insertTlvStructs.get(indx).setITlvValue(staticRouteNodeCfg.get(loop).getNodeIpAddr());
                            numTlvsInTlvType++;
                            indx++;
                            insertTlvStructs.add(new InsertTlvStruct());
                            insertTlvStructs.get(indx).setTlvType(1705728);
                            insertTlvStructs.get(indx).setTlvValueType((byte) 1);
                            insertTlvStructs.get(indx).setITlvValue(staticRouteNodeCfg.get(loop).getInputIfId());
                            numTlvsInTlvType++;
                            indx++;
                            insertTlvStructs.add(new InsertTlvStruct());
                            insertTlvStructs.get(indx).setTlvType(1705984);
                            insertTlvStructs.get(indx).setTlvValueType((byte) 1);
                            insertTlvStructs.get(indx).setITlvValue(staticRouteNodeCfg.get(loop).getOutputIfId());
                            numTlvsInTlvType++;
                            indx++;
                            insertTlvStructs.add(new InsertTlvStruct());
                        }
                    }
                    else if (this.getAddFlag() == 0) {
                        SetLogManager.info("Static route cfg removed on " +  myIp);
                        for (int loop = 0; loop < staticRouteNodeCfg.size(); loop++) {
                            // only nodes with input interface 0 get a remove entry
                            if (staticRouteNodeCfg.get(loop).getInputIfId() != 0) continue;
                            insertTlvStructs.get(indx).setTlvType(1706496);
                            insertTlvStructs.get(indx).setTlvValueType((byte) 1);
                            insertTlvStructs.get(indx).setITlvValue(staticRouteNodeCfg.get(loop).getNodeIpAddr());  
                            numTlvsInTlvType++;
                            indx++;
                            insertTlvStructs.add(new InsertTlvStruct());

                        }
                    }
                    // The route id is always emitted last. parseTlvs relies on this, because it
                    // stores and registers the route when it reads the route id.
                    insertTlvStructs.get(indx).setTlvType(1704192);
                    insertTlvStructs.get(indx).setTlvValueType((byte) 2);
                    insertTlvStructs.get(indx).setSTlvValue(this.getRouteId());
                    numTlvsInTlvType++;
                    indx++;
                    insertTlvStructs.add(new InsertTlvStruct());
                    // The count of filled entries is stored as the length of the container entry
                    // at index 0. The trailing blank entry is not counted.
                    insertTlvStructs.get(0).setTlvLen(numTlvsInTlvType);
                    // Writes the entries into tlvId's buffer starting at its current offset,
                    // limited by its maximum length. On failure the method logs and returns false,
                    // before any offset, status or database change.
                    tlvInsert = new TlvInsert(tlvId.getBb(), tlvId.getOffset(), 
                            tlvId.getMaxBufLen(), insertTlvStructs, 
                            numTlvsInTlvType, tlvId.getFirstTlv());
                    if (tlvInsert.startInsert()) result = true;
                    else {
                        NmsLogManager.getLogger().severe("error inserting tlvs for static route config " +
                                tlvId.getOffset() + " " + "numTlvs " + numTlvsInTlvType);
                        return false;
                    }
                    // The buffer offset is moved past the written TLVs, and the length is set to
                    // that same offset, so the next writer continues from here.
                    tlvId.setOffset(tlvInsert.getOffsetLength());
                    tlvId.setLength(tlvId.getOffset());
                    tlvId.getSc().getMm().setChgStatus(tlvId.getSc().getMm().getChgStatus() | 0x1000);
                    // Database writes happen only after a successful insert. A removal deletes the
                    // route for this source, and an add replaces it through insertIntoDb. Both use
                    // the serial IP from tlvId, not myIp.
                    if (DbConnectionMgr.isUseDbFlag() == true) {
                        if (this.getAddFlag() == 0) {
                            deleteFromDbOneRoute(dbCon, tlvId.getSc().getMySerialIp(), getSourceNodeIpAddr());
                        }
                        else if (this.getAddFlag() == 1) {
                            insertIntoDb(dbCon, tlvId.getSc().getMySerialIp());
                        }
                    }
                }
                else if ((this.getChgStatus() & 0x08) != 0) {
                    // operation changed
                    SetLogManager.info("Static route cfg changed on " +  myIp);
                    // Operation change: exactly three TLVs, namely the container, the operation
                    // byte and the route id, followed by a row update under myIp.
                    int indx1 = 0;
                    insertTlvStructs.add(new InsertTlvStruct());
                    insertTlvStructs.get(indx1).setTlvType(1703936);
                    insertTlvStructs.get(indx1).setTlvValueType((byte) 0);
                    numTlvsInTlvType++;
                    indx1++;
                    insertTlvStructs.add(new InsertTlvStruct());
                    insertTlvStructs.get(indx1).setTlvType(1704960);
                    insertTlvStructs.get(indx1).setTlvValueType((byte) 3);
                    insertTlvStructs.get(indx1).setBTlvValue(this.getOperation());
                    numTlvsInTlvType++;
                    indx1++;
                    insertTlvStructs.add(new InsertTlvStruct());
                    insertTlvStructs.get(indx1).setTlvType(1704192);
                    insertTlvStructs.get(indx1).setTlvValueType((byte) 2);
                    insertTlvStructs.get(indx1).setSTlvValue(this.getRouteId());
                    numTlvsInTlvType++;
                    indx1++;
                    insertTlvStructs.add(new InsertTlvStruct());
                    insertTlvStructs.get(0).setTlvLen(numTlvsInTlvType);
                    tlvInsert = new TlvInsert(tlvId.getBb(), tlvId.getOffset(), 
                            tlvId.getMaxBufLen(), insertTlvStructs, 
                            numTlvsInTlvType, tlvId.getFirstTlv());
                    if (tlvInsert.startInsert()) result = true;
                    else {
                        NmsLogManager.getLogger().severe("error inserting tlvs for static route config " +
                                tlvId.getOffset() + " " + "numTlvs " + numTlvsInTlvType);
                        return false;
                    }
                    tlvId.setOffset(tlvInsert.getOffsetLength());
                    tlvId.setLength(tlvId.getOffset());
                    tlvId.getSc().getMm().setChgStatus(tlvId.getSc().getMm().getChgStatus() | 0x1000);
                    if (DbConnectionMgr.isUseDbFlag() == true)  this.updateDb(dbCon, myIp);

                }
                else result = true;
                break;
            case 0:
                // Here the container entry alone is written, with a count of 1, and no route data
                // follows. When the flag is false, nothing is written and true is returned.
                if (tlvId.getSc().getStaticRouteCfg == true) {
                    // only the container tlv is sent
                    indx = 0;
                    insertTlvStructs.add(new InsertTlvStruct());
                    insertTlvStructs.get(indx).setTlvType(1703936);
                    insertTlvStructs.get(indx).setTlvValueType((byte) 0);
                    numTlvsInTlvType++;
                    indx++;
                    insertTlvStructs.add(new InsertTlvStruct());
                    insertTlvStructs.get(0).setTlvLen(numTlvsInTlvType); 
                    tlvInsert = new TlvInsert(tlvId.getBb(), tlvId.getOffset(), 
                            tlvId.getMaxBufLen(), insertTlvStructs, 
                            numTlvsInTlvType, tlvId.getFirstTlv());
                    if (tlvInsert.startInsert()) result = true;
                    else {
                        NmsLogManager.getLogger().severe("error inserting tlvs for static route config " +
                                tlvId.getOffset() + " " + "numTlvs " + numTlvsInTlvType);
                        return false;
                    }
                    tlvId.setOffset(tlvInsert.getOffsetLength());
                    tlvId.setLength(tlvId.getOffset());
                }
                else result = true;
                break;
            default:
                result = true;
                break;
            }
        } catch (Exception ex) {
            // Any exception, including NmsException from the database helpers, is rethrown as a
            // new NmsException carrying only the message.
            throw new NmsException(ex.getMessage());
        }
        return result;
    }

    /**
     * Reads the sub-TLVs that follow the container, in order, into this object and its node list.
     * Values come in through the parse-flag setters, so chgStatus is not marked.
     */
    public void parseTlvs(int myIp,
                          ArrayList<ExtractTlvStruct> extractTlvStructs,
                          TlvParser tlvParse,
                          Connection dbCon)  throws NmsException {
        int indx = 1;
        StaticRouteNodeCfg staticRouteNode = null;
        // Entry 0 is skipped. This matches createTlvs, which places the container at index 0.
        for (indx = 1; indx < tlvParse.getNumTlvs(); indx++) {
            switch (extractTlvStructs.get(indx).getTlvType()) {
            // Reading the route id marks the route as added, appends this object to the shared
            // route list and, when the database is enabled, stores it. Any field that arrives
            // after the route id reaches neither the list entry's database rows nor the stored
            // copy.
            case 1704192: // route id
                this.setRouteId(extractTlvStructs.get(indx).getEbb().removeShort());
                NmsLogManager.getLogger().fine("static route ID is " + this.getRouteId());
                this.setAddFlag((byte)1, true);
                tlvParse.getSc().getStaticRouteCfg().add(this);
                if (DbConnectionMgr.isUseDbFlag() == true) {
                    this.insertIntoDb(dbCon, myIp);
                }
                break;
            case 1704448: // route length
                this.setRouteLength(extractTlvStructs.get(indx).getEbb().removeShort());
                NmsLogManager.getLogger().fine("static route len is " + this.getRouteLength());
                break;
            case 1704704: // client port
                this.setClientPort(extractTlvStructs.get(indx).getEbb().removeInt());
                NmsLogManager.getLogger().fine("static route client port is " + this.getClientPort());
                break;
            case 1704960: // operation
                this.setOperation(extractTlvStructs.get(indx).getEbb().removeByte(), true);
                NmsLogManager.getLogger().fine("static route operation is " + this.getOperation());
                break;
            case 1705472: // node ip address
                // Each node IP starts a new node. The interface entries that follow are applied to
                // that node until the next IP arrives.
                staticRouteNode = new StaticRouteNodeCfg();
                staticRouteNode.setNodeIpAddr(extractTlvStructs.get(indx).getEbb().removeInt());
                NmsLogManager.getLogger().fine("node Ip is " + staticRouteNode.getNodeIpAddr());
                break;
            case 1705728: // node input interface
                if (staticRouteNode != null) {
                    staticRouteNode.setInputIfId(extractTlvStructs.get(indx).getEbb().removeInt());
                    NmsLogManager.getLogger().fine("node inputIfId is " + staticRouteNode.getInputIfId());
                }
                else NmsLogManager.getLogger().fine("StaticRouteNodeCfg not initialized");
                break;
            case 1705984: // node output interface
                if (staticRouteNode != null) {
                    staticRouteNode.setOutputIfId(extractTlvStructs.get(indx).getEbb().removeInt());
                    NmsLogManager.getLogger().fine("node inputIfId is " + staticRouteNode.getOutputIfId());
                    // A node is appended to the route only when its output interface arrives. A
                    // node that never gets an output interface is dropped.
                    this.staticRouteNodeCfg.add(staticRouteNode);
                }
                else NmsLogManager.getLogger().fine("StaticRouteNodeCfg not initialized");
                break;
            case 1706240: // node order
                if (staticRouteNode != null) {
                    staticRouteNode.setNodeOrder(extractTlvStructs.get(indx).getEbb().removeByte());
                    NmsLogManager.getLogger().fine("node Order is " + staticRouteNode.getNodeOrder());
                }
                else NmsLogManager.getLogger().fine("StaticRouteNodeCfg not initialized");
                break;
                
            default:
                NmsLogManager.getLogger().severe("unknown sub-type in STATIC_ROUTE_CFG_TLV");
                break;
            }
        }
    }
      
    /**
     * Produces routeId:routeLength:clientPort:addFlag: followed by each node's own string, with a
     * final colon. Operation and chgStatus are not included. Example: route 3, length 2,
     * clientPort 65541, add flag 1 and no nodes gives "3:2:65541:1::".
     */
    public String getStaticRouteString() {
        StringBuffer str = new StringBuffer();
        str.append(routeId);
        str.append(DELIMITER);
        str.append(routeLength);
        str.append(DELIMITER);
        str.append(clientPort);
        str.append(DELIMITER);
        str.append(addFlag);
        str.append(DELIMITER);
        Iterator<StaticRouteNodeCfg> i = this.staticRouteNodeCfg.iterator();
        while( i.hasNext()) {
           str.append(((StaticRouteNodeCfg)i.next()).getStaticRouteNodeCfgString());
        }   
        str.append(DELIMITER);
        return str.toString();
    }
}
