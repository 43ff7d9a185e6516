/*
 * Finds the VLAN ACL table's rows in order of mesh, node, port and VLAN by stepping through
 * RenratorSnmpConfigManager's mesh and node indexes and asking
 * ConfigSearchUtils.getNextVlanAclList for the next VLAN on each port. Ports 1 to 4 are searched
 * on each node, but only port 1 on ACE nodes. getFirstIndex and getNextIndex both return a
 * four-part index {mesh, node, port, VLAN}, or all zeros when no further row exists. createEntry
 * turns such an index into a VlanAclEntry.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;

public class VlanAclTableModelListener extends NodeTableModelListener
{

	public static final int INDEX_SIZE = 4;

	protected VlanAclEntry createEntry(int[] index)
	{

		VlanAclEntry entry = new VlanAclEntry();
		entry.setInstanceOID(index);
		return entry;
	}


	@Override
	protected int[] getFirstIndex() throws AgentException
	{
        int mesh_index = 0, node_index = 0;
        int port = 0;
        long vlan_acl_list = 0;
        // Returned unchanged, all zeros, when no node has any VLAN in its ACL lists.
        int[] index = {0, 0, 0, 0};

        // The loops run only while the config manager returns a positive index, starting from 0 to
        // get the first mesh and node.
        while ((mesh_index = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(mesh_index)) > 0)
        {
            while ((node_index = RenratorSnmpConfigManager.getConfigManager().getNextNodeIndex(mesh_index, node_index)) > 0)
            {
                int maxPort = 4;
                if (RenratorSnmpConfigManager.getConfigManager().getNode(mesh_index, node_index).isLeoAceNode())
                    maxPort = 1; // ACE nodes are only walked on port 1
                // The pre-increment makes port run from 1 to maxPort; vlan_acl_list is still 0 at
                // each call because any nonzero result returns at once, so each port is asked for
                // its first VLAN.
                while (++port <= maxPort)
                {
                    vlan_acl_list = ConfigSearchUtils.getNextVlanAclList(mesh_index, node_index, port, vlan_acl_list);
                    if (vlan_acl_list != 0)
                    {
                        index[0] = mesh_index;
                        index[1] = node_index;
                        index[2] = port;
                        index[3] = (int)vlan_acl_list;
                        return index;
                    }
                }
                // Resets port and, below, node_index so that the next node starts at port 1 and
                // the next mesh starts at its first node.
                port = 0;
            }
            node_index = 0;
        }
        return index;
	}
	@Override
    protected int[] getNextIndex(int pass[]) throws AgentException
	{
        // The search resumes at the given mesh, node and port, passing pass[3] as the previous
        // VLAN. For example, {1, 2, 3, 10} looks for the VLAN after 10 on port 3; if that gives 0,
        // port 4 is then searched from its first VLAN, since vlan_acl_list is now 0.
        int mesh_index = pass[0], node_index = pass[1];
        int port = pass[2];
        long vlan_acl_list = pass[3];
        int[] index = {0, 0, 0, 0};

        while (mesh_index > 0)
        {
            while (node_index > 0)
            {
                int maxPort = 4;
                if (RenratorSnmpConfigManager.getConfigManager().getNode(mesh_index, node_index).isLeoAceNode())
                    maxPort = 1;
                // No pre-increment here: the current port must be searched again for a VLAN after
                // the previous one before moving on.
                while (port <= maxPort)
                {
                    vlan_acl_list = ConfigSearchUtils.getNextVlanAclList(mesh_index, node_index, port, vlan_acl_list);
                    if (vlan_acl_list != 0)
                    {
                        index[0] = mesh_index;
                        index[1] = node_index;
                        index[2] = port;
                        index[3] = (int)vlan_acl_list;
                        return index;
                    }
                    port ++;
                }
                node_index = RenratorSnmpConfigManager.getConfigManager().getNextNodeIndex(mesh_index, node_index);
                port = 1;
            }            
            // Moves to the next mesh and its first node; once no mesh is left, the loop ends and
            // all zeros are returned.
            mesh_index = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(mesh_index);
            if (mesh_index > 0)
                node_index = RenratorSnmpConfigManager.getConfigManager().getFirstNodeIndex(mesh_index);            
        }
        return index;
	}

	
    public SnmpVar[] getIndexVar(int pass[]) throws AgentException
    {
       
        // Each of the four index parts is resolved with type code 2.
        return AgentUtil.resolveIndex(pass, new byte[]{2, 2, 2, 2});
                                  
    }
    
    public int getIndexSize()
    {
        return INDEX_SIZE;
    }
    
    public int getFirstColumn()
    {
        return 1;
    }
    
    public int getStatuscolumn()
    {
        // Matches the VLANACLSTATUS column number in VlanAclTableRequestHandler.
        return 20;
    }
}
