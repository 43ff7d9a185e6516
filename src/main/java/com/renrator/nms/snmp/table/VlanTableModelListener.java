package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.snmp.util.ConversionUtils;

/**
 * This class handles the necessary functions such as getFirstIndex,getNextIndex,getIndexSize,getIndexVar
 * to implement the table structure. These functions are necessary to create the table in multiple index.
 * The table uses a four part index that ends with the VlanNo.
 */
public class VlanTableModelListener
        extends PortTableModelListener {

    public static final int INDEX_SIZE = 4;

    /**
     * Each row gets its instance OID here. VlanEntry.setIndex is what derives vlanNo from that
     * index.
     */
    protected VlanEntry createEntry(int[] instance) {
        VlanEntry entry = new VlanEntry();
        entry.setInstanceOID(instance);
        return entry;
    }

    /**
     * Get the next <code>VlanEntry</code> index depending on meshIndex,port,vlanNo
     * @param index partial or full index of either a defined row or the next row
     * @throws AgentException
     * @return exact or neighboring index
     */
    protected int[] getNextIndex(int[] index) throws AgentException {

        int meshInd = index[0];
        int port = index[1];
        byte nodeInd = (byte) index[2];
        // Only the low four bits of the vlan part are kept, so 18 becomes 2. This matches the 0 to
        // 15 range scanned in getFirstIndex.
        short vlanNo = (short) (index[3] & 15);

        int[] vlanIndex = ConfigSearchUtils.getVlanConfig(index);

        // Only an index with all four parts nonzero has the matching vlan config index passed on.
        // A partial index is resolved from the index alone.
        if (index[0] != 0 && index[1] != 0 && index[2] != 0 && index[3] != 0) {
            return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(VlanEntry.class.getName(),
                    index, vlanIndex);
        } else {
            return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(VlanEntry.class.getName(),
                    index);
        }
    }

    /**
     * Get the first <code>VlanEntry</code> index, searching the vlan numbers 0 to 15
     * @throws AgentException
     * @return first index
     */
    protected int[] getFirstIndex() throws AgentException {
        int[] firstIndex = {0, 0, 0, 0};
        // vlanNo is incremented inside the call argument, so vlans 0 to 15 are each tried once.
        // The first config with a nonzero first part becomes the start.
        for (short vlanNo = 0; vlanNo < 16;) {
            int[] vlanIndex = ConfigSearchUtils.getVlanConfig(ConversionUtils.vlanIndexToInstArray(0, 0, (byte) 0, vlanNo++));

            if (vlanIndex[0] != 0) {

                return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(VlanEntry.class.getName(),
                        firstIndex, vlanIndex);
            }

        }
        // When no vlan number in 0 to 15 matches, the cache is asked by index size alone.
        return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(VlanEntry.class.getName(),
                INDEX_SIZE);

    }

    /**
     * @return the number of index
     */
    public int getIndexSize() {
        return INDEX_SIZE;
    }

    /**
     * Returns the array of <code>SnmpVar</code> of given index
     * @param inst the neighbouring index
     * @return sequential array of <code>SnmpVar</code> for given index
     * @throws AgentException
     */
    public SnmpVar[] getIndexVar(int[] inst) throws AgentException {
        byte indexType[] = new byte[INDEX_SIZE];

        for (int i = 0; i < INDEX_SIZE; i++) {
            // Each of the four index parts gets type code 2, the same code getObjectTypeHash gives
            // every column.
            indexType[i] = 2;
        }

        return AgentUtil.resolveIndex(inst, indexType);
    }

    /**
     * the first <code>Column</code> in the table
     * @return first column
     */
    public int getFirstColumn() {
        return VlanTableRequestHandler.VLANNO;
    }

    /**
     * the <code>Status</code> column in the table
     * @return status column
     */
    public int getStatusColumn() {
        return VlanTableRequestHandler.VLANSTATUS;
    }
}
