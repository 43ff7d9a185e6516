/*
 * Builds a frozen-column table of wireless stations, one row per station on each VAP of each
 * selected AP, showing its MAC, VAP, AP name, group, RSSI and traffic counters. Its sources are an
 * AP node collection and a list of standalone AP infos, which are either passed in or fetched
 * remotely by updateDataCollections(). updateVapStationInvetoryCollection picks which APs'
 * diagnostics to read from apNode and apGroupName, flattens each station into a StaVapInfo, and
 * turns those into rows for setData. As an Observer, update() fetches the remote sources again and
 * rebuilds every row.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.common.gui.view.panels.FtFrozenJTablePanel;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApSysDiagnostics;
import com.renrator.nms.ap.tlv.data.ApStaStats;
import com.renrator.nms.ap.tlv.data.ApVapPerf;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.nt.NtMgrViewCollection;
import com.renrator.nms.client.nt.NtMgrViewInfo;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.nt.client.NtClientApNode;
import com.renrator.nms.nt.client.NtClientApNodeCollection;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorMacAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;

public class SApStationInventoryTableModel extends FtFrozenJTablePanel implements Observer {

    /**
     * When non-null, up, and in a matching group, this node alone supplies the rows.
     */
    private ApNode apNode = null;
    private ApNodeCollection apNodeCollection = null;
    private ArrayList<StandaloneApInfo> standaloneApMgr;
    /**
     * Null means no group filter; only the four-argument constructor sets it, after the first
     * build.
     */
    private String apGroupName = null;

    /**
     * Order must match the indices 0 to 9 written in updateVapStationInvetoryCollection and the
     * ten entries of columnWidths.
     */
    private static final String[] columns = {
            ApGuiUtils.getBundleString("Station_Name"), /* Mac Address */
            ApGuiUtils.getBundleString("VAP_Name"), ApGuiUtils.getBundleString("HotPoint_Name"),
            ApGuiUtils.getBundleString("AP_Group_Name"), ApGuiUtils.getBundleString("RSSI_(dBm)"),
            ApGuiUtils.getBundleString("Input_Packets"), ApGuiUtils.getBundleString("Input_Bytes"),
            ApGuiUtils.getBundleString("Output_Packets"),
            ApGuiUtils.getBundleString("Output_Bytes"),
            ApGuiUtils.getBundleString("Idle_Count"),
    };

    private static final String[] columnTooltips = {
            ApGuiUtils.getBundleString("Station_Name"), /* Mac Address */
            ApGuiUtils.getBundleString("VAP_Name"), ApGuiUtils.getBundleString("HotPoint_Name"),
            ApGuiUtils.getBundleString("AP_Group_Name"), ApGuiUtils.getBundleString("RSSI_(dBm)"),
            ApGuiUtils.getBundleString("Input_Packets"), ApGuiUtils.getBundleString("Input_Bytes"),
            ApGuiUtils.getBundleString("Output_Packets"),
            ApGuiUtils.getBundleString("Output_Bytes"),
            ApGuiUtils.getBundleString("Idle_Count"),
    };

    private static final int[] columnWidths = {
            250, 100, 150, 150, 100, 150, 150, 150, 150, 100};

    private static final Class[] types = {
            String.class, String.class, String.class, String.class, Integer.class, Integer.class,
            Integer.class, Integer.class, Integer.class, Integer.class};


    /** This constructor is used for Group APNode as well. */
    public SApStationInventoryTableModel(ApNodeCollection apCollection, ArrayList<StandaloneApInfo> sapMgr, ApNode apNode) {
        super(columns, columnWidths, columnTooltips, 3);
        @SuppressWarnings("unused")
        String fn = "SApStationInventoryTableModel :: SApStationInventoryTableModel()";
        // These fields are set before the first build because updateVapStationInvetoryCollection
        // reads all three.
        this.apNodeCollection = apCollection;
        this.standaloneApMgr = sapMgr;
        this.apNode = apNode;

        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setTableColumnResizable(true);
        setTableColumnReorderingAllowed(true);

        // Main and frozen tables get the same header colours so the split table shows one uniform
        // header.
        JTableHeader mainHeader = getMainTable().getTableHeader();
        mainHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
        mainHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);
        JTableHeader frozenHeader = getFrozenTable().getTableHeader();
        frozenHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
        frozenHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);

        Object[][] data = updateVapStationInvetoryCollection();
        setData(data);
    }

    /**
     * Sources come from the remote fetch; apNode and apGroupName stay null, so the build runs the
     * all-APs mode.
     */
    public SApStationInventoryTableModel() {
        super(columns, columnWidths, columnTooltips, 2);
        @SuppressWarnings("unused")
        String fn = "SApStationInventoryTableModel :: SApStationInventoryTableModel()";
        // Must run before the build; if the fetch fails the fields stay null, the build's loop
        // throws, the exception is caught there, and the table starts empty.
        updateDataCollections();

        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setTableColumnResizable(true);
        setTableColumnReorderingAllowed(true);

        JTableHeader mainHeader = getMainTable().getTableHeader();
        mainHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
        mainHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);
        JTableHeader frozenHeader = getFrozenTable().getTableHeader();
        frozenHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
        frozenHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);

        Object[][] data = updateVapStationInvetoryCollection();
        setData(data);
    }

    /** This constructor is used for NT Group AP Node Stations. */
    public SApStationInventoryTableModel(ApNodeCollection apCollection, ArrayList<StandaloneApInfo> sapMgr, ApNode apNode, String groupName) {
        // The table built by this(...) ran with apGroupName still null, so it is rebuilt once
        // the group name is set.
        this(apCollection, sapMgr, apNode);
        this.apGroupName = groupName;
        Object[][] data = updateVapStationInvetoryCollection();
        setData(data);
    }

    /**
     * Only replaces the sources; rows are not rebuilt, so callers must follow with a build and
     * setData as update() does. If the second remote call fails, apNodeCollection is already new
     * while standaloneApMgr keeps its old list.
     */
    public void updateDataCollections() {
        try
        {
            apNodeCollection = RenratorNMS.getRemoteApCollection(0);
            StandaloneApMgr sapInfoMgr = RenratorNMS.getRemoteStandaloneApMgr();
            // The new list holds the manager's values as of this call, so later builds iterate
            // that list.
            standaloneApMgr = new ArrayList<StandaloneApInfo>(sapInfoMgr.values());
        } catch (Exception e)
        {
            Debug.error(e);
        }
    }

    /**
     * Replaces all three sources and rebuilds at once; apGroupName is left as it was.
     */
    public void updateDataCollections(ApNodeCollection apCollection, ArrayList<StandaloneApInfo> sapMgr,
            ApNode apNode) {
        this.apNodeCollection = apCollection;
        this.standaloneApMgr = sapMgr;
        this.apNode = apNode;

        Object[][] data = updateVapStationInvetoryCollection();
        setData(data);
    }

    /**
     * Synchronized on this panel, so two builds never run at the same time.
     */
    private synchronized Object[][] updateVapStationInvetoryCollection() {
        String fn = "SApStationInventoryTableModel :: updateSApStationInvetoryCollection";

        // Returned if an exception occurs before the real array is allocated, giving an empty
        // table.
        Object[][] data = new Object[0][columns.length];
        try
        {
            // Filled only in the all-APs mode; whether it is empty decides where the group column
            // comes from.
            HashMap<String/*AP Name*/, String/*GroupName*/> apGroupMap = new HashMap<String/*AP Name*/, String/*GroupName*/>();
            // Keyed by AP display name, so two APs with the same name keep only the later one's
            // diagnostics.
            HashMap<String/*AP Name*/, ApSysDiagnostics> apNodeList = new HashMap<String/*AP Name*/, ApSysDiagnostics>();
            // There are three modes. First, a single AP node that is up and whose group matches
            // apGroupName, or any group when apGroupName is null. Second, every AP in apGroupName.
            // Third, with no group name, every AP.
            if(apNode != null && apNode.isApNodeUp() && (apGroupName == null || apGroupName.equals(apNode.getApSysConfig().getApGroupName()))) {
                // Example: apNode up in group G1 with apGroupName G1 lists only its stations. If
                // apNode is down and apGroupName is null, control falls to the all-APs branch
                // instead.
                apNodeList.put(apNode.toString(), apNode.getApSysDiagnostics());
            }else if(apGroupName != null){
                // It is not an AP-Group node, but an NT-Group Node
                NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection.getInstance().get(apGroupName);
                // A locally known node that is up and in the group wins; otherwise the NT client
                // data is used, but only while this group's NT view is open and the standalone
                // info names the same group.
                for(StandaloneApInfo nodeApInfo : standaloneApMgr)
                {
                    int serialNo = nodeApInfo.getApSerialNoInt();
                    // Local lookup uses the integer serial, while the NT lookup uses
                    // getApSerialNo().
                    ApNode node = apNodeCollection.getApNode(serialNo);
                    if(node != null && node.isApNodeUp() && apGroupName.equals(node.getApSysConfig().getApGroupName())) {
                        apNodeList.put(node.toString(), node.getApSysDiagnostics());
                    }else if(ntMgrViewInfo != null && ntMgrViewInfo.isViewOpen() && apGroupName.equals(nodeApInfo.getApGroupName())) {
                        // Fetched again for each AP that reaches this branch.
                        NtClientApNodeCollection ntMgrCollection = RenratorNMS.getRemoteNtClientApNodeCollection();
                        // Get AP Node From Collection
                        NtClientApNode ntNode = ntMgrCollection.get(nodeApInfo.getApSerialNo());
                        // NT entries without diagnostics are skipped, so that AP adds no rows.
                        if(ntNode != null && ntNode.getNtMgrApSysDiagnostics() != null) {
                            apNodeList.put(ntNode.getNtMgrApName(), ntNode.getNtMgrApSysDiagnostics());
                        }

                    }
                }
            }else
            {
                // Fetched once for the whole pass.
                NtClientApNodeCollection ntMgrCollection = RenratorNMS.getRemoteNtClientApNodeCollection();
                // The pass runs once, whether or not any NT manager views exist.
                {
                    // An NT entry takes precedence; the local node is used only when no NT entry
                    // exists, and no up check is made on it. An NT entry lacking diagnostics drops
                    // the AP entirely.
                    for(StandaloneApInfo nodeApInfo : standaloneApMgr)
                    {
                        int serialNo = nodeApInfo.getApSerialNoInt();
                        ApNode node = apNodeCollection.getApNode(serialNo);
                        NtClientApNode ntNode = ntMgrCollection.get(nodeApInfo.getApSerialNo());
                        if(ntNode != null && ntNode.getNtMgrApSysDiagnostics() != null) {
                            apNodeList.put(ntNode.getNtMgrApName(), ntNode.getNtMgrApSysDiagnostics());
                            // Records each AP's own group so the group column can differ per row
                            // in this mode.
                            apGroupMap.put(ntNode.getNtMgrApName(), ntNode.getNtMgrApGroupName());
                        }else if(ntNode == null && node != null) {
                            apNodeList.put(node.toString(),node.getApSysDiagnostics());
                            apGroupMap.put(node.toString(), node.getApSysConfig().getApGroupName());
                        }
                    }
                }
            }

            // Flattened list of AP, VAP and station, built first so the array can be sized
            // exactly.
            ArrayList<StaVapInfo> staVapInfoList = new ArrayList<StaVapInfo>();

            // Arrange Station to VAP to AP List
            int row = 0;
            // Row order follows HashMap iteration, so it is not stable across builds.
            for (String name : apNodeList.keySet())
            {
                ApSysDiagnostics apSysDiag = apNodeList.get(name);
                ArrayList<ApVapPerf> apVapPerfArry = apSysDiag.getVapPerf();
                for (ApVapPerf apVapPerf : apVapPerfArry)
                {
                    String vapName = apVapPerf.getVapName();
                    ArrayList<ApStaStats> apStaStats = apVapPerf.getApStaStats();
                    for (int i = 0; i < apStaStats.size(); i++)
                    {
                        ApStaStats apStaStat = apStaStats.get(i);
                        // Example: in the all-APs mode the map is non-empty and each row gets its
                        // AP's group; in the other modes it is empty and rows get apGroupName,
                        // which is null when a single node is shown without a group name.
                        String groupName = apGroupMap.size() > 0 ? apGroupMap.get(name) : apGroupName;
                        StaVapInfo savInfo = new StaVapInfo(name, vapName,groupName, apStaStat);
                        staVapInfoList.add(savInfo);
                    }
                }
            }
            // Sized to the station count, so the fill loop writes indices 0 to n-1 via row.
            data = new Object[staVapInfoList.size()][columns.length];

            for (StaVapInfo savInfo : staVapInfoList)
            {
                ApStaStats apStaStat = savInfo.getApStats();
                // The station MAC is turned into its string form for the first column.
                data[row][0] = RenratorMacAddress.getStrMacAddress(apStaStat.getIsi_macaddr());
                data[row][1] = savInfo.getVapName();
                // The column headed HotPoint_Name holds the AP name key.
                data[row][2] = savInfo.getApName();
                data[row][3] = savInfo.getGroupName();
                data[row][4] = apStaStat.getIsi_rssi();
                // Following the headers, rx counters fill the input columns and tx counters the
                // output columns.
                data[row][5] = apStaStat.getNs_rx_data();
                data[row][6] = apStaStat.getNs_rx_bytes();
                data[row][7] = apStaStat.getNs_tx_data();
                data[row][8] = apStaStat.getNs_tx_bytes();
                data[row][9] = apStaStat.getIsi_idlecount();

                row++;
            }
        } catch (Exception e)
        {
            // The error is logged and the array returned, so no exception reaches callers; a
            // failure mid-fill leaves later rows with null cells.
            Debug.D0_AP(fn + e.getMessage());
        }

        return data;
    }

    /**
     * Holds one station's statistics with the AP, VAP and group names it was found under, until
     * the rows are built.
     */
    class StaVapInfo {
        private String vapName;
        private String apName;
        private String groupName;
        private ApStaStats apStats;

        public StaVapInfo(String apName, String vapName, String groupName, ApStaStats stats) {
            setApName(apName);
            setVapName(vapName);
            setApStats(stats);
            setGroupName(groupName);
        }

        public String getVapName()
        {
            return vapName;
        }

        public void setVapName(String vapName)
        {
            this.vapName = vapName;
        }

        public String getApName()
        {
            return apName;
        }

        public void setApName(String apName)
        {
            this.apName = apName;
        }

        public ApStaStats getApStats()
        {
            return apStats;
        }

        public void setApStats(ApStaStats apStats)
        {
            this.apStats = apStats;
        }

        public String getGroupName()
        {
            return groupName;
        }

        public void setGroupName(String groupName)
        {
            this.groupName = groupName;
        }
    }

    /**
     * Observer callback: discards the sources given to a constructor and fetches remote ones, but
     * keeps apNode and apGroupName, so the same filter now applies to the fetched data.
     */
    @Override
    public void update(Observable o, Object arg) {
       updateDataCollections();
       Object[][] data = updateVapStationInvetoryCollection();
       setData(data);
    }
}
