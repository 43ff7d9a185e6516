/*
 * Provides a table model over a two-dimensional String array with four fixed columns: serial
 * number, name, model and mesh id. The headers and tooltips are read from the resource bundle
 * once, when the class loads. The first index of dataArry selects the row and the second the
 * column, and updateTable swaps in a whole new array.
 */
package com.renrator.nms.client.view.mobility;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

public class MobilityViewTableModel extends RenratorTableModel {
    /**
     * Row-major data; each row needs at least four entries, one per column, for getValueAt to find
     * a value.
     */
    String[][] dataArry;
    Object panelObj;

    private static final String[] columns = {
        Utils.getBundleString("Serial_Number"), Utils.getBundleString("HotPort_Name"),
        Utils.getBundleString("Model"), Utils.getBundleString("Mesh_ID")
    };
    private static final String[] columnTooltips = {
        Utils.getBundleString("Serial_Number"), Utils.getBundleString("HotPort_Name"),
        Utils.getBundleString("Model"), Utils.getBundleString("Mesh_ID")
    };
    /**
     * Widths in column order, one for each of the four columns.
     */
    private static final int[] columnWidths = {80,100,50,80};


    private static final Class[]    types = new Class [] {
        java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class
    };

    /** Creates a new instance of MobilityViewTableModel
     */
    public MobilityViewTableModel (Object obj, String[][] vapGroupArry) {
        panelObj = obj;
        dataArry = vapGroupArry;
    }
    
    
    /**
     * Replaces the array without firing a table event, so the caller must notify listeners before
     * the view changes.
     */
    public void updateTable(String[][] array) {
        dataArry = array;
    }
    
    public Class getColumnClass (int columnIndex) {
        return types [columnIndex];
    }

    public boolean isCellEditable (int rowIndex, int columnIndex) {
        // Only the Mesh ID column, at index 3, is editable.
        if (columnIndex == 3)
            return true;
        return false;
    }

    public void setValueAt (Object aValue, int row, int column) {
        // Values are stored as String, so any other type throws ClassCastException.
        dataArry[row][column] = (String) aValue;
        
        fireTableCellUpdated(row, column);
    }
    
    public Object getValueAt (int row, int column) {
        String sValue = "";
        try {
            // Out-of-range indexes are logged and shown as an empty string rather than failing the
            // render.
            sValue = dataArry[row][column];

        } catch (Exception e) {
			Debug.error(e);
        }
        return sValue;
    }
    
    public int getRowCount () {
        return dataArry.length;
    }
    
    public String getColumnName (int column) {
        return columns[column];
    }
    
    public int getColumnCount () {
        return columns.length;
    }
    
    public String[] getColumns () {
        return columns;
    }
    
    public String[] getColumnTooltips () {
        return columnTooltips;
    }
   
    public int[] getColumnsWidths() {
        return columnWidths;
    }
}
