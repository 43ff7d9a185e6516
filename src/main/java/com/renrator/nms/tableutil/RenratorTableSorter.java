package com.renrator.nms.tableutil;

import com.renrator.nms.util.RenratorUtil;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table model showing the rows of another model in sorted order without changing it. A click on
 * a column of the header given by setTableHeader sorts by it: ascending, then descending, then
 * unsorted. Values compare with the comparator set for their column class, else naturally when
 * Comparable, else by their text; nulls come first.
 */
public class RenratorTableSorter extends AbstractTableModel {

	public static final int DESCENDING = -1;
	public static final int NOT_SORTED = 0;
	public static final int ASCENDING = 1;

	private final TableModel tableModel;
	private JTableHeader tableHeader;
	private final Map<Class, Comparator> columnComparators = new HashMap<Class, Comparator>();
	/** Model columns a header click does not sort. */
	private final Set<Integer> nonSortableColumns = new HashSet<Integer>();
	private int sortColumn = -1;
	private int sortDirection = NOT_SORTED;
	/** View row to model row; null until needed. */
	private int[] viewToModel;
	/** Model row to view row; null until needed. */
	private int[] modelToView;

	private final MouseAdapter headerListener = new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
			TableColumnModel columnModel = tableHeader.getColumnModel();
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			if (viewColumn < 0) {
				return;
			}
			int column = columnModel.getColumn(viewColumn).getModelIndex();
			if (column < 0 || nonSortableColumns.contains(column)) {
				return;
			}
			int next;
			if (column != sortColumn || sortDirection == NOT_SORTED) {
				next = ASCENDING;
			} else if (sortDirection == ASCENDING) {
				next = DESCENDING;
			} else {
				next = NOT_SORTED;
			}
			setSortingStatus(column, next);
		}
	};

	public RenratorTableSorter(TableModel tableModel) {
		this.tableModel = tableModel;
		tableModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				clearSortingState();
				if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
					fireTableChanged(new TableModelEvent(RenratorTableSorter.this, TableModelEvent.HEADER_ROW));
				} else {
					fireTableDataChanged();
				}
			}
		});
	}

	/** The wrapped model. */
	public TableModel getTableModel() {
		return tableModel;
	}

	public void setTableHeader(JTableHeader tableHeader) {
		if (this.tableHeader != null) {
			this.tableHeader.removeMouseListener(headerListener);
		}
		this.tableHeader = tableHeader;
		if (tableHeader != null) {
			tableHeader.addMouseListener(headerListener);
		}
	}

	public JTableHeader getTableHeader() {
		return tableHeader;
	}

	/** Header clicks on this model column no longer sort the table. */
	public void addNonSortableColumn(int column) {
		nonSortableColumns.add(column);
	}

	/** Comparator for columns of the given class; null removes it. */
	public void setColumnComparator(Class type, Comparator comparator) {
		if (comparator == null) {
			columnComparators.remove(type);
		} else {
			columnComparators.put(type, comparator);
		}
		clearSortingState();
	}

	/** Sorts by the column in the given direction: ASCENDING, DESCENDING or NOT_SORTED. */
	public void setSortingStatus(int column, int status) {
		if (status == NOT_SORTED) {
			sortColumn = -1;
			sortDirection = NOT_SORTED;
		} else {
			sortColumn = column;
			sortDirection = status;
		}
		clearSortingState();
		fireTableDataChanged();
		if (tableHeader != null) {
			tableHeader.repaint();
		}
	}

	public int getSortingStatus(int column) {
		return column == sortColumn ? sortDirection : NOT_SORTED;
	}

	public boolean isSorting() {
		return sortDirection != NOT_SORTED;
	}

	private void clearSortingState() {
		viewToModel = null;
		modelToView = null;
	}

	/** Model row shown at the given view row. */
	public int modelIndex(int viewIndex) {
		int[] v2m = getViewToModel();
		return (viewIndex >= 0 && viewIndex < v2m.length) ? v2m[viewIndex] : viewIndex;
	}

	/** View row showing the given model row. */
	public int viewIndex(int modelIndex) {
		int[] v2m = getViewToModel();
		if (modelToView == null) {
			modelToView = new int[v2m.length];
			for (int i = 0; i < v2m.length; i++) {
				modelToView[v2m[i]] = i;
			}
		}
		return (modelIndex >= 0 && modelIndex < modelToView.length) ? modelToView[modelIndex] : modelIndex;
	}

	private int[] getViewToModel() {
		int rows = tableModel.getRowCount();
		if (viewToModel == null || viewToModel.length != rows) {
			Integer[] order = new Integer[rows];
			for (int i = 0; i < rows; i++) {
				order[i] = i;
			}
			if (sortDirection != NOT_SORTED && sortColumn >= 0 && sortColumn < tableModel.getColumnCount()) {
				final int column = sortColumn;
				final int direction = sortDirection;
				final Comparator comparator = columnComparators.get(tableModel.getColumnClass(column));
				Arrays.sort(order, new Comparator<Integer>() {
					public int compare(Integer r1, Integer r2) {
						int result = compareValues(comparator, tableModel.getValueAt(r1, column),
								tableModel.getValueAt(r2, column));
						if (result == 0) {
							return r1 - r2;
						}
						return direction == DESCENDING ? -result : result;
					}
				});
			}
			viewToModel = new int[rows];
			for (int i = 0; i < rows; i++) {
				viewToModel[i] = order[i];
			}
			modelToView = null;
		}
		return viewToModel;
	}

	private int compareValues(Comparator columnComparator, Object o1, Object o2) {
		if (o1 == null) {
			return (o2 == null) ? 0 : -1;
		}
		if (o2 == null) {
			return 1;
		}
		Comparator comparator = columnComparator != null ? columnComparator : columnComparators.get(o1.getClass());
		if (comparator != null) {
			return comparator.compare(o1, o2);
		}
		if (o1 instanceof Comparable && o1.getClass().isInstance(o2)) {
			return ((Comparable) o1).compareTo(o2);
		}
		return o1.toString().compareTo(o2.toString());
	}

	/** Short date and medium time in the current locale. */
	public static DateFormat getTableDateFormat() {
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, RenratorUtil.currentLocale);
	}

	public int getRowCount() {
		return tableModel.getRowCount();
	}

	public int getColumnCount() {
		return tableModel.getColumnCount();
	}

	public String getColumnName(int column) {
		return tableModel.getColumnName(column);
	}

	public Class getColumnClass(int column) {
		return tableModel.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column) {
		return tableModel.isCellEditable(modelIndex(row), column);
	}

	public Object getValueAt(int row, int column) {
		return tableModel.getValueAt(modelIndex(row), column);
	}

	public void setValueAt(Object value, int row, int column) {
		tableModel.setValueAt(value, modelIndex(row), column);
	}
}
