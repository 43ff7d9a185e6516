/*
 * Presents a read-only view of one mobile node in one mesh of a CIS node. setIndex takes the mesh
 * and mobile node indices from instance positions 1 and 2. The getters read mesh and node details
 * through the config manager on every call.
 */
package com.renrator.nms.snmp.fmc.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.ctrl.tlv.data.CisMeshInfo;
import com.renrator.nms.util.RenratorIpAddress;

public class FmcMeshMobileNodeViewEntry extends FmcNodeConfigEntry
{
	private int fmcMeshIndex = 0;
    private int fmcMeshMobileNodeIndex = 0;
    
    public void setIndex( int[] inst )
    {
    	super.setIndex( inst );
    	// For inst [3, 2, 7], the mesh index is 2 and the mobile node index is 7.
    	fmcMeshIndex = inst[1];
        fmcMeshMobileNodeIndex = inst[2];
    }

	public Integer getFmcMeshIndex()
	{
		return new Integer( fmcMeshIndex );
	}

    public int fmcMeshIndex()
    {
    	return fmcMeshIndex;
    }

    public Integer getFmcMeshMobileNodeIndex()
    {
    	return new Integer( fmcMeshMobileNodeIndex );
    }

    public int fmcMeshMobileNodeIndex()
    {
    	return fmcMeshMobileNodeIndex;
    }

    public String getFmcMeshMobileNodeName()  throws AgentException
    {
    	return getFmcMeshMobileNodes(fmcMeshMobileNodeIndex()).getNodeName();
    }

	public String getFmcMeshMobileNodeSerialNum()  throws AgentException
    {
    	return getFmcMeshMobileNodes(fmcMeshMobileNodeIndex()).getNodeSerial();
    }
	public String getFmcMeshMobileNodeIpAddress()  throws AgentException
    {
    	// Converts the stored address into its string form through RenratorIpAddress.
    	return RenratorIpAddress.getIpAddressString(getFmcMeshMobileNodes(fmcMeshMobileNodeIndex()).getIpAddr());
    }

    public CisMeshInfo getFmcMeshInfo()  throws AgentException
    {
    	return getConfigManager().getFmcNode( fmcCisIndex() ).getCisSysConfig().getCisMeshInfo(fmcMeshIndex());
    }
    
    public CisNodeInfo getFmcMeshMobileNodes(int mobileNodeIndex)  throws AgentException
    {
    	// Nodes are fetched by mobile node index from the collection for the node config's CIS id.
    	// The name, serial and address getters call methods on the result, so they need a node at
    	// that index.
    	int confId = getConfigManager().getFmcNode( fmcCisIndex() ).getCisSysConfig().getCisId();
    	CisNodeInfo cisInfo = getConfigManager().getCisNodeInfoCollection(confId).get(mobileNodeIndex);
    	if(cisInfo != null)
    		return cisInfo;
    	else
    		return null;
    }
}
