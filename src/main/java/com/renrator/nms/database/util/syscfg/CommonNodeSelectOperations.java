/*
 * Fills in-memory node configuration objects from database rows, with one queryDb overload per
 * configuration type, each keyed by the node's integer IP address. Each overload runs one or two
 * read-only prepared queries and copies the returned columns into the object through its setters.
 * It closes the result set and statement before starting the next query. When several rows match,
 * the scalar fields keep the last row's values, and a node with no rows leaves the object as it
 * was. Any failure is logged and rethrown as NmsException with the original exception as its
 * cause.
 */
package com.renrator.nms.database.util.syscfg;

import com.renrator.nms.tlv.DualRadioVlanConfig;
import com.renrator.nms.tlv.LinearMobilityConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.VlanInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

/**
 * Holds only static loaders and keeps no state between calls; the caller owns the Connection,
 * which is never closed here.
 */
public class CommonNodeSelectOperations implements Serializable {

    /**
     * Loads the Dual Radio Vlan Config oject from the database based on
     * the provided Node ip address and corresponding IfIndex
     * @param config the DualRadioVlanConfig object which is to be loaded with data
     * @param con the connection object for the DB call
     * @param nodeIpAddr the Node ip for which to load the info
     * @param ifIndex the IfIndex of the interface
     * @throws NmsException
     */
    static public void queryDb (DualRadioVlanConfig config, Connection con, int nodeIpAddr, int ifIndex) throws NmsException {
	try {
	    int ifIndx;
	    short pvid;
	    byte tagged;
	    short vlanId;
	    byte vlanState;
	    // The first query fills the scalar fields for this one interface; the second query below
	    // adds VLAN entries for the same node and interface.
	    String sql = "select ifIndex, pvid, tagged from GeminiVlanConfig where nodeIpAddr = ? and ifIndex = ?";
	    PreparedStatement pstmt =  con.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	    pstmt.setInt(1, nodeIpAddr);
	    // The interface index is bound as a short, so the caller's int is narrowed to 16 bits.
	    pstmt.setShort(2, (short)ifIndex);
	    ResultSet rs = pstmt.executeQuery();
	    // If several rows match, each later row overwrites the values set by the earlier one, so
	    // the last row wins; with no rows the config keeps its prior values.
	    while (rs.next()) {
		// The column is read as a short and narrowed to byte before reaching setIfIndex, so only
		// values from -128 to 127 carry over unchanged; 200, for example, arrives as -56.
		ifIndx = (byte)rs.getShort("ifIndex");
		config.setIfIndex((byte)ifIndx);
		pvid = rs.getShort("pvid");
		config.setPvid(pvid);
		tagged = (byte)(rs.getShort("tagged"));
		config.setTagged(tagged);
	    }
	    rs.close();
	    pstmt.close();

	    // Builds one VlanInfo per matching row from the id and state read here.
	    sql = "select vlanId, vlanState  from GeminiVlanInfo where nodeIpAddr = ? and ifIndex = ?";
	    pstmt =  con.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	    pstmt.setInt(1, nodeIpAddr);
	    pstmt.setShort(2, (short)ifIndex);
	    rs = pstmt.executeQuery();
	    while (rs.next()) {
		vlanId = rs.getShort("vlanId");
		vlanState = (byte)rs.getShort("vlanState");
		VlanInfo vlanInfoObj = new VlanInfo(vlanId, vlanState);
		// Each row is appended to the list the config returns, and nothing here clears that list,
		// so new rows add to any entries already present.
		List <VlanInfo>vlanInfoList = config.getVlanInfoList();
		vlanInfoList.add(vlanInfoObj);
	    }
	    rs.close();
	    pstmt.close();
	} catch (Exception e) {
	    // Errors from any step inside the try, including a close, are logged and then rethrown
	    // with the original kept as the cause.
	    Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }




    /**
     * Loads the mesh server objects from the database
     * @param config
     * @param con
     * @param ifIndex
     * @param nodeIpAddr
     * @throws NmsException
     */
    static public void queryDb (NewGatewayServerConfig config, Connection con, int nodeIpAddr, int ifIndex) throws NmsException {
	try {
	    int groupId;
	    String groupName;
	    byte numIntf;
	    byte keyFlag;
	    String keyStr;
	    int gwSrvPriIp;
	    byte gwSrvFlag;
	    int gwSrvSecIp;
	    byte gwSrvPortNum;
	    int gwSrvIpMask;
	    int gwSrvDefaultGwIp;
	    byte gwRedundancyFlag;
	    byte mtuState;
	    int mtuByteSize;
	    byte intfId;
	    int intfIp;
	    int intfIpMsk;
	    int intfIpDefgw;
	    int capacity;
	    byte intfPortNum;
	    //Leo's mesh conf
	    String sql = "select groupId, groupName, numIntf, keyFlag, keyStr, gwSrvPriIp , gwSrvFlag, gwSrvSecIp,  gwSrvPortNum, gwSrvIpMask, gwSrvDefaultGwIp, gwRedundancyFlag, mtuState, mtuByteSize from NewGatewayServerConfig where nodeIpAddr = ?";
	    PreparedStatement pstmt =  con.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	    pstmt.setInt(1, nodeIpAddr);
	    ResultSet rs = pstmt.executeQuery();
	    // Columns read as short are narrowed to byte for the byte-typed setters; groupId passes
	    // through an int but still holds only the byte range.
	    while (rs.next()) {
		groupId = (byte)rs.getShort("groupId");
		config.setGroupId((byte)groupId);
		groupName = rs.getString("groupName");
		config.setGroupName(groupName);
		numIntf = (byte)rs.getShort("numIntf");
		config.setNumIntf(numIntf);
		keyFlag = (byte)rs.getShort("keyFlag");
		config.setKeyFlag(keyFlag);
		keyStr = rs.getString("keyStr");
		config.setKeyStr(keyStr);
		gwSrvPriIp = rs.getInt("gwSrvPriIp");
		config.setGwSrvPriIp(gwSrvPriIp);
		gwSrvFlag = (byte)rs.getShort("gwSrvFlag");
		config.setGwSrvFlag(gwSrvFlag);
		gwSrvSecIp = rs.getInt("gwSrvSecIp");
		config.setGwSrvSecIp(gwSrvSecIp);
		gwSrvPortNum = (byte)rs.getShort("gwSrvPortNum");
		config.setGwSrvPortNum(gwSrvPortNum);
		gwSrvIpMask = rs.getInt("gwSrvIpMask");
		config.setGwSrvIpMask(gwSrvIpMask);
		gwSrvDefaultGwIp = rs.getInt("gwSrvDefaultGwIp");
		config.setGwSrvDefaultGwIp(gwSrvDefaultGwIp);
		gwRedundancyFlag = (byte)rs.getShort("gwRedundancyFlag");
		config.setGwRedundancyFlag(gwRedundancyFlag);
		mtuState = (byte)rs.getShort("mtuState");
		config.setMtuState(mtuState);
		mtuByteSize = rs.getInt("mtuByteSize");
		config.setMtuByteSize(mtuByteSize);
	    }
	    rs.close();
	    pstmt.close();

	    // This query must run after the one above, because each interface copies groupId and
	    // groupName from the config, which the server query has just set.
	    sql = "select groupId, groupName, intfId, intfIp, intfIpMsk, intfIpDefgw, intfPortNum, capacity from NewGatewaySrvInterface where nodeIpAddr = ?";
	    pstmt =  con.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	    pstmt.setInt(1, nodeIpAddr);
	    rs = pstmt.executeQuery();
	    while(rs.next()){
		intfId = (byte)rs.getShort("intfId");
		// addIntf registers the id first, so that each getIntf lookup in the setter calls below
		// can find it.
		config.addIntf(intfId, true);
		intfIp = rs.getInt("intfIp");
		intfIpMsk = rs.getInt("intfIpMsk");
		intfIpDefgw = rs.getInt("intfIpDefgw");
		capacity = rs.getInt("capacity");
		intfPortNum = (byte)rs.getShort("intfPortNum");

		config.getIntf(intfId).setGroupId(config.getGroupId(), true);
		config.getIntf(intfId).setGroupName(config.getGroupName(), true);
		config.getIntf(intfId).setIntfIp(intfIp, true);
		config.getIntf(intfId).setIntfIpMsk(intfIpMsk, true);
		config.getIntf(intfId).setIntfIpDefgw(intfIpDefgw, true);
		config.getIntf(intfId).setCapacity(capacity, true);
		config.getIntf(intfId).setIntfPortNum(intfPortNum, true);
	    }
	    rs.close();
	    pstmt.close();
	} catch (Exception e) {
	    Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }


    /**
     * Loads the mesh client object from the database
     * @param config
     * @param con
     * @param nodeIpAddr
     * @param ifIndex
     * @throws NmsException
     */
    static public void queryDb (NewGatewayInterfaceConfig config, Connection con, int nodeIpAddr, int ifIndex) throws NmsException {
	try {
	    byte intfId;
	    int groupId;
	    String groupName;
	    int intfIp;
	    int intfIpMsk;
	    int capacity;
	    int intfIpDefgw;
	    byte intfPortNum;
	    int intfSrvPriIp;
	    int intfSrvSecIp;
	    byte gwRedundancyFlag;
	    //Leo's mesh conf
	    String sql = "select groupId, groupName, intfId, intfIp, intfIpMsk, intfIpDefgw, intfPortNum, capacity, intfSrvPriIp, intfSrvSecIp, gwRedundancyFlag from NewGatewayInterfaceConfig where nodeIpAddr = ?";
	    PreparedStatement pstmt =  con.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	    pstmt.setInt(1, nodeIpAddr);
	    ResultSet rs = pstmt.executeQuery();
	    while (rs.next()) {
		intfId = (byte)rs.getShort("intfId");
		config.setIntfId(intfId);;
		groupId = (byte)rs.getShort("groupId");
		config.setGroupId((byte)groupId);
		groupName = rs.getString("groupName");
		config.setGroupName(groupName);
		intfIp = rs.getInt("intfIp");
		config.setIntfIp(intfIp);
		intfIpMsk = rs.getInt("intfIpMsk");
		config.setIntfIpMsk(intfIpMsk);
		intfIpDefgw = rs.getInt("intfIpDefgw");
		config.setIntfIpDefgw(intfIpDefgw);
		capacity = rs.getInt("capacity");
		config.setCapacity(capacity);
		intfPortNum = (byte)rs.getShort("intfPortNum");
		config.setIntfPortNum(intfPortNum);
		intfSrvPriIp = rs.getInt("intfSrvPriIp");
		config.setIntfSrvPriIp(intfSrvPriIp);
		intfSrvSecIp = rs.getInt("intfSrvSecIp");
		config.setIntfSrvSecIp(intfSrvSecIp);
		gwRedundancyFlag = (byte)rs.getShort("gwRedundancyFlag");
		config.setGwRedundancyFlag(gwRedundancyFlag);
	    }
	    rs.close();
	    pstmt.close();
	} catch (Exception e) {
	    Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }



     /**
     * Loads the linear mobility config object from the database
     * @param config
     * @param con
     * @param ifIndex
     * @param nodeIpAddr
     * @throws NmsException
     */
    static public void queryDb (LinearMobilityConfig config, Connection con, int nodeIpAddr, int ifIndex) throws NmsException {
	try {
	    int lmState;
            int nodeIndex;
            int nodeCount;
	    int pathIndex;
            long radio1Mac;
            long radio2Mac;
            int rssiAttachThreshold;
            int rssiDetachThreshold;

	    // Column names differ from the setters: state feeds setLmState, attachRssi and detachRssi
	    // feed the two RSSI thresholds, and both MAC columns are read as long.
	    String sql = "select state, nodeIndex, nodeCount, pathIndex, radio1mac, radio2mac, attachRssi, detachRssi  from LinearMobilityConfig where nodeIpAddr = ?";
	    PreparedStatement pstmt =  con.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	    pstmt.setInt(1, nodeIpAddr);
	    ResultSet rs = pstmt.executeQuery();
	    while (rs.next()) {
		lmState = (byte)rs.getShort("state");
		config.setLmState((byte)lmState);
		nodeIndex = rs.getInt("nodeIndex");
		config.setNodeIndex(nodeIndex);
		nodeCount = rs.getInt("nodeCount");
		config.setNodeCount(nodeCount);
		pathIndex = rs.getInt("pathIndex");
		config.setPathIndex(pathIndex);
		radio1Mac = rs.getLong("radio1mac");
		config.setRadio1MacAddress(radio1Mac);
		radio2Mac = rs.getLong("radio2mac");
		config.setRadio2MacAddress(radio2Mac);
                rssiAttachThreshold = rs.getInt("attachRssi");
                config.setRssiAttachThreshold(rssiAttachThreshold);
                rssiDetachThreshold = rs.getInt("detachRssi");
                config.setRssiDetachThreshold(rssiDetachThreshold);
	    }
	    rs.close();
	    pstmt.close();
	} catch (Exception e) {
	    // This overload logs through NmsLogManager instead of Debug before rethrowing.
	    NmsLogManager.getLogger().severe(e);
	    throw new NmsException(e.getMessage(), e);
        }
    }
}
