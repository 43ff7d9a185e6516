/*
 * Holds one neighbor mesh entry: its mesh id, home mesh id and an add flag, plus a change status
 * bit mask set when the flag or home mesh id changes through the setters. The two-argument setters
 * take db true when values are loaded from storage, which updates the field without marking a
 * change. deleteFromDb and insertIntoDb write the mesh id and home mesh id as a row keyed by the
 * given controller unique id.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;

public class NeighborMeshInfo implements ControllerTlvConstants, Serializable
{
    private int meshId;
    private int homeMeshId;
    private byte addFlag;

    /**
     * -1 marks no pending add or delete; NeighborMeshList sets 1 for add and 0 for delete.
     */
    private static final byte DEFAULT_OPERATION = -1;

    private int chgStatus;

    public NeighborMeshInfo()
    {
        addFlag = DEFAULT_OPERATION;
    }

    public NeighborMeshInfo(int mid)
    {
        meshId = mid;
        addFlag = DEFAULT_OPERATION;
    }

    public void resetAddFlag()
    {
        addFlag = DEFAULT_OPERATION;
    }

    public int getChgStatus()
    {
        return chgStatus;
    }

    public void setChgStatus(int cS)
    {
        chgStatus = cS;
    }

    public int getMeshId()
    {
        return meshId;
    }

    public void setMeshId(int mid)
    {
        meshId = mid;
    }

    public byte getAddFlag()
    {
        return addFlag;
    }

    public void setAddFlag(byte af)
    {
        this.setAddFlag(af, false);
    }

    public void setAddFlag(byte af, boolean db)
    {
        // Setting the value already held leaves the change status alone; a real change sets bit 4
        // unless db is true.
        if (addFlag != af)
        {
            addFlag = af;
            if (!db)
            {
                chgStatus |= 4;
            }
        }
    }

    public int getHomeMeshId()
    {
        return homeMeshId;
    }

    public void setHomeMeshId(int mid)
    {
        this.setHomeMeshId(mid, false);
    }

    public void setHomeMeshId(int mid, boolean db)
    {
        // Bit 2 marks a home mesh id change, under the same rule as the add flag.
        if (homeMeshId != mid)
        {
            homeMeshId = mid;
            if (!db)
                chgStatus |= 2;
        }
    }

    public void deleteFromDb(Connection dbConn, int cUniqueId) throws NmsException
    {
        PreparedStatement ps = null;

        try
        {
            // Only a row matching all three current values is deleted, so after a home mesh id
            // change the old row is not matched.
            ps = dbConn.prepareStatement("delete from NeighborMeshInfo where " +
                    "cUniqueId = ? and meshId = ? and homeMeshId = ?");

            ps.setInt(1, cUniqueId);
            ps.setInt(2, meshId);
            ps.setInt(3, homeMeshId);
            ps.executeUpdate();
            ps.close();
        }
        catch (Exception e)
        {
            ControllerLogManager.severe(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    public void insertIntoDb(Connection dbConn, int cUniqueId) throws NmsException
    {
        PreparedStatement ps = null;
        try
        {
            // Deleting first keeps a repeated insert from leaving duplicate rows; a failure there
            // is logged and wrapped, then logged and wrapped again by the catch below.
            this.deleteFromDb(dbConn, cUniqueId);  // Remove in case same already exists before inserting info.
            ps = dbConn.prepareStatement("insert into NeighborMeshInfo ( cUniqueId, meshId, homeMeshId )" +
                    " values (?, ?, ?)");

            ps.setInt(1, cUniqueId);
            ps.setInt(2, meshId);
            ps.setInt(3, homeMeshId);
            ps.executeUpdate();
            ps.close();

        }
        catch (Exception e)
        {
            ControllerLogManager.severe(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

}
