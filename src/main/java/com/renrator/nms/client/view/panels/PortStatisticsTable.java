/*
 * Shows per-port traffic counters for one node in a table with a frozen part, one row per
 * configured interface among the first four. Rows are found by skipping interfaces whose ifIndex
 * is -1, and each row's counters are read from the diagnostics array at the same index. A Swing
 * timer reloads the data every 15 seconds and keeps the selected row. Selecting a row enables the
 * chart and reset buttons on the parent panel.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.common.gui.view.panels.FtFrozenJTablePanel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.tlv.PortPerformance;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.JTableHeader;

public class PortStatisticsTable extends FtFrozenJTablePanel {
    private NodeStatisticsPanel nodeStatisticsPanel;
    private NmsNode nmsNode;
    private Timer portTimer;

    /**
     * Column order must match the switch cases in getPortData, index 0 to 7.
     */
    private static final String[] COLUMN_NAMES = { 
        Utils.getBundleString("Port"), 
        Utils.getBundleString("Input_Packets"),
        Utils.getBundleString("Output_Packets"), 
        Utils.getBundleString("Input_Bytes"), 
        Utils.getBundleString("Output_Bytes"),
        Utils.getBundleString("Packet_Collisions"),
        Utils.getBundleString("Receive_Errors"),
        Utils.getBundleString("Bandwidth"),        
    };

    private static final String[] COLUMN_TOOLTIPS = { 
        Utils.getBundleString("Port"), 
        Utils.getBundleString("Input_Packets"),
        Utils.getBundleString("Output_Packets"), 
        Utils.getBundleString("Input_Bytes"), 
        Utils.getBundleString("Output_Bytes"),
        Utils.getBundleString("Packet_Collisions"),
        Utils.getBundleString("Receive_Errors"),
        Utils.getBundleString("Bandwidth"), 
    };

    /**
     * One width per column, eight in all.
     */
    private static final int[] COLUMN_WIDTHS = { 100, 100, 100, 100, 100, 100 ,100 ,100};

    PortStatisticsTable(NodeStatisticsPanel parent, NmsNode aNmsNode) {
        super(COLUMN_NAMES, COLUMN_WIDTHS, COLUMN_TOOLTIPS, 1);        
        this.nodeStatisticsPanel = parent;
        this.nmsNode = aNmsNode;
        this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.setTableColumnResizable(true);
        this.setTableColumnReorderingAllowed(true);
        this.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);

        JTableHeader mainHeader = this.getMainTable().getTableHeader();
        mainHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
        mainHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);
        this.getMainTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                             
        JTableHeader frozenHeader = this.getFrozenTable().getTableHeader();             
        frozenHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
        frozenHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);
        
        // The Swing timer fires on the event thread every 15000 ms; the selected row is saved
        // before setData and restored after, so a refresh keeps the user's selection.
        portTimer = new Timer(15000, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int selectedRow =  getSelectedRow();
                setData(getPortData());
                changeSelection(selectedRow);
            }
        });
        portTimer.start();
        // Loads data once right away so the table is filled before the first timer tick.
        setData(getPortData());

    }
    
    /**
     * The timer keeps refreshing until stopped, so this is the way to end updates when the table
     * is no longer used.
     */
    public void stopTimer(){
        if(portTimer != null){
            portTimer.stop();
        }
    }
    
    /**
     * Attaches the listener to both inner tables, so clicks on the frozen and the main columns
     * both reach it; the panel itself does not get the listener.
     */
    public void addMouseListener(MouseListener listener){
        this.getFrozenTable().addMouseListener(listener);
        this.getMainTable().addMouseListener(listener);
    }

    /**
     * Builds a fresh rows-by-columns array: each row goes through rowToIndex, and that index is
     * used for both the config and the diagnostics arrays, so the two must use the same interface
     * order.
     */
    protected Object[][] getPortData() {
        NodeSysDiagnostics sd = this.nmsNode.getNodeSysDiagnostics();

        PortPerformance[] portPerformances = sd.getPp();
        Object data[][] = new Object[getNumberOfRows()][getColumnCount()];

        for (int i = 0; i < data.length; i++) {
            int row = rowToIndex(i);
            for (int j = 0; j < data[i].length; j++) {
                switch (j) {
                case 0:
                    NodeSysConfig sc = getNmsNode().getNodeSysConfig();
                    // The port column shows the configured ifIndex after NodeSysConfig converts
                    // it, cast to int.
                    data[i][j] = (int) sc.interfaceMgrIfIdx2SilkScreenIdx(portPerformances[row].getIfIndex());
                    break;
                case 1:
                    data[i][j] = portPerformances[row].getInPkt();
                    break;
                case 2:
                    data[i][j] = portPerformances[row].getOpPkt();
                    break;
                case 3:
                    data[i][j] = portPerformances[row].getInBytes();
                    break;
                case 4:
                    data[i][j] = portPerformances[row].getOpBytes();
                    break;
                case 5:
                    data[i][j] = portPerformances[row].getColPkt();
                    break;
                case 6:
                    data[i][j] = portPerformances[row].getRxError();
                    break;
                case 7:
                    // Bandwidth is shown divided by 1024 and truncated to a long; for example 5000
                    // becomes 4.
                    data[i][j] = (long)(portPerformances[row].getBandwidth()/1024);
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
     * Zeros every counter of one row in the shown data, leaving the port column alone; an
     * out-of-range row just reloads the table. Restarting the timer keeps the zeros visible for a
     * full 15 seconds, until the next refresh shows the node's counts again.
     */
    public void resetSelectedRow(int row) {
        Object [][] data = getPortData();
        if(row >= 0 && row < data.length) {
            for (int j = 1; j < data[row].length; j++) {
                data[row][j] = 0;
            }
        }
        setData(data);
        portTimer.restart();
    }

    /**
     * Counts the configured interfaces among the first four entries, so the config array must have
     * at least four.
     */
    public int getNumberOfRows() {
        NodeSysConfig nodeSysConfig = this.nmsNode.getNodeSysConfig();
        final int MAX_ROWS = 4;
        int portCount = 0;
        for (int i = 0; i < MAX_ROWS; i++) {
            InterfaceManagerConfig im = nodeSysConfig.getIm()[i];
            if (im.getIfIndex() != -1) {
                portCount++;
            }
        }
        return portCount;
    }
    
    // maps a table row to the index of the matching configured interface
    private int rowToIndex(int row) {
        // The loop stops once portCount passes row, after index has been incremented one extra
        // time, hence the -1; with ifIndex values 5, -1, 7, 9 and row 1 it returns 2.
        NodeSysConfig nodeSysConfig = this.nmsNode.getNodeSysConfig();
        int portCount = 0;
        int index = 0;
        for (index = 0; portCount <= row; index++) {
            InterfaceManagerConfig im = nodeSysConfig.getIm()[index];
            if (im.getIfIndex() != -1) {
                portCount++;
            }
        }
        return (index - 1);
    }

    public NodeStatisticsPanel getNodeStatisticsPanel() {
        return nodeStatisticsPanel;
    }

    public NmsNode getNmsNode() {
        return nmsNode;
    }
    
    @Override
    public void valueChanged(ListSelectionEvent e) {
        super.valueChanged(e);
        JButton portChartButton = nodeStatisticsPanel.getPortChartButton();
        JButton portResetButton = nodeStatisticsPanel.getPortResetButton();
        if(portChartButton != null && portResetButton != null) {
            if (getSelectedRowCount() > 0) {
                portChartButton.setEnabled(true);
                portResetButton.setEnabled(true);
            } else {
                portChartButton.setEnabled(false);
                portResetButton.setEnabled(false);
            }
        }      
    }

}
