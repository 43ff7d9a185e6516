/*
 * Loads the node's hybrid VLAN state and mobility scan state from GeminiMiscConfig into a
 * GeminiMiscConfig object, using one read-only query keyed by node address; ifIndex is not used.
 */
package com.renrator.nms.database.util.syscfg;

import com.renrator.nms.tlv.GeminiMiscConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class GeminiNodeSelectOperations  implements Serializable{

    /**
     * Loads the Misc object from the database
     * @param config
     * @param con
     * @param ifIndex
     * @param nodeIpAddr
     * @throws NmsException
     */
    static public void queryDb (GeminiMiscConfig config, Connection con, int nodeIpAddr, int ifIndex) throws NmsException {
	try {
	    byte hybridVlanState;
	    byte mobilityScanState;

	    String sql = "select hybridVlanState, mobilityScanState from GeminiMiscConfig where nodeIpAddr = ?";
	    PreparedStatement pstmt =  con.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	    pstmt.setInt(1, nodeIpAddr);
	    ResultSet rs = pstmt.executeQuery();
	    // Each matching row overwrites both fields, so the last row wins, and with no rows the
	    // object is left unchanged; both values are narrowed from short to byte.
	    while (rs.next()) {
		hybridVlanState = (byte)rs.getShort("hybridVlanState");
		config.setHybridVlanState(hybridVlanState);
		mobilityScanState = (byte)rs.getShort("mobilityScanState");
		config.setMobilityScanState(mobilityScanState);
	    }
	    rs.close();
	    pstmt.close();
	} catch (Exception e) {
	    Debug.error(e);
	    throw new NmsException(e.getMessage(), e);
        }
    }
}
