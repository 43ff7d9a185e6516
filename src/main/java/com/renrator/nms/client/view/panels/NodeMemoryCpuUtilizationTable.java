/*
 * Shows one row of a node's memory totals and CPU usage in a frozen-column table and keeps it
 * current. The constructor styles both the frozen and main table headers, starts a 15-second Swing
 * timer and loads the first data; each tick rebuilds the row from the node's diagnostics and
 * restores the selection. resetSelectedRow zeroes a row's figures until the next tick, and
 * valueChanged enables the parent panel's chart and reset buttons only while a row is selected.
 * The timer runs until stopTimer is called.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.common.gui.view.panels.FtFrozenJTablePanel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.NodeMemCpu;
import com.renrator.nms.tlv.NodeSysDiagnostics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.JTableHeader;

/**
 * Table on NodeStatisticsPanel
 */
public class NodeMemoryCpuUtilizationTable extends FtFrozenJTablePanel {

    private NodeStatisticsPanel nodeStatisticsPanel;
    private NmsNode nmsNode;
    private Timer timer;
    //column headers
    private static final String[] COLUMN_NAMES = new String[]{
        Utils.getBundleString("Total_Memory"), Utils.getBundleString("Used_Memory"), Utils.getBundleString("Free_Memory"),
        Utils.getBundleString("CPU_Usage")};
    //column tooltips
    private static final String[] COLUMN_TOOLTIPS = new String[]{
        Utils.getBundleString("Total_Memory"), Utils.getBundleString("Used_Memory"), Utils.getBundleString("Free_Memory"),
        Utils.getBundleString("CPU_Usage")};
    //column widths
    private static final int[] COLUMN_WIDTHS = new int[]{
        100, 100, 100, 100};

    NodeMemoryCpuUtilizationTable(NodeStatisticsPanel parent, NmsNode aNmsNode) {
        // The three arrays must keep the same order and length, one entry per column; the meaning
        // of the final 1 is defined by FtFrozenJTablePanel.
        super(COLUMN_NAMES, COLUMN_WIDTHS, COLUMN_TOOLTIPS, 1);
        nodeStatisticsPanel = parent;
        nmsNode = aNmsNode;
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);  //only this selection is allowed
        setTableColumnResizable(true);
        setTableColumnReorderingAllowed(true);
        // The table holds a single data row, and the vertical scroll bar is never shown.
        setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        JTableHeader mainHeader = getMainTable().getTableHeader();
        mainHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
        mainHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);
        getMainTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        JTableHeader frozenHeader = getFrozenTable().getTableHeader();
        frozenHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
        frozenHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);
        // Runs on the Swing event thread every 15000 ms; the selected row is saved before setData
        // and put back after it, so the user's selection survives the refresh.
        timer = new Timer(15000, new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                int selectedRow = getSelectedRow();
                setData(getUsageData());
                changeSelection(selectedRow);
            }
        });
        // The timer starts before the first load, so the first tick comes 15 seconds after
        // construction.
        timer.start();
        setData(getUsageData());
    }

    public void stopTimer() {
        if (timer != null) {
            timer.stop();
        }
    }

    @Override
    public void addMouseListener(MouseListener listener) {
        // Listeners go to both inner tables instead of this panel, so clicks on either the frozen
        // part or the main part reach them.
        getFrozenTable().addMouseListener(listener);
        getMainTable().addMouseListener(listener);
    }

    /**
     * Data to be populated in Table
     *
     * @return
     */
    private Object[][] getUsageData() {
        NodeSysDiagnostics sd = nmsNode.getNodeSysDiagnostics();
        NodeMemCpu nmc = sd.getMemcpu();
        // Always one row, with as many cells as getColumnCount reports.
        Object[][] data = new Object[1][getColumnCount()];

        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[i].length; j++) {
                switch (j) {
                    case 0:
                        data[i][j] = nmc.getMemTotal();
                        break;
                    case 1:
                        data[i][j] = nmc.getMemUsed();
                        break;
                    case 2:
                        data[i][j] = nmc.getMemFree();
                        break;
                    case 3:
                        // CPU usage is derived as 100 minus idle, so an idle value of 85 shows as
                        // 15.
                        data[i][j] = 100 - nmc.getCpuIdle();
                        break;
                    default:
                        // Reached only if the table has more than four columns.
                        data[i][j] = "Unknown value";
                        break;
                }
            }
        }
        return data;
    }

    public void resetSelectedRow(int row) {
        Object[][] data = getUsageData();
        if (row >= 0 && row < data.length) {
            // Starts at column 1, so Total Memory keeps its value while used, free and CPU become
            // 0; a row outside 0..length-1 leaves the freshly read data unchanged.
            for (int j = 1; j < data[row].length; j++) {
                data[row][j] = 0;
            }
        }
        setData(data);
        // Restarting the timer puts the next refresh a full 15 seconds away, so the zeros stay
        // visible that long.
        timer.restart();
    }

    public NodeStatisticsPanel getNodeStatisticsPanel() {
        return nodeStatisticsPanel;
    }

    public NmsNode getNmsNode() {
        return nmsNode;
    }

    /**
     * enable chart and reset buttons only when a row is selected
     *
     * @param e
     */
    public void valueChanged(ListSelectionEvent e) {
        // The base handling runs first, and the buttons are touched only when the parent has
        // created both of them.
        super.valueChanged(e);
        JButton utilizationChartButton = nodeStatisticsPanel.getUtilizationChartButton();
        JButton utilizationResetButton = nodeStatisticsPanel.getUtilizationResetButton();
        if (utilizationChartButton != null && utilizationResetButton != null) {
            if (getSelectedRowCount() > 0) {
                utilizationChartButton.setEnabled(true);
                utilizationResetButton.setEnabled(true);
            } else {
                utilizationChartButton.setEnabled(false);
                utilizationResetButton.setEnabled(false);
            }
        }
    }
}
