/*
 * Row object for the mesh view table, identified by a CIS node and a mesh. The name and address
 * getters fetch the mesh's CisMeshInfo from the FMC node's system config on every call, using the
 * CIS index kept by the base class and the mesh index kept here.
 */
package com.renrator.nms.snmp.fmc.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ctrl.tlv.data.CisMeshInfo;
import com.renrator.nms.util.RenratorIpAddress;

public class FmcMeshViewEntry extends FmcNodeConfigEntry
{
    private int fmcMeshIndex = 0;

    @Override
    public void setIndex(int[] index)
    {
        super.setIndex(index);
        // Only index part 1 is kept here; the base class takes the rest.
        this.fmcMeshIndex = index[1];
    }

    public Integer getFmcMeshIndex()
    {
        return new Integer(fmcMeshIndex);
    }

    public int fmcMeshIndex()
    {
        return fmcMeshIndex;
    }

    public String getFmcMeshName() throws AgentException
    {
        return this.getFmcMeshInfo().getMeshName();
    }

    public String getFmcMeshIpAddress() throws AgentException
    {
        return RenratorIpAddress.getIpAddressString(this.getFmcMeshInfo().getIpAddress());
    }

    public CisMeshInfo getFmcMeshInfo() throws AgentException
    {
        return getConfigManager().getFmcNode(fmcCisIndex()).getCisSysConfig().getCisMeshInfo(fmcMeshIndex());
    }
}
