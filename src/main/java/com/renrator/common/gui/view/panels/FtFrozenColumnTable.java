/*
 * Shows one logical table as two JTables side by side: the leading numberOfFrozens columns sit in
 * a left pane that only scrolls vertically, and the rest sit in a main pane that scrolls both
 * ways. setData splits each row by column position into two SimpleAbstractTableModel instances,
 * and getData joins them again, so row i of both models always describes the same logical row. The
 * panel listens to both selection models, both vertical scroll bars and the main viewport, copying
 * selection and vertical position across and mirroring the main horizontal bar's visibility. A
 * header click sorts one table, and TableHeaderMouseClick then rewrites both models into that
 * order so the rows line up again.
 */
package com.renrator.common.gui.view.panels;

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
 * 
 * Table whose leading columns stay visible while scrolling horizontally. Frozen and non-frozen columns share the
 * vertical scrollbar, row sorting and row selection (single or multiple selection mode,
 * addListSelectionListener).
 */
public class FtFrozenColumnTable extends JPanel implements ListSelectionListener, AdjustmentListener, ChangeListener
{
    // Members (operational)
    // ------------------------------------------------------------------------
    private int numberOfFrozens;

    /**
     * Full header list as given; frozenColumnNames and mainColumnNames are its split at
     * numberOfFrozens, and all three also serve as identifiers for JTable.getColumn lookups.
     */
    protected Object columnNames[];
    protected Object mainColumnNames[];
    protected Object frozenColumnNames[];

    /**
     * Each model holds its own slice of every row; both must keep the same row count and order,
     * which setData, removeRow and the header-click reordering maintain.
     */
    private SimpleAbstractTableModel mainTableModel;
    private SimpleAbstractTableModel frozenTableModel;
    private JTable mainTable;
    private JTable frozenTable;
    /**
     * Header listener shared by both tables; it stays null until setAutoCreateRowSorter(true)
     * installs it, and later calls replace it rather than stack it.
     */
    private TableHeaderMouseClick tableHeaderMouseClick;
    /**
     * Last value passed to setAutoCreateRowSorter(JTable, boolean); setData reads it to install
     * sorters once rows exist, and the header-click handler turns it off and back on.
     */
    private boolean isRowSorterDesired;
    /**
     * When true, both setAutoCreateRowSorter overloads return without doing anything.
     */
    private boolean userFtTableSorter;

    // *** Constructors

    /**
     * describe a physical table instance
     * 
     * @param aColumnNames
     *            array of String indicating the labels under which data shall be displayed (represents operational view)
     * @param aNumberOfFrozens
     *            number of leading columns which remain constantly visible, even when scrolling horizontally
     */
    public FtFrozenColumnTable(Object[] aColumnNames, int aNumberOfFrozens)
    {
        this(aColumnNames, null, aNumberOfFrozens);
    }

    public FtFrozenColumnTable(Object[] aColumnNames, int[] aColumnWidth, int aNumberOfFrozens)
    {
        // No initial rows, because setData ignores null.
        this((Object[][]) null, aColumnNames, aColumnWidth, aNumberOfFrozens);
    }

    /**
     * Builds both panes, splits the headers at aNumberOfFrozens (which must not exceed
     * aColumnNames.length), applies widths, wires the listeners and then loads aLogicalData.
     * aColumnWidth, when given, needs one entry per header and is indexed globally: with 5 columns
     * and 2 frozen, entries 0 and 1 size the frozen table and entries 2 to 4 size the main one.
     */
    public FtFrozenColumnTable(Object[][] aLogicalData, Object[] aColumnNames, int[] aColumnWidth,
            int aNumberOfFrozens)
    {
        super(new BorderLayout(0, 0));

        columnNames = aColumnNames;
        numberOfFrozens = aNumberOfFrozens;

        // left panel which is only scrolled vertically
        JScrollPane frozenScrollPane = new JScrollPane();
        // Matte sides are top, left, bottom, right; both panes leave out the side where they meet,
        // so together they draw one outer frame.
        frozenScrollPane.setBorder(BorderFactory.createMatteBorder(1,
        // right-hand inset must be zero!
                        1, 1, 0, Color.BLACK));
        // Replaced straight away by the stateChanged call at the end of the constructor.
        frozenScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // The frozen pane never shows its own vertical bar; it follows the main pane's bar through
        // adjustmentValueChanged.
        frozenScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        // Selection or keyboard moves in the frozen table can still scroll its viewport and so
        // change this hidden bar's value, which is then mirrored to the main pane.
        frozenScrollPane.getVerticalScrollBar().addAdjustmentListener(this);

        // panel which joins horizontal & vertical scroll bar
        JPanel frozenPanel = new JPanel(new BorderLayout(0, 0));
        frozenPanel.add(frozenScrollPane, BorderLayout.CENTER);
        // In the WEST region only frozenPanel's preferred width matters and its height is
        // stretched; the main pane fills the remaining CENTER space.
        add(frozenPanel, BorderLayout.WEST);

        // main panel which is scrolled in both directions
        JScrollPane mainScrollPane = new JScrollPane();
        mainScrollPane.getVerticalScrollBar().addAdjustmentListener(this);
        // Viewport changes, such as a resize or a change in content width, re-evaluate whether the
        // frozen pane needs its matching horizontal bar.
        mainScrollPane.getViewport().addChangeListener(this); // for horizontal scroll bar
        mainScrollPane.setBorder(BorderFactory.createMatteBorder(1, 0,
                        1, 1, Color.BLACK));
        add(mainScrollPane, BorderLayout.CENTER);

        // fill frozen table
        frozenColumnNames = new String[numberOfFrozens];
        for (int i = 0; i < numberOfFrozens; i++)
        {
            frozenColumnNames[i] = columnNames[i];
        }
        frozenTableModel = new SimpleAbstractTableModel(frozenColumnNames);
        frozenTable = new JTable(frozenTableModel);
        // With a sorter installed, this keeps the selection on the same data rows when the sort
        // order changes.
        frozenTable.setUpdateSelectionOnSort(true);
        // The frozen table fits its columns into its viewport, whose width comes from
        // frozenPanel's preferred width set below.
        frozenTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        frozenScrollPane.setViewportView(frozenTable);
        if (aColumnWidth != null)
        {
            int width = 0;
            for (int i = 0; i < frozenTable.getColumnCount(); i++)
            {
                // getColumn looks a column up by identifier, which defaults to its header value,
                // so duplicate header names resolve to the first match.
                TableColumn column = frozenTable.getColumn(columnNames[i]);
                column.setPreferredWidth(aColumnWidth[i]);
                width += aColumnWidth[i];
            }
            // Sum of the frozen widths, e.g. widths 80 and 120 give 200 pixels; the height is
            // nominal because the WEST region stretches it.
            frozenPanel.setPreferredSize(new Dimension(width, 200));
        }
        // Registered here and on the main table so that valueChanged can copy each table's
        // selection to the other.
        frozenTable.getSelectionModel().addListSelectionListener(this);

        // fill main table
        mainColumnNames = new String[columnNames.length - numberOfFrozens];
        for (int i = 0; i < mainColumnNames.length; i++)
        {
            mainColumnNames[i] = columnNames[i + numberOfFrozens];
        }
        mainTableModel = new SimpleAbstractTableModel(mainColumnNames);
        mainTable = new JTable(mainTableModel);
        mainTable.setUpdateSelectionOnSort(true);
        mainTable.setAutoscrolls(false);
        mainScrollPane.setViewportView(mainTable);

        if (aColumnWidth != null)
        {
            for (int i = 0; i < mainTable.getColumnCount(); i++)
            {
                // Main column i is global column i + numberOfFrozens, so both the header and the
                // width are looked up by the global index.
                TableColumn column = mainTable.getColumn(columnNames[i + numberOfFrozens]);
                column.setPreferredWidth(aColumnWidth[i + numberOfFrozens]);
            }
        }
        mainTable.getSelectionModel().addListSelectionListener(this);

        // Affects only the main table: its columns keep their widths, so when they exceed the
        // viewport the main pane can scroll horizontally.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Rows are loaded last, after both tables and their selection listeners exist; null leaves
        // both models empty.
        setData(aLogicalData);
        // Sets the frozen pane's horizontal policy once before any viewport event arrives; the
        // event argument is never read.
        stateChanged(null);

    }

    // *** Global properties

    public void setColumnSelectionAllowed(boolean columnSelectionAllowed)
    {
        frozenTable.setColumnSelectionAllowed(columnSelectionAllowed);
        mainTable.setColumnSelectionAllowed(columnSelectionAllowed);
    }

    public void setRowSelectionAllowed(boolean rowSelectionAllowed)
    {
        frozenTable.setRowSelectionAllowed(rowSelectionAllowed);
        mainTable.setRowSelectionAllowed(rowSelectionAllowed);
    }

    public void addListSelectionListener(ListSelectionListener listener)
    {
        // The listener is attached to both selection models, so a single user action can notify it
        // from both tables as valueChanged copies the selection across.
        frozenTable.getSelectionModel().addListSelectionListener(listener);
        mainTable.getSelectionModel().addListSelectionListener(listener);
    }

    /**
     * apply {@link TableRowSorter} to {@link JTable}s, skipped when a user FtTableSorter is in use
     */
    public void setAutoCreateRowSorter(boolean createRowSorter)
    {
        // While a user sorter is in use nothing changes, including the header listener.
        if (!isUserFtTableSorter())
        {
            setAutoCreateRowSorter(mainTable, createRowSorter);
            setAutoCreateRowSorter(frozenTable, createRowSorter);
            if (createRowSorter)
            {
                // Removing first keeps a single listener per header across repeated calls;
                // removing null, the value before the first install, is ignored by AWT.
                frozenTable.getTableHeader().removeMouseListener(tableHeaderMouseClick);
                mainTable.getTableHeader().removeMouseListener(tableHeaderMouseClick);
                tableHeaderMouseClick = new TableHeaderMouseClick();
                frozenTable.getTableHeader().addMouseListener(tableHeaderMouseClick);
                mainTable.getTableHeader().addMouseListener(tableHeaderMouseClick);
            }
            else
            {
                // With sorting off, header clicks no longer reorder the models.
                frozenTable.getTableHeader().removeMouseListener(tableHeaderMouseClick);
                mainTable.getTableHeader().removeMouseListener(tableHeaderMouseClick);
            }
        }
    }

    /**
     * Reads JTable's own autoCreateRowSorter property of the main table, which the setRowSorter
     * calls in this class leave untouched, so it does not report whether a sorter from this class
     * is installed.
     */
    public boolean getAutoCreateRowSorter()
    {
        return mainTable.getAutoCreateRowSorter();
    }

    /**
     * Installs or removes a sorter on one table and records the request in isRowSorterDesired for
     * setData. A sorter is built only while the main table has at least one row; otherwise the
     * table stays unsorted until setData supplies rows.
     */
    public void setAutoCreateRowSorter(JTable table, boolean createRowSorter)
    {
        if (!isUserFtTableSorter())
        {
            isRowSorterDesired = createRowSorter;
            // The row count is always taken from the main table, even for the frozen one, because
            // both hold the same rows.
            if ((!isRowSorterDesired) || (mainTable.getRowCount() <= 0))
                table.setRowSorter(null);
            else
            {
                @SuppressWarnings("unchecked")
                TableRowSorter<SimpleAbstractTableModel> tableRowSorter = new TableRowSorter<SimpleAbstractTableModel>(
                                (SimpleAbstractTableModel) table.getModel());
                // Makes rowsUpdated notifications re-sort too; fireTableDataChanged, the only
                // event these models fire, re-sorts either way.
                tableRowSorter.setSortsOnUpdates(true);
                table.setRowSorter(tableRowSorter);
            }
        }
    }

    public void setFillsViewportHeight(boolean fillsViewportHeight)
    {
        frozenTable.setFillsViewportHeight(fillsViewportHeight);
        mainTable.setFillsViewportHeight(fillsViewportHeight);
    }

    /**
     * Taken from the main table; setSelectionMode keeps both tables on the same mode.
     */
    public int getSelectionMode()
    {
        return getMainTable().getSelectionModel().getSelectionMode();
    }

    public void setSelectionMode(int selectionMode)
    {
        frozenTable.setSelectionMode(selectionMode);
        mainTable.setSelectionMode(selectionMode);
    }

    public void setAutoResizeMode(int autoResizeMode)
    {
        // The frozen table keeps the AUTO_RESIZE_ALL_COLUMNS mode set in the constructor.
        mainTable.setAutoResizeMode(autoResizeMode);
    }

    public void setVerticalScrollBarPolicy(int verticalScrollBarPolicy)
    {
        // The main table's nearest JScrollPane ancestor is its own pane; the frozen pane's
        // vertical policy stays NEVER.
        JScrollPane mainScrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, mainTable);
        mainScrollPane.setVerticalScrollBarPolicy(verticalScrollBarPolicy);
    }

    public void setHorizontalScrollBarPolicy(int horizontalScrollBarPolicy)
    {
        JScrollPane mainScrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, mainTable);
        // Whether the main bar shows then drives the frozen pane's horizontal policy through
        // stateChanged.
        mainScrollPane.setHorizontalScrollBarPolicy(horizontalScrollBarPolicy);
    }

    public void setTableColumnResizable(boolean isResizable)
    {
        // Columns are found by header name, so each name array must still match its table's
        // headers.
        for (int i = 0; i < mainTable.getColumnCount(); i++)
        {
            TableColumn column = mainTable.getColumn(mainColumnNames[i]);
            column.setResizable(isResizable);
        }

        for (int i = 0; i < frozenTable.getColumnCount(); i++)
        {
            TableColumn column = frozenTable.getColumn(frozenColumnNames[i]);
            column.setResizable(isResizable);
        }
    }

    public void setColumnEditable(int[] columnIndices, boolean editable)
    {
        for (int i = 0; i < columnIndices.length; i++)
        {
            // Global indices below numberOfFrozens go to the frozen model unchanged and the others
            // are shifted, e.g. with 2 frozen, global 3 becomes main model column 1. These are
            // model indices, so moving columns in the view does not change which column is
            // editable.
            if ((columnIndices[i] >= 0) && (columnIndices[i] < numberOfFrozens))
                getFrozenTableModel().setColumnEditable(new int[]
                    { columnIndices[i] }, editable);
            else
                getMainTableModel().setColumnEditable(new int[]
                    { columnIndices[i] - numberOfFrozens }, editable);
        }
    }

    public void setTableColumnReorderingAllowed(boolean isAllowed)
    {
        frozenTable.getTableHeader().setReorderingAllowed(isAllowed);
        mainTable.getTableHeader().setReorderingAllowed(isAllowed);
    }

    // *** Accessors & Mutators

    public JTable getMainTable()
    {
        return this.mainTable;
    }

    public JTable getFrozenTable()
    {
        return this.frozenTable;
    }

    public int getNumberOfFrozens()
    {
        return this.numberOfFrozens;
    }

    SimpleAbstractTableModel getFrozenTableModel()
    {
        return this.frozenTableModel;
    }

    SimpleAbstractTableModel getMainTableModel()
    {
        return this.mainTableModel;
    }

    /**
     * Rebuilds full logical rows from both models in model order, which matches the displayed
     * order after a header-click reordering. The result has one row per main-table view row, and
     * each model fills the left or right part of the same row index.
     */
    public Object[][] getData()
    {
        Object data[][] = new Object[getMainTable().getRowCount()][columnNames.length];
        // collect data
        Object[][] frozenTableData = getFrozenTableModel().getData();
        Object[][] mainTableData = getMainTableModel().getData();
        // copy data 'frozen' columns
        for (int i = 0; frozenTableData != null && i < frozenTableData.length; i++)
        {
            for (int j = 0; j < numberOfFrozens; j++)
            {
                data[i][j] = frozenTableData[i][j];
            }
        }
        // copy data 'main' columns
        for (int i = 0; mainTableData != null && i < mainTableData.length; i++)
        {
            for (int j = 0; j < mainColumnNames.length; j++)
            {
                data[i][numberOfFrozens + j] = mainTableData[i][j];
            }
        }
        return data;
    }

    /**
     * Splits each row at frozenColumnNames.length: with 2 frozen, [a, b, c, d, e] becomes frozen
     * [a, b] and main [c, d, e]. Every row needs at least getColumnCount() entries. Null input
     * changes nothing; otherwise both models are replaced and each fires a full data change.
     */
    public synchronized void setData(Object[][] aLogicalData)
    {
        if (aLogicalData != null)
        {
            // copy data 'frozen' columns
            Object[][] frozenTableData = new Object[aLogicalData.length][frozenColumnNames.length];
            for (int i = 0; i < aLogicalData.length; i++)
            {
                for (int j = 0; j < frozenColumnNames.length; j++)
                {
                    frozenTableData[i][j] = aLogicalData[i][j];
                }
            }
            // copy data 'main' columns
            Object[][] mainTableData = new Object[aLogicalData.length][mainColumnNames.length];
            for (int i = 0; i < aLogicalData.length; i++)
            {
                for (int j = 0; j < mainColumnNames.length; j++)
                {
                    mainTableData[i][j] = aLogicalData[i][j + frozenColumnNames.length];
                }
            }
            // re-compute
            frozenTableModel.setData(frozenTableData);
            mainTableModel.setData(mainTableData);
            // Now that rows are present, this installs the sorters that were skipped while the
            // table was empty. Because getAutoCreateRowSorter reads the JTable property, this
            // branch runs on every call while sorting is desired, replacing both sorters and the
            // header listener.
            if (isRowSorterDesired() == true)
            {
                if (getAutoCreateRowSorter() == false)
                {
                    // create rowSorter once mainTable has data
                    setAutoCreateRowSorter(true); // sets mainTable & frozenTable
                }
            }
        }
    }

    public boolean isRowSorterDesired()
    {
        return isRowSorterDesired;
    }

    /**
     * View index from the main table; valueChanged keeps the frozen table's selection the same.
     */
    public int getSelectedRow()
    {
        return getMainTable().getSelectedRow();

    }

    /**
     * list of rows selected/marked in all visible columns
     */
    public int[] getSelectedRows()
    {
        return getMainTable().getSelectedRows();
    }

    /**
     * extends the selection in both tables to the given row - mimics JTable.changeSelection(row, column, toggle,
     * extend)
     */
    public void changeSelection(int selectedRow)
    {
        // With toggle false and extend true, each table's selection is extended from its anchor to
        // selectedRow; in SINGLE_SELECTION mode only selectedRow ends up selected.
        frozenTable.changeSelection(selectedRow, 0, false, true);
        mainTable.changeSelection(selectedRow, 0, false, true);
    }

    public void changeSelections(int[] selectedRows)
    {
        // In single mode each call replaces the selection, so only the last entry of selectedRows
        // stays selected.
        if (getSelectionMode() == ListSelectionModel.SINGLE_SELECTION)
        {
            // row to insert
            for (int i = 0; i < selectedRows.length; i++)
            {
                frozenTable.changeSelection(selectedRows[i], 0, false, true);
                mainTable.changeSelection(selectedRows[i], 0, false, true);
            }
        }
        else
        {
            // row to append
            for (int i = 0; i < selectedRows.length; i++)
            {
                // Toggling the frozen row makes valueChanged copy the frozen selection to the main
                // table. The main table is toggled only if that copy did not already match, so the
                // row is never toggled twice.
                frozenTable.changeSelection(selectedRows[i], 0, true, false);
                if (mainTable.isRowSelected(selectedRows[i]) != frozenTable.isRowSelected(selectedRows[i]))
                    mainTable.changeSelection(selectedRows[i], 0, true, false);
            }
        }
    }

    public void setRowSelectionIntervals(int[] selectionIndices)
    {
        // The first index replaces any existing selection and the rest are added, e.g. {4, 1}
        // leaves view rows 1 and 4 selected; an empty array leaves the selection as it is.
        for (int i = 0; i < selectionIndices.length; i++)
        {
            if (i == 0)
            {
                frozenTable.setRowSelectionInterval(selectionIndices[i], selectionIndices[i]);
                mainTable.setRowSelectionInterval(selectionIndices[i], selectionIndices[i]);
            }
            else
            {
                frozenTable.addRowSelectionInterval(selectionIndices[i], selectionIndices[i]);
                mainTable.addRowSelectionInterval(selectionIndices[i], selectionIndices[i]);
            }
        }
    }

    public int getSelectedRowCount()
    {
        return getMainTable().getSelectedRowCount();
    }

    public int getRowCount()
    {
        return getMainTable().getRowCount();
    }

    /**
     * The cast requires String headers, which the constructor already enforces.
     */
    public String getColumnName(int aColumnIndex)
    {
        return (String) columnNames[aColumnIndex];
    }

    public String[] getColumnNames()
    {
        // Works only when the array passed to the constructor is itself a String[] at runtime;
        // otherwise this throws ClassCastException.
        return (String[]) columnNames;
    }

    public Class<?> getColumnClass(int aColumnIndex)
    {
        // A global column below numberOfFrozens is a frozen-table index; any other has
        // numberOfFrozens subtracted for the main table. JTable then maps that view column to a
        // model column.
        if ((aColumnIndex >= 0) && (aColumnIndex < numberOfFrozens))
            return getFrozenTable().getColumnClass(aColumnIndex);
        else
            return getMainTable().getColumnClass(aColumnIndex - numberOfFrozens);
    }

    public TableColumn getColumn(int aColumnIndex)
    {
        // Here the lookup goes by header name, so the index only selects the table and the name.
        if ((aColumnIndex >= 0) && (aColumnIndex < numberOfFrozens))
            return getFrozenTable().getColumn(getColumnName(aColumnIndex));
        else
            return getMainTable().getColumn(getColumnName(aColumnIndex));
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // rowIndex is a view row, which JTable converts to a model row; both tables show the same
        // order because TableHeaderMouseClick mirrors every sort.
        if ((columnIndex >= 0) && (columnIndex < numberOfFrozens))
            return getFrozenTable().getValueAt(rowIndex, columnIndex);
        else
            return getMainTable().getValueAt(rowIndex, columnIndex - numberOfFrozens);
    }

    public void setValueAt(Object aValue, int row, int column)
    {
        if ((column >= 0) && (column < numberOfFrozens))
            getFrozenTable().setValueAt(aValue, row, column);
        else
            getMainTable().setValueAt(aValue, row, column - numberOfFrozens);
    }

    public int getColumnCount()
    {
        // Total across both tables.
        return columnNames.length;
    }

    /**
     * Copies the selection of whichever table changed to the other one. Changing the destination
     * fires an event back here, but by then both tables hold the same rows, so the echo makes no
     * further change.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        ListSelectionModel selectionModel = (ListSelectionModel) e.getSource();
        JTable sourceTable;
        JTable destinationTable;

        if (selectionModel == getMainTable().getSelectionModel())
        {
            sourceTable = mainTable;
            destinationTable = frozenTable;
        }
        else
        {
            sourceTable = frozenTable;
            destinationTable = mainTable;
        }

        // An empty source selection clears the destination.
        if (sourceTable.getSelectedRowCount() > 0)
        {
            int[] rows = sourceTable.getSelectedRows();
            if (getSelectionMode() == ListSelectionModel.SINGLE_SELECTION)
            {
                destinationTable.changeSelection(sourceTable.getSelectedRow(), 0, false, true);
            }
            else
            {
                // Detached during the rebuild so the partial selections between clearSelection and
                // the last toggle are not copied back to the source; other listeners still see
                // each step.
                destinationTable.getSelectionModel().removeListSelectionListener(this);
                destinationTable.clearSelection();
                for (int i = 0; i < rows.length; i++)
                {
                    // With toggle true and extend false, each row is added on its own, giving the
                    // same set as the source.
                    destinationTable.changeSelection(rows[i], 0, true, false);
                }
                destinationTable.getSelectionModel().addListSelectionListener(this);
            }
        }
        else
            destinationTable.clearSelection();
    }

    /**
     * Mirrors a vertical scroll of either pane onto the other. Setting the other bar to the value
     * it already holds fires no further event, so the two listeners do not loop.
     */
    public void adjustmentValueChanged(AdjustmentEvent e)
    {
        JScrollBar scrollBar = (JScrollBar) e.getSource();
        JScrollPane mainScrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, getMainTable());
        JScrollPane frozenScrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class,
                        getFrozenTable());
        if (scrollBar == frozenScrollPane.getVerticalScrollBar())
            mainScrollPane.getVerticalScrollBar().setValue(e.getValue());
        else if (scrollBar == mainScrollPane.getVerticalScrollBar())
            frozenScrollPane.getVerticalScrollBar().setValue(e.getValue());
    }

    // *** Callbacks

    /**
     * when the horizontal scroll bar is about to disappear, the respective component must not be occupied by the frozen
     * table
     */
    public void stateChanged(ChangeEvent e)
    {
        // is horizontal scroll pane visible?
        JScrollPane mainScrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, getMainTable());
        JScrollPane frozenScrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class,
                        getFrozenTable());
        // With the main bar showing, the frozen pane shows a bar of its own so both viewports keep
        // the same height and the same vertical scroll range; otherwise the frozen pane hides its
        // bar.
        if (mainScrollPane.getHorizontalScrollBar().isShowing())
            frozenScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        else
            frozenScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    }

    /**
     * row is passed to both models' removeRow, which counts in model order, so both models keep
     * the same row count.
     */
    public void removeRow(int row)
    {
        // remove from frozen table
        SimpleAbstractTableModel frozenTableModel = getFrozenTableModel();
        frozenTableModel.removeRow(row);
        frozenTable.setModel(frozenTableModel);
        // remove from main table
        SimpleAbstractTableModel mainTableModel = getMainTableModel();
        mainTableModel.removeRow(row);
        mainTable.setModel(mainTableModel);
    }

    // *** Auxilliary classes

    class SimpleAbstractTableModel extends AbstractTableModel
    {
        /**
         * Stays null until the first non-null setData; while it is null, the model reports no
         * rows.
         */
        private Object data[][];
        private Object columns[];

        // controls
        private HashSet<Integer> editableSet;

        // *** Constructors

        public SimpleAbstractTableModel(Object[] aColumnNames)
        {
            this((Object[][]) null, aColumnNames);
        }

        public SimpleAbstractTableModel(Object[][] newData, Object[] aColumnNames)
        {
            columns = aColumnNames;
            // Starts empty, so every column is read-only until setColumnEditable adds it.
            editableSet = new HashSet<Integer>();
            setData(newData);
        }

        // *** AbstractTableModel implementation
        public String getColumnName(int index)
        {
            // Without column names, AbstractTableModel's default letter names are used.
            if (columns != null)
                return (String) columns[index];
            else
                return super.getColumnName(index);
        }

        /**
         * Writes without firing an event; reorderingModelRowIndices relies on this to rewrite a
         * whole model and fire once at the end.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex)
        {
            data[rowIndex][columnIndex] = aValue;
        }

        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            if (getEditableSet().contains(new Integer(columnIndex)))
                return true;
            else
                return false;
        }

        // *** SimpleAbstractTableModel

        public HashSet<Integer> getEditableSet()
        {
            return editableSet;
        }

        public void setColumnEditable(int[] columnIndices, boolean editable)
        {
            if (editable)
            {
                for (int i = 0; i < columnIndices.length; i++)
                {
                    if (!editableSet.contains(columnIndices[i]))
                        editableSet.add(columnIndices[i]);
                }
            }
            else
            {
                for (int i = 0; i < columnIndices.length; i++)
                {
                    if (editableSet.contains(columnIndices[i]))
                        editableSet.remove(columnIndices[i]);
                }
            }
        }

        // *** Accessors, Mutators

        public int getRowCount()
        {
            if (data != null)
                return data.length;
            return 0;
        }

        /**
         * Column names take priority; without them the length of the first row is used, which
         * needs at least one row.
         */
        public int getColumnCount()
        {
            if (columns != null)
            {
                return columns.length;
            }
            if (data != null)
                return data[0].length;
            return 0;
        }

        public Object getValueAt(int rowIndex, int columnIndex)
        {
            // Rows past the end read as null, which getColumnClass relies on for empty models; a
            // negative row or a bad column still throws.
            return (data != null && rowIndex < data.length) ? data[rowIndex][columnIndex] : null;
        }

        // *** TableModel, AbstractTableModel

        @Override
        public Class<?> getColumnClass(int columnIndex)
        {
            // Class of the first row's value, or Object when there are no rows or that cell is
            // null. TableRowSorter picks its comparator from this class, so a column whose first
            // value is null is compared as text through toString.
            return (getValueAt(0, columnIndex) != null) ? getValueAt(0, columnIndex).getClass() : Object.class;
        }

        public Object[][] getData()
        {
            // Returns the held array itself, not a copy.
            return data;
        }

        // *** Accessors/Mutators

        public void setData(Object[][] newData)
        {
            // Null is ignored and keeps the current rows; a non-null array is held as given.
            if (newData != null)
            {
                data = newData;
                fireTableDataChanged();
            }
        }

        /**
         * Rebuilds the row array without the given model index, e.g. rows r0 to r3 with row 1
         * removed become r0, r2, r3; an index outside the array removes nothing but still fires a
         * change.
         */
        public void removeRow(int row)
        {
            Vector<Object[]> v = new Vector<Object[]>();
            for (int i = 0; i < data.length; i++)
            {
                if (i != row)
                {
                    v.add(data[i]);
                }
            }
            data = new Object[v.size()][];
            for (int i = 0; i < data.length; i++)
            {
                data[i] = v.get(i);
            }
            fireTableDataChanged();
        }
    }

    /**
     * Listens on both table headers; a click on either sorts that table and then mirrors its order
     * into the other model.
     */
    class TableHeaderMouseClick extends MouseAdapter
    {
        /**
         * Deferred through a SwingWorker whose done() runs on the event dispatch thread after a
         * short background sleep, so it runs only after every listener of this click, including
         * the header's own sort toggle, has finished.
         */
        public void mouseClicked(final MouseEvent e)
        {
            SwingWorker<Void, Void> swingWorker = new SwingWorker<Void, Void>()
            {
                public Void doInBackground()
                {
                    try
                    {
                        Thread.sleep(10); // delay by milliseconds
                    }
                    catch (Exception ignore)
                    {
                    }
                    return null;
                }

                // Makes the sorted order physical: the clicked table's view-to-model mapping
                // reorders both models, the other table's sorter is removed during the rewrite and
                // then recreated unsorted, and the previously selected view rows are selected
                // again.
                public void done()
                {
                    int[] selectedRows;
                    JTableHeader tableHeader = (JTableHeader) e.getSource();
                    if (tableHeader == getMainTable().getTableHeader()) // sorting by mainTable
                    {
                        // mainTable
                        selectedRows = getMainTable().getSelectedRows();
                        // Entry i is the model row shown at view row i, e.g. [2, 0, 1] means view
                        // row 0 shows model row 2.
                        int[] sortedModelIndices = convertRowIndicesToModel(getMainTable());
                        // move data in mainTableModel
                        reorderingModelRowIndices(getMainTableModel(), sortedModelIndices);
                        // Removes the frozen sorter so that its old mapping does not apply to the
                        // rewritten rows; this also sets isRowSorterDesired to false until the
                        // call below sets it back.
                        setAutoCreateRowSorter(getFrozenTable(), false);
                        // move data in frozenTableModel
                        reorderingModelRowIndices(getFrozenTableModel(), sortedModelIndices);
                        // Redraws the header of the table whose sorter is being replaced.
                        getFrozenTable().getTableHeader().repaint();
                        // call compensates setting sorter
                        setAutoCreateRowSorter(getFrozenTable(), true);
                    }
                    else // sorting by frozenTable
                    {
                        // frozenTable
                        selectedRows = getFrozenTable().getSelectedRows();
                        // Same steps with the roles of the two tables swapped.
                        int[] sortedModelIndices = convertRowIndicesToModel(getFrozenTable());
                        // move data in frozenTableModel
                        reorderingModelRowIndices(getFrozenTableModel(), sortedModelIndices);
                        setAutoCreateRowSorter(getMainTable(), false);
                        // move data in mainTableModel
                        reorderingModelRowIndices(getMainTableModel(), sortedModelIndices);
                        getMainTable().getTableHeader().repaint();
                        // call compensates setting sorter
                        setAutoCreateRowSorter(getMainTable(), true);
                    }
                    // selectedRows were read as view rows before the rewrite; the view order is
                    // unchanged, so they still mark the same data.
                    setRowSelectionIntervals(selectedRows);
                }
            };
            swingWorker.execute();
        }

        /**
         * Snapshot of the view-to-model mapping, one entry per view row.
         */
        protected int[] convertRowIndicesToModel(JTable table)
        {
            int[] sortedModelIndices = new int[table.getRowCount()];
            for (int i = 0; i < table.getRowCount(); i++)
            {
                sortedModelIndices[i] = table.convertRowIndexToModel(i);
            }
            return sortedModelIndices;
        }

        /**
         * Copies into a temporary array first because writing rows in place would overwrite rows
         * that are still needed, e.g. with [2, 0, 1] new row 0 takes old row 2 before old row 0 is
         * read for new row 1. setValueAt fires nothing, so the single fireTableDataChanged at the
         * end updates the view and the sorter once.
         */
        protected void reorderingModelRowIndices(SimpleAbstractTableModel tableModel, int[] sortedModelIndices)
        {
            Object[][] tableModelData = new Object[tableModel.getRowCount()][tableModel.getColumnCount()];
            for (int i = 0; i < tableModel.getRowCount(); i++)
            {
                for (int j = 0; j < tableModel.getColumnCount(); j++)
                {
                    tableModelData[i][j] = tableModel.getValueAt(sortedModelIndices[i], j);
                }
            }
            for (int i = 0; i < tableModel.getRowCount(); i++)
            {
                for (int j = 0; j < tableModel.getColumnCount(); j++)
                {
                    tableModel.setValueAt(tableModelData[i][j], i, j);
                }
            }
            tableModel.fireTableDataChanged();
        }
    }

    /**
     * Checked at the start of both setAutoCreateRowSorter overloads.
     */
    public boolean isUserFtTableSorter()
    {
        return userFtTableSorter;
    }

    /**
     * Set it before calling setAutoCreateRowSorter to stop that method from installing sorters or
     * the header listener; setting it later also stops done() from recreating the other table's
     * sorter.
     */
    public void setUserFtTableSorter(boolean userFtTableSorter)
    {
        this.userFtTableSorter = userFtTableSorter;
    }
}
