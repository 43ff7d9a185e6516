/*
 * Shows stored ping results, one table row per stored entry. The results map holds one list per
 * key in dbEntries, all indexed by the same row. Column 0 formats the dateTime entry, and every
 * other column c reads the list under key c-1. The row count is the length of the fromIpAddr list,
 * so the other lists need at least that many items. No cell is editable.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.EventQueue;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import javax.swing.JFrame;

/**
 * The model for the table of historical ping results.
 *
 */
public class HistoricalPingResultsTableModel extends RenratorTableModel
{
    // keys of the result lists; NOT the order in which columns are displayed in UI
    private String [] dbEntries = {"fromIpAddr", "fromSerial", "toIpAddr", "toSerial", "txPkts", "rxPkts", "loss", "roundTripMin", "roundTripAvg", "roundTripMax", "dateTime"};
    private static final String [] columns = {
        "Date", "From IP Address", "From Serial Number", "To IP Address", "To Serial Number", "Transmit Packets", "Receive Packets", "Loss (%)", "Round Trip Minimum (ms)", "Round Trip Average (ms)", "Round Trip Maximum (ms)"
    };
    private static final String [] columnTooltips = {
        "Date", "From IP Address", "From Serial Number", "To IP Address", "To Serial Number", "Transmit Packets", "Receive Packets", "Loss Percentage", "Round Trip Minimum in milliseconds", "Round Trip Average in milliseconds", "Round Trip Maximum in milliseconds"
    };
    private static final int [] columnWidths = {150, 100, 150, 100, 150, 50, 50, 50, 50, 50, 50};
    private static final Class [] types = {String.class,  String.class, String.class, String.class, String.class, Integer.class, Integer.class, Float.class, Float.class, Float.class, Float.class};

    /**
     * One list per key in dbEntries; item n of each list belongs to table row n.
     */
    private HashMap<String, ArrayList<Object>> results;

    public Class getColumnClass(int columnIndex)
    {
        return types[columnIndex];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) 
    {  
        return false;
    }

    /**
     * Constructor
     * @param pingResults
     */
    public HistoricalPingResultsTableModel(HashMap<String, ArrayList<Object>> pingResults)
    {
        results = pingResults;
    }

    public Object getValueAt(int row, int column)
    {
        Object value = null;
        try{
            switch(column)
            {
                case 0:
                    // dateTime is the last key in dbEntries, so it is found by length minus one
                    // rather than by column offset.
                    Date time = (Date)results.get(dbEntries[dbEntries.length-1]).get(row);
                    // Medium date style with long time style in the application's locale and the
                    // JVM's default time zone.
                    DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG, RenratorUtil.currentLocale);
                    formatter.setTimeZone(TimeZone.getDefault());
                    value = formatter.format(time);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    // Columns 1 to 10 follow dbEntries order shifted by one, so column 7 reads key
                    // index 6, the loss value, and column 10 reads roundTripMax.
                    value = results.get(dbEntries[column-1]).get(row);
                    break;
                default: return null;
            }
        }
        catch(Exception e)
        {
            // A failed lookup, such as a missing key or a short list, is logged and the cell shows
            // null.
            Debug.print("PingResultsTableModel:Got invalid value col = " + column);
        }
        return value;
       
    }

    public int getRowCount()
    {
        // Rows are counted from the fromIpAddr list alone; if any other list is shorter, its cells
        // in the extra rows fail in getValueAt and show null.
        return results.get(dbEntries[0]).size();
    }

    public String getColumnName(int column)
    {
        return columns[column];
    }

    public int getColumnCount()
    {
        return columns.length;
    }

    public static void main(String[] args)
    {
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                new NmsNode(167774226, true);
                // Builds a table panel around a model with no results, shows it in a StatusDialog
                // and then applies the column widths and tooltips.
                RenratorJTablePanel panel = new RenratorJTablePanel(new HistoricalPingResultsTableModel(null));
                new StatusDialog(new JFrame(), true, "Node Statistics Table", panel).setVisible(true);
                panel.setColumnWidthAndTooltips();
            }
        });
    } // main()

    /*** Interface Validation Methods ***/

    public String[] getColumns() { return columns; }

    public String[] getColumnTooltips(){ return columnTooltips; }

    public int[] getColumnsWidths() { return columnWidths; }

} // class HistoricalPingResultsTableModel
