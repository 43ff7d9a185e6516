/*
 * Supplies rows and index order for the standalone AP table, whose index is a four-element IPv4
 * address. getFirstIndex and getNextIndex ask ConfigSearchUtils for the next AP IP after a given
 * one, and a result of 0 means no AP follows. The found address is copied into a four-element
 * array and passed with the current position to the config manager's cache lookup for
 * StandaloneApEntry. getIndexVar turns an index back into an IpAddress value.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.table.RenratorTableModelListener;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.snmp.util.ConversionUtils;
import com.renrator.nms.util.RenratorIpAddress;

public class StandaloneApTableModelListener extends RenratorTableModelListener {
    /**
     * There are four index elements, one for each IPv4 octet.
     */
    public static final int INDEX_SIZE = 4;

    protected StandaloneApEntry createEntry(int[] instOID) {
        StandaloneApEntry standaloneApEntry = new StandaloneApEntry();
        standaloneApEntry.setInstanceOID(instOID);
        return standaloneApEntry;
    }

    protected int[] getNextIndex(int[] instOID) throws AgentException {
        // Zero-filled array that receives the next AP's four octets.
        int[] nextStandaloneApIPArr = {0x0, 0x0, 0x0, 0x0};
        int nextStandaloneApIp;

        //get ip address of next standalone AP
        if ((nextStandaloneApIp = ConfigSearchUtils.getNextStandaloneApIp(RenratorIpAddress.getIpAddress(instOID))) != 0) {
            //fetch next in table
            ConversionUtils.copyIntArrayElements(RenratorIpAddress.getIpAddressArray(nextStandaloneApIp), nextStandaloneApIPArr, 0, 0, INDEX_SIZE);
            return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(StandaloneApEntry.class.getName(), instOID, nextStandaloneApIPArr);
        }

        //end of table
        return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(StandaloneApEntry.class.getName(), instOID);
    }

    protected int[] getFirstIndex() throws AgentException {
        int[] emptyIPArr = {0x0, 0x0, 0x0, 0x0};
        int[] nextStandaloneApIPArr = {0x0, 0x0, 0x0, 0x0};
        int nextStandaloneApIp;

        // Starting from Integer.MIN_VALUE makes the search begin below every int-encoded address,
        // so the first AP is the one returned.
        if ((nextStandaloneApIp = ConfigSearchUtils.getNextStandaloneApIp(Integer.MIN_VALUE)) != 0) {
            //fetch next in table
            ConversionUtils.copyIntArrayElements(RenratorIpAddress.getIpAddressArray(nextStandaloneApIp), nextStandaloneApIPArr, 0, 0, INDEX_SIZE);
            // The all-zero array marks the position before the first row.
            return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(StandaloneApEntry.class.getName(), emptyIPArr, nextStandaloneApIPArr);
        }

        //empty table
        return RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(StandaloneApEntry.class.getName(), INDEX_SIZE);
    }

    public int getIndexSize() {
        return INDEX_SIZE;
    }

    public SnmpVar[] getIndexVar(int[] instOID) throws AgentException {
        // 64 is the SNMP IpAddress type
        byte[] octetTypeArray = {64};
        // One IpAddress-typed index value is resolved from the four instOID elements.
        return AgentUtil.resolveIndex(instOID, octetTypeArray);
    }

    public int getFirstColumn() {
        return StandaloneApTableRequestHandler.STANDALONEAPIPADDRESS;
    }

    public int getStatusColumn() {
        return StandaloneApTableRequestHandler.STANDALONEAPNODESTATUS;
    }
}
