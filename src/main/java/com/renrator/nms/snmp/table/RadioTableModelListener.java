/*
 * Walks the three-part row index of mesh, node and radio for radio tables, asking the config
 * manager for nodes and meshes in turn. getFirstIndex finds the first row and getNextIndex steps
 * from one row to the next. Both return {0, 0, 0} when no row remains. Rows are created as
 * RadioEntry objects holding their index.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;

public class RadioTableModelListener extends NodeTableModelListener {
  public static final int INDEX_SIZE = 3;

  protected RadioEntry createEntry( int[] oid )
  {
    RadioEntry entry = new RadioEntry( );

    entry .setInstanceOID( oid );

    return entry;
  }
  protected int[] getNextIndex( int[] oid ) throws AgentException {
    // Radio 1 moves to radio 2 when the node has more than one radio. Otherwise the walk goes to
    // the next node in the same mesh at radio 1, and failing that to the next mesh with the node
    // index reset to 0. For example, {3, 5, 1} on a two-radio node gives {3, 5, 2}, and {3, 5, 2}
    // gives {3, 7, 1} if node 7 follows node 5.
    int[] tempOid = { 0, 0, 0};
    int meshId = oid[0];
    int nodeIndex = oid[1];
    while(meshId > 0){
      NmsNode nmsNode = RenratorSnmpConfigManager.getConfigManager().getNode(meshId,nodeIndex);
      if((oid[2] == 1) && nmsNode != null && nmsNode.getNumRadios() > 1){
        tempOid[0] = meshId;
        tempOid[1] = nodeIndex;
        tempOid[2] = 2;
        return tempOid;
      }
      //Go to the next valid node.
      int newNodeId = RenratorSnmpConfigManager.getConfigManager().getNextNodeIndex(meshId,nodeIndex);

      if(newNodeId > 0)
      {
        tempOid[0] = meshId;
        tempOid[1] = newNodeId;
        tempOid[2] = 1;
        return tempOid;
      }
      else{
        //move on to the next mesh.
        int newMeshId = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshId);
        // The next mesh id goes through getNonLeoBridgeMeshIndex before use, and a result of 0 or
        // less ends the loop with all zeros.
        newMeshId = RenratorSnmpConfigManager.getConfigManager().getNonLeoBridgeMeshIndex(newMeshId);
        meshId = newMeshId;
        nodeIndex = 0;
      }
    }
    return tempOid;
  }

  protected int[] getFirstIndex() throws AgentException {
    int[] tempOid = { 0, 0, 0};
    int meshId = 0;
    int firstNodeIndex = 0;
    // Scans meshes upward from id 0, takes only those for which checkIsLeoAceBridgeMesh is true,
    // and returns radio 1 of the first node found.
    while((meshId = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(meshId)) > 0){
      if(RenratorSnmpConfigManager.getConfigManager().checkIsLeoAceBridgeMesh(meshId)){
        int newNodeId = RenratorSnmpConfigManager.getConfigManager().getNextNodeIndex(meshId,firstNodeIndex);
        if(newNodeId > 0){
          tempOid[0] = meshId;
          tempOid[1] = newNodeId;
          tempOid[2] = 1;
          return tempOid;
        }
        else{
          firstNodeIndex = 0;
        }
      }
    }
    return tempOid;
  }

  public int getFirstColumn( )
    { return RadioStatisticsTableRequestHandler.RADIOOPBYTES; }

  public int getIndexSize( )
    { return INDEX_SIZE; }

  /**
   * Decodes the three index parts, each with type code 2, the same INTEGER code the handler uses
   * for its SnmpInt columns.
   */
  public SnmpVar[ ] getIndexVar( int[] oid ) throws AgentException
    { return AgentUtil.resolveIndex
             ( oid, new byte[ ] { 2, 2, 2 } ); }

  public int getStatusColumn( )
  { return 20; }


}
