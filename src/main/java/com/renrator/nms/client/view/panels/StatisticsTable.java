/*
 * Provides a Swing table for statistics that can sort through a RenratorTableSorter, shades
 * alternate rows, shows tooltips for cells and column headers, and can refresh itself every five
 * seconds. The constructor wraps the model in the sorter, applies the selection defaults, font and
 * colors, then sets column widths and header tips from the model. fireTableDataChanged refreshes
 * the data and keeps the selection on the same model row by converting its index through the
 * sorter before and after. setAutoRefresh registers the table with one static Refresher shared by
 * all instances, whose background thread posts fireTableDataChanged calls to the event thread
 * while any table is registered.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tableutil.RenratorTableSorter;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class StatisticsTable extends JTable 
{
    /**
     * Built for every table, even when the view uses the raw model; getViewIndex and
     * fireTableDataChanged always go through it.
     */
    private RenratorTableSorter sorter;
    private RenratorTableModel  model;
    private Font                boldFont;
    /**
     * One refresher shared by every StatisticsTable, created on the first setAutoRefresh call that
     * changes state.
     */
    private static Refresher    refresher;
    /**
     * True while fireTableDataChanged restores the selection, so selection listeners can tell that
     * change from a user's.
     */
    private boolean             isAutoSelecting = false;
    private boolean             isAutoRefresh = false;
    private boolean             cellRendering = true;
    /**
     * When not blank, this single text becomes the tooltip of every cell in place of the cell's
     * own value.
     */
    private String              tooltip = "";
    /**
     * Despite its name, true turns alternating row shading on; it is passed as the flag of the
     * four-argument prepareRenderer.
     */
    private boolean             noAlterSelection   = true;

   /**
    * Constructor
    */
    public StatisticsTable (RenratorTableModel model)
    {
        this(model, true, true);
    }

   /**
    * Constructor
    */
    public StatisticsTable (RenratorTableModel model, boolean anAlternating, boolean sorted)
    {
        this.model = model;
        noAlterSelection = anAlternating;
        sorter     = new RenratorTableSorter (model);
        // Columns of RenratorIpAddress sort by numeric address, not by text.
        sorter.setColumnComparator(RenratorIpAddress.class, IPADDRESS_COMPARATOR);
        
        if(RenratorUtil.isEnglish())
        {
        	boldFont = RenratorUtil.getEnglishFont ("Helvetica", Font.BOLD, 11);
        }
        else
        {
        	boldFont = RenratorUtil.getFont (Font.BOLD, 11);
        }

        // When sorted, the view reads rows through the sorter, which is also given the header;
        // otherwise rows come straight from the model.
        if(sorted)
        {
            setModel(sorter);
            sorter.setTableHeader(getTableHeader());
        }
        else
        {
            setModel (model);
        }

        // Subclasses can override these getters to change the defaults; they run from this
        // constructor, before any subclass fields are initialized.
        setRowSelectionAllowed(getDefaultRowSelectionAllowed());
        setSelectionMode(getDefaultSelectionMode());
        setColumnSelectionAllowed(getDefaultColumnSelectionAllowed());

        setDefaultRenderer(Date.class, new DateRenderer());

        setSelectionBackground(NmsLookandFeel.TABLE_SELECTION_BACKGROUND);
        setSelectionForeground(NmsLookandFeel.TABLE_SELECTION_FOREGROUND);

        JTableHeader tableHeader = getTableHeader();
        tableHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
        tableHeader.setFont(boldFont);
        tableHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);

        if(getDefaultCellSelectionAllowed()) setCellSelectionEnabled(true);

        // Auto-resize is off so the preferred widths from the model are kept rather than squeezed
        // to fit the visible width.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setColumnWidthAndTooltips();
    }
    
   /**
    * Method Description : This overridden method handles the coloring of the table along with setting the tooltips for table cells.
    */
    @Override
	public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex)
    {
        Component c = null;

        try
        {
            // Any exception from rendering is printed and the cell gets a null component.
            c = prepareRenderer(renderer, rowIndex, vColIndex, noAlterSelection);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return c;
    }

    public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex, boolean flag)
    {
        Component c = null;

        try
        {
            c = super.prepareRenderer(renderer, rowIndex, vColIndex);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        // With shading on, unselected row 4 gets ALTERNATING_SHADE while row 5 gets the table
        // background; a button on an even row gets the table background, and selected cells keep
        // the selection color set by the superclass.
        if(flag)
        {
            if((rowIndex % 2 == 0) && (!isCellSelected(rowIndex, vColIndex)) && (!(c instanceof JButton)))
                c.setBackground(NmsLookandFeel.ALTERNATING_SHADE);
            else if(!isCellSelected(rowIndex, vColIndex))
                c.setBackground(getBackground());
        }
        else
        {
            // Without shading, every unselected cell is reset to the table background, so no color
            // left by an earlier cell carries over.
            if(!isCellSelected(rowIndex, vColIndex)) c.setBackground(getBackground());
        }

        //---- CellRendering code here to set the Tooltip
        if(c instanceof JComponent)
        {
            JComponent jc = (JComponent) c;
            Object obj = getValueAt(rowIndex, vColIndex);
            
            if(obj != null)
            {
             Class type = getTableModel().getColumnClass(vColIndex);
                // An image cell gets no tooltip here; the empty statement only keeps the other
                // branches from running.
                if(type == ImageIcon.class && obj instanceof ImageIcon);
                else if(cellRendering)
                {
                    // A blank fixed tooltip falls back to the value's text, so a cell holding 42
                    // shows the tooltip 42.
                    if(!tooltip.trim().equals(""))
                        jc.setToolTipText(tooltip);
                    else
                        jc.setToolTipText("" + obj.toString());
                }
            }
        }

        return c;
    }
    
    /**
     * Cells that are not RenratorIpAddress sort before all addresses, and two such cells count as
     * equal. Addresses compare as unsigned 32-bit values, so a value that is negative as a signed
     * int, such as 0xC0000001, sorts after 0x0A000001.
     */
    public static final Comparator IPADDRESS_COMPARATOR = new Comparator()
    {
        public int compare(Object o1, Object o2)
        {
            if(!(o1 instanceof RenratorIpAddress)) return (o2 instanceof RenratorIpAddress) ? -1 : 0;

            if(!(o2 instanceof RenratorIpAddress)) return 1;

            return Integer.compareUnsigned(((RenratorIpAddress) o1).getIpAddress(), ((RenratorIpAddress) o2).getIpAddress());
        }
    };
    
    public RenratorTableSorter getSorter()
    {
        return sorter;
    }

    public RenratorTableModel getTableModel()
    {
        return model;
    }

    /**
     * Return the view index from the given model index
     */
    public int getViewIndex(int modelIndex)
    {
        // Always converts through the sorter, even when the table was built with sorted set to
        // false.
        return sorter.viewIndex(modelIndex);
    }

    public int getDefaultSelectionMode()
    {
        return ListSelectionModel.SINGLE_SELECTION;
    }

    public boolean getDefaultRowSelectionAllowed()
    {
        return true;
    }

    public boolean getDefaultColumnSelectionAllowed()
    {
        return false;
    }

    public boolean getDefaultCellSelectionAllowed()
    {
        return false;
    }

    public boolean isAutoSelecting()
    {
        return isAutoSelecting;
    }

    /**
     * Refires the model's data change and keeps the selection on the same model row. If view row 2
     * maps to model row 7, and model row 7 is shown at view row 5 after the refresh, row 5 is
     * selected. Only the lowest selected index is kept, which fits the single-selection default.
     * Any exception ends the refresh quietly; the finally block still clears the adjusting state
     * and isAutoSelecting.
     */
    public void fireTableDataChanged()
    {
        ListSelectionModel lsm = null;
        int selectedModelIndex;
        try
        {
            isAutoSelecting = true;
            lsm = getSelectionModel();
            lsm.setValueIsAdjusting(true); // mark the selection as adjusting during the refresh

            // Get the minSelectionIndex (viewIndex), and convert them to modelIndices
            int i = lsm.getMinSelectionIndex();

            // -1 means nothing was selected, so nothing is restored afterwards.
            selectedModelIndex = -1;

            if(i != -1)
            {
                selectedModelIndex = getSorter().modelIndex(i);
            }

            // Fired on the underlying model, not on the sorter; the new view position is looked up
            // only after this call.
            getTableModel().fireTableDataChanged();
            //  Restore the selection
            if(selectedModelIndex != -1)
            {
                int newSelectedIndex = getSorter().viewIndex(selectedModelIndex);
                lsm.setSelectionInterval(newSelectedIndex, newSelectedIndex);
            }

            lsm.setValueIsAdjusting(false); // end the selection adjustment
            isAutoSelecting = false;
        }
        catch(Exception e)
        {
        	return;
        }
        finally
        {
            if(lsm != null)
            {
                lsm.setValueIsAdjusting(false); // end the selection adjustment
            }
            isAutoSelecting = false;
        }
    }

    /**
     * When false, prepareRenderer stops setting tooltips on cell components.
     */
    public void setCellRendering(boolean state)
    {
        cellRendering = state;
    }
    
    /**
     * Reads widths and tips by column position up to the model's column count, so both arrays need
     * at least that many entries, or an ArrayIndexOutOfBoundsException is thrown. The column model
     * must still be in model order when this runs, as it is in the constructor. A null tip leaves
     * that column without a header tooltip.
     */
    public void setColumnWidthAndTooltips()
    {
        int[] columnWidths = model.getColumnsWidths();
        String[] columnTooltips = model.getColumnTooltips();

        TableColumn column = null;
        ColumnHeaderToolTips tooltips = new ColumnHeaderToolTips();
        
        for(int i = 0; i < model.getColumnCount(); i++)
        {
            column = getColumnModel().getColumn(i);
            tooltips.setToolTipText(column, columnTooltips[i]);
            
            column.setPreferredWidth(columnWidths[i]);
        }

        // Add tooltip to the specific columns
        JTableHeader tableHeader = getTableHeader();
        // The listener's map is keyed by TableColumn objects, so tips stay with their columns when
        // the user reorders them.
        tableHeader.addMouseMotionListener(tooltips);
    }
    
    /**
     * Formats Date cells with a short date and a medium time in RenratorUtil.currentLocale. The
     * formatter is created on first use and then kept, so a later locale change does not reach it;
     * a null value shows as empty text.
     */
    class DateRenderer extends DefaultTableCellRenderer
    {
        DateFormat formatter;

        public DateRenderer()
        {
        }

        public void setValue(Object value)
        {
            if(formatter == null)
            {
                formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, RenratorUtil.currentLocale);
            }
            setText((value == null) ? "" : formatter.format(value));
        }
    }
    
    /**
     * Shows the tip of the column under the mouse pointer as the header's tooltip.
     */
    class ColumnHeaderToolTips extends MouseMotionAdapter
    {
        // Current TableColumn
        TableColumn curCol;

        // Maps TableColumns to Tips
        Map tips = new HashMap();

        public ColumnHeaderToolTips()
        {
        }

        public void setToolTipText(TableColumn col, String tooltip)
        {
            if(tooltip == null)
                tips.remove(col);
            else
                tips.put(col, tooltip);
        }

        public void mouseMoved(MouseEvent evt)
        {
            TableColumn col = null;

            // Get column under mouse pointer
            JTableHeader header = (JTableHeader) evt.getSource();
            JTable table = header.getTable();
            TableColumnModel colModel = table.getColumnModel();
            int vColIndex = colModel.getColumnIndexAtX(evt.getX());

            if(vColIndex >= 0) col = colModel.getColumn(vColIndex);

            // The tooltip is reset only when the pointer moves to another column; past the last
            // column col is null, the map returns null and the tooltip is cleared.
            if(col != curCol)
            {
                // Column changed, set tooltip
                header.setToolTipText((String) tips.get(col));
                curCol = col;
            }
        }
    }
    
    // Refresher class
    class Refresher implements Runnable
    {
        /**
         * Number of registered tables; the refresh thread keeps looping while this is above zero.
         */
        int usageCount = 0;

        /**
         * True while a refresh thread is alive, so addTable starts no second one; both fields are
         * read and written only under the refresher's lock.
         */
        boolean running = false;

        ArrayList<StatisticsTable> tableList = new ArrayList<StatisticsTable>();

        public synchronized void addTable(StatisticsTable table)
        {
            tableList.add(table);
            // A thread is started only on the 0-to-1 transition when none is running. Its name
            // uses the incremented count, e.g. "UsageCountThread:1".
            if(usageCount++ == 0 && !running)
            {
                running = true;
                new Thread(this, "UsageCountThread:" + usageCount).start();
            }
        }

        /**
         * The count never drops below zero. No thread is stopped here; the thread exits after its
         * next sleep once it sees the count at zero.
         */
        public synchronized void removeTable(StatisticsTable table)
        {
            tableList.remove(table);
            if(usageCount > 0) usageCount--;
        }

        /**
         * Each pass sleeps five seconds, copies the list under the lock, then posts one
         * event-thread task that refreshes every copied table. The copy lets tables be added or
         * removed while the task iterates. If every table is removed and one is added again before
         * the check, running is still true, so no new thread starts and this one carries on; once
         * the loop exits, the next addTable starts a fresh thread.
         */
        public void run()
        {
            boolean more;
            do
            {
                try
                {
                    // Sleep for 5 sec, and then refresh the list
                    Thread.sleep(5000);
                    
                    final ArrayList<StatisticsTable> tables;
                    synchronized(this)
                    {
                        tables = new ArrayList<StatisticsTable>(tableList);
                    }
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            for(StatisticsTable table : tables)
                            {
                                try
                                {
                                    // A failing table is skipped so that the others still refresh.
                                    table.fireTableDataChanged();
                                }
                                catch(Exception ignore)
                                {
                                	// ignore
                                }
                            }
                        }
                    });
                }
                catch(Exception ignore)
                {
                	// ignore
                }
                // Checked under the same lock as addTable, so an add either sees running still
                // true or sees it false and starts a new thread.
                synchronized(this)
                {
                    more = usageCount > 0;
                    if(!more) running = false;
                }
            } while(more);
        }
    }  

    /**
     * Replaces JTable's own handling of selection events with an empty body, so the superclass
     * code for those events does not run for this table.
     */
    public void valueChanged(ListSelectionEvent e)
    {
    }

    /**
     * Removes the table from the shared refresher if it was registered.
     */
    public void dispose()
    {
        setAutoRefresh(false);
    }

    /**
     * Acts only when the state changes, so repeated calls with the same flag neither add the table
     * twice nor lower the count twice.
     */
    public void setAutoRefresh(boolean flag)
    {
        if(flag != isAutoRefresh)
        {
            isAutoRefresh = flag;

            // Created lazily and kept in the static field, so all tables share it.
            if(refresher == null) refresher = new Refresher();
            if(isAutoRefresh)
            {
                refresher.addTable(this);
            }
            else
            {
                refresher.removeTable(this);
            }
        }
    }

    public String getTooltip()
    {
        return tooltip;
    }

    /**
     * A non-blank value applies to every cell; an empty or blank one brings back per-cell
     * tooltips.
     */
    public void setTooltip(String tooltip)
    {
        this.tooltip = tooltip;
    }
}
