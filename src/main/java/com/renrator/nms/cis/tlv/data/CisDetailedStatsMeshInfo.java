/*
 * Decodes one mesh's detailed statistics from a BytesBuffer, filling its own fields and the count
 * fields inherited from CisStatsMeshInfo. The stream alternates counts with repeated records:
 * static nodes, then attached mobile nodes, then configured mobile nodes. Each record is parsed by
 * its own class from the buffer's current position. After parsing, the number of configured nodes
 * that are neither home nor roaming is derived rather than read. CisDetailedStats calls
 * deleteFromDb and insertIntoDb, which hand this object to the sysdiag operation classes.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.tlv.BytesBuffer;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.util.sysdiag.NodeSysDiagnosticsDeleteOperations;
import com.renrator.nms.database.util.sysdiag.NodeSysDiagnosticsInsertOperations;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class CisDetailedStatsMeshInfo extends CisStatsMeshInfo implements Serializable, DbOperations
{
    private String meshName;
    private int gwsIp;
    private int mgmtIp;

    private int numAttachedHomeMobileNodes;
    private int numAttachedForeignMobileNodes;

    private int numConfiguredHomeMobileNodes;
    private int numConfiguredRoamMobileNodes;
    private int numConfiguredDownMobileNodes;

    /**
     * Each list starts empty and grows only in the constructor, one entry per record read, unless
     * a setter replaces it.
     */
    private ArrayList<CisStatsStaticNodeInfo> cisStaticNodeStatsList = new ArrayList<CisStatsStaticNodeInfo>();
    private ArrayList<CisStatsMobileNodeInfo> cisAttachedMobileNodeStatsList = new ArrayList<CisStatsMobileNodeInfo>();
    private ArrayList<CisStatsMobileNodeInfo> cisConfiguredMobileNodeStatsList = new ArrayList<CisStatsMobileNodeInfo>();

    public CisDetailedStatsMeshInfo(BytesBuffer response, int version)
    {
        // With a negative version no bytes are consumed and every count stays 0, so
        // numConfiguredDownMobileNodes is also 0.
        if (version >= 0)
        {
            // meshId is inherited and is the value CisDetailedStats.getCisMeshStats matches on.
            meshId = response.removeInt();

            int meshNameLength = response.removeInt();
            // The name is length-prefixed: an int byte count, then that many bytes decoded with
            // the platform charset and trimmed.
            this.meshName = new String(response.removeBytes(meshNameLength).getBuffer()).trim();

            gwsIp = response.removeInt();

            mgmtIp = response.removeInt();

            numStaticNodes = response.removeInt();

            for (int count = 0; count < numStaticNodes; count++)
            {
                CisStatsStaticNodeInfo cisStaticNodeInfo = new CisStatsStaticNodeInfo(response, version);
                cisStaticNodeStatsList.add(cisStaticNodeInfo);
            }

            // The static-node records are consumed before this count is read, so their sizes
            // decide where it sits; a static count of 0 leads straight to it.
            numAttachedMobileNodes = response.removeInt();

            for (int count = 0; count < numAttachedMobileNodes; count++)
            {
                // true marks these entries as attached, and false below marks configured ones; the
                // same class parses both.
                CisStatsMobileNodeInfo cisAttachedMobileNodeInfo = new CisStatsMobileNodeInfo(response, version, true);
                cisAttachedMobileNodeStatsList.add(cisAttachedMobileNodeInfo);
            }

            // These two counts are stored as read and are not checked against
            // numAttachedMobileNodes or the attached list.
            numAttachedHomeMobileNodes = response.removeInt();
            numAttachedForeignMobileNodes = response.removeInt();

            // This total and numConfiguredMobileNodeEntries are separate ints. The list size
            // follows the entry count, while the total feeds the down count below.
            numConfiguredMobileNodes = response.removeInt();

            int numConfiguredMobileNodeEntries = response.removeInt();
            for (int count = 0; count < numConfiguredMobileNodeEntries; count++)
            {
                CisStatsMobileNodeInfo cisConfiguredMobileNodeInfo = new CisStatsMobileNodeInfo(response, version, false);
                cisConfiguredMobileNodeStatsList.add(cisConfiguredMobileNodeInfo);
            }

            numConfiguredHomeMobileNodes = response.removeInt();
            numConfiguredRoamMobileNodes = response.removeInt();

            // Down nodes are the configured total less home and roam, e.g. 10 - (6 + 3) = 1; if
            // the sent counts disagree, a result below zero is stored as is.
            numConfiguredDownMobileNodes = numConfiguredMobileNodes - (numConfiguredHomeMobileNodes + numConfiguredRoamMobileNodes);
        }
    }

    public String getMeshName()
    {
        return meshName;
    }

    public void setMeshName(String meshName)
    {
        this.meshName = meshName;
    }

    public int getGwsIp()
    {
        return gwsIp;
    }

    public void setGwsIp(int gwsIp)
    {
        this.gwsIp = gwsIp;
    }

    public int getMgmtIp()
    {
        return mgmtIp;
    }

    public void setMgmtIp(int mgmtIp)
    {
        this.mgmtIp = mgmtIp;
    }

    public int getNumAttachedHomeMobileNodes()
    {
        return numAttachedHomeMobileNodes;
    }

    public void setNumAttachedHomeMobileNodes(int numAttachedHomeMobileNodes)
    {
        this.numAttachedHomeMobileNodes = numAttachedHomeMobileNodes;
    }

    public int getNumAttachedForeignMobileNodes()
    {
        return numAttachedForeignMobileNodes;
    }

    public void setNumAttachedForeignMobileNodes(int numAttachedForeignMobileNodes)
    {
        this.numAttachedForeignMobileNodes = numAttachedForeignMobileNodes;
    }

    public int getNumConfiguredHomeMobileNodes()
    {
        return numConfiguredHomeMobileNodes;
    }

    public void setNumConfiguredHomeMobileNodes(int numConfiguredHomeMobileNodes)
    {
        this.numConfiguredHomeMobileNodes = numConfiguredHomeMobileNodes;
    }

    public int getNumConfiguredRoamMobileNodes()
    {
        return numConfiguredRoamMobileNodes;
    }

    public void setNumConfiguredRoamMobileNodes(int numConfiguredRoamMobileNodes)
    {
        this.numConfiguredRoamMobileNodes = numConfiguredRoamMobileNodes;
    }

    public int getNumConfiguredDownMobileNodes()
    {
        return numConfiguredDownMobileNodes;
    }

    public void setNumConfiguredDownMobileNodes(int numConfiguredDownMobileNodes)
    {
        this.numConfiguredDownMobileNodes = numConfiguredDownMobileNodes;
    }

    public ArrayList<CisStatsStaticNodeInfo> getCisStaticNodeStatsList()
    {
        return cisStaticNodeStatsList;
    }

    public void setCisStaticNodeStatsList(ArrayList<CisStatsStaticNodeInfo> cisStaticNodeStatsList)
    {
        this.cisStaticNodeStatsList = cisStaticNodeStatsList;
    }

    public ArrayList<CisStatsMobileNodeInfo> getCisAttachedMobileNodeStatsList()
    {
        return cisAttachedMobileNodeStatsList;
    }

    public void setCisAttachedMobileNodeStatsList(ArrayList<CisStatsMobileNodeInfo> cisAttachedMobileNodeStatsList)
    {
        this.cisAttachedMobileNodeStatsList = cisAttachedMobileNodeStatsList;
    }

    public ArrayList<CisStatsMobileNodeInfo> getCisConfiguredMobileNodeStatsList()
    {
        return cisConfiguredMobileNodeStatsList;
    }

    public void setCisConfiguredMobileNodeStatsList(ArrayList<CisStatsMobileNodeInfo> cisConfiguredMobileNodeStatsList)
    {
        this.cisConfiguredMobileNodeStatsList = cisConfiguredMobileNodeStatsList;
    }

    @Override
    public void deleteFromDb(Connection connection, int topologyId) throws NmsException
    {
        NodeSysDiagnosticsDeleteOperations.deleteFromDb(this, connection, topologyId);
    }

    @Override
    public void insertIntoDb(Connection connection, int topologyId) throws NmsException
    {
        NodeSysDiagnosticsInsertOperations.insertIntoDb(this, connection, topologyId);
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
