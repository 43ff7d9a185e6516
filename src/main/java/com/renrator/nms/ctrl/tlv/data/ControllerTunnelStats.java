/*
 * Records one tunnel's traffic counters, and the remote address it connects to, as a row in
 * ControllerTunnelStats for a controller. The counters come from the ControllerPerformance
 * getters.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerLogManager;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class ControllerTunnelStats extends ControllerPerformance {
   private int remoteIpAddress;

   public int getRemoteIpAddress() {
      return remoteIpAddress;
   }

   public void setRemoteIpAddress(int remoteIpAddress) {
      this.remoteIpAddress = remoteIpAddress;
   }

   /**
    * Adds a new row on each call without deleting any earlier one, so repeated calls accumulate
    * rows. Failures are logged and rethrown as ControllerException.
    */
   public void insertIntoDb(Connection dbConn, int cUniqueId) throws ControllerException {
      try {
         PreparedStatement pstmt =
            dbConn.prepareStatement("insert into ControllerTunnelStats (cUniqueId, " +
               "remoteIpAddress, tunneltxpkts, tunneltxbytes, tunneltxdrppkts, tunnelrxpkts, tunnelrxbytes, " +
               "tunnelrxdrppkts, tunnelrxerrors) values(?,?,?,?,?,?,?,?,?)");
         pstmt.setInt(1, cUniqueId);
         pstmt.setInt(2, getRemoteIpAddress());
         // Packet and byte counts are bound as longs, while drop and error counts are bound as
         // ints, matching the getters' types.
         pstmt.setLong(3, getTxpkts());
         pstmt.setLong(4, getTxbytes());
         pstmt.setInt(5, getTxdrppkts());
         pstmt.setLong(6, getRxpkts());
         pstmt.setLong(7, getRxbytes());
         pstmt.setInt(8, getRxdrppkts());
         pstmt.setInt(9, getRxerrors());
         pstmt.executeUpdate();
         pstmt.close();
      }catch(Exception ee){
         ControllerLogManager.error(ee);
         throw new ControllerException(ee.getMessage(), ee);
      }
   }
}
