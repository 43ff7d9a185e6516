/*
 * Serves rows of strings from a two-dimensional array to a table with ten fixed text columns, with
 * headers, tooltips and widths looked up by column index. updateTable only swaps the array
 * reference and fires no event, so callers must call fireTableDataChanged afterwards, as main
 * does. Cells that are missing or out of range show as empty strings instead of throwing.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

public class RadioAnalysisDetailsTableModel extends RenratorTableModel {

    String[][] dataArry;
    private static final String[] columns = new String[]{Utils.getBundleString("Time"),
        Utils.getBundleString("HotPort_IP_Address"), 
        Utils.getBundleString("Channel"), 
        Utils.getBundleString("Static_Node_IP_Address"),
        Utils.getBundleString("Local_If_ID"),
        Utils.getBundleString("Remote_If_ID"),
        Utils.getBundleString("RSSI"),
        Utils.getBundleString("Attachment_Info"),
        Utils.getBundleString("Hop_Count"), 
        Utils.getBundleString("Data_Rate_(kbps)") 
    };
    /**
     * The tooltips use the same bundle keys as the headers, so each tooltip repeats its column
     * title.
     */
    private static final String[] columnTooltips = new String[]{Utils.getBundleString("Time"),
        Utils.getBundleString("HotPort_IP_Address"), 
        Utils.getBundleString("Channel"), 
        Utils.getBundleString("Static_Node_IP_Address"),
        Utils.getBundleString("Local_If_ID"),
        Utils.getBundleString("Remote_If_ID"),
        Utils.getBundleString("RSSI"),
        Utils.getBundleString("Attachment_Info"),
        Utils.getBundleString("Hop_Count"), 
        Utils.getBundleString("Data_Rate_(kbps)") 
    };
    /**
     * Parallel to columns by index: ten widths, one per header in the same order.
     */
    private static final int[] columnWidths = new int[]{500, 500, 100, 500, 100, 100, 100, 100, 100, 100};
    private static final Class[] types = {String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class};

    public RadioAnalysisDetailsTableModel(String[][] arr) {
        this.dataArry = arr;
    }

    public RadioAnalysisDetailsTableModel() {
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

    @Override
    public Class getColumnClass(int col) {
        // col must lie in 0..9, or the array lookup throws.
        return types[col];
    }

    public void updateTable(String[][] values) {
        dataArry = values;
    }

    @Override
    public Object getValueAt(int row, int column) {
        Object ret = "";
        try {
            // Catching Exception covers a null array and short rows. For example, main fills rows
            // of length 4, so column 6 throws, the cell shows "" and "Got invalid value col = 6"
            // is printed.
            ret = dataArry[row][column];
        } catch (Exception ex) {
            Debug.print("Got invalid value col = " + column);
        }
        return ret;
    }

    public int getRowCount() {
        // A model built with the no-argument constructor reports zero rows until updateTable
        // supplies data.
        if (dataArry == null) {
            return 0;
        }
        return dataArry.length;
    }

    public String getColumnName(int nColumn) {
        return columns[nColumn];
    }

    public int getColumnCount() {
        return columns.length;
    }

    public static void main(String args[]) {
        // The same 10 by 4 array is refilled on each pass and handed to the model again, so
        // columns 4 to 9 always show empty.
        String[][] arr = new String[10][4];
        // Starts with no data, so the frame shows an empty table until the first update.
        RadioAnalysisDetailsTableModel t = new RadioAnalysisDetailsTableModel((String[][]) null);
        final RenratorJTablePanel panel = new RenratorJTablePanel(t);
        JFrame frame = new JFrame();
        frame.setContentPane(panel);
        frame.setVisible(true);

        // Repeats about once per second until the process ends.
        while (true) {

            for (int i = 0; i < 10; i++) {
                arr[i][0] = "" + new Random().nextInt();
                arr[i][1] = "" + new Random().nextInt();
                arr[i][2] = "" + new Random().nextInt();
                arr[i][3] = "" + new Random().nextInt();

            }
            t.updateTable(arr);
            // Needed because updateTable itself does not notify the table of the new data.
            t.fireTableDataChanged();


            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                Logger.getLogger(RadioAnalysisDetailsTableModel.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
