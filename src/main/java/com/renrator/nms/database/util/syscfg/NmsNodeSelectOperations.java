/*
 * Loads stored configuration for one managed node, keyed by its IP address, from SQL tables into
 * the TLV config objects passed in, and loads recent ping and iperf results into column lists for
 * display. Every method that takes a Connection runs its statements on the caller's connection and
 * leaves the transaction to the caller, while checkForRows and the two display queries begin and
 * end their own transaction through DbConnectionMgr. The queryDbForNumRows methods give a row
 * count so callers can size the arrays that the id-listing methods fill, and those ids then key
 * the single-row reads. Columns that hold arrays are read as SQL arrays on PostgreSQL and as
 * strings otherwise, then converted by DbUtils. Any exception is logged and rethrown as an
 * NmsException that wraps the cause.
 */
package com.renrator.nms.database.util.syscfg;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.tlv.EthernetShortcutConfig;
import com.renrator.nms.tlv.GatewayControllerConfig;
import com.renrator.nms.tlv.GatewayInterfaceConfig;
import com.renrator.nms.tlv.GatewayServerConfig;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.tlv.LinearGroupConfig;
import com.renrator.nms.tlv.NodeEthernetConfig;
import com.renrator.nms.tlv.NodeMiscConfig;
import com.renrator.nms.tlv.NodeSpecificRadioConfig;
import com.renrator.nms.tlv.NodeSpecificRadioConfig2;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.RegionSpecificRadioBounds;
import com.renrator.nms.tlv.StaticRouteCfg;
import com.renrator.nms.tlv.StaticRouteNodeCfg;
import com.renrator.nms.tlv.VlanConfig;
import com.renrator.nms.tlv.VlanTrunk;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds only static methods and no fields, so calls share no state beyond the Connection they are
 * given and the global flags read from DbConnectionMgr.
 */
public class NmsNodeSelectOperations implements Serializable {

    /**
     * Selects by node address alone and copies each matching row into ethCfg, so if several rows
     * match, the last one read wins; with no matching row, ethCfg keeps whatever values it had.
     */
    static public void queryDb(NodeEthernetConfig ethCfg, Connection conn, int nodeIpAddr, int rowIndex) throws NmsException {
        try {
            PreparedStatement pstmt = conn.prepareStatement("select qosType, ipRange, macAddr from NodeEthernetConfig where nodeIpAddr = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pstmt.setInt(1, nodeIpAddr);
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                // The column is read as a short and narrowed to a byte, so any value outside
                // -128..127 wraps; for example, a stored 200 becomes -56.
                ethCfg.setQosType((byte) rs.getShort(1));
                ethCfg.setRange(rs.getInt(2), false);
                // The MAC address column is a native array on PostgreSQL and a delimited string on
                // other databases. Both converters are given getMacAddrArrayLen() as the number of
                // elements to produce.
                if (DbConnectionMgr.isPostgreSql()) {
                    ethCfg.setMacAddresses(com.renrator.nms.database.DbUtils.sqlArrayToString(rs.getArray("macAddr"), ethCfg.getMacAddrArrayLen()));
                } else {
                    ethCfg.setMacAddresses(com.renrator.nms.database.DbUtils.sqlStringArrayToString(rs.getString("macAddr"), ethCfg.getMacAddrArrayLen()));
                }
            }
            rs.close();
            pstmt.close();
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    /**
     * Reads 23 columns by position into miscCfg, keyed only by node address. When more than one
     * row matches, each row overwrites the last, and when none match, the object is left
     * unchanged.
     */
    static public void queryDb(NodeMiscConfig miscCfg, Connection conn, int nodeIpAddr, int rowIndex) throws NmsException {
        try {
            // The positional getters below depend on this column order, so inserting a column here
            // means shifting every later index in the loop.
            PreparedStatement pstmt = conn.prepareStatement("select softwareVer, dispName, serNo, modelNo, node_location, bootVer, countryCode,  phyLocX, phyLocY, phyLocA, rolloverVer, resetReason, reset_additional_info, resetReasonStr, intModelNo, lastSetConfigTime, prodSubId, nodeType, mdpMode, latitude, longitude, altitude, height from NodeMiscConfig where nodeIpAddr = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pstmt.setInt(1, nodeIpAddr);
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                miscCfg.setSoftwareVer(rs.getString(1));
                miscCfg.setDispName(rs.getString(2));
                miscCfg.setSerNo(rs.getString(3));
                miscCfg.setModelNo(rs.getString(4));
                miscCfg.setLocation(rs.getString(5));
                miscCfg.setBootVer(rs.getString(6));
                miscCfg.setCountryCode(rs.getString(7));
                // The physical location fields are read as plain ints, with no narrowing.
                miscCfg.setPhyLocX(rs.getInt(8));
                miscCfg.setPhyLocY(rs.getInt(9));
                miscCfg.setPhyLocA(rs.getInt(10));
                miscCfg.setRolloverVer(rs.getString(11));
				// The reset reason is stored both as a code (column 12) and as text (column 14),
				// and each is copied separately.
				miscCfg.setResetReason(rs.getInt(12));
				miscCfg.setReset_additional_info(rs.getInt(13));
				miscCfg.setResetReasonStr(rs.getString(14));
                miscCfg.setIntModelNo(rs.getInt(15));
                // This is the only column read as a long, so the full stored value of the
                // last-set-config time is kept.
                miscCfg.setLastSetConfigTime(rs.getLong(16));
                miscCfg.setProdSubId(rs.getInt(17));

                // Node type and MDP mode are passed on as shorts, unlike the byte-narrowed columns
                // elsewhere in this class.
                miscCfg.setNodeType(rs.getShort(18));
                miscCfg.setMdpMode(rs.getShort(19));
                // Latitude, longitude, altitude and height are read as ints, so any scaling of
                // these values is decided by whoever wrote the rows.
                miscCfg.setLatitude(rs.getInt(20));
                miscCfg.setLongitude(rs.getInt(21));
                miscCfg.setAltitude(rs.getInt(22));
                miscCfg.setHeight(rs.getInt(23));
            }
            rs.close();
            pstmt.close();
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    /**
     * Reads the interface-manager row for one interface, using rowIndex as the ifIndex key. Every
     * column is narrowed from short to byte before it is stored.
     */
    static public void queryDb(InterfaceManagerConfig ifCfg, Connection conn, int nodeIpAddr, int rowIndex) throws NmsException {
        try {
            // Both the silk-screen index and the ifIndex column are copied, so ifCfg takes its
            // interface index from the row and not from the rowIndex argument.
            PreparedStatement pstmt = conn.prepareStatement("select silkScreenIfIndex, ifIndex, portEnable, portSpeed, portPri, portAutoNeg, portDuplex, jumboFrame from InterfaceManagerConfig where nodeIpAddr = ? and ifIndex = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pstmt.setInt(1, nodeIpAddr);
            pstmt.setInt(2, rowIndex);
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                ifCfg.setSilkScreenIfIndex((byte) rs.getShort(1));
                ifCfg.setIfIndex((byte) rs.getShort(2));
                ifCfg.setPortEnable((byte) rs.getShort(3));
                ifCfg.setPortSpeed((byte) rs.getShort(4));
                ifCfg.setPortPriority((byte) rs.getShort(5));
                ifCfg.setPortAutoNeg((byte) rs.getShort(6));
                ifCfg.setPortDuplex((byte) rs.getShort(7));
                ifCfg.setJumboFrameState((byte) rs.getShort(8));
            }
            rs.close();
            pstmt.close();
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    /**
     * Looks up the portEnable value for one interface of the node inside its own transaction. It
     * returns -1 when the database is in use but no row matches, returns 0 when the database is
     * not in use, and otherwise returns the stored value narrowed to a byte.
     */
    static public byte checkForRows(InterfaceManagerConfig ifCfg, int nodeIpAddr, int rowIndex) throws NmsException {
        // -1 is the result left in place when the query finds no row; a found row replaces it with
        // the stored value.
        byte portEnableValue = -1;
        if (DbConnectionMgr.isUseDbFlag()) {
            Connection conn = null;
            try {
                // This method opens its own transaction here, so it must not be called with a
                // connection the caller already holds.
                conn = DbConnectionMgr.beginDbTransaction();
                PreparedStatement pstmt = conn.prepareStatement("select portEnable from InterfaceManagerConfig where nodeIpAddr = ? and ifIndex = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                pstmt.setInt(1, nodeIpAddr);
                pstmt.setInt(2, rowIndex);
                ResultSet rs = pstmt.executeQuery();
                while (rs.next()) {
                    portEnableValue = (byte) rs.getShort(1);
                }
                rs.close();
                pstmt.close();
                // The statement and result set are closed before the transaction is ended with
                // code 1 on the success path.
                DbConnectionMgr.endDbTransaction(conn, 1);
            } catch (Exception ex) {
                Debug.error(ex);
                // conn stays null when beginDbTransaction itself threw, so the transaction is
                // ended with code 2 only when a connection was actually obtained.
                if (conn != null) {
                    DbConnectionMgr.endDbTransaction(conn, 2);
                }
                throw new NmsException(ex.getMessage(), ex);
            }
        } else {
            // When the database is not in use, 0 is returned without any query, which keeps it
            // separate from the -1 result for a missing row.
            portEnableValue = 0;
        }
        return portEnableValue;
    }

    /**
     * Reads the VLAN setting for one interface of the node. ifIndex is bound as a short, so values
     * above 32767 wrap before they reach the query.
     */
    static public void queryDb(VlanConfig vlanCfg, Connection conn, int nodeIpAddr, int ifIndex) throws NmsException {
        try {
            PreparedStatement pstmt = conn.prepareStatement("select ifIndex, vlanNo, tagged from VlanConfig where nodeIpAddr = ? and ifIndex = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pstmt.setInt(1, nodeIpAddr);
            pstmt.setShort(2, (short) ifIndex);
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                vlanCfg.setIfIndex((byte) rs.getShort(1));
                vlanCfg.setVlanNo(rs.getShort(2));
                vlanCfg.setTagged((byte) rs.getShort(3));
                // The add flag is set to 1 only when a row was found, so a caller can tell a
                // loaded VLAN from an untouched object by checking this flag.
                vlanCfg.setAddFlag((byte) 1);
            }
            rs.close();
            pstmt.close();
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    /**
     * Reads the trunk settings for one interface. The management id and the native VLAN id stay
     * shorts, while the trunk flag and the management flag are narrowed to bytes.
     */
    static public void queryDb(VlanTrunk vlanTrunk, Connection conn, int nodeIpAddr, int ifIndex) throws NmsException {
        try {
            PreparedStatement pstmt = conn.prepareStatement("select ifIndex, trunk, mId, mFlag, nativeVlanId from VlanTrunk where nodeIpAddr = ? and ifIndex = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pstmt.setInt(1, nodeIpAddr);
            pstmt.setShort(2, (short) ifIndex);
            ResultSet rs = pstmt.executeQuery();

            while (rs.next()) {
                vlanTrunk.setIfIndex((byte) rs.getShort(1));
                vlanTrunk.setTrunk((byte) rs.getShort(2));
                vlanTrunk.setMgmtId(rs.getShort(3));
                vlanTrunk.setMgmtFlag((byte) rs.getShort(4));
                vlanTrunk.setNativeVlanId(rs.getShort(5));
            }

            rs.close();
            pstmt.close();
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    /**
     * Rebuilds the per-protocol channel bounds for one radio interface. The row is keyed by
     * regionRadio.getIfIndex(), so the caller must set the interface index on the object before
     * calling.
     */
    static public void queryDb(RegionSpecificRadioBounds regionRadio, Connection conn, int nodeIpAddr, int ifIndex) throws NmsException {
        try {
            PreparedStatement pstmt = conn.prepareStatement("select ifIndex, numProtocols, protocols, numChannels,  channels, channelMaxPower, channelMinPower, boundsFlag, centreFreq from RegionSpecificRadioBounds where nodeIpAddr = ? and ifIndex = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pstmt.setInt(1, nodeIpAddr);
            pstmt.setShort(2, (short) regionRadio.getIfIndex());
            ResultSet rs = pstmt.executeQuery();

            while (rs.next()) {
                // The interface index and the protocol count are set first, because the number of
                // protocols decides the length of every array that is read after it.
                regionRadio.setIfIndex((byte) rs.getShort(1));
                regionRadio.setNumProtocols((byte) rs.getShort(2));

                int i, j, count;
                byte numProtocols = regionRadio.getNumProtocols();
                // The one-dimension length is set before setProtocol and setNumChannels index into
                // the protocols by position.
                regionRadio.setOneDimArrayLen(numProtocols);
                short[] tmpProtocols, tmpNumChannels;
                // Protocols and per-protocol channel counts are stored as arrays with numProtocols
                // elements: native arrays on PostgreSQL, strings elsewhere.
                if (DbConnectionMgr.isPostgreSql()) {
                    tmpProtocols = com.renrator.nms.database.DbUtils.sqlArrayToShort(rs.getArray(3), numProtocols);
                    tmpNumChannels = com.renrator.nms.database.DbUtils.sqlArrayToShort(rs.getArray(4), numProtocols);
                } else {
                    tmpProtocols = com.renrator.nms.database.DbUtils.sqlStringArrayToShort(rs.getString(3), numProtocols);
                    tmpNumChannels = com.renrator.nms.database.DbUtils.sqlStringArrayToShort(rs.getString(4), numProtocols);
                }
                // Both values are narrowed to bytes. numChannels[i] tells how many entries
                // protocol i owns in the flattened channel arrays read further down.
                for (i = 0; i < numProtocols; i++) {
                    regionRadio.setProtocol((byte) i, (byte) tmpProtocols[i]);
                    regionRadio.setNumChannels((byte) i, (byte) tmpNumChannels[i]);
                }

                // Each protocol's second-dimension length is set to its channel count before any
                // setter indexes a channel within that protocol.
                for (i = 0; i < numProtocols; i++) {
                    regionRadio.setTwoDimArrayLen((byte) i, regionRadio.getNumChannels((byte) i));
                }
                // count becomes the total number of channels across all protocols, which is the
                // length of the flattened arrays. For example, with 2 protocols having 3 and 2
                // channels, count is 5.
                count = 0;
                for (i = 0; i < numProtocols; i++) {
                    count += regionRadio.getNumChannels((byte) i);
                }
                // Channel number, max power, min power, bounds flag and centre frequency are each
                // stored as one flat array that runs through the protocols in order, protocol by
                // protocol.
                short tmpChannels[], tmpChannelMaxPower[], tmpChannelMinPower[], tmpBoundsFlag[], tmpCentreFreq[];
                if (DbConnectionMgr.isPostgreSql()) {
                    tmpChannels = com.renrator.nms.database.DbUtils.sqlArrayToShort(rs.getArray(5), count);
                    tmpChannelMaxPower = com.renrator.nms.database.DbUtils.sqlArrayToShort(rs.getArray(6), count);
                    tmpChannelMinPower = com.renrator.nms.database.DbUtils.sqlArrayToShort(rs.getArray(7), count);
                    tmpBoundsFlag = com.renrator.nms.database.DbUtils.sqlArrayToShort(rs.getArray(8), count);
                    tmpCentreFreq = com.renrator.nms.database.DbUtils.sqlArrayToShort(rs.getArray(9), count);
                } else {
                    tmpChannels = com.renrator.nms.database.DbUtils.sqlStringArrayToShort(rs.getString(5), count);
                    tmpChannelMaxPower = com.renrator.nms.database.DbUtils.sqlStringArrayToShort(rs.getString(6), count);
                    tmpChannelMinPower = com.renrator.nms.database.DbUtils.sqlStringArrayToShort(rs.getString(7), count);
                    tmpBoundsFlag = com.renrator.nms.database.DbUtils.sqlStringArrayToShort(rs.getString(8), count);
                    tmpCentreFreq = com.renrator.nms.database.DbUtils.sqlStringArrayToShort(rs.getString(9), count);
                }

                // count is reset and reused as a running index into the flat arrays. With channel
                // counts {3,2}, protocol 0 takes flat entries 0..2 and protocol 1 takes entries
                // 3..4.
                count = 0;
                for (i = 0; i < numProtocols; i++) {
                    for (j = 0; j < regionRadio.getNumChannels((byte) i); j++) {
                        regionRadio.setChannel((byte) i, (byte) j, tmpChannels[count]);
                        // The max and min power values are narrowed to bytes, while the channel
                        // number, bounds flag and centre frequency are kept as shorts.
                        regionRadio.setMaxPower((byte) i, (byte) j, (byte) tmpChannelMaxPower[count]);
                        regionRadio.setMinPower((byte) i, (byte) j, (byte) tmpChannelMinPower[count]);
                        regionRadio.setBoundsFlag((byte) i, (byte) j, tmpBoundsFlag[count]);
                        regionRadio.setCentreFreq((byte) i, (byte) j, tmpCentreFreq[count]);
                        count++;
                    }
                }
            }

            rs.close();
            pstmt.close();
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    /**
     * Reads radio settings keyed only by node address, so when several rows match, the last one
     * read wins. The MAC address, serial number and type are kept as strings.
     */
    static public void queryDb(NodeSpecificRadioConfig nsrCfg, Connection conn, int nodeIpAddr, int rowIndex) throws NmsException {
        try {
            PreparedStatement pstmt = conn.prepareStatement("select radioMacAddr, radioTxPower, radioSerialNum,  radioType, antennaDiversity from NodeSpecificRadioConfig where nodeIpAddr = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pstmt.setInt(1, nodeIpAddr);
            ResultSet rs = pstmt.executeQuery();

            while (rs.next()) {
                nsrCfg.setRadioMacAddr(rs.getString(1));
                nsrCfg.setRadioTxPower((byte) rs.getShort(2));
                nsrCfg.setSerialNum(rs.getString(3));
                nsrCfg.setType(rs.getString(4));
                nsrCfg.setAntennaDiversity((byte) rs.getShort(5));
            }

            rs.close();
            pstmt.close();
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    /**
     * Reads the full radio settings for one interface, using rowIndex as the ifIndex key, and
     * copies 17 columns by position.
     */
    static public void queryDb(NodeSpecificRadioConfig2 nsrCfg, Connection conn, int nodeIpAddr, int rowIndex) throws NmsException {
        try {
            PreparedStatement pstmt = conn.prepareStatement("select ifIndex, radioMacAddr, radioTxPower,  radioSerialNum, radioType, antennaDiversity, antType, radioRate, manualOverrideRadioFlag, manualOverrideRadioMode, manualOverrideRadioChan, manualOverrideRadioChanBW, antennaGain, guardInterval, aggregationState, fragThreshold, radioState from NodeSpecificRadioConfig2 where nodeIpAddr = ? and ifIndex = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pstmt.setInt(1, nodeIpAddr);
            pstmt.setInt(2, rowIndex);
            ResultSet rs = pstmt.executeQuery();

            while (rs.next()) {
                nsrCfg.setIfIndex((byte) rs.getShort(1));
                nsrCfg.setRadioMacAddr(rs.getString(2));
                nsrCfg.setRadioTxPower((byte) rs.getShort(3));
                nsrCfg.setSerialNum(rs.getString(4));
                nsrCfg.setType(rs.getString(5));
                nsrCfg.setAntennaDiversity((byte) rs.getShort(6));
                nsrCfg.setAntennaType((byte) rs.getShort(7));
                nsrCfg.setRadioRate((byte) rs.getShort(8));
                nsrCfg.setManualOverrideRadioFlag((byte) rs.getShort(9));
                nsrCfg.setManualOverrideRadioMode((byte) rs.getShort(10));
                // The manual-override channel and channel bandwidth are kept as shorts, unlike the
                // other override fields, which are narrowed to bytes.
                nsrCfg.setManualOverrideRadioChan(rs.getShort(11));
                nsrCfg.setManualOverrideRadioChanBW(rs.getShort(12));
                nsrCfg.setAntennaGain((byte) rs.getShort(13));
                nsrCfg.setGuardInterval((byte) rs.getShort(14));
                nsrCfg.setAggregationState((byte) rs.getShort(15));
                // The fragmentation threshold is read as a short, so values up to 32767 are kept
                // without byte wrapping.
                nsrCfg.setFragThreshold(rs.getShort(16));
                nsrCfg.setRadioState((byte) rs.getShort(17));
            }

            rs.close();
            pstmt.close();
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    /**
     * Returns the newest numRows ping results as a map from each column name, plus "dateTime", to
     * a list with one entry per row, newest first. The k-th entry of every list belongs to the
     * same row. It returns null when the database is not in use and an empty map when there are no
     * rows.
     */
    static public HashMap<String, ArrayList<Object>> queryPingDbForDisplay(int numRows) throws NmsException {
        if (!DbConnectionMgr.isUseDbFlag()) {
            return null;
        } else {
            Connection conn = null;
            try {
                // The order of this list must match the tempLists indices used in the row loop,
                // because tempLists[i] is stored under colNameList.get(i).
                ArrayList<String> colNameList = new ArrayList<String>();
                colNameList.add("fromIpAddr");
                colNameList.add("fromSerial");
                colNameList.add("toIpAddr");
                colNameList.add("toSerial");
                colNameList.add("txPkts");
                colNameList.add("rxPkts");
                colNameList.add("loss");
                colNameList.add("roundTripMin");
                colNameList.add("roundTripAvg");
                colNameList.add("roundTripMax");

                HashMap<String, ArrayList<Object>> pingResultsMap = new HashMap<String, ArrayList<Object>>();
                ArrayList<Object> dateTimeList = new ArrayList<Object>();

                conn = DbConnectionMgr.beginDbTransaction();
                // Builds "select fromIpAddr, ..., roundTripMax, dateTime from PingResults order by
                // dateTime desc limit ?". The column names are fixed here, so the row limit is the
                // only value that is bound.
                StringBuffer querybuf = new StringBuffer("select ");
                for (int i = 0; i < colNameList.size(); i++) {
                    querybuf.append(colNameList.get(i) + ", ");
                }
                querybuf.append("dateTime");
                querybuf.append(" from PingResults order by dateTime desc limit ?");

                PreparedStatement pstmt = conn.prepareStatement(querybuf.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                pstmt.setInt(1, numRows);
                ResultSet rs = pstmt.executeQuery();

                // One list per column name, each filled in step with the others so that every list
                // has one element per row.
                ArrayList<Object>[] tempLists = new ArrayList[colNameList.size()];
                for (int i = 0; i < colNameList.size(); i++) {
                    tempLists[i] = new ArrayList<Object>();
                }

                while (rs.next()) {
                    // Addresses and serial numbers are kept as strings, packet counts as Integer,
                    // and loss and round-trip times as Float.
                    tempLists[0].add(rs.getString("fromIpAddr"));
                    tempLists[1].add(rs.getString("fromSerial"));
                    tempLists[2].add(rs.getString("toIpAddr"));
                    tempLists[3].add(rs.getString("toSerial"));
                    tempLists[4].add(rs.getInt("txPkts"));
                    tempLists[5].add(rs.getInt("rxPkts"));
                    tempLists[6].add(rs.getFloat("loss"));
                    tempLists[7].add(rs.getFloat("roundTripMin"));
                    tempLists[8].add(rs.getFloat("roundTripAvg"));
                    tempLists[9].add(rs.getFloat("roundTripMax"));
                    dateTimeList.add(rs.getTimestamp("dateTime"));
                }

                for (int i = 0; i < colNameList.size(); i++) {
                    pingResultsMap.put(colNameList.get(i), tempLists[i]);
                }
                // The timestamps are stored under their own key because dateTime is not in
                // colNameList.
                pingResultsMap.put("dateTime", dateTimeList);

                rs.close();
                pstmt.close();

                // The transaction is ended with code 1 only after the result set and statement are
                // closed.
                DbConnectionMgr.endDbTransaction(conn, 1);

                // When no rows come back, a fresh empty map is returned rather than the map of
                // empty lists, so callers can test isEmpty().
                if (dateTimeList.size() != 0) {
                    return pingResultsMap;
                } else {
                    return new HashMap<String, ArrayList<Object>>();
                }
            } catch (Exception ex) {
                Debug.error(ex);
                // conn is null only if beginDbTransaction failed, and in that case there is no
                // transaction to end.
                if (conn != null) {
                    DbConnectionMgr.endDbTransaction(conn, 2);
                }
                throw new NmsException(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Like the ping query, but each IperfResults row holds two results (the columns ending in 1
     * and 2). It returns null when the database is not in use, an empty map when there are no
     * rows, and otherwise a map of per-column lists, newest first.
     */
    static public HashMap<String, ArrayList<Object>> queryIPerfDbForDisplay(int numRows) throws NmsException {
        if (!DbConnectionMgr.isUseDbFlag()) {
            return null;
        } else {
            Connection conn = null;
            try {
                int count;
                // Because each row carries two results, the requested result count is halved and
                // rounded up. For example, numRows 5 gives a limit of 3 rows (up to 6 results),
                // and numRows 4 gives 2 rows.
                if (numRows % 2 != 0) {
                    count = (numRows / 2) + 1;
                } else {
                    count = numRows / 2;
                }
                // These 14 names map one-to-one onto tempLists indices 0..13 in the row loop, with
                // the first result's columns first and then the second's.
                ArrayList<String> colNameList = new ArrayList<String>();
                colNameList.add("fromIpAddr1");
                colNameList.add("fromSerial1");
                colNameList.add("toIpAddr1");
                colNameList.add("toSerial1");
                colNameList.add("protocol1");
                colNameList.add("thruput1");
                colNameList.add("testType1");
                colNameList.add("fromIpAddr2");
                colNameList.add("fromSerial2");
                colNameList.add("toIpAddr2");
                colNameList.add("toSerial2");
                colNameList.add("protocol2");
                colNameList.add("thruput2");
                colNameList.add("testType2");

                HashMap<String, ArrayList<Object>> iperfResultsMap = new HashMap<String, ArrayList<Object>>();
                ArrayList<Object> dateTimeList = new ArrayList<Object>();

                conn = DbConnectionMgr.beginDbTransaction();
                StringBuffer querybuf = new StringBuffer("select ");
                for (int i = 0; i < colNameList.size(); i++) {
                    querybuf.append(colNameList.get(i) + ", ");
                }
                querybuf.append("dateTime");
                // The row limit bound below is the halved count, not numRows.
                querybuf.append(" from IperfResults order by datetime desc limit ?");

                PreparedStatement pstmt = conn.prepareStatement(querybuf.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                pstmt.setInt(1, count);
                ResultSet rs = pstmt.executeQuery();

                ArrayList<Object>[] tempLists = new ArrayList[colNameList.size()];
                for (int i = 0; i < colNameList.size(); i++) {
                    tempLists[i] = new ArrayList<Object>();
                }

                while (rs.next()) {
                    tempLists[0].add(rs.getString("fromIpAddr1"));
                    tempLists[1].add(rs.getString("fromSerial1"));
                    tempLists[2].add(rs.getString("toIpAddr1"));
                    tempLists[3].add(rs.getString("toSerial1"));
                    tempLists[4].add(rs.getString("protocol1"));
                    // Throughput is read as Float and test type as Integer, and the same applies
                    // to both halves of the row.
                    tempLists[5].add(rs.getFloat("thruput1"));
                    tempLists[6].add(rs.getInt("testType1"));
                    tempLists[7].add(rs.getString("fromIpAddr2"));
                    tempLists[8].add(rs.getString("fromSerial2"));
                    tempLists[9].add(rs.getString("toIpAddr2"));
                    tempLists[10].add(rs.getString("toSerial2"));
                    tempLists[11].add(rs.getString("protocol2"));
                    tempLists[12].add(rs.getFloat("thruput2"));
                    tempLists[13].add(rs.getInt("testType2"));
                    dateTimeList.add(rs.getTimestamp("dateTime"));
                }


                for (int i = 0; i < colNameList.size(); i++) {
                    iperfResultsMap.put(colNameList.get(i), tempLists[i]);
                }

                // The timestamp list runs alongside every column list, so dateTimeList.get(k)
                // dates both results in row k.
                iperfResultsMap.put("dateTime", dateTimeList);

                rs.close();
                pstmt.close();

                DbConnectionMgr.endDbTransaction(conn, 1);

                // An empty result gives a new empty map, the same as the ping query.
                if (dateTimeList.size() != 0) {
                    return iperfResultsMap;
                } else {
                    return new HashMap<String, ArrayList<Object>>();
                }
            } catch (Exception ex) {
                Debug.error(ex);
                // The transaction is ended with code 2 only when a connection was obtained, and
                // the failure is always rethrown.
                if (conn != null) {
                    DbConnectionMgr.endDbTransaction(conn, 2);
                }
                throw new NmsException(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Reads the gateway controller settings for the node by column label, so the order of the
     * select list does not matter. Several matching rows overwrite each other, and the last one
     * read wins.
     */
    static public void queryDb(GatewayControllerConfig gwController, Connection conn, int nodeIpAddr, int rowIndex) throws NmsException {
        try {
            PreparedStatement pstmt = conn.prepareStatement("select localIpAddr, subNetMask, gatewayIpAddr, port, ctrlId, ctrlIpAddr, remoteIpAddr, aesType, aesKey, tunnelName  from GwControllerConfig where nodeIpAddr = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pstmt.setInt(1, nodeIpAddr);
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                gwController.setLocalIpAddr(rs.getInt("localIpAddr"));
                gwController.setSubNetMask(rs.getInt("subNetMask"));
                gwController.setGatewayIpAddr(rs.getInt("gatewayIpAddr"));
                // The port and AES type are narrowed from short to byte. The addresses stay ints
                // and the key stays a string.
                gwController.setPort((byte) rs.getShort("port"));
                gwController.setCtrlId(rs.getInt("ctrlId"));
                gwController.setCtrlIpAddr(rs.getInt("ctrlIpAddr"));
                gwController.setRemoteIpAddr(rs.getInt("remoteIpAddr"));
                gwController.setAesType((byte) rs.getShort("aesType"));
                gwController.setAesKey(rs.getString("aesKey"));
                gwController.setTunnelName(rs.getString("tunnelName"));
            }
            rs.close();
            pstmt.close();
        } catch (Exception ex) {
            // Failures here are logged through NmsLogManager instead of Debug before being
            // wrapped.
            NmsLogManager.getLogger().severe(ex);
            throw new NmsException(ex.getMessage(), ex);

        }
    }

    /**
     * Reads one gateway server group, using rowIndex as the grpId key bound as a short. The add
     * flag is set to 1 only when a row is found.
     */
    static public void queryDb(GatewayServerConfig gwServerConfig, Connection conn, int nodeIpAddr, int rowIndex) throws NmsException {
        try {
            PreparedStatement pstmt = conn.prepareStatement("select grpId, grpName, numIntf, keyFlag, keyStr, gwSrvPriIp , gwSrvFlag, gwSrvSecIp, syncLogicalIf, syncTunnelName from GatewayServerConfig where nodeIpAddr = ? and grpId = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pstmt.setInt(1, nodeIpAddr);
            pstmt.setShort(2, (short) rowIndex);
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                gwServerConfig.setGrpId((byte) rs.getShort(1));
                gwServerConfig.setGrpName(rs.getString(2));
                gwServerConfig.setNumIntf((byte) rs.getShort(3));
                gwServerConfig.setKeyFlag((byte) rs.getShort(4));
                gwServerConfig.setKeyStr(rs.getString(5));
                gwServerConfig.setGwSrvPriIp(rs.getInt(6));
                gwServerConfig.setGwSrvFlag((byte) rs.getShort(7));
                gwServerConfig.setGwSrvSecIp(rs.getInt(8));
                // The sync logical interface read here is also what queryDbOneInterface uses for
                // the server-side marking on nodeConfig.
                gwServerConfig.setSyncLogicalIf((byte) rs.getShort(9));
                gwServerConfig.setSyncTunnelName(rs.getString(10));
                gwServerConfig.setAddFlag((byte) 1);
            }
            rs.close();
            pstmt.close();
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    /**
     * Counts the node's gateway server groups. The scrollable result is moved to its last row, and
     * getRow gives that row's 1-based position, which is the count; with no rows, getRow returns
     * 0.
     */
    static public int queryDbForNumRows(GatewayServerConfig gwServerConfig, Connection conn, int nodeIpAddr) throws NmsException {
        try {
            PreparedStatement pstmt = conn.prepareStatement("select grpId from GatewayServerConfig where nodeIpAddr = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pstmt.setInt(1, nodeIpAddr);
            ResultSet rs = pstmt.executeQuery();
            rs.last();
            int rowCount = rs.getRow();
            // Closing the statement also closes its open result set.
            pstmt.close();
            return rowCount;

        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    /**
     * Fills grpId with the node's group ids in the order the database returns them. The array
     * needs at least as many slots as queryDbForNumRows reports; if more rows come back, the index
     * exception is wrapped into NmsException. Slots past the last row are left untouched.
     */
    static public void queryDbForGrpId(GatewayServerConfig gwServerConfig, Connection conn, int nodeIp, byte[] grpId) throws NmsException {
        try {
            PreparedStatement pstmt = conn.prepareStatement("select grpId from GatewayServerConfig where nodeIpAddr = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pstmt.setInt(1, nodeIp);
            ResultSet rs = pstmt.executeQuery();
            int i = 0;
            while (rs.next()) {
                // Each id is narrowed to a byte as it is stored.
                grpId[i] = (byte) rs.getShort(1);
                i++;
            }
            rs.close();
            pstmt.close();
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    /**
     * Lists the interface ids for the group already set on gwServerConfig, so getGrpId() must hold
     * the wanted group before the call. intfId must be sized to fit every returned row, and slots
     * past the last row are left untouched.
     */
    static public void queryDbForIntfId(GatewayServerConfig gwServerConfig, Connection conn, int nodeIp, byte[] intfId) throws NmsException {
        try {
            PreparedStatement pstmt = conn.prepareStatement("select intfId from GatewayInterfaceConfig where nodeIpAddr = ? and grpId = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pstmt.setInt(1, nodeIp);
            pstmt.setShort(2, (short) gwServerConfig.getGrpId());
            ResultSet rs = pstmt.executeQuery();
            int i = 0;
            while (rs.next()) {
                intfId[i] = (byte) rs.getShort(1);
                i++;
            }
            rs.close();
            pstmt.close();
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    /**
     * Loads one gateway interface into intfCfg.get(intfId), so the list must already hold an
     * element at that index or the lookup throws, and the exception is wrapped. It also registers
     * the interface on gwServerConfig and marks logical interfaces on nodeConfig.
     */
    static public void queryDbOneInterface(GatewayServerConfig gwServerConfig, ArrayList<GatewayInterfaceConfig> intfCfg, Connection conn, int nodeIpAddr, int intfId, NodeSysConfig nodeConfig) throws NmsException {
        try {
            PreparedStatement pstmt = conn.prepareStatement("select intfIp, intfIpMsk, intfIpDefgw, intfSrvPriIp, intfSrvIpMsk, intfSrvDefgw, intfSrvPortNum, intfNodeIp, intfPortNum, intfTunlName, capacity, intfPrimaryLogicalIf, svrLogicalIf, intfSrvSecIp, intfSecondaryLogicalIf from GatewayInterfaceConfig where nodeIpAddr = ? and grpId = ? and intfId = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pstmt.setInt(1, nodeIpAddr);
            pstmt.setShort(2, (short) gwServerConfig.getGrpId());
            pstmt.setShort(3, (short) intfId);
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                // The interface is added to the server config once for each matching row, before
                // its fields are filled.
                gwServerConfig.addIntf((byte) intfId);
                intfCfg.get(intfId).setIntfIp(rs.getInt(1));
                intfCfg.get(intfId).setIntfIpMsk(rs.getInt(2));
                intfCfg.get(intfId).setIntfIpDefgw(rs.getInt(3));
                intfCfg.get(intfId).setIntfSrvPriIp(rs.getInt(4));
                intfCfg.get(intfId).setIntfSrvIpMsk(rs.getInt(5));
                intfCfg.get(intfId).setIntfSrvDefgw(rs.getInt(6));
                intfCfg.get(intfId).setIntfSrvPortNum((byte) rs.getShort(7));
                intfCfg.get(intfId).setIntfNodeIp(rs.getInt(8));
                intfCfg.get(intfId).setIntfPortNum((byte) rs.getShort(9));
                // The tunnel name is the only string column; ports, capacity and logical interface
                // numbers are narrowed to bytes.
                intfCfg.get(intfId).setIntfTunlName(rs.getString(10));
                intfCfg.get(intfId).setIntfCapacity((byte) rs.getShort(11));
                intfCfg.get(intfId).setIntfPrimaryLogicalIf((byte) rs.getShort(12));
                intfCfg.get(intfId).setIntfSvrLogicalIf((byte) rs.getShort(13));

                intfCfg.get(intfId).setIntfSrvSecIp(rs.getInt(14));
                intfCfg.get(intfId).setIntfSecondaryLogicalIf((byte) rs.getShort(15));

                // The id and add flag are set from the argument rather than from a column, which
                // marks this element as loaded.
                intfCfg.get(intfId).setIntfId((byte) intfId);
                intfCfg.get(intfId).setIntfAddFlag((byte) 1);

                //updating NodeSysConfig
                if (intfCfg.get(intfId).getIntfNodeIp() == nodeConfig.getMyIpAddress()) {
                    // When the interface's node address equals this node's own address, the
                    // primary logical interface is marked on the interface port if it is positive.
                    // When gwSrvFlag is 1, the secondary logical interface is also marked on that
                    // port.
                    if (intfCfg.get(intfId).getIntfPrimaryLogicalIf() > 0) {
                        nodeConfig.setLogicalInterfaceNoPerPort(intfCfg.get(intfId).getIntfPortNum(), intfCfg.get(intfId).getIntfPrimaryLogicalIf(), (byte) 1);

                    }
                    if (gwServerConfig.getGwSrvFlag() == 1) {
                        nodeConfig.setLogicalInterfaceNoPerPort(intfCfg.get(intfId).getIntfPortNum(), intfCfg.get(intfId).getIntfSecondaryLogicalIf(), (byte) 1);
                    }
                } else if (nodeConfig.getNmc().getIntModelNo() == 2005
                        || nodeConfig.getNmc().getIntModelNo() == 2009) {
                    // For another node's interface, and only when the int model number is 2005 or
                    // 2009, the server logical interface is marked on the server port if it is
                    // positive. When gwSrvFlag is 1, the group's sync logical interface is also
                    // marked on that port.
                    if (intfCfg.get(intfId).getIntfSvrLogicalIf() > 0) {
                        nodeConfig.setLogicalInterfaceNoPerPort(intfCfg.get(intfId).getIntfSrvPortNum(), intfCfg.get(intfId).getIntfSvrLogicalIf(), (byte) 1);
                    }
                    if (gwServerConfig.getGwSrvFlag() == 1) {
                        nodeConfig.setLogicalInterfaceNoPerPort(intfCfg.get(intfId).getIntfSrvPortNum(), gwServerConfig.getSyncLogicalIf(), (byte) 1);
                    }
                }
            }
            rs.close();
            pstmt.close();
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    /**
     * Counts the node's Ethernet shortcut rows with the same last-row cursor method as the other
     * row counts. The result is 0 when the node has no rows.
     */
    static public int queryDbForNumRows(EthernetShortcutConfig ethernetShortcutConfig, Connection conn, int nodeIp) throws NmsException {
        try {
            PreparedStatement pstmt = conn.prepareStatement("select tunnelName from EthernetShortcutConfig where nodeIpAddr = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pstmt.setInt(1, nodeIp);
            ResultSet rs = pstmt.executeQuery();
            rs.last();
            int rowCount = rs.getRow();
            pstmt.close();
            return rowCount;

        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    /**
     * Reads the rowIndex-th Ethernet shortcut of the node. Because the query has no ordering, the
     * indices follow the database's return order, and the valid range is 0 through one less than
     * queryDbForNumRows.
     */
    static public void queryDb(EthernetShortcutConfig ethernetShortcutConfig, Connection conn, int nodeIp, int rowIndex) throws NmsException {

        try {
            PreparedStatement pstmt = conn.prepareStatement("select tunnelName, localIp, localMask, localGw, remoteIp, encryptionState, encrKey, portNum, capacity, logicalIf, mtuType from EthernetShortcutConfig where nodeIpAddr = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pstmt.setInt(1, nodeIp);
            ResultSet rs = pstmt.executeQuery();
            // JDBC rows are 1-based, so rowIndex 0 moves to row 1. If rowIndex is out of range,
            // the cursor rests on no row, the getters below throw an SQLException, and that is
            // wrapped.
            rs.absolute(rowIndex + 1);
            ethernetShortcutConfig.setTunnelName(rs.getString(1));
            ethernetShortcutConfig.setLocalIp(rs.getInt(2));
            ethernetShortcutConfig.setLocalMask(rs.getInt(3));
            ethernetShortcutConfig.setLocalGw(rs.getInt(4));
            ethernetShortcutConfig.setRemoteIp(rs.getInt(5));
            ethernetShortcutConfig.setEncryptionState((byte) rs.getShort(6));
            ethernetShortcutConfig.setEncrKey(rs.getString(7));
            ethernetShortcutConfig.setPortNum((byte) rs.getShort(8));
            ethernetShortcutConfig.setCapacity((byte) rs.getShort(9));
            ethernetShortcutConfig.setLogicalIf((byte) rs.getShort(10));
            ethernetShortcutConfig.setMtuType((byte) rs.getShort(11));
            // The add flag is set only after every field was read without an exception.
            ethernetShortcutConfig.setAddFlag((byte) 1);
            rs.close();
            pstmt.close();
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    /**
     * Reads the header of one static route, keyed by node, source node and route id. The add flag
     * is set to 1 only when a row is found.
     */
    static public void queryDbRoutes(StaticRouteCfg routeCfg, Connection conn, int nodeIp, int sourceNodeIp, short routeId) throws NmsException {
        try {
            PreparedStatement pstmt = conn.prepareStatement("select routeId, routeLength, clientPort, operation from StaticRouteCfg where nodeIpAddr = ? and sourceNodeIp = ? and routeId = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pstmt.setInt(1, nodeIp);
            pstmt.setInt(2, sourceNodeIp);
            pstmt.setShort(3, routeId);
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                routeCfg.setRouteId(rs.getShort(1));
                routeCfg.setRouteLength(rs.getShort(2));
                routeCfg.setClientPort(rs.getInt(3));
                routeCfg.setOperation((byte) rs.getShort(4));
                routeCfg.setAddFlag((byte) 1);
            }
            rs.close();
            pstmt.close();
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    /**
     * Counts the node's static routes, and callers use the count to size the arrays passed to
     * queryDbForSourceIp.
     */
    static public int queryDbForNumRows(StaticRouteCfg routeCfg, Connection conn, int nodeIp) throws NmsException {
        try {
            PreparedStatement pstmt = conn.prepareStatement("select sourceNodeIp from StaticRouteCfg where nodeIpAddr = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pstmt.setInt(1, nodeIp);
            ResultSet rs = pstmt.executeQuery();
            rs.last();
            int rowCount = rs.getRow();
            pstmt.close();
            return rowCount;
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    /**
     * Fills two parallel arrays: sourceIp[i] and routeId[i] together identify one route, which can
     * then be passed to queryDbRoutes and queryDbRouteNodes. Both arrays must hold at least the
     * row count.
     */
    static public void queryDbForSourceIp(StaticRouteCfg routeCfg, Connection conn, int nodeIp, int[] sourceIp, short[] routeId) throws NmsException {
        try {
            PreparedStatement pstmt = conn.prepareStatement("select sourceNodeIp, routeId from StaticRouteCfg where nodeIpAddr = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pstmt.setInt(1, nodeIp);
            ResultSet rs = pstmt.executeQuery();
            int i = 0;
            while (rs.next()) {
                sourceIp[i] = rs.getInt(1);
                routeId[i] = rs.getShort(2);
                i++;
            }
            rs.close();
            pstmt.close();
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    /**
     * Appends one new StaticRouteNodeCfg per hop, in ascending nodeOrder, to routeNodeCfg. The
     * list is not cleared first, so calling this twice for the same route adds the hops twice.
     */
    static public void queryDbRouteNodes(StaticRouteCfg routeCfg, ArrayList<StaticRouteNodeCfg> routeNodeCfg, Connection conn, int nodeIp, int sourceNodeIp, short routeId) throws NmsException {
        try {
            PreparedStatement pstmt = conn.prepareStatement("select routeNodeIpaddr, inputIfId, outputIfId, nodeOrder from StaticRouteNodeCfg where nodeIpAddr = ? and sourceNodeIp = ? and routeId = ? order by nodeOrder asc", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pstmt.setInt(1, nodeIp);
            pstmt.setInt(2, sourceNodeIp);
            pstmt.setShort(3, routeId);
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                StaticRouteNodeCfg nodeCfg = new StaticRouteNodeCfg();
                nodeCfg.setNodeIpAddr(rs.getInt(1));
                nodeCfg.setInputIfId(rs.getInt(2));
                nodeCfg.setOutputIfId(rs.getInt(3));
                // nodeOrder is narrowed to a byte, while the node address and the interface ids
                // stay ints.
                nodeCfg.setNodeOrder((byte) rs.getShort(4));
                routeNodeCfg.add(nodeCfg);
            }
            rs.close();
            pstmt.close();
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }

    /**
     * Loads the linear group in two steps: first the group attributes by column label, with the
     * last matching row winning, and then its gateway interface addresses into the config's
     * ifIndex map.
     */
    static public void queryDb(LinearGroupConfig linearGroupConfig, Connection conn, int nodeIpAddr, int rowIndex) throws NmsException {
        try {
            PreparedStatement pstmt = conn.prepareStatement("select state, gwiIndex, gwiCount, groupName  from LinearGroupConfig where nodeIpAddr = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pstmt.setInt(1, nodeIpAddr);
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                linearGroupConfig.setLgState((byte) rs.getShort("state"));
                linearGroupConfig.setGwiIndex(rs.getInt("gwiIndex"));
                linearGroupConfig.setGwiCount(rs.getInt("gwiCount"));
                linearGroupConfig.setLgName(rs.getString("groupName"));
            }
            rs.close();
            pstmt.close();

            // select * is read by label, so any other columns in LinearGwiIpAddrList are ignored.
            PreparedStatement pstmt1 = conn.prepareStatement("select * from LinearGwiIpAddrList where nodeIpAddr = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            pstmt1.setInt(1, nodeIpAddr);
            ResultSet rs1 = pstmt1.executeQuery();
            while (rs1.next()) {

                int ifIndex = rs1.getInt("ifIndex");
                int gwiIpAddress = rs1.getInt("gwiIpAddress");
                // The map is keyed by ifIndex, so a later row with the same ifIndex replaces the
                // earlier address. Entries already in the map under other keys remain.
                linearGroupConfig.getGwiIpAddrMap().put(ifIndex, gwiIpAddress);

            }
            rs1.close();
            pstmt1.close();
        } catch (Exception ex) {
            // As with the controller config, errors are logged through NmsLogManager before being
            // wrapped.
            NmsLogManager.getLogger().severe(ex);
            throw new NmsException(ex.getMessage(), ex);

        }
    }
}
