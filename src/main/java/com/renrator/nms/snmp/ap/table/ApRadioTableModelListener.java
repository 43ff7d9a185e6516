/*
 * Drives the SNMP walk of the radio table, whose rows are indexed by an AP node index and a
 * one-based radio number. getFirstIndex starts at radio 1 of the first node. getNextIndex moves to
 * radio 2 of the same node when that node reports more than one radio, otherwise to radio 1 of the
 * next node. An index of {0, 0} marks the end of the table, and createEntry wraps each index in an
 * ApRadioEntry.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;

public class ApRadioTableModelListener extends ApTableModelListener {

    public static final int INDEX_SIZE = 2;

    protected ApRadioEntry createEntry(int[] index) {
        ApRadioEntry entry = new ApRadioEntry();
        entry.setInstanceOID(index);
        return entry;
    }

    /**
     * E.g. from (5, 1) on a node with two radios the next row is (5, 2), while from (5, 2), or on
     * a single-radio node, it is (next node, 1). A node that no longer exists is skipped in favour
     * of its successor, and the loop ends with {0, 0} once no next node index is above 0.
     */
    protected int[] getNextIndex(int[] pre) throws AgentException {
        int[] next = new int[] { 0, 0 };
        int ApNodeIndex = pre[0];
        int radio = pre[1];

        while (ApNodeIndex > 0) {
        	
            ApNode apNode = RenratorSnmpConfigManager.getConfigManager().getApNode(ApNodeIndex);
            int radiocount = apNode != null ? apNode.getApSysConfig().getNumRadios() : 0;
            // the second radio of the same node follows the first one
            if (radio == 1 && apNode != null && radiocount>radio ) {
                next[0] = ApNodeIndex;
                next[1] = 2;
                 return next;
            }

            ApNodeIndex = RenratorSnmpConfigManager.getConfigManager().getNextApNodeIndex(ApNodeIndex);
            if(ApNodeIndex>0){
            	RenratorSnmpConfigManager.getConfigManager().getApNode(ApNodeIndex).getApSysConfig().getNumRadios();
                next[0] = ApNodeIndex;
                next[1] = 1;
                 return next;
            	 
            }
        }
        return next;
    }

    protected int[] getFirstIndex() throws AgentException {
        int[] first = new int[] { 0, 0 };
        int ApNodeIndex = RenratorSnmpConfigManager.getConfigManager().getNextApNodeIndex(0);
        if (ApNodeIndex > 0) {
            RenratorSnmpConfigManager.getConfigManager().getApNode(ApNodeIndex).getApSysConfig().getNumRadios();
            first[0] = ApNodeIndex;
            first[1] = 1;
            return first;
        }
        return first;
    }

    public int getIndexSize() {
        return INDEX_SIZE;
    }

    public SnmpVar[] getIndexVar(int[] indices) throws AgentException {
        return AgentUtil.resolveIndex(indices, new byte[] { 2,
                2 });
    }

    public int getFirstColumn() {
        return 2;
    }
    
    public int getStatusColumn() {
        return 30;
    }


}
