/*
 * Supplies rows for the FMC redundancy table. Each row is an FmcRedundancyConfigEntry keyed by one
 * integer, and walking the table asks the config manager for the next CIS node index each time.
 */
package com.renrator.nms.snmp.fmc.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.table.RenratorTableModelListener;

public class FmcRedundancyTableModelListener extends RenratorTableModelListener {
  // Number of sub-identifiers in the table index
    public static final int INDEX_SIZE = 1;

    @Override
    protected FmcRedundancyConfigEntry createEntry(int[] indices) {
        FmcRedundancyConfigEntry fmcCollEntry = new FmcRedundancyConfigEntry();
        fmcCollEntry.setInstanceOID(indices);
        return fmcCollEntry;
    }
    
    @Override
    protected int[] getNextIndex( int[] currentIndex ) throws AgentException {
        // Only currentIndex[0] is read, matching INDEX_SIZE of 1. The returned value comes
        // straight from getNextCisNodeIndex.
        int[] nextIndex = new int[1];
        int currentRem  = currentIndex[0];
        
        nextIndex[0] = RenratorSnmpConfigManager.getConfigManager().getNextCisNodeIndex(currentRem);
        
        return nextIndex;
    }
    
    @Override
    protected int[] getFirstIndex() throws AgentException {
        int[] firstIndex = new int[1];
        firstIndex[0] = 0;
        int nextCisNodeIndex;
        // A result of 0 or below leaves the first index at 0; a positive result becomes the first
        // row's index.
        if ((nextCisNodeIndex = RenratorSnmpConfigManager.getConfigManager().getNextCisNodeIndex(0)) > 0) {
                firstIndex[0] = nextCisNodeIndex;
                return firstIndex;
        } else
        return firstIndex;
    }

    @Override
    public int getIndexSize() {
        return INDEX_SIZE;
    }

    @Override
    public SnmpVar[] getIndexVar(int[] index) throws AgentException {
        // The single sub-identifier is resolved with type code 2, the same code the node table
        // uses for its integer columns.
        return AgentUtil.resolveIndex(
                                            index, 
                                            new byte[] 
                      { 2 }
                     ); 
    }

    @Override
    public int getFirstColumn() {
        return 1;
    }

    @Override
    public int getStatusColumn() {
        // Column 10 is the row-status column here, unlike column 20 in the node config table.
        return 10;
    }
}
