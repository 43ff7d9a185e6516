/*
 * Decodes a CIS information block from a BytesBuffer in a fixed field order and keeps the values
 * for the getters and for the sysdiag database helpers. Variable parts are prefixed by a length or
 * a count. The name carries its own byte length, the VLAN id is present only when the VLAN state
 * is 1, and numMeshes tells how many CisStatsMeshInfo records follow. Deletion and insertion hand
 * this object to the NodeSysDiagnostics operation classes.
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

public class CisDetailedStatsCisInfo implements Serializable, DbOperations
{

    private String serialNumber;
    private int ipAddress;
    private int ipMask;
    private String fmcName;
    private int redundancyState;
    private int mgmtVlanState;
    private int mgmtVlanId;
    private int numMeshes;
    private ArrayList<CisStatsMeshInfo> cisMeshStatsList = new ArrayList<CisStatsMeshInfo>();

    public CisDetailedStatsCisInfo(BytesBuffer response, int version)
    {
        // A negative version reads nothing, leaving the strings null, the ints zero and the mesh
        // list empty.
        if (version >= 0)
        {
            int fmcNameLength = response.removeInt();
            // The bytes are decoded with the platform default charset and trimmed, so padding
            // spaces or NUL bytes at either end are dropped.
            BytesBuffer fmcNameBuffer = response.removeBytes(fmcNameLength);
            this.fmcName = new String(fmcNameBuffer.getBuffer()).trim();

            // The serial number always takes 15 bytes whatever its text length; the buffer
            // variable is reused for it.
            fmcNameBuffer = response.removeBytes(15);
            this.serialNumber = new String(fmcNameBuffer.getBuffer()).trim();

            ipAddress = response.removeInt();

            ipMask = response.removeInt();

            redundancyState = response.removeInt();

            mgmtVlanState = response.removeInt();
            // Any state other than 1 leaves mgmtVlanId at 0, and the next int read is numMeshes;
            // for example, state 0 followed by 2 means two mesh records.
            if (mgmtVlanState == 1)
            {
                mgmtVlanId = response.removeInt();
            }

            numMeshes = response.removeInt();

            // Each CisStatsMeshInfo consumes its own bytes from the shared buffer, so records must
            // be read in order; a count of zero or less reads none.
            for (int count = 0; count < numMeshes; count++)
            {
                CisStatsMeshInfo cisMeshInfo = new CisStatsMeshInfo(response, version);
                cisMeshStatsList.add(cisMeshInfo);
            }
        }
    }

    public String getSerialNumber()
    {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber)
    {
        this.serialNumber = serialNumber;
    }

    public int getIpAddress()
    {
        return ipAddress;
    }

    public void setIpAddress(int ipAddress)
    {
        this.ipAddress = ipAddress;
    }

    public int getIpMask()
    {
        return ipMask;
    }

    public void setIpMask(int ipMask)
    {
        this.ipMask = ipMask;
    }

    public String getFmcName()
    {
        return fmcName;
    }

    public void setFmcName(String fmcName)
    {
        this.fmcName = fmcName;
    }

    public int getRedundancyState()
    {
        return redundancyState;
    }

    public void setRedundancyState(int redundancyState)
    {
        this.redundancyState = redundancyState;
    }

    public int getMgmtVlanState()
    {
        return mgmtVlanState;
    }

    public void setMgmtVlanState(int mgmtVlanState)
    {
        this.mgmtVlanState = mgmtVlanState;
    }

    public int getMgmtVlanId()
    {
        return mgmtVlanId;
    }

    public void setMgmtVlanId(int mgtVlanId)
    {
        this.mgmtVlanId = mgtVlanId;
    }

    public int getNumMeshes()
    {
        return numMeshes;
    }

    public void setNumMeshes(int numMeshes)
    {
        this.numMeshes = numMeshes;
    }

    public ArrayList<CisStatsMeshInfo> getCisMeshStatsList()
    {
        return cisMeshStatsList;
    }

    public void setCisMeshStatsList(ArrayList<CisStatsMeshInfo> cisMeshStatsList)
    {
        this.cisMeshStatsList = cisMeshStatsList;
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
