/*
 * Holds a list of node names for a two-column table, where the first column shows the name and the
 * second always shows the text "Remove" and is the only editable cell. updateTable replaces the
 * whole list with the given names and fires no table event, so the caller has to tell the view to
 * repaint.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;
import java.util.ArrayList;

public class NodeListTableModel extends RenratorTableModel {

	private static final String columns[] = { Utils.getBundleString("HotPort_Node"), Utils.getBundleString("Remove") };
	private static final String[] columnTooltips = { Utils.getBundleString("HotPort_Node"), Utils.getBundleString("Remove")  };
	private static final int[] columnWidths = { 80, 60 };
	private static final Class[] types = { String.class, String.class  };
	/**
	 * Owned copy of the names; each row index maps to one entry.
	 */
	private ArrayList<String> shortcutParamsAry = new ArrayList<String>();


	public NodeListTableModel() {
	}
	
	public NodeListTableModel(ArrayList<String> nodeList) {
		updateTable(nodeList);
	}
	
	public void updateTable(ArrayList<String> nodeList) {
		// Cleared before copying, so a second call replaces the rows rather than appending; the
		// caller's list itself is not kept.
		shortcutParamsAry.clear();
		
		for (String nodeStr : nodeList) {
			shortcutParamsAry.add(nodeStr);
		}
	}
	
	 
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	 
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex ==1)
			return true;
		else
			return false;
	}

	 
	public Object getValueAt(int row, int column) {
		Object value = "";
		// The row lookup sits outside the try, so an out-of-range row throws to the caller instead
		// of being logged.
		String nodeStr = shortcutParamsAry.get(row);
		try
		{
		match: {
			switch (column) {
			case 0:
				value = nodeStr;
				break match;
			case 1:
				value = "Remove";
				break match;
			default:
				// Any column other than 0 or 1 yields this text.
				value = "Unknown value";
				break match;				
			}
		}
		}
		catch(Exception e )
		{
			Debug.print("NodeListTableModel:Got invalid value col = " +column);
		}
		return value;
	}

	 
	public int getRowCount() {
		return shortcutParamsAry.size();
	}

	 
	public String getColumnName(int column) {
		return columns[column];
	}

	 
	public int getColumnCount() {
		return columns.length;
	}

	public static void main(String[] args) {

		EventQueue.invokeLater(new Runnable() {
			public void run() {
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
