/*
 * Read-only single-column table listing walled garden domain URLs from a two-dimensional string
 * array, with one row per inner array. The constructor and updateTable both just store the array,
 * and getValueAt and getRowCount index it directly.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.mrm.gui.MrmGuiUtils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;

import javax.swing.JOptionPane;

public class WalledGardenDomainModel extends RenratorTableModel {
    
    private Object[][] domainTable = null;
    
    private static final String[] columns = {
        ApGuiUtils.getBundleString("Domain_URLs"),
    };
    
    private static final String[] columnTooltips = {
        ApGuiUtils.getBundleString("Domain_URLs"),
    };

    private static final int[] columnWidths = new int[] {
        200
    };

    private static final Class[] types =
        { String.class };
    
    @Override
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex]; 
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // No cell is editable, so the list changes only when a new array is passed to updateTable.
        return false;
    }
    
    public WalledGardenDomainModel(String[][] arrayList) {
        updateTable(arrayList);
    }
    
    public void updateTable(String[][] array) {
        try {
            // Stores the reference as given; the row count follows the new array's length on the
            // next query, and no event is fired here.
            domainTable = array;
        } catch(Exception e) {
            JOptionPane.showMessageDialog(null,MrmGuiUtils.getBundleString("Error")+ e.getMessage(),MrmGuiUtils.getBundleString("Error"),JOptionPane.ERROR_MESSAGE);
            NmsLogManager.getLogger().severe(e);
            Debug.error(e);
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Only column 0 exists, so each inner array must hold at least one element or this throws.
        return domainTable[row][column];
    }

    @Override
    public int getRowCount() {
        return domainTable.length;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column];
    }

    @Override
    public int getColumnCount() {
        return columns.length;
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
