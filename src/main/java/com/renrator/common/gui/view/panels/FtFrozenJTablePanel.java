/*
 * Keeps a frozen left table and a scrolling main table showing the same rows in step, with
 * optional header-click sorting and tooltips on headers and cells. When sorting is on, each table
 * gets an FtTableSorter as its model, and a header listener copies the sorted row order of the
 * clicked table onto the other table's sorter. Both sorters order FtIpAddress cells with
 * IPADDRESS_COMPARATOR. The tooltip setup reads the column counts of both sorters, so it runs only
 * after both exist.
 */
package com.renrator.common.gui.view.panels;

import com.renrator.common.gui.util.FtTableSorter;
import com.renrator.common.util.FtIpAddress;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class FtFrozenJTablePanel extends FtFrozenColumnTable {

	/**
	 * Field initializers run after the superclass constructor returns, so the frozen table already
	 * exists here; the main sorter is built in the constructor body for the same reason.
	 */
	private FtTableSorter frozenTableSorter = new FtTableSorter(getFrozenTable().getModel());
	private FtTableSorter mainTableSorter;

	/**
	 * Non-address values order before addresses; two addresses compare by their
	 * getIpAddress() values taken as unsigned.
	 */
	public static final Comparator IPADDRESS_COMPARATOR = new Comparator() {
		public int compare(Object o1, Object o2) {
			if (!(o1 instanceof FtIpAddress))
				return (o2 instanceof FtIpAddress) ? -1 : 0;
			if (!(o2 instanceof FtIpAddress))
				return 1;
			// The int values are compared as unsigned, so a negative getIpAddress() of -1 sorts
			// after 1 instead of before it.
			return Integer.compareUnsigned(((FtIpAddress) o1).getIpAddress(), ((FtIpAddress) o2).getIpAddress());
		}
	};

	public FtFrozenJTablePanel(String[] colNames, int[] colWidths, int frozenCol, boolean isTableSortingDesired) {
		this(colNames, colWidths, null, frozenCol,isTableSortingDesired);
	}

	public FtFrozenJTablePanel(String[] colNames, int[] colWidths, Object[] toolTips, int frozenCol) {
		this(colNames, colWidths, toolTips, frozenCol,true);
	}

	/**
	 * The comparator is registered on both sorters whether or not sorting is enabled, so their
	 * getValueAt and column counts are usable by the tooltip code either way.
	 */
	public FtFrozenJTablePanel(String[] colNames, int[] colWidths, Object[] toolTips, int frozenCol,boolean isTableSortingDesired) {
		super(colNames, colWidths, frozenCol);
		frozenTableSorter.setColumnComparator(FtIpAddress.class, IPADDRESS_COMPARATOR);
		mainTableSorter = new FtTableSorter(getMainTable().getModel());
		mainTableSorter.setColumnComparator(FtIpAddress.class, IPADDRESS_COMPARATOR);
		if (isTableSortingDesired){
			getFrozenTable().setModel(frozenTableSorter);
			frozenTableSorter.setTableHeader(getFrozenTable().getTableHeader());
			getFrozenTable().getTableHeader().addMouseListener(new TableMouseHandler(frozenTableSorter));	
			getMainTable().setModel(mainTableSorter);
			mainTableSorter.setTableHeader(getMainTable().getTableHeader());
			getMainTable().getTableHeader().addMouseListener(new TableMouseHandler(mainTableSorter));
			// With sorting on, the FtTableSorter path is flagged and auto-created row sorting is
			// switched off; the else branch sets the opposite pair.
			setUserFtTableSorter(true);
			setAutoCreateRowSorter(false);
		}else{
			setUserFtTableSorter(false);
			setAutoCreateRowSorter(true);
		}
		// Must follow the creation of mainTableSorter, because setColumnTooltips reads its column
		// count.
		setColumnTooltips(toolTips, colNames, frozenCol);

	}

	/**
	 * Keeps the two tables' row order aligned after a header click by pushing the clicked sorter's
	 * view mapping onto the other sorter.
	 */
	private class TableMouseHandler extends MouseAdapter {
		FtTableSorter sorter;

		public TableMouseHandler(FtTableSorter ftSorter) {
			sorter = ftSorter;
		}

		public void mouseClicked(MouseEvent e) {
			JTableHeader tableHeader = (JTableHeader) e.getSource();
			TableColumnModel columnModel = tableHeader.getColumnModel();
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			// getColumnIndexAtX returns -1 when the click falls outside every column, and such
			// clicks are ignored.
			if (viewColumn != -1) {
				int column = columnModel.getColumn(viewColumn).getModelIndex();
				if (column != -1) {
					// Header identity picks the direction of the copy: main to frozen, or frozen
					// to main.
					if (tableHeader == getMainTable().getTableHeader()) {
						int viewlIndices[] = mainTableSorter.getSortedModelToView();
						int modelIndices[] = mainTableSorter.getModelToView();
						// The target sorter's own sorting is cancelled and cleared first, so only
						// the copied index arrays decide its row order.
						frozenTableSorter.cancelSorting();
						frozenTableSorter.clearSortingState();
						frozenTableSorter.changeSortedModelToView(viewlIndices, modelIndices);
						frozenTableSorter.setSorting(true);
						System.out.println("Done");
					} else {
						int viewlIndices[] = frozenTableSorter.getSortedModelToView();
						int modelIndices[] = frozenTableSorter.getModelToView();
						mainTableSorter.cancelSorting();
						mainTableSorter.clearSortingState();
						mainTableSorter.changeSortedModelToView(viewlIndices, modelIndices);
						mainTableSorter.setSorting(true);
						System.out.println("Done");
					}
				}
			}
		}
	}

	/**
	 * toolTips is indexed like colNames: frozen columns use 0 up to the frozen count, and main
	 * column i uses i + frozenCol. For example, with frozenCol 2 the first main column reads
	 * colNames[2] and toolTips[2]. A null toolTips array adds no listeners at all, and each entry
	 * must be a String or null.
	 */
	public void setColumnTooltips(Object[] toolTips, String[] colNames, int frozenCol) {
		if (toolTips != null) {
			FtTableToolTips frozenColTooltips = new FtTableToolTips();
			for (int i = 0; i < frozenTableSorter.getColumnCount(); i++) {
				// JTable.getColumn throws IllegalArgumentException if no column has this name as
				// its identifier.
				TableColumn column = getFrozenTable().getColumn(colNames[i]);
				frozenColTooltips.setToolTipText(column, (String) toolTips[i]);
			}
			JTableHeader tableHeader = getFrozenTable().getTableHeader();
			tableHeader.addMouseMotionListener(frozenColTooltips);

			FtTableToolTips mainColTooltips = new FtTableToolTips();
			for (int i = 0; i < mainTableSorter.getColumnCount(); i++) {
				TableColumn column = getMainTable().getColumn(colNames[i + frozenCol]);
				mainColTooltips.setToolTipText(column, (String) toolTips[i + frozenCol]);
			}
			tableHeader = getMainTable().getTableHeader();
			tableHeader.addMouseMotionListener(mainColTooltips);
			// Cell tooltips use the sorter-based constructor, so each table shows the value under
			// the mouse taken from its own sorter.
			getFrozenTable().addMouseMotionListener(new FtTableToolTips(frozenTableSorter));
			getMainTable().addMouseMotionListener(new FtTableToolTips(mainTableSorter));
		}
	}

	/**
	 * Serves two roles: the no-argument form holds a map of header tooltips keyed by TableColumn,
	 * and the sorter form shows the text of the cell under the mouse.
	 */
	class FtTableToolTips extends MouseMotionAdapter {
		TableColumn curCol;
		Map tips = new HashMap();
		FtTableSorter sorter;

		public FtTableToolTips() {
		}

		public FtTableToolTips(FtTableSorter sorter) {
			this.sorter = sorter;
		}

		public void setToolTipText(TableColumn col, String tooltip) {
			// A null tooltip removes the column's entry, so that header shows no tooltip.
			if (tooltip == null)
				tips.remove(col);
			else
				tips.put(col, tooltip);
		}

		public void mouseMoved(MouseEvent evt) {
			TableColumn col = null;
			if (evt.getSource() instanceof JTableHeader) {
				JTableHeader header = (JTableHeader) evt.getSource();
				TableColumnModel colModel = header.getColumnModel();
				int vColIndex = colModel.getColumnIndexAtX(evt.getX());

				if (vColIndex >= 0) {
					int column = colModel.getColumn(vColIndex).getModelIndex();
					if (column >= 0) {
						col = colModel.getColumn(column);
					}
					// The header text is set only when the column under the mouse changes, not on
					// every move; a null col looks up a null tip and clears it.
					if (col != curCol) {
						header.setToolTipText((String) tips.get(col));
						curCol = col;
					}
				}
			} else if (evt.getSource() instanceof JTable) {
				JTable table = (JTable) evt.getSource();
				int row = table.rowAtPoint(evt.getPoint());
				int column = table.columnAtPoint(evt.getPoint());
				// rowAtPoint and columnAtPoint return -1 outside the cells, and the tooltip is
				// then cleared.
				if (row >= 0 && column >= 0) {
					Object obj = "";
					// The sorter identity tells which table the event came from, and so which
					// sorter holds its values.
					if (sorter == mainTableSorter)
						obj = mainTableSorter.getValueAt(row, column);
					else
						obj = frozenTableSorter.getValueAt(row, column);
					table.setToolTipText(obj == null ? "" : obj.toString());

				} else
					table.setToolTipText("");
			}
		}
	}

}
