package com.renrator.nms.database.util.syscfg;

import com.renrator.nms.tlv.DualRadioVlanConfig;
import com.renrator.nms.tlv.LinearMobilityConfig;
import com.renrator.nms.tlv.VlanInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Writes back only the fields flagged in the config's change-status bit mask. Each call holds the
 * config's monitor, so the bits and values are read together as long as writers also lock the
 * config.
 */
public class CommonNodeUpdateOperations implements Serializable {
    /**
     * Updates the Dual Radio Vlan Config oject into the database based on
     * the provided Node ip address and corresponding IfIndex
     * @param config the DualRadioVlanConfig object which is to be loaded with data
     * @param con the connection object for the DB call
     * @param nodeIpAddr the Node ip for which to load the info
     * @throws NmsException
     */
    static public void updateDb (DualRadioVlanConfig config, Connection con, int nodeIpAddr) throws NmsException {
	synchronized (config) {
	    try {
		// A zero change status means nothing was modified. In that case no SQL runs and dateTime
		// is left untouched.
		if (config.getChgStatus() != 0) {
		    String sql = "update GeminiVlanConfig set";
		    StringBuffer updateSql = new StringBuffer(sql.toString());

		    // Bit 4 marks pvid and bit 8 marks tagged. Each clause ends with a comma because the
		    // dateTime clause always follows. For example, status 12 gives "set pvid = 5, tagged =
		    // 1, dateTime = ? where ...".
		    if ((config.getChgStatus() & 4) != 0) {
			updateSql.append(" pvid =  " + config.getPvid() + ",");
		    }
		    if ((config.getChgStatus() & 8) != 0) {
			updateSql.append(" tagged =  " + config.getTagged() + ",");
		    }

		    // dateTime is always set, so a status with only bit 2 set still rewrites the row's
		    // timestamp.
		    updateSql.append(" dateTime = ? where nodeIpAddr = " + nodeIpAddr + " and ifIndex = " + config.getIfIndex());
		    PreparedStatement pstmt =  con.prepareStatement(updateSql.toString());

		    Timestamp ts = new Timestamp(Calendar.getInstance().getTimeInMillis());
		    pstmt.setTimestamp(1, ts);
		    pstmt.executeUpdate();
		    pstmt.close();
		    // Bit 2 applies the queued per-VLAN operations: 0 deletes that vlanId's row, 1 inserts
		    // it, and any other code is skipped. The list is walked in order, so a delete followed
		    // by an insert for the same vlanId leaves one row.
		    if ((config.getChgStatus() & 2) != 0) {
			for (VlanInfo vlanInfo : config.getVlanInfoList()) {
			    if (vlanInfo.getOperation() == 0) {
				sql = "delete from GeminiVlanInfo where nodeIpAddr = ? and ifIndex = ? and vlanId = ? ";
				pstmt =  con.prepareStatement(sql);
				pstmt.setInt(1, nodeIpAddr);
				pstmt.setShort(2, (short)config.getIfIndex());
				pstmt.setShort(3, vlanInfo.getVlanId());
				pstmt.executeUpdate();
				pstmt.close();
			    } else if (vlanInfo.getOperation() == 1) {
				sql = "insert into GeminiVlanInfo (nodeIpAddr, ifIndex, vlanId, vlanState) values (?, ?, ?, ?)";
				pstmt =  con.prepareStatement(sql);
				pstmt.setInt(1, nodeIpAddr);
				pstmt.setInt(2, (int)config.getIfIndex());
				pstmt.setShort(3, vlanInfo.getVlanId());
				pstmt.setShort(4, (short)vlanInfo.getVlanState());
				pstmt.executeUpdate();
				pstmt.close();
			    }
			}
		    }
		}
	    } catch (Exception e) {
		Debug.error(e);
		throw new NmsException(e.getMessage(), e);
	    }
	}
    }

    /**
     * Updates the Linear mobility radio Config oject into the database based on
     * the provided Node ip address and corresponding IfIndex
     * @param config the LinearMobilityConfig object which is to be loaded with data
     * @param con the connection object for the DB call
     * @param nodeIpAddr the Node ip for which to load the info
     * @throws NmsException
     */
    static public void updateDb (LinearMobilityConfig config, Connection con, int nodeIpAddr) throws NmsException {
	synchronized (config) {
	    try {
		// The status is read once, so the insert/update choice and the bit test both use the same
		// mask.
		int chgStatus = config.getChgStatus();
		if (chgStatus != 0) {
		    // When lmState is 1, the row goes through the insert path instead of an update,
		    // whatever change bits are set.
		    if (config.getLmState() == 1) {
			CommonNodeInsertOperations.insertIntoDb(config, con, nodeIpAddr);
		    } else {
			String sql = "update LinearMobilityConfig ";
			StringBuffer updateSql = new StringBuffer(sql.toString()+"set");
			// Bit 0x02 rewrites all mobility columns together. Without it, only dateTime changes.
			if ((chgStatus & 0x02)!= 0) {
			    updateSql.append(" state =  " + config.getLmState() + ", nodeIndex=  "+config.getNodeIndex()+", nodeCount=  " + config.getNodeCount()+", pathIndex=  '" + config.getPathIndex() + "',");
			    updateSql.append(" radio1mac = " + config.getRadio1MacAddress() + ", radio2mac = " + config.getRadio2MacAddress() + ",");
			    updateSql.append(" attachRssi = " + config.getRssiAttachThreshold() + ", detachRssi = " + config.getRssiDetachThreshold() + ",");
			}

			updateSql.append(" dateTime = ? where nodeIpAddr = " + nodeIpAddr);
			PreparedStatement pstmt =  con.prepareStatement(updateSql.toString());

			Timestamp ts = new Timestamp(Calendar.getInstance().getTimeInMillis());
			pstmt.setTimestamp(1, ts);
			pstmt.executeUpdate();
			pstmt.close();
		    }
		}
	    } catch (Exception e) {
		NmsLogManager.getLogger().severe(e);
		throw new NmsException(e.getMessage(), e);
	    }
	}
    }
}
