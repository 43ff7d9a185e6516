/*
 * Walks the radio license table in {mesh, node, license} order, giving each node it visits five
 * license rows numbered 1 to 5. The license number steps first, and only once it passes 5 does the
 * walk ask the config manager for the next node, then the next mesh; an all-zero index means no
 * further row.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;

public class NodeRadioLicenseTableModelListener extends NodeTableModelListener {
    
    public final static int INDEX_SIZE = 3;
    
    /**
     * Builds an entry for the given three-part index; its column values are read from the node
     * through the entry's getters.
     */
    protected NodeRadioLicenseEntry createEntry (int index[])
    {
    	NodeRadioLicenseEntry entry = new NodeRadioLicenseEntry();
        entry.setInstanceOID(index);
        return entry;
    }
           
    protected int[] getNextIndex(int index[]) throws AgentException
    {
        int meshIndex = index[0];
        int nodeIndex = index[1];
        int licIndex = index[2];
        int nextNodeIndex = 0, nextMeshIndex = 0;
        int[] nextIndex = {0,0,0};
        
        // 5 is the static license count
        int licCount = 5;
        while ( meshIndex > 0)
        {
            while ( nodeIndex > 0)
            {
                // Example: {2,3,4} becomes {2,3,5}; {2,3,5} raises licIndex to 6, so it resets to
                // 0, node 3's successor (say 4) is fetched, and the next pass yields {2,4,1}.
                licIndex++;
                if ( licIndex <= licCount )
                {
                	nextIndex[0] = meshIndex;
                    nextIndex[1] = nodeIndex;
                    nextIndex[2] = licIndex;
                	return nextIndex;
                } 
                licIndex = 0;                
                nextNodeIndex = RenratorSnmpConfigManager.getConfigManager().getNextNodeIndex(meshIndex, nodeIndex);
                nodeIndex = nextNodeIndex;
            }
            // When a mesh has no more nodes, the next mesh goes through getNonLeoBridgeMeshIndex;
            // a positive result restarts at its first node with licIndex still 0, so the loop
            // returns license 1 of that node.
            nextMeshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshIndex);
            meshIndex = RenratorSnmpConfigManager.getConfigManager().getNonLeoBridgeMeshIndex(nextMeshIndex);
            if ( meshIndex > 0 )
            {
                nodeIndex = RenratorSnmpConfigManager.getConfigManager().getFirstNodeIndex(meshIndex);
            }
        }
        // Every mesh is exhausted here, and the zero triple tells the caller the walk is over.
        return nextIndex;
    }
    
    protected int[] getFirstIndex() throws AgentException
    {
        int meshIndex = 0;
        int nodeIndex = 0;        
        int[] firstIndex = {0,0,0};
        
        // Picks the first mesh that passes checkIsLeoAceBridgeMesh and has a positive node index,
        // and starts at license 1 of that node.
        while ( (meshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshIndex)) > 0 )
        {
            // we are interested only in leo ace bridge objects  and node index
            if ( RenratorSnmpConfigManager.getConfigManager().checkIsLeoAceBridgeMesh(meshIndex)  &&  (nodeIndex = RenratorSnmpConfigManager.getConfigManager().getNextNodeIndex(meshIndex, nodeIndex)) > 0 ) 
            {
                firstIndex[0] = meshIndex;
                firstIndex[1] = nodeIndex;
                firstIndex[2] = 1;
                return firstIndex;
            }
        }           
        return firstIndex;        
    }
    
    public int getIndexSize()
    {
        return INDEX_SIZE;
    }

    public SnmpVar[] getIndexVar(int index[]) throws AgentException
    {
        return AgentUtil.resolveIndex(index, new byte[]{SnmpAPI.INTEGER, SnmpAPI.INTEGER, SnmpAPI.INTEGER});
    }
    
    public int getFirstColumn ()
    {
        return NodeRadioLicenseTableRequestHandler.NODELICENSEINDEX;
    }
    public int getStatusColumn ()
    {
        return NodeRadioLicenseTableRequestHandler.NODELICENSEENTRYSTATUS;
    }
    
}
