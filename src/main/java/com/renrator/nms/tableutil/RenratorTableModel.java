/*
 * Base model for RenratorJTablePanel: subclasses supply column names, header tooltips and
 * preferred widths, indexed by column.
 */
package com.renrator.nms.tableutil;

import javax.swing.table.AbstractTableModel;

public abstract class RenratorTableModel extends AbstractTableModel {
    public abstract String[] getColumns();
    public abstract String[] getColumnTooltips();
    public abstract int[] getColumnsWidths();

    public void fireTableDataChanged() {
        super.fireTableDataChanged();
    }
}
