/*
 * Parses one detailed-statistics record from a BytesBuffer. Two leading ints give the record type
 * and the version, and the type picks which single sub-record the rest of the buffer is decoded
 * into. Only the matching field is filled; the others stay null, or the mesh list stays empty.
 * insertIntoDb then replaces the stored CIS info entry and the mesh entries. It calls delete and
 * insert on each sub-record with the same connection and topology id.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.tlv.BytesBuffer;
import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class CisDetailedStats implements Serializable, CisTlvConstants, DbOperations
{

    private int statsType;
    private int version;
    private CisDetailedStatsCisInfo cisInfoStats;
    /**
     * Starts empty rather than null, so getCisMeshStats can scan it without a check; the
     * constructor adds at most one entry per parsed record.
     */
    private ArrayList<CisDetailedStatsMeshInfo> cisMeshStatsList = new ArrayList<CisDetailedStatsMeshInfo>();
    private CisDetailedStatsMobileNodeInfo cisMobileNodeStats;

    public CisDetailedStats()
    {
    }

    /**
     * statsType and version must be consumed before populateDetailedStats, which reads the rest of
     * the buffer from its current position. cisType is passed on but not used by the shown
     * parsing.
     */
    public CisDetailedStats(BytesBuffer response, int cisType)
    {
        statsType = response.removeInt();
        version = response.removeInt();

        populateDetailedStats(response, cisType);
    }

    private void populateDetailedStats(BytesBuffer response, int cisType)
    {
        // Types 1 and 8 both decode a CisDetailedStatsCisInfo, 2 adds one mesh entry, and 4
        // decodes a mobile-node record. Any other value is only logged, leaving the remaining
        // bytes unread and every sub-record unset.
        switch (statsType)
        {
            case 1:
                cisInfoStats = new CisDetailedStatsCisInfo(response, version);
                break;
            case 2:

                CisDetailedStatsMeshInfo cisMeshInfo = new CisDetailedStatsMeshInfo(response, version);
                cisMeshStatsList.add(cisMeshInfo);

                break;
            case 4:
                cisMobileNodeStats = new CisDetailedStatsMobileNodeInfo(response, version);
                break;
            case 8:
                cisInfoStats = new CisDetailedStatsCisInfo(response, version);
                break;
            default:
                CisLogManager.info("CIS Detailed Stats: Unknown Type");

        }
    }

    public CisDetailedStatsCisInfo getCisInfoStats()
    {
        return cisInfoStats;
    }

    public void setCisInfoStats(CisDetailedStatsCisInfo cisInfoStats)
    {
        this.cisInfoStats = cisInfoStats;
    }

    public CisDetailedStatsMobileNodeInfo getCisMobileNodeStats()
    {
        return cisMobileNodeStats;
    }

    public void setCisMobileNodeStats(CisDetailedStatsMobileNodeInfo cisMobileNodeStats)
    {
        this.cisMobileNodeStats = cisMobileNodeStats;
    }

    /**
     * Linear scan that returns the first entry whose mesh id matches, or null when none does; with
     * duplicate ids, later entries are never reached.
     */
    public CisDetailedStatsMeshInfo getCisMeshStats(int meshId)
    {
        CisDetailedStatsMeshInfo cisMeshStats = null;

        for (CisDetailedStatsMeshInfo cisMeshStatsInfo : cisMeshStatsList)
        {
            if (cisMeshStatsInfo.getMeshId() == meshId)
            {
                cisMeshStats = cisMeshStatsInfo;
                break;
            }
        }

        return cisMeshStats;
    }

    public ArrayList<CisDetailedStatsMeshInfo> getCisMeshStatsList()
    {
        return cisMeshStatsList;
    }

    public void setCisMeshStatsList(ArrayList<CisDetailedStatsMeshInfo> cisMeshStatsList)
    {
        this.cisMeshStatsList = cisMeshStatsList;
    }

    @Override
    public void deleteFromDb(Connection connection, int topologyId) throws NmsException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void insertIntoDb(Connection connection, int topologyId) throws NmsException
    {
        // Each stored part is cleared for this topology before its new rows are written;
        // cisMobileNodeStats is not written by this method.
        if (cisInfoStats != null)
        {
            cisInfoStats.deleteFromDb(connection, topologyId);

            cisInfoStats.insertIntoDb(connection, topologyId);
        }

        if (cisMeshStatsList != null)
        {
            //delete the entries of every mesh before inserting any of them
            for (CisDetailedStatsMeshInfo cisMeshInfo : cisMeshStatsList)
            {
                cisMeshInfo.deleteFromDb(connection, topologyId);
            }
            
            for (CisDetailedStatsMeshInfo cisMeshInfo : cisMeshStatsList)
            {
                cisMeshInfo.insertIntoDb(connection, topologyId);
            }
        }
    }

    @Override
    public void updateDb(Connection connection, int topologyId) throws NmsException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void queryDb(Connection connection, int topologyId, int row) throws NmsException
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
