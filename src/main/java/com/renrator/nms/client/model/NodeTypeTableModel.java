/*
 * Displays a caller-supplied two-dimensional string array as a read-only table of node names and
 * types. updateTable swaps in the new array by reference and fires no table event, so the caller
 * must notify the view. The model starts with zero rows. Each cell is read straight from the
 * array, and only the first two entries of each row are shown.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;

import javax.swing.JFrame;

public class NodeTypeTableModel extends RenratorTableModel {
	
	/**
	 * The first index is the row and the second the column; the initial array has no rows.
	 */
	String serialNoArry[][] = new String[0][3];
	private static final String columns[] = { Utils.getBundleString("HotPort_Name"),Utils.getBundleString("Type") };
	private static final String[] columnTooltips = { Utils.getBundleString("Node_Name"),Utils.getBundleString("Type") };
	private static final int[] columnWidths = { 180, 30 };
	private static final Class[] types = { String.class, String.class };

	public void updateTable(String [][] dataArry) 
	{
		serialNoArry = dataArry;
	}

	 
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	 
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	 
	public Object getValueAt(int row, int column) 
	{
		String fn = "NodeTypeTableModel :: getValueAt";
		String sValue = "";
		
		try
		{
			// An out-of-range row or column, or a row shorter than the column index, is logged and
			// yields an empty string instead of throwing.
			sValue = serialNoArry[row][column];
		}
		catch(Exception e)
		{
			Debug.error(e);
			Debug.printlnWithLocationInfo(fn);
			return sValue;
		}
		
		return sValue;
	}

	 
	public int getRowCount() {
		return serialNoArry.length;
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
				// With no data supplied, the demo shows an empty table.
				int meshId=0;
				RenratorJTablePanel panel = new RenratorJTablePanel(new NodeTypeTableModel());
				new StatusDialog(new JFrame(), true, "Node Type Table Demo", panel).setVisible(true);
				panel.setColumnWidthAndTooltips();
			}
		});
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
}
