/*
 * Shows a two-column table of port numbers and port types backed by a String[][] supplied by the
 * caller. Each outer row is a table row, and each inner array is indexed by column. The model
 * holds the caller's array by reference, so setValueAt writes show up in the caller's array and
 * updateTable replaces the whole array at once.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;
import java.util.ArrayList;

public class PortTypeTableModel extends RenratorTableModel
{
    /**
     * Column 0 of each inner array is the port number and column 1 is the port type.
     */
    private String[][] firewallTable;

    private static final String[] columns = { ApGuiUtils.getBundleString( "Port_Number" ), ApGuiUtils.getBundleString( "Port_Type" ) };

	private static final String[] columnTooltips = { ApGuiUtils.getBundleString( "Port_Number" ), ApGuiUtils.getBundleString( "Port_Type" ) };

	private static final int[] columnWidths = { 80, 80 };


	private static final Class<?>[] types = { String.class, String.class };

	@Override
	public Class<?> getColumnClass( int columnIndex )
	{
		return types[ columnIndex ];
	}

    @Override
	public boolean isCellEditable( int rowIndex, int columnIndex )
	{
		return false;
	}



    public PortTypeTableModel( String[][] firewallTable )
    {
        this.firewallTable = firewallTable;
    }

    @Override
	public void setValueAt(Object aValue, int row, int column)
    {
        // The cast throws ClassCastException for anything but a String; the cell-updated event is
        // fired only after the write succeeds.
        firewallTable[row][column] = (String)aValue;
        fireTableCellUpdated(row, column);

    }

	@Override
	public Object getValueAt(int row, int column)
	{
      String sValue = "";
      try
      {
    	  // An out-of-range row or a short inner array is logged, and the cell shows empty text.
    	  sValue = firewallTable[row][column];
      }
      catch (Exception e)
      {
        Debug.error(e);
      }

      return sValue;
    }

    public void removeRow( int row )
	{

    	fireTableRowsDeleted(row, row);
	}

	public void addRow( ArrayList<Object> rowData )
	{
		insertRow( this.getRowCount(), rowData );
	}

	public void insertRow( int row, ArrayList<Object> rowData )
	{
		ArrayList<Object> rowArrayList = new ArrayList<Object>();
		rowArrayList.addAll( rowData );
		fireTableRowsInserted( row, row );
	}

    /**
     * Replaces the reference without firing a table event.
     */
    public void updateTable(String firewallTable[][])
    {
        try
        {
        	this.firewallTable = firewallTable;

        }
        catch (Exception e)
        {
            Debug.error(e);
        }
    }

    @Override
	public int getRowCount()
    {
        // Counts outer rows only; a null array makes this throw NullPointerException.
        return firewallTable.length;
    }

    @Override
	public String getColumnName( int column )
    {
      return columns[ column ];
    }

    @Override
	public int getColumnCount()
    {
      return columns.length;
    }

    public static void main(String[] args)
    {
        EventQueue.invokeLater(new Runnable()
        {



            @Override
			public void run()
            {
                new ApNode();

            }
        });

    }

	public String[] getColumns()
	{
		return columns;
	}

    @Override
	public String[] getColumnTooltips()
	{
		return columnTooltips;
	}

    @Override
	public int[] getColumnsWidths()
	{
		return columnWidths;
	}
}
