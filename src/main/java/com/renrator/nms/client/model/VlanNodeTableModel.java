/*
 * Keeps a list of VLAN rows for a two-column table whose first column acts as a radio-style
 * selector. The selection is not stored in the rows but in selectedIndex, and getValueAt reports
 * column 0 as true only for that row. addRow, removeRow and setValueAt move selectedIndex and fire
 * cell or row events so the old and new selector cells repaint. getPrimVlanSelected reads the
 * chosen row's VLAN as a short. Column 1 shows element 0 of the stored row list, so that element
 * holds the VLAN value.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JRadioButton;

/**
 * Table model listing VLANs, with a single one of them selectable as the
 * primary VLAN.
 */

public class VlanNodeTableModel extends RenratorTableModel {
	private ArrayList<ArrayList<Object>> tableData;

	/**
	 * Row index of the primary VLAN, or -1 when there is none; it must stay below tableData.size()
	 * for getPrimVlanSelected to work.
	 */
	int selectedIndex = -1;
	private final static String[] columns = new String[] {
			"Primary VLAN",
			"VLAN",

	};

	private final static String[] columnTooltips = new String[] {
			"Select a single VLAN to be the Primary VLAN",
			"Designated VLAN",
	};

	/**
	 * Widths and tooltips line up with columns by index: selector first, VLAN second.
	 */
	private final static int[] columnWidths = new int[] { 70, 180};

	private final static Class[] types = new Class[] {
			Boolean.class, String.class
	};

	@Override
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	/**
	 * Only the selector column is editable, so clicking it is the one way the user changes the
	 * primary VLAN.
	 */
	@Override
	public boolean isCellEditable(int row, int col) {
		if (col == 0) {
			return true;
		}
		return false;
	}

	public VlanNodeTableModel() {
		tableData = new ArrayList<ArrayList<Object>>();
	}

	@Override
	public void setValueAt(Object aValue, int row, int column)
	{
		// For column 0 a true value moves the selection to row and repaints the previously
		// selected cell so it shows false; a false value changes nothing, so the current primary
		// cannot be cleared by clicking it. Any other column replaces the list element at index
		// column.
		switch (column) {
		case 0:
			// A non-Boolean value throws ClassCastException and a null value throws
			// NullPointerException.
			Boolean lBoolean = (Boolean) aValue;
			if (lBoolean.booleanValue()) {
				int oldIndex = selectedIndex;
				selectedIndex = row;
				if (oldIndex != -1) {
					fireTableCellUpdated(oldIndex, column);
				}
			}

			break;

		default:
			ArrayList<Object> rowArrayList = tableData.get(row);
			rowArrayList.set(column, aValue);
			break;
		}

		// The edited cell is always repainted, even when a false value left the selection alone.
		fireTableCellUpdated(row, column);
	}

	/**
	 * Keeps selectedIndex pointing at the same VLAN. Example: with rows 0 to 3 and selectedIndex
	 * 3, removing row 1 drops it to 2. Removing the selected row moves the selection to row 0 if
	 * other rows remain, otherwise to -1.
	 */
	public void removeRow(int row) {

		if (selectedIndex == row) {
			if (tableData.size() > 1) {
				selectedIndex = 0;
				fireTableCellUpdated(selectedIndex, 0);
			} else {
				selectedIndex = -1;
			}
		} else if (selectedIndex > row) {
			int oldIndex = selectedIndex;
			selectedIndex--;

			if (oldIndex != -1) {
				fireTableCellUpdated(oldIndex, 0);
			}

			fireTableCellUpdated(selectedIndex, 0);
		}
		// The row leaves the list only after selectedIndex is adjusted, so the cell events above
		// are fired while the old rows are still present.
		tableData.remove(row);
		this.fireTableRowsDeleted(row, row);
	};
	
	
	/**
	 * Removing from the front one row at a time sends every removal through removeRow's selection
	 * bookkeeping and fires one delete event per row. The final reset also covers a table that was
	 * already empty.
	 */
	public void removeAllRows(){
		while(tableData.size()>0){
			removeRow(0);
		};
		selectedIndex = -1;
	}
	
	
	/**
	 * rowCount is read before the add, so it is the new row's index. The first row added to an
	 * empty table becomes primary whatever selected says; later rows take the selection only when
	 * selected is true. Example: with 3 rows, addRow(x, true) stores row 3 and sets selectedIndex
	 * to 3.
	 */
	public void addRow(Object[] rowData, boolean selected) {

		int rowCount = this.getRowCount();
		ArrayList<Object> rowArrayList = new ArrayList<Object>();

		// Copies the elements into a fresh list; element 0 must be the VLAN id, since both column
		// 1 and getPrimVlanSelected read it.
		for (Object o : rowData) {
			rowArrayList.add(o);
		}
		tableData.add(rowArrayList);

		if (rowCount == 0) {
			selectedIndex = 0;
		}
		else if (selected) {
			selectedIndex = rowCount;
		}
		this.fireTableRowsInserted(rowCount, rowCount);


	}
	
	/**
	 * Returns 0 when nothing is selected. Otherwise it parses the text of the selected row's first
	 * element, so "100" yields 100, and non-numeric text or a value outside the short range throws
	 * NumberFormatException.
	 */
	public short getPrimVlanSelected(){

		short pvid = 0;
		if(selectedIndex != -1){
			ArrayList<Object> rowArrayList = tableData.get(selectedIndex);
			pvid = Short.parseShort(rowArrayList.get(0).toString());
		}
		
		return pvid;
	}

	@Override
	public Object getValueAt(int row, int column) {
		// Every cell is null while the table is empty. Otherwise column 0 is computed from
		// selectedIndex, column 1 maps to list element 0, and any other column yields the bundle's
		// Unknown_value text. An exception inside the switch is logged and leaves the empty
		// string.
		if (tableData != null && tableData.size() >= 1) {
			Object value = "";

			ArrayList<Object> rowArrayList = tableData.get(row);

			try {
				switch (column) {
				case 0:
					value = new Boolean(row == selectedIndex);
					break;
				case 1:
					value = rowArrayList.get(column - 1);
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

		return null;
	}

	@Override
	public int getRowCount() {
		return tableData.size();
	}

	@Override
	public String getColumnName(int column) {
		return columns[column];
	}

	@Override
	public int getColumnCount() {
		return (columns.length);
	}

	/**
	 * Copies the array into a list of the same order and length, and returns null for a null
	 * array; the two-dimensional overload applies this per row, so a null inner row becomes a null
	 * entry.
	 */
	protected ArrayList<Object> convertToArrayList(Object[] anArray) {
		if (anArray == null) {
			return null;
		}
		ArrayList<Object> al = new ArrayList<Object>(anArray.length);

		for (int i = 0; i < anArray.length; i++) {
			al.add(anArray[i]);
		}

		return al;

	}

	protected ArrayList<ArrayList<Object>> convertToArrayList(Object[][] anArray) {
		if (anArray == null) {
			return null;
		}

		ArrayList<ArrayList<Object>> al = new ArrayList<ArrayList<Object>>(anArray.length);

		for (int i = 0; i < anArray.length; i++) {

			al.add(convertToArrayList(anArray[i]));
		}

		return al;

	}

	/**
	 * Runs on the event dispatch thread: it builds a StatusDialog around a RenratorJTablePanel
	 * over a StaticRoutesTableModel, shows it, then applies the panel's column widths and
	 * tooltips.
	 */
	public static void main(String s[]) {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				ButtonGroup g1 = new ButtonGroup();
				JRadioButton a1 = new JRadioButton();
				a1.setSelected(true);
				JRadioButton a2 = new JRadioButton();
				g1.add(a1);
				g1.add(a2);

				JButton deleteButton = new JButton("Remove");

				Object[][] data = {{a1, a2, "Up", "Node 1 route 1: Node 1 <--> Node 4", deleteButton}};
				ArrayList<Object> rowData = new ArrayList<Object>();
				int meshId = 0;
				
				RenratorJTablePanel panel = new RenratorJTablePanel(new StaticRoutesTableModel());

				StatusDialog dlg = new StatusDialog(new JFrame(), true, "Meshwide Static Routes",panel);
				
				dlg.setVisible(true);
				
				panel.setColumnWidthAndTooltips();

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
