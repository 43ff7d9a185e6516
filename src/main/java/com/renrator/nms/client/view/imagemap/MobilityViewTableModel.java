/*
 * Table model that serves three fixed sample rows of five string columns (serial number, IP
 * address, node type, mesh ID, attachment point), along with the names, tooltips, widths and
 * column types that RenratorJTablePanel reads. getValueAt and getRowCount both rebuild the sample
 * array through display() on each call. main previews the model in a status dialog on the event
 * thread.
 */
package com.renrator.nms.client.view.imagemap;

import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;

import javax.swing.JFrame;

public class MobilityViewTableModel extends RenratorTableModel {

    private static final String[] columns = {
        "Serial Number",
        "Node IP Address",        
        "Node Type",        
        "Mesh ID",
        "Attachment Point"};
    private static final String[] columnTooltips = {
        "Serial Number",
        "Node IP Address",        
        "Node Type",        
        "Mesh ID",
        "Attachment Point",};
    /**
     * Widths line up with columns by index; for example, width 200 belongs to "Node IP Address".
     */
    private static final int[] columnWidths = {180, 200, 80, 150, 180};
    private static final Class[] types = {
            String.class,
            String.class,            
            String.class,            
            String.class,
            String.class,};
    private MobilityViewConfig mobilityViewConfig = null;
    public MobilityViewTableModel(MobilityViewConfig mobilityViewConfig) {
        this.mobilityViewConfig = mobilityViewConfig;
        display();
       
    }    
    /**
     * Returns fixed sample rows for the table.
     */
    public String[][] display() {
        String [][] dStr = new String[3][5];
        dStr[0][0] = "WYR080903500021";        
        dStr[0][1] = "203.0.113.245";
        dStr[0][2] = "Mobile";
        dStr[0][3] = "1";
        dStr[0][4] = "WAX121003502424";
        
        dStr[1][0] = "WAX121003502424";        
        dStr[1][1] = "203.0.113.88";
        dStr[1][2] = "Static";
        dStr[1][3] = "1";
        dStr[1][4] = "N/A";        
        
        dStr[2][0] = "WR8110903500744";        
        dStr[2][1] = "203.0.113.1";
        dStr[2][2] = "Server";
        dStr[2][3] = "1";
        dStr[2][4] = "N/A";    
        return dStr;
    }     
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // An index outside the 3 by 5 array is caught and logged, and the empty string is returned
        // instead. Row 3 of this 3-row table, for example, gives "".
        String sValue = "";
        try {
            sValue = display()[rowIndex][columnIndex];
        } catch (Exception e) {
            Debug.error(e);
        }
        return sValue;
    }

    public String[] getColumns() {
        return columns;
    }

    public String[] getColumnTooltips() {
        return columnTooltips;
    }

    public int[] getColumnsWidths() {
        return columnWidths;
    }

    public int getRowCount() {
        // Always 3, since display() builds a fresh array with three rows every time.
        return (display().length);
    }

    public int getColumnCount() {
        return (columns.length);
    }

    /**
     * Unlike getValueAt, an index outside 0 to 4 is not caught here and throws
     * ArrayIndexOutOfBoundsException.
     */
    public Class getColumnClass(int columnIndex) {
        return (types[columnIndex]);
    }

    public String getColumnName(int column) {
        return (columns[column]);
    }
     

    public static void main(String[] args) {
         // The preview is built inside invokeLater so every Swing component is created on the
         // event dispatch thread.
         EventQueue.invokeLater(new Runnable() {  
           public void run() {           
               RenratorJTablePanel panel = new RenratorJTablePanel(new MobilityViewTableModel(new MobilityViewConfig()));
               StatusDialog statusDialog = new StatusDialog(new JFrame(), true, "Tabular View", panel);
               statusDialog.setVisible(true);
               panel.setColumnWidthAndTooltips();
            }
        });
    }
}
