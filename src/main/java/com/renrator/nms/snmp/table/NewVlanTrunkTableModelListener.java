/*
 * Enumerates the rows of the new VLAN trunk table as three-part indexes of mesh, node and port,
 * walking meshes and nodes through the shared config manager. getFirstIndex picks the starting
 * row. getNextIndex advances port by port, then node by node and mesh by mesh. createEntry builds
 * a NewVlanTrunkEntry for an index, and an all-zero index signals that no row exists.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;

public class NewVlanTrunkTableModelListener extends NodeTableModelListener
{
	public static final int INDEX_SIZE = 3;

	protected NewVlanTrunkEntry createEntry(int[] i)
	{
		NewVlanTrunkEntry entry = new NewVlanTrunkEntry();
		entry.setInstanceOID(i);
		return entry;
	}

	protected int[] getNextIndex(int[] index) throws AgentException
	{
		// Returned unchanged as {0, 0, 0} once the walk runs out of meshes.
		int[] next = {0, 0, 0};
	
		int mindex = index[0];
		int nindex = index[1];
		int pno = index[2];
		int MAX_PORT = 4;
		
		while (mindex > 0)
		{
			while (nindex > 0)
			{
				// Leo ACE nodes expose a single port
				if(( RenratorSnmpConfigManager.getConfigManager().getNode(mindex, nindex)).isLeoAceNode())
				{
					MAX_PORT = 1;
				}
				// Ports run from 1 to MAX_PORT. From {5, 2, 4} on a four-port node, pno becomes 5
				// and exceeds the limit, so the walk moves to the next node, say 3, and returns
				// {5, 3, 1}.
				pno++;
				
				if (pno <= MAX_PORT)
				{
					next[0] = mindex;
					next[1] = nindex;
					next[2] = pno;
					return next;
				}
				
				pno = 0;
			
				nindex = RenratorSnmpConfigManager.getConfigManager().getNextNodeIndex(mindex, nindex);
			}
			
			if (mindex > 0)
			{
				// After a mesh's last node, the next mesh is passed through
				// getNonLeoBridgeMeshIndex and, if the result is positive, the walk restarts at
				// that mesh's first node.
				int curr_index = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(mindex);
				mindex = RenratorSnmpConfigManager.getConfigManager().getNonLeoBridgeMeshIndex(curr_index);
				if (mindex > 0)
				{
					nindex = RenratorSnmpConfigManager.getConfigManager().getFirstNodeIndex(mindex);
				}
			}	
		}
		
		return next;
	}

	protected int[] getFirstIndex() throws AgentException
	{
		int[] first = {0, 0, 0};
		int mindex = 0;
		int nindex = 0;
		
		while ((mindex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(mindex)) > 0)
		{	
			// Only meshes that pass checkIsLeoAceBridgeMesh are considered; the first one that has
			// a node yields {mesh, node, 1}.
			if ( RenratorSnmpConfigManager.getConfigManager().checkIsLeoAceBridgeMesh(mindex))
			{	
				if((nindex = RenratorSnmpConfigManager.getConfigManager().getNextNodeIndex(mindex, nindex) ) > 0 )
				{
					first[0] = mindex;
					first[1] = nindex;
					first[2] = 1;
					
					break;
				}
			}
		}
		return first;
	}

	public int getIndexSize()
	{
		return INDEX_SIZE;
	}

	public SnmpVar[] getIndexVar(int[] index) throws AgentException
	{
		// One type code per index component, the same for mesh, node and port.
		byte[] indexType = {2, 2, 2};
	
		return AgentUtil.resolveIndex(index, indexType);
	}

	public int getFirstColumn()
	{
		return 1;
	}

	public int getStatusColumn()
	{
		// Column 10 is reported as the row status column.
		return 10;
	}

}
