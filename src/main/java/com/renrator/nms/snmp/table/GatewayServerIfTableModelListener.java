/*
 * Walks the rows of the gateway server interface table in mesh, server, interface order, and
 * creates GatewayServerIfEntry rows for given indexes. It extends the two-part server listener
 * with a third index part, the interface number, which ConfigSearchUtils searches within each
 * server. Each found index is passed, with the request index, to the config manager's
 * getCachedObjectInst. The table declares three INTEGER index parts, first column 1 and status
 * column 20.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;

/**
 * Table model listener for gateway server interfaces table.
 * 
 */
public class GatewayServerIfTableModelListener extends GatewayServerTableModelListener {
    /**
     * Three index parts: mesh index, server number, interface number.
     */
    public static final int INDEX_SIZE = 3;

    /**
     * Creates a row entry for the given index
     */
    protected GatewayServerIfEntry createEntry(int[] rowIndex) {
        GatewayServerIfEntry ifc = new GatewayServerIfEntry();
        // Only the instance OID is set here; the entry reads its column values through the config
        // manager when asked.
        ifc.setInstanceOID(rowIndex);
        return ifc;
    }   
    
    /**
     * Next index
     */
    protected int[] getNextIndex(int[] rowIndex) throws AgentException { 
        int[] nextIndex = {0, 0, 0};        
        int mshIndex = rowIndex[0];        
        byte svrId = (byte) rowIndex[1];
        int ifId = rowIndex[2];
        // The outer loop moves across meshes and the inner loop across servers. A mesh index or
        // server number of 0 or less ends its loop.
        while (mshIndex > 0) {            
            while (svrId > 0) {
                byte nxtIfId;
                // -1 means no interface follows ifId in this server. Otherwise the found triple is
                // passed with rowIndex to getCachedObjectInst.
                if ((nxtIfId = ConfigSearchUtils.getNextGatewayServerIfNo(mshIndex, svrId, (byte) ifId)) != -1) {
                    nextIndex[0] = mshIndex;
                    nextIndex[1] = svrId;
                    nextIndex[2] = nxtIfId;
                    
                    return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(
                            GatewayServerIfEntry.class.getName(), 
                            rowIndex, nextIndex); // Next row
                }               
                svrId = ConfigSearchUtils.getNextGatewayServerNo(mshIndex, svrId);
                // Reset so the next server is searched from its first interface.
                ifId = 0;
            }
            mshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(mshIndex);
            if (mshIndex > 0) {
                // Each new mesh restarts at its first server and first interface.
                svrId = ConfigSearchUtils.getNextGatewayServerNo(mshIndex, (byte) 0);
                ifId= 0;
            }
        }
        // Reached once every mesh is exhausted; only rowIndex is passed.
        return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(
                GatewayServerIfEntry.class.getName(), 
                rowIndex); // Reached the last row
    }

    /**
     * First index in the table
     */
    protected int[] getFirstIndex()  throws AgentException {
        int[] inIdx = {0, 0, 0};
        int[] firstIndex = {0, 0, 0};
        int mshIndex = 0;        
        byte svrId = 0;
        int ifId = 0;
        // Starts at mesh 0, server 0, interface 0 and stops at the first interface found in any
        // server of any mesh.
        while ((mshIndex = RenratorSnmpConfigManager.getConfigManager().getNextMeshIndex(mshIndex)) > 0) {
            while ((svrId = ConfigSearchUtils.getNextGatewayServerNo(mshIndex, svrId)) > 0) {
                byte nxtIfId;
                if ((nxtIfId = ConfigSearchUtils.getNextGatewayServerIfNo(mshIndex, svrId, (byte) ifId)) != -1) {
                    firstIndex[0] = mshIndex;
                    firstIndex[1] = svrId; 
                    firstIndex[2] = nxtIfId;
                    return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(
                            GatewayServerIfEntry.class.getName(), 
                            inIdx, firstIndex); // First row
                }             
                ifId = 0;                
            }            
        }
        // With no interface anywhere, only the class name and INDEX_SIZE are passed.
        return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(
                GatewayServerIfEntry.class.getName(), INDEX_SIZE);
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
        // Each of the three index parts is decoded as an INTEGER.
        byte[] types = { SnmpAPI.INTEGER, SnmpAPI.INTEGER, SnmpAPI.INTEGER};        
        return AgentUtil.resolveIndex(index, types);
    }

    /**
     * Column ID of the first column in the table
     */
    public int getFirstColumn() {
        return GatewayServerIfTableRequestHandler.GATEWAYSERVERIFNO;
    }
    
    /**
     * Column ID of the row status column
     */
    public int getStatusColumn() {
        return GatewayServerIfTableRequestHandler.GATEWAYSERVERIFSTATUS;
    }
}
