/*
 * Shows stored iPerf results in which each stored entry holds two measurements, so every entry
 * fills two table rows. The results map holds one list per key in dbEntries, all indexed by entry.
 * Table row r reads entry r/2, taking the first set of keys on even rows and the second set on odd
 * rows, while both rows share the entry's date. The row count is capped by the limit passed to the
 * constructor, and no cell is editable.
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
 * The model for the table of historical iPerf results.
 *
 */
public class HistoricalIperfResultsTableModel extends RenratorTableModel
{
    // keys of the result lists; NOT the order in which columns are displayed in UI
    private String [] dbEntries = {"fromIpAddr1", "fromSerial1", "toIpAddr1", "toSerial1", "protocol1", "thruput1", "testType1",
                                   "fromIpAddr2", "fromSerial2", "toIpAddr2", "toSerial2", "protocol2", "thruput2", "testType2", "dateTime"};

    private static final String [] columns = {
        "Date", "From IP Address", "From Serial Number", "To IP Address", "To Serial Number", "Protocol", "Throughput (Mbps)", "Test Type"
    };
    private static final String [] columnTooltips = {
        "Date", "From IP Address", "From Serial Number", "To IP Address", "To Serial Number", "Protocol", "Throughput (Mbps)", "Test Type"
    };
    private static final int [] columnWidths = {120, 80, 80, 80, 80, 50, 50, 80};
    private static final Class [] types = {String.class,  String.class, String.class, String.class, String.class, String.class, Float.class, String.class};

    /**
     * One list per key in dbEntries, each indexed by stored entry rather than by table row.
     */
    private HashMap<String, ArrayList<Object>> results;
    /**
     * Upper limit on the rows shown, applied in getRowCount.
     */
    private int rowCount;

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
     * @param iperfResults
     * @param rowCount
     */
    public HistoricalIperfResultsTableModel(HashMap<String, ArrayList<Object>> iperfResults, int rowCount)
    {
        results = iperfResults;
        this.rowCount = rowCount;
    }

    public Object getValueAt(int row, int column)
    {
        Object value = null;
        try{

            // Each stored entry holds two results: even table rows show the
            // first set of values, odd table rows show the second set.
            switch(column)
            {
                case 0:{
                    // The date key is the last item of dbEntries and has no second set, so both
                    // rows of a pair show the same time; row 5, for example, reads entry 2.
                    Date time = (Date)results.get(dbEntries[dbEntries.length-1]).get(row/2);
                    // Medium date style with long time style in the application's locale, shown in
                    // the JVM's default time zone.
                    DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG, RenratorUtil.currentLocale);
                    formatter.setTimeZone(TimeZone.getDefault());
                    value = formatter.format(time);
                    break;
                }
                // Columns 1 to 6 map onto dbEntries by offset: an even row reads index column-1
                // from the first set, and an odd row reads index column+6 from the second set. So
                // column 1 reads fromIpAddr1 on even rows and fromIpAddr2 on odd rows.
                case 1:
                {
                    if(row%2 == 0)
                        value = results.get(dbEntries[column-1]).get(row/2);
                    else
                        value = results.get(dbEntries[column+6]).get(row/2);
                    break;
                }
                case 2:
                {
                    if(row%2 == 0)
                        value = results.get(dbEntries[column-1]).get(row/2);
                    else
                        value = results.get(dbEntries[column+6]).get(row/2);
                    break;
                }
                case 3:
                {
                    if(row%2 == 0)
                        value = results.get(dbEntries[column-1]).get(row/2);
                    else
                        value = results.get(dbEntries[column+6]).get(row/2);
                    break;
                }
                case 4:
                {
                    if(row%2 == 0)
                        value = results.get(dbEntries[column-1]).get(row/2);
                    else
                        value = results.get(dbEntries[column+6]).get(row/2);
                    break;
                }
                case 5:
                {
                    if(row%2 == 0)
                        value = results.get(dbEntries[column-1]).get(row/2);
                    else
                        value = results.get(dbEntries[column+6]).get(row/2);
                    break;
                }
                // For example, throughput in column 6 reads index 5, thruput1, on row 4, and index
                // 12, thruput2, on row 5, both from entry 2.
                case 6:
                {
                    if(row%2 == 0)
                        value = results.get(dbEntries[column-1]).get(row/2);
                    else
                        value = results.get(dbEntries[column+6]).get(row/2);
                    break;
                }
                case 7:
                {
                    // The test type is stored as an Integer, at index 6 on even rows and index 13
                    // on odd rows, and is turned into text before display.
                    Integer testType = null;
                    if(row%2 == 0)
                        testType = (Integer)results.get(dbEntries[column-1]).get(row/2);
                    else
                        testType = (Integer)results.get(dbEntries[column+6]).get(row/2);
                    value = getDisplayFromTestType(testType);
                    break;
                }
                default:
                    return null;
            }
        }
        catch(Exception e)
        {
            // A failed lookup, such as a wrong cast or a missing key, is logged and the cell shows
            // null.
            Debug.print("IperfResultsTableModel:Got invalid value col = " + column);
        }
        return value;
    }

    public int getRowCount()
    {
        // The length of the fromIpAddr1 list counts stored entries. Doubling it gives two rows per
        // entry, and the constructor's limit caps the result. So 10 entries with a limit of 15
        // show 15 rows, and the last entry shows only its first row.
        int lRowCount = results.get(dbEntries[0]).size();
        return Math.min(lRowCount*2, rowCount);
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
                // Builds a table panel around a model with no results, shows it in a StatusDialog
                // and then applies the column widths and tooltips.
                new NmsNode(167774226, true);
                RenratorJTablePanel panel = new RenratorJTablePanel(new HistoricalIperfResultsTableModel(null, 0));
                new StatusDialog(new JFrame(), true, "Node Statistics Table", panel).setVisible(true);
                panel.setColumnWidthAndTooltips();
            }
        });
    } // main()

    /*** Interface Validation Methods ***/

    public String[] getColumns() { return columns; }

    public String[] getColumnTooltips(){ return columnTooltips; }

    public int[] getColumnsWidths() { return columnWidths; }
    
    public String getDisplayFromTestType(Integer testType) 
    {
        // Test type 1 reads "Simultaneous" and any other value reads "Individual"; a null value
        // fails when the switch unboxes it, and getValueAt catches that.
        switch(testType)
        {
            case 1:
            {
                return "Simultaneous";
            }
            default:
            {
                return "Individual";
            }
        }    
    }
} // class HistoricalIperfResultsTableModel
