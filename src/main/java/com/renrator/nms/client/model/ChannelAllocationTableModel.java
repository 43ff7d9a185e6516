/*
 * Table model for choosing the multi-channel controller and the mesh exit points among nodes. Rows
 * are supplied by the caller through updateTable as lists: the leading entries are the shown
 * cells, and later entries carry a node IP at index 4 and an editable flag at index 6. The model
 * keeps no edits of its own; setValueAt only notifies listeners, so each cell shows whatever its
 * row list holds.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.leo.panels.ChannelAllocationPanel;
import com.renrator.nms.tableutil.RenratorTableModel;

import java.util.ArrayList;

import javax.swing.JRadioButton;

public class ChannelAllocationTableModel extends RenratorTableModel
{
	/**
	 * Rows must hold at least seven entries: 0 controller choice, 1 Boolean exit point, 2 name, 3
	 * type, 4 Integer node IP or null, and 6 Boolean editable.
	 */
	ArrayList<ArrayList<Object>> serialNoArry = new ArrayList<ArrayList<Object>>();
	ChannelAllocationPanel parent;
	
	private static final String[] columns =
	{
		Utils.getBundleString("Multi-Channel_Controller"), 
		Utils.getBundleString("Mesh_Exit_Points"), 
		Utils.getBundleString("HotPort_Name"), 
		Utils.getBundleString("Type"), 
		Utils.getBundleString("Configured") };
	
	private static final String[] columnTooltips =
	{
		Utils.getBundleString("Multi-Channel_Controller"),
		Utils.getBundleString("Mesh_Exit_Points"), 
		Utils.getBundleString("Node_Name"), 
		Utils.getBundleString("Type"), 
		Utils.getBundleString("Configured") };
	
	private static final int[] columnWidths =
	{ 80, 50, 180, 30, 80 };
	
	private static final Class[] types =
	{ JRadioButton.class, Boolean.class, String.class, String.class, String.class };
	
	public ChannelAllocationTableModel(ChannelAllocationPanel parent)
	{
		this.parent = parent;
	}
	
	public void updateTable(ArrayList<ArrayList<Object>> dataArry)
	{
		serialNoArry = dataArry;
	}
	
	public Class getColumnClass(int columnIndex)
	{
		return types[columnIndex];
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		ArrayList<Object> listArry = serialNoArry.get(rowIndex);
		Boolean exitPoint = (Boolean) listArry.get(1);
		Boolean editable = (Boolean) listArry.get(6);
		// The controller cell is editable only on exit-point rows and the exit-point cell on any
		// row, both only when index 6 is true. For example, exit point false with the flag true
		// makes column 1 editable and column 0 not.
		if ((columnIndex == 0 && exitPoint.booleanValue()) || columnIndex == 1)
		{
			if(editable.booleanValue())
				return true;
		}
		return false;
	}

	public void setValueAt(Object aValue, int row, int column)
	{
		// Nothing is written to the row list; cells 0 and 1 only fire an update so the views
		// repaint from the list.
		if(column==0||column==1)
			fireTableCellUpdated(row, column);
	}

	public Object getValueAt(int row, int column)
	{
		ArrayList<Object> listArry = serialNoArry.get(row);
		return listArry.get(column);
	}

	public int getRowCount()
	{
		return serialNoArry.size();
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
	
	/**
	 * Returns the index of the first row whose entry 4 equals nodeIp, or -1 if there is none; rows
	 * with a null IP never match.
	 */
	public int getRowCountForNodeIp(int nodeIp)
	{
		ArrayList<Object> listArry;
		
		for(int row = 0; row < serialNoArry.size() ; row++)
		{
			listArry = serialNoArry.get(row);
			
			Integer ip = (Integer) listArry.get(4);
			
			if(ip != null && ip.intValue() == nodeIp)
			{
				return row;
			}
		}
		
		//not found
		return -1;
	}
}
