package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;

/**
 * FTGatewayTable model listener.
 * 
 */
public class GatewayServerTableModelListener extends MeshConfigTableModelListener {
    
    /**
     * Two index elements: mesh index and server number.
     */
    public static final int INDEX_SIZE = 2;
    
    /**
     * Creates a row entry for the given index
     */
    protected GatewayServerEntry createEntry(int[] rowIndex) {
        GatewayServerEntry svr = new GatewayServerEntry();
        svr.setInstanceOID(rowIndex);
        return svr;
    }    
    
    /**
     * Next index
     */
    protected int[] getNextIndex(int[] rowIndex) throws AgentException { 
        int[] nextIndex = {0, 0};        
        int mshIndex = rowIndex[0];        
        byte svrId = (byte) rowIndex[1];
        // The loop ends once getNextMeshIndex returns 0 or less, when no mesh remains.
        while (mshIndex > 0) {            
            byte nxtSvrId;
            // Only a positive server number counts as found.
            if ((nxtSvrId = ConfigSearchUtils.getNextGatewayServerNo(mshIndex, svrId)) > 0) {
                nextIndex[0] = mshIndex;
                nextIndex[1] = nxtSvrId;
                return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(
                        GatewayServerEntry.class.getName(), 
                        rowIndex, nextIndex); // Next row
            }               
            mshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(mshIndex);
            // A later mesh is searched from its first server.
            svrId = 0;
        }
        return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(
                GatewayServerEntry.class.getName(), 
                rowIndex); // Reached the last row
    }

    /**
     * First index in the table
     */
    protected int[] getFirstIndex()  throws AgentException {
        int[] inIdx = {0, 0};
        int[] firstIndex = {0, 0};
        int mshIndex = 0;        
        byte svrId = 0;
        while ((mshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(mshIndex)) > 0) {
            // The all-zero array goes first and the found row second, the same argument order as
            // in the interface table.
            if ((svrId = ConfigSearchUtils.getNextGatewayServerNo(mshIndex, svrId)) > 0) {
                inIdx[0] = mshIndex;
                inIdx[1] = svrId;
                return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(
                        GatewayServerEntry.class.getName(),  
                        firstIndex, inIdx); // First row
            } 
            // No gateway servers for this mesh
        }
        return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(
                GatewayServerEntry.class.getName(), INDEX_SIZE);
    }

    /**
     * Returns number of indices of this table
     */
    public int getIndexSize() {
        return INDEX_SIZE;
    }

    /**
     * Returns index value of this table at a given row
     */
    public SnmpVar[] getIndexVar(int[] index) throws AgentException {
        byte[] types = { SnmpAPI.INTEGER, SnmpAPI.INTEGER};        
        return AgentUtil.resolveIndex(index, types);
    }

    /**
     * Column ID of the first column in the table
     */
    public int getFirstColumn() {
        return 1;
    }
    
    /**
     * Column ID of the row status column
     */
    public int getStatusColumn() {
        // 20 is the same subid the interface table uses for its status column.
        return 20;
    }
}
