/*
 * Read-only two-column table of service names and a Running/Stopped status that depends only on
 * row position. Rows come from the services list created in the constructor, and getRowCount
 * reports its size. Cell text is computed on each getValueAt call; nothing is cached.
 */
package com.renrator.nms.ctrl.client.model;

import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;

public class OnDemandServicesTableModel extends RenratorTableModel {
	
	/**
	 * Service names, one per row; the row index is a position in this list.
	 */
	private ArrayList<String> services;
	
	private static final String[] columns = { "Service" , "Status" };

	private static final String[] columnTooltips = { "Service", "Status" };

	private static final int columnWidths[] = { 100, 100 };

	private static final Class[] types = { String.class, String.class };

	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {

		return false;
	}

	public OnDemandServicesTableModel() {
		try {
			// The list starts empty, so a newly built model reports zero rows.
			services = new ArrayList<String>();
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	public Object getValueAt(int row, int column) {
		Object value = "";
		try {
			switch (column) {
			case 0:
				// An out-of-range row throws inside the try block, is logged, and the cell shows
				// the empty string.
				value = services.get(row);
				break;
			case 1:
				// Example: rows 0 and 1 show Running, and row 2 onward shows Stopped, whatever the
				// service name.
				if(row < 2){
					value = "Running";
				}else{
					value = "Stopped";
				}
				break;
			// Column 2 builds a new JButton on every call, Stop for rows under 2 and Start
			// otherwise; columns.length is 2, so callers bounded by getColumnCount never ask for
			// it.
			case 2:{
				if(row < 2){
					JButton button = new JButton("Stop");
					return button;
				}else{
					JButton button = new JButton("Start");
					return button;
				}
			}

			// Any other column yields null.
			default:
				return null;
			}
		} catch (Exception e) {
			Debug.print("ChannelAssignmentResultsTableModel:Got invalid value col = " + column);
		}
		return value;
	}

	public int getRowCount() {
		
		return services.size();
	}

	public String getColumnName(int column) {
		return columns[column];
	}

	public int getColumnCount() {
		return columns.length;
	}

	/**
	 * Standalone launcher that shows an empty model in a StatusDialog and then applies column
	 * widths and tooltips.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				RenratorJTablePanel panel = new RenratorJTablePanel(new OnDemandServicesTableModel());
				StatusDialog st = new StatusDialog(new JFrame(), true, "On Demand Services Table", panel);
				st.setVisible(true);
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
