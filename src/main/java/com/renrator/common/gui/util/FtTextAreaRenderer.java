package com.renrator.common.gui.util;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Table cell renderer that wraps long text over several lines. The row grows to the tallest
 * wrapped cell in it, so whole messages stay readable (and printable).
 */
public class FtTextAreaRenderer extends JTextArea implements TableCellRenderer
{
	public FtTextAreaRenderer()
	{
		setLineWrap(true);
		setWrapStyleWord(true);
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		if (isSelected)
		{
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		}
		else
		{
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		setFont(table.getFont());
		setBorder(hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : null);
		setText(value == null ? "" : value.toString());

		// Lay the text out at the column's width to learn the wrapped height.
		int width = table.getColumnModel().getColumn(column).getWidth();
		setSize(width, Short.MAX_VALUE);
		int height = getPreferredSize().height;
		// Rows only grow, so the tallest wrapped cell of the row decides its height.
		if (height > table.getRowHeight(row))
			table.setRowHeight(row, height);
		return this;
	}
}
