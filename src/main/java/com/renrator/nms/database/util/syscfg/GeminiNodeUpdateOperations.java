package com.renrator.nms.database.util.syscfg;

import com.renrator.nms.tlv.GeminiMiscConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * Writes back only the misc fields flagged in the config's change-status mask.
 */
public class GeminiNodeUpdateOperations implements Serializable {
    /**
     * Updates the Gemini Misc Config oject into the database based on
     * the provided Node ip address
     * @param config the GeminiMiscConfig object which is to be loaded with data
     * @param con the connection object for the DB call
     * @param nodeIpAddr the Node ip for which to load the info
     * @throws NmsException
     */
    static public void updateDb (GeminiMiscConfig config, Connection con, int nodeIpAddr) throws NmsException {
	synchronized (config) {
	    try {
		// A zero status skips the update entirely, including the dateTime refresh.
		if (config.getChgStatus() != 0) {
		    String sql = "update GeminiMiscConfig set";
		    StringBuffer updateSql = new StringBuffer(sql.toString());

		    // Bit 1 marks hybridVlanState and bit 2 marks mobilityScanState. For example, status 3
		    // gives "set hybridVlanState = x, mobilityScanState = y, dateTime = ? where nodeIpAddr
		    // = n". The trailing commas rely on the dateTime clause that always follows.
		    if ((config.getChgStatus() & 1) != 0) {
			updateSql.append(" hybridVlanState =  " + config.getHybridVlanState() + ",");
		    }
		    if ((config.getChgStatus() & 2) != 0) {
			updateSql.append(" mobilityScanState =  " + config.getMobilityScanState() + ",");
		    }
		    // dateTime is always refreshed when any bit is set.
		    updateSql.append(" dateTime = ? where nodeIpAddr = " + nodeIpAddr);
		    PreparedStatement pstmt =  con.prepareStatement(updateSql.toString());

		    Timestamp ts = new Timestamp(Calendar.getInstance().getTimeInMillis());
		    pstmt.setTimestamp(1, ts);
		    pstmt.executeUpdate();
		    pstmt.close();
		}
	    } catch (Exception e) {
		Debug.error(e);
		throw new NmsException(e.getMessage(), e);
	    }
	}
    }

}
