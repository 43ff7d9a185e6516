/*
 * Supplies the two-part {mesh, node} index walk for node tables. It asks RenratorSnmpConfigManager
 * for the next node within a mesh and, once a mesh runs out, for the next mesh; subclasses such as
 * the radio license listener extend the index and override these methods.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;

public class NodeTableModelListener extends MeshConfigTableModelListener {
    
    public final static int INDEX_SIZE = 2;
    
    protected NodeEntry createEntry (int index[])
    {
    	NodeEntry entry = new NodeEntry();
        entry.setInstanceOID(index);
    	return entry;
    }
    
    protected int[] getNextIndex(int index[]) throws AgentException
    {
        int meshIndex = index[0];
        int nextMeshIndex = 0;
        int nodeIndex = index[1];
        int[] nextIndex = {0,0};
       
        while ( meshIndex > 0 )
        {
        	// Advances within the current mesh first; only a non-positive result moves on to the
        	// next mesh through getNonLeoBridgeMeshIndex, with nodeIndex carrying that
        	// non-positive value into the next search.
        	nodeIndex = RenratorSnmpConfigManager.getConfigManager().getNextNodeIndex(meshIndex, nodeIndex);
        	if ( nodeIndex > 0 )
        	{
        		nextIndex[0] = meshIndex;
        		nextIndex[1] = nodeIndex;
        		return nextIndex;
        	}                        	
        	nextMeshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshIndex);
        	// ignore non leoace bridges
        	meshIndex = RenratorSnmpConfigManager.getConfigManager().getNonLeoBridgeMeshIndex(nextMeshIndex);
        }
        // Returns {0,0} once no mesh remains, marking the end of the table.
        return nextIndex;
    }
    
    protected int[] getFirstIndex() throws AgentException
    {
        int meshIndex = 0;
        int nodeIndex = 0;        
        int[] firstIndex = {0,0};
        
        while ( (meshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshIndex)) > 0 )
        {
            // we are interested only in leo ace bridge objects  and node index
            if ( RenratorSnmpConfigManager.getConfigManager().checkIsLeoAceBridgeMesh(meshIndex)  &&  (nodeIndex = RenratorSnmpConfigManager.getConfigManager().getNextNodeIndex(meshIndex, nodeIndex)) > 0 ) 
            {
                firstIndex[0] = meshIndex;
                firstIndex[1] = nodeIndex;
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
        return AgentUtil.resolveIndex(index, new byte[]{SnmpAPI.INTEGER, SnmpAPI.INTEGER});
    }
    
    public int getFirstColumn ()
    {
        // Column 1 is the first column and 30 the row-status column, the same ids the statistics
        // handler uses for its first and status columns.
        return 1;
    }
    public int getStatusColumn ()
    {
        return 30;
    }
    
}
