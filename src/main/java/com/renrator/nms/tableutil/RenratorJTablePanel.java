package com.renrator.nms.tableutil;

import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.util.Comparator;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

/**
 * A <code>JTable</code> utility class to provide some common characteristics
 * needed by all JTables. These characteristics include: <br>
 * 1. Alternating row colors <br>
 * 2. Tooltips for headers, columns and so on. <br>
 * 3. A default constructor that passes default values to control behaviour of
 * the JTable.
 */
public class RenratorJTablePanel extends JPanel {

	private JTextField filterText;// filter text field

	private RenratorTableSorter sorter;// custom sorter

	private RenratorTable table;// jtable

	private RenratorTableModel model;// table model

	private Font boldFont;// font for columns header

	private java.lang.Thread refreshThread;

	private static Refresher refresher;

	private boolean isAutoSelecting = false;

	private boolean isAutoRefresh = false;

	private boolean cellRendering = true;

	private String tooltip = "";

	private JScrollPane scrollPane = null;

	/**
	 * Comparator on Ip-Address
	 */
	public static final java.util.Comparator IPADDRESS_COMPARATOR = new java.util.Comparator() {
		// A value that is not a RenratorIpAddress is ordered before an address and equals another
		// such value. Two addresses are ordered by their getIpAddress() values taken as unsigned.
		public int compare(Object o1, Object o2) {
			if (!(o1 instanceof RenratorIpAddress))
				return (o2 instanceof RenratorIpAddress) ? -1 : 0;
			if (!(o2 instanceof RenratorIpAddress))
				return 1;
			return Integer.compareUnsigned(((RenratorIpAddress) o1).getIpAddress(), ((RenratorIpAddress) o2).getIpAddress());
		}
	};

	/**
	 * @return Returns the filter.
	 */
	public JTextField getFilter() {
		return filterText;
	}

	/**
	 * @param filterTxt
	 *            The filter to set.
	 */
	public void setFilter(JTextField filterTxt) {
		filterText = filterTxt;
		// Each call installs a fresh TableRowSorter over the sorter, replacing any earlier one,
		// and adds one more document listener to the field. newFilter casts to this row sorter, so
		// it needs it to be present.
		TableRowSorter rowSorter = new TableRowSorter<RenratorTableSorter>(getSorter());// install
																						// the
																						// sorter
		table.setRowSorter(rowSorter);

		// Refilter the table whenever the text of the filter field changes
		filterText.getDocument().addDocumentListener(new DocumentListener() {
					public void changedUpdate(DocumentEvent e) {
						newFilter();
					}

					public void insertUpdate(DocumentEvent e) {
						newFilter();
					}

					public void removeUpdate(DocumentEvent e) {
						newFilter();
					}
				});
	}

	/** Applies the current text of the filter field to the table rows */
	private void newFilter() {
		// The text is a case-insensitive regular expression, not a literal. An incomplete pattern
		// such as "[" makes RowFilter.regexFilter throw PatternSyntaxException. Empty text removes
		// the filter.
		String text = filterText.getText();
		// if no text in the box then show unfiltered
		if (text.length() == 0) {

			((TableRowSorter) table.getRowSorter()).setRowFilter(null);

		} else {

			((TableRowSorter) table.getRowSorter()).setRowFilter(RowFilter.regexFilter("(?i)" + text));
		}
	}

	/**
	 * @return Returns the sorter.
	 */
	public RenratorTableSorter getSorter() {
		return sorter;
	}

	/**
	 * @return Returns the table.
	 */
	public JTable getTable() {
		return table;
	}

	/**
	 * @return Returns the model.
	 */
	public RenratorTableModel getTableModel() {
		return model;
	}

	public int getViewIndex(int model_index) {
		return sorter.viewIndex(model_index);
	}

	/**
	 * Returns the default selection mode for all tables using this class. <br>
	 * This class returns SINGLE_SELECTION.
	 */
	public int getDefaultSelectionMode() {

		return ListSelectionModel.SINGLE_SELECTION;
	}

	/** Returns <b>true</b>. */
	public boolean getDefaultRowSelectionAllowed() {
		return true;
	}

	/** Returns <b>false</b>. */
	public boolean getDefaultColumnSelectionAllowed() {
		return false;
	}

	/**
	 * Returns <b>false</b>. <br>
	 * Note: To allow cellSelections <b>getDefaultRowSelectionAllowed</b> and
	 * this method should both return true.
	 */
	public boolean getDefaultCellSelectionAllowed() {
		return false;
	}

	/** Indicates if the selection is currently being restored programmatically. */
	public boolean isAutoSelecting() {
		return isAutoSelecting;
	}

	/**
	 * Notifies the model that its data changed while keeping the selected row.
	 * The model row of the current selection is recorded before the
	 * notification and selected again afterwards at its new view position.
	 */
	public void fireTableDataChanged() {
		// The selection is recorded as a model row because sorting can move that row to another
		// view index once the model changes. Only the lowest selected row is restored.
		// isAutoSelecting stays true meanwhile so selection listeners can tell this programmatic
		// change from a user click. Any exception is swallowed, and finally always clears both the
		// adjusting flag and isAutoSelecting.
		ListSelectionModel rowSelection = null;
		try {
			isAutoSelecting = true;
			rowSelection = table.getSelectionModel();
			rowSelection.setValueIsAdjusting(true);

			// Record current selection
			int selectedIndex = rowSelection.getMinSelectionIndex();
			int selectedModelRow = -1;
			if (selectedIndex != -1) {
				selectedModelRow = getSorter().modelIndex(table.convertRowIndexToModel(selectedIndex));
			}

			getTableModel().fireTableDataChanged();

			// Restore the selection
			if (selectedModelRow != -1) {
				int index = table.convertRowIndexToView(getSorter().viewIndex(selectedModelRow));
				rowSelection.setSelectionInterval(index, index);
			}

			rowSelection.setValueIsAdjusting(false);
			isAutoSelecting = false;
		} catch (Exception _e) {
			// ignore
		} finally {
			if (rowSelection != null) {
				rowSelection.setValueIsAdjusting(false);
			}
			isAutoSelecting = false;
		}
	}

	/**
	 * 
	 * Constructs a RenratorJTablePanel with the <code>model</code> specified.
	 * <br>
	 * 
	 * @param model
	 *            The model to use for the table.
	 * 
	 * @param noAlterSelection
	 *            If true alternate rows are shaded.
	 * 
	 * @param use_sorter
	 *            If true attach the model to the sorter and set the sorter to
	 *            the JTable else set the model to the JTable
	 * 
	 * @param jTableResizeMode
	 *            The auto resize mode of the table.
	 * 
	 * @param horizontalScrollPolicy
	 *            The horizontal scroll bar policy of the scroll pane.
	 * 
	 * @param overrideRenderer
	 *            if true cellRenderer for row is set by the component itself
	 *            
	 */
	public RenratorJTablePanel(RenratorTableModel model, boolean noAlterSelection, boolean use_sorter, int jTableResizeMode, int horizontalScrollPolicy,
			boolean overrideRenderer) {

		this.model = model;
		// The sorter is created even when use_sorter is false, since getViewIndex and
		// fireTableDataChanged always map indices through it.
		sorter = new RenratorTableSorter(model);
		sorter.setColumnComparator(RenratorIpAddress.class, IPADDRESS_COMPARATOR);

		if (RenratorUtil.isEnglish()) {

			boldFont = RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 11);

		} else {

			boldFont = RenratorUtil.getFont(Font.BOLD, 11);
		}

		table = new RenratorTable(this, noAlterSelection, overrideRenderer);

		if (use_sorter) {// use custom sorter
			table.setModel(sorter);
			sorter.setTableHeader(table.getTableHeader());
		} else {
			table.setModel(model);
		}

		// Set up default values for various properties.
		// Subclasses can override these methods if desired.
		table.setRowSelectionAllowed(getDefaultRowSelectionAllowed());
		// Like the call above, these getters run from the constructor, so a subclass override
		// executes before the subclass's own field initializers and constructor body and must not
		// rely on them.
		table.setSelectionMode(getDefaultSelectionMode());
		table.setColumnSelectionAllowed(getDefaultColumnSelectionAllowed());
		table.setDefaultRenderer(Date.class, new DateRenderer());

		table.setSelectionBackground(NmsLookandFeel.TABLE_SELECTION_BACKGROUND);
		table.setSelectionForeground(NmsLookandFeel.TABLE_SELECTION_FOREGROUND);
		JTableHeader header = table.getTableHeader();
		header.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
		header.setFont(boldFont);
		header.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);
		// Indicates whether the user can drag and drop columns
		header.setReorderingAllowed(false);

		// Cell selection is enabled only when a subclass makes getDefaultCellSelectionAllowed
		// return true.
		if (getDefaultCellSelectionAllowed())
			table.setCellSelectionEnabled(true);

		table.setAutoResizeMode(jTableResizeMode);

		scrollPane = new JScrollPane(table);

		scrollPane.setHorizontalScrollBarPolicy(horizontalScrollPolicy);

		// Set up tool tips for column headers
		setColumnWidthAndTooltips();

		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);

	}

	
	public RenratorJTablePanel(RenratorTableModel model, boolean noAlterSelection, boolean use_sorter, int jTableResizeMode, int horizontalScrollPolicy) {
		this(model, noAlterSelection, use_sorter, jTableResizeMode, horizontalScrollPolicy, false);
	}

	/**
	 * 
	 * @return scrollPane
	 */
	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	/**
	 * The second argument is passed on as noAlterSelection, so true shades alternate rows.
	 */
	public RenratorJTablePanel(RenratorTableModel jTableModel, boolean cells_can_be_selected, boolean use_sorter, boolean overrideRenderer) {
		this(jTableModel, cells_can_be_selected, use_sorter, JTable.AUTO_RESIZE_ALL_COLUMNS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER, overrideRenderer);
	}

	public RenratorJTablePanel(RenratorTableModel jTableModel, boolean cells_can_be_selected, boolean use_sorter) {
		this(jTableModel, cells_can_be_selected, use_sorter, JTable.AUTO_RESIZE_ALL_COLUMNS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	}

	public RenratorJTablePanel(RenratorTableModel jTableModel, boolean cells_can_be_selected) {
		this(jTableModel, cells_can_be_selected, true, JTable.AUTO_RESIZE_ALL_COLUMNS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	}

	/**
	 * Defaults: alternate rows shaded, sorter used, all columns auto-resized, no horizontal scroll
	 * bar.
	 */
	public RenratorJTablePanel(RenratorTableModel jTableModel) {
		this(jTableModel, true, true, JTable.AUTO_RESIZE_ALL_COLUMNS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	}

	public RenratorJTablePanel(RenratorTableModel jTableModel, int jTableResizeMode, int horizontalScrollPolicy) {
		this(jTableModel, true, true, jTableResizeMode, horizontalScrollPolicy);
	}

	/**
	 * Same as setReorderingAllowed of JTableHeader class
	 */
	public void setReorderingAllowed(boolean allowed) {
		table.getTableHeader().setReorderingAllowed(allowed);
	}

	/**
	 * @param rendering
	 *            Whether cell tooltips are set while rendering.
	 */
	public void setCellRendering(boolean rendering) {
		cellRendering = rendering;
	}

	/**
	 * Invoked from the constructor.
	 */
	public void setColumnWidthAndTooltips() {
		int[] w = model.getColumnsWidths();
		String[] tt = model.getColumnTooltips();
		ColumnHeaderToolTips tips = null;
		tips = new ColumnHeaderToolTips();
		for (int i = 0; i < model.getColumnCount(); i++) {
			// Retrieve the table column object, and set the tool tip text
			TableColumn col = table.getColumnModel().getColumn(i);
			// Column i of the column model is paired with tooltip i and width i. This holds
			// because the constructor disables column reordering. Both arrays need at least
			// getColumnCount() entries. Each call adds another ColumnHeaderToolTips listener to
			// the header.
			tips.setToolTipText(col, tt[i]);

			// Set the width of the column according to the array returned
			col.setPreferredWidth(w[i]);
		}
		table.getTableHeader().addMouseMotionListener(tips);
	}

	/**
	 * Turns auto refresh off, which takes this panel out of the shared refresher. This does
	 * nothing if auto refresh was already off.
	 */
	public void dispose() {
		setAutoRefresh(false);
	}

	/**
	 * 
	 * @param autoRefresh_
	 */
	public void setAutoRefresh(final boolean autoRefresh_) {
		// Check if we are toggling auto refresh
		if (autoRefresh_ != isAutoRefresh) {
			// Reached only when the state changes, so a panel is never added twice. refresher is
			// static and shared by every panel, and it is created on the first toggle.
			isAutoRefresh = autoRefresh_;
			if (refresher == null) {// first table
				refresher = new Refresher();
			}
			if (isAutoRefresh)
				refresher.addTable(this);// single instance of refresher is
											// used by all tables
			else
				refresher.removeTable(this);
		}
	}

	public String getTooltip() {
		return tooltip;
	}

	/**
	 * 
	 * @param tooltip
	 */
	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	class RenratorTable extends JTable {

		RenratorJTablePanel renratorJTablePanel;

		boolean noAlterSelection = true;

		boolean overrideRenderer = false;// pass this as true if you dont want
											// to set the background of certain
											// rows by alternate shade

		/**
		 * 
		 * @param noAlterSelection
		 */
		public RenratorTable(RenratorJTablePanel tablePanel, boolean noAlterSelection, boolean overrideRenderer) {

			renratorJTablePanel = tablePanel;
			this.noAlterSelection = noAlterSelection;
			this.overrideRenderer = overrideRenderer;

		}

		public RenratorTable(RenratorJTablePanel jTablePanel, boolean alter_selection_along_with_refresh) {
			this(jTablePanel, alter_selection_along_with_refresh, false);

		}

		public RenratorTable(RenratorJTablePanel jTablePanel) {

			this(jTablePanel, true);
		}

		/**
		 * On any exception the stack trace is printed and null is returned to the caller.
		 */
		public java.awt.Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
			java.awt.Component component = null;
			try {
				component = prepareRenderer(renderer, row, column, noAlterSelection);
			}                                              
			catch (Exception e) {

				e.printStackTrace();
			}

			return component;
		}

		/**
		 * This overridden method is used to set background/Backgroun of every cell in every row, 
		 * by this also only the no of tooltips defined are set. 
		 */

		public Component prepareRenderer(TableCellRenderer renderer, int row, int column, boolean alter_selection) {
			java.awt.Component component = null;
			try {
				component = super.prepareRenderer(renderer, row, column);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// ////////////////////This block handles some specific tables that
			// do not want alternate rows shaded//////////////////////

			if (!overrideRenderer) {
				if (alter_selection) {
					// Even view rows (0, 2, 4 ...) get the alternating shade unless the cell is
					// selected or the component is a JButton. Other unselected cells are reset to
					// the table background because the renderer component is reused across rows,
					// so a shade set for row 0 would otherwise stay on row 1.
					if (row % 2 == 0 && !isCellSelected(row, column) && !(component instanceof JButton)) {
						component.setBackground(NmsLookandFeel.ALTERNATING_SHADE);
					} else {
						if (!isCellSelected(row, column)) {
							// Setting the background to the color of the
							// background table
							component.setBackground(getBackground());
						}
					}
				} else {
					// With shading off, unselected cells are still reset to the table background,
					// so a reused component shows no leftover color.
					if (!isCellSelected(row, column)) {
						component.setBackground(getBackground());
					}
				}
			}
			// //////////////////////////end of block////////////////////////////////////////////////////////////////////
			if (component instanceof JComponent) {
				JComponent jComponent = (JComponent) component;
				Object valueAt = getValueAt(row, column);

				if (valueAt != null) {

					// column is a view index used against the model. It matches the model column
					// only while column reordering stays disabled.
					Class class_ = renratorJTablePanel.getTableModel().getColumnClass(column);
					// A non-blank panel tooltip replaces the per-cell tooltip for every cell.
					// Boolean columns get an empty tooltip and other columns get the value's
					// toString(). For a null value this method leaves the component's tooltip as
					// it was.
					if (cellRendering == true) {
						if (!tooltip.trim().equals("")) {
							jComponent.setToolTipText(tooltip);
						} else {
							if (class_ == Boolean.class) {
								jComponent.setToolTipText(""); // special handling
								// for boolean values because toString returns in
								// words
							} else {
								jComponent.setToolTipText("" + valueAt.toString());
							}
						}

					}

				}
			}
			return component;

		}

		public void tableChanged(TableModelEvent e) {
			super.tableChanged(e);
			// Repaints the whole table after every model event, not just the rows the event names.
			repaint();
		}
	}
}
