/*
 * Presents the wireless stations associated with the virtual access points of one selected AP, or
 * of every up AP reachable through the node collections, as a read-only eight-column table.
 * updateVapStationInvetoryCollection flattens AP diagnostics into one StaVapInfo per station,
 * pairing the station's statistics with its VAP name and the AP's display name. getValueAt
 * rebuilds that list on every cell read and then maps the column index to a field. The collections
 * given to the constructor or to updateDataCollections are read again on each rebuild. An empty
 * result is held as a single null row that renders blank.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApSysDiagnostics;
import com.renrator.nms.ap.tlv.data.ApStaStats;
import com.renrator.nms.ap.tlv.data.ApVapPerf;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.FtApInfoHash;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorMacAddress;

import java.util.ArrayList;
import java.util.Iterator;

public class VapStationInventoryTableModel extends RenratorTableModel
{
    /**
     * Source of node configuration whose AP info hashes list the APs to look up when no single up
     * AP is set.
     */
    private NmsNodeCollection nmsNodeCollection;

    /**
     * One table row: a station's statistics plus the VAP name and AP name copied from the
     * enclosing VAP record and AP during the rebuild.
     */
    private class StaVapInfo
    {
        private String vapName;
        private String apName;
        private ApStaStats apStaStats;

        public StaVapInfo(ApStaStats apStaStats)
        {
            this.apStaStats = apStaStats;
        }

        /**
         * @return Returns the vapName.
         */
        public String getVapName()
        {
            return vapName;
        }

        /**
         * @param vapName The vapName to set.
         */
        public void setVapName(String vapName)
        {
            this.vapName = vapName;
        }

        /**
         * @return Returns the apName.
         */
        public String getApName()
        {
            return apName;
        }

        /**
         * @param apName The apName to set.
         */
        public void setApName(String apName)
        {
            this.apName = apName;
        }

        /**
         * @return Returns the apStaStats.
         */
        public ApStaStats getApStaStats()
        {
            return apStaStats;
        }

        /**
         * @param apStaStats The apStaStats to set.
         */
        public void setMacAddr(ApStaStats apStaStats)
        {
            this.apStaStats = apStaStats;
        }
    }

    /**
     * Resolves the AP serial numbers found in node AP info into ApNode objects.
     */
    private ApNodeCollection apNodeCollection = null;
    /**
     * When non-null and up, this AP alone supplies the rows; otherwise every up AP found through
     * the node collections is listed.
     */
    private ApNode apNode = null;
    /**
     * Working list of AP entries gathered from every node; cleared at the start of each rebuild
     * and filled only when the single-AP path is not taken.
     */
    private ArrayList<NodeApInfo> nodeApInfoArrayList = new ArrayList<NodeApInfo>();
    /**
     * Row list in table order, so index i backs row i; holds a single null entry when no station
     * was found.
     */
    private ArrayList<StaVapInfo> vapStaStatsArry = new ArrayList<StaVapInfo>();

    private int currentMeshId;

    /**
     * Columns, tooltips, widths and types are parallel arrays indexed by column, each with eight
     * entries, and their order must match the switch in getValueAt.
     */
    private static final String[] columns = { ApGuiUtils.getBundleString("Station_MAC"),
            ApGuiUtils.getBundleString("VAP_Name"), ApGuiUtils.getBundleString("HotPoint_Name"),
            ApGuiUtils.getBundleString("RSSI_(dBm)"), ApGuiUtils.getBundleString("Input_Packets"),
            ApGuiUtils.getBundleString("Input_Bytes"), ApGuiUtils.getBundleString("Output_Packets"),
            ApGuiUtils.getBundleString("Output_Bytes") };

    private static final String[] columnTooltips = { ApGuiUtils.getBundleString("Station_MAC"),
            ApGuiUtils.getBundleString("VAP_Name"), ApGuiUtils.getBundleString("HotPoint_Name"),
            ApGuiUtils.getBundleString("RSSI_(dBm)"), ApGuiUtils.getBundleString("Input_Packets"),
            ApGuiUtils.getBundleString("Input_Bytes"), ApGuiUtils.getBundleString("Output_Packets"),
            ApGuiUtils.getBundleString("Output_Bytes") };

    private static final int[] columnWidths = new int[] { 200, 100, 250, 100, 150, 150, 150, 150 };

    /**
     * Classes reported by getColumnClass: columns 0 to 2 are text, and 3 to 7 are numeric values
     * taken from the station statistics.
     */
    private static final Class[] types = { String.class, String.class, String.class, Integer.class,
            Integer.class, Integer.class, Integer.class, Integer.class };

    /**
     * Builds the row list at once, so the table has rows before it is first shown.
     */
    public VapStationInventoryTableModel(int currentMeshId, NmsNodeCollection nmsCollection,
            ApNodeCollection apCollection, ApNode apNode)
    {
        this.currentMeshId = currentMeshId;
        this.nmsNodeCollection = nmsCollection;
        this.apNodeCollection = apCollection;
        this.apNode = apNode;
        updateVapStationInvetoryCollection();
    }

    /**
     * This method shall be called to update the collection context for this model
     * 
     * @param nmsCollection
     * @param apCollection
     * @param apNode
     */
    public void updateDataCollections(NmsNodeCollection nmsCollection,
            ApNodeCollection apCollection, ApNode apNode)
    {
        this.nmsNodeCollection = nmsCollection;
        this.apNodeCollection = apCollection;
        this.apNode = apNode;
        // Rebuilds the rows from the new collections right away; getValueAt also rebuilds on its
        // next call.
        updateVapStationInvetoryCollection();
    }

    /**
     * Update station collection for each row
     * 
     */
    private void updateVapStationInvetoryCollection()
    {
        final String fn = "VapStationInventoryTableModel :: updateVapStationInvetoryCollection";

        // Both lists are emptied first so that repeated rebuilds never keep rows from earlier
        // calls.
        nodeApInfoArrayList.clear();
        vapStaStatsArry.clear();

        try
        {
            ArrayList<ApNode> apNodeList = new ArrayList<ApNode>();

            // A selected AP that is up takes priority; a null or down AP falls back to scanning
            // every node's AP info.
            if (apNode != null && apNode.isApNodeUp())
            {
                apNodeList.add(apNode);
            }
            else
            {
                for (NmsNode nmsNode : nmsNodeCollection.values())
                {
                    /** Get AP info hash from Nms node */
                    FtApInfoHash ftApInfoHash = nmsNode.getNodeSysConfig().getFtApInfoHash();

                    /**
                     * Get A collection of APs available on this node and add it to the nodeApInfoArrayList
                     */
                    for (NodeApInfo nai : ftApInfoHash.values())
                    {
                        nodeApInfoArrayList.add(nai);
                    }
                }

                /**
                 * Loop through available APs and get ApNode and display associated VAPs if AP is UP
                 **/
                for (NodeApInfo nodeApInfo : nodeApInfoArrayList)
                {
                    int serialNo = nodeApInfo.getApSerialNoInt();
                    // Each AP is looked up by serial number; entries with no matching ApNode are
                    // skipped, and only APs reported up are kept.
                    ApNode node = apNodeCollection.getApNode(serialNo);

                    /**
                     * Associated VAP/station datils available only for up AP nodes
                     */
                    if (node != null)
                    {
                        if (node.isApNodeUp())
                        {
                            apNodeList.add(node);
                        }
                    }
                }
            }

            Iterator<ApNode> iter = apNodeList.iterator();
            while (iter.hasNext())
            {
                ApNode accessPoint = iter.next();

                ApSysDiagnostics apSysDiag = accessPoint.getApSysDiagnostics();
                // Each VAP's performance record carries its own station list, and every station in
                // it becomes one row labelled with that VAP's name and the AP's toString value.
                ArrayList<ApVapPerf> apVapPerfArry = apSysDiag.getVapPerf();

                String statsKey = "";
                for (ApVapPerf apVapPerf : apVapPerfArry)
                {
                    String vapName = apVapPerf.getVapName();
                    ArrayList<ApStaStats> apStaStats = apVapPerf.getApStaStats();

                    for (int i = 0; i < apStaStats.size(); i++)
                    {
                        ApStaStats apStaStat = apStaStats.get(i);

                        StaVapInfo staVapInfo = new StaVapInfo(apStaStat);
                        staVapInfo.setApName(accessPoint.toString());
                        staVapInfo.setVapName(vapName);

                        vapStaStatsArry.add(staVapInfo);

                    }

                }
            }
            // Example: two up APs with no associated stations leave the list empty, so it becomes
            // [null]; getRowCount then reports 1 and getValueAt returns "" for each cell of that
            // row.
            if (vapStaStatsArry.size() == 0)
                vapStaStatsArry.add(null);
        }
        catch (Exception e)
        {
            // Any exception during the scan is logged with the method name and swallowed; rows
            // added before it remain, and the null placeholder is not added.
            Debug.D0_AP(fn + e.getMessage());
        }

    }

    @Override
    public Class getColumnClass(int columnIndex)
    {
        return types[columnIndex];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {

        return false;
    }

    public String[] getColumns()
    {
        return columns;
    }

    @Override
    public String[] getColumnTooltips()
    {
        return columnTooltips;
    }

    @Override
    public int[] getColumnsWidths()
    {
        return columnWidths;
    }

    @Override
    public int getColumnCount()
    {
        return columns.length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        /** update vap collection for each row */
        updateVapStationInvetoryCollection();

        Object value = "";
        try
        {
            int staRowCount = rowIndex;

            // If rowIndex lies past the end because a rebuild shrank the list, get throws and the
            // catch below returns the empty string.
            StaVapInfo staVapInfo = vapStaStatsArry.get(staRowCount);
            // The null placeholder row renders as blank cells.
            if (staVapInfo == null)
            {
                return value;
            }
            ApStaStats staStats = staVapInfo.getApStaStats();

            switch (columnIndex)
            {
            case 0:
                // Converts the station's MAC value into its string form through
                // RenratorMacAddress.
                value = RenratorMacAddress.getStrMacAddress(staStats.getIsi_macaddr());
                break;
            case 1:
                value = staVapInfo.getVapName();
                break;
            case 2:
                value = staVapInfo.getApName();
                break;
            case 3:
                value = staStats.getIsi_rssi();
                break;
            case 4:
                // Columns 4 and 5 come from the receive counters and columns 6 and 7 from the
                // transmit counters, matching the Input and Output headers.
                value = staStats.getNs_rx_data();
                break;
            case 5:
                value = staStats.getNs_rx_bytes();
                break;
            case 6:
                value = staStats.getNs_tx_data();
                break;
            case 7:
                value = staStats.getNs_tx_bytes();
                break;
            default:
                // Reached only for an index beyond the eight defined columns.
                value = "Unknown value";
                break;
            }
        }
        catch (Exception e)
        {
            // Only the column index is logged, and the cell shows the empty string.
            Debug.print("VapStationInventoryTableModel:Got invalid value col = " + columnIndex);
        }
        return value;
    }

    @Override
    public int getRowCount()
    {
        // The count includes the null placeholder, so it is 0 only when a rebuild failed before
        // the placeholder was added.
        if (vapStaStatsArry.size() != 0)
        {
            return vapStaStatsArry.size();
        }
        return 0;
    }

    @Override
    public String getColumnName(int column)
    {
        return columns[column];
    }
}
