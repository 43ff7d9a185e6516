/*
 * Shows LCET results as a read-only table of exactly two rows and nine columns, each column
 * reading one array from the LcetResults object at the position given by the row. The from-side
 * node name, IP address and radio interface come first, then the same three for the to-side, then
 * average RSSI, bandwidth and best rate. The static header, tooltip, width and class arrays share
 * one column order with the switch in getValueAt, so a column must be added or moved in all of
 * them together. The main method opens the results panel in a dialog on its own.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.DiagnosticResultsPanel;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.LcetResults;

import java.awt.EventQueue;

import javax.swing.JFrame;

/**
 * Model for lcet results
 */
@SuppressWarnings("serial")
public class LcetResultsTableModel extends RenratorTableModel {

	/**
	 * Header order fixes column indexes 0 to 8, and getColumnCount is this array's length.
	 */
	private static final String[] columns = { 
    	Utils.getBundleString("From_HotPort_Name"),
    	Utils.getBundleString("From_IP_Address"),
    	Utils.getBundleString("From_Radio_Interface"),
    	Utils.getBundleString("To_HotPort_Name"),
    	Utils.getBundleString("To_IP_Address"),
    	Utils.getBundleString("To_Radio_Interface"),
    	Utils.getBundleString("Average_RSSI"), 
    	Utils.getBundleString("Bandwidth_(Mbps)"), 
    	Utils.getBundleString("Best_Rate") };
	
	private static final String[] columnTooltips = { 
		Utils.getBundleString("From_HotPort_Name"),
    	Utils.getBundleString("From_IP_Address"),
    	Utils.getBundleString("From_Radio_Interface"),
    	Utils.getBundleString("To_HotPort_Name"),
    	Utils.getBundleString("To_IP_Address"),
    	Utils.getBundleString("To_Radio_Interface"),
    	Utils.getBundleString("Average_RSSI"), 
    	Utils.getBundleString("Bandwidth_(Mbps)"), 
    	Utils.getBundleString("Best_Rate") };
	

	/**
	 * Widths follow the header order, so index 6 (average RSSI) is 50 wide and index 0 (from-side
	 * name) is 185.
	 */
	private static final int[] columnWidths = { 185, 60, 85, 185, 60, 75, 50,
			85, 50 };

	/**
	 * getColumnClass returns these per column: Byte for the two radio interfaces (2 and 5),
	 * Integer for columns 6 to 8.
	 */
	private static final Class<?>[] types = { String.class, String.class,
			Byte.class, String.class, String.class, Byte.class, Integer.class,
			Integer.class, Integer.class };

	/**
	 * Set once by the constructor and read on every getValueAt call.
	 */
	private LcetResults results;

	@Override
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * Constructor for lcet results
	 * 
	 * @param lcetResults
	 *            instance of lcet results
	 */
	public LcetResultsTableModel(LcetResults lcetResults) {
		this.results = lcetResults;
	}

	/**
	 * Returns the value shown in the given cell.
	 * 
	 * @param row
	 *            row of the table.
	 * @param column
	 *            column of the table.
	 * @return value of the cell, or null if it cannot be read.
	 */
	@Override
	public Object getValueAt(int row, int column) {
		// Stays null for rows 2 and above, and when reading the results throws.
		Object value = null;
		// A null results object, or an array with fewer entries than the row, throws here; the
		// error is logged with the column and the cell shows null.
		try {

			switch (column) {
			case 0:
				if (row < 2) {
					value = results.getFromNodeName()[row];
				}
				break;

			case 1:
				if (row < 2) {
					value = results.getFromIpAddr()[row];
				}
				break;

			case 2:
				if (row < 2) {
					value = results.getFromRadioIntf()[row];
				}
				break;

			case 3:
				if (row < 2) {
					value = results.getToNodeName()[row];
				}
				break;

			case 4:
				if (row < 2) {
					value = results.getToIpAddr()[row];
				}
				break;

			case 5:
				if (row < 2) {
					value = results.getToRadioIntf()[row];
				}
				break;
			case 6:
				if (row < 2) {
					value = results.getAvgRssi()[row];
				}
				break;
			case 7:
				if (row < 2) {
					value = results.getBandwidth()[row];
				}
				break;
			case 8:
				if (row < 2) {
					value = results.getBestRate()[row];
				}
				break;
			// A column outside 0 to 8 returns null at once.
			default:
				return null;
			}// switch

		} catch (Exception e) {

			Debug.print("LcetResultsTableModel:Got invalid value col = "
					+ column);
		}

		return value;
	}

	@Override
	public int getRowCount() {
		// Fixed at two regardless of how long the result arrays are, matching the row < 2 checks
		// in getValueAt.
		return 2;
	}

	@Override
	public String getColumnName(int column) {
		return columns[column];
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	/**
	 * @param argv
	 */
	public static void main(String[] argv) {
		// Builds the Swing dialog on the event dispatch thread, using an empty LcetResults.
		EventQueue.invokeLater(new Runnable() {

			@Override
			public void run() {

				DiagnosticResultsPanel ps = new DiagnosticResultsPanel(6,
						new LcetResults());
				new StatusDialog(new JFrame(), true, "LCET Results Table", ps)
						.setVisible(true);

			}
		});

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
