/*
 * Read-only table model showing per-CPE traffic statistics, one row per CpeNode in the list passed
 * to the constructor. Each cell read looks up either the node's basic info or its diagnostic
 * performance record, and picks the field by column index. The list is stored as given and never
 * reloaded here, so the row count follows whatever the caller's list holds.
 */
package com.renrator.nms.cpe.client.model;

import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.tlv.data.CpeDiagPerformance;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;

public class CpeEndStatisticsTableModel extends RenratorTableModel {

   	/**
   	 * The columns, tooltips, widths and types arrays are parallel and must each keep ten entries
   	 * in the same order as the switch in getValueAt.
   	 */
   	private static final String[] columns = {
        	CpeGuiUtils.getBundleString("CPE_Name"),
           	CpeGuiUtils.getBundleString("Serial_Number"),
           	CpeGuiUtils.getBundleString("Input_Bytes"),
           	CpeGuiUtils.getBundleString("Output_Bytes"),
           	CpeGuiUtils.getBundleString("Input_Frames"),
        	CpeGuiUtils.getBundleString("Output_Frames"),
         	CpeGuiUtils.getBundleString("RSSI_(dBm)"),
         	CpeGuiUtils.getBundleString("Input_Errors"),
           	CpeGuiUtils.getBundleString("Output_Errors"),
           	CpeGuiUtils.getBundleString("Data_Rate_(kbps)")
   };

   	private static final String[] columnTooltips = {
         	CpeGuiUtils.getBundleString("Name_of_CPE_node"),
         	CpeGuiUtils.getBundleString("Serial_Number_of_CPE_node"),
         	CpeGuiUtils.getBundleString("Bytes_received_from_CPE_node"),
         	CpeGuiUtils.getBundleString("Bytes_sent_to_CPE_node"),
           	CpeGuiUtils.getBundleString("Frames_received_from_CPE_node"),
           	CpeGuiUtils.getBundleString("Frames_sent_to_CPE_node"),
           	CpeGuiUtils.getBundleString("Received_Signal_Strength_Indicator_from_CPE_node"),
           	CpeGuiUtils.getBundleString("Input_Errors"),
           	CpeGuiUtils.getBundleString("Output_Errors"),
           	CpeGuiUtils.getBundleString("Transmission_Rate_to_CPE_node")
   };

   	private static final int[] columnWidths = { 180, 80, 80, 80, 80, 80, 80, 80, 80, 80};

   	private static final Class[] types = new Class[] {java.lang.String.class,
         	java.lang.String.class, java.lang.Long.class, java.lang.Long.class, java.lang.Long.class,java.lang.Long.class, java.lang.Integer.class,java.lang.Long.class,java.lang.Long.class,java.lang.Long.class};  

	/**
	 * Null until the constructor assigns it; a null list makes getRowCount and getValueAt throw.
	 */
	private ArrayList<CpeNode> cpeNodeArray = null;

	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

   	public boolean isCellEditable(int rowIndex, int columnIndex) {
      	return false;
	}

   	public CpeEndStatisticsTableModel(ArrayList<CpeNode> cpeNodeArray) {
      	this.cpeNodeArray = cpeNodeArray;
	}

	public Object getValueAt(int row, int column) {
		Object value = "";
		// The node and its diagnostics are fetched before the try, so an invalid row or a node
		// without diagnostics throws to the caller instead of yielding an empty cell.
		CpeNode cpeNode = cpeNodeArray.get(row);
      		CpeDiagPerformance cpeEndStatistics = cpeNode.getCpeSysDiagnostics().getCpeDiagPerformance();

		try {
			switch (column) { 
         			case 0:
               				// Columns 0 and 1 come from basic info; columns 2 to 9 come from the
               				// CpeDiagPerformance record fetched above.
               				value = cpeNode.getBasicCpeInfo().getCpeName();
               				break;
         			case 1:
               				value = cpeNode.getBasicCpeInfo().getCpeSerialStr();
               				break;
         			case 2:
               				value = cpeEndStatistics.getRxBytes();
               				break;
         			case 3:
               				value = cpeEndStatistics.getTxBytes();
               				break;
         			case 4:
               				value = cpeEndStatistics.getRxFrames();
               				break;
           		case 5:
               				value = cpeEndStatistics.getTxFrames();
               				break;
         			case 6:
               				// RSSI is shown exactly as getRssiAssociatedAp returns it, with no
               				// offset applied.
               				value = cpeEndStatistics.getRssiAssociatedAp();
               				break;
           		case 7:
               				value = cpeEndStatistics.getRxErrors();
               				break;
           		case 8:
               				value = cpeEndStatistics.getTxErrors();
               				break;
           		case 9:
               				value = cpeEndStatistics.getDataRate();
               				break;
                  		// Columns past 9 return fixed text instead of throwing.
                  		default:
               				return "Unknown value";
 			}
		} catch (Exception e) {
			// A failing getter leaves the empty string as the cell value.
			Debug.print("CpeEndStatisticsTableModel:Got invalid value col = " + column);
		}
		return value;
	}

   	public int getRowCount() {
     		return cpeNodeArray.size();
	}

   	public int getColumnCount() {
      	return columns.length;
	}

	public String getColumnName(int column) {
		return columns[column];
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
