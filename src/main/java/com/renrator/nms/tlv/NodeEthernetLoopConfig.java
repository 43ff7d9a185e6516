/*
 * Keeps a node's ethernet loop configuration as a single state, 0 or 1, and moves it between TLV
 * sub-fields and the NodeEthernetLoopConfig table. Calling setState with a different value, other
 * than as a database load, sets bit 0 of chgStatus. createTlvs writes only while chgStatus is
 * non-zero, and the gs mode of the TlvCreate decides two things: whether the state byte or an
 * empty sub-field is sent, and whether the flag is cleared or the row updated afterwards.
 * parseTlvs reads a received state, copies it to the config object reached through the parser's
 * getSc().getMc(), and rewrites the table row when the database is in use.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

public class NodeEthernetLoopConfig implements TlvConstants, Serializable, DbOperations, TlvCreateParseOperations, Cloneable {


    /**
     * These values match the indexes of stateString, so state has to stay 0 or 1 for
     * getStateString to find a label.
     */
    public static final int ETHERNET_LOOP_CONFIG_DISABLE = 0;
    public static final int ETHERNET_LOOP_CONFIG_ENABLE = 1;


    /**
     * Bit mask of pending changes: bit 0 means state changed. Zero means createTlvs and updateDb
     * have nothing to do.
     */
    public int chgStatus;
    private int state;
    private String stateString[];


    public NodeEthernetLoopConfig() {

        state = 0;

        stateString = new String[2];

        stateString[0] = "Disabled";
        stateString[1] = "Enabled";

    }

    public int getState() {
        return state;
    }

    public String getStateString() {
        // Plain array lookup, so this holds only while state is 0 or 1.
        return stateString[state];
    }

    public void setState(int flag) {

        this.setState(flag, false);
    }

    /**
     * With fromDb true the value is applied without marking it pending. Setting the value already
     * held leaves chgStatus untouched either way.
     */
    public void setState(int flag, boolean fromDb) {

        if (state != flag) {
            state = flag;

            if (!fromDb) {
                // mark the config state as changed
                this.chgStatus = this.chgStatus | 1;
            }
        }
    }

    /**
     * Object.clone gives a shallow copy: state and chgStatus are copied, and the stateString array
     * is shared with the original. On failure the error is logged and null is returned.
     */
    public NodeEthernetLoopConfig getClone() {

        NodeEthernetLoopConfig obj = null;

        try {
            obj = (NodeEthernetLoopConfig) this.clone();
        } catch (Exception e) {
            Debug.error(e);
        }

        return obj;
    }

    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }

    public int getChgStatus() {
        return chgStatus;
    }

    /**
     * Removes every row for the node address; any failure is logged and rethrown as NmsException.
     */
    public void deleteFromDb(Connection conn, int ipAddr) throws
            NmsException {
        try {
            String query3 = "delete from NodeEthernetLoopConfig " +
                            "where nodeIpAddr = ?";

            PreparedStatement stmt3 = conn.prepareStatement(query3);
            stmt3.setInt(1, ipAddr);
            stmt3.executeUpdate();
            stmt3.close();
        } catch (Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }

    }

    public void insertIntoDb(Connection conn, int ipAddr) throws NmsException {

        try {
            // Deleting first keeps one row per node, so repeated inserts replace the stored state
            // instead of adding rows.
            deleteFromDb(conn, ipAddr);
            String query = "insert into NodeEthernetLoopConfig " +
                           "(nodeIpAddr, " +
                           "cfgState) values (?, " +
                           "?);";

            PreparedStatement stmt2 = conn.prepareStatement(query);
            stmt2.setInt(1, ipAddr);
            stmt2.setShort(2, (short) state);
            stmt2.executeUpdate();
            stmt2.close();

        } catch (Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }

    }

    public void updateDb(Connection conn, int ipAddr) throws NmsException {

        try {
            // Returns before building any SQL when nothing is pending; chgStatus itself is not
            // cleared here.
            if (chgStatus == 0) {
                return;
            }
            StringBuffer strBuff = new StringBuffer("update NodeEthernetLoopConfig set");

            // Only bit 0 adds the cfgState column, and its trailing comma is followed by dateTime,
            // so the statement stays valid either way. For example, state 1 on node 100 gives
            // "update NodeEthernetLoopConfig set cfgState =  1, dateTime = ? where nodeIpAddr =
            // 100".
            if ((chgStatus & 1) != 0) {
                strBuff.append(" cfgState =  " + (short) state + ",");
            }

            strBuff.append(" dateTime = ? where nodeIpAddr = " + ipAddr);

            PreparedStatement stmt2 = conn.prepareStatement(strBuff.toString());
            // Only the timestamp is a bound parameter; the state and node address are already in
            // the SQL text.
            stmt2.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));
            stmt2.executeUpdate();
            stmt2.close();

        } catch (Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }


    }

    public void queryDb(Connection conn, int ipAddr, int ogIp) throws
            NmsException {

        try {

            String query = "select cfgState from NodeEthernetLoopConfig where nodeIpAddr = ?";

            PreparedStatement stmt1 = conn.prepareStatement(query,
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            stmt1.setInt(1, ipAddr);

            ResultSet rs = stmt1.executeQuery();

            // Extract all the values from the result set
            while (rs.next()) {
                state = rs.getShort(1);
            }
            rs.close();
            stmt1.close();
        } catch (Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }

    }


    public boolean createTlvs(int nodeIp, ArrayList<InsertTlvStruct> insertTlvList, TlvCreate tlvCreate, Connection conn)
            throws NmsException {

        // With no pending change, nothing is written to the buffer and the call still reports
        // success.
        if (this.getChgStatus() != 0) {
            // add ethernet loop config type and length
            short numTlvs = 0;
            // Entry 0 is the parent header; its length is filled in after the sub-entries are
            // counted.
            insertTlvList.add(new InsertTlvStruct());
            insertTlvList.get(numTlvs).setTlvType(5046272);
            insertTlvList.get(numTlvs).setTlvValueType((byte) 0);
            numTlvs++;

            // In gs mode 1 the state byte is sent only if bit 0 is set. Otherwise the list holds
            // only the header plus an unfilled struct, and numTlvs stays 1.
            if (tlvCreate.getGs() == 1) { //if 1 send gs
                SetLogManager.info("Node Ethernet loop Config on " + nodeIp + "to :" +
                                   this.getStateString());

                insertTlvList.add(new InsertTlvStruct());
                if ((this.getChgStatus() & 1) != 0) {
                    insertTlvList.get(numTlvs).setTlvType(5050368);
                    insertTlvList.get(numTlvs).setTlvValueType((byte) 3);

                    // The state is cast to a single byte, which is also how parseTlvs reads it
                    // back.
                    insertTlvList.get(numTlvs).setBTlvValue((byte) this.getState());

                    numTlvs++;
                    insertTlvList.add(new InsertTlvStruct());
                }


            } else { //otherwise adds NONE

                insertTlvList.add(new InsertTlvStruct());
                // In any mode other than 1, the sub-field is sent with value type 0 and no value.
                insertTlvList.get(numTlvs).setTlvType(5050368);
                insertTlvList.get(numTlvs).setTlvValueType((byte) 0);
                numTlvs++;
                insertTlvList.add(new InsertTlvStruct());
            }

            // set length counter
            insertTlvList.get(0).setTlvLen(numTlvs);

            // insert the tlvs now
            TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(),
                                                tlvCreate.getOffset(), tlvCreate.getMaxBufLen(),
                                                insertTlvList, numTlvs, tlvCreate.getFirstTlv());

            // On success, the create offset and total length both move to the end of the bytes
            // just written.
            if (tlvInsert.startInsert()) {

                tlvCreate.setOffset(tlvInsert.getOffsetLength());
                tlvCreate.setLength(tlvCreate.getOffset());
                // Mode 0 clears the pending flag. Mode 1 sets bit 0x80000 on the chgStatus of
                // getSc().getMm() and writes the change to the table, leaving chgStatus set.
                if (tlvCreate.getGs() == 0) {
                    setChgStatus(0);
                } else if (tlvCreate.getGs() == 1) {

                    tlvCreate.getSc().getMm().setChgStatus(tlvCreate.getSc().getMm().getChgStatus() | 0x80000);
                    if (DbConnectionMgr.isUseDbFlag()) {
                        updateDb(conn, nodeIp);
                    }
                }
            } else {
                // On failure the offset is left as it was and false tells the caller the TLVs were
                // not added.
                NmsLogManager.getLogger().severe("error inserting tlvs for node ethernet loop config " + tlvCreate.getOffset() +
                                                 " numTlvs " + numTlvs);

                return false;
            }
        }
        return true;
    }

    public void parseTlvs(int nodeIp, ArrayList<ExtractTlvStruct> extractTlvList, TlvParser tlvParser, Connection conn)
            throws NmsException {
        // parse contents of tlv received
        for (int j = 1; j < tlvParser.getNumTlvs(); j++) {
            switch (extractTlvList.get(j).getTlvType()) {
                case 5050368:
                    // The one-argument setState marks bit 0 whenever the received value differs
                    // from the current one.
                    setState((int) extractTlvList.get(j).getEbb().removeByte());
                    tlvParser.getSc().getMc().getNodeEthLoopCfg().setState(getState());
                    NmsLogManager.getLogger().fine("Eth Loop Config State is " +
                                                   tlvParser.getSc().getMc().getNodeEthLoopCfg().getStateString());
                    break;

                default:

                    NmsLogManager.getLogger().severe("unknown sub-type in ");
            }
        }
        // insertIntoDb replaces the node's row rather than updating it.
        if (DbConnectionMgr.isUseDbFlag()) {
            this.insertIntoDb(conn, nodeIp);
        }
    }


}
