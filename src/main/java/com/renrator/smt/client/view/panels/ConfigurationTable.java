/*
 * Shows one editable table row per radio and antenna, with seven columns whose headers and
 * drop-down choices come from bundle strings. After each model change, tableChanged reapplies a
 * fixed width to every column and picks each column's editor by matching its header text. Antenna
 * name and type cells get combo-box editors, and all other cells get plain text editors.
 */
package com.renrator.smt.client.view.panels;

import com.renrator.smt.client.model.ConfigurationTableModel;
import com.renrator.smt.client.util.Utils;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

/**
 * Class to construct the Configuration Table.
 */
public class ConfigurationTable extends JTable {
	private ConfigurationTableModel tableModel;
	private JComboBox antennaNamesCB, antennaTypesCB;
	private final String[] columnNames = {
			Utils.getBundleString("Radio"),
			Utils.getBundleString("Antenna_Name"),
			Utils.getBundleString("Antenna_Type"),
			Utils.getBundleString("Antenna_Gain"),
			Utils.getBundleString("Horizontal_Coverage"),
			Utils.getBundleString("Vertical_Coverage"),
			Utils.getBundleString("Height")};
	/**
	 * Choices for the Antenna_Name column's combo-box editor.
	 */
	private final String[] antennaNames = {Utils.getBundleString("Antenna1"),
			Utils.getBundleString("Antenna2"),
			Utils.getBundleString("Antenna3"),
			Utils.getBundleString("Antenna_MIMO")};
	/**
	 * Choices for the Antenna_Type column's combo-box editor.
	 */
	private final String[] antennaTypes = {
			Utils.getBundleString("Patch"),
			Utils.getBundleString("Panel"),
			Utils.getBundleString("Sector"),
			Utils.getBundleString("Parabolic"),
			Utils.getBundleString("MIMO"),
			Utils.getBundleString("Omnidirectional") };
	/**
	 * Indexed by column position, so the table must have at most seven columns, one per entry.
	 */
	private final int[] columnWidths = {60, 150, 150, 120, 150, 150, 80};

	/** Constructor. */
	ConfigurationTable() {
		// Each combo box is built once here and reused by every editor that tableChanged creates.
		antennaNamesCB = new JComboBox(antennaNames);
		antennaTypesCB = new JComboBox(antennaTypes);

		// The model starts with the seven headers and zero rows; rows come from setDataVector
		// below.
		tableModel =new ConfigurationTableModel(columnNames, 0);
		setModel(tableModel);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setAutoCreateRowSorter(true);
		setFillsViewportHeight(true);
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// Three starting rows. Columns three to five are empty strings, and only the first row
		// fills the Height column.
		Object [][] testData = {
			    {"1", "Antenna 1", "Patch", "", "", "", "Same as node"},
			    {"2", "Antenna 2", "Panel",  "", "", "", ""},
			    {"3", "Antenna 3", "Sector", "", "", "", ""}
			};

		// Replacing the data makes the model fire a change event, which runs tableChanged and
		// applies widths and editors.
		tableModel.setDataVector(testData);
	}

	/** Called whenever the value of the selection changes (from JTable). */
	public void valueChanged(ListSelectionEvent e) {
		super.valueChanged(e);
	}

	/** Called whenever a cell in the table has been changed (from JTable). */
	public void tableChanged(TableModelEvent e) {
		super.tableChanged(e);

		TableColumn column = null;
		// New editors are built on every model change because the column model may have been
		// rebuilt by the event.
		for (int i = 0;  i < getColumnCount();  i++) {
			column = getColumnModel().getColumn(i);
			column.setPreferredWidth(columnWidths[i]);

			// Matching uses the localized header text, so the editor choice follows the column's
			// header even if columns have been moved.
			if (((String) column.getHeaderValue()).equals(Utils.getBundleString("Antenna_Name"))) {
				column.setCellEditor(new DefaultCellEditor(antennaNamesCB));
			} else if (((String) column.getHeaderValue()).equals(Utils.getBundleString("Antenna_Type"))) {
				column.setCellEditor(new DefaultCellEditor(antennaTypesCB));
			} else {
				column.setCellEditor(new DefaultCellEditor(new JTextField()));
			}
		}
	}
}
