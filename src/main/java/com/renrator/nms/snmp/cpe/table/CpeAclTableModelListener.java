/*
 * Walks the CPE ACL table in index order, one row per MAC filter of each CPE node, and builds
 * CpeAclEntry rows for given indexes. An index is seven integers: the node index followed by the
 * six MAC bytes. First and next indexes come from stepping through nodes with getNextCpeNodeIndex
 * and through each node's filters with ConfigSearchUtils.getNextMacFilterForCpe. An all-zero index
 * marks the end.
 */
package com.renrator.nms.snmp.cpe.table;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.snmp.util.ConversionUtils;
import com.renrator.nms.util.RenratorMacAddress;

public class CpeAclTableModelListener extends CpeTableModelListener {

    /**
     * One element for the node index plus six for the MAC bytes.
     */
    public static final int INDEX_SIZE = 7;

    protected CpeAclEntry createEntry(int[] index) {
        CpeAclEntry entry = new CpeAclEntry();
        entry.setInstanceOID(index);
        return entry;
    }

    protected int[] getFirstIndex() throws AgentException {
        int index[] = new int[INDEX_SIZE];
        int[] macArray;
        int cpeNodeIndex = 0;

        for (int i = 0; i < index.length; i++) {
            index[i] = 0;
        }

        long macAddr = 0;
        // Tries nodes in order starting after 0 and stops at the first node with any filter after
        // MAC 0. If no node has one, the index stays all zeros.
        while (true) {
            cpeNodeIndex = RenratorSnmpConfigManager.getConfigManager().getCpeConfigManager().getNextCpeNodeIndex(cpeNodeIndex);
            if (cpeNodeIndex <= 0) {
                break;
            }
            if ((macAddr = ConfigSearchUtils.getNextMacFilterForCpe(cpeNodeIndex, macAddr)) != 0) {
                index[0] = cpeNodeIndex;
                macArray = RenratorMacAddress.getMacAddressArray(macAddr);
                // Places the MAC bytes after the node index.
                ConversionUtils.copyIntArrayElements(macArray,index,0,1,6);
                break;
            }
        }
        return index;

    }

    protected int[] getNextIndex(int[] index) throws AgentException {
        long macAddr;
        int[] macArray;
        int cpeNodeIndex;
        int nextNodeIndex = index[0];
        macAddr = RenratorMacAddress.getLongMacAddress(index, 1);

        int[] newIndex = {0, 0, 0, 0, 0, 0, 0};
        while (nextNodeIndex > 0) {
            macAddr = ConfigSearchUtils.getNextMacFilterForCpe(nextNodeIndex, macAddr);
            
            // When the node has no filter after the current MAC, moves to the next node and
            // restarts the search from MAC 0. A node index of 0 or less ends the walk with an
            // all-zero index.
            if(macAddr == 0) {
                cpeNodeIndex = RenratorSnmpConfigManager.getConfigManager().getCpeConfigManager().getNextCpeNodeIndex(nextNodeIndex);
                nextNodeIndex = cpeNodeIndex;
                macAddr = 0;
                continue;
            }
            
            newIndex[0] = nextNodeIndex;
            macArray = RenratorMacAddress.getMacAddressArray(macAddr);
            ConversionUtils.copyIntArrayElements(macArray,newIndex,0,1,6);
            break;
        }
        return newIndex;
    }

    public int getIndexSize() {
        return INDEX_SIZE;
    }

    /**
     * Builds the two index varbinds: the node index as an integer, and the quoted MAC string with
     * type code 4. If creating the string varbind throws, the second slot stays null.
     */
    public SnmpVar[] getIndexVar(int[] index) throws AgentException {
        SnmpVar[] vars = new SnmpVar[2];
        String macStr = RenratorMacAddress.getStrMacAddress(index,1);
        
        try {
            vars[0] = new SnmpInt(index[0]);
            vars[1] = SnmpVar.createVariable("'"+macStr+"'",(byte) 4);
        } catch (SnmpException ex) {
        }

        return vars;
    }

    public int getFirstColumn() {
        return 1;
    }

    /**
     * Matches CPEACLSTATUS in CpeAclTableRequestHandler, just as getFirstColumn's 1 matches
     * CPEACLMAC.
     */
    public int getStatusColumn() {
        return 10;
    }

}
