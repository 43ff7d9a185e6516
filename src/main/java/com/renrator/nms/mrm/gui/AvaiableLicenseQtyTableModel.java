/*
 * Read-only two-column table model showing license type and unused quantity for a list of
 * AvailableNodesLicenseQtyTableEntry. updateTable replaces the list and fires a full refresh. The
 * list is held by reference, not copied, so the caller's later changes show on the next repaint.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;

import javax.swing.JFrame;

public class AvaiableLicenseQtyTableModel extends RenratorTableModel{

	/**
	 * Null after the no-argument constructor; it must be set before the table asks for rows.
	 */
	private ArrayList<AvailableNodesLicenseQtyTableEntry> dataArry;
	private static final String[] columns = { MrmGuiUtils
			.getBundleString("License_Type"), MrmGuiUtils
			.getBundleString("UnUsed_Quantity") };
	
	private static final String[] columnTooltips = { MrmGuiUtils
			.getBundleString("License_Type"), MrmGuiUtils
			.getBundleString("UnUsed_Quantity") };
	
	private static final int[] columnWidths ={100, 200 };
	private static final Class[] types = new Class[] { String.class,
			String.class };

	/**
	 * Keeps a reference to the caller's list.
	 */
	public AvaiableLicenseQtyTableModel(ArrayList<AvailableNodesLicenseQtyTableEntry> dataArry) {
		this.dataArry = dataArry;
	}

	public ArrayList<AvailableNodesLicenseQtyTableEntry> getDataModel() {
		return dataArry;
	}
	
	public AvaiableLicenseQtyTableModel() {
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
	
	public Class getColumnClass(int column) {
		return types[column];
	}

	
	/**
	 * The new list takes effect at once, and fireTableDataChanged makes the view re-read every
	 * row.
	 */
	public void updateTable(ArrayList<AvailableNodesLicenseQtyTableEntry> dataArry) {
		
		try {
			
			this.dataArry = dataArry;
			  fireTableDataChanged();
		} 
		catch(Exception e)
		{
			Debug.error(e);
			
		}
		
		
	}
	
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		String temp = "";
		// An out-of-range row throws here, outside the try, so it is not caught.
		AvailableNodesLicenseQtyTableEntry tmpLicEntryObj = dataArry.get(rowIndex);
		try {
			  switch (columnIndex) {

			  case 0:
				  temp = tmpLicEntryObj.getLicType();
				  break;
				  
			  case 1:
				  temp = tmpLicEntryObj.getConsolidatedLicQty();
				  break;
				  
			  // Any column other than 0 or 1 shows this fixed text.
			  default:
				  return "Unknown Value";
			  } 
			  // The getter's value is returned as it is, null included; an exception caught below
			  // yields "".
			  return temp;
				} 
				catch(Exception e)
				{
					Debug.error(e);
					
				}

				return temp;
	}
	
	public int getRowCount() {
		return dataArry.size();
	}

	public String getColumnName(int column) {
		return columns[column];
	}

	public  int getColumnCount() {
		return columns.length;
	}
//  UI-Test cases
	public static void main(String[] args) {
		String testNewObj[][] = new String[10][4];
		// Shows the model inside a RenratorJTablePanel in a JFrame, as the UI test marked above.
		AvaiableLicenseQtyTableModel testNewObjtable = new AvaiableLicenseQtyTableModel(null);
		RenratorJTablePanel tablejp = new RenratorJTablePanel(testNewObjtable);
		JFrame jframe = new JFrame();
		jframe.setContentPane(tablejp);
		jframe.setVisible(true);
	}
	
}
