/*
 * Read-only table model over a String[][] of field-agent hot-port rows with three text columns:
 * index, serial and type. Rows and cells come straight from the array, so its outer length is the
 * row count and each row needs at least three elements. setValueAt writes into that array and
 * fires a cell event; updateTable swaps the whole array and fires none.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.mrm.gui.MrmGuiUtils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

public class FieldAgentHotPortListTableModel extends RenratorTableModel
{
    private String[][] nodeTable;
    
    private static final String[] columns = { 
        MrmGuiUtils.getBundleString("Index"), 
        MrmGuiUtils.getBundleString("HotPort_Serial"),
        MrmGuiUtils.getBundleString("Type") 
    };
    
    private static final String[] columnTooltips = 
    { 
        MrmGuiUtils.getBundleString("Index"),
        MrmGuiUtils.getBundleString("HotPort_Serial"),
        MrmGuiUtils.getBundleString("Type") 
    };
    
    private static final int[] columnWidths = new int[] {20,80,20};
        
    private static final Class[] types = new Class[] { String.class, String.class, String.class };
    
    public Class getColumnClass(int columnIndex) 
    {
        return types[columnIndex];
    }
    
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }
    
    public FieldAgentHotPortListTableModel(String[][] nodeTable)
    {
        this.nodeTable = nodeTable;
    }
    
    /**
     * Works even though isCellEditable is always false, so only code can change a cell; a value
     * that is not a String throws ClassCastException.
     */
    public void setValueAt(Object aValue, int row, int column) 
    {
        nodeTable[row][column] = (String) aValue;
        // Tells listeners that just this one cell changed.
        fireTableCellUpdated(row, column);
    }
    
    public Object getValueAt(int row, int column)
    {
        String sValue = "";
        try
        {
            // An out-of-range row or column is logged and shows as an empty string instead of
            // propagating.
            sValue = nodeTable[row][column];
        } 
        catch(Exception e) 
        { 
            Debug.error(e); 
        }
        return sValue;
    }
    
    public void updateTable(String[][] array)
    {
        try
        {
        	// Stores the caller's array, not a copy, and fires no table event, unlike setValueAt.
        	nodeTable=array;
        } 
        catch(Exception e) 
        { 
            Debug.error(e); 
        }
    }
    
    public int getRowCount()
    {
        // The outer length of the current array, so swapping arrays with updateTable changes the
        // row count at once.
        return nodeTable.length;
    }
    
    public String getColumnName(int column) 
    {
        return columns[column];
    }
    
    public int getColumnCount()
    {
        return columns.length;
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

}
