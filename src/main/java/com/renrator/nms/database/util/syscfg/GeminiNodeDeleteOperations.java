package com.renrator.nms.database.util.syscfg;

import com.renrator.nms.tlv.GeminiMiscConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * Removes a node's GeminiMiscConfig rows. If no row matches, zero rows are affected and no error
 * is raised.
 */
public class GeminiNodeDeleteOperations implements Serializable {

    /**
     * Deletes the Misc Common oject from the database based on
     * the provided Node ip address
     * @param config the Misc object which is to be deleted
     * @param con the connection object for the DB call
     * @param nodeIpAddr the Node ip for which to delete
     * @throws NmsException
     */
    static public void deleteFromDb (GeminiMiscConfig config, Connection con, int nodeIpAddr) throws NmsException {
	// The config is used only as the lock here; nothing from it reaches the statement.
	synchronized (config) {
	    try {
		String sql = "delete from GeminiMiscConfig where nodeIpAddr = ?";
		PreparedStatement pstmt =  con.prepareStatement(sql);
		pstmt.setInt(1, nodeIpAddr);
		pstmt.executeUpdate();
		pstmt.close();
	    } catch (Exception e) {
		Debug.error(e);
		throw new NmsException(e.getMessage(), e);
	    }
	}
    }

}
