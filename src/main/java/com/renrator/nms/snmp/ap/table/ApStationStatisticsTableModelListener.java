/*
 * Supplies row indexes for the station statistics table and creates an entry for a given index.
 * getFirstIndex and getNextIndex scan AP nodes in order, then each node's VAP names, then the
 * stations on each VAP. An index holds the AP node number, then the VAP name as its length
 * followed by its characters, then six MAC octets. A found index is expanded and then collapsed by
 * the config manager before it is returned. When the live scan runs out, getNextIndex falls back
 * to the config manager's cached instances for ApStationStatisticsEntry.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.snmp.util.ConversionUtils;
import com.renrator.nms.util.RenratorMacAddress;

//Station Statistics List
public class ApStationStatisticsTableModelListener extends VapSpecificConfigTableModelListener {
    /**
     * Index buffers are allocated at this size: 1 AP slot, plus 1 + name length, plus 6 MAC octets
     * must fit in 40 ints, which allows names up to 32 characters.
     */
    public static final int MAX_INDEX_SIZE = 40;
    public static final int EXPANDED_INDEX_SIZE = 39;
    public static final int INDEX_SIZE = 8;

    /**
     * Builds a bare entry whose instance OID is the given index.
     */
    protected ApStationStatisticsEntry createEntry(int index[]) {
        ApStationStatisticsEntry entry = new ApStationStatisticsEntry();
        entry.setInstanceOID(index);
        return (entry);
    }

    /**
     * Resumes from the given index. It first asks for the station after staMac on the same AP and
     * VAP. If there is none, it moves to the next VAP name and resets staMac to 0, so that VAP is
     * searched from its first station. When the names run out, it steps to the next AP node and
     * starts again from the first VAP name. An AP index of 0 ends the scan.
     */
    protected int[] getNextIndex(int[] index) throws AgentException {
        RenratorSnmpConfigManager configMgr = RenratorSnmpConfigManager.getConfigManager();
        int nextInd[] = new int[MAX_INDEX_SIZE];
        int apNodeInd = index[0];
        String vapName = ConversionUtils.instArrayToVapName(index, 1);
        // The MAC offset is the name length plus 2, e.g. the name "abcd" puts the MAC at
        // index[6..11].
        long staMac = RenratorMacAddress.getLongMacAddress(index, vapName.length() + 2);

        while (apNodeInd > 0) {
            while (!vapName.equals("")) {
                if ((staMac = ConfigSearchUtils.getNextApStationMac(apNodeInd, vapName, staMac)) != 0) {
                    nextInd[0] = apNodeInd;
                    ConversionUtils.copyIntArrayElements(ConversionUtils.vapNameToInstArray(vapName), nextInd, 0, 1, vapName.length() + 1);
                    ConversionUtils.copyIntArrayElements(RenratorMacAddress.getMacAddressArray(staMac), nextInd, 0, vapName.length() + 2, 6);
                    // Passes the index through getExpandedInst and then getCollapsedInst with the
                    // same bounds that getFirstIndex uses, so both methods return indexes in the
                    // same form.
                    nextInd = configMgr.getExpandedInst(nextInd, 1, 32, EXPANDED_INDEX_SIZE);
                    nextInd = configMgr.getCollapsedInst(nextInd, 1, 32, EXPANDED_INDEX_SIZE);
                    return nextInd;
                } else {
                    vapName = configMgr.getNextVapNameLength(vapName);
                    staMac = 0l;
                }
            }

            apNodeInd = RenratorSnmpConfigManager.getConfigManager().getNextApNodeIndex(apNodeInd);
            vapName = configMgr.getNextVapNameLength(vapName);
        }

        // With no live successor, the input index is expanded, looked up among cached
        // ApStationStatisticsEntry instances, and collapsed before it is returned.
        index = configMgr.getExpandedInst(index, 1, 32, EXPANDED_INDEX_SIZE);
        index = configMgr.getCachedObjectInst(ApStationStatisticsEntry.class.getName(), index);

        nextInd = configMgr.getCollapsedInst(index, 1, 32, EXPANDED_INDEX_SIZE);
        return nextInd;
    }

  /**
   * Scans from AP node 0 and the empty VAP name, and staMac stays 0 until a station is found, so
   * each VAP is searched from its first station. If no station exists anywhere, it returns a
   * zero-filled array of MAX_INDEX_SIZE ints.
   */
  protected int[] getFirstIndex() throws AgentException {
        RenratorSnmpConfigManager configMgr = RenratorSnmpConfigManager.getConfigManager();
        int firstIndex[] = new int[MAX_INDEX_SIZE];
        int noVapInd[] = new int[MAX_INDEX_SIZE];
        int apNodeInd = 0;
        String vapName = "";
        long staMac = 0;

        while ((apNodeInd = RenratorSnmpConfigManager.getConfigManager().getNextApNodeIndex(apNodeInd)) > 0) {
            while (!(vapName = configMgr.getNextVapNameLength(vapName)).equals("")) {
                if ((staMac = ConfigSearchUtils.getNextApStationMac(apNodeInd, vapName, staMac)) != 0) {
                    firstIndex[0] = apNodeInd;
                    ConversionUtils.copyIntArrayElements(ConversionUtils.vapNameToInstArray(vapName), firstIndex, 0, 1, vapName.length() + 1);
                    ConversionUtils.copyIntArrayElements(RenratorMacAddress.getMacAddressArray(staMac), firstIndex, 0, vapName.length() + 2, 6);
                    firstIndex = configMgr.getExpandedInst(firstIndex, 1, 32, EXPANDED_INDEX_SIZE);
                    int colInd[] = configMgr.getCollapsedInst(firstIndex, 1, 32, EXPANDED_INDEX_SIZE);
                    return colInd;
                }
            }
        }
        return noVapInd;
    }

    public int getIndexSize() {
        return INDEX_SIZE;
    }

    /**
     * Splits the index into three SNMP values: the AP number as an integer, the VAP name as a
     * string, and the MAC as quoted text created with type byte 4. If createVariable throws
     * SnmpException, the third slot stays null.
     */
    public SnmpVar[] getIndexVar(int[] index) throws AgentException {        
        SnmpVar varIndex[] = new SnmpVar[3];
        String vapName = ConversionUtils.instArrayToVapName(index);
        String macAddr = RenratorMacAddress.getStrMacAddress(index, index[1] + 2);
        try {
            varIndex[0] = new SnmpInt(index[0]);
            varIndex[1] = new SnmpString(vapName);
            varIndex[2] = SnmpVar.createVariable("'" + macAddr + "'", (byte) 4);
        } catch (SnmpException e) {
        }
        return varIndex;
    }

    /**
     * Columns are numbered from 1, and getStatusColumn names column 30 as the row status column.
     */
    public int getFirstColumn() {
        return 1;
    }

    public int getStatusColumn() {
        return 30;
    }
}
