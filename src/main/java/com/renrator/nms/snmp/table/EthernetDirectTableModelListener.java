/*
 * Finds the rows of the Ethernet direct table by walking the configured meshes, the nodes in each
 * mesh and, under each node, the Ethernet remote addresses returned by ConfigSearchUtils. A row
 * index has six ints: mesh, node and the four parts of the remote address. getFirstIndex and
 * getNextIndex build such an index and pass it to the config manager's getCachedObjectInst.
 * createEntry turns an index into an EthernetDirectEntry, which the base class caches by index
 * string.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.snmp.util.ConversionUtils;
import com.renrator.nms.util.RenratorIpAddress;

public class EthernetDirectTableModelListener extends NodeTableModelListener {

	public static final int INDEX_SIZE = 6;
	
	protected EthernetDirectEntry createEntry(int[] index) 
	{
		EthernetDirectEntry ethernetEntry = new EthernetDirectEntry();
		ethernetEntry.setInstanceOID(index);
		return ethernetEntry;
	}
	
	protected int[] getNextIndex(int[] index) throws AgentException 
	{
		 int[] transientIndex ={0,0,0,0,0,0}; 
		 int nextRemoteIp;
		 int mesh = index[0];
		 int node = index[1];
		 // prevlan is built from index slots 2 to 5, so the first lookup asks for an address after
		 // the current one within the same node.
		 int prevlan = RenratorIpAddress.getIpAddress(index, 2);
		 
		 while (mesh > 0) {
			while (node > 0) {
				nextRemoteIp =ConfigSearchUtils.getNextEthernetRemoteIp(mesh, node, prevlan);

				// A result of 0 means the node has no further address. The walk then moves to the
				// next node and resets prevlan to Integer.MIN_VALUE so that node is searched from
				// its start. For example, with index {1, 3, ...}, if node 3 has nothing after the
				// current address, the next lookup is in the node after 3, with no lower bound.
				if (nextRemoteIp != 0) {
					transientIndex[0] = mesh;
					transientIndex[1] = node;
					ConversionUtils.copyIntArrayElements(RenratorIpAddress
							.getIpAddressArray(nextRemoteIp), transientIndex,
							0, 2, 4);
					return RenratorSnmpConfigManager.getConfigManager()
							.getCachedObjectInst(
									EthernetDirectEntry.class.getName(), index,
									transientIndex);

				}

				node = RenratorSnmpConfigManager.getConfigManager()
						.getNextNodeIndex(mesh, node);
				//search reset to search all nodes
				prevlan = Integer.MIN_VALUE;
			}

			// When a mesh runs out of nodes, the walk moves to the next mesh and starts at its
			// first node; a mesh index of 0 or less ends the search.
			mesh = RenratorSnmpConfigManager.getConfigManager()
					.getNextMeshIndex(mesh);

			if (mesh > 0) {
				node = RenratorSnmpConfigManager.getConfigManager()
						.getFirstNodeIndex(mesh);
			}
		}
		// This is reached only when no later address exists in any mesh, and the result then comes
		// from the cached lookup with the original index.
		return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(
				EthernetDirectEntry.class.getName(), index);

	}

	protected int[] getFirstIndex() throws AgentException {
		int[] ntransientIndex = {0,0,0,0,0,0};
		 int[] transientIndex ={0,0,0,0,0,0}; 
		 int nextRemoteIp;
		 int mesh = 0;
		 int node = 0;
		 int prevlan=Integer.MIN_VALUE ;
		 while(true)
		{
			if ((mesh = RenratorSnmpConfigManager.getConfigManager()
					.getNextMeshIndex(mesh)) <= 0) {
				break;
			}
			
			while((node = RenratorSnmpConfigManager.getConfigManager()
					.getNextNodeIndex(mesh, node)) > 0)
			{
				nextRemoteIp=ConfigSearchUtils.getNextEthernetRemoteIp(mesh, node, prevlan);
				if(nextRemoteIp !=0)
				{
					transientIndex[0]=mesh;
					transientIndex[1]=node;
					ConversionUtils.copyIntArrayElements(RenratorIpAddress.getIpAddressArray(nextRemoteIp), transientIndex, 0, 2, 4);
					return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(EthernetDirectEntry.class.getName(), ntransientIndex, transientIndex);	
				}
				prevlan=Integer.MIN_VALUE;	
			}
			// Resetting node to 0 makes the node walk for the next mesh start again from
			// getNextNodeIndex(mesh, 0).
			node=0;
		}
		return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(EthernetDirectEntry.class.getName(),INDEX_SIZE);
	}



	/* (non-Javadoc)
	 * @see com.renrator.nms.snmp.table.RenratorTableModelListener#getIndexSize()
	 */
	public int getIndexSize() {
		return INDEX_SIZE;
	}

	/* (non-Javadoc)
	 * @see com.renrator.nms.snmp.table.RenratorTableModelListener#getIndexVar(int[])
	 */
	public SnmpVar[] getIndexVar(int[] index) throws AgentException {
		// mesh index, node index, remote ip address
		byte[] tableIndexSyntax = { 2,
				2, 64};
		return AgentUtil.resolveIndex(index, tableIndexSyntax);
	}

	/* (non-Javadoc)
	 * @see com.renrator.nms.snmp.table.RenratorTableModelListener#getFirstColumn()
	 */
	public int getFirstColumn() {
		return EthernetDirectTableRequestHandler.ETHERNETREMOTEIP;
	}

	/* (non-Javadoc)
	 * @see com.renrator.nms.snmp.table.RenratorTableModelListener#getStatusColumn()
	 */
	public int getStatusColumn() {
		return EthernetDirectTableRequestHandler.ETHERNETDIRECTENTRYSTATUS;
	}

}
