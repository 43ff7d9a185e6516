/*
 * Shows power-meter readings as a four-column table of strings, with one inner array of four cells
 * per row. The model keeps only a reference to the array passed to the constructor or to
 * updateTable and reads cells straight from it. It raises no change event itself, so after
 * replacing the data the caller fires fireTableDataChanged, as main does.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

public class PowerMeterDetailsTableModel extends RenratorTableModel
{

    /**
     * May be null, which gives an empty table. Each inner array holds its cells in column order.
     */
    String[][] dataArry;
    private static final String[] columns =
    {
        Utils.getBundleString("Channel"),
        "Average Power Level (dBm)",
        "Power Level (dBm)",
        "High Power Source"
    };
    private static final String[] columnTooltips =
    {
        Utils.getBundleString("Channel"),
        "Average Power Level (dBm)",
        "Power Level (dBm)",
        "High Power Source"
    };
    private static final int[] columnWidths =
    {
        150,
        175,
        125,
        300
    };
    private static final Class[] types = new Class[]
    {
        String.class, String.class, String.class, String.class
    };

    public PowerMeterDetailsTableModel(String[][] data)
    {
        dataArry = data;
    }

    /**
     * Leaves dataArry null, so the table has no rows until updateTable is called.
     */
    public PowerMeterDetailsTableModel()
    {
    }

    public String[] getColumns()
    {
        return columns;
    }

    public String[] getColumnTooltips()
    {
        return columnTooltips;
    }

    public int[] getColumnsWidths()
    {
        return columnWidths;
    }

    @Override
    public Class getColumnClass(int columnIndex)
    {
        return types[columnIndex];
    }

    /**
     * Swaps the reference only, so the view redraws only after the caller fires a change event.
     */
    public void updateTable(String[][] data)
    {
        dataArry = data;
    }

    public Object getValueAt(int row, int column)
    {
        Object value = "";
        try
        {
            value = dataArry[row][column];
        }
        catch (Exception e)
        {
            // A missing row or a short inner array is logged with the column number and shown as
            // an empty cell.
            Debug.print("Got invalid value col = " + column);
        }
        return value;
    }

    @Override
    public int getRowCount()
    {
        if(dataArry == null)
            return 0;
        return dataArry.length;
    }

    @Override
    public String getColumnName(int column)
    {
        return columns[column];
    }

    @Override
    public int getColumnCount()
    {
        return columns.length;
    }

    /**
     * Opens a frame, then every second refills the same ten-by-four array with random integers,
     * republishes it and fires a data change. It loops until the process ends.
     */
    public static void main(String[] args)
    {
        String arr[][] = new String[10][4];
        // Starts with null data, so the frame first shows no rows.
        PowerMeterDetailsTableModel t = new PowerMeterDetailsTableModel((String[][]) null);
        final RenratorJTablePanel panel = new RenratorJTablePanel(t);
        JFrame frame = new JFrame();
        frame.setContentPane(panel);
        frame.setVisible(true);

        while(true){
                for(int i=0;i<10;i++)
                {
                   arr[i][0]=""+new Random().nextInt();
                   arr[i][1]=""+new Random().nextInt();
                   arr[i][2]=""+new Random().nextInt();
                   arr[i][3]=""+new Random().nextInt();
               }
                t.updateTable(arr);
                t.fireTableDataChanged();
                try {
            Thread.sleep(1000);
        } catch (InterruptedException ex) {
            Logger.getLogger(PowerMeterDetailsTableModel.class.getName()).log(Level.SEVERE, null, ex);
        }
        }
    }
}
