package com.renrator.nms.database.util.syscfg;

import com.renrator.nms.tlv.GeminiMiscConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * Writes a node's misc settings as a fresh row.
 */
public class GeminiNodeInsertOperations implements Serializable {

    /**
     * Inserts the Misc common oject into the database based on
     * the provided Node ip address. The DB entry is first deleted
     * before insertion to prevent duplicate entries
     * @param config the Misc object which is to be loaded with data
     * @param con the connection object for the DB call
     * @param nodeIpAddr the Node ip for which to load the info
     * @throws NmsException
     */
    static public void insertIntoDb (GeminiMiscConfig config, Connection con, int nodeIpAddr) throws NmsException {

	// The delete runs before this method's lock is taken and takes the same lock itself. Delete
	// and insert are separate statements, so whether they commit together depends on the
	// connection's auto-commit setting.
	GeminiNodeDeleteOperations.deleteFromDb(config, con, nodeIpAddr);
	synchronized (config) {
	    try {
		String sql = "insert into GeminiMiscConfig (nodeIpAddr, hybridVlanState, mobilityScanState) values (?, ?, ?)";
		PreparedStatement pstmt =  con.prepareStatement(sql);
		pstmt.setInt(1, nodeIpAddr);
		// Both states are widened to short for binding.
		pstmt.setShort(2, (short)config.getHybridVlanState());
		pstmt.setShort(3, (short)config.getMobilityScanState());
		pstmt.executeUpdate();
		pstmt.close();
	    } catch (Exception e) {
		Debug.error(e);
		throw new NmsException(e.getMessage(), e);
	    }
	}
    }
}
