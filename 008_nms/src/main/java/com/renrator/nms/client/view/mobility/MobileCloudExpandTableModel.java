/*
 * Read-only two-column table model over a String grid, where each row holds a serial number and a
 * status text. updateTable swaps the grid reference, and the caller fires the change event.
 */
package com.renrator.nms.client.view.mobility;

import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;

public class MobileCloudExpandTableModel extends RenratorTableModel 
{
    /**
     * The outer index is the row and the inner index the column; getRowCount reads the outer
     * length, so the grid must not be null.
     */
    private String[][] mobileCloudTable;

    private static final String columns[]=
    {
        "Serial Number" , "Status"
    };
    
    private static final String columnTooltips[]=
    {
        "Serial Number", "Status"
    };
    
    private static final int columnWidths[]=
    {
        200,80
    };
    
    private static final Class[] types=
    {
        String.class, String.class
    };
    
    public Class getColumnClass(int columnIndex)
    {
    	return types[columnIndex];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }

    public MobileCloudExpandTableModel(String[][] strArray) 
    {
        mobileCloudTable = strArray;	
    }
    
	/**
	 * An out-of-range index is logged and the cell shows an empty string instead of failing. For
	 * example, a row array with one element leaves Status blank.
	 */
	public Object getValueAt(int row, int column) 
	{
		String sValue="";
        try 
        {
            sValue= mobileCloudTable[row][column];
        } 
        catch (Exception e) 
        {
            Debug.error(e);
        }
        return sValue;
	}

    public void updateTable(String[][] strArray) 
    {
        try 
        {
            mobileCloudTable = strArray;
        } 
        catch (Exception e) 
        {
            Debug.error(e);
        }
    }
	
	public int getRowCount() {
		return mobileCloudTable.length;
	}

	public String getColumnName(int column) {
		return columns[column];
	}

	public int getColumnCount() {
		return columns.length;
	}
    
    public static void main(String[] args) 
    {
        EventQueue.invokeLater(new Runnable() 
        {
            public void run() 
            {
           }

        });
    } 

    public String[] getColumns() {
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
