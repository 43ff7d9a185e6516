/*
 * Builds row entries for the gateway server table and walks its two-part mesh and node index for
 * SNMP traversal. Both index walks step through meshes with getNextMeshIndex and ask the config
 * manager for the next gateway server node in each one. getCachedObjectInst then settles the
 * returned index from that candidate together with any cached rows.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;

public class GatewayNodeServerTableModelListener extends NodeTableModelListener 
{
	/**
	 * Index parts in order: mesh index first, node index second, as getNextIndex reads them.
	 */
	public static final int INDEX_SIZE = 2;

    protected GatewayNodeServerEntry createEntry(int[] index){
    	GatewayNodeServerEntry eve = new GatewayNodeServerEntry();
        eve.setInstanceOID(index);
        return eve;
    }

    /**
     * Scans from lastIndex: first the rest of its mesh after its node, then each following mesh
     * from node 0. For example, from {2, 5} with no gateway server after node 5 in mesh 2, the
     * next mesh is searched from node 0. A lastIndex whose mesh part is 0 skips the scan and goes
     * straight to the cache-only lookup.
     */
    protected int[] getNextIndex(int[] lastIndex) throws AgentException 
    {
    	//get node config instance of next node available
    	int[] node_index = new int[]{0, 0}; 
    	int meshIndex = lastIndex[0];
    	int nodeIndex = lastIndex[1];
    	int gwNodeIndex = 0;
    	while(meshIndex > 0)
    	{
    		if((gwNodeIndex = RenratorSnmpConfigManager.getConfigManager().getNextGateWayServerNodeIndex(meshIndex, nodeIndex)) > 0)
    		{
    			//get gateway server node instance of next node available
    			node_index[0] = meshIndex;
    			node_index[1] = gwNodeIndex;
    			return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(GatewayNodeServerEntry.class.getName(), lastIndex, node_index);    			
    		}
    		meshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshIndex);
    		nodeIndex = 0;
    	}
    	return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(GatewayNodeServerEntry.class.getName(), lastIndex);
    }

    protected int[] getFirstIndex() throws AgentException 
    {
    	//get first node config instance available
    	int[] node_index = new int[]{0, 0}; 
    	int[] lastIndex = new int[]{0, 0};
    	int meshIndex = 0;
    	int nodeIndex = 0;
    	int firstIndex = 0;
    	// The scan starts from mesh 0, so meshes are visited from the beginning, and lastIndex
    	// stays {0, 0} for the lookup. nodeIndex is never anything but 0 here.
    	while((meshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshIndex)) > 0)
    	{
    		//get first gateway server node config for this mesh
    		firstIndex = 0;
    		if((firstIndex = RenratorSnmpConfigManager.getConfigManager().getNextGateWayServerNodeIndex(meshIndex, nodeIndex)) > 0)
    		{
    			//get gateway server node instance of next node available
    			node_index[0] = meshIndex;
    			node_index[1] = firstIndex;
    			return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(GatewayNodeServerEntry.class.getName(), lastIndex, node_index);    			
    		}
    		nodeIndex = 0;
    	}
    	// When no mesh yields a gateway server node, only the cache lookup sized by INDEX_SIZE
    	// remains.
    	return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(GatewayNodeServerEntry.class.getName(), INDEX_SIZE);
    }
    
    public int getIndexSize()
    {
        return INDEX_SIZE;
    }
    
    /**
     * Both index parts are decoded with type code 2, the same code objectTypeHash gives the
     * integer columns.
     */
    public SnmpVar[] getIndexVar(int[] ai)throws AgentException
    {
        SnmpVar asnmpvar[] = AgentUtil.resolveIndex(ai, (new byte[] {
            2, 2
        }));
        return asnmpvar;
    }
    
    public int getFirstColumn()
    {
        return GatewayNodeServerTableRequestHandler.GATEWAYNODESERVERNAME;
    }
    
    public int getStatusColumn()
    {
        return GatewayNodeServerTableRequestHandler.GATEWAYNODESERVERSTATUS;
    }
    
}
