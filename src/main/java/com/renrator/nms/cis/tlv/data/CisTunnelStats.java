/*
 * Holds the traffic counters for one tunnel along with the tunnel's remote address, and stores
 * them as one database row. The packet, byte, drop and error counters come from the inherited
 * CisPerformance getters. insertIntoDb binds those counters and the remote address in column order
 * and runs a single insert. Any failure is logged and rethrown as CisException.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisLogManager;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class CisTunnelStats extends CisPerformance 
{
    public CisTunnelStats()
    {
        super();
    }
    
    /**
     * Kept as an int and written unchanged to the remoteIpAddress column.
     */
    private int remoteIpAddress;

    /**
     * @return Returns the remoteIpAddress.
     */
    public int getRemoteIpAddress()
    {
        return remoteIpAddress;
    }

    /**
     * @param remoteIpAddress The remoteIpAddress to set.
     */
    public void setRemoteIpAddress(int remoteIpAddress)
    {
        this.remoteIpAddress = remoteIpAddress;
    }


    public void insertIntoDb(Connection conn, int cUniqueId) throws CisException
    {
        try
        {
            // The bind indexes below must follow this column list. Packet and byte counters are
            // bound as long, while drop and error counters are bound as int, matching the getter
            // types.
            PreparedStatement pStmt = conn.prepareStatement("insert into CisTunnelStats " +
                "(cUniqueId, remoteIpAddress, tunneltxpkts, tunneltxbytes, tunneltxdrppkts, tunnelrxpkts, " +
                "tunnelrxbytes, tunnelrxdrppkts, tunnelrxerrors) values(?,?,?,?,?,?,?,?,?)");
            pStmt.setInt(1, cUniqueId);
            pStmt.setInt(2, this.getRemoteIpAddress());
            pStmt.setLong(3, this.getTxpkts());
            pStmt.setLong(4, this.getTxbytes());
            pStmt.setInt(5, this.getTxdrppkts());
            pStmt.setLong(6, this.getRxpkts());
            pStmt.setLong(7, this.getRxbytes());
            pStmt.setInt(8, this.getRxdrppkts());
            pStmt.setInt(9, this.getRxerrors());
            pStmt.executeUpdate();
            pStmt.close();
        }
        catch(Exception e)
        {
            CisLogManager.error(e);
            // The original exception is kept as the cause, so callers can see the underlying SQL
            // error.
            throw new CisException(e.getMessage(), e);
        }
    }
    
}
