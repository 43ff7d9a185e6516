package com.renrator.nms.tableutil;

import java.text.Format;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer showing values through a Format (for example a SimpleDateFormat). Values the
 * format cannot take are shown as their text; null as empty.
 */
public class RenratorFormatRenderer extends DefaultTableCellRenderer {

	private final Format format;

	public RenratorFormatRenderer(Format format) {
		this.format = format;
	}

	@Override
	protected void setValue(Object value) {
		if (value == null) {
			setText("");
			return;
		}
		try {
			setText(format.format(value));
		} catch (IllegalArgumentException e) {
			setText(value.toString());
		}
	}
}
