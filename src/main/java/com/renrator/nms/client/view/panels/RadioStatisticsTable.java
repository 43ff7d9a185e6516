/*
 * Shows per-radio traffic counters of one node in a table and refreshes them from the node's
 * diagnostics every 15 seconds. getRadioData builds one row per radio from the node's RadioPerf
 * array. The Swing timer and resetSelectedRow both feed that data to setData. Selection changes
 * toggle the chart and reset buttons owned by the parent NodeStatisticsPanel, and the timer runs
 * from the constructor until stopTimer is called.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.common.gui.view.panels.FtFrozenJTablePanel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.tlv.RadioPerf;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.JTableHeader;

public class RadioStatisticsTable extends FtFrozenJTablePanel {

    private NodeStatisticsPanel nodeStatisticsPanel;
    private NmsNode nmsNode;
    private javax.swing.Timer radioTimer;

    /**
     * Names, tooltips and widths are parallel arrays of eleven entries each, and their order must
     * match the column cases in getRadioData.
     */
    private static final String[] COLUMN_NAMES = {
        Utils.getBundleString("Radio_Number"),
        Utils.getBundleString("Input_Packets"),
        Utils.getBundleString("Output_Packets"),
        Utils.getBundleString("Input_Bytes"),
        Utils.getBundleString("Output_Bytes"),
        Utils.getBundleString("Transmit_Errors"),
        Utils.getBundleString("Receive_Errors"),
        Utils.getBundleString("Retransmitted_Packets"),
        Utils.getBundleString("Retransmitted_Failed_Packets"),
        Utils.getBundleString("Dropped_Packets"),
        Utils.getBundleString("Bandwidth")
    };

    private static final String[] COLUMN_TOOLTIPS = {
        Utils.getBundleString("Radio_Number"),
        Utils.getBundleString("Input_Packets"),
        Utils.getBundleString("Output_Packets"),
        Utils.getBundleString("Input_Bytes"),
        Utils.getBundleString("Output_Bytes"),
        Utils.getBundleString("Transmit_Errors"),
        Utils.getBundleString("Receive_Errors"),
        Utils.getBundleString("Retransmitted_Packets"),
        Utils.getBundleString("Retransmitted_Failed_Packets"),
        Utils.getBundleString("Dropped_Packets"),
        Utils.getBundleString("Bandwidth")
    };

    private static final int[] COLUMN_WIDTHS = {100, 100, 100, 80, 100, 120, 100, 140, 180, 120, 100};


    RadioStatisticsTable(NodeStatisticsPanel parent, NmsNode aNmsNode) {
        super(COLUMN_NAMES, COLUMN_WIDTHS, COLUMN_TOOLTIPS, 1);
        nodeStatisticsPanel = parent;
        nmsNode = aNmsNode;

        this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.setTableColumnResizable(true);
        this.setTableColumnReorderingAllowed(true);
        this.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

        JTableHeader mainHeader = this.getMainTable().getTableHeader();
        mainHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
        mainHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);

        JTableHeader frozenHeader = this.getFrozenTable().getTableHeader();
        frozenHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
        frozenHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);

        // The timer fires on the Swing event thread every 15000 ms; the selected row is saved
        // before setData and restored after it, so a refresh keeps the user's selection.
        radioTimer = new javax.swing.Timer(15000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int selectedRow = getSelectedRow();
                setData(getRadioData());
                changeSelection(selectedRow);
            }
        });

        // The first tick comes 15 seconds after start, so the table is also filled directly here.
        radioTimer.start();
        setData(getRadioData());
    }

    /**
     * Owners must call this when the table is discarded, since a running Swing timer keeps firing
     * and keeps this table reachable.
     */
    public void stopTimer() {
        if (radioTimer != null) {
            radioTimer.stop();
        }
    }

    public NmsNode getNmsNode() {

        return nmsNode;
    }

    /**
     * Rows come from getNumRadios, and each row i reads radioPerfs[i], so the diagnostics array
     * must hold at least that many entries. Column 0 is the 1-based radio number, so row 0 shows
     * 1. Bandwidth is divided by 1024 and then cast to long, so 5120 shows as 5. Any column past
     * 10 gets placeholder text.
     */
    protected Object[][] getRadioData() {
        NodeSysDiagnostics sd = nmsNode.getNodeSysDiagnostics();
        RadioPerf[] radioPerfs = sd.getRp();

        int numRadios = nmsNode.getNumRadios();
        Object[][] data = new Object[numRadios][getColumnCount()];

        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[i].length; j++) {
                switch (j) {
                    case 0:
                        data[i][j] = i + 1;
                        break;
                    case 1:
                        data[i][j] = radioPerfs[i].getInPkt();
                        break;
                    case 2:
                        data[i][j] = radioPerfs[i].getOpPkt();
                        break;
                    case 3:
                        data[i][j] = radioPerfs[i].getInBytes();
                        break;
                    case 4:
                        data[i][j] = radioPerfs[i].getOpBytes();
                        break;
                    case 5:
                        data[i][j] = radioPerfs[i].getTxError();
                        break;
                    case 6:
                        data[i][j] = radioPerfs[i].getRxError();
                        break;
                    case 7:
                        data[i][j] = radioPerfs[i].getRetPkt();
                        break;
                    case 8:
                        data[i][j] = radioPerfs[i].getRetFailPkt();
                        break;
                    case 9:
                        data[i][j] = radioPerfs[i].getDrpPkt();
                        break;
                    case 10:
                        data[i][j] = (long) (radioPerfs[i].getBandwidth() / 1024);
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
     * Zeroes every counter column of the given row in the displayed data only, keeping its radio
     * number; a row outside the table, such as -1, just reloads. Restarting the timer keeps the
     * zeros on screen for a full 15 seconds before the next tick reloads the node's values.
     */
    public void resetSelectedRow(int row) {
        Object[][] data = getRadioData();
        if ((row >= 0) && (row < data.length)) {
            for (int j = 1; j < data[row].length; j++) {
                data[row][j] = 0;
            }
        }

        setData(data);
        radioTimer.restart();
    }

    /**
     * The superclass handler runs first. The parent's buttons are touched only when both are
     * non-null, and they are enabled exactly when a row is selected.
     */
    public void valueChanged(ListSelectionEvent e) {
        super.valueChanged(e);
        JButton radioChartButton = nodeStatisticsPanel.getRadioChartButton();
        JButton radioResetButton = nodeStatisticsPanel.getRadioResetButton();
        if (radioChartButton != null && radioResetButton != null) {
            if (this.getSelectedRowCount() > 0) {
                radioChartButton.setEnabled(true);
                radioResetButton.setEnabled(true);
            } else {
                radioChartButton.setEnabled(false);
                radioResetButton.setEnabled(false);
            }
        }
    }

}
