/*
 * Shows per-neighbor link statistics for every radio of one mesh node as a table whose first three
 * columns stay frozen while the rest scroll. getNeighborData reads the node's system diagnostics
 * and lays each radio's neighbor list out as consecutive rows, radio by radio. A Swing timer
 * started in the constructor rebuilds the rows every 15 seconds and keeps running until stopTimer
 * is called. Selection changes enable or disable the chart and reset buttons owned by the parent
 * panel.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.common.gui.view.panels.FtFrozenJTablePanel;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.tlv.NodeToNodePerformance;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;

import javax.swing.JButton;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.JTableHeader;

public class NeighborStatisticsTable extends FtFrozenJTablePanel {

    private NodeStatisticsPanel nodeStatisticsPanel = null;
    private NmsNode nmsNode = null;
    private Timer neighborTimer = null;

    /**
     * Column order matches the case indexes in getNeighborData, so reordering this array without
     * changing the switch would put values under the wrong headers.
     */
    private static final String COLUMN_NAMES[] = {Utils.getBundleString("Radio"), Utils.getBundleString("Neighbor_Node"), Utils.getBundleString("Neighbor_MAC_Address"), Utils.getBundleString("Link_Status"), Utils.getBundleString("RSSI_(dBm)"), Utils.getBundleString("SNR_(dBm)"), Utils.getBundleString("Data_Rate_(kbps)"), Utils.getBundleString("Input_Packets"), Utils.getBundleString("Output_Packets"), Utils.getBundleString("Input_Bytes"), Utils.getBundleString("Output_Bytes"), Utils.getBundleString("Packets_Dropped"), Utils.getBundleString("Total_Retries")};

    /**
     * Identical to COLUMN_NAMES except at index 6, where the data rate header uses the Mps label
     * instead of kbps.
     */
    private static final String CHART_COLUMN_NAMES[] = {Utils.getBundleString("Radio"), Utils.getBundleString("Neighbor_Node"), Utils.getBundleString("Neighbor_MAC_Address"), Utils.getBundleString("Link_Status"), Utils.getBundleString("RSSI_(dBm)"), Utils.getBundleString("SNR_(dBm)"), Utils.getBundleString("Data_Rate_(Mps)"), Utils.getBundleString("Input_Packets"), Utils.getBundleString("Output_Packets"), Utils.getBundleString("Input_Bytes"), Utils.getBundleString("Output_Bytes"), Utils.getBundleString("Packets_Dropped"), Utils.getBundleString("Total_Retries")};

    private static final String COLUMN_TOOLTIPS[] = {Utils.getBundleString("Radio"), Utils.getBundleString("Neighbor_Node"), Utils.getBundleString("Neighbor_MAC_Address"), Utils.getBundleString("Link_Status"), Utils.getBundleString("RSSI_(dBm)"), Utils.getBundleString("SNR_(dBm)"), Utils.getBundleString("Data_Rate_(kbps)"), Utils.getBundleString("Input_Packets"), Utils.getBundleString("Output_Packets"), Utils.getBundleString("Input_Bytes"), Utils.getBundleString("Output_Bytes"), Utils.getBundleString("Packets_Dropped"), Utils.getBundleString("Total_Retries")};

    /**
     * One width per column, thirteen in all, in the same order as COLUMN_NAMES.
     */
    private static final int COLUMN_WIDTHS[] = {50, 250, 150, 80, 60, 60, 120, 100, 100, 100, 100, 120, 100};


    NeighborStatisticsTable(NodeStatisticsPanel parent, NmsNode node) {
        // The 3 matches the three leading columns whose widths are set again on the frozen table
        // below.
        super(COLUMN_NAMES, COLUMN_WIDTHS, COLUMN_TOOLTIPS, 3);

        this.nodeStatisticsPanel = parent;
        this.nmsNode = node;

        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setTableColumnResizable(true);
        setTableColumnReorderingAllowed(true);

        JTableHeader mainHeader = getMainTable().getTableHeader();
        mainHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
        mainHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);

        JTableHeader frozenHeader = getFrozenTable().getTableHeader();
        frozenHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
        frozenHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);

        // Columns are looked up by their localized header text, so this text must equal the
        // matching COLUMN_NAMES entry or JTable.getColumn throws IllegalArgumentException.
        getFrozenTable().getColumn(Utils.getBundleString("Radio")).setPreferredWidth(50);
        getFrozenTable().getColumn(Utils.getBundleString("Neighbor_Node")).setPreferredWidth(250);
        getFrozenTable().getColumn(Utils.getBundleString("Neighbor_MAC_Address")).setPreferredWidth(150);

        // The refresh runs on the Swing event thread and restores the selection by row index, not
        // by neighbor. If a radio gains or loses neighbors, the same index may then select a
        // different link.
        neighborTimer = new Timer(15000,
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        int selectedRow = getSelectedRow();
                        setData(getNeighborData());
                        changeSelection(selectedRow);
                    }
                });
        // The first timer tick comes only after the full delay, so the setData call below fills
        // the table straight away.
        neighborTimer.start();

        setData(getNeighborData());
    }

    public void stopTimer() {
        if (neighborTimer != null) {
            neighborTimer.stop();
        }
    }

    public NmsNode getNmsNode() {
        return nmsNode;
    }

    /**
     * Sums neighbors over all radios; for example, 2 neighbors on radio 0 and 3 on radio 1 give 5
     * rows.
     */
    private int getNeighborRowCount() {

        int rowCount = 0;
        // All radios
        int radioCount = nmsNode.getNumRadios();
        for (int radioIndex = 0; radioIndex < radioCount; radioIndex++) {

            rowCount += getNeighborCount(radioIndex);

            // Each radio may have independent number of neighbors
        }

        return rowCount;
    }

    /**
     * Any exception, such as a radio index past the end of the getNnp array, is logged and counted
     * as 0, so that radio adds no rows.
     */
    private int getNeighborCount(int radioIndex) {
        int neighborCount = 0;
        try {

            // Neighbor count of this radio
            NodeSysDiagnostics sd = nmsNode.getNodeSysDiagnostics();
            neighborCount = sd.getNnp()[radioIndex].getNumNodes();

        } catch (Exception e) {
            Debug.error(e);
        }

        return neighborCount;
    }

    protected Object[][] getNeighborData() {

        int totalNeighbors = getNeighborRowCount();

        // Each row gets one cell more than getColumnCount, and any column index past 12 falls into
        // the default case.
        Object data[][] = new Object[totalNeighbors][getColumnCount() + 1];
        // With no neighbors, a zero-length array is returned and the diagnostics are never read.
        if (totalNeighbors <= 0) {
            return data;
        }

        NodeSysDiagnostics nodeSysDiagnostics = nmsNode.getNodeSysDiagnostics();
        NodeToNodePerformance nodeToNodePerformances[] = nodeSysDiagnostics.getNnp();

        int numRadios = nmsNode.getNumRadios();

        // Every row rescans the radios from the start, so the neighbor counts are fetched again
        // for each row.
        for (int i = 0; i < data.length; i++) {

            int radioIndex = 0;
            int neighborIndex = 0;
            int rowCount = 0;
            // all the radios: find the radio and neighbor index for row i
            for (int index = 0; index < numRadios; index++) {
                // Counts {2,3} and i=3: at radio 0, neighborIndex=3 and rowCount=2, so no break
                // and radioIndex becomes 1. At radio 1, neighborIndex=3-2=1 and rowCount=5, so it
                // breaks with radio 1, neighbor 1.
                neighborIndex = i - rowCount;
                rowCount += getNeighborCount(index);

                if (i < rowCount) {
                    break;
                }

                radioIndex++;
            }

            for (int j = 0; j < data[i].length; j++) {
                switch (j) {
                    case 0:
                        // Radios are shown 1-based, while radioIndex is 0-based.
                        data[i][j] = radioIndex + 1;
                        break;

                    case 1:
                        int nodeIp = nodeToNodePerformances[radioIndex].getNodeIpAddr((byte) neighborIndex);
                        NmsNode remoteNode = null;
                        try {
                            // Looks the neighbor up by IP in the current mesh's collection; a
                            // RemoteException leaves remoteNode null, so the serial text fallback
                            // is used.
                            remoteNode = RenratorNMS.getRemoteNmsCollection(NmsView.getInstance().getCurrentMeshId()).getNmsNode(nodeIp);
                        } catch (RemoteException rex) {
                            //ignore 
                        }
                        //if not discovered yet
                        if (remoteNode == null) {
                            // Keeps the serial string from its fifth character onward.
                            data[i][j] = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(nodeIp)).substring(4);
                        } else {
                            // The NmsNode object itself goes into the cell, so its displayed text
                            // depends on the table's renderer.
                            data[i][j] = remoteNode;
                        }

                        break;

                    case 2:
                        // Neighbor's MAC address
                        data[i][j] = RenratorMacAddress.getStrMacAddress(nodeToNodePerformances[radioIndex].getNodeMacAddr((byte) neighborIndex));
                        break;

                    case 3:
                        // Flags 1 and 5 show as eliminated by RSSI, and 2, 3, 6 and 7 as
                        // eliminated. Every other value, including 0 and 4, shows as active.
                        short linkStatus = nodeToNodePerformances[radioIndex].getStatFlag((byte) neighborIndex);
                        switch (linkStatus) {
                            case 1:
                            case 5:
                                data[i][j] = Utils.getBundleString("Eliminated_(RSSI)");
                                break;
                            case 2:
                            case 3:
                            case 6:
                            case 7:
                                data[i][j] = Utils.getBundleString("Eliminated");
                                break;
                            default:
                                data[i][j] = Utils.getBundleString("Active");
                                break;
                        }
                        break;

                    case 4:
                        data[i][j] = nodeToNodePerformances[radioIndex].getRssi((byte) neighborIndex);
                        break;

                    case 5:
                        data[i][j] = nodeToNodePerformances[radioIndex].getSNR((byte) neighborIndex);
                        break;

                    case 6:
                        // The rate is widened to long before boxing, so this cell holds a Long.
                        data[i][j] = (long) nodeToNodePerformances[radioIndex].getTxRate((byte) neighborIndex);
                        break;

                    case 7:
                        data[i][j] = nodeToNodePerformances[radioIndex].getIpPkts((byte) neighborIndex);
                        break;

                    case 8:
                        data[i][j] = nodeToNodePerformances[radioIndex].getOpPkts((byte) neighborIndex);
                        break;

                    case 9:
                        data[i][j] = nodeToNodePerformances[radioIndex].getIpBytes((byte) neighborIndex);
                        break;

                    case 10:
                        data[i][j] = nodeToNodePerformances[radioIndex].getOpBytes((byte) neighborIndex);
                        break;
                    case 11:
                        data[i][j] = nodeToNodePerformances[radioIndex].getOpPktsDrp((byte) neighborIndex);
                        break;

                    case 12:
                        data[i][j] = nodeToNodePerformances[radioIndex].getTotalRetries((byte) neighborIndex);
                        break;

                    default:
                        data[i][j] = "Unknown value";
                        break;

                }
            }
        }

        return data;
    }

    /**
     * Rebuilds the rows from the node's current diagnostics, then shows the chosen row with status
     * Unknown and zero counters. An out-of-range row, such as -1, is left untouched, but the data
     * is still redisplayed and the timer restarted.
     */
    public void resetSelectedRow(int row) {
        Object[][] data = getNeighborData();
        if (row >= 0 && row < data.length) {
            data[row][3] = Utils.getBundleString("Unknown");
            for (int j = 4; j < data[row].length; j++) {
                // Every cell from RSSI onward, including the extra trailing cell, becomes an
                // Integer 0 whatever type it held before.
                data[row][j] = 0;
            }
        }

        setData(data);
        // Restarting pushes the next refresh a full 15 seconds away, so the zeroed row stays
        // visible until that tick replaces it with the node's values. neighborTimer is always
        // non-null here because the constructor creates it.
        neighborTimer.restart();
    }

    @Override
    public void valueChanged(final ListSelectionEvent e) {
        // The base panel's selection handling runs first, before the buttons are updated.
        super.valueChanged(e);

        JButton neighborChartButton = nodeStatisticsPanel.getNeighborChartButton();
        JButton neighborResetButton = nodeStatisticsPanel.getNeighborResetButton();

        // If the parent has not created either button, neither button is touched.
        if (neighborChartButton != null && neighborResetButton != null) {
            if (getSelectedRowCount() > 0) {
                neighborChartButton.setEnabled(true);
                neighborResetButton.setEnabled(true);
            } else {
                neighborChartButton.setEnabled(false);
                neighborResetButton.setEnabled(false);
            }
        }
    }

    /**
     * Returns the shared static array itself, so a caller that changes an element changes it for
     * every instance.
     */
    public String[] getChartingColNames() {
        return CHART_COLUMN_NAMES;
    }
}
