/*
 * Adapts a single PingResults measurement to a Swing table: getValueAt maps column indexes 0 to 9
 * onto PingResults getters and ignores the row argument, since there is only one row.
 * getColumnClass reports String for the address and serial columns, Integer for the packet counts
 * and Float for loss and round-trip times, so the table can choose a renderer by type. main opens
 * a standalone dialog showing the layout on the event thread.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.PingResults;

import java.awt.EventQueue;

import javax.swing.JFrame;

/**
 * Shows one PingResults as a single row. getRowCount is always 1, even when results is null.
 */
public class PingResultsTableModel extends RenratorTableModel {

    /**
     * Headers and tooltips are fixed English text, not bundle strings. Widths, types and tooltips
     * share column positions with these ten columns.
     */
    private static final String[] columns = {
        "From IP Address", "From Serial Number", "To IP Address", "To Serial Number",
        "Transmit Packets", "Receive Packets", "Loss (%)", "Round Trip Minimum (ms)", "Round Trip Average (ms)",
        "Round Trip Maximum (ms)"};
    private static final String[] columnTooltips = {
        "From IP Address", "From Serial Number", "To IP Address", "To Serial Number",
        "Transmit Packets", "Receive Packets", "Loss Percentage", "Round Trip Minimum in milliseconds",
        "Round Trip Average in milliseconds", "Round Trip Maximum in milliseconds"};
    private static final int[] columnWidths = {
        100, 150, 100, 150, 50, 50, 50, 50, 50, 50};
    /**
     * Indexes 4 and 5 are Integer and 6 to 9 are Float, so the values the matching getters return
     * must be of those types for the chosen renderers to display them.
     */
    private static final Class[] types = {
        String.class, String.class, String.class, String.class,
        Integer.class, Integer.class, Float.class,
        Float.class, Float.class, Float.class};

    /**
     * Set only by the constructor in this class, so showing a new measurement means building a new
     * model.
     */
    private PingResults results;

    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public PingResultsTableModel(final PingResults pingResults) {
        this.results = pingResults;
    }

    /**
     * With results null, every getter call throws NullPointerException inside the try. It is
     * logged, and null is returned, which gives a blank cell.
     */
    public Object getValueAt(int row, int column) {
        // Starting at null means a getter that throws leaves the cell blank rather than showing
        // stale data.
        Object value = null;
        try {

            // Only the column selects the value, so any row index reads the same results.
            switch (column) {
            case 0:
                value = results.getFromIpAddr();
                break;
            case 1:
                value = results.getFromSerial();
                break;
            case 2:
                value = results.getToIpAddr();
                break;
            case 3:
                value = results.getToSerial();
                break;
            case 4:
                value = results.getTxPkts();
                break;
            case 5:
                value = results.getRxPkts();
                break;
            case 6:
                value = results.getLoss();
                break;
            case 7:
                value = results.getRoundTripMin();
                break;
            case 8:
                value = results.getRoundTripAvg();
                break;
            case 9:
                value = results.getRoundTripMax();
                break;
            default:
                // An unknown column gives null without logging.
                return null;
            }
        }
        catch (Exception e) {
            // The log names only the column, not the exception that was caught.
            Debug.print("PingResultsTableModel:Got invalid value col = " + column);
        }
        return value;
    }

    public int getRowCount() {
        return 1;
    }

    public String getColumnName(int column) {
        return columns[column];
    }

    public int getColumnCount() {
        return columns.length;
    }

    /**
     * The frame and panel are built inside invokeLater so that the Swing components are created on
     * the event thread.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
               NmsNode node = new NmsNode(167774226, true);
               // Demo with null results: one row of blank cells.
               final RenratorJTablePanel panel = new RenratorJTablePanel(new PingResultsTableModel(null));
               new StatusDialog(new JFrame(), true, "Node Statistics Table", panel).setVisible(true);
               panel.setColumnWidthAndTooltips();
            }
        });
    }

    /**
     * These getters return the static arrays themselves, so writing into a returned array changes
     * the headers, tooltips or widths for every instance.
     */
    public String[] getColumns() {
        return columns;
    }

    public String[] getColumnTooltips() {
        return columnTooltips;
    }

    public int[] getColumnsWidths() {
        return columnWidths;
    }
}
