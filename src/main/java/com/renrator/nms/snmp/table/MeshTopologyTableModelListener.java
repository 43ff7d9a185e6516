/*
 * Sets the row order of the mesh topology table by walking meshes, then nodes, then neighbours,
 * then links, through the config manager and ConfigSearchUtils. getFirstIndex and getNextIndex
 * return a four-part index of mesh, node, neighbour and link, or all zeros when no row is found.
 * createEntry turns such an index into a MeshTopologyEntry.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;

/**
 * Table model listener for the mesh topology table.
 *
 */

public class MeshTopologyTableModelListener
    extends NodeTableModelListener {
    
    public static final int INDEX_SIZE = 4;

  protected MeshTopologyEntry createEntry(int[] entryIndex){
    // entry Index is network index, node index, neighbour index, node link index
    MeshTopologyEntry entry = new MeshTopologyEntry();
    entry.setInstanceOID(entryIndex);
    return entry;
  }

  /**
   * Advances the innermost part first. It looks for the next link after index[3] for the same
   * neighbour, then the next neighbour (skipping the node itself), then the next node with
   * neighbours restarting from the first, then the next mesh through getNextMeshIndex and
   * getNonLeoBridgeMeshIndex. Each loop ends when its next-index call returns 0 or less.
   */
  protected int[] getNextIndex(int[] index) throws AgentException {
    int aIfList[] = {
        0, 0, 0, 0};
    int meshIndex = index[0];
    int nodePort = index[1];
    int neighbourPort = index[2];
    int linkIndex = index[3];
    
    while (meshIndex > 0) {
    	while (nodePort > 0) {
    		while (neighbourPort > 0) {
    			
    			// After a failed search, linkIndex keeps the non-positive value returned, and the
    			// next neighbour's search starts from that value.
    			linkIndex = ConfigSearchUtils.getNextPortNum(meshIndex, nodePort, neighbourPort, linkIndex);
    			if(linkIndex > 0){
    				aIfList[0] = meshIndex;
    				aIfList[1] = nodePort;
    				aIfList[2] = neighbourPort;
    				aIfList[3] = linkIndex;
    				return aIfList;
    			}
    			neighbourPort = 
    				RenratorSnmpConfigManager.getConfigManager().getNextNodeIndex(meshIndex, neighbourPort);
    			if(nodePort == neighbourPort){
    				neighbourPort = RenratorSnmpConfigManager.getConfigManager().getNextNodeIndex(meshIndex, neighbourPort);
    			}
    		}
    		nodePort = RenratorSnmpConfigManager.getConfigManager().getNextNodeIndex(meshIndex, nodePort);
    		neighbourPort = RenratorSnmpConfigManager.getConfigManager().getFirstNodeIndex(meshIndex);
    		if(nodePort == neighbourPort){
    			neighbourPort = RenratorSnmpConfigManager.getConfigManager().getNextNodeIndex(meshIndex, neighbourPort);
    		}
    	}
    	meshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshIndex);
    	meshIndex = RenratorSnmpConfigManager.getConfigManager().getNonLeoBridgeMeshIndex(meshIndex);
    	if(meshIndex > 0){
    		nodePort = RenratorSnmpConfigManager.getConfigManager().getFirstNodeIndex(meshIndex);
    		neighbourPort = nodePort;
    	}
    }
    
    return aIfList;
  }

  /**
   * Starts every counter at 0 and scans only meshes for which checkIsLeoAceBridgeMesh is true. The
   * neighbour and node counters are reset to 0 after each pass, so the next node or mesh starts
   * from its first entry.
   */
  protected int[] getFirstIndex() throws AgentException {
	int aIfList[] = new int[] { 0, 0, 0, 0};

	int meshIndex = 0;
	int nodePort = 0;
	int neighbourPort = 0;
	int linkIndex = 0;
	while ((meshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshIndex)) > 0) {
		if(! RenratorSnmpConfigManager.getConfigManager().checkIsLeoAceBridgeMesh(meshIndex)){
			continue;
		}
		while ((nodePort = RenratorSnmpConfigManager.getConfigManager().getNextNodeIndex(meshIndex, nodePort)) > 0) {
			while ((neighbourPort = 
				RenratorSnmpConfigManager.getConfigManager().getNextNodeIndex(meshIndex, neighbourPort)) > 0) {
				
				linkIndex = ConfigSearchUtils.getNextPortNum(meshIndex, nodePort, neighbourPort, linkIndex);
				if(linkIndex > 0){
					aIfList[0] = meshIndex;
					aIfList[1] = nodePort;
					aIfList[2] = neighbourPort;
					aIfList[3] = linkIndex;
					return aIfList;
				}
			}
			neighbourPort = 0;
		}
		nodePort = 0;
	}

	return aIfList;
}
  
  public int getIndexSize() {
      return INDEX_SIZE;
  }

  public SnmpVar[] getIndexVar(int[] index) throws AgentException {
    SnmpVar[] varLinkTable = null;
    // Each of the four index parts is resolved with type 2, the ASN.1 INTEGER tag.
    varLinkTable = AgentUtil.resolveIndex(index,new byte[] {  2 ,
    		2,  2, 2 });
    return varLinkTable;
  }

  public int getFirstColumn() {
    return 1;
  }

  public int getStatusColumn(){
    
    return 10;
  }
}
