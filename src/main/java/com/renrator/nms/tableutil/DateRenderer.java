/*
 * Renders Date cells as a short date with medium time in RenratorUtil.currentLocale, and shows
 * null as empty text.
 */
package com.renrator.nms.tableutil;

import com.renrator.nms.util.RenratorUtil;

import java.text.DateFormat;

import javax.swing.table.DefaultTableCellRenderer;

class DateRenderer extends DefaultTableCellRenderer {
    DateFormat formatter;

    public DateRenderer() {
	super();
    }

    public void setValue(Object value) {
        if(formatter==null){
	    // Built on first use, so the locale is read only once, when the first cell renders.
	    formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, RenratorUtil.currentLocale);
	}
	setText((value == null) ? "" : formatter.format(value));
    }
}
