/*
 * Row object for the static-node view table, identified by a CIS node, a mesh and a static node.
 * setIndex keeps the mesh and node parts, and the name, serial number and address getters look the
 * node up through the config manager on every call, so they follow the current configuration
 * rather than a snapshot. The row status depends on whether the FMC node at the row's CIS index is
 * ready.
 */
package com.renrator.nms.snmp.fmc.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.ctrl.tlv.data.CisMeshInfo;
import com.renrator.nms.util.RenratorIpAddress;

public class FmcMeshStaticNodeViewEntry extends FmcNodeConfigEntry
{
    private int fmcMeshIndex = 0;

    private int fmcMeshStaticNodeIndex = 0;

    @Override
    public void setIndex(int[] index)
    {
        // The base class handles the CIS part of the index; this entry keeps parts 1 and 2.
        super.setIndex(index);
        this.fmcMeshIndex = index[1];
        this.fmcMeshStaticNodeIndex = index[2];
    }

    /**
     * Boxed form for building varbinds; fmcMeshIndex() gives the plain int for config lookups.
     */
    public Integer getFmcMeshIndex()
    {
        return new Integer(fmcMeshIndex);
    }

    public int fmcMeshIndex()
    {
        return fmcMeshIndex;
    }

    public Integer getFmcMeshStaticNodeIndex()
    {
        return new Integer(fmcMeshStaticNodeIndex);
    }

    public int fmcMeshStaticNodeIndex()
    {
        return fmcMeshStaticNodeIndex;
    }

    public String getFmcMeshStaticNodeName() throws AgentException
    {
        return this.getFmcMeshStaticCisNodInfo().getNodeName();
    }

    public String getFmcMeshStaticNodeSerialNum() throws AgentException
    {
        return this.getFmcMeshStaticCisNodInfo().getNodeSerial();
    }

    public String getFmcMeshStaticNodeIpAddress() throws AgentException
    {
        // Converts the node's stored address to its string form; the request handler wraps it in
        // an SnmpIpAddress.
        return RenratorIpAddress.getIpAddressString(this.getFmcMeshStaticCisNodInfo().getIpAddr());
    }

    public CisMeshInfo getFmcMeshInfo() throws AgentException
    {
        return getConfigManager().getFmcNode(fmcCisIndex()).getCisSysConfig().getCisMeshInfo(fmcMeshIndex());
    }

    public CisNodeInfo getFmcMeshStaticCisNodInfo() throws AgentException
    {
        // The node collection is keyed by the CIS id from the FMC node's system config, not by the
        // table's CIS index; the static node index then picks the node within it.
        int cisId = getConfigManager().getFmcNode(fmcCisIndex()).getCisSysConfig().getCisId();
        CisNodeInfo cisNodeInfo = getConfigManager().getCisNodeInfoCollection(cisId)
                .get(fmcMeshStaticNodeIndex());
        if (cisNodeInfo != null)
        {
            return cisNodeInfo;
        }
        else
        {
            return null;
        }
    }

    @Override
    public Integer getrowStatus()
    {
        // Stays 2 if any lookup below throws AgentException, because the exception is caught and
        // ignored.
        Integer rowStatus = new Integer(2);
        try
        {
            // A zero CIS index or an FMC node that is not ready gives 7; otherwise the base
            // class's config entry status is returned.
            rowStatus = ((fmcCisIndex() != 0) && getConfigManager().isFmcReady(fmcCisIndex())) ? getFmcConfigEntryStatus() : new Integer(7);
        }
        catch (AgentException e)
        {
        }

        return rowStatus;
    }
}
