/*
 * Shows one logical table as two JTables side by side: the left one holds the first
 * numberOfFrozens columns in a scroll pane with no vertical bar, and the right one holds the
 * remaining columns in a normal scroll pane. The panel listens to both selection models, both
 * vertical scroll bars and the main viewport. From these it copies row selection and vertical
 * position from whichever table changed to the other, and shows a horizontal bar under the frozen
 * table only while the main one shows one. Full-width rows given to setData are split column-wise
 * into two inner models, and getData joins them back. After a header click sorts one table, a
 * header listener rewrites both models into the sorted order so both tables list rows alike.
 */
package com.renrator.common.gui.view.panels;

import com.renrator.nms.tableutil.ColumnHeaderToolTips;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

/**
 * FtFrozenColumnExtendedTable class provides a way to present large amount of
 * data with frozen columns and supports easier visualization for the end user.
 */
public class FtFrozenColumnExtendedTable extends JPanel implements
		ListSelectionListener, AdjustmentListener, ChangeListener {

	/**
	 * Count of leftmost columns placed in the frozen table; a full column index below it is used
	 * unchanged on the frozen table, any other has this subtracted, so with 2 frozen, full column
	 * 5 is main column 3.
	 */
	private int numberOfFrozens;
	/**
	 * Full header names in order; they also serve as lookup keys for JTable.getColumn, which
	 * returns the first column whose identifier matches, so names are expected to be unique.
	 */
	private Object[] columnNames;
	/**
	 * Header tool tips indexed by full column index; each entry is cast to String when widths are
	 * given.
	 */
	private Object[] columnToolTips;
	/**
	 * Optional per-column classes; when null, each model derives a column's class from its first
	 * row.
	 */
	private Class[] columnClass;

	private Object[] mainColumnNames;
	private Object[] frozenColumnNames;

	private Class[] mainColumnClass;
	private Class[] frozenColumnClass;

	/**
	 * Each model holds only its slice of every row, and row i of one belongs with row i of the
	 * other; setData, removeRow and the header listener change both together to keep that pairing.
	 */
	private SimpleAbstractTableModel mainTableModel;
	private SimpleAbstractTableModel frozenTableModel;

	private JTable mainTable;
	private JTable frozenTable;

	/**
	 * Header listener shared by both tables; it is removed before a new one is made, so repeated
	 * enabling does not stack listeners from this field.
	 */
	private TableHeaderMouseClick tableHeaderMouseClick;
	/**
	 * Last flag passed to setAutoCreateRowSorter(JTable, boolean); setData reads it to install
	 * sorters once rows exist, because sorters are only created while the main table has rows.
	 */
	private boolean isRowSorterDesired;

	/**
	 * Create a simple frozen column extended table with empty table cell data.
	 * 
	 * @param columnNames
	 *            Column names as an array of String objects
	 * @param frozenColumns
	 *            Number of frozen columns on left for given tabular data
	 */
	public FtFrozenColumnExtendedTable(Object[] columnNames, int frozenColumns) {
		this(columnNames, null, frozenColumns);
	}

	/**
	 * Create a simple frozen column extended table with empty table cell data.
	 * 
	 * @param columnNames
	 *            Column names as an array of String objects
	 * @param columnWidths
	 *            Column widths (number of pixels)
	 * @param frozenColumns
	 *            Number of frozen columns on left for given tabular data
	 */
	public FtFrozenColumnExtendedTable(Object[] columnNames, int[] columnWidths,
			int frozenColumns) {
		// Null data leaves both models empty, since setData returns at once on null.
		this((Object[][]) null, columnNames, columnWidths, frozenColumns);
	}

	/**
	 * Create a simple frozen column extended table with given tabular data.
	 * 
	 * @param data
	 *            Cell data
	 * @param aColumnNames
	 *            Column names as an array of String objects
	 * @param aColumnWidths
	 *            Column widths (number of pixels)
	 * @param aNumberOfFrozens
	 *            Number of frozen columns on left for given tabular data
	 */
	public FtFrozenColumnExtendedTable(Object[][] data, Object[] aColumnNames,
			int[] aColumnWidths, int aNumberOfFrozens) {
		// Passes the names a second time as the tool tips, so each header's tip is its own name.
		this(data, aColumnNames, aColumnWidths, aColumnNames, aNumberOfFrozens);
	}

	/**
	 * Create a simple frozen column extended table with given tabular data.
	 * 
	 * @param data
	 *            Given tabular data (Cell data)
	 * @param aColumnNames
	 *            Column names as an array of String objects
	 * @param aColumnWidths
	 *            Column widths (number of pixels)
	 * @param aColumnToopTips
	 *            Column header tool tips
	 * @param aNumberOfFrozens
	 *            Number of frozen columns on left for given tabular data
	 */
	public FtFrozenColumnExtendedTable(Object[][] data, Object[] aColumnNames,
			int[] aColumnWidths, Object[] aColumnToopTips,
			int aNumberOfFrozens) {
		// Null classes make both models infer column classes from row 0 values.
		this(data, aColumnNames, aColumnWidths, aColumnToopTips, null,
				aNumberOfFrozens);
	}

	/**
	 * Create a simple frozen column extended table with given tabular data.
	 * 
	 * @param data
	 *            Given tabular data
	 * @param aColumnNames
	 *            Column names as an array of String objects
	 * @param aColumnWidths
	 *            Column widths (number of pixels)
	 * @param aColumnToopTips
	 *            Column header tool tips
	 * @param aColumnClass
	 *            Class array for each columns
	 * @param aNumberOfFrozens
	 *            Number of frozen columns on left for given tabular data
	 */
	public FtFrozenColumnExtendedTable(Object[][] data, Object[] aColumnNames,
			int[] aColumnWidths, Object[] aColumnToopTips, Class[] aColumnClass,
			int aNumberOfFrozens) {
		super(new BorderLayout(0, 0));
		columnNames = aColumnNames;
		numberOfFrozens = aNumberOfFrozens;
		columnToolTips = aColumnToopTips;
		columnClass = aColumnClass;

		// Create the scroll pane and add the table to it.
		JScrollPane frozenScrollPane = new JScrollPane();
		// The frozen pane has no right border and the main pane no left border, so the pair looks
		// like one bordered box.
		frozenScrollPane.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0,
				Color.BLACK));
		frozenScrollPane
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// The frozen table is scrolled vertically only by mirroring the main bar in
		// adjustmentValueChanged.
		frozenScrollPane
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		// When one bar is set from the other, the echo sets the first bar to the value it already
		// holds, which the bounded range model does not report, so the mirroring stops after one
		// round.
		frozenScrollPane.getVerticalScrollBar().addAdjustmentListener(this);

		JPanel frozenPanel = new JPanel(new BorderLayout(0, 0));
		frozenPanel.add(frozenScrollPane, BorderLayout.CENTER);
		// WEST gives the frozen panel its preferred width, which is set below to the sum of the
		// frozen column widths.
		add(frozenPanel, BorderLayout.WEST);

		// Create the main scroll pane and add the table to it.
		JScrollPane mainScrollPane = new JScrollPane();
		mainScrollPane.getVerticalScrollBar().addAdjustmentListener(this);
		// Every change of the main viewport (scrolling, resizing, new data) re-runs stateChanged
		// to match the frozen horizontal bar.
		mainScrollPane.getViewport().addChangeListener(this);

		mainScrollPane.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1,
				Color.BLACK));
		add(mainScrollPane, BorderLayout.CENTER);

		// ******************************************************************************//
		// initialize frozen table and model
		frozenColumnNames = new String[numberOfFrozens];
		if (columnClass != null) {
			frozenColumnClass = new Class[numberOfFrozens];
		}
		// Copies the first numberOfFrozens names and classes; numberOfFrozens must not exceed the
		// number of names, or the index runs past the array.
		for (int i = 0; i < numberOfFrozens; i++) {
			frozenColumnNames[i] = columnNames[i];
			if (columnClass != null) {
				frozenColumnClass[i] = columnClass[i];
			}
		}
		frozenTableModel = new SimpleAbstractTableModel(frozenColumnNames);
		if (columnClass != null) {
			frozenTableModel.setColumnClass(frozenColumnClass);
		}
		frozenTable = new JTable(frozenTableModel);
		// Keeps the selection on the same model rows when this table's sorter reorders its view.
		frozenTable.setUpdateSelectionOnSort(true);

		// The frozen columns stretch to fill the WEST panel, unlike the main table, which is set
		// to AUTO_RESIZE_OFF below.
		frozenTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		frozenScrollPane.setViewportView(frozenTable);

		/* set column widths and tool tip values */
		if (aColumnWidths != null) {
			// Sums the frozen widths for the panel's preferred size; widths 80 and 120 give a 200
			// pixel wide frozen panel, and 200 is only the preferred height.
			int width = 0;
			ColumnHeaderToolTips tooltips = new ColumnHeaderToolTips();

			for (int i = 0; i < frozenTable.getColumnCount(); i++) {
				TableColumn column;

				column = frozenTable.getColumn(columnNames[i]);
				// columnToolTips is read here without a null check, so tool tips must be supplied
				// whenever widths are.
				tooltips.setToolTipText(column, (String) columnToolTips[i]);
				column.setPreferredWidth(aColumnWidths[i]);
				width += aColumnWidths[i];
			}
			// The tooltips object is attached to the header as a mouse motion listener after all
			// frozen columns have been given a tip.
			JTableHeader tableHeader = this.getFrozenTable().getTableHeader();
			tableHeader.addMouseMotionListener(tooltips);
			frozenPanel.setPreferredSize(new Dimension(width, 200));

		}
		// From here on, a selection change in the frozen table is mirrored to the main table by
		// valueChanged.
		frozenTable.getSelectionModel().addListSelectionListener(this);

		// *****************************************************************************//
		// initialize main table and model
		mainColumnNames = new String[columnNames.length - numberOfFrozens];
		if (columnClass != null) {
			mainColumnClass = new Class[mainColumnNames.length];
		}
		// Takes the names after the frozen ones: with 5 names and 2 frozen, main columns 0, 1 and
		// 2 are full columns 2, 3 and 4.
		for (int i = 0; i < mainColumnNames.length; i++) {
			mainColumnNames[i] = columnNames[i + numberOfFrozens];
			if (columnClass != null) {
				mainColumnClass[i] = columnClass[i + numberOfFrozens];
			}
		}

		mainTableModel = new SimpleAbstractTableModel(mainColumnNames);
		if (columnClass != null) {
			mainTableModel.setColumnClass(mainColumnClass);
		}

		mainTable = new JTable(mainTableModel);
		mainTable.setUpdateSelectionOnSort(true);
		// Stops the main table from scrolling itself while the mouse is dragged beyond its edge.
		mainTable.setAutoscrolls(false);
		mainScrollPane.setViewportView(mainTable);

		/* set column widths and tool tip values */
		if (aColumnWidths != null) {
			ColumnHeaderToolTips tooltips = new ColumnHeaderToolTips();
			for (int i = 0; i < mainTable.getColumnCount(); i++) {
				TableColumn column;

				// Looks the column up by its full name and uses the offset index for its tip and
				// width.
				column = mainTable.getColumn(columnNames[i + numberOfFrozens]);
				tooltips.setToolTipText(column,
						(String) columnToolTips[i + numberOfFrozens]);
				column.setPreferredWidth(aColumnWidths[i + numberOfFrozens]);

			}
			JTableHeader tableHeader = this.getMainTable().getTableHeader();
			tableHeader.addMouseMotionListener(tooltips);
		}
		// Completes two-way selection mirroring; both selection models now report to valueChanged.
		mainTable.getSelectionModel().addListSelectionListener(this);

		// *****************************************************************************//
		// set main table AUTO_RESIZE_OFF to support horizontal scrollbar
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// *****************************************************************************//

		// Assigning data and re-sort.
		this.setData(data);
		// Runs the horizontal bar check once before any viewport event arrives; the event argument
		// is never read, so null is accepted.
		this.stateChanged(null);
	}

	public void setColumnSelectionAllowed(boolean columnSelectionAllowed) {
		frozenTable.setColumnSelectionAllowed(columnSelectionAllowed);
		mainTable.setColumnSelectionAllowed(columnSelectionAllowed);
	}

	public void setRowSelectionAllowed(boolean rowSelectionAllowed) {
		frozenTable.setRowSelectionAllowed(rowSelectionAllowed);
		mainTable.setRowSelectionAllowed(rowSelectionAllowed);
	}

	/**
	 * The listener hears both selection models, so one user action usually reaches it twice: once
	 * from the table clicked and once from the mirrored copy.
	 */
	public void addListSelectionListener(ListSelectionListener listener) {
		frozenTable.getSelectionModel().addListSelectionListener(listener);
		mainTable.getSelectionModel().addListSelectionListener(listener);
	}

	/**
	 * Sorters are only installed while the main table has rows; otherwise both get null and the
	 * remembered flag lets setData install them later. The header listener is replaced on enable
	 * and removed on disable.
	 */
	public void setAutoCreateRowSorter(boolean enable) {

		this.setAutoCreateRowSorter(mainTable, enable);
		this.setAutoCreateRowSorter(frozenTable, enable);

		if (enable) {
			frozenTable.getTableHeader().removeMouseListener(
					tableHeaderMouseClick);
			mainTable.getTableHeader().removeMouseListener(
					tableHeaderMouseClick);
			tableHeaderMouseClick = new TableHeaderMouseClick();
			frozenTable.getTableHeader().addMouseListener(tableHeaderMouseClick);
			mainTable.getTableHeader().addMouseListener(tableHeaderMouseClick);
		} else {
			frozenTable.getTableHeader().removeMouseListener(
					tableHeaderMouseClick);
			mainTable.getTableHeader().removeMouseListener(
					tableHeaderMouseClick);
		}
	}

	/**
	 * Reports JTable's autoCreateRowSorter property of the main table; this class installs sorters
	 * only through setRowSorter, which leaves that property unchanged.
	 */
	public boolean getAutoCreateRowSorter() {
		return mainTable.getAutoCreateRowSorter();
	}

	/**
	 * Also records enable in the shared flag, so the temporary false calls from the header
	 * listener are followed by true. Each new sorter re-sorts on model updates; the row check uses
	 * the main table for both tables.
	 */
	@SuppressWarnings("unchecked")
	public void setAutoCreateRowSorter(JTable table, boolean enable) {

		this.isRowSorterDesired = enable;
		if (isRowSorterDesired && mainTable.getRowCount()> 0) {
			TableRowSorter<SimpleAbstractTableModel> tableRowSorter = new TableRowSorter<SimpleAbstractTableModel>(
					((SimpleAbstractTableModel) table.getModel()));
			tableRowSorter.setSortsOnUpdates(true);
			table.setRowSorter(tableRowSorter);
		} else {
			table.setRowSorter(null);
		}
	}

	public void setFillsViewportHeight(boolean fillsViewportHeight) {
		frozenTable.setFillsViewportHeight(fillsViewportHeight);
		mainTable.setFillsViewportHeight(fillsViewportHeight);
	}

	/**
	 * The main table's mode stands for both, since setSelectionMode sets the same mode on each.
	 */
	public int getSelectionMode() {
		return mainTable.getSelectionModel().getSelectionMode();
	}

	public void setSelectionMode(int mode) {
		frozenTable.setSelectionMode(mode);
		mainTable.setSelectionMode(mode);
	}

	/**
	 * Only the main table is changed; the frozen table keeps AUTO_RESIZE_ALL_COLUMNS.
	 */
	public void setAutoResizeMode(int mode) {
		mainTable.setAutoResizeMode(mode);

	}

	/**
	 * The main scroll pane is not kept in a field, so it is found by walking up from the table
	 * through its viewport.
	 */
	public void setVerticalScrollBarPolicy(int policy) {
		JScrollPane mainScrollPane = (JScrollPane) SwingUtilities
				.getAncestorOfClass(JScrollPane.class, mainTable);
		mainScrollPane.setVerticalScrollBarPolicy(policy);
	}

	public void setHorizontalScrollBarPolicy(int policy) {
		JScrollPane mainScrollPane = (JScrollPane) SwingUtilities
				.getAncestorOfClass(JScrollPane.class, mainTable);
		mainScrollPane.setHorizontalScrollBarPolicy(policy);
	}

	/**
	 * Looks the columns up by the split name arrays, so each table is searched only for its own
	 * names.
	 */
	public void setTableColumnResizable(boolean isResizable) {
		for (int i = 0; i < mainTable.getColumnCount(); i++) {
			TableColumn column = mainTable.getColumn(mainColumnNames[i]);
			column.setResizable(isResizable);
		}
		for (int i = 0; i < frozenTable.getColumnCount(); i++) {
			TableColumn column = frozenTable.getColumn(frozenColumnNames[i]);
			column.setResizable(isResizable);
		}
	}

	/**
	 * Routes each full index to the model that owns it: with 2 frozen, index 1 sets frozen column
	 * 1 and index 4 sets main column 2.
	 */
	public void setColumnEditable(int[] columnIndices, boolean editable) {

		for (int i = 0; i < columnIndices.length; i++) {
			if (columnIndices[i] >= 0 && columnIndices[i] < numberOfFrozens) {
				this.getFrozenTableModel().setColumnEditable(
						new int[] { columnIndices[i] }, editable);
			} else {
				this.getMainTableModel().setColumnEditable(
						new int[] { columnIndices[i] - numberOfFrozens },
						editable);
			}
		}
	}

	/**
	 * The frozen header never allows reordering, whatever the argument; only the main header
	 * follows it.
	 */
	public void setTableColumnReorderingAllowed(boolean isAllowed) {
		frozenTable.getTableHeader().setReorderingAllowed(false);
		mainTable.getTableHeader().setReorderingAllowed(isAllowed);
	}

	public JTable getMainTable() {
		return mainTable;
	}

	public JTable getFrozenTable() {
		return frozenTable;
	}

	public int getNumberOfFrozens() {
		return numberOfFrozens;
	}

	public SimpleAbstractTableModel getFrozenTableModel() {
		return frozenTableModel;
	}

	public SimpleAbstractTableModel getMainTableModel() {
		return mainTableModel;
	}

	/**
	 * Rows are sized by the main table's view row count and filled from both models in model
	 * order; if either model has no data yet, a matrix of nulls of that size is returned.
	 */
	public Object[][] getData() {

		Object[][] data = new Object[mainTable.getRowCount()][columnNames.length];
		Object[][] frozenData = getFrozenTableModel().getData();
		Object[][] mainData = getMainTableModel().getData();
		if (frozenData == null || mainData == null) {
			return data;
		}

		for (int i = 0; i < frozenData.length; i++) {
			for (int j = 0; j < numberOfFrozens; j++) {
				data[i][j] = frozenData[i][j];
			}
		}

		for (int i = 0; i < mainData.length; i++) {
			for (int j = 0; j < mainColumnNames.length; j++) {
				data[i][j + numberOfFrozens] = mainData[i][j];
			}
		}

		return data;
	}

	/**
	 * Synchronized on this panel. Null is ignored and keeps the current rows. Each row needs at
	 * least as many cells as there are names: with 2 frozen, row {a,b,c,d,e} becomes frozen {a,b}
	 * and main {c,d,e}.
	 */
	public synchronized void setData(Object[][] data) {

		if (data == null) {
			return;
		}
		Object[][] frozenData = new Object[data.length][frozenColumnNames.length];
		for (int i = 0; i < data.length; i++) {
			for (int j = 0; j < frozenColumnNames.length; j++) {
				frozenData[i][j] = data[i][j];
			}
		}

		Object[][] mainData = new Object[data.length][mainColumnNames.length];
		for (int i = 0; i < data.length; i++) {
			for (int j = 0; j < mainColumnNames.length; j++) {
				mainData[i][j] = data[i][j + frozenColumnNames.length];
			}
		}

		// Each model fires its own data change, so between these two calls the tables may briefly
		// differ in row count.
		frozenTableModel.setData(frozenData);
		mainTableModel.setData(mainData);
		// Installs sorters once rows exist if sorting was requested while the table was empty.
		if (this.isRowSorterDesired() && !this.getAutoCreateRowSorter()) {
			this.setAutoCreateRowSorter(true);
		}
	}

	public boolean isRowSorterDesired() {
		return isRowSorterDesired;
	}

	/**
	 * Returns a view index from the main table, which equals the frozen table's index while both
	 * list rows in the same order.
	 */
	public int getSelectedRow() {
		return mainTable.getSelectedRow();
	}

	public int[] getSelectedRows() {
		return mainTable.getSelectedRows();
	}

	/**
	 * With toggle false and extend true, JTable extends the selection from the current anchor to
	 * rowIndex and clears any other selection, in both tables.
	 */
	public void changeSelection(int rowIndex) {
		frozenTable.changeSelection(rowIndex, 0, false, true);
		mainTable.changeSelection(rowIndex, 0, false, true);
	}

	/**
	 * Each call re-extends from the anchor and clears other selections, so the last index
	 * determines the final range.
	 */
	public void changeSelections(int[] rowIndices) {

		for (int i = 0; i < rowIndices.length; i++) {
			frozenTable.changeSelection(rowIndices[i], 0, false, true);
			mainTable.changeSelection(rowIndices[i], 0, false, true);
		}

	}

	public int getSelectedRowCount() {
		return mainTable.getSelectedRowCount();
	}

	public int getRowCount() {
		return mainTable.getRowCount();
	}

	public String getColumnName(int columnIndex) {
		return (String) columnNames[columnIndex];
	}

	/**
	 * The cast needs the names array passed to the constructor to be a String array at runtime.
	 */
	public String[] getColumnNames() {
		return (String[]) columnNames;
	}

	/**
	 * Frozen indices are passed as they are and the rest are offset; JTable takes these as view
	 * column indices.
	 */
	public Class<?> getColumnClass(int column) {
		if (column >= 0 && column < numberOfFrozens)
			return frozenTable.getColumnClass(column);

		return mainTable.getColumnClass(column - numberOfFrozens);
	}

	public TableColumn getColumn(int columnIndex) {
		if (columnIndex >= 0 && columnIndex < numberOfFrozens)
			return frozenTable.getColumn(this.getColumnName(columnIndex));
		else
			return mainTable.getColumn(this.getColumnName(columnIndex));
	}

	/**
	 * Row and column go through JTable, so they are view indices: with 2 frozen, getValueAt(3, 4)
	 * reads view row 3, column 2 of the main table.
	 */
	public Object getValueAt(int row, int column) {
		if (column >= 0 && column < numberOfFrozens)
			return frozenTable.getValueAt(row, column);
		else
			return mainTable.getValueAt(row, column - numberOfFrozens);
	}

	public void setValueAt(Object aValue, int row, int column) {
		if (column >= 0 && column < numberOfFrozens) {
			frozenTable.setValueAt(aValue, row, column);
		} else {
			mainTable.setValueAt(aValue, row, column - numberOfFrozens);
		}
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		JTable sourceTable, destinationTable;
		ListSelectionModel listSelectionModel = (ListSelectionModel) e
				.getSource();
		if (listSelectionModel == mainTable.getSelectionModel()) {
			sourceTable = mainTable;
			destinationTable = frozenTable;
		} else {
			sourceTable = frozenTable;
			destinationTable = mainTable;
		}

		// An empty source selection clears the destination; the clear echoes back to find the
		// source already empty.
		if (sourceTable.getSelectedRowCount() > 0) {
			int[] selectedRows = sourceTable.getSelectedRows();
			// In single selection one row is copied; otherwise the destination is rebuilt row by
			// row.
			if (this.getSelectionMode() == ListSelectionModel.SINGLE_SELECTION) {
				destinationTable.changeSelection(
						sourceTable.getSelectedRow(), 0, false, true);
			} else {
				// Detaching this listener during the rebuild stops the destination's own clear and
				// toggle events from being mirrored back onto the source halfway through.
				destinationTable.getSelectionModel()
						.removeListSelectionListener(this);
				destinationTable.clearSelection();
				for (int i = 0; i < selectedRows.length; i++) {
					// Toggle true adds each row to the selection: source view rows 1 and 3 become
					// destination rows 1 and 3.
					destinationTable
							.changeSelection(selectedRows[i], 0, true, false);
				}
				destinationTable.getSelectionModel().addListSelectionListener(
						this);
			}
		} else
			destinationTable.clearSelection();
	}

	@Override
	public void adjustmentValueChanged(AdjustmentEvent e) {
		JScrollBar scrollBar = (JScrollBar) e.getSource();
		JScrollPane mainScrollPane = (JScrollPane) SwingUtilities
				.getAncestorOfClass(JScrollPane.class, mainTable);
		JScrollPane frozenScrollPane = (JScrollPane) SwingUtilities
				.getAncestorOfClass(JScrollPane.class, frozenTable);
		if (scrollBar == frozenScrollPane.getVerticalScrollBar()) {
			mainScrollPane.getVerticalScrollBar().setValue(e.getValue());
		} else if (scrollBar == mainScrollPane.getVerticalScrollBar()) {
			frozenScrollPane.getVerticalScrollBar().setValue(e.getValue());
		}
	}

	@Override
	public void stateChanged(ChangeEvent e) {

		JScrollPane mainScrollPane = (JScrollPane) SwingUtilities
				.getAncestorOfClass(JScrollPane.class, mainTable);
		JScrollPane frozenScrollPane = (JScrollPane) SwingUtilities
				.getAncestorOfClass(JScrollPane.class, frozenTable);
		if (mainScrollPane.getHorizontalScrollBar().isShowing())
			frozenScrollPane
					.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		else
			frozenScrollPane
					.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	}

	/**
	 * Takes a model row index and removes it from both models to keep them paired; an index
	 * matching no row leaves the rows as they were.
	 */
	public void removeRow(int row) {
		SimpleAbstractTableModel tableModel = getFrozenTableModel();
		tableModel.removeRow(row);
		tableModel.fireTableDataChanged();
		tableModel = getMainTableModel();
		tableModel.removeRow(row);
		tableModel.fireTableDataChanged();
	}

	/**
	 * Row-array model with optional names, optional column classes and a set of editable columns.
	 */
	class SimpleAbstractTableModel extends AbstractTableModel {

		private Object[][] data;
		private Object[] columns;
		private Class[] types;
		/**
		 * Column indices local to this model that accept edits in every row.
		 */
		private HashSet<Integer> editableSet;

		public SimpleAbstractTableModel(Object[] columnNames) {
			this((Object[][]) null, columnNames);
		}

		public SimpleAbstractTableModel(Object[][] newData, Object[] columnNames) {
			columns = columnNames;
			editableSet = new HashSet<Integer>();
			// Null data leaves data null, so row count is 0.
			setData(newData);
		}

		@Override
		public String getColumnName(int index) {
			if (columns != null)
				return (String) columns[index];
			else
				return super.getColumnName(index);
		}

		/**
		 * Writes into the stored array without firing an event; callers that write many cells fire
		 * one data change afterwards.
		 */
		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			data[rowIndex][columnIndex] = aValue;

		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			if (this.getEditableSet().contains(new Integer(columnIndex))) {
				return true;

			}
			return false;
		}

		public HashSet<Integer> getEditableSet() {
			return editableSet;
		}

		/**
		 * Indices are boxed into the set; adding a present index or removing an absent one changes
		 * nothing.
		 */
		public void setColumnEditable(int[] columnIndices, boolean editable) {
			if (editable) {
				for (int i = 0; i < columnIndices.length; i++) {
					if (!this.editableSet.contains(columnIndices[i])) {
						this.editableSet.add(columnIndices[i]);
					}
				}
			} else {
				for (int i = 0; i < columnIndices.length; i++) {
					if (this.editableSet.contains(columnIndices[i])) {
						this.editableSet.remove(columnIndices[i]);
					}
				}
			}
		}

		public int getRowCount() {
			if (data != null) {
				return data.length;
			}
			return 0;
		}

		/**
		 * Without names, the width comes from the first row, so this branch needs at least one
		 * row.
		 */
		public int getColumnCount() {
			if (columns != null) {
				return columns.length;
			} else if (data != null) {
				return data[0].length;
			}
			return 0;
		}

		/**
		 * A row past the end, or no data at all, gives null instead of an exception.
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			if (data != null) {
				if (rowIndex < data.length) {
					return data[rowIndex][columnIndex];
				}
			}
			return null;
		}

		public void setColumnClass(Class[] types) {
			this.types = types;
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			if (types != null) {
				return (Class<?>) types[columnIndex];
			} else if (this.getValueAt(0, columnIndex) != null) {
				return this.getValueAt(0, columnIndex).getClass();
			}
			return Object.class;
		}

		public Object[][] getData() {
			return data;
		}

		/**
		 * Keeps the given array itself, so getData returns that same array and setValueAt changes
		 * it.
		 */
		public void setData(Object[][] newData) {
			if (newData != null) {
				data = newData;
				fireTableDataChanged();
			}
		}

		/**
		 * Builds a new array without the given row; no event is fired here, since removeRow in the
		 * outer class fires one per model.
		 */
		public void removeRow(int row) {

			Vector<Object[]> tempData = new Vector<Object[]>();
			for (int i = 0; i < this.data.length; i++) {
				if (i != row) {
					tempData.add(this.data[i]);
				}
			}
			data = new Object[tempData.size()][];
			for (int i = 0; i < data.length; i++) {
				data[i] = tempData.get(i);
			}
		}
	}

	class TableHeaderMouseClick extends MouseAdapter {

		@Override
		public void mouseClicked(MouseEvent e) {

			// Defers the work until this click has finished being dispatched, including the sort
			// the clicked header performs; the background step only waits 10 milliseconds.
			SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {

				@Override
				public Void doInBackground() {

					try {
						Thread.sleep(10);
					} catch (Exception ex) {

					}
					return null;
				}

				@Override
				public void done() {

					// The event from the enclosing mouseClicked tells which header was clicked.
					JTableHeader tableHeader = (JTableHeader) e.getSource();
					// The selected view index, read after the sort has moved the selection with
					// its row.
					int selectedRow = 0;

					if (tableHeader == FtFrozenColumnExtendedTable.this
							.getMainTable().getTableHeader()) {
						selectedRow = FtFrozenColumnExtendedTable.this
								.getMainTable().getSelectedRow();
						// Maps each view row of the sorted table to its model row, used to rewrite
						// both models into the order now shown.
						int[] modelIndices = convertRowIndicesToModel(FtFrozenColumnExtendedTable.this
								.getMainTable());
						reorderingModelRowIndices(
								FtFrozenColumnExtendedTable.this
										.getMainTableModel(), modelIndices);

						// Removes the other table's sorter before its rows are rewritten; the
						// fresh sorter installed afterwards has no sort keys, so it shows the new
						// model order, matching the clicked table.
						setAutoCreateRowSorter(
								FtFrozenColumnExtendedTable.this
										.getFrozenTable(), false);
						reorderingModelRowIndices(
								FtFrozenColumnExtendedTable.this
										.getFrozenTableModel(), modelIndices);
						FtFrozenColumnExtendedTable.this.getFrozenTable()
								.getTableHeader().repaint();
						setAutoCreateRowSorter(
								FtFrozenColumnExtendedTable.this
										.getFrozenTable(), true);
					} else if (tableHeader == FtFrozenColumnExtendedTable.this
							.getFrozenTable().getTableHeader()) {
						// Same steps with the frozen table as the sorted one and the main table as
						// the follower.
						selectedRow = FtFrozenColumnExtendedTable.this
								.getFrozenTable().getSelectedRow();
						int[] modelIndices = convertRowIndicesToModel(FtFrozenColumnExtendedTable.this
								.getFrozenTable());
						reorderingModelRowIndices(
								FtFrozenColumnExtendedTable.this
										.getFrozenTableModel(), modelIndices);

						setAutoCreateRowSorter(
								FtFrozenColumnExtendedTable.this.getMainTable(),
								false);

						reorderingModelRowIndices(
								FtFrozenColumnExtendedTable.this
										.getMainTableModel(), modelIndices);
						FtFrozenColumnExtendedTable.this.getMainTable()
								.getTableHeader().repaint();
						setAutoCreateRowSorter(
								FtFrozenColumnExtendedTable.this.getMainTable(),
								true);
					}
					// Selects the captured row again in both tables once both models hold the same
					// order.
					FtFrozenColumnExtendedTable.this.changeSelection(selectedRow);
				}
			};// done gets called on the Event Dispatch Thread once
				// doInBackground has finished

			worker.execute();
		}

		/**
		 * indices[i] is the model row shown at view row i: a view showing model rows 2, 0, 1 gives
		 * {2, 0, 1}.
		 */
		protected int[] convertRowIndicesToModel(JTable table) {

			int[] indices = new int[table.getRowCount()];
			for (int i = 0; i < table.getRowCount(); i++) {
				indices[i] = table.convertRowIndexToModel(i);
			}
			return indices;
		}

		/**
		 * Copies into a new array first, because writing in place would read rows already
		 * overwritten: with {2, 0, 1}, row 0 would get old row 2, then row 1 would read the new
		 * row 0 instead of the old one. indices must cover every model row.
		 */
		protected void reorderingModelRowIndices(
				SimpleAbstractTableModel tableModel, int[] indices) {

			Object newData[][] = new Object[tableModel.getRowCount()][tableModel
					.getColumnCount()];
			for (int i = 0; i < tableModel.getRowCount(); i++) {
				for (int j = 0; j < tableModel.getColumnCount(); j++) {
					newData[i][j] = tableModel.getValueAt(indices[i], j);
				}
			}

			for (int i = 0; i < tableModel.getRowCount(); i++) {
				for (int j = 0; j < tableModel.getColumnCount(); j++) {
					tableModel.setValueAt(newData[i][j], i, j);
				}
			}
			tableModel.fireTableDataChanged();
		}
	}
}
