/*
 * Shows the two measurements held in one IperfResults object as a fixed two-row, read-only table.
 * Every getter in IperfResults ends in 1 or 2, and the row's parity picks which one getValueAt
 * calls, so each column draws on a matched pair. The static arrays give six headers, tooltips,
 * widths and column classes in one order. main is a small harness that puts the model in a table
 * panel inside a dialog.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.IperfResults;

import java.awt.EventQueue;

import javax.swing.JFrame;

public class IperfResultsTableModel extends RenratorTableModel {


    /**
     * Headers double as tooltips; both arrays must match the six columns getValueAt serves.
     */
    private static final String[] columns = new String[]{
            "From IP Address",
            "From Serial Number",
            "To IP Address",
            "To Serial Number",
            "Protocol",
            "Throughput (Mbps)"
    };

    private static final String[] columnTooltips = new String[]{
            "From IP Address",
            "From Serial Number",
            "To IP Address",
            "To Serial Number",
            "Protocol",
            "Throughput (Mbps)"
    };

    private static final int[] columnWidths = new int[]{80, 80, 80, 80, 50, 50};


    /**
     * Throughput is declared Float, so the JTable treats that column as a number; the rest are
     * text.
     */
    private static final Class[] types = new Class[]{
            String.class, String.class, String.class, String.class, String.class, Float.class
    };

    /**
     * Read on every cell request; the row count does not depend on its contents.
     */
    private IperfResults results;

    @Override
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * Only stores the reference; a null here makes every getter call throw, which getValueAt
     * catches, leaving the cell null.
     */
    public IperfResultsTableModel(IperfResults iperfResults) {
        results = iperfResults;

    }

    @Override
    public Object getValueAt(int row, int column) {

        // Stays null when the getter throws, so a failed read shows an empty cell.
        Object value = null;
        try {

            switch (column) {
                // Even rows show the first result, odd rows the second
                case 0:
                    if (row % 2 == 0) {
                        value = results.getFromIpAddr1();
                    } else {
                        value = results.getFromIpAddr2();
                    }
                    break;

                case 1:
                    if (row % 2 == 0) {
                        value = results.getFromSerial1();
                    } else {
                        value = results.getFromSerial2();
                    }
                    break;
                case 2:
                    if (row % 2 == 0) {
                        value = results.getToIpAddr1();
                    } else {
                        value = results.getToIpAddr2();
                    }
                    break;
                case 3:
                    if (row % 2 == 0) {
                        value = results.getToSerial1();
                    } else {
                        value = results.getToSerial2();
                    }
                    break;
                case 4:
                    if (row % 2 == 0) {
                        value = results.getProtocol1();
                    } else {
                        value = results.getProtocol2();
                    }
                    break;
                case 5:
                    if (row % 2 == 0) {
                        value = results.getThruput1();
                    } else {
                        value = results.getThruput2();
                    }
                    break;
                default:
                    // Columns past 5 give null without touching the results.
                    return null;
            }
        } catch (Exception e) {
            Debug.print("IperfResultsTableModel:Got invalid value col = " + column);
        }
        return value;
    }

    @Override
    public int getRowCount() {
        // Row 0 is the first measurement and row 1 the second, whatever the results hold.
        return 2;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column];
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }


    /**
     * Launch the application.
     */
    public static void main(String[] args) {
        // Builds the model with no results, so every cell is empty; column widths and tooltips are
        // applied only after setVisible returns.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Test prog
                new NmsNode(167774226, true);
                IperfResultsTableModel model = new IperfResultsTableModel(null);
                RenratorJTablePanel panel = new RenratorJTablePanel(model);
                StatusDialog statusDialog = new StatusDialog(new JFrame(), true, "Node Statistics Table", panel);
                statusDialog.setVisible(true);
                panel.setColumnWidthAndTooltips();
            }
        });
    }

    public String[] getColumns() {
        return columns;
    }

    @Override
    public String[] getColumnTooltips() {
        return columnTooltips;
    }

    @Override
    public int[] getColumnsWidths() {
        return columnWidths;
    }


}
