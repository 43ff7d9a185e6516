/*
 * Builds a scrollable Swing table panel over a RenratorTableModel, optionally shown through a
 * RenratorTableSorter whose header sorts the rows and orders RenratorIpAddress columns with
 * IPADDRESS_COMPARATOR. The inner table shades even rows, sets cell tooltips and repaints on each
 * model change. fireTableDataChanged refreshes the data and keeps the selected row by converting
 * it to a model index and back through the sorter. setAutoRefresh registers the panel with one
 * Refresher shared by all panels, which calls fireTableDataChanged periodically; dispose
 * unregisters it.
 */
package com.renrator.nms.tableutil;

import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.util.Comparator;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class RenratorJTablePanel extends JPanel {
     
    private RenratorTableSorter sorter;
    private RenratorTable table;
    private RenratorTableModel model;
    
    private Font boldFont;
    private Thread refreshThread;
    /**
     * Shared by every panel in the process, and created at the first setAutoRefresh call that
     * changes a panel's setting.
     */
    private static Refresher refresher;
    
    /**
     * True only while fireTableDataChanged is restoring the selection.
     */
    private boolean isAutoSelecting = false;
    private boolean isAutoRefresh = false;
    /**
     * When false, prepareRenderer sets no cell tooltips.
     */
    private boolean cellRendering = true;
    /**
     * A non-blank value replaces the per-cell tooltip on every cell.
     */
    private String tooltip = "";
    private JScrollPane scrollPane = null;
    
    public RenratorTableSorter getSorter() {
        return sorter;
    }
    
    public JTable getTable() {
        return table;
    }
    
    public RenratorTableModel getTableModel() {
        return model;
    }
    
    /**
     * Values that are not RenratorIpAddress sort before addresses. Addresses are ordered by their
     * getIpAddress values.
     */
    public static final Comparator IPADDRESS_COMPARATOR = new Comparator() {
        public int compare(Object o1, Object o2) {
            if(!(o1 instanceof RenratorIpAddress)) {
                return -1;
            }
            
            if(!(o2 instanceof RenratorIpAddress)) {
                return 1;
            } 
            
            // compareUnsigned reads the ints as unsigned, so an address whose top bit is set sorts
            // after one whose top bit is clear, not before it.
            return Integer.compareUnsigned(((RenratorIpAddress)o1).getIpAddress(), ((RenratorIpAddress)o2).getIpAddress());
        }
    };
    
    /**
     * Returns the index of the view for a given model index.
     */
    public int getViewIndex(int modelIndex) {
        // Maps through the sorter; e.g. model row 5 shown as the third row returns 2.
        return sorter.viewIndex(modelIndex);
    }
    /**
     * These four defaults are applied by the constructor: single-row selection, with no column or
     * cell selection.
     */
    public int getDefaultSelectionMode() {
        return ListSelectionModel.SINGLE_SELECTION;
    }
    
    public boolean getDefaultRowSelectionAllowed() {
        return true;
    }
    
    public boolean getDefaultColumnSelectionAllowed() {
        return false;
    }
    
    public boolean getDefaultCellSelectionAllowed() {
        return false;
    }
    
    public boolean isAutoSelecting() {
        return isAutoSelecting;
    }
    
    class RenratorTable extends JTable {
        
        RenratorJTablePanel renratorJTablePanel;
        /**
         * Selects whether prepareRenderer stripes rows; set from the panel constructor.
         */
        boolean noAlterSelection = true;
        
        public RenratorTable(RenratorJTablePanel renratorJTablePanel, boolean noAlterSelection) {
            this.renratorJTablePanel = renratorJTablePanel;
            this.noAlterSelection = noAlterSelection;
        }
        
        public RenratorTable(RenratorJTablePanel renratorJTablePanel) {
            this(renratorJTablePanel, true);
        }
        
        /**
         * Catches any exception from the four-argument overload, prints its stack trace and
         * returns null.
         */
        public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
            
            Component comp = null;
            try {
                comp = prepareRenderer(renderer, row, column, noAlterSelection);
            } catch(Exception e) {
                e.printStackTrace();
            } 
            
            return comp;
        }
        
        public Component prepareRenderer(TableCellRenderer renderer, int row, int column, boolean noAlterSelection) {
            
            Component comp = null;
            try {
                comp = super.prepareRenderer(renderer, row, column);
            } catch(Exception e) {
                e.printStackTrace();
            }

            // With striping on, unselected cells in rows 0, 2, 4 and so on get ALTERNATING_SHADE,
            // and those in odd rows get the table background. A JButton in an even row also gets
            // the table background. Selected cells keep the selection colors that super applied.
            if (noAlterSelection) {
                if ((row % 2 == 0) && !isCellSelected(row, column) && !(comp instanceof JButton)) {
                    comp.setBackground(NmsLookandFeel.ALTERNATING_SHADE);
                } else if (!isCellSelected(row, column)) {
                    comp.setBackground(this.getBackground());
                }
            } else {
                if (!isCellSelected(row, column)) {
                    comp.setBackground(this.getBackground());
                }
                
            }
            
            // Set the tooltip of the cell component.
            if ((comp instanceof JComponent)) {
                JComponent jcomp = (JComponent) comp;
                
                Object cellObj = getValueAt(row, column);
                
                // A tooltip is set only when the value is non-null, is not an ImageIcon in an
                // ImageIcon column, and cellRendering is on; otherwise the component keeps
                // whatever tooltip it already had.
                if((cellObj != null) 
                        && !((renratorJTablePanel.getTableModel().getColumnClass(column) == javax.swing.ImageIcon.class) 
                                && (cellObj instanceof javax.swing.ImageIcon))
                        && cellRendering){
                    
                    // use the panel-wide tooltip if one is set, otherwise the cell value
                    
                    if(!tooltip.trim().equals("")) {
                        jcomp.setToolTipText(tooltip);
                    } else {
                        jcomp.setToolTipText(cellObj.toString());
                    }
                }
            }
            
            return comp;
        }
        
        /**
         * Repaints after the default handling so row shading and tooltips are rendered again.
         */
        public void tableChanged(TableModelEvent e) {
            super.tableChanged(e);
            repaint();                
        }
    }
    
    /**
     * Keeps the first selected row across a refresh. If view row 2 shows model row 5, model row 5
     * is looked up again after the change, and if it now sorts to view row 0, row 0 is selected.
     */
    public void fireTableDataChanged() {
        
        try {
            isAutoSelecting = true;
            
            ListSelectionModel selectionModel = table.getSelectionModel();
            // Groups the selection changes below into one adjustment; listeners see
            // getValueIsAdjusting return true until the end.
            selectionModel.setValueIsAdjusting(true);
            
            int index = selectionModel.getMinSelectionIndex();
            int modelIndex = -1;
            if (index != -1) {
                modelIndex = getSorter().modelIndex(index);
            }
            
            getTableModel().fireTableDataChanged();
            
            if (modelIndex != -1) {
                index = getSorter().viewIndex(modelIndex);
                selectionModel.setSelectionInterval(index,index);
            }
            selectionModel.setValueIsAdjusting(false);
            isAutoSelecting = false;
        }catch (Exception e) {
        }
        
    }
    
    /**
     * sortable selects whether the table shows the sorter, whose header clicks reorder rows, or
     * the model directly; the IP comparator is registered in both cases.
     */
    public RenratorJTablePanel(RenratorTableModel model, boolean noAlterSelection, boolean sortable) {
        super();
        
        this.model = model;
        
        sorter = new RenratorTableSorter(model);
        
        // Columns of class RenratorIpAddress are ordered with IPADDRESS_COMPARATOR.
        sorter.setColumnComparator(RenratorIpAddress.class, IPADDRESS_COMPARATOR);
        
        // English locales get bold 11-point Helvetica; other locales get RenratorUtil's bold
        // 11-point font.
        if (RenratorUtil.isEnglish()) {
            boldFont = RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 11);
        } else {
            boldFont = RenratorUtil.getFont(Font.BOLD, 11);
        }
        
        table = new RenratorTable(this, noAlterSelection);
        
        if(sortable) {
            table.setModel(sorter);
            
            sorter.setTableHeader(table.getTableHeader());
        } else {
            table.setModel(model);
        }
        
        table.setRowSelectionAllowed(getDefaultRowSelectionAllowed());
        table.setSelectionMode(getDefaultSelectionMode());
        table.setColumnSelectionAllowed(getDefaultColumnSelectionAllowed());
        
        // table should render time in current locale
        table.setDefaultRenderer(Date.class, new DateRenderer());
        
        // Set the color properties of the table.
        table.setSelectionBackground(NmsLookandFeel.TABLE_SELECTION_BACKGROUND);
        table.setSelectionForeground(NmsLookandFeel.TABLE_SELECTION_FOREGROUND);
        
        JTableHeader header = table.getTableHeader();
        header.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
        header.setFont(boldFont);
        
        header.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);
        
        if (getDefaultCellSelectionAllowed() == true) {
            table.setCellSelectionEnabled(true);
        }
        
        // set resize mode to AUTO_RESIZE_ALL_COLUMNS
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        
        // The table has its model before setColumnWidthAndTooltips runs below, which reads the
        // table's column model.
        scrollPane = new JScrollPane(table);
        
        // turn off horizontal scrollbar
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        
        // apply the model's column widths and header tooltips
        setColumnWidthAndTooltips();
        
        //adding it as a panel.
        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);
    }
    
    public JScrollPane getScrollPane() {
        return scrollPane;
    }
    /**
     * Sortable by default.
     */
    public RenratorJTablePanel(RenratorTableModel model, boolean noAlterSelection) {
        this(model, noAlterSelection, true);	
    }
    
    
    /**
     * Striped and sortable by default.
     */
    public RenratorJTablePanel(RenratorTableModel model) {
        this(model, true, true);
    }
    
    public void setCellRendering(boolean cellRendering){
        this.cellRendering = cellRendering;
    }
    
    /**
     * getColumnsWidths and getColumnTooltips need at least getColumnCount entries, indexed by
     * column; a null tooltip leaves that header without one. Each call attaches another
     * ColumnHeaderToolTips listener to the header.
     */
    public void setColumnWidthAndTooltips() {
        int[] columnWidth = model.getColumnsWidths();
        String[] headerTooltips = model.getColumnTooltips();
        ColumnHeaderToolTips tips = null;
        
        tips = new ColumnHeaderToolTips();
        
        for (int col = 0; col < model.getColumnCount(); col++) {
            TableColumn column = table.getColumnModel().getColumn(col);
            
            tips.setToolTipText(column, headerTooltips[col]);
            column.setPreferredWidth(columnWidth[col]);
        }
        
        table.getTableHeader().addMouseMotionListener(tips);
    }
    
    /**
     * Unregisters from the shared Refresher so it stops refreshing this panel.
     */
    public void dispose() {
        setAutoRefresh(false);
    }
    
    /**
     * Acting only on a change keeps the Refresher's add and remove calls paired, so its usage
     * count matches the number of registered panels.
     */
    public void setAutoRefresh(boolean newValue) {
        if (newValue != isAutoRefresh) {
            isAutoRefresh = newValue;
            
            if (refresher == null) {
                refresher = new Refresher();
            }
            
            if (isAutoRefresh) {
                refresher.addTable(this);
            } else {
                refresher.removeTable(this);
            }
        }
    }

    public String getTooltip() {
        return tooltip;
    }
    /**
     * Takes effect at the next render; a blank value goes back to per-cell tooltips.
     */
    public void setTooltip(String tooltip){
        this.tooltip = tooltip;
    }
}
