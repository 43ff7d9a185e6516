/*
 * Exposes VAP group entries as SNMP table rows and walks them in index order. Each row index is an
 * AP node number at position 0 followed by the VAP specific name as integers from position 1.
 * getFirstIndex and getNextIndex scan AP nodes through the config manager and each node's VAP
 * names through ConfigSearchUtils, then build an index for the next name found. Before a cached
 * row is looked up, indices are expanded; the result is collapsed back before it is returned. The
 * search iterator in ConfigSearchUtils is shared static state, reset before a fresh scan and
 * whenever the walk moves to another AP node.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.table.RenratorTableModelListener;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.snmp.util.ConversionUtils;

public class VapGroupCreateConfigTableModelListener  extends RenratorTableModelListener
{

	// Index size = apNodeIPAddrIndex + AP specific name
    public static final int MAX_INDEX_SIZE = 34;

    // The index size is expanded to accommodate the AP specific name
    public static final int EXPANDED_INDEX_SIZE = 33;

    // Virtual Index for SnmpTableModelListener
    public static final int INDEX_SIZE = 0;

    /**
     * Builds an empty entry bound to the given instance OID; the column values are filled by the
     * entry itself.
     */
    protected VapGroupCreateConfigEntry createEntry(int[] inst)
    {
        VapGroupCreateConfigEntry vapGroupCreateConfigEntry = new VapGroupCreateConfigEntry();
        vapGroupCreateConfigEntry.setInstanceOID(inst);
        return vapGroupCreateConfigEntry;
    }

    // inst[0] holds the AP node index, the VAP specific name starts at inst[1]
    protected int[] getNextIndex(int[] inst) throws AgentException
    {
        RenratorSnmpConfigManager configManager =
        RenratorSnmpConfigManager.getConfigManager();

        // Sized to MAX_INDEX_SIZE so the node number and the longest name fit; positions after the
        // copied name stay 0.
        int nextInst[] =  new int[MAX_INDEX_SIZE];

        int apNodeInst = inst[0];
        String vapSpecificName = ConversionUtils.instArrayToVapName(inst,
                1);

        // Walks forward from the current AP node: for example, if inst[0] is 5 and node 5 has no
        // VAP after the current name, the else branch moves to the next node, say 7, and searches
        // it from an empty name; the loop ends once getNextApNodeIndex returns 0.
        while(apNodeInst!=0)
        {
            // The assignment keeps the returned name, so an empty result leaves vapSpecificName as
            // "" and the following node is searched from its start.
            if(!(vapSpecificName =
               ConfigSearchUtils.getNextSpecificVap(apNodeInst,
                                                    vapSpecificName)).equals(""))
            {
                // Same layout as the incoming index: node number first, name characters from
                // position 1.
                nextInst[0] = apNodeInst;
                ConversionUtils.copyIntArrayElements(ConversionUtils.vapNameToInstArray(vapSpecificName),
                                                     nextInst,
                                                     0,
                                                     1,
                                                     vapSpecificName.length()+1);

                // Both the current and the candidate index are expanded with the same position
                // range and EXPANDED_INDEX_SIZE, so they can be compared as bounds in the cache
                // lookup.
                int[] expandedInst = configManager.getExpandedInst(inst,
                                                                   1, 32,
                                                                   EXPANDED_INDEX_SIZE);


                int[] expandedNextInst = configManager.getExpandedInst(nextInst,
                                                                       1, 32,
                                                                       EXPANDED_INDEX_SIZE);

                int collapsedInst[] = null;
                // Takes the cached instance that lies between the requested index and the
                // candidate just built, not the candidate itself.
                int[] managedObject =
                configManager.getCachedObjectInst(VapGroupCreateConfigEntry.class.getName(),
                                                  expandedInst, expandedNextInst);


                // Collapses with the same arguments used for expansion, so the caller gets back
                // the compact node-plus-name form.
                collapsedInst = configManager.getCollapsedInst(managedObject,
                                                               1, 32,
                                                               EXPANDED_INDEX_SIZE);

                return collapsedInst;
            }
            else
            {
                apNodeInst = configManager.getNextApNodeIndex(apNodeInst);
                // The VAP iterator belongs to the previous node, so it must be reset before the
                // next node is searched.
                ConfigSearchUtils.resetApNodeVapSpecificIterator();
                vapSpecificName = "";
            }
        }

        // Reached when no AP node holds a further VAP name; the next row then comes from the cache
        // using only the requested index.
        int[] expandedInst = null;
        expandedInst = configManager.getExpandedInst(inst,
                                                     1, 32,
                                                     EXPANDED_INDEX_SIZE);

        int collapsedInst[]  = null;
        int[] managedObject =
        configManager.getCachedObjectInst(VapGroupCreateConfigEntry.class.getName(),
                                          expandedInst);
        collapsedInst = configManager.getCollapsedInst(managedObject,
                                                       1, 32,
                                                       EXPANDED_INDEX_SIZE);

        return collapsedInst;
    }

    /**
     * Finds the first row by scanning AP nodes upward from 0 and taking the first VAP name found
     * on any of them.
     */
    protected int[] getFirstIndex() throws AgentException 
    {
        RenratorSnmpConfigManager snmpConfigMgr =
        RenratorSnmpConfigManager.getConfigManager();

        int [] nextInst = new int[MAX_INDEX_SIZE];
        int[] apNodeInst = new int[MAX_INDEX_SIZE];

        int apNodeIndex = 0;
        String vapSpecificName = "";

        // Resets the shared VAP iterator so the scan does not resume where an earlier walk
        // stopped.
        ConfigSearchUtils.resetApNodeVapSpecificIterator();

        // Starting from 0 asks the config manager for the lowest AP node; a result of 0 means no
        // nodes remain.
        while((apNodeIndex = snmpConfigMgr.getNextApNodeIndex(apNodeIndex))!=0)
        {
            if(!(vapSpecificName =
               ConfigSearchUtils.getNextSpecificVap(apNodeIndex,
                                                    vapSpecificName)).equals(""))
            {
                apNodeInst[0] = apNodeIndex;

                ConversionUtils.copyIntArrayElements(
                ConversionUtils.vapNameToInstArray(vapSpecificName),
                apNodeInst,
                0,
                1,
                vapSpecificName.length()+1);


                // nextInst is never written here, so the lower bound is a fresh array, and the
                // first cached row up to the found index is chosen.
                int[] expandedInst = snmpConfigMgr.getExpandedInst(nextInst,
                                                                   1, 32,
                                                                   EXPANDED_INDEX_SIZE);

                int[] expandedNextInst =  snmpConfigMgr.getExpandedInst(apNodeInst,
                                                                        1, 32,
                                                                        EXPANDED_INDEX_SIZE);

                int[] collapsedInst = null;
                int[] managedObject =
                snmpConfigMgr.getCachedObjectInst(VapGroupCreateConfigEntry.class.getName(),
                                                  expandedInst, expandedNextInst);

                collapsedInst = snmpConfigMgr.getCollapsedInst(managedObject,
                                                               1, 32,
                                                               EXPANDED_INDEX_SIZE);

                return collapsedInst;
            }
        }
        // With no VAP name on any node, the first row is taken from the cache using the class name
        // and EXPANDED_INDEX_SIZE alone.
        int[] collapsedInst = snmpConfigMgr.getCollapsedInst(snmpConfigMgr.getCachedObjectInst(
                                                                                              VapGroupCreateConfigEntry.class.getName(),
                                                                                              EXPANDED_INDEX_SIZE),
                                                             1, 32,
                                                             EXPANDED_INDEX_SIZE);

        return collapsedInst;
    }

    public int getIndexSize()
    {
        return VapGroupCreateConfigTableModelListener.INDEX_SIZE;
    }

    public int getMaxIndexSize()
    {
        return VapGroupCreateConfigTableModelListener.MAX_INDEX_SIZE;
    }
     
    /**
     * Decodes the index as one INTEGER (tag 2) followed by one OCTET STRING (tag 4), matching the
     * node-then-name layout built above.
     */
    public SnmpVar[] getIndexVar(int[] indices) throws AgentException
    {
        byte[] types = new byte[]
                       {2, 4};
        return AgentUtil.resolveIndex(indices, types);
    }

    /**
     * Index walks and row creation start from the name column.
     */
    public int getFirstColumn()
    {
        return VapGroupCreateConfigTableRequestHandler.VAPGROUPCONFIGNAME;
    }

    /**
     * Column 30 holds the row status that governs creation and removal of rows.
     */
    public int getStatusColumn()
    {
        return VapGroupCreateConfigTableRequestHandler.VAPGROUPCONFIGSTATUS;
    }

}
