/*
 * Table model for a station's session history, with nine columns and a single row. Every cell in a
 * known column is an empty string, so the table shows headers and one blank row. Column classes,
 * widths and tooltips are static arrays indexed in step with the headers.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.tableutil.RenratorTableModel;

public class ApStationSessionHistoryTableModel extends
		RenratorTableModel {

	private static final String columns[] = { ApGuiUtils.getBundleString("Session_ID"),ApGuiUtils.getBundleString("VAP_Name"),
		ApGuiUtils.getBundleString("IP_Address"),ApGuiUtils.getBundleString("Begin_Time"),ApGuiUtils.getBundleString("End_Time"),
		ApGuiUtils.getBundleString("Duration"),ApGuiUtils.getBundleString("Input_Bytes"),ApGuiUtils.getBundleString("Output_Bytes"),
		ApGuiUtils.getBundleString("Average_Rate")
	};

	private static final String columnTooltips[] = { ApGuiUtils.getBundleString("Session_ID"),ApGuiUtils.getBundleString("VAP_Name"),
		ApGuiUtils.getBundleString("IP_Address"),ApGuiUtils.getBundleString("Begin_Time"),ApGuiUtils.getBundleString("End_Time"),
		ApGuiUtils.getBundleString("Duration"),ApGuiUtils.getBundleString("Input_Bytes"),ApGuiUtils.getBundleString("Output_Bytes"),
		ApGuiUtils.getBundleString("Average_Rate")
	};

	/**
	 * Widths by index: the VAP name and IP address columns get 40 and the rest get 20.
	 */
	private static final int columnWidths[] = { 20, 40, 40, 20, 20, 20,20,20,20 };

	/**
	 * Indexes match columns; only the VAP name column is declared as String.
	 */
	private static final Class types[] = { Integer.class, String.class, Integer.class,
			Integer.class, Integer.class, Integer.class,Integer.class,Integer.class,Integer.class };
	
	private ApNode apNode = null;

	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
	
	private void ApStationSessionHistoryTableModel(ApNode apNode) {
		this.apNode = apNode;
	}
	
	/**
	 * Each of columns 0 to 8 yields an empty string, any other index yields "Unknown value", and
	 * rowIndex is never read.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		
		Object value = "";

		switch (columnIndex) {
			case 0:
			    value = "";
			    break;
			case 1:
			    value = "";
			    break;
			case 2:
			    value = "";
			    break;
			case 3:
			    value = "";
			    break;
			case 4:
			    value = "";
			    break;
			case 5:
			    value = "";
			    break;
			case 6:
			    value = "";
			    break;
			case 7:
			    value = "";
			    break;
			case 8:
			    value = "";
			    break;
			default:
			    return "Unknown value";
		}
		return value;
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
	
	/**
	 * Always one row, which matches getValueAt not reading rowIndex.
	 */
	public int getRowCount() {
		return 1;
	}

	public int getColumnCount() {
		return columns.length;
	}
	
	public String getColumnName(int column) {
		return columns[column];
	}
}
