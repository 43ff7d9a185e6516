/*
 * Holds an in-memory, read-only table of certificate rows, each a two-element list of serial
 * number and certificate authority. Rows enter through addCert or addRow and leave through
 * removeRow or removeAllRows, each firing the matching table event so an attached view stays in
 * step. getCert and getAllCerts read the same tableData list back out.
 */
package com.renrator.nms.ctrl.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.JFrame;

public class ControllerCertTableModel extends RenratorTableModel {

 
	private ArrayList<ArrayList<Object>> tableData = new ArrayList<ArrayList<Object>>();
	
	private static final String[] columns = { ControllerGuiUtils.getBundleString("Serial_Number"),
                                             "Certificate Authority" };

	private static final String[] columnTooltips = { ControllerGuiUtils.getBundleString("Serial_Number"),
                                                    "Certificate Authority" };

	private static final int[] columnWidths = { 80, 80 };

	private static final Class[] types = { String.class, String.class };

	@Override
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

   	public Object getValueAt(int row, int column) {

        // An empty table returns null for any cell; otherwise an out-of-range row throws on the
        // next step, outside the try.
        if(tableData == null || tableData.size() < 1) return null;
        Object value = "";
  

		ArrayList<Object> rowArrayList = tableData.get(row);


		try {
			switch (column) {
			case 0:    //Serial Number
				// A row built by addRow with fewer elements than the column index throws here; the
				// catch logs it and the cell keeps the empty string.
				value = rowArrayList.get(column);
				break;

			case 1:
				value = rowArrayList.get(column);
				break;

			default:
				value = Utils.getBundleString("Unknown_value");
				break;

			}
		} catch (Exception e) {
			Debug.error(e);
		}
		return value;
	}

	public int getRowCount() {

		return tableData.size();
	}

	public String getColumnName(int column) {
		return columns[column];
	}

	public int getColumnCount() {
		return columns.length;
	}
	
    public void removeRow(int row){
    	tableData.remove(row);
    	fireTableRowsDeleted(row, row);
    }

    public void removeAllRows(){

    	// Always removes index 0, so each pass fires a delete event for the current first row;
    	// three rows give three events, each for row 0.
    	while(tableData.size()>0){
    		removeRow(0);
    	}

    }

    public void addRow(Object[] rowData){

        // Sampled before the add so it equals the new row's index: with 3 rows the new row lands
        // at 3 and the event covers 3 to 3.
        int rowCount = getRowCount();

		ArrayList<Object> rowArrayList = new ArrayList<Object>();
		for(Object o : rowData)
			rowArrayList.add(o);

		tableData.add(rowArrayList);
		
		fireTableRowsInserted(rowCount,rowCount);

    }

    public void addCert(String sn, String ca){

 		ArrayList<Object> rowData = new ArrayList<Object>();
		rowData.add(sn);
		rowData.add(ca);
    	addRow(rowData.toArray());

    }

    public String getCert(String snString){


		// Linear scan that returns the authority of the first row whose serial matches, or null if
		// none does; a null snString throws NullPointerException.
		for(ArrayList<Object> rowArrayList : tableData){

			if(snString.equals((String)rowArrayList.get(0))){
				return (String)rowArrayList.get(1);
			}

		}

		return null;

    }

    public ArrayList<ArrayList<String>> getAllCerts(){

    	ArrayList<ArrayList<String>> certArrayList = new ArrayList<ArrayList<String>>();

		// Copies into new lists, so changes to the result leave the table alone; a row whose cells
		// are not Strings throws ClassCastException.
		for(ArrayList<Object> rowArrayList : tableData){

			ArrayList<String> certArray = new ArrayList<String>();
			certArray.add((String)rowArrayList.get(0));
			certArray.add((String)rowArrayList.get(1));
			certArrayList.add(certArray);
		}

    	return certArrayList;
    }

	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {

				NmsView.getInstance().getCurrentCtrlId();

				// The dialog opens on a fresh model with no rows.
				RenratorJTablePanel panel = new RenratorJTablePanel(new ControllerCertTableModel());
				new StatusDialog(new JFrame(), true, ControllerGuiUtils.getBundleString("Controller_AP_Inventory_Table"), panel)
						.setVisible(true);
				panel.setColumnWidthAndTooltips();
			}
		});
	}

	/**
	 * @return the columns
	 */
	public String[] getColumns() {
		return columns;
	}

	/**
	 * @return the columnTooltips
	 */
	public String[] getColumnTooltips() {
		return columnTooltips;
	}

	/**
	 * @return the columnWidths
	 */
	public int[] getColumnsWidths() {
		return columnWidths;
	}

}
