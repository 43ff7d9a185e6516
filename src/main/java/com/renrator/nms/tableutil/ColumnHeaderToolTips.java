package com.renrator.nms.tableutil;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Shows a per-column tooltip on a table header. It must be added as the header's mouse motion
 * listener.
 */
public class ColumnHeaderToolTips extends MouseMotionAdapter {
    // Current column whose tooltip is being displayed.
    // This variable is used to minimize the calls to setToolTipText().
    TableColumn curCol;
    // Maps TableColumn objects to tooltips
    Map tips = new HashMap();

    public void setToolTipText(TableColumn col, String tooltip) {
	// A null tooltip removes the column's entry, so that column shows no header tooltip.
	if (tooltip == null) {
	    tips.remove(col);
	} else {
	    tips.put(col, tooltip);
	}
    }

    public void mouseMoved(MouseEvent evt) {
	TableColumn col = null;
	JTableHeader header = (JTableHeader) evt.getSource();
	JTable table = header.getTable();
	TableColumnModel colModel = table.getColumnModel();
	int vColIndex = colModel.getColumnIndexAtX(evt.getX());
	// No column when the mouse is not over any column header
	if (vColIndex >= 0) {
	    col = colModel.getColumn(vColIndex);
	}

	// Past the last column col is null, and tips.get(null) then clears the header tooltip. The
	// text is only set when the column under the mouse changes.
	if (col != curCol) {
	    header.setToolTipText((String) tips.get(col));
	    curCol = col;
	}

    }
}
