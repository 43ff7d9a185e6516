/*
 * Walks the rows of the mobile hotport table in SNMP order. Each row index is built as the CIS
 * index, then the length-prefixed mobile node name, then a port number from 1 to 4. getFirstIndex
 * and getNextIndex step through CIS nodes with getNextCisNodeIndex and through each node's mobile
 * node configs with ConfigSearchUtils.getNextAclMobileNodeConfig; the part of each returned string
 * before the first '|' is the node name. Each candidate is expanded, passed to getCachedObjectInst
 * together with the expanded current index, and collapsed again, always with the arguments (1, 32,
 * 34). createEntry makes the FmcMobileHotportConfigEntry rows that the request handler casts to.
 */
package com.renrator.nms.snmp.fmc.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.table.RenratorTableModelListener;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.snmp.util.ConversionUtils;

public class FmcMobileHotportTableModelListener extends
        RenratorTableModelListener {
    /**
     * MAX_INDEX_SIZE matches the 35-slot working arrays below; getIndexSize and getMaxIndexSize
     * return the same values as INDEX_SIZE and MAX_INDEX_SIZE as literals.
     */
    public static final int MAX_INDEX_SIZE = 35;
    public static final int EXPANDED_INDEX_SIZE = 34;
    public static final int INDEX_SIZE = 4;

    protected FmcMobileHotportConfigEntry createEntry(int[] idx) {
    	FmcMobileHotportConfigEntry entry = new FmcMobileHotportConfigEntry();
        entry.setInstanceOID(idx);
        return entry;
    }

    public int getFirstColumn() {
        return 1;
    }

    public int getStatusColumn() {
        // Column 20 matches the status column in the request handler's getSubidList.
        return 20;
    }

    public int getIndexSize() {
        return 4;
    }

    public int getMaxIndexSize() {
        return 35;
    }

    public SnmpVar[] getIndexVar(int[] index) throws AgentException {
        // One type code for each index component, handed to AgentUtil.resolveIndex.
        byte[] flag = { 2, 4, 2, 2 };
        return AgentUtil.resolveIndex(index, flag);
    }

    protected int[] getNextIndex(int[] idx) throws AgentException {
        RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();
        int[] result = new int[35];
        int vapIndex;
        int cisIndex = idx[0];
        // The port sits right after the name: idx[1] holds the name length, so a name of length 3
        // puts the port at idx[5].
        int portIndex = idx[idx[1] + 2];
        // Keeps at most the first 15 characters of the name in idx.
        String fullvap = ConversionUtils.instArrayToVapName(idx, 1);
        fullvap = fullvap.substring(0, Math.min(15, fullvap.length())).trim();
        String nextvap;
        while (cisIndex != 0) {
	    	   while(!fullvap.equals("")) {
	    		   String[] vaps = fullvap.split("\\|");
	    		   nextvap = vaps[0];
	    		   // Moves to the next port of the same node. Starting from port 4, the value
	    		   // becomes 5, fails the bound, and the walk moves to the next node config with
	    		   // the port reset, so the next candidate is port 1.
	    		   portIndex++;
	            vapIndex = portIndex;
	            if (vapIndex <= 4) {
	                result[0] = cisIndex;
	                // The name's instance form, nextvap.length()+1 values, is written into result
	                // from slot 1, and the port is written just after it.
	                ConversionUtils.copyIntArrayElements(ConversionUtils
	                        .vapNameToInstArray(nextvap), result, 0, 1,
	                        nextvap.length() + 1);
	                int[] indexArr = new int[1];
	                indexArr[0] = vapIndex;
	                ConversionUtils.copyIntArrayElements(indexArr, result, 0, 1
	                        + nextvap.length() + 1, 1);
	                // Holds the expanded form of the incoming idx; it is paired with the expanded
	                // candidate for the cache lookup.
	                int[] collapsedIdx = configManager.getExpandedInst(idx, 1,
                            32, 34);
                    int[] index = configManager
                            .getExpandedInst(result, 1, 32, 34);

                    return configManager
                            .getCollapsedInst(configManager.getCachedObjectInst(
                                    FmcMobileHotportConfigEntry.class.getName(),
                                    collapsedIdx, index), 1, 32, 34);
            		}
	    		   // Reached when the port passes 4; the current string is handed back to fetch
	    		   // the node config that follows it.
	    		   fullvap = ConfigSearchUtils.getNextAclMobileNodeConfig(cisIndex, fullvap);
	    		   portIndex = 0;
	    	   }
        
            // When a CIS node's configs run out, the walk moves to the next CIS node and starts
            // from its first config; a return of 0 from getNextCisNodeIndex ends the walk.
            cisIndex = configManager.getNextCisNodeIndex(cisIndex);
            fullvap = cisIndex != 0
                    ? ConfigSearchUtils.getNextAclMobileNodeConfig(cisIndex, "") : "";
            portIndex = 0;
        }

        // With no candidate left in the config, the next row comes only from the cache lookup that
        // starts at the current index.
        int[] collapsedIdx = configManager.getExpandedInst(idx, 1, 32, 34);
        return configManager.getCollapsedInst(configManager.getCachedObjectInst(FmcMobileHotportConfigEntry.class.getName(),
                collapsedIdx), 1, 32, 34);

    }

    protected int[] getFirstIndex() throws AgentException {
        RenratorSnmpConfigManager configManager = RenratorSnmpConfigManager.getConfigManager();
        int[] result = new int[35];
        int[] start = new int[35];
        int fmc = 0;
        int vapIndex = 0;
        String fullvap = "";
        String nextvap, rest;
        // Starting from CIS index 0 makes getNextCisNodeIndex return the first node. The first
        // node that has any mobile node config gives the first index, with port 1.
        while ((fmc = configManager.getNextCisNodeIndex(fmc)) != 0) {
        	while(true) {
        		fullvap = ConfigSearchUtils.getNextAclMobileNodeConfig(fmc, fullvap);
        		if(fullvap.equals(""))
        			break;
        		String[] vaps = fullvap.split("\\|");
        		nextvap = vaps[0];
        		rest = vaps[1];
        		vapIndex = 1;
                result[0] = fmc;
                ConversionUtils.copyIntArrayElements(ConversionUtils
                        .vapNameToInstArray(nextvap), result, 0, 1, nextvap
                        .length() + 1);
                int[] indexArr = new int[1];
                indexArr[0] = vapIndex;
                ConversionUtils.copyIntArrayElements(indexArr, result, 0, 1
                        + nextvap.length() + 1, 1);
                // The all-zero start array is expanded and paired with the first candidate for the
                // cache lookup.
                int[] collapsedIdx = configManager.getExpandedInst(
                		start,1,32,34);
                int[] newIdx = configManager.getExpandedInst(
                		result,1,32,34);
                
                return configManager.getCollapsedInst(configManager
                        .getCachedObjectInst(
                        		FmcMobileHotportConfigEntry.class.getName(),
                                collapsedIdx, newIdx), 1, 32, 34);
            }
        }
        // When no node has a mobile node config, the first row comes only from the cache lookup,
        // which is called with 34, the value of EXPANDED_INDEX_SIZE.
        return configManager.getCollapsedInst(configManager
                .getCachedObjectInst(FmcMobileHotportConfigEntry.class.getName(),34), 1,
                32, 34);
    }
}
