package com.renrator.common.gui.util;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table model that shows the rows of another model in sorted order without changing it. A click on
 * a column of the header given by setTableHeader sorts by that column: ascending, then descending,
 * then unsorted again. The row order can also be copied from another sorter
 * (changeSortedModelToView), which keeps two tables showing parts of the same rows aligned.
 *
 * Values compare with the comparator set for their column class or value class, else by their
 * natural order when Comparable, else by their text. Nulls come first.
 */
public class FtTableSorter extends AbstractTableModel
{
	public static final int DESCENDING = -1;
	public static final int NOT_SORTED = 0;
	public static final int ASCENDING = 1;

	private TableModel tableModel;
	private JTableHeader tableHeader;
	private final MouseAdapter headerListener = new MouseAdapter() {
		public void mouseClicked(MouseEvent e)
		{
			TableColumnModel columnModel = tableHeader.getColumnModel();
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			if (viewColumn < 0)
				return;
			int column = columnModel.getColumn(viewColumn).getModelIndex();
			if (column < 0)
				return;
			int next = (column == sortColumn) ? nextDirection(sortDirection) : ASCENDING;
			setSortingColumn(column, next);
		}
	};

	private final Map<Class, Comparator> columnComparators = new HashMap<Class, Comparator>();

	private int sortColumn = -1;
	private int sortDirection = NOT_SORTED;
	/** True while a row order other than the model's own is shown. */
	private boolean sorting = false;
	/** View row to model row; null until needed. */
	private int[] viewToModel;
	/** Model row to view row; null until needed. */
	private int[] modelToView;

	public FtTableSorter(TableModel tableModel)
	{
		this.tableModel = tableModel;
		tableModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e)
			{
				modelChanged(e);
			}
		});
	}

	private static int nextDirection(int direction)
	{
		if (direction == ASCENDING)
			return DESCENDING;
		if (direction == DESCENDING)
			return NOT_SORTED;
		return ASCENDING;
	}

	public void setTableHeader(JTableHeader tableHeader)
	{
		if (this.tableHeader != null)
			this.tableHeader.removeMouseListener(headerListener);
		this.tableHeader = tableHeader;
		if (tableHeader != null)
			tableHeader.addMouseListener(headerListener);
	}

	public JTableHeader getTableHeader()
	{
		return tableHeader;
	}

	/**
	 * Comparator used for columns of the given class (or values of it); null removes it.
	 */
	public void setColumnComparator(Class type, Comparator comparator)
	{
		if (comparator == null)
			columnComparators.remove(type);
		else
			columnComparators.put(type, comparator);
	}

	private void setSortingColumn(int column, int direction)
	{
		if (direction == NOT_SORTED)
		{
			cancelSorting();
		}
		else
		{
			sortColumn = column;
			sortDirection = direction;
			sorting = true;
		}
		clearSortingState();
		fireTableDataChanged();
		if (tableHeader != null)
			tableHeader.repaint();
	}

	/**
	 * Drops the sort column, so the model's own order is shown again once the state is cleared.
	 */
	public void cancelSorting()
	{
		sortColumn = -1;
		sortDirection = NOT_SORTED;
		sorting = false;
	}

	/**
	 * Forgets the computed row order; it is computed again when next needed.
	 */
	public void clearSortingState()
	{
		viewToModel = null;
		modelToView = null;
	}

	public boolean isSorting()
	{
		return sorting;
	}

	public void setSorting(boolean sorting)
	{
		this.sorting = sorting;
		if (!sorting)
			clearSortingState();
		fireTableDataChanged();
	}

	/**
	 * Order of the model rows as shown: entry i is the model row at view row i.
	 */
	public int[] getSortedModelToView()
	{
		return getViewToModel().clone();
	}

	/**
	 * Inverse of getSortedModelToView: entry i is the view row of model row i.
	 */
	public int[] getModelToView()
	{
		if (modelToView == null)
		{
			int[] v2m = getViewToModel();
			modelToView = new int[v2m.length];
			for (int i = 0; i < v2m.length; i++)
				modelToView[v2m[i]] = i;
		}
		return modelToView.clone();
	}

	/**
	 * Shows the rows in the order given by another sorter (its getSortedModelToView and
	 * getModelToView). The arrays must cover this model's rows.
	 */
	public void changeSortedModelToView(int[] sortedModelToView, int[] modelToViewIn)
	{
		viewToModel = sortedModelToView.clone();
		modelToView = modelToViewIn.clone();
		fireTableDataChanged();
	}

	/**
	 * View row showing the given model row.
	 */
	public int viewIndex(int modelIndex)
	{
		int[] m2v = getModelToView();
		return (modelIndex >= 0 && modelIndex < m2v.length) ? m2v[modelIndex] : modelIndex;
	}

	/**
	 * Model row shown at the given view row.
	 */
	public int modelIndex(int viewIndex)
	{
		int[] v2m = getViewToModel();
		return (viewIndex >= 0 && viewIndex < v2m.length) ? v2m[viewIndex] : viewIndex;
	}

	private int[] getViewToModel()
	{
		int rows = tableModel.getRowCount();
		if (viewToModel == null || viewToModel.length != rows)
		{
			Integer[] order = new Integer[rows];
			for (int i = 0; i < rows; i++)
				order[i] = i;
			if (sorting && sortColumn >= 0 && sortColumn < tableModel.getColumnCount())
			{
				final Comparator comparator = getComparator(sortColumn);
				final int column = sortColumn;
				final int direction = sortDirection;
				Arrays.sort(order, new Comparator<Integer>() {
					public int compare(Integer r1, Integer r2)
					{
						int result = compareValues(comparator, tableModel.getValueAt(r1, column),
								tableModel.getValueAt(r2, column));
						if (result == 0)
							result = r1 - r2;
						else if (direction == DESCENDING)
							result = -result;
						return result;
					}
				});
			}
			viewToModel = new int[rows];
			for (int i = 0; i < rows; i++)
				viewToModel[i] = order[i];
			modelToView = null;
		}
		return viewToModel;
	}

	private Comparator getComparator(int column)
	{
		return columnComparators.get(tableModel.getColumnClass(column));
	}

	private int compareValues(Comparator columnComparator, Object o1, Object o2)
	{
		if (o1 == null)
			return (o2 == null) ? 0 : -1;
		if (o2 == null)
			return 1;
		Comparator comparator = columnComparator;
		if (comparator == null)
			comparator = columnComparators.get(o1.getClass());
		if (comparator != null)
			return comparator.compare(o1, o2);
		if (o1 instanceof Comparable && o1.getClass().isInstance(o2))
			return ((Comparable) o1).compareTo(o2);
		return o1.toString().compareTo(o2.toString());
	}

	private void modelChanged(TableModelEvent e)
	{
		// An own sort is computed again; an order copied from elsewhere stays while the row count
		// is unchanged.
		if (sortColumn >= 0 || (viewToModel != null && viewToModel.length != tableModel.getRowCount()))
			clearSortingState();
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
			fireTableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
		else
			fireTableDataChanged();
	}

	// TableModel, through the row order.

	public int getRowCount()
	{
		return tableModel.getRowCount();
	}

	public int getColumnCount()
	{
		return tableModel.getColumnCount();
	}

	public String getColumnName(int column)
	{
		return tableModel.getColumnName(column);
	}

	public Class getColumnClass(int column)
	{
		return tableModel.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column)
	{
		return tableModel.isCellEditable(modelIndex(row), column);
	}

	public Object getValueAt(int row, int column)
	{
		return tableModel.getValueAt(modelIndex(row), column);
	}

	public void setValueAt(Object value, int row, int column)
	{
		tableModel.setValueAt(value, modelIndex(row), column);
	}
}
